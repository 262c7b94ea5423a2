/*
 * Describes a wave as a tree: the wave carries picker, cart and packing material ids plus a list
 * of goods lines, and each goods line names a SKU, batch, position and quantity and lists the
 * order rows it covers. Data moves only through setters and getters, and no method computes or
 * validates anything. The getters hand back the very list objects that were set, so edits through
 * either reference affect the same list.
 */
package com.example.distribution.bean.wave;

import java.util.List;

public class RobotWaveGoodsBean {

    private String waveId;
    /**
     * waveType is a boxed Boolean, so it can be true, false or null; unboxing a null value, for
     * example in if (bean.getWaveType()), throws a NullPointerException.
     */
    private Boolean waveType;
    private String picker;
    private String pickCartId;
    private List<GoodsListBean> goodsList;
    /**
     * This wave-level list and the list of the same name on each goods line are separate fields,
     * so setting one does not fill the other.
     */
    private List<String> packMaterialIdList;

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

    public static class GoodsListBean {
        private String goodsName;
        private String goodsNo;
        private String skuId;
        private String batchNo;
        /**
         * pickNum is a Double that stays null until set, unlike the double pickNum of
         * WaveAllGoodsBean.GoodsListBean, which reads 0.0. Assigning it to a double while it is
         * null throws a NullPointerException.
         */
        private Double pickNum;
        private String positionsName;
        private String positionsId;
        private List<String> packMaterialIdList;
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

        public Double getPickNum() {
            return pickNum;
        }

        public void setPickNum(Double pickNum) {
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

        public List<String> getPackMaterialIdList() {
            return packMaterialIdList;
        }

        public void setPackMaterialIdList(List<String> packMaterialIdList) {
            this.packMaterialIdList = packMaterialIdList;
        }

        public List<WaveOrderInfoListBean> getWaveOrderInfoList() {
            return waveOrderInfoList;
        }

        public void setWaveOrderInfoList(List<WaveOrderInfoListBean> waveOrderInfoList) {
            this.waveOrderInfoList = waveOrderInfoList;
        }

        /**
         * Links a goods line to one order row by orderId and rowNo, with the count for that row.
         * Nothing here checks that a line's pickCount values add up to its pickNum; for example,
         * counts 2.0 and 3.0 against a pickNum of 5.0 match only if the sender made them so.
         */
        public static class WaveOrderInfoListBean {

            private String orderId;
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
