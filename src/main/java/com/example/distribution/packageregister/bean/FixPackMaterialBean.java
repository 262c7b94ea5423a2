/*
 * Describes one package-material SKU that can be chosen: goods and SKU identifiers, barcode,
 * owner, weight, volume and box dimensions, plus the goods' alternative units. Its getName
 * combines the goods and SKU property names into the label the choose list displays, and getVolume
 * turns a missing volume into zero; every other accessor passes its field through unchanged.
 */
package com.example.distribution.packageregister.bean;

import df.jky.pda.common.bean.ICheckableHeadPopup;
import df.jky.pda.common.util.StringUtil;

import java.util.List;

/**
 * Extends ICheckableHeadPopup and overrides its getName, so code that reads names through that
 * base type gets the combined goods-SKU label.
 */
public class FixPackMaterialBean extends ICheckableHeadPopup {

    private String goodsNo;
    private String goodsName;
    private String skuProperitesName;
    private String skuId;
    private String skuBarcode;
    private String skuLengthUnit;
    private String goodsId;
    /**
     * 商品类型 0普通、1礼包
     */
    private Integer packageGood;
    /**
     * 货主ID
     */
    private String ownerId;
    /**
     * 货主类型
     */
    private int ownerType;

    /**
     * Holds the units this goods can be counted in, each with its countRate; the list is null
     * until set.
     */
    private List<GoodsUnitsBean> unitList;

    private String unitName;

    /**
     * Stored as a primitive, so an unset weight reads as 0 rather than null.
     */
    private double skuWeight;
    /**
     * 体积，单位毫升
     */
    private Double volume;

    /**
     * sku规格尺寸，长：cm
     */
    private double skuLength;
    /**
     * sku规格尺寸，宽：cm
     */
    private double skuWidth;
    /**
     * sku规格尺寸，高：cm
     */
    private double skuHeight;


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

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuProperitesName() {
        return skuProperitesName;
    }

    public void setSkuProperitesName(String skuProperitesName) {
        this.skuProperitesName = skuProperitesName;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    /**
     * Never returns null: an unset volume comes back as 0, so callers may unbox it directly, while
     * the setter still accepts null.
     */
    public Double getVolume() {
        return this.volume == null ? Double.valueOf(0) : volume;
    }

    public void setVolume(Double volume) {
        this.volume = volume;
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

    /**
     * One unit of the goods, tied to it by goodsId and carrying a countRate.
     */
    public static class GoodsUnitsBean {
        private int id;
        private String unitName;
        private double countRate;
        private String goodsId;
        /**
         * Read and written through getPBaseUnit and setPBaseUnit; an unset value reads as 0.
         */
        private int pBaseUnit;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public double getCountRate() {
            return countRate;
        }

        public void setCountRate(double countRate) {
            this.countRate = countRate;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public int getPBaseUnit() {
            return pBaseUnit;
        }

        public void setPBaseUnit(int pBaseUnit) {
            this.pBaseUnit = pBaseUnit;
        }
    }

    /**
     * Returns the stored list itself, so changes made through it affect this bean.
     */
    public List<GoodsUnitsBean> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<GoodsUnitsBean> unitList) {
        this.unitList = unitList;
    }

    @Override
    public String getName() {
        // Builds the display label; for example, goodsName "Tape" and skuProperitesName "48mm"
        // give "Tape-48mm".
        return StringUtil.val(goodsName) + "-" + StringUtil.val(skuProperitesName);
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

    /**
     * Boxed, so unlike ownerType it returns null when the type was never set; unboxing that null
     * throws NullPointerException.
     */
    public Integer getPackageGood() {
        return packageGood;
    }

    public void setPackageGood(Integer packageGood) {
        this.packageGood = packageGood;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Primitive, so an absent owner type reads as 0.
     */
    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public double getSkuWeight() {
        return skuWeight;
    }

    public void setSkuWeight(double skuWeight) {
        this.skuWeight = skuWeight;
    }
}
