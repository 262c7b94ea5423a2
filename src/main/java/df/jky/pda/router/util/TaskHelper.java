/*
 * Debounces runnables per key on the main looper. updateTask cancels the wrapper pending under a
 * key and posts a new one, and mTasks holds one pending wrapper per key so that cancelTask can
 * remove them all.
 */
package df.jky.pda.router.util;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 防抖任务: 同一个 key 在延迟时间内再次提交时, 只执行最后一次
 */
public class TaskHelper {

    private static final long DEFAULT_DELAY = 300L;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> mTasks = new HashMap<>();
    private final long mDelay;

    public TaskHelper(long delay) {
        this.mDelay = delay;
    }

    public static TaskHelper getDefaultTask() {
        return new TaskHelper(DEFAULT_DELAY);
    }

    /**
     * 取消 key 下尚未执行的任务, 延迟后执行新的任务
     */
    public void updateTask(String key, Runnable task) {
        // A null key shares the "" slot with an empty key.
        final String k = key == null ? "" : key;
        Runnable old = mTasks.remove(k);
        if (old != null) {
            mHandler.removeCallbacks(old);
        }
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                // Removes the entry only if it still maps to this wrapper, then runs the task.
                // With a delay of 300, calls at 0 and 100 ms run only the second task, at 400 ms.
                if (mTasks.get(k) == this) {
                    mTasks.remove(k);
                }
                task.run();
            }
        };
        mTasks.put(k, wrapper);
        mHandler.postDelayed(wrapper, mDelay);
    }

    /**
     * 取消所有未执行的任务
     */
    public void cancelTask() {
        for (Runnable runnable : mTasks.values()) {
            mHandler.removeCallbacks(runnable);
        }
        mTasks.clear();
    }
}
