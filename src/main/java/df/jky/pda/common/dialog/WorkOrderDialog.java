/*
 * Shows a centered, wrap-content dialog that displays a WorkOrderBean's question detail, context
 * id and interface URL, each after a localized label. The cancel text only dismisses the dialog.
 * The submit text first hands the dialog to the caller's OnSubmitClickListener and then dismisses
 * it.
 */
package df.jky.pda.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import df.jky.pda.common.bean.WorkOrderBean;
import df.jky.pda.dialog.R;

/**
 * 工单Dialog
 */
public class WorkOrderDialog extends Dialog {

    private final WorkOrderBean workOrderBean;
    /**
     * Caller-supplied submit callback. It is used without a null check, so it must not be null.
     */
    private final OnSubmitClickListener mOnClickListener;

    public WorkOrderDialog(Context context, WorkOrderBean bean, OnSubmitClickListener onClickListener) {
        super(context, R.style.base_FullScreenDialog);
        this.workOrderBean = bean;
        this.mOnClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_work_order);

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
        }

        TextView tvContent = findViewById(R.id.tvContent);
        TextView tvErrorCode = findViewById(R.id.tvErrorCode);
        TextView tvInterfaceUrl = findViewById(R.id.tvInterfaceUrl);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvSubmit = findViewById(R.id.tv_submit);

        tvContent.setText(getContext().getString(R.string.util_toast_prefix) + "：" + workOrderBean.getQuestionDetail());
        // Newlines are stripped from the context-id label so that the label and the id stay on one
        // line.
        tvErrorCode.setText(getContext().getString(R.string.util_context_id).replace("\n", "") + workOrderBean.getContextId());
        tvInterfaceUrl.setText(getContext().getString(R.string.dialog_url_path) + "：" + workOrderBean.getInterfaceUrl());

        tvCancel.setOnClickListener(v -> {
            dismiss();
        });

        tvSubmit.setOnClickListener(v -> {
            // The listener runs before dismiss, so it receives this dialog while it is still
            // showing and can still read it or act on it.
            mOnClickListener.onSubmit(this);
            dismiss();
        });

    }

    public interface OnSubmitClickListener {
        void onSubmit(Dialog dialog);
    }
}
