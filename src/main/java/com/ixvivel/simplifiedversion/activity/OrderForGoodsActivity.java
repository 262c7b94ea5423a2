/*
 * Hosts the order-for-goods screen. It inflates sv_activity_order_for_goods through the base
 * data-binding activity, sets itself as the binding's activity variable and hands out the widgets
 * that OrderForGoodsView asks for. Every getter returns a view from the binding except the scan
 * field, which init looks up by id. getPresenter wires an OrderForGoodsPresenter to a new
 * OrderForGoodsModel.
 */
package com.ixvivel.simplifiedversion.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivel.simplifiedversion.activity.databinding.SvActivityOrderForGoodsBinding;
import com.ixvivel.simplifiedversion.model.OrderForGoodsModel;
import com.ixvivel.simplifiedversion.presenter.OrderForGoodsPresenter;
import com.ixvivel.simplifiedversion.view.OrderForGoodsView;

import df.jky.pda.router.base.BaseDataBindingActivity;
import df.jky.pda.router.widget.ScanEditText;

/**
 * This route path lets the router open the screen by a string instead of by a class reference.
 */
@Route(path = "/sv/order_for_goods")
public class OrderForGoodsActivity extends BaseDataBindingActivity<SvActivityOrderForGoodsBinding> implements OrderForGoodsView {

    /**
     * Stays null until init runs, so getScanEditText returns null if it is called earlier.
     */
    ScanEditText scanEditText;

    @Override
    public int renderUi() {
        return R.layout.sv_activity_order_for_goods;
    }

    @Override
    public void init() {
        setTitleText(getString(R.string.sv_order_for_goods_title));
        mBinding.setActivity(this);
        // The scan field is found by id rather than through the binding, so it depends on
        // edt_goods_barcode being in the inflated layout. If the id is missing, the field is left
        // null.
        scanEditText=findViewById(R.id.edt_goods_barcode);
    }


    @Override
    public OrderForGoodsPresenter getPresenter() {
        // Each call builds a new presenter with its own model, so presenters from separate calls
        // share no model.
        return new OrderForGoodsPresenter(new OrderForGoodsModel());
    }

    @Override
    public ScanEditText getScanEditText() {
        return scanEditText;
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
        // This view is reached through the binding of an included layout, mainBarcodeLayout, not
        // through a direct field.
        return mBinding.mainBarcodeLayout.mainBarcode;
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
    public LinearLayout getLayout(){

        return mBinding.layout_2;

    }

    @Override
    public RecyclerView getRecyclerView(){

        return mBinding.recyclerView;

    }

    @Override
    public TextView getAssistUnitView(){

        return mBinding.assistUnit;

    }
    @Override
    public TextView getGoodsNo(){

        return mBinding.tvGoodsNo;

    }
}
