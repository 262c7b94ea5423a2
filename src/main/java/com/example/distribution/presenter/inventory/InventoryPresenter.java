/*
 * Runs the by-order inventory screen. It builds three status tabs, a popup menu for choosing the
 * inventory mode, and a search panel where a scanned order number loads matching inventories into
 * a RecyclerView. init has to call initView first, because the search, scan and back handlers it
 * registers afterward all clear inventoryBeanList, and initView is what creates that list and
 * binds it to the adapter. The search panel and the tab/pager pair are shown in turn, and the
 * search button, the back button and onRestart switch between them. Tapping a result serializes it
 * to JSON and hands it, with its id and number, to InventoryUtil along with
 * HaveListInventoryActivity.
 */
package com.example.distribution.presenter.inventory;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.inventory.HaveListInventoryActivity;
import com.example.distribution.adapter.inventory.InventoryAdapter;
import com.example.distribution.bean.inventory.InventoryBean;
import com.example.distribution.fragment.inventory.AllInventoryFragment;
import com.example.distribution.model.InventoryModel;
import com.example.distribution.view.InventoryView;

import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.InventoryUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.TabLayoutUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;

import java.util.ArrayList;
import java.util.List;

public class InventoryPresenter extends BasePresenter<InventoryView> {
    /**
     * Menu popup listing the two inventory modes; initView creates it and the menu button shows
     * it.
     */
    private HeadPopupWindow headPopupWindow;
    /**
     * Holds the search results; each successful search replaces it with the server's list, which
     * is also handed to the adapter, so item clicks index the rows actually shown.
     */
    private List<InventoryBean> inventoryBeanList;
    private final InventoryModel inventoryModel = new InventoryModel();
    private InventoryAdapter adapter;

    @Override
    public void init() {
        initView();
        //search追加
        getView().addRightButton(R.mipmap.common_ic_search, view -> {
            // Emptying the list first means every toggle throws away the previous search results.
            inventoryBeanList.clear();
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
                // Redraws the emptied list so the search panel opens blank instead of showing old
                // rows.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        //扫码输入监听
        getView().getScanEditText().setOnScanListener(code -> {
            // Clears the box at once so the next scan starts from an empty field.
            getView().getScanEditText().setText("");
            //隐藏软键盘
            InputMethodUtil.hideInput(getView().getScanEditText());
            // Blank scans are ignored, so an empty code sends no request.
            if (!TextUtils.isEmpty(code)) {
                //通过盘点单号获取盘点详情
                getInventoryList(code);
            }

            return false;
        });

        //left返回键
        getView().getActivity().getBack().setOnClickListener(v -> {
            // Back discards the results either way; it first leaves search mode, and only closes
            // the activity when the tabs are already showing.
            inventoryBeanList.clear();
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
        List<String> mTitleList = new ArrayList<>();

        inventoryBeanList = new ArrayList<>();

        // The order of these two titles gives the positions 0 and 1 that the popup's click
        // listener switches on.
        mTitleList.add(Util.getString(R.string.dis_per_order));//按单盘点
        mTitleList.add(Util.getString(R.string.dis_no_single_inventory));//无单盘点

        //加号添加
        headPopupWindow = new HeadPopupWindow(mTitleList);
        headPopupWindow.initPope();
        //添加抬头
        setTitle();
        //右侧菜单按钮初始化
        getView().addRightButton(R.mipmap.common_ic_menu, v -> headPopupWindow.show(v));
        //初始化RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getActivity());
        getView().getRecyclerView().setLayoutManager(linearLayoutManager);
        adapter = new InventoryAdapter(inventoryBeanList);
        getView().getRecyclerView().setAdapter(adapter);

        //RecyclerView点击
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes inventoryBeanList, which matches the adapter's data because
            // getInventoryList passes each replacement list straight to setNewData.
            InventoryBean inventoryBean = inventoryBeanList.get(position);
            String json = GsonUtil.gsonString(inventoryBean);
            InventoryUtil.checkAndDoInventory(getView().getActivity(),inventoryBean.getPdId(),inventoryBean.getPdNo(), HaveListInventoryActivity.class,json);

        });



        //头部filter点击监听
        headPopupWindow.setOnItemClicklistener(position -> {
            // Position 0 is the per-order mode and returns with no action; position 1 routes to
            // the no-order inventory screen with PD_TYPE "1" and an empty POSITION_NAME.
            switch (position) {
                case 0:
                    return;
                //无单盘点
                case 1:
                    ARouter.getInstance().build("/dis/noListInventory")
                            .withString("PD_TYPE", "1")
                            .withString("POSITION_NAME", "")
                            .navigation();
                    break;
            }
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

    private void getInventoryList(String pdNo) {
        // Uses the same "0,1" status filter as the first tab, with the scanned code as the order
        // number.
        inventoryModel.getInventory("0,1", pdNo, "0", new DFHttpCallBack<DFResponse<List<InventoryBean>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<InventoryBean>> inventoryBeanListDFResponse) {
                // Only code 200 counts as success; any other code shows the server message with
                // the result's context id and leaves the current rows in place.
                if (inventoryBeanListDFResponse.getCode() == 200) {
                    if (inventoryBeanList != null) {
                        // The old list is emptied before the field is pointed at the new one.
                        inventoryBeanList.clear();
                    }
                    Util.playSuccess();
                    inventoryBeanList = inventoryBeanListDFResponse.getResult().getData();
                    adapter.setNewData(inventoryBeanList);
                } else {
                    ToastUtil.toastFail(inventoryBeanListDFResponse.getMsg(), inventoryBeanListDFResponse.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                // Plays the failure sound and shows the message, then lets the base callback do
                // its own error handling.
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                super.onError(msg);
            }
        });

    }

    //设置抬头
    private void setTitle() {
        // Titles and fragments are paired by index: all uses status "0,1", waiting uses "0", in
        // progress uses "1".
        List<String> mTitle = new ArrayList<>();
        mTitle.add(Util.getString(R.string.dis_whole));//全部
        mTitle.add(Util.getString(R.string.dis_waiting_for_inventory));//待盘点
        mTitle.add(Util.getString(R.string.dis_inventory));//盘点中
        List<Fragment> list = new ArrayList<>();
        list.add(AllInventoryFragment.newInstance("0,1"));
        list.add(AllInventoryFragment.newInstance("0"));
        list.add(AllInventoryFragment.newInstance("1"));
        TabLayoutUtil.addTab(getView().getTablayout(), getView().getViewpager(), list, mTitle, getView().getSupportFragmentManager());

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause, after the base handling, records the per-order inventory type in the label
        // cache.
        LabelCacheHelper.setInventoryType("按单盘点");
    }
}
