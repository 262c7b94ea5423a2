/*
 * Builds a stock transfer out of the current store without picking positions: scanned goods
 * barcodes, serial numbers and box numbers raise chosen counts on rows in mList, split over each
 * row's batches and serial lists, and the adapter shows them. A scan goes through processScan,
 * which either counts against a matching row or asks the presenter to look the code up, with one
 * failure sub code leading to box loading. Serial-managed rows go through the serial page, and
 * mAddSnGoodsBean holds the row until onAddCheckSnResult. doStockAllocate packages rows with a
 * positive count into one request, optionally after checking an in-position. init must run first,
 * because it builds the adapter and the serial flag.
 */
package com.example.distribution.stockallocate.fragment;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.stockallocate.AllocateChoosedGoodsActivity;
import com.example.distribution.stockallocate.adapter.BaseAllocateAdapter;
import com.example.distribution.stockallocate.adapter.WithoutPositionAllocateAdapter;
import com.example.distribution.stockallocate.bean.AllocateGoodsBean;
import com.example.distribution.stockallocate.bean.BatchBean;
import com.example.distribution.stockallocate.bean.FastTransferRequestBean;
import com.example.distribution.stockallocate.bean.SaveGoodsBean;
import com.example.distribution.stockallocate.dialog.ChooseAllocateInPositionDialog;
import com.example.distribution.stockallocate.presenter.WithoutPositionAllocatePresenter;
import com.example.distribution.stockallocate.util.AllocateGoodsUtil;
import com.example.distribution.stockallocate.util.RecommendPositionUtil;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.BoxInfoBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.TaskHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 无库位调拨
 */
public class WithoutPositionsAllocateFragment extends BaseAllocateFragment
        implements BaseQuickAdapter.OnItemChildClickListener, BaseAllocateAdapter.OnItemChange {

    /**
     * Created in init; serves goods lookups, in-position checks and the final transfer request,
     * each answering through a CallBack.
     */
    private WithoutPositionAllocatePresenter mPresenter;
    /**
     * Rows on screen; the adapter is built on this same list object, so every change here must be
     * followed by notifyDataSetChanged to show. afterDoChooseGoods keeps the row touched last at
     * index 0, and the submit button follows whether this list is empty.
     */
    private List<AllocateGoodsBean> mList = new ArrayList<>();
    /**
     * Candidates from the latest lookup that matched a main barcode or returned several goods;
     * onSelectMainBarcodeGoodsResult resolves the chosen sku id against it and then empties it.
     */
    private List<AllocateGoodsBean> mainBarcodeList = new ArrayList<>();
    /**
     * Box numbers already merged into mList; loadBoxInfo refuses a box found here, ignoring case,
     * doStockAllocate sends them joined through StringUtil.listToString, and onReset empties it.
     */
    private List<String> mScanBoxes = new ArrayList<>();
    private WithoutPositionAllocateAdapter mAdapter;
    /**
     * Read once in init. When true, serial-managed goods may be counted without serials, counts
     * taken from serials only grow instead of being replaced, and doStockAllocate checks that any
     * entered serials match the count exactly.
     */
    private boolean notFillingInSerial;
    private static final String IS_BATCH = "1";
    private static final String IS_SN = "1";
    /**
     * Row whose serial page is open; jumpToAddSnPage sets it and onAddCheckSnResult takes and
     * clears it, ignoring results for any other sku.
     */
    private AllocateGoodsBean mAddSnGoodsBean;
    /**
     * Position id from the last successful in-position check; it is set to null before each check,
     * so a failed or pending check leaves no stale id for onSubmit to send.
     */
    private String mInPositionId;
    /**
     * Runs the recommended-position lookups, each registered under its row's sku id; onDestroy
     * cancels its work.
     */
    private TaskHelper mTaskHelper = TaskHelper.getDefaultTask();

    @Override
    public void init() {
        mPresenter = new WithoutPositionAllocatePresenter(this);
        // When PdaTypeUtil.isWdgjNormal() holds, the hint asks only for goods barcodes; otherwise
        // serials are offered too. BoxUtil.getBoxStr is appended in both cases, and loadGoods
        // treats an empty box string as box numbers being off.
        if (PdaTypeUtil.isWdgjNormal()) {
            getScanEditText().setHint(HintUtil.hint(Hint.GOODS) + BoxUtil.getBoxStr());// 扫描条码或箱号
        } else {
            getScanEditText().setHint(HintUtil.hint(Hint.GOODS, Hint.SN) + BoxUtil.getBoxStr());// 扫描条码或SN或箱号
        }
        // The position layout stays hidden; the submit button is shown by the observer below once
        // mList has a row.
        getPositionLayout().setVisibility(View.GONE);
        getButton().setVisibility(View.GONE);
        // Must run before the adapter is built, because the flag is handed to its constructor as a
        // boolean value and later changes would not reach it. It reads getOwnerBean, so the owner
        // has to be set by the time init runs.
        getNotFillingInSerial();

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        getRecyclerView().setLayoutManager(manager);
        mAdapter = new WithoutPositionAllocateAdapter(mList, false, notFillingInSerial);
        getRecyclerView().setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemChange(this);
        // Only onChanged is handled, which is what notifyDataSetChanged fires; every refresh in
        // this class uses that call, so the button tracks the list size after each change.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (mList.size() > 0) {
                    getButton().setVisibility(View.VISIBLE);
                } else {
                    getButton().setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The flag is set only when the switch is "1" and every non-empty filter admits this context.
     * Owners must list the owner id as a comma-separated element. Warehouse and order type are
     * matched as substrings of the whole value. Any order-flag value turns the flag off. Shops must
     * list "0" as a comma-separated element.
     */
    private void getNotFillingInSerial() {
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT))) {
            // Starts true, and each non-empty filter below can only clear it, so the checks may
            // run in any order and one failing filter is enough to turn it off.
            notFillingInSerial = true;
            String owners = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_OWNER);
            String wares = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_WARE);
            String orderTypes = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_OUTTYPE);
            String orders = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_ORDERFLAG);
            String shops = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_SHOP);
            if (!TextUtils.isEmpty(owners) && !StringUtil.contains(owners.split(","), getOwnerBean().getId())) {
                notFillingInSerial = false;
            }
            if (!TextUtils.isEmpty(wares) && !wares.contains(DFCacheHelper.getStore())) {
                notFillingInSerial = false;
            }
            if (!TextUtils.isEmpty(orderTypes) && !orderTypes.contains("202")) {
                notFillingInSerial = false;
            }
            if (!TextUtils.isEmpty(orders)) {
                notFillingInSerial = false;
            }
            // Arrays.asList(...).contains uses String.equals on each split piece, so "1,0" keeps
            // the flag while "10" or "1, 0" clears it.
            if (!TextUtils.isEmpty(shops) && !Arrays.asList(shops.split(",")).contains("0")) {
                notFillingInSerial = false;
            }
        }
    }

    @Override
    public void onScanBarcode(String code) {
        // The intercepted code drives matching and lookups. The raw scan travels alongside because
        // the box step in loadGoods looks the box up by the raw code.
        processScan(InterceptUtil.interceptBarcode(code), code);
    }

    private void processScan(final String code, final String scanCode) {
        // 存在列表里面的货品条码处理
        if (mList.size() > 0) {
            // 标识已经找到条码
            boolean pre = false;
            // BarcodeUtil.match returns 0 when the code is not a barcode of the row; per the
            // comments below, 1 marks the goods barcode and other values another barcode of the
            // row. Because the loop breaks on the chosen row, bar still holds that row's result
            // when it is used.
            int bar = 0;
            AllocateGoodsBean allocateGoodsBean = null;
            // Takes the first matching row with room left, so rows sharing a barcode fill in list
            // order: with A at 5 of 5 and B at 2 of 10, the scan goes to B. pre records any match,
            // full or not.
            for (AllocateGoodsBean goodsBean : mList) {
                bar = BarcodeUtil.match(goodsBean.getSkuBarcode(), code);
                if (bar != 0) {
                    pre = true;
                    if (goodsBean.getChooseCount() < goodsBean.getAvailableStock()) {
                        allocateGoodsBean = goodsBean;
                        break;
                    }
                }
            }
            if (pre) {
                // Every matching row is full, so the code is reported as finished instead of being
                // looked up again.
                if (allocateGoodsBean == null) { // 已经完成拣货
                    Util.playFail();
                    PrintUtil.toastMakeText(code + Util.getString(R.string.dis_stock_allocate_goods_pick_finish));
                } else {
                    // Serial-managed goods that still need serials open the serial page instead of
                    // counting the scan.
                    if ("1".equals(allocateGoodsBean.getIsSerailManagement()) && !notFillingInSerial) {
                        goToAddSnPage(allocateGoodsBean);
                    } else {
                        if (bar == 1) { // 货品条码扫描
                            // One plain goods-barcode scan adds one unit.
                            dealGoodsWithNo(allocateGoodsBean, 1d);
                        } else { // 其他条码扫描 //赋值给tempGoods，不然内部类访问数据会有问题
                            final AllocateGoodsBean tempGoods = allocateGoodsBean;
                            // Other barcodes are converted with the row's sku:
                            // getAssistCodeConvert turns the returned conversions into how many of
                            // the row's units one scan of this code stands for, and that count is
                            // then applied like a single scan.
                            CommonPresenter.getAssistBarcodeConvert(code, allocateGoodsBean.getSkuId(),
                                    getBaseActivity(), new CallBack<List<AssistBarcodeConvertBean>>() {
                                        @Override
                                        public void onSuccess(List<AssistBarcodeConvertBean> assit) {
                                            double basicCount = BarcodeUtil
                                                    .getAssistCodeConvert(assit, tempGoods.getUnitName()); // 拣货辅助单位
                                            dealGoodsWithNo(tempGoods, basicCount);
                                        }
                                    });
                        }
                    }
                }
            } else {
                // No row matched, so the server is asked; this is also how the first scan of any
                // goods creates its row.
                loadGoods(code, scanCode);
            }
        } else {
            loadGoods(code, scanCode);
        }
    }

    private void dealGoodsWithNo(final AllocateGoodsBean tempGoods, final double assistCount) {
        // Refuses the whole scan when it would push the row past its stock: with 9 of 10 chosen,
        // an assist count of 2 gives 11 and nothing changes.
        if (tempGoods.getChooseCount() + assistCount > tempGoods.getAvailableStock()) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_amount_out_of_stock));
        } else {
            List<BatchBean> batchList = tempGoods.getBatchList();// 获取商品的批次号合集
            // Without batches only the row count is raised; with batches the units must also be
            // booked to one batch so both counts stay in step.
            if (batchList.size() == 0) {
                tempGoods.setChooseCount(tempGoods.getChooseCount() + assistCount);
                afterDoChooseGoods(tempGoods);
            } else {
                BatchBean openBatch = null;
                // The loop does not break, so the last unlocked batch that still has room wins, in
                // list order.
                for (BatchBean batch : batchList) {
                    if (!batch.isLock()) {
                        if (batch.getChooseCount() < batch.getBatchAmount()) {
                            openBatch = batch;
                        }
                    }
                }
                if (openBatch != null) { // 找到用户开启的批次，为开启条码设置批次数
                    dealBatchGoodsWithNo(tempGoods, openBatch, assistCount);
                } else {
                    // With one batch it is used even when locked or full, and dealBatchGoodsWithNo
                    // then refuses a frozen batch or an overflow.
                    if (batchList.size() == 1) { // 只有一个批次处理
                        dealBatchGoodsWithNo(tempGoods, batchList.get(0), assistCount);
                    } else {
                        // Several batches and none open: the user picks one, and the pick goes
                        // through the same checks in dealBatchGoodsWithNo.
                        DialogUtil.showBatch(getActivity(), batchList, (adapter, view, position) -> {
                            BatchBean selectBatch = batchList.get(position);
                            dealBatchGoodsWithNo(tempGoods, selectBatch, assistCount);
                        });
                    }
                }
            }
        }
    }

    private void dealBatchGoodsWithNo(final AllocateGoodsBean tempGoods, final BatchBean openBatch,
            final double assistCount) {
        // Frozen batches never take units here, however they were chosen.
        if (openBatch.isFreeze()) {
            Util.playFail();
            DFToast.toast(R.string.common_batch_is_freeze);
            return;
        }
        // Batch capacity is checked on its own because the caller's row check only covers the
        // total over all batches.
        if (openBatch.getChooseCount() + assistCount > openBatch.getBatchAmount()) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_batch_amount_out_of_stock));
        } else {
            // Batch and row are raised by the same amount, which keeps the row count equal to its
            // batches' total on this path.
            openBatch.setChooseCount(openBatch.getChooseCount() + assistCount);
            tempGoods.setChooseCount(tempGoods.getChooseCount() + assistCount);
            // The lock flag is recomputed on each add, so a full batch is skipped by the next
            // search for an open batch: amount 3, chosen 2, adding 1 gives 3 and locks it.
            openBatch.setLock(openBatch.getChooseCount() >= openBatch.getBatchAmount());
            afterDoChooseGoods(tempGoods);
        }
    }

    private void afterDoChooseGoods(AllocateGoodsBean tempGoods) {
        // 将最近操作过的item，移到首位置
        if (mList.size() > 0) {
            // Moves the row to index 0 by removing and reinserting it, which relies on
            // AllocateGoodsBean equality, as indexOf does elsewhere. A bean not yet in a non-empty
            // list is simply inserted at the top, and an empty list is left as is.
            mList.remove(tempGoods);
            mList.add(0, tempGoods);
        }
        Util.playSuccess();
        mAdapter.notifyDataSetChanged();
        getRecyclerView().scrollToPosition(0);
        // Each change also refreshes the row's recommended in-position through mTaskHelper.
        getRecommendPosition(tempGoods);// 取库位
    }

    private void loadGoods(final String searchBarcode, final String scanBarcode) {
        // Looks the code up for the current owner; onSuccess handles no match, one match and
        // several matches, and onFail handles the box step.
        mPresenter.loadGoods(getOwnerBean().getId(), searchBarcode, new CallBack<List<AllocateGoodsBean>>() {
            @Override
            public void onSuccess(List<AllocateGoodsBean> list) {
                // An empty result is reported with the context id from getContextId attached
                // through ResponseUtil.error.
                if (list.size() == 0) { // 没有找到数据
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_stock_allocate_no_goods, getContextId()));
                } else if (list.size() == 1) {
                    AllocateGoodsBean goodsBean = list.get(0);
                    // Batch number returned with the goods; when it is set, a serial scanned here
                    // may only be booked to a batch with that number.
                    String snBatchNo = goodsBean.getBatchNo();
                    // A main-barcode hit, compared ignoring case, is handled as if the user had
                    // picked this sku from the selection dialog.
                    if (searchBarcode.equalsIgnoreCase(goodsBean.getMainBarcode())) { // 是主品条码
                        mainBarcodeList.clear();
                        mainBarcodeList.add(goodsBean);
                        onSelectMainBarcodeGoodsResult(goodsBean.getSkuId());// 选择主品条码的回调
                    } else {
                        // Found by equality with an existing row. A new row is inserted at the top
                        // as returned, and when a row already exists the steps below work on the
                        // row kept in mList, not on the fresh lookup object.
                        int index = mList.indexOf(goodsBean);
                        AllocateGoodsBean temp;
                        // 其他条码或者货品条码
                        if (index == -1) { // 第一次取得商品数据
                            mList.add(0, goodsBean);// 插入到开始位置
                            getRecyclerView().scrollToPosition(0);
                            mAdapter.notifyDataSetChanged();
                            temp = goodsBean;
                        } else { // 从列表中找到商品，即不是第一次扫描货品
                            temp = mList.get(index);
                        }

                        // If the code is one of the row's barcodes, processScan runs again: the
                        // row is now in mList, so that pass counts the scan. For a first scan of
                        // new goods the row is inserted, then the second pass adds the unit or
                        // opens the serial page.
                        int bar = BarcodeUtil.match(temp.getSkuBarcode(), searchBarcode);
                        // 货品条码、启用m条码、停用m条码
                        if (bar != 0) {
                            processScan(searchBarcode, scanBarcode);
                        } else {
                            // Otherwise the code is treated as a serial number, which only
                            // serial-managed goods accept; the row inserted above stays in the
                            // list even when the serial is refused.
                            if ("1".equals(temp.getIsSerailManagement())) { // 启用SN货品，必须SN参与
                                if (StringUtil.containsIgnoreCase(temp.getSnList(), searchBarcode)) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_sn_has_scan));
                                    return;
                                }
                                final AllocateGoodsBean snGoodsBean = temp;// 定义成final变量，便于在内部类访问
                                // The conversion is fetched for the row's own barcode and the
                                // entry with its sku is used; with no such entry nothing happens.
                                CommonPresenter.getAssistBarcodeConvert(temp.getSkuBarcode(), temp.getSkuId(),
                                        getBaseActivity(), new CallBack<List<AssistBarcodeConvertBean>>() {
                                            @Override
                                            public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                                                AssistBarcodeConvertBean basicCodeBean = null;
                                                for (AssistBarcodeConvertBean convertBean : assistBarcodeConvertBeans) {
                                                    if (StringUtil.equals(convertBean.getSkuId(), snGoodsBean.getSkuId())) {
                                                        basicCodeBean = convertBean;
                                                        break;
                                                    }
                                                }
                                                if (basicCodeBean != null) {
                                                    // 基础count，basicCount是单位的基数
                                                    double basicCount = BarcodeUtil.basicToAssist(basicCodeBean,
                                                            snGoodsBean.getUnitName(), 1);
                                                    // basicCount is one serial expressed in the row's
                                                    // unit, and snCount is the serials already held plus
                                                    // this one, so with 2 serials held snCount converts
                                                    // 3. updateAndGoToAddSn compares snCount with the
                                                    // chosen count when serials are optional.
                                                    double snCount = BarcodeUtil.basicToAssist(basicCodeBean,
                                                            snGoodsBean.getUnitName(), snGoodsBean.getSnList().size() + 1);
                                                    // The stock check runs again inside
                                                    // updateAndGoToAddSn; here a full row is reported
                                                    // together with the scanned code.
                                                    if (snGoodsBean.getChooseCount() + basicCount > snGoodsBean
                                                            .getAvailableStock()) {
                                                        Util.playFail();
                                                        PrintUtil.toastMakeText(searchBarcode
                                                                + Util.getString(R.string.dis_stock_allocate_goods_pick_finish));
                                                    } else {
                                                        // 选择批次，更新数量
                                                        updateAndGoToAddSn(basicCount, searchBarcode, snBatchNo,
                                                                snGoodsBean, snCount);
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                // Not a barcode of the row and the goods are not serial-managed,
                                // so the code cannot be placed.
                                Util.playFail();
                                PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_goods_unknow_error));
                            }
                        }
                    }
                } else { // 找到多个货品条码
                    // Several goods matched: all are kept as candidates and the base class's
                    // selection dialog is shown.
                    mainBarcodeList.clear();
                    mainBarcodeList.addAll(list);
                    selectMainBarcodeGoods(list);// 选择多个主品或者货品条码的Dialog
                }
            }

            @Override
            public void onFail(String msg) {
                // An empty box string is taken to mean box numbers are off, and then no scan is
                // tried as a box.
                boolean isboxopen = !TextUtils.isEmpty(BoxUtil.getBoxStr());// 开启箱号才处理
                // The sub code from getSubCode selects the handling. For this value, a message
                // containing the word it checks for is replaced by the common forbidden-serial
                // text; other messages are shown as they are.
                if ("00512100167".equals(getSubCode())) {
                    if (msg != null && msg.contains("禁止")) {
                        ToastUtil.toastFail(ResponseUtil.error(R.string.common_sn_forbidden_out, getContextId()));
                    } else {
                        ToastUtil.toastFail(msg);
                    }
                } else if (isboxopen && "0053320018".equals(getSubCode())) {// 按箱号处理
                    // With box numbers on and this second sub code, the raw scan is tried again as
                    // a box number.
                    loadBoxInfo(scanBarcode);
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(msg);
                }
            }
        });
    }

    /**
     * 选择批方法
     */
    protected final void updateAndGoToAddSn(final double basicCount, final String barcode, final String snBatchNo,
            final AllocateGoodsBean snGoodsBean, final double snCount) {
        // Stock is checked again, and a serial the row already holds is refused, ignoring case,
        // before any state changes.
        if (snGoodsBean.getChooseCount() + basicCount > snGoodsBean.getAvailableStock()) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_amount_out_of_stock));
        } else {
            if (StringUtil.containsIgnoreCase(snGoodsBean.getSnList(), barcode)) { // 已经扫描里面存在该SN码
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_sn_has_scan));
            } else {
                List<BatchBean> batchList = snGoodsBean.getBatchList();
                // No batches: the serial goes on the row, and the row is moved to the top before
                // the serial page opens.
                if (batchList.size() == 0) {
                    snGoodsBean.getSnList().add(barcode);
                    // When serials are required, each serial adds basicCount. When they are
                    // optional, the count only grows once serials outnumber the units already
                    // chosen: with one unit per serial, 5 chosen and 2 serials held, a third
                    // serial gives snCount 3 and the count stays 5; with 2 chosen it becomes 3.
                    if (!notFillingInSerial || snCount > snGoodsBean.getChooseCount()) {
                        snGoodsBean.setChooseCount(snGoodsBean.getChooseCount() + basicCount);// 添加商品选择数量
                    }
                    afterDoChooseGoods(snGoodsBean);
                    goToAddSnPage(snGoodsBean);
                } else {
                    if (batchList.size() == 1) {
                        BatchBean selectBatch = batchList.get(0);
                        if (selectBatch.isFreeze()) {
                            Util.playFail();
                            DFToast.toast(R.string.common_batch_is_freeze);
                            return;
                        }
                        // A serial whose lookup carried a batch number must belong to this batch;
                        // with no batch number any batch is accepted.
                        if (snBatchNo != null && !snBatchNo.equalsIgnoreCase(selectBatch.getBatchNo())) {
                            Util.playFail();
                            DFToast.toast(R.string.common_sn_batch_dis_match_tip);
                            return;
                        } else {
                            // The only batch is unlocked before it takes the serial, and the count
                            // rule here compares snCount with the batch's count, not the row's.
                            selectBatch.setLock(false);
                            selectBatch.getSnList().add(barcode);
                            snGoodsBean.getSnList().add(barcode); // SN外面集合
                            if (!notFillingInSerial || snCount > selectBatch.getChooseCount()) {
                                selectBatch.setChooseCount(selectBatch.getChooseCount() + basicCount);
                                snGoodsBean.setChooseCount(snGoodsBean.getChooseCount() + basicCount);
                            }
                            afterDoChooseGoods(snGoodsBean);
                            goToAddSnPage(snGoodsBean);
                        }
                    } else {
                        // 从列表中找到没有开启批号
                        BatchBean openBatch = null;
                        // As in dealGoodsWithNo, the last unlocked batch wins, but here it does
                        // not need free room.
                        for (BatchBean batch : batchList) {
                            if (!batch.isLock()) {
                                openBatch = batch;
                            }
                        }
                        // A mismatch with snBatchNo is refused without trying the other batches.
                        if (openBatch != null) {
                            if (snBatchNo != null && !snBatchNo.equalsIgnoreCase(openBatch.getBatchNo())) {
                                Util.playFail();
                                DFToast.toast(R.string.common_sn_batch_dis_match_tip);
                            } else {
                                openBatch.getSnList().add(barcode);
                                snGoodsBean.getSnList().add(barcode); // 扫描里面同时添加集合
                                if (!notFillingInSerial || snCount > openBatch.getChooseCount()) {
                                    openBatch.setChooseCount(openBatch.getChooseCount() + basicCount);
                                    snGoodsBean.setChooseCount(snGoodsBean.getChooseCount() + basicCount);
                                }
                                afterDoChooseGoods(snGoodsBean);
                                goToAddSnPage(snGoodsBean);
                            }
                        } else { // 选择一个批次给该sn分配
                            // No unlocked batch: the user chooses one, which gets the same frozen
                            // and batch-number checks and is unlocked before it takes the serial.
                            DialogUtil.showBatch(getBaseActivity(), batchList, (adapter, view, position) -> {
                                BatchBean batch = batchList.get(position);
                                if (batch.isFreeze()) {
                                    Util.playFail();
                                    DFToast.toast(R.string.common_batch_is_freeze);
                                    return;
                                }
                                if (snBatchNo != null && !snBatchNo.equalsIgnoreCase(batch.getBatchNo())) {
                                    Util.playFail();
                                    DFToast.toast(R.string.common_sn_batch_dis_match_tip);
                                } else {
                                    batch.setLock(false);
                                    batch.getSnList().add(barcode);
                                    snGoodsBean.getSnList().add(barcode); // SN外面集合
                                    if (!notFillingInSerial || snCount > batch.getChooseCount()) {
                                        batch.setChooseCount(batch.getChooseCount() + basicCount);
                                        snGoodsBean.setChooseCount(snGoodsBean.getChooseCount() + basicCount);// 添加商品选择数量
                                    }
                                    afterDoChooseGoods(snGoodsBean);
                                    goToAddSnPage(snGoodsBean);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    private void loadBoxInfo(final String boxBarcode) {
        // Each box can be merged only once until onReset; a repeat, matched ignoring case, is
        // refused with the box number in the message.
        if (StringUtil.containsIgnoreCase(mScanBoxes, boxBarcode)) {
            Util.playFail();
            PrintUtil.toastMakeText(String.format(getString(R.string.dis_single_pick_box_no_format), boxBarcode));
            return;
        }
        CommonPresenter.getBoxInfo(getBaseActivity(), boxBarcode, new CallBack<BoxInfoBean>() {
            @Override
            public void onSuccess(BoxInfoBean boxInfoBean) {
                // Calls this callback's own onFail, which plays the fail sound and shows the
                // message, so most refusals below end the same way.
                if (boxInfoBean == null) {
                    onFail(ResponseUtil.error(Util.getString(R.string.dis_no_data), getContextId()));
                } else {
                    // 首先校验箱号的归属货主，箱号一定要是在货主名下
                    BoxInfoBean.BoxBean box = boxInfoBean.getBox();
                    String ownerId = box.getOwnerId();
                    String owenred = getOwnerBean().getId();
                    // The box must belong to the current owner; ObjectUtil.equals compares the two
                    // ids.
                    if (!ObjectUtil.equals(owenred, ownerId)) {
                        Util.playFail();
                        PrintUtil
                                .toastMakeText(ResponseUtil.error(Util.getString(R.string.dis_box_not_belog_owner), getContextId()));
                        return;
                    }
                    // Box status 3 is refused with the box-opened message.
                    if (box.getBoxStatus() == 3) {
                        onFail(ResponseUtil.error(String.format(Util.getString(R.string.dis_box_opened), boxBarcode), getContextId()));
                    } else {
                        String warehouse = box.getWarehouseId();
                        // The warehouse id is only checked when it parses above zero, and then it
                        // must equal the current store.
                        if (NumberUtil.parseLong(warehouse) > 0 && !warehouse.equals(DFCacheHelper.getStore())) {
                            onFail(ResponseUtil.error(
                                    String.format(Util.getString(R.string.dis_box_not_belong_warehouse), boxBarcode), getContextId()));
                        } else {
                            // A box without detail lines is refused; otherwise its lines go on to
                            // loadBoxGoodsInfo.
                            List<BoxGoodsBean> detailList = boxInfoBean.getDetailList();
                            if (detailList == null || detailList.size() == 0) {
                                onFail(ResponseUtil.error(Util.getString(R.string.dis_no_data), getContextId()));
                            } else {
                                loadBoxGoodsInfo(boxBarcode, detailList);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    private void loadBoxGoodsInfo(final String box, final List<BoxGoodsBean> detailList) {
        // 校验SN码开启了SN的，箱子对应的SN码
        for (BoxGoodsBean boxGoodsBean : detailList) {
            List<BoxGoodsBean.SnInoutListBean> serialList = boxGoodsBean.getSnInoutList();
            if (serialList != null && serialList.size() > 0) {
                if (!Util.isBoxGoodsSnAvailable(serialList, getOwnerBean().getId(), boxGoodsBean.getGoodsName())) {
                    return;
                }
            }
        }

        // 第一步：先按箱货品去请求数据
        Set<String> skuBarcodes = new HashSet<>();
        // Collects each line's base barcode into a set, so lines sharing a barcode are asked for
        // once, and joins them so one lookup returns all goods of the box.
        for (BoxGoodsBean boxGoodsBean : detailList) {
            skuBarcodes.add(BarcodeUtil.baseBarcode(boxGoodsBean.getSkuBarcode()));
        }
        String barcode = StringUtil.listToString(skuBarcodes);

        // The beans from this lookup hold the box's goods; checkBoxGoods books the box onto them
        // before anything touches mList.
        mPresenter.loadGoods(getOwnerBean().getId(), barcode, new CallBack<List<AllocateGoodsBean>>() {
            @Override
            public void onSuccess(List<AllocateGoodsBean> allocateGoodsBeans) {
                if (allocateGoodsBeans != null && allocateGoodsBeans.size() != 0) {
                    checkBoxGoods(box, detailList, allocateGoodsBeans);
                } else {
                    onFail(ResponseUtil.error(Util.getString(R.string.dis_no_data), getContextId()));
                }
            }

            @Override
            public void onFail(String msg) {
                // Same sub-code handling as in loadGoods, but no box step is tried here.
                if ("00512100167".equals(getSubCode())) {
                    if (msg != null && msg.contains("禁止")) {
                        ToastUtil.toastFail(ResponseUtil.error(R.string.common_sn_forbidden_out, getContextId()));
                    } else {
                        ToastUtil.toastFail(msg);
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(msg);
                }
            }
        });
    }

    // 具体校验箱货品数据
    private void checkBoxGoods(final String box, List<BoxGoodsBean> detailList,
            List<AllocateGoodsBean> allocateGoodsBeans) {
        // pre stays true while every check passes; a failure shows its own message, plays the fail
        // sound and skips all later steps, leaving mList unchanged.
        boolean pre = true;
        // 首先检验箱子中货品的数据
        for (BoxGoodsBean boxGoodsBean : detailList) {
            // First pass: each box line is booked onto the fetched bean with the same sku, adding
            // box count and serials on top of what the lookup returned. Several lines of one sku
            // add up, and only the first bean with that sku is used.
            boolean found = false;
            for (AllocateGoodsBean goodsBean : allocateGoodsBeans) {
                // 箱号中商品跟获取的商品是一样的，才能去组装数据
                if (ObjectUtil.equals(boxGoodsBean.getSkuId(), goodsBean.getSkuId())) {
                    found = true;
                    goodsBean.setChooseCount(goodsBean.getChooseCount() + boxGoodsBean.getBoxCount()); // 累积
                    // box goods SN集合
                    List<BoxGoodsBean.SnInoutListBean> snInoutListBeans = boxGoodsBean.getSnInoutList();
                    if (snInoutListBeans != null && snInoutListBeans.size() > 0) {
                        for (BoxGoodsBean.SnInoutListBean snInoutListBean : snInoutListBeans) {
                            goodsBean.getSnList().add(snInoutListBean.getSn());// 取SN
                        }
                    }

                    String batchNo = boxGoodsBean.getBatchNo();
                    // A line flagged for batches or carrying a batch number must find that exact
                    // batch on the bean; otherwise the box is refused with the batch-stock
                    // message.
                    if (boxGoodsBean.getIsBatch() == 1 || !TextUtils.isEmpty(batchNo)) {
                        List<BatchBean> batchBeans = goodsBean.getBatchList();
                        boolean batchFound = false;
                        for (BatchBean batchBean : batchBeans) {
                            if (batchNo != null && batchNo.equals(batchBean.getBatchNo())) {
                                batchFound = true;
                                batchBean.setChooseCount(batchBean.getChooseCount() + boxGoodsBean.getBoxCount()); // 累积
                                break;
                            }
                        }
                        if (!batchFound) {
                            Util.playFail();
                            PrintUtil.toastMakeText(String.format(Util.getString(R.string.dis_box_goods_batch_stock_less),
                                    goodsBean.getGoodsName(), batchNo));
                            pre = false;
                        }
                    }
                    break;
                }
            }
            if (!pre) {
                break;
            }
            // A box line with no fetched bean of its sku is refused with the available-stock
            // message naming the goods.
            if (!found) {
                Util.playFail();
                PrintUtil.toastMakeText(
                        String.format(Util.getString(R.string.dis_box_goods_availible_stock_less), boxGoodsBean.getGoodsName()));
                pre = false;
                break;
            }
        }
        if (pre) {
            pre = true;
            // Second pass: the box alone must fit each bean's available stock and each batch's
            // amount.
            for (AllocateGoodsBean goodsBean : allocateGoodsBeans) {
                if (goodsBean.getChooseCount() > goodsBean.getAvailableStock()) {// 总库存
                    Util.playFail();
                    PrintUtil.toastMakeText(String.format(Util.getString(R.string.dis_box_goods_stock_less), goodsBean.getGoodsName()));
                    pre = false;
                    break;
                } else {
                    List<BatchBean> batchBeans = goodsBean.getBatchList();
                    if (batchBeans.size() > 0) {
                        for (BatchBean batchBean : batchBeans) {
                            if (batchBean.getChooseCount() > batchBean.getBatchAmount()) {
                                Util.playFail();
                                PrintUtil.toastMakeText(String.format(Util.getString(R.string.dis_box_goods_batch_stock_less),
                                        goodsBean.getGoodsName(), batchBean.getBatchNo()));
                                pre = false;
                                break;
                            }
                        }
                        if (!pre) {
                            break;
                        }
                    }
                }
            }
            if (pre) {
                // First content on screen: the fetched beans themselves become the rows and the
                // box is recorded. No row is moved and no recommended position is requested on
                // this path.
                if (mList.size() == 0) { // 第一次扫描
                    mScanBoxes.add(box);
                    Util.playSuccess();
                    mList.addAll(allocateGoodsBeans);
                    mAdapter.notifyDataSetChanged();
                } else {
                    pre = true;
                    // 从原有的列表开始找
                    for (AllocateGoodsBean boxGoodsBean : allocateGoodsBeans) {
                        // Third pass, checks only: for each bean already on screen, its sum with
                        // the existing row must fit stock, no box serial may already be on the row
                        // (ignoring case), and each shared batch number must fit its amount.
                        // Because every check runs before merging, a refused box changes no row:
                        // with 4 chosen, 6 from the box and 9 available, nothing is merged.
                        int index = mList.indexOf(boxGoodsBean);
                        if (index != -1) {
                            AllocateGoodsBean goodsBeanMem = mList.get(index);
                            if (goodsBeanMem.getChooseCount() + boxGoodsBean.getChooseCount() > goodsBeanMem.getAvailableStock()) {// 总库存
                                Util.playFail();
                                PrintUtil.toastMakeText(String.format(Util.getString(R.string.dis_box_goods_stock_less),
                                        goodsBeanMem.getGoodsName()));
                                pre = false;
                                break;
                            } else {
                                // 扫描SN相同，判断不能重复扫描
                                ArrayList<String> snListMem = goodsBeanMem.getSnList();
                                ArrayList<String> snList = boxGoodsBean.getSnList();
                                if (snListMem.size() > 0 && snList.size() > 0) {
                                    for (String sn : snList) {
                                        if (StringUtil.containsIgnoreCase(snListMem, sn)) {
                                            Util.playFail();
                                            PrintUtil.toastMakeText(String.format(Util.getString(R.string.dis_box_sn_scaned), sn));
                                            pre = false;
                                            break;
                                        }
                                    }
                                }
                                if (!pre) {
                                    break;
                                }
                                // 批次累积数量
                                List<BatchBean> listMem = goodsBeanMem.getBatchList();
                                List<BatchBean> list = boxGoodsBean.getBatchList();
                                if (listMem.size() > 0 && list.size() > 0) {
                                    for (BatchBean batchBeanMem : listMem) {
                                        for (BatchBean batchBean : list) {
                                            if (batchBeanMem.getBatchNo() != null
                                                    && batchBeanMem.getBatchNo().equals(batchBean.getBatchNo())) {
                                                if (batchBeanMem.getChooseCount() + batchBean.getChooseCount() > batchBeanMem
                                                        .getBatchAmount()) {
                                                    pre = false;
                                                    Util.playFail();
                                                    PrintUtil.toastMakeText(String.format(Util
                                                            .getString(R.string.dis_box_goods_batch_stock_less),
                                                            boxGoodsBean.getGoodsName(), batchBeanMem.getBatchNo()));
                                                    break;
                                                }
                                            }
                                        }
                                        if (!pre) {
                                            break;
                                        }
                                    }
                                }
                                if (!pre) {
                                    break;
                                }
                            }
                        }
                    }

                    if (pre) {
                        AllocateGoodsBean temp = null;
                        // Fourth pass, merging: existing rows take the box's count, serials and
                        // per-batch counts and serials, while goods not yet shown are appended at
                        // the end.
                        for (AllocateGoodsBean allocateGoodsBean : allocateGoodsBeans) {
                            // temp ends as the row of the last bean, which afterDoChooseGoods
                            // moves to the top; the other merged rows keep their places.
                            temp = allocateGoodsBean;
                            int index = mList.indexOf(allocateGoodsBean);
                            // 原列表中已存在则累积，不存在则直接添加
                            if (index != -1) {// 要考虑SN码的累积，要考虑批次累积
                                temp = mList.get(index); // 列表中已有的货品
                                temp.setChooseCount(temp.getChooseCount() + allocateGoodsBean.getChooseCount());
                                ArrayList<String> snList = allocateGoodsBean.getSnList(); // SN累积
                                if (snList.size() > 0) {
                                    temp.getSnList().addAll(snList);
                                }
                                // 批次累积数量
                                List<BatchBean> listMem = temp.getBatchList();
                                List<BatchBean> list = allocateGoodsBean.getBatchList();
                                if (listMem.size() > 0 && list.size() > 0) {
                                    for (BatchBean batchBeanMem : listMem) {
                                        for (BatchBean batchBean : list) {
                                            if (batchBeanMem.getBatchNo() != null
                                                    && batchBeanMem.getBatchNo().equals(batchBean.getBatchNo())) {
                                                batchBeanMem.setChooseCount(
                                                        batchBeanMem.getChooseCount() + batchBean.getChooseCount());
                                                batchBeanMem.getSnList().addAll(batchBean.getSnList()); // 批次SN集合中累积
                                            }
                                        }
                                    }
                                }
                            } else {
                                mList.add(allocateGoodsBean);
                            }
                        }
                        // 标识扫描过的箱子
                        mScanBoxes.add(box);
                        // temp is null only when the fetched list is empty.
                        if (temp != null) {
                            afterDoChooseGoods(temp);
                        } else {
                            mAdapter.notifyDataSetChanged();
                            Util.playSuccess();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onSelectMainBarcodeGoodsResult(String skuId) {
        AllocateGoodsBean goodsBean = null;
        // Looks the chosen sku up in mainBarcodeList; with a null sku or no candidate of that sku
        // nothing is counted, and the candidates are still cleared.
        for (AllocateGoodsBean allocateGoodsBean : mainBarcodeList) {
            if (skuId != null && skuId.equals(allocateGoodsBean.getSkuId())) {
                goodsBean = allocateGoodsBean;
                break;
            }
        }
        if (goodsBean != null) {
            int index = mList.indexOf(goodsBean);
            if (index == -1) {
                mList.add(goodsBean);
                mAdapter.notifyDataSetChanged();
                // A new row is appended, and then one unit is counted regardless of assist unit,
                // unless serials are required. On success afterDoChooseGoods moves it to the top.
                if ("1".equals(goodsBean.getIsSerailManagement()) && !notFillingInSerial) {
                    goToAddSnPage(goodsBean);
                } else {
                    dealGoodsWithNo(goodsBean, 1);
                }
            } else {
                // An existing row is counted instead of adding a second one, with the same serial
                // rule as a fresh row.
                AllocateGoodsBean temp = mList.get(index);
                if ("1".equals(temp.getIsSerailManagement()) && !notFillingInSerial) {
                    goToAddSnPage(temp);
                } else {
                    dealGoodsWithNo(temp, 1);
                }
            }
        }
        mainBarcodeList.clear();
    }

    @Override
    public boolean hasData() {
        return mList.size() > 0;
    }

    @Override
    protected void onReset() {
        // Clears boxes, rows and remarks; the empty list also hides the submit button through the
        // adapter observer.
        mScanBoxes.clear();
        mList.clear();
        mAdapter.notifyDataSetChanged();
        resetRemarkView();
        Util.playSuccess();
    }

    @Override
    protected void onInWarehouseChange(WareHouseBean inWarehouseBean) {
        // Recommendations were made for the previous in-warehouse, so they are cleared and fetched
        // again for all rows; an empty list needs neither.
        if (mList.size() > 0) {
            for (AllocateGoodsBean bean : mList) {
                bean.setRecommendPositionId(null);
                bean.setRecommendPositionName(null);
            }
            mAdapter.notifyDataSetChanged();
            RecommendPositionUtil.getRecommendPosition(this, getInWarehouseBean(), mList, mAdapter);
        }
    }

    @Override
    protected void stockAmount() {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // The row is taken by adapter position from mList, which the adapter shares.
        final AllocateGoodsBean bean = mList.get(position);
        if (view.getId() == R.id.snFlag) {
            goToAddSnPage(bean);
        } else if (view.getId() == R.id.chooseCount) {
            // Manual counts are refused for goods that need serials and for batch-managed goods;
            // the hint is both shown and spoken.
            if ("1".equals(bean.getIsSerailManagement()) && !notFillingInSerial) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.common_scan_barcode_or_serial));
                DFSpeeckUtil.speeck(Util.getString(R.string.common_scan_barcode_or_serial));
            } else if ("1".equals(bean.getIsBatchManagement())) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.common_move_batch_add_promote));
                DFSpeeckUtil.speeck(Util.getString(R.string.common_move_batch_add_promote));
            } else {
                // The dialog gets the current count, the available stock and 0.0, with messages
                // asking for a count above zero and within stock.
                DialogUtil.setCount(getActivity(), bean.getChooseCount(), bean.getAvailableStock(), 0.0,
                        Util.getString(R.string.common_move_count_unless_zero),
                        Util.getString(R.string.common_move_count_unmore_stock), count -> {
                            bean.setChooseCount(count);
                            // When batches exist, the count, capped at available stock, is spread
                            // over them in list order: 7 over batches of 5 and 4 gives 5 and 2,
                            // and any later batch is set to 0. Frozen batches are filled here like
                            // any other.
                            List<BatchBean> batchBeans = bean.getBatchList();
                            if (batchBeans.size() > 0) {
                                bean.setChooseCount(count);
                                if (bean.getChooseCount() > bean.getAvailableStock()) {
                                    bean.setChooseCount(bean.getAvailableStock());
                                }
                                double countAll = bean.getChooseCount();
                                for (BatchBean batchBean : batchBeans) {
                                    if (countAll > 0) {
                                        double batchCount = batchBean.getBatchAmount();
                                        if (countAll >= batchCount) {
                                            countAll = countAll - batchCount;
                                            batchBean.setChooseCount(batchCount);
                                        } else {
                                            batchBean.setChooseCount(countAll);
                                            countAll = 0;
                                        }
                                    } else {
                                        batchBean.setChooseCount(0d);
                                    }
                                }
                            }
                            afterDoChooseGoods(bean);
                        });

            }
        } else if (view.getId() == R.id.tvStockAmount) {
            // Tapping the stock amount chooses everything that can go: with batches, each unfrozen
            // batch is set to its full amount and the row count is their sum, so batches of 5
            // (frozen) and 4 give 4; without batches it is the full available stock. Frozen
            // batches keep their own counts.
            if ("1".equals(bean.getIsSerailManagement()) && !notFillingInSerial) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.common_scan_barcode_or_serial));
                DFSpeeckUtil.speeck(Util.getString(R.string.common_scan_barcode_or_serial));
            } else {
                double chooseCount = 0;
                if (!CollectionUtil.isEmpty(bean.getBatchList())) {
                    for (BatchBean batch : bean.getBatchList()) {
                        if (!batch.isFreeze()) {
                            batch.setChooseCount(batch.getBatchAmount());
                            chooseCount += batch.getBatchAmount();
                        }
                    }
                } else {
                    chooseCount = bean.getAvailableStock();
                }
                // Unlike afterDoChooseGoods, this leaves the row in place in the list, but it
                // still requests a recommended position.
                bean.setChooseCount(chooseCount);
                Util.playSuccess();
                mAdapter.notifyDataSetChanged();
                getRecommendPosition(bean); // 取库位
            }
        }

    }

    private void getRecommendPosition(final AllocateGoodsBean tempGoods) {
        // The lookup is handed to mTaskHelper under the row's sku id; the in-warehouse is read
        // when the task runs.
        mTaskHelper.updateTask(tempGoods.getSkuId(),
                () -> RecommendPositionUtil.getRecommendPosition(WithoutPositionsAllocateFragment.this, getInWarehouseBean(),
                        tempGoods, mAdapter));
    }

    @Override
    public void onChange(AllocateGoodsBean bean) {
        // Edits made in the adapter are handled like any other choice: the row moves to the top,
        // the list refreshes and its position is fetched again.
        afterDoChooseGoods(bean);
    }

    private void goToAddSnPage(final AllocateGoodsBean goodsBean) {
        // The conversion for the row's barcode is fetched first because the serial page is given
        // its limit in basic units; with no entry for the sku the page is not opened.
        final String skuId = goodsBean.getSkuId();
        CommonPresenter.getAssistBarcodeConvert(goodsBean.getSkuBarcode(), skuId, getBaseActivity(),
                new CallBack<List<AssistBarcodeConvertBean>>() {
                    @Override
                    public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                        AssistBarcodeConvertBean basicCodeBean = null;
                        for (AssistBarcodeConvertBean convertBean : assistBarcodeConvertBeans) {
                            if (StringUtil.equals(convertBean.getSkuId(), goodsBean.getSkuId())) {
                                basicCodeBean = convertBean;
                                break;
                            }
                        }
                        if (basicCodeBean != null) {
                            jumpToAddSnPage(goodsBean, basicCodeBean);
                        } else {
                            Util.playFail();
                            PrintUtil.toastMakeText(R.string.common_order_return_to_basic_unit_fail);
                        }
                    }
                });
    }

    private void jumpToAddSnPage(AllocateGoodsBean goodsBean, AssistBarcodeConvertBean basicCodeBean) {
        List<BatchBean> batchList = goodsBean.getBatchList();
        String skuId = goodsBean.getSkuId();
        String barcode = goodsBean.getSkuBarcode();// 取SkuBarcode

        // Set before the checks below, so it points at this row even when a frozen batch keeps the
        // page from opening.
        mAddSnGoodsBean = goodsBean;
        // Without batches, the serial page may take up to the whole available stock converted to
        // basic units; the lock list is empty and the row's own serial list is passed.
        if (batchList.size() == 0) { // 不启用批次，SN正好等于库存
            double count = BarcodeUtil.assistToBasic(basicCodeBean, goodsBean.getUnitName(),
                    goodsBean.getAvailableStock());// 总库存数
            ArrayList<String> lockSnList = new ArrayList<>();
            ArrayList<String> snList = goodsBean.getSnList();
            goToAddOutSn(skuId, goodsBean.getSkuBarcode(), goodsBean.getGoodsId() + "", String.valueOf(count), barcode, null,
                    lockSnList, snList, isRefuseNotInWarehouseSn());
        } else {
            // A single batch is unlocked and, like the case with no batches, limited by the row's
            // whole available stock.
            if (batchList.size() == 1) { // 只有一个批次，而且该批次负责所有的SN
                BatchBean batchBean = batchList.get(0);
                if (batchBean.isFreeze()) {
                    Util.playFail();
                    DFToast.toast(R.string.common_batch_is_freeze);
                } else {
                    batchBean.setLock(false);
                    double count = BarcodeUtil.assistToBasic(basicCodeBean, goodsBean.getUnitName(),
                            goodsBean.getAvailableStock());// 总库存数
                    ArrayList<String> lockSnList = new ArrayList<>();
                    ArrayList<String> snList = goodsBean.getSnList();
                    goToAddOutSn(skuId, goodsBean.getSkuBarcode(), goodsBean.getGoodsId() + "", String.valueOf(count), barcode,
                            batchBean.getBatchNo(), lockSnList, snList, isRefuseNotInWarehouseSn());
                }
            } else {
                // 从列表中找到没有开启批号
                BatchBean openBatch = null;
                // Last unlocked batch, as elsewhere; serials of locked batches go into the lock
                // list, and the limit is this batch's amount in basic units.
                for (BatchBean batch : batchList) {
                    if (!batch.isLock()) {
                        openBatch = batch;
                    }
                }
                if (openBatch != null) {
                    ArrayList<String> lockSnList = new ArrayList<>();
                    for (BatchBean batch : batchList) {// 取出货品条码多批次状态以禁用的批次中批次下货品的SN集合
                        if (batch.isLock()) {
                            lockSnList.addAll(batch.getSnList());
                        }
                    }
                    ArrayList<String> snList = openBatch.getSnList();
                    double count = BarcodeUtil.assistToBasic(basicCodeBean, goodsBean.getUnitName(),
                            openBatch.getBatchAmount());
                    goToAddOutSn(skuId, goodsBean.getSkuBarcode(), goodsBean.getGoodsId() + "", String.valueOf(count), barcode,
                            openBatch.getBatchNo(), lockSnList, snList, isRefuseNotInWarehouseSn());
                } else { // 选择一个批次给该sn分配
                    // No open batch: the picked batch, if not frozen, is unlocked and the row
                    // refreshed before the page opens with that batch's serials and amount.
                    DialogUtil.showBatch(getBaseActivity(), batchList, (adapter, view, position) -> {
                        BatchBean batch = batchList.get(position);
                        if (batch.isFreeze()) {
                            Util.playFail();
                            DFToast.toast(R.string.common_batch_is_freeze);
                        } else {
                            batch.setLock(false); // 解锁选定的批次
                            afterDoChooseGoods(goodsBean);

                            ArrayList<String> lockSnList = new ArrayList<>();
                            for (BatchBean batchBean : batchList) {// 取出货品条码多批次状态以禁用的批次中批次下货品的SN集合
                                if (batchBean.isLock()) {
                                    lockSnList.addAll(batchBean.getSnList());
                                }
                            }
                            ArrayList<String> snList = batch.getSnList();
                            double count = BarcodeUtil.assistToBasic(basicCodeBean, goodsBean.getUnitName(),
                                    batch.getBatchAmount());
                            goToAddOutSn(skuId, goodsBean.getSkuBarcode(), goodsBean.getGoodsId() + "", String.valueOf(count),
                                    barcode, batch.getBatchNo(), lockSnList, snList, isRefuseNotInWarehouseSn());
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onAddCheckSnResult(String sku, final List<String> list) {
        // Only the row that opened the serial page accepts the result, and it is cleared first so
        // a repeated result is ignored.
        if (mAddSnGoodsBean != null && StringUtil.equals(sku, mAddSnGoodsBean.getSkuId())) {
            final AllocateGoodsBean snGoodsBean = mAddSnGoodsBean;
            mAddSnGoodsBean = null;
            CommonPresenter.getAssistBarcodeConvert(snGoodsBean.getSkuBarcode(), snGoodsBean.getSkuId(), getBaseActivity(),
                    new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> basicCodes) {
                            AssistBarcodeConvertBean assistBasicCode = null;
                            for (AssistBarcodeConvertBean temp : basicCodes) {// 找到对应的基础条码选型
                                if (StringUtil.equals(temp.getSkuId(), snGoodsBean.getSkuId())) {
                                    assistBasicCode = temp;
                                    break;
                                }
                            }
                            if (assistBasicCode != null) {
                                // 基础count，basicCount是单位的基数
                                double basicCount = BarcodeUtil.basicToAssist(assistBasicCode, snGoodsBean.getUnitName(),
                                        list.size());
                                // basicCount converts the number of returned serials into the
                                // row's unit; bindSnListAndCount then replaces the serials and
                                // count.
                                bindSnListAndCount(snGoodsBean, basicCount, list);
                                afterDoChooseGoods(snGoodsBean);
                            }
                        }
                    });
        }
    }

    /**
     * 将从SN添加页返回的SN绑定到货品并更新数量
     */
    void bindSnListAndCount(AllocateGoodsBean bean, double basicCount, List<String> snList) {
        // The returned serials may not exceed available stock: if they convert to 11 with 10
        // available, the result is refused and nothing changes.
        if (basicCount > bean.getAvailableStock()) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_amount_out_of_stock));
        } else {
            List<BatchBean> batchList = bean.getBatchList();
            if (batchList.size() == 0) {
                // The returned list replaces the row's serials. The count is set, not added:
                // required serials make it exactly the serial total, which may lower it, while
                // optional serials only raise it, so 5 chosen with 3 serials stays 5.
                bean.getSnList().clear();
                bean.getSnList().addAll(snList);
                if (!notFillingInSerial || basicCount > bean.getChooseCount()) {
                    bean.setChooseCount(basicCount);
                }
            } else {
                BatchBean openBatch = null;
                for (BatchBean batch : batchList) {
                    if (!batch.isLock()) {
                        openBatch = batch;
                    }
                }
                if (openBatch != null) {
                    // The last unlocked batch receives the serials and the count, and the row
                    // count is recomputed as the total over all batches.
                    openBatch.getSnList().clear();
                    openBatch.getSnList().addAll(snList); // 替换批次SN
                    if (!notFillingInSerial || basicCount > openBatch.getChooseCount()) {
                        openBatch.setChooseCount(basicCount);// 设置批次选择数量
                        double chooseCount = 0;
                        for (BatchBean batchBean : batchList) {
                            chooseCount += batchBean.getChooseCount();
                        }
                        bean.setChooseCount(chooseCount);
                    }
                }
                // In this branch the row's serial list is rebuilt from all batches, so it mirrors
                // their union; with no open batch the returned serials are dropped.
                bean.getSnList().clear();
                for (BatchBean batchBean : batchList) {
                    bean.getSnList().addAll(batchBean.getSnList());
                }
            }
        }
    }

    @Override
    protected void doStockAllocate() {
        // Only rows with a count above zero are sent.
        List<AllocateGoodsBean> chooseGoods = new ArrayList<>();
        for (AllocateGoodsBean goodsBean : mList) {
            if (goodsBean.getChooseCount() > 0) {
                chooseGoods.add(goodsBean);
                if ("1".equals(goodsBean.getIsSerailManagement())) {// SN数量校验
                    // With optional serials, any entered serials must match the count exactly, per
                    // row or per batch when batches exist; a row or batch with no serials passes.
                    // A count of 5 with 3 serials stops the whole submit.
                    if (notFillingInSerial) {
                        if (goodsBean.getBatchList().size() == 0) {
                            if (goodsBean.getSnList().size() > 0
                                    && goodsBean.getChooseCount() != goodsBean.getSnList().size()) {
                                ToastUtil.toastFail(String.format(Util.getString(R.string.dis_serial_count_error),
                                        StringUtil.val(goodsBean.getGoodsName())));
                                return;
                            }
                        } else {
                            for (BatchBean batchBean : goodsBean.getBatchList()) {
                                if (batchBean.getSnList().size() > 0
                                        && batchBean.getChooseCount() != batchBean.getSnList().size()) {
                                    ToastUtil.toastFail(String.format(Util.getString(R.string.dis_serial_count_error),
                                            StringUtil.val(goodsBean.getGoodsName())));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (chooseGoods.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_choose_goods_tip));
        } else {
            // An in-warehouse must be chosen before anything is sent.
            if (getInWarehouseBean() == null) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_choose_warehouse_tip));
            } else {
                List<SaveGoodsBean> list = getStockPositionGoodsList(chooseGoods);
                // Request from the current store to the in-warehouse for the current owner; the
                // scanned boxes are joined into one value, or null when none were scanned.
                final FastTransferRequestBean ptPda = new FastTransferRequestBean(DFCacheHelper.getStoreName(),
                        DFCacheHelper.getStore(), getInWarehouseBean().getWarehouseName(),
                        getInWarehouseBean().getWarehouseId(), "", getOwnerBean().getId(),
                        mScanBoxes.size() > 0 ? StringUtil.listToString(mScanBoxes) : null, list);

                // When the in-warehouse uses positions the user picks a mode: by goods opens
                // AllocateChoosedGoodsActivity with the whole mList converted by
                // transferChoosedGoods, by position asks for a position and then sends this
                // request.
                if (getInWarehouseBean().getIsPositonStock() == 1) {// 入库仓启用库位时选择调拨方式
                    DialogUtil.message(getBaseActivity(), Util.getString(R.string.dis_choose_quick_allocate_type), null,
                            Util.getString(R.string.dis_quick_allocate_by_goods), view -> AllocateChoosedGoodsActivity
                                    .start(getBaseActivity(), getInWarehouseBean(),
                                            AllocateGoodsUtil.transferChoosedGoods(mList, false), getRemarkTexts(), false),
                            Util.getString(R.string.dis_quick_allocate_by_position), view -> {
                                allocateGoodsToPosition(ptPda);
                            });
                } else {
                    // Otherwise the request goes out with no in-position.
                    ptPda.setInPositionName("");
                    ptPda.setInPositionId(null);
                    commitAllocateGoods(ptPda);
                }
            }
        }
    }

    /**
     * 调拨到入库库位
     */
    private void allocateGoodsToPosition(final FastTransferRequestBean ptPda) {
        // Scanning in the dialog stores the code as position name and checks it; submitting stores
        // the dialog's name and the id from the last check.
        new ChooseAllocateInPositionDialog(getBaseActivity(), new ChooseAllocateInPositionDialog.OnSubmitListener() {
            @Override
            public void onSubmit(Dialog dialog, String postionName) {
                dialog.dismiss();
                ptPda.setInPositionName(postionName);
                ptPda.setInPositionId(mInPositionId);
                commitAllocateGoods(ptPda);
            }

            @Override
            public void onScan(TextView editText, String code) {
                // 扫描库位时预校验该库位
                ptPda.setInPositionName(code);
                checkAllocateInPosition(editText, code, ptPda);

            }
        }).show();
    }

    private void checkAllocateInPosition(final TextView editText, final String code,
            final FastTransferRequestBean ptPda) {
        // Cleared before the async check so a failure leaves no id from an earlier scan.
        mInPositionId = null;
        // The request carries the position name set just before this call, which is what the
        // presenter checks.
        mPresenter.checkAllocateInPosition(ptPda, new CallBack<String>() {
            @Override
            public void onSuccess(String positionId) {
                Util.playSuccess();
                mInPositionId = positionId;
                // The code is only written into the dialog field once the check passes; on failure
                // the name is cleared again.
                editText.setText(code);
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                ptPda.setInPositionName("");
                PrintUtil.toastMakeText(msg);
            }
        });

    }

    /**
     * 获取库位调拨的商品信息
     */
    private List<SaveGoodsBean> getStockPositionGoodsList(List<AllocateGoodsBean> chooseGoods) {
        return AllocateGoodsUtil.getSaveGoodsBeans(chooseGoods, true);
    }

    private void commitAllocateGoods(FastTransferRequestBean ptPda) {
        // Remarks are read at send time so the latest text goes with the request.
        ptPda.setMemo(getRemarkTexts());
        mPresenter.doConfirmAllocate(ptPda, new CallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                Util.playSuccess();
                PrintUtil.toastMakeText(Util.getString(R.string.dis_stock_allocate_allocate_success_1));
                DFSpeeckUtil.speeck(Util.getString(R.string.dis_stock_allocate_allocate_success));
                // A successful transfer clears the screen for the next one.
                onReset();
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending recommended-position work once the fragment is destroyed.
        mTaskHelper.cancelTask();
    }

}
