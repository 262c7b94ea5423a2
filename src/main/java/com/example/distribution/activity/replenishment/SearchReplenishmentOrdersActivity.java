/*
 * Builds the screen where a user picks replenishment-order search conditions, then hands them to
 * the replenishment list screen. On start it loads the saved conditions from
 * ReplenishmentSearchHistoryCache and fetches the warehouse areas twice, once for the source grid
 * and once for the replenishment grid. Saved area ids are marked checked, and checked areas are
 * moved to the front. A scanned number or the submit button goes through getWaveList. That method
 * writes a FilterReplenishmentOrderBean as JSON under the "SCAN_REPLENISHMENT_CONDITION"
 * preference and routes to "/dis/rplenishment", so the condition travels through that preference
 * rather than Intent extras. The selections are written back to the history cache on pause and on
 * destroy.
 */
package com.example.distribution.activity.replenishment;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityReplenishmentOrdersSearchBinding;
import com.example.distribution.adapter.wavepick.WaveAreaAdapter;
import com.example.distribution.bean.WarehouseAreaBean;
import com.example.distribution.bean.repairgoods.FilterReplenishmentOrderBean;
import com.example.distribution.bean.repairgoods.SearchReplenishmentBean;
import com.example.distribution.bean.wave.WaveReservoirAreaBean;
import com.example.distribution.cache.ReplenishmentSearchHistoryCache;
import com.example.distribution.dialog.FilterPopupWindow;
import com.example.distribution.model.repair.ReplenishmentModel;

import df.jky.pda.common.bean.ICheckableHeadPopup;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.RowsFlowLayoutManager;
import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 搜索补货单页面
 */
@FuncActivity
@Route(path = "/dis/search/replenishment")
public class SearchReplenishmentOrdersActivity extends BaseViewBindingActivity<DisActivityReplenishmentOrdersSearchBinding> implements View.OnClickListener {

    /**
     * Value of searchType for a scanned order number or barcode; getWaveList turns it into
     * setSearch(true).
     */
    private final static String SEARCH = "SEARCH";

    /**
     * Value of searchType for the submit button; getWaveList turns it into setSearch(false).
     */
    private final static String FILTER = "FILTER";
    /**
     * 搜索类型
     */
    private String searchType;
    /**
     * 已选补货仓区
     */
    private List<String> checkReservoirAreaList;

    private WaveAreaAdapter sourceAreaAdapter;

    private WaveAreaAdapter repairAreaAdapter;

    /**
     * Areas shown in the replenishment grid. The field is replaced by the list from the network
     * response, so code that reads it through the field sees the current list.
     */
    private List<WaveReservoirAreaBean> repairAreaList;

    /**
     * Areas shown in the source grid; replaced on load just like repairAreaList.
     */
    private List<WaveReservoirAreaBean> sourceAreaList;

    /**
     * Working copy of the saved conditions. The checkbox listeners write to it, getWaveList reads
     * the status flags from it, and saveHistory stores it.
     */
    private SearchReplenishmentBean searchReplenishmentBean;

    /**
     * Saved source area ids from the history cache, set in onResume and matched against the loaded
     * source areas ignoring case.
     */
    private List<String> sourceAreaIdList;

    private final ReplenishmentModel searchModel = new ReplenishmentModel();

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_search_repair));
        viewBinding.titleContent.edtGoodsBarcode.setHint(Util.getString(R.string.dis_scan_replenishment_bill_no));
        // 初始化控件状态
        initControlState();
        // 初始化选项框
        initCheck();
        viewBinding.btnSubmit.setOnClickListener(this);
        // 搜索
        viewBinding.titleContent.edtGoodsBarcode.setOnScanListener(barcode -> {
            // Reads the field and clears it before searching, so the next scan starts empty; a
            // blank scan only clears the field.
            String waveNo = EditTextUtil.getString(viewBinding.titleContent.edtGoodsBarcode).trim();
            viewBinding.titleContent.edtGoodsBarcode.setText("");
            // Must be set before getWaveList, which calls searchType.equals.
            searchType = SEARCH;
            if (!TextUtils.isEmpty(waveNo)) {
                // 跳转补货单列表
                getWaveList(waveNo, null, null);
            }
            return false;
        });

        // Menu entries by index: 0 opens the order list, 1 opens merge, 2 is this screen and falls
        // through with no action.
        List<String> rightDropList = new ArrayList<>();
        rightDropList.add(getString(R.string.dis_repair_orders));
        rightDropList.add(getString(R.string.dis_merge_repair));
        rightDropList.add(getString(R.string.dis_search_repair));

        addRightButton(R.mipmap.common_ic_menu, v -> DialogUtil.popupWindow(rightDropList, v, position -> {
            if (position == 0) {
                // Reuses the cached list condition but turns off its search flag, so the list
                // opens as a plain filtered list and not as a barcode search.
                FilterReplenishmentOrderBean filterReplenishmentOrderBean = GsonUtil.gsonToBean(DFCacheHelper.getString("SCAN_REPLENISHMENT_CONDITION", ""), FilterReplenishmentOrderBean.class);
                if (filterReplenishmentOrderBean == null) {
                    filterReplenishmentOrderBean = new FilterReplenishmentOrderBean();
                }
                filterReplenishmentOrderBean.setSearch(false);
                DFCacheHelper.setPrefString("SCAN_REPLENISHMENT_CONDITION", GsonUtil.gsonString(filterReplenishmentOrderBean));
                // Unlike entry 1, this path leaves the current screen on the back stack.
                ARouter.getInstance().build("/dis/rplenishment").navigation(getActivity());
                LabelCacheHelper.setReplenishmentModel("补货单列表");
            } else if (position == 1) {
                FilterReplenishmentOrderBean filterReplenishmentOrderBean = GsonUtil.gsonToBean(DFCacheHelper.getString("SCAN_REPLENISHMENT_CONDITION", ""), FilterReplenishmentOrderBean.class);
                if (filterReplenishmentOrderBean == null) {
                    filterReplenishmentOrderBean = new FilterReplenishmentOrderBean();
                }
                filterReplenishmentOrderBean.setSearch(false);
                DFCacheHelper.setPrefString("SCAN_REPLENISHMENT_CONDITION", GsonUtil.gsonString(filterReplenishmentOrderBean));
                startActivity(new Intent(this, ReplenishmentMergeActivity.class));
                LabelCacheHelper.setReplenishmentModel("补货单列表");
                // The merge entry finishes this screen after starting ReplenishmentMergeActivity.
                this.finish();
            }
        }));
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    /**
     * 初始化控件状态
     */
    private void initControlState() {
        sourceAreaList = new ArrayList<>();
        checkReservoirAreaList = new ArrayList<>();
        repairAreaList = new ArrayList<>();
        // Empty lists are created before initAdapter so both adapters have a non-null list; the
        // area requests that follow fill them in later.
        searchReplenishmentBean = ReplenishmentSearchHistoryCache.historyCache();
        initAdapter();
        setVisibility();
    }

    private void setVisibility(){
        getSourceAreaList();
        getRepairAreaList();
    }

    /**
     * 初始化多选框
     */
    private void initCheck() {
        // Each checkbox writes straight into searchReplenishmentBean, so getWaveList and
        // saveHistory see the current state without reading the views.
        viewBinding.cbToBeAssigned.setOnCheckedChangeListener((buttonView, isChecked) -> {
            searchReplenishmentBean.setCbToBeAssigned(isChecked);
        });
        viewBinding.cbAssigned.setOnCheckedChangeListener((buttonView, isChecked) -> {
            searchReplenishmentBean.setCbAssigned(isChecked);
        });
        viewBinding.cbCompleted.setOnCheckedChangeListener((buttonView, isChecked) -> {
            searchReplenishmentBean.setCbCompleted(isChecked);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves again on destroy after the save on pause; putting the same bean twice is harmless.
        saveHistory();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveHistory();
    }

    private void saveHistory() {
        // Skipped when the areas never loaded, so a failed request does not wipe the saved area
        // ids.
        if (!CollectionUtil.isEmpty(sourceAreaList)) {
            List<String> list = new ArrayList<>();
            for (WaveReservoirAreaBean waveAreaBean : sourceAreaList) {
                if (waveAreaBean.isChecked()) {
                    list.add(waveAreaBean.getWareaId());
                }
            }
            // Stores null and not an empty list when nothing is checked.
            searchReplenishmentBean.setSourceAreaList(list.size() == 0 ? null : list);
        }
        if (!CollectionUtil.isEmpty(repairAreaList)){
            List<String> list = new ArrayList<>();
            for (WaveReservoirAreaBean waveAreaBean : repairAreaList) {
                if (waveAreaBean.isChecked()) {
                    list.add(waveAreaBean.getWareaId());
                }
            }
            searchReplenishmentBean.setRepairAreaList(list.size() == 0 ? null : list);
        }

        // Saving on pause and on destroy is what restores the checkboxes and areas when this
        // screen resumes or opens again.
        ReplenishmentSearchHistoryCache.putHistoryCache(searchReplenishmentBean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the cache on each resume, so the bean saved in onPause is the one restored
        // here.
        searchReplenishmentBean = ReplenishmentSearchHistoryCache.historyCache();
        // These id lists are read later by the area request callbacks to re-check saved areas.
        sourceAreaIdList = searchReplenishmentBean.getSourceAreaList();
        checkReservoirAreaList = searchReplenishmentBean.getRepairAreaList();
        /**
         * 状态选中
         */
        viewBinding.cbToBeAssigned.setChecked(searchReplenishmentBean.getCbToBeAssigned());
        viewBinding.cbAssigned.setChecked(searchReplenishmentBean.getCbAssigned());
        viewBinding.cbCompleted.setChecked(searchReplenishmentBean.getCbCompleted());
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        // The adapters start on the empty lists; the request callbacks swap in the loaded data
        // with setNewData.
        sourceAreaAdapter = new WaveAreaAdapter(sourceAreaList);
        repairAreaAdapter = new WaveAreaAdapter(repairAreaList);

        // The callback shows the "more" view only when hasExtra is true. Its click opens
        // FilterPopupWindow over the field's current sourceAreaList, then re-sorts and refreshes
        // the grid.
        RowsFlowLayoutManager sourceAreaLayoutManager = new RowsFlowLayoutManager(2, hasExtra -> {
            viewBinding.sourceAreaMore.setVisibility(hasExtra ? View.VISIBLE : View.GONE);
            viewBinding.sourceAreaMore.requestLayout();
            viewBinding.sourceAreaMore.setOnClickListener(v -> FilterPopupWindow.showFilter(viewBinding.titleContent.edtGoodsBarcode, sourceAreaList, getString(R.string.dis_input_source_warehouse_area), count -> {
                sortFilterData(sourceAreaList);
                sourceAreaAdapter.notifyDataSetChanged();
            }));
        });
        viewBinding.sourceAreaRecyclerView.setLayoutManager(sourceAreaLayoutManager);
        viewBinding.sourceAreaRecyclerView.addItemDecoration(ItemDecorationUtil.spaceAll(3));
        viewBinding.sourceAreaRecyclerView.setAdapter(sourceAreaAdapter);

        RowsFlowLayoutManager repairAreaLayoutManager = new RowsFlowLayoutManager(2, hasExtra -> {
            viewBinding.repairAreaMore.setVisibility(hasExtra ? View.VISIBLE : View.GONE);
            viewBinding.repairAreaMore.requestLayout();
            viewBinding.repairAreaMore.setOnClickListener(v -> FilterPopupWindow.showFilter(viewBinding.titleContent.edtGoodsBarcode, repairAreaList, getString(R.string.dis_input_replenishment_warehouse_area), count -> {
                sortFilterData(repairAreaList);
                repairAreaAdapter.notifyDataSetChanged();
            }));
        });
        viewBinding.repairAreaRecyclerView.setLayoutManager(repairAreaLayoutManager);
        viewBinding.repairAreaRecyclerView.addItemDecoration(ItemDecorationUtil.spaceAll(3));
        viewBinding.repairAreaRecyclerView.setAdapter(repairAreaAdapter);
    }

    /**
     * 排过滤后的数据，选中放头部
     *
     * @param dataList
     * @param <T>
     */
    private <T extends ICheckableHeadPopup> void sortFilterData(final List<T> dataList) {
        // Splits the list into checked and unchecked items, keeping their order within each group.
        // For example [A, B✓, C] becomes [B, A, C].
        List<T> addHeadList = new ArrayList<>();
        List<T> addList = new ArrayList<>();
        for (T data : dataList) {
            if (data.isCheck()) {
                addHeadList.add(data);
            } else {
                addList.add(data);
            }
        }
        // The list is rewritten only when both groups are non-empty, since all-checked or
        // none-checked already has the right order. Rewriting in place keeps the adapter bound to
        // the same list object.
        if (addHeadList.size() != dataList.size() && addList.size() != dataList.size()) {
// 重新排序
            dataList.clear();
            dataList.addAll(addHeadList);
            dataList.addAll(addList);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // A submit has no barcode, so getWaveList receives "" and only filters by status and
            // areas; empty id lists are passed as null.
            searchType = FILTER;
            List<String> areaIdList = new ArrayList<>();
            for (WaveReservoirAreaBean waveAreaBean : sourceAreaList) {
                if (waveAreaBean.isChecked()) {
                    areaIdList.add(waveAreaBean.getWareaId());
                }
            }
            List<String> repairAreaIdList = new ArrayList<>();
            for (WaveReservoirAreaBean waveAreaBean : repairAreaList) {
                if (waveAreaBean.isChecked()) {
                    repairAreaIdList.add(waveAreaBean.getWareaId());
                }
            }
            // 跳转补货单列表
            getWaveList("", CollectionUtil.isEmpty(areaIdList) ? null : areaIdList, CollectionUtil.isEmpty(repairAreaIdList) ? null : repairAreaIdList);
        }
    }

    /**
     * 获取源仓区
     */
    private void getSourceAreaList(){
        showProgress(true);
        // The source and replenishment requests call the same getAreaList("") and use only the
        // first element's area list. Whichever request finishes first hides the progress
        // indicator.
        searchModel.getAreaList("",new DFHttpCallBack<DFResponse<List<WarehouseAreaBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WarehouseAreaBean>> dfResponse) {
                // Non-200 responses change nothing, so the grid keeps its previous list.
                if (dfResponse.getCode() == 200) {
                    List<WarehouseAreaBean> data = dfResponse.getResult().getData();
                    if (!CollectionUtil.isEmpty(data) && !CollectionUtil.isEmpty(data.get(0).getAreaList())) {
                        sourceAreaList = data.get(0).getAreaList();

                        // 初始化选中数据
                        if (sourceAreaIdList.size() > 0) {
                            // Saved ids are keyed by their upper-case form, so a saved "a01"
                            // matches a loaded "A01". Null ids are skipped.
                            Map<String, String> sourceAreaLoatIdMap = new HashMap<>(16);
                            for (String warehouseAreaId : sourceAreaIdList) {
                                if (warehouseAreaId != null) {
                                    sourceAreaLoatIdMap.put(warehouseAreaId.toUpperCase(), warehouseAreaId);
                                }
                            }
                            for (WaveReservoirAreaBean warehouseAreaBean : sourceAreaList) {
                                if (warehouseAreaBean.getWareaId() != null) {
                                    if (sourceAreaLoatIdMap.get(warehouseAreaBean.getWareaId().toUpperCase()) != null) {
                                        // The source grid marks matches through setCheck, while
                                        // saveHistory and onClick read isChecked.
                                        warehouseAreaBean.setCheck(true);
                                    }
                                }
                            }
                        }
                        // Saved checked areas move to the front before the adapter gets the new
                        // list.
                        sortFilterData(sourceAreaList);
                        sourceAreaAdapter.setNewData(sourceAreaList);
                    } else {
                        // An empty or missing area list resets the field but does not call the
                        // adapter, so the grid keeps showing its old data.
                        sourceAreaList = new ArrayList<>();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }
        });
    }

    /**
     * 获取补货仓区
     */
    private void getRepairAreaList() {
        showProgress(true);
        searchModel.getAreaList("",new DFHttpCallBack<DFResponse<List<WarehouseAreaBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WarehouseAreaBean>> dfResponse) {
                if (dfResponse.getCode() == 200) {
                    List<WarehouseAreaBean> data = dfResponse.getResult().getData();
                    if (!CollectionUtil.isEmpty(data) && !CollectionUtil.isEmpty(data.get(0).getAreaList())) {
                        repairAreaList = data.get(0).getAreaList();
                        if (repairAreaList == null) {
                            repairAreaList = new ArrayList<>();
                        }
                        // 初始化选中数据
                        for (String checkInfo : checkReservoirAreaList) {
                            for (WaveReservoirAreaBean warehouseCheckAreaBean : repairAreaList) {
                                // Unlike the source grid, these matches use exact, case-sensitive
                                // equals and are marked with setChecked.
                                if (checkInfo.equals(warehouseCheckAreaBean.getWareaId())) {
                                    warehouseCheckAreaBean.setChecked(true);
                                }
                            }
                        }
                        sortFilterData(repairAreaList);
                        repairAreaAdapter.setNewData(repairAreaList);
                    } else {
                        repairAreaList = new ArrayList<>();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }
        });
    }

    /**
     * The first argument is a scanned order number or barcode, or "" for a filter. The lists are
     * source and replenishment area ids, or null for no area filter.
     */
    private void getWaveList(final String waveNoOrSku, final List<String> originalPositionCodeList, final List<String> targetPostionAreaCodeList) {
        showProgress(true);
        FilterReplenishmentOrderBean filterReplenishmentOrderBean = new FilterReplenishmentOrderBean();
        // Only a non-blank text sets the order-number-or-barcode field.
        if (!TextUtils.isEmpty(waveNoOrSku)) {
            filterReplenishmentOrderBean.setReplenishmentNoOrGoodsBarcode(waveNoOrSku);
            filterReplenishmentOrderBean.setSearch(true);
        }
        // 补货单状态
        int waveStatus = 1;
        // Maps the status checkboxes to one code: both checked gives 0, only to-be-assigned gives
        // 1, only assigned gives 2, and neither gives 0. The completed checkbox is not read here.
        if (searchReplenishmentBean.getCbToBeAssigned() && searchReplenishmentBean.getCbAssigned()) {
            waveStatus = 0;
        }else {
            // 待分配
            if(searchReplenishmentBean.getCbToBeAssigned()){
                waveStatus = 1;
            }else if( searchReplenishmentBean.getCbAssigned()){
                // 已分配
                waveStatus = 2;
            }else {
                waveStatus = 0;
            }
        }
        filterReplenishmentOrderBean.setReplenishmentStatusArray(waveStatus);
        filterReplenishmentOrderBean.setSourceAreaIdList(originalPositionCodeList);
        filterReplenishmentOrderBean.setRepairAreaList(targetPostionAreaCodeList);
        // Overrides the setSearch(true) above: the flag follows searchType, so it is true only for
        // a scan.
        filterReplenishmentOrderBean.setSearch(searchType.equals(SEARCH));
        // The condition is written before navigation, under the same preference key the menu
        // entries rewrite.
        DFCacheHelper.setPrefString("SCAN_REPLENISHMENT_CONDITION", GsonUtil.gsonString(filterReplenishmentOrderBean));
        // 跳转补货单列表
        ARouter.getInstance().build("/dis/rplenishment").navigation(getActivity());
        // Finishes after routing, so going back from the list does not return to this search
        // screen.
        this.finish();
    }
}
