/*
 * Sub-code constants that each identify one specific error condition, such as a missing location,
 * absent stock or a box in a particular state. Several comments also note the general error code
 * that goes with the sub-code.
 */
package df.jky.pda.common.cache;

/**
 * The codes are Strings because their leading zeros are part of the value; parsing one as a number
 * would turn 0050210018 into 50210018 and break an exact text match. The codes also differ in
 * length, so any match must use the whole string.
 */
public class CommonSubCode {
    //仓库货位不存在：0050210018
    public static final String SUB_CODE_NO_POSITION_CONTAINER = "0050210018";

    //货位置为封闭状态：0051610032
    public static final String LOCATION_DEACTIVATE = "0051610032";
    // 货位异常禁止下架：0051610034
    public static final String ABNORMAL_POSITION = "0051610034";

    //没有库存：0050290005
    public static final String GOODSSTOCKNONE = "0050290005";

    //ErrorCode=- 5100,SubCode=0059310027//手填的物流单已过期
    public static final String LOGSTIC_NO_EXPIRED = "0059310027";

    //ErrorCode=- 5100,SubCode=0050610009//此类别订单已存在包裹，不允许重复生成出库单
    public static final String ORDERS_HAS_BOX_ERROR_CODE = "0050610009";

    //唯一码暂不支持货品冲正
    public static final String SUBCODE_SN_NOT_FREE = "00512100167";

    //ErrorCode=- 5100,SubCode=0052110021
    public static final String REPLACEBATCHSUBCODE = "0052110021";

    //0051310003
    public static final String GOODS_FIX_ERROR = "0051310003";
    /**
     * Differs from GOODS_FIX_ERROR only in its last digit, so similar codes must always be
     * compared by their full value.
     */
    public static final String BATCH_FIX_ERROR = "0051310002";



    //0051430033
    public static final String GOODS_UNIT_ERROR = "0051430033";

    //0051430037
    public static final String EXIT_LOGISTIC_NO = "0051430037";

    //ErrorCode=-5100, SubCode=0052210001, Msg=打印发货单标记
    public static final String PRINT_CHECK = "0052210001";

    //ErrorCode=-5100, SubCode=0052110003, Msg=货位有其他货主的商品，不允许上架
    public static final String LOCATION_OTHER_OWNER = "0052110003";

    //不同仓库的单据不允许合并到一个波次 : 0050320004
    public static final String MULTIPLE_DIFFERENT_WAREHOUSE_ORDERS = "0050320004";

    //    错误代码：5341；错误信息：BoxId包裹不存在：0053410013
    public static final String BOX_NOT_EXIST = "0053410013";

    //错误代码：5381；错误信息：可用量小于占用量，不允许下架：0053230007
    public static final String INVENTORY_LOWER_THAN_OCCUPANCY = "0053230007";

    //补货单未完成：0053710057
    public static final String SUBCODE_REPENISHMENT_NOT_COMPLETE = "0053710057";

    //包裹已拆分：0053410001
    public static final String BOX_SPLITED = "0053410001";

    // 错误代码：5341；错误信息：包裹在其他仓库：0053410014
    public static final String OWNER_BOX_ANOTHER_WAREHOUSE = "0053410014";
    // 错误代码：5341；错误信息：货主包裹不存在：0053410015
    public static final String OWNER_BOX_NOT_EXIST = "0053410015";

    //  错误信息：已全部收完
    public static final String RECEIVE_TASK_COMPLETE = "005151101";
}
