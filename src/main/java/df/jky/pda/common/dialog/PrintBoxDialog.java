/*
 * Offers two print options, mark and bill, as checkboxes. On submit the dialog closes and passes
 * both checked states to the OnSubmitListener; cancel only closes it. The listener is given at
 * construction, and the views are wired in onCreate.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.dialog.R;

public class PrintBoxDialog extends BaseDialog {

    private final OnSubmitListener mSubmitListener;
    public PrintBoxDialog(final Activity activity, final OnSubmitListener listener) {
        super(activity);
        mSubmitListener = listener;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_print_box, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);

        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvSubmit = findViewById(R.id.tv_submit);
        final CheckBox checkBoxMark = findViewById(R.id.checkBoxMark);
        final CheckBox checkBoxBill = findViewById(R.id.checkBoxBill);

        tvCancel.setOnClickListener(v -> dismiss());
        tvSubmit.setOnClickListener(v -> {
            dismiss();
            // The listener is called even when both boxes are unchecked, so it decides what two
            // false flags mean.
            mSubmitListener.onSubmit(checkBoxMark.isChecked(),checkBoxBill.isChecked());
        });
    }

    public interface OnSubmitListener{
        void onSubmit(boolean checkedMark,boolean checkedBill);
    }
}
