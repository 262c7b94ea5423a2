/*
 * Shows one tab's pages of replenishment orders in a pull-to-refresh, load-more list and sends
 * each order on to picking, replenishing, finishing or handover. onResume rebuilds the view state,
 * then either runs a pending scanned search or loads page 0, filtered by the tab type and the
 * filter saved in the cache; load-more then fetches further pages of ten. Tapping an order binds a
 * pick-up truck when it has no staging position; otherwise the server is asked which flow to open.
 * The selected order lives in the shared dataBean field, which every dialog and callback reads at
 * the moment it fires.
 */
package com.example.distribution.fragment.repair;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.replenishment.PickUpActivity;
import com.example.distribution.activity.replenishment.RepairActivity;
import com.example.distribution.activity.replenishment.ReplenishmentActivity;
import com.example.distribution.adapter.ReplenishmentAdapter;
import com.example.distribution.bean.ReplenishmentBean;
import com.example.distribution.bean.repairgoods.FilterReplenishmentOrderBean;
import com.example.distribution.bean.repairgoods.HandoverBean;
import com.example.distribution.bean.repairgoods.RepairSetBean;
import com.example.distribution.bean.repairgoods.RepairSetCache;
import com.example.distribution.cache.HandoverCache;
import com.example.distribution.dialog.ChooseHandoverDialog;
import com.example.distribution.dialog.PickUpDialog;
import com.example.distribution.model.repair.ReplenishmentModel;

import df.jky.pda.common.dialog.EditTextDialog;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReplenishmentListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    private SwipeRefreshLayout mSwipeLayout;
    private RecyclerView recyclerView;
    private ReplenishmentAdapter adapter;
    private List<ReplenishmentBean> dataBeanList;
    private ReplenishmentModel replenishmentModel;
    private static final String EXTRA_TYPE = "extra_type";
    /**
     * Tab type from the arguments; onCreateView replaces this default.
     */
    private String mType = "0";//补货类型
    /**
     * Zero-based page index: reset to 0 on resume and refresh, raised by load-more, and lowered
     * again when a page request fails.
     */
    private int pageNo =0;
    private PickUpDialog pickUpDialog;
    private ReplenishmentActivity replenishmentActivity;
    /**
     * True while the list shows search results, which stops load-more from fetching pages; a
     * successful list load clears it.
     */
    private boolean isSearch;
    /**
     * Order last tapped, long-pressed or handed over; dialog listeners and request callbacks read
     * it when they run, not when they were registered.
     */
    private ReplenishmentBean dataBean;
    private EditTextDialog editTextDialog;
    private static final int PAGE_SIZE = 10;//分页大小
    private static final String POSITION_ID_0 = "0";//0-未分配暂存位
    /**
     * Cached handover candidates, valid only for the owner in handoverOwnerId; an order with a
     * different owner triggers a new fetch.
     */
    private List<HandoverBean> handoverBeans;
    private String handoverOwnerId;
    private View ivNoData;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dis_fragment_all_wave, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleview);
        mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.pull_to_refresh);
        ivNoData = rootView.findViewById(R.id.bg_no_data);
        mSwipeLayout.setOnRefreshListener(this);
        pickUpDialog = new PickUpDialog(requireActivity());
        editTextDialog = new EditTextDialog(requireActivity());
        editTextDialog.setCancelText(Util.getString(R.string.dis_cancel));
        replenishmentModel = new ReplenishmentModel();
        // getArguments() is assumed to be non-null, so the fragment must be created through
        // newInstance.
        mType = getArguments().getString(EXTRA_TYPE);
        return rootView;
    }

    /**
     * Runs on every onResume, so the lists, the adapter and all listeners are rebuilt each time
     * the fragment comes back to the foreground.
     */
    private void initView() {
        handoverBeans = new ArrayList<>();
        dataBeanList = new ArrayList<>();
        initAdapter();
        pickUpDialog.setPickUpListener(view -> {
            pickUpDialog.dismiss();
            // The order is handed to the next activity as JSON under "DATABEAN", the same key
            // every launch in this class uses.
            startActivity(new Intent(getActivity(), PickUpActivity.class).putExtra("DATABEAN", GsonUtil.gsonString(dataBean)));
        });
        pickUpDialog.setRepairListener(view -> {
            pickUpDialog.dismiss();
            startActivity(new Intent(getActivity(), RepairActivity.class).putExtra("DATABEAN", GsonUtil.gsonString(dataBean)));
        });
        // A non-empty truck name is bound to the current order and the field is cleared for its
        // next use; an empty name only shows a hint.
        editTextDialog.setSubmitOnclicklistener(view -> {
            if (!TextUtils.isEmpty(editTextDialog.getEdittext())) {
                getPdaInsertcar(dataBean.getRepId() + "", editTextDialog.getEdittext());
                editTextDialog.setEditText("");
                editTextDialog.dismiss();
            } else {
                PrintUtil.toastMakeText(Util.getString(R.string.dis_input_pickup_truck));
            }
        });
        editTextDialog.setIgnoreOnclicklistener(view -> {
            editTextDialog.setEditText("");
            editTextDialog.dismiss();
        });

        //搜索框按钮的监听
        replenishmentActivity = (ReplenishmentActivity) getActivity();
        // A scanned code is stored in the activity's static searchCode and the tabs are reset;
        // only the tab at position 0 runs the search from here.
        replenishmentActivity.getScanEditText().setOnScanListener(searchCode -> {
            replenishmentActivity.getScanEditText().setText("");
            InputMethodUtil.hideInput(replenishmentActivity.getScanEditText());
            if (!TextUtils.isEmpty(searchCode)) {
                ReplenishmentActivity.searchCode = searchCode;
                replenishmentActivity.typeFragment.setTabLayout();
                if (replenishmentActivity.typeFragment.getTabLayoutPosition() == 0) {
                    getPdareplenish();
                }
            }
            return false;
        });
    }

    /**
     * 搜索
     */
    private void getPdareplenish() {
        // Searches by ReplenishmentActivity.searchCode and shows every match at once, without
        // paging.
        showProgress(true);
        replenishmentModel.getPdareplenish(ReplenishmentActivity.searchCode, new DFHttpCallBack<DFResponse<List<ReplenishmentBean>>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReplenishmentBean>> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    if (dataBeanList == null) {
                        dataBeanList = new ArrayList<>();
                    } else {
                        dataBeanList.clear();
                    }
                    // Matches replace the current rows and load-more is ended, so isSearch keeps
                    // paging off; an empty result leaves the list cleared and shows a no-data
                    // toast.
                    List<ReplenishmentBean> searchBeanList = response.getResult().getData();
                    if (searchBeanList != null && searchBeanList.size() > 0) {
                        dataBeanList.addAll(searchBeanList);
                        adapter.setNewData(dataBeanList);
                        isSearch = true;
                        adapter.loadMoreEnd();
                        replenishmentActivity.getLayoutSearch().setVisibility(View.GONE);
                        replenishmentActivity.getFragment().setVisibility(View.VISIBLE);
                    } else {
                        adapter.setNewData(dataBeanList);
                        PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_no_data, response));
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // searchCode is cleared after every outcome, so a later resume or scan does not
                // repeat this search.
                ReplenishmentActivity.searchCode = "";
                ReplenishmentListFragment.this.showProgress(false);
            }
        });
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ReplenishmentAdapter(getActivity(), dataBeanList);
        adapter.openLoadAnimation();
        // Scrolling to the end of the list then calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        //item点击
        adapter.setOnItemClickListener((adapter1, view, position) -> {
                    // A tap on an empty list reloads instead of indexing into it.
                    if (dataBeanList == null || dataBeanList.isEmpty()) {
                        onRefresh();
                        return;
                    }
                    dataBean = dataBeanList.get(position);
                    // A staging position of "0" means none is assigned: a configured default truck
                    // is bound directly, otherwise the user types one in; orders that have a
                    // position go to getNextType. repairSetBean is loaded in onResume, after
                    // initView.
                    if (POSITION_ID_0.equals(dataBean.getPositionsId())) {//如果此订单补货信息没有暂存位信息
                        if (repairSetBean.isDefaultCar() && !TextUtils.isEmpty(repairSetBean.getDefaultCarContent())) {
                            getPdaInsertcar(dataBean.getRepId() + "", repairSetBean.getDefaultCarContent());
                        } else {
                            editTextDialog.show();
                        }
                    } else {
                        getNextType(dataBean.getRepId() + "");
                    }
                }
        );
        //item长按---补货完成
        adapter.setOnItemLongClickListener((adapter1, view, position) -> {
            dataBean = dataBeanList.get(position);
            // The order is finished only after the confirm dialog is accepted.
            DialogUtil.confirm(mActivity, Util.getString(R.string.dis_submit_repair), confirmView -> replenishFinish(dataBean));
            return true;
        });
        //补货列表交接
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            dataBean = dataBeanList.get(position);
            if (view.getId() == R.id.tv_handover) {
                // 弹出选择交接人员的弹出列表-交接
                if (CollectionUtil.isEmpty(handoverBeans) || !String.valueOf(dataBean.getOwnerId()).equals(handoverOwnerId)) {
                    getHandover();
                } else {
                    showChooseHandover();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // initView must run before the requests below, because their callbacks use the adapter and
        // the lists it creates.
        initView();
        pageNo = 0;
        // The saved filter JSON is read again on every resume, so changes made on another screen
        // take effect here.
        String conditionJson = DFCacheHelper.getString("SCAN_REPLENISHMENT_CONDITION", "");
        if (!TextUtils.isEmpty(conditionJson)) {
            filterReplenishmentOrderBean = GsonUtil.gsonToBean(conditionJson, FilterReplenishmentOrderBean.class);
        }
        // A pending search stored in the filter is taken out, its flag is cleared and the filter
        // is written back, so the search runs only once; later list requests use the remaining
        // filter fields.
        if (filterReplenishmentOrderBean != null && filterReplenishmentOrderBean.isSearch()) {
            ReplenishmentActivity.searchCode = filterReplenishmentOrderBean.getReplenishmentNoOrGoodsBarcode();
            filterReplenishmentOrderBean.setReplenishmentNoOrGoodsBarcode(null);
            filterReplenishmentOrderBean.setSearch(false);
            DFCacheHelper.setPrefString("SCAN_REPLENISHMENT_CONDITION", GsonUtil.gsonString(filterReplenishmentOrderBean));
            getPdareplenish();
        } else {
            getPdareplenishList();
        }
        // Item clicks and getPdaInsertcar check the default-truck settings held here.
        repairSetBean = RepairSetCache.getRepairSet();
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // Page 0 makes the next list response replace the rows instead of appending to them.
        pageNo = 0;
        if (dataBeanList != null) {
            dataBeanList.clear();
        }
        adapter.setNewData(dataBeanList);
        getPdareplenishList();
        // The swipe spinner stops at once; showProgress covers the request instead.
        mSwipeLayout.setRefreshing(false);
    }

    private FilterReplenishmentOrderBean filterReplenishmentOrderBean;

    @Override
    public void onLoadMoreRequested() {
        // While isSearch is set no page is fetched; the search has already ended load-more.
        pageNo += 1;
        if (!isSearch) {
            getPdareplenishList();
        }
    }

    /**
     * 绑定拣货车
     *
     * @param repairCode 补货单Id
     * @param carName    拣货车
     */
    private void getPdaInsertcar(String repairCode, final String carName) {
        // On success the server returns the new staging position, which is stored on dataBean
        // before PickUpActivity receives the order.
        showProgress(true);
        replenishmentModel.getPdaInsertcar(repairCode, carName, new DFHttpCallBack<DFResponse<String>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    dataBean.setPositionsId(response.getResult().getData());
                    startActivity(new Intent(ReplenishmentListFragment.this.getActivity(), PickUpActivity.class).putExtra("DATABEAN", GsonUtil.gsonString(dataBean)));
                } else {
                    // When binding the default truck fails, the input dialog opens so the user can
                    // enter a truck by hand; the name match ignores case.
                    if (repairSetBean.isDefaultCar() && carName.equalsIgnoreCase(repairSetBean.getDefaultCarContent())) {
                        editTextDialog.show();
                    }
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                PrintUtil.toastMakeText(msg);
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                ReplenishmentListFragment.this.showProgress(false);
                super.onComplete();
            }
        });
    }

    /**
     * 补货列表
     */
    private void getPdareplenishList() {
        // The status sent is the tab type unless the saved filter overrides it. When mType equals
        // the common_zero string, the filter's status is sent as is, so a status of 2 sends "2".
        // On other tabs, a filter status of 1 or 2 keeps the tab type only on that same tab and
        // sends "8" otherwise; for example, tab "1" with a filter status of 2 sends "8". Any other
        // filter status keeps the tab type.
        String replenishmentType = mType;
        String ownerIdsJson = null;
        String sourceAreaIdsJson = null;
        if (filterReplenishmentOrderBean != null) {
            if(Util.getString(R.string.common_zero).equals(mType)) {
                replenishmentType = filterReplenishmentOrderBean.getReplenishmentStatusArray() + "";
            }else {
                if (filterReplenishmentOrderBean.getReplenishmentStatusArray() == 1) {
                    if(!Util.getString(R.string.common_one).equals(mType)) {
                        replenishmentType = "8";
                    }
                }else if(filterReplenishmentOrderBean.getReplenishmentStatusArray() == 2) {
                    if(!"2".equals(mType)) {
                        replenishmentType = "8";
                    }
                }
            }
            // The source-area list is serialized into the third request argument and the
            // repair-area list into the fourth; an empty list sends null.
            if (!CollectionUtil.isEmpty(filterReplenishmentOrderBean.getSourceAreaIdList())) {
                ownerIdsJson = GsonUtil.gsonString(filterReplenishmentOrderBean.getSourceAreaIdList());
            }
            if (!CollectionUtil.isEmpty(filterReplenishmentOrderBean.getRepairAreaList())) {
                sourceAreaIdsJson = GsonUtil.gsonString(filterReplenishmentOrderBean.getRepairAreaList());
            }
        }
        showProgress(true);
        replenishmentModel.getPdareplenishList(pageNo, replenishmentType, ownerIdsJson, sourceAreaIdsJson, new DFHttpCallBack<DFResponse<List<ReplenishmentBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReplenishmentBean>> response) {
                ReplenishmentListFragment.this.showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    // A successful list load ends search mode, so load-more fetches pages again.
                    isSearch = false;
                    List<ReplenishmentBean> data = response.getResult().getData();
                    // Page 0 replaces the rows and shows or hides the empty-state image; later
                    // pages are appended, and a null page adds nothing.
                    if (pageNo == 0) {
                        dataBeanList = data;
                        if (CollectionUtil.isEmpty(dataBeanList)) {
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_no_data, response));
                            ivNoData.setVisibility(View.VISIBLE);
                        } else {
                            ivNoData.setVisibility(View.GONE);
                        }
                        adapter.setNewData(dataBeanList);
                    } else {
                        if (data != null) {
                            adapter.addData(data);
                        }
                    }
                    // A full page of PAGE_SIZE rows lets load-more ask for the next page; a
                    // shorter or null page ends paging. For example, 10 rows keep paging and 7
                    // rows stop it.
                    if (data != null && data.size() == PAGE_SIZE) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                // Stepping pageNo back makes the load-more retry ask for the same page.
                if (pageNo > 0) {
                    pageNo--;
                    adapter.loadMoreFail();
                }
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                ReplenishmentListFragment.this.showProgress(false);
                super.onComplete();
            }
        });
    }

    /**
     * 补货时，判断补货方式
     *
     * @param repId
     */
    private void getNextType(String repId) {
        replenishmentModel.getReplenishtype(repId, new DFHttpCallBack<DFResponse<String>>(getContext()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    // 0 opens RepairActivity, 1 opens PickUpActivity and 2 lets the user choose in
                    // pickUpDialog; any other value opens nothing.
                    switch (NumberUtil.parseInt(response.getResult().getData(), 2)) {
                        case 0:
                            startActivity(new Intent(ReplenishmentListFragment.this.getActivity(), RepairActivity.class).putExtra("DATABEAN", GsonUtil.gsonString(dataBean)));
                            break;
                        case 1:
                            startActivity(new Intent(ReplenishmentListFragment.this.getActivity(), PickUpActivity.class).putExtra("DATABEAN", GsonUtil.gsonString(dataBean)));
                            break;
                        case 2:
                            //弹窗，供用户进行选择
                            pickUpDialog.show();
                            break;
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                super.onError(msg);
            }
        });
    }

    /**
     * 补货完成
     *
     * @param dataBean 补货单
     */
    private void replenishFinish(ReplenishmentBean dataBean) {
        replenishmentModel.replenishFinish(dataBean.getRepId(), 1, new DFHttpCallBack<DFResponse<Map<String, String>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<Map<String, String>> response) {
                if (response.getCode() == 200) {
                    Map<String, String> result = response.getResult().getData();
                    // An empty or missing result map means success and reloads from page 0;
                    // otherwise the map's message for this order's number is shown.
                    if (result == null || result.size() == 0) {
                        onRefresh();
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_replenishment));
                    } else {
                        ToastUtil.toastFail(result.get(dataBean.getRepNo()), response.getResult().getContextId());
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }

            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                super.onError(msg);
            }
        });
    }

    /**
     * 交接人员列表
     */
    private void getHandover() {
        // The owner id is captured when the request is sent, so the cache key matches this
        // response even if dataBean changes in the meantime.
        final String requestOwnerId = String.valueOf(dataBean.getOwnerId());
        replenishmentModel.getHandover(dataBean.getOwnerId(), new DFHttpCallBack<DFResponse<List<HandoverBean>>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<List<HandoverBean>> response) {
                // A non-200 response shows nothing and leaves the cached candidates unchanged.
                if (response.getCode() == 200) {
                    handoverBeans = response.getResult().getData();
                    if (handoverBeans == null) {
                        handoverBeans = new ArrayList<>();
                    }
                    handoverOwnerId = requestOwnerId;
                    // The current user is removed from the candidates. The break after that single
                    // removal ends the for-each loop, which could throw
                    // ConcurrentModificationException if it kept iterating after the list was
                    // changed.
                    for (HandoverBean bean : handoverBeans) {
                        if (DFCacheHelper.getUserId().equals(bean.getUserId())) {
                            handoverBeans.remove(bean);
                            break;
                        }
                    }
                    showChooseHandover();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * 移交-选择交接人员
     */
    private void showChooseHandover() {
        // The dialog returns a generic bean, which is converted to a HandoverBean through a JSON
        // round trip; the order handed over is dataBean at the moment of selection.
        new ChooseHandoverDialog<>(getBaseActivity(), handoverBeans, "Replenishment", (dialog, bean) -> {
            HandoverBean handoverBean = GsonUtil.gsonToBean(GsonUtil.toJson(bean), HandoverBean.class);
            if (handoverBean != null) {
                saveHandover("" + dataBean.getRepId(), handoverBean);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 移交
     *
     * @param repId          补货单Id
     * @param handoverBean：交接人员
     */
    private void saveHandover(String repId, final HandoverBean handoverBean) {
        replenishmentModel.saveHandover(repId, handoverBean.getUserId(), handoverBean.getRealName(), new DFHttpCallBack<DFResponse<Object>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_successfully_transferred));
                    // The cached handover record is overwritten with the chosen person and the
                    // current member name, and then the list reloads from page 0.
                    HandoverBean currentHandOverBean = HandoverCache.getHandover();
                    currentHandOverBean.setRealName(handoverBean.getRealName());
                    currentHandOverBean.setUserId(handoverBean.getUserId());
                    currentHandOverBean.setMemberName(DFCacheHelper.getMemberName());
                    HandoverCache.putHandover(currentHandOverBean);
                    onRefresh();
                } else {
                    ToastUtil.toastFail(response.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    private RepairSetBean repairSetBean;

    /**
     * Stores the tab type in the arguments, where onCreateView reads it.
     */
    public static ReplenishmentListFragment newInstance(String type) {
        Bundle args = new Bundle();
        ReplenishmentListFragment fragment = new ReplenishmentListFragment();
        args.putString(EXTRA_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }
}
