/*
 * Hides or shows the soft keyboard for a given view through the system InputMethodManager. Any
 * exception, such as one from a null view, is caught and only printed.
 */
package df.jky.pda.router.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtil {

    /**
     * 关闭软键盘
     */
    public static void hideInput(View view) {
        try {
            Context context = view.getContext();
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // hideSoftInputFromWindow returns false when nothing was hidden, and in that case the
            // same request is sent once more. The window token ties the request to the view's
            // window.
            if (imm != null && !imm.hideSoftInputFromWindow(view.getWindowToken(), 0)) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示软键盘
     */
    public static void showInput(View view) {
        try {
            Context context = view.getContext();
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is requested to show for the given view. A keyboard that is already
            // visible stays visible.
            if (imm != null) {
                imm.showSoftInput(view, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
