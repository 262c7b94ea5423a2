/*
 * Holds one goods line as a SKU id, a batch number and an int batch flag. Create it empty and fill
 * it through the setters, or fill all three at once with the second constructor.
 */
package com.example.distribution.features.returngoods.bean;

public class CheckGoodsListBean {

    private String batchNo;
    private int isBatch;
    private String skuId;

    public CheckGoodsListBean() {
    }

    /**
     * The arguments come in the order skuId, batchNo, isBatch, which differs from the field order,
     * so take care not to swap the two String arguments.
     */
    public CheckGoodsListBean(String skuId, String batchNo, int isBatch) {
        this.skuId = skuId;
        this.batchNo = batchNo;
        this.isBatch = isBatch;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public int getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(int isBatch) {
        this.isBatch = isBatch;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
