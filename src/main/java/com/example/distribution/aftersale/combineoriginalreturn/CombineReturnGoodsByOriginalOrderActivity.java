/*
 * Builds a list of original sale orders for a combined return and then hands their goods to a
 * per-position return screen. Each scan goes through the presenter's loadOrder, and the result is
 * checked for duplicates and the count cap before it is put at the top of mList. The adapter
 * shares mList, and an observer shows its size. Starting the return is a chain of asynchronous
 * calls: startReturn, then getPositionGoods, then, when storage-unit selection is on, a SKU unit
 * lookup and possibly a storage-unit lookup for the assigned position. The last of these opens
 * DoCombineReturnByPositionActivity and clears the list through resetData.
 */
package com.example.distribution.aftersale.combineoriginalreturn;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.aftersale.activity.ReturnGoodsToWarehouseActivity;
import com.example.distribution.aftersale.activity.SearchSaleBillActivity;
import com.example.distribution.aftersale.combineoriginalreturn.adapter.CombineReturnByOriginalOrderAdapter;
import com.example.distribution.aftersale.combineoriginalreturn.bean.DoCombineReturnGoodsBean;
import com.example.distribution.aftersale.combineoriginalreturn.bean.DoStartReturnBean;
import com.example.distribution.aftersale.combineoriginalreturn.bean.OriginalOrderBean;
import com.example.distribution.aftersale.combineoriginalreturn.presenter.CombineReturnGoodsByOriginalOrderPresenter;
import com.example.distribution.aftersale.combineoriginalreturn.util.CombineReturnByOriginalOrderCache;
import com.example.distribution.aftersale.combineoriginalreturn.util.OriginalOrderHolder;
import com.example.distribution.aftersale.summary.SummaryReturnGoodsActivity;
import com.example.distribution.aftersale.util.MenuUtil;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.userevent.UserAction;
import df.jky.pda.common.userevent.UserEventManager;
import df.jky.pda.common.util.ChooseLogisticUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.ChooseItemView;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.DimenUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 原单合并还货：添加原单集合
 */

public class CombineReturnGoodsByOriginalOrderActivity extends BaseActivity {

    /**
     * The adapter is given this same list, so every change made here must be followed by an
     * adapter notify call so the rows and the count label update.
     */
    private final List<OriginalOrderBean> mList = new ArrayList<>();
    private CombineReturnByOriginalOrderAdapter mAdapter;
    private final CombineReturnGoodsByOriginalOrderPresenter mPresenter = new CombineReturnGoodsByOriginalOrderPresenter();

    private ScanEditText mScanEditText;
    /**
     * Counter for row numbers. It only grows and is set back to zero only in resetData, so numbers
     * freed by deleting a row are not reused: after adding three orders (1, 2, 3) and deleting 2,
     * the next order gets 4.
     */
    private int mLastRowNo = 0;
    /**
     * Set once in init from the multi-unit storage-unit config. When true, startPick also enriches
     * goods with unit data before it opens the position screen.
     */
    private boolean allowSelectStorageUnit;

    @Override
    public BasePresenterImpl getPresenter() {
        // This returns a fresh base presenter for the framework. The screen's own requests go
        // through the mPresenter field.
        return new BasePresenterImpl();
    }

    @Override
    public int renderUi() {
        return R.layout.dis_activity_combine_return_goods_by_original_order;
    }

    @Override
    public void init() {
        setTitleText(R.string.dis_trade_return_by_original_order_set);

        final TextView tvCount = findViewById(R.id.tvCount);
        final TextView tvReset = findViewById(R.id.tvReset);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        final View btStartReturn = findViewById(R.id.btStartReturn);
        final ChooseItemView chooseLogisticView = findViewById(R.id.chooseLogisticView);

        mScanEditText = findViewById(R.id.edt_goods_barcode);
        // The scan field accepts logistic, after-sale, phone, sender and sale numbers.
        mScanEditText.setHint(HintUtil.hint(true, Hint.LOGISTIC, Hint.AFTER_SALE, Hint.PHONE, Hint.SENDER, Hint.SALE_NO));
        mScanEditText.setOnScanListener(code -> {
            if (!TextUtils.isEmpty(code)) {
                // The field is cleared before the lookup so the next scan starts from an empty
                // field. The code is first passed through interceptInOrder, together with the tag
                // of the selected logistic company.
                mScanEditText.setText("");
                onScan(InterceptUtil.interceptInOrder(chooseLogisticView.getTag(), code));
            }
            // Returns false for every scan, whether or not the code is empty.
            return false;
        });

        initList(tvCount, recyclerView);

        chooseLogisticView.setOnClickListener(v -> ChooseLogisticUtil.chooseLogistic(chooseLogisticView));

        initEvent(tvReset, btStartReturn);

        initMenu();

        UserEventManager.getInstance().saveUserAction(UserAction.ENTER_COMBINE_RETURN_GOODS_TO_WAREHOUSE);
        final String isAllowSelectStorageUnit = UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE);
        if ("1".equals(isAllowSelectStorageUnit)) {
            this.allowSelectStorageUnit = true;
        }
    }

    private void initList(final TextView tvCount, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CombineReturnByOriginalOrderAdapter(mList);
        // Inserts and removes are sent to onChanged, so the count label follows every add, delete
        // and reset. notifyDataSetChanged already calls onChanged directly.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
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
                tvCount.setText(String.valueOf(mList.size()));
            }
        });
        mAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            // Only the delete child view is handled; clicks on other child views do nothing.
            if (view.getId() == R.id.delete) {
                // The adapter position matches the mList index because the adapter shares this
                // list.
                mList.remove(position);
                mAdapter.notifyItemRemoved(position);
                Util.playSuccess();
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 初始化按钮事件
     */
    private void initEvent(TextView tvReset, View btStartReturn) {
        tvReset.setOnClickListener(v -> {
            // Reset asks for confirmation only when there is something to clear. With an empty
            // list the click does nothing.
            if (mList.size() > 0) {
                DialogUtil.confirm(getActivity(), getString(R.string.dis_reset_scan_orders_tip), dialogView -> {
                    // Focus goes back to the scan field with the keyboard hidden, so the device
                    // scanner can be used again at once.
                    mScanEditText.requestFocus();
                    InputMethodUtil.hideInput(mScanEditText);
                    Util.playSuccess();
                    resetData();
                });
            }
        });
        btStartReturn.setOnClickListener(v -> startPick());
    }

    private void resetData() {
        // Clears the shared list and restarts row numbering at 1. mAdapter is null-checked because
        // this can be called before initList.
        mList.clear();
        mLastRowNo = 0;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initMenu() {
        addRightButton(R.mipmap.common_ic_menu, v -> {
            final List<MenuBean> menus = MenuUtil.getMenus(true);
            DialogUtil.popupNew(menus, v, DimenUtil.dp2px(CombineReturnGoodsByOriginalOrderActivity.this, 140), index -> {
                final String value = menus.get(index).getValue();
                // Leaving for the by-order or no-order flow finishes this screen and drops the
                // scanned orders, so a confirmation is shown first when the list is not empty. The
                // chosen mode is saved with LabelCacheHelper before the new screen starts.
                if ("byOrder".equals(value)) {
                    if (mList.size() > 0) {
                        DialogUtil.confirm(getActivity(), getString(R.string.dis_combine_return_switch_page_tip), dialogView -> {
                            LabelCacheHelper.setTradeReturnModel("order");
                            startActivity(new Intent(CombineReturnGoodsByOriginalOrderActivity.this, SearchSaleBillActivity.class));
                            finish();
                        });
                    } else {
                        LabelCacheHelper.setTradeReturnModel("order");
                        startActivity(new Intent(CombineReturnGoodsByOriginalOrderActivity.this, SearchSaleBillActivity.class));
                        finish();
                    }

                } else if ("OrderSummary".equals(value)) {
                    LabelCacheHelper.setTradeReturnModel("summaryReturn");
                    startActivity(new Intent(CombineReturnGoodsByOriginalOrderActivity.this, SummaryReturnGoodsActivity.class));
                    finish();
                } else if ("noOrder".equals(value)) {
                    if (mList.size() > 0) {
                        DialogUtil.confirm(getActivity(), getString(R.string.dis_combine_return_switch_page_tip), dialogView -> {
                            LabelCacheHelper.setTradeReturnModel("noOrder");
                            startActivity(new Intent(CombineReturnGoodsByOriginalOrderActivity.this, ReturnGoodsToWarehouseActivity.class));
                            finish();
                        });
                    } else {
                        LabelCacheHelper.setTradeReturnModel("noOrder");
                        startActivity(new Intent(CombineReturnGoodsByOriginalOrderActivity.this, ReturnGoodsToWarehouseActivity.class));
                        finish();
                    }
                } else if ("setting".equals(value)) {
                    // Settings is opened without finishing, so this screen and its list stay, and
                    // onResume refocuses the scan field on return.
                    startActivity(new Intent(this, CombineReturnGoodsByOriginalOrderSetActivity.class));
                }
            });
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Takes focus for hardware scans while keeping the soft keyboard hidden.
        mScanEditText.requestFocus();
        InputMethodUtil.hideInput(mScanEditText);
    }

    /**
     * 扫码添加订单
     */
    private void onScan(final String no) {
        // The scanned text is reduced again with interceptOrder before loadOrder is called. The
        // success sound played here comes before loadInfoSuccess, which may then play a fail sound
        // for a duplicate or a full list.
        String s = InterceptUtil.interceptOrder(no);
        mPresenter.loadOrder(this, s, new CallBack<OriginalOrderBean>() {
            @Override
            public void onSuccess(OriginalOrderBean bean) {
                Util.playSuccess();
                loadInfoSuccess(bean);
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    private void loadInfoSuccess(final OriginalOrderBean orderBean) {
        // The duplicate check relies on OriginalOrderBean's equals, so whether one order scanned
        // twice counts as a duplicate depends on how that bean compares.
        if (mList.contains(orderBean)) {
            Util.playFail();
            DFToast.toast(R.string.dis_order_has_scan_added);
        } else if (mList.size() >= MAX_COUNT) {
            Util.playFail();
            DFToast.toast(R.string.dis_combine_return_order_count_limit_tip);
        } else {
            Util.playSuccess();
            // New orders go to index 0, so the newest scan is shown at the top. The row number is
            // given after insertion and keeps the order of scanning.
            mList.add(0, orderBean);
            orderBean.setRowNo(++mLastRowNo);
            mAdapter.notifyDataSetChanged();
        }
    }

    private static final int MAX_COUNT = 60;

    /**
     * An empty list only gives a fail sound and a toast. Otherwise one DoStartReturnBean is built
     * per order in list order (newest first), with the numeric order id turned into a string.
     */
    protected final void startPick() {
        if (mList.size() <= 0) {
            Util.playFail();
            DFToast.toast(R.string.dis_check_data_set_tip);
        } else {
            final List<DoStartReturnBean> returnBeans = new ArrayList<>();
            for (OriginalOrderBean bean : mList) {
                returnBeans.add(new DoStartReturnBean(String.valueOf(bean.getOrderId()), bean.getOrderNo(), bean.getRowNo(), bean.getTradeAfterNo()));
            }
            mPresenter.startReturn(this, returnBeans, new CallBack<List<String>>() {
                @Override
                public void onSuccess(List<String> orderIds) {
                    // The same returnBeans list is passed on, so the next request and
                    // OriginalOrderHolder see exactly the orders that were sent to startReturn.
                    onStartPickSuccess(returnBeans, orderIds);
                }

                @Override
                public void onFail(String msg) {
                    Util.playFail();
                    DFToast.toast(msg);
                }
            });
        }
    }

    private void onStartPickSuccess(final List<DoStartReturnBean> list, final List<String> orderIds) {
        mPresenter.getPositionGoods(this, list, new CallBack<List<DoCombineReturnGoodsBean>>() {
            @Override
            public void onSuccess(final List<DoCombineReturnGoodsBean> positionBeans) {
                // The started orders and the ids the server returned are stored in
                // OriginalOrderHolder before either path goes on to the position screen.
                OriginalOrderHolder.setPickBeanList(list, orderIds);
                if (allowSelectStorageUnit) {
                    getGoodsInfosBySkuIds(positionBeans);
                } else {
                    DoCombineReturnByPositionActivity.start(getActivity(), positionBeans);
                    // The list is cleared only after the position screen has been started, so a
                    // failed request leaves the scanned orders in place for a retry.
                    resetData();
                }
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    private void getGoodsInfosBySkuIds(final List<DoCombineReturnGoodsBean> positionBeans) {
        // SKU ids are collected in a set, so a SKU that appears in several positions is requested
        // only once. Positions marked empty are gathered at the same time for a later storage-unit
        // lookup.
        Set<String> set = new HashSet<>(16);
        final List<DoCombineReturnGoodsBean> emptPositionList = new ArrayList<>();
        for (DoCombineReturnGoodsBean bean : positionBeans) {
            for (DoCombineReturnGoodsBean.GoodListBean itmeBean : bean.getGoodList()) {
                set.add(itmeBean.getSkuId());
            }
            if (bean.isEmptyPosition()) {
                emptPositionList.add(bean);
            }
        }
        showProgress(true);
        String skuIdsStr = StringUtil.listToString(set);
        CommonPresenter.getGoodsInfosBySkuId(this, skuIdsStr, new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (DoCombineReturnGoodsBean bean : positionBeans) {
                    for (DoCombineReturnGoodsBean.GoodListBean itmeBean : bean.getGoodList()) {
                        for (AssistBarcodeAndUnitCountRateBean erpGoods : erpGoodsBeanList) {
                            // Each good takes the unit list of the matching SKU from the response.
                            // Goods with no match keep their current unit list.
                            if (itmeBean.getSkuId().equals(erpGoods.getSkuId())) {
                                itmeBean.setUnitList(erpGoods.getUnitList());
                            }
                        }
                        // positionStorageUnit keeps the unit as it came from the server, before
                        // the fallback below. When there is no storage unit, both the storage unit
                        // and the selected unit fall back to the good's base unit.
                        itmeBean.setPositionStorageUnit(itmeBean.getStorageUnit());
                        if (TextUtils.isEmpty(itmeBean.getStorageUnit())) {
                            itmeBean.setStorageUnit(itmeBean.getUnit());
                            itmeBean.setSelectStorageUnit(itmeBean.getUnit());
                        } else {
                            itmeBean.setSelectStorageUnit(itmeBean.getStorageUnit());
                        }
                        // The assist text is built only when the good has units and no text yet.
                        // The quantity to pick is turned into a BigDecimal and shown in terms of
                        // the unit list, with the base unit as reference. Each ErpSkuUnitInfo gets
                        // an empty string as its third argument.
                        if (!CollectionUtil.isEmpty(itmeBean.getUnitList()) && TextUtils.isEmpty(itmeBean.getUnitAssistShow())) {
                            final List<ErpSkuUnitInfo> tempList = new ArrayList<>();
                            for (ReceiveGoods.UnitInfo unit : itmeBean.getUnitList()) {
                                tempList.add(new ErpSkuUnitInfo(unit.getUnitName(), unit.getCountRate(), "", unit.getpBaseUnit(), unit.getSkuId()));
                            }
                            if (tempList.size() > 0) {
                                itmeBean.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(tempList, BigDecimal.valueOf(itmeBean.getNeedPick()), itmeBean.getUnit()));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                // Navigation is placed in onComplete, not in onSuccess. The next step is chosen
                // here, and positionBeans are passed on with whatever changes the success branch
                // made.
                super.onComplete();
                showProgress(false);

                // Goods in empty positions get another storage-unit lookup only when the cached
                // config also turns on an assigned return position. Otherwise the position screen
                // opens with the goods as they are.
                if (emptPositionList.size() > 0 && CombineReturnByOriginalOrderCache.getConfig().isAssignReturnPosition()) {
                    getGoodsPositionStorageUnitList(emptPositionList, positionBeans);
                } else {
                    DoCombineReturnByPositionActivity.start(getActivity(), positionBeans);
                    resetData();
                }
            }
        });
    }

    private void getGoodsPositionStorageUnitList(List<DoCombineReturnGoodsBean> emptPositionList, final List<DoCombineReturnGoodsBean> positionBeans) {

        // The request is made for the current member and store, for the position id assigned in
        // the cached config.
        final String userCode = DFCacheHelper.getMemberId();
        final List<String> skuIds = new ArrayList<>();
        for (DoCombineReturnGoodsBean bean : emptPositionList) {
            for (DoCombineReturnGoodsBean.GoodListBean goodBean : bean.getGoodList()) {
                // SKU ids are de-duplicated with a list contains check and sent as a JSON array
                // built by GsonUtil.
                if (!skuIds.contains(goodBean.getSkuId())) {
                    skuIds.add(goodBean.getSkuId());
                }
            }
        }

        showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(userCode, DFCacheHelper.getStore(), GsonUtil.gsonString(skuIds), CombineReturnByOriginalOrderCache.getConfig().getAssignPositionId(), new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> response) {
                // Any response code other than 200, and an empty data list, leave the goods
                // unchanged. onComplete still goes on to the position screen.
                if (response.getCode() == 200) {
                    List<GoodsPositionStorageUnitBean> storageUnitList = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(storageUnitList)) {
                        final Map<String, GoodsPositionStorageUnitBean> storageUnitMap = new HashMap<>();
                        for (GoodsPositionStorageUnitBean bean : storageUnitList) {
                            // When the server returns several entries for one SKU, only the first
                            // is kept.
                            if (!storageUnitMap.containsKey(bean.getSkuId())) {
                                storageUnitMap.put(bean.getSkuId(), bean);
                            }
                        }

                        for (DoCombineReturnGoodsBean positionBean : emptPositionList) {

                            for (DoCombineReturnGoodsBean.GoodListBean goodUnitBean : positionBean.getGoodList()) {
                                final GoodsPositionStorageUnitBean storageUnitBean = storageUnitMap.get(goodUnitBean.getSkuId());

                                if (storageUnitBean != null && !CollectionUtil.isEmpty(storageUnitBean.getBatchNoStorageUnitList())) {

                                    for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean unitListBean : storageUnitBean.getBatchNoStorageUnitList()) {
                                        // The first batch entry whose storage unit is non-empty
                                        // and different from the good's current unit replaces it
                                        // in all three unit fields. For example, with current unit
                                        // box and batch units (empty, box, piece), the good
                                        // becomes piece. If no entry qualifies, the good keeps its
                                        // unit.
                                        if (!TextUtils.isEmpty(unitListBean.getStorageUnit()) && !unitListBean.getStorageUnit().equals(goodUnitBean.getStorageUnit())) {
                                            goodUnitBean.setStorageUnit(unitListBean.getStorageUnit());
                                            goodUnitBean.setSelectStorageUnit(unitListBean.getStorageUnit());
                                            goodUnitBean.setPositionStorageUnit(unitListBean.getStorageUnit());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Hides the progress and reports the error.
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
                // positionBeans are passed on here, including any storage units that were changed
                // above, and the list is then cleared for a new set of orders.
                DoCombineReturnByPositionActivity.start(getActivity(), positionBeans);
                resetData();
            }
        });
    }
}
