package com.example.distribution.dialog.chooseorder.bean;

/**
 * 选择订单dialog需要的数据
 */
public interface ChooseOrderBean {
    /**
     * 获取订单ID
     *
     * @return 订单ID
     */
    String getOrderNo();

    /**
     * 获取订单状态
     *
     * @return 订单状态
     */
    int getOrderStatus();

    /**
     * 获取货主
     *
     * @return 货主
     */
    String getOwnerName();

    /**
     * 获取仓库
     *
     * @return 仓库
     */
    String getWarehouseName();
}
