package jky.df.pda.goodslocation.bean;

import df.jky.pda.common.bean.IItemName;

/**
 * A goods job flag (id and name) offered when marking a goods line on check-out.
 */
public class GoodsJobFlagBean implements IItemName {
    private final String flagId;
    private final String flagName;

    public GoodsJobFlagBean(String flagId, String flagName) {
        this.flagId = flagId;
        this.flagName = flagName;
    }

    public String getFlagId() {
        return flagId;
    }

    public String getFlagName() {
        return flagName;
    }

    @Override
    public String getName() {
        return flagName;
    }
}
