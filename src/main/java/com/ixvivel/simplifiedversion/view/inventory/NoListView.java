/*
 * Exposes the widgets of a count screen: scan field, result list, OK/NG check box, memo entry with
 * its clear icon, reset text, progress area, submit button and the change-type row.
 */
package com.ixvivel.simplifiedversion.view.inventory;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

/**
 * What the presenter reads and drives on its screen (NoListInventoryActivity).
 */
public interface NoListView extends AppBaseView {
    CheckBox getCheckBoxOkNg();
    TextView getTvGoodsAmount();
    EditText getMemoEt();
    ImageView getMemoClear();
    TextView getTvReset();
    ScanEditText getScanEditText();
    RecyclerView getRecyclerView();
    ProductProgressBar getProgressBar();
    AppCompatButton getBtnSubmit();
    LinearLayout getLayoutProgress();
    /**
     * The change-type row comes as its container, label and icon, so the caller can toggle the
     * whole row and still update the text or the icon on its own.
     */
    LinearLayout getLayoutChangeType();
    TextView getTvChangeType();
    ImageView getChangeTypeIv();
}
