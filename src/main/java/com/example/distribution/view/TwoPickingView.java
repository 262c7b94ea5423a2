/*
 * Declares, beyond AppBaseView, the widgets of a two-picking screen: a goods-code scan input, a
 * list, seven text views, a progress bar and four layouts.
 */
package com.example.distribution.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public  interface TwoPickingView extends AppBaseView {


    ScanEditText getEtgoodsCode();//商品编码

    RecyclerView getRecyclerView();//RecyclerView

    TextView getTvSortingDetails();//分拣明细

    TextView getTvWavecode();//波次编码

    TextView getTvSendSumber();//发货单数

    TextView getTvPickTotal();//拣货总量

    TextView getTvGoodsProgress();//商品进度

    TextView getTvReset();//重置

    TextView getTvScanBarcode();//扫描条码

    /**
     * The name starts with a lowercase l, so implementers must override it with that exact
     * spelling.
     */
    LinearLayout getlayoutbottom();//底部布局

    ProductProgressBar getProgressPicking();
    /**
     * getLayoutLocaionNum keeps its spelling, so implementers must override it exactly as written.
     */
    LinearLayout getLayoutLocaionNum();
    LinearLayout getLayoutGoodsProgress();
    LinearLayout getLayoutWindow();

}
