/*
 * Exposes the widgets of a goods receipt screen: scan field, list, storage type, position and
 * supplier rows, owner rows, goods amount, logistics block, postage, in-reason entry, and search
 * and scan-tag icons.
 */
package com.ixvivel.simplifiedversion.view.receivegoods;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

/**
 * What the presenter reads and drives on its screen (ReceiveGoodsWithoutOrderActivity, ReceiveGoodsByPurchaseOrderActivity).
 */
public interface ReceiveGoodsWithoutOrderView extends AppBaseView {
    ScanEditText getScanEdit();
    Button getConfirmBtn();
    RecyclerView getList();
    TextView getInStorageTypeTxt();
    TextView getInPositionTxt();
    TextView getSupplierTxt();
    LinearLayout getPositionLi();
    LinearLayout getSupplierLi();
    ImageView getInitializePositionImg();
    LinearLayout getLayoutOwner();
    LinearLayout getLlOwnerName();
    TextView getTvOwnerName();
    TextView getTvGoodsAmount();
    LinearLayout getLayoutBtn();
    LinearLayout getLlLogsticNo();
    LinearLayout getLlLogisticsCompany();
    LinearLayout getLlRemarks();
    /**
     * Unlike ReceiveGoodsView, the logistics number and remarks are ScanEditText here, so code
     * moved between the two screens must use the matching type.
     */
    ScanEditText getEtLogsticNo();
    TextView getTvLogisticsCompany();
    ScanEditText getEtRemarks();
    ImageView getIvShow();
    ImageView getIvHide();
    ImageView getIvLogisticsCompanyMore();
    LinearLayout getLlPostage();
    ScanEditText getEtPostage();
    /**
     * The reason is a plain EditText; its row getInReasonLi and its icon getReasonSelectView are
     * handed out separately.
     */
    EditText getInReasonEdt();
    LinearLayout getInReasonLi();
    ImageView getReasonSelectView();
    ImageView getSearchView();
    ImageView getScanTagView();
}
