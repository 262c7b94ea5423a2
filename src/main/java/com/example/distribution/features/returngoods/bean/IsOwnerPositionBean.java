/*
 * Describes a position as seen in an owner check: its id and name, the owner id, an int status
 * code, int batch-mix and multi-goods flags, and a list of goods given as SKU id and batch number
 * pairs. It is a plain holder with no logic, so every field keeps its default until a setter or a
 * deserializer fills it.
 */
package com.example.distribution.features.returngoods.bean;

import java.util.List;

public class IsOwnerPositionBean {

    private int curStatus;
    /**
     * Nothing initializes goods, so it stays null unless it is set; check for null before
     * iterating.
     */
    private List<IsOwnerPositionBean.GoodsBean> goods;
    /**
     * isBatchMix and isMultiGoods are ints, not booleans, so test them by comparing their values.
     */
    private int isBatchMix;
    private int isMultiGoods;
    private String ownerId;
    private String positionsId;
    private String positionsName;

    public int getCurStatus() {
        return curStatus;
    }

    public void setCurStatus(int curStatus) {
        this.curStatus = curStatus;
    }

    public List<IsOwnerPositionBean.GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<IsOwnerPositionBean.GoodsBean> goods) {
        this.goods = goods;
    }

    public int getIsBatchMix() {
        return isBatchMix;
    }

    public void setIsBatchMix(int isBatchMix) {
        this.isBatchMix = isBatchMix;
    }

    public int getIsMultiGoods() {
        return isMultiGoods;
    }

    public void setIsMultiGoods(int isMultiGoods) {
        this.isMultiGoods = isMultiGoods;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    /**
     * Gives one SKU id with its batch number, both as Strings; CommitPickGoodsBean holds skuId as
     * a long, so convert before comparing the two.
     */
    public static class GoodsBean {
        private String batchNo;
        private String skuId;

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
    }
}
