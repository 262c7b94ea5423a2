/*
 * Runs a merged after-sale return to the warehouse for several orders at once. It takes the rows
 * and order map handed over by start, expands package rows into component rows, and subtracts what
 * each order has already received. The operator then fills each row's chosen count by scanning
 * goods barcodes, main barcodes, serial numbers, labels or positions, or by typing a count. A scan
 * that matches nothing falls through processScan, scanNormalBarcode, getSkuIdBySn, checkIsLabel
 * and getGoodsPosition in turn. Any added count is capped by the return count plus an
 * ExceedCountUtil allowance that needs one confirmation. Committing runs buildCommitData, an
 * optional position stock check, buildData, submitReturnData and commitData; in multi-position
 * mode a scanned position instead moves chosen goods into receivedGoodsList.
 */
package com.example.distribution.aftersale.summary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityDoSummaryReturnGoodsToWBinding;
import com.example.distribution.aftersale.activity.AssReturnMultiPositionDetailActivity;
import com.example.distribution.aftersale.adapter.OrderReturnToWarehouseAdapter;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.CheckPositionMixReqBean;
import com.example.distribution.aftersale.bean.LabelBean;
import com.example.distribution.aftersale.bean.MultiReturnConfigBean;
import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;
import com.example.distribution.aftersale.bean.PackageInfoGoods;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.model.OrderReturnToWarehouseModel;
import com.example.distribution.aftersale.presenter.OrderReturnToWarehousePresenter;
import com.example.distribution.aftersale.summary.bean.SummaryReturnGoodsSetBean;
import com.example.distribution.aftersale.summary.util.SummaryReturnByOrderCache;
import com.example.distribution.aftersale.util.AssReturnMultiPositionHelper;
import com.example.distribution.aftersale.util.ExceedCountUtil;
import com.example.distribution.aftersale.util.GoodsCheckSnUtil;
import com.example.distribution.aftersale.util.OrderReturnCacheUtil;
import com.example.distribution.aftersale.util.SummaryReturnMultiPositionHelper;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.bean.HasReceiveGoods;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.SetCountConfigBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.GoodsManagementUtil;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ShowGoodsPositionAndStockUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.util.TaskHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DoSummaryReturnGoodsToWarehouseActivity extends BaseViewBindingActivity<DisActivityDoSummaryReturnGoodsToWBinding>
                                                    implements AppBaseView {
    /**
     * Rows still to be returned. The adapter is built on this same list instance, so every add,
     * clear or reorder here shows up after the next notify. Rows are reordered with
     * moveItemToFirst after each change, so position 0 is always the row just edited.
     */
    private final List<TradeAfterGoodsDtoArrBean> mList = new ArrayList<>();
    /**
     * Goods already assigned to a position in multi-position mode, filled by
     * returnMultiPositionHelper from a scanned position and shown on the received-detail page.
     * rebuildUsedSns also reads it, so SNs stored here still count as used.
     */
    private final List<TradeAfterGoodsDtoArrBean> receivedGoodsList = new ArrayList<>();
    private final OrderReturnToWarehousePresenter mPresenter = new OrderReturnToWarehousePresenter();
    /**
     * Sum of the return counts of the rows in mList. It is the denominator of the progress bar and
     * is recomputed whenever rows are rebuilt or dropped after the already-received subtraction.
     */
    private double returnAll = 0f;
    /**
     * Sum of chosen counts over all rows, kept current only by the adapter observer's onChanged.
     * getReceivePosition reads it to reject a zero total, and buildData sends it as the commit
     * total.
     */
    private double chooseAll = 0f;
    /**
     * Like chooseAll, but counts only rows whose isNewAdd is 0, so progress against returnAll
     * ignores rows that are not part of the original order.
     */
    private double chooseAllWithoutAddNew = 0;
    private OrderReturnToWarehouseAdapter mAdapter;
    /**
     * Static handoff from start. init reads it once and sets it to null, so a later launch never
     * picks up this launch's rows. If the field is null when init runs, the screen finishes.
     */
    private static List<TradeAfterGoodsDtoArrBean> sDrrBeans;
    private static Map<String, String> sOrderMap;
    /**
     * Instance copy of the order map taken in init. Its keys are the order ids sent to the
     * already-received query, and buildData uses it to look up the order number when a row has
     * none.
     */
    private Map<String, String> orderMap;
    private String warehouseId;
    private String ownerId;
    /**
     * True only when every layer of the SN judge configuration in initWorkConfig matches. While
     * true, SN-managed rows can only be counted through the SN page or SN scans, not typed.
     */
    private boolean isSnOnly = false;
    private boolean isScanOnly = false;
    private boolean needScanBarcodeFirst = false;
    private boolean isHideNum = false;
    // 增值允取数量百分比
    private double percentVal = 0f;
    // 增值允取数量固定值
    private double fixedVal = 0f;
    // 订单是否精准
    private boolean isOrderPositionAccurate = false;
    private PrintTagManager printTagManager;
    /**
     * Moves goods between the pending list and the received list in multi-position mode, merges
     * duplicate received rows and marks order-assigned batches.
     */
    private SummaryReturnMultiPositionHelper returnMultiPositionHelper = new SummaryReturnMultiPositionHelper();
    /**
     * Summary return settings read in init. isReceiveByRecommendPosition reads this field, so it
     * must be set before onResume and before any commit path runs.
     */
    private SummaryReturnGoodsSetBean vo;
    /**
     * Rows whose main barcode matched the last scan. processScan clears and refills it on each
     * scan, and onMainBarcodeSelected searches it when the goods-selection page returns a sku id.
     */
    private final List<TradeAfterGoodsDtoArrBean> mainBeanList = new ArrayList<>();
    /**
     * Every serial number chosen anywhere on this screen. It is used to reject a repeated SN scan
     * and is passed to the SN page as already used. It is rebuilt from all rows and batches
     * whenever an SN list is replaced, and cleared on reset and rebuild.
     */
    private final ArrayList<SerialAndSerial2Bean> mUsedSNs = new ArrayList<>();
    /**
     * Batch that the SN page result should fill. It is set by goToAddBatchSn before launching and
     * cleared in onActivityResult. When it is null, the result goes to the row's own chosen SN
     * list.
     */
    private BatchBean mSnBatchBean;
    /**
     * Row that the pending SN page belongs to. It is set before the asynchronous unit conversion
     * in goToAddSnPage so the result handler knows which row to update.
     */
    private TradeAfterGoodsDtoArrBean mSnGoodsBean;
    /**
     * Multi-position mode. It is only possible in a position-accurate store whose config enables
     * it. In this mode a scanned position assigns goods instead of committing them.
     */
    private boolean isMultiplePositions;
    /**
     * Row waiting for the batch selection page. goToChooseBatchPage sets it together with the
     * row's tempBatchCount, and onChooseBatchResult consumes and clears both.
     */
    private TradeAfterGoodsDtoArrBean mChooseBatchBean;
    //商品仓储单位与旧数据仓储单位不一致
    private String goodsStorageUnitDiffError;
    /**
     * Position from the last successful getReceivePosition. buildData reads it again to name the
     * position in the storage unit warning.
     */
    private PositionBean positionBean;
    /**
     * When true, a row's count can be entered in a selected unit and its storage unit is sent with
     * the commit. It defaults to false and can only become true outside multi-position mode.
     */
    private boolean allowSelectStorageUnit;

    /**
     * 物流状态已经接收弹窗，为true不再提示
     */
    private boolean hasShowLogisticReceivedDialog = false;
    /**
     * Request code for the SN page. A cancelled or empty result clears mSnGoodsBean and
     * mSnBatchBean so a later result cannot update a stale row.
     */
    private static final int REQUEST_CODE_ADD_SN = 2;
    /**
     * Request code for the batch selection page opened by goToChooseBatchPage.
     */
    private static final int REQUEST_CODE_CHOOSE_BATCH = 4;

    // 任务辅助类
    private final TaskHelper mTaskHelper = TaskHelper.getDefaultTask();


    /**
     * Reads the handoff data and store settings, decides the position mode, then starts loading.
     * It finishes at once when either handoff value is missing or empty, for example after the
     * process was recreated and the static fields were lost.
     */
    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_trade_return_order_summary));
        printTagManager = new PrintTagManager(getActivity());
        // Copy the static field into a local and clear it before checking it, so it is released
        // even when the method returns early.
        List<TradeAfterGoodsDtoArrBean> drrBeans = sDrrBeans;
        sDrrBeans = null;
        if (drrBeans == null || drrBeans.size() == 0){
            finish();
            return;
        }
        Map<String, String> orderMap = sOrderMap;
        sOrderMap = null;
        if (orderMap == null || orderMap.size() == 0) {
            finish();
            return;
        }
        this.orderMap = orderMap;
        ownerId = DFCacheHelper.getMemberId();
        warehouseId = DFCacheHelper.getStore();
        vo = SummaryReturnByOrderCache.getConfig();
        isOrderPositionAccurate = DFCacheHelper.isStoreAccurate();
        // Multi-position mode needs both a position-accurate store and the config flag. In a store
        // that is not accurate the config flag is ignored.
        isMultiplePositions = isOrderPositionAccurate && vo.isMultiplePositions();
        String userConfigValue = UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE);
        // Storage unit selection is forced off in multi-position mode. Otherwise it is turned on
        // only when the user config is "1" and the store is position-accurate. In any other case
        // it keeps its false default.
        if (isMultiplePositions){
            allowSelectStorageUnit = false;
        } else if ("1".equals(userConfigValue) && isOrderPositionAccurate){
            allowSelectStorageUnit = true;
        }

        startOrderReturn(drrBeans);
    }


    /**
     * Wires listeners, reads work config and builds the adapter before any data arrives. Then it
     * either fetches package components or goes straight to buildShowGoods. The root layout stays
     * hidden until buildShowGoods shows it, so on a failed package lookup the list never appears.
     */
    private void startOrderReturn(final List<TradeAfterGoodsDtoArrBean> dtoArrBeans) {
        initEvent();

        viewBinding.rootLayout.setVisibility(View.GONE);
        setScanHint();
        viewBinding.scanLayout.edtGoodsBarcode.setFocusable(true);
        viewBinding.scanLayout.edtGoodsBarcode.requestFocus();

        // initWorkConfig must run before initRecyclerView, because the adapter constructor takes
        // isHideNum, isScanOnly, isSnOnly, needScanBarcodeFirst, percentVal and fixedVal by value.
        initWorkConfig();
        initRecyclerView();

        Map<String, List<TradeAfterGoodsDtoArrBean>> packageInfoGoodsMap = new HashMap<>(16);
        for (TradeAfterGoodsDtoArrBean dtoArrBean : dtoArrBeans) {
            // Package rows (isPackageInfo == 1) are listed by goods id, so the component lookup can
            // map each component back to its package rows (one per order returning it).
            if (dtoArrBean.getIsPackageInfo() == 1) {
                if (!packageInfoGoodsMap.containsKey(dtoArrBean.getGoodsId())) {
                    packageInfoGoodsMap.put(dtoArrBean.getGoodsId(), new ArrayList<>());
                }
                packageInfoGoodsMap.get(dtoArrBean.getGoodsId()).add(dtoArrBean);
            }
        }
        // Batch marking runs on the incoming rows before package rows are swapped for their
        // components, so component rows created later are not marked.
        returnMultiPositionHelper.markOrderAssignBatch(dtoArrBeans);

        if (packageInfoGoodsMap.size() > 0) {
            showProgress(true);
            // The request carries only the distinct package goods ids. Each returned component
            // names its package through getPackageGoodsId, which is how it is matched back to the
            // package rows.
            OrderReturnToWarehouseModel.getPackageInfoGoodsDetail(GsonUtil.toJson(packageInfoGoodsMap.keySet()), new DFHttpCallBack<DFResponse<List<PackageInfoGoods>>>(this) {
                @Override
                public void onSuccess(DFResponse<List<PackageInfoGoods>> result) {
                    showProgress(false);
                    if (result.getCode() == 200) {
                        List<PackageInfoGoods> packageInfoGoodsList = result.getResult().getData();
                        if (packageInfoGoodsList != null && packageInfoGoodsList.size() != 0) {
                            List<PackageInfoGoods> componentList = new ArrayList<>();
                            for (PackageInfoGoods packageInfoGoods : packageInfoGoodsList) {
                                // A component whose package id was not requested is added once,
                                // unchanged, without order, sub-trade or after-sale fields.
                                List<TradeAfterGoodsDtoArrBean> packageRows = packageInfoGoodsMap.get(packageInfoGoods.getPackageGoodsId());
                                if (packageRows == null) {
                                    componentList.add(packageInfoGoods);
                                    continue;
                                }
                                // Each package row gets its own copy of the component, whose amount
                                // is multiplied by that row's return count. Example: 2 per package
                                // × 3 packages returned = 6.
                                for (TradeAfterGoodsDtoArrBean dtoArrBean : packageRows) {
                                    // A JSON round trip gives each package row its own component
                                    // object, so setting the amount and order fields for one row
                                    // cannot overwrite another row's copy.
                                    PackageInfoGoods component = GsonUtil.fromJson(GsonUtil.toJson(packageInfoGoods), PackageInfoGoods.class);
                                    component.setGoodsAmount(packageInfoGoods.getGoodsAmount() * dtoArrBean.getReturnCount());
                                    component.setSubTradeId(dtoArrBean.getSubTradeId());
                                    component.setTradeAfterId(dtoArrBean.getTradeAfterId());
                                    component.setTradeAfterNo(dtoArrBean.getTradeAfterNo());
                                    componentList.add(component);
                                }
                            }

                            // The package rows themselves are removed from the incoming list and
                            // replaced by their component rows. After this the list holds only
                            // goods that can be scanned.
                            List<TradeAfterGoodsDtoArrBean> drrBeans1 = packageInfoGoodsToReturnGoods(componentList);
                            for (List<TradeAfterGoodsDtoArrBean> packageRows : packageInfoGoodsMap.values()) {
                                dtoArrBeans.removeAll(packageRows);
                            }
                            dtoArrBeans.addAll(drrBeans1);
                            buildShowGoods(dtoArrBeans);
                        } else {
                            // An empty component list is reported like a failed call: a fail sound
                            // and a toast. The screen stays open with the list hidden.
                            onError(ResponseUtil.error(R.string.dis_no_data, result));
                        }
                    } else {
                        onError(ResponseUtil.error(result));
                    }
                }

                @Override
                public void onError(String msg) {
                    Util.playFail();
                    PrintUtil.toastMakeText(msg);
                    showProgress(false);
                }
            });
        } else {
            buildShowGoods(dtoArrBeans);
        }
    }

    private void setScanHint() {
        if (PdaTypeUtil.isWdgjNormal()) {
            viewBinding.scanLayout.edtGoodsBarcode.setHint(HintUtil.hint(Hint.GOODS));
        } else {
            viewBinding.scanLayout.edtGoodsBarcode.setHint(HintUtil.hint(Hint.GOODS, Hint.POSITION));
        }
    }

    /**
     * Turns each component into a return row marked fromFit 1. The return count is taken from the
     * component amount already multiplied per package row. The display text joins that count and
     * the unit name. No stock-in detail id is set on these rows.
     */
    private List<TradeAfterGoodsDtoArrBean> packageInfoGoodsToReturnGoods(List<PackageInfoGoods> packageInfoGoods) {
        List<TradeAfterGoodsDtoArrBean> dtoArrBeans = new ArrayList<>();
        for (PackageInfoGoods info : packageInfoGoods) {
            TradeAfterGoodsDtoArrBean dtoArrBean = new TradeAfterGoodsDtoArrBean();
            dtoArrBean.setId(info.getId());
            dtoArrBean.setGoodsId(info.getGoodsId());
            dtoArrBean.setGoodsNo(info.getGoodsNo());
            dtoArrBean.setGoodsName(info.getGoodsName());
            dtoArrBean.setSpecId(info.getSkuId());
            dtoArrBean.setSpecName(info.getSkuProperitesName());
            dtoArrBean.setUnit(info.getUnitName());
            dtoArrBean.setBarcode(info.getSkuBarcode());
            dtoArrBean.setIsBatch(info.getIsBatchManagement() + "");
            dtoArrBean.setIsSn(info.getIsSerailManagement() + "");
            dtoArrBean.setMainBarcode(info.getMainBarcode());
            dtoArrBean.setImgUrl(info.getImgUrl());
            dtoArrBean.setFromFit(1);
            dtoArrBean.setSubTradeId(info.getSubTradeId());
            dtoArrBean.setReturnCount(CountUtil.countToDouble(info.getGoodsAmount()));
            dtoArrBean.setUnitAssistShow(CountUtil.countToDouble(dtoArrBean.getReturnCount()) + dtoArrBean.getUnit());
            dtoArrBean.setTradeAfterId(info.getTradeAfterId());
            dtoArrBean.setTradeAfterNo(info.getTradeAfterNo());

            dtoArrBeans.add(dtoArrBean);
        }
        return dtoArrBeans;
    }

    /**
     * The confirm button text is chosen on every resume, because the recommend-position mode
     * decides whether it commits to the recommended positions or does a plain return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isReceiveByRecommendPosition()) {
            viewBinding.btSure.setText(Util.getString(R.string.common_receive_by_recommend_position));
        } else {
            viewBinding.btSure.setText(Util.getString(R.string.dis_confirm_return));
        }
    }

    /**
     * Replaces the visible rows, recomputes returnAll and forgets all used SNs, then asks the
     * server what the orders in orderMap have already received. If the incoming list is empty,
     * returnAll is not reset and mList stays empty.
     */
    private void buildShowGoods(List<TradeAfterGoodsDtoArrBean> dtoArrBeans) {
        mList.clear();

        if (dtoArrBeans.size() > 0) {
            mList.addAll(dtoArrBeans);
            returnAll = 0f;
            for (TradeAfterGoodsDtoArrBean dtoArrBean : dtoArrBeans) {
                returnAll += dtoArrBean.getReturnCount();
            }
        }

        mUsedSNs.clear();

        mAdapter.notifyDataSetChanged();
        viewBinding.rootLayout.setVisibility(View.VISIBLE);
        // The order ids are the keys of orderMap joined into one string, so the query covers every
        // order in this summary return.
        checkData(StringUtil.listToString(orderMap.keySet()));
    }

    /**
     * Fetches already-received quantities. When nothing was received, the rows stay as they are
     * and auto-fill runs. Any failure finishes the screen, because the remaining quantities cannot
     * be known.
     */
    private void checkData(String orderIds) {
        showProgress(true);
        mPresenter.getHasReceiveGoods(orderIds, new DFHttpCallBack<DFResponse<List<HasReceiveGoods>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<HasReceiveGoods>> result) {
                showProgress(false);
                if (result.getCode() == 200) {
                    List<HasReceiveGoods> receiveGoods = result.getResult().getData();

                    if (receiveGoods != null && receiveGoods.size() > 0) {
                        calOrderData(receiveGoods);
                    } else {
                        mAdapter.notifyDataSetChanged();
                        viewBinding.rootLayout.setVisibility(View.VISIBLE);
                        checkAutoFill();
                    }
                } else {
                    onError(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                finish();
            }
        });
    }

    /**
     * Subtracts already-received quantities from the rows of the same after-sale order (the
     * record's stockin id equals the row's tradeAfterId), the same detail id and the same sku. A
     * received amount is used up row by row. Example: received 5, two matching rows returning 3
     * and 4 give 0 and 2. Rows in a different unit are queued for conversion.
     */
    private void calOrderData(List<HasReceiveGoods> receiveGoods) {
        List<HasReceiveGoods.GoodsListBean> needTransUnits = new ArrayList<>();

        for (HasReceiveGoods receiveGood : receiveGoods) {
            List<HasReceiveGoods.GoodsListBean> goodsList = receiveGood.getGoodsList();

            if (goodsList == null || goodsList.size() <= 0) {
                continue;
            }

            for (HasReceiveGoods.GoodsListBean goodsListBean : goodsList) {
                for (TradeAfterGoodsDtoArrBean afterGoodsDtoArrBean : mList) {
                    if (!StringUtil.equals(receiveGood.getStockinId(), afterGoodsDtoArrBean.getTradeAfterId())) {
                        continue;
                    }

                    // The break only fires on the literal string "0" set below. A leftover written
                    // by String.valueOf, such as "0.0", keeps the loop going, but it then
                    // subtracts nothing from later rows.
                    if ("0".equals(goodsListBean.getHadReceiveCount())) {
                        break;
                    }

                    if (!ObjectUtil.equals(afterGoodsDtoArrBean.getStockinDetailId(), goodsListBean.getRelDetailid())
                            || !StringUtil.equals(goodsListBean.getSkuId(), afterGoodsDtoArrBean.getSpecId())) {
                        continue;
                    }

                    // A different unit cannot be subtracted directly. The record keeps the row's
                    // unit and order id so getUnitsAndProcessData can convert it to that unit and
                    // match it again.
                    if (!StringUtil.equals(goodsListBean.getUnitName(), afterGoodsDtoArrBean.getUnit())) {
                        goodsListBean.setNewUnit(afterGoodsDtoArrBean.getUnit());
                        goodsListBean.setStockinId(receiveGood.getStockinId());
                        needTransUnits.add(goodsListBean);
                        continue;
                    }

                    double stockIn = NumberUtil.parseDouble(goodsListBean.getHadReceiveCount());
                    double returnCount = afterGoodsDtoArrBean.getReturnCount();

                    if (stockIn < returnCount) {
                        afterGoodsDtoArrBean.setReturnCount(returnCount - stockIn);
                        goodsListBean.setHadReceiveCount("0");
                    } else {
                        goodsListBean.setHadReceiveCount(String.valueOf(stockIn - returnCount));
                        afterGoodsDtoArrBean.setReturnCount(0f);
                    }
                }
            }
        }

        // If any unit needs converting, the final filtering is left to getUnitsAndProcessData.
        // Rows in the same unit have already been reduced by then, so their counts are not touched
        // again.
        if (needTransUnits.size() > 0) {
            Set<String> barcodes = new HashSet<>();

            for (HasReceiveGoods.GoodsListBean needTransUnit : needTransUnits) {
                barcodes.add(needTransUnit.getSkuBarcode());
            }

            getUnitsAndProcessData(needTransUnits, StringUtil.listToString(barcodes));
        } else {
            // Only rows with something left to return stay in the list, and returnAll is
            // recomputed from them. If nothing is left, the screen shows the quality inspection
            // hint and finishes.
            List<TradeAfterGoodsDtoArrBean> dtoArrBeans = new ArrayList<>();
            returnAll = 0f;

            for (TradeAfterGoodsDtoArrBean dtoArrBean : mList) {
                if (dtoArrBean.getReturnCount() > 0f) {
                    dtoArrBeans.add(dtoArrBean);
                    returnAll += dtoArrBean.getReturnCount();
                }
            }

            if (dtoArrBeans.size() > 0) {
                mList.clear();
                mList.addAll(dtoArrBeans);
                mAdapter.notifyDataSetChanged();
                viewBinding.rootLayout.setVisibility(View.VISIBLE);
                checkAutoFill();
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.dis_quality_inspection_tips));
                finish();
            }
        }
    }

    /**
     * Converts each queued received count from the basic unit into the row's unit with
     * BarcodeUtil.basicToAssist, matching by sku id. It then subtracts by after-sale id and sku
     * only (the detail id is not checked here) and filters rows the same way as calOrderData. A
     * record with no matching conversion keeps its unconverted count.
     */
    private void getUnitsAndProcessData(final List<HasReceiveGoods.GoodsListBean> needTransUnits, String barcodes) {
        mPresenter.getBatchAssistBarcodeConvert(barcodes, this, new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> result) {
                for (HasReceiveGoods.GoodsListBean needTransUnit : needTransUnits) {
                    for (AssistBarcodeConvertBean assistBarcodeConvertBean : result) {
                        if (StringUtil.equals(needTransUnit.getSkuId(), assistBarcodeConvertBean.getSkuId())) {
                            double assistCount = BarcodeUtil.basicToAssist(assistBarcodeConvertBean, needTransUnit.getNewUnit(), NumberUtil.parseDouble(needTransUnit.getHadReceiveCount()));
                            needTransUnit.setHadReceiveCount(String.valueOf(assistCount));
                            break;
                        }
                    }
                }

                for (HasReceiveGoods.GoodsListBean needTransUnit : needTransUnits) {
                    for (TradeAfterGoodsDtoArrBean afterGoodsDtoArrBean : mList) {
                        if (!StringUtil.equals(needTransUnit.getStockinId(), afterGoodsDtoArrBean.getTradeAfterId())) {
                            continue;
                        }

                        if ("0".equals(needTransUnit.getHadReceiveCount())) {
                            break;
                        }

                        if (!StringUtil.equals(needTransUnit.getSkuId(), afterGoodsDtoArrBean.getSpecId())) {
                            continue;
                        }

                        double stockIn = NumberUtil.parseDouble(needTransUnit.getHadReceiveCount());
                        double returnCount = afterGoodsDtoArrBean.getReturnCount();

                        if (stockIn < returnCount) {
                            afterGoodsDtoArrBean.setReturnCount(returnCount - stockIn);
                            needTransUnit.setHadReceiveCount("0");
                        } else {
                            needTransUnit.setHadReceiveCount(String.valueOf(stockIn - returnCount));
                            afterGoodsDtoArrBean.setReturnCount(0f);
                        }
                    }
                }

                List<TradeAfterGoodsDtoArrBean> dtoArrBeans = new ArrayList<>();
                returnAll = 0f;

                for (TradeAfterGoodsDtoArrBean dtoArrBean : mList) {
                    if (dtoArrBean.getReturnCount() > 0f) {
                        dtoArrBeans.add(dtoArrBean);
                        returnAll += dtoArrBean.getReturnCount();
                    }
                }

                if (dtoArrBeans.size() > 0) {
                    mList.clear();
                    mList.addAll(dtoArrBeans);
                    mAdapter.notifyDataSetChanged();
                    viewBinding.rootLayout.setVisibility(View.VISIBLE);
                    checkAutoFill();
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_quality_inspection_tips));
                    finish();
                }
            }
        });
    }

    /**
     * Reads work configuration into the flags used by scanning, the adapter and the over-limit
     * checks. It must run before the adapter is created.
     */
    private void initWorkConfig() {
        // SN-only needs every layer to match: the judge switch is on, the operate types contain
        // "1", and the owner, warehouse and in-type lists are each empty or contain this screen's
        // value. contains is a substring test on the configured strings.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN))) {
            String sCfgOrderReturnSnOperateType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE);
            if (sCfgOrderReturnSnOperateType.contains("1")) {
                String sCfgOrderReturnSnOwner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
                // A null owner id becomes an empty string. Every string contains the empty string,
                // so the owner check then always passes.
                if (ownerId == null) {
                    ownerId = "";
                }
                if (TextUtils.isEmpty(sCfgOrderReturnSnOwner) || sCfgOrderReturnSnOwner.contains(ownerId)) {
                    String sCfgOrderStoreType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
                    if (TextUtils.isEmpty(sCfgOrderStoreType) || sCfgOrderStoreType.contains(warehouseId)) {
                        String sCfgOrderType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);
                        if (TextUtils.isEmpty(sCfgOrderType) || sCfgOrderType.contains("105")) {
                            isSnOnly = true;
                        }
                    }
                }
            }
        }

        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_ORDER_RETURN_HIDE_NUM))) {
            isHideNum = true;
        }

        // Scan-only hides the batch fill button, and the adapter and the count dialog block typed
        // counts for rows that have a barcode.
        isScanOnly = JudgeBarcodeUtil.isOnlyScanBarcode("1", ownerId, warehouseId);
        if (isScanOnly) {
            viewBinding.batchSetCount.setVisibility(View.GONE);
        }
        needScanBarcodeFirst = JudgeBarcodeUtil.needScanBarcodeFirst("reject");

        //新增增值允取设置
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_RETURN_COUNT_JUDGE))) {
            fixedVal = NumberUtil.parseDouble(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_RETURN_ALLOW_MORE_COUNT), 0);
            percentVal = NumberUtil.parseDouble(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_RETURN_ALLOW_MORE_PERSENT), 0);
            String allowType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_RETURN_ALLOW_MORE_TYPE);
            if ("Percent".equals(allowType)) {
                fixedVal = 0;
            } else if ("Fixed".equals(allowType)) {
                percentVal = 0;
            }
        }
    }


    private void initEvent() {
        // The field is cleared before processing, so the next scan starts empty even if this one
        // fails or opens a dialog. The raw scan is kept alongside the intercepted barcode, because
        // SN and label lookups use the raw text.
        viewBinding.scanLayout.edtGoodsBarcode.setOnScanListener(scan -> {
            viewBinding.scanLayout.edtGoodsBarcode.setText("");
            if (!TextUtils.isEmpty(scan)) {
                processScan(InterceptUtil.interceptBarcode(scan), scan);
            }
            return false;
        });

        viewBinding.tvResetOrder.setOnClickListener(v -> {
            final HintDialog dialog = new HintDialog(this);
            dialog.setTitle(Util.getString(R.string.dis_return_goods_and_reset_tips));
            dialog.setSubmitOnclicklistener(v1 -> {
                dialog.dismiss();

                // Reset runs only after the user confirms the dialog.
                resetData();
            });
            dialog.show();
        });

        getBack().setOnClickListener(v -> showBackHintDialog());

        viewBinding.btSure.setOnClickListener(v -> {
            toDoReturn();
        });

        // Fills every eligible row to its full return count in one tap. Rows added as new, and SN
        // rows in SN-only mode, are skipped. A batch row is filled only when its batch counts add
        // up to its return count. Example: batches 2 and 3 with return count 5 set choose counts 2
        // and 3 and a row total of 5.
        viewBinding.batchSetCount.setOnClickListener(v -> {
            if (mList.size() > 0) {
                if (needScanBarcodeFirst) {
                    ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                    return;
                }
                for (TradeAfterGoodsDtoArrBean dtoArrBean : mList) {
                    if (dtoArrBean.getIsNewAdd() == 1) {
                        continue;
                    }

                    if (isSnOnly && "1".equals(dtoArrBean.getIsSn())) {
                        continue;
                    }

                    double count = 0f;

                    if ("1".equals(dtoArrBean.getIsBatch())) {
                        List<BatchBean> batchInfoList = dtoArrBean.getBatchInfoList();
                        if (CollectionUtil.isEmpty(batchInfoList)) {
                            continue;
                        }

                        double totalCount = 0f;

                        for (BatchBean batchBean : batchInfoList) {
                            totalCount += batchBean.getBatchCount();
                        }

                        if (DoubleUtil.e(totalCount, dtoArrBean.getReturnCount())) {
                            for (BatchBean batchBean : batchInfoList) {
                                // A batch whose count is 0 keeps its current choose count, and
                                // that value still goes into the row total.
                                if (batchBean.getBatchCount() > 0f) {
                                    batchBean.setChooseCount(batchBean.getBatchCount());
                                }

                                count += batchBean.getChooseCount();
                            }

                            dtoArrBean.setChoosedCount(count);
                        }
                    } else {
                        dtoArrBean.setChoosedCount(dtoArrBean.getReturnCount());
                    }
                }

                mAdapter.notifyDataSetChanged();
                SoundUtil.playSuccess();
            }
        });

        // The received-detail page opens only when something has been assigned to a position. Its
        // result comes back in onActivityResult under REQUEST_CODE_RECEIVED_GOODS_DETAIL.
        viewBinding.tvReceivedDetail.setOnClickListener(v -> {
            if (receivedGoodsList.size() > 0) {
                AssReturnMultiPositionDetailActivity.start(this, null, ownerId, receivedGoodsList, buildConfig());
            }
        });
    }

    /**
     * Auto-fills chosen counts to return counts when the return config asks for it. Filling is
     * skipped when counts are hidden or scan-only is on, and when any row is batch- or SN-managed,
     * because those rows need batch or SN detail. The local vo here is the return cache config,
     * not the summary config field of the same name.
     */
    private void checkAutoFill() {
        OrderReturnToWarehouseSetVo vo = OrderReturnCacheUtil.getVo();

        //需进行隐藏数量、是否只可扫条码的判断
        if (!isHideNum && !isScanOnly && vo.isAutoFillCount()) {
            if (!needScanBarcodeFirst) {
                boolean hasBatchOrSn = false;

                for (TradeAfterGoodsDtoArrBean dtoArrBean : mList) {
                    if ("1".equals(dtoArrBean.getIsSn()) || "1".equals(dtoArrBean.getIsBatch())) {
                        hasBatchOrSn = true;
                        break;
                    }
                }

                if (!hasBatchOrSn) {
                    for (TradeAfterGoodsDtoArrBean dtoArrBean : mList) {
                        dtoArrBean.setChoosedCount(dtoArrBean.getReturnCount());
                    }
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
            }
        }

        // Focus always goes back to the scan field, whether or not anything was filled.
        viewBinding.scanLayout.edtGoodsBarcode.setFocusable(true);
        viewBinding.scanLayout.edtGoodsBarcode.requestFocus();
    }

    /**
     * Builds the adapter over mList with the flags from initWorkConfig, and wires the item clicks,
     * the totals observer and the batch listeners.
     */
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        viewBinding.recyclerview.setLayoutManager(manager);
        mAdapter = new OrderReturnToWarehouseAdapter(this, mList, isHideNum,
                isScanOnly, isSnOnly, ownerId, needScanBarcodeFirst, DFCacheHelper.isStoreAccurate(),
                percentVal, fixedVal);
        mAdapter.setAllowSelectStorageUnit(allowSelectStorageUnit);
        mAdapter.bindToRecyclerView(viewBinding.recyclerview);

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            final TradeAfterGoodsDtoArrBean item = mList.get(position);
            // Typed counts are refused, in this order, for SN rows in SN-only mode, rows whose
            // barcode must be scanned first and has not been, scan-only rows unless extraByCount
            // allows their return count, and batch rows, which must be scanned so a batch can be
            // chosen.
            if (view.getId() == R.id.choosedCount) {
                if (isSnOnly && "1".equals(item.getIsSn())) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_scan_sn));
                } else if (!TextUtils.isEmpty(item.getBarcode()) && needScanBarcodeFirst && !item.isBarcodeScanned()) {
                    ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                } else if (!TextUtils.isEmpty(item.getBarcode()) && isScanOnly && !JudgeBarcodeUtil.extraByCount(item.getReturnCount())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                } else if ("1".equals(item.getIsBatch())) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_scan_goods_barcode));
                } else {
                    double enterCount;
                    // With storage unit selection, the dialog shows the count in the row's
                    // selected unit. The answer is converted back to the row's unit below.
                    if (allowSelectStorageUnit) {
                        enterCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), item.getChoosedCount());
                    } else {
                        enterCount = item.getChoosedCount();
                    }
                    SetCountConfigBean bean = new SetCountConfigBean();
                    // The dialog's maximum is left open, so the real cap is applied in the
                    // callback with the exceed allowance.
                    bean.setMaxCount(Double.MAX_VALUE);
                    bean.setMinCount(0.0);
                    bean.setDefaultCount(enterCount);
                    bean.setShowDefaultVal(!isHideNum);
                    bean.setLessTip(Util.getString(R.string.dis_must_be_greater_than_0));
                    bean.setLargeTip(Util.getString(R.string.dis_tips_for_greater_than_refundable));
                    bean.setOnButtonClickListener(inputVal -> {
                        double nowCount;
                        if (allowSelectStorageUnit) {
                            // An unchanged answer keeps the current count exactly, so converting
                            // there and back cannot drift. Double.MAX_VALUE maps to the full
                            // return count. A whole number, or a starting count of 0, is converted
                            // whole. For a fractional answer only the difference is converted and
                            // added. Example: shown 1.5, typed 2.5 adds the converted 1.
                            if (inputVal == enterCount) {
                                nowCount = item.getChoosedCount();
                            } else if (inputVal == Double.MAX_VALUE) {
                                nowCount = item.getReturnCount();
                            } else if (enterCount == 0 || NumberUtil.isInteger(inputVal)) {
                                nowCount = BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnit(), inputVal);
                            } else {
                                double diff = DoubleUtil.sub(inputVal, enterCount);
                                diff = BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnit(), diff);
                                nowCount = item.getChoosedCount() + diff;
                            }
                        } else {
                            nowCount = inputVal;
                        }
                        double addCount = nowCount - item.getChoosedCount();
                        // Example: return 10 with an allowance of 2. A new count of 11 asks once
                        // whether to take more, and after that later excess up to 12 is accepted
                        // silently. 13 is refused. An allowance of 0 or less refuses any excess.
                        if (item.getChoosedCount() + addCount > item.getReturnCount()) {
                            //订单信息+数量无法满足扫描
                            double allowLimit = ExceedCountUtil.exceedCount(percentVal,
                                    fixedVal, item.getReturnCount());
                            if (allowLimit <= 0) {
                                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                            } else {
                                if (item.getChoosedCount() + addCount > (item.getReturnCount() + allowLimit)) {
                                    //添加的数量大于在原有数量基础上允取的数量
                                    ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
                                } else {
                                    if (!item.isHasShowMorePick()) {
                                        Util.playFail();
                                        DialogUtil.confirm(DoSummaryReturnGoodsToWarehouseActivity.this, Util.getString(R.string.common_is_allow_get_more), v -> {
                                            item.setHasShowMorePick(true);
                                            setGoodsChoosedCount(item, nowCount);
                                        });
                                    } else {
                                        setGoodsChoosedCount(item, nowCount);
                                    }
                                }
                            }
                            return;
                        }
                        //订单信息满足扫描
                        setGoodsChoosedCount(item, nowCount);
                    });
                    DialogUtil.setCount(this, bean);
                }
            } else if (view.getId() == R.id.snFlag) {
                goToAddSnPage(item);
            } else if (view.getId() == R.id.btn_layout_print_label) {
                mAdapter.notifyItemChanged(position);
                PrintBarCodeBean barCodeBean = new PrintBarCodeBean(item.getSpecId(), "", "");
                // The label print count comes from the chosen count and is never below 1, so a row
                // with nothing chosen still prints one label.
                int printCount = PrintTagManager.getPrintCount(item.getChoosedCount());
                barCodeBean.setPrintCount(printCount == 0 ? 1 : printCount);
                barCodeBean.setGoodsNo(item.getGoodsNo());
                barCodeBean.setSkuName(item.getSpecName());
                barCodeBean.setFunctionName("退货");
                barCodeBean.setFunctionPrintType("14");
                printTagManager.printGoodsDialog(null, barCodeBean);
            } else if (view.getId() == R.id.ll_unit) {
                // Both popups use the row's unit list. The ll_unit click changes the unit a count
                // is entered in, and the ll_storage_unit click changes the storage unit sent with
                // the commit.
                showGoodsUnitPopWindow(item, view.findViewById(R.id.tv_unit), false, position);
            }else if (view.getId() == R.id.ll_storage_unit) {
                showGoodsUnitPopWindow(item, view.findViewById(R.id.tv_storage_unit), true, position);
            }
            else if (view.getId() == R.id.tv_check_goods_hw){
                //查看商品货位
                ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSpecId(), this);
            }
        });

        // notifyDataSetChanged triggers onChanged, but notifyItemChanged does not, so the totals,
        // progress and confirm button only refresh after a full notify, such as the one in
        // refreshAndScrollToFirst.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (mList.size() > 0) {
                    chooseAll = 0f;
                    chooseAllWithoutAddNew = 0f;
                    for (TradeAfterGoodsDtoArrBean dtoArrBean : mList) {
                        chooseAll += dtoArrBean.getChoosedCount();
                        if (dtoArrBean.getIsNewAdd() == 0) {
                            chooseAllWithoutAddNew += dtoArrBean.getChoosedCount();
                        }
                    }

                    // Skipping the progress update when returnAll is 0 avoids dividing by zero.
                    if (returnAll != 0f) {
                        viewBinding.pbProgress.setProgress(NumberUtil.percent(chooseAllWithoutAddNew / returnAll));
                        viewBinding.progressRatio.setText(CountUtil.countToStr(chooseAllWithoutAddNew)+"/"+CountUtil.countToStr(returnAll));
                    }
                }
                // In an accurate store outside recommend mode (multi-position mode), the button
                // stays hidden because goods are committed by scanning positions. Otherwise it is
                // shown once anything is chosen.
                if (isOrderPositionAccurate && !isReceiveByRecommendPosition()) {
                    viewBinding.btSure.setVisibility(View.GONE);
                } else {
                    if (chooseAll > 0f) {
                        viewBinding.btSure.setVisibility(View.VISIBLE);
                    } else {
                        viewBinding.btSure.setVisibility(View.GONE);
                    }
                }
            }
        });

        mAdapter.setOnBatchSnClickListener((goodsBean, batchBean) -> {
            goToAddBatchSn(goodsBean, batchBean);
        });

        // The boolean is true for the add-batch button, which opens the batch page with nothing
        // pending. Otherwise the tapped batch is used to fetch a recommended position.
        mAdapter.setOnBatchClickListener((dtoArrBean, batchBean, position) -> {
            if(position){
                //当前是添加批次的按钮
                goToChooseBatchPage(dtoArrBean, 0.0);
            }
            else{
                getRecommendPosition(dtoArrBean, batchBean);
            }
        });

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Applies a typed count. Batch rows pass it to processBatch as a target for the open batch.
     * Other rows refuse a count below the number of scanned labels, so each label stays covered by
     * a unit.
     */
    private void setGoodsChoosedCount(TradeAfterGoodsDtoArrBean item, Double value) {
        //保存到数据集合中
        if ("1".equals(item.getIsBatch())) {
            processBatch(item, true, value, 0);
        } else {
            // 不允许小于已扫码的标签数
            if (value < item.getLabelList().size()) {
                ToastUtil.toastFail(R.string.dis_return_count_cannot_less_than_labels);
                return;
            }
            item.setChoosedCount(value);
            CollectionUtil.moveItemToFirst(mList, item);
            Util.playSuccess();
            refreshAndScrollToFirst();
            getRecommendPosition(item, null);
        }
    }

    /**
     * A pick equal to the text already shown changes nothing. Otherwise only the changed row is
     * rebound, which does not trigger the totals observer.
     */
    private void showGoodsUnitPopWindow(final TradeAfterGoodsDtoArrBean item, final TextView textView, boolean forStorageUnit, int pos) {
        DialogUtil.popupNew(item.getUnitList(), textView, position -> {
            String chooseUnit = item.getUnitList().get(position).getUnitName();

            if (!StringUtil.val(textView.getText().toString()).equals(chooseUnit)) {
                if (forStorageUnit){
                    item.setStorageUnit(chooseUnit);
                    mAdapter.notifyItemChanged(pos);
                }
                else{
                    //允许商品选择回仓单位
                    item.setSelectUnit(chooseUnit);
                    mAdapter.notifyItemChanged(pos);
                }
            }
        });
    }

    /**
     * Sets the batch target before the SN page opens, so the result fills that batch's SN list
     * instead of the row's.
     */
    private void goToAddBatchSn(final TradeAfterGoodsDtoArrBean goodsBean, final BatchBean batchBean) {
        mSnBatchBean = batchBean;
        goToAddSnPage(goodsBean);
    }

    /**
     * The SN page limit is the row's return count in the basic unit. A row with a barcode converts
     * it through the assist barcode lookup first, and a row without one passes its return count as
     * is. If the conversion has no entry for this sku, the page does not open.
     */
    private void goToAddSnPage(final TradeAfterGoodsDtoArrBean item) {
        mSnGoodsBean = item;
        String eanCode = item.getBarcode();
        if (TextUtils.isEmpty(eanCode)) {
            jumpAddSnPage(item.getReturnCount(), item);
        } else {
            CommonPresenter.getAssistBarcodeConvert(eanCode, item.getSpecId(), this, new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> result) {
                    AssistBarcodeConvertBean barcodeConvert = null;
                    for (AssistBarcodeConvertBean bean : result) {
                        if (StringUtil.equals(bean.getSkuId(), item.getSpecId())) {
                            barcodeConvert = bean;
                            break;
                        }
                    }
                    if (barcodeConvert != null) {
                        double count = BarcodeUtil.assistToBasic(barcodeConvert, item.getUnit(), item.getReturnCount());
                        jumpAddSnPage(count, item);
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(R.string.common_order_return_to_basic_unit_fail);
                    }
                }
            });
        }
    }

    /**
     * Builds the SN page arguments. sns holds the expected SNs and their second SNs, the chosen
     * lists come from the target batch or the row, and every used SN is passed so the page can
     * refuse duplicates. singleMatchSn is set for SN-only batch rows that have expected SNs.
     */
    private void jumpAddSnPage(double count, final TradeAfterGoodsDtoArrBean item) {
        ArrayList<String> sns = new ArrayList<>();
        for (SerialAndSerial2Bean bean : item.getSnList()) {
            sns.add(bean.getSn());
            if (!TextUtils.isEmpty(bean.getSn2())) {
                sns.add(bean.getSn2());
            }
        }
        // 已选择sn
        ArrayList<String> chooseSnList = new ArrayList<>();
        List<String> chooseSn2List = new ArrayList<>();
        if (mSnBatchBean != null) {
            for (SerialAndSerial2Bean bean : mSnBatchBean.getSnList()) {
                chooseSnList.add(bean.getSn());
                if (!TextUtils.isEmpty(bean.getSn2())) {
                    chooseSn2List.add(bean.getSn2());
                }
            }
        } else {
            for (SerialAndSerial2Bean bean : item.getChooseSnList()) {
                chooseSnList.add(bean.getSn());
                if (!TextUtils.isEmpty(bean.getSn2())) {
                    chooseSn2List.add(bean.getSn2());
                }
            }
        }

        Set<String> usedSn = new HashSet<>();
        for (SerialAndSerial2Bean bean : mUsedSNs) {
            if (!TextUtils.isEmpty(bean.getSn())) {
                usedSn.add(bean.getSn());
            }
            if (!TextUtils.isEmpty(bean.getSn2())) {
                usedSn.add(bean.getSn2());
            }
        }

        boolean singleMatchSn = false;

        // 如果是单sn单批次
        if (isSnOnly && "1".equals(item.getIsSn())
                && "1".equals(item.getIsBatch()) && item.getSnList().size() > 0) {
            singleMatchSn = true;
        }

        // The page gets the same allowance used by the count checks, together with whether the
        // take-more prompt was already accepted.
        double exceedCount = ExceedCountUtil.exceedCount(percentVal, fixedVal, item.getReturnCount());

        GoodsAddSerialActivity.start(this, item.getBarcode(), item.getSpecId(),
                item.getGoodsId(), count, getString(R.string.dis_goods_max_limit),
                sns, singleMatchSn,
                exceedCount,
                item.isHasShowMorePick(),
                chooseSnList,
                new ArrayList<>(usedSn),
                chooseSn2List.toArray(new String[0]),
                ownerId,
                REQUEST_CODE_ADD_SN);
    }

    /**
     * Handles results from the received-detail, SN, goods-selection and batch pages. Each SN or
     * batch result is applied to the row or batch saved before that page was opened.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AssReturnMultiPositionDetailActivity.REQUEST_CODE_RECEIVED_GOODS_DETAIL) {
            if (resultCode == Activity.RESULT_OK) {
                // The detail page passes data back through static fields on
                // AssReturnMultiPositionHelper. Each field is read and cleared at once so a later
                // result cannot reuse it. A commit made on that page finishes this screen.
                if (AssReturnMultiPositionHelper.finishAfterCommit) {
                    AssReturnMultiPositionHelper.finishAfterCommit = false;
                    finish();
                    return;
                }
                List<TradeAfterGoodsDtoArrBean> deleteList = AssReturnMultiPositionHelper.mDeleteList;
                AssReturnMultiPositionHelper.mDeleteList = null;
                List<TradeAfterGoodsDtoArrBean> returnList = AssReturnMultiPositionHelper.mList;
                AssReturnMultiPositionHelper.mList = null;

                List<TradeAfterGoodsDtoArrBean> addReceiveList = new ArrayList<>();
                List<TradeAfterGoodsDtoArrBean> returnListGoods = new ArrayList<>();

                if (returnList != null) {
                    // Rows edited on the detail page go back to the received side. The others are
                    // returned to the pending list by mergeReceiveGoods.
                    for (TradeAfterGoodsDtoArrBean beanGoods : returnList) {
                        if (beanGoods.isModified()) {
                            beanGoods.setModified(false);
                            addReceiveList.add(beanGoods);
                        } else {
                            returnListGoods.add(beanGoods);
                        }
                    }
                }

                returnMultiPositionHelper.mergeReceiveGoods(deleteList, addReceiveList, returnListGoods, mList, receivedGoodsList);

                // Received rows are merged and used SNs rebuilt only when something was added or
                // deleted on the received side.
                if (addReceiveList.size() > 0 || deleteList != null && deleteList.size() > 0) {
                    //合并相同货品
                    returnMultiPositionHelper.mergeSameGoodsInList(receivedGoodsList);
                    rebuildUsedSns();
                    viewBinding.tvReceivedSkuCount.setText(String.valueOf(receivedGoodsList.size()));
                    //刷新列表
                    mAdapter.setNewData(mList);
                    Util.playSuccess();
                }
            }
            return;
        }

        // A cancelled or empty SN result drops the saved target. The batch target mChooseBatchBean
        // is not cleared on an empty result.
        if (REQUEST_CODE_ADD_SN == requestCode && (data == null || resultCode != Activity.RESULT_OK)) {
            mSnGoodsBean = null;
            mSnBatchBean = null;
        }
        if (data == null) {
            return;
        }
        if (REQUEST_CODE_ADD_SN == requestCode && resultCode == Activity.RESULT_OK) {
            // The targets are copied into locals and cleared before use, so a nested page opened
            // while applying this result can set them again.
            TradeAfterGoodsDtoArrBean snGoodsBean = mSnGoodsBean;
            BatchBean snBatchBean = mSnBatchBean;
            mSnGoodsBean = null;
            mSnBatchBean = null;
            if (snGoodsBean != null && snBatchBean != null) {
                onAddBatchSnResult(data, snGoodsBean, snBatchBean);
            } else if (snGoodsBean != null) {
                onAddSnResult(data, snGoodsBean);
            }
        } else if (requestCode == StringKey.REQUESTCODE && resultCode == Activity.RESULT_OK) {
            onMainBarcodeSelected(data.getStringExtra("SELECT_GOODS"));
        } else if (requestCode == REQUEST_CODE_CHOOSE_BATCH) {
            onChooseBatchResult(data);
        }
    }

    /**
     * Counts the returned SNs. Each SN is one basic unit, so for a row with a barcode the count is
     * converted into the row's unit before the batch is updated. If no conversion matches the sku,
     * nothing is applied.
     */
    private void onAddBatchSnResult(final Intent data, final TradeAfterGoodsDtoArrBean snGoodsBean, final BatchBean snBatchBean) {
        List<String> snList = data.getStringArrayListExtra("snList");
        if (snList == null) {
            snList = new ArrayList<>();
        }

        final List<String> finalSnList = snList;

        String eanCode = snGoodsBean.getBarcode();
        if (TextUtils.isEmpty(eanCode)) {
            afterAddBatchSnResult(finalSnList.size(), data, finalSnList, snBatchBean, snGoodsBean);
        } else {
            CommonPresenter.getAssistBarcodeConvert(eanCode, snGoodsBean.getSpecId(), this, new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> result) {
                    AssistBarcodeConvertBean barcodeConvert = null;
                    for (AssistBarcodeConvertBean bean : result) {
                        if (StringUtil.equals(bean.getSkuId(), snGoodsBean.getSpecId())) {
                            barcodeConvert = bean;
                            break;
                        }
                    }
                    if (barcodeConvert != null) {
                        double basicToAssist = BarcodeUtil.basicToAssist(
                                barcodeConvert, snGoodsBean.getUnit(), finalSnList.size());
                        afterAddBatchSnResult(basicToAssist, data, finalSnList, snBatchBean, snGoodsBean);
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(R.string.common_order_return_to_basic_unit_fail);
                    }
                }
            });
        }
    }

    /**
     * Replaces the batch's SN list with the returned SNs, rebuilds used SNs and sets the batch
     * count. The row total is then summed from all its batches, so it always matches its batches.
     * Second SNs are paired with SNs by position.
     */
    private void afterAddBatchSnResult(double addCount, final Intent data,
                                       final List<String> finalSnList,
                                       final BatchBean snBatchBean, final TradeAfterGoodsDtoArrBean snGoodsBean) {
        List<String> sn2List = data.getStringArrayListExtra("sn2List");
        if (sn2List == null) {
            sn2List = new ArrayList<>();
        }

        List<SerialAndSerial2Bean> serialAndSerial2Beans = new ArrayList<>();
        for (String sn : finalSnList) {
            SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean();
            serialAndSerial2Bean.setSn(sn);
            serialAndSerial2Beans.add(serialAndSerial2Bean);
        }
        // sn2List index i belongs to snList index i, as the SN page returned them.
        for (int i = 0; i < sn2List.size(); i++) {
            serialAndSerial2Beans.get(i).setSn2(sn2List.get(i));
        }

        List<SerialAndSerial2Bean> chooseSnList = snBatchBean.getSnList();
        chooseSnList.clear();
        chooseSnList.addAll(serialAndSerial2Beans);
        rebuildUsedSns();
        snBatchBean.setChooseCount(addCount);
        List<BatchBean> batchInfoList = snGoodsBean.getBatchInfoList();

        snGoodsBean.setChoosedCount(0);

        for (BatchBean bean : batchInfoList) {
            snGoodsBean.setChoosedCount(snGoodsBean.getChoosedCount() + bean.getChooseCount());
        }

        CollectionUtil.moveItemToFirst(mList, snGoodsBean);
        refreshAndScrollToFirst();
        getRecommendPosition(snGoodsBean, snBatchBean);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same conversion as the batch variant, for a row without a batch target. The result replaces
     * the row's own chosen SN list.
     */
    private void onAddSnResult(final Intent data, final TradeAfterGoodsDtoArrBean item) {
        List<String> snList = data.getStringArrayListExtra("snList");
        if (snList == null) {
            snList = new ArrayList<>();
        }

        final List<String> finalSnList = snList;
        String eanCode = item.getBarcode();
        if (TextUtils.isEmpty(eanCode)) {
            afterAddSnResult(finalSnList.size(), data, item, finalSnList);
        } else {
            CommonPresenter.getAssistBarcodeConvert(eanCode, item.getSpecId(), this, new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> result) {
                    AssistBarcodeConvertBean barcodeConvert = null;
                    for (AssistBarcodeConvertBean bean : result) {
                        if (StringUtil.equals(bean.getSkuId(), item.getSpecId())) {
                            barcodeConvert = bean;
                            break;
                        }
                    }
                    if (barcodeConvert != null) {
                        double basicToAssist = BarcodeUtil.basicToAssist(
                                barcodeConvert, item.getUnit(), finalSnList.size());
                        afterAddSnResult(basicToAssist, data, item, finalSnList);
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(R.string.common_order_return_to_basic_unit_fail);
                    }
                }
            });
        }
    }

    /**
     * Replaces the row's chosen SNs with the page result. In SN-only mode the SN count becomes the
     * chosen count. Otherwise the count is only raised, never lowered, because it may also include
     * units scanned without SNs.
     */
    private void afterAddSnResult(double addCount, final Intent data, final TradeAfterGoodsDtoArrBean item, final List<String> finalSnList) {
        List<String> sn2List = data.getStringArrayListExtra("sn2List");
        if (sn2List == null) {
            sn2List = new ArrayList<>();
        }

        ArrayList<SerialAndSerial2Bean> chooseSnList = item.getChooseSnList();

        List<SerialAndSerial2Bean> serialAndSerial2Beans = new ArrayList<>();
        for (String sn : finalSnList) {
            SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean();
            serialAndSerial2Bean.setSn(sn);
            serialAndSerial2Beans.add(serialAndSerial2Bean);
        }
        for (int i = 0; i < sn2List.size(); i++) {
            serialAndSerial2Beans.get(i).setSn2(sn2List.get(i));
        }

        chooseSnList.clear();
        chooseSnList.addAll(serialAndSerial2Beans);

        rebuildUsedSns();

        if (isSnOnly) {
            item.setChoosedCount(addCount);
        } else {
            if (addCount > item.getChoosedCount()) {
                item.setChoosedCount(addCount);
            }
        }

        //处理标签
        if (item.getLabelList().size() > 0) {
            List<LabelBean> labelList = new ArrayList<>();
            for (LabelBean scannedLabel : item.getLabelList()) {
                if (SnUtil.isSnExists(mUsedSNs, scannedLabel.getLabelSn())) {
                    labelList.add(scannedLabel);
                }
            }
            if (labelList.size() != item.getLabelList().size()) {
                item.getLabelList().clear();
                item.getLabelList().addAll(labelList);
            }
        }
        CollectionUtil.moveItemToFirst(mList, item);
        refreshAndScrollToFirst();
        getRecommendPosition(item, null);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the batch picked on the batch page to mChooseBatchBean. All the row's batches are
     * locked, and only the picked one is unlocked. The count waiting in tempBatchCount is then
     * booked to it. A missing batch or row just drops the pending state.
     */
    private void onChooseBatchResult(Intent data) {
        ReceiveGoods.BatchInfoBean batchInfoBean = data.getParcelableExtra("batch");
        if (batchInfoBean == null || mChooseBatchBean == null) {
            mChooseBatchBean = null;
            return;
        }

        // A null batch number is stored as a single space. Matching ignores case, so "ab1" finds
        // an existing "AB1" batch.
        String selectedBatchNo = batchInfoBean.getBatchNo() == null ? " " : batchInfoBean.getBatchNo();
        BatchBean selectedBean = null;

        for (BatchBean batchBean : mChooseBatchBean.getBatchInfoList()) {
            // 先锁定所有批次
            batchBean.setLock(true);

            if (selectedBatchNo.equalsIgnoreCase(batchBean.getBatchNo())) {
                selectedBean = batchBean;
            }
        }

        // 如果是单sn单批次
        if (isSnOnly && "1".equals(mChooseBatchBean.getIsSn())
                && "1".equals(mChooseBatchBean.getIsBatch())
                && mChooseBatchBean.getSnList().size() == 0) {
            if (selectedBean != null) {
                selectedBean.setLock(false);
                goToAddBatchSn(mChooseBatchBean, selectedBean);
            } else {
                BatchBean bean = new BatchBean();
                bean.setBatchNo(selectedBatchNo);
                bean.setContain(batchInfoBean.getContain());
                bean.setProductDate(batchInfoBean.getProductDate());
                bean.setExpireDate(batchInfoBean.getExpireDate());
                bean.setShelfLife(batchInfoBean.getShelfLife());
                bean.setShelfLifeUnit(batchInfoBean.getShelfLifeUnit());
                bean.setBatchNumber(batchInfoBean.getBatchNumber());

                bean.setLock(false);
                mChooseBatchBean.getBatchInfoList().add(bean);
                mAdapter.notifyDataSetChanged();
                goToAddBatchSn(mChooseBatchBean, bean);
            }
            return;
        }
        // A repeated batch number adds the pending count to that batch. A new number becomes a new
        // unlocked batch holding the pending count. Example: a main-barcode scan leaves 1 pending,
        // so the batch and the row each grow by 1.
        if (selectedBean != null) {
            // 重复批号 增加数量 并解锁该批次
            selectedBean.setLock(false);
            selectedBean.setChooseCount(selectedBean.getChooseCount() + mChooseBatchBean.getTempBatchCount());
        } else {
            selectedBean = new BatchBean();
            selectedBean.setBatchNo(selectedBatchNo);
            selectedBean.setContain(batchInfoBean.getContain());
            selectedBean.setProductDate(batchInfoBean.getProductDate());
            selectedBean.setExpireDate(batchInfoBean.getExpireDate());
            selectedBean.setShelfLife(batchInfoBean.getShelfLife());
            selectedBean.setShelfLifeUnit(batchInfoBean.getShelfLifeUnit());
            selectedBean.setBatchNumber(batchInfoBean.getBatchNumber());
            selectedBean.setLock(false);
            selectedBean.setChooseCount(mChooseBatchBean.getTempBatchCount());

            mChooseBatchBean.getBatchInfoList().add(selectedBean);

        }

        mChooseBatchBean.setChoosedCount(mChooseBatchBean.getChoosedCount() + mChooseBatchBean.getTempBatchCount());
        mChooseBatchBean.setTempBatchCount(0);
        CollectionUtil.moveItemToFirst(mList, mChooseBatchBean);
        mAdapter.notifyDataSetChanged();
        getRecommendPosition(mChooseBatchBean, selectedBean);
        Util.playSuccess();
        mChooseBatchBean = null;
    }

    /**
     * Continues a main-barcode scan after the user picked a sku on the selection page. The row is
     * found in mainBeanList, and it takes the same SN, batch or plus-one path as a single
     * main-barcode match.
     */
    private void onMainBarcodeSelected(final String skuId) {
        if (skuId == null) {
            return;
        }

        TradeAfterGoodsDtoArrBean item = null;

        for (TradeAfterGoodsDtoArrBean bean : mainBeanList) {
            if (skuId.equalsIgnoreCase(bean.getSpecId())) {
                item = bean;
                break;
            }
        }

        if (item != null) {
            item.setBarcodeScanned(true);
            if (isSnOnly && "1".equals(item.getIsSn())) {
                if ("1".equals(item.getIsBatch())) {
                    BatchBean openedBatch = null;
                    for (BatchBean batchBean : item.getBatchInfoList()) {
                        if (!batchBean.isLock()) {
                            openedBatch = batchBean;
                            break;
                        }
                    }
                    if (openedBatch != null) {
                        goToAddBatchSn(item, openedBatch);
                    } else {
                        goToChooseBatchPage(item, 1.0);
                    }
                } else {
                    goToAddSnPage(item);
                }
            } else {
                goodsNoProcess(item, 1);
            }
        }
    }

    /**
     * Clears everything chosen. In multi-position mode with received goods, the whole received
     * list is passed to the helper as the delete list to move back. Otherwise every row's count,
     * position, SNs and labels are cleared and its batches zeroed and locked.
     */
    private void resetData() {
        if (isMultiplePositions && receivedGoodsList.size() > 0) {
            returnMultiPositionHelper.mergeReceiveGoods(receivedGoodsList, null, null, mList, receivedGoodsList);
        } else if (mList.size() > 0) {
            for (TradeAfterGoodsDtoArrBean dtoArrBean : mList) {
                dtoArrBean.setChoosedCount(0);
                dtoArrBean.setRecommandHw("");
                dtoArrBean.getChooseSnList().clear();
                dtoArrBean.getLabelList().clear();
                List<BatchBean> batchInfoList = dtoArrBean.getBatchInfoList();
                if (batchInfoList.size() > 0) {
                    for (BatchBean batchBean : batchInfoList) {
                        batchBean.setChooseCount(0);
                        batchBean.getSnList().clear();
                        batchBean.setLock(true);
                    }
                }
            }

            mAdapter.notifyDataSetChanged();
        }
        mUsedSNs.clear();
        Util.playSuccess();
    }

    /**
     * Plain confirm. It is debounced, refused in accurate stores outside recommend mode, and in
     * recommend mode needs a recommended position on every row. The total must be above zero, and
     * every row must be fully chosen. It then commits with an empty position id, so each row uses
     * its recommended position.
     */
    private void toDoReturn() {
        if (!OnClickUtils.isFirstClick()) {
            return;
        }
        if (isOrderPositionAccurate && !isReceiveByRecommendPosition()) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.dis_return_tips));
            return;
        }
        if (mList.size() == 0) {
            //未选取商品
            return;
        }

        for (int i = 0; i < mList.size(); i++) {
            TradeAfterGoodsDtoArrBean dtoArrBean = mList.get(i);
            // The list scrolls to the first row without a recommended position, so the user can
            // see which goods failed.
            if (isOrderPositionAccurate && isReceiveByRecommendPosition() && TextUtils.isEmpty(dtoArrBean.getRecommandHw())) {
                Util.playFail();
                DFToast.toast(getString(R.string.common_goods) + dtoArrBean.getGoodsName() + "," + dtoArrBean.getSpecName() + getString(R.string.dis_no_recommend_position_retry));
                viewBinding.recyclerview.scrollToPosition(i);
                return;
            }
        }

        double count = 0;

        for (TradeAfterGoodsDtoArrBean dtoArrBean : mList) {
            count += dtoArrBean.getChoosedCount();
        }

        // The message only changes wording between a single row and many rows.
        if (count == 0) {
            String msg;

            if (mList.size() == 1) {
                msg = Util.getString(R.string.dis_order_return_return_cannot_zero);
            } else {
                msg = Util.getString(R.string.dis_order_return_cannot_all_zero);
            }

            Util.playFail();
            PrintUtil.toastMakeText(msg);
            return;
        }

        if (isAllGoodsReturn()) {
            buildCommitData("");
        } else {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.dis_not_support_return_part);
        }
    }

    /**
     * Entry point for every scan. A main barcode wins first: one matching row is counted directly,
     * and several rows open the selection page, whose result comes back under
     * StringKey.REQUESTCODE. Any other scan goes to scanNormalBarcode.
     */
    private void processScan(final String interceptBarcode, final String barcode) {
        if (mList.size() == 0) {
            if (isMultiplePositions){
                ToastUtil.toastFail("单据货品已全部预收货！");
            }
            return;
        }

        // mainBeanList is rebuilt on every scan, so onMainBarcodeSelected only sees rows from the
        // most recent main-barcode scan.
        mainBeanList.clear();

        boolean scanMainBarcode = false;

        for (TradeAfterGoodsDtoArrBean dtoArrBean : mList) {
            if (interceptBarcode.equalsIgnoreCase(dtoArrBean.getMainBarcode())) {
                scanMainBarcode = true;
                mainBeanList.add(dtoArrBean);
            }
        }

        if (scanMainBarcode) {
            if (mainBeanList.size() == 1) {
                TradeAfterGoodsDtoArrBean item = mainBeanList.get(0);
                item.setBarcodeScanned(true);
                if (isSnOnly && "1".equals(item.getIsSn())) {
                    processScanGoods(interceptBarcode, item);
                } else {
                    goodsNoProcess(item, 1);
                }
            } else {
                //不同规格，选择商品页面
                SelectGoodsActivity.start(this, GoodsManagementUtil.getGoodsList(mainBeanList));
            }
        } else {
            scanNormalBarcode(interceptBarcode, barcode);
        }
    }

    /**
     * Among rows whose barcode matches, takes the first that still has room. If all are full, it
     * takes the first match anyway so the over-limit checks can handle it. Example: rows at 3/3
     * and 1/2 with the same barcode pick the second. With no match, the scan is tried as an SN
     * when any row is SN-managed, otherwise as a label.
     */
    private void scanNormalBarcode(final String interceptBarcode, final String barcode) {
        List<TradeAfterGoodsDtoArrBean> dtoArrBeans = new ArrayList<>();
        TradeAfterGoodsDtoArrBean greater = null;

        for (TradeAfterGoodsDtoArrBean dtoArrBean : mList) {
            int ret = BarcodeUtil.match(dtoArrBean.getBarcode(), interceptBarcode);

            if (ret == 0) {
                continue;
            }

            dtoArrBeans.add(dtoArrBean);

            if (dtoArrBean.getChoosedCount() < dtoArrBean.getReturnCount()) {
                greater = dtoArrBean;
                break;
            }
        }

        if (dtoArrBeans.size() > 0) {
            TradeAfterGoodsDtoArrBean dtoArrBean;

            if (greater != null) {
                dtoArrBean = greater;
                //数量足够
                processScanGoods(interceptBarcode, dtoArrBean);
            } else {
                //数量不够
                dtoArrBean = dtoArrBeans.get(0);
                processScanGoods(interceptBarcode, dtoArrBean);

            }
        } else {
            // 是否是sn
            boolean existSn = false;
            for (TradeAfterGoodsDtoArrBean bean : mList) {
                if ("1".equals(bean.getIsSn())) {
                    existSn = true;
                    break;
                }
            }

            if (existSn) {
                // A repeated SN is refused here before any server call.
                if (SnUtil.isSnExists(mUsedSNs, barcode)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_repeated_sn_prompt));
                } else {
                    getSkuIdBySn(barcode);
                }
            } else {
                checkAddNewGoods(interceptBarcode, barcode);
            }
        }
    }

    /**
     * Only the raw scan is used. Label lookup falls through to a position lookup when the scan is
     * not a label.
     */
    private void checkAddNewGoods(final String interceptBarcode, final String origscan) {
        //是否是标签条码
        checkIsLabelSn(origscan);
    }

    /**
     * SN-only SN rows are routed to the SN page: directly when they have expected SNs, otherwise
     * through the open batch or the batch page. Other rows convert the scanned barcode to a
     * quantity in the row's unit, so an assist barcode can add more than 1, then pass it to the
     * count checks.
     */
    private void processScanGoods(final String interceptBarcode, final TradeAfterGoodsDtoArrBean item) {
        item.setBarcodeScanned(true);

        if (isSnOnly && "1".equals(item.getIsSn())) {
            // 如果是批次-添加sn
            if ("1".equals(item.getIsBatch())) {
                if (item.getSnList().size() > 0) {
                    goToAddSnPage(item);
                } else {
                    List<BatchBean> batchBeans = item.getBatchInfoList();
                    BatchBean openedBatch = null;
                    for (BatchBean bean : batchBeans) {
                        if (!bean.isLock()) {
                            openedBatch = bean;
                            break;
                        }
                    }
                    if (openedBatch != null) {
                        goToAddBatchSn(item, openedBatch);
                    } else {
                        goToChooseBatchPage(item, 0.0);
                    }
                }
            } else {
                goToAddSnPage(item);
            }
        } else {
            CommonPresenter.getAssistBarcodeConvert(interceptBarcode, item.getSpecId(), this, new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> result) {
                    double addCount = BarcodeUtil.getAssistCodeConvert(result, item.getUnit());
                    goodsNoProcess(item, addCount);
                }
            });
        }
    }

    /**
     * Asks the server which sku the scan belongs to as an SN, then applies it to the first pending
     * row of that sku. An empty answer, an empty sku or the listed sub code falls through to the
     * label check. An SN whose sku has no pending row is an error.
     */
    private void getSkuIdBySn(final String origscan) {
        showProgress(true);
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(Collections.singletonList(origscan),
                ownerId, warehouseId, new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(this, false) {
                    @Override
                    public void onSuccess(DFResponse<List<SerizDetailBean>> result) {
                        showProgress(false);
                        if (result.getCode() == 200) {
                            List<SerizDetailBean> list = result.getResult().getData();
                            if (list != null && list.size() > 0) {
                                SerizDetailBean bean = list.get(0);
                                String skuId = bean.getSkuId();
                                if (!TextUtils.isEmpty(skuId)) {
                                    boolean success = false;
                                    for (TradeAfterGoodsDtoArrBean item : mList) {
                                        if (skuId.equals(item.getSpecId())) {
                                            success = true;
                                            item.setBarcodeScanned(true);
                                            if (isSnOnly && "1".equals(item.getIsSn())
                                                    && "1".equals(item.getIsBatch())) {
                                                // An SN-only batch row without expected SNs has its
                                                // SNs chosen per batch: it uses the open batch, or
                                                // asks for a batch first.
                                                if (item.getSnList().size() == 0) {
                                                    List<BatchBean> batchBeans = item.getBatchInfoList();
                                                    BatchBean openedBatch = null;
                                                    for (BatchBean bean1 : batchBeans) {
                                                        if (!bean1.isLock()) {
                                                            openedBatch = bean1;
                                                            break;
                                                        }
                                                    }
                                                    if (openedBatch != null) {
                                                        goToAddBatchSn(item, openedBatch);
                                                    } else {
                                                        goToChooseBatchPage(item, 0.0);
                                                    }
                                                } else {
                                                    // With expected SNs, an SN-only row accepts only SNs
                                                    // from that list.
                                                    if (!SnUtil.isSnExists(item.getSnList(), origscan)) {
                                                        Util.playFail();
                                                        PrintUtil.toastMakeText(origscan + getString(R.string.dis_order_return_sn_not_belong));
                                                    } else {
                                                        String eanCode = BarcodeUtil.baseBarcode(item.getBarcode());
                                                        snMatchCountConvert(eanCode, bean, item, null);
                                                    }
                                                }
                                            } else {
                                                // A batch row outside SN-only mode books the SN into
                                                // its open batch. With no open batch it asks for
                                                // one, and the scanned SN is not kept.
                                                if ("1".equals(item.getIsBatch())) {
                                                    BatchBean openedBatch = null;
                                                    for (BatchBean batchBean : item.getBatchInfoList()) {
                                                        if (!batchBean.isLock()) {
                                                            openedBatch = batchBean;
                                                            break;
                                                        }
                                                    }
                                                    if (openedBatch != null) {
                                                        String eanCode = BarcodeUtil.baseBarcode(item.getBarcode());
                                                        snMatchCountConvert(eanCode, bean, item, openedBatch);
                                                    } else {
                                                        goToChooseBatchPage(item, 0.0);
                                                    }
                                                } else {
                                                    // An SN outside the expected list is only a warning
                                                    // here and is booked if the user confirms.
                                                    if (!SnUtil.isSnExists(item.getSnList(), origscan)) {
                                                        DialogUtil.confirm(getActivity(), Util.getString(R.string.dis_wrong_sn_tips), v -> {
                                                            String eanCode = BarcodeUtil.baseBarcode(item.getBarcode());
                                                            snMatchCountConvert(eanCode, bean, item, null);
                                                        }, null);
                                                    } else {
                                                        String eanCode = BarcodeUtil.baseBarcode(item.getBarcode());
                                                        snMatchCountConvert(eanCode, bean, item, null);
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }

                                    if (!success) {
                                        //sn所属商品不在当前列表中，判断sn异常
                                        onError(ResponseUtil.error(Util.getString(R.string.dis_sn_incorrect), result));
                                    }
                                } else {
                                    // 1. 是否是标签条码
                                    checkAddNewGoods(InterceptUtil.interceptBarcode(origscan), origscan);
                                }
                            } else {
                                // 1. 是否是标签条码
                                checkAddNewGoods(InterceptUtil.interceptBarcode(origscan), origscan);
                            }
                        } else if ("0051310028".equals(result.getSubCode())) {
                            checkAddNewGoods(InterceptUtil.interceptBarcode(origscan), origscan);
                        } else {
                            onError(ResponseUtil.error(result));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                        showProgress(false);
                    }
                });
    }

    /**
     * One SN is one basic unit. It is converted into the row's unit and passed through the same
     * over-limit and take-more checks as a count scan before doSnMatchCountConvert records it.
     */
    private void snMatchCountConvert(String eanCode, SerizDetailBean bean, TradeAfterGoodsDtoArrBean item, BatchBean openedBatch) {
        CommonPresenter.getAssistBarcodeConvert(eanCode, item.getSpecId(), this, new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> result) {
                AssistBarcodeConvertBean barcodeConvert = null;
                for (AssistBarcodeConvertBean convertBean : result) {
                    if (StringUtil.equals(convertBean.getSkuId(), item.getSpecId())) {
                        barcodeConvert = convertBean;
                        break;
                    }
                }
                if (barcodeConvert != null) {
                    double basicToAssist = BarcodeUtil.basicToAssist(
                            barcodeConvert, item.getUnit(), 1);

                    if (item.getChoosedCount() + basicToAssist > item.getReturnCount()) {
                        //订单信息+数量无法满足扫描
                        double allowCount = ExceedCountUtil.exceedCount(percentVal, fixedVal, item.getReturnCount());
                        if (allowCount <= 0) {
                            ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                        } else {
                            if (item.getChoosedCount() + basicToAssist > (item.getReturnCount() + allowCount)) {
                                //添加的数量大于在原有数量基础上允取的数量
                                ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
                            } else {
                                if (!item.isHasShowMorePick()) {
                                    Util.playFail();
                                    DialogUtil.confirm(getActivity(), Util.getString(R.string.common_is_allow_get_more), v -> {
                                        item.setHasShowMorePick(true);
                                        doSnMatchCountConvert(basicToAssist, bean, openedBatch, item);
                                    });
                                } else {
                                    doSnMatchCountConvert(basicToAssist, bean, openedBatch, item);
                                }
                            }
                        }
                    } else {
                        //订单信息满足扫描
                        doSnMatchCountConvert(basicToAssist, bean, openedBatch, item);
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.common_order_return_to_basic_unit_fail);
                }
            }
        });
    }

    /**
     * Rebuilds the used SNs from the rows and batches of both the pending and received lists.
     */
    private void rebuildUsedSns() {
        // Rebuilding from scratch is needed because the SN page replaces whole lists. Without it,
        // SNs removed there would still block later scans.
        mUsedSNs.clear();
        List<TradeAfterGoodsDtoArrBean> rows = new ArrayList<>(mList);
        rows.addAll(receivedGoodsList);
        for (TradeAfterGoodsDtoArrBean bean : rows) {
            if (bean.getChooseSnList() != null && bean.getChooseSnList().size() > 0) {
                mUsedSNs.addAll(bean.getChooseSnList());
            }
            List<BatchBean> batchInfoList = bean.getBatchInfoList();
            if (batchInfoList.size() > 0) {
                for (BatchBean batchBean : batchInfoList) {
                    mUsedSNs.addAll(batchBean.getSnList());
                }
            }
        }
    }

    /**
     * The SN is always recorded as used. It joins the open batch's SN list, or the row's SN list
     * when there is no batch. With a batch, the batch count grows too.
     */
    private void doSnMatchCountConvert(double count, SerizDetailBean bean, BatchBean openedBatch, TradeAfterGoodsDtoArrBean item) {
        SerialAndSerial2Bean newBean = new SerialAndSerial2Bean(bean.getSerialNo(), bean.getSerialNo2(), bean.getBatchNo());
        mUsedSNs.add(newBean);
        if (openedBatch != null) {
            openedBatch.setChooseCount(openedBatch.getChooseCount() + count);
            openedBatch.getSnList().add(newBean);
        } else {
            item.getChooseSnList().add(newBean);
        }
        // The row total grows in both branches, so with a batch the batch count and the row total
        // rise together.
        item.setChoosedCount(item.getChoosedCount() + count);
        CollectionUtil.moveItemToFirst(mList, item);
        Util.playSuccess();
        refreshAndScrollToFirst();
        getRecommendPosition(item, null);
    }

    private void goodsNoProcess(final TradeAfterGoodsDtoArrBean item, final double addCount) {
        goodsNoProcess(item, addCount, null);
    }

    /**
     * Checks a scanned quantity against the return count plus the allowance, then books it.
     * Example: return 5, chosen 5, allowance 1 asks once for 6 and refuses 7. The optional label
     * is attached only when the quantity is accepted.
     */
    private void goodsNoProcess(final TradeAfterGoodsDtoArrBean item, final double addCount, LabelBean bean) {
        if (item.getChoosedCount() + addCount > item.getReturnCount()) {
            //订单信息+数量无法满足扫描
            double allowCount = ExceedCountUtil.exceedCount(percentVal, fixedVal, item.getReturnCount());
            if (allowCount <= 0) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
            } else if (item.getChoosedCount() + addCount > (item.getReturnCount() + allowCount)) {
                //添加的数量大于在原有数量基础上允取的数量
                ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
            } else {
                // 是否允许超收
                if (!item.isHasShowMorePick()) {
                    Util.playFail();
                    DialogUtil.confirm(DoSummaryReturnGoodsToWarehouseActivity.this, Util.getString(R.string.common_is_allow_get_more), v -> {
                        item.setHasShowMorePick(true);
                        doGoodsNoProcess(item, addCount, bean);
                    });
                } else {
                    doGoodsNoProcess(item, addCount, bean);
                }
            }
        } else {
            //订单信息满足扫描
            doGoodsNoProcess(item, addCount, bean);
        }
    }

    /**
     * Batch rows hand the quantity to processBatch in add mode, and the label is attached before
     * the batch is chosen. Other rows add the quantity, move to the top and fetch a recommended
     * position.
     */
    private void doGoodsNoProcess(final TradeAfterGoodsDtoArrBean item, final double addCount, LabelBean bean) {
        if ("1".equals(item.getIsBatch())) {
            if (bean != null) {
                item.getLabelList().add(bean);
            }
            processBatch(item, false, 0, addCount);
        } else {
            item.setChoosedCount(item.getChoosedCount() + addCount);
            //标签增加标签
            if (bean != null) {
                item.getLabelList().add(bean);
            }
            CollectionUtil.moveItemToFirst(mList, item);
            Util.playSuccess();
            refreshAndScrollToFirst();
            getRecommendPosition(item, null);
        }
    }

    /**
     * Books a quantity into the first unlocked batch. With no batches, or all of them locked, it
     * opens the batch page and keeps the quantity as the row's pending count.
     */
    private void processBatch(final TradeAfterGoodsDtoArrBean item, boolean isSetCount, double nowCount, double addCount) {
        List<BatchBean> batchBeans = item.getBatchInfoList();
        BatchBean openedBatch = null;
        if (batchBeans.size() == 0) {
            goToChooseBatchPage(item, addCount);
            return;
        }

        for (BatchBean batchBean : batchBeans) {
            if (!batchBean.isLock()) {
                openedBatch = batchBean;
                break;
            }
        }
        if (openedBatch != null) {
            addBatchNo(item, isSetCount, nowCount, addCount, openedBatch);
        } else {
            goToChooseBatchPage(item, addCount);
        }
    }

    /**
     * Saves the row and its pending count before the page opens, because onChooseBatchResult books
     * the count only after the user picks a batch.
     */
    private void goToChooseBatchPage(TradeAfterGoodsDtoArrBean item, double tempCount) {
        mChooseBatchBean = item;
        item.setTempBatchCount(tempCount);
        ARouter.getInstance().build("/common/addBatch")
                .withString("skuId", item.getSpecId())
                .withInt("isPeriodManage", item.getIsPeriodManage())
                .withString("shelfLife", item.getShelfLife())
                .withString("shelfLiftUnit", item.getShelfLiftUnit())
                .withString("ownerId", ownerId)
                .withBoolean("ReceiptActivity", true)
                .navigation(this, REQUEST_CODE_CHOOSE_BATCH);
    }


    /**
     * In set mode the typed value is a target for the open batch and is turned into a difference.
     * Example: batch at 2, target 5 adds 3. The row total plus that difference then goes through
     * the usual allowance checks.
     */
    private void addBatchNo(TradeAfterGoodsDtoArrBean item, boolean isSetCount, double nowCount, double addCount, BatchBean openedBatch) {
        final BatchBean finalOpenedBatch = openedBatch;
        if (isSetCount) {
            addCount = nowCount - finalOpenedBatch.getChooseCount();
        }
        if (item.getChoosedCount() + addCount > item.getReturnCount()) {
            //订单信息+数量无法满足扫描
            double allowCount = ExceedCountUtil.exceedCount(percentVal, fixedVal, item.getReturnCount());
            if (allowCount <= 0) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
            } else {
                if (item.getChoosedCount() + addCount > (item.getReturnCount() + allowCount)) {
                    //添加的数量大于在原有数量基础上允取的数量
                    ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
                } else {
                    // 是否允许超收
                    double finalAddCount = addCount;
                    if (!item.isHasShowMorePick()) {
                        Util.playFail();
                        DialogUtil.confirm(DoSummaryReturnGoodsToWarehouseActivity.this, Util.getString(R.string.common_is_allow_get_more), v -> {
                            item.setHasShowMorePick(true);
                            doAddBatchNo(item, finalOpenedBatch, finalAddCount);
                        });
                    } else {
                        doAddBatchNo(item, finalOpenedBatch, finalAddCount);
                    }
                }
            }
        } else {
            //订单信息满足扫描
            doAddBatchNo(item, finalOpenedBatch, addCount);
        }
    }

    /**
     * The row total is re-summed from its batches. The open batch is locked once the row reaches
     * its return count, so the next scan of this row asks for a batch again.
     */
    private void doAddBatchNo(TradeAfterGoodsDtoArrBean item, BatchBean openedBatch, double addCount) {
        openedBatch.setChooseCount(openedBatch.getChooseCount() + addCount);
        double count = 0f;
        for (BatchBean batchBean : item.getBatchInfoList()) {
            count += batchBean.getChooseCount();
        }
        item.setChoosedCount(count);
        //超过数量，锁定批次
        openedBatch.setLock(item.getChoosedCount() >= item.getReturnCount());
        CollectionUtil.moveItemToFirst(mList, item);
        Util.playSuccess();
        refreshAndScrollToFirst();
        getRecommendPosition(item, openedBatch);
    }

    private void checkIsLabelSn(final String origscan) {
        checkIsLabel(origscan);
    }

    /**
     * Looks the scan up as a label. The succeed flag marks a response that was handled here, and
     * onComplete falls back to a position lookup when it was not, which covers failed responses
     * and empty data.
     */
    private void checkIsLabel(final String origscan) {
        showProgress(true);
        mPresenter.scanLabel(origscan, warehouseId, new DFHttpCallBack<DFResponse<LabelBean>>(this, false) {
            @Override
            public void onSuccess(DFResponse<LabelBean> result) {
                showProgress(false);
                // This 500 response with the listed sub code is shown as the error and counts as
                // handled, so no position lookup follows.
                if (result.getCode() == 500 && "0056310015".equals(result.getSubCode())) {
                    succeed = true;
                    ToastUtil.toastFail(ResponseUtil.error(result));
                    return;
                }
                if (result.isSuccess()) {
                    LabelBean labelBean = result.getResult().getData();
                    if (labelBean != null) {
                        succeed = true;
                        String skuId = labelBean.getSkuId();
                        // A label without a sku is treated as a position. succeed is already set,
                        // so onComplete does not look the position up a second time.
                        if (skuId == null) {
                            getGoodsPosition(origscan);
                            return;
                        }
                        List<TradeAfterGoodsDtoArrBean> dtoArrBeans = new ArrayList<>();
                        for (TradeAfterGoodsDtoArrBean dtoArrBean : mList) {
                            if (ObjectUtil.equals(dtoArrBean.getSpecId(), skuId)) {
                                dtoArrBeans.add(dtoArrBean);
                            }
                        }
                        //存在相同商品
                        if (dtoArrBeans.size() > 0) {
                            //存在相同标签，拦截
                            for (TradeAfterGoodsDtoArrBean dtoArrBean : dtoArrBeans) {
                                // The same label in any row of this sku is refused, so one label
                                // cannot be counted twice.
                                if (dtoArrBean.getLabelList().contains(labelBean)) {
                                    ToastUtil.toastFail(ResponseUtil.error(R.string.dis_label_scaned, result));
                                    return;
                                }
                            }
                            TradeAfterGoodsDtoArrBean item = null;
                            for (TradeAfterGoodsDtoArrBean dtoArrBean : dtoArrBeans) {
                                // The label goes to the first row of its sku that can take one
                                // more unit. If every row is full, it is refused without the
                                // allowance prompt.
                                if (dtoArrBean.getChoosedCount() + 1 <= dtoArrBean.getReturnCount()) {
                                    item = dtoArrBean;
                                    break;
                                }
                            }
                            if (item != null) {
                                // 判断sn是否已使用
                                if (!TextUtils.isEmpty(labelBean.getLabelSn())) {
                                    if (SnUtil.isSnExists(mUsedSNs, labelBean.getLabelSn())) {
                                        Util.playFail();
                                        PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_repeated_sn_prompt, result));
                                        return;
                                    }
                                    SerialAndSerial2Bean bean = new SerialAndSerial2Bean(labelBean.getLabelSn(), null, null);
                                    mUsedSNs.add(bean);
                                    item.getChooseSnList().add(bean);
                                }
                                goodsNoProcess(item, 1, labelBean);
                            } else {
                                ToastUtil.toastFail(ResponseUtil.error(R.string.dis_the_quantity_of_returns_exceeded, result));
                            }
                        } else {
                            ToastUtil.toastFail(ResponseUtil.error(R.string.dis_label_dismatch_goods, result));
                        }
                    }
                }
            }

            private boolean succeed = false;

            @Override
            public void onComplete() {
                if (!succeed) {
                    getGoodsPosition(origscan);
                }
            }
        });
    }

    /**
     * In multi-position mode a position scan assigns the chosen goods to that position. Otherwise
     * it is the position used to commit.
     */
    private void getGoodsPosition(String positionName){
        if (isMultiplePositions){
            getVerifyPositionMix(positionName);
        }
        else{
            getReceivePosition(positionName);
        }
    }

    /**
     * Sends every row with a chosen count for the scanned position, one entry per batch that has a
     * count, or one with an empty batch number for rows without batches. The server returns the
     * position the goods may go to.
     */
    private void getVerifyPositionMix(final String positionName) {
        List<CheckPositionMixReqBean.StockPositionGoodsBean> goodsList = new ArrayList<>();
        for (TradeAfterGoodsDtoArrBean item : mList) {
            if (item.getChoosedCount() > 0f) {
                if ("1".equals(item.getIsBatch())
                        && !CollectionUtil.isEmpty(item.getBatchInfoList())) {
                    for (BatchBean bean : item.getBatchInfoList()) {
                        if (bean.getChooseCount() > 0) {
                            goodsList.add(new CheckPositionMixReqBean.StockPositionGoodsBean(item.getSpecId(),
                                    StringUtil.val(bean.getBatchNo())));
                        }
                    }
                } else {
                    goodsList.add(new CheckPositionMixReqBean.StockPositionGoodsBean(item.getSpecId(), ""));
                }
            }
        }

        String storeId = DFCacheHelper.getStore();
        CheckPositionMixReqBean bean = new CheckPositionMixReqBean(storeId, ownerId, positionName, goodsList);
        showProgress(true);
        mPresenter.getVerifyPositionMix(GsonUtil.gsonString(bean),
                new DFHttpCallBack<DFResponse<PositionBean>>(getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<PositionBean> result) {
                        if (result.getCode() != 200) {
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(result));
                            return;
                        }

                        PositionBean positionBean = result.getResult().getData();
                        if (positionBean != null) {
                            if (viewBinding.layoutReceived.getVisibility() == View.GONE) {
                                viewBinding.layoutReceived.setVisibility(View.VISIBLE);
                            }
                            // The helper moves chosen goods into receivedGoodsList, and duplicate
                            // received rows are merged. When nothing is left pending, the detail
                            // page opens so the user can finish the return there.
                            returnMultiPositionHelper.dealReceivedGoods(positionBean, mList, receivedGoodsList);
                            returnMultiPositionHelper.mergeSameGoodsInList(receivedGoodsList);

                            // 刷新界面
                            mAdapter.setNewData(mList);
                            Util.playSuccess();
                            viewBinding.tvReceivedSkuCount.setText(String.valueOf(receivedGoodsList.size()));
                            //商品处理完
                            if (CollectionUtil.isEmpty(mList)) {
                                AssReturnMultiPositionDetailActivity.start(getActivity(), null, ownerId,
                                        receivedGoodsList, buildConfig());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        showProgress(false);
                    }

                    @Override
                    public void onError(String msg) {
                        PrintUtil.toastMakeText(msg);
                        Util.playFail();
                    }
                });
    }

    /**
     * Settings passed to the received-detail page. allGoodsReturn is true only when no rows are
     * left pending.
     */
    private MultiReturnConfigBean buildConfig() {
        MultiReturnConfigBean bean = new MultiReturnConfigBean();
        bean.setContextId(null);
        bean.setMemo("");
        bean.setReturnReason("");
        bean.setOwnerId(ownerId);
        bean.setAllGoodsReturn(mList.size() == 0);
        bean.setSummaryReturn(true);
        return bean;
    }

    /**
     * Resolves a scanned position and, when every row is fully chosen, commits to it. With storage
     * unit selection on, the position's storage units are checked first. The zero check uses
     * chooseAll from the adapter observer.
     */
    private void getReceivePosition(String barcode) {
        showProgress(true);
        mPresenter.getInStoragePosition(barcode, warehouseId, new DFHttpCallBack<DFResponse<PositionBean>>(this, false) {
            @Override
            public void onSuccess(DFResponse<PositionBean> result) {
                showProgress(false);
                if (result.getCode() == 200) {
                    try {
                        positionBean = result.getResult().getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (positionBean == null) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_no_space_or_goods));
                    } else {
                        if (mList.size() == 0) {
                            //未选取商品
                            return;
                        }

                        if (chooseAll == 0f) {
                            String msg;
                            if (mList.size() == 1) {
                                msg = Util.getString(R.string.dis_order_return_return_cannot_zero);
                            } else {
                                msg = Util.getString(R.string.dis_order_return_cannot_all_zero);
                            }

                            Util.playFail();
                            PrintUtil.toastMakeText(msg);
                            return;
                        }

                        if (isAllGoodsReturn()) {
                            if (!allowSelectStorageUnit){
                                buildCommitData(positionBean.getPositionsId());
                            }
                            else{
                                verifyStorageUnitDiff(positionBean.getPositionsId());
                            }
                        } else {
                            Util.playFail();
                            PrintUtil.toastMakeText(R.string.dis_not_support_return_part);
                        }
                    }
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * True when every row's chosen count reaches its return count. An empty list counts as
     * complete.
     */
    private boolean isAllGoodsReturn() {
        for (TradeAfterGoodsDtoArrBean dtoArrBean : mList) {
            if (dtoArrBean.getChoosedCount() < dtoArrBean.getReturnCount()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 校验货品仓储单位与选择货位是否一致
     */
    private void verifyStorageUnitDiff(String positionId) {
        // Each sku with something to return is listed once. goodsStorageUnitDiffError is cleared
        // so a warning from an earlier attempt is not shown again.
        List<String> skuIds = new ArrayList<>(16);
        for (TradeAfterGoodsDtoArrBean bean : mList) {
            if (bean.getReturnCount() > 0 && !skuIds.contains(bean.getSpecId())) {
                skuIds.add(bean.getSpecId());
            }
        }

        goodsStorageUnitDiffError = null;
        getGoodsPositionStorageUnitList(GsonUtil.gsonString(skuIds), positionId);
    }

    /**
     * Records for each row the storage unit already used at the target position, then commits. A
     * row with no position record gets null. Otherwise it gets the first non-empty batch storage
     * unit that differs from the row's own, or the row's own unit when none differs. buildData
     * compares the two.
     */
    private void getGoodsPositionStorageUnitList(String skuIdList, String positionId) {
        String ownerIdT = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;

        showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(ownerIdT, DFCacheHelper.getStore(), skuIdList, positionId,
                new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> result) {
                        if (result.getCode() == 200) {
                            List<GoodsPositionStorageUnitBean> list = result.getResult().getData();
                            if (CollectionUtil.isEmpty(list)) {
                                for (TradeAfterGoodsDtoArrBean bean : mList) {
                                    if (bean.getReturnCount() > 0){
                                        bean.setPositionStorageUnit(null);
                                    }
                                }
                            } else {
                                // skuId -> GoodsPositionStorageUnitBean
                                Map<String, GoodsPositionStorageUnitBean> map = new HashMap<>();
                                // Only the first record per sku is kept.
                                for (GoodsPositionStorageUnitBean bean : list) {
                                    if (!map.containsKey(bean.getSkuId())){
                                        map.put(bean.getSkuId(), bean);
                                    }
                                }
                                for (TradeAfterGoodsDtoArrBean bean : mList) {
                                    // Rows going to a recommended position are skipped here,
                                    // because their position storage unit comes from the
                                    // recommendation response.
                                    if (bean.getReturnCount() > 0 && (!isReceiveByRecommendPosition() || TextUtils.isEmpty(bean.getRecommandHw()))){
                                        if (!TextUtils.isEmpty(positionId) || !DFCacheHelper.isStoreAccurate()){
                                            GoodsPositionStorageUnitBean rb = map.get(bean.getSpecId());
                                            if (rb == null || CollectionUtil.isEmpty(rb.getBatchNoStorageUnitList())){
                                                bean.setPositionStorageUnit(null);
                                            }
                                            else{
                                                String diffUnit = null;
                                                for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean b : rb.getBatchNoStorageUnitList()){
                                                    if (!TextUtils.isEmpty(b.getStorageUnit())
                                                            && !b.getStorageUnit().equals(bean.getStorageUnit())){
                                                        diffUnit = b.getStorageUnit();
                                                        break;
                                                    }
                                                }
                                                if (diffUnit == null){
                                                    diffUnit = bean.getStorageUnit();
                                                }
                                                bean.setPositionStorageUnit(diffUnit);
                                            }
                                        }
                                    }
                                }
                            }

                            buildCommitData(positionId);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showProgress(false);
                        Util.playFail();
                        DFToast.toast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        showProgress(false);
                    }
                });
    }

    /**
     * In an accurate store, first checks the stock capacity of each target position, using the
     * row's return count at its recommended or given position. If no row has a position, it stops
     * silently. A message from the check needs confirmation before buildData. Stores that are not
     * accurate go straight to buildData.
     */
    private void buildCommitData(final String positionId) {
        if (isOrderPositionAccurate) {
            List<CheckPositionStockBean> checkPositionStockList = new ArrayList<>();

            for (TradeAfterGoodsDtoArrBean item : mList) {
                if (item.getReturnCount() > 0f) {
                    if (isReceiveByRecommendPosition() && !TextUtils.isEmpty(item.getRecommandHw())) {
                        checkPositionStockList.add(new CheckPositionStockBean(item.getSpecId(),
                                item.getReturnCount(), item.getRecommandHwId()));
                    } else if (!TextUtils.isEmpty(positionId)) {
                        checkPositionStockList.add(new CheckPositionStockBean(item.getSpecId(),
                                item.getReturnCount(), positionId));
                    }
                }
            }
            if (CollectionUtil.isEmpty(checkPositionStockList)) {
                return;
            }
            CommonPresenter.checkPositionStock(this, ownerId, warehouseId, checkPositionStockList,
                    new CallBack<PositionPlanningDetailBean>() {
                        @Override
                        public void onSuccess(PositionPlanningDetailBean bean) {
                            String info = getMessage();

                            if (info != null && info.length() > 0) {
                                Util.playFail();
                                DialogUtil.confirm(DoSummaryReturnGoodsToWarehouseActivity.this, info,
                                        v -> {
                                            buildData(positionId);
                                        });
                            } else {
                                buildData(positionId);
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            super.onFail(msg);
                            ToastUtil.toastFailNoSpeak(msg);
                        }
                    });
        } else {
            buildData(positionId);
        }
    }

    /**
     * Outside multi-position mode this is always true, so single-position returns always commit to
     * recommended positions when rows have them.
     */
    private boolean isReceiveByRecommendPosition() {
        return vo.isReceiveByRecommendPosition() || !isMultiplePositions;
    }

    /**
     * Turns every chosen row into a commit line with its batches, SNs and a target position, then
     * builds the commit header. Rows that end up without a position are left out. The confirm
     * warning for storage unit changes is built here and shown before submitting.
     */
    private void buildData(String positionId) {
        List<CommitReceiveGoods.GoodsBean> dtoArrBeans = new ArrayList<>();
        List<TradeAfterGoodsDtoArrBean> goodsListStorageUnitDiff = new ArrayList<>();

        for (TradeAfterGoodsDtoArrBean item : mList) {
            List<BatchBean> batchBeans = item.getBatchInfoList();
            if (item.getChoosedCount() > 0) {
                if (isSnOnly && "1".equals(item.getIsSn())
                        && "1".equals(item.getIsBatch())
                        && item.getSnList().size() > 0) {

                    ArrayList<SerialAndSerial2Bean> chooseSnList = item.getChooseSnList();
                    // Each chosen SN gets its batch number from the expected SN it equals.
                    for (SerialAndSerial2Bean snBean : item.getSnList()) {
                        for (SerialAndSerial2Bean chooseSnBean : chooseSnList) {
                            if (snBean.equals(chooseSnBean)) {
                                chooseSnBean.setBatchNo(snBean.getBatchNo());
                                break;
                            }
                        }
                    }
                    // ratio is the SN count divided by the chosen count, to four places, and each
                    // batch gets its own SN count times the ratio. Example: 4 SNs with chosen 4
                    // give ratio 1.0000, so a batch holding 3 of them sends 3. The chosen count is
                    // above 0 here, so the divide cannot be by zero.
                    BigDecimal snCount = new BigDecimal(chooseSnList.size());
                    BigDecimal chosenCount = BigDecimal.valueOf(item.getChoosedCount());

                    BigDecimal ratio = snCount.divide(chosenCount, 4, RoundingMode.HALF_UP);
                    for (BatchBean batchBean : batchBeans) {
                        int BatchNoSnCount = 0;
                        for (SerialAndSerial2Bean tempBean : chooseSnList) {
                            if (batchBean.getBatchNo() != null && batchBean.getBatchNo().equalsIgnoreCase(tempBean.getBatchNo())) {
                                BatchNoSnCount++;
                            }
                        }
                        double batchCount = new BigDecimal(BatchNoSnCount).multiply(ratio).setScale(4, RoundingMode.HALF_UP).doubleValue();
                        batchBean.setChooseCount(batchCount);
                    }
                }

                // Batches with the same batch number are merged into one entry. Their amounts are
                // added with BigDecimal, so 0.1 plus 0.2 sends "0.3".
                Map<String, ReceiveGoods.BatchInfoBean> beanMap = new HashMap<>(16);
                for (BatchBean info : batchBeans) {
                    if (info.getChooseCount() <= 0) {
                        continue;
                    }
                    ReceiveGoods.BatchInfoBean bean = beanMap.get(info.getBatchNo());
                    if (bean == null) {
                        bean = new ReceiveGoods.BatchInfoBean(String.valueOf(info.getBatchId()), info.getBatchNo(),
                                info.getProductDate(), info.getExpireDate(), String.valueOf(info.getChooseCount())
                                , info.getShelfLife(), info.getShelfLifeUnit());
                        bean.setBatchNumber(info.getBatchNumber());

                        beanMap.put(info.getBatchNo(), bean);
                    } else {
                        bean.setBatchAmount(NumberUtil.toBigDecimal(bean.getBatchAmount())
                                .add(NumberUtil.toBigDecimal(info.getChooseCount())).toString());
                    }
                }

                List<ReceiveGoods.BatchInfoBean> batchInfoBeans = new ArrayList<>(beanMap.values());

                // The SN list holds the row's own chosen SNs plus every batch SN stamped with its
                // batch number, so the server receives all of them under one position.
                List<SerialAndSerial2Bean> snList = new ArrayList<>(item.getChooseSnList());

                for (BatchBean batchBean : batchBeans) {
                    for (SerialAndSerial2Bean bean : batchBean.getSnList()) {
                        bean.setBatchNo(batchBean.getBatchNo());
                        snList.add(bean);
                    }
                    //设置按仓储单位退货
                    if (allowSelectStorageUnit){
                        batchBean.setStorageUnit(item.getStorageUnit());
                    }
                }

                List<CommitReceiveGoods.GoodsBean.PositionBean> positionBeans = new ArrayList<>();
                // A recommended position takes precedence. Otherwise a scanned position is used,
                // or, in a store that is not accurate, the given id even when it is empty.
                if (isReceiveByRecommendPosition() && !TextUtils.isEmpty(item.getRecommandHw())) {
                    CommitReceiveGoods.GoodsBean.PositionBean bean = new CommitReceiveGoods.GoodsBean.PositionBean(item.getRecommandHwId(), item.getChoosedCount(), batchInfoBeans, snList);
                    if (allowSelectStorageUnit){
                        bean.setStorageUnit(item.getStorageUnit());
                    }
                    positionBeans.add(bean);
                } else if (!TextUtils.isEmpty(positionId) || !isOrderPositionAccurate) {
                    CommitReceiveGoods.GoodsBean.PositionBean bean = new CommitReceiveGoods.GoodsBean.PositionBean(positionId,
                            item.getChoosedCount(), batchInfoBeans, snList);
                    if (allowSelectStorageUnit){
                        bean.setStorageUnit(item.getStorageUnit());
                    }
                    positionBeans.add(bean);
                }
                int isBatch = NumberUtil.parseInt(item.getIsBatch());
                int isSn = NumberUtil.parseInt(item.getIsSn());
                String tradeNo = item.getTradeNo();
                String tradeId = StringUtil.val(item.getTradeAfterId());
                String tradeAfterNo = item.getTradeAfterNo();
                // Rows without an after-sale number take it from orderMap by their after-sale id.
                if (TextUtils.isEmpty(tradeAfterNo)) {
                    tradeAfterNo = orderMap.get(tradeId);
                }

                CommitReceiveGoods.GoodsBean goodsBean = new CommitReceiveGoods.GoodsBean(item.getSpecId(),
                        String.valueOf(item.getChoosedCount()), tradeId, StringUtil.val(tradeAfterNo), tradeNo,
                        item.getChoosedCount(), "", item.getUnit(), item.getGoodsNo()
                        , item.getGoodsName(), item.getSpecName(), item.getStockinDetailId(),
                        isBatch, isSn, positionBeans, "OMS", item.getFromFit(), null,
                        item.getSubTradeId(), null, null, null, null);
                goodsBean.setIsCertified(item.getIsCertified());
                goodsBean.setIsNewAdd(item.getIsNewAdd());
                goodsBean.setLogisticNo(item.getLogisticNo());

                if (!CollectionUtil.isEmpty(positionBeans)) {
                    dtoArrBeans.add(goodsBean);

                    // 按仓储单位退货 且 商品的仓储单位与回仓货位的不一致
                    if (allowSelectStorageUnit
                            && !TextUtils.isEmpty(item.getPositionStorageUnit())
                            && !item.getStorageUnit().equals(item.getPositionStorageUnit())){
                        goodsListStorageUnitDiff.add(item);
                    }
                }

            }
        }

        if (CollectionUtil.isEmpty(dtoArrBeans)) {
            return;
        }

        if (allowSelectStorageUnit && goodsListStorageUnitDiff.size() > 0){
            StringBuilder builder = new StringBuilder();
            for (TradeAfterGoodsDtoArrBean good : goodsListStorageUnitDiff){
                // The warning names at most three goods and then adds ",..." when there are more.
                if (goodsListStorageUnitDiff.indexOf(good) == 3){
                    break;
                }
                if (!TextUtils.isEmpty(builder.toString())){
                    builder.append(",\r\n");
                }
                if (isReceiveByRecommendPosition() && !TextUtils.isEmpty(good.getRecommandHw())){
                    builder.append("当前").append(good.getGoodsName())
                            .append("货品在").append(good.getRecommandHw())
                            .append("货位的存储单位将从\"")
                            .append(good.getPositionStorageUnit()).append("\"修改为\"").append(good.getStorageUnit())
                            .append("\"");
                }
                else if (!TextUtils.isEmpty(positionId) || !DFCacheHelper.isStoreAccurate()){
                    builder.append("当前").append(good.getGoodsName())
                            .append("货品在").append(positionBean != null ? positionBean.getPositionsName() : "")
                            .append("货位的存储单位将从\"").append(good.getPositionStorageUnit()).append("\"修改为\"")
                            .append(good.getStorageUnit()).append("\"");
                }
            }
            if (goodsListStorageUnitDiff.size() > 3){
                builder.append(",...");
            }
            builder.append(",是否继续？");
            goodsStorageUnitDiffError = builder.toString();
        }

        // An empty login name is sent as "admin".
        String userName = DFCacheHelper.getLoginName();
        if (TextUtils.isEmpty(userName)) {
            userName = "admin";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // The total is chooseAll from the adapter observer, not recomputed from the commit lines.
        CommitReceiveGoods commitReceiveGoods = new CommitReceiveGoods(ownerId, "",
                "105", warehouseId, sdf.format(new Date()), "",
                "", userName, chooseAll, "", "", "", dtoArrBeans, null);

        commitReceiveGoods.setIsMergeReturn(1);
        commitReceiveGoods.setHandlerOperator(DFCacheHelper.getRealName());
        commitReceiveGoods.setHandlerOperatorId(DFCacheHelper.getUserId());
        commitReceiveGoods.setWarehouseName(DFCacheHelper.getStoreName());
        // The apply-warehouse fields are cleared when the header's warehouse differs from this
        // screen's warehouse.
        if (!ObjectUtil.equals(commitReceiveGoods.getWarehouseId(), warehouseId)) {
            commitReceiveGoods.setApplyWarehouseId(null);
            commitReceiveGoods.setApplyWarehouseName(null);
        }
        commitReceiveGoods.setIsStockin(1);
        List<Long> labelIds = new ArrayList<>();

        // Every scanned label id from every row is sent, so the labels are consumed with the
        // return.
        for (TradeAfterGoodsDtoArrBean dtoArrBean : mList) {
            for (LabelBean bean : dtoArrBean.getLabelList()) {
                labelIds.add(bean.getLabelId());
            }
        }
        commitReceiveGoods.setLabelIdList(labelIds);
        String memId = DFCacheHelper.getMemberId();
        // isSameMember is 1 only when the owner equals the logged-in member, and a null owner
        // gives 0.
        if (ownerId != null && ownerId.equals(memId)) {
            commitReceiveGoods.setIsSameMember(1);
        } else {
            commitReceiveGoods.setIsSameMember(0);
        }

        commitReceiveGoods.setNeedQc(0);
        if (allowSelectStorageUnit && !TextUtils.isEmpty(goodsStorageUnitDiffError)){
            DialogUtil.confirm(getActivity(), "", goodsStorageUnitDiffError,
                    v -> {
                        submitReturnData(commitReceiveGoods);
                    }, null);
        }
        else{
            submitReturnData(commitReceiveGoods);
        }
    }

    /**
     * Adds volume and weight data to the commit. The logistic number check stays on unless the
     * user has already accepted the logistic-received warning.
     */
    private void submitReturnData(CommitReceiveGoods commitReceiveGoods) {
        showProgress(true);
        GoodsVolumeWeightUtil.processVolumeWeight(getActivity(), commitReceiveGoods, new CallBack<CommitReceiveGoods>() {
            @Override
            public void onSuccess(CommitReceiveGoods result) {
                showProgress(false);
                commitData(result, !hasShowLogisticReceivedDialog);
            }

            @Override
            public void onFail(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * Checks SN counts locally, then commits. On success the screen finishes. One listed sub code
     * shows the server message with a unit hint. Another asks for confirmation, then commits again
     * with the logistic check off and remembers that choice.
     */
    private void commitData(final CommitReceiveGoods commitReceiveGoods, boolean checkLogisticNo) {

        commitReceiveGoods.setIsCheckLogisticNo(checkLogisticNo ? 1 : 0);
        commitReceiveGoods.setType(1);
        String snVerify = GoodsCheckSnUtil.isAllSnCountOk(commitReceiveGoods);
        if (!TextUtils.isEmpty(snVerify)) {
            ToastUtil.toastFail(snVerify);
            return;
        }
        showProgress(true);
        mPresenter.confirmReceive(this, commitReceiveGoods, null, new CallBack<ReceiveResultBean>() {
            @Override
            public void onSuccess(ReceiveResultBean result) {
                showProgress(false);
                ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_return_to_warehouse));
                finish();
            }

            @Override
            public void onFail(String msg) {
                showProgress(false);
                Util.playFail();
                if ("0051430033".equals(getSubCode())) {
                    String subMsg = StringUtil.val(getErrorMessage());
                    subMsg = subMsg + Util.getString(R.string.common_unit_error);
                    DialogUtil.tip(DoSummaryReturnGoodsToWarehouseActivity.this, subMsg, getString(R.string.common_confirm), Gravity.START, null);
                } else if ("0051430037".equals(getSubCode())) {
                    DialogUtil.confirm(getActivity(), "", getErrorMessage(), v -> {
                        hasShowLogisticReceivedDialog = true;
                        commitData(commitReceiveGoods, false);
                    }, null);
                } else {
                    PrintUtil.toastMakeText(msg);
                }
            }
        });
    }


    /**
     * A new empty presenter is returned on each call. The real work goes through mPresenter.
     */
    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same confirm as the title bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackHintDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Leaving needs confirmation only when some row has a chosen count. Otherwise the screen
     * closes at once.
     */
    private void showBackHintDialog() {
        if (mList.size() > 0) {
            boolean hasChoose = false;

            for (TradeAfterGoodsDtoArrBean dtoArrBean : mList) {
                if (dtoArrBean.getChoosedCount() > 0) {
                    hasChoose = true;
                    break;
                }
            }

            if (!hasChoose) {
                finish();
            } else {
                DialogUtil.confirm(this, Util.getString(R.string.common_cancle_return_purchase_prompt), v -> finish());
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending recommended-position task so no lookup runs after the screen is
        // gone.
        mTaskHelper.cancelTask();
    }

    /**
     * Posted to the list view so the refresh and scroll run after the current layout pass. The
     * full notify also re-runs the totals observer.
     */
    private void refreshAndScrollToFirst() {
        viewBinding.recyclerview.post(() -> {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            viewBinding.recyclerview.scrollToPosition(0);
        });
    }

    /**
     * Runs the recommendation lookup through mTaskHelper under the row's sku id, and onDestroy
     * cancels it.
     */
    private void getRecommendPosition(final TradeAfterGoodsDtoArrBean item,
                                      final BatchBean batchBean) {
        if (item == null) {
            return;
        }
        mTaskHelper.updateTask(item.getSpecId(), () -> {
            doGetRecommendPosition(item, batchBean);
        });
    }

    /**
     * Fetches a recommended position for the row, using the batch count when a batch is given,
     * otherwise the row total. The result is written to the row and rebinds position 0, where the
     * edited row was moved.
     */
    private void doGetRecommendPosition(TradeAfterGoodsDtoArrBean item, BatchBean batchBean) {
        String useCount = CountUtil.countToStr(item.getChoosedCount());
        if (batchBean != null) {
            //第一个：因为推荐货位是基于整个sku的，受影响的只是第一个批次。
            // 后面的批次使用相同的推荐货位，或者，系统都拿不到推荐货位
            int pos = item.getBatchInfoList().indexOf(batchBean);
            if (pos != 0 && !TextUtils.isEmpty(item.getRecommandHw())) {
                return;
            }
            useCount = CountUtil.countToStr(batchBean.getChooseCount());
        }
        showProgress(true);
        String recOwnerId = TextUtils.isEmpty(item.getOwnerId()) ?
                DFCacheHelper.getMemberId() : item.getOwnerId();

        RecommendReqBean bean = new RecommendReqBean(warehouseId, recOwnerId,
                item.getSpecId(), useCount, "105", NumberUtil.parseInt(item.getIsBatch()),
                batchBean == null ? null : ("" + batchBean.getBatchNo()),
                "" + item.getIsCertified());

        mPresenter.getRecommendPosition(bean, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> result) {
                showProgress(false);
                if (result.getCode() == 200) {
                    RecommendPositionBean positionBean = result.getResult().getData();
                    if (positionBean != null && !TextUtils.isEmpty(positionBean.getRecommendPostionName())) {
                        item.setRecommandHw(positionBean.getRecommendPostionName());
                        item.setRecommandHwId(positionBean.getRecommendPostionId());
                        mAdapter.notifyItemChanged(0);

                        // In recommend mode a found position makes the confirm button visible and
                        // records that position's storage unit for the storage unit warning.
                        if (isReceiveByRecommendPosition()) {
                            viewBinding.btSure.setVisibility(View.VISIBLE);
                            item.setPositionStorageUnit(positionBean.getStorageUnit());
                        }
                    }
                } else {
                    onError(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                PrintUtil.toastMakeText(msg);
            }
        });
    }


    /**
     * Hands the rows and order map over in static fields instead of Intent extras. init clears
     * both as soon as it reads them.
     */
    public static void start(Context context, final List<TradeAfterGoodsDtoArrBean> beans,
                             Map<String, String> orderMap) {
        sDrrBeans = beans;
        sOrderMap = orderMap;
        Intent starter = new Intent(context, DoSummaryReturnGoodsToWarehouseActivity.class);
        context.startActivity(starter);
    }
}
