/*
 * Shows one tab of paged receipt tasks for the wave passed in the host activity's intent, filtered
 * by the type given to newInstance. A presenter fetches pages and calls back into
 * loadOrdersSuccess or loadOrdersFailed, which replace or append rows and note when the last page
 * has arrived. Swipe refresh and onResume restart at page 0, and the adapter's load-more callback
 * asks for the next page. Tapping a task that is not completed opens the receive-goods screen. So
 * does a first load that returns exactly one open task.
 */
package com.example.distribution.features.receipttask.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.features.receipttask.activity.ReceiptTaskListActivity;
import com.example.distribution.features.receipttask.activity.ReceiveGoodsActivity;
import com.example.distribution.features.receipttask.adapter.ReceiptTaskAdapter;
import com.example.distribution.features.receipttask.bean.ReceiptTaskBean;
import com.example.distribution.features.receipttask.mode.ReceiptTaskModel;
import com.example.distribution.features.receipttask.presenter.ReceiptTaskPresenter;
import com.example.distribution.features.receipttask.view.ReceiptTaskView;

import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ReceiptTaskFragment extends BaseFragment implements ReceiptTaskView, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String EXTRA_TYPE = "extra_type";
    /**
     * 待接单
     **/
    public static final int TYPE_TO_BE_CHECK = 0;
    /**
     * 进行中
     **/
    public static final int TYPE_CHECKING = 1;
    /**
     * 全部
     **/
    public static final int TYPE_ALL = 2;
    /**
     * This must match the page size the model sends, because a page of exactly this size is taken
     * to mean more may follow.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Set once a short page arrives, it blocks further load-more requests until a refresh or
     * resume clears it.
     */
    private boolean isFlsh = false;
    /**
     * Zero-based index of the page last asked for; 0 tells loadOrdersSuccess to replace the rows
     * instead of appending.
     */
    private int mPageIndex = 0;
    private int mType = -1;
    /**
     * After each load this is re-pointed at the adapter's own data, so an item click indexes into
     * exactly what is shown.
     */
    private List<ReceiptTaskBean> orderList = new ArrayList<>();
    private ReceiptTaskBean dataBean;
    private SwipeRefreshLayout disSwRefresh;
    private RecyclerView disShelfRecycler;
    private ReceiptTaskAdapter receiptTaskAdapter;
    private ReceiptTaskPresenter mPresenter;
    private WaveBean waveBean;

    public ReceiptTaskFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dis_fragment_shelf_by_order, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        disShelfRecycler = view.findViewById(R.id.dis_shelf_recycler);
        disSwRefresh = view.findViewById(R.id.dis_sw_refresh);
        // Arguments must have been set, as newInstance does; the empty constructor alone leaves
        // them null.
        mType = getArguments().getInt(EXTRA_TYPE);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPageIndex = 0;
        isFlsh = false;
        mPresenter.getReceiptTaskList(mType, 0);
    }

    /**
     * Needs the host intent to carry the wave as JSON under DATA_BEAN. Its wave number scopes
     * every list request, and its owner id goes with each opened task.
     */
    private void initView() {
        if (getActivity() == null) {
            return;
        }
        waveBean = GsonUtil.fromJson(getActivity().getIntent().getStringExtra("DATA_BEAN"), WaveBean.class);
        ReceiptTaskModel model = new ReceiptTaskModel();
        model.setWaveNo(waveBean.getWaveNo());
        mPresenter = new ReceiptTaskPresenter(this, model, getActivity());
        disSwRefresh.setOnRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        disShelfRecycler.setLayoutManager(manager);

        receiptTaskAdapter = new ReceiptTaskAdapter(orderList);
        disShelfRecycler.setAdapter(receiptTaskAdapter);
        receiptTaskAdapter.openLoadAnimation();
        receiptTaskAdapter.setOnLoadMoreListener(this, disShelfRecycler);
        receiptTaskAdapter.setOnItemClickListener((adapter, view, i) -> {
            if (orderList.isEmpty()) {
                onRefresh();
            } else {
                dataBean = orderList.get(i);
                // Status 2 means completed, so tapping such a task only shows a toast.
                if (dataBean.getTaskStatus() == 2) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_receipt_task_is_completed));
                    return;
                }
                toReceive(dataBean);
            }
        });
    }

    public static ReceiptTaskFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        ReceiptTaskFragment fragment = new ReceiptTaskFragment();
        bundle.putInt(EXTRA_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void loadOrdersSuccess(List<ReceiptTaskBean> orders) {
        if (mPageIndex == 0) {
            receiptTaskAdapter.setNewData(orders);
        } else {
            receiptTaskAdapter.addData(orders);
        }
        // A full page of 10 leaves load-more open. For example, 7 rows or a null list ends paging
        // and sets the finished flag.
        if (orders != null && orders.size() == PAGE_SIZE) {
            receiptTaskAdapter.loadMoreComplete();
        } else {
            isFlsh = true;
            receiptTaskAdapter.loadMoreEnd();
        }
        orderList = receiptTaskAdapter.getData();
        receiptTaskAdapter.notifyDataSetChanged();

        ReceiptTaskListActivity activity = (ReceiptTaskListActivity) getActivity();
        if (activity == null) {
            return;
        }
        // Opens the task automatically when the first page holds exactly one task with status 0 or
        // 1. This happens only while the activity's firstGoIn flag is set, and the flag is cleared
        // below after the first successful load.
        if (mPageIndex == 0 && !CollectionUtil.isEmpty(orders) && orders.size() == 1 && activity.firstGoIn &&
                (orders.get(0).getTaskStatus() == 0 || orders.get(0).getTaskStatus() == 1)) {
            toReceive(orders.get(0));
        }
        // The no-data view is inflated once and kept for later loads.
        if (receiptTaskAdapter.getEmptyView() == null) {
            receiptTaskAdapter.setEmptyView(activity.getLayoutInflater().inflate(R.layout.common_bg_no_data, null));
        }
        activity.firstGoIn = false;
    }

    @Override
    public void loadOrdersFailed(String msg) {
        // The presenter has already shown the message. A failed later page is asked for again.
        if (mPageIndex > 0) {
            // Undoes the increment made in onLoadMoreRequested, so the same page index is reused.
            mPageIndex--;
            receiptTaskAdapter.loadMoreFail();
        }
    }

    private void toReceive(ReceiptTaskBean dataBean) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ReceiveGoodsActivity.class);
        intent.putExtra("taskBeanStr", GsonUtil.gsonString(dataBean));
        intent.putExtra("ownerId", waveBean.getOwnerId());
        getActivity().startActivity(intent);
    }

    @Override
    public void onRefresh() {
        mPageIndex = 0;
        isFlsh = false;
        // Clears the adapter's own list, since orderList points at it after any load.
        orderList.clear();
        receiptTaskAdapter.setNewData(orderList);
        mPresenter.getReceiptTaskList(mType, mPageIndex);
        // The spinner is stopped at once rather than when the response arrives.
        disSwRefresh.setRefreshing(false);
    }

    @Override
    public void onLoadMoreRequested() {
        if (!isFlsh) {
            // Pre-increments so that the request is for the next page.
            mPresenter.getReceiptTaskList(mType, ++mPageIndex);
        } else {
            receiptTaskAdapter.loadMoreEnd();
        }
    }
}
