/*
 * Holds one box as the box lookups return it. It carries the box's own identity, count, time and
 * weight, plus one goods line inside it: the SKU, barcodes, names, batch, dates, position, price,
 * unit and picked count. The nested SnBean describes one serial number record, and a BoxBean keeps
 * a list of those in snInoutList beside a plain list of serial strings in unBoxSnList. All state
 * is plain fields behind getters and setters, with no validation or derived values, so any rule
 * about ranges or about how fields agree lives in the code that fills and reads these objects.
 */
package jky.df.pda.goodslocation.bean;

import df.jky.pda.common.bean.ImageBean;

import java.util.List;

/**
 * A scanned box and one goods line in it (count, batch, serial numbers), as the box lookups return it.
 */
public class BoxBean {
    private String batchNo;
    /**
     * boxCount is kept as a String, unlike pickedCount and boxWeight, which are doubles. Any
     * arithmetic on it needs parsing by the caller, and a null or non-numeric value reaches the
     * caller unchanged.
     */
    private String boxCount;
    private String boxGoodsList;
    private String boxId;
    private String boxNo;
    private String boxTime;
    /**
     * boxWeight is a double that starts at 0.0, while weight further down is a String. They are
     * separate fields, and setting one never changes the other.
     */
    private double boxWeight;
    private String expireDate;
    private String goodsName;
    private String goodsNo;
    private ImageBean imgUrl;
    /**
     * The is* flags are ints, not booleans, so they read 0 until set. Callers compare their values
     * rather than testing truth, and this class adds no check that they stay within any range.
     */
    private int isBatch;
    private int isCertified;
    private int isMaterial;
    private int isSn;
    private String mainBarcode;
    /**
     * pickedCount is a double starting at 0.0. Nothing here relates it to boxCount, so a picked
     * figure above the box count is not rejected by this class.
     */
    private double pickedCount;
    private String positionsId;
    private String positionsName;
    private String price;
    private String productDate;
    private String shelfLife;
    private String shelfLifeUnit;
    private String skuAssBarcode;
    private String skuBarcode;
    private String skuId;
    private String skuName;
    /**
     * snInoutList holds full SnBean records, while unBoxSnList holds bare serial strings. The two
     * lists are independent, and both stay null until a setter assigns them.
     */
    private List<BoxBean.SnBean> snInoutList;
    private List<String> unBoxSnList;
    private String unit;
    private String unitAssistShow;
    private String weight;

    /**
     * The no-argument constructor leaves every object field null and every number at zero.
     */
    public BoxBean() {
    }

    /**
     * Sets only the box id and number, and every goods field stays null or zero. A bean built this
     * way identifies a box but carries no goods line until setters fill it.
     */
    public BoxBean(String boxId, String boxNo) {
        this.boxId = boxId;
        this.boxNo = boxNo;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getBoxCount() {
        return boxCount;
    }

    public void setBoxCount(String boxCount) {
        this.boxCount = boxCount;
    }

    public String getBoxGoodsList() {
        return boxGoodsList;
    }

    public void setBoxGoodsList(String boxGoodsList) {
        this.boxGoodsList = boxGoodsList;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public String getBoxTime() {
        return boxTime;
    }

    public void setBoxTime(String boxTime) {
        this.boxTime = boxTime;
    }

    public double getBoxWeight() {
        return boxWeight;
    }

    public void setBoxWeight(double boxWeight) {
        this.boxWeight = boxWeight;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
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

    public int getIsBatch() {
        return isBatch;
    }

    public void setIsBatch(int isBatch) {
        this.isBatch = isBatch;
    }

    public int getIsCertified() {
        return isCertified;
    }

    public void setIsCertified(int isCertified) {
        this.isCertified = isCertified;
    }

    public int getIsMaterial() {
        return isMaterial;
    }

    public void setIsMaterial(int isMaterial) {
        this.isMaterial = isMaterial;
    }

    public int getIsSn() {
        return isSn;
    }

    public void setIsSn(int isSn) {
        this.isSn = isSn;
    }

    public String getMainBarcode() {
        return mainBarcode;
    }

    public void setMainBarcode(String mainBarcode) {
        this.mainBarcode = mainBarcode;
    }

    public double getPickedCount() {
        return pickedCount;
    }

    public void setPickedCount(double pickedCount) {
        this.pickedCount = pickedCount;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductDate() {
        return productDate;
    }

    public void setProductDate(String productDate) {
        this.productDate = productDate;
    }

    public String getShelfLife() {
        return shelfLife;
    }

    public void setShelfLife(String shelfLife) {
        this.shelfLife = shelfLife;
    }

    public String getShelfLifeUnit() {
        return shelfLifeUnit;
    }

    public void setShelfLifeUnit(String shelfLifeUnit) {
        this.shelfLifeUnit = shelfLifeUnit;
    }

    public String getSkuAssBarcode() {
        return skuAssBarcode;
    }

    public void setSkuAssBarcode(String skuAssBarcode) {
        this.skuAssBarcode = skuAssBarcode;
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

    /**
     * Returns the stored list itself, not a copy, so adding or removing through the returned list
     * changes this bean's contents.
     */
    public List<BoxBean.SnBean> getSnInoutList() {
        return snInoutList;
    }

    public void setSnInoutList(List<BoxBean.SnBean> snInoutList) {
        this.snInoutList = snInoutList;
    }

    public List<String> getUnBoxSnList() {
        return unBoxSnList;
    }

    public void setUnBoxSnList(List<String> unBoxSnList) {
        this.unBoxSnList = unBoxSnList;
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

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * One serial number record. sn and sn2 are two separate serial values, stored alongside the
     * batch, position and SKU they belong to and an int availability flag that reads 0 until set.
     */
    public static class SnBean {
        private String batchNo;
        private int isAvailable;
        private String positionsId;
        private String serialNo;
        private String skuId;
        private String sn;
        private String sn2;
        /**
         * checked and previewChecked are two separate booleans starting false. Nothing in this
         * class ties one to the other, so code that marks serials must set each one itself.
         */
        private boolean checked;
        private boolean previewChecked;

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public int getIsAvailable() {
            return isAvailable;
        }

        public void setIsAvailable(int isAvailable) {
            this.isAvailable = isAvailable;
        }

        public String getPositionsId() {
            return positionsId;
        }

        public void setPositionsId(String positionsId) {
            this.positionsId = positionsId;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getSn2() {
            return sn2;
        }

        public void setSn2(String sn2) {
            this.sn2 = sn2;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isPreviewChecked() {
            return previewChecked;
        }

        public void setPreviewChecked(boolean previewChecked) {
            this.previewChecked = previewChecked;
        }
    }
}
