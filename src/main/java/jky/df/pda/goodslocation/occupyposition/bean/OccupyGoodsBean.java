/*
 * Goods row model used by both occupy modes and by OccupyAdapter. It holds server fields filled
 * through Gson, with alternate JSON names accepted for spec name and barcode and batchNo mapped to
 * rawBatchNo. It also holds client-side state: the scanned batch list, the selected storage unit
 * and the item type that picks the row layout. equals and hashCode use only specId, so list
 * lookups treat two items of the same spec as one row, whatever their batch or owner.
 */
package jky.df.pda.goodslocation.occupyposition.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import df.jky.pda.common.bean.IBatch;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.movestock.bean.BatchBean;

/**
 * 这个类就可以作为逐件占用或者分批占用的商品bean
 */
public class OccupyGoodsBean extends IBatch implements MultiItemEntity {
    /**
     * OccupyAdapter maps these two values to the goods and divider layouts.
     */
    public static final int ITEM_TYPE_GOODS = 0;
    public static final int ITEM_TYPE_DIVIDER = 1;

    /**
     * The adapter treats a positive id as already occupied (release button, stock shown); the
     * default 0 means a row that is not yet committed (delete button).
     */
    private int id;
    private String goodsNo;
    private String goodsName;
    private String specId;
    /**
     * Gson fills this field from either "specName" or "skuName", and writes it back out as
     * "specName".
     */
    @SerializedName(value = "specName", alternate = "skuName")
    private String specName;
    /**
     * Gson reads either "barcode" or "skuBarcode" into this field.
     */
    @SerializedName(value = "barcode", alternate = {"skuBarcode"})
    private String barcode;

    private String ownerId;
    private String ownerName;
    private String unit;
    private String mainBarcode;
    /**
     * 批次标识
     */
    private String isBatch;
    /**
     * 商品所在库位的库存
     */
    private double stock;
    /**
     * 占用库存
     */
    private double occupyStock;
    /**
     * 批次信息列表
     */
    private List<BatchBean> batchInfoList;

    /**
     * 扫描到的该商品批次号信息
     */
    private final List<BatchBean> choosedBatchInfoList = new ArrayList<>();
    /**
     * 条目类型
     */
    private int itemType = OccupyGoodsBean.ITEM_TYPE_GOODS;

    /**
     * The adapter turns this into an image URL through ImageBeanUtil and passes it to
     * ShowImageActivity on tap.
     */
    private ImageBean imgUrl;
    /**
     * 是否效期管理
     */
    private int isPeriodManage;

    /**
     * 保质期
     */
    private String shelfLife;

    /**
     * 保质期单位
     */
    private String shelfLiftUnit;


    /**
     * 原始批次号
     */
    @SerializedName("batchNo")
    private String rawBatchNo;

    /**
     * 单位列表
     */
    private List<ReceiveGoods.UnitInfo> unitList;

    /**
     * 选中的上架单位
     */
    private String selectStorageUnit;

    /**
     * With this constructor, field initializers run, so itemType starts as goods and the scanned
     * batch list starts empty.
     */
    public OccupyGoodsBean() {
    }

    /**
     * This constructor does not set id, stock or rawBatchNo, so the row starts with id 0 and the
     * adapter shows it with a delete button and no stock.
     */
    public OccupyGoodsBean(ImageBean imgUrl, String goodsNo, String goodsName, String specId, String specName, String barcode, String ownerId, String ownerName, String unit, String mainBarcode, String isBatch, int isPeriodManage, String shelfLife, String shelfLiftUnit) {
        this.imgUrl = imgUrl;
        this.goodsNo = goodsNo;
        this.goodsName = goodsName;
        this.specId = specId;
        this.specName = specName;
        this.barcode = barcode;
        this.ownerId = ownerId;
        this.ownerName = ownerName;
        this.unit = unit;
        this.mainBarcode = mainBarcode;
        this.isBatch = isBatch;
        this.isPeriodManage = isPeriodManage;
        this.shelfLife = shelfLife;
        this.shelfLiftUnit = shelfLiftUnit;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getSpecId() {
        return specId;
    }

    public void setSpecId(String specId) {
        this.specId = specId;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    @Override
    public String getBatchNo() {
        return rawBatchNo;
    }

    @Override
    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }


    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    public double getOccupyStock() {
        return occupyStock;
    }

    public void setOccupyStock(double occupyStock) {
        this.occupyStock = occupyStock;
    }

    public List<BatchBean> getBatchInfoList() {
        return batchInfoList;
    }

    public void setBatchInfoList(List<BatchBean> batchInfoList) {
        this.batchInfoList = batchInfoList;
    }


    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ImageBean imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OccupyGoodsBean that = (OccupyGoodsBean) o;
        return specId != null && specId.equals(that.specId);
    }

    @Override
    public int hashCode() {
        // A null specId hashes to 0, which stays consistent with equals because such items only
        // equal themselves.
        return specId != null ? specId.hashCode() : 0;
    }

    public String getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(String isBatch) {
        this.isBatch = isBatch;
    }

    /**
     * This returns the live list with no setter, so callers record scanned batches by adding to it
     * directly.
     */
    public List<BatchBean> getChoosedBatchInfoList() {
        return choosedBatchInfoList;
    }

    public int getIsPeriodManage() {
        return isPeriodManage;
    }

    public void setIsPeriodManage(int isPeriodManage) {
        this.isPeriodManage = isPeriodManage;
    }

    public String getShelfLife() {
        return shelfLife;
    }

    public void setShelfLife(String shelfLife) {
        this.shelfLife = shelfLife;
    }

    public String getShelfLiftUnit() {
        return shelfLiftUnit;
    }

    public void setShelfLiftUnit(String shelfLiftUnit) {
        this.shelfLiftUnit = shelfLiftUnit;
    }

    public String getRawBatchNo() {
        return rawBatchNo;
    }

    public void setRawBatchNo(String rawBatchNo) {
        this.rawBatchNo = rawBatchNo;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Setting this to ITEM_TYPE_DIVIDER makes the adapter draw an empty divider row instead of
     * goods.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<ReceiveGoods.UnitInfo> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<ReceiveGoods.UnitInfo> unitList) {
        this.unitList = unitList;
    }

    /**
     * The adapter shows this value in the storage-unit area of the row.
     */
    public String getSelectStorageUnit() {
        return selectStorageUnit;
    }

    public void setSelectStorageUnit(String selectStorageUnit) {
        this.selectStorageUnit = selectStorageUnit;
    }
}
