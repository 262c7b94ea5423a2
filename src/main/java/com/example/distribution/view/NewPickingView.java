/*
 * Declares the widgets a picking screen exposes. These are a more icon, a next-position row, the
 * current and next positions with progress text, a progress bar, and channel and location labels
 * with a reset label. It also exposes tabs over a non-sliding pager, a scan input, a confirm
 * button and a history icon.
 */
package com.example.distribution.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.tabs.TabLayout;

import df.jky.pda.common.widget.NoSlidingViewpager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface NewPickingView extends AppBaseView{

    ImageView getIcMore();
    LinearLayout getLayoutNextPosition();
    RelativeLayout getLayout();
    TextView getTvPositionProgress();
    TextView getTvPosition();
    LinearLayout getLayoutProgress();
    ProductProgressBar getPbProgress();
    LinearLayout getLayoutCurrent();
    TextView getTvProgress();
    LinearLayout getLayoutTvProgress();
    TextView getTvWith();
    TextView getTvNextPosition();
    TextView getTvChannel();
    TextView getTvOnLocation();
    TextView getTvResetPosition();
    /**
     * The TabLayout is exposed together with a NoSlidingViewpager.
     */
    TabLayout getTabLayout();
    NoSlidingViewpager getViewPager();
    ScanEditText getScanEditText();
    AppCompatButton getBtnPickOk();
    ImageView getIvCheckHistory();
}
