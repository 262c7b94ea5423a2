/*
 * Holds one scanned goods line for a warehouse out-bound: its storage location, SKU identity,
 * quantity to ship, and the batch picks and serial numbers under it. Through IFastOutGoods it
 * exposes goodsName, skuName (as the goods spec) and skuId. NoOrderFastOutUtil reads outOfNumber,
 * the two management flags, posiType and the batch and serial lists to build the save payload. The
 * two list getters hand back an empty list in place of a missing one, so those builders can
 * iterate without null checks.
 */
package com.example.distribution.outofwarehouse.bean;

import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.fast_out_warehouse.bean.IFastOutGoods;
import df.jky.pda.common.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class OutOfWareBean implements IFastOutGoods {

    /**
     * Quantity to ship for this line; every NoOrderFastOutUtil builder skips a line whose value is
     * zero or negative, so 0 leaves a scanned line out of the submission.
     */
    private double outOfNumber;// 出库数量
    private String positionsName;// 库位名称
    private String positionsId;//库位id
    private String unit;// 单位
    private String goodsName;// 商品名称
    private String goodsId;//商品id
    private String goodsNo;//商品编码
    private String skuName;// 规格名称
    private String skuBarcode;// 规格条码
    private String skuId;    //规格id

    private String mainBarcode;
    private String unitAssistShow;
    private String type;
    private ImageBean imgUrl;
    /**
     * Only the exact string "1" makes the builders treat the line as batch-managed; null, "0" or
     * any other text takes the non-batch path.
     */
    private String isBatchManagement;// 是否是批次商品
    /**
     * Compared the same way as isBatchManagement: only "1" makes the builders emit serial numbers
     * for this line.
     */
    private String isSerailManagement;// 是否是串号物品
    private String batchNo;// 批次号
    /**
     * Exposed as availableStock by its getter and setter rather than under the field's own name;
     * it is boxed, so it can be null when no stock was given.
     */
    private Double stock;//库存
    private String storageUnit;
    /**
     * Starts as an empty list, but setSnList can replace it with null, which is why getSnList
     * checks again.
     */
    private List<String> snList = new ArrayList<>();// 串号
    /**
     * Per-batch picks for a batch-managed line; each BatchBean carries its own position, posiType,
     * batchPick quantity and serials, which the builders use in place of the line's own values.
     */
    private List<BatchBean> batchList;
    private List<ReceiveGoods.UnitInfo> unitList; //单位集合
    /**
     * checkGoodsCertifiedType compares this with 4 for non-batch lines and for batch lines without
     * picks; batch picks use their own posiType instead.
     */
    private int posiType;  //库位类型
    /**
     * Defaults to 0 rather than null, so a bean built without this value still reports a number.
     */
    private Integer isFreeze = 0;// 是否冻结商品
    private boolean checkGoodsSupplier;

    public boolean isCheckGoodsSupplier() {
        return checkGoodsSupplier;
    }

    public void setCheckGoodsSupplier(boolean checkGoodsSupplier) {
        this.checkGoodsSupplier = checkGoodsSupplier;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public int getPosiType() {
        return posiType;
    }

    public void setPosiType(int posiType) {
        this.posiType = posiType;
    }


    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public double getOutOfNumber() {
        return outOfNumber;
    }

    public void setOutOfNumber(double outOfNumber) {
        this.outOfNumber = outOfNumber;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    @Override
    public String getGoodsName() {
        return goodsName;
    }

    @Override
    public String getGoodsSpec() {
        return skuName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Double getAvailableStock() {
        return stock;
    }

    public void setAvailableStock(Double stock) {
        this.stock = stock;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    @Override
    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ImageBean imgUrl) {
        this.imgUrl = imgUrl;
    }


    public List<BatchBean> getBatchList() {
        // When CollectionUtil.isEmpty reports the field empty, a new list is returned and not
        // stored, so items added to that returned list are not kept on the bean.
        if (CollectionUtil.isEmpty(batchList)) {
            return new ArrayList<>();
        }
        return batchList;
    }

    public void setBatchList(List<BatchBean> batchList) {
        this.batchList = batchList;
    }


    public String getUnitAssistShow() {
        return unitAssistShow;
    }

    public void setUnitAssistShow(String unitAssistShow) {
        this.unitAssistShow = unitAssistShow;
    }

    public String getIsBatchManagement() {
        return isBatchManagement;
    }

    public void setIsBatchManagement(String isBatchManagement) {
        this.isBatchManagement = isBatchManagement;
    }

    public String getIsSerailManagement() {
        return isSerailManagement;
    }

    public void setIsSerailManagement(String isSerailManagement) {
        this.isSerailManagement = isSerailManagement;
    }


    public List<String> getSnList() {
        // A null field gives a fresh empty list that is not stored back; adding to it does not
        // change the bean, so use setSnList to attach serials.
        return snList == null ? new ArrayList<>() : snList;
    }

    public void setSnList(List<String> snList) {
        this.snList = snList;
    }

    public Integer getIsFreeze() {
        return isFreeze;
    }

    public void setIsFreeze(Integer isFreeze) {
        this.isFreeze = isFreeze;
    }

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

}
