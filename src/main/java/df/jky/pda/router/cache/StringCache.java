package df.jky.pda.router.cache;

import android.text.TextUtils;

/**
 * @UseCase 数据存储（SharedPreferences类型）类 - 字符串
 */
public class StringCache extends BaseCache {

    /**
     * description 保存数据
     *
     * @param key   键
     * @param value 值（字符串）
     */
    public static void put(String key, String value) {
        // commit writes synchronously, and its result is ignored.
        cache().edit().putString(key, value).commit();
    }

    /**
     * description 获取指定数据
     *
     * @param key 键
     * @return 值（字符串）
     */
    public static String get(String key, String defaultValue) {
        return cache().getString(key, defaultValue);
    }

    /**
     * A missing key reads as "", the same as a stored empty value.
     */
    public static String get(String key) {
        return get(key, "");
    }

    /**
     * description 判断指定键的值是否为空
     *
     * @param key 键
     * @return true or false
     */
    private static boolean isValue(String key) {
        // True when the value is missing or empty.
        return TextUtils.isEmpty(get(key));
    }

    /**
     * description 删除指定数据
     *
     * @param key 键
     */
    public static boolean remove(String key) {
        // Removes the key only when its value is non-empty, then returns true. Otherwise nothing
        // is removed and false is returned.
        if (!isValue(key)) {
            cache().edit().remove(key).apply();
            return true;
        }
        return false;
    }
}
