/*
 * Represents one task detail row of a pick line, tying an item and batch to a customer order with
 * its occupied and processed quantities, serial numbers and mark numbers. It keeps two serial
 * lists: snList as received, and processSnList, which is created on first read so callers can add
 * to it without a null check. For display through IItemName, getName labels each row with its row
 * number and batch.
 */
package com.example.distribution.bean.wavetask;

import df.jky.pda.common.bean.IItemName;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsTaskDetailBean implements IItemName {


    /**
     * 明细id
     */
    private String taskDetailId;

    /**
     * 波次分货明细主键
     */
    private String detailPriId;

    /**
     * 货品id
     */
    private String skuId;

    /**
     * 批次
     */
    private String batchNo;

    /**
     * 序列号
     */
    private List<SerialAndSerial2Bean> snList;

    /**
     * 占用库存
     */
    private double goodsAmount;


    /**
     * 本次操作数量
     * 若选择性短拣，则会比该数字少
     */
    private double processAmount;

    /**
     * Only its setter changes it; the class never copies processAmount into it.
     */
    private double oldProcessAmount;

    /**
     * 序号
     */
    private int rowNo;

    /**
     * 客户订单id
     */
    private String orderId;

    /**
     * 客户订单no
     */
    private String orderNo;


    /**
     * A single logistic number held next to the logisticNoSet list; nothing in this class keeps
     * the two consistent.
     */
    private String orderLogisticNo;

    /**
     * 唛头号列表
     */
    private List<String> logisticNoSet;

    /**
     * 循环绑定的sn
     */
    private List<SerialAndSerial2Bean> processSnList;

    /**
     *是否强制解锁
     */
    private boolean unlock;


    /**
     * Per-pack mark number entries for this row; null until set, because unlike processSnList it
     * is never created on demand.
     */
    private List<PackNoLogisticNoBean> packSkuLogisticInfoDTOList;

    public String getTaskDetailId() {
        return taskDetailId;
    }

    public void setTaskDetailId(String taskDetailId) {
        this.taskDetailId = taskDetailId;
    }

    public String getDetailPriId() {
        return detailPriId;
    }

    public void setDetailPriId(String detailPriId) {
        this.detailPriId = detailPriId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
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

    public String getOrderLogisticNo() {
        return orderLogisticNo;
    }

    public void setOrderLogisticNo(String orderLogisticNo) {
        this.orderLogisticNo = orderLogisticNo;
    }

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public double getProcessAmount() {
        return processAmount;
    }

    public void setProcessAmount(double processAmount) {
        this.processAmount = processAmount;
    }

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public List<String> getLogisticNoSet() {
        return logisticNoSet;
    }

    public void setLogisticNoSet(List<String> logisticNoSet) {
        this.logisticNoSet = logisticNoSet;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }

    /**
     * Returns null when no list has been set, unlike getProcessSnList.
     */
    public List<SerialAndSerial2Bean> getSnList() {
        return snList;
    }

    public void setSnList(List<SerialAndSerial2Bean> snList) {
        this.snList = snList;
    }

    /**
     * On the first call with a null field, it creates an empty ArrayList and stores it, so it
     * never returns null and items added to the returned list stay on this object.
     * setProcessSnList(null) only clears the field; the next read creates a fresh empty list.
     */
    public List<SerialAndSerial2Bean> getProcessSnList() {
        if (processSnList == null) {
            processSnList = new ArrayList<>();
        }
        return processSnList;
    }

    public void setProcessSnList(List<SerialAndSerial2Bean> processSnList) {
        this.processSnList = processSnList;
    }

    /**
     * The label is the row number, the suffix 号 and a space, then the batch through
     * StringUtil.val. For example, rowNo 3 with batch B1 gives "3号 B1"; a row never numbered shows
     * 0.
     */
    @Override
    public String getName() {
        return rowNo + "号 " + StringUtil.val(batchNo);
    }

    public double getOldProcessAmount() {
        return oldProcessAmount;
    }

    public void setOldProcessAmount(double oldProcessAmount) {
        this.oldProcessAmount = oldProcessAmount;
    }

    public List<PackNoLogisticNoBean> getPackSkuLogisticInfoDTOList() {
        return packSkuLogisticInfoDTOList;
    }

    public void setPackSkuLogisticInfoDTOList(List<PackNoLogisticNoBean> packSkuLogisticInfoDTOList) {
        this.packSkuLogisticInfoDTOList = packSkuLogisticInfoDTOList;
    }
}
