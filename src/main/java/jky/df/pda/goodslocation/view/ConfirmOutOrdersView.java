/*
 * Declares what a screen exposes for confirming outbound orders: a scan field, a count label, a
 * clear label, a confirm button and the RecyclerView holding the scanned entries.
 */
package jky.df.pda.goodslocation.view;

import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface ConfirmOutOrdersView extends AppBaseView {
    ScanEditText getScanEdit();
    TextView getOutOrderCountView();
    TextView getClearView();
    Button getConfirmBtn();
    RecyclerView getList();
}
