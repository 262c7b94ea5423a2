/*
 * Carries one item's data when a wave pick starts: position, task, detail keys, item, batch,
 * processed amount, box breakdown, pause flag and serial numbers. The constructor takes only the
 * source GoodsListBean. Every other field starts as null, 0 or empty and has to be filled through
 * setters before use.
 */
package com.example.distribution.bean.wavetask;

import df.jky.pda.common.bean.SerialAndSerial2Bean;

import java.util.List;

/**
 * 开始波次分货任务参数 分货货品参数
 */
public class WaveTaskPickGoodsBean {


    /**
     * goodsBean is the only field the constructor sets. It is declared transient, so Java
     * serialization, and any serializer that honors the modifier, drops it and writes only the
     * other fields.
     */
    public WaveTaskPickGoodsBean(final GoodsListBean goodsBean) {
        this.goodsBean = goodsBean;
    }

    /**
     * 拣货货品
     */
    private transient GoodsListBean goodsBean;
    /**
     * 占用库位
     */
    private String positionsId;

    /**
     * 波次id
     */
    private String taskId;
    /**
     * 波次分货明细表主键
     */
    private String detailPriId;

    /**
     * 明细表id
     */
    private String taskDetailId;

    /**
     * 货品id
     */
    private String skuId;

    /**
     * 批次号
     */
    private String batchNo;

    /**
     * 分货数量
     */
    private double processAmount;

    /**
     * 箱拣货明细
     */
    private List<BoxGoodsDetailBean> boxDetailList;

    /**
     * 是否暂停拣货 0否 1是
     */
    private int isPausePick;


    /**
     * 波次拣货，多序列号
     */
    private List<SerialAndSerial2Bean> snList;

    public GoodsListBean getGoodsBean() {
        return goodsBean;
    }

    public void setGoodsBean(GoodsListBean goodsBean) {
        this.goodsBean = goodsBean;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public double getProcessAmount() {
        return processAmount;
    }

    public void setProcessAmount(double processAmount) {
        this.processAmount = processAmount;
    }

    /**
     * The setter stores the list reference it is given without copying it, so changes to the
     * caller's list show up here.
     */
    public List<BoxGoodsDetailBean> getBoxDetailList() {
        return boxDetailList;
    }

    public void setBoxDetailList(List<BoxGoodsDetailBean> boxDetailList) {
        this.boxDetailList = boxDetailList;
    }

    /**
     * Primitive int that defaults to 0, which the field's own comment defines as "not paused".
     */
    public int getIsPausePick() {
        return isPausePick;
    }

    public void setIsPausePick(int isPausePick) {
        this.isPausePick = isPausePick;
    }

    public String getTaskDetailId() {
        return taskDetailId;
    }

    public void setTaskDetailId(String taskDetailId) {
        this.taskDetailId = taskDetailId;
    }

    /**
     * Null until setSnList is called; unlike GoodsTaskDetailBean.getProcessSnList, this getter
     * creates nothing.
     */
    public List<SerialAndSerial2Bean> getSnList() {
        return snList;
    }

    public void setSnList(List<SerialAndSerial2Bean> snList) {
        this.snList = snList;
    }
}
