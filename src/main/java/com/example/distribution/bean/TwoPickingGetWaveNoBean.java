/*
 * Carries a wave number, a query type and a list of nested goods entries, each of which holds only
 * an isSn string.
 */
package com.example.distribution.bean;

import java.util.List;

public class TwoPickingGetWaveNoBean {
    private String waveNo;
    /**
     * Null until setGoodsList is called; the getter returns the stored list itself, so changes
     * made through it are seen by this object.
     */
    private List<TwoPickingGetWaveNoBean.GoodsListBean> goodsList;
    /**
     * Boxed Integer, so an unset query type reads as null rather than the 0 an int field would
     * default to.
     */
    private Integer queryType;

    public String getWaveNo() {
        return waveNo;
    }

    public void setWaveNo(String waveNo) {
        this.waveNo = waveNo;
    }

    public List<TwoPickingGetWaveNoBean.GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<TwoPickingGetWaveNoBean.GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public Integer getQueryType() {
        return queryType;
    }

    public void setQueryType(Integer queryType) {
        this.queryType = queryType;
    }

    /**
     * Static nested, so entries can be created without an enclosing TwoPickingGetWaveNoBean
     * instance.
     */
    public static class GoodsListBean {
        private String isSn;

        public String getIsSn() {
            return isSn;
        }

        public void setIsSn(String isSn) {
            this.isSn = isSn;
        }

    }
}
