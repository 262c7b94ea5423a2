/*
 * Stores a logistic name and id and extends ICheckableHeadPopup, answering its getName with
 * logisticName.
 */
package com.example.distribution.bean.wave.wavelist;

import df.jky.pda.common.bean.ICheckableHeadPopup;

public class LogisticBean extends ICheckableHeadPopup {
    private String logisticName;
    private String id;

    public String getLogisticName() {
        return logisticName;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Reads logisticName directly, so getName returns null until setLogisticName runs.
     */
    @Override
    public String getName() {
        return logisticName;
    }
}
