package com.example.distribution.singlepick.bean;

import df.jky.pda.common.bean.ImageBean;

/**
 * The order's own goods line behind a pick line (shown when the picked goods differ).
 */
public class OrderDetailBean {
    private String goodsName;
    private String skuName;
    private String unitAssistShow;
    private ImageBean imgUrl;

    public String getGoodsName() {
        return goodsName;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getUnitAssistShow() {
        return unitAssistShow;
    }

    public ImageBean getImgUrl() {
        return imgUrl;
    }
}
