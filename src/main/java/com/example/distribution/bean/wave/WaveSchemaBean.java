/*
 * Represents a wave schema entry in a checkable popup: it shows the schema name as the label and
 * tracks selection in one checked field. Both isCheck/setCheck and isChecked/setChecked use that
 * field.
 */
package com.example.distribution.bean.wave;

import df.jky.pda.common.bean.ICheckableHeadPopup;

public class WaveSchemaBean extends ICheckableHeadPopup {
    private String waveschemaId;
    private String waveschemaName;
    private boolean checked;

    public WaveSchemaBean(String waveschemaId, String waveschemaName) {
        this.waveschemaId = waveschemaId;
        this.waveschemaName = waveschemaName;
    }

    /**
     * This no-argument form leaves the id and name null, so getName returns null until
     * setWaveschemaName runs. The checked flag starts false in both constructors.
     */
    public WaveSchemaBean() {
    }

    public String getWaveschemaId() {
        return waveschemaId;
    }

    public void setWaveschemaId(String waveschemaId) {
        this.waveschemaId = waveschemaId;
    }

    public String getWaveschemaName() {
        return waveschemaName;
    }

    public void setWaveschemaName(String waveschemaName) {
        this.waveschemaName = waveschemaName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean isCheck() {
        return isChecked();
    }

    @Override
    public void setCheck(boolean check) {
        setChecked(check);
    }

    @Override
    public String getName() {
        return waveschemaName;
    }
}
