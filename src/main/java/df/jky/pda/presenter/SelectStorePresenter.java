/*
 * Lets the user pick a warehouse, then loads that warehouse's owners and opens the main screen. On
 * start it loads the warehouse list page by page (page size 10000). Each page is passed through a
 * config lookup that decides whether WarehouseFilterUtil prunes it, and the result is appended to
 * the adapter. The list sits in a toggled popup with a search box. Once every page is loaded,
 * search filters locally; before that, each edit triggers a server search. Confirming a different
 * warehouse than the cached one clears per-warehouse caches, stores the new warehouse in
 * DFCacheHelper, then fetches owners before switching to MainActivity.
 */
package df.jky.pda.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.aftersale.util.OrderReturnCacheUtil;
import com.example.distribution.packageregister.util.PackageRegisterCache;
import com.example.distribution.weighregister.util.WeighRegisterCache;

import df.jky.pda.R;
import df.jky.pda.activity.LoginActivity;
import df.jky.pda.activity.MainActivity;
import df.jky.pda.common.bean.OwnerListBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.function.inventory.bean.InventorySetCache;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBeanCache;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.util.WarehouseFilterUtil;
import df.jky.pda.model.SelectStoreModel;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ConfigBean;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.FloatingBallShowLabelUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.websocket.ConfigUtil;
import df.jky.pda.view.SelectStoreView;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.cache.PrintBeanCache;

public class SelectStorePresenter extends BasePresenter<SelectStoreView>
        implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private final SelectStoreModel mModel = new SelectStoreModel();
    /**
     * Becomes true once a page comes back shorter than pageSize after filtering. From then on
     * searches run locally against storeList, and a page-0 reload resets it.
     */
    private boolean warehouseAllLoad;

    @Override
    public void init() {
        // Both lists must exist before the adapter and the text watcher can touch them.
        storeList = new ArrayList<>();
        searchWarehouseList = new ArrayList<>();
        adapter = new BaseQuickAdapter<WareHouseBean, BaseViewHolder>(R.layout.app_item_select_store) {
            @Override
            protected void convert(BaseViewHolder helper, WareHouseBean item) {
                // A row is highlighted when its name equals the trimmed text of the selection
                // view; with no selection text, rows keep their highlight state untouched.
                String name = SelectStorePresenter.this.getView().getSelectView().getText().toString();
                if (!TextUtils.isEmpty(name)) {
                    boolean selected = name.trim().equals(item.getWarehouseName());
                    helper.getView(R.id.layout).setSelected(selected);
                    helper.setTextColor(R.id.tv_store_name,
                            ContextCompat.getColor(SelectStorePresenter.this.getView().getActivity(), selected ? R.color.white : R.color.router_tv_black_666));
                }
                helper.setText(R.id.tv_store_name, item.getWarehouseName());
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false);
        getView().getMenuList().setLayoutManager(layoutManager);
        getView().getMenuList().setAdapter(adapter);
        // RecyclerView-Item点击
        adapter.setOnItemClickListener((adapter, view, position) -> {
            List<WareHouseBean> data = SelectStorePresenter.this.adapter.getData();
            int size = data == null ? 0 : data.size();
            // The bounds check protects against a stale position after the data was replaced by a
            // search or cleared by the popup toggle.
            if (position >= 0 && position < size) {
                // 更改 选中对象
                selectHouse = data.get(position);
                getView().getSelectView().setText(selectHouse.getWarehouseName());
                getView().getSelectView().setTag(position);
                // The adapter holds data at this point, so the toggle closes the popup.
                togglePopStore();
            }
            InputMethodUtil.hideInput(getView().getWarehouseNameEditView());
        });

        // 配置加载更多
        adapter.setOnLoadMoreListener(SelectStorePresenter.this, getView().getMenuList());
        adapter.setEnableLoadMore(true);
        // 注册刷新事件
        getView().getRefreshView().setOnRefreshListener(this);
        if (!TextUtils.isEmpty(DFCacheHelper.getStoreName())) {
            getView().getSelectView().setText(DFCacheHelper.getStoreName());
        }
        getView().getActivity().getBack().setOnClickListener(view -> SelectStorePresenter.this.doBack());
        // Hidden until the first page of warehouses is processed in getConfigList, which shows it.
        getView().getWarehouseNameEditView().setVisibility(View.GONE);
        getView().getWarehouseNameEditView().addTextChangedListener(textWatcher);
        loadStoreList(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
        }
        return false;
    }

    private void doBack() {
        // With no warehouse id cached, leaving this screen sends the user back to login instead of
        // to a screen that needs a warehouse.
        if (TextUtils.isEmpty(DFCacheHelper.getStore())) {
            getView().getActivity().startActivity(new Intent(getView().getActivity(), LoginActivity.class));
        }
        getView().getActivity().finish();
    }

    /**
     * The open flag asks for the popup to be toggled after a successful load. That is how
     * togglePopStore gets its list when called before any load succeeded.
     */
    private void loadStoreList(final boolean open) {
        getView().showProgress(true);
        mModel.getStoreList(pageIndex, pageSize, new DFHttpCallBack<DFResponse<List<WareHouseBean>>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<List<WareHouseBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    // Marks that a load worked, so later popup toggles no longer trigger a fetch.
                    isSuccess = true;
                    if (open) {
                        togglePopStore();
                    }
                    List<WareHouseBean> storeList = response.getResult().getData();
                    if (null == storeList) {
                        storeList = new ArrayList<>();
                    }
                    // 重置为空
                    if (pageIndex == 0) {
                        warehouseAllLoad = false;
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    }
                    // An empty first page only shows a no-data toast; getConfigList, and with it
                    // paging state, is not touched.
                    if (pageIndex == 0 && storeList.size() == 0) {
                        ToastUtil.toastFail(ResponseUtil.errorNoData(response));
                        return;
                    }
                    if (storeList.size() > 0) {
                        getConfigList(storeList);
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    // Load-more failure is only reported for later pages, since page 0 is not a
                    // load-more request.
                    if (pageIndex > 0) {
                        adapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                getView().showProgress(false);
                PrintUtil.toastMakeText(msg);
                getView().loadFail();
                adapter.loadMoreComplete();
            }

            @Override
            public void onComplete() {
                // Stops the pull-to-refresh spinner whether the request succeeded or failed.
                getView().getRefreshView().setRefreshing(false);
            }
        });
    }

    /**
     * Fetches one config key and checks whether any returned entry matches it (ignoring case) with
     * value "1". If so, the page is added unfiltered; otherwise it is passed through
     * WarehouseFilterUtil.warehouseFilter first. Paging state is then updated from the filtered
     * size.
     */
    private void getConfigList(List<WareHouseBean> storeList) {
        showProgress(true);
        final String configKey = UserConfigKeys.CFG_IS_ALLOW_THIRD_REC.getCfgKey();
        ConfigUtil.getConfigList(GsonUtil.gsonString(CollectionUtil.toArrayList(configKey)),
                new DFHttpCallBack<DFResponse<List<ConfigBean>>>(getView().getActivity().getApplication()) {
                    @Override
                    public void onSuccess(DFResponse<List<ConfigBean>> response) {
                        showProgress(false);
                        if (response.getCode() == 200) {
                            List<ConfigBean> data = response.getResult().getData();
                            boolean filterThirdRec = false;
                            if (!CollectionUtil.isEmpty(data)) {
                                for (ConfigBean item : data) {
                                    if (item.getCfgKey().equalsIgnoreCase(configKey) && "1".equals(item.getCfgValue())) {
                                        filterThirdRec = true;
                                        break;
                                    }
                                }
                            }
                            List<WareHouseBean> filterStoreList = storeList;
                            if (storeList.size() > 0) {
                                if (!filterThirdRec) {
                                    filterStoreList = WarehouseFilterUtil.warehouseFilter(filterStoreList);
                                }
                                adapter.addData(filterStoreList);
                            }

                            // Keeps the adapter's full data as the list that the popup toggle and
                            // an empty search restore.
                            SelectStorePresenter.this.storeList = adapter.getData();
                            // Paging goes by the filtered count. For example, a page of 37
                            // warehouses filtered to 30 gives 30 < 10000, so everything is treated
                            // as loaded and load-more ends.
                            if (filterStoreList.size() >= pageSize) {
                                pageIndex++;
                                adapter.loadMoreComplete();
                            } else {
                                warehouseAllLoad = true;
                                adapter.loadMoreEnd();
                            }

                            getView().getWarehouseNameEditView().setVisibility(View.VISIBLE);
                            // No warehouse left after filtering shows a tip dialog with a single
                            // confirm button.
                            if (adapter.getData() == null || adapter.getData().size() == 0) {
                                DialogUtil.tip(getView().getActivity(), getString(R.string.app_open_warehouse_permission_tips),
                                        getString(R.string.common_yes), null);
                            }
                            // With exactly one warehouse and none cached yet, it is selected and
                            // confirmed automatically by clicking the sure button, which goes
                            // through doSelectStore.
                            if (adapter.getData().size() == 1 && TextUtils.isEmpty(DFCacheHelper.getStore())) {
                                selectHouse = adapter.getData().get(0);
                                getView().getSelectView().setText(selectHouse.getWarehouseName());
                                getView().getSelectView().setTag(0);
                                getView().getSureButton().performClick();
                            }


                        } else {
                            PrintUtil.toastMakeText(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showProgress(false);
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                        if (pageIndex > 0) {
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    @Override
    public void onReload() {
        // Restarts from the first page; loadStoreList clears the old rows when pageIndex is 0.
        pageIndex = 0;
        loadStoreList(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_select_store) {
            togglePopStore();
        } else if (v.getId() == R.id.bt_sure) {
            doSelectStore();
        }
    }

    private void doSelectStore() {
        if (TextUtils.isEmpty(getView().getSelectView().getText().toString())) {
            PrintUtil.toastMakeText(R.string.app_select_store_toast_select);
            return;
        }
        // selectHouse is set only by tapping a row or by auto-selection. Without it, the text came
        // from the cached store name, so the cached warehouse is kept and owners are loaded
        // directly.
        if (null != selectHouse) {
            // Logical warehouse ids belong to the old selection and are cleared before a new one
            // is confirmed.
            DFCacheHelper.setLogicalWarehouseIds(null);
            confirmWarehouse(selectHouse);
        } else {
            if (TextUtils.isEmpty(DFCacheHelper.getStore())) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.app_select_store_select_invild);
            } else {
                getOwnerList();
            }
        }
    }

    private void togglePopStore() {
        // Starts a load that will toggle again on success. The toggle below still runs now, on
        // whatever data the adapter has.
        if (!isSuccess) {
            loadStoreList(true);
        }
        // The adapter's contents double as the open/closed state. Non-empty means open, so it is
        // emptied and hidden; empty means closed, so storeList is restored and shown.
        if (adapter.getData() != null && !adapter.getData().isEmpty()) {
            adapter.setNewData(null);
            getView().getWarehouseNameEditView().setVisibility(View.GONE);
            getView().getRefreshView().setVisibility(View.INVISIBLE);
        } else {
            adapter.setNewData(storeList);
            // Clearing the search text also fires the watcher, which reloads storeList into the
            // adapter.
            getView().getWarehouseNameEditView().setText("");
            getView().getWarehouseNameEditView().setVisibility(View.VISIBLE);
            getView().getRefreshView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取绑定仓库的所有货主
     */
    private void getOwnerList() {
        // Cleared first so a failed request leaves no owners from the previous warehouse behind.
        OwnerUtil.setAllOwnerString("");
        getView().showProgress(true);
        mModel.getListByWarehouseId(new DFHttpCallBack<DFResponse<List<OwnerListBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<OwnerListBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    List<OwnerListBean> result = response.getResult().getData();
                    if (CollectionUtil.isEmpty(result)) {
                        // An empty owner list is treated as an error and only shows the no-data
                        // message; the screen stays open.
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    List<UserOwnerBean> ownerList = new ArrayList<>();
                    // Each owner keeps only its id and name, and the list is stored as one JSON
                    // string via OwnerUtil.
                    for (OwnerListBean bean : result) {
                        UserOwnerBean ownerBean = new UserOwnerBean();
                        ownerBean.setId(bean.getOwnerId());
                        ownerBean.setName(bean.getOwnerName());
                        ownerList.add(ownerBean);
                    }
                    OwnerUtil.setAllOwnerString(GsonUtil.gsonString(ownerList));
                    Util.playSuccess();
                    BaseActivity activity = getView().getActivity();
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                    // 刷新标签位置
                    FloatingBallShowLabelUtil.refreshLabelList();
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                getView().showProgress(false);
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    private BaseQuickAdapter<WareHouseBean, BaseViewHolder> adapter;
    private int pageIndex = 0;
    /**
     * Large enough that a single request normally returns every warehouse, so later pages are
     * rarely requested.
     */
    private final int pageSize = 10000;
    private WareHouseBean selectHouse;
    private List<WareHouseBean> storeList;
    private List<WareHouseBean> searchWarehouseList;
    private boolean isSuccess;

    @Override
    public void onLoadMoreRequested() {
        loadStoreList(false);
    }

    /**
     * 手动输入仓库名搜索仓库列表
     */
    private final TextWatcher textWatcher = new TextWatcherImpl() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the trimmed field text rather than the callback argument, so surrounding
            // spaces do not affect matching.
            String warehouseStr = getView().getWarehouseNameEditView().getText().toString().trim();
            if (TextUtils.isEmpty(warehouseStr)) {
                adapter.setNewData(storeList);
            } else {
                if (warehouseAllLoad) {
                    searchWarehouseList.clear();
                    for (WareHouseBean item : storeList) {
                        // A case-insensitive substring match; for example "ab" matches "Main AB
                        // Store". Every keystroke rebuilds searchWarehouseList.
                        if (item.getWarehouseName().toUpperCase().contains(warehouseStr.toUpperCase())) {
                            searchWarehouseList.add(item);
                        }
                    }
                    adapter.setNewData(searchWarehouseList);
                    // Ends load-more so the adapter does not try to page the local search result.
                    adapter.loadMoreEnd();
                } else {
                    // Before all pages are loaded, each edit sends a server search request.
                    getStoreBySearch(warehouseStr);
                }
            }
        }
    };

    private void getStoreBySearch(final String warehouseStr) {
        mModel.getStoreBySearch(warehouseStr, new DFHttpCallBack<DFResponse<List<WareHouseBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<WareHouseBean>> response) {
                if (response.getCode() == 200) {
                    // The server result replaces the list reference; a null result becomes an
                    // empty list, so the adapter shows no rows.
                    searchWarehouseList = response.getResult().getData();
                    if (null == searchWarehouseList) {
                        searchWarehouseList = new ArrayList<>();
                    }
                    adapter.setNewData(searchWarehouseList);
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                // Search results are a single set, so load-more is ended on completion whatever
                // the outcome.
                adapter.loadMoreEnd();
            }

            @Override
            public void onError(String msg) {
                PrintUtil.toastMakeText(msg);
                getView().loadFail();
            }
        });
    }

    private void confirmWarehouse(WareHouseBean warehouse) {
        // Compares the shown name with the cached name before it is overwritten below. Only a real
        // change of warehouse clears the per-warehouse print and camera caches and inventory
        // settings.
        if (!getView().getSelectView().getText().toString().equals(DFCacheHelper.getStoreName())) {
            // 注销一些缓存的配置
            ReceivePrintBeanCache.removeCamera();
            OrderReturnCacheUtil.removeCamera();
            PrintBeanCache.removeCamera();
            PackageRegisterCache.removeCamera();
            WeighRegisterCache.removeCamera();
            DFCacheHelper.remove("CONSOLIDATED_RECEIPT_OWNER");

            // 清除盘点的操作
            InventorySetCache.clean();
        }

        DFCacheHelper.setStore(warehouse.getWarehouseId());
        DFCacheHelper.setWarehouseCategoryType(warehouse.getWarehouseCategoryType());
        final String warehouseName = warehouse.getWarehouseName();
        DFCacheHelper.setStoreName(warehouseName);
        DFCacheHelper.setStoreType(warehouse.getIsPositonStock());
        // Checked after saving, so a warehouse with an empty id is rejected here and no owners are
        // loaded.
        if (TextUtils.isEmpty(DFCacheHelper.getStore())) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.app_select_store_select_invild);
        } else {
            getOwnerList();
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        // Clearing the search field first makes the watcher drop any filtered view before the list
        // is reloaded from page 0.
        getView().getWarehouseNameEditView().setText("");
        loadStoreList(false);
    }
}
