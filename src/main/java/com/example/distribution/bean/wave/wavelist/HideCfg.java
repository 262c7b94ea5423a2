package com.example.distribution.bean.wave.wavelist;

/**
 * The wave list columns the server's hide setting names by index ("0,3" hides waveNo and goodsTotal).
 */
public enum HideCfg {
    WAVE_NO("waveNo"),
    TRADE_TOTAL("tradeTotal"),
    GOODS_KINDS("goodsKinds"),
    GOODS_TOTAL("goodsTotal"),
    WAVE_TYPE("waveType"),
    WAVE_STATUS("waveStatus"),
    LOGISTIC_NAME("logisticName"),
    WAVE_RULE_NAME("waveRuleName"),
    GMT_CREATE("gmtCreate"),
    SHOP_NAME("shopName"),
    OWNER_NAME("ownerName");

    private final String name;

    HideCfg(String name) {
        this.name = name;
    }

    /** The column name at index, or "" for an index that names no column. */
    public static String getName(int index) {
        HideCfg[] values = values();
        return index >= 0 && index < values.length ? values[index].name : "";
    }
}
