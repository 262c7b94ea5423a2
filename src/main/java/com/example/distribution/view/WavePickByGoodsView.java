/*
 * Declares, beyond AppBaseView, the widgets of a wave pick-by-goods screen: a scan input, a list,
 * progress, current and scan layouts, reset, progress, wave number and position text views, a
 * progress bar, a pick-confirm button and a more icon.
 */
package com.example.distribution.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface WavePickByGoodsView extends AppBaseView {

    ScanEditText getScanEditText();
    RecyclerView getRecyclerView();
    LinearLayout getLayoutProgress();
    LinearLayout getLayoutCurrent();
    LinearLayout getLayoutScan();
    TextView getTvReset();
    ProductProgressBar getPbProgress();
    AppCompatButton getBtnPickOk();
    TextView getTvProgress();
    TextView getWaveNo();
    TextView getTvTextPosition();
    ImageView getIcMore();

}
