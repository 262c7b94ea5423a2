/*
 * Declares, on top of AppBaseView, the widgets of the goods-to-position binding screen; each
 * getter returns the concrete Android or router widget, so the caller reads and changes it
 * directly.
 */
package com.ixvivel.simplifiedversion.view.checkgoodsallocation;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

/**
 * What the presenter reads and drives on its screen (PositionBindingGoodsActivity).
 */
public interface PositionBindingGoodsView extends AppBaseView {
    ScanEditText getScanEdit();
    TextView getTvOnLocation();
    LinearLayout getLayoutPopup();
    Button getConfirmBtn();
    RecyclerView getList();
}
