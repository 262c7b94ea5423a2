/*
 * Shows the replenishment positions in a vertical list, each row with its name, formatted stock
 * and a checkbox. Checking a box flips the checked flag on the row's bean itself, so the caller
 * reads the choices back from the beans, for example through getGoodsAdapter, when its submit
 * handler runs. Cancel dismisses the dialog, while the submit handler comes from the caller.
 * setData and setSubmitOnclicklistener use the adapter and views built in onCreate, so they need
 * it to have run first.
 */
package com.example.distribution.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.repairgoods.ReplenishmentGoodsAndPositions;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.util.CountUtil;

import java.util.List;

/**
 * 补货列表弹窗
 * <p>
 */
public class PositionsSelectDialog extends BaseDialog {
    private TextView btnSubmit;
    private RecyclerView recyclerview;
    private BaseQuickAdapter<ReplenishmentGoodsAndPositions.PositionsListBean, BaseViewHolder> simpleAdapter;

    public PositionsSelectDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_replenishment_positions, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        btnSubmit = (TextView) findViewById(R.id.tv_submit);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        tvCancel.setOnClickListener(v -> dismiss());


        initAdapter();
    }

    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<ReplenishmentGoodsAndPositions.PositionsListBean, BaseViewHolder>(R.layout.dis_dialog_item_replenishment_position) {
            @Override
            protected void convert(final BaseViewHolder helper, final ReplenishmentGoodsAndPositions.PositionsListBean item) {
                // A missing name is shown as an empty string rather than left from a recycled row.
                helper.setText(R.id.tv_position, TextUtils.isEmpty(item.getPositionsName()) ? "" : item.getPositionsName());
                // Stock is formatted through CountUtil only when present; otherwise the field is
                // cleared.
                helper.setText(R.id.tv_stock, !TextUtils.isEmpty(item.getStock()) ? CountUtil.countToStr(item.getStock()) : "");
                CheckBox cb = helper.getView(R.id.cb_position_selected);
                // Rows are recycled, so the box is reset from the bean on every bind; the click
                // listener then keeps the bean in step with the box.
                cb.setChecked(item.isChecked());
                cb.setOnClickListener(v -> item.setChecked(!item.isChecked()));
            }
        };
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerview.setAdapter(simpleAdapter);
        // Only a click on iv_goods_image is handled, opening the image whose address is read from
        // that view's router_image_tag tag.
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // 根据不同的ItemChildView,做对应的逻辑处理
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getContext(), (String) view.getTag(R.id.router_image_tag));
            }
        });
    }

    public void setSubmitOnclicklistener(View.OnClickListener onclicklistener) {
        btnSubmit.setOnClickListener(onclicklistener);
    }

    /**
     * Old rows are cleared before a different list is shown.
     */
    public void setData(List<ReplenishmentGoodsAndPositions.PositionsListBean> list) {
        // Compared by reference: passing the list already shown skips the clear, which would
        // otherwise empty the very list being set.
        if (simpleAdapter.getData() != list) {
            simpleAdapter.getData().clear();
        }
        simpleAdapter.setNewData(list);
    }

    public BaseQuickAdapter<ReplenishmentGoodsAndPositions.PositionsListBean, BaseViewHolder> getGoodsAdapter() {
        return simpleAdapter;
    }
}
