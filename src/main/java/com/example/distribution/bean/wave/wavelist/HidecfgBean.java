/*
 * Turns a comma-separated list of column indices into per-column show or hide flags for the wave
 * list, with one int field per column. Every flag starts at 0, which equals SHOW, so a column
 * stays visible unless getHidcfg sets it to HIDE. The remaining accessors are plain field access,
 * and ownerIds is carried alongside but never read or written by getHidcfg.
 */
package com.example.distribution.bean.wave.wavelist;

import android.text.TextUtils;

import df.jky.pda.router.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class HidecfgBean {

    /**
     * Flag values: SHOW matches the int default 0, so fields left untouched count as shown.
     */
    public static final int SHOW = 0;
    public static final int HIDE = 1;
    private int goodsKinds;
    private int logisticName;

    private int waveNo;
    private int goodsTotal;
    private int waveType;
    private int gmtCreate;
    private int waveRuleName;
    private int tradeTotal;
    private int waveStatus;
    private int shopName;
    private int ownerName;

    /**
     * Starts as an empty list, not null, so getOwnerIds returns a list on a fresh bean.
     */
    private List<String> ownerIds = new ArrayList<>();
              //是否隐藏(0不隐藏 1隐藏)

    public int getGoodsKinds() {
        return goodsKinds;
    }

    public void setGoodsKinds(int goodsKinds) {
        this.goodsKinds = goodsKinds;
    }

    public int getLogisticName() {
        return logisticName;
    }

    public void setLogisticName(int logisticName) {
        this.logisticName = logisticName;
    }

    public int getWaveNo() {
        return waveNo;
    }

    public void setWaveNo(int waveNo) {
        this.waveNo = waveNo;
    }

    public int getGoodsTotal() {
        return goodsTotal;
    }

    public void setGoodsTotal(int goodsTotal) {
        this.goodsTotal = goodsTotal;
    }

    public int getWaveType() {
        return waveType;
    }

    public void setWaveType(int waveType) {
        this.waveType = waveType;
    }

    public int getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(int gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public int getWaveRuleName() {
        return waveRuleName;
    }

    public void setWaveRuleName(int waveRuleName) {
        this.waveRuleName = waveRuleName;
    }

    public int getTradeTotal() {
        return tradeTotal;
    }

    public void setTradeTotal(int tradeTotal) {
        this.tradeTotal = tradeTotal;
    }

    public int getWaveStatus() {
        return waveStatus;
    }

    public void setWaveStatus(int waveStatus) {
        this.waveStatus = waveStatus;
    }

    public int getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(int ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * 解析以逗号分隔的 HideCfg 序号列表，把对应的列标记为隐藏
     */
    public static HidecfgBean getHidcfg(String hidecfg){
        // Built first so that null or empty input still returns a bean with all columns shown.
        HidecfgBean hidecfgBean = new HidecfgBean();
        if(!TextUtils.isEmpty(hidecfg)){
            // Splits on bare commas only, and each piece, spaces included, goes to
            // NumberUtil.parseInt as is.
            String[] hidecfgArr = hidecfg.split(",");
            List<Integer> list = new ArrayList<>();
            for (String s : hidecfgArr) {
                list.add(NumberUtil.parseInt(s));
            }
            // Each index is matched by comparing HideCfg names, not by the number itself. The
            // first matching branch wins. Indices that match no name are ignored. Repeated indices
            // are harmless because they set the same flag to HIDE again.
            for (Integer i : list) {
                // The branches map index 0 to waveNo, 1 to tradeTotal, 2 to goodsKinds, 3 to
                // goodsTotal, 4 to waveType, 5 to waveStatus, 6 to logisticName, 7 to
                // waveRuleName, 8 to gmtCreate, 9 to shopName and 10 to ownerName. For example,
                // "0,5" hides waveNo and waveStatus, provided HideCfg.getName gives distinct names
                // for those indices.
                if(HideCfg.getName(i).equals(HideCfg.getName(0))){ //设置为需要隐藏
                    hidecfgBean.setWaveNo(HIDE);
                }else if(HideCfg.getName(i).equals(HideCfg.getName(1))){
                    hidecfgBean.setTradeTotal(HIDE);
                }else if(HideCfg.getName(i).equals(HideCfg.getName(2))){
                    hidecfgBean.setGoodsKinds(HIDE);
                }else if(HideCfg.getName(i).equals(HideCfg.getName(3))){
                    hidecfgBean.setGoodsTotal(HIDE);
                }else if(HideCfg.getName(i).equals(HideCfg.getName(4))){
                    hidecfgBean.setWaveType(HIDE);
                }else if(HideCfg.getName(i).equals(HideCfg.getName(5))){
                    hidecfgBean.setWaveStatus(HIDE);
                }else if(HideCfg.getName(i).equals(HideCfg.getName(6))){
                    hidecfgBean.setLogisticName(HIDE);
                }else if(HideCfg.getName(i).equals(HideCfg.getName(7))){
                    hidecfgBean.setWaveRuleName(HIDE);
                }else if(HideCfg.getName(i).equals(HideCfg.getName(8))){
                    hidecfgBean.setGmtCreate(HIDE);
                }else if(HideCfg.getName(i).equals(HideCfg.getName(9))){
                    hidecfgBean.setShopName(HIDE);
                }else if(HideCfg.getName(i).equals(HideCfg.getName(10))){
                    hidecfgBean.setOwnerName(HIDE);
                }
            }
        }
        // Columns never named in the input keep SHOW, and no path here flips a flag back from HIDE
        // to SHOW.
        return hidecfgBean;
    }

    /**
     * The shopName accessors sit below getHidcfg but follow the same plain pattern as the others.
     * getHidcfg writes this flag through setShopName for index 9.
     */
    public int getShopName() {
        return shopName;
    }

    public void setShopName(int shopName) {
        this.shopName = shopName;
    }

    public List<String> getOwnerIds() {
        return ownerIds;
    }

    public void setOwnerIds(List<String> ownerIds) {
        this.ownerIds = ownerIds;
    }
}
