/*
 * Shows a paged list of delivery orders for one owner and opens an after-sale return when a number
 * is scanned or a row is tapped. init binds the views and resolves ownerId, which both the list
 * query and the return lookup use. onResume and pull-to-refresh reset mPageIndex to zero, while
 * the adapter's load-more callback fetches the page at the current index. Scans and row taps both
 * go through getReturnList, and its result decides what opens: a chooser for several matches, a
 * detail screen for one, or a manual return screen for no match or most failures.
 */
package com.example.distribution.aftersale.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.aftersale.activity.CheckHistoryActivity;
import com.example.distribution.aftersale.activity.OrderReturnToWarehouseActivity;
import com.example.distribution.aftersale.activity.ReturnGoodsToWarehouseActivity;
import com.example.distribution.aftersale.adapter.ArrivalBillAdapter;
import com.example.distribution.aftersale.bean.SearchReturnOrderBean;
import com.example.distribution.aftersale.model.SearchSaleBillModel;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.bean.DeliveryOrderBean;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.util.ChooseLogisticUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.ChooseItemView;
import df.jky.pda.common.widget.OwnerView;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.List;

public class ArrivalOrderListFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mDisSwRefresh;
    private RecyclerView mRecyclerView;
    private ScanEditText scanEditText;
    private OwnerView mOwnerView;
    private ChooseItemView chooseLogisticView;
    /**
     * A page shorter than this ends load-more.
     */
    private final static int PAGE_SIZE = 10;
    /**
     * Zero-based page index sent with the next list request; reset to 0 on refresh and advanced
     * only after a full page arrives.
     */
    private int mPageIndex = 0;
    private ArrivalBillAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; every change is followed by an adapter notify call.
     */
    private List<DeliveryOrderBean> mList;
    /**
     * Sent with the list query and forwarded to every screen opened from a return lookup.
     */
    private String ownerId;
    private List<UserOwnerBean> ownerList;

    public ArrivalOrderListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dis_fragment_arrival_order_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        init(view);
    }

    public void init(final View view) {
        scanEditText = view.findViewById(R.id.edt_goods_barcode);
        mOwnerView = view.findViewById(R.id.ownerView);
        chooseLogisticView = view.findViewById(R.id.chooseLogisticView);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mDisSwRefresh = view.findViewById(R.id.dis_sw_refresh);
        scanEditText.setHint(getString(R.string.dis_after_sale_arrival_order_scan_type));
        // Scanned text is first passed through InterceptUtil with the chosen logistics tag, and
        // the field is cleared afterwards so the next scan starts empty.
        scanEditText.setOnScanListener(content -> {
            if (!TextUtils.isEmpty(content)) {
                //向服务器发起查询
                getReturnList(InterceptUtil.interceptInOrder(chooseLogisticView.getTag(), content));
                scanEditText.setText("");
            }
            return false;
        });

        // Outside this mode the owner comes from the user's owner list, and the picker is shown
        // only when there is more than one owner.
        if (!PdaTypeUtil.isWdgjNormal()) {
            ownerList = OwnerUtil.getAllOwner();
            if (ownerList.size() > 1) {
                mOwnerView.setVisibility(View.VISIBLE);
            } else {
                mOwnerView.setVisibility(View.GONE);
            }
            ownerId = DFCacheHelper.getMemberId();
            String ownerName = "";
            // With no cached member id the first owner is used, so a list [A, B] picks A; an empty
            // list leaves ownerId empty and the name blank.
            if (TextUtils.isEmpty(ownerId)) {
                if (ownerList.size() > 0) {
                    ownerId = ownerList.get(0).getId();
                    ownerName = ownerList.get(0).getName();
                }
            } else {
                // Finds the display name for the cached id; if no owner matches, the name stays
                // blank while ownerId keeps the cached value.
                for (UserOwnerBean owner : ownerList) {
                    if (StringUtil.equals(ownerId, owner.getId())) {
                        ownerName = owner.getName();
                    }
                }
            }
            mOwnerView.setText(StringUtil.val(ownerName));
            // Picking an owner clears the current rows before refreshing, so the previous owner's
            // orders are not shown while page 0 loads.
            mOwnerView.setOnClickListener(view1 -> DialogUtil.ownerPopupNew(ownerList, mOwnerView.getOwnerNameTextView(), mOwnerView.getOwnerNameTextView().getWidth(), owner -> {
                ownerId = owner.getId();
                mOwnerView.setText(StringUtil.val(owner.getName()));
                mList.clear();
                mAdapter.notifyDataSetChanged();
                onRefresh();
            }));
        } else {
            // In this mode the cached member id is used as is and no owner can be picked.
            ownerId = DFCacheHelper.getMemberId();
            mOwnerView.setVisibility(View.GONE);
        }
        chooseLogisticView.setOnClickListener(v -> ChooseLogisticUtil.chooseLogistic(chooseLogisticView));
        mDisSwRefresh.setOnRefreshListener(this);
        // Creates mList and mAdapter, which the owner listener above uses; that listener only runs
        // on a click, after this call has returned.
        initRecyclerView();
    }

    private void initRecyclerView() {
        mList = new ArrayList<>();
        mAdapter = new ArrivalBillAdapter(mList);
        mAdapter.setOnItemClickListener(this);
        // Load-more calls loadMore at the end of the list, reusing mPageIndex as the previous full
        // page left it.
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this::loadMore, mRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 0 on every resume, so the list is fresh after coming back from a
        // return screen.
        onRefresh();
    }

    /**
     * 逆向单
     *
     * @param orderNumber
     */
    private void getReturnList(final String orderNumber) {
        // The number goes through InterceptUtil again here, which also covers numbers taken from
        // list rows.
        final String number = InterceptUtil.interceptOrder(orderNumber);
        showProgress(true);
        SearchSaleBillModel.returnNoticeBill(number, new DFHttpCallBack<DFResponse<List<SearchReturnOrderBean>>>(getActivity(), false) {
            @Override
            public void onSuccess(final DFResponse<List<SearchReturnOrderBean>> response) {
                ArrivalOrderListFragment.this.showProgress(false);
                if (response.getCode() == 200) {
                    List<SearchReturnOrderBean> beanList = response.getResult().getData();
                    if (beanList != null && beanList.size() > 0) {
                        // Every result is stamped with the cached warehouse and its accurate-stock
                        // flag (1 or 0) before being handed to the next screen.
                        String warehouseId = DFCacheHelper.getStore();
                        String warehouseName = DFCacheHelper.getStoreName();
                        int isPositonStock = DFCacheHelper.isStoreAccurate() ? 1 : 0;
                        for (SearchReturnOrderBean bean : beanList) {
                            bean.setWarehouseId(warehouseId);
                            bean.setWarehouseName(warehouseName);
                            bean.setIsPositonStock(isPositonStock);
                        }
                        // Stops when the activity is gone or finishing, since the next step starts
                        // another activity.
                        FragmentActivity activity = ArrivalOrderListFragment.this.getActivity();
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        // Several matches open a chooser; exactly one opens the detail screen
                        // directly, along with the response's context id.
                        if (beanList.size() > 1) {
                            CheckHistoryActivity.start(ArrivalOrderListFragment.this.requireActivity(), beanList, ownerId);
                        } else {
                            SearchReturnOrderBean bean = beanList.get(0);
                            Util.playSuccess();
                            //跳转订单详情
                            OrderReturnToWarehouseActivity.start(ArrivalOrderListFragment.this.getActivity(), bean, ownerId, response.getResult().getContextId());
                        }
                    } else {
                        // An empty result still opens the manual return screen with the looked-up
                        // number and the owner.
                        FragmentActivity activity = ArrivalOrderListFragment.this.getActivity();
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        ToastUtil.toastFail(Util.getString(R.string.dis_no_logistics_after_sale));
                        Intent intent = new Intent(activity, ReturnGoodsToWarehouseActivity.class);
                        intent.putExtra("ORDER_NUMBER", number);
                        intent.putExtra("OWNER_ID", ownerId);
                        activity.startActivity(intent);
                    }
                } else if ("0051310034".equals(response.getSubCode())) {
                    Util.playFail();
                    String dMsg = response.getMsg();
                    if (dMsg == null) dMsg = "";
                    int index = dMsg.indexOf("，");
                    if (index != -1) {
                        dMsg = dMsg.substring(0, index + 1);
                    }
                    dMsg += Util.getString(R.string.dis_trade_return_go_pc_continue);
                    DialogUtil.tip(ArrivalOrderListFragment.this.getActivity(), dMsg);
                } else if (TextUtils.equals("0052910040", response.getSubCode()) || TextUtils.equals("0052910042", response.getSubCode())) {
                    onError(response.getMsgAndContextId());
                } else {
                    // Any other failure shows the error and still opens the manual return screen.
                    FragmentActivity activity = ArrivalOrderListFragment.this.getActivity();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    ToastUtil.toastFail(ResponseUtil.error(response));

                    Intent intent = new Intent(activity, ReturnGoodsToWarehouseActivity.class);
                    intent.putExtra("ORDER_NUMBER", number);
                    intent.putExtra("OWNER_ID", ownerId);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void onError(String msg) {
                ArrivalOrderListFragment.this.showProgress(false);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A row with an empty notice number is rejected with a fail sound and a toast instead of
        // being queried.
        String noticeNo = mList.get(position).getNoticeNo();
        if (TextUtils.isEmpty(noticeNo)) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.common_order_no_cannot_empty);
        } else {
            getReturnList(noticeNo);
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once; loading progress is shown through showProgress
        // instead.
        mDisSwRefresh.setRefreshing(false);
        mPageIndex = 0;
        loadListData();//重新加载数据
    }

    /**
     * Fetches the page at mPageIndex without resetting it.
     */
    private void loadMore() {
        loadListData();
    }

    private void loadListData() {
        showProgress(true);
        SearchSaleBillModel.getDeliveryOrders(ownerId, mPageIndex, PAGE_SIZE, new DFHttpCallBack<DFResponse<List<DeliveryOrderBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<DeliveryOrderBean>> response) {
                ArrivalOrderListFragment.this.showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    List<DeliveryOrderBean> list = response.getResult().getData();
                    // A null or empty page becomes an empty list so the size checks below hold.
                    if (CollectionUtil.isEmpty(list)) {
                        list = new ArrayList<>();
                    }
                    // Page 0 replaces the current rows; later pages are appended, so with 10 rows
                    // shown a page of 10 is inserted at positions 10 to 19.
                    if (mPageIndex == 0) {
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (list.size() > 0) {
                        int positionStart = mList.size();
                        mList.addAll(list);
                        mAdapter.notifyItemRangeInserted(positionStart, list.size());
                    } else {
                        // Only an empty first page reports no data; an empty later page just ends
                        // load-more.
                        if (mPageIndex == 0) {
                            PrintUtil.toastMakeText(ResponseUtil.errorNoData(response));
                        }
                    }
                    // A short page, such as 7 of 10, means there is no more data; a full page
                    // advances the index so the next loadMore fetches the following page.
                    if (list.size() < PAGE_SIZE) {
                        if (mAdapter != null) {
                            mAdapter.loadMoreEnd();
                        }
                    } else {
                        mPageIndex++;
                        mAdapter.loadMoreComplete();
                    }
                } else {
                    // Non-200 codes are handled as an error, which also releases the load-more
                    // footer.
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                // Releases the load-more footer so loading can be tried again; mPageIndex is
                // unchanged, so the same page is requested again.
                mAdapter.loadMoreComplete();
                Util.playFail();
                ArrivalOrderListFragment.this.showProgress(false);
                PrintUtil.toastMakeText(msg);
            }
        });

    }
}
