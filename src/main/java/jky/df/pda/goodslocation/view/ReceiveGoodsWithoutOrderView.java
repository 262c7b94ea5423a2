/*
 * Screen contract for receiving goods without an order: scan and input fields, a goods amount and
 * a position label, a confirm button, a list, owner, supplier, in-storage type, reason and
 * position rows, and search, scan-tag and reason-select icons. Unlike ReceiveGoodsView, the
 * logistics number, remarks and postage all come back as ScanEditText.
 */
package jky.df.pda.goodslocation.view;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface ReceiveGoodsWithoutOrderView extends AppBaseView {
    ScanEditText getScanEdit();
    TextView getTvGoodsAmount();
    TextView getInPositionTxt();
    /**
     * Despite its name, this getter returns a TextView, not an ImageView.
     */
    TextView getInitializePositionImg();
    Button getConfirmBtn();
    RecyclerView getList();
    ScanEditText getEtLogsticNo();
    ScanEditText getEtRemarks();
    ScanEditText getEtPostage();
    ImageView getIvLogisticsCompanyMore();
    ImageView getIvShow();
    ImageView getIvHide();
    LinearLayout getLayoutBtn();
    TextView getTvLogisticsCompany();
    LinearLayout getLlLogsticNo();
    LinearLayout getLlRemarks();
    LinearLayout getLlPostage();
    LinearLayout getLlLogisticsCompany();
    ImageView getSearchView();
    ImageView getScanTagView();
    ImageView getReasonSelectView();
    LinearLayout getLayoutOwner();
    LinearLayout getLlOwnerName();
    TextView getTvOwnerName();
    LinearLayout getSupplierLi();
    TextView getInStorageTypeTxt();
    TextView getSupplierTxt();
    LinearLayout getInReasonLi();
    /**
     * The in-reason input is the only plain EditText among the inputs here.
     */
    EditText getInReasonEdt();
    LinearLayout getPositionLi();
}
