/*
 * A modal dialog that lets the user pick one print service device from a supplied list and hands
 * the pick back through a listener. Tapping the name field opens a popup over the list, and the
 * chosen entry is kept and its sn shown. Submit refuses with a fail sound and toast until
 * something is chosen; otherwise it passes the dialog and the choice to onSubmit without
 * dismissing. Cancel dismisses first, then calls onCancel.
 */
package df.jky.pda.common.printManager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import df.jky.pda.common.R;
import df.jky.pda.common.printManager.bean.DevicesBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

public class ChoosePdaPrintServiceDialog extends Dialog {
    private final OnChooseSubmitListener mSubmitListener;
    /**
     * Stays null until a popup selection is made, which is what the submit check relies on.
     */
    private       DevicesBean            mChooseData;
    private       TextView               mTextView;
    private final List<DevicesBean>      mList;

    public ChoosePdaPrintServiceDialog(Context context, List<DevicesBean> mPrintService, OnChooseSubmitListener listener) {
        super(context, R.style.Theme_setCountDialog);
        this.mList           = mPrintService;
        this.mSubmitListener = listener;
        // Back presses and outside touches cannot close it, so only the two buttons end the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_choose_pda_print_service);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvSubmit = findViewById(R.id.tv_submit);
        mTextView = findViewById(R.id.positionName);

        mTextView.setOnClickListener(v -> DialogUtil.popupNew(mList, v, position -> {
            // The popup reports an index into mList, so the list must not change while the dialog
            // is shown.
            this.mChooseData = mList.get(position);
            mTextView.setText(mChooseData.getSn());
        }));

        tvCancel.setOnClickListener(v -> {
            dismiss();
            mSubmitListener.onCancel();
        });

        tvSubmit.setOnClickListener(v -> {
            if (mChooseData == null) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.common_validate_choose_remote_print_service);
                return;
            }
            // The dialog is handed over so the listener decides when to dismiss it, for example
            // after a request succeeds.
            mSubmitListener.onSubmit(this, mChooseData);
        });
    }

    public interface OnChooseSubmitListener {
        void onSubmit(Dialog dialog, DevicesBean item);

        void onCancel();
    }
}
