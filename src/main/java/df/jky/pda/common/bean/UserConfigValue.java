/*
 * Collects the string codes that configuration values are compared against: generic "1"/"2" flags,
 * quantity allowance types, serial-limit types, barcode and serial judge scene codes, skip-check
 * scenes, pick scenes and main-barcode auto-match scenes. It is a holder of public static final
 * String constants only, with no methods or state. Many codes share the same literal across
 * groups, so each one is meaningful only next to the key it belongs to.
 */
package df.jky.pda.common.bean;

/**
 * All members are Strings, so compare them with equals rather than ==. Because literals repeat,
 * equals alone cannot tell which group a value came from; for example, CFG_VAL_1,
 * JUDGE_BARCODE_TYPE_RETURN_GOODS and JUDGE_SN_TYPE_RETURN_GOODS are all "1".
 */
public class UserConfigValue {

    /**
     * 通用配置值
     **/
    public static final String CFG_VAL_1 = "1";
    /**
     * These two generic flags carry the same strings as the two serial-limit types below, "1" and
     * "2".
     */
    public static final String CFG_VAL_2 = "2";

    // 数量控制：允许数量
    // 超标比例或固定值.
    public static final String KEY_CFG_ALLOW_MORE_PERCENT_OR_FIXED_TYPE = "PercentOrFixed";
    // 固定值.
    public static final String KEY_CFG_ALLOW_MORE_FIXED_TYPE = "Fixed";
    // 超标比例.
    public static final String KEY_CFG_ALLOW_MORE_PERCEN_TTYPE = "Percent";

    // 限制出库-序列号：禁止出库
    // 1本仓序列库限制出库.
    public static final String KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_TYPE_NOT_EXISTED = "1";
    // 2本系统序列号库限制出库.
    public static final String KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_TYPE_EXISTED = "2";

    // 重量校验不通过
    public static final String WEIGHT_CHECK_FAIL = "WEIGHT_CHECK_FAIL";

    /**
     * 到货接收：条码判断方式。0表示扫描条码验证，1表示打印条码验证
     */
    public static final String JUDGE_BARCODE_TYPE_RECEIVE_GOODS = "0";
    /**
     * 退货收货：条码判断方式。0表示扫描条码验证，1表示打印条码验证
     */
    public static final String JUDGE_BARCODE_TYPE_RETURN_GOODS = "1";

    /**
     * 给回收：条码判断方式。0表示扫描条码验证，1表示打印条码验证
     */
    public static final String JUDGE_BARCODE_TYPE_GIVE_BACK = "2";

    /**
     * 质检签收：条码判断方式。0表示扫描条码验证，1表示打印条码验证
     */
    public static final String JUDGE_BARCODE_TYPE_QC = "3";

    /**
     * 上下架作业（上架）：条码判断方式。0表示扫描条码验证，1表示打印条码验证
     */
    public static final String JUDGE_BARCODE_TYPE_SHELF = "4";

    /**
     * 验货客检：条码判断方式。0表示扫描条码验证，1表示打印条码验证
     */
    public static final String JUDGE_BARCODE_TYPE_INSPECTION = "5";


    /**
     * 拣选作业（单票拣货）：条码判断方式。0表示扫描条码验证，1表示打印条码验证
     */
    public static final String JUDGE_BARCODE_TYPE_SINGLE_PICK = "7";

    /**
     * 拣选作业（波次拣货）：条码判断方式。0表示扫描条码验证，1表示打印条码验证
     */
    public static final String JUDGE_BARCODE_TYPE_WAVE_PICK = "8";

    /*表示验证密码*/
    public static final String STOCKOUT_REPEAT_VLD_TYPE_PWD = "Pwd";
    /*不校验场景*/
    public static final String CFG_STOCKPROC_NOTCHECK_TYPE_SINGLE_PICK = "3";
    /**
     * The skip-check scene codes "3" to "7" reuse the same digits as the barcode judge scenes. For
     * example, "4" here is CFG_STOCKPROC_NOTCHECK_TYPE_SUMMARY_PICK, while in the barcode group it
     * is JUDGE_BARCODE_TYPE_SHELF.
     */
    public static final String CFG_STOCKPROC_NOTCHECK_TYPE_SUMMARY_PICK = "4";
    public static final String CFG_STOCKPROC_NOTCHECK_TYPE_WAVE_PICK = "5";
    public static final String CFG_STOCKPROC_NOTCHECK_TYPE_TOW_SORT = "6";
    public static final String CFG_STOCKPROC_NOTCHECK_TYPE_WAVE_PICK_AND_HIDE = "7";

    /*0表示扫描商品识别条码验证*/
    public static final String JUDGE_SN_TYPE_RECEIVER_GOODS = "0";
    /*1表示给退货商品验证*/
    public static final String JUDGE_SN_TYPE_RETURN_GOODS = "1";
    /*2表示给回收数据验证*/
    public static final String JUDGE_SN_TYPE_GIVE_BACK = "2";


    /***
     * 二阶段拣选
     */
    public static final String PICK_BY_WAVE = "pick_by_wave";

    /**
     * PICK_BY_TASK and MAINBARCODE_AUTO_MATCH_WAVE_TASK are both "pick_by_task", so a single
     * string check matches either constant.
     */
    public static final String PICK_BY_TASK = "pick_by_task";

    public static final String PICK_BY_PICK_RETURN = "pick_by_pick_return";
    /**
     * These four pick-scene strings are the ones listed in the comment on
     * KEY_ENABLE_MUST_PACK_MATERIAL_TYPE in UserConfigKeys.
     */
    public static final String PICK_BY_ORDER = "pick_by_order";



    //主条码自动匹配
    public static final String MAINBARCODE_AFREE_SHELF = "free_shelf";//Scene    主条码场景  主条码是上下架作业-自由上架界面启用后，下拉选择
    public static final String MAINBARCODE_SHELF_BY_ORDER = "shelf_by_order";//Scene    主条码场景  主条码是上下架作业-推荐上架界面启用后，下拉选择

    public static final String MAINBARCODE_RECOMMEND_SHELF = "recommend_shelf";//SceneCode    场景编号 主条码是选择作业-上架界面启用后，下拉选择
    public static final String MAINBARCODE_AUTO_MATCH_WAVE = "wave";//SceneCode    场景编号       波次搜索
    public static final String MAINBARCODE_AUTO_MATCH_WAVE_TASK = "pick_by_task";//SceneCode    场景编号       选择作业-拣货界面启用后，下拉选择
    public static final String MAINBARCODE_AUTO_MATCH_ORDER = "order";//SceneCode    场景编号       选择作业-拣货界面启用后，下拉选择
    public static final String MAINBARCODE_AUTO_MATCH_SORTING = "sorting";// SceneCode    场景编号       选择作业-已拣货订单
    public static final String MAINBARCODE_AUTO_MATCH_INSPECTION = "inspection";// SceneCode    场景编号       验货作业
    public static final String MAINBARCODE_AUTO_MATCH_INSPECTIONBATCH = "inspectionBatch";// SceneCode    场景编号 分批验货作业
    public static final String MAINBARCODE_AUTO_MATCH_RETURN_BY_ORDER = "return_by_order";
    public static final String MAINBARCODE_AUTO_MATCH_TRANSFER = "transfer";
    public static final String MAINBARCODE_AUTO_MATCH_QUALITY_INSPECTION = "quality_inspection";
    public static final String MAINBARCODE_AUTO_MATCH_REPLENISHMENT = "replenishment";


    /**
     *   特殊场景：
     *   PDA 发送到服务器 配送单样式
     */
    public static final String PDA_TRANSFER_SEND_ORDER = "3";

}
