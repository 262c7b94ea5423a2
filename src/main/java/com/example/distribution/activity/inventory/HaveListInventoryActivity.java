/*
 * Activity that only wires views for the HaveListInventoryPresenter that getPresenter creates.
 * init looks up the views of the layout given by renderUi into fields, sets the scan field's hint
 * and hides the submit button. The HaveListView getters then hand those same view references to
 * the presenter unchanged. Every field is null until init has run, so the getters return usable
 * views only after it.
 */
package com.example.distribution.activity.inventory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.example.distribution.activity.R;
import com.example.distribution.presenter.inventory.HaveListInventoryPresenter;
import com.example.distribution.view.HaveListView;

import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CustomViewPager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.widget.ScanEditText;

public class HaveListInventoryActivity extends BaseActivity implements HaveListView {

    private ScanEditText scanEditText;
    private CustomViewPager viewPager;
    private TextView tvOnLocation;
    private TextView tvResetPosition;
    private AppCompatButton btnNextPosition;
    private AppCompatButton btnSubmit;
    private ProductProgressBar pbProgress;
    private LinearLayout layoutProgress;
    private LinearLayout layoutOwner;
    private TextView tvOwnerName;
    private ImageView icMore;
    private TextView tvCount;

    private TextView tvGoodsAmount;

    @Override
    public int renderUi() {
        // Layout whose ids init looks up; findViewById finds these views only once this layout is
        // the content view.
        return R.layout.dis_activity_have_list_inventory;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_per_order));
        scanEditText = (ScanEditText) findViewById(R.id.edt_goods_barcode);
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        tvOnLocation = (TextView) findViewById(R.id.tv_on_location);
        tvResetPosition = (TextView) findViewById(R.id.tv_reset_position);
        btnNextPosition = (AppCompatButton) findViewById(R.id.btnNextPosition);
        pbProgress = (ProductProgressBar) findViewById(R.id.pb_progress);
        btnSubmit = (AppCompatButton) findViewById(R.id.btn_submit);
        layoutProgress = (LinearLayout) findViewById(R.id.layout_progress);
        layoutOwner = (LinearLayout) findViewById(R.id.layout_owner);
        tvOwnerName = (TextView) findViewById(R.id.tv_owner_name);
        icMore = (ImageView) findViewById(R.id.ic_more);
        tvCount = (TextView) findViewById(R.id.tv_count);
        // Unlike the lookups above, this one goes through bindView and is assigned without an
        // explicit cast.
        tvGoodsAmount = bindView(R.id.tv_goods_amount);
        // The hint joins three strings: the barcode/SN prompt, then BoxUtil.getBoxStr with no
        // separator before it, then a slash and the goods-description prompt. With parts A, B and
        // C, the hint reads AB/C.
        scanEditText.setHint(Util.getString(R.string.dis_scan_goods_barcode_sn) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.dis_description_of_goods));

        // Submit starts hidden, and nothing in this class shows it again, so any later visibility
        // change must come through getBtnSubmit.
        btnSubmit.setVisibility(View.GONE);
    }

    @Override
    public BasePresenter<HaveListView> getPresenter() {
        // Each call builds a new presenter, and this class keeps no reference to it.
        return new HaveListInventoryPresenter();
    }

    @Override
    public ScanEditText getScanEditText() {
        return scanEditText;
    }

    @Override
    public CustomViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Each getter returns its field as set in init, so each returns null before init has run.
     */
    @Override
    public TextView getTvOnLocation() {
        return tvOnLocation;
    }

    @Override
    public TextView getTvResetPosition() {
        return tvResetPosition;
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
    public AppCompatButton getBtnNextPosition() {
        return btnNextPosition;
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
    public ImageView getIcMore() {
        return icMore;
    }

    @Override
    public TextView getTvCount() {
        return tvCount;
    }

    @Override
    public TextView getTvGoodsAmount() {
        return tvGoodsAmount;
    }
}
