/*
 * Shows one status-filtered, paged list of single-item pick orders and lets the user open an order
 * or hand it over to another picker. The status filter comes from the arguments; onResume and
 * onRefresh reload page 0, and load-more requests mPageIndex, which advances only after a full
 * page. Handing over first fetches the role list, then the pickers for the matching role, caches
 * them in handoverBeans and opens a chooser; a successful transfer reloads the list. After each
 * non-empty page, masked buyer data is sent for decoding when local settings ask to show it, and a
 * view log is reported.
 */
package com.example.distribution.singlepick.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.distribution.activity.R;
import com.example.distribution.bean.PositionlistallBean;
import com.example.distribution.bean.repairgoods.HandoverBean;
import com.example.distribution.dialog.ChooseHandoverDialog;
import com.example.distribution.model.wave.WavePickingModel;
import com.example.distribution.singlepick.adapter.SinglePickListAdapter;
import com.example.distribution.singlepick.bean.SinglePickListBean;
import com.example.distribution.singlepick.bean.SinglePickLocalSetVo;
import com.example.distribution.singlepick.model.SinglePickListModel;
import com.example.distribution.singlepick.util.SinglePickCache;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.refundcheck.bean.LogOrderBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.util.decrypt.PddHelper;
import df.jky.pda.common.util.decrypt.bean.DecResultBean;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 单品配货查询列表页
 */
public class SinglePickListTypeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String EXTRA_TYPE = "extra_type";
    /**
     * Page size sent to the server and also the test for the last page: a page shorter than 20
     * ends load-more.
     */
    private static final int PAGE_SIZE = 20;
    private OnOrderClickListener<SinglePickListBean> mOnOrderClickListener;
    /**
     * Next page to request; reset to 0 on refresh and resume, incremented only after a full page
     * arrives.
     */
    private int mPageIndex = 0;
    public static final int TYPE_ALL = 0;
    public static final int TYPE_BE_RECEIVE = 1;
    public static final int TYPE_BE_PICK = 2;
    public static final int TYPE_IN_PICKING = 3;
    private SwipeRefreshLayout mDisSwRefresh;
    private SinglePickListAdapter mAdapter;
    private List<SinglePickListBean> mList;
    @SinglePickType
    private int mType = -1;
    /**
     * Cache of pickers available for handover, excluding the current user; while it is empty, each
     * handover refetches roles and pickers.
     */
    private final List<HandoverBean> handoverBeans = new ArrayList<>();

    /**
     * Other screens broadcast this action through LocalBroadcastManager to make every registered
     * list reload page 0.
     */
    public static final String ACTION_SINGLE_PICK_REFRESH = "Action.single.pick.refresh";
    /**
     * Local display settings read in onResume; checkNeedDesensDict relies on them to decide
     * whether to decode buyer data.
     */
    private SinglePickLocalSetVo mSetVo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dis_fragment_single_pick_list_type, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments there is no status filter, so the page shows an error toast and builds
        // no list.
        if (bundle == null) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_page_parameter_error));
            return;
        }
        int type = bundle.getInt(EXTRA_TYPE);
        mType = type;
        // Only the four declared types are accepted; any other value stops setup after the error
        // toast.
        if (type != TYPE_ALL && type != TYPE_BE_RECEIVE && type != TYPE_BE_PICK && type != TYPE_IN_PICKING) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_page_parameter_error));
            return;
        }
        RecyclerView recyclerView = view.findViewById(R.id.dis_qc_recycler);
        mDisSwRefresh = view.findViewById(R.id.dis_sw_refresh);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mList = new ArrayList<>();
        mAdapter = new SinglePickListAdapter(mList);
        mAdapter.setEnableLoadMore(true);
        recyclerView.setAdapter(mAdapter);
        mDisSwRefresh.setOnRefreshListener(this);
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // The bounds check guards against stale positions; OnClickUtils.isFirstClick gates the
            // forward to filter repeated taps.
            if (position >= 0 && position < mList.size() ) {
                if (OnClickUtils.isFirstClick() && mOnOrderClickListener != null) {
                    mOnOrderClickListener.onOrderClick(mList.get(position));
                }
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            if (view1.getId() == R.id.tv_handover) {
                // 点击转交按钮
                transferItem(mList.get(position));
            }
        });
        mAdapter.setOnMemoDetailClickListener((title, content) -> {
            // The detail dialog opens only when there is memo text; null or empty content is
            // ignored.
            if (content != null && content.length() > 0) {
                DialogUtil.exception(requireActivity(), title, content.toString(), content.toString(), null);
            }
        });
        // Load-more calls onLoadMore, which requests the current mPageIndex without resetting it.
        mAdapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SINGLE_PICK_REFRESH);

        // Unregistering first keeps a single registration when the view is created again for the
        // same fragment instance.
        LocalBroadcastManager.getInstance(ContextHolder.getContext()).unregisterReceiver(mRefreshReceiver);
        LocalBroadcastManager.getInstance(ContextHolder.getContext()).registerReceiver(mRefreshReceiver, intentFilter);
    }

    private void transferItem(SinglePickListBean singlePickListBean) {
        // The first handover fetches roles and pickers over the network; later ones reuse the
        // cached list directly.
        if (CollectionUtil.isEmpty(handoverBeans)) {
            getRoleList(singlePickListBean);
        } else {
            showChoosePicker(singlePickListBean);
        }
    }

    private void getRoleList(SinglePickListBean singlePickListBean) {

        showProgress(true);
        WavePickingModel.getErpRoleList(new DFHttpCallBack<DFResponse<List<PositionlistallBean>>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<PositionlistallBean>> task) {
                showProgress(false);
                // Only code 200 counts as success; every failure path goes through onError so the
                // progress is hidden and a toast shown.
                if (task.getCode() == 200) {
                    List<PositionlistallBean> list = task.getResult().getData();
                    if (!CollectionUtil.isEmpty(list)) {
                        String roleCode = null;
                        for (PositionlistallBean positionListBean : list) {
                            // The first position whose name equals "配货" supplies the role code; if
                            // none matches, the no-pick-role error is shown.
                            if ("配货".equals(positionListBean.getPositionName())) {
                                roleCode = positionListBean.getPositionId();
                                break;
                            }
                        }
                        if (roleCode != null) {
                            getHandover(roleCode, singlePickListBean);
                        } else {
                            onError(ResponseUtil.error(R.string.dis_no_pick_role, task));
                        }
                    } else {
                        onError(ResponseUtil.errorNoData(task));
                    }
                } else {
                    onError(task.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String message) {
                showProgress(false);
                ToastUtil.toastFailNoSpeak(message);
            }
        });
    }

    private void getHandover(String roleCode, SinglePickListBean singlePickListBean) {
        showProgress(true);
        // Loads the users holding roleCode, then opens the chooser for the order that started the
        // handover.
        WavePickingModel.getPickerList(roleCode, new DFHttpCallBack<DFResponse<List<HandoverBean>>>(getBaseActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<HandoverBean>> task) {
                showProgress(false);
                if (task.getCode() == 200) {
                    List<HandoverBean> list = task.getResult().getData();
                    if (CollectionUtil.isEmpty(list)) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_pick_up_cannot_be_transferred), task.getContextId());
                    } else {
                        // Duplicates in the response collapse according to HandoverBean's equals
                        // and hashCode before the cache is rebuilt.
                        Set<HandoverBean> set = new HashSet<>(list);
                        // The cache is cleared only after a non-empty reply, so a failed or empty
                        // fetch leaves any earlier list untouched.
                        handoverBeans.clear();

                        String currentUserId = DFCacheHelper.getUserId();
                        for (HandoverBean handoverBean : set) {
                            // Copies real name and user id into the picker fields the chooser
                            // dialog uses.
                            handoverBean.setPicker(handoverBean.getRealName());
                            handoverBean.setPickerId(handoverBean.getUserId());
                            // The current user is left out so an order cannot be handed to
                            // oneself; if only the current user is returned, the cache stays empty
                            // and the next handover fetches again.
                            if (!currentUserId.equals(handoverBean.getUserId())) {
                                handoverBeans.add(handoverBean);
                            }
                        }
                        showChoosePicker(singlePickListBean);
                    }
                } else {
                    onError(task.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String message) {
                showProgress(false);
                ToastUtil.toastFail(message);
            }
        });
    }

    private void showChoosePicker(SinglePickListBean singlePickListBean) {
        // The chooser is built over the shared handoverBeans list; picking a user starts the
        // transfer and closes the dialog.
        ChooseHandoverDialog<HandoverBean> dialog = new ChooseHandoverDialog<>(
                getBaseActivity(), handoverBeans, "wave",
                (dialog1, data) -> {
                    doTransfer(singlePickListBean, data);
                    dialog1.dismiss();
                });
        dialog.show();
    }

    private void doTransfer(SinglePickListBean singlePickListBean, HandoverBean handoverBean) {
        showProgress(true);
        SinglePickListModel.doTransferOrder(singlePickListBean, handoverBean,
                new DFHttpCallBack<DFResponse<Object>>(
                getBaseActivity(), false) {
            @Override
            public void onSuccess(DFResponse<Object> task) {
                showProgress(false);
                if (task.isSuccess()) {
                    Util.playSuccess();
                    DFToast.toast(R.string.dis_successfully_transferred);
                    // 让列表刷新
                    onRefresh();
                } else {
                    onError(task.getMsgAndContextId());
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

    /**
     * Broadcast Receiver to receive action: ACTION_SINGLE_PICK_REFRESH
     */
    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Intents whose action is not ACTION_SINGLE_PICK_REFRESH are ignored, even though the
            // filter already limits delivery.
            if (action == null || !ACTION_SINGLE_PICK_REFRESH.equals(action)) {
                return;
            }
            onRefresh();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onViewCreated; the field is then nulled so the receiver
        // is not kept by this fragment.
        LocalBroadcastManager.getInstance(ContextHolder.getContext()).unregisterReceiver(mRefreshReceiver);
        mRefreshReceiver = null;
    }

    private void setOnOrderClickListener(OnOrderClickListener<SinglePickListBean> onOrderClickListener) {
        mOnOrderClickListener = onOrderClickListener;
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once; loading progress is shown through showProgress
        // instead.
        mDisSwRefresh.setRefreshing(false);
        mPageIndex = 0;
        loadData(mPageIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Settings are read before the reload so the decode check after it uses the current
        // values.
        mSetVo = SinglePickCache.getLocalSetVo();
        mAdapter.setShowOrderInfo(mSetVo);
        // Each resume restarts paging and replaces the list with a fresh page 0.
        mPageIndex = 0;
        loadData(mPageIndex);
    }

    private void onLoadMore() {
        loadData(mPageIndex);
    }


    private void loadData(final int pageIndex) {
        showProgress(true);
        SinglePickListModel.getSinglePickList(pageIndex, PAGE_SIZE, mType, new DFHttpCallBack<DFResponse<List<SinglePickListBean>>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<SinglePickListBean>> task) {
                showProgress(false);
                if (task.getCode() == 200) {
                    Util.playSuccess();
                    // Page 0 replaces the list; later pages append. For example, a first page of
                    // 20 sets mPageIndex to 1, and if the next page returns 7 items, load-more
                    // ends with mPageIndex still 1.
                    if (pageIndex == 0) {
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    List<SinglePickListBean> list = task.getResult().getData();
                    // A null page is treated as empty, which ends load-more because 0 is less than
                    // PAGE_SIZE.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    // The no-data toast depends on the whole list, so an empty later page after
                    // earlier results shows no toast.
                    if (mList.size() == 0) {
                        PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.dis_no_data),
                                task.getResult().getContextId()));
                    }
                    if (list.size() < PAGE_SIZE) {
                        mAdapter.loadMoreEnd();
                    } else {
                        mPageIndex++;
                        mAdapter.loadMoreComplete();
                    }
                    // Only the newly arrived page is checked for decoding, not the rows already
                    // shown.
                    if (list.size() > 0) {
                        checkNeedDesensDict(list);
                    }
                } else {
                    onError(ResponseUtil.error(task));
                }

            }

            @Override
            public void onError(String message) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(message);
                if (mAdapter != null) {
                    // Completing the load-more state lets the user retry by scrolling again;
                    // mPageIndex is unchanged, so the same page is requested.
                    mAdapter.loadMoreComplete();
                }
            }
        });
    }


    private void checkNeedDesensDict(final List<SinglePickListBean> list) {

        // 脱敏解析是否开启
        if (mSetVo == null || !mSetVo.isShowOrderInfo()
                || (!mSetVo.isShowBuyer() && !mSetVo.isShowPhone() && !mSetVo.isShowAddress())) {
            return;
        }

        List<SinglePickListBean> needDecodeList = new ArrayList<>();
        for (SinglePickListBean model : list) {
            // An order qualifies only if it is marked as ciphertext with value 1, has a platform
            // order number, and its orderFrom is not "OPEN" in any letter case.
            boolean needDesens = model.getIsMarkCiphertext() != null && model.getIsMarkCiphertext() == 1
                    && !TextUtils.isEmpty(model.getPlatOrderNo()) && !"OPEN".equalsIgnoreCase(model.getOrderFrom());
            // Among qualifying orders, only those whose platform code starts with "PDD" are
            // decoded.
            if (needDesens && model.getOrderPlatCode() != null && model.getOrderPlatCode().startsWith("PDD")) {
                needDecodeList.add(model);
            }

        }
        if (needDecodeList.size() > 0) {
            toDecodeOrders(needDecodeList);
        }
    }

    /**
     * @param needDecodeList 需要脱敏的列表
     */
    private void toDecodeOrders(List<SinglePickListBean> needDecodeList) {
        // Results are matched back by platform order number; if two orders share one, only the
        // last one put receives the decoded values.
        Map<String, SinglePickListBean> entityMap = new HashMap<>(16);
        for (SinglePickListBean detailModel : needDecodeList) {
            entityMap.put(detailModel.getPlatOrderNo(), detailModel);
        }
        // 收件人 地址 手机 固话
        List<String> decodeFieldList = new ArrayList<>();
        // Requested fields: receiver name, address, mobile and phone.
        decodeFieldList.add("receiverName");
        decodeFieldList.add("address");
        decodeFieldList.add("mobile");
        decodeFieldList.add("phone");
        showProgress(true);
        PddHelper.toDecodeOrders(getActivity(), entityMap.keySet(), decodeFieldList, new CallBack<List<DecResultBean>>() {
            @Override
            public void onSuccess(List<DecResultBean> decResultBeans) {
                showProgress(false);
                if (decResultBeans != null && decResultBeans.size() > 0) {
                    for (DecResultBean bean : decResultBeans) {
                        // Results whose trade number matches no order in this batch are skipped.
                        SinglePickListBean model = entityMap.get(bean.getTradeNo());
                        if (model != null) {
                            model.setBuyerName(bean.getReceiverName());
                            model.setAddress(bean.getAddress());
                            // Phone and mobile are joined with a single space into one display
                            // field.
                            model.setPhoneAndMobile(StringUtil.val(bean.getPhone()) + " " + StringUtil.val(bean.getMobile()));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });

        // 上报埋点记录日志
        recordDecLog(needDecodeList);
    }

    /**
     * @param callbackList 需要解密的订单
     */
    private void recordDecLog(List<SinglePickListBean> callbackList) {
        List<LogOrderBean> list = new ArrayList<>();
        for (SinglePickListBean orderModel : callbackList) {
            // Each decoded order yields one log entry of order number, order id as text, and a
            // fixed action label.
            list.add(new LogOrderBean(orderModel.getOrderNo(), String.valueOf(orderModel.getOrderId()), "查看收件人信息(PDA)"));
        }

        String json = GsonUtil.toJson(list);
        // The response is ignored; onSuccess does nothing.
        CommonModel.recordLog(json, new DFHttpCallBack<DFResponse<Object>>(getContext(), false) {
            @Override
            public void onSuccess(DFResponse<Object> task) {
            }
        });
    }

    /**
     * @param type     查询类型
     * @param listener 订单点击事件
     * @return 返回一个订单列表
     */
    public static SinglePickListTypeFragment newInstance(@SinglePickType final int type,
                                                         OnOrderClickListener<SinglePickListBean> listener) {
        SinglePickListTypeFragment instance = new SinglePickListTypeFragment();
        // The listener is kept in an instance field, while the type goes into the arguments Bundle
        // read in onViewCreated.
        instance.setOnOrderClickListener(listener);
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE, type);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Limits the type argument to the four declared constants; the check exists only in source,
     * since the annotation is not retained.
     */
    @IntDef({TYPE_ALL, TYPE_BE_RECEIVE, TYPE_BE_PICK, TYPE_IN_PICKING})
    @Retention(RetentionPolicy.SOURCE)
    @interface SinglePickType {
    }
}
