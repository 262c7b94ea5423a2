/*
 * Holds feature allow-lists. Each check reads a JSON array of member names from DFCacheHelper and
 * reports whether the current member's name is on it.
 */
package df.jky.pda.common.cache;

import android.text.TextUtils;

import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class GrayScaleCache {

    public static boolean isTraceSourceCode() {
        List<String> list = new ArrayList<>();
        // With nothing stored, the list falls back to the single entry example_dev. For example, a
        // stored ["a","b"] with current member b gives true.
        String string = DFCacheHelper.getString("TRACE_SOURCE_CODE", "");
        if (!TextUtils.isEmpty(string)) {
            list = GsonUtil.jsonToList(string, String.class);
        } else {
            list.add("example_dev");
        }
        // The emptiness check runs first and short-circuits before contains is called.
        return !CollectionUtil.isEmpty(list) && list.contains(DFCacheHelper.getMemberName());
    }

    /**
     * Applies the same logic as isTraceSourceCode, read under its own storage key.
     */
    public static boolean isStockPositionSnWhite() {
        List<String> list = new ArrayList<>();
        String string = DFCacheHelper.getString("STOCK_POSITION_SN_WHITE", "");
        if (!TextUtils.isEmpty(string)) {
            list = GsonUtil.jsonToList(string, String.class);
        } else {
            list.add("example_dev");
        }
        return !CollectionUtil.isEmpty(list) && list.contains(DFCacheHelper.getMemberName());
    }
}
