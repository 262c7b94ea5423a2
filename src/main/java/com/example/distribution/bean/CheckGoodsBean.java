/*
 * Models a goods lookup response: a top-level list of DataBean entries plus an int type, where
 * each entry nests goods details, a total stock, per-position stock rows and batch rows. Every
 * class here only stores values through getters and setters and never converts, validates or
 * cross-checks them. Callers read the nested lists and parse the many string-typed quantities
 * themselves. BatchInfoDTO and GoodsDtoBean also implement IHeadPopup and IGoodsBean, so instances
 * can be handed straight to code that expects those interfaces.
 */
package com.example.distribution.bean;

import df.jky.pda.common.bean.IHeadPopup;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.dialog.bean.IGoodsBean;
import df.jky.pda.router.bean.AssistUnitBean;
import df.jky.pda.router.bean.ErpSkuUnitInfo;

import java.util.List;

/**
 * Root wrapper; an empty or null data list is stored as given, so callers must handle both.
 */
public class CheckGoodsBean {

    /**
     * Stays null until set; the getter returns this same list, not a copy.
     */
    private List<DataBean> data;
    /**
     * Primitive int, so it reads 0 when never set; this class gives its values no meaning.
     */
    private int type;

    /**
     * Returns the stored list itself, or null when none was set.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * One result entry; besides the fields below it carries whatever AssistUnitBean declares.
     */
    public static class DataBean extends AssistUnitBean {

        /**
         * Null until set; the detail fields for the goods live in GoodsDtoBean.
         */
        private GoodsDtoBean goodsDTO;
        /**
         * Boxed Double so an absent total can stay null; unboxing a null into double throws
         * NullPointerException, so check it before arithmetic.
         */
        private Double stock;
        /**
         * Per-position rows; their own stock is a String, so summing them against this Double
         * needs parsing first.
         */
        private List<PdaPositionsStocksBean> pdaPositionsStocks;
        /**
         * Batch rows for the goods; each batch row's batchId is a Long, while position rows keep
         * batchId as a String.
         */
        private List<BatchInfoDTO> batchInfoDTO;
        
        public GoodsDtoBean getGoodsDTO() {
            return goodsDTO;
        }

        /**
         * The parameter name differs from the field, but it simply replaces goodsDTO, null
         * included.
         */
        public void setGoodsDTO(GoodsDtoBean goodsDTOBean) {
            this.goodsDTO = goodsDTOBean;
        }

        public Double getStock() {
            return stock;
        }

        /**
         * Passing null clears the total; there is no range check.
         */
        public void setStock(Double stock) {
            this.stock = stock;
        }

        public List<PdaPositionsStocksBean> getPdaPositionsStocks() {
            return pdaPositionsStocks;
        }

        public void setPdaPositionsStocks(List<PdaPositionsStocksBean> pdaPositionsStocks) {
            this.pdaPositionsStocks = pdaPositionsStocks;
        }

        public List<BatchInfoDTO> getBatchInfoDTO() {
            return batchInfoDTO;
        }

        public void setBatchInfoDTO(List<BatchInfoDTO> batchInfoDTO) {
            this.batchInfoDTO = batchInfoDTO;
        }

        /**
         * Batch entry usable wherever an IHeadPopup is expected, with getName returning the batch
         * number.
         */
        public static class BatchInfoDTO implements IHeadPopup {

            /**
             * Boxed Long, left null for batches built from a number alone through the one-argument
             * constructor.
             */
            private Long batchId;
            private String batchNo;
            /**
             * Boxed, so an unknown amount stays null rather than 0.0.
             */
            private Double batchAmount;

            /**
             * Builds a batch known only by its number; batchId and batchAmount stay null.
             */
            public BatchInfoDTO(String batchNo) {
                this.batchNo = batchNo;
            }

            /**
             * Declaring the other constructor removes Java's implicit no-argument one, so this
             * keeps empty construction available.
             */
            public BatchInfoDTO() {
            }

            public Long getBatchId() {
                return batchId;
            }

            /**
             * Any Long, including null, is stored unchecked.
             */
            public void setBatchId(Long batchId) {
                this.batchId = batchId;
            }

            public String getBatchNo() {
                return batchNo;
            }

            public void setBatchNo(String batchNo) {
                this.batchNo = batchNo;
            }

            public Double getBatchAmount() {
                return batchAmount;
            }

            public void setBatchAmount(Double batchAmount) {
                this.batchAmount = batchAmount;
            }

            /**
             * Example: batchId 7, batchNo B01 and batchAmount 3.0 give BatchInfoDTO{batchId=7,
             * batchNo='B01', batchAmount=3.0}; null fields print as null.
             */
            @Override
            public String toString() {
                return "BatchInfoDTO{" +
                        "batchId=" + batchId +
                        ", batchNo='" + batchNo + '\'' +
                        ", batchAmount=" + batchAmount +
                        '}';
            }

            /**
             * The IHeadPopup name is the batch number, so two batches with the same number show
             * the same name, and a null batchNo yields null.
             */
            @Override
            public String getName() {
                return batchNo;
            }
        }

        /**
         * One stock row per position, optionally tied to a batch; every value is stored exactly as
         * received.
         */
        public static class PdaPositionsStocksBean {

            private String positionsId;
            private String positionsName;
            /**
             * The position type is kept three ways: as this text, as positionsTypeCode and as
             * positionsTypeMsg. Nothing here keeps them consistent.
             */
            private String positionsType;
            /**
             * Quantity held as text, so numeric use needs parsing, and Double.parseDouble throws
             * NumberFormatException on blank or non-numeric values.
             */
            private String stock;
            /**
             * Primitive int that reads 0 when unset, so an unset id and an id of 0 look the same.
             */
            private int id;
            private int positionsTypeCode;
            private String positionsTypeMsg;
            /**
             * Int flag read as-is; it defaults to 0 and this class gives its values no meaning.
             */
            private int isSysPosition;
            /**
             * A String here, unlike the Long batchId in BatchInfoDTO, so matching rows to batches
             * needs a conversion or a string comparison.
             */
            private String batchId;
            private String batchNo;
            /**
             * Stored alongside stock with no unit conversion applied.
             */
            private String storageUnit;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPositionsTypeMsg() {
                return positionsTypeMsg;
            }

            public void setPositionsTypeMsg(String positionsTypeMsg) {
                this.positionsTypeMsg = positionsTypeMsg;
            }

            public String getBatchNo() {
                return batchNo;
            }

            public void setBatchNo(String batchNo) {
                this.batchNo = batchNo;
            }

            public String getBatchId() {
                return batchId;
            }

            public void setBatchId(String batchId) {
                this.batchId = batchId;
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

            public String getPositionsType() {
                return positionsType;
            }

            public void setPositionsType(String positionsType) {
                this.positionsType = positionsType;
            }

            public String getStock() {
                return stock;
            }

            /**
             * Stores the text unchecked, so an empty or malformed number is accepted.
             */
            public void setStock(String stock) {
                this.stock = stock;
            }

            public int getPositionsTypeCode() {
                return positionsTypeCode;
            }

            /**
             * Changing the code does not update positionsType or positionsTypeMsg.
             */
            public void setPositionsTypeCode(int positionsTypeCode) {
                this.positionsTypeCode = positionsTypeCode;
            }

            public int getIsSysPosition() {
                return isSysPosition;
            }

            public void setIsSysPosition(int isSysPosition) {
                this.isSysPosition = isSysPosition;
            }

            public String getStorageUnit() {
                return storageUnit;
            }

            public void setStorageUnit(String storageUnit) {
                this.storageUnit = storageUnit;
            }
        }

        public static class GoodsDtoBean implements IGoodsBean {
            private ImageBean img;
            /**
             * Key/value pairs held in a list rather than a map, so duplicate keys are possible.
             */
            private List<AttributeValueListBean> attributeValueList;
            private String goodsId;
            private String skuBarcode;
            private String mainBarcode;
            private String goodsName;
            private String skuName;
            /**
             * Shelf life amount as text, paired with shelfLiftUnit for its unit; nothing combines
             * the two here.
             */
            private String shelfLife ;
            private String shelfLiftUnit;
            private String goodsNo;
            /**
             * Management flags use mixed types: this one and isSerailManagement are Strings, while
             * isPeriodManage and isPackageInfo are ints, so each is tested differently.
             */
            private String isBatchManagement;
            private int isPeriodManage;
            private String isSerailManagement;
            private String goodsNameEn;
            private String goodsAlias;
            /**
             * Dimensions and weight are text, not numbers, so they need parsing before any
             * arithmetic.
             */
            private String skuLength;
            private String skuWidth;
            private String skuHeight;
            private String skuWeight;
            private String baseUnitName;
            /**
             * Several unit names coexist here (unit, baseUnitName, unitName and assistUnit), and
             * this class does not relate them.
             */
            private String unit;
            private String warehouseName;
            /**
             * Stock quantities such as this one, residualQuantity, quantity and lockingQuantity
             * are text and must be parsed before they can be compared or added.
             */
            private String allocateQuantity;
            /**
             * Unit entries for the SKU; the getter returns this same list, which is null until
             * set.
             */
            private List<ErpSkuUnitInfo> unitinfo;
            private String skuAssBarcode;
            private int isPackageInfo;
            private String residualQuantity;
            private String unitName;
            /**
             * Three identifiers coexist (id, goodsId and skuId), stored independently with no
             * check that they agree.
             */
            private String id;
            private String bizStockQuantity;
            private String quantity;
            private String lockingQuantity;
            private String purchasingQuantity;
            private String salesReturnQuantity;
            private String defectiveQuanity;
            private String skuId;
            private String productingQuantity;
            private String assistUnit;
            /**
             * The image is held two ways, as img and as this URL; they are set separately and can
             * disagree.
             */
            private String imgUrl;
            private String ownerId;
            private String ownerName;
            /**
             * Primitive boolean that reads false when never set.
             */
            private boolean moreOwner;

            public String getResidualQuantity() {
                return residualQuantity;
            }

            public void setResidualQuantity(String residualQuantity) {
                this.residualQuantity = residualQuantity;
            }

            public String getBizStockQuantity() {
                return bizStockQuantity;
            }

            public void setBizStockQuantity(String bizStockQuantity) {
                this.bizStockQuantity = bizStockQuantity;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getLockingQuantity() {
                return lockingQuantity;
            }

            public void setLockingQuantity(String lockingQuantity) {
                this.lockingQuantity = lockingQuantity;
            }

            public String getPurchasingQuantity() {
                return purchasingQuantity;
            }

            public void setPurchasingQuantity(String purchasingQuantity) {
                this.purchasingQuantity = purchasingQuantity;
            }

            public String getSalesReturnQuantity() {
                return salesReturnQuantity;
            }

            public void setSalesReturnQuantity(String salesReturnQuantity) {
                this.salesReturnQuantity = salesReturnQuantity;
            }

            public String getDefectiveQuanity() {
                return defectiveQuanity;
            }

            public void setDefectiveQuanity(String defectiveQuanity) {
                this.defectiveQuanity = defectiveQuanity;
            }

            public String getSkuAssBarcode() {
                return skuAssBarcode;
            }

            public void setSkuAssBarcode(String skuAssBarcode) {
                this.skuAssBarcode = skuAssBarcode;
            }

            public int getIsPackageInfo() {
                return isPackageInfo;
            }

            public void setIsPackageInfo(int isPackageInfo) {
                this.isPackageInfo = isPackageInfo;
            }

            public String getProductingQuantity() {
                return productingQuantity;
            }

            public void setProductingQuantity(String productingQuantity) {
                this.productingQuantity = productingQuantity;
            }

            public String getAllocateQuantity() {
                return allocateQuantity;
            }

            public void setAllocateQuantity(String allocateQuantity) {
                this.allocateQuantity = allocateQuantity;
            }

            public String getAssistUnit() {
                return assistUnit;
            }

            public void setAssistUnit(String assistUnit) {
                this.assistUnit = assistUnit;
            }

            public String getGoodsNameEn() {
                return goodsNameEn;
            }

            public void setGoodsNameEn(String goodsNameEn) {
                this.goodsNameEn = goodsNameEn;
            }

            public String getGoodsAlias() {
                return goodsAlias;
            }

            public void setGoodsAlias(String goodsAlias) {
                this.goodsAlias = goodsAlias;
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

            public String getBaseUnitName() {
                return baseUnitName;
            }

            public void setBaseUnitName(String baseUnitName) {
                this.baseUnitName = baseUnitName;
            }

            public String getWarehouseName() {
                return warehouseName;
            }

            public void setWarehouseName(String warehouseName) {
                this.warehouseName = warehouseName;
            }

            /**
             * Returns the flag text as stored; callers decide which strings mean enabled.
             */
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
             * Int counterpart of the String management flags; 0 when unset.
             */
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

            public String getGoodsNo() {
                return goodsNo;
            }

            public void setGoodsNo(String goodsNo) {
                this.goodsNo = goodsNo;
            }

            public String getSkuBarcode() {
                return skuBarcode;
            }

            public void setSkuBarcode(String skuBarcode) {
                this.skuBarcode = skuBarcode;
            }

            public String getMainBarcode() {
                return mainBarcode;
            }

            public void setMainBarcode(String mainBarcode) {
                this.mainBarcode = mainBarcode;
            }

            @Override
            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }
            
            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            @Override
            public String getSkuName() {
                return skuName;
            }

            public void setSkuName(String skuName) {
                this.skuName = skuName;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public ImageBean getImg() {
                return img;
            }

            /**
             * Replaces only img; imgUrl is left unchanged.
             */
            public void setImg(ImageBean img) {
                this.img = img;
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

            /**
             * Interface getter that returns ownerName even when moreOwner is true; the flag does
             * not change it.
             */
            @Override
            public String getOwnerName() {
                return ownerName;
            }

            public void setOwnerName(String ownerName) {
                this.ownerName = ownerName;
            }

            public String getUnitName() {
                return unitName;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            public String getId() {
                return id;
            }

            /**
             * Sets id alone; goodsId and skuId are untouched.
             */
            public void setId(String id) {
                this.id = id;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public List<AttributeValueListBean> getAttributeValueList() {
                return attributeValueList;
            }

            public void setAttributeValueList(List<AttributeValueListBean> attributeValueList) {
                this.attributeValueList = attributeValueList;
            }

            public List<ErpSkuUnitInfo> getUnitinfo() {
                return unitinfo;
            }

            public void setUnitinfo(List<ErpSkuUnitInfo> unitinfo) {
                this.unitinfo = unitinfo;
            }

            /**
             * Only reports the stored flag; it is not derived from ownerId or ownerName.
             */
            public boolean isMoreOwner() {
                return moreOwner;
            }

            public void setMoreOwner(boolean moreOwner) {
                this.moreOwner = moreOwner;
            }

            /**
             * One attribute as separate key and value strings, either of which may be null.
             */
            public static class AttributeValueListBean {

                private String attributeKey;
                private String attributeValue;

                public String getAttributeKey() {
                    return attributeKey;
                }

                public void setAttributeKey(String attributeKey) {
                    this.attributeKey = attributeKey;
                }

                public String getAttributeValue() {
                    return attributeValue;
                }

                public void setAttributeValue(String attributeValue) {
                    this.attributeValue = attributeValue;
                }
            }
        }
    }
}
