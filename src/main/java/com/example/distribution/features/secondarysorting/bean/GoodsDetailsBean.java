/*
 * Carries one set of storage locations with their row count, pane size and barcode. The presenter
 * parses it from JSON and builds one per SKU; the adapter reads the location list, and the
 * presenter reads the pane size.
 */
package com.example.distribution.features.secondarysorting.bean;

import com.example.distribution.bean.wave.WaveDetailBean;

import java.util.List;

public class GoodsDetailsBean {
    //储位列表
    private List<WaveDetailBean> locationList;
    //储位最大行高
    private int rowNo;
    //面板大小
    private int paneSize;
    //条形码
    private String barCode;

    /**
     * Keeps the passed list reference as is; the presenter passes an empty barcode for its per-SKU
     * instances.
     */
    public GoodsDetailsBean(List<WaveDetailBean> locationList, int rowNo, int paneSize, String barCode) {
        this.locationList = locationList;
        this.rowNo = rowNo;
        this.paneSize = paneSize;
        this.barCode = barCode;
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

    public int getPaneSize() {
        return paneSize;
    }

    public void setPaneSize(int paneSize) {
        this.paneSize = paneSize;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }
}
