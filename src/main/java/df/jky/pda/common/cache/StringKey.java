/*
 * Holds shared constant values used across the app: keys, Chinese field labels, user-facing
 * messages, numeric-looking identifiers and flag strings, all of them Strings apart from one int.
 * Other code refers to these by constant, so the literal value is what reaches any map, bundle,
 * comparison or stored key. Changing a value silently changes that behaviour without any compile
 * error.
 */
package df.jky.pda.common.cache;

/**
 * Description: String静态值
 */

public class StringKey {

    public static final String LOGIN = "LOGIN";

    public static final String RECEIPT = "RECEIPT";

    /**
     * Several values differ from their constant names, such as this one and the ones after it down
     * to SUSPENDED_PICKING, so trace by value, not by name, when following where a string comes
     * from.
     */
    public static final String INVOICE = "JKYFHD";

    public static final String LOGISTICS_BILL = "JKYWLD";

    public static final String RESET = "JKYCZ";

    public static final String COMPLETE_PICKING = "JOK";

    public static final String SUSPENDED_PICKING = "JKYZTJH";

    /**
     * From here to RECEIPT_WAREHOUSE the values are Chinese label texts rather than key-style
     * identifiers, apart from the two print-time keys and OPERATION_TYPE; a comparison against
     * them only matches the exact same characters.
     */
    public static final String LOCATION = "拣货货位";

    public static final String GOODS_REMARKS = "货品备注";

    public static final String INSTORAGE_TYPE = "入库类型";

    public static final String RECEIPT_REMARKS = "备注";

    public static final String LOGISTICS_COMPANY = "物流公司";

    public static final String LOGISTICS_NO = "物流单号";

    public static final String FIELD = "栏位";

    public static final String NEEDPICK = "应拣货量";

    public static final String CORRESPONDING_COMPANY = "往来单位";

    public static final String UNIT = "单位";

    public static final String INVOICE_PRINT_TIME = "INVOICE_PRINT_TIME";

    /**
     * The value reads WAVE_PRINT_TIME, not the constant name, so any lookup made with this
     * constant uses that text.
     */
    public static final String LOGISTIC_PRINT_TIME = "WAVE_PRINT_TIME";

    public static final String OPERATION_TYPE = "OPERATION_TYPE";

    public static final String INSTORAGE_REL_NO = "关联单号";

    public static final String PRODUCT_SUMMARY = "货品摘要";

    public static final String PAY_THE_POSTAGE = "支付邮费";

    public static final String APPLY_TIME = "申请时间";

    public static final String RECEIPT_WAREHOUSE = "收货仓库";

    public static final String REPLENISHMENT = "Replenishment";

    public static final String NOLISTINVENTORY_SELECT_BATCH_BY_GOODS = "NOLISTINVENTORY_SELECT_BATCH_BY_GOODS";

    /**
     * Both interface ids are kept as strings, so they must be compared with equals against string
     * values, not against numbers.
     */
    public static final String CN_INTERFACEID = "548";

    public static final String PDD_INTERFACEID = "566";

    public static final String SOURCE_AREA = "来源库区";

    public static final String REPAIR_AREA = "补货库区";

    public static final String REPAIR_PRIORITY = "补货优先级";

    /**
     * STR_0 to STR_4 are the digit strings 0 through 4, meant for equals comparisons with
     * string-typed codes.
     */
    public static final String STR_0 = "0";

    public static final String STR_1 = "1";

    public static final String STR_2 = "2";

    public static final String STR_3 = "3";

    public static final String STR_4 = "4";

    public static final String DATA_TYPE = "DATA_TYPE";

    public static final String SELECT_GOODS = "SELECT_GOODS";

    public static final String SELECT_GOODS_BARCODE = "SELECT_GOODS_BARCODE";

    public static final String SELECT_GOODS_UNIQUE_KEY = "SELECT_GOODS_UNIQUE_KEY";

    public static final String SELECT_GOODS_LIST = "SELECT_GOODS_LIST";

    public static final String ACTIVITY_NAME = "ACTIVITY_NAME";

    public static final String DATA_BEAN = "DATA_BEAN";

    /**
     * This is the only int constant here; every other member is a String.
     */
    public static final int REQUESTCODE = 1089;

    /**
     * The four print status values are lowercase strings, so matching them needs the exact case
     * and spelling shown.
     */
    public static final String PRINT_CONNECT_SUCCESS = "print_connect_success";

    public static final String PRINT_CONNECT_FAILUE = "print_connect_failue";

    public static final String PRINT_SUCCESS = "print_success";

    public static final String PRINT_FAILUE = "print_failue";

    public static final String IP_ACCESS = "IP_ACCESS";

    /**
     * These two hold Chinese user-facing error texts rather than keys; the second says the login
     * information or password is wrong.
     */
    public static final String J_NO_USERS = "管家号不存在，请重新输入";

    public static final String J_NO_USERS_1 = "登录信息或密码错误";

    public static final String USER_MOBILE = "USER_MOBILE";

    public static final String MEMBER_CODE = "MEMBER_CODE";

    public static final String IN_ACTIVITY = "IN_ACTIVITY";

    public static final String CONSOLIDATED_RECEIPT_OWNER = "CONSOLIDATED_RECEIPT_OWNER";

    public static final String PREVIEW = "PREVIEW";

    public static final String TITLE = "TITLE";

    public static final String TASK_FUN_LIST = "TASK_FUN_LIST";

    public static final String CONFIG_SET = "cfg_set";

    public static final String PRINT_RETURN_REGISTRATION_TAG = "PRINT_RETURN_REGISTRATION_TAG";

    public static final String STOCK_POSITION_SN_WHITE = "STOCK_POSITION_SN_WHITE";

    public static final String SCAN_SECONDARY_SORTING = "SCAN_SECONDARY_SORTING";

    public static final String SCAN_WAVE_CONDITION = "SCAN_WAVE_CONDITION";

    public static final String ORDER_FEATURES = "ORDER_FEATURES";

    /**
     * FLAGSHIP and WAVE have lowercase values, unlike the uppercase keys around them.
     */
    public static final String FLAGSHIP = "flagship";

    public static final String WAVE = "wave";

    public static final String RETURNREGISTRATION_FEATURES = "RETURNREGISTRATION_FEATURES";

    public static final String PDA_IP_REQUEST = "PDA_IP_REQUEST";

    public static final String GICHIKA = "GICHIKA";

    //=== 分段拣货
    public static final String MULTIPLE_INSPECTION_LAST_PICKER = "MULTIPLE_INSPECTION_LAST_PICKER";
    public static final String MULTIPLE_INSPECTION_LAST_PACKER = "MULTIPLE_INSPECTION_LAST_PACKER";


    //===普通出库配置
    public static final String STOCK_OUT_LAST_PICKER = "STOCK_OUT_LAST_PICKER";
    /**
     * Picker and packer each come as a name key plus an _ID key here, while the
     * MULTIPLE_INSPECTION and WAVE_CHECK groups have name keys only.
     */
    public static final String STOCK_OUT_LAST_PICKER_ID = "STOCK_OUT_LAST_PICKER_ID";
    public static final String STOCK_OUT_LAST_PACKER = "STOCK_OUT_LAST_PACKER";
    public static final String STOCK_OUT_LAST_PACKER_ID = "STOCK_OUT_LAST_PACKER_ID";


    //===波次拣货配置
    public static final String WAVE_CHECK_LAST_PICKER = "WAVE_CHECK_LAST_PICKER";
    public static final String WAVE_CHECK_LAST_PACKER = "WAVE_CHECK_LAST_PACKER";
    public static final String WAVE_POSITION_SORT = "WAVE_POSITION_SORT";

    //==== 称重登记
    public static final String WEIGH_REGISTER_LAST_WEIGHER = "WEIGH_REGISTER_LAST_WEIGHER";
    /**
     * Pairs with the weigher key above in the same name-plus-ID pattern as the outbound picker and
     * packer.
     */
    public static final String WEIGH_REGISTER_LAST_WEIGHER_ID = "WEIGH_REGISTER_LAST_WEIGHER_ID";

    //==== 追溯来源界面 是入库还是补货
    public static final String TRACE_SOURCE_CODE = "TRACE_SOURCE_CODE";

    //==== 收货无单，获取货位绑定的跟据 当时的 重量、货品
    public static final String UPDATED_GOODS_SKUID = "UPDATED_GOODS_SKUID";

    //====追溯来源
    public static final String  GET_CHANNEL = "GET_CHANNEL";

    // 获取打印ip标识
    public static final String GET_PRINT_IP_SUCCESS = "get_print_ip_success";

    public static final String TASK_COUNT_TIME = "TASK_COUNT_TIME";

    public static final String GOODS_REMARK = "GOODS_REMARK";

    /**
     * NEED_RETURN_DATA uses a lowercase value, like the print status keys.
     */
    public static final String NEED_RETURN_DATA = "need_return_data";


    //作业模式配置标识
    public static final String SCAN_DELIVERY_SUPPLEMENTARY_INSPECTION = "SCAN_DELIVERY_SUPPLEMENTARY_INSPECTION";
    /**
     * In this block every value spells its constant name exactly, except SCAN_RECOMMEND_SHELFVES,
     * whose value is the mixed-case SCAN_Recommend_shelfves; code comparing against it must use
     * that exact text.
     */
    public static final String SCAN_REPLENISHMENT_CONDITION = "SCAN_REPLENISHMENT_CONDITION";
    public static final String GOODSCHECK_FEATURES = "GOODSCHECK_FEATURES";
    public static final String SCAN_WAVE_QUERY = "SCAN_WAVE_QUERY";
    public static final String SCAN_RECOMMEND_SHELFVES = "SCAN_Recommend_shelfves";
    public static final String PICK_AND_SEND = "PICK_AND_SEND";
    public static final String SCAN_RECEIVE_BY_PURCHASE_ORDER = "SCAN_RECEIVE_BY_PURCHASE_ORDER";//采购单收货
    public static final String SCAN_RECEIVE_WITH_ORDER = "SCAN_RECEIVE_WITH_ORDER";
    public static final String SCAN_RECEIVE_WITHOUT_ORDER = "SCAN_RECEIVE_WITHOUT_ORDER";
    //===设置页面是否显示OSD信息
    public static final String SET_OSD="SET_OSD";
}
