/*
 * Process-wide singleton that keeps open activities in a stack, newest last. Each method that
 * touches the stack is synchronized on the one instance. currentActivity reads the top.
 * finishActivity and finishAllActivity remove entries and finish them.
 */
package df.jky.pda.router.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 已打开页面的栈, 用于取当前页面和退出应用
 */
public final class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();

    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityManager() {
    }

    public static ActivityManager getAppManager() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        // Null and duplicate activities are ignored, so an activity added twice is stored once.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 栈顶(最后打开)的页面, 没有时为 null
     */
    public synchronized Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 移出栈并结束该页面
     */
    public synchronized void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Removed even when it is not finished below, as in a configuration change.
        activityStack.remove(activity);
        // A page being recreated for a configuration change is not finished.
        if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
            activity.finish();
        }
    }

    public synchronized void finishAllActivity() {
        // Loops over a copy, so changes to the stack during the loop cannot break the iteration.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // After clearing, currentActivity returns null until the next addActivity.
        activityStack.clear();
    }

    /**
     * 结束所有页面, 退出应用
     */
    public void appExit() {
        // Not synchronized itself; it relies on the lock taken inside finishAllActivity.
        finishAllActivity();
    }
}
