/*
 * Groups goods details under an int row number. Each nested GoodsDetailBean holds an image, names,
 * a goods number, a unit, a barcode, an out-of-stock amount, a position name, a batch number, a
 * SKU id and a list of BatchBean entries.
 */
package com.example.distribution.bean.wave;

import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.ImageBean;
import java.util.List;

public class RowNoGoodsBean {
    /**
     * Primitive int, so an unset row number reads as 0.
     */
    private int rowNo;
    /**
     * Null until setGoodsList is called; the getter returns the stored list itself, not a copy.
     */
    private List<GoodsDetailBean> goodsList;

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }

    public List<GoodsDetailBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsDetailBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Static nested, so details can be built without an enclosing RowNoGoodsBean.
     */
    public static class GoodsDetailBean {
        /**
         * An ImageBean object rather than a URL string; the getter returns the same instance that
         * was set.
         */
        private ImageBean imgUrl;
        private String goodsName;
        private String goodsNo;
        private String skuName;
        private String unit;
        private String skuBarcode;
        /**
         * outOfStock is a double that defaults to 0.0, so an unset amount looks the same as zero.
         */
        private double outOfStock;
        private String positionName;
        /**
         * batchNo holds one batch string while batchBeanList holds a list of BatchBean; they are
         * set independently and nothing here keeps them consistent.
         */
        private String batchNo;
        private String skuId;
        /**
         * Null until set; the list is stored and returned by reference, so edits through the
         * getter change this object.
         */
        private List<BatchBean> batchBeanList;

        public ImageBean getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(ImageBean imgUrl) {
            this.imgUrl = imgUrl;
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

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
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

        public double getOutOfStock() {
            return outOfStock;
        }

        public void setOutOfStock(double outOfStock) {
            this.outOfStock = outOfStock;
        }

        public String getPositionName() {
            return positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public List<BatchBean> getBatchBeanList() {
            return batchBeanList;
        }

        public void setBatchBeanList(List<BatchBean> batchBeanList) {
            this.batchBeanList = batchBeanList;
        }

    }
}
