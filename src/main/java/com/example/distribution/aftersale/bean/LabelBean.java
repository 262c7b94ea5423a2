/*
 * Plain holder for a label's id, its serial string and its SKU id, with a getter and a setter for
 * each.
 */
package com.example.distribution.aftersale.bean;

public class LabelBean {

    /**
     * The id is a boxed Long, so an unset id reads as null and unboxing it throws.
     */
    private Long labelId;
    private String labelSn;
    private String skuId;

    public Long getLabelId() {
        return labelId;
    }

    public void setLabelId(Long labelId) {
        this.labelId = labelId;
    }

    public String getLabelSn() {
        return labelSn;
    }

    public void setLabelSn(String labelSn) {
        this.labelSn = labelSn;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
