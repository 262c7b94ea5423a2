/*
 * Describes how one order was finished: its ids, an optional start time, three int flags,
 * goods-level lines, detail-level lines and a list of box strings. Goods lines and detail lines
 * can each carry serial-number lists and a per-box breakdown. Both use the same BoxDetailBean
 * type, declared inside DetailListBean, so a change to that box type affects both kinds of line.
 * Nothing validates or links the lists; the fields are plain storage filled through setters or the
 * box constructor.
 */
package df.jky.pda.common.fast_out_warehouse.bean.commit;

import df.jky.pda.common.bean.SerialAndSerial2Bean;

import java.util.List;

public class OrderFinishBean {
    private String orderId;
    private String orderNo;
    private String ownerId;
    /**
     * Explicitly null, the same as the Java default, so the start time is absent unless set.
     */
    private String checkStartTime = null;
    /**
     * This flag and the two below start at 0 by explicit initializer, so a caller who never sets
     * them sends 0.
     */
    private int isRegisterWeight = 0;

    private int isRefundDetect = 0;
    private int isChangeBatchNo = 0;
    /**
     * All three lists stay null, not empty, until their setters run, so readers must check for
     * null before iterating.
     */
    private List<GoodsListBean> goodsList;
    private List<DetailListBean> detailList;
    private List<String> boxList;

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

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getIsChangeBatchNo() {
        return isChangeBatchNo;
    }

    public void setIsChangeBatchNo(int isChangeBatchNo) {
        this.isChangeBatchNo = isChangeBatchNo;
    }

    public int getIsRefundDetect() {
        return isRefundDetect;
    }

    public void setIsRefundDetect(int isRefundDetect) {
        this.isRefundDetect = isRefundDetect;
    }

    public int getIsRegisterWeight() {
        return isRegisterWeight;
    }

    public void setIsRegisterWeight(int isRegisterWeight) {
        this.isRegisterWeight = isRegisterWeight;
    }

    public String getCheckStartTime() {
        return checkStartTime;
    }

    public void setCheckStartTime(String checkStartTime) {
        this.checkStartTime = checkStartTime;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public List<DetailListBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<DetailListBean> detailList) {
        this.detailList = detailList;
    }

    public List<String> getBoxList() {
        return boxList;
    }

    public void setBoxList(List<String> boxList) {
        this.boxList = boxList;
    }

    /**
     * One goods-level line: a SKU with a pack count, unit, batch flag and batch number, plus
     * optional serial and box breakdowns.
     */
    public static class GoodsListBean {
        private String skuId;
        /**
         * A double, so fractional pack counts such as 2.5 can be stored.
         */
        private double packCount;
        private String unit;
        /**
         * An int flag kept beside batchNo; nothing here keeps the two consistent with each other.
         */
        private int isBatch;
        private String batchNo;
        /**
         * Serial entries here are SerialAndSerial2Bean objects, while BoxDetailBean keeps plain
         * strings, so moving serials between the two levels needs a conversion.
         */
        private List<SerialAndSerial2Bean> snList;
        /**
         * Reuses the box type nested in DetailListBean rather than declaring its own.
         */
        private List<DetailListBean.BoxDetailBean> boxDetailList;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public double getPackCount() {
            return packCount;
        }

        public void setPackCount(double packCount) {
            this.packCount = packCount;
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

        public String getBatchNo() {
            return batchNo;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public List<SerialAndSerial2Bean> getSnList() {
            return snList;
        }

        public void setSnList(List<SerialAndSerial2Bean> snList) {
            this.snList = snList;
        }

        public List<DetailListBean.BoxDetailBean> getBoxDetailList() {
            return boxDetailList;
        }

        public void setBoxDetailList(List<DetailListBean.BoxDetailBean> boxDetailList) {
            this.boxDetailList = boxDetailList;
        }

    }

    /**
     * One detail-level line, carrying two separate id strings, the SKU, a fractional count and a
     * unit, with the same optional serial and box breakdowns as a goods line.
     */
    public static class DetailListBean {

        private String detailPriId;
        private String detailId;
        private String skuId;
        /**
         * A double, like packCount, so partial quantities are allowed.
         */
        private double skuCount;
        private String unit;
        private List<SerialAndSerial2Bean> snList;
        private List<BoxDetailBean> boxDetailList;

        public String getDetailPriId() {
            return detailPriId;
        }

        public void setDetailPriId(String detailPriId) {
            this.detailPriId = detailPriId;
        }

        public String getDetailId() {
            return detailId;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public double getSkuCount() {
            return skuCount;
        }

        public void setSkuCount(double skuCount) {
            this.skuCount = skuCount;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public List<BoxDetailBean> getBoxDetailList() {
            return boxDetailList;
        }

        public void setBoxDetailList(List<BoxDetailBean> boxDetailList) {
            this.boxDetailList = boxDetailList;
        }

        public List<SerialAndSerial2Bean> getSnList() {
            return snList;
        }

        public void setSnList(List<SerialAndSerial2Bean> snList) {
            this.snList = snList;
        }

        /**
         * One box within a line: its number, batch, count held, serials as plain strings, maximum
         * capacity and a split flag.
         */
        public static class BoxDetailBean {
            private String boxNo;
            private String batchNo;
            private double skuCount;
            private List<String> snList;
            private double boxMaxCount;
            /**
             * An int flag defaulting to 0 when the no-argument constructor is used.
             */
            private int isSplitBox;

            /**
             * Leaves every field at its default (null or 0), for callers that fill the box through
             * setters.
             */
            public BoxDetailBean() {
            }

            /**
             * Stores all six values directly; snList keeps the caller's reference, so later edits
             * to that list are visible here.
             */
            public BoxDetailBean(String boxNo, String batchNo, double skuCount, List<String> snList, double boxMaxCount, int isSplitBox) {
                this.boxNo = boxNo;
                this.batchNo = batchNo;
                this.skuCount = skuCount;
                this.snList = snList;
                this.boxMaxCount = boxMaxCount;
                this.isSplitBox = isSplitBox;
            }

            public String getBoxNo() {
                return boxNo;
            }

            public void setBoxNo(String boxNo) {
                this.boxNo = boxNo;
            }

            public String getBatchNo() {
                return batchNo;
            }

            public void setBatchNo(String batchNo) {
                this.batchNo = batchNo;
            }

            public double getSkuCount() {
                return skuCount;
            }

            public void setSkuCount(double skuCount) {
                this.skuCount = skuCount;
            }

            public List<String> getSnList() {
                return snList;
            }

            public void setSnList(List<String> snList) {
                this.snList = snList;
            }

            public double getBoxMaxCount() {
                return boxMaxCount;
            }

            public void setBoxMaxCount(double boxMaxCount) {
                this.boxMaxCount = boxMaxCount;
            }

            public int getIsSplitBox() {
                return isSplitBox;
            }

            public void setIsSplitBox(int isSplitBox) {
                this.isSplitBox = isSplitBox;
            }
        }
    }

}
