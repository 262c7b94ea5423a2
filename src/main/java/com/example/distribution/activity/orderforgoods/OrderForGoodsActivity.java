/*
 * Screen for ordering goods. It supplies its layout id and creates an OrderForGoodsPresenter.
 * Through the OrderForGoodsView getters it hands the presenter the widgets to read and fill:
 * location and reset texts, goods picture and details, batch and quantity fields, the submit
 * button and the list. All of these come from the generated data binding except the scan field,
 * which is looked up by id. The activity keeps no logic of its own beyond wiring these views.
 */
package com.example.distribution.activity.orderforgoods;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityOrderForGoodsBinding;
import com.example.distribution.presenter.orderforgoods.OrderForGoodsPresenter;
import com.example.distribution.view.OrderForGoodsView;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * 订货
 */
@Route(path = "/dis/order_for_goods")
public class OrderForGoodsActivity extends BaseDataBindingActivity<DisActivityOrderForGoodsBinding>
        implements OrderForGoodsView {

    /**
     * Set in init with findViewById rather than taken from mBinding, so it stays null until init
     * runs and getScanEditText returns null before that.
     */
    ScanEditText scanEditText;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_order_for_goods;
    }

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_order_for_goods));
        // Hands this activity to the layout's data-binding variable so that expressions in the
        // layout can refer to it.
        mBinding.setActivity(this);
        // The scan field is found by id after the binding is set up; it is the only widget here
        // not read from mBinding.
        scanEditText = findViewById(R.id.edt_goods_barcode);
    }

    @Override
    public OrderForGoodsPresenter getPresenter() {
        // Each call builds a new presenter instance rather than returning a stored one.
        return new OrderForGoodsPresenter();
    }

    @Override
    public ScanEditText getScanEditText() {
        return scanEditText;
    }

    @Override
    public TextView getTvOnLocation() {
        return mBinding.tvOnLocation;
    }

    @Override
    public TextView getTvResetPosition() {
        return mBinding.tvResetPosition;
    }

    @Override
    public ImageView getIvGoodsPic() {
        return mBinding.ivGoodsPic;
    }

    @Override
    public TextView getTvRule() {
        return mBinding.tvRule;
    }

    @Override
    public TextView getTvCompany() {
        return mBinding.tvCompany;
    }

    @Override
    public TextView getTvGoodsBarcode() {
        return mBinding.tvGoodsBarcode;
    }

    @Override
    public TextView getTvMainBarcode() {
        // The main barcode text sits inside an included layout, so it is reached through the
        // nested binding mainBarcodeLayout and not directly on mBinding.
        return mBinding.mainBarcodeLayout.mainBarcode;
    }

    @Override
    public TextView getTvBatch() {
        return mBinding.tvBatch;
    }

    @Override
    public TextView getTvGoodsName() {
        return mBinding.tvGoodsName;
    }

    @Override
    public TextView getTvOutOrderNum() {
        return mBinding.tvOutOrderNum;
    }

    @Override
    public TextView getTvAllNum() {
        return mBinding.tvAllNum;
    }

    @Override
    public TextView getTvOrderNum() {
        return mBinding.tvOrderNum;
    }

    @Override
    public AppCompatButton btnSubmit() {
        return mBinding.btnSubmit;
    }

    @Override
    public LinearLayout getLayout() {
        return mBinding.layout_2;
    }

    @Override
    public TextView getBtnChangeBatch() {
        return mBinding.btnChangeBatch;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mBinding.recyclerView;
    }

    @Override
    public TextView getAssistUnitView() {
        return mBinding.assistUnit;
    }

    @Override
    public LinearLayout getLayoutBatch() {
        return mBinding.layoutBatch;
    }

    @Override
    public TextView getTvGoodsNo() {
        return mBinding.tvGoodsNo;
    }
}
