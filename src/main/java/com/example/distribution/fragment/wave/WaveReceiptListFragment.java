/*
 * Shows a paged, pull-to-refresh list of receipt waves for the status filter passed at creation,
 * and drives what happens when one is tapped. Resuming or refreshing resets to page 0 and calls
 * getAllWaveList, whose reply either replaces or appends adapter data and then requests wave
 * counts that go to the title listener as four strings. A tap stores the wave in dataBean, runs a
 * refund check, and only on confirmation asks the server for next steps. The chosen step either
 * opens another screen or chains further requests (pick task, cart binding, whole-wave shelving),
 * all of which read dataBean when their replies arrive.
 */
package com.example.distribution.fragment.wave;

import android.app.Activity;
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
import com.example.distribution.activity.ontheshelf.ShelfByOrderActivity;
import com.example.distribution.activity.wavetask.WaveTaskPickActivity;
import com.example.distribution.adapter.wavepick.WaveAdapter;
import com.example.distribution.bean.WaveCountBean;
import com.example.distribution.bean.wave.wavelist.FilterWaveBean;
import com.example.distribution.bean.wave.wavelist.HidecfgBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.bean.wave.wavelist.WaveMarkBean;
import com.example.distribution.bean.wave.wavelist.WaveMarkCache;
import com.example.distribution.bean.wavetask.WaveTaskBean;
import com.example.distribution.dialog.DisDialogUtil;
import com.example.distribution.features.receipttask.activity.ReceiptTaskListActivity;
import com.example.distribution.features.receipttask.bean.ReceiptTaskBean;
import com.example.distribution.features.secondarysorting.activity.TwoTimesSortingActivity;
import com.example.distribution.model.wave.WavePickingModel;
import com.example.distribution.model.wave.WaveTaskModel;

import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.cache.PickSetCache;
import df.jky.pda.common.refundcheck.RefundCheckUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.bean.ConfigBean;
import df.jky.pda.router.bean.UserConfigBean;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.RefundCallBack;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 收货波次列表
 */

public class WaveReceiptListFragment extends BaseFragment implements
        BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Replaced with a new instance by initView on every onResume; network callbacks read this
     * field when they run, so they update whichever adapter is current at that moment.
     */
    private WaveAdapter adapter;
    /**
     * Cleared on resume and refresh, then replaced by the page-0 reply's list; the click handler
     * reads the tapped wave from it by adapter position.
     */
    private List<WaveBean> datalist;
    private RecyclerView recyclerView;
    private View ivNoData;
    private Activity activity;

    private static final String EXTRA_TYPE = "extra_type";
    /**
     * Status filter read by getAllWaveList; oldType keeps the value from the arguments and is
     * copied back here before each reload from page 0.
     */
    private String mType = "-1";
    private String oldType = "-1";
    /**
     * Zero-based page index: load-more increments it before the request, and a failed later page
     * decrements it again.
     */
    private int pageNo = 0;
    /**
     * Not sent with the request; it only decides whether more pages may exist, since a reply with
     * any row count other than 50 ends loading.
     */
    private final int pageSize = 50;
    /**
     * Stays null unless the hide-info switch is "1" and a matching config entry exists; each new
     * adapter receives it.
     */
    private HidecfgBean hidecfgBean;
    private PickSetBean pickSetBean;
    private OnTitlesChangeCallBack onTitlesChangeCallBack;

    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Wave chosen by the latest tap; the refund, next-step, pick-task and shelving callbacks all
     * read it when they run, so a second tap before they finish makes them act on the newer wave.
     */
    private WaveBean dataBean;

    /**
     * Task types returned by the next-step request; getNextSteps switches on these exact strings
     * and does nothing for any other value.
     */
    public static final String TYPE_1000 = "1000";
    public static final String TYPE_1003 = "1003";
    public static final String TYPE_1004 = "1004";
    public static final String TYPE_1005 = "1005";

    /**
     * The type goes into the arguments Bundle, while the callback is set directly on the instance
     * and is not stored in the Bundle.
     */
    public static WaveReceiptListFragment newInstance(String type, OnTitlesChangeCallBack onTitlesChangeCallBack) {
        WaveReceiptListFragment fragment = new WaveReceiptListFragment();
        fragment.setOnTitlesChangeCallBack(onTitlesChangeCallBack);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here because onViewCreated checks isShowWaveMark before onResume reads the settings
        // again.
        pickSetBean = PickSetCache.getPickSetBean();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dis_fragment_all_wave, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Relies on the arguments set by newInstance; mType and oldType start equal and oldType is
        // not changed afterwards.
        Bundle bundle = getArguments();
        mType = bundle.getString(EXTRA_TYPE);
        oldType = bundle.getString(EXTRA_TYPE);
        datalist = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recycleview);
        mSwipeLayout = view.findViewById(R.id.pull_to_refresh);
        ivNoData = view.findViewById(R.id.bg_no_data);

        // When detached, this returns before config is read and before the refresh listener is
        // attached; the activity field is kept for the refund dialogs shown from async callbacks.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        this.activity = getActivity();

        UserConfigBean user = UserCache.getUser();
        // 读取 PDA 隐藏信息配置
        String cfgSwitch = UserCache.getCfgValue(UserConfigKeys.CFG_SWITCH_HIDE_IFO);
        // Only the exact string "1" enables hiding; the user's config list is then scanned, and
        // the first entry whose key matches is parsed.
        boolean switchh = "1".equals(cfgSwitch);
        if (switchh) {
            String cfgKey = UserConfigKeys.CFG_HIDE_IFO_PDA.getCfgKey();
            List<ConfigBean> configList = user.getConfigList();
            for (ConfigBean configBean : configList) {
                String configKey = configBean.getCfgKey();
                if (cfgKey.equals(configKey)) {
                    String value = configBean.getCfgValue();
                    hidecfgBean = HidecfgBean.getHidcfg(value);
                    break;
                }
            }
        }

        mSwipeLayout.setOnRefreshListener(this);

        // Wave marks are fetched once per view creation into WaveMarkCache, which initView reads
        // when it builds an adapter.
        if (pickSetBean.isShowWaveMark()) {
            getWaveMark();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen rebuilds the adapter with freshly read pick settings and
        // reloads page 0, so waves changed on a task screen show up when the user comes back.
        pageNo = 0;
        pickSetBean = PickSetCache.getPickSetBean();
        initView();
        datalist.clear();
        mType = oldType;
        getAllWaveList(pageNo);
    }

    @Override
    public void onRefresh() {
        pageNo = 0;
        datalist.clear();
        // Builds an adapter if none exists yet so that setNewData below has a target.
        if (adapter == null) {
            initView();
        }
        mType = oldType;
        // Shows the emptied list at once, before the reply arrives.
        adapter.setNewData(datalist);
        getAllWaveList(pageNo);
        // The swipe spinner stops right away; the request's progress is shown through showProgress
        // instead.
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Creates a fresh adapter on each call, binding it to the current datalist, hide config,
     * cached wave marks and pick settings, and registers this fragment for load-more.
     */
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WaveAdapter(datalist, hidecfgBean, WaveMarkCache.getWaveMark(), pickSetBean, getBaseActivity());
        adapter.openLoadAnimation();
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);

        initAdapterListener();
    }

    private void initAdapterListener() {
        // The lambda's adapter parameter shadows the field of the same name.
        adapter.setOnItemClickListener((adapter, view, position) -> {

            // With an empty list, a tap reloads page 0 instead of opening a wave.
            if (CollectionUtil.isEmpty(datalist)) {
                pageNo = 0;
                mType = oldType;
                getAllWaveList(pageNo);
                return;
            }

            dataBean = datalist.get(position);

            checkRefund();
        });
    }

    private void checkRefund() {
        showProgress(true);
        // Sends 0 and a one-element list holding the tapped wave number. Both the success and
        // failure paths show a dialog and call getNextSteps only when it reports true, so null or
        // false ends the flow.
        RefundCheckUtil.waveRefundCheck(getActivity(), 0, CollectionUtil.toArrayList(dataBean.getWaveNo()), new CallBack<List<RefundOrderBean>>() {
            @Override
            public void onSuccess(List<RefundOrderBean> t) {
                showProgress(false);
                RefundCheckUtil.showRefundTips(activity, t, true, new RefundCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean t) {
                        if (t != null && t) {
                            getNextSteps();
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                showProgress(false);
                Util.playFail();
                RefundCheckUtil.showRefundFail(activity, msg, new CallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean != null && aBoolean) {
                            getNextSteps();
                        }
                    }
                });
            }
        });
    }

    /**
     * 1.获取所有波次
     */
    private void getAllWaveList(final int pageNo) {
        // Maps mType to status codes: "0,3,4" gives [0, 3, 4], while "0", "3" or "4" give a single
        // code; any other value sends an empty list.
        ArrayList<Integer> list = new ArrayList<>();
        if ("0,3,4".equals(mType)) {
            list = new ArrayList<>(Arrays.asList(0, 3, 4));
        } else if ("0".equals(mType)) {
            list = CollectionUtil.toArrayList(0);
        } else if ("3".equals(mType)) {
            list = CollectionUtil.toArrayList(3);
        } else if ("4".equals(mType)) {
            list = CollectionUtil.toArrayList(4);
        }
        showProgress(true);
        // pageNo inside these callbacks is the captured parameter, not the field, so a load-more
        // started in the meantime does not change which branch this reply takes.
        WavePickingModel.getReceiveWave(list, pageNo, new DFHttpCallBack<DFResponse<List<WaveBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WaveBean>> dfResponse) {
                if (dfResponse.getCode() == 200) {
                    List<WaveBean> rows = dfResponse.getResult().getData();
                    Util.playSuccess();
                    // A null data list is treated as an empty page.
                    if (rows == null) {
                        rows = new ArrayList<>();
                    }
                    int size = rows.size();
                    // Page 0 replaces the whole list and toggles the no-data image; later pages
                    // only append and leave the image as it was.
                    if (pageNo == 0) {
                        datalist = rows;
                        adapter.setNewData(datalist);

                        if (datalist == null || datalist.isEmpty()) {
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_no_data, dfResponse));
                            ivNoData.setVisibility(View.VISIBLE);
                        } else {
                            ivNoData.setVisibility(View.GONE);
                        }
                    } else {
                        adapter.addData(rows);
                    }
                    // Counts are refreshed after every successful page, load-more pages included.
                    getWaveTotalCount();
                    if (size != rows.size() && "1".equals(mType)) {
                        adapter.loadMoreEnd();
                        return;
                    }
                    // Example: 50 rows calls loadMoreComplete, so the adapter may request the next
                    // page; 37 rows calls loadMoreEnd and no further page is requested. A full
                    // final page costs one extra request that returns 0 rows.
                    if (size != pageSize) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else {
                    ToastUtil.toastFail(dfResponse.getMsg(), dfResponse.getResult().getContextId());
                }
            }

            @Override
            public void onError(String errorMsg) {
                Util.playFail();
                PrintUtil.toastMakeText(errorMsg);
                super.onError(errorMsg);
                // Rolls the field back so the next load-more retries the same page: a failure on
                // page 2 leaves the field at 1, and the next request asks for page 2 again. A
                // failed page 0 changes nothing here.
                if (pageNo > 0) {
                    WaveReceiptListFragment.this.pageNo = pageNo - 1;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
            }
        });
    }

    /**
     * 1.查询收货波次数量
     */
    private void getWaveTotalCount() {
        // Always queries wave kind "1", whatever this tab's mType is, so every tab reports the
        // same counts.
        FilterWaveBean filterWaveBean = new FilterWaveBean();
        filterWaveBean.setWaveKinds("1");
        WavePickingModel.getWaveTotalCount(filterWaveBean, new DFHttpCallBack<DFResponse<WaveCountBean>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<WaveCountBean> dfResponse) {
                if (dfResponse.getCode() == 200) {
                    WaveCountBean waveCountBean = dfResponse.getResult().getData();
                    if (waveCountBean != null) {
                        List<String> list = new ArrayList<>();
                        // The fixed order is total, picking, repicking, repicked, and each count
                        // is formatted by setCount.
                        list.add(setCount(waveCountBean.getTotalAmount()));
                        list.add(setCount(waveCountBean.getPickingAmount()));
                        list.add(setCount(waveCountBean.getRepicking()));
                        list.add(setCount(waveCountBean.getRepicked()));
                        if (onTitlesChangeCallBack != null) {
                            onTitlesChangeCallBack.onTitleCountChange(list);
                        }
                    }
                } else {
                    ToastUtil.toastFail(dfResponse.getMsg(), dfResponse.getResult().getContextId());
                }
            }

            @Override
            public void onError(String errorMsg) {
                Util.playFail();
                PrintUtil.toastMakeText(errorMsg);
                super.onError(errorMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Caps the label at three digits: 1500 gives "999+", 999 gives "999", 0 gives "0".
     */
    private String setCount(int count) {
        if (count > 999) {
            return "999+";
        }
        return "" + count;
    }

    public void setOnTitlesChangeCallBack(OnTitlesChangeCallBack onTitlesChangeCallBack) {
        this.onTitlesChangeCallBack = onTitlesChangeCallBack;
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the field before fetching, so the value passed is the page being requested.
        pageNo = pageNo + 1;
        getAllWaveList(pageNo);
    }

    private void getWaveMark() {
        WavePickingModel.getWaveMark(new DFHttpCallBack<DFResponse<List<WaveMarkBean>>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WaveMarkBean>> dFResponse) {
                // Only code 200 updates the cache; other codes leave it unchanged and show no
                // message.
                if (dFResponse.getCode() == 200) {
                    List<WaveMarkBean> data = dFResponse.getResult().getData();
                    WaveMarkCache.putWaveMark(data);
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                ToastUtil.toastFailNoSpeak(errorMsg);
            }
        });
    }

    /**
     * 获取接下来的操作
     */
    private void getNextSteps() {
        // Shows the server's steps for the wave in a selection dialog; a null or empty list means
        // nothing is left and shows the completed message. A non-200 code shows nothing.
        WavePickingModel.getNextSteps(dataBean.getWaveNo(), new DFHttpCallBack<DFResponse<List<WaveTaskBean>>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WaveTaskBean>> dfResponse) {
                if (dfResponse.getCode() == 200) {
                    List<WaveTaskBean> list = dfResponse.getResult().getData();
                    if (!CollectionUtil.isEmpty(list)) {
                        DisDialogUtil.receiveWaveNextDialog(getBaseActivity(), list, waveTaskBean -> {
                            String taskType = waveTaskBean.getTaskType();
                            switch (taskType) {
                                case TYPE_1000:
                                    // 拉取收货任务
                                    getPickTask();
                                    break;
                                case TYPE_1003:
                                    // The receipt task list receives the whole wave as JSON, while
                                    // the sorting screen below receives only the wave number, with
                                    // DATA_TYPE "1".
                                    Intent intent = new Intent(getBaseActivity(), ReceiptTaskListActivity.class);
                                    intent.putExtra("DATA_BEAN", GsonUtil.gsonString(dataBean));
                                    startActivity(intent);
                                    break;
                                case TYPE_1004:
                                    Intent intentSort = new Intent(getBaseActivity(), TwoTimesSortingActivity.class);
                                    intentSort.putExtra("DATA_BEAN", dataBean.getWaveNo());
                                    intentSort.putExtra("DATA_TYPE", "1");
                                    startActivity(intentSort);
                                    break;
                                case TYPE_1005:
                                    // 整波上架
                                    onShelfBindOperator();
                                    break;
                            }
                        });
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_wave_completed));
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                ToastUtil.toastFail(errorMsg);
            }
        });
    }

    /**
     * 1.查询捡货任务
     */
    private void getPickTask() {
        // Uses only the first returned task. Status 0 means not yet taken, so the cart is bound
        // first and the pick screen opens only after that succeeds; any other status opens the
        // screen directly.
        WavePickingModel.getPickTask(dataBean.getWaveNo(), new DFHttpCallBack<DFResponse<List<ReceiptTaskBean>>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiptTaskBean>> dfResponse) {
                if (dfResponse.getCode() == 200) {
                    if (!CollectionUtil.isEmpty(dfResponse.getResult().getData())) {
                        WaveTaskBean waveTaskBean = new WaveTaskBean();
                        ReceiptTaskBean receiptTaskBean = dfResponse.getResult().getData().get(0);
                        waveTaskBean.setTaskNo(receiptTaskBean.getTaskNo());
                        waveTaskBean.setTaskId(receiptTaskBean.getTaskId());
                        // 未拉取
                        if (receiptTaskBean.getTaskStatus() == 0) {
                            getWaveTask(waveTaskBean);
                        } else {
                            toWaveTaskActivity(waveTaskBean);
                        }
                    } else {
                        ToastUtil.toastFail(R.string.dis_wave_has_not_need_pick_task);
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                ToastUtil.toastFail(errorMsg);
            }
        });
    }

    private void toWaveTaskActivity(WaveTaskBean waveTaskBean) {
        // Sets wave type "1" on the task before it is serialized to JSON for the pick screen.
        waveTaskBean.setWaveType("1");
        Intent pickingActivity = new Intent(getBaseActivity(), WaveTaskPickActivity.class);
        pickingActivity.putExtra("DATA_BEAN", GsonUtil.gsonString(waveTaskBean));
        startActivity(pickingActivity);
    }

    //绑定拣货车
    private void getWaveTask(WaveTaskBean waveTaskBean) {
        // Binds with an empty first argument plus the task id and number; on a non-200 code the
        // user stays on this screen with no message.
        WaveTaskModel.getbindPickCart("",
                waveTaskBean.getTaskId(), waveTaskBean.getTaskNo(),
                new DFHttpCallBack<DFResponse<String>>(getBaseActivity()) {
                    @Override
                    public void onSuccess(DFResponse<String> dFResponse) {
                        if (dFResponse.getCode() == 200) {
                            toWaveTaskActivity(waveTaskBean);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                        ToastUtil.toastFailNoSpeak(errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * 整波绑定上架
     */
    private void onShelfBindOperator() {
        // The shelving screen opens only after the server accepts the whole-wave binding. It
        // receives the wave's owner id and wave number, empty receipt and inbound-type values, and
        // POSITION_SIZE "1".
        WavePickingModel.onShelfBindOperator(dataBean.getWaveNo(), new DFHttpCallBack<DFResponse<String>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<String> dfResponse) {
                if (dfResponse.getCode() == 200) {
                    Intent intent = new Intent(getActivity(), ShelfByOrderActivity.class);
                    intent.putExtra("RECEIVEID", ""); //收货单号
                    intent.putExtra("OWNERID", dataBean.getOwnerId());//货主ID
                    intent.putExtra("INTYPE", "");
                    intent.putExtra("POSITION_SIZE", "1");
                    intent.putExtra("wave", dataBean.getWaveNo());
                    startActivity(intent);
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                ToastUtil.toastFail(errorMsg);
            }
        });
    }


    /**
     * Receives the four formatted counts after each successful count request from any list
     * fragment that holds this listener.
     */
    public interface OnTitlesChangeCallBack {
        void onTitleCountChange(List<String> list);
    }
}
