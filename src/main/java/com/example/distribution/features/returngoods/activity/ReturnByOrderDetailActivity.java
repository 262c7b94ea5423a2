/*
 * Detail screen for returning one order, opened from the order list with the order passed as a
 * JSON string under RETURN_ORDER_INFO. It sets the scan hint and maps the view-binding widgets
 * onto the ReturnByOrderView getters. These cover the scan field, location labels, progress bar,
 * list and confirm button. ReturnByOrderDetailPresenter, created in getPresenter, works the screen
 * through those getters.
 */
package com.example.distribution.features.returngoods.activity;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityReturnByOrderDetailBinding;
import com.example.distribution.features.returngoods.presenter.ReturnByOrderDetailPresenter;
import com.example.distribution.features.returngoods.view.ReturnByOrderView;

import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * @FileName: ReturnByOrderDetailActivity
 * @Description: 按单退货详情
 */
public class ReturnByOrderDetailActivity extends BaseViewBindingActivity<DisActivityReturnByOrderDetailBinding> implements ReturnByOrderView {

    /**
     * Intent extra key; ReturnByOrderActivity stores the chosen order here as a JSON string, so
     * both screens must use this same constant.
     */
    public final static String RETURN_ORDER_INFO = "RETURN_ORDER_INFO";

    @Override
    public void init() {
        // The hint is the goods barcode/serial text with whatever BoxUtil.getBoxStr returns
        // appended directly, with no separator added here.
        viewBinding.titleContent.edtGoodsBarcode.setHint(Util.getString(R.string.dis_scan_goods_barcode_sn) + BoxUtil.getBoxStr());
    }

    @Override
    public ReturnByOrderDetailPresenter getPresenter() {
        // A new presenter instance is built on every call.
        return new ReturnByOrderDetailPresenter();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return viewBinding.recyclerview;
    }

    @Override
    public ScanEditText getScanEditText() {
        return viewBinding.titleContent.edtGoodsBarcode;
    }

    @Override
    public TextView getTvOnLocation() {
        return viewBinding.tvOnLocation;
    }

    @Override
    public TextView getTvResetPosition() {
        return viewBinding.tvResetPosition;
    }

    @Override
    public TextView getTvNextPosition() {
        return viewBinding.tvNextPosition;
    }

    @Override
    public ProductProgressBar getPbProgress() {
        return viewBinding.pbProgress;
    }

    @Override
    public AppCompatButton getBtnConfirm() {
        return viewBinding.btConfirm;
    }

}
