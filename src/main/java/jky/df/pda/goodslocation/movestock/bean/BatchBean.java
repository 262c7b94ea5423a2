/*
 * One batch of a goods row on the move screens: its number, id, dates and stock, the quantity
 * assigned to move, and its serials. Numeric getters turn null into 0, and a missing batch id
 * reads as "0", the same id used for move records without a batch. Equality and hashing use the
 * batch number without regard to case. Its dates are exposed through the sort interfaces, which is
 * how SortHelper orders batch lists.
 */
package jky.df.pda.goodslocation.movestock.bean;

import android.text.TextUtils;

import df.jky.pda.common.bean.IBatch;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.sort.IExpirationDateSort;
import df.jky.pda.common.util.sort.IProductionDateSort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BatchBean extends IBatch implements IProductionDateSort, IExpirationDateSort {

    private String batchId;

    private String batchNo;

    private String productionDate;

    private String expirationDate;

    private Double stock;

    private double batchBoxCount;

    private boolean isLock = true;

    /**
     * Quantity to move from this batch. It starts at 0, fillNotBatchManagerBatches sets it, and
     * buildGoodsMoveDetail skips the batch unless it is above 0.
     */
    private Double batchCount = 0.0;

    /**
     * Final, so it is never null; callers change its contents in place.
     */
    private final List<SerialAndSerial2Bean> chooseSnList = new ArrayList<>();

    /**
     * May be null; checkBoxSnExists reads it for batch goods.
     */
    private List<SerialAndSerial2Bean> snInoutList;

    public String getBatchId() {
        return batchId == null ? "0" : batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    @Override
    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    @Override
    public String getProductionDate() {
        return productionDate;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    @Override
    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public double getStock() {
        return stock == null ? 0 : stock;
    }

    public void setStock(Double stock) {
        this.stock = stock;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public double getBatchCount() {
        return batchCount == null ? 0 : batchCount;
    }

    public void setBatchCount(Double batchCount) {
        this.batchCount = batchCount;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BatchBean) {
            BatchBean goodsBatch = (BatchBean) o;
            // Compares batch numbers ignoring case and ignores every other field.
            return !TextUtils.isEmpty(goodsBatch.getBatchNo()) && goodsBatch.getBatchNo().equalsIgnoreCase(getBatchNo());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Upper-cases before hashing so that case variants hash alike, which matches the
        // case-insensitive equals.
        if (batchNo == null) {
            return 0;
        }
        return Arrays.hashCode(new Object[]{batchNo.toUpperCase()});
    }

    public double getBatchBoxCount() {
        return batchBoxCount;
    }

    public void setBatchBoxCount(double batchBoxCount) {
        this.batchBoxCount = batchBoxCount;
    }

    public List<SerialAndSerial2Bean> getChooseSnList() {
        return chooseSnList;
    }

    public List<SerialAndSerial2Bean> getSnInoutList() {
        return snInoutList;
    }

    public void setSnInoutList(List<SerialAndSerial2Bean> snInoutList) {
        this.snInoutList = snInoutList;
    }
}
