/*
 * Screen contract for unboxing: a scan field, a list, a confirm button, an OwnerView from the
 * common widget package, a reset label and a box-position label.
 */
package jky.df.pda.goodslocation.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.widget.OwnerView;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface UnboxingView extends AppBaseView {
    ScanEditText getScanEdit();
    View getMenueitem();
    RecyclerView getList();
    Button getBtnConfirm();
    OwnerView getOwnerView();
    TextView getResetView();
    TextView getBoxPositionView();

}
