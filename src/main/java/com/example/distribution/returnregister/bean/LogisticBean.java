/*
 * Pairs a logistics company id with its name. getName returns that same name, possibly null, so
 * the bean can appear wherever IItemName items are listed.
 */
package com.example.distribution.returnregister.bean;

import df.jky.pda.common.bean.IItemName;

public class LogisticBean implements IItemName {

    private String id;
    private String logisticName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    @Override
    public String getName() {
        return logisticName;
    }
}
