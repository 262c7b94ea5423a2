/*
 * Holds the result of a scan on the allocate-out position: a type string and the list of stock
 * rows that matched. Rows are read-only apart from initCount, which has a setter, and snList,
 * which the getter returns as the row's own list.
 */
package com.example.distribution.stockallocate.bean;

import df.jky.pda.common.bean.ImageBean;
import java.util.ArrayList;
import java.util.List;

/**
 * What a scan on the allocate-out position found: type tells what was scanned (goods, SN, ...)
 * and the list holds the matching stock rows of the position.
 */
public class PositionGoodsBean {
    private String type;
    /**
     * Null unless rows were loaded, since the field has no initializer.
     */
    private List<PdaStockPositionGoodsListBean> pdaStockPositionGoodsList;

    public String getType() {
        return type;
    }

    public List<PdaStockPositionGoodsListBean> getPdaStockPositionGoodsList() {
        return pdaStockPositionGoodsList;
    }

    /**
     * One stock row: a goods (and batch) on a position, its stock and the count to allocate first.
     */
    public static class PdaStockPositionGoodsListBean {
        /**
         * skuId is a string while goodsId is a boxed Long.
         */
        private String skuId;
        private Long goodsId;
        private String goodsNo;
        private String goodsName;
        private String skuName;
        private String skuBarcode;
        private String mainBarcode;
        private ImageBean imgUrl;
        private String unit;
        private String unitAssistShow;
        private String storageUnit;
        private String positionsId;
        private String positionsName;
        private String batchNo;
        /**
         * The management and freeze flags are boxed Integers and may be null; unboxing a null one
         * to int throws NullPointerException, so compare with null first.
         */
        private Integer isBatchManagement;
        private Integer isSerailManagement;
        private Integer isFreeze;
        /**
         * Boxed Double, so getStock can return null, whereas initCount below is a primitive that
         * starts at 0.0.
         */
        private Double stock;
        /**
         * Count to allocate first; it is the only scalar field with a setter, so it is the only
         * scalar that can be changed after loading.
         */
        private double initCount;
        /**
         * Starts as an empty ArrayList per row, and getSnList returns this same list, so serial
         * numbers added through the getter stay on the row.
         */
        private ArrayList<String> snList = new ArrayList<>();

        public String getSkuId() {
            return skuId;
        }

        public Long getGoodsId() {
            return goodsId;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getSkuName() {
            return skuName;
        }

        public String getSkuBarcode() {
            return skuBarcode;
        }

        public String getMainBarcode() {
            return mainBarcode;
        }

        public ImageBean getImgUrl() {
            return imgUrl;
        }

        public String getUnit() {
            return unit;
        }

        public String getUnitAssistShow() {
            return unitAssistShow;
        }

        public String getStorageUnit() {
            return storageUnit;
        }

        public String getPositionsId() {
            return positionsId;
        }

        public String getPositionsName() {
            return positionsName;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public Integer getIsBatchManagement() {
            return isBatchManagement;
        }

        public Integer getIsSerailManagement() {
            return isSerailManagement;
        }

        public Integer getIsFreeze() {
            return isFreeze;
        }

        public Double getStock() {
            return stock;
        }

        public double getInitCount() {
            return initCount;
        }

        public void setInitCount(double initCount) {
            this.initCount = initCount;
        }

        public ArrayList<String> getSnList() {
            return snList;
        }
    }
}
