/*
 * Lazily opens one shared SharedPreferences file named after the app package, in private mode, and
 * hands it to subclasses through cache().
 */
package df.jky.pda.router.cache;

import android.content.Context;
import android.content.SharedPreferences;

import df.jky.pda.util.ContextHelper;

/**
 * @UseCase 数据存储（SharedPreferences类型）类
 */
public class BaseCache {

    private static SharedPreferences sharedPreferences;

    /**
     * description 获取Cache
     *
     * @return SharedPreferences对象
     */
    protected static SharedPreferences cache() {
        // Opened on the first call only; later calls reuse the same instance.
        if (sharedPreferences == null) {
            Context context = ContextHelper.getContext();
            sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }
}
