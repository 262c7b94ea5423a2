/*
 * Carries one pack-material record: ids, names, barcode, owner, count, dimensions, weight and
 * volume, held in plain fields with no checks. Equality is decided by skuId alone, so list lookups
 * such as contains, indexOf or remove treat two records with the same skuId as the same entry,
 * whatever their counts or sizes.
 */
package com.example.distribution.packageregister.bean;

/**
 * 包装台耗材返回数据
 */
public class QueryPackMaterialBean {

    private String goodsNo;                 // sku编号

    private String goodsName;               // 商品名称

    private String goodsAttr;               // 商品属性

    private String unitName;                // unitName

    private String skuId;                   // skuId

    private String skuName;                 // skuName 样式名称

    private String skuBarcode;              // skuBarcode

    private String imgUrl;                  // 商品图片

    private String ownerId;                 // 货主id

    private String ownerName;               // 货主名称

    /**
     * A double, so fractional counts are kept as given.
     */
    private double skuCount;                // 数量

    /**
     * The dimensions default to 0.0 when never set, so a zero cannot be told apart from a missing
     * value.
     */
    private double skuLength;

    private double skuWidth;

    private double skuHeight;

    private String goodsId;                 // 商品id

    /**
     * Kept as text only; nothing here converts the dimensions by this unit.
     */
    private String skuLengthUnit;           // 长度单位

    /**
     * Boxed and may be null; a caller that unboxes it to int gets a NullPointerException when it
     * is unset.
     */
    private Integer isPackageInfo;          // 是否有耗材

    private int ownerType;                  // 货主类型

    /**
     * Boxed so an absent volume can stay null; getVolume reports it as 0.
     */
    private Double volume;                  // 体积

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

    public String getGoodsAttr() {
        return goodsAttr;
    }

    public void setGoodsAttr(String goodsAttr) {
        this.goodsAttr = goodsAttr;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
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

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * Only skuId is compared. For example, records with skuId "S1" and counts 1 and 3 are equal.
     * If the other record's skuId is null, the result is false even when this one's is null too,
     * unless both are the same object.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (obj instanceof QueryPackMaterialBean) {
            QueryPackMaterialBean bean = (QueryPackMaterialBean) obj;
            if (bean.getSkuId() != null && bean.getSkuId().equals(this.skuId)) {
                return true;
            }
            return false;
        }
        return false;
    }

    public double getSkuCount() {
        return skuCount;
    }

    public void setSkuCount(double skuCount) {
        this.skuCount = skuCount;
    }

    public double getSkuLength() {
        return skuLength;
    }

    public void setSkuLength(double skuLength) {
        this.skuLength = skuLength;
    }

    public double getSkuWidth() {
        return skuWidth;
    }

    public void setSkuWidth(double skuWidth) {
        this.skuWidth = skuWidth;
    }

    public double getSkuHeight() {
        return skuHeight;
    }

    public void setSkuHeight(double skuHeight) {
        this.skuHeight = skuHeight;
    }

    public Double getVolume() {
        // Maps an unset volume to 0, so callers get a non-null Double but cannot tell unset from
        // zero.
        return volume == null ? 0 : volume;
    }

    public void setVolume(Double volume) {
        this.volume = volume;
    }

    public String getSkuLengthUnit() {
        return skuLengthUnit;
    }

    public void setSkuLengthUnit(String skuLengthUnit) {
        this.skuLengthUnit = skuLengthUnit;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getIsPackageInfo() {
        return isPackageInfo;
    }

    public void setIsPackageInfo(Integer isPackageInfo) {
        this.isPackageInfo = isPackageInfo;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    /**
     * Declared near the end but an ordinary instance field; it is 0.0 until set.
     */
    private double skuWeight;                   // 重量值

    public double getSkuWeight() {
        return skuWeight;
    }

    public void setSkuWeight(double skuWeight) {
        this.skuWeight = skuWeight;
    }
}
