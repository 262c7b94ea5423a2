/*
 * Shows a message box with a title, scrollable content and submit and cancel buttons whose text
 * and click listeners come from the caller. The buttons do only what those listeners do; the
 * dialog itself adds no dismiss. The views are looked up in onCreate, so every setter needs
 * onCreate to have run first.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.dialog.R;

/**
 * 对话框
 */
public class MessageDialog extends BaseDialog {

    private TextView btnCancel;
    private TextView tvContent;
    private TextView btnSubmit;
    private TextView tvTitle;

    public MessageDialog(Activity activity) {
        super(activity);
        // Neither the back press nor a tap outside closes the dialog, so the user must use a
        // button.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_dialog_message, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        btnCancel = findViewById(R.id.tv_cancel);
        btnSubmit = findViewById(R.id.tv_submit);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        // Lets content taller than the text view scroll inside it.
        tvContent.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("");
        }
    }

    public void setMessage(CharSequence message) {
        if (!TextUtils.isEmpty(message)) {
            // Undoes the 1-pixel height set by the empty branch, because setHeight fixes both the
            // minimum and maximum height. Without this, a message set after an empty one would
            // stay collapsed.
            tvContent.setMinHeight(0);
            tvContent.setMaxHeight(Integer.MAX_VALUE);
            tvContent.setText(message);
        } else {
            tvContent.setText("");
            // Collapses the content area to 1 pixel so an empty message takes almost no space.
            tvContent.setHeight(1);
        }
    }

    public void setSubmitText(CharSequence text) {
        btnSubmit.setText(text);
    }

    public void setCancelText(CharSequence text) {
        btnCancel.setText(text);
    }

    public void setSubmitClickListener(View.OnClickListener listener) {
        btnSubmit.setOnClickListener(listener);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }

}
