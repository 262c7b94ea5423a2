/*
 * Goods record for one SKU that implements IGoodsInfo by mapping getName, getGoodsSpec and
 * getGoodsBarcode onto goodsName, skuName and skuBarcode. Besides ids, names and barcodes it
 * carries batch entries, unit lists, serial-number arrays and several int management flags, all
 * through plain accessors with no validation. Nested BatchInfoBean is Parcelable by writing itself
 * as one JSON string through GsonUtil and rebuilding a fresh instance from it, and it can be
 * shallow-cloned. Nested MaterialBean is an all-String record, and nested UnitInfo pairs a unit
 * name with a BigDecimal countRate and exposes the name through IItemName.
 */
package df.jky.pda.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.util.GsonUtil;
import java.math.BigDecimal;
import java.util.List;

public class ReceiveGoods implements IGoodsInfo {
    /**
     * Null until set; the getter returns the stored list itself, so callers that add or remove
     * entries change this bean's contents. The same holds for every List and array field of this
     * class.
     */
    private List<AssistBarcodeBean> assistBarcodeList;
    /**
     * Batch entries for this SKU; nothing here checks that each entry's skuId matches this bean's
     * skuId.
     */
    private List<BatchInfoBean> batchList;
    /**
     * erpSkuUnitInfo and unitList have the same element type but are separate fields; setting one
     * leaves the other untouched, so a reader must use the one its producer filled.
     */
    private List<ErpSkuUnitInfo> erpSkuUnitInfo;
    /**
     * An int read as stored; an unset value is 0.
     */
    private int goodsAttr;
    private String goodsId;
    private String goodsName;
    private String goodsNo;
    private String goodsRemarks;
    /**
     * img and imgUrl are independent; nothing derives the URL from the ImageBean or the reverse.
     */
    private ImageBean img;
    private String imgUrl;
    /**
     * The four is* fields for batch, package info, period and serial management are ints, not
     * booleans, reading 0 when unset; any int value is stored, so nothing limits them to 0 and 1.
     */
    private int isBatchManagement;
    private int isPackageInfo;
    private int isPeriodManage;
    private int isSerailManagement;
    /**
     * mainBarcode, skuAssBarcode and skuBarcode are three separate strings; only skuBarcode is
     * returned by getGoodsBarcode.
     */
    private String mainBarcode;
    private String ownerId;
    /**
     * An int reading 0 when unset, held apart from ownerId.
     */
    private int ownerType;
    /**
     * A double, so fractional counts are kept and an unset value reads 0.0; MaterialBean keeps its
     * own pickedCount as a String instead.
     */
    private double pickedCount;
    private String positionStorageUnit;
    /**
     * recommandHw and recommandHwId are independent strings; updating one leaves the other as it
     * was.
     */
    private String recommandHw;
    private String recommandHwId;
    /**
     * shelfLife is text, not a number, and sits beside shelfLiftUnit here; BatchInfoBean has both
     * a shelfLifeUnit and a shelfLiftUnit field, so check which one a producer fills.
     */
    private String shelfLife;
    private String shelfLiftUnit;
    private String skuAssBarcode;
    private String skuBarcode;
    private String skuId;
    private String skuName;
    /**
     * sn2List and snList are arrays rather than Lists; their length is fixed once set, so adding a
     * serial means building and setting a new array.
     */
    private String[] sn2List;
    private String[] snList;
    /**
     * storageUnit, positionStorageUnit, unit and unitName are separate strings with no conversion
     * between them in this class.
     */
    private String storageUnit;
    private String unit;
    private String unitAssistShow;
    /**
     * A single AssistBarcodeConvertBean, kept apart from the unit lists.
     */
    private AssistBarcodeConvertBean unitBean;
    private List<ErpSkuUnitInfo> unitList;
    private String unitName;
    /**
     * Holds UnitInfo entries, each with its own countRate, while unitList and erpSkuUnitInfo hold
     * ErpSkuUnitInfo; the three lists are not linked.
     */
    private List<UnitInfo> unitinfo;

    public List<AssistBarcodeBean> getAssistBarcodeList() {
        return assistBarcodeList;
    }

    public void setAssistBarcodeList(List<AssistBarcodeBean> assistBarcodeList) {
        this.assistBarcodeList = assistBarcodeList;
    }

    public List<BatchInfoBean> getBatchList() {
        return batchList;
    }

    public void setBatchList(List<BatchInfoBean> batchList) {
        this.batchList = batchList;
    }

    public List<ErpSkuUnitInfo> getErpSkuUnitInfo() {
        return erpSkuUnitInfo;
    }

    public void setErpSkuUnitInfo(List<ErpSkuUnitInfo> erpSkuUnitInfo) {
        this.erpSkuUnitInfo = erpSkuUnitInfo;
    }

    public int getGoodsAttr() {
        return goodsAttr;
    }

    public void setGoodsAttr(int goodsAttr) {
        this.goodsAttr = goodsAttr;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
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

    public int getIsBatchManagement() {
        return isBatchManagement;
    }

    public void setIsBatchManagement(int isBatchManagement) {
        this.isBatchManagement = isBatchManagement;
    }

    public int getIsPackageInfo() {
        return isPackageInfo;
    }

    public void setIsPackageInfo(int isPackageInfo) {
        this.isPackageInfo = isPackageInfo;
    }

    public int getIsPeriodManage() {
        return isPeriodManage;
    }

    public void setIsPeriodManage(int isPeriodManage) {
        this.isPeriodManage = isPeriodManage;
    }

    public int getIsSerailManagement() {
        return isSerailManagement;
    }

    public void setIsSerailManagement(int isSerailManagement) {
        this.isSerailManagement = isSerailManagement;
    }

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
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

    /**
     * Returns the array itself, not a copy; writing into its slots changes this bean.
     */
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

    public String getStorageUnit() {
        return storageUnit;
    }

    public void setStorageUnit(String storageUnit) {
        this.storageUnit = storageUnit;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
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

    public List<ErpSkuUnitInfo> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<ErpSkuUnitInfo> unitList) {
        this.unitList = unitList;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public List<UnitInfo> getUnitinfo() {
        return unitinfo;
    }

    public void setUnitinfo(List<UnitInfo> unitinfo) {
        this.unitinfo = unitinfo;
    }

    /**
     * Returns goodsName, so getName and getGoodsName give the same value and setGoodsName changes
     * both.
     */
    @Override
    public String getName() {
        return goodsName;
    }

    /**
     * The spec offered through IGoodsInfo is skuName; setSkuName changes it.
     */
    @Override
    public String getGoodsSpec() {
        return skuName;
    }

    /**
     * The barcode offered through IGoodsInfo is skuBarcode only; mainBarcode and skuAssBarcode are
     * not consulted, even when skuBarcode is null.
     */
    @Override
    public String getGoodsBarcode() {
        return skuBarcode;
    }

    /**
     * Batch entry that can be named through IItemName, copied with clone() and sent through a
     * Parcel as JSON text.
     */
    public static class BatchInfoBean implements Parcelable, IItemName, Cloneable {
        /**
         * appointBatch and locked are primitive booleans, false unless set; no constructor sets
         * them.
         */
        private boolean appointBatch;
        /**
         * batchAmount and quantity are Strings while residueQuantity is a double reading 0.0 when
         * unset; nothing here keeps the three consistent.
         */
        private String batchAmount;
        private String batchId;
        private String batchNo;
        private String batchNumber;
        /**
         * Both serial lists are shared by reference after clone(): the copy and its source see the
         * same list objects, so adding to one shows in the other.
         */
        private List<String> batchSn2List;
        private List<String> batchSnList;
        /**
         * An int reading 0 when unset.
         */
        private int contain;
        /**
         * Two date pairs coexist: expirationDate with productionDate, and expireDate with
         * productDate. The four-argument constructor fills the first pair and the five- and
         * seven-argument ones fill the second, so read the getters matching whichever constructor
         * or producer built the bean.
         */
        private String expirationDate;
        private String expireDate;
        private String goodsId;
        private String goodsName;
        private String goodsNo;
        private boolean locked;
        private String productDate;
        private String productionDate;
        private String quantity;
        private double residueQuantity;
        /**
         * shelfLife is a String; the seven-argument constructor fills shelfLifeUnit, while
         * shelfLiftUnit is reached only through its own setter.
         */
        private String shelfLife;
        private String shelfLifeUnit;
        private String shelfLiftUnit;
        private String skuId;
        private String skuName;
        private String storageUnit;

        /**
         * Leaves every field at its default: null, 0 or false.
         */
        public BatchInfoBean() {
        }

        /**
         * Overloads are chosen by argument count, all Strings: four arguments land here, five in
         * the next, seven in the last. For example new BatchInfoBean("a","b","c","d") sets batchNo
         * to a, productionDate to b, expirationDate to c and skuId to d.
         */
        public BatchInfoBean(String batchNo, String productionDate, String expirationDate, String skuId) {
            this.batchNo = batchNo;
            this.productionDate = productionDate;
            this.expirationDate = expirationDate;
            this.skuId = skuId;
        }

        /**
         * Fills batchNo, productDate, expireDate, batchId and quantity; skuId stays null.
         */
        public BatchInfoBean(String batchNo, String productDate, String expireDate, String batchId, String quantity) {
            this.batchNo = batchNo;
            this.productDate = productDate;
            this.expireDate = expireDate;
            this.batchId = batchId;
            this.quantity = quantity;
        }

        /**
         * batchId comes first here, whereas the five-argument form takes batchNo first; because
         * all parameters are Strings, swapping them compiles and stores each id in the other's
         * field.
         */
        public BatchInfoBean(String batchId, String batchNo, String productDate, String expireDate, String quantity, String shelfLife, String shelfLifeUnit) {
            this.batchId = batchId;
            this.batchNo = batchNo;
            this.productDate = productDate;
            this.expireDate = expireDate;
            this.quantity = quantity;
            this.shelfLife = shelfLife;
            this.shelfLifeUnit = shelfLifeUnit;
        }

        public boolean isAppointBatch() {
            return appointBatch;
        }

        public void setAppointBatch(boolean appointBatch) {
            this.appointBatch = appointBatch;
        }

        public String getBatchAmount() {
            return batchAmount;
        }

        public void setBatchAmount(String batchAmount) {
            this.batchAmount = batchAmount;
        }

        public String getBatchId() {
            return batchId;
        }

        public void setBatchId(String batchId) {
            this.batchId = batchId;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public String getBatchNumber() {
            return batchNumber;
        }

        public void setBatchNumber(String batchNumber) {
            this.batchNumber = batchNumber;
        }

        public List<String> getBatchSn2List() {
            return batchSn2List;
        }

        public void setBatchSn2List(List<String> batchSn2List) {
            this.batchSn2List = batchSn2List;
        }

        public List<String> getBatchSnList() {
            return batchSnList;
        }

        public void setBatchSnList(List<String> batchSnList) {
            this.batchSnList = batchSnList;
        }

        public int getContain() {
            return contain;
        }

        public void setContain(int contain) {
            this.contain = contain;
        }

        public String getExpirationDate() {
            return expirationDate;
        }

        public void setExpirationDate(String expirationDate) {
            this.expirationDate = expirationDate;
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

        public boolean isLocked() {
            return locked;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

        public String getProductDate() {
            return productDate;
        }

        public void setProductDate(String productDate) {
            this.productDate = productDate;
        }

        public String getProductionDate() {
            return productionDate;
        }

        public void setProductionDate(String productionDate) {
            this.productionDate = productionDate;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public double getResidueQuantity() {
            return residueQuantity;
        }

        public void setResidueQuantity(double residueQuantity) {
            this.residueQuantity = residueQuantity;
        }

        public String getShelfLife() {
            return shelfLife;
        }

        public void setShelfLife(String shelfLife) {
            this.shelfLife = shelfLife;
        }

        public String getShelfLifeUnit() {
            return shelfLifeUnit;
        }

        public void setShelfLifeUnit(String shelfLifeUnit) {
            this.shelfLifeUnit = shelfLifeUnit;
        }

        public String getShelfLiftUnit() {
            return shelfLiftUnit;
        }

        public void setShelfLiftUnit(String shelfLiftUnit) {
            this.shelfLiftUnit = shelfLiftUnit;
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

        public String getStorageUnit() {
            return storageUnit;
        }

        public void setStorageUnit(String storageUnit) {
            this.storageUnit = storageUnit;
        }

        @Override
        public String getName() {
            // The batch number is the label offered through IItemName.
            return batchNo;
        }

        @Override
        public BatchInfoBean clone() {
            // Object.clone makes a field-by-field copy: numbers and booleans are copied and
            // Strings are immutable, but the two serial lists stay shared. Because the class
            // implements Cloneable the exception cannot occur here; the catch exists only because
            // Object.clone declares it.
            try {
                return (BatchInfoBean) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public int describeContents() {
            // Zero means the parcel holds no file descriptors.
            return 0;
        }

        /**
         * The bean travels between pages as its JSON text.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes exactly one string, which createFromParcel reads back, so the two must stay
            // in step; flags is not used. Any field the JSON form leaves out does not survive the
            // trip.
            dest.writeString(GsonUtil.gsonString(this));
        }

        /**
         * Android looks up this public static field by the name CREATOR when unparcelling, so its
         * name and modifiers must stay as they are.
         */
        public static final Creator<BatchInfoBean> CREATOR = new Creator<BatchInfoBean>() {
            @Override
            public BatchInfoBean createFromParcel(Parcel in) {
                // Builds a new instance from the JSON text, so the receiver gets a copy rather
                // than the sender's object.
                return GsonUtil.gsonToBean(in.readString(), BatchInfoBean.class);
            }

            @Override
            public BatchInfoBean[] newArray(int size) {
                // Returns an array of the requested size filled with nulls, as the Parcelable
                // contract expects.
                return new BatchInfoBean[size];
            }
        };
    }

    /**
     * All nine fields are Strings, including pickedCount, which the outer class keeps as a double.
     */
    public static class MaterialBean {
        private String goodsName;
        private String goodsNo;
        private String orderId;
        private String packId;
        private String pickedCount;
        private String skuBarcode;
        private String skuId;
        private String skuName;
        private String unit;

        public MaterialBean() {
        }

        /**
         * Takes orderId, skuId, pickedCount, goodsNo, goodsName, skuBarcode, skuName, unit, packId
         * in that order; since every parameter is a String, a misplaced argument compiles and
         * lands in the wrong field.
         */
        public MaterialBean(String orderId, String skuId, String pickedCount, String goodsNo, String goodsName, String skuBarcode, String skuName, String unit, String packId) {
            this.orderId = orderId;
            this.skuId = skuId;
            this.pickedCount = pickedCount;
            this.goodsNo = goodsNo;
            this.goodsName = goodsName;
            this.skuBarcode = skuBarcode;
            this.skuName = skuName;
            this.unit = unit;
            this.packId = packId;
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

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getPackId() {
            return packId;
        }

        public void setPackId(String packId) {
            this.packId = packId;
        }

        public String getPickedCount() {
            return pickedCount;
        }

        public void setPickedCount(String pickedCount) {
            this.pickedCount = pickedCount;
        }

        public String getSkuBarcode() {
            return skuBarcode;
        }

        public void setSkuBarcode(String skuBarcode) {
            this.skuBarcode = skuBarcode;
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

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /**
     * Unit entry named through IItemName by its unitName.
     */
    public static class UnitInfo implements IItemName {
        /**
         * A BigDecimal, so a decimal rate such as 0.1 is held exactly rather than rounded as a
         * double would be; it is null until set, so arithmetic on it needs a null check first.
         */
        private BigDecimal countRate;
        private String goodsId;
        private String pBaseUnit;
        private String skuId;
        private String unitId;
        private String unitName;

        public UnitInfo() {
        }

        /**
         * Sets unitId, unitName and countRate; goodsId, skuId and pBaseUnit stay null.
         */
        public UnitInfo(String unitId, String unitName, BigDecimal countRate) {
            this.unitId = unitId;
            this.unitName = unitName;
            this.countRate = countRate;
        }

        public BigDecimal getCountRate() {
            return countRate;
        }

        public void setCountRate(BigDecimal countRate) {
            this.countRate = countRate;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setPBaseUnit(String pBaseUnit) {
            this.pBaseUnit = pBaseUnit;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getpBaseUnit() {
            return pBaseUnit;
        }

        @Override
        public String getName() {
            // Returns unitName, so getName and getUnitName agree and setUnitName changes both.
            return unitName;
        }
    }
}
