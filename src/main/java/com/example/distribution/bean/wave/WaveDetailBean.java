/*
 * Describes one entry of a wave's detail: order, logistics, task and print data, plus two lists of
 * GoodsListBean lines held in goodsList and sortingDetailsGoodsList. Every accessor reads or
 * writes its field directly, so a list passed to a setter is the same list a getter later returns,
 * and edits through either reach this object. Boolean flags start false and counts start 0 until
 * their setters run. The nested DataBean and Order classes declare no members, and GoodsListBean
 * holds one goods line with its counts, barcodes and image.
 */
package com.example.distribution.bean.wave;

import df.jky.pda.common.bean.ImageBean;
import java.util.List;

public class WaveDetailBean {
    private int rowNo;
    /**
     * Stored apart from rowNo; no check keeps rowNo at or below it.
     */
    private int sourceMaxRowNo;
    /**
     * Written here as WaveDetailBean.GoodsListBean and later as plain GoodsListBean. Inside this
     * class both resolve to the same nested type, because a member class shadows a same-named type
     * in the package.
     */
    private List<WaveDetailBean.GoodsListBean> goodsList;
    private boolean sortDetails;
    private String orderId;
    private int billCount;
    /**
     * Reads 0 until set, so an unset type cannot be told from a type coded as 0.
     */
    private int billType;
    private String waveNo;
    private String printBatch;
    /**
     * Separate from goodsList, and nothing keeps the two in step. Filling one leaves the other
     * null until its own setter runs.
     */
    private List<GoodsListBean> sortingDetailsGoodsList;
    private String shopId;
    private String logisticId;
    private String logisticNo;
    /**
     * A String rather than a boolean, so any text is kept as given; it is null until set.
     */
    private String autoOut;
    private String orderNo;
    private boolean sorting;
    private boolean print;
    private boolean pickOk;
    private String waveId;
    private int printRowNo;
    private String ownerId;
    private String taskId;
    private String taskNo;
    /**
     * A plain int with no bounds check; negative values are stored as passed.
     */
    private int position;

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }

    public int getSourceMaxRowNo() {
        return sourceMaxRowNo;
    }

    public void setSourceMaxRowNo(int sourceMaxRowNo) {
        this.sourceMaxRowNo = sourceMaxRowNo;
    }

    /**
     * Returns the held list itself, not a copy, and returns null until setGoodsList runs.
     */
    public List<WaveDetailBean.GoodsListBean> getGoodsList() {
        return goodsList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through getGoodsList.
     */
    public void setGoodsList(List<WaveDetailBean.GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public boolean isSortDetails() {
        return sortDetails;
    }

    public void setSortDetails(boolean sortDetails) {
        this.sortDetails = sortDetails;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getBillCount() {
        return billCount;
    }

    public void setBillCount(int billCount) {
        this.billCount = billCount;
    }

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public String getWaveNo() {
        return waveNo;
    }

    public void setWaveNo(String waveNo) {
        this.waveNo = waveNo;
    }

    public String getPrintBatch() {
        return printBatch;
    }

    public void setPrintBatch(String printBatch) {
        this.printBatch = printBatch;
    }

    public List<GoodsListBean> getSortingDetailsGoodsList() {
        return sortingDetailsGoodsList;
    }

    public void setSortingDetailsGoodsList(List<GoodsListBean> sortingDetailsGoodsList) {
        this.sortingDetailsGoodsList = sortingDetailsGoodsList;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getLogisticId() {
        return logisticId;
    }

    public void setLogisticId(String logisticId) {
        this.logisticId = logisticId;
    }

    public String getLogisticNo() {
        return logisticNo;
    }

    public void setLogisticNo(String logisticNo) {
        this.logisticNo = logisticNo;
    }

    public String getAutoOut() {
        return autoOut;
    }

    public void setAutoOut(String autoOut) {
        this.autoOut = autoOut;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public boolean isSorting() {
        return sorting;
    }

    public void setSorting(boolean sorting) {
        this.sorting = sorting;
    }

    public boolean isPrint() {
        return print;
    }

    public void setPrint(boolean print) {
        this.print = print;
    }

    public boolean isPickOk() {
        return pickOk;
    }

    public void setPickOk(boolean pickOk) {
        this.pickOk = pickOk;
    }

    public String getWaveId() {
        return waveId;
    }

    public void setWaveId(String waveId) {
        this.waveId = waveId;
    }

    public int getPrintRowNo() {
        return printRowNo;
    }

    public void setPrintRowNo(int printRowNo) {
        this.printRowNo = printRowNo;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Declares no fields or methods, so its instances carry no data.
     */
    public static class DataBean {
    }

    /**
     * One goods line with sold, picked and gift counts as doubles, several barcode strings and an
     * ImageBean. No method links the counts, so pickCount may exceed sellCount or go negative
     * without complaint. Being static, it is built without an outer WaveDetailBean.
     */
    public static class GoodsListBean {
        private double sellCount;
        private double pickCount;
        private String barcode;
        private String skuId;
        /**
         * Typed as ImageBean rather than a String despite its name; it is null until set.
         */
        private ImageBean imgUrl;
        private String goodsName;
        private String goodsNo;
        private String skuName;
        private String unit;
        private String mainBarcode;
        private String goodsAttr;
        /**
         * Kept as text behind getIsGift and setIsGift, not as a boolean, so any value passed is
         * stored unchanged. isSn below works the same way.
         */
        private String isGift;
        private double giftCount;
        private String skuBarcode;
        private String isSn;

        public double getSellCount() {
            return sellCount;
        }

        public void setSellCount(double sellCount) {
            this.sellCount = sellCount;
        }

        public double getPickCount() {
            return pickCount;
        }

        public void setPickCount(double pickCount) {
            this.pickCount = pickCount;
        }

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public ImageBean getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(ImageBean imgUrl) {
            this.imgUrl = imgUrl;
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

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getMainBarcode() {
            return mainBarcode;
        }

        public void setMainBarcode(String mainBarcode) {
            this.mainBarcode = mainBarcode;
        }

        public String getGoodsAttr() {
            return goodsAttr;
        }

        public void setGoodsAttr(String goodsAttr) {
            this.goodsAttr = goodsAttr;
        }

        public String getIsGift() {
            return isGift;
        }

        public void setIsGift(String isGift) {
            this.isGift = isGift;
        }

        public double getGiftCount() {
            return giftCount;
        }

        public void setGiftCount(double giftCount) {
            this.giftCount = giftCount;
        }

        public String getSkuBarcode() {
            return skuBarcode;
        }

        public void setSkuBarcode(String skuBarcode) {
            this.skuBarcode = skuBarcode;
        }

        public String getIsSn() {
            return isSn;
        }

        public void setIsSn(String isSn) {
            this.isSn = isSn;
        }

    }

    /**
     * Empty like DataBean, with no fields or methods.
     */
    public static class Order {
    }
}
