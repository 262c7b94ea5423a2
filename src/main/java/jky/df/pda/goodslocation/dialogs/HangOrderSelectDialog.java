/*
 * Centered dialog that lists suspended orders so the user can pick one, either by tapping a row or
 * by scanning. setData fills the list, updates the count text and shows the dialog. The chosen row
 * is marked through each bean's checking flag, which the row binding turns into a check icon and
 * an orange background. A successful scan marks the match and clicks submit itself, so the
 * caller's submit handler must find the checked bean through getGoodsAdapter. An order barcode can
 * be parked on the submit button through setTag.
 */
package jky.df.pda.goodslocation.dialogs;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.PendingOrderBean;

/**
 * 挂起选择对话框
 */
public class HangOrderSelectDialog extends BaseDialog {

    private TextView btnSubmit;
    private ScanEditText edtGoodsBarcode;
    private TextView tvTakeOrders;
    private RecyclerView recyclerview;
    private BaseQuickAdapter<PendingOrderBean, BaseViewHolder> simpleAdapter;

    public HangOrderSelectDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.location_dialog_hang_order_list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);

        TextView btnCancel = findViewById(R.id.tv_cancel);
        btnSubmit = findViewById(R.id.tv_submit);
        recyclerview = findViewById(R.id.recyclerview);
        edtGoodsBarcode = findViewById(R.id.edt_goods_barcode);
        tvTakeOrders = findViewById(R.id.tv_take_orders);

        edtGoodsBarcode.setHint(HintUtil.hint(Hint.SENDER, Hint.LOGISTIC, Hint.ASSOCIATED));
        // Cancel also empties the scan field, so leftover text does not appear the next time the
        // dialog is shown.
        btnCancel.setOnClickListener(v -> {
            edtGoodsBarcode.setText("");
            dismiss();
        });

        initAdapter();
    }

    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<PendingOrderBean, BaseViewHolder>(R.layout.location_item_hang_order) {
            @Override
            protected void convert(BaseViewHolder helper, PendingOrderBean item) {
                helper.setText(R.id.tv_post_order_no, item.getOrderNo());
                helper.setText(R.id.tv_logstic_no, TextUtils.isEmpty(item.getLogisticNo()) ? "" : item.getLogisticNo());
                helper.setText(R.id.tv_pending_time, TimeUtil.stampToDateHour(NumberUtil.parseLong(item.getSuspendTime()))); //处理timestamp形式
                helper.setText(R.id.tv_pending_user, item.getSuspender());
                helper.setText(R.id.tv_product_summary, !TextUtils.isEmpty(item.getGoodsList()) ? item.getGoodsList() : "");
                helper.setVisible(R.id.img_checked, item.isChecking());
                if (item.isChecking()) {
                    helper.setBackgroundRes(R.id.rl_content, R.drawable.common_bg_orange_circle);
                } else {
                    helper.setBackgroundRes(R.id.rl_content, R.drawable.common_bg_wave_item);
                }
            }
        };

        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerview.addItemDecoration(ItemDecorationUtil.spaceBottom());
        recyclerview.setAdapter(simpleAdapter);
        // Tapping keeps a single selection: every bean is cleared first, then only the tapped one
        // is checked. A full refresh then redraws both the old and the new highlight.
        simpleAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (PendingOrderBean pendingOrderBean : simpleAdapter.getData()) {
                pendingOrderBean.setChecking(false);
            }
            simpleAdapter.getData().get(position).setChecking(true);
            simpleAdapter.notifyDataSetChanged();
        });

        // A scan matches a row when it equals the order number ignoring case, or when
        // StringUtil.containsIgnoreCase finds it among the logistic numbers split on commas. For a
        // row with logistic number "A1,B2", scanning "B2" is tested against both "A1" and "B2".
        // Every matching row is checked and every other row is cleared, so more than one row can
        // end up checked.
        edtGoodsBarcode.setOnScanListener(data -> {
            if (!TextUtils.isEmpty(data)) {
                boolean hasChecked = false;
                for (PendingOrderBean pendingOrderBean : simpleAdapter.getData()) {
                    if (data.equalsIgnoreCase(pendingOrderBean.getOrderNo())
                            || StringUtil.containsIgnoreCase(StringUtil.val(pendingOrderBean.getLogisticNo()).split(","), data)) {
                        hasChecked = true;
                        pendingOrderBean.setChecking(true);
                    } else {
                        pendingOrderBean.setChecking(false);
                    }
                }

                // With a match, the list is redrawn and submit is clicked for the user; with none,
                // a failure sound and a toast are given. The field is emptied either way, so the
                // next scan starts clean.
                if (hasChecked) {
                    simpleAdapter.notifyDataSetChanged();
                    btnSubmit.performClick();
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_scan_order_no_existed));
                }
                edtGoodsBarcode.setText("");
            }
            return false;
        });
    }

    public void setSubmitOnclicklistener(View.OnClickListener listener) {
        btnSubmit.setOnClickListener(listener);
    }

    public void setTag(String orderBarcode) {
        btnSubmit.setTag(orderBarcode);
    }

    /**
     * View.setTag with a key requires the key to be an application resource id; Android throws
     * IllegalArgumentException otherwise.
     */
    public void setTag(int key,String orderBarcode) {
        btnSubmit.setTag(key, orderBarcode);
    }

    /**
     * data must not be null, since its size feeds the count text. This method also shows the
     * dialog, so no separate show call is needed. The keyboard is hidden only after the window
     * exists.
     */
    public void setData(List<PendingOrderBean> data) {
        simpleAdapter.getData().clear();
        simpleAdapter.setNewData(data);
        tvTakeOrders.setText(String.format(Util.getString(R.string.location_take_orders), data.size()));
        this.show();

        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    public BaseQuickAdapter<PendingOrderBean, BaseViewHolder> getGoodsAdapter() {
        return simpleAdapter;
    }

    public RecyclerView getRecyclerview() {
        return recyclerview;
    }
}
