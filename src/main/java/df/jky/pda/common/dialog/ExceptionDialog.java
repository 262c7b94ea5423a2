/*
 * Centered message dialog for error text, with a title, a scrollable content area, and two buttons
 * whose labels and click listeners the caller sets. Neither the back key nor an outside tap closes
 * it. The caller's button listeners are therefore where dismissal has to be arranged.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.dialog.R;

public class ExceptionDialog extends BaseDialog {
    private TextView btnCancel;
    private TextView btnSubmit, tvTitle, tvContent;
    public ExceptionDialog(Activity activity) {
        super(activity);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_dialog_exception, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        btnCancel = (TextView) findViewById(R.id.tv_cancel);
        btnSubmit = (TextView) findViewById(R.id.tv_submit);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        // Lets error text that is longer than the view scroll vertically.
        tvContent.setMovementMethod(new ScrollingMovementMethod());
    }

    /**
     * 设置标题
     */
    @Override
    public void setTitle(CharSequence title) {
        // An empty or null title hides the title view. A later non-empty title sets the text but
        // does not make the view visible again.
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }else{
            tvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 设置取消文案
     */
    public void setBtnCancelText(CharSequence text) {
        btnCancel.setText(text);
    }

    /**
     * 设置提交文案
     */
    public void setBtnSubmitText(CharSequence text) {
        btnSubmit.setText(text);
    }

    /**
     * 设置内容
     */
    public void setContent(CharSequence errorText) {
        tvContent.setText(errorText);
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        // The submit button is wired as the close action, and the cancel button below as the copy
        // action.
        btnSubmit.setOnClickListener(listener);
    }
    public void setCopyClickListener(View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }
    /**
     * 设置提交文案
     */
    public void setBtnSubmitText(String text) {
        // The String overloads behave the same as the CharSequence ones; they only decide which
        // method a String argument binds to.
        btnSubmit.setText(text);
    }

    /**
     * 设置取消文案
     */
    public void setBtnCancelText(String text) {
        btnCancel.setText(text);
    }
}
