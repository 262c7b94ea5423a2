/*
 * Holds one batch's stock in one physical warehouse: the total, the defective count, and the
 * per-warehouse quantities of outbound and defective outbound goods. Through IItemName its display
 * name is the batch number.
 */
package df.jky.pda.common.fast_out_warehouse.bean;

import df.jky.pda.common.bean.IItemName;

public class GoodsWarehouseStockBean implements IItemName {
    /**
     * 库存批次号
     */
    private String batchNo;
    /**
     * 库存总量
     */
    private double residualQuantity;
    /**
     * 缺陷产品数量（连接{@link #residualQuantity}才是实际可用商品总数）
     */
    private double defectiveQuanity;
    /**
     * 可出库商品数量(针对多仓库)
     */
    private double warehouseQuantity;
    /**
     * 待出库不良品数量(针对多仓库)
     */
    private double warehouseDefectiveQuanity;
    /**
     * 实体仓库id
     */
    private String warehouseId;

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

    /**
     * All four quantities are stored as given; nothing here combines defectiveQuanity with
     * residualQuantity, so any usable count must be worked out by the caller.
     */
    public double getResidualQuantity() {
        return residualQuantity;
    }

    public void setResidualQuantity(double residualQuantity) {
        this.residualQuantity = residualQuantity;
    }

    public double getDefectiveQuanity() {
        return defectiveQuanity;
    }

    public void setDefectiveQuanity(double defectiveQuanity) {
        this.defectiveQuanity = defectiveQuanity;
    }

    public double getWarehouseQuantity() {
        return warehouseQuantity;
    }

    public void setWarehouseQuantity(double warehouseQuantity) {
        this.warehouseQuantity = warehouseQuantity;
    }

    public double getWarehouseDefectiveQuanity() {
        return warehouseDefectiveQuanity;
    }

    public void setWarehouseDefectiveQuanity(double warehouseDefectiveQuanity) {
        this.warehouseDefectiveQuanity = warehouseDefectiveQuanity;
    }

    @Override
    public String getName() {
        // Returns batchNo directly with no fallback, unlike GoodsStockBean, which substitutes
        // "default" for an empty batch; here null stays null.
        return batchNo;
    }
}
