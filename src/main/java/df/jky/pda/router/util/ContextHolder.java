package df.jky.pda.router.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import df.jky.pda.util.ContextHelper;

public class ContextHolder {

    /**
     * Throwing here also blocks instances created through reflection, not only a plain new.
     */
    private ContextHolder() {
        throw new UnsupportedOperationException("ContextHolder Constructor can not be invoked");
    }

    /**
     * 获取Context
     *
     * @return Context
     */
    public static Context getContext() {
        // Delegates to ContextHelper, so this holder returns whatever context that helper was
        // given.
        return ContextHelper.getContext();
    }

    /**
     * 获取string字符串
     * @param id res id
     * @return String Value
     */
    public static String getString(final int id) {
        return ContextHelper.getString(id);
    }

    /**
     * 获取color颜色值
     * @param id res id
     * @return Color Value
     */
    public static int getColor(final int id) {
        // ContextCompat resolves the color with the context theme on newer APIs and falls back on
        // older ones.
        return ContextCompat.getColor(ContextHelper.getContext(), id);
    }

}
