/*
 * Describes one goods line in a shelving pick-up: SKU, batch, position, several detail ids, a
 * boxed stock amount, a unit, a name and barcode, and a list of serial-number details.
 */
package com.example.distribution.bean.shelf;

import df.jky.pda.common.bean.SerialAndSerial2Bean;
import java.util.List;

public class ShelfPickUpGoodsBean {
    /**
     * isBatch is a String here, unlike the int isBatch in SearchPositionBean, so a value cannot be
     * copied between the two classes without conversion.
     */
    private String isBatch;
    private String skuId;
    private String batchNo;
    private String positionsId;
    private String id;
    /**
     * id, onshelfDetailId and taskDetailId are three independent ids, each set on its own.
     */
    private String onshelfDetailId;
    /**
     * Boxed Double, so stock can be null; unboxing a null value into a double throws
     * NullPointerException.
     */
    private Double stock;
    /**
     * Null until set; the getter returns the stored list itself, so edits made through it change
     * this object.
     */
    private List<SerialAndSerial2Bean> snDetailList;
    private String unit;
    private String goodsName;
    private String skuBarcode;
    private String taskDetailId;
    /**
     * receivePositionsId is separate from positionsId, and this class does not tie one to the
     * other.
     */
    private String receivePositionsId;

    public String getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(String isBatch) {
        this.isBatch = isBatch;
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

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOnshelfDetailId() {
        return onshelfDetailId;
    }

    public void setOnshelfDetailId(String onshelfDetailId) {
        this.onshelfDetailId = onshelfDetailId;
    }

    public Double getStock() {
        return stock;
    }

    public void setStock(Double stock) {
        this.stock = stock;
    }

    public List<SerialAndSerial2Bean> getSnDetailList() {
        return snDetailList;
    }

    public void setSnDetailList(List<SerialAndSerial2Bean> snDetailList) {
        this.snDetailList = snDetailList;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public String getTaskDetailId() {
        return taskDetailId;
    }

    public void setTaskDetailId(String taskDetailId) {
        this.taskDetailId = taskDetailId;
    }

    public String getReceivePositionsId() {
        return receivePositionsId;
    }

    public void setReceivePositionsId(String receivePositionsId) {
        this.receivePositionsId = receivePositionsId;
    }

}
