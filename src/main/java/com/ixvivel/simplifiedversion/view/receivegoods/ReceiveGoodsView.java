/*
 * Exposes the widgets of a goods receipt screen: scan field, confirm button, list, count, storage
 * and position labels, a receipt information block with logistics number, company, remarks and
 * postage, a warehouse row and a QC check box.
 */
package com.ixvivel.simplifiedversion.view.receivegoods;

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

/**
 * What the presenter reads and drives on its screen (ReceiveGoodsActivity, ConsolidateReceiptGoodsActivity, ConsolidateReceiptGoodsByQualityCheckActivity, ReceiveGoodsByQualityCheckActivity).
 */
public interface ReceiveGoodsView extends AppBaseView {
    ScanEditText getScanEdit();
    Button getConfirmBtn();
    TextView getGoodsCount();
    /**
     * This is only a plain View, so the caller can use nothing beyond View methods, such as
     * visibility and click listeners.
     */
    View getMenueitem();
    RecyclerView getList();
    TextView getInStorageTxt();
    TextView getInPositionTxt();
    TextView getUninnerCountTxt();
    TextView getTvStorageOrderTag();
    LinearLayout getLiLayoutContent();
    FrameLayout getFlReceiptInformation();
    LinearLayout getLlLogsticNo();
    LinearLayout getLlLogisticsCompany();
    LinearLayout getLlRemarks();
    /**
     * The logistics number and remarks are plain EditText here, while postage at getEtPostage is a
     * ScanEditText.
     */
    EditText getEtLogsticNo();
    TextView getTvLogisticsCompany();
    EditText getEtRemarks();
    ImageView getIvShow();
    ImageView getIvHide();
    ImageView getIvLogisticsCompanyMore();
    TextView getBatchSetCount();
    LinearLayout getLlPostage();
    ScanEditText getEtPostage();
    LinearLayout getLlWarehouse();
    TextView getTvWarehouse();
    ImageView getWarehouseIvPullDown();
    CheckBox getCbQcOkNg();
    ImageView getIvPullDown();
}
