package jky.df.pda.goodslocation.movestock.bean;

import df.jky.pda.common.bean.SerialAndSerial2Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Records one box or batch entry: its fixed count, a chosen count that can change, the serial
 * numbers it holds and the serials the user has chosen. The chosen-serial list starts empty for
 * each instance and is filled in the constructor only in one case. After that, callers change it
 * through its getter.
 */
public class UnboxDetailBean {

    private final String boxNo;
    private final BatchBean batchBean;
    private double chooseCount;
    private final double boxCount;
    private final List<SerialAndSerial2Bean> snInoutList;
    /**
     * Final and created fresh for each instance, so callers add and remove serials on this same
     * list and never replace it.
     */
    private final List<SerialAndSerial2Bean> chooseSnList = new ArrayList<>();

    public UnboxDetailBean(String boxNo, BatchBean batchBean, double chooseCount, double boxCount, List<SerialAndSerial2Bean> snInoutList, boolean unBox) {
        this.boxNo = boxNo;
        this.batchBean = batchBean;
        this.chooseCount = chooseCount;
        this.boxCount = boxCount;
        this.snInoutList = snInoutList;
        // 非拆箱且已有选择数量时, 默认选中全部序列号
        if (chooseCount > 0 && !unBox && snInoutList != null && snInoutList.size() > 0) {
            chooseSnList.addAll(snInoutList);
        }
    }

    public String getBoxNo() {
        return boxNo;
    }

    public BatchBean getBatchBean() {
        return batchBean;
    }

    public String getBatchNo() {
        // Returns null instead of failing when the entry has no batch.
        return batchBean == null ? null : batchBean.getBatchNo();
    }

    public double getChooseCount() {
        return chooseCount;
    }

    public void setChooseCount(double chooseCount) {
        this.chooseCount = chooseCount;
    }

    public double getBoxCount() {
        return boxCount;
    }

    public List<SerialAndSerial2Bean> getSnInoutList() {
        return snInoutList;
    }

    public List<SerialAndSerial2Bean> getChooseSnList() {
        return chooseSnList;
    }
}
