/*
 * Wraps one Handler bound to the main looper so that any thread can run, delay or cancel work on
 * the UI thread. All three methods use that same handler, so removeCallBack can cancel a runnable
 * posted earlier by delay or runOnUiThread.
 */
package df.jky.pda.router.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler 的静态入口
 */
public final class HandlerHelper {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private HandlerHelper() {
    }

    /**
     * 在主线程执行; 已在主线程时立即执行
     */
    public static void runOnUiThread(Runnable runnable) {
        // Comparing loopers detects the main thread. Running inline there keeps call order, while
        // other threads queue the runnable behind pending messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    /**
     * 延迟 delayMillis 毫秒后在主线程执行
     */
    public static void delay(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void removeCallBack(Runnable runnable) {
        if (runnable != null) {
            MAIN_HANDLER.removeCallbacks(runnable);
        }
    }
}
