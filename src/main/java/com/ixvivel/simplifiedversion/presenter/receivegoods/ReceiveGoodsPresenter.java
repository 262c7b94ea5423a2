/*
 * Drives receiving of one inbound order on a scanner. Order lines come from a hang-up cache, from
 * a warehouse-switch relaunch, or from an ERP, WMS or delivery-order request; they are filtered,
 * given unit text and shown in a paged list. Scans of barcodes, main barcodes, batch numbers,
 * serials, boxes, RFID tags or positions, and typed counts, all change shared state:
 * initOrderGoods, the current line mGoods and its index, the current batch mBatchItem and the
 * scanned code mBarcode. Each change reorders the list, recomputes totals, asks for a recommended
 * position and saves the lines. Submission checks counts and weights, then posts once per payload
 * hash.
 */
package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.ReceiveWithoutOrderWMSSettingBean;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.GoodsUpdateBarcodeDetailsDialog;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBeanCache;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CacheOperateDataHelper;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.rfid.RFIDActivity;
import df.jky.pda.rfid.RFIDManager;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.ShowGoodsPositionAndStockUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.dialog.ScanInputDialog;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.WarehouseFilterUtil;
import df.jky.pda.label.permission.bean.FuncBean;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.SoundUtil;
import android.content.Intent;
import com.alibaba.android.arouter.launcher.ARouter;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.GoodsAttrBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.UnitAssistShowUtil;
import java.math.BigDecimal;
import java.util.Map;
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.router.util.DeviceUtil;
import java.util.Arrays;
import java.util.Iterator;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.HasReceiveGoods;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.dialog.WaitDialog;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.app.Activity;
import android.app.Dialog;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.util.ToHikAppUtil;

// Presenter for receiving goods against an inbound order.
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Server sub-codes whose literal values commitData and showExcptionDialog compare against. A
     * rejection carrying either one offers to change the position's batch or goods mixing rule and
     * then submit again.
     */
    private static final String BATCH_FIX_ERROR = "0051310002";
    private static final String GOODS_FIX_ERROR = "0051310003";
    /**
     * onActivityResult reads the literal 1 as a returned batch. The add-batch page and the
     * warehouse-switch relaunch both navigate with request code 1.
     */
    private static final int REQUEST_CODE_RECEIVE_GOODS = 1;
    /**
     * Request code of the RFID page. onActivityResult splits its RFID_LIST result into serials
     * already held by a line and new ones.
     */
    private static final int RFID_CODE = 17;
    private static final String IS_BATCH = "1";

    /**
     * Built in init, which runs its receipt printer check at once. After a successful commit with
     * auto print on, it prints the receipt by its receive id.
     */
    private PrintCheckUtil printCheckUtil;
    /**
     * Issues the order, setting, box, position and commit requests. getGoodsDetail builds its own
     * instance instead.
     */
    private ReceiveGoodsModel model;
    /* 货品适配器 */
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    /**
     * Sum of all picked counts. Only setTotalAmount recomputes it and resetAll zeroes it. Exit
     * asks for confirmation while it is above zero, and a code that matches nothing is taken as a
     * position only when it is above zero.
     */
    private double amount;//入库箱码数量
    /**当前扫码仓库所属货主*/
    private String ownerId;

    /**当前的入库单*/
    private StockInOrderBean orderBean;
    /**
     * These batch-row views hold the row bound last. Each click listener is attached right after
     * its field is filled, so it acts on that row.
     */
    private TextView tvBatchAmount;
    private TextView tvBatchDetail;
    private TextView tvSnFlag;
    /**
     * Count view of the goods row most recently bound. setAdapterViewData fills it just before
     * convert attaches the count-click listener.
     */
    private TextView etCheckedCount;
    // 零重量或零体积时不允许收货的类型
    private String notAllowedReceiveType;

    /**
     * Working list of order lines. Adapter data, paging lists, the commit payload and the cache
     * all hold these same objects, so changing a line changes it everywhere.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /**
     * Snapshot taken by refresh. toRefreshData merges fresh remaining counts into it, and
     * orderIsFinished zeroes it.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> oldOrderGoods;
    /**
     * Non-empty only when lines came from the hang-up cache or a warehouse-switch relaunch.
     * setOrderData then skips normalizing them and clears this field afterwards.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> cacheList;
    //已完成收货商品
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    /**
     * Menu built on first show and then reused, so the RFID entry appears only if RFID was enabled
     * at that moment.
     */
    private HeadPopupWindow popupWindow;
    /**
     * Batch adapter of the row bound last. initBatchAdapter replaces it on every goods-row bind.
     */
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    /**
     * Reused list of candidates for the select-goods page, used when one main barcode fits several
     * skus.
     */
    private List<SelectGoodsBean> mList; // 显示多个可选列表
    /**
     * Notice-order batch lists keyed by sku id plus certified flag. They are handed to the
     * add-batch page as its GSP batches.
     */
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
    //当前选择的商品的skuid集合
    private Set<String> skuidSet;
    /**
     * MD5 hashes of payloads in flight. An identical payload is dropped until its request errors
     * or completes.
     */
    private Set<String> requestIds;//防重提交
    /**
     * Camera recording start time. It is derived from the context id of the last settings response
     * or of the last successful commit.
     */
    private String vedioStartTime;
    //是否可以扫描
    private boolean scanAble = true;
    /**
     * True only when serial checking is configured for receiving and the order's owner, warehouse
     * and in type pass the configured filters. Serial goods then take serials through the
     * add-serial page instead of typed counts.
     */
    private boolean serialCheck = false;
    /**
     * Set when the current scan matched a line. dealGoodNo reads it after ergodic returns false.
     */
    private boolean isExist = false;//扫描的序列号是否存在入库单中
    /**
     * ERP, WMS or any other value (delivery order). It selects the load request and the cache key.
     */
    private String orderSource;
    /**
     * Receive settings loaded from the local cache in init and read by most flows.
     */
    private ReceivePrintBean settingBean; //入库商品设置信息
    /**
     * When true, the expected count shows as xxx, the typed-count dialog starts at 1 and the
     * assist-unit text is hidden.
     */
    private boolean hideReceivableCount = false;//是否隐藏应收
    /**
     * When true, extraByCount must allow the line's expected count before a count can be typed,
     * and the batch set-count button is hidden.
     */
    private boolean pickCountAddByScan = false;//拣货数量是否需要扫描判定
    /**
     * When true, over-receipt is allowed up to the percent or fixed allowance. When false, any
     * count above the expected count is refused.
     */
    private boolean moreCountVerify = false;//收货超限时是否按比例或固定值校验
    /**
     * When true, a line with a sku barcode must be scanned once before its count can be typed.
     */
    private boolean firstScanBarcode;//是否需要先扫描条码
    /**
     * Set when a scan equals a line's main barcode rather than its sku or auxiliary barcode.
     */
    private boolean isScanMainBarcode = false;
    /* 固定值 */
    private String fixedVal;
    /**
     * Over-receipt allowance. initPdaSettingByWms blanks either fixedVal or percentVal for the
     * Percent or Fixed mode, and both empty means no allowance limit, carried as -1.
     */
    private String percentVal;
    /**
     * Marks a scan that reached a batch through a barcode rather than a serial. setBatchCount then
     * adds to the batch instead of overwriting it, and setTotalAmount clears the flag.
     */
    private boolean isContainBatch;
    private static final int SN_TYPE = 2;
    private static final int BATCH_TYPE = 1;
    //多商品对应rfid
    private boolean isAllGoodsToRfid;
    /* 扫描的批号信息 */
    private ReceiveGoods.BatchInfoBean mBatchItem;
    /**
     * True while a refresh runs. Load failures then call orderIsFinished instead of closing the
     * page, and setOrderData merges into oldOrderGoods.
     */
    private boolean toRefreshData; //再次进行扫描并刷新数据
    // 是否允许零重量或零体积商品收货
    private boolean zeroWeightOrVolumeReceivable;
    /**
     * Prints goods labels and receipt labels. Built in init with this class name as its key.
     */
    private PrintTagManager printTagManager;
    /**
     * Read from the intent and passed to getSetting so the warehouse mismatch dialog is skipped.
     * getSetting clears it.
     */
    private boolean notToJudgeWarehouse;  //是否不判断仓库
    // 是否只收部分
    private boolean notCompletely;
    /**
     * Lock icon of the batch row bound last.
     */
    private ImageView ivGoodsLocked;
    /**
     * When RFID is configured, serial entry opens the RFID page instead of the add-serial page.
     */
    private boolean rfidRapidIdentification;
    /**
     * Inbound position taken from a scanned position code. A null positionId means each line's
     * recommended position, or none, is sent. Cleared after a commit and on resets.
     */
    private PositionBean positionBean;
    private String positionId;
    /**
     * Sku that last asked for a recommended position. A repeat scan of the same sku delays its
     * request by 1500 ms instead.
     */
    private String lastGetRecommendPositionGoodsSku;
    /**
     * Pages of 100 lines, used when the order has 100 or more. refreshData and box handling move
     * lines out of pages into the adapter.
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists = new ArrayList<>();
    /**
     * Page index advanced by onLoadMoreRequested.
     */
    private int listIndex = 0;

    /**
     * Whether the last unmatched scan was a serial; if so, the next unmatched scan is tried as a
     * serial first. Restored in init and saved in onDestroy.
     */
    private boolean lastBarcodeIsSn = false;  //上次扫码是否为序列号，退出时保存
    /**
     * Configured permission to change the inbound warehouse. Here it is only ever set to true.
     */
    private boolean allowModifyWarehouse = false;
    /**
     * Loaded on the first tap of the logistics row and reused afterwards.
     */
    private List<LogisticDetailBean> logisticList;
    private List<ErpSkuUnitInfo> unitInfos;
    /**
     * Source labels set once in the constructor. orderSource defaults to the ERP label.
     */
    private final String orderFromErp;
    private final String orderFromWms;
    /**
     * Category read from the intent. The value "1" keeps the warehouse switch hidden.
     */
    private String warehouseCategoryType;
    private final static String IS_SERIAL = "1";
    /**
     * Logistics company picked from the popup. Its id goes into the commit, and resetAll clears
     * it.
     */
    private LogisticDetailBean mLogisticDetailBean;
    /**
     * Barcode edit dialog, filled after a barcode is entered in showUpdateGoodsBarcodeDialog.
     */
    private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog;
    //barcodes 表示辅助条码
    private List<String> barcodes;
    /**
     * Main-thread handler used only for delayed recommended-position requests. onDestroy clears
     * it.
     */
    private final Handler mHandler;
    /**
     * Code being received, after InterceptUtil trims the raw scan. The conversion helpers look it
     * up, and resetBatch falls back to the line's sku barcode when it is empty.
     */
    private String mBarcode;//当前收货的条码
    /**
     * Index of mGoods in initOrderGoods. It is -1 before each scan, and refreshGoods treats -1 as
     * 0.
     */
    private int mPosition;
    /* 分拣中的货品信息 */
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    /**
     * Read once. saveReceiveGoods persists lines only when this is true.
     */
    private final boolean cacheOperateData;
    /**
     * Per-field display switches for goods rows.
     */
    private final GoodsAttrSetResult mGoodsConfig;
    /*****************************角色已经配置的仓库列表*********************************/
    private final List<WareHouseBean> mOwnerWarehouses;
    /**
     * Event action for paging. onLoadMoreRequested and onMainEventBus use the same literal.
     */
    private final String loadMoreAction;

    /**
     * Fixes the source labels and reads the operate-data cache switch and the goods display config
     * once. Changes to those settings therefore apply only to a new presenter.
     */
    public ReceiveGoodsPresenter() {
        orderFromErp = "ERP";
        orderFromWms = "WMS";
        mHandler = new Handler(Looper.getMainLooper());
        cacheOperateData = CacheOperateDataHelper.isCacheOperateData();
        mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
        mOwnerWarehouses = new ArrayList<>();
        loadMoreAction = "loadMore";
    }

    /**
     * Wires the screen and starts loading. Order matters: model and settingBean must exist before
     * the extras are read. initPdaSettingByWms dereferences orderBean and reads ownerId, so it
     * runs after both and before any data loads. Without extras nothing is loaded.
     */
    @Override
    public void init() {
        model = new ReceiveGoodsModel();
        printTagManager = new PrintTagManager(getView().getActivity(), ReceiveGoodsPresenter.class.getName());
        settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        // Restores the serial-first guess from the last session. onDestroy writes it back.
        lastBarcodeIsSn = BooleanCache.getBoolean("SCAN_RECEIVE_WITH_ORDER", false);
        mList = new ArrayList<>();
        gspBatchMap = new HashMap<>(16);
        skuidSet = new HashSet<>();
        requestIds = new HashSet<>();
        // Receipt is allowed by default. getWmsReceiveByWithoutOrderSetting may turn it off.
        zeroWeightOrVolumeReceivable = true;
        getView().getScanEdit().requestFocus();
        getView().getScanEdit().setOnScanListener(this);
        getView().getConfirmBtn().setOnClickListener(this);
        printCheckUtil = new PrintCheckUtil(getView().getActivity());
        printCheckUtil.receiptBtCheck();
        updateBarcodeDetailsDialog = new GoodsUpdateBarcodeDetailsDialog<>(getView().getActivity());
        getView().getActivity().getBack().setOnClickListener(view -> {
            RealmUtil.deleteString(getCacheDataKey());
            getView().getActivity().finish();
        });
        Bundle extras = getView().getActivity().getIntent().getExtras();
        if (extras != null) {
            orderBean = extras.getParcelable("InStorageOrder");
            ownerId = extras.getString("ownerId", null);
            orderSource = extras.getString("source", orderFromErp);
            warehouseCategoryType = extras.getString("warehouseCategoryType", "");
            String orderData = extras.getString("orderData", "");
            notToJudgeWarehouse = extras.getBoolean("notToJudgeWarehouse", false);
            initPdaSettingByWms();
            // A non-empty orderData comes from the relaunch built in updateGoodsAttr. Those lines
            // skip the order request and go straight to the settings load.
            if (TextUtils.isEmpty(orderData)) {
                getDataBySource();
            } else {
                setGoodsDataBySwitchWarehouse(orderData);
            }
        }
        // At this point pickCountAddByScan has been set only if extras were present.
        getView().getBatchSetCount().setVisibility(pickCountAddByScan ? View.GONE : View.VISIBLE);
        // Registration is needed for the paging and InOrders events. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        getView().getIvShow().setOnClickListener(this);
        getView().getIvHide().setOnClickListener(this);
        getView().getLlLogisticsCompany().setOnClickListener(this);
        getView().getLlWarehouse().setOnClickListener(this);
        if (PdaTypeUtil.isWdgjNormal()) {
            getView().getScanEdit().setHint(HintUtil.hint(true, new Hint[]{Hint.GOODS}) + BoxUtil.getBoxStr());
        }
        getView().getEtPostage().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // Text that yields the -1.00 default is cleared just like a negative postage.
                double value = NumberUtil.parseDouble(s.toString(), -1.00);
                if (value < 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_effective_postage));
                    getView().getEtPostage().setText("");
                }
            }
        });
        // Leaving the logistics number field sends its text to the camera overlay.
        getView().getEtLogsticNo().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && !TextUtils.isEmpty(EditTextUtil.getString(getView().getEtLogsticNo()))) {
                setCameraOsd(EditTextUtil.getString(getView().getEtLogsticNo()));
            }
        });
        getView().getActivity().getBack().setOnClickListener(view -> exitPromptDialog());
    }

    /**
     * The confirm button text follows the recommended-position setting, which may have changed
     * while the page was hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (settingBean.isReceiveByRecommendPosition()) {
            getView().getConfirmBtn().setText(Util.getString(R.string.common_receive_by_recommend_position));
        } else {
            getView().getConfirmBtn().setText(Util.getString(R.string.common_receiving_goods));
        }
    }

    /**
     * Decides whether zero-weight or zero-volume goods can be received. A user config can forbid
     * it first. Then the first warehouse setting whose owner list holds the order owner (or the
     * member id) and whose in-type list holds the order in type, parsed as an int with default 0,
     * overrides that. With loadData true, success also sets the camera start time and shows the
     * order; a non-200 reply stops before that.
     */
    private void getWmsReceiveByWithoutOrderSetting(boolean loadData) {
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_IS_FORBID_INBOUND))) {
            zeroWeightOrVolumeReceivable = false;
            notAllowedReceiveType = UserCache.getCfgValue(UserConfigKeys.KEY_FORBID_INBOUND_CONDITION);
        }
        getView().showProgress(true);
        model.getWmsReceiveByWithoutOrderSetting(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<List<ReceiveWithoutOrderWMSSettingBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveWithoutOrderWMSSettingBean>> data) {
                if (getView() == null) {
                    return;
                }
                if (data.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(data));
                    Util.playFail();
                    return;
                }
                List<ReceiveWithoutOrderWMSSettingBean> wmsDataBeans = data.getResult().getData();
                if (wmsDataBeans != null && wmsDataBeans.size() > 0) {
                    ReceiveWithoutOrderWMSSettingBean korderSetting = null;
                    // An order with no owner is matched by the logged-in member id.
                    String orderOwnerId = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
                    for (ReceiveWithoutOrderWMSSettingBean dataBean : wmsDataBeans) {
                        if (!CollectionUtil.isEmpty(dataBean.getOwnerIdList()) && dataBean.getOwnerIdList().contains(orderOwnerId)
                                && !CollectionUtil.isEmpty(dataBean.getInTypeList()) && dataBean.getInTypeList().contains(NumberUtil.parseInt(orderBean.getInType(), 0))) {
                            korderSetting = dataBean;
                            break;
                        }
                    }
                    if (korderSetting != null) {
                        if (korderSetting.getEnableEstimateWeightVolume() == 1) {
                            zeroWeightOrVolumeReceivable = false;
                            notAllowedReceiveType = korderSetting.getEstimateWeightVolume();
                        } else {
                            zeroWeightOrVolumeReceivable = true;
                        }
                    }
                }
                // Only the first load shows the order. The warehouse-switch refresh passes false.
                if (loadData) {
                    vedioStartTime = TimeUtil.contextIdToTime(data.getResult().getContextId());
                    setOrderData();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String str) {
                super.onError(str);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(str)) {
                    PrintUtil.toastMakeText(str);
                }
                Util.playFail();
            }
        });
    }

    private void getDataBySource() {
        getRealmCache();
    }

    /**
     * Cached lines take priority over the server. They are restored, deleted from the cache and
     * taken through getSetting, and the first line's recommended position becomes the inbound
     * position. Otherwise the source picks the ERP request by in number, the WMS request by ASN
     * id, or the delivery request.
     */
    private void getRealmCache() {
        // Realm stays open until onDestroy closes it.
        RealmUtil.open();
        cacheList = GsonUtil.jsonToList(RealmUtil.selectString(getCacheDataKey()), StockInOrderBean.StockInDetailViewsBean.class);
        if (!CollectionUtil.isEmpty(cacheList)) {
            initOrderGoods = cacheList;
            RealmUtil.deleteString(getCacheDataKey());
            getSetting(false);
            if (!TextUtils.isEmpty(initOrderGoods.get(0).getRecommandHw())) {
                positionId = initOrderGoods.get(0).getRecommandHwId();
                positionBean = new PositionBean(positionId, initOrderGoods.get(0).getRecommandHw());
            }
        } else {
            if (orderFromErp.equals(orderSource)) {
                getOrderInfo(orderBean.getInNo());
            } else if (orderFromWms.equals(orderSource)) {
                getWmsOrderInfo();
            } else {
                getDeliveryOrderInfo();
            }
        }
    }

    /**
     * Cache key for this order and warehouse. ERP joins in id, warehouse id and QC flag; WMS joins
     * ASN id and warehouse id; other sources join rel data id, warehouse id and QC flag. For
     * example, ERP in id 100, warehouse 7 and QC flag 0 give "10070". Without an order the key is
     * empty.
     */
    private String getCacheDataKey() {
        if (orderBean == null) {
            return "";
        }
        return (orderFromErp.equals(orderSource) ? (orderBean.getInId() + orderBean.getInWarehouseId()
                + orderBean.getIsQcTestingNo()) : ("WMS".equals(orderSource) ? orderBean.getAsnId() + orderBean.getInWarehouseId() : orderBean.getRelDataId() + orderBean.getInWarehouseId() + orderBean.getIsQcTestingNo()));
    }

    /**
     * Warehouse-switch relaunch. The lines become both the working list and cacheList, so
     * setOrderData treats them as restored and only recomputes totals.
     */
    private void setGoodsDataBySwitchWarehouse(String orderData) {
        List<StockInOrderBean.StockInDetailViewsBean> listGoods = GsonUtil.jsonToList(orderData, StockInOrderBean.StockInDetailViewsBean.class);
        initOrderGoods = cacheList = listGoods;
        getWmsReceiveByWithoutOrderSetting(true);
    }

    /**
     * Persists the lines under the order's cache key after count changes, but only when
     * operate-data caching is on and there are lines.
     */
    private void saveReceiveGoods() {
        if (cacheOperateData) {
            if (initOrderGoods != null && initOrderGoods.size() > 0) {
                RealmUtil.saveOperateData(getCacheDataKey(), initOrderGoods);
            }
        }
    }

    /**
     * Header menu: item 0 reloads the order, item 1 hangs up, and any later item starts RFID
     * reading for all goods.
     */
    public void showPopView() {
        if (popupWindow == null) {
            List<String> actions = new ArrayList<>();
            actions.add(getString(R.string.common_refresh));
            actions.add(Util.getString(R.string.common_hang_up));
            if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
                actions.add(ContextHolder.getString(R.string.rfid_rfid_identify));
            }
            popupWindow = new HeadPopupWindow(actions);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                if (position == 0) {
                    refresh();
                } else if (position == 1) {
                    // Hang-up saves the lines and closes without deleting the cache, so reopening
                    // this order restores them in getRealmCache.
                    DialogUtil.confirm(getView().getActivity(), "", Util.getString(R.string.common_pending_tag), v -> {
                        pendingReceiveGoods();
                        getView().getActivity().finish();
                    }, null);
                } else {
                    isAllGoodsToRfid = true;
                    // With isAllGoodsToRfid true, validSn matches each returned serial to any line
                    // by its sku.
                    RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
                }
            });
        }
        popupWindow.show(getView().getMenueitem());
    }

    /**
     * Stores the lines as JSON. A failure is logged and uploaded, but the page still closes.
     */
    private void pendingReceiveGoods() {
        if (initOrderGoods != null && initOrderGoods.size() > 0) {
            try {
                RealmUtil.insetString(getCacheDataKey(), GsonUtil.gsonString(initOrderGoods));
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.uploadLog(e);
            }
        }
    }

    /**
     * Back is consumed so that it always goes through the exit prompt.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPromptDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaving deletes the cached lines on every path, so only hang-up keeps work. With counts
     * entered it asks first.
     */
    private void exitPromptDialog() {
        if (amount > 0) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_receive_prompt), v -> {
                RealmUtil.deleteString(getCacheDataKey());
                getView().getActivity().finish();
            });
        } else {
            RealmUtil.deleteString(getCacheDataKey());
            getView().getActivity().finish();
        }
    }

    /**
     * Reloads while keeping entered counts. The current lines are kept in oldOrderGoods, and the
     * flag makes setOrderData merge fresh remaining counts into them.
     */
    public void refresh() {
        toRefreshData = true;
        oldOrderGoods = initOrderGoods;
        getDataBySource();
    }

    /**
     * Reads receiving switches from user config. Serial checking needs the switch at "1" and an
     * operation type containing "0". Each non-empty owner, warehouse or in-type filter must then
     * contain the order's value by String.contains, or checking turns off. Percent mode blanks the
     * fixed allowance and Fixed mode blanks the percent one; any other mode keeps both, and the
     * smaller limit is used. Runs again after a warehouse switch.
     */
    private void initPdaSettingByWms() {
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_ORDER_RETURN_HIDE_NUM))) {
            hideReceivableCount = true;
        }
        //序列号判断
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN))) {
            if (UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE).contains("0")) {
                serialCheck = true;
                String ownerUsING = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
                String warehouseUsING = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
                String inTypeUsing = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);
                // An order with no owner id is checked as the logged-in member.
                String orderOwnerId = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;
                if (!TextUtils.isEmpty(ownerUsING) && !ownerUsING.contains(orderOwnerId)) {
                    serialCheck = false;
                }
                String orderWarehouseId = orderBean.getInWarehouseId();
                if (serialCheck && !TextUtils.isEmpty(warehouseUsING) && !warehouseUsING.contains(orderWarehouseId)) {
                    serialCheck = false;
                }
                if (serialCheck && !TextUtils.isEmpty(inTypeUsing) && !inTypeUsing.contains(orderBean.getInType())) {
                    serialCheck = false;
                }
            } else {
                serialCheck = false;
            }
        } else {
            serialCheck = false;
        }
        // Depends on the order's owner and warehouse, so it is recomputed on a warehouse switch.
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("0", orderBean.getOwnerId(), orderBean.getInWarehouseId());

        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_COUNT_JUDGE))) {
            moreCountVerify = true;
            fixedVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_COUNT);
            percentVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_PERSENT);
            String percentModeUsing = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_TYPE);
            if ("Percent".equals(percentModeUsing)) {
                fixedVal = "";
            } else if ("Fixed".equals(percentModeUsing)) {
                percentVal = "";
            }
        }
        firstScanBarcode = JudgeBarcodeUtil.needScanBarcodeFirst("entry");
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKIN_MODIFYWAREHOUSE))) {
            allowModifyWarehouse = true;
        }
        rfidRapidIdentification = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));
    }

    /**
     * Hides the goods fields that the display config turns off.
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_goods_spec, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_goods_image, mGoodsConfig.isShowImage());
    }


    /**
     * Builds the goods adapter. The count badge is gray when counts go through an open batch row
     * or a required first scan is missing. It is red while the line is short of its expected count
     * and green once the picked count reaches it.
     */
    private void initAdapter(){
        simpleAdapter = new BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder>(R.layout.sv_item_goods_receive) {
            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean.StockInDetailViewsBean item) {
                setAdapterViewData(helper,item);
                setGoodsInfoShowSetting(helper);
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());
                //主条码显示设置
                if (item.getPickedCount() < NumberUtil.parseDouble(item.getUninnerCount())) {
                    if ("1".equals(item.getIsBatch()) && goodsHasOpenBatch(item)){
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    }else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()){
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    }else {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                    }
                }else {
                    helper.setBackgroundRes(R.id.et_checked_count,R.drawable.common_bg_green_circle);
                }

                //批次列表显示
                if (Util.getString(R.string.common_one).equals(item.getIsBatch()) && !CollectionUtil.isEmpty(item.getBatchList())){
                    helper.setVisible(R.id.ll_batch,true);
                    RecyclerView batchRecycleView = helper.getView(R.id.recycleview);
                    batchRecycleView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
                    initBatchAdapter(item,helper);
                    batchRecycleView.setAdapter(adapter);
                }else {
                    helper.setVisible(R.id.ll_batch,false);
                }

                // Typed-count entry point. Batch goods with an open batch do nothing here, because
                // counts go through batch rows; without one, they choose an appointed batch or
                // open the add-batch page. Serial goods under serial checking must use the serial
                // page. Barcode lines need a first scan when that is required, and extraByCount
                // must allow the count when pickCountAddByScan is on.
                etCheckedCount.setOnClickListener(view -> {
                    mPosition = helper.getAdapterPosition();
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();
                    if ("1".equals(item.getIsBatch())) {//批次商品
                        if (!goodsHasOpenBatch(item)) {//批次商品未打开批次
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()){
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                                return;
                            }
                            // Appointed batches are detected by looking at the first batch only.
                            if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()){
                                //根据指定批次添加商品
                                addGoodsByAppointBatch(mGoods, true);
                            }else {
                                getGoodsDetail(item);
                            }
                        }
                    } else if ("1".equals(item.getIsSerial())) {//序列号商品
                        if (serialCheck) {
                            ToastUtil.toastFail(Util.getString(R.string.common_add_sn_hint));
                        } else if(!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()){
                            ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                        }else if(!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))){
                            ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                        } else {
                            showDialog(item);
                        }
                    }else {//普通商品
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()){
                            ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                        }else if(!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))){
                            ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                        }else {
                            showDialog(item);
                        }
                    }
                });
                // The goods row shows the serial flag only for non-batch serial goods. Batch
                // serial goods show it on each batch row.
                helper.setVisible(R.id.snFlag,"1".equals(item.getIsSerial()) && (!"1".equals(item.getIsBatch())));
                helper.getView(R.id.snFlag).setOnClickListener(v -> {
                    mBarcode = item.getSkuBarcode();
                    goToAddSnPage(item);
                });
                TextView tvCheckGoodsHuoWei = helper.getView(R.id.tv_check_goods_hw);
                tvCheckGoodsHuoWei.setOnClickListener(v -> ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(), getView().getActivity()));
            }
        };
        setAdapterData();
    }

    /**
     * Fills one goods row. Adapter position 0 gets the highlighted background, because refreshData
     * moves the line just changed to the top.
     */
    private void setAdapterViewData(BaseViewHolder helper, StockInOrderBean.StockInDetailViewsBean item) {
        helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());
        ImageView imageView = helper.getView(R.id.iv_goods_image);
        ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(item.getImg()));
        imageView.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
        helper.setBackgroundRes(R.id.item_contain,helper.getAdapterPosition() == 0?R.drawable.common_bg_orange_circle:R.drawable.common_bg_wave_item);
        helper.setText(R.id.tv_goods_spec, ContextHolder.getString(R.string.sv_goods_spec) + StringUtil.val(item.getSkuName()));
        helper.setText(R.id.tv_goods_unit, ContextHolder.getString(R.string.sv_unit_format) + StringUtil.val(item.getUnitName()));
        ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(StringUtil.val(item.getSkuBarcode()));
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + (TextUtils.isEmpty(item.getGoodsNo()) ? "" : item.getGoodsNo()));
        // The expected count is masked as xxx when counts are hidden.
        helper.setText(R.id.tv_goods_amount, "/" + (hideReceivableCount ? "xxx" : CountUtil.countToStr(item.getUninnerCount())));
        helper.setText(R.id.et_checked_count, CountUtil.countToStr(item.getPickedCount()));
        helper.setText(R.id.tv_goods_hw, ContextHolder.getString(R.string.sv_receive_goods_recomman_position) + item.getRecommandHw());
        helper.setVisible(R.id.tv_goods_hw, !TextUtils.isEmpty(item.getRecommandHw()));
        // Captured here so that the click listener set later in convert lands on this row's count
        // view.
        etCheckedCount = helper.getView(R.id.et_checked_count);
        helper.addOnClickListener(R.id.iv_goods_image);
        helper.setVisible(R.id.tv_assistunit, !hideReceivableCount);
        helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
        // The last visibility call wins: assist text shows only when it is present and counts are
        // not hidden.
        helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && !hideReceivableCount);
        helper.setText(R.id.tv_goods_attribute, Util.getString(R.string.common_goods_attribute) + Util.getString(item.getIsCertified() == 1 ? R.string.common_goods_authentic : R.string.common_goods_defective));
        helper.setVisible(R.id.tv_goods_attribute, true);
        helper.setText(R.id.tv_approval_number,Util.getString(R.string.common_approval_number) + item.getApprovalNo());
        helper.setText(R.id.tv_goods_manufacturer,Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
        helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
        helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));
        helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks()));
        helper.setVisible(R.id.layoutRemarks, settingBean.isInputReceiptInformation() && settingBean.isInputGoodsRemarks());
        final SwipeMenuLayout itemView = (SwipeMenuLayout) helper.getView(R.id.swipe);
        LinearLayout layoutPrintLabel = helper.getView(R.id.btn_layout_print_label);
        LinearLayout layoutUpdate = helper.getView(R.id.btn_layout_update_barcode);
        // Label print. The print count is derived from the picked count, with at least 1. Quick
        // repeat taps are ignored.
        layoutPrintLabel.setOnClickListener(view -> {
            itemView.smoothClose();
            if (!OnClickUtils.isFirstClick())return;// 点击过快的情况下去除
            PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), "");
            int printCount = PrintTagManager.getPrintCount(item.getPickedCount());
            printBarCodeBean.setPrintCount(printCount == 0 ? 1 : printCount);
            printBarCodeBean.setFunctionName("收货");
            printBarCodeBean.setGoodsNo(item.getGoodsNo());
            printBarCodeBean.setSkuName(item.getSkuName());
            printBarCodeBean.setFunctionPrintType("15");
            printTagManager.printGoodsDialog(null,printBarCodeBean);
        });
        // A barcode update first checks the user's permission.
        layoutUpdate.setOnClickListener(view -> {
            itemView.smoothClose();
            if (!OnClickUtils.isFirstClick())return;
            getFunByUserId(item);

        });
        // Remarks of up to 200 characters are stored on the line. They are shown only when the
        // settings enable goods remarks.
        helper.getView(R.id.layoutRemarks).setOnClickListener(v -> DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks), item.getGoodsRemarks(), 200, s -> {
            item.setGoodsRemarks(s);
            simpleAdapter.notifyItemChanged(helper.getAdapterPosition());
            Util.playSuccess();
        }));
    }

    /**
     * Under 100 lines the whole list is shown. Otherwise a zero-height header is added and the
     * lines are split into pages of 100, of which only the first is shown; 250 lines, for example,
     * give pages of 100, 100 and 50. Load-more then adds the later pages.
     */
    private void setAdapterData(){
        simpleAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            if (view.getId() == R.id.iv_goods_image){
                ShowImageActivity.startActivity(getView().getActivity(),((String) view.getTag(R.id.router_image_tag)));
            }
        });

        //设置布局管理器
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        //设置adapter
        if (initOrderGoods.size() < 100){
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setNewData(initOrderGoods);
        }else {
            simpleAdapter.addHeaderView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_zeroheight_headview,null));
            listIndex = 0;
            allGoodsLists = splitList(initOrderGoods,100);
            simpleAdapter.openLoadAnimation();
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setOnLoadMoreListener(this,getView().getList());
            simpleAdapter.setNewData(allGoodsLists.get(listIndex));
        }
    }

    /**
     * 构建批次适配器
     * @param item item
     * @param goodsHelper goodsHelper
     */
    private void initBatchAdapter(StockInOrderBean.StockInDetailViewsBean item,BaseViewHolder goodsHelper){
        // Builds the batch list of one goods row. Each batch row shows its number and amount. Only
        // the unlocked batch takes counts from scans, and the lock icon switches which batch that
        // is.
        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>(R.layout.sv_list_item_batch, item.getBatchList()) {
            @Override
            protected void convert(BaseViewHolder helper, final ReceiveGoods.BatchInfoBean batchItem) {
                // Together, the two texts wrap the batch number and the detail link in
                // parentheses.
                helper.setText(R.id.tv_batch_no, "( " + batchItem.getBatchNo());
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail)+ " )");
                helper.setText(R.id.tv_batch_amount, CountUtil.countToStr(batchItem.getBatchAmount()));

                tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                tvBatchAmount = helper.getView(R.id.tv_batch_amount);
                tvSnFlag = helper.getView(R.id.snFlag);

                helper.setVisible(R.id.snFlag,"1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch()));

                if (batchItem.isLocked()){
                    helper.setImageResource(R.id.iv_goods_locked,R.mipmap.common_ic_lock_close);
                }else {
                    helper.setImageResource(R.id.iv_goods_locked,R.mipmap.common_ic_lock_open);
                }
                tvBatchDetail.setOnClickListener(view -> {
                    // The detail lookup uses the member id when the order has no separate owner.
                    BatchDetailUtil.showBatchDetail(getView().getActivity(),batchItem.getBatchNo(),item.getSkuId(),ownerId == null ? DFCacheHelper.getMemberId() : ownerId);
                });

                // Typing a batch amount. Without an open batch it picks an appointed batch or
                // opens the add-batch page, as the goods count does. Otherwise the tapped batch
                // becomes current and opens either the serial page (serial goods under checking)
                // or the amount dialog.
                tvBatchAmount.setOnClickListener(view -> {
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();
                    if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()){
                        ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                        return;
                    }

                    if (!goodsHasOpenBatch(item)) {//批次商品未打开批次
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()){
                            //根据指定批次添加商品
                            addGoodsByAppointBatch(mGoods, true);
                        }else {
                            getGoodsDetail(item);
                        }
                    }else {
                        if (pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.common_judge_barcode));
                            return;
                        }
                        mBatchItem = batchItem;
                        if ("1".equals(mGoods.getIsSerial())){//序列号
                            if (serialCheck){
                                goToAddSnPage(item);
                            }else {
                                showBatchInputDialog(item,mBatchItem);
                            }
                        }else {
                            showBatchInputDialog(item,mBatchItem);
                        }
                    }
                });

                // Serial entry for one batch. This batch becomes the only unlocked one, so the
                // returned serials go to it.
                tvSnFlag.setOnClickListener(view -> {//batchSn
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batchItem != bean) {//设置其他批次都为不选中
                            bean.setLocked(true);
                        }
                    }
                    batchItem.setLocked(false);//设置当前批次数量为可编辑状态
                    mBatchItem = batchItem;
                    goToAddSnPage(item);
                });

                ivGoodsLocked = helper.getView(R.id.iv_goods_locked);
                // Lock toggle. Every other batch is locked and this one flips. When it is
                // unlocked, the goods badge turns gray because counts now go through the batch.
                ivGoodsLocked.setOnClickListener(view -> {
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()){
                        if (batchItem != bean){//设置其他批次都为不选中
                            bean.setLocked(true);
                        }
                    }
                    batchItem.setLocked(!batchItem.isLocked());//切换当前批次的锁定状态
                    notifyDataSetChanged();
                    if (!batchItem.isLocked()){//解锁
                        goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    }else {//锁定
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()){
                            goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                        }else {
                            goodsHelper.setBackgroundRes(R.id.et_checked_count,R.drawable.common_bg_red_circle);
                        }
                    }
                });
            }
        };
    }

    /**
     * Typed count for a line. The dialog starts at the picked count, or at the expected count when
     * nothing is picked, or at 1 when counts are hidden. An over-count is refused by an in-type
     * limit, by disabled over-receipt or by the allowance rule, checked in that order. Otherwise
     * it asks once, unless over-receipt was already confirmed.
     */
    private void showDialog(final StockInOrderBean.StockInDetailViewsBean item) {
        String pickCount = CountUtil.countToStr(item.getPickedCount());
        double count = TextUtils.isEmpty(pickCount) || getString(R.string.common_zero).equals(pickCount) ? CountUtil.countToDouble(item.getUninnerCount()) : NumberUtil.parseDouble(pickCount);
        if (hideReceivableCount) {
            count = 1;
        }
        DialogUtil.setCount(getView().getActivity(), count, Double.MAX_VALUE, 0.0, "", "", result -> {
            if ("1".equals(item.getIsBatch())) {//批次货品
                double sum = 0;
                // For batch goods, the new total may not fall below what locked batches already
                // hold, because the change is put into the unlocked batch.
                for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {//计算锁定给批次的数量
                    if (bean.isLocked()) {
                        sum = DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), sum);
                    }
                }
                if (result < sum) {//判断锁定给批次的数量
                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_input_count_cannot_less_exist_batchs));
                    Util.playFail();
                    return;
                }
            }

            if (result > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }
            if (result > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !moreCountVerify) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                return;
            }
            if (result > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && moreCountVerify && Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(), "" + result, item.getUninnerCount())) {
                ToastUtil.toastFail(ContextHolder.getString(R.string.sv_receive_goods_num_beyond));
                return;
            }

            if (result > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !item.isHasMorePromote()) {
                showCountMoreDialog(item, "" + result, null, 0);
            } else {
                //批次商品的处理
                if ("1".equals(item.getIsBatch())) {
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (!bean.isLocked()) {
                            // Only the difference goes into the first unlocked batch. With picked
                            // 5, a new count of 8 adds 3 and a new count of 2 removes 3.
                            if (result > item.getPickedCount()) { // 跟上次比较，结果叠加
                                double sub = DoubleUtil.sub(result, item.getPickedCount());
                                bean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), sub));
                            } else {
                                double sub = DoubleUtil.sub(item.getPickedCount(), result);
                                bean.setBatchAmount("" + DoubleUtil.sub(NumberUtil.parseDouble(bean.getBatchAmount()), sub));
                            }
                            break;
                        }
                    }
                }

                // When a barcode line has no unit conversion, it is fetched and cached in the
                // background.
                if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                    mGoods = item;
                    // 获取单位货品计量计价规则
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                item.setPickedCount(result);
                refreshData(item);
                getRecommendPosition(item, true, null);
            }
        });
    }

    /**
     * Typed amount for one batch. The line total becomes new amount plus picked minus this batch's
     * old amount: with picked 10 and this batch at 4, typing 6 gives 12. The same over-count
     * checks as in showDialog apply to that total.
     */
    private void showBatchInputDialog(final StockInOrderBean.StockInDetailViewsBean mGoods, final ReceiveGoods.BatchInfoBean mBatchItem) {
        String batchAmount = CountUtil.countToStr(mBatchItem.getBatchAmount());
        double count = TextUtils.isEmpty(batchAmount) ? 0 : NumberUtil.parseDouble(batchAmount);
        DialogUtil.setCount(getView().getActivity(), count, (double) Integer.MAX_VALUE, 0.0, "", "", result -> {
            double sum = DoubleUtil.sub(DoubleUtil.doubleAdd(result, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
            if (sum > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }
            if (sum > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && !moreCountVerify) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                return;
            }
            if (sum > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && moreCountVerify && Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), "" + sum, mGoods.getUninnerCount())) {
                ToastUtil.toastFail(Util.getString(R.string.sv_receive_goods_num_beyond));
                return;
            }
            if (sum > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && !mGoods.isHasMorePromote()) {
                showBatchCountMoreDialog(result, mGoods, mBatchItem);
            } else {
                //商品是同时批次及序列号的时，当前序列号数量跟最新设置的批次数量不同时，需要清空序列号
                if (goodsIsBatchAndSn() && NumberUtil.parseDouble(mBatchItem.getBatchAmount()) != result) {
                    mBatchItem.setBatchSn2List(null);
                    mBatchItem.setBatchSnList(null);
                }
                mBatchItem.setBatchAmount("" + result);
                // The edited batch stays the only unlocked one.
                for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {//属于此SKU的其他批次都锁定
                    if (mBatchItem != bean) {
                        bean.setLocked(true);
                    }
                }
                mBatchItem.setLocked(false);
                if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                    // 获取单位货品计量计价规则
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                mGoods.setPickedCount(sum);
                refreshData(mGoods);
                getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());
            }
        });
    }

    /**
     * Opens the barcode edit dialog only if the user holds the goods update function, matched
     * ignoring case. Otherwise it shows a permission error.
     */
    private void getFunByUserId(final StockInOrderBean.StockInDetailViewsBean item) {
        showProgress(true);
        CommonModel.getFunByUserId("goods_managet_query", new DFHttpCallBack<DFResponse<List<FuncBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<FuncBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                        for (FuncBean funcBean : response.getResult().getData()) {
                            if ("goods_managet_query_update".equalsIgnoreCase(funcBean.getFunCode())) {
                                showUpdateGoodsBarcodeDialog(item);
                                return;
                            }
                        }
                    }
                    ToastUtil.toastFail(Util.getString(R.string.common_update_goods_permission_error), response.getResult().getContextId());
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                showProgress(false);
            }
        });
    }

    /**
     * Asks for a barcode. One callback closes the dialog and fills the edit dialog; the other
     * fills it only for non-empty text.
     */
    private void showUpdateGoodsBarcodeDialog(StockInOrderBean.StockInDetailViewsBean item) {
        String title = Util.getString(R.string.sv_order_for_goods_hint);
        String hint = Util.getString(R.string.sv_order_for_goods_hint);
        new ScanInputDialog(getView().getActivity(), title, hint, (dialog, position, result) -> {
            dialog.dismiss();
            updateBarcodeDetailsDialog.setMessage(item, result);
        }, (dialog, position, result) -> {
            if (!TextUtils.isEmpty(result)) {
                updateBarcodeDetailsDialog.setMessage(item, result);
            }
        }).show();
        updateBarcodeDetailsDialog.setSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Routes clicks to the reset dialogs, submit (ignoring quick repeats), showing or hiding
     * receipt fields, the logistics company, batch set-count and the warehouse switch.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reset_order_position) {//重新计算推荐库位
            showExcptionDialog(0);
        } else if (id == R.id.tv_reset_in_position) {//重新计算入库库位
            if (!TextUtils.isEmpty(getView().getInStorageTxt().toString())) {
                showExcptionDialog(1);
            }
        } else if (id == R.id.bt_confirm) {//完成
            if (OnClickUtils.isFirstClick()) {
                verifyCommitData(false);
            }
        } else if (id == R.id.iv_show) {//显示隐藏部分
            getView().getIvShow().setVisibility(View.GONE);
            getView().getIvHide().setVisibility(View.VISIBLE);
            initReceiptInformationSetting(true);
        } else if (id == R.id.iv_hide) {//隐藏显示部分
            getView().getIvShow().setVisibility(View.VISIBLE);
            getView().getIvHide().setVisibility(View.GONE);
            initReceiptInformationSetting(false);
        } else if (id == R.id.ll_logistics_company) {//物流单位
            if (logisticList == null || logisticList.size() == 0) {
                getLogisticList();
            } else {
                showLogisticListPopWindow();
            }
        } else if (v == getView().getBatchSetCount()) {//批量设置收货数量
            // Batch set-count fills every line to its expected count in one tap. With scan-first
            // on, a single line with a barcode blocks the whole action.
            if (simpleAdapter == null || CollectionUtil.isEmpty(initOrderGoods)) {
                return;
            }
            // 是否开启了强制扫描
            if (firstScanBarcode) {
                for (StockInOrderBean.StockInDetailViewsBean mGoods : initOrderGoods) {
                    if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                        ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                        return;
                    }
                }
            }
            for (StockInOrderBean.StockInDetailViewsBean mGoods : initOrderGoods) {
                if ("1".equals(mGoods.getIsBatch())) {
                    // 判断剩余可收数量是否全部分配给批次
                    if (!CollectionUtil.isEmpty(mGoods.getBatchList()) && getGoodsAllBatchCount(mGoods.getBatchList()) == NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                        // 序列号商品且强制扫描序列号，跳过
                        if (serialCheck && "1".equals(mGoods.getIsSerial())) {
                            continue;
                        } else {// 非序列号商品以及非强制扫描序列号商品
                            for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                                // 指定批次的才进行处理
                                if (bean.isAppointBatch()) {
                                    bean.setBatchAmount("" + bean.getResidueQuantity());
                                }
                            }
                            mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                        }
                    } else {
                        continue;
                    }
                } else {
                    // 序列号商品且强制扫描序列号，跳过
                    if (serialCheck && "1".equals(mGoods.getIsSerial())) {
                        continue;
                    } else {// 非序列号商品以及非强制扫描序列号商品
                        mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                    }
                }
            }
            SoundUtil.playSuccess();
            simpleAdapter.notifyDataSetChanged();
            setTotalAmount();
            saveReceiveGoods();

        } else if (id == R.id.ll_warehouse) {
            // The switch works only when setOrderData showed the pull-down icon.
            if (getView().getWarehouseIvPullDown().getVisibility() == View.VISIBLE) {
                switchWarehouse();
            }
        }
    }

    /**
     * Remaining quantity of appointed batches plus the amounts of other batches, or 0 when there
     * is no appointed batch. Appointed batches with 3 and 2 left and another batch at 1, for
     * example, give 6.
     */
    private double getGoodsAllBatchCount(List<ReceiveGoods.BatchInfoBean> batchList) {
        boolean isHaveAppointBatch = false;
        double sum = 0;
        for (ReceiveGoods.BatchInfoBean bean : batchList) {
            // 指定批次
            if (bean.isAppointBatch()) {
                sum = DoubleUtil.doubleAdd(sum, bean.getResidueQuantity());
                isHaveAppointBatch = true;
            } else {
                sum = DoubleUtil.doubleAdd(sum, NumberUtil.parseDouble(bean.getBatchAmount()));
            }
        }
        return isHaveAppointBatch ? sum : 0;
    }

    /**
     * True when every appointed batch holds exactly its remaining quantity. A list with no
     * appointed batch is also true.
     */
    private boolean getAppointBatchAllFinished(List<ReceiveGoods.BatchInfoBean> batchList) {
        for (ReceiveGoods.BatchInfoBean bean : batchList) {
            // 指定批次
            if (bean.isAppointBatch() && NumberUtil.parseDouble(bean.getBatchAmount()) != bean.getResidueQuantity()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Loads logistics companies and opens the picker. With code 200, an empty list fails with a
     * no-data message.
     */
    private void getLogisticList() {
        getView().showProgress(true);
        CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> response) {
                if (response.getCode() == 200) {
                    logisticList = response.getResult().getData();
                    if ((logisticList != null) && (logisticList.size() > 0)) {
                        showLogisticListPopWindow();
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.errorNoData(response));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    private void showLogisticListPopWindow() {
        DialogUtil.popupNew(logisticList, getView().getTvLogisticsCompany(), position -> {
            mLogisticDetailBean = logisticList.get(position);
            getView().getTvLogisticsCompany().setText(mLogisticDetailBean.getLogisticName());
        });
    }

    /**
     * Reuses the warehouse list loaded earlier and fetches it only the first time.
     */
    private void switchWarehouse() {
        if (mOwnerWarehouses.size() > 0) {
            showChooseWarehouse(mOwnerWarehouses);
        } else {
            getSelfWarehouses();
        }
    }

    /**
     * Fetches warehouses, keeps those WarehouseFilterUtil allows, and opens the picker. A failed
     * or empty reply goes through onError.
     */
    private void getSelfWarehouses() {
        showProgress(true);
        model.getWarehouses(new DFHttpCallBack<DFResponse<List<WareHouseBean>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<WareHouseBean>> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    List<WareHouseBean> wareHouseBeans = response.getResult().getData();
                    if (wareHouseBeans != null && wareHouseBeans.size() != 0) {
                        mOwnerWarehouses.clear();
                        mOwnerWarehouses.addAll(WarehouseFilterUtil.warehouseFilter(wareHouseBeans));
                        if (mOwnerWarehouses.size() > 0) {
                            showChooseWarehouse(mOwnerWarehouses);
                        }
                    } else {
                        onError(ResponseUtil.error(R.string.net_no_data_available, response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * Choosing the order's own warehouse does nothing. A different one needs confirmation first.
     */
    private void showChooseWarehouse(final List<WareHouseBean> list) {
        DialogUtil.popupSearch(list, getView().getTvWarehouse(), bean -> {
            if (TextUtils.isEmpty(bean.getWarehouseId())) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.common_abnormal_data);
            } else if (!orderBean.getInWarehouseId().equals(bean.getWarehouseId())) {
                DialogUtil.confirm(getView().getActivity(), "", Util.getString(R.string.common_confirm_to_modify_warehouse), view -> checkModifyWarehouse(bean), null);
            }
        });
    }

    /**
     * Asks the server whether the switch is allowed. An empty message switches at once; a
     * non-empty one is shown for confirmation first. Switching updates the order's warehouse,
     * re-reads config and refreshes goods attributes for the new warehouse.
     */
    private void checkModifyWarehouse(WareHouseBean wareHouseBean) {
        showProgress(true);
        CommonModel.switchWarehouse(orderBean.getInWarehouseId(), wareHouseBean.getWarehouseId(), orderBean.getInType(), new DFHttpCallBack<DFResponse<String>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                showProgress(false);
                if (response.isSuccess()) {
                    String msg = response.getResult().getData();
                    if (TextUtils.isEmpty(msg)) {
                        getView().getTvWarehouse().setText(wareHouseBean.getWarehouseName());
                        orderBean.setInWarehouseId(wareHouseBean.getWarehouseId());
                        orderBean.setInWarehouseName(wareHouseBean.getWarehouseName());
                        initPdaSettingByWms();
                        if (!CollectionUtil.isEmpty(initOrderGoods)) {
                            updateGoodsAttr(initOrderGoods, wareHouseBean);
                        }
                    } else {
                        DialogUtil.confirm(getView().getActivity(), "", msg, view -> {
                            getView().getTvWarehouse().setText(wareHouseBean.getWarehouseName());
                            orderBean.setInWarehouseId(wareHouseBean.getWarehouseId());
                            orderBean.setInWarehouseName(wareHouseBean.getWarehouseName());
                            initPdaSettingByWms();
                            if (!CollectionUtil.isEmpty(initOrderGoods)) {
                                updateGoodsAttr(initOrderGoods, wareHouseBean);
                            }
                        }, null);
                    }
                } else {
                    onError(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }



    /**
     * 更新收货单 商品的属性
     */
    private void updateGoodsAttr(final List<StockInOrderBean.StockInDetailViewsBean> allGoods,final WareHouseBean wareHouseBean){
        // Refreshes serial and batch flags for the new warehouse, for each line the server
        // returned. A changed serial flag clears batches and serials and, if the line is now
        // serial, zeroes its count. A changed batch flag clears batches and zeroes the count if
        // the line is now batch. Recommended positions are cleared. A position-stock warehouse
        // reopens this page with the lines as orderData and closes this one; otherwise settings
        // reload without reloading lines.
        Set<String> skuIds=new HashSet<>();
        for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : allGoods) {
            skuIds.add(stockInDetailViewsBean.getSkuId());
        }
        showProgress(true);
        CommonModel.getGoodsInfos(StringUtil.listToString(skuIds), wareHouseBean.getWarehouseId(), new DFHttpCallBack<DFResponse<List<GoodsAttrBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<GoodsAttrBean>> listDFResponse) {
                showProgress(false);
                if (listDFResponse.isSuccess()){
                    List<GoodsAttrBean> data=listDFResponse.getResult().getData();
                    if (data!=null&&data.size()!=0){//服务端最新商品属性
                        Map<String,GoodsAttrBean> map=new HashMap<>();
                        for (GoodsAttrBean goodsAttrBean : data) {
                            map.put(goodsAttrBean.getSkuId(),goodsAttrBean);
                        }
                        for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : allGoods) {
                            GoodsAttrBean goodsAttrBean=map.get(stockInDetailViewsBean.getSkuId());
                            if (goodsAttrBean!=null){
                                // The serial check runs first, so a line whose serial and batch
                                // flags both changed is handled by this branch.
                                if(! StringUtil.val(stockInDetailViewsBean.getIsSerial()).equals(""+goodsAttrBean.getIsSerailManagement())){
                                    stockInDetailViewsBean.setBatchList(null);
                                    stockInDetailViewsBean.setSnList(null);
                                    stockInDetailViewsBean.setSn2List(null);
                                    if (goodsAttrBean.getIsSerailManagement()==1){
                                        stockInDetailViewsBean.setPickedCount(0d);
                                    }

                                }else if(!StringUtil.val(stockInDetailViewsBean.getIsBatch()).equals(""+goodsAttrBean.getIsBatchManagement())){
                                    stockInDetailViewsBean.setBatchList(null);
                                    if (goodsAttrBean.getIsBatchManagement()==1){
                                        stockInDetailViewsBean.setPickedCount(0d);
                                    }
                                }
                                stockInDetailViewsBean.setIsSerial(""+goodsAttrBean.getIsSerailManagement());
                                stockInDetailViewsBean.setIsBatch(""+goodsAttrBean.getIsBatchManagement());
                                stockInDetailViewsBean.setRecommandHw("");
                            }

                        }
                        // The relaunch always passes source ERP and category "2".
                        if (wareHouseBean.getIsPositonStock() == 1){
                            Bundle bundle=new Bundle();
                            bundle.putString("source", "ERP");
                            bundle.putString("ownerId", ownerId);
                            bundle.putParcelable("InStorageOrder", orderBean);
                            bundle.putString("orderData",GsonUtil.gsonString(allGoods));
                            bundle.putString("warehouseCategoryType","2");
                            ARouter.getInstance()
                                    .build("/goods/receivegoods")
                                    .with(bundle)
                                    .navigation(getView().getActivity(), 1);
                            getView().getActivity().finish();
                        }else{
                            simpleAdapter.notifyDataSetChanged();
                            getWmsReceiveByWithoutOrderSetting(false);
                        }
                    }else{
                        onError(ResponseUtil.errorNoData(listDFResponse));
                    }
                }else{
                    onError(listDFResponse.getMsgAndContextId());
                }
            }
            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * 验证提交数据
     */
    public void verifyCommitData(boolean forceSave) {
        /*校验邮费*/
        String postage = EditTextUtil.getString(getView().getEtPostage()).trim();
        // Submission entry. Postage above 99999 is refused. Without forceSave only verifyCount
        // runs; it calls back with forceSave true once all counts are complete or the user accepts
        // a partial receipt. A forced call builds the payload, stops when serial counts do not
        // match, and passes the payload through GoodsVolumeWeightUtil. It then blocks goods with
        // zero weight or volume when receiving them is forbidden.
        if (NumberUtil.parseDouble(postage,-1)>99999){
            PrintUtil.toastMakeText(Util.getString(R.string.common_max_postage_limit));
            Util.playFail();
            getView().getEtPostage().setSelection(postage .length());
            getView().getEtPostage().requestFocus();
            return;
        }
        /*非强制保存时先校验数量*/
        if (!forceSave){
            verifyCount();
            return;
        }
        CommitReceiveGoods commitReceiveGoods = getCommitGoods();
        if (commitReceiveGoods==null){
            return;
        }
        getView().showProgress(true);
        GoodsVolumeWeightUtil.processVolumeWeight(getView().getActivity(), commitReceiveGoods, new CallBack<CommitReceiveGoods>() {
            @Override
            public void onSuccess(CommitReceiveGoods data) {
                //验证
                if(!zeroWeightOrVolumeReceivable){
                    String zeroWeightOrVolumeGoodsStr = GoodsVolumeWeightUtil.getZeroWeightOrVolumeGoodsStr(data,notAllowedReceiveType);
                    if (!TextUtils.isEmpty(zeroWeightOrVolumeGoodsStr)){
                        //停止提交
                        getView().showProgress(false);
                        DialogUtil.tip(getView().getActivity(), zeroWeightOrVolumeGoodsStr,
                                getString(R.string.common_confirm),3, null);
                        return;
                    }
                }
                commitData(data);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }

            @Override
            public void onFail(String msg) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**提交数据*/
    private void commitData(CommitReceiveGoods commitReceiveGoods) {
        // Sends a payload once. Its MD5 is kept while the request runs and removed when it errors
        // or completes, so an identical payload can be sent again later. Two sub-codes offer the
        // position mixing change, a third shows a unit error tip, and other failures show a toast.
        final String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(commitReceiveGoods));
        if (requestIds.contains(pdaRequestId)) return;
        requestIds.add(pdaRequestId);
        getView().showProgress(true);


        model.confirmReceive(commitReceiveGoods, getCameraInfo(),new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ReceiveResultBean> o) {

                if (getView() == null) return;
                if (o.getCode() != 200) {
                    if (o.getSubCode()!=null){
                        if("0051310002".equals(o.getSubCode()) || "0051310003".equals(o.getSubCode())){
                            showExcptionDialog(o.getMsg(), o.getSubCode());
                            Util.playFail();
                            return;
                        }else if (o.getSubCode().equals("0051430033")){
                            String msg = StringUtil.val(o.getMsg())+Util.getString(R.string.common_unit_error);
                            DialogUtil.tip(getView().getActivity(), msg, getString(R.string.common_confirm),
                                    3, null);
                            return ;
                        }
                    }
                    ToastUtil.toastFail(o.getMsg(), o.getResult().getContextId(),o.getSubCode());
                } else {
                    // On success the camera start time moves on, the receipt and labels print as
                    // configured, and an optional photo step comes before refreshGoodsStock on
                    // either answer.
                    vedioStartTime = TimeUtil.contextIdToTime(o.getResult().getContextId());
                    DFSpeeckUtil.speeck(ContextHolder.getString(R.string.sv_receive_success));
                    PrintUtil.toastMakeText(ContextHolder.getString(R.string.sv_receive_success));
                    if (settingBean.isAutoPrint() && o.getResult().getData()!=null){
                        printCheckUtil.printReceipt(o.getResult().getData().getReceiveId());
                    }
                    if (settingBean.isPrintLabel() && o.getResult().getData()!=null){
                        printGoods(commitReceiveGoods,o.getResult().getData());
                    }
                    if (settingBean.isOpenCamera() && o.getResult().getData()!=null){
                        ReceiveResultBean data=o.getResult().getData();
                        data.setOperateStep("收货入库");
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures), v -> {
                            Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                            intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(data));
                            getView().getActivity().startActivity(intent);
                            refreshGoodsStock();
                        }, v -> refreshGoodsStock());
                    }else{
                        refreshGoodsStock();
                    }
                    // The scanned inbound position applies only to this receipt.
                    positionId = null;
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                PrintUtil.toastMakeText(msg);
                Util.playFail();
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);
                requestIds.remove(pdaRequestId);
            }
        });
    }


    /**
     * 打印商品
     * @param receiveResultBean
     */
    private void printGoods(CommitReceiveGoods commitReceiveGoods, ReceiveResultBean receiveResultBean) {
        // Builds tag labels and barcode labels for each submitted goods entry, as the settings
        // ask. Print counts come from the received amount, and each label carries the new
        // receipt's number and id.
        List<PrintBarCodeBean> labelList = new ArrayList<>();
        List<PrintBarCodeBean> goodsList = new ArrayList<>();
        /*转换数据*/
        for (CommitReceiveGoods.GoodsBean goodsBean : commitReceiveGoods.getGoodsList()) {
            if (settingBean.isPrintTagLabel()){
                PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean();
                printBarCodeBean.setSkuId(goodsBean.getSkuId());
                printBarCodeBean.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getRcvAmount()));
                printBarCodeBean.setBatchNo("");
                printBarCodeBean.setGoodsNo(goodsBean.getGoodsNo());
                printBarCodeBean.setSkuName(goodsBean.getSkuName());
                printBarCodeBean.setFunctionName("收货");
                printBarCodeBean.setFunctionPrintType("15");//单据类型 15:收货
                printBarCodeBean.setOrderNo(receiveResultBean.getReceiveNo());
                printBarCodeBean.setOrderId(receiveResultBean.getReceiveId());
                labelList.add(printBarCodeBean);
            }
            if (settingBean.isPrintBarCode()){
                PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean();
                printBarCodeBean.setSkuId(goodsBean.getSkuId());
                printBarCodeBean.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getRcvAmount()));
                printBarCodeBean.setBatchNo("");
                printBarCodeBean.setGoodsNo(goodsBean.getGoodsNo());
                printBarCodeBean.setSkuName(goodsBean.getSkuName());
                printBarCodeBean.setFunctionName("收货");
                printBarCodeBean.setFunctionPrintType("15");//单据类型 15:收货
                printBarCodeBean.setOrderNo(receiveResultBean.getReceiveNo());
                printBarCodeBean.setOrderId(receiveResultBean.getReceiveId());
                goodsList.add(printBarCodeBean);
            }
        }
        printTagManager.receiptPrint(labelList,goodsList);
    }

    /**
     * After a receipt the cached lines are dropped. A partial receipt keeps the page open with the
     * received counts deducted; a full one returns RESULT_FIRST_USER and closes.
     */
    private void refreshGoodsStock() {

        RealmUtil.deleteString(getCacheDataKey());

        if (notCompletely) {/*部分收货*/
            deductionGoodsPicked();
        } else {/*完整收货*/
            getView().getActivity().setResult(Activity.RESULT_FIRST_USER);
            getView().getActivity().finish();
        }
    }

    /**部分收货后扣减已收的数量*/
    private void deductionGoodsPicked() {
        // Deducts this receipt from each line. A line whose picked count reached its expected
        // count is removed; the others keep the difference, so expected 10 with picked 4 leaves 6.
        // Assist unit text is recomputed from the line's cached unit list, then resetAll(true)
        // clears the counts.
        List<StockInOrderBean.StockInDetailViewsBean> removes = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            if (bean.getPickedCount() > 0) {//有本次收货才是收货成功的商品
                double inPickedCount = bean.getPickedCount();
                if (inPickedCount >= NumberUtil.parseDouble(bean.getUninnerCount())) {
                    removes.add(bean);
                    continue;
                }
                double sub = DoubleUtil.sub(NumberUtil.parseDouble(bean.getUninnerCount()), inPickedCount);
                bean.setUninnerCount(CountUtil.countToStr(sub));

                if (bean.getUnitBean() != null) {
                    List<ErpSkuUnitInfo> unitlist = new ArrayList<>();
                    for (AssistBarcodeConvertBean.UnitListBean unitBean : bean.getUnitBean().getUnitList()) {
                        ErpSkuUnitInfo unit = new ErpSkuUnitInfo(unitBean.getUnitName(), new BigDecimal(unitBean.getCountRate()), unitBean.getGoodsId(), unitBean.getPBaseUnit(), unitBean.getSkuId());
                        unitlist.add(unit);
                    }
                    if (unitlist.size() > 0) {
                        String unitCount = UnitAssistShowUtil.calcUnitShow(unitlist, new BigDecimal(sub),bean.getUnitName());
                        bean.setUnitAssistShow(unitCount);
                    }
                }
            }
        }
        if (removes.size() > 0) {
            initOrderGoods.removeAll(removes);
        }

        resetAll(true);
    }

    /**
     * Builds the commit payload from lines with a picked count. Lines are deduplicated by sku,
     * certified flag and identify id, so only the first such line is sent. Zero-amount batches are
     * left out and serials pair with second serials by index. The serial count must equal picked
     * times count rate, or picked when there is no rate; picked 2 at rate 12, for example, needs
     * 24 serials.
     */
    private CommitReceiveGoods getCommitGoods() {
        List<CommitReceiveGoods.GoodsBean> goodsBeans = new ArrayList<>();
        List<CommitReceiveGoods.BoxBean> boxBeans = new ArrayList<>();

        HashMap<String, StockInOrderBean.StockInDetailViewsBean> checkMap = new HashMap<>(16);
        List<CommitReceiveGoods.GoodsBean.PositionBean> positionBeans;
        CommitReceiveGoods.GoodsBean.PositionBean positionBean;
        CommitReceiveGoods commitReceiveGoods;
        double allCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            positionBeans = new ArrayList<>();
            List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
            List<SerialAndSerial2Bean> serialAndSerial2Beans = null;
            if (bean.getPickedCount() > 0 && checkMap.get(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId()) == null) {
                allCount = DoubleUtil.doubleAdd(allCount, bean.getPickedCount());
                checkMap.put(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId(), bean);
                if (bean.getBatchList() != null && bean.getBatchList().size() > 0) {
                    batchList.addAll(bean.getBatchList());
                    List<ReceiveGoods.BatchInfoBean> batchList1 = new ArrayList<>();
                    if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                        serialAndSerial2Beans = new ArrayList<>();
                    }
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : batchList) {
                        if (NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) == 0) {
                            batchList1.add(batchInfoBean);
                        }
                        if (("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) && !CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())) {
                            for (int j = 0; j < batchInfoBean.getBatchSnList().size(); j++) {
                                SerialAndSerial2Bean serialBean = new SerialAndSerial2Bean();
                                serialBean.setSn(batchInfoBean.getBatchSnList().get(j));
                                serialBean.setBatchNo(batchInfoBean.getBatchNo());
                                if (batchInfoBean.getBatchSn2List() != null && j < batchInfoBean.getBatchSn2List().size())
                                    serialBean.setSn2(batchInfoBean.getBatchSn2List().get(j));
                                if (serialAndSerial2Beans != null)
                                    serialAndSerial2Beans.add(serialBean);
                            }
                        }
                    }
                    if (batchList1.size() > 0) {
                        batchList.removeAll(batchList1);
                    }
                }
                //序列号给值
                if (bean.getSnList() != null && bean.getSnList().length > 0) {
                    serialAndSerial2Beans = new ArrayList<>();
                    for (int i = 0; i < bean.getSnList().length; i++) {
                        SerialAndSerial2Bean serialBean = new SerialAndSerial2Bean();
                        serialBean.setSn(bean.getSnList()[i]);
                        if (bean.getSn2List() != null && bean.getSn2List().length > 0) {
                            if (i < bean.getSn2List().length) {
                                serialBean.setSn2(bean.getSn2List()[i]);
                            }
                        }
                        serialAndSerial2Beans.add(serialBean);
                    }
                }
                if (!CollectionUtil.isEmpty(serialAndSerial2Beans)) {
                    if (bean.getCountRate() > 0) {
                        if (bean.getPickedCount() * bean.getCountRate() != serialAndSerial2Beans.size()) {
                            ToastUtil.toastFail("【" + bean.getGoodsName() + "(" + bean.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                            return null;
                        }
                    } else {
                        if (serialAndSerial2Beans.size() != bean.getPickedCount()) {
                            ToastUtil.toastFail("【" + bean.getGoodsName() + "(" + bean.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                            return null;
                        }
                    }

                }
                //这里如果是按推荐库位收货的暂时不走原来逻辑
                if (positionId == null && settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(bean.getRecommandHw())) {
                    positionBean = new CommitReceiveGoods.GoodsBean.PositionBean(bean.getRecommandHwId(), bean.getPickedCount(), bean.getGoodsRemarks(), batchList, serialAndSerial2Beans);
                } else {
                    positionBean = new CommitReceiveGoods.GoodsBean.PositionBean(positionId, bean.getPickedCount(),
                            bean.getGoodsRemarks(), batchList, serialAndSerial2Beans);
                }
                positionBeans.add(positionBean);
                CommitReceiveGoods.GoodsBean goodsBean = new CommitReceiveGoods.GoodsBean(bean.getSkuId(), bean.getUninnerCount(), orderBean.getInId(),
                        orderBean.getInNo(), orderBean.getRelDataId(), bean.getPickedCount(), bean.getUnitId() + "", bean.getUnitName(), bean
                        .getGoodsNo(), bean.getGoodsName(), bean.getSkuName(), bean.getInDetailId(), NumberUtil.parseInt(bean.getIsBatch()),
                        NumberUtil.parseInt(bean.getIsSerial()), positionBeans, orderBean.getSource(), bean.getApprovalNo(), bean.getProductionDepart(), bean.getIsCertified(), StringUtil.val(orderBean.getVendName()), StringUtil.val(orderBean.getVendId()));
                goodsBean.setNoticeNo(orderBean.getRelDataId());
                goodsBeans.add(goodsBean);
            }
        }
        // Scanned boxes are sent only when not receiving by recommended position.
        if (orderBean.getBoxIdList() != null && !settingBean.isReceiveByRecommendPosition()) {
            for (String s : orderBean.getBoxIdList()) {
                CommitReceiveGoods.BoxBean boxBean = new CommitReceiveGoods.BoxBean(positionId, s);
                boxBeans.add(boxBean);
            }
        }
        String loginName = DFCacheHelper.getLoginName();
        String warehouseId = orderBean.getInWarehouseId();
        if (mLogisticDetailBean != null) {
            commitReceiveGoods = new CommitReceiveGoods(orderBean.getOwnerId(), orderBean.getInId(), orderBean.getInType(), warehouseId, TimeUtil
                    .stampToDateHour(System.currentTimeMillis()), "", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() :
                    orderBean.getVendName(), loginName, CountUtil.countToDouble(allCount), EditTextUtil.getString(getView().getEtRemarks())
                    .trim(), mLogisticDetailBean.getId(), EditTextUtil.getString(getView().getEtLogsticNo()).trim(), goodsBeans, boxBeans);
        } else {
            commitReceiveGoods = new CommitReceiveGoods(orderBean.getOwnerId(), orderBean.getInId(), orderBean.getInType(), warehouseId, TimeUtil
                    .stampToDateHour(System.currentTimeMillis()), "", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() :
                    orderBean.getVendName(), loginName, CountUtil.countToDouble(allCount), EditTextUtil.getString(getView().getEtRemarks())
                    .trim(), "", EditTextUtil.getString(getView().getEtLogsticNo()).trim(), goodsBeans, boxBeans);
        }
        commitReceiveGoods.setIsStockin(1);
        // No separate owner means the same member receives.
        if (ownerId == null) {
            commitReceiveGoods.setIsSameMember(1);
        } else {
            commitReceiveGoods.setIsSameMember(0);
        }
        commitReceiveGoods.setProviderId(TextUtils.isEmpty(orderBean.getVendId()) ? orderBean.getProviderId() : orderBean.getVendId());
        commitReceiveGoods.setNeedQc(0);
        commitReceiveGoods.setIsQcTestingNo(orderBean.getIsQcTestingNo());
        commitReceiveGoods.setIsNoticeNo(orderBean.getIsNoticeNo());
        commitReceiveGoods.setWarehouseName(orderBean.getInWarehouseName());
        commitReceiveGoods.setApplyWarehouseId(orderBean.getApplyWarehouseId());
        commitReceiveGoods.setApplyWarehouseName(orderBean.getApplyWarehouseName());
        // Notice orders are submitted with the page owner, or else the member id, as owner.
        if (orderBean.getIsNoticeNo() == 1) {
            commitReceiveGoods.setOwnerId((ownerId == null ? DFCacheHelper.getMemberId() : ownerId));
        }
        double postage = NumberUtil.parseDouble(EditTextUtil.getString(getView().getEtPostage()).trim(), -1);
        // Postage is sent only when above zero, so text that yields the -1 default is left out
        // too.
        if (postage > 0) {
            commitReceiveGoods.setPostage(postage+"");
        }
        return commitReceiveGoods;
    }

    /**
     * Camera entry for the commit, or null when the camera function is off.
     */
    private List<CameraCommitBean> getCameraInfo() {
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> cameraBeans = new ArrayList<>();
            CameraCommitBean bean = new CameraCommitBean();
            bean.setOperateStep("按单收货");
            bean.setCameraIp(("PDA_" + DeviceUtil.getSerialNo()));
            CameraUtil.setCameraStands(settingBean, bean);
            bean.setStartTime(vedioStartTime);
            cameraBeans.add(bean);
            return cameraBeans;
        }
        return null;
    }

    /**
     * 条码搜索
     */
    private void scanSearch(String barcode) {
        // Empty scans are ignored.
        if (TextUtils.isEmpty(barcode)) return;
        dealGoodNo(barcode);
    }

    /**
     * Scans are dropped while a confirmation dialog has turned scanning off. The field is always
     * cleared and refocused.
     */
    @Override
    public boolean onScan(String data) {
        if (!TextUtils.isEmpty(data)) {
            if (scanAble) scanSearch(data);
        }
        getView().getScanEdit().setText("");
        getView().getScanEdit().requestFocus();
        return false;
    }

    /**
     * 处理商品 条码/箱码
     */
    private void dealGoodNo(String barcode) {
        // Handles one scan. ergodic first matches sku and auxiliary barcodes and receives the
        // line. If nothing matched and no main barcode fits, the code is tested in turn as a
        // finished line, an appointed batch number and an already-scanned box. After that it is
        // tried as a serial or as a box, as lastBarcodeIsSn suggests. A main barcode goes to
        // mainBarcodeVerify, and a match that ergodic left unhandled goes to unit conversion.
        isExist = false;
        isScanMainBarcode = false;
        // Per-scan state is reset so that an earlier scan cannot leak into this one.
        mPosition = -1;//每次读码之前坐标初始化
        barcodes = null;//为了消除上次保存的有效序列号码表
        isContainBatch = false;
        mBarcode = InterceptUtil.interceptBarcode(barcode);
        //进入流程按商品本身的sku 去查询商品 sku条码，赠品sku条码，辅助条码 识别条码
        if (!ergodic(mBarcode, barcode)) {
            if (!isExist && !isScanMainBarcode) {//没找到  判断是否是已经收货完成
                // A code belonging to a line with nothing left is reported as already received.
                for (StockInOrderBean.StockInDetailViewsBean bean : emptGoods) {
                    barcodes = null;
                    if (bean.getSkuAssBarcode() != null)
                        barcodes = Arrays.asList(bean.getSkuAssBarcode().toUpperCase().split(","));
                    if (verifyBarcodeExsit(bean, mBarcode, barcodes)) {
                        Util.playFail();
                        PrintUtil.toastMakeText(R.string.sv_receive_goods_received);
                        return;
                    }
                }
                //切换条码无说明再验证下批次码,外层循环是order跳过外跳出条码相等的商品
                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                    if (bean.getBatchList() != null) {
                        for (ReceiveGoods.BatchInfoBean batch : bean.getBatchList()) {
                            //批次号和 扫上来码的一样
                            if (batch.isAppointBatch() && batch.getBatchNo().equalsIgnoreCase(barcode)) {
                                mGoods = bean;
                                mBarcode = bean.getSkuBarcode();
                                mPosition = initOrderGoods.indexOf(bean);
                                // Serial goods under checking lock every other batch and take
                                // serials for this one. Other goods add one converted unit through
                                // resetBatch.
                                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {//序列号
                                    //锁定其他批次，只保留扫到的批次
                                    for (ReceiveGoods.BatchInfoBean batchInfoBean : bean.getBatchList()) {
                                        batchInfoBean.setLocked(true);
                                    }
                                    batch.setLocked(false);
                                    goToAddSnPage(mGoods);
                                } else {
                                    resetBatch(batch, 1);
                                }
                                return;
                            }
                        }
                    }
                }

                // Box numbers are stored in upper case, so the scan is upper-cased before the
                // check.
                if (orderBean.getBoxNoList() != null && orderBean.getBoxNoList().contains(barcode.toUpperCase())) {
                    PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                    Util.playFail();
                    return;
                }
                if (lastBarcodeIsSn) {
                    validSn(barcode, false);//如果前一个扫的是唯一码则默认第二次扫的还是唯一码，不然就查箱码,false表示非暂存箱号调到序列号
                } else {
                    verifyBoxNo(barcode, false);
                }
            } else {
                if (isScanMainBarcode) {//如果扫到的是当前商品
                    mainBarcodeVerify(mBarcode);
                } else {
                    getAssistBarcodeConvert(barcode, -1, null);
                }
            }
        } else {
            lastBarcodeIsSn = false;
        }
    }

    /**
     * 主条码校验
     */
    private void mainBarcodeVerify(String barcode) {
        // Collects the lines carrying this main barcode and keeps the first line for each sku. A
        // single sku is received at once; several open the select-goods page, whose choice returns
        // through onActivityResult.
        List<StockInOrderBean.StockInDetailViewsBean> goodsList = new ArrayList<>();
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean bean = initOrderGoods.get(i);
            if (barcode.equalsIgnoreCase(bean.getMainBarcode())) {
                goodsList.add(bean);
            }
        }
        // HashSet order is not defined, so the order of candidates on the select page is not
        // defined either.
        Set<String> set = new HashSet<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : goodsList) {
            set.add(bean.getSkuId());
        }
        List<StockInOrderBean.StockInDetailViewsBean> newGoodList = new ArrayList<>();
        for (String element : set) {
            for (StockInOrderBean.StockInDetailViewsBean bean : goodsList) {
                if (bean.getSkuId().equals(element)) {
                    newGoodList.add(bean);
                    break;
                }
            }
        }
        if (newGoodList.size() == 1) {//只有一样货品
            mGoods = newGoodList.get(0);
            //扫码主条码相同的时候将当前条码设置为当前码
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode()))
                mBarcode = mGoods.getSkuBarcode();
            verifyMainBarcodeGoodsType();
        } else {//多样货品
            mList.clear();
            for (StockInOrderBean.StockInDetailViewsBean bean : newGoodList) {
                mList.add(new SelectGoodsBean(bean.getImg(), bean.getMainBarcode(), bean.getGoodsNo(), bean.getGoodsName(),
                        bean.getSkuId(), null, bean.getSkuBarcode(), null, bean.getSkuName(), null, null, null));
            }
            SelectGoodsActivity.start(getView().getActivity(), mList);
        }
    }

    /**
     * 主条码校验的时候，判断商品种类，批次商品->有批次进批次，唯一码商品->跳输入序列号，其他商品->成功
     */
    private void verifyMainBarcodeGoodsType() {
        // Receives a main-barcode scan for mGoods. Batch goods use the first unlocked batch, then
        // an appointed batch (one is used directly, several open a dialog), and otherwise the
        // add-batch page. Each receipt adds 1, or in scan-once mode the whole remainder: expected
        // 10 with picked 7 adds 3. Non-batch serial goods under checking open the serial page;
        // other non-batch goods add the remainder in scan-once mode, or else one converted unit.
        if (!TextUtils.isEmpty(mGoods.getIsBatch()) && "1".equals(mGoods.getIsBatch())) {
            //批次商品
            //先找未锁定的批次
            if (mGoods.getBatchList() != null) {
                for (final ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                    if (!batch.isLocked()) {
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            mBatchItem = batch;
                            goToAddSnPage(mGoods);
                        } else {
                            double count = 1.0;
                            // "仅扫描一次" is the scan-once receive mode. It applies only while the
                            // line is short of its expected count.
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                batch.setBatchAmount(DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(batch.getBatchAmount())) + "");
                                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                            } else {
                                batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), 1.0) + "");
                                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1));
                            }

                            mGoods.setScanBarcoded(true);
                            refreshGoods(count, batch.getBatchNo());
                            saveReceiveGoods();
                        }
                        return;
                    }
                }
                if (settingBean.isChooseAppointedBatch() && mGoods.getBatchList().get(0).isAppointBatch()) {
                    if (mGoods.getBatchList().size() == 1) {
                        mBatchItem = mGoods.getBatchList().get(0);
                        mBatchItem.setLocked(false);
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            goToAddSnPage(mGoods);
                        } else {
                            double count = 1.0;
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                            } else {
                                mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), 1.0) + "");
                                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1.0));
                            }
                            mGoods.setScanBarcoded(true);//扫码成功的保存
                            refreshGoods(count, mBatchItem.getBatchNo());
                            saveReceiveGoods();
                        }
                    } else {
                        //多个指定批次，弹框选择
                        DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (helper, view, position) -> {
                            mBatchItem = mGoods.getBatchList().get(position);
                            mBatchItem.setLocked(false);
                            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                goToAddSnPage(mGoods);
                            } else {
                                double count = 1.0;
                                if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil
                                        .parseDouble(mGoods.getUninnerCount())) {
                                    count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                    mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                                } else {
                                    mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), 1.0) + "");
                                    mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1));
                                }

                                mGoods.setScanBarcoded(true);//扫码成功的保存
                                refreshGoods(count, mBatchItem.getBatchNo());
                                saveReceiveGoods();
                            }
                        });
                    }
                    return;
                }
            }
            getGoodsDetail(mGoods);
        } else {//非批次商品
            if (!TextUtils.isEmpty(mGoods.getIsSerial()) && "1".equals(mGoods.getIsSerial()) && serialCheck) {
                goToAddSnPage(mGoods);
            } else {
                if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                    double count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                    mGoods.setScanBarcoded(true);//扫码成功的保存
                    refreshGoods(count, null);
                    saveReceiveGoods();
                } else {
                    startAssistBarcodeConvert(-1, null, null);
                }
            }
        }
    }




    /**
     * Tries the code as a box. With boxes off, a first try goes to the serial check, and a second
     * try (boxIsSearched true) is taken as a position when counts exist. A box that is found gets
     * its zero-count entries dropped. Each of its skus must be on the order, none of its serials
     * may already be in a line's serial list, and serials that are not available are listed
     * together. An empty or failed lookup falls back the same way.
     */
    private void verifyBoxNo(final String position, boolean boxIsSearched) {
        boolean isBoxOpen = !TextUtils.isEmpty(BoxUtil.getBoxStr());
        if (!isBoxOpen) {
            if (!boxIsSearched) {
                validSn(position, true);
            } else {
                if (amount == 0.0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receice_goods_not_in_order));
                } else {
                    getVerifyPosition(position);
                }
            }
            return;
        }
        getView().showProgress(true);
        // The box lookup is scoped to the order owner, or else the logged-in member.
        String memberId = ownerId == null ? DFCacheHelper.getMemberId() : ownerId;
        model.getBoxGoodsInfos(position, memberId, new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveBoxBean>> data) {
                if (getView() == null) {
                    return;
                }
                if (data.getCode() == 200) {
                    List<ReceiveBoxBean> receiveBoxBeanList = data.getResult().getData();
                    if (!CollectionUtil.isEmpty(receiveBoxBeanList)) {
                        List<ReceiveBoxBean> receiveBoxBeans = new ArrayList<>();
                        for (ReceiveBoxBean box : receiveBoxBeanList) {
                            if (NumberUtil.parseDouble(box.getBoxCount()) <= 0) {
                                receiveBoxBeans.add(box);
                            }
                        }
                        if (!CollectionUtil.isEmpty(receiveBoxBeans)) {
                            receiveBoxBeanList.removeAll(receiveBoxBeans);
                        }
                        List<String> usedSnList = new ArrayList<>();
                        for (ReceiveBoxBean boxBean : receiveBoxBeanList) {
                            boolean boxGoodsExist = false;
                            for (StockInOrderBean.StockInDetailViewsBean viewsBean : initOrderGoods) {
                                // Each line's picked count is copied into its judge field during
                                // the box check.
                                viewsBean.setJudgePickedCount(viewsBean.getPickedCount());
                                if (boxBean.getSkuId().equals(viewsBean.getSkuId())) {
                                    boxGoodsExist = true;
                                }
                                if (boxBean.getSnInoutList() != null && viewsBean.getSnList() != null) {
                                    for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
                                        boolean snExist = StringUtil.containsIgnoreCase(viewsBean.getSnList(), snBean.getSn());
                                        if (snExist) {
                                            Util.playFail();
                                            PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                                            return;
                                        }
                                    }
                                }
                            }
                            if (!boxGoodsExist) {
                                Util.playFail();
                                PrintUtil.toastMakeText(Util.getString(R.string.sv_receice_goods_not_in_order));
                                return;
                            }
                            if (!CollectionUtil.isEmpty(boxBean.getSnInoutList())) {
                                for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
                                    // Serials with availability at or below zero are reported as
                                    // already in stock.
                                    if (snBean.getIsAvailable() <= 0) {
                                        usedSnList.add(snBean.getSn());
                                    }
                                }
                            }
                        }
                        if (usedSnList.size() > 0) {
                            Util.playFail();
                            PrintUtil.toastMakeText("存在唯一码" + StringUtil.listToString(usedSnList) + "已在库，不能重复录入！");
                            return;
                        }
                        getBoxGoodsBarcodeConvert(receiveBoxBeanList, position);
                    } else {
                        if (!boxIsSearched) {
                            validSn(position, true);
                        } else {
                            if (amount == 0.0) {
                                Util.playFail();
                                PrintUtil.toastMakeText(Util.getString(R.string.sv_receice_goods_not_in_order));
                            } else {
                                getVerifyPosition(position);
                            }
                        }
                    }
                } else {
                    if (!boxIsSearched) {
                        validSn(position, true);
                    } else {
                        if (amount == 0.0) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.sv_receice_goods_not_in_order));
                        } else {
                            getVerifyPosition(position);
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }


    /**
     * Puts a changed line first. A line still in a hidden page is moved into the adapter. If the
     * current first row is a different line whose picked count equals its expected count, it goes
     * to the bottom. Totals and the list then refresh. Apart from the success sound, nothing
     * changes when the adapter is empty.
     */
    private void refreshData(StockInOrderBean.StockInDetailViewsBean itemGoods) {
        Util.playSuccess();
        if (simpleAdapter != null && !CollectionUtil.isEmpty(simpleAdapter.getData())) {
            if (!simpleAdapter.getData().contains(itemGoods) && !CollectionUtil.isEmpty(allGoodsLists)) {
                List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViewsBeanList = null;
                for (List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViewsBeans : allGoodsLists) {
                    if (stockInDetailViewsBeans.contains(itemGoods)) {
                        stockInDetailViewsBeanList = stockInDetailViewsBeans;
                        break;
                    }
                }
                if (stockInDetailViewsBeanList != null) {
                    stockInDetailViewsBeanList.remove(itemGoods);
                    simpleAdapter.addData(itemGoods);
                }
            }
            StockInOrderBean.StockInDetailViewsBean itemData = simpleAdapter.getData().get(0);
            if (itemData != itemGoods) {
                if (itemData.getPickedCount() == NumberUtil.parseFloat(itemData.getUninnerCount())) {
                    simpleAdapter.getData().remove(itemData);
                    simpleAdapter.getData().add(itemData);
                }
            }
            simpleAdapter.getData().remove(itemGoods);
            int position = 0;
            simpleAdapter.getData().add(position, itemGoods);
            getView().getList().smoothScrollToPosition(position);
            setTotalAmount();
            simpleAdapter.notifyDataSetChanged();
        }
    }

    //遍历商品
    private boolean ergodic(String interceptBarcode, String barcode) {
        // Matches the scan against each line's sku and auxiliary barcodes and receives it,
        // returning true when handled. A false return with isExist set means a matched line was
        // left for unit conversion. False with isScanMainBarcode means a main barcode fit first,
        // and false otherwise means no match.
        int goodsListSize = initOrderGoods == null ? 0 : initOrderGoods.size();
        //全部批次是否完成
        boolean allBatchFinish = false;
        for (int index = 0; index < goodsListSize; index++) {
            StockInOrderBean.StockInDetailViewsBean goods = initOrderGoods.get(index);
            barcodes = null;
            if (goods.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(","));
            }
            if (verifyBarcodeExsit(goods, interceptBarcode, barcodes)) {//判断商品是否存在
                isExist = true;
                mGoods = goods;
                mPosition = index;
                if (!TextUtils.isEmpty(goods.getIsBatch()) && "1".equals(goods.getIsBatch())) {//判断是否启用批次号
                    if (goods.getBatchList() != null) {
                        for (ReceiveGoods.BatchInfoBean batchItem
                                : goods.getBatchList()) {
                            // The first unlocked batch takes the scan.
                            if (!batchItem.isLocked()) {
                                mBatchItem = batchItem;
                                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                    goToAddSnPage(mGoods);
                                } else {
                                    isContainBatch = true;
                                    if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && ((goods.getPickedCount() < NumberUtil.parseDouble(goods.getUninnerCount())))) {
                                        // When appointed batches already cover the expected count,
                                        // break leaves the batch loop so that the appointed branch
                                        // below fills them instead.
                                        if (settingBean.isChooseAppointedBatch() && getGoodsAllBatchCount(goods.getBatchList()) == NumberUtil.parseDouble(goods.getUninnerCount())) {
                                            break;
                                        }
                                        double currentCount = DoubleUtil.sub(NumberUtil.parseDouble(goods.getUninnerCount()), goods.getPickedCount());
                                        double doubleAdd = DoubleUtil.doubleAdd(currentCount, NumberUtil.parseDouble(batchItem.getBatchAmount()));
                                        batchItem.setBatchAmount(doubleAdd + "");
                                        goods.setPickedCount(NumberUtil.parseDouble(goods.getUninnerCount()));
                                        goods.setScanBarcoded(true);
                                        refreshGoods(currentCount, batchItem.getBatchNo());
                                        saveReceiveGoods();
                                    } else {
                                        // A full line in scan-once mode with appointed batches
                                        // also drops through to the appointed branch.
                                        if (settingBean.isChooseAppointedBatch() && "仅扫描一次".equals(settingBean.getReceiveScanMode()) && ((goods.getPickedCount() >= NumberUtil.parseDouble(goods.getUninnerCount())))) {
                                            break;
                                        }
                                        getAssistBarcodeConvert(mBarcode, -1, batchItem);
                                    }
                                }
                                return true;
                            }
                        }
                        if (settingBean.isChooseAppointedBatch() && goods.getBatchList().get(0).isAppointBatch()) {//指定批次
                            // In scan-once mode, when appointed batches cover the count, each
                            // appointed batch is filled to its remaining quantity and the line to
                            // its expected count. An already finished line is skipped, so a later
                            // line with the same barcode can take the scan.
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && getGoodsAllBatchCount(goods.getBatchList()) == NumberUtil.parseDouble(goods.getUninnerCount())) {
                                if (goods.getPickedCount() == NumberUtil.parseDouble(goods.getUninnerCount()) && getAppointBatchAllFinished(goods.getBatchList())) {
                                    allBatchFinish = true;
                                    continue;
                                }
                                for (ReceiveGoods.BatchInfoBean bean : goods.getBatchList()) {
                                    if (bean.isAppointBatch()) {
                                        bean.setBatchAmount(bean.getResidueQuantity() + "");
                                        mBatchItem = bean;
                                    }
                                }
                                goods.setPickedCount(NumberUtil.parseDouble(goods.getUninnerCount()));
                                mGoods.setScanBarcoded(true);
                                refreshGoods(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), mBatchItem.getBatchNo());
                                saveReceiveGoods();
                            } else {
                                addGoodsByAppointBatch(goods, false);
                            }
                            return true;
                        }
                    }
                    getGoodsDetail(mGoods);
                    return true;
                } else {
                    if (!TextUtils.isEmpty(goods.getIsSerial()) && "1".equals(goods.getIsSerial()) && serialCheck) {
                        goToAddSnPage(goods);
                        return true;
                    }
                    // A non-batch line in scan-once mode fills its remainder. A full line, or any
                    // other mode, breaks out and returns false; dealGoodNo then converts the scan
                    // and the over-count checks apply.
                    if ("仅扫描一次".equals(settingBean.getReceiveScanMode())) {
                        if (goods.getPickedCount() < NumberUtil.parseDouble(goods.getUninnerCount())) {
                            double currentCount = DoubleUtil.sub(NumberUtil.parseDouble(goods.getUninnerCount()), goods.getPickedCount());
                            goods.setPickedCount(NumberUtil.parseDouble(goods.getUninnerCount()));
                            goods.setScanBarcoded(true);
                            refreshGoods(currentCount, null);
                            saveReceiveGoods();
                            return true;
                        }
                    }
                }
                break;
            }
            // A main-barcode match is noticed only on lines whose sku and auxiliary barcodes did
            // not match.
            if (interceptBarcode.equalsIgnoreCase(goods.getMainBarcode())) {
                isScanMainBarcode = true;
                return false;
            }
        }
        // When only finished lines matched in scan-once mode, the scan counts as handled.
        if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && allBatchFinish) {//如果配置了仅扫描一次
            return true;
        }
        return false;
    }

    /**
     * 跳转到添加唯一码页面
     */
    private void goToAddSnPage(StockInOrderBean.StockInDetailViewsBean goods) {
        // Opens serial entry for a line. With RFID fast identify, it opens the RFID page for this
        // line only. Otherwise it passes serials held by other lines, by their batches and by this
        // line's other batches as exclusions, and this line's serials plus the current batch's as
        // presets. A line with a sku barcode fetches its unit rate first; a line without one
        // launches here at rate 1.
        mGoods = goods;
        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
            isAllGoodsToRfid = false;
            RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
            return;
        }
        ArrayList<String> allSerailList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
            if (goodsBean.getSnList() != null && goodsBean != goods) {
                allSerailList.addAll(Arrays.asList(goodsBean.getSnList()));
                if (goodsBean.getSn2List() != null) {
                    allSerailList.addAll(Arrays.asList(goodsBean.getSn2List()));
                }
            }
            if (goodsBean != goods) {
                if ("1".equals(goodsBean.getIsSerial()) && "1".equals(goodsBean.getIsBatch()) && goodsBean.getBatchList() != null) {
                    for (ReceiveGoods.BatchInfoBean bean : goodsBean.getBatchList()) {
                        if (bean.getBatchSnList() != null) {
                            allSerailList.addAll(bean.getBatchSnList());
                        }
                        if (bean.getBatchSn2List() != null) {
                            allSerailList.addAll(bean.getBatchSn2List());
                        }
                    }
                }
            }

        }
        ArrayList<String> snList = new ArrayList<>();
        if (goods.getSnList() != null) {
            snList.addAll(Arrays.asList(goods.getSnList()));
        }
        if (goodsIsBatchAndSn()) {
            //是否货品存在多批次,且都是有序列号
            for (ReceiveGoods.BatchInfoBean batchItem : goods.getBatchList()) {
                if (batchItem != mBatchItem) {//不是当前批次
                    //添加剩余所有序列号
                    if (batchItem.getBatchSnList() != null) {
                        allSerailList.addAll(batchItem.getBatchSnList());
                    }
                    if (batchItem.getBatchSn2List() != null) {
                        allSerailList.addAll(batchItem.getBatchSn2List());
                    }
                } else {
                    if (mBatchItem.getBatchSnList() != null) {
                        snList.addAll(mBatchItem.getBatchSnList());
                    }
                }
            }
        }

        double goodsNum = -1;

        // Lines with a sku barcode launch the serial page from the callback of
        // getOrderCountConvertToBaseCount instead.
        if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
            //将订单数量转换为基本单位数量
            getOrderCountConvertToBaseCount(snList, allSerailList, false);
        } else {
            // Extra allowance: -1 for none when both values are empty, a percent of the sku count,
            // the fixed value, or the smaller of the two. Sku count 200 at 5 percent gives 10, and
            // with fixed 8 it gives 8. An in-type limit then forces it to 0.
            if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                goodsNum = -1;
            } else if (TextUtils.isEmpty(fixedVal)) {
                goodsNum = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100;
            } else if (TextUtils.isEmpty(percentVal)) {
                goodsNum = NumberUtil.parseDouble(fixedVal);
            } else {
                goodsNum = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100,
                        NumberUtil.parseDouble(fixedVal));
            }
            String orderReceiveGoodsNumLimitPrompt = Util.getString(R.string.sv_receive_goods_num_beyond);
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                goodsNum = 0;
                orderReceiveGoodsNumLimitPrompt = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
            }
            mGoods.setCountRate(1.0);
            double doubleMul = DoubleUtil.mul(1.0, goodsNum);
            String[] snList2;
            double maxScanCount = 0;
            // For batch-and-serial goods, the scan limit is the expected count less what the other
            // batches hold.
            if (goodsIsBatchAndSn()) {
                snList2 = null;
                if (mBatchItem.getBatchSn2List() != null) {
                    snList2 = mBatchItem.getBatchSn2List().toArray(new String[]{});
                }
                //如果货品需要录入批次和序列号
                double uninnerCount = 0;
                for (ReceiveGoods.BatchInfoBean batchItem : mGoods.getBatchList()) {
                    if (batchItem != mBatchItem) {
                        uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(batchItem.getBatchAmount()));
                    }
                }
                maxScanCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), uninnerCount);

            } else {
                snList2 = mGoods.getSn2List();
                maxScanCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }


            GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(), mGoods.getGoodsId(),
                    DoubleUtil.mul(1.0, maxScanCount), orderReceiveGoodsNumLimitPrompt,
                    DoubleUtil.mul(1.0, goodsNum) < 0 ? goodsNum : doubleMul, mGoods.isHasMorePromote(),
                    snList, allSerailList, snList2, ownerId, "RECEIVE_GOODS", 2);
        }
    }

    /**
     * Receives into appointed batches. One batch is used directly; several open a choice dialog.
     * Serial goods under checking go to the serial page. A row tap (isItem) opens the amount
     * dialog, a scan in scan-once mode fills the remainder, and other scans add one converted unit
     * to the batch.
     */
    private void addGoodsByAppointBatch(final StockInOrderBean.StockInDetailViewsBean goods, boolean isItem) {
        if (goods.getBatchList().size() == 1) {
            mBatchItem = goods.getBatchList().get(0);
            mBatchItem.setLocked(false);
            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                goToAddSnPage(mGoods);
            } else {
                if (!isItem && "仅扫描一次".equals(settingBean.getReceiveScanMode())
                        && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                    double currentCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                    double pickedCount = DoubleUtil.doubleAdd(currentCount, NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
                    mBatchItem.setBatchAmount(pickedCount + "");
                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                    mGoods.setScanBarcoded(true);
                    refreshGoods(currentCount, mBatchItem.getBatchNo());
                    saveReceiveGoods();
                } else if (isItem) {
                    showBatchInputDialog(goods, mBatchItem);
                    simpleAdapter.notifyItemChanged(initOrderGoods.indexOf(mGoods));
                } else {
                    isContainBatch = true;
                    if (!TextUtils.isEmpty(mBarcode)) {
                        getAssistBarcodeConvert(mBarcode, -1, mBatchItem);
                    } else {
                        startAssistBarcodeConvert(-1, mBatchItem, null);
                    }
                }
            }
        } else {
            DialogUtil.showBatch(getView().getActivity(), goods.getBatchList(), (adapter1, view, position) -> {
                mBatchItem = goods.getBatchList().get(position);
                mBatchItem.setLocked(false);
                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                    goToAddSnPage(mGoods);
                } else {
                    if (!isItem && "仅扫描一次".equals(settingBean.getReceiveScanMode())
                            && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                        double currentCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                        double pickedCount = DoubleUtil.doubleAdd(currentCount, NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
                        mBatchItem.setBatchAmount(pickedCount + "");
                        mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                        mGoods.setScanBarcoded(true);
                        refreshGoods(currentCount, mBatchItem.getBatchNo());
                        saveReceiveGoods();
                    } else {
                        isContainBatch = true;
                        if (!TextUtils.isEmpty(mBarcode)) {
                            getAssistBarcodeConvert(mBarcode, -1, mBatchItem);
                        } else {
                            startAssistBarcodeConvert(-1, mBatchItem, null);
                        }
                    }
                }
            });
        }
    }

    //验证商品是否存在
    private boolean verifyBarcodeExsit(StockInOrderBean.StockInDetailViewsBean goods, String barcode, List<String> barcodes) {
        // The sku barcode is compared ignoring case. Auxiliary barcodes are already upper-cased,
        // so the scan is upper-cased to compare with them.
        return goods.getSkuBarcode() != null && goods.getSkuBarcode().equalsIgnoreCase(barcode) ||
                barcodes != null && barcodes.contains(barcode.toUpperCase());
    }



    /**
     * @param barcode  扫描条码
     * @param serialCount 扫描sn时的数量, 否则小于0
     * @param batch 扫描到的批号
     */
    private void getAssistBarcodeConvert(final String barcode, final double serialCount, final ReceiveGoods.BatchInfoBean batch) {
        // Fetches unit conversions for the scanned code and keeps the first one for mGoods's sku.
        // It caches that as the line's unit if none is set, then applies the count. A failure with
        // a sub-code shows the server details.
        CommonPresenter.getAssistBarcodeConvert(barcode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> goodsUnitList) {
                List<AssistBarcodeConvertBean> assistBarcodeConvertList = new ArrayList<>();

                if (!CollectionUtil.isEmpty(goodsUnitList)) {
                    /* 过滤掉不属于当前货品的扫描单位 */
                    for (AssistBarcodeConvertBean assistBarcodeConvert : goodsUnitList) {
                        if (assistBarcodeConvert.getSkuId().equals(mGoods.getSkuId())) {
                            assistBarcodeConvertList.add(assistBarcodeConvert);
                            break;
                        }
                    }
                }

                // The unit is cached only the first time.
                if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(assistBarcodeConvertList)) {
                    mGoods.setUnitBean(assistBarcodeConvertList.get(0));
                }

                startAssistBarcodeConvert(serialCount, batch, assistBarcodeConvertList);
            }

            @Override
            public void onFail(String message) {
                if (getSubCode() != null) {
                    ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                } else {
                    if (message != null) {
                        PrintUtil.toastMakeText(message);
                    }
                    Util.playFail();
                }
            }
        });
    }

    /**
     * 助码换算
     *
     * @param serialCount
     * @param assistBarcodeConvertList
     */
    private void startAssistBarcodeConvert(double serialCount, ReceiveGoods.BatchInfoBean batch, List<AssistBarcodeConvertBean> assistBarcodeConvertList) {
        // Turns one scan into a count step and checks it. The step is the conversion of the
        // scanned unit into the line's unit, or 1 without data; a serial return instead multiplies
        // the serial-unit rate by the serial count. Serial returns replace the count, and for
        // batch serial goods only this batch's share. Other scans add the step, so a carton code
        // converting to 12 on picked 5 gives 17.
        double assistCodeConvert = 1;
        if (!CollectionUtil.isEmpty(assistBarcodeConvertList)) {
            assistCodeConvert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertList, mGoods.getUnitName());
        }
        double result;
        /* 扫描序列号(sn)后返回 */
        if (serialCount > -1) {
            /* 只有在扫描sn时才可能进入该分支 */
            if (!CollectionUtil.isEmpty(assistBarcodeConvertList)) {
                assistCodeConvert = BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertList, mGoods.getUnitName(), 1);
            }
            result = assistCodeConvert * serialCount;
        } else {
            result = assistCodeConvert;
        }
        // A zero step from a barcode means its unit has no conversion for this line.
        if (result == 0 && serialCount < 0) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.sv_assist_unit_no_unit_info);
            return;
        }
        result = CountUtil.countToDouble(result);
        /* 货品加入本次数量后的总数量 */
        double batchTotalCount = 0;
        if (serialCount > -1) {
            /* 只有在扫描sn时才可能进入该分支 */
            if (goodsIsBatchAndSn()) {
                /* 批次+sn货品需减去当前批次已经记录的数量 */
                batchTotalCount = DoubleUtil.sub(DoubleUtil.doubleAdd(result, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
            } else {
                batchTotalCount = result;
            }
        } else {
            batchTotalCount = DoubleUtil.doubleAdd(result, mGoods.getPickedCount());
        }
        /* 检查是否超出未上架数 */
        if (batchTotalCount > NumberUtil.parseDouble(mGoods.getUninnerCount()) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
            /* 入库类型超数验收限制 */
            ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
            return;
        }
        /* 单据超数验收限制 */
        if (batchTotalCount > NumberUtil.parseDouble(mGoods.getUninnerCount()) && !moreCountVerify) {
            if (noAnotherUnFinishGoods(result, batch)) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
            }
            return;
        }
        /* 单据超数验收规则限制 */
        if (batchTotalCount > NumberUtil.parseFloat(mGoods.getUninnerCount()) && moreCountVerify &&
                Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), batchTotalCount + "", mGoods.getUninnerCount())) {
            if (noAnotherUnFinishGoods(result, batch)) {
                ToastUtil.toastFail(ContextHolder.getString(R.string.sv_receive_goods_num_beyond));
            }
            return;
        }
        if (batchTotalCount > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
            /* 超出待上架数时候的处理 */
            showCountMoreDialog(mGoods, batchTotalCount + "", batch, result);
            return;
        }
        /* 设置数量 */
        setBatchCount(batchTotalCount, result, batch, serialCount);
    }

    /**
     * 设置数量
     */
    private void setBatchCount(double totalCount, double result, final ReceiveGoods.BatchInfoBean batch, double serialCount) {
        // Stores the total on mGoods, puts the step into the matching batch and locks the others.
        // A serial return on batch-and-serial goods that did not come from a barcode batch scan
        // overwrites the batch amount. Otherwise the step is added, and a barcode scan of serial
        // goods clears that batch's serials. A batch not yet on the line is appended.
        mGoods.setPickedCount(totalCount);
        mGoods.setScanBarcoded(true);
        boolean isContainSameBatch = false;
        /* 找到之前扫到同样批次号时候的累加数量 */
        if ("1".equals(mGoods.getIsBatch()) && batch != null) {
            for (ReceiveGoods.BatchInfoBean batchInfo : mGoods.getBatchList()) {
                if (batch.getBatchNo().equalsIgnoreCase(batchInfo.getBatchNo())) {
                    if (goodsIsBatchAndSn() && !isContainBatch && serialCount > -1) {
                        /* 批次+sn扫描sn时直接覆盖批次数量 */
                        batchInfo.setBatchAmount(CountUtil.countToStr(result));
                    } else {
                        batchInfo.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfo.getBatchAmount()), result) + "");
                        if ("1".equals(mGoods.getIsSerial()) && serialCount == -1) {
                            /* 序列号货品不是扫描sn时清空批次的序列号列表 */
                            batchInfo.setBatchSnList(null);
                            batchInfo.setBatchSn2List(null);
                        }
                    }
                    batchInfo.setLocked(false);
                    isContainSameBatch = true;
                } else {
                    batchInfo.setLocked(true);
                }
            }
        }
        /* 批次货品追加新批次号 */
        if ("1".equals(mGoods.getIsBatch()) && !isContainSameBatch) {
            if (batch != null) {
                batch.setLocked(false);
                batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), result) + "");
                mGoods.getBatchList().add(batch);
            } else {
                Util.playFail();
                PrintUtil.toastMakeText("Batch is Null");
            }
        }
        refreshGoods(result, batch != null ? batch.getBatchNo() : null);
    }


    /**
     * 获取箱上条码对应的助码信息
     *
     * @param boxBeanList
     */
    private void getBoxGoodsBarcodeConvert(final List<ReceiveBoxBean> boxBeanList, final String barcode) {
        // Checks a box against the order one sku at a time, summing over all lines of that sku in
        // line units: picked, expected and sku count, plus one fixed allowance per line. A line
        // unit missing from the barcode's units aborts with a tip. A box that would pass the
        // expected total is refused by an in-type limit, by disabled over-receipt or by the rule;
        // otherwise it needs confirmation.
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(getSkuBarcodes(boxBeanList), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>
                (getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> assistBarcodeConvertInfoDFResponse) {
                if (getView() == null) {
                    return;
                }
                if (assistBarcodeConvertInfoDFResponse.getCode() == 200 && assistBarcodeConvertInfoDFResponse.getResult().getData() != null) {
                    /* 获取到条码对应的换算信息 */
                    List<AssistBarcodeConvertBean> assistBarcodeConvertList = assistBarcodeConvertInfoDFResponse.getResult().getData();
                    List<AssistBarcodeConvertBean> convertList = new ArrayList<>();
                    List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList = new ArrayList<>();
                    StringBuilder tipStringBuild = new StringBuilder();
                    boolean isNeedConfirm = false;
                    /* 换算信息 (key:skuId,val:换算信息) */
                    Map<String, AssistBarcodeConvertBean> assistBarcodeConvertMap = new HashMap<>();
                    for (AssistBarcodeConvertBean assistBarcodeConvert : assistBarcodeConvertList) {
                        assistBarcodeConvertMap.put(assistBarcodeConvert.getSkuId(), assistBarcodeConvert);
                    }
                    Set<String> goodsIdList = new HashSet<>();
                    /* 遍历获取箱里包含的所有货品编码 */
                    for (ReceiveBoxBean boxBean : boxBeanList) {
                        goodsIdList.add(boxBean.getSkuId());
                    }
                    // Each sku in the box is checked separately, and the box total adds up its
                    // entries of that sku.
                    for (String skuId : goodsIdList) {
                        double boxSerialCount = 0;
                        /* 遍历获取箱里每个货品的总数量 */
                        for (ReceiveBoxBean boxBean : boxBeanList) {
                            if (skuId.equals(boxBean.getSkuId())) {
                                boxSerialCount = DoubleUtil.doubleAdd(boxSerialCount, NumberUtil.parseDouble(boxBean.getBoxCount()));
                            }
                        }
                        /* 货品已记录的总数量 */
                        double goodsSerialCount = 0;
                        /* 固定超数值之和 */
                        double goodsPickCount = 0;
                        double mSkuCount = 0;
                        /* 货品待上架的总数量 */
                        double targetCount = 0;
                        /* 遍历获取箱里每个货品在单据里对应的数量 */
                        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                            if (skuId.equals(goods.getSkuId())) {
                                double assistCode = 1;
                                AssistBarcodeConvertBean assistBarcodeConvert = assistBarcodeConvertMap.get(goods.getSkuId());
                                if (assistBarcodeConvert != null) {
                                    convertList.clear();
                                    convertList.add(assistBarcodeConvert);
                                    assistCode = BarcodeUtil.getAssistCodeSerialConvert(convertList, goods.getUnitName(), 1);
                                    // The unit is cached on the line for later conversions.
                                    if (goods.getUnitBean() == null) {
                                        goods.setUnitBean(convertList.get(0));
                                    }
                                    /* 判断货品的单位是否存在于条码的单位列表中 */
                                    if (!BarcodeUtil.goodsUnitIsExsited(goods.getUnitName(), assistBarcodeConvert.getUnitList())) {
                                        if (!TextUtils.isEmpty(tipStringBuild.toString())) {
                                            tipStringBuild.append(",");
                                        }
                                        tipStringBuild.append("货品").append("【").append(goods.getGoodsName())
                                                .append("】").append("【").append(StringUtil.val(goods.getSkuName())).append("】")
                                                .append("的单位").append("【").append(goods.getUnitName()).append("】");
                                    }
                                }
                                /* 累加换算后的已记录数、待上架数、货品数量及固定超数值 */
                                goodsSerialCount = DoubleUtil.doubleAdd(goodsSerialCount, DoubleUtil.mul(assistCode, goods.getPickedCount()));

                                targetCount = DoubleUtil.doubleAdd(targetCount, DoubleUtil.mul(assistCode, NumberUtil.parseDouble(goods.getUninnerCount())));

                                mSkuCount = DoubleUtil.doubleAdd(mSkuCount, DoubleUtil.mul(assistCode, NumberUtil.parseDouble(goods.getSkuCount())));

                                // One fixed allowance is added per line of the sku, so two lines
                                // double it.
                                goodsPickCount = DoubleUtil.doubleAdd(goodsPickCount, NumberUtil.parseDouble(fixedVal));
                            }
                        }

                        if (!TextUtils.isEmpty(tipStringBuild.toString())) {
                            tipStringBuild.append("不存在，请检查该货品单位是否已被修改");
                            SoundUtil.playFail();
                            DialogUtil.tip(getView().getActivity(),
                                    tipStringBuild.toString(), getString(R.string.common_confirm), 3, null);
                            return;
                        }
                        // For example, expected 10 and 5, picked 3 and 0, and a box of 14 at rate
                        // 1: 17 exceeds 15.
                        if (DoubleUtil.doubleAdd(goodsSerialCount, boxSerialCount) > targetCount) {
                            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                /* 入库类型超数验收限制 */
                                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                                return;
                            }
                            if (!moreCountVerify) {
                                /* 限制超数验收 */
                                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                return;
                            }
                            /* 单据超数验收规则限制 */
                            if (Util.verifyCountIsMore(percentVal, goodsPickCount + "", mSkuCount + "",
                                    DoubleUtil.doubleAdd(goodsSerialCount, boxSerialCount) + "", targetCount + "")) {
                                ToastUtil.toastFail(Util.getString(R.string.sv_receive_goods_num_beyond));
                                return;
                            }
                            isNeedConfirm = true;
                        }
                    }
                    if (isNeedConfirm) {
                        showBoxCountMoreDialog(boxBeanList, assistBarcodeConvertList, barcode);
                    } else {
                        updateData(boxBeanList, assistBarcodeConvertList, barcode, boxGoodsList, convertList);
                    }
                } else {
                    ToastUtil.toastFail(assistBarcodeConvertInfoDFResponse.getMsg(),
                            assistBarcodeConvertInfoDFResponse.getResult().getContextId(),
                            assistBarcodeConvertInfoDFResponse.getSubCode());
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * Joins the non-empty barcodes with commas, skipping any already listed.
     */
    private String getSkuBarcodes(List<ReceiveBoxBean> boxBeanList) {
        // For example, entries with barcodes A, B, A and an empty one give "A,B".
        StringBuilder skuBarcodes = new StringBuilder();
        for (ReceiveBoxBean boxBean : boxBeanList) {
            if (!TextUtils.isEmpty(boxBean.getSkuBarcode())) {
                if (TextUtils.isEmpty(skuBarcodes.toString())) {
                    skuBarcodes.append(boxBean.getSkuBarcode());
                } else {
                    if (!Arrays.asList(skuBarcodes.toString().split(",")).contains(boxBean.getSkuBarcode())) {
                        skuBarcodes.append(",").append(boxBean.getSkuBarcode());
                    }
                }
            }
        }
        return skuBarcodes.toString();
    }

    /**
     * 将箱内货品数量分配到单据货品
     */
    private void updateData(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> assistBarcodeConvertList, String barcode,
                            List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, List<AssistBarcodeConvertBean> convertList) {
        // Spreads each box entry over the lines of its sku in list order, converting the box count
        // to line units. A serial-only line without serials starts from 0. A count that fits is
        // added whole and the box entry is emptied. A larger count fills the line to its expected
        // count, keeps as many serials as fit, leaves the rest in the box and reduces its count.
        String batchNo = null;
        StockInOrderBean.StockInDetailViewsBean boxGoodsRecord = null;
        /* 换算信息 (key:skuId,val:换算信息) */
        Map<String, AssistBarcodeConvertBean> assistBarcodeConvertMap = new HashMap<>();
        for (AssistBarcodeConvertBean assistBarcodeConvert : assistBarcodeConvertList) {
            assistBarcodeConvertMap.put(assistBarcodeConvert.getSkuId(), assistBarcodeConvert);
        }
        for (ReceiveBoxBean boxBean : boxBeanList) {
            double serialCount = NumberUtil.parseDouble(boxBean.getBoxCount());
            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                if (boxBean.getSkuId().equalsIgnoreCase(goods.getSkuId())) {
                    AssistBarcodeConvertBean assistBarcodeConvert = assistBarcodeConvertMap.get(boxBean.getSkuId());
                    if (assistBarcodeConvert != null) {
                        convertList.clear();
                        convertList.add(assistBarcodeConvert);
                        serialCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(convertList, goods.getUnitName(), 1), NumberUtil.parseDouble(boxBean.getBoxCount()));
                    }
                    /* 货品上次已记录的数量 */
                    double goodsSerialCount = 0;
                    if ("1".equalsIgnoreCase(goods.getIsSerial()) && (goods.getSnList() == null || goods.getSnList().length == 0) && !"1".equals(goods.getIsBatch())) {
                        goodsSerialCount = 0;
                    } else {
                        goodsSerialCount = goods.getPickedCount();
                    }
                    double count = NumberUtil.doubleAdd(goodsSerialCount, serialCount);
                    /* 待上架数 */
                    double un_inner_count = NumberUtil.parseDouble(goods.getUninnerCount());
                    // Lines already at their expected count are skipped.
                    if (goodsSerialCount != un_inner_count) {
                        if (count <= un_inner_count) {
                            if (!boxGoodsList.contains(goods)) {
                                boxGoodsList.add(goods);
                            }
                            goods.setPickedCount(count);
                            boxBean.setBoxCount("0");
                            if ("1".equals(goods.getIsSerial()) && "1".equals(goods.getIsBatch())) {
                                /* 批次+sn档 */
                                addBoxBatchAndSn(goods, boxBean, serialCount);
                            } else if ("1".equals(goods.getIsBatch())) {
                                /* 批次档 */
                                addBoxBatch(goods, boxBean, serialCount);
                                batchNo = StringUtil.val(boxBean.getBatchNo());
                            } else if ("1".equalsIgnoreCase(goods.getIsSerial())) {
                                /* Sn档 */
                                addBoxSnList(goods, boxBean);
                            }
                            boxGoodsRecord = goods;
                            break;
                        }
                        // Remaining room in line units, converted back into box units with the
                        // reverse rate.
                        double remainderCount = DoubleUtil.sub(un_inner_count, goodsSerialCount);
                        /* 换算为箱内单位后剩余可加入的数量 */
                        double boxRemainderCount;
                        if (assistBarcodeConvert != null) {
                            boxRemainderCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(convertList, goods.getUnitName(), 2), remainderCount);
                        } else {
                            boxRemainderCount = remainderCount;
                        }
                        if (!boxGoodsList.contains(goods)) {
                            boxGoodsList.add(goods);
                        }
                        goods.setPickedCount(un_inner_count);
                        double boxCount = NumberUtil.parseDouble(boxBean.getBoxCount());
                        List<BoxBean.SnBean> waitAddSnInoutList = new ArrayList<>();
                        if (!CollectionUtil.isEmpty(boxBean.getSnInoutList())) {
                            /* 保留超出部分的数据留在箱里 */
                            int snCount = (int) boxRemainderCount;
                            for (int i = snCount; i < boxBean.getSnInoutList().size(); i++) {
                                waitAddSnInoutList.add(boxBean.getSnInoutList().get(i));
                            }
                            if (waitAddSnInoutList.size() > 0) {
                                boxBean.getSnInoutList().removeAll(waitAddSnInoutList);
                            }
                            // Picked is recomputed from the serials kept, so a serial box fills
                            // only as much as it has serials for.
                            double assistCode = assistBarcodeConvert != null
                                    ? BarcodeUtil.getAssistCodeSerialConvert(convertList, goods.getUnitName(), 1)
                                    : 1.0;
                            boxRemainderCount = snCount;
                            goods.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(assistCode, boxRemainderCount), goodsSerialCount));
                        }
                        if ("1".equals(goods.getIsSerial()) && "1".equals(goods.getIsBatch())) {
                            /* 批次+sn档 */
                            addBoxBatchAndSn(goods, boxBean, remainderCount);
                        } else if ("1".equals(goods.getIsBatch())) {
                            /* 批次档 */
                            addBoxBatch(goods, boxBean, remainderCount);
                            batchNo = StringUtil.val(boxBean.getBatchNo());
                        } else if ("1".equalsIgnoreCase(goods.getIsSerial())) {
                            /* Sn档 */
                            addBoxSnList(goods, boxBean);
                        }
                        boxBean.setBoxCount("" + DoubleUtil.sub(boxCount, boxRemainderCount));
                        if (waitAddSnInoutList.size() > 0) {
                            boxBean.setSnInoutList(waitAddSnInoutList);
                        }
                        boxGoodsRecord = goods;
                    }
                }
            }
        }

        refreshBoxGoods(boxBeanList, assistBarcodeConvertList, barcode, boxGoodsList, batchNo, boxGoodsRecord);
    }

    /**
     * 更新货品列表
     */
    private void refreshBoxGoods(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> assistBarcodeConvertList,
                                 String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, String batchNo,
                                 StockInOrderBean.StockInDetailViewsBean boxGoodsRecord) {
        /* 返显 */
        if (!TextUtils.isEmpty(barcode)) {
            // Records the box number in upper case and the first entry's box id. Rescanning that
            // box is then refused, and the box is sent with the commit. RFID-built boxes pass no
            // barcode and are not recorded.
            List<String> boxNoList;
            List<String> boxIdList;
            if (orderBean.getBoxNoList() == null) {
                boxNoList = new ArrayList<>();
            } else {
                boxNoList = orderBean.getBoxNoList();
            }
            if (orderBean.getBoxIdList() == null) {
                boxIdList = new ArrayList<>();
            } else {
                boxIdList = orderBean.getBoxIdList();
            }
            boxNoList.add(barcode.toUpperCase());
            boxIdList.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(boxNoList);
            orderBean.setBoxIdList(boxIdList);
        }

        // Lines still in hidden pages are moved into the adapter when their sku is in the
        // conversion list. The last changed line then goes to the top and asks for a position.
        if (boxGoodsRecord != null) {
            for (StockInOrderBean.StockInDetailViewsBean goods : boxGoodsList) {
                if (!simpleAdapter.getData().contains(goods) && !CollectionUtil.isEmpty(allGoodsLists)) {
                    List<StockInOrderBean.StockInDetailViewsBean> hasRemove = null;
                    for (List<StockInOrderBean.StockInDetailViewsBean> removeGoodsList : allGoodsLists) {
                        for (AssistBarcodeConvertBean assistBarcodeConvert : assistBarcodeConvertList) {
                            if (assistBarcodeConvert.getSkuId().equals(goods.getSkuId())) {
                                hasRemove = removeGoodsList;
                                break;
                            }
                        }
                        if (hasRemove != null) {
                            break;
                        }
                    }
                    if (hasRemove != null) {
                        hasRemove.remove(goods);
                        simpleAdapter.addData(goods);
                    }
                }
            }
            refreshData(boxGoodsRecord);
            getRecommendPosition(boxGoodsRecord, true, batchNo);
        }
    }


    /**
     * 箱码收货 分配批次和序列号
     */
    private void addBoxBatchAndSn(StockInOrderBean.StockInDetailViewsBean item, ReceiveBoxBean boxItem, double qty) {
        // Adds a box entry to the batch with the same batch number, together with its serials and
        // non-empty second serials. When no batch matches, a new one is built from the box's batch
        // fields.
        List<ReceiveGoods.BatchInfoBean> batchList = item.getBatchList() == null ?
                new ArrayList<ReceiveGoods.BatchInfoBean>() : item.getBatchList();
        boolean isExist = false;
        List<String> sns = new ArrayList<>();
        List<String> sn2s = new ArrayList<>();
        for (BoxBean.SnBean snBean : boxItem.getSnInoutList()) {
            sns.add(snBean.getSn());
            if (!TextUtils.isEmpty(snBean.getSn2())) {
                sn2s.add(snBean.getSn2());
            }
        }
        for (ReceiveGoods.BatchInfoBean batchInfoBean : batchList) {
            if (batchInfoBean.getBatchNo().equals(StringUtil.val(boxItem.getBatchNo()))) {
                isExist = true;
                batchInfoBean.setBatchAmount("" + DoubleUtil.doubleAdd(
                        NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), qty));
                List<String> tempSns = CollectionUtil.isEmpty(batchInfoBean.getBatchSnList()) ?
                        new ArrayList<String>() : batchInfoBean.getBatchSnList();
                List<String> tempSn2s = CollectionUtil.isEmpty(batchInfoBean.getBatchSn2List()) ?
                        new ArrayList<String>() : batchInfoBean.getBatchSn2List();
                if (!CollectionUtil.isEmpty(sn2s)) {
                    tempSn2s.addAll(sn2s);
                    batchInfoBean.setBatchSn2List(tempSn2s);
                }
                tempSns.addAll(sns);
                batchInfoBean.setBatchSnList(tempSns);
                break;
            }
        }
        if (!isExist) {
            ReceiveGoods.BatchInfoBean batchInfoBean = new ReceiveGoods.BatchInfoBean(
                    boxItem.getBatchId(), StringUtil.val(boxItem.getBatchNo()),
                    boxItem.getProductDate(), boxItem.getExpireDate(), "" + qty, boxItem.getShelfLife(),
                    boxItem.getShelfLifeUnit());
            if (!CollectionUtil.isEmpty(sn2s)) {
                batchInfoBean.setBatchSn2List(sn2s);
            }
            batchInfoBean.setBatchSnList(sns);
            batchList.add(batchInfoBean);
            item.setBatchList(batchList);
        }
    }

    /**
     * Same as addBoxBatchAndSn, without serials.
     */
    private void addBoxBatch(StockInOrderBean.StockInDetailViewsBean item, ReceiveBoxBean boxItem, double qty) {
        List<ReceiveGoods.BatchInfoBean> batchList = item.getBatchList() == null ?
                new ArrayList<ReceiveGoods.BatchInfoBean>() : item.getBatchList();
        boolean isExist = false;
        for (ReceiveGoods.BatchInfoBean batchInfoBean : batchList) {
            if (batchInfoBean.getBatchNo().equals(StringUtil.val(boxItem.getBatchNo()))) {
                isExist = true;
                batchInfoBean.setBatchAmount("" + DoubleUtil.doubleAdd(
                        NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), qty));
                break;
            }
        }
        if (!isExist) {
            ReceiveGoods.BatchInfoBean batchInfoBean = new ReceiveGoods.BatchInfoBean(
                    boxItem.getBatchId(), StringUtil.val(boxItem.getBatchNo()),
                    boxItem.getProductDate(), boxItem.getExpireDate(), "" + qty, boxItem.getShelfLife(),
                    boxItem.getShelfLifeUnit());
            batchList.add(batchInfoBean);
            item.setBatchList(batchList);
        }
    }

    /**
     * Appends every box serial to the line's serials.
     */
    private void addBoxSnList(StockInOrderBean.StockInDetailViewsBean item, ReceiveBoxBean boxItem) {
        List<String> snList = new ArrayList<>();
        if (item.getSnList() != null) {
            snList.addAll(Arrays.asList(item.getSnList()));
        }
        for (BoxBean.SnBean sn : boxItem.getSnInoutList()) {
            snList.add(sn.getSn());
        }
        item.setSnList(snList.toArray(new String[0]));
    }

    /**
     * Fetches the unit rate of mGoods's sku barcode. With getUnitBean true it only caches the
     * unit, silently. Otherwise it opens the serial page with a scan limit of rate times remaining
     * count (rate 12 with 3 remaining allows 36), plus an extra limit scaled by the rate, or -1
     * for none. An in-type limit forces the extra limit to 0.
     */
    private void getOrderCountConvertToBaseCount(final ArrayList<String> snList, final ArrayList<String> allSerailList, final boolean getUnitBean) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>
                (getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (getView() == null) return;
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> data = response.getResult().getData();
                    List<AssistBarcodeConvertBean> assistList = new ArrayList<>();
                    for (AssistBarcodeConvertBean bean : data) {
                        if (bean.getSkuId().equals(mGoods.getSkuId())) {
                            assistList.add(bean);
                            break;
                        }
                    }
                    if (assistList.size() == 0 && !getUnitBean) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.sv_assist_unit_no_unit_info));
                        return;
                    }
                    if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(assistList)) {
                        mGoods.setUnitBean(assistList.get(0));
                    }
                    if (getUnitBean) {
                        return;
                    }
                    double convert = BarcodeUtil.getAssistCodeSerialConvert(assistList, mGoods.getUnitName(), 2);
                    double limitQty = -1;
                    if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                        if (TextUtils.isEmpty(fixedVal))
                            limitQty = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal)
                                    * convert / 100;
                        else if (TextUtils.isEmpty(percentVal))
                            limitQty = NumberUtil.parseDouble(fixedVal);
                        else
                            limitQty = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal)
                                            * convert / 100,
                                    NumberUtil.parseDouble(fixedVal));
                    }
                    mGoods.setCountRate(convert);
                    String[] sn2s = null;
                    double num = 0;
                    if (goodsIsBatchAndSn()) {
                        if (mBatchItem.getBatchSn2List() != null) {
                            sn2s = mBatchItem.getBatchSn2List().toArray(new String[0]);
                        }
                        double temp = 0;
                        for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                            if (bean == mBatchItem) continue;
                            temp = DoubleUtil.doubleAdd(temp, NumberUtil.parseDouble(bean.getBatchAmount()));
                        }
                        //未入库数量减去其他批次已分配的数量
                        num = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), temp);
                        // For batch-and-serial goods, if the remaining share plus the allowance is
                        // not positive, no serial can be added.
                        if (limitQty > -1 && DoubleUtil.doubleAdd(num, limitQty) <= 0) {
                            Util.playFail();
                            if (ReceiveGoodsUtil.getInstance()
                                    .isContainLimitCountInType(orderBean.getInType()) != null) {
                                PrintUtil.toastMakeText(ReceiveGoodsUtil.getInstance().
                                        isContainLimitCountInType(orderBean.getInType()).getName() +
                                        Util.getString(R.string.common_scan_much_limit_intype));
                            } else {
                                PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_goods_num_beyond));
                            }
                            return;
                        }
                    } else {
                        sn2s = mGoods.getSn2List();
                        num = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }
                    String msg = Util.getString(R.string.sv_receive_goods_num_beyond);
                    if (ReceiveGoodsUtil.getInstance()
                            .isContainLimitCountInType(orderBean.getInType()) != null) {
                        msg = ReceiveGoodsUtil.getInstance()
                                .isContainLimitCountInType(orderBean.getInType()).getName() +
                                Util.getString(R.string.common_scan_much_limit_intype);
                        limitQty = 0;
                    }
                    GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(),
                            mGoods.getGoodsId(),
                            DoubleUtil.mul(convert, num), msg,
                            DoubleUtil.mul(convert, limitQty) < 0 ? limitQty : DoubleUtil.mul(convert, limitQty),
                            mGoods.isHasMorePromote(),
                            snList, allSerailList, sn2s, ownerId, "RECEIVE_GOODS", 2);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) return;
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * Tries to move an over-count scan to another line with the same barcode that can take it
     * within its expected count or allowance; mGoods and mPosition switch to that line. Batch
     * lines use their unlocked batch, or else fall back to appointed batches or the add-batch
     * page. Returns true when no line took the scan, so the caller shows the refusal.
     */
    private boolean noAnotherUnFinishGoods(double enter, ReceiveGoods.BatchInfoBean batchInfo) {
        boolean find = true;
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean goodsItem = initOrderGoods.get(i);
            double totalCount = DoubleUtil.doubleAdd(enter, goodsItem.getPickedCount());
            barcodes = null;
            if (goodsItem.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(goodsItem.getSkuAssBarcode().toUpperCase().split(","));
            }
            if (verifyBarcodeExsit(goodsItem, mBarcode, barcodes) && goodsItem != mGoods
                    && (totalCount <= NumberUtil.parseFloat(goodsItem.getUninnerCount()) ||
                    !Util.verifyCountIsMore(percentVal, fixedVal, goodsItem.getSkuCount(),
                            totalCount + "", goodsItem.getUninnerCount()))) {
                isExist = true;
                mGoods = goodsItem;
                mPosition = i;
                boolean isNeedAddBatch = false;
                if ("1".equals(goodsItem.getIsBatch()) && isContainBatch && goodsItem.getBatchList() != null) {
                    if (goodsItem.getBatchList().size() > 0) {
                        for (ReceiveGoods.BatchInfoBean bean : goodsItem.getBatchList()) {
                            if (!bean.isLocked()) {
                                batchInfo = bean;
                                isNeedAddBatch = true;
                                break;
                            }
                        }
                    }
                    if (!isNeedAddBatch) {
                        if (settingBean.isChooseAppointedBatch()
                                && !CollectionUtil.isEmpty(goodsItem.getBatchList()) &&
                                goodsItem.getBatchList().get(0).isAppointBatch()) {//判断是否含有指定批次
                            addGoodsByAppointBatch(goodsItem, false);
                        } else {//非指定批次，获取货品详情
                            getGoodsDetail(mGoods);
                        }
                        find = false;
                        break;
                    }
                }
                if (totalCount > NumberUtil.parseFloat(mGoods.getUninnerCount()) &&
                        !mGoods.isHasMorePromote()) {
                    //超出未入库数量且不允许超收时弹框提示
                    showCountMoreDialog(mGoods, "" + totalCount, batchInfo, enter);
                } else {
                    mGoods.setPickedCount(totalCount);
                    mGoods.setScanBarcoded(true);
                    boolean isExistBatch = false;
                    if ("1".equals(mGoods.getIsBatch()) && batchInfo != null && mGoods.getBatchList() != null) {
                        for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                            if (batchInfo.getBatchNo().equalsIgnoreCase(bean.getBatchNo())) {
                                isExistBatch = true;
                                bean.setBatchAmount("" + DoubleUtil.doubleAdd(
                                        NumberUtil.parseDouble(bean.getBatchAmount()), enter));
                                bean.setLocked(false);
                            } else {
                                bean.setLocked(true);
                            }
                        }
                    }
                    if ("1".equals(mGoods.getIsBatch()) && !isExistBatch && batchInfo != null) {
                        batchInfo.setLocked(false);
                        batchInfo.setBatchAmount("" + enter);
                        if (mGoods.getBatchList() == null) {
                            mGoods.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
                        }
                        mGoods.getBatchList().add(batchInfo);
                    }
                    refreshGoods(enter, batchInfo != null ? batchInfo.getBatchNo() : null);
                }
                find = false;
                break;
            }
        }
        return find;
    }

    /**
     * 刷新数据并获取推荐库位
     */
    private void refreshGoods(double enter, String batchNo) {
        // Refreshes after a count change and asks for a recommended position. isPutIn is passed
        // only when the picked count is not 1 and more than one unit came in. Repeated scans of
        // the same sku replace any pending request with one delayed by 1500 ms, so a burst of
        // scans asks only once.
        setTotalAmount();
        if (mPosition == -1) {
            mPosition = 0;
        }
        if (mPosition > -1 && mPosition < initOrderGoods.size()) {
            refreshData(mGoods);
            if (ObjectUtil.equals(lastGetRecommendPositionGoodsSku, mGoods.getSkuId())) {
                //同一货品连续扫描时，取消之前的延时请求
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(() -> getRecommendPosition(mGoods, mGoods.getPickedCount() != 1 &&
                        enter > 1, batchNo), 1500);
            } else {
                lastGetRecommendPositionGoodsSku = mGoods.getSkuId();
                getRecommendPosition(mGoods, mGoods.getPickedCount() != 1 && enter > 1, batchNo);
            }
        }
    }

    /**
     * Treats the code as an inbound position. Success stores its id, resets the serial guess and
     * starts submission checks, so scanning a position after goods submits the receipt.
     */
    private void getVerifyPosition(final String position) {
        getView().showProgress(true);
        model.getInStoragePosition(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<PositionBean>>
                (getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PositionBean> response) {
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    positionBean = response.getResult().getData();
                    if (positionBean != null) {
                        positionId = positionBean.getPositionsId();
                    }
                    lastBarcodeIsSn = false;
                    verifyCommitData(false);
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }
        }, position);
    }

    /**
     * Asks for a recommended position when the line has none, when the batch is its first batch,
     * or when a non-batch line received more than one. The count sent is the first batch's amount,
     * the picked count, or one. The line is saved either way; with a request, saving happens when
     * it completes.
     */
    private void getRecommendPosition(final StockInOrderBean.StockInDetailViewsBean item, boolean isPutIn,
                                      String batchNo) {
        boolean containChooseBatch = item.getBatchList() != null &&
                item.getBatchList().size() > 0 && item.getBatchList().get(0).getBatchNo().equalsIgnoreCase(batchNo);
        //无推荐库位、批次与首个批次一致，或非批次货品多件入库时，重新获取推荐库位
        if (TextUtils.isEmpty(item.getRecommandHw()) || containChooseBatch ||
                (!"1".equals(item.getIsBatch()) && isPutIn)) {
            getView().showProgress(true);
            String warehouseId = orderBean.getInWarehouseId();
            String inCount;
            // Batch goods send their first batch's amount, even when a later batch changed.
            if ("1".equals(item.getIsBatch()) && !CollectionUtil.isEmpty(item.getBatchList())) {
                inCount = item.getBatchList().get(0).getBatchAmount();
            } else if (isPutIn) {
                inCount = CountUtil.countToStr(Double.valueOf(item.getPickedCount()));
            } else {
                inCount = Util.getString(R.string.common_one);
            }
            String ownerId = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
            RecommendReqBean recommendReqBean = new RecommendReqBean(warehouseId, ownerId, item.getSkuId(), inCount,
                    orderBean.getInType(), NumberUtil.parseInt(item.getIsBatch()), batchNo, item.getIsCertified() + "");
            model.getRecommendPosition(recommendReqBean, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {
                @Override
                public void onSuccess(DFResponse<RecommendPositionBean> response) {
                    if (getView() == null) return;
                    if (response.getCode() == 200) {
                        RecommendPositionBean data = response.getResult().getData();
                        if (null != data && !TextUtils.isEmpty(data.getRecommendPostionName())) {
                            item.setRecommandHw(data.getRecommendPostionName());
                            item.setRecommandHwId(data.getRecommendPostionId());
                        }
                    } else {
                        PrintUtil.toastMakeText(ResponseUtil.error(response));
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    if (getView() == null) return;
                    if (null != simpleAdapter) {
                        simpleAdapter.notifyDataSetChanged();
                    }
                    saveReceiveGoods();
                    getView().showProgress(false);
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (getView() == null) return;
                    PrintUtil.toastMakeText(msg);
                }
            });
        } else {
            saveReceiveGoods();
        }
    }


    /**
     * 监听接收活动结果
     *
     * @param requestCode 活动请求码
     * @param resultCode  活动结果码
     * @param data        意图
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles returns. Code 1 brings a batch from the add-batch page: serial goods under
        // checking get it as an empty unlocked batch awaiting serials, and other goods add one
        // unit to it. Code 2 brings serials from the serial page, which replace the batch's or the
        // line's lists before the count is recomputed. The select-goods code receives the chosen
        // main-barcode line, and the RFID code splits repeated serials from new ones.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                ReceiveGoods.BatchInfoBean batchItem = data.getParcelableExtra("batch");
                if (batchItem != null) {
                    if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                        if (mGoods.getBatchList() == null) {
                            mGoods.setBatchList(new ArrayList<>());
                        }
                        boolean hasThisBatch = false;
                        for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                            if (batchItem.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                                batch.setLocked(false);
                                hasThisBatch = true;
                            } else {
                                batch.setLocked(true);
                            }
                        }
                        if (!hasThisBatch) {
                            batchItem.setLocked(false);
                            batchItem.setBatchAmount("0");
                            mGoods.getBatchList().add(batchItem);
                        }
                        refreshData(mGoods);
                        saveReceiveGoods();
                    } else {
                        resetBatch(batchItem, 1);
                    }
                }
            } else if (requestCode == 2) {
                List<String> snList = data.getStringArrayListExtra("snList");
                List<String> sn2List = data.getStringArrayListExtra("sn2List");
                // A return without a serial list leaves state untouched.
                if (snList == null) {
                    return;
                }
                //批次和序列号商品
                if (goodsIsBatchAndSn()) {
                    if (sn2List != null && sn2List.size() > 0) {
                        mBatchItem.setBatchSn2List(sn2List);
                    } else {
                        mBatchItem.setBatchSn2List(null);
                    }
                    mBatchItem.setBatchSnList(snList);
                } else {
                    String[] sns = snList.toArray(new String[0]);
                    if (sn2List != null && sn2List.size() > 0) {
                        mGoods.setSn2List(sn2List.toArray(new String[0]));
                    } else {
                        mGoods.setSn2List(null);
                    }
                    mGoods.setSnList(sns);
                }
                boolean hasMoreSku = data.getBooleanExtra("morePick", false);
                // morePick reports that over-receipt was confirmed on the serial page.
                mGoods.setHasMorePromote(hasMoreSku);
                resetBatch(null, 2);
            } else if (requestCode == StringKey.REQUESTCODE) {//选择商品返回
                String skuId = data.getStringExtra("SELECT_GOODS");
                for (int i = 0; i < initOrderGoods.size(); i++) {
                    StockInOrderBean.StockInDetailViewsBean item = initOrderGoods.get(i);
                    if (item.getSkuId().equals(skuId)) {
                        mGoods = item;
                        if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                            mBarcode = mGoods.getSkuBarcode();
                        }
                        mPosition = i;
                        verifyMainBarcodeGoodsType();
                        break;
                    }
                }
            } else if (requestCode == RFID_CODE) {
                List<String> rfidList = data.getStringArrayListExtra("RFID_LIST");
                if (!CollectionUtil.isEmpty(rfidList)) {
                    List<String> rep = new ArrayList<>();
                    List<String> snList = new ArrayList<>();
                    for (String s : rfidList) {
                        // Serials already held by any line are set aside as repeats.
                        if (isSnRepeat(s)) {
                            rep.add(s);
                        } else {
                            snList.add(s);
                        }
                    }
                    if (snList.size() > 0) {
                        validSn(snList, rep);
                    } else {
                        StringBuilder repet = new StringBuilder();
                        repet.append("当前不存在可用的唯一码\r\n");
                        if (rep.size() > 0) {
                            repet.append("以下唯一码重复：" + StringUtil.listToString(rep));
                        }
                        DialogUtil.tip(getView().getActivity(), repet.toString());
                    }
                }
            }
        }
    }

    /**
     * 重置批次
     *
     * @param batch 批次
     * @param type  类型 1 为批次返回，2 为序列号返回
     */
    private void resetBatch(ReceiveGoods.BatchInfoBean batch, int type) {
        // Recomputes a count after batch or serial input. Type 2 compares the serial count with
        // picked times rate. It converts again when serial checking is on, when serials exceed
        // that product (picked 2 at rate 1 with 3 serials, for example), or when the goods have
        // batches and serials; otherwise it just saves. Type 1 converts one unit into the given
        // batch.
        if (TextUtils.isEmpty(mBarcode)) {
            mBarcode = mGoods.getSkuBarcode();
        }
        if (type == 2) {
            //重置序列号
            if (!TextUtils.isEmpty(mBarcode)
                    && !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            double total = DoubleUtil.mul(mGoods.getPickedCount(), mGoods.getCountRate());
            double pickedCount;    //已扫量
            if (goodsIsBatchAndSn()) {
                //有批次和序列号
                pickedCount = mBatchItem.getBatchSnList().size();
            } else {
                //仅序列号
                pickedCount = mGoods.getSnList().length;
                mBatchItem = null;
            }
            if (serialCheck || pickedCount > total || goodsIsBatchAndSn()) {
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, pickedCount, mBatchItem);
                } else {
                    startAssistBarcodeConvert(pickedCount, mBatchItem, null);
                }
            } else {
                saveReceiveGoods();
            }
        } else {
            if (mGoods.getBatchList() == null) {
                mGoods.setBatchList(new ArrayList<>());
            }
            if (!TextUtils.isEmpty(mBarcode)) {
                getAssistBarcodeConvert(mBarcode, -1, batch);
            } else {
                startAssistBarcodeConvert(-1, batch, null);
            }
        }
    }

    /*校验唯一码*/
    private void validSn(List<String> snList, List<String> rep) {
        // Checks RFID serials with the server. Serials without a sku fail in all-goods mode and
        // are given mGoods's sku and batch otherwise. A serial is kept only if its sku is on the
        // order (or is mGoods's sku) and, when appointed batches exist, its batch number is one of
        // them. Kept serials go to unit conversion together with the lines of their skus.
        getView().showProgress(true);
        CommonModel.checkSerialNos(GsonUtil.gsonString(snList), ownerId,
                new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<CheckSerialBean>> listDFResponse) {
                        getView().showProgress(false);
                        if (listDFResponse.getCode() == 200) {
                            DFResponseResult<List<CheckSerialBean>> result =
                                    listDFResponse.getResult();
                            if (result.getData() != null && result.getData().size() > 0) {
                                List<CheckSerialBean> enableSn = result.getData();
                                List<String> recheck = new ArrayList<>();
                                List<CheckSerialBean> enableSnList = new ArrayList<>();
                                for (CheckSerialBean s : enableSn) {
                                    boolean in = false;
                                    if (TextUtils.isEmpty(s.getSkuId())) {
                                        if (isAllGoodsToRfid) {
                                            recheck.add(s.getSerialNo());
                                            continue;
                                        } else {
                                            s.setSkuId(mGoods.getSkuId());
                                            if (mBatchItem != null) {
                                                s.setBatchNo(mBatchItem.getBatchNo());
                                            }
                                        }
                                    }
                                    if (isAllGoodsToRfid) {
                                        for (StockInOrderBean.StockInDetailViewsBean item :
                                                initOrderGoods) {
                                            if (item.getSkuId().equals(s.getSkuId())) {
                                                if (Util.getString(R.string.common_one)
                                                        .equals(item.getIsBatch())) {
                                                    if (s.getBatchNo() == null) {
                                                        s.setBatchNo("");
                                                    }
                                                    if (settingBean.isChooseAppointedBatch()
                                                            && !CollectionUtil.isEmpty(item.getBatchList())
                                                            && item.getBatchList().get(0).isAppointBatch()) {
                                                        for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                                                            if (s.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                                                                in = true;
                                                                break;
                                                            }
                                                        }
                                                        //指定批次时继续查找其余同sku商品
                                                        continue;
                                                    }
                                                }
                                                in = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        if (mGoods.getSkuId().equals(s.getSkuId())) {
                                            in = true;
                                            if (Util.getString(R.string.common_one)
                                                    .equals(mGoods.getIsBatch())) {
                                                if (s.getBatchNo() == null) {
                                                    s.setBatchNo("");
                                                }
                                                if (settingBean.isChooseAppointedBatch()
                                                        && !CollectionUtil.isEmpty(mGoods.getBatchList())
                                                        && mGoods.getBatchList().get(0).isAppointBatch()) {
                                                    boolean exit = false;
                                                    for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                                                        if (s.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                                                            exit = true;
                                                            break;
                                                        }
                                                    }
                                                    if (!exit) {
                                                        in = false;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    if (!in) {
                                        recheck.add(s.getSerialNo());
                                    } else {
                                        enableSnList.add(s);
                                    }
                                }
                                if (enableSnList.size() == 0) {
                                    StringBuilder repet = new StringBuilder();
                                    repet.append("当前不存在可用的唯一码\r\n");
                                    if (rep.size() > 0) {
                                        repet.append("以下唯一码重复：" + StringUtil.listToString(rep));
                                    }
                                    if (recheck.size() > 0) {
                                        if (!TextUtils.isEmpty(repet.toString())) {
                                            repet.append("\r\n");
                                        }
                                        repet.append("以下唯一码识别失败：" + StringUtil.listToString(recheck));
                                    }
                                    DialogUtil.tip(getView().getActivity(), repet.toString());
                                } else {
                                    List<StockInOrderBean.StockInDetailViewsBean> goodsList = new ArrayList<>();
                                    HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsMap =
                                            new HashMap<>();
                                    // All-goods mode gathers every line of the accepted skus;
                                    // otherwise only mGoods is used.
                                    if (isAllGoodsToRfid) {
                                        skuidSet.clear();
                                        for (CheckSerialBean bean : enableSnList) {
                                            skuidSet.add(bean.getSkuId());
                                        }
                                        for (String skuId : skuidSet) {
                                            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                                                if (skuId.equals(goods.getSkuId())) {
                                                    goodsList.add(goods);
                                                    goodsMap.put(goods.getSkuId(), goods);
                                                }
                                            }
                                        }
                                    } else {
                                        goodsList.add(mGoods);
                                    }
                                    getAssistBarcodeConvert(enableSnList, goodsList, recheck, rep,
                                            goodsMap);
                                }
                            } else {
                                onError(ResponseUtil.error(listDFResponse));
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Util.playFail();
                        getView().showProgress(false);
                        PrintUtil.toastMakeText(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                    }
                });
    }

    /**
     * 添加 rfid 序列号
     *
     * @param enableSnList sn集合
     */
    private void addRfidSnList(List<CheckSerialBean> enableSnList, HashMap<String,
            StockInOrderBean.StockInDetailViewsBean> goodsMap) {
        // Adds accepted RFID serials. For all goods, they are grouped by sku and batch into
        // box-like entries with one count per serial and sent through the box flow without a box
        // number. For one batch line, a JSON copy gets the serials by batch number; batch amounts
        // become rate times serial count and the picked count is their sum, so rate 1 with 3 and 2
        // serials gives 5. Non-batch serials are appended and recounted.
        if (isAllGoodsToRfid) {
            List<ReceiveBoxBean> boxBeanList = new ArrayList<>();
            HashMap<String, ReceiveBoxBean> boxBeanHashMap = new HashMap<>();
            for (CheckSerialBean bean : enableSnList) {
                ReceiveBoxBean boxBean =
                        boxBeanHashMap.get(bean.getSkuId() + StringUtil.val(bean.getBatchNo()));
                if (boxBean == null) {
                    boxBean = new ReceiveBoxBean();
                    boxBean.setSkuId(bean.getSkuId());
                    boxBean.setBatchNo(bean.getBatchNo());
                    boxBean.setSnInoutList(new ArrayList<>());
                    if (goodsMap.get(bean.getSkuId()) != null) {
                        boxBean.setSkuBarcode(BarcodeUtil.baseBarcode(goodsMap.get(bean.getSkuId()).getSkuBarcode()));
                    }
                }
                List<BoxBean.SnBean> snInoutList = boxBean.getSnInoutList();
                BoxBean.SnBean snBean = new BoxBean.SnBean();
                snBean.setSn(bean.getSerialNo());
                snBean.setSn2(bean.getSerialNo2());
                snBean.setSkuId(bean.getSkuId());
                snInoutList.add(snBean);
                boxBean.setBoxCount(snInoutList.size() + "");
                boxBeanHashMap.put(bean.getSkuId() + StringUtil.val(bean.getBatchNo()), boxBean);
            }
            Iterator<Map.Entry<String, ReceiveBoxBean>> iterator =
                    boxBeanHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ReceiveBoxBean> next = iterator.next();
                boxBeanList.add(next.getValue());
            }
            getBoxGoodsBarcodeConvert(boxBeanList, null);
        } else {//单商品 多批次时
            if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {
                // The copy later replaces mGoods in the list, so the original line object leaves
                // the list.
                StockInOrderBean.StockInDetailViewsBean mutilBatchGoods =
                        GsonUtil.gsonToBean(GsonUtil.gsonString(mGoods),
                                StockInOrderBean.StockInDetailViewsBean.class);
                for (CheckSerialBean bean : enableSnList) {
                    List<ReceiveGoods.BatchInfoBean> batchList;
                    if (CollectionUtil.isEmpty(mutilBatchGoods.getBatchList())) {
                        batchList = new ArrayList<>();
                        mutilBatchGoods.setBatchList(batchList);
                    } else {
                        batchList = mutilBatchGoods.getBatchList();
                    }
                    boolean contain = false;
                    for (ReceiveGoods.BatchInfoBean batchBean : batchList) {
                        if (StringUtil.val(bean.getBatchNo()).equalsIgnoreCase(batchBean.getBatchNo())) {
                            contain = true;
                            List<String> batchSnList;
                            if (CollectionUtil.isEmpty(batchBean.getBatchSnList())) {
                                batchSnList = new ArrayList<>();
                            } else {
                                batchSnList = batchBean.getBatchSnList();
                            }
                            batchSnList.add(bean.getSerialNo());
                            batchBean.setBatchSnList(batchSnList);
                            break;
                        }
                    }
                    if (!contain) {
                        ReceiveGoods.BatchInfoBean newbatchBean = new ReceiveGoods.BatchInfoBean();
                        newbatchBean.setBatchNo(bean.getBatchNo());
                        newbatchBean.setSkuId(bean.getSkuId());
                        List<String> batchSnList = new ArrayList<>();
                        batchSnList.add(bean.getSerialNo());
                        newbatchBean.setBatchSnList(batchSnList);
                        batchList.add(newbatchBean);
                    }
                }

                List<AssistBarcodeConvertBean> unitList = new ArrayList<>();
                if (mutilBatchGoods.getUnitBean() != null) {
                    unitList.add(mutilBatchGoods.getUnitBean());
                }
                // The rate is 1 unless the line has a cached unit.
                double countRate = CollectionUtil.isEmpty(unitList) ? 1 : BarcodeUtil.getAssistCodeSerialConvert(unitList, mutilBatchGoods.getUnitName(), 1);
                double totalSnCount = 0;
                if (!CollectionUtil.isEmpty(mutilBatchGoods.getBatchList())) {
                    for (ReceiveGoods.BatchInfoBean batch : mutilBatchGoods.getBatchList()) {
                        if (!CollectionUtil.isEmpty(batch.getBatchSnList())) {
                            batch.setBatchAmount("" + DoubleUtil.mul(countRate, batch.getBatchSnList().size()));
                            totalSnCount = DoubleUtil.doubleAdd(totalSnCount, NumberUtil.parseDouble(batch.getBatchAmount()));
                        }
                    }
                }
                mutilBatchGoods.setPickedCount(totalSnCount);

                // An over-count copy replaces the line only after confirmation, and scanning
                // pauses meanwhile.
                if (!mutilBatchGoods.isHasMorePromote() && mutilBatchGoods.getPickedCount() > NumberUtil.parseDouble(mutilBatchGoods.getUninnerCount())) {
                    scanAble = false;
                    DialogUtil.confirm(getView().getActivity(),
                            Util.getString(R.string.sv_receive_received_large_should_tip),
                            v -> {
                                mutilBatchGoods.setHasMorePromote(true);
                                scanAble = true;
                                initOrderGoods.remove(mGoods);
                                initOrderGoods.add(0, mutilBatchGoods);
                                mPosition = 0;
                                mGoods = mutilBatchGoods;
                                refreshGoods(2, mutilBatchGoods.getBatchList().get(0).getBatchNo());
                                saveReceiveGoods();
                            },
                            v -> {
                                scanAble = true;
                            });
                } else {
                    initOrderGoods.remove(mGoods);
                    initOrderGoods.add(0, mutilBatchGoods);
                    mPosition = 0;
                    mGoods = mutilBatchGoods;
                    refreshGoods(2, mutilBatchGoods.getBatchList().get(0).getBatchNo());
                    saveReceiveGoods();
                }

            } else {
                List<String> snStr = new ArrayList<>();
                if (mGoods.getSnList() != null) {
                    snStr.addAll(Arrays.asList(mGoods.getSnList()));
                }
                for (CheckSerialBean bean : enableSnList) {
                    snStr.add(bean.getSerialNo());
                }
                String[] snList = snStr.toArray(new String[0]);
                mGoods.setSnList(snList);
                resetBatch(null, 2);
            }
        }
    }


    /**
     * Fetches unit conversions for the distinct base sku barcodes of the given lines and stores
     * each sku's entry as that line's unit, then caps serial counts. With no lines the request is
     * skipped.
     */
    private void getAssistBarcodeConvert(List<CheckSerialBean> enableSnList, List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList, List<String> errorSnList, List<String> repeatSnList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsMap) {
        List<String> list = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean servePickGoods : tempGoodsList) {
            if (!list.contains(StringUtil.val(BarcodeUtil.baseBarcode(servePickGoods.getSkuBarcode())))) {
                list.add(StringUtil.val(BarcodeUtil.baseBarcode(servePickGoods.getSkuBarcode())));
            }
        }
        if (CollectionUtil.isEmpty(list)) {
            verifySnCount(enableSnList, tempGoodsList, errorSnList, repeatSnList, goodsMap);
            return;
        }
        CommonPresenter.getAssistBarcodeConvert(StringUtil.listToString(list), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(final List<AssistBarcodeConvertBean> assistBarCodeBeanList) {
                if (!CollectionUtil.isEmpty(assistBarCodeBeanList)) {
                    for (AssistBarcodeConvertBean assistBarcodeConvertBean : assistBarCodeBeanList) {
                        for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : tempGoodsList) {
                            if (assistBarcodeConvertBean.getSkuId().equals(stockInDetailViewsBean.getSkuId())) {
                                List<AssistBarcodeConvertBean> assistBarCodeBeanList1 = new ArrayList<>();
                                assistBarCodeBeanList1.add(assistBarcodeConvertBean);
                                stockInDetailViewsBean.setUnitBean(assistBarCodeBeanList1.get(0));
                                break;
                            }
                        }

                    }
                }
                verifySnCount(enableSnList, tempGoodsList, errorSnList, repeatSnList, goodsMap);

            }

            @Override
            public void onFail(String msg) {
                if (getSubCode() != null) {
                    ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                } else {
                    if (msg != null) {
                        PrintUtil.toastMakeText(msg);
                    }
                    Util.playFail();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Caps accepted serials per sku. The room is the sum of expected counts (or of maximum allowed
     * counts under the allowance rule) times the serial rate, less serials already held. Extra
     * serials fail: room 10 with 8 held keeps 2 of 5 new serials. Any message is shown first, and
     * the serials are added when it closes.
     */
    private void verifySnCount(List<CheckSerialBean> enableSnList, List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList, List<String> errorSnList, List<String> repeatSnList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsMap) {
        HashMap<String, List<CheckSerialBean>> needDelSnList = new HashMap<>();
        for (CheckSerialBean enableSn : enableSnList) {
            List<CheckSerialBean> tempList = needDelSnList.get(enableSn.getSkuId());
            if (tempList == null) {
                tempList = new ArrayList<>();
            }
            tempList.add(enableSn);
            needDelSnList.put(enableSn.getSkuId(), tempList);
        }
        for (Map.Entry<String, List<CheckSerialBean>> entry : needDelSnList.entrySet()) {
            String key = entry.getKey();
            List<CheckSerialBean> value = entry.getValue();
            double allPickCount = 0;
            double uninnerCount = 0;
            double zxAssistConvertCount = 1;
            double snCount = 0;
            for (StockInOrderBean.StockInDetailViewsBean servePickGoods : tempGoodsList) {
                if (key.equals(servePickGoods.getSkuId())) {
                    List<AssistBarcodeConvertBean> zxAssistBarCodeList = new ArrayList<>();
                    if (servePickGoods.getUnitBean() != null) {
                        zxAssistBarCodeList.add(servePickGoods.getUnitBean());
                    }
                    if (!CollectionUtil.isEmpty(zxAssistBarCodeList)) {
                        zxAssistConvertCount = BarcodeUtil.getAssistCodeSerialConvert(zxAssistBarCodeList, servePickGoods.getUnitName(), 2);
                    }
                    // Under an in-type limit, or with over-receipt off, the room is the expected
                    // count.
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null || !moreCountVerify) {
                        allPickCount = DoubleUtil.doubleAdd(allPickCount, NumberUtil.parseDouble(servePickGoods.getUninnerCount()));
                    } else {
                        allPickCount = DoubleUtil.doubleAdd(allPickCount, Util.getMaxPickedCount(percentVal, fixedVal, servePickGoods.getSkuCount(), servePickGoods.getUninnerCount()));
                    }
                    uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(servePickGoods.getUninnerCount()));
                    if (Util.getString(R.string.common_one).equals(servePickGoods.getIsBatch())) {
                        if (!CollectionUtil.isEmpty(servePickGoods.getBatchList())) {
                            for (ReceiveGoods.BatchInfoBean bean : servePickGoods.getBatchList()) {
                                if (!CollectionUtil.isEmpty(bean.getBatchSnList())) {
                                    snCount = DoubleUtil.doubleAdd(snCount, bean.getBatchSnList().size());
                                }
                            }
                        }
                    } else {
                        if (servePickGoods.getSnList() != null) {
                            snCount = DoubleUtil.doubleAdd(snCount, servePickGoods.getSnList().length);
                        }
                    }
                }
            }
            // The rate of the last matching line that has a unit applies to the whole sku.
            allPickCount = DoubleUtil.mul(zxAssistConvertCount, allPickCount);
            double remainCount = DoubleUtil.sub(allPickCount, snCount);
            if (remainCount > 0) {
                // Serials beyond the room, in scan order, fail.
                if (remainCount < value.size()) {
                    for (int i = 0; i < value.size(); i++) {
                        if (i >= remainCount) {
                            enableSnList.remove(value.get(i));
                            errorSnList.add(value.get(i).getSerialNo());
                        }
                    }
                }
            } else {
                enableSnList.removeAll(value);
                for (CheckSerialBean item : value) {
                    errorSnList.add(item.getSerialNo());
                }
            }
        }
        StringBuilder showToolTip = new StringBuilder();
        if (enableSnList.size() == 0) {
            showToolTip.append("当前不存在可用的唯一码\r\n");
        }
        if (repeatSnList.size() > 0) {
            showToolTip.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
        }
        if (errorSnList.size() > 0) {
            if (!TextUtils.isEmpty(showToolTip.toString())) {
                showToolTip.append("\r\n");
            }
            showToolTip.append("以下唯一码识别失败：" + StringUtil.listToString(errorSnList));
        }
        if (!TextUtils.isEmpty(showToolTip.toString())) {
            DialogUtil.tip(getView().getActivity(), showToolTip.toString(), null, (dlg) -> {
                if (enableSnList.size() > 0) {
                    addRfidSnList(enableSnList, goodsMap);
                }
            });
        } else {
            addRfidSnList(enableSnList, goodsMap);
        }
    }

    /**
     * 设置总计数量
     */
    private void setTotalAmount() {
        // Recomputes the picked total and shows picked over expected. The submit button shows only
        // when the total is positive. The batch-scan flag ends here.
        amount = 0;
        double toReceiveTotal = 0;
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            amount = DoubleUtil.doubleAdd(amount, item.getPickedCount());
            toReceiveTotal = DoubleUtil.doubleAdd(toReceiveTotal, NumberUtil.parseDouble(item.getUninnerCount()));
        }
        String countStr = String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(amount), CountUtil.countToStr(toReceiveTotal));
        getView().getUninnerCountTxt().setText(countStr);
        if (amount > 0) {
            getView().getConfirmBtn().setVisibility(View.VISIBLE);
        } else {
            getView().getConfirmBtn().setVisibility(View.GONE);
        }
        isContainBatch = false;
    }

    /**
     * Submits in full when no line is short. Otherwise it lists the short goods names and asks
     * whether to receive partly, naming the goods when only one is short and using a general
     * message otherwise.
     */
    private void verifyCount() {
        StringBuilder sb = new StringBuilder();
        int notCompletelyPickCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
            if (NumberUtil.parseFloat(goodsBean.getUninnerCount()) > goodsBean.getPickedCount()) {
                sb.append("[").append(goodsBean.getGoodsName()).append("]");
                notCompletelyPickCount++;
            }
        }
        if (TextUtils.isEmpty(sb.toString())) {
            notCompletely = false;
            verifyCommitData(true);
        } else {
            showCountLowDialog(notCompletelyPickCount == 1 ? 1 : 2, sb.toString());
        }
    }

    /**
     * 重置所有
     *
     * @param flag true 时从指定批次的剩余数量中扣除已收数量
     */
    private void resetAll(boolean flag) {
        // Clears the receipt. All counts, serials, positions and remarks go, and every line's scan
        // flag becomes true. Appointed batches stay, zeroed and locked, while other batches go.
        // With flag true, each appointed batch's remaining quantity drops by its amount, floored
        // at 0: 10 less 4 gives 6, and 10 less 12 gives 0. Boxes, logistics and postage clear, and
        // the remarks return to the order memo.
        positionId = null;
        positionBean = null;
        getView().getInPositionTxt().setText("");
        double uninnerCount = 0;
        Map<String, List<ReceiveGoods.BatchInfoBean>> batchMaps = null;
        if (initOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(goodsBean.getUninnerCount()));
                goodsBean.setPickedCount(0);
                goodsBean.setSnList(null);
                goodsBean.setSn2List(null);
                goodsBean.setRecommandHw(null);
                goodsBean.setRecommandHwId(null);
                goodsBean.setGoodsRemarks(null);
                goodsBean.setScanBarcoded(true);
                if (goodsBean.getBatchList() != null) {
                    List<ReceiveGoods.BatchInfoBean> tempGoods = new ArrayList<>();
                    for (ReceiveGoods.BatchInfoBean bean : goodsBean.getBatchList()) {
                        if (bean.isAppointBatch()) {
                            if (flag) {
                                if (NumberUtil.parseDouble(bean.getBatchAmount()) <= bean.getResidueQuantity()) {
                                    bean.setResidueQuantity(DoubleUtil.sub(bean.getResidueQuantity(), NumberUtil.parseDouble(bean.getBatchAmount())));
                                } else {
                                    bean.setResidueQuantity(0);
                                }
                            }
                            bean.setBatchAmount("0");
                            bean.setLocked(true);
                            bean.setBatchSnList(null);
                            bean.setBatchSn2List(null);
                            tempGoods.add(bean);
                        }
                    }
                    if (tempGoods.size() > 0) {
                        if (batchMaps == null) {
                            batchMaps = new HashMap<>(16);
                        }
                        batchMaps.put(goodsBean.getSkuId(), tempGoods);
                    }
                }
                goodsBean.setHasMorePromote(false);
                goodsBean.setBatchList(null);
            }
            if (batchMaps != null) {
                for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                    if (batchMaps.get(item.getSkuId()) != null) {
                        item.setBatchList(batchMaps.get(item.getSkuId()));
                    }
                }
            }
        }
        orderBean.setBoxIdList(null);
        orderBean.setBoxNoList(null);
        simpleAdapter.notifyDataSetChanged();
        String countStr = String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), CountUtil.countToStr(uninnerCount));
        getView().getUninnerCountTxt().setText(countStr);
        getView().getConfirmBtn().setVisibility(View.GONE);
        mBarcode = "";
        Util.playSuccess();
        amount = 0;
        mLogisticDetailBean = null;
        getView().getTvLogisticsCompany().setText("");
        getView().getEtLogsticNo().setText("");
        getView().getEtRemarks().setText(orderBean.getMemo() == null ? "" : orderBean.getMemo());
        getView().getScanEdit().requestFocus();
        getView().getEtPostage().setText("");
    }

    /**
     * 重置收货数量、批次、唯一码及货位
     */
    private void resetHw() {
        // Lighter reset of counts, batches, serials and the scanned position. Remarks, boxes and
        // logistics stay.
        double uninnerCount = 0;
        if (initOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(goodsBean.getUninnerCount()));
                goodsBean.setPickedCount(0);
                goodsBean.setBatchList(null);
                goodsBean.setSnList(null);
                goodsBean.setHasMorePromote(false);
            }
        }
        getView().getInPositionTxt().setText("");
        positionId = null;
        positionBean = null;
        getView().getConfirmBtn().setVisibility(View.GONE);
        simpleAdapter.notifyDataSetChanged();
        String countStr = String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), CountUtil.countToStr(uninnerCount));
        getView().getUninnerCountTxt().setText(countStr);
    }

    /**
     * Accepting a partial receipt marks it as partial and submits.
     */
    private void showCountLowDialog(int type, String str) {
        Util.playFail();
        String tip;
        if (type == 1) {
            tip = str + ContextHolder.getString(R.string.sv_receive_goods_not_all_receice_tip);
        } else {
            tip = ContextHolder.getString(R.string.sv_receive_more_goods_not_all_receive_tip);
        }
        DialogUtil.confirm(getView().getActivity(), tip, (dlg) -> {
            notCompletely = true;
            verifyCommitData(true);
        });
    }


    /**
     * Confirms an over-count. A typed count (no batch and a zero step) adds the difference to the
     * first unlocked batch. A scan puts the step into its batch, overwriting it for a
     * batch-and-serial serial return, or appends a new batch, and locks the rest. The line then
     * takes the count, moves to the top and asks for a position. Scanning pauses until the dialog
     * closes.
     */
    private void showCountMoreDialog(final StockInOrderBean.StockInDetailViewsBean bean, final String inputCount, final ReceiveGoods.BatchInfoBean batchInfoBean, final double goodsSerCount) {
        Util.playFail();
        scanAble = false;

        DialogUtil.confirm(getView().getActivity(),
                Util.getString(R.string.sv_receive_received_large_should_tip), (dlg) -> {
                    bean.setHasMorePromote(true);//多收标记不去除
                    if (batchInfoBean == null && goodsSerCount == 0) {
                        if ("1".equals(bean.getIsBatch())) {
                            for (ReceiveGoods.BatchInfoBean batchInfoBean1 : bean.getBatchList()) {
                                if (!batchInfoBean1.isLocked()) {
                                    double addCount = DoubleUtil.sub(NumberUtil.parseDouble(inputCount), bean.getPickedCount());
                                    batchInfoBean1.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean1.getBatchAmount()), addCount) + "");
                                    break;
                                }
                            }
                        }
                    } else {
                        boolean hasPickBatch = false;//有无当前选择的批次 如有则锁定其他批次否则 增加新批次
                        if ("1".equals(bean.getIsBatch()) && batchInfoBean != null) {
                            for (ReceiveGoods.BatchInfoBean batchInfoBean1 : bean.getBatchList()) {
                                if (batchInfoBean.getBatchNo().equalsIgnoreCase(batchInfoBean1.getBatchNo())) {
                                    hasPickBatch = true;
                                    if ((goodsIsBatchAndSn() && !isContainBatch)) {
                                        batchInfoBean1.setBatchAmount(CountUtil.countToStr(goodsSerCount));
                                    } else {
                                        batchInfoBean1.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean1.getBatchAmount()), goodsSerCount) + "");
                                    }
                                    batchInfoBean1.setLocked(false);
                                } else {
                                    batchInfoBean1.setLocked(true);
                                }
                            }
                        }

                        if ("1".equals(bean.getIsBatch()) && !hasPickBatch) {
                            if (batchInfoBean != null) {
                                batchInfoBean.setLocked(false);
                                batchInfoBean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), goodsSerCount) + "");
                                mGoods.getBatchList().add(batchInfoBean);
                            } else {
                                Util.playFail();
                                PrintUtil.toastMakeText("Batch is Null");
                            }
                        }
                    }
                    bean.setPickedCount(NumberUtil.parseDouble(inputCount));
                    bean.setScanBarcoded(true);
                    refreshData(bean);
                    if (goodsSerCount != 0 && ObjectUtil.equals(lastGetRecommendPositionGoodsSku, bean.getSkuId())) {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(() -> getRecommendPosition(bean, bean.getPickedCount() != 1, (null != batchInfoBean ? batchInfoBean.getBatchNo() : null)), 1500);

                    } else {
                        lastGetRecommendPositionGoodsSku = bean.getSkuId();
                        getRecommendPosition(bean, bean.getPickedCount() != 1,
                                (null != batchInfoBean ? batchInfoBean.getBatchNo() : null));
                    }
                    if (bean.getUnitBean() == null && !TextUtils.isEmpty(bean.getSkuBarcode())) {
                        this.mGoods = bean;
                        getOrderCountConvertToBaseCount(null, null, true);
                    }
                    scanAble = true;
                }, (dlg) -> scanAble = true);
    }

    /**
     * 批次收货数量超出应收数量时确认
     */
    private void showBatchCountMoreDialog(double count, StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveGoods.BatchInfoBean mBatchItem) {
        // Confirms an over-count batch amount. The line total becomes amount plus picked minus the
        // old batch amount, and serial goods lose this batch's serials.
        Util.playFail();
        scanAble = false;

        DialogUtil.confirm(getView().getActivity(),
                Util.getString(R.string.sv_receive_received_large_should_tip), (dlg) -> {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                        if (mBatchItem != batchInfoBean) {
                            batchInfoBean.setLocked(true);
                        }
                    }
                    mBatchItem.setLocked(false);
                    mGoods.setHasMorePromote(true);
                    mGoods.setPickedCount(DoubleUtil.sub(DoubleUtil.doubleAdd(count, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                    mGoods.setScanBarcoded(true);
                    mBatchItem.setBatchAmount("" + count);
                    refreshData(mGoods);
                    getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());
                    if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                        getOrderCountConvertToBaseCount(null, null, true);
                    }
                    scanAble = true;
                    if ("1".equals(mGoods.getIsSerial())) {
                        mBatchItem.setBatchSn2List(null);
                        mBatchItem.setBatchSnList(null);
                    }
                }, (dlg) -> scanAble = true);
    }


    /**
     * Confirms an over-count box. Pass one fills the lines of each sku only up to their expected
     * counts and skips full lines. If the box entry still holds some, pass two fills up to the
     * maximum allowed count. Overflow serials stay in the box, as in updateData.
     */
    private void showBoxCountMoreDialog(final List<ReceiveBoxBean> boxBeanList, final List<AssistBarcodeConvertBean> list, final String barcode) {
        Util.playFail();
        // 弹窗期间暂停扫码
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_box_receive_more_promote), v -> {

            List<AssistBarcodeConvertBean> convertList = new ArrayList<>();
            List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList = new ArrayList<>();
            Map<String, AssistBarcodeConvertBean> map = new HashMap<>();
            for (AssistBarcodeConvertBean bean : list) {
                map.put(bean.getSkuId(), bean);
            }
            String batchNo = null;
            StockInOrderBean.StockInDetailViewsBean mGoods = null;
            for (ReceiveBoxBean boxGoods : boxBeanList) {
                double goodsBoxNumber = NumberUtil.parseDouble(boxGoods.getBoxCount());
                for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                    if (boxGoods.getSkuId().equalsIgnoreCase(item.getSkuId())) {
                        // Pass one skips lines already at their expected count.
                        if (!(item.getPickedCount() < NumberUtil.parseDouble(item.getUninnerCount()))) {
                            continue;
                        }
                        AssistBarcodeConvertBean scanBeanConvert = map.get(boxGoods.getSkuId());
                        double focusCount = goodsBoxNumber;

                        if (scanBeanConvert != null) {
                            convertList.clear();
                            convertList.add(scanBeanConvert);
                            double serialConvert = BarcodeUtil.getAssistCodeSerialConvert(convertList, item.getUnitName(), 1);
                            focusCount = DoubleUtil.mul(serialConvert, NumberUtil.parseDouble(boxGoods.getBoxCount()));
                        }

                        double currentCount = "1".equalsIgnoreCase(item.getIsSerial()) && (item.getSnList() == null || item.getSnList().length == 0) && !"1".equals(item.getIsBatch())
                                ? 0
                                : item.getPickedCount();
                        double resultCount = NumberUtil.doubleAdd(currentCount, focusCount);
                        double scanCount = NumberUtil.parseDouble(item.getUninnerCount());

                        // 判断累计数量是否超过最大可收数量
                        if (!(currentCount == scanCount)) {
                            if (resultCount <= scanCount) {
                                if (NumberUtil.parseDouble(item.getUninnerCount()) < resultCount) {
                                    item.setHasMorePromote(true);
                                }

                                if (!boxGoodsList.contains(item)) {
                                    boxGoodsList.add(item);
                                }
                                item.setPickedCount(resultCount);
                                boxGoods.setBoxCount("0");

                                if ("1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch())) { // 批序列号混合
                                    addBoxBatchAndSn(item, boxGoods, focusCount);
                                } else if ("1".equals(item.getIsBatch())) { // 批号
                                    addBoxBatch(item, boxGoods, focusCount);
                                    batchNo = StringUtil.val(boxGoods.getBatchNo());
                                    mGoods = item;
                                    break;
                                } else if ("1".equals(item.getIsSerial())) { // 序列号
                                    addBoxSnList(item, boxGoods);
                                }
                                mGoods = item;
                                break;
                            } else {
                                // 箱Or件数截取的数量
                                double divideCount = DoubleUtil.sub(scanCount, currentCount);
                                // 箱Or件数截取的数量 转本单位
                                double baseQuantitys = divideCount;
                                if (scanBeanConvert != null) {
                                    double serialConvert = BarcodeUtil.getAssistCodeSerialConvert(convertList, item.getUnitName(), 2);
                                    baseQuantitys = DoubleUtil.mul(serialConvert, divideCount);
                                }

                                if (NumberUtil.parseDouble(item.getUninnerCount()) < resultCount) {
                                    item.setHasMorePromote(true);
                                }
                                if (!boxGoodsList.contains(item)) {
                                    boxGoodsList.add(item);
                                }
                                item.setPickedCount(scanCount);
                                // 箱数变为箱数减去截取数量
                                double goodsBoxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                                // 截取的sn
                                List<BoxBean.SnBean> sList = new ArrayList<>();
                                if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                                    int start = (int) baseQuantitys;
                                    for (int i = start; i < boxGoods.getSnInoutList().size(); i++) {
                                        sList.add(boxGoods.getSnInoutList().get(i));
                                    }

                                    if (sList.size() > 0) {
                                        boxGoods.getSnInoutList().removeAll(sList);
                                    }

                                    double serialConvert = 1.0;
                                    if (scanBeanConvert != null) {
                                        serialConvert = BarcodeUtil.getAssistCodeSerialConvert(convertList, item.getUnitName(), 1);
                                    }
                                    baseQuantitys = start;
                                    item.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(serialConvert, start), currentCount));
                                }

                                if ("1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch())) { // 批序列号混合
                                    addBoxBatchAndSn(item, boxGoods, divideCount);
                                } else if ("1".equals(item.getIsBatch())) { // 批号
                                    addBoxBatch(item, boxGoods, divideCount);
                                    batchNo = StringUtil.val(boxGoods.getBatchNo());
                                } else if ("1".equals(item.getIsSerial())) { // 序列号
                                    addBoxSnList(item, boxGoods);
                                }
                                boxGoods.setBoxCount("" + DoubleUtil.sub(goodsBoxCount, baseQuantitys));
                                if (sList.size() > 0)
                                    boxGoods.setSnInoutList(sList);
                                mGoods = item;

                            }
                        }
                    }
                }

                // Whatever stays in the box entry goes through pass two with the allowance.
                goodsBoxNumber = NumberUtil.parseDouble(boxGoods.getBoxCount());
                if (goodsBoxNumber > 0) {
                    for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                        if (boxGoods.getSkuId().equalsIgnoreCase(item.getSkuId())) {
                            AssistBarcodeConvertBean scanBeanConvert = map.get(boxGoods.getSkuId());
                            double focusCount = goodsBoxNumber;

                            if (scanBeanConvert != null) {
                                convertList.clear();
                                convertList.add(scanBeanConvert);
                                double serialConvert = BarcodeUtil.getAssistCodeSerialConvert(convertList, item.getUnitName(), 1);
                                focusCount = DoubleUtil.mul(serialConvert, NumberUtil.parseDouble(boxGoods.getBoxCount()));
                            }

                            double currentCount = "1".equalsIgnoreCase(item.getIsSerial()) && (item.getSnList() == null || item.getSnList().length == 0) && !"1".equals(item.getIsBatch())
                                    ? 0
                                    : item.getPickedCount();
                            double resultCount = NumberUtil.doubleAdd(currentCount, focusCount);
                            // The maximum count the allowance rule permits for this line.
                            double scanCount = Util.getMaxPickedCount(percentVal, fixedVal, item.getSkuCount(), item.getUninnerCount());

                            // 判断累计数量是否超过最大可收数量
                            if (!(currentCount == scanCount)) {

                                if (resultCount <= scanCount) {

                                    if (NumberUtil.parseDouble(item.getUninnerCount()) < resultCount) {
                                        item.setHasMorePromote(true);
                                    }

                                    if (!boxGoodsList.contains(item)) {
                                        boxGoodsList.add(item);
                                    }
                                    item.setPickedCount(resultCount);
                                    boxGoods.setBoxCount("0");

                                    if ("1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch())) { // 批序列号混合
                                        addBoxBatchAndSn(item, boxGoods, focusCount);
                                    } else if ("1".equals(item.getIsBatch())) { // 批号
                                        addBoxBatch(item, boxGoods, focusCount);
                                        batchNo = StringUtil.val(boxGoods.getBatchNo());
                                        mGoods = item;
                                        break;
                                    } else if ("1".equals(item.getIsSerial())) { // 序列号
                                        addBoxSnList(item, boxGoods);
                                    }
                                    mGoods = item;
                                    break;
                                } else {

                                    // 箱Or件数截取的数量
                                    double divideCount = DoubleUtil.sub(scanCount, currentCount);
                                    // 箱Or件数截取的数量 转本单位
                                    double baseQuantitys = divideCount;
                                    if (scanBeanConvert != null) {
                                        double serialConvert = BarcodeUtil.getAssistCodeSerialConvert(convertList, item.getUnitName(), 2);
                                        baseQuantitys = DoubleUtil.mul(serialConvert, divideCount);
                                    }

                                    if (NumberUtil.parseDouble(item.getUninnerCount()) < resultCount) {
                                        item.setHasMorePromote(true);
                                    }

                                    if (!boxGoodsList.contains(item)) {
                                        boxGoodsList.add(item);
                                    }
                                    item.setPickedCount(scanCount);
                                    double boxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());

                                    List<BoxBean.SnBean> sList = new ArrayList<>();
                                    if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                                        int start = (int) baseQuantitys;
                                        for (int i = start; i < boxGoods.getSnInoutList().size(); i++) {
                                            sList.add(boxGoods.getSnInoutList().get(i));
                                        }

                                        if (sList.size() > 0) {
                                            boxGoods.getSnInoutList().removeAll(sList);
                                        }

                                        double serialConvert = 1.0;
                                        if (scanBeanConvert != null) {
                                            serialConvert = BarcodeUtil.getAssistCodeSerialConvert(convertList, item.getUnitName(), 1);
                                        }
                                        baseQuantitys = start;
                                        item.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(serialConvert, start), currentCount));
                                    }

                                    if ("1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch())) { // 批序列号混合
                                        addBoxBatchAndSn(item, boxGoods, divideCount);
                                    } else if ("1".equals(item.getIsBatch())) { // 批号
                                        addBoxBatch(item, boxGoods, divideCount);
                                        batchNo = StringUtil.val(boxGoods.getBatchNo());
                                    } else if ("1".equals(item.getIsSerial())) { // 序列号
                                        addBoxSnList(item, boxGoods);
                                    }
                                    boxGoods.setBoxCount("" + DoubleUtil.sub(boxCount, baseQuantitys));
                                    if (sList.size() > 0)
                                        boxGoods.setSnInoutList(sList);
                                    mGoods = item;

                                }
                            }
                        }
                    }
                }
            }
            boxCountAllowMore(boxBeanList, list, barcode, boxGoodsList, batchNo, mGoods);
        }, v -> scanAble = true);
    }

    /**
     * @param boxBeanList 箱扫码数据列表
     * @param list        辅助条码换算列表
     * @param barcode     Scan Code
     */
    private void boxCountAllowMore(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> list, String barcode,
                                   List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, String batchNo,
                                   StockInOrderBean.StockInDetailViewsBean mGoods) {
        // Same as refreshBoxGoods, and scanning resumes afterwards.
        if (!TextUtils.isEmpty(barcode)) {
            List<String> codeList;
            if (orderBean.getBoxNoList() == null)
                codeList = new ArrayList<>();
            else
                codeList = orderBean.getBoxNoList();

            List<String> boxList;
            if (orderBean.getBoxIdList() == null)
                boxList = new ArrayList<>();
            else
                boxList = orderBean.getBoxIdList();

            // 添加箱号与箱码
            codeList.add(barcode.toUpperCase());
            boxList.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(codeList);
            orderBean.setBoxIdList(boxList);
        }

        if (mGoods != null) {
            for (StockInOrderBean.StockInDetailViewsBean item : boxGoodsList) {
                if (!simpleAdapter.getData().contains(item)) {
                    if (!CollectionUtil.isEmpty(allGoodsLists)) {
                        List<StockInOrderBean.StockInDetailViewsBean> removeItem = null;
                        for (List<StockInOrderBean.StockInDetailViewsBean> bean : allGoodsLists) {
                            for (AssistBarcodeConvertBean convertBean : list) {
                                if (convertBean.getSkuId().equals(item.getSkuId())) {
                                    removeItem = bean;
                                    break;
                                }
                            }
                            if (removeItem != null) break;
                        }

                        if (removeItem != null) {
                            removeItem.remove(item);
                            simpleAdapter.addData(item);
                        }
                    }
                }
            }

            refreshData(mGoods);

            getRecommendPosition(mGoods, true, batchNo);
        }
        scanAble = true;
    }

    /////////////////////////////////////////Exception

    private void showExcptionDialog(String message, final String excCode) {
        // Appends the position-type change prompt. Confirming allows batch mixing for the first
        // sub-code and goods mixing for the other, then runs the submission checks again.
        message += ContextHolder.getString(R.string.sv_receive_change_position_type);
        DialogUtil.confirm(getView().getActivity(), message, v -> {
            if ("0051310002".equals(excCode)) {
                setPositionBatchMix();
            } else {
                setPositionGoodsMix();
            }
        });
    }

    /**
     * 将库位设置为允许批次混放
     */
    private void setPositionBatchMix() {
        // Allows batch mixing on the scanned position and re-runs the submission checks.
        model.setPositionBatchMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (getView() == null) {
                    return;
                }

                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }

                // 调用保存校验
                verifyCommitData(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        }, positionId);
    }

    /**
     * 将库位设置为允许商品混放
     */
    private void setPositionGoodsMix() {
        // Allows goods mixing on the scanned position and re-runs the submission checks.
        model.setPositionGoodsMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (getView() == null) {
                    return;
                }

                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }

                // 调用保存校验
                verifyCommitData(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        }, positionId);
    }

    // 0:置空全部  其他:调用 resetHw
    private void showExcptionDialog(final int type) {
        // Type 0 clears everything without deducting appointed remaining quantities. Other types
        // run resetHw.
        String tips = type == 0 ? ContextHolder.getString(R.string.sv_receive_reset_order_tip)
                : ContextHolder.getString(R.string.sv_receive_reset_tip);

        DialogUtil.confirm(getView().getActivity(), tips, v -> {
            //  置空全部
            if (type == 0) {
                resetAll(false);
            } else {
                resetHw();
            }
        });

    }

    /**
     * Paging request. onMainEventBus adds the page on the main thread.
     */
    @Override
    public void onLoadMoreRequested() {
        listIndex++;
        EventBus.getDefault().post(new EventMsg("loadMore", null));
    }

    /**
     * 根据skuId查询商品详情，并跳转到新增批次页面
     */
    private void getGoodsDetail(final StockInOrderBean.StockInDetailViewsBean goods) {
        // Fetches sku details and opens the add-batch page with the shelf-life data, notice-order
        // batches and appointed batches. The new batch returns with request code 1.
        getView().showProgress(true);
        new ReceiveGoodsModel().getGoodsDetail(goods.getSkuId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                if (getView() == null) {
                    return;
                }

                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }

                List<ReceiveGoods> list = response.getResult().getData();
                if (!(list != null && list.size() > 0)) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }

                ReceiveGoods item = null;
                for (ReceiveGoods item1 : list) {
                    if (goods.getSkuId().equals(item1.getSkuId())) {
                        item = item1;
                        break;
                    }
                }
                if (item != null) {
                    List<ReceiveGoods.BatchInfoBean> appointBatchList = new ArrayList<>();
                    if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean bean : goods.getBatchList()) {
                            if (bean.isAppointBatch()) {
                                appointBatchList.add(bean);
                            }
                        }
                    }

                    ARouter.getInstance()
                            .build("/common/addBatch")
                            .withString("skuId", item.getSkuId())
                            .withInt("isPeriodManage", item.getIsPeriodManage())
                            .withString("shelfLife", item.getShelfLife())
                            .withString("shelfLiftUnit", item.getShelfLiftUnit())
                            .withString("ownerId", ownerId)
                            .withString("vendName", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName())
                            .withInt("isNoticeNo", orderBean.getIsNoticeNo())
                            .withParcelableArrayList("GSPBatchBean", (ArrayList) gspBatchMap.get(item.getSkuId() + goods.getIsCertified()))
                            .withBoolean("ReceiptActivity", true)
                            .withString("goodsNo", item.getGoodsNo())
                            .withString("goodsName", item.getGoodsName())
                            .withString("skuName", item.getSkuName())
                            .withString("goodsId", item.getGoodsId())
                            .withString("appointBatchList", appointBatchList.size() > 0 ? GsonUtil.gsonString(appointBatchList) : null)
                            .navigation(getView().getActivity(), 1);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * 商品批次列表中存在未锁定的批次时返回 true
     */
    private boolean goodsHasOpenBatch(StockInOrderBean.StockInDetailViewsBean item) {
        // False for a missing or empty list.
        if (item.getBatchList() == null || item.getBatchList().size() == 0) {
            return false;
        }
        for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
            if (!batch.isLocked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将原始订单商品进行拆分
     *
     * @param datas 原列表
     * @param size  每个子列表的元素个数
     */
    private static List<List<StockInOrderBean.StockInDetailViewsBean>> splitList(List<StockInOrderBean.StockInDetailViewsBean> datas, int size) {
        // Splits into ceil(size / chunk) lists, so 250 lines in chunks of 100 give 100, 100 and
        // 50.
        List<List<StockInOrderBean.StockInDetailViewsBean>> targetLists = new ArrayList<>();
        int count = datas.size() % size == 0 ? datas.size() / size : datas.size() / size + 1;

        for (int i = 0; i < count; i++) {
            List<StockInOrderBean.StockInDetailViewsBean> subList = new ArrayList<>();
            for (int j = i * size; j <= size * (i + 1) - 1; j++) {
                if (j <= datas.size() - 1) {
                    subList.add(datas.get(j));
                }
            }
            targetLists.add(subList);
        }
        return targetLists;
    }

    /**
     * Paging adds the first non-empty page from listIndex on, since lines moved into the adapter
     * may have emptied pages, and ends loading once the adapter holds as many lines as the order.
     * InOrders replaces the lines. Sticky events are cleared after each event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        if (bean != null) {
            if ("loadMore".equals(bean.getAction())) {
                if (!CollectionUtil.isEmpty(allGoodsLists)) {
                    for (int i = listIndex; i < allGoodsLists.size(); i++) {
                        if (allGoodsLists.get(i).size() > 0) {
                            simpleAdapter.addData(allGoodsLists.get(i));
                            break;
                        }
                    }
                    if (simpleAdapter.getData().size() >= initOrderGoods.size()) {
                        simpleAdapter.loadMoreEnd();
                    } else {
                        simpleAdapter.loadMoreComplete();
                    }
                }
            } else if ("InOrders".equals(bean.getAction())) {
                List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViews =
                        Util.castList(bean.getData(), StockInOrderBean.StockInDetailViewsBean.class);
                this.initOrderGoods = stockInDetailViews;
                if (stockInDetailViews != null && stockInDetailViews.size() > 0) {
                    setBeLeftData();
                } else {
                    PrintUtil.toastMakeText(getString(R.string.net_no_data_available));
                    getView().getActivity().finish();
                }
            }
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    /**
     * Prepares lines from an InOrders event. Lines with no expected count are removed, totals are
     * shown, serials clear, images are parsed and batches are normalised much as in setOrderData;
     * then the adapter is built.
     */
    private void setBeLeftData() {
        //统计已拣数量和剩余数量并显示
        List<StockInOrderBean.StockInDetailViewsBean> removeGoods = new ArrayList<>();
        double leftCount = 0;
        double allCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean stockInDetailView : initOrderGoods) {
            if (!TextUtils.isEmpty(stockInDetailView.getUninnerCount()) && NumberUtil.parseFloat(stockInDetailView.getUninnerCount()) != 0) {
                leftCount = DoubleUtil.doubleAdd(leftCount, NumberUtil.parseDouble(stockInDetailView.getUninnerCount()));
            } else {
                removeGoods.add(stockInDetailView);
            }
            allCount = DoubleUtil.doubleAdd(allCount, stockInDetailView.getPickedCount());
            stockInDetailView.setSnList(null);
            stockInDetailView.setImg(GsonUtil.fromJson(stockInDetailView.getImgUrl(), ImageBean.class));
            if (stockInDetailView.getBatchList() != null) {
                // Non-notice batches are reset to zero-amount appointed batches.
                if ("1".equals(stockInDetailView.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                    //非通知单：重置批次数量和批次序列号
                    for (ReceiveGoods.BatchInfoBean item : stockInDetailView.getBatchList()) {
                        item.setExpireDate(item.getExpirationDate());
                        item.setProductDate(item.getProductionDate());
                        item.setBatchAmount("0");
                        item.setAppointBatch(true);
                        item.setBatchSnList(null);
                        item.setBatchSn2List(null);
                    }
                } else {
                    if ("1".equals(stockInDetailView.getIsBatch())) {
                        if (stockInDetailView.getBatchList() != null && stockInDetailView.getBatchList().size() > 0 && orderBean.getIsNoticeNo() == 1) {
                            if (settingBean.isChooseAppointedBatch()) {
                                //需选择指定批次入库
                                for (ReceiveGoods.BatchInfoBean item : stockInDetailView.getBatchList()) {
                                    item.setExpireDate(item.getExpirationDate());
                                    item.setProductDate(item.getProductionDate());
                                    item.setAppointBatch(true);
                                    item.setBatchNumber(item.getBatchNo());
                                }
                            }
                            gspBatchMap.put(stockInDetailView.getSkuId() + stockInDetailView.getIsCertified(), stockInDetailView.getBatchList());
                        }
                    } else {
                        stockInDetailView.setBatchList(null);
                    }
                }
            }
        }
        if (removeGoods.size() > 0) {
            initOrderGoods.removeAll(removeGoods);
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(allCount),
                CountUtil.countToStr(leftCount)));
        getView().getInStorageTxt().setText(orderBean.getInNo());
        initAdapter();
    }

    /**
     * 判断当前商品是否是即有序列号又有批次，用于后续收货使用
     *
     * @return 既有序列号又有批次且已选批次时返回true
     */
    private boolean goodsIsBatchAndSn() {
        // Needs mGoods to be set, and is false until a batch is chosen.
        return "1".equals(mGoods.getIsSerial()) && "1".equals(mGoods.getIsBatch()) && mBatchItem != null;
    }

    /**
     * Cancels pending position requests, unregisters events, closes Realm, clears the camera
     * overlay and saves the serial guess.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        RealmUtil.close();
        setCameraOsd("");
        BooleanCache.putBoolean("SCAN_RECEIVE_WITH_ORDER", lastBarcodeIsSn);
    }

    /**
     * 获取订单详情
     *
     * @param code 单号
     */
    private void getOrderInfo(final String code) {

        // Loads an ERP order by in number. A failure during a refresh shows the order as finished;
        // otherwise it closes the page.
        getView().showProgress(true);
        model.getOrderInfo(code, "", new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    dealErpOrder(response);
                } else {
                    if (toRefreshData) {
                        orderIsFinished(response);
                    } else {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        getView().getActivity().finish();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);
            }
        });
    }

    /**
     * Uses the first order returned. An order without an in number goes no further.
     */
    private void dealErpOrder(DFResponse<List<StockInOrderBean>> response) {
        StockInOrderBean stockInAll = null;
        if (!CollectionUtil.isEmpty(response.getResult().getData())) {
            stockInAll = response.getResult().getData().get(0);
        }
        if (stockInAll != null) {
            if (!TextUtils.isEmpty(stockInAll.getInNo())) {
                getHasReceiveGoods(stockInAll);
            }
        } else {
            if (toRefreshData) {
                orderIsFinished(response);
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_instore_no_order, response));
                getView().getActivity().finish();
            }
        }
    }

    /**
     * 获取已收货商品上架统计
     *
     * @param stockInOrderBean
     */
    private void getHasReceiveGoods(final StockInOrderBean stockInOrderBean) {
        // Loads received quantities for the order. With a record, remaining counts are reduced by
        // it. Without one, an order with no lines is finished and the others go on to unit text.
        final WaitDialog waitDialog = new WaitDialog(getView().getActivity());
        waitDialog.show();
        final List<StockInOrderBean.StockInDetailViewsBean> orderGoods = stockInOrderBean.getStockInDetailView();
        model.getHasReceiveGoods(stockInOrderBean.getInId(), new DFHttpCallBack<DFResponse<List<HasReceiveGoods>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<HasReceiveGoods>> response) {
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    List<HasReceiveGoods> hasReceiveGoodsList = response.getResult().getData();
                    if (hasReceiveGoodsList != null && hasReceiveGoodsList.size() > 0) {
                        getOrderAssistBarcodeConvert(hasReceiveGoodsList, stockInOrderBean);
                    } else {
                        //无已收货商品
                        if (orderGoods.size() == 0) {
                            if (!toRefreshData) {
                                PrintUtil.toastMakeText(Util.getString(R.string.sv_instorge_order_received_wait_qc));
                                Util.playFail();
                                getView().getActivity().finish();
                            } else {
                                orderIsFinished(response);
                            }
                        } else {
                            //计算调用erp辅助单位
                            erpOrderIn(orderGoods);
                        }

                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    if (!toRefreshData) {
                        getView().getActivity().finish();
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                waitDialog.dismiss();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                Util.playFail();
            }
        });
    }

    /**
     * Lines with an empty or non-positive inner count, or nothing remaining, keep the order's
     * assist unit text. The others contribute their sku ids to unit conversion. With none to
     * convert, the lines are used as they are.
     */
    private void erpOrderIn(List<StockInOrderBean.StockInDetailViewsBean> orderGoods) {
        List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
        StringBuilder skuIds = new StringBuilder();
        for (StockInOrderBean.StockInDetailViewsBean goods : orderGoods) {
            if (TextUtils.isEmpty(goods.getInnerCount()) || NumberUtil.parseDouble(goods.getInnerCount()) <= 0
                    || NumberUtil.parseDouble(goods.getUninnerCount()) <= 0) {
                goods.setUnitAssistShow(goods.getAssistUnit());
            } else if (TextUtils.isEmpty(skuIds.toString())) {
                skuIds.append(goods.getSkuId());
            } else {
                skuIds.append(",");
                skuIds.append(goods.getSkuId());
            }
        }
        if (!TextUtils.isEmpty(skuIds.toString())) {
            assistUnitListConvert(skuIds.toString(), orderGoods, emptGoods);
        } else {
            initOrderGoods = orderGoods;
            this.emptGoods = emptGoods;
            getSetting(notToJudgeWarehouse);
        }
    }

    /**
     * Collects the sku barcodes of the first received record's goods, skipping empty ones and any
     * whose text already appears in the joined string, and fetches their conversions.
     */
    private void getOrderAssistBarcodeConvert(final List<HasReceiveGoods> hasReceiveGoodsList, final StockInOrderBean orderBean) {
        StringBuilder builder = new StringBuilder();
        for (HasReceiveGoods.GoodsListBean item : hasReceiveGoodsList.get(0).getGoodsList()) {
            if (TextUtils.isEmpty(item.getSkuBarcode()) || builder.toString().contains(item.getSkuBarcode())) {
                continue;
            }
            if (TextUtils.isEmpty(builder.toString())) {
                builder.append(item.getSkuBarcode());
            } else {
                builder.append(",");
                builder.append(item.getSkuBarcode());
            }
        }
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(builder.toString(),
                new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                        if (getView() == null) return;
                        if (response.getCode() == 200) {
                            List<AssistBarcodeConvertBean> assistBarcodeConverts = response.getResult().getData();
                            startAssistBarcodeConvert(hasReceiveGoodsList, orderBean, assistBarcodeConverts);
                        } else {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                            if (!toRefreshData) {
                                getView().getActivity().finish();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (getView() == null) return;
                        getView().showProgress(false);
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        if (getView() == null) return;
                        if (msg != null) {
                            PrintUtil.toastMakeText(msg);
                        }
                        Util.playFail();
                    }
                });
    }

    /**
     * Subtracts received quantities. Each line matched by sku and detail id loses the received
     * count times its serial rate; 10 remaining with 4 received at rate 1 leaves 6, and a line
     * with nothing left is removed. Lines with a record get unit text computed, while others keep
     * the order's text. An order with nothing left closes, or during a refresh zeroes the old
     * lines.
     */
    private void startAssistBarcodeConvert(List<HasReceiveGoods> hasReceiveGoodsList, StockInOrderBean orderBean,
                                           List<AssistBarcodeConvertBean> assistBarcodeConverts) {
        List<AssistBarcodeConvertBean> convertList = new ArrayList<>();
        List<StockInOrderBean.StockInDetailViewsBean> orderGoods = orderBean.getStockInDetailView();
        List<StockInOrderBean.StockInDetailViewsBean> removeList = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        HashMap<String, HasReceiveGoods.GoodsListBean> operatedGoodsMap = new HashMap<>(16);
        //拼装需要sku所有toMap
        for (HasReceiveGoods.GoodsListBean item : hasReceiveGoodsList.get(0).getGoodsList()) {
            operatedGoodsMap.put(item.getSkuId() + item.getRelDetailid(), item);
        }
        for (StockInOrderBean.StockInDetailViewsBean order : orderGoods) {
            convertList.clear();
            HasReceiveGoods.GoodsListBean operatedGoods = operatedGoodsMap.get(order.getSkuId() + order.getInDetailId());
            boolean oldOrderRight = operatedGoods != null;
            if (operatedGoods != null) {
                for (AssistBarcodeConvertBean skuId : assistBarcodeConverts) {
                    if (operatedGoods.getSkuId().equals(skuId.getSkuId())) {
                        convertList.add(skuId);
                        //计算入库单每项算完后的剩余量
                        double convertSerial =
                                BarcodeUtil.getAssistCodeSerialConvert(convertList, order.getUnitName(), 1);
                        double restCount = DoubleUtil.mul(NumberUtil.parseDouble(operatedGoods.getHadReceiveCount()), convertSerial);
                        // A line keeps the difference only when its remaining count is above the
                        // received amount.
                        if (!TextUtils.isEmpty(order.getUninnerCount()) && !(NumberUtil.parseFloat(order.getUninnerCount()) <= restCount)) {
                            double newRestCount = DoubleUtil.sub(NumberUtil.parseDouble(order.getUninnerCount()), restCount);
                            order.setUninnerCount(newRestCount + "");
                        } else {
                            removeList.add(order);
                        }
                        break;
                    }
                }
            }
            if (oldOrderRight) {
                if (!builder.toString().contains(order.getSkuId())) {
                    if (TextUtils.isEmpty(builder.toString())) {
                        builder.append(order.getSkuId());
                    } else {
                        builder.append(",");
                        builder.append(order.getSkuId());
                    }
                }
            } else {
                order.setUnitAssistShow(order.getAssistUnit());
            }

        }
        //orderGoods移除已经全部收货完毕的商品
        if (removeList.size() > 0) {
            orderGoods.removeAll(removeList);
        }
        if (orderGoods.size() == 0) {
            if (!toRefreshData) {
                PrintUtil.toastMakeText(Util.getString(R.string.sv_instorge_order_received_wait_qc));
                Util.playFail();
                getView().getActivity().finish();
            } else {
                if (oldOrderGoods != null && oldOrderGoods.size() > 0) {
                    for (StockInOrderBean.StockInDetailViewsBean old : oldOrderGoods) {
                        old.setUninnerCount("0");
                    }
                    initOrderGoods = oldOrderGoods;
                    simpleAdapter.setNewData(initOrderGoods);
                }
            }
        } else {
            assistUnitListConvert(builder.toString(), orderGoods, removeList);
        }
    }

    /**
     * Fetches unit tables for the skus, groups them by sku and writes each line's assist unit text
     * for its remaining count. onComplete runs after success or error, and loading continues
     * through getSetting either way.
     */
    private void assistUnitListConvert(String skuIds, final List<StockInOrderBean.StockInDetailViewsBean> orderGoods, final List<StockInOrderBean.StockInDetailViewsBean> removeList) {
        unitInfos = null;
        CommonModel.getAssistUnitListConvert(skuIds, new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    skuidSet.clear();
                    unitInfos = response.getResult().getData();
                    if (unitInfos != null && unitInfos.size() > 0) {
                        for (ErpSkuUnitInfo unitInfo : unitInfos) {
                            skuidSet.add(unitInfo.getSkuId());
                        }
                        Map<String, List<ErpSkuUnitInfo>> map = new HashMap<>(skuidSet.size());
                        for (String item : skuidSet) {
                            map.put(item, new ArrayList<ErpSkuUnitInfo>());
                        }
                        for (ErpSkuUnitInfo item : unitInfos) {
                            List<ErpSkuUnitInfo> skuUnitInfos = map.get(item.getSkuId());
                            if (skuUnitInfos != null) {
                                skuUnitInfos.add(item);
                            }
                        }
                        for (StockInOrderBean.StockInDetailViewsBean goods : orderGoods) {
                            List<ErpSkuUnitInfo> list = map.get(goods.getSkuId());
                            if (list != null && list.size() > 0) {
                                // A null, empty or non-numeric uninnerCount is read as 0.
                                String result = UnitAssistShowUtil.calcUnitShow(list, BigDecimal.valueOf(NumberUtil.parseDouble(goods.getUninnerCount())), goods.getUnitName());

                                goods.setUnitAssistShow(result);
                            }
                        }
                    }

                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                initOrderGoods = orderGoods;
                ReceiveGoodsPresenter.this.emptGoods = removeList;
                getSetting(notToJudgeWarehouse);
            }
        });
    }


  /**
   * Loads WMS order lines by ASN id. Failures close the page or, during a refresh, show the order
   * as finished.
   */
  private void getWmsOrderInfo() {
    getView().showProgress(true);
    model.getWmsOrderInfo(orderBean.getAsnId(), new DFHttpCallBack<DFResponse<List<StockInOrderBean.StockInDetailViewsBean>>>(getView().getActivity(), false) {
      @Override
      public void onSuccess(DFResponse<List<StockInOrderBean.StockInDetailViewsBean>> response) {
        if (getView() == null) {
          return;
        }
        if (response.getCode() != 200) {
          //code不为200，showToast并finish
          if (!toRefreshData) {
            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
            getView().getActivity().finish();
          } else {
            orderIsFinished(response);
          }
        } else {
          List<StockInOrderBean.StockInDetailViewsBean> orderGoods = response.getResult().getData();
          if (orderGoods != null) {
            verifyWmsOrderDetail(orderGoods, response);
          } else {
            if (!toRefreshData) {
              //orderGoods为null的话，showToast并finish
              Util.playFail();
              PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_instore_no_order, response));
              getView().getActivity().finish();
            } else {
              orderIsFinished(response);
            }
          }
        }
      }

      @Override
      public void onError(String msg) {
        super.onError(msg);
        if (getView() == null) {
          return;
        }
        if (!TextUtils.isEmpty(msg)) {
          PrintUtil.toastMakeText(msg);
        }
        Util.playFail();
      }

      @Override
      public void onComplete() {
        super.onComplete();
        if (getView() == null) {
          return;
        }
        getView().showProgress(false);
      }
    });

  }

  /**
   * Normalises WMS lines. A comma-separated sku barcode keeps its first code as the sku barcode
   * and the rest as auxiliary barcodes. Lines with nothing to receive are dropped. Batch rows of
   * one sku collapse into the first row, which gets a zero-amount batch per row and moves to the
   * end; its other fields, counts included, come from that first row. Units are converted last.
   */
  private void verifyWmsOrderDetail(List<StockInOrderBean.StockInDetailViewsBean> orderGoods, DFResponse<List<StockInOrderBean.StockInDetailViewsBean>> response) {
    List<StockInOrderBean.StockInDetailViewsBean> tempGoods;
    //赋值支持多条码
    List<String> unitBarcodeList = new ArrayList<>();
    Set<String> sets = new HashSet<>();
    //可收货数量为0的商品的集合
    List<StockInOrderBean.StockInDetailViewsBean> emptyGoodsCache = new ArrayList<>();
    for (StockInOrderBean.StockInDetailViewsBean bean : orderGoods) {
      if (!TextUtils.isEmpty(bean.getSkuBarcode()) && bean.getSkuBarcode().split(",").length > 1) {
        unitBarcodeList.clear();
        unitBarcodeList.addAll(Arrays.asList(bean.getSkuBarcode().split(",")));
        bean.setSkuBarcode(unitBarcodeList.get(0));
        unitBarcodeList.remove(0);
        bean.setSkuAssBarcode(StringUtil.listToString(unitBarcodeList));
      }
      bean.setInDetailId(bean.getStockinDetailId());
      if (TextUtils.isEmpty(bean.getUninnerCount()) || NumberUtil.parseFloat(bean.getUninnerCount()) <= 0) {
        emptyGoodsCache.add(bean);
      }
    }
    //过滤可收货数量为0的商品
    if (emptyGoodsCache.size() > 0) {
      orderGoods.removeAll(emptyGoodsCache);
    }
    //如果明细数据为空，提示该单已收货完毕
    if (orderGoods.size() == 0) {
      PrintUtil.toastMakeText(Util.getString(R.string.sv_instorge_order_received_wait_qc));
      Util.playFail();
      if (!toRefreshData) {
        getView().getActivity().finish();
      } else {
        orderIsFinished(response);
      }
      return;
    }
    //将有批号的商品进行聚合
    tempGoods = new ArrayList<>();
    for (StockInOrderBean.StockInDetailViewsBean bean : orderGoods) {
      //聚合批号到skubean上，移除原有bean
      if (!TextUtils.isEmpty(bean.getBatchNo()) && "1".equals(bean.getIsBatch())) {
        tempGoods.add(bean);
      }
    }

    if (tempGoods.size() > 0) {
      orderGoods.removeAll(tempGoods);
      List<ReceiveGoods.BatchInfoBean> batchList;
      for (StockInOrderBean.StockInDetailViewsBean bean : tempGoods) {
        sets.add(bean.getSkuId());
      }
      for (String s : sets) {
        StockInOrderBean.StockInDetailViewsBean skuBean = null;
        batchList = new ArrayList<>();

        for (StockInOrderBean.StockInDetailViewsBean bean : tempGoods) {
          if (s.equals(bean.getSkuId())) {
            if (null == skuBean) {
              skuBean = bean;
            }

            ReceiveGoods.BatchInfoBean batchInfo;
            // Each batch row becomes a zero-amount batch on the merged line.
            batchInfo = new ReceiveGoods.BatchInfoBean(bean.getBatchNo(), bean.getProductDate(), bean.getExpireDate(), bean.getBatchId(), "0");
            batchList.add(batchInfo);
            skuBean.setBatchList(batchList);
          }
        }
        if (skuBean != null) {
          orderGoods.add(skuBean);
        }
      }
    }
    StringBuilder skuIds = new StringBuilder();
    for (StockInOrderBean.StockInDetailViewsBean bean : orderGoods) {
      if (!TextUtils.isEmpty(bean.getSkuId())) {
        if (TextUtils.isEmpty(skuIds.toString())) {
          skuIds.append(bean.getSkuId());
        } else {
          skuIds.append(",");
          skuIds.append(bean.getSkuId());
        }
      }
    }
    assistUnitListConvert(skuIds.toString(), orderGoods, emptyGoodsCache);

  }

  /**
   * Loads a delivery order. The returned order replaces orderBean but keeps the original rel data
   * id. Lines with a positive remaining count take it as their sku count, the order's rel data id
   * as identify id, and batch quantities as remaining batch quantities; other lines are dropped.
   * With no line left, nothing more happens.
   */
  private void getDeliveryOrderInfo() {
    getView().showProgress(true);
    model.getDeliveryOrderInfo(orderBean.getRelDataId(), new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
      @Override
      public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
        if (getView() == null) {
          return;
        }
        if (response.getCode() != 200) {
          //code不为200，showToast并finish
          if (!toRefreshData) {
            Util.playFail();
            PrintUtil.toastMakeText(ResponseUtil.error(response));
            getView().getActivity().finish();
          } else {
            orderIsFinished(response);
          }
        } else {
          List<StockInOrderBean> orderBeanList = response.getResult().getData();
          if (!CollectionUtil.isEmpty(orderBeanList) && orderBeanList.get(0).getStockInDetailView() != null) {
            //保留原有的relDataId
            String deliveryId = orderBean.getRelDataId();

            orderBean = orderBeanList.get(0);
            orderBean.setRelDataId(deliveryId);
            List<StockInOrderBean.StockInDetailViewsBean> orderGoods = orderBeanList.get(0).getStockInDetailView();
            List<StockInOrderBean.StockInDetailViewsBean> overReceiptGoods = new ArrayList<>();
            StringBuilder skuIds = new StringBuilder();
            for (StockInOrderBean.StockInDetailViewsBean goodsBean : orderGoods) {
              double count = NumberUtil.parseDouble(goodsBean.getUninnerCount());
              if (count > 0) {
                if (TextUtils.isEmpty(skuIds.toString())) {
                  skuIds.append(goodsBean.getSkuId());
                } else {
                  skuIds.append(",");
                  skuIds.append(goodsBean.getSkuId());
                }
                goodsBean.setSkuCount(goodsBean.getUninnerCount());
                goodsBean.setGoodsIdentifyId(orderBeanList.get(0).getRelDataId());
                //重新给批次的剩余数量赋值
                if (!CollectionUtil.isEmpty(goodsBean.getBatchList())) {
                  for (ReceiveGoods.BatchInfoBean batchDetail : goodsBean.getBatchList()) {
                    batchDetail.setResidueQuantity(NumberUtil.parseDouble(batchDetail.getQuantity()));
                  }
                }
              } else {
                overReceiptGoods.add(goodsBean);
              }
            }
            if (overReceiptGoods.size() > 0) {
              orderGoods.removeAll(overReceiptGoods);
            }
            if (!TextUtils.isEmpty(skuIds.toString())) {
              assistUnitListConvert(skuIds.toString(), orderGoods, overReceiptGoods);
            }
          } else {
            if (!toRefreshData) {
              //orderGoods为null的话，showToast并finish
              Util.playFail();
              PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_instore_no_order, response));
              getView().getActivity().finish();
            } else {
              orderIsFinished(response);
            }
          }
        }
      }

      @Override
      public void onError(String msg) {
        super.onError(msg);
        if (getView() == null) {
          return;
        }
        if (!TextUtils.isEmpty(msg)) {
          PrintUtil.toastMakeText(msg);
        }
        Util.playFail();
      }

      @Override
      public void onComplete() {
        super.onComplete();
        if (getView() == null) {
          return;
        }
        getView().showProgress(false);
      }
    });
  }

  /**
   * Continues loading. With no lines it fails and closes, unless refreshing. An order in the
   * current store, or one the user confirmed, loads the receive settings and is shown; otherwise
   * the mismatch dialog asks first.
   */
  private void getSetting(boolean isFromDialog) {
    notToJudgeWarehouse = false;
    if (initOrderGoods == null || initOrderGoods.size() == 0) {
      Util.playFail();
      PrintUtil.toastMakeText(Util.getString(R.string.common_failed_to_get_data));
      if (!toRefreshData) {
        getView().getActivity().finish();
      }
    } else {
      if (orderBean.getInWarehouseId().equals(DFCacheHelper.getStore()) || isFromDialog) {
        getWmsReceiveByWithoutOrderSetting(true);
      } else {
        showWarehouseDifferentDialog();
      }
    }

  }

  //获取到商品明细后操作
  private void setOrderData() {
    //过滤可收货数量为0的
    List<StockInOrderBean.StockInDetailViewsBean> gspList = new ArrayList<>();
    // First load only. Zero-count lines are collected, identify id defaults to the detail id,
    // serials clear and images are parsed. Non-notice batch lists drop duplicate batch numbers,
    // ignoring case, and become zero-amount appointed batches. Notice batch lists become appointed
    // when the setting says so and are kept for the add-batch page. Non-batch lines lose their
    // batch lists, and restored lines only recompute totals.
    if (CollectionUtil.isEmpty(cacheList)) {
      for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
        if (TextUtils.isEmpty(bean.getUninnerCount()) || NumberUtil.parseFloat(bean.getUninnerCount()) == 0) {
          gspList.add(bean);
        }
        if (TextUtils.isEmpty(bean.getGoodsIdentifyId())) {
          bean.setGoodsIdentifyId(bean.getInDetailId());
        }
        bean.setSnList(null);
        bean.setImg(GsonUtil.fromJson(bean.getImgUrl(), ImageBean.class));
        //已匹配批号
        if (bean.getBatchList() != null) {
          if ("1".equals(bean.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
            List<ReceiveGoods.BatchInfoBean> batchInfoBeans = new ArrayList<>();
            for (ReceiveGoods.BatchInfoBean batchBean : bean.getBatchList()) {
              batchBean.setExpireDate(batchBean.getExpirationDate());
              batchBean.setProductDate(batchBean.getProductionDate());
              batchBean.setBatchAmount("0");
              batchBean.setAppointBatch(true);
              if (settingBean.isChooseAppointedBatch()) {
                batchBean.setBatchNumber(batchBean.getBatchNo());
              }
              if (batchInfoBeans.size() == 0) {
                batchInfoBeans.add(batchBean);
              } else {
                boolean isChecked = false;
                for (ReceiveGoods.BatchInfoBean checkBean : batchInfoBeans) {
                  //已经判断过的bean直接过滤
                  if (StringUtil.val(checkBean.getBatchNo()).equalsIgnoreCase(StringUtil.val(batchBean.getBatchNo()))) {
                    isChecked = true;
                  }
                }
                if (!isChecked) {
                  batchInfoBeans.add(batchBean);
                }
              }
            }
            bean.setBatchList(batchInfoBeans);
          } else if ("1".equals(bean.getIsBatch())) {
            if (bean.getBatchList() != null && bean.getBatchList().size() > 0 && orderBean.getIsNoticeNo() == 1) {
              if (settingBean.isChooseAppointedBatch()) {
                for (ReceiveGoods.BatchInfoBean batchBean : bean.getBatchList()) {
                  batchBean.setExpireDate(batchBean.getExpirationDate());
                  batchBean.setProductDate(batchBean.getProductionDate());
                  batchBean.setAppointBatch(true);
                  batchBean.setBatchNumber(batchBean.getBatchNo());
                }
              }
              gspBatchMap.put(bean.getSkuId() + bean.getIsCertified(), bean.getBatchList());
            }
          } else {
            bean.setBatchList(null);
          }
        }
      }
    } else {
      setTotalAmount();
    }

    // Zero-count lines go to emptGoods, so scanning them reports already received.
    if (gspList.size() > 0) {
      initOrderGoods.removeAll(gspList);
      emptGoods.addAll(gspList);
    }
    //刷新数据
    if (toRefreshData) {
      toRefreshData();
      PrintUtil.toastMakeText(Util.getString(R.string.common_goods_data_refreshed));
    }

    double totalCount = 0;
    double inputCount = 0;

    for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
      // An empty remaining count becomes "0", so later parsing sees a number.
      if (TextUtils.isEmpty(bean.getUninnerCount())) {
        bean.setUninnerCount("0");
      }
      totalCount = DoubleUtil.doubleAdd(totalCount, NumberUtil.parseDouble(bean.getUninnerCount()));
      inputCount = DoubleUtil.doubleAdd(inputCount, bean.getPickedCount());
    }
    getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(inputCount), CountUtil.countToStr(totalCount)));

    // Notice orders show their rel data id under the delivery order label.
    if (orderBean.getIsNoticeNo() != 1) {
      getView().getInStorageTxt().setText(orderBean.getInNo());
    } else {
      getView().getTvStorageOrderTag().setText(Util.getString(R.string.common_delivery_order_number));
      getView().getInStorageTxt().setText(orderBean.getRelDataId());
    }
    initAdapter();
    getView().getLiLayoutContent().setVisibility(View.VISIBLE);
    getView().getMenueitem().setVisibility(View.VISIBLE);
    toRefreshData = false;
    getView().getScanEdit().requestFocus();
    getView().getEtRemarks().setText(StringUtil.val(orderBean.getMemo()));
    initReceiptInformationSetting(false);
    cacheList = null;
    String logisticsNo = null;
    //获取到物流单号
    if (!TextUtils.isEmpty(orderBean.getLogisticNo())) {
      logisticsNo = orderBean.getLogisticNo();
    } else if (!CollectionUtil.isEmpty(initOrderGoods)) {
      logisticsNo = initOrderGoods.get(0).getLogisticNo();
    }
    if (!TextUtils.isEmpty(logisticsNo)) {
      setCameraOsd(logisticsNo);
    }
    getView().getEtLogsticNo().setText(StringUtil.val(logisticsNo));
    getView().getTvWarehouse().setText(orderBean.getInWarehouseName());
    //入库申请单的时候才去判断后台配置
    if (allowModifyWarehouse && "ERP".equals(orderSource) && "入库申请单".equals(settingBean.getReceiveType())) {
      if (!TextUtils.isEmpty(warehouseCategoryType)) {
        if (!Util.getString(R.string.common_one).equals(warehouseCategoryType)) {
          getView().getWarehouseIvPullDown().setVisibility(View.VISIBLE);
        }
      } else if (TextUtils.isEmpty(DFCacheHelper.getLogicalWarehouseIds())) {
        getView().getWarehouseIvPullDown().setVisibility(View.VISIBLE);
      }
    }
    //如果有传指定SN触发扫描事件
    if (!TextUtils.isEmpty(orderBean.getAppointedSerialNo())) {
      validSn(orderBean.getAppointedSerialNo(), true);
      orderBean.setAppointedSerialNo(null);
    }
  }

  /**
   * Merges refreshed lines into the previous ones by sku plus identify id, updating the remaining
   * count, barcodes, assist text and main barcode. A previous line missing from the fresh data
   * keeps 0 remaining if it has counts, and is removed otherwise. The previous lines, with their
   * counts, become the working list.
   */
  private void toRefreshData() {
    //找出来可收货量为0的
    List<StockInOrderBean.StockInDetailViewsBean> emptyQuantityList = new ArrayList<>();
    //新明细中的收货数量
    Map<String, StockInOrderBean.StockInDetailViewsBean> map = new HashMap<>(16);
    for (StockInOrderBean.StockInDetailViewsBean detail : initOrderGoods) {
      map.put(detail.getSkuId() + detail.getGoodsIdentifyId(), detail);
    }
    for (StockInOrderBean.StockInDetailViewsBean bean : oldOrderGoods) {
      StockInOrderBean.StockInDetailViewsBean inDetailBean = map.get(bean.getSkuId() + bean.getGoodsIdentifyId());
      boolean isExist = true;
      if (inDetailBean != null) {
        bean.setUninnerCount(inDetailBean.getUninnerCount());
        bean.setSkuBarcode(inDetailBean.getSkuBarcode());
        bean.setSkuAssBarcode(inDetailBean.getSkuAssBarcode());
        bean.setUnitAssistShow(inDetailBean.getUnitAssistShow());
        bean.setMainBarcode(inDetailBean.getMainBarcode());
        isExist = false;
      }
      //已经点完该商品
      if (isExist) {
        if (bean.getPickedCount() > 0) {
          bean.setUninnerCount("0");
          bean.setUnitAssistShow("0" + bean.getUnitName());
        } else {
          emptyQuantityList.add(bean);
        }
      }

    }

    if (emptyQuantityList.size() > 0) {
      oldOrderGoods.removeAll(emptyQuantityList);
    }
    initOrderGoods = oldOrderGoods;
  }

  /**
   * Shows the previous lines with nothing remaining and reports the order as fully received.
   */
  private void orderIsFinished(DFResponse<?> response) {
    if (oldOrderGoods != null && oldOrderGoods.size() > 0) {
      for (StockInOrderBean.StockInDetailViewsBean bean : oldOrderGoods) {
        bean.setUninnerCount("0");
      }
      initOrderGoods = oldOrderGoods;
      simpleAdapter.setNewData(oldOrderGoods);
    }
    //收完了刷新完数据，需要Toast已经完了，并且将数量设置为可收0
    ToastUtil.toastFail(Util.getString(R.string.sv_inorder_received_all), response.getResult().getContextId(), response.getSubCode());
    getView().getUninnerCountTxt().setText("0/0");
  }


  /**
   * Cannot be dismissed by back or an outside touch. Confirm continues with this order's
   * warehouse, and cancel closes the page.
   */
  private void showWarehouseDifferentDialog() {
    String content = Util.getString(R.string.common_warehouse_different_part_one) +
            orderBean.getInWarehouseName() +
            Util.getString(R.string.common_warehouse_different_part_two) +
            DFCacheHelper.getStoreName() +
            Util.getString(R.string.common_warehouse_different_part_three);
    Dialog stockDialog = DialogUtil.confirm(getView().getActivity()
            , "", content, (view) -> {
              getSetting(true);
            }
            , (view) -> {
              getView().getActivity().finish();
            });
    if (stockDialog != null) {
      stockDialog.setCancelable(false);
    }
  }

  //根据设置初始化显示接收凭证
  private void initReceiptInformationSetting(boolean isInput) {
    //整体是否显示
    if (settingBean.isInputReceiptInformation()) {
      // Nothing changes unless receipt information is enabled and at least one of its fields is.
      if (settingBean.isInputLogisticNo() || settingBean.isInputLogisticsCompany() || settingBean.isInputRemarks() ||
              settingBean.isInputPostage() || settingBean.isInWarehouse()) {
        getView().getFlReceiptInformation().setVisibility(View.VISIBLE);
      } else {
        return;
      }
    } else {
      return;
    }
    // Collapsed view shows one row: the first enabled of warehouse, logistics number, company and
    // postage, or else remarks. Expanded view shows every enabled row.
    if (!isInput) {
      //不是输入的时候，一条条显示
      getView().getLlLogsticNo().setVisibility(View.GONE);
      getView().getLlLogisticsCompany().setVisibility(View.GONE);
      getView().getLlRemarks().setVisibility(View.GONE);
      getView().getLlPostage().setVisibility(View.GONE);
      getView().getLlWarehouse().setVisibility(View.GONE);
      if (settingBean.isInWarehouse()) {
        getView().getLlWarehouse().setVisibility(View.VISIBLE);
      } else if (settingBean.isInputLogisticNo()) {
        getView().getLlLogsticNo().setVisibility(View.VISIBLE);
      } else if (settingBean.isInputLogisticsCompany()) {
        getView().getLlLogisticsCompany().setVisibility(View.VISIBLE);
      } else if (settingBean.isInputPostage()) {
        getView().getLlPostage().setVisibility(View.VISIBLE);
      } else {
        getView().getLlRemarks().setVisibility(View.VISIBLE);
      }
    } else {
      if (settingBean.isInputLogisticNo()) {
        getView().getLlLogsticNo().setVisibility(View.VISIBLE);
      } else {
        getView().getLlLogsticNo().setVisibility(View.GONE);
      }
      if (settingBean.isInputLogisticsCompany()) {
        getView().getLlLogisticsCompany().setVisibility(View.VISIBLE);
      } else {
        getView().getLlLogisticsCompany().setVisibility(View.GONE);
      }
      if (settingBean.isInputRemarks()) {
        getView().getLlRemarks().setVisibility(View.VISIBLE);
      } else {
        getView().getLlRemarks().setVisibility(View.GONE);
      }
      if (settingBean.isInputPostage()) {
        getView().getLlPostage().setVisibility(View.VISIBLE);
      } else {
        getView().getLlPostage().setVisibility(View.GONE);
      }
      if (settingBean.isInWarehouse()) {
        getView().getLlWarehouse().setVisibility(View.VISIBLE);
      } else {
        getView().getLlWarehouse().setVisibility(View.GONE);
      }
    }


  }

    /**
     * 验证sn是否正确，并处理添加sn
     */
    private void validSn(String barcode, boolean boxIsSearched) {
        // Handles one scanned serial. A repeat is refused. Only server residual-quantity values 0
        // and 3 continue; others report the serial as existing. The first line with the serial's
        // sku receives it: batch goods into the unlocked or chosen appointed batch, or via the
        // add-batch page, and other goods into their own list. With no such line, a known sku is
        // reported as not on the order, and an unknown code falls to the box or position check.
        if (isSnRepeat(barcode)) {
            PrintUtil.toastMakeText(barcode + ":" + Util.getString(R.string.common_sn_scaned_format));
            Util.playFail();
            return;
        }
        getView().showProgress(true);
        List<String> sns = new ArrayList<>();
        sns.add(barcode);
        CommonModel.checkSerialNos(GsonUtil.gsonString(sns), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                    if (result.getData() != null && result.getData().size() > 0) {
                        CheckSerialBean sn = result.getData().get(0);
                        if (sn.getResidualQuantity() == 0 || sn.getResidualQuantity() == 3) {
                            //获取对应的商品信息
                            StockInOrderBean.StockInDetailViewsBean goods = null;
                            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                                if (bean.getSkuId().equals(sn.getSkuId())) {
                                    goods = bean;
                                    break;
                                }
                            }
                            if (goods != null) {
                                lastBarcodeIsSn = true;
                                isExist = true;
                                mGoods = goods;

                                List<String> serialNos = new ArrayList<>();
                                List<String> serialNos2 = new ArrayList<>();
                                if ("1".equals(mGoods.getIsBatch())) {
                                    if (!CollectionUtil.isEmpty(mGoods.getBatchList())) {
                                        mBatchItem = null;
                                        for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                                            if (!bean.isLocked()) {
                                                mBatchItem = bean;
                                                break;
                                            }
                                        }
                                        if (mBatchItem != null) {
                                            if (!CollectionUtil.isEmpty(mBatchItem.getBatchSnList()))
                                                serialNos = mBatchItem.getBatchSnList();
                                            if (mBatchItem.getBatchSn2List() != null)
                                                serialNos2 = mBatchItem.getBatchSn2List();
                                            // The batch's own list is passed, so addSnToList adds
                                            // to it directly.
                                            dealSn((ArrayList<String>) serialNos, serialNos2, sn);
                                        } else if ((settingBean.isChooseAppointedBatch() && mGoods.getBatchList().get(0).isAppointBatch())) {
                                            if (mGoods.getBatchList().size() == 1) {
                                                mBatchItem = mGoods.getBatchList().get(0);
                                                mBatchItem.setLocked(false);
                                                if (!CollectionUtil.isEmpty(mBatchItem.getBatchSnList()))
                                                    serialNos = mBatchItem.getBatchSnList();
                                                if (mBatchItem.getBatchSn2List() != null)
                                                    serialNos2 = mBatchItem.getBatchSn2List();
                                                dealSn((ArrayList<String>) serialNos, serialNos2, sn);
                                            } else {
                                                DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter1, view1, position) -> {
                                                    mBatchItem = mGoods.getBatchList().get(position);
                                                    mBatchItem.setLocked(false);
                                                    List<String> batchSnList = new ArrayList<>();
                                                    List<String> batchSn2List = new ArrayList<>();
                                                    if (!CollectionUtil.isEmpty(mBatchItem.getBatchSnList()))
                                                        batchSnList = mBatchItem.getBatchSnList();
                                                    if (mBatchItem.getBatchSn2List() != null)
                                                        batchSn2List = mBatchItem.getBatchSn2List();
                                                    dealSn((ArrayList<String>) batchSnList, batchSn2List, sn);
                                                });
                                            }
                                        } else {
                                            getGoodsDetail(mGoods);
                                        }
                                    } else {
                                        getGoodsDetail(mGoods);
                                    }
                                } else {
                                    if (mGoods.getSnList() != null)
                                        serialNos.addAll(Arrays.asList(mGoods.getSnList()));
                                    if (mGoods.getSn2List() != null)
                                        serialNos2.addAll(Arrays.asList(mGoods.getSn2List()));
                                    dealSn((ArrayList<String>) serialNos, serialNos2, sn);
                                }
                            } else {
                                if (!TextUtils.isEmpty(sn.getSkuId())) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_receice_goods_not_in_order, response));
                                } else {
                                    if (boxIsSearched) {
                                        if (amount == 0) {
                                            Util.playFail();
                                            PrintUtil.toastMakeText(Util.getString(R.string.sv_receice_goods_not_in_order));
                                        } else {
                                            getVerifyPosition(barcode);
                                        }
                                    } else
                                        verifyBoxNo(barcode, true);
                                }
                            }
                        } else
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist), result.getContextId());
                    } else
                        onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                getView().showProgress(false);
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });

    }

    /**
     * 判断是否扫过同样的sn、sn2
     */
    private boolean isSnRepeat(String barcode) {
        // Compares ignoring case against the serials and second serials of all serial lines, batch
        // lists included.
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            if ("1".equals(item.getIsSerial())) {
                List<String> currentSnList = new ArrayList<>();
                String[] currentSn2List = null;
                if (item.getSnList() != null)
                    currentSnList.addAll(Arrays.asList(item.getSnList()));
                if ("1".equals(item.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(item.getBatchList())) {
                        List<String> batchSn2List = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                            if (batchInfoBean.getBatchSnList() != null) {
                                currentSnList.addAll(batchInfoBean.getBatchSnList());
                            }
                            if (batchInfoBean.getBatchSn2List() != null) {
                                batchSn2List.addAll(batchInfoBean.getBatchSn2List());
                            }
                        }
                        currentSn2List = batchSn2List.toArray(new String[0]);
                    }
                } else {
                    currentSn2List = item.getSn2List();
                }
                if (StringUtil.containsIgnoreCase(currentSnList, barcode) || StringUtil.containsIgnoreCase(currentSn2List, barcode))
                    return true;
            }
        }
        return false;
    }

    /**
     * 处理添加sn
     */
    private void dealSn(ArrayList<String> serialNos, List<String> serialNos2, CheckSerialBean sn) {
        //箱码转换比重为0，先获取该商品的箱码转换比重
        if (mGoods.getCountRate() == 0) {
            // Without a stored rate, the unit conversion is fetched first and the same check runs
            // in its callback.
            getOrderCountConvertToBaseCount(serialNos, serialNos2, sn);
        } else {

            // Capacity check: the remaining count times the rate, plus the allowance times the
            // rate (-1 without an allowance, 0 under an in-type limit). With remaining 5, rate 1
            // and allowance 2, the 6th serial asks once and the 8th is refused. With no allowance,
            // the 6th is refused.
            double addCount;
            if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal))
                addCount = -1;
            else {
                if (TextUtils.isEmpty(fixedVal)) {//未填固定值
                    addCount = (NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0) / 100.0;
                } else if (TextUtils.isEmpty(percentVal)) {
                    addCount = NumberUtil.parseDouble(fixedVal);
                } else {
                    addCount = Math.min((NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0) / 100.0, NumberUtil.parseDouble(fixedVal));
                }
            }
            // The rate stored on the goods is reused, so later scans skip the fetch and the
            // limits below are in serial units.
            double countRate = mGoods.getCountRate();
            double skuUnInnerCount;
            if (goodsIsBatchAndSn()) {
                double currentAddCount = 0;
                for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                    if (item != mBatchItem) {
                        currentAddCount = DoubleUtil.doubleAdd(currentAddCount, NumberUtil.parseDouble(item.getBatchAmount()));
                    }
                }
                skuUnInnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), currentAddCount);
            } else {
                skuUnInnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }

            double mulResult = DoubleUtil.mul(countRate, skuUnInnerCount);
            double moreResult = DoubleUtil.mul(countRate, addCount);
            if (moreResult < 0) {
                moreResult = addCount;
            }

            boolean hasMorePromote = mGoods.isHasMorePromote();
            String tip = Util.getString(R.string.sv_receive_goods_num_beyond);

            //提示所属入库方式限制收货xxx
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                tip = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                moreResult = 0;
            }

            if ((serialNos.size() + 1) > mulResult) {
                if (moreResult < 0) {
                    ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                } else if (moreResult > 0) {
                    if ((serialNos.size() + 1) > mulResult + moreResult) {
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                    } else {
                        if (hasMorePromote)
                            addSnToList(serialNos, serialNos2, sn);
                        else {
                            DialogUtil.confirm(getView().getActivity(),
                                    Util.getString(R.string.common_is_allow_get_more),
                                    confirmListener -> {
                                        mGoods.setHasMorePromote(true);
                                        addSnToList(serialNos, serialNos2, sn);
                                    });
                        }
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(tip);
                    DFSpeeckUtil.speeck(tip);
                }
            } else {
                addSnToList(serialNos, serialNos2, sn);
            }
        }
    }

    /**
     * 获取商品箱码转换
     */
    private void getOrderCountConvertToBaseCount(ArrayList<String> serialNos, List<String> serialNos2, CheckSerialBean sn) {
        // Fetches the rate and stores it on the line, so later serials skip the fetch, then runs
        // the same capacity check as dealSn.
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (getView() == null)
                    return;
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    //list中该商品单位，只可能有1组或0组
                    List<AssistBarcodeConvertBean> data = response.getResult().getData();
                    List<AssistBarcodeConvertBean> assistList = new ArrayList<>();
                    for (AssistBarcodeConvertBean item : data) {
                        if (item.getSkuId().equals(mGoods.getSkuId())) {
                            assistList.add(item);
                            break;
                        }
                    }
                    if (assistList.size() == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.sv_assist_unit_no_unit_info));
                    } else {
                        if (mGoods.getUnitBean() == null) {
                            mGoods.setUnitBean(assistList.get(0));
                        }
                        String unitName = mGoods.getUnitName();
                        double exchange = BarcodeUtil.getAssistCodeSerialConvert(assistList, unitName, 2);

                        double addCount;
                        if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal))
                            addCount = -1;
                        else {
                            if (TextUtils.isEmpty(fixedVal)) {//未填固定值
                                addCount = (NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble((percentVal)) * exchange) / 100.0;
                            } else if (TextUtils.isEmpty(percentVal)) {
                                addCount = NumberUtil.parseDouble(fixedVal);
                            } else {
                                addCount = Math.min((NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * exchange) / 100.0, NumberUtil.parseDouble(fixedVal));
                            }
                        }

                        mGoods.setCountRate(exchange);
                        double skuUnInnerCount;
                        if (goodsIsBatchAndSn()) {
                            double currentAddCount = 0;
                            for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                                if (item != mBatchItem) {
                                    currentAddCount = DoubleUtil.doubleAdd(currentAddCount, NumberUtil.parseDouble(item.getBatchAmount()));
                                }
                            }
                            skuUnInnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), currentAddCount);
                        } else {
                            skuUnInnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                        }
                        double mulResult = DoubleUtil.mul(exchange, skuUnInnerCount);
                        double moreResult = DoubleUtil.mul(exchange, addCount);
                        if (moreResult < 0) {
                            moreResult = addCount;
                        }

                        boolean hasMorePromote = mGoods.isHasMorePromote();
                        String tip = Util.getString(R.string.sv_receive_goods_num_beyond);

                        //提示所属入库方式限制收货xxx
                        if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                            tip = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                            moreResult = 0;
                        }

                        if ((serialNos.size() + 1) > mulResult) {
                            if (moreResult < 0) {
                                ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                            } else if (moreResult > 0) {
                                if ((serialNos.size() + 1) > mulResult + moreResult) {
                                    ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                                } else {
                                    if (hasMorePromote)
                                        addSnToList(serialNos, serialNos2, sn);
                                    else {
                                        DialogUtil.confirm(getView().getActivity(),
                                                Util.getString(R.string.common_is_allow_get_more),
                                                confirmListener -> {
                                                    mGoods.setHasMorePromote(true);
                                                    addSnToList(serialNos, serialNos2, sn);
                                                });
                                    }
                                }
                            } else {
                                Util.playFail();
                                PrintUtil.toastMakeText(tip);
                                DFSpeeckUtil.speeck(tip);
                            }
                        } else {
                            addSnToList(serialNos, serialNos2, sn);
                        }
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }

            }

            @Override
            public void onComplete() {
                if (getView() == null)
                    return;
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null)
                    return;
                if (msg != null)
                    PrintUtil.toastMakeText(msg);
                Util.playFail();
            }
        });
    }

    /**
     * 把sn添加到商品或当前批次
     */
    private void addSnToList(ArrayList<String> serialNos, List<String> serialNos2, CheckSerialBean sn) {
        // Appends the serial, and a non-empty second serial, to the batch or the line, then
        // recounts through resetBatch type 2.
        serialNos.add(sn.getSerialNo());
        if (!TextUtils.isEmpty(sn.getSerialNo2())) serialNos2.add(sn.getSerialNo2());
        if (goodsIsBatchAndSn()) {
            if (!CollectionUtil.isEmpty(serialNos2))
                mBatchItem.setBatchSn2List(serialNos2);
            else mBatchItem.setBatchSn2List(null);
            mBatchItem.setBatchSnList(serialNos);
        } else {
            String[] serialStrings = serialNos.toArray(new String[0]);
            if (!CollectionUtil.isEmpty(serialNos2))
                mGoods.setSn2List(serialNos2.toArray(new String[0]));
            else mGoods.setSn2List(null);
            mGoods.setSnList(serialStrings);
        }
        resetBatch(null, 2);
    }

    /**
     * 相机添加字幕
     */
    private void setCameraOsd(String cargoNo) {
        // Sends text to the recording camera's overlay through ToHikAppUtil. This happens only
        // when the camera function is on, the camera type equals the configured recorder string, a
        // video position and aisle are set, and the stored position has both a channel and a name.
        if (settingBean.isOpenCameraFunction() && "海康录像机".equals(settingBean.getCameraType())) {
            if (!TextUtils.isEmpty(settingBean.getVideoPosition()) && !TextUtils.isEmpty(settingBean.getAisle())) {
                CameraPositionBean positionBean = GsonUtil.gsonToBean(settingBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
                if (positionBean != null && !TextUtils.isEmpty(positionBean.getChannelName()) && !TextUtils.isEmpty(positionBean.getName())) {
                    positionBean.setOsdStr(cargoNo);
                    ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD", GsonUtil.gsonString(positionBean), getView().getActivity().getLocalClassName(), 1);
                }
            }
        }
    }
}
