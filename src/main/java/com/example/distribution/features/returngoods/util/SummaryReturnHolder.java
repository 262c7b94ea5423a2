/*
 * Static holder for the selected delivery-order IDs and owner ID, shared by any code in the
 * process. Values stay set until clear() resets both to null.
 */
package com.example.distribution.features.returngoods.util;

/**
 * @description 临时存放
 */

public class SummaryReturnHolder {

    /**
     *  多个发货单ID
     */
    private static String  returnIds;

    /**
     * 货主ID
     */
    private static String  ownerId;

    public static String getReturnIds() {
        return returnIds;
    }

    public static void setReturnIds(String returnIds) {
        SummaryReturnHolder.returnIds = returnIds;
    }

    public static String getOwnerId() {
        return ownerId;
    }

    public static void setOwnerId(String ownerId) {
        SummaryReturnHolder.ownerId = ownerId;
    }

    /**
     * Resets both fields together, so later reads return null until they are set again.
     */
    public static void clear(){
        returnIds = null ;
        ownerId = null ;
    }

}
