/*
 * Lets the user pick one owner warehouse from a list handed in through a static field, and returns
 * its name, id and code to the caller as an activity result. start stores the list in the static
 * field and launches for result. init copies that list into storeList, clears the static, and
 * shows it in a RecyclerView whose rows are highlighted when they match the selected-text view.
 * Tapping a row records the choice and collapses the list, and tapping the selected-text view
 * opens or closes it. The confirm button refuses to finish until a warehouse has been chosen.
 */
package com.example.distribution.aftersale.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.aftersale.bean.OwnerWarehouseBean;

import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：货主仓库列表
 */
public class OwnerWarehouseListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult by start; callers compare it in
     * onActivityResult and read the chosen warehouse through the three EXTRA_ keys below.
     */
    public static final int REQUEST_CODE = 17;
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_CODE = "code";

    private Button mButton;
    private TextView tvSelectStore;
    /**
     * Keeps the full warehouse list while the adapter is emptied to collapse the list, so
     * togglePopStore can restore it.
     */
    private List<OwnerWarehouseBean> storeList;
    /**
     * Set only by a row click; the confirm button checks it is non-null before returning a result.
     */
    private OwnerWarehouseBean selectHouse;

    /**
     * 货主仓库列表
     */
    private static List<OwnerWarehouseBean> sWarehouseBeanList;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_owner_warehouse_list;
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public void init() {
        setTitleText(R.string.dis_owner_warehouse_title);
        mButton = bindView(R.id.bt_sure);
        tvSelectStore = bindView(R.id.tv_select_store);
        RecyclerView rvMenu = bindView(R.id.rv_menu_list);
        mButton.setOnClickListener(this);
        tvSelectStore.setOnClickListener(this);
        storeList = new ArrayList<>();
        // The static list is consumed once and set to null so it is not held after the screen is
        // built; if start was not used, storeList stays empty and so does the list.
        if (sWarehouseBeanList != null) {
            storeList.addAll(sWarehouseBeanList);
            sWarehouseBeanList = null;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        adapter = new BaseQuickAdapter<OwnerWarehouseBean, BaseViewHolder>(R.layout.dis_item_owner_warehouse_list) {

            @Override
            protected void convert(BaseViewHolder helper, OwnerWarehouseBean item) {
                // Selection is decided by comparing the displayed name text, not the position or
                // the object, so two warehouses with the same name are both highlighted.
                boolean isSelect = ObjectUtil.equals(tvSelectStore.getText().toString(), item.getOwnerWarehouseName());
                helper.getView(R.id.layout).setSelected(isSelect);
                helper.setTextColor(R.id.tv_store_name, ContextCompat.getColor(getActivity(),
                        (isSelect) ? R.color.white : R.color.router_tv_black_666)
                );
                helper.setText(R.id.tv_store_name, item.getOwnerWarehouseName());
            }
        };
        adapter.setNewData(storeList);
        rvMenu.setLayoutManager(layoutManager);
        rvMenu.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads through this.adapter because the lambda parameter named adapter shadows the
            // field; the bounds check covers a click arriving after setNewData(null) has emptied
            // the data.
            List<OwnerWarehouseBean> items = this.adapter.getData();
            int size = (items == null) ? 0 : items.size();
            if (position >= 0 && position < size) {
                selectHouse = items.get(position);
                tvSelectStore.setText(selectHouse.getOwnerWarehouseName());
                tvSelectStore.setTag(position);
                // The data is non-empty at this point, so the toggle collapses the list once a
                // choice is made.
                togglePopStore();
            }
        });

    }

    @Override
    public void onClick(View view) {
        if (view == tvSelectStore) {
            togglePopStore();
        } else if (view == mButton) {
            // With nothing chosen, it plays the fail sound, shows a toast and stays open;
            // otherwise it puts the three extras with RESULT_OK and closes.
            if (TextUtils.isEmpty(tvSelectStore.getText()) || selectHouse == null) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.dis_choose_owner_warehouse_first);
                return;
            }
            Util.playSuccess();
            Intent intent = new Intent();
            intent.putExtra(EXTRA_NAME, selectHouse.getOwnerWarehouseName());
            intent.putExtra(EXTRA_ID, selectHouse.getOwnerWarehouseId());
            intent.putExtra(EXTRA_CODE, selectHouse.getOwnerWarehouseCode());
            setResult(RESULT_OK, intent);
            finish();

        }

    }

    private BaseQuickAdapter<OwnerWarehouseBean, BaseViewHolder> adapter;

    /**
     * Shows or hides the list by swapping the adapter data. When rows are shown, it saves them
     * into storeList and clears the adapter; when the adapter is empty, it reloads storeList. For
     * example, with 3 warehouses shown, one tap clears the list to 0 rows and a second tap
     * restores the 3. If storeList is empty, the list stays empty either way.
     */
    private void togglePopStore() {
        if (adapter.getData() != null && !adapter.getData().isEmpty()) {
            storeList = adapter.getData();
            adapter.setNewData(null);
        } else {
            adapter.setNewData(storeList);
        }
    }

    /**
     * The list travels in a static field, not in the Intent; a second call before the launched
     * screen's init runs replaces it.
     */
    public static void start(Activity activity, List<OwnerWarehouseBean> warehouseBeans) {
        sWarehouseBeanList = warehouseBeans;
        activity.startActivityForResult(new Intent(activity, OwnerWarehouseListActivity.class), REQUEST_CODE);
    }
}
