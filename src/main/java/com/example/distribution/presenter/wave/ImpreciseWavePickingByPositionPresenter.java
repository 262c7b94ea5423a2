/*
 * Runs wave picking on a handheld scanner with the work split by storage position. It loads the
 * wave's goods from the server, groups them into ViewPager pages by sort position name, and raises
 * pick counts on those goods beans in response to barcode scans, serial numbers, batch choices and
 * typed counts. Each goods bean keeps oldPickCount as the baseline already known to the server,
 * and getPickGoods turns the difference into the request list. That list is cached locally,
 * submitted on pause or finish, and its total feeds the progress bar. Reaching full progress, or a
 * menu item, quick code or back press, leads through an out-of-stock and over-pick review,
 * submission, a finish check, optional printing, direct delivery or secondary sorting, and finally
 * closes the activity. Most methods read state that init and initView set up, such as dataBean,
 * the dialogs and the collections.
 */
package com.example.distribution.presenter.wave;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.wave.ImpreciseWavePickActivity;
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
import com.example.distribution.view.NewPickingView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.PositionsBean;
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
import df.jky.pda.common.widget.NoSlidingViewpager;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ConfigBean;
import df.jky.pda.router.bean.UserConfigBean;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.impl.AutoShowHideIcMoreListener;
import df.jky.pda.router.impl.SnappingLinearLayoutManager;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Presenter for the pick-by-position screen. It implements View.OnClickListener so the reset,
 * back, position, next-position and same-distribution views registered in initView all route to
 * onClick, and it reaches widgets and the activity through the NewPickingView returned by
 * getView().
 */
public class ImpreciseWavePickingByPositionPresenter extends BasePresenter<NewPickingView> implements View.OnClickListener {
    private static final int STATUS_PICK_FINISH = 2;
    /**
     * Tag key the completePicking confirm dialogs use to attach the entered storage space text to
     * the clicked view; completePicking reads it back with view.getTag(SERVEN).
     */
    private static final int SERVEN = 0x07000000;

    /**
     * Storage space text sent with wavePickModel.waveFinish. completePicking resets it to an empty
     * string, and the confirm dialogs or the hint dialog's search box fill it when the
     * storage-space setting is on.
     */
    private String storageSpace;
    /**
     * Printer service address typed or scanned into addressDialog. It is compared with each device
     * serial number returned by PrintPresenter.getPcSocketDevices.
     */
    private String printAddress = "";
    /**
     * Reassigned every time ListAdapter.instantiateItem builds a page, so it points at the
     * recycler of the most recently built page; searchGoods scrolls it to the matched goods.
     */
    private RecyclerView activityRecycleView;

    private ScanPrintAddressDialog addressDialog;

    private WaveBean dataBean;

    /**
     * Out-of-stock records built by addOutOfStockList. setProgressBar adds their quantities to the
     * picked total, and outOfStockGoods shows them before any pause or finish continues.
     */
    private Set<OutOfStockListBean> outOfStockList;
    /**
     * Over-pick records built by checkSuperPick from a fresh server copy of the wave. filterGoods
     * subtracts each record's removed counts from the rows that are about to be submitted.
     */
    private Set<OutOfStockListBean> removeGoodsList;
    /**
     * MD5 values of submission payloads that are in flight. pickGoods drops a second identical
     * payload until the first request ends, because the value is removed again in both onError and
     * onComplete.
     */
    private Set<String> requestIds;
    /**
     * Every goods line of the wave as last loaded by getWavePickGoods; nearly every pick method
     * walks this list by skuId.
     */
    private List<WavePickGoodsBean> goodsList;
    /**
     * Rebuilt by getPickGoods on each call. It holds only what was picked since the last baseline,
     * so it is empty when nothing new has been picked.
     */
    private List<NewPickGoodsBean> pickGoodsList;
    private List<WavePickOkBean> waveOrderList;
    /**
     * One entry per ViewPager page, created in the order positions first appear in goodsList. The
     * page index and the index in this list are always the same.
     */
    private final List<PositionsBean> mPositoins = new ArrayList<>();
    /**
     * Maps a position name to the goods beans on it. These are the same bean objects held in
     * goodsList, so a count written through either container is seen through the other.
     */
    private final Map<String, List<WavePickGoodsBean>> mPositionGoodsMap = new HashMap<>();
    /**
     * Goods of the page on screen, replaced in setGoodsByPosition; it is the data list handed to
     * WavePickingAdapter.
     */
    private List<WavePickGoodsBean> currentGoodsList;
    /**
     * Goods on the page after the current one. setPositionText and checkField read it to build the
     * next-position label and the same-distribution marker.
     */
    private List<WavePickGoodsBean> nextGoodsList;
    /**
     * Goods the batch dialog is picking for; the dialog's item listener in dialogListener passes
     * it to wavePick.
     */
    private WavePickGoodsBean currentGoods;
    private PrintBean printBean;
    private PickSetBean pickSetBean;
    private NewPickingModel wavePickModel;
    private WavePickingAdapter adapter;
    private ListAdapter pagerAdapter;
    private List<WavePickGoodsBean.BatchInfoListBean> batchList;
    /**
     * Picks restored from the local Realm cache. getRealmData reads the cache only while this list
     * is empty, and clearRealm replaces it with an empty list so the next load reads the cache
     * again.
     */
    private List<NewPickGoodsBean> realmData = null;
    private BatchDialog<WavePickGoodsBean.BatchInfoListBean> pickBatchDialog;
    private HintDialog hintDialog;
    /**
     * Submit mode captured when the screen starts; onResume compares it with the current setting
     * to detect a change that needs the goods reloaded.
     */
    private String confirmType;
    private OutOfStockRowNoDialog outOfStockRowNoDialog;
    private HeadPopupWindow headPopupWindow;

    /**
     * True when the current submission finishes the wave rather than pausing it. pickGoods then
     * calls waveFinish instead of wavePickGo, the print listener only acts when it is set, and
     * wavePickGo only starts direct delivery when it is set.
     */
    private boolean isPickOk = false;
    /**
     * Set by scanGoods and cleared at the end of wavePick, so the per-row voice broadcast in
     * wavePick only fires for scans and not for typed counts.
     */
    private boolean isScan = false;
    private boolean isNeedConfirmationGoods = false;

    /**
     * Pane size captured from the pick settings; onResume reloads everything when the configured
     * value differs from this copy.
     */
    private int paneNum;
    /**
     * progressPickCount is the server's picked count plus local picks and progressNeedPick the
     * wave total. Both feed setProgressBar and pickByType's automatic-finish test.
     */
    private double progressPickCount = 0, progressNeedPick = 0;
    private boolean isAutoMatchMainBarcode = false;
    private boolean automaticPicking = false; // 是否为自动拣货
    /**
     * Goods attribute list read from user config. automaticSorting fills goods whose attribute is
     * contained in this text and gift rows when it contains "gift".
     */
    private String automaticSortingType;

    /**
     * Wave status that means picking is already finished; scans, resets and item clicks are
     * refused once dataBean carries it, and doWaveFinish sets it.
     */
    public static final int STATUS_TWO = 2;//订单已拣
    /**
     * Tags that tell the shared hintDialog's submit button whether it is confirming a position
     * reset or a finish.
     */
    private static final String TAG_RESET_POSITION = "TAG_RESET_POSITION";
    private static final String TAG_FINISH_PICK = "TAG_FINISH_PICK";

    /**
     * Values for outOfStockGoods and pickByType: pause, finish requested by the user, and finish
     * reached automatically because progress hit 100 percent.
     */
    private static final int WAVE_PICK_TYPE_PAUSE = 1;
    private static final int WAVE_PICK_TYPE_PICK_OK = 2;
    private static final int WAVE_PICK_TYPE_AUTO_FINISH = 3;

    @IntDef({WAVE_PICK_TYPE_PAUSE, WAVE_PICK_TYPE_PICK_OK, WAVE_PICK_TYPE_AUTO_FINISH})
    @Retention(RetentionPolicy.SOURCE)
    @interface WavePickType {
    }

    /**
     * Set by refreshData on the first load. While it is false the pager adapter is attached again
     * and instantiateItem skips its header and selection work, and it is cleared whenever the
     * goods are reloaded from scratch.
     */
    private boolean isFirst = false;
    /**
     * JSON snapshot of goodsList taken in manualSelection. refreshQuantityBeforeCulling reads it
     * after the post-mark reload to put back picks that had not been submitted.
     */
    private String currentExcludeGoods = null;
    /**
     * Set after a successful mark-and-move request so that the reload it triggers lets
     * refreshQuantityBeforeCulling restore the snapshot; always cleared afterwards.
     */
    private boolean markAndRemove; // 标记缺货按钮之后，是要剔除缺货的数量，需要加一个标识
    private boolean isToTwoPick;//进行二分
    /**
     * Sent with every pick submission. getWaveProgress sets it to "1" when the server reports
     * nothing picked yet, and a successful submission sets it back to "0".
     */
    private String isFirstPick = "0"; //是否第一次拣货（0：否；1：是）
    private List<WaveDetailListBean> waveDetailListBeans;
    /**
     * Choice returned by the mark-out-of-stock dialog. The two values markAndMoveToWaitPick and
     * markAndMoveToSinglePick go to setGoodsShortage; every other value goes to onlyMark.
     */
    private String markType;
    /**
     * Comma-separated row numbers sent with the mark request; both mark callbacks reset it to an
     * empty string in onComplete and onError.
     */
    private String rowNos;
    /**
     * Goods the manual out-of-stock dialog is open for; doMarkOutOfStock and
     * manualSelectionRefresh read it after the request returns.
     */
    private WavePickGoodsBean outOfStockGoods;
    private boolean isDirectDelivery;//直接发货标识
    /**
     * Number of print-complete callbacks seen. When the bill type prints both the logistics bill
     * and the invoice, the listener waits for the second callback before leaving the screen.
     */
    private int printPrintingTimes = 0;
    private String orderType;
    private boolean finishByHandMovement;
    /**
     * Set by resetPosition so the following load does not auto-fill counts; getWaveProgress clears
     * it once that load's progress arrives.
     */
    private boolean isRestPosition = false;///是否还原摆位
    private float progress = 0;
    private String transportAreaName;
    /**
     * Created once by wavePickGo; keeping it non-null stops direct delivery from starting again
     * when the manager calls back into wavePickGo.
     */
    private WaveDirectDeliveryManager deliveryManager;
    private int outOfPosition;
    private boolean isAutoFillCount;
    private PrintWaveManager printWaveManager;
    private boolean cacheOperateData;
    /**
     * Sum of cached pick quantities matched to goods during getRealmData; getWaveProgress adds it
     * to the server's picked count.
     */
    double realmPickCount = 0;
    /**
     * Server picked count at the last load. calculationPickNum adds the local picks made since
     * then to it to get progressPickCount.
     */
    private double oldProgressPick;
    /**
     * 波次ID
     */
    private String waveId;

    /**
     * Reads the local caching switch once; savePdGoods only writes to Realm when it was on at
     * construction time.
     */
    public ImpreciseWavePickingByPositionPresenter() {
        cacheOperateData = CacheOperateDataHelper.isCacheOperateData();
    }

    @Override
    public void init() {
        // Order matters here: initView parses dataBean from the intent, and initAdapter, initPrint
        // and the later checks all dereference it, while printBean must be read before initPrint
        // uses it.
        wavePickModel = new NewPickingModel();
        // headPopupWindow is created later in onResume by initHeadPopup; the lambda reads the
        // field when the menu icon is tapped, so it sees whichever popup was built last.
        getView().addRightButton(R.mipmap.common_ic_menu, v -> headPopupWindow.show(v));
        // Auto-picking is only considered when the "not check goods" switch is "1". The type list
        // must contain "5" to enable automaticPicking, while "7" only loads the goods attribute
        // list.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_BNOTCHECKGOOD))) {
            String types = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_NOTCHECK_TYPE);
            if (types.contains("5")) {
                automaticPicking = true;
                automaticSortingType = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_NOTCHECKGOODTYPE);
            }
            if (types.contains("7")) {
                automaticSortingType = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_NOTCHECKGOODTYPE);
            }
        }
        initView();
        printBean = PrintCache.getPrint();
        pickSetBean = PickSetCache.getPickSetBean();
        paneNum = pickSetBean.getPaneSize();
        confirmType = pickSetBean.getPickSubmit();
        initAdapter();
        RealmUtil.open();
        orderType = printBean.getWaveBillType();
        initPrint();
        // Main barcode auto matching applies only when the feature switch is "1" and the matching
        // scope text contains "wave".
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            isAutoMatchMainBarcode = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("wave");
        }
        // Direct delivery is taken from the user cache first; only when that does not enable it is
        // the cached "cfg_set" JSON searched with getCfgValue.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_WAVE_PICK_FINISH_DIRECT_DELIVERY)))
            isDirectDelivery = true;
        if (!isDirectDelivery) {
            UserConfigBean userConfigBean = GsonUtil.gsonToBean(RealmUtil.selectString("cfg_set"), UserConfigBean.class);
            if (userConfigBean == null)
                return;
            if ("1".equals(getCfgValue(UserConfigKeys.KEY_CFG_WAVE_PICK_FINISH_DIRECT_DELIVERY, userConfigBean.getConfigList())))
                isDirectDelivery = true;
        }
        isNeedConfirmationGoods = JudgeBarcodeUtil.needScanBarcodeFirst("wave");
    }

    /**
     * The listener registered below runs after each print job. It only acts when printing is set
     * to happen on pick completion ("拣货完成") and the wave is finishing, then leaves through
     * wavePickGo; with the two-bill type it waits for the second job, as counted in
     * printPrintingTimes. When printing is set for pick start ("开始拣货"), printing starts right away
     * unless isPrint excludes this wave's type.
     */
    private void initPrint() {
        printWaveManager = new PrintWaveManager(getView().getActivity(), dataBean.getWaveId(), dataBean.getWaveNo());
        printWaveManager.setOnPrintListener(() -> {
            if ("拣货完成".equals(printBean.getWavePrintTime()) && isPickOk) {
                if ("物流单与发货单".equals(printBean.getWaveBillType())) {
                    printPrintingTimes++;
                    if (printPrintingTimes == 2) {
                        wavePickGo();
                    }
                } else {
                    wavePickGo();
                }
            }
        });
        if (printBean.isWaveSetBtn() && "开始拣货".equals(printBean.getWavePrintTime())) {
            if (isPrint())
                return;
            startPrintWave();
        }
    }

    /**
     * Both print entry points pass through here. The completion counter is reset for the new job,
     * and scan-print mode first asks for a printer address, whose submit handler in initView ends
     * in doPrintWave.
     */
    private void startPrintWave() {
        printPrintingTimes = 0;
        if ("扫码打印".equals(printBean.getWavePrintMode())) {
            addressDialog.show();
        } else {
            doPrintWave();
        }
    }

    /**
     * The print type comes from orderType, which the logistics-only and invoice-only quick codes
     * override. Resetting orderType to the configured bill type right after the request means an
     * override applies to one print only.
     */
    private void doPrintWave() {
        printWaveManager.setPrintType(orderType);
        printWaveManager.getWaveLogisticOrder();
        orderType = printBean.getWaveBillType();
    }

    /**
     * Returns the value of the last entry whose key matches, or an empty string when no entry
     * matches or the matched value is empty. Example: two entries with the same key and values "0"
     * then "1" give "1".
     */
    public static String getCfgValue(final UserConfigKeys configKey, final List<ConfigBean> configBeanList) {
        ConfigBean configBean = new ConfigBean();
        final String cfgKey = configKey.getCfgKey();
        for (ConfigBean bean : configBeanList) {
            if (cfgKey.equals(bean.getCfgKey())) {
                configBean = bean;
            }
        }
        if (TextUtils.isEmpty(configBean.getCfgValue())) {
            return "";
        }
        return configBean.getCfgValue();
    }

    /**
     * Stores on dataBean whether pick counts may only grow by scanning ("8" rule for this owner
     * and store), which the count-input click handler checks. A fresh ListAdapter is created here,
     * but refreshData only attaches it while isFirst is false.
     */
    private void initAdapter() {
        boolean pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("8", dataBean.getOwnerId(), DFCacheHelper.getStore());
        dataBean.setPickCountAddByScan(pickCountAddByScan);
        pagerAdapter = new ListAdapter();
    }

    /**
     * 设置按栏确认模拟数量
     *
     * @param item
     */
    private void setFieldCount(WavePickGoodsBean item) {
        // Used by the "picked = need" button before wavePick: every batch is filled to its amount,
        // and in by-column submit mode ("按栏确认") every field's pick count is set to its need.
        if (!CollectionUtil.isEmpty(item.getBatchInfoList())) {
            for (WavePickGoodsBean.BatchInfoListBean batchInfoList : item.getBatchInfoList()) {
                batchInfoList.setBatchPick(batchInfoList.getBatchAmount());
            }
        }
        if ("按栏确认".equals(dataBean.getPickSubmit())) {
            for (WaveGoodDetailBean waveGoodDetailDTOList : item.getWaveGoodDetailDTOList()) {
                waveGoodDetailDTOList.setPickCount(waveGoodDetailDTOList.getNeedPick());
            }
        }
    }

    /**
     * Collections and dialogs are created before anything else so that the scan listener and the
     * goods load that follow never see them null.
     */
    private void initView() {
        removeGoodsList = new HashSet<>();
        outOfStockList = new HashSet<>();
        requestIds = new HashSet<>();
        goodsList = new ArrayList<>();
        pickGoodsList = new ArrayList<>();
        currentGoodsList = new ArrayList<>();
        nextGoodsList = new ArrayList<>();
        hintDialog = new HintDialog(getView().getActivity());
        pickBatchDialog = new BatchDialog<>(getView().getActivity());
        addressDialog = new ScanPrintAddressDialog(getView().getActivity());

        getView().getTvResetPosition().setOnClickListener(this);
        getView().getActivity().getBack().setOnClickListener(this);
        getView().getTvOnLocation().setOnClickListener(this);
        getView().getTvNextPosition().setOnClickListener(this);
        getView().getLayoutNextPosition().setOnClickListener(this);
        getView().getTvWith().setOnClickListener(this);

        // The wave arrives as JSON under the "DATALIST" extra. waveId is only set when parsing
        // succeeds, and getWavePickGoods below sends that id.
        dataBean = GsonUtil.gsonToBean(getView().getActivity().getIntent().getStringExtra("DATALIST"), WaveBean.class);
        if (dataBean != null) {
            waveId = dataBean.getWaveId() + "";
            // When the screen is opened from search and the wave has cancelled orders, those
            // orders are shown before picking starts.
            if (getView().getActivity().getIntent().getBooleanExtra("fromSearch", false)) {
                if (dataBean.getCancelCount() > 0)
                    WaveCancelCountUtil.showCancelWaveOrder(waveId, getView().getActivity());
            }
        }
        getWavePickGoods();

        dialogListener();

        // Each scan is first reduced by InterceptUtil, and a result that is empty is ignored.
        // scanGoods receives both forms: the reduced code for barcode matching and the raw code
        // for quick codes, field numbers, serial numbers and positions.
        getView().getScanEditText().setOnScanListener(code -> {
            String interceptBarcode = InterceptUtil.interceptBarcode(code);
            if (!TextUtils.isEmpty(interceptBarcode)) {
                getView().getScanEditText().setText("");
                scanGoods(interceptBarcode, code);
            }
            return false;
        });

        // An empty address is rejected with a toast. Otherwise the device list is fetched; a
        // device whose serial number equals the address is cached as the print service.
        addressDialog.setSubmitOnclicklistener(v -> {
            printAddress = addressDialog.getEdittext();
            if (TextUtils.isEmpty(printAddress)) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_printer_service_addr));
                return;
            }
            addressDialog.dismiss();
            PrintPresenter.getPcSocketDevices(getView().getActivity(), new CallBack<List<DevicesBean>>() {
                boolean matchPrintService = false;

                @Override
                public void onSuccess(List<DevicesBean> devicesBeans) {
                    if (devicesBeans != null && devicesBeans.size() > 0) {
                        for (DevicesBean bean : devicesBeans) {
                            if (printAddress.equals(bean.getSn())) {
                                matchPrintService = true;
                                PrintServiceCache.putPrintService(bean);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onComplete() {
                    // onComplete runs after the device lookup whether or not a device matched.
                    // Without a match the raw address is handed to the print manager, and the
                    // print job starts in both cases.
                    if (!matchPrintService) {
                        printWaveManager.setPrintAddress(printAddress);
                    }
                    doPrintWave();
                }
            });
        });
    }

    /**
     * 扫描商品
     *
     * @param code
     */
    private void scanGoods(String code, String oldCode) {
        // Quick codes are checked against the raw scan before anything else, so a code that equals
        // a configured shortcut never reaches goods matching. A wave already in the finished
        // status refuses every other scan.
        if (checkQucikCode(oldCode)) {
            return;
        }
        if (dataBean.getWaveStatus() == STATUS_TWO) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_frequency_picking));
            DFSpeeckUtil.speeck(Util.getString(R.string.dis_frequency_picking));
            return;
        }
        isScan = true;
        List<WavePickGoodsBean> goods = new ArrayList<>();
        // Without auto matching, the reduced code is compared case-insensitively with each goods'
        // base main barcode. Several matches open SelectGoodsActivity, whose result arrives in
        // onActivityResult; one match adds 1; no match falls back to searchGoods.
        if (!isAutoMatchMainBarcode) {
            for (WavePickGoodsBean goodsListBean : goodsList) {
                if (code.equalsIgnoreCase(BarcodeUtil.baseBarcode(goodsListBean.getMainBarcode()))) {
                    goods.add(goodsListBean);
                }
            }
            if (goods.size() > 1) {
                SelectGoodsActivity.start(getView().getActivity(), goods);
            } else if (goods.size() == 1) {
                goods.get(0).setConfirmGoods(false);
                setGoodsContext(goods.get(0), 1);
            } else {
                searchGoods(code, oldCode);
            }
        } else {
            searchGoods(code, oldCode);
        }
    }

    /**
     * Resolution order is SKU barcode, then exact main barcode, then (in by-column mode) a field
     * row number, then a serial number when any goods is serial-tracked, and finally a position
     * name. The method does nothing when goodsList is empty.
     */
    private void searchGoods(String code, String oldCode) {
        if (CollectionUtil.isEmpty(goodsList)) {
            return;
        }
        boolean isSn = false;
        WavePickGoodsBean searchGoods = null;
        int find = 0;

        // A null isSn is normalised to "0", and isSn records whether any goods in the wave is
        // serial-tracked, which later decides between the serial lookup and the position lookup.
        for (WavePickGoodsBean goodsListBean : goodsList) {
            if (goodsListBean.getIsSn() == null) {
                goodsListBean.setIsSn("0");
            }
            if ("1".equals(goodsListBean.getIsSn())) {
                isSn = true;
            }
            // matchIntercept returns 0 for no match, 2 for an assist barcode and another nonzero
            // value for a direct match; the loop stops at the first goods that matches.
            find = BarcodeUtil.matchIntercept(goodsListBean.getSkuBarcode(), code);
            if (find != 0) {
                // With the scan-current-position setting on, the goods' position index is compared
                // with the pager's current item, and a mismatch rejects the scan before any count
                // changes.
                if (getView().getViewPager().getCurrentItem() != goodsListBean.getPosition()
                        && pickSetBean.isScanCurrentPosition()) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item));
                    return;
                }
                searchGoods = goodsListBean;
                goodsListBean.setConfirmGoods(false);
                goodsListBean.setSelect(true);
                activityRecycleView.scrollToPosition(goodsListBean.getPosition());
                break;
            }
        }
        // The main barcode fallback below compares the full main barcode, unlike scanGoods, which
        // compares the base barcode.
        if (find == 0) {
            List<WavePickGoodsBean> mainGoodsList = getMainGoodsList(code);
            if (mainGoodsList.size() > 0) {
                if (mainGoodsList.size() == 1) {
                    setGoodsContext(mainGoodsList.get(0), 1);
                } else {
                    WavePickGoodsBean data = null;
                    for (WavePickGoodsBean wavePickGoodsBean : mainGoodsList) {
                        // With several goods sharing the main barcode, the first one that still
                        // needs picking takes the scan. Example: needs 2 and 3 with picks 2 and 1
                        // give the second goods.
                        if (wavePickGoodsBean.getNeedPick() - wavePickGoodsBean.getPickCount() != 0) {
                            data = wavePickGoodsBean;
                            break;
                        }
                    }

                    if (data != null) {
                        setGoodsContext(data, 1);
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                        closeBatch();
                    }
                }
            } else if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                // In by-column mode a scan is first tried as a field row number of the page's
                // first goods; only when no field matches does the serial or position lookup run.
                if (!scanFieldNumber(oldCode)) {
                    if (isSn) {
                        getPickSn(oldCode);
                    } else {
                        searchPosition(oldCode);
                    }
                }
            } else {
                if (isSn) {
                    getPickSn(oldCode);
                } else {
                    searchPosition(oldCode);
                }
            }
        } else if (find == 2) {  // 匹配辅助条码
            // Assist barcodes carry a pack size: the server converts the code into a count in the
            // goods' unit and that count is added. Example: a convert result of 12 raises the pick
            // by 12.
            WavePickGoodsBean data = searchGoods;
            CommonPresenter.getAssistBarcodeConvert(code, searchGoods.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                    double convertNum = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, data.getUnit());
                    setGoodsContext(data, convertNum);
                }
            });
        } else {
            setGoodsContext(searchGoods, 1);
        }
    }

    /**
     * 按栏确认扫描栏位（只查当前货位的第一个商品）
     *
     * @param code
     * @return
     */
    private boolean scanFieldNumber(String code) {
        // Only the first goods of the current page is checked. Each scan of a locked field's row
        // number adds one confirmation, and the field unlocks when confirmations reach its need; a
        // field needing 3 takes three scans of its row number.
        boolean find = false;
        boolean count = false;
        // A field that is already unlocked marks the code as found but the loop keeps going, so a
        // later locked field with the same row number can still take the scan.
        for (WaveGoodDetailBean waveGoodDetailDTOList : currentGoodsList.get(0).getWaveGoodDetailDTOList()) {
            if (code.equals(waveGoodDetailDTOList.getRowNo())) {
                if (waveGoodDetailDTOList.isUnlock()) {
                    find = true;
                } else {
                    waveGoodDetailDTOList.setConfirmationTmes(waveGoodDetailDTOList.getConfirmationTmes() + 1);
                    if (waveGoodDetailDTOList.getNeedPick() == waveGoodDetailDTOList.getConfirmationTmes()) {
                        waveGoodDetailDTOList.setUnlock(true);
                    }
                    find = true;
                    count = true;
                    break;
                }
            }
        }

        // Voice, list refresh and progress update happen only when a confirmation was counted. The
        // method still returns true for an already-unlocked field, so the caller stops looking
        // elsewhere.
        if (find && count) {
            DFSpeeckUtil.speeck(code + Util.getString(R.string.dis_position));
            adapter.notifyDataSetChanged();
            setProgressBar();
        }
        return find;
    }

    /**
     * 根据扫描内容查找并跳转货位
     *
     * @param code
     */
    private void searchPosition(String code) {
        // 查找当前波次内是否有当前输入货位的货位
        boolean flag = false;
        // Positions are matched by name, case-insensitively, and only in the scan-to-jump mode
        // ("扫描货位跳转"). In any other mode every call ends in the failure sound and toast.
        if ("扫描货位跳转".equals(pickSetBean.getPositionJumpType())) {
            for (int i = 0; i < mPositoins.size(); i++) {
                if (code.equalsIgnoreCase(mPositoins.get(i).getPositionName())) {
                    getView().getViewPager().setCurrentItem(i);
                    flag = true;
                    break;
                }
            }
        }
        if (!flag) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.dis_no_indication_of_this_item));
        }
    }

    /**
     * 判断是否是快捷码
     *
     * @param code
     */
    private boolean checkQucikCode(String code) {
        // Returns true when the code matched one of the configured quick codes and was handled:
        // complete (manual finish), suspend, reset, logistics bill only or invoice only. Returns
        // false when quick codes are disabled or nothing matched, letting scanGoods continue.
        if (pickSetBean.isEnableQuickCode()) {
            if (code.equalsIgnoreCase(pickSetBean.getCompletePicking())) {
                finishByHandMovement = true;
                outOfStockGoods(2);
            } else if (code.equalsIgnoreCase(pickSetBean.getSuspendedPicking())) {
                outOfStockGoods(1);
            } else if (code.equalsIgnoreCase(pickSetBean.getReset())) {
                resetPosition();
            } else if (code.equalsIgnoreCase(pickSetBean.getLogisticsBill())) {
                // The single-bill quick codes change orderType only for the next print;
                // doPrintWave restores the configured bill type afterwards.
                orderType = "仅物流单";
                if (isPrint())
                    ToastUtil.toastFail(Util.getString(R.string.dis_wave_type_no_print));
                else
                    startPrintWave();
            } else if (code.equalsIgnoreCase(pickSetBean.getInvoice())) {
                orderType = "仅发货单";
                if (isPrint())
                    ToastUtil.toastFail(Util.getString(R.string.dis_wave_type_no_print));
                else
                    startPrintWave();
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result carrying the selected skuId is handled; the first goods with that
        // skuId gets one more unit.
        if (resultCode == Activity.RESULT_OK) {
            // 选择商品返回
            if (requestCode == StringKey.REQUESTCODE) {
                // The skuId comes back under the "SELECT_GOODS" extra set by SelectGoodsActivity.
                String string = data.getStringExtra("SELECT_GOODS");
                for (WavePickGoodsBean goodsListBean : goodsList) {
                    if (string.equals(goodsListBean.getSkuId())) {
                        setGoodsContext(goodsListBean, 1);
                        break;
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true only when the wave-type setting names a specific type that matches this wave:
     * type 0 with "仅一单一品波次" or type 1 with "仅一单多品波次". An empty setting or "所有波次" gives false, and
     * callers print only when the result is false.
     */
    private boolean isPrint() {
        if (TextUtils.isEmpty(pickSetBean.getWaveType()) || "所有波次".equals(pickSetBean.getWaveType())) {
            return false;
        }
        if (dataBean.getWaveType() == 0) {
            return "仅一单一品波次".equals(pickSetBean.getWaveType());
        } else if (dataBean.getWaveType() == 1) {
            return "仅一单多品波次".equals(pickSetBean.getWaveType());
        }
        return false;
    }


    /**
     * Exact, case-insensitive comparison against the full main barcode, used by searchGoods when
     * no SKU barcode matched.
     */
    private List<WavePickGoodsBean> getMainGoodsList(String code) {
        List<WavePickGoodsBean> mainGoodsList = new ArrayList<>();
        for (WavePickGoodsBean goodsListBean : goodsList) {
            if (code.equalsIgnoreCase(goodsListBean.getMainBarcode())) {
                mainGoodsList.add(goodsListBean);
            }
        }
        return mainGoodsList;
    }

    /**
     * Central entry for "pick pickCount more of this goods". By-column mode delegates to
     * pickByGoods; otherwise the target total is worked out per batch or for the whole goods and
     * handed to wavePick, which takes an absolute total rather than a delta.
     */
    private void setGoodsContext(WavePickGoodsBean searchGoods, double pickCount) {
        searchGoods.setConfirmGoods(false);
        if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
            pickByGoods(searchGoods, pickCount, "");
        } else {
            // With the need-count announcement enabled, the need quantity is spoken once per
            // goods; the NeedCountSpeeked flag prevents repeats on later scans.
            if (pickSetBean.isNeedPick()) {
                if (pickSetBean.isVoiceBroadcast() && !searchGoods.isNeedCountSpeeked()) {
                    DFSpeeckUtil.speeck(CountUtil.countToStr(searchGoods.getNeedPick()) + (pickSetBean.isUnit() ? searchGoods.getUnit() : ""));
                    searchGoods.setNeedCountSpeeked(true);
                }
            }
            if ("1".equals(searchGoods.getIsBatch())) {
                batchList = searchGoods.getBatchInfoList();
                if (batchList != null) {
                    boolean isLocking = false;
                    // A locked batch is the one picked last. The scan goes to it when batch pick
                    // plus pickCount stays within the batch amount and the goods is not already
                    // full. Example: batch pick 2, amount 3, pickCount 1 gives 3, which is
                    // allowed. Scan-once mode ("仅扫描一次") jumps straight to the batch amount.
                    for (WavePickGoodsBean.BatchInfoListBean bean : batchList) {
                        if (bean.isLocking()) {
                            isLocking = true;
                            // 只扫描一次时，直接将可拣货数量赋值给添加批次时的拣货数量
                            if (bean.getBatchPick() + pickCount <= bean.getBatchAmount()) {
                                if (searchGoods.getPickCount() >= searchGoods.getNeedPick()) {
                                    ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                                    closeBatch();
                                } else {
                                    wavePick(searchGoods, "仅扫描一次".equals(pickSetBean.getGoodsScanType())
                                            ? bean.getBatchAmount() : bean.getBatchPick() + pickCount, bean.getBatchNo());
                                }
                            } else {
                                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                                closeBatch();
                            }
                        }
                    }
                    // With no locked batch, several batches open the batch dialog for the user to
                    // choose (its handler is in dialogListener); a single batch is picked
                    // directly.
                    if (!isLocking) {
                        if (batchList.size() > 1) {
                            currentGoods = searchGoods;
                            pickBatchDialog.setAdapter(batchList);
                            pickBatchDialog.show();
                        } else {
                            wavePick(searchGoods, "仅扫描一次".equals(pickSetBean.getGoodsScanType())
                                            ? batchList.get(0).getBatchAmount() : batchList.get(0).getBatchPick() + pickCount,
                                    batchList.get(0).getBatchNo());
                        }
                    }
                } else {
                    // Goods flagged as batch-managed but without a batch list are counted as plain
                    // goods with batch "0".
                    wavePick(searchGoods, searchGoods.getPickCount() + pickCount, "0");
                }
            } else {
                // Goods not flagged as batches but carrying batch info still go to the first batch
                // with room. Only when every batch is full does the total fall back to the goods
                // level with batch "0".
                if (searchGoods.getBatchInfoList() != null) {
                    boolean isDisCount = false;
                    for (WavePickGoodsBean.BatchInfoListBean bean : searchGoods.getBatchInfoList()) {
                        if (bean.getBatchPick() + pickCount <= bean.getBatchAmount()) {
                            wavePick(searchGoods, bean.getBatchPick() + pickCount, bean.getBatchNo());
                            isDisCount = true;
                            break;
                        }
                    }
                    if (!isDisCount) {
                        wavePick(searchGoods, searchGoods.getPickCount() + pickCount, "0");
                    }
                } else {
                    wavePick(searchGoods, searchGoods.getPickCount() + pickCount, "0");
                }
            }
        }
    }

    private void dialogListener() {
        // Choosing a batch adds one unit, or fills it in scan-once mode, but only when one more
        // unit still fits in the batch amount; otherwise the dialog stays open and a toast
        // appears.
        pickBatchDialog.setOnItemClicklistener((adapter, view, position) -> {
            if (batchList.get(position).getBatchPick() + 1 <= batchList.get(position).getBatchAmount()) {
                pickBatchDialog.dismiss();
                wavePick(currentGoods, "仅扫描一次".equals(pickSetBean.getGoodsScanType())
                        ? batchList.get(position).getBatchAmount() : batchList.get(position).getBatchPick() + 1, batchList.get(position).getBatchNo());
            } else {
                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
            }
        });

        // The shared hint dialog is reused for reset and finish confirmations, and the tag set
        // just before showing it selects the action.
        hintDialog.setSubmitOnclicklistener(v -> {
            String tagTemp = v.getTag().toString();
            switch (tagTemp) {
                case TAG_RESET_POSITION:
                    hintDialog.dismiss();
                    resetPosition();
                    break;
                case TAG_FINISH_PICK:
                    automaticPick();
                    break;
            }
        });

        // The attach button is the secondary-sorting choice offered by automaticPickTip. It needs
        // a storage space when that setting is on and the secondary sorting permission, and then
        // submits as a finish that routes to sorting.
        hintDialog.setAttachOnclickListener(v -> {
            if (pickSetBean.isStorageSpace() && TextUtils.isEmpty(storageSpace = hintDialog.getSearchText())) {
                ToastUtil.toastFail(getString(R.string.common_input_storage_space));
                return;
            }
            if (checkAuthority()) {
                isToTwoPick = true;
                isPickOk = true;
                pickGoods();
            }
        });
    }

    /**
     * Finish from the completion tip: a storage space must be entered when required, then the
     * pending picks are submitted as a finish.
     */
    private void automaticPick() {
        if (pickSetBean.isStorageSpace() && TextUtils.isEmpty(storageSpace = hintDialog.getSearchText())) {
            ToastUtil.toastFail(getString(R.string.common_input_storage_space));
            return;
        }
        isPickOk = true;
        hintDialog.dismiss();
        pickGoods();
    }

    /**
     * Unlocks every batch so the next scan of batch goods goes through the batch selection again.
     */
    private void closeBatch() {
        for (WavePickGoodsBean goodsListBean : goodsList) {
            if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                for (WavePickGoodsBean.BatchInfoListBean batchInfoListBean : goodsListBean.getBatchInfoList()) {
                    batchInfoListBean.setLocking(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_reset) {  // 重置摆位
            // A finished wave cannot be reset; otherwise a confirmation is shown with the reset
            // tag and no input box.
            if (dataBean.getWaveStatus() != STATUS_TWO) {
                hintDialog.setTitle(Util.getString(R.string.dis_picking_reset_tips));
                hintDialog.setTag(TAG_RESET_POSITION);
                hintDialog.setAttachText("");
                hintDialog.setRlScanEditTextGone();
                hintDialog.show();
            }
        } else if (i == R.id.title_left_base) {
            doBack();
        } else if (i == R.id.tv_on_location) {  // 切换货位
            // Completion flags are recomputed before the position list opens so that it can mark
            // finished positions.
            refreshPosition();
            DialogUtil.showPositions(mPositoins, getView().getTvOnLocation(), this::jumpPosition);
        } else if (v.getId() == R.id.tv_next_position) {
            // On the last page the next button wraps to the first unfinished position through
            // rightCheckPickGoods; elsewhere nextPosition decides.
            if (getView().getViewPager().getCurrentItem() + 1 == mPositoins.size()) {
                rightCheckPickGoods();
            } else {
                nextPosition();
            }
        } else if (v.getId() == R.id.layoutNextPosition) {
            getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem() + 1);
        } else if (v.getId() == R.id.tvWith) {
            // The "same" marker only explains that the next position has the same field
            // distribution; checkField decides when it is visible.
            DFToast.toast(R.string.dis_next_position_has_same_dist);
        }
    }

    private void doBack() {
        // Leaving by back is never a finish, so both flags are cleared before the pending picks
        // are computed.
        isToTwoPick = false;
        isPickOk = false;
        getPickGoods();
        // The screen closes at once only when nothing is out of stock and there is nothing new to
        // submit, or the wave is already finished; otherwise the user confirms and the pause flow
        // submits first.
        if (CollectionUtil.isEmpty(outOfStockList) && (CollectionUtil.isEmpty(pickGoodsList) || dataBean.getWaveStatus() == STATUS_TWO)) {
            wavePickGo();
        } else {
            Util.playFail();
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_wave_picking_return_tips), view -> {
                outOfStockGoods(WAVE_PICK_TYPE_PAUSE);
            });
        }
    }

    /**
     * 刷新货位上货是否拣货完成的状态,给每个货位上的货品加一个状态（isOk）,
     * 刷新货位时给每个货位赋值状态
     */
    private void refreshPosition() {
        // Positions already marked done are skipped, so a position stays done once marked. The
        // loop returns at the first position whose goods list is missing or empty, leaving later
        // positions unchanged.
        for (PositionsBean positionsBean : mPositoins) {
            if (!positionsBean.isOk()) {  // 拣货完成货位的标识
                List<WavePickGoodsBean> goodsListBeans = mPositionGoodsMap.get(positionsBean.getPositionName());
                if (CollectionUtil.isEmpty(goodsListBeans)) {
                    return;
                }
                boolean isOk = true;
                for (WavePickGoodsBean bean : goodsListBeans) {
                    // 一个货位上，只要有一个商品的需拣货数量不等于拣货数量，则此货位上还有商品没有拣货完成，给当前货位打一个未拣货完成的标记（isOk=false）
                    if (bean.getNeedPick() != bean.getPickCount()) {
                        isOk = false;
                        break;
                    }
                }
                positionsBean.setOk(isOk);
            }
        }
    }

    /**
     * 下一货位方法，按钮只在有2个货位以上时显示
     */
    private void nextPosition() {  // "下一货位"按钮，分两种情况：1、有拣货数量，直接跳转到下一货位，2、无拣货数量，跳转到下一个还有需拣货数量的货位（如果以后的货位都拣货完成了，就找从头开始还没拣货完成的货位）
        getPickGoods();
        // Without new picks the user is jumping ahead, so the next unfinished position is
        // searched; with new picks the pager simply moves one page.
        if (CollectionUtil.isEmpty(pickGoodsList)) {  // 某个货位上，没有拣货数量选择时：依次跳转下一个需要拣货的货位
            getNextUnFinishPosition(getView().getViewPager().getCurrentItem()); // getViewPager().getCurrentItem() 返回当前所显示的页面在Views链表中的位置
        } else {  // 某个货位上，有拣货数量时，直接跳转到下一个货位
            getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem() + 1);
        }
    }

    /**
     * 依次跳转下一个需要拣货的货位
     */
    private void getNextUnFinishPosition(int viewpagerId) {
        // Walks forward from the current page, wrapping from the last page to 0, and stops at the
        // first page whose goods are not all picked or on returning to the start. Example: 4
        // pages, current 2, pages 3 and 0 done, page 1 not: i goes 3, 0, 1.
        if (mPositoins.size() == 0) {  // 无货位的情况，直接返回
            return;
        }
        int i = viewpagerId;
        // 查找第一个没有拣货完成的货位，到末尾后从头开始，回到当前货位时停止
        do {
            if (i >= mPositoins.size() - 1) {
                i = 0;
            } else {
                i++;
            }
        } while (i != viewpagerId && positionGoodsIdAllPicked(mPositionGoodsMap.get(mPositoins.get(i).getPositionName())));
        // 对viewPager控件的setCurrentItem操作，会触发 ListAdapter.instantiateItem
        getView().getViewPager().setCurrentItem(i);
        // Returning to the starting page means every other page is finished, so the next button is
        // hidden.
        if (viewpagerId == i) {  // 未找到下一个未拣货的货位，“下一货位”按钮隐藏
            getView().getTvNextPosition().setVisibility(View.GONE);
        }
    }

    /**
     * 跳转到指定的货位
     */
    private void jumpPosition(int index) {
        getView().getViewPager().setCurrentItem(index);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same path as the title back button and is always
        // consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        // Settings and print options are read again on every resume because LocalSetActivity,
        // opened from the menu, can change them.
        super.onResume();
        printBean = PrintCache.getPrint();
        pickSetBean = PickSetCache.getPickSetBean();
        orderType = printBean.getWaveBillType();
        initHeadPopup();
        if ("扫描货位跳转".equals(pickSetBean.getPositionJumpType())) {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_location_or_goods_barcode));
        } else {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_goods_barcode) + Util.getString(R.string.dis_field_number));
        }
        // 配置被修改
        if (paneNum != pickSetBean.getPaneSize()
                || !pickSetBean.getPickSubmit().equals(confirmType)
                || isAutoFillCount != pickSetBean.isAutoFillCount()) {
            paneNum = pickSetBean.getPaneSize();
            confirmType = pickSetBean.getPickSubmit();
            isAutoFillCount = pickSetBean.isAutoFillCount();
            // A change in pane size, submit mode or auto-fill invalidates the cached picks, so the
            // cache is cleared, isFirst is reset so the pager adapter is attached again, and the
            // goods are reloaded.
            clearRealm();
            isFirst = false;
            getWavePickGoods();
            initAdapter();
        }
        // WavePickingAdapter receives dataBean and reads these copied settings from it.
        dataBean.setWavePickStytle(pickSetBean.getWavePickStytle());
        dataBean.setPickStyle(pickSetBean.getPickStyle());
        dataBean.setPaneNum(pickSetBean.getPaneSize());
        dataBean.setPickSubmit(pickSetBean.getPickSubmit());
        dataBean.setShowSerial(pickSetBean.isShowSerial());
        // In the by-goods picking mode the user is offered the by-goods screen, which receives the
        // current dataBean as JSON; this screen then finishes.
        if ("byGoods".equals(pickSetBean.getWavePickMode())) {
            DialogUtil.confirm(getView().getActivity(), getString(R.string.common_pick_to_goods_mode), view -> {
                getView().getActivity().startActivity(new Intent(getView().getActivity(), ImpreciseWavePickActivity.class).putExtra("DATALIST", GsonUtil.gsonString(dataBean)));
                getView().getActivity().finish();
            });
        }
        // The transport area name is fetched only while storage space is required and no name is
        // known yet.
        if (pickSetBean.isStorageSpace() && TextUtils.isEmpty(transportAreaName)) {
            getTransportAreaName();
        }
        if (pickSetBean.isPickingProgress()) {
            getView().getLayoutProgress().setVisibility(View.VISIBLE);
            getView().getLayoutTvProgress().setVisibility(View.VISIBLE);
        } else {
            getView().getLayoutProgress().setVisibility(View.GONE);
            getView().getLayoutTvProgress().setVisibility(View.GONE);
        }
    }

    /**
     * The popup is rebuilt on each resume so the print item follows the current print setting.
     * Clicks are matched by item text rather than position because that item may be absent.
     */
    private void initHeadPopup() {
        List<String> homeNameList = new ArrayList<>();
        homeNameList.add(Util.getString(R.string.dis_local_configuration));
        homeNameList.add(Util.getString(R.string.dis_suspension_of_picking));
        homeNameList.add(Util.getString(R.string.dis_complete_picking));
        if (printBean.isWaveSetBtn()) {
            homeNameList.add(Util.getString(R.string.dis_print_document));
        }
        headPopupWindow = new HeadPopupWindow(homeNameList);
        headPopupWindow.initPope();
        headPopupWindow.setOnItemClicklistener(position -> {
            String homeName = homeNameList.get(position);
            if (Util.getString(R.string.dis_local_configuration).equals(homeName)) {
                getView().getActivity().startActivity(new Intent(getView().getActivity(), LocalSetActivity.class));
            } else if (Util.getString(R.string.dis_suspension_of_picking).equals(homeName)) {
                // Pause and print are guarded by OnClickUtils.isFirstClick against rapid repeated
                // taps.
                if (OnClickUtils.isFirstClick())
                    outOfStockGoods(WAVE_PICK_TYPE_PAUSE);
            } else if (Util.getString(R.string.dis_complete_picking).equals(homeName)) {
                finishByHandMovement = true;
                outOfStockGoods(WAVE_PICK_TYPE_PICK_OK);
            } else if (Util.getString(R.string.dis_print_document).equals(homeName)) {
                if (OnClickUtils.isFirstClick())
                    startPrintWave();
            }
        });
    }

    /**
     * 有缺货记录时先展示缺货字段，否则重新获取波次商品做超拣处理
     *
     * @param pickType
     */
    private void outOfStockGoods(@WavePickType int pickType) {
        // A finished wave only needs to leave. With recorded out-of-stock lines, those are shown
        // first and confirmation triggers the refetch (type 0); otherwise the refetch and
        // over-pick check run straight away.
        if (dataBean.getWaveStatus() == STATUS_TWO) {
            doBack();
            return;
        }
        if (!CollectionUtil.isEmpty(outOfStockList)) {
            doShowField(outOfStockList, pickType, 0);
        } else {
            getNewWaveGoods(pickType);
        }
    }

    /**
     * 重新获取波次商品，与本地拣货数据比对
     *
     * @param pickType
     */
    private void getNewWaveGoods(@WavePickType int pickType) {
        // Fetches a fresh copy of the wave's goods so that local picks can be compared with what
        // the server still needs. An empty list means nothing is left to pick and goes straight to
        // completePicking.
        wavePickModel.getWavePickGoods(waveId, new DFHttpCallBack<DFResponse<List<WavePickGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WavePickGoodsBean>> wavePickGoodsBeans) {
                if (wavePickGoodsBeans.getCode() == 200) {
                    Util.playSuccess();
                    List<WavePickGoodsBean> newGoodsList = wavePickGoodsBeans.getResult().getData();
                    if (!CollectionUtil.isEmpty(newGoodsList)) {
                        // Rows are merged by row number first so that the comparison in
                        // checkSuperPick sees one row per number.
                        fieldSummary(newGoodsList);
                        checkSuperPick(newGoodsList, pickType);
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

    /**
     * 超拣处理
     *
     * @param WaveGoodList
     * @param pickType
     */
    private void checkSuperPick(List<WavePickGoodsBean> WaveGoodList, @WavePickType int pickType) {
        // 获取拣货单 再去组装数据
        getPickGoods();  // 从商品列表（goodsList）中过滤出存在拣货数的商品列表集合（pickGoodsList）
        // The pending picks are converted through JSON into NewPickGoodsBean objects, and all
        // later edits in this method act on those converted objects.
        List<NewPickGoodsBean> pickGoodBeanList = GsonUtil.jsonToList(GsonUtil.gsonString(pickGoodsList), NewPickGoodsBean.class);
        // 给拣货单的实体类中，缺少的商品、货位等字段赋值
        for (WavePickGoodsBean WaveGood : goodsList) {
            // Display fields the request beans lack are filled from goodsList by skuId so that the
            // review dialog can show them.
            for (NewPickGoodsBean pickGood : pickGoodBeanList) {
                if (WaveGood.getSkuId().equals(pickGood.getSkuId())) {
                    pickGood.setGoodsName(WaveGood.getGoodsName());
                    pickGood.setGoodsNo(WaveGood.getGoodsNo());
                    pickGood.setImgUrl(WaveGood.getImgUrl());
                    pickGood.setSkuName(WaveGood.getSkuName());
                    pickGood.setUnit(WaveGood.getUnit());
                    pickGood.setSkuBarcode(WaveGood.getSkuBarcode());
                    pickGood.setPositionName(WaveGood.getPositionsName());
                }
            }
        }
        // 新的商品列表的字段 与 拣货列表的字段列表 进行比对
        for (WavePickGoodsBean WaveGood : WaveGoodList) {
            // Each pending row is compared with the row of the same number in the new copy.
            // Example: 5 picked against a new need of 3 records 2 removed, clamps the pick to 3
            // and flags a partial removal.
            for (NewPickGoodsBean pickGood : pickGoodBeanList) {
                // 货品id一致，找对应的货品行号WaveDetailList列表
                if (WaveGood.getSkuId().equals(pickGood.getSkuId())) {
                    // 同一个货品下的字段列表
                    for (WaveDetailListBean PickWaveDetail : pickGood.getWaveDetailList()) {
                        for (WaveDetailListBean WaveWaveDetail : WaveGood.getWaveDetailList()) {
                            // 行号一致，作比较
                            if (PickWaveDetail.getRowNo() == WaveWaveDetail.getRowNo()) {
                                // 拣货数量大于需拣货数量时，记录剔除数量
                                if (PickWaveDetail.getPickCount() > WaveWaveDetail.getNeedPick()) {
                                    PickWaveDetail.setRemovedCount(PickWaveDetail.getPickCount() - WaveWaveDetail.getNeedPick());
                                    PickWaveDetail.setPickCount(WaveWaveDetail.getNeedPick());
                                    PickWaveDetail.setPartRemoved(true);  // 标记执行过“剔除”操作
                                }
                                PickWaveDetail.setNotRemoved(true);  // 标记有交集行号，未被剔除
                            }
                        }
                    }
                }
            }
        }
        // 超拣货品处理
        for (NewPickGoodsBean pickGood : pickGoodBeanList) {
            // A row missing from the new copy no longer needs anything, so all of its pick becomes
            // the removed count and the pick drops to 0. Rows partly removed are also marked as
            // over-picks.
            for (int i = 0; i < pickGood.getWaveDetailList().size(); i++) {
                WaveDetailListBean pickWaveDetail = pickGood.getWaveDetailList().get(i);
                if (!pickWaveDetail.isNotRemoved()) {  // 不在新列表中的字段，全部为超拣
                    pickWaveDetail.setSuperPick(true);
                    pickWaveDetail.setRemovedCount(pickWaveDetail.getPickCount()); // 实际拣货数量全部标记为剔除数量
                    pickWaveDetail.setPickCount(0);
                } else if (pickWaveDetail.isPartRemoved()) {  // 部分剔除，部分拣货
                    pickWaveDetail.setSuperPick(true);
                }
            }
        }
        // 移除不是超拣的部分
        Iterator<NewPickGoodsBean> iterator = pickGoodBeanList.iterator();
        // Rows without an over-pick are dropped, and goods left with no rows are dropped next, so
        // only over-picks reach the review.
        while (iterator.hasNext()) {
            NewPickGoodsBean pickGoodBean = iterator.next();
            Iterator<WaveDetailListBean> iterator1 = pickGoodBean.getWaveDetailList().iterator();
            while (iterator1.hasNext()) {
                WaveDetailListBean pickWaveDetail = iterator1.next();
                if (!pickWaveDetail.isSuperPick()) {
                    iterator1.remove();
                }
            }
        }
        Iterator<NewPickGoodsBean> iterator3 = pickGoodBeanList.iterator();
        while (iterator3.hasNext()) {
            NewPickGoodsBean pickGoodBean = iterator3.next();
            if (CollectionUtil.isEmpty(pickGoodBean.getWaveDetailList())) {
                iterator3.remove();
            }
        }
        // The removed counts of each goods' rows are summed; the zero test in the loop gives the
        // same result as plain addition.
        if (!CollectionUtil.isEmpty(pickGoodBeanList)) {
            for (NewPickGoodsBean pickGoodBean : pickGoodBeanList) {
                // 汇总剔除数量
                double outOfStock = 0;
                for (WaveDetailListBean pickWaveDetail : pickGoodBean.getWaveDetailList()) {
                    if (outOfStock == 0) {
                        outOfStock = pickWaveDetail.getRemovedCount();
                    } else {
                        outOfStock += pickWaveDetail.getRemovedCount();
                    }
                }
                pickGoodBean.setRemoveCount(outOfStock);
            }

            // Earlier over-pick records are replaced, because filterGoods reads removeGoodsList
            // when the picks are submitted.
            removeGoodsList.clear();
            for (NewPickGoodsBean pickGoodBean : pickGoodBeanList) {
                OutOfStockListBean outOfStockListBean = new OutOfStockListBean();  // 超拣记录也使用 缺货列表跟显示
                outOfStockListBean.setSkuId(pickGoodBean.getSkuId());
                outOfStockListBean.setImgUrl(pickGoodBean.getImgUrl());
                outOfStockListBean.setGoodsName(pickGoodBean.getGoodsName());
                outOfStockListBean.setGoodsNo(pickGoodBean.getGoodsNo());
                outOfStockListBean.setUnit(pickGoodBean.getUnit());
                outOfStockListBean.setSkuName(pickGoodBean.getSkuName());
                outOfStockListBean.setSkuBarcode(pickGoodBean.getSkuBarcode());
                List<WaveDetailListBean> pickWaveDetail =
                        GsonUtil.jsonToList(GsonUtil.gsonString(pickGoodBean.getWaveDetailList()), WaveDetailListBean.class);
                // 将需拣货数量设置为需要剔除的字段数量
                for (WaveDetailListBean waveDetailListBean : pickWaveDetail) {
                    // The review dialog shows needPick, so each row's need is set to its removed
                    // count and the row is flagged.
                    waveDetailListBean.setOutOfStock(true);  // 标记为超拣
                    waveDetailListBean.setNeedPick(waveDetailListBean.getRemovedCount());  // 缺货列表展示剔除数量
                }
                outOfStockListBean.setWaveDetailListBeans(pickWaveDetail);

                // A single batch entry records the goods' batch number and the quantity being
                // submitted.
                List<BatchBean> batchBeans = new ArrayList<>();
                BatchBean batchBean = new BatchBean();
                batchBean.setBatchNo(pickGoodBean.getBatchNo());
                batchBean.setPickCount(pickGoodBean.getPickNum());
                batchBeans.add(batchBean);
                outOfStockListBean.setBatchNoList(batchBeans);
                outOfStockListBean.setPositionsId("0");
                outOfStockListBean.setPositionName(pickGoodBean.getPositionName());
                outOfStockListBean.setOutOfStock(pickGoodBean.getRemoveCount());

                if (!CollectionUtil.isEmpty(outOfStockListBean.getWaveDetailListBeans()))
                    removeGoodsList.add(outOfStockListBean);
            }
            // Type 1 marks these as over-pick records; confirming the dialog continues with
            // pickByType instead of another refetch.
            doShowField(removeGoodsList, pickType, 1);
        } else {  // 无超拣字段
            pickByType(pickType);
        }
    }

    /**
     * Flattens the rows of all records and merges rows that share a row number across goods into
     * one row that sums needPick, oldPickCount and pickCount. Example: row 7 with need 2 and row 7
     * with need 3 become one row 7 with need 5.
     */
    private void doShowField(Set<OutOfStockListBean> outOfStockList, @WavePickType int pickType, int type) {
        List<WaveDetailListBean> waveDetailList = new ArrayList<>();
        for (OutOfStockListBean outOfStock : outOfStockList) {
            // 把所有的缺货字段组装列表
            waveDetailList.addAll(outOfStock.getWaveDetailListBeans());
        }
        Set<Integer> rowNoList = new HashSet<>();
        // 把不重复的行号取出
        for (WaveDetailListBean waveDetail : waveDetailList) {
            rowNoList.add(waveDetail.getRowNo());
        }
        // 整理同行号的字段
        for (int rowNo : rowNoList) {
            // The merged row is built from the first matching row through a JSON round trip, then
            // gets the summed quantities.
            List<WaveDetailListBean> waveDetails = new ArrayList<>();
            for (WaveDetailListBean waveDetail : waveDetailList) {
                if (rowNo == waveDetail.getRowNo()) {
                    waveDetails.add(waveDetail);
                }
            }
            double needPick = 0, oldPickCount = 0, pickCount = 0;
            for (WaveDetailListBean waveDetail : waveDetails) {
                if (needPick == 0) {
                    needPick = waveDetail.getNeedPick();
                } else {
                    needPick += waveDetail.getNeedPick();
                }
                if (oldPickCount == 0) {
                    oldPickCount = waveDetail.getOldPickCount();
                } else {
                    oldPickCount += waveDetail.getOldPickCount();
                }
                if (pickCount == 0) {
                    pickCount = waveDetail.getPickCount();
                } else {
                    pickCount += waveDetail.getPickCount();
                }
            }
            WaveDetailListBean temp = GsonUtil.gsonToBean(GsonUtil.gsonString(waveDetails.get(0)), WaveDetailListBean.class);
            if (temp != null) {
                temp.setNeedPick(needPick);
                temp.setOldPickCount(oldPickCount);
                temp.setPickCount(pickCount);
            }
            // A CopyOnWriteArrayList lets rows be removed while the list is being iterated; the
            // merged row is appended after the others.
            CopyOnWriteArrayList<WaveDetailListBean> waveDetailBeans = new CopyOnWriteArrayList<>(waveDetailList);
            for (WaveDetailListBean waveDetailListBean : waveDetailBeans) {
                if (waveDetailListBean.getRowNo() == rowNo) {
                    waveDetailBeans.remove(waveDetailListBean);
                }
            }
            waveDetailList.clear();
            waveDetailList.addAll(waveDetailBeans);
            waveDetailList.add(temp);
        }
        // 有缺货字段
        if (outOfStockRowNoDialog != null && outOfStockRowNoDialog.isShowing()) {
            // While a review dialog is already showing, no second one is opened.
            return;
        }
        // Type 0 (out-of-stock records) refetches the goods after confirmation so that the
        // over-pick check still runs; type 1 (over-pick records) goes on to the requested action.
        outOfStockRowNoDialog = DisDialogUtil.showOfStockRowNo(getView().getActivity(), waveDetailList, outOfStockList, type, () -> {
            if (type == 0) {
                getNewWaveGoods(pickType);
            } else {
                pickByType(pickType);
            }
        });
    }

    private void pickByType(@WavePickType int pickType) {
        int realPickType = pickType;
        // 自动处理为拣货完成，多一个拣货完成类型
        if (pickType == WAVE_PICK_TYPE_PAUSE) {
            // A pause becomes an automatic finish when picked equals needed once the ratio is cast
            // to float. Example: 10 of 10 gives 1.0 and the completion tip is shown instead of
            // pausing.
            if ((float) (this.progressPickCount / this.progressNeedPick) == 1) {
                realPickType = WAVE_PICK_TYPE_AUTO_FINISH;
            }
        }
        if (realPickType == WAVE_PICK_TYPE_PAUSE) {
            suspendedPicking();
        } else if (realPickType == WAVE_PICK_TYPE_PICK_OK) {
            pickOkFinish();
        } else {  // 自动拣货完成
            automaticPickTip(pickType);
        }
    }

    /**
     * A finished wave only leaves. When finish passwords are configured and progress is below 100
     * percent, finishing needs a password; with no check type set the finish is refused with a
     * tip.
     */
    private void pickOkFinish() {
        if (dataBean.getWaveStatus() == STATUS_TWO) {
            wavePickGo();
            return;
        }
        if (ConfigSetUtil.getWavePickPwdVerification() && !DoubleUtil.e(this.progress, 1.0)) {
            String checkType = ConfigSetUtil.getCheckType();
            if (!TextUtils.isEmpty(checkType)) {
                DialogUtil.checkTextDialog(getView().getActivity(), Util.getString(df.jky.pda.common.R.string.common_complete_picking_password_verification),
                        Util.getString(df.jky.pda.common.R.string.common_enter_password), checkType, this::completePicking);
            } else {
                Util.playFail();
                DialogUtil.tip(getView().getActivity(), Util.getString(df.jky.pda.common.R.string.common_complete_picking_password_verification_tip));
            }
        } else {
            completePicking();
        }
    }

    /**
     * 暂停点货逻辑
     */
    private void suspendedPicking() {
        // With nothing new to submit the screen closes; otherwise the picks are sent as a pause,
        // since isPickOk is false here.
        getPickGoods();
        if (CollectionUtil.isEmpty(pickGoodsList)) {
            wavePickGo();
        } else {
            pickGoods();
        }
    }

    /**
     * 拣货完成逻辑
     */
    private void completePicking() {
        // Builds the finish confirmation. Single-type waves (type 0) picked under the
        // pick-then-sort style ("先拣后分") also offer secondary sorting; other waves finish directly
        // unless a storage space has to be asked for.
        String tip = Util.getString(R.string.dis_is_picking_completed);
        storageSpace = "";
        if (dataBean.getWaveType() == 0 && "先拣后分".equals(pickSetBean.getWavePickStytle())) {
            String tipJD = "";
            if (pickSetBean.isStorageSpace()) {
                tipJD = tip;
            }
            // The first callback finishes normally and the last routes to secondary sorting after
            // the permission check; both read the storage space from the view tag when it is
            // required.
            DialogUtil.confirm(getView().getActivity(), tip, "", getString(R.string.dialog_perform_secondary_sorting), tipJD, transportAreaName, view -> {
                if (pickSetBean.isStorageSpace()) {
                    storageSpace = view.getTag(SERVEN).toString();
                }
                isPickOk = true;
                pickGoods();
            }, view -> {
            }, view -> {
            }, view -> {
                if (pickSetBean.isStorageSpace()) {
                    storageSpace = view.getTag(SERVEN).toString();
                }
                if (checkAuthority()) {
                    isToTwoPick = true;
                    isPickOk = true;
                    pickGoods();
                }
            });
        } else {
            if (!pickSetBean.isStorageSpace()) {
                isPickOk = true;
                pickGoods();
            } else {
                String tipJD = "";
                if (pickSetBean.isStorageSpace()) {
                    tipJD = tip;
                }
                DialogUtil.confirm(getView().getActivity(), tip, tipJD, transportAreaName, "-1", view -> {
                    if (pickSetBean.isStorageSpace()) {
                        storageSpace = view.getTag(SERVEN).toString();
                    }
                    isPickOk = true;
                    pickGoods();
                });
            }
        }
    }

    /**
     * 获取物流区名
     */
    public void getTransportAreaName() {
        CommonModel.getTransportArea("1", dataBean.getWaveId(), new DFHttpCallBack<DFResponse<List<TransportAreaBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<TransportAreaBean>> listDFResponse) {
                if (listDFResponse.getCode() == 200) {
                    List<TransportAreaBean> data = listDFResponse.getResult().getData();
                    if (!CollectionUtil.isEmpty(data)) {

                        // The outer loop stops after its first pass. The name is set only when
                        // every returned entry has the same transport area name; with names "A"
                        // and "B" it stays unset.
                        boolean flag = false;
                        // 判断list数组中每个对象的物流区名称是否一样，不一样则不设置 transportAreaName
                        for (TransportAreaBean transportAreaBean : data) {
                            if (data.size() > 1) {
                                Set<String> set = new HashSet<>();
                                for (TransportAreaBean bean : data) {
                                    set.add(bean.getTransportAreaName());
                                }
                                flag = set.size() > 1;
                                break;
                            }
                        }
                        if (!flag) {
                            transportAreaName = data.get(0).getTransportAreaName();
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
     * When secondary sorting is not permitted, the activity refreshes its permission data and a
     * toast is shown; the result is the permission at the time of the call.
     */
    private boolean checkAuthority() {
        boolean secondarySortingPermission = PDAPermissionHelper.hasMenuPermission(PdaMenu.PDA_SECONDARY_SORTING.getMenuCode());
        if (!secondarySortingPermission) {
            getView().getActivity().refreshPermission(null);
        }

        if (!secondarySortingPermission) {
            ToastUtil.toastFail(R.string.common_no_two_sort_func_permission);
        }
        return secondarySortingPermission;
    }

    /**
     * Drops the cache and all local pick state, then reloads. isRestPosition makes the reload skip
     * auto-fill and isFirst makes it attach the pager adapter again.
     */
    private void resetPosition() {
        clearRealm();
        finishByHandMovement = false;
        isFirst = false;
        goodsList.clear();
        currentGoodsList.clear();
        outOfStockList.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        isRestPosition = true;
        getWavePickGoods();
    }

    /**
     * 按栏确认，按钮确认字段
     *
     * @param searchGoods
     * @param pickCount
     * @param batchNo
     */
    private void pickByGoods(WavePickGoodsBean searchGoods, double pickCount, String batchNo) {
        // By-column picking is refused when the goods total would pass its need. In scan-once mode
        // the count becomes everything still needed.
        if (searchGoods.getPickCount() + pickCount > searchGoods.getNeedPick()) {
            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
        } else {
            double count = pickCount;
            if ("仅扫描一次".equals(pickSetBean.getGoodsScanType())) {
                count = searchGoods.getNeedPick() - searchGoods.getPickCount();
            }
            Integer i = null;
            // With a real batch number, the first field of that batch that still has room takes
            // the pick, and i only records that a field was found.
            if (!TextUtils.isEmpty(batchNo) && !"0".equals(batchNo)) {
                for (WaveGoodDetailBean waveDetailListBean : searchGoods.getWaveGoodDetailDTOList()) {
                    // 同批次且拣货后不超过需拣货数量的字段
                    if (batchNo.equals(waveDetailListBean.getBatchNo())
                            && waveDetailListBean.getPickCount() + pickCount <= waveDetailListBean.getNeedPick()) {
                        waveDetailListBean.setPickCount(waveDetailListBean.getPickCount() + pickCount);
                        i = 1;  // 可拣货
                        break;
                    }
                }
            } else {
                // Without a batch, locked fields are filled in order and any excess carries to the
                // next. Example: fields needing 2 and 3, nothing picked, count 4: the first
                // becomes 2 with 2 carried, the second becomes 2 and i is 1.
                for (int index = 0; index < searchGoods.getWaveGoodDetailDTOList().size(); index++) {
                    WaveGoodDetailBean waveDetailListBean = searchGoods.getWaveGoodDetailDTOList().get(index);
                    if (!waveDetailListBean.isUnlock()) {
                        if (waveDetailListBean.getPickCount() + count > waveDetailListBean.getNeedPick()) {
                            count -= waveDetailListBean.getNeedPick() - waveDetailListBean.getPickCount();
                            waveDetailListBean.setPickCount(waveDetailListBean.getNeedPick());
                        } else {
                            waveDetailListBean.setPickCount(waveDetailListBean.getPickCount() + count);
                            i = index;
                            break;
                        }
                    }
                }
            }

            // The goods total is updated here. wavePickByGoods is then called with 0 so that it
            // saves, announces and recalculates without adding the count again.
            if (i != null) {
                if ("仅扫描一次".equals(pickSetBean.getGoodsScanType())) {
                    searchGoods.setPickCount(searchGoods.getNeedPick());
                } else {
                    searchGoods.setPickCount(searchGoods.getPickCount() + pickCount);
                }
                wavePickByGoods(searchGoods, 0, i, false);
            } else {
                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
            }
        }
    }

    /**
     * 按栏确认拣货方法，按钮、扫商品，栏位确认设置下均生效
     *
     * @param searchGoods
     * @param pickCount
     * @param index
     */
    private void wavePickByGoods(WavePickGoodsBean searchGoods, double pickCount, int index, boolean isAdd) {
        // Adds pickCount to the goods and to its field at index for every goods line with the same
        // skuId. The field listener calls it with isAdd true, which unlocks a field once its pick
        // reaches its need.
        for (WavePickGoodsBean goodsListBean : goodsList) {
            if (goodsListBean.getSkuId().equals(searchGoods.getSkuId())) {
                goodsListBean.setPickCount(goodsListBean.getPickCount() + pickCount);
                goodsListBean.getWaveGoodDetailDTOList().get(index).setPickCount(goodsListBean.getWaveGoodDetailDTOList().get(index).getPickCount() + pickCount);
                if (goodsListBean.getWaveGoodDetailDTOList().get(index).getPickCount() == goodsListBean.getWaveGoodDetailDTOList().get(index).getNeedPick() && isAdd)
                    goodsListBean.getWaveGoodDetailDTOList().get(index).setUnlock(true);
                // Java precedence makes this (voice and field broadcast) or field broadcast 1.
                // Piece-by-piece scanning ("逐件扫描") announces one unit for the field; other modes
                // read out every field.
                if (pickSetBean.isVoiceBroadcast() && pickSetBean.isField() || pickSetBean.getFieldBroadcast() == 1) {
                    if (pickSetBean.getGoodsScanType().equals("逐件扫描")) {
                        String speechCount = goodsListBean.getWaveGoodDetailDTOList().get(index).getRowNo() + Util.getString(R.string.dis_position) + Util.getString(R.string.common_one) + (pickSetBean.isUnit() ? goodsListBean.getUnit() : "");
                        DFSpeeckUtil.speeck(speechCount);
                    } else {
                        String speechCount = getGoodsAllRowAndCount(goodsListBean);
                        DFSpeeckUtil.speeck(speechCount);
                    }
                }
            }
        }
        // The cache is saved before progress is recalculated, because calculationPickNum may move
        // to another page.
        savePdGoods();
        calculationPickNum(searchGoods);
        Util.playSuccess();
    }

    /**
     * Builds the spoken text as row number, position word, need count and then the unit, or ";"
     * when units are not spoken. Example: rows 3 and 5 needing 2 and 1 without units give
     * "3…2;5…1;".
     */
    private String getGoodsAllRowAndCount(WavePickGoodsBean goodsListBean) {
        StringBuilder stringBuilder = new StringBuilder();
        for (WaveGoodDetailBean waveGoodDetailBean : goodsListBean.getWaveGoodDetailDTOList()) {
            stringBuilder.append(waveGoodDetailBean.getRowNo())
                    .append(Util.getString(R.string.dis_position))
                    .append(CountUtil.countToStr(waveGoodDetailBean.getNeedPick()))
                    .append(pickSetBean.isUnit() ? goodsListBean.getUnit() : ";");
        }
        return stringBuilder.toString();
    }

    private void wavePick(final WavePickGoodsBean searchGoods, double pickCount, String batchNo) {
        // pickCount is the new total for the goods, or for the batch when a batch number is given,
        // never a delta; totals above the goods need are rejected.
        if (pickCount > searchGoods.getNeedPick()) {
            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
            return;
        } else {
            // 取消全部商品的选中
            for (WavePickGoodsBean goodsListBean : goodsList) {
                // Every goods is unselected first so that only the goods being picked is
                // highlighted.
                goodsListBean.setSelect(false);
            }
            int index = 0;
            // Only the first goods with this skuId is updated; the loop breaks after it.
            for (WavePickGoodsBean goodsListBean : goodsList) {
                if (goodsListBean.getSkuId().equals(searchGoods.getSkuId())) {
                    goodsListBean.setConfirmGoods(false);
                    goodsListBean.setSelect(true);
                    // 有批次信息时
                    if (goodsListBean.getBatchInfoList() != null) {
                        // The chosen batch gets the new total and is locked so that the next scan
                        // reuses it; the goods total becomes the sum of all batch picks.
                        double batchPick = 0;
                        // 批次号相同的批次设置拣货数量并锁定，累加各批次拣货数量
                        for (WavePickGoodsBean.BatchInfoListBean bean : goodsListBean.getBatchInfoList()) {
                            if ((goodsListBean.getSkuId() + bean.getBatchNo()).equals(searchGoods.getSkuId() + batchNo)) {
                                bean.setBatchPick(pickCount);
                                bean.setLocking(true);
                            } else {
                                bean.setLocking(false);
                            }
                            if (batchPick == 0) {
                                batchPick = bean.getBatchPick();
                            } else {
                                batchPick += bean.getBatchPick();
                            }
                        }
                        goodsListBean.setPickCount(batchPick);
                    } else {
                        // Without batches, scan-once mode fills the goods to its need; otherwise
                        // the given total is used.
                        if ("仅扫描一次".equals(pickSetBean.getGoodsScanType())) {
                            goodsListBean.setPickCount(goodsListBean.getNeedPick());
                            pickCount = goodsListBean.getNeedPick();
                        } else {
                            goodsListBean.setPickCount(pickCount);
                        }
                    }
                    // Row picks are always rebuilt from zero, which keeps rows consistent with the
                    // goods total no matter what they held before.
                    for (WaveDetailListBean waveDetailListBean : goodsListBean.getWaveDetailList()) {
                        waveDetailListBean.setCurrent(false);
                        waveDetailListBean.setPickCount(0);
                    }
                    if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                        pickCount = goodsListBean.getPickCount();
                    }
                    // 如果输入的数量大于当前商品的字段数量，说明这个货拣选了多个字段
                    // 把前面的字段数量补满，重点标注出来(WaveDetailListBean.setCurrent(true);)
                    for (WaveDetailListBean waveDetailListBean : goodsListBean.getWaveDetailList()) {
                        // Rows are filled in order and the remainder goes to the row that first
                        // does not overflow. Example: needs 2, 3 and 4 with total 6: 6 becomes 4
                        // and then 1, so rows get 2, 3 and 1, and the third row is marked current.
                        if (pickCount - waveDetailListBean.getNeedPick() > 0) {
                            pickCount -= waveDetailListBean.getNeedPick();
                            index++;
                        } else {
                            break;
                        }
                    }
                    // 所有字段都补满后，剩余数量记到第一个字段
                    if (index >= goodsListBean.getWaveDetailList().size()) {
                        index = 0;
                    }
                    // The row announcement only runs for scans, since isScan is set by scanGoods.
                    if (isScan && pickSetBean.isVoiceBroadcast() && pickSetBean.isField()) {
                        if (pickSetBean.getGoodsScanType().equals("逐件扫描")) {
                            String speechCount = goodsListBean.getWaveDetailList().get(index).getRowNo() + Util.getString(R.string.dis_position) + Util.getString(R.string.common_one) + (pickSetBean.isUnit() ? goodsListBean.getUnit() : "");
                            DFSpeeckUtil.speeck(speechCount);
                        } else {
                            String speechCount = getGoodsAllRowAndCount(goodsListBean);
                            DFSpeeckUtil.speeck(speechCount);
                        }
                    }
                    for (int i = 0; i < index; i++) {
                        goodsListBean.getWaveDetailList().get(i).setPickCount(goodsListBean.getWaveDetailList().get(i).getNeedPick());
                    }
                    goodsListBean.getWaveDetailList().get(index).setPickCount(pickCount);
                    goodsListBean.getWaveDetailList().get(index).setCurrent(true);
                    break;
                }
            }
            // The cache is written and progress recalculated only after the goods has been
            // updated.
            savePdGoods();
            calculationPickNum(searchGoods);
        }
        // The scan flag is cleared even when the pick was refused, so a later typed count does not
        // trigger row announcements.
        isScan = false;
        Util.playSuccess();
    }

    /**
     * Progress counts only picks made since the last load: each goods adds pick minus old pick,
     * or, for out-of-stock goods in manual-mark mode, need minus its out-of-stock quantity. The
     * sum is added to the server baseline.
     */
    private void calculationPickNum(WavePickGoodsBean searchGoods) {
        double pickCount = 0, pickNum = 0, needPick = 0;
        // 循环获取已拣货数量、需拣货数量
        for (WavePickGoodsBean goodsListBean : goodsList) {
            if (pickCount == 0) {
                pickCount = goodsListBean.getPickCount();
            } else {
                pickCount += goodsListBean.getPickCount();
            }
            if (needPick == 0) {
                needPick = goodsListBean.getNeedPick();
            } else {
                needPick += goodsListBean.getNeedPick();
            }
            if (!goodsListBean.isOutOfStock()) {
                if (pickNum == 0) {
                    pickNum = goodsListBean.getPickCount() - goodsListBean.getOldPickCount();
                } else {
                    pickNum += goodsListBean.getPickCount() - goodsListBean.getOldPickCount();
                }
            } else {
                if (pickSetBean.isManuallyMark()) {
                    if (pickNum == 0) {
                        pickNum = goodsListBean.getNeedPick() - goodsListBean.getOutOfStockQuantity();
                    } else {
                        pickNum += goodsListBean.getNeedPick() - goodsListBean.getOutOfStockQuantity();
                    }
                }
            }
        }
        // 计算拣货进度
        progressPickCount = oldProgressPick + pickNum;

        // When the goods reaches its need, the page is refreshed or switched to the goods' page,
        // and a page whose goods are all done advances to the next position; otherwise only the
        // goods' selection changes.
        if (DoubleUtil.equals(searchGoods.getNeedPick(), searchGoods.getPickCount())) {
            refreshOrJumpToPosition(searchGoods);
            if (positionGoodsIdAllPicked(currentGoodsList)) {  // 当前货位产品全被拣货完成，自动跳转到下一货位
                goToNextIfExist();
            }
        } else {
            if (!searchGoods.isSelect()) {
                for (WavePickGoodsBean mainGoodsBean : goodsList) {
                    mainGoodsBean.setSelect(false);
                }
                searchGoods.setSelect(true);
            }
            refreshOrJumpToPosition(searchGoods);
        }
        setProgressBar();
    }

    private void refreshOrJumpToPosition(WavePickGoodsBean searchGoods) {
        // Goods that are not on the current page cause a jump to the page named by their sort
        // position; goods without a sort position jump to the last page. Goods already on the page
        // only refresh the list.
        if (adapter.getData().size() != 0 && !adapter.getData().contains(searchGoods)) {
            if (!TextUtils.isEmpty(searchGoods.getSortPositionName())) {  // 数据中 有货位内容，跳转到 数据的对应货位
                for (PositionsBean positionsBean : mPositoins) {
                    if (positionsBean.getPositionName().equalsIgnoreCase(searchGoods.getSortPositionName())) {
                        jumpPosition(mPositoins.indexOf(positionsBean));
                        return;
                    }
                }
            } else {
                jumpPosition(mPositoins.size() - 1);
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * In scan-to-jump mode the user moves between positions by scanning, so completing a page does
     * not advance it.
     */
    private void goToNextIfExist() {
        if ("扫描货位跳转".equals(pickSetBean.getPositionJumpType())) {
            return;
        }
        nextPosition();
    }

    private void getWaveProgress() {
        // Loads the wave's server-side picked and needed totals; the final false argument is
        // passed to DFHttpCallBack along with the activity.
        wavePickModel.getWaveProgress(dataBean.getWaveId(), new DFHttpCallBack<DFResponse<WavePickProgressBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<WavePickProgressBean> wavePickProgressBeanDFResponse) {
                if (wavePickProgressBeanDFResponse.getCode() == 200) {
                    WavePickProgressBean progressBean = wavePickProgressBeanDFResponse.getResult().getData();
                    if (progressBean == null)
                        return;
                    // A server picked count of zero marks the next submission as the first pick.
                    if (DoubleUtil.equals(progressBean.getPickCount(), 0.0))
                        isFirstPick = "1";
                    // The server count becomes the baseline for calculationPickNum, and cached
                    // picks restored by getRealmData are added on top.
                    oldProgressPick = progressBean.getPickCount();
                    progressPickCount = progressBean.getPickCount() + realmPickCount;
                    progressNeedPick = progressBean.getNeedPick();
                    // With auto-fill, unless right after a reset, the progress shows complete
                    // because every goods was filled during loading.
                    if (!isRestPosition && pickSetBean.isAutoFillCount())
                        progressPickCount = progressNeedPick;
                    // A need of zero or less becomes 1 so that the ratio in setProgressBar always
                    // has a nonzero divisor.
                    if (progressNeedPick <= 0)
                        progressNeedPick = 1;
                    // The reset flag only covers the one load that follows resetPosition.
                    isRestPosition = false;
                    automaticSorting();
                    setProgressBar();
                } else {
                    PrintUtil.toastMakeText(wavePickProgressBeanDFResponse.getMsg());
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
     * Progress counts out-of-stock quantities as done. Example: 7 picked, 3 out of stock, 10
     * needed gives 1.0; anything at or above the need is clamped to 1.
     */
    private void setProgressBar() {
        double outOfStockCount = 0;
        if (!CollectionUtil.isEmpty(outOfStockList)) {
            for (OutOfStockListBean bean : outOfStockList) {
                if (outOfStockCount == 0) {
                    outOfStockCount = bean.getOutOfStock();
                } else {
                    outOfStockCount += bean.getOutOfStock();
                }
            }
        }
        progress = (float) ((progressPickCount + outOfStockCount) / progressNeedPick);
        if (progressPickCount + outOfStockCount >= progressNeedPick) {
            progress = 1f;
        }
        getView().getTvProgress().setText(CountUtil.countToStr(progressPickCount + outOfStockCount)
                + " / " + CountUtil.countToStr(progressNeedPick));
        // Full progress on an unfinished wave triggers the automatic-finish flow, but in by-column
        // mode only once every field of every goods is unlocked.
        if (progress == 1 && dataBean.getWaveStatus() != STATUS_TWO) {
            boolean argNoCount = true;
            if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                for (WavePickGoodsBean goodsListBean : goodsList) {
                    for (WaveGoodDetailBean waveGoodDetailDTOList : goodsListBean.getWaveGoodDetailDTOList()) {
                        if (!waveGoodDetailDTOList.isUnlock()) {
                            argNoCount = false;
                            break;
                        }
                    }
                }
            }
            if (argNoCount) {
                outOfStockGoods(3);
            }
        }
        // The bar takes a percentage, so the 0..1 ratio is scaled by 100.
        getView().getPbProgress().setProgress(progress * 100);
    }

    /**
     * 拣货完成提示
     *
     * @param pickType
     */
    private void automaticPickTip(@WavePickType int pickType) {
        // No completion tip is shown when the setting hides it for automatic finishes or when
        // auto-fill is on.
        if (pickSetBean.isHideConfirmationPopup() && pickType == WAVE_PICK_TYPE_AUTO_FINISH) {
            return;
        }
        if (pickSetBean.isAutoFillCount()) {
            return;
        }
        // The finish tag makes the dialog's submit run automaticPick. Storage space input and the
        // secondary sorting button appear according to settings and wave type.
        hintDialog.setTag(TAG_FINISH_PICK);
        hintDialog.setTitle(Util.getString(R.string.dis_picking_completion_tips));
        if (pickSetBean.isStorageSpace()) {
            hintDialog.setRlScanEditText(transportAreaName);
        }
        if (dataBean.getWaveType() == 0 && "先拣后分".equals(pickSetBean.getWavePickStytle()))
            hintDialog.setAttachText(Util.getString(R.string.dialog_perform_secondary_sorting));

        hintDialog.show();
    }

    /**
     * 获取波次拣货商品
     */
    private void getWavePickGoods() {
        wavePickModel.getWavePickGoods(waveId, new DFHttpCallBack<DFResponse<List<WavePickGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WavePickGoodsBean>> wavePickGoodsBeans) {
                if (wavePickGoodsBeans.getCode() == 200) {
                    Util.playSuccess();
                    // The server list replaces goodsList entirely. An empty list means the wave is
                    // fully picked, so the adapter is emptied and the finish flow starts.
                    goodsList = wavePickGoodsBeans.getResult().getData();
                    if (CollectionUtil.isEmpty(goodsList)) {
                        if (adapter != null)
                            adapter.setNewData(new ArrayList<>());
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_wave_has_picked_up));
                        pickOkFinish();
                        return;
                    }
                    // Duplicate row numbers are merged before anything else reads the rows.
                    fieldSummary(goodsList);
                    int i = 0;
                    for (WavePickGoodsBean goodsListBean : goodsList) {
                        if (!CollectionUtil.isEmpty(goodsListBean.getWaveDetailList())) {
                            // Merging appends merged rows at the end, so rows are sorted back into
                            // row number order.
                            Collections.sort(goodsListBean.getWaveDetailList(), (WaveDetailListBean arg0, WaveDetailListBean arg1) -> arg0.getRowNo() - arg1.getRowNo());
                        }

                        // The loaded pick count becomes the baseline that getPickGoods measures
                        // new picks against; batches and fields get their own baselines below.
                        goodsListBean.setOldPickCount(goodsListBean.getPickCount());
                        // position is the goods' index in goodsList, which searchGoods compares
                        // with the pager page and uses for scrolling.
                        goodsListBean.setPosition(i);
                        // When barcode confirmation is required, goods with a SKU barcode must be
                        // scanned before a count can be typed.
                        if (isNeedConfirmationGoods && !TextUtils.isEmpty(goodsListBean.getSkuBarcode())) {
                            goodsListBean.setConfirmGoods(true);
                        }
                        i++;
                        if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                            for (WavePickGoodsBean.BatchInfoListBean batchInfoListBean : goodsListBean.getBatchInfoList()) {
                                batchInfoListBean.setOldBatchPick(batchInfoListBean.getBatchPick());
                            }
                        }
                        if (!CollectionUtil.isEmpty(goodsListBean.getWaveGoodDetailDTOList())) {
                            for (WaveGoodDetailBean waveGoodDetailDTOList : goodsListBean.getWaveGoodDetailDTOList()) {
                                waveGoodDetailDTOList.setOldPickCount(waveGoodDetailDTOList.getPickCount());
                            }
                        }
                        if (!CollectionUtil.isEmpty(goodsListBean.getWaveDetailList())) {
                            Collections.sort(goodsListBean.getWaveDetailList(), (WaveDetailListBean arg0, WaveDetailListBean arg1) -> arg0.getRowNo() - arg1.getRowNo());
                        }
                        // 自动填充数量时，将拣货数量设置为需拣货数量
                        if (!isRestPosition && pickSetBean.isAutoFillCount()) {
                            // Auto-fill sets every goods, row, field and batch to its full need
                            // while leaving the baselines at the loaded values, so the filled
                            // amounts count as new picks.
                            goodsListBean.setPickCount(goodsListBean.getNeedPick());
                            if (!CollectionUtil.isEmpty(goodsListBean.getWaveDetailList())) {
                                for (WaveDetailListBean waveDetailListBean : goodsListBean.getWaveDetailList()) {
                                    waveDetailListBean.setPickCount(waveDetailListBean.getNeedPick());
                                }
                                Collections.sort(goodsListBean.getWaveDetailList(), (WaveDetailListBean arg0, WaveDetailListBean arg1) -> arg0.getRowNo() - arg1.getRowNo());
                            }
                            if (!CollectionUtil.isEmpty(goodsListBean.getWaveGoodDetailDTOList())) {
                                for (WaveGoodDetailBean waveGoodDetailDTOList : goodsListBean.getWaveGoodDetailDTOList()) {
                                    waveGoodDetailDTOList.setPickCount(waveGoodDetailDTOList.getNeedPick());
                                }
                            }
                            if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                                for (WavePickGoodsBean.BatchInfoListBean batchInfoListBean : goodsListBean.getBatchInfoList()) {
                                    batchInfoListBean.setBatchPick(batchInfoListBean.getBatchAmount());
                                }
                            }
                        }
                    }
                    // The first goods starts selected so that the list shows a highlight.
                    if (!CollectionUtil.isEmpty(goodsList)) {
                        goodsList.get(0).setSelect(true);
                    }
                    // 处理缺货商品
                    if (!CollectionUtil.isEmpty(outOfStockList)) {
                        // Out-of-stock flags are applied again to the new goods objects so the
                        // lines keep their marking after a reload.
                        setRowNoColor();
                    }
                    //处理手动选择里的实际拣货数量
                    refreshQuantityBeforeCulling(goodsList);
                    // Cached picks are restored before progress is requested, so realmPickCount is
                    // already computed when the response arrives, and before grouping, so the
                    // pages show restored counts.
                    getRealmData();
                    getWaveProgress();
                    // Grouping by position must follow all count changes, because the pages share
                    // the same goods objects.
                    refreshData();
                    if (adapter != null) {
                        adapter.setNewData(currentGoodsList);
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

    private void refreshQuantityBeforeCulling(List<WavePickGoodsBean> goodsList) {
        // Only after a manual-mode mark-and-move: for each goods in the snapshot whose pick
        // exceeded its old pick, the difference is added back through wavePick. Example: snapshot
        // pick 5, old 3, reloaded pick 3 gives a new total of 5.
        if (pickSetBean.isManuallyMark()) {
            if (markAndRemove) {   // 标记并剔除
                if (currentExcludeGoods != null) {
                    List<WavePickGoodsBean> currentGoodsList = GsonUtil.jsonToList(currentExcludeGoods, WavePickGoodsBean.class);
                    for (WavePickGoodsBean currentgoodsListBean : currentGoodsList) {
                        double pickCount = currentgoodsListBean.getPickCount() - currentgoodsListBean.getOldPickCount();
                        if (pickCount > 0) {
                            // 将剔除前新增的拣货数量补回对应商品
                            for (WavePickGoodsBean goodsListBean : goodsList) {
                                if (goodsListBean.getSkuId().equals(currentgoodsListBean.getSkuId())) {
                                    wavePick(goodsListBean, goodsListBean.getPickCount() + pickCount, "");
                                }
                            }
                        }
                    }
                }
            }
        }
        // The flag and snapshot are cleared on every load, so they apply to one reload only.
        markAndRemove = false;
        currentExcludeGoods = null;
    }

    /**
     * Marks goods and their matching rows as out of stock by skuId and row number for display.
     */
    private void setRowNoColor() {
        for (OutOfStockListBean outOfStockListBean : outOfStockList) {
            for (WavePickGoodsBean goodsListBean : goodsList) {
                if (outOfStockListBean.getSkuId().equals(goodsListBean.getSkuId())) {
                    goodsListBean.setOutOfStock(true);
                    // 处理缺货行号
                    if (!CollectionUtil.isEmpty(outOfStockListBean.getWaveDetailListBeans())) {
                        for (WaveDetailListBean waveDetail : outOfStockListBean.getWaveDetailListBeans()) {
                            for (WaveDetailListBean detail : goodsListBean.getWaveDetailList()) {
                                if (waveDetail.getRowNo() == detail.getRowNo()) {
                                    detail.setOutOfStock(true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For each goods, rows sharing a row number become one row whose need is the sum of theirs.
     * Rows are processed one row number at a time, and the merged row is appended at the end, so
     * row order changes.
     */
    private void fieldSummary(List<WavePickGoodsBean> wavePickGoodsBeans) {
        for (WavePickGoodsBean goodsListBean : wavePickGoodsBeans) {
            if (!CollectionUtil.isEmpty(goodsListBean.getWaveDetailList())) {
                Set<String> stringList = new HashSet<>();
                for (WaveDetailListBean waveDetailListBean : goodsListBean.getWaveDetailList()) {
                    stringList.add(waveDetailListBean.getRowNo() + "");
                }
                // Example: rows 5 (need 1), 5 (need 2) and 6 (need 4) end up as one row 5 with
                // need 3 and one row 6 with need 4.
                for (String string : stringList) {
                    List<WaveDetailListBean> temps = new ArrayList<>();
                    for (WaveDetailListBean waveDetailListBean : goodsListBean.getWaveDetailList()) {
                        if (string.equals(waveDetailListBean.getRowNo() + "")) {
                            temps.add(waveDetailListBean);
                        }
                    }
                    double count = 0;
                    for (WaveDetailListBean temp : temps) {
                        if (count == 0) {
                            count = temp.getNeedPick();
                        } else {
                            count += temp.getNeedPick();
                        }
                    }
                    WaveDetailListBean temp = GsonUtil.gsonToBean(GsonUtil.gsonString(temps.get(0)), WaveDetailListBean.class);
                    if (temp != null) {
                        temp.setNeedPick(count);
                    }
                    CopyOnWriteArrayList<WaveDetailListBean> waveDetailBeans = new CopyOnWriteArrayList<>(goodsListBean.getWaveDetailList());
                    for (WaveDetailListBean waveDetailListBean : waveDetailBeans) {
                        if ((waveDetailListBean.getRowNo() + "").equals(string)) {
                            waveDetailBeans.remove(waveDetailListBean);
                        }
                    }
                    goodsListBean.getWaveDetailList().clear();
                    goodsListBean.getWaveDetailList().addAll(waveDetailBeans);
                    goodsListBean.getWaveDetailList().add(temp);
                }
            }
        }
    }

    /**
     * 把商品根据货位来分组，然后把数据组装起来
     */
    private void refreshData() {
        // Rebuilds the pages from goodsList; positions are compared case-insensitively when
        // deciding whether a page already exists.
        mPositoins.clear();
        mPositionGoodsMap.clear();

        for (WavePickGoodsBean goodsListBean : goodsList) {
            String positionName = goodsListBean.getSortPositionName();
            // 如果没有货位名称，给默认货位名称
            if (TextUtils.isEmpty(positionName) || positionName.trim().length() == 0) {
                // Goods without a sort position are grouped under the placeholder name "无货位".
                positionName = "无货位";
            }
            boolean find = false;
            if (!CollectionUtil.isEmpty(mPositoins)) {
                for (PositionsBean positionsBean : mPositoins) {
                    if (positionsBean.getPositionName().equalsIgnoreCase(positionName)) {
                        find = true;
                        break;
                    }
                }
            }
            if (!find) {
                PositionsBean positionBean = new PositionsBean();
                positionBean.setPositionName(positionName);
                mPositoins.add(positionBean);
            }

            List<WavePickGoodsBean> goodsListBeans = mPositionGoodsMap.get(positionName);
            if (goodsListBeans == null) {
                goodsListBeans = new ArrayList<>();
                mPositionGoodsMap.put(positionName, goodsListBeans);
            }
            goodsListBeans.add(goodsListBean);
        }
        // 将第一个货位设置为激活状态
        mPositoins.get(0).setSelected(true);

        // Registers the edge-swipe listeners each time the pages are rebuilt.
        initViewPager();

        // 只有1个货位的情况,不显示“下一货位”按钮
        if (mPositoins.size() == 1) {
            // With a single page there is no next position, so the button is hidden.
            getView().getTvNextPosition().setVisibility(View.GONE);
        }

        // 只有第一次加载时，添加viewpager的适配器，
        if (!isFirst) {
            // The adapter is attached only while isFirst is false; later loads reuse it, and the
            // new page data is read through the shared fields.
            isFirst = true;
            getView().getViewPager().setAdapter(pagerAdapter);  // setAdapter这个函数被调用时，就会触发 ListAdapter.instantiateItem
            getView().getViewPager().setCurrentItem(0);
        }
    }

    /**
     * 相对于，{@link #jumpPosition} 函数，该函数只刷新 每个货位所显示的字段
     */
    private void setGoodsByPosition(int position) {
        // Makes the page at position current: announces its name when configured, shows it in the
        // header, points currentGoodsList at its goods and updates the next-position info.
        String positionName = mPositoins.get(position).getPositionName();
        if (pickSetBean.isLocation()) {
            if (pickSetBean.isVoiceBroadcast()) {
                DFSpeeckUtil.speeck(positionName);
            }
        }
        getView().getTvOnLocation().setText(positionName);
        currentGoodsList = mPositionGoodsMap.get(positionName);
        if (!CollectionUtil.isEmpty(currentGoodsList)) {
            currentGoodsList.get(0).setSelect(true);
        }
        getNextPositions();
    }

    private void getNextPositions() {
        // Nothing is updated on the last page, so the next-position label keeps its previous text.
        int index = getView().getViewPager().getCurrentItem() + 1;
        if (index < mPositoins.size()) {
            nextGoodsList = mPositionGoodsMap.get(mPositoins.get(index).getPositionName());
            checkField(nextGoodsList);
            setPositionText();
        }
    }

    private void setPositionText() {
        // Shows the next position's name with its remaining quantity. Example: need 10 and picked
        // 4 give "name * 6".
        PositionsBean nextPositionsBean = mPositoins.get(getView().getViewPager().getCurrentItem() + 1);
        double needCount = 0, pickCount = 0;
        for (WavePickGoodsBean wavePickGoodsBean : nextGoodsList) {
            if (needCount == 0) {
                needCount = wavePickGoodsBean.getNeedPick();
            } else {
                needCount += wavePickGoodsBean.getNeedPick();
            }
            if (pickCount == 0) {
                pickCount = wavePickGoodsBean.getPickCount();
            } else {
                pickCount += wavePickGoodsBean.getPickCount();
            }
        }
        getView().getTvPosition().setText(nextPositionsBean.getPositionName() + " * " + CountUtil.countToStr(needCount - pickCount));
    }

    private void checkField(List<WavePickGoodsBean> nextGoodsList) {
        // The same-distribution marker shows only when both pages hold exactly one goods whose
        // rows, taken in order, give the same text of row numbers and needs.
        boolean isField = false;
        if (!CollectionUtil.isEmpty(currentGoodsList) && !CollectionUtil.isEmpty(nextGoodsList)) {
            if (currentGoodsList.size() == 1 && nextGoodsList.size() == 1) {
                List<WaveDetailListBean> currentFieldList = currentGoodsList.get(0).getWaveDetailList();
                List<WaveDetailListBean> nextFieldList = nextGoodsList.get(0).getWaveDetailList();
                if (!CollectionUtil.isEmpty(currentFieldList) && !CollectionUtil.isEmpty(nextFieldList)) {
                    if (currentFieldList.size() == nextFieldList.size()) {
                        StringBuilder currentRowNos = new StringBuilder();
                        for (WaveDetailListBean waveDetailListBean : currentFieldList) {
                            currentRowNos.append(waveDetailListBean.getRowNo()).append(waveDetailListBean.getNeedPick());
                        }
                        StringBuilder nextRowNos = new StringBuilder();
                        for (WaveDetailListBean waveDetailListBean : nextFieldList) {
                            nextRowNos.append(waveDetailListBean.getRowNo()).append(waveDetailListBean.getNeedPick());
                        }

                        if (currentRowNos.toString().equals(nextRowNos.toString())) {
                            isField = true;
                        }
                    }
                }
            }
        }
        if (isField) {
            getView().getTvWith().setVisibility(View.VISIBLE);
        } else {
            getView().getTvWith().setVisibility(View.GONE);
        }
    }

    private void automaticSorting() {
        // Runs after each progress load: for unfinished waves in the by-goods submit mode
        // ("按货确认"), non-serial goods with nothing picked are filled automatically when their
        // attribute appears in the configured list.
        if (automaticPicking) {
            if (dataBean.getWaveStatus() != STATUS_TWO) {
                if ("按货确认".equals(pickSetBean.getPickSubmit())) {
                    for (WavePickGoodsBean goodsListBean : goodsList) {
                        if (!"1".equals(goodsListBean.getIsSn())) {
                            if (DoubleUtil.equals(goodsListBean.getPickCount(), 0.0)) {
                                if (!TextUtils.isEmpty(automaticSortingType)) {
                                    // Batch picks are first set to zero so that the batch totals
                                    // below start from nothing.
                                    if (automaticSortingType.contains(goodsListBean.getGoodsAttr())) {
                                        if ("1".equals(goodsListBean.getIsBatch())) {
                                            for (WavePickGoodsBean.BatchInfoListBean batchInfoListBean : goodsListBean.getBatchInfoList()) {
                                                batchInfoListBean.setBatchPick(0);
                                            }
                                        }
                                    }
                                }
                                // Each matching row is filled to its need and its need is added to
                                // progressPickCount.
                                for (WaveDetailListBean waveDetailListBean : goodsListBean.getWaveDetailList()) {
                                    if (!TextUtils.isEmpty(automaticSortingType) && automaticSortingType.contains(goodsListBean.getGoodsAttr())) {
                                        waveDetailListBean.setPickCount(waveDetailListBean.getNeedPick());
                                        goodsListBean.setPickCount(goodsListBean.getNeedPick());
                                        progressPickCount += waveDetailListBean.getNeedPick();
                                        if ("1".equals(goodsListBean.getIsBatch())) {
                                            for (WavePickGoodsBean.BatchInfoListBean batchInfoListBean : goodsListBean.getBatchInfoList()) {
                                                batchInfoListBean.setBatchPick(batchInfoListBean.getBatchAmount());
                                            }
                                        }
                                    } else if ("1".equals(waveDetailListBean.getIsGift()) && !TextUtils.isEmpty(automaticSortingType) && automaticSortingType.contains("gift")) {
                                        // Gift rows are filled from their gift count. With no
                                        // total pick the gift count is capped at the need; with a
                                        // total above it the gift count becomes 0; with a total
                                        // below it the count is lowered to the total.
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
                                        goodsListBean.setPickCount(goodsListBean.getPickCount() + waveDetailListBean.getGiftCount());
                                        progressPickCount += waveDetailListBean.getGiftCount();
                                        // 多批次时
                                        if ("1".equals(goodsListBean.getIsBatch())) {
                                            // With one batch, the gift count is added to it; with
                                            // several, batches are filled in order until the gift
                                            // count is used up.
                                            double giftCount = waveDetailListBean.getGiftCount();
                                            if (goodsListBean.getBatchInfoList().size() == 1) {
                                                WavePickGoodsBean.BatchInfoListBean batchInfoListBean = goodsListBean.getBatchInfoList().get(0);
                                                batchInfoListBean.setBatchPick(batchInfoListBean.getBatchPick() + giftCount);
                                            } else {
                                                for (int i = 0; i < goodsListBean.getBatchInfoList().size(); i++) {
                                                    WavePickGoodsBean.BatchInfoListBean batchInfoListBean = goodsListBean.getBatchInfoList().get(i);
                                                    if (batchInfoListBean.getBatchPick() < batchInfoListBean.getBatchAmount()) {
                                                        giftCount -= (batchInfoListBean.getBatchAmount() - batchInfoListBean.getBatchPick());
                                                        batchInfoListBean.setBatchPick(batchInfoListBean.getBatchAmount());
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
                    }

                }
            }
        }
    }

    /**
     * 获取这个商品的SN所在的商品
     *
     * @param sn
     */
    private void getPickSn(String sn) {
        // The serial is checked against stock-out availability for this owner and store. An empty
        // answer, another warehouse, or no remaining quantity without a skuId falls through to
        // checkSerialNo.
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(CollectionUtil.<String>toArrayList(sn), dataBean.getOwnerId(), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> listDFResponse) {
                if (listDFResponse.getCode() == 200) {
                    if (CollectionUtil.isEmpty(listDFResponse.getResult().getData())) {
                        checkSerialNo(sn);   //调用第二个接口
                        return;
                    }
                    SerizDetailBean serizDetailBean = listDFResponse.getResult().getData().get(0);
                    // A residual quantity of "1" means the serial can still ship; it is then
                    // accepted only when its warehouse equals the current store.
                    if ("1".equals(serizDetailBean.getResidualQuantity())) { //serialNo 剩余数量，1 表示有剩余数量
                        String warehouseId = DFCacheHelper.getStore();
                        if (warehouseId.equals(serizDetailBean.getWarehouseId())) {
                            String skuId = serizDetailBean.getSkuId();
                            pickSnGoods(skuId, sn);
                        } else {
                            checkSerialNo(sn);
                            return;
                        }
                    } else {
                        // A serial that is spent but tied to a SKU is refused with a message
                        // saying it already exists or was shipped.
                        if (TextUtils.isEmpty(serizDetailBean.getSkuId())) {
                            checkSerialNo(sn);
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + sn + Util.getString(R.string.common_add_serial_serial_no_existed) + "/" + Util.getString(R.string.common_add_serial_serial_out), listDFResponse.getResult().getContextId());
                        }
                        return;
                    }
                } else {
                    ToastUtil.toastFail(listDFResponse.getMsg(), listDFResponse.getResult().getContextId());
                }
                // The scan box is cleared after a non-200 answer or after a successful pick; the
                // early returns above skip this.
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

    /**
     * 对应的商品默认拣货一个数量
     *
     * @param sn
     */
    private void pickSnGoods(String skuId, String sn) {
        // Adds one unit to every goods line with the serial's skuId. Null batch and serial flags
        // are set to "0" before comparing.
        boolean isSearch = false;
        for (WavePickGoodsBean goodsListBean : goodsList) {
            if (goodsListBean.getIsBatch() == null) {
                goodsListBean.setIsBatch("0");
            }
            if (goodsListBean.getIsSn() == null) {
                goodsListBean.setIsSn("0");
            }
            if (goodsListBean.getSkuId().equalsIgnoreCase(skuId)) {
                goodsListBean.setConfirmGoods(false);
                getView().getScanEditText().setText("");
                if ("1".equals(goodsListBean.getIsBatch())) {
                    batchList = goodsListBean.getBatchInfoList();
                    if (batchList != null) {
                        currentGoods = goodsListBean;
                        boolean isLocking = false;
                        for (WavePickGoodsBean.BatchInfoListBean bean : batchList) {
                            if (bean.isLocking()) {
                                isLocking = true;
                                // A locked batch takes the unit only while one more stays strictly
                                // below its amount; otherwise the batch dialog opens.
                                if (bean.getBatchPick() + 1 < bean.getBatchAmount()) {
                                    doPickGoods(goodsListBean, "仅扫描一次".equals(pickSetBean.getGoodsScanType())
                                            ? bean.getBatchAmount() : bean.getBatchPick() + 1, bean.getBatchNo());
                                } else {
                                    pickBatchDialog.setAdapter(batchList);
                                    pickBatchDialog.show();
                                }
                            }
                        }
                        if (!isLocking) {
                            pickBatchDialog.setAdapter(batchList);
                            pickBatchDialog.show();
                        }
                    } else {
                        doPickGoods(goodsListBean, goodsListBean.getPickCount() + 1, "0");
                    }
                } else {
                    doPickGoods(goodsListBean, goodsListBean.getPickCount() + 1, "0");
                }
                isSearch = true;
            }
        }
        // No matching goods gives a failure toast and sound; a match plays the success sound.
        if (!isSearch) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_no_indication_of_this_item));
            Util.playFail();
        } else {
            Util.playSuccess();
        }
    }

    private void doPickGoods(WavePickGoodsBean goodsListBean, double pickCount, String batchNo) {
        // By-column mode always adds exactly one unit through pickByGoods, ignoring the total;
        // other modes pass the absolute total to wavePick.
        if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
            pickByGoods(goodsListBean, 1, batchNo);
        } else {
            wavePick(goodsListBean, pickCount, batchNo);
        }
    }

    private void checkSerialNo(String code) {
        // Second serial lookup used when the availability check gives no usable SKU. A non-empty
        // result goes to batch matching, while an empty result or a failure treats the code as a
        // position name.
        CommonPresenter.checkSerialNo(getView().getActivity(), code, dataBean.getOwnerId(), DFCacheHelper.getStore(), new CallBack<List<CheckSerialBean>>() {
            @Override
            public void onSuccess(List<CheckSerialBean> serialBeanList) {
                if (!CollectionUtil.isEmpty(serialBeanList)) {
                    searchGoodsByBatch(serialBeanList);
                } else {
                    searchPosition(code);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                searchPosition(code);
            }
        });
    }

    private void searchGoodsByBatch(List<CheckSerialBean> serialBeanList) {
        // Takes the first result's skuId, finds the first goods with it, and collects that goods'
        // batches whose numbers appear in any result.
        List<WavePickGoodsBean.BatchInfoListBean> batchInfoList = new ArrayList<>();
        CheckSerialBean checkSerialBean = serialBeanList.get(0);
        WavePickGoodsBean goodsListBean = null;
        for (WavePickGoodsBean bean : goodsList) {
            if (bean.getSkuId().equals(checkSerialBean.getSkuId())) {
                goodsListBean = bean;
                if (!CollectionUtil.isEmpty(bean.getBatchInfoList())) {
                    for (WavePickGoodsBean.BatchInfoListBean batchInfoListBean : bean.getBatchInfoList()) {
                        for (CheckSerialBean checkSerialBean1 : serialBeanList) {
                            if (StringUtil.equals(checkSerialBean1.getBatchNo(), batchInfoListBean.getBatchNo())) {
                                batchInfoList.add(batchInfoListBean);
                            }
                        }
                    }
                }
                break;
            }
        }
        // One batch is picked directly; several open a batch list; none means the serial does not
        // belong to this wave's goods.
        if (!CollectionUtil.isEmpty(batchInfoList)) {
            if (batchInfoList.size() == 1) {
                doPickGoods(goodsListBean, batchInfoList.get(0).getBatchPick() + 1, batchInfoList.get(0).getBatchNo());
            } else {
                WavePickGoodsBean finalGoodsListBean = goodsListBean;
                DialogUtil.showBatch(getView().getActivity(), batchInfoList, (adapter, view, position) -> {
                    WavePickGoodsBean.BatchInfoListBean batchInfoListBean = batchInfoList.get(position);
                    if (batchInfoListBean.getBatchPick() + 1 <= batchInfoListBean.getBatchAmount()) {
                        doPickGoods(finalGoodsListBean, batchInfoListBean.getBatchPick() + 1, batchInfoListBean.getBatchNo());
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
     * 组装本次新增拣货数量的下单列表
     */
    private void getPickGoods() {
        // Builds the request list from goods whose pick is above their baseline. By-column mode
        // gives one entry per field that grew, with its row number; batch goods give one entry per
        // batch that grew; other goods give one entry for the whole difference.
        pickGoodsList.clear();
        for (WavePickGoodsBean goodsListBean : goodsList) {
            if (goodsListBean.getPickCount() > goodsListBean.getOldPickCount()) {
                if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                    for (WaveGoodDetailBean bean : goodsListBean.getWaveGoodDetailDTOList()) {
                        if (bean.getPickCount() > bean.getOldPickCount()) {
                            NewPickGoodsBean bean1 = new NewPickGoodsBean();
                            bean1.setBatchNo(bean.getBatchNo());
                            // Each entry carries only the delta. Example: field pick 5 with old
                            // pick 2 sends 3.
                            bean1.setPickNum(bean.getPickCount() - bean.getOldPickCount());
                            bean1.setWaveId(waveId);
                            bean1.setSkuId(goodsListBean.getSkuId());
                            bean1.setRowNo(bean.getRowNo());
                            if (!CollectionUtil.isEmpty(goodsListBean.getWaveDetailList())) {
                                bean1.setWaveDetailList(goodsListBean.getWaveDetailList());
                            }
                            if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                                if (!CollectionUtil.isEmpty(goodsListBean.getWaveGoodDetailDTOList())) {
                                    bean1.setWaveGoodDetailBeans(goodsListBean.getWaveGoodDetailDTOList());
                                }
                            }
                            pickGoodsList.add(bean1);
                        }
                    }
                } else {
                    // 批次商品
                    if ("1".equals(goodsListBean.getIsBatch())) {
                        // The batch baseline comes from oldBatchPick, set when the goods was
                        // loaded or last submitted.
                        for (WavePickGoodsBean.BatchInfoListBean bean : goodsListBean.getBatchInfoList()) {
                            // 当前批次的拣货数量是否大于刚打开页面时拣货的数量
                            if (bean.getBatchPick() > bean.getOldBatchPick()) {
                                NewPickGoodsBean bean1 = new NewPickGoodsBean();
                                bean1.setBatchNo(bean.getBatchNo());
                                bean1.setPickNum(bean.getBatchPick() - bean.getOldBatchPick());
                                bean1.setWaveId(waveId);
                                bean1.setSkuId(goodsListBean.getSkuId());
                                if (!CollectionUtil.isEmpty(goodsListBean.getWaveDetailList())) {
                                    bean1.setWaveDetailList(goodsListBean.getWaveDetailList());
                                }
                                if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                                    if (!CollectionUtil.isEmpty(goodsListBean.getWaveGoodDetailDTOList())) {
                                        bean1.setWaveGoodDetailBeans(goodsListBean.getWaveGoodDetailDTOList());
                                    }
                                }
                                pickGoodsList.add(bean1);
                            }
                        }
                    } else {
                        // Non-batch goods are sent with an empty batch number.
                        NewPickGoodsBean bean1 = new NewPickGoodsBean();
                        bean1.setBatchNo("");
                        bean1.setPickNum(goodsListBean.getPickCount() - goodsListBean.getOldPickCount());
                        bean1.setWaveId(waveId);
                        bean1.setSkuId(goodsListBean.getSkuId());
                        if (!CollectionUtil.isEmpty(goodsListBean.getWaveDetailList())) {
                            bean1.setWaveDetailList(goodsListBean.getWaveDetailList());
                        }
                        if (!CollectionUtil.isEmpty(goodsListBean.getWaveGoodDetailDTOList())) {
                            bean1.setWaveGoodDetailBeans(goodsListBean.getWaveGoodDetailDTOList());
                        }
                        pickGoodsList.add(bean1);
                    }
                }
            }
        }
    }

    /**
     * 刷新当前货位商品的原有拣货数量
     */
    private void refreshOldPickCount() {
        // Moves the baselines of the current page's goods, fields and batches up to their current
        // picks so the same picks are not sent twice. It also empties pickGoodsList.
        pickGoodsList.clear();
        for (WavePickGoodsBean goodsListBean : currentGoodsList) {
            if (goodsListBean.getPickCount() > goodsListBean.getOldPickCount()) {
                for (WaveGoodDetailBean bean : goodsListBean.getWaveGoodDetailDTOList()) {
                    if (bean.getPickCount() > bean.getOldPickCount()) {
                        bean.setOldPickCount(bean.getPickCount());
                    }
                }
                if ("1".equals(goodsListBean.getIsBatch())) {
                    for (WavePickGoodsBean.BatchInfoListBean bean : goodsListBean.getBatchInfoList()) {
                        if (bean.getBatchPick() > bean.getOldBatchPick()) {
                            bean.setOldBatchPick(bean.getBatchPick());
                        }
                    }
                }
                goodsListBean.setOldPickCount(goodsListBean.getPickCount());
            }
        }
    }

    private void setGoodsShortage(final String skuId) {
        // Marks shortage and moves the lines as the chosen mark type says; on success the goods
        // are reloaded and the local out-of-stock records cleared, because the server list now
        // reflects the move.
        getView().showProgress(true);
        wavePickModel.markLackStock(dataBean.getWaveId() + "", "", skuId, rowNos,
                MarkOutTypeUtil.getMarkTypeValue(markType), new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<String> stringDFResponse) {
                        if (stringDFResponse.getCode() == 200) {
                            DFSpeeckUtil.speeck(Util.getString(R.string.dis_mark_out_of_stock_successfully));
                            // markAndRemove makes the reload restore unsent picks from the
                            // snapshot in manual-mark mode.
                            markAndRemove = true;
                            getWavePickGoods();
                            outOfStockList.clear();
                        } else {
                            ToastUtil.toastFailNoSpeak(ResponseUtil.error(stringDFResponse));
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

    private void judgeMarkType(String skuId) {
        // The two move types are sent through setGoodsShortage; any other choice only marks.
        if ("markAndMoveToWaitPick".equals(markType) || "markAndMoveToSinglePick".equals(markType)) {
            setGoodsShortage(skuId);
        } else {
            onlyMark(skuId);
        }
    }

    private void onlyMark(final String skuId) {
        getView().showProgress(true);
        // Marks shortage without moving. On success manual mode updates the selected rows, and
        // other modes record every short row of the goods.
        wavePickModel.outOfStock(dataBean.getWaveId(), "", skuId, rowNos,
                new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<String> stringDFResponse) {
                        if (stringDFResponse.getCode() == 200) {
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_mark_out_of_stock_successfully));
                            if (pickSetBean.isManuallyMark()) {
                                manualSelectionRefresh();
                            } else {
                                addOutOfStockList(skuId);
                            }
                        } else {
                            ToastUtil.toastFailNoSpeak(ResponseUtil.error(stringDFResponse));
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

    private void addOutOfStockList(String skuId) {
        // Records the first goods with this skuId: rows below their need are flagged and
        // collected, batches below their amount record the missing quantity, and the goods'
        // shortage is need minus pick. Example: need 5, picked 3 gives 2.
        for (WavePickGoodsBean goodsListBean : goodsList) {
            if (skuId.equals(goodsListBean.getSkuId())) {
                List<WaveDetailListBean> waveDetailListBeans = new ArrayList<>();
                for (WaveDetailListBean bean : goodsListBean.getWaveDetailList()) {
                    if (bean.getPickCount() < bean.getNeedPick()) {
                        waveDetailListBeans.add(bean);
                        bean.setOutOfStock(true);
                        goodsListBean.setOutOfStock(true);
                    }
                }
                List<BatchBean> batchBeans = new ArrayList<>();
                if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                    for (WavePickGoodsBean.BatchInfoListBean bean : goodsListBean.getBatchInfoList()) {
                        if (bean.getBatchPick() < bean.getBatchAmount()) {
                            BatchBean batchBean = new BatchBean();
                            batchBean.setBatchNo(bean.getBatchNo());
                            batchBean.setBatchPick(bean.getBatchAmount() - bean.getBatchPick());
                            batchBeans.add(batchBean);
                        }
                    }
                }

                OutOfStockListBean outOfStockListBean = new OutOfStockListBean();
                outOfStockListBean.setPositionsId(goodsListBean.getPositionsName());
                outOfStockListBean.setSkuId(skuId);
                outOfStockListBean.setImgUrl(goodsListBean.getImgUrl());
                outOfStockListBean.setGoodsName(goodsListBean.getGoodsName());
                outOfStockListBean.setGoodsNo(goodsListBean.getGoodsNo());
                outOfStockListBean.setUnit(goodsListBean.getUnit());
                outOfStockListBean.setSkuName(goodsListBean.getSkuName());
                outOfStockListBean.setSkuBarcode(goodsListBean.getSkuBarcode());
                List<WaveDetailListBean> pickWaveDetail = GsonUtil.jsonToList(GsonUtil.gsonString(waveDetailListBeans), WaveDetailListBean.class);
                outOfStockListBean.setWaveDetailListBeans(pickWaveDetail);
                outOfStockListBean.setBatchNoList(batchBeans);
                outOfStockListBean.setOutOfStock(goodsListBean.getNeedPick() - goodsListBean.getPickCount());
                // A record is kept only when at least one row is short, so fully picked goods add
                // nothing.
                if (!CollectionUtil.isEmpty(outOfStockListBean.getWaveDetailListBeans()))
                    outOfStockList.add(outOfStockListBean);
                break;
            }
        }
        // The list and progress are refreshed because out-of-stock quantities count toward
        // progress.
        adapter.notifyChanged();
        // 计算进度
        setProgressBar();
    }

    private void pickGoods(final String skuId) {
        getView().showProgress(true);
        // Picks not yet sent are submitted before marking so that the server sees them; with
        // nothing pending the mark request goes out directly.
        getPickGoods();
        if (CollectionUtil.isEmpty(pickGoodsList)) {
            judgeMarkType(skuId);
        } else {
            String positionGoodsList = GsonUtil.gsonString(pickGoodsList);
            // Baselines of the current page are moved up before the request is sent.
            refreshOldPickCount();
            wavePickModel.pickGoodsList(positionGoodsList, isFirstPick, new DFHttpCallBack<DFResponse<WavePickResultBean>>(getView().getActivity()) {
                @Override
                public void onSuccess(DFResponse<WavePickResultBean> wavePickResultBeanDFResponse) {
                    if (wavePickResultBeanDFResponse.getCode() == 200) {
                        isFirstPick = "0";
                        // The cached picks are on the server now, so the reload must not add them again.
                        clearRealm();
                        judgeMarkType(skuId);
                        // After a successful submit every goods baseline equals its pick, so
                        // getPickGoods finds nothing until new picks are made.
                        for (WavePickGoodsBean goodsListBean : goodsList) {
                            goodsListBean.setOldPickCount(goodsListBean.getPickCount());
                        }
                    } else {
                        ToastUtil.toastFail(wavePickResultBeanDFResponse.getMsg(), wavePickResultBeanDFResponse.getResult().getContextId());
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
    }

    /**
     * 拣货前处理
     */
    private void pickGoods() {
        // Builds the pending picks and removes over-picks. With nothing left, a finish goes to
        // waveFinish, while a pause shows success and leaves.
        getPickGoods();  // 创建下单实体，下单拣货
        filterGoods();
        if (CollectionUtil.isEmpty(pickGoodsList)) {
            if (isPickOk) {
                waveFinish();
            } else {
                ToastUtil.toastSuccess(Util.getString(R.string.dis_picking_success));
                wavePickGo();
            }
        } else {
            String positionGoodsList = GsonUtil.gsonString(pickGoodsList);
            // The payload's MD5 identifies the request, so a second identical submission is
            // dropped while the first is still running.
            final String pdaRequestId = MD5Util.getMd5Value(positionGoodsList);
            if (requestIds.contains(pdaRequestId))
                return;
            requestIds.add(pdaRequestId);
            getView().showProgress(true);
            wavePickModel.pickGoodsList(positionGoodsList, isFirstPick, new DFHttpCallBack<DFResponse<WavePickResultBean>>(getView().getActivity()) {
                @Override
                public void onSuccess(DFResponse<WavePickResultBean> wavePickResultBeanDFResponse) {
                    if (wavePickResultBeanDFResponse.getCode() == 200) {
                        WavePickResultBean wavePickResultBean = wavePickResultBeanDFResponse.getResult().getData();
                        // isFirstPick is reset as soon as the server accepts the request, even
                        // when the response carries no data.
                        isFirstPick = "0";
                        if (wavePickResultBean == null) return;
                        // Baselines are updated only for goods that were in this request.
                        for (NewPickGoodsBean pickGoodsListBean : pickGoodsList) {
                            for (WavePickGoodsBean goodsListBean : goodsList) {
                                if (pickGoodsListBean.getSkuId().equals(goodsListBean.getSkuId())) {
                                    goodsListBean.setOldPickCount(goodsListBean.getPickCount());
                                }
                            }
                        }

                        // The wave is finished when finishing was requested or when the server
                        // reports zero unpicked, compared after formatting the count as text.
                        if (isPickOk || "0".equals(CountUtil.countToStr(NumberUtil.parseDouble(wavePickResultBean.getUnPickNum())))) {
                            waveFinish();
                        } else {
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_picking_success));
                            wavePickGo();
                        }
                    } else {
                        ToastUtil.toastFail(wavePickResultBeanDFResponse.getMsg(), wavePickResultBeanDFResponse.getResult().getContextId());
                    }
                }

                @Override
                public void onError(String msg) {
                    Util.playFail();
                    PrintUtil.toastMakeText(msg);
                    // The id is removed on error too, so the same picks can be sent again after a
                    // failure.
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
    }

    // 当商品行号被剔除后，实际拣货时，要将商品行号从待拣货列表中剔除
    private void filterGoods() {
        // Runs only when over-pick records exist. Each record's removed count is subtracted from
        // the pending row with the same skuId and row number, and each request's quantity is
        // recomputed as the sum of its rows. Example: rows 3 and 2 with 2 removed from the first
        // give 3.
        if (!CollectionUtil.isEmpty(removeGoodsList)) {
            for (OutOfStockListBean outOfStockListBean : removeGoodsList) {
                for (NewPickGoodsBean pickGoodsListBean : pickGoodsList) {
                    if (outOfStockListBean.getSkuId().equals(pickGoodsListBean.getSkuId())) {
                        for (WaveDetailListBean waveDetailBean : outOfStockListBean.getWaveDetailListBeans()) {
                            for (WaveDetailListBean detailListBean : pickGoodsListBean.getWaveDetailList()) {
                                if (waveDetailBean.getRowNo() == detailListBean.getRowNo()) {
                                    detailListBean.setPickCount(detailListBean.getPickCount() - waveDetailBean.getRemovedCount());
                                }
                            }
                        }
                    }
                }
            }
            for (NewPickGoodsBean pickGoodsListBean : pickGoodsList) {
                double count = 0;
                for (WaveDetailListBean detailListBean : pickGoodsListBean.getWaveDetailList()) {
                    if (count == 0) {
                        count = detailListBean.getPickCount();
                    } else {
                        count += detailListBean.getPickCount();
                    }
                }
                pickGoodsListBean.setPickNum(count);
            }
            // Requests left with nothing to pick are dropped.
            Iterator<NewPickGoodsBean> it = pickGoodsList.iterator();
            while (it.hasNext()) {
                NewPickGoodsBean bean = it.next();
                if (bean.getPickNum() == 0) {
                    it.remove();
                }
            }
            // Row and field lists are cleared from each request once used, so they are not sent to
            // the server.
            for (NewPickGoodsBean pickGoodsListBean : pickGoodsList) {
                pickGoodsListBean.setWaveDetailList(null);
                pickGoodsListBean.setWaveGoodDetailBeans(null);
            }
        }
    }

    /**
     * 拣货完成
     */
    private void waveFinish() {
        // Asks the server whether new bill goods joined the wave. With "1", a manual finish may
        // finish anyway or reset, and an automatic finish may reset to keep picking or close the
        // screen; any other answer finishes.
        wavePickModel.waveFinishCheck(waveId, new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> stringDFResponse) {
                if (stringDFResponse.getCode() == 200) {
                    if ("1".equals(stringDFResponse.getResult().getData())) {
                        String message = "";
                        if (finishByHandMovement) {
                            message = "存在新增发货单货品，是否完成拣货？";
                        } else {
                            message = "存在新增发货单货品，是否继续拣货？";
                        }

                        DialogUtil.confirm(getView().getActivity(), message, view -> {
                            if (finishByHandMovement) {
                                doWaveFinish();
                            } else {
                                resetPosition();
                            }

                        }, view -> {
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
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(stringDFResponse));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() != null)
                    PrintUtil.toastMakeText(msg);
            }
        });
    }

    private void doWaveFinish() {
        // Finishes the wave with the storage space. On success the wave becomes finished, the
        // order list is kept for direct delivery and isPickOk is set so that the print listener
        // and wavePickGo act.
        getView().showProgress(true);
        waveOrderList = new ArrayList<>();
        wavePickModel.waveFinish(waveId, storageSpace, new DFHttpCallBack<DFResponse<List<WavePickOkBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WavePickOkBean>> listDFResponse) {
                if (listDFResponse.getCode() == 200) {
                    PrintUtil.toastMakeText(Util.getString(R.string.common_picking_up));
                    DFSpeeckUtil.speeck(Util.getString(R.string.common_picking_up));
                    dataBean.setWaveStatus(STATUS_TWO);
                    waveOrderList = listDFResponse.getResult().getData();
                    isPickOk = true;
                    // When printing is set for pick completion, printing starts and the listener
                    // in initPrint leaves after the job; otherwise the screen leaves at once.
                    if (printBean.isWaveSetBtn() && "拣货完成".equals(printBean.getWavePrintTime())) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_printing));
                        startPrintWave();
                    } else {
                        wavePickGo();
                    }
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(listDFResponse));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                if (getView() != null)
                    PrintUtil.toastMakeText(msg);
                super.onError(msg);
            }
        });
    }

    private void wavePickGo() {
        // Direct delivery starts only once, after a finish, and needs the order list from
        // doWaveFinish. The manager gets this method as its callback, so the second call goes past
        // this block because the manager already exists.
        if (isDirectDelivery && deliveryManager == null && isPickOk) {
            if (CollectionUtil.isEmpty(waveOrderList)) {
                ToastUtil.toastFail(getString(R.string.common_abnormal_data));
                return;
            }
            // The wave number and id are put on the first order before it goes to the delivery
            // manager.
            waveOrderList.get(0).setWaveNo(dataBean.getWaveNo());
            waveOrderList.get(0).setWaveId(dataBean.getWaveId());
            deliveryManager = new WaveDirectDeliveryManager(getView().getActivity(), waveOrderList, this::wavePickGo, dataBean);
            // When the manager takes over delivery, leaving waits for its callback.
            if (deliveryManager.getIsDirectDelivery()) {
                return;
            }
        }
        // The cache is cleared on every exit path that reaches here.
        clearRealm();
        // The secondary sorting choice opens sorting with the wave number; otherwise the search
        // screen is opened again when waves are not picked from the wave list and the saved filter
        // was a search.
        if (isToTwoPick) {  // 二分
            Intent intent = new Intent(getView().getActivity(), TwoTimesSortingActivity.class);
            intent.putExtra("DATA_BEAN", dataBean.getWaveNo());
            getView().getActivity().startActivity(intent);
        } else {
            String wavePick_mode = LabelCacheHelper.getWavePickModel("波次单列表");
            FilterWaveBean filterWaveData = GsonUtil.gsonToBean(DFCacheHelper.getString("SCAN_WAVE_CONDITION", ""), FilterWaveBean.class);
            if (!"波次单列表".equals(wavePick_mode)
                    && filterWaveData != null
                    && filterWaveData.getSearch()) {
                ARouter.getInstance().build("/dis/search/wavePick").navigation();
            }
        }
        getView().getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in init and the print manager, and clears PrintUtil.printAlive.
        RealmUtil.close();
        PrintUtil.printAlive = false;
        if (printWaveManager != null)
            printWaveManager.close();
    }

    private void savePdGoods() {
        // With caching on, the pending picks replace the cache entry keyed by wave id plus store.
        // With nothing pending the existing entry is left as it is.
        if (cacheOperateData) {
            getPickGoods();
            if (!CollectionUtil.isEmpty(pickGoodsList)) {
                clearRealm();
                RealmUtil.saveOperateData(dataBean.getWaveId() + DFCacheHelper.getStore(), pickGoodsList);
            }
        }
    }

    private void getRealmData() {
        // Restores cached picks on top of the loaded counts. Non-batch goods get old pick plus
        // cached quantity; batches get old batch pick plus cached quantity, and the goods total
        // grows by it. In by-column mode the cached field list replaces the loaded one.
        realmPickCount = 0;
        if (CollectionUtil.isEmpty(realmData)) {
            realmData = GsonUtil.jsonToList(RealmUtil.selectString(dataBean.getWaveId() + DFCacheHelper.getStore()), NewPickGoodsBean.class);
        }
        if (!CollectionUtil.isEmpty(realmData)) {
            for (NewPickGoodsBean pickGoodsListBean : realmData) {
                for (WavePickGoodsBean goodsListBean : goodsList) {
                    if (TextUtils.isEmpty(pickGoodsListBean.getBatchNo())) {
                        if (pickGoodsListBean.getSkuId().equals(goodsListBean.getSkuId())) {
                            goodsListBean.setPickCount(goodsListBean.getOldPickCount() + pickGoodsListBean.getPickNum());
                            if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                                goodsListBean.setWaveGoodDetailDTOList(pickGoodsListBean.getWaveGoodDetailBeans());
                            }
                        }
                    } else {
                        if (CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                            continue;
                        }
                        for (WavePickGoodsBean.BatchInfoListBean batchInfoListBean : goodsListBean.getBatchInfoList()) {
                            if ((pickGoodsListBean.getSkuId() + pickGoodsListBean.getBatchNo())
                                    .equals(goodsListBean.getSkuId() + batchInfoListBean.getBatchNo())) {
                                batchInfoListBean.setBatchPick(batchInfoListBean.getOldBatchPick() + pickGoodsListBean.getPickNum());
                                goodsListBean.setPickCount(goodsListBean.getPickCount() + pickGoodsListBean.getPickNum());
                                if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                                    goodsListBean.setWaveGoodDetailDTOList(pickGoodsListBean.getWaveGoodDetailBeans());
                                }
                            }
                        }
                    }
                    // realmPickCount sums cached quantities per matched goods, and rows are then
                    // refilled in row order from the cached quantity alone, the same way wavePick
                    // does.
                    if (pickGoodsListBean.getSkuId().equals(goodsListBean.getSkuId())) {
                        if (realmPickCount == 0) {
                            realmPickCount = pickGoodsListBean.getPickNum();
                        } else {
                            realmPickCount += pickGoodsListBean.getPickNum();
                        }

                        double pickCount = pickGoodsListBean.getPickNum();
                        int index = 0;
                        for (int i = 0; i < goodsListBean.getWaveDetailList().size(); i++) {
                            if (pickCount - goodsListBean.getWaveDetailList().get(i).getNeedPick() > 0) {
                                pickCount -= goodsListBean.getWaveDetailList().get(i).getNeedPick();
                                index++;
                            } else {
                                break;
                            }
                        }
                        // 所有字段都补满后，剩余数量记到第一个字段
                        if (index >= goodsListBean.getWaveDetailList().size()) {
                            index = 0;
                        }
                        for (int i = 0; i < index; i++) {
                            goodsListBean.getWaveDetailList().get(i).setPickCount(goodsListBean.getWaveDetailList().get(i).getNeedPick());
                        }
                        goodsListBean.getWaveDetailList().get(index).setPickCount(pickCount);
                    }
                }
            }
        }
    }

    /**
     * Empties the in-memory cache and deletes the stored entry for this wave and store.
     */
    private void clearRealm() {
        realmData = new ArrayList<>();
        RealmUtil.deleteString(dataBean.getWaveId() + DFCacheHelper.getStore());
    }

    /**
     * 手动选择，字段选择弹窗
     *
     * @param searchGoods
     */
    private void manualSelection(WavePickGoodsBean searchGoods, int position) {
        // Opens the field dialog with the goods' rows. The callback returns the flagged rows, the
        // new pick count and the excluded count.
        outOfStockGoods = searchGoods;
        outOfPosition = position;
        DisDialogUtil.showSelectFieldDialog(getView().getActivity(),
                GsonUtil.gsonString(searchGoods.getWaveDetailList())
                , searchGoods.getNeedPick(),
                (waveDetailListBeans, pickCount, excludeCount) -> {
                    this.waveDetailListBeans = waveDetailListBeans;  // 异常字段
                    // A pick count below what the server already holds is refused, since submitted
                    // picks cannot be reduced here.
                    if (searchGoods.getOldPickCount() > pickCount) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_less_than_prompt));
                    } else {
                        // The mark request goes out before the counts change; its success handler
                        // runs manualSelectionRefresh or, for move types, the reload.
                        doMarkOutOfStock();
                        searchGoods.setOutOfStockQuantity(excludeCount);  // 异常数量
                        // 加上整体的拣货数量
                        if (searchGoods.getPickCount() > 0) {
                            // Progress changes by the difference from the previous pick, or by the
                            // whole count when nothing was picked. Example: pick 2 raised to 4
                            // adds 2.
                            progressPickCount += (pickCount - searchGoods.getPickCount());
                        } else {
                            progressPickCount += pickCount;
                        }
                        searchGoods.setPickCount(pickCount);
                        // The snapshot is what refreshQuantityBeforeCulling reads after the reload
                        // that a successful mark-and-move triggers.
                        currentExcludeGoods = GsonUtil.gsonString(goodsList);
                    }
                });
    }

    /**
     * 实际要标记某些异常字段
     */
    private void doMarkOutOfStock() {
        // Joins the row numbers of the flagged rows with commas; rows 2 and 5 give "2,5".
        StringBuilder WaveDetailIds = new StringBuilder();  // 识别 为异常的字段
        for (WaveDetailListBean waveDetail : waveDetailListBeans) {
            if (waveDetail.isOutOfStock()) {
                if (!TextUtils.isEmpty(WaveDetailIds.toString())) {
                    WaveDetailIds.append(",");
                    WaveDetailIds.append(waveDetail.getRowNo());
                } else {
                    WaveDetailIds.append(waveDetail.getRowNo());
                }
            }
        }
        rowNos = WaveDetailIds.toString();

        if ("markAndMoveToWaitPick".equals(markType) || "markAndMoveToSinglePick".equals(markType)) {
            setGoodsShortage(outOfStockGoods.getSkuId());
        } else {
            onlyMark(outOfStockGoods.getSkuId());
        }
    }

    private void manualSelectionRefresh() {
        // 循环提交的缺货字段和拣货单内的字段，设置缺货字段为是否是缺货，缺货数量为多少
        for (WaveDetailListBean waveDetail : outOfStockGoods.getWaveDetailList()) {
            // Flags and quantities from the dialog are copied onto the goods' rows with the same
            // row number.
            for (WaveDetailListBean waveDetailBean : waveDetailListBeans) {
                if (waveDetail.getRowNo() == waveDetailBean.getRowNo()) {
                    waveDetail.setOutOfStock(waveDetailBean.isOutOfStock());
                    waveDetail.setOutOfStockQuantity(waveDetailBean.getOutOfStockQuantity());
                }
            }
        }
        // Rows not short are filled to need, fully short rows drop to 0, and partly short rows get
        // need minus shortage. Example: need 4 with 1 short gives 3.
        for (WaveDetailListBean waveDetail : outOfStockGoods.getWaveDetailList()) {
            if (!waveDetail.isOutOfStock()) {
                // 不缺货的字段，直接设置拣货数量为需拣货数量
                waveDetail.setPickCount(waveDetail.getNeedPick());
            } else {
                if (DoubleUtil.equals(waveDetail.getOutOfStockQuantity(), waveDetail.getNeedPick())) {
                    waveDetail.setPickCount(0);
                } else {
                    waveDetail.setPickCount(waveDetail.getNeedPick() - waveDetail.getOutOfStockQuantity());
                }
            }
        }

        adapter.notifyItemChanged(outOfPosition);
        // The goods' old record is replaced so outOfStockList holds at most one record per skuId
        // from this path.
        removeThisGoods(outOfStockGoods.getSkuId());
        addOutOfStockList(outOfStockGoods.getSkuId());
    }

    private void removeThisGoods(String skuId) {
        if (!CollectionUtil.isEmpty(outOfStockList)) {
            for (OutOfStockListBean outOfStockListBean : outOfStockList) {
                if (outOfStockListBean.getSkuId().equals(skuId)) {
                    // The loop stops right after removing, so the set is not iterated again after
                    // it has changed.
                    outOfStockList.remove(outOfStockListBean);
                    break;
                }
            }
        }
    }

    /**
     * Builds one page per position; getCount follows mPositoins, so every rebuild in refreshData
     * changes the page count.
     */
    private class ListAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPositoins.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // While isFirst is set, building a page also makes it current: the next-position
            // shortcut is shown only in scan-to-jump mode when a later page exists, the page's
            // position is marked selected and setGoodsByPosition loads its goods.
            if (isFirst) {
                // 扫描货位跳转且还有下一货位时，显示跳转下一货位的控件
                if ("扫描货位跳转".equals(pickSetBean.getPositionJumpType())
                        && mPositoins.size() > 0 && position + 1 < mPositoins.size()) {
                    getView().getLayoutNextPosition().setVisibility(View.VISIBLE);
                } else {
                    getView().getLayoutNextPosition().setVisibility(View.GONE);
                }

                // 货位显示
                for (PositionsBean positionsBean : mPositoins) {
                    if (ObjectUtil.equals(positionsBean.getPositionName(), mPositoins.get(position).getPositionName())) {
                        positionsBean.setSelected(true);
                    } else {
                        positionsBean.setSelected(false);
                    }
                }
                Util.playSuccess();
                setGoodsByPosition(position);
            }
            // 将 RecyclerView 和 适配器 创建出来，设置添加的内容
            View view = LayoutInflater.from(getView().getActivity()).inflate(R.layout.dis_pick_fragment, null);
            // Each page gets its own recycler and adapter built on currentGoodsList, and both
            // fields are replaced, so later refreshes act on the page built last.
            activityRecycleView = (RecyclerView) view.findViewById(R.id.dis_recycleview);
            SnappingLinearLayoutManager manager = new SnappingLinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false);
            activityRecycleView.setLayoutManager(manager);
            adapter = new WavePickingAdapter(currentGoodsList, dataBean, getView().getActivity());
            adapter.setOnItemChildClickListener((adapter, view1, i) -> {
                // Item clicks do nothing once the wave is finished or when no goods are loaded.
                if (dataBean.getWaveStatus() == 2) {
                    return;
                }
                int buttonID = view1.getId();
                if (CollectionUtil.isEmpty(goodsList)) {
                    return;
                }
                WavePickGoodsBean searchGoods = currentGoodsList.get(i);
                // Typing a count needs the goods scanned first when confirmation is required, and
                // is disabled in by-column mode with the pick-and-sort style ("边拣边分").
                if (buttonID == R.id.et_goods_num) {
                    if (searchGoods.isConfirmGoods()) {
                        ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_before_input));
                    } else {
                        if (!("按栏确认".equals(pickSetBean.getPickSubmit()) && "边拣边分".equals(pickSetBean.getWavePickStytle()))) {
                            // When counts may only grow by scanning, a typed count is allowed only
                            // where JudgeBarcodeUtil.extraByCount accepts the need.
                            if (dataBean.isPickCountAddByScan() && !JudgeBarcodeUtil.extraByCount(searchGoods.getNeedPick())) {
                                ToastUtil.toastFail(getString(R.string.common_judge_barcode));
                                return;
                            }
                            // The dialog starts at the need when nothing is picked, with the
                            // already-submitted pick as the lower bound; the entered value is the
                            // new total for wavePick.
                            double oldPickCount = searchGoods.getPickCount() == 0 ? searchGoods.getNeedPick() : searchGoods.getPickCount();
                            DialogUtil.setCount(getView().getActivity(), oldPickCount,
                                    searchGoods.getNeedPick(),
                                    searchGoods.getOldPickCount(),
                                    Util.getString(R.string.dis_pick_number_less_than_prompt),
                                    Util.getString(R.string.dis_pick_number_over_cue),
                                    d -> wavePick(searchGoods, d, ""));
                        }
                    }
                } else if (buttonID == R.id.iv_goods_pic) {
                    ShowImageActivity.startActivity(getView().getActivity(), searchGoods.getImgUrl());
                } else if (buttonID == R.id.tv_shortage) {
                    // The mark type is stored first. Outside manual mode pending picks are
                    // submitted and the whole goods marked; manual mode opens the field dialog.
                    DialogUtil.markOutOfStock(getView().getActivity(), s -> {
                        if (!OnClickUtils.isFirstClick()) {
                            return;
                        }
                        markType = s;
                        if (!pickSetBean.isManuallyMark()) {
                            pickGoods(searchGoods.getSkuId());
                        } else {
                            manualSelection(searchGoods, position);
                        }
                    });
                } else if (buttonID == R.id.tv_picked_need) {
                    // Fills every batch and field, then sets the goods to its need, only while
                    // some quantity remains.
                    if (searchGoods.getNeedPick() > searchGoods.getPickCount()) {
                        setFieldCount(searchGoods);
                        wavePick(searchGoods, searchGoods.getNeedPick(), "");
                    }
                }
            });
            // Batch and field count changes from inside a row go straight to wavePick and
            // wavePickByGoods.
            adapter.setOnBatchCountListener((searchGoods, count, batchNo) -> wavePick(searchGoods, count, batchNo));
            adapter.setOnFieldCountListener((searchGoods, count, index) -> wavePickByGoods(searchGoods, count, index, true));
            activityRecycleView.setAdapter(adapter);
            container.addView(view);
            activityRecycleView.addOnScrollListener(new AutoShowHideIcMoreListener(getView().getIcMore()));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * 货位上的商品是否全部拣货完成
     *
     * @param pickGoodsList
     * @return
     */
    private boolean positionGoodsIdAllPicked(List<WavePickGoodsBean> pickGoodsList) {
        // A null or empty goods list counts as fully picked; otherwise every goods' pick must
        // equal its need.
        if (CollectionUtil.isEmpty(pickGoodsList)) {
            return true;
        } else {
            for (WavePickGoodsBean pickGoodsListBean : pickGoodsList) {
                if (pickGoodsListBean.getNeedPick() != pickGoodsListBean.getPickCount()) {
                    return false;
                }
            }
        }
        return true;
    }


    private void initViewPager() {
        // 在货位页面滑动时，通过 NoSlidingViewpager 内部的接口触发
        getView().getViewPager().setsCallback(new NoSlidingViewpager.SlideCallback() {
            // The slide directions are stored but not read in this class.
            boolean left = false;
            boolean right = false;

            @Override
            public void changeView(boolean isLeftSlide, boolean isRightSlide) {  // 切换视图
                left = isLeftSlide;
                right = isRightSlide;
            }

            @Override
            public void getCurrentPageIndex(int i) {  // 获取当前页面的索引
            }
        });
        // 只有两个或两个以上的货位时，才会有左右滑动事件
        if (!CollectionUtil.isEmpty(mPositoins) && mPositoins.size() > 1) {
            // 当在 第一个货位时向左滑动时，会从最后一个货位往前查找没有拣货完成的货位
            // 当在 最后一个货位时向右滑动时，会从 头开始检查哪个货位没有拣货完成
            getView().getViewPager().setOnSideListener(new NoSlidingViewpager.OnSideListener() {
                // Edge listeners exist only with two or more pages; they fire when the user swipes
                // past the first or last page.
                @Override
                public void onLeftSide() {
                    leftCheckPickGoods();
                }

                @Override
                public void onRightSide() {
                    rightCheckPickGoods();
                }
            });
        }
    }

    private void rightCheckPickGoods() {
        // From page 0 the next page opens; from the last page the first unfinished page from the
        // start opens; elsewhere the page moves forward by one.
        int index = getView().getViewPager().getCurrentItem();
        if (index == 0) {
            jumpPosition(++index);
        } else if (index == mPositoins.size() - 1) {
            int i;
            int last = 0;
            for (i = 0; i < mPositoins.size(); i++) {
                if (!positionGoodsIdAllPicked(mPositionGoodsMap.get(mPositoins.get(i).getPositionName()))) {
                    break;
                }
                last = i;
            }
            // 全部拣货完成时跳到最后一个货位
            if (i >= mPositoins.size()) {
                // With every page finished the search ends past the list and the last index is
                // used. Example: 3 finished pages end with i = 3 and last = 2, so page 2 opens.
                i = last;
            }
            jumpPosition(i);
        } else {
            index++;
            jumpPosition(index);
        }
    }

    private void leftCheckPickGoods() {
        // From the last page the previous page opens; from page 0 pages are searched backwards
        // from the end for an unfinished one; elsewhere the page moves back by one.
        int size = mPositoins.size();
        int index = getView().getViewPager().getCurrentItem();
        if (index == size - 1) {
            index--;
            jumpPosition(index);
        } else if (index == 0) {
            int previous = size;
            for (size = mPositoins.size() - 1; size > 0; size--) {
                if (!positionGoodsIdAllPicked(mPositionGoodsMap.get(mPositoins.get(size).getPositionName()))) {
                    break;
                }
                previous = size;
            }
            // 查到第一个货位仍未找到时，跳到最后检查的货位
            if (size <= 0) {
                // With pages 1 to the end all finished, previous ends at 1, so page 1 opens.
                // Example: 4 pages with page 2 unfinished: page 3 is checked, then page 2 stops
                // the search and opens.
                size = previous;
            }
            jumpPosition(size);
        } else {
            index--;
            jumpPosition(index);
        }
    }


}
