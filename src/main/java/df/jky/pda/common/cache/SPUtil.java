/*
 * Persists small per-device settings and counters as separate entries in the preference store
 * returned by the inherited cache(), through static get/set pairs that each share one key
 * constant. A missing entry never makes a read fail: the getter falls back to a default, which is
 * fixed in most methods and supplied by the caller in isCacheOperateData. Writes mostly use
 * apply(), while the return-info setters and the legacy-key removal use commit(). Only the version
 * pair adds logic, moving a legacy int entry to a long one.
 */
package df.jky.pda.common.cache;

import df.jky.pda.router.cache.BaseCache;

/**
 * @Description: SharePrefenceUtil
 */
public class SPUtil extends BaseCache {

    /**
     * The string values, not the constant names, are the persisted keys; changing a value makes
     * previously saved data unreachable, and the getter then falls back to its default.
     */
    private static final String WEIGH_ORDER_NUMBERS = "weigh_order_numbers";            // 称重订单数
    private static final String CONFIRM_OUT_ORDER_NUMBERS = "confirm_out_order_numbers";// 打包订单数
    private static final String STOCK_MOVE_INDEX = "StockMoveIndex";//移库保存数据
    private static final String KEY_CACHE_OPERATE_DATA = "key_Cache_Operate_Data";      //是否缓存作业数据
    /**
     * LAST_VERSION is the legacy key and is read as an int; LAST_VERSION_NEW holds the same
     * version as a long and takes priority in getLastVersion.
     */
    private static final String LAST_VERSION = "last_version";
    private static final String LAST_VERSION_NEW = "last_version_new";

    private static final String IS_SHOW_UPDATE_DIALOG = "show_update";

    private static final String RE_WEIGHT_NUMBER = "re_weight_number";                      //复核后换箱重称数
    private static final String SP_OCCUPY_POSITION_TYPE = "sp_occupy_position_type";           // 最后一次占用箱子的方式
    private static final String ORDER_PICK_REMARK_OPEN = "order_pick_remark_open";          //订单拣货是否开启备注框
    private static final String GOODS_ATTR_CONFIG = "goods_attr_config";                    //商品属性配置
    private static final String DIST_FREEZE_MASK = "freeze_mask";                           //冻结遮罩
    private static final String IS_SET_NOTIFICATION_OPEN = "set_notify";                    //打开通知
    private static final String IS_RIGHT_BACK = "set_right_back";
    private static final String KEY_TRADE_RETURN_INFO_OPEN = "trade_return_info_open";               //是否启用退货登记退货信息
    private static final String KEY_TRADE_RETURN_RETURN_DESC = "trade_return_reason";               //退货信息的退货原因描述

    /**
     * Every member is static, so the private constructor keeps the class from being instantiated.
     */
    private SPUtil() {

    }

    /**
     * 保存移库长连接的 index
     */
    public static void saveStockMoveIndex(int index) {
        cache().edit().putInt(STOCK_MOVE_INDEX, index).apply();
    }

    /**
     * 获取移库长连接的 index
     */
    public static int getStockMoveIndex(){
        // With no saved entry this yields 0, the same as a saved index of 0, so callers cannot
        // tell the two apart.
        return cache().getInt(STOCK_MOVE_INDEX, 0);
    }




    /**
     * 获取称重订单数
     */
    public static int getWeighOrderNumbers() {
        return cache().getInt(WEIGH_ORDER_NUMBERS, 0);
    }

    /**
     * 设置称重订单数
     */
    public static void setWeighOrderNumbers(int orderNumbers) {
        cache().edit().putInt(WEIGH_ORDER_NUMBERS, orderNumbers).apply();
    }

    /**
     * 获取复核后换箱重称数
     */
    public static int getReWeightNumber() {
        return cache().getInt(RE_WEIGHT_NUMBER, 0);
    }

    /**
     * 设置复核后换箱重称数
     */
    public static void setReWeightNumber(int orderNumbers) {
        cache().edit().putInt(RE_WEIGHT_NUMBER, orderNumbers).apply();
    }


    public static void saveOccupyPositionType(int type) {
        cache().edit().putInt(SP_OCCUPY_POSITION_TYPE, type).apply();
    }

    public static int getOccupyPositionType(){
        return cache().getInt(SP_OCCUPY_POSITION_TYPE,0 );
    }

    /**
     * 保存当前版本号
     *
     * @param localVersion 版本号
     */
    public static void setLastVersion(long localVersion) {
        // Writes the long first and then drops the legacy int key, so later reads stop falling
        // back to it; the removal goes through its own editor with commit(), a synchronous write.
        cache().edit().putLong(LAST_VERSION_NEW, localVersion).apply();
        if (cache().contains(LAST_VERSION)) {
            cache().edit().remove(LAST_VERSION).commit();
        }
    }

    /**
     * 获取当前版本号，新键没有值时读取旧键
     */
    public static long getLastVersion() {
        // Example: after an upgrade only the legacy key holds 57, so the long read gives 0 and the
        // int fallback returns 57; once setLastVersion has run, the legacy key is gone. A stored
        // long of 0 also looks absent and triggers the fallback.
        long lastVersion = cache().getLong(LAST_VERSION_NEW, 0);
        if (lastVersion == 0) {
            lastVersion = cache().getInt(LAST_VERSION, 0);
        }
        return lastVersion;
    }

    /**
     * 更新标识
     */
    public static void setIsShowUpdateDialog(boolean showDialog) {
        cache().edit().putBoolean(IS_SHOW_UPDATE_DIALOG, showDialog).apply();
    }

    public static boolean getIsShowUpdateDialog() {
        return cache().getBoolean(IS_SHOW_UPDATE_DIALOG, false);
    }

    /**
     * 订单拣货是否开启备注框
     */
    public static void setRemarkOpen(boolean isRemarkOpen) {
        cache().edit().putBoolean(ORDER_PICK_REMARK_OPEN, isRemarkOpen).apply();
    }

    /**
     * 订单拣货是否开启备注框
     */
    public static boolean isRemarkOpen() {
        return cache().getBoolean(ORDER_PICK_REMARK_OPEN, false);
    }

    /**
     * 保存商品属性配置信息
     *
     * @param configStr 服务端返回商品属性配置
     */
    public static void saveGoodsAttrConfig(String configStr) {
        cache().edit().putString(GOODS_ATTR_CONFIG, configStr).apply();
    }

    public static String getGoodsAttrConfig() {
        // An empty string stands for no configuration; nothing here validates or parses the stored
        // text.
        return cache().getString(GOODS_ATTR_CONFIG, "");
    }

    /**
     * 获取显示遮罩的人员
     */
    public static String getShowMaskUsers() {
        return cache().getString(DIST_FREEZE_MASK, "");
    }

    /**
     * 保存遮罩名单
     */
    public static void saveShowMaskUsers(String showMaskUsers) {
        cache().edit().putString(DIST_FREEZE_MASK, showMaskUsers).apply();
    }

    /**
     * 是否打开通知，默认打开。
     */
    public static boolean isOpenNotification() {
        // Unlike most flags here this defaults to true, so notifications count as on until false
        // is saved; isRightBack also defaults to true.
        return cache().getBoolean(IS_SET_NOTIFICATION_OPEN, true);
    }

    /**
     * 是否打开删除通过条码检索货位后继续扫包裹sn号码，默认true 删除（已登记包裹号）。
     */
    public static boolean isRightBack() {
        return cache().getBoolean(IS_RIGHT_BACK, true);
    }

    /**
     * 设置是否打开删除通过条码检索货位后继续扫包裹sn号码的功能
     */
    public static void setRightBack(boolean isRightBack) {
        cache().edit().putBoolean(IS_RIGHT_BACK, isRightBack).apply();
    }

    /**
     * 设置是否打开通知。
     */
    public static void setOpenNotification(boolean openNotification) {
        cache().edit().putBoolean(IS_SET_NOTIFICATION_OPEN, openNotification).apply();
    }

    /**
     * 是否打开退货信息登记。
     */
    public static boolean isReturnInfoOpen() {
        return cache().getBoolean(KEY_TRADE_RETURN_INFO_OPEN, false);
    }

    /**
     * 设置退货登记设置
     */
    public static void setReturnInfoOpen(boolean isOpen) {
        // Uses commit(), which writes synchronously on the calling thread instead of the apply()
        // used by most setters; setReturnReason does the same.
        cache().edit().putBoolean(KEY_TRADE_RETURN_INFO_OPEN, isOpen).commit();
    }

    /**
     * 获取退货信息的退货原因
     */
    public static String getReturnReason(){
        return cache().getString(KEY_TRADE_RETURN_RETURN_DESC, "");
    }

    /**
     * 设置退货原因
     */
    public static void setReturnReason(String returnReason) {
        cache().edit().putString(KEY_TRADE_RETURN_RETURN_DESC, returnReason).commit();
    }

    /**
     * 获取检查打包订单数
     */
    public static int getConfirmOutOrderNumbers() {
        return cache().getInt(CONFIRM_OUT_ORDER_NUMBERS, 0);
    }

    /**
     * 设置检查打包订单数
     */
    public static void setConfirmOutOrderNumbers(int orderNumbers) {
        cache().edit().putInt(CONFIRM_OUT_ORDER_NUMBERS, orderNumbers).apply();
    }


    /**
     * 是否缓存作业数据
     */
    public static boolean isCacheOperateData(final boolean defaultVal){
        // The caller supplies the default, so two call sites that pass different defaults read
        // different results while the key is unset.
        return cache().getBoolean(KEY_CACHE_OPERATE_DATA,defaultVal);
    }

    /**
     * 设置缓存作业数据
     */
    public static void setCacheOperateData(final boolean cacheOperateData){
        cache().edit().putBoolean(KEY_CACHE_OPERATE_DATA,cacheOperateData).apply();
    }
}
