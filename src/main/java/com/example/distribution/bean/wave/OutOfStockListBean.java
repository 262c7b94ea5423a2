/*
 * Describes one shortage entry: a SKU at a position, with its display data, needed quantity,
 * shortage quantity, batch list and related wave details. Identity rests on the positionsId and
 * skuId pair alone, so equals and hashCode let hash-based collections merge entries for the same
 * SKU at the same position whatever their quantities.
 */
package com.example.distribution.bean.wave;

import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.ImageBean;

import java.util.Arrays;
import java.util.List;

public class OutOfStockListBean {
    /**
     * 货位id
     */
    private String positionsId;
    /**
     * 货品id
     */
    private String skuId;

    /**
     * sku条形码
     */
    private String skuBarcode;
    /**
     * 货品名称
     */
    private String goodsName;
    /**
     * SKU名称 + 属性
     */
    private String skuName;
    /**
     * 货品图片
     */
    private ImageBean imgUrl;

    public double getNeedPick() {
        return needPick;
    }

    public void setNeedPick(double needPick) {
        this.needPick = needPick;
    }

    private double needPick;
    /**
     * 单位
     */
    private String unit;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public List<WaveDetailListBean> getWaveDetailListBeans() {
        return waveDetailListBeans;
    }

    public void setWaveDetailListBeans(List<WaveDetailListBean> waveDetailListBeans) {
        this.waveDetailListBeans = waveDetailListBeans;
    }

    /**
     * Null until set, and not part of equality.
     */
    private List<WaveDetailListBean>waveDetailListBeans;

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    /**
     * 货位名称
     */
    private String positionName;

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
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

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public List<BatchBean> getBatchNoList() {
        return batchNoList;
    }

    public void setBatchNoList(List<BatchBean> batchNoList) {
        this.batchNoList = batchNoList;
    }

    public double getOutOfStock() {
        return outOfStock;
    }

    public void setOutOfStock(double outOfStock) {
        this.outOfStock = outOfStock;
    }

    /**
     * 商品编码
     */
    private String goodsNo;
    /**
     * 批次信息
     */
    private List<BatchBean> batchNoList;
    /**
     * 缺货数量
     */
    private double outOfStock;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass is never
        // equal to a plain OutOfStockListBean.
        if (o == null || getClass() != o.getClass()) return false;
        OutOfStockListBean that = (OutOfStockListBean) o;
        // Equal only when both positionsId and skuId match; for example, two entries with position
        // P1 and SKU S1 but shortages of 2 and 5 are equal. positionsId on this object must be
        // non-null, and skuId too once the positions match, or the call throws
        // NullPointerException.
        return !positionsId.equals(that.positionsId) ? false : skuId .equals(that.skuId)? true : false;
    }

    @Override
    public int hashCode() {

        // Hashes the same two ids that equals compares, so equal entries share a hash;
        // Arrays.hashCode accepts null elements.
        return Arrays.hashCode(new Object[]{positionsId, skuId});
    }
}
