/*
 * Builds the request for putting a check-out order on hold. It holds the owner, the order id and
 * number, and a list of goods lines. Each line carries its SKU, picked quantity, unit, batch
 * details and the serial pairs picked for it. The outer class is filled through setters, while
 * each line is built in one constructor call and can still be adjusted through setters afterwards.
 */
package jky.df.pda.goodslocation.bean;

import df.jky.pda.common.bean.SerialAndSerial2Bean;

import java.util.List;

/**
 * A check-out order put on hold (hang order): the order and its picked goods lines.
 */
public class OrderHangReqBean {
    private String ownerId;
    /**
     * Stays null until setGoodsList is called. The setter stores the caller's list itself, so
     * later changes to that list show up in the request.
     */
    private List<GoodsListBean> goodsList;
    private String orderId;
    private String orderNo;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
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

    public static class GoodsListBean {
        private String skuId;
        private String id;
        /**
         * pickedCount is a String here, while OutStoreGoodsBean's goods line keeps pickedCount as
         * a double, so building this line from a loaded order line needs a conversion to text.
         */
        private String pickedCount;
        private String unit;
        private int isBatch;
        private String batchId;
        private String batchNo;
        private String detailId;
        private List<SerialAndSerial2Bean> snAndSn2List;

        /**
         * Takes nine values in declaration order. isBatch is the only int, and the String
         * parameters (SKU id, id, count, unit, batch id, batch number, detail id) can be swapped
         * without a compile error, so call sites must match this order exactly.
         */
        public GoodsListBean(String skuId, String id, String pickedCount, String unit, int isBatch, String batchId, String batchNo, String detailId, List<SerialAndSerial2Bean> snAndSn2List) {
            this.skuId = skuId;
            this.id = id;
            this.pickedCount = pickedCount;
            this.unit = unit;
            this.isBatch = isBatch;
            this.batchId = batchId;
            this.batchNo = batchNo;
            this.detailId = detailId;
            this.snAndSn2List = snAndSn2List;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPickedCount() {
            return pickedCount;
        }

        public void setPickedCount(String pickedCount) {
            this.pickedCount = pickedCount;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public int getIsBatch() {
            return isBatch;
        }

        public void setIsBatch(int isBatch) {
            this.isBatch = isBatch;
        }

        public String getBatchId() {
            return batchId;
        }

        public void setBatchId(String batchId) {
            this.batchId = batchId;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public String getDetailId() {
            return detailId;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public List<SerialAndSerial2Bean> getSnAndSn2List() {
            return snAndSn2List;
        }

        public void setSnAndSn2List(List<SerialAndSerial2Bean> snAndSn2List) {
            this.snAndSn2List = snAndSn2List;
        }
    }
}
