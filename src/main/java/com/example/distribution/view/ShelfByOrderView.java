/*
 * Declares, beyond AppBaseView, the widgets of a shelving-by-order screen: a goods barcode scan
 * input, a list, three text views and a progress bar.
 */
package com.example.distribution.view;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface ShelfByOrderView extends AppBaseView {
    ScanEditText getEdtGoodsBarcode();

    RecyclerView getDisShelfRecycler();

    TextView getDisTvResetPosition();

    TextView getDisShelfNum();

    ProductProgressBar getPbProgress();
    TextView getShelfAll();
}
