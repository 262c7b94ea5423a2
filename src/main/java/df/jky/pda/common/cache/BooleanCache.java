/*
 * Static boolean settings store; callers pass one of the key constants declared below, together
 * with a value to save or a default to read.
 */
package df.jky.pda.common.cache;

import df.jky.pda.router.cache.BaseCache;

/**
 * The text of each key constant is the name it is stored under. Changing one, such as the
 * lowercase hide_zero_stock_goods, leaves values saved under the old text unreachable.
 */
public class BooleanCache extends BaseCache {

    public static void putBoolean(String key, boolean value) {
        cache().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return cache().getBoolean(key, defValue);
    }

    /**
     * 比对验货
     */
    public static final String POST_ORDER_CHECK_BIG_PIC = "POST_ORDER_CHECK_BIG_PIC";

    /**
     * 波次验货
     */
    public static final String WAVE_CHECK_OUT_SHOW_MATERIALS = "WAVE_CHECK_OUT_SHOW_MATERIALS";

    /**
     * 智能验货
     */
    public static final String STOCK_OUT_CHECK_BIG_PIC = "STOCK_OUT_CHECK_BIG_PIC";
    // 排除库存为0的商品
    public static final String HIDE_ZERO_STOCK_GOODS = "hide_zero_stock_goods";
    /**
     * 启用到货通知单收货, 记录
     */
    public static final String STARTING_RECEIVE_BY_PURCHASE = "STARTING_RECEIVE_BY_PURCHASE";

    //唯一码识别模式
    public static final String SERAIL_IDENTIFY_MODE = "SERAIL_IDENTIFY_MODE";

}
