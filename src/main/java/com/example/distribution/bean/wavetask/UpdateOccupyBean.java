/*
 * Parameter object for changing an occupied stock record: the occupation id, its task id, the
 * excess quantity and the occupied stock id. Either create it empty and fill it through setters,
 * or pass all four values to the constructor at once.
 */
package com.example.distribution.bean.wavetask;

import java.math.BigDecimal;

/**
 * 更改占用库位参数
 */
public class UpdateOccupyBean {

    /**
     * 占用id
     */
    private Integer id;

    /**
     * 占用任务id
     */
    private Long taskId;

    /**
     * 超拣数量
     */
    private BigDecimal excessNum;

    /**
     * 占用库存id
     */
    private String stockPosGoodsId;

    public UpdateOccupyBean() {
    }

    /**
     * The stock id is a String here, while GoodsListBean and BatchInfoList hold stockPosGoodsId as
     * a Long, so callers must convert it.
     */
    public UpdateOccupyBean(Integer id, Long taskId, BigDecimal excessNum, String stockPosGoodsId) {
        this.id = id;
        this.taskId = taskId;
        this.excessNum = excessNum;
        this.stockPosGoodsId = stockPosGoodsId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public BigDecimal getExcessNum() {
        return excessNum;
    }

    public void setExcessNum(BigDecimal excessNum) {
        this.excessNum = excessNum;
    }

    public String getStockPosGoodsId() {
        return stockPosGoodsId;
    }

    public void setStockPosGoodsId(String stockPosGoodsId) {
        this.stockPosGoodsId = stockPosGoodsId;
    }
}
