/*
 * Maps the integer order status codes 0 through 8 to a display label and a text color for order
 * rows. Colors are resolved from resources once in the constructor, while labels are looked up on
 * every call. Codes outside the known set get an empty label and the default color.
 */
package com.example.distribution.dialog.chooseorder.util;

import com.example.distribution.activity.R;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.ContextHolder;

/**
 * 单据状态帮助类
 */
public class OrderStatusHelper {
    /**
     * Codes run from 0 to 8. getTextByStatus checks each of them, while getColorByStatus checks
     * only 7 and 8.
     */
    private static final int ORDER_STATUS_BE_WORK = 0;
    private static final int ORDER_STATUS_BE_PICK = 1;
    private static final int ORDER_STATUS_RESERVED = 2;
    private static final int ORDER_STATUS_BE_CHECK = 3;
    private static final int ORDER_STATUS_BE_PACKAGE = 4;
    private static final int ORDER_STATUS_BE_WEIGHT = 5;
    private static final int ORDER_STATUS_BE_DIST = 6;
    private static final int ORDER_STATUS_FINISHED = 7;//已完成
    private static final int ORDER_STATUS_CANCELED = 8;//已取消
    private final int greenColor;
    private final int grapeColor;
    private final int yellowColor;

    public OrderStatusHelper() {
        greenColor = ContextHolder.getColor(R.color.common_color_green);
        grapeColor = ContextHolder.getColor(R.color.common_color_grape);
        // The orange color resource is stored as yellowColor and is used for every status except
        // finished and canceled.
        yellowColor = ContextHolder.getColor(R.color.common_color_orange);
    }

    /**
     * Canceled is checked first, then finished. For example, 8 gives grapeColor, 7 gives
     * greenColor, and both 3 and an unknown code such as 42 fall through to yellowColor.
     */
    public int getColorByStatus(int pickStatus) {
        //已完成：greenColor
        //已取消：grapeColor
        //其他：yellowColor
        return pickStatus == ORDER_STATUS_CANCELED ? grapeColor :
                (pickStatus == ORDER_STATUS_FINISHED ? greenColor : yellowColor);
    }

    public String getTextByStatus(int pickStatus) {
        // Equality checks run in code order and the first match picks its string resource. For
        // example, 5 returns the be_weight string, and any code outside 0 to 8, such as -1,
        // returns an empty string.
        return pickStatus == ORDER_STATUS_BE_WORK ? Util.getString(R.string.dis_order_status_be_work) :
                (pickStatus == ORDER_STATUS_BE_PICK ? Util.getString(R.string.dis_order_status_be_pick) :
                        (pickStatus == ORDER_STATUS_RESERVED ? Util.getString(R.string.dis_order_status_reserved) :
                                (pickStatus == ORDER_STATUS_BE_CHECK ? Util.getString(R.string.dis_order_status_be_check) :
                                        (pickStatus == ORDER_STATUS_BE_PACKAGE ? Util.getString(R.string.dis_order_status_be_package) :
                                                (pickStatus == ORDER_STATUS_BE_WEIGHT ? Util.getString(R.string.dis_order_status_be_weight) :
                                                        (pickStatus == ORDER_STATUS_BE_DIST ? Util.getString(R.string.dis_order_status_be_dist) :
                                                                (pickStatus == ORDER_STATUS_FINISHED ? Util.getString(R.string.dis_order_status_finished) :
                                                                        (pickStatus == ORDER_STATUS_CANCELED ? Util.getString(R.string.dis_order_status_canceled) : ""))
                                                        )
                                                )
                                        )
                                )
                        )
                );
    }
}
