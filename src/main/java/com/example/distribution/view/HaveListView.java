/*
 * Declares the widgets a screen exposes. These are an owner row, a goods amount label, the current
 * location with reset and next-position controls, and a paging view. They also include a progress
 * layout, bar and count, a more icon, and a scan input with a submit button.
 */
package com.example.distribution.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import df.jky.pda.common.widget.CustomViewPager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface HaveListView extends AppBaseView {
    LinearLayout getLayoutOwner();
    TextView getTvOwnerName();
    TextView getTvGoodsAmount();
    TextView getTvResetPosition();
    TextView getTvOnLocation();
    AppCompatButton getBtnNextPosition();
    ScanEditText getScanEditText();
    AppCompatButton getBtnSubmit();
    CustomViewPager getViewPager();
    LinearLayout getLayoutProgress();
    ProductProgressBar getProgressBar();
    TextView getTvCount();
    ImageView getIcMore();
}
