/*
 * Lets a picker find waves in two ways: by scanning a wave, cart or logistics number, or by
 * choosing filter chips (logistics, owner, wave strategy, reservoir area) and check boxes and
 * pressing submit. Both ways build a FilterWaveBean in getWaveList, send it to the wave search
 * service, and then open a picking screen or the wave list. init loads the hide configuration,
 * builds the adapters and starts the option fetches. onResume restores the saved selections from
 * SearchHistoryCache, and onPause/onDestroy write them back through saveHistory. The chip
 * selections live in the check flags of the option beans, and the check-box selections live in
 * searchWaveBean.
 */
package com.example.distribution.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.databinding.DisActivitySearchLogisticsBinding;
import com.example.distribution.activity.wave.ImpreciseWavePickActivity;
import com.example.distribution.activity.wave.ImpreciseWavePickByPositionActivity;
import com.example.distribution.activity.wave.NewPickingActivity;
import com.example.distribution.activity.wave.WaveAllGoodsActivity;
import com.example.distribution.adapter.wavepick.WaveAreaAdapter;
import com.example.distribution.adapter.wavepick.WaveLogisticAdapter;
import com.example.distribution.adapter.wavepick.WaveOwnerAdapter;
import com.example.distribution.adapter.wavepick.WaveSchemaAdapter;
import com.example.distribution.bean.wave.WaveConfigBean;
import com.example.distribution.bean.wave.WaveReservoirAreaBean;
import com.example.distribution.bean.wave.WaveSchemaBean;
import com.example.distribution.bean.wave.wavelist.FilterWaveBean;
import com.example.distribution.bean.wave.wavelist.FilterWaveCache;
import com.example.distribution.bean.wave.wavelist.HidecfgBean;
import com.example.distribution.bean.wave.wavelist.LogisticBean;
import com.example.distribution.bean.wave.wavelist.SearchWaveBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.cache.SearchHistoryCache;
import com.example.distribution.dialog.FilterPopupWindow;
import com.example.distribution.model.wave.SearchModel;
import com.example.distribution.model.wave.WavePickingModel;
import com.example.distribution.util.wave.WaveStatus;

import df.jky.pda.common.bean.ICheckableHeadPopup;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.bean.print.ServiceUrlCache;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.cache.PickSetCache;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.RowsFlowLayoutManager;
import df.jky.pda.label.func.FuncActivity;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.bean.ConfigBean;
import df.jky.pda.router.bean.UserConfigBean;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 波次搜索
 */

@FuncActivity
@Route(path = "/dis/search/wavePick")
public class SearchLogisticsActivity extends BaseViewBindingActivity<DisActivitySearchLogisticsBinding> implements View.OnClickListener {

    /**
     * Owner options; a selected owner is marked through its unReceived flag, which saveHistory and
     * onClick read back.
     */
    private List<UserOwnerBean> ownerList;
    /**
     * Logistic names restored from history in onResume; getLogistic's success callback reads it to
     * pre-check the matching logistics.
     */
    private List<String> logisticNameList;
    /**
     * Owner names restored from history; initOwner uses them to mark owners as selected.
     */
    private List<String> checkOwnerList;
    /**
     * Wave strategy names restored from history; getWaveStrategy pre-checks beans with an equal
     * name.
     */
    private List<String> checkWaveSchemaList;
    private List<WaveSchemaBean> waveSchemaList;
    /**
     * Reservoir area ids restored from history; getWaveReservoirArea pre-checks beans with an
     * equal id.
     */
    private List<String> checkReservoirAreaList;
    private List<WaveReservoirAreaBean> waveReservoirAreaList;
    private WaveLogisticAdapter adapter;
    private WaveOwnerAdapter ownerAdapter;
    private WaveSchemaAdapter waveSchemaAdapter;
    private WaveAreaAdapter waveReservoirAreaAdapter;
    /**
     * Replaced by the fetched list in getLogistic, so the adapter built on the initial empty list
     * is given the new one through setNewData.
     */
    private List<LogisticBean> logisticList;
    private List<WaveBean> dataList;
    private final SearchModel searchModel = new SearchModel();
    /**
     * Value of searchType for a scan; getWaveList's callback compares against it to decide whether
     * a single hit jumps straight into picking.
     */
    private static final String SEARCH = "SEARCH";
    /**
     * Value of searchType for the submit button; with it, results always go to the wave list.
     */
    private static final String FILTER = "FILTER";
    /**
     * Set by the scan listener or onClick just before getWaveList is called, so it is non-null
     * when the search callback reads it.
     */
    private String searchType;
    /**
     * Holds the check-box states and saved selections; reloaded from SearchHistoryCache in init
     * and onResume, and the check listeners write into whichever instance the field holds at that
     * moment.
     */
    private SearchWaveBean searchWaveBean;
    /**
     * Pick settings; when isHideQueryWaveCondition is set, the filter UI is hidden and getWaveList
     * sends no filter conditions.
     */
    private PickSetBean pickSetBean;
    /**
     * Decides which filter sections are shown; getHideConfig guarantees it is non-null before
     * setVisibility and onResume read it.
     */
    private HidecfgBean hidecfgBean;

    @Override
    public void init() {
        // The hint says the scan field takes either a car/logistics number or a policy code.
        setTitleText(Util.getString(R.string.dis_wave_distribution_search));
        viewBinding.titleContent.edtGoodsBarcode.setHint(Util.getString(R.string.dis_wave_car_logistics_number) + "/" + getString(R.string.dis_wave_search_by_policy_code));

        logisticList = new ArrayList<>();
        dataList = new ArrayList<>();
        ownerList = new ArrayList<>();
        checkOwnerList = new ArrayList<>();
        checkWaveSchemaList = new ArrayList<>();
        waveSchemaList = new ArrayList<>();
        checkReservoirAreaList = new ArrayList<>();
        waveReservoirAreaList = new ArrayList<>();
        // Loaded here as well as in onResume so that the check listeners registered by initCheck
        // have an instance to write into.
        searchWaveBean = SearchHistoryCache.historyCache();

        pickSetBean = PickSetCache.getPickSetBean();
        // With the wave conditions hidden, only the scan field remains usable, and getWaveList
        // skips the filter conditions to match.
        if (pickSetBean.isHideQueryWaveCondition()) {
            viewBinding.filterContent.setVisibility(View.GONE);
            viewBinding.btnSubmit.setVisibility(View.GONE);
        }


        // Must run first, because setVisibility and onResume read hidecfgBean; initAdapter must
        // come before setVisibility so the adapters exist when the fetch callbacks call
        // setNewData.
        getHideConfig();
        initAdapter();
        setVisibility();
        initCheck();

        viewBinding.btnSubmit.setOnClickListener(this);
        // 扫码
        viewBinding.titleContent.edtGoodsBarcode.setOnScanListener(scanResult -> {
            // The text is read from the field instead of the listener argument, then cleared so
            // the next scan starts empty.
            final String waveNo = EditTextUtil.getString(viewBinding.titleContent.edtGoodsBarcode).trim();
            viewBinding.titleContent.edtGoodsBarcode.setText("");
            searchType = SEARCH;
            if (!TextUtils.isEmpty(waveNo)) {
                // The chip lists are passed as null; getWaveList still adds the check-box
                // conditions unless they are hidden.
                getWaveList(waveNo, null, null, null, null);
            }
            return false;
        });

        // Menu entries: index 0 opens the wave list, and index 1 is this screen, which has no
        // action.
        List<String> titles = new ArrayList<>();
        titles.add(Util.getString(R.string.dis_wave_distribution));
        titles.add(Util.getString(R.string.dis_wave_distribution_search));
        addRightButton(R.mipmap.common_ic_menu, v -> DialogUtil.popupWindow(titles, v, position -> {
            if (position == 0) {
                // Reuses the last saved wave-list condition, or a new one when nothing usable is
                // stored, and clears its search flag so the list opens as a normal listing.
                FilterWaveBean filterWaveBean = GsonUtil.gsonToBean(DFCacheHelper.getString("SCAN_WAVE_CONDITION", ""), FilterWaveBean.class);
                if (filterWaveBean == null) {
                    filterWaveBean = new FilterWaveBean();
                }
                filterWaveBean.setSearch(false);
                DFCacheHelper.setPrefString("SCAN_WAVE_CONDITION", GsonUtil.gsonString(filterWaveBean));
                ARouter.getInstance().build("/dis/wavePick").navigation(getActivity());
                LabelCacheHelper.setWavePickModel("波次单列表");
            }
        }));
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    private void setVisibility() {
        // The logistics options are fetched only when that section is shown; a hidden section
        // keeps an empty list, which saveHistory then leaves unsaved.
        if (hidecfgBean.getLogisticName() == HidecfgBean.HIDE) {
            viewBinding.tvLogistics.setVisibility(View.GONE);
        } else {
            getLogistic();
        }

        if (hidecfgBean.getWaveRuleName() == HidecfgBean.HIDE) {
            viewBinding.tvWaveStrategy.setVisibility(View.GONE);
        } else {
            getWaveStrategy();
        }

        // Reservoir areas have no hide setting and are always fetched.
        getWaveReservoirArea();
    }

    //加载隐私面单配置
    private void getHideConfig() {
        // Applies only when the CFG_SWITCH_HIDE_IFO value is "1". Entries of
        // CFG_HIDE_IFO_PDA_CONDITION are searched in passes: first any entry whose wareId contains
        // the current store, then one with that store and an empty ownerId, then one with an
        // ownerId and no wareId. If none matches, the global CFG_HIDE_IFO_PDA value is used. If
        // the switch is off or nothing is found, a default HidecfgBean is used.
        UserConfigBean user = UserCache.getUser();
        boolean isread = false;
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_SWITCH_HIDE_IFO))) {
            List<WaveConfigBean> list = GsonUtil.jsonToList(UserCache.getCfgValue(UserConfigKeys.CFG_HIDE_IFO_PDA_CONDITION), WaveConfigBean.class);
            if (!CollectionUtil.isEmpty(list)) {
                for (WaveConfigBean configBean : list) {
                    if (configBean.getWareId() != null && configBean.getWareId().contains(DFCacheHelper.getStore())) {
                        setHideCfgBean(configBean);
                        isread = true;
                        break;
                    }
                }
                if (!isread) {
                    for (WaveConfigBean configBean : list) {
                        if (!TextUtils.isEmpty((CharSequence) configBean.getWareId()) && TextUtils.isEmpty((CharSequence) configBean.getOwnerId()) && configBean.getWareId().contains(DFCacheHelper.getStore())) {
                            setHideCfgBean(configBean);
                            isread = true;
                            break;
                        }
                    }
                }
                if (!isread) {
                    for (WaveConfigBean configBean : list) {
                        if (!TextUtils.isEmpty((CharSequence) configBean.getOwnerId()) && TextUtils.isEmpty((CharSequence) configBean.getWareId())) {
                            setHideCfgBean(configBean);
                            isread = true;
                            break;
                        }
                    }
                }
            }
            // A matching per-store or per-owner entry takes precedence over the global value
            // below.
            if (isread) {
                return;
            }
            String hideIfoPdaKey = UserConfigKeys.CFG_HIDE_IFO_PDA.getCfgKey();
            for (ConfigBean bean : user.getConfigList()) {
                if (hideIfoPdaKey.equals(bean.getCfgKey())) {
                    String configValue = bean.getCfgValue();
                    hidecfgBean = HidecfgBean.getHidcfg(configValue);
                    break;
                }
            }
        }
        // Keeps hidecfgBean non-null for setVisibility and onResume whatever the configuration
        // holds.
        if (hidecfgBean == null) {
            hidecfgBean = new HidecfgBean();
        }
    }

    /**
     * Builds hidecfgBean from the entry's field setting and attaches its comma-separated owner
     * ids.
     */
    private void setHideCfgBean(WaveConfigBean configBean) {
        List<String> list = Arrays.asList(configBean.getOwnerId().split(","));
        hidecfgBean = HidecfgBean.getHidcfg(configBean.getFieldId());
        // Splitting an empty ownerId gives one empty element, for example "" gives [""], which is
        // replaced by an empty list; "A,B" gives [A, B].
        if ((!CollectionUtil.isEmpty(list) && TextUtils.isEmpty((CharSequence) list.get(0)))) {
            list = new ArrayList<>();
        }
        hidecfgBean.setOwnerIds(list);
    }


    /**
     * Shows the owner section only when more than one owner exists; with one or none, owner
     * filtering is not offered.
     */
    private void initOwner() {
        // Replaces the list the adapter was built on, so setNewData below hands the new list over.
        ownerList = OwnerUtil.getAllOwner();
        if (ownerList.size() > 1) {
            viewBinding.tvOwner.setVisibility(View.VISIBLE);
            viewBinding.recyclerViewOwner.setVisibility(View.VISIBLE);
            for (UserOwnerBean bean : ownerList) {
                for (String ownerName : checkOwnerList) {
                    // Owners whose name is in the saved list are marked selected through
                    // unReceived; the match is exact and by name, not id.
                    if (bean.getName().equals(ownerName)) {
                        bean.setUnReceived(true);
                    }
                }
            }
            sortFilterData(ownerList);
            ownerAdapter.setNewData(ownerList);
        } else {
            viewBinding.tvOwner.setVisibility(View.GONE);
            viewBinding.recyclerViewOwner.setVisibility(View.GONE);
        }
    }

    /**
     * Each box writes straight into searchWaveBean; the setChecked calls in onResume also fire
     * these listeners, and they write back the same values.
     */
    private void initCheck() {
        viewBinding.cbSingleProduct.setOnCheckedChangeListener((buttonView, isChecked) -> searchWaveBean.setSingleProduct(isChecked));
        viewBinding.cbMultipin.setOnCheckedChangeListener((buttonView, isChecked) -> searchWaveBean.setMultipin(isChecked));
        viewBinding.cbSameProduct.setOnCheckedChangeListener((buttonView, isChecked) -> searchWaveBean.setSameProduct(isChecked));
        viewBinding.cbNonIdentical.setOnCheckedChangeListener((buttonView, isChecked) -> searchWaveBean.setNonIdentical(isChecked));
        viewBinding.cbNotPrinted.setOnCheckedChangeListener((buttonView, isChecked) -> searchWaveBean.setNotPrinted(isChecked));
        viewBinding.cbPrinted.setOnCheckedChangeListener((buttonView, isChecked) -> searchWaveBean.setPrinted(isChecked));
        viewBinding.cbToBePicked.setOnCheckedChangeListener((buttonView, isChecked) -> searchWaveBean.setToBePicked(isChecked));
        viewBinding.cbPicking.setOnCheckedChangeListener((buttonView, isChecked) -> searchWaveBean.setPicking(isChecked));
        viewBinding.cbPicked.setOnCheckedChangeListener((buttonView, isChecked) -> searchWaveBean.setPicked(isChecked));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saving here as well as in onPause keeps the last selection when the screen is finished.
        saveHistory();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause keeps the selection when another screen opens on top, because onResume
        // reloads history from the cache.
        saveHistory();
    }

    /**
     * Writes the current selections into searchWaveBean and stores it. Logistics and strategies
     * are saved by name, areas by id and owners by name.
     */
    private void saveHistory() {
        // A list that is empty, because its fetch failed, returned nothing or was hidden, leaves
        // the previously saved selection untouched instead of erasing it.
        if (!CollectionUtil.isEmpty(logisticList)) {
            List<String> checkLogisticNameList = new ArrayList<>();
            for (LogisticBean bean : logisticList) {
                if (bean.isCheck()) {
                    checkLogisticNameList.add(bean.getLogisticName());
                }
            }
            searchWaveBean.setLogisticNameList(checkLogisticNameList);
        }

        // Owners are always overwritten, so an empty owner list saves an empty selection.
        List<String> checkOwnerNameList = new ArrayList<>();
        for (UserOwnerBean bean : ownerList) {
            if (bean.isUnReceived()) {
                checkOwnerNameList.add(bean.getName());
            }
        }

        if (!CollectionUtil.isEmpty(waveSchemaList)) {
            List<String> checkWaveSchemaList = new ArrayList<>();
            for (WaveSchemaBean bean : waveSchemaList) {
                if (bean.isChecked()) {
                    checkWaveSchemaList.add(bean.getWaveschemaName());
                }
            }
            searchWaveBean.setWaveSchemaList(checkWaveSchemaList);
        }

        if (!CollectionUtil.isEmpty(waveReservoirAreaList)) {
            List<String> checkWaveReservoirAreaIdList = new ArrayList<>();
            for (WaveReservoirAreaBean bean : waveReservoirAreaList) {
                if (bean.isChecked()) {
                    checkWaveReservoirAreaIdList.add(bean.getWareaId());
                }
            }
            searchWaveBean.setWaveAreaList(checkWaveReservoirAreaIdList);
        }

        searchWaveBean.setOwnerList(checkOwnerNameList);
        SearchHistoryCache.putHistoryCache(searchWaveBean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads history each time the screen shows, so selections saved in onPause come back
        // after returning from another screen.
        searchWaveBean = SearchHistoryCache.historyCache();
        logisticNameList = searchWaveBean.getLogisticNameList();
        checkOwnerList = searchWaveBean.getOwnerList();
        checkWaveSchemaList = searchWaveBean.getWaveSchemaList();
        checkReservoirAreaList = searchWaveBean.getWaveAreaList();
        // Only an explicit SHOW setting builds the owner section; any other value hides its title.
        if (hidecfgBean.getOwnerName() == HidecfgBean.SHOW) {
            initOwner();
        } else {
            viewBinding.tvOwner.setVisibility(View.GONE);
        }

        // When wave type is hidden, these four boxes are neither shown nor restored, so their
        // saved values stay in searchWaveBean and still feed getWaveList.
        if (hidecfgBean.getWaveType() == HidecfgBean.HIDE) {
            viewBinding.tvWaveType.setVisibility(View.GONE);
            viewBinding.tvSameProduct.setVisibility(View.GONE);

            viewBinding.cbMultipin.setVisibility(View.GONE);
            viewBinding.cbNonIdentical.setVisibility(View.GONE);
            viewBinding.cbSameProduct.setVisibility(View.GONE);
            viewBinding.cbSingleProduct.setVisibility(View.GONE);
        } else {
            viewBinding.cbSingleProduct.setChecked(searchWaveBean.getSingleProduct());
            viewBinding.cbMultipin.setChecked(searchWaveBean.getMultipin());
            viewBinding.cbSameProduct.setChecked(searchWaveBean.getSameProduct());
            viewBinding.cbNonIdentical.setChecked(searchWaveBean.getNonIdentical());
        }
        // Print and status boxes have no hide setting and are always restored.
        viewBinding.cbNotPrinted.setChecked(searchWaveBean.getNotPrinted());
        viewBinding.cbPrinted.setChecked(searchWaveBean.getPrinted());
        viewBinding.cbToBePicked.setChecked(searchWaveBean.getToBePicked());
        viewBinding.cbPicking.setChecked(searchWaveBean.getPicking());
        viewBinding.cbPicked.setChecked(searchWaveBean.getPicked());
    }

    /**
     * Each chip section uses a two-row flow layout. When items overflow, its callback shows a
     * "more" button that opens FilterPopupWindow over the full list, then moves selected items to
     * the front and refreshes the adapter.
     */
    private void initAdapter() {
        adapter = new WaveLogisticAdapter(logisticList);
        ownerAdapter = new WaveOwnerAdapter(ownerList);
        waveSchemaAdapter = new WaveSchemaAdapter(waveSchemaList);
        waveReservoirAreaAdapter = new WaveAreaAdapter(waveReservoirAreaList);

        //物流
        RowsFlowLayoutManager layoutManager = new RowsFlowLayoutManager(2, moreData -> {
            viewBinding.logisticsMore.setVisibility(moreData ? View.VISIBLE : View.GONE);
            viewBinding.logisticsMore.requestLayout();
            // The list field is read at click time, so the popup sees the list that getLogistic
            // installed after the adapter was built.
            viewBinding.logisticsMore.setOnClickListener(v -> FilterPopupWindow.showFilter(viewBinding.titleContent.edtGoodsBarcode, logisticList, getString(R.string.dis_search_wave_logistic_hint), list -> {
                sortFilterData(logisticList);
                adapter.notifyDataSetChanged();
            }));
        });
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        viewBinding.recyclerView.addItemDecoration(ItemDecorationUtil.spaceAll(3));
        viewBinding.recyclerView.setAdapter(adapter);

        //货主
        RowsFlowLayoutManager layoutManagerOwner = new RowsFlowLayoutManager(2, moreData -> {
            viewBinding.ownerMore.setVisibility(moreData ? View.VISIBLE : View.GONE);
            viewBinding.ownerMore.requestLayout();
            viewBinding.ownerMore.setOnClickListener(v -> FilterPopupWindow.showFilter(viewBinding.titleContent.edtGoodsBarcode, ownerList, getString(R.string.dis_search_wave_owner_hint), list -> {
                sortFilterData(ownerList);
                ownerAdapter.notifyDataSetChanged();
            }));
        });
        viewBinding.recyclerViewOwner.setLayoutManager(layoutManagerOwner);
        viewBinding.recyclerViewOwner.addItemDecoration(ItemDecorationUtil.spaceAll(3));
        viewBinding.recyclerViewOwner.setAdapter(ownerAdapter);

        //波次策略
        RowsFlowLayoutManager layoutManagerWaveSchema = new RowsFlowLayoutManager(2, moreData -> {
            viewBinding.waveStrategyMore.setVisibility(moreData ? View.VISIBLE : View.GONE);
            viewBinding.waveStrategyMore.requestLayout();
            viewBinding.waveStrategyMore.setOnClickListener(v -> FilterPopupWindow.showFilter(viewBinding.titleContent.edtGoodsBarcode, waveSchemaList, getString(R.string.dis_search_wave_scheme_hint), list -> {
                sortFilterData(waveSchemaList);
                waveSchemaAdapter.notifyDataSetChanged();
            }));
        });
        viewBinding.waveStrategyRecyclerView.setLayoutManager(layoutManagerWaveSchema);
        viewBinding.waveStrategyRecyclerView.addItemDecoration(ItemDecorationUtil.spaceAll(3));
        viewBinding.waveStrategyRecyclerView.setAdapter(waveSchemaAdapter);

        //库区
        RowsFlowLayoutManager layoutManagerWaveReservoirArea = new RowsFlowLayoutManager(2, moreData -> {
            viewBinding.waveReservoirAreaMore.setVisibility(moreData ? View.VISIBLE : View.GONE);
            viewBinding.waveReservoirAreaMore.requestLayout();
            viewBinding.waveReservoirAreaMore.setOnClickListener(v -> FilterPopupWindow.showFilter(viewBinding.titleContent.edtGoodsBarcode, waveReservoirAreaList, getString(R.string.dis_search_wave_reservoir_area_hint), list -> {
                sortFilterData(waveReservoirAreaList);
                waveReservoirAreaAdapter.notifyDataSetChanged();
            }));
        });
        viewBinding.waveReservoirAreaRecyclerView.setLayoutManager(layoutManagerWaveReservoirArea);
        viewBinding.waveReservoirAreaRecyclerView.addItemDecoration(ItemDecorationUtil.spaceAll(3));
        viewBinding.waveReservoirAreaRecyclerView.setAdapter(waveReservoirAreaAdapter);
    }

    /**
     * Reorders the list in place so selected items come first, keeping their relative order, for
     * example [A*, B, C*] becomes [A*, C*, B]. It works in place so the adapter holding this list
     * sees the change after a notify. When all items or none are selected, including an empty
     * list, the order would not change and the list is left alone.
     */
    private <T extends ICheckableHeadPopup> void sortFilterData(final List<T> targetList) {
        List<T> selectedList = new ArrayList<>();
        List<T> unSelectedList = new ArrayList<>();

        for (T t : targetList) {
            if (t.isCheck()) {
                selectedList.add(t);
            } else {
                unSelectedList.add(t);
            }
        }

        if (selectedList.size() != targetList.size() && unSelectedList.size() != targetList.size()) {
            targetList.clear();
            targetList.addAll(selectedList);
            targetList.addAll(unSelectedList);
        }
    }

    @Override
    public void onClick(View v) {
        // Submit collects the current chip selections and searches with an empty number, so the
        // search flag stays false and the results go to the wave list.
        if (v.getId() == R.id.btn_submit) {
            searchType = FILTER;
            List<String> logisticNameList = new ArrayList<>();
            // Logistics are sent by id here, while saveHistory stores them by name.
            for (LogisticBean id : logisticList) {
                if (id.isCheck()) {
                    logisticNameList.add(id.getId());
                }
            }

            List<String> checkOwnerIdList = new ArrayList<>();
            // Owners are sent by id, while saveHistory stores names.
            for (UserOwnerBean bean : ownerList) {
                if (bean.isUnReceived()) {
                    checkOwnerIdList.add(bean.getId());
                }
            }

            List<String> checkWaveSchemaList = new ArrayList<>();
            // Strategies are sent by name in the list that getWaveList passes as the schema id
            // list.
            for (WaveSchemaBean bean : waveSchemaList) {
                if (bean.isChecked()) {
                    checkWaveSchemaList.add(bean.getWaveschemaName());
                }
            }

            List<String> checkWaveReservoirAreaIdList = new ArrayList<>();
            for (WaveReservoirAreaBean bean : waveReservoirAreaList) {
                if (bean.isChecked()) {
                    checkWaveReservoirAreaIdList.add(bean.getWareaId());
                }
            }
            getWaveList("", logisticNameList, checkOwnerIdList, checkWaveSchemaList, checkWaveReservoirAreaIdList);
        }
    }

    private void getLogistic() {
        // Each fetch turns progress on and relies on onComplete to turn it off.
        showProgress(true);
        searchModel.getLogistic(new DFHttpCallBack<DFResponse<List<LogisticBean>>>(getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<LogisticBean>> data) {
                // Only code 200 updates the list; other codes leave the previous options in place.
                if (data.getCode() == 200) {
                    logisticList = data.getResult().getData();
                    if (CollectionUtil.isEmpty(logisticList)) {
                        // With no logistics, the adapter keeps its earlier list and is not
                        // refreshed.
                        logisticList = new ArrayList<>();
                        return;
                    }

                    if (logisticNameList.size() > 0) {
                        // Saved names are keyed in upper case so matching ignores case, for
                        // example a saved "sf" checks a logistic named "SF"; null names are
                        // skipped on both sides.
                        Map<String, String> logMap = new HashMap<>(16);
                        for (String name : logisticNameList) {
                            if (name == null) {
                                continue;
                            }
                            logMap.put(name.toUpperCase(), name);
                        }
                        for (LogisticBean bean : logisticList) {
                            if (bean.getLogisticName() == null) {
                                continue;
                            }
                            if (logMap.get(bean.getLogisticName().toUpperCase()) == null) {
                                continue;
                            }
                            bean.setCheck(true);
                        }
                    }
                    sortFilterData(logisticList);
                    adapter.setNewData(logisticList);
                }
            }

            @Override
            public void onError(final String error) {
                ToastUtil.toastFailNoSpeak(error);
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }
        });
    }

    private void getWaveStrategy() {
        showProgress(true);
        searchModel.getWaveStrategy(new DFHttpCallBack<DFResponse<List<WaveSchemaBean>>>(getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<WaveSchemaBean>> data) {
                if (data.getCode() == 200) {
                    // Only code 200 updates the strategy list.
                    waveSchemaList = data.getResult().getData();
                    if (waveSchemaList == null) {
                        waveSchemaList = new ArrayList<>();
                    }

                    // 添加手工选择
                    waveSchemaList.add(0, new WaveSchemaBean("手工选择", "手工选择"));

                    // Strategies are re-checked by exact, case-sensitive name, unlike logistics.
                    for (String schemaname : checkWaveSchemaList) {
                        for (WaveSchemaBean bean : waveSchemaList) {
                            if (schemaname.equals(bean.getWaveschemaName())) {
                                bean.setChecked(true);
                            }
                        }
                    }
                    // Sorting after checking puts the restored selections at the front.
                    sortFilterData(waveSchemaList);
                    waveSchemaAdapter.setNewData(waveSchemaList);
                }
            }

            @Override
            public void onError(final String error) {
                ToastUtil.toastFailNoSpeak(error);
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }
        });
    }

    private void getWaveReservoirArea() {
        showProgress(true);
        searchModel.getWaveReservoirArea(new DFHttpCallBack<DFResponse<List<WaveReservoirAreaBean>>>(getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<WaveReservoirAreaBean>> data) {
                if (data.getCode() == 200) {
                    // Only code 200 updates the area list; a null result becomes an empty list so
                    // saveHistory skips it.
                    waveReservoirAreaList = data.getResult().getData();
                    if (waveReservoirAreaList == null) {
                        waveReservoirAreaList = new ArrayList<>();
                    }

                    // Areas are re-checked by id, matching how saveHistory stores them.
                    for (String areaId : checkReservoirAreaList) {
                        for (WaveReservoirAreaBean bean : waveReservoirAreaList) {
                            if (areaId.equals(bean.getWareaId())) {
                                bean.setChecked(true);
                            }
                        }
                    }
                    sortFilterData(waveReservoirAreaList);
                    waveReservoirAreaAdapter.setNewData(waveReservoirAreaList);
                }
            }

            @Override
            public void onError(final String error) {
                ToastUtil.toastFailNoSpeak(error);
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }
        });
    }

    /**
     * Builds the search condition from the scanned number, or an empty string from submit, plus
     * the check boxes and the chip id lists. It then calls the service and either opens a picking
     * screen directly or saves the condition and opens the wave list; the screen finishes after
     * either path.
     */
    private void getWaveList(final String waveNoOrCart, final List<String> logisticIds, final List<String> ownerIds, final List<String> waveSchemaIdList, final List<String> waveAreaIdList) {
        showProgress(true);
        FilterWaveBean mFilterWaveBean = new FilterWaveBean();
        // Only a non-empty number marks the condition as a search.
        if (!TextUtils.isEmpty(waveNoOrCart)) {
            mFilterWaveBean.setWaveNoOrCart(waveNoOrCart);
            mFilterWaveBean.setSearch(true);
        }

        if (!pickSetBean.isHideQueryWaveCondition()) {
            StringBuilder waveType = new StringBuilder();
            // Each pair of boxes becomes a code string: only single product gives "1", only multi
            // gives "0", and both or neither give "", which sends no restriction for that pair.
            if (!searchWaveBean.getSingleProduct() || !searchWaveBean.getMultipin()) {
                if (searchWaveBean.getSingleProduct()) {
                    waveType.append("1");
                }
                if (searchWaveBean.getMultipin()) {
                    waveType.append("0");
                }
            }
            mFilterWaveBean.setWaveType(waveType.toString());

            StringBuilder isSamegoods = new StringBuilder();
            if (!searchWaveBean.getSameProduct() || !searchWaveBean.getNonIdentical()) {
                if (searchWaveBean.getSameProduct()) {
                    isSamegoods.append("1");
                }
                if (searchWaveBean.getNonIdentical()) {
                    isSamegoods.append("0");
                }
            }
            mFilterWaveBean.setIsSamegoods(isSamegoods.toString());

            StringBuilder isPrinted = new StringBuilder();
            // Printed maps to "1" and not printed to "0"; with both or neither checked the value
            // is empty.
            if (!searchWaveBean.getNotPrinted() || !searchWaveBean.getPrinted()) {
                if (searchWaveBean.getPrinted()) {
                    isPrinted.append("1");
                }
                if (searchWaveBean.getNotPrinted()) {
                    isPrinted.append("0");
                }
            }
            mFilterWaveBean.setIsPrinted(isPrinted.toString());

            // Status codes are 1 for to be picked, 0 for picking and 2 for picked; for example,
            // only picking checked sends [0].
            ArrayList<Integer> waveStatusArray = new ArrayList<>();
            if (searchWaveBean.getToBePicked()) {
                waveStatusArray.add(1);
            }
            if (searchWaveBean.getPicking()) {
                waveStatusArray.add(0);
            }
            if (searchWaveBean.getPicked()) {
                waveStatusArray.add(2);
            }
            mFilterWaveBean.setWaveStatusArray(waveStatusArray);

            mFilterWaveBean.setLogisticIdList(logisticIds);
            mFilterWaveBean.setOwnerIds(ownerIds);
            mFilterWaveBean.setWaveSchemaIdList(waveSchemaIdList);
            mFilterWaveBean.setAreaIdList(waveAreaIdList);
        }

        // No status selected, or hidden conditions, means all three statuses are searched.
        if (mFilterWaveBean.getWaveStatusArray() == null || mFilterWaveBean.getWaveStatusArray().size() == 0) {
            mFilterWaveBean.setWaveStatusArray(new ArrayList<>(Arrays.asList(0, 1, 2)));
        }

        WavePickingModel.searchWaveList(mFilterWaveBean, new DFHttpCallBack<DFResponse<List<WaveBean>>>(getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<WaveBean>> data) {
                // A non-200 code shows nothing here; onComplete still hides the progress.
                if (data.getCode() == 200) {

                    dataList = data.getResult().getData();
                    if (dataList != null && dataList.size() > 0) {
                        Util.playSuccess();

                        WaveBean bean = dataList.get(0);
                        // The search flag follows how the search started, not whether a number was
                        // present.
                        mFilterWaveBean.setSearch(searchType.equals(SEARCH));
                        // The first record's query type is stored for the screens opened next.
                        DFCacheHelper.setPrefString("SCAN_WAVE_QUERY", bean.getQueryType());
                        // 扫码只查到一个波次时直接进入拣货
                        if (searchType.equals(SEARCH) && dataList.size() == 1 && bean.getWaveStatus() != WaveStatus.BE_PICK) {
                            mFilterWaveBean.setWaveNoOrCart("");
                            DFCacheHelper.setPrefString("SCAN_WAVE_CONDITION", GsonUtil.gsonString(mFilterWaveBean));
                            // The picking screen depends on settings in this order: the wave
                            // layout setting, then an accurate store, then the "byGoods" pick
                            // mode, otherwise picking by position.
                            if (pickSetBean.isShowWaveLayout()) {
                                startActivity(new Intent(getActivity(), WaveAllGoodsActivity.class).putExtra("DATALIST", GsonUtil.gsonString(bean)));
                            } else if (DFCacheHelper.isStoreAccurate()) {
                                startActivity(new Intent(getActivity(), NewPickingActivity.class).putExtra("DATALIST", GsonUtil.gsonString(bean)).putExtra("fromSearch", true));
                            } else if (PickSetCache.getPickSetBean().getWavePickMode().equals("byGoods")) {
                                startActivity(new Intent(getActivity(), ImpreciseWavePickActivity.class).putExtra("DATALIST", GsonUtil.gsonString(bean)).putExtra("fromSearch", true));
                            } else {
                                startActivity(new Intent(getActivity(), ImpreciseWavePickByPositionActivity.class).putExtra("DATALIST", GsonUtil.gsonString(bean)).putExtra("fromSearch", true));
                            }
                        } else {
                            // The condition goes to FilterWaveCache only when the service
                            // configuration enables isOpenGichika; it is always stored under
                            // SCAN_WAVE_CONDITION for the wave list.
                            if (ServiceUrlCache.getServiceUrl().isOpenGichika()) {
                                FilterWaveCache.putFilterWave(mFilterWaveBean);
                            }
                            DFCacheHelper.setPrefString("SCAN_WAVE_CONDITION", GsonUtil.gsonString(mFilterWaveBean));
                            ARouter.getInstance().build("/dis/wavePick").navigation(getActivity());
                        }
                        // The search screen closes after navigating, so returning goes back past
                        // it.
                        finish();
                    } else {
                        // An empty or null result shows a no-data message built from the response
                        // and keeps the screen open.
                        ToastUtil.toastFail(ResponseUtil.errorNoData(data));
                    }
                }
            }

            @Override
            public void onError(final String error) {
                // Progress is hidden here and again in onComplete.
                showProgress(false);
                ToastUtil.toastFailNoSpeak(error);
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }
        });

    }

}
