/*
 * Asks the user whether to set an order pending or to split it, with pending checked by default.
 * On submit it closes and reports TYPE_PENDING or TYPE_SPLITING_ORDER to the listener. setTitle
 * builds the title from an order number and uses a view found in onCreate, so it needs onCreate to
 * have run first.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.StringDef;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.dialog.R;

public class PendingOrSplittingDialog extends BaseDialog {

    public static final String TYPE_PENDING = "PENDING";
    public static final String TYPE_SPLITING_ORDER = "SPLITING_ORDER";
    private final OnSubmitClickListener listener;

    private TextView tvTitle;
    private RadioButton rbPending;
    private RadioButton rbSplitting;

    public interface OnSubmitClickListener {
        /**
         * The annotation limits the value to this class's two constants. It is a separate
         * annotation from the one with the same name in MarkOutOfStockDialog.
         */
        void onSubmit(@MarkOutType String type);
    }

    @StringDef({TYPE_PENDING, TYPE_SPLITING_ORDER})
    @interface MarkOutType {
    }

    public PendingOrSplittingDialog(final Activity activity, final OnSubmitClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_pending_or_splitting, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);

        tvTitle = findViewById(R.id.tv_title);
        rbPending = findViewById(R.id.rb_pending);
        rbSplitting = findViewById(R.id.rb_splitting);
        TextView btnCancel = findViewById(R.id.tv_cancel);
        TextView btnSubmit = findViewById(R.id.tv_submit);

        // Because pending is checked in advance, a submit without touching the options reports
        // TYPE_PENDING.
        rbPending.setChecked(true);

        btnCancel.setOnClickListener(v -> dismiss());
        btnSubmit.setOnClickListener(v -> {
            dismiss();
            if (rbPending.isChecked()) {
                listener.onSubmit(TYPE_PENDING);
            } else if (rbSplitting.isChecked()) {
                listener.onSubmit(TYPE_SPLITING_ORDER);
            }
        });
    }

    /**
     * This overloads Dialog.setTitle rather than overriding it: a String argument comes here,
     * while a CharSequence that is not a String goes to the base method. The order number passes
     * through StringUtil.val before it is formatted into dialog_confirm_to_deal.
     */
    public void setTitle(String orderNo) {
        tvTitle.setText(String.format(getContext().getString(R.string.dialog_confirm_to_deal), StringUtil.val(orderNo)));
    }

}
