/*
 * Shows one to-be-distributed order: its number, a total-count label and a goods list, all bound
 * in `init`. `ToDistributionOrderDetailPresenter` fills them through
 * `ToDistributionOrderDetailView`, writing the order number through `setOrderNo` and the other two
 * through the views the getters return.
 */
package jky.df.pda.goodslocation.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.presenter.ToDistributionOrderDetailPresenter;
import jky.df.pda.goodslocation.view.ToDistributionOrderDetailView;

public class ToDistributionOrderDetailActivity extends BaseActivity implements ToDistributionOrderDetailView {
    private TextView tvOrderNo;
    private TextView tvTotalCount;
    private RecyclerView goodsList;

    @Override
    public int renderUi() {
        return R.layout.location_activity_to_distribution_order_detail;
    }

    @Override
    public void init() {
        // Title visibility is set explicitly before the title text.
        setTitleVisible(View.VISIBLE);
        setTitleText(Util.getString(R.string.common_waiting_for_distribution));
        tvOrderNo = bindView(R.id.tv_order_no);
        tvTotalCount = bindView(R.id.tv_total_count);
        goodsList = bindView(R.id.goods_list);
    }

    @Override
    public ToDistributionOrderDetailPresenter getPresenter() {
        return new ToDistributionOrderDetailPresenter();
    }

    /**
     * Writes straight into the bound label rather than exposing it, so it must run after `init`,
     * or `tvOrderNo` is still null.
     */
    @Override
    public void setOrderNo(String orderNo) {
        tvOrderNo.setText(orderNo);
    }

    @Override
    public TextView getTvTotalCount() {
        return tvTotalCount;
    }

    @Override
    public RecyclerView getList() {
        return goodsList;
    }


}
