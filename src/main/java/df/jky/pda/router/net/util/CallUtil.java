/*
 * Derives a request path and its service type from a Retrofit call. getRequestPath strips the
 * scheme, host, query and /jkyun segment, and getServiceType takes the first segment of what
 * remains.
 */
package df.jky.pda.router.net.util;

import retrofit2.Call;

public class CallUtil {

    public static synchronized String getRequestPath(Call<?> call) {
        String result = "";
        try {
            String urlStr = call.request().url().toString();
            if (urlStr.startsWith("https://")) {
                urlStr = urlStr.replace("https://", "");
            } else {
                urlStr = urlStr.replace("http://", "");
            }
            int firstIndex = urlStr.indexOf("/");
            int lastIndex = urlStr.indexOf("?");
            result = urlStr.substring(firstIndex, lastIndex == -1 ? urlStr.length() : lastIndex);
            result = result.replace("/jkyun", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static synchronized String getServiceType(final Call<?> call) {
        return getServiceType(getRequestPath(call));
    }

    public static synchronized String getServiceType(final String reqPath) {
        if (reqPath == null) {
            return "";
        }
        // 校验第一个是否/开头，是则跳过
        int startIdx = reqPath.startsWith("/") ? 1 : 0;
        int endIdx = -1;
        // 查找下一个/的位置
        for (int i = startIdx + 1; i < reqPath.length(); i++) {
            char ch = reqPath.charAt(i);
            if (ch == '/') {
                endIdx = i;
                break;
            }
        }
        // With no second slash the whole input is returned, leading slash included, so /wms gives
        // /wms.
        return endIdx > startIdx ? reqPath.substring(startIdx, endIdx) : reqPath;
    }

}
