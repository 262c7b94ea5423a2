/*
 * Contract through which a return-by-order presenter reaches the list, current and next location
 * labels, reset-position text, progress bar, confirm button and scan input of the screen.
 */
package com.example.distribution.features.returngoods.view;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface ReturnByOrderView extends AppBaseView {
    RecyclerView getRecyclerView();

    TextView getTvOnLocation();

    TextView getTvNextPosition();

    TextView getTvResetPosition();

    ProductProgressBar getPbProgress();

    AppCompatButton getBtnConfirm();

    ScanEditText getScanEditText();
}
