/*
 * Extends WaveTaskPickGoodsBean, adding a goods number, SKU name and goods count. Its only
 * constructor hands the GoodsListBean straight to the parent constructor.
 */
package com.example.distribution.bean.wavetask;

public class WaveTaskZeroPickGoodsBean extends WaveTaskPickGoodsBean {
    private String goodsNo;
    private String skuName;
    private double goodsCount;

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public double getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(double goodsCount) {
        this.goodsCount = goodsCount;
    }

    /**
     * The three added fields stay null or 0.0 here; only their setters fill them.
     */
    public WaveTaskZeroPickGoodsBean(final GoodsListBean goodsBean) {
        super(goodsBean);
    }
}
