/*
 * Exposes a scan field and an owner-name row (LinearLayout and TextView) through AppBaseView for a
 * goods-weight screen.
 */
package jky.df.pda.goodslocation.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface GoodsWeightView extends AppBaseView {
    ScanEditText getScanEdit();
    LinearLayout getLlOwnerName();
    TextView getTvOwnerName();
    LinearLayout getLayoutOwner();
}
