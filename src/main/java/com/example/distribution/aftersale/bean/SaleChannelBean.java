/*
 * Holds a sales channel's id and name, and shows the channel in item lists by its name through
 * IItemName.
 */
package com.example.distribution.aftersale.bean;

import df.jky.pda.common.bean.IItemName;

public class SaleChannelBean implements IItemName {

    private String channelId;
    private String channelName;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public String getName() {
        // Returns channelName, so a channel with no name gives null as its label.
        return channelName;
    }
}
