/*
 * Bundles an int address and a short count with the position and SKU ids they belong to; the only
 * constructor sets all four, and each can be changed later through its setter.
 */
package com.example.distribution.bean;

public class LightBean {
    private int addr;
    /**
     * A short holds -32768 to 32767, so callers passing an int must cast it.
     */
    private short num;

    private String positionId;
    private String skuId;

    public int getAddr() {
        return addr;
    }

    public void setAddr(int addr) {
        this.addr = addr;
    }

    public short getNum() {
        return num;
    }

    public void setNum(short num) {
        this.num = num;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public LightBean(int addr, short num, String positionId, String skuId) {
        this.addr = addr;
        this.num = num;
        this.positionId = positionId;
        this.skuId = skuId;
    }
}
