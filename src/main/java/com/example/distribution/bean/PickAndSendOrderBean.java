/*
 * Wraps a response with an int code, a message and a result. The result holds data, and the data
 * holds a position, an OrderBean, the goods still needed and two status strings. Reading the goods
 * takes getResult().getData().getGoodNeed(), and any step can return null, because no field here
 * has a default.
 */
package com.example.distribution.bean;

import java.util.List;

public class PickAndSendOrderBean {
    private PickAndSendOrderBean.ResultBean result;
    /**
     * code is an int that reads 0 when never set; msg starts null.
     */
    private int code;
    private String msg;

    public PickAndSendOrderBean.ResultBean getResult() {
        return result;
    }

    public void setResult(PickAndSendOrderBean.ResultBean result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Holds only the data object and adds no fields of its own.
     */
    public static class ResultBean {
        private PickAndSendOrderBean.ResultBean.DataBean data;

        public PickAndSendOrderBean.ResultBean.DataBean getData() {
            return data;
        }

        public void setData(PickAndSendOrderBean.ResultBean.DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            private String position;
            /**
             * Reuses OrderBean for the order's display fields.
             */
            private OrderBean order;
            /**
             * The list field is named goodNeed while its element type is goodsBean; it is null
             * until set.
             */
            private List<PickAndSendOrderBean.ResultBean.DataBean.goodsBean> goodNeed;
            /**
             * isMatchSingle and isFinished are Strings, not booleans, so any check has to compare
             * their text.
             */
            private String isMatchSingle;
            private String isFinished;

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public OrderBean getOrder() {
                return order;
            }

            public void setOrder(OrderBean order) {
                this.order = order;
            }

            public List<PickAndSendOrderBean.ResultBean.DataBean.goodsBean> getGoodNeed() {
                return goodNeed;
            }

            public void setGoodNeed(List<PickAndSendOrderBean.ResultBean.DataBean.goodsBean> goodNeed) {
                this.goodNeed = goodNeed;
            }

            public String getIsMatchSingle() {
                return isMatchSingle;
            }

            public void setIsMatchSingle(String isMatchSingle) {
                this.isMatchSingle = isMatchSingle;
            }

            public String getIsFinished() {
                return isFinished;
            }

            public void setIsFinished(String isFinished) {
                this.isFinished = isFinished;
            }

            /**
             * One needed item: its full name, the quantity needed and its SKU barcode.
             */
            public static class goodsBean {
                private String fullName;
                /**
                 * needNum is a double that reads 0.0 when never set.
                 */
                private double needNum;
                private String skuBarcode;

                public String getFullName() {
                    return fullName;
                }

                public void setFullName(String fullName) {
                    this.fullName = fullName;
                }

                public double getNeedNum() {
                    return needNum;
                }

                public void setNeedNum(double needNum) {
                    this.needNum = needNum;
                }

                public String getSkuBarcode() {
                    return skuBarcode;
                }

                public void setSkuBarcode(String skuBarcode) {
                    this.skuBarcode = skuBarcode;
                }

            }
        }
    }
}
