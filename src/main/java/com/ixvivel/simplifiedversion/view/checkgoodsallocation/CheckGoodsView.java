package com.ixvivel.simplifiedversion.view.checkgoodsallocation;

import android.widget.LinearLayout;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

/**
 * What the presenter reads and drives on its screen (CheckGoodsActivity).
 */
public interface CheckGoodsView extends AppBaseView {
    ScanEditText getScanEdit();
    int getSearchType();
    void setSearchType(int type);
    LinearLayout getLayoutPopup();
}
