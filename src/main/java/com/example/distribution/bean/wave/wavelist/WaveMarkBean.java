/*
 * Describes one wave mark: an id, a name, and background and font colours kept as strings. Through
 * IItemName, getName hands out flagName, so code working only with IItemName sees the same text as
 * getFlagName.
 */
package com.example.distribution.bean.wave.wavelist;

import df.jky.pda.common.bean.IItemName;

public class WaveMarkBean implements IItemName {

    private String flagId;
    private String flagBgColor;
    private String flagName;
    private String flagFontColor;

    public String getFlagId() {
        return flagId;
    }

    public void setFlagId(String flagId) {
        this.flagId = flagId;
    }

    public String getFlagBgColor() {
        return flagBgColor;
    }

    public void setFlagBgColor(String flagBgColor) {
        this.flagBgColor = flagBgColor;
    }

    public String getFlagName() {
        return flagName;
    }

    public void setFlagName(String flagName) {
        this.flagName = flagName;
    }

    public String getFlagFontColor() {
        return flagFontColor;
    }

    public void setFlagFontColor(String flagFontColor) {
        this.flagFontColor = flagFontColor;
    }

    /**
     * Returns null while no flag name is set.
     */
    @Override
    public String getName() {
        return flagName;
    }
}
