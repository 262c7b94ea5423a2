/*
 * One goods line of an occupy commit: batch number string, sku id, owner id and the chosen storage
 * unit.
 */
package jky.df.pda.goodslocation.occupyposition.bean;

/**
 * 上传任务的商品Bean
 */
public class OccupyCommitGoodsBean {
    //商品批次号
    private String batchNoStr;
    //规格id
    private String skuId;
    //业主id
    private String ownerId;
    //上架单位
    private String storageUnit;

    /**
     * This leaves every field null until a setter is called.
     */
    public OccupyCommitGoodsBean() {
    }

    /**
     * This sets batch, sku and owner only; storageUnit stays null unless setStorageUnit is called
     * afterwards.
     */
    public OccupyCommitGoodsBean(String batchNoStr, String skuId, String ownerId) {
        this.batchNoStr = batchNoStr;
        this.skuId = skuId;
        this.ownerId = ownerId;
    }

    public String getBatchNoStr() {
        return batchNoStr;
    }

    public void setBatchNoStr(String batchNoStr) {
        this.batchNoStr = batchNoStr;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getStorageUnit() {
        return storageUnit;
    }

    public void setStorageUnit(String storageUnit) {
        this.storageUnit = storageUnit;
    }
}
