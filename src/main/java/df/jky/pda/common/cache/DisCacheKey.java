/*
 * Shared text constants for option values: most are Chinese label texts, and a few are short ASCII
 * codes or values equal to their own names. CacheUtil switches on several of them to find
 * localized strings, so editing a value breaks that lookup, and any value already saved with the
 * old text would no longer match.
 */
package df.jky.pda.common.cache;

public class DisCacheKey {

    /**
     * The volume acquisition modes use compact ASCII codes rather than label text.
     */
    public static final String GET_VOLUME_TYPE_INPUT = "INPUT"; // 手工输入
    public static final String GET_VOLUME_TYPE_BY_PM = "BY_PM"; // 按拍照测量
    public static final String GET_VOLUME_TYPE_FIX = "FIX"; // 固定体积 按默认设置

    //包材
    public static final String TAG_TAG = "吊牌标签";
    /**
     * WEIGHT_TYPE_HANDLE and RECORD_POSTFEE_HANDLE hold the same text. A stored value alone
     * therefore cannot show which option group it came from, and the two cannot both be cases in
     * one switch.
     */
    public static final String WEIGHT_TYPE_HANDLE = "手工输入";
    public static final String WEIGHT_TYPE_AUTO = "自动称重";
    public static final String WEIGHT_TYPE_AUTO_CONTINUE = "自动称重(连续称重)";
    public static final String WEIGHT_TYPE_FIXED = "固定重量";
    public static final String WEIGHT_TYPE_PREDICATE = "引用预估重量";
    public static final String VOLUME_TYPE_FIXED = "固定体积";
    public static final String VOLUME_TYPE_PREDICATE = "引用预估体积";
    public static final String VOLUME_TYPE_MATERIAL = "引用包材体积";

    //出库打印
    public static final String INVOICE = "仅发货单";
    public static final String LOGISTICS_LIST_AND_INVOICE = "物流单与发货单";
    public static final String LOGISTICS_LIST = "仅物流单";

    //弹窗类目入库
    public static final String ORDER = "ORDER";
    public static final String PACK = "PACK";

    //盘点
    public static final String NO_ORDER_INVENTORY_BY_NORMAL = "普通盘点";
    /**
     * The three inventory modes are among the texts that CacheUtil translates, so their values
     * must stay in step with its cases.
     */
    public static final String NO_ORDER_INVENTORY_BY_MULTIPERSON = "多人盘点";
    public static final String NO_ORDER_INVENTORY_BY_SERIAL = "唯一码货品盘点";

    /**
     * This constant and DIS_PIECE_BY_PIECE are also case labels in CacheUtil.
     */
    public static final String DIS_SCAN_ONLY_ONCE = "仅扫描一次"; //验货，盘点
    public static final String DIS_PIECE_BY_PIECE = "逐件扫描"; //验货，盘点
    public static final String DIS_ALL_WAVE = "所有波次"; //移动，定位，拣货，分拣，码单，交接绑定，集货，装车
    public static final String DIS_LOCATION_WAVE_NUMBER = "定位波次"; //移动，定位，拣货，分拣，码单，交接绑定，集货，装车
    public static final String DIS_A_SINGLE_TIME = "一单一次";
    public static final String DIS_ONLY_A_SINGLE_PRODUCT = "仅一单一品波次";
    public static final String DIS_ONE_SINGLE_PRODUCT = "仅一单多品波次";
    public static final String DIS_TEXT_DISTRIBUTION = "文字分布";
    public static final String DIS_PANE_DISTRIBUTION = "窗格分布";
    public static final String DIS_FIRST_PICK_UP_LATER = "先拣后分";
    public static final String DIS_SIDE_PICKING = "边拣边分";
    public static final String DIS_BATCH_SORTING = "批量分拣";
    public static final String DIS_AUTOMATIC_PRINTING = "自动打印";
    public static final String DIS_SWEEP_CODE_PRINTING = "扫码打印";
    public static final String DIS_PICKING_UP = "拣货完成"; //拣货，分拣
    public static final String DIS_CONFIRM_BY_GOODS = "按货确认"; //拣货，分拣//拣货完成
    public static final String DIS_CONFIRM_BY_COLUMN = "按栏确认";
    public static final String DIS_SORTING_COMPLETED = "分拣完成"; //拣货，分拣
    public static final String TWO_PICK_POSITION_STYLE = "窗格显示";
    public static final String TWO_PICK_POSITION_STYLE_TXT = "X号位";

    public static final String DIS_SINGLE_SCAN = "逐单扫描";
    public static final String DIS_AUTOMATIC_SKIP = "自动跳转";
    public static final String DIS_LOCATION_START_SORT = "开始分拣";
    public static final String DIS_START_PICKING = "开始拣货";
    public static final String DIS_SUMMARY_SHEET_PICK_FIRST = "汇总单(先拣后分)";
    public static final String DIS_SUMMARY_SHEET_PICK_AND_DIVIDET = "汇总单(边拣边分)";
    public static final String DIS_SCANNING_CARGO_POSITION_JUMP = "扫描货位跳转";
    /**
     * Its value equals its own name, unlike the label texts around it.
     */
    public static final String WAVE_DETAILS_INFO = "WAVE_DETAILS_INFO";

    //wms收货-选择页面
    public static final String ACHIEVEMENTS_BY_SCAN_GOODS = "扫描单货品录入";
    public static final String ACHIEVEMENTS_BY_INPUT_GOODS_COUNT = "扫描货品录入数量";

    //wms下架-选择页面
    public static final String SINGLE_PICK_BY_GOODS = "byGoods";
    /**
     * byGoods and byPosition are camel-case codes rather than label texts, so code comparing
     * against them needs these exact spellings.
     */
    public static final String SINGLE_PICK_BY_POSITION = "byPosition";

    //验货
    public static final String PICK_AND_SEND_MATCH_GOODS = "匹配即采即发货品";
    public static final String PICK_AND_SEND_START_CHECK = "开始验货";
    public static final String PICK_AND_SEND_MATCH_INVOICE = "匹配发货单货品";
    public static final String PICK_AND_SEND_CHECK_COMPLETE = "验货完成";

    //退货入库
    public static final String SEARCH_SALE_BILL_TITLE = "退货入库";
    //汇总退货
    public static final String SUMMARY_RETURN_TYPE_GOODS = "typeGoods";
    /**
     * This constant matches only by this exact spelling; any change to its letters stops it from
     * matching values saved with it.
     */
    public static final String SUMMARY_RETURN_TYPE_POSITION = "typePosiiotn";

    /**
     * 发货管理-物流商设置的物流商列表
     */
    public static final String LOGISTICS_COMPANY_LIST = "LOGISTICS_COMPANY_LIST";

    public static final String RECORD_POSTFEE_FIXED = "固定邮资";
    public static final String RECORD_POSTFEE_HANDLE = "手工输入";
    public static final String RECORD_POSTFEE_AUTO = "自动计算";

    /**
     * 轻拆分组合拣货
     * COMBINE_PICK_TYPE_ORDER   按发货单汇总配货
     * COMBINE_PICK_TYPE_WAVE     按波次汇总配货
     */

    public static final String COMBINE_PICK_TYPE_ORDER = "按发货单汇总配货";
    public static final String COMBINE_PICK_TYPE_WAVE = "按波次汇总配货";

    /**
     * The spec values are plain text such as 4x5; nothing here splits them into numbers.
     */
    public static final String BT_CAR_SPEC_4X4 = "4x4";
    public static final String BT_CAR_SPEC_4X5 = "4x5";
    public static final String BT_CAR_SPEC_5X5 = "5x5";

    public static final String RETURN_REGISTRATION = "收货登记";
    public static final String SCRAP_IN_TYPE = "报废入库";
    public static final String REFURBISHMENT_IN_TYPE = "翻新入库";
    public static final String ALLOT_IN_TYPE = "调拨入库";
    public static final String RECEIPT_AND_STORAGE = "收货入库";

    // 体积重量，拍照测量-直接登记
    public static final String CAL_VOLUME_TYPE_RECORD = "直接登记";
    public static final String CAL_VOLUME_TYPE_CAL = "长宽高计算";
}
