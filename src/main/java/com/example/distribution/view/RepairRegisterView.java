/*
 * Declares, beyond AppBaseView, the widgets of a repair-register screen: a scan input, a list,
 * text views for stock, goods and two kinds of location, and a content layout.
 */
package com.example.distribution.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface RepairRegisterView extends AppBaseView {

    ScanEditText getScanEditText();

    RecyclerView getRecyclerView();

    TextView getTvStockAmount();//库存

    TextView getTvGoodsValue();//商品

    TextView getTvJianHuoValue();//建议货位

    TextView getTvGoodsSectonValue();//分区货位

    RelativeLayout getLayoutContext();//展开收缩内容
}
