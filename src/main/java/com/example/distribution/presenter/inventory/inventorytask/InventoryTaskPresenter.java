/*
 * Runs the inventory task list screen. It shows three status tabs of task fragments and a search
 * panel where a scanned task number loads a single task into a RecyclerView. Tapping a row opens
 * TaskDetailActivity with that task as JSON. The model is supplied through the constructor. init
 * has to call initView first, because the search, scan and back handlers it registers clear
 * inventoryBeanList, which initView creates and gives to the adapter. The search button, the back
 * button and onRestart switch between the search panel and the tab/pager pair.
 */
package com.example.distribution.presenter.inventory.inventorytask;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.distribution.activity.R;
import com.example.distribution.activity.inventory.inventorytask.TaskDetailActivity;
import com.example.distribution.adapter.inventory.InventoryTaskAdapter;
import com.example.distribution.bean.inventory.InventoryTaskBean;
import com.example.distribution.fragment.inventory.inventorytask.AllInventoryTaskFragment;
import com.example.distribution.model.InventoryModel;
import com.example.distribution.view.InventoryView;

import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.TabLayoutUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;

import java.util.ArrayList;
import java.util.List;

public class InventoryTaskPresenter extends BasePresenter<InventoryView> {
    /**
     * Tab titles that setTitle fills and passes to TabLayoutUtil alongside the fragments at the
     * same index.
     */
    private List<String> mTitle;
    /**
     * One list instance for the presenter's lifetime: it is created in initView, given to the
     * adapter, and afterward only cleared and refilled, so click positions index it directly.
     */
    private List<InventoryTaskBean> inventoryBeanList;
    private final InventoryModel inventoryModel;
    private InventoryTaskAdapter adapter;

    public InventoryTaskPresenter(InventoryModel inventoryModel) {
        this.inventoryModel = inventoryModel;
    }

    @Override
    public void init() {
        initView();
        //search追加
        getView().addRightButton(R.mipmap.common_ic_search, view -> {
            // Both toggle directions discard the results and redraw, so neither view keeps rows
            // from an earlier search.
            inventoryBeanList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (getView().getLayoutSearch().getVisibility() == View.VISIBLE) {
                getView().getLayoutSearch().setVisibility(View.GONE);
                getView().getTablayout().setVisibility(View.VISIBLE);
                getView().getViewpager().setVisibility(View.VISIBLE);
            } else {
                getView().getTablayout().setVisibility(View.GONE);
                getView().getViewpager().setVisibility(View.GONE);
                getView().getLayoutSearch().setVisibility(View.VISIBLE);
                getView().getScanEditText().setFocusable(true);
                getView().getScanEditText().requestFocus();
            }
        });
        //搜索框提示
        getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_task_no));
        //扫码输入监听
        getView().getScanEditText().setOnScanListener(code -> {
            // Clears the box at once so the next scan starts from an empty field.
            getView().getScanEditText().setText("");
            //隐藏软键盘
            InputMethodUtil.hideInput(getView().getScanEditText());
            // Empty codes send no request.
            if (!TextUtils.isEmpty(code)) {
                //通过任务单号获取盘点任务
                getInventoryList(code);
            }
            return false;
        });

        //left返回键
        getView().getActivity().getBack().setOnClickListener(v -> {
            // Back discards the results, then leaves search mode if it is open, and closes the
            // activity only when the tabs are already showing.
            inventoryBeanList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (getView().getLayoutSearch().getVisibility() == View.VISIBLE) {
                getView().getLayoutSearch().setVisibility(View.GONE);
                getView().getTablayout().setVisibility(View.VISIBLE);
                getView().getViewpager().setVisibility(View.VISIBLE);
            } else {
                getView().getActivity().finish();
            }
        });

    }

    //初始化
    public void initView() {
        //设置抬头
        mTitle = new ArrayList<>();
        inventoryBeanList = new ArrayList<>();
        //添加抬头
        setTitle();
        //初始化RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getActivity());
        getView().getRecyclerView().setLayoutManager(linearLayoutManager);
        adapter = new InventoryTaskAdapter(inventoryBeanList);
        getView().getRecyclerView().setAdapter(adapter);

        //RecyclerView点击：进入任务详情
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads the tapped task from the shared list and opens its detail screen.
            InventoryTaskBean inventoryBean = inventoryBeanList.get(position);
            toTaskDetail(inventoryBean);
        });
    }

    @Override
    public void onRestart() {
        // Returning to this screen always lands on the tabs, so search mode is closed before the
        // base class handles the restart.
        if (getView().getLayoutSearch().getVisibility() == View.VISIBLE) {
            getView().getLayoutSearch().setVisibility(View.GONE);
            getView().getTablayout().setVisibility(View.VISIBLE);
            getView().getViewpager().setVisibility(View.VISIBLE);
        }
        super.onRestart();
    }

    private void getInventoryList(String code) {
        // The task-number lookup returns a single task, not a list.
        inventoryModel.searchInventoryTask(code, new DFHttpCallBack<DFResponse<InventoryTaskBean>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<InventoryTaskBean> inventoryBeanListDFResponse) {
                // Only code 200 counts as success; any other code shows the server message with
                // the result's context id and keeps the current rows.
                if (inventoryBeanListDFResponse.getCode() == 200) {
                    if (inventoryBeanList != null) {
                        inventoryBeanList.clear();
                    }
                    Util.playSuccess();
                    // After the clear, the list holds exactly the one returned task, and the same
                    // instance goes back to setNewData.
                    inventoryBeanList.add(inventoryBeanListDFResponse.getResult().getData());
                    adapter.setNewData(inventoryBeanList);
                } else {
                    ToastUtil.toastFail(inventoryBeanListDFResponse.getMsg(), inventoryBeanListDFResponse.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                // Plays the failure sound and shows the message before the base callback's own
                // error handling runs.
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                super.onError(msg);
            }
        });

    }

    private void toTaskDetail(InventoryTaskBean inventoryTaskBean) {
        // Sends the whole task to the detail screen as a JSON string under the DATA_BEAN extra.
        getView().getActivity().startActivity(new Intent(getView().getActivity(), TaskDetailActivity.class).putExtra("DATA_BEAN", GsonUtil.gsonString(inventoryTaskBean)));
    }

    //设置抬头
    private void setTitle() {
        // Clearing first keeps the titles from doubling if setTitle runs again on the same list.
        mTitle.clear();
        mTitle.add(Util.getString(R.string.dis_whole));//全部
        mTitle.add(Util.getString(R.string.dis_pending_collection));//待领取
        mTitle.add(Util.getString(R.string.dis_in_progress));//进行中
        List<Fragment> list = new ArrayList<>();
        // Status filter per tab, matched to the titles by index: all uses "0", pending collection
        // uses "1", in progress uses "2".
        list.add(AllInventoryTaskFragment.newInstance("0"));
        list.add(AllInventoryTaskFragment.newInstance("1"));
        list.add(AllInventoryTaskFragment.newInstance("2"));
        TabLayoutUtil.addTab(getView().getTablayout(), getView().getViewpager(), list, mTitle, getView().getSupportFragmentManager());

    }
}
