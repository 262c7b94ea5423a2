/*
 * Holds a process-wide Context and an optional Resources override in static fields. getResources
 * prefers the override and otherwise asks the stored Context, so setContext must run before any
 * resource or string lookup unless setResources has supplied the override.
 */
package df.jky.pda.util;

import android.content.Context;
import android.content.res.Resources;

public class ContextHelper {
    private static Context sContext;
    private static Resources sResources;

    public static Context getContext() {
        return sContext;
    }

    /**
     * Set once by the Application when the process starts.
     */
    public static void setContext(Context context) {
        sContext = context;
    }

    public static Resources getResources() {
        return sResources == null ? getContext().getResources() : sResources;
    }

    public static void setResources(Resources resources) {
        sResources = resources;
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

}
