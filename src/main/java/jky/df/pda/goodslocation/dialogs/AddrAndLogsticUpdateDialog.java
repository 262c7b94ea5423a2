/*
 * Shows a centered confirmation dialog that compares an order's old and new delivery address and
 * logistics carrier. onCreate inflates the layout and caches the views, so the setters below work
 * only after it has run; until then every view field is null. The caller wires the submit and
 * cancel handlers and sets a title. It then passes an AddrAndLogsticBean whose flags decide which
 * of the two old/new pairs are filled in and which are hidden.
 */
package jky.df.pda.goodslocation.dialogs;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.dialog.R;
import df.jky.pda.router.util.ContextHolder;

import jky.df.pda.goodslocation.bean.AddrAndLogsticBean;

/**
 * 更换地址、物流对话框
 */
public class AddrAndLogsticUpdateDialog extends BaseDialog {

    private TextView btnSubmit;
    private TextView btnCancel;
    private TextView tvTitle, tvOldAddr, tvNewAddr, tvOldLogstic, tvNewLogstic;

    public AddrAndLogsticUpdateDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.location_addr_logstic_change_dialog, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);

        btnCancel = findViewById(R.id.tv_cancle);
        btnSubmit = findViewById(R.id.tv_submit);
        tvOldAddr = findViewById(R.id.tv_old_addr);
        tvNewAddr = findViewById(R.id.tv_new_addr);
        tvOldLogstic = findViewById(R.id.tv_old_logstic);
        tvNewLogstic = findViewById(R.id.tv_new_logstic);
        tvTitle = findViewById(R.id.tv_title);
    }

    public void setSubmitOnclicklistener(View.OnClickListener listener) {
        btnSubmit.setOnClickListener(listener);
    }

    public void setCancelOnclicklistener(View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Each pair is filled with a localized label followed by the value, using an empty string when
     * the old or current order info is null. A pair whose flag is false is set to GONE. Nothing
     * here sets a row back to VISIBLE, so a later call on the same dialog keeps any row an earlier
     * call hid. The address pair follows isAddressAndLogisticUpdate, not a separate address-only
     * flag.
     */
    public void setAddrOrLogsticUpdateData(AddrAndLogsticBean result) {
        AddrAndLogsticBean.OrderInfo oldOrderInfo = result.getOldOrderInfo();
        AddrAndLogsticBean.OrderInfo curOrderInfo = result.getCurOrderInfo();
        if (result.isAddressAndLogisticUpdate()) { //地址变更;
            tvOldAddr.setText(ContextHolder.getString(R.string.location_old_address) + StringUtil.val(oldOrderInfo == null ? "" : oldOrderInfo.getAddress()));
            tvNewAddr.setText(ContextHolder.getString(R.string.location_new_address) + StringUtil.val(curOrderInfo == null ? "" : curOrderInfo.getAddress()));
        } else {
            tvOldAddr.setVisibility(View.GONE);
            tvNewAddr.setVisibility(View.GONE);
        }

        if (result.isLogisticUpdate()) { //物流变更;
            tvOldLogstic.setText(ContextHolder.getString(R.string.location_old_logstic) + StringUtil.val(oldOrderInfo == null ? "" : oldOrderInfo.getLogisticName()));
            tvNewLogstic.setText(ContextHolder.getString(R.string.location_new_logstic) + StringUtil.val(curOrderInfo == null ? "" : curOrderInfo.getLogisticName()));
        } else {
            tvOldLogstic.setVisibility(View.GONE);
            tvNewLogstic.setVisibility(View.GONE);
        }
    }
}
