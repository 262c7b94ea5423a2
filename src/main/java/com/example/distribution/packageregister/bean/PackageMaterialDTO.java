/*
 * Carries one package-material line: SKU and goods identity, count, unit, barcode, the order and
 * pack it belongs to, and a replace flag. The full constructor fills every field except the flag,
 * which stays 0, and getSkuCount reports a missing count as 0.
 */
package com.example.distribution.packageregister.bean;

public class PackageMaterialDTO {

    private String skuId;
    /**
     * Boxed so that a count can be absent; the getter hides this by returning a primitive.
     */
    private Double skuCount;
    private String skuName;
    private String goodsNo;
    private String goodsName;
    private String unit;
    private String skuBarcode;
    private String orderId;
    private String packId;
    private int replaceMaterial;                //是否替换

    /**
     * Leaves every field null and replaceMaterial at 0, for callers that fill the object through
     * setters.
     */
    public PackageMaterialDTO() {

    }

    /**
     * skuCount arrives as a primitive double and is autoboxed, so beans built here never hold a
     * null count.
     */
    public PackageMaterialDTO(String skuId, double skuCount, String skuName, String goodsNo, String goodsName, String unit, String skuBarcode, String orderId, String packId) {
        this.skuId = skuId;
        this.skuCount = skuCount;
        this.skuName = skuName;
        this.goodsNo = goodsNo;
        this.goodsName = goodsName;
        this.unit = unit;
        this.skuBarcode = skuBarcode;
        this.orderId = orderId;
        this.packId = packId;
    }


    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /**
     * Returns 0 for a null count, for example after setSkuCount(null), so arithmetic on the result
     * never unboxes null.
     */
    public double getSkuCount() {
        return skuCount == null ? 0 : skuCount;
    }

    public void setSkuCount(Double skuCount) {
        this.skuCount = skuCount;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }


    public int getReplaceMaterial() {
        return replaceMaterial;
    }

    public void setReplaceMaterial(int replaceMaterial) {
        this.replaceMaterial = replaceMaterial;
    }

    /**
     * Lists every field except replaceMaterial; skuCount prints as null when unset, unlike
     * getSkuCount, which returns 0.
     */
    @Override
    public String toString() {
        return "PackageMaterialDTO{" +
                "skuId='" + skuId + '\'' +
                ", skuCount=" + skuCount +
                ", skuName='" + skuName + '\'' +
                ", goodsNo='" + goodsNo + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", unit='" + unit + '\'' +
                ", skuBarcode='" + skuBarcode + '\'' +
                ", orderId='" + orderId + '\'' +
                ", packId='" + packId + '\'' +
                '}';
    }
}
