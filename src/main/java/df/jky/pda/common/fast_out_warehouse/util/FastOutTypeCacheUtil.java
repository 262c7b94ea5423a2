/*
 * Saves and reads the selected fast-out type under one cache key; the getter returns whatever
 * DFCacheHelper gives when nothing was saved.
 */
package df.jky.pda.common.fast_out_warehouse.util;

import df.jky.pda.router.storage.DFCacheHelper;

public class FastOutTypeCacheUtil {
    private static final String FAST_OUT_TYPE = "FastOutType";

    public static String getFastOutType() {
        return DFCacheHelper.getString(FAST_OUT_TYPE);
    }

    public static void setFastOutType(final String fastOutType) {
        DFCacheHelper.setPrefString(FAST_OUT_TYPE, fastOutType);
    }
}
