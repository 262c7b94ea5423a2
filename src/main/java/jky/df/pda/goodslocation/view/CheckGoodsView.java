/*
 * Screen contract exposing a scan field and a popup LinearLayout, plus a search type that callers
 * read and write as a plain int.
 */
package jky.df.pda.goodslocation.view;

import android.widget.LinearLayout;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface CheckGoodsView extends AppBaseView {
    ScanEditText getScanEdit();

    LinearLayout getLayoutPopup();

    int getSearchType();

    void setSearchType(int searchType);
}
