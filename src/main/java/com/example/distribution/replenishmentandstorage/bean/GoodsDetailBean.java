/*
 * Holds the goods of one sales channel: the channel's id and name plus a list of per-goods rows,
 * each with barcode, names, unit and quantity figures. Every member is a plain getter or setter
 * with no checks, so the list and every string may be null, and a quantity that was never set
 * reads as 0.
 */
package com.example.distribution.replenishmentandstorage.bean;

import java.util.List;

public class GoodsDetailBean {

    /**
     * The list is stored and returned as the same reference, not copied. A null here means no rows
     * were set, and iterating it without a null check would throw.
     */
    private List<PosSupplyInGoodsDtoArrBean> posSupplyInGoodsDtoArr;
    private String channelId;
    private String channelName;

    public List<PosSupplyInGoodsDtoArrBean> getPosSupplyInGoodsDtoArr() {
        return posSupplyInGoodsDtoArr;
    }

    public void setPosSupplyInGoodsDtoArr(List<PosSupplyInGoodsDtoArrBean> posSupplyInGoodsDtoArr) {
        this.posSupplyInGoodsDtoArr = posSupplyInGoodsDtoArr;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * As a static nested class, a row can be created without an outer GoodsDetailBean instance;
     * each row describes one goods line by barcode, goods number and SKU name.
     */
    public static class PosSupplyInGoodsDtoArrBean {
        private String barcode;
        /**
         * Quantities are doubles, so fractional amounts fit, but after arithmetic they should be
         * compared with a tolerance rather than ==.
         */
        private double deliverNum;
        private String goodsName;
        private String goodsNo;
        private double needPick;
        private double pickCount;
        private String skuName;
        private String unitName;
        /**
         * Like the other counts, this defaults to 0.0, so a real 0 cannot be told apart from a
         * value that was never set.
         */
        private double inNum;

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public double getDeliverNum() {
            return deliverNum;
        }

        public void setDeliverNum(double deliverNum) {
            this.deliverNum = deliverNum;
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

        public double getNeedPick() {
            return needPick;
        }

        public void setNeedPick(double needPick) {
            this.needPick = needPick;
        }

        public double getPickCount() {
            return pickCount;
        }

        public void setPickCount(double pickCount) {
            this.pickCount = pickCount;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public double getInNum() {
            return inNum;
        }

        public void setInNum(double inNum) {
            this.inNum = inNum;
        }
    }
}
