/*
 * Holds one goods line during quality inspection: Gson fills it from JSON, the screen records
 * passed (qcOk) and failed (qcNg) counts, serials and positions on it, and its values are then
 * read back out. Several fields take a different JSON key via @SerializedName, so renaming those
 * Java fields keeps the mapping while dropping an annotation would change the key. Numeric getters
 * return primitive double from nullable Double fields through DoubleUtil.value, and getPosiType
 * maps a missing type to -1. Equality and hashing key on skuId, with stockType also compared in
 * equals, so the bean can be matched in lists and sets by SKU.
 */
package com.example.distribution.qc.bean;

import com.google.gson.annotations.SerializedName;

import df.jky.pda.common.bean.IAssistBarcodeAndUnitCountRate;
import df.jky.pda.common.bean.IBatch;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.DoubleUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsBean extends IBatch implements IAssistBarcodeAndUnitCountRate
{

    /**
     * Filled from the JSON key "detailId", not "id".
     */
    @SerializedName("detailId")
    private Long id;

    private Long stockinId;

    private String stockinNo;

    /**
     * Kept as a String, while QcPosBean and SaveQcBean hold receiveDetailId as Long, so copying it
     * across needs a conversion.
     */
    private String receiveDetailId;

    private String goodsNo;

    private String skuId;

    private String goodsName;

    private String skuName;

    private String unitName;

    private String skuBarcode;

    private String batchNo;

    /**
     * Filled from the JSON key "unQcAmount"; the field stays null when that key is absent.
     */
    @SerializedName("unQcAmount")
    private Double qcAmount;

    private ImageBean imgUrl;
    private PositionBean defectivePosition;

    /**
     * Nullable boxed counts; their getters hand back primitive double via DoubleUtil.value instead
     * of the stored object.
     */
    private Double pickedNum;
    private Double qcOk;
    private Double qcNg;


    /**
     * JSON keys "positionId" and "positionName" map to these fields; the id is a String here but a
     * Long in PositionBean.
     */
    @SerializedName("positionId")
    private String positionsId;
    @SerializedName("positionName")
    private String positionsName;

    private String mainBarcode;

    /**
     * Filled from the JSON key "isBatch" and kept as the raw String, not converted to a boolean.
     */
    @SerializedName("isBatch")
    private String isBatchManager;

    /**
     * Null when not supplied; getPosiType then reports -1.
     */
    private Integer posiType;


    /**
     * Both lists may be null after deserialization; their getters create an empty list on first
     * access.
     */
    private List<SerialAndSerial2Bean> snList;
    private List<SnQcResultBean> snQcList;

    /**
     * A bean built with new starts locked, not beyond and not scanned.
     */
    private boolean isLocked = true;
    private boolean isBeyond = false;
    private boolean barcodeScanned = false;


    private List<ReceiveGoods.UnitInfo> unitList;
    private String selectUnit;

    public String getReceiveDetailId() {
        return receiveDetailId;
    }

    public void setReceiveDetailId(String receiveDetailId) {
        this.receiveDetailId = receiveDetailId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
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

    @Override
    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    public double getQcAmount() {
        return DoubleUtil.value(qcAmount);
    }

    public void setQcAmount(Double qcAmount) {
        this.qcAmount = qcAmount;
    }

    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ImageBean imgUrl) {
        this.imgUrl = imgUrl;
    }

    public double getPickedNum() {
        return DoubleUtil.value(pickedNum);
    }

    public void setPickedNum(Double pickedNum) {
        this.pickedNum = pickedNum;
    }

    public double getQcOk() {
        return DoubleUtil.value(qcOk);
    }

    public void setQcOk(Double qcOk) {
        this.qcOk = qcOk;
    }

    public double getQcNg() {
        return DoubleUtil.value(qcNg);
    }

    public void setQcNg(Double qcNg) {
        this.qcNg = qcNg;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public boolean isBeyond() {
        return isBeyond;
    }

    public void setBeyond(boolean beyond) {
        isBeyond = beyond;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStockinId() {
        return stockinId;
    }

    public void setStockinId(Long stockinId) {
        this.stockinId = stockinId;
    }

    public String getStockinNo() {
        return stockinNo;
    }

    public void setStockinNo(String stockinNo) {
        this.stockinNo = stockinNo;
    }

    /**
     * Unboxes posiType, returning -1 when it is null so callers get a plain int; a stored 0 stays
     * 0.
     */
    public int getPosiType() {
        if (posiType == null) return -1;
        return posiType;
    }

    public void setPosiType(Integer posiType) {
        this.posiType = posiType;
    }

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    /**
     * Two beans match when they are of exactly the same class, share stockType and have equal
     * non-null skuId; e.g. skuId "A" with stockType 1 differs from skuId "A" with stockType 0. A
     * bean whose skuId is null equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GoodsBean that = (GoodsBean) o;

        return this.stockType == that.getStockType() && skuId != null && skuId.equals(that.getSkuId());
    }

    /**
     * Hashes skuId alone, so beans equal under equals always share a hash; the two stockType
     * variants of one SKU collide but stay distinct.
     */
    @Override
    public int hashCode() {
        return skuId == null ? 0 : skuId.hashCode();
    }

    public String getIsBatchManager() {
        return isBatchManager;
    }

    public void setIsBatchManager(String isBatchManager) {
        this.isBatchManager = isBatchManager;
    }

    /**
     * Creates and stores an empty list when none is set and returns the stored list itself, so
     * items added to the result stay on the bean.
     */
    public List<SnQcResultBean> getSnQcList() {
        if (snQcList == null) {
            snQcList = new ArrayList<>();
        }
        return snQcList;
    }

    public void setSnQcList(List<SnQcResultBean> snQcList) {
        this.snQcList = snQcList;
    }

    /**
     * Same lazy creation as getSnQcList; after setSnList(null) the next call installs a fresh
     * empty list.
     */
    public List<SerialAndSerial2Bean> getSnList() {
        if (snList == null) {
            snList = new ArrayList<>();
        }
        return snList;
    }

    public void setSnList(List<SerialAndSerial2Bean> snList) {
        this.snList = snList;
    }

    public boolean isBarcodeScanned() {
        return barcodeScanned;
    }

    public void setBarcodeScanned(boolean barcodeScanned) {
        this.barcodeScanned = barcodeScanned;
    }

    /**
     * Read by equals and isMarketGoods; defaults to 0 when never set.
     */
    private int stockType;    // 1 集市货品   0 正常码单

    public int getStockType() {
        return stockType;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    /**
     * True only for stockType 1; every other value, including the default 0, counts as not market
     * goods.
     */
    public boolean isMarketGoods() {
        return stockType == 1;
    }

    public PositionBean getDefectivePosition() {
        return defectivePosition;
    }

    public void setDefectivePosition(PositionBean defectivePosition) {
        this.defectivePosition = defectivePosition;
    }

    /**
     * Returns the stored list as is, which may be null; unlike the serial lists it is not created
     * on demand.
     */
    @Override
    public List<ReceiveGoods.UnitInfo> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<ReceiveGoods.UnitInfo> unitList) {
        this.unitList = unitList;
    }

    /**
     * selectUnit is independent of unitList; nothing here checks that it names an entry in that
     * list.
     */
    public String getSelectUnit() {
        return selectUnit;
    }

    public void setSelectUnit(String selectUnit) {
        this.selectUnit = selectUnit;
    }
}
