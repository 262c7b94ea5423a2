/*
 * Upgrade prompt with a message and a confirm button, plus a cancel button and divider shown only
 * when a negative listener is set. The setters can be called before or after show(): they store
 * values in fields that onCreate applies, and they also update the views directly once those
 * exist.
 */
package df.jky.pda.router.upgrade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import df.jky.pda.router.R;

/**
 * Describe:升级提示
 */
public class UpgradeDialog extends Dialog {

    private TextView sureBtn;
    private TextView cancelBtn;
    private TextView content;
    private View divider;
    private String message;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public UpgradeDialog(Context context) {
        super(context, R.style.router_translate_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.router_dialog_upgrade);

        sureBtn = findViewById(R.id.dialog_confirm_sure);
        cancelBtn = findViewById(R.id.dialog_confirm_cancle);
        content = findViewById(R.id.dialog_confirm_title);
        divider = findViewById(R.id.divider);

        // Cancel and divider start hidden, so a dialog with no negative listener shows only the
        // confirm button.
        cancelBtn.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);

        if (null != positiveListener) {
            sureBtn.setOnClickListener(positiveListener);
        }
        if (null != negativeListener) {
            cancelBtn.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            cancelBtn.setOnClickListener(negativeListener);
        }
        // A null or empty message leaves the text that the layout defines.
        if (!TextUtils.isEmpty(message)) {
            content.setText(message);
        }
    }

    public void setContent(String msg) {
        message = msg;
        if (null != content) {
            content.setText(msg);
        }
    }

    public void setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
        if (null != sureBtn) {
            sureBtn.setOnClickListener(listener);
        }
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeListener = listener;
        // Before onCreate the buttons are still null and the stored listener is applied there
        // instead; once the views exist, calling this even with null makes the cancel button and
        // divider visible.
        if (null != cancelBtn) {
            cancelBtn.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            cancelBtn.setOnClickListener(negativeListener);
        }
    }
}
