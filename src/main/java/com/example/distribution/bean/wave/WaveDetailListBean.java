/*
 * Holds one order row of a wave with its needed and picked quantities, plus flags named for the
 * current scan, gifts, super pick, stock shortage and removal. Every member is a plain accessor,
 * so no method compares pickCount with needPick or removedCount with pickCount, and every double
 * reads 0.0 until set.
 */
package com.example.distribution.bean.wave;

public class WaveDetailListBean {
    private String orderId;
    private int rowNo;
    private double needPick;
    private double pickCount;
    private String skuBarcode;
    //是否正在扫码
    private boolean isCurrent;

    /**
     * pickCountTotal, pickCount and oldPickCount are separate doubles, and nothing here sums or
     * copies between them. Setting pickCount to 2.0 and oldPickCount to 1.0 leaves pickCountTotal
     * at whatever was last set.
     */
    private double pickCountTotal;


    private double giftCount;
    /**
     * isGift is a String, unlike the boolean flags below, so a gift row is found by comparing its
     * text, and a never-set value is null.
     */
    private String isGift;
    private boolean superPick;
    private boolean outOfStock;
    private double outOfStockQuantity;
    //该订单已下柜，拣选信息不在入库
    private boolean notRemoved;
    //已下柜数量
    private double removedCount;
    /**
     * partRemoved and notRemoved are two independent booleans, so both may be true or both false
     * at once.
     */
    private boolean partRemoved;


    public boolean isNotRemoved() {
        return notRemoved;
    }

    public void setNotRemoved(boolean notRemoved) {
        this.notRemoved = notRemoved;
    }

    public boolean isPartRemoved() {
        return partRemoved;
    }

    public void setPartRemoved(boolean partRemoved) {
        this.partRemoved = partRemoved;
    }

    public double getRemovedCount() {
        return removedCount;
    }

    public void setRemovedCount(double removedCount) {
        this.removedCount = removedCount;
    }

    /**
     * Declared among the methods, oldPickCount is still an ordinary instance field that defaults
     * to 0.0.
     */
    private double oldPickCount;

    public boolean isSuperPick() {
        return superPick;
    }

    public void setSuperPick(boolean superPick) {
        this.superPick = superPick;
    }

    public String getIsGift() {
        return isGift;
    }

    public void setIsGift(String isGift) {
        this.isGift = isGift;
    }

    public double getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(double giftCount) {
        this.giftCount = giftCount;
    }

    public double getPickCountTotal() {
        return pickCountTotal;
    }

    public void setPickCountTotal(double pickCountTotal) {
        this.pickCountTotal = pickCountTotal;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }

    public double getNeedPick() {
        return needPick;
    }

    public void setNeedPick(double needPick) {
        this.needPick = needPick;
    }

    public double getPickCount() {
        return pickCount;
    }

    public void setPickCount(double pickCount) {
        this.pickCount = pickCount;
    }

    public double getOldPickCount() {
        return oldPickCount;
    }

    public void setOldPickCount(double oldPickCount) {
        this.oldPickCount = oldPickCount;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public boolean isOutOfStock() {
        return outOfStock;
    }

    public void setOutOfStock(boolean outOfStock) {
        this.outOfStock = outOfStock;
    }

    public double getOutOfStockQuantity() {
        return outOfStockQuantity;
    }

    public void setOutOfStockQuantity(double outOfStockQuantity) {
        this.outOfStockQuantity = outOfStockQuantity;
    }
}
