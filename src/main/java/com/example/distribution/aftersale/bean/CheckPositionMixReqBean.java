/*
 * Builds a request from a warehouse id, an owner id, a position name and a list of SKU and batch
 * pairs held in the nested StockPositionGoodsBean. Both classes set every field through their
 * constructor and declare no no-argument constructor, so each instance needs all its values up
 * front. Setters replace single fields afterwards with no checks.
 */
package com.example.distribution.aftersale.bean;

import java.util.List;

public class CheckPositionMixReqBean {
    private String warehouseId;     //仓库id
    private String ownerId;
    private String positionsName;   //货位名称
    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * in this request.
     */
    private List<StockPositionGoodsBean> goodsList;

    public CheckPositionMixReqBean(String warehouseId, String ownerId, String positionsName, List<StockPositionGoodsBean> goodsList) {
        this.warehouseId = warehouseId;
        this.ownerId = ownerId;
        this.positionsName = positionsName;
        this.goodsList = goodsList;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    public List<StockPositionGoodsBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<StockPositionGoodsBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Declared static so a pair can be built without an outer request.
     */
    public static class StockPositionGoodsBean {
        private String skuId;  //商品sku id
        private String batchNo; //商品批次

        public StockPositionGoodsBean(String skuId, String batchNo) {
            this.skuId = skuId;
            this.batchNo = batchNo;
        }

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
    }
}
