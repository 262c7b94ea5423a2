/*
 * Stores the whole search history as one serialized list under a single key of the inherited
 * string cache, and each put replaces it entirely.
 */
package df.jky.pda.common.cache;

import android.text.TextUtils;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 历史记录
 */
public class SearchHistoryCache extends StringCache {
    private final static String KEY = "SEARCH_HISTORY";

    /**
     * 放入搜索记录
     */
    public static void putSearchHistory(List<SearchHistoryBean> searchHistoryBean) {
        put(KEY, GsonUtil.gsonString(searchHistoryBean));
    }


    /**
     * 获取搜索记录，没有数据时返回空列表
     */
    public static List<SearchHistoryBean> getSearchHistory() {
        String string = get(KEY);
        // An empty or missing string skips parsing, and a null parse result is then replaced by a
        // new empty list, so callers never receive null.
        List<SearchHistoryBean> list = TextUtils.isEmpty(string) ? null : GsonUtil.jsonToList(string, SearchHistoryBean.class);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 清除历史记录
     */
    public static boolean clean() {
        return remove(KEY);
    }
}
