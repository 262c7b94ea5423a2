/*
 * Declares getters that hand out this screen's widgets (three text labels, a scan input field, a
 * list, and a confirm button) so code outside the screen can read and update them.
 */
package com.example.distribution.replenishmentandstorage.view;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface ConfirmReceiptView extends AppBaseView {
    TextView getTvOrderNo();

    TextView getTvGoodsAmount();

    ScanEditText getScanEditText();

    RecyclerView getRecyclerView();

    AppCompatButton getBtnConfirm();

    TextView getTvReceiveAll();
}
