/*
 * Holds one goods row in an inventory count: goods and stock identifiers, location, quantities,
 * serial-number lists, batch data, a unit list and state flags. It extends AssistUnitBean and
 * implements IAssistBarcodeAndUnitCountRate and IBatchBean; getOwnerName, getBatchNo and
 * getUnitList carry @Override for those supertypes. Most members are plain accessors. The
 * exceptions are getSn2List, getNewSnList and getSnList, which hand back a new empty list instead
 * of null, the preset empty boxList set, and two diffAmount setters that both write one double
 * field.
 */
package com.example.distribution.bean.inventory;

import df.jky.pda.common.bean.IAssistBarcodeAndUnitCountRate;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.dialog.bean.IBatchBean;
import df.jky.pda.router.bean.AssistUnitBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InventoryGoodsBean extends AssistUnitBean implements IAssistBarcodeAndUnitCountRate, IBatchBean {

    /**
     * Overrides the supertype method with a constant null; this class keeps no owner field to
     * return.
     */
    @Override
    public String getOwnerName() {
        return null;
    }

    private String goodsId;//商品id
    private String warehouseId;//仓库id
    private String warehouseName;//  "仓库名称"

    private String serialNo;// 主序列号
    private String serialNo2;//副序列号
    /**
     * inQuantity, outerQuantity and residualQuantity are Strings, so callers parse them, and
     * nothing here checks that they are numeric.
     */
    private String inQuantity;// 入库数量
    private String outerQuantity; //内盒数量
    private String residualQuantity;//残品数量
    private String gmtCreate;
    /**
     * Four serial lists sit side by side. sn2List, newSnList and snList have null-safe getters,
     * but getSnDetailList returns its field as is and can yield null.
     */
    private List<SerialAndSerial2Bean> sn2List;//次序列号
    private List<SerialAndSerial2Bean> newSnList;  //系列号列表
    private List<SerialAndSerial2Bean> snDetailList;  //系列号列表
    private List<SerialAndSerial2Bean> snList;  //绑定进来的系列号
    /**
     * morePdAmount and detailId are boxed, so they can be null, and unboxing a null into double or
     * long throws NullPointerException.
     */
    private Double morePdAmount; //  本次盘点总数量
    private List<ReceiveGoods.UnitInfo> unitList;//多单位列表
    private Long detailId;//货品明细ID

    private String goodsWeight;//货品重量
    private String detailRemark;//货品备注

    public List<SerialAndSerial2Bean> getSnDetailList() {
        return snDetailList;
    }

    public void setSnDetailList(List<SerialAndSerial2Bean> snDetailList) {
        this.snDetailList = snDetailList;
    }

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

    /**
     * Declared after its accessors; field order has no effect on behaviour in Java.
     */
    private boolean confirmGoods;//确认后的商品不必清空

    /**
     * This double setter and the int setDiffAmount further down both write the single double field
     * diffAmount; an int argument such as 3 is stored as 3.0.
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

    public List<SerialAndSerial2Bean> getSn2List() {
        // When CollectionUtil.isEmpty reports the list empty, a fresh ArrayList is returned and
        // not stored, so elements added to it are lost; call setSn2List to keep a list.
        if (CollectionUtil.isEmpty(sn2List)) {
            return new ArrayList<>();
        }
        return sn2List;
    }

    public void setSn2List(List<SerialAndSerial2Bean> sn2List) {
        this.sn2List = sn2List;
    }

    /**
     * Starts as an empty HashSet, so getBoxList returns non-null until setBoxList passes null;
     * being a Set, a repeated box string is kept only once.
     */
    private Set<String> boxList = new HashSet<>();

    public Set<String> getBoxList() {
        return boxList;
    }

    public void setBoxList(Set<String> boxList) {
        this.boxList = boxList;
    }

    private String goodsNo;//商品编号
    private String mainBarcode;//默认条形码
    private String stockStatus;// 状态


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

    public List<SerialAndSerial2Bean> getNewSnList() {
        // A null field yields a new empty list that is not stored on the bean; a non-null list is
        // returned itself, so changes to it affect this bean.
        return newSnList == null ? new ArrayList<SerialAndSerial2Bean>() : newSnList;
    }

    public void setNewSnList(List<SerialAndSerial2Bean> newSnList) {
        this.newSnList = newSnList;
    }


    public List<SerialAndSerial2Bean> getSnList() {
        // Same rule as getNewSnList: a null field gives an empty list that is not stored.
        return snList == null ? new ArrayList<SerialAndSerial2Bean>() : snList;
    }

    public void setSnList(List<SerialAndSerial2Bean> snList) {
        this.snList = snList;
    }


    private String batchNo; //批次号

    @Override
    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    /**
     * inventoryCount and pdAmount are separate double fields; setting one does not change the
     * other.
     */
    private double inventoryCount;//已盘数

    public double getInventoryCount() {
        return inventoryCount;
    }

    public void setInventoryCount(double inventoryCount) {
        this.inventoryCount = inventoryCount;
    }

    /**
     * isInventory, isLock and isPd are only set from outside; nothing in this class changes them.
     */
    private boolean isInventory;//标记盘点写已盘

    public boolean isInventory() {
        return isInventory;
    }

    public void setInventory(boolean inventory) {
        isInventory = inventory;
    }

    private boolean isLock; //是否锁库
    /**
     * id is an int while detailId is a Long; they are separate fields, and neither is copied into
     * the other.
     */
    private int id;//商品明细id
    private String pdId;//盘点单id
    private String skuId;//货品id
    private String positionsId;//货位id
    private double stock;//库存
    private double pdAmount;//已盘数
    private double diffAmount;
    private String skuName;
    private String skuBarcode;//商品编码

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
     * Accepts an int and widens it into the double field. It overloads the double setDiffAmount,
     * so a call with a double argument picks that one instead.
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

    private String unit;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    private String batchId; //批次id


    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    private String sn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Plain int; values other than 0 or 1 are kept as set.
     */
    private int isPd;//该货位的此货品是否盘点过0初盘当前货位1复盘当前货位

    public int getIsPd() {
        return isPd;
    }

    public void setIsPd(int isPd) {
        this.isPd = isPd;
    }

    private String positionsName;

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    private ImageBean imgUrl;

    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ImageBean imgUrl) {
        this.imgUrl = imgUrl;
    }

    private String goodsName;//"商品名称"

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


    private String batchIdTab;
    private String snTab;
    /**
     * isSn and isBatch are Strings here, while InventoryCheckGoodsBean keeps isSn as an int.
     */
    private String isSn;
    private String isBatch;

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


    private String storageUnit; //	库存单位:默认单位
    /**
     * isNew is an int flag. storageUnit is a String kept apart from unit and unitList, with no
     * link between them in this class.
     */
    private int isNew; //是否新码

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
