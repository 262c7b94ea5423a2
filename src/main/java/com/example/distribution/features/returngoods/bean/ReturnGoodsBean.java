/*
 * Describes one goods line of a return order: identity, barcodes, image, int batch and serial
 * flags with the serial numbers, a position id and a recommended position name, the count to
 * return, three unit strings with the available UnitInfo choices, and two flags named confirmGoods
 * and open. It is a plain holder with no logic; reference fields stay null, numbers 0 and flags
 * false until set.
 */
package com.example.distribution.features.returngoods.bean;

import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods.UnitInfo;
import java.util.List;

public class ReturnGoodsBean {

    private String batchNo;
    private String goodsName;
    private String goodsNo;
    /**
     * goodsTotal is a String while returnNum is a double, so parse goodsTotal before doing
     * arithmetic with it; SubmitReturnGoodsBean holds its goodsTotal as a double.
     */
    private String goodsTotal;
    private ImageBean imgUrl;
    /**
     * isBatch and isSn are ints here but Strings in GoodListBean, so moving data between the two
     * beans must change the type.
     */
    private int isBatch;
    private int isSn;
    private String mainBarcode;
    private String positionsId;
    /**
     * recommendPositionsName is a name only, stored apart from positionsId; this class does not
     * keep the two in step.
     */
    private String recommendPositionsName;
    private double returnNum;
    /**
     * selectUnit, storageUnit and unit are independent strings, and no conversion between them
     * happens here.
     */
    private String selectUnit;
    /**
     * The getter returns the held list itself, so changes made through it change this bean; the
     * list is null until set.
     */
    private List<String> serialNoList;
    private String skuBarcode;
    private String skuId;
    private String skuName;
    private String storageUnit;
    private String unit;
    private String unitAssistShow;
    private List<UnitInfo> unitList;
    /**
     * confirmGoods and open start as false.
     */
    private boolean confirmGoods;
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

    public String getGoodsTotal() {
        return goodsTotal;
    }

    public void setGoodsTotal(String goodsTotal) {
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

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getRecommendPositionsName() {
        return recommendPositionsName;
    }

    public void setRecommendPositionsName(String recommendPositionsName) {
        this.recommendPositionsName = recommendPositionsName;
    }

    public double getReturnNum() {
        return returnNum;
    }

    public void setReturnNum(double returnNum) {
        this.returnNum = returnNum;
    }

    public String getSelectUnit() {
        return selectUnit;
    }

    public void setSelectUnit(String selectUnit) {
        this.selectUnit = selectUnit;
    }

    public List<String> getSerialNoList() {
        return serialNoList;
    }

    public void setSerialNoList(List<String> serialNoList) {
        this.serialNoList = serialNoList;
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

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
