/*
 * Holds one order for the post-order check as an outer bean with a list of goods lines, each goods
 * line carrying its own list of batch entries. Every field is reached only through its getter and
 * setter, with no checks or conversion, so counts, ids and memos stay as the strings given to the
 * setters. Goods lines can be copied with clone, which copies the line's fields but shares its
 * list and image object with the original.
 */
package jky.df.pda.goodslocation.bean;

import df.jky.pda.common.bean.ImageBean;

import java.util.List;

/**
 * An order of the post-order check, with its goods lines and their batches.
 */
public class PostOrderBean {
    /**
     * Defaults to 0 when never set, and it is separate from the row number kept on each goods
     * line.
     */
    private int rowNo;
    /**
     * Null until set, like every list in this file, so code iterating it must handle that case.
     */
    private List<String> additionalMemoList;
    private String buyerMemo;
    private String flagIds;
    /**
     * The getter returns the stored list itself, so adding or removing lines through it changes
     * this order's goods.
     */
    private List<PostOrderBean.GoodsListBean> goodsList;
    /**
     * An int, not a boolean, defaulting to 0; this class attaches no meaning to any value.
     */
    private int isWave;
    private String logisticId;
    private String logisticName;
    private String logisticNo;
    private String orderId;
    private String orderNo;
    private String ownerName;
    /**
     * A boxed Integer, so it stays null when never set, and assigning getQueryType() to an int in
     * that case throws a NullPointerException.
     */
    private Integer queryType;
    private String sellerMemo;
    private String shopId;
    private String waveId;
    private String waveNo;

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }

    public List<String> getAdditionalMemoList() {
        return additionalMemoList;
    }

    public void setAdditionalMemoList(List<String> additionalMemoList) {
        this.additionalMemoList = additionalMemoList;
    }

    public String getBuyerMemo() {
        return buyerMemo;
    }

    public void setBuyerMemo(String buyerMemo) {
        this.buyerMemo = buyerMemo;
    }

    public String getFlagIds() {
        return flagIds;
    }

    public void setFlagIds(String flagIds) {
        this.flagIds = flagIds;
    }

    public List<PostOrderBean.GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<PostOrderBean.GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public int getIsWave() {
        return isWave;
    }

    public void setIsWave(int isWave) {
        this.isWave = isWave;
    }

    public String getLogisticId() {
        return logisticId;
    }

    public void setLogisticId(String logisticId) {
        this.logisticId = logisticId;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    public String getLogisticNo() {
        return logisticNo;
    }

    public void setLogisticNo(String logisticNo) {
        this.logisticNo = logisticNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public Integer getQueryType() {
        return queryType;
    }

    public void setQueryType(Integer queryType) {
        this.queryType = queryType;
    }

    public String getSellerMemo() {
        return sellerMemo;
    }

    public void setSellerMemo(String sellerMemo) {
        this.sellerMemo = sellerMemo;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getWaveId() {
        return waveId;
    }

    public void setWaveId(String waveId) {
        this.waveId = waveId;
    }

    public String getWaveNo() {
        return waveNo;
    }

    public void setWaveNo(String waveNo) {
        this.waveNo = waveNo;
    }

    /**
     * Count and number of one batch, both as strings, so any arithmetic on the count needs parsing
     * by the caller.
     */
    public static class BatchBean {
        private String batchCount;
        private String batchNo;

        public String getBatchCount() {
            return batchCount;
        }

        public void setBatchCount(String batchCount) {
            this.batchCount = batchCount;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }
    }

    /**
     * One goods line of the order; implementing Cloneable is what lets clone call Object.clone
     * without an exception.
     */
    public static class GoodsListBean implements Cloneable {
        private List<BatchBean> batchList;
        private String batchNo;
        private String goodsName;
        private String goodsNo;
        private ImageBean img;
        private String imgUrl;
        private String layout;
        private String mainBarcode;
        private String positionsName;
        /**
         * Defaults to 0 and is independent of PostOrderBean's own rowNo.
         */
        private int rowNo;
        /**
         * Stored as a string, so a value such as "3" must be parsed before it is compared with
         * batch counts.
         */
        private String sellCount;
        private String skuBarcode;
        private String skuId;
        private String skuName;
        private String unit;
        private String unitAssistShow;
        /**
         * Starts false; clone copies whatever value it holds at that moment, so the copy and the
         * original can then be flagged separately.
         */
        private boolean hasAddCount;

        /**
         * Makes a shallow copy. Strings, ints and the boolean are copied by value or are
         * immutable, but batchList and img still point to the same objects as in the original.
         * Changing a batch in the copy's list therefore changes it for both.
         */
        @Override
        public GoodsListBean clone() {
            try {
                // Object.clone builds a new GoodsListBean with all seventeen fields copied as they
                // are, and the covariant return type lets callers skip a cast.
                return (GoodsListBean) super.clone();
            } catch (CloneNotSupportedException e) {
                // Reached only if Cloneable were dropped from the class declaration; wrapping the
                // exception in AssertionError keeps clone free of a checked exception for callers.
                throw new AssertionError(e);
            }
        }

        public List<BatchBean> getBatchList() {
            return batchList;
        }

        /**
         * Stores the given list itself, not a copy, so later changes by the caller show up on this
         * line.
         */
        public void setBatchList(List<BatchBean> batchList) {
            this.batchList = batchList;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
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

        public ImageBean getImg() {
            return img;
        }

        public void setImg(ImageBean img) {
            this.img = img;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getLayout() {
            return layout;
        }

        public void setLayout(String layout) {
            this.layout = layout;
        }

        public String getMainBarcode() {
            return mainBarcode;
        }

        public void setMainBarcode(String mainBarcode) {
            this.mainBarcode = mainBarcode;
        }

        public String getPositionsName() {
            return positionsName;
        }

        public void setPositionsName(String positionsName) {
            this.positionsName = positionsName;
        }

        public int getRowNo() {
            return rowNo;
        }

        public void setRowNo(int rowNo) {
            this.rowNo = rowNo;
        }

        public String getSellCount() {
            return sellCount;
        }

        public void setSellCount(String sellCount) {
            this.sellCount = sellCount;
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

        public boolean isHasAddCount() {
            return hasAddCount;
        }

        public void setHasAddCount(boolean hasAddCount) {
            this.hasAddCount = hasAddCount;
        }
    }
}
