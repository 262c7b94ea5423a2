/*
 * Holds one position's batch and stock figures and exposes them through IPositionStock. Batch
 * number, position name, stock and position type code satisfy that interface's getters. The
 * remaining fields are reachable only through the concrete class. Stock, capacity, warning and
 * available figures are all strings, so any arithmetic on them needs parsing by the caller.
 */
package df.jky.pda.common.bean;

import df.jky.pda.dialog.bean.IPositionStock;

public class GoodsPositionsBean implements IPositionStock {
    private String batchNo;

    private String batchId;

    private String positionsName;

    private String positionsId;

    private String positionsType;

    /**
     * Kept as text exactly as set. No numeric check happens here, so an empty or non-numeric value
     * passes straight through to whatever parses it.
     */
    private String stock;

    private String maxCapacity;

    private String warningStock;

    /**
     * Primitive int, so it reads 0 when never set. This class gives its values no meaning.
     */
    private int isSysPosition;

    private String availableStock;

    /**
     * Int code returned through IPositionStock. It defaults to 0 and is held apart from the string
     * positionsType; nothing here keeps the two consistent.
     */
    private int positionsTypeCode;

    @Override
    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    @Override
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

    public String getPositionsType() {
        return positionsType;
    }

    public void setPositionsType(String positionsType) {
        this.positionsType = positionsType;
    }

    @Override
    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getMaxCapacity() {
        return maxCapacity;
    }

    public void setMaxCapacity(String maxCapacity) {
        this.maxCapacity = maxCapacity;
    }

    public String getWarningStock() {
        return warningStock;
    }

    public void setWarningStock(String warningStock) {
        this.warningStock = warningStock;
    }

    public int getIsSysPosition() {
        return isSysPosition;
    }

    public void setIsSysPosition(int isSysPosition) {
        this.isSysPosition = isSysPosition;
    }

    public String getAvailableStock() {
        return availableStock;
    }

    public void setAvailableStock(String availableStock) {
        this.availableStock = availableStock;
    }

    @Override
    public int getPositionsTypeCode() {
        return positionsTypeCode;
    }

    public void setPositionsTypeCode(int positionsTypeCode) {
        this.positionsTypeCode = positionsTypeCode;
    }
}
