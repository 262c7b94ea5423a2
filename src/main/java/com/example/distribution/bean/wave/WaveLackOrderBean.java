/*
 * Holds a row number, a current flag, a needed count and a list of WaveLackedOrderGoods lines.
 * Each line carries its own needed count, position name, batch and goods descriptors. Getters and
 * setters pass values straight through, and the list is stored by reference. Nothing here sums the
 * lines' needPick into the outer needPick, so the two can disagree.
 */
package com.example.distribution.bean.wave;

import df.jky.pda.common.bean.ImageBean;
import java.util.List;

public class WaveLackOrderBean {
    private int rowNo;
    /**
     * Stays false until setCurrent(true) is called; nothing here clears it on other rows.
     */
    private boolean current;
    /**
     * Set independently of the lines' own needPick. For example, lines of 2.0 and 3.0 leave this
     * at 0.0 unless setNeedPick(5.0) is called.
     */
    private double needPick;
    private List<WaveLackedOrderGoods> goodsList;

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public double getNeedPick() {
        return needPick;
    }

    public void setNeedPick(double needPick) {
        this.needPick = needPick;
    }

    public List<WaveLackedOrderGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<WaveLackedOrderGoods> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Static nested, so instances are built without an outer WaveLackOrderBean. imgUrl,
     * positionsName and batchNo stay null until set.
     */
    public static class WaveLackedOrderGoods {
        private ImageBean imgUrl;
        private String goodsName;
        private String goodsNo;
        private String skuName;
        private String unit;
        private String skuBarcode;
        private double needPick;
        private String positionsName;
        private String batchNo;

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

        public double getNeedPick() {
            return needPick;
        }

        public void setNeedPick(double needPick) {
            this.needPick = needPick;
        }

        public String getPositionsName() {
            return positionsName;
        }

        public void setPositionsName(String positionsName) {
            this.positionsName = positionsName;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

    }
}
