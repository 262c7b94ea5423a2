/*
 * Runs the wave picking screen: it loads the wave's goods from the server, matches scanned
 * barcodes, quick codes and serial numbers to goods, spreads each pick over the goods' batches and
 * rows, and submits the gap between current and baseline counts. Picked counts live on the beans
 * in goodsList, while oldPickCount, oldBatchPick and the column rows' old counts hold the server
 * baseline, so getPickGoods can turn the gap into pickGoodsList. progressPickCount,
 * progressNeedPick and outOfStockList drive the progress bar, and full progress can start the
 * finish flow by itself. When cacheOperateData is on, pending picks are also kept through
 * RealmUtil under wave id plus store id, restored by getRealmData on reload and wiped by
 * clearRealm. Finishing runs outOfStockGoods, then checkSuperPick or doShowField, then pickGoods,
 * waveFinish, doWaveFinish, optional printing, and finally wavePickGo, which leaves the screen.
 */
package com.example.distribution.presenter.wave;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.wave.ImpreciseWavePickByPositionActivity;
import com.example.distribution.activity.wave.LocalSetActivity;
import com.example.distribution.adapter.imprecisewavepick.WavePickingAdapter;
import com.example.distribution.bean.wave.NewPickGoodsBean;
import com.example.distribution.bean.wave.OutOfStockListBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WaveGoodDetailBean;
import com.example.distribution.bean.wave.WavePickOkBean;
import com.example.distribution.bean.wave.WavePickProgressBean;
import com.example.distribution.bean.wave.WavePickResultBean;
import com.example.distribution.bean.wave.imprecisewave.WavePickGoodsBean;
import com.example.distribution.bean.wave.wavelist.FilterWaveBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.dialog.DisDialogUtil;
import com.example.distribution.dialog.OutOfStockRowNoDialog;
import com.example.distribution.dialog.ScanPrintAddressDialog;
import com.example.distribution.features.secondarysorting.activity.TwoTimesSortingActivity;
import com.example.distribution.model.wave.NewPickingModel;
import com.example.distribution.util.wave.MarkOutTypeUtil;
import com.example.distribution.util.wave.WaveCancelCountUtil;
import com.example.distribution.view.ImpreciseWavePickView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.PrintBean;
import df.jky.pda.common.bean.TransportAreaBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.cache.PickSetCache;
import df.jky.pda.common.cache.PrintCache;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.printManager.PrintPresenter;
import df.jky.pda.common.printManager.PrintWaveManager;
import df.jky.pda.common.printManager.bean.DevicesBean;
import df.jky.pda.common.printManager.util.PrintServiceCache;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CacheOperateDataHelper;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.ConfigSetUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ConfigBean;
import df.jky.pda.router.bean.UserConfigBean;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 波次拣货页面
 */
public class ImpreciseWavePickingPresenter extends BasePresenter<ImpreciseWavePickView> implements View.OnClickListener {
    /**
     * Wave status for a finished wave. With it, row buttons, scans, reset and the shortage flows
     * stop early or just go back, and doWaveFinish sets it after the server accepts the finish.
     */
    public static final int STATUS_TWO = 2;
    private static final int STATUS_PICK_FINISH = 2;
    /**
     * Tags set on hintDialog before it is shown, so the single submit listener in dialogListener
     * can tell a confirmed reset prompt from a confirmed finish prompt.
     */
    private static final String TAG_RESET_POSITION = "TAG_RESET_POSITION";
    private static final String TAG_FINISH_PICK = "TAG_FINISH_PICK";
    /**
     * Reasons passed through outOfStockGoods, doShowField and pickByType. Pause submits pending
     * picks and leaves, pick-ok runs the finish dialogs, and auto-finish comes from the progress
     * bar reaching 1 and shows the finish prompt.
     */
    private static final int WAVE_PICK_TYPE_PAUSE = 1;
    private static final int WAVE_PICK_TYPE_PICK_OK = 2;
    private static final int WAVE_PICK_TYPE_AUTO_FINISH = 3;
    /**
     * View tag key from which the confirm handlers in completePicking read the storage space text
     * into storageSpace.
     */
    private static final int SERVEN = 7 << 24;

    private NewPickingModel wavePickModel;
    private WavePickingAdapter adapter;
    /**
     * Goods of the wave, changed in place by every pick and replaced as a whole by each
     * getWavePickGoods response; getPosition of each bean is its index in this list.
     */
    private List<WavePickGoodsBean> goodsList;

    /**
     * 波次单
     */
    private WaveBean dataBean;
    /**
     * Orders returned by doWaveFinish. wavePickGo needs this list to be non-empty before it can
     * start direct delivery.
     */
    private List<WavePickOkBean> waveOrderList;
    private ScanPrintAddressDialog addressDialog;
    private String printAddress = "";
    /**
     * Set when a mark-and-move shortage request succeeds, so the reload that follows replays this
     * session's picks from currentExcludeGoods; refreshQuantityBeforeCulling clears it.
     */
    private boolean markAndRemove;
    /**
     * True once finishing was chosen or the wave finished. It makes pickGoods go on to waveFinish,
     * lets the print callback leave the screen, and lets wavePickGo start direct delivery; doBack
     * resets it.
     */
    private boolean isPickOk = false;

    /**
     * 标记是否是扫码操作，否则是点击操作
     */
    private boolean isScan = false;
    /**
     * Units picked for the whole wave as shown in the progress text. It is the server count plus
     * this session's picks, recomputed in calculationPickNum and raised directly by
     * automaticSorting and manualSelection.
     */
    private double progressPickCount = 0d;
    /**
     * 服务端返回的已拣货数量
     */
    private double oldProgressPick;
    /**
     * Units the whole wave needs, from the server progress. getWaveProgress clamps it to at least
     * 1 because setProgressBar and pickByType divide by it.
     */
    private double progressNeedPick = 0d;
    /**
     * Local pick settings from PickSetCache, read again in onResume, so nearly every branch
     * follows what the settings screen last saved.
     */
    private PickSetBean pickSetBean;

    /**
     * Pending pick records read back from the local store. getRealmData loads it only while it is
     * empty, and clearRealm resets it to an empty list.
     */
    private List<NewPickGoodsBean> realmData;
    /**
     * Batches of the goods being picked, kept for the batch dialog click handler, which indexes
     * this list by the clicked position.
     */
    private List<WavePickGoodsBean.BatchInfoListBean> batchList;
    private BatchDialog<WavePickGoodsBean.BatchInfoListBean> pickBatchDialog;
    private HintDialog hintDialog;
    /**
     * Goods that the batch dialog picks for; assigned right before the dialog is shown.
     */
    private WavePickGoodsBean currentGoods;
    /**
     * Transport area name of the wave, set by getTransportAreaName only when the returned areas
     * share one name, and used to prefill storage space inputs.
     */
    private String transportAreaName;

    /**
     * When true, wavePickGo opens the second sorting screen before closing this one; doBack clears
     * it.
     */
    private boolean isToTwoPick;
    private PrintWaveManager printWaveManager;
    /**
     * Print settings from PrintCache, read again in onResume.
     */
    private PrintBean printBean;
    /**
     * Bill type for the next print. Quick codes override it for one print, and doPrintWave
     * restores it from printBean after sending the request.
     */
    private String orderType;
    /**
     * 待提交的拣货数据
     */
    private List<NewPickGoodsBean> pickGoodsList;
    private String waveId;
    /**
     * Set in init from user config. When true, scanGoods skips its main-barcode shortcut and sends
     * every scan to searchGoods.
     */
    private boolean isAutoMatchMainBarcode = false;

    /**
     * Snapshot of the settings the list was built with. onResume compares them with the current
     * settings and reloads the goods and rebuilds the adapter when any differ.
     */
    private int paneNum;
    private boolean isAutoFillCount;
    private boolean simplifiedDisplay;
    private boolean isHideGoodsInfo;
    /**
     * Turned on in init when the not-check-goods type config contains '5'. While false,
     * automaticSorting returns at once.
     */
    private boolean automaticPicking = false;
    /**
     * Config value listing the goods attributes, and possibly 'gift', that automaticSorting fills
     * without scanning; each check uses contains.
     */
    private String automaticSortingType;
    private String confirmType;
    /**
     * When true, reloaded goods that have a SKU barcode start with confirmGoods set and must be
     * scanned before a count can be typed.
     */
    private boolean isNeedConfirmationGoods = false;
    /**
     * Taken from user config or the cached config set. It makes wavePickGo hand the finished
     * orders to WaveDirectDeliveryManager, and only once per screen.
     */
    private boolean isDirectDelivery;
    private WaveDirectDeliveryManager deliveryManager;

    /**
     * Over-picked or vanished rows found by checkSuperPick; filterGoods subtracts their removed
     * counts from the pending records before submission.
     */
    private Set<OutOfStockListBean> removeGoodsList;
    /**
     * Goods marked short in this session, with one entry per SKU because removeThisGoods drops an
     * older entry first. Their shortage counts add to progress, and doBack only leaves without a
     * prompt while this is empty.
     */
    private Set<OutOfStockListBean> outOfStockList;
    /**
     * Kept so doShowField can skip opening a second row dialog while one is still showing.
     */
    private OutOfStockRowNoDialog outOfStockRowNoDialog;
    /**
     * MD5 hashes of pick payloads being submitted. pickGoods drops a payload whose hash is already
     * here.
     */
    private Set<String> requestIds;
    /**
     * JSON snapshot of goodsList taken after a manual shortage selection, replayed by
     * refreshQuantityBeforeCulling after the reload and then cleared.
     */
    private String currentExcludeGoods = null;
    /**
     * Sent with each pick submission. It becomes '1' when the server reports zero picked units for
     * the wave, and '0' after any successful submission.
     */
    private String isFirstPick = "0";
    /**
     * Rebuilt by initHeadPopup on every onResume and shown by the menu button added in init.
     */
    private HeadPopupWindow headPopupWindow;
    /**
     * Counts print callbacks after picking is done when both bill types are printed;
     * startPrintWave resets it to 0.
     */
    private int printPrintingTimes = 0;
    /**
     * Set by resetPosition so the next load and progress calculation skip the auto-fill of counts;
     * getWaveProgress clears it again.
     */
    private boolean isRestPosition = false;
    /**
     * Goods and adapter position chosen in manualSelection, used once the shortage request
     * returns.
     */
    private WavePickGoodsBean outOfStockGoods;
    private int outOfPosition;
    /**
     * 是否是手动完成拣货
     */
    private boolean finishByHandMovement;
    private List<WaveDetailListBean> waveDetailListBeans;
    private String rowNos;
    /**
     * Shortage option chosen in the mark dialog. Two of its values mark and move the rows through
     * setGoodsShortage; any other value only marks them.
     */
    private String markType;
    /**
     * Storage space sent with the finish request. completePicking resets it to empty before its
     * dialogs fill it.
     */
    private String storageSpace;
    /**
     * Last progress fraction from 0 to 1. pickOkFinish asks for a password only while it is not 1.
     */
    private float progress = 0;
    /**
     * Read once when the presenter is created. When true, each pick is also written to the local
     * store by savePdGoods.
     */
    private final boolean cacheOperateData = CacheOperateDataHelper.isCacheOperateData();
    /**
     * Sum of pending units restored from the local store by getRealmData; getWaveProgress adds it
     * to the server count.
     */
    double realmPickCount = 0;

    /**
     * Sets up the screen in a fixed order. Flags come from user config, then initView parses the
     * wave bean and starts loading goods, then settings, adapter and printing are set up, and
     * these all read the dataBean that initView sets.
     */
    @Override
    public void init() {
        wavePickModel = new NewPickingModel();
        // The click handler reads headPopupWindow, which initHeadPopup builds in onResume rather
        // than here.
        getView().addRightButton(R.mipmap.common_ic_menu, v -> headPopupWindow.show(v));

        // Auto picking is considered only when the not-check-goods switch is '1'. Type '5' turns
        // it on and loads the goods types, while '7' loads the types alone.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_BNOTCHECKGOOD))) {
            String cfgValue = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_NOTCHECK_TYPE);
            if (cfgValue.contains("5")) {
                automaticPicking = true;
                automaticSortingType = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_NOTCHECKGOODTYPE);
            }
            if (cfgValue.contains("7")) {
                automaticSortingType = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_NOTCHECKGOODTYPE);
            }
        }

        initView();
        printBean = PrintCache.getPrint();
        pickSetBean = PickSetCache.getPickSetBean();
        // Pane size and confirm mode are taken here as the baseline for the change check in
        // onResume.
        paneNum = pickSetBean.getPaneSize();
        confirmType = pickSetBean.getPickSubmit();
        initAdapter();
        orderType = printBean.getWaveBillType();
        initPrint();
        // Opens the local store used by savePdGoods, getRealmData and clearRealm; onDestroy closes
        // it.
        RealmUtil.open();
        // Main barcode auto-match applies only when its switch is '1' and the match list contains
        // 'wave'.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            isAutoMatchMainBarcode = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("wave");
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_WAVE_PICK_FINISH_DIRECT_DELIVERY))) {
            isDirectDelivery = true;
        }
        // When the live config leaves direct delivery off, the config set cached under 'cfg_set'
        // is checked too. If that JSON does not parse, init returns here, so the scan-first flag
        // below keeps its default of false.
        if (!isDirectDelivery) {
            UserConfigBean userConfigBean = GsonUtil.gsonToBean(RealmUtil.selectString("cfg_set"), UserConfigBean.class);
            if (userConfigBean == null) return;
            if ("1".equals(getCfgValue(UserConfigKeys.KEY_CFG_WAVE_PICK_FINISH_DIRECT_DELIVERY, userConfigBean.getConfigList()))) {
                isDirectDelivery = true;
            }
        }
        isNeedConfirmationGoods = JudgeBarcodeUtil.needScanBarcodeFirst("wave");
    }

    /**
     * Applies visibility from the pick settings. Progress and totals follow the progress switch
     * first. In simplified mode the search bar and wave info switches then decide, and outside it
     * the second block shows the progress layout again whatever the first block chose.
     */
    private void initHide() {
        if (pickSetBean.isPickingProgress()) {
            getView().getLayoutProgress().setVisibility(View.VISIBLE);
            getView().getLayoutTotal().setVisibility(View.VISIBLE);
        } else {
            getView().getLayoutProgress().setVisibility(View.GONE);
            getView().getLayoutTotal().setVisibility(View.GONE);
        }
        if (pickSetBean.isSimplifiedDisplay()) {
            getView().getTvContext().setVisibility(pickSetBean.isHideSearchBar() ? View.GONE : View.VISIBLE);
            getView().getLayoutCurrent().setVisibility(pickSetBean.isHideWaveInfo() ? View.GONE : View.VISIBLE);
            getView().getLayoutProgress().setVisibility(pickSetBean.isHideWaveInfo() ? View.GONE : View.VISIBLE);
        } else {
            getView().getTvContext().setVisibility(View.VISIBLE);
            getView().getLayoutCurrent().setVisibility(View.VISIBLE);
            getView().getLayoutProgress().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化打印机
     */
    private void initPrint() {
        // Needs dataBean, so it must run after initView. The listener fires after each print and
        // leaves the screen only when printing is set for pick completion and picking is done.
        // When both bills print it waits for the second callback, so printPrintingTimes goes 1 and
        // then 2, and only 2 calls wavePickGo.
        printWaveManager = new PrintWaveManager(getView().getActivity(), dataBean.getWaveId(), dataBean.getWaveNo());
        printWaveManager.setOnPrintListener(() -> {
            if ("拣货完成".equals(printBean.getWavePrintTime()) && isPickOk) {
                if ("物流单与发货单".equals(printBean.getWaveBillType())) {
                    printPrintingTimes = printPrintingTimes + 1;
                    if (printPrintingTimes == 2) {
                        wavePickGo();
                    }
                } else {
                    wavePickGo();
                }
            }
        });
        // With print buttons enabled and printing set for the start of picking, printing begins
        // here unless isPrint blocks this wave type.
        if (printBean.isWaveSetBtn()) {
            if ("开始拣货".equals(printBean.getWavePrintTime())) {
                if (isPrint()) return;
                startPrintWave();
            }
        }
    }

    /**
     * 点击打印按钮
     */
    private void startPrintWave() {
        // Restarts the two-bill callback count. In scan mode the address dialog's submit handler,
        // set in initView, reaches doPrintWave after resolving the print service.
        printPrintingTimes = 0;
        if ("扫码打印".equals(printBean.getWavePrintMode())) {
            addressDialog.show();
        } else {
            doPrintWave();
        }
    }

    /**
     * 请求服务端打印波次物流单与发货单
     */
    private void doPrintWave() {
        // The manager is given the current bill type, which a quick code may have changed for this
        // one print.
        printWaveManager.setPrintType(orderType);
        printWaveManager.getWaveLogisticOrder();
        //打印完一次之后还原
        orderType = printBean.getWaveBillType();
    }

    /**
     * 从List<ConfigBean> configBeanList 读取参数值
     *
     * @param configKey      key
     * @param configBeanList list
     * @return String value
     */
    public static String getCfgValue(final UserConfigKeys configKey, final List<ConfigBean> configBeanList) {
        // Goes through every entry, so the last entry with the key wins. With no match the fresh
        // ConfigBean is checked instead, and a null or empty value comes back as an empty string.
        ConfigBean forNullCfg = new ConfigBean();
        String cfgValue;
        String key = configKey.getCfgKey();
        for (ConfigBean configBean : configBeanList) {
            if (key.equals(configBean.getCfgKey())) {
                forNullCfg = configBean;
            }
        }
        if (TextUtils.isEmpty(forNullCfg.getCfgValue())) {
            cfgValue = "";
        } else {
            cfgValue = forNullCfg.getCfgValue();
        }
        return cfgValue;
    }

    private void initAdapter() {
        // The only-scan check for code '8' is stored on dataBean, so the count click below can
        // read it through isPickCountAddByScan.
        boolean onlyScanBarcode = JudgeBarcodeUtil.isOnlyScanBarcode("8", dataBean.getOwnerId(), DFCacheHelper.getStore());
        dataBean.setPickCountAddByScan(onlyScanBarcode);
        adapter = new WavePickingAdapter(goodsList, dataBean, getView().getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getActivity());
        getView().getRecyclerView().setLayoutManager(linearLayoutManager);
        getView().getRecyclerView().setAdapter(adapter);
        // Row taps only move the highlight, and only in simplified display with background colour
        // turned on.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (pickSetBean.isSimplifiedDisplay()) {
                if (pickSetBean.isAddBackgroundColor()) {
                    if (CollectionUtil.isEmpty(goodsList)) {
                        return;
                    }
                    for (WavePickGoodsBean goodsListBean : goodsList) {
                        goodsListBean.setOnClick(false);
                    }
                    goodsList.get(position).setOnClick(true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Row buttons are ignored on a finished wave.
            if (dataBean.getWaveStatus() == STATUS_TWO) return;
            int id = view.getId();
            if (CollectionUtil.isEmpty(goodsList)) {
                return;
            }
            WavePickGoodsBean goodsListBean = goodsList.get(position);
            if (id == R.id.et_goods_num) {
                // A typed count is refused until the goods has been confirmed by a scan, and in
                // column-confirm mode with pick-and-sort style the count field does nothing.
                if (goodsListBean.isConfirmGoods()) {
                    ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_before_input));
                    return;
                }
                if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                    if ("边拣边分".equals(pickSetBean.getWavePickStytle())) {
                        return;
                    }
                }
                // In only-scan mode typing is allowed only when JudgeBarcodeUtil.extraByCount
                // accepts the needed quantity.
                if (dataBean.isPickCountAddByScan()) {
                    if (!JudgeBarcodeUtil.extraByCount(goodsListBean.getNeedPick())) {
                        ToastUtil.toastFail(getString(R.string.common_judge_barcode));
                        return;
                    }
                }
                // The count dialog opens at the current count, or at the full need when nothing is
                // picked yet; need 6 with 0 picked opens at 6. The server baseline and both
                // prompts also go to the dialog.
                double count = goodsListBean.getPickCount() == 0 ? goodsListBean.getNeedPick() : goodsListBean.getPickCount();
                DialogUtil.setCount(getView().getActivity(),
                        count, goodsListBean.getNeedPick(), goodsListBean.getOldPickCount(),
                        Util.getString(R.string.dis_pick_number_less_than_prompt),
                        Util.getString(R.string.dis_pick_number_over_cue),
                        pickCount -> {
                            // The dialog's result is the goods' new total, not an amount to add,
                            // and carries no batch key.
                            wavePick(goodsListBean, pickCount, "");
                        });
            } else if (id == R.id.iv_goods_pic) {
                ShowImageActivity.startActivity(getView().getActivity(), goodsListBean.getImgUrl());
            } else if (id == R.id.tv_shortage) {
                // The chosen shortage option is kept in markType. Without manual marking
                // pickGoods(skuId) submits pending picks and then marks; with manual marking the
                // row selection dialog comes first.
                DialogUtil.markOutOfStock(getView().getActivity(), markType -> {
                    if (!OnClickUtils.isFirstClick()) return;
                    this.markType = markType;
                    if (!pickSetBean.isManuallyMark()) {
                        pickGoods(goodsListBean.getSkuId());
                    } else {
                        manualSelection(goodsListBean, position);
                    }
                });
            } else if (id == R.id.tv_picked_need) {
                // Picks the remainder in one tap: batches and column rows are filled first, then
                // wavePick sets the total to the need. A goods already at its need is left alone.
                if (goodsListBean.getNeedPick() > goodsListBean.getPickCount()) {
                    setFieldCount(goodsListBean);
                    wavePick(goodsListBean, goodsListBean.getNeedPick(), "");
                }
            }
        });
        // Batch counts edited in a row go through wavePick with that batch number. Column count
        // edits go through wavePickByGoods with confirmation, which unlocks a column row once its
        // count equals its need.
        adapter.setOnBatchCountListener((goodsListBean, pickCount, batchNo) -> {
            wavePick(goodsListBean, pickCount, batchNo);
        });
        adapter.setOnFieldCountListener((goodsListBean, pickCount, position) -> {
            wavePickByGoods(goodsListBean, pickCount, position, true);
        });
    }

    private void manualSelection(WavePickGoodsBean goodsListBean, int position) {
        // Stored so manualSelectionRefresh can update this goods and its adapter row after the
        // shortage request returns.
        outOfStockGoods = goodsListBean;
        outOfPosition = position;
        // The rows go to the dialog as JSON, so the rows it hands back are separate beans, not the
        // goods' own rows.
        DisDialogUtil.showSelectFieldDialog(getView().getActivity(), GsonUtil.gsonString(goodsListBean.getWaveDetailList()),
                goodsListBean.getNeedPick(), (waveDetailListBeans, pickCount, outOfStockQuantity) -> {
                    // The dialog returns per-row shortage flags and the total picked. A total
                    // below the server baseline is refused before any request is sent.
                    this.waveDetailListBeans = waveDetailListBeans;
                    if (goodsListBean.getOldPickCount() > pickCount) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_less_than_prompt));
                        return;
                    }
                    // The shortage request is sent first; the local counts below change at once,
                    // without waiting for its answer.
                    doMarkOutOfStock();
                    goodsListBean.setOutOfStockQuantity(outOfStockQuantity);
                    // Progress moves by the change in the picked count: previously 3 and now 5
                    // adds 2, while with nothing picked before the whole 5 is added.
                    if (goodsListBean.getPickCount() > 0) {
                        progressPickCount = progressPickCount + (pickCount - goodsListBean.getPickCount());
                    } else {
                        progressPickCount = progressPickCount + pickCount;
                    }
                    goodsListBean.setPickCount(pickCount);
                    // Snapshot used if the mark moves the rows, so the reload can replay this
                    // session's picks.
                    currentExcludeGoods = GsonUtil.gsonString(goodsList);
                });
    }

    /**
     * 标记缺货
     */
    private void doMarkOutOfStock() {
        // Joins the numbers of rows flagged short with commas, so rows 2 and 5 give '2,5'. The
        // requests read the rowNos field and clear it when they finish.
        StringBuilder rowNos = new StringBuilder();
        for (WaveDetailListBean waveDetailListBean : waveDetailListBeans) {
            if (waveDetailListBean.isOutOfStock()) {
                if (TextUtils.isEmpty(rowNos.toString())) {
                    rowNos.append(waveDetailListBean.getRowNo());
                } else {
                    rowNos.append(",").append(waveDetailListBean.getRowNo());
                }
            }
        }
        this.rowNos = rowNos.toString();
        // The two move options mark and move the rows and reload the goods; every other option
        // only marks them.
        if (markType.equals("markAndMoveToWaitPick") || markType.equals("markAndMoveToSinglePick")) {
            //标记缺货移入待拣货
            setGoodsShortage(outOfStockGoods.getSkuId());
        } else {
            onlyMark(outOfStockGoods.getSkuId());
        }
    }

    private void manualSelectionRefresh() {
        // Copies the dialog's shortage flags and quantities onto the goods' rows with the same row
        // number.
        for (WaveDetailListBean waveDetailListBean : outOfStockGoods.getWaveDetailList()) {
            for (WaveDetailListBean waveDetailListBean1 : waveDetailListBeans) {
                if (waveDetailListBean.getRowNo() == waveDetailListBean1.getRowNo()) {
                    waveDetailListBean.setOutOfStock(waveDetailListBean1.isOutOfStock());
                    waveDetailListBean.setOutOfStockQuantity(waveDetailListBean1.getOutOfStockQuantity());
                }
            }
        }
        // Rows not short count as fully picked, and short rows get need minus shortage: need 5
        // with a shortage of 2 gives 3, and a full shortage gives 0.
        for (WaveDetailListBean waveDetailListBean : outOfStockGoods.getWaveDetailList()) {
            if (!waveDetailListBean.isOutOfStock()) {
                waveDetailListBean.setPickCount(waveDetailListBean.getNeedPick());
            } else {
                //缺货数量等于需求数量时拣货数量为0
                if (DoubleUtil.equals(waveDetailListBean.getOutOfStockQuantity(), waveDetailListBean.getNeedPick())) {
                    waveDetailListBean.setPickCount(0);
                } else {
                    waveDetailListBean.setPickCount(waveDetailListBean.getNeedPick() - waveDetailListBean.getOutOfStockQuantity());
                }
            }
        }
        adapter.notifyItemChanged(outOfPosition);
        // Replaces any earlier shortage entry for this SKU, so outOfStockList keeps one entry per
        // goods.
        removeThisGoods(outOfStockGoods.getSkuId());
        addOutOfStockList(outOfStockGoods.getSkuId());
    }

    private void removeThisGoods(String skuId) {
        if (CollectionUtil.isEmpty(outOfStockList)) {
            return;
        }
        // The loop stops at the first match right after removing it, so the set is not iterated
        // again after the change.
        for (OutOfStockListBean outOfStock : outOfStockList) {
            if (outOfStock.getSkuId().equals(skuId)) {
                outOfStockList.remove(outOfStock);
                break;
            }
        }
    }

    /**
     * 设置商品的拣货数量
     *
     * @param goodsListBean 商品信息
     */
    private void setFieldCount(WavePickGoodsBean goodsListBean) {
        // Fills every batch to its amount and, in column-confirm mode, every column row to its
        // need, so that the full-need pick that follows agrees with them.
        if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
            for (WavePickGoodsBean.BatchInfoListBean batchInfoListBean : goodsListBean.getBatchInfoList()) {
                batchInfoListBean.setBatchPick(batchInfoListBean.getBatchAmount());
            }
        }
        // Reads the confirm mode from dataBean, which onResume keeps in step with the settings.
        if ("按栏确认".equals(dataBean.getPickSubmit())) {
            for (WaveGoodDetailBean waveGoodDetailDTO : goodsListBean.getWaveGoodDetailDTOList()) {
                waveGoodDetailDTO.setPickCount(waveGoodDetailDTO.getNeedPick());
            }
        }
    }

    private void initView() {
        // Collections and dialogs are created before anything reads them. Loading goods below is
        // asynchronous, and its handler uses the adapter that init creates after this method
        // returns.
        removeGoodsList = new HashSet<>();
        outOfStockList = new HashSet<>();
        requestIds = new HashSet<>();
        goodsList = new ArrayList<>();
        pickGoodsList = new ArrayList<>();
        hintDialog = new HintDialog(getView().getActivity());
        pickBatchDialog = new BatchDialog<>(getView().getActivity());
        addressDialog = new ScanPrintAddressDialog(getView().getActivity());
        getView().getTvReset().setOnClickListener(this);
        getView().getActivity().getBack().setOnClickListener(this);

        // The wave arrives as JSON in the 'DATALIST' extra. A wave opened from search that has
        // cancelled orders shows them first.
        dataBean = GsonUtil.gsonToBean(getView().getActivity().getIntent().getStringExtra("DATALIST"), WaveBean.class);
        if (dataBean != null) {
            waveId = dataBean.getWaveId() + "";
            if (getView().getActivity().getIntent().getBooleanExtra("fromSearch", false)) {
                if (dataBean.getCancelCount() > 0) {
                    WaveCancelCountUtil.showCancelWaveOrder(waveId, getView().getActivity());
                }
            }
        }

        getView().getWaveNo().setText(dataBean.getWaveNo());
        getWavePickGoods();
        dialogListener();

        //商品信息检索
        getView().getScanEditText().setOnScanListener(result -> {
            // Scans are cleaned by InterceptUtil, and an empty result is ignored. The field is
            // cleared only for scans that go on to scanGoods.
            String scanBarcode = InterceptUtil.interceptBarcode(result);
            if (!TextUtils.isEmpty(scanBarcode)) {
                getView().getScanEditText().setText("");
                scanGoods(scanBarcode, result);
            }
            return false;
        });

        //打印机地址弹窗
        addressDialog.setSubmitOnclicklistener(v -> {
            // The scanned address is required. It is matched against the serial numbers of the PC
            // socket devices; a match is cached as the print service, otherwise the raw address
            // goes to the manager.
            printAddress = addressDialog.getEdittext();
            if (TextUtils.isEmpty(printAddress)) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_printer_service_addr));
                return;
            }
            addressDialog.dismiss();
            PrintPresenter.getPcSocketDevices(getView().getActivity(), new CallBack<List<DevicesBean>>() {
                private boolean matchPrintService = false;

                @Override
                public void onSuccess(List<DevicesBean> devicesBeans) {
                    //匹配扫码的打印服务
                    if (devicesBeans != null && devicesBeans.size() > 0) {
                        for (DevicesBean devicesBean : devicesBeans) {
                            if (printAddress.equals(devicesBean.getSn())) {
                                matchPrintService = true;
                                PrintServiceCache.putPrintService(devicesBean);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onComplete() {
                    // Printing starts on completion whether the device lookup matched or not.
                    if (!matchPrintService) {
                        printWaveManager.setPrintAddress(printAddress);
                    }
                    doPrintWave();
                }
            });
        });
    }

    /**
     * 商品查询入口
     *
     * @param scanBarcode 解析后的条码
     * @param barcode     原始条码
     */
    private void scanGoods(String scanBarcode, String barcode) {
        //有速记码，根据速记码进行操作
        if (checkQuickCode(barcode)) return;
        // Quick codes are checked before this finished-wave guard, so finish, pause, reset and
        // print codes still work on a finished wave.
        if (dataBean.getWaveStatus() == STATUS_TWO) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_frequency_picking));
            DFSpeeckUtil.speeck(Util.getString(R.string.dis_frequency_picking));
            return;
        }
        //处理商品信息
        isScan = true;
        // Without auto-match, goods whose main barcode, reduced by BarcodeUtil.baseBarcode, equals
        // the scan are handled here. Several matches open the goods chooser, whose result arrives
        // in onActivityResult; one match is picked by one unit; none falls through to searchGoods.
        if (!isAutoMatchMainBarcode) {
            List<WavePickGoodsBean> mainList = new ArrayList<>();
            for (WavePickGoodsBean wavePickGoodsBean : goodsList) {
                if (scanBarcode.equalsIgnoreCase(BarcodeUtil.baseBarcode(wavePickGoodsBean.getMainBarcode()))) {
                    mainList.add(wavePickGoodsBean);
                }
            }
            if (mainList.size() > 1) {
                SelectGoodsActivity.start(getView().getActivity(), mainList);
            } else if (mainList.size() == 1) {
                mainList.get(0).setConfirmGoods(false);
                setGoodsContext(mainList.get(0), 1);
            } else {
                searchGoods(scanBarcode, barcode);
            }
        } else {
            searchGoods(scanBarcode, barcode);
        }
    }

    /**
     * 按扫描的条码查询当前波次的商品
     *
     * @param bc      解析后的条码
     * @param barcode 原始条码
     */
    private void searchGoods(String bc, String barcode) {
        // Nothing can match before the goods have loaded.
        if (CollectionUtil.isEmpty(goodsList)) return;
        //1.按商品条码匹配
        int count = 0;
        WavePickGoodsBean data = null;
        boolean containsSerialNum = false;
        for (WavePickGoodsBean wavePickGoodsBean : goodsList) {
            // Missing serial flags default to '0'. The loop also notes whether any goods is
            // serial-managed, so an unknown scan can later be tried as a serial number.
            if (wavePickGoodsBean.getIsSn() == null) {
                wavePickGoodsBean.setIsSn("0");
            }
            if ("1".equals(wavePickGoodsBean.getIsSn())) {
                containsSerialNum = true;
            }
            count = BarcodeUtil.matchIntercept(wavePickGoodsBean.getSkuBarcode(), bc);
            if (count != 0) {
                data = wavePickGoodsBean;
                wavePickGoodsBean.setConfirmGoods(false);
                data.setSelect(true);
                getView().getRecyclerView().scrollToPosition(data.getPosition());
                break;
            }
        }
        // No SKU barcode matched, so the scan is tried as a main barcode, then as a column row
        // number in column-confirm mode, then as a serial number.
        if (count == 0) {
            //2.判断是否是波次拣货主条码
            List<WavePickGoodsBean> mainGoodsList = getMainGoodsList(bc);
            if (mainGoodsList.size() > 0) {
                if (mainGoodsList.size() == 1) {
                    setGoodsContext(mainGoodsList.get(0), 1);
                } else {
                    // With several goods under one main barcode, the first goods still needing
                    // units takes the pick. When all are full the scan is refused and every batch
                    // lock is cleared.
                    WavePickGoodsBean tempList = null;
                    for (WavePickGoodsBean goodsListBean : mainGoodsList) {
                        if (goodsListBean.getNeedPick() - goodsListBean.getPickCount() != 0) {
                            tempList = goodsListBean;
                            break;
                        }
                    }
                    if (tempList != null) {
                        setGoodsContext(tempList, 1);
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                        closeBatch();
                    }
                }
            } else if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                //条码没查到商品
                if (!scanFieldNumber(barcode)) {
                    // A serial lookup is tried only when some goods of the wave is serial-managed.
                    if (containsSerialNum) {
                        getPickSn(barcode);
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.common_please_scan_correct_barcode_or_sn));
                    }
                }
            } else {
                if (containsSerialNum) {
                    getPickSn(barcode);
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.common_please_scan_correct_barcode_or_sn));
                }
            }
        } else if (count == 2) {
            // The conversion of the assist barcode is fetched for the matched SKU, and the
            // converted quantity for the goods' unit is picked; a conversion of 12 picks 12 units.
            WavePickGoodsBean goods = data;
            CommonPresenter.getAssistBarcodeConvert(bc, data.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                    // 按辅助码换算拣货数量
                    double pickCount = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, goods.getUnit());
                    setGoodsContext(goods, pickCount);
                }
            });
        } else {
            setGoodsContext(data, 1);
        }
    }

    private boolean scanFieldNumber(String barcode) {
        // Treats the scan as a column row number of the first goods' column rows. Each scan of a
        // row that is not yet unlocked raises its confirmation count and unlocks it when the count
        // equals the row's need, so a need of 3 unlocks on the third scan.
        boolean match = false;
        boolean isUnlock = true;
        for (WaveGoodDetailBean waveGoodDetailDTO : goodsList.get(0).getWaveGoodDetailDTOList()) {
            if (barcode.equals(waveGoodDetailDTO.getRowNo())) {
                match = true;
                if (!waveGoodDetailDTO.isUnlock()) {
                    isUnlock = false;
                    // Only the first row with this number that is still locked is counted per
                    // scan.
                    waveGoodDetailDTO.setConfirmationTmes(waveGoodDetailDTO.getConfirmationTmes() + 1);
                    if (waveGoodDetailDTO.getNeedPick() == waveGoodDetailDTO.getConfirmationTmes()) {
                        waveGoodDetailDTO.setUnlock(true);
                    }
                    break;
                }
            }
        }
        // A match on rows that are all unlocked still returns true but says nothing, so the caller
        // does not try the scan as a serial number.
        if (match && !isUnlock) {
            DFSpeeckUtil.speeck(barcode + Util.getString(R.string.dis_position));
            adapter.notifyDataSetChanged();
            setProgressBar();
        }
        return match;
    }

    /**
     * 判断是否是速记码
     *
     * @param scanBarcode 源条码
     */
    private boolean checkQuickCode(String scanBarcode) {
        // Returns true when the scan equals one of the configured quick codes, ignoring case, and
        // has been handled: finish, pause, reset, or printing only the logistics bill or only the
        // delivery bill.
        if (pickSetBean.isEnableQuickCode()) {
            if (scanBarcode.equalsIgnoreCase(pickSetBean.getCompletePicking())) {
                this.finishByHandMovement = true;
                outOfStockGoods(WAVE_PICK_TYPE_PICK_OK);
            } else if (scanBarcode.equalsIgnoreCase(pickSetBean.getSuspendedPicking())) {
                outOfStockGoods(WAVE_PICK_TYPE_PAUSE);
            } else if (scanBarcode.equalsIgnoreCase(pickSetBean.getReset())) {
                resetPosition();
            } else if (scanBarcode.equalsIgnoreCase(pickSetBean.getLogisticsBill())) {
                // The print codes change orderType for one print; doPrintWave restores it
                // afterwards.
                orderType = "仅物流单";
                if (isPrint()) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_wave_type_no_print));
                    return true;
                }
                startPrintWave();
            } else if (scanBarcode.equalsIgnoreCase(pickSetBean.getInvoice())) {
                orderType = "仅发货单";
                if (isPrint()) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_wave_type_no_print));
                    return true;
                }
                startPrintWave();
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The goods chooser returns the chosen SKU under 'SELECT_GOODS', which is then picked by
        // one unit like a single main-barcode match.
        if (resultCode == Activity.RESULT_OK && requestCode == StringKey.REQUESTCODE) {
            String skuId = data.getStringExtra("SELECT_GOODS");
            for (WavePickGoodsBean wavePickGoodsBean : goodsList) {
                if (skuId.equals(wavePickGoodsBean.getSkuId())) {
                    setGoodsContext(wavePickGoodsBean, 1);
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 判断当前波次类型是否不允许打印
     *
     * @return true则不允许打印，否则false
     */
    private boolean isPrint() {
        // Returns true when printing is blocked. An empty setting or '所有波次' allows printing;
        // otherwise wave type 0 is blocked when the setting is '仅一单一品波次', type 1 when it is
        // '仅一单多品波次', and any other type never.
        if (TextUtils.isEmpty(pickSetBean.getWaveType()) || "所有波次".equals(pickSetBean.getWaveType())) {
            return false;
        }
        //按波次类型判断
        if (dataBean.getWaveType() == 0) {
            // Type 0 is blocked only under this one setting value.
            return "仅一单一品波次".equals(pickSetBean.getWaveType());
        } else if (dataBean.getWaveType() == 1) {
            return "仅一单多品波次".equals(pickSetBean.getWaveType());
        } else {
            return false;
        }
    }

    /**
     * 获取主条码匹配的商品
     *
     * @param scanBarcode 搜索的条码
     * @return 匹配的商品
     */
    private List<WavePickGoodsBean> getMainGoodsList(String scanBarcode) {
        // Compares with the raw main barcode, unlike scanGoods, which compares with
        // BarcodeUtil.baseBarcode of it.
        List<WavePickGoodsBean> list = new ArrayList<>();
        for (WavePickGoodsBean wavePickGoodsBean1 : goodsList) {
            if (scanBarcode.equalsIgnoreCase(wavePickGoodsBean1.getMainBarcode())) {
                list.add(wavePickGoodsBean1);
            }
        }
        return list;
    }

    /**
     * 设置商品的上下文
     *
     * @param wavePickGoodsBean 商品
     * @param pickCount         拣配数量
     */
    private void setGoodsContext(WavePickGoodsBean wavePickGoodsBean, double pickCount) {
        // Turns a scan of pickCount units into a new total for wavePick. Column-confirm mode hands
        // the scan to pickByGoods instead and skips the voice and batch handling below.
        wavePickGoodsBean.setConfirmGoods(false);
        if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
            //本地拣货
            pickByGoods(wavePickGoodsBean, pickCount, "");
            return;
        }
        //语音播报商品需求数量
        if (pickSetBean.isNeedPick() && pickSetBean.isVoiceBroadcast()) {
            // The need is spoken at most once per goods, because the flag lives on the bean and is
            // lost only when the goods reload.
            if (!wavePickGoodsBean.isNeedCountSpeeked()) {
                //播报数量后记录，避免重复播报
                DFSpeeckUtil.speeck(CountUtil.countToStr(wavePickGoodsBean.getNeedPick()) + (pickSetBean.isUnit() ? wavePickGoodsBean.getUnit() : ""));
                wavePickGoodsBean.setNeedCountSpeeked(true);
            }
        }

        //批次商品处理逻辑
        if ("1".equals(wavePickGoodsBean.getIsBatch())) {
            //返回的商品所有批次集合
            batchList = wavePickGoodsBean.getBatchInfoList();
            // A locked batch is the one picked last, and the scan adds to it when it fits: amount
            // 5 with 2 picked and a scan of 1 gives 3, or the full 5 under scan-once. A full goods
            // or a full batch is refused and all locks are cleared.
            if (batchList != null) {
                //判断用户此时选择的批次的拣货数量
                boolean isLocking = false;
                for (WavePickGoodsBean.BatchInfoListBean batchInfoListBean : batchList) {
                    if (batchInfoListBean.isLocking()) {
                        if ((batchInfoListBean.getBatchPick() + pickCount) <= batchInfoListBean.getBatchAmount()) {
                            // The goods' own total is checked as well, so a batch with room cannot
                            // take units once the goods has reached its need.
                            if (wavePickGoodsBean.getPickCount() >= wavePickGoodsBean.getNeedPick()) {
                                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                                closeBatch();
                            } else {
                                //当前选择批次可拣
                                wavePick(wavePickGoodsBean, "仅扫描一次".equals(pickSetBean.getGoodsScanType())
                                        ? batchInfoListBean.getBatchAmount() :
                                        batchInfoListBean.getBatchPick() + pickCount, batchInfoListBean.getBatchNo());
                            }
                        } else {
                            //当前选择批次数量大于批次总量，已经拣满
                            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                            closeBatch();
                        }
                        isLocking = true;
                    }
                }
                // With no locked batch, several batches open the chooser for currentGoods, while a
                // single batch is picked directly.
                if (!isLocking) {
                    //没有选择批次，如果有多个批次则弹出选择批次弹窗，如果只有一个批次则默认选择此批次
                    if (batchList.size() > 1) {
                        // Stored for the batch dialog's click handler, which picks for this goods.
                        currentGoods = wavePickGoodsBean;
                        pickBatchDialog.setAdapter(batchList);
                        pickBatchDialog.show();
                    } else {
                        wavePick(wavePickGoodsBean,
                                "仅扫描一次".equals(pickSetBean.getGoodsScanType())
                                        ? batchList.get(0).getBatchAmount() :
                                        pickCount + batchList.get(0).getBatchPick(), batchList.get(0).getBatchNo());
                    }
                }
            } else {
                // A batch goods without batch info is picked by adding to its total, with batch
                // key '0'.
                wavePick(wavePickGoodsBean, wavePickGoodsBean.getPickCount() + pickCount, "0");
            }
        } else {
            // A goods not flagged as batch but carrying batch info gives the scan to the first
            // batch with room; when none has room the total simply grows.
            if (wavePickGoodsBean.getBatchInfoList() != null) {
                //判断批次是否满足小于或等于批次总的数量
                boolean pickBatch = false;
                for (WavePickGoodsBean.BatchInfoListBean batchInfoListBean : wavePickGoodsBean.getBatchInfoList()) {
                    if ((batchInfoListBean.getBatchPick() + pickCount) <= batchInfoListBean.getBatchAmount()) {
                        wavePick(wavePickGoodsBean, batchInfoListBean.getBatchPick() + pickCount, batchInfoListBean.getBatchNo());
                        pickBatch = true;
                        break;
                    }
                }
                if (!pickBatch) {
                    wavePick(wavePickGoodsBean, wavePickGoodsBean.getPickCount() + pickCount, "0");
                }
            } else {
                wavePick(wavePickGoodsBean, wavePickGoodsBean.getPickCount() + pickCount, "0");
            }
        }
    }

    /**
     * 所有弹窗处理事件
     */
    private void dialogListener() {
        // A chosen batch with room gets one more unit, or its full amount under scan-once, for
        // currentGoods. A full batch keeps the dialog open and shows a refusal.
        pickBatchDialog.setOnItemClicklistener((adapter1, view, position) -> {
            //判断拣货批次的货品的已拣货数量是否小于批次总量
            if ((batchList.get(position).getBatchPick() + 1) <= batchList.get(position).getBatchAmount()) {
                pickBatchDialog.dismiss();
                //拣货一个
                double count = "仅扫描一次".equals(pickSetBean.getGoodsScanType())
                        ? batchList.get(position).getBatchAmount() : batchList.get(position).getBatchPick() + 1;
                wavePick(currentGoods, count, batchList.get(position).getBatchNo());
            } else {
                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
            }
        });
        // The submit button acts on the tag set when the dialog was opened: the reset tag reloads
        // the goods, and the finish tag submits and finishes.
        hintDialog.setSubmitOnclicklistener(v -> {
            switch (v.getTag().toString()) {
                case TAG_RESET_POSITION:
                    hintDialog.dismiss();
                    resetPosition();
                    break;
                case TAG_FINISH_PICK:
                    automaticPick();
                    break;
                default:
                    break;
            }
        });
        // The attach button exists on the finish prompt for pick-then-sort waves. It needs storage
        // space when required and the second sorting permission, then submits, finishes and opens
        // second sorting.
        hintDialog.setAttachOnclickListener(v -> {
            if (pickSetBean.isStorageSpace()) {
                storageSpace = hintDialog.getSearchText();
                if (TextUtils.isEmpty(storageSpace)) {
                    ToastUtil.toastFail(getString(R.string.common_input_storage_space));
                    return;
                }
            }
            // isToTwoPick must be set before pickGoods, because wavePickGo reads it once the
            // submission and finish are done.
            if (checkAuthority()) {
                isToTwoPick = true;
                isPickOk = true;
                pickGoods();
            }
        });
    }

    /**
     * 自动拣货
     */
    private void automaticPick() {
        // Same submission as the finish path but without second sorting; a required storage space
        // must be typed first.
        if (pickSetBean.isStorageSpace()) {
            storageSpace = hintDialog.getSearchText();
            if (TextUtils.isEmpty(storageSpace)) {
                ToastUtil.toastFail(getString(R.string.common_input_storage_space));
                return;
            }
        }
        // isPickOk makes pickGoods continue to waveFinish, even when nothing is pending.
        isPickOk = true;
        hintDialog.dismiss();
        pickGoods();
    }


    private void closeBatch() {
        // Unlocks every batch of every goods, so the next batch scan starts with no remembered
        // batch.
        for (WavePickGoodsBean wavePickGoodsBean : goodsList) {
            if (!CollectionUtil.isEmpty(wavePickGoodsBean.getBatchInfoList())) {
                for (WavePickGoodsBean.BatchInfoListBean batchInfoListBean : wavePickGoodsBean.getBatchInfoList()) {
                    batchInfoListBean.setLocking(false);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.tv_reset) {
            //重置货位
            if (dataBean.getWaveStatus() == STATUS_TWO) return;
            // The reset prompt reuses hintDialog with the reset tag and hides its attach button
            // and scan field.
            hintDialog.setTitle(Util.getString(R.string.dis_picking_reset_tips));
            hintDialog.setTag(TAG_RESET_POSITION);
            hintDialog.setAttachText("");
            hintDialog.setRlScanEditTextGone();
            hintDialog.show();
        } else if (i == R.id.title_left_base) {
            //返回
            doBack();
        }
    }

    private void doBack() {
        //左上角返回键是否需要上传数据给服务端
        isToTwoPick = false;
        // Leaving never finishes the wave: both flags are cleared, so wavePickGo only closes the
        // screen or returns to search. Pending picks are recomputed to decide whether to ask
        // first.
        isPickOk = false;
        getPickGoods();
        // Leaves at once when there are no shortage entries and nothing is pending, or the wave is
        // finished. Otherwise the first handler pauses, which submits, and the second leaves
        // through wavePickGo, which also wipes the local store.
        if (CollectionUtil.isEmpty(outOfStockList) && (CollectionUtil.isEmpty(pickGoodsList) || dataBean.getWaveStatus() == STATUS_TWO)) {
            wavePickGo();
        } else {
            Util.playFail();
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_wave_picking_return_tips), v -> {
                outOfStockGoods(WAVE_PICK_TYPE_PAUSE);
            }, v -> {
                wavePickGo();
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the title back button and is consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Settings are read again on every resume, so changes made on the local settings screen
        // take effect.
        printBean = PrintCache.getPrint();
        pickSetBean = PickSetCache.getPickSetBean();
        orderType = printBean.getWaveBillType();
        //设置弹窗
        initHeadPopup();
        // A change in pane size, confirm mode, auto-fill, simplified display or hidden goods info
        // wipes the local store, reloads the goods and rebuilds the adapter, so unsubmitted picks
        // are dropped. The three booleans start false, so a setting that is on triggers this on
        // the first resume too.
        if (paneNum != pickSetBean.getPaneSize()
                || !pickSetBean.getPickSubmit().equals(confirmType)
                || isAutoFillCount != pickSetBean.isAutoFillCount()
                || simplifiedDisplay != pickSetBean.isSimplifiedDisplay()
                || isHideGoodsInfo != pickSetBean.isHideGoodsInfo()) {
            paneNum = pickSetBean.getPaneSize();
            confirmType = pickSetBean.getPickSubmit();
            isAutoFillCount = pickSetBean.isAutoFillCount();
            simplifiedDisplay = pickSetBean.isSimplifiedDisplay();
            isHideGoodsInfo = pickSetBean.isHideGoodsInfo();
            clearRealm();
            getWavePickGoods();
            initAdapter();
        }
        adapter.notifyChanged();

        // Copies the current settings onto dataBean, which the adapter was given and which is
        // passed on to the position-mode screen.
        dataBean.setWavePickStytle(pickSetBean.getWavePickStytle());
        dataBean.setPickStyle(pickSetBean.getPickStyle());
        dataBean.setPaneNum(pickSetBean.getPaneSize());
        dataBean.setPickSubmit(pickSetBean.getPickSubmit());
        dataBean.setShowSerial(pickSetBean.isShowSerial());

        // The transport area is fetched only while storage space is required and no area name is
        // known yet.
        if (pickSetBean.isStorageSpace() && TextUtils.isEmpty(transportAreaName)) {
            getTransportAreaName();
        }
        //拣货配置变更
        if ("byPosition".equals(pickSetBean.getWavePickMode())) {
            // Position mode lives on another screen. After confirming, the wave is handed over as
            // JSON in 'DATALIST' and this screen closes.
            DialogUtil.confirm(getView().getActivity(), getString(R.string.common_pick_to_position_mode), v -> {
                //逐位拣货页面跳转
                getView().getActivity().startActivity(new Intent(getView().getActivity()
                        , ImpreciseWavePickByPositionActivity.class).putExtra("DATALIST", GsonUtil.gsonString(dataBean)));
                getView().getActivity().finish();
            });
        }
        initHide();
    }

    private void initHeadPopup() {
        // Menu items are matched back by their text, and the print item exists only when wave
        // print buttons are enabled. OnClickUtils.isFirstClick guards the pause, finish and print
        // actions against repeated taps.
        List<String> headItem = new ArrayList<>();
        headItem.add(Util.getString(R.string.dis_local_configuration));
        headItem.add(Util.getString(R.string.dis_suspension_of_picking));
        headItem.add(Util.getString(R.string.dis_complete_picking));
        if (printBean.isWaveSetBtn()) {
            headItem.add(Util.getString(R.string.dis_print_document));
        }
        headPopupWindow = new HeadPopupWindow(headItem);
        headPopupWindow.initPope();
        headPopupWindow.setOnItemClicklistener(position -> {
            String s = headItem.get(position);
            if (Util.getString(R.string.dis_local_configuration).equals(s)) {
                //本地配置,跳转本地配置页面
                getView().getActivity().startActivity(new Intent(getView().getActivity(), LocalSetActivity.class));
            } else if (Util.getString(R.string.dis_suspension_of_picking).equals(s)) {
                if (OnClickUtils.isFirstClick()) {
                    //暂停拣货
                    outOfStockGoods(WAVE_PICK_TYPE_PAUSE);
                }
            } else if (Util.getString(R.string.dis_complete_picking).equals(s)) {
                //拣货完成
                if (OnClickUtils.isFirstClick()) {
                    this.finishByHandMovement = true;
                    outOfStockGoods(WAVE_PICK_TYPE_PICK_OK);
                }
            } else if (Util.getString(R.string.dis_print_document).equals(s)) {
                if (OnClickUtils.isFirstClick()) {
                    //打印点击
                    startPrintWave();
                }
            }
        });
    }

    /**
     * 拣货完成
     *
     * @param pickType 拣货方式
     */
    private void outOfStockGoods(int pickType) {
        // Shared entry for pause, manual finish and auto-finish. A finished wave just goes back;
        // known shortages are shown first, and their dialog then reloads the goods; otherwise the
        // goods are reloaded at once to look for over-picks.
        if (dataBean.getWaveStatus() == STATUS_TWO) {
            doBack();
            return;
        }
        if (!CollectionUtil.isEmpty(outOfStockList)) {
            // Shortages found in this session use outType 0.
            doShowField(outOfStockList, pickType, 0);
        } else {
            getNewWaveGoods(pickType);
        }
    }

    private void doShowField(Set<OutOfStockListBean> outOfStockList, int pickType, int outType) {
        // Flattens the rows of all entries, then merges the rows of each row number into one copy
        // with summed need, baseline and picked counts. Two entries each with row 3, needing 2 and
        // 1, become one row 3 needing 3, placed at the end of the list.
        List<WaveDetailListBean> waveDetails = new ArrayList<>();
        for (OutOfStockListBean outOfstockGoods : outOfStockList) {
            waveDetails.addAll(outOfstockGoods.getWaveDetailListBeans());
        }
        Set<Integer> positions = new HashSet<>();
        for (WaveDetailListBean waveDetail : waveDetails) {
            positions.add(waveDetail.getRowNo());
        }
        for (Integer position : positions) {
            int rowNo = position;
            List<WaveDetailListBean> detailsByRowNo = new ArrayList<>();
            for (WaveDetailListBean waveDetail : waveDetails) {
                if (rowNo == waveDetail.getRowNo()) {
                    detailsByRowNo.add(waveDetail);
                }
            }
            double needPick = 0d;
            double oldPickCount = 0d;
            double pickCount = 0d;
            for (WaveDetailListBean waveDetailListBean : detailsByRowNo) {
                // Starting from the first value while the sum is still 0 gives the same result as
                // plain addition; the same pattern appears in the other sums of this class.
                if (needPick == 0) {
                    needPick = waveDetailListBean.getNeedPick();
                } else {
                    needPick = needPick + waveDetailListBean.getNeedPick();
                }
                if (oldPickCount == 0) {
                    oldPickCount = waveDetailListBean.getOldPickCount();
                } else {
                    oldPickCount = oldPickCount + waveDetailListBean.getOldPickCount();
                }
                if (pickCount == 0) {
                    pickCount = waveDetailListBean.getPickCount();
                } else {
                    pickCount = pickCount + waveDetailListBean.getPickCount();
                }
            }
            // The merged row is a JSON copy, so the entries' own rows keep their counts.
            WaveDetailListBean waveDetailListBean = GsonUtil.gsonToBean(GsonUtil.gsonString(detailsByRowNo.get(0)), WaveDetailListBean.class);
            if (waveDetailListBean != null) {
                waveDetailListBean.setNeedPick(needPick);
                waveDetailListBean.setOldPickCount(oldPickCount);
                waveDetailListBean.setPickCount(pickCount);
            }
            // A copy-on-write list lets rows with this number be removed while it is being
            // iterated.
            CopyOnWriteArrayList<WaveDetailListBean> waveDetailListBeanCopy = new CopyOnWriteArrayList<>(waveDetails);
            for (WaveDetailListBean waveDetailBean : waveDetailListBeanCopy) {
                if (waveDetailBean.getRowNo() == rowNo) {
                    waveDetailListBeanCopy.remove(waveDetailBean);
                }
            }
            waveDetails.clear();
            waveDetails.addAll(waveDetailListBeanCopy);
            waveDetails.add(waveDetailListBean);
        }
        //为避免多次重复弹窗，判断弹窗是否已经显示
        if (outOfStockRowNoDialog != null) {
            // Only one row dialog at a time; a call while it shows does nothing.
            if (outOfStockRowNoDialog.isShowing()) {
                return;
            }
        }
        // With outType 0, confirming reloads the goods to check for over-picks next. Other outType
        // values come from checkSuperPick, and confirming goes on to pause or finish.
        outOfStockRowNoDialog = DisDialogUtil.showOfStockRowNo(getView().getActivity(), waveDetails, outOfStockList, outType,
                () -> {
                    if (outType == 0) {
                        getNewWaveGoods(pickType);
                    } else {
                        pickByType(pickType);
                    }
                });
    }

    private void pickByType(int pickType) {
        //识别拣货是否已经100%
        int type = pickType;
        // A pause at full progress is handled as auto-finish, so 20 of 20 units ends in the finish
        // prompt. The ratio is cast to float before it is compared with 1.
        if (pickType == WAVE_PICK_TYPE_PAUSE && ((float) (progressPickCount / progressNeedPick)) == 1) {
            type = WAVE_PICK_TYPE_AUTO_FINISH;
        }
        if (type == WAVE_PICK_TYPE_PAUSE) {
            //暂停拣货
            suspendedPicking();
        } else if (type == (WAVE_PICK_TYPE_PICK_OK)) {
            //拣货完成
            pickOkFinish();
        } else {
            // Anything other than pause or pick-ok ends in the finish prompt.
            automaticPickTip(pickType);
        }
    }

    /**
     * 自动拣货弹窗操作
     *
     * @param pickType 拣货类别
     */
    private void automaticPickTip(int pickType) {
        //拣货100%不出提示
        if (pickSetBean.isHideConfirmationPopup() && pickType == WAVE_PICK_TYPE_AUTO_FINISH) {
            // No prompt at full progress when the confirmation popup is hidden, and none at all
            // while auto-fill is on; in both cases nothing is submitted here.
            return;
        }
        if (pickSetBean.isAutoFillCount()) {
            //字段统计自动补全
            return;
        }
        //弹出拣货完成弹窗
        hintDialog.setTag(TAG_FINISH_PICK);
        // The prompt can prefill the transport area as storage space, and type 0 waves in
        // pick-then-sort style also get the second sorting button.
        hintDialog.setTitle(Util.getString(R.string.dis_picking_completion_tips));
        if (pickSetBean.isStorageSpace()) {
            hintDialog.setRlScanEditText(transportAreaName);
        }
        if (dataBean.getWaveType() == 0) {
            if ("先拣后分".equals(pickSetBean.getWavePickStytle())) {
                hintDialog.setAttachText(Util.getString(R.string.dialog_perform_secondary_sorting));
            }
        }
        hintDialog.show();
    }

    /**
     * 拣货完成
     */
    private void pickOkFinish() {
        //拣货完成按钮
        if (dataBean.getWaveStatus() == STATUS_TWO) {
            // A finished wave only needs to leave.
            wavePickGo();
            return;
        }
        // 开启拣货完成密码验证且拣货未达100%时，需输入密码确认
        if (ConfigSetUtil.getWavePickPwdVerification() && !DoubleUtil.e(progress, 1)) {
            // With password verification on and progress below 1, a check type must be configured.
            // Without one, finishing is refused with a tip.
            String checkType = ConfigSetUtil.getCheckType();
            if (!TextUtils.isEmpty(checkType)) {
                DialogUtil.checkTextDialog(getView().getActivity(),
                        Util.getString(df.jky.pda.common.R.string.common_complete_picking_password_verification),
                        Util.getString(df.jky.pda.common.R.string.common_enter_password), checkType, () -> {
                            completePicking();
                        });
            } else {
                Util.playFail();
                DialogUtil.tip(getView().getActivity(), Util.getString(df.jky.pda.common.R.string.common_complete_picking_password_verification_tip));
            }
        } else {
            completePicking();
        }
    }

    private void suspendedPicking() {
        //检查是否有需要拣配商品
        getPickGoods();
        // A pause with nothing pending leaves at once. Otherwise pickGoods submits, and since
        // isPickOk is false it leaves after success unless nothing remains unpicked.
        if (CollectionUtil.isEmpty(pickGoodsList)) {
            wavePickGo();
        } else {
            pickGoods();
        }
    }

    /**
     * 获取中转区
     */
    public void getTransportAreaName() {
        // Asks for the wave's transport areas with type '1'. The name is kept only when one area
        // comes back or all share one name; differing names leave it unset.
        CommonModel.getTransportArea("1", dataBean.getWaveId(), new DFHttpCallBack<DFResponse<List<TransportAreaBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<TransportAreaBean>> response) {
                if (response.getCode() == 200) {
                    boolean size = false;
                    List<TransportAreaBean> locationListBeans = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(locationListBeans)) {
                        if (locationListBeans.size() > 1) {
                            Set<String> set = new HashSet<>();
                            for (TransportAreaBean locationListBean : locationListBeans) {
                                set.add(locationListBean.getTransportAreaName());
                            }
                            // The flag is true only when more than one distinct name came back.
                            size = set.size() > 1;
                        }
                        if (!size) {
                            transportAreaName = locationListBeans.get(0).getTransportAreaName();
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * 执行拣货完成操作
     */
    private void completePicking() {
        // Chooses the finish dialog. Type 0 waves in pick-then-sort style always confirm, with a
        // second sorting option; other waves confirm only when storage space is required and
        // otherwise submit at once. Every path sets isPickOk and calls pickGoods, which ends in
        // waveFinish.
        String complete = Util.getString(R.string.dis_is_picking_completed);
        storageSpace = "";
        String title = "";
        if (dataBean.getWaveType() == 0) {
            if ("先拣后分".equals(pickSetBean.getWavePickStytle())) {
                if (pickSetBean.isStorageSpace()) {
                    title = complete;
                }
                // The first handler finishes without sorting, and the last finishes and opens
                // second sorting when permitted; the middle two do nothing.
                DialogUtil.confirm(getView().getActivity(), complete, "", getString(R.string.dialog_perform_secondary_sorting), title, transportAreaName,
                        v -> {
                            if (pickSetBean.isStorageSpace()) {
                                storageSpace = v.getTag(SERVEN).toString();
                            }
                            isPickOk = true;
                            pickGoods();
                        }, v -> {
                        }, v -> {
                        }, v -> {
                            if (pickSetBean.isStorageSpace()) {
                                storageSpace = v.getTag(SERVEN).toString();
                            }
                            if (checkAuthority()) {
                                isToTwoPick = true;
                                isPickOk = true;
                                pickGoods();
                            }
                        });
            } else {
                // With no storage space needed, submission starts without any dialog.
                if (!pickSetBean.isStorageSpace()) {
                    isPickOk = true;
                    pickGoods();
                } else {
                    if (pickSetBean.isStorageSpace()) {
                        title = complete;
                    }
                    DialogUtil.confirm(getView().getActivity(), complete, title, transportAreaName, "-1", v -> {
                        if (pickSetBean.isStorageSpace()) {
                            storageSpace = v.getTag(SERVEN).toString();
                        }
                        isPickOk = true;
                        pickGoods();
                    });
                }
            }
        } else {
            if (!pickSetBean.isStorageSpace()) {
                isPickOk = true;
                pickGoods();
            } else {
                if (pickSetBean.isStorageSpace()) {
                    title = complete;
                }
                DialogUtil.confirm(getView().getActivity(), complete, title, transportAreaName, "-1", v -> {
                    if (pickSetBean.isStorageSpace()) {
                        storageSpace = v.getTag(SERVEN).toString();
                    }
                    isPickOk = true;
                    pickGoods();
                });
            }
        }
    }

    /**
     * 判断用户是否存在二次分拣的权限
     *
     * @return true则存在，否则false
     */
    private boolean checkAuthority() {
        // Without the second sorting menu permission, the permissions are refreshed and a failure
        // toast is shown, and the call still returns false.
        boolean hasMenuPermission = PDAPermissionHelper.hasMenuPermission(PdaMenu.PDA_SECONDARY_SORTING.getMenuCode());
        if (!hasMenuPermission) {
            getView().getActivity().refreshPermission(null);
        }
        if (!hasMenuPermission) {
            ToastUtil.toastFail(R.string.common_no_two_sort_func_permission);
        }
        return hasMenuPermission;
    }

    /**
     * 重置货位
     */
    private void resetPosition() {
        // Discards all local state: the store, the goods list, known shortages and the manual
        // finish flag. It then reloads from the server with auto-fill suppressed.
        clearRealm();
        goodsList.clear();
        outOfStockList.clear();
        finishByHandMovement = false;
        adapter.notifyDataSetChanged();
        // Read by getWavePickGoods and getWaveProgress, which clears it.
        isRestPosition = true;
        getWavePickGoods();
    }


    /**
     * 本地按商品拣货
     *
     * @param wavePickGoodsBean 拣货商品
     * @param pickCount         拣货数量
     * @param batch             批次号
     */
    private void pickByGoods(WavePickGoodsBean wavePickGoodsBean, double pickCount, String batch) {
        // Column-confirm pick. A scan that would push the goods past its need is refused.
        if (wavePickGoodsBean.getPickCount() + pickCount > wavePickGoodsBean.getNeedPick()) {
            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
            return;
        }
        Integer position = null;
        double remainCount;
        // Under scan-once the whole remaining need is spread over the column rows; otherwise just
        // the scanned count.
        if ("仅扫描一次".equals(pickSetBean.getGoodsScanType())) {
            remainCount = wavePickGoodsBean.getNeedPick() - wavePickGoodsBean.getPickCount();
        } else {
            remainCount = pickCount;
        }
        // With a batch number, only the column row of that batch takes the units.
        if (!TextUtils.isEmpty(batch) && !"0".equals(batch)) {
            //按批次拣货
            for (WaveGoodDetailBean waveGoodDetailDTO : wavePickGoodsBean.getWaveGoodDetailDTOList()) {
                if (batch.equals(waveGoodDetailDTO.getBatchNo())) {
                    waveGoodDetailDTO.setPickCount(waveGoodDetailDTO.getPickCount() + pickCount);
                    position = wavePickGoodsBean.getWaveGoodDetailDTOList().indexOf(waveGoodDetailDTO);
                    break;
                }
            }
        } else {
            //没有批次拣货，依次分配到未解锁的货位
            for (int i = 0; i < wavePickGoodsBean.getWaveGoodDetailDTOList().size(); i++) {
                // Column rows not yet unlocked are filled in order. 5 units over rows needing 2 (0
                // picked) and 4 (1 picked) fill the first to 2, leaving 3, and bring the second to
                // 4, which becomes the position. Unlocked rows are skipped.
                WaveGoodDetailBean waveGoodDetailDTO = wavePickGoodsBean.getWaveGoodDetailDTOList().get(i);
                if (!waveGoodDetailDTO.isUnlock()) {
                    if ((waveGoodDetailDTO.getPickCount() + remainCount) > waveGoodDetailDTO.getNeedPick()) {
                        remainCount = remainCount - (waveGoodDetailDTO.getNeedPick() - waveGoodDetailDTO.getPickCount());
                        waveGoodDetailDTO.setPickCount(waveGoodDetailDTO.getNeedPick());
                    } else {
                        waveGoodDetailDTO.setPickCount(waveGoodDetailDTO.getPickCount() + remainCount);
                        position = i;
                        break;
                    }
                }
            }
        }
        // When no row took the remaining units, the goods total stays as it was and a toast says
        // the goods is already sorted out; rows filled earlier in the loop keep their new counts.
        if (position != null) {
            if ("仅扫描一次".equals(pickSetBean.getGoodsScanType())) {
                wavePickGoodsBean.setPickCount(wavePickGoodsBean.getNeedPick());
            } else {
                wavePickGoodsBean.setPickCount(wavePickGoodsBean.getPickCount() + pickCount);
            }
            // The goods total is already updated, so wavePickByGoods gets 0 and only speaks,
            // recomputes progress and saves.
            wavePickByGoods(wavePickGoodsBean, 0, position, false);
        } else {
            ToastUtil.toastFail(Util.getString(R.string.dis_goods_have_been_sorted_out));
        }
    }

    /**
     * 本地按商品拣货
     *
     * @param wavePickGoodsBean 拣货商品
     * @param pickCount         拣货数量
     * @param positionIndex     货位下标
     * @param confirmation      拣满后是否标记为已解锁
     */
    private void wavePickByGoods(WavePickGoodsBean wavePickGoodsBean, double pickCount, int positionIndex, boolean confirmation) {
        // Adds pickCount to the goods and to its column row at positionIndex. With confirmation, a
        // row whose count then equals its need is unlocked.
        for (WavePickGoodsBean goodsListBean : goodsList) {
            if (goodsListBean.getSkuId().equals(wavePickGoodsBean.getSkuId())) {
                goodsListBean.setPickCount(goodsListBean.getPickCount() + pickCount);
                WaveGoodDetailBean waveGoodDetailDTO = goodsListBean.getWaveGoodDetailDTOList().get(positionIndex);
                goodsListBean.getWaveGoodDetailDTOList().get(positionIndex).setPickCount(waveGoodDetailDTO.getPickCount() + pickCount);
                // Counts are doubles compared with ==, so only an exact match unlocks the row.
                if (goodsListBean.getWaveGoodDetailDTOList().get(positionIndex).getPickCount() ==
                        goodsListBean.getWaveGoodDetailDTOList().get(positionIndex).getNeedPick() && confirmation) {
                    goodsListBean.getWaveGoodDetailDTOList().get(positionIndex).setUnlock(true);
                }
                // Speaks when voice and field broadcast are both on, or when field broadcast is 1
                // alone. Piece-by-piece scanning speaks the row and one unit; other modes read
                // every row with its need.
                if (pickSetBean.isVoiceBroadcast() && pickSetBean.isField() || pickSetBean.getFieldBroadcast() == 1) {
                    if (pickSetBean.getGoodsScanType().equals("逐件扫描")) {
                        DFSpeeckUtil.speeck(goodsListBean.getWaveGoodDetailDTOList().get(positionIndex).getRowNo() + Util.getString(R.string.dis_position)
                                + Util.getString(R.string.common_one) + (pickSetBean.isUnit() ? goodsListBean.getUnit() : ""));
                    } else {
                        DFSpeeckUtil.speeck(getGoodsAllRowAndCount(goodsListBean));
                    }
                }
            }
        }
        //计算拣货数量
        calculationPickNum(wavePickGoodsBean);
        // Progress is recomputed before the pending picks are written to the local store.
        savePdGoods();
        Util.playSuccess();
    }

    /**
     * 拣货语音播报拼接，播报此商品的所有货位+需求数量
     *
     * @param goodsListBean 拣货商品
     */
    private String getGoodsAllRowAndCount(WavePickGoodsBean goodsListBean) {
        // Builds one part per column row: its number, the position word, its need, then ';' or the
        // unit. Rows 1 and 4 needing 2 and 3 give two parts in list order.
        StringBuilder str = new StringBuilder();
        for (WaveGoodDetailBean waveGoodDetailDTO : goodsListBean.getWaveGoodDetailDTOList()) {
            str.append(waveGoodDetailDTO.getRowNo()).append(Util.getString(R.string.dis_position));
            str.append(CountUtil.countToStr(waveGoodDetailDTO.getNeedPick())).append(!pickSetBean.isUnit() ? ";" : goodsListBean.getUnit());
        }
        return str.toString();
    }

    /**
     * 扫码或者点击拣货
     *
     * @param goods    商品信息
     * @param pickNum  拣货数量
     * @param batchKey 批次key
     */
    private void wavePick(final WavePickGoodsBean goods, double pickNum, String batchKey) {
        //判断数量大于需求，返回
        if (pickNum > goods.getNeedPick()) {
            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
            return;
        }
        // Sets the goods' total to pickNum rather than adding to it, and leaves only the matched
        // goods selected.
        for (WavePickGoodsBean goodsListBean : goodsList) {
            goodsListBean.setSelect(false);
        }
        for (WavePickGoodsBean goodsListBean : goodsList) {
            if (goodsListBean.getSkuId().equals(goods.getSkuId())) {
                goodsListBean.setConfirmGoods(false);
                goodsListBean.setSelect(true);
                //判断是否是批次商品
                if (goodsListBean.getBatchInfoList() != null) {
                    //拣货总量
                    double pickCount = 0;
                    // The batch whose SKU plus batch number equals the SKU plus batchKey gets
                    // pickNum and is locked, and the others are unlocked. The total becomes the
                    // sum of all batch counts, so batches at 2 and 3 give 5.
                    for (WavePickGoodsBean.BatchInfoListBean batchInfoListBean : goodsListBean.getBatchInfoList()) {
                        //给选择批次的设置拣货数量
                        if ((goodsListBean.getSkuId() + batchInfoListBean.getBatchNo()).equals(goods.getSkuId() + batchKey)) {
                            batchInfoListBean.setBatchPick(pickNum);
                            //判断批次不相同点击拣货时，取消以前选择的批次
                            batchInfoListBean.setLocking(true);
                        } else {
                            batchInfoListBean.setLocking(false);
                        }
                        //计算该商品的总拣货量
                        if (pickCount == 0) {
                            pickCount = batchInfoListBean.getBatchPick();
                        } else {
                            pickCount = pickCount + batchInfoListBean.getBatchPick();
                        }
                    }
                    goodsListBean.setPickCount(pickCount);
                } else {
                    // Without batch info the total is pickNum, or the whole need under scan-once.
                    if ("仅扫描一次".equals(pickSetBean.getGoodsScanType())) {
                        // 仅扫描一次：直接拣满此商品
                        goodsListBean.setPickCount(goodsListBean.getNeedPick());
                        pickNum = goodsListBean.getNeedPick();
                    } else {
                        goodsListBean.setPickCount(pickNum);
                    }
                }
                // Rows are cleared and refilled from the new total, so they always mirror it.
                for (WaveDetailListBean waveDetailListBean : goodsListBean.getWaveDetailList()) {
                    waveDetailListBean.setCurrent(false);
                    waveDetailListBean.setPickCount(0);
                }
                int detailIndex = 0;
                // Batch goods spread their summed batch total over the rows instead of pickNum.
                if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                    pickNum = goodsListBean.getPickCount();
                }
                //按货位需求依次分配拣货数量，统计拣满的货位数
                for (int i1 = 0; i1 < goodsListBean.getWaveDetailList().size(); i1++) {
                    // Counts the rows the total fills completely. 5 units over needs 2, 2 and 3
                    // leave 1 for row index 2, while exactly 4 stops at index 1 holding 2. If the
                    // total covers every row, the index wraps to 0.
                    if (pickNum - goodsListBean.getWaveDetailList().get(i1).getNeedPick() > 0) {
                        pickNum = pickNum - goodsListBean.getWaveDetailList().get(i1).getNeedPick();
                        detailIndex++;
                    } else {
                        break;
                    }
                }
                if (detailIndex >= goodsListBean.getWaveDetailList().size()) {
                    detailIndex = 0;
                }
                // Voice follows scans only; isScan is cleared after every pick.
                if (isScan) {
                    //开启播报与字段播报时，逐件扫描播报当前货位，否则播报所有货位
                    if (pickSetBean.isVoiceBroadcast()) {
                        if (pickSetBean.isField()) {
                            if (pickSetBean.getGoodsScanType().equals("逐件扫描")) {
                                DFSpeeckUtil.speeck(goodsListBean.getWaveDetailList().get(detailIndex).getRowNo() + Util.getString(R.string.dis_position)
                                        + Util.getString(R.string.common_one) + (pickSetBean.isUnit() ? goodsListBean.getUnit() : ""));
                            } else {
                                DFSpeeckUtil.speeck(getGoodsAllRowAndCount(goodsListBean));
                            }
                        }
                    }
                }
                //已拣满的货位拣货数设为需求数
                for (int i1 = 0; i1 < detailIndex; i1++) {
                    goodsListBean.getWaveDetailList().get(i1).setPickCount(goodsListBean.getWaveDetailList().get(i1).getNeedPick());
                }
                // 更新当前货位拣货数
                goodsListBean.getWaveDetailList().get(detailIndex).setPickCount(pickNum);
                goodsListBean.getWaveDetailList().get(detailIndex).setCurrent(true);
                break;
            }
        }
        //计算拣货数量
        calculationPickNum(goods);
        // Cleared so the next typed or tapped pick stays silent. savePdGoods then mirrors the
        // pending picks into the local store.
        isScan = false;
        savePdGoods();
        Util.playSuccess();
    }

    /**
     * 计算拣货数量
     *
     * @param wavePickGoodsBean 当前拣货商品信息
     */
    private void calculationPickNum(final WavePickGoodsBean wavePickGoodsBean) {
        // Recomputes progress from this session's picks. Each goods adds pickCount minus
        // oldPickCount; goods marked short add need minus shortage with manual marking and are
        // skipped without it. A goods at 5 over a baseline of 2 plus one at 3 over 0 add 6 to the
        // server count.
        double pickNum = 0;
        double progressCount = 0;
        double progressAdd = 0;
        for (WavePickGoodsBean goodsListBean : goodsList) {
            if (progressCount == 0) {
                progressCount = goodsListBean.getPickCount();
            } else {
                progressCount = progressCount + goodsListBean.getPickCount();
            }
            if (progressAdd == 0) {
                progressAdd = goodsListBean.getNeedPick();
            } else {
                progressAdd = progressAdd + goodsListBean.getNeedPick();
            }
            double pickCount;
            double outOfStockCount;
            if (!goodsListBean.isOutOfStock()) {
                if (pickNum == 0) {
                    pickCount = goodsListBean.getPickCount();
                } else {
                    pickCount = pickNum + goodsListBean.getPickCount();
                }
                outOfStockCount = goodsListBean.getOldPickCount();
            } else {
                // Without manual marking, goods marked short add nothing to progress here.
                if (!pickSetBean.isManuallyMark()) {
                    continue;
                }
                if (pickNum == 0) {
                    pickCount = goodsListBean.getNeedPick();
                } else {
                    pickCount = pickNum + goodsListBean.getNeedPick();
                }
                outOfStockCount = goodsListBean.getOutOfStockQuantity();
            }
            pickNum = pickCount - outOfStockCount;
        }
        // The server count is kept in oldProgressPick, so picks restored from the local store are
        // not counted twice.
        progressPickCount = oldProgressPick + pickNum;
        // A goods that reached its need moves the selection to the next open goods; otherwise this
        // goods is selected and scrolled into view.
        if (DoubleUtil.equals(wavePickGoodsBean.getNeedPick(), wavePickGoodsBean.getPickCount())) {
            //自动进入到下一个商品
            goToNextIfExist(wavePickGoodsBean);
        } else {
            if (!wavePickGoodsBean.isSelect()) {
                for (WavePickGoodsBean goodsListBean : goodsList) {
                    goodsListBean.setSelect(false);
                }
                wavePickGoodsBean.setSelect(true);
                getView().getRecyclerView().scrollToPosition(wavePickGoodsBean.getPosition());
            }
        }
        adapter.notifyDataSetChanged();
        setProgressBar();
    }

    /**
     * 判断是否有下一个商品，有则自动选中
     */
    private void goToNextIfExist(WavePickGoodsBean currentBean) {
        //扫码货位跳转模式下不自动跳到下一个商品
        if ("扫码货位跳转".equals(pickSetBean.getPositionJumpType())) {
            return;
        }
        // The search starts after the current goods and wraps to the start. With five goods,
        // current 3, and only goods 1 still open, goods 1 is chosen. getPosition is the list index
        // given at load time.
        int currentIndex = currentBean.getPosition();
        boolean canPick = false;
        int pos = -1;
        for (int i = currentIndex + 1; i < goodsList.size(); i++) {
            WavePickGoodsBean wavePickGoodsBean = goodsList.get(i);
            if (wavePickGoodsBean.getPickCount() < wavePickGoodsBean.getNeedPick() && (pos == -1 || i < pos)) {
                canPick = true;
                pos = i;
                break;
            }
        }
        if (!canPick) {
            for (int i = 0; i < currentIndex; i++) {
                WavePickGoodsBean wavePickGoodsBean = goodsList.get(i);
                if (wavePickGoodsBean.getPickCount() < wavePickGoodsBean.getNeedPick() && (pos == -1 || i < pos)) {
                    pos = i;
                    break;
                }
            }
        }
        // With nothing left open, only the success sound plays.
        if (pos == -1) {
            Util.playSuccess();
        } else {
            for (WavePickGoodsBean wavePickGoodsBean : goodsList) {
                wavePickGoodsBean.setSelect(false);
            }
            goodsList.get(pos).setSelect(true);
            adapter.notifyDataSetChanged();
            // 聚焦下一个商品
            getView().getRecyclerView().scrollToPosition(pos);
            // scrollToPositionWithOffset puts the goods at the top instead of merely bringing it
            // into view.
            LinearLayoutManager layoutManager = (LinearLayoutManager) getView().getRecyclerView().getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(pos, 0);
            }
        }
    }

    /**
     * 获取拣货进度
     */
    private void getWaveProgress() {
        wavePickModel.getWaveProgress(dataBean.getWaveId(), new DFHttpCallBack<DFResponse<WavePickProgressBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<WavePickProgressBean> response) {
                if (response.getCode() == 200) {
                    WavePickProgressBean wavePickProgressBean = response.getResult().getData();
                    if (wavePickProgressBean == null) return;
                    // Zero picked on the server marks the next submission as the first pick.
                    if (DoubleUtil.equals(wavePickProgressBean.getPickCount(), 0.0)) {
                        isFirstPick = "1";
                    }
                    //保留服务端已拣数量，进度为服务端已拣数量与本地缓存拣货数量之和
                    oldProgressPick = wavePickProgressBean.getPickCount();
                    progressPickCount = wavePickProgressBean.getPickCount() + realmPickCount;
                    progressNeedPick = wavePickProgressBean.getNeedPick();
                    // Clamped so the divisions in setProgressBar and pickByType never see zero; a
                    // wave reporting 0 needed shows a denominator of 1.
                    if (progressNeedPick <= 0) {
                        progressNeedPick = 1;
                    }
                    //字段统计自动补全：重置货位时不用自动填充
                    if (!isRestPosition) {
                        // Auto-fill shows the wave as fully picked, except on the load that
                        // follows a reset.
                        if (pickSetBean.isAutoFillCount()) {
                            progressPickCount = progressNeedPick;
                        }
                    }
                    // Automatic sorting runs only once progress is known, because it adds the
                    // units it fills to progressPickCount.
                    automaticSorting();
                    setProgressBar();
                    isRestPosition = false;
                } else {
                    PrintUtil.toastMakeText(response.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                PrintUtil.toastMakeText(msg);
                super.onError(msg);
            }
        });
    }

    /**
     * 设置进度
     */
    private void setProgressBar() {
        // Shortage units count as done: 8 picked plus 2 short of a need of 10 gives progress 1 and
        // the text '10 / 10'.
        double outOfStockGood = 0;
        if (!CollectionUtil.isEmpty(outOfStockList)) {
            for (OutOfStockListBean outOfStockListBean : outOfStockList) {
                if (outOfStockGood == 0) {
                    outOfStockGood = outOfStockListBean.getOutOfStock();
                } else {
                    outOfStockGood = outOfStockGood + outOfStockListBean.getOutOfStock();
                }
            }
        }

        // Anything at or above the need is capped to 1.
        progress = ((float) ((progressPickCount + outOfStockGood) / progressNeedPick));
        if ((progressPickCount + outOfStockGood) >= progressNeedPick) {
            progress = 1;
        }
        //设置进度
        getView().getTvProgress().setText(CountUtil.countToStr(progressPickCount + outOfStockGood)
                + " / " + CountUtil.countToStr(progressNeedPick));
        // Reaching 1 on an open wave starts auto-finish, but in column-confirm mode only after
        // every column row is unlocked.
        if (progress == 1 && dataBean.getWaveStatus() != STATUS_TWO) {
            //全部拣货完成
            boolean isAllUnlock = true;
            if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                L:
                for (WavePickGoodsBean goodsListBean : goodsList) {
                    for (WaveGoodDetailBean waveGoodDetailDTO : goodsListBean.getWaveGoodDetailDTOList()) {
                        if (!waveGoodDetailDTO.isUnlock()) {
                            isAllUnlock = false;
                            break L;
                        }
                    }
                }
            }
            if (isAllUnlock) {
                outOfStockGoods(WAVE_PICK_TYPE_AUTO_FINISH);
            }
        }
        // The bar takes a percentage.
        getView().getPbProgress().setProgress(progress * 100);
    }

    /**
     * 获取商品信息
     */
    private void getWavePickGoods() {
        // Loads the goods and rebuilds every per-goods state. The order matters: getRealmData
        // needs the baselines set here, and getWaveProgress needs the realmPickCount that
        // getRealmData computes.
        wavePickModel.getWavePickGoods(waveId, new DFHttpCallBack<DFResponse<List<WavePickGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WavePickGoodsBean>> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    goodsList = response.getResult().getData();
                    // An empty wave clears the list and goes straight to the finish flow.
                    if (CollectionUtil.isEmpty(goodsList)) {
                        if (adapter != null) {
                            adapter.setNewData(new ArrayList<>());
                        }
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_wave_has_picked_up));
                        pickOkFinish();
                        return;
                    }
                    // Rows sharing a row number are merged before the baselines are taken.
                    fieldSummary(goodsList);
                    int add = 0;
                    for (WavePickGoodsBean goodsListBean : goodsList) {
                        if (!CollectionUtil.isEmpty(goodsListBean.getWaveDetailList())) {
                            // Rows are sorted by row number so picks fill them in that order.
                            Collections.sort(goodsListBean.getWaveDetailList(), (o1, o2) -> o1.getRowNo() - o2.getRowNo());
                        }
                        //保留初始的拣货数量，用于计算本次拣货数量
                        goodsListBean.setOldPickCount(goodsListBean.getPickCount());
                        // The index in this list, used by goToNextIfExist and for scrolling.
                        goodsListBean.setPosition(add);
                        // With scan-first on, every goods that has a SKU barcode must be scanned
                        // before its count can be typed.
                        if (isNeedConfirmationGoods) {
                            if (!TextUtils.isEmpty(goodsListBean.getSkuBarcode())) {
                                goodsListBean.setConfirmGoods(true);
                            }
                        }
                        add++;
                        //保存商品批次和货位原始的拣货数
                        if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                            // Batch and column-row baselines let getPickGoods send only this
                            // session's increase.
                            for (WavePickGoodsBean.BatchInfoListBean batchInfoListBean : goodsListBean.getBatchInfoList()) {
                                batchInfoListBean.setOldBatchPick(batchInfoListBean.getBatchPick());
                            }
                        }
                        if (!CollectionUtil.isEmpty(goodsListBean.getWaveGoodDetailDTOList())) {
                            for (WaveGoodDetailBean waveGoodDetailDTO : goodsListBean.getWaveGoodDetailDTOList()) {
                                waveGoodDetailDTO.setOldPickCount(waveGoodDetailDTO.getPickCount());
                            }
                        }
                        if (!CollectionUtil.isEmpty(goodsListBean.getWaveDetailList())) {
                            Collections.sort(goodsListBean.getWaveDetailList(), (o1, o2) -> o1.getRowNo() - o2.getRowNo());
                        }

                        //字段统计自动补全：重置货位时不用自动填充
                        if (!isRestPosition) {
                            // Auto-fill marks every goods, row, column row and batch as fully
                            // picked. The baselines above keep the server counts, so the filled
                            // amounts all become pending.
                            if (pickSetBean.isAutoFillCount()) {
                                goodsListBean.setPickCount(goodsListBean.getNeedPick());
                                if (!CollectionUtil.isEmpty(goodsListBean.getWaveDetailList())) {
                                    for (WaveDetailListBean waveDetailListBean : goodsListBean.getWaveDetailList()) {
                                        waveDetailListBean.setPickCount(waveDetailListBean.getNeedPick());
                                    }
                                    Collections.sort(goodsListBean.getWaveDetailList(), (o1, o2) -> o1.getRowNo() - o2.getRowNo());
                                }
                                if (!CollectionUtil.isEmpty(goodsListBean.getWaveGoodDetailDTOList())) {
                                    for (WaveGoodDetailBean waveGoodDetailDTO : goodsListBean.getWaveGoodDetailDTOList()) {
                                        waveGoodDetailDTO.setPickCount(waveGoodDetailDTO.getNeedPick());
                                    }
                                }
                                if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                                    for (WavePickGoodsBean.BatchInfoListBean batchInfoListBean : goodsListBean.getBatchInfoList()) {
                                        batchInfoListBean.setBatchPick(batchInfoListBean.getBatchAmount());
                                    }
                                }
                            }
                        }
                    }
                    if (!CollectionUtil.isEmpty(goodsList)) {
                        // The first goods starts selected.
                        goodsList.get(0).setSelect(true);
                    }
                    // Known shortage entries are applied to the new beans by SKU and row number.
                    if (!CollectionUtil.isEmpty(outOfStockList)) {
                        setRowNoColor();
                    }
                    // The mark-and-move replay runs before the local store is applied.
                    refreshQuantityBeforeCulling(goodsList);
                    getRealmData();
                    adapter.setNewData(goodsList);
                    getWaveProgress();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    /**
     * 标记缺货并移入待拣货后，按之前手动选择的数量恢复本次拣货数量
     *
     * @param goodsList 重新获取的商品列表
     */
    private void refreshQuantityBeforeCulling(List<WavePickGoodsBean> goodsList) {
        // Runs only with manual marking and after a successful mark-and-move. Both markers are
        // cleared at the end in every case, so the replay happens at most once.
        if (pickSetBean.isManuallyMark()) {
            if (markAndRemove) {
                if (currentExcludeGoods != null) {
                    // The snapshot taken in manualSelection carries both counts and baselines, so
                    // each goods' increase can be found without the reloaded beans.
                    List<WavePickGoodsBean> wavePickGoodsBeans = GsonUtil.jsonToList(currentExcludeGoods, WavePickGoodsBean.class);
                    for (WavePickGoodsBean wavePickGoodsBean : wavePickGoodsBeans) {
                        // Replays only what was picked this session before the reload. A snapshot
                        // pickCount of 5 with baseline 2 gives 3, which is added to the reloaded
                        // count and passed to wavePick as the goods' new total.
                        double pickCount = wavePickGoodsBean.getPickCount() - wavePickGoodsBean.getOldPickCount();
                        if (pickCount > 0) {
                            for (WavePickGoodsBean goodsListBean : goodsList) {
                                if (goodsListBean.getSkuId().equals(wavePickGoodsBean.getSkuId())) {
                                    wavePick(goodsListBean, goodsListBean.getPickCount() + pickCount, "");
                                }
                            }
                        }
                    }
                }
            }
        }
        markAndRemove = false;
        currentExcludeGoods = null;
    }

    /**
     * 获取商品信息
     */
    private void getNewWaveGoods(final int pickType) {
        // Fetches the goods again without replacing goodsList, to compare pending picks with the
        // server's current needs. An empty list goes to completePicking.
        wavePickModel.getWavePickGoods(waveId, new DFHttpCallBack<DFResponse<List<WavePickGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WavePickGoodsBean>> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    List<WavePickGoodsBean> list = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(list)) {
                        fieldSummary(list);
                        checkSuperPick(list, pickType);
                    } else {
                        completePicking();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    private void checkSuperPick(List<WavePickGoodsBean> list, int pickType) {
        // Pending picks are copied through JSON so the adjustments below leave pickGoodsList
        // alone; display fields are copied in from goodsList.
        getPickGoods();
        List<NewPickGoodsBean> localGoods = GsonUtil.jsonToList(GsonUtil.gsonString(pickGoodsList), NewPickGoodsBean.class);
        for (WavePickGoodsBean waveGoodDetail : goodsList) {
            for (NewPickGoodsBean localGood : localGoods) {
                if (waveGoodDetail.getSkuId().equals(localGood.getSkuId())) {
                    setGoodsDetails(waveGoodDetail, localGood);
                }
            }
        }
        // Each pending row still present in the fresh list is checked against its new need. 4
        // picked against a need of 3 keeps 3 and records 1 removed. Every matched row is flagged
        // as kept.
        for (WavePickGoodsBean goodsDetail : list) {
            for (NewPickGoodsBean localGood : localGoods) {
                if (goodsDetail.getSkuId().equals(localGood.getSkuId())) {
                    for (WaveDetailListBean waveDetailListBean : localGood.getWaveDetailList()) {
                        for (WaveDetailListBean listBean : goodsDetail.getWaveDetailList()) {
                            if (waveDetailListBean.getRowNo() == listBean.getRowNo()) {
                                //超拣;
                                if (waveDetailListBean.getPickCount() > listBean.getNeedPick()) {
                                    waveDetailListBean.setRemovedCount(waveDetailListBean.getPickCount() - listBean.getNeedPick());
                                    waveDetailListBean.setPickCount(listBean.getNeedPick());
                                    waveDetailListBean.setPartRemoved(true);
                                }
                                waveDetailListBean.setNotRemoved(true);
                            }
                        }
                    }
                }
            }
        }

        // Rows missing from the fresh list lose their whole pick as removed; kept rows count as
        // removals only when partly removed.
        for (NewPickGoodsBean localGood : localGoods) {
            for (int i = 0; i < localGood.getWaveDetailList().size(); i++) {
                WaveDetailListBean detailListBean = localGood.getWaveDetailList().get(i);
                //移除;
                if (!detailListBean.isNotRemoved()) {
                    detailListBean.setSuperPick(true);
                    detailListBean.setRemovedCount(detailListBean.getPickCount());
                    detailListBean.setPickCount(0);
                } else {
                    if (detailListBean.isPartRemoved()) {
                        detailListBean.setSuperPick(true);
                    }
                }
            }
        }

        // Only rows with removals remain, and goods left with no rows are dropped.
        for (NewPickGoodsBean localGood : localGoods) {
            Iterator<WaveDetailListBean> iterator = localGood.getWaveDetailList().iterator();
            while (iterator.hasNext()) {
                WaveDetailListBean next = iterator.next();
                if (!next.isSuperPick()) {
                    iterator.remove();
                }
            }
        }

        Iterator<NewPickGoodsBean> iterator = localGoods.iterator();
        while (iterator.hasNext()) {
            NewPickGoodsBean next = iterator.next();
            if (CollectionUtil.isEmpty(next.getWaveDetailList())) {
                iterator.remove();
            }
        }
        // Each remaining goods becomes a removal entry whose rows need exactly the removed count,
        // so the capped row above needs 1. The entries are shown with outType 1.
        if (!CollectionUtil.isEmpty(localGoods)) {
            for (NewPickGoodsBean localGood : localGoods) {
                double pickCount = 0;
                for (WaveDetailListBean waveDetailListBean : localGood.getWaveDetailList()) {
                    if (pickCount == 0) {
                        pickCount = waveDetailListBean.getRemovedCount();
                    } else {
                        pickCount = pickCount + waveDetailListBean.getRemovedCount();
                    }
                }
                localGood.setRemoveCount(pickCount);
            }
            // removeGoodsList is rebuilt from scratch on each check.
            removeGoodsList.clear();

            for (NewPickGoodsBean localGood : localGoods) {
                OutOfStockListBean outOfStockListBean = new OutOfStockListBean();
                outOfStockListBean.setSkuId(localGood.getSkuId());
                outOfStockListBean.setImgUrl(localGood.getImgUrl());
                outOfStockListBean.setGoodsName(localGood.getGoodsName());
                outOfStockListBean.setGoodsNo(localGood.getGoodsNo());
                outOfStockListBean.setUnit(localGood.getUnit());
                outOfStockListBean.setSkuName(localGood.getSkuName());
                outOfStockListBean.setSkuBarcode(localGood.getSkuBarcode());
                List<WaveDetailListBean> waveDetailListBeans = GsonUtil.jsonToList(GsonUtil.gsonString(localGood.getWaveDetailList()), WaveDetailListBean.class);
                for (WaveDetailListBean waveDetailListBean : waveDetailListBeans) {
                    waveDetailListBean.setOutOfStock(true);
                    // The row's need is replaced by its removed count, so the dialog shows what is
                    // taken back.
                    waveDetailListBean.setNeedPick(waveDetailListBean.getRemovedCount());
                }
                outOfStockListBean.setWaveDetailListBeans(waveDetailListBeans);
                List<BatchBean> batchNoList = new ArrayList<>();
                BatchBean batchBean = new BatchBean();
                batchBean.setBatchNo(localGood.getBatchNo());
                // The entry's single batch carries the record's batch number and pending count.
                batchBean.setPickCount(localGood.getPickNum());
                batchBean.setBatchPick(localGood.getPickNum());
                batchNoList.add(batchBean);
                outOfStockListBean.setBatchNoList(batchNoList);
                outOfStockListBean.setPositionsId("0");
                outOfStockListBean.setPositionName(localGood.getPositionName());
                outOfStockListBean.setOutOfStock(localGood.getRemoveCount());
                // Entries without rows are left out.
                if (!CollectionUtil.isEmpty(outOfStockListBean.getWaveDetailListBeans())) {
                    removeGoodsList.add(outOfStockListBean);
                }
            }
            doShowField(removeGoodsList, pickType, 1);
        } else {
            // With no removals, the flow goes straight on to pause or finish.
            pickByType(pickType);
        }
    }

    private void setGoodsDetails(WavePickGoodsBean waveGoodDetail, NewPickGoodsBean localGood) {
        // Copies display fields only; counts stay as they are.
        localGood.setGoodsName(waveGoodDetail.getGoodsName());
        localGood.setGoodsNo(waveGoodDetail.getGoodsNo());
        localGood.setImgUrl(waveGoodDetail.getImgUrl());
        localGood.setSkuName(waveGoodDetail.getSkuName());
        localGood.setUnit(waveGoodDetail.getUnit());
        localGood.setSkuBarcode(waveGoodDetail.getSkuBarcode());
        localGood.setPositionName(waveGoodDetail.getPositionsName());
    }

    /**
     * 设置货位标颜色
     */
    private void setRowNoColor() {
        // Flags each goods with a shortage entry, matched by SKU, and then its rows, matched by
        // row number.
        for (OutOfStockListBean outOfStockListBean : outOfStockList) {
            for (WavePickGoodsBean goodsListBean : goodsList) {
                if (outOfStockListBean.getSkuId().equals(goodsListBean.getSkuId())) {
                    //设置商品框为红色
                    goodsListBean.setOutOfStock(true);
                    if (!CollectionUtil.isEmpty(outOfStockListBean.getWaveDetailListBeans())) {
                        for (WaveDetailListBean waveDetailListBean : outOfStockListBean.getWaveDetailListBeans()) {
                            for (WaveDetailListBean listBean : goodsListBean.getWaveDetailList()) {
                                if (waveDetailListBean.getRowNo() == listBean.getRowNo()) {
                                    //设置货位标颜色为红色
                                    listBean.setOutOfStock(true);
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    private void fieldSummary(List<WavePickGoodsBean> list) {
        // Merges rows sharing a row number into one copy whose need is their sum; other fields
        // come from the first row. Rows 1 (need 2), 2 (1) and 1 (3) end as one row 1 needing 5 and
        // one row 2 needing 1. Each distinct number is re-appended in set order, so
        // getWavePickGoods sorts afterwards.
        for (WavePickGoodsBean wavePickGoodsBean : list) {
            if (!CollectionUtil.isEmpty(wavePickGoodsBean.getWaveDetailList())) {
                Set<String> positions = new HashSet<>();
                for (WaveDetailListBean waveDetailListBean : wavePickGoodsBean.getWaveDetailList()) {
                    positions.add(waveDetailListBean.getRowNo() + "");
                }
                for (String position : positions) {
                    String rowNo = position;
                    List<WaveDetailListBean> detailsByRowNo = new ArrayList<>();
                    for (WaveDetailListBean waveDetailListBean : wavePickGoodsBean.getWaveDetailList()) {
                        if (rowNo.equals(waveDetailListBean.getRowNo() + "")) {
                            detailsByRowNo.add(waveDetailListBean);
                        }
                    }

                    double needPick = 0d;
                    for (WaveDetailListBean waveDetailListBean : detailsByRowNo) {
                        if (needPick == 0) {
                            needPick = waveDetailListBean.getNeedPick();
                        } else {
                            needPick = needPick + waveDetailListBean.getNeedPick();
                        }
                    }
                    // The merged row is a JSON copy; the original rows with this number are
                    // removed next.
                    WaveDetailListBean waveDetailListBean = GsonUtil.gsonToBean(GsonUtil.gsonString(detailsByRowNo.get(0)), WaveDetailListBean.class);
                    if (waveDetailListBean != null) {
                        waveDetailListBean.setNeedPick(needPick);
                    }
                    // A copy-on-write list lets rows be removed while it is being iterated.
                    CopyOnWriteArrayList<WaveDetailListBean> waveDetailListBeanCopy = new CopyOnWriteArrayList<>(wavePickGoodsBean.getWaveDetailList());
                    for (WaveDetailListBean waveDetailBean : waveDetailListBeanCopy) {
                        if ((waveDetailBean.getRowNo() + "").equals(rowNo)) {
                            waveDetailListBeanCopy.remove(waveDetailBean);
                        }
                    }
                    wavePickGoodsBean.getWaveDetailList().clear();
                    wavePickGoodsBean.getWaveDetailList().addAll(waveDetailListBeanCopy);
                    wavePickGoodsBean.getWaveDetailList().add(waveDetailListBean);
                }
            }
        }
    }

    /**
     * 自动拣货
     */
    private void automaticSorting() {
        //自动分拣配置关闭，直接返回
        if (!automaticPicking) return;
        if (dataBean.getWaveStatus() == STATUS_TWO) return;
        //仅按货确认时自动分拣
        if (!"按货确认".equals(pickSetBean.getPickSubmit())) return;
        //获取波次下的商品
        for (WavePickGoodsBean wavePickGoodsBean : goodsList) {
            // Serial goods and goods with any units already picked are never filled automatically.
            if ("1".equals(wavePickGoodsBean.getIsSn())) continue;
            //没有拣货的数量才进行拣货
            if (DoubleUtil.equals(wavePickGoodsBean.getPickCount(), 0.0)) {
                // For goods whose attribute is listed, batch counts are cleared first. Each row
                // then gets its need, the total and progress grow by it, and every batch is filled
                // to its amount.
                if (!TextUtils.isEmpty(automaticSortingType) && automaticSortingType.contains(wavePickGoodsBean.getGoodsAttr())) {
                    //清空批次拣货数量
                    if ("1".equals(wavePickGoodsBean.getIsBatch())) {
                        for (WavePickGoodsBean.BatchInfoListBean batchInfoListBean : wavePickGoodsBean.getBatchInfoList()) {
                            batchInfoListBean.setBatchPick(0);
                        }
                    }
                }
                for (WaveDetailListBean waveDetailListBean : wavePickGoodsBean.getWaveDetailList()) {
                    //符合条件进行拣货
                    if (!TextUtils.isEmpty(automaticSortingType) && automaticSortingType.contains(wavePickGoodsBean.getGoodsAttr())) {
                        waveDetailListBean.setPickCount(waveDetailListBean.getNeedPick());
                        wavePickGoodsBean.setPickCount(wavePickGoodsBean.getPickCount() + waveDetailListBean.getNeedPick());
                        progressPickCount = progressPickCount + waveDetailListBean.getNeedPick();
                        //批次拣货
                        if ("1".equals(wavePickGoodsBean.getIsBatch())) {
                            for (WavePickGoodsBean.BatchInfoListBean batchInfoListBean : wavePickGoodsBean.getBatchInfoList()) {
                                batchInfoListBean.setBatchPick(batchInfoListBean.getBatchAmount());
                            }
                        }
                    } else if ("1".equals(waveDetailListBean.getIsGift()) && !TextUtils.isEmpty(automaticSortingType) && automaticSortingType.contains("gift")) {
                        // For goods whose attribute is not listed, gift rows are filled when
                        // 'gift' is listed. The gift count is capped first: with no total recorded
                        // it cannot exceed the need, so 3 against 2 gives 2; a total above the
                        // gift count makes it 0, and a total below makes it the total.
                        if (waveDetailListBean.getPickCountTotal() == 0) {
                            if (waveDetailListBean.getGiftCount() > waveDetailListBean.getNeedPick()) {
                                waveDetailListBean.setGiftCount(waveDetailListBean.getNeedPick());
                            }
                        } else {
                            if (waveDetailListBean.getPickCountTotal() > waveDetailListBean.getGiftCount()) {
                                waveDetailListBean.setGiftCount(0);
                            } else if (waveDetailListBean.getPickCountTotal() < waveDetailListBean.getGiftCount()) {
                                waveDetailListBean.setGiftCount(waveDetailListBean.getPickCountTotal());
                            }
                        }
                        waveDetailListBean.setPickCount(waveDetailListBean.getGiftCount());
                        wavePickGoodsBean.setPickCount(wavePickGoodsBean.getPickCount() + waveDetailListBean.getGiftCount());
                        progressPickCount = progressPickCount + waveDetailListBean.getGiftCount();
                        // Batch gifts go to the single batch, or fill batches in order until the
                        // gift count is used up; a gift of 3 over batches with 2 and 4 free fills
                        // both and stops.
                        if ("1".equals(wavePickGoodsBean.getIsBatch())) {
                            double giftCount = waveDetailListBean.getGiftCount();
                            if (wavePickGoodsBean.getBatchInfoList().size() == 1) {
                                WavePickGoodsBean.BatchInfoListBean currentBatch = wavePickGoodsBean.getBatchInfoList().get(0);
                                currentBatch.setBatchPick(currentBatch.getBatchPick() + giftCount);
                            } else {
                                for (int i1 = 0; i1 < wavePickGoodsBean.getBatchInfoList().size(); i1++) {
                                    WavePickGoodsBean.BatchInfoListBean currentBatch = wavePickGoodsBean.getBatchInfoList().get(i1);
                                    if (currentBatch.getBatchPick() < currentBatch.getBatchAmount()) {
                                        giftCount = giftCount - (currentBatch.getBatchAmount() - currentBatch.getBatchPick());
                                        currentBatch.setBatchPick(currentBatch.getBatchAmount());
                                    }
                                    if (giftCount <= 0) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取序列号商品信息
     *
     * @param barcode 序列号条码
     */
    private void getPickSn(final String barcode) {
        // Looks up the scanned serial. An empty answer, a result without a SKU, or a different
        // warehouse fall back to checkSerialNo.
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(CollectionUtil.toArrayList(barcode), dataBean.getOwnerId(), DFCacheHelper.getStore(),
                new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                        if (response.getCode() == 200) {
                            if (CollectionUtil.isEmpty(response.getResult().getData())) {
                                //未查到可用序列号，继续校验序列号
                                checkSerialNo(barcode);
                                return;
                            } else {
                                SerizDetailBean serizDetailBean = response.getResult().getData().get(0);
                                // A residual quantity other than '1' on a serial with a SKU is
                                // refused with the existed and out messages.
                                if (!"1".equals(serizDetailBean.getResidualQuantity())) {
                                    if (TextUtils.isEmpty(serizDetailBean.getSkuId())) {
                                        checkSerialNo(barcode);
                                        return;
                                    }
                                    ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + barcode
                                            + Util.getString(R.string.common_add_serial_serial_no_existed)
                                            + "/" + Util.getString(R.string.common_add_serial_serial_out), response.getResult().getContextId());
                                    return;
                                }
                                // Serials from another warehouse go to the owner and store check
                                // instead.
                                if (!DFCacheHelper.getStore().equals(serizDetailBean.getWarehouseId())) {
                                    checkSerialNo(barcode);
                                    return;
                                }
                                String skuId = serizDetailBean.getSkuId();
                                pickSnGoods(skuId, barcode);
                            }
                        } else {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                        }
                        // The scan field is cleared after every answer from the serial lookup.
                        getView().getScanEditText().setText("");
                    }

                    @Override
                    public void onError(String msg) {
                        PrintUtil.toastMakeText(msg);
                        Util.playFail();
                        super.onError(msg);
                    }
                });
    }

    private void pickSnGoods(String skuId, String barcode) {
        // Adds one unit to the goods with the serial's SKU, defaulting null batch and serial flags
        // to '0'. For batch goods a locked batch with room takes the unit, otherwise the batch
        // chooser opens.
        boolean position = false;
        for (WavePickGoodsBean wavePickGoodsBean : goodsList) {
            if (wavePickGoodsBean.getIsBatch() == null) {
                wavePickGoodsBean.setIsBatch("0");
            }
            if (wavePickGoodsBean.getIsSn() == null) {
                wavePickGoodsBean.setIsSn("0");
            }
            if (wavePickGoodsBean.getSkuId().equalsIgnoreCase(skuId)) {
                wavePickGoodsBean.setConfirmGoods(false);
                getView().getScanEditText().setText("");
                if ("1".equals(wavePickGoodsBean.getIsBatch())) {
                    //返回的商品所有批次集合
                    batchList = wavePickGoodsBean.getBatchInfoList();
                    if (batchList != null) {
                        currentGoods = wavePickGoodsBean;
                        //判断用户此时选择的批次的拣货数量
                        boolean isLocking = false;
                        for (WavePickGoodsBean.BatchInfoListBean batchInfoListBean : batchList) {
                            //根据锁定，判断用户此时选择的批次
                            if (batchInfoListBean.isLocking()) {
                                //判断拣货批次的货品的已拣货数量是否小于批次总量
                                if (batchInfoListBean.getBatchPick() + 1 < batchInfoListBean.getBatchAmount()) {
                                    //当前选择批次可拣
                                    doPickGoods(wavePickGoodsBean, "仅扫描一次".equals(pickSetBean.getGoodsScanType())
                                            ? batchInfoListBean.getBatchAmount() : batchInfoListBean.getBatchPick() + 1,
                                            batchInfoListBean.getBatchNo());
                                } else {
                                    //显示选择批次弹窗
                                    pickBatchDialog.setAdapter(batchList);
                                    pickBatchDialog.show();
                                }
                                isLocking = true;
                            }
                        }
                        //没有选择批次，则弹出选择批次弹窗
                        if (!isLocking) {
                            pickBatchDialog.setAdapter(batchList);
                            pickBatchDialog.show();
                        }
                    } else {
                        doPickGoods(wavePickGoodsBean, wavePickGoodsBean.getPickCount() + 1, "0");
                    }
                } else {
                    doPickGoods(wavePickGoodsBean, wavePickGoodsBean.getPickCount() + 1, "0");
                }
                position = true;
            }
        }
        // No goods of the wave has the serial's SKU.
        if (!position) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_no_indication_of_this_item));
            Util.playFail();
        } else {
            Util.playSuccess();
        }
    }

    /**
     * 校验序列号，按序列号对应的批次拣货
     *
     * @param barcode 序列号条码
     */
    private void checkSerialNo(String barcode) {
        // Resolves the serial for this owner and store through its batches. No result or a failure
        // asks for a correct barcode or serial.
        CommonPresenter.checkSerialNo(getView().getActivity(), barcode, dataBean.getOwnerId(), DFCacheHelper.getStore(), new CallBack<List<CheckSerialBean>>() {
            @Override
            public void onSuccess(List<CheckSerialBean> checkSerialBeans) {
                if (!CollectionUtil.isEmpty(checkSerialBeans)) {
                    searchGoodsByBatch(checkSerialBeans);
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.common_please_scan_correct_barcode_or_sn));
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                ToastUtil.toastFail(Util.getString(R.string.common_please_scan_correct_barcode_or_sn));
            }
        });
    }

    private void searchGoodsByBatch(final List<CheckSerialBean> checkSerialBeans) {
        // Collects the batches of the serial's SKU that match any returned batch number. One batch
        // is picked by one unit, while several open a chooser that refuses full batches.
        final List<WavePickGoodsBean.BatchInfoListBean> beans = new ArrayList<>();
        CheckSerialBean checkSerialBean = checkSerialBeans.get(0);
        WavePickGoodsBean data = null;
        for (WavePickGoodsBean wavePickGoodsBean : goodsList) {
            if (wavePickGoodsBean.getSkuId().equals(checkSerialBean.getSkuId())) {
                data = wavePickGoodsBean;
                if (!CollectionUtil.isEmpty(wavePickGoodsBean.getBatchInfoList())) {
                    for (WavePickGoodsBean.BatchInfoListBean batchInfoListBean : wavePickGoodsBean.getBatchInfoList()) {
                        for (CheckSerialBean serialBean : checkSerialBeans) {
                            if (StringUtil.equals(serialBean.getBatchNo(), batchInfoListBean.getBatchNo())) {
                                beans.add(batchInfoListBean);
                            }
                        }
                    }
                }
                break;
            }
        }
        if (!CollectionUtil.isEmpty(beans)) {
            // A single batch is picked without checking its room here.
            if (beans.size() == 1) {
                doPickGoods(data, beans.get(0).getBatchPick() + 1, beans.get(0).getBatchNo());
            } else {
                final WavePickGoodsBean finalData = data;
                DialogUtil.showBatch(getView().getActivity(), beans, (adapter1, view, position) -> {
                    WavePickGoodsBean.BatchInfoListBean batchInfoListBean1 = beans.get(position);
                    //判断拣货批次的货品的已拣货数量是否小于批次总量
                    if ((batchInfoListBean1.getBatchPick() + 1) <= batchInfoListBean1.getBatchAmount()) {
                        doPickGoods(finalData, batchInfoListBean1.getBatchPick() + 1, batchInfoListBean1.getBatchNo());
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                    }
                });
            }
        } else {
            ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
        }
    }

    /**
     * 拣货弹窗拣货
     *
     * @param goods    商品
     * @param pickNum  拣货数量
     * @param batchKey 批次key
     */
    private void doPickGoods(final WavePickGoodsBean goods, double pickNum, String batchKey) {
        // Column-confirm always adds one unit through pickByGoods and ignores pickNum; other modes
        // set the total through wavePick.
        if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
            //本地货位
            pickByGoods(goods, 1, batchKey);
        } else {
            wavePick(goods, pickNum, batchKey);
        }
    }

    /**
     * 获取本地的商品信息，拣货时需要上传
     */
    private void getPickGoods() {
        // Rebuilds pickGoodsList from scratch as the gap between current and baseline counts; a
        // goods at 5 over a baseline of 2 gives a record of 3. Only goods whose total rose above
        // the baseline are considered.
        pickGoodsList.clear();
        for (WavePickGoodsBean goods : goodsList) {
            //本次拣货数量大于初始的拣货数量
            if (goods.getPickCount() > goods.getOldPickCount()) {
                //根据配置判断是否是按栏确认
                if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                    //按栏确认
                    for (WaveGoodDetailBean waveGoodDetailDTO : goods.getWaveGoodDetailDTOList()) {
                        // Column-confirm gives one record per column row that rose, carrying the
                        // row number and batch.
                        if (waveGoodDetailDTO.getPickCount() > waveGoodDetailDTO.getOldPickCount()) {
                            NewPickGoodsBean goods1 = new NewPickGoodsBean();
                            goods1.setBatchNo(waveGoodDetailDTO.getBatchNo());
                            goods1.setPickNum(waveGoodDetailDTO.getPickCount() - waveGoodDetailDTO.getOldPickCount());
                            goods1.setWaveId(waveId);
                            goods1.setSkuId(goods.getSkuId());
                            goods1.setRowNo(waveGoodDetailDTO.getRowNo());
                            if (!CollectionUtil.isEmpty(goods.getWaveDetailList())) {
                                goods1.setWaveDetailList(goods.getWaveDetailList());
                            }
                            if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                                if (!CollectionUtil.isEmpty(goods.getWaveGoodDetailDTOList())) {
                                    goods1.setWaveGoodDetailBeans(goods.getWaveGoodDetailDTOList());
                                }
                            }
                            pickGoodsList.add(goods1);
                        }
                    }
                } else {
                    //非按栏确认
                    if ("1".equals(goods.getIsBatch())) {
                        // Batch goods give one record per batch that rose, so a batch going from 1
                        // to 4 gives 3.
                        for (WavePickGoodsBean.BatchInfoListBean batchInfoListBean : goods.getBatchInfoList()) {
                            if (batchInfoListBean.getBatchPick() > batchInfoListBean.getOldBatchPick()) {
                                NewPickGoodsBean goods1 = new NewPickGoodsBean();
                                goods1.setBatchNo(batchInfoListBean.getBatchNo());
                                goods1.setPickNum(batchInfoListBean.getBatchPick() - batchInfoListBean.getOldBatchPick());
                                goods1.setWaveId(waveId);
                                goods1.setSkuId(goods.getSkuId());
                                if (!CollectionUtil.isEmpty(goods.getWaveDetailList())) {
                                    goods1.setWaveDetailList(goods.getWaveDetailList());
                                }

                                if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                                    if (!CollectionUtil.isEmpty(goods.getWaveGoodDetailDTOList())) {
                                        goods1.setWaveGoodDetailBeans(goods.getWaveGoodDetailDTOList());
                                    }
                                }
                                pickGoodsList.add(goods1);
                            }
                        }
                    } else {
                        // Other goods give one record without a batch. Every record refers to the
                        // goods' own row list rather than a copy.
                        NewPickGoodsBean goods1 = new NewPickGoodsBean();
                        goods1.setBatchNo("");
                        goods1.setPickNum(goods.getPickCount() - goods.getOldPickCount());
                        goods1.setWaveId(waveId);
                        goods1.setSkuId(goods.getSkuId());
                        if (!CollectionUtil.isEmpty(goods.getWaveDetailList())) {
                            goods1.setWaveDetailList(goods.getWaveDetailList());
                        }
                        if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                            if (!CollectionUtil.isEmpty(goods.getWaveGoodDetailDTOList())) {
                                goods1.setWaveGoodDetailBeans(goods.getWaveGoodDetailDTOList());
                            }
                        }
                        pickGoodsList.add(goods1);
                    }
                }
            }
        }
    }

    /**
     * 缺货添加到缺货列表
     *
     * @param skuId 商品规格id
     */
    private void addOutOfStockList(String skuId) {
        // Builds one shortage entry from the goods' rows and batches still short; need 10 with 6
        // picked gives a shortage of 4. Short rows are flagged together with the goods.
        int index = 0;
        for (WavePickGoodsBean goodsListBean : goodsList) {
            if (!skuId.equals(goodsListBean.getSkuId())) continue;
            List<WaveDetailListBean> waveDetailListBeans = new ArrayList<>();
            for (WaveDetailListBean waveDetailListBean : goodsListBean.getWaveDetailList()) {
                if (waveDetailListBean.getPickCount() < waveDetailListBean.getNeedPick()) {
                    waveDetailListBeans.add(waveDetailListBean);
                    waveDetailListBean.setOutOfStock(true);
                    goodsListBean.setOutOfStock(true);
                }
            }
            List<BatchBean> batchBeanList = new ArrayList<>();
            if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                for (WavePickGoodsBean.BatchInfoListBean batchInfoListBean : goodsListBean.getBatchInfoList()) {
                    if (batchInfoListBean.getBatchPick() < batchInfoListBean.getBatchAmount()) {
                        BatchBean batchBean = new BatchBean();
                        batchBean.setBatchNo(batchInfoListBean.getBatchNo());
                        // Batch parts carry what remains, so amount 5 with 2 picked gives 3.
                        batchBean.setBatchPick(batchInfoListBean.getBatchAmount() - batchInfoListBean.getBatchPick());
                        batchBeanList.add(batchBean);
                    }
                }
            }
            OutOfStockListBean stockListBean = new OutOfStockListBean();
            stockListBean.setSkuId(skuId);
            stockListBean.setImgUrl(goodsListBean.getImgUrl());
            stockListBean.setGoodsName(goodsListBean.getGoodsName());
            stockListBean.setGoodsNo(goodsListBean.getGoodsNo());
            stockListBean.setUnit(goodsListBean.getUnit());
            stockListBean.setSkuName(goodsListBean.getSkuName());
            stockListBean.setSkuBarcode(goodsListBean.getSkuBarcode());
            // Rows are stored as JSON copies, so later picks on the goods leave the entry
            // unchanged.
            stockListBean.setWaveDetailListBeans(GsonUtil.jsonToList(GsonUtil.gsonString(waveDetailListBeans), WaveDetailListBean.class));
            stockListBean.setBatchNoList(batchBeanList);
            stockListBean.setPositionsId("0");
            // Goods with no short row get no entry, but the adapter row and progress are still
            // refreshed.
            stockListBean.setOutOfStock((goodsListBean.getNeedPick() - goodsListBean.getPickCount()));
            if (!CollectionUtil.isEmpty(stockListBean.getWaveDetailListBeans())) {
                outOfStockList.add(stockListBean);
            }
            index = goodsListBean.getPosition();
            break;
        }
        //局部刷新
        adapter.notifyItemChanged(index);
        setProgressBar();
    }

    /**
     * 标记缺货
     *
     * @param skuId 商品规格id
     */
    private void onlyMark(final String skuId) {
        getView().showProgress(true);
        // Marks the rows listed in rowNos as short on the server without moving them. On success
        // the local shortage entry is rebuilt, from the dialog's choices when marking manually.
        wavePickModel.outOfStock(dataBean.getWaveId(), "", skuId, rowNos, new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_mark_out_of_stock_successfully));
                    if (pickSetBean.isManuallyMark()) {
                        manualSelectionRefresh();
                    } else {
                        addOutOfStockList(skuId);
                    }
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
                // rowNos is cleared after each request so the next mark starts empty.
                rowNos = "";
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
                rowNos = "";
            }
        });
    }

    /**
     * 标记缺货并移入待拣货
     */
    private void setGoodsShortage(final String skuId) {
        getView().showProgress(true);
        // Marks the rows short and moves them to the pick list chosen by markType. On success the
        // goods reload with markAndRemove set, so this session's picks are replayed, and the local
        // shortage entries are dropped.
        wavePickModel.markLackStock("" + dataBean.getWaveId(), "", skuId, rowNos, MarkOutTypeUtil.getMarkTypeValue(markType), new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    DFSpeeckUtil.speeck(Util.getString(R.string.dis_mark_out_of_stock_successfully));
                    markAndRemove = true;
                    getWavePickGoods();
                    outOfStockList.clear();
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
                rowNos = "";
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
                rowNos = "";
            }
        });
    }

    private void pickGoods(String skuId) {
        // Pending picks are submitted before marking, so the server counts are current; with
        // nothing pending the mark is sent at once.
        getView().showProgress(true);
        getPickGoods();
        final String pickGoodsJson = GsonUtil.gsonString(pickGoodsList);
        if (CollectionUtil.isEmpty(pickGoodsList)) {
            judgeMarkType(skuId);
            return;
        }
        wavePickModel.pickGoodsList(pickGoodsJson, isFirstPick, new DFHttpCallBack<DFResponse<WavePickResultBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<WavePickResultBean> response) {
                if (response.getCode() == 200) {
                    isFirstPick = "0";
                    // The cached picks are on the server now, so the reload must not add them again.
                    clearRealm();
                    judgeMarkType(skuId);
                    // Current counts become the new baselines, so the next getPickGoods does not
                    // send them again.
                    for (WavePickGoodsBean wavePickGoodsBean : goodsList) {
                        wavePickGoodsBean.setOldPickCount(wavePickGoodsBean.getPickCount());
                        if (!CollectionUtil.isEmpty(wavePickGoodsBean.getBatchInfoList())) {
                            for (WavePickGoodsBean.BatchInfoListBean batchInfoListBean : wavePickGoodsBean.getBatchInfoList()) {
                                batchInfoListBean.setOldBatchPick(batchInfoListBean.getBatchPick());
                            }
                        }
                        if (!CollectionUtil.isEmpty(wavePickGoodsBean.getWaveGoodDetailDTOList())) {
                            for (WaveGoodDetailBean waveGoodDetailDTO : wavePickGoodsBean.getWaveGoodDetailDTOList()) {
                                waveGoodDetailDTO.setOldPickCount(waveGoodDetailDTO.getPickCount());
                            }
                        }
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                getView().showProgress(false);
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    private void judgeMarkType(String skuId) {
        // Same choice as in doMarkOutOfStock, using rowNos as it stands.
        if (markType.equals("markAndMoveToWaitPick") || markType.equals("markAndMoveToSinglePick")) {
            //标记缺货移入待拣货
            setGoodsShortage(skuId);
        } else {
            onlyMark(skuId);
        }
    }

    /**
     * 请求拣货接口
     */
    private void pickGoods() {
        // Submission used by pause and finish, with removals subtracted from the pending records
        // first. With nothing to send, a finish goes to waveFinish and a pause leaves.
        getPickGoods();
        filterGoods();
        if (CollectionUtil.isEmpty(pickGoodsList)) {
            //没有需要提交的拣货数据
            if (isPickOk) {
                waveFinish();
            } else {
                ToastUtil.toastSuccess(Util.getString(R.string.dis_picking_success));
                wavePickGo();
            }
            return;
        }
        final String pickGoodsJson = GsonUtil.gsonString(pickGoodsList);
        // The payload hash stops an identical payload from being sent while one is in flight; it
        // is released on error and on completion.
        String pdaRequestId = MD5Util.getMd5Value(pickGoodsJson);
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        wavePickModel.pickGoodsList(pickGoodsJson, isFirstPick, new DFHttpCallBack<DFResponse<WavePickResultBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<WavePickResultBean> response) {
                if (response.getCode() == 200) {
                    WavePickResultBean data = response.getResult().getData();
                    if (data == null) return;
                    isFirstPick = "0";
                    // Only goods that were sent get new baselines.
                    for (NewPickGoodsBean pickGoods : pickGoodsList) {
                        for (WavePickGoodsBean wavePickGoods : goodsList) {
                            if (pickGoods.getSkuId().equals(wavePickGoods.getSkuId())) {
                                wavePickGoods.setOldPickCount(wavePickGoods.getPickCount());
                            }
                        }
                    }
                    // A pause leaves after success while the unpicked number, formatted by
                    // CountUtil, is not '0'. A finish, or a pause with nothing left unpicked, goes
                    // on to waveFinish.
                    if (!isPickOk && !"0".equals(CountUtil.countToStr(NumberUtil.parseDouble(data.getUnPickNum())))) {
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_picking_success));
                        wavePickGo();
                    } else {
                        waveFinish();
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                requestIds.remove(pdaRequestId);
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() != null) {
                    getView().showProgress(false);
                }
                requestIds.remove(pdaRequestId);
            }
        });
    }

    /**
     * 从待提交的拣货数据中扣除移除的数量
     */
    private void filterGoods() {
        // Subtracts removed counts row by row, so a row at 4 with 1 removed drops to 3. Each
        // record's count then becomes the sum of its rows, and records at 0 are dropped.
        if (CollectionUtil.isEmpty(removeGoodsList)) return;
        for (OutOfStockListBean outOfStockListBean : removeGoodsList) {
            for (NewPickGoodsBean pickGoodsBean : pickGoodsList) {
                if (outOfStockListBean.getSkuId().equals(pickGoodsBean.getSkuId())) {
                    for (WaveDetailListBean removeDetailListBean : outOfStockListBean.getWaveDetailListBeans()) {
                        for (WaveDetailListBean pickDetailListBean : pickGoodsBean.getWaveDetailList()) {
                            if (removeDetailListBean.getRowNo() == pickDetailListBean.getRowNo()) {
                                pickDetailListBean.setPickCount(pickDetailListBean.getPickCount() - removeDetailListBean.getRemovedCount());
                            }
                        }
                    }
                }
            }
        }
        for (NewPickGoodsBean pickGoodsBean : pickGoodsList) {
            double pickCount = 0;
            for (WaveDetailListBean pickDetailListBean : pickGoodsBean.getWaveDetailList()) {
                if (pickCount == 0) {
                    pickCount = pickDetailListBean.getPickCount();
                } else {
                    pickCount = pickCount + pickDetailListBean.getPickCount();
                }
            }
            pickGoodsBean.setPickNum(pickCount);
        }

        Iterator<NewPickGoodsBean> iterator = pickGoodsList.iterator();
        while (iterator.hasNext()) {
            NewPickGoodsBean pickGoodsBean = iterator.next();
            if (pickGoodsBean.getPickNum() == 0) {
                iterator.remove();
            }
        }
        // Row lists are set to null on the records before the payload is built from them.
        for (NewPickGoodsBean pickGoodsBean : pickGoodsList) {
            pickGoodsBean.setWaveDetailList(null);
            pickGoodsBean.setWaveGoodDetailBeans(null);
        }
    }

    private void waveFinish() {
        // Asks the server whether new delivery order goods joined the wave; '1' shows a prompt
        // about them, and anything else finishes at once.
        wavePickModel.waveFinishCheck(waveId, new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    if ("1".equals(response.getResult().getData())) {
                        // After a manual finish, the first choice finishes anyway and the second
                        // reloads. Otherwise the first reloads to keep picking and the second
                        // closes the screen.
                        String message = finishByHandMovement ? "存在新增发货单货品，是否完成拣货？" : "存在新增发货单货品，是否继续拣货？";
                        DialogUtil.confirm(getView().getActivity(), message, v -> {
                                    if (finishByHandMovement) {
                                        doWaveFinish();
                                    } else {
                                        resetPosition();
                                    }
                                },
                                v -> {
                                    if (finishByHandMovement) {
                                        resetPosition();
                                    } else {
                                        getView().getActivity().finish();
                                    }
                                });
                    } else {
                        doWaveFinish();
                    }
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() != null) {
                    PrintUtil.toastMakeText(msg);
                }
            }
        });
    }


    /**
     * 拣货完成
     */
    private void doWaveFinish() {
        getView().showProgress(true);
        // Sends the finish with the storage space. The returned orders feed direct delivery. When
        // printing is set for pick completion, the print listener leaves the screen after
        // printing; otherwise it leaves at once.
        waveOrderList = new ArrayList<>();
        wavePickModel.waveFinish(waveId, storageSpace, new DFHttpCallBack<DFResponse<List<WavePickOkBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WavePickOkBean>> response) {
                if (response.getCode() == 200) {
                    PrintUtil.toastMakeText(Util.getString(R.string.common_picking_up));
                    DFSpeeckUtil.speeck(Util.getString(R.string.common_picking_up));
                    // Marking the wave finished locally makes later scans, resets and pauses stop
                    // early.
                    dataBean.setWaveStatus(STATUS_TWO);
                    waveOrderList = response.getResult().getData();
                    isPickOk = true;
                    if (printBean.isWaveSetBtn()) {
                        if ("拣货完成".equals(printBean.getWavePrintTime())) {
                            PrintUtil.toastMakeText(Util.getString(R.string.common_printing));
                            startPrintWave();
                        } else {
                            wavePickGo();
                        }
                    } else {
                        wavePickGo();
                    }

                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                if (getView() != null) {
                    PrintUtil.toastMakeText(msg);
                }
                super.onError(msg);
            }
        });
    }

    /**
     * 跳转页面
     */
    private void wavePickGo() {
        // Direct delivery starts once per screen after a finish. The manager calls back here,
        // where the non-null manager skips this block; when it reports direct delivery it takes
        // over and this call stops.
        if (isDirectDelivery && deliveryManager == null && isPickOk) {
            if (CollectionUtil.isEmpty(waveOrderList)) {
                ToastUtil.toastFail(getString(R.string.common_abnormal_data));
                return;
            } else {
                // Wave number and id are put on the first order only, before the list is handed
                // over.
                waveOrderList.get(0).setWaveNo(dataBean.getWaveNo());
                waveOrderList.get(0).setWaveId(dataBean.getWaveId());
                deliveryManager = new WaveDirectDeliveryManager(getView().getActivity(), waveOrderList, () -> {
                    wavePickGo();
                }, dataBean);
                if (deliveryManager.getIsDirectDelivery()) {
                    return;
                }
            }
        }
        // Leaving always wipes the local store, so unsubmitted picks are gone.
        clearRealm();
        if (isToTwoPick) {
            Intent intent = new Intent(getView().getActivity(), TwoTimesSortingActivity.class);
            intent.putExtra("DATA_BEAN", dataBean.getWaveNo());
            getView().getActivity().startActivity(intent);
        } else {
            //非波次单列表模式且为搜索进入时，返回波次搜索页
            String wavePickModel = LabelCacheHelper.getWavePickModel("波次单列表");
            // A wave found through search returns to the search screen unless the wave list mode
            // is configured.
            FilterWaveBean wave = GsonUtil.gsonToBean(DFCacheHelper.getString("SCAN_WAVE_CONDITION", ""), FilterWaveBean.class);
            if (!"波次单列表".equals(wavePickModel) && wave != null && wave.getSearch()) {
                ARouter.getInstance().build("/dis/search/wavePick").navigation();
            }
        }

        // Every path that gets this far closes the screen.
        getView().getActivity().finish();
    }

    @Override
    public void onDestroy() {
        // Closes the local store opened in init and the print manager, and turns off
        // PrintUtil.printAlive.
        super.onDestroy();
        RealmUtil.close();
        PrintUtil.printAlive = false;
        if (printWaveManager != null)
            printWaveManager.close();
    }

    private void savePdGoods() {
        // Rewrites the whole pending list under wave id plus store id after every pick. An empty
        // list writes nothing and leaves any earlier record in place.
        if (cacheOperateData) {
            getPickGoods();
            if (!CollectionUtil.isEmpty(pickGoodsList)) {
                clearRealm();
                RealmUtil.saveOperateData(dataBean.getWaveId() + DFCacheHelper.getStore(), pickGoodsList);
            }
        }
    }

    private void getRealmData() {
        // Restores pending picks saved for this wave and store. The records are read from the
        // store only when none are held in memory.
        realmPickCount = 0;
        if (CollectionUtil.isEmpty(realmData)) {
            realmData = GsonUtil.jsonToList(RealmUtil.selectString(dataBean.getWaveId() + DFCacheHelper.getStore()), NewPickGoodsBean.class);
        }
        if (!CollectionUtil.isEmpty(realmData)) {
            for (NewPickGoodsBean pdRealmBean : realmData) {
                for (WavePickGoodsBean goodsDetail : goodsList) {
                    // A record without a batch sets the goods total to its baseline plus the
                    // record. A record with a batch does so for that batch and adds to the total.
                    if (TextUtils.isEmpty(pdRealmBean.getBatchNo())) {
                        // A baseline of 2 with a record of 3 gives a total of 5.
                        if (pdRealmBean.getSkuId().equals(goodsDetail.getSkuId())) {
                            goodsDetail.setPickCount(goodsDetail.getOldPickCount() + pdRealmBean.getPickNum());
                            if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                                goodsDetail.setWaveGoodDetailDTOList(pdRealmBean.getWaveGoodDetailBeans());
                            }
                        }
                    } else {
                        if (!CollectionUtil.isEmpty(goodsDetail.getBatchInfoList())) {
                            for (WavePickGoodsBean.BatchInfoListBean batchInfoListBean : goodsDetail.getBatchInfoList()) {
                                if ((pdRealmBean.getSkuId() + pdRealmBean.getBatchNo()).equals(goodsDetail.getSkuId() + batchInfoListBean.getBatchNo())) {
                                    batchInfoListBean.setBatchPick(batchInfoListBean.getOldBatchPick() + pdRealmBean.getPickNum());
                                    goodsDetail.setPickCount(goodsDetail.getPickCount() + pdRealmBean.getPickNum());
                                    if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                                        goodsDetail.setWaveGoodDetailDTOList(pdRealmBean.getWaveGoodDetailBeans());
                                    }
                                }
                            }
                        } else {
                            // A batch record meeting goods without batch info skips that goods.
                            continue;
                        }
                    }
                    // Each record for this goods adds to realmPickCount and is spread over the
                    // rows as in wavePick: 5 units over needs 2, 2 and 3 fill two rows and leave 1
                    // in the third.
                    if (pdRealmBean.getSkuId().equals(goodsDetail.getSkuId())) {
                        if (realmPickCount == 0) {
                            realmPickCount = pdRealmBean.getPickNum();
                        } else {
                            realmPickCount = realmPickCount + pdRealmBean.getPickNum();
                        }
                        int position1 = 0;
                        double remainPickNum = pdRealmBean.getPickNum();
                        for (int i = 0; i < goodsDetail.getWaveDetailList().size(); i++) {
                            if (remainPickNum - goodsDetail.getWaveDetailList().get(i).getNeedPick() > 0) {
                                remainPickNum = remainPickNum - goodsDetail.getWaveDetailList().get(i).getNeedPick();
                                position1 = position1 + 1;
                            } else {
                                break;
                            }
                        }
                        // A record that covers every row wraps to index 0, as in wavePick.
                        if (position1 >= goodsDetail.getWaveDetailList().size()) {
                            position1 = 0;
                        }
                        //已拣满的货位拣货数设为需求数
                        for (int i = 0; i < position1; i++) {
                            goodsDetail.getWaveDetailList().get(i).setPickCount(goodsDetail.getWaveDetailList().get(i).getNeedPick());
                        }
                        goodsDetail.getWaveDetailList().get(position1).setPickCount(remainPickNum);
                    }
                }
            }
        }
    }

    /**
     * 清除本地数据
     */
    private void clearRealm() {
        // Empties both the in-memory records and the stored record, so the next getRealmData reads
        // the store again.
        realmData = new ArrayList<>();
        RealmUtil.deleteString(dataBean.getWaveId() + DFCacheHelper.getStore());
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface WavePickType {

    }
}
