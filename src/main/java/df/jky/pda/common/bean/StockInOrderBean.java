/*
 * Holds one stock-in order, with its box lists and detail lines, as mutable fields, and lets the
 * whole order pass through an Android Parcel or be copied with clone. Parcelling writes no fields
 * one by one. writeToParcel turns the object into a single JSON string through GsonUtil, and
 * CREATOR reads that string back into a new StockInOrderBean. What survives the trip is whatever
 * that JSON conversion keeps. The nested StockInDetailViewsBean is one detail line that answers
 * IGoodsInfo from its own goods fields, and both classes copy themselves shallowly.
 */
package df.jky.pda.common.bean;

import df.jky.pda.common.bean.ReceiveGoods.BatchInfoBean;
import df.jky.pda.common.bean.ReceiveGoods.UnitInfo;
import android.os.Parcel;
import android.os.Parcelable;

import df.jky.pda.router.util.GsonUtil;

import java.util.List;

/**
 * Apart from accessors, the only logic is clone and the Parcelable members. Adding a field needs
 * no parcel code, as long as the JSON conversion includes the field.
 */
public class StockInOrderBean implements Parcelable, IItemName, Cloneable {
    private String applyDate;
    private String applyWarehouseId;
    private String applyWarehouseName;
    /**
     * A single order-level String, separate from the per-line snList and sn2List arrays.
     */
    private String appointedSerialNo;
    private String asnId;
    /**
     * boxIdList and boxNoList are independent lists. Nothing keeps their sizes or order matched,
     * so index i in one need not belong with index i in the other.
     */
    private List<String> boxIdList;
    private List<String> boxNoList;
    /**
     * This is a double while applyDate is a String, so the two time-like values cannot be compared
     * without converting one of them.
     */
    private double gmtCreate;
    /**
     * goodsCount and skuCount are Strings, so any arithmetic needs the caller to parse them. A
     * null or non-numeric value fails at that parse, not here.
     */
    private String goodsCount;
    private String inId;
    private String inNo;
    private String inReason;
    private String inStatus;
    private String inType;
    private String inTypeMsg;
    private String inTypeName;
    private String inWarehouseId;
    private String inWarehouseName;
    /**
     * isNoticeNo, isQcTestingNo and swapSerialNo are primitive ints that read 0 when never set, so
     * an unset value cannot be told apart from an explicit 0.
     */
    private int isNoticeNo;
    private int isQcTestingNo;
    private String logisticNo;
    private String memo;
    private String name;
    private String ownerId;
    private String providerId;
    private String providerName;
    private String relDataId;
    private String skuCount;
    private String source;
    /**
     * stockInDetailView and stockInDetailViews are two separate lists of the same line type, each
     * null until set. Filling one never fills the other, so readers must use the one their data
     * was stored in.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> stockInDetailView;
    private List<StockInDetailViewsBean> stockInDetailViews;
    private int swapSerialNo;
    private String vendId;
    private String vendName;

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public String getApplyWarehouseId() {
        return applyWarehouseId;
    }

    public void setApplyWarehouseId(String applyWarehouseId) {
        this.applyWarehouseId = applyWarehouseId;
    }

    public String getApplyWarehouseName() {
        return applyWarehouseName;
    }

    public void setApplyWarehouseName(String applyWarehouseName) {
        this.applyWarehouseName = applyWarehouseName;
    }

    public String getAppointedSerialNo() {
        return appointedSerialNo;
    }

    public void setAppointedSerialNo(String appointedSerialNo) {
        this.appointedSerialNo = appointedSerialNo;
    }

    public String getAsnId() {
        return asnId;
    }

    public void setAsnId(String asnId) {
        this.asnId = asnId;
    }

    /**
     * Like every list getter here, this returns the stored list itself, not a copy. Adding to it
     * changes this order and any clone that shares the list.
     */
    public List<String> getBoxIdList() {
        return boxIdList;
    }

    public void setBoxIdList(List<String> boxIdList) {
        this.boxIdList = boxIdList;
    }

    public List<String> getBoxNoList() {
        return boxNoList;
    }

    public void setBoxNoList(List<String> boxNoList) {
        this.boxNoList = boxNoList;
    }

    public double getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(double gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getInId() {
        return inId;
    }

    public void setInId(String inId) {
        this.inId = inId;
    }

    public String getInNo() {
        return inNo;
    }

    public void setInNo(String inNo) {
        this.inNo = inNo;
    }

    public String getInReason() {
        return inReason;
    }

    public void setInReason(String inReason) {
        this.inReason = inReason;
    }

    public String getInStatus() {
        return inStatus;
    }

    public void setInStatus(String inStatus) {
        this.inStatus = inStatus;
    }

    public String getInType() {
        return inType;
    }

    public void setInType(String inType) {
        this.inType = inType;
    }

    public String getInTypeMsg() {
        return inTypeMsg;
    }

    public void setInTypeMsg(String inTypeMsg) {
        this.inTypeMsg = inTypeMsg;
    }

    public String getInTypeName() {
        return inTypeName;
    }

    public void setInTypeName(String inTypeName) {
        this.inTypeName = inTypeName;
    }

    public String getInWarehouseId() {
        return inWarehouseId;
    }

    public void setInWarehouseId(String inWarehouseId) {
        this.inWarehouseId = inWarehouseId;
    }

    public String getInWarehouseName() {
        return inWarehouseName;
    }

    public void setInWarehouseName(String inWarehouseName) {
        this.inWarehouseName = inWarehouseName;
    }

    public int getIsNoticeNo() {
        return isNoticeNo;
    }

    public void setIsNoticeNo(int isNoticeNo) {
        this.isNoticeNo = isNoticeNo;
    }

    public int getIsQcTestingNo() {
        return isQcTestingNo;
    }

    public void setIsQcTestingNo(int isQcTestingNo) {
        this.isQcTestingNo = isQcTestingNo;
    }

    public String getLogisticNo() {
        return logisticNo;
    }

    public void setLogisticNo(String logisticNo) {
        this.logisticNo = logisticNo;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String getRelDataId() {
        return relDataId;
    }

    public void setRelDataId(String relDataId) {
        this.relDataId = relDataId;
    }

    public String getSkuCount() {
        return skuCount;
    }

    public void setSkuCount(String skuCount) {
        this.skuCount = skuCount;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<StockInOrderBean.StockInDetailViewsBean> getStockInDetailView() {
        return stockInDetailView;
    }

    public void setStockInDetailView(List<StockInOrderBean.StockInDetailViewsBean> stockInDetailView) {
        this.stockInDetailView = stockInDetailView;
    }

    public List<StockInDetailViewsBean> getStockInDetailViews() {
        return stockInDetailViews;
    }

    public void setStockInDetailViews(List<StockInDetailViewsBean> stockInDetailViews) {
        this.stockInDetailViews = stockInDetailViews;
    }

    public int getSwapSerialNo() {
        return swapSerialNo;
    }

    public void setSwapSerialNo(int swapSerialNo) {
        this.swapSerialNo = swapSerialNo;
    }

    public String getVendId() {
        return vendId;
    }

    public void setVendId(String vendId) {
        this.vendId = vendId;
    }

    public String getVendName() {
        return vendName;
    }

    public void setVendName(String vendName) {
        this.vendName = vendName;
    }

    /**
     * The copy is shallow. Object.clone copies each field's value, so the clone shares boxIdList,
     * boxNoList, both detail lists and the line objects inside them with the original. Adding a
     * line through one shows in the other, so give the clone new lists before changing them when
     * the two must stay apart. Because the class implements Cloneable, super.clone does not throw
     * here; the catch exists only because the exception is checked.
     */
    @Override
    public StockInOrderBean clone() {
        try {
            return (StockInOrderBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns 0 because the parcel carries only a string and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order travels between pages as its JSON text.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not used. Exactly one string is written and createFromParcel reads exactly one
        // back, so any extra write added here needs a matching read there, in the same order.
        dest.writeString(GsonUtil.gsonString(this));
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild Parcelable objects, so the
     * field must keep this name and these modifiers.
     */
    public static final Creator<StockInOrderBean> CREATOR = new Creator<StockInOrderBean>() {
        @Override
        public StockInOrderBean createFromParcel(Parcel in) {
            // Builds a new object from the string written by writeToParcel, so the receiver gets a
            // separate instance. Its lists and detail lines are new objects too, and changes to
            // them do not reach the sender's order.
            return GsonUtil.gsonToBean(in.readString(), StockInOrderBean.class);
        }

        @Override
        public StockInOrderBean[] newArray(int size) {
            // Only allocates the array; every slot starts null and the caller fills it.
            return new StockInOrderBean[size];
        }
    };

    /**
     * One detail line of the order. Goods identity, quantities, batch, position, unit and serial
     * data sit in flat fields with plain accessors. The three IGoodsInfo methods at the end answer
     * from goodsName, skuName and skuBarcode.
     */
    public static class StockInDetailViewsBean implements IGoodsInfo, Cloneable {
        private String approvalNo;
        private String assistUnit;
        private String baseUnit;
        /**
         * batchId and batchNo hold a single batch while batchList holds BatchInfoBean entries.
         * Nothing here keeps the single values consistent with the list.
         */
        private String batchId;
        private List<BatchInfoBean> batchList;
        private String batchNo;
        /**
         * countRate, judgePickedCount and pickedCount are doubles, while skuCount, innerCount and
         * uninnerCount are Strings. Quantities from the two groups need converting before they are
         * compared or added. Unset doubles read 0.0, whereas unset Strings read null.
         */
        private double countRate;
        private int detailTestingResult;
        private String expireDate;
        private String goodsId;
        private String goodsIdentifyId;
        private String goodsName;
        private String goodsNo;
        private String goodsRemarks;
        private boolean hasMorePromote;
        /**
         * img holds an ImageBean and imgUrl holds a plain String. They are independent, either may
         * be null, and setting one leaves the other unchanged.
         */
        private ImageBean img;
        private String imgUrl;
        private String inDetailId;
        /**
         * A line's inId and inNo are separate from the order's own inId and inNo. Nothing copies
         * the order's values down, so the two can differ.
         */
        private String inId;
        private String inNo;
        private String innerCount;
        /**
         * isBatch and isSerial are Strings, while isCertified and detailTestingResult are ints.
         * Checks on the String pair need a comparison that tolerates null, and the ints read 0
         * when unset.
         */
        private String isBatch;
        private int isCertified;
        private String isSerial;
        private double judgePickedCount;
        private String logisticNo;
        private String mainBarcode;
        private String modeSn;
        /**
         * noticeId and noticeDetailId are plain Strings with no link to the order's isNoticeNo
         * flag; nothing here sets one from the other.
         */
        private String noticeDetailId;
        private String noticeId;
        private double pickedCount;
        /**
         * positionStorageUnit, positionsId, positionsName, recommandHw and recommandHwId are
         * independent Strings. Setting a position does not change the recommended one, and the
         * reverse holds too.
         */
        private String positionStorageUnit;
        private String positionsId;
        private String positionsName;
        private String productDate;
        private String productionDepart;
        private String recommandHw;
        private String recommandHwId;
        private String relDataId;
        /**
         * False until set. It is only stored here and changes nothing else in the line.
         */
        private boolean scanBarcoded;
        private String selectUnit;
        private String skuAssBarcode;
        private String skuBarcode;
        private String skuCount;
        private String skuId;
        private String skuName;
        /**
         * sn2List and snList are arrays returned as they are stored. Writing into an element
         * through a getter changes this line, and a clone shares the same arrays.
         */
        private String[] sn2List;
        private String[] snList;
        private String source;
        /**
         * stockinDetailId and inDetailId are separate fields; nothing copies one to the other.
         */
        private String stockinDetailId;
        private String storageUnit;
        private String uninnerCount;
        private String unitAssistShow;
        /**
         * unitBean, unitId, unitName, selectUnit and unitList are stored independently. Changing
         * the selected unit in one field does not update the others.
         */
        private AssistBarcodeConvertBean unitBean;
        private String unitId;
        private List<UnitInfo> unitList;
        private String unitName;
        private String vendId;
        private String vendName;

        public String getApprovalNo() {
            return approvalNo;
        }

        public void setApprovalNo(String approvalNo) {
            this.approvalNo = approvalNo;
        }

        public String getAssistUnit() {
            return assistUnit;
        }

        public void setAssistUnit(String assistUnit) {
            this.assistUnit = assistUnit;
        }

        public String getBaseUnit() {
            return baseUnit;
        }

        public void setBaseUnit(String baseUnit) {
            this.baseUnit = baseUnit;
        }

        public String getBatchId() {
            return batchId;
        }

        public void setBatchId(String batchId) {
            this.batchId = batchId;
        }

        public List<BatchInfoBean> getBatchList() {
            return batchList;
        }

        public void setBatchList(List<BatchInfoBean> batchList) {
            this.batchList = batchList;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public double getCountRate() {
            return countRate;
        }

        public void setCountRate(double countRate) {
            this.countRate = countRate;
        }

        public int getDetailTestingResult() {
            return detailTestingResult;
        }

        public void setDetailTestingResult(int detailTestingResult) {
            this.detailTestingResult = detailTestingResult;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsIdentifyId() {
            return goodsIdentifyId;
        }

        public void setGoodsIdentifyId(String goodsIdentifyId) {
            this.goodsIdentifyId = goodsIdentifyId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }

        public String getGoodsRemarks() {
            return goodsRemarks;
        }

        public void setGoodsRemarks(String goodsRemarks) {
            this.goodsRemarks = goodsRemarks;
        }

        public boolean isHasMorePromote() {
            return hasMorePromote;
        }

        public void setHasMorePromote(boolean hasMorePromote) {
            this.hasMorePromote = hasMorePromote;
        }

        public ImageBean getImg() {
            return img;
        }

        public void setImg(ImageBean img) {
            this.img = img;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getInDetailId() {
            return inDetailId;
        }

        public void setInDetailId(String inDetailId) {
            this.inDetailId = inDetailId;
        }

        public String getInId() {
            return inId;
        }

        public void setInId(String inId) {
            this.inId = inId;
        }

        public String getInNo() {
            return inNo;
        }

        public void setInNo(String inNo) {
            this.inNo = inNo;
        }

        public String getInnerCount() {
            return innerCount;
        }

        public void setInnerCount(String innerCount) {
            this.innerCount = innerCount;
        }

        public String getIsBatch() {
            return isBatch;
        }

        public void setIsBatch(String isBatch) {
            this.isBatch = isBatch;
        }

        public int getIsCertified() {
            return isCertified;
        }

        public void setIsCertified(int isCertified) {
            this.isCertified = isCertified;
        }

        public String getIsSerial() {
            return isSerial;
        }

        public void setIsSerial(String isSerial) {
            this.isSerial = isSerial;
        }

        public double getJudgePickedCount() {
            return judgePickedCount;
        }

        public void setJudgePickedCount(double judgePickedCount) {
            this.judgePickedCount = judgePickedCount;
        }

        public String getLogisticNo() {
            return logisticNo;
        }

        public void setLogisticNo(String logisticNo) {
            this.logisticNo = logisticNo;
        }

        public String getMainBarcode() {
            return mainBarcode;
        }

        public void setMainBarcode(String mainBarcode) {
            this.mainBarcode = mainBarcode;
        }

        public String getModeSn() {
            return modeSn;
        }

        public void setModeSn(String modeSn) {
            this.modeSn = modeSn;
        }

        public String getNoticeDetailId() {
            return noticeDetailId;
        }

        public void setNoticeDetailId(String noticeDetailId) {
            this.noticeDetailId = noticeDetailId;
        }

        public String getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(String noticeId) {
            this.noticeId = noticeId;
        }

        public double getPickedCount() {
            return pickedCount;
        }

        public void setPickedCount(double pickedCount) {
            this.pickedCount = pickedCount;
        }

        public String getPositionStorageUnit() {
            return positionStorageUnit;
        }

        public void setPositionStorageUnit(String positionStorageUnit) {
            this.positionStorageUnit = positionStorageUnit;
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

        public String getProductDate() {
            return productDate;
        }

        public void setProductDate(String productDate) {
            this.productDate = productDate;
        }

        public String getProductionDepart() {
            return productionDepart;
        }

        public void setProductionDepart(String productionDepart) {
            this.productionDepart = productionDepart;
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

        public String getRelDataId() {
            return relDataId;
        }

        public void setRelDataId(String relDataId) {
            this.relDataId = relDataId;
        }

        public boolean isScanBarcoded() {
            return scanBarcoded;
        }

        public void setScanBarcoded(boolean scanBarcoded) {
            this.scanBarcoded = scanBarcoded;
        }

        public String getSelectUnit() {
            return selectUnit;
        }

        public void setSelectUnit(String selectUnit) {
            this.selectUnit = selectUnit;
        }

        public String getSkuAssBarcode() {
            return skuAssBarcode;
        }

        public void setSkuAssBarcode(String skuAssBarcode) {
            this.skuAssBarcode = skuAssBarcode;
        }

        public String getSkuBarcode() {
            return skuBarcode;
        }

        public void setSkuBarcode(String skuBarcode) {
            this.skuBarcode = skuBarcode;
        }

        public String getSkuCount() {
            return skuCount;
        }

        public void setSkuCount(String skuCount) {
            this.skuCount = skuCount;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String[] getSn2List() {
            return sn2List;
        }

        public void setSn2List(String[] sn2List) {
            this.sn2List = sn2List;
        }

        public String[] getSnList() {
            return snList;
        }

        public void setSnList(String[] snList) {
            this.snList = snList;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getStockinDetailId() {
            return stockinDetailId;
        }

        public void setStockinDetailId(String stockinDetailId) {
            this.stockinDetailId = stockinDetailId;
        }

        public String getStorageUnit() {
            return storageUnit;
        }

        public void setStorageUnit(String storageUnit) {
            this.storageUnit = storageUnit;
        }

        public String getUninnerCount() {
            return uninnerCount;
        }

        public void setUninnerCount(String uninnerCount) {
            this.uninnerCount = uninnerCount;
        }

        public String getUnitAssistShow() {
            return unitAssistShow;
        }

        public void setUnitAssistShow(String unitAssistShow) {
            this.unitAssistShow = unitAssistShow;
        }

        public AssistBarcodeConvertBean getUnitBean() {
            return unitBean;
        }

        public void setUnitBean(AssistBarcodeConvertBean unitBean) {
            this.unitBean = unitBean;
        }

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public List<UnitInfo> getUnitList() {
            return unitList;
        }

        public void setUnitList(List<UnitInfo> unitList) {
            this.unitList = unitList;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getVendId() {
            return vendId;
        }

        public void setVendId(String vendId) {
            this.vendId = vendId;
        }

        public String getVendName() {
            return vendName;
        }

        public void setVendName(String vendName) {
            this.vendName = vendName;
        }

        /**
         * Shallow, like the order's clone: batchList, unitList, img, unitBean and both serial
         * arrays are shared with the original. Only the String and number fields can be reassigned
         * on the copy without touching the original. Cloning an order does not call this, so the
         * order's lists keep the same line objects.
         */
        @Override
        public StockInDetailViewsBean clone() {
            try {
                return (StockInDetailViewsBean) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        /**
         * The interface name comes from goodsName, not skuName. A line with goodsName "Cup" and
         * skuName "Red" reports name "Cup" and spec "Red".
         */
        @Override
        public String getName() {
            return goodsName;
        }

        /**
         * Returns skuName, which is null until set, with no fallback to goodsName.
         */
        @Override
        public String getGoodsSpec() {
            return skuName;
        }

        /**
         * Returns skuBarcode only; mainBarcode and skuAssBarcode are never consulted. A line with
         * a null skuBarcode therefore reports null even when mainBarcode is set.
         */
        @Override
        public String getGoodsBarcode() {
            return skuBarcode;
        }
    }
}
