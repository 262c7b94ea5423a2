/*
 * One tab of quality-check orders, loaded page by page through QualityCheckTypePresenter into a
 * RecyclerView with swipe refresh and load more. The type comes from the arguments set by
 * newInstance, and onViewCreated validates it before wiring the views. onResume either shows
 * orders handed in by setQueryOrders or reloads page 0. The presenter answers through
 * loadOrdersSuccess or loadOrdersFailed. mPageIndex is shared between the load triggers and the
 * success callback, which advances it only after a full page.
 */
package com.example.distribution.qc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.distribution.activity.R;
import com.example.distribution.qc.activity.DoQualityCheckActivity;
import com.example.distribution.qc.adapter.QualityCheckTypeAdapter;
import com.example.distribution.qc.bean.OrderBean;
import com.example.distribution.qc.presenter.QualityCheckTypePresenter;
import com.example.distribution.qc.view.IQualityCheckTypeView;

import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ResponseUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 质检(质检订单list 的 tab fragment)
 *
 */
public class QualityCheckTypeFragment extends BaseFragment implements IQualityCheckTypeView,
        SwipeRefreshLayout.OnRefreshListener {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_ALL, TYPE_TO_BE_CHECK, TYPE_CHECKING})
    @interface QualityCheckType {
    }

    /**
     * mType, one of these three values, is what loadData passes to the presenter's loadOrders as
     * the order type.
     */
    public static final int TYPE_ALL = 2;
    public static final int TYPE_TO_BE_CHECK = 0;
    public static final int TYPE_CHECKING = 1;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dis_fragment_order_qc_type, container, false);
    }

    private static final int LOAD_PAGE_SIZE = 10;

    private QualityCheckTypeAdapter mAdapter;
    private QualityCheckTypePresenter mPresenter;
    private SwipeRefreshLayout mDisSwRefresh;

    private int mPageIndex = 0;

    @QualityCheckType
    private int mType = -1;

    private List<OrderBean> mList;
    /**
     * Queried orders waiting for this tab to resume. onResume consumes them and sets the field
     * back to null.
     */
    private List<OrderBean> orderBeans;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_page_parameter_error));
            return;
        }
        int type = arguments.getInt(EXTRA_TYPE);
        mType = type;
        // Returning here leaves mPresenter, mList and mAdapter null.
        if (mType != TYPE_ALL && mType != TYPE_TO_BE_CHECK && mType != TYPE_CHECKING) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_page_parameter_error));
            return;
        }

        mPresenter = new QualityCheckTypePresenter(this);
        RecyclerView recyclerView = view.findViewById(R.id.dis_qc_recycler);
        mDisSwRefresh = view.findViewById(R.id.dis_sw_refresh);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mList = new ArrayList<>();
        mAdapter = new QualityCheckTypeAdapter(mList);
        mAdapter.setEnableLoadMore(true);
        recyclerView.setAdapter(mAdapter);
        mDisSwRefresh.setOnRefreshListener(this);

        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // The adapter is backed by mList, so a position inside its bounds maps straight to the
            // tapped order.
            if (position >= 0 && position < mList.size()) {
                OrderBean orderBean = mList.get(position);
                DoQualityCheckActivity.actionStart(getContext(),
                        orderBean.getReceiveNo(),
                        orderBean.getReceiveId(),
                        orderBean.getOwnerId());
            }
        });

        mAdapter.setOnLoadMoreListener(() -> {
            final List<OrderBean> data = mAdapter.getData();
            // A further page is requested only once the list holds at least LOAD_PAGE_SIZE (10)
            // items. With 7 items, for example, no request is made.
            if (data != null && data.size() >= LOAD_PAGE_SIZE) {
                onLoadMore();
            }
        }, recyclerView);
    }

    private static final String EXTRA_TYPE = "extra_type";

    private void loadData(int pageIndex) {
        mPresenter.loadOrders(getActivity(), DFCacheHelper.getStore(), mType, pageIndex, LOAD_PAGE_SIZE);
    }

    /**
     * Pass true when this tab is the one showing, so the list is replaced now. With false the
     * orders are held in orderBeans until onResume.
     */
    public void setQueryOrders(final List<OrderBean> orderBeans, final boolean isAllTabOnResume) {
        if (isAllTabOnResume) {
            showQueryOrders(orderBeans);
        } else {
            this.orderBeans = orderBeans;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The queued list is read and cleared first, so it is shown only once. A null or empty
        // list falls back to a fresh load of page 0.
        final List<OrderBean> orderBeans = this.orderBeans;
        this.orderBeans = null;
        if (orderBeans != null && orderBeans.size() > 0) {
            showQueryOrders(orderBeans);
        } else {
            mPageIndex = 0;
            loadData(mPageIndex);
        }
    }

    private void showQueryOrders(final List<OrderBean> orderBeans) {
        mList.clear();
        mList.addAll(orderBeans);
        // Queried orders are not paged from the server, so load more is ended and scrolling down
        // sends no request.
        mAdapter.loadMoreEnd();
        mAdapter.notifyDataSetChanged();
        Util.playSuccess();
    }

    public static QualityCheckTypeFragment newInstance(@QualityCheckType int type) {
        QualityCheckTypeFragment f = new QualityCheckTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE, type);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void loadOrdersSuccess(List<OrderBean> list, String contextId) {
        Util.playSuccess();
        // Page 0 means a fresh load. The list is cleared and load more is enabled again, so paging
        // resumes after an earlier loadMoreEnd.
        if (mPageIndex == 0) {
            mList.clear();
            if (mAdapter != null) {
                mAdapter.setEnableLoadMore(true);
                mAdapter.setNewData(mList);
                mAdapter.notifyDataSetChanged();
            }
        }
        if (mAdapter != null) {
            if (list == null) {
                list = new ArrayList<>();
            }
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();

            // The no-data toast appears only when the whole list is empty, not when a later page
            // adds nothing.
            if (mList.size() == 0) {
                PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.dis_no_data), contextId));
            }

            // A short page ends paging, and a full page advances mPageIndex. For example, 10
            // orders on page 0 set mPageIndex to 1, so the next scroll asks for page 1. Four
            // orders call loadMoreEnd and leave mPageIndex at 0.
            if (list.size() < LOAD_PAGE_SIZE) {
                mAdapter.loadMoreEnd();
            } else {
                mPageIndex++;
                mAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void loadOrdersFailed(String message) {
        if (mAdapter != null) {
            // loadMoreComplete is used instead of loadMoreEnd, so a later scroll retries the same
            // mPageIndex, which was not advanced.
            mAdapter.loadMoreComplete();
        }
        Util.playFail();
        PrintUtil.toastMakeText(message);
        DFSpeeckUtil.speeck(message);
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden at once rather than when the reload finishes.
        mDisSwRefresh.setRefreshing(false);
        mPageIndex = 0;
        loadData(mPageIndex);
    }

    private void onLoadMore() {
        loadData(mPageIndex);
    }

}
