/*
 * Describes one goods row offered for stock transfer: SKU identity and display fields, a source
 * and a recommended position, a transfer type, storage-unit fields and the batches available for
 * it. Unlike the chosen-goods bean it has no lock flag or chosen-serial list. Instead it carries a
 * lazily created batch list. Equality and hashing use only skuId, the same rule as the
 * chosen-goods bean. Because getClass must match, an instance of this class is never equal to an
 * AllocateChoosedGoodsBean, even when the two share a skuId.
 */
package com.example.distribution.stockallocate.bean;

import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.router.bean.AssistUnitBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AllocateGoodsBean extends AssistUnitBean {
    /**
     * 商品编号
     */
    private String goodsNo;
    /**
     * 名称
     */
    private String goodsName;
    /**
     * 计量单位
     */
    private String unitName;
    /**
     * 可用库存
     */
    private Double availableStock;
    /**
     * 商品名称
     */
    private String skuName;
    /**
     * 规格编码
     */
    private String mainBarcode;
    /*商品ID*/
    private String skuId;
    /**
     * 条形码
     */
    private String skuBarcode;
    /**
     * 商品图片
     */
    private ImageBean imgUrl;
    /**
     * 是否批次商品 1是；0否
     */
    private String isBatchManagement;
    /**
     * 是否串号商品 1是；0否
     */
    private String isSerailManagement;

    /**
     * 商品批次
     */
    private List<BatchBean> batchList;

    /**
     * 经过各种条件筛选得到的选中数量
     */
    private double chooseCount;
    /**
     * 系统中存在原来的sn
     */
    private final ArrayList<String> snList = new ArrayList<>();

    /**
     * 来源货位Id
     */
    private String positionsId;

    /**
     * 商品Id
     */
    private Long goodsId;
    /**
     * 来源货位
     */
    private String positionsName;
    /**
     * 推荐货位
     */
    private String recommendPositionName;
    /**
     * Paired with recommendPositionName, but the two are set independently; nothing here keeps
     * them consistent.
     */
    private String recommendPositionId;
    /**
     * 类型  1：货位调拨 2：批次调拨
     */
    private String type;
    /**
     * 批次
     */
    private String batchNo;


    /**
     * Stored by reference through the setter and may be null; unlike batchList it is not created
     * on demand.
     */
    private List<ReceiveGoods.UnitInfo> unitList;
    /**
     * 商品对应的填存单位
     */
    private String storageUnit;

    /**
     * 选择的填存单位
     */
    private String selectStorageUnit;

    /**
     * 商品对应货位的填存单位
     */
    private String positionStorageUnit;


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

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public Double getAvailableStock() {
        return availableStock;
    }

    public void setAvailableStock(Double availableStock) {
        this.availableStock = availableStock;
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

    /**
     * Never returns null. When no list is set it creates an empty ArrayList and keeps it, so
     * elements added through the returned list stay in this bean. A later setBatchList replaces
     * it, and a null set there is swapped for a fresh empty list on the next call.
     */
    public List<BatchBean> getBatchList() {
        if (batchList == null) {
            batchList = new ArrayList<>();
        }
        return batchList;
    }

    public void setBatchList(List<BatchBean> batchList) {
        this.batchList = batchList;
    }

    /**
     * Primitive double, so it defaults to 0.0 rather than null.
     */
    public double getChooseCount() {
        return chooseCount;
    }

    public void setChooseCount(double chooseCount) {
        this.chooseCount = chooseCount;
    }

    /**
     * The live final list; callers change it in place because there is no setter.
     */
    public ArrayList<String> getSnList() {
        return snList;
    }

    /**
     * Needs exactly this class and an equal non-null skuId. A null skuId makes the instance equal
     * only to itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AllocateGoodsBean that = (AllocateGoodsBean) o;
        return skuId != null && skuId.equals(that.skuId);
    }

    /**
     * Yields 31 plus skuId's hash, or 31 for a null skuId, in line with equals.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{skuId});
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    public String getRecommendPositionName() {
        return recommendPositionName;
    }

    public void setRecommendPositionName(String recommendPositionName) {
        this.recommendPositionName = recommendPositionName;
    }

    public String getRecommendPositionId() {
        return recommendPositionId;
    }

    public void setRecommendPositionId(String recommendPositionId) {
        this.recommendPositionId = recommendPositionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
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
}
