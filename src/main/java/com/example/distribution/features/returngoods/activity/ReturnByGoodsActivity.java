/*
 * Screen for returning goods by scanning a goods barcode or serial number, with a QC check box. It
 * only sets the scan hint and maps the view-binding widgets onto the ReturnByGoodsView getters.
 * The screen's behaviour belongs to the ReturnByGoodsPresenter created in getPresenter, which
 * reaches the widgets through these getters.
 */
package com.example.distribution.features.returngoods.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityReturnByGoodsBinding;
import com.example.distribution.features.returngoods.presenter.ReturnByGoodsPresenter;
import com.example.distribution.features.returngoods.view.ReturnByGoodsView;

import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * @FileName: ReturnByGoodsActivity
 * @Description:商品扫码退货界面加QC关联
 */

@Route(path = "/dis/return_goods_by_goods")
public class ReturnByGoodsActivity extends BaseViewBindingActivity<DisActivityReturnByGoodsBinding> implements ReturnByGoodsView {

    @Override
    public void init() {
        // Only the hint is set here; no scan listener is attached in this class.
        viewBinding.edtReturnGoods.setHint(R.string.dis_scan_goods_barcode_sn);
    }

    @Override
    public ReturnByGoodsPresenter getPresenter() {
        // Each call builds a new presenter instance, so calling it again does not return the same
        // presenter.
        return new ReturnByGoodsPresenter();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return viewBinding.recyclerview;
    }

    @Override
    public ScanEditText getEdtReturnGoods() {
        return viewBinding.edtReturnGoods;
    }

    @Override
    public LinearLayout getLayoutOwner() {
        return viewBinding.layoutOwner;
    }

    @Override
    public TextView getTvOwnerName() {
        return viewBinding.tvOwnerName;
    }

    @Override
    public TextView getTvReset() {
        return viewBinding.tvReset;
    }

    @Override
    public AppCompatButton getBtnConfirm() {
        return viewBinding.btConfirm;
    }

    @Override
    public CheckBox getDisQcOkNg() {
        // The layout id is disQcOkNG; this getter is the only way the view interface exposes that
        // check box.
        return viewBinding.disQcOkNG;
    }
}
