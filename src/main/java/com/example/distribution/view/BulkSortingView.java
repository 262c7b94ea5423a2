/*
 * Declares the widgets a screen exposes. They cover barcode, sign, goods count and group labels,
 * and goods name, spec, unit, main barcode and image views. There is also an owner row, a reset
 * label, and a scan input with a submit button. Implementers supply these on top of the
 * AppBaseView contract.
 */
package com.example.distribution.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

/**
 * @Description: 批量分拣页面
 */
public interface BulkSortingView extends AppBaseView {
    TextView getTvIvBarcode();
    TextView getTvGoodsBarcode();
    TextView getTvSign();
    TextView getTvGoodsCount();
    TextView getTvGroupNum();
    TextView getTvGoodsNum();
    TextView getTvReset();
    TextView getTvGoodName();
    TextView getTvGroupNumber();
    TextView getTvOwnerName();
    LinearLayout getLayout();
    View getLayoutOwner();
    ImageView getIvGoods();
    TextView getTvSpecGoods();
    TextView getTvGoodUnit();
    TextView getTvMainBarcode();
    ScanEditText getScanEditText();
    AppCompatButton getBtnSubmit();
}
