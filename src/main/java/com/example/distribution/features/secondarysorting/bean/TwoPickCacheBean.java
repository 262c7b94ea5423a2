/*
 * Mutable holder for one pick step's context: the location record, quantity, location code, search
 * key, row number and full location list. Callers refill it in one call through updateData or
 * change single fields through the setters.
 */
package com.example.distribution.features.secondarysorting.bean;

import com.example.distribution.bean.wave.WaveDetailBean;

import java.util.List;

public class TwoPickCacheBean {

    private WaveDetailBean waveDetailBean;
    /**
     * Quantity is a double, so fractional amounts are kept.
     */
    private double pickNum;
    private String location;
    private String searchKey;
    private int rowNo;
    private List<WaveDetailBean> locationList;//详细的商品列表

    /**
     * Overwrites all six fields at once and stores references to the passed objects rather than
     * copies of them.
     */
    public void updateData(WaveDetailBean waveDetailBean, double pickNum, String location, String searchKey, int rowNo, List<WaveDetailBean> locationList) {
        this.waveDetailBean = waveDetailBean;
        this.pickNum = pickNum;
        this.location = location;
        this.searchKey = searchKey;
        this.rowNo = rowNo;
        this.locationList = locationList;
    }

    public WaveDetailBean getWaveDetailBean() {
        return waveDetailBean;
    }

    public void setWaveDetailBean(WaveDetailBean waveDetailBean) {
        this.waveDetailBean = waveDetailBean;
    }

    public double getPickNum() {
        return pickNum;
    }

    public void setPickNum(double pickNum) {
        this.pickNum = pickNum;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public List<WaveDetailBean> getLocationList() {
        return locationList;
    }

    public void setLocationList(List<WaveDetailBean> locationList) {
        this.locationList = locationList;
    }

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }
}
