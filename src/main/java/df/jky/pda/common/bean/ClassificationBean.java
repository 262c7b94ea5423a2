/*
 * Carries one sku line with its goods and sku names, barcode, batch, quantities, owner, position
 * ids and bill fields. It also carries a list of per-warehouse stock entries in WarehouseListBean.
 * Each entry implements IItemName with getName returning warehouseName, so entries can be handed
 * to code that reads items by name while still exposing their numeric stock fields. Every field is
 * set and read through plain accessors, with no checks and no values derived from one another.
 */
package df.jky.pda.common.bean;

import df.jky.pda.common.bean.IItemName;
import java.util.List;

public class ClassificationBean {
    private String batchNo;
    private String billType;
    private String goodsName;
    private String goodsNo;
    /**
     * imgUrl is typed as ImageBean, so callers pass and receive an ImageBean object rather than a
     * string.
     */
    private ImageBean imgUrl;
    /**
     * inouttype, isStockPick and billType are kept as Strings while isCertified is an int; none of
     * them is checked against a set of allowed values here.
     */
    private String inouttype;
    private int isCertified;
    private String isStockPick;
    private String originDetailId;
    private String ownerId;
    private String pdId;
    /**
     * positionsId holds one id and positionsIdList a list of ids. The two are set independently,
     * and the list is stored by reference, so edits to the caller's list show through the getter.
     */
    private String positionsId;
    private List<String> positionsIdList;
    /**
     * quantity and warehouseStock are primitive doubles, so unset values read as 0.0.
     * warehouseStock is a separate field and is not computed from the entries in warehouseList.
     */
    private double quantity;
    private String serialNo;
    private String skuBarcode;
    private String skuId;
    private String skuName;
    private String stockinId;
    private String unitAssistShow;
    private String unitName;
    /**
     * visible is a boolean starting false, read through isVisible rather than getVisible.
     */
    private boolean visible;
    private List<ClassificationBean.WarehouseListBean> warehouseList;
    private double warehouseStock;

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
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

    public String getInouttype() {
        return inouttype;
    }

    public void setInouttype(String inouttype) {
        this.inouttype = inouttype;
    }

    public int getIsCertified() {
        return isCertified;
    }

    public void setIsCertified(int isCertified) {
        this.isCertified = isCertified;
    }

    public String getIsStockPick() {
        return isStockPick;
    }

    public void setIsStockPick(String isStockPick) {
        this.isStockPick = isStockPick;
    }

    public String getOriginDetailId() {
        return originDetailId;
    }

    public void setOriginDetailId(String originDetailId) {
        this.originDetailId = originDetailId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getPdId() {
        return pdId;
    }

    public void setPdId(String pdId) {
        this.pdId = pdId;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public List<String> getPositionsIdList() {
        return positionsIdList;
    }

    public void setPositionsIdList(List<String> positionsIdList) {
        this.positionsIdList = positionsIdList;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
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

    public String getStockinId() {
        return stockinId;
    }

    public void setStockinId(String stockinId) {
        this.stockinId = stockinId;
    }

    public String getUnitAssistShow() {
        return unitAssistShow;
    }

    public void setUnitAssistShow(String unitAssistShow) {
        this.unitAssistShow = unitAssistShow;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public List<ClassificationBean.WarehouseListBean> getWarehouseList() {
        return warehouseList;
    }

    /**
     * Stores the caller's list itself; a null list stays null, so readers iterating warehouseList
     * must check for it.
     */
    public void setWarehouseList(List<ClassificationBean.WarehouseListBean> warehouseList) {
        this.warehouseList = warehouseList;
    }

    public double getWarehouseStock() {
        return warehouseStock;
    }

    public void setWarehouseStock(double warehouseStock) {
        this.warehouseStock = warehouseStock;
    }

    public static class WarehouseBean {

    }

    /**
     * Holds one warehouse's id and name with three double amounts and a quantityHint text. The
     * amounts are independent, and no method compares them.
     */
    public static class WarehouseListBean implements IItemName {
        private double availStock;
        private double goodsAmount;
        /**
         * quantityHint is free text stored beside the numbers and is not built from them here.
         */
        private String quantityHint;
        private String warehouseId;
        private String warehouseName;
        private double warehouseQuantity;

        public double getAvailStock() {
            return availStock;
        }

        public void setAvailStock(double availStock) {
            this.availStock = availStock;
        }

        public double getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(double goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public String getQuantityHint() {
            return quantityHint;
        }

        public void setQuantityHint(String quantityHint) {
            this.quantityHint = quantityHint;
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

        public double getWarehouseQuantity() {
            return warehouseQuantity;
        }

        public void setWarehouseQuantity(double warehouseQuantity) {
            this.warehouseQuantity = warehouseQuantity;
        }

        /**
         * Returns warehouseName, so a caller going through IItemName gets the warehouse name; if
         * warehouseName was never set, the result is null.
         */
        @Override
        public String getName() {
            return warehouseName;
        }
    }
}
