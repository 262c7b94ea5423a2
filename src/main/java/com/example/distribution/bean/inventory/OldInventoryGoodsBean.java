/*
 * Holds one inventory-count detail row as a mutable bean of paired getters and setters, built on
 * AssistUnitBean and exposed through IAssistBarcodeAndUnitCountRate and IBatchBean. Nearly every
 * accessor reads or writes one field with no checks or conversion, so callers own all validation.
 * The getters for sn2List, newSnList and snList return a fresh empty list when the field is unset,
 * and that substitute is never stored back. Quantity-like values are split between String fields
 * (inQuantity, outerQuantity, residualQuantity, goodsWeight) and double fields (stock, pdAmount,
 * diffAmount, inventoryCount), and nothing here converts between them.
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

/**
 * No constructor is declared. Every reference field therefore starts null except boxList, and
 * every number or flag starts at zero or false until a setter runs.
 */
public class OldInventoryGoodsBean extends AssistUnitBean implements IAssistBarcodeAndUnitCountRate, IBatchBean {
    private String goodsId;
    private String warehouseId;
    private String warehouseName;
    private String serialNo;
    private String serialNo2;
    private String inQuantity;
    private String outerQuantity;
    private String residualQuantity;
    /**
     * Starts as an empty HashSet, so getBoxList is non-null on a new bean. setBoxList(null)
     * removes that guarantee, because the getter returns the field unchanged. Duplicate box codes
     * collapse to one entry.
     */
    private Set<String> boxList = new HashSet<>();
    private String goodsNo;
    private String mainBarcode;
    private String goodsWeight;
    private String detailRemark;
    private boolean confirmGoods;
    /**
     * Backed by a boxed Long, so this returns null until setDetailId runs. Unboxing it into a long
     * before then throws NullPointerException.
     */
    public Long getDetailId() {
        return detailId;
    }

    public void setDetailId(Long detailId) {
        this.detailId = detailId;
    }

    private Long detailId;
    /**
     * Backed by a boxed Double that is null until set, unlike the primitive pdAmount, which
     * defaults to 0.0.
     */
    public Double getMorePdAmount() {
        return morePdAmount;
    }

    public void setMorePdAmount(Double morePdAmount) {
        this.morePdAmount = morePdAmount;
    }

    private Double morePdAmount;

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

    /**
     * Overloads the int setter further down, and both store into the double diffAmount.
     * setDiffAmount(3) binds to the int version and stores 3.0, while setDiffAmount(2.5) binds
     * here and stores 2.5.
     */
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
    private ArrayList<String> sn2List;
    public ArrayList<String> getSn2List() {
        // When CollectionUtil.isEmpty reports the field empty, a new list is returned but not
        // assigned to sn2List, so items added to it are lost. To change such a list, pass a built
        // list to setSn2List. A non-empty field is returned itself, so edits to it do reach the
        // bean.
        if (CollectionUtil.isEmpty(sn2List)) {
            return new ArrayList<>();
        }
        return sn2List;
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

    private String stockStatus;

    public String getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }
    private ArrayList<String> newSnList;
    private int isNew;
    public ArrayList<String> getNewSnList() {
        // Substitutes a new list only on null; an empty list that was set comes back as the same
        // instance. The substitute is not stored, so additions persist only through setNewSnList.
        return newSnList == null ? new ArrayList<>() : newSnList;
    }

    public void setNewSnList(ArrayList<String> newSnList) {
        this.newSnList = newSnList;
    }
    private ArrayList<String> snList;

    public ArrayList<String> getSnList() {
        // Uses the same null rule as getNewSnList: the fallback is discarded after the call, and
        // only a list passed to setSnList persists.
        return snList == null ? new ArrayList<>() : snList;
    }

    public void setSnList(ArrayList<String> snList) {
        this.snList = snList;
    }

    private String batchNo;
    /**
     * Satisfies a supertype's getBatchNo with the stored field, which is null until setBatchNo
     * runs.
     */
    @Override
    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }
    private double inventoryCount;

    public double getInventoryCount() {
        return inventoryCount;
    }

    public void setInventoryCount(double inventoryCount) {
        this.inventoryCount = inventoryCount;
    }

    /**
     * The accessors for this field and for isLock drop the "is" prefix, giving
     * setInventory/isInventory and setLock/isLock.
     */
    private boolean isInventory;

    private boolean isLock;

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

    // 商品id
    private int id;
    // 盘点明细id
    private String pdId;
    // sku
    private String skuId;
    // 库位id
    private String positionsId;
    // 库存
    private double stock;
    // 盘点数量
    private double pdAmount;
    // 差异数量
    private double diffAmount;
    private String gmtCreate;
    // sku名称
    private String skuName;
    // 商品单位
    private String unit;
    // 批次id
    private String batchId;
    //序列号
    private String sn;
    // 是否盘点 1是0不是
    private int isPd;
    // 库位
    private String positionsName;
    // 图片
    private ImageBean imgUrl;
    // 商品名称
    private String goodsName;
    // 商品条码
    private String skuBarcode;

    public String getBatchIdTab() {
        return batchIdTab;
    }

    public void setBatchIdTab(String batchIdTab) {
        this.batchIdTab = batchIdTab;
    }

    private String batchIdTab;
    private String snTab;

    /**
     * isSn and isBatch are Strings in this class, while OldInventorySearchLocationBean and its
     * nested row class hold same-named flags as ints. Values copied between them need explicit
     * conversion.
     */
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

    private String isSn, isBatch;

    public String getSnTab() {
        return snTab;
    }

    public void setSnTab(String snTab) {
        this.snTab = snTab;
    }
    // 单位数组，给可修改单位的用
    private List<ReceiveGoods.UnitInfo> unitList;
    private String storageUnit;

    /**
     * Returns the stored list for a supertype's method, not a copy, and null until setUnitList
     * runs. Changes made through the result alter this bean.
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
     * This is the int overload of setDiffAmount. It widens the argument (for example, -2 becomes
     * -2.0) into the same double field that the double overload writes.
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

    /**
     * There is no backing field, so this override always yields null, whatever else is set on the
     * bean.
     */
    @Override
    public String getOwnerName() {
        return null;
    }
}
