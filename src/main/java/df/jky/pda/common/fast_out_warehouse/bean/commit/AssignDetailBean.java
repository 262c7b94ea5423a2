/*
 * Links an order, by id and number, to a SKU at a position and batch, with a sellCount, a
 * splitCount and a unit text; setters store values unchanged.
 */
package df.jky.pda.common.fast_out_warehouse.bean.commit;

public class AssignDetailBean {
    private String batchNo;
    /**
     * orderId and orderNo are kept separately and nothing keeps them consistent.
     */
    private String orderId;
    private String orderNo;
    private String positionsId;
    /**
     * Both counts are doubles that default to 0.0 and take fractions such as 1.5; no rule here
     * ties splitCount to sellCount or keeps either non-negative.
     */
    private double sellCount;
    private String skuId;
    private double splitCount;
    private String unit;

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public double getSellCount() {
        return sellCount;
    }

    public void setSellCount(double sellCount) {
        this.sellCount = sellCount;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public double getSplitCount() {
        return splitCount;
    }

    public void setSplitCount(double splitCount) {
        this.splitCount = splitCount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
