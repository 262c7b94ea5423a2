/*
 * Base for tabs that list stock-out orders page by page, ten at a time. Subclasses implement
 * loadData to fetch one page and report back through addData on success or loadDataFailed on
 * failure. pageIndex is the shared cursor: it is reset to 0 on resume and on pull-to-refresh, and
 * it advances only when a full page arrives. The adapter from getAdapter shows orderBeans, an
 * empty-state view follows the list size, and clicks pass the tapped order to onItemClicked, from
 * which subclasses can call goToDoFastOut.
 */
package df.jky.pda.common.fast_out_warehouse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.R;
import df.jky.pda.common.fast_out_warehouse.DoImpreciseFastOutWarehouseActivity;
import df.jky.pda.common.fast_out_warehouse.DoPositionFastOutWarehouseActivity;
import df.jky.pda.common.fast_out_warehouse.bean.FastStockOutOrderDTO;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFastOutOrderFragment<T> extends BaseFragment {
    private static final int PAGE_SIZE = 10;
    /**
     * Zero-based index of the next page to request.
     */
    private int pageIndex = 0;
    private BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    private final List<T> orderBeans = new ArrayList<>();

    public BaseFastOutOrderFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_fragment_fast_out_warehouse, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        SwipeRefreshLayout refreshLayout = view.findViewById(R.id.pull_to_refresh);
        // The pull spinner is hidden at once. The reload then restarts from page 0, and addData
        // replaces the list when that page arrives.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(false);
            pageIndex = 0;
            loadData(pageIndex, PAGE_SIZE);
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        View emptyView = view.findViewById(R.id.bg_no_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = getAdapter();
        // Every kind of adapter change is routed to onChanged, which shows the empty view only
        // while orderBeans has no entries.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeChanged(int positionStart, int itemCount) {
                this.onChanged();
            }

            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                this.onChanged();
            }

            public void onItemRangeInserted(int positionStart, int itemCount) {
                this.onChanged();
            }

            public void onItemRangeRemoved(int positionStart, int itemCount) {
                this.onChanged();
            }

            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                this.onChanged();
            }

            public void onChanged() {
                emptyView.setVisibility(BaseFastOutOrderFragment.this.orderBeans.size() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        mAdapter.setNewData(orderBeans);
        mAdapter.setEnableLoadMore(true);
        // More pages are requested only once the list holds at least one full page, so a short
        // first page never triggers a second request.
        mAdapter.setOnLoadMoreListener(() -> {
            List<T> data = mAdapter.getData();
            if (data != null && data.size() >= PAGE_SIZE) {
                loadMore();
            }

        }, recyclerView);
        // Item positions are looked up in orderBeans, so the adapter's rows must stay in the same
        // order as that list.
        mAdapter.setOnItemClickListener((adapter, itemView, pos) -> onItemClicked(orderBeans.get(pos)));
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 添加数据
     *
     * @param data    出库单数据
     * @param message 错误信息
     */
    protected void addData(final List<T> data, final String message) {
        // A non-empty page is appended, and page 0 clears the list first. An empty first page
        // clears the list, plays the failure sound and shows the message. An empty later page
        // plays the success sound and ends paging. Example: page 0 returns 10 orders, so pageIndex
        // becomes 1 and more may load; page 1 then returns 4, leaving 14 orders with paging ended.
        if (data != null && data.size() != 0) {
            Util.playSuccess();
            if (pageIndex == 0) {
                orderBeans.clear();
            }
            orderBeans.addAll(data);

            // Only an exactly full page moves the cursor forward; a shorter page marks the end of
            // the list.
            if (data.size() == PAGE_SIZE) {
                pageIndex++;
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd();
            }
            mAdapter.notifyDataSetChanged();
        } else if (pageIndex == 0) {
            orderBeans.clear();
            mAdapter.notifyDataSetChanged();
            Util.playFail();
            DFToast.toast(ResponseUtil.errorNoData(message));
            mAdapter.loadMoreEnd();
        } else {
            Util.playSuccess();
            mAdapter.loadMoreEnd();
        }
    }

    /**
     * 开始快速出库
     *
     * @param orderFrom 来源
     * @param orderIds  出库单id
     * @param orderData 出库单数据
     */
    protected final void goToDoFastOut(final String orderFrom, final List<String> orderIds, FastStockOutOrderDTO orderData) {
        // The cached store setting chooses between the position-based screen and the imprecise
        // one, and both receive the same arguments.
        if (DFCacheHelper.isStoreAccurate()) {
            // 启动精准库
            DoPositionFastOutWarehouseActivity.start(getActivity(), DoPositionFastOutWarehouseActivity.class, orderFrom, orderIds, orderData);
        } else {
            // 启动非精准库
            DoImpreciseFastOutWarehouseActivity.start(getActivity(), DoImpreciseFastOutWarehouseActivity.class, orderFrom, orderIds, orderData);
        }
    }

    public void onResume() {
        super.onResume();
        // Every resume reloads from page 0, so the list is refreshed whenever the fragment comes
        // back to the foreground.
        pageIndex = 0;
        loadData(pageIndex, PAGE_SIZE);
    }

    protected final void loadMore() {
        loadData(pageIndex, PAGE_SIZE);
    }

    protected abstract void loadData(final int pageIndex, final int pageSize);

    /**
     * A failed later page: the load-more row offers the same page again.
     */
    protected final void loadDataFailed() {
        // A failed first page changes no adapter state here.
        if (pageIndex > 0) {
            mAdapter.loadMoreFail();
        }
    }

    protected abstract BaseQuickAdapter<T, BaseViewHolder> getAdapter();

    /**
     * 页面扫码提示
     *
     * @return 提示文字
     */
    public abstract String getHint();

    /**
     * 页面扫码
     *
     * @param barcode 条码
     */
    public abstract void onScan(final String barcode);

    /**
     * 列表中单个出库单的点击事件
     *
     * @param orderBean 出库单
     */
    protected abstract void onItemClicked(final T orderBean);

    public final boolean hasData() {
        // False until onViewCreated has created the adapter, and false while the adapter holds no
        // rows.
        return mAdapter != null && !CollectionUtil.isEmpty(mAdapter.getData());
    }
}
