/*
 * One goods row on the move screens, holding its identity, batch and serial flags, barcodes,
 * units, chosen quantity, batch lists, serials and positions. getSendCount and getChooseCount
 * return 0 when the value is null. Equality needs the same specId and certification flag, while
 * the hash uses specId alone. The unbox-detail, position and chosen-serial lists are final and
 * never null. The batch lists and snInoutList may be null.
 */
package jky.df.pda.goodslocation.movestock.bean;

import com.google.gson.annotations.SerializedName;

import df.jky.pda.common.bean.IAssistBarcodeAndUnitCountRate;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.router.bean.AssistUnitBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：商品信息
 */
public class GoodsBean extends AssistUnitBean implements IAssistBarcodeAndUnitCountRate {

    private String goodsNo;
    private String goodsName;
    /**
     * Key for matching rows across lists in checkBoxSnExists; it is parsed to a long skuId in move
     * records.
     */
    private String specId;
    private String specName;
    /**
     * A value of "1" sends checkBoxSnExists down the batch-wise comparison.
     */
    private String isBatch;
    private String isSn;
    private String barcode;
    private String unit;
    private Double sendCount;

    /**
     * Feeds batch filling, sorting, isSnExists and move-record building.
     */
    private List<BatchBean> batchInfoList;
    /**
     * The batch list that checkBoxSnExists compares serials on.
     */
    private List<BatchBean> batchInfoNewList;

    /**
     * 图片
     */
    private ImageBean imgUrl;
    /**
     * 整箱box
     */
    private double boxCount;
    /**
     * 行号
     */
    private int rowNo;
    /**
     * 建议库位
     */
    private String recommendPosition;
    //选择的数量(默认是0)
    private Double chooseCount = 0.0;

    /**
     * 主条码
     */
    private String mainBarcode;
    /**
     * 货主ID
     */
    private String ownerId;
    /**
     * 货主名称
     */
    private String ownerName;
    /**
     * 是否认证
     */
    private int isCertified;
    /**
     * 标记：商品是否已扫描
     */
    private boolean barcodeScanned = false;
    /**
     * Returned by getUnitList, which implements an interface method.
     */
    private List<ReceiveGoods.UnitInfo> unitList;
    private String storageUnit;
    /**
     * Copied into each move record as its storage unit.
     */
    private String selectStorageUnit;
    private String positionStorageUnit;

    private final List<UnboxDetailBean> unboxDetails = new ArrayList<>();

    /**
     * Gson fills this field from either a "positionsId" or an "id" JSON key.
     */
    @SerializedName(alternate = "id", value = "positionsId")
    private String positionsId;
    private int posiType;
    private String positionsName;

    private final List<PositionBean> mPositionBeans = new ArrayList<>();

    /**
     * For non-batch goods, checkBoxSnExists compares these against another row's chosen serials.
     */
    private List<SerialAndSerial2Bean> snInoutList;

    /**
     * 维护已选择的唯一码
     */
    private final List<SerialAndSerial2Bean> chooseSnList = new ArrayList<>();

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

    public String getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(String isBatch) {
        this.isBatch = isBatch;
    }

    public String getIsSn() {
        return isSn;
    }

    public void setIsSn(String isSn) {
        this.isSn = isSn;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getSendCount() {
        return sendCount == null ? 0.0 : sendCount;
    }

    public void setSendCount(Double sendCount) {
        this.sendCount = sendCount;
    }

    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ImageBean imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<BatchBean> getBatchInfoList() {
        return batchInfoList;
    }

    public void setBatchInfoList(List<BatchBean> batchInfoList) {
        this.batchInfoList = batchInfoList;
    }

    /**
     * A null count, including one set through setChooseCount(null), reads as 0. This count is
     * spread over batches or used as the stock of a move record without a batch.
     */
    public double getChooseCount() {
        return chooseCount == null ? 0.0 : chooseCount;
    }

    public void setChooseCount(Double chooseCount) {
        this.chooseCount = chooseCount;
    }

    /**
     * Rows with specId "12" are equal only when their certification flags also match, so a
     * certified and an uncertified "12" differ. A null specId is equal only to the same instance.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof GoodsBean) {
            GoodsBean bean = (GoodsBean) o;
            return specId != null && specId.equals(bean.getSpecId()) && isCertified == bean.getIsCertified();
        }
        return false;
    }

    /**
     * Uses specId alone, which stays consistent with equals because equal rows share specId.
     */
    @Override
    public int hashCode() {
        return specId == null ? 0 : specId.hashCode();
    }

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    public List<BatchBean> getBatchInfoNewList() {
        return batchInfoNewList;
    }

    public void setBatchInfoNewList(List<BatchBean> batchInfoNewList) {
        this.batchInfoNewList = batchInfoNewList;
    }

    public double getBoxCount() {
        return boxCount;
    }

    public void setBoxCount(double boxCount) {
        this.boxCount = boxCount;
    }

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }

    public String getRecommendPosition() {
        return recommendPosition;
    }

    public void setRecommendPosition(String recommendPosition) {
        this.recommendPosition = recommendPosition;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getIsCertified() {
        return isCertified;
    }

    public void setIsCertified(int isCertified) {
        this.isCertified = isCertified;
    }

    public boolean isBarcodeScanned() {
        return barcodeScanned;
    }

    public void setBarcodeScanned(boolean barcodeScanned) {
        this.barcodeScanned = barcodeScanned;
    }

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

    public List<UnboxDetailBean> getUnboxDetails() {
        return unboxDetails;
    }

    public List<PositionBean> getPositionBeans() {
        return mPositionBeans;
    }

    /**
     * Returns the field's own list, so additions made by callers persist on this row.
     */
    public List<SerialAndSerial2Bean> getChooseSnList() {
        return chooseSnList;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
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

    public List<SerialAndSerial2Bean> getSnInoutList() {
        return snInoutList;
    }

    public void setSnInoutList(List<SerialAndSerial2Bean> snInoutList) {
        this.snInoutList = snInoutList;
    }
}
