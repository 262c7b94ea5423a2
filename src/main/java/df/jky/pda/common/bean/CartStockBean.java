/*
 * Holds one sku's stock figure together with its goods and sku names, batch number and unit text,
 * all filled and read through plain getters and setters.
 */
package df.jky.pda.common.bean;

public class CartStockBean {
    private String batchNo;
    private String goodsName;
    private String skuId;
    private String skuName;
    /**
     * stock is a primitive double, so an unset value reads as 0.0 and cannot be told apart from a
     * real zero stock.
     */
    private double stock;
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

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
