/*
 * Declares what an arrival-registration screen exposes through AppBaseView: a scan field, text
 * labels, a confirm button and a RecyclerView, all handed out as live Android widgets.
 */
package jky.df.pda.goodslocation.view;

import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface ArrivalRegisterGoodsView extends AppBaseView {
    ScanEditText getScanEdit();
    TextView getInStorageTxt();
    Button getConfirmBtn();
    TextView getUninnerCountTxt();
    RecyclerView getList();
    TextView getBillTypeText();
}
