/*
 * Holds the result of a goods lookup as nested, mutable data objects: a list of DataBean entries
 * plus an int type code. Each entry carries one GoodsDtoBean, a nullable total stock, per-position
 * stock rows, batch rows, component goods, and seven- and thirty-day figures. Nothing is computed
 * or validated here except in BatchInfoDTO, which exposes its batch number and amount through the
 * name and stock accessors of the popup and sort interfaces it implements. GoodsDtoBean nests
 * itself through its package list and DataBean's component list. Most quantities are kept as
 * Strings, so callers parse them and must handle null for any value never set.
 */
package com.ixvivel.simplifiedversion.bean.checkgoodsallocation;

import df.jky.pda.common.bean.AssistBarcodeBean;
import df.jky.pda.common.bean.IHeadPopup;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.util.sort.IExpirationDateSort;
import df.jky.pda.common.util.sort.IProductionDateSort;
import df.jky.pda.common.util.sort.IStockSort;
import df.jky.pda.dialog.bean.IGoodsBean;
import df.jky.pda.router.bean.AssistUnitBean;
import df.jky.pda.router.bean.ErpSkuUnitInfo;

import java.util.List;

/**
 * Top-level holder; getData hands out the stored list reference itself, so edits made through it
 * change this object.
 */
public class CheckGoodsBean {

    /**
     * Null until setData is called, and an empty list stays empty; callers must check both before
     * reading the first entry.
     */
    private List<DataBean> data;
    /**
     * Defaults to 0 when never set; no code here gives the values a meaning, so the caller that
     * sets it decides what each number selects.
     */
    private int            type;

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
     * One result entry combining the goods record with its stock, positions, batches and
     * components; only the members declared here are shown.
     */
    public static class DataBean extends AssistUnitBean {

        private GoodsDtoBean            goodsDTO;               //商品对象
        /**
         * Boxed Double, so null means "not supplied" and differs from 0.0; unboxing a null into a
         * double throws NullPointerException.
         */
        private Double                  stock;                  //库存

        /**
         * One PdaPositionsStocksBean per storage position; null when never set.
         */
        private List<PdaPositionsStocksBean> pdaPositionsStocks;     //库位封装对象
        /**
         * Batch rows for this goods; each row also works as a popup item and as a sort key through
         * its interfaces.
         */
        private List<BatchInfoDTO>           batchInfoDTO;           //批次集

        /**
         * Holds the same GoodsDtoBean type as the entry's main goods record, so each component
         * carries the full set of goods fields.
         */
        private List<GoodsDtoBean> fitGoodsList; // 组套件明细

        /**
         * Primitive doubles default to 0.0, so a value that was never set cannot be told apart
         * from a real zero, unlike stock above.
         */
        private double sevenDaysSaleStock;
        private double thirtyDaysSaleStock;

        public GoodsDtoBean getGoodsDTO() {
            return goodsDTO;
        }

        public void setGoodsDTO(GoodsDtoBean goodsDTO) {
            this.goodsDTO = goodsDTO;
        }

        public Double getStock() {
            return stock;
        }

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

        public List<GoodsDtoBean> getFitGoodsList() {
            return fitGoodsList;
        }

        public void setFitGoodsList(List<GoodsDtoBean> fitGoodsList) {
            this.fitGoodsList = fitGoodsList;
        }

        public double getSevenDaysSaleStock() {
            return sevenDaysSaleStock;
        }

        public void setSevenDaysSaleStock(double sevenDaysSaleStock) {
            this.sevenDaysSaleStock = sevenDaysSaleStock;
        }

        public double getThirtyDaysSaleStock() {
            return thirtyDaysSaleStock;
        }

        public void setThirtyDaysSaleStock(double thirtyDaysSaleStock) {
            this.thirtyDaysSaleStock = thirtyDaysSaleStock;
        }

        /**
         * One batch of the goods; getName, getStock, getProductionDate and getExpirationDate are
         * the interface methods that popup lists and stock or date sorting read.
         */
        public static class BatchInfoDTO implements IHeadPopup, IStockSort, IProductionDateSort, IExpirationDateSort {

            /**
             * Boxed Long, null until set; PdaPositionsStocksBean keeps its batch id as a String,
             * so matching the two needs a conversion, for example String.valueOf(15L) equals "15".
             */
            private Long   batchId;
            private String batchNo;
            private Double batchAmount;
            /**
             * Both dates are stored as given and never parsed here; the date sorts receive the raw
             * strings through the overridden getters.
             */
            private String productionDate;  //生产日期
            private String expirationDate;  //过期日期

            /**
             * Sets only the batch number; id, amount and dates stay null, so getStock returns null
             * for such a row until setBatchAmount is called.
             */
            public BatchInfoDTO(String batchNo){
                this.batchNo = batchNo;
            }

            /**
             * Leaves every field null; getName and getStock then both return null.
             */
            public BatchInfoDTO(){}

            public Long getBatchId() {
                return batchId;
            }

            public void setBatchId(Long batchId) {
                this.batchId = batchId;
            }

            public String getBatchNo() {
                return batchNo;
            }

            public void setBatchNo(String batchNo) {
                this.batchNo = batchNo;
            }

            /**
             * Serves the production-date sort as well as normal callers, returning the raw string
             * or null.
             */
            @Override
            public String getProductionDate() {
                return productionDate;
            }

            public void setProductionDate(String productionDate) {
                this.productionDate = productionDate;
            }

            /**
             * Serves the expiration-date sort, returning the raw string or null when never set.
             */
            @Override
            public String getExpirationDate() {
                return expirationDate;
            }

            public void setExpirationDate(String expirationDate) {
                this.expirationDate = expirationDate;
            }

            public Double getBatchAmount() {
                return batchAmount;
            }

            public void setBatchAmount(Double batchAmount) {
                this.batchAmount = batchAmount;
            }

            /**
             * Prints id, number and amount but not the dates, so two batches that differ only by
             * date print identically.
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
             * The popup shows the batch number as the item's name, so a row built with the no-arg
             * constructor and never given a number shows null.
             */
            @Override
            public String getName() {
                return batchNo;
            }

            /**
             * Turns the amount into text for the stock sort with Double.toString: 12.5 gives
             * "12.5", 3.0 gives "3.0", and 20000000.0 gives "2.0E7", since values of ten million
             * or more switch to exponent form.
             */
            @Override
            public String getStock() {
                return batchAmount == null ? null : batchAmount.toString();
            }
        }

        /**
         * Stock held at one storage position, optionally tied to a batch; apart from id, all
         * values are Strings and nothing is checked or converted.
         */
        public static class PdaPositionsStocksBean {
            /**
             * Primitive int, so 0 when never set.
             */
            private int     id;
            private String  positionsId;
            private String  positionsType;
            /**
             * Kept as text, unlike BatchInfoDTO's Double amount; callers parse it, and
             * Double.parseDouble throws on null or non-numeric text.
             */
            private String stock;
            /**
             * A String, whereas BatchInfoDTO uses a Long, so comparisons between the two need one
             * side converted.
             */
            private String batchId;
            private String batchNo;
            private String positionsName;
            /**
             * Kept separate from positionsType; setting one never updates the other.
             */
            private String positionsTypeMsg;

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

            public void setStock(String stock) {
                this.stock = stock;
            }
        }

        /**
         * Goods/SKU record; getGoodsName, getSkuName and getOwnerName are the methods that fulfil
         * IGoodsBean, and every other member is a plain field accessor.
         */
        public static class GoodsDtoBean implements IGoodsBean {
            private String skuAssBarcode;      //辅助条码
            /**
             * Independent of goodsId below; each is set through its own setter and neither is
             * filled from the other.
             */
            private String id;  //商品id
            private String skuId; //sku id
            /**
             * Int flag kept apart from goodsPackageInfoViews; nothing here keeps the flag and the
             * list in agreement.
             */
            private int isPackageInfo; //是否有套件信息

            private String ownerId;    //货主id
            private String ownerName;  //货主名字

            private String goodsId; //商品id
            private String goodsName; //商品名字
            private String goodsNo;   //商品货号
            private String skuName;   //sku名字（规格名）
            private String goodsNameEn;   //英文名称
            private String goodsAlias;   //别名/简称
            private String skuLength;   //商品长
            private String skuWidth;   //商品宽
            private String skuHeight;   //商品高
            private String skuWeight;   //商品净重
            private String skuBarcode; //sku条码
            private String mainBarcode; //主条码
            private String assistUnit;      //辅助单位

            /**
             * This and the following quantity fields are Strings, null when never set;
             * Double.parseDouble throws NullPointerException on null and NumberFormatException on
             * text such as "" or "abc", so parsing callers guard both.
             */
            private String residualQuantity;    //总剩余可用库存

            private String bizStockQuantity;    //可用库存

            private String quantity;    //现有库存

            private String lockingQuantity;     //可分配量

            private String purchasingQuantity;   //采购在途量

            private String salesReturnQuantity;     //销售退货量

            private String defectiveQuanity;    //残次品数量

            private String currentQuantity;

            /**
             * Primitive double, 0.0 until set.
             */
            private double goodsAmount;

            /**
             * Recursive list of the same type, so components can themselves hold components; code
             * walking it must stop on null or empty lists.
             */
            private List<GoodsDtoBean> goodsPackageInfoViews;  //套件明细商品

            /**
             * Null until set; no code here de-duplicates or checks these barcodes against
             * skuBarcode or mainBarcode.
             */
            private List<AssistBarcodeBean> assistBarcodeList;       //辅助条码集

            private String defaultVendName;     //供应商
            private String threedayQuantity;    //3天销量
            private String weekQuantity;    //周销量

            /**
             * List of key/value pairs, so the same key may appear more than once; nothing here
             * merges duplicates.
             */
            private List< AttributeValueListBean > attributeValueList; //商品属性

            private List<ErpSkuUnitInfo> unitinfo;//商品单位信息

            /**
             * Stored apart from imgUrl; setting one never fills the other, so callers pick
             * whichever is present.
             */
            private ImageBean img;   //图片引用

            private String imgUrl;   //图片

            private String skuProperitesName;//规格属性名称

            /**
             * unit, unitName, baseUnitName and unitinfo are separate fields, and none is derived
             * from another here.
             */
            private String unit;//商品支持单位

            private String unitName;//单位

            /**
             * Primitive, unlike the String bizStockQuantity and the double stock, which are
             * separate fields with no link between them; defaults to 0.0.
             */
            private double AvailableStock;//可用库存

            private String  unitAssistShow;//辅助单位展示

            /**
             * The management flags mix types: batch and serial flags are Strings while
             * isPeriodManage is an int, so each is compared with its own kind of value.
             */
            private String isBatchManagement;//是否批次

            private String  isSerailManagement;//是否串码

            private int isPeriodManage;//是否保质期

            /**
             * Text value whose unit lives in shelfLiftUnit; the two are only meaningful read
             * together.
             */
            private String shelfLife;//保质期

            /**
             * Primitive and 0.0 when never set, unlike DataBean's nullable Double stock.
             */
            private double stock;

            private String warehouseName;

            private String shelfLiftUnit;//保质期单位

            private String allocateQuantity; //调拨在途量

            private String productingQuantity;  //生产在途量

            private String distrubuteQuantity; //分销订单

            /**
             * False unless setMoreOwner(true) is called.
             */
            private boolean moreOwner; //多货主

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

            public String getCurrentQuantity() {
                return currentQuantity;
            }

            public void setCurrentQuantity(String currentQuantity) {
                this.currentQuantity = currentQuantity;
            }

            public String getThreedayQuantity() {
                return threedayQuantity;
            }

            public void setThreedayQuantity(String threedayQuantity) {
                this.threedayQuantity = threedayQuantity;
            }

            public String getWeekQuantity() {
                return weekQuantity;
            }

            public void setWeekQuantity(String weekQuantity) {
                this.weekQuantity = weekQuantity;
            }

            public String getDistrubuteQuantity() {
                return distrubuteQuantity;
            }

            public void setDistrubuteQuantity(String distrubuteQuantity) {
                this.distrubuteQuantity = distrubuteQuantity;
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

            /**
             * Part of IGoodsBean; returns the stored name or null.
             */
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

            /**
             * Part of IGoodsBean; returns the stored SKU name or null.
             */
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
             * Part of IGoodsBean; returns the stored owner name, which is not looked up from
             * ownerId.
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

            public String getSkuProperitesName() {
                return skuProperitesName;
            }

            public void setSkuProperitesName(String skuProperitesName) {
                this.skuProperitesName = skuProperitesName;
            }

            public double getAvailableStock() {
                return AvailableStock;
            }

            /**
             * The parameter's lower-case name differs from the capitalised field, so the field is
             * assigned directly without this.
             */
            public void setAvailableStock(double availableStock) {
                AvailableStock = availableStock;
            }

            public double getStock() {
                return stock;
            }

            public void setStock(double stock) {
                this.stock = stock;
            }

            public String getUnitAssistShow() {
                return unitAssistShow;
            }

            public void setUnitAssistShow(String unitAssistShow) {
                this.unitAssistShow = unitAssistShow;
            }

            public double getGoodsAmount() {
                return goodsAmount;
            }

            public void setGoodsAmount(double goodsAmount) {
                this.goodsAmount = goodsAmount;
            }

            public String getDefaultVendName() {
                return defaultVendName;
            }

            public void setDefaultVendName(String defaultVendName) {
                this.defaultVendName = defaultVendName;
            }

            /**
             * Declared after the accessors but still an instance field, null until set.
             */
            private String baseUnitName;    //基本单位

            public String getBaseUnitName() {
                return baseUnitName;
            }

            public void setBaseUnitName(String baseUnitName) {
                this.baseUnitName = baseUnitName;
            }

            /**
             * Returns the stored list reference, so changes made through it alter this record.
             */
            public List<GoodsDtoBean> getGoodsPackageInfoViews() {
                return goodsPackageInfoViews;
            }

            public void setGoodsPackageInfoViews(List<GoodsDtoBean> goodsPackageInfoViews) {
                this.goodsPackageInfoViews = goodsPackageInfoViews;
            }

            public List<AssistBarcodeBean> getAssistBarcodeList() {
                return assistBarcodeList;
            }

            public void setAssistBarcodeList(List<AssistBarcodeBean> assistBarcodeList) {
                this.assistBarcodeList = assistBarcodeList;
            }

            public String getWarehouseName() {
                return warehouseName;
            }

            public void setWarehouseName(String warehouseName) {
                this.warehouseName = warehouseName;
            }

            public boolean isMoreOwner() {
                return moreOwner;
            }

            public void setMoreOwner(boolean moreOwner) {
                this.moreOwner = moreOwner;
            }

            /**
             * One goods attribute as a key/value pair; both are null until set.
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
