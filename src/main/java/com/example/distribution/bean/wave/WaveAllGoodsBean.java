/*
 * Holds a whole wave as a tree: wave-level facts (picker, cart, gather position, counts, lacking
 * flag, logistics and channel names), a list of goods lines, and under each goods line its batch
 * breakdown and the order rows it covers. Every member is a field accessor with no logic, so
 * goodsKinds, orderCount and goodsTotal hold whatever the sender put in and are not recomputed
 * from goodsList. Getters return the stored lists themselves, so a caller that edits a returned
 * list changes this bean.
 */
package com.example.distribution.bean.wave;

import df.jky.pda.common.bean.IBatch;
import df.jky.pda.common.bean.ImageBean;

import java.util.List;

/**
 * 描述：波次唯一商品
 */
public class WaveAllGoodsBean {

    private String waveId;
    private Boolean waveType;
    private String picker;
    private String pickCartId;
    private String gatherPosition;
    /**
     * previewType is a nullable Integer, while the counts below are primitive ints that read 0
     * when unset. Reading previewType into an int while it is null throws a NullPointerException.
     */
    private Integer previewType;
    private int goodsKinds;
    private int orderCount;
    /**
     * isLacked is an int, not a boolean, and goodsTotal is a String while goodsKinds and
     * orderCount are ints. The code gives no meaning to particular isLacked values.
     */
    private int isLacked;
    private String goodsTotal;
    private List<GoodsListBean> goodsList;
    /**
     * This packMaterialIdList belongs to the wave. Unlike RobotWaveGoodsBean, GoodsListBean in
     * this class has no field of that name.
     */
    private List<String> packMaterialIdList;
    private String logisticName;
    private String channelNames;

    public String getChannelNames() {
        return channelNames;
    }

    public void setChannelNames(String channelNames) {
        this.channelNames = channelNames;
    }

    public String getGatherPosition() {
        return gatherPosition;
    }

    public void setGatherPosition(String gatherPosition) {
        this.gatherPosition = gatherPosition;
    }


    public String getWaveId() {
        return waveId;
    }

    public void setWaveId(String waveId) {
        this.waveId = waveId;
    }

    public Boolean getWaveType() {
        return waveType;
    }

    public void setWaveType(Boolean waveType) {
        this.waveType = waveType;
    }

    public String getPicker() {
        return picker;
    }

    public void setPicker(String picker) {
        this.picker = picker;
    }

    public String getPickCartId() {
        return pickCartId;
    }

    public void setPickCartId(String pickCartId) {
        this.pickCartId = pickCartId;
    }

    public Integer getPreviewType() {
        return previewType;
    }

    public void setPreviewType(Integer previewType) {
        this.previewType = previewType;
    }

    public String getLogisticName() {
        return logisticName;
    }

    public void setLogisticName(String logisticName) {
        this.logisticName = logisticName;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public int getGoodsKinds() {
        return goodsKinds;
    }

    public void setGoodsKinds(int goodsKinds) {
        this.goodsKinds = goodsKinds;
    }

    public String getGoodsTotal() {
        return goodsTotal;
    }

    public void setGoodsTotal(String goodsTotal) {
        this.goodsTotal = goodsTotal;
    }

    public int getIsLacked() {
        return isLacked;
    }

    public void setIsLacked(int isLacked) {
        this.isLacked = isLacked;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public List<String> getPackMaterialIdList() {
        return packMaterialIdList;
    }

    public void setPackMaterialIdList(List<String> packMaterialIdList) {
        this.packMaterialIdList = packMaterialIdList;
    }

    /**
     * One SKU line of the wave: names and codes, a position, a unit, an image, the pick quantity,
     * and two child lists, one by batch and one by order row. Nothing here ties the child lists to
     * pickNum.
     */
    public static class GoodsListBean {
        private String goodsName;
        private String goodsNo;
        private String skuId;
        /**
         * skuBarcode and mainBarcode are separate fields, so code matching a scanned code must
         * choose which one to check, or check both.
         */
        private String skuBarcode;
        private String batchNo;
        private String positionsId;
        private String positionsName;
        private String unit;
        private ImageBean imgUrl;
        //仓库定义的码
        private String mainBarcode;
        private String skuName;
        /**
         * pickNum is a primitive double and reads 0.0 when unset, unlike the nullable Double
         * pickNum of RobotWaveGoodsBean.GoodsListBean.
         */
        private double pickNum;

        private List<BatchInfoListBean> batchInfoList;

        private List<WaveOrderInfoListBean> waveOrderInfoList;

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

        public double getPickNum() {
            return pickNum;
        }

        public void setPickNum(double pickNum) {
            this.pickNum = pickNum;
        }

        public String getPositionsName() {
            return positionsName;
        }

        public void setPositionsName(String positionsName) {
            this.positionsName = positionsName;
        }

        public String getPositionsId() {
            return positionsId;
        }

        public void setPositionsId(String positionsId) {
            this.positionsId = positionsId;
        }

        public List<WaveOrderInfoListBean> getWaveOrderInfoList() {
            return waveOrderInfoList;
        }

        public void setWaveOrderInfoList(List<WaveOrderInfoListBean> waveOrderInfoList) {
            this.waveOrderInfoList = waveOrderInfoList;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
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

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public ImageBean getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(ImageBean imgUrl) {
            this.imgUrl = imgUrl;
        }

        public List<BatchInfoListBean> getBatchInfoList() {
            return batchInfoList;
        }

        public void setBatchInfoList(List<BatchInfoListBean> batchInfoList) {
            this.batchInfoList = batchInfoList;
        }

        /**
         * A batch line that can be used wherever an IBatch is expected. getBatchNo overrides the
         * IBatch method to return this class's own batchNo field, so the value given to setBatchNo
         * here is what code working through IBatch sees.
         */
        public static class BatchInfoListBean extends IBatch {
            private String batchId;
            private double batchAmount;
            /**
             * batchAmount, batchPick and oldBatchPick are independent doubles. No method copies
             * one into another or checks batchPick against batchAmount, so a batchPick of 7.0 with
             * a batchAmount of 5.0 is stored as is.
             */
            private double batchPick;
            //是否被锁
            private boolean isLocking;
            private double oldBatchPick;

            private String batchNo;

            public double getOldBatchPick() {
                return oldBatchPick;
            }

            public void setOldBatchPick(double oldBatchPick) {
                this.oldBatchPick = oldBatchPick;
            }

            public boolean isLocking() {
                return isLocking;
            }

            public void setLocking(boolean locking) {
                isLocking = locking;
            }

            public String getBatchId() {
                return batchId;
            }

            public void setBatchId(String batchId) {
                this.batchId = batchId;
            }

            @Override
            public String getBatchNo() {
                return batchNo;
            }

            public void setBatchNo(String batchNo) {
                this.batchNo = batchNo;
            }

            public double getBatchAmount() {
                return batchAmount;
            }

            public void setBatchAmount(double batchAmount) {
                this.batchAmount = batchAmount;
            }

            public double getBatchPick() {
                return batchPick;
            }

            public void setBatchPick(double batchPick) {
                this.batchPick = batchPick;
            }
        }

        /**
         * Same shape as RobotWaveGoodsBean.GoodsListBean.WaveOrderInfoListBean but a distinct
         * type, so a list of one cannot be assigned to a field holding the other without copying
         * each element.
         */
        public static class WaveOrderInfoListBean {

            private String orderId;
            /**
             * pickCount and rowNo are boxed and may be null; unboxing either while null, for
             * example int r = row.getRowNo(), throws a NullPointerException.
             */
            private Double pickCount;
            private Integer rowNo;

            public Integer getRowNo() {
                return rowNo;
            }

            public void setRowNo(Integer rowNo) {
                this.rowNo = rowNo;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public Double getPickCount() {
                return pickCount;
            }

            public void setPickCount(Double pickCount) {
                this.pickCount = pickCount;
            }
        }
    }
}
