/*
 * AppCompatEditText subclass for typed input that adds no behavior. Its constructors pass straight
 * through, and it does not extend BaseEditText.
 */
package df.jky.pda.router.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 手工输入用的输入框(备注、数量等), 不作为扫码框
 */
public class InputEditText extends AppCompatEditText {

    public InputEditText(Context context) {
        super(context);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
