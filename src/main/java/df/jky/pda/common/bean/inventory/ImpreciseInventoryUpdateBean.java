/*
 * Gathers the fields of one inventory line: goods and SKU identity, unit, position name, batch,
 * box and serial collections, and paired certified and defective quantities. It is a plain mutable
 * holder in which nothing is derived or checked, so any agreement between the amounts and the
 * stock figures, or between boxIdList and boxNoList, is left to whoever fills it. Getters hand out
 * the stored collections themselves, so changing a returned set or list changes the bean.
 */
package df.jky.pda.common.bean.inventory;

import java.util.ArrayList;
import java.util.Set;

public class ImpreciseInventoryUpdateBean {
    private String batchNo;
    /**
     * A Set, so a repeated box id collapses to one entry; nothing ties its size or order to
     * boxNoList.
     */
    private Set<String> boxIdList;
    private Set<String> boxNoList;
    /**
     * Primitive doubles default to 0.0, so an unset amount cannot be told apart from an explicit
     * zero; the same holds for the other three quantity fields.
     */
    private double certifiedPdAmount;
    private double certifiedStock;
    private double defectivePdAmount;
    private double defectiveStock;
    private String detailRemark;
    private String goodsName;
    private String goodsNo;
    /**
     * Primitive ints default to 0 when unset, for both id and isNew.
     */
    private int id;
    private int isNew;
    private String memo;
    private String ownerId;
    private String pdId;
    private String positionsName;
    private String skuBarcode;
    private String skuId;
    private String skuName;
    /**
     * Declared as an ArrayList rather than a Set, so serial entries keep their insertion order and
     * duplicates are kept; it stays null until set.
     */
    private ArrayList<String> snList;
    private String unitId;
    private String unitName;
    private String warehouseId;

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public Set<String> getBoxIdList() {
        return boxIdList;
    }

    /**
     * Keeps the caller's set itself, so both sides see later edits; a null is stored without
     * complaint.
     */
    public void setBoxIdList(Set<String> boxIdList) {
        this.boxIdList = boxIdList;
    }

    public Set<String> getBoxNoList() {
        return boxNoList;
    }

    public void setBoxNoList(Set<String> boxNoList) {
        this.boxNoList = boxNoList;
    }

    public double getCertifiedPdAmount() {
        return certifiedPdAmount;
    }

    public void setCertifiedPdAmount(double certifiedPdAmount) {
        this.certifiedPdAmount = certifiedPdAmount;
    }

    public double getCertifiedStock() {
        return certifiedStock;
    }

    public void setCertifiedStock(double certifiedStock) {
        this.certifiedStock = certifiedStock;
    }

    public double getDefectivePdAmount() {
        return defectivePdAmount;
    }

    public void setDefectivePdAmount(double defectivePdAmount) {
        this.defectivePdAmount = defectivePdAmount;
    }

    public double getDefectiveStock() {
        return defectiveStock;
    }

    public void setDefectiveStock(double defectiveStock) {
        this.defectiveStock = defectiveStock;
    }

    public String getDetailRemark() {
        return detailRemark;
    }

    public void setDetailRemark(String detailRemark) {
        this.detailRemark = detailRemark;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returned as stored; the bean enforces no particular set of values.
     */
    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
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

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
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

    public ArrayList<String> getSnList() {
        return snList;
    }

    /**
     * Stores the given list reference as is; later changes made by the caller show through the
     * bean.
     */
    public void setSnList(ArrayList<String> snList) {
        this.snList = snList;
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

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }
}
