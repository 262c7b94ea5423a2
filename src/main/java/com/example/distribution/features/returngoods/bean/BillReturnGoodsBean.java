/*
 * Models a return-goods bill grouped by position: each outer bean is one position with the goods
 * lines to return to it, and the nested GoodsListBean is one such line with its total, the amount
 * returned so far, units and confirmation flags. Through IShowPositionName the outer bean reports
 * whether it is selected and whether it is done. isOk works out the second by comparing returnNum
 * with goodsTotal on every line. All other members only store and return state.
 */
package com.example.distribution.features.returngoods.bean;

import df.jky.pda.common.bean.IShowPositionName;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods.UnitInfo;
import df.jky.pda.router.util.ObjectUtil;
import java.util.List;

public class BillReturnGoodsBean implements IShowPositionName {

    private List<GoodsListBean> goodsList;
    private String ownerId;
    /**
     * ownerId and posiType appear on both the position and each line; the two levels are set
     * separately and nothing keeps them equal.
     */
    private int posiType;
    /**
     * positionName and positionsName are two independent fields; setting one does not change the
     * other.
     */
    private String positionName;
    /**
     * Each line also carries its own positionsId and oldPositionsId, which this class never
     * compares with the outer one.
     */
    private String positionsId;
    private String positionsName;
    /**
     * The outer confirmPosition is separate from each line's confirmPosition; neither setter
     * updates the other.
     */
    private boolean confirmPosition;
    private boolean selected;

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    /**
     * Stores the list reference as given; isOk reads whatever the list holds when it is called, so
     * adding a line later can turn a done position back to not done.
     */
    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getPosiType() {
        return posiType;
    }

    public void setPosiType(int posiType) {
        this.posiType = posiType;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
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

    public boolean isConfirmPosition() {
        return confirmPosition;
    }

    public void setConfirmPosition(boolean confirmPosition) {
        this.confirmPosition = confirmPosition;
    }

    /**
     * Returns the same field as the isSelected override below.
     */
    public boolean getSelected() {
        return selected;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * A position is done once every goods line on it is fully returned.
     */
    @Override
    public boolean isOk() {
        // A position whose goods list is null or empty never counts as done.
        if (goodsList == null || goodsList.isEmpty()) {
            return false;
        }
        // Stops at the first line that is still short: lines with goodsTotal 5 and 3 and returnNum
        // 5 and 2 give false at the second line, while returnNum 5 and 3 give true.
        for (GoodsListBean goods : goodsList) {
            // Compares doubles with <, so returning more than goodsTotal still counts as done,
            // while 2.9999999 returned against a total of 3 does not.
            if (goods.getReturnNum() < goods.getGoodsTotal()) {
                return false;
            }
        }
        return true;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * One goods line to return to the position: expected total and returned amount, batch, serial
     * and unit data, and per-line flags.
     */
    public static class GoodsListBean {
        private String batchNo;
        private String goodsName;
        private String goodsNo;
        /**
         * goodsTotal and returnNum are the only fields isOk reads; raising returnNum through its
         * setter is what moves a line toward done.
         */
        private double goodsTotal;
        /**
         * imgUrl holds an ImageBean object here, not a string.
         */
        private ImageBean imgUrl;
        private int isBatch;
        /**
         * isChangePosition is a String, unlike the int flags isBatch and isSn; this class defines
         * no values for it.
         */
        private String isChangePosition;
        private int isSn;
        private String mainBarcode;
        /**
         * oldPositionsId and positionsId are independent fields; nothing here compares or syncs
         * them.
         */
        private String oldPositionsId;
        private String ownerId;
        private int posiType;
        private String positionsId;
        private String positionsName;
        private double returnNum;
        /**
         * selectStorageUnit and selectUnit are separate strings beside storageUnit and unit;
         * nothing here sets any of them from unitList.
         */
        private String selectStorageUnit;
        private String selectUnit;
        private String serialNo;
        private String skuBarcode;
        private String skuId;
        private String skuName;
        private String storageUnit;
        private String unit;
        /**
         * unitAssistShow is a stored display string; this class does not build it from unitList.
         */
        private String unitAssistShow;
        /**
         * Stores the given UnitInfo list reference as it is; the field is null until set.
         */
        private List<UnitInfo> unitList;
        /**
         * confirmGoods and confirmPosition are per-line flags that isOk ignores, so a line counts
         * as done by amount alone.
         */
        private boolean confirmGoods;
        private boolean confirmPosition;
        /**
         * open is read and written only through its own getter and setter and plays no part in
         * isOk.
         */
        private boolean open;

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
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

        public double getGoodsTotal() {
            return goodsTotal;
        }

        public void setGoodsTotal(double goodsTotal) {
            this.goodsTotal = goodsTotal;
        }

        public ImageBean getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(ImageBean imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getIsBatch() {
            return isBatch;
        }

        public void setIsBatch(int isBatch) {
            this.isBatch = isBatch;
        }

        public String getIsChangePosition() {
            return isChangePosition;
        }

        public void setIsChangePosition(String isChangePosition) {
            this.isChangePosition = isChangePosition;
        }

        public int getIsSn() {
            return isSn;
        }

        public void setIsSn(int isSn) {
            this.isSn = isSn;
        }

        public String getMainBarcode() {
            return mainBarcode;
        }

        public void setMainBarcode(String mainBarcode) {
            this.mainBarcode = mainBarcode;
        }

        public String getOldPositionsId() {
            return oldPositionsId;
        }

        public void setOldPositionsId(String oldPositionsId) {
            this.oldPositionsId = oldPositionsId;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public int getPosiType() {
            return posiType;
        }

        public void setPosiType(int posiType) {
            this.posiType = posiType;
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

        public double getReturnNum() {
            return returnNum;
        }

        public void setReturnNum(double returnNum) {
            this.returnNum = returnNum;
        }

        public String getSelectStorageUnit() {
            return selectStorageUnit;
        }

        public void setSelectStorageUnit(String selectStorageUnit) {
            this.selectStorageUnit = selectStorageUnit;
        }

        public String getSelectUnit() {
            return selectUnit;
        }

        public void setSelectUnit(String selectUnit) {
            this.selectUnit = selectUnit;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public String getSkuBarcode() {
            return skuBarcode;
        }

        public void setSkuBarcode(String skuBarcode) {
            this.skuBarcode = skuBarcode;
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

        public String getStorageUnit() {
            return storageUnit;
        }

        public void setStorageUnit(String storageUnit) {
            this.storageUnit = storageUnit;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getUnitAssistShow() {
            return unitAssistShow;
        }

        public void setUnitAssistShow(String unitAssistShow) {
            this.unitAssistShow = unitAssistShow;
        }

        public List<UnitInfo> getUnitList() {
            return unitList;
        }

        public void setUnitList(List<UnitInfo> unitList) {
            this.unitList = unitList;
        }

        public boolean isConfirmGoods() {
            return confirmGoods;
        }

        public void setConfirmGoods(boolean confirmGoods) {
            this.confirmGoods = confirmGoods;
        }

        public boolean isConfirmPosition() {
            return confirmPosition;
        }

        public void setConfirmPosition(boolean confirmPosition) {
            this.confirmPosition = confirmPosition;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }
    }
}
