/*
 * Holds one goods record as a plain, mutable data carrier: the outer object keeps a long run of
 * goods-wide text fields plus three lists of nested types for units, SKU rows and images. Each
 * field is read and written only through a getter and setter that return or store it unchanged,
 * and GoodsSkuImageBean can also be filled through its constructor. No method computes, validates
 * or converts anything. Prices, flags, rates, measures and timestamps mostly travel as Strings, so
 * any parsing falls to the caller. GoodsUnitsBean also serves IHeadPopup by answering getName with
 * its unit name. The outer class and all three nested types are Serializable, so a whole record
 * can go through Java serialization in one piece as long as every object it holds is serializable
 * too.
 */
package df.jky.pda.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level record for one goods item. Goods-wide values sit in plain fields, while goodsImages,
 * goodsUnits and goodsSkuInfos hold per-image, per-unit and per-SKU detail. Nothing links the two
 * levels, so a value set on the goods is never copied into a nested entry, and the reverse is also
 * true. Java serialization checks a version identifier derived from the class structure when
 * reading, so adding or removing members can stop older serialized copies from reading back.
 */
public class GoodsSkuInfoBean implements Serializable{
    /**
     * id and goodsId are separate fields with separate accessors. Nothing here fills one from the
     * other, so a caller that sets only one leaves the other null.
     */
    private String id;
    private String goodsId;
    private String aduitId;
    private String goodsName;
    private String goodsNameEn;
    private String goodsNo;
    private String repeatGoodsNo;
    private String cateCode;
    private String opType;
    /**
     * Goods-level status. GoodsSkuInfosBean carries its own status field, and the two are stored
     * independently with no shared value or check.
     */
    private String status;
    private String goodsAlias;
    private String cateId;
    private String cateName;
    private String brandId;
    private String brandName;
    /**
     * GoodsSkuInfosBean keeps its own isBlockup. Setting this goods-level value does not change
     * any SKU row, so code that needs both must set both.
     */
    private String blockUp;
    /**
     * Stored apart from the isPackageGood field on each SKU row and from packageGoodCreateDate and
     * packageGoodModifyDate below. None of these is derived from another.
     */
    private String packageGood;
    private String goodsMemo;
    private String deleteOrNot;
    /**
     * Both timestamps are kept as text exactly as set. No parsing or ordering check is done, so
     * gmtModified can hold any string, even one that reads earlier than gmtCreate.
     */
    private String gmtCreate;
    private String gmtModified;
    private String operator;
    /**
     * flagData, flagDataSku and flags are three separate text fields that the bean never splits,
     * merges or checks. The SKU-level skuFlags and skuFlagList are stored apart from them as well.
     */
    private String flagData;
    private String flagDataSku;
    private String flags;
    /**
     * A plain String, unlike the ImageBean objects used by the nested image and SKU types. Nothing
     * derives it from the goodsImages entry whose isMainImage is set, so a caller that changes one
     * must update the other itself if both are used.
     */
    private String imgMainUrl;
    /**
     * Goods-level unit name, independent of the unitName held by each entry of goodsUnits.
     */
    private String unitName;
    private String memberId;
    /**
     * Null until setGoodsImages is called, because no initializer creates an empty list. Callers
     * that iterate it must allow for null.
     */
    private List<GoodsSkuImageBean> goodsImages;
    /**
     * Null until set, like goodsImages. Each entry keeps its own goodsId, and adding a unit here
     * does not set that goodsId to this bean's goodsId.
     */
    private List<GoodsUnitsBean> goodsUnits;
    /**
     * Per-SKU rows, null until set. The skuIds String further down is held apart from this list
     * and is not rebuilt when rows are added or removed.
     */
    private List<GoodsSkuInfosBean> goodsSkuInfos;
    private String goodsSpecImages;
    private String goodsCategory;
    /**
     * isManySku and isManyUnit are text, not boolean, so tests on them are string comparisons, and
     * null stays possible because no default is set. Neither is checked against the actual size of
     * goodsSkuInfos or goodsUnits.
     */
    private String isManySku;
    private String isManyUnit;
    private String goodsBrand;
    private String isSplitOrder;
    private String isSplitSale;
    /**
     * The shelf-life amount and its unit are two separate Strings. Nothing pairs or validates
     * them, so one can be set while the other stays null.
     */
    private String shelfLife;
    private String shelfLiftUnit;
    private String costValuationMethod;
    /**
     * Minimum and maximum limits come as type and value pairs here, and again as minValue and
     * maxValue below. All of them are text, and nothing checks that a minimum is at most its
     * maximum.
     */
    private String minType;
    private String minTypeValue;
    private String maxType;
    private String maxTypeValue;
    /**
     * Management switches held as text. The bean applies no rule between them; for example, it
     * does not require isPeriodManage to go with a shelf life.
     */
    private String isBatchManagement;
    private String isSerailManagement;
    private String isPeriodManage;
    /**
     * Separate from minTypeValue and maxTypeValue above. Setting one pair does not change the
     * other.
     */
    private String minValue;
    private String maxValue;
    /**
     * The service and sale switches from here to isPaidService are independent text values. None
     * of them is tied to a field in the nested types.
     */
    private String isProsaleProduct;
    private String isProxySale;
    private String isCustomizProduction;
    private String isPickupCard;
    private String isDoorService;
    private String isPaidService;
    private String ownerType;
    private String ownerId;
    private String ownerName;
    /**
     * Goods-level value. Each SKU row has its own isSplitAssembly field, and the two are not kept
     * in step.
     */
    private String isSplitAssembly;
    private String goodsDesc;
    /**
     * delFlagData and delFlagDataSku are stored apart from flagData and flagDataSku. Nothing here
     * moves an entry from one field to another.
     */
    private String delFlagData;
    private String delFlagDataSku;
    /**
     * This class never joins prefixGoodsName, goodsName and suffixGoodsName. Setting newName or
     * oldName does not update goodsName either.
     */
    private String prefixGoodsName;
    private String suffixGoodsName;
    private String oldName;
    private String newName;
    /**
     * Temporary SKU name and id stored as plain text. They are not matched against any entry of
     * goodsSkuInfos.
     */
    private String tempSkuName;
    private String tempSkuId;
    private String isUpdCustomerField;
    private String inStoreProcessing;
    /**
     * Ordering key held as text. A sort that compares these strings directly puts "10" before "9",
     * so numeric order requires parsing first.
     */
    private String orderIndex;
    /**
     * Goods-level barcode. Each unit has unitMainBarcode and each SKU row has skuBarcode, and all
     * three are stored independently.
     */
    private String mainBarcode;
    private String soureChange;
    private String priceTypeName;
    private String priceFieldName;
    /**
     * Goods-level warehouse. Each GoodsSkuInfosBean has its own warehouseId and warehouseName,
     * which are not filled from these.
     */
    private String warehouseId;
    private String warehouseName;
    private String abcCate;
    private String creator;
    private String auditor;
    private String type;
    private String source;
    private String isUnmanagedInventory;
    private String defaultVendId;
    private String defaultVendName;
    private String acronyms;
    private String assistUnit;
    private String modifiedBy;
    /**
     * One String for SKU ids. The bean does not split it or check it against the skuId values in
     * goodsSkuInfos.
     */
    private String skuIds;
    /**
     * Package-goods dates kept as text with no format check. They are separate from gmtCreate and
     * gmtModified.
     */
    private String packageGoodCreateDate;
    private String packageGoodModifyDate;
    private String goodsAttr;

    /**
     * One unit of measure for the goods. It implements IHeadPopup through getName, which returns
     * the same unitName field that getUnitName returns, so setting unitName changes what both
     * report.
     */
    public static class GoodsUnitsBean implements Serializable,IHeadPopup{
        private String id;
        private String goodsId;
        private String unitId;
        private String unitName;
        private String baseCountRate;
        private String type;
        /**
         * A unit may carry a skuId tying it to one SKU. Null is allowed, and nothing checks that
         * the id exists among the outer bean's goodsSkuInfos.
         */
        private String skuId;
        /**
         * An int rather than text, so an unset value reads as 0 instead of null. pBaseUnit below
         * is a separate String and is not derived from this.
         */
        private int isBaseUnit;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        /**
         * Reads countRate, which is declared further down the class. Inside method bodies Java may
         * use a field before its declaration line, so this order has no effect.
         */
        public String getCountRate() {
            return countRate;
        }

        public void setCountRate(String countRate) {
            this.countRate = countRate;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        /**
         * baseCountRate, countRate and assistCountRate are three separate text rates. No
         * conversion between units happens here, so a caller that needs a quantity in another unit
         * must parse the rate and apply it itself.
         */
        private String countRate;
        private String assistCountRate;
        private String unitMainBarcode;
        /**
         * Size and weight values sit beside unitWeightUnit and unitVolumeUnit. Length, width and
         * height have no unit field of their own, and unitVolume is not computed from them.
         */
        private String unitWeight;
        private String unitVolume;
        private String unitLength;
        private String unitWidth;
        private String unitHeight;
        private String unitWeightUnit;
        private String unitVolumeUnit;
        private String pBaseUnit;
        /**
         * Kept apart from unitWeight. Nothing multiplies one by a rate to produce the other.
         */
        private String baseWeight;

        /**
         * The accessor names keep a lowercase p right after get and set. Code that finds
         * properties by accessor name sees them under that exact spelling.
         */
        public String getpBaseUnit() {
            return pBaseUnit;
        }

        public void setpBaseUnit(String pBaseUnit) {
            this.pBaseUnit = pBaseUnit;
        }

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public String getBaseCountRate() {
            return baseCountRate;
        }

        public void setBaseCountRate(String baseCountRate) {
            this.baseCountRate = baseCountRate;
        }

        public String getAssistCountRate() {
            return assistCountRate;
        }

        public void setAssistCountRate(String assistCountRate) {
            this.assistCountRate = assistCountRate;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUnitMainBarcode() {
            return unitMainBarcode;
        }

        public void setUnitMainBarcode(String unitMainBarcode) {
            this.unitMainBarcode = unitMainBarcode;
        }

        public String getUnitWeight() {
            return unitWeight;
        }

        public void setUnitWeight(String unitWeight) {
            this.unitWeight = unitWeight;
        }

        public String getUnitWeightUnit() {
            return unitWeightUnit;
        }

        public void setUnitWeightUnit(String unitWeightUnit) {
            this.unitWeightUnit = unitWeightUnit;
        }

        public String getBaseWeight() {
            return baseWeight;
        }

        public void setBaseWeight(String baseWeight) {
            this.baseWeight = baseWeight;
        }

        public String getUnitLength() {
            return unitLength;
        }

        public void setUnitLength(String unitLength) {
            this.unitLength = unitLength;
        }

        public String getUnitWidth() {
            return unitWidth;
        }

        public void setUnitWidth(String unitWidth) {
            this.unitWidth = unitWidth;
        }

        public String getUnitHeight() {
            return unitHeight;
        }

        public void setUnitHeight(String unitHeight) {
            this.unitHeight = unitHeight;
        }

        public String getUnitVolume() {
            return unitVolume;
        }

        public void setUnitVolume(String unitVolume) {
            this.unitVolume = unitVolume;
        }

        public String getUnitVolumeUnit() {
            return unitVolumeUnit;
        }

        public void setUnitVolumeUnit(String unitVolumeUnit) {
            this.unitVolumeUnit = unitVolumeUnit;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        /**
         * Returns 0 for a unit whose isBaseUnit was never set, since an int field cannot hold
         * null.
         */
        public int getIsBaseUnit() {
            return isBaseUnit;
        }

        public void setIsBaseUnit(int isBaseUnit) {
            this.isBaseUnit = isBaseUnit;
        }

        /**
         * Fulfils IHeadPopup by returning unitName as stored, so null comes back when no unit name
         * was set.
         */
        @Override
        public String getName() {
            return unitName;
        }
    }

    /**
     * One SKU row of the goods. Prices, quantities and measures are all text. Several fields
     * repeat goods-level names, such as goodsId, goodsNo, status, the warehouse pair and
     * isSplitAssembly, but have no link back, so each row holds only what the caller stored in it.
     */
    public static class GoodsSkuInfosBean implements Serializable{
        private String skuId;
        private String goodsId;
        private String goodsAmount;
        /**
         * Each price is its own String. Nothing picks one of retailPrice, wholesalePrice,
         * memberPrice or price to fill the others. Arithmetic needs parsing first, and null or
         * non-numeric text fails at that step.
         */
        private String retailPrice;
        private String wholesalePrice;
        private String memberPrice;
        /**
         * skuProperitesName and skuProperites are parallel text fields stored as given, with no
         * parsing into name and value pairs.
         */
        private String skuProperitesName;
        private String skuName;
        private String skuProperites;
        private String skuBarcode;
        private String isBlockup;
        private String isPackageInfo;
        private String defaultVendorId;
        private String defaultVendor;
        private String vendorGoodsNo;
        private String goodsNo;
        private String price;
        private String isPackageGood;
        private String isSplitAssembly;
        private String pickupCardId;
        private String skuNo;
        /**
         * These measures are independent of the skuLengthVal/skuLengthUnit and
         * skuWeightVal/skuWeightUnit pairs further down, so setting one group leaves the other
         * untouched.
         */
        private String skuLength;
        private String skuWidth;
        private String skuHeight;
        private String skuWeight;
        private String gmtCreate;
        private String gmtModified;
        private String goodsSpecs;
        private String goodsSpecValue;
        private String status;
        /**
         * An ImageBean object rather than a URL string, so serializing this row only works if the
         * held ImageBean is serializable. imgKey is a separate String and is not read from it.
         */
        private ImageBean imgUrl;
        private String imgKey;
        /**
         * Two quantities held as text, with no relation enforced between them. Neither is updated
         * when goodsAmount changes.
         */
        private String stockQuan;
        private String residualQuantity;
        /**
         * showOrder and orderIndex are both text ordering keys. This orderIndex is independent of
         * the goods-level one.
         */
        private String showOrder;
        private String skuCode;
        private String goodsSkuInfoFile;
        private String subjoinNumber;
        private String commonUnitName;
        private String memo;
        private String orderIndex;
        private String skuFlags;
        /**
         * Not computed from skuLength, skuWidth and skuHeight; it holds only what was set.
         */
        private String volume;
        /**
         * Codes and names are stored as separate pairs. No lookup fills a name from its code.
         */
        private String colorCode;
        private String colorName;
        private String sizeCode;
        private String sizeName;
        private String materialCode;
        private String materialName;
        private String skuLengthVal;
        private String skuLengthUnit;
        private String skuWeightVal;
        private String skuWeightUnit;
        private String skuOpenId;
        private String skuFlagList;
        private String warehouseId;
        private String warehouseName;
        /**
         * Stored on its own. Changing colorCode or sizeCode does not rebuild it, so a caller that
         * relies on it must keep it in step.
         */
        private String colorCodeAndSizeCode;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(String goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public String getRetailPrice() {
            return retailPrice;
        }

        public void setRetailPrice(String retailPrice) {
            this.retailPrice = retailPrice;
        }

        public String getWholesalePrice() {
            return wholesalePrice;
        }

        public void setWholesalePrice(String wholesalePrice) {
            this.wholesalePrice = wholesalePrice;
        }

        public String getMemberPrice() {
            return memberPrice;
        }

        public void setMemberPrice(String memberPrice) {
            this.memberPrice = memberPrice;
        }

        public String getSkuProperitesName() {
            return skuProperitesName;
        }

        public void setSkuProperitesName(String skuProperitesName) {
            this.skuProperitesName = skuProperitesName;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getSkuProperites() {
            return skuProperites;
        }

        public void setSkuProperites(String skuProperites) {
            this.skuProperites = skuProperites;
        }

        public String getSkuBarcode() {
            return skuBarcode;
        }

        public void setSkuBarcode(String skuBarcode) {
            this.skuBarcode = skuBarcode;
        }

        public String getIsBlockup() {
            return isBlockup;
        }

        public void setIsBlockup(String isBlockup) {
            this.isBlockup = isBlockup;
        }

        public String getIsPackageInfo() {
            return isPackageInfo;
        }

        public void setIsPackageInfo(String isPackageInfo) {
            this.isPackageInfo = isPackageInfo;
        }

        public String getDefaultVendorId() {
            return defaultVendorId;
        }

        public void setDefaultVendorId(String defaultVendorId) {
            this.defaultVendorId = defaultVendorId;
        }

        public String getDefaultVendor() {
            return defaultVendor;
        }

        public void setDefaultVendor(String defaultVendor) {
            this.defaultVendor = defaultVendor;
        }

        public String getVendorGoodsNo() {
            return vendorGoodsNo;
        }

        public void setVendorGoodsNo(String vendorGoodsNo) {
            this.vendorGoodsNo = vendorGoodsNo;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getIsPackageGood() {
            return isPackageGood;
        }

        public void setIsPackageGood(String isPackageGood) {
            this.isPackageGood = isPackageGood;
        }

        public String getIsSplitAssembly() {
            return isSplitAssembly;
        }

        public void setIsSplitAssembly(String isSplitAssembly) {
            this.isSplitAssembly = isSplitAssembly;
        }

        public String getPickupCardId() {
            return pickupCardId;
        }

        public void setPickupCardId(String pickupCardId) {
            this.pickupCardId = pickupCardId;
        }

        public String getSkuNo() {
            return skuNo;
        }

        public void setSkuNo(String skuNo) {
            this.skuNo = skuNo;
        }

        public String getSkuLength() {
            return skuLength;
        }

        public void setSkuLength(String skuLength) {
            this.skuLength = skuLength;
        }

        public String getSkuWidth() {
            return skuWidth;
        }

        public void setSkuWidth(String skuWidth) {
            this.skuWidth = skuWidth;
        }

        public String getSkuHeight() {
            return skuHeight;
        }

        public void setSkuHeight(String skuHeight) {
            this.skuHeight = skuHeight;
        }

        public String getSkuWeight() {
            return skuWeight;
        }

        public void setSkuWeight(String skuWeight) {
            this.skuWeight = skuWeight;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public String getGmtModified() {
            return gmtModified;
        }

        public void setGmtModified(String gmtModified) {
            this.gmtModified = gmtModified;
        }

        public String getGoodsSpecs() {
            return goodsSpecs;
        }

        public void setGoodsSpecs(String goodsSpecs) {
            this.goodsSpecs = goodsSpecs;
        }

        public String getGoodsSpecValue() {
            return goodsSpecValue;
        }

        public void setGoodsSpecValue(String goodsSpecValue) {
            this.goodsSpecValue = goodsSpecValue;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Returns the stored ImageBean reference itself, so changes made through it show up in
         * this row.
         */
        public ImageBean getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(ImageBean imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgKey() {
            return imgKey;
        }

        public void setImgKey(String imgKey) {
            this.imgKey = imgKey;
        }

        public String getStockQuan() {
            return stockQuan;
        }

        public void setStockQuan(String stockQuan) {
            this.stockQuan = stockQuan;
        }

        public String getResidualQuantity() {
            return residualQuantity;
        }

        public void setResidualQuantity(String residualQuantity) {
            this.residualQuantity = residualQuantity;
        }

        public String getShowOrder() {
            return showOrder;
        }

        public void setShowOrder(String showOrder) {
            this.showOrder = showOrder;
        }

        public String getSkuCode() {
            return skuCode;
        }

        public void setSkuCode(String skuCode) {
            this.skuCode = skuCode;
        }

        public String getGoodsSkuInfoFile() {
            return goodsSkuInfoFile;
        }

        public void setGoodsSkuInfoFile(String goodsSkuInfoFile) {
            this.goodsSkuInfoFile = goodsSkuInfoFile;
        }

        public String getSubjoinNumber() {
            return subjoinNumber;
        }

        public void setSubjoinNumber(String subjoinNumber) {
            this.subjoinNumber = subjoinNumber;
        }

        public String getCommonUnitName() {
            return commonUnitName;
        }

        public void setCommonUnitName(String commonUnitName) {
            this.commonUnitName = commonUnitName;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getOrderIndex() {
            return orderIndex;
        }

        public void setOrderIndex(String orderIndex) {
            this.orderIndex = orderIndex;
        }

        public String getSkuFlags() {
            return skuFlags;
        }

        public void setSkuFlags(String skuFlags) {
            this.skuFlags = skuFlags;
        }

        public String getVolume() {
            return volume;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public String getColorCode() {
            return colorCode;
        }

        public void setColorCode(String colorCode) {
            this.colorCode = colorCode;
        }

        public String getColorName() {
            return colorName;
        }

        public void setColorName(String colorName) {
            this.colorName = colorName;
        }

        public String getSizeCode() {
            return sizeCode;
        }

        public void setSizeCode(String sizeCode) {
            this.sizeCode = sizeCode;
        }

        public String getSizeName() {
            return sizeName;
        }

        public void setSizeName(String sizeName) {
            this.sizeName = sizeName;
        }

        public String getMaterialCode() {
            return materialCode;
        }

        public void setMaterialCode(String materialCode) {
            this.materialCode = materialCode;
        }

        public String getMaterialName() {
            return materialName;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public String getSkuLengthVal() {
            return skuLengthVal;
        }

        public void setSkuLengthVal(String skuLengthVal) {
            this.skuLengthVal = skuLengthVal;
        }

        public String getSkuLengthUnit() {
            return skuLengthUnit;
        }

        public void setSkuLengthUnit(String skuLengthUnit) {
            this.skuLengthUnit = skuLengthUnit;
        }

        public String getSkuWeightVal() {
            return skuWeightVal;
        }

        public void setSkuWeightVal(String skuWeightVal) {
            this.skuWeightVal = skuWeightVal;
        }

        public String getSkuWeightUnit() {
            return skuWeightUnit;
        }

        public void setSkuWeightUnit(String skuWeightUnit) {
            this.skuWeightUnit = skuWeightUnit;
        }

        public String getSkuOpenId() {
            return skuOpenId;
        }

        public void setSkuOpenId(String skuOpenId) {
            this.skuOpenId = skuOpenId;
        }

        public String getSkuFlagList() {
            return skuFlagList;
        }

        public void setSkuFlagList(String skuFlagList) {
            this.skuFlagList = skuFlagList;
        }

        public String getWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(String warehouseId) {
            this.warehouseId = warehouseId;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }

        public String getColorCodeAndSizeCode() {
            return colorCodeAndSizeCode;
        }

        public void setColorCodeAndSizeCode(String colorCodeAndSizeCode) {
            this.colorCodeAndSizeCode = colorCodeAndSizeCode;
        }
    }

    /**
     * One entry of goodsImages. Its only constructor takes all three values, so each instance is
     * built with them passed in, though null may still be passed for imgUrl and imagePosition.
     */
    public static class GoodsSkuImageBean implements Serializable{
        private ImageBean imgUrl;
        /**
         * An int flag, so it cannot be null. Changing it does not update the outer bean's
         * imgMainUrl, and nothing stops more than one entry in a list from having it set.
         */
        private int isMainImage;
        private String imagePosition;

        public GoodsSkuImageBean(ImageBean imgUrl, int isMainImage, String imagePosition) {
            this.imgUrl = imgUrl;
            this.isMainImage = isMainImage;
            this.imagePosition = imagePosition;
        }

        public ImageBean getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(ImageBean imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getIsMainImage() {
            return isMainImage;
        }

        public void setIsMainImage(int isMainImage) {
            this.isMainImage = isMainImage;
        }

        public String getImagePosition() {
            return imagePosition;
        }

        public void setImagePosition(String imagePosition) {
            this.imagePosition = imagePosition;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getAduitId() {
        return aduitId;
    }

    public void setAduitId(String aduitId) {
        this.aduitId = aduitId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsNameEn() {
        return goodsNameEn;
    }

    public void setGoodsNameEn(String goodsNameEn) {
        this.goodsNameEn = goodsNameEn;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getRepeatGoodsNo() {
        return repeatGoodsNo;
    }

    public void setRepeatGoodsNo(String repeatGoodsNo) {
        this.repeatGoodsNo = repeatGoodsNo;
    }

    public String getCateCode() {
        return cateCode;
    }

    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGoodsAlias() {
        return goodsAlias;
    }

    public void setGoodsAlias(String goodsAlias) {
        this.goodsAlias = goodsAlias;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getPackageGoodCreateDate() {
        return packageGoodCreateDate;
    }

    public void setPackageGoodCreateDate(String packageGoodCreateDate) {
        this.packageGoodCreateDate = packageGoodCreateDate;
    }

    public String getPackageGoodModifyDate() {
        return packageGoodModifyDate;
    }

    public void setPackageGoodModifyDate(String packageGoodModifyDate) {
        this.packageGoodModifyDate = packageGoodModifyDate;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBlockUp() {
        return blockUp;
    }

    public void setBlockUp(String blockUp) {
        this.blockUp = blockUp;
    }

    public String getPackageGood() {
        return packageGood;
    }

    public void setPackageGood(String packageGood) {
        this.packageGood = packageGood;
    }

    public String getGoodsMemo() {
        return goodsMemo;
    }

    public void setGoodsMemo(String goodsMemo) {
        this.goodsMemo = goodsMemo;
    }

    public String getDeleteOrNot() {
        return deleteOrNot;
    }

    public void setDeleteOrNot(String deleteOrNot) {
        this.deleteOrNot = deleteOrNot;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getFlagData() {
        return flagData;
    }

    public void setFlagData(String flagData) {
        this.flagData = flagData;
    }

    public String getFlagDataSku() {
        return flagDataSku;
    }

    public void setFlagDataSku(String flagDataSku) {
        this.flagDataSku = flagDataSku;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    public String getImgMainUrl() {
        return imgMainUrl;
    }

    public void setImgMainUrl(String imgMainUrl) {
        this.imgMainUrl = imgMainUrl;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public List<GoodsSkuImageBean> getGoodsImages() {
        return goodsImages;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list also change
     * this bean.
     */
    public void setGoodsImages(List<GoodsSkuImageBean> goodsImages) {
        this.goodsImages = goodsImages;
    }

    public String getGoodsSpecImages() {
        return goodsSpecImages;
    }

    public void setGoodsSpecImages(String goodsSpecImages) {
        this.goodsSpecImages = goodsSpecImages;
    }

    public String getGoodsCategory() {
        return goodsCategory;
    }

    public void setGoodsCategory(String goodsCategory) {
        this.goodsCategory = goodsCategory;
    }

    public String getIsManySku() {
        return isManySku;
    }

    public void setIsManySku(String isManySku) {
        this.isManySku = isManySku;
    }

    public String getIsManyUnit() {
        return isManyUnit;
    }

    public void setIsManyUnit(String isManyUnit) {
        this.isManyUnit = isManyUnit;
    }

    public String getGoodsBrand() {
        return goodsBrand;
    }

    public void setGoodsBrand(String goodsBrand) {
        this.goodsBrand = goodsBrand;
    }

    public String getIsSplitOrder() {
        return isSplitOrder;
    }

    public void setIsSplitOrder(String isSplitOrder) {
        this.isSplitOrder = isSplitOrder;
    }

    public String getIsSplitSale() {
        return isSplitSale;
    }

    public void setIsSplitSale(String isSplitSale) {
        this.isSplitSale = isSplitSale;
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

    public String getCostValuationMethod() {
        return costValuationMethod;
    }

    public void setCostValuationMethod(String costValuationMethod) {
        this.costValuationMethod = costValuationMethod;
    }

    public String getMinType() {
        return minType;
    }

    public void setMinType(String minType) {
        this.minType = minType;
    }

    public String getMinTypeValue() {
        return minTypeValue;
    }

    public void setMinTypeValue(String minTypeValue) {
        this.minTypeValue = minTypeValue;
    }

    public String getMaxType() {
        return maxType;
    }

    public void setMaxType(String maxType) {
        this.maxType = maxType;
    }

    public String getMaxTypeValue() {
        return maxTypeValue;
    }

    public void setMaxTypeValue(String maxTypeValue) {
        this.maxTypeValue = maxTypeValue;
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

    public String getIsPeriodManage() {
        return isPeriodManage;
    }

    public void setIsPeriodManage(String isPeriodManage) {
        this.isPeriodManage = isPeriodManage;
    }

    public String getGoodsAttr() {
        return goodsAttr;
    }

    public void setGoodsAttr(String goodsAttr) {
        this.goodsAttr = goodsAttr;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public String getIsProsaleProduct() {
        return isProsaleProduct;
    }

    public void setIsProsaleProduct(String isProsaleProduct) {
        this.isProsaleProduct = isProsaleProduct;
    }

    public String getIsProxySale() {
        return isProxySale;
    }

    public void setIsProxySale(String isProxySale) {
        this.isProxySale = isProxySale;
    }

    public String getIsCustomizProduction() {
        return isCustomizProduction;
    }

    public void setIsCustomizProduction(String isCustomizProduction) {
        this.isCustomizProduction = isCustomizProduction;
    }

    public String getIsPickupCard() {
        return isPickupCard;
    }

    public void setIsPickupCard(String isPickupCard) {
        this.isPickupCard = isPickupCard;
    }

    public String getIsDoorService() {
        return isDoorService;
    }

    public void setIsDoorService(String isDoorService) {
        this.isDoorService = isDoorService;
    }

    public String getIsPaidService() {
        return isPaidService;
    }

    public void setIsPaidService(String isPaidService) {
        this.isPaidService = isPaidService;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getIsSplitAssembly() {
        return isSplitAssembly;
    }

    public void setIsSplitAssembly(String isSplitAssembly) {
        this.isSplitAssembly = isSplitAssembly;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getDelFlagData() {
        return delFlagData;
    }

    public void setDelFlagData(String delFlagData) {
        this.delFlagData = delFlagData;
    }

    public String getDelFlagDataSku() {
        return delFlagDataSku;
    }

    public void setDelFlagDataSku(String delFlagDataSku) {
        this.delFlagDataSku = delFlagDataSku;
    }

    public String getPrefixGoodsName() {
        return prefixGoodsName;
    }

    public void setPrefixGoodsName(String prefixGoodsName) {
        this.prefixGoodsName = prefixGoodsName;
    }

    public String getSuffixGoodsName() {
        return suffixGoodsName;
    }

    public void setSuffixGoodsName(String suffixGoodsName) {
        this.suffixGoodsName = suffixGoodsName;
    }

    public String getOldName() {
        return oldName;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public String getTempSkuName() {
        return tempSkuName;
    }

    public void setTempSkuName(String tempSkuName) {
        this.tempSkuName = tempSkuName;
    }

    public String getTempSkuId() {
        return tempSkuId;
    }

    public void setTempSkuId(String tempSkuId) {
        this.tempSkuId = tempSkuId;
    }

    public String getIsUpdCustomerField() {
        return isUpdCustomerField;
    }

    public void setIsUpdCustomerField(String isUpdCustomerField) {
        this.isUpdCustomerField = isUpdCustomerField;
    }

    public String getInStoreProcessing() {
        return inStoreProcessing;
    }

    public void setInStoreProcessing(String inStoreProcessing) {
        this.inStoreProcessing = inStoreProcessing;
    }

    public String getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(String orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    public String getSoureChange() {
        return soureChange;
    }

    public void setSoureChange(String soureChange) {
        this.soureChange = soureChange;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getPriceTypeName() {
        return priceTypeName;
    }

    public void setPriceTypeName(String priceTypeName) {
        this.priceTypeName = priceTypeName;
    }

    public String getPriceFieldName() {
        return priceFieldName;
    }

    public void setPriceFieldName(String priceFieldName) {
        this.priceFieldName = priceFieldName;
    }

    public String getAbcCate() {
        return abcCate;
    }

    public void setAbcCate(String abcCate) {
        this.abcCate = abcCate;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public String getAuditor() {
        return auditor;
    }

    public void setAuditor(String auditor) {
        this.auditor = auditor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIsUnmanagedInventory() {
        return isUnmanagedInventory;
    }

    public void setIsUnmanagedInventory(String isUnmanagedInventory) {
        this.isUnmanagedInventory = isUnmanagedInventory;
    }

    public String getDefaultVendId() {
        return defaultVendId;
    }

    public void setDefaultVendId(String defaultVendId) {
        this.defaultVendId = defaultVendId;
    }

    public String getDefaultVendName() {
        return defaultVendName;
    }

    public void setDefaultVendName(String defaultVendName) {
        this.defaultVendName = defaultVendName;
    }

    public String getAcronyms() {
        return acronyms;
    }

    public void setAcronyms(String acronyms) {
        this.acronyms = acronyms;
    }

    public String getAssistUnit() {
        return assistUnit;
    }

    public void setAssistUnit(String assistUnit) {
        this.assistUnit = assistUnit;
    }

    public String getSkuIds() {
        return skuIds;
    }

    public void setSkuIds(String skuIds) {
        this.skuIds = skuIds;
    }

    public List<GoodsUnitsBean> getGoodsUnits() {
        return goodsUnits;
    }

    /**
     * Stores the caller's list reference as is. Units added to it afterwards appear here, and
     * passing null clears the field.
     */
    public void setGoodsUnits(List<GoodsUnitsBean> goodsUnits) {
        this.goodsUnits = goodsUnits;
    }

    /**
     * Returns the live list or null, so edits made through it change this bean's SKU rows
     * directly.
     */
    public List<GoodsSkuInfosBean> getGoodsSkuInfos() {
        return goodsSkuInfos;
    }

    public void setGoodsSkuInfos(List<GoodsSkuInfosBean> goodsSkuInfos) {
        this.goodsSkuInfos = goodsSkuInfos;
    }

}
