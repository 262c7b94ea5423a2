/*
 * Declares accessors that hand out the screen's own widgets, so a caller can read the scan field
 * and write goods, barcode and order counts straight into the views rather than passing plain
 * values.
 */
package com.ixvivel.simplifiedversion.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

/**
 * What the presenter reads and drives on its screen (OrderForGoodsActivity).
 */
public interface OrderForGoodsView extends AppBaseView {
    ScanEditText getScanEditText();
    ImageView getIvGoodsPic();
    TextView getTvRule();
    TextView getTvCompany();
    TextView getTvGoodsBarcode();
    TextView getTvMainBarcode();
    TextView getTvGoodsName();
    TextView getTvOutOrderNum();
    TextView getTvAllNum();
    TextView getTvOrderNum();
    /**
     * Unlike its neighbours this accessor has no get prefix, yet it likewise returns the widget
     * itself.
     */
    AppCompatButton btnSubmit();
    LinearLayout getLayout();
    RecyclerView getRecyclerView();
    TextView getAssistUnitView();
    TextView getGoodsNo();
}
