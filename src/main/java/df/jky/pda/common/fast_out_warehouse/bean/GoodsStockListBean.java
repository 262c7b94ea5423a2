/*
 * Describes one goods item found at a position: its names, barcode, goods number and SKU id. It
 * also holds two stock lists, one per batch and position as GoodsStockBean and one per warehouse
 * as GoodsWarehouseStockBean.
 */
package df.jky.pda.common.fast_out_warehouse.bean;

import java.util.List;

/**
 * 该库位上的单个商品信息
 */
public class GoodsStockListBean {
    // 商品名称
    private String goodsName;
    // SKU货号
    private String skuName;
    // SKU国际条码
    private String skuBarcode;
    // SKU UUID 带详情ID
    private String skuId;

    /**
     * goodsNo is declared below these accessors; Java lets a method use a field declared later in
     * the class.
     */
    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    // SKU 商品条码:NO
    private String goodsNo;

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuBarcode(String sku_barcode) {
        this.skuBarcode = sku_barcode;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setGoodsName(String goods_name) {
        this.goodsName = goods_name;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuId() {
        return skuId;
    }

    /**
     * 当前商品的库位库存信息
     */
    private List<GoodsStockBean> stockPositionList;

    /**
     * Neither stock list has an initializer, so both getters return null until their setters run;
     * callers must null-check before iterating.
     */
    public void setStockPositionList(List<GoodsStockBean> stockPositionList) {
        this.stockPositionList = stockPositionList;
    }

    public List<GoodsStockBean> getStockPositionList() {
        return stockPositionList;
    }

    /**
     * 当前商品的仓库库存信息
     */
    private List<GoodsWarehouseStockBean> warehouseStockList;

    /**
     * Returns the stored reference, not a copy, so changes made by the caller affect this bean.
     */
    public List<GoodsWarehouseStockBean> getWarehouseStockList() {
        return warehouseStockList;
    }

    public void setWarehouseStockList(List<GoodsWarehouseStockBean> warehouseStockList) {
        this.warehouseStockList = warehouseStockList;
    }
}
