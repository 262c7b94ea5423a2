/*
 * Holds one material row as loaded, with a getter for every field. Only the source warehouse,
 * position, applied quantity and storeAccurate have setters, so the goods identity (sku, number,
 * name, spec, barcode, image, unit) is fixed once loaded while the taking location and quantity
 * can be changed.
 */
package com.example.distribution.singlepick.bean;

import df.jky.pda.common.bean.ImageBean;

/**
 * A material row of an in-warehouse processing task: the goods, where it is taken from and the
 * applied quantity.
 */
public class MrpGoodsBean {
    /**
     * Boxed Long, so getSkuId returns null when no sku id was loaded.
     */
    private Long skuId;
    private String goodsNo;
    private String goodsName;
    private String goodsSpec;
    private String skuBarcode;
    private ImageBean imgUrl;
    private String qtyUnitName;
    private double qtyApply;
    /**
     * Warehouse and position ids are strings here but longs in
     * MrpCreateInWarehouseTaskBean.MaterialBean, so copying a row into that request needs a parse.
     */
    private String warehouseId;
    private String warehouseName;
    private String positionId;
    private String positionName;
    /**
     * Primitive boolean, false unless a value was loaded or setStoreAccurate(true) is called.
     */
    private boolean storeAccurate;

    public Long getSkuId() {
        return skuId;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsSpec() {
        return goodsSpec;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public String getQtyUnitName() {
        return qtyUnitName;
    }

    public double getQtyApply() {
        return qtyApply;
    }

    public void setQtyApply(double qtyApply) {
        this.qtyApply = qtyApply;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public boolean isStoreAccurate() {
        return storeAccurate;
    }

    public void setStoreAccurate(boolean storeAccurate) {
        this.storeAccurate = storeAccurate;
    }
}
