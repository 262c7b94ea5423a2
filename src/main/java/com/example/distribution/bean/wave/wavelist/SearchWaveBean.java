/*
 * Holds the wave search choices as separate flags and lists: print state, pick stage, single or
 * multi item, same or mixed goods, plus owner, logistics company, rule and area lists. The flags
 * are Boolean objects, so each can be null as well as true or false, and callers reading them into
 * a boolean must handle null. Setters store the passed list or value directly, with no copying.
 */
package com.example.distribution.bean.wave.wavelist;

import java.util.ArrayList;
import java.util.List;

public class SearchWaveBean {

    private Boolean notPrinted;     //未打印
    private Boolean printed;        //已打印
    private Boolean toBePicked;     //待拣货
    private Boolean picking;     //拣货中
    private Boolean picked;     //已拣货

    /**
     * Starts empty, unlike logisticNameList, which stays null until set.
     */
    private List<String> ownerList = new ArrayList<>();      //商家
    private List<String> logisticNameList;    //物流公司

    //单多状态
    private Boolean SingleProduct;
    /**
     * This field and the two after it, like SingleProduct above, have capitalised names, so their
     * setters assign to them without this.
     */
    private Boolean Multipin;
    private Boolean SameProduct;
    private Boolean NonIdentical;

    /**
     * Both lists start empty, so their getters return a list on a fresh bean.
     */
    private List<String> waveSchemaList = new ArrayList<>();     //波次规则
    private List<String> waveAreaList = new ArrayList<>();       //波次分区

    public Boolean getNotPrinted() {
        return notPrinted;
    }

    public void setNotPrinted(Boolean notPrinted) {
        this.notPrinted = notPrinted;
    }

    public Boolean getPrinted() {
        return printed;
    }

    public void setPrinted(Boolean printed) {
        this.printed = printed;
    }

    public Boolean getToBePicked() {
        return toBePicked;
    }

    public void setToBePicked(Boolean toBePicked) {
        this.toBePicked = toBePicked;
    }

    public Boolean getPicking() {
        return picking;
    }

    public void setPicking(Boolean picking) {
        this.picking = picking;
    }

    public Boolean getPicked() {
        return picked;
    }

    public void setPicked(Boolean picked) {
        this.picked = picked;
    }

    public List<String> getOwnerList() {
        return ownerList;
    }

    public void setOwnerList(List<String> ownerList) {
        this.ownerList = ownerList;
    }

    public List<String> getLogisticNameList() {
        return logisticNameList;
    }

    public void setLogisticNameList(List<String> logisticNameList) {
        this.logisticNameList = logisticNameList;
    }

    public Boolean getSingleProduct() {
        return SingleProduct;
    }

    public void setSingleProduct(Boolean singleProduct) {
        SingleProduct = singleProduct;
    }

    public Boolean getMultipin() {
        return Multipin;
    }

    public void setMultipin(Boolean multipin) {
        Multipin = multipin;
    }

    public Boolean getSameProduct() {
        return SameProduct;
    }

    public void setSameProduct(Boolean sameProduct) {
        SameProduct = sameProduct;
    }

    public Boolean getNonIdentical() {
        return NonIdentical;
    }

    public void setNonIdentical(Boolean nonIdentical) {
        NonIdentical = nonIdentical;
    }

    public List<String> getWaveSchemaList() {
        return waveSchemaList;
    }

    public void setWaveSchemaList(List<String> waveSchemaList) {
        this.waveSchemaList = waveSchemaList;
    }

    public List<String> getWaveAreaList() {
        return waveAreaList;
    }

    /**
     * Passing null here replaces the empty default, so getWaveAreaList can then return null.
     */
    public void setWaveAreaList(List<String> waveAreaList) {
        this.waveAreaList = waveAreaList;
    }
}
