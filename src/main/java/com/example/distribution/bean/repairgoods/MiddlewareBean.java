/*
 * Carries a stock-movement request: a document id, a carrier id, a sorting-cart id and the goods
 * to move. Each nested GoodsBean names a SKU and batch, the quantity moved and the slot by both
 * name and id. The outer object only holds the list, which stays null until setGoodsBeans is
 * called.
 */
package com.example.distribution.bean.repairgoods;

import java.util.List;

public class MiddlewareBean {
    private String repId;          //单据id
    private String picker;          //承运人id
    private String pickCartId;      //分拣车id
    private List<GoodsBean> goodsBeans;      //移动货品列表

    public String getRepId() {
        return repId;
    }

    public void setRepId(String repId) {
        this.repId = repId;
    }

    public String getPicker() {
        return picker;
    }

    public void setPicker(String picker) {
        this.picker = picker;
    }

    public String getPickCartId() {
        return pickCartId;
    }

    public void setPickCartId(String pickCartId) {
        this.pickCartId = pickCartId;
    }

    public List<GoodsBean> getGoodsBeans() {
        return goodsBeans;
    }

    public void setGoodsBeans(List<GoodsBean> goodsBeans) {
        this.goodsBeans = goodsBeans;
    }

    /**
     * Static nested, so it can be created without an outer MiddlewareBean instance; it has only
     * the implicit no-argument constructor and is filled through setters.
     */
    public static class GoodsBean{
        private String skuId;           //货品ID
        private String batchNo;         //批次编号
        /**
         * A double, so fractional quantities are kept; it reads 0.0 until set.
         */
        private double stock;           //移动数量
        private String positionsName;   //货位号
        private String positionsId;   //货位id

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public double getStock() {
            return stock;
        }

        public void setStock(double stock) {
            this.stock = stock;
        }

        public String getPositionsName() {
            return positionsName;
        }

        public void setPositionsName(String positionsName) {
            this.positionsName = positionsName;
        }

        public String getPositionsId() {
            return positionsId;
        }

        public void setPositionsId(String positionsId) {
            this.positionsId = positionsId;
        }
    }

}
