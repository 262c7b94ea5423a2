/*
 * Declares the widgets a screen exposes: a list, reset and flag labels, a confirm button and a
 * scan input.
 */
package com.example.distribution.view;

import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface PickAndSendGoodsView extends AppBaseView {
    RecyclerView getList();
    TextView getResetView();
    TextView getFlagView();
    Button getBtnConfirm();
    ScanEditText getScanEdit();

}
