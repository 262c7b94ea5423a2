/*
 * Second-sorting screen routed at "/dis/twoSorting" and built on the generated view binding of its
 * layout. It only sets the title and hands each widget to TwoPickingPresenter through the
 * TwoPickingView getters. This class holds no sorting logic of its own. The scan field comes from
 * the title content binding nested in the layout.
 */
package com.example.distribution.features.secondarysorting.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityTwoTimesSortingBinding;
import com.example.distribution.features.secondarysorting.presenter.TwoPickingPresenter;
import com.example.distribution.view.TwoPickingView;

import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * 二次分拣
 */
@Route(path = "/dis/twoSorting")
public class TwoTimesSortingActivity extends BaseViewBindingActivity<DisActivityTwoTimesSortingBinding> implements TwoPickingView {

    @Override
    public void init() {
        // Widgets come from viewBinding, so unlike the other activities no findViewById calls are
        // needed here.
        setTitleText(R.string.dis_two_sorting);
    }

    @Override
    public TwoPickingPresenter getPresenter() {
        // A new TwoPickingPresenter is created on each call.
        return new TwoPickingPresenter();
    }

    @Override
    public ScanEditText getEtgoodsCode() {
        // The scan input lives inside the nested title content binding, so it is reached through
        // titleContent.
        return viewBinding.titleContent.edtGoodsBarcode;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return viewBinding.recycleview;
    }

    @Override
    public TextView getTvWavecode() {
        return viewBinding.tvWaveCode;
    }

    @Override
    public TextView getTvSendSumber() {
        // Returns the tvSendNumber view of the binding.
        return viewBinding.tvSendNumber;
    }

    @Override
    public TextView getTvScanBarcode() {
        return viewBinding.tvScanBarcode;
    }

    @Override
    public TextView getTvPickTotal() {
        return viewBinding.tvPickTotal;
    }

    @Override
    public LinearLayout getLayoutWindow() {
        return viewBinding.layoutWindow;
    }

    @Override
    public LinearLayout getLayoutLocaionNum() {
        // Returns the layoutLocationNum container of the binding.
        return viewBinding.layoutLocationNum;
    }

    @Override
    public TextView getTvReset() {
        return viewBinding.tvReset;
    }

    @Override
    public LinearLayout getlayoutbottom() {
        return viewBinding.layoutBottom;
    }

    @Override
    public ProductProgressBar getProgressPicking() {
        // The pbProgress bar serves as the picking progress indicator.
        return viewBinding.pbProgress;
    }

    @Override
    public TextView getTvSortingDetails() {
        // Exposes the sorting-details text so the presenter can attach its own behavior.
        return viewBinding.tvSortingDetails;
    }


    @Override
    public LinearLayout getLayoutGoodsProgress() {
        return viewBinding.layoutGoodsProgress;
    }


    @Override
    public TextView getTvGoodsProgress() {
        return viewBinding.tvGoodsProgress;
    }


}
