/*
 * Holds a goods lookup result as plain value objects: a top-level type code and a list of entries,
 * each pairing one goods record with a stock total, per-position stock rows, batch records and a
 * further list of goods records. No method computes, validates or copies; accessors only store or
 * return the field, so a returned list is the live list inside the object. Unset objects and lists
 * read as null, unset numbers as 0 and unset booleans as false. The position rows and goods
 * records also implement shared interfaces, so they can be passed to code written against those
 * interfaces.
 */
package jky.df.pda.goodslocation.bean;

import df.jky.pda.common.bean.AssistBarcodeBean;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.IAssistBarcodeAndUnitCountRate;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.util.sort.IAvailableStockSort;
import df.jky.pda.common.util.sort.IExpirationDateSort;
import df.jky.pda.common.util.sort.IProductionDateSort;
import df.jky.pda.common.util.sort.IStockSort;
import df.jky.pda.dialog.bean.IGoodsBean;
import df.jky.pda.dialog.bean.IPositionStock;
import df.jky.pda.router.bean.ErpSkuUnitInfo;

import java.util.List;

/**
 * Outer wrapper with only the implicit no-argument constructor, so it starts with type 0 and a
 * null data list until the setters run.
 */
public class CheckGoodsBean {

    /**
     * Plain int with no range check here; it reads 0 both when never set and when set to 0, so
     * those two cases cannot be told apart.
     */
    private int type;
    /**
     * Null until setData runs and possibly empty after it, so code that indexes into it must check
     * both cases.
     */
    private List<DataBean> data;

    /**
     * Returns the stored reference, not a copy, so adding or removing elements through it changes
     * this bean.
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
     * One result entry; being a static nested class, it can be built without an outer
     * CheckGoodsBean instance and holds no reference to one.
     */
    public static class DataBean {
        /**
         *  多商品判断7日销量
         */
        private double sevenDaysSaleStock;
        /**
         *  多商品判断30日销量
         */
        private double thirtyDaysSaleStock;

        /**
         * The single goods record for this entry; any other goods records are kept separately in
         * fitGoodsList, which uses the same type.
         */
        private GoodsDtoBean goodsDTO;
        /**
         * Entry-level stock is a String, unlike the double stock on GoodsDtoBean, so arithmetic
         * needs parsing first, and a null or non-numeric value must be handled by the caller.
         */
        private String stock;
        /**
         * Per-position rows for this entry; each row carries its own stock, available stock and
         * batch data as strings.
         */
        private List<PdaPositionsStocksBean> pdaPositionsStocks;
        /**
         * Batch records use the shared BatchBean type, so their fields are defined by that type
         * and not here.
         */
        private List<BatchBean> batchInfoDTO;
        /**
         * Holds the same GoodsDtoBean type as goodsDTO, so every field, default and interface
         * described for that type applies to each element.
         */
        private List<GoodsDtoBean> fitGoodsList;

        public GoodsDtoBean getGoodsDTO() {
            return goodsDTO;
        }

        public void setGoodsDTO(GoodsDtoBean goodsDTO) {
            this.goodsDTO = goodsDTO;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public List<PdaPositionsStocksBean> getPdaPositionsStocks() {
            return pdaPositionsStocks;
        }

        public void setPdaPositionsStocks(List<PdaPositionsStocksBean> pdaPositionsStocks) {
            this.pdaPositionsStocks = pdaPositionsStocks;
        }

        public List<BatchBean> getBatchInfoDTO() {
            return batchInfoDTO;
        }

        public void setBatchInfoDTO(List<BatchBean> batchInfoDTO) {
            this.batchInfoDTO = batchInfoDTO;
        }

        public List<GoodsDtoBean> getFitGoodsList() {
            return fitGoodsList;
        }

        public void setFitGoodsList(List<GoodsDtoBean> fitGoodsList) {
            this.fitGoodsList = fitGoodsList;
        }

        /**
         * Stored as a double with no rounding; an unset value reads 0.0, the same as a real zero.
         */
        public double getSevenDaysSaleStock() {
            return sevenDaysSaleStock;
        }

        public void setSevenDaysSaleStock(double sevenDaysSaleStock) {
            this.sevenDaysSaleStock = sevenDaysSaleStock;
        }

        /**
         * Like the seven-day figure, returned exactly as set, and 0.0 when never set.
         */
        public double getThirtyDaysSaleStock() {
            return thirtyDaysSaleStock;
        }

        public void setThirtyDaysSaleStock(double thirtyDaysSaleStock) {
            this.thirtyDaysSaleStock = thirtyDaysSaleStock;
        }

        public static class PdaPositionsStocksBean implements IPositionStock, IStockSort, IAvailableStockSort,
                IProductionDateSort, IExpirationDateSort {
            /**
             * Quantities are strings here; comparing them as text puts "10" before "9", so numeric
             * work must parse them first.
             */
            private String stock;
            private String availableStock;
            private String positionsName;
            private String positionsId;
            /**
             * Int flag compared by value; it reads 0 when never set.
             */
            private int isSysPosition;
            private String maxCapacity;
            private String positionsType;
            /**
             * positionsType is a String while positionsTypeCode is an int; they are set
             * independently and nothing here keeps them consistent.
             */
            private int positionsTypeCode;
            private String warningStock;
            private String id;
            /**
             * Batch number and batch id are separate fields; each is null until set, and setting
             * one does not set the other.
             */
            private String batchNo;
            private String batchId;
            /**
             * Dates are kept as strings in whatever form they were set; nothing here parses or
             * validates them, so any ordering by date depends on that form.
             */
            private String productionDate;
            private String expirationDate;

            /**
             * Interface getter that returns the raw stored batch number, null if never set.
             */
            @Override
            public String getBatchNo() {
                return batchNo;
            }

            public void setBatchNo(String batchNo) {
                this.batchNo = batchNo;
            }

            /**
             * Row id, independent of positionsId and batchId; the three are separate strings.
             */
            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getBatchId() {
                return batchId;
            }

            public void setBatchId(String batchId) {
                this.batchId = batchId;
            }

            @Override
            public String getProductionDate() {
                return productionDate;
            }

            public void setProductionDate(String productionDate) {
                this.productionDate = productionDate;
            }

            @Override
            public String getExpirationDate() {
                return expirationDate;
            }

            public void setExpirationDate(String expirationDate) {
                this.expirationDate = expirationDate;
            }

            @Override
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

            /**
             * Interface getter returning the stock string unchanged, null if never set.
             */
            @Override
            public String getStock() {
                return stock;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public String getMaxCapacity() {
                return maxCapacity;
            }

            public void setMaxCapacity(String maxCapacity) {
                this.maxCapacity = maxCapacity;
            }

            public String getWarningStock() {
                return warningStock;
            }

            public void setWarningStock(String warningStock) {
                this.warningStock = warningStock;
            }

            /**
             * Reads 0 when never set, so an unset row looks the same as one explicitly set to 0.
             */
            public int getIsSysPosition() {
                return isSysPosition;
            }

            public void setIsSysPosition(int isSysPosition) {
                this.isSysPosition = isSysPosition;
            }

            /**
             * Interface getter for available stock; it is stored separately from stock and not
             * derived from it, so the two values can disagree.
             */
            @Override
            public String getAvailableStock() {
                return availableStock;
            }

            public void setAvailableStock(String availableStock) {
                this.availableStock = availableStock;
            }

            /**
             * The only int exposed through the interface getters of this row; it reads 0 when
             * never set.
             */
            @Override
            public int getPositionsTypeCode() {
                return positionsTypeCode;
            }

            public void setPositionsTypeCode(int positionsTypeCode) {
                this.positionsTypeCode = positionsTypeCode;
            }
        }

        public static class GoodsDtoBean implements IGoodsBean, IAssistBarcodeAndUnitCountRate {
            private String goodsNo;
            private String skuBarcode;
            private String mainBarcode;
            private String goodsName;
            private String goodsId;
            private String skuName;
            private String imgUrl;
            /**
             * imgUrl and img are separate fields; setting one leaves the other unchanged.
             */
            private ImageBean img;
            private String skuId;
            private String ownerId;
            private String ownerName;
            private String unitName;
            private String id;
            private String unit;
            private String maxCapacity;
            private String warningStock;
            /**
             * skuAssBarcode is a single string held alongside assistBarcodeList; the two are set
             * independently.
             */
            private String skuAssBarcode;
            /**
             * Int flag that reads 0 when never set.
             */
            private int isPackageInfo;
            private String assistUnit;
            private String goodsNameEn;
            private String goodsAlias;
            private String defaultVendName;
            /**
             * Self-typed list, so a recursive walk over it must stop at null or empty lists.
             */
            private List<GoodsDtoBean> goodsPackageInfoViews;
            private String skuLength;
            private String skuWidth;
            private String skuHeight;
            private String skuWeight;
            private List<AttributeValueListBean> attributeValueList;
            /**
             * unitinfo and unitList hold different element types and are set independently; only
             * unitList is exposed through an interface getter.
             */
            private List<ErpSkuUnitInfo> unitinfo;
            private List<ReceiveGoods.UnitInfo> unitList;
            private String storageUnit;
            private String skuProperitesName;
            /**
             * These two management flags are Strings while isPeriodManage and isPackageInfo are
             * ints, so checks on them must compare text and handle null when unset.
             */
            private String isSerailManagement;
            private String isBatchManagement;
            private int isPeriodManage;
            /**
             * Shelf life and shelfLiftUnit are separate strings; no conversion between them
             * happens here.
             */
            private String shelfLife;
            private String shelfLiftUnit;
            /**
             * Unlike the position rows, stock values here are doubles, reading 0.0 when never set.
             */
            private double availableStock;
            private double stock;
            private String unitAssistShow;
            private List<AssistBarcodeBean> assistBarcodeList;
            /**
             * Double that reads 0.0 when never set.
             */
            private double goodsAmount;

            /**
             * These accessors sit above the field they use; field order does not matter in Java,
             * and the value is false until set.
             */
            public boolean isMoreOwner() {
                return moreOwner;
            }

            public void setMoreOwner(boolean moreOwner) {
                this.moreOwner = moreOwner;
            }

            private boolean moreOwner;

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

            public String getMaxCapacity() {
                return maxCapacity;
            }

            public void setMaxCapacity(String maxCapacity) {
                this.maxCapacity = maxCapacity;
            }

            public String getWarningStock() {
                return warningStock;
            }

            public void setWarningStock(String warningStock) {
                this.warningStock = warningStock;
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
             * Interface getter returning the stored list itself, null if never set.
             */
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

            public String getSkuProperitesName() {
                return skuProperitesName;
            }

            public void setSkuProperitesName(String skuProperitesName) {
                this.skuProperitesName = skuProperitesName;
            }

            public double getAvailableStock() {
                return availableStock;
            }

            public void setAvailableStock(double availableStock) {
                this.availableStock = availableStock;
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
             * Returns the child list itself; each child is a full GoodsDtoBean that may have
             * children of its own.
             */
            public List<GoodsDtoBean> getGoodsPackageInfoViews() {
                return goodsPackageInfoViews;
            }

            public void setGoodsPackageInfoViews(List<GoodsDtoBean> goodsPackageInfoViews) {
                this.goodsPackageInfoViews = goodsPackageInfoViews;
            }

            /**
             * Live list, null until set, and independent of skuAssBarcode.
             */
            public List<AssistBarcodeBean> getAssistBarcodeList() {
                return assistBarcodeList;
            }

            public void setAssistBarcodeList(List<AssistBarcodeBean> assistBarcodeList) {
                this.assistBarcodeList = assistBarcodeList;
            }

            /**
             * One key/value pair of strings; the list holding these pairs does no lookup, so
             * duplicate keys are kept as they are.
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
