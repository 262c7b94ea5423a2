/*
 * Declares, beyond AppBaseView, the widgets of a replenishment screen: a scan input, a package
 * search layout, the replenishment list and a frame layout that holds further content.
 */
package com.example.distribution.view;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface ReplenishmentView extends AppBaseView {

    /**
     * 扫描框
     * @return
     */
    ScanEditText getScanEditText();

    /**
     * 搜索包裹
     * @return
     */
    LinearLayout getLayoutSearch();

    /**
     * 补货列表
     * @return
     */
    RecyclerView getRecyclerView();

    /**
     * 填充布局
     * @return
     */
    FrameLayout getFragment();
}
