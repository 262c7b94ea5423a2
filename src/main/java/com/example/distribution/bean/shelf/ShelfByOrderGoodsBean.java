/*
 * Describes one goods line when shelving by order, combining item identity, batch and serial data,
 * target and source positions, task ids, quantities and unit choices. It extends AssistUnitBean
 * and implements IAssistBarcodeAndUnitCountRate, and provides getUnitList from its own unitList
 * field as the override. Unlike CollectGoodsBean, fetching is a primitive double with no derived
 * getter, and haveYaken has no zero default. Apart from the constructor seeding an empty serial
 * list, every member stores or returns a field directly.
 */
package com.example.distribution.bean.shelf;

import df.jky.pda.common.bean.IAssistBarcodeAndUnitCountRate;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.router.bean.AssistUnitBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 按上架单上架商品集合
 */
public class ShelfByOrderGoodsBean extends AssistUnitBean implements IAssistBarcodeAndUnitCountRate {
    private String id;
    private String skuId;
    private String goodsNo;
    /**
     * positionId and positionName are separate from positionsId and srcPositionsId further down.
     * No accessor copies between them, so each must be set on its own.
     */
    private String positionId;
    private String positionName;

    private String goodsName;
    private String skuName;
    private String unitId;
    private String unitName;
    private String skuBarcode;
    private String batchId;
    private String batchNo;
    /**
     * A primitive, so it reads 0.0 until set and getFetching never returns null, unlike the Double
     * field of the same name in CollectGoodsBean.
     */
    private double fetching;
    /**
     * Has no default value, so getHaveYaken returns null until set. Callers doing arithmetic on it
     * must check for null first.
     */
    private Double haveYaken;
    private ImageBean imgUrl;
    private List<SerialAndSerial2Bean> snList;

    private String onshelfDetailId;
    private String mainBarcode;
    private String isCertified;//是否为认证商品
    private String isBatch;//是否支持批次管理
    private boolean locking;
    private String srcPositionsId;//调拨传的原货位
    private String onshelfId;
    private double qualityGoodsAmount;
    private double defectiveGoodsAmount;
    private boolean confirmGoods;
    //串码
    private String isSn;
    /**
     * Returned by the overriding getUnitList. It starts null, so code reaching it through the
     * interface sees null until setUnitList is called.
     */
    private List<ReceiveGoods.UnitInfo> unitList;

    /**
     * These three strings are independent of each other. Nothing here keeps selectUnit,
     * selectStorageUnit or positionStorageUnit consistent with unitList or with one another.
     */
    private String selectUnit; //最小单位或者辅助单位
    private String selectStorageUnit; //展示单位（选择的辅助单位）
    private String positionStorageUnit;//展示单位(货位带出的辅助单位)

    private String taskId;
    private String taskDetailId;

    /**
     * processAmount and goodsAmount are stored independently. Neither is derived from fetching or
     * from the quality and defective amounts.
     */
    private double processAmount;
    private double goodsAmount;
    private String positionsId;

    public ShelfByOrderGoodsBean() {
        // The no-argument superclass constructor runs first. This then seeds an empty list so
        // serials can be appended at once.
        snList = new ArrayList<>();
    }

    public List<SerialAndSerial2Bean> getSnList() {
        return snList;
    }

    public void setSnList(List<SerialAndSerial2Bean> snList) {
        this.snList = snList;
    }

    public boolean isConfirmGoods() {
        return confirmGoods;
    }

    public void setConfirmGoods(boolean confirmGoods) {
        this.confirmGoods = confirmGoods;
    }

    public String getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(String isBatch) {
        this.isBatch = isBatch;
    }

    public String getIsSn() {
        return isSn;
    }

    public void setIsSn(String isSn) {
        this.isSn = isSn;
    }

    public String getOnshelfDetailId() {
        return onshelfDetailId;
    }

    public void setOnshelfDetailId(String onshelfDetailId) {
        this.onshelfDetailId = onshelfDetailId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Declared mid-class beside its accessors. It defaults to null, and no code here links it to
     * haveYaken.
     */
    private Double oldHaveYaken;

    public Double getOldHaveYaken() {
        return oldHaveYaken;
    }

    public void setOldHaveYaken(Double oldHaveYaken) {
        this.oldHaveYaken = oldHaveYaken;
    }

    public boolean isLocking() {
        return locking;
    }

    public void setLocking(boolean locking) {
        this.locking = locking;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    /**
     * One of two setFetching overloads. A double or int argument selects this one, while a Double
     * object selects the boxed overload further down.
     */
    public void setFetching(double fetching) {
        this.fetching = fetching;
    }

    public Double getHaveYaken() {
        return haveYaken;
    }

    public void setHaveYaken(Double haveYaken) {
        this.haveYaken = haveYaken;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public Double getFetching() {
        // Boxes the primitive on each call. The result is never null and has no subtraction
        // applied, unlike CollectGoodsBean.getFetching.
        return fetching;
    }

    public void setFetching(Double fetching) {
        // Auto-unboxes into the primitive field, so a null argument throws NullPointerException
        // instead of being stored.
        this.fetching = fetching;
    }

    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ImageBean imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOnshelfId() {
        return onshelfId;
    }

    public void setOnshelfId(String onshelfId) {
        this.onshelfId = onshelfId;
    }

    public String getSrcPositionsId() {
        return srcPositionsId;
    }

    public void setSrcPositionsId(String srcPositionsId) {
        this.srcPositionsId = srcPositionsId;
    }

    public String getIsCertified() {
        return isCertified;
    }

    public void setIsCertified(String isCertified) {
        this.isCertified = isCertified;
    }

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    public double getQualityGoodsAmount() {
        return qualityGoodsAmount;
    }


    public void setQualityGoodsAmount(double qualityGoodsAmount) {
        this.qualityGoodsAmount = qualityGoodsAmount;
    }

    public double getDefectiveGoodsAmount() {
        return defectiveGoodsAmount;
    }

    public void setDefectiveGoodsAmount(double defectiveGoodsAmount) {
        this.defectiveGoodsAmount = defectiveGoodsAmount;
    }

    /**
     * Satisfies the inherited or interface method by returning this class's own unitList, which
     * can be null.
     */
    @Override
    public List<ReceiveGoods.UnitInfo> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<ReceiveGoods.UnitInfo> unitList) {
        this.unitList = unitList;
    }

    public String getSelectUnit() {
        return selectUnit;
    }

    public void setSelectUnit(String selectUnit) {
        this.selectUnit = selectUnit;
    }

    public String getSelectStorageUnit() {
        return selectStorageUnit;
    }

    public void setSelectStorageUnit(String selectStorageUnit) {
        this.selectStorageUnit = selectStorageUnit;
    }

    public String getPositionStorageUnit() {
        return positionStorageUnit;
    }

    public void setPositionStorageUnit(String positionStorageUnit) {
        this.positionStorageUnit = positionStorageUnit;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskDetailId() {
        return taskDetailId;
    }

    public void setTaskDetailId(String taskDetailId) {
        this.taskDetailId = taskDetailId;
    }

    public double getProcessAmount() {
        return processAmount;
    }

    public void setProcessAmount(double processAmount) {
        this.processAmount = processAmount;
    }

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }
}
