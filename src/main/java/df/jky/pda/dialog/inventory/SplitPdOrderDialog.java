/*
 * Shows a modal prompt that an existing inventory count order's goods details exceed a limit, and
 * offers three actions: split, copy the order number, or close. The constructor stores its
 * arguments and then calls initView, which looks up views right after super(activity), so the
 * layout set in onCreate must already be in place by then. Back presses and outside touches are
 * disabled, so one of the three buttons is the only way to leave. Every button dismisses the
 * dialog once its action is done.
 */
package df.jky.pda.dialog.inventory;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.dialog.R;
import df.jky.pda.router.util.ClipboardUtil;

/**
 * 拆分既有盘单商品明细超过最大限制的盘单提示框类
 */
public class SplitPdOrderDialog extends BaseDialog implements View.OnClickListener {

    private final String mPdOrderNo;
    private final int mGoodsDetailLimit;
    private final View.OnClickListener mOnSplitClickListener;
    private TextView tvSplit;
    private TextView tvCopy;
    private TextView tvClose;

    public SplitPdOrderDialog(Activity activity, String pdOrderNo, int goodsDetailLimit, View.OnClickListener splitClickListener) {
        super(activity);
        mPdOrderNo = pdOrderNo;
        mGoodsDetailLimit = goodsDetailLimit;
        mOnSplitClickListener = splitClickListener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_split_pd_order, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
    }

    private void initView() {
        TextView tvTip = findViewById(R.id.tvTip);
        tvSplit = findViewById(R.id.tvSplit);
        tvCopy = findViewById(R.id.tvCopy);
        tvClose = findViewById(R.id.tvClose);

        // The format gets the order number through StringUtil.val and the limit already turned
        // into a string, so both of its placeholders must accept strings.
        tvTip.setText(String.format(getContext().getString(R.string.dialog_split_pd_tip_format), StringUtil.val(mPdOrderNo), "" + mGoodsDetailLimit));

        tvSplit.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        tvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tvSplit) {
            if (mOnSplitClickListener != null) {
                mOnSplitClickListener.onClick(v);
            }
            // The split callback is optional and runs before dismiss, and the dialog closes even
            // when no callback is set.
            dismiss();
        } else if (v == tvCopy) {
            // Copies the raw order number, not the StringUtil.val form shown in the tip.
            ClipboardUtil.copyText(getContext(), mPdOrderNo);
            ToastUtil.toastSuccess(getContext().getString(R.string.dialog_copy_success));
            dismiss();
        } else if (v == tvClose) {
            dismiss();
        }
    }

}
