/*
 * Holds one goods line of a pack split, identified by packdetailId and skuId together with its
 * batch number. It carries the packed quantity, the quantity set for splitting and the serial
 * numbers involved. It has hand-written getters and setters.
 */
package com.example.distribution.splitpack.bean;

import df.jky.pda.common.bean.SerialAndSerial2Bean;

import java.util.ArrayList;

public class SplitPackGoodsBean {
    /**
     * 打包-商品id
     */
    private long packdetailId;
    /**
     * Boxed, so it is null when the no-arg constructor is used.
     */
    private Long skuId;


    private String batchNo;
    /**
     * 打包数量
     */
    private double packCount;
    /**
     * 分包数量
     */
    private double combineCount = 0;
    /**
     * 序列号
     */
    private ArrayList<SerialAndSerial2Bean> snList;

    /**
     * Leaves skuId, batchNo and snList null and both counts at 0.
     */
    public SplitPackGoodsBean() {

    }

    /**
     * Stores the snList reference as given, so the caller and this bean share the same list.
     */
    public SplitPackGoodsBean(long packdetailId, Long skuId, String batchNo, double packCount, ArrayList<SerialAndSerial2Bean> snList) {
        this.packdetailId = packdetailId;
        this.skuId = skuId;
        this.batchNo = batchNo;
        this.packCount = packCount;
        this.snList = snList;
    }

    public long getPackdetailId() {
        return packdetailId;
    }

    public void setPackdetailId(long packdetailId) {
        this.packdetailId = packdetailId;
    }

    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public double getPackCount() {
        return packCount;
    }

    public void setPackCount(double packCount) {
        this.packCount = packCount;
    }

    public double getCombineCount() {
        return combineCount;
    }

    public void setCombineCount(double combineCount) {
        this.combineCount = combineCount;
    }

    public ArrayList<SerialAndSerial2Bean> getSnList() {
        return snList;
    }

    public void setSnList(ArrayList<SerialAndSerial2Bean> snList) {
        this.snList = snList;
    }
}
