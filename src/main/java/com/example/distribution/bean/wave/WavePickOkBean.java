/*
 * Holds the outcome of confirming a pick for one wave and order row: an error message, the
 * quantity left unpicked, and the wave and order identifiers. Each accessor passes its field
 * straight through.
 */
package com.example.distribution.bean.wave;

public class WavePickOkBean {
    private String errorMsg;
    /**
     * Unset, this reads 0.0 and the string fields read null.
     */
    private double notPickNum;
    private String orderId;
    private String orderNo;
    /**
     * This row number is an int, unlike the string row numbers in the other wave beans, so it
     * defaults to 0 rather than null.
     */
    private int rowNo;
    private String waveNo;
    private String waveId;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public double getNotPickNum() {
        return notPickNum;
    }

    public void setNotPickNum(double notPickNum) {
        this.notPickNum = notPickNum;
    }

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

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }

    public String getWaveNo() {
        return waveNo;
    }

    public void setWaveNo(String waveNo) {
        this.waveNo = waveNo;
    }

    public String getWaveId() {
        return waveId;
    }

    public void setWaveId(String waveId) {
        this.waveId = waveId;
    }
}
