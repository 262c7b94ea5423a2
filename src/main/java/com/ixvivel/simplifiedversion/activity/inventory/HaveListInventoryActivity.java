/*
 * Order-based inventory counting screen. It supplies the sv_activity_have_list_inventory layout,
 * looks up its views in init and exposes each one through the HaveListView getters. This lets the
 * HaveListInventoryPresenter built in getPresenter reach the widgets. Apart from choosing the scan
 * hint, the activity only stores and returns views. The fields are assigned only in init, so every
 * getter returns null until init has run.
 */
package com.ixvivel.simplifiedversion.activity.inventory;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.model.inventory.HaveListModel;
import com.ixvivel.simplifiedversion.presenter.inventory.HaveListInventoryPresenter;
import com.ixvivel.simplifiedversion.view.inventory.HaveListView;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CustomViewPager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

public class HaveListInventoryActivity extends BaseActivity implements HaveListView {

    private ScanEditText scanEditText;
    private CheckBox mCheckBoxOkNg;
    private CustomViewPager viewPager;
    private TextView tvOnLocation;
    private TextView tvResetPosition;
    /**
     * Two views declared together; tvGoodsAmount is looked up in init through bindView, not
     * findViewById.
     */
    private TextView tvNextPosition, tvGoodsAmount;
    private ProductProgressBar pbProgress;
    private AppCompatButton btnSubmit;
    private LinearLayout layoutProgress;
    private LinearLayout layoutOwner;
    private TextView tvOwnerName;

    @Override
    public int renderUi() {
        // TaskDetailActivity uses the same layout, so any id looked up in either init must stay in
        // this shared file.
        return R.layout.sv_activity_have_list_inventory;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.sv_order_inventory_title));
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
        // Uses the base class's bindView helper, unlike the other lookups here.
        tvGoodsAmount = bindView(R.id.tv_goods_amount);

        // The check decides only which of two hint strings comes first. Both branches then append
        // BoxUtil.getBoxStr(), a slash and the common_g_name string, giving lead text, box text,
        // "/", name text.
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
    public HaveListInventoryPresenter getPresenter() {
        // Builds a new presenter with a new HaveListModel on every call, so separate calls share
        // no presenter or model.
        return new HaveListInventoryPresenter(new HaveListModel());
    }

    /**
     * The getters below only return fields set in init; they create and look up nothing.
     */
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

    @Override
    public TextView getTvGoodsAmount() {
        return tvGoodsAmount;
    }
}
