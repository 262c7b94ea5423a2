/*
 * Declares, beyond AppBaseView, the widgets of a wave task picking screen: a tab layout and custom
 * view pager, a progress bar with its text view and layout, four position text views, a scan
 * input, a current layout and a more icon.
 */
package com.example.distribution.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import df.jky.pda.common.widget.CustomViewPager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface WaveTaskPickView  extends AppBaseView {


    TabLayout getTabLayout();
    CustomViewPager getViewPager();
    ProductProgressBar getPbProgress();
    TextView getTvProgress();
    TextView getTvResetPosition();
    TextView getTvNextPosition();
    TextView getTvPosition();
    TextView getTvOnLocation();
    ScanEditText getScanEditText();
    LinearLayout getLayoutTvProgress();
    LinearLayout getLayoutCurrent();
    ImageView getIcMore();
}
