/*
 * Screen contract for consolidated receipt that exposes its scan field, a scanned-count label, a
 * clear label, a list and a confirm button, plus a ChooseItemView picker and an owner-name row.
 * Callers get the widgets themselves, so any state such as text or visibility lives in those
 * widgets.
 */
package jky.df.pda.goodslocation.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.widget.ChooseItemView;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface ConsolidatedReceiptView extends AppBaseView {
	ScanEditText getScanEdit();
	TextView getTvScanedOrderCount();
	TextView getTvClear();
	RecyclerView getList();
	Button getConfirmBtn();
	ChooseItemView getChooseLogisticView();
	View getMenueitem();
	LinearLayout getLlOwnerName();
	TextView getTvOwnerName();
	LinearLayout getLayoutOwner();
}
