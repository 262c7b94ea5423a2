/*
 * Saves the service address bean as JSON under SERVICE_URL and reads it back.
 */
package df.jky.pda.common.bean.print;

import android.text.TextUtils;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

/**
 * 功能：url设置(TM local services 远程打印)
 */
public class ServiceUrlCache extends StringCache {
    private static final String KEY = "SERVICE_URL";

    public static void putServiceUrl(ServiceUrlBean serviceUrlBean) {
        put(KEY, GsonUtil.gsonString(serviceUrlBean));
    }

    public static ServiceUrlBean getServiceUrl() {
        String json = get(KEY);
        // When nothing is stored, returns a new bean whose tmService comes from
        // DFCacheHelper.getPrintIp(), with the other two addresses empty and openGichika false.
        // That bean is not saved until putServiceUrl is called.
        return !TextUtils.isEmpty(json) ? GsonUtil.gsonToBean(json, ServiceUrlBean.class) : new ServiceUrlBean("", DFCacheHelper.getPrintIp(), "");
    }
}
