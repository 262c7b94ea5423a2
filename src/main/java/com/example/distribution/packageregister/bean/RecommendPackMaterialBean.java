/*
 * Holds one material-recommendation result: order identifiers, an int recommendSuccess, a string
 * recommendPackMaterial and a list of materials, each described by the nested
 * PackMaterialListBean. All members are plain fields with accessors. Nothing here checks or
 * derives values, so callers must handle a null list and read recommendSuccess exactly as stored.
 */
package com.example.distribution.packageregister.bean;

import java.util.List;

/**
 * 智能推荐耗材返回数据
 */
public class RecommendPackMaterialBean {

    private String orderId;                             //执行单号

    /**
     * The name keeps its lower-case "o"; its accessors are getErporderNo and setErporderNo.
     */
    private String erporderNo;

    /**
     * An int that is 0 until set; this class gives its values no meaning.
     */
    private int recommendSuccess;

    /**
     * Stored as a plain string, separate from the list; nothing here keeps the two consistent.
     */
    private String recommendPackMaterial;

    /**
     * Null until set; the getter returns this same list object, so changes made through it are
     * seen by this bean.
     */
    private List<PackMaterialListBean> packMaterialList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getErporderNo() {
        return erporderNo;
    }

    public void setErporderNo(String erporderNo) {
        this.erporderNo = erporderNo;
    }

    public int getRecommendSuccess() {
        return recommendSuccess;
    }

    public void setRecommendSuccess(int recommendSuccess) {
        this.recommendSuccess = recommendSuccess;
    }

    public String getRecommendPackMaterial() {
        return recommendPackMaterial;
    }

    public void setRecommendPackMaterial(String recommendPackMaterial) {
        this.recommendPackMaterial = recommendPackMaterial;
    }

    public List<PackMaterialListBean> getPackMaterialList() {
        return packMaterialList;
    }

    public void setPackMaterialList(List<PackMaterialListBean> packMaterialList) {
        this.packMaterialList = packMaterialList;
    }

    /**
     * 获取推荐耗材之后返回耗材列表属性
     */
    public static class PackMaterialListBean {

        /**
         * A static nested class, so instances need no outer RecommendPackMaterialBean and can be
         * built on their own. It does not override equals, so, unlike QueryPackMaterialBean, list
         * lookups match only the same object.
         */
        private String ownerId;

        /**
         * A raw int with no constants defined here; it is 0 when not set.
         */
        private int type;

        private String skuId;                  //   耗材id

        /**
         * A double, so fractional quantities are kept as given.
         */
        private double skuCount;               // 数量

        private String skuName;

        private String goodsNo;                // sku编号

        private String goodsName;              // 商品名称

        private String unitName;               // 商品单位

        private String skuBarcode;             //商品条码

        /**
         * The dimensions and weight default to 0.0 when not set, so a zero cannot be told apart
         * from a missing value.
         */
        private double skuLength;

        private double skuWidth;

        private double skuHeight;

        private double skuWeight;

        /**
         * Stored as text only; the dimension values are not converted by it here.
         */
        private String skuLengthUnit;

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public double getSkuCount() {
            return skuCount;
        }

        public void setSkuCount(double skuCount) {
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

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getSkuBarcode() {
            return skuBarcode;
        }

        public void setSkuBarcode(String skuBarcode) {
            this.skuBarcode = skuBarcode;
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

        public double getSkuWeight() {
            return skuWeight;
        }

        public void setSkuWeight(double skuWeight) {
            this.skuWeight = skuWeight;
        }

        public String getSkuLengthUnit() {
            return skuLengthUnit;
        }

        public void setSkuLengthUnit(String skuLengthUnit) {
            this.skuLengthUnit = skuLengthUnit;
        }
    }
}
