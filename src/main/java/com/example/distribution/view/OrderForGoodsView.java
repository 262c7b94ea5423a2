/*
 * Declares the widgets a screen exposes. These are company and order number labels, location with
 * reset, a batch row with a change-batch label, and the goods image, name, number, barcode, main
 * barcode, rule and assist unit. It also has a total label, a list, a scan input and a submit
 * button.
 */
package com.example.distribution.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface OrderForGoodsView extends AppBaseView {
    LinearLayout getLayout();
    TextView getTvCompany();
    TextView getTvOrderNum();
    TextView getTvOutOrderNum();
    TextView getTvOnLocation();
    TextView getTvResetPosition();
    TextView getBtnChangeBatch();
    TextView getTvBatch();
    ImageView getIvGoodsPic();
    TextView getTvAllNum();
    TextView getTvGoodsName();
    TextView getTvGoodsNo();
    TextView getTvGoodsBarcode();
    TextView getTvRule();
    RecyclerView getRecyclerView();
    ScanEditText getScanEditText();
    AppCompatButton btnSubmit();
    TextView getAssistUnitView();
    TextView getTvMainBarcode();
    LinearLayout getLayoutBatch();
}
