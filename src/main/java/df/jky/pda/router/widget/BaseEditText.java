/*
 * Base AppCompatEditText for scan input that adds only a keyboard-hiding helper; its three
 * constructors pass straight to the superclass.
 */
package df.jky.pda.router.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import df.jky.pda.router.util.InputMethodUtil;

/**
 * 扫码输入框的基类
 */
public class BaseEditText extends AppCompatEditText {

    public BaseEditText(Context context) {
        super(context);
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 收起软键盘
     */
    public void hideInput(View view) {
        // Passes the given view, not this edit text, to InputMethodUtil.
        InputMethodUtil.hideInput(view);
    }
}
