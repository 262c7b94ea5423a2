/*
 * Carries one packing material line for an order put on hold. It records which order, which SKU
 * and how many, plus the goods number, names, barcode and unit used to identify the material.
 */
package jky.df.pda.goodslocation.bean;

/**
 * A packing material counted on an order put on hold.
 */
public class OrderHangMaterialReqBean {
    private String orderId;
    private String skuId;
    /**
     * The count is a String, so it is passed on as given, with no parsing or range check here.
     */
    private String skuCount;
    private String goodsNo;
    private String goodsName;
    private String skuBarcode;
    private String skuName;
    private String unitName;

    /**
     * The only constructor takes all eight values in this order: order id, SKU id, count, goods
     * number, goods name, SKU barcode, SKU name, unit name. Every parameter is a String, so
     * swapping two arguments compiles without error, and callers must keep this order themselves.
     */
    public OrderHangMaterialReqBean(String orderId, String skuId, String skuCount, String goodsNo, String goodsName, String skuBarcode, String skuName, String unitName) {
        this.orderId = orderId;
        this.skuId = skuId;
        this.skuCount = skuCount;
        this.goodsNo = goodsNo;
        this.goodsName = goodsName;
        this.skuBarcode = skuBarcode;
        this.skuName = skuName;
        this.unitName = unitName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuCount() {
        return skuCount;
    }

    public void setSkuCount(String skuCount) {
        this.skuCount = skuCount;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
