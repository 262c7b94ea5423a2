package com.ixvivel.simplifiedversion.bean.orderforgoods;

import lombok.Data;

/**
 * An order matched to the scanned goods (and, once its logistic number is known, a row of the
 * picked-orders record).
 */
@Data
public class SubmitGetOrderBean {
    private String orderId;
    private String orderNo;
    private String shopId;
    private String logisticId;
    private String logisticNo;
    private String logisticName;
    private String gmtCreateOrderInfo;
}
