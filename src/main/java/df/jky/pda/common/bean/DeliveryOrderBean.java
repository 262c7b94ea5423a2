/*
 * Holds the header figures of one notice or stock-in record: counts, type code and name, notice
 * number, date and status message, owner, vendor and warehouse. All fields are plain values set
 * and read through getters and setters, with nothing derived, formatted or checked inside the
 * class.
 */
package df.jky.pda.common.bean;

public class DeliveryOrderBean {
    /**
     * goodsCount and skuCount are doubles, so non-whole values are kept, and both read 0.0 when
     * never set.
     */
    private double goodsCount;
    /**
     * inType and inTypeName are two separate strings, set separately, and nothing here keeps them
     * consistent.
     */
    private String inType;
    private String inTypeName;
    /**
     * isQcTestingNo is an int, so any int value is stored as given and 0 is the unset value.
     */
    private int isQcTestingNo;
    /**
     * noticeDate is kept as text with no parsing or format check.
     */
    private String noticeDate;
    private String noticeNo;
    private String noticeStatusMsg;
    private String ownerId;
    private double skuCount;
    private String stockinNo;
    private String vendorName;
    private String warehouseId;
    private String warehouseName;

    public double getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(double goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getInType() {
        return inType;
    }

    public void setInType(String inType) {
        this.inType = inType;
    }

    public String getInTypeName() {
        return inTypeName;
    }

    public void setInTypeName(String inTypeName) {
        this.inTypeName = inTypeName;
    }

    public int getIsQcTestingNo() {
        return isQcTestingNo;
    }

    public void setIsQcTestingNo(int isQcTestingNo) {
        this.isQcTestingNo = isQcTestingNo;
    }

    public String getNoticeDate() {
        return noticeDate;
    }

    public void setNoticeDate(String noticeDate) {
        this.noticeDate = noticeDate;
    }

    public String getNoticeNo() {
        return noticeNo;
    }

    public void setNoticeNo(String noticeNo) {
        this.noticeNo = noticeNo;
    }

    public String getNoticeStatusMsg() {
        return noticeStatusMsg;
    }

    public void setNoticeStatusMsg(String noticeStatusMsg) {
        this.noticeStatusMsg = noticeStatusMsg;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public double getSkuCount() {
        return skuCount;
    }

    public void setSkuCount(double skuCount) {
        this.skuCount = skuCount;
    }

    public String getStockinNo() {
        return stockinNo;
    }

    public void setStockinNo(String stockinNo) {
        this.stockinNo = stockinNo;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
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
}
