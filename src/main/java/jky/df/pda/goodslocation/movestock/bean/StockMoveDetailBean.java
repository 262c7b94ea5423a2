/*
 * Describes one line of a stock move: the goods and SKU, unit, barcode, batch, the source and
 * target position ids, the row number, the certified flag and its serial-number entries. It also
 * serves as a GoodsCountCompareBean, so code written against that interface reads its batch, name,
 * SKU, unit and quantity from here. Apart from that, it is getters and setters over fields that
 * are stored as given.
 */
package jky.df.pda.goodslocation.movestock.bean;

import df.jky.pda.common.bean.GoodsCountCompareBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;

import java.util.List;

/**
 * The interface methods return these fields directly, so each setter also changes what a
 * comparison through GoodsCountCompareBean sees.
 */
public class StockMoveDetailBean implements GoodsCountCompareBean {

    /**
     * skuId
     */
    private Long skuId;
    /**
     * 商品编号
     */
    private String goodsNo;
    /**
     * 商品名称
     */
    private String goodsName;
    /**
     * skuName
     */
    private String skuName;
    /**
     * 单位
     */
    private String unit;
    /**
     * 条码
     */
    private String skuBarcode;
    /**
     * 移动/库存数量
     */
    private double stock;
    /**
     * 批属性
     */
    private String batchNo;
    /**
     * 批id
     */
    private String batchId;
    /**
     * 移出仓位id
     */
    private String outPositionsId;
    /**
     * 移入仓位id
     */
    private String inPositionsId;
    /**
     * 行号
     */
    private String rowNo;
    /**
     * 最小单位
     */
    private String storageUnit;
    /**
     * 仓位货空间单位
     */
    private String positionStorageUnit;
    /**
     * 是否正品 0-残品, 1-正品
     */
    private Integer isCertified;

    /**
     * Serial-number entries that belong to this line. The list is kept by reference, so changes
     * made through the getter show up in this bean.
     */
    private List<SerialAndSerial2Bean> snInoutList;

    /**
     * Satisfies the interface from the same batchNo field that setBatchNo writes.
     */
    @Override
    public String getBatchNo() {
        return batchNo;
    }

    /**
     * The interface's count is the stock field itself, so setStock(5) makes getCount() return 5 as
     * well. No separate counter exists.
     */
    @Override
    public double getCount() {
        return stock;
    }

    @Override
    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    @Override
    public Long getSkuId() {
        return skuId;
    }

    public void setSkuId(Long skuId) {
        this.skuId = skuId;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    @Override
    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    @Override
    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public double getStock() {
        return stock;
    }

    public void setStock(double stock) {
        this.stock = stock;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getOutPositionsId() {
        return outPositionsId;
    }

    public void setOutPositionsId(String outPositionsId) {
        this.outPositionsId = outPositionsId;
    }

    public String getInPositionsId() {
        return inPositionsId;
    }

    public void setInPositionsId(String inPositionsId) {
        this.inPositionsId = inPositionsId;
    }

    public String getRowNo() {
        return rowNo;
    }

    public void setRowNo(String rowNo) {
        this.rowNo = rowNo;
    }

    public String getStorageUnit() {
        return storageUnit;
    }

    public void setStorageUnit(String storageUnit) {
        this.storageUnit = storageUnit;
    }

    public String getPositionStorageUnit() {
        return positionStorageUnit;
    }

    public void setPositionStorageUnit(String positionStorageUnit) {
        this.positionStorageUnit = positionStorageUnit;
    }

    /**
     * Boxed, so null means the flag was never set. Compare by value rather than by reference when
     * reading it.
     */
    public Integer getIsCertified() {
        return isCertified;
    }

    public void setIsCertified(Integer isCertified) {
        this.isCertified = isCertified;
    }

    public List<SerialAndSerial2Bean> getSnInoutList() {
        return snInoutList;
    }

    public void setSnInoutList(List<SerialAndSerial2Bean> snInoutList) {
        this.snInoutList = snInoutList;
    }
}
