/*
 * Carries one inventory count submission: the warehouse, owner and count ids, four integer flags,
 * and the list of detail rows built from StockPdDetailBean. The constructor fills every field at
 * once. Each getter and setter reads or writes one field directly with no checks, so the list
 * passed in is the same list that is held and handed back.
 */
package df.jky.pda.common.bean.inventory;

import java.util.List;

public class InventoryCheckJsonBean {
    private String warehouseId;
    private int pdType;
    private String ownerId;
    /**
     * These two fields are spelled with a capital I, while the constructor parameters and the
     * accessors use lower-case names. Renaming a field therefore changes what a field-based
     * serializer emits, but it does not change the accessor names.
     */
    private int IsStockHide;
    private int IsDiff;
    private int isPda;
    private String pdId;

    /**
     * All eight values are stored as given; a null id or a null list is kept as null.
     */
    public InventoryCheckJsonBean(String warehouseId, int pdType, String ownerId, int isStockHide, int isDiff, int isPda, String pdId, List<StockPdDetailBean> stockPdDetailList) {
        this.warehouseId = warehouseId;
        this.pdType = pdType;
        this.ownerId = ownerId;
        IsStockHide = isStockHide;
        IsDiff = isDiff;
        this.isPda = isPda;
        this.pdId = pdId;
        this.stockPdDetailList = stockPdDetailList;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public int getPdType() {
        return pdType;
    }

    public void setPdType(int pdType) {
        this.pdType = pdType;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getIsStockHide() {
        return IsStockHide;
    }

    public void setIsStockHide(int isStockHide) {
        IsStockHide = isStockHide;
    }

    public int getIsDiff() {
        return IsDiff;
    }

    public void setIsDiff(int isDiff) {
        IsDiff = isDiff;
    }

    public int getIsPda() {
        return isPda;
    }

    public void setIsPda(int isPda) {
        this.isPda = isPda;
    }

    public String getPdId() {
        return pdId;
    }

    public void setPdId(String pdId) {
        this.pdId = pdId;
    }

    public List<StockPdDetailBean> getStockPdDetailList() {
        return stockPdDetailList;
    }

    public void setStockPdDetailList(List<StockPdDetailBean> stockPdDetailList) {
        this.stockPdDetailList = stockPdDetailList;
    }

    /**
     * Although it is declared after the accessors, it is an ordinary instance field, set by the
     * constructor or by setStockPdDetailList.
     */
    private List<StockPdDetailBean> stockPdDetailList;
}
