/*
 * Provides the goods-weighing screen. It supplies the layout, and init binds a barcode scan field
 * and the owner-name views. GoodsWeightPresenter reaches these views through the GoodsWeightView
 * getters, and the right-hand menu button is routed to it. Every getter returns null until init
 * has run.
 */
package jky.df.pda.goodslocation.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.presenter.GoodsWeightPresenter;
import jky.df.pda.goodslocation.view.GoodsWeightView;

/**
 * 商品称重界面
 */

@Route(path = "/goods/goodsweight")
public class GoodsWeightActivity extends BaseActivity implements GoodsWeightView {
    private ScanEditText editText;
    private LinearLayout layoutOwner;
    private LinearLayout llOwnerName;
    private TextView tvOwnerName;

    @Override
    public int renderUi() {
        return R.layout.location_activity_check_goods;
    }

    @Override
    public void init() {
        editText = (ScanEditText) bindView(R.id.edt_goods_barcode);
        setTitleVisible(View.VISIBLE);
        // The layout is named for goods checking, so the hint and title set here are what give the
        // screen its weighing text.
        editText.setHint(Util.getString(R.string.location_scan_goods_barcode));

        setTitleText(Util.getString(R.string.location_goods_weight_title));
        layoutOwner = (LinearLayout) bindView(R.id.layout_owner);
        tvOwnerName = (TextView) bindView(R.id.tv_owner_name);
        llOwnerName = (LinearLayout) bindView(R.id.ll_owner_name);
        // The lambda casts the inherited presenter to GoodsWeightPresenter only when the button is
        // clicked, so a presenter of another type would throw ClassCastException at that moment;
        // the clicked view is passed on to showWeightTypePopView.
        addRightButton(R.mipmap.common_ic_menu,view -> ((GoodsWeightPresenter) presenter).showWeightTypePopView(view));
    }

    @Override
    public GoodsWeightPresenter getPresenter() {
        return new GoodsWeightPresenter();
    }

    @Override
    public ScanEditText getScanEdit() {
        return editText;
    }

    @Override
    public LinearLayout getLayoutOwner() {
        return layoutOwner;
    }

    @Override
    public LinearLayout getLlOwnerName() {
        return llOwnerName;
    }

    @Override
    public TextView getTvOwnerName() {
        return tvOwnerName;
    }
}
