/*
 * Holds the data of one goods row: barcodes, names, batch and unit fields, quantities kept as
 * text, certified and defective stock and counted numbers, serial-number lists, box ids, a remark,
 * lock and saved-data flags, and a nested list of per-position stock records. Nearly all members
 * are plain getter and setter pairs with no checks or links between fields. The four serial-list
 * getters return a new list when CollectionUtil.isEmpty reports the stored one empty. The box-id
 * set starts empty. clone() gives a shallow copy that shares every collection and the image with
 * the original.
 */
package com.ixvivel.simplifiedversion.bean.inventory;

import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.util.CollectionUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements Cloneable so that super.clone() in clone() copies the fields instead of throwing
 * CloneNotSupportedException.
 */
public class OwnerGoodsBean implements Cloneable {
    private String goodsId;

    /**
     * 母码
     */
    private String skuBarcode;

    /**
     * 子码
     */
    private String mainBarcode;

    /**
     * 物料名称
     */
    private String skuName;

    /**
     * 规格
     */
    private String unitAssistShow;

    /**
     * 图片地址
     */
    private ImageBean imgUrl;

    /**
     * 批次号
     */
    private String batchNo;
    /**
     * The three quantities stay as text, and nothing here parses or checks them, so callers must
     * convert them and handle null or non-numeric values.
     */
    private String inQuantity;
    private String outerQuantity;
    private String residualQuantity;
    private String serialNo;
    private String serialNo2;
    private String goodsNo;
    private String goodsName;
    private String isSn;
    private String isBatch;
    private String batchId;
    /**
     * Typed Object, so callers must check or cast what getUnitId returns; no type is fixed here.
     */
    private Object unitId;
    private String unitName;
    private String skuId;
    private String goodsWeight;


    /**
     * 合格批次库存
     */
    private double certifiedStock;
    /**
     * 不良批次库存
     */
    private double defectiveStock;
    /**
     * Boxed Double, unlike the two primitive stock fields above, which start at 0.0. Here null
     * means no value has been set, and unboxing a null into a double throws NullPointerException.
     */
    private Double certifiedNum;
    private Double defectiveNum;

    /**
     * 是否有已保存的本地数据
     */
    private boolean isAddData;

    /**
     * 是否锁行
     */
    private boolean lock;

    private String detailRemark;

    public String getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public String getDetailRemark() {
        return detailRemark;
    }

    public void setDetailRemark(String detailRemark) {
        this.detailRemark = detailRemark;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getSerialNo2() {
        return serialNo2;
    }

    public void setSerialNo2(String serialNo2) {
        this.serialNo2 = serialNo2;
    }

    public String getInQuantity() {
        return inQuantity;
    }

    public void setInQuantity(String inQuantity) {
        this.inQuantity = inQuantity;
    }

    public String getOuterQuantity() {
        return outerQuantity;
    }

    public void setOuterQuantity(String outerQuantity) {
        this.outerQuantity = outerQuantity;
    }

    public String getResidualQuantity() {
        return residualQuantity;
    }

    public void setResidualQuantity(String residualQuantity) {
        this.residualQuantity = residualQuantity;
    }

    /**
     * When the stored list is empty, a new list is returned and not stored, so items added to it
     * are lost unless setSnDefectiveList is called. A stored non-empty list is returned itself, so
     * changes to it reach the bean.
     */
    public ArrayList<String> getSnDefectiveList() {
        if (CollectionUtil.isEmpty(snDefectiveList)) {
            return new ArrayList<>();
        }
        return snDefectiveList;
    }

    public void setSnDefectiveList(ArrayList<String> snDefectiveList) {
        this.snDefectiveList = snDefectiveList;
    }

    /**
     * Same rule as getSnDefectiveList: a new list that is not kept comes back when the stored one
     * is empty.
     */
    public ArrayList<String> getSn2DefectiveList() {
        if (CollectionUtil.isEmpty(sn2DefectiveList)) {
            return new ArrayList<>();
        }
        return sn2DefectiveList;
    }

    public void setSn2DefectiveList(ArrayList<String> sn2DefectiveList) {
        this.sn2DefectiveList = sn2DefectiveList;
    }

    /**
     * Same rule as getSnDefectiveList, for the second serial list.
     */
    public ArrayList<String> getSn2List() {
        if (CollectionUtil.isEmpty(sn2List)) {
            return new ArrayList<>();
        }
        return sn2List;
    }

    public void setSn2List(ArrayList<String> sn2List) {
        this.sn2List = sn2List;
    }

    /**
     * Same rule as getSnDefectiveList; add to a list from here and pass it to setSnList to keep
     * the items.
     */
    public ArrayList<String> getSnList() {
        if (CollectionUtil.isEmpty(snList)) {
            return new ArrayList<>();
        }
        return snList;
    }

    public void setSnList(ArrayList<String> snList) {
        this.snList = snList;
    }

    /**
     * Null until a setter runs; reads should go through the getters above, which swap an empty
     * list for a fresh one.
     */
    private ArrayList<String> snList;
    private ArrayList<String> sn2List;

    public boolean isAddData() {
        return isAddData;
    }

    public void setAddData(boolean addData) {
        isAddData = addData;
    }

    /**
     * Primitive, so it reads 0.0 until set.
     */
    private double goodsAmount;

    /**
     * Starts as an empty HashSet, so a new bean has a set to add to. Duplicate box ids are kept
     * once and order is not kept. The set is null only if setBoxIdList is passed null.
     */
    private Set<String> boxIdList = new HashSet<>();

    /**
     * Null until setPdaPositionsStocks runs; unlike the serial lists it has no empty fallback.
     */
    private List<PdaPositionsStocksBean> pdaPositionsStocks;

    private ArrayList<String> snDefectiveList;
    private ArrayList<String> sn2DefectiveList;

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    /**
     * Returns the live set, so adding to it changes this bean and also any copy made by clone().
     */
    public Set<String> getBoxIdList() {
        return boxIdList;
    }

    public void setBoxIdList(Set<String> boxIdList) {
        this.boxIdList = boxIdList;
    }

    public Double getCertifiedNum() {
        return certifiedNum;
    }

    public void setCertifiedNum(Double certifiedNum) {
        this.certifiedNum = certifiedNum;
    }

    public Double getDefectiveNum() {
        return defectiveNum;
    }

    public void setDefectiveNum(Double defectiveNum) {
        this.defectiveNum = defectiveNum;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public double getCertifiedStock() {
        return certifiedStock;
    }

    public void setCertifiedStock(double certifiedStock) {
        this.certifiedStock = certifiedStock;
    }

    public double getDefectiveStock() {
        return defectiveStock;
    }

    public void setDefectiveStock(double defectiveStock) {
        this.defectiveStock = defectiveStock;
    }

    public String getIsSn() {
        return isSn;
    }

    public void setIsSn(String isSn) {
        this.isSn = isSn;
    }

    public String getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(String isBatch) {
        this.isBatch = isBatch;
    }

    public Object getUnitId() {
        return unitId;
    }

    public void setUnitId(Object unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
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

    public String getSkuBarcode() {
        return skuBarcode;
    }

    public void setSkuBarcode(String skuBarcode) {
        this.skuBarcode = skuBarcode;
    }

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getUnitAssistShow() {
        return unitAssistShow;
    }

    public void setUnitAssistShow(String unitAssistShow) {
        this.unitAssistShow = unitAssistShow;
    }

    public ImageBean getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(ImageBean imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<PdaPositionsStocksBean> getPdaPositionsStocks() {
        return pdaPositionsStocks;
    }

    public void setPdaPositionsStocks(List<PdaPositionsStocksBean> pdaPositionsStocks) {
        this.pdaPositionsStocks = pdaPositionsStocks;
    }

    /**
     * One stock record per position for this goods row. stock, maxCapacity, warningStock and id
     * read 0 until set, while batchNo and positionsTypeMsg are typed Object and must be cast by
     * callers.
     */
    public static class PdaPositionsStocksBean {
        /**
         * positionsId : 21
         * positionsName : 哈
         * positionsType : 1
         * positionsTypeMsg : null
         * stock : 2000
         * batchNo : null
         * batchId : 41
         * id : 51
         */

        private String positionsId;
        private String positionsName;
        private String positionsType;
        private Object positionsTypeMsg;
        private double stock;
        private Object batchNo;
        private String batchId;
        private int id;
        private double maxCapacity;
        private double warningStock;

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

        public String getPositionsType() {
            return positionsType;
        }

        public void setPositionsType(String positionsType) {
            this.positionsType = positionsType;
        }

        public Object getPositionsTypeMsg() {
            return positionsTypeMsg;
        }

        public void setPositionsTypeMsg(Object positionsTypeMsg) {
            this.positionsTypeMsg = positionsTypeMsg;
        }

        public double getStock() {
            return stock;
        }

        public void setStock(double stock) {
            this.stock = stock;
        }

        public Object getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(Object batchNo) {
            this.batchNo = batchNo;
        }

        public String getBatchId() {
            return batchId;
        }

        public void setBatchId(String batchId) {
            this.batchId = batchId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getMaxCapacity() {
            return maxCapacity;
        }

        public void setMaxCapacity(double maxCapacity) {
            this.maxCapacity = maxCapacity;
        }

        public double getWarningStock() {
            return warningStock;
        }

        public void setWarningStock(double warningStock) {
            this.warningStock = warningStock;
        }
    }

    /**
     * Object.clone copies each field as is. Strings and numbers end up independent, but boxIdList,
     * the four serial lists, imgUrl and pdaPositionsStocks are the same objects in both beans, so
     * a change to one of them shows in both.
     */
    @Override
    public OwnerGoodsBean clone() {
        OwnerGoodsBean bean = null;
        try {
            bean = (OwnerGoodsBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cloneable is implemented, so a null result is only a fallback
        }
        return bean;
    }
}
