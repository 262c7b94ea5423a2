/*
 * Carries a batch change request for one order detail line: order, detail and SKU identifiers, the
 * amount to change and the batch number.
 */
package jky.df.pda.goodslocation.bean;

public class ExchangeBatchReqBean {

    private String orderId;
    private String detailId;
    private String skuId;
    private double changeAmount;
    private String batchNo;

    /**
     * Sets every field at once; the setters allow later changes, and changeAmount is a double so
     * fractional amounts pass through.
     */
    public ExchangeBatchReqBean(String orderId, String detailId, String skuId, double changeAmount, String batchNo) {
        this.orderId = orderId;
        this.detailId = detailId;
        this.skuId = skuId;
        this.changeAmount = changeAmount;
        this.batchNo = batchNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public double getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(double changeAmount) {
        this.changeAmount = changeAmount;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }
}
