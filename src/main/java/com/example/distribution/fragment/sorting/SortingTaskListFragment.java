/*
 * Shows one tab's page of secondary-sorting tasks in a swipe-to-refresh, load-more list, and lets
 * the user open a task or hand it over to another picker. getTaskList is the single loader:
 * onResume, onRefresh, a scan and load-more all set pageNo and call it. Its reply replaces the
 * list on page 0 and appends later pages. Handover runs in steps: getRoleList finds a position id
 * when the view is created, getHandover fetches that position's users, showChoosePicker lets one
 * be chosen, and saveHandover posts the choice and reloads. A non-empty search code held on
 * SortingTaskActivity overrides the tab's status filter and opens the first matching task
 * directly.
 */
package com.example.distribution.fragment.sorting;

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
import com.example.distribution.adapter.wavetask.SortingTaskListAdapter;
import com.example.distribution.bean.PositionlistallBean;
import com.example.distribution.bean.repairgoods.HandoverBean;
import com.example.distribution.bean.wavetask.WaveTaskBean;
import com.example.distribution.cache.HandoverCache;
import com.example.distribution.dialog.ChooseHandoverDialog;
import com.example.distribution.features.secondarysorting.activity.SortingTaskActivity;
import com.example.distribution.features.secondarysorting.activity.TwoTimesSortingActivity;
import com.example.distribution.model.wave.TwoPickingModel;
import com.example.distribution.model.wave.WavePickingModel;
import com.example.distribution.model.wave.WaveTaskModel;

import df.jky.pda.common.dialog.WaitDialog;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SortingTaskListFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String EXTRA_TYPE = "extra_type";
    /**
     * Position name matched in getRoleList to find the role whose users can take a handover.
     */
    private static final String WAVE_PICK = "配货";

    /**
     * 每页请求的真实数据条数
     */
    public static final int PAGE_SIZE = 10;

    private RecyclerView recycleview;
    private SortingTaskListAdapter waveTaskAdapter;
    private List<WaveTaskBean> datalist;
    private List<HandoverBean> handoverBeans;
    /**
     * Status filter sent to the server; the "-1" default is replaced from the arguments in
     * onViewCreated.
     */
    private String mType = "-1";

    /**
     * 页码 从0开始
     */
    private int pageNo = 0;
    private View ivNoData;
    private SwipeRefreshLayout mSwipeLayout;
    private TwoPickingModel twoPickingModel;
    private WaitDialog waitDialog;
    /**
     * Position id found by getRoleList; while it is empty, getHandover returns without a request
     * or dialog.
     */
    private String wavePickId;
    /**
     * Task whose handover button was last tapped; saveHandover reads its id and number, so it must
     * be set before the picker dialog opens.
     */
    private WaveTaskBean waveTaskBean;
    private WaveTaskModel waveTaskModel;

    /**
     * Stores the status filter in the fragment arguments, which are read back in onViewCreated.
     */
    public static SortingTaskListFragment newInstance(String type) {
        Bundle args = new Bundle();
        SortingTaskListFragment fragment = new SortingTaskListFragment();
        args.putString(EXTRA_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dis_fragment_all_wave, null);//返回该Fragment所使用的布局id
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mType = getArguments().getString(EXTRA_TYPE);
        twoPickingModel = new TwoPickingModel();
        //每个子列表的model都是新建的，所以每个子Fragment获取model类也是新建的
        waveTaskModel = new WaveTaskModel();
        recycleview = view.findViewById(R.id.recycleview);
        waitDialog = new WaitDialog(getBaseActivity());
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.pull_to_refresh);
        ivNoData = view.findViewById(R.id.bg_no_data);
        //初次下来刷新控件
        mSwipeLayout.setOnRefreshListener(this);
        datalist = new ArrayList<>();
        handoverBeans = new ArrayList<>();
        // initAdapter uses recycleview and datalist, so it must run after both are assigned above.
        initAdapter();
        // Runs once per view so wavePickId is ready before a handover tap; a tap before this reply
        // arrives gets no dialog.
        getRoleList();
    }

    //扫码后按扫到的单号查询任务
    @Override
    public void onResume() {
        super.onResume();
        // The cast is unchecked, so this fragment may only be hosted by SortingTaskActivity, whose
        // scan field and tab fragment it drives.
        SortingTaskActivity activity = (SortingTaskActivity) getActivity();
        // Each resumed tab replaces the scan listener. A scan fetches here only when tab position
        // 0 is selected; otherwise searchCode stays set and the next getTaskList call from any tab
        // uses it.
        activity.edtGoodsBarcode.setOnScanListener(value -> {
            activity.edtGoodsBarcode.setText("");
            if (!TextUtils.isEmpty(value)) {
                pageNo = 0;
                activity.searchCode = value;
                activity.sortingTaskTypeFragment.setTabLayout();
                if (activity.sortingTaskTypeFragment.getTabLayoutPosition() == 0) {
                    getTaskList();
                }
            }
            return false;

        });
        // Each return to this screen reloads from the first page, so the list reflects changes
        // made while another screen was on top.
        pageNo = 0;
        getTaskList();
    }


    @Override
    public void onRefresh() {
        // 设置页码为0
        pageNo = 0;
        //清空列表
        datalist.clear();
        // The adapter is normally built in onViewCreated; the else branch rebuilds it if absent
        // before clearing its rows.
        if (waveTaskAdapter != null) {
            waveTaskAdapter.setNewData(datalist);
        } else {
            initAdapter();
            waveTaskAdapter.setNewData(datalist);
        }
        // The refresh header is stopped right away; waitDialog shows progress for the request
        // itself.
        getTaskList();
        //结束刷新头
        mSwipeLayout.setRefreshing(false);
    }

    /**
     * 加载更多监听
     */
    @Override
    public void onLoadMoreRequested() {
        // Advances before the request; getTaskList's onError steps it back if this page fails, so
        // the next load-more retries the same page.
        pageNo++;
        getTaskList();
    }

    private void initAdapter() {
        waveTaskAdapter = new SortingTaskListAdapter(datalist);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseActivity());
        recycleview.setLayoutManager(linearLayoutManager);
        waveTaskAdapter.openLoadAnimation();
        waveTaskAdapter.setOnLoadMoreListener(this, recycleview);
        recycleview.setAdapter(waveTaskAdapter);
        waveTaskAdapter.setOnItemClickListener((adapter, view, position) -> {
            waveTaskBean = datalist.get(position);
            //进入二次分拣
            Intent intent = new Intent(getBaseActivity(), TwoTimesSortingActivity.class);
            intent.putExtra("DATA_BEAN", waveTaskBean.getTaskNo());
            // The same DATA_TYPE "0" is sent when a scanned task is opened in getTaskList.
            intent.putExtra("DATA_TYPE", "0");
            startActivity(intent);
        });
        waveTaskAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int i = view.getId();
            if (i == R.id.tv_handover) {
                waveTaskBean = datalist.get(position);
                // Candidates are fetched on the first handover tap, or again if an earlier fetch
                // left the list empty; later taps reuse the stored list.
                if (CollectionUtil.isEmpty(handoverBeans)) {
                    getHandover();
                } else {
                    showChoosePicker();

                }


            }
        });
    }

    private void getRoleList() {
        WavePickingModel.getErpRoleList(new DFHttpCallBack<DFResponse<List<PositionlistallBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<PositionlistallBean>> t) {
                // A reply with any other code leaves wavePickId unset, so handover taps do
                // nothing.
                if (t.getCode() == 200) {
                    //匹配角色"配货"
                    List<PositionlistallBean> data = t.getResult().getData();
                    if (CollectionUtil.isEmpty(data)) {
                        return;
                    }
                    // There is no break, so if several positions share the name, the last one's id
                    // is kept.
                    for (PositionlistallBean datum : data) {
                        if (datum.getPositionName().equals(WAVE_PICK)) {
                            wavePickId = datum.getPositionId();

                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                super.onError(msg);
            }
        });
    }

    private void getHandover() {
        if (TextUtils.isEmpty(wavePickId)) {
            return;
        }
        WavePickingModel.getPickerList(wavePickId, new DFHttpCallBack<DFResponse<List<HandoverBean>>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<List<HandoverBean>> t) {
                if (t.getCode() == 200) {
                    handoverBeans = t.getResult().getData();
                    if (CollectionUtil.isEmpty(handoverBeans)) {
                        return;
                    }
                    for (HandoverBean handoverBean : handoverBeans) {
                        // Copies name and user id into the picker fields that saveHandover sends.
                        handoverBean.setPicker(handoverBean.getRealName());
                        handoverBean.setPickerId(handoverBean.getUserId());

                    }
                    Iterator<HandoverBean> iterator = handoverBeans.iterator();
                    while (iterator.hasNext()) {
                        HandoverBean handoverBean = iterator.next();
                        // Drops the signed-in user from the candidates. The break stops iteration
                        // right after list.remove, so the iterator never advances over the changed
                        // list and only the first match is removed.
                        if (DFCacheHelper.getUserId().equals(handoverBean.getUserId())) {
                            handoverBeans.remove(handoverBean);
                            break;

                        }
                    }
                    showChoosePicker();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);

                ToastUtil.toastFail(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();

            }
        });

    }

    private void showChoosePicker() {
        ChooseHandoverDialog dialog = new ChooseHandoverDialog<>(getBaseActivity(), handoverBeans, "wave", (dialog1, handoverBean) -> {
            // The dialog is generic, so the chosen item is converted into a HandoverBean by a JSON
            // round trip; a null result leaves the dialog open.
            HandoverBean handover = GsonUtil.gsonToBean(GsonUtil.toJson(handoverBean), HandoverBean.class);
            if (handover != null) {
                saveHandover(handover);
                dialog1.dismiss();
            }
        });
        dialog.show();
    }

    private void saveHandover(final HandoverBean handoverBean) {
        waitDialog.show();
        // Hands the task stored in waveTaskBean to the chosen picker by id and name.
        waveTaskModel.taskHandover(waveTaskBean.getTaskId(), waveTaskBean.getTaskNo(), handoverBean.getPicker()
                , handoverBean.getPickerId(), new DFHttpCallBack<DFResponse<String>>(getBaseActivity()) {
                    @Override
                    public void onSuccess(DFResponse<String> t) {
                        if (t.getCode() == 200) {
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_successfully_transferred));
                            // On success the cached handover record takes the new picker and
                            // current member name, then onRefresh reloads page 0 so the task's new
                            // state is fetched.
                            HandoverBean handover = HandoverCache.getHandover();
                            handover.setPicker(handoverBean.getPicker());
                            handover.setPickerId(handoverBean.getPickerId());
                            handover.setMemberName(DFCacheHelper.getMemberName());
                            HandoverCache.putHandover(handover);
                            onRefresh();
                        } else {
                            ToastUtil.toastFail(t.getMsg());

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
                        // Paired with the show at the start of saveHandover.
                        waitDialog.dismiss();
                    }
                });

    }


    /**
     * 获取数据
     */
    private void getTaskList() {
        waitDialog.show();
        /**
         * 获取是不是全部信息，全部信息输入时传0,1
         */
        String taskStatus = mType;
        // A pending scan searches both statuses: "0,1" is the all tab's value, so a scan from the
        // in-progress tab ("1") can still find a pending ("0") task.
        if (!TextUtils.isEmpty(SortingTaskActivity.searchCode)) {
            taskStatus = "0,1";
        }
        // Requests one page by status, search code and zero-based pageNo; the waitDialog shown
        // above is dismissed in onComplete.
        twoPickingModel.taskTwoSortList(taskStatus, SortingTaskActivity.searchCode, pageNo, new DFHttpCallBack<DFResponse<List<WaveTaskBean>>>(getBaseActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WaveTaskBean>> t) {
                if (t.getCode() == 200) {
                    final List<WaveTaskBean> data = t.getResult().getData();
                    // A search opens the first match directly, then clears searchCode so later
                    // loads use the tab's own filter; the list below still shows the search
                    // results.
                    if (!TextUtils.isEmpty(SortingTaskActivity.searchCode)) {
                        if (!CollectionUtil.isEmpty(data)) {
                            Intent intent = new Intent(getBaseActivity(), TwoTimesSortingActivity.class);
                            intent.putExtra("DATA_BEAN", data.get(0).getTaskNo());
                            intent.putExtra("DATA_TYPE", "0");
                            startActivity(intent);
                        }
                        SortingTaskActivity.searchCode = "";
                    }
                    //如果访问成功，会语音播报
                    Util.playSuccess();
                    // Page 0 replaces the whole list and toggles the empty-state image; later
                    // pages only append.
                    if (pageNo == 0) {
                        datalist = data != null ? data : new ArrayList<>();
                        waveTaskAdapter.setNewData(datalist);
                        if (datalist == null || datalist.isEmpty()) {
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_no_data, t));
                            ivNoData.setVisibility(View.VISIBLE);
                        } else {
                            ivNoData.setVisibility(View.GONE);
                        }
                    }
                    else if (data != null) {
                        // A null later page adds nothing.
                        waveTaskAdapter.addData(data);
                    }
                    //返回满页时可能还有下一页，否则结束加载更多
                    if (data != null && data.size() == PAGE_SIZE) {
                        // Exactly 10 rows may mean more remain, so load-more stays on; with
                        // exactly 20 tasks the third request returns none and ends it.
                        waveTaskAdapter.loadMoreComplete();
                    } else {
                        // A short, empty or null page, such as 7 rows when PAGE_SIZE is 10, means
                        // no further page is requested.
                        waveTaskAdapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
                // Only load-more failures roll back. A failed page-0 load keeps pageNo at 0 and
                // leaves the list as it was.
                if (pageNo > 0) {
                    pageNo--;
                    waveTaskAdapter.loadMoreFail();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Paired with the show at the start of getTaskList.
                waitDialog.dismiss();
            }
        });
    }
}
