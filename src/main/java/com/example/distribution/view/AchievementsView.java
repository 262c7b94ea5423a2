/*
 * Declares the widgets a screen exposes for other code to read and update. These are a list, order
 * and goods labels, a reset label, a scan input with a submit button, and the register-mode
 * layouts and label.
 */
package com.example.distribution.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface AchievementsView extends AppBaseView {
    RecyclerView getRecyclerView();
    TextView getTvorderNum();
    TextView getTvReset();
    TextView getTvorderName();
    TextView getTvGoodsNum();
    ScanEditText getScanEditText();
    AppCompatButton getBtnSubmit();
    LinearLayout getLayoutRegisterMode();
    LinearLayout getLiRegisterMode();
    TextView getTvRegisterMode();
}
