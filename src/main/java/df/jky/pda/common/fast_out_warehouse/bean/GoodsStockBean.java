/*
 * Records stock for one goods item at one batch and position: the owner, warehouse, area and
 * position ids, the position name, and the stock, available and occupied quantities. Through
 * IItemName it supplies the batch number as its display name, with a fixed fallback when there is
 * no batch.
 */
package df.jky.pda.common.fast_out_warehouse.bean;

import android.text.TextUtils;

import df.jky.pda.common.bean.IItemName;

public class GoodsStockBean implements IItemName {
    /**
     * 1 批次
     * 2 库位
     * 3 可用库存
     * 4 占用库存
     */
    private String batchNo;
    private String ownerId;
    /**
     * available, occupyStock and stock are stored independently; nothing here keeps available plus
     * occupied equal to stock.
     */
    private double available;
    private double occupyStock;
    private String positionsId;
    private String warehouseId;
    private double stock;//库存
    private String wareaId;
    private String positionsName;

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public double getAvailable() {
        return available;
    }

    public void setAvailable(double available) {
        this.available = available;
    }

    public double getOccupyStock() {
        return occupyStock;
    }

    public void setOccupyStock(double occupyStock) {
        this.occupyStock = occupyStock;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    public String getWareaId() {
        return wareaId;
    }

    public void setWareaId(String wareaId) {
        this.wareaId = wareaId;
    }

    @Override
    public String getName() {
        // TextUtils.isEmpty treats both null and "" as empty, so either case yields the literal
        // "default" instead of a blank or null name; for example, batchNo "A01" gives "A01", while
        // a null batchNo gives "default".
        if (TextUtils.isEmpty(batchNo)) {
            return "default";
        }
        return batchNo;
    }
}
