/*
 * Screen contract for receiving and boxing goods: scan and postage fields, logistics number and
 * remark inputs, a logistics-company row, show/hide and pull-down icons, a QC checkbox, a list and
 * several boxing count labels. It repeats most getters of ReceiveGoodsView without extending it,
 * so changing a shared getter means editing both interfaces.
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

public interface ReceiveAndBoxingGoodsView extends AppBaseView {
    ScanEditText getScanEdit();
    TextView getInStorageTxt();
    TextView getGoodsCount();
    TextView getUninnerCountTxt();
    Button getConfirmBtn();
    TextView getInPositionTxt();
    RecyclerView getList();
    EditText getEtLogsticNo();
    EditText getEtRemarks();
    /**
     * Postage is a ScanEditText while the logistics number and remarks are plain EditTexts, so
     * only this field gets the scan widget's behaviour.
     */
    ScanEditText getEtPostage();
    ImageView getIvLogisticsCompanyMore();
    ImageView getIvPullDown();
    ImageView getIvHide();
    ImageView getIvShow();
    LinearLayout getLlLogsticNo();
    LinearLayout getLlRemarks();
    LinearLayout getLlPostage();
    LinearLayout getLlLogisticsCompany();
    TextView getTvStorageOrderTag();
    TextView getTvLogisticsCompany();
    View getMenueitem();
    CheckBox getCbQcOkNg();
    FrameLayout getFlReceiptInformation();
    /**
     * This boxing layout and the boxing-count label that follows have no counterpart in
     * ReceiveGoodsView.
     */
    LinearLayout getLayoutBoxing();
    TextView getCheckBoxs();
    LinearLayout getLiLayoutContent();
    TextView getBoxingCountTxt();
    TextView getBatchSetCount();
}
