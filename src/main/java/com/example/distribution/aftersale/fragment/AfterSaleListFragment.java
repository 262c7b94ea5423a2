/*
 * Shows a paged list of return orders for the chosen owner and sends a scanned or tapped bill
 * number to the matching return screen. init wires the scan box, owner picker and logistics
 * chooser, then runs onOwnerSelected and initRecyclerView. onResume rereads the display settings
 * and reloads page zero. loadListData appends pages of PAGE_SIZE rows into mList and advances
 * mPageIndex only after a full page. Scans go through getReturnListBatch, which sorts results by
 * warehouse before opening a return screen, a choice dialog or a warning. Taps go through
 * getReturnList. When no order is found, or on most server errors, both open the manual return
 * screen with the bill number and owner id.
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
import com.example.distribution.aftersale.activity.OrderReturnToWarehouseActivity;
import com.example.distribution.aftersale.activity.ReturnGoodsToWarehouseActivity;
import com.example.distribution.aftersale.adapter.AfterSaleBillAdapter;
import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;
import com.example.distribution.aftersale.bean.ReturnOrderBean;
import com.example.distribution.aftersale.bean.SearchReturnOrderBean;
import com.example.distribution.aftersale.model.OrderReturnToWarehouseModel;
import com.example.distribution.aftersale.model.SearchSaleBillModel;
import com.example.distribution.aftersale.summary.SummaryReturnGoodsActivity;
import com.example.distribution.aftersale.util.OrderReturnCacheUtil;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.bean.WareHouseBean;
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
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后列表Fragment
 */

public class AfterSaleListFragment extends BaseFragment
        implements BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Number of rows requested per page. A page shorter than this ends load-more.
     */
    private static final int PAGE_SIZE = 10;

    private ScanEditText scanEditText;
    private OwnerView mOwnerView;
    private ChooseItemView chooseLogisticView;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mDisSwRefresh;
    /**
     * Display settings from OrderReturnCacheUtil. They are read again in onResume and passed to
     * the adapter.
     */
    private OrderReturnToWarehouseSetVo vo;

    private AfterSaleBillAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. It is changed in place and the adapter is notified; the
     * list is never replaced.
     */
    private List<ReturnOrderBean> mList;
    /**
     * Zero-based page to request next. onRefresh resets it, and loadListData advances it only
     * after a full page arrives.
     */
    private int mPageIndex = 0;
    /**
     * Owner whose orders are listed and searched. It is also passed to the order return and manual
     * return screens.
     */
    private String ownerId;
    private List<UserOwnerBean> ownerList;
    /**
     * Context id of the last non-empty page. It goes into the error shown when a tapped row has no
     * query number.
     */
    private String allListContext;

    // 非物管,可以退仓退货的商家仓的ID列表
    private final List<String> canReturnWarehouses = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dis_fragment_after_sale_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        init(view);
    }

    /**
     * Called from onViewCreated, which comes before onResume, so the views and mAdapter exist
     * before the first refresh.
     */
    public void init(View rootView) {
        scanEditText = rootView.findViewById(R.id.edt_goods_barcode);
        mOwnerView = rootView.findViewById(R.id.ownerView);
        chooseLogisticView = rootView.findViewById(R.id.chooseLogisticView);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mDisSwRefresh = rootView.findViewById(R.id.dis_sw_refresh);

        scanEditText.setHint(HintUtil.hint(true, Hint.LOGISTIC, Hint.AFTER_SALE, Hint.PHONE, Hint.QUALITY_INSPECTION));
        // Each non-empty scan is first passed through InterceptUtil with the chosen logistics tag
        // and then looked up in batch. The box is cleared right away, before the response arrives.
        scanEditText.setOnScanListener(barcode -> {
            if (!TextUtils.isEmpty(barcode)) {
                String logistic = chooseLogisticView.getTag();
                barcode = InterceptUtil.interceptInOrder(logistic, barcode);
                getReturnListBatch(barcode);
                scanEditText.setText("");
            }
            return false;
        });

        // Outside this PDA type the user can pick from all owners. Otherwise the cached member id
        // is used and the picker stays hidden.
        if (!PdaTypeUtil.isWdgjNormal()) {
            ownerList = OwnerUtil.getAllOwner();
            if (ownerList.size() > 1) {
                mOwnerView.setVisibility(View.VISIBLE);
            } else {
                mOwnerView.setVisibility(View.GONE);
            }

            // The cached member id is preferred. If it is empty, the first owner is used, and with
            // no owners at all ownerId stays empty. If the id matches no owner, the id is kept and
            // the shown name stays empty.
            ownerId = DFCacheHelper.getMemberId();
            String memberName = "";
            if (TextUtils.isEmpty(ownerId)) {
                if (ownerList.size() > 0) {
                    ownerId = ownerList.get(0).getId();
                    memberName = ownerList.get(0).getName();
                }
            } else {
                for (UserOwnerBean item : ownerList) {
                    if (StringUtil.equals(ownerId, item.getId())) {
                        memberName = item.getName();
                    }
                }
            }

            mOwnerView.setText(StringUtil.val(memberName));
            mOwnerView.setOnClickListener(v -> {
                // The popup is anchored to the owner name view and sized to its width. Picking an
                // entry replaces ownerId and the shown name.
                DialogUtil.ownerPopupNew(ownerList, mOwnerView.getOwnerNameTextView(), mOwnerView.getOwnerNameTextView().getWidth(),
                        result -> {
                    ownerId = result.getId();
                    mOwnerView.setText(StringUtil.val(result.getName()));
                    // Removes the old owner's rows at once, reloads the allowed warehouses for the
                    // new owner, then requests page zero.
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    onOwnerSelected(ownerId);
                    onRefresh();
                });
            });
        } else {
            ownerId = DFCacheHelper.getMemberId();
            mOwnerView.setVisibility(View.GONE);
        }

        // Runs in both branches so canReturnWarehouses matches the starting owner before any scan.
        onOwnerSelected(ownerId);

        chooseLogisticView.setOnClickListener(v -> ChooseLogisticUtil.chooseLogistic(chooseLogisticView));
        mDisSwRefresh.setOnRefreshListener(this);
        initRecyclerView();
    }

    private void onOwnerSelected(String ownerId) {
        // Clears the allowed warehouses first. For the self owner the list stays empty, because
        // the batch scan filters by the current store instead.
        canReturnWarehouses.clear();
        if (!OwnerUtil.isSelfOwner(ownerId)) {
            loadThirdPartWarehouses(ownerId);
        }
    }

    // 加载,可以退仓退货的商家仓列表
    private void loadThirdPartWarehouses(String ownerId) {
        // The response arrives asynchronously, so a scan handled before it comes back sees an
        // empty canReturnWarehouses.
        showProgress(true);
        OrderReturnToWarehouseModel.getThirdOwnerWarehouses(ownerId,
                new DFHttpCallBack<DFResponse<List<WareHouseBean>>>(this) {
                    @Override
                    public void onSuccess(DFResponse<List<WareHouseBean>> result) {
                        showProgress(false);
                        if (result.getCode() == 200) {
                            List<WareHouseBean> list = result.getResult().getData();
                            // Only warehouses with type code "1" are added. An empty or missing
                            // list is reported as no data and leaves canReturnWarehouses empty, so
                            // every scanned order for this owner then goes into the rejected
                            // group.
                            if (list != null && (list.size() != 0)) {
                                for (WareHouseBean item : list) {
                                    if ("1".equals(item.getWarehouseTypeCode())) {
                                        canReturnWarehouses.add(item.getWarehouseId());
                                    }
                                }
                            } else {
                                // Calls this callback's own onError, so all failures share the
                                // same progress, sound and toast handling.
                                onError(ResponseUtil.error(R.string.dis_no_data, result));
                            }
                        } else {
                            onError(ResponseUtil.error(result));
                        }
                    }

                    @Override
                    public void onError(String message) {
                        showProgress(false);
                        Util.playFail();
                        DFToast.toast(message);
                    }
                });
    }

    private void initRecyclerView() {
        // Creates mList and the adapter together. The adapter's load-more calls loadMore, which
        // requests mPageIndex without resetting it.
        vo = OrderReturnCacheUtil.getVo();
        mList = new ArrayList<>();
        mAdapter = new AfterSaleBillAdapter(mList, vo);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(() -> loadMore(), mRecyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the cached display settings every time the fragment resumes, so the adapter uses
        // the latest ones, then reloads from page zero.
        vo = OrderReturnCacheUtil.getVo();
        // Guarded in case init has not yet created the adapter.
        if (mAdapter != null)
            mAdapter.updateConfig(vo);

        onRefresh();
    }

    /**
     * 通过单号获取该单号对应的退货单
     *
     * @param billNo 单据号
     */
    private void getReturnList(String billNo) {
        //拦截单号
        String logistic = chooseLogisticView.getTag();
        // The number is intercepted here too. The intercepted form is what goes to the server and
        // to both manual return branches below.
        String interceptBillNo = InterceptUtil.interceptInOrder(logistic, billNo);
        showProgress(true);
        SearchSaleBillModel.getReturnList(interceptBillNo, ownerId, new DFHttpCallBack<DFResponse<SearchReturnOrderBean>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<SearchReturnOrderBean> result) {
                showProgress(false);
                if (result.getCode() == 200) {
                    SearchReturnOrderBean returnOrderBean = result.getResult().getData();
                    if (returnOrderBean != null) {
                        FragmentActivity fragmentActivity = getActivity();
                        // Skips navigation when the activity is gone or finishing by the time the
                        // response arrives.
                        if (fragmentActivity == null || fragmentActivity.isFinishing()) {
                            return;
                        }
                        Util.playSuccess();
                        // A single matched return order opens the order return screen with the
                        // owner and the response's context id.
                        OrderReturnToWarehouseActivity.start(getActivity(), returnOrderBean, ownerId, result.getResult().getContextId());
                    } else {
                        FragmentActivity fragmentActivity = getActivity();
                        if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
                            ToastUtil.toastFail(Util.getString(R.string.dis_no_logistics_after_sale));
                            // No return order found: after the failure toast, the manual return
                            // screen opens with the intercepted number and owner id under
                            // ORDER_NUMBER and OWNER_ID.
                            Intent intent = new Intent(fragmentActivity, ReturnGoodsToWarehouseActivity.class);
                            intent.putExtra("ORDER_NUMBER", interceptBillNo);
                            intent.putExtra("OWNER_ID", ownerId);
                            fragmentActivity.startActivity(intent);
                        }
                    }
                } else if ("0051310034".equals(result.getSubCode())) {
                    Util.playFail();
                    String msg = result.getMsg();
                    if (msg == null) {
                        msg = "";
                    }
                    // For this subcode the server message is cut after its first full-width comma,
                    // keeping the comma, and a fixed hint is added. For example, "A，B" becomes
                    // "A，" plus the hint. A message without that comma is kept whole, and a null
                    // message leaves only the hint.
                    int i = msg.indexOf("，");
                    if (i != -1) {
                        msg = msg.substring(0, i + 1);
                    }
                    msg = msg + Util.getString(R.string.dis_trade_return_go_pc_continue);
                    DialogUtil.tip(getActivity(), msg);
                } else if ("0052910040".equals(result.getSubCode()) || "0052910042".equals(result.getSubCode())) {
                    // These two subcodes only show the message with its context id. They do not
                    // open the manual screen.
                    onError(result.getMsgAndContextId());
                } else {
                    // Any other failure still opens the manual return screen after the error
                    // toast.
                    FragmentActivity fragmentActivity = getActivity();
                    if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
                        ToastUtil.toastFail(ResponseUtil.error(result));
                        Intent intent = new Intent(fragmentActivity, ReturnGoodsToWarehouseActivity.class);
                        intent.putExtra("ORDER_NUMBER", interceptBillNo);
                        intent.putExtra("OWNER_ID", ownerId);
                        fragmentActivity.startActivity(intent);
                    }
                }
            }

            @Override
            public void onError(String message) {
                showProgress(false);
                // Transport-level failure: progress is hidden and the message is shown through
                // toastFailNoSpeak. No screen is opened.
                ToastUtil.toastFailNoSpeak(message);
            }
        });
    }

    /**
     * 通过扫单获取该单号对-批量
     *
     * @param billNo 单据号
     */
    private void getReturnListBatch(String billNo) {
        showProgress(true);
        // The scan listener has already intercepted the bill number, so it is sent unchanged. The
        // manual screen below also gets it as it is.
        SearchSaleBillModel.getReturnListBatch(billNo, ownerId, new DFHttpCallBack<DFResponse<List<SearchReturnOrderBean>>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<SearchReturnOrderBean>> result) {
                showProgress(false);
                if (result.getCode() == 200) {
                    List<SearchReturnOrderBean> beans = result.getResult().getData();
                    if (beans != null && beans.size() > 0) {
                        FragmentActivity fragmentActivity = getActivity();
                        if (fragmentActivity == null || fragmentActivity.isFinishing()) {
                            return;
                        }
                        Util.playSuccess();
                        // For the self owner, an order counts as returnable here if it has no
                        // warehouse, warehouse "0", or the current store read from DFCacheHelper
                        // at scan time.
                        if (OwnerUtil.isSelfOwner(ownerId)) {
                            String thisWarehouse = DFCacheHelper.getStore();
                            List<SearchReturnOrderBean> canReturnList = new ArrayList<>();
                            for (SearchReturnOrderBean item : beans) {
                                if (TextUtils.isEmpty(item.getWarehouseId()) || "0".equals(item.getWarehouseId())
                                        || ObjectUtil.equals(thisWarehouse, item.getWarehouseId())) {
                                    canReturnList.add(item);
                                }
                            }
                            // More than one returnable order offers a choice: combined return of
                            // only those orders, or the order return screen with all results. For
                            // example, with three results where two have warehouse "0" and one has
                            // another store, canReturnList holds two and the dialog appears. With
                            // one or none, all three go straight to the order return screen.
                            if (canReturnList.size() > 1) {
                                DialogUtil.confirm(getActivity(),
                                        getString(R.string.dis_order_return_get_more_order_tip),
                                        getString(R.string.dis_order_return_combine_return),
                                        v -> SummaryReturnGoodsActivity.startFromAfterSales(getActivity(), canReturnList),
                                        getString(R.string.dis_order_return_order_return),
                                        v -> OrderReturnToWarehouseActivity.start(getActivity(), beans, ownerId, result.getResult().getContextId())
                                );
                            } else {
                                OrderReturnToWarehouseActivity.start(getActivity(), beans, ownerId, result.getResult().getContextId());
                            }
                        } else {
                            // For other owners, results are split by whether their warehouse id is
                            // in the field canReturnWarehouses. The local list reuses the field's
                            // name, so the field is reached through AfterSaleListFragment.this.
                            List<SearchReturnOrderBean> cantReturnWarehouses = new ArrayList<>();
                            List<SearchReturnOrderBean> canReturnWarehouses = new ArrayList<>();
                            for (SearchReturnOrderBean item : beans) {
                                if (AfterSaleListFragment.this.canReturnWarehouses.contains(item.getWarehouseId())) {
                                    canReturnWarehouses.add(item);
                                } else {
                                    cantReturnWarehouses.add(item);
                                }
                            }
                            // Rejected orders are listed by after-sale number in a tip. The order
                            // return screen opens only from the tip's callback, and only with the
                            // accepted orders if there are any. For example, with two results and
                            // one allowed warehouse, the tip names the other order and the screen
                            // opens with one order.
                            if (cantReturnWarehouses.size() > 0) {
                                StringBuilder sbText = new StringBuilder();
                                sbText.append(getString(R.string.dis_ass_return_order_warehouse_err));
                                sbText.append("\n");
                                for (SearchReturnOrderBean item : cantReturnWarehouses) {
                                    sbText.append(item.getTradeAfterNo());
                                    sbText.append("\n");
                                }
                                DialogUtil.tip(getActivity(), sbText, null, dialog -> {
                                    if (canReturnWarehouses.size() > 0) {
                                        OrderReturnToWarehouseActivity.start(getActivity(), canReturnWarehouses, ownerId, result.getResult().getContextId());
                                    }
                                });
                            } else {
                                // Every result is in an allowed warehouse, so the full list is
                                // opened.
                                OrderReturnToWarehouseActivity.start(getActivity(), beans, ownerId, result.getResult().getContextId());
                            }
                        }
                    } else {
                        // An empty or missing result list falls back to the manual return screen
                        // with the scanned number.
                        FragmentActivity fragmentActivity = getActivity();
                        if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
                            ToastUtil.toastFail(Util.getString(R.string.dis_no_logistics_after_sale));
                            Intent intent = new Intent(fragmentActivity, ReturnGoodsToWarehouseActivity.class);
                            intent.putExtra("ORDER_NUMBER", billNo);
                            intent.putExtra("OWNER_ID", ownerId);
                            fragmentActivity.startActivity(intent);
                        }
                    }
                } else if ("0051310034".equals(result.getSubCode())) {
                    Util.playFail();
                    // Same message trimming and tip as in getReturnList.
                    String msg = result.getMsg();
                    if (msg == null) {
                        msg = "";
                    }
                    int i = msg.indexOf("，");
                    if (i != -1) {
                        msg = msg.substring(0, i + 1);
                    }
                    msg = msg + Util.getString(R.string.dis_trade_return_go_pc_continue);
                    DialogUtil.tip(getActivity(), msg);
                } else if ("0052910040".equals(result.getSubCode()) || "0052910042".equals(result.getSubCode())) {
                    onError(result.getMsgAndContextId());
                } else {
                    // Other failures open the manual return screen, as in getReturnList.
                    FragmentActivity fragmentActivity = getActivity();
                    if (fragmentActivity != null && !fragmentActivity.isFinishing()) {
                        ToastUtil.toastFail(ResponseUtil.error(result));
                        Intent intent = new Intent(fragmentActivity, ReturnGoodsToWarehouseActivity.class);
                        intent.putExtra("ORDER_NUMBER", billNo);
                        intent.putExtra("OWNER_ID", ownerId);
                        fragmentActivity.startActivity(intent);
                    }
                }
            }

            @Override
            public void onError(String message) {
                showProgress(false);
                ToastUtil.toastFailNoSpeak(message);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A row without a query number is rejected, and the error includes the context id of the
        // last page. Otherwise the number goes to getReturnList, which intercepts it again before
        // the single-order lookup.
        String billNo = mList.get(position).getQueryNo();
        if (TextUtils.isEmpty(billNo)) {
            Util.playFail();
            PrintUtil.toastMakeText(ResponseUtil.error(R.string.common_order_no_cannot_empty, allListContext));
            return;
        }
        getReturnList(billNo);
    }

    @Override
    public void onRefresh() {
        // Hides the swipe spinner at once and relies on showProgress during the load. Setting
        // mPageIndex to zero makes loadListData replace the list instead of appending.
        mDisSwRefresh.setRefreshing(false);
        mPageIndex = 0;
        loadListData();
    }

    private void loadMore() {
        // Continues from mPageIndex as left by the last full page.
        loadListData();
    }

    /**
     * 获取数据
     */
    private void loadListData() {
        showProgress(true);
        SearchSaleBillModel.getReturnListAll(ownerId, mPageIndex, PAGE_SIZE, new DFHttpCallBack<DFResponse<List<ReturnOrderBean>>>(getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<ReturnOrderBean>> result) {
                showProgress(false);
                if (result.getCode() == 200) {
                    Util.playSuccess();

                    List<ReturnOrderBean> list = result.getResult().getData();
                    // A null or empty page is treated as an empty list so the size checks below
                    // still work.
                    if (CollectionUtil.isEmpty(list)) {
                        list = new ArrayList<>();
                    }
                    // Page zero replaces the list: old rows are cleared before the new page is
                    // appended.
                    if (mPageIndex == 0) {
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    // New rows are appended after the current end, and only that range is
                    // notified. allListContext changes only on non-empty pages. An empty first
                    // page shows a no-data toast.
                    if (list.size() > 0) {
                        allListContext = result.getResult().getContextId();
                        int size = mList.size();
                        mList.addAll(list);
                        mAdapter.notifyItemRangeInserted(size, list.size());
                    } else if (mPageIndex == 0) {
                        PrintUtil.toastMakeText(ResponseUtil.errorNoData(result));
                    }

                    // A short page ends load-more, and a full page advances mPageIndex. For
                    // example, with PAGE_SIZE 10, pages of 10, 10 and 4 rows request pages 0, 1
                    // and 2, then stop. An exactly full last page leads to one more request, which
                    // comes back empty and ends it.
                    if (list.size() < PAGE_SIZE) {
                        if (mAdapter != null) {
                            mAdapter.loadMoreEnd();
                        }
                    } else {
                        mPageIndex++;
                        mAdapter.loadMoreComplete();
                    }
                } else {
                    // Non-200 codes go through the same onError as transport failures.
                    onError(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String message) {
                // Marks the load-more attempt as finished without advancing mPageIndex, so the
                // next load-more asks for the same page again.
                mAdapter.loadMoreComplete();
                Util.playFail();
                showProgress(false);
                PrintUtil.toastMakeText(message);
            }
        });
    }
}
