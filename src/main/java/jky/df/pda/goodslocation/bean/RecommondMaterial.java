/*
 * Holds a packing material recommendation for one order as an outer bean with the order id, a
 * success flag, a recommended material string and a list of MaterialBean entries. Values are
 * stored as given through setters or through MaterialBean's constructor, with no checks.
 */
package jky.df.pda.goodslocation.bean;

import java.util.List;

/**
 * The packing materials recommended for an order.
 */
public class RecommondMaterial {
    /**
     * Each MaterialBean also carries an orderId, and nothing here keeps it equal to this one.
     */
    private String orderId;
    /**
     * Null until set; the getter hands back the stored list itself.
     */
    private List<RecommondMaterial.MaterialBean> packMaterialList;
    private String recommendPackMaterial;
    /**
     * An int defaulting to 0 when unset; this class gives no meaning to any value.
     */
    private int recommendSuccess;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<RecommondMaterial.MaterialBean> getPackMaterialList() {
        return packMaterialList;
    }

    public void setPackMaterialList(List<RecommondMaterial.MaterialBean> packMaterialList) {
        this.packMaterialList = packMaterialList;
    }

    public String getRecommendPackMaterial() {
        return recommendPackMaterial;
    }

    public void setRecommendPackMaterial(String recommendPackMaterial) {
        this.recommendPackMaterial = recommendPackMaterial;
    }

    public int getRecommendSuccess() {
        return recommendSuccess;
    }

    public void setRecommendSuccess(int recommendSuccess) {
        this.recommendSuccess = recommendSuccess;
    }

    public static class MaterialBean {
        private String orderId;
        private String unit;
        private String goodsName;
        private String goodsNo;
        /**
         * Set only through setOwnerId, because neither constructor fills it.
         */
        private String ownerId;
        private String skuBarcode;
        /**
         * A count stored as a string, for example "2", so callers parse it before doing
         * arithmetic.
         */
        private String skuCount;
        private String skuId;
        private String skuName;
        private String unitName;

        /**
         * Leaves every field null for filling through setters.
         */
        public MaterialBean() {
        }

        /**
         * Parameter order differs from field order, and since all eight parameters are strings,
         * passing skuId where skuName belongs still compiles. ownerId and unitName are not
         * parameters and stay null.
         */
        public MaterialBean(String skuName, String goodsNo, String goodsName, String skuBarcode, String skuId, String skuCount, String orderId, String unit) {
            this.skuName = skuName;
            this.goodsNo = goodsNo;
            this.goodsName = goodsName;
            this.skuBarcode = skuBarcode;
            this.skuId = skuId;
            this.skuCount = skuCount;
            this.orderId = orderId;
            // The value goes to unit, not unitName, so getUnitName stays null after this
            // constructor.
            this.unit = unit;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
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

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public String getSkuBarcode() {
            return skuBarcode;
        }

        public void setSkuBarcode(String skuBarcode) {
            this.skuBarcode = skuBarcode;
        }

        public String getSkuCount() {
            return skuCount;
        }

        public void setSkuCount(String skuCount) {
            this.skuCount = skuCount;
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

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }
    }
}
