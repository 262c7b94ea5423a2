/*
 * Describes one goods line (skuId, billDetailId) with its total amount, batches and serial
 * numbers, plus a BoxInfoBean for each box holding part of it. Each box has its own amount,
 * batches, serials and position id. Both levels use the same batch and serial types,
 * ReceiveGoods.BatchInfoBean and SerialAndSerial2Bean, so either level can be read the same way.
 * The class only stores values through getters and setters and checks nothing.
 */
package jky.df.pda.goodslocation.bean;

import df.jky.pda.common.bean.SerialAndSerial2Bean;

import df.jky.pda.common.bean.ReceiveGoods;

import java.util.List;

/**
 * Goods of an order that are already packed in boxes (box-business relation list), with the
 * boxes that hold them.
 */
public class BoxAsReceiveBean {
    private List<ReceiveGoods.BatchInfoBean> batchList;
    private String billDetailId;
    private List<BoxAsReceiveBean.BoxInfoBean> boxList;
    /**
     * boxNos is a single string kept next to boxList; this class neither derives it from the box
     * list nor keeps the two in step.
     */
    private String boxNos;
    /**
     * The line amount is a double and isCertified is an int, so both read 0 when not set.
     */
    private double goodsAmount;
    private int isCertified;
    private String skuId;
    private List<SerialAndSerial2Bean> snList;

    public List<ReceiveGoods.BatchInfoBean> getBatchList() {
        return batchList;
    }

    public void setBatchList(List<ReceiveGoods.BatchInfoBean> batchList) {
        this.batchList = batchList;
    }

    public String getBillDetailId() {
        return billDetailId;
    }

    public void setBillDetailId(String billDetailId) {
        this.billDetailId = billDetailId;
    }

    public List<BoxAsReceiveBean.BoxInfoBean> getBoxList() {
        return boxList;
    }

    public void setBoxList(List<BoxAsReceiveBean.BoxInfoBean> boxList) {
        this.boxList = boxList;
    }

    public String getBoxNos() {
        return boxNos;
    }

    public void setBoxNos(String boxNos) {
        this.boxNos = boxNos;
    }

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public int getIsCertified() {
        return isCertified;
    }

    public void setIsCertified(int isCertified) {
        this.isCertified = isCertified;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public List<SerialAndSerial2Bean> getSnList() {
        return snList;
    }

    public void setSnList(List<SerialAndSerial2Bean> snList) {
        this.snList = snList;
    }

    /**
     * One box holding part of the line's goods, with its own batch and serial lists.
     */
    public static class BoxInfoBean {
        private List<ReceiveGoods.BatchInfoBean> batchList;
        private String boxId;
        private String boxNo;
        /**
         * Here the amount is a String, unlike the line-level double, so callers must parse it
         * before adding box amounts together.
         */
        private String goodsAmount;
        /**
         * Each box carries its own positionsId, so the boxes of one line can hold different
         * values.
         */
        private String positionsId;
        private List<SerialAndSerial2Bean> snList;

        public List<ReceiveGoods.BatchInfoBean> getBatchList() {
            return batchList;
        }

        public void setBatchList(List<ReceiveGoods.BatchInfoBean> batchList) {
            this.batchList = batchList;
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

        public String getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(String goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public String getPositionsId() {
            return positionsId;
        }

        public void setPositionsId(String positionsId) {
            this.positionsId = positionsId;
        }

        public List<SerialAndSerial2Bean> getSnList() {
            return snList;
        }

        public void setSnList(List<SerialAndSerial2Bean> snList) {
            this.snList = snList;
        }
    }
}
