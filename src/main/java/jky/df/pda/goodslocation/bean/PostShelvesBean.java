/*
 * Carries one item's put-away data (amount, batch, SKU, the management unit before and after, the
 * name and serial details), filled through a constructor or setters.
 */
package jky.df.pda.goodslocation.bean;

import df.jky.pda.common.bean.SerialAndSerial2Bean;

import java.util.List;

public class PostShelvesBean {

    /**
     * The amount is kept as a string, so parsing is left to whoever reads it.
     */
    private String onshelfAmount; // 上架数量
    private String batchNo; // 商品批次
    private String skuId; // 商品skuId
    private String storageUnit; // 管理单位
    private String oldStorageUnit; // 原管理单位
    private String goodsName; // 商品名称
    /**
     * snDetailList starts null, and getSnDetailList returns it as is.
     */
    private List<SerialAndSerial2Bean> snDetailList; // 商品sn

    /**
     * Leaves every field null until the setters fill them.
     */
    public PostShelvesBean() {
    }


    /**
     * Fills only the amount, batch and SKU; storageUnit, oldStorageUnit, goodsName and
     * snDetailList stay null.
     */
    public PostShelvesBean(String onshelfAmount, String batchNo, String skuId) {
        this.onshelfAmount = onshelfAmount;
        this.batchNo = batchNo;
        this.skuId = skuId;
    }

    public String getOnshelfAmount() {
        return onshelfAmount;
    }

    public void setOnshelfAmount(String onshelfAmount) {
        this.onshelfAmount = onshelfAmount;
    }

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

    public String getStorageUnit() {
        return storageUnit;
    }

    public void setStorageUnit(String storageUnit) {
        this.storageUnit = storageUnit;
    }

    public String getOldStorageUnit() {
        return oldStorageUnit;
    }

    public void setOldStorageUnit(String oldStorageUnit) {
        this.oldStorageUnit = oldStorageUnit;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public List<SerialAndSerial2Bean> getSnDetailList() {
        return snDetailList;
    }

    public void setSnDetailList(List<SerialAndSerial2Bean> snDetailList) {
        this.snDetailList = snDetailList;
    }
}
