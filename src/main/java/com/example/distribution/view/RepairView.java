/*
 * Declares, beyond AppBaseView, the widgets of a repair screen: a scan input, a list, reset and
 * schedule text views, progress and current layouts, a progress bar and a one-key repair button.
 */
package com.example.distribution.view;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface RepairView extends AppBaseView {

    ScanEditText getScanEditText();

    TextView getTvResetPosition();

    TextView getTvSchedule();

    RecyclerView getRecyclerView();

    LinearLayout getLayoutProgress();

    LinearLayout getLayoutCurrent();

    Button getOneKeyRepair();

    ProductProgressBar getPbProgress();
}
