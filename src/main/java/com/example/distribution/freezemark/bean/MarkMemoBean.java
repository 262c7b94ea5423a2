package com.example.distribution.freezemark.bean;

import df.jky.pda.common.bean.IItemName;

/**
 * A mark reason the server offers for freezing/marking orders (busiCode DELIVERY_ORDER). The whole
 * bean is sent back as the "flag" parameter, so it keeps the id the server gave it.
 */
public class MarkMemoBean implements IItemName {
    private String flagId;
    private String flagName;
    /** 1 for the server's built-in reasons, which the page does not offer. */
    private int isSystem;

    public String getFlagName() {
        return flagName;
    }

    public int getIsSystem() {
        return isSystem;
    }

    @Override
    public String getName() {
        return flagName;
    }
}
