/*
 * Carries one request to move a pick-task line to a different position and batch. The task and
 * detail ids locate the line, the old and new position and batch pairs describe the change, and
 * the SKU fields plus skuNeedCount describe what is being picked. It is a plain mutable holder
 * with no logic: every getter returns exactly what its setter stored, and nothing checks that the
 * old and new values differ.
 */
package com.example.distribution.bean.wave;

import com.example.distribution.bean.wavetask.WaveTaskPickGoodsBean;

import java.util.List;

public class ChangeTaskPickPositionBean {
	private String taskId;
	private String taskDetailId;
	private String oldBatchNo;
	private String newBatchNo;
	private String newPositionName;
	private String newPositionsId;
	private String oldPositionName;
	private String oldPositionId;
	private String skuId;
	private String skuName;
	private String goodsNo;
	/**
	 * Kept as a double so fractional quantities can be stored; it reads 0 when never set.
	 */
	private double skuNeedCount;
	/**
	 * Not initialised, so getPickBatchList returns null until setPickBatchList runs; the setter
	 * keeps the caller's list reference, so later changes to that list are visible here.
	 */
	private List<WaveTaskPickGoodsBean> pickBatchList;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskDetailId() {
		return taskDetailId;
	}

	public void setTaskDetailId(String taskDetailId) {
		this.taskDetailId = taskDetailId;
	}

	public String getOldBatchNo() {
		return oldBatchNo;
	}

	public void setOldBatchNo(String oldBatchNo) {
		this.oldBatchNo = oldBatchNo;
	}

	public String getNewBatchNo() {
		return newBatchNo;
	}

	public void setNewBatchNo(String newBatchNo) {
		this.newBatchNo = newBatchNo;
	}

	public String getNewPositionName() {
		return newPositionName;
	}

	public void setNewPositionName(String newPositionName) {
		this.newPositionName = newPositionName;
	}

	public String getNewPositionsId() {
		return newPositionsId;
	}

	public void setNewPositionsId(String newPositionsId) {
		this.newPositionsId = newPositionsId;
	}

	public String getOldPositionName() {
		return oldPositionName;
	}

	public void setOldPositionName(String oldPositionName) {
		this.oldPositionName = oldPositionName;
	}

	public String getOldPositionId() {
		return oldPositionId;
	}

	public void setOldPositionId(String oldPositionId) {
		this.oldPositionId = oldPositionId;
	}

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public String getSkuName() {
		return skuName;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public String getGoodsNo() {
		return goodsNo;
	}

	public void setGoodsNo(String goodsNo) {
		this.goodsNo = goodsNo;
	}

	public double getSkuNeedCount() {
		return skuNeedCount;
	}

	public void setSkuNeedCount(double skuNeedCount) {
		this.skuNeedCount = skuNeedCount;
	}

	public List<WaveTaskPickGoodsBean> getPickBatchList() {
		return pickBatchList;
	}

	public void setPickBatchList(List<WaveTaskPickGoodsBean> pickBatchList) {
		this.pickBatchList = pickBatchList;
	}
}
