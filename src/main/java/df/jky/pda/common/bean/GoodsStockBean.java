/*
 * Mutable stock record of batch, position and SKU id strings, a numeric stock amount and an
 * unitAssistShow string, with no checks in any accessor.
 */
package df.jky.pda.common.bean;

public class GoodsStockBean {
    private String batchNo;
    private String positionsId;
    private String skuId;
    /**
     * Held as a double, so fractional amounts are kept and an unset stock reads 0.0 rather than
     * null.
     */
    private double stock;
    private String unitAssistShow;

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    public String getUnitAssistShow() {
        return unitAssistShow;
    }

    public void setUnitAssistShow(String unitAssistShow) {
        this.unitAssistShow = unitAssistShow;
    }
}
