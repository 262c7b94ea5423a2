/*
 * Runs picking by goods for a set of held orders. The goods list passed in by start() is shown in
 * a list, and scans or typed counts raise goods and batch pick counts in memory. Finishing commits
 * only the increase over the counts captured at load, then marks the orders picked. Scans try main
 * barcodes, then SKU barcodes (assistant ones are converted to a quantity), then a server SN
 * lookup, and every route ends in processScanPickCount and wavePick, which update counts, progress
 * and selection. Order rows, bill ids and pick type come from WaveOrderHolder, which onDestroy
 * clears unless keepWaveOrderInfo was set.
 */
package com.example.distribution.combinepick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityCombinePickByGoodsBinding;
import com.example.distribution.bean.repairgoods.CreatReplenishmentGoodsBean;
import com.example.distribution.bean.repairgoods.QuickCreateReplenishResultBean;
import com.example.distribution.bean.wave.PdPlanCreateBean;
import com.example.distribution.bean.wave.WaveLackOrderBean;
import com.example.distribution.combinepick.adapter.CombinePickGoodsAdapter;
import com.example.distribution.combinepick.bean.CombinePickGoodsBean;
import com.example.distribution.combinepick.bean.CombinePickSetBean;
import com.example.distribution.combinepick.bean.CommitGoodsBean;
import com.example.distribution.combinepick.bean.LackOrderRowBean;
import com.example.distribution.combinepick.bean.PickProgressBean;
import com.example.distribution.combinepick.bean.StartPickBean;
import com.example.distribution.combinepick.model.CombinePickGoodsModel;
import com.example.distribution.combinepick.model.CombinePickModel;
import com.example.distribution.combinepick.util.CombinePickSetCache;
import com.example.distribution.combinepick.util.WaveOrderHolder;
import com.example.distribution.dialog.CombinePickMarkOutSelectFieldDialog;
import com.example.distribution.dialog.WaveRowNoOutOfStockDetailDialog;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.PrintConnectBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.print.PrintRepeatLogBean;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.cpclprint.RemotePrintManager;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.ConfigSetUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.impl.SnappingLinearLayoutManager;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.ThreadPoolUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按商品拣货
 */
public class CombinePickByGoodsActivity extends BaseViewBindingActivity<DisActivityCombinePickByGoodsBinding> {

    /**
     * Hand-off slot that start() writes just before launching and init() reads once and nulls. If
     * it is empty when init() runs, the screen closes instead of showing an empty list.
     */
    private static CombinePickGoodsBean sPickGoodsBean;
    /**
     * Adapter bound to goodsList. Its child-click, batch-count and detail-click listeners route
     * into wavePick, markShortage and showLackDetails, and it is told to redraw after every
     * in-place change to the goods beans.
     */
    private CombinePickGoodsAdapter activityAdapter;
    /**
     * Local pick settings. They are read in init() and again in onResume, so changes made in
     * CombinePickSetActivity apply when the user comes back to this screen.
     */
    private CombinePickSetBean pickSetBean;
    /**
     * Pick totals loaded from the server, or summed from goodsList when that request fails. Its
     * pick count is the starting value of progressPickCount and the value doReset restores; it is
     * null until getPickProgress answers.
     */
    private PickProgressBean mProgressBean;
    /**
     * Running picked total behind the progress bar. It starts at mProgressBean's pick count and
     * grows by each delta that wavePick applies, e.g. loaded 10 plus a scan of 1 gives 11.
     */
    private double progressPickCount;
    /**
     * Text the SN lookup returns when the server found no SKU for the scanned code.
     */
    private static final String SN_NO_DATA = "0";
    /**
     * getIsSn() value marking serial-tracked goods. If any goods in the list has it, an unmatched
     * barcode is sent to the SN lookup instead of being rejected locally.
     */
    private static final String IS_SN = "1";
    /**
     * Tried first for summary sheet printing in doPrint. The local print service is used only when
     * its print call returns false.
     */
    private RemotePrintManager printManager;
    /**
     * Title chosen in init() by pick type. It is also formatted into the prompt shown when the
     * progress reaches full.
     */
    private String titleText;
    /**
     * getIsBatch() value that sends a scan through the batch branch of processScanPickCount.
     */
    private static final String IS_BATCH = "1";
    /**
     * When true, one scan sets the whole goods need or the whole batch amount instead of adding
     * the scanned quantity; see processPickCount.
     */
    private boolean isOnlyScanOnce;
    /**
     * Scan field; onScan empties it after each scan so the next scan starts blank.
     */
    private ScanEditText mScanEditText;
    /**
     * 主条码自动匹配
     */
    private boolean isAutoMatchMainBarcode = false;
    /**
     * 货品列表
     */
    private final List<CombinePickGoodsBean.GoodListBean> goodsList = new ArrayList<>();
    /**
     * 是否是批量复合拣货
     */
    private boolean isCombineWavePick = false;
    /**
     * 扫描主条码匹配到多个货品，弹窗选择用
     */
    private final List<CombinePickGoodsBean.GoodListBean> mainGoodsList = new ArrayList<>();
    /**
     * 批量拣货是否在摘除后开始重新拣货
     */
    private boolean keepWaveOrderInfo = false;

    /**
     * Requires start() to have filled sPickGoodsBean; with no bean or an empty goods list the
     * screen finishes before any view is set up.
     */
    @Override
    public void init() {
        pickSetBean = CombinePickSetCache.getConfig();
        // Any scan-type setting other than this exact text means each scan adds its own quantity.
        isOnlyScanOnce = "仅扫描一次".equals(pickSetBean.getScanGoodsType());

        /*如果内存中的货品数据毁掉了，就只能重置了，重新来一次吧*/
        CombinePickGoodsBean b = sPickGoodsBean;
        // Cleared right after reading, so a later recreation that did not go through start() finds
        // null and closes rather than reusing old goods.
        sPickGoodsBean = null;
        if (b == null || CollectionUtil.isEmpty(b.getGoodList())) {
            finish();
            return;
        }
        goodsList.clear();
        // The beans are shared, not copied, so later changes to pick counts and flags act directly
        // on the list the adapter draws.
        goodsList.addAll(b.getGoodList());
        printManager = new RemotePrintManager(this);

        // Type 0 is wave picking. It picks the wave endpoints for marking shortage, sends
        // wholeOrder in the lack details, and prints by held bill ids.
        if (WaveOrderHolder.getType() == 0) {
            isCombineWavePick = true;
            titleText = getString(R.string.dis_combine_pick_title_by_wave);
        } else {
            titleText = getString(R.string.dis_combine_pick_title_by_order);
        }
        setTitleText(titleText);

        addRightButton(R.mipmap.common_ic_menu, v1 -> {
            DialogUtil.popupWindow(Arrays.asList(
                    getString(R.string.common_local_setting),
                    getString(R.string.dis_complete_picking)), v1, index -> {
                // 1 设置按钮
                if (index == 0) {
                    startActivity(new Intent(getActivity(), CombinePickSetActivity.class).putExtra("combine_type", false));
                }
                // 完成拣货
                else if (index == 1) {
                    // Fraction picked so far, e.g. 30 of 40 gives 0.75. Only a fraction equal to 1
                    // skips the password check; it relies on mProgressBean having been loaded.
                    double picking = (float) (progressPickCount / mProgressBean.getNeedPick());
                    // With summary password verification on and picking incomplete, finishing
                    // needs the configured check text. If no check text is configured, finishing
                    // is refused with a tip.
                    if (ConfigSetUtil.getBulkOrderSummaryPwdVerification() && !DoubleUtil.e(picking, 1)) {
                        String checkType = ConfigSetUtil.getCheckType();
                        if (!TextUtils.isEmpty(checkType)) {
                            DialogUtil.checkTextDialog(getActivity(), Util.getString(df.jky.pda.common.R.string.common_complete_picking_password_verification)
                                    , Util.getString(df.jky.pda.common.R.string.common_enter_password), checkType, () -> finishPick());
                        } else {
                            Util.playFail();
                            DialogUtil.tip(getActivity(), Util.getString(df.jky.pda.common.R.string.common_complete_picking_password_verification_tip));
                        }
                    } else {
                        // Without verification, or with everything picked, a plain confirm is
                        // enough to finish.
                        DialogUtil.confirm(getActivity(), Util.getString(R.string.dis_is_picking_completed), v11 -> finishPick());
                    }
                }
            });
        });
        mScanEditText = viewBinding.tvContext.edtGoodsBarcode;
        String type = getString(WaveOrderHolder.getType() == 0 ? R.string.common_wave_no : R.string.dis_invoice);
        // Number of held orders or waves, formatted with the type word into the header line.
        String waveCount = String.valueOf(WaveOrderHolder.getPickBeanList().size());
        viewBinding.tvWaveNo.setText(String.format(getString(R.string.dis_combine_pick_goods_by_goods_desc), waveCount, type));
        mScanEditText.setHint(HintUtil.hint(true, Hint.GOODS, Hint.SN));
        // Every scan goes to onScan, which ignores an empty code.
        mScanEditText.setOnScanListener(str -> {
            onScan(str);
            return false;
        });
        // Reset restores the last committed counts; see doReset.
        viewBinding.tvReset.setOnClickListener(v -> doReset(v));
        // The title back button uses the same confirm-and-refresh path as the hardware back key.
        getBack().setOnClickListener(v -> onBack());
        viewBinding.btnPickOk.setOnClickListener(v -> finishPick());

        // 1：纵向布局
        SnappingLinearLayoutManager linearLayoutManager = new SnappingLinearLayoutManager(getActivity(), 1, false);
        viewBinding.recyclerView.setLayoutManager(linearLayoutManager);

        // Numbers each goods by its list index, which wavePick and goToNextIfExist use for
        // scrolling. It also snapshots the picked count and batch picks as the committed baseline
        // and sets positionsId to "0" before any request reads it.
        int i = 0;
        for (CombinePickGoodsBean.GoodListBean bean : goodsList) {
            bean.setPosition(i);
            i++;
            bean.setOldPickCount(bean.getPickCount());
            bean.setPositionsId("0");
            if (bean.getBatchInfoList() != null) {
                for (CombinePickGoodsBean.GoodListBean.BatchInfoListBean batchInfoBean : bean.getBatchInfoList()) {
                    batchInfoBean.setOldBatchPick(batchInfoBean.getBatchPick());
                }
            }
        }
        // The first goods starts selected so the list shows where to begin.
        if (goodsList.size() > 0) {
            goodsList.get(0).setSelected(true);
        }
        activityAdapter = new CombinePickGoodsAdapter(goodsList, getActivity(), false);
        viewBinding.recyclerView.setAdapter(activityAdapter);
        activityAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            CombinePickGoodsBean.GoodListBean goodsBean = goodsList.get(position);
            if (id == R.id.et_goods_num) {
                // Manual count entry. The dialog gets the current, needed and committed counts and
                // two tip texts, and the chosen count goes through the same wavePick limits as a
                // scan.
                DialogUtil.setCount(getActivity(), goodsBean.getPickCount(), goodsBean.getNeedPick(),
                        goodsBean.getOldPickCount(), getString(R.string.dis_combine_pick_less_tip),
                        getString(R.string.dis_combine_pick_large_tip), pickCount -> {
                            wavePick(goodsBean, pickCount, null);
                        });
            } else if (id == R.id.iv_goods_pic) {
                ShowImageActivity.startActivity(getActivity(), goodsBean.getImgUrl());
            } else if (id == R.id.tv_shortage) {
                // Opens the mark-shortage or one-tap replenishment choice for this goods.
                markShortage(goodsBean, position);
            }
        });
        // A count typed on a batch row is applied as the new absolute pick for that batch.
        activityAdapter.setOnBatchCountListener((goodsBean, batchInfoListBean, count) -> {
            wavePick(goodsBean, count, batchInfoListBean);
        });
        activityAdapter.setOnDetailItemClickListener((goodsBean, position) -> {
            // The tapped detail position maps to a 1-based row number, e.g. position 2 looks for
            // rowNo "3". Details are matched by that text, and if none matches nothing happens.
            String rowNo = "" + (position + 1);
            CombinePickGoodsBean.GoodListBean.DetailListBean detailListBean = null;
            if (goodsBean.getDetailList() != null && goodsBean.getDetailList().size() > 0) {
                for (CombinePickGoodsBean.GoodListBean.DetailListBean bean : goodsBean.getDetailList()) {
                    if (rowNo.equals(bean.getRowNo())) {
                        detailListBean = bean;
                        break;
                    }
                }
            }
            if (detailListBean == null) {
                return;
            }
            // Only a row that is out of stock now or was marked before opens the lack dialog. The
            // dialog gets every row currently flagged out of stock for this goods, not just the
            // tapped one.
            if (detailListBean.isOutOfStock() || detailListBean.isOldOutOfStock()) {
                List<String> outOfStockRowNos = new ArrayList<>();
                for (CombinePickGoodsBean.GoodListBean.DetailListBean bean : goodsBean.getDetailList()) {
                    if (bean.isOutOfStock()) {
                        outOfStockRowNos.add(bean.getRowNo());
                    }
                }
                showLackDetails(goodsBean, outOfStockRowNos, position);
            }
        });

        // Auto match applies only when enabled and when the match setting contains "wave". It lets
        // a main barcode shared by several goods go to the first unfinished one instead of asking.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            isAutoMatchMainBarcode = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("wave");
        }
        //获取进度条
        getPickProgress();
        //判断是否开启拣货重复打印
        if (pickSetBean.isPrintReceipt() && "开始拣货".equals(pickSetBean.getPrintTime())) {
            // With start-time printing, the repeat check and print run as soon as the screen
            // loads.
            checkRepeatPrinting();
        }

    }

    /**
     * Fetches lack detail for the given rows. Row numbers become bill id and row pairs from
     * WaveOrderHolder, and the reply is grouped by row number for the dialog, which opens at the
     * tapped row (position + 1).
     */
    private void showLackDetails(CombinePickGoodsBean.GoodListBean item, List<String> rowNoList, int position) {
        showProgress(true);
        List<LackOrderRowBean> lackRowInfoList = getOrderRowInfo(rowNoList);
        // wholeOrder is "1" only for wave picking and null otherwise.
        String wholeOrder = isCombineWavePick ? "1" : null;
        CombinePickGoodsModel.getLackGoodsList(GsonUtil.toJson(lackRowInfoList), item.getPositionsId(),
                item.getSkuId(), wholeOrder, new DFHttpCallBack<DFResponse<List<WaveLackOrderBean>>>(getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<WaveLackOrderBean>> response) {
                        showProgress(false);
                        if (response.getCode() == 200) {
                            List<WaveLackOrderBean> data = response.getResult().getData();
                            // An empty reply is reported as no data instead of opening an empty
                            // dialog.
                            if (data == null || data.size() == 0) {
                                onError(ResponseUtil.errorNoData(response));
                                return;
                            }
                            WaveRowNoOutOfStockDetailDialog dialog = new WaveRowNoOutOfStockDetailDialog(getActivity());
                            // Keyed by row number; if the reply repeats a row number, the last
                            // goods list wins.
                            Map<Integer, List<WaveLackOrderBean.WaveLackedOrderGoods>> map = new HashMap<>(16);
                            for (WaveLackOrderBean wave : data) {
                                map.put(wave.getRowNo(), wave.getGoodsList());
                            }
                            dialog.initAdapter(map, data, position + 1);
                            dialog.show();
                        } else onError(ResponseUtil.error(response));
                    }

                    @Override
                    public void onError(String error) {
                        showProgress(false);
                        Util.playFail();
                        DFToast.toast(error);
                    }
                });
    }

    /**
     * 标记缺货
     */
    private void markShortage(CombinePickGoodsBean.GoodListBean goodsBean, int position) {
        //标记弹窗
        DialogUtil.markCombinePickOutOfStock(getActivity(), isCombineWavePick, s -> {
            //点击了标记缺货
            if (OnClickUtils.isFirstClick()) {
                // OnClickUtils drops a fast second tap so one choice does not start two markings.
                manualSelection(goodsBean, s, position);
            }
        }, () -> {
            //一键补货
            if (OnClickUtils.isFirstClick()) {
                // One-tap replenishment; the same double-tap guard applies.
                createReplenishmentBill(goodsBean);
            }
        });
    }

    /**
     * The details are copied through JSON, so the selection dialog edits copies. The shown details
     * change only after the server accepts a mark, in manualSelectionRefresh.
     */
    private void manualSelection(CombinePickGoodsBean.GoodListBean goodsBean, String type, int position) {
        String detailString = GsonUtil.toJson(goodsBean.getDetailList());
        List<CombinePickGoodsBean.GoodListBean.DetailListBean> list = GsonUtil.jsonToList(detailString, CombinePickGoodsBean.GoodListBean.DetailListBean.class);
        CombinePickMarkOutSelectFieldDialog.showSelectFieldDialog(getActivity(),
                list, goodsBean.getNeedPick(), (waveDetailListBeans, selectCount, lowLimit) -> {
                    if (waveDetailListBeans == null || waveDetailListBeans.size() == 0) {
                        return;
                    }
                    // Goes on only if at least one row is newly checked, meaning out of stock now
                    // but not before. Confirming only old marks does nothing.
                    boolean canSetShortage = false;
                    for (CombinePickGoodsBean.GoodListBean.DetailListBean detailListBean : waveDetailListBeans) {
                        //新勾选的单据
                        if (!detailListBean.isOldOutOfStock() && detailListBean.isOutOfStock()) {
                            canSetShortage = true;
                            break;
                        }
                    }
                    if (!canSetShortage) {
                        return;
                    }
                    // Remaining quantity, e.g. need 10 with 7 picked gives 3.
                    double needCount = goodsBean.getNeedPick() - goodsBean.getPickCount();
                    //发货单
                    String tip;
                    // For order picking, if the remaining quantity is below the dialog's lower
                    // limit and the type is not markOnly, the prompt warns that partly picked
                    // orders will be culled. Example: remaining 3 with limit 5 shows the warning;
                    // remaining 5 does not.
                    if (!isCombineWavePick && !(needCount >= lowLimit || "markOnly".equals(type))) {
                        tip = "发货单货品已部分拣货，是否确认标记缺货并剔除至等待配货?";
                    } else {
                        tip = "是否确认标记缺货";
                    }
                    DialogUtil.confirm(getActivity(), tip, v -> {
                        // Unsent picks are committed first so the server has current counts before
                        // rows are marked or culled. With nothing unsent, marking starts right
                        // away.
                        List<CommitGoodsBean> commitGoodsList = getCommitGoodsList(goodsList);
                        if (commitGoodsList.size() > 0) {
                            commitPickGoods(commitGoodsList, false, new DataCallBack<Boolean>() {
                                @Override
                                public void onSuccess(Boolean success) {
                                    // With a callback, commitPickGoods does not move the baseline
                                    // itself, so it is done here to stop the same picks being sent
                                    // again.
                                    updateOldPickCount(goodsList);
                                    markOutStock(goodsBean, type, position, waveDetailListBeans);
                                }
                            });
                        } else {
                            markOutStock(goodsBean, type, position, waveDetailListBeans);
                        }
                    });
                });
    }

    /**
     * Pass-through to doMarkOutOfStock with the arguments in its order.
     */
    private void markOutStock(CombinePickGoodsBean.GoodListBean item, String type, int position, List<CombinePickGoodsBean.GoodListBean.DetailListBean> waveDetailListBeans) {
        doMarkOutOfStock(item, waveDetailListBeans, type, position);
    }

    /**
     * Collects the newly marked row numbers and fires pdPlanCreate for all rows passed in without
     * waiting for it. It then either culls the rows (markAndMoveToWaitPick or
     * markAndMoveToSinglePick) or only marks them through the wave or order endpoint.
     */
    private void doMarkOutOfStock(CombinePickGoodsBean.GoodListBean item, final List<CombinePickGoodsBean.GoodListBean.DetailListBean> waveDetailListBeans, String type, int position) {
        List<String> rowNoList = new ArrayList<>();
        for (CombinePickGoodsBean.GoodListBean.DetailListBean bean : waveDetailListBeans) {
            if (!bean.isOldOutOfStock() && bean.isOutOfStock()) {
                rowNoList.add(bean.getRowNo());
            }
        }
        String skuId = item.getSkuId();
        pdPlanCreate(item, skuId, waveDetailListBeans);
        if ("markAndMoveToWaitPick".equals(type) || "markAndMoveToSinglePick".equals(type)) {
            setGoodsShortage(item, skuId, rowNoList);
        } else {
            if (isCombineWavePick) {
                onlyMarkWave(item, skuId, waveDetailListBeans, rowNoList, position);
            } else onlyMark(item, skuId, waveDetailListBeans, rowNoList, position);
        }
    }

    /**
     * Culls the rows' bills by bill id. On success the pick is rebuilt from the orders that are
     * left; on failure the screen stays as it is.
     */
    private void setGoodsShortage(CombinePickGoodsBean.GoodListBean item, String skuId, List<String> rowNoList) {
        showProgress(true);
        // Row numbers are turned into bill ids through WaveOrderHolder; rows that cannot be found
        // are left out of the request.
        CombinePickGoodsModel.markAndCull(item.getPositionsId(), skuId, GsonUtil.toJson(getOrderByRowNo(rowNoList)), new DFHttpCallBack<DFResponse<String>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_mark_out_of_stock_successfully));
                    getAllPickGoods(rowNoList);
                } else ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
            }

            @Override
            public void onComplete() {
                showProgress(false);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                ToastUtil.toastFailNoSpeak(error);
            }
        });
    }

    /**
     * Keeps each held order whose row number, as text, is not among the culled ones, then restarts
     * picking with those orders.
     */
    private void getAllPickGoods(List<String> rowNoList) {
        int mType = WaveOrderHolder.getType();
        List<StartPickBean> list = new ArrayList<>();
        List<StartPickBean> pickBeans = WaveOrderHolder.getPickBeanList();
        if (pickBeans != null && pickBeans.size() > 0) {
            for (StartPickBean bean : pickBeans) {
                if (!rowNoList.contains("" + bean.getRowNo())) {
                    list.add(bean);
                }
            }
        }

        // If every row was culled there is nothing left to pick, so the screen closes with
        // RESULT_OK.
        if (list.isEmpty()) {
            ToastUtil.toastFail("所有单据都被剔除");
            setResult(RESULT_OK);
            finish();
            return;
        }
        showProgress(true);
        // startPick's list reply is handed on with the remaining orders so WaveOrderHolder can be
        // refilled.
        CombinePickModel.startPick(list, mType, new DFHttpCallBack<DFResponse<List<String>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<String>> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    onStartPickSuccess(list, mType, response.getResult().getData());
                } else onError(ResponseUtil.error(response));
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(error);
            }
        });

    }

    /**
     * Reloads goods for the remaining orders. If every goods is already fully picked it offers to
     * finish; otherwise it stores the new orders and opens a fresh instance in place of this one.
     */
    private void onStartPickSuccess(List<StartPickBean> list, int mType, List<String> data) {
        showProgress(true);
        CombinePickModel.getSimpleGoods(list, mType, new DFHttpCallBack<DFResponse<CombinePickGoodsBean>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<CombinePickGoodsBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    CombinePickGoodsBean bean = response.getResult().getData();
                    // finish stays true when the bean or its goods list is null, so that case also
                    // shows the finish prompt.
                    boolean finish = true;
                    if (bean != null && bean.getGoodList() != null) {
                        for (CombinePickGoodsBean.GoodListBean goodListBean : bean.getGoodList()) {
                            if (!DoubleUtil.e(goodListBean.getPickCount(), goodListBean.getNeedPick())) {
                                finish = false;
                                break;
                            }
                        }
                    }
                    if (finish) {
                        DialogUtil.confirm(getActivity(), "已完全拣货，是否拣货完成?", v -> {
                            finishPick();
                        });
                    } else {
                        // Set before finish() so onDestroy does not clear the holder that was just
                        // refilled for the new instance.
                        keepWaveOrderInfo = true;
                        WaveOrderHolder.setPickBeanList(list, mType, data);
                        // The new instance is started for a result with request code 99, and this
                        // one closes.
                        CombinePickByGoodsActivity.start(getActivity(), bean, 99);
                        finish();
                    }
                } else onError(ResponseUtil.error(response));
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(error);
            }
        });
    }

    /**
     * Marks rows without culling, using the wave endpoint. On success the new flags are copied
     * into the shown details.
     */
    private void onlyMarkWave(CombinePickGoodsBean.GoodListBean item, String skuId, List<CombinePickGoodsBean.GoodListBean.DetailListBean> waveDetailListBeans, List<String> rowNoList, int position) {
        showProgress(true);
        CombinePickGoodsModel.onlyMarkLackStockWave(item.getPositionsId(), skuId, GsonUtil.toJson(getOrderByRowNo(rowNoList)), new DFHttpCallBack<DFResponse<String>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_mark_out_of_stock_successfully));
                    manualSelectionRefresh(item, waveDetailListBeans, position);
                } else ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                ToastUtil.toastFailNoSpeak(error);
            }
        });
    }

    /**
     * Same as onlyMarkWave but through the order endpoint.
     */
    private void onlyMark(CombinePickGoodsBean.GoodListBean item, String skuId, List<CombinePickGoodsBean.GoodListBean.DetailListBean> waveDetailListBeans, List<String> rowNoList, int position) {
        showProgress(true);
        CombinePickGoodsModel.onlyMark(item.getPositionsId(), skuId, GsonUtil.toJson(getOrderByRowNo(rowNoList)), new DFHttpCallBack<DFResponse<String>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_mark_out_of_stock_successfully));
                    manualSelectionRefresh(item, waveDetailListBeans, position);
                } else ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                ToastUtil.toastFailNoSpeak(error);
            }
        });
    }

    /**
     * Copies the out-of-stock flag and quantity from the dialog copies to the shown details by row
     * number. The old flag is set to match, so these rows count as already marked next time.
     */
    private void manualSelectionRefresh(CombinePickGoodsBean.GoodListBean item, List<CombinePickGoodsBean.GoodListBean.DetailListBean> waveDetailListBeans, int position) {
        for (CombinePickGoodsBean.GoodListBean.DetailListBean detail : item.getDetailList()) {
            for (CombinePickGoodsBean.GoodListBean.DetailListBean detailNewBean : waveDetailListBeans) {
                if (ObjectUtil.equals(detail.getRowNo(), detailNewBean.getRowNo())) {
                    detail.setOutOfStock(detailNewBean.isOutOfStock());
                    detail.setOldOutOfStock(detailNewBean.isOutOfStock());
                    detail.setOutOfStockQuantity(detailNewBean.getOutOfStockQuantity());
                }
            }
        }
        activityAdapter.notifyItemChanged(position);
    }

    /**
     * Builds a type "3" plan for this goods' warehouse, owner, position and SKU, with the related
     * bill numbers of the selected rows. Success only hides the progress; errors are toasted.
     */
    private void pdPlanCreate(CombinePickGoodsBean.GoodListBean item, String skuId, List<CombinePickGoodsBean.GoodListBean.DetailListBean> waveDetailListBeans) {
        PdPlanCreateBean bean = new PdPlanCreateBean();
        bean.setWarehouseId(DFCacheHelper.getStore());
        bean.setOwnerId(item.getOwnerId());
        bean.setPositionsId(item.getPositionsId());
        bean.setType("3");
        bean.setRelNo(getRelNo(waveDetailListBeans));
        List<String> skuIdList = new ArrayList<>();
        skuIdList.add(skuId);
        bean.setSkuIdList(skuIdList);
        showProgress(true);
        CombinePickGoodsModel.pdPlanCreate(GsonUtil.gsonString(bean), new DFHttpCallBack<DFResponse<Object>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                showProgress(false);
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                ToastUtil.toastFailNoSpeak(error);
            }
        });
    }

    /**
     * Joins the bill numbers of the given rows with commas, e.g. rows mapped to bills A and B give
     * "A,B". Rows with no held bill are skipped, and a null or empty list gives "".
     */
    private String getRelNo(List<CombinePickGoodsBean.GoodListBean.DetailListBean> waveDetailListBeans) {
        String relNo = "";
        if (waveDetailListBeans != null && waveDetailListBeans.size() > 0) {

            // Held rows are keyed by their row number as text so they match the rowNo strings of
            // the details.
            List<StartPickBean> pickBeans = WaveOrderHolder.getPickBeanList();
            Map<String, String> rowBillMap = new HashMap<>();
            if (pickBeans != null) {
                for (StartPickBean bean : pickBeans) {
                    rowBillMap.put("" + bean.getRowNo(), bean.getBillNo());
                }
            }
            StringBuilder sb = new StringBuilder();
            for (CombinePickGoodsBean.GoodListBean.DetailListBean bean : waveDetailListBeans) {
                String billNo = rowBillMap.get(bean.getRowNo());
                if (billNo != null) {
                    sb.append(billNo);
                    sb.append(",");
                }
            }
            // Drops the trailing comma left by the loop.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            relNo = sb.toString();
        }
        return relNo;
    }

    /**
     * Maps row numbers to bill ids in input order, skipping rows with no held order. A null or
     * empty input gives an empty list.
     */
    private List<String> getOrderByRowNo(List<String> rowNoList) {
        List<String> billIdList = new ArrayList<>();
        if (rowNoList != null && rowNoList.size() > 0) {
            List<StartPickBean> pickBeans = WaveOrderHolder.getPickBeanList();
            Map<String, String> rowBillMap = new HashMap<>();
            if (pickBeans != null) {
                for (StartPickBean bean : pickBeans) {
                    rowBillMap.put("" + bean.getRowNo(), bean.getBillId());
                }
            }
            for (String rowNo : rowNoList) {
                String billId = rowBillMap.get(rowNo);
                if (billId != null) {
                    billIdList.add(billId);
                }
            }
        }
        return billIdList;
    }


    /**
     * Like getOrderByRowNo, but keeps the bill id and row number together as LackOrderRowBean.
     */
    private List<LackOrderRowBean> getOrderRowInfo(List<String> rowNoList) {
        List<LackOrderRowBean> rowInfoList = new ArrayList<>();
        if (rowNoList != null && rowNoList.size() > 0) {
            List<StartPickBean> pickBeans = WaveOrderHolder.getPickBeanList();
            Map<String, StartPickBean> rowBillMap = new HashMap<>();
            if (pickBeans != null) {
                for (StartPickBean bean : pickBeans) {
                    rowBillMap.put("" + bean.getRowNo(), bean);
                }
            }
            for (String rowNo : rowNoList) {
                //跟据rowNo取数据
                StartPickBean pickBean = rowBillMap.get(rowNo);
                if (pickBean != null) {
                    rowInfoList.add(new LackOrderRowBean(pickBean.getBillId(), pickBean.getRowNo()));
                }
            }
        }
        return rowInfoList;
    }

    /**
     * 创建补货单
     */
    private void createReplenishmentBill(CombinePickGoodsBean.GoodListBean goodsBean) {
        // Requests replenishment for the goods' full need at its position. Success and failure are
        // only reported by toast.
        showProgress(true);
        CombinePickGoodsModel.createReplenishmentBill(getCreateReplenishmentGoodsList(goodsBean), new DFHttpCallBack<DFResponse<QuickCreateReplenishResultBean>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<QuickCreateReplenishResultBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(getString(R.string.dis_create_replensh_bill_success));
                } else ToastUtil.toastFail(response.getMsgAndContextId());
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                ToastUtil.toastFailNoSpeak(error);
            }
        });
    }

    /**
     * One-element JSON list holding warehouse, owner, SKU, the full need as text, and the
     * position.
     */
    private String getCreateReplenishmentGoodsList(CombinePickGoodsBean.GoodListBean goodsBean) {
        List<CreatReplenishmentGoodsBean> replenishmentGoodsBeanList = new ArrayList<>();
        CreatReplenishmentGoodsBean replenishmentGoodsBean = new CreatReplenishmentGoodsBean(DFCacheHelper.getStore(), goodsBean.getOwnerId(),
                goodsBean.getSkuId(), CountUtil.countToStr(goodsBean.getNeedPick()), goodsBean.getPositionsId());
        replenishmentGoodsBeanList.add(replenishmentGoodsBean);
        return GsonUtil.toJson(replenishmentGoodsBeanList);
    }

    /**
     * Hardware back is consumed and sent through the same confirm as the title back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * After the confirm it asks the server to refresh status for the held orders. The success
     * handler is empty; hiding progress and closing with RESULT_OK are done in onComplete.
     */
    private void onBack() {
        DialogUtil.confirm(this, Util.getString(R.string.dis_picking_return_tips), v -> {
            showProgress(true);
            // The callback is built with a null Context cast, which picks that constructor
            // overload.
            CombinePickGoodsModel.refreshOrderStatus(WaveOrderHolder.getPickBeanList(), WaveOrderHolder.getType(), new DFHttpCallBack<DFResponse<Object>>((Context) null) {
                @Override
                public void onSuccess(DFResponse<Object> response) {

                }

                @Override
                public void onComplete() {
                    showProgress(false);
                    setResult(RESULT_OK);
                    finish();
                }
            });
        });
    }

    /**
     * Loads the totals for the progress bar. If the request fails, the totals are summed from the
     * loaded goods instead, e.g. needs 5 and 3 with picks 2 and 0 give 2/8, so the bar still gets
     * a baseline.
     */
    private void getPickProgress() {
        showProgress(true);
        CombinePickGoodsModel.getProgress(new DFHttpCallBack<DFResponse<PickProgressBean>>(this) {
            @Override
            public void onSuccess(DFResponse<PickProgressBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    mProgressBean = response.getResult().getData();
                    if (mProgressBean == null) {
                        onError(ResponseUtil.error(R.string.dis_no_data, response));
                        return;
                    }
                    showInitProgress(mProgressBean);
                } else onError(ResponseUtil.error(response));
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(error);
                //初始化进度条
                double needPick = 0;
                double pickCount = 0;
                for (CombinePickGoodsBean.GoodListBean bean : goodsList) {
                    needPick += bean.getNeedPick();
                    pickCount += bean.getPickCount();
                }
                mProgressBean = new PickProgressBean();
                mProgressBean.setNeedPick(needPick);
                mProgressBean.setPickCount(pickCount);
                showInitProgress(mProgressBean);
            }

            // Seeds progressPickCount from mProgressBean and draws the count text and the bar.
            private void showInitProgress(PickProgressBean success) {
                progressPickCount = mProgressBean.getPickCount();
                viewBinding.tvProgress.setText(CountUtil.countToStr(mProgressBean.getPickCount()) + "/" + CountUtil.countToStr(mProgressBean.getNeedPick()));
                // A zero need shows as full instead of dividing by zero, e.g. 2 of 8 gives 25.
                float loading = (float) (mProgressBean.getNeedPick() == 0 ? 1 : mProgressBean.getPickCount() / mProgressBean.getNeedPick());
                viewBinding.pbProgress.setProgress(loading * 100);
            }
        });
    }


    /**
     * Strips the scan with InterceptUtil, then collects goods whose base main barcode equals it.
     * Several matches either auto-pick or open SelectGoodsActivity, whose choice comes back
     * through onActivityResult. One match picks it, and none falls through to searchGoods with
     * both the stripped and the raw code.
     */
    private void onScan(String code) {
        if (!TextUtils.isEmpty(code)) {
            mScanEditText.setText("");
            String barcode = InterceptUtil.interceptBarcode(code);
            // Rebuilt on every scan and kept afterwards, because onActivityResult looks up the
            // selected goods in it.
            mainGoodsList.clear();
            for (CombinePickGoodsBean.GoodListBean obj : goodsList) {
                if (barcode.equals(BarcodeUtil.baseBarcode(obj.getMainBarcode()))) mainGoodsList.add(obj);
            }
            if (mainGoodsList.size() > 1) {
                if (isAutoMatchMainBarcode) {
                    // 只要待拣数量大于已拣数量即可
                    CombinePickGoodsBean.GoodListBean tempGoods = null;
                    for (CombinePickGoodsBean.GoodListBean item : mainGoodsList) {
                        // The first goods in list order whose pick is below its need takes the
                        // scan.
                        if (item.getPickCount() < item.getNeedPick()) {  // 待拣
                            tempGoods = item;
                            break;
                        }
                    }
                    if (tempGoods != null) {
                        processScanPickCount(tempGoods, 1);
                    } else {        // 超拣不提示检测框
                        ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                        // Every match is already full, so the scan is refused; closeBatch(null)
                        // returns at once.
                        closeBatch(null);
                    }
                } else
                    SelectGoodsActivity.start(getActivity(), mainGoodsList);
            } else if (mainGoodsList.size() == 1) {
                processScanPickCount(mainGoodsList.get(0), 1);
            } else {
                //非主条码扫描需要条码换算
                searchGoods(barcode, code);
            }
        }
    }

    /**
     * Takes the first goods whose SKU barcode matches. Flag 0 means no match, 2 means an assistant
     * barcode converted into a quantity, and any other non-zero value adds one. With no match at
     * all, a list containing SN goods sends the raw code to the server.
     */
    private void searchGoods(String barcode, String code) {
        int flag = 0;
        boolean hasSn = false;
        CombinePickGoodsBean.GoodListBean obj = null;
        for (CombinePickGoodsBean.GoodListBean item : goodsList) {
            // hasSn covers the whole list when nothing matched, because the loop only stops early
            // on a match.
            if (IS_SN.equals(item.getIsSn())) {
                hasSn = true;
            }
            flag = BarcodeUtil.matchIntercept(item.getSkuBarcode(), barcode);
            if (flag != 0) {
                obj = item;
                break;
            }
        }
        if (flag == 0) {
            if (hasSn) {
                getPickSn(code);
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.dis_combine_pick_no_goods_tip);
            }
        } else if (flag == 2) {
            //辅条码
            CombinePickGoodsBean.GoodListBean finalObj = obj;
            CommonPresenter.getAssistBarcodeConvert(barcode, obj.getSkuId(), this, new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> result) {
                    // The converted count becomes the scan quantity in the goods' unit, e.g. a
                    // conversion of 6 adds 6.
                    double assistCount = BarcodeUtil.getAssistCodeConvert(result, finalObj.getUnit());
                    processScanPickCount(finalObj, assistCount);
                }
            });
        } else {
            processScanPickCount(obj, 1);
        }
    }

    /**
     *
     * @param checkCount 本次扫描数量
     */
    private void processScanPickCount(CombinePickGoodsBean.GoodListBean obj, double checkCount) {
        // For batch goods, each locked batch takes the scan if it has room and the goods is not
        // already full; otherwise all batches are unlocked. With no locked batch, several batches
        // open a chooser and a single batch is used directly. Non-batch goods that have batch rows
        // fill the first batch with room, and otherwise the goods count alone.
        boolean matchBarcode = false;
        if (IS_BATCH.equals(obj.getIsBatch())) {
            // 有批次
            List<CombinePickGoodsBean.GoodListBean.BatchInfoListBean> batchInfoList = obj.getBatchInfoList();
            // 是否有开启过来批次的
            boolean hasClosed = false;
            if (batchInfoList != null) {
                for (CombinePickGoodsBean.GoodListBean.BatchInfoListBean bean : batchInfoList) {
                    if (bean.isLocking()) {
                        hasClosed = true;
                        // Room check, e.g. batch pick 4 plus 1 against amount 5 passes, but plus 2
                        // does not.
                        if (bean.getBatchPick() + checkCount <= bean.getBatchAmount()) {
                            if (obj.getPickCount() >= obj.getNeedPick()) {
                                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                                closeBatch(batchInfoList);
                            } else
                                wavePick(obj, processPickCount(obj, bean, checkCount), bean);
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                            closeBatch(batchInfoList);
                        }
                    }
                }
                // 无开启的批次
                if (!hasClosed) {
                    // 只有一批次默认开启
                    if (batchInfoList.size() > 1) {
                        // The chooser checks room only in the tapped batch, and a tap that would
                        // go over is refused.
                        DialogUtil.showBatch(getActivity(), batchInfoList, (adapter1, view, position) -> {
                            if (batchInfoList.get(position).getBatchPick() + checkCount <= (batchInfoList.get(position).getBatchAmount())) {
                                wavePick(obj, processPickCount(obj, batchInfoList.get(position), checkCount), batchInfoList.get(position));
                            } else {
                                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                            }
                        });
                    } else {
                        // With one batch it is used without asking.
                        wavePick(obj, processPickCount(obj, batchInfoList.get(0), checkCount), batchInfoList.get(0));
                    }

                }
            } else {
                // Batch goods with no batch list are counted on the goods alone.
                wavePick(obj, processPickCount(obj, null, checkCount), null);
            }
        } else {
            if (obj.getBatchInfoList() != null) {
                for (CombinePickGoodsBean.GoodListBean.BatchInfoListBean batchInfoBean : obj.getBatchInfoList()) {
                    // First batch that can take the full scan quantity wins; the search stops
                    // there.
                    if (batchInfoBean.getBatchPick() + checkCount <= batchInfoBean.getBatchAmount()) {
                        wavePick(obj, processPickCount(obj, batchInfoBean, checkCount), batchInfoBean);
                        matchBarcode = true;
                        break;
                    }
                }
                if (!matchBarcode) {
                    // No batch had room, so the count goes on the goods without a batch.
                    wavePick(obj, processPickCount(obj, null, checkCount), null);
                }
            } else {
                wavePick(obj, processPickCount(obj, null, checkCount), null);
            }
        }
    }

    /**
     * Returns the new absolute count, not a delta. In scan-once mode this is the full batch amount
     * or goods need; otherwise it is the current batch or goods pick plus the scanned quantity,
     * e.g. 3 plus 1 gives 4.
     */
    private double processPickCount(CombinePickGoodsBean.GoodListBean obj, CombinePickGoodsBean.GoodListBean.BatchInfoListBean bean, double pickCount) {
        if (isOnlyScanOnce) {
            if (bean != null) {
                return bean.getBatchAmount();
            } else {
                return obj.getNeedPick();
            }
        }
        return (bean != null ? bean.getBatchPick() : obj.getPickCount()) + pickCount;
    }

    /**
     * Unlocks every batch so the next scan picks or asks for a batch afresh; null is ignored.
     */
    private void closeBatch(List<CombinePickGoodsBean.GoodListBean.BatchInfoListBean> batchInfoList) {
        if (batchInfoList == null) {
            return;
        }
        for (CombinePickGoodsBean.GoodListBean.BatchInfoListBean bean : batchInfoList) {
            bean.setLocking(false);
        }
    }

    /**
     * Applies an absolute count. It is refused above the batch amount or goods need; otherwise the
     * change from the old count goes to the goods, batch and progress, e.g. batch pick 2 set to 5
     * adds 3 to the goods. Details are then redistributed, the current row number is spoken if
     * enabled, and a goods reaching exactly its need moves the selection to the next unfinished
     * goods.
     */
    private void wavePick(CombinePickGoodsBean.GoodListBean obj, double pickCount, CombinePickGoodsBean.GoodListBean.BatchInfoListBean batchBean) {
        if (pickCount > (batchBean != null ? batchBean.getBatchAmount() : obj.getNeedPick())) {
            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
            return;
        }
        double available = 0;
        if (batchBean != null) {
            available = pickCount - batchBean.getBatchPick();
            batchBean.setBatchPick(pickCount);
            obj.setPickCount(obj.getPickCount() + available);
            // A batch stays locked while it is not full, so later scans keep filling it; filling
            // it unlocks it.
            batchBean.setLocking(batchBean.getBatchPick() < batchBean.getBatchAmount());
        } else {
            available = pickCount - obj.getPickCount();
            obj.setPickCount(pickCount);
        }
        progressPickCount += available;
        setProgressBar();
        // Index of the detail row that became current, or -1 if the pick ran past every row.
        int position = updateItemDist(obj);
        if (position != -1) {
            if (pickSetBean.isBroadcastPosition()) {
                // The current row's number is spoken followed by a text resource.
                DFSpeeckUtil.speeck(obj.getDetailList().get(position).getRowNo() + Util.getString(R.string.dis_number));
            }
        }

        double mPick = 0;
        double mNeed = 0;
        for (CombinePickGoodsBean.GoodListBean item : goodsList) {
            if (mPick == 0) {
                mPick = item.getPickCount();
            } else {
                mPick += item.getPickCount();
            }
            if (mNeed == 0) {
                mNeed = item.getNeedPick();
            } else {
                mNeed = mNeed + item.getNeedPick();
            }
        }
        // Exact equality is needed to jump ahead; any other count keeps this goods selected and
        // scrolls to it.
        if (obj.getPickCount() == obj.getNeedPick()) {
            goToNextIfExist(obj);
        } else {
            if (!obj.isSelected()) {
                for (CombinePickGoodsBean.GoodListBean item : goodsList) {
                    item.setSelected(false);
                }
                obj.setSelected(true);
            }
            viewBinding.recyclerView.scrollToPosition(obj.getPosition());
        }
        activityAdapter.notifyDataSetChanged();
        Util.playSuccess();
    }

    /**
     * Uses progressPickCount against the loaded need. At exactly full, the finish prompt shows
     * unless turned off and the finish button appears; below full the button is hidden.
     */
    private void setProgressBar() {
        float loading = (float) (progressPickCount / mProgressBean.getNeedPick());
        viewBinding.tvProgress.setText(CountUtil.countToStr(progressPickCount) + " / " + CountUtil.countToStr(mProgressBean.getNeedPick()));
        viewBinding.pbProgress.setProgress(loading * 100);
        if (DoubleUtil.e(loading, 1)) {
            // 拣货完成提示
            if (!pickSetBean.isNotShowFinishDialog())
                DialogUtil.confirm(this, String.format(getString(R.string.dis_combine_pick_goods_pick_finish_format), titleText),
                        v -> finishPick());
            viewBinding.btnPickOk.setVisibility(View.VISIBLE);
        } else viewBinding.btnPickOk.setVisibility(View.GONE);
    }

    /**
     * Looks below the finished goods first and then wraps to the top, e.g. with goods 0 to 4
     * finished at 2 it checks 3, 4, 0, 1.
     */
    private void goToNextIfExist(CombinePickGoodsBean.GoodListBean goods) {
        int currentPosition = goods.getPosition();
        int nextPosition = -1;
        // 优先往下找
        for (int i = currentPosition + 1; i < goodsList.size(); i++) {
            CombinePickGoodsBean.GoodListBean item = goodsList.get(i);
            if (item.getPickCount() < item.getNeedPick()) {
                nextPosition = i;
                break;
            }
        }
        // 找不到再从头找
        if (nextPosition == -1) {
            for (int i = 0; i < currentPosition; i++) {
                CombinePickGoodsBean.GoodListBean item = goodsList.get(i);
                if (item.getPickCount() < item.getNeedPick()) {
                    nextPosition = i;
                    break;
                }
            }
        }

        // With nothing left unfinished, only the success sound plays and the selection stays.
        if (nextPosition == -1) {
            //拣货完成
            Util.playSuccess();
        } else {
            for (CombinePickGoodsBean.GoodListBean item : goodsList) {
                item.setSelected(false);
            }
            goodsList.get(nextPosition).setSelected(true);
            activityAdapter.notifyDataSetChanged();
            viewBinding.recyclerView.smoothScrollToPosition(nextPosition);
        }
    }

    /**
     * Only handles StringKey.REQUESTCODE results with RESULT_OK from goods selection.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == StringKey.REQUESTCODE) {
                String skuId = data.getStringExtra("SELECT_GOODS");
                searchMainBarcode(skuId);
            }
        }
    }

    /**
     * Looks up the chosen SKU id among the goods collected by the scan that opened the chooser; an
     * id that is not found is ignored.
     */
    private void searchMainBarcode(String skuId) {
        CombinePickGoodsBean.GoodListBean key = null;
        for (CombinePickGoodsBean.GoodListBean item : mainGoodsList) {
            if (item.getSkuId().equals(skuId)) {
                key = item;
                break;
            }
        }
        if (key != null) {
            processScanPickCount(key, 1);
        }
    }

    /**
     * 扫描查找sN码或辅条码 或主条码
     *
     * @param code 原始扫描条码
     */
    private void getPickSn(String code) {
        // The server maps a scanned SN to a SKU id; SN_NO_DATA means none was found. Otherwise the
        // first goods whose SKU id equals the reply, ignoring case, gets one unit.
        showProgress(true);
        CombinePickGoodsModel.wavePickSn(code, new DFHttpCallBack<DFResponse<String>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                showProgress(false);
                boolean hasMatchData = false;
                if (response.getCode() == 200) {
                    String data = response.getResult().getData();
                    //数据库未查到数据  sku 传0
                    if (!SN_NO_DATA.equals(data)) {
                        for (CombinePickGoodsBean.GoodListBean goods : goodsList) {
                            if (goods.getSkuId().equalsIgnoreCase(data)) {
                                hasMatchData = true;
                                processScanPickCount(goods, 1);
                                break;
                            }
                        }
                        if (!hasMatchData) {
                            PrintUtil.toastMakeText(getString(R.string.dis_combine_pick_no_goods_tip));
                            Util.playFail();
                        } else {
                            Util.playSuccess();
                        }
                    } else {
                        PrintUtil.toastMakeText(getString(R.string.dis_combine_pick_no_goods_tip));
                        Util.playFail();
                    }
                } else
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                PrintUtil.toastMakeText(error);
                Util.playFail();
            }
        });
    }

    /**
     * 重置
     */
    private void doReset(View view) {
        // Restores every goods and batch pick to the last committed baseline, redistributes the
        // details, and resets the progress to the loaded pick count. The confirm is skipped
        // entirely when the list is empty.
        if (goodsList.size() > 0) {
            DialogUtil.confirm(this, getString(R.string.dis_combine_pick_goods_reset_imprecise_tip), v -> {
                for (CombinePickGoodsBean.GoodListBean goodListBean : goodsList) {
                    goodListBean.setPickCount(goodListBean.getOldPickCount());
                    List<CombinePickGoodsBean.GoodListBean.BatchInfoListBean> batchInfoList = goodListBean.getBatchInfoList();
                    if (batchInfoList != null && batchInfoList.size() > 0) {
                        for (CombinePickGoodsBean.GoodListBean.BatchInfoListBean batchListBean : batchInfoList) {
                            batchListBean.setBatchPick(batchListBean.getOldBatchPick());
                        }
                    }
                    // Called only to redistribute the details; the returned index is not needed
                    // here.
                    updateItemDist(goodListBean);
                }
                Util.playSuccess();
                activityAdapter.notifyDataSetChanged();
                progressPickCount = mProgressBean.getPickCount();
                setProgressBar();
            });
        }
    }

    /**
     * 初始化明细拣货状态
     *
     * @return 当前明细的下标，-1 表示没有
     */
    private int updateItemDist(CombinePickGoodsBean.GoodListBean goods) {
        //明细
        List<CombinePickGoodsBean.GoodListBean.DetailListBean> list = goods.getDetailList();
        // Spreads the goods' picked total over its details in list order, filling each to its
        // need, and marks as current the row where the remainder runs out. Example: picked 7 over
        // needs 3, 5, 2 gives 3, 4, 0 and returns index 1; picked 0 returns 0.
        if (list != null) {
            for (CombinePickGoodsBean.GoodListBean.DetailListBean detailListBean : list) {
                detailListBean.setPickCount(0);
                detailListBean.setCurrent(false);
            }

            double last = goods.getPickCount();
            for (int i = 0; i < list.size(); i++) {
                CombinePickGoodsBean.GoodListBean.DetailListBean detail = list.get(i);
                if (last > detail.getNeedPick()) {
                    detail.setPickCount(detail.getNeedPick());
                    last = last - detail.getPickCount();
                } else {
                    if (last > 0) {
                        detail.setPickCount(last);
                        last = 0;
                    }
                }
                // An exactly filled row also becomes current, e.g. picked 3 over needs 3 and 5
                // returns 0.
                if (last == 0) {
                    detail.setCurrent(true);
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * Settings may have changed on the settings screen, so the scan mode and list layout are
     * re-read each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pickSetBean = CombinePickSetCache.getConfig();
        isOnlyScanOnce = "仅扫描一次".equals(pickSetBean.getScanGoodsType());
        if (activityAdapter != null) {
            activityAdapter.refreshConfig(pickSetBean.getColumnCount(), pickSetBean.getShowType());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared order data is kept only when a new instance has taken it over or the
        // finish-time print still reads it.
        if (!keepWaveOrderInfo) {
            WaveOrderHolder.clear();
        }
        // Marks the print connection as not running, so the next startPrint starts it again.
        PrintUtil.printAlive = false;
    }

    /*完成拣货*/
    private void finishPick() {
        // Commits unsent picks and then marks the orders picked; with nothing unsent it marks them
        // directly.
        List<CommitGoodsBean> list = getCommitGoodsList(goodsList);
        if (list.size() > 0) {
            commitPickGoods(list, true);
        } else {
            updateOrdersStatus();
        }
    }

    /**
     * Only goods whose count rose above the baseline are sent. Batch goods send one entry per
     * batch increase (e.g. batch pick 4 against baseline 1 sends 3), and other goods send one
     * entry with the goods increase.
     */
    private List<CommitGoodsBean> getCommitGoodsList(List<CombinePickGoodsBean.GoodListBean> goodsList) {
        List<CommitGoodsBean> list = new ArrayList<>();
        if (goodsList != null && goodsList.size() > 0) {
            for (CombinePickGoodsBean.GoodListBean goodsBean : goodsList) {
                if (goodsBean.getPickCount() > goodsBean.getOldPickCount()) {
                    String positionsId = goodsBean.getPositionsId();
                    // SKU id text is parsed to a long for the commit entry.
                    long skuId = NumberUtil.parseLong(goodsBean.getSkuId());
                    List<CombinePickGoodsBean.GoodListBean.BatchInfoListBean> batchList = goodsBean.getBatchInfoList();
                    if (batchList != null && batchList.size() > 0) {
                        for (CombinePickGoodsBean.GoodListBean.BatchInfoListBean batchListBean : batchList) {
                            if (batchListBean.getBatchPick() > batchListBean.getOldBatchPick()) {
                                double pickNum = batchListBean.getBatchPick() - batchListBean.getOldBatchPick();
                                list.add(new CommitGoodsBean(positionsId, skuId, batchListBean.getBatchNo(), pickNum));
                            }
                        }
                    } else {
                        double pickNum = goodsBean.getPickCount() - goodsBean.getOldPickCount();
                        list.add(new CommitGoodsBean(positionsId, skuId, null, pickNum));
                    }
                }
            }
        }
        return list;
    }

    /**
     * Moves the baseline up to the current counts after a commit, so the next commit sends only
     * newer picks.
     */
    private void updateOldPickCount(List<CombinePickGoodsBean.GoodListBean> goodsList) {
        if (goodsList != null && goodsList.size() > 0) {
            for (CombinePickGoodsBean.GoodListBean goodsBean : goodsList) {
                goodsBean.setOldPickCount(goodsBean.getPickCount());
                List<CombinePickGoodsBean.GoodListBean.BatchInfoListBean> batchList = goodsBean.getBatchInfoList();
                if (batchList != null && batchList.size() > 0) {
                    for (CombinePickGoodsBean.GoodListBean.BatchInfoListBean batchListBean : batchList) {
                        batchListBean.setOldBatchPick(batchListBean.getBatchPick());
                    }
                }
            }
        }
    }

    /**
     * 提交拣货数据
     */
    private void commitPickGoods(List<CommitGoodsBean> goodsList, boolean updateOrder) {
        // No callback, so success also moves the baseline and may finish the orders.
        commitPickGoods(goodsList, updateOrder, null);
    }

    /**
     * 提交拣货数据
     */
    private void commitPickGoods(List<CommitGoodsBean> goodsList, boolean updateOrder, DataCallBack<Boolean> callBack) {
        // With a callback, only the callback runs on success. Without one, the baseline moves up
        // and the orders are marked finished when updateOrder is set or the server returns 0.
        showProgress(true);
        CombinePickGoodsModel.commitPickGoods(goodsList, new DFHttpCallBack<DFResponse<Double>>(this) {
            @Override
            public void onSuccess(DFResponse<Double> wareId) {
                showProgress(false);
                if (wareId.getCode() == 200) {
                    Double wareIdsData = wareId.getResult().getData();
                    Util.playSuccess();
                    DFToast.toast(getString(R.string.dis_picking_success));
                    DFSpeeckUtil.speeck(getString(R.string.dis_picking_success));
                    if (callBack != null) {
                        callBack.onSuccess(true);
                    } else {
                        updateOldPickCount(CombinePickByGoodsActivity.this.goodsList);
                        // A reply of 0 finishes the orders even when updateOrder is false.
                        if (wareIdsData != null && wareIdsData == 0) {
                            updateOrdersStatus();
                        } else if (updateOrder) updateOrdersStatus();
                    }
                } else onError(ResponseUtil.error(wareId));
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(error);
            }
        });
    }

    /**
     * 更新订单状态为拣货完成
     *
     */
    private void updateOrdersStatus() {
        // On success, finish-time printing sets keepWaveOrderInfo so onDestroy leaves the order
        // data for the print, then the screen closes with RESULT_OK.
        showProgress(true);
        CombinePickGoodsModel.finishPick(new DFHttpCallBack<DFResponse<Object>>(this) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    DFToast.toast(getString(R.string.common_picking_up));
                    DFSpeeckUtil.speeck(getString(R.string.common_picking_up));
                    if (pickSetBean.isPrintReceipt() && "拣货完成".equals(pickSetBean.getPrintTime())) {
                        keepWaveOrderInfo = true;
                        checkRepeatPrinting();
                    }
                    setResult(RESULT_OK);
                    finish();
                } else onError(ResponseUtil.error(response));
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(error);
            }
        });

    }

    /**
     * 判断当前订单汇总单是否重复打印
     */
    private void checkRepeatPrinting() {//1汇总单打印数据为单据id，其他为波次id 需要重新获取

        // Wave picking checks the held rows' bill ids with bill type "1"; order picking checks the
        // held order ids with type "0".
        List<String> idList = new ArrayList<>();
        String billType;
        if (WaveOrderHolder.getType() == 0) {
            if (!CollectionUtil.isEmpty(WaveOrderHolder.getPickBeanList())) {
                for (StartPickBean billBean : WaveOrderHolder.getPickBeanList()) {
                    idList.add(billBean.getBillId());
                }
            }
            billType = "1";
        } else {
            idList = WaveOrderHolder.getOrderIds();
            billType = "0";
        }
        // Effectively final copy of the ids for the password callback.
        List<String> finalIdList = idList;
        // Not tied to this page: at the finish the page closes at once, and its requests are
        // cancelled when it is destroyed, before the check answers.
        CommonModel.checkSummarySheetPrint(GsonUtil.gsonString(idList), billType, new DFHttpCallBack<DFResponse<List<String>>>(ContextHolder.getContext()) {
            @Override
            public void onSuccess(DFResponse<List<String>> wareId) {
                if (200 == wareId.getCode()) {
                    List<String> data = wareId.getResult().getData();
                    if (CollectionUtil.isEmpty(data)) {//没有重复打印
                        startPrint();
                    } else {
                        // With the repeat check on and its type not Pwd, printing is refused with
                        // a toast. Only the password path logs the repeat before printing.
                        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_SUMMARY_ORDER_BREPEATVLD))) {//汇总单重复打印校验是否开启
                            if ("Pwd".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_SUMMARY_ORDER_REPEATVLDTYPE))) {//是否需要密码
                                String password = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_SUMMARY_ORDER_REPEATVLDPWD);
                                DialogUtil.checkTextDialog(getActivity(), "汇总单重复打印密码校验", Util.getString(R.string.common_enter_password), password, () -> {
                                    printRepeatLog(finalIdList);
                                    startPrint();
                                });
                            } else {
                                ToastUtil.toastFail(ResponseUtil.error("汇总单重复打印", wareId));
                            }
                        } else {//不需要密码
                            // The repeated ids are joined with commas between two text resources;
                            // cancelling the confirm does nothing.
                            String stringData = Util.getString(R.string.dis_invoice) + TextUtils.join(",", data) + Util.getString(R.string.dis_summary_sheet_repeat_printing);
                            //提示是否打印
                            DialogUtil.confirm(CombinePickByGoodsActivity.this, Util.getString(R.string.common_summary_sheet_repeat_printing)
                                    , stringData, v -> {
                                        startPrint();
                                    }, v -> {
                                    });
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }

    /**
     * 重复打印日志记录
     */
    private void printRepeatLog(List<String> idList) {
        // Logs which ids were printed again, as order or wave by pick type; the reply is ignored.
        PrintRepeatLogBean printRepeatLogBean = new PrintRepeatLogBean();
        printRepeatLogBean.setBillIdList(idList);
        printRepeatLogBean.setBillType(WaveOrderHolder.getType() == 1 ? "order" : "wave");//wave波次   order单据

        CommonModel.printRepeatLog(GsonUtil.gsonString(printRepeatLogBean), "3", new DFHttpCallBack<DFResponse<String>>(ContextHolder.getContext()) {
            @Override
            public void onSuccess(DFResponse<String> stringDFResponse) {

            }
        });
    }
    /*开始打印*/
    private void startPrint() {
        // 打印连接未启动时先启动
        if (!PrintUtil.printAlive) {
            // printAlive is a shared flag, so the connection is started only once until onDestroy
            // resets it.
            PrintUtil.printAlive = true;
            new PrintUtil().startPrintConnet();
        }
        // doPrint runs on a pool thread, off the main thread.
        ThreadPoolUtil.getInstance().execute(() -> {
            doPrint();
        });
    }

    /*做一次打印*/
    private void doPrint() {
        // The receipt type selects print type "1" or "0". With no held order ids it returns
        // without printing, even for wave picking.
        String type;
        if ("汇总单(先拣后分)".equals(pickSetBean.getReceiptType()))
            type = "1";
        else type = "0";
        List<String> orderIds = WaveOrderHolder.getOrderIds();
        if (CollectionUtil.isEmpty(orderIds)) return;
        if (WaveOrderHolder.getType() == 0) { // 波次拣货的汇总单使用id打印
            List<String> idList = new ArrayList<>();
            if (!CollectionUtil.isEmpty(WaveOrderHolder.getPickBeanList())) {
                for (StartPickBean bean : WaveOrderHolder.getPickBeanList()) {
                    idList.add(bean.getBillId());
                }
            }
            // Remote printing is tried first: wave picking sends the held bill ids, and a true
            // return means it was handled.
            if (printManager.doPrintSummarySheet(GsonUtil.gsonString(idList), type, "0")) {
                return;
            }

        } else {
            // Order picking sends the held order ids to remote printing with an empty last
            // argument.
            if (printManager.doPrintSummarySheet(GsonUtil.gsonString(orderIds), type, "")) {
                return;
            }
        }
        // Fallback to the local service with the order ids joined by StringUtil.listToString; its
        // JSON reply decides the toast.
        String result = PrintUtil.printSummarySheet(StringUtil.listToString(orderIds), type);
        PrintConnectBean bean = GsonUtil.gsonToBean(result, PrintConnectBean.class);
        // A reply that is not JSON, or has no code 200, is reported as a print service failure.
        if (bean != null) {
            if (bean.getCode() == 200) {
                ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
            } else {
                PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
                Util.playFail();
            }
        } else {
            PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
            Util.playFail();
        }

    }

    /**
     * 跳转到拣货页面
     */
    public static void start(Activity context, CombinePickGoodsBean b, int reqCode) {
        // Stores the bean in the static slot before launching for a result; init() takes it from
        // there and clears it.
        sPickGoodsBean = b;
        context.startActivityForResult(new Intent(context, CombinePickByGoodsActivity.class), reqCode);
    }
}
