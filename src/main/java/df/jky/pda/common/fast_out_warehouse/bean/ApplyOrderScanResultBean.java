/*
 * Carries the header of one scanned order together with its detail lines, each line describing one
 * SKU with goods data, an image object, int flags and an unoutedCount quantity. Header values are
 * all Strings and are stored exactly as set, with no parsing or trimming. The class also
 * implements IItemName and offers outNo as its name, so code reading items through that interface
 * gets the order number. The nested line class is static and holds no link back to a header
 * instance.
 */
package df.jky.pda.common.fast_out_warehouse.bean;

import df.jky.pda.common.bean.IItemName;
import df.jky.pda.common.bean.ImageBean;
import java.util.List;

public class ApplyOrderScanResultBean implements IItemName {
    /**
     * Every String header field below is null until its setter runs; none has a default value.
     */
    private String auditDate;
    private String auditUserName;
    /**
     * Held as one String; the class does not split or interpret it.
     */
    private String flagData;
    /**
     * The four logistic fields are independent; setting one never fills or clears the others.
     */
    private String logisticCode;
    private String logisticId;
    private String logisticName;
    private String logisticNo;
    private String originalBillNo;
    /**
     * outId and outNo are separate values; getName uses outNo, not outId.
     */
    private String outId;
    private String outNo;
    private String outReason;
    private String outType;
    private String outTypeName;
    private String outWarehouseId;
    private String outWarehouseName;
    private String relDataId;
    /**
     * Null until setStockOutDetailViews runs; the getter hands back the stored reference itself,
     * so a caller that adds or removes lines changes this bean's content.
     */
    private List<StockOutDetailViewsBean> stockOutDetailViews;
    private String vendName;

    public String getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(String auditDate) {
        this.auditDate = auditDate;
    }

    public String getAuditUserName() {
        return auditUserName;
    }

    public void setAuditUserName(String auditUserName) {
        this.auditUserName = auditUserName;
    }

    public String getFlagData() {
        return flagData;
    }

    public void setFlagData(String flagData) {
        this.flagData = flagData;
    }

    public String getLogisticCode() {
        return logisticCode;
    }

    public void setLogisticCode(String logisticCode) {
        this.logisticCode = logisticCode;
    }

    public String getLogisticId() {
        return logisticId;
    }

    public void setLogisticId(String logisticId) {
        this.logisticId = logisticId;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    public String getLogisticNo() {
        return logisticNo;
    }

    public void setLogisticNo(String logisticNo) {
        this.logisticNo = logisticNo;
    }

    public String getOriginalBillNo() {
        return originalBillNo;
    }

    public void setOriginalBillNo(String originalBillNo) {
        this.originalBillNo = originalBillNo;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public String getOutNo() {
        return outNo;
    }

    public void setOutNo(String outNo) {
        this.outNo = outNo;
    }

    public String getOutReason() {
        return outReason;
    }

    public void setOutReason(String outReason) {
        this.outReason = outReason;
    }

    public String getOutType() {
        return outType;
    }

    public void setOutType(String outType) {
        this.outType = outType;
    }

    public String getOutTypeName() {
        return outTypeName;
    }

    public void setOutTypeName(String outTypeName) {
        this.outTypeName = outTypeName;
    }

    public String getOutWarehouseId() {
        return outWarehouseId;
    }

    public void setOutWarehouseId(String outWarehouseId) {
        this.outWarehouseId = outWarehouseId;
    }

    public String getOutWarehouseName() {
        return outWarehouseName;
    }

    public void setOutWarehouseName(String outWarehouseName) {
        this.outWarehouseName = outWarehouseName;
    }

    public String getRelDataId() {
        return relDataId;
    }

    public void setRelDataId(String relDataId) {
        this.relDataId = relDataId;
    }

    public List<StockOutDetailViewsBean> getStockOutDetailViews() {
        return stockOutDetailViews;
    }

    public void setStockOutDetailViews(List<StockOutDetailViewsBean> stockOutDetailViews) {
        this.stockOutDetailViews = stockOutDetailViews;
    }

    public String getVendName() {
        return vendName;
    }

    public void setVendName(String vendName) {
        this.vendName = vendName;
    }

    /**
     * Returns outNo, so it is null before setOutNo and changes whenever setOutNo is called again.
     */
    @Override
    public String getName() {
        return outNo;
    }

    /**
     * One detail line; static, so it can be built without an enclosing result object, and nothing
     * in it refers back to its header.
     */
    public static class StockOutDetailViewsBean {
        private String cateCode;
        private String cateName;
        private String goodsId;
        private String goodsName;
        private String goodsNo;
        /**
         * Despite the field name, this holds an ImageBean object rather than a URL string; it is
         * null unless set.
         */
        private ImageBean imgUrl;
        /**
         * isBatch, isCertified and isSerial are ints, not booleans; each defaults to 0 and the
         * class gives no meaning to any value.
         */
        private int isBatch;
        private int isCertified;
        private int isSerial;
        /**
         * A separate String from skuId and goodsId; the bean does not check that any of them
         * agree.
         */
        private String outDetailId;
        /**
         * Stored as text, so leading zeros in a barcode survive.
         */
        private String skuBarcode;
        private String skuId;
        private String skuName;
        private String unitName;
        /**
         * A double, so fractional quantities such as 2.5 fit; unset it reads 0.0.
         */
        private double unoutedCount;

        public String getCateCode() {
            return cateCode;
        }

        public void setCateCode(String cateCode) {
            this.cateCode = cateCode;
        }

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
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

        public ImageBean getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(ImageBean imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getIsBatch() {
            return isBatch;
        }

        public void setIsBatch(int isBatch) {
            this.isBatch = isBatch;
        }

        public int getIsCertified() {
            return isCertified;
        }

        public void setIsCertified(int isCertified) {
            this.isCertified = isCertified;
        }

        public int getIsSerial() {
            return isSerial;
        }

        public void setIsSerial(int isSerial) {
            this.isSerial = isSerial;
        }

        public String getOutDetailId() {
            return outDetailId;
        }

        public void setOutDetailId(String outDetailId) {
            this.outDetailId = outDetailId;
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

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public double getUnoutedCount() {
            return unoutedCount;
        }

        public void setUnoutedCount(double unoutedCount) {
            this.unoutedCount = unoutedCount;
        }
    }
}
