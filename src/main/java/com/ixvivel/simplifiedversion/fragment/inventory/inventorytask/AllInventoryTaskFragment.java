/*
 * Lists inventory tasks page by page from InventoryModel.getInventoryTask, filtered by a task type
 * code given to newInstance. onResume and pull-down both go through onRefresh, which resets pageNo
 * to 0 and fetches that page. Reaching the end of the list runs onLoadMoreRequested to fetch the
 * next one. The callback replaces the rows for page 0, appends them afterwards, and closes
 * load-more once a non-null page is not exactly PAGE_SIZE long. A tap opens TaskDetailActivity
 * with the tapped record as JSON.
 */
package com.ixvivel.simplifiedversion.fragment.inventory.inventorytask;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.activity.inventory.TaskDetailActivity;
import com.ixvivel.simplifiedversion.adapter.inventory.InventoryTaskAdapter;
import com.ixvivel.simplifiedversion.bean.inventory.InventoryBean;
import com.ixvivel.simplifiedversion.model.inventory.InventoryModel;

import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 库存管理
 */
public class AllInventoryTaskFragment extends BaseFragment implements
        BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Argument key shared by newInstance and onCreateView.
     */
    private static final String TASK_TYPE = "TaskType";

    /**
     * A page of exactly 10 rows means more may follow; any other non-null size ends paging.
     */
    private static final int PAGE_SIZE = 10;
    private RecyclerView recyclerView;
    private List<InventoryBean> inventoryBeanList;
    private String mInventoryType;
    private SwipeRefreshLayout mSwipeLayout;
    private InventoryTaskAdapter adapter;
    private InventoryModel inventoryModel;
    /**
     * Current zero-based page, incremented before a load-more request and decremented when that
     * request fails.
     */
    private int pageNo = 0;
    private View ivNoData;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sv_fragment_all_wave, container, false);
        recyclerView = view.findViewById(R.id.recycleview);
        mSwipeLayout = view.findViewById(R.id.pull_to_refresh);
        ivNoData = view.findViewById(R.id.bg_no_data);
        // Pull-down gestures call this fragment's onRefresh.
        mSwipeLayout.setOnRefreshListener(this);

        inventoryBeanList = new ArrayList<>();
        inventoryModel = new InventoryModel();

        Bundle arguments = getArguments();
        // If no type was passed, the filter stays null and is sent that way.
        if (arguments != null && arguments.getString(TASK_TYPE) != null) {
            mInventoryType = arguments.getString(TASK_TYPE);
        }

        initView();

        return view;
    }

    private void initView() {
        //竖着
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);


        adapter = new InventoryTaskAdapter(inventoryBeanList);
        adapter.openLoadAnimation();
        // Lets the adapter call onLoadMoreRequested when the user scrolls to the last row.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);

        // Serializes the tapped record with Gson and passes it under the DATA_BEAN extra, so
        // TaskDetailActivity receives the whole record rather than an id.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            startActivity(new Intent(mActivity, TaskDetailActivity.class)
                    .putExtra("DATA_BEAN", GsonUtil.gsonString(inventoryBeanList.get(position))));
        });

    }

    /**
     * 列表
     */
    private void getAllInventoryList(final int pageNo) {

        showProgress(true);

        // Asks for one page of tasks with the type filter, an empty second argument and the page
        // number as text.
        inventoryModel.getInventoryTask(mInventoryType, "",
                String.valueOf(pageNo),
                new DFHttpCallBack<DFResponse<List<InventoryBean>>>(mActivity) {

                    @Override
                    public void onSuccess(DFResponse<List<InventoryBean>> response) {

                        AllInventoryTaskFragment.this.showProgress(false);
                        if (response.getCode() == 200) {

                            Util.playSuccess();
                            List<InventoryBean> inventoryBean = response.getResult().getData();
                            // Uses the final page argument captured when the request was made, not
                            // the field, to choose between replacing and appending.
                            if (pageNo == 0) {
                                // Replaces the backing list with the returned page, or with an
                                // empty list when the result is null, and shows or hides the
                                // no-data image to match.
                                inventoryBeanList = inventoryBean != null ? inventoryBean : new ArrayList<>();
                                if (inventoryBeanList == null || inventoryBeanList.isEmpty()) {
                                    PrintUtil.toastMakeText(ResponseUtil.errorNoData(response));

                                    ivNoData.setVisibility(View.VISIBLE);
                                } else {
                                    ivNoData.setVisibility(View.GONE);
                                }
                                adapter.setNewData(inventoryBeanList);
                            } else {
                                if (inventoryBean != null) {
                                    adapter.addData(inventoryBean);
                                }
                            }
                            // For example, 6 rows on page 3 call loadMoreEnd, while 10 rows call
                            // loadMoreComplete so the next scroll asks for page 4.
                            if (inventoryBean != null && inventoryBean.size() != PAGE_SIZE) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            // Any other code only shows the error text; rows and paging state stay
                            // as they were.
                            ToastUtil.toastFail(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                        // Only a failed later page rolls the counter back, for example from 3 to
                        // 2, and marks load-more failed so it can be retried. A failed page 0
                        // changes nothing here.
                        if (AllInventoryTaskFragment.this.pageNo > 0) {
                            AllInventoryTaskFragment.this.pageNo--;
                            adapter.loadMoreFail();
                        }
                        super.onError(msg);
                    }

                    @Override
                    public void onComplete() {
                        // Hides the progress indicator whether the request succeeded or failed.
                        AllInventoryTaskFragment.this.showProgress(false);
                        super.onComplete();
                    }
                });
    }


    /**
     * Each resume re-fetches page 0, so coming back to this screen shows fresh data.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }


    @Override
    public void onRefresh() {
        //下拉刷新
        pageNo = 0;
        // Clears the shown rows before requesting page 0.
        inventoryBeanList.clear();
        adapter.setNewData(inventoryBeanList);
        getAllInventoryList(pageNo);
        // The swipe spinner is stopped immediately; showProgress covers the wait.
        mSwipeLayout.setRefreshing(false);
    }


    @Override
    public void onLoadMoreRequested() {
        //上拉加载
        pageNo++;
        getAllInventoryList(pageNo);
    }

    /**
     * Builds the fragment with a TaskType code stored in its arguments.
     */
    public static Fragment newInstance(@TaskType String type) {
        AllInventoryTaskFragment fragment = new AllInventoryTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TASK_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @StringDef(value = {
            TYPE_ALL,
            TYPE_PENDING,
            TYPE_ON_THE_INVENTORY
    })
    @Retention(RetentionPolicy.SOURCE)
    //声明这个注释只在源码阶段，在编译生成字节码文件后不存在
    @interface TaskType {
    }

    /**
     * The task codes differ from those in AllInventoryFragment: here "all" is the single value
     * "0", not a comma-joined pair.
     */
    public static final String TYPE_ALL = "0";//全部
    public static final String TYPE_PENDING = "1";//待盘点
    public static final String TYPE_ON_THE_INVENTORY = "2";
}
