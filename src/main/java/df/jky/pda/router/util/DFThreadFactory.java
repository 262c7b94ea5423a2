/*
 * ThreadFactory that names each thread name-N, with N counting from 1 per factory instance, and
 * makes every thread a daemon. For example, instance("upload") gives upload-1, then upload-2.
 */
package df.jky.pda.router.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 给线程起名 "name-序号" 的线程工厂
 */
public final class DFThreadFactory implements ThreadFactory {

    private final String name;
    /**
     * An AtomicInteger, so concurrent newThread calls still get distinct numbers.
     */
    private final AtomicInteger count = new AtomicInteger(1);

    private DFThreadFactory(String name) {
        this.name = name;
    }

    public static DFThreadFactory instance(String name) {
        return new DFThreadFactory(name);
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, name + "-" + count.getAndIncrement());
        // Daemon threads do not keep the process alive when only they remain.
        thread.setDaemon(true);
        return thread;
    }
}
