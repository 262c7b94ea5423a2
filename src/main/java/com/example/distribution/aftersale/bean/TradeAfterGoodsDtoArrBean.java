/*
 * Describes one returned goods line of an after-sale order, carrying both the data received for it
 * and working state set while it is handled (chosen counts, chosen serials, and the scanned,
 * processed and modified flags). Gson annotations map the JSON keys "specId" or "skuId" and
 * "remark" onto fields; the rest are plain accessors. Several getters fill in defaults: missing
 * certification reads as 1, missing fromFit as 0, and the storage unit falls back to the base unit
 * and is written back. Lines compare equal by specId, so lists and hash sets treat two lines with
 * the same spec as one. The chosen-serial, return-detail and label lists are created once and
 * changed in place.
 */
package com.example.distribution.aftersale.bean;

import android.text.TextUtils;

import com.example.distribution.aftersale.summary.bean.SummaryReturnDetailBean;
import com.example.distribution.bean.IQuantityConversion;
import com.example.distribution.widget.PaneDistBean;
import com.google.gson.annotations.SerializedName;

import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.router.bean.AssistUnitBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The interface methods overridden here are getUnit, getTargetUnit and getUnitList; the target
 * unit is storageUnit with unit as its fallback.
 */
public class TradeAfterGoodsDtoArrBean extends AssistUnitBean implements IQuantityConversion {

    private Long id;
    private String type;
    private String goodsId;
    private String goodsNo;
    private String goodsName;
    /**
     * Gson reads this field from a JSON key named either "specId" or "skuId" and writes it back as
     * "specId"; if both keys appear, the one read last wins. It is also the only key used by
     * equals and hashCode.
     */
    @SerializedName(value = "specId", alternate = "skuId")
    private String specId;
    private String specName;
    private String unit;
    /**
     * returnCount and the chosen counts are doubles, so they can hold fractional quantities and
     * exact equality tests on them are subject to floating-point rounding.
     */
    private double returnCount;
    /**
     * Starts at 1 for a new object; if set to null, getIsCertified still reports 1.
     */
    private Integer isCertified = 1;
    private String mainBarcode;
    private String barcode;
    private String isBatch;
    private double choosedCount = 0;
    /**
     * A separate copy that changes only through its own setter; nothing in this class keeps it in
     * step with choosedCount.
     */
    private double oldChoosedCount = 0;
    private String isSn;

    private ImageBean imgUrl;

    private String tradeAfterId;
    private String tradeAfterNo;
    private String stockinDetailId;
    private String ownerId;
    private String ownerName;
    /**
     * Starts empty rather than null, and getBatchInfoList recreates and stores an empty list if a
     * setter or deserialization cleared it.
     */
    private List<BatchBean> batchInfoList = new ArrayList<>();

    /**
     * May be null; getSnList then hands out a throwaway empty list.
     */
    private ArrayList<SerialAndSerial2Bean> snList;

    /**
     * Final with no setter: the same list lives as long as the object, so callers add or remove
     * chosen serials on the list returned by getChooseSnList.
     */
    private final ArrayList<SerialAndSerial2Bean> chooseSnList = new ArrayList<>();

    private double tempBatchCount;

    private int isPeriodManage;
    private String shelfLife;
    private String shelfLiftUnit;
    private String subTradeId;

    private Integer fromFit;

    private String recommandHw;

    private String recommandHwId;
    private int isPackageInfo;
    private String productionDepart;

    private String approvalNo;
    /**
     * Starts at 0, but after setIsNewAdd(null) getIsNewAdd returns null, so unboxing it needs a
     * null check.
     */
    private Integer isNewAdd = 0;

    /**
     * barcodeScanned and hasProcessed start false and change only through their setters; this
     * class reads neither.
     */
    private boolean barcodeScanned = false;

    private String noticeNo;
    private String tradeNo;// 订单号
    private String logisticNo;// 物流单号

    private String positionsId;// 库位ID
    private String positionsName;// 库位名称

    private List<PaneDistBean> detailList;

    private boolean hasProcessed = false;
    private boolean hasShowMorePick = false; // 标记是否已展示更多选项

    /**
     * returnDetailList and labelList are final like chooseSnList: each is reached only through its
     * getter and changed in place.
     */
    private final List<SummaryReturnDetailBean> returnDetailList = new ArrayList<>();
    private final List<LabelBean> labelList = new ArrayList<>();
    private int isShipperFlag;

    private String receivePositionsId;
    private String receivePositionsName;

    private String storageUnit;
    private String selectStorageUnit;

    /**
     * May be null; getUnitList returns it unchanged, with no fallback like the one the
     * storage-unit getters apply.
     */
    private List<ReceiveGoods.UnitInfo> unitList;

    private String selectUnit;
    private String positionStorageUnit;
    /**
     * Gson reads and writes this field under the JSON key "remark", so the Java name and the wire
     * name differ.
     */
    @SerializedName("remark")
    private String goodsRemarks; // 商品备注信息

    /**
     * Plain flag, false by default; nothing in this class sets it, so callers decide when a line
     * counts as modified.
     */
    private boolean modified;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    @Override
    public String getUnit() {
        return unit;
    }

    /**
     * Fallback example: with unit "box" and storageUnit null or "", the first call stores "box" in
     * storageUnit and returns it. Because the value is written back, a later setUnit("pcs") does
     * not change what this returns; setStorageUnit is needed for that. getStorageUnit follows the
     * same rule.
     */
    @Override
    public String getTargetUnit() {
        if (TextUtils.isEmpty(storageUnit)) storageUnit = unit;
        return storageUnit;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getReturnCount() {
        return returnCount;
    }

    public void setReturnCount(double returnCount) {
        this.returnCount = returnCount;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(String isBatch) {
        this.isBatch = isBatch;
    }

    public double getChoosedCount() {
        return choosedCount;
    }

    public void setChoosedCount(double choosedCount) {
        this.choosedCount = choosedCount;
    }

    public double getOldChoosedCount() {
        return oldChoosedCount;
    }

    public void setOldChoosedCount(double oldChoosedCount) {
        this.oldChoosedCount = oldChoosedCount;
    }

    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ImageBean imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIsSn() {
        return isSn;
    }

    public void setIsSn(String isSn) {
        this.isSn = isSn;
    }

    public List<BatchBean> getBatchInfoList() {
        if (batchInfoList == null) batchInfoList = new ArrayList<>();
        return batchInfoList;
    }

    public void setBatchInfoList(List<BatchBean> batchInfoList) {
        this.batchInfoList = batchInfoList;
    }

    /**
     * Two lines are equal only when this specId is non-null and equals the other's specId;
     * batches, positions and counts are ignored. A line with a null specId equals nothing but
     * itself, so list lookups for it work only by the same reference.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof TradeAfterGoodsDtoArrBean) {
            TradeAfterGoodsDtoArrBean item = (TradeAfterGoodsDtoArrBean) o;
            return specId != null && specId.equals(item.getSpecId());
        }
        return false;
    }

    /**
     * Matches equals: specId's hash when present, identity hash otherwise. Changing specId while
     * the object sits in a HashSet or as a HashMap key moves its hash, and the collection will no
     * longer find it.
     */
    @Override
    public int hashCode() {
        return specId != null ? specId.hashCode() : System.identityHashCode(this);
    }

    public ArrayList<SerialAndSerial2Bean> getSnList() {
        // Returns a fresh empty list without storing it when snList is null, so serials added to
        // that result are dropped; call setSnList to keep them.
        if (snList == null) return new ArrayList<>();
        return snList;
    }

    public void setSnList(ArrayList<SerialAndSerial2Bean> snList) {
        this.snList = snList;
    }

    public ArrayList<SerialAndSerial2Bean> getChooseSnList() {
        return chooseSnList;
    }

    public String getTradeAfterId() {
        return tradeAfterId;
    }

    public void setTradeAfterId(String tradeAfterId) {
        this.tradeAfterId = tradeAfterId;
    }

    public String getTradeAfterNo() {
        return tradeAfterNo;
    }

    public void setTradeAfterNo(String tradeAfterNo) {
        this.tradeAfterNo = tradeAfterNo;
    }

    public String getStockinDetailId() {
        return stockinDetailId;
    }

    public void setStockinDetailId(String stockinDetailId) {
        this.stockinDetailId = stockinDetailId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Null is reported as 1, the same value the field starts with.
     */
    public Integer getIsCertified() {
        if (isCertified == null) {
            return 1;
        }
        return isCertified;
    }

    public void setIsCertified(Integer isCertified) {
        this.isCertified = isCertified;
    }

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public double getTempBatchCount() {
        return tempBatchCount;
    }

    public void setTempBatchCount(double tempBatchCount) {
        this.tempBatchCount = tempBatchCount;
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

    /**
     * Null reads as 0, so callers can unbox without a check.
     */
    public Integer getFromFit() {
        return fromFit == null ? 0 : fromFit;
    }

    public void setFromFit(Integer fromFit) {
        this.fromFit = fromFit;
    }

    public String getRecommandHw() {
        return recommandHw;
    }

    public void setRecommandHw(String recommandHw) {
        this.recommandHw = recommandHw;
    }

    public String getRecommandHwId() {
        return recommandHwId;
    }

    public void setRecommandHwId(String recommandHwId) {
        this.recommandHwId = recommandHwId;
    }

    public int getIsPackageInfo() {
        return isPackageInfo;
    }

    public void setIsPackageInfo(int isPackageInfo) {
        this.isPackageInfo = isPackageInfo;
    }

    public String getSubTradeId() {
        return subTradeId;
    }

    public void setSubTradeId(String subTradeId) {
        this.subTradeId = subTradeId;
    }

    public String getProductionDepart() {
        return productionDepart;
    }

    public void setProductionDepart(String productionDepart) {
        this.productionDepart = productionDepart;
    }

    public String getApprovalNo() {
        return approvalNo;
    }

    public void setApprovalNo(String approvalNo) {
        this.approvalNo = approvalNo;
    }


    public Integer getIsNewAdd() {
        return isNewAdd;
    }

    public void setIsNewAdd(Integer isNewAdd) {
        this.isNewAdd = isNewAdd;
    }


    public boolean isBarcodeScanned() {
        return barcodeScanned;
    }

    public void setBarcodeScanned(boolean barcodeScanned) {
        this.barcodeScanned = barcodeScanned;
    }

    public String getNoticeNo() {
        return noticeNo;
    }

    public void setNoticeNo(String noticeNo) {
        this.noticeNo = noticeNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getLogisticNo() {
        return logisticNo;
    }

    public void setLogisticNo(String logisticNo) {
        this.logisticNo = logisticNo;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    public List<PaneDistBean> getDetailList() {
        // Unlike getSnList, the empty list created here is stored, so items added to the result
        // stay in the object.
        if (detailList == null) {
            detailList = new ArrayList<>();
        }
        return detailList;
    }

    public void setDetailList(List<PaneDistBean> detailList) {
        this.detailList = detailList;
    }

    public List<SummaryReturnDetailBean> getReturnDetailList() {
        return returnDetailList;
    }

    public String getStorageUnit() {
        // Same fallback as getTargetUnit: an empty storageUnit takes unit's value and keeps it.
        if (TextUtils.isEmpty(storageUnit)) storageUnit = unit;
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

    @Override
    public List<ReceiveGoods.UnitInfo> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<ReceiveGoods.UnitInfo> unitList) {
        this.unitList = unitList;
    }

    public String getSelectUnit() {
        return selectUnit;
    }

    public void setSelectUnit(String selectUnit) {
        this.selectUnit = selectUnit;
    }

    public String getPositionStorageUnit() {
        return positionStorageUnit;
    }

    public void setPositionStorageUnit(String positionStorageUnit) {
        this.positionStorageUnit = positionStorageUnit;
    }

    public String getGoodsRemarks() {
        return goodsRemarks;
    }

    public void setGoodsRemarks(String goodsRemarks) {
        this.goodsRemarks = goodsRemarks;
    }

    public boolean isHasProcessed() {
        return hasProcessed;
    }

    public void setHasProcessed(boolean hasProcessed) {
        this.hasProcessed = hasProcessed;
    }

    public boolean isHasShowMorePick() {
        return hasShowMorePick;
    }

    public void setHasShowMorePick(boolean hasShowMorePick) {
        this.hasShowMorePick = hasShowMorePick;
    }

    public List<LabelBean> getLabelList() {
        return labelList;
    }

    public int getIsShipperFlag() {
        return isShipperFlag;
    }

    public void setIsShipperFlag(int isShipperFlag) {
        this.isShipperFlag = isShipperFlag;
    }

    public String getReceivePositionsId() {
        return receivePositionsId;
    }

    public void setReceivePositionsId(String receivePositionsId) {
        this.receivePositionsId = receivePositionsId;
    }

    public String getReceivePositionsName() {
        return receivePositionsName;
    }

    public void setReceivePositionsName(String receivePositionsName) {
        this.receivePositionsName = receivePositionsName;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
