/*
 * Holds one chosen goods line for a stock transfer: SKU identity and display fields, the source
 * position, the batch, a chosen quantity and two serial-number lists, on top of whatever
 * AssistUnitBean carries. Equality and hashing look only at skuId, so two lines for the same SKU
 * from different positions or batches count as the same element in sets and maps. getName turns
 * the position and batch into a text label for IItemName consumers. Both serial lists are final
 * and have no setters, so callers fill and clear them through the getters.
 */
package com.example.distribution.stockallocate.bean;

import android.text.TextUtils;

import df.jky.pda.common.bean.IItemName;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.router.bean.AssistUnitBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 类描述: 选中商品（库存调拨）
 */
public class AllocateChoosedGoodsBean extends AssistUnitBean implements IItemName {

    /**
     * 商品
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
     * 经过各种条件筛选得到的选中数量
     */
    private double chooseCount;
    /**
     * 存储选中的sn
     */
    private final ArrayList<String> choosedSnList = new ArrayList<>();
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
     * 来源货位Name
     */
    private String positionsName;
    /**
     * 推荐货位Name
     */
    private String recommendPositionName;
    /**
     * 批次
     */
    private String batchNo;

    /**
     * Set to true by the constructor, so every new instance starts locked until setLock(false) is
     * called.
     */
    private boolean lock;

    /**
     * Not used by equals or hashCode, which rely on skuId alone.
     */
    private String uniqueKey;


    /**
     * The setter stores the given list reference as is, and the getter returns it unchanged, so
     * this may be null until set.
     */
    private List<ReceiveGoods.UnitInfo> unitList;

    /**
     * Kept separately from storageUnit below; neither is read by any logic in this class.
     */
    private String selectStorageUnit;

    /**
     * 商品对应货位的填存单位
     */
    private String storageUnit;


    /**
     * The only constructor; the rest of the fields start at Java defaults: null, and 0.0 for
     * chooseCount.
     */
    public AllocateChoosedGoodsBean() {
        lock = true;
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
     * Primitive, so it reads 0.0 when never set, never null.
     */
    public double getChooseCount() {
        return chooseCount;
    }

    public void setChooseCount(double chooseCount) {
        this.chooseCount = chooseCount;
    }

    /**
     * Returns the live final list, not a copy; adding or clearing through it changes this bean's
     * state.
     */
    public ArrayList<String> getChoosedSnList() {
        return choosedSnList;
    }

    /**
     * Same as the chosen list: the live final list, changed in place by callers.
     */
    public ArrayList<String> getSnList() {
        return snList;
    }

    /**
     * True only when both objects are exactly this class and share a non-null skuId. An instance
     * whose skuId is null equals only itself, through the identity check. Position, batch,
     * quantity and serials are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AllocateChoosedGoodsBean that = (AllocateChoosedGoodsBean) o;
        return skuId != null && skuId.equals(that.skuId);
    }

    /**
     * Arrays.hashCode of a one-element array gives 31 plus skuId's hash, or 31 when skuId is null.
     * That matches equals, since equal objects share the same skuId.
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

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    /**
     * Parts are added only when non-empty. Position "A-01" with batch "B7" gives
     * "调出货位:A-01\n批次:B7". Position alone leaves a trailing newline, batch alone gives "批次:B7", and
     * neither gives "".
     */
    @Override
    public String getName() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(positionsName)) {
            builder.append("调出货位:");
            builder.append(positionsName);
            builder.append("\n");
        }
        if (!TextUtils.isEmpty(batchNo)) {
            builder.append("批次:");
            builder.append(batchNo);
        }
        return builder.toString();
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }


    public List<ReceiveGoods.UnitInfo> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<ReceiveGoods.UnitInfo> unitList) {
        this.unitList = unitList;
    }

    public String getSelectStorageUnit() {
        return selectStorageUnit;
    }

    public void setSelectStorageUnit(String selectStorageUnit) {
        this.selectStorageUnit = selectStorageUnit;
    }

    public String getStorageUnit() {
        return storageUnit;
    }

    public void setStorageUnit(String storageUnit) {
        this.storageUnit = storageUnit;
    }
}
