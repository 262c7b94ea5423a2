/*
 * Groups the goods to pick by position: the outer bean holds a position name, a row number and a
 * list of goods. Each nested goods entry carries its own position name and row number again, plus
 * goods number, spec number, barcode and count. Nothing here keeps the outer and inner values in
 * step, since each setter writes only its own field.
 */
package com.example.distribution.bean.wave;

import java.util.List;

public class WavePickCullingBean {
    private String positionName;
    private String rowNo;

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getRowNo() {
        return rowNo;
    }

    public void setRowNo(String rowNo) {
        this.rowNo = rowNo;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * bean. The list is null until setGoodsList runs.
     */
    public List<GoodsDetailBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsDetailBean> goodsList) {
        this.goodsList = goodsList;
    }

    private List<GoodsDetailBean> goodsList;


    public static class GoodsDetailBean {
        private String positionName;
        private String goodsNo;
        private String specNo;
        private String skuBarcode;
        /**
         * The count is a double, so a fractional quantity is kept as given and an unset one reads
         * 0.0.
         */
        private double count;
        private String rowNo;

        public String getPositionName() {
            return positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }

        public String getSpecNo() {
            return specNo;
        }

        public void setSpecNo(String specNo) {
            this.specNo = specNo;
        }

        public String getSkuBarcode() {
            return skuBarcode;
        }

        public void setSkuBarcode(String skuBarcode) {
            this.skuBarcode = skuBarcode;
        }

        public double getCount() {
            return count;
        }

        public void setCount(double count) {
            this.count = count;
        }

        public String getRowNo() {
            return rowNo;
        }

        public void setRowNo(String rowNo) {
            this.rowNo = rowNo;
        }
    }
}
