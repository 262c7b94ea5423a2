/*
 * Hosts the goods-check scan screen: init binds the barcode input and the popup container, then
 * adds a title-bar menu button whose click passes the clicked view to the presenter's showPopView.
 * The presenter reaches the widgets and the current search type through the CheckGoodsView
 * getters, and can change the type through setSearchType.
 */
package com.ixvivel.simplifiedversion.activity.checkgoodsallcation;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.presenter.checkgoodsallocation.CheckGoodsPresenter;
import com.ixvivel.simplifiedversion.view.checkgoodsallocation.CheckGoodsView;

import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * ARouter uses this path to find the activity when navigation is done by route.
 */
@Route(path = "/sv/check_goods")
public class CheckGoodsActivity extends BaseActivity implements CheckGoodsView {

    private ScanEditText editText;
    private LinearLayout layoutPopup;
    /**
     * Returned by getSearchType; it starts at 1 and keeps that value until setSearchType replaces
     * it.
     */
    private int type = 1;

    @Override
    public int renderUi() {
        return R.layout.sv_activity_check_goods;
    }

    @Override
    public void init() {
        editText = bindView(R.id.edt_goods_barcode);
        layoutPopup = bindView(R.id.layout_popup);
        setTitleVisible(View.VISIBLE);
        editText.setHint(R.string.sv_check_goods_hint);
        setTitleText(getString(R.string.sv_check_goods_title));
        // The cast relies on presenter holding the CheckGoodsPresenter that getPresenter creates.
        addRightButton(R.mipmap.common_ic_menu, view -> {
            ((CheckGoodsPresenter) presenter).showPopView(view);
        });
    }

    @Override
    public CheckGoodsPresenter getPresenter() {
        return new CheckGoodsPresenter();
    }

    @Override
    public ScanEditText getScanEdit() {
        return editText;
    }

    @Override
    public int getSearchType() {
        return type;
    }

    @Override
    public void setSearchType(int type) {
        this.type = type;
    }

    @Override
    public LinearLayout getLayoutPopup() {
        return layoutPopup;
    }

}
