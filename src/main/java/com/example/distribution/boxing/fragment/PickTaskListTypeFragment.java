/*
 * Shows one paged list of pick tasks (waves or task sets) for the type and owner given to
 * newInstance, and lets the user check rows to start boxing. getTaskList loads pages from
 * PickTaskListModel into mList, which the adapter displays. Page 0 replaces the list on every
 * resume or pull-to-refresh, later pages are appended as the user scrolls, and mPageNo records the
 * last page that came back full. Checking enforces a 50-row cap and a single taskFrom source.
 * startBoxing checks the source again, fetches the combined goods for the chosen task ids and
 * opens PickTaskBoxingActivity with them.
 */
package com.example.distribution.boxing.fragment;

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
import com.example.distribution.boxing.PickTaskBoxingActivity;
import com.example.distribution.boxing.PickTaskDetailActivity;
import com.example.distribution.boxing.adapter.PickTaskListAdapter;
import com.example.distribution.boxing.bean.PickTaskGoodsBean;
import com.example.distribution.boxing.bean.PickTaskListBean;
import com.example.distribution.boxing.model.PickTaskListModel;

import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 波次和任务集合，列表数据展示
 *
 * 1、Recycler View展示数据
 * 2、点击item进入详情页面
 * 3、下拉刷新
 * 4、上滑加载
 * 5、点击item中checkbox实现多选
 */

public class PickTaskListTypeFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener , SwipeRefreshLayout.OnRefreshListener{

    private static final String EXTRA_TYPE = "extra_type";
    /**
     * The defaults here are replaced by the fragment arguments in onViewCreated.
     */
    private String mType = "-1";
    private static final String EXTRA_OWNER_ID = "extra_owner_id";
    private String mOwnerId = "0";
    private static final String EXTRA_OWNER_NAME = "extra_owner_name";
    private String mOwnerName = "";
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeLayout; // 下拉刷新
    public static final int PAGE_SIZE = 10; // 每页最大数据量
    /**
     * Holds the index of the last page that came back full. Pages start at 0, and the next scroll
     * requests mPageNo + 1.
     */
    private int mPageNo = 0; // 初始页
    private PickTaskListAdapter mPickTaskListAdapter;
    /**
     * Positions from the adapter callbacks index straight into this list, so it must stay the list
     * the adapter shows.
     */
    private final List<PickTaskListBean> mList = new ArrayList<>();
    private PickTaskListModel mModel;

    /*
     * 新建实例
     *
     * @param type 列表类型
     * @param ownerId 货主ID
     * @param ownerName 货主名称
     */
    public static PickTaskListTypeFragment newInstance(String type, String ownerId, String ownerName) {
        // onViewCreated reads these arguments without a null check, so the fragment must be
        // created through this method.
        Bundle args = new Bundle();
        PickTaskListTypeFragment fragment = new PickTaskListTypeFragment();
        args.putString(EXTRA_TYPE, type);
        args.putString(EXTRA_OWNER_ID, ownerId);
        args.putString(EXTRA_OWNER_NAME, ownerName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dis_fragment_pick_task_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        mType = bundle.getString(EXTRA_TYPE);
        mOwnerId = bundle.getString(EXTRA_OWNER_ID);
        mOwnerName = bundle.getString(EXTRA_OWNER_NAME);

        mModel = new PickTaskListModel();

        mRecyclerView = view.findViewById(R.id.recycleview);

        // 下拉刷新
        mSwipeLayout = view.findViewById(R.id.pull_to_refresh);
        mSwipeLayout.setOnRefreshListener(this);
        initAdapter();

    }

    @Override
    public void onResume() {
        super.onResume();
        mPageNo = 0;
        // Every resume reloads page 0, which replaces the beans in mList with newly loaded ones.
        getTaskList(0);
    }

    // 【刷新】
    @Override
    public void onRefresh() {
        mPageNo = 0;
        // The list is emptied and shown empty at once. The swipe spinner is stopped immediately
        // rather than when the request ends; the progress shown by getTaskList covers the wait.
        mList.clear();
        if (mPickTaskListAdapter == null) {
            initAdapter();
        }
        mPickTaskListAdapter.setNewData(mList);
        getTaskList(mPageNo);
        mSwipeLayout.setRefreshing(false);
    }

    // 【上拉加载】
    @Override
    public void onLoadMoreRequested() {
        getTaskList(mPageNo + 1);
    }


    /**
     * 任务列表适配器
     */
    private void initAdapter() {
        mPickTaskListAdapter = new PickTaskListAdapter(mList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getBaseActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mPickTaskListAdapter);

        // 列表项点击事件
        mPickTaskListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The tapped task goes to the detail screen as a JSON string under DATA_BEAN.
            PickTaskListBean bean = mList.get(position);
            Intent intent = new Intent(getBaseActivity(), PickTaskDetailActivity.class);
            intent.putExtra("DATA_BEAN",GsonUtil.gsonString(bean));
            startActivity(intent);
        });

        // 【上拉加载】
        mPickTaskListAdapter.setOnLoadMoreListener(this::loadMore, mRecyclerView);

        mPickTaskListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            PickTaskListBean bean = mList.get(position);
            if(view.getId() == R.id.checkBox){
                // The toggle is applied to the bean first, and the two checks below undo it when
                // the new check breaks a rule.
                bean.setChecked(!bean.isChecked());

                if(bean.isChecked()){
                    /**
                     * 【一次不能装箱超过50个单子】
                     * */
                    if(mList.size() > 50){

                        int  chooseCount = 0;
                        for(PickTaskListBean bean1 : mList){
                            if(bean1.isChecked()){
                                chooseCount = chooseCount + 1;
                            }
                        }

                        if(chooseCount > 50){
                            // 播放失败音乐
                            Util.playFail();
                            bean.setChecked(false);

                            DFToast.toast(R.string.dis_boxing_by_pick_task_search_order_count_limit);
                            mPickTaskListAdapter.notifyItemChanged(position);
                        }
                    }

                    /**
                     * 选中的任务必须为同一来源，以第一个选中项的来源为准
                     */
                    if(mList.size() > 1){
                        List<PickTaskListBean> list = new ArrayList<>();
                        for(PickTaskListBean bean1 : mList){
                            if(bean1.isChecked()){
                                list.add(bean1);
                            }
                        }
                        if(list.size() > 0){

                            //波次或者任务集合来源状态标识
                            int flag = list.get(0).getTaskFrom();
                            //如果被点击状态不同，判别为不同的批次来源，直接提示
                            if(bean.getTaskFrom() != flag){
                                Util.playFail();
                                bean.setChecked(false);
                                mPickTaskListAdapter.notifyItemChanged(position);

                                DFToast.toast(Util.getString(R.string.dis_same_origin_tasks));
                            }
                        }
                    }
                }
            }else if(view.getId() == R.id.memoTv){
                DialogUtil.tip(requireActivity(),bean.getMemo());
            }
        });

    }

    /**
     * 上拉加载
     */
    private void loadMore() {
        // This is registered as the adapter's load-more callback and asks for the page after the
        // last full one.
        getTaskList(mPageNo + 1);
    }

    /**
     * 获取波次/任务集合数据列表
     *
     * @param pageIndex 页码
     */
    private void getTaskList(final int pageIndex) {
        // The progress shown here is hidden in onComplete, whichever way the request ends.
        showProgress(true);

        String whType = mType;

        mModel.getWaveTaskList(whType, mOwnerId, pageIndex, PAGE_SIZE, new DFHttpCallBack<DFResponse<List<PickTaskListBean>>>(getBaseActivity()) {

            @Override
            public void onSuccess(DFResponse<List<PickTaskListBean>> t) {
                // A response with any other code leaves the list and the load-more state
                // unchanged.
                if (t.getCode() == 200) {
                    List<PickTaskListBean> list = t.getResult().getData();
                    //显示成功音
                    Util.playSuccess();
                    if (pageIndex == 0) {
                        mList.clear();
                        if (list != null) {
                            mList.addAll(list);
                        }

                        mPickTaskListAdapter.setNewData(mList);

                        // 无数据时提示
                        if (mList.isEmpty()) {
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_no_data, t));
                        }
                    } else {
                        if (list != null) {
                            mPickTaskListAdapter.addData(list);
                        }
                    }

                    // A full page keeps loading enabled, while a short or null page ends it.
                    if (list != null && list.size() == PAGE_SIZE) {
                        // mPageNo advances only here. Example with PAGE_SIZE 10: page 0 returns 10
                        // rows, so mPageNo becomes 0 and the next scroll asks for page 1. If page
                        // 1 then returns 4 rows, loading ends and mPageNo stays 0.
                        mPageNo = pageIndex;
                        mPickTaskListAdapter.loadMoreComplete();
                    } else {
                        mPickTaskListAdapter.loadMoreEnd();
                    }

                }
            }

            @Override
            public void onError(String msg) {
                // Marks the pending page load as failed in the adapter before the message is
                // shown.
                mPickTaskListAdapter.loadMoreFail();
                ToastUtil.toastFailNoSpeak(msg);
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }
        });

    }

    public void startBoxing() {

        // An empty mList means no rows are loaded, and this is reported with a different message
        // from loaded rows that are not checked.
        if(mList.size() == 0){
            Util.playFail();
            DFToast.toast(R.string.dis_boxing_by_pick_task_load_data);
        }else{
            List<PickTaskListBean> list = new ArrayList<>();
            for(PickTaskListBean bean1 : mList){
                if(bean1.isChecked()){
                    list.add(bean1);
                }
            }
            if(list.size() > 0){

                //波次或者任务集合来源状态标识
                int flag = list.get(0).getTaskFrom();
                for(PickTaskListBean bean1 : list){
                    //循环判别轮询到的批次来源
                    if(flag != bean1.getTaskFrom()){
                        Util.playFail();
                        DFToast.toast(Util.getString(R.string.dis_same_origin_tasks));
                        return;
                    }
                }
                //根据选中的任务集合或波次，获取 商品种类和数量集合汇总
                getBoxingGoodsByTasks(list);
            }else{
                Util.playFail();
                DFToast.toast(R.string.dis_boxing_by_pick_task_choose_data);
            }

        }

    }

    private void getBoxingGoodsByTasks(List<PickTaskListBean> choosedList) {

        // Task ids follow the order of the checked rows in mList and are sent as a JSON array
        // string.
        List<String> taskIdList = new ArrayList<>();
        for(PickTaskListBean bean : choosedList){
            taskIdList.add(bean.getTaskId());
        }

        showProgress(true);

        mModel.getBoxingGoodsByTasks(mOwnerId, GsonUtil.toJson(taskIdList), new DFHttpCallBack<DFResponse<List<PickTaskGoodsBean>>>(requireContext()) {
            @Override
            public void onSuccess(DFResponse<List<PickTaskGoodsBean>> t) {
                showProgress(false);

                if(t.isSuccess()){
                    List<PickTaskGoodsBean> dataList = t.getResult().getData();
                    // A null or empty goods list is handled like a failed response: both go
                    // through onError, which hides progress, plays the fail sound and shows the
                    // message.
                    if(dataList!= null && dataList.size()!=0){

                        // The owner given to newInstance goes to the boxing screen together with
                        // the task ids and the goods.
                        UserOwnerBean bean = new UserOwnerBean();
                        bean.setId(mOwnerId);
                        bean.setName(mOwnerName);
                        PickTaskBoxingActivity.start(requireActivity(),taskIdList,dataList, bean);

                    }else{
                        onError(ResponseUtil.errorNoData(t));
                    }
                }else{
                    onError(ResponseUtil.error(t));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }

        });


    }


}
