/*
 * Static key-value accessors over the preference store that cache() from BaseCache provides,
 * holding login, warehouse, host, device and printing settings. Most string accessors go through
 * setPrefString and the two getString overloads. Those catch and print any exception, then fall
 * back to the supplied default or null. A few boolean, long and string accessors call cache()
 * directly and let exceptions propagate. Each value lives under a fixed key constant, and getters
 * supply a default when the key is absent. The token and refresh token are also kept in static
 * fields, so reads after the first skip the store.
 */
package df.jky.pda.router.storage;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import df.jky.pda.router.cache.BaseCache;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.util.R;
import df.jky.pda.util.bean.HostBean;

public class DFCacheHelper extends BaseCache {

    private static final String WAVEBLOOTHCARPICKING = "WAVEBLOOTHCARPICKED";
    private static final String SPECIFICATION_OF_PICKING_TRUCK = "SPECIFICATION_OF_PICKING_TRUCK";
    private static final String SERVICE_HOSTS = "SERVICE_HOSTS";
    private static final String LOCAL_SET_HOST = "SERVICE_HOST_IP";
    private static final String CUR_USE_HOST = "HOST_IP";
    private static final String KEY_BLUE_ADDR = "blue_addr";
    private static final String KEY_PRINT_IP = "print_ip";
    private static final String IS_RIGHT_BACK = "IS_RIGHT_BACK";
    private static final String WEB_SOCKET = "WEB_SOCKET";

    private static final String STORE_KEY = "DF_STORE_ID";
    private static final String DF_LOGICAL_WAREHOUSE_NAMES = "logicWarehouseNames";
    private static final String DF_LOGICAL_WAREHOUSE_IDS = "DF_LOGICAL_WAREHOUSEIDS";
    private static final String STORE_NAME_KEY = "DF_STORE_NAME";
    private static final String STORE_TYPE_KEY = "DF_STORE_TYPE";
    private static final String MEMBER_NAME = "DF_MEMBER_NAME";
    private static final String LOGIN_NAME = "DF_LOGIN_NAME";
    private static final String REALNAME = "REALNAME";
    private static final String MEMBER_ID = "MEMBER_ID";
    private static final String USER_ID = "USER_ID";
    private static final String GROUP_ID = "GROUP_ID";
    private static final String LOGIN_PW = "DF_LOGIN_PW";
    // 当前是否是认准库存
    private static final String IS_POSITON_STOCK = "IS_POSITON_STOCK";
    // 登录声明，是否授权
    private static final String IS_AUTHORIZATION = "IS_AUTHORIZATION";
    private static final String ACCOUNT_TYPE_KEY = "accountType";
    private static final String GJ_TYPE_KEY = "gj_type";
    private static final String GOODS_WEIGHT_TYPE = "goods_weight_type"; //商品称重
    private static final String SHOW_CURRENT_COUNT = "ShowCurrentCount";
    // 最近一次操作的时间
    private static final String LATEST_OPR_TIME = "LatestOprTime";
    private static final String CLIENT_SN = "clientSn";
    private static final String ERROR_MSG = "ERROR_MSG";
    // 是否需要验证商品打印
    private static final String IS_CHECK_GOODS_PRINT = "IS_CHECK_GOODS_PRINT";


    private static final String KEY_PDD_HOST = "pddHost";
    /**
     * Each write is committed on its own. If cache() or the write throws, the exception is only
     * printed, so the caller cannot tell that the value was not saved.
     */
    public static void setPrefString(@NonNull String key, String val) {
        try {
            cache().edit().putString(key, val).commit();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns defaultValue both when the key is absent and when reading throws, so callers cannot
     * tell the two cases apart.
     */
    public static String getString(@NonNull String key, @Nullable String defaultValue) {
        try {
            return cache().getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    @Nullable
    public static String getString(final String key) {
        try {
            return cache().getString(key, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 清除指定key
     */
    public static void remove(final String key) {
        // Failures are printed and swallowed, as in setPrefString.
        try {
            cache().edit().remove(key).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 仓库id
     */
    public static String getStore() {
        return getString(STORE_KEY, "");
    }

    public static void setStore(String val) {
        setPrefString(STORE_KEY, val);
    }

    /**
     * 仓库类型，1：作业仓库
     */
    public static void setWarehouseCategoryType(String val) {
        setPrefString(STORE_TYPE_KEY, val);
    }

    public static String getWarehouseCategoryType() {
        return getString(STORE_TYPE_KEY, "");
    }

    public static boolean isWorkWarehouse() {
        // Only the exact string "1" counts; an unset type reads as "" and gives false.
        return "1".equals(getWarehouseCategoryType());
    }

    /**
     * 逻辑仓名称
     */
    public static String getLogicalWarehouseNames() {
        return getString(DF_LOGICAL_WAREHOUSE_NAMES, "");
    }

    public static void setLogicalWarehouseNames(String val) {
        setPrefString(DF_LOGICAL_WAREHOUSE_NAMES, val);
    }

    public static String getLogicalWarehouseIds() {
        return getString(DF_LOGICAL_WAREHOUSE_IDS, "");
    }

    public static void setLogicalWarehouseIds(String val) {
        setPrefString(DF_LOGICAL_WAREHOUSE_IDS, val);
    }

    /**
     * true:授权库存；false:认准库存
     */
    public static boolean getIsAuthorization() {
        // Only a stored "true" yields true; an unset key reads as "" and gives false.
        return "true".equals(getString(IS_AUTHORIZATION, ""));
    }

    /**
     * @param val 授权库存参数 true,认准库存参数 false
     */
    public static void setIsAuthorization(boolean val) {
        // String.valueOf stores "true" or "false", the exact form getIsAuthorization compares
        // against.
        setPrefString(IS_AUTHORIZATION, String.valueOf(val));
    }

    /**
     * 仓库名称
     */
    public static String getStoreName() {
        return getString(STORE_NAME_KEY, "");
    }

    public static void setStoreName(String val) {
        setPrefString(STORE_NAME_KEY, val);
    }

    /**
     * 当前使用Host
     */
    public static String getCurHost() {
        return getString(CUR_USE_HOST, "");
    }

    public static void setCurHost(String val) {
        setPrefString(CUR_USE_HOST, val);
    }

    /**
     * 本地配置的Host
     */
    public static String getLocalSetHost() {
        return getString(LOCAL_SET_HOST, "");
    }

    public static void setLocalSetHost(String val) {
        setPrefString(LOCAL_SET_HOST, val);
    }

    /**
     * 获取可供选择的Host
     */
    public static HostBean getServiceHosts() {
        // The host list is kept as one JSON string. When fromJson gives null, a new HostBean is
        // returned so callers do not receive null.
        HostBean hostBean = GsonUtil.fromJson(getString(SERVICE_HOSTS, ""), HostBean.class);
        return hostBean != null ? hostBean : new HostBean();
    }

    public static void setServiceHosts(final HostBean bean) {
        // Serialised with the same GsonUtil that getServiceHosts parses with, so the two
        // round-trip through the SERVICE_HOSTS key.
        setPrefString(SERVICE_HOSTS, GsonUtil.toJson(bean));
    }

    /**
     * 仓库类型值，true：认准库存；false：其他（非认准库存）
     */
    public static boolean isStoreAccurate() {
        // True only when setStoreType last wrote "ACCURATE"; an unset key gives false.
        return "ACCURATE".equals(getString(IS_POSITON_STOCK, ""));
    }

    public static void setStoreType(final Integer type) {
        // Null and 0 map to "NO_ACCURATE", and any other value maps to "ACCURATE". For example,
        // setStoreType(2) makes isStoreAccurate() true, and setStoreType(null) makes it false.
        setPrefString(IS_POSITON_STOCK, type != null && type != 0 ? "ACCURATE" : "NO_ACCURATE");
    }

    //内存缓存
    private static String refreshToken;
    /**
     * For both this field and refreshToken, null means not yet loaded from the store. Once a field
     * holds a value, its getter returns the field and never rereads the key, so writes to that key
     * that bypass the setter are not seen.
     */
    private static String tooken;

    public static String getRefreshToken() {
        // Loads lazily on the first call. A missing key becomes "", which is non-null, so later
        // calls never read the store again.
        if (refreshToken == null) {
            refreshToken = getString("refreshToken", "");
        }

        return refreshToken;
    }

    public static void setRefreshToken(String val) {
        // Null is normalised to "", so neither the field nor the stored value is set to null here.
        if (val == null) {
            val = "";
        }
        // Skips the write when the value is unchanged. Before the first load the field is null, so
        // the first call always writes; for example, setRefreshToken("") before any get still
        // commits "".
        if (val.equals(refreshToken)) {
            return;
        }

        refreshToken = val;
        setPrefString("refreshToken", val);
    }

    public static void setPddHost(String val) {
        setPrefString(KEY_PDD_HOST, val);
    }

    public static String getPddHost() {
        return getString(KEY_PDD_HOST, "");
    }
    
    public static String getToken() {
        if (tooken == null) {
            tooken = getString("tooken", "");
        }
        return tooken;
    }

    public static void setToken(String val) {
        if (val == null) {
            val = "";
        }
        // Same scheme as setRefreshToken: null becomes "", an unchanged value is not rewritten,
        // and the field is updated before the store.
        if (val.equals(tooken)) {
            return;
        }

        tooken = val;
        setPrefString("tooken", val);
    }

    public static void setMemberName(String val) {
        // Null is stored as "", matching the getter's default.
        setPrefString(MEMBER_NAME, val == null ? "" : val);
    }

    public static String getMemberName() {
        return getString(MEMBER_NAME, "");
    }

    public static String getLoginName() {
        return getString(LOGIN_NAME, "");
    }

    public static void setRealName(String val) {
        setPrefString(REALNAME, val == null ? "" : val);
    }

    public static String getUserId() {
        return getString(USER_ID, "");
    }

    //登录后的字段
    public static void setUserId(String val) {
        // Empty or null ids are ignored, so the previously stored id stays in place rather than
        // being cleared.
        if (TextUtils.isEmpty(val)) {
            return;
        }

        setPrefString(USER_ID, val);
    }

    public static String getGroupId() {
        return getString(GROUP_ID, "");
    }

    //登录后的字段
    public static void setGroupId(String val) {
        // As in setUserId, an empty or null value leaves the stored group id untouched.
        if (TextUtils.isEmpty(val)) {
            return;
        }

        setPrefString(GROUP_ID, val);
    }

    public static String getRealName() {
        return getString(REALNAME, "");
    }

    public static void setLoginName(String val) {
        setPrefString(LOGIN_NAME, val == null ? "" : val);
    }

    public static String getLoginPwd() {
        return getString(LOGIN_PW, "");
    }

    public static void setLoginPwd(String val) {
        setPrefString(LOGIN_PW, val == null ? "" : val);
    }

    public static String getRecordPwd() {
        // Defaults to "0" when unset, the same value setRecordPwd writes for null.
        return getString("NEED_RMB_PW", "0");
    }

    public static void setRecordPwd(String val) {
        setPrefString("NEED_RMB_PW", val == null ? "0" : val);
    }


    public static void setWavePickType(boolean type) {
        // Calls cache() directly with no try/catch, so any exception reaches the caller. The same
        // holds for the other accessors below that use cache() directly.
        cache().edit().putBoolean(WAVEBLOOTHCARPICKING, type).commit();
    }

    public static boolean getWavePickType() {
        return cache().getBoolean(WAVEBLOOTHCARPICKING, false);
    }

    public static void setWavePickSpecifications(String type){setPrefString(SPECIFICATION_OF_PICKING_TRUCK,type);}

    /**
     * Returns def when the key is unset or the read fails.
     */
    public static String getWaveSpecifications(String def){return getString(SPECIFICATION_OF_PICKING_TRUCK,def);}

    /**
     * 获取称重状态
     */
    public static String getGoodsWeightType(String def) {
        return getString(GOODS_WEIGHT_TYPE, def);
    }

    /**
     * 设置称重状态
     * @param type
     *        0 不称重 1 个体称重
     */
    public static void setGoodsWeightType(String type) {
        // The value is stored as given; nothing here checks that it is "0" or "1".
        setPrefString(GOODS_WEIGHT_TYPE, type);
    }
    public static void setPrintIp(String type) {
        setPrefString(KEY_PRINT_IP, type);
    }

    public static String getPrintIp(String def) {
        return getString(KEY_PRINT_IP, def);
    }

    public static String getPrintIp() {
        return getPrintIp("");
    }
    /**
     * 记录蓝牙最后一次成功连接的地址
     */
    public static void setBlueAddr(String type) { setPrefString(KEY_BLUE_ADDR, type); }
    public static String getBlueAddr() {
        return getString(KEY_BLUE_ADDR, "");
    }

    public static void setRightBack(String right) { setPrefString(IS_RIGHT_BACK, right); }
    /**
     * Reads as "1" until setRightBack stores something else.
     */
    public static String getRightBack() { return getString(IS_RIGHT_BACK, "1"); }

    public static String getWebSocket() {
        return getString(WEB_SOCKET, "");
    }

    public static void setWebSocket(String data) {
        setPrefString(WEB_SOCKET, data);
    }

    public static String getMemberId() {
        return getString(MEMBER_ID, "");
    }

    public static void setMemberId(String val) {
        setPrefString(MEMBER_ID, val);
    }

    public static void setAccountType(@NonNull String val) {
        cache().edit().putString(ACCOUNT_TYPE_KEY, val).commit();
    }

    public static String getAccountType() {
        return cache().getString(ACCOUNT_TYPE_KEY, "");
    }

    public static void setGjType(boolean val) {
        cache().edit().putBoolean(GJ_TYPE_KEY, val).commit();
    }

    public static boolean getGjType() {
        return cache().getBoolean(GJ_TYPE_KEY, false);
    }

    public static boolean isShowCurrentCount() {
        return cache().getBoolean(SHOW_CURRENT_COUNT, false);
    }

    public static void setShowCurrentCount(boolean showCurrentCount) {
        cache().edit().putBoolean(SHOW_CURRENT_COUNT, showCurrentCount).commit();
    }

    /*
    最近一次操作的时间
     */
    public static long getLatestOprTime() {
        // Returns 0 when no time has been recorded.
        return cache().getLong(LATEST_OPR_TIME, 0);
    }

    public static void putLatestOprTime(long val) {
        cache().edit().putLong(LATEST_OPR_TIME, val).commit();
    }


    public static void setClientSn(@NonNull String val) {
        cache().edit().putString(CLIENT_SN, val).commit();
    }

    /**
     * 获取设备SN
     */
    public static String getClientSn() {
        return cache().getString(CLIENT_SN, "");
    }

    /**
     * 接口或bapi返回的接口文本
     */
    public static void setErrorMsg(@NonNull String val) {
        cache().edit().putString(ERROR_MSG, val).commit();
    }

    public static String getErrorMsg() {
        // A non-empty stored message is returned as is. An empty or unset one falls back to the
        // localized generic system error string from resources.
        String string = cache().getString(ERROR_MSG, "");
        if (TextUtils.isEmpty(string)) {
            return ContextHolder.getString(R.string.util_internal_system_error);
        }
        return string;
    }

    /**
     * 是否需要验证商品打印
     */
    public static boolean getIsCheckGoodsPrint() {
        // Defaults to "true" when unset, so verification stays on until
        // setIsCheckGoodsPrint(false) is called.
        return "true".equals(getString(IS_CHECK_GOODS_PRINT, "true"));
    }

    /**
     * @param val 验证商品打印 true,商品打印不验证 false
     */
    public static void setIsCheckGoodsPrint(boolean val) {
        setPrefString(IS_CHECK_GOODS_PRINT, String.valueOf(val));
    }
}
