/*
 * Shows the goods on one location as a paged list for the swap screen. setPositionName starts a
 * fresh load, or leaves it to onViewCreated if the view does not exist yet, and loadMore fetches
 * later pages through the adapter's load-more hook. Each reply is checked against the current
 * name, so late replies for an old location are dropped. The first successful page reports the
 * location name and id to the listener set by the parent.
 */
package jky.df.pda.goodslocation.movestock.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.MoveStockConfigBean;
import jky.df.pda.goodslocation.cache.MoveStockSettingCache;
import jky.df.pda.goodslocation.movestock.adapter.SwapStockAdapter;
import jky.df.pda.goodslocation.movestock.base.BaseMoveFragment;
import jky.df.pda.goodslocation.movestock.bean.GoodsBean;
import jky.df.pda.goodslocation.movestock.bean.OwnerGoodsListBean;
import jky.df.pda.goodslocation.movestock.presenter.SwapStockPresenter;

/**
 * 调换库存货物Fragment
 */
public class SwapStockGoodsFragment extends BaseMoveFragment {

    /**
     * Also decides paging: a returned page of 20 or more items means more may follow.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * This server sub-code is checked only for pages after the first, where it ends load-more
     * instead of being shown as an error.
     */
    private static final String SUBCODE_NO_GOODS = "0050210004";

    private SwapStockAdapter mAdapter;
    private SwapStockPresenter mPresenter;
    private List<GoodsBean> mList;
    /**
     * Index of the next page to request. It advances only after a full page, and reset or a new
     * name sets it back to 0.
     */
    private int mPageIndex = 0;
    private String mPositionName;
    private boolean isInited = false;
    /**
     * Keeps the empty view hidden until a load has succeeded, so a blank list before the first
     * reply or after reset shows no empty view.
     */
    private boolean isLoadSuccess = false;
    /**
     * Snapshot of the settings used for sorting. onResume compares it with the cache to detect a
     * changed sort type.
     */
    private MoveStockConfigBean moveStockConfigBean = MoveStockSettingCache.getMoveStockConfigBean();

    private OnLoadDataListener onLoadDataListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.location_fragment_swap_stock_goods, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        final View emptyView = view.findViewById(R.id.emptyView);

        mPresenter = new SwapStockPresenter();
        mList = new ArrayList<>();
        mAdapter = new SwapStockAdapter(mList);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this::loadMore, recyclerView);
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                final boolean isNoData = isLoadSuccess && (mList == null || mList.size() == 0);
                if (isNoData) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);
        isInited = true;
        // A name set before the view existed was only stored, so the first page is loaded here.
        if (!TextUtils.isEmpty(mPositionName)) {
            mPageIndex = 0;
            loadGoodsList(mPageIndex);
        }
    }

    private void loadMore() {
        if (TextUtils.isEmpty(mPositionName)) {
            return;
        }
        loadGoodsList(mPageIndex);
    }

    public void setPositionName(String positionName) {
        if (TextUtils.isEmpty(positionName)) {
            return;
        }
        this.mPositionName = positionName;
        mPageIndex = 0;
        // Before onViewCreated the list and adapter do not exist yet, so only the name and index
        // are stored.
        if (isInited) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
            loadGoodsList(mPageIndex);
        }
    }

    public void reset() {
        isLoadSuccess = false;
        mList.clear();
        mAdapter.notifyDataSetChanged();
        mPageIndex = 0;
        mPositionName = "";
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is replaced inside the comparison, so the old sort type is read first and the
        // fresh config second. The current list is re-sorted only when the two differ.
        if (!ObjectUtil.equals(moveStockConfigBean.getSortType(), (moveStockConfigBean = MoveStockSettingCache.getMoveStockConfigBean()).getSortType())) {
            sortGoods(mList, moveStockConfigBean.getSortType());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean hasDataChanged() {
        return mList != null && mList.size() > 0;
    }

    @Override
    public boolean doBack() {
        if (hasDataChanged()) {
            DialogUtil.confirm(getActivity(), Util.getString(R.string.common_cancle_inventory_prompt), view -> finishActivity());
            return true;
        }
        return false;
    }

    private void loadGoodsList(final int pageIndex) {
        showProgress(true);
        // Captured so each reply can be compared with the name current when it arrives. After
        // reset or a new scan the stale reply is ignored, apart from hiding progress.
        final String positionName = mPositionName;
        mPresenter.loadGoodsList(positionName, DFCacheHelper.getStore(), pageIndex, PAGE_SIZE, new DFHttpCallBack<DFResponse<OwnerGoodsListBean>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<OwnerGoodsListBean> response) {
                showProgress(false);
                if (!TextUtils.equals(positionName, mPositionName)) {
                    return;
                }
                if (response.getCode() == 200) {
                    OwnerGoodsListBean data = response.getResult().getData();
                    if (data != null) {
                        Util.playSuccess();
                        List<GoodsBean> tradeGoodsAfterList = data.getTradeGoodsAfterList();
                        isLoadSuccess = true;
                        // Only page 0 notifies the parent, so loading later pages does not repeat
                        // the parent's step change.
                        if (pageIndex == 0 && onLoadDataListener != null) {
                            onLoadDataListener.onDataLoadSuccess(mPositionName, data.getPositionsId());
                        }
                        if (tradeGoodsAfterList == null) {
                            tradeGoodsAfterList = new ArrayList<>();
                        }
                        sortGoods(tradeGoodsAfterList, moveStockConfigBean.getSortType());
                        mList.addAll(tradeGoodsAfterList);
                        mAdapter.notifyDataSetChanged();
                        // For example, 20 items from page 0 move the index to 1 and keep load-more
                        // open. 7 items end it, and an empty first page also shows a no-data
                        // toast.
                        if (tradeGoodsAfterList.size() >= PAGE_SIZE) {
                            mPageIndex++;
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                            if (pageIndex == 0) {
                                if (tradeGoodsAfterList.size() == 0) {
                                    PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_data_none, response));
                                }
                            } else {
                                PrintUtil.toastMakeText(R.string.location_no_more_data);
                            }
                        }
                    }
                } else if (SUBCODE_NO_GOODS.equals(response.getSubCode()) && pageIndex > 0) {
                    PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.location_no_more_data), response));
                    mAdapter.loadMoreEnd();
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String message) {
                showProgress(false);
                if (!TextUtils.equals(positionName, mPositionName)) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(message);
                // Load-more is ended on failure as well, so the adapter does not keep requesting
                // the page that failed.
                mAdapter.loadMoreEnd();
            }
        });
    }

    public void setOnLoadDataListener(OnLoadDataListener onLoadDataListener) {
        this.onLoadDataListener = onLoadDataListener;
    }

    public interface OnLoadDataListener {

        void onDataLoadSuccess(String positionsName, String positionsId);
    }
}
