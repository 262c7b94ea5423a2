/*
 * Holds a wave number and a list of OrderInfoBean rows, each pairing a row number with an order
 * number.
 */
package com.example.distribution.bean.wave;

import java.util.List;

public class CancelInfoBean {
    private List<CancelInfoBean.OrderInfoBean> orderInfo;
    private String waveNo;

    public List<CancelInfoBean.OrderInfoBean> getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(List<CancelInfoBean.OrderInfoBean> orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getWaveNo() {
        return waveNo;
    }

    public void setWaveNo(String waveNo) {
        this.waveNo = waveNo;
    }

    public static class OrderInfoBean {
        /**
         * rowNo is a String here, while RowNoGoodsBean keeps its rowNo as an int, so values need
         * converting between the two.
         */
        private String rowNo;
        private String orderNo;

        public String getRowNo() {
            return rowNo;
        }

        public void setRowNo(String rowNo) {
            this.rowNo = rowNo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

    }
}
