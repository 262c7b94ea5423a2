/*
 * Shows a paged list of quality-check orders for one state, chosen by the int stored in the
 * arguments bundle. onResume reloads from page 0, and the adapter's load-more callback fetches
 * mPageIndex, which advances only after a full page arrives. Each fetch goes through
 * QualityCheckRegisterModel.loadQcRegOrders, and its callback clears or appends to mList, the list
 * the adapter was constructed with, then notifies the adapter. A full data change refreshes the
 * count header, and row clicks go to the listener passed to newInstance.
 */
package jky.df.pda.goodslocation.qcregister.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SpannableUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.qcregister.adapter.QcRegOrderAdapter;
import jky.df.pda.goodslocation.qcregister.bean.QcRegOrderBean;
import jky.df.pda.goodslocation.qcregister.listener.OnOrderClickListener;
import jky.df.pda.goodslocation.qcregister.model.QualityCheckRegisterModel;

//质检记录 单种状态
public class QualityCheckRegisterTypeFragment extends BaseFragment {

    public static final int QC_REG_TYPE_BE_CHECK = 0;     //待质检
    public static final int QC_REG_TYPE_IN_CHECK = 1;     //质检中

    /**
     * Limits int values to the two type constants for lint checks; it is kept only in source, so
     * the value is also checked at runtime in onViewCreated.
     */
    @IntDef({QC_REG_TYPE_BE_CHECK, QC_REG_TYPE_IN_CHECK})
    @Retention(RetentionPolicy.SOURCE)
    private @interface QcRegType {
    }

    private static final String QC_REG_TYPE = "qcRegType";
    private int qcRegType;

    private TextView mOrderCountTv;
    private QcRegOrderAdapter mAdapter;
    private List<QcRegOrderBean> mList;
    /**
     * Zero-based next page to request; reset in onResume and incremented only after a full page,
     * so a short page leaves it unchanged and ends loading.
     */
    private int mPageIndex = 0;
    private static final int LOAD_PAGE_SIZE = 20;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.location_fragment_qc_reg_type, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mOrderCountTv = view.findViewById(R.id.orderCount);
        // Stays hidden until the first full data change calls showOrderCount.
        mOrderCountTv.setVisibility(View.GONE);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        if (getArguments() != null)
            qcRegType = getArguments().getInt(QC_REG_TYPE, QC_REG_TYPE_BE_CHECK);
        // Any value outside the two constants falls back to the pending tab, e.g. 5 becomes 0, so
        // loadData and showOrderCount only see the two known types.
        if (qcRegType != QC_REG_TYPE_BE_CHECK && qcRegType != QC_REG_TYPE_IN_CHECK)
            qcRegType = QC_REG_TYPE_BE_CHECK;

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(ItemDecorationUtil.spaceAll());
        // The adapter is constructed with mList, and loadData only mutates this list in place
        // before notifying, so it must not be reassigned.
        mList = new ArrayList<>();
        mAdapter = new QcRegOrderAdapter(mList);
        recyclerView.setAdapter(mAdapter);

        // Only onChanged is overridden, so the count updates after notifyDataSetChanged but not
        // after item-range notifications.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showOrderCount();
            }
        });
        mAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            if (mOnOrderClickListener != null) {
                QcRegOrderBean bean = mList.get(position);
                mOnOrderClickListener.onOrderClick(bean);
            }
        });

        mAdapter.setEnableLoadMore(true);   //开启自动加载下一页,需要手动调用mAdapter.loadMoreEnd()
        // Each load-more request asks for the page in mPageIndex; loadData must finish it with
        // loadMoreComplete or loadMoreEnd.
        mAdapter.setOnLoadMoreListener(this::loadMore, recyclerView);
    }

    private void loadMore() {
        loadData(mPageIndex);
    }

    /**
     * The count is the number of rows loaded so far, not a server total, so it grows as pages are
     * appended; e.g. two full pages in the pending tab show 40.
     */
    private void showOrderCount() {
        mOrderCountTv.setVisibility(View.VISIBLE);
        String orderCountFormat = getString(R.string.location_qc_reg_order_count_format);
        String statusStr = qcRegType == QC_REG_TYPE_BE_CHECK ? getString(R.string.location_qc_reg_status_be_qc)
                : getString(R.string.location_qc_reg_status_in_qc);
        //为了在质检页面刷新Order总数
        String orderCount = mList == null ? "0" : String.valueOf(mList.size());
        String formatText = String.format(orderCountFormat, statusStr, orderCount);
        CharSequence spannable = SpannableUtil.buildColorString(
                formatText, orderCount, Color.RED);
        mOrderCountTv.setText(spannable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts from the first page, so returning to this screen replaces the list
        // instead of appending to it.
        mPageIndex = 0;
        loadData(mPageIndex);
    }

    /**
     * The callback captures pageIndex, so a reply is handled by the page it asked for, not by
     * mPageIndex when it arrives.
     */
    private void loadData(final int pageIndex) {
        showProgress(true);
        List<String> stateNos = new ArrayList<>();
        // The pending tab asks for state 25; the other tab asks for states 30 and 75 together.
        if (qcRegType == QC_REG_TYPE_BE_CHECK) {
            stateNos.add("25");
        } else {
            stateNos.add("30");
            stateNos.add("75");
        }
        QualityCheckRegisterModel.loadQcRegOrders(stateNos, pageIndex, LOAD_PAGE_SIZE,
                new DFHttpCallBack<DFResponse<List<QcRegOrderBean>>>(getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<QcRegOrderBean>> response) {
                        showProgress(false);
                        // Only code 200 counts as success; any other code goes to onError with the
                        // message from ResponseUtil.error.
                        if (response.getCode() == 200) {
                            List<QcRegOrderBean> data = response.getResult().getData();
                            if (data != null && data.size() != 0) {
                                Util.playSuccess();

                                // A first page replaces the list: e.g. 20 rows on resume clear the
                                // old rows, add 20, set mPageIndex to 1 and allow another load,
                                // while 7 rows add 7 and end loading.
                                if (pageIndex == 0) {
                                    mList.clear();
                                    mAdapter.notifyDataSetChanged();
                                }
                                mList.addAll(data);
                                mAdapter.notifyDataSetChanged();

                                if (data.size() < LOAD_PAGE_SIZE) {
                                    mAdapter.loadMoreEnd();
                                } else {
                                    mPageIndex++;
                                    mAdapter.loadMoreComplete();
                                }
                            } else {
                                // An empty first page clears the current list and is reported as
                                // a no-data error. An empty later page just means
                                // there are no more pages.
                                if (pageIndex == 0) {
                                    mList.clear();
                                    mAdapter.notifyDataSetChanged();
                                    onError(ResponseUtil.errorNoData(response));
                                } else {
                                    Util.playSuccess();
                                    mAdapter.loadMoreEnd();
                                }
                            }
                        } else {
                            onError(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Also reached from onSuccess for non-200 codes and for an empty first
                        // page, so every failure path ends load-more, hides progress, plays the
                        // fail sound and shows a toast.
                        if (mAdapter != null) mAdapter.loadMoreEnd();
                        showProgress(false);
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                    }
                });
    }

    private OnOrderClickListener<QcRegOrderBean> mOnOrderClickListener;

    /**
     * Private, so the listener can only be supplied through newInstance.
     */
    private void setOnOrderClickListener(OnOrderClickListener<QcRegOrderBean> onOrderClickListener) {
        this.mOnOrderClickListener = onOrderClickListener;
    }

    /**
     * The type goes into the arguments bundle, while the listener is set directly on the new
     * instance.
     */
    public static QualityCheckRegisterTypeFragment newInstance(int qcRegType, OnOrderClickListener<QcRegOrderBean> onOrderClickListener) {
        Bundle bundle = new Bundle();
        bundle.putInt(QC_REG_TYPE, qcRegType);
        QualityCheckRegisterTypeFragment fragment = new QualityCheckRegisterTypeFragment();
        fragment.setOnOrderClickListener(onOrderClickListener);
        fragment.setArguments(bundle);
        return fragment;
    }
}
