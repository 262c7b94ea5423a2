/*
 * Declares the widgets a screen exposes: a list, a wave number label, a progress layout with bar
 * and text, and total and current layouts. It also exposes a reset label, a context view and a
 * scan input.
 */
package com.example.distribution.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface ImpreciseWavePickView extends AppBaseView {
    RecyclerView getRecyclerView();
    LinearLayout getLayoutProgress();
    TextView getWaveNo();
    ProductProgressBar getPbProgress();
    TextView getTvProgress();
    LinearLayout getLayoutTotal();
    LinearLayout getLayoutCurrent();
    TextView getTvReset();
    View getTvContext();
    ScanEditText getScanEditText();
}
