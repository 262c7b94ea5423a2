/*
 * Requests configuration values and the logistics company list from the server and caches the
 * results locally. The no-argument getConfigList builds a key list from every UserConfigKeys code
 * plus the slice keys, serializes it to JSON and posts it. Without a caller callback, a default
 * callback passes a 200 response to processConfigs, which updates slice interception, stores the
 * list on the cached user and then notifies AutoSignHelper. getLogisticList likewise stores a
 * non-empty company list as a JSON preference string.
 */
package df.jky.pda.router.websocket;

import df.jky.pda.common.bean.SliceConfigKey;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.router.R;
import df.jky.pda.router.autosignout.AutoSignHelper;
import df.jky.pda.router.bean.ConfigBean;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.bean.UserConfigBean;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.net.DFHttp;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取系统配置信息工具类
 */
public class ConfigUtil {

    /**
     * Static-only utility; any instantiation, even by reflection, throws.
     */
    private ConfigUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * 获取系统配置
     */
    public static void getConfigList() {
        // 获取系统配置
        getConfigList(null);
    }

    /**
     * 获取系统配置信息
     *
     * @param callBack 回调
     */
    public static void getConfigList(final DFHttpCallBack<DFResponse<List<ConfigBean>>> callBack) {
        // Key order is every enum config code first, then the slice keys; duplicates are not
        // removed.
        List<String> keys = new ArrayList<>();
        UserConfigKeys[] values = UserConfigKeys.values();
        for (UserConfigKeys key : values) {
            keys.add(key.getCfgKey());
        }
        keys.addAll(SliceConfigKey.sliceKeys());
        // A caller's callback replaces the default handling entirely, so processConfigs runs for
        // it only if the caller invokes it.
        if (callBack != null) {
            getConfigList(GsonUtil.gsonString(keys), callBack);
        } else {
            getConfigList(GsonUtil.gsonString(keys), new DFHttpCallBack<DFResponse<List<ConfigBean>>>(
                    ContextHolder.getContext()) {
                @Override
                public void onSuccess(DFResponse<List<ConfigBean>> response) {
                    // Non-200 codes are ignored, leaving the previously cached configuration as it
                    // was.
                    if (response.getCode() == 200) {
                        processConfigs(response.getResult().getData());
                    }
                }
            });
        }
    }

    /**
     * 将配置信息缓存到本地
     *
     * @param configBeans 要缓存的配置信息 可以为null
     * @return 缓存后的UserConfigBean
     */
    public static UserConfigBean processConfigs(final List<ConfigBean> configBeans) {
        // Slice settings get an empty list instead of null, while the user bean below keeps the
        // raw argument, which may be null.
        InterceptUtil.updateSliceConfig(configBeans == null ? new ArrayList<ConfigBean>() : configBeans);
        UserConfigBean userConfigBean = UserCache.getUser();
        userConfigBean.setConfigList(configBeans);
        // The cache is written back before the change notification goes out.
        UserCache.putUser(userConfigBean);
        AutoSignHelper.onConfigChanged();
        return userConfigBean;
    }

    /**
     * 获取配置信息
     *
     * @param keyJson  此字段为“配置项code数组”的JSON
     * @param callBack 回调
     */
    public static void getConfigList(final String keyJson, final DFHttpCallBack<DFResponse<List<ConfigBean>>> callBack) {
        // The whole key array travels as one JSON string under the single form field "keyJson".
        Map<String, String> params = new HashMap<>(16);
        params.put("keyJson", keyJson);
        DFHttp.post(R.string.router_sys_get_list, params, callBack);
    }

    /**
     * 获取物流公司列表
     */
    public static void getLogisticList() {
        getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(
                ContextHolder.getContext()) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> response) {
                if (response.getCode() == 200) {
                    List<LogisticDetailBean> data = response.getResult().getData();
                    // An empty or missing list leaves the earlier cached value in place instead of
                    // overwriting it.
                    if (!CollectionUtil.isEmpty(data)) {
                        DFCacheHelper.setPrefString("LOGISTICS_COMPANY_LIST", GsonUtil.gsonString(data));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Base class error handling runs first, then a failure toast is shown without
                // speech.
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    /**
     * 获取物流公司列表
     *
     * @param callBack 回调
     */
    public static void getLogisticList(DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>
                                               callBack) {
        // The logistics endpoint takes no parameters, so an empty map is sent.
        HashMap<String, String> map = new HashMap<>(16);
        DFHttp.get(R.string.common_erp_open_logistic_list, map, callBack);
    }
}
