/*
 * Drives an inventory list screen with two modes. One is a tab view whose three tabs each host an
 * AllInventoryFragment filtered by a status string. The other is a search panel where a scanned
 * barcode queries inventoryModel and fills a RecyclerView. init must run first, because it calls
 * initView, which creates inventoryBeanList and the adapter that the search, scan and back
 * listeners all use. The search and back buttons switch between the panel and the tabs, and
 * onRestart returns to the tabs; a menu popup can leave for the no-list inventory route, and
 * tapping a result row hands it to InventoryUtil.
 */
package com.ixvivel.simplifiedversion.presenter.inventory;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.activity.inventory.HaveListInventoryActivity;
import com.ixvivel.simplifiedversion.adapter.inventory.InventoryAdapter;
import com.ixvivel.simplifiedversion.bean.inventory.InventoryBean;
import com.ixvivel.simplifiedversion.fragment.inventory.AllInventoryFragment;
import com.ixvivel.simplifiedversion.model.inventory.InventoryModel;
import com.ixvivel.simplifiedversion.view.inventory.InventoryView;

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
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

public class InventoryPresenter extends BasePresenter<InventoryView> {

    private final InventoryModel inventoryModel = new InventoryModel();
    /**
     * Rows from the latest barcode search. It is created in initView and then replaced by the
     * server's list on each successful search.
     */
    private List<InventoryBean> inventoryBeanList;
    private List<String> mTitle;
    private InventoryAdapter adapter;
    private HeadPopupWindow headPopupWindow;

    @Override
    public void init() {

        // initView must come before the listeners below, because they call clear() on
        // inventoryBeanList, which only initView creates.
        initView();
        // A second right-hand button, after the menu button added in initView, that switches
        // between the search panel and the tabs. Each press empties the result list before
        // switching.
        getView().addRightButton(R.mipmap.common_ic_search, v -> {
            inventoryBeanList.clear();
            if (getView().getLayoutSearch().getVisibility() == View.VISIBLE) {
                getView().getLayoutSearch().setVisibility(View.GONE);
                getView().getTablayout().setVisibility(View.VISIBLE);
                getView().getViewpager().setVisibility(View.VISIBLE);
            } else {
                getView().getTablayout().setVisibility(View.GONE);
                getView().getViewpager().setVisibility(View.GONE);
                getView().getLayoutSearch().setVisibility(View.VISIBLE);
                // Focus moves to the scan field so that the next scan is typed into it.
                getView().getScanEditText().setFocusable(true);
                getView().getScanEditText().requestFocus();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        getView().getScanEditText().setOnScanListener(barcode -> {
            // The field is cleared and the keyboard hidden before the query so the next scan
            // starts from an empty field. An empty barcode sends no request.
            getView().getScanEditText().setText("");
            InputMethodUtil.hideInput(getView().getScanEditText());
            if (!TextUtils.isEmpty(barcode)) {

                getInventoryList(barcode);
            }
            return false;
        });

        // Back first closes an open search panel and only finishes the activity from the tab view.
        getView().getActivity().getBack().setOnClickListener(view -> {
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

    public void initView() {
        inventoryBeanList = new ArrayList<>();
        mTitle = new ArrayList<>();
        setTitle();
        List<String> bottomItem = new ArrayList<>();
        bottomItem.add(ContextHolder.getString(R.string.sv_inventory_with_order));
        bottomItem.add(ContextHolder.getString(R.string.sv_inventory_without_order));
        // The popup has two entries in this order, so index 0 is the with-order string and index 1
        // the without-order string.
        headPopupWindow = new HeadPopupWindow(bottomItem);
        headPopupWindow.initPope();

        getView().addRightButton(R.mipmap.common_ic_menu, v -> headPopupWindow.show(v));
        headPopupWindow.setOnItemClicklistener(o -> {
            // Only index 1 is handled. It opens the no-list inventory route with PD_TYPE "1" and
            // an empty POSITION_NAME, then finishes this activity; index 0 does nothing here.
            if (o == 1) {
                ARouter.getInstance().build("/sv/noListInventory")
                        .withString("PD_TYPE", "1")
                        .withString("POSITION_NAME", "")
                        .navigation();
                getView().getActivity().finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getActivity());
        getView().getRecyclerView().setLayoutManager(linearLayoutManager);
        adapter = new InventoryAdapter(inventoryBeanList);
        getView().getRecyclerView().setAdapter(adapter);
        // The row is looked up by position in inventoryBeanList. Its pdId, pdNo and Gson string
        // then go to InventoryUtil, with HaveListInventoryActivity as the target class.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            InventoryBean rowsBean = inventoryBeanList.get(position);
            String gsonString = GsonUtil.gsonString(rowsBean);
            InventoryUtil.checkAndDoInventory(getView().getActivity(), rowsBean.getPdId(), rowsBean.getPdNo(), HaveListInventoryActivity.class, gsonString);
        });

    }

    @Override
    public void onRestart() {
        // Coming back to this screen always shows the tabs, even if the search panel was open when
        // the user left.
        if (getView().getLayoutSearch().getVisibility() == View.VISIBLE) {
            getView().getLayoutSearch().setVisibility(View.GONE);
            getView().getTablayout().setVisibility(View.VISIBLE);
            getView().getViewpager().setVisibility(View.VISIBLE);
        }
        super.onRestart();
    }

    private void getInventoryList(String barcode) {
        // Searches with the same "0,1" status string that the first tab's fragment is built with.
        inventoryModel.getInventory("0,1", barcode, "0", new DFHttpCallBack<DFResponse<List<InventoryBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<InventoryBean>> listDFResponse) {
                // Only code 200 counts as success. Any other code shows the server's error through
                // ResponseUtil and leaves the current rows in place.
                if (listDFResponse.getCode() == 200) {
                    if (inventoryBeanList != null) {
                        inventoryBeanList.clear();
                    }
                    Util.playSuccess();
                    // The field now refers to the response's list, which the adapter is then
                    // given, so later row clicks index into the new results.
                    inventoryBeanList = listDFResponse.getResult().getData();
                    adapter.setNewData(inventoryBeanList);
                } else {
                    ToastUtil.toastFail(ResponseUtil.error(listDFResponse));
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Plays the fail sound and shows the message before the base callback's own error
                // handling runs.
                Util.playFail();
                PrintUtil.toastMakeText(errorMsg);
                super.onError(errorMsg);
            }
        });

    }

    /**
     * Titles and fragments are added in the same order, so each title labels the fragment at its
     * index: all uses "0,1", to-do uses "0" and doing uses "1".
     */
    private void setTitle() {
        mTitle.clear();
        mTitle.add(ContextHolder.getString(R.string.sv_inventory_all));
        mTitle.add(ContextHolder.getString(R.string.sv_inventory_to_do));
        mTitle.add(ContextHolder.getString(R.string.sv_inventory_doing));
        List<Fragment> list = new ArrayList<>();
        list.add(AllInventoryFragment.newInstance("0,1"));
        list.add(AllInventoryFragment.newInstance("0"));
        list.add(AllInventoryFragment.newInstance("1"));
        TabLayoutUtil.addTab(getView().getTablayout(), getView().getViewpager(), list, mTitle, getView().getSupportFragmentManager());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each time the screen pauses, a fixed string literal is stored as the label cache's
        // inventory type.
        LabelCacheHelper.setInventoryType("\u6309\u5355\u76d8\u70b9");
    }

}
