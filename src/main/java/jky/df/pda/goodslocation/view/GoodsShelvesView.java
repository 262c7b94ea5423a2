/*
 * Screen contract for shelving goods that exposes a scan field, two confirm buttons inside a
 * LinearLayout, a RecyclerView of sources and several count and name labels. Callers receive the
 * widgets themselves and change them directly.
 */
package jky.df.pda.goodslocation.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.widget.ScanEditText;

public interface GoodsShelvesView extends AppBaseView {
    ScanEditText getScanEdit();

    Button getBtnConfirm();

    Button getBtnConfirmContinue();

    /**
     * Of the shown getters, only this one returns a RecyclerView; it is named for sources, while
     * the destination and source labels below are single TextViews.
     */
    RecyclerView getSourcesView();

    //线边仓时上架位置+商品信息
    View getPositionContent();

    LinearLayout getLlConfirm();
    TextView getGoodsCount();
    TextView getDesName();
    TextView getSourceName();

    TextView getShelfAll();



}
