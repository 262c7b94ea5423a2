/*
 * Screen contract for receiving goods against an order: a scan field, order and count labels, a
 * confirm button, a list, logistics, remark and postage inputs with their row layouts, show/hide
 * icons and a QC checkbox. The ReceiveAndBoxingGoodsView interface declares nearly the same
 * getters but is unrelated by inheritance, so both have to be kept in step by hand.
 */
package jky.df.pda.goodslocation.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface ReceiveGoodsView extends AppBaseView {
    ScanEditText getScanEdit();
    TextView getInStorageTxt();
    TextView getGoodsCount();
    TextView getUninnerCountTxt();
    Button getConfirmBtn();
    TextView getInPositionTxt();
    RecyclerView getList();
    EditText getEtLogsticNo();
    EditText getEtRemarks();
    ScanEditText getEtPostage();
    ImageView getIvLogisticsCompanyMore();
    ImageView getIvPullDown();
    ImageView getIvHide();
    ImageView getIvShow();

    /**
     * This group (warehouse pull-down, warehouse row and label, and received SKU, total and detail
     * labels) exists only here and not in ReceiveAndBoxingGoodsView.
     */
    ImageView getWarehouseIvPullDown();
    LinearLayout getLlWarehouse();
    TextView getTvWarehouse();
    TextView getReceivedSkuCount();
    TextView getReceivedTotalCount();
    TextView getReceivedDetail();
    LinearLayout getLayoutReceived();

    LinearLayout getLlLogsticNo();
    LinearLayout getLlRemarks();
    LinearLayout getLlPostage();
    LinearLayout getLlLogisticsCompany();
    TextView getTvStorageOrderTag();
    TextView getTvLogisticsCompany();
    View getMenueitem();
    CheckBox getCbQcOkNg();
    /**
     * Returns a FrameLayout while the other containers here are LinearLayouts.
     */
    FrameLayout getFlReceiptInformation();

    LinearLayout getLiLayoutContent();
    TextView getBatchSetCount();

}
