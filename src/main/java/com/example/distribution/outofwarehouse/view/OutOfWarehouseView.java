/*
 * Declares the accessors that an out-of-warehouse screen must supply, so the code driving it can
 * reach its widgets: the scan-type label and scan input, reset controls, the reason, owner,
 * supplier and current-stock rows, the goods list and the confirm button. It holds no state and
 * needs no call order, and each implementer returns its own views.
 */
package com.example.distribution.outofwarehouse.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

/**
 * Adds widget getters on top of whatever AppBaseView already requires.
 */
public interface OutOfWarehouseView extends AppBaseView {
    /**扫码类型*/
    TextView getOutTypeView();

    /**扫码输入*/
    ScanEditText getScanEditText();

    /**
     * 重置
     * */
    TextView getTvReset();

    /**
     * 仅重置商品
     * */
    TextView getTvResetByGoods();

    /**出库原因*/
    LinearLayout getOutReasonLayout();

    /**
     * 出库原因名称
     * */
    TextView getOutStoreReason();

    /**
     * 货主名称
     * */
    TextView getTvOwnerName();

    /**
     * 货主layout
     * */
    LinearLayout getLayoutOwner();

    /**
     * 商品表
     * */
    RecyclerView getRecyclerView();

    /**
     * 确认出库
     * */
    AppCompatButton getBtConfirm();

    /**
     * 供应商布局
     * */
    LinearLayout getSupplierLayout();

    /**
     * 供应商选择的布局
     * */
    View getChooseSupplier();

    /**
     * 输入的供应商
     * */
    EditText getTvSupplier();

    /**
     * 当前库存
     * */
    TextView getTvLocation();

    /**
     * 当前库存布局
     * */
    LinearLayout getLayoutLocation();

    /**
     * 展开或隐藏
     * */
    View getShowHideIv();
}
