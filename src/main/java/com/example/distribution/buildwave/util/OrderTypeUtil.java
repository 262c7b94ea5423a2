/*
 * Maps the three order-type strings to menu entries for selection and to the integer codes 0, 1
 * and -1. getInstance builds a fresh instance each time, with its own list in the order single,
 * multi, unlimited. Lookups fall back to the unlimited entry or code when a value is null or
 * unknown.
 */
package com.example.distribution.buildwave.util;

import com.example.distribution.activity.R;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Name：OrderTypeUtil
 * Des：订单类型工具类
 */
public class OrderTypeUtil {

    /**
     * Package-visible because BuildWaveCache uses it as the default order type of its top-limit
     * and linked-goods values.
     */
    static final String ORDER_TYPE_ALL = "不限";
    private static final String ORDER_TYPE_SINGLE = "一单一品";
    private static final String ORDER_TYPE_MULTI = "一单多品";

    private static final int ORDER_TYPE_ALL_VAL = -1;
    private static final int ORDER_TYPE_SINGLE_VAL = 0;
    private static final int ORDER_TYPE_MULTI_VAL = 1;

    /**
     * Filled by the constructor; getOrderTypes hands out this same list, so a caller's changes
     * affect later lookups on that instance.
     */
    final private List<MenuBean> orderTypes = new ArrayList<>();


    /**
     * Returns a new instance, re-reading the label resources on each call, rather than a shared
     * one.
     */
    public static OrderTypeUtil getInstance() {
        return new OrderTypeUtil();
    }

    private OrderTypeUtil() {
        MenuBean single = new MenuBean(Util.getString(R.string.dis_a_single_product), ORDER_TYPE_SINGLE);
        MenuBean multi = new MenuBean(Util.getString(R.string.dis_single_item_and_multiple_items), ORDER_TYPE_MULTI);
        MenuBean all = new MenuBean(Util.getString(R.string.dis_unlimited), ORDER_TYPE_ALL);
        orderTypes.add(single);
        orderTypes.add(multi);
        orderTypes.add(all);
    }

    /**
     * Example: ORDER_TYPE_MULTI gives 1, while null or any unrecognised string gives -1, the same
     * code as unlimited.
     */
    public static int orderTypeToInt(String orderType) {
        if (orderType == null) {
            return ORDER_TYPE_ALL_VAL;
        }
        if (ORDER_TYPE_SINGLE.equals(orderType)) {
            return ORDER_TYPE_SINGLE_VAL;
        }
        if (ORDER_TYPE_MULTI.equals(orderType)) {
            return ORDER_TYPE_MULTI_VAL;
        }
        return ORDER_TYPE_ALL_VAL;
    }

    public List<MenuBean> getOrderTypes() {
        return orderTypes;
    }

    /**
     * Returns the first entry whose getValue() equals val. A null or unmatched val gives a newly
     * created unlimited entry, not the one held in the list.
     */
    public MenuBean getOrderType(String val) {
        if (orderTypes != null) {
            for (MenuBean orderType :
                    orderTypes) {
                if (val != null && val.equals(orderType.getValue())) {
                    return orderType;
                }
            }
        }
        return new MenuBean(Util.getString(R.string.dis_unlimited), ORDER_TYPE_ALL);
    }
}
