/*
 * Holds one goods line of a counting task: task and detail ids, location, goods and SKU identity,
 * batch and serial data, warehouse, stock, counted amount, difference amounts and unit
 * information. It extends AssistUnitBean and serves the supertype contracts through getUnitList,
 * getBatchNo and getOwnerName. The class only stores values: diffAmount and pdAmount keep whatever
 * was set and are never derived from stock or inventoryCount. Three list getters substitute a new
 * empty list when the field is null or empty, and that substitute is not stored back.
 */
package com.example.distribution.bean.inventory;

import df.jky.pda.common.bean.IAssistBarcodeAndUnitCountRate;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.dialog.bean.IBatchBean;
import df.jky.pda.router.bean.AssistUnitBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InventoryTaskGoodsBean extends AssistUnitBean implements IAssistBarcodeAndUnitCountRate, IBatchBean {
    /**
     * Boxed Long, so it is null until set, and unboxing it into a long on a fresh bean throws
     * NullPointerException.
     */
    private Long detailId;
    private String pdId;
    private int id;
    /**
     * Has setters for both double and int; setDiffAmount(2) resolves to the int one and stores
     * 2.0, while setDiffAmount(2.5) keeps the fraction.
     */
    private double diffAmount;
    private String gmtCreate;
    private String skuName;
    private String batchId;
    /**
     * Boxed Double, unlike the other amounts: it is null until set, so auto-unboxing
     * getMorePdAmount() into a double throws before a value arrives.
     */
    private Double morePdAmount;
    private String batchNo;
    private String sn;
    private int isPd;
    /**
     * The serial and batch flags are Strings in this class, so callers compare text values rather
     * than the int flags the location beans use.
     */
    private String isSn;
    private String isBatch;
    private String positionsName;
    private String positionsId;
    private ImageBean imgUrl;
    private String goodsName;
    private String goodsNo;
    private String skuBarcode;
    private String skuId;
    private double stock;
    private double inventoryCount;
    /**
     * Read via isInventory and set via setInventory; both this and isLock default to false.
     */
    private boolean isInventory;
    private boolean isLock;
    private String batchIdTab;
    private String snTab;
    /**
     * snList and newSnList stay null until set; their getters hide that by returning a new empty
     * list on each call.
     */
    private ArrayList<String> snList;
    private ArrayList<String> newSnList;
    private String mainBarcode;
    private String stockStatus;
    private String unit;
    private String goodsWeight;
    private String detailRemark;
    private String goodsId;
    private String warehouseId;
    private String warehouseName;
    private String serialNo;
    private String serialNo2;
    private String inQuantity;
    private String outerQuantity;
    private String residualQuantity;
    private boolean confirmGoods;//盘点任务是否是确认盘点
    private int isNew;

    private String storageUnit;//待入库存最小单位
    private List<ReceiveGoods.UnitInfo> unitList;//辅单位列表
    /**
     * Starts as an empty HashSet, but setBoxList accepts null and getBoxList returns the field
     * unguarded.
     */
    private Set<String> boxList = new HashSet<>();



    public Long getDetailId() {
        return detailId;
    }

    public void setDetailId(Long detailId) {
        this.detailId = detailId;
    }

    public Double getMorePdAmount() {
        return morePdAmount;
    }

    public void setMorePdAmount(Double morePdAmount) {
        this.morePdAmount = morePdAmount;
    }

    public String getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public String getDetailRemark() {
        return detailRemark;
    }

    public void setDetailRemark(String detailRemark) {
        this.detailRemark = detailRemark;
    }

    public boolean isConfirmGoods() {
        return confirmGoods;
    }

    public void setConfirmGoods(boolean confirmGoods) {
        this.confirmGoods = confirmGoods;
    }

    public void setDiffAmount(double diffAmount) {
        this.diffAmount = diffAmount;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getSerialNo2() {
        return serialNo2;
    }

    public void setSerialNo2(String serialNo2) {
        this.serialNo2 = serialNo2;
    }

    public String getInQuantity() {
        return inQuantity;
    }

    public void setInQuantity(String inQuantity) {
        this.inQuantity = inQuantity;
    }

    public String getOuterQuantity() {
        return outerQuantity;
    }

    public void setOuterQuantity(String outerQuantity) {
        this.outerQuantity = outerQuantity;
    }

    public String getResidualQuantity() {
        return residualQuantity;
    }

    public void setResidualQuantity(String residualQuantity) {
        this.residualQuantity = residualQuantity;
    }

    /**
     * When CollectionUtil.isEmpty reports sn2List empty, a new list is returned and not kept, so
     * adding to it changes nothing on this bean; store additions with setSn2List.
     */
    public ArrayList<String> getSn2List() {
        if (CollectionUtil.isEmpty(sn2List)) {
            return new ArrayList<>();
        } else {
            return sn2List;
        }
    }

    public void setSn2List(ArrayList<String> sn2List) {
        this.sn2List = sn2List;
    }

    public Set<String> getBoxList() {
        return boxList;
    }

    public void setBoxList(Set<String> boxList) {
        this.boxList = boxList;
    }

    /**
     * Declared here among the methods; it has no initializer, so it is null until setSn2List is
     * called.
     */
    private ArrayList<String> sn2List;//sn2

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

    public ArrayList<String> getNewSnList() {
        // A null field yields a new detached list on each call; for example, getNewSnList().add(s)
        // on a fresh bean is lost, and the next call again returns an empty list.
        return newSnList == null ? new ArrayList<>() : newSnList;
    }

    public void setNewSnList(ArrayList<String> newSnList) {
        this.newSnList = newSnList;
    }

    public ArrayList<String> getSnList() {
        // Same rule as getNewSnList: a non-null list is returned live, so additions to it persist,
        // while a null field yields a throwaway empty list.
        return snList == null ? new ArrayList<>() : snList;
    }

    public void setSnList(ArrayList<String> snList) {
        this.snList = snList;
    }

    @Override
    public String getOwnerName() {
        // Always null: this row has no owner field, so code reading the owner name through the
        // supertype gets null.
        return null;
    }

    /**
     * Overrides the supertype accessor, so batch number reads through that type return this field,
     * which is null until setBatchNo is called.
     */
    @Override
    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public double getInventoryCount() {
        return inventoryCount;
    }

    public void setInventoryCount(double inventoryCount) {
        this.inventoryCount = inventoryCount;
    }

    public boolean isInventory() {
        return isInventory;
    }

    public void setInventory(boolean inventory) {
        isInventory = inventory;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPdId() {
        return pdId;
    }

    public void setPdId(String pdId) {
        this.pdId = pdId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    /**
     * Declared beside its accessors; like diffAmount it is stored as set and never computed from
     * stock or inventoryCount here.
     */
    private double pdAmount;

    public double getPdAmount() {
        return pdAmount;
    }

    public void setPdAmount(double pdAmount) {
        this.pdAmount = pdAmount;
    }

    public double getDiffAmount() {
        return diffAmount;
    }

    /**
     * Int overload of the double setter above; the int widens, so no fractional difference can be
     * passed through this one.
     */
    public void setDiffAmount(int diffAmount) {
        this.diffAmount = diffAmount;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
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

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getIsPd() {
        return isPd;
    }

    public void setIsPd(int isPd) {
        this.isPd = isPd;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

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

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public String getBatchIdTab() {
        return batchIdTab;
    }

    public void setBatchIdTab(String batchIdTab) {
        this.batchIdTab = batchIdTab;
    }

    public String getSnTab() {
        return snTab;
    }

    public void setSnTab(String snTab) {
        this.snTab = snTab;
    }

    public String getIsSn() {
        return isSn;
    }

    public void setIsSn(String isSn) {
        this.isSn = isSn;
    }

    public String getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(String isBatch) {
        this.isBatch = isBatch;
    }


    /**
     * Feeds the interface contract; it returns null until setUnitList is called, since unitList
     * has no initializer.
     */
    @Override
    public List<ReceiveGoods.UnitInfo> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<ReceiveGoods.UnitInfo> unitList) {
        this.unitList = unitList;
    }

    public String getStorageUnit() {
        return storageUnit;
    }

    public void setStorageUnit(String storageUnit) {
        this.storageUnit = storageUnit;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

}
