/*
 * Describes one order tag: its id, its name, and the background and font colours to draw it with.
 * It supplies the name as its IItemName display name.
 */
package df.jky.pda.common.fast_out_warehouse.bean;

import df.jky.pda.common.bean.IItemName;

/**
 * 订单标签
 */

public class FlagDataBean implements IItemName {
    private String flagName;
    private String flagId;
    private String flagBgColor;
    private String flagFontColor;

    public FlagDataBean() {
    }

    /**
     * Fills only the name and the font colour; flagId and flagBgColor stay null.
     */
    public FlagDataBean(String name, String color) {
        flagName = name;
        flagFontColor = color;
    }

    public String getFlagId() {
        return flagId;
    }

    public void setFlagId(String flagId) {
        this.flagId = flagId;
    }

    public String getFlagName() {
        return flagName;
    }

    public void setFlagName(String flagName) {
        this.flagName = flagName;
    }

    @Override
    public String getName() {
        // Returns flagName as is, so a tag built with the no-argument constructor and never named
        // yields null.
        return flagName;
    }

    public String getFlagBgColor() {
        return flagBgColor;
    }

    public void setFlagBgColor(String flagBgColor) {
        this.flagBgColor = flagBgColor;
    }

    public String getFlagFontColor() {
        return flagFontColor;
    }

    public void setFlagFontColor(String flagFontColor) {
        this.flagFontColor = flagFontColor;
    }
}
