/*
 * Shows a centred dialog with a title, a content text, two action views and a close icon that
 * dismisses it. It can be cancelled with back or by touching outside. onCreate looks up the views
 * that the setters write to, so the setters work only once it has run.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.dialog.R;

public class InventoryShortageExceptionDialog extends BaseDialog {

    private TextView btnCancel;
    private TextView btnSubmit;
    private TextView tvTitle;
    private TextView tvContent;

    public InventoryShortageExceptionDialog(Activity context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }


    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_inventory_shortage_exception, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        btnCancel = findViewById(R.id.tv_cancel);
        btnSubmit = findViewById(R.id.tv_submit);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        ImageView ivCancle = findViewById(R.id.iv_cancle);
        ivCancle.setOnClickListener(view -> dismiss());
    }

    @Override
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public void setContent(CharSequence content) {
        tvContent.setText(content);
    }

    /**
     * Attaches the listener to the tv_submit view.
     */
    public void setCloseClickListener(View.OnClickListener onClickListener) {
        btnSubmit.setOnClickListener(onClickListener);
    }
    /**
     * Attaches the listener to the tv_cancel view.
     */
    public void setCopyClickListener(View.OnClickListener onClickListener) {
        btnCancel.setOnClickListener(onClickListener);
    }

    /**
     * Hiding uses GONE, so the hidden title takes up no space in the layout.
     */
    public void setTitleShow(boolean isShow){
        tvTitle.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

}
