/*
 * Payload of the order lookup that PackageRegisterModel.selectOrder returns inside a DFResponse.
 * It carries order detail rows, reminder entries, address and logistics update entries, a map of
 * row numbers, and a type with its display text. The class holds no logic: each setter stores the
 * given reference and each getter returns it, so any field stays null until it is set.
 */
package com.example.distribution.packageregister.bean;

import df.jky.pda.common.bean.CancelOrderBean;

import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.bean.AddrAndLogsticBean;

/**
 * 获取订单数据
 */
public class SelectOrderBean {

    private List<AddrAndLogsticBean> orderInfoUpdateResponses;
    private List<CancelOrderBean> reminds;
    private List<PackageOrderDetailsBean> resultList;
    /**
     * Integer keys map to string values; no method here reads or checks them.
     */
    private Map<Integer, String> rowNos;
    private String type;
    /**
     * Display text paired with type; nothing here keeps the two in step.
     */
    private String typeText;

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public List<PackageOrderDetailsBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<PackageOrderDetailsBean> resultList) {
        this.resultList = resultList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<Integer, String> getRowNos() {
        return rowNos;
    }

    public void setRowNos(Map<Integer, String> rowNos) {
        this.rowNos = rowNos;
    }

    public List<AddrAndLogsticBean> getOrderInfoUpdateResponses() {
        return orderInfoUpdateResponses;
    }

    public void setOrderInfoUpdateResponses(List<AddrAndLogsticBean> orderInfoUpdateResponses) {
        this.orderInfoUpdateResponses = orderInfoUpdateResponses;
    }

    public List<CancelOrderBean> getReminds() {
        return reminds;
    }

    public void setReminds(List<CancelOrderBean> reminds) {
        this.reminds = reminds;
    }

}
