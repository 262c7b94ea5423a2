/*
 * Drives an inventory task screen laid out like the order inventory screen. It has three tabs of
 * AllInventoryTaskFragment filtered by status "0", "1" and "2", plus a search panel where a
 * scanned barcode queries the injected InventoryModel for tasks. init calls initView first, which
 * creates inventoryBeanList and the adapter that the search, scan and back listeners share. The
 * search and back buttons switch between the panel and the tabs, and back finishes the activity
 * only from the tabs. onRestart always returns to the tabs, and tapping a result opens
 * TaskDetailActivity with that row serialized by Gson.
 */
package com.ixvivel.simplifiedversion.presenter.inventory;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.activity.inventory.TaskDetailActivity;
import com.ixvivel.simplifiedversion.adapter.inventory.InventoryTaskAdapter;
import com.ixvivel.simplifiedversion.bean.inventory.InventoryBean;
import com.ixvivel.simplifiedversion.fragment.inventory.inventorytask.AllInventoryTaskFragment;
import com.ixvivel.simplifiedversion.model.inventory.InventoryModel;
import com.ixvivel.simplifiedversion.view.inventory.InventoryView;

import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.TabLayoutUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

public class InventoryTaskPresenter extends BasePresenter<InventoryView> {

    /**
     * Supplied through the constructor rather than built here, so the caller decides which
     * instance serves getInventoryTask.
     */
    private final InventoryModel inventoryModel;
    private List<InventoryBean> inventoryBeanList;
    private List<String> mTitle;
    private InventoryTaskAdapter adapter;

    public InventoryTaskPresenter(InventoryModel inventoryModel) {
        this.inventoryModel = inventoryModel;
    }

    @Override
    public void init() {
        initView();
        getView().addRightButton(R.mipmap.common_ic_search, v -> {
            // Toggling the panel either way drops the previous results. The adapter is
            // notified so the shown rows go too.
            inventoryBeanList.clear();
            adapter.notifyDataSetChanged();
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

        // An empty barcode only clears the field and hides the keyboard. A non-empty one also
        // triggers the task query.
        getView().getScanEditText().setOnScanListener(barcode -> {
            getView().getScanEditText().setText("");
            InputMethodUtil.hideInput(getView().getScanEditText());
            if (!TextUtils.isEmpty(barcode)) {
                getInventoryList(barcode);
            }
            return false;
        });

        // Back also empties the results and refreshes the adapter. It then closes an open search
        // panel, or otherwise finishes the activity.
        getView().getActivity().getBack().setOnClickListener(view -> {
            inventoryBeanList.clear();
            adapter.notifyDataSetChanged();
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
        mTitle = new ArrayList<>();
        inventoryBeanList = new ArrayList<>();
        setTitle();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getActivity());
        getView().getRecyclerView().setLayoutManager(linearLayoutManager);
        adapter = new InventoryTaskAdapter(inventoryBeanList);
        getView().getRecyclerView().setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The row at the clicked position travels as a Gson string in the DATA_BEAN extra, so
            // TaskDetailActivity receives text rather than the object itself.
            getView().getActivity().startActivity(new Intent(getView().getActivity(), TaskDetailActivity.class)
                    .putExtra("DATA_BEAN", GsonUtil.gsonString(inventoryBeanList.get(position))));
        });
    }

    @Override
    public void onRestart() {
        // Returning to the screen resets it to the tab view. Rows from an earlier search stay in
        // the list until the next toggle or back press.
        if (getView().getLayoutSearch().getVisibility() == View.VISIBLE) {
            getView().getLayoutSearch().setVisibility(View.GONE);
            getView().getTablayout().setVisibility(View.VISIBLE);
            getView().getViewpager().setVisibility(View.VISIBLE);
        }
        super.onRestart();
    }

    private void getInventoryList(String barcode) {
        // Queries tasks with status "0", the same filter the first tab's fragment uses.
        inventoryModel.getInventoryTask("0", barcode, "0", new DFHttpCallBack<DFResponse<List<InventoryBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<InventoryBean>> listDFResponse) {
                // On 200 the old list is emptied, a success sound plays, and the response's list
                // becomes both the field and the adapter's data. Other codes show the server error
                // and keep the current rows.
                if (listDFResponse.getCode() == 200) {
                    if (inventoryBeanList != null) {
                        inventoryBeanList.clear();
                    }
                    Util.playSuccess();
                    inventoryBeanList = listDFResponse.getResult().getData();
                    adapter.setNewData(inventoryBeanList);
                } else {
                    ToastUtil.toastFail(ResponseUtil.error(listDFResponse));
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Plays the fail sound and shows the message before the base callback handles the
                // error.
                Util.playFail();
                PrintUtil.toastMakeText(errorMsg);
                super.onError(errorMsg);
            }
        });

    }

    /**
     * Titles and fragments are paired by order: all uses "0", to-do uses "1" and doing uses "2".
     */
    private void setTitle() {
        mTitle.clear();
        mTitle.add(ContextHolder.getString(R.string.sv_inventory_all));
        mTitle.add(ContextHolder.getString(R.string.sv_inventory_to_do));
        mTitle.add(ContextHolder.getString(R.string.sv_inventory_doing));
        List<Fragment> list = new ArrayList<>();
        list.add(AllInventoryTaskFragment.newInstance("0"));
        list.add(AllInventoryTaskFragment.newInstance("1"));
        list.add(AllInventoryTaskFragment.newInstance("2"));
        TabLayoutUtil.addTab(getView().getTablayout(), getView().getViewpager(), list, mTitle, getView().getSupportFragmentManager());
    }

}
