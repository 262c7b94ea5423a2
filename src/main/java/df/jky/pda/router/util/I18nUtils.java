/*
 * Keeps the app's language choice as an integer code in the private "i18n" preferences file. It
 * applies the choice by writing the matching Locale into the Resources configuration and handing
 * the updated Resources to ContextHelper. putLanguageType stores the code, and setLocale(Context)
 * reads it back and applies it. isSameLanguage compares the locale now in effect with the one a
 * stored or given code maps to. An unset preference reads as 0, which means follow the system.
 */
package df.jky.pda.router.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import df.jky.pda.util.ContextHelper;

import java.util.Locale;

/**
 * 多语言管理
 */
public class I18nUtils {

    private static final String TAG = "I18NUtils";
    //国际化信息缓存
    private static final String I18N = "i18n";
    private static final String LOCALE_LANGUAGE = "locale_language";

    /**
     * Fixed locales for codes 3 and 4, while Locale.CHINESE and Locale.US cover codes 1 and 2.
     */
    private static final Locale IN = new Locale("in", "ID");
    private static final Locale JP = new Locale("ja", "JP");

    public static void setLocale(Context context, int language) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        //设置我们的语言
        Locale targetLocale = getLocaleByType(language);
        config.locale = targetLocale;
        LogUtil.i(TAG, "setLocale: " + config.locale.toString());
        // Updates this Resources object in place, so other holders of the same object also see the
        // new locale.
        resources.updateConfiguration(config, displayMetrics);
        ContextHelper.setResources(resources);
    }

    /**
     * 0 跟随系统，1 中文，2 英文，3 印尼语，4 日语，其他 中文
     */
    private static Locale getLocaleByType(int language) {
        Locale targetLocale;
        switch (language) {
            case 0:
                // LocaleList exists only from API 24, so older devices fall back to the single
                // default locale.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LocaleList localeList = LocaleList.getDefault();
                    // Reads the stored code again. If it is 0, the first system locale is used;
                    // otherwise the second is used when the list has more than one. Example:
                    // system list [zh-CN, en-US], stored code 2, language 0 gives en-US.
                    targetLocale = getLanguageType(ContextHelper.getContext()) == 0 ? localeList.get(0) : (localeList.size() > 1 ? localeList.get(1) : localeList.get(0));
                } else {
                    targetLocale = Locale.getDefault();
                }
                break;
            case 1:
                targetLocale = Locale.CHINESE;
                break;
            case 2:
                targetLocale = Locale.US;
                break;
            case 3:
                targetLocale = IN;
                break;
            case 4:
                targetLocale = JP;
                break;
            // Unknown codes, including negatives, fall back to Chinese.
            default:
                targetLocale = Locale.CHINESE;
                break;
        }

        return targetLocale;
    }

    public static void setLocale(Context context) {
        setLocale(context, getLanguageType(context));
    }

    public static boolean isSameLanguage(Context context) {
        return isSameLanguage(context, getLanguageType(context));
    }

    public static boolean isSameLanguage(Context context, int language) {
        Locale targetLocale = getLocaleByType(language);
        Locale currentLocale = context.getResources().getConfiguration().locale;
        // Locale.equals also compares country and variant. Example: a current zh_CN against code 1
        // (plain "zh") gives false.
        boolean isSame = currentLocale != null && currentLocale.equals(targetLocale);
        LogUtil.i(TAG, "isSameLanguage: " + isSame);
        return isSame;
    }

    public static void putLanguageType(Context context, int language) {
        SharedPreferences preferences = context.getSharedPreferences(I18N, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(LOCALE_LANGUAGE, language);
        // apply writes to disk asynchronously, but getLanguageType in the same process sees the
        // new value at once.
        editor.apply();
    }

    private static int getLanguageType(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(I18N, Context.MODE_PRIVATE);
        return preferences.getInt(LOCALE_LANGUAGE, 0);
    }
}
