/*
 * A mutable holder for the inputs of a recommendation request: warehouse, owner, SKU, quantity,
 * inbound type, batch data and a certification flag. The constructor fills every field at once,
 * and each field can later be read or replaced through its own getter and setter.
 */
package df.jky.pda.common.bean;

public class RecommendReqBean {
    private String warehouseId;
    private String ownerId;
    private String skuId;
    /**
     * The quantity is kept as text, so any numeric check or parsing is left to the code that
     * builds or reads the request.
     */
    private String skuCount;
    private String inType;
    /**
     * The batch flag is an int while the certification flag below is a String, so callers must
     * give the two flags in different forms.
     */
    private int isBatch;
    private String batchNo;
    private String isCertified;


    /**
     * There is no no-argument constructor, so every instance needs all eight values. Six of the
     * parameters are adjacent Strings, which means swapping skuId and skuCount, for example, still
     * compiles.
     */
    public RecommendReqBean(String warehouseId, String ownerId, String skuId, String skuCount, String inType,
                            int isBatch, String batchNo, String isCertified) {
        this.warehouseId = warehouseId;
        this.ownerId = ownerId;
        this.skuId = skuId;
        this.skuCount = skuCount;
        this.inType = inType;
        this.isBatch = isBatch;
        this.batchNo = batchNo;
        this.isCertified = isCertified;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuCount() {
        return skuCount;
    }

    public void setSkuCount(String skuCount) {
        this.skuCount = skuCount;
    }

    public String getInType() {
        return inType;
    }

    public void setInType(String inType) {
        this.inType = inType;
    }

    public int getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(int isBatch) {
        this.isBatch = isBatch;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getIsCertified() {
        return isCertified;
    }

    public void setIsCertified(String isCertified) {
        this.isCertified = isCertified;
    }
}
