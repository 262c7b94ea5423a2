/*
 * Exposes a box list screen: receive and continue buttons in a LinearLayout, a clear label, weight
 * and count labels, a RecyclerView and a scan field.
 */
package jky.df.pda.goodslocation.view;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface ReceiveBoxListView extends AppBaseView {
    Button getBtnReceive();
    Button getBtnContinue();
    TextView getTvClearView();
    TextView getBoxsWeightView();
    TextView getBoxsCountView();
    LinearLayout getLayoutBtn();
    RecyclerView getList();
    ScanEditText getScanEdit();
}
