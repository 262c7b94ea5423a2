/*
 * Lazily creates one shared background executor, using double-checked locking on a volatile field.
 */
package df.jky.pda.router.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 全局后台线程池
 */
public final class ThreadPoolUtil {

    /**
     * Uses at least two threads; eight processors give eight.
     */
    private static final int CORE_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());

    private static volatile ThreadPoolExecutor sExecutor;

    private ThreadPoolUtil() {
    }

    public static ThreadPoolExecutor getInstance() {
        if (sExecutor == null) {
            synchronized (ThreadPoolUtil.class) {
                if (sExecutor == null) {
                    // Core and max sizes match and the queue is unbounded, so extra tasks wait in
                    // the queue instead of adding threads. Core timeout lets idle threads exit
                    // after 30 seconds.
                    ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_SIZE, CORE_SIZE,
                            30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                            DFThreadFactory.instance("DFPool"));
                    executor.allowCoreThreadTimeOut(true);
                    sExecutor = executor;
                }
            }
        }
        return sExecutor;
    }
}
