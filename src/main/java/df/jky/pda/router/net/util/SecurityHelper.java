/*
 * Signs a request parameter map in place. signParams trims the values and adds a request id
 * derived from the client serial and the caller's parameters. It then adds the app key, bearer
 * token, timestamp and device serial. getSign computes an upper-case MD5 over the sorted non-empty
 * pairs, wrapped in the sign secret, and returns the same map that was passed in, now carrying
 * sign.
 */
package df.jky.pda.router.net.util;

import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数签名：补充 pdaRequestId、appkey、access_token、timestamp、pdaSn，
 * 再按 key 排序拼接并加上约定的 key 计算 MD5 得到 sign
 */
public class SecurityHelper {

    public static Map<String, String> signParams(Map<String, String> param) {
        // Only values of existing keys are replaced here; no key is added or removed during the
        // iteration.
        for (String key : param.keySet()) {
            String value = param.get(key);
            if (value != null) {
                param.put(key, value.trim());
            }
        }
        // pdaRequestId is computed before the fixed fields below are added, so it depends only on
        // the client serial and the caller's trimmed parameters.
        param.put("pdaRequestId", MD5Util.getMd5Value(DFCacheHelper.getClientSn() + GsonUtil.gsonString(param)));
        param.put("appkey", "YOUR_APP_KEY");
        param.put("access_token", "Bearer " + DFCacheHelper.getToken());
        param.put("timestamp", "" + System.currentTimeMillis());
        param.put("pdaSn", DeviceUtil.getSerialNo());
        // 返回签名
        return getSign(param);
    }

    private static Map<String, String> getSign(Map<String, String> param) {
        // Iterating a sorted copy fixes the key order of the signed string, and lets empty entries
        // be removed from param inside the loop.
        Map<String, String> map = new TreeMap<>(param);
        String InterfaceToken = "YOUR_SIGN_SECRET";
        StringBuilder builder = new StringBuilder(InterfaceToken);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Keys with null, empty or single-space values are removed from the returned map and
            // left out of the signature, so the two stay consistent.
            if (key == null || value == null || "".equals(value) || " ".equals(value)) {
                param.remove(key);
                continue;
            }
            if (!(value instanceof byte[])) {
                // An existing sign entry is left out of the signed string and is overwritten
                // below.
                if (!"sign".equals(key)) {
                    builder.append(key).append(value);
                }
            }
        }
        builder.append(InterfaceToken);
        // Example: if only a=1 and b=2 remained, the MD5 input would be InterfaceToken + a1b2 +
        // InterfaceToken.
        String sign = MD5Util.getMd5Value(builder.toString()).toUpperCase();
        param.put("sign", sign);
        return param;
    }
}
