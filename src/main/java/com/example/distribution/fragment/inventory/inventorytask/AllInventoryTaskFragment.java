/*
 * Shows a paged, pull-to-refresh list of inventory tasks filtered by a task-type string from the
 * fragment arguments. onResume and swipe both call onRefresh, which resets pageNo to 0 and empties
 * the list before requesting page 0, and each load-more request increments pageNo first. The
 * success callback replaces the list on page 0, appends on later pages and stops paging when a
 * page is short. Tapping a row opens TaskDetailActivity with that task serialized to JSON under
 * the "DATA_BEAN" extra.
 */
package com.example.distribution.fragment.inventory.inventorytask;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.inventory.inventorytask.TaskDetailActivity;
import com.example.distribution.adapter.inventory.InventoryTaskAdapter;
import com.example.distribution.bean.inventory.InventoryTaskBean;
import com.example.distribution.model.InventoryModel;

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

public class AllInventoryTaskFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Task filter values sent to the server; unlike the inventory list, "all" is its own code
     * rather than a joined pair.
     */
    public static final String TYPE_ALL = "0";
    public static final String TYPE_PENDING = "1";
    public static final String TYPE_ON_THE_INVENTORY = "2";
    /**
     * Restricts newInstance's argument to the three constants during lint checks only.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({TYPE_ALL, TYPE_PENDING, TYPE_ON_THE_INVENTORY})
    @interface TaskType {
    }

    private static final String TASK_TYPE = "TaskType";
    /**
     * Ten rows in a page keep loading open; fewer, for example 4, end it.
     */
    private static final int PAGE_SIZE = 10;
    private RecyclerView recyclerView;
    private InventoryTaskAdapter adapter;
    private List<InventoryTaskBean> inventoryBeanList;
    private SwipeRefreshLayout mSwipeLayout;

    private InventoryModel inventoryModel;
    private int pageNo = 0;//页码
    /**
     * Remains null if no task type was supplied, and is passed to getInventoryTask as is.
     */
    private String mInventoryType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dis_fragment_all_wave, container, false);
        recyclerView = view.findViewById(R.id.recycleview);
        mSwipeLayout = view.findViewById(R.id.pull_to_refresh);
        mSwipeLayout.setOnRefreshListener(this);
        inventoryBeanList = new ArrayList<>();
        inventoryModel = new InventoryModel();
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getString(TASK_TYPE) != null) {
                mInventoryType = bundle.getString(TASK_TYPE);
            }
        }

        initView();
        return view;
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new InventoryTaskAdapter(inventoryBeanList);
        adapter.openLoadAnimation();
        // Lets the adapter trigger onLoadMoreRequested when the list is scrolled near its end.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        // The position maps into the field because the adapter shares that list after setNewData
        // and addData.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            startActivity(new Intent(mActivity, TaskDetailActivity.class)
                    .putExtra("DATA_BEAN", GsonUtil.gsonString(inventoryBeanList.get(position))));
        });
    }

    /**
     * Receives the page number: 0 replaces the list, and a value such as 3 appends the fourth
     * page.
     */
    private void getAllInventoryList(int isRefresh) {
        showProgress(true);
        inventoryModel.getInventoryTask(mInventoryType, String.valueOf(isRefresh), new DFHttpCallBack<DFResponse<List<InventoryTaskBean>>>(mActivity) {
            @Override
            public void onSuccess(DFResponse<List<InventoryTaskBean>> response) {
                AllInventoryTaskFragment.this.showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    List<InventoryTaskBean> dataList = response.getResult().getData();
                    if (isRefresh == 0) {
                        // The field now points at the server's list (or a new empty one when none
                        // came back), which setNewData shares with the adapter; unlike the
                        // inventory list, no empty-state view is shown, only a toast.
                        inventoryBeanList = dataList != null ? dataList : new ArrayList<>();
                        if (inventoryBeanList == null || inventoryBeanList.isEmpty()) {
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_no_data, response));
                        }
                        adapter.setNewData(inventoryBeanList);
                    } else if (dataList != null) {
                        adapter.addData(dataList);
                    }
                    // A null page also ends loading instead of leaving the load-more footer
                    // active.
                    if (dataList != null && dataList.size() == PAGE_SIZE) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                } else {
                    // Non-200 responses show the server message together with the result's context
                    // id.
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String e) {
                Util.playFail();
                PrintUtil.toastMakeText(e);
                // Undoes the page increment so the next load-more retries the failed page; page 0
                // needs no rollback.
                if (pageNo > 0) {
                    pageNo--;
                    adapter.loadMoreFail();
                }
                super.onError(e);
            }

            @Override
            public void onComplete() {
                AllInventoryTaskFragment.this.showProgress(false);
                super.onComplete();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 0 on every resume, so returning from the detail screen shows current
        // data.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageNo = 0;
        // Emptying first clears the old rows from view while the new request runs.
        inventoryBeanList.clear();
        adapter.setNewData(inventoryBeanList);
        getAllInventoryList(pageNo);
        // Only the swipe spinner stops here; showProgress covers the request itself.
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the call; onError decrements it on failure.
        pageNo++;
        getAllInventoryList(pageNo);
    }

    /**
     * Stores the type in the fragment arguments, where onCreateView reads it back.
     */
    public static Fragment newInstance(@TaskType String inventoryType) {
        AllInventoryTaskFragment fragment = new AllInventoryTaskFragment();
        Bundle args = new Bundle();
        args.putString(TASK_TYPE, inventoryType);
        fragment.setArguments(args);
        return fragment;
    }
}
