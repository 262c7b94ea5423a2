/*
 * Task-detail counting screen that reuses the order-based inventory layout and the HaveListView
 * contract, paired with a TaskDetailPresenter over a HaveListModel. init looks up the same views
 * as HaveListInventoryActivity except the goods-amount text, sets the sv_inventory_task title and
 * builds the scan hint the same way. The getters return the fields that init assigned, or null
 * before init has run.
 */
package com.ixvivel.simplifiedversion.activity.inventory;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.model.inventory.HaveListModel;
import com.ixvivel.simplifiedversion.presenter.inventory.TaskDetailPresenter;
import com.ixvivel.simplifiedversion.view.inventory.HaveListView;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CustomViewPager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

public class TaskDetailActivity extends BaseActivity implements HaveListView {

    private ScanEditText scanEditText;
    private CheckBox mCheckBoxOkNg;
    private CustomViewPager viewPager;
    private TextView tvOnLocation;
    private TextView tvResetPosition;
    /**
     * There is no tvGoodsAmount field here, although HaveListInventoryActivity looks up
     * tv_goods_amount in the same layout.
     */
    private TextView tvNextPosition;
    private ProductProgressBar pbProgress;
    private AppCompatButton btnSubmit;
    private LinearLayout layoutProgress;
    private LinearLayout layoutOwner;
    private TextView tvOwnerName;

    @Override
    public int renderUi() {
        // Shared with HaveListInventoryActivity, so the ids looked up in init must stay in that
        // layout.
        return R.layout.sv_activity_have_list_inventory;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.sv_inventory_task));
        scanEditText = findViewById(R.id.edt_goods_barcode);
        viewPager = findViewById(R.id.viewpager);
        tvOnLocation = findViewById(R.id.tv_on_location);
        tvResetPosition = findViewById(R.id.tv_reset_position);
        tvNextPosition = findViewById(R.id.tv_next_position);
        pbProgress = findViewById(R.id.pb_progress);
        btnSubmit = findViewById(R.id.btn_submit);
        layoutProgress = findViewById(R.id.layout_progress);
        layoutOwner = findViewById(R.id.layout_owner);
        tvOwnerName = findViewById(R.id.tv_owner_name);
        mCheckBoxOkNg = findViewById(R.id.dis_qc_okNG);
        // The check chooses the leading hint string. Box text, a slash and the common_g_name
        // string follow in both branches.
        if (PdaTypeUtil.isWdgjNormal()) {
            scanEditText.setHint(
                    Util.getString(R.string.sv_order_for_goods_hint) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string
                            .common_g_name));
        } else {
            scanEditText.setHint(
                    Util.getString(R.string.sv_order_inventory_hint) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string
                            .common_g_name));
        }
    }

    @Override
    public TaskDetailPresenter getPresenter() {
        // Builds a new presenter and a new HaveListModel on every call.
        return new TaskDetailPresenter(new HaveListModel());
    }

    @Override
    public ScanEditText getScanEditText() {
        return scanEditText;
    }

    @Override
    public CustomViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public TextView getTvOnLocation() {
        return tvOnLocation;
    }

    @Override
    public TextView getTvResetPosition() {
        return tvResetPosition;
    }

    @Override
    public TextView getTvNextPosition() {
        return tvNextPosition;
    }

    @Override
    public ProductProgressBar getProgressBar() {
        return pbProgress;
    }

    @Override
    public AppCompatButton getBtnSubmit() {
        return btnSubmit;
    }

    @Override
    public LinearLayout getLayoutProgress() {
        return layoutProgress;
    }

    @Override
    public LinearLayout getLayoutOwner() {
        return layoutOwner;
    }

    @Override
    public TextView getTvOwnerName() {
        return tvOwnerName;
    }

    @Override
    public CheckBox getCheckBoxOkNg() {
        return mCheckBoxOkNg;
    }

    /**
     * Returns null because this screen never looks up tv_goods_amount, so any HaveListView caller
     * of getTvGoodsAmount gets null from this screen.
     */
    @Override
    public TextView getTvGoodsAmount() {
        return null;
    }
}
