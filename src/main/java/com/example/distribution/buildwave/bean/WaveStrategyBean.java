package com.example.distribution.buildwave.bean;

import df.jky.pda.common.bean.IItemName;

/**
 * A wave rule (strategy) of the warehouse; type "2" is shown as a same-rule strategy.
 */
public class WaveStrategyBean implements IItemName {
    private long id;
    private String name;
    private String type;

    public long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
