/*
 * Declares, beyond AppBaseView, three widgets of a serial-number screen: a scan input, a list and
 * a confirm button.
 */
package com.example.distribution.view;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface SerialNumberView extends AppBaseView {
    ScanEditText getScanEditText();
    RecyclerView getRecylerView();
    AppCompatButton getConfirm();
}
