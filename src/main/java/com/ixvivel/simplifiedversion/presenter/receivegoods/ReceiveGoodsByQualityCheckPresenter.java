/*
 * Drives an order-based receiving screen. It loads a stock-in order (source ERP) or a delivery
 * notice, raises row counts from taps, goods, main or batch barcodes, serials, boxes, RFID reads
 * and position scans, and submits one receipt. Loading runs getDataBySource, the order fetch,
 * assistQcOrderUnitListConvert, getSetting, the WMS settings and setOrderData; only then are
 * orderBean, orderList, initOrderGoods and the adapter set. Scans go through onScan and
 * dealGoodNo, and counts then mostly reach refreshGoods or refreshData, getRecommendPosition and
 * saveReceiveGoods. The fields mGoods, mBatchItem, mBarcode and mPosition carry the current row
 * into async callbacks and onActivityResult. Submit runs verifyCommitData, getCommitGoods and
 * commitData.
 */
package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.ShowGoodsPositionAndStockUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.SwipeMenuLayout;
import android.view.View;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.dialog.ScanInputDialog;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.label.permission.bean.FuncBean;
import com.alibaba.android.arouter.launcher.ARouter;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.GoodsAttrBean;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
import df.jky.pda.common.util.WarehouseFilterUtil;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.SoundUtil;
import android.content.Intent;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.UnitAssistShowUtil;
import java.math.BigDecimal;
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.InterceptUtil;
import java.util.Arrays;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import java.util.Iterator;
import df.jky.pda.common.util.BarcodeUtil;
import android.app.Activity;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.router.net.DFResponseResult;
import android.os.Parcelable;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.ImageBean;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.app.Dialog;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.util.ToHikAppUtil;

/**
 * onScan comes from the scan field and onLoadMoreRequested from the paged goods list. onClick is
 * registered in init and setOrderData as the listener for the confirm button, the certified
 * toggle, the show and hide arrows, the carrier row and the order pull-down.
 */
public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView>
        implements ScanEditText.OnScanListener, BaseQuickAdapter
        .RequestLoadMoreListener {
    private static final int REQUEST_CODE_RECEIVE_GOODS = 1;

    /**
     * Position accepted by getVerifyPosition, or seeded from the first recommendation when none
     * was scanned. resetAll and resetHw clear it. getCommitGoods uses it as the fallback position
     * for scanned boxes, and the two mix calls send its id, so it must be set before they run.
     */
    private PositionBean positionBean;
    /// 打印相关
    private ReceivePrintBean settingBean;

    private static final int SN_TYPE = 2;
    private static final int BATCH_TYPE = 1;
    /**
     * resetBatch tests requestCode against a literal 2, and addSnToList and addRfidSnList also
     * pass 2, so this value has to stay 2 for serial results to recompute counts.
     */
    private static final int REQUEST_CODE_ADD_SERIAL = 2;
    /**
     * onActivityResult passes this code on to resetBatch, which treats any value other than 2 as a
     * batch pick. dealGoodNo also passes a literal 1 for a scanned appointed batch.
     */
    private static final int REQUEST_CODE_ADD_BATCH = 1;
    private static final String IS_SERIAL = "1";
    private static final String IS_BATCH = "1";
    /**
     * getVerifyPosition compares posiType with a literal "4" instead of this constant, so the two
     * have to change together.
     */
    private static final String POSI_TYPE_DEFECTIVE = "4";
    /**
     * Request code for RFIDActivity. isAllGoodsToRfid is set just before each launch, and it tells
     * validSn and addRfidSnList whether the reads cover every row or only mGoods.
     */
    private static final int RFID_CODE = 17;

    /**
     * Built on the first showPopView call. Whether the RFID entry is present depends on the RFID
     * config and rfidRapidIdentification at that moment, and later changes do not rebuild the
     * menu.
     */
    private HeadPopupWindow popupWindow;
    /**
     * Condition handed to GoodsVolumeWeightUtil when zeroWeightOrVolumeReceivable is false. It
     * comes from user config, or from the first matching WMS setting, which overrides it.
     */
    private String notAllowedReceiveType;
    private ImageView ivGoodsLocked;
    /**
     * Scratch list reused by several matching loops. Each loop rebuilds it from one row's
     * skuAssBarcode, upper-cased and split on commas, then passes it to verifyBarcodeExsit; it is
     * null when the row has no assist barcodes.
     */
    private List<String> barcodes;
    /**
     * Upper-cased box codes booked in this session. dealGoodNo refuses a scan that is already in
     * it, and resetAll clears it.
     */
    private List<String> boxNoList;

    /**
     * Also reused as scratch: assistQcOrderUnitListConvert rebuilds it from the unit list, and
     * validSn(List, List) rebuilds it from the sku ids of valid RFID serials.
     */
    private Set<String> skuidSet; //辅助单位 商品id
    /**
     * 当前使用的商品列表
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;

    ///这两个接口返回的字段不一样，排序方式也不一样。所以分开加载
    private String orderSource;
    /**
     * Null when the intent carried no owner. Most calls then fall back to
     * DFCacheHelper.getMemberId(), and getCommitGoods uses null to set isSameMember to 1.
     */
    private String ownerId; //货主

    /**
     * 初始单据数据
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /**
     * 全局存放初始收货数量为0的商品数据
     */
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    /**
     * Scan, tap and dialog paths set this before any async step. Activity results, unit
     * conversions and serial checks read it back later, so a new scan made while one is pending
     * changes which row those callbacks update.
     */
    private StockInOrderBean.StockInDetailViewsBean mGoods;//当前操作的商品
    /**
     * Index of mGoods in initOrderGoods. dealGoodNo sets it to -1 at the start of a scan;
     * refreshGoods maps -1 to 0 and skips the row refresh when the index falls outside the list.
     */
    private int mPosition;
    /**
     * Carrier picked from the popup. Its id goes into the commit, an empty id when none was
     * picked, and resetAll clears it.
     */
    private LogisticDetailBean mLogisticDetailBean;
    /**
     * Scan text after InterceptUtil, often replaced by the current row's skuBarcode so that
     * unit-conversion lookups use the goods barcode. resetAll empties it.
     */
    private String mBarcode;   //主条码
    /**
     * The serial paths read it through goodsIsBatchAndSn, so it must point into
     * mGoods.getBatchList() whenever a serial-and-batch row is handled.
     */
    private ReceiveGoods.BatchInfoBean mBatchItem;//当前操作的商品的批次

    /**
     * 已扫描数量列表数据
     */
    private List<SelectGoodsBean> mList;
    private TextView tvSnFlag;//采购订单主条码或箱码后面提示是否需要录入sn
    /**
     * Batch lists keyed by skuId plus isCertified. They are filled while notice batches are
     * prepared and passed to the add-batch screen as its GSP batch list.
     */
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
    private TextView tvBatchAmount;//批次条码商品剩余可收货数量
    private TextView tvBatchDetail;//批次条码，赠品录入批号
    /**
     * Reassigned by every row bind, so after binding it refers to the last bound row's count view.
     * Each row attaches its own click handler right after assigning it.
     */
    private TextView etCheckedCount;//校验数量

    /**
     * 收货专用的批次列表
     */
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    /**
     * Cleared while an over-quantity confirm is open, so onScan ignores scans. Both dialog
     * buttons, or boxCountAllowMore, set it back to true.
     */
    private boolean scanAble = true;//是否能识别扫码
    /**
     * Set in initPdaSettingByWms. When true, serial rows must get their quantities from the serial
     * entry page rather than from number dialogs or plain scans.
     */
    private boolean serialCheck = false;//产品查询界面是否已经校验过sn，默认未校验过
    /**
     * Taken from user config. Rows then show xxx instead of the receivable count, the assist-unit
     * text is hidden, and the count dialog opens at 1.
     */
    private boolean hideReceivableCount = false;
    /**
     * When true, counts are meant to rise by scanning. Manual entry is refused unless
     * JudgeBarcodeUtil.extraByCount accepts the row's uninner count, and the batch set-count
     * button is hidden.
     */
    private boolean pickCountAddByScan = false;
  /**
   * 是否扫描的是主条形码
   */
  private boolean isScanMainBarcode = false;
    /**
     * Loaded on the first tap of the carrier row and reused afterwards. An empty or null result
     * makes the next tap fetch it again.
     */
    private List<LogisticDetailBean> logisticList = new ArrayList<>();

    /**
     * Built in initAdapter. Its data list is initOrderGoods itself for orders under 100 rows, or
     * one page of allGoodsLists when the order is larger.
     */
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    /**
     * 是否开启警告，需要验证
     */
    private boolean moreCountVerify = false;
    /**
     * Current page index into allGoodsLists. onLoadMoreRequested increments it before posting the
     * load event.
     */
    private int listIndex = 0;


    /**
     * 百分比
     */
    private String percentVal;

    /**
     * Fixed over-receipt allowance. initPdaSettingByWms blanks it when the type is Percent and
     * blanks percentVal when the type is Fixed, so an empty value means that rule is off.
     */
    private String fixedVal;
    /**
     * 默认合格(true)  不合格(false）
     */
    private boolean certifiedGoodsMode = true;
    /**
     * 是否存在多匹配
     */
    private boolean isContainBatch = false;
    /**
     * When set, rows that have a skuBarcode refuse manual entry until isScanBarcoded is true on
     * the row.
     */
    private boolean firstScanBarcode;//标记本采购单物品详情是否有首次扫码



    /**
     * True when RFID was started from the menu for the whole order, false when started from
     * goToAddSnPage for mGoods. The RFID result handlers branch on it.
     */
    private boolean isAllGoodsToRfid ;
    /**
     * Taken from CFG_ENABLE_RFID_SN_FAST_IDENTIFY. It adds the RFID menu entry and sends serial
     * entry to RFIDActivity instead of the serial page.
     */
    private boolean rfidRapidIdentification;
    /**
     * Sum of pickedCount over initOrderGoods, as last computed by setTotalAmount. exitPromptDialog
     * asks for confirmation only when it is above zero.
     */
    private double amount;
    /**
     * Derived from a response context id by TimeUtil.contextIdToTime. getCameraInfo sends it as
     * the start time of the recording entry.
     */
    private String vedioStartTime;

    /**
     * Set when a scan matched a row by goods barcode or by serial. dealGoodNo uses it to decide
     * whether an unhandled match still adds one unit.
     */
    private boolean isExist;

    /**
     * 数据模型
     */
    private ReceiveGoodsModel model;
    /**
     * Order passed in the intent. It is used for the first fetch and for refresh, and getSetting
     * copies its relDataId onto the fetched first order.
     */
    private StockInOrderBean inOrderBean;
    /**
     * 入库单--物料信息
     */
    private StockInOrderBean orderBean;
    
    /**
     * When true, fetch failures call orderIsFinished instead of closing the screen, and
     * setOrderData merges the fresh data into the pre-refresh snapshot.
     */
    private boolean toRefreshData; //是否为重新查询入库单 默认false

    //数量单位转换相关 辅助单位
    private List<ErpSkuUnitInfo> unitInfos;
    /**
     * A saved session is restored only on the first load. setOrderData clears this flag at its
     * end, so a later refresh keeps the fetched data.
     */
    private boolean firstGetRealmCacheData = true;

    /**
     * Orders on screen. Element 0 is normally orderBean, and its detail list is initOrderGoods. It
     * is set from the fetch, from the cached session, by toRefreshData and by the InOrders event.
     */
    private List<StockInOrderBean> orderList;
    /**
     * Snapshot of orderList taken by refresh(). toRefreshData merges fresh barcodes and counts
     * into it and then makes it the current orderList.
     */
    private List<StockInOrderBean> oldOrderGoods;
    /**
     * Copies of the orders as loaded, with batches cloned. resetAll rebuilds orderList from clones
     * of these, so rows return to their load-time state.
     */
    private List<StockInOrderBean> firstOrderList;

    private PrintTagManager printTagManager;
    private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog;

    /**
     * Orders read back from the Realm cache by getRealmCache. setOrderData uses them in place of
     * the fetched orders on first load.
     */
    private List<StockInOrderBean> cacheList;


    private PrintCheckUtil printCheckUtil;

    /**
     * 允许修改入库仓
     */
    private boolean allowModifyWarehouse = false;
    /**
     * Chooses which remote check an unmatched scan tries first: true tries validSn, false tries
     * verifyBoxNo. Each check falls through to the other. The value is restored from and saved to
     * SCAN_RECEIVE_WITH_ORDER.
     */
    private boolean lastBarcodeIsSn = true;
    /**
     * From the intent. The value "1" hides the warehouse switch, and an empty value defers to
     * whether logical warehouse ids are set.
     */
    private String warehouseCategoryType;
    private final String orderFromErp = "ERP";
    /**
     * MD5 hashes of commit payloads in flight. An identical payload is dropped until its request
     * errors or completes.
     */
    private final Set<String> requestIds = new HashSet<>();
    /**
     * Maps a box id to the row its contents went into. getCommitGoods sends each scanned box with
     * that row's position, and resetAll clears it.
     */
    private final Map<String, StockInOrderBean.StockInDetailViewsBean> boxMap = new HashMap<>();
    /**
     * False when zero weight or volume blocks the commit; set from user config or from the
     * matching WMS setting.
     */
    private boolean zeroWeightOrVolumeReceivable;
    /**
     * Global switch read once at creation. When false, saveReceiveGoods writes nothing, while the
     * hang-up menu still saves through pendingReceiveGoods.
     */
    private final boolean cacheOperateData = CacheOperateDataHelper.isCacheOperateData();
    /**
     * Goods field display settings, read once at creation and applied to each bound row.
     */
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    private final String loadMoreAction = "loadMore";
    /**
     * Filtered warehouse list, fetched once by getSelfWarehouses and reused by later switches.
     */
    private final List<WareHouseBean> mOwnerWarehouses = new ArrayList<>();

    @Override
    public void init() {
        model = new ReceiveGoodsModel();
        firstOrderList = new ArrayList<>();
        oldOrderGoods = new ArrayList<>();
        mList = new ArrayList<>();
        boxNoList = new ArrayList<>();
        skuidSet = new HashSet<>();
        gspBatchMap = new HashMap<>(16);

        printTagManager = new PrintTagManager(getView().getActivity(),
                ReceiveGoodsByQualityCheckPresenter.class.getName());
        ///打印设置
        settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");

        // Zero-weight or zero-volume goods are allowed by default;
        // getWmsReceiveByWithoutOrderSetting may turn this off once the order is known.
        zeroWeightOrVolumeReceivable = true;

        printCheckUtil = new PrintCheckUtil(getView().getActivity());
        printCheckUtil.receiptBtCheck();

        // Restores which check an unrecognised scan tries first; onDestroy writes the value back.
        lastBarcodeIsSn = BooleanCache.getBoolean("SCAN_RECEIVE_WITH_ORDER", false);
        getView().getScanEdit().requestFocus();
        getView().getScanEdit().setOnScanListener(this);
        getView().getConfirmBtn().setOnClickListener(this);
        updateBarcodeDetailsDialog = new GoodsUpdateBarcodeDetailsDialog(getView().getActivity());
        // This back handler is replaced by the one set at the end of init, so the back view ends
        // up going through exitPromptDialog.
        getView().getActivity().getBack().setOnClickListener(view -> {
            //返回按钮，直接删除缓存并关闭页面
            RealmUtil.deleteString(getCacheDataKey());
            getView().getActivity().finish();
        });
        Bundle bundle = getView().getActivity().getIntent().getExtras();
        // Without extras nothing is fetched and the goods area stays hidden, because setOrderData
        // is what makes it visible.
        if (null != bundle) {
            ownerId = bundle.getString("ownerId", null);
            // The source defaults to ERP, which getDataBySource sends to getOrderInfo by inNo; any
            // other value loads a delivery notice by relDataId.
            orderSource = bundle.getString("source", "ERP");
            inOrderBean = bundle.getParcelable("InStorageOrder");
            warehouseCategoryType = bundle.getString("warehouseCategoryType", "");
            // Starts the async load chain. orderBean, orderList and the adapter stay null until it
            // reaches getSetting and setOrderData.
            getDataBySource(inOrderBean);
        }

        getView().getCbQcOkNg().setOnClickListener(this);
        // Registered for the loadMore and InOrders events handled in onMainEventBus; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        getView().getIvShow().setOnClickListener(this);
        getView().getIvHide().setOnClickListener(this);
        getView().getLlLogisticsCompany().setOnClickListener(this);
        getView().getConfirmBtn().setOnClickListener(this);

        ///物管家适配
        if (PdaTypeUtil.isWdgjNormal()) {
            getView().getScanEdit().setHint(HintUtil.hint(true, Hint.GOODS) + BoxUtil.getBoxStr());
        }
        // Checks postage as it is typed. parseDouble returns -1 for text it cannot read, so a
        // negative or unreadable value such as "-" clears the field with a failure sound and
        // toast.
        getView().getEtPostage().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    double postageNum = NumberUtil.parseDouble(s.toString(), -1);
                    if (postageNum < 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(getString(R.string.common_effective_postage));
                        getView().getEtPostage().setText("");
                    }
                }
            }
        });
        //物流单号输入
        getView().getEtLogsticNo().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!TextUtils.isEmpty(EditTextUtil.getString(getView().getEtLogsticNo()))) {
                    setCameraOsd(EditTextUtil.getString(getView().getEtLogsticNo()));
                }
            }
        });
        // Final back handler, the same exit prompt as the hardware back key.
        getView().getActivity().getBack().setOnClickListener(v -> {
            exitPromptDialog();
        });
    }

    /**
     * 获取入库无单收货WMS终端设置
     */
    private void getWmsReceiveByWithoutOrderSetting() {
        // User config can forbid zero weight or volume up front. A matching WMS setting below can
        // still turn it back on, because its else branch sets the flag to true.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_IS_FORBID_INBOUND))) {
            zeroWeightOrVolumeReceivable = false;
            notAllowedReceiveType = UserCache.getCfgValue(UserConfigKeys.KEY_FORBID_INBOUND_CONDITION);
        }
        getView().showProgress(true);
        // Needs orderBean, so it may only run after getSetting has set it.
        model.getWmsReceiveByWithoutOrderSetting(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<List<ReceiveWithoutOrderWMSSettingBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveWithoutOrderWMSSettingBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<ReceiveWithoutOrderWMSSettingBean> data = response.getResult().getData();
                    if (data != null && data.size() > 0) {
                        // Picks the first setting whose owner list contains the order's owner (or
                        // the member id when the order has none) and whose in-type list contains
                        // the order's inType parsed as an int, with 0 when unparsable.
                        ReceiveWithoutOrderWMSSettingBean bean = null;
                        String memberId;
                        if (TextUtils.isEmpty(orderBean.getOwnerId())) {
                            memberId = DFCacheHelper.getMemberId();
                        } else {
                            memberId = orderBean.getOwnerId();
                        }
                        for (ReceiveWithoutOrderWMSSettingBean receiveWithoutOrderWMSSettingBean : data) {
                            if (CollectionUtil.isEmpty(receiveWithoutOrderWMSSettingBean.getOwnerIdList())) {
                                continue;
                            }
                            if (!receiveWithoutOrderWMSSettingBean.getOwnerIdList().contains(memberId)) {
                                continue;
                            }
                            if (CollectionUtil.isEmpty(receiveWithoutOrderWMSSettingBean.getInTypeList())) {
                                continue;
                            }
                            if (receiveWithoutOrderWMSSettingBean.getInTypeList().contains(NumberUtil.parseInt(orderBean.getInType(), 0))) {
                                bean = receiveWithoutOrderWMSSettingBean;
                                break;
                            }
                        }

                        // With no matching setting, the values taken from user config above stay
                        // in force.
                        if (bean != null) {
                            if (bean.getEnableEstimateWeightVolume() == 1) {
                                zeroWeightOrVolumeReceivable = false;
                                notAllowedReceiveType = bean.getEstimateWeightVolume();
                            } else {
                                zeroWeightOrVolumeReceivable = true;
                            }
                        }
                    }
                    // The response context id also marks the start time of the camera recording
                    // sent with the commit.
                    vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                    // setOrderData runs only on code 200, so a failed settings call leaves the
                    // goods list unbuilt and the content hidden.
                    setOrderData();
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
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
            public void onError(String s) {
                super.onError(s);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(s)) {
                    PrintUtil.toastMakeText(s);
                }
                Util.playFail();
            }
        });

    }

    /**
     * Any source other than ERP loads by relDataId. Both fetches continue into
     * assistQcOrderUnitListConvert and then getSetting.
     */
    private void getDataBySource(StockInOrderBean order) {
        if ("ERP".equals(orderSource)) {
            getOrderInfo(order.getInNo());
        } else {
            getDeliveryOrderInfo(order.getRelDataId());
        }
    }

    /**
     * 读取缓存数据
     */
    private boolean getRealmCache() {
        // Returns true only when a non-empty order list is stored under getCacheDataKey();
        // cacheList is set as a side effect.
        RealmUtil.open();
        String jsonListCache = RealmUtil.selectString(getCacheDataKey());
        cacheList = GsonUtil.jsonToList(jsonListCache, StockInOrderBean.class);
        if (CollectionUtil.isEmpty(cacheList)) {
            return false;
        }
        return true;
    }

    /**
     * The key joins inId (ERP) or relDataId (other sources) with the warehouse id and
     * isQcTestingNo, e.g. "IN1" + "W2" + "1" gives "IN1W21". Because the warehouse is part of the
     * key, a session saved before a warehouse switch is stored under a different key.
     */
    private String getCacheDataKey() {
        if (orderBean == null) {
            return "";
        }
        return orderFromErp.equals(orderSource) ?
                orderBean.getInId() + orderBean.getInWarehouseId() + orderBean.getIsQcTestingNo() : orderBean.getRelDataId() + orderBean.getInWarehouseId() + orderBean.getIsQcTestingNo();
    }

    /**
     * 实时保存
     */
    private void saveReceiveGoods() {
        // Writes only when the cacheOperateData switch is on and orders are loaded. Most count
        // changes call it, so an interrupted session can be restored on the next first load.
        if (cacheOperateData) {
            if (orderList != null && orderList.size() > 0) {
                //保存到数据库
                RealmUtil.saveOperateData(getCacheDataKey(), orderList);
            }
        }
    }

    /**
     * 显示菜单：刷新、挂起、RFID识别
     */
    public void showPopView() {

        // The menu is created once. Its RFID entry depends on the RFID config and
        // rfidRapidIdentification at that moment.
        if (popupWindow == null) {
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.common_refresh));
            list.add(Util.getString(R.string.common_hang_up));
            if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
                list.add(ContextHolder.getString(R.string.rfid_rfid_identify));
            }
            popupWindow = new HeadPopupWindow(list);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(i -> {
                // Entries are positional: 0 refreshes, 1 hangs up, and any other index is the RFID
                // entry, which exists only when it was added at creation.
                if (i == 0) {
                    refresh();
                } else if (i == 1) {
                    DialogUtil.confirm(getView().getActivity(), "", Util.getString(R.string.common_pending_tag), view -> {
                        //保存到数据库
                        pendingReceiveGoods();
                        getView().getActivity().finish();
                    }, null);
                } else {
                    // Marks the RFID result as covering every order row instead of mGoods.
                    isAllGoodsToRfid = true;
                    RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
                }
            });
        }
        popupWindow.show(getView().getMenueitem());
    }

    /**
     * 挂起缓存
     */
    private void pendingReceiveGoods() {
        // Unlike saveReceiveGoods, this saves regardless of the cacheOperateData switch, so a
        // hung-up session can be restored later.
        if (orderList != null && orderList.size() > 0) {
            //保存到数据库
            RealmUtil.saveOperateData(getCacheDataKey(), orderList);
        }
    }

    /**
     * 监听手机物理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the screen closes only through exitPromptDialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPromptDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出提示弹窗
     */
    private void exitPromptDialog() {
        // Asks only when something has been counted (amount > 0). Either way leaving deletes the
        // saved session, so only hang-up keeps it.
        if (amount > 0) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_receive_prompt), view -> {
                RealmUtil.deleteString(getCacheDataKey());
                getView().getActivity().finish();
            });
        } else {
            //返回按钮，直接删除缓存并关闭页面
            RealmUtil.deleteString(getCacheDataKey());
            getView().getActivity().finish();
        }
    }

    /**
     * Snapshots orderList into oldOrderGoods before refetching, so toRefreshData can keep the
     * counted rows. orderList must already be loaded, because addAll needs a list.
     */
    public void refresh() {
        toRefreshData = true;
        oldOrderGoods.clear();
        oldOrderGoods.addAll(orderList);
        getDataBySource(inOrderBean);
    }

    /**
     * 获取wms终端设置
     */
    private void initPdaSettingByWms() {
        // hideReceivableCount is only ever turned on here.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_ORDER_RETURN_HIDE_NUM))) {
            hideReceivableCount = true;
        }
        // Serial entry is enforced only when the feature is on, its operate types contain "0", and
        // the owner, warehouse and in-type filters are each empty or contain this order's value.
        // These are substring tests on the config strings.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN))) {
            if (UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE).contains("0")) {
                serialCheck = true;
                String judgeSnOwner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
                String judgeSnWarehouse = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
                String judgeSnInType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);

                // Local owner with a member-id fallback; the ownerId field itself is left
                // unchanged.
                String ownerId;
                if (TextUtils.isEmpty(this.ownerId)) {
                    ownerId = DFCacheHelper.getMemberId();
                } else {
                    ownerId = this.ownerId;
                }

                if (!TextUtils.isEmpty(judgeSnOwner) && !judgeSnOwner.contains(ownerId)) {
                    serialCheck = false;
                }
                String inWarehouseId = orderBean.getInWarehouseId();
                if (serialCheck && !TextUtils.isEmpty(judgeSnWarehouse) && !judgeSnWarehouse.contains(inWarehouseId)) {
                    serialCheck = false;
                }

                //过滤入库类型
                if (serialCheck && !TextUtils.isEmpty(judgeSnInType) && !judgeSnInType.contains(orderBean.getInType())) {
                    serialCheck = false;
                }
            } else {
                serialCheck = false;
            }
        } else {
            serialCheck = false;
        }

        //扫码加一是否需要频繁扫码
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("0", orderBean.getOwnerId()
                , orderBean.getInWarehouseId());

        //超收判断
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_COUNT_JUDGE))) {
            moreCountVerify = true;
            fixedVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_COUNT);
            percentVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_PERSENT);
            String type = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_TYPE);
            if ("Percent".equals(type)) {
                fixedVal = "";
            } else if ("Fixed".equals(type)) {
                percentVal = "";
            }
        }

        //是否需要先扫描商品条码
        firstScanBarcode = JudgeBarcodeUtil.needScanBarcodeFirst("entry");
        // The flag alone does not show the switch; setOrderData also requires the ERP source, a
        // particular receive type and the warehouse category rules.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKIN_MODIFYWAREHOUSE))) {
            allowModifyWarehouse = true;
        }
        rfidRapidIdentification = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));

    }

    /**
     * 构建商品列表
     */
    private void initAdapter() {
        // Row binding: texts and visibility, the count badge colour, the nested batch list, and
        // the handlers for count, serial, print, barcode edit, position and remarks taps.
        simpleAdapter = new BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder>(R.layout.sv_item_goods_receive) {
            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean.StockInDetailViewsBean item) {
                helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());
                ImageView iv_goods_image = helper.getView(R.id.iv_goods_image);
                ImageUtil.setImage(iv_goods_image, ImageBeanUtil.getUrl(item.getImg()));
                iv_goods_image.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
                // The row at adapter position 0 gets the highlighted background; refreshData moves
                // the last touched row there.
                helper.setBackgroundRes(R.id.item_contain, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
                helper.setText(R.id.tv_goods_spec, Util.getString(R.string.sv_goods_spec) + (TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName()));
                helper.setText(R.id.tv_goods_unit, Util.getString(R.string.sv_unit_format) + (TextUtils.isEmpty(item.getUnitName()) ? "" : item.getUnitName()));
                ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(TextUtils.isEmpty(item.getSkuBarcode()) ? "" : item.getSkuBarcode());
                helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + (TextUtils.isEmpty(item.getGoodsNo()) ? "" : item.getGoodsNo()));
                // The badge reads picked over uninner; with hidden counts the receivable part
                // prints as xxx.
                helper.setText(R.id.tv_goods_amount, "/" + (hideReceivableCount ? "xxx" : CountUtil.countToStr(item.getUninnerCount())));
                helper.setText(R.id.et_checked_count, CountUtil.countToStr(item.getPickedCount()));
                helper.setText(R.id.tv_goods_hw, Util.getString(R.string.sv_receive_goods_recomman_position) + item.getRecommandHw());
                helper.setVisible(R.id.tv_receive_hw, true);
                helper.setVisible(R.id.tv_goods_hw, false);
                helper.setText(R.id.tv_receive_hw, Util.getString(R.string.common_goods_receipt_location) + (!TextUtils.isEmpty(item.getRecommandHw()) ? item.getRecommandHw() : ""));
                helper.setText(R.id.tv_goods_attribute, Util.getString(R.string.common_goods_attribute) + Util.getString(item.getIsCertified() == 1 ? R.string.common_goods_authentic : R.string.common_goods_defective));
                helper.setVisible(R.id.tv_goods_attribute, true);
                etCheckedCount = helper.getView(R.id.et_checked_count);
                helper.addOnClickListener(R.id.iv_goods_image);
                helper.setVisible(R.id.tv_assistunit, !hideReceivableCount);
                helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
                // Assist-unit visibility is set twice and the second call wins: the text shows
                // only when it is non-empty and counts are not hidden.
                helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && !hideReceivableCount);
                helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());
                helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
                helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
                helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));
                helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks()));
                // The remarks row appears only when receipt information and goods remarks are both
                // enabled.
                helper.setVisible(R.id.layoutRemarks, settingBean.isInputReceiptInformation() && settingBean.isInputGoodsRemarks());

                setGoodsInfoShowSetting(helper);
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());

                // Badge colour: gray for a failed-inspection row (detailTestingResult 2 with
                // modeSn "02"), for a batch row with an open batch, or for a row still waiting for
                // its first scan; red while picked is below uninner; green once it reaches it.
                // uninner is compared after countToStr, at display precision.
                if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                    helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                } else if (item.getPickedCount() < NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))) {
                    //uninnerCount 可接收数量
                    if ("1".equals(item.getIsBatch()) && goodsHasOpenBatch(item)) {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        // 首先扫描商品
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                    }
                } else {
                    helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_green_circle);
                }

                // Only batch rows that have a batch list get the nested list; the batch flag is
                // compared with the common_one string resource.
                if (Util.getString(R.string.common_one).equals(item.getIsBatch()) && !CollectionUtil.isEmpty(item.getBatchList())) {
                    helper.setVisible(R.id.ll_batch, true);
                    RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycleview);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
                    recyclerView.setLayoutManager(layoutManager);
                    // initBatchAdapter replaces the shared adapter field on each bind, so that
                    // field only refers to the last bound row's batches.
                    initBatchAdapter(item, helper);
                    recyclerView.setAdapter(adapter);
                } else {
                    helper.setVisible(R.id.ll_batch, false);
                }
                // Count tap: records mPosition and mGoods, then routes by kind. A batch row with
                // an open batch does nothing here, since its batch line takes input. Appointed
                // batches go to addGoodsByAppointBatch, other batch rows to the add-batch screen,
                // and other rows to the count dialog once the serial, scan-first and scan-only
                // checks pass.
                etCheckedCount.setOnClickListener(v -> {
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }
                    mPosition = helper.getAdapterPosition();
                    mGoods = item;
                    if ("1".equals(item.getIsBatch())) {
                        if (goodsHasOpenBatch(item)) {
                            return;
                        }
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                            return;
                        }
                        // Appointed mode is detected from the first batch alone.
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                            // 指定批次且当前商品已经被指定了批次
                            addGoodsByAppointBatch(mGoods, true);
                        } else {
                            getGoodsDetail(item);
                        }
                    } else if ("1".equals(item.getIsSerial())) {
                        if (serialCheck) {
                            ToastUtil.toastFail(Util.getString(R.string.common_add_sn_hint));
                        } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                        } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                            ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                        } else {
                            showDialog(item);
                        }
                    } else {
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                        } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                            ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                        } else {
                            showDialog(item);
                        }
                    }
                });

                // 商品是序列号且不是批次商品时 可进行序列号操作
                helper.setVisible(R.id.snFlag, !"1".equals(item.getIsSerial()) || "1".equals(item.getIsBatch()) ? false : true);
                helper.getView(R.id.snFlag).setOnClickListener(v -> {
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }
                    goToAddSnPage(item);
                });
                SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) helper.getView(R.id.swipe);
                LinearLayout btnLayoutPrintLabel = (LinearLayout) helper.getView(R.id.btn_layout_print_label);
                // Swipe action: prints labels for this sku, with print type "15", through the
                // label dialog.
                btnLayoutPrintLabel.setOnClickListener(view -> {
                    swipeMenuLayout.smoothClose();
                    if (!OnClickUtils.isFirstClick()) {
                        return;
                    }
                    PrintBarCodeBean barcodeBean = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), "");
                    // A print count of 0 (e.g. nothing picked yet) is raised to 1, so at least one
                    // label is offered.
                    int printCount = PrintTagManager.getPrintCount(item.getPickedCount());
                    barcodeBean.setPrintCount(printCount == 0 ? 1 : printCount);
                    barcodeBean.setFunctionName("收货");
                    barcodeBean.setGoodsNo(item.getGoodsNo());
                    barcodeBean.setSkuName(item.getSkuName());
                    barcodeBean.setFunctionPrintType("15");
                    printTagManager.printGoodsDialog(null, barcodeBean);
                });
                LinearLayout btnLayoutUpdateBarcode = (LinearLayout) helper.getView(R.id.btn_layout_update_barcode);
                // Barcode editing needs a permission check first; see getFunByUserId.
                btnLayoutUpdateBarcode.setOnClickListener(view -> {
                    swipeMenuLayout.smoothClose();
                    if (!OnClickUtils.isFirstClick()) {
                        return;
                    }
                    getFunByUserId(item);
                });

                TextView tvCheckGoodsHw = helper.getView(R.id.tv_check_goods_hw);
                tvCheckGoodsHw.setOnClickListener(v -> ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(), getView().getActivity()));

                // 备注
                helper.getView(R.id.layoutRemarks).setOnClickListener(v -> {
                    DialogUtil.showContentInputDialog(getView().getActivity(),
                            Util.getString(R.string.common_remarks), item.getGoodsRemarks(), 200, inputCode -> {
                                item.setGoodsRemarks(inputCode);
                                simpleAdapter.notifyItemChanged(helper.getAdapterPosition());
                                Util.playSuccess();
                            }
                    );
                });
            }
        };
        setAdapterData();
    }

    private void setAdapterData() {
        // Image taps open the large image URL that binding stored in the view tag.
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        // Under 100 rows the list is shown whole. Otherwise it is split into pages of 100 that
        // load on scroll; e.g. 250 rows give pages of 100, 100 and 50, with the first shown.
        if (initOrderGoods.size() < 100) {
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setNewData(initOrderGoods);
        } else {
            simpleAdapter.addHeaderView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_zeroheight_headview, null));
            listIndex = 0;
            allGoodsLists = splitList(initOrderGoods, 100); // 100个商品一页
            simpleAdapter.openLoadAnimation();
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setOnLoadMoreListener(this, getView().getList());
            simpleAdapter.setNewData(allGoodsLists.get(listIndex));
        }
    }

    private void initBatchAdapter(final StockInOrderBean.StockInDetailViewsBean item, BaseViewHolder goodsHelper) {
        // Adapter for one row's batch lines. It is built on the row's own batch list, so edits
        // made here change the row's batches directly.
        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>(R.layout.sv_list_item_batch, item.getBatchList()) {
            @Override
            protected void convert(final BaseViewHolder helper, final ReceiveGoods.BatchInfoBean batchItem) {
                helper.setText(R.id.tv_batch_no, "( " + batchItem.getBatchNo());
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                helper.setText(R.id.tv_batch_amount, CountUtil.countToStr(batchItem.getBatchAmount()));
                //判断sn开关，是否显示SN
                helper.setVisible(R.id.snFlag, ("1".equals(item.getIsSerial()) && ("1".equals(item.getIsBatch()))));

                if (batchItem.isLocked()) {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);
                } else {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }
                tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                tvBatchAmount = helper.getView(R.id.tv_batch_amount);
                tvSnFlag = helper.getView(R.id.snFlag);
                tvBatchDetail.setOnClickListener(view -> {
                    BatchDetailUtil.showBatchDetail(ReceiveGoodsByQualityCheckPresenter.this.getView().getActivity(), batchItem.getBatchNo(), item.getSkuId(), ownerId == null ? DFCacheHelper.getMemberId() : ownerId);
                });
                // Batch count tap: failed-inspection and scan-first checks come first. A row with
                // no open batch goes to batch choice, scan-only counting refuses manual entry,
                // serial rows under serialCheck go to the serial page, and other rows get the
                // batch count dialog.
                tvBatchAmount.setOnClickListener(view -> {
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }
                    mGoods = item;
                    if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        ToastUtil.toastFail(ReceiveGoodsByQualityCheckPresenter.this.getString(R.string.common_need_scan_first_before_input));
                    } else if (!goodsHasOpenBatch(item)) {
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                            addGoodsByAppointBatch(mGoods, true);
                        } else
                            getGoodsDetail(item);
                    } else if (pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.common_judge_barcode));
                    } else if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                        mBatchItem = batchItem;
                        goToAddSnPage(item);
                    } else {
                        mBatchItem = batchItem;
                        showBatchInputDialog(item, batchItem);
                    }
                });
                // Locks every other batch and unlocks this one, so the serial page result lands on
                // this batch through mBatchItem.
                tvSnFlag.setOnClickListener(view -> {
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }
                    mPosition = helper.getAdapterPosition();
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batchItem != bean) {
                            bean.setLocked(true);
                        }
                    }
                    batchItem.setLocked(false);
                    mBatchItem = batchItem;
                    goToAddSnPage(item);
                });

                ivGoodsLocked = helper.getView(R.id.iv_goods_locked);
                // Locks the row's other batches and flips this one, so at most one batch of the
                // row is open. While a batch is open the row badge turns gray, because counting
                // then goes through the batch line.
                ivGoodsLocked.setOnClickListener(view -> {
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        return;
                    }
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batchItem != bean) {
                            bean.setLocked(true);
                        }
                    }
                    batchItem.setLocked(!batchItem.isLocked());
                    notifyDataSetChanged();
                    if (!batchItem.isLocked()) {
                        goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else {
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                        } else {
                            goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                        }
                    }
                });
            }
        };
    }

    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        // Applies the goods display config to one bound row.
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_goods_spec, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_goods_image, mGoodsConfig.isShowImage());
    }

    private void showDialog(final StockInOrderBean.StockInDetailViewsBean item) {
        // The dialog starts at the picked count, or at the uninner count when nothing is picked
        // (countToStr output equal to the common_zero string); e.g. picked 0 and uninner 12 start
        // at 12. With hidden counts it starts at 1.
        String str = CountUtil.countToStr(item.getPickedCount());
        double count = TextUtils.isEmpty(str) || getString(R.string.common_zero).equals(str) ? CountUtil.countToDouble(item.getUninnerCount()) : NumberUtil.parseDouble(str);
        // 处理隐藏采购单数量校验
        if (hideReceivableCount) count = 1.0;
        DialogUtil.setCount(getView().getActivity(), count, Double.MAX_VALUE, 0.0d, "", "", result -> {
            // 再校验批次数量
            if ("1".equals(item.getIsBatch())) {
                // Locked batches keep their amounts, so the new row total cannot fall below their
                // sum; e.g. locked batches of 3 and 4 refuse any total under 7.
                double num = 0.0;// 临时变量，所有锁住的批次数量
                for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                    if (bean.isLocked()) {
                        num = DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), num);
                    }
                }
                if (result < num) {
                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_input_count_cannot_less_exist_batchs));
                    Util.playFail();
                    return;
                }
            }
            //限制超数
            if (result > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }

            // With tolerance on, totals beyond the allowed extra are refused outright.
            if (result > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && moreCountVerify) {
                if (Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(), result + "", item.getUninnerCount())) {
                    ToastUtil.toastFail(Util.getString(R.string.sv_receive_goods_num_beyond));
                    return;
                }
            }
            // A total above uninner needs a confirmation unless the row already has one; the
            // confirmed path goes through showCountMoreDialog.
            if (result > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !item.isHasMorePromote()) {
                showCountMoreDialog(item, result + "", null, 0.0d);
            } else {
                if ("1".equals(item.getIsBatch())) {
                    // The change is applied to the first unlocked batch only; e.g. with picked 5,
                    // a new total of 8 adds 3 to it and a new total of 2 takes 3 off.
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (!bean.isLocked()) {// 处理未锁定的批次
                            if (result > item.getPickedCount()) {
                                double minus = DoubleUtil.sub(result, item.getPickedCount());
                                bean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), minus) + "");
                            } else {
                                double minus = DoubleUtil.sub(item.getPickedCount(), result);
                                bean.setBatchAmount(DoubleUtil.sub(NumberUtil.parseDouble(bean.getBatchAmount()), minus) + "");
                            }
                            break;
                        }
                    }
                }
                // 尚无单位信息且有条码时，换算为基本单位数量
                if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                    mGoods = item;
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                // The count is set after the batch update, because that update reads the old
                // picked count.
                item.setPickedCount(result);
                refreshData(item);
                getRecommendPosition(item, true, null);
            }
        });
    }

    private void showBatchInputDialog(StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveGoods.BatchInfoBean mBatchItem) {
        // The dialog starts at the batch's current amount, or 0 when it has none.
        String str = CountUtil.countToStr(mBatchItem.getBatchAmount());
        double value = TextUtils.isEmpty(str) ? 0.0 : NumberUtil.parseDouble(str);
        DialogUtil.setCount(getView().getActivity(), value, (double) Integer.MAX_VALUE, 0.0d, "", "", result -> {
            // New row total = input + picked − this batch's old amount; e.g. picked 10, batch 4
            // and input 6 give 12.
            double allAmount = DoubleUtil.sub(DoubleUtil.doubleAdd(result, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
            //限制超数
            if (allAmount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }

            if (allAmount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && moreCountVerify) {
                if (Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), allAmount + "", mGoods.getUninnerCount())) {
                    ToastUtil.toastFail(Util.getString(R.string.sv_receive_goods_num_beyond));
                    return;
                }
            }

            if (allAmount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && !mGoods.isHasMorePromote()) {
                showBatchCountMoreDialog(result, mGoods, mBatchItem);
            } else {
                // Changing a serial batch's amount by hand clears its serials, which then have to
                // be entered again.
                if ("1".equals(mGoods.getIsSerial())) {
                    mBatchItem.setBatchSn2List(null);
                    mBatchItem.setBatchSnList(null);
                }
                mBatchItem.setBatchAmount(result + "");
                // The edited batch becomes the only unlocked batch of the row.
                for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                    if (mBatchItem != bean) {
                        bean.setLocked(true);
                    }
                }
                mBatchItem.setLocked(false);
                // 尚无单位信息且有条码时，换算为基本单位数量
                if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                mGoods.setPickedCount(allAmount);
                refreshData(mGoods);
                // 推荐卡位
                getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());
            }
        });
    }

    private void showBatchCountMoreDialog(double batchCount, StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveGoods.BatchInfoBean mBatchItem) {
        // Confirmed version of showBatchInputDialog's apply step for a total above uninner.
        // Scanning pauses until either button is pressed.
        Util.playFail();
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.sv_receive_received_large_should_tip), view -> {
            for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                if (mBatchItem != bean) {
                    bean.setLocked(true);
                }
            }
            mBatchItem.setLocked(false);
            mGoods.setHasMorePromote(true);
            // The total is computed before the batch amount is overwritten, because it needs the
            // old amount.
            mGoods.setPickedCount(DoubleUtil.sub(DoubleUtil.doubleAdd(batchCount, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
            mBatchItem.setBatchAmount(batchCount + "");
            refreshData(mGoods);
            // 推荐卡位
            getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());
            // 尚无单位信息且有条码时，换算为基本单位数量
            if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                getOrderCountConvertToBaseCount(null, null, true);
            }
            scanAble = true;
        }, view -> scanAble = true);
    }

    /** 校验修改商品权限，有权限时显示修改商品条码对话框 */
    private void getFunByUserId(StockInOrderBean.StockInDetailViewsBean item) {
        showProgress(true);
        // Searches the user's goods-query functions for the update function; without it a
        // permission failure toast is shown.
        CommonModel.getFunByUserId("goods_managet_query", new DFHttpCallBack<DFResponse<List<FuncBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<FuncBean>> response) {
                if (getView() == null) return;
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                    for (FuncBean bean : response.getResult().getData()) {
                        if ("goods_managet_query_update".equalsIgnoreCase(bean.getFunCode())) {//修改商品
                            showUpdateGoodsBarcodeDialog(item);
                            return;
                        }
                    }
                }
                ToastUtil.toastFail(Util.getString(R.string.common_update_goods_permission_error), response.getResult().getContextId());

            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                showProgress(false);
            }
        });
    }

    /** 显示修改商品条码对话框 */
    private void showUpdateGoodsBarcodeDialog(StockInOrderBean.StockInDetailViewsBean item) {
        String title = Util.getString(R.string.sv_order_for_goods_hint);
        String content = Util.getString(R.string.sv_order_for_goods_hint);
        // The first callback closes the scan dialog and passes the code to the details dialog; the
        // second passes only non-empty codes and leaves the dialog open.
        new ScanInputDialog(getView().getActivity(), title, content,
                (dialog, tag, message) -> {
                    dialog.dismiss();
                    updateBarcodeDetailsDialog.setMessage(item, message);
                },
                (dialog, tag, message) -> {
                    if (!TextUtils.isEmpty(message)) {
                        updateBarcodeDetailsDialog.setMessage(item, message);
                    }
                }).show();

        updateBarcodeDetailsDialog.setSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Offers a full reset of the order.
        if (id == R.id.tv_reset_order_position) {//订单库位显示+弹窗
            showExcptionDialog(0);
        } else if (id == R.id.tv_reset_in_position) {//入货单显示+弹窗
            if (!TextUtils.isEmpty(getView().getInStorageTxt().toString())) {
                showExcptionDialog(1);
            }
        } else if (id == R.id.cb_qc_okNG) {
            // Certified mode works only on rows with isCertified 1, the other mode on the rest;
            // each scan match checks this through getIsSameModeGoods.
            certifiedGoodsMode = getView().getCbQcOkNg().isChecked();
        } else if (id == R.id.bt_confirm) {
            // Submit starts with forceSave false: notice orders commit at once, other orders first
            // need every row complete (see verifyCount).
            verifyCommitData(false);
        } else if (id == R.id.iv_pull_down) {
            showOrderListPopWindow();
        } else if (id == R.id.iv_show) {
            getView().getIvShow().setVisibility(View.GONE);
            getView().getIvHide().setVisibility(View.VISIBLE);
            // Expands the receipt-information block to every enabled field.
            initReceiptInformationSetting(true);
        } else if (id == R.id.iv_hide) {
            getView().getIvShow().setVisibility(View.VISIBLE);
            getView().getIvHide().setVisibility(View.GONE);
            initReceiptInformationSetting(false);
        } else if (id == R.id.ll_logistics_company) {//物流公司
            // A null or empty carrier list, including after an empty response, triggers a new
            // fetch.
            if (logisticList == null || logisticList.size() == 0) {
                getLogisticList();
            } else {
                showLogisticListPopWindow();
            }
        } else if (v == getView().getBatchSetCount()) {
            // 批量设置数量
            if (simpleAdapter != null && !CollectionUtil.isEmpty(initOrderGoods)) {

                // Refused entirely when scan-first is on and any row has a barcode.
                if (firstScanBarcode) {
                    //判断是否需要先扫描条码
                    for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                        if (!TextUtils.isEmpty(bean.getSkuBarcode())) {
                            ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                            return;
                        }
                    }

                }
                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {

                    if (bean.getDetailTestingResult() == 2 && "02".equals(bean.getModeSn())) {
                        continue; // 质检模式02下不合格的商品跳过
                    }

                    // Batch rows are filled only when getGoodsAllBatchCount equals uninner; each
                    // appointed batch then takes its residueQuantity. E.g. residues 6 and 4 with
                    // uninner 10 give batches 6 and 4 and picked 10, while residues totalling 9
                    // leave the row unchanged.
                    if ("1".equals(bean.getIsBatch())) {
                        if (!CollectionUtil.isEmpty(bean.getBatchList())) {
                            double batchCount = getGoodsAllBatchCount(bean.getBatchList());
                            double uninnerCount = NumberUtil.parseDouble(bean.getUninnerCount());

                            boolean finished = batchCount == uninnerCount;

                            // Serial batch rows are skipped under serialCheck, because their
                            // counts come from serial entry.
                            if (finished && (!serialCheck || !"1".equals(bean.getIsSerial()))) {
                                //一键点亮 批次商品 设置指定批次数量
                                for (ReceiveGoods.BatchInfoBean batchInfo : bean.getBatchList()) {
                                    if (batchInfo.isAppointBatch()) {
                                        batchInfo.setBatchAmount("" + batchInfo.getResidueQuantity());
                                    }
                                }
                                bean.setPickedCount(uninnerCount);// 应收数量等于未入库数量
                            }
                        }

                    } else {
                        // Plain serial rows are likewise left for serial entry under serialCheck.
                        if (serialCheck && "1".equals(bean.getIsSerial())) {
                            continue;
                        }
                        bean.setPickedCount(NumberUtil.parseDouble(bean.getUninnerCount()));
                    }
                }
                SoundUtil.playSuccess();
                simpleAdapter.notifyDataSetChanged();
                setTotalAmount();
                if (amount > 0) {
                    getView().getConfirmBtn().setVisibility(View.VISIBLE);
                }
            }
        } else if (id == R.id.ll_warehouse) {
            // The switch opens only while setOrderData has made the dropdown arrow visible.
            if (getView().getWarehouseIvPullDown().getVisibility() == View.VISIBLE) {
                switchWarehouse();
            }
        }
    }

    private double getGoodsAllBatchCount(List<ReceiveGoods.BatchInfoBean> list) {
        // Sums residueQuantity of appointed batches and batchAmount of the others, but returns 0
        // when no batch is appointed; e.g. appointed 5 plus another 2 gives 7, and two
        // non-appointed batches give 0.
        double batchCount = 0;
        boolean hasAppointBatch = false;
        for (ReceiveGoods.BatchInfoBean batchInfo : list) {
            if (batchInfo.isAppointBatch()) {
                batchCount = DoubleUtil.doubleAdd(batchCount, batchInfo.getResidueQuantity());
                hasAppointBatch = true;
            } else {
                double batchAmount = NumberUtil.parseDouble(batchInfo.getBatchAmount());
                batchCount = DoubleUtil.doubleAdd(batchCount, batchAmount);
            }
        }

        if (!hasAppointBatch) {
            batchCount = 0;
        }
        return batchCount;
    }


    private boolean getAppointBatchAllFinished(List<ReceiveGoods.BatchInfoBean> list) {
        // True when each appointed batch's amount equals its residueQuantity; non-appointed
        // batches and an empty list pass.
        for (ReceiveGoods.BatchInfoBean batchInfo : list) {
            if (batchInfo.isAppointBatch() && NumberUtil.parseDouble(batchInfo.getBatchAmount()) != batchInfo.getResidueQuantity()) {
                return false;
            }
        }
        return true;
    }

    private void getLogisticList() {
        getView().showProgress(true);
        // On code 200 the list is stored and shown, or a no-data toast is given; other codes show
        // nothing.
        CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> wmsResponse) {
                if (wmsResponse.getCode() == 200) {
                    logisticList = wmsResponse.getResult().getData();
                    if (logisticList != null && logisticList.size() > 0) {
                        showLogisticListPopWindow();
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.errorNoData(wmsResponse));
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
        // The chosen carrier is kept for the commit and its name shown.
        DialogUtil.popupNew(logisticList, getView().getTvLogisticsCompany(), (int position) -> {
            mLogisticDetailBean = logisticList.get(position);
            getView().getTvLogisticsCompany().setText(mLogisticDetailBean.getLogisticName());
        });
    }


    private void showOrderListPopWindow() {
        // Switches the working order when several were returned. Choosing the current order skips
        // reassignment but still recomputes the header and resets the list.
        DialogUtil.popupNew(orderList, getView().getInStorageTxt(), position -> {
            StockInOrderBean newOrderBean = orderList.get(position);
            if (newOrderBean != orderBean) {
                orderBean = newOrderBean;
                initOrderGoods = newOrderBean.getStockInDetailView();
            }


            double pickedCount = 0;
            double uninnerCount = 0;
            for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                pickedCount = DoubleUtil.doubleAdd(pickedCount, item.getPickedCount());
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(item.getUninnerCount()));
            }

            getView().getInStorageTxt().setText(newOrderBean.getName());
            getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(pickedCount), CountUtil.countToStr(uninnerCount)));

            simpleAdapter.setNewData(initOrderGoods);
            setTotalAmount();

        });
    }


    /**
     * 切换仓库
     */
    private void switchWarehouse() {
        // The cached list is reused; the first switch fetches it.
        if (mOwnerWarehouses.size() > 0) {
            showChooseWarehouse(mOwnerWarehouses);
        } else {
            getSelfWarehouses();
        }
    }

    /**
     * 获取仓库列表
     */
    private void getSelfWarehouses() {
        showProgress(true);
        // Non-200 and empty results are routed to this callback's own onError, which toasts and
        // plays the failure sound.
        model.getWarehouses(new DFHttpCallBack<DFResponse<List<WareHouseBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WareHouseBean>> wmsResponse) {
                showProgress(false);
                if (wmsResponse.getCode() == 200) {
                    List<WareHouseBean> wareHouseEntities = wmsResponse.getResult().getData();
                    if (wareHouseEntities != null && wareHouseEntities.size() != 0) {
                        mOwnerWarehouses.clear();
                        mOwnerWarehouses.addAll(WarehouseFilterUtil.warehouseFilter(wareHouseEntities));
                        if (mOwnerWarehouses.size() > 0) {
                            showChooseWarehouse(mOwnerWarehouses);
                        }
                    } else {
                        onError(ResponseUtil.error(R.string.net_no_data_available, wmsResponse));
                    }

                } else {
                    onError(ResponseUtil.error(wmsResponse));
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
     * 选择仓库
     *
     * @param ownerWarehouses 仓库列表数据
     */
    private void showChooseWarehouse(final List<WareHouseBean> ownerWarehouses) {
        // Entries without an id are refused and the current warehouse is ignored; any other choice
        // needs confirmation.
        DialogUtil.popupSearch(ownerWarehouses, getView().getTvWarehouse(), warehouse -> {
            if (TextUtils.isEmpty(warehouse.getWarehouseId())) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.common_abnormal_data);
                return;
            }
            if (orderBean.getInWarehouseId().equals(warehouse.getWarehouseId())) {
                return;
            }
            DialogUtil.confirm(getView().getActivity(), "", Util.getString(R.string.common_confirm_to_modify_warehouse), view -> {
                checkModifyWarehouse(warehouse);
            }, null);
        });
    }


    /**
     * 切换仓库可能会导致sku在这个仓库无法被操作
     *
     * @param wareHouseBean 仓库信息
     */
    private void checkModifyWarehouse(final WareHouseBean wareHouseBean) {
        showProgress(true);
        // The server checks moving from the current to the new warehouse for the order's inType.
        // An empty answer switches at once; otherwise the returned text is shown for confirmation.
        // Either way the order's warehouse is updated, settings re-read and goods attributes
        // refetched.
        CommonModel.switchWarehouse(orderBean.getInWarehouseId(), wareHouseBean.getWarehouseId(), orderBean.getInType(), new DFHttpCallBack<DFResponse<String>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                showProgress(false);
                if (response.isSuccess()) {
                    String tip = response.getResult().getData();
                    if (TextUtils.isEmpty(tip)) {

                        getView().getTvWarehouse().setText(wareHouseBean.getWarehouseName());
                        orderBean.setInWarehouseId(wareHouseBean.getWarehouseId());
                        orderBean.setInWarehouseName(wareHouseBean.getWarehouseName());
                        // Settings are re-read because the serial, scan-only and tolerance rules
                        // depend on the warehouse.
                        initPdaSettingByWms();
                        if (CollectionUtil.isEmpty(initOrderGoods)) {
                            return;
                        }
                        updateGoodsAttr(initOrderGoods, wareHouseBean);

                    } else {
                        DialogUtil.confirm(getView().getActivity(), "", tip, view -> {
                            getView().getTvWarehouse().setText(wareHouseBean.getWarehouseName());
                            orderBean.setInWarehouseId(wareHouseBean.getWarehouseId());
                            orderBean.setInWarehouseName(wareHouseBean.getWarehouseName());
                            initPdaSettingByWms();
                            if (CollectionUtil.isEmpty(initOrderGoods)) {
                                return;
                            }
                            updateGoodsAttr(initOrderGoods, wareHouseBean);
                        }, null);
                    }

                } else {
                    onError(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playSuccess();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * 切换仓库后  更新入货单商品信息，然后重新进入作业界面
     *
     * @param mList         商品集合
     * @param wareHouseBean 最新的操作仓库
     */
    private void updateGoodsAttr(final List<StockInOrderBean.StockInDetailViewsBean> mList, final WareHouseBean wareHouseBean) {
        // Collects distinct sku ids for one attribute lookup in the new warehouse.
        Set<String> skuIds = new HashSet<>();
        for (StockInOrderBean.StockInDetailViewsBean item : mList) {
            skuIds.add(item.getSkuId());
        }
        showProgress(true);
        CommonModel.getGoodsInfos(StringUtil.listToString(skuIds), wareHouseBean.getWarehouseId(), new DFHttpCallBack<DFResponse<List<GoodsAttrBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<GoodsAttrBean>> response) {
                showProgress(false);
                if (response.isSuccess()) {
                    List<GoodsAttrBean> goodsInfos = response.getResult().getData();
                    if (goodsInfos == null || goodsInfos.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    HashMap<String, GoodsAttrBean> map = new HashMap<>();
                    for (GoodsAttrBean item : goodsInfos) {
                        map.put(item.getSkuId(), item);
                    }

                    // Where serial management differs in the new warehouse, batches, serials and
                    // count are cleared; where only batch management differs, batches and count
                    // are cleared. Flags are then taken from the new warehouse and recommended
                    // positions are cleared.
                    for (StockInOrderBean.StockInDetailViewsBean item : mList) {
                        GoodsAttrBean info = map.get(item.getSkuId());
                        if (info != null) {
                            if (!StringUtil.val(item.getIsSerial()).equals("" + info.getIsSerailManagement())) {
                                // 清除批量和序列号
                                item.setBatchList(null);
                                item.setSnList(null);
                                item.setSn2List(null);
                                item.setPickedCount(0);
                            } else if (!StringUtil.val(item.getIsBatch()).equals("" + info.getIsBatchManagement())) {
                                item.setBatchList(null);
                                item.setPickedCount(0);
                            }
                            item.setIsSerial("" + info.getIsSerailManagement());
                            item.setIsBatch("" + info.getIsBatchManagement());
                            item.setRecommandHw(null);
                            item.setRecommandHwId(null);
                            item.setPositionsId(null);
                            item.setPositionsName(null);
                        }
                    }
                    // The screen is reopened with the updated order and this activity finishes.
                    // Warehouses with isPositonStock 0 open the order-detail route, others the
                    // receive-goods route.
                    Bundle bundle = new Bundle();
                    bundle.putString("source", "ERP");
                    bundle.putString("ownerId", ownerId);//货主ID
                    bundle.putParcelable("InStorageOrder", orderBean);
                    bundle.putString("warehouseCategoryType", "2");
                    if (wareHouseBean.getIsPositonStock() == 0) {
                        ARouter.getInstance().build("/sv/instorage_order_detail").with(bundle).navigation(getView().getActivity(), 1);
                    } else {
                        ARouter.getInstance().build("/goods/receivegoods").with(bundle).navigation(getView().getActivity(), 1);
                    }
                    getView().getActivity().finish();
                } else {
                    onError(response.getMsgAndContextId());
                }

            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playSuccess();
                DFToast.toast(msg);
            }

        });
    }

    /**
     * 验证数据
     *
     * @param forceSave 强制保存 true
     */
    public void verifyCommitData(boolean forceSave) {
        String postageStr = EditTextUtil.getString(getView().getEtPostage()).trim();
        // Postage above 99999 is refused. Unreadable text parses as -1 and passes here;
        // getCommitGoods then leaves postage out.
        if (NumberUtil.parseDouble(postageStr, -1.0) > 99999.0) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_max_postage_limit));
            Util.playFail();
            getView().getEtPostage().setSelection(postageStr.length());
            getView().getEtPostage().requestFocus();
            return;
        }

        // Notice orders (isNoticeNo 1) and forced saves build and send at once. Other orders go
        // through verifyCount, which calls back with true only when every row is complete.
        if (forceSave || orderBean.getIsNoticeNo() == 1) {
            final CommitReceiveGoods commitGoods = getCommitGoods();
            // Null means getCommitGoods has already reported a serial-count mismatch.
            if (commitGoods == null) {
                return;
            }

            getView().showProgress(true);
            // GoodsVolumeWeightUtil fills in volume and weight before the zero check.
            GoodsVolumeWeightUtil.processVolumeWeight(getView().getActivity(), commitGoods, new CallBack<CommitReceiveGoods>() {
                @Override
                public void onSuccess(CommitReceiveGoods data) {
                    // When zero weight or volume is not allowed, any goods it lists block the
                    // commit and are shown in a tip.
                    if (!zeroWeightOrVolumeReceivable) {
                        String zeroWeightVolumeNoList = GoodsVolumeWeightUtil.getZeroWeightOrVolumeGoodsStr(data, notAllowedReceiveType);
                        if (!TextUtils.isEmpty(zeroWeightVolumeNoList)) {
                            getView().showProgress(false);
                            DialogUtil.tip(getView().getActivity(), zeroWeightVolumeNoList, getString(R.string.common_confirm), 3, null);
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
                public void onFail(String errorTip) {
                    getView().showProgress(false);
                    Util.playFail();
                    DFToast.toast(errorTip);
                }
            });
            return;
        }

        verifyCount();
    }


    private void commitData(CommitReceiveGoods commitGoods) {
        // Identical content already being submitted is skipped
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(commitGoods));
        // The id is the MD5 of the payload JSON, so the same counts resent while the first request
        // is pending are dropped. onError and onComplete release it, after which a resend goes
        // through.
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        model.confirmReceive(commitGoods, getCameraInfo(), new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ReceiveResultBean> t) {
                if (getView() == null) {
                    return;
                }
                if (t.getCode() != 200) {
                    // This one subCode gets a tip with a unit-error suffix; other failures get a
                    // fail toast with context id.
                    if (t.getSubCode() != null && t.getSubCode().equals("0051430033")) {
                        String message = StringUtil.val(t.getMsg()) + Util.getString(R.string.common_unit_error);
                        DialogUtil.tip(getView().getActivity(), message, getString(R.string.common_confirm), 3,
                                null);
                        return;
                    }
                    ToastUtil.toastFail(t.getMsg(), t.getResult().getContextId(), t.getSubCode());
                    return;
                }
                vedioStartTime = TimeUtil.contextIdToTime(t.getResult().getContextId());

                DFSpeeckUtil.speeck(Util.getString(R.string.sv_receive_success));
                PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_success));
                // After success, the enabled follow-ups run in turn: receipt print, camera prompt
                // and goods labels.
                if (settingBean.isAutoPrint() && t.getResult().getData() != null) {
                    printCheckUtil.printReceipt(t.getResult().getData().getReceiveId());
                }
                if (settingBean.isOpenCamera() && t.getResult().getData() != null) {
                    ReceiveResultBean data = t.getResult().getData();
                    // A fixed operation-step label is set on the result before it is passed to the
                    // camera screen.
                    data.setOperateStep("\u6536\u8d27\u5165\u5e93");
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures), view1 -> {
                        Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                        intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(data));
                        getView().getActivity().startActivity(intent);
                    });
                }
                if (settingBean.isPrintLabel() && t.getResult().getData() != null) {
                    printGoods(commitGoods, t.getResult().getData());
                }
                // The saved session is deleted once the server accepts the receipt.
                RealmUtil.deleteString(getCacheDataKey());
                // A partly received notice stays open with its counted quantities deducted;
                // anything else closes with RESULT_FIRST_USER.
                if (isNotAllReceive() && orderBean.getIsNoticeNo() == 1) {
                    deductionGoodsPicked();
                } else {
                    getView().getActivity().setResult(Activity.RESULT_FIRST_USER);
                    getView().getActivity().finish();
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) {
                    return;
                }
                PrintUtil.toastMakeText(errorMsg);
                Util.playFail();
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                requestIds.remove(pdaRequestId);
            }
        });
    }

    private void printGoods(CommitReceiveGoods commitGoods, ReceiveResultBean data) {
        // Builds one entry per committed goods line for each enabled label kind, counts taken from
        // rcvAmount, then sends both lists to receiptPrint together.
        List<PrintBarCodeBean> printBarCodeList = new ArrayList<>();
        List<PrintBarCodeBean> printTagList = new ArrayList<>();
        for (CommitReceiveGoods.GoodsBean bean : commitGoods.getGoodsList()) {
            if (settingBean.isPrintTagLabel()) {
                PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean();
                printBarCodeBean.setSkuId(bean.getSkuId());
                printBarCodeBean.setPrintCount(PrintTagManager.getPrintCount(bean.getRcvAmount()));
                printBarCodeBean.setBatchNo("");
                printBarCodeBean.setGoodsNo(bean.getGoodsNo());
                printBarCodeBean.setSkuName(bean.getSkuName());
                printBarCodeBean.setFunctionName("\u6536\u8d27");
                printBarCodeBean.setFunctionPrintType("15");
                printBarCodeBean.setOrderNo(data.getReceiveNo());
                printBarCodeBean.setOrderId(data.getReceiveId());
                printBarCodeList.add(printBarCodeBean);
            }
            if (settingBean.isPrintBarCode()) {
                PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean();
                printBarCodeBean.setSkuId(bean.getSkuId());
                printBarCodeBean.setPrintCount(PrintTagManager.getPrintCount(bean.getRcvAmount()));
                printBarCodeBean.setBatchNo("");
                printBarCodeBean.setGoodsNo(bean.getGoodsNo());
                printBarCodeBean.setSkuName(bean.getSkuName());
                printBarCodeBean.setFunctionName("\u6536\u8d27");
                printBarCodeBean.setFunctionPrintType("15");
                printBarCodeBean.setOrderNo(data.getReceiveNo());
                printBarCodeBean.setOrderId(data.getReceiveId());
                printTagList.add(printBarCodeBean);
            }
        }
        printTagManager.receiptPrint(printBarCodeList, printTagList);
    }

    private void deductionGoodsPicked() {
        // All three maps use the key skuId + isCertified + goodsIdentifyId, as getCommitGoods
        // does.
        Map<String, String> assistUnitShowKVMap = new HashMap<>(16);
        Map<String, String> goodsPickedAllMap = new HashMap<>(16);
        Map<String, String> uninnerCountMap = new HashMap<>(16);

        List<StockInOrderBean.StockInDetailViewsBean> removeList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            // Rows received in full (picked ≥ uninner) are marked for removal. Partly received
            // rows get uninner minus picked, e.g. uninner 10 and picked 4 give 6, and their
            // assist-unit text is recomputed for the remainder.
            if (goods.getPickedCount() > 0) {

                double pickedCount = goods.getPickedCount();

                if (pickedCount >= NumberUtil.parseDouble(goods.getUninnerCount())) {
                    goodsPickedAllMap.put(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId(), goods.getSkuId());
                } else {
                    double remainingCount = DoubleUtil.sub(NumberUtil.parseDouble(goods.getUninnerCount()), pickedCount);
                    uninnerCountMap.put(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId(), String.valueOf(remainingCount));
                    if (goods.getUnitBean() != null) {
                        List<ErpSkuUnitInfo> erpSkuUnitInfoList = new ArrayList<>();
                        for (AssistBarcodeConvertBean.UnitListBean unitListBean : goods.getUnitBean().getUnitList()) {
                            ErpSkuUnitInfo erpSkuUnitInfo = new ErpSkuUnitInfo(unitListBean.getUnitName(), new BigDecimal(unitListBean.getCountRate()),
                                    unitListBean.getGoodsId(), unitListBean.getPBaseUnit(), unitListBean.getSkuId());
                            erpSkuUnitInfoList.add(erpSkuUnitInfo);
                        }
                        // Show the remaining count in assist units
                        if (erpSkuUnitInfoList.size() > 0) {
                            String assistShow = UnitAssistShowUtil.calcUnitShow(erpSkuUnitInfoList, new BigDecimal(remainingCount), goods.getUnitName());
                            assistUnitShowKVMap.put(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId(), assistShow);
                        }
                    }
                }
            }
        }

        // resetAll rebuilds the rows from the first-load copies, which still hold the old uninner
        // counts, so the maps from the live rows are applied to the fresh rows by key.
        resetAll();
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (goodsPickedAllMap.containsKey(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId())) {
                removeList.add(goods);
            }
            if (assistUnitShowKVMap.containsKey(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId())) {
                goods.setUnitAssistShow(assistUnitShowKVMap.get(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId()));
            }
            if (uninnerCountMap.containsKey(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId())) {
                goods.setUninnerCount(uninnerCountMap.get(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId()));
            }
            // Row remarks are cleared so they do not go out with the next receipt.
            goods.setGoodsRemarks(null);
        }
        if (removeList.size() > 0) {
            initOrderGoods.removeAll(removeList);
        }
        simpleAdapter.setNewData(initOrderGoods);
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), getAllUninnerCount()));
    }

    private CommitReceiveGoods getCommitGoods() {
        List<CommitReceiveGoods.GoodsBean> goodsList = new ArrayList<>();
        List<CommitReceiveGoods.BoxBean> boxBeanList = new ArrayList<>();
        // One goods line per key skuId + isCertified + goodsIdentifyId; a later row with the same
        // key is skipped and is not added to the total.
        Map<String, StockInOrderBean.StockInDetailViewsBean> map = new HashMap<>(16);
        double count = 0;
        for (StockInOrderBean order : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean goods : order.getStockInDetailView()) {
                if (goods.getPickedCount() > 0 && map.get(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId()) == null) {
                    count = DoubleUtil.doubleAdd(count, goods.getPickedCount());
                    map.put(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId(), goods);
                    List<CommitReceiveGoods.GoodsBean.PositionBean> positionList = new ArrayList<>();
                    List<ReceiveGoods.BatchInfoBean> batchBeanList = new ArrayList<>();
                    List<SerialAndSerial2Bean> snList = null;
                    if (goods.getBatchList() != null && goods.getBatchList().size() > 0) {
                        batchBeanList.addAll(goods.getBatchList());
                        List<ReceiveGoods.BatchInfoBean> removeBatchList = new ArrayList<>();
                        if ("1".equals(goods.getIsSerial()) && "1".equals(goods.getIsBatch())) {
                            snList = new ArrayList<>();
                        }

                        // Drop empty batches and collect serial numbers of serial-and-batch goods
                        for (ReceiveGoods.BatchInfoBean batchInfo : batchBeanList) {
                            if (NumberUtil.parseDouble(batchInfo.getBatchAmount()) == 0) {
                                removeBatchList.add(batchInfo);
                            }
                            // Batches with a zero amount are dropped from the payload. Serials
                            // pair with sn2 by index, e.g. batch serials A and B with sn2 X give
                            // A/X and B without sn2.
                            if ("1".equals(goods.getIsSerial()) && "1".equals(goods.getIsBatch()) && !CollectionUtil.isEmpty(batchInfo.getBatchSnList())) {
                                for (int i = 0; i < batchInfo.getBatchSnList().size(); i++) {
                                    SerialAndSerial2Bean snAndSn2 = new SerialAndSerial2Bean();
                                    snAndSn2.setSn(batchInfo.getBatchSnList().get(i));
                                    snAndSn2.setBatchNo(batchInfo.getBatchNo());
                                    if (batchInfo.getBatchSn2List() != null && i < batchInfo.getBatchSn2List().size()) {
                                        snAndSn2.setSn2(batchInfo.getBatchSn2List().get(i));
                                    }
                                    if (snList != null) {
                                        snList.add(snAndSn2);
                                    }
                                }
                            }
                        }
                        if (removeBatchList.size() > 0) {
                            batchBeanList.removeAll(removeBatchList);
                        }
                    }
                    // Row-level serials replace any list built from batches.
                    if (goods.getSnList() != null && goods.getSnList().length > 0) {
                        snList = new ArrayList<>();
                        for (int i = 0; i < goods.getSnList().length; i++) {
                            SerialAndSerial2Bean snAndSn2 = new SerialAndSerial2Bean();
                            snAndSn2.setSn(goods.getSnList()[i]);
                            if (goods.getSn2List() != null && goods.getSn2List().length > 0 && i < goods.getSn2List().length) {
                                snAndSn2.setSn2(goods.getSn2List()[i]);
                            }
                            snList.add(snAndSn2);
                        }
                    }
                    if (!CollectionUtil.isEmpty(snList)) {
                        // The serial count must equal picked × countRate, or picked when no rate
                        // is set; e.g. picked 2 at rate 6 needs 12 serials. A mismatch shows a
                        // toast naming the goods and aborts the commit with null.
                        if (goods.getCountRate() > 0) {
                            if (goods.getPickedCount() * goods.getCountRate() != snList.size()) {
                                ToastUtil.toastFail("\u3010" + goods.getGoodsName() + "(" + goods.getSkuName()
                                        + ")\u3011\u552f\u4e00\u7801\u8d27\u54c1\u7684\u6570\u91cf\u4e0e\u8d27\u54c1\u6570\u91cf\u4e0d\u4e00\u81f4\uff01");
                                return null;
                            }
                        } else {
                            if (snList.size() != goods.getPickedCount()) {
                                ToastUtil.toastFail("\u3010" + goods.getGoodsName() + "(" + goods.getSkuName()
                                        + ")\u3011\u552f\u4e00\u7801\u8d27\u54c1\u7684\u6570\u91cf\u4e0e\u8d27\u54c1\u6570\u91cf\u4e0d\u4e00\u81f4\uff01");
                                return null;
                            }
                        }
                    }
                    // The whole picked quantity goes into one position line at the row's
                    // recommended position.
                    CommitReceiveGoods.GoodsBean.PositionBean positionBean = new CommitReceiveGoods.GoodsBean.PositionBean(goods.getRecommandHwId(),
                            goods.getPickedCount(), goods.getGoodsRemarks(), batchBeanList, snList);
                    positionList.add(positionBean);
                    CommitReceiveGoods.GoodsBean goodsBean = new CommitReceiveGoods.GoodsBean(goods.getSkuId(),
                            goods.getUninnerCount(), order.getInId(), order.getInNo(), order.getRelDataId(),
                            goods.getPickedCount(), goods.getUnitId() + "", goods.getUnitName(),
                            goods.getGoodsNo(), goods.getGoodsName(), goods.getSkuName(), goods.getInDetailId(), NumberUtil.parseInt(goods.getIsBatch()),
                            NumberUtil.parseInt(goods.getIsSerial()), positionList, order.getSource(), goods.getApprovalNo(),
                            goods.getProductionDepart(), goods.getIsCertified(), StringUtil.val(orderBean.getVendName()), StringUtil.val(orderBean.getVendId()));
                    // Each line carries the order's relDataId as its notice number.
                    goodsBean.setNoticeNo(orderBean.getRelDataId());
                    goodsList.add(goodsBean);
                }
            }
            // Each box scanned for an order is sent with the position of the row it filled
            // (boxMap), else the remembered position, else null.
            if (order.getBoxIdList() != null) {
                for (String bid : order.getBoxIdList()) {
                    if (boxMap.get(bid) != null) {
                        boxBeanList.add(new CommitReceiveGoods.BoxBean(boxMap.get(bid).getPositionsId(), bid));
                    } else {
                        boxBeanList.add(new CommitReceiveGoods.BoxBean(positionBean != null ? positionBean.getPositionsId() : null, bid));
                    }
                }
            }
        }
        String createName = DFCacheHelper.getLoginName();
        String warehouseId = orderBean.getInWarehouseId();
        String remarks = EditTextUtil.getString(getView().getEtRemarks()).trim();
        // The vendor name falls back to the provider name, and the receipt time is the current
        // time.
        CommitReceiveGoods goods = new CommitReceiveGoods(orderBean.getOwnerId(), orderBean.getInId(), orderBean.getInType(), warehouseId,
                TimeUtil.stampToDateHour(System.currentTimeMillis()),
                "", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName(), createName,
                CountUtil.countToDouble(count), remarks,
                mLogisticDetailBean != null ? mLogisticDetailBean.getId() : "", EditTextUtil.getString(getView().getEtLogsticNo()).trim(), goodsList,
                boxBeanList);
        goods.setIsStockin(1);
        // isSameMember is 1 only when no owner came with the intent.
        if (this.ownerId == null) {
            goods.setIsSameMember(1);
        } else {
            goods.setIsSameMember(0);
        }
        goods.setProviderId(TextUtils.isEmpty(orderBean.getVendId()) ? orderBean.getProviderId() : orderBean.getVendId());
        // These flags are fixed for this screen; only isNoticeNo comes from the order.
        goods.setNeedQc(0);
        goods.setIsQcTestingNo(1);
        goods.setIsNoticeNo(orderBean.getIsNoticeNo());
        goods.setWarehouseName(orderBean.getInWarehouseName());
        goods.setApplyWarehouseId(orderBean.getApplyWarehouseId());
        goods.setApplyWarehouseName(orderBean.getApplyWarehouseName());
        // Notice orders send an owner, falling back to the member id.
        if (orderBean.getIsNoticeNo() == 1) {
            goods.setOwnerId(this.ownerId == null ? DFCacheHelper.getMemberId() : this.ownerId);
        }
        String postage = EditTextUtil.getString(getView().getEtPostage()).trim();
        double postageDouble = NumberUtil.parseDouble(postage, -1.0);
        // Postage is sent only when it parses above 0.
        if (postageDouble > 0.0) {
            goods.setPostage(postageDouble + "");
        }
        return goods;
    }

    private List<CameraCommitBean> getCameraInfo() {
        // Null when the camera function is off; otherwise a single entry with a fixed step label,
        // the device serial as camera id, the camera stands from settings and the current start
        // time.
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> list = new ArrayList<>();
            CameraCommitBean cameraCommitBean = new CameraCommitBean();
            cameraCommitBean.setOperateStep("\u6309\u5355\u6536\u8d27");
            cameraCommitBean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(settingBean, cameraCommitBean);
            cameraCommitBean.setStartTime(vedioStartTime);
            list.add(cameraCommitBean);
            return list;
        } else {
            return null;
        }
    }

    private void scanSearch(String str) {
        // Empty scans are ignored.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        dealGoodNo(str);
    }


  @Override
  public boolean onScan(String content) {
    // Scans are dropped while scanAble is false; the field is cleared and refocused either way.
    if (!TextUtils.isEmpty(content) && scanAble) {
      scanSearch(content);
    }
    getView().getScanEdit().setText("");
    getView().getScanEdit().requestFocus();
    return false;
  }

  private void dealGoodNo(String barcode) {
    // Per-scan state is reset before matching.
    isExist = false;
    isScanMainBarcode = false;
    mPosition = -1;
    barcodes = null;
    // Matching by goods barcode uses the intercepted text, while the appointed-batch, box and
    // serial checks below use the raw scan.
    mBarcode = InterceptUtil.interceptBarcode(barcode);

    isContainBatch = false;
    // Goods and assist barcodes are tried first. A handled match stops here and makes the next
    // unknown scan try boxes before serials.
    if (ergodic(mBarcode, barcode)) {
      lastBarcodeIsSn = false;
      return;
    }

    // Neither a goods barcode nor a main barcode: rows already received in full are checked first,
    // then appointed batch numbers, repeated boxes, and finally the serial, box and position
    // lookups.
    if (!isExist && !isScanMainBarcode) {// 遍历商品条码
      for (StockInOrderBean.StockInDetailViewsBean array : emptGoods) {
        barcodes = null;
        if (array.getSkuAssBarcode() != null) {
          barcodes = Arrays.asList(array.getSkuAssBarcode().toUpperCase().split(","));
        }
        if (verifyBarcodeExsit(array, mBarcode, barcodes)) {
          Util.playFail();
          PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_goods_received));
          return;
        }
      }
      for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
        // A scanned appointed batch number selects that batch on a same-mode row. Serial rows
        // under serialCheck open the serial page with only that batch unlocked; other rows add one
        // unit to it.
        if (goods.getBatchList() != null && getIsSameModeGoods(goods)) {
          for (ReceiveGoods.BatchInfoBean batchItem : goods.getBatchList()) {
            if (batchItem.isAppointBatch() && batchItem.getBatchNo().equalsIgnoreCase(barcode)) {
              if (goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())) {
                ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goods.getGoodsName())));
                return;
              }
              mGoods = goods;
              mBarcode = goods.getSkuBarcode();
              mPosition = initOrderGoods.indexOf(goods);

              if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                for (ReceiveGoods.BatchInfoBean item : goods.getBatchList()) {
                  item.setLocked(true);
                }
                batchItem.setLocked(false);
                goToAddSnPage(mGoods);
              } else {
                // Request code 1 makes resetBatch treat this as a batch pick that adds one
                // converted unit.
                resetBatch(batchItem, 1);
              }
              return;
            }
          }
        }
      }
      // A box code already booked in this session is refused.
      if (boxNoList.contains(barcode.toUpperCase())) {
        PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
        Util.playFail();
        return;
      }

      // The order of the two remote checks follows the last successful kind; each falls through to
      // the other and then to the position lookup.
      if (lastBarcodeIsSn) {
        validSn(barcode, false);
      } else {
        verifyBoxNo(barcode, false);
      }
    } else if (isScanMainBarcode) {
      mainBarcodeVerify(mBarcode);
    } else {
      // Matched in ergodic but not handled there: adds one converted unit to mGoods.
      getAssistBarcodeConvert(barcode, -1.0, null);
    }
  }

  private boolean getIsSameModeGoods(StockInOrderBean.StockInDetailViewsBean goods) {
    // Rows with isCertified 1 match in certified mode, all others in the other mode.
    return (goods.getIsCertified() == 1 && certifiedGoodsMode) || (goods.getIsCertified() != 1 && !certifiedGoodsMode);
  }

  /**
   * 主条形码校验
   */
  private void mainBarcodeVerify(String barcode) {
    // Collects same-mode rows whose main barcode matches, keeping failed-inspection rows aside.
    List<StockInOrderBean.StockInDetailViewsBean> goods = new ArrayList<>();
    StockInOrderBean.StockInDetailViewsBean curGoods = null;
    for (int i = 0; i < initOrderGoods.size(); i++) {
      StockInOrderBean.StockInDetailViewsBean goodsItem = initOrderGoods.get(i);
      if (!TextUtils.isEmpty(goodsItem.getMainBarcode())
          && goodsItem.getMainBarcode().equalsIgnoreCase(barcode) && getIsSameModeGoods(goodsItem)) {
        if (goodsItem.getDetailTestingResult() == 2 && "02".equals(goodsItem.getModeSn())) {
          curGoods = goodsItem;
        } else {
          goods.add(goodsItem);
        }
      }
    }
    // Keeps one row per distinct sku id, the first found.
    Set<String> skuIds = new HashSet<>();
    for (StockInOrderBean.StockInDetailViewsBean item : goods) {
      skuIds.add(item.getSkuId());
    }
    List<StockInOrderBean.StockInDetailViewsBean> goodsInfos = new ArrayList<>();
    for (String skuId : skuIds) {
      for (StockInOrderBean.StockInDetailViewsBean item : goods) {
        if (item.getSkuId().equals(skuId)) {
          goodsInfos.add(item);
          break;
        }
      }
    }

    // Only failed rows matched: refuse. Exactly one sku: continue with it. None or several: open
    // the selection screen, whose result returns through onActivityResult with
    // StringKey.REQUESTCODE.
    if (goodsInfos.size() == 0 && curGoods != null) {
      ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(curGoods.getGoodsName())));
    } else if (goodsInfos.size() == 1) {
      mGoods = goodsInfos.get(0);
      if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
        mBarcode = mGoods.getSkuBarcode();
      }
      verifyMainBarcodeGoodsType();
    } else {
      mList.clear();
      for (StockInOrderBean.StockInDetailViewsBean item : goodsInfos) {
        mList.add(new SelectGoodsBean(item.getImg(), item.getMainBarcode(), item.getGoodsNo(),
            item.getGoodsName(), item.getSkuId(), null, item.getSkuBarcode(), null, item.getSkuName(), null, null, null));
      }
      SelectGoodsActivity.start(getView().getActivity(), mList);
    }
  }

  /**
   * 主条码扫出来商品，进行商品模式判断
   */
  private void verifyMainBarcodeGoodsType() {
    // Routes the chosen row by kind. Batch rows add to the first unlocked batch. With appointed
    // batches and none open, a single batch is used directly or one is picked from a dialog;
    // otherwise the add-batch screen opens.
    if (!TextUtils.isEmpty(mGoods.getIsBatch()) && "1".equals(mGoods.getIsBatch())) {
      // 商品开启了批次，判断批次
      if (!CollectionUtil.isEmpty(mGoods.getBatchList())) {
        for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
          if (!item.isLocked()) {
            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
              mBatchItem = item;
              goToAddSnPage(mGoods);
            } else {
              // Scan-once mode fills the row to uninner in one scan, e.g. uninner 10 with picked 3
              // adds 7 to the batch; otherwise each scan adds 1 unit.
              double count;
              if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                item.setBatchAmount(DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(item.getBatchAmount())) + "");
                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
              } else {
                count = 1;
                item.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(item.getBatchAmount()), count) + "");
                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), count));
              }
              mGoods.setScanBarcoded(true);
              refreshGoods(count, item.getBatchNo());
              saveReceiveGoods();
            }
            return;
          }
        }
        //开启了指定批次，用户扫描条码操作只能添加指定批次
        if (settingBean.isChooseAppointedBatch() && mGoods.getBatchList().get(0).isAppointBatch()) {
          if (mGoods.getBatchList().size() == 1) {
            mBatchItem = mGoods.getBatchList().get(0);
            mBatchItem.setLocked(false);
            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
              goToAddSnPage(mGoods);
            } else {
              double count;
              if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
              } else {
                count = 1;
                mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), count) + "");
                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), count));
              }
              mGoods.setScanBarcoded(true);
              refreshGoods(count, mBatchItem.getBatchNo());
              saveReceiveGoods();
            }
          } else {
            DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter, view, position) -> {
              mBatchItem = mGoods.getBatchList().get(position);
              mBatchItem.setLocked(false);
              if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                goToAddSnPage(mGoods);
              } else {
                double count;
                if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                  count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                  mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                  mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                } else {
                  count = 1;
                  mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), count) + "");
                  mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), count));
                }
                mGoods.setScanBarcoded(true);
                refreshGoods(count, mBatchItem.getBatchNo());
                saveReceiveGoods();
              }
            });
          }
          return;
        }
      }

      getGoodsDetail(mGoods);
    } else {
      // 商品没开启批次，判断启用序列号
      if (!TextUtils.isEmpty(mGoods.getIsSerial()) && "1".equals(mGoods.getIsSerial()) && serialCheck) {
        goToAddSnPage(mGoods);
      } else {
        double count;
        // Scan-once mode fills the remainder; otherwise one converted unit is added, using a
        // factor of 1 because no unit list is given.
        if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
          count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
          mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
          mGoods.setScanBarcoded(true);
          refreshGoods(count, null);
          saveReceiveGoods();
        } else {
          startAssistBarcodeConvert(-1, null, null);
        }
      }
    }
  }

  /**
   * 箱校验
   *
   * @param serialIsSearched true：已经查询过唯一码
   */
  private void verifyBoxNo(final String boxNo, boolean serialIsSearched) {
    // With no box setting string, boxes are not looked up: the scan goes to the serial check, or
    // to the position lookup once serials were tried.
    if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
      if (!serialIsSearched) {
        validSn(boxNo, true);
      } else {
        getVerifyPosition(boxNo);
      }
      return;
    }
    getView().showProgress(true);
    String ownerId = this.ownerId == null ? DFCacheHelper.getMemberId() : this.ownerId;
    model.getBoxGoodsInfos(boxNo, ownerId,
        new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getView().getActivity(), false) {
          @Override
          public void onSuccess(DFResponse<List<ReceiveBoxBean>> result) {
            if (ReceiveGoodsByQualityCheckPresenter.this.getView() == null) {
              return;
            }
            if (result.getCode() == 200) {
              // 找到了箱子
              List<ReceiveBoxBean> boxList = result.getResult().getData();

              // Box lines with a count of 0 or less are dropped.
              if (!CollectionUtil.isEmpty(boxList)) {
                List<ReceiveBoxBean> removeList = new ArrayList<>();
                for (ReceiveBoxBean item : boxList) {
                  if (NumberUtil.parseDouble(item.getBoxCount()) <= 0) {
                    removeList.add(item);
                  }
                }
                if (!CollectionUtil.isEmpty(removeList)) {
                  boxList.removeAll(removeList);
                }

                // saveGoods is the live row list, not a copy.
                List<StockInOrderBean.StockInDetailViewsBean> saveGoods = initOrderGoods;
                List<String> rsnList = new ArrayList<>();

                for (ReceiveBoxBean box : boxList) {
                  boolean contains = false;

                  // Each box sku needs a same-mode row, and failed-inspection rows refuse the box.
                  // A box serial already on any row also refuses the whole box.
                  for (StockInOrderBean.StockInDetailViewsBean goods : saveGoods) {
                    goods.setJudgePickedCount(goods.getPickedCount());

                    if (box.getSkuId().equals(goods.getSkuId()) && getIsSameModeGoods(goods)) {
                      if (goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goods.getGoodsName())));
                        return;
                      }
                      contains = true;
                    }
                    if (box.getSnInoutList() != null && goods.getSnList() != null) {
                      boolean boxHasSn = false;
                      for (BoxBean.SnBean sn : box.getSnInoutList()) {
                        if (StringUtil.containsIgnoreCase(goods.getSnList(), sn.getSn())) {
                          boxHasSn = true;
                          break;
                        }
                      }
                      if (boxHasSn) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                        return;
                      }
                    }
                  }
                  if (!contains) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receice_goods_not_in_order));
                    return;
                  }
                  // Serials with isAvailable of 0 or less are collected; any such serial refuses
                  // the whole box, listing them.
                  if (!CollectionUtil.isEmpty(box.getSnInoutList())) {
                    for (BoxBean.SnBean sn : box.getSnInoutList()) {
                      if (sn.getIsAvailable() <= 0) {
                        rsnList.add(sn.getSn());
                      }
                    }
                  }
                }
                if (rsnList.size() > 0) {
                  Util.playFail();
                  PrintUtil.toastMakeText("存在唯一码" + StringUtil.listToString(rsnList) + "已在库，不能重复录入！");
                  return;
                }

                // All checks passed: conversions for the box skus are fetched next.
                getBoxGoodsBarcodeConvert(boxList, boxNo);
              } else {
                // No usable box lines: treated as not a box.
                if (!serialIsSearched) {
                  validSn(boxNo, true);
                } else {
                  getVerifyPosition(boxNo);
                }
              }
            } else {
              if (!serialIsSearched) {
                validSn(boxNo, true);
              } else {
                getVerifyPosition(boxNo);
              }
            }
          }

          @Override
          public void onError(String message) {
            super.onError(message);
            PrintUtil.toastMakeText(message);
            Util.playFail();
          }

          @Override
          public void onComplete() {
            super.onComplete();
            if (ReceiveGoodsByQualityCheckPresenter.this.getView() == null) {
              return;
            }
            ReceiveGoodsByQualityCheckPresenter.this.getView().showProgress(false);
          }
        });
  }

    private void refreshData(StockInOrderBean.StockInDetailViewsBean goods) {
        // The success sound plays even when no refresh follows.
        Util.playSuccess();
        if (simpleAdapter == null || CollectionUtil.isEmpty(simpleAdapter.getData())) {
            return;
        }

        // In paged mode, a row not yet shown is moved from its page into the adapter.
        if (!simpleAdapter.getData().contains(goods) && !CollectionUtil.isEmpty(allGoodsLists)) {
            List<StockInOrderBean.StockInDetailViewsBean> first = null;
            for (List<StockInOrderBean.StockInDetailViewsBean> list : allGoodsLists) {
                if (list.contains(goods)) {
                    first = list;
                    break;
                }
            }
            if (first != null) {
                first.remove(goods);
                simpleAdapter.addData(goods);
            }
        }

        // A completed top row that is not this one is moved to the end, then this row is moved to
        // the top. This reorders the adapter's list in place, which is initOrderGoods in unpaged
        // mode, so indices such as mPosition shift.
        StockInOrderBean.StockInDetailViewsBean item = simpleAdapter.getData().get(0);
        if (item != goods && item.getPickedCount() == NumberUtil.parseFloat(item.getUninnerCount())) {
            simpleAdapter.getData().remove(item);
            simpleAdapter.getData().add(item);
        }
        simpleAdapter.getData().remove(goods);
        simpleAdapter.getData().add(0, goods);

        getView().getList().smoothScrollToPosition(0);
        setTotalAmount();//更新合计
        simpleAdapter.notifyDataSetChanged();
        // The confirm button appears once anything has been counted.
        if (getView().getConfirmBtn().getVisibility() == View.GONE) {
            getView().getConfirmBtn().setVisibility(View.VISIBLE);
        }

    }

    /**
     * 遍历订单商品，赋值操作
     */
    private boolean ergodic(String barcode, String goodsBarcode) {
        // Returns true when the scan was handled or refused. False sends dealGoodNo on, with
        // isExist or isScanMainBarcode saying where to go next.
        boolean isSelectBatchDialog = false;
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean goods = initOrderGoods.get(i);
            barcodes = null;
            if (goods.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(","));
            }
            // Goods or assist barcode match on a same-mode row.
            if (verifyBarcodeExsit(goods, barcode, barcodes) && getIsSameModeGoods(goods)) {
                if (goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())) {
                    ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goods.getGoodsName())));
                    return true;
                }
                isExist = true;
                mGoods = goods;
                mPosition = i;
                // Batch rows use the first unlocked batch. Serial rows under serialCheck go to the
                // serial page, scan-once mode fills the remainder into that batch, and otherwise
                // one converted unit is added.
                if (!TextUtils.isEmpty(goods.getIsBatch()) && "1".equals(goods.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean batchItem : goods.getBatchList()) {
                            if (batchItem.isLocked()) {
                                continue;
                            }
                            mBatchItem = batchItem;
                            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                goToAddSnPage(mGoods);
                            } else {
                                isContainBatch = true;
                                if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && goods.getPickedCount() < NumberUtil.parseDouble(goods.getUninnerCount())) {
                                    // The condition reduces to appointed mode with
                                    // getGoodsAllBatchCount equal to uninner; the break leaves the
                                    // batch loop for the appointed handling below.
                                    if (settingBean.isChooseAppointedBatch() && (!settingBean.isChooseAppointedBatch() || getGoodsAllBatchCount(goods.getBatchList()) == NumberUtil.parseDouble(goods.getUninnerCount()))) {
                                        // continue with the appointed-batch handling below
                                        break;
                                    }
                                    double shouldAddAmount = DoubleUtil.sub(NumberUtil.parseDouble(goods.getUninnerCount()), goods.getPickedCount());
                                    batchItem.setBatchAmount(DoubleUtil.doubleAdd(shouldAddAmount, NumberUtil.parseDouble(batchItem.getBatchAmount())) + "");
                                    goods.setPickedCount(NumberUtil.parseDouble(goods.getUninnerCount()));
                                    goods.setScanBarcoded(true);
                                    refreshGoods(shouldAddAmount, batchItem.getBatchNo());
                                    saveReceiveGoods();
                                } else {
                                    // In scan-once mode with appointed batches, a row already full
                                    // also goes to the appointed handling.
                                    if (settingBean.isChooseAppointedBatch() && "仅扫描一次".equals(settingBean.getReceiveScanMode()) && goods.getPickedCount() >= NumberUtil.parseDouble(goods.getUninnerCount())) {
                                        // continue with the appointed-batch handling below
                                        break;
                                    }
                                    getAssistBarcodeConvert(mBarcode, -1, batchItem);
                                }
                            }
                            return true;
                        }
                        // With appointed batches: in scan-once mode, when the appointed totals
                        // equal uninner, each appointed batch takes its residue and the row is
                        // filled; a row already finished that way is skipped so later rows can
                        // match. Otherwise a batch is chosen through addGoodsByAppointBatch.
                        if (settingBean.isChooseAppointedBatch() && goods.getBatchList().get(0).isAppointBatch()) {
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && getGoodsAllBatchCount(goods.getBatchList()) == NumberUtil.parseDouble(goods.getUninnerCount())) {
                                if (goods.getPickedCount() != NumberUtil.parseDouble(goods.getUninnerCount()) || !getAppointBatchAllFinished(goods.getBatchList())) {
                                    for (ReceiveGoods.BatchInfoBean batchItem : goods.getBatchList()) {
                                        if (batchItem.isAppointBatch()) {
                                            batchItem.setBatchAmount(batchItem.getResidueQuantity() + "");
                                            mBatchItem = batchItem;
                                        }
                                    }
                                    goods.setPickedCount(NumberUtil.parseDouble(goods.getUninnerCount()));
                                    mGoods.setScanBarcoded(true);
                                    // The position request uses the last appointed batch assigned
                                    // in the loop.
                                    refreshGoods(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), mBatchItem.getBatchNo());
                                    saveReceiveGoods();
                                } else {
                                    // this line is already fully received; look at the next order line
                                    isSelectBatchDialog = true;
                                    continue;
                                }
                            } else {
                                addGoodsByAppointBatch(goods, false);
                            }
                            return true;
                        }
                    }
                    // A batch row without a usable batch opens the add-batch screen.
                    getGoodsDetail(mGoods);
                    return true;
                }

                if (!TextUtils.isEmpty(goods.getIsSerial()) && "1".equals(goods.getIsSerial())) {
                    if (serialCheck) {
                        goToAddSnPage(goods);
                        return true;
                    }
                }

                // Plain rows in scan-once mode are filled to uninner, e.g. uninner 8 with picked 2
                // adds 6. Otherwise the loop stops with isExist set, and dealGoodNo adds one
                // converted unit.
                if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && goods.getPickedCount() < NumberUtil.parseDouble(goods.getUninnerCount())) {
                    double sub = DoubleUtil.sub(NumberUtil.parseDouble(goods.getUninnerCount()), goods.getPickedCount());
                    goods.setPickedCount(NumberUtil.parseDouble(goods.getUninnerCount()));
                    goods.setScanBarcoded(true);
                    refreshGoods(sub, null);
                    saveReceiveGoods();
                    return true;
                } else {
                    break;
                }
            } else if (!TextUtils.isEmpty(goods.getMainBarcode())) {
                if (goods.getMainBarcode().equalsIgnoreCase(barcode)) {
                    isScanMainBarcode = true;
                    return false;
                }
            }
        }
        // In scan-once mode, if matching rows were only ones already finished, the scan counts as
        // handled and does nothing more.
        return "仅扫描一次".equals(settingBean.getReceiveScanMode()) && isSelectBatchDialog;
    }

    private void goToAddSnPage(StockInOrderBean.StockInDetailViewsBean goods) {
        mGoods = goods;
        // mBarcode follows the row's skuBarcode, so later unit conversion looks up the goods
        // barcode.
        if (TextUtils.isEmpty(mBarcode) || !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
            mBarcode = mGoods.getSkuBarcode();
        }

        // With RFID fast identify on, serials are read through RFIDActivity for this row only.
        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
            isAllGoodsToRfid = false;
            RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
        } else {
            // Serials and sn2 already on other rows, on other serial-batch rows' batches and on
            // this row's other batches form the taken list passed to the serial page.
            ArrayList<String> mOtherSnList = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailBean : initOrderGoods) {
                if (stockInDetailBean.getSnList() != null && stockInDetailBean != goods) {
                    mOtherSnList.addAll(Arrays.asList(stockInDetailBean.getSnList()));
                    if (stockInDetailBean.getSn2List() != null) {
                        mOtherSnList.addAll(Arrays.asList(stockInDetailBean.getSn2List()));
                    }
                }
                if (stockInDetailBean != goods && "1".equals(stockInDetailBean.getIsSerial()) && "1".equals(stockInDetailBean.getIsBatch()) && stockInDetailBean.getBatchList() != null) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : stockInDetailBean.getBatchList()) {
                        if (batchInfoBean.getBatchSnList() != null) {
                            mOtherSnList.addAll(batchInfoBean.getBatchSnList());
                        }
                        if (batchInfoBean.getBatchSn2List() != null) {
                            mOtherSnList.addAll(batchInfoBean.getBatchSn2List());
                        }
                    }
                }
            }

            // This row's serials plus those of the selected batch are the current list.
            ArrayList<String> snList = new ArrayList<>();
            if (goods.getSnList() != null) {
                snList.addAll(Arrays.asList(goods.getSnList()));
            }

            if ("1".equals(goods.getIsSerial()) && "1".equals(goods.getIsBatch()) && mBatchItem != null) {
                for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                    if (batchInfoBean == mBatchItem) {
                        if (mBatchItem.getBatchSnList() != null) {
                            snList.addAll(mBatchItem.getBatchSnList());
                        }
                    } else {
                        if (batchInfoBean.getBatchSnList() != null) {
                            mOtherSnList.addAll(batchInfoBean.getBatchSnList());
                        }
                        if (batchInfoBean.getBatchSn2List() != null) {
                            mOtherSnList.addAll(batchInfoBean.getBatchSn2List());
                        }
                    }
                }
            }

            // Rows with a barcode first fetch their unit rate in getOrderCountConvertToBaseCount,
            // which opens the serial page itself with limits in serial units.
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                getOrderCountConvertToBaseCount(snList, mOtherSnList, false);
                return;
            }

            // Extra allowance: -1 without tolerance, otherwise percent of skuCount, the fixed
            // value, or the smaller of both; e.g. skuCount 50 with 10% and fixed 3 gives 3.
            double count;
            if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                count = -1;
            } else if (TextUtils.isEmpty(fixedVal)) {
                count = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100;
            } else if (TextUtils.isEmpty(percentVal)) {
                count = NumberUtil.parseDouble(fixedVal);
            } else {
                count = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100, NumberUtil.parseDouble(fixedVal));
            }
            // Rows without a barcode count one serial per unit.
            mGoods.setCountRate(1);
            double maxSnCount;
            String[] serialNums = null;
            // For a serial-batch row the most serials equals uninner minus the other batches'
            // amounts; e.g. uninner 10 with other batches 4 gives 6.
            if (goodsIsBatchAndSn()) {
                if (mBatchItem.getBatchSn2List() != null) {
                    serialNums = mBatchItem.getBatchSn2List().toArray(new String[0]);
                }
                double currentAmount = 0;
                for (ReceiveGoods.BatchInfoBean tempInfoBean : mGoods.getBatchList()) {
                    if (tempInfoBean == mBatchItem) {
                        continue;
                    }
                    currentAmount = DoubleUtil.doubleAdd(currentAmount, NumberUtil.parseDouble(tempInfoBean.getBatchAmount()));
                }
                maxSnCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), currentAmount);
            } else {
                serialNums = mGoods.getSn2List();
                maxSnCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }

            String limitString = Util.getString(R.string.sv_receive_goods_num_beyond);

            // Limited in-types allow no extra.
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                limitString = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                count = 0;
            }

            // A negative allowance is passed unchanged. The result returns with request code 2.
            GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(), mGoods.getGoodsId(), DoubleUtil.mul(1, maxSnCount), limitString, DoubleUtil.mul(1, count) < 0 ? count : DoubleUtil.mul(1, count), mGoods.isHasMorePromote(), snList, mOtherSnList, serialNums, ownerId, "RECEIVE_GOODS", REQUEST_CODE_ADD_SERIAL);
        }
    }

    private void addGoodsByAppointBatch(StockInOrderBean.StockInDetailViewsBean goods, boolean isInputBatchTwo) {
        // A single appointed batch is used directly; several open a picker. isInputBatchTwo true
        // comes from taps and opens the batch count dialog. False comes from scans and adds either
        // the remainder (scan-once) or one converted unit.
        if (goods.getBatchList().size() == 1) {
            mBatchItem = goods.getBatchList().get(0);
            mBatchItem.setLocked(false);
            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                goToAddSnPage(mGoods);
            } else if (!isInputBatchTwo && "仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                double shouldAddAmount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(shouldAddAmount, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                mGoods.setScanBarcoded(true);
                refreshGoods(shouldAddAmount, mBatchItem.getBatchNo());
                saveReceiveGoods();
            } else {
                if (isInputBatchTwo) {
                    showBatchInputDialog(goods, mBatchItem);
                    simpleAdapter.notifyItemChanged(initOrderGoods.indexOf(mGoods));
                } else {
                    // isContainBatch makes startAssistBarcodeConvert add to the batch amount
                    // rather than replace it.
                    isContainBatch = true;
                    if (!TextUtils.isEmpty(mBarcode)) {
                        getAssistBarcodeConvert(mBarcode, -1, mBatchItem);
                    } else {
                        startAssistBarcodeConvert(-1, mBatchItem, null);
                    }
                }
            }
        } else {
            DialogUtil.showBatch(getView().getActivity(), goods.getBatchList(), (adapter, view, position) -> {
                mBatchItem = goods.getBatchList().get(position);
                mBatchItem.setLocked(false);
                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                    goToAddSnPage(mGoods);
                } else if (!isInputBatchTwo && "仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                    double shouldAddAmount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                    mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(shouldAddAmount, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                    mGoods.setScanBarcoded(true);
                    refreshGoods(shouldAddAmount, mBatchItem.getBatchNo());
                    saveReceiveGoods();
                } else {
                    isContainBatch = true;
                    if (!TextUtils.isEmpty(mBarcode)) {
                        getAssistBarcodeConvert(mBarcode, -1, mBatchItem);
                    } else {
                        startAssistBarcodeConvert(-1, mBatchItem, null);
                    }
                }
            });
        }
    }

    /**
     * Goods barcodes match ignoring case; assist barcodes are stored upper-cased, so the scan is
     * upper-cased before the list lookup.
     */
    private boolean verifyBarcodeExsit(StockInOrderBean.StockInDetailViewsBean goods, String barcode, List<String> barcodes) {
        return (goods.getSkuBarcode() != null && goods.getSkuBarcode().equalsIgnoreCase(barcode)) || (barcodes != null && barcodes.contains(barcode.toUpperCase()));
    }

    /**
     * Fetches conversions for the scanned code and keeps only mGoods's sku entry, storing it as
     * the row's unit bean when the row has none. An empty result still proceeds, with a factor of
     * 1.
     */
    private void getAssistBarcodeConvert(final String barCode, final double serialAmount, final ReceiveGoods.BatchInfoBean batch) {
        CommonPresenter.getAssistBarcodeConvert(barCode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(final List<AssistBarcodeConvertBean> goodsUnitList) {
                List<AssistBarcodeConvertBean> currentUnitList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(goodsUnitList)) {
                    Iterator<AssistBarcodeConvertBean> iterator = goodsUnitList.iterator();
                    while (iterator.hasNext()) {
                        AssistBarcodeConvertBean bean = iterator.next();
                        if (bean.getSkuId().equals(mGoods.getSkuId())) {
                            currentUnitList.add(bean);
                            break;
                        }
                    }
                }
                if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(currentUnitList)) {
                    mGoods.setUnitBean(currentUnitList.get(0));
                }
                startAssistBarcodeConvert(serialAmount, batch, currentUnitList);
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
     * 开始商品数量换算
     *
     * @param result    输入数量
     * @param batch     批次
     * @param unitBeanList 扫码数量换算信息
     */
    private void startAssistBarcodeConvert(double result, ReceiveGoods.BatchInfoBean batch,
                                           List<AssistBarcodeConvertBean> unitBeanList) {
        // resultConvert is the number of row units one scan adds: 1 without unit data, otherwise
        // the conversion for the row's unit name.
        double resultConvert;
        if (CollectionUtil.isEmpty(unitBeanList)) {
            resultConvert = 1;
        } else {
            resultConvert = BarcodeUtil.getAssistCodeConvert(unitBeanList, mGoods.getUnitName());
        }
        // With a serial count (result above -1), the serial conversion factor is used and
        // multiplied by the count.
        if (result > -1) {
            if (!CollectionUtil.isEmpty(unitBeanList)) {
                resultConvert = BarcodeUtil.getAssistCodeSerialConvert(unitBeanList, mGoods.getUnitName(), 1);
            }
            resultConvert = resultConvert * result;
        }

        // A zero factor on a plain scan is refused with the no-unit-info toast.
        if (resultConvert == 0 && result < 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.sv_assist_unit_no_unit_info));
            return;
        }

        resultConvert = CountUtil.countToDouble(resultConvert);
        double lastCount;
        // New total: for serial counts on serial-batch rows, picked − this batch's amount + the
        // converted count, since the batch is replaced (e.g. picked 5, batch 2 and 4 serials give
        // 7). Other serial counts make up the whole total. Plain scans add to picked.
        if (result > -1) {
            if (goodsIsBatchAndSn()) {
                lastCount = DoubleUtil.sub(DoubleUtil.doubleAdd(resultConvert, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
            } else {
                lastCount = resultConvert;
            }
        } else {
            lastCount = DoubleUtil.doubleAdd(resultConvert, mGoods.getPickedCount());
        }

        if (lastCount > NumberUtil.parseFloat(mGoods.getUninnerCount())
                && null != ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType())) {
            ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() +
                    Util.getString(R.string.common_scan_much_limit_intype));
            return;
        }

        // Over the tolerance, another matching row with room is tried first
        // (noAnotherUnFinishGoods); the scan is refused only when none takes it.
        if (lastCount > NumberUtil.parseFloat(mGoods.getUninnerCount()) && moreCountVerify
                && Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(),
                "" + lastCount, mGoods.getUninnerCount())) {
            if (noAnotherUnFinishGoods(resultConvert, batch)) {
                ToastUtil.toastFail(Util.getString(R.string.sv_receive_goods_num_beyond));
            }
            return;
        }
        // Above uninner without an earlier confirmation, the user is asked first.
        if (lastCount > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
            showCountMoreDialog(mGoods, "" + lastCount, batch, resultConvert);
        } else {
            mGoods.setPickedCount(lastCount);
            mGoods.setScanBarcoded(true);
            boolean sameBatch = false;
            if ("1".equals(mGoods.getIsBatch())) {
                if (batch != null) {
                    // On the batch with the same number, a serial-batch replacement sets the
                    // amount, other cases add to it, and plain scans clear a serial batch's
                    // serials. That batch is unlocked and the rest locked.
                    for (ReceiveGoods.BatchInfoBean info : mGoods.getBatchList()) {
                        if (batch.getBatchNo().equalsIgnoreCase(info.getBatchNo())) {
                            if (goodsIsBatchAndSn() && !isContainBatch && result > -1) {
                                info.setBatchAmount(CountUtil.countToStr(resultConvert));
                            } else {
                                info.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(info.getBatchAmount()), resultConvert));
                                if ("1".equals(mGoods.getIsSerial()) && result == -1) {
                                    info.setBatchSnList(null);
                                    info.setBatchSn2List(null);
                                }
                            }
                            info.setLocked(false);
                            sameBatch = true;
                        } else {
                            info.setLocked(true);
                        }
                    }
                }
            }
            // An unknown batch is unlocked, given the amount and appended.
            if ("1".equals(mGoods.getIsBatch()) && !sameBatch && batch != null) {
                batch.setLocked(false);
                batch.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), resultConvert));
                mGoods.getBatchList().add(batch);
            }

            refreshGoods(resultConvert, batch != null ? batch.getBatchNo() : null);
        }
    }

    /**
     * 获取箱明细的条码换算信息
     *
     * @param boxBeanList 箱明细
     */
    private void getBoxGoodsBarcodeConvert(final List<ReceiveBoxBean> boxBeanList, final String barcode) {
        getView().showProgress(true);
        // One conversion request covers the distinct barcodes in the box.
        CommonModel.getAssistBarcodeConvert(getSkuBarcodes(boxBeanList), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (getView() == null) {
                    return;
                }

                if (response.getCode() == 200 &&
                        !CollectionUtil.isEmpty(response.getResult().getData())) {  //通过
                    List<AssistBarcodeConvertBean> boxUnitBeanList = response.getResult().getData();
                    List<AssistBarcodeConvertBean> mergeUnitBeanList = new ArrayList<>();
                    List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList = new ArrayList<>();
                    StringBuilder hintModifyUnit = new StringBuilder();
                    boolean needClickHint = false;

                    Map<String, AssistBarcodeConvertBean> unitCache = new HashMap<>();
                    for (AssistBarcodeConvertBean unitBean : boxUnitBeanList) {
                        unitCache.put(unitBean.getSkuId(), unitBean);
                    }

                    Set<String> distinctSkuSet = new HashSet<>();
                    for (ReceiveBoxBean boxBean : boxBeanList) {
                        distinctSkuSet.add(boxBean.getSkuId());
                    }
                    // For each box sku, the total box quantity is compared with the converted
                    // picked and needed quantities over same-mode rows of that sku, plus one fixed
                    // allowance per row.
                    for (String skuId : distinctSkuSet) {
                        double boxIngCount = 0;
                        for (ReceiveBoxBean receiveBoxBean : boxBeanList) {
                            if (skuId.equals(receiveBoxBean.getSkuId())) {
                                boxIngCount = DoubleUtil.doubleAdd(boxIngCount, NumberUtil.parseDouble(receiveBoxBean.getBoxCount()));
                            }
                        }

                        /**先判断数量是否操作*/
                        double eachScanCount = 0;
                        double eachNeedCount = 0;
                        double fixedValCount = 0;
                        double scanCount = 0;
                        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                            if (skuId.equals(bean.getSkuId())) {
                                if (!getIsSameModeGoods(bean)) {
                                    continue;
                                }
                                double countConvert = 1.0;
                                AssistBarcodeConvertBean boxUnit = unitCache.get(bean.getSkuId());
                                if (boxUnit != null) {  //存在辅助换算条码
                                    mergeUnitBeanList.clear();
                                    mergeUnitBeanList.add(boxUnit);

                                    countConvert =
                                            BarcodeUtil.getAssistCodeSerialConvert(mergeUnitBeanList,
                                                    bean.getUnitName(), 1);
                                    if (bean.getUnitBean() == null) {
                                        bean.setUnitBean(mergeUnitBeanList.get(0));
                                    }
                                    // A row unit missing from the conversion table adds to a
                                    // message, and the whole box is refused.
                                    if (!BarcodeUtil.goodsUnitIsExsited(bean.getUnitName(), boxUnit.getUnitList())) {  //换算表不存在当前单位
                                        if (!TextUtils.isEmpty(hintModifyUnit.toString())) {
                                            hintModifyUnit.append(",");
                                        }
                                        hintModifyUnit.append("货品【").append(bean.getGoodsName()).append("】")
                                                .append("【").append(StringUtil.val(bean.getSkuName())).append("】")
                                                .append("的单位【").append(bean.getUnitName()).append("】");
                                    }
                                }
                                eachScanCount = DoubleUtil.doubleAdd(eachScanCount, DoubleUtil.mul(countConvert, bean.getPickedCount()));
                                eachNeedCount = DoubleUtil.doubleAdd(eachNeedCount, DoubleUtil.mul(countConvert, NumberUtil.parseDouble(bean.getUninnerCount())));
                                scanCount = DoubleUtil.doubleAdd(scanCount, DoubleUtil.mul(countConvert, NumberUtil.parseDouble(bean.getSkuCount())));
                                // fixedValCount adds the fixed allowance once per row; e.g. two
                                // rows with fixed 2 give 4.
                                fixedValCount = DoubleUtil.doubleAdd(fixedValCount, NumberUtil.parseDouble(fixedVal));
                            }
                        }

                        if (!TextUtils.isEmpty(hintModifyUnit.toString())) {
                            hintModifyUnit.append("不存在，请检查该货品单位是否已被修改");
                            SoundUtil.playFail();
                            DialogUtil.tip(getView().getActivity(), hintModifyUnit.toString(), getString(R.string.common_confirm), 3, null);
                            return;
                        }

                        // If picked plus box exceeds the need: limited in-types refuse, no
                        // tolerance refuses, and beyond tolerance refuses. Within tolerance the
                        // user confirms first.
                        if (DoubleUtil.doubleAdd(eachScanCount, boxIngCount) > eachNeedCount) {
                            if (null != ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType())) {
                                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() +
                                        Util.getString(R.string.common_scan_much_limit_intype));
                                return;
                            }
                            if (!moreCountVerify) {
                                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                return;
                            }
                            if (Util.verifyCountIsMore(percentVal, "" + fixedValCount, "" + scanCount,
                                    "" + DoubleUtil.doubleAdd(eachScanCount, boxIngCount), "" + eachNeedCount)) {
                                ToastUtil.toastFail(Util.getString(R.string.sv_receive_goods_num_beyond));
                                return;
                            }

                            needClickHint = true;
                        }
                    }

                    if (needClickHint) {
                        showBoxCountMoreDialog(boxBeanList, boxUnitBeanList, barcode);
                    } else {
                        updateData(boxBeanList, boxUnitBeanList, barcode, boxGoodsList, mergeUnitBeanList);
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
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
            public void onError(String message) {
                super.onError(message);
                if (getView() == null) {
                    return;
                }
                if (message != null) {
                    PrintUtil.toastMakeText(message);
                }
                Util.playFail();
            }
        });
    }

    /**
     * Builds a comma-joined list of SKU barcodes, skipping empty ones. A barcode already listed is
     * not appended.
     */
    private String getSkuBarcodes(List<ReceiveBoxBean> boxBeanList) {
        // Example: box lines with barcodes A, A, B and one empty give "A,B".
        StringBuilder builder = new StringBuilder();
        for (ReceiveBoxBean boxBean : boxBeanList) {
            if (TextUtils.isEmpty(boxBean.getSkuBarcode())) {
                continue;
            }
            if (TextUtils.isEmpty(builder.toString())) {
                builder.append(boxBean.getSkuBarcode());
            } else {
                if (!Arrays.asList(builder.toString().split(",")).contains(boxBean.getSkuBarcode())) {
                    builder.append(",").append(boxBean.getSkuBarcode());
                }
            }
        }
        return builder.toString();
    }

    /**
     * 更新箱明细数据
     *
     * @param boxBeanList     箱明细
     * @param boxUnitBeanList 当前箱商品条码换算信息
     * @param boxGoodsList    保存箱中数量累加类型的商品
     */
    private void updateData(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> boxUnitBeanList, String barcode,
                            List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, List<AssistBarcodeConvertBean> unitList) {
        // The local mGoods shadows the field; it records the last row filled and is handed to
        // refreshBoxGoods.
        StockInOrderBean.StockInDetailViewsBean mGoods = null;
        String batchNo = null;
        Map<String, AssistBarcodeConvertBean> unitCache = new HashMap<>();
        for (AssistBarcodeConvertBean unitBean : boxUnitBeanList) {
            unitCache.put(unitBean.getSkuId(), unitBean);
        }

        for (ReceiveBoxBean boxGoods : boxBeanList) {
            // Each box line's quantity, in row units, goes to rows of its sku within the current
            // mode.
            double count = NumberUtil.parseDouble(boxGoods.getBoxCount());
            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                if (boxGoods.getSkuId().equalsIgnoreCase(goods.getSkuId())) {
                    if (!getIsSameModeGoods(goods)) {
                        continue;
                    }
                    AssistBarcodeConvertBean boxUnit = unitCache.get(boxGoods.getSkuId());
                    if (boxUnit != null) {  //存在辅助换算条码
                        unitList.clear();
                        unitList.add(boxUnit);

                        count = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(unitList, goods.getUnitName(), 1),
                                NumberUtil.parseDouble(boxGoods.getBoxCount()));
                    }
                    double receiveCount = ("1".equalsIgnoreCase(goods.getIsSerial())
                            && (goods.getSnList() == null || goods.getSnList().length == 0) &&
                            !"1".equals(goods.getIsBatch())) ? 0 : goods.getPickedCount(); //纯序列号情况  如果没有录入SN，就以0来计算
                    double ingCount = NumberUtil.doubleAdd(receiveCount, count);
                    double disCount = NumberUtil.parseDouble(goods.getUninnerCount()); //未收数量

                    // Rows already complete are skipped.
                    if (receiveCount == disCount) { //如果扫描数量和未收数量一样
                        continue;
                    }
                    // If it fits, the whole box line goes into the row and the line is zeroed.
                    if (ingCount <= disCount) { //如果扫描数量+箱数量 小于 或 = 未收数量
                        if (!boxGoodsList.contains(goods)) {
                            boxGoodsList.add(goods);
                        }
                        mGoods = goods;
                        goods.setPickedCount(ingCount); //累加到商品收货数量中
                        boxGoods.setBoxCount("0");  //箱数量重置为0
                        if ("1".equals(goods.getIsSerial()) && "1".equals(goods.getIsBatch())) {
                            addBoxBatchAndSn(goods, boxGoods, count);
                        } else if ("1".equals(goods.getIsBatch())) {
                            addBoxBatch(goods, boxGoods, count);
                            batchNo = StringUtil.val(boxGoods.getBatchNo());
                        } else if ("1".equals(goods.getIsSerial())) {
                            addBoxSnList(goods, boxGoods);
                        }
                        break;
                    } else {
                        // On overflow the row is filled to uninner and the rest is written back to
                        // the box line; e.g. uninner 10, picked 6 and box 8 give row 10 with 4
                        // left. With serials, only the first remainder serials are taken.
                        double hasImportCount = DoubleUtil.sub(disCount, receiveCount); //剩余未收数量
                        // 剩余未收数量换算为箱中的数量
                        double boxImportCount = hasImportCount;
                        if (null != boxUnit) {
                            boxImportCount = DoubleUtil.mul(
                                    BarcodeUtil.getAssistCodeSerialConvert(
                                            unitList, goods.getUnitName(), 2), hasImportCount);
                        }

                        if (!boxGoodsList.contains(goods)) {
                            boxGoodsList.add(goods);
                        }
                        mGoods = goods;
                        goods.setPickedCount(disCount); //未收数量设置为收货数量
                        double boxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                        List<BoxBean.SnBean> leftSnList = new ArrayList<>();
                        if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                            // The cast drops fractions, e.g. 4.5 takes 4 serials, and picked is
                            // then recomputed from that.
                            int surplusSN = (int) boxImportCount;
                            for (int i = surplusSN; i < boxGoods.getSnInoutList().size(); i++) {
                                leftSnList.add(boxGoods.getSnInoutList().get(i));
                            }
                            if (leftSnList.size() > 0) {
                                boxGoods.getSnInoutList().removeAll(leftSnList);
                            }

                            double skuConvertCount = 1.0;
                            if (null != boxUnit) {  //存在辅助换算条码
                                skuConvertCount = BarcodeUtil.getAssistCodeSerialConvert(unitList,
                                        goods.getUnitName(), 1);
                            }
                            boxImportCount = surplusSN;
                            goods.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(skuConvertCount, boxImportCount), receiveCount)); //单位数量
                        }
                        if ("1".equals(goods.getIsSerial()) && "1".equals(goods.getIsBatch())) {
                            addBoxBatchAndSn(goods, boxGoods, hasImportCount);
                        } else if ("1".equals(goods.getIsBatch())) {
                            addBoxBatch(goods, boxGoods, hasImportCount);
                            batchNo = StringUtil.val(boxGoods.getBatchNo());
                        } else if ("1".equals(goods.getIsSerial())) {
                            addBoxSnList(goods, boxGoods);
                        }

                        boxCount = DoubleUtil.sub(boxCount, boxImportCount);
                        boxGoods.setBoxCount(boxCount + ""); //箱数量减去已收入的数量
                        if (leftSnList.size() > 0) {  //刷新箱显示
                            boxGoods.setSnInoutList(leftSnList);
                        }
                    }
                }
            }
        }

        refreshBoxGoods(boxBeanList, boxUnitBeanList, barcode, boxGoodsList, batchNo, mGoods);
    }

    /**
     * 刷新箱明细数据
     *
     * @param boxBeanList     箱明细
     * @param boxUnitBeanList 当前箱商品条码换算信息
     * @param boxGoodsList    保存箱中数量累加类型的商品
     * @param batchNo         批次
     * @param mGoods          最后更新的商品
     */
    private void refreshBoxGoods(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> boxUnitBeanList, String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList,
                                 String batchNo, StockInOrderBean.StockInDetailViewsBean mGoods) {
        List<String> boxNoList, boxIdList;
        // Records the box code, upper-cased, on the order and in boxNoList so it cannot be scanned
        // again, plus the first line's box id for the commit.
        if (!TextUtils.isEmpty(barcode)) {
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
            boxNoList.add(barcode.toUpperCase());  //箱唯一码全变为大写
            this.boxNoList.add(barcode.toUpperCase());
            boxIdList.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(boxNoList);
            orderBean.setBoxIdList(boxIdList);
        }

        // Nothing is refreshed when no row took anything.
        if (mGoods != null) {
            for (StockInOrderBean.StockInDetailViewsBean goods : boxGoodsList) {
                if (simpleAdapter.getData().contains(goods) || CollectionUtil.isEmpty(allGoodsLists)) {  //列表中已存在的商品直接跳过
                    continue;
                }

                List<StockInOrderBean.StockInDetailViewsBean> goodsGroup = null;
                for (List<StockInOrderBean.StockInDetailViewsBean> goodsList : allGoodsLists) {  //快速定位所在的分组
                    for (AssistBarcodeConvertBean barcodeBean : boxUnitBeanList) {
                        if (barcodeBean.getSkuId().equals(goods.getSkuId())) {
                            goodsGroup = goodsList;
                            break;
                        }
                    }
                    if (goodsGroup != null) {
                        break;
                    }
                }
                if (goodsGroup != null) {
                    goodsGroup.remove(goods);
                    simpleAdapter.addData(goods);
                }
            }

            refreshData(mGoods);
            getRecommendPosition(mGoods, true, batchNo);

            // The first line's box id maps to the last row filled, whose position the commit uses.
            boxMap.put(boxBeanList.get(0).getBoxId(), mGoods);
        }
    }



    /**
     * 添加盒规批次sn数据
     *
     * @param targetBean  目标货品
     * @param boxGoods    盒规货品
     * @param result      数量值
     */
    private void addBoxBatchAndSn(StockInOrderBean.StockInDetailViewsBean targetBean, ReceiveBoxBean boxGoods, double result) {
        // Adds the box quantity and serials to the batch with the same number, or creates a batch
        // from the box's data. sn2 values are added only when present, so the sn2 list can be
        // shorter than the serial list.
        List<ReceiveGoods.BatchInfoBean> batchList = targetBean.getBatchList() == null ? new ArrayList<>() : targetBean.getBatchList();

        List<String> snList = new ArrayList<>();
        List<String> sn2List = new ArrayList<>();
        for (BoxBean.SnBean snBean : boxGoods.getSnInoutList()) {
            snList.add(snBean.getSn());
            if (!TextUtils.isEmpty(snBean.getSn2())) {
                sn2List.add(snBean.getSn2());
            }
        }
        boolean isFound = false;
        for (ReceiveGoods.BatchInfoBean bean : batchList) {
            if (bean.getBatchNo().equals(StringUtil.val(boxGoods.getBatchNo()))) {
                double batchCount = NumberUtil.parseDouble(bean.getBatchAmount());
                bean.setBatchAmount(DoubleUtil.doubleAdd(batchCount, result) + "");
                List<String> snBeanList = CollectionUtil.isEmpty(bean.getBatchSnList()) ? new ArrayList<>() : bean.getBatchSnList();
                List<String> sn2BeanList = CollectionUtil.isEmpty(bean.getBatchSn2List()) ? new ArrayList<>() : bean.getBatchSn2List();
                if (!CollectionUtil.isEmpty(sn2List)) {
                    sn2BeanList.addAll(sn2List);
                    bean.setBatchSn2List(sn2BeanList);
                }
                snBeanList.addAll(snList);
                bean.setBatchSnList(snBeanList);
                isFound = true;
                break;
            }
        }
        if (!isFound) {
            // 原单没有该批次，新增
            ReceiveGoods.BatchInfoBean bean = new ReceiveGoods.BatchInfoBean(boxGoods.getBatchId(),
                    StringUtil.val(boxGoods.getBatchNo()),
                    boxGoods.getProductDate(),
                    boxGoods.getExpireDate(),
                    result + "",
                    boxGoods.getShelfLife(),
                    boxGoods.getShelfLifeUnit()
            );
            if (!CollectionUtil.isEmpty(sn2List)) {
                bean.setBatchSn2List(sn2List);
            }
            bean.setBatchSnList(snList);
            batchList.add(bean);
            targetBean.setBatchList(batchList);
        }
    }

    /**
     * 添加盒规批次数据
     *
     * @param targetBean  目标货品
     * @param boxGoods    盒规货品
     * @param result      数量值
     */
    private void addBoxBatch(StockInOrderBean.StockInDetailViewsBean targetBean, ReceiveBoxBean boxGoods, double result) {
        // Adds the box quantity to the batch with the same number, or creates a batch from the
        // box's data.
        List<ReceiveGoods.BatchInfoBean> batchList = targetBean.getBatchList() == null ? new ArrayList<>() : targetBean.getBatchList();
        boolean isFound = false;
        for (ReceiveGoods.BatchInfoBean bean : batchList) {
            if (bean.getBatchNo().equals(StringUtil.val(boxGoods.getBatchNo()))) {
                double batchCount = NumberUtil.parseDouble(bean.getBatchAmount());
                bean.setBatchAmount(DoubleUtil.doubleAdd(batchCount, result) + "");
                isFound = true;
                break;
            }
        }
        if (!isFound) {
            // 原单没有该批次，新增
            ReceiveGoods.BatchInfoBean bean = new ReceiveGoods.BatchInfoBean(boxGoods.getBatchId(),
                    StringUtil.val(boxGoods.getBatchNo()),
                    boxGoods.getProductDate(),
                    boxGoods.getExpireDate(),
                    result + "",
                    boxGoods.getShelfLife(),
                    boxGoods.getShelfLifeUnit());
            batchList.add(bean);
            targetBean.setBatchList(batchList);
        }
    }

    /**
     * 添加盒规SN数据添加到原单
     *
     * @param targetBean 目标货品
     * @param boxGoods   盒规货品
     */
    private void addBoxSnList(StockInOrderBean.StockInDetailViewsBean targetBean, ReceiveBoxBean boxGoods) {
        // Appends all of the box line's serials to the row's array.
        List<String> snList = new ArrayList<>();
        if (targetBean.getSnList() != null) {
            snList.addAll(Arrays.asList(targetBean.getSnList()));
        }
        for (BoxBean.SnBean snBean : boxGoods.getSnInoutList()) {
            snList.add(snBean.getSn());
        }
        String[] fixedSn = snList.toArray(new String[0]);
        targetBean.setSnList(fixedSn);
    }

    /**
     * Fetches mGoods's conversion. With getUnitBean true it only stores a missing unit bean;
     * otherwise it sets countRate and opens the serial page with limits in serial units.
     */
    private void getOrderCountConvertToBaseCount(final ArrayList<String> snList, final ArrayList<String> allSerailList, final boolean getUnitBean) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<AssistBarcodeConvertBean> mDatas = response.getResult().getData();
                    List<AssistBarcodeConvertBean> assistList = new ArrayList<>();
                    if (!CollectionUtil.isEmpty(mDatas)) {
                        for (AssistBarcodeConvertBean convertBean : mDatas) {
                            if (convertBean.getSkuId().equals(mGoods.getSkuId())) {
                                assistList.add(convertBean);
                                break;
                            }
                        }
                    }
                    // No entry for the sku aborts the serial path, but not the unit-bean-only
                    // call.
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
                    // orderCount turns row quantities into serial counts, e.g. rate 6 with uninner
                    // 5 allows 30 serials.
                    double orderCount = BarcodeUtil.getAssistCodeSerialConvert(assistList, mGoods.getUnitName(), 2);
                    double additionVal = -1;
                    //未定义比例或固定值时表示允许不管输入多少
                    if (!(TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal))) {
                        if (TextUtils.isEmpty(fixedVal)) {
                            additionVal = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * orderCount / 100;
                        } else if (TextUtils.isEmpty(percentVal)) {
                            additionVal = NumberUtil.parseDouble(fixedVal);
                        } else {
                            additionVal = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * orderCount / 100, NumberUtil.parseDouble(fixedVal));
                        }
                    }

                    mGoods.setCountRate(orderCount);
                    double unInnerCount = 0;
                    String[] sn2List = null;
                    // For a serial-batch row the room is uninner minus the other batches; with a
                    // tolerance set and nothing left even with it, entry is refused.
                    if (goodsIsBatchAndSn()) {
                        if (mBatchItem.getBatchSn2List() != null) {
                            sn2List = mBatchItem.getBatchSn2List().toArray(new String[0]);
                        }
                        double batchAmount = 0;
                        for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                            if (bean != mBatchItem) {
                                batchAmount = DoubleUtil.doubleAdd(batchAmount, NumberUtil.parseDouble(bean.getBatchAmount()));
                            }
                        }
                        unInnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), batchAmount);
                        if (additionVal > -1 && DoubleUtil.doubleAdd(unInnerCount, additionVal) <= 0) {
                            Util.playFail();
                            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                PrintUtil.toastMakeText(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                            } else {
                                PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_goods_num_beyond));
                            }
                            return;
                        }
                    } else {
                        sn2List = mGoods.getSn2List();
                        unInnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }
                    String message = Util.getString(R.string.sv_receive_goods_num_beyond);
                    // Limited in-types allow no extra.
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        message = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                        additionVal = 0;
                    }
                    GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(), mGoods.getGoodsId(),
                            DoubleUtil.mul(orderCount, unInnerCount), message, DoubleUtil.mul(orderCount, additionVal), mGoods.isHasMorePromote(),
                            snList, allSerailList, sn2List, ownerId, "RECEIVE_GOODS", REQUEST_CODE_ADD_SERIAL);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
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
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (getView() == null) {
                    return;
                }
                if (errMsg != null) {
                    PrintUtil.toastMakeText(errMsg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * 无其它未完结批次货品
     */
    private boolean noAnotherUnFinishGoods(double count, ReceiveGoods.BatchInfoBean receiveBatch) {
        // Looks for another row sharing mBarcode that can take the count within uninner or within
        // tolerance. The first one found becomes mGoods and takes it, or asks to confirm. Returns
        // false when a row took over and true when none did, so the caller shows the over-limit
        // toast.
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean it = initOrderGoods.get(i);
            //如果输入数量+原有数量小于等于未完结数量则先判断其他的
            double restCount = DoubleUtil.doubleAdd(count, it.getPickedCount());
            barcodes = null;
            if (it.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(it.getSkuAssBarcode().toUpperCase().split(","));
            }
            if (verifyBarcodeExsit(it, mBarcode, barcodes)
                    && it != mGoods
                    &&
                    (restCount <= NumberUtil.parseFloat(it.getUninnerCount())
                            || !Util.verifyCountIsMore(percentVal, fixedVal, it.getSkuCount(), restCount + "", it
                            .getUninnerCount()))) {
                isExist = true;
                mGoods = it;
                mPosition = i;
                ReceiveGoods.BatchInfoBean newBatch = receiveBatch;
                // For batch scans the new row's first unlocked batch is used; without one, batch
                // choice starts and the count is not applied.
                if ("1".equals(it.getIsBatch()) && isContainBatch && it.getBatchList() != null) {
                    boolean hasUnLockedBatch = false;
                    for (ReceiveGoods.BatchInfoBean bean : it.getBatchList()) {
                        if (!bean.isLocked()) {
                            hasUnLockedBatch = true;
                            newBatch = bean;
                            break;
                        }
                    }
                    if (!hasUnLockedBatch) {
                        //没有未锁定的批次
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(it.getBatchList())
                                && it.getBatchList().get(0).isAppointBatch()) {
                            addGoodsByAppointBatch(it, false);
                        } else {
                            getGoodsDetail(mGoods);
                        }
                        return false;
                    }
                }
                if (restCount <= NumberUtil.parseFloat(mGoods.getUninnerCount()) || mGoods.isHasMorePromote()) {
                    mGoods.setPickedCount(restCount);
                    mGoods.setScanBarcoded(true);
                    boolean contain = false;
                    if ("1".equals(mGoods.getIsBatch()) && newBatch != null) {
                        for (ReceiveGoods.BatchInfoBean iterBatch : mGoods.getBatchList()) {
                            if (newBatch.getBatchNo().equalsIgnoreCase(iterBatch.getBatchNo())) {
                                iterBatch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(iterBatch.getBatchAmount()), count) + "");
                                iterBatch.setLocked(false);
                                contain = true;
                            } else {
                                iterBatch.setLocked(true);
                            }
                        }
                    }
                    // A batch not on the row is unlocked and appended with the count.
                    if ("1".equals(mGoods.getIsBatch()) && !contain && newBatch != null) {
                        newBatch.setLocked(false);
                        newBatch.setBatchAmount(count + "");
                        if (mGoods.getBatchList() == null) {
                            mGoods.setBatchList(new ArrayList<>());
                        }
                        mGoods.getBatchList().add(newBatch);
                    }
                    refreshGoods(count, newBatch == null ? null : newBatch.getBatchNo());
                } else {
                    showCountMoreDialog(mGoods, restCount + "", newBatch, count);
                }
                return false;
            }

        }
        return true;
    }

    /**
     * Updates totals, then refreshes the row and asks for a position. The request counts as a box
     * add unless picked is 1 or this step added at most 1, so single scans keep an existing
     * position.
     */
    private void refreshGoods(double result, String batchNo) {
        setTotalAmount();
        if (mPosition == -1) {
            mPosition = 0;
        }
        if (mPosition > -1 && mPosition < initOrderGoods.size()) {
            refreshData(mGoods);
            getRecommendPosition(mGoods, !(mGoods.getPickedCount() == 1 || result <= 1), batchNo);
        }
    }

    private void getVerifyPosition(final String positionCode) {
        // Looks up the scanned code as a position in the order's warehouse.
        getView().showProgress(true);
        model.getInStoragePosition(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PositionBean> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    positionBean = response.getResult().getData();
                    lastBarcodeIsSn = false;
                    if (positionBean != null) {//正常判断库位是否正确
                        // Certified mode rejects posiType "4"; the other mode requires it.
                        if (certifiedGoodsMode) {
                            if ("4".equals(positionBean.getPosiType())) {
                                PrintUtil.toastMakeText(Util.getString(R.string.common_certified_received_position_error));
                                Util.playFail();
                                return;
                            }
                        } else {
                            if (!"4".equals(positionBean.getPosiType())) {
                                PrintUtil.toastMakeText(Util.getString(R.string.common_uncertified_received_position_error));
                                Util.playFail();
                                return;
                            }
                        }
                        // An accepted position is set on each row of the current mode, replacing
                        // its recommendation.
                        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                            if (certifiedGoodsMode) {
                                if (bean.getIsCertified() == 1) {
                                    bean.setRecommandHw(positionBean.getPositionsName());
                                    bean.setRecommandHwId(positionBean.getPositionsId());
                                }
                            } else {
                                if (!(bean.getIsCertified() == 1)) {
                                    bean.setRecommandHw(positionBean.getPositionsName());
                                    bean.setRecommandHwId(positionBean.getPositionsId());
                                }
                            }
                        }
                        Util.playSuccess();
                        simpleAdapter.notifyDataSetChanged();
                        saveReceiveGoods();
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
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
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (getView() == null) {
                    return;
                }
                PrintUtil.toastMakeText(errMsg);
                Util.playFail();
            }
        }, positionCode);
    }

    private void getRecommendPosition(StockInOrderBean.StockInDetailViewsBean item, boolean isBox, String batchNo) {
        // batchListBool is true when the first batch's number equals batchNo, which forces a
        // fetch.
        boolean batchListBool= false;
        if(item.getBatchList()!=null&&item.getBatchList().size()>0){
            ReceiveGoods.BatchInfoBean infoBean =  item.getBatchList().get(0);
            if(infoBean.getBatchNo().equalsIgnoreCase(batchNo)){
                batchListBool = true;
            }else{
                batchListBool = false;
            }
        }

        //保存之前判断推荐货位
        if (!TextUtils.isEmpty(item.getRecommandHw())&&!batchListBool) {
            if("1".equals(item.getIsBatch())){
                saveReceiveGoods();
                return;
            }

            if (!isBox) {
                // 非箱码，不获取推荐货位
                saveReceiveGoods();
                return;
            }
        }
        getView().showProgress(true);

        String warehouseId = orderBean.getInWarehouseId();
        String number;
        // Quantity sent: the first batch's amount for batch rows, picked for box adds, otherwise
        // the common_one string.
        if("1".equals(item.getIsBatch()) && !CollectionUtil.isEmpty(item.getBatchList())){
            ReceiveGoods.BatchInfoBean infoBean =  item.getBatchList().get(0);
            number = infoBean.getBatchAmount();
        }else if (isBox) {
            number = CountUtil.countToStr(Double.valueOf(item.getPickedCount()));
        } else {
            number = Util.getString(R.string.common_one);
        }

        String memberId;
        if (TextUtils.isEmpty(orderBean.getOwnerId())) {
            memberId = DFCacheHelper.getMemberId();
        } else {
            memberId = orderBean.getOwnerId();
        }

        RecommendReqBean reqBean = new RecommendReqBean(warehouseId,
                memberId,
                item.getSkuId(),
                number,
                orderBean.getInType(),
                NumberUtil.parseInt(item.getIsBatch()),
                batchNo,
                item.getIsCertified()+"");
        model.getRecommendPosition(reqBean,
                new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<RecommendPositionBean> response) {
                        if (getView() == null) return;
                        if (response.getCode() == 200 && response.getResult().getData() != null) {
                            RecommendPositionBean positionBean = response.getResult().getData();
                            //记住上次被选择的货品货位
                            if(ReceiveGoodsByQualityCheckPresenter.this.positionBean == null){
                                ReceiveGoodsByQualityCheckPresenter.this.positionBean = new PositionBean();
                                ReceiveGoodsByQualityCheckPresenter.this.positionBean.setPositionsName(positionBean.getRecommendPostionName());
                                ReceiveGoodsByQualityCheckPresenter.this.positionBean.setPositionsId(positionBean.getRecommendPostionId());
                            }
                            item.setRecommandHw(positionBean.getRecommendPostionName());
                            item.setRecommandHwId(positionBean.getRecommendPostionId());
                        } else {
                            PrintUtil.toastMakeText(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (getView() == null) return;
                        getView().showProgress(false);
                        if (simpleAdapter != null) {
                            simpleAdapter.notifyDataSetChanged();
                        }
                        saveReceiveGoods();
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        if (getView() == null) return;
                        PrintUtil.toastMakeText(msg);
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Batch result: serial rows under serialCheck only register the batch (amount 0 if
            // new) and unlock it, leaving the count to serial entry; other rows add one unit to it
            // through resetBatch.
            if (requestCode == REQUEST_CODE_ADD_BATCH) {
                // 选择批次
                ReceiveGoods.BatchInfoBean batchItem = data.getParcelableExtra("batch");

                if (batchItem != null) {
                    if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                        if (mGoods.getBatchList() == null) {
                            mGoods.setBatchList(new ArrayList<>());
                        }

                        boolean isInBatchList = false;
                        for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                            if (batchItem.getBatchNo().equalsIgnoreCase(item.getBatchNo())) {
                                isInBatchList = true;
                                item.setLocked(false);
                            } else {
                                item.setLocked(true);
                            }
                        }

                        if (!isInBatchList) {
                            batchItem.setLocked(false);
                            batchItem.setBatchAmount("0");
                            mGoods.getBatchList().add(batchItem);
                        }

                        refreshData(mGoods);
                        saveReceiveGoods();
                    } else {
                        resetBatch(batchItem, requestCode);
                    }
                }
            } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {
                // 选择序列号
                List<String> snList = data.getStringArrayListExtra("snList");
                List<String> sn2List = data.getStringArrayListExtra("sn2List");
                if (snList == null)
                    return;

                if (goodsIsBatchAndSn()) {
                    if (sn2List != null && sn2List.size() > 0) {
                        mBatchItem.setBatchSn2List(sn2List);
                    } else {
                        mBatchItem.setBatchSn2List(null);
                    }
                    mBatchItem.setBatchSnList(snList);
                } else {
                    String[] snArr = snList.toArray(new String[]{});
                    if (sn2List != null && sn2List.size() > 0) {
                        mGoods.setSn2List(sn2List.toArray(new String[]{}));
                    } else {
                        mGoods.setSn2List(null);
                    }
                    mGoods.setSnList(snArr);
                }

                boolean morePick = data.getBooleanExtra("morePick", false);
                mGoods.setHasMorePromote(morePick);
                // Code 2 recomputes picked from the serial count.
                resetBatch(null, requestCode);
            } else if (requestCode == StringKey.REQUESTCODE) {
                // 这里是选择另外一个货品信息的
                // 需要更新当前货品信息，需要判断在显示模式中是否能够显示
                String skuId = data.getStringExtra("SELECT_GOODS");
                List<StockInOrderBean.StockInDetailViewsBean> goodsList = initOrderGoods;
                for (int i = 0; i < goodsList.size(); i++) {
                    StockInOrderBean.StockInDetailViewsBean item = goodsList.get(i);
                    if (item.getSkuId().equals(skuId)) {
                        if (getIsSameModeGoods(item)) {
                            mGoods = item;
                            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                                mBarcode = mGoods.getSkuBarcode();
                            }
                            mPosition = i;
                            verifyMainBarcodeGoodsType();
                            break;
                        }
                    }
                }
            } else if (requestCode == RFID_CODE) {
                // RFID扫描
                List<String> snList = data.getStringArrayListExtra("RFID_LIST");
                if (!CollectionUtil.isEmpty(snList)) {
                    List<String> repeatSnList = new ArrayList<>();
                    List<String> noRepeatSnList = new ArrayList<>();
                    for(String sn : snList) {
                        boolean isRepeat = isSnRepeat(sn);
                        if(isRepeat) {
                            repeatSnList.add(sn);
                        }else{
                            noRepeatSnList.add(sn);
                        }
                    }
                    if (noRepeatSnList.size() > 0) {
                        validSn(noRepeatSnList, repeatSnList);
                    }else {
                        StringBuilder resultTipStr = new StringBuilder();
                        resultTipStr.append("当前不存在可用的唯一码\r\n");
                        if(repeatSnList.size() > 0){
                            resultTipStr.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
                        }
                        DialogUtil.tip(getView().getActivity(),resultTipStr.toString());
                    }
                }
            }
        }
    }
    //重新计算框条码辅助条码数量转化
    private void resetBatch(ReceiveGoods.BatchInfoBean item, int requestCode){
        // Falls back to the row's barcode when no scan set one.
        if (TextUtils.isEmpty(mBarcode)) {
            mBarcode = mGoods.getSkuBarcode();
        }
        // Code 2 (serial result) makes the serial count the quantity.
        if (requestCode == 2) {
            if (!TextUtils.isEmpty(mBarcode)) {
                if (!mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
                    mBarcode = mGoods.getSkuBarcode();
                }
            }

            // assistCount is picked in serial units (picked × countRate).
            double assistCount = DoubleUtil.mul(mGoods.getPickedCount(), mGoods.getCountRate());
            boolean needScan = true;
            mPosition = initOrderGoods.indexOf(mGoods);

            double smallUnitCount;
            // Serial-batch rows count the selected batch's serials; other rows count row serials
            // and clear mBatchItem.
            if (goodsIsBatchAndSn()) {
                // 选择的是批次
                smallUnitCount = mBatchItem.getBatchSnList().size();
            } else {
                smallUnitCount = mGoods.getSnList().length;
                mBatchItem = null;
            }

            // Without serialCheck, a non-batch row whose serial count is not above picked in
            // serial units is only saved, keeping picked; e.g. picked 2 at rate 6 is 12, so 10
            // serials only save.
            if (!serialCheck) {
                // 判断数量是否已收满
                if (smallUnitCount <= assistCount) {
                    needScan = false;
                }
            }
            if (!needScan && !goodsIsBatchAndSn()) {
                saveReceiveGoods();
            } else {
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, smallUnitCount, mBatchItem);
                } else {
                    startAssistBarcodeConvert(smallUnitCount, mBatchItem, null);
                }
            }
        } else {
            // Other codes make sure a batch list exists, then add one unit to the picked batch.
            if (mGoods.getBatchList() == null) {
                mGoods.setBatchList(new ArrayList<>());
            }
            if (!TextUtils.isEmpty(mBarcode)) {
                getAssistBarcodeConvert(mBarcode, -1.0, item);
            }else {
                startAssistBarcodeConvert(-1.0, item, null);
            }
        }

    }


    // 这里是对唯一码有效性校验
    private void validSn(List<String> snList, List<String> repeatSnList) {
        // Server check of RFID serials, against the owner.
        getView().showProgress(true);
        CommonModel.checkSerialNos(GsonUtil.gsonString(snList)
                , ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> dfResponseResult = response.getResult();
                    if (dfResponseResult.getData() != null && dfResponseResult.getData().size() > 0) {
                        List<CheckSerialBean> serialBeanList = dfResponseResult.getData();

                        List<CheckSerialBean> validSnList = new ArrayList<>();
                        List<String> noValidSnList = new ArrayList<>();

                        for (CheckSerialBean item : serialBeanList) {
                            boolean skuMatch = true;
                            // Serials the server ties to no sku fail in whole-order mode; in
                            // single-row mode they are assigned to mGoods and its selected batch.
                            if(TextUtils.isEmpty(item.getSkuId())){
                                if(isAllGoodsToRfid){
                                    noValidSnList.add(item.getSerialNo());
                                    continue;
                                }
                                item.setSkuId(mGoods.getSkuId());
                                if(mBatchItem!=null) {
                                    item.setBatchNo(mBatchItem.getBatchNo());
                                }
                            }

                            if(isAllGoodsToRfid){
                                // 指定批次的货品继续查找同一货品的其他行，其余情况找到即匹配
                                boolean goodsMatch = false;
                                boolean batchMatch = false;
                                // skuMatch ends true when a non-appointed row of the sku exists or
                                // an appointed row has the serial's batch number; a null batch
                                // number is compared as empty.
                                for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                                    if (goods.getSkuId().equals(item.getSkuId())) {
                                        if(Util.getString(R.string.common_one).equals(goods.getIsBatch())){
                                            if(item.getBatchNo()==null){
                                                item.setBatchNo("");
                                            }
                                            if(settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(goods.getBatchList())&&goods.getBatchList().get(0).isAppointBatch()) {
                                                for (ReceiveGoods.BatchInfoBean batch : goods.getBatchList()) {
                                                    if (item.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                                                        batchMatch = true;
                                                        break;
                                                    }
                                                }
                                                continue;
                                            }
                                        }
                                        goodsMatch = true;
                                        break;
                                    }
                                }
                                skuMatch = goodsMatch || batchMatch;
                            }else {
                                // Single-row mode: the serial must belong to mGoods's sku and,
                                // with appointed batches, to one of its batch numbers.
                                if (mGoods.getSkuId().equals(item.getSkuId())) {
                                    if(Util.getString(R.string.common_one).equals(mGoods.getIsBatch())){
                                        if(item.getBatchNo()==null){
                                            item.setBatchNo("");
                                        }
                                        if(settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList())&&mGoods.getBatchList().get(0).isAppointBatch()) {
                                            skuMatch = false;
                                            for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                                                if (item.getBatchNo().equalsIgnoreCase(batchInfoBean.getBatchNo())) {
                                                    skuMatch = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }else {
                                    skuMatch = false;
                                }
                            }

                            if (skuMatch) {
                                validSnList.add(item);
                            }else {
                                noValidSnList.add(item.getSerialNo());
                            }
                        }

                        // Nothing valid: a tip lists repeats and failures.
                        if (validSnList.size() == 0) {
                            StringBuilder resultTipStr = new StringBuilder();
                            resultTipStr.append("当前不存在可用的唯一码\r\n");
                            if(repeatSnList.size() > 0){
                                resultTipStr.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
                            }
                            if(noValidSnList.size() > 0){
                                if(!TextUtils.isEmpty(resultTipStr.toString())){
                                    resultTipStr.append("\r\n");
                                }
                                resultTipStr.append("以下唯一码识别失败：" + StringUtil.listToString(noValidSnList));
                            }
                            DialogUtil.tip(getView().getActivity(),resultTipStr.toString());
                        } else {
                            //对需要添加唯一码的货品进行赋值
                            List<StockInOrderBean.StockInDetailViewsBean> currentGoodsList = new ArrayList<>();
                            HashMap<String,StockInOrderBean.StockInDetailViewsBean> goodsInitMap = new HashMap<>();
                            // Whole-order mode collects every row of the returned skus; the map
                            // keeps the last row per sku.
                            if(isAllGoodsToRfid){
                                skuidSet.clear();
                                for (CheckSerialBean snItem : validSnList) {
                                    skuidSet.add(snItem.getSkuId());
                                }
                                for(String skuId:skuidSet){
                                    for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                                        if (skuId.equals(goods.getSkuId())) {
                                            currentGoodsList.add(goods);
                                            goodsInitMap.put(goods.getSkuId(),goods);
                                        }
                                    }
                                }
                            }else {
                                currentGoodsList.add(mGoods);
                            }
                            getAssistBarcodeConvert(validSnList,currentGoodsList,noValidSnList,repeatSnList,goodsInitMap);
                        }
                    } else {
                        onError(ResponseUtil.error(response));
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


    private void addRfidSnList(List<CheckSerialBean> snBeanList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> tempGoodsMap) {
        // Whole-order reads are grouped into pseudo box lines per sku and batch, each count being
        // its number of serials, and go through the box path with no box code, so no box is
        // recorded.
        if (isAllGoodsToRfid) {
            List<ReceiveBoxBean> boxBeanList = new ArrayList<>();
            HashMap<String, ReceiveBoxBean> boxMap = new HashMap<>();
            for (CheckSerialBean checkSerialBean : snBeanList) {
                ReceiveBoxBean receiveBoxBean = boxMap.get(checkSerialBean.getSkuId() + StringUtil.val(checkSerialBean.getBatchNo()));
                if (receiveBoxBean == null) {
                    receiveBoxBean = new ReceiveBoxBean();
                    receiveBoxBean.setSkuId(checkSerialBean.getSkuId());
                    receiveBoxBean.setBatchNo(checkSerialBean.getBatchNo());
                    receiveBoxBean.setSnInoutList(new ArrayList<>());
                    if (tempGoodsMap.get(checkSerialBean.getSkuId()) != null) {
                        receiveBoxBean.setSkuBarcode(BarcodeUtil.baseBarcode(tempGoodsMap.get(checkSerialBean.getSkuId()).getSkuBarcode()));
                    }
                }
                List<BoxBean.SnBean> snList = receiveBoxBean.getSnInoutList();
                BoxBean.SnBean snBean = new BoxBean.SnBean();
                snBean.setSn(checkSerialBean.getSerialNo());
                snBean.setSn2(checkSerialBean.getSerialNo2());
                snBean.setSkuId(checkSerialBean.getSkuId());
                snList.add(snBean);
                receiveBoxBean.setBoxCount("" + snList.size());
                boxMap.put(checkSerialBean.getSkuId() + StringUtil.val(checkSerialBean.getBatchNo()), receiveBoxBean);
            }
            for (Map.Entry<String, ReceiveBoxBean> entry : boxMap.entrySet()) {
                boxBeanList.add(entry.getValue());
            }
            getBoxGoodsBarcodeConvert(boxBeanList, null);
            return;
        }
        // Batch row: works on a JSON copy of mGoods, adding each serial to the batch with the same
        // number or to a new batch.
        if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {
            StockInOrderBean.StockInDetailViewsBean viewsBean = GsonUtil.gsonToBean(GsonUtil.gsonString(mGoods), StockInOrderBean.StockInDetailViewsBean.class);
            for (CheckSerialBean checkSerialBean : snBeanList) {
                List<ReceiveGoods.BatchInfoBean> batchList;
                if (CollectionUtil.isEmpty(viewsBean.getBatchList())) {
                    batchList = new ArrayList<>();
                } else {
                    batchList = viewsBean.getBatchList();
                }
                boolean processed = false;
                Iterator<ReceiveGoods.BatchInfoBean> infoBeanIterator = batchList.iterator();
                while (true) {
                    if (!infoBeanIterator.hasNext()) {
                        break;
                    }
                    ReceiveGoods.BatchInfoBean info = infoBeanIterator.next();
                    if (StringUtil.val(checkSerialBean.getBatchNo()).equalsIgnoreCase(info.getBatchNo())) {
                        List<String> snList;
                        if (CollectionUtil.isEmpty(info.getBatchSnList())) {
                            snList = new ArrayList<>();
                        } else {
                            snList = info.getBatchSnList();
                        }
                        snList.add(checkSerialBean.getSerialNo());
                        info.setBatchSnList(snList);
                        processed = true;
                        break;
                    }
                }
                if (!processed) {
                    ReceiveGoods.BatchInfoBean info = new ReceiveGoods.BatchInfoBean();
                    info.setBatchNo(checkSerialBean.getBatchNo());
                    info.setSkuId(checkSerialBean.getSkuId());
                    List<String> snList = new ArrayList<>();
                    snList.add(checkSerialBean.getSerialNo());
                    info.setBatchSnList(snList);
                    batchList.add(info);
                }
            }
            List<AssistBarcodeConvertBean> assistList = new ArrayList<>();
            if (viewsBean.getUnitBean() != null) {
                assistList.add(viewsBean.getUnitBean());
            }
            double ratio = 1.0;
            if (!CollectionUtil.isEmpty(assistList)) {
                ratio = BarcodeUtil.getAssistCodeSerialConvert(assistList, viewsBean.getUnitName(), 1);
            }
            // Each batch with serials gets amount ratio × serial count, and picked becomes the
            // sum; e.g. ratio 0.5 with 6 serials gives 3. Batches without serials are left out of
            // the total.
            double totalPickedCount = 0.0;
            if (!CollectionUtil.isEmpty(viewsBean.getBatchList())) {
                for (ReceiveGoods.BatchInfoBean info : viewsBean.getBatchList()) {
                    if (!CollectionUtil.isEmpty(info.getBatchSnList())) {
                        info.setBatchAmount("" + DoubleUtil.mul(ratio, info.getBatchSnList().size()));
                        totalPickedCount = DoubleUtil.doubleAdd(totalPickedCount, NumberUtil.parseDouble(info.getBatchAmount()));
                    }
                }
            }
            viewsBean.setPickedCount(totalPickedCount);
            // The copy replaces mGoods at the top of initOrderGoods once confirmed, or straight
            // away when within uninner.
            if (!viewsBean.isHasMorePromote() && viewsBean.getPickedCount() > NumberUtil.parseDouble(viewsBean.getUninnerCount())) {
                scanAble = false;
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.sv_receive_received_large_should_tip), view -> {
                    viewsBean.setHasMorePromote(true);
                    scanAble = true;
                    initOrderGoods.remove(mGoods);
                    initOrderGoods.add(0, viewsBean);
                    mPosition = 0;
                    mGoods = viewsBean;
                    // The value 2.0 makes refreshGoods treat this as more than a single add.
                    refreshGoods(2.0, viewsBean.getBatchList().get(0).getBatchNo());
                    saveReceiveGoods();
                }, view -> scanAble = true);
            } else {
                initOrderGoods.remove(mGoods);
                initOrderGoods.add(0, viewsBean);
                mPosition = 0;
                mGoods = viewsBean;
                refreshGoods(2.0, viewsBean.getBatchList().get(0).getBatchNo());
                saveReceiveGoods();
            }
        } else {
            // Non-batch rows append the serials, then recompute through resetBatch.
            List<String> snList = new ArrayList<>();
            if (mGoods.getSnList() != null) {
                snList.addAll(Arrays.asList(mGoods.getSnList()));
            }
            for (CheckSerialBean checkSerialBean : snBeanList) {
                snList.add(checkSerialBean.getSerialNo());
            }
            mGoods.setSnList(snList.toArray(new String[0]));
            resetBatch(null, 2);
        }
    }

    /**
     * Fetches conversions for the rows' base barcodes and stores each sku's entry on its rows,
     * overwriting any existing unit bean, then checks counts. With no rows it checks counts
     * directly.
     */
    private void getAssistBarcodeConvert(final List<CheckSerialBean> snBeanList, final List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList, final List<String> errorSnList, final List<String> repeatSnList, final HashMap<String, StockInOrderBean.StockInDetailViewsBean> tempGoodsMap) {
        List<String> barcodeList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean viewsBean : tempGoodsList) {
            if (!barcodeList.contains(StringUtil.val(BarcodeUtil.baseBarcode(viewsBean.getSkuBarcode())))) {
                barcodeList.add(StringUtil.val(BarcodeUtil.baseBarcode(viewsBean.getSkuBarcode())));
            }
        }
        if (!CollectionUtil.isNotEmpty(barcodeList)) {
            verifySnCount(snBeanList, tempGoodsList, errorSnList, repeatSnList, tempGoodsMap);
        } else {
            // 获取商品辅助码换算
            CommonPresenter.getAssistBarcodeConvert(StringUtil.listToString(barcodeList), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(final List<AssistBarcodeConvertBean> objs) {
                    if (!CollectionUtil.isEmpty(objs)) {
                        for (AssistBarcodeConvertBean convertBean : objs) {
                            for (StockInOrderBean.StockInDetailViewsBean viewsBean : tempGoodsList) {
                                if (convertBean.getSkuId().equals(viewsBean.getSkuId())) {
                                    List<AssistBarcodeConvertBean> convertBeanList = new ArrayList<>();
                                    convertBeanList.add(convertBean);
                                    viewsBean.setUnitBean(convertBeanList.get(0));
                                    break;
                                }
                            }
                        }
                    }
                    verifySnCount(snBeanList, tempGoodsList, errorSnList, repeatSnList, tempGoodsMap);
                }

                /**
                 * 失败回调
                 */
                @Override
                public void onFail(String message) {
                    if (getSubCode() != null) {
                        ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                    } else {
                        if (null != message) {
                            PrintUtil.toastMakeText(message);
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
    }

    /**
     * Caps the RFID serials per sku by the remaining room in serial units.
     */
    private void verifySnCount(List<CheckSerialBean> snBeanList, List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList, List<String> errorSnList, List<String> repeatSnList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> tempGoodsMap) {
        HashMap<String, List<CheckSerialBean>> snMap = new HashMap<>();
        for (CheckSerialBean checkSerialBean : snBeanList) {
            List<CheckSerialBean> checkSerialBeans = snMap.get(checkSerialBean.getSkuId());
            if (checkSerialBeans == null) {
                checkSerialBeans = new ArrayList<>();
            }
            checkSerialBeans.add(checkSerialBean);
            snMap.put(checkSerialBean.getSkuId(), checkSerialBeans);
        }
        for (Map.Entry<String, List<CheckSerialBean>> entry : snMap.entrySet()) {
            String skuId = entry.getKey();
            List<CheckSerialBean> batchSnList = entry.getValue();
            double skuCount = 0.0d;
            double uninnerCount = 0.0d;
            // The factor starts at 1; a row's unit bean replaces it with the mode-2 conversion.
            double batchAmount = 1.0d;
            double batchAmount2 = 0.0d;
            for (StockInOrderBean.StockInDetailViewsBean viewsBean : tempGoodsList) {
                if (!skuId.equals(viewsBean.getSkuId())) {
                    continue;
                }
                List<AssistBarcodeConvertBean> convertBeanList = new ArrayList<>();
                if (viewsBean.getUnitBean() != null) {
                    convertBeanList.add(viewsBean.getUnitBean());
                }
                if (!CollectionUtil.isEmpty(convertBeanList)) {
                    batchAmount = BarcodeUtil.getAssistCodeSerialConvert(convertBeanList, viewsBean.getUnitName(), 2);
                }
                // Per-row allowance: the tolerance maximum, or uninner when the in-type is limited
                // or tolerance is off.
                if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) == null && moreCountVerify) {
                    skuCount = DoubleUtil.doubleAdd(skuCount, Util.getMaxPickedCount(percentVal, fixedVal, viewsBean.getSkuCount(), viewsBean.getUninnerCount()));
                } else {
                    skuCount = DoubleUtil.doubleAdd(skuCount, NumberUtil.parseDouble(viewsBean.getUninnerCount()));
                }
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(viewsBean.getUninnerCount()));
                if (Util.getString(R.string.common_one).equals(viewsBean.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(viewsBean.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean info : viewsBean.getBatchList()) {
                            if (!CollectionUtil.isEmpty(info.getBatchSnList())) {
                                batchAmount2 = DoubleUtil.doubleAdd(batchAmount2, (double) info.getBatchSnList().size());
                            }
                        }
                    }
                } else if (viewsBean.getSnList() != null) {
                    batchAmount2 = DoubleUtil.doubleAdd(batchAmount2, (double) viewsBean.getSnList().length);
                }
            }
            // Remaining serial numbers this sku can still take
            double extraCount = DoubleUtil.sub(DoubleUtil.mul(batchAmount, skuCount), batchAmount2);
            // Example: factor 1, allowance 5 and 2 serials entered give room 3, so of 5 reads
            // indices 0 to 2 stay and 3 and 4 are listed as failed.
            if (extraCount > 0.0d) {
                if (extraCount < ((double) batchSnList.size())) {
                    for (int i = 0; i < batchSnList.size(); i++) {
                        if (((double) i) >= extraCount) {
                            snBeanList.remove(batchSnList.get(i));
                            errorSnList.add(batchSnList.get(i).getSerialNo());
                        }
                    }
                }
            } else {
                snBeanList.removeAll(batchSnList);
                for (CheckSerialBean checkSerialBean : batchSnList) {
                    errorSnList.add(checkSerialBean.getSerialNo());
                }
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (snBeanList.size() == 0) {
            stringBuilder.append("当前不存在可用的唯一码\r\n");
        }
        if (repeatSnList.size() > 0) {
            stringBuilder.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
        }
        if (errorSnList.size() > 0) {
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append("\r\n");
            }
            stringBuilder.append("以下唯一码识别失败：" + StringUtil.listToString(errorSnList));
        }
        // When anything is reported, adding waits for the tip's confirm; otherwise it proceeds at
        // once.
        if (!TextUtils.isEmpty(stringBuilder.toString())) {
            DialogUtil.tip(getView().getActivity(), stringBuilder.toString(), null, positiveDialog -> {
                if (snBeanList.size() > 0) {
                    addRfidSnList(snBeanList, tempGoodsMap);
                }
            });
        } else {
            addRfidSnList(snBeanList, tempGoodsMap);
        }
    }

    /**
     * Recomputes amount and the header from initOrderGoods (current order only) and clears
     * isContainBatch, which therefore lasts only until the next count update.
     */
    private void setTotalAmount() {
        double uninnerCount = 0.0d;
        amount = 0.0d;
        for (StockInOrderBean.StockInDetailViewsBean viewsBean : initOrderGoods) {
            amount = DoubleUtil.doubleAdd(amount, viewsBean.getPickedCount());
            uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(viewsBean.getUninnerCount()));
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count),
                CountUtil.countToStr(amount),
                CountUtil.countToStr(uninnerCount)));
        isContainBatch = false;

    }

    /**
     * Across all orders, any row below uninner, failed-inspection rows excepted, blocks the
     * submit; e.g. uninner 5 with picked 4 shows the incomplete toast.
     */
    private void verifyCount() {
        boolean isDifference = false;
        loop_order:
        for (StockInOrderBean orderBean : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean itemBean : orderBean.getStockInDetailView()) {
                if (itemBean.getDetailTestingResult() == 2 && "02".equals(itemBean.getModeSn())) {
                    continue;
                }
                if (NumberUtil.parseFloat(itemBean.getUninnerCount()) > itemBean.getPickedCount()) {
                    isDifference = true;
                    break loop_order;
                }
            }
        }
        if (isDifference) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.common_qc_receiving_uncompelete);
        } else {
            verifyCommitData(true);
        }
    }

    /**
     * Unlike verifyCount, failed-inspection rows count here too.
     */
    private boolean isNotAllReceive() {
        for (StockInOrderBean orderBean : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean itemBean : orderBean.getStockInDetailView()) {
                if (NumberUtil.parseFloat(itemBean.getUninnerCount()) > itemBean.getPickedCount()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds each order and row from fresh clones of firstOrderList, discarding on-screen
     * counts, batches and serials. It clears boxes, position, carrier and inputs and restores the
     * order memo.
     */
    private void resetAll() {
        positionBean = null;
        getView().getInPositionTxt().setText("");
        orderList.clear();
        for (StockInOrderBean orderBean : firstOrderList) {
            StockInOrderBean stockInOrderBean = orderBean.clone();
            List<StockInOrderBean.StockInDetailViewsBean> stockDetailViews = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean itemBean : orderBean.getStockInDetailView()) {
                StockInOrderBean.StockInDetailViewsBean detailViewsBean = itemBean.clone();
                stockDetailViews.add(detailViewsBean);
            }
            stockInOrderBean.setStockInDetailViews(stockDetailViews);
            orderList.add(stockInOrderBean);
        }
        orderBean = orderList.get(0);
        initOrderGoods = orderBean.getStockInDetailView();

        for (StockInOrderBean stockInOrderBean : orderList) {
            stockInOrderBean.setBoxIdList(null);
            stockInOrderBean.setBoxNoList(null);
        }
        simpleAdapter.setNewData(initOrderGoods);
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count),
                Util.getString(R.string.common_zero),
                getAllUninnerCount()));
        Util.playSuccess();
        getView().getConfirmBtn().setVisibility(View.GONE);
        boxNoList.clear();
        mBarcode = "";
        amount = 0.0d;
        mLogisticDetailBean = null;
        getView().getTvLogisticsCompany().setText("");
        getView().getEtLogsticNo().setText("");
        getView().getEtRemarks().setText(orderBean.getMemo() == null ? "" : orderBean.getMemo());
        getView().getScanEdit().requestFocus();
        getView().getEtPostage().setText("");
        boxMap.clear();
    }

    /**
     * Zeroes counts and drops batches, serials and over-receipt flags on current rows only,
     * keeping positions on rows.
     */
    private void resetHw() {
        if (initOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean itemBean : initOrderGoods) {
                itemBean.setPickedCount(0.0d);
                itemBean.setBatchList(null);
                itemBean.setSnList(null);
                itemBean.setHasMorePromote(false);
            }
        }
        getView().getInPositionTxt().setText("");
        positionBean = null;
        getView().getConfirmBtn().setVisibility(View.GONE);
        simpleAdapter.notifyDataSetChanged();
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count),
                Util.getString(R.string.common_zero),
                getAllUninnerCount()));
    }

    /**
     * goods 数量超标提示
     *
     * @param item    item
     * @param count   总数量
     * @param matched 批次信息
     * @param result  更新数量
     */
    private void showCountMoreDialog(final StockInOrderBean.StockInDetailViewsBean item, final String count,
                                     final ReceiveGoods.BatchInfoBean matched, final double result) {
        // Scanning pauses until either button. On confirm the row is marked as allowed over,
        // batches updated, picked set to count and a position requested.
        Util.playFail();
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.sv_receive_received_large_should_tip),
                view -> {
                    item.setHasMorePromote(true);

                    // 有批次信息或更新数量时，按传入的批次处理
                    if (null != matched || result != 0) {

                        // 自动选择一个批次&数量信息
                        if ("1".equals(item.getIsBatch()) && null != matched) {
                            boolean isSame = false;
                            for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                                // 相同
                                if (matched.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {

                                    if (goodsIsBatchAndSn() && !isContainBatch) {
                                        batch.setBatchAmount(CountUtil.countToStr(result));
                                    } else {
                                        batch.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), result));
                                    }

                                    batch.setLocked(false);
                                    isSame = true;
                                } else {
                                    batch.setLocked(true);
                                }
                            }

                            // 没有相同的就创建一个批次
                            if (!isSame) {
                                matched.setLocked(false);
                                matched.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(matched.getBatchAmount()), result));
                                mGoods.getBatchList().add(matched);
                            }
                        }
                    } else {

                        // 差额累加到第一个未锁定的批次
                        if ("1".equals(item.getIsBatch())) {
                            for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                                if (!batch.isLocked()) {
                                    // Example: count 12 with picked 9 adds 3 to the first unlocked
                                    // batch.
                                    double parseDouble = NumberUtil.parseDouble(count);
                                    double picked = item.getPickedCount();
                                    double sub = DoubleUtil.sub(parseDouble, picked);
                                    batch.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), sub));
                                    break;
                                }
                            }
                        }
                    }

                    item.setPickedCount(NumberUtil.parseDouble(count));
                    item.setScanBarcoded(true);
                    refreshData(item);
                    // Requests a box-style position unless picked is 1.
                    getRecommendPosition(item, item.getPickedCount() != 1, matched != null ? matched.getBatchNo() : null);

                    // 计量转换
                    if (null == item.getUnitBean() && !TextUtils.isEmpty(item.getSkuBarcode())) {
                        mGoods = item;
                        getOrderCountConvertToBaseCount(null, null, true);
                    }
                    scanAble = true;
                },
                view -> scanAble = true
        );
    }

    /**
     * 箱码收货超量提示
     *
     * @param barcode barcode
     */
    private void showBoxCountMoreDialog(final List<ReceiveBoxBean> boxBeans,
                                        final List<AssistBarcodeConvertBean> assistCodeList,
                                        final String barcode) {
        // After over-receipt is allowed, boxes are applied in two passes: first filling rows up to
        // uninner as updateData does, then any rest against each row's tolerance maximum.
        Util.playFail();
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_box_receive_more_promote), view -> {

            List<AssistBarcodeConvertBean> assistBeanList = new ArrayList<>();
            List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList = new ArrayList<>();
            Map<String, Object> assistMap = new HashMap<>();
            for (AssistBarcodeConvertBean assistBean : assistCodeList) {
                assistMap.put(assistBean.getSkuId(), assistBean);
            }
            String batchNo = null;
            StockInOrderBean.StockInDetailViewsBean mGoods = null;
            // 根据boxList收货
            for (ReceiveBoxBean boxGoods : boxBeans) {
                double boxOriginCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                    // 符合求收货条件
                    if (boxGoods.getSkuId().equalsIgnoreCase(goods.getSkuId())
                            && getIsSameModeGoods(goods)
                            && goods.getPickedCount() < NumberUtil.parseDouble(goods.getUninnerCount())) {

                        // 特殊情况-刷的辅助条码
                        AssistBarcodeConvertBean assistBeanConvert = (AssistBarcodeConvertBean) assistMap.get(boxGoods.getSkuId());
                        if (assistBeanConvert != null) {
                            assistBeanList.clear();
                            assistBeanList.add(assistBeanConvert);

                            double assistCodeSerialConvert = BarcodeUtil.getAssistCodeSerialConvert(assistBeanList, goods.getUnitName(), 1);
                            boxOriginCount = DoubleUtil.mul(assistCodeSerialConvert, NumberUtil.parseDouble(boxGoods.getBoxCount()));
                        }

                        // Serial rows without entered serials count as 0 picked.
                        double picked = ("1".equalsIgnoreCase(goods.getIsSerial())
                                && (goods.getSnList() == null || goods.getSnList().length == 0)
                                && !"1".equals(goods.getIsBatch()))
                                ? 0 : goods.getPickedCount();
                        double boxCount = NumberUtil.doubleAdd(picked, boxOriginCount);
                        double uninnerCount = NumberUtil.parseDouble(goods.getUninnerCount());
                        if (picked == uninnerCount) {
                            continue;
                        }

                        if (boxCount <= uninnerCount) {
                            if (NumberUtil.parseDouble(goods.getUninnerCount()) < boxCount) {
                                goods.setHasMorePromote(true);
                            }
                            if (!boxGoodsList.contains(goods)) {
                                boxGoodsList.add(goods);
                            }
                            goods.setPickedCount(boxCount);
                            boxGoods.setBoxCount("0");

                            // 准备好当前的批次信息
                            if ("1".equals(goods.getIsSerial())
                                    && "1".equals(goods.getIsBatch())) {
                                addBoxBatchAndSn(goods, boxGoods, boxOriginCount);
                            } else if ("1".equals(goods.getIsBatch())) {
                                addBoxBatch(goods, boxGoods, boxOriginCount);
                                batchNo = StringUtil.val(boxGoods.getBatchNo());

                                mGoods = goods;
                                break;
                            } else if ("1".equals(goods.getIsSerial())) {
                                addBoxSnList(goods, boxGoods);
                            }
                            mGoods = goods;
                            break;
                        } else {
                            if (NumberUtil.parseDouble(goods.getUninnerCount()) < boxCount) {
                                goods.setHasMorePromote(true);
                            }

                            // Overflow: the row is filled to uninner and the box line keeps the
                            // rest, with serials split at the remainder.
                            double subCount = DoubleUtil.sub(uninnerCount, picked);
                            double convertCount = subCount;
                            // 如果有辅助条码
                            if (null != assistBeanConvert) {
                                double assistCodeSerialConvert = BarcodeUtil.getAssistCodeSerialConvert(assistBeanList, goods.getUnitName(), 2);
                                convertCount = DoubleUtil.mul(assistCodeSerialConvert, subCount);
                            }
                            if (!boxGoodsList.contains(goods)) {
                                boxGoodsList.add(goods);
                            }
                            goods.setPickedCount(uninnerCount);
                            double originalBoxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());

                            // 准备好当前的序列号和批次信息
                            List<BoxBean.SnBean> subBeans = new ArrayList<>();
                            if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                                int originSubCount = (int) convertCount;
                                for (int i = originSubCount; i < boxGoods.getSnInoutList().size(); i++) {
                                    subBeans.add(boxGoods.getSnInoutList().get(i));
                                }
                                if (subBeans.size() > 0) {
                                    boxGoods.getSnInoutList().removeAll(subBeans);
                                }

                                double assistScale = 1;
                                if (null != assistBeanConvert) {
                                    assistScale = BarcodeUtil.getAssistCodeSerialConvert(assistBeanList, goods.getUnitName(), 1);
                                }
                                convertCount = originSubCount;
                                goods.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(assistScale, convertCount), picked));
                            }

                            if ("1".equals(goods.getIsSerial())
                                    && "1".equals(goods.getIsBatch())) {
                                addBoxBatchAndSn(goods, boxGoods, subCount);
                            } else if ("1".equals(goods.getIsBatch())) {
                                addBoxBatch(goods, boxGoods, subCount);
                                batchNo = StringUtil.val(boxGoods.getBatchNo());
                            } else if ("1".equals(goods.getIsSerial())) {
                                addBoxSnList(goods, boxGoods);
                            }

                            boxGoods.setBoxCount("" + DoubleUtil.sub(originalBoxCount, convertCount));

                            // 还原回来
                            if (subBeans.size() > 0) {
                                boxGoods.setSnInoutList(subBeans);
                            }

                            mGoods = goods;
                        }
                    }
                }

                // 剩余数量
                double origin = NumberUtil.parseDouble(boxGoods.getBoxCount());
                // The leftover box quantity is measured against Util.getMaxPickedCount instead of
                // uninner.
                if (origin > 0) {

                    // 按容差值去收货
                    for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                        if (boxGoods.getSkuId().equalsIgnoreCase(goods.getSkuId()) && getIsSameModeGoods(goods)) {
                            AssistBarcodeConvertBean assistBeanConvert = (AssistBarcodeConvertBean) assistMap.get(boxGoods.getSkuId());
                            if (assistBeanConvert != null) {
                                assistBeanList.clear();
                                assistBeanList.add(assistBeanConvert);

                                double assistCodeSerialConvert = BarcodeUtil.getAssistCodeSerialConvert(assistBeanList, goods.getUnitName(), 1);
                                origin = DoubleUtil.mul(assistCodeSerialConvert, NumberUtil.parseDouble(boxGoods.getBoxCount()));
                            }

                            double picked = ("1".equalsIgnoreCase(goods.getIsSerial())
                                    && (goods.getSnList() == null || goods.getSnList().length == 0)
                                    && !"1".equals(goods.getIsBatch()))
                                    ? 0 : goods.getPickedCount();
                            double boxCount = NumberUtil.doubleAdd(picked, origin);
                            double uninnerCount = Util.getMaxPickedCount(percentVal, fixedVal, goods.getSkuCount(), goods.getUninnerCount());
                            if (picked == uninnerCount) {
                                continue;
                            }

                            if (boxCount <= uninnerCount) {
                                if (NumberUtil.parseDouble(goods.getUninnerCount()) < boxCount) {
                                    goods.setHasMorePromote(true);
                                }
                                if (!boxGoodsList.contains(goods)) {
                                    boxGoodsList.add(goods);
                                }
                                goods.setPickedCount(boxCount);
                                boxGoods.setBoxCount("0");
                                if ("1".equals(goods.getIsSerial())
                                        && "1".equals(goods.getIsBatch())) {
                                    addBoxBatchAndSn(goods, boxGoods, origin);
                                } else if ("1".equals(goods.getIsBatch())) {
                                    addBoxBatch(goods, boxGoods, origin);
                                    batchNo = StringUtil.val(boxGoods.getBatchNo());
                                    mGoods = goods;
                                    break;
                                } else if ("1".equals(goods.getIsSerial())) {
                                    addBoxSnList(goods, boxGoods);
                                }
                                mGoods = goods;
                                break;
                            } else {
                                if (NumberUtil.parseDouble(goods.getUninnerCount()) < boxCount) {
                                    goods.setHasMorePromote(true);
                                }

                                double subCount = DoubleUtil.sub(uninnerCount, picked);
                                double convertCount = subCount;
                                // 如果有辅助条码
                                if (null != assistBeanConvert) {
                                    double assistCodeSerialConvert = BarcodeUtil.getAssistCodeSerialConvert(assistBeanList, goods.getUnitName(), 2);
                                    convertCount = DoubleUtil.mul(assistCodeSerialConvert, subCount);
                                }
                                if (!boxGoodsList.contains(goods)) {
                                    boxGoodsList.add(goods);
                                }
                                goods.setPickedCount(uninnerCount);
                                double originalBoxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());

                                // 准备好当前的序列号和批次信息
                                List<BoxBean.SnBean> subBeans = new ArrayList<>();
                                if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                                    int originSubCount = (int) convertCount;
                                    for (int i = originSubCount; i < boxGoods.getSnInoutList().size(); i++) {
                                        subBeans.add(boxGoods.getSnInoutList().get(i));
                                    }
                                    if (subBeans.size() > 0) {
                                        boxGoods.getSnInoutList().removeAll(subBeans);
                                    }

                                    double assistScale = 1;
                                    if (null != assistBeanConvert) {
                                        assistScale = BarcodeUtil.getAssistCodeSerialConvert(assistBeanList, goods.getUnitName(), 1);
                                    }
                                    convertCount = originSubCount;
                                    goods.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(assistScale, convertCount), picked));
                                }

                                if ("1".equals(goods.getIsSerial())
                                        && "1".equals(goods.getIsBatch())) {
                                    addBoxBatchAndSn(goods, boxGoods, subCount);
                                } else if ("1".equals(goods.getIsBatch())) {
                                    addBoxBatch(goods, boxGoods, subCount);
                                    batchNo = StringUtil.val(boxGoods.getBatchNo());
                                } else if ("1".equals(goods.getIsSerial())) {
                                    addBoxSnList(goods, boxGoods);
                                }

                                boxGoods.setBoxCount("" + DoubleUtil.sub(originalBoxCount, convertCount));

                                // 还原回来
                                if (subBeans.size() > 0) {
                                    boxGoods.setSnInoutList(subBeans);
                                }

                                mGoods = goods;
                            }
                        }
                    }
                }

            }

            // Scanning is re-enabled in boxCountAllowMore.
            boxCountAllowMore(boxBeans, assistCodeList, barcode, boxGoodsList, batchNo, mGoods);

        }, view -> scanAble = true);
    }

    /**
     * 确定超量后的操作
     *
     * @param boxBeans       箱码数据
     * @param assistCodeList 辅助条码数据
     * @param barcode        箱码
     * @param boxGoodsList   箱码商品列表
     * @param batchNo        批次号
     * @param mGoods         当前操作的商品数据
     */
    private void boxCountAllowMore(List<ReceiveBoxBean> boxBeans,
                                   List<AssistBarcodeConvertBean> assistCodeList,
                                   String barcode,
                                   List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList,
                                   String batchNo,
                                   StockInOrderBean.StockInDetailViewsBean mGoods) {
        // 单据里面记录当前扫的箱码
        if (!TextUtils.isEmpty(barcode)) {
            // Unlike refreshBoxGoods, the order's box list stores the code as scanned, while
            // boxNoList stores it upper-cased.
            List<String> boxCodeList;
            if (orderBean.getBoxNoList() == null) {
                boxCodeList = new ArrayList<>();
            } else {
                boxCodeList = orderBean.getBoxNoList();
            }

            List<String> boxIdList;
            if (orderBean.getBoxIdList() == null) {
                boxIdList = new ArrayList<>();
            } else {
                boxIdList = orderBean.getBoxIdList();
            }

            boxCodeList.add(barcode);
            boxNoList.add(barcode.toUpperCase());
            boxIdList.add(boxBeans.get(0).getBoxId());

            orderBean.setBoxNoList(boxCodeList);
            orderBean.setBoxIdList(boxIdList);
        }

        if (mGoods != null) {

            // 还没有添加到显示列表中的，就添加到显示列表中
            for (StockInOrderBean.StockInDetailViewsBean goods : boxGoodsList) {
                if (!simpleAdapter.getData().contains(goods)) {
                    if (!CollectionUtil.isEmpty(allGoodsLists)) {
                        List<StockInOrderBean.StockInDetailViewsBean> canSubList = null;
                        for (List<StockInOrderBean.StockInDetailViewsBean> list : allGoodsLists) {
                            for (AssistBarcodeConvertBean assistBean : assistCodeList) {
                                if (assistBean.getSkuId().equals(goods.getSkuId())) {
                                    canSubList = list;
                                    break;
                                }
                            }
                            if (canSubList != null) {
                                break;
                            }
                        }

                        if (canSubList != null) {
                            canSubList.remove(goods);
                            simpleAdapter.addData(goods);
                        }
                    }
                }
            }

            refreshData(mGoods);
            getRecommendPosition(mGoods, true, batchNo);

            boxMap.put(boxBeans.get(0).getBoxId(), mGoods);

        }
        // Scanning is re-enabled only after the box has been applied.
        scanAble = true;
    }

    /**
     * 异常提示
     */
    private void showExcptionDialog(String message, final String code) {
        // Code "0051310002" leads to the batch-mix call, any other code to the goods-mix call;
        // both then resubmit.
        DialogUtil.confirm(getView().getActivity(), message + Util.getString(R.string.sv_receive_change_position_type), view -> {
            if ("0051310002".equals(code)) {
                setPositionBatchMix();
            } else {
                setPositionGoodsMix();
            }
        });
    }

    /**
     * 设置批次合一个仓位(是)
     */
    private void setPositionBatchMix() {
        // Sends positionBean's id, so a position must be set. On success the commit is tried
        // again.
        model.setPositionBatchMix(
                new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<Object> objectDFResponse) {
                        if (ReceiveGoodsByQualityCheckPresenter.this.getView() == null) {
                            return;
                        }

                        if (objectDFResponse.getCode() != 200) {
                            PrintUtil.toastMakeText(ResponseUtil.error(objectDFResponse));
                            return;
                        }

                        //重新保存
                        ReceiveGoodsByQualityCheckPresenter.this.verifyCommitData(false);
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        if (ReceiveGoodsByQualityCheckPresenter.this.getView() == null) {
                            return;
                        }
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                    }
                },
                positionBean.getPositionsId()
        );
    }

    /**
     * 设置批次商品一个仓位(是)
     */
    private void setPositionGoodsMix() {
        // Same as setPositionBatchMix for the goods-mix setting.
        model.setPositionGoodsMix(
                new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<Object> objectDFResponse) {
                        if (ReceiveGoodsByQualityCheckPresenter.this.getView() == null) {
                            return;
                        }

                        if (objectDFResponse.getCode() != 200) {
                            PrintUtil.toastMakeText(ResponseUtil.error(objectDFResponse));
                            return;
                        }

                        //重新保存
                        ReceiveGoodsByQualityCheckPresenter.this.verifyCommitData(false);
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        if (ReceiveGoodsByQualityCheckPresenter.this.getView() == null) {
                            return;
                        }
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                    }
                },
                positionBean.getPositionsId()
        );
    }

    /**
     * 重置
     */
    private void showExcptionDialog(final int type) {
        // Type 0 resets everything (resetAll); any other type only clears counts (resetHw).
        String content = type == 0
                ? Util.getString(R.string.sv_receive_reset_order_tip)
                : Util.getString(R.string.sv_receive_reset_tip);
        DialogUtil.confirm(getView().getActivity(), content, view -> {
            if (type == 0) {
                resetAll();
            } else {
                resetHw();
            }
        });
    }

    /**
     * 查询商品详情并跳转到添加批次页面
     */
    private void getGoodsDetail(final StockInOrderBean.StockInDetailViewsBean goods) {
        // Fetches goods data for the sku and opens the add-batch screen with request code 1. The
        // row's appointed batches are passed as JSON, or null when there are none.
        getView().showProgress(true);
        new ReceiveGoodsModel().getGoodsDetail(goods.getSkuId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    List<ReceiveGoods> list = response.getResult().getData();
                    if (list != null && list.size() > 0) {
                        ReceiveGoods goodsData = null;
                        for (ReceiveGoods item : list) {
                            if (goods.getSkuId().equals(item.getSkuId())) {
                                goodsData = item;
                                break;
                            }
                        }
                        if (goodsData != null) {
                            List<ReceiveGoods.BatchInfoBean> appointBatchs = new ArrayList<>();
                            if(!CollectionUtil.isEmpty(goods.getBatchList())){
                                for (ReceiveGoods.BatchInfoBean item : goods.getBatchList()){
                                    if(item.isAppointBatch()){
                                        appointBatchs.add(item);
                                    }
                                }
                            }

                            ARouter.getInstance()
                                .build("/common/addBatch")
                                .withString("skuId", goodsData.getSkuId())
                                .withInt("isPeriodManage", goodsData.getIsPeriodManage())
                                .withString("shelfLife", goodsData.getShelfLife())
                                .withString("shelfLiftUnit", goodsData.getShelfLiftUnit())
                                .withString("ownerId", ownerId)
                                .withString("vendName", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName())
                                .withInt("isNoticeNo", orderBean.getIsNoticeNo())//是否有预约单号，如果是就传此值
                                .withParcelableArrayList("GSPBatchBean", (ArrayList<? extends Parcelable>) gspBatchMap.get(goodsData.getSkuId() + goods.getIsCertified()))
                                .withBoolean("ReceiptActivity", true)
                                .withString("goodsNo", goodsData.getGoodsNo())
                                .withString("goodsName", goodsData.getGoodsName())
                                .withString("skuName", goodsData.getSkuName())
                                .withString("goodsId", goodsData.getGoodsId())
                                .withString("appointBatchList", appointBatchs.size()>0 ? GsonUtil.gsonString(appointBatchs):null)
                                .navigation(getView().getActivity(), REQUEST_CODE_ADD_BATCH);
                        }
                    } else {
                        PrintUtil.toastMakeText(ResponseUtil.error(response));
                        Util.playFail();
                    }

                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                if (!TextUtils.isEmpty(msg))
                    PrintUtil.toastMakeText(msg);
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
     * 商品是否有未锁定的批次
     */
    private boolean goodsHasOpenBatch(StockInOrderBean.StockInDetailViewsBean item) {
        // True when the row has at least one unlocked batch; a null or empty list gives false.
        if (null == item.getBatchList() || item.getBatchList().size() == 0)
            return false;
        for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
            if (!batch.isLocked())
                return true;
        }
        return false;
    }

    /**
     * 将集合分页
     */
    private static List<List<StockInOrderBean.StockInDetailViewsBean>> splitList(List<StockInOrderBean.StockInDetailViewsBean> targe, int size) {
        // Splits into pages of the given size, e.g. 250 rows by 100 give pages of 100, 100 and 50;
        // an empty list gives no pages.
        List<List<StockInOrderBean.StockInDetailViewsBean>> listArr = new ArrayList<>();
        //获取被拆分的数组个数
        int arrSize = targe.size() % size == 0 ? targe.size() / size : targe.size() / size + 1;
        for (int i = 0; i < arrSize; i++) {
            List<StockInOrderBean.StockInDetailViewsBean> sub = new ArrayList<>();
            //把指定索引数据放入到列表中
            for (int j = i * size; j <= size * (i + 1) - 1; j++) {
                if (j <= targe.size() - 1) {
                    sub.add(targe.get(j));
                }
            }
            listArr.add(sub);
        }
        return listArr;
    }

    //加载更多
    @Override
    public void onLoadMoreRequested() {
        // The page is added in onMainEventBus after the event is delivered on the main thread.
        listIndex++;
        EventBus.getDefault().post(new EventMsg("loadMore", null));
    }

    /**
     * loadMore adds the first non-empty page from listIndex on, skipping pages emptied by moves,
     * and ends loading once the adapter holds as many rows as initOrderGoods.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        if (null != bean) {
            if ("loadMore".equals(bean.getAction())) {
                if (!CollectionUtil.isEmpty(allGoodsLists)) {
                    for (int i = listIndex; i < allGoodsLists.size(); i++) {
                        if (allGoodsLists.get(i).size() > 0) {
                            simpleAdapter.addData(allGoodsLists.get(i));
                            break;
                        }
                    }

                    if (simpleAdapter.getData().size() >= initOrderGoods.size())
                        simpleAdapter.loadMoreEnd();
                    else
                        simpleAdapter.loadMoreComplete();
                }
            } else if ("InOrders".equals(bean.getAction())) {
                // InOrders supplies orders from an event and prepares them through setBeLeftData,
                // closing the screen when empty.
                orderList = Util.castList(bean.getData(), StockInOrderBean.class);
                if (orderList != null && orderList.size() > 0) {
                    setBeLeftData();
                } else {
                    PrintUtil.toastMakeText(getString(R.string.net_no_data_available));
                    getView().getActivity().finish();
                }
            }
            // Sticky events are removed after each handled event.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    /**
     * Alternate load used by the InOrders event: prepares batches as dealBatchGoods does,
     * snapshots firstOrderList, moves zero-uninner rows to emptGoods and builds the list.
     */
    private void setBeLeftData() {
        emptGoods.clear();
        initOrderGoods = orderList.get(0).getStockInDetailView();
        orderBean = orderList.get(0);
        List<StockInOrderBean.StockInDetailViewsBean> delGoods = new ArrayList<>();
        double unInnerCount = 0, pickCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            // Rows with empty or zero uninner are removed after the snapshot.
            if (!TextUtils.isEmpty(goods.getUninnerCount()) && NumberUtil.parseFloat(goods.getUninnerCount()) != 0) {
                unInnerCount = DoubleUtil.doubleAdd(unInnerCount, NumberUtil.parseDouble(goods.getUninnerCount()));
            } else {
                delGoods.add(goods);
            }
            pickCount = DoubleUtil.doubleAdd(pickCount, goods.getPickedCount());
        }
        for (StockInOrderBean order : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean item : order.getStockInDetailView()) {
                item.setSnList(null);
                item.setImg(GsonUtil.fromJson(item.getImgUrl(), ImageBean.class));
                if (item.getBatchList() != null) {
                    // Non-notice batch rows start each batch at 0 as appointed, with serials
                    // cleared.
                    if ("1".equals(item.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                        for (ReceiveGoods.BatchInfoBean batchInfo : item.getBatchList()) {
                            batchInfo.setExpireDate(batchInfo.getExpirationDate());
                            batchInfo.setProductDate(batchInfo.getProductionDate());
                            batchInfo.setBatchAmount("0");
                            batchInfo.setAppointBatch(true);
                            batchInfo.setBatchSnList(null);
                            batchInfo.setBatchSn2List(null);
                        }
                    } else if("1".equals(item.getIsBatch())){
                        if(settingBean.isChooseAppointedBatch()){
                            for (ReceiveGoods.BatchInfoBean batchInfo : item.getBatchList()) {
                                batchInfo.setExpireDate(batchInfo.getExpirationDate());
                                batchInfo.setProductDate(batchInfo.getProductionDate());
                                batchInfo.setAppointBatch(true);
                                batchInfo.setBatchNumber(batchInfo.getBatchNo());
                            }
                        }
                        gspBatchMap.put(item.getSkuId() + item.getIsCertified(), item.getBatchList());
                    } else {
                        item.setBatchList(null);
                    }
                }
            }
        }
        
        //做一份备份
        for (StockInOrderBean order : orderList){
            StockInOrderBean clone = order.clone();
            List<StockInOrderBean.StockInDetailViewsBean> goodsList = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean goods : order.getStockInDetailView()){
                StockInOrderBean.StockInDetailViewsBean goodsClone = goods.clone();
                if (goods.getBatchList() != null){
                    if (goods.getBatchList().size() > 0){
                        List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batch : goods.getBatchList()){
                            batchList.add(batch.clone());
                        }
                        goodsClone.setBatchList(batchList);
                    } else {
                        goodsClone.setBatchList(new ArrayList<>());
                    }
                }
                goodsList.add(goodsClone);
            }
            clone.setStockInDetailViews(goodsList);
            firstOrderList.add(clone);
        }

        if (delGoods.size() > 0) {
            initOrderGoods.removeAll(delGoods);
            emptGoods.addAll(delGoods);
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(pickCount), CountUtil.countToStr(unInnerCount)));
        getView().getTvStorageOrderTag().setText(Util.getString(R.string.common_delivery_order_number));
        getView().getInStorageTxt().setText(orderBean.getRelDataId());

        initAdapter();
    }

    /**
     * True when mGoods is serial and batch managed and a batch is selected; the serial paths use
     * it to pick between the batch's lists and the row's.
     */
    private boolean goodsIsBatchAndSn() {
        if ("1".equals(mGoods.getIsSerial()) && "1".equals(mGoods.getIsBatch()) && mBatchItem != null) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Saves lastBarcodeIsSn and clears the camera overlay.
        super.onDestroy();
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        setCameraOsd("");
        BooleanCache.putBoolean("SCAN_RECEIVE_WITH_ORDER", lastBarcodeIsSn); //扫描收货是否录入SN码
    }

    /**
     * 获取所有未入库数量
     */
    private String getAllUninnerCount() {
        // Sum of non-empty uninner counts on current rows, formatted.
        double unInnerCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (!TextUtils.isEmpty(goods.getUninnerCount())) {
                unInnerCount = DoubleUtil.doubleAdd(unInnerCount, NumberUtil.parseDouble(goods.getUninnerCount()));
            }
        }
        return CountUtil.countToStr(unInnerCount);
    }

    //商品查询 扫描订单
    private void getOrderInfo(final String barcode) {
        // ERP order fetch by number. Failure on the first load closes the screen; on refresh it
        // marks everything received.
        getView().showProgress(true);
        model.getOrderInfo(barcode, "", new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    dealErpOrder(response);
                } else {
                    if (!toRefreshData) {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(response);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                if (!TextUtils.isEmpty(msg))
                    PrintUtil.toastMakeText(msg);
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

    private void dealErpOrder(DFResponse<List<StockInOrderBean>> response) {
        // Builds a comma list of sku ids from all returned orders for the unit lookup; the
        // duplicate check is a substring test on the built text.
        StockInOrderBean scanBean = !CollectionUtil.isEmpty(response.getResult().getData()) ? response.getResult().getData().get(0) : null;
        if (null != scanBean) {
            if (!TextUtils.isEmpty(scanBean.getInNo())) {
                StringBuilder skuId = new StringBuilder();
                for (StockInOrderBean orders : response.getResult().getData()) {
                    List<StockInOrderBean.StockInDetailViewsBean> detailViews = orders.getStockInDetailView();
                    for (StockInOrderBean.StockInDetailViewsBean item : detailViews) {
                        if (!TextUtils.isEmpty(item.getSkuId()) && !skuId.toString().contains(item.getSkuId())) {
                            if (TextUtils.isEmpty(skuId.toString())) {
                                skuId.append(item.getSkuId());
                            } else {
                                skuId.append(",");
                                skuId.append(item.getSkuId());
                            }
                        }
                    }
                }
                assistQcOrderUnitListConvert(skuId.toString(), response.getResult().getData());
            }
        } else {
            if (!toRefreshData) {
                Util.playFail();
                PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_instore_no_order, response));
                getView().getActivity().finish();
            } else {
                orderIsFinished(response);
            }
        }
    }

    //批量辅助单位列表数量换算
    private void assistQcOrderUnitListConvert(String skuId, final List<StockInOrderBean> orders) {
        // Computes each row's assist-unit text for its uninner count. orderList is set and
        // getSetting runs in onComplete, so loading goes on even if this call fails.
        getView().showProgress(true);
        unitInfos = null;
        CommonModel.getAssistUnitListConvert(skuId, new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> response) {
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    skuidSet.clear();
                    unitInfos = response.getResult().getData();
                    if (null != unitInfos && unitInfos.size() > 0) {
                        for (ErpSkuUnitInfo item : unitInfos) {
                            skuidSet.add(item.getSkuId());
                        }
                        // Groups unit infos by sku id.
                        Map<String, List<ErpSkuUnitInfo>> map = new HashMap<>(skuidSet.size());
                        for (String skuId : skuidSet) {
                            map.put(skuId, new ArrayList<ErpSkuUnitInfo>());
                        }
                        for (ErpSkuUnitInfo item : unitInfos) {
                            List<ErpSkuUnitInfo> list = map.get(item.getSkuId());
                            if (null != list) {
                                list.add(item);
                            }
                        }
                        for (StockInOrderBean orderBean : orders) {
                            List<StockInOrderBean.StockInDetailViewsBean> detailViews = orderBean.getStockInDetailView();
                            for (StockInOrderBean.StockInDetailViewsBean goods : detailViews) {
                                // An empty or non-numeric uninner count is read as 0.
                                String assistShow = UnitAssistShowUtil.calcUnitShow(map.get(goods.getSkuId()), BigDecimal.valueOf(NumberUtil.parseDouble(goods.getUninnerCount())), goods.getUnitName());
                                goods.setUnitAssistShow(assistShow);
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
                if (getView() == null) return;
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);
                orderList = orders;
                getSetting(false);
            }
        });
    }


    /**
     * Notice fetch: rows with uninner above 0 stay, with skuCount set to uninner, goodsIdentifyId
     * to the notice's relDataId and each batch's residueQuantity to its quantity. Finished rows
     * are removed, and when none remain nothing further happens.
     */
    private void getDeliveryOrderInfo(String orderNo) {
        getView().showProgress(true);
        model.getDeliveryOrderInfo(orderNo, new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<StockInOrderBean> stockInOrderBeanList = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(stockInOrderBeanList) && stockInOrderBeanList.get(0).getStockInDetailView() != null) {
                        List<StockInOrderBean.StockInDetailViewsBean> orderGoods = stockInOrderBeanList.get(0).getStockInDetailView();
                        List<StockInOrderBean.StockInDetailViewsBean> finishedGoods = new ArrayList<>();
                        StringBuilder skuIds = new StringBuilder();
                        for (StockInOrderBean.StockInDetailViewsBean orderGood : orderGoods) {
                            double uninnerCount = NumberUtil.parseDouble(orderGood.getUninnerCount());
                            if (uninnerCount > 0) {
                                if (TextUtils.isEmpty(skuIds.toString())) {
                                    skuIds.append(orderGood.getSkuId());
                                } else {
                                    skuIds.append(",");
                                    skuIds.append(orderGood.getSkuId());
                                }
                                orderGood.setSkuCount(orderGood.getUninnerCount());
                                orderGood.setGoodsIdentifyId(stockInOrderBeanList.get(0).getRelDataId());
                                if (!CollectionUtil.isEmpty(orderGood.getBatchList())) {
                                    for (ReceiveGoods.BatchInfoBean batchInfoBean : orderGood.getBatchList()) {
                                        batchInfoBean.setResidueQuantity(NumberUtil.parseDouble(batchInfoBean.getQuantity()));
                                    }
                                }
                            } else {
                                finishedGoods.add(orderGood);
                            }
                        }
                        if (finishedGoods.size() > 0) {
                            orderGoods.removeAll(finishedGoods);
                        }
                        if (!TextUtils.isEmpty(skuIds.toString())) {
                            assistQcOrderUnitListConvert(skuIds.toString(), stockInOrderBeanList);
                        }
                    } else {
                        if (!toRefreshData) {
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_instore_no_order, response));
                            getView().getActivity().finish();
                        } else {
                            orderIsFinished(response);
                        }
                    }
                } else {
                    if (!toRefreshData) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(response));
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(response);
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
     * Uses the first order. When its warehouse differs from the stored store and this is not the
     * confirmed retry, the user is asked first.
     */
    private void getSetting(boolean isChange) {
        if (emptGoods == null) {
            emptGoods = new ArrayList<>();
        }
        if (orderList != null && orderList.size() != 0) {
            if (orderList.size() > 1) {
                getView().getIvPullDown().setVisibility(View.VISIBLE);
                getView().getIvPullDown().setOnClickListener(this);
            }
            initOrderGoods = orderList.get(0).getStockInDetailView();
            // The fetched order takes relDataId from the intent's order.
            orderList.get(0).setRelDataId(inOrderBean.getRelDataId());
            orderBean = orderList.get(0);
            //判断仓库信息
            if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore()) && !isChange) {
                showWarehouseDifferentDialog();
            } else {
                initPdaSettingByWms();
                getWmsReceiveByWithoutOrderSetting();
            }
        } else {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.common_failed_to_get_data));
            if (!toRefreshData) {
                getView().getActivity().finish();
            }
        }
    }

    /**
     * 货品数据获取成功后，初始化显示
     */
    private void setOrderData() {
        // Rows with empty or zero uninner are set aside after the snapshot, and rows without
        // goodsIdentifyId take inDetailId so each row has a key.
        double uninnerCountTotal = 0;
        double pickedTotalCount = 0;
        List<StockInOrderBean.StockInDetailViewsBean> newList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean data : initOrderGoods) {
            if (TextUtils.isEmpty(data.getUninnerCount()) || NumberUtil.parseFloat(data.getUninnerCount()) == 0) {
                newList.add(data);
            }
            if (TextUtils.isEmpty(data.getGoodsIdentifyId())) {
                data.setGoodsIdentifyId(data.getInDetailId());
            }
        }
        //初始化批次数据
        dealBatchGoods();
        for (StockInOrderBean stockInOrderBean : orderList) {
            StockInOrderBean clone = stockInOrderBean.clone();
            List<StockInOrderBean.StockInDetailViewsBean> list = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailView : stockInOrderBean.getStockInDetailView()) {
                StockInOrderBean.StockInDetailViewsBean clone1 = stockInDetailView.clone();
                if (stockInDetailView.getBatchList() != null) {
                    if (stockInDetailView.getBatchList().size() > 0) {
                        List<ReceiveGoods.BatchInfoBean> listB = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : stockInDetailView.getBatchList()) {
                            listB.add(batchInfoBean.clone());
                        }
                        clone1.setBatchList(listB);
                    } else {
                        clone1.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
                    }
                }
                list.add(clone1);
            }
            clone.setStockInDetailViews(list);
            firstOrderList.add(clone);
        }
        if (newList.size() > 0) {
            initOrderGoods.removeAll(newList);
            emptGoods.addAll(newList);
        }
        // On refresh, fresh data is merged into the pre-refresh snapshot.
        if (toRefreshData) {
            toRefreshData();
            PrintUtil.toastMakeText(Util.getString(R.string.common_goods_data_refreshed));
        }
        // Only on first load, a saved session replaces the fetched orders and is deleted from the
        // cache; the next save writes it again.
        if (getRealmCache() && firstGetRealmCacheData) {
            orderList = cacheList;
            initOrderGoods = orderList.get(0).getStockInDetailView();
            RealmUtil.deleteString(getCacheDataKey());
            setTotalAmount();
            getView().getConfirmBtn().setVisibility(View.VISIBLE);
        }
        for (StockInOrderBean.StockInDetailViewsBean data : initOrderGoods) {
            double aDouble = NumberUtil.parseDouble(data.getUninnerCount());
            uninnerCountTotal = DoubleUtil.doubleAdd(uninnerCountTotal, aDouble);
            pickedTotalCount = DoubleUtil.doubleAdd(pickedTotalCount, data.getPickedCount());
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(pickedTotalCount), CountUtil.countToStr(uninnerCountTotal)));
        if (orderBean.getIsNoticeNo() != 1) {
            getView().getInStorageTxt().setText(orderBean.getInNo());
        } else {
            getView().getTvStorageOrderTag().setText(Util.getString(R.string.common_delivery_order_number));
            getView().getInStorageTxt().setText(orderBean.getRelDataId());
        }
        initAdapter();
        // The batch set-count button is hidden under scan-only counting.
        getView().getBatchSetCount().setVisibility(!pickCountAddByScan ? View.VISIBLE : View.GONE);
        getView().getLiLayoutContent().setVisibility(View.VISIBLE);
        getView().getMenueitem().setVisibility(View.VISIBLE);
        getView().getScanEdit().requestFocus();
        initReceiptInformationSetting(false);
        firstGetRealmCacheData = false;
        getView().getEtRemarks().setText(StringUtil.val(orderBean.getMemo()));
        String logsticNo = null;
        if (!TextUtils.isEmpty(orderBean.getLogisticNo())) {
            logsticNo = orderBean.getLogisticNo();
        } else if (!CollectionUtil.isEmpty(initOrderGoods)) {
            logsticNo = initOrderGoods.get(0).getLogisticNo();
        }
        if (!TextUtils.isEmpty(logsticNo)) {
            setCameraOsd(logsticNo);
        }
        getView().getEtLogsticNo().setText(StringUtil.val(logsticNo));
        getView().getTvWarehouse().setText(orderBean.getInWarehouseName());
        // The warehouse switch needs the permission flag, ERP source, a particular receive type,
        // and either a category other than "1" or, without a category, no logical warehouse ids.
        if (allowModifyWarehouse && "ERP".equals(orderSource) && "入库申请单".equals(settingBean.getReceiveType())) {
            if (!TextUtils.isEmpty(warehouseCategoryType)) {
                if (!Util.getString(R.string.common_one).equals(warehouseCategoryType)) {
                    getView().getWarehouseIvPullDown().setVisibility(View.VISIBLE);
                }
            } else if (TextUtils.isEmpty(DFCacheHelper.getLogicalWarehouseIds())) {
                getView().getWarehouseIvPullDown().setVisibility(View.VISIBLE);
            }
        }
        // An appointed serial on the order is checked once, as if scanned.
        if (!TextUtils.isEmpty(orderBean.getAppointedSerialNo())) {
            //校验sn并添加
            validSn(orderBean.getAppointedSerialNo(), true);
            orderBean.setAppointedSerialNo(null);
        }
    }

    /**
     * Collapsed, it shows only the first enabled field in the order warehouse, logistics number,
     * carrier, postage, else remarks; expanded shows each enabled field.
     */
    private void initReceiptInformationSetting(boolean showAll) {
        if (settingBean.isInputReceiptInformation() && (settingBean.isInputLogisticNo() || settingBean.isInputLogisticsCompany() || settingBean.isInputRemarks() || settingBean.isInputPostage() || settingBean.isInWarehouse())) {
            getView().getFlReceiptInformation().setVisibility(View.VISIBLE);
            if (!showAll) {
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
    }

    /**
     * 处理批次货品列表数据
     */
    private void dealBatchGoods() {
        // Non-notice batch rows get dates copied, amount 0, appointed flag and duplicate batch
        // numbers removed. Notice batch rows are marked appointed only when the setting is on, and
        // are registered in gspBatchMap. Non-batch rows lose their lists.
        for (StockInOrderBean orderData : orderList) {
            List<StockInOrderBean.StockInDetailViewsBean> stockInDetailView = orderData.getStockInDetailView();
            for (StockInOrderBean.StockInDetailViewsBean data : stockInDetailView) {
                data.setSnList(null);
                ImageBean image = GsonUtil.fromJson(data.getImgUrl(), ImageBean.class);
                data.setImg(image);
                //批次管理
                if (data.getBatchList() != null) {
                    if ("1".equals(data.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                        //过滤重复的批次号货品
                        List<ReceiveGoods.BatchInfoBean> batchInfoBeans = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : data.getBatchList()) {
                            batchInfoBean.setExpireDate(batchInfoBean.getExpirationDate());
                            batchInfoBean.setProductDate(batchInfoBean.getProductionDate());
                            batchInfoBean.setBatchAmount("0");
                            batchInfoBean.setAppointBatch(true);//默认指定批次
                            if (settingBean.isChooseAppointedBatch()) {
                                batchInfoBean.setBatchNumber(batchInfoBean.getBatchNo());
                            }
                            if (batchInfoBeans.size() == 0) {
                                batchInfoBeans.add(batchInfoBean);
                            } else {
                                boolean flag = false;
                                for (ReceiveGoods.BatchInfoBean infoBean : batchInfoBeans) {
                                    if (StringUtil.val(infoBean.getBatchNo()).equalsIgnoreCase(StringUtil.val(batchInfoBean.getBatchNo()))) {
                                        flag = true;
                                        break;
                                    }
                                }
                                if (!flag) {
                                    batchInfoBeans.add(batchInfoBean);
                                }
                            }
                        }
                        data.setBatchList(batchInfoBeans);
                    } else if ("1".equals(data.getIsBatch())) {
                        if (data.getBatchList() != null && data.getBatchList().size() > 0 && orderBean.getIsNoticeNo() == 1) {//通知单模式下，指定批次货品
                            if (settingBean.isChooseAppointedBatch()) {
                                for (ReceiveGoods.BatchInfoBean batchInfoBean : data.getBatchList()) {
                                    batchInfoBean.setExpireDate(batchInfoBean.getExpirationDate());
                                    batchInfoBean.setProductDate(batchInfoBean.getProductionDate());
                                    batchInfoBean.setAppointBatch(true);//默认指定批次
                                    batchInfoBean.setBatchNumber(batchInfoBean.getBatchNo());
                                }
                            }
                            gspBatchMap.put(data.getSkuId() + data.getIsCertified(), data.getBatchList());
                        }
                    } else {
                        data.setBatchList(null);
                    }
                }
            }
        }
    }

    /**
     * 刷新收货数量
     */
    private void toRefreshData() {
        // The reset baseline becomes the fresh data.
        initFirstOrderList();
        // Notices: kept rows take fresh uninner, assist text and barcodes; rows gone from the
        // server stay with uninner 0 if counted, else are dropped. Other orders refresh only
        // barcodes, on the first matching row per order.
        if (orderBean.getIsNoticeNo() == 1) {
            List<StockInOrderBean.StockInDetailViewsBean> removeOrderGoods = new ArrayList<>();
            Map<String, StockInOrderBean.StockInDetailViewsBean> initMap = new HashMap<>(16);
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailView : initOrderGoods) {
                initMap.put(stockInDetailView.getSkuId() + stockInDetailView.getGoodsIdentifyId() + stockInDetailView.getIsCertified(), stockInDetailView);
            }
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailView : oldOrderGoods.get(0).getStockInDetailView()) {
                boolean isDelete = true;
                StockInOrderBean.StockInDetailViewsBean initGoods = initMap.get(stockInDetailView.getSkuId() + stockInDetailView.getGoodsIdentifyId() + stockInDetailView.getIsCertified());
                if (initGoods != null) {
                    stockInDetailView.setUnitAssistShow(initGoods.getUnitAssistShow());
                    stockInDetailView.setUninnerCount(initGoods.getUninnerCount());
                    stockInDetailView.setSkuBarcode(initGoods.getSkuBarcode());
                    stockInDetailView.setSkuAssBarcode(initGoods.getSkuAssBarcode());
                    stockInDetailView.setMainBarcode(initGoods.getMainBarcode());
                    isDelete = false;
                }
                if (isDelete) {
                    if (stockInDetailView.getPickedCount() > 0) {
                        stockInDetailView.setUninnerCount("0");
                        stockInDetailView.setUnitAssistShow("0" + stockInDetailView.getUnitName());
                    } else {
                        removeOrderGoods.add(stockInDetailView);
                    }
                }
            }
            if (removeOrderGoods.size() > 0) {
                oldOrderGoods.get(0).getStockInDetailView().removeAll(removeOrderGoods);
            }
        } else {
            for (int m = 0; m < oldOrderGoods.size(); m++) {
                StockInOrderBean oldStockInOrderBean = oldOrderGoods.get(m);
                StockInOrderBean newStockInOrderBean = orderList.get(m);
                Map<String, StockInOrderBean.StockInDetailViewsBean> initMap = new HashMap<>(16);
                for (StockInOrderBean.StockInDetailViewsBean stockInDetailView : newStockInOrderBean.getStockInDetailView()) {
                    initMap.put(stockInDetailView.getSkuId() + stockInDetailView.getGoodsIdentifyId() + stockInDetailView.getIsCertified(), stockInDetailView);
                }
                for (StockInOrderBean.StockInDetailViewsBean stockInDetailView : oldStockInOrderBean.getStockInDetailView()) {
                    StockInOrderBean.StockInDetailViewsBean initGoods = initMap.get(stockInDetailView.getSkuId() + stockInDetailView.getGoodsIdentifyId() + stockInDetailView.getIsCertified());
                    if (initGoods != null) {
                        stockInDetailView.setSkuBarcode(initGoods.getSkuBarcode());
                        stockInDetailView.setSkuAssBarcode(initGoods.getSkuAssBarcode());
                        stockInDetailView.setMainBarcode(initGoods.getMainBarcode());
                        break;
                    }
                }
            }
        }
        // The merged snapshot becomes the current orders.
        orderList.clear();
        orderList.addAll(oldOrderGoods);
        initOrderGoods = orderList.get(0).getStockInDetailView();
    }

    /**
     * 存储初始货品数据
     */
    private void initFirstOrderList() {
        // Deep copies of the current orders, with batches cloned.
        firstOrderList.clear();
        for (StockInOrderBean stockInOrderBean : orderList) {
            StockInOrderBean clone = stockInOrderBean.clone();
            List<StockInOrderBean.StockInDetailViewsBean> list = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailView : stockInOrderBean.getStockInDetailView()) {
                StockInOrderBean.StockInDetailViewsBean clone1 = stockInDetailView.clone();
                if (stockInDetailView.getBatchList() != null) {
                    if (stockInDetailView.getBatchList().size() > 0) {
                        List<ReceiveGoods.BatchInfoBean> listB = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : stockInDetailView.getBatchList()) {
                            listB.add(batchInfoBean.clone());
                        }
                        clone1.setBatchList(listB);
                    } else {
                        clone1.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
                    }
                }
                list.add(clone1);
            }
            clone.setStockInDetailViews(list);
            firstOrderList.add(clone);
        }
    }

    /**
     * 订单已收货
     */
    private void orderIsFinished(DFResponse<List<StockInOrderBean>> response) {
        // Sets uninner 0 on the snapshot rows and shows zero totals without rebuilding the list.
        if (oldOrderGoods != null && oldOrderGoods.size() > 0) {
            for (StockInOrderBean orderData : oldOrderGoods) {
                for (StockInOrderBean.StockInDetailViewsBean data : orderData.getStockInDetailView()) {
                    data.setUninnerCount("0");
                }
            }
        }
        ToastUtil.toastFail(Util.getString(R.string.sv_inorder_received_all), response.getResult().getContextId(), response.getSubCode());
        getView().getUninnerCountTxt().setText("0/0");
    }

    /**
     * Not cancellable: confirming goes on with getSetting(true), cancelling closes the screen.
     */
    private void showWarehouseDifferentDialog() {
        String contentStr = Util.getString(R.string.common_warehouse_different_part_one) + orderBean.getInWarehouseName() + Util
                .getString(R.string.common_warehouse_different_part_two) + DFCacheHelper
                .getStoreName() + Util.getString(R.string.common_warehouse_different_part_three);
        Dialog warehouseDialog = DialogUtil.confirm(getView().getActivity(), "", contentStr,
                                                    v -> getSetting(true), v -> getView().getActivity().finish());
        if (warehouseDialog != null)
            warehouseDialog.setCancelable(false);
    }

    // 验证是否是 Sn
    private void validSn(final String barcode, final boolean serialIsSearched) {
        // A serial already on any row is refused before any request.
        if (isSnRepeat(barcode)) {
            PrintUtil.toastMakeText(barcode + ":" + Util.getString(df.jky.pda.common.R.string.common_sn_scaned_format));
            Util.playFail();
            return;
        }
        getView().showProgress(true);
        List<String> list = new ArrayList<>();
        list.add(barcode);
        CommonModel.checkSerialNos(GsonUtil.gsonString(list), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                    if (result.getData() != null && result.getData().size() > 0) {
                        CheckSerialBean bean = result.getData().get(0);
                        // Only residualQuantity 0 or 3 may be received; other values are refused.
                        if (bean.getResidualQuantity() != 0
                                && bean.getResidualQuantity() != 3) {
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist), result.getContextId());
                            return;
                        }
                        StockInOrderBean.StockInDetailViewsBean goodsBean = null;
                        // The first same-mode row with the sku takes the serial.
                        for (StockInOrderBean.StockInDetailViewsBean b : initOrderGoods) {
                            if (b.getSkuId().equals(bean.getSkuId())) {
                                if (getIsSameModeGoods(b)) {
                                    goodsBean = b;
                                    break;
                                }
                            }
                        }
                        if (goodsBean != null) {
                            // 质检未通过的商品不允许收货
                            if (goodsBean.getDetailTestingResult() == 2 && "02".equals(goodsBean.getModeSn())) {
                                ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil
                                        .val(goodsBean.getGoodsName())));
                                return;
                            }
                            // A recognised serial makes the next unknown scan try serials first.
                            lastBarcodeIsSn = true;
                            isExist = true;
                            mGoods = goodsBean;
                            List<String> stringList2 = new ArrayList<>();
                            // 是否存在批次
                            if ("1".equals(goodsBean.getIsBatch())) {
                                // 判断是否存在批次信息
                                if (!CollectionUtil.isEmpty(goodsBean.getBatchList())) {
                                    // Uses the first unlocked batch. With none, appointed batches
                                    // are used directly or picked; otherwise the add-batch screen
                                    // opens.
                                    mBatchItem = null;
                                    for (ReceiveGoods.BatchInfoBean batchInfoBean : goodsBean.getBatchList()) {
                                        if (!batchInfoBean.isLocked()) {
                                            mBatchItem = batchInfoBean;
                                            break;
                                        }
                                    }
                                    if (mBatchItem != null) {
                                        List<String> stringList1 = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                        stringList2 = mBatchItem.getBatchSn2List() != null ? mBatchItem.getBatchSn2List() : stringList2;
                                        dealSn((ArrayList<String>) stringList1, stringList2, bean);
                                        return;
                                    } else {
                                        if (settingBean.isChooseAppointedBatch() && mGoods.getBatchList().get(0).isAppointBatch()) {
                                            if (mGoods.getBatchList().size() == 1) {
                                                mBatchItem = mGoods.getBatchList().get(0);
                                                mBatchItem.setLocked(false);
                                                List<String> stringList1 = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                                stringList2 = mBatchItem.getBatchSn2List() != null ? mBatchItem.getBatchSn2List() : stringList2;
                                                dealSn((ArrayList<String>) stringList1, stringList2, bean);
                                            } else {
                                                DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter1, view, position) -> {
                                                    mBatchItem = mGoods.getBatchList().get(position);
                                                    mBatchItem.setLocked(false);
                                                    List<String> stringList1 = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                                    // Like the other paths, this one passes an empty
                                                    // list when the batch has no Sn2 list.
                                                    List<String> strlist2 = mBatchItem.getBatchSn2List() != null ? mBatchItem.getBatchSn2List() : new ArrayList<String>();
                                                    dealSn((ArrayList<String>) stringList1, strlist2, bean);
                                                });

                                            }
                                            return;
                                        }
                                        getGoodsDetail(mGoods);
                                        return;
                                    }
                                }
                                getGoodsDetail(mGoods);
                                return;
                            }
                            // Non-batch rows check against their own serials and sn2.
                            List<String> stringList1 = new ArrayList<>();
                            if (goodsBean.getSnList() != null) {
                                stringList1.addAll(Arrays.asList(goodsBean.getSnList()));
                            }
                            if (goodsBean.getSn2List() != null) {
                                stringList2.addAll(Arrays.asList(mGoods.getSn2List()));
                            }
                            dealSn((ArrayList<String>) stringList1, stringList2, bean);
                            return;
                        }
                        // 当没有匹配到商品时对是否是仓位、箱码再次进行判断
                        if (!TextUtils.isEmpty(bean.getSkuId())) {
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_receice_goods_not_in_order, response));
                            return;
                        }
                        // Unknown serial: position lookup if boxes were already tried, else a box
                        // lookup that ends at positions.
                        if (serialIsSearched) {
                            getVerifyPosition(barcode);
                            return;
                        }
                        verifyBoxNo(barcode, true);
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                }
            }

            @Override
            public void onError(String message) {
                Util.playFail();
                getView().showProgress(false);
                PrintUtil.toastMakeText(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * Case-insensitive search of serials and sn2 across serial rows and their batches.
     */
    private boolean isSnRepeat(String barcode) {
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            if ("1".equals(bean.getIsSerial())) {
                List<String> snList = new ArrayList<>();
                String[] sn2List = null;
                if (bean.getSnList() != null) {
                    snList.addAll(Arrays.asList(bean.getSnList()));
                }
                if ("1".equals(bean.getIsBatch() )) {
                    if (!CollectionUtil.isEmpty(bean.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : bean.getBatchList()) {
                            if (batchInfoBean.getBatchSnList() != null) {
                                snList.addAll(batchInfoBean.getBatchSnList());
                            }
                            if (batchInfoBean.getBatchSn2List() != null) {
                                // 合并所有批次的 Sn2
                                List<String> mergedSn2List = new ArrayList<>();
                                if (sn2List != null) {
                                    mergedSn2List.addAll(Arrays.asList(sn2List));
                                }
                                mergedSn2List.addAll(batchInfoBean.getBatchSn2List());
                                sn2List = mergedSn2List.toArray(new String[0]);
                            }
                        }
                    }
                } else {
                    sn2List = bean.getSn2List();
                }
                if (StringUtil.containsIgnoreCase(snList, barcode) || StringUtil.containsIgnoreCase(sn2List, barcode)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 判断是否存在扫码范围内
    private void dealSn(ArrayList<String> list, List<String> list2, CheckSerialBean snBean) {
        // Checks whether one more serial fits; without countRate the rate is fetched first.
        if (mGoods.getCountRate() == 0) {
            getOrderCountConvertToBaseCount(list, list2, snBean);
        } else {
            double minRange;
            if (!(TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal))) {
                if (TextUtils.isEmpty(fixedVal)) {
                    minRange = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100.0;
                } else if (TextUtils.isEmpty(percentVal)) {
                    minRange = NumberUtil.parseDouble((fixedVal));
                } else {
                    minRange = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100.0, NumberUtil.parseDouble((fixedVal)));
                }
            } else {
                // -1 means no tolerance.
                minRange = -1;
            }
            // The rate stored on the goods is reused, so later scans skip the fetch and the
            // limits below are in serial units.
            double countRate = mGoods.getCountRate();
            double allowCount;
            if (goodsIsBatchAndSn()) {
                double count = 0;
                for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                    if (batchInfoBean != mBatchItem) {
                        count = DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(batchInfoBean.getBatchAmount()));
                    }
                }
                allowCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), count);
            } else {
                allowCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }
            String title = Util.getString(R.string.sv_receive_goods_num_beyond);
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                title = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName()
                        + Util.getString(R.string.common_scan_much_limit_intype);
                // A limited in-type sets minRange to 0, which ends in the last branch: the limit
                // message is shown and spoken.
                minRange = 0;
            }
            allowCount = DoubleUtil.mul(countRate, allowCount);
            if (!(DoubleUtil.mul(countRate, minRange) < 0)) {
                minRange = DoubleUtil.mul(countRate, minRange);
            }
            boolean isHasMorePromote = mGoods.isHasMorePromote();
            // Example: rate 1, uninner 5 and extra 1: the 6th serial asks for confirmation and the
            // 7th is refused.
            double count = list.size() + 1;
            if (count > allowCount) {
                if (minRange < 0) {
                    ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                } else if (minRange > 0) {
                    if (count > allowCount + minRange) {
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                    } else if (!isHasMorePromote) {
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more), v -> {
                            mGoods.setHasMorePromote(true);
                            addSnToList(list, list2, snBean);
                        });
                    } else {
                        addSnToList(list, list2, snBean);
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(title);
                    DFSpeeckUtil.speeck(title);
                }
            } else {
                addSnToList(list, list2, snBean);
            }
        }
    }

    /**
     * Fetches and stores the rate, then applies the same check as dealSn, so later serials skip
     * the fetch.
     */
    private void getOrderCountConvertToBaseCount(final ArrayList<String> snList, final List<String> sn2List, final CheckSerialBean csb) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> prev = response.getResult().getData();
                    List<AssistBarcodeConvertBean> now = new ArrayList<>();
                    for (AssistBarcodeConvertBean bean : prev) {
                        if (bean.getSkuId().equals(mGoods.getSkuId())) {
                            now.add(bean);
                            break;
                        }
                    }

                    if (now.size() == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.sv_assist_unit_no_unit_info));
                        return;
                    }
                    // 多包装单位
                    if (mGoods.getUnitBean() == null) {
                        mGoods.setUnitBean(now.get(0));
                    }

                    double consertVal = BarcodeUtil.getAssistCodeSerialConvert(now, mGoods.getUnitName(), 2);
                    double maxValue;
                    if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                        maxValue = -1d;
                    } else if (TextUtils.isEmpty(fixedVal)) {
                        maxValue = (NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * consertVal) / 100d;
                    } else if (TextUtils.isEmpty(percentVal)) {
                        maxValue = NumberUtil.parseDouble(fixedVal);
                    } else {
                        double percentCount = (NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * consertVal) / 100;
                        maxValue = Math.min(percentCount, NumberUtil.parseDouble(fixedVal));
                    }
                    mGoods.setCountRate(consertVal);
                    double uninnerCount;
                    // 如果是批次加串号则需要除去其他批次已经录入的总数
                    if (goodsIsBatchAndSn()) {
                        double batchCount = 0;
                        for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                            if (batch != mBatchItem) {
                                batchCount = DoubleUtil.doubleAdd(batchCount, NumberUtil.parseDouble(batch.getBatchAmount()));
                            }
                        }
                        uninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), batchCount);
                    } else {
                        uninnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }

                    String msg = Util.getString(R.string.sv_receive_goods_num_beyond);
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        // 若是需要限量的入库类型重置最大值
                        msg = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                        maxValue = 0;
                    }

                    double baseCount = DoubleUtil.mul(consertVal, uninnerCount);
                    // 换算后为负数时保留原值（不允许多扫）
                    if (!(DoubleUtil.mul(consertVal, maxValue) < 0)) {
                        maxValue = DoubleUtil.mul(consertVal, maxValue);
                    }
                    boolean isOpenMustScan = mGoods.isHasMorePromote();
                    // Over the base count: no tolerance refuses, within tolerance confirms once,
                    // beyond it refuses.
                    if ((snList.size() + 1) > baseCount) {
                        // 如果最大值都为负数那就是不允许多扫
                        if (maxValue < 0) {
                            // 达到最大值
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                        } else if (maxValue > 0) {
                            // 有最大值，但是需要判断是否允许一直扫
                            if ((snList.size() + 1) > (baseCount + maxValue)) {
                                // 多收也达到了上限
                                ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                            } else {
                                if (!isOpenMustScan) {
                                    // 弹框确认是否继续扫描
                                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more), v -> {
                                        mGoods.setHasMorePromote(true);
                                        addSnToList(snList, sn2List, csb);
                                    });
                                } else {
                                    // 已确认过允许多收，直接添加
                                    addSnToList(snList, sn2List, csb);
                                }
                            }
                        } else {
                            // 都没有最大值
                            Util.playFail();
                            PrintUtil.toastMakeText(msg);
                            DFSpeeckUtil.speeck(msg);
                        }
                    } else {
                        addSnToList(snList, sn2List, csb);
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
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

    // 将扫描到的串号列表保存起来
    private void addSnToList(ArrayList<String> snList, List<String> sn2List, CheckSerialBean csb) {
        // Appends the serial and any sn2, stores them on the batch or row, then recomputes picked
        // through resetBatch.
        snList.add(csb.getSerialNo());
        if (!TextUtils.isEmpty(csb.getSerialNo2())) {
            sn2List.add(csb.getSerialNo2());
        }

        if (goodsIsBatchAndSn()) { // 批次与串号
            if (!CollectionUtil.isEmpty(sn2List)) {
                mBatchItem.setBatchSn2List(sn2List);
            } else {
                mBatchItem.setBatchSn2List(null);
            }
            mBatchItem.setBatchSnList(snList);
        } else {
            String[] array = snList.toArray(new String[0]);
            if (!CollectionUtil.isEmpty(sn2List)) {
                mGoods.setSn2List(sn2List.toArray(new String[0]));
            } else {
                mGoods.setSn2List(null);
            }
            mGoods.setSnList(array);
        }
        resetBatch(null, 2);
    }


    // 向海康录像机发送OSD叠加信息
    private void setCameraOsd(String logsticNo) {
        // 收货功能配置
        if (settingBean.isOpenCameraFunction()
                && "海康录像机".equals(settingBean.getCameraType())
                && !TextUtils.isEmpty(settingBean.getVideoPosition())
                && !TextUtils.isEmpty(settingBean.getAisle())) {
            // Needs the camera type compared above, a video position and an aisle; the saved
            // position JSON must also have a channel name and a name.
            CameraPositionBean position = GsonUtil.gsonToBean(settingBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
            if (position == null || TextUtils.isEmpty(position.getChannelName()) || TextUtils.isEmpty(position.getName())) {
                return;
            }
            // The overlay text is sent through ToHikAppUtil; an empty text clears it.
            position.setOsdStr(logsticNo);
            // 发送录像机的osd叠加信息
            ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD", GsonUtil.gsonString(position), getView().getActivity().getLocalClassName(), 1);
        }
    }
}
