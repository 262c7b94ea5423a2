/*
 * Describes one record: numbers, ids, warehouse, reason, logistics, creation time, goods total and
 * row number, all as plain properties. Identity rests only on tradeAfterNo, compared without
 * regard to case. equals and hashCode use that field and ignore every other one, so two beans
 * whose numbers differ only in case count as one in hash-based collections.
 */
package com.example.distribution.aftersale.summary.bean;

import java.util.Arrays;

public class SummaryOrderBean {
    private String tradeAfterNo;
    private String tradeAfterId;
    private double goodsTotal;
    private String warehouseName;
    private String returnReason;
    private String logisticNo;
    private String logisticId;
    private String tradeNo;
    private String createTime;
    private String mainPostid;
    private String warehouseId;
    private int rowNo;

    public String getTradeAfterNo() {
        return tradeAfterNo;
    }

    public void setTradeAfterNo(String tradeAfterNo) {
        this.tradeAfterNo = tradeAfterNo;
    }

    public String getTradeAfterId() {
        return tradeAfterId;
    }

    public void setTradeAfterId(String tradeAfterId) {
        this.tradeAfterId = tradeAfterId;
    }

    public double getGoodsTotal() {
        return goodsTotal;
    }

    public void setGoodsTotal(double goodsTotal) {
        this.goodsTotal = goodsTotal;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public String getLogisticNo() {
        return logisticNo;
    }

    public void setLogisticNo(String logisticNo) {
        this.logisticNo = logisticNo;
    }

    public String getLogisticId() {
        return logisticId;
    }

    public void setLogisticId(String logisticId) {
        this.logisticId = logisticId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMainPostid() {
        return mainPostid;
    }

    public void setMainPostid(String mainPostid) {
        this.mainPostid = mainPostid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SummaryOrderBean summaryOrderBean = (SummaryOrderBean) o;
        // A null tradeAfterNo makes this false for any other object, so such a bean equals only
        // itself. Other fields such as rowNo or tradeAfterId play no part.
        return (tradeAfterNo != null && tradeAfterNo.equalsIgnoreCase(summaryOrderBean.tradeAfterNo));
    }

    @Override
    public int hashCode() {
        // Hashes the case-folded number so that beans equalsIgnoreCase treats as equal get the
        // same hash. For example, "AB12" and "ab12" both fold to "ab12". A null number hashes as
        // 31 through Arrays.hashCode.
        return Arrays.hashCode(new Object[]{foldCase(tradeAfterNo)});
    }

    private static String foldCase(String value) {
        if (value == null) return null;
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Upper-casing and then lower-casing each char mirrors how equalsIgnoreCase compares
            // characters, so characters it treats as equal fold to the same value. Lower-casing
            // alone could miss some such pairs.
            chars[i] = Character.toLowerCase(Character.toUpperCase(chars[i]));
        }
        return new String(chars);
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }
}
