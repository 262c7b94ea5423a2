/*
 * Returns SPUtil.isCacheOperateData(true) through a static method on a class that cannot be
 * instantiated.
 */
package df.jky.pda.common.util;

import df.jky.pda.common.cache.SPUtil;

/**
 * 是否缓存操作数据
 */
public class CacheOperateDataHelper {

    private CacheOperateDataHelper() {
    }

    public static boolean isCacheOperateData() {
        return SPUtil.isCacheOperateData(true);
    }
}
