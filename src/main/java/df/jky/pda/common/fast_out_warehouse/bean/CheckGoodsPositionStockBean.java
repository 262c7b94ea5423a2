/*
 * Describes one SKU at one position and batch together with two quantities, lackCount and
 * splitCount, plus goods and unit text; the class stores values only and never computes one count
 * from the other.
 */
package df.jky.pda.common.fast_out_warehouse.bean;

public class CheckGoodsPositionStockBean {
    private String batchNo;
    private String goodsName;
    private String goodsNo;
    /**
     * lackCount and splitCount are doubles that default to 0.0 and accept fractions such as 0.5;
     * nothing here keeps them non-negative or related to each other.
     */
    private double lackCount;
    /**
     * Position, batch and SKU ids are separate Strings; the bean does not check that they belong
     * together.
     */
    private String positionsId;
    private String skuBarcode;
    private String skuId;
    private String skuName;
    private double splitCount;
    /**
     * The unit is free text with no link to any unit list.
     */
    private String unit;

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public double getLackCount() {
        return lackCount;
    }

    public void setLackCount(double lackCount) {
        this.lackCount = lackCount;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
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
