/*
 * Holds one sorting row as plain fields: order identity (orderNo, orderId, rowNo), the SKU and its
 * barcode, a collect position id and name, and four double quantities. Each accessor only reads or
 * writes its own field, so nothing here checks that sorted amounts stay within totals, and callers
 * own that rule.
 */
package com.example.distribution.bean.wave;

/**
 * 描述：接收单
 */
public class ReceiveSortingBean {

    private String orderNo;//订单号
    private String orderId;
    private String skuId;//商品skuid
    private String skuBarcode;
    /**
     * rowNo is a String here while other beans in this package hold it as int or Integer, so
     * matching rows across them needs a conversion; for example "3".equals(Integer.valueOf(3)) is
     * false.
     */
    private String rowNo;
    private String collectPositionsId;
    private String collectPositionsName;

    /**
     * The four quantities are primitive doubles, so an unset one reads as 0.0 rather than null.
     * hasSortNum and sortCount are separate fields, as are sortNumTotal and totalCount, and no
     * code here keeps either pair in step.
     */
    private double hasSortNum;//已分拣数量
    private double sortNumTotal;//总分拣数量
    private double sortCount;
    private double totalCount;
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public String getRowNo() {
        return rowNo;
    }

    public void setRowNo(String rowNo) {
        this.rowNo = rowNo;
    }

    public String getCollectPositionsId() {
        return collectPositionsId;
    }

    public void setCollectPositionsId(String collectPositionsId) {
        this.collectPositionsId = collectPositionsId;
    }

    public String getCollectPositionsName() {
        return collectPositionsName;
    }

    public void setCollectPositionsName(String collectPositionsName) {
        this.collectPositionsName = collectPositionsName;
    }

    public double getSortCount() {
        return sortCount;
    }

    public void setSortCount(double sortCount) {
        this.sortCount = sortCount;
    }

    public double getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(double totalCount) {
        this.totalCount = totalCount;
    }

    public double getHasSortNum() {
        return hasSortNum;
    }

    public void setHasSortNum(double hasSortNum) {
        this.hasSortNum = hasSortNum;
    }

    public double getSortNumTotal() {
        return sortNumTotal;
    }

    public void setSortNumTotal(double sortNumTotal) {
        this.sortNumTotal = sortNumTotal;
    }
}
