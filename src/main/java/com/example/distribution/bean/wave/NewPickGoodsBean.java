/*
 * Holds one goods line of a pick list: where to pick it, which SKU and batch, how many to pick
 * against how many are already picked, display data, and any serial numbers captured. Two nested
 * lists attach wave detail records to the line. All members are plain field accessors; the only
 * defaults are matched=false and an empty serial-number list.
 */
package com.example.distribution.bean.wave;

import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;

import java.util.ArrayList;
import java.util.List;

public class NewPickGoodsBean {

    private String positionsId;//货位id
    private String skuId;//sku id
    private String waveId;//波次id
    private String batchNo;//批次号
    /**
     * Kept as a String, so sorting by pick order compares text unless the caller converts it; for
     * example "10" sorts before "9".
     */
    private String rowNo;//拣货顺序
    private String skuBarcode;//条形码
    private String goodsName;//商品名称
    private String goodsNo;//商品编码
    private String skuName;//sku名称
    private ImageBean imgUrl;//图片
    private String unit;//基本单位
    /**
     * pickNum and removeCount are independent doubles; nothing here keeps removeCount at or below
     * pickNum, so callers comparing them must enforce that themselves.
     */
    private double pickNum;//拣货数量
    private double removeCount;//已拣数量
    private String positionName;//货位名称
    /**
     * Starts false; the boolean getter is named getMatched rather than isMatched, so code that
     * finds the property by accessor name must use that form.
     */
    private boolean matched=false;//是否匹配上
    private String specNo;//规格编码


    public List<SerialAndSerial2Bean> getSnList() {
        return snList;
    }

    public void setSnList(List<SerialAndSerial2Bean> snList) {
        this.snList = snList;
    }

    /**
     * Created empty at construction even though it is declared after its accessors, so getSnList
     * returns a non-null list unless setSnList is given null.
     */
    private List<SerialAndSerial2Bean>snList =new ArrayList<>();//sn集合

    public String getSpecNo() {
        return specNo;
    }

    public void setSpecNo(String specNo) {
        this.specNo = specNo;
    }

    public boolean getMatched() {
        return matched;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ImageBean imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getRemoveCount() {
        return removeCount;
    }

    public void setRemoveCount(double removeCount) {
        this.removeCount = removeCount;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getRowNo() {
        return rowNo;
    }

    public void setRowNo(String rowNo) {
        this.rowNo = rowNo;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getWaveId() {
        return waveId;
    }

    public void setWaveId(String waveId) {
        this.waveId = waveId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public double getPickNum() {
        return pickNum;
    }

    public void setPickNum(double pickNum) {
        this.pickNum = pickNum;
    }

    /**
     * 波浪详情
     */
    private List<WaveGoodDetailBean> waveGoodDetailBeans;
    /**
     * Unlike snList, this list and waveDetailList start null, so callers must check for null
     * before iterating when no setter has run.
     */
    public List<WaveGoodDetailBean> getWaveGoodDetailBeans() {
        return waveGoodDetailBeans;
    }

    public void setWaveGoodDetailBeans(List<WaveGoodDetailBean> waveGoodDetailBeans) {
        this.waveGoodDetailBeans = waveGoodDetailBeans;
    }
    public List<WaveDetailListBean> getWaveDetailList() {
        return waveDetailList;
    }

    public void setWaveDetailList(List<WaveDetailListBean> waveDetailList) {
        this.waveDetailList = waveDetailList;
    }

    private List<WaveDetailListBean> waveDetailList;
}
