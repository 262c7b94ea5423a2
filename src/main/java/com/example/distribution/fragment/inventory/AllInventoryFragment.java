/*
 * Shows a paged, pull-to-refresh list of inventory records filtered by a type string taken from
 * the fragment arguments. onResume and the swipe gesture both go through onRefresh, which resets
 * pageNo to 0 and empties the list before requesting page 0; reaching the list end increments
 * pageNo and requests the next page. The success callback replaces the list for page 0 and appends
 * for any later page. Tapping a row serializes that record to JSON and passes it, with its ids, to
 * InventoryUtil.checkAndDoInventory targeting HaveListInventoryActivity.
 */
package com.example.distribution.fragment.inventory;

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
import com.example.distribution.activity.inventory.HaveListInventoryActivity;
import com.example.distribution.adapter.inventory.InventoryAdapter;
import com.example.distribution.bean.inventory.InventoryBean;
import com.example.distribution.model.InventoryModel;

import df.jky.pda.common.util.InventoryUtil;
import df.jky.pda.common.util.PrintUtil;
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

public class AllInventoryFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Filter values sent to the server as strings; TYPE_ALL joins the pending and in-progress
     * values with a comma.
     */
    public static final String TYPE_ALL = "0,1";
    public static final String TYPE_PENDING = "0";
    /**
     * 已经在盘点中的库位
     */
    public static final String TYPE_ON_THE_INVENTORY = "1";
    /**
     * Lint-only constraint on newInstance's argument; SOURCE retention leaves nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({TYPE_ALL, TYPE_PENDING, TYPE_ON_THE_INVENTORY})
    @interface InventoryType {
    }

    private static final String INVENTORY_TYPE = "InventoryType";
    /**
     * A page of exactly this many rows means more may follow: 10 rows calls loadMoreComplete, 7
     * rows calls loadMoreEnd.
     */
    private static final int PAGE_SIZE = 10;
    private RecyclerView recyclerView;
    private InventoryAdapter adapter;
    private List<InventoryBean> inventoryBeanList;
    private SwipeRefreshLayout mSwipeLayout;

    private InventoryModel inventoryModel;
    /**
     * Sent as the request's page argument, where 0 means a fresh first page.
     */
    private int pageNo = 0;//页码
    /**
     * Stays null when the argument is absent and is then passed to getInventory unchanged.
     */
    private String mInventoryType;
    private View ivNoData;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dis_fragment_all_wave, container, false);
        recyclerView = view.findViewById(R.id.recycleview);
        mSwipeLayout = view.findViewById(R.id.pull_to_refresh);
        mSwipeLayout.setOnRefreshListener(this);
        inventoryBeanList = new ArrayList<>();
        ivNoData = view.findViewById(R.id.bg_no_data);
        inventoryModel = new InventoryModel();
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getString(INVENTORY_TYPE) != null) {
                mInventoryType = bundle.getString(INVENTORY_TYPE);
            }
        }

        initView();
        return view;
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new InventoryAdapter(inventoryBeanList);
        adapter.openLoadAnimation();
        // Binding to the recycler view lets the adapter call onLoadMoreRequested as the user
        // scrolls near the end.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Indexing the field is valid because setNewData gives the adapter this same list
            // object, and addData appends into it.
            InventoryBean inventoryBean = inventoryBeanList.get(position);
            String dataBeanJson = GsonUtil.gsonString(inventoryBean);
            InventoryUtil.checkAndDoInventory(getBaseActivity(), inventoryBean.getPdId(), inventoryBean.getPdNo(), HaveListInventoryActivity.class, dataBeanJson);
        });
    }

    /**
     * The parameter carries the page number, not a flag: 0 replaces the list, anything above 0
     * appends, so after two load-more calls it is 2.
     */
    private void getAllInventoryList(int isRefresh) {
        showProgress(true);
        inventoryModel.getInventory(mInventoryType, "", String.valueOf(isRefresh), new DFHttpCallBack<DFResponse<List<InventoryBean>>>(mActivity) {
            @Override
            public void onSuccess(DFResponse<List<InventoryBean>> response) {
                AllInventoryFragment.this.showProgress(false);
                // For any other code this override does nothing beyond hiding the progress
                // indicator.
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    List<InventoryBean> dataList = response.getResult().getData();
                    if (isRefresh == 0) {
                        // The field now points at the server's list (or a new empty one when none
                        // came back); setNewData hands that same list to the adapter, so click
                        // positions and later appended pages refer to it.
                        inventoryBeanList = dataList != null ? dataList : new ArrayList<>();
                        if (inventoryBeanList == null || inventoryBeanList.isEmpty()) {
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_no_data, response));
                            ivNoData.setVisibility(View.VISIBLE);
                        } else {
                            ivNoData.setVisibility(View.GONE);
                        }
                        adapter.setNewData(inventoryBeanList);
                    } else if (dataList != null) {
                        adapter.addData(dataList);
                    }
                    // A null page also ends loading, so a missing data list never leaves the
                    // footer spinning.
                    if (dataList != null && dataList.size() == PAGE_SIZE) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onError(String e) {
                Util.playFail();
                PrintUtil.toastMakeText(e);
                // Rolls back the increment made in onLoadMoreRequested so a retry asks for the
                // same page; a failed page 0 has nothing to undo.
                if (pageNo > 0) {
                    pageNo--;
                    adapter.loadMoreFail();
                }
                super.onError(e);
            }

            @Override
            public void onComplete() {
                AllInventoryFragment.this.showProgress(false);
                super.onComplete();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes every time the fragment resumes, including first display and returning from
        // the inventory screen.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        pageNo = 0;
        // Clearing before setNewData removes stale rows at once while the request is in flight.
        inventoryBeanList.clear();
        adapter.setNewData(inventoryBeanList);
        getAllInventoryList(pageNo);
        // The swipe spinner stops immediately; request progress is shown through showProgress
        // instead.
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMoreRequested() {
        pageNo++;
        getAllInventoryList(pageNo);
    }

    /**
     * The type travels in the argument bundle, so it is read back in onCreateView whenever the
     * fragment's view is created.
     */
    public static Fragment newInstance(@InventoryType String inventoryType) {
        AllInventoryFragment fragment = new AllInventoryFragment();
        Bundle args = new Bundle();
        args.putString(INVENTORY_TYPE, inventoryType);
        fragment.setArguments(args);
        return fragment;
    }
}
