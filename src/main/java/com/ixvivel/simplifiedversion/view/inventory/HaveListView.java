/*
 * Extends AppBaseView with getters for the widgets of a list-based count screen; an implementing
 * screen returns its own widgets, and the caller sets their text, state and visibility directly.
 */
package com.ixvivel.simplifiedversion.view.inventory;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import df.jky.pda.common.widget.CustomViewPager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

/**
 * What the presenter reads and drives on its screen (HaveListInventoryActivity, TaskDetailActivity).
 */
public interface HaveListView extends AppBaseView {
    /**
     * The same router ScanEditText type that every view interface here uses for its scan input.
     */
    ScanEditText getScanEditText();
    CustomViewPager getViewPager();
    TextView getTvOnLocation();
    TextView getTvResetPosition();
    TextView getTvNextPosition();
    ProductProgressBar getProgressBar();
    AppCompatButton getBtnSubmit();
    LinearLayout getLayoutProgress();
    LinearLayout getLayoutOwner();
    TextView getTvOwnerName();
    CheckBox getCheckBoxOkNg();
    TextView getTvGoodsAmount();
}
