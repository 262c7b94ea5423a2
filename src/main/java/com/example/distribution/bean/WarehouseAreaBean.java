/*
 * Wraps a list of WaveReservoirAreaBean entries under areaList; the list is null until set and is
 * stored and returned by reference.
 */
package com.example.distribution.bean;

import com.example.distribution.bean.wave.WaveReservoirAreaBean;
import java.util.List;

public class WarehouseAreaBean {
    private List<WaveReservoirAreaBean> areaList;

    public List<WaveReservoirAreaBean> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<WaveReservoirAreaBean> areaList) {
        this.areaList = areaList;
    }

}
