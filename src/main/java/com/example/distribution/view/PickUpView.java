/*
 * Declares, beyond AppBaseView, the widgets of a pick-up screen: a tab layout with a custom view
 * pager, a scan input, four layouts, five position text views, a progress bar and a pick-up
 * button.
 */
package com.example.distribution.view;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.tabs.TabLayout;

import df.jky.pda.common.widget.CustomViewPager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface PickUpView extends AppBaseView {

    TabLayout getTabLayout();

    CustomViewPager getViewPager();

    ScanEditText getScanEditText();

    RelativeLayout getLayoutNextPosition();

    LinearLayout getLayoutRecommend();

    LinearLayout getLayoutProgress();

    LinearLayout getLayoutCurrent();

    TextView getTvRecommendLocation();

    TextView getTvNextPosition();

    TextView getTvOnLocation();

    TextView getTvResetPosition();

    ProductProgressBar getPbProgress();

    /**
     * The name is spelled with a lowercase b, so implementers must override it with exactly this
     * spelling.
     */
    AppCompatButton getbtnPickUp();

    TextView getTvPosition();
}
