/*
 * Declares, beyond AppBaseView, a shelf collecting screen's widgets: a barcode scan input, text
 * views for the on, next and reset positions, a confirm button and a custom view pager.
 */
package com.example.distribution.view;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import df.jky.pda.common.widget.CustomViewPager;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface ShelfCollectGoodsView extends AppBaseView {
    ScanEditText getEdtGoodsBarcode();

    TextView getDisTvOnLocation();

    TextView getDisTvNextPosition();

    TextView getDisTvResetPosition();

    AppCompatButton getBtConfirm();
    CustomViewPager getViewPager();
}
