/*
 * Holds the header values of a stock move as six String fields with getters and setters and no
 * logic; the implicit constructor leaves every field null until it is set.
 */
package jky.df.pda.goodslocation.movestock.bean;

/**
 * Head of a stock move: owner, warehouse, move type and memo.
 */
public class StockMoveBean {
    private String ownerId;
    private String memo;
    /**
     * Held as a String, not a number, so comparing it with a type value needs a string comparison
     * such as equals.
     */
    private String mvType;
    private String ownerName;
    private String warehouseId;
    private String warehouseName;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getMvType() {
        return mvType;
    }

    public void setMvType(String mvType) {
        this.mvType = mvType;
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
}
