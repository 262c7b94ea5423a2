/*
 * Pairs a pack mark number with the pack's item id, both plain strings set through setters;
 * GoodsTaskDetailBean holds a list of these.
 */
package com.example.distribution.bean.wavetask;

/**
 * 对应唛头
 */
public class PackNoLogisticNoBean {

    private String packLogisticNo;

    private String packSkuId;

    public String getPackLogisticNo() {
        return packLogisticNo;
    }

    public void setPackLogisticNo(String packLogisticNo) {
        this.packLogisticNo = packLogisticNo;
    }

    public String getPackSkuId() {
        return packSkuId;
    }

    public void setPackSkuId(String packSkuId) {
        this.packSkuId = packSkuId;
    }
}
