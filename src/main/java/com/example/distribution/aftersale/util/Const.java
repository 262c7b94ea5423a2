/*
 * Shared string constants for after-sale code: error codes, flag values where "1" means true, the
 * return in-type code, source system names and intent extra keys.
 */
package com.example.distribution.aftersale.util;

public class Const {

    // 唯一码错误
    public final static String SN_NOT_EXIST = "0051310028";
    // 该商品不存在
    public final static String GOODS_NOT_EXIST = "0051410009";
    public final static String GOODS_NOT_EXIST_UNUSED = "0051610032";

    //是否是唯一码
    public final static String IS_SERIAL = "1";

    //是否是批次
    public final static String IS_BATCH = "1";

    public final static String IN_TYPE_RETURN = "105";



    public final static String ERP="ERP";

    public final static String OMS="OMS";

    public final static String IS_SN = "1";
    public final static String EXTRA_OWNER_ID="owner_id";
    public final static String EXTRA_CONTEXT_ID="context_id";
    public final static String EXTRA_BACK_TO_ORDER_LIST="backToOrderList";
}
