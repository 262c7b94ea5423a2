/*
 * Inventory counting screen without an order, routed at /sv/noListInventory. init binds the scan
 * field, the memo input and its clear icon, the goods list, progress bar, submit button, QC
 * checkbox, count text, reset text and a change-type row. The NoListView getters expose these to a
 * NoListInventoryPresenter. Unlike the order-based screen, it has a memo field and a change-type
 * row but no pager or location texts. Every field stays null until init runs.
 */
package com.ixvivel.simplifiedversion.activity.inventory;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.presenter.inventory.NoListInventoryPresenter;
import com.ixvivel.simplifiedversion.view.inventory.NoListView;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

@Route(path = "/sv/noListInventory")
public class NoListInventoryActivity extends BaseActivity implements NoListView {

    private ScanEditText scanEditText;
    private EditText memoEt;
    private RecyclerView recyclerView;
    private ProductProgressBar pbProgress;
    private AppCompatButton btnSubmit;
    private CheckBox mCheckBoxOkNg;
    private LinearLayout layoutProgress;
    private TextView tvGoodsAmount;
    private TextView tvReset;
    private ImageView memoClear;

    /**
     * Three views that make up the change-type row: the container, its text and its icon. All
     * three are bound with bindView.
     */
    private LinearLayout layoutChangeType;
    private TextView changeTypeTv;
    private ImageView changeTypeSelectIv;

    @Override
    public int renderUi() {
        return R.layout.sv_activity_no_order_inventory;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.sv_no_order_inventory_title));
        scanEditText = findViewById(R.id.edt_goods_barcode);
        memoEt = findViewById(R.id.memoEt);
        memoClear = findViewById(R.id.memoClear);
        recyclerView = findViewById(R.id.recyclerview);
        pbProgress = findViewById(R.id.pb_progress);
        btnSubmit = findViewById(R.id.btn_submit);
        layoutProgress = findViewById(R.id.layout_progress);
        mCheckBoxOkNg = findViewById(R.id.dis_qc_okNG);
        // The bindView results are cast here, while the remaining views use findViewById.
        tvGoodsAmount = (TextView) bindView(R.id.tv_goods_amount);
        tvReset = findViewById(R.id.tv_reset);
        layoutChangeType = (LinearLayout) bindView(R.id.layoutChangeType);
        changeTypeTv = (TextView) bindView(R.id.changeTypeTv);
        changeTypeSelectIv = (ImageView) bindView(R.id.changeTypeSelectIv);
        // Same hint choice as the order-based screen, but without the trailing slash and
        // common_g_name text, so the hint ends with the BoxUtil.getBoxStr() text.
        if (PdaTypeUtil.isWdgjNormal()) {
            scanEditText.setHint(Util.getString(R.string.sv_order_for_goods_hint) + BoxUtil.getBoxStr());
        } else {
            scanEditText.setHint(Util.getString(R.string.sv_order_inventory_hint) + BoxUtil.getBoxStr());
        }
    }

    @Override
    public CheckBox getCheckBoxOkNg() {
        return mCheckBoxOkNg;
    }

    @Override
    public TextView getTvGoodsAmount() {
        return tvGoodsAmount;
    }

    @Override
    public EditText getMemoEt() {
        return memoEt;
    }

    @Override
    public ImageView getMemoClear() {
        return memoClear;
    }

    @Override
    public TextView getTvReset() {
        return tvReset;
    }

    @Override
    public NoListInventoryPresenter getPresenter() {
        // A new presenter on each call, constructed without a model argument.
        return new NoListInventoryPresenter();
    }

    @Override
    public ScanEditText getScanEditText() {
        return scanEditText;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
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

    /**
     * Getter names differ from the field names: getTvChangeType returns changeTypeTv and
     * getChangeTypeIv returns changeTypeSelectIv.
     */
    @Override
    public LinearLayout getLayoutChangeType() {
        return layoutChangeType;
    }

    @Override
    public TextView getTvChangeType() {
        return changeTypeTv;
    }

    @Override
    public ImageView getChangeTypeIv() {
        return changeTypeSelectIv;
    }
}
