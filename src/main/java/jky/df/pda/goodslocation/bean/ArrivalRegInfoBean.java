/*
 * Carries one arrival registration: header data for owner, warehouse, stock-in bill, related
 * number and vendor, the box numbers and box ids involved, and a list of per-item detail rows held
 * in the nested GoodDetailDTOListBean. Both classes are plain mutable holders with a getter and
 * setter for each field and no checks, defaults or derived values. Object fields start null and
 * primitive ones start at zero until a setter runs. Lists are kept and handed back by reference,
 * so changes made through a returned list show up in the bean.
 */
package jky.df.pda.goodslocation.bean;

import df.jky.pda.common.addbatch.bean.BatchRequestBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;

import java.util.List;

public class ArrivalRegInfoBean {
    private String ownerId;
    private String ownerName;
    private String warehouseId;
    private String warehouseName;
    private String stockInId;
    private String stockInNo;
    /**
     * inType is a primitive int, so an unset value reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int inType;
    private String relNo;
    private String vendorId;
    private String vendorName;
    /**
     * Detail rows for the registration. The field stays null, not empty, until
     * setGoodDetailDTOList is called, so callers iterating it need a null check.
     */
    private List<GoodDetailDTOListBean> goodDetailDTOList;
    /**
     * boxNoList and boxIdList are separate lists with no link kept between them here, and nothing
     * in this class checks that their sizes or orders agree.
     */
    private List<String> boxNoList;
    private List<String> boxIdList;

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

    public String getStockInId() {
        return stockInId;
    }

    public void setStockInId(String stockInId) {
        this.stockInId = stockInId;
    }

    public String getStockInNo() {
        return stockInNo;
    }

    public void setStockInNo(String stockInNo) {
        this.stockInNo = stockInNo;
    }

    /**
     * Returns 0 when setInType was never called.
     */
    public int getInType() {
        return inType;
    }

    public void setInType(int inType) {
        this.inType = inType;
    }

    public String getRelNo() {
        return relNo;
    }

    public void setRelNo(String relNo) {
        this.relNo = relNo;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public List<GoodDetailDTOListBean> getGoodDetailDTOList() {
        return goodDetailDTOList;
    }

    /**
     * The list is stored as passed, without a copy, so later edits by the caller reach this bean.
     */
    public void setGoodDetailDTOList(List<GoodDetailDTOListBean> goodDetailDTOList) {
        this.goodDetailDTOList = goodDetailDTOList;
    }

    public List<String> getBoxNoList() {
        return boxNoList;
    }

    public void setBoxNoList(List<String> boxNoList) {
        this.boxNoList = boxNoList;
    }

    public List<String> getBoxIdList() {
        return boxIdList;
    }

    public void setBoxIdList(List<String> boxIdList) {
        this.boxIdList = boxIdList;
    }

    /**
     * One item line of the registration. It holds product identity, barcodes, units, shelf-life
     * and certification data, counts kept as text, quantities kept as doubles, and lists of batch
     * and unit entries.
     */
    public static class GoodDetailDTOListBean {
        /**
         * isGsp and isBatch are int flags that read 0 when unset; which nonzero values they take
         * is decided outside this class.
         */
        private int isGsp;
        private String relDetailId;
        /**
         * The counts from here down are Strings, so any sum or comparison must parse them first.
         * Null or non-numeric text is not guarded against here.
         */
        private String needReceiveCount;
        private String arrivedCount;
        private String notArrivedCount;
        private String inspectCount;
        private String rejectCount;
        private String qualifiedCount;
        private String unqualifiedCount;
        private String inCertifiedCount;
        private String inSubstandardCount;

        private String goodsNo;
        private String goodsName;
        private String skuId;
        private String skuName;
        private String skuBarcode;
        private String mainBarcode;
        private String skuAssBarcode;
        private String unitName;
        private String baseUnitName;
        /**
         * isCertified is a boxed Integer, unlike the int flags, so it can be null. Unboxing it to
         * int before it is set throws NullPointerException.
         */
        private Integer isCertified;
        private String approvalNo;
        /**
         * imgUrl and img are independent: setting one does not fill or clear the other.
         */
        private String imgUrl;
        private ImageBean img;
        private String memo;
        /**
         * shelfLiftUnit and shelfLife are kept as separate texts. Nothing here combines them or
         * checks that one is present when the other is.
         */
        private String shelfLiftUnit;
        private String shelfLife;
        /**
         * skuCount is text as well, separate from the double quantities below.
         */
        private String skuCount;
        private int isBatch;

        /**
         * These three quantities are doubles, so fractional amounts fit and arithmetic needs no
         * parsing. Each starts at 0.0, so an unset value looks like zero received, rejected or
         * exceeded.
         */
        private double quantityReceived;
        private double rejectedQuantity;
        private double exceedQuantity;
        /**
         * batchInfoList and lastBatchInfoList share a type but are stored separately. Assigning
         * one leaves the other untouched, and either may be null.
         */
        private List<BatchRequestBean> batchInfoList;
        private List<BatchRequestBean> lastBatchInfoList;

        /**
         * unitList holds unit entries while selectUnit holds plain text, and nothing here checks
         * that selectUnit matches an entry of unitList.
         */
        private List<ReceiveGoods.UnitInfo> unitList;
        private String selectUnit;
        private String productionDepart;
        /**
         * unitAssistShow is a stored text, not computed from unitList or selectUnit in this class.
         */
        private String unitAssistShow;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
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

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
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

        public String getSkuAssBarcode() {
            return skuAssBarcode;
        }

        public void setSkuAssBarcode(String skuAssBarcode) {
            this.skuAssBarcode = skuAssBarcode;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        /**
         * Returns the boxed value as is, so callers comparing it with an int must handle null
         * first.
         */
        public Integer getIsCertified() {
            return isCertified;
        }

        public void setIsCertified(Integer isCertified) {
            this.isCertified = isCertified;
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
         * The ImageBean is stored by reference, so the caller and this row share the same object
         * after the call.
         */
        public void setImg(ImageBean img) {
            this.img = img;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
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

        public int getIsGsp() {
            return isGsp;
        }

        public void setIsGsp(int isGsp) {
            this.isGsp = isGsp;
        }

        public String getBaseUnitName() {
            return baseUnitName;
        }

        public void setBaseUnitName(String baseUnitName) {
            this.baseUnitName = baseUnitName;
        }

        public int getIsBatch() {
            return isBatch;
        }

        public void setIsBatch(int isBatch) {
            this.isBatch = isBatch;
        }

        public String getApprovalNo() {
            return approvalNo;
        }

        public void setApprovalNo(String approvalNo) {
            this.approvalNo = approvalNo;
        }

        public String getProductionDepart() {
            return productionDepart;
        }

        public void setProductionDepart(String productionDepart) {
            this.productionDepart = productionDepart;
        }

        public String getRelDetailId() {
            return relDetailId;
        }

        public void setRelDetailId(String relDetailId) {
            this.relDetailId = relDetailId;
        }

        public String getSkuCount() {
            return skuCount;
        }

        public void setSkuCount(String skuCount) {
            this.skuCount = skuCount;
        }

        /**
         * Returns the raw text without parsing, or null if it was never set.
         */
        public String getArrivedCount() {
            return arrivedCount;
        }

        public void setArrivedCount(String arrivedCount) {
            this.arrivedCount = arrivedCount;
        }

        public String getNotArrivedCount() {
            return notArrivedCount;
        }

        public void setNotArrivedCount(String notArrivedCount) {
            this.notArrivedCount = notArrivedCount;
        }

        public String getInspectCount() {
            return inspectCount;
        }

        public void setInspectCount(String inspectCount) {
            this.inspectCount = inspectCount;
        }

        public String getQualifiedCount() {
            return qualifiedCount;
        }

        public void setQualifiedCount(String qualifiedCount) {
            this.qualifiedCount = qualifiedCount;
        }

        public String getUnqualifiedCount() {
            return unqualifiedCount;
        }

        public void setUnqualifiedCount(String unqualifiedCount) {
            this.unqualifiedCount = unqualifiedCount;
        }

        public String getRejectCount() {
            return rejectCount;
        }

        public void setRejectCount(String rejectCount) {
            this.rejectCount = rejectCount;
        }

        public String getInCertifiedCount() {
            return inCertifiedCount;
        }

        public void setInCertifiedCount(String inCertifiedCount) {
            this.inCertifiedCount = inCertifiedCount;
        }

        public String getInSubstandardCount() {
            return inSubstandardCount;
        }

        public void setInSubstandardCount(String inSubstandardCount) {
            this.inSubstandardCount = inSubstandardCount;
        }

        public String getNeedReceiveCount() {
            return needReceiveCount;
        }

        public void setNeedReceiveCount(String needReceiveCount) {
            this.needReceiveCount = needReceiveCount;
        }

        /**
         * Returns the primitive field, which is 0.0 until setQuantityReceived has run.
         */
        public double getQuantityReceived() {
            return quantityReceived;
        }

        public void setQuantityReceived(double quantityReceived) {
            this.quantityReceived = quantityReceived;
        }

        public double getRejectedQuantity() {
            return rejectedQuantity;
        }

        public void setRejectedQuantity(double rejectedQuantity) {
            this.rejectedQuantity = rejectedQuantity;
        }

        /**
         * Returns the stored list itself, so adding to it edits this row's batches in place. It is
         * null if never set.
         */
        public List<BatchRequestBean> getBatchInfoList() {
            return batchInfoList;
        }

        public void setBatchInfoList(List<BatchRequestBean> batchInfoList) {
            this.batchInfoList = batchInfoList;
        }

        public List<BatchRequestBean> getLastBatchInfoList() {
            return lastBatchInfoList;
        }

        /**
         * Stores the given list reference. Passing the same list that was given as batchInfoList
         * makes both fields alias one list.
         */
        public void setLastBatchInfoList(List<BatchRequestBean> lastBatchInfoList) {
            this.lastBatchInfoList = lastBatchInfoList;
        }

        public double getExceedQuantity() {
            return exceedQuantity;
        }

        public void setExceedQuantity(double exceedQuantity) {
            this.exceedQuantity = exceedQuantity;
        }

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

        public String getUnitAssistShow() {
            return unitAssistShow;
        }

        public void setUnitAssistShow(String unitAssistShow) {
            this.unitAssistShow = unitAssistShow;
        }
    }
}
