/*
 * Holds one serial-number record from the auto-create reply: warehouse and position, goods, SKU
 * and owner ids, two serial numbers, batch, entry time, quantities and several flags, each with a
 * plain getter and setter. In the presenter shown here, a list of these beans is the data of the
 * server reply. Only getSerialNo is read from each bean, to build the list of codes handed back to
 * the calling screen.
 */
package df.jky.pda.common.addsn.bean;

public class SerizDetailBean {
    private String warehouseId;
    private String positionsId;
    private String goodsId;
    private String skuId;
    private String ownerId;
    /**
     * Primary serial number and the only field AutoCreatSnPresenter.createdSnList reads, so a null
     * here becomes a null entry in the returned list.
     */
    private String serialNo;
    /**
     * Quantities are kept as strings, not numbers, so any arithmetic on them needs parsing first,
     * and an unset value stays null rather than 0.
     */
    private String inQuantity;
    private String outerQuantity;
    private String residualQuantity;
    private String skuBarcode;
    /**
     * Second serial number of the record, kept apart from serialNo; the auto-create flow shown
     * here never reads it.
     */
    private String serialNo2;
    private String batchNo;
    private String entryTime;
    private String warehouseName;
    /**
     * The int and boolean fields below default to 0 and false until set, so a 0 or false here
     * cannot be told apart from a value that was never filled in.
     */
    private int isSysPosition;
    private int posiType;
    private int lockedStatus;
    private String positionsName;
    private boolean searchSn1;
    private boolean searchSn2;


    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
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

    public int getPosiType() {
        return posiType;
    }

    public void setPosiType(int posiType) {
        this.posiType = posiType;
    }

    public int getIsSysPosition() {
        return isSysPosition;
    }

    public void setIsSysPosition(int isSysPosition) {
        this.isSysPosition = isSysPosition;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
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

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getInQuantity() {
        return inQuantity;
    }

    public void setInQuantity(String inQuantity) {
        this.inQuantity = inQuantity;
    }

    public String getOuterQuantity() {
        return outerQuantity;
    }

    public void setOuterQuantity(String outerQuantity) {
        this.outerQuantity = outerQuantity;
    }

    public String getResidualQuantity() {
        return residualQuantity;
    }

    public void setResidualQuantity(String residualQuantity) {
        this.residualQuantity = residualQuantity;
    }

    public String getSerialNo2() {
        return serialNo2;
    }

    public void setSerialNo2(String serialNo2) {
        this.serialNo2 = serialNo2;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public int getLockedStatus() {
        return lockedStatus;
    }

    public void setLockedStatus(int lockedStatus) {
        this.lockedStatus = lockedStatus;
    }

    public boolean isSearchSn1() {
        return searchSn1;
    }

    public void setSearchSn1(boolean searchSn1) {
        this.searchSn1 = searchSn1;
    }

    public boolean isSearchSn2() {
        return searchSn2;
    }

    public void setSearchSn2(boolean searchSn2) {
        this.searchSn2 = searchSn2;
    }

    /**
     * Entry time is held as a raw string; no date parsing or format is applied here.
     */
    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }
}
