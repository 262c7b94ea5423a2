package com.ixvivel.simplifiedversion.bean.orderforgoods;

import lombok.Data;

/**
 * A goods entry of the find-orders-by-goods page whose cached count follows the stock left.
 */
@Data
public class SearchPositionBean {
    private String skuId;
    private double goodsCount;
}
