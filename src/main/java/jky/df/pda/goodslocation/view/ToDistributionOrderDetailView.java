/*
 * Order-detail contract that exposes a total-count label and a RecyclerView and receives the order
 * number as a String through setOrderNo.
 */
package jky.df.pda.goodslocation.view;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.router.base.AppBaseView;

public interface ToDistributionOrderDetailView extends AppBaseView {
    void setOrderNo(String orderNo);

    TextView getTvTotalCount();

    RecyclerView getList();

}
