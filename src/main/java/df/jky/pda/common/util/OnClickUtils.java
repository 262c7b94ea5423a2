/*
 * Debounces clicks through one static timestamp shared by every isFirstClick variant. It also
 * tests whether a touch falls outside an EditText, so the keyboard can be hidden.
 */
package df.jky.pda.common.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class OnClickUtils {
    private static final int MIN_CLICK_DELAY_TIME = 1200;
    private static final int MIN_CLICK_DELAY_TIME_500 = 500;
    private static long lastClickTime;

    public static boolean isFirstClick() {
        boolean flag = false;
        long time = System.currentTimeMillis();
        long timeSpan = time - lastClickTime;
        if (timeSpan >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // The timestamp is updated even for rejected clicks, so steady tapping keeps being
        // rejected: with 1200 ms, taps at t, t+1000 and t+2100 ms give true, false, false.
        lastClickTime = time;
        return flag;
    }

    public static boolean isFirstClick500() {
        //首次点击符合，其余点击在500ms内不符合
        return isFirstClick(500d);
    }

    public static boolean isFirstClick(final double minClickDelayTime) {
        boolean flag = false;
        long time = System.currentTimeMillis();
        long timeSpan = time - lastClickTime;
        if (timeSpan >= minClickDelayTime) {
            flag = true;
        }
        lastClickTime = time;
        return flag;
    }

    public static void clearLastClickTime() {
        // Resetting to zero makes the next call of any variant pass, since the current time far
        // exceeds any delay.
        lastClickTime = 0;
    }

    /**
     * 判断键盘是否可以收起
     *
     */
    public static boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // Touches exactly on the border count as outside because the comparisons are strict;
            // views that are not an EditText return false.
            return !(event.getX() > left) || !(event.getX() < right) ||
                    !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }
}
