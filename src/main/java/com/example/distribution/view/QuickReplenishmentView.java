/*
 * Declares, beyond AppBaseView, the three widgets of a quick replenishment screen: a scan input, a
 * list of outbound orders and a confirm button.
 */
package com.example.distribution.view;

import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface QuickReplenishmentView extends AppBaseView {

    /**
     * 扫码输入框
     *
     * @return
     */
    ScanEditText getScanEdit();

    /**
     * 出库单列表
     *
     * @return
     */
    RecyclerView getList();

    /**
     * 确定按钮
     *
     * @return
     */
    Button getConfirmBtn();
}
