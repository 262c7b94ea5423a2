/*
 * Collects after-sale return orders into a list of at most MAX_COUNT entries, then starts one
 * combined return for all of them and hands the resulting goods lines to a put-away screen. Each
 * scan goes through mPresenter.loadOrder; results from another warehouse or already in the list
 * are rejected, and accepted orders are put at the top with rising row numbers. Starting the
 * return sends the list to mPresenter.startReturn. A cached config then picks one of two paths. In
 * the position path, lines are merged per SKU and batch on a worker thread, recommended positions
 * are fetched, and lines are grouped per position and merged again per SKU. In the plain path, the
 * lines go straight on. Either path may first load unit data, and the scanned list is cleared as
 * the next screen opens. startFromAfterSales can pre-fill the list through a static field that
 * init reads once.
 */
package com.example.distribution.aftersale.summary;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityAfterSaleCombineReturnBinding;
import com.example.distribution.aftersale.activity.ReturnGoodsToWarehouseActivity;
import com.example.distribution.aftersale.activity.SearchSaleBillActivity;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.SearchReturnOrderBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.combineoriginalreturn.CombineReturnGoodsByOriginalOrderActivity;
import com.example.distribution.aftersale.summary.adapter.SummaryReturnGoodsAdapter;
import com.example.distribution.aftersale.summary.bean.DoSummaryReturnGoodsToWarehouseByPositionBean;
import com.example.distribution.aftersale.summary.bean.StartSummaryReturnBean;
import com.example.distribution.aftersale.summary.bean.SummaryOrderBean;
import com.example.distribution.aftersale.summary.presenter.SummaryReturnGoodsPresenter;
import com.example.distribution.aftersale.summary.util.SummaryReturnByOrderCache;
import com.example.distribution.aftersale.summary.util.SummaryReturnGoodsBatchUtil;
import com.example.distribution.aftersale.util.MenuUtil;

import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.util.ChooseLogisticUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.DimenUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.HandlerHelper;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.ThreadPoolUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * description: 汇总退货页面
 */
public class SummaryReturnGoodsActivity extends BaseViewBindingActivity<DisActivityAfterSaleCombineReturnBinding> {
    /**
     * Renders mList, the same list object, so every change to mList must be followed by a notify
     * call or the view and the count label fall out of step.
     */
    private SummaryReturnGoodsAdapter mAdapter;
    /**
     * Cap checked against the whole incoming batch. With 98 orders listed, a scan returning 3 is
     * refused as a whole (101 > 100), while one returning 2 is accepted (100).
     */
    private static final int MAX_COUNT = 100;
    /**
     * Newest orders are at index 0; the list is cleared once a return has been handed to the next
     * screen.
     */
    private final List<SummaryOrderBean> mList = new ArrayList<>();
    private SummaryReturnGoodsPresenter mPresenter;
    private ScanEditText mScanEditText;
    /**
     * True only when the multi-unit storage-unit config is exactly "1". Together with
     * DFCacheHelper.isStoreAccurate() it decides whether unit data is fetched before leaving.
     */
    private boolean allowSelectStorageUnit;
    /**
     * Read once when the activity is built and used to reject scanned orders that belong to
     * another warehouse.
     */
    private final String mWarehouseId = DFCacheHelper.getStore();

    /**
     * One-shot hand-off from startFromAfterSales to init. init reads it and sets it back to null,
     * so a later launch does not re-add the same orders.
     */
    private static List<SummaryOrderBean> sAfterSaleBean;

    /**
     * Highest row number given out so far. It is incremented before use, so the first order gets
     * 1, and it returns to 0 whenever the list is cleared.
     */
    private int mLastRowNo = 0;

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public void init() {
        setTitleText(R.string.dis_trade_return_order_summary);
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }
        mPresenter = new SummaryReturnGoodsPresenter(this);
        mScanEditText = viewBinding.scanLayout.edtGoodsBarcode;
        mScanEditText.setHint(HintUtil.hint(true,
                Hint.LOGISTIC, Hint.AFTER_SALE, Hint.PHONE, Hint.SALE_NO));
        // The field is emptied before the value is handled so the next scan starts blank; empty
        // scans are ignored.
        mScanEditText.setOnScanListener(s -> {
            if (!TextUtils.isEmpty(s)) {
                mScanEditText.setText("");
                // The raw scan is passed through InterceptUtil together with the tag held by the
                // logistics chooser view before it is looked up.
                String value = InterceptUtil.interceptInOrder(viewBinding.chooseLogisticView.getTag(), s);
                onScan(value);
            }
            return false;
        });
        // Copy then clear the static first, so the hand-off is used only once even if this screen
        // is created again.
        List<SummaryOrderBean> afterSaleBean = sAfterSaleBean;
        sAfterSaleBean = null;
        if (afterSaleBean != null && afterSaleBean.size() > 0) {
            // Each bean is inserted at index 0 as it is numbered. A hand-off of [A, B, C] ends as
            // [C, B, A] with rows C=3, B=2, A=1.
            for (SummaryOrderBean bean : afterSaleBean) {
                mList.add(0, bean);
                bean.setRowNo(++mLastRowNo);
            }
        }
        initList();
        initEvent();
        initMenu();
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        mAdapter = new SummaryReturnGoodsAdapter(mList);
        // notifyDataSetChanged reaches onChanged directly, and inserts and removals are routed to
        // it, so tvCount always shows mList.size() after these notifications.
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onChanged() {
                viewBinding.tvCount.setText(String.valueOf(mList.size()));
            }
        };
        mAdapter.registerAdapterDataObserver(observer);
        // Deleting a row does not renumber the others or lower mLastRowNo, so later scans keep
        // counting up from the highest number given out.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.delete) {
                mList.remove(position);
                mAdapter.notifyItemRemoved(position);
                Util.playSuccess();
            }
        });
        viewBinding.recyclerView.setAdapter(mAdapter);
    }

    private void initEvent() {
        // Nothing happens on an empty list. Otherwise the user must confirm; the scan field gets
        // focus and the keyboard is hidden before the data is cleared.
        viewBinding.tvReset.setOnClickListener(v -> {
            if (mList.size() > 0) {
                DialogUtil.confirm(getActivity(),
                        getString(R.string.dis_reset_scan_orders_tip), view -> {
                            mScanEditText.requestFocus();
                            InputMethodUtil.hideInput(mScanEditText);
                            Util.playSuccess();
                            resetData();
                        });
            }
        });
        viewBinding.btStartReturn.setOnClickListener(v -> startPick());
        viewBinding.chooseLogisticView.setOnClickListener(v -> ChooseLogisticUtil.chooseLogistic(viewBinding.chooseLogisticView));
    }

    private void initMenu() {
        // The three mode entries store the chosen return mode and finish this screen. The settings
        // entry keeps it open, so the user comes back here with the list intact.
        this.addRightButton(R.mipmap.common_ic_menu, v -> {
            List<MenuBean> menuList = MenuUtil.getMenus(MenuUtil.isAccurateLogicWarehouse());
            DialogUtil.popupNew(menuList, v, DimenUtil.dp2px(this, 140), which -> {
                String type = menuList.get(which).getValue();
                if ("byOrder".equals(type)) {
                    LabelCacheHelper.setTradeReturnModel("order");
                    startActivity(new Intent(SummaryReturnGoodsActivity.this, SearchSaleBillActivity.class));
                    finish();
                } else if ("noOrder".equals(type)) {
                    LabelCacheHelper.setTradeReturnModel("noOrder");
                    startActivity(new Intent(SummaryReturnGoodsActivity.this, ReturnGoodsToWarehouseActivity.class));
                    finish();
                } else if ("byOriginal".equals(type)) {
                    LabelCacheHelper.setTradeReturnModel("originalOrder");
                    startActivity(new Intent(SummaryReturnGoodsActivity.this, CombineReturnGoodsByOriginalOrderActivity.class));
                    finish();
                } else if ("setting".equals(type)) {
                    startActivity(new Intent(SummaryReturnGoodsActivity.this, SummaryReturnGoodsToWarehouseSetActivity.class));
                }
            });
        });
    }

    /**
     * description:  重置清空数据表
     */
    private void resetData() {
        // Clears the list and the row counter together so the next order starts again at row 1;
        // the adapter check covers calls made before initList.
        mList.clear();
        mLastRowNo = 0;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the scan field focused without the soft keyboard each time the screen returns to
        // the front.
        mScanEditText.requestFocus();
        InputMethodUtil.hideInput(mScanEditText);
    }

    private void onScan(String value) {
        // The value is passed through the order interceptor once more before the lookup request.
        value = InterceptUtil.interceptOrder(value);
        mPresenter.loadOrder(value, new DataCallBack<List<SummaryOrderBean>>() {
            @Override
            public void onSuccess(final List<SummaryOrderBean> beans) {
                Util.playSuccess();
                // A bean passes when its warehouse is empty, "0" or the current one. With the
                // current warehouse W1, beans W1 and 0 pass, but a single W2 sends the whole scan
                // to onFail and nothing is added.
                boolean validWarehouseId = true;
                for (SummaryOrderBean bean : beans) {
                    if (TextUtils.isEmpty(bean.getWarehouseId())
                            || "0".equals(bean.getWarehouseId())
                            || mWarehouseId.equals(bean.getWarehouseId())) {
                    } else {
                        validWarehouseId = false;
                        break;
                    }
                }
                if (!validWarehouseId) {
                    onFail(ResponseUtil.error(R.string.dis_not_cur_warehouse_order, getContextId()));
                } else {
                    loadInfoSuccess(beans);
                }
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    private void loadInfoSuccess(List<SummaryOrderBean> orderBeans) {
        // The whole batch is refused when it would overflow the cap; a partial add is never made.
        if (mList.size() + orderBeans.size() > MAX_COUNT) {
            Util.playFail();
            DFToast.toast(R.string.dis_combine_return_order_count_limit_tip);
            return;
        }
        // Uses SummaryOrderBean.equals. If any one order in the batch is already listed, the whole
        // batch is rejected.
        boolean inOrderList = false;
        for (SummaryOrderBean bean : orderBeans) {
            if (mList.contains(bean)) {
                inOrderList = true;
                break;
            }
        }
        if (inOrderList) {
            Util.playFail();
            DFToast.toast(R.string.dis_order_has_scan_added);
        } else {
            Util.playSuccess();
            // Same prepend and numbering as in init, so rows keep rising across hand-off and
            // scans.
            for (SummaryOrderBean bean : orderBeans) {
                mList.add(0, bean);
                bean.setRowNo(++mLastRowNo);
            }
            mAdapter.notifyDataSetChanged();
            // Jump to the top, where the new orders were inserted; any exception from scrolling is
            // printed and ignored.
            try {
                viewBinding.recyclerView.scrollToPosition(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one request entry per listed order, in display order (newest first), carrying the row
     * number so later merges can map each after-sale id back to its row.
     */
    protected final void startPick() {
        if (mList.size() <= 0) {
            Util.playFail();
            DFToast.toast(R.string.dis_check_data_set_tip);
        } else {
            List<StartSummaryReturnBean> bean = new ArrayList<>();
            for (SummaryOrderBean afterBean : mList) {
                bean.add(new StartSummaryReturnBean(afterBean.getTradeAfterId(), afterBean.getTradeNo(), afterBean.getLogisticId(), afterBean.getMainPostid(), afterBean.getRowNo()));
            }
            startReturn(bean);
        }
    }

    private void startReturn(List<StartSummaryReturnBean> summaryReturnBeans) {
        // The whole order list is sent as JSON with the member id. On success the returned goods
        // lines are enriched and routed by the configured summary type.
        mPresenter.startReturn(DFCacheHelper.getMemberId(), GsonUtil.toJson(summaryReturnBeans), new DataCallBack<List<TradeAfterGoodsDtoArrBean>>() {
            @Override
            public void onSuccess(List<TradeAfterGoodsDtoArrBean> goodsBeans) {
                Util.playSuccess();
                // Both maps are keyed by after-sale id; if two listed orders share an id, the
                // later one in mList wins.
                final Map<String, String> tradeAfterNoMap = new HashMap<>(16);
                final Map<String, String> logisticNoMap = new HashMap<>(16);
                for (SummaryOrderBean orderBean : mList) {
                    tradeAfterNoMap.put(orderBean.getTradeAfterId(), orderBean.getTradeAfterNo());
                    logisticNoMap.put(orderBean.getTradeAfterId(), orderBean.getLogisticNo());
                }
                // Every goods line gets its order's logistic number before branching, so both
                // paths carry it.
                for (TradeAfterGoodsDtoArrBean goodsBean : goodsBeans) {
                    goodsBean.setLogisticNo(logisticNoMap.get(goodsBean.getTradeAfterId()));
                }
                String type = SummaryReturnByOrderCache.getConfig().getSummaryReturnType();
                // The config value is compared against this exact literal; any other value, null
                // included, takes the plain summary path.
                if ("typePosiiotn".equals(type)) {//按推荐库位分类汇总
                    // Filling after-sale numbers and merging run off the UI thread behind a
                    // progress indicator. The position request is then made back on the UI thread,
                    // and mList is kept until positions are built.
                    showProgress(true);
                    ThreadPoolUtil.getInstance().execute(() -> {
                        // Only this path writes the after-sale number into each line; the plain
                        // path passes tradeAfterNoMap to the next screen instead.
                        for (TradeAfterGoodsDtoArrBean goodsBean : goodsBeans) {
                            goodsBean.setTradeAfterNo(tradeAfterNoMap.get(goodsBean.getTradeAfterId()));
                        }
                        final List<TradeAfterGoodsDtoArrBean> mergedGoodsAfterBeans = mergeGoodsWithBatch(goodsBeans, summaryReturnBeans);
                        HandlerHelper.runOnUiThread(() -> {
                            showProgress(false);
                            getRecommendPositions(mergedGoodsAfterBeans, summaryReturnBeans);
                        });
                    });
                } else {
                    // In the plain path the scanned list is cleared right away, before any unit
                    // lookup starts.
                    mList.clear();
                    mLastRowNo = 0;
                    mAdapter.notifyDataSetChanged();
                    //只有选择仓库，并且配置多单位显示才会有储存单位
                    boolean needLoadGoodInfos = allowSelectStorageUnit && DFCacheHelper.isStoreAccurate();
                    if (needLoadGoodInfos) {
                        getGoodsInfosBySkuIds(goodsBeans, tradeAfterNoMap);
                    } else {
                        DoSummaryReturnGoodsToWarehouseActivity.start(SummaryReturnGoodsActivity.this, goodsBeans, tradeAfterNoMap);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * description: 按推荐库位汇总对应SKU的推荐库位
     */
    private void getRecommendPositions(final List<TradeAfterGoodsDtoArrBean> beans, List<StartSummaryReturnBean> summaryReturnBeans) {
        // One recommendation request per merged line. A batch number is sent only when the line
        // has exactly one batch, otherwise null; isBatch is parsed to an int.
        List<RecommendReqBean> reqBeans = new ArrayList<>();
        String warehouseId = DFCacheHelper.getStore();
        String memberId = DFCacheHelper.getMemberId();
        for (TradeAfterGoodsDtoArrBean afterGoodsDtoArrBean : beans) {
            String batchNo = null;
            if (afterGoodsDtoArrBean.getBatchInfoList().size() == 1) {
                batchNo = afterGoodsDtoArrBean.getBatchInfoList().get(0).getBatchNo();
            }
            reqBeans.add(new RecommendReqBean(warehouseId, memberId, afterGoodsDtoArrBean.getSpecId(), afterGoodsDtoArrBean.getReturnCount() + "", "105", NumberUtil.parseInt(afterGoodsDtoArrBean.getIsBatch()), batchNo, afterGoodsDtoArrBean.getIsCertified() + ""));
        }
        mPresenter.getRecommendPositionList(reqBeans, new DataCallBack<List<RecommendPositionBean>>() {
            @Override
            public void onSuccess(List<RecommendPositionBean> positionBeans) {
                Util.playSuccess();
                showProgress(true);
                // Grouping runs on a worker thread, and the chosen next step is posted back to the
                // UI thread because it touches views and mList.
                ThreadPoolUtil.getInstance().execute(() -> {
                    final List<DoSummaryReturnGoodsToWarehouseByPositionBean> list = buildPositions(beans, positionBeans, summaryReturnBeans);
                    //只有选择仓库，并且配置多单位显示才会有储存单位
                    boolean needLoadGoodInfos = allowSelectStorageUnit && DFCacheHelper.isStoreAccurate();
                    if (needLoadGoodInfos) {
                        HandlerHelper.runOnUiThread(() -> getGoodsInfosBySkuIdsAsPositions(list));
                    } else {
                        HandlerHelper.runOnUiThread(() -> {
                            showProgress(false);
                            mList.clear();
                            mLastRowNo = 0;
                            mAdapter.notifyDataSetChanged();
                            DoSummaryReturnGoodsToWarehouseByPositionActivity.start(SummaryReturnGoodsActivity.this, list);
                        });

                    }
                });
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * description: 如果可以选择库位，则显示退货单位和储存单位
     */
    private void getGoodsInfosBySkuIdsAsPositions(final List<DoSummaryReturnGoodsToWarehouseByPositionBean> tempList) {
        // A set, so a SKU that appears in several positions is requested once.
        Set<String> skuIdSet = new HashSet<>(16);
        for (DoSummaryReturnGoodsToWarehouseByPositionBean bean : tempList) {
            List<TradeAfterGoodsDtoArrBean> goodsList = bean.getGoodList();
            for (TradeAfterGoodsDtoArrBean goodsBean : goodsList) {
                skuIdSet.add(goodsBean.getSpecId());
            }
        }
        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(this, StringUtil.listToString(skuIdSet), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeans) {
                // Every matching result in the response sets the unit list, so the last match for
                // a SKU wins; lines with no match keep their own unit list.
                for (DoSummaryReturnGoodsToWarehouseByPositionBean bean : tempList) {
                    List<TradeAfterGoodsDtoArrBean> goodsList = bean.getGoodList();
                    for (TradeAfterGoodsDtoArrBean goodsBean : goodsList) {
                        for (AssistBarcodeAndUnitCountRateBean erpGoodsBean : erpGoodsBeans) {
                            if (goodsBean.getSpecId().equals(erpGoodsBean.getSkuId())) {
                                goodsBean.setUnitList(erpGoodsBean.getUnitList());
                            }
                        }
                        // The original storage unit is saved first, even if empty. An empty
                        // storage unit then falls back to the line's base unit for both the
                        // storage and the selected storage unit.
                        goodsBean.setPositionStorageUnit(goodsBean.getStorageUnit());
                        if (TextUtils.isEmpty(goodsBean.getStorageUnit())) {
                            goodsBean.setStorageUnit(goodsBean.getUnit());
                            goodsBean.setSelectStorageUnit(goodsBean.getUnit());
                        } else {
                            goodsBean.setSelectStorageUnit(goodsBean.getStorageUnit());
                        }
                        // Builds ErpSkuUnitInfo entries from the unit list and formats the return
                        // count in those units for display.
                        if (!CollectionUtil.isEmpty(goodsBean.getUnitList())) {
                            List<ErpSkuUnitInfo> unitList = new ArrayList<>();
                            for (ReceiveGoods.UnitInfo info : goodsBean.getUnitList()) {
                                ErpSkuUnitInfo unitInfo = new ErpSkuUnitInfo(info.getUnitName(), info.getCountRate(), "", info.getpBaseUnit(), info.getSkuId());
                                unitList.add(unitInfo);
                            }
                            if (unitList.size() > 0) {
                                String unitAssist = UnitAssistShowUtil.calcUnitShow(unitList, BigDecimal.valueOf(goodsBean.getReturnCount()), goodsBean.getUnit());
                                goodsBean.setUnitAssistShow(unitAssist);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String errorMessage) {
                Util.playFail();
                DFToast.toast(errorMessage);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Progress is hidden here and again inside the posted block.
                showProgress(false);
                // Posted to the UI thread so the list and the next screen are only touched there.
                HandlerHelper.runOnUiThread(() -> {
                    showProgress(false);
                    mList.clear();
                    mLastRowNo = 0;
                    mAdapter.notifyDataSetChanged();
                    DoSummaryReturnGoodsToWarehouseByPositionActivity.start(SummaryReturnGoodsActivity.this, tempList);
                });
            }
        });
    }

    /**
     * description: 如果可以选择库位，则显示退货单位和储存单位
     */
    private void getGoodsInfosBySkuIds(final List<TradeAfterGoodsDtoArrBean> goodsAfterBeans, Map<String, String> tradeAfterNoMap) {
        // One lookup covering every distinct SKU among the goods lines.
        Set<String> skuIdSet = new HashSet<>(16);
        for (TradeAfterGoodsDtoArrBean bean : goodsAfterBeans) {
            skuIdSet.add(bean.getSpecId());
        }
        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(this, StringUtil.listToString(skuIdSet), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeans) {
                // As in the position variant, the last matching result sets the unit list; the
                // selected unit always starts at the line's own unit.
                for (TradeAfterGoodsDtoArrBean bean : goodsAfterBeans) {
                    for (AssistBarcodeAndUnitCountRateBean erpGoodsBean : erpGoodsBeans) {
                        if (bean.getSpecId().equals(erpGoodsBean.getSkuId())) {
                            bean.setUnitList(erpGoodsBean.getUnitList());
                        }
                    }
                    bean.setSelectUnit(bean.getUnit());
                    // The unit display is computed only when the line has units and no display
                    // text yet, so text already present is kept.
                    if (!CollectionUtil.isEmpty(bean.getUnitList()) && TextUtils.isEmpty(bean.getUnitAssistShow())) {
                        List<ErpSkuUnitInfo> unitList = new ArrayList<>();
                        for (ReceiveGoods.UnitInfo info : bean.getUnitList()) {
                            ErpSkuUnitInfo unitInfo = new ErpSkuUnitInfo(info.getUnitName(), info.getCountRate(), "", info.getpBaseUnit(), info.getSkuId());
                            unitList.add(unitInfo);
                        }

                        if (unitList.size() > 0) {
                            String unitAssist = UnitAssistShowUtil.calcUnitShow(unitList, BigDecimal.valueOf(bean.getReturnCount()), bean.getUnit());
                            bean.setUnitAssistShow(unitAssist);
                        }
                    }
                }
            }

            @Override
            public void onFail(String errorMessage) {
                Util.playFail();
                DFToast.toast(errorMessage);
            }

            @Override
            public void onComplete() {
                // The next screen is started from onComplete, after the success or failure
                // handling above has run.
                super.onComplete();
                showProgress(false);
                DoSummaryReturnGoodsToWarehouseActivity.start(SummaryReturnGoodsActivity.this, goodsAfterBeans, tradeAfterNoMap);
            }
        });
    }

    /**
     * Groups merged lines by recommended position. Lines are indexed by the same
     * SKU-and-single-batch key used for merging, and each position entry is matched with
     * key(skuId, batchNo). A line with one batch matches only an entry with that batch number;
     * other lines match an entry with a null batch number. Entries that match no line are skipped,
     * so a position can end up with no goods and a needPick of 0.
     */
    private List<DoSummaryReturnGoodsToWarehouseByPositionBean> buildPositions(final List<TradeAfterGoodsDtoArrBean> beans, final List<RecommendPositionBean> positionBeans, final List<StartSummaryReturnBean> summaryReturnBeans) {
        Map<String, TradeAfterGoodsDtoArrBean> goodsAfterMap = new HashMap<>(16);
        for (TradeAfterGoodsDtoArrBean goodsAfterBean : beans) {
            goodsAfterMap.put(goodsBatchKey(goodsAfterBean, true), goodsAfterBean);
        }
        // Position id to display name; if an id repeats with different names, the last one is
        // kept.
        final Map<String, String> tradePostionsMap = new HashMap<>(16);
        for (RecommendPositionBean bean : positionBeans) {
            tradePostionsMap.put(bean.getRecommendPostionId(), bean.getRecommendPostionName());
        }
        //相同库位spec key存入
        final Map<String, List<String>> positionMap = new LinkedHashMap<>(16);
        for (RecommendPositionBean bean : positionBeans) {
            List<String> skuKeys = positionMap.get(bean.getRecommendPostionId());
            if (skuKeys == null) {
                skuKeys = new ArrayList<>();
                positionMap.put(bean.getRecommendPostionId(), skuKeys);
            }
            skuKeys.add(key(bean.getSkuId(), bean.getBatchNo()));
        }
        //设置成返回数据格式并查找实体
        final List<DoSummaryReturnGoodsToWarehouseByPositionBean> goodsBeanList = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : positionMap.entrySet()) {
            DoSummaryReturnGoodsToWarehouseByPositionBean bean = new DoSummaryReturnGoodsToWarehouseByPositionBean();
            bean.setPositionsId(entry.getKey());
            bean.setPositionName(tradePostionsMap.get(entry.getKey()));
            List<TradeAfterGoodsDtoArrBean> tradeAfterGoodsDtoArr = new ArrayList<>();
            bean.setGoodList(tradeAfterGoodsDtoArr);
            for (String key : entry.getValue()) {
                TradeAfterGoodsDtoArrBean goodsAfterBean = goodsAfterMap.get(key);
                if (goodsAfterBean != null) {
                    // needPick is the sum of the matched lines' return counts, for example 2 + 3 =
                    // 5 for two lines at one position.
                    bean.setNeedPick(bean.getNeedPick() + goodsAfterBean.getReturnCount());
                    tradeAfterGoodsDtoArr.add(goodsAfterBean);
                }
            }
            goodsBeanList.add(bean);
        }
        //合并并设置批次和SN
        for (DoSummaryReturnGoodsToWarehouseByPositionBean bean : goodsBeanList) {
            List<TradeAfterGoodsDtoArrBean> goodsBeans = bean.getGoodList();
            if (goodsBeans != null && goodsBeans.size() > 0) {
                bean.setGoodList(mergePositionGoods(goodsBeans, summaryReturnBeans));
            }
        }
        return goodsBeanList;
    }

    /**
     * description: 合并汇总字段
     */
    private List<TradeAfterGoodsDtoArrBean> mergeGoodsWithBatch(final List<TradeAfterGoodsDtoArrBean> beans, final List<StartSummaryReturnBean> summaryReturnBeans) {
        // The first line seen for a key becomes the merged bean, mutated in place. Each later line
        // with the same key adds its return count, serial numbers and return details to it.
        // Batches are matched with BatchBean.equals through indexOf; a match adds its count,
        // otherwise the batch is appended. For example, two lines of SKU S1 with the single batch
        // B1 and counts 2 and 3 become one line with count 5, whose B1 batch holds two return
        // details. Output order follows HashMap iteration, not input order.
        Map<String, Integer> tradeAfterRowNo = new HashMap<>(16);
        for (StartSummaryReturnBean bean : summaryReturnBeans) {
            tradeAfterRowNo.put(bean.getTradeAfterId(), bean.getRowNo());
        }
        Map<String, TradeAfterGoodsDtoArrBean> goodsAfterMap = new HashMap<>(16);
        for (TradeAfterGoodsDtoArrBean goodsAfterBean : beans) {
            TradeAfterGoodsDtoArrBean existBean = goodsAfterMap.get(goodsBatchKey(goodsAfterBean, true));
            if (existBean == null) {
                goodsAfterMap.put(goodsBatchKey(goodsAfterBean, true), goodsAfterBean);
                // buildPane is called for every contributing line, including the first, with that
                // line's count, after-sale id and the id-to-row map.
                SummaryReturnGoodsBatchUtil.buildPane(goodsAfterBean, goodsAfterBean.getReturnCount(), goodsAfterBean.getTradeAfterId(), tradeAfterRowNo);
                if (goodsAfterBean.getBatchInfoList().size() > 0) {
                    for (BatchBean batchBean : goodsAfterBean.getBatchInfoList()) {
                        batchBean.getReturnDetailList().add(SummaryReturnGoodsBatchUtil.buildReturnDetail(goodsAfterBean, batchBean.getBatchCount()));
                    }
                } else {
                    // Lines without batches keep their return details on the line itself instead
                    // of per batch.
                    goodsAfterBean.getReturnDetailList().add(SummaryReturnGoodsBatchUtil.buildReturnDetail(goodsAfterBean));
                }
            } else {
                SummaryReturnGoodsBatchUtil.buildPane(existBean, goodsAfterBean.getReturnCount(), goodsAfterBean.getTradeAfterId(), tradeAfterRowNo);
                existBean.setReturnCount(existBean.getReturnCount() + goodsAfterBean.getReturnCount());
                if (goodsAfterBean.getSnList().size() > 0) {
                    existBean.getSnList().addAll(goodsAfterBean.getSnList());
                }
                if (goodsAfterBean.getBatchInfoList().size() > 0) {
                    List<BatchBean> batchBeans = existBean.getBatchInfoList();
                    for (BatchBean bean : goodsAfterBean.getBatchInfoList()) {
                        int index = batchBeans.indexOf(bean);
                        if (index == -1) {
                            bean.getReturnDetailList().add(SummaryReturnGoodsBatchUtil.buildReturnDetail(goodsAfterBean, bean.getBatchCount()));
                            batchBeans.add(bean);
                        } else {
                            batchBeans.get(index).getReturnDetailList().add(SummaryReturnGoodsBatchUtil.buildReturnDetail(goodsAfterBean, bean.getBatchCount()));
                            batchBeans.get(index).setBatchCount(batchBeans.get(index).getBatchCount() + bean.getBatchCount());
                        }
                    }
                } else {
                    existBean.getReturnDetailList().add(SummaryReturnGoodsBatchUtil.buildReturnDetail(goodsAfterBean));
                }
            }
        }
        return new ArrayList<>(goodsAfterMap.values());
    }

    /**
     * description: 合并汇总字段
     */
    private List<TradeAfterGoodsDtoArrBean> mergePositionGoods(final List<TradeAfterGoodsDtoArrBean> beans, final List<StartSummaryReturnBean> summaryReturnBeans) {
        // Works like mergeGoodsWithBatch but keys by SKU only. The first line per SKU is kept
        // unchanged, since its pane and return details were built in the earlier merge. Later
        // lines contribute the return details they already carry instead of building new ones, so
        // this must run after mergeGoodsWithBatch.
        Map<String, Integer> tradeAfterRowNo = new HashMap<>(16);
        for (StartSummaryReturnBean bean : summaryReturnBeans) {
            tradeAfterRowNo.put(bean.getTradeAfterId(), bean.getRowNo());
        }
        Map<String, TradeAfterGoodsDtoArrBean> goodsAfterMap = new HashMap<>(16);
        for (TradeAfterGoodsDtoArrBean goodsAfterBean : beans) {
            TradeAfterGoodsDtoArrBean existBean = goodsAfterMap.get(goodsBatchKey(goodsAfterBean, false));
            if (existBean == null) {
                goodsAfterMap.put(goodsBatchKey(goodsAfterBean, false), goodsAfterBean);
            } else {
                SummaryReturnGoodsBatchUtil.buildPane(existBean, goodsAfterBean.getReturnCount(), goodsAfterBean.getTradeAfterId(), tradeAfterRowNo);
                existBean.setReturnCount(existBean.getReturnCount() + goodsAfterBean.getReturnCount());
                if (goodsAfterBean.getSnList().size() > 0) {
                    existBean.getSnList().addAll(goodsAfterBean.getSnList());
                }
                if (goodsAfterBean.getBatchInfoList().size() > 0) {
                    List<BatchBean> batchBeans = existBean.getBatchInfoList();
                    for (BatchBean bean : goodsAfterBean.getBatchInfoList()) {
                        int index = batchBeans.indexOf(bean);
                        if (index == -1) {
                            batchBeans.add(bean);
                        } else {
                            batchBeans.get(index).getReturnDetailList().addAll(bean.getReturnDetailList());
                            batchBeans.get(index).setBatchCount(batchBeans.get(index).getBatchCount() + bean.getBatchCount());
                        }
                    }
                } else {
                    existBean.getReturnDetailList().addAll(goodsAfterBean.getReturnDetailList());
                }
            }
        }
        return new ArrayList<>(goodsAfterMap.values());
    }

    /**
     * keyWithBatch 是否按批次汇总
     */
    private String goodsBatchKey(final TradeAfterGoodsDtoArrBean goodsAfterBean, final boolean keyWithBatch) {
        // With keyWithBatch and exactly one batch the key includes the batch. A SKU s1 with [B1]
        // gives S1#B1; with [B1, B2], or with keyWithBatch false, it gives s1.
        String key;
        if (keyWithBatch && goodsAfterBean.getBatchInfoList().size() == 1) {
            key = key(goodsAfterBean.getSpecId(), goodsAfterBean.getBatchInfoList().get(0).getBatchNo());
        } else {
            key = goodsAfterBean.getSpecId();
        }
        return key;
    }

    /**
     * A null batch returns the SKU id with its case unchanged; otherwise SKU and batch are joined
     * by # and upper-cased, so ("ab", "x1") gives AB#X1.
     */
    private String key(final String skuId, final String batchNo) {
        if (batchNo == null) {
            return skuId;
        } else {
            return (skuId + "#" + StringUtil.val(batchNo)).toUpperCase();
        }
    }

    /**
     * Converts search results into list rows and passes them through the static hand-off. Nothing
     * happens for a null or finishing activity. The goods total is the sum of the lines' return
     * counts as a double, and both the logistic number and the main post id come from
     * getMainPostid. The row numbers set here are replaced in init, which numbers the rows again
     * from mLastRowNo.
     */
    public static void startFromAfterSales(final Activity activity, final List<SearchReturnOrderBean> searchReturnOrderBean) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                List<SummaryOrderBean> beans = new ArrayList<>();
                int rowNo = 0;
                for (SearchReturnOrderBean bean : searchReturnOrderBean) {
                    SummaryOrderBean orderBean = new SummaryOrderBean();
                    orderBean.setTradeAfterNo(bean.getTradeAfterNo());
                    orderBean.setTradeAfterId(bean.getTradeAfterId());
                    double goodsTotal = 0.0;
                    List<TradeAfterGoodsDtoArrBean> dtoArrBeans = bean.getTradeAfterGoodsDtoArr();
                    if (dtoArrBeans != null && dtoArrBeans.size() > 0) {
                        for (TradeAfterGoodsDtoArrBean dtoArrBean : dtoArrBeans) {
                            goodsTotal += dtoArrBean.getReturnCount();
                        }
                    }
                    orderBean.setGoodsTotal(goodsTotal);
                    orderBean.setWarehouseName(bean.getWarehouseName());
                    orderBean.setWarehouseId(bean.getWarehouseId());
                    orderBean.setReturnReason(bean.getReasonDesc());
                    orderBean.setLogisticNo(bean.getMainPostid());
                    orderBean.setLogisticId(bean.getLogisticId());
                    orderBean.setTradeNo(bean.getTradeNo());
                    orderBean.setCreateTime(bean.getGmtCreate() + "");
                    orderBean.setMainPostid(bean.getMainPostid());
                    orderBean.setRowNo(++rowNo);
                    beans.add(orderBean);
                }
                sAfterSaleBean = beans;
                activity.startActivity(new Intent(activity, SummaryReturnGoodsActivity.class));
            }
        }
    }
}
