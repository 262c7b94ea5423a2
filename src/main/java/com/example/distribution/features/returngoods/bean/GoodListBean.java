/*
 * Describes one goods line on the return-by-summary position detail page: goods and SKU identity,
 * barcodes, image, batch and serial data, the position, the needed and returned counts, the unit
 * choices and four UI flags. It connects to shared helpers through three interfaces. As a quantity
 * conversion it targets the selected unit, as distinct goods it is keyed by SKU id, and as a named
 * item it shows its batch number. Its detail list holds per-return distribution rows.
 */
package com.example.distribution.features.returngoods.bean;

import com.example.distribution.bean.IQuantityConversion;
import com.example.distribution.widget.PaneDistBean;

import df.jky.pda.common.bean.IDistinctGoods;
import df.jky.pda.common.bean.IItemName;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods.UnitInfo;
import java.util.List;

public class GoodListBean implements IQuantityConversion, IDistinctGoods, IItemName {

    private String batchNo;
    private List<DetailListBean> detailList;
    private String goodsName;
    private String goodsNo;
    private ImageBean imgUrl;
    private int index;
    /**
     * isBatch and isSn are Strings here, while fields with the same names in ReturnGoodsBean and
     * CommitPickGoodsBean are ints, so compare them as text and convert them when copying.
     */
    private String isBatch;
    private String isSn;
    private String mainBarcode;
    /**
     * needPick and returnCount are doubles, so fractional quantities pass through unchanged.
     */
    private double needPick;
    private String positionsId;
    private String positionsName;
    private double returnCount;
    /**
     * selectStorageUnit is stored apart from selectUnit; getTargetUnit reads only selectUnit.
     */
    private String selectStorageUnit;
    private String selectUnit;
    private String serialNo;
    private String skuBarcode;
    private String skuId;
    private String skuName;
    /**
     * storageUnit, unit and selectUnit are three independent strings; nothing in this class
     * converts between them or checks them against unitList.
     */
    private String storageUnit;
    private String unit;
    private String unitAssistShow;
    private List<UnitInfo> unitList;
    /**
     * The four boolean flags start as false and change only through their setters.
     */
    private boolean barcodeScanned;
    private boolean confirmPosition;
    private boolean lock;
    private boolean selected;

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public List<DetailListBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<DetailListBean> detailList) {
        this.detailList = detailList;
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

    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ImageBean imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(String isBatch) {
        this.isBatch = isBatch;
    }

    public String getIsSn() {
        return isSn;
    }

    public void setIsSn(String isSn) {
        this.isSn = isSn;
    }

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    public double getNeedPick() {
        return needPick;
    }

    public void setNeedPick(double needPick) {
        this.needPick = needPick;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public String getPositionsName() {
        return positionsName;
    }

    public void setPositionsName(String positionsName) {
        this.positionsName = positionsName;
    }

    public double getReturnCount() {
        return returnCount;
    }

    public void setReturnCount(double returnCount) {
        this.returnCount = returnCount;
    }

    public String getSelectStorageUnit() {
        return selectStorageUnit;
    }

    public void setSelectStorageUnit(String selectStorageUnit) {
        this.selectStorageUnit = selectStorageUnit;
    }

    public String getSelectUnit() {
        return selectUnit;
    }

    public void setSelectUnit(String selectUnit) {
        this.selectUnit = selectUnit;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getStorageUnit() {
        return storageUnit;
    }

    public void setStorageUnit(String storageUnit) {
        this.storageUnit = storageUnit;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnitAssistShow() {
        return unitAssistShow;
    }

    public void setUnitAssistShow(String unitAssistShow) {
        this.unitAssistShow = unitAssistShow;
    }

    public List<UnitInfo> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<UnitInfo> unitList) {
        this.unitList = unitList;
    }

    public boolean isBarcodeScanned() {
        return barcodeScanned;
    }

    public void setBarcodeScanned(boolean barcodeScanned) {
        this.barcodeScanned = barcodeScanned;
    }

    public boolean isConfirmPosition() {
        return confirmPosition;
    }

    public void setConfirmPosition(boolean confirmPosition) {
        this.confirmPosition = confirmPosition;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The conversion target is the selected unit, not storageUnit or unit; while selectUnit is
     * unset, this returns null.
     */
    @Override
    public String getTargetUnit() {
        return selectUnit;
    }

    /**
     * Two lines with the same skuId count as the same goods for distinct-goods handling, even when
     * their batch or position differ; a null skuId is returned as null.
     */
    @Override
    public String getDistinctKey() {
        return skuId;
    }

    /**
     * The batch number names this line in the batch chooser.
     */
    @Override
    public String getName() {
        return batchNo;
    }

    public static class BatchInfoListBean {


    }

    /**
     * A distribution row based on PaneDistBean that also records the return order it belongs to by
     * returnId.
     */
    public static class DetailListBean extends PaneDistBean {
        private String returnId;

        public String getReturnId() {
            return returnId;
        }

        public void setReturnId(String returnId) {
            this.returnId = returnId;
        }
    }
}
