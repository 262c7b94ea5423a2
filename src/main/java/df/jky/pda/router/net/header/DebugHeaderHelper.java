/*
 * Fills member and user identity headers from DFCacheHelper lazily, on the first value() call, and
 * returns the shared map on that call and after.
 */
package df.jky.pda.router.net.header;

import df.jky.pda.router.storage.DFCacheHelper;

import java.net.URLEncoder;
import java.util.Map;

/** 携带会员与用户信息的http请求头 */
public class DebugHeaderHelper extends BaseNetHeaderHelper<String, String> {

    private static final String KEY_MEM_NAME = "mem_name";
    private static final String KEY_MEM_ID = "mem_id";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";

    @Override
    public Map<String, String> value() {
        // Presence of the member-name key marks the map as filled; after clear(), the next call
        // reloads all four values from the cache.
        if (!headers.containsKey(KEY_MEM_NAME)) {
            addHeader(new DFNetHeader(KEY_MEM_NAME, DFCacheHelper.getMemberName()));
            addHeader(new DFNetHeader(KEY_MEM_ID, DFCacheHelper.getMemberId()));
            addHeader(new DFNetHeader(KEY_USER_ID, DFCacheHelper.getUserId()));
            // The real name is URL-encoded as UTF-8; if encoding throws, a fixed placeholder is
            // sent instead.
            try {
                addHeader(new DFNetHeader(KEY_USER_NAME, URLEncoder.encode(DFCacheHelper.getRealName(), "utf-8")));
            } catch (Exception e) {
                e.printStackTrace();
                addHeader(new DFNetHeader(KEY_USER_NAME, "-pda-"));
            }
        }
        return super.value();
    }
}
