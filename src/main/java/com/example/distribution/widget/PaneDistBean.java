/*
 * One grid cell's state for PaneDistAdapter: row number, needed and picked quantities, a
 * current-selection flag and two out-of-stock flags. A bean with a null or empty rowNo is drawn as
 * a blank white cell.
 */
package com.example.distribution.widget;

public class PaneDistBean implements ITextDistBean {
    /**
     * With a positive pick count this makes the adapter use the selected highlight.
     */
    private boolean isCurrent;
    private double pickCount;
    /**
     * Parsed as an integer by the adapter; value n puts the bean at grid index n-1.
     */
    private String rowNo;
    private double needPick;
    private boolean outOfStock;
    private boolean oldOutOfStock;
    private double outOfStockQuantity;

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    /**
     * Compared with needPick by exact equality to choose the finished colour.
     */
    public double getPickCount() {
        return pickCount;
    }

    public void setPickCount(double pickCount) {
        this.pickCount = pickCount;
    }

    public String getRowNo() {
        return rowNo;
    }

    public void setRowNo(String rowNo) {
        this.rowNo = rowNo;
    }

    public double getNeedPick() {
        return needPick;
    }

    public void setNeedPick(double needPick) {
        this.needPick = needPick;
    }

    public boolean isOutOfStock() {
        return outOfStock;
    }

    public void setOutOfStock(boolean outOfStock) {
        this.outOfStock = outOfStock;
    }

    public boolean isOldOutOfStock() {
        return oldOutOfStock;
    }

    public void setOldOutOfStock(boolean oldOutOfStock) {
        this.oldOutOfStock = oldOutOfStock;
    }

    public double getOutOfStockQuantity() {
        return outOfStockQuantity;
    }

    public void setOutOfStockQuantity(double outOfStockQuantity) {
        this.outOfStockQuantity = outOfStockQuantity;
    }
}
