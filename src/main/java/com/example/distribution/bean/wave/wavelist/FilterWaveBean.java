/*
 * Holds the wave list filter settings that FilterWaveCache turns into JSON with GsonUtil and reads
 * back, so any field added here is carried through that cache. Most fields are plain references
 * with no validation. Setters keep the exact list passed in, so later changes by the caller show
 * through the getter. Two fields start with defaults, and the search flag is a primitive that
 * starts false.
 */
package com.example.distribution.bean.wave.wavelist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterWaveBean {
    private List<String> logisticIdList;        //物流公司
    /**
     * Starts as the string "0" rather than null, so a new bean already carries a value for this
     * filter.
     */
    private String waveKinds = "0";                 //单多状态
    /**
     * Defaults to statuses 0, 1 and 2. Wrapping Arrays.asList in an ArrayList gives a list that
     * can grow or shrink, which the fixed-size Arrays.asList view alone could not.
     */
    private ArrayList<Integer> waveStatusArray = new ArrayList<>(Arrays.asList(0,1,2)); //状态（过滤条件）
    private List<String> areaIdList;         //拣货分区
    private String isPrinted;           //打印状态
    private String waveNoOrCart;    //波次号或拣货车
    private String waveType;          //波次类别
    private String isSamegoods;     //是否同款

    private List<String> logisticNames;

    private List<String> ownerIds;
    private List<String> waveSchemaIdList;          //波次规则
    /**
     * Primitive, so a fresh bean reports false from getSearch until setSearch(true) is called.
     */
    private boolean search;

    public ArrayList<Integer> getWaveStatusArray() {
        return waveStatusArray;
    }

    public void setWaveStatusArray(ArrayList<Integer> waveStatusArray) {
        this.waveStatusArray = waveStatusArray;
    }

    public String getWaveKinds() {
        return waveKinds;
    }

    public void setWaveKinds(String waveKinds) {
        this.waveKinds = waveKinds;
    }

    public String getIsPrinted() {
        return isPrinted;
    }

    public void setIsPrinted(String isPrinted) {
        this.isPrinted = isPrinted;
    }

    public String getWaveNoOrCart() {
        return waveNoOrCart;
    }

    public void setWaveNoOrCart(String waveNoOrCart) {
        this.waveNoOrCart = waveNoOrCart;
    }

    public List<String> getLogisticNames() {
        return logisticNames;
    }

    public void setLogisticNames(List<String> logisticNames) {
        this.logisticNames = logisticNames;
    }

    public String getWaveType() {
        return waveType;
    }

    public void setWaveType(String waveType) {
        this.waveType = waveType;
    }

    public String getIsSamegoods() {
        return isSamegoods;
    }

    public void setIsSamegoods(String isSamegoods) {
        this.isSamegoods = isSamegoods;
    }

    public List<String> getOwnerIds() {
        return ownerIds;
    }

    public void setOwnerIds(List<String> ownerIds) {
        this.ownerIds = ownerIds;
    }


    public List<String> getWaveSchemaIdList() {
        return waveSchemaIdList;
    }

    public void setWaveSchemaIdList(List<String> waveSchemaIdList) {
        this.waveSchemaIdList = waveSchemaIdList;
    }

    public List<String> getLogisticIdList() {
        return logisticIdList;
    }

    public void setLogisticIdList(List<String> logisticIdList) {
        this.logisticIdList = logisticIdList;
    }

    public List<String> getAreaIdList() {
        return areaIdList;
    }

    public void setAreaIdList(List<String> areaIdList) {
        this.areaIdList = areaIdList;
    }

    public boolean getSearch() {
        return search;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }
}
