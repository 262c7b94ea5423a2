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
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.GoodsUpdateBarcodeDetailsDialog;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBeanCache;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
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
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.label.permission.bean.FuncBean;
import df.jky.pda.router.util.SoundUtil;
import android.content.Intent;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.UnitAssistShowUtil;
import java.math.BigDecimal;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.router.util.DeviceUtil;
import java.util.Arrays;
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.util.BarcodeUtil;
import java.util.Map;
import df.jky.pda.router.util.ObjectUtil;
import android.app.Activity;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.router.net.DFResponseResult;
import com.alibaba.android.arouter.launcher.ARouter;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.HasReceiveGoods;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.dialog.WaitDialog;
import df.jky.pda.common.util.RealmUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.app.Dialog;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.util.ToHikAppUtil;

public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Created in init and used for the order, box, position, recommendation and commit requests,
     * so no request method may run before init. getGoodsDetail builds its own separate model
     * instance instead of using this field.
     */
    ReceiveGoodsModel model;

    /**
     * Holds the batch adapter most recently built by initBatchAdapter. Every goods row that has
     * batches rebuilds it while binding and attaches it to that row's nested RecyclerView, so
     * after a bind pass the field refers to the last bound row.
     */
    BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;    //批次数据
    /**
     * 简化版适配器
     */
    BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    /**
     * Position id of the scanned location, taken from the getVerifyPosition response.
     * getCommitGoods uses it for each line's PositionBean and for every box entry; when it is null
     * and the recommended-position setting is on, each line's recommended position id is used
     * instead. It is cleared after a successful commit and by resetAll and resetHw.
     */
    String positionId;//选择的货位

    /**
     * 初始化收货订单单据
     */
    private StockInOrderBean orderBean;
    /**
     * Sum of pickedCount over initOrderGoods, recomputed by setTotalAmount and zeroed by resetAll.
     * exitPromptDialog asks before leaving when it is above zero, and verifyBoxNo and validSn use
     * zero to choose between a not-in-order failure and treating the scan as a position code.
     */
    private double amount; //已收
    /**
     * Candidates handed to SelectGoodsActivity when one main barcode matches several SKUs;
     * mainBarcodeVerify clears and refills it on every such scan, and the chosen SKU returns
     * through the REQUESTCODE branch of onActivityResult.
     */
    private List<SelectGoodsBean> mList;
    /**
     * Working list of order lines that scans, dialogs and the commit read and change. The loaders,
     * toRefreshData, orderIsFinished and the InOrders event replace it with a new list rather than
     * clearing it, so a reference taken earlier may no longer be the current list.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();// 订单初始商品数据
    /**
     * Set by refresh to the list shown before reloading. toRefreshData merges the reloaded
     * quantities into these same objects, and orderIsFinished zeroes their remaining counts when
     * the server reports nothing left.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> oldOrderGoods;
    /**
     * 空值商品
     */
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    /**
     * 货主id
     */
    private String ownerId;
    /**
     * Chooses the loader in getDataBySource: "ERP" and "WMS" pick their own requests and any other
     * value uses the delivery-order request. init falls back to "ERP" when the extra is missing.
     */
    private String orderSource;


    /**
     * Built in init with the activity and this class name; used for printing one line's label from
     * the swipe menu and for the batch of labels printed after a successful commit.
     */
    private PrintTagManager printTagManager;
    /**
     * init calls receiptBtCheck on it once, and commitData asks it to print the receipt for the
     * new receive id when automatic printing is on.
     */
    private PrintCheckUtil printCheckUtil;  // 打印检测
    /**
     * Set to false while a receive-more-than-due confirmation is open, so onScan drops scans until
     * the user answers; every confirm and cancel handler of those dialogs sets it back to true.
     */
    private boolean scanAble = true;
    /**
     * Turned on by initPdaSettingByWms only when the SN-check config is "1", its operate type
     * contains "0" and the owner, warehouse and in-type filters all accept this order. When on,
     * serial lines cannot have their count typed in and scans go to the serial page instead.
     */
    private boolean serialCheck = false;//有序列号的商品是否必须添加序列号
    /**
     * Besides masking the due quantity with "xxx" in each row, this makes showDialog open with a
     * default of 1 and hides the assistant-unit text.
     */
    private boolean hideReceivableCount = false;    //是否隐藏待收数量
    /**
     * When on, the batch-set-count button is hidden, and lines with a barcode refuse hand-typed
     * counts unless JudgeBarcodeUtil.extraByCount allows it for that due quantity.
     */
    private boolean pickCountAddByScan = false;   //实收数量输入控制类是否扫码添加实收（设置里的配置）
    /**
     * Set true when the user confirms a partial receipt in showCountLowDialog and false when
     * everything is due-complete. After a successful commit refreshGoodsStock reads it to either
     * subtract the received quantities and keep the screen open or finish the activity.
     */
    private boolean notCompletely; //是否允许收货数量不完整
    /**
     * Enables receiving above the due quantity within the percent or fixed allowance; when off,
     * any total above the due count is rejected outright in the count checks.
     */
    private boolean moreCountVerify = false;  //是否允许入库数量多于预约数量

    /**
     * 自定义固定值
     */
    private String fixedVal;
    /**
     * 自定义百分比
     */
    private String percentVal;
    /**
     * 扫描进去的是否是主条码
     */
    private boolean isScanMainBarcode = false;

    /**
     * Pages of at most 100 lines built by setAdapterData when the order has 100 or more lines. The
     * pages hold the same objects as initOrderGoods, so refreshData and the box helpers move a
     * line out of its page into the adapter when it is scanned before its page was loaded.
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists = new ArrayList<>();
    /**
     * Index of the page last requested; setAdapterData sets it to 0 and onLoadMoreRequested
     * increments it before posting the load-more event.
     */
    private int listIndex = 0;
    /**
     * Restored from BooleanCache in init and saved back in onDestroy. When true, a scan that
     * matches no line, batch or box is sent straight to validSn instead of the box lookup; a
     * matched barcode or position response sets it back to false.
     */
    private boolean lastBarcodeIsSn = false; // 收货界面: true代表上一次扫描的是SN码  false代表不是SN码
    /**
     * When true, a line that has a barcode cannot be edited by hand or by the batch-set button
     * until a scan has marked it with setScanBarcoded(true).
     */
    private boolean firstScanBarcode = false;  //是否先扫码后录入实收
    /**
     * Marks that the current scan already chose a batch (set by ergodic and
     * addGoodsByAppointBatch). setBatchCount and showCountMoreDialog add to the batch amount
     * instead of replacing it when it is set, and noAnotherUnFinishGoods uses it to pick an
     * unlocked batch; dealGoodNo and setTotalAmount reset it to false.
     */
    private boolean isContainBatch;
    /**
     * Last unit list returned by assistUnitListConvert, cleared to null at the start of each call.
     */
    private List<ErpSkuUnitInfo> unitInfos;
    /**
     * Filled by setOrderData and setBeLeftData for batch lines of notice orders, and passed as
     * GSPBatchBean to the add-batch page by getGoodsDetail under the same skuId plus isCertified
     * key.
     */
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;//key = skuId+isCertified,需要GSP认证管理（指定批次）的商品
    /**
     * Also the batch whose serial lists and amount are replaced when the serial page returns;
     * goodsIsBatchAndSn only reports true while it is non-null, so clearing it switches later
     * serial handling to the line-level lists.
     */
    private ReceiveGoods.BatchInfoBean mBatchItem;//批次操作时的批次
    private TextView tvBatchDetail;
    private TextView tvSnFlag;
    /**
     * Scratch set reused by assistUnitListConvert to group unit rows by SKU and by validSn to
     * collect the SKUs found among RFID serials; both clear it before use.
     */
    private Set<String> skuidSet;//去重用
    /**
     * 是否开启RFID快速识别
     */
    private boolean rfidRapidIdentification;

    /**
     * True when the RFID page is opened from the menu for all goods and false when goToAddSnPage
     * opens it for the current line. validSn then either spreads serials over every matching line
     * or adds them to mGoods only.
     */
    private boolean isAllGoodsToRfid;
    /**
     * 当前扫码商品条形码是否存在商品中
     */
    private boolean isExist;
    //扫描结果
    private String mBarcode;
    /**
     * Besides batch actions, this is the line every scan, serial and count flow works on;
     * callbacks read it after their request returns, so a new scan started meanwhile can change
     * which line they update.
     */
    private StockInOrderBean.StockInDetailViewsBean mGoods; // 批次操作时的商品
    /**
     * Built once on first use, so the menu entries (refresh, and RFID when enabled) are fixed at
     * that moment.
     */
    private HeadPopupWindow popupWindow;
    /**
     * Comma-separated order numbers from the extras. The ERP loader sends the string as-is, while
     * the WMS and delivery loaders split it on commas and send the parts as a JSON array.
     */
    private String orderNoListStr;
    /**
     * Request code for RFIDActivity; onActivityResult reads the RFID_LIST extra under this code.
     */
    private static final int RFID_CODE = 0x11;
    /**
     * 上一次扫码的商品条码包含该商品的位置
     */
    private int mPosition;

    /**
     * 物流公司
     */
    private LogisticDetailBean mLogisticDetailBean;
    /**
     * SKU of the last line whose recommended position was requested at once. A repeat scan of the
     * same SKU instead cancels pending handler posts and requests after 1500 ms, so fast repeated
     * scans send one request.
     */
    private String lastGetRecommendPositionGoodsSku;


    private static final String GOODS_FIX_ERROR = "0051310003";
    //标记是否可以收0体积或重量商品
    private boolean zeroWeightOrVolumeReceivable;
    //不能收0体积/重量商品的类型
    private String notAllowedReceiveType;
    /**
     * Last position returned by getVerifyPosition; resetAll and resetHw clear it together with
     * positionId.
     */
    private PositionBean positionBean;
    /**
     * Created once in init and reused by every update-barcode dialog; showUpdateGoodsBarcodeDialog
     * feeds it the line and the scanned barcode.
     */
    private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog;
    //判断是否连续点击单据
    private Set<String> requestIds;
    /**
     * True while refresh reloads data. Loaders then call orderIsFinished instead of finishing the
     * activity on failure, and setOrderData merges through toRefreshData before clearing this
     * flag.
     */
    private boolean toRefreshData;
    /**
     * 接收打印设置信息
     */
    private ReceivePrintBean settingBean;
    /**
     * Scratch list of the uppercase assistant barcodes of the line being compared; ergodic,
     * dealGoodNo and noAnotherUnFinishGoods rebuild it per line before calling verifyBarcodeExsit.
     */
    private List<String> barcodes;

    /**
     * 视频录制开始时间
     */
    private String vedioStartTime;
    /**
     * Logistics companies fetched once by getLogisticList; later taps reuse it unless it is null
     * or empty.
     */
    private List<LogisticDetailBean> logisticList; // 物流公司集合

    private static final int BATCH_TYPE = 1;
    private static final int SN_TYPE = 2;
    private static final String IS_BATCH = "1";
    private static final String IS_SERIAL = "1";
    /**
     * Amount view of the batch row bound last; each batch bind overwrites it, and the click
     * listener is attached within the same bind so it belongs to that row.
     */
    private TextView tvBatchAmount;
    /**
     * Count view of the goods row being bound; setAdapterViewData assigns it and convert attaches
     * the count click listener right after, so each row gets its own listener.
     */
    private TextView etCheckedCount;
    /**
     * These six flags are read once from GoodsAttrSetManager in init and applied to every row by
     * setGoodsInfoShowSetting, so a change in the attribute settings shows only after the screen
     * is reopened.
     */
    private boolean goodsNameShow;
    private boolean goodsNoShow;
    private boolean goodsSpecShow;
    private boolean goodsUnitShow;
    private boolean goodsBarcodeShow;
    private boolean goodsImageShow;
    private ImageView ivGoodsLocked;//批次锁定按钮

    private static final String BATCH_FIX_ERROR = "0051310002";

    private final String orderFromErp;
    private final String orderFromWms;
    private final Handler mHandler;
    private final String loadMoreAction;

    /**
     * Fixes the two source tags compared in getDataBySource and creates a main-looper handler; the
     * handler carries the delayed recommended-position requests and is emptied in onDestroy.
     */
    public ConsolidateReceiptGoodsPresenter() {
        orderFromErp = "ERP";
        orderFromWms = "WMS";
        mHandler = new Handler(Looper.getMainLooper());
        loadMoreAction = "loadMore";
    }

    /**
     * Order matters here: the model and settingBean must exist before the loaders run, and the
     * extras must be read before initPdaSettingByWms, which reads warehouse and in-type from
     * orderBean. With no extras no order is loaded and the list stays empty.
     */
    @Override
    public void init() {
        model = new ReceiveGoodsModel();
        printTagManager = new PrintTagManager(getView().getActivity(),ConsolidateReceiptGoodsPresenter.class.getName());
        // settingBean comes from the cached print settings and is read by almost every flow;
        // onResume also reads it, which relies on init having run first.
        settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        lastBarcodeIsSn = BooleanCache.getBoolean("SCAN_RECEIVE_WITH_ORDER",false);
        mList = new ArrayList<>();
        gspBatchMap = new HashMap<>(16);
        skuidSet = new HashSet<>();
        requestIds = new HashSet<>();
        // Zero-weight or zero-volume goods are receivable until the config or the per-warehouse
        // rule in getWmsReceiveByWithoutOrderSetting says otherwise.
        zeroWeightOrVolumeReceivable = true;
        getView().getScanEdit().requestFocus();
        getView().getScanEdit().setOnScanListener(this);
        getView().getConfirmBtn().setOnClickListener(this);
        printCheckUtil = new PrintCheckUtil(getView().getActivity());
        printCheckUtil.receiptBtCheck();
        getView().getActivity().getBack().setOnClickListener((View view) -> getView().getActivity().finish());

        updateBarcodeDetailsDialog = new GoodsUpdateBarcodeDetailsDialog<>(getView().getActivity());

        Bundle bundle = getView().getActivity().getIntent().getExtras();
        if (bundle != null) {
            orderBean =  (StockInOrderBean)bundle.getParcelable("InStorageOrder");
            ownerId = bundle.getString("ownerId",null);
            orderSource = bundle.getString("source", orderFromErp);
            orderNoListStr = bundle.getString("orderNoListStr", "");
            // Reads orderBean from the extras, so it must follow the bundle parsing; the loaders
            // then start the asynchronous chain that ends in setOrderData.
            initPdaSettingByWms();
            getDataBySource();
        }
        getGoodsShowSetting();
        // The batch-set-count button is hidden when counts may only grow by scanning.
        getView().getBatchSetCount().setVisibility(pickCountAddByScan?View.GONE:View.VISIBLE);
        // Registers for the load-more and InOrders events handled in onMainEventBus; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        getView().getIvShow().setOnClickListener(this);
        getView().getIvHide().setOnClickListener(this);
        getView().getLlLogisticsCompany().setOnClickListener(this);

        if (PdaTypeUtil.isWdgjNormal()) {
            getView().getScanEdit().setHint(HintUtil.hint(true, Hint.GOODS) + BoxUtil.getBoxStr());
        }
        // Any postage text that parses below zero, including text the parse falls back to -1 for,
        // is rejected with a failure sound and cleared. For example "abc" becomes -1 and is
        // cleared, while "12.5" stays.
        getView().getEtPostage().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                if (NumberUtil.parseDouble(s.toString(), -1) < 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_effective_postage));
                    getView().getEtPostage().setText("");
                }
            }
        });
        // 物流单号输入完成后设置摄像头水印
        getView().getEtLogsticNo().setOnFocusChangeListener((v, hasFocus) -> {
            // Once the logistics-number field loses focus with text in it, that text is pushed to
            // the camera overlay through setCameraOsd, which does nothing unless the camera
            // settings are complete.
            if (!hasFocus && !TextUtils.isEmpty(EditTextUtil.getString(getView().getEtLogsticNo()))) {
                setCameraOsd(EditTextUtil.getString(getView().getEtLogsticNo()));
            }
        });
        // 返回时提示确认退出
        getView().getActivity().getBack().setOnClickListener((View view) -> exitPromptDialog());
    }

    /**
     * On every resume the confirm button label follows the recommended-position setting, so
     * changing that setting elsewhere and returning updates the wording.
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
     *
     * 获取中心侧配置:是否允许零重量或者零体积 默认允许收货
     */
    private void getWmsReceiveByWithoutOrderSetting() {

        // Applies the user config first, then asks the server for the per-warehouse rules for
        // receiving zero-weight or zero-volume goods. The first rule whose owner list contains
        // this owner and whose in-type list contains the order's in type decides; with no matching
        // rule the config result stands. Only a 200 response goes on to setOrderData, so any
        // failure leaves the list unbuilt.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_IS_FORBID_INBOUND))) {
            // 设置为不允许入库
            zeroWeightOrVolumeReceivable = false;
            //读取设置 不允许的入库情况
            notAllowedReceiveType = UserCache.getCfgValue(UserConfigKeys.KEY_FORBID_INBOUND_CONDITION);
        }

        getView().showProgress(true);
        model.getWmsReceiveByWithoutOrderSetting(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<List<ReceiveWithoutOrderWMSSettingBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveWithoutOrderWMSSettingBean>> response) {
                if (null == getView())
                    return;
                if(response.getCode() != 200){
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                List<ReceiveWithoutOrderWMSSettingBean> list = response.getResult().getData();
                if (list != null && list.size() > 0) {
                    ReceiveWithoutOrderWMSSettingBean configBean = null;
                    // wms配置货主可以为空
                    String ownerIdTemp = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
                    for (ReceiveWithoutOrderWMSSettingBean bean : list) {
                        if (CollectionUtil.isEmpty(bean.getOwnerIdList()) || !bean.getOwnerIdList().contains(ownerIdTemp)) {
                            continue;
                        }
                        // The in type is parsed as an integer with default 0 before the lookup, so
                        // a non-numeric in type is compared as 0.
                        if (CollectionUtil.isEmpty(bean.getInTypeList()) || !bean.getInTypeList().contains(NumberUtil.parseInt(orderBean.getInType(), 0))) {
                            continue;
                        }
                        configBean = bean;
                        break;
                    }
                    if (configBean != null) {
                        // A flag value of 1 forbids zero weight or volume and stores which of the
                        // two is forbidden; any other value allows receiving, overriding the
                        // config result.
                        if (configBean.getEnableEstimateWeightVolume() == 1) {
                            //设置为不允许入库
                            zeroWeightOrVolumeReceivable = false;
                            //读取设置 不允许的入库情况
                            notAllowedReceiveType = configBean.getEstimateWeightVolume();
                        } else {
                            zeroWeightOrVolumeReceivable = true;
                        }
                    }
                }
                // The response context id is turned into a time and kept as the video start time
                // that getCameraInfo sends with the commit.
                vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                setOrderData();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (null == getView())
                    return;
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (null == getView())
                    return;
                if(!TextUtils.isEmpty(msg)){
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * Routes to one of three loaders by orderSource; each ends by installing initOrderGoods and
     * calling getSetting, which leads to setOrderData.
     */
    private void getDataBySource() {
        if (orderFromErp.equals(orderSource)) {
            getOrderInfo();
        } else if(orderFromWms.equals(orderSource)){
            getWmsOrderInfo();
        } else{
            getDeliveryOrderInfo();
        }
    }


    /**
     * Item 0 always refreshes; any other index can only be the RFID entry, which opens the RFID
     * page in all-goods mode. The entry list is fixed when the window is first built.
     */
    public void showPopView() {
        if (popupWindow == null) {

            List<String> list = new ArrayList<>();
            list.add(getString(R.string.common_refresh));
            if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
                list.add(ContextHolder.getString(R.string.rfid_rfid_identify));
            }
            popupWindow = new HeadPopupWindow(list);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(i -> {
                if (i == 0) {
                    refresh();
                } else {
                    isAllGoodsToRfid = true;
                    RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
                }
            });
        }
        popupWindow.show(getView().getMenueitem());
    }

    /**
     * The hardware back key goes through the same exit confirmation as the toolbar back button and
     * is consumed.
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
     * Only asks for confirmation when something has been counted; with nothing picked the activity
     * closes at once.
     */
    private void exitPromptDialog() {
        if (amount > 0) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_receive_prompt),
                    view -> getView().getActivity().finish());
        } else {
            getView().getActivity().finish();
        }
    }


    /**
     * Keeps the current list in oldOrderGoods before reloading, so toRefreshData can copy the
     * fresh remaining quantities onto the same objects and counts already entered survive the
     * reload.
     */
    public void refresh() {
        toRefreshData = true;
        oldOrderGoods = initOrderGoods;
        getDataBySource();
    }

    /**
     * wms配置相关 初始化
     */
    private void initPdaSettingByWms() {
        // 隐藏收货数量
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_ORDER_RETURN_HIDE_NUM))) {
            // Each flag in this method reads the user configuration once per screen. SN checking
            // is enabled only if the config is "1", its operate type contains "0", and none of the
            // owner, warehouse and in-type filters excludes this order; an empty filter string
            // excludes nothing.
            hideReceivableCount = true;
        }
        // 是否做sn判重
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN))) {
            if(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE).contains("0")) {
                serialCheck = true;
                String ownerStr = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
                String warehouseIdStr = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
                String inTypeStr = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);
                // 货主可能为空
                String ownerId = TextUtils.isEmpty(this.ownerId) ? DFCacheHelper.getMemberId() : this.ownerId;
                // The filters use String.contains on the configured text, so the test is a
                // substring match on the owner, warehouse and in-type strings.
                if (!TextUtils.isEmpty(ownerStr)
                        && !ownerStr.contains( ownerId)) {
                    serialCheck = false;
                }
                String wareHouseId = orderBean.getInWarehouseId();
                if (serialCheck && !TextUtils.isEmpty(warehouseIdStr)
                        && !warehouseIdStr.contains(wareHouseId)) {
                    serialCheck = false;
                }
                if (serialCheck && !TextUtils.isEmpty(inTypeStr)
                        && !inTypeStr.contains(orderBean.getInType())) {
                    serialCheck = false;
                }
            } else {
                serialCheck = false;
            }
        } else {
            serialCheck = false;
        }



        // 根据货主和仓库判断是否只扫条码累加数量
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("0",orderBean.getOwnerId(), orderBean.getInWarehouseId());

        // 是否允许入库数量多于预约数量
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_COUNT_JUDGE))) {
            moreCountVerify = true;
            fixedVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_COUNT);
            percentVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_PERSENT);
            String allowMoreType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_TYPE);// Percent  is  Fixed or null
            if ("Percent".equals(allowMoreType)) {
                // 按照比例
                fixedVal = "";
            } else if ("Fixed".equals(allowMoreType)) {
                percentVal = "";
            }
        }
        // 是否先扫条码
        firstScanBarcode = JudgeBarcodeUtil.needScanBarcodeFirst("entry");
        rfidRapidIdentification = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));
    }

    /**
     * 是否显示商品名称: {@link GoodsAttrSetManager#isShowName()}
     * 是否显示商品编码: {@link GoodsAttrSetManager#isShowNo()}
     * 是否显示商品规格: {@link GoodsAttrSetManager#isShowSpec()}
     * 是否显示包装单位: {@link GoodsAttrSetManager#isShowUnit()}
     * 是否显示商品条码: {@link GoodsAttrSetManager#isShowBarcode()}
     * 是否显示商品图片: {@link GoodsAttrSetManager#isShowImage()}
     */
    private void getGoodsShowSetting() {
        // Read once per screen; the values feed setGoodsInfoShowSetting for every row.
        goodsNameShow = GoodsAttrSetManager.getInstance().isShowName();
        goodsNoShow = GoodsAttrSetManager.getInstance().isShowNo();
        goodsSpecShow = GoodsAttrSetManager.getInstance().isShowSpec();
        goodsUnitShow = GoodsAttrSetManager.getInstance().isShowUnit();
        goodsBarcodeShow = GoodsAttrSetManager.getInstance().isShowBarcode();
        goodsImageShow = GoodsAttrSetManager.getInstance().isShowImage();
    }

    /**
     * Called after setAdapterViewData in convert so these visibilities override anything set while
     * filling the row.
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, goodsNameShow);
        helper.setVisible(R.id.tv_goods_no, goodsNoShow);
        helper.setVisible(R.id.tv_goods_spec, goodsSpecShow);
        helper.setVisible(R.id.tv_goods_unit, goodsUnitShow);
        helper.setVisible(R.id.tv_goods_barcode, goodsBarcodeShow);
        helper.setVisible(R.id.iv_goods_image, goodsImageShow);
    }



    /**
     * Builds a new goods adapter on every load or refresh, then setAdapterData attaches it and its
     * data. The row binding colours the count, builds the batch list and wires the count, serial
     * flag and position actions.
     */
    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder>(R.layout.sv_item_goods_receive) {
            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean.StockInDetailViewsBean item) {
                setAdapterViewData(helper, item);
                setGoodsInfoShowSetting(helper);
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), GoodsAttrSetManager.getInstance().isShowMainBarcode());
                // The count badge is red while the line is short, gray when the line is a batch
                // line with an open batch or a first-scan line not yet scanned, and green once
                // pickedCount reaches the due count. For example 3 of 5 shows red and 5 of 5 shows
                // green.
                if (item.getPickedCount() < NumberUtil.parseDouble(item.getUninnerCount())) {
                    if ("1".equals(item.getIsBatch()) && goodsHasOpenBatch(item)) { //批次商品走普通按钮颜色
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else {
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) { //先扫码后录入实收：扫码后商品列表才可以点击
                            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                        } else {
                            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                        }
                    }
                } else {
                    helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_green_circle);
                }
                // Batch rows get a nested list with its own adapter only when the line is a batch
                // line with at least one batch.
                if (Util.getString(R.string.common_one).equals(item.getIsBatch()) && !CollectionUtil.isEmpty(item.getBatchList())) {
                    helper.setVisible(R.id.ll_batch, true);
                    RecyclerView recycleview = helper.getView(R.id.recycleview);
                    recycleview.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
                    initBatchAdapter(item, helper);
                    recycleview.setAdapter(adapter);
                } else {
                    helper.setVisible(R.id.ll_batch, false);
                }
                // Tapping the count makes this row the current line. Batch lines without an open
                // batch must first pick a batch through the appointed list or the add-batch page;
                // serial lines under SN checking are refused; other lines open the count dialog
                // after the first-scan and scan-only checks.
                etCheckedCount.setOnClickListener(v -> {
                    mPosition = helper.getAdapterPosition();
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();
                    if ("1".equals(item.getIsBatch())) {
                        if (!goodsHasOpenBatch(item)) { //已展开批次的批次商品不做处理
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) { //先扫码后录入实收：扫码后商品才可以录入实收
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                                return;
                            }
                            // When appointed batches are chosen and the first batch is appointed,
                            // the batch comes from the appointed list with handInput true, which
                            // leads to the batch count dialog.
                            if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) { //选择指定批次
                                addGoodsByAppointBatch(mGoods, true);
                            } else {
                                getGoodsDetail(item);
                            }
                        }

                    } else if ("1".equals(item.getIsSerial())) {
                        // With SN checking, serial lines must be counted through their serial
                        // numbers, so typing a count is refused.
                        if (serialCheck) { //有序列号的商品是否必须添加序列号
                            ToastUtil.toastFail(Util.getString(R.string.common_add_sn_hint));
                        } else {
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) { //先扫码后录入实收：扫码后商品才可以录入实收
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                                return;
                            }
                            // Under scan-only counting a line with a barcode cannot be typed
                            // unless extraByCount allows it for this due quantity.
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) { //商品有条码的时候不允许编辑数量
                                ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                                return;
                            }
                            showDialog(item);
                        }
                    } else {
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) { //先扫码后录入实收：扫码后商品才可以录入实收
                            ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                            return;
                        }
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) { //商品有条码的时候不允许编辑数量
                            ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                            return;
                        }
                        showDialog(item);
                    }
                });
                // The row-level serial flag shows only for serial lines that are not batch lines;
                // batch serial lines show it per batch instead.
                helper.setVisible(R.id.snFlag, "1".equals(item.getIsSerial()) && !"1".equals(item.getIsBatch())); //批次商品不显示序列号标识
                // Opens the serial page for this line; mBarcode is set first because the serial
                // result later converts through it.
                helper.getView(R.id.snFlag).setOnClickListener(v -> {
                    mBarcode = item.getSkuBarcode();
                    goToAddSnPage(item);
                });
                ((TextView) helper.getView(R.id.tv_check_goods_hw)).setOnClickListener(v -> {
                    // Shows the positions and stock of this SKU; it does not change the line.
                    ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(), getView().getActivity());
                });
            }
        };
        setAdapterData();
    }

    /**
     * Fills every text of a row and wires the remarks, label printing and barcode update actions;
     * the first adapter position gets the highlight background, which refreshData relies on by
     * moving the last touched line to the top.
     */
    private void setAdapterViewData(BaseViewHolder helper, StockInOrderBean.StockInDetailViewsBean item) {
        helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());
        ImageView iv = helper.getView(R.id.iv_goods_image);
        ImageUtil.setImage(iv, ImageBeanUtil.getUrl(item.getImg()));
        iv.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
        helper.setBackgroundRes(R.id.item_contain, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
        helper.setText(R.id.tv_goods_spec, ContextHolder.getString(R.string.sv_goods_spec) + StringUtil.val(item.getSkuName()));
        helper.setText(R.id.tv_goods_unit, ContextHolder.getString(R.string.sv_unit_format) + StringUtil.val(item.getUnitName()));
        ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(StringUtil.val(item.getSkuBarcode()));
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + (!TextUtils.isEmpty(item.getGoodsNo()) ? item.getGoodsNo() : ""));
        // The due count is shown after a slash, masked as "xxx" when receivable quantities are
        // hidden.
        helper.setText(R.id.tv_goods_amount, "/" + (hideReceivableCount ? "xxx" : CountUtil.countToStr(item.getUninnerCount())));    //待收数量屏蔽
        helper.setText(R.id.et_checked_count, CountUtil.countToStr(item.getPickedCount()));
        helper.setText(R.id.tv_goods_hw, ContextHolder.getString(R.string.sv_receive_goods_recomman_position) + item.getRecommandHw());
        // Notice orders show the delivery number of each line, others show its inbound order
        // number.
        helper.setText(R.id.tv_in_no, orderBean.getIsNoticeNo() == 1 ? Util.getString(R.string.common_delivery_order_number) + item.getRelDataId() : Util.getString(R.string.common_instorage_no_tag) + item.getInNo());    //配送单号或入库单号
        helper.setVisible(R.id.tv_goods_hw, !TextUtils.isEmpty(item.getRecommandHw()));
        // Kept so convert can attach the count click listener to this row's view right after
        // filling it.
        etCheckedCount = helper.getView(R.id.et_checked_count);
        helper.addOnClickListener(R.id.iv_goods_image);
        helper.setVisible(R.id.tv_assistunit, !hideReceivableCount); //辅助单位
        helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
        // This second visibility call decides: the assistant text shows only when it is non-empty
        // and quantities are not hidden.
        helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && !hideReceivableCount);
        helper.setText(R.id.tv_goods_attribute,
                Util.getString(R.string.common_goods_attribute) + Util.getString(item.getIsCertified() == 1 ? R.string.common_goods_authentic : R.string.common_goods_defective));
        helper.setVisible(R.id.tv_goods_attribute, true);
        helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());
        helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
        helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
        helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));
        helper.setVisible(R.id.tv_in_no, true);
        helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks()));
        // The remarks entry shows only when both receipt information and goods remarks are
        // enabled; saving a remark refreshes just this row.
        helper.setVisible(R.id.layoutRemarks, settingBean.isInputReceiptInformation() && settingBean.isInputGoodsRemarks());
        helper.getView(R.id.layoutRemarks).setOnClickListener(v -> {
            DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks), item.getGoodsRemarks(), 200, s -> {
                item.setGoodsRemarks(s);
                simpleAdapter.notifyItemChanged(helper.getAdapterPosition());
                Util.playSuccess();
            });
        });
        SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.swipe);
        LinearLayout btn_layout_print = helper.getView(R.id.btn_layout_print_label);
        // Prints the line's label; a pickedCount that gives a print count of 0 still prints one
        // label.
        btn_layout_print.setOnClickListener(v -> {  //打印标签
            swipeMenuLayout.smoothClose();
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), "");
            int printCount = PrintTagManager.getPrintCount(item.getPickedCount());
            printBarCodeBean.setPrintCount(printCount == 0 ? 1 : printCount);
            printBarCodeBean.setFunctionName("收货");
            printBarCodeBean.setGoodsNo(item.getGoodsNo());
            printBarCodeBean.setSkuName(item.getSkuName());
            printBarCodeBean.setFunctionPrintType("15");
            printTagManager.printGoodsDialog(null, printBarCodeBean); //直接弹提示框
        });
        LinearLayout update_barcode = helper.getView(R.id.btn_layout_update_barcode);
        // Changing a barcode first asks the server whether this user holds the update permission.
        update_barcode.setOnClickListener(v -> {
            swipeMenuLayout.smoothClose();
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            getFunByUserId(item);
        });
    }

    /**
     * Under 100 lines the whole list is shown at once. From 100 lines on it is split into pages of
     * 100 behind a zero-height header and the rest loads on scroll; for example 250 lines give
     * pages of 100, 100 and 50, with the first shown.
     */
    private void setAdapterData() {
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {  //大图预览
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        if (initOrderGoods.size() < 100) {
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setNewData(initOrderGoods);
        } else {    //商品数量不少于100的时候使用分页
            View headView = getView().getActivity().getLayoutInflater().inflate(R.layout.common_zeroheight_headview, null);
            simpleAdapter.addHeaderView(headView);
            listIndex = 0;
            allGoodsLists = splitList(initOrderGoods, 100); //总数据按100分割
            simpleAdapter.openLoadAnimation();
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setOnLoadMoreListener(this, getView().getList()); //加载
            simpleAdapter.setNewData(allGoodsLists.get(listIndex)); //第一次加载显示第一个list
        }
    }

    /**
     * 初始批次
     */
    private void initBatchAdapter(final StockInOrderBean.StockInDetailViewsBean item, final BaseViewHolder goodsHelper) {
        // Builds the nested batch list for one goods row. Each batch row shows its number and
        // amount, opens the batch detail, edits the amount, opens the serial page and toggles its
        // lock; unlocking one batch locks the others, so at most one batch of a line receives
        // scans.
        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>(
                R.layout.sv_list_item_batch, item.getBatchList()) {
            @Override
            protected void convert(BaseViewHolder helper, final ReceiveGoods.BatchInfoBean batchItem) {
                helper.setText(R.id.tv_batch_no, "( " + batchItem.getBatchNo());
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                helper.setText(R.id.tv_batch_amount, CountUtil.countToStr(batchItem.getBatchAmount()));

                // These fields are overwritten for every batch row bound; the listeners below are
                // attached within the same bind so each belongs to its row.
                tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                tvBatchAmount = helper.getView(R.id.tv_batch_amount);
                tvSnFlag = helper.getView(R.id.snFlag);

                // 显示是否允许录入SN
                helper.setVisible(R.id.snFlag, ("1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch())));

                // The lock icon reflects isLocked: the unlocked batch is the one scans add to.
                if (batchItem.isLocked()) {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);
                } else {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }

                // Batch detail is looked up by batch number, SKU and owner, with the member id
                // when the order has no owner.
                tvBatchDetail.setOnClickListener(v -> BatchDetailUtil.showBatchDetail(ConsolidateReceiptGoodsPresenter.this.getView().getActivity(), batchItem.getBatchNo(), item.getSkuId(), ownerId == null ? DFCacheHelper.getMemberId() : ownerId));
                // 修改批次数量
                tvBatchAmount.setOnClickListener(v -> {
                    // Editing a batch amount makes this the current line and batch. With no open
                    // batch, a batch is chosen first; with SN checking on serial lines, the serial
                    // page opens instead of the amount dialog.
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();

                    // First-scan lines with a barcode cannot have batch amounts typed before a
                    // scan has marked them.
                    if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) { //需要先扫描且尚未扫描时提示
                        ToastUtil.toastFail(ConsolidateReceiptGoodsPresenter.this.getString(R.string.common_need_scan_first_before_input));
                        return;
                    }
                    // If no batch is open yet, the user picks or creates one instead of editing
                    // this one; the tap ends there.
                    if (!goodsHasOpenBatch(item)) {
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                            addGoodsByAppointBatch(mGoods, true);
                        } else {
                            getGoodsDetail(item);
                        }
                        return;
                    }
                    // Scan-only counting also blocks typing a batch amount unless extraByCount
                    // allows it.
                    if (pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.common_judge_barcode));
                        return;
                    }

                    mBatchItem = batchItem;
                    if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                        goToAddSnPage(item);
                    } else {
                        showBatchInputDialog(item, mBatchItem);
                    }
                });

                // 进入扫描SN页面
                tvSnFlag.setOnClickListener(v -> {
                    // 存在批次，全部上锁
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        // Choosing a batch for serial entry locks every other batch of the line
                        // and unlocks this one, so the serial result is stored on it.
                        if (batchItem != bean) {
                            bean.setLocked(true);
                        }
                    }
                    batchItem.setLocked(false);
                    mBatchItem = batchItem;
                    goToAddSnPage(item);
                });

                //商品批次锁定
                ivGoodsLocked = helper.getView(R.id.iv_goods_locked);
                // Tapping the lock locks every other batch and flips this one. When this batch
                // ends up unlocked the parent count badge turns gray; when it ends locked the
                // badge is gray for unscanned first-scan lines and red otherwise.
                ivGoodsLocked.setOnClickListener(v -> {
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batchItem != bean) {
                            bean.setLocked(true);
                        }
                    }
                    batchItem.setLocked(!batchItem.isLocked());
                    notifyDataSetChanged();

                    if (!batchItem.isLocked()) {
                        goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) { //先扫描后录入
                        goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else {
                        goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                    }
                });
            }
        };
    }

    /**
     * @param item
     * @Description 已清点数量录入
     */
    private void showDialog(final StockInOrderBean.StockInDetailViewsBean item) {
        // Opens the count dialog for a non-batch or batch line. The default is the current
        // pickedCount, or the due count when nothing is picked, and 1 when quantities are hidden;
        // for example picked 0 with due "5" opens at 5.
        String pickedCount = CountUtil.countToStr(item.getPickedCount());
        double pickCount =
                !TextUtils.isEmpty(pickedCount) && !getString(R.string.common_zero).equals(pickedCount)
                        ? NumberUtil.parseDouble(pickedCount) :
                        CountUtil.countToDouble(item.getUninnerCount());
        pickCount = hideReceivableCount ? 1 : pickCount;
        // The dialog accepts any value from 0 upward; the limits below are applied after the user
        // confirms.
        DialogUtil.setCount(getView().getActivity(), pickCount, Double.MAX_VALUE, 0.0, "", "", count -> {
            // For batch lines the new count cannot be below the sum of the locked batches, since
            // only the unlocked batch absorbs the change. For example locked batches of 2 and 3
            // reject a count of 4.
            if ("1".equals(item.getIsBatch())) {
                double allExistCount = 0;
                for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                    if (bean.isLocked()) //只对上锁的批次做判断
                        allExistCount = DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), allExistCount);
                }
                if (count < allExistCount) {
                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_input_count_cannot_less_exist_batchs));
                    Util.playFail();
                    return;
                }
            }
            // 限制入库
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) { //判断是否超限&在限制入库类型
                // Over-receiving is refused outright when the order's in type is one of the
                // limited types.
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }
            // Without allowance checking any count above the due quantity is refused.
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !moreCountVerify) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                return;
            }
            // With allowance checking, a count above due is refused only when
            // Util.verifyCountIsMore says it passes the percent or fixed allowance.
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && moreCountVerify) {
                // 比例、固定值校验
                boolean isMore = Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(), count + "", item.getUninnerCount());
                if (isMore) {
                    ToastUtil.toastFail(ContextHolder.getString(R.string.sv_receive_goods_num_beyond));
                    return;
                }
            }
            // The first time a line goes above due the user must confirm in showCountMoreDialog;
            // after that hasMorePromote skips the prompt.
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !item.isHasMorePromote()) {
                showCountMoreDialog(item, count + "", null, 0);
            } else {
                // For batch lines the difference goes to the first unlocked batch. For example a
                // line picked at 5 changed to 8 raises that batch from 2 to 5, and changed to 3
                // lowers it to 0.
                if (("1".equals(item.getIsBatch()))) {
                    // 如果是批次商品 则调用重新录入批次数量
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (!bean.isLocked()) {
                            if (count > item.getPickedCount()) {
                                double addCount = DoubleUtil.sub(count, item.getPickedCount()); // 修改之后的数量和之前的数量相减之后的差值
                                bean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), addCount) + "");
                            } else {
                                double addCount = DoubleUtil.sub(item.getPickedCount(), count); // 修改之后的数量和之前的数量相减之后的差值
                                bean.setBatchAmount(DoubleUtil.sub(NumberUtil.parseDouble(bean.getBatchAmount()), addCount) + "");
                            }
                            break;
                        }
                    }
                }
                // A line with a barcode but no unit data fetches its unit data in the background
                // without opening the serial page.
                if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                    mGoods = item;
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                // The count is stored before refreshData moves the row to the top, then the
                // recommended position is re-requested for the new quantity.
                item.setPickedCount(count);
                refreshData(item);
                // 重新计算货位号
                getRecommendPosition(item, true, null);
            }
        });
    }

    /**
     * @Description 批次数量录入
     */
    private void showBatchInputDialog(final StockInOrderBean.StockInDetailViewsBean mGoods, final ReceiveGoods.BatchInfoBean batchItem) {
        // Opens the amount dialog for one batch and derives the line total from it as new batch
        // amount plus pickedCount minus the old batch amount.
        String count = CountUtil.countToStr(batchItem.getBatchAmount());
        double result = TextUtils.isEmpty(count) ? 0 : NumberUtil.parseDouble(count);

        // For example a line picked at 10 whose batch holds 4, changed to 6, gives a new line
        // total of 12; the checks below compare that total with the due count.
        DialogUtil.setCount(getView().getActivity(), result, (double) Integer.MAX_VALUE, 0.0, "", "", num -> {
            // 根据修改后的批次数量 修改商品总数
            double changeCount = DoubleUtil.sub(DoubleUtil.doubleAdd(num, mGoods.getPickedCount()), NumberUtil.parseDouble(batchItem.getBatchAmount()));

            // 限制入库
            if (changeCount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) { //判断是否超限&在限制入库类型
                // The same limited-type, no-allowance and allowance checks as showDialog, applied
                // to the derived total.
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }
            if (changeCount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && !moreCountVerify) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                return;
            }
            if (changeCount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && moreCountVerify) {
                // 比例、固定值校验
                boolean isMore = Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), changeCount + "", mGoods.getUninnerCount());
                if (isMore) {
                    ToastUtil.toastFail(Util.getString(R.string.sv_receive_goods_num_beyond));
                    return;
                }
            }
            // Going above due for the first time routes through showBatchCountMoreDialog, which
            // applies the same change after confirmation.
            if (changeCount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && !mGoods.isHasMorePromote()) {
                showBatchCountMoreDialog(num, mGoods, batchItem);
            } else {
                // When a batch serial line changes its batch amount, the serial numbers already
                // entered for that batch no longer match and are dropped, so they must be entered
                // again.
                if (goodsIsBatchAndSn() && NumberUtil.parseDouble(batchItem.getBatchAmount()) != num) { //当批次和SN都开启时，若修改了批次总数量，则之前录入的SN就无效了，需要清空掉，重新录入
                    batchItem.setBatchSn2List(null);
                    batchItem.setBatchSnList(null);
                }
                // The edited batch is unlocked and all others locked, so later scans of this line
                // add to it.
                batchItem.setBatchAmount("" + num);
                //锁定其他批次
                for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                    if (batchItem != bean) {
                        bean.setLocked(true);
                    }
                }
                batchItem.setLocked(false);
                // Unit data is fetched in the background for lines with a barcode that have none
                // yet.
                if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                // pickedCount is set to the derived total before refreshing the row and
                // re-requesting the position for this batch.
                mGoods.setPickedCount(changeCount);
                refreshData(mGoods);
                // 重新计算货位号
                getRecommendPosition(mGoods, true, batchItem.getBatchNo());
            }
        });
    }


    /**
     * @Description 请求后台判断是否有权限
     */
    private void getFunByUserId(final StockInOrderBean.StockInDetailViewsBean item) {
        // Asks the server for this user's functions in the goods query group; the update dialog
        // opens only when one of them has the update code, otherwise a permission failure is
        // shown.
        showProgress(true);
        CommonModel.getFunByUserId("goods_managet_query", new DFHttpCallBack<DFResponse<List<FuncBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<FuncBean>> response) {
                if (getView() == null)
                    return;
                if (response.getCode() == 200) {
                    //判断有没有权限
                    if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                        for (FuncBean bean : response.getResult().getData()) {
                            // The function code is compared ignoring case.
                            if ("goods_managet_query_update".equalsIgnoreCase(bean.getFunCode())) {
                                showUpdateGoodsBarcodeDialog(item);
                                return;
                            }
                        }
                    }
                    //没有权限，进行弹框提示
                    ToastUtil.toastFail(Util.getString(R.string.common_update_goods_permission_error), response.getResult().getContextId());
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (getView() == null)
                    return;
                if (!TextUtils.isEmpty(errMsg)) {
                    PrintUtil.toastMakeText(errMsg);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null)
                    return;
                showProgress(false);
            }
        });
    }

    /**
     * @param item
     * @Description 显示修改商品弹窗
     */
    private void showUpdateGoodsBarcodeDialog(final StockInOrderBean.StockInDetailViewsBean item) {
        // Opens a scan-input dialog for the new barcode. The first callback dismisses the dialog
        // and passes the barcode to the detail dialog; the second passes only a non-empty barcode
        // and leaves the scan dialog open.
        ScanInputDialog scanInputDialog = new ScanInputDialog(getView().getActivity(), Util.getString(R.string.sv_order_for_goods_hint), Util.getString(R.string.sv_order_for_goods_hint),
                (dialog, endStr, newBarcode) -> {
                    dialog.dismiss();
                    updateBarcodeDetailsDialog.setMessage(item, newBarcode);
                },
                (dialog, endStr, newBarcode) -> {
                    if (!TextUtils.isEmpty(newBarcode)) {
                        updateBarcodeDetailsDialog.setMessage(item, newBarcode);
                    }
                });
        scanInputDialog.show();
        // 提交按钮点击不做处理
        updateBarcodeDetailsDialog.setSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Dispatches the screen's clicks: reset buttons confirm and then reset, the confirm button
     * (guarded against repeated taps) starts verifyCommitData(false), the show and hide arrows
     * expand or collapse receipt information, the logistics field opens the company list, and the
     * batch-set button fills lines to their due counts.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reset_order_position) {
            showExcptionDialog(0);
        } else if (v.getId() == R.id.tv_reset_in_position) {
            // Resetting the position only asks when the order label has text.
            if (TextUtils.isEmpty(getView().getInStorageTxt().toString()))
                return;
            showExcptionDialog(1);
        } else if (v.getId() == R.id.bt_confirm) {
            // 收货 防止连点
            if (OnClickUtils.isFirstClick())
                verifyCommitData(false);
        } else if (v.getId() == R.id.iv_show) { //显示收货信息设置
            getView().getIvShow().setVisibility(View.GONE);
            getView().getIvHide().setVisibility(View.VISIBLE);
            initReceiptInformationSetting(true);
        } else if (v.getId() == R.id.iv_hide) { //隐藏收货信息设置
            getView().getIvShow().setVisibility(View.VISIBLE);
            getView().getIvHide().setVisibility(View.GONE);
            initReceiptInformationSetting(false);
        } else if (v.getId() == R.id.ll_logistics_company) { //展示物流公司
            // The company list is fetched once and reused afterwards.
            if (logisticList == null || logisticList.size() == 0) {
                getLogisticList();
            } else {
                showLogisticListPopWindow();
            }
        } else if (v == getView().getBatchSetCount()) { //批量设置数量
            // Nothing happens before the adapter and lines exist.
            if (simpleAdapter == null || CollectionUtil.isEmpty(initOrderGoods))
                return;
            // 先扫商品条码再录入
            if (firstScanBarcode) {
                // With first-scan on, any line that has a barcode blocks the whole fill, since
                // such lines must be scanned before their counts can change.
                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                    if (!TextUtils.isEmpty(bean.getSkuBarcode())) {
                        ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                        return;
                    }
                }
            }
            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                if ("1".equals(bean.getIsBatch())) {
                    // A batch line is filled only when its appointed batches' remaining quantities
                    // plus other batch amounts equal the due count, and it is not a serial line
                    // under SN checking; each appointed batch is then set to its remaining
                    // quantity. For example appointed batches with 3 and 2 remaining on a due
                    // count of 5 become 3 and 2.
                    if (!CollectionUtil.isEmpty(bean.getBatchList()) && getGoodsAllBatchCount(bean.getBatchList()) == NumberUtil.parseDouble(bean.getUninnerCount()) && (!serialCheck || !"1".equals(bean.getIsSerial()))) {
                        // 批次商品 批次数量总和等于订购数时 将勾选上的批次数量改为其剩余数量
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : bean.getBatchList()) {
                            if (batchInfoBean.isAppointBatch()) {
                                batchInfoBean.setBatchAmount(batchInfoBean.getResidueQuantity() + "");
                            }
                        }
                        bean.setPickedCount(NumberUtil.parseDouble(bean.getUninnerCount()));
                    }
                } else {
                    // Serial lines under SN checking are skipped since their counts come from
                    // serial numbers.
                    if (serialCheck && "1".equals(bean.getIsSerial())) {
                        continue;
                    }
                    bean.setPickedCount(NumberUtil.parseDouble(bean.getUninnerCount())); // 修改为订购件  不用判断是否在限制入库中
                }
            }
            SoundUtil.playSuccess();
            simpleAdapter.notifyDataSetChanged();
            // The total is recomputed so the confirm button shows if anything was filled.
            setTotalAmount();
        }
    }

    /**
     * 获取批次勾选加和
     */
    private double getGoodsAllBatchCount(List<ReceiveGoods.BatchInfoBean> list) {
        // Adds the remaining quantity of each appointed batch and the entered amount of every
        // other batch, but returns 0 when no batch is appointed. For example appointed remaining 3
        // plus another batch at 2 gives 5; with no appointed batch the result is 0 whatever the
        // amounts.
        double result = 0;
        boolean isCheck = false;
        for (ReceiveGoods.BatchInfoBean bean : list) {
            if (bean.isAppointBatch()) {
                isCheck = true;
                result = DoubleUtil.doubleAdd(result, bean.getResidueQuantity());
            } else {
                result = DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(bean.getBatchAmount()));
            }
        }
        result = isCheck ? result : 0;
        return result;
    }


    /**
     * 判断指定批次下的批次是否收完
     */
    private boolean getAppointBatchAllFinished(List<ReceiveGoods.BatchInfoBean> batchList) {
        // True when every appointed batch's entered amount equals its remaining quantity; an empty
        // list, or one with no appointed batches, gives true.
        for (ReceiveGoods.BatchInfoBean batchInfoBean : batchList) {
            if (batchInfoBean.isAppointBatch()) {
                double inputCount = NumberUtil.parseDouble(batchInfoBean.getBatchAmount());
                if (inputCount != batchInfoBean.getResidueQuantity()) {
                    return false;
                }
            }
        }
        return true;
    }

    private void getLogisticList() {
        getView().showProgress(true);
        CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> response) {
                // A 200 reply with an empty list fails with a no-data message; a non-200 reply
                // does nothing beyond hiding progress.
                if (response.getCode() == 200) {
                    logisticList = response.getResult().getData();
                    if (logisticList == null || logisticList.size() <= 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.errorNoData(response));
                        return;
                    }
                    showLogisticListPopWindow();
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
        // Picking a company stores it for the commit and shows its name.
        DialogUtil.popupNew(logisticList, getView().getTvLogisticsCompany(), index -> {
            mLogisticDetailBean = logisticList.get(index);
            getView().getTvLogisticsCompany().setText(mLogisticDetailBean.getLogisticName());
        });
    }

    /**
     * Runs in two passes. With false it only checks postage and calls verifyCount, which comes
     * back here with true once the user accepts any shortfall; with true it builds the commit,
     * lets GoodsVolumeWeightUtil process volume and weight, checks zero values and commits.
     * Postage above 99999 blocks both passes; empty postage parses as -1 and passes.
     */
    public void verifyCommitData(boolean isGoodsTotal) {
        String etPostage = EditTextUtil.getString(getView().getEtPostage()).trim();
        double postage = NumberUtil.parseDouble(etPostage, -1d);
        if (postage > 99999) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_max_postage_limit));
            Util.playFail();
            getView().getEtPostage().setSelection(etPostage.length());
            getView().getEtPostage().requestFocus();
            return;
        }

        if (!isGoodsTotal) {
            verifyCount();
            return;
        }

        // A null commit means a serial-count check in getCommitGoods failed and has already shown
        // its message.
        CommitReceiveGoods commitGoods = getCommitGoods();
        if (commitGoods == null) {
            return;
        }
        getView().showProgress(true);
        GoodsVolumeWeightUtil.processVolumeWeight(getView().getActivity(), commitGoods, new CallBack<CommitReceiveGoods>() {
            @Override
            public void onSuccess(CommitReceiveGoods bean) {
                // When zero weight or volume is forbidden, any goods that GoodsVolumeWeightUtil
                // reports for the forbidden kind stop the commit with a tip dialog.
                if (!zeroWeightOrVolumeReceivable) {
                    String tip = GoodsVolumeWeightUtil.getZeroWeightOrVolumeGoodsStr(bean, notAllowedReceiveType);
                    if (!TextUtils.isEmpty(tip)) {
                        getView().showProgress(false);
                        DialogUtil.tip(getView().getActivity(), tip, getString(R.string.common_confirm), 3, null);
                        return;
                    }
                }

                commitData(bean);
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


    /**
     * 提交收货数据
     */
    private void commitData(CommitReceiveGoods commit) {

        // The MD5 of the JSON payload serves as a request id, so an identical payload sent while
        // the first is still in flight is dropped. The id is removed on error and on completion,
        // so the same data can be sent again after a request ends.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(commit));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);

        getView().showProgress(true);
        model.confirmReceive(commit, getCameraInfo(),
                new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<ReceiveResultBean> response) {
                        if (getView() == null) {
                            return;
                        }
                        // On success the video start time moves forward, success is announced by
                        // voice and toast, and receipt and label printing run if configured.
                        if (response.getCode() == 200) {
                            vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                            //语音收货成功
                            DFSpeeckUtil.speeck(ContextHolder.getString(R.string.sv_receive_success));
                            PrintUtil.toastMakeText(ContextHolder.getString(R.string.sv_receive_success));
                            //判断是否是出单打印
                            if (settingBean.isAutoPrint() && response.getResult().getData() != null) {
                                // Prints the receipt for the receive id the server returned.
                                printCheckUtil.printReceipt(response.getResult().getData().getReceiveId());
                            }
                            if (settingBean.isPrintLabel() && response.getResult().getData() != null) {
                                printGoods(commit, response.getResult().getData());
                            }

                            // With the camera enabled the user may take photos first; either
                            // choice ends in refreshGoodsStock, so the screen resets or closes the
                            // same way.
                            if (settingBean.isOpenCamera() && response.getResult().getData() != null) {

                                ReceiveResultBean bean = response.getResult().getData();
                                bean.setOperateStep("收货入库");
                                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures), view -> {
                                    Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                                    intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(bean));
                                    getView().getActivity().startActivity(intent);
                                    refreshGoodsStock();
                                }, view -> refreshGoodsStock());
                            } else {
                                refreshGoodsStock();
                            }
                            // The position applies to one commit only, so the next receipt must
                            // scan a position again unless recommended positions are used.
                            positionId = null;
                        } else {
                            if (response.getSubCode() != null) {
                                // These two subcodes open a confirmation whose accept path calls
                                // setPositionBatchMix or setPositionGoodsMix and then verifies
                                // again; other subcodes only show the message.
                                if ("0051310002".equals(response.getSubCode()) || "0051310003".equals(response.getSubCode())) {
                                    showExcptionDialog(response.getMsg(), response.getSubCode());
                                    Util.playFail();
                                    return;
                                } else if (response.getSubCode().equals("0051430033")) {
                                    // This subcode gets the unit-error text appended and is shown
                                    // in a tip dialog.
                                    String errorMsg = StringUtil.val(response.getMsg()) + Util.getString(R.string.common_unit_error);
                                    DialogUtil.tip(getView().getActivity(), errorMsg, getString(R.string.common_confirm), 3, null);
                                } else {
                                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                                }
                            } else {
                                ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        if (getView() == null) {
                            return;
                        }
                        PrintUtil.toastMakeText(msg);
                        Util.playFail();
                        // The request id is released after a network error so the user can retry
                        // with the same data.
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

    private void printGoods(CommitReceiveGoods commit, ReceiveResultBean data) {
        List<PrintBarCodeBean> tagList = new ArrayList<>();
        List<PrintBarCodeBean> barCodeList = new ArrayList<>();
        // Builds one tag entry and one barcode entry per committed line, depending on the two
        // label settings, each printing the count derived from the received amount and carrying
        // the receive number and id.
        for (CommitReceiveGoods.GoodsBean goodsBean : commit.getGoodsList()) {
            if (settingBean.isPrintTagLabel()) {
                PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean();
                printBarCodeBean.setSkuId(goodsBean.getSkuId());
                printBarCodeBean.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getRcvAmount()));
                printBarCodeBean.setBatchNo("");
                printBarCodeBean.setGoodsNo(goodsBean.getGoodsNo());
                printBarCodeBean.setSkuName(goodsBean.getSkuName());
                printBarCodeBean.setFunctionName("收货");
                printBarCodeBean.setFunctionPrintType("15");
                printBarCodeBean.setOrderNo(data.getReceiveNo());
                printBarCodeBean.setOrderId(data.getReceiveId());
                tagList.add(printBarCodeBean);

            }
            if (settingBean.isPrintBarCode()) {

                PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean();
                printBarCodeBean.setSkuId(goodsBean.getSkuId());
                printBarCodeBean.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getRcvAmount()));
                printBarCodeBean.setBatchNo("");
                printBarCodeBean.setGoodsNo(goodsBean.getGoodsNo());
                printBarCodeBean.setSkuName(goodsBean.getSkuName());
                printBarCodeBean.setFunctionName("收货");
                printBarCodeBean.setFunctionPrintType("15");
                printBarCodeBean.setOrderNo(data.getReceiveNo());
                printBarCodeBean.setOrderId(data.getReceiveId());
                barCodeList.add(printBarCodeBean);
            }
        }
        printTagManager.receiptPrint(tagList, barCodeList);
    }

    /**
     * 刷新商品信息
     */
    private void refreshGoodsStock() {

        // A partial receipt keeps the screen open and subtracts what was received; a complete one
        // returns RESULT_FIRST_USER to the caller and closes.
        if (notCompletely) {//如果不是全收则扣除拣货单已经收过的商品
            deductionGoodsPicked();
        } else {
            getView().getActivity().setResult(Activity.RESULT_FIRST_USER);
            getView().getActivity().finish();
        }
    }

    /**
     * 扣除拣货单已经收过的商品
     */
    private void deductionGoodsPicked() {
        // Subtracts each line's received count from its due count and removes lines that are now
        // complete, then resets the screen with balance on. For example due 10 with 4 received
        // leaves 6, while 10 received removes the line.
        List<StockInOrderBean.StockInDetailViewsBean> removeList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            if (bean.getPickedCount() > 0) {
                double pickedCount = bean.getPickedCount();
                if (pickedCount >= NumberUtil.parseDouble(bean.getUninnerCount())) {//需要全部移除
                    removeList.add(bean);
                } else {//需要减去已收货数量
                    double uninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(bean.getUninnerCount()), pickedCount);
                    bean.setUninnerCount(CountUtil.countToStr(uninnerCount));
                    // Lines with unit data recompute their assistant text from the unit list for
                    // the new due count.
                    if (bean.getUnitBean() != null) {//如果有辅助单位则重新计算
                        List<ErpSkuUnitInfo> unitInfoList = new ArrayList<>();
                        for (AssistBarcodeConvertBean.UnitListBean unit : bean.getUnitBean().getUnitList()) {
                            ErpSkuUnitInfo unitInfo = new ErpSkuUnitInfo(unit.getUnitName(), new BigDecimal(unit.getCountRate()), unit.getGoodsId(), unit.getPBaseUnit(), unit.getSkuId());
                            unitInfoList.add(unitInfo);
                        }
                        if (unitInfoList.size() > 0) {
                            String unitAssistShow = UnitAssistShowUtil.calcUnitShow(unitInfoList, new BigDecimal(uninnerCount), bean.getUnitName());
                            bean.setUnitAssistShow(unitAssistShow);
                        }
                    }
                }
            }
        }
        if (removeList.size() > 0) {
            initOrderGoods.removeAll(removeList);
        }
        // resetAll(true) also reduces each appointed batch's remaining quantity by what was just
        // received.
        resetAll(true);
    }


    /**
     * Builds the commit from initOrderGoods. Only lines with a positive count are included, and
     * only the first line for each skuId plus isCertified plus goodsIdentifyId key; batches with
     * zero amount are left out, and serial numbers are paired with their second serials by index.
     */
    private CommitReceiveGoods getCommitGoods() {
        List<CommitReceiveGoods.GoodsBean> goodsList = new ArrayList<>();
        List<CommitReceiveGoods.BoxBean> boxList = new ArrayList<>();
        double pickedSum = 0;
        HashMap<String,StockInOrderBean.StockInDetailViewsBean> filterMap;
        filterMap = new HashMap<>(16);
        //遍历商品
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            List<CommitReceiveGoods.GoodsBean.PositionBean> positionList = new ArrayList<>();
            //批次
            List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
            //单品单码
            List<SerialAndSerial2Bean> batchSnList = null;
            // The key joins the SKU, the certified flag and the goods identify id, so two lines
            // that differ only in their other fields are sent once.
            if (bean.getPickedCount() > 0 && filterMap.get(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId()) == null) {
                pickedSum = DoubleUtil.doubleAdd(pickedSum, bean.getPickedCount());
                filterMap.put(bean.getSkuId()+bean.getIsCertified()+bean.getGoodsIdentifyId(),bean);
                if (bean.getBatchList() != null && bean.getBatchList().size() > 0) {
                    // The batches are copied into a new list, so removing zero-amount batches
                    // below leaves the line's own batch list untouched.
                    batchList.addAll(bean.getBatchList());
                    List<ReceiveGoods.BatchInfoBean> needDel = new ArrayList<>();
                    // Only batch serial lines collect serials from their batches, each tagged with
                    // its batch number.
                    if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                        batchSnList = new ArrayList<>();
                    }
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : batchList) {
                        if (NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) == 0) {
                            needDel.add(batchInfoBean);
                        }
                        if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch()) && !CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())) {
                            for (int i = 0; i < batchInfoBean.getBatchSnList().size(); i++) {
                                SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean();
                                serialAndSerial2Bean.setSn(batchInfoBean.getBatchSnList().get(i));
                                serialAndSerial2Bean.setBatchNo(batchInfoBean.getBatchNo());
                                // The second serial at the same index is attached when present; a
                                // shorter second list leaves later entries without one.
                                if (batchInfoBean.getBatchSn2List() != null && i < batchInfoBean.getBatchSn2List().size()) {
                                    serialAndSerial2Bean.setSn2(batchInfoBean.getBatchSn2List().get(i));
                                }
                                if (batchSnList != null) {
                                    batchSnList.add(serialAndSerial2Bean);
                                }
                            }
                        }
                    }
                    if (needDel.size() > 0) {
                        batchList.removeAll(needDel);
                    }
                }
                //单品单码
                if (bean.getSnList() != null && bean.getSnList().length > 0) {
                    // Lines with line-level serials use those instead, replacing any list built
                    // from batches.
                    batchSnList = new ArrayList<>();
                    for (int i = 0; i < bean.getSnList().length; i++) {
                        SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean();
                        serialAndSerial2Bean.setSn(bean.getSnList()[i]);
                        if (bean.getSn2List() != null && bean.getSn2List().length > 0 && i < bean.getSn2List().length) {
                            serialAndSerial2Bean.setSn2(bean.getSn2List()[i]);
                        }
                        batchSnList.add(serialAndSerial2Bean);
                    }
                }
                //校验件转
                if (!CollectionUtil.isEmpty(batchSnList)) {
                    // The serial count must equal pickedCount times the unit rate when a rate is
                    // set, otherwise pickedCount itself. For example 2 cartons at a rate of 6 need
                    // 12 serials; a mismatch aborts the commit with a message.
                    if (bean.getCountRate() > 0) {
                        if(bean.getPickedCount()*bean.getCountRate()!=batchSnList.size()){
                            ToastUtil.toastFail( "【" + bean.getGoodsName() + "(" + bean.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                            return null;
                        }
                    } else {
                        if (batchSnList.size() != bean.getPickedCount()) {
                            ToastUtil.toastFail("【" + bean.getGoodsName() + "(" + bean.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                            return null;
                        }
                    }
                }
                //推荐货位
                if (positionId == null && settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(bean.getRecommandHw())) {
                    // Without a scanned position and with recommended positions on, the line goes
                    // to its own recommended position id.
                    positionList.add(new CommitReceiveGoods.GoodsBean.PositionBean(bean.getRecommandHwId(), bean.getPickedCount(), bean.getGoodsRemarks(), batchList, batchSnList));
                } else {
                    positionList.add(new CommitReceiveGoods.GoodsBean.PositionBean(positionId, bean.getPickedCount(), bean.getGoodsRemarks(), batchList, batchSnList));
                }

                CommitReceiveGoods.GoodsBean goodsBean = new CommitReceiveGoods.GoodsBean(
                        bean.getSkuId(), bean.getUninnerCount(), bean.getInId(), bean.getInNo(), bean.getRelDataId(),
                        bean.getPickedCount(), bean.getUnitId() + "", bean.getUnitName(), bean.getGoodsNo(),
                        bean.getGoodsName(), bean.getSkuName(), bean.getInDetailId(), NumberUtil.parseInt(bean.getIsBatch()),
                        NumberUtil.parseInt(bean.getIsSerial()), positionList,
                        bean.getSource(), bean.getApprovalNo(),
                        bean.getProductionDepart(), bean.getIsCertified(),
                        StringUtil.val(bean.getVendName()), StringUtil.val(bean.getVendId()));
                // Each line carries the order's related data id as notice number.
                goodsBean.setNoticeNo(orderBean.getRelDataId());
                goodsList.add(goodsBean);
            }
        }

        // Box ids are sent only when recommended positions are off, each paired with the scanned
        // position.
        if (orderBean.getBoxIdList() != null && !settingBean.isReceiveByRecommendPosition()) {//若是使用了推荐货位，就不使用标箱进行货位的区分，故不加载标箱号信息到收货list
            for (String s : orderBean.getBoxIdList()) {
                boxList.add(new CommitReceiveGoods.BoxBean(positionId, s));
            }
        }

        String operator = DFCacheHelper.getLoginName();
        String mainWarehouseId = orderBean.getInWarehouseId();
        // The header uses the order's owner, in type and warehouse, the current time, the login
        // name, the rounded total count and the chosen logistics company id.
        CommitReceiveGoods commitReceiveGoods = new CommitReceiveGoods(
                orderBean.getOwnerId(), "", orderBean.getInType(), mainWarehouseId
                , TimeUtil.stampToDateHour(System.currentTimeMillis()), "", "",
                operator, CountUtil.countToDouble(pickedSum), "", mLogisticDetailBean != null ? mLogisticDetailBean.getId() : "", "", goodsList, boxList);
        commitReceiveGoods.setIsStockin(1);
        // Orders opened without an owner extra are marked as the member's own goods.
        if (ownerId == null) {
            commitReceiveGoods.setIsSameMember(1);
        } else {
            commitReceiveGoods.setIsSameMember(0);
        }
        commitReceiveGoods.setNeedQc(0);
        commitReceiveGoods.setIsQcTestingNo(orderBean.getIsQcTestingNo());
        commitReceiveGoods.setIsNoticeNo(orderBean.getIsNoticeNo());
        commitReceiveGoods.setWarehouseName(orderBean.getInWarehouseName());
        commitReceiveGoods.setApplyWarehouseId(orderBean.getApplyWarehouseId());
        commitReceiveGoods.setApplyWarehouseName(orderBean.getApplyWarehouseName());
        //通知单号非空
        if (orderBean.getIsNoticeNo() == 1) {
            //无货主时默认操作人会员id
            commitReceiveGoods.setOwnerId(ownerId != null ? ownerId : DFCacheHelper.getMemberId());
        }
        //运费
        double postage = NumberUtil.parseDouble(EditTextUtil.getString(getView().getEtPostage()).trim(), -1);
        // Postage is sent only when positive; empty or invalid text parses as -1 and is omitted.
        if (postage > 0) {
            commitReceiveGoods.setPostage(postage + "");
        }

        return commitReceiveGoods;
    }

    /**
     * 获取摄像头信息
     *
     * @return List<CameraCommitBean>
     */
    private List<CameraCommitBean> getCameraInfo() {
        // Returns one camera record with the device serial and the stored video start time when
        // the camera function is on, and null otherwise.
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> list = new ArrayList<>();
            CameraCommitBean bean = new CameraCommitBean();
            bean.setOperateStep("按单收货");
            bean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());//PDA sn 码
            CameraUtil.setCameraStands(settingBean, bean);
            bean.setStartTime(vedioStartTime);
            list.add(bean);
            return list;
        }
        return null;
    }

    private void scanSearch(String text) {
        // Empty text is ignored.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        dealGoodNo(text);
    }

    @Override
    public boolean onScan(String result) {
        // Scans are dropped while a confirmation dialog has disabled scanning, and the field is
        // always cleared and refocused for the next scan.
        if (!TextUtils.isEmpty(result) && scanAble) {
            scanSearch(result);
        }
        getView().getScanEdit().setText("");
        getView().getScanEdit().requestFocus();
        return false;
    }

    /**
     * 扫描结果处理
     */
    private void dealGoodNo(String s) {
        // Resets the per-scan state, cuts the main code out of the raw scan and lets ergodic try
        // the order lines. If ergodic did not handle it and no line matched, the code is tried
        // against fully received lines, appointed batch numbers, scanned box numbers, then serials
        // or boxes; if a line matched, the main-barcode or unit conversion path runs.
        this.isExist = false;
        this.isScanMainBarcode = false;
        this.mPosition = -1;
        barcodes = null;
        isContainBatch = false;
        //获取主码
        mBarcode = InterceptUtil.interceptBarcode(s);
        // A true result means the scan was fully handled by a line match, so the serial flag is
        // cleared and nothing else runs.
        boolean isSn = ergodic(mBarcode, s);
        if(isSn){
            lastBarcodeIsSn = false;
            return;
        }
        // Lines already removed as fully received still match here, so scanning them reports that
        // the goods have been received instead of "not in order".
        if (!isExist && !isScanMainBarcode) {
            //扫码是否在空货商品中存在
            for (StockInOrderBean.StockInDetailViewsBean emptGood : emptGoods) {
                barcodes = null;
                // Assistant barcodes are uppercased and split on commas, matching how
                // verifyBarcodeExsit uppercases the scan.
                if (emptGood.getSkuAssBarcode() != null) {
                    barcodes = Arrays.asList(emptGood.getSkuAssBarcode().toUpperCase().split(","));
                }
                if (verifyBarcodeExsit(emptGood, mBarcode, barcodes)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.sv_receive_goods_received);
                    return;
                }
            }

            //遍历指定批次商品，是否存在指定批次
            for(StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
                // An appointed batch number is compared with the raw scan, not the cut code,
                // ignoring case.
                if (goodsBean.getBatchList() != null) {
                    for (ReceiveGoods.BatchInfoBean item : goodsBean.getBatchList()) {
                        //若扫码是指定批次
                        if (item.isAppointBatch() && item.getBatchNo().equalsIgnoreCase(s)) {
                            // The batch's line becomes current; serial lines under SN checking
                            // lock every batch but this one and open the serial page, others add
                            // one scan to this batch through resetBatch.
                            mGoods = goodsBean;
                            mBarcode = goodsBean.getSkuBarcode();
                            mPosition = initOrderGoods.indexOf(goodsBean);
                            if ("1".equals(mGoods.getIsSerial())&&serialCheck) {
                                for (ReceiveGoods.BatchInfoBean batch : goodsBean.getBatchList()) {
                                    batch.setLocked(true);
                                }
                                item.setLocked(false);
                                goToAddSnPage(mGoods);
                            } else {
                                resetBatch(item, 1);
                            }
                            return;
                        }
                    }
                }
            }
            // A box number already received in this order is refused; box numbers are stored
            // uppercase, so the scan is uppercased for the test.
            if (orderBean.getBoxNoList() != null && orderBean.getBoxNoList().contains(s.toUpperCase())) {
                PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                Util.playFail();
                return;
            }
            // After a serial scan the next unknown code is tried as a serial first; otherwise as a
            // box number, which itself falls back to serials.
            if(lastBarcodeIsSn){
                validSn(s,false);
            }else{
                verifyBoxNo(s,false);
            }
        } else {
            //若获取到主码
            if (isScanMainBarcode) {
                // A main-barcode match may cover several SKUs, so it is resolved separately.
                mainBarcodeVerify(mBarcode);
            } else {
                // A line matched but ergodic did not finish it (normal scan mode), so the unit
                // conversion works out how many units one scan adds.
                getAssistBarcodeConvert(s, -1, null);
            }
        }
    }

    private void mainBarcodeVerify(String interceptBarcode) {
        // Collects lines whose main barcode equals the code ignoring case, keeps the first line of
        // each SKU, and continues with that line when one SKU remains; with several SKUs the user
        // chooses on SelectGoodsActivity.
        List<StockInOrderBean.StockInDetailViewsBean> selGoodsList = new ArrayList<>();
        for (int j = 0; j < initOrderGoods.size(); j++) {
            StockInOrderBean.StockInDetailViewsBean goods = initOrderGoods.get(j);
            //找出主码匹配的商品
            if (interceptBarcode.equalsIgnoreCase(goods.getMainBarcode())) {
                selGoodsList.add(goods);
            }
        }

        // The SKU set is a HashSet, so the order of the candidates follows hashing, not the order
        // list.
        Set<String> skuIdSet = new HashSet<>();
        for (StockInOrderBean.StockInDetailViewsBean goods : selGoodsList) {
            skuIdSet.add(goods.getSkuId());
        }
        List<StockInOrderBean.StockInDetailViewsBean> goodsList = new ArrayList<>();
        for (String skuId:skuIdSet) {
            for (StockInOrderBean.StockInDetailViewsBean goods : selGoodsList) {
                if(goods.getSkuId().equals(skuId)){
                    goodsList.add(goods);
                    break;
                }
            }
        }
        //1个商品
        if (goodsList.size() == 1) {
            mGoods = goodsList.get(0);
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            verifyMainBarcodeGoodsType();
        } else {
            //多个商品 弹框
            mList.clear();
            for (StockInOrderBean.StockInDetailViewsBean goods : goodsList) {
                mList.add(new SelectGoodsBean(goods.getImg(), goods.getMainBarcode(), goods.getGoodsNo(), goods.getGoodsName(), goods.getSkuId(), null, goods.getSkuBarcode(), null, goods.getSkuName(), null, null, null));
            }
            // The chosen SKU comes back through the REQUESTCODE branch of onActivityResult, which
            // sets mGoods and calls verifyMainBarcodeGoodsType.
            SelectGoodsActivity.start(getView().getActivity(), mList);
        }


    }

    /**
     * 商品是否多批次 是单品单码  纯扫描/辅助条码
     */
    private void verifyMainBarcodeGoodsType() {
        // Adds a main-barcode scan to mGoods. Batch lines use the first unlocked batch, or choose
        // an appointed batch, or go to the add-batch page; serial lines under SN checking open the
        // serial page; others add one unit, or fill the line in scan-once mode.
        double currentPickedCount;
        if (!TextUtils.isEmpty(mGoods.getIsBatch()) && "1".equals(mGoods.getIsBatch())) {
            //是批次
            if (!CollectionUtil.isEmpty(mGoods.getBatchList())) {
                //商品有批次
                //判断是否有未锁定的批次
                for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                    // The first unlocked batch receives the scan; batches are kept so at most one
                    // is unlocked.
                    if (!batch.isLocked()) {
                        //有未锁定的批次
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            //多批次单品单码 去到添加批次序列号页面维护单品单码
                            mBatchItem = batch;
                            goToAddSnPage(mGoods);
                            return;
                        } else {
                            currentPickedCount = 1;
                            // In scan-once mode the scan fills the line up to its due count and
                            // the batch gets the difference. For example due 10 with 3 picked adds
                            // 7 to the batch and sets the line to 10.
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                               //小于未到货数量
                                currentPickedCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                batch.setBatchAmount(DoubleUtil.doubleAdd(currentPickedCount, NumberUtil.parseDouble(batch.getBatchAmount())) + "");
                                //直接加到未到货数量
                                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                            } else {
                                // In normal mode one scan adds exactly 1 to both the batch and the
                                // line.
                                batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()),1) + "");
                                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1));
                            }
                            // Marking the line as scanned lets first-scan lines accept typed
                            // counts afterwards.
                            mGoods.setScanBarcoded(true);
                            //listview更新
                            refreshGoods(currentPickedCount, batch.getBatchNo());
                            return;
                        }
                    }
                }
                //无未锁定批次 若需要选择批次
                if (settingBean.isChooseAppointedBatch()&&mGoods.getBatchList().get(0).isAppointBatch()) {
                    // With appointed batches and no unlocked batch, a single batch is used
                    // directly and several batches open a picker; the chosen batch is unlocked and
                    // receives the same scan-once or plus-one update.
                    if (mGoods.getBatchList().size() == 1) {
                        //仅一个批次 不用弹框选择
                        mBatchItem = mGoods.getBatchList().get(0);
                        mBatchItem.setLocked(false);
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            goToAddSnPage(mGoods);
                        } else {
                            currentPickedCount = 1;
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                currentPickedCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(currentPickedCount, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                            } else {
                                mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), 1) + "");
                                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1));
                            }
                            mGoods.setScanBarcoded(true);
                            refreshGoods(currentPickedCount, mBatchItem.getBatchNo());
                        }
                    } else {
                        //多批次 弹框可选
                        DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter, view, position) -> {
                            // The picked batch is unlocked here but the other batches keep their
                            // locks.
                            mBatchItem = mGoods.getBatchList().get(position);
                            mBatchItem.setLocked(false);
                            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                goToAddSnPage(mGoods);
                            } else {
                                double currentPickedCount1 = 1;
                                if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                    currentPickedCount1 = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                    mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(currentPickedCount1, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                                } else {
                                    mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), 1) + "");
                                    mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1));
                                }
                                mGoods.setScanBarcoded(true);
                                refreshGoods(currentPickedCount1, mBatchItem.getBatchNo());
                            }
                        });
                    }
                }
                else {
                    // Without appointed batches the user must create or pick a batch on the
                    // add-batch page.
                    getGoodsDetail(mGoods);
                }
            } else {
                getGoodsDetail(mGoods);
            }
        } else if (!TextUtils.isEmpty(mGoods.getIsSerial()) && "1".equals(mGoods.getIsSerial()) && serialCheck) {
            // Serial lines under SN checking are counted only through serial numbers.
            goToAddSnPage(mGoods);
        } else {
            // Non-batch lines in scan-once mode fill to due at once; for example due 6 with 2
            // picked adds 4.
            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                //小于未到货数量
                currentPickedCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                //直接加到未到货数量
                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                mGoods.setScanBarcoded(true);
                refreshGoods(currentPickedCount, null);
            } else {
                // In normal mode the scan adds one unit, since no unit list is passed and the
                // conversion result is 1.
                startAssistBarcodeConvert(-1, null, null);
            }
        }
    }


    private void verifyBoxNo(final String barcode, boolean serialIsSearched) {
        // Without a box prefix configured, the code goes to the serial check on the first pass. On
        // the second pass, reached from validSn with serialIsSearched true, it is either reported
        // as not in the order when nothing is counted or treated as a position code; the flag
        // keeps the two methods from calling each other again.
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            // 校验商品SN码
            if (!serialIsSearched) {
                validSn(barcode, true);
            } else {
                // With counts entered, an unknown code is taken as a position barcode, which then
                // leads straight to committing.
                if (amount == 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receice_goods_not_in_order));
                } else {// 正常数量
                    // getVerifyPosition stores the position id and starts verifyCommitData(false).
                    getVerifyPosition(barcode);
                }
            }
        } else {
            getView().showProgress(true);
            // Box lookup uses the member id when the order has no owner.
            String ownerId = this.ownerId;
            if (ownerId == null) {
                ownerId = DFCacheHelper.getMemberId();
            }
            // Looks the code up as a box. A list with goods is checked and converted into received
            // quantities; an empty list or non-200 reply falls back to the same serial or position
            // path as above.
            model.getBoxGoodsInfos(barcode, ownerId, new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getView().getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<ReceiveBoxBean>> response) {
                    if (getView() == null) {
                        return;
                    }
                    if (response.getCode() == 200) {
                        List<ReceiveBoxBean> boxBeanList = response.getResult().getData();
                        if (!CollectionUtil.isEmpty(boxBeanList)) {
                            // Box entries with no quantity left are dropped before checking.
                            List<ReceiveBoxBean> emptyBoxBeanList = new ArrayList<>();
                            for (ReceiveBoxBean boxBean : boxBeanList) {
                                if (NumberUtil.parseDouble(boxBean.getBoxCount()) <= 0) {
                                    emptyBoxBeanList.add(boxBean);
                                }
                            }
                            // 剔除箱号存在但箱数量为0的箱号
                            if (!CollectionUtil.isEmpty(emptyBoxBeanList)) {
                                boxBeanList.removeAll(emptyBoxBeanList);
                            }
                            List<String> alreadyInStockSnList = new ArrayList<>();
                            for (ReceiveBoxBean boxBean : boxBeanList) {// 一张单适配多箱号
                                // 匹配箱内商品是否在订单中
                                boolean contains = false;
                                // The judge count is set to the current count on every line as the
                                // check passes over it.
                                for (StockInOrderBean.StockInDetailViewsBean orderItem : initOrderGoods) {
                                    // 初始化已完成次数
                                    orderItem.setJudgePickedCount(orderItem.getPickedCount());
                                    // Each box entry's SKU must exist somewhere in the order, or
                                    // the whole box is refused.
                                    if (boxBean.getSkuId().equals(orderItem.getSkuId())) {
                                        contains = true;
                                    }
                                    // 判断即将进行入库的箱号中的sn是否已在订单中扫描，判断多个sn
                                    if (boxBean.getSnInoutList() != null && orderItem.getSnList() != null) {
                                        for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
                                            // A serial in the box that is already entered on any
                                            // line stops the check with a failure.
                                            if (StringUtil.containsIgnoreCase(orderItem.getSnList(), snBean.getSn())) {
                                                Util.playFail();
                                                PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                                                return;// 某一个箱号中的sn码已扫描到订单中，结束循环判断
                                            }
                                        }
                                    }
                                }
                                if (!contains) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receice_goods_not_in_order));
                                    return;
                                }
                                if (CollectionUtil.isEmpty(boxBean.getSnInoutList())) {
                                    continue;
                                }
                                // 判断sn是否在库
                                for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
                                    // 0：在库，1：不在库
                                    if (snBean.getIsAvailable() <= 0) {
                                        // Serials whose availability value is 0 or below are
                                        // collected, and any such serial refuses the whole box
                                        // with the list shown.
                                        alreadyInStockSnList.add(snBean.getSn());
                                    }
                                }
                            }
                            if (alreadyInStockSnList.size() > 0) {
                                Util.playFail();
                                PrintUtil.toastMakeText("存在唯一码" + StringUtil.listToString(alreadyInStockSnList) + "已在库，不能重复录入！");
                                return;
                            }
                            /*进行箱中商品条码扫描转化提交*/
                            getBoxGoodsBarcodeConvert(boxBeanList, barcode);
                        } else {
                            // 校验商品SN码
                            if (!serialIsSearched) {
                                // No box found for the code, so it is tried as a serial number
                                // next.
                                validSn(barcode, true);
                            } else {
                                if (amount == 0) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receice_goods_not_in_order));
                                } else {// 正常数量
                                    getVerifyPosition(barcode);
                                }
                            }
                        }
                    } else {
                        // 校验商品SN码
                        if (!serialIsSearched) {
                            validSn(barcode, true);
                        } else {
                            if (amount == 0) {
                                Util.playFail();
                                PrintUtil.toastMakeText(Util.getString(R.string.sv_receice_goods_not_in_order));
                            } else {// 正常数量
                                getVerifyPosition(barcode);
                            }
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
                    if (getView() == null) {
                        return;
                    }
                    getView().showProgress(false);
                }
            });
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData(StockInOrderBean.StockInDetailViewsBean item) {
        // Plays the success sound, pulls the line out of its page if it was not loaded yet, moves
        // it to the top of the adapter, and moves the previous top line to the end when that line
        // is complete. For example a finished line at the top goes to the bottom when another line
        // is scanned.
        Util.playSuccess();
        // Nothing moves when the adapter has not been built or shows no rows.
        if (simpleAdapter != null && !CollectionUtil.isEmpty(simpleAdapter.getData())) {
            if (!simpleAdapter.getData().contains(item)) {
                // Lines on pages not yet loaded are moved into the adapter so the scanned line is
                // visible.
                if (!CollectionUtil.isEmpty(allGoodsLists)) {
                    List<StockInOrderBean.StockInDetailViewsBean> refreshGoods = null;
                    for (List<StockInOrderBean.StockInDetailViewsBean> orderDetail : allGoodsLists) {
                        if (orderDetail.contains(item)) {
                            refreshGoods = orderDetail;
                            break;
                        }
                    }
                    if (refreshGoods != null) {
                        refreshGoods.remove(item);
                        simpleAdapter.addData(item);
                    }
                }
            }
            // 将已入完的移至队尾
            StockInOrderBean.StockInDetailViewsBean goods = simpleAdapter.getData().get(0);
            if (goods != item) {
                // The previous top line goes to the end only when its picked count equals its due
                // count exactly.
                if (goods.getPickedCount() == NumberUtil.parseFloat(goods.getUninnerCount())) {
                    simpleAdapter.getData().remove(goods);
                    simpleAdapter.getData().add(goods);
                }
            }
            simpleAdapter.getData().remove(item);
            simpleAdapter.getData().add(0, item);
            // Total and list are refreshed after the move so the top row gets the highlight
            // background.
            getView().getList().smoothScrollToPosition(0);
            setTotalAmount();
            simpleAdapter.notifyDataSetChanged();
        }
    }

    private boolean ergodic(String barcode, String autoScanBarcode) {
        // Walks every line and handles the scan when it matches a line barcode, returning true
        // when it finished the work itself and false when the caller must continue. A main-barcode
        // match on a line before any barcode match sets isScanMainBarcode and stops. In scan-once
        // mode every matching non-batch line is filled, and the last one is refreshed after the
        // loop.
        int size = initOrderGoods == null ? 0 : initOrderGoods.size();
        boolean pass = false;
        String batchNo = "";
        for (int i = 0; i < size; i++) {
            StockInOrderBean.StockInDetailViewsBean g = initOrderGoods.get(i);
            barcodes = null;
            // 判断所要扫描条码是否等于商品属性中的条码
            if (g.getSkuAssBarcode() != null) {
                // Assistant barcodes are uppercased and split on commas for comparison.
                barcodes = Arrays.asList(g.getSkuAssBarcode().toUpperCase().split(","));
            }
            if (verifyBarcodeExsit(g, barcode, barcodes)) {
                isExist = true;
                mGoods = g;
                mPosition = i;
                // Batch lines go to their first unlocked batch; with none, appointed batches or
                // the add-batch page take over.
                if (!TextUtils.isEmpty(g.getIsBatch()) && "1".equals(g.getIsBatch())) {// 批次商品
                    // 防止商品属性是批次，但服务端未返回批次信息导致报错的情况
                    if (CollectionUtil.isEmpty(g.getBatchList())) {
                        // A batch line without any batch data asks the user for a batch first.
                        getGoodsDetail(mGoods);
                        return true;
                    }
                    for (ReceiveGoods.BatchInfoBean item : g.getBatchList()) {
                        if (!item.isLocked()) {// 未被选中
                            // The first unlocked batch becomes current before the serial or count
                            // branch.
                            mBatchItem = item;
                            // 校验商品SN码
                            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                // Serial batch lines under SN checking enter counts through the
                                // serial page.
                                goToAddSnPage(mGoods);
                            } else {
                                isContainBatch = true;
                                if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && g.getPickedCount() < NumberUtil.parseDouble(g.getUninnerCount())) {
                                    // The condition reduces to appointed-batch selection being on
                                    // and the appointed total equalling the due count; in that
                                    // case the batch loop stops and the appointed-batch handling
                                    // below fills the batches instead.
                                    if (settingBean.isChooseAppointedBatch() && (!settingBean.isChooseAppointedBatch() || getGoodsAllBatchCount(g.getBatchList()) == NumberUtil.parseDouble(g.getUninnerCount()))) {
                                        break;
                                    }
                                    // Otherwise scan-once fills the line to due and adds the
                                    // difference to this batch, for example due 8 with 5 picked
                                    // adds 3.
                                    double count = DoubleUtil.sub(NumberUtil.parseDouble(g.getUninnerCount()), g.getPickedCount());
                                    mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                                    g.setPickedCount(NumberUtil.parseDouble(g.getUninnerCount()));
                                    // 重置扫码状态
                                    g.setScanBarcoded(true);
                                    refreshGoods(count, mBatchItem.getBatchNo());
                                } else {
                                    // With appointed batches in scan-once mode, a line already at
                                    // due stops the batch loop, leaving the appointed branch below
                                    // to decide.
                                    if (settingBean.isChooseAppointedBatch() && "仅扫描一次".equals(settingBean.getReceiveScanMode()) && g.getPickedCount() >= NumberUtil.parseDouble(g.getUninnerCount())) {
                                        break;
                                    }
                                    // Normal mode works out the units for this scan through the
                                    // unit conversion, targeting this batch.
                                    getAssistBarcodeConvert(mBarcode, -1.0, mBatchItem);
                                }
                            }
                            return true;
                        }
                    }
                    // 指定批次入库
                    if (!settingBean.isChooseAppointedBatch() || !mGoods.getBatchList().get(0).isAppointBatch()) {
                        // Without appointed batches a new batch must be created on the add-batch
                        // page.
                        getGoodsDetail(mGoods);
                        return true;
                    }
                    // Outside scan-once mode, or when the appointed total does not equal the due
                    // count, one appointed batch is chosen for a normal scan.
                    if (!"仅扫描一次".equals(settingBean.getReceiveScanMode()) || getGoodsAllBatchCount(g.getBatchList()) != NumberUtil.parseDouble(g.getUninnerCount())) {
                        addGoodsByAppointBatch(g, false);
                        return true;
                    }
                    // In scan-once mode with the totals equal, a line not yet complete has every
                    // appointed batch set to its remaining quantity and the line set to due; the
                    // last appointed batch becomes current for the refresh after the loop.
                    if (g.getPickedCount() != NumberUtil.parseDouble(g.getUninnerCount()) || !getAppointBatchAllFinished(g.getBatchList())) {
                        // 此时设置指定批次入库完成
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : g.getBatchList()) {
                            if (batchInfoBean.isAppointBatch()) {
                                batchInfoBean.setBatchAmount("" + batchInfoBean.getResidueQuantity());
                                mBatchItem = batchInfoBean;
                                batchNo = batchInfoBean.getBatchNo();
                            }
                        }
                        g.setPickedCount(NumberUtil.parseDouble(g.getUninnerCount()));
                        mGoods.setScanBarcoded(true);
                    }
                } else {// 非批次商品
                    // 校验商品SN码
                    if (!TextUtils.isEmpty(g.getIsSerial()) && "1".equals(g.getIsSerial()) && serialCheck) {
                        // Serial lines under SN checking open the serial page instead of counting.
                        goToAddSnPage(g);
                        return true;
                    }
                    // Outside scan-once mode the loop stops with pass still false, so dealGoodNo
                    // continues with the unit conversion for this line.
                    if (!"仅扫描一次".equals(settingBean.getReceiveScanMode())) {
                        break;
                    }
                    // In scan-once mode a short line is filled to due; a line already at or above
                    // due is left unchanged.
                    if (g.getPickedCount() < NumberUtil.parseDouble(g.getUninnerCount())) {
                        g.setPickedCount(NumberUtil.parseDouble(g.getUninnerCount()));
                        // 重置扫码状态
                        g.setScanBarcoded(true);
                    }
                }
                // The loop keeps going, so later lines with the same barcode are also filled.
                pass = true;
            } else if (barcode.equalsIgnoreCase(g.getMainBarcode())) {
                // 标记扫码进去的是主条码
                isScanMainBarcode = true;
                // A main barcode seen first hands the scan to mainBarcodeVerify.
                return false;
            }
        }
        // Refreshes the last matched line with its full count as the scan quantity, together with
        // the batch number set by the appointed fill.
        if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && pass) {// 仅扫描一次
            refreshGoods(mGoods.getPickedCount(), batchNo);
            return true;
        }
        return false;
    }

    /**
     * 跳转至唯一码详情页面
     */
    private void goToAddSnPage(StockInOrderBean.StockInDetailViewsBean g) {
        // Opens serial entry for a line. With RFID enabled it opens the RFID page for this line;
        // otherwise it collects the serials of all other lines and batches for duplicate checking
        // and this line's or this batch's own serials, then either fetches the unit rate first
        // (lines with a barcode) or opens the serial page directly with a rate of 1.
        mGoods = g;
        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
            // 跳转rfid页面
            isAllGoodsToRfid = false;
            RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
            return;
        }
        // Serials and second serials of every other line, and of every batch of other batch serial
        // lines, are passed as taken values.
        ArrayList<String> otherSnList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            if (item.getSnList() != null && item != g) {
                otherSnList.addAll(Arrays.asList(item.getSnList()));
                if (item.getSn2List() != null) {
                    otherSnList.addAll(Arrays.asList(item.getSn2List()));
                }
            }
            // 判断是否批次商品
            if (item != g && "1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch())) {
                // Batch serial lines contribute every batch's first and second serials.
                if (item.getBatchList() != null) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                        if (batchInfoBean.getBatchSnList() != null) {
                            otherSnList.addAll(batchInfoBean.getBatchSnList());
                        }
                        if (batchInfoBean.getBatchSn2List() != null) {
                            otherSnList.addAll(batchInfoBean.getBatchSn2List());
                        }
                    }
                }
            }
        }
        ArrayList<String> snList = new ArrayList<>();
        if (g.getSnList() != null) {
            snList.addAll(Arrays.asList(g.getSnList()));
        }
        // 判断商品是否批次商品
        if (goodsIsBatchAndSn()) {
            // For the current line, serials of other batches count as taken, while the current
            // batch's serials are preloaded as this entry's own.
            for (ReceiveGoods.BatchInfoBean batchInfoBean : g.getBatchList()) {
                if (batchInfoBean != mBatchItem) {// 当前批次之外的唯一码
                    if (batchInfoBean.getBatchSnList() != null) {
                        otherSnList.addAll(batchInfoBean.getBatchSnList());
                    }
                    if (batchInfoBean.getBatchSn2List() != null) {
                        otherSnList.addAll(batchInfoBean.getBatchSn2List());
                    }
                } else {
                    if (mBatchItem.getBatchSnList() != null) {
                        snList.addAll(mBatchItem.getBatchSnList());
                    }
                }
            }
        }
        // 商品条码不为空时
        if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
            // 数量转换为基本单位数量
            getOrderCountConvertToBaseCount(snList, otherSnList, false);
            // Lines with a barcode fetch their unit rate first; the serial page is opened from
            // that callback.
            return;
        }
        // An allowance of -1 means no extra allowed. With percent only it is due-of-order times
        // percent / 100, with fixed only the fixed value, with both the smaller; for example 10
        // percent of 50 gives 5, which a fixed 3 lowers to 3.
        double limitCount = -1;
        if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
            if (TextUtils.isEmpty(fixedVal)) {// 百分比
                limitCount = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100;
            } else if (TextUtils.isEmpty(percentVal)) {// 固定值
                limitCount = NumberUtil.parseDouble(fixedVal);
            } else {// 两者都有
                limitCount = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100;
                limitCount = Math.min(limitCount, NumberUtil.parseDouble(fixedVal));
            }
        }
        String limitTips = Util.getString(R.string.sv_receive_goods_num_beyond);
        // Lines without a barcode count one serial per unit.
        mGoods.setCountRate(1.0);
        double skuCount;// 商品比率转化后的数量
        String[] snArray = null;
        // 判断商品是否是批次商品
        if (goodsIsBatchAndSn()) {
            // For batch serial lines, the second serials of the current batch are preloaded and
            // the quantity left for this batch is due minus all other batch amounts; for example
            // due 10 with 4 in other batches leaves 6.
            if (mBatchItem.getBatchSn2List() != null) {
                snArray = mBatchItem.getBatchSn2List().toArray(new String[0]);
            }
            double count = 0;
            for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                if (item == mBatchItem) {
                    continue;
                }
                count = DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(item.getBatchAmount()));
            }
            skuCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), count);
        } else {
            if (mGoods.getSn2List() != null) {
                snArray = mGoods.getSn2List();
            }
            skuCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
        }
        // Limited in types allow no extra and show their own message.
        if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {// 指定入库类型
            limitTips = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
            limitCount = 0;
        }
        // Opens the serial page with the needed count, limit text, allowance, taken and own
        // serials and the owner; onActivityResult's requestCode 2 branch reads the snList and
        // sn2List extras back.
        GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(), mGoods.getGoodsId(), DoubleUtil.mul(1.0, skuCount), limitTips,
                DoubleUtil.mul(1.0, limitCount) < 0 ? limitCount : DoubleUtil.mul(1.0, limitCount), mGoods.isHasMorePromote(), snList, otherSnList, snArray, ownerId, "RECEIVE_GOODS", 2);
    }

    /**
     * 通过订单中商品的指定批次添加商品至商品列表
     *
     * @param goods 添加商品
     */
    private void addGoodsByAppointBatch(StockInOrderBean.StockInDetailViewsBean goods, boolean handInput) {
        // Picks the appointed batch for a line: one batch is used directly, several open a picker.
        // The chosen batch is unlocked; serial lines under SN checking go to the serial page,
        // scan-once fills the line, hand input opens the amount dialog, and otherwise one scan's
        // units are added.
        if (goods.getBatchList().size() == 1) {
            mBatchItem = goods.getBatchList().get(0);
            mBatchItem.setLocked(false);
            // 校验商品SN码
            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                // This check reads mGoods, so callers set mGoods to this line first.
                goToAddSnPage(mGoods);
                return;
            }
            if (!handInput && "仅扫描一次".equals(settingBean.getReceiveScanMode())) {
                // A scan in scan-once mode fills the line to due and puts the difference on the
                // batch; a line already at due falls through to the normal scan below.
                if (mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                    double count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                    mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                    // 重置扫码状态
                    mGoods.setScanBarcoded(true);
                    refreshGoods(count, mBatchItem.getBatchNo());
                    return;
                }
            } else if (handInput) {
                // Hand input opens the amount dialog for this batch and redraws the row to show
                // the unlocked batch.
                showBatchInputDialog(goods, mBatchItem);
                simpleAdapter.notifyItemChanged(initOrderGoods.indexOf(mGoods));
                return;
            }
            // A normal scan adds units to this batch, converted through the scanned barcode when
            // one is known.
            isContainBatch = true;
            if (!TextUtils.isEmpty(mBarcode)) {
                getAssistBarcodeConvert(mBarcode, -1.0, mBatchItem);
            } else {
                startAssistBarcodeConvert(-1, mBatchItem, null);
            }
        } else {
            // With several batches the user chooses one, and the same steps run for the choice.
            DialogUtil.showBatch(getView().getActivity(), goods.getBatchList(), (adapter1, view, position) -> {
                mBatchItem = goods.getBatchList().get(position);
                mBatchItem.setLocked(false);
                // 校验商品SN码
                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                    goToAddSnPage(mGoods);
                } else {
                    if (!handInput && "仅扫描一次".equals(settingBean.getReceiveScanMode())) {
                        if (mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                            double count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                            mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                            mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                            // 重置扫码状态
                            mGoods.setScanBarcoded(true);
                            refreshGoods(count, mBatchItem.getBatchNo());
                            return;
                        }
                    }
                    isContainBatch = true;
                    if (!TextUtils.isEmpty(mBarcode)) {
                        getAssistBarcodeConvert(mBarcode, -1.0, mBatchItem);
                    } else {
                        startAssistBarcodeConvert(-1, mBatchItem, null);
                    }
                }
            });
        }
    }



    private boolean verifyBarcodeExsit(StockInOrderBean.StockInDetailViewsBean goods, String barcode, List<String> barcodes) {


        // The line barcode is compared ignoring case, and the assistant list, already uppercase,
        // is tested with the uppercased scan. For example "ab1" matches a line barcode "AB1" or an
        // assistant list containing "AB1".
        boolean equalBarcode = goods.getSkuBarcode() != null && goods.getSkuBarcode().equalsIgnoreCase(barcode);
        boolean contain = barcodes != null && barcodes.contains(barcode.toUpperCase());

        return equalBarcode || contain;
    }

    private void getAssistBarcodeConvert(final String barcode, final double serialCount, final ReceiveGoods.BatchInfoBean batch) {

        // Asks the server for the unit data of the scanned code, keeps the first entry for
        // mGoods's SKU, stores it as the line's unit data if it has none, and then applies the
        // scan or serial count through startAssistBarcodeConvert.
        CommonPresenter.getAssistBarcodeConvert(barcode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> list) {

                List<AssistBarcodeConvertBean> resultList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(list)) {
                    for (AssistBarcodeConvertBean bean : list) {

                        if (bean.getSkuId().equals(mGoods.getSkuId())) {
                            resultList.add(bean);
                            break;
                        }
                    }
                }
                if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(resultList)) {
                    mGoods.setUnitBean(resultList.get(0));
                }
                startAssistBarcodeConvert(serialCount, batch, resultList);
            }

            @Override
            public void onFail(String msg) {
                // With a subcode the server message and context are shown; otherwise the plain
                // message and a failure sound.
                if (getSubCode() != null) {
                    ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                } else {
                    if (msg != null) {
                        PrintUtil.toastMakeText(msg);
                    }
                    Util.playFail();
                }
            }
        });
    }

    private void startAssistBarcodeConvert(double serialCount, ReceiveGoods.BatchInfoBean batch, List<AssistBarcodeConvertBean> goodsUnitList) {

        // One scan adds 1 unit when no unit data is passed, otherwise the conversion for the
        // line's unit from the unit list.
        double result = CollectionUtil.isEmpty(goodsUnitList) ? 1 : BarcodeUtil.getAssistCodeConvert(goodsUnitList, mGoods.getUnitName());

        // A serialCount of 0 or more means a serial entry: the total becomes serial count times
        // the per-serial rate, for example 12 serials at 1 per unit give 12.
        if (serialCount > -1) {
            if (!CollectionUtil.isEmpty(goodsUnitList)) {
                result = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, mGoods.getUnitName(), 1);
            }
            // serialCount -1 marks a plain scan.
            result = serialCount * result;

        }
        // A plain scan whose unit conversion gives 0 means the unit is unknown and is refused.
        if (result == 0 && serialCount < 0) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.sv_assist_unit_no_unit_info);
            return;
        }
        // The value is rounded by CountUtil before the limit checks.
        result = CountUtil.countToDouble(result);
        //验证加上数量是否大于所有数量
        double count = serialCount > -1 ? (goodsIsBatchAndSn() ? DoubleUtil.sub(DoubleUtil.doubleAdd(result, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount())) : result) :
                DoubleUtil.doubleAdd(result, mGoods.getPickedCount());
        //判断进货类型是否限制数量
        if (count > NumberUtil.parseDouble(mGoods.getUninnerCount()) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {

            // For a scan the new total is pickedCount plus result; for a serial entry on a batch
            // serial line it is pickedCount plus result minus the batch's old amount; for other
            // serial entries it is the serial result itself. Limited in types refuse any total
            // above due.
            ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
            return;
        }
        //判断扫码数量加上已收数量是否大于应收数量（未开启多收验证）
        if (count > NumberUtil.parseDouble(mGoods.getUninnerCount()) && !moreCountVerify) {
            // Before refusing an over-due scan, noAnotherUnFinishGoods tries other lines with the
            // same barcode; the message shows only when none can take the scan.
            if (noAnotherUnFinishGoods(result, batch)) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
            }
            return;
        }
        //开启多收验证且超出允许的多收范围
        if (count > NumberUtil.parseFloat(mGoods.getUninnerCount()) && moreCountVerify
                && Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), count + "", mGoods.getUninnerCount())) {
            // With allowance checking the scan is refused only past the allowance, again after
            // trying other lines first.
            if (noAnotherUnFinishGoods(result, batch)) {
                ToastUtil.toastFail(ContextHolder.getString(R.string.sv_receive_goods_num_beyond));
            }
            return;
        }
        //收货数量大于应收时提示弹窗

        if (count > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
            // The first over-due total needs confirmation; afterwards hasMorePromote lets it
            // through.
            showCountMoreDialog(mGoods, String.valueOf(count), batch, result);
        } else {
            // Totals within due, or confirmed before, are applied directly.
            setBatchCount(count, result, batch, serialCount);
        }
    }

    //设置已收数量，解锁当前批次并锁定其他批次
    private void setBatchCount(double totalCount, double result, ReceiveGoods.BatchInfoBean batch, double serialCount) {
        // Stores the new total, marks the line scanned, and puts the units on the matching batch,
        // which becomes the only unlocked batch. A batch not yet on the line is appended with the
        // units, and a missing batch on a batch line shows "Batch is Null".
        mGoods.setPickedCount(totalCount);
        mGoods.setScanBarcoded(true);
        boolean isBatchStatus = false;
        if ("1".equals(mGoods.getIsBatch()) && batch != null) {

            for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {

                // Batches match by number ignoring case.
                if (batch.getBatchNo().equalsIgnoreCase(bean.getBatchNo())) {
                    // A serial entry on a batch serial line without a preselected batch sets the
                    // batch amount to the serial total instead of adding.
                    if (goodsIsBatchAndSn() && !isContainBatch && serialCount > -1) {
                        bean.setBatchAmount(CountUtil.countToStr(result));
                    } else {
                        // Otherwise the units are added to the batch amount; a plain scan on a
                        // serial line clears that batch's serials since they no longer match the
                        // count.
                        bean.setBatchAmount(String.valueOf(DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), result)));

                        if ("1".equals(mGoods.getIsSerial()) && serialCount == -1) {
                            bean.setBatchSnList(null);
                            bean.setBatchSn2List(null);
                        }
                    }

                    bean.setLocked(false);
                    isBatchStatus = true;
                } else {
                    bean.setLocked(true);
                }
            }
        }
        if ("1".equals(mGoods.getIsBatch()) && !isBatchStatus) {

            if (batch != null) {
                batch.setLocked(false);
                batch.setBatchAmount(String.valueOf(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), result)));
                mGoods.getBatchList().add(batch);
            } else {
                Util.playFail();
                PrintUtil.toastMakeText("Batch is Null");
            }
        }
        // The scan quantity and batch number decide whether and how the recommended position is
        // requested.
        refreshGoods(result, batch != null ? batch.getBatchNo() : null);

    }

    //box
    private String getSkuBarcodes(List<ReceiveBoxBean> boxBeanList) {

        // Returns distinct barcodes joined by commas, or "" for an empty list. A barcode already
        // listed is not appended.
        StringBuilder builder = new StringBuilder();
        for (ReceiveBoxBean bean : boxBeanList) {

            if (!TextUtils.isEmpty(bean.getSkuBarcode())) {

                if (TextUtils.isEmpty(builder.toString())) {
                    builder.append(bean.getSkuBarcode());
                } else if (!(Arrays.asList(builder.toString().split(",")).contains(bean.getSkuBarcode()))) {
                    builder.append(",");
                    builder.append(bean.getSkuBarcode());
                }
            }
        }
        return builder.toString();
    }

    private void getBoxGoodsBarcodeConvert(final List<ReceiveBoxBean> boxBeanList, final String barcode) {
        getView().showProgress(true);
        // Fetches unit data for every distinct barcode in the box, then, for each SKU in the box,
        // sums the box quantity and converts the order lines' picked, due and ordered counts to
        // the box unit. Any line whose unit is missing from the unit data stops with a tip; a SKU
        // above due is refused, limited or confirmed; otherwise updateData spreads the box over
        // the lines.
        CommonModel.getAssistBarcodeConvert(getSkuBarcodes(boxBeanList), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {

                if (getView() == null) {
                    return;
                }

                if (response.getCode() == 200 && response.getResult().getData() != null) {

                    List<AssistBarcodeConvertBean> list = response.getResult().getData();
                    List<StockInOrderBean.StockInDetailViewsBean> resultList = new ArrayList<>();
                    List<AssistBarcodeConvertBean> goodsUnitList = new ArrayList<>();
                    StringBuilder builder = new StringBuilder();
                    // Unit data is keyed by SKU, so a later entry for the same SKU replaces an
                    // earlier one.
                    Map<String, AssistBarcodeConvertBean> map = new HashMap<>();
                    for (AssistBarcodeConvertBean bean : list) {
                        map.put(bean.getSkuId(), bean);
                    }
                    Set<String> set = new HashSet<>();
                    for (ReceiveBoxBean bean : boxBeanList) {
                        set.add(bean.getSkuId());
                    }
                    boolean moreCount = false;
                    for (String s : set) {
                        // Each SKU's box quantity is summed over all box entries with that SKU,
                        // for example two entries of 6 and 4 give 10.
                        double packCount = 0, customPickCount, uninnerCount, customFixedVal, stockInCount = 0;
                        for (ReceiveBoxBean bean : boxBeanList) {

                            if (s.equals(bean.getSkuId())) {
                                packCount = DoubleUtil.doubleAdd(packCount, NumberUtil.parseDouble(bean.getBoxCount()));
                            }
                        }
                        customFixedVal = customPickCount = uninnerCount = stockInCount = 0.0;

                        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                            double assistCount = 1;
                            if (s.equals(bean.getSkuId())) {
                                if (map.get(bean.getSkuId()) != null) {

                                    goodsUnitList.clear();
                                    goodsUnitList.add(map.get(bean.getSkuId()));
                                    // Each line's counts are multiplied by the per-unit rate for
                                    // its unit, so a line counted in cartons of 12 with 2 picked
                                    // counts as 24.
                                    assistCount = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, bean.getUnitName(), 1);
                                    if (bean.getUnitBean() == null) {
                                        bean.setUnitBean(goodsUnitList.get(0));
                                    }

                                    // A line whose unit no longer appears in the unit data is
                                    // named in the message.
                                    boolean unitExsit = BarcodeUtil.goodsUnitIsExsited(bean.getUnitName(), map.get(bean.getSkuId()).getUnitList());
                                    if (!unitExsit) {
                                        if (!TextUtils.isEmpty(builder.toString())) {
                                            builder.append(",");
                                        }
                                        builder.append("货品【").append(bean.getGoodsName()).append("】【").append(StringUtil.val(bean.getSkuName())).append("】的单位【").append(bean.getUnitName()).append("】");
                                    }
                                }
                                customPickCount = DoubleUtil.doubleAdd(customPickCount, DoubleUtil.mul(assistCount, bean.getPickedCount()));
                                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, DoubleUtil.mul(assistCount, NumberUtil.parseDouble(bean.getUninnerCount())));
                                stockInCount = DoubleUtil.doubleAdd(stockInCount, DoubleUtil.mul(assistCount, NumberUtil.parseDouble(bean.getSkuCount())));
                                // The fixed allowance is added once per matching line, so two
                                // lines with fixed "3" allow 6.
                                customFixedVal = DoubleUtil.doubleAdd(customFixedVal, NumberUtil.parseDouble(fixedVal));
                            }
                        }

                        // The first SKU that produces a missing-unit message stops the whole box.
                        if (!TextUtils.isEmpty(builder.toString())) {
                            //提示
                            builder.append("不存在，请检查该货品单位是否已被修改");
                            SoundUtil.playFail();
                            DialogUtil.tip(getView().getActivity(), builder.toString(), getString(R.string.common_confirm), 3, null);
                            return;
                        }
                        // Picked plus box above due is refused for limited in types and without
                        // allowance checking, refused past the allowance with it, and otherwise
                        // marked for confirmation.
                        if (DoubleUtil.doubleAdd(customPickCount, packCount) > uninnerCount) {
                            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                                return;
                            } else if (!moreCountVerify) {
                                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                return;
                            } else if (Util.verifyCountIsMore(percentVal, customFixedVal + "", stockInCount + "", DoubleUtil.doubleAdd(customPickCount, packCount) + "", uninnerCount + "")) {
                                ToastUtil.toastFail(Util.getString(R.string.sv_receive_goods_num_beyond));
                                return;
                            }
                            moreCount = true;
                        }
                    }

                    if (moreCount) {
                        showBoxCountMoreDialog(boxBeanList, list, barcode);
                    } else {
                        // No SKU is over due, so the box is applied directly; the empty list
                        // collects the lines it changes.
                        updateData(boxBeanList, list, barcode, resultList, goodsUnitList);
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

    private void updateData(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> list
            , String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, List<AssistBarcodeConvertBean> goodsUnitList) {

        // Spreads each box entry over the order lines with the same SKU. A line that can take the
        // whole box gets it and the box entry drops to 0; otherwise the line is filled to due, the
        // box keeps the rest, and for boxes with serials only the first serials that fit go to the
        // line and the rest stay on the box.
        Map<String, AssistBarcodeConvertBean> map = new HashMap<>();
        for (AssistBarcodeConvertBean bean : list) {
            map.put(bean.getSkuId(), bean);
        }

        StockInOrderBean.StockInDetailViewsBean targetBean = null;
        String targetBatch = null;
        for (ReceiveBoxBean boxBean : boxBeanList) {
            double boxPackCount = NumberUtil.parseDouble(boxBean.getBoxCount());
            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {

                if (boxBean.getSkuId().equalsIgnoreCase(bean.getSkuId())) {
                    if (map.get(boxBean.getSkuId()) != null) {
                        goodsUnitList.clear();
                        goodsUnitList.add(map.get(boxBean.getSkuId()));
                        // The box quantity is converted to the line's unit when unit data exists
                        // for the SKU.
                        boxPackCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, bean.getUnitName(), 1), NumberUtil.parseDouble(boxBean.getBoxCount()));
                    }

                    //已收数量必为非序列号或非批次
                    double pickedCount = "1".equalsIgnoreCase(bean.getIsSerial()) && (bean.getSnList() == null || bean.getSnList().length == 0)
                            && !"1".equals(bean.getIsBatch()) ? 0 : bean.getPickedCount();

                    // A serial non-batch line without serials counts from 0, since its count is
                    // rebuilt from box serials.
                    double totalCount = NumberUtil.doubleAdd(pickedCount, boxPackCount);

                    double packCount = NumberUtil.parseDouble(bean.getUninnerCount());
                    // A line already exactly at due is skipped.
                    if (pickedCount != packCount) {

                        if (totalCount <= packCount) {
                            if (!boxGoodsList.contains(bean)) {
                                boxGoodsList.add(bean);
                            }
                            bean.setPickedCount(totalCount);
                            // The whole box entry is used up, so its quantity becomes 0 and the
                            // line is finished with this box.
                            boxBean.setBoxCount("0");

                            // Batch serial lines get the batch and its serials, batch lines the
                            // batch, serial lines the serials.
                            if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                addBoxBatchAndSn(bean, boxBean, boxPackCount);
                            } else if ("1".equals(bean.getIsBatch())) {
                                targetBean = bean;
                                targetBatch = StringUtil.val(boxBean.getBatchNo());

                                addBoxBatch(bean, boxBean, boxPackCount);
                            } else if ("1".equals(bean.getIsSerial())) {
                                //将包装箱数量转为序列号入库后收货总数量包装箱数量
                                addBoxSnList(bean, boxBean);
                            }

                            targetBean = bean;
                            break;
                        } else {
                            //箱号的数量减去收货相同商品的总包装箱数量得到当前商品最多能容纳的数量

                            double todayCount = DoubleUtil.sub(packCount, pickedCount);
                            // The room left on the line is converted back to box units when unit
                            // data exists; for example 2 cartons left at 12 per carton gives room
                            // for 24.
                            double maxCount;
                            if (map.get(boxBean.getSkuId()) != null) {
                                maxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, bean.getUnitName(), 2), todayCount);
                            } else {
                                maxCount = todayCount;
                            }
                            //当前商品本次最多收货
                            if (!boxGoodsList.contains(bean)) {
                                boxGoodsList.add(bean);
                            }
                            bean.setPickedCount(packCount);

                            double boxCount = NumberUtil.parseDouble(boxBean.getBoxCount());
                            List<BoxBean.SnBean> tempList = new ArrayList<>();
                            int maxValue = (int) (maxCount);

                            // For boxes with serials, the first maxValue serials stay for this
                            // line and the rest are kept back for the box. For example 10 serials
                            // with room for 6 keep 6 on the line and 4 on the box, and the line
                            // count follows the 6 serials.
                            if (!CollectionUtil.isEmpty(boxBean.getSnInoutList())) {

                                for (int i = maxValue; i < boxBean.getSnInoutList().size(); i++) {
                                    tempList.add(boxBean.getSnInoutList().get(i));
                                }

                                if (tempList.size() > 0) {
                                    boxBean.getSnInoutList().removeAll(tempList);
                                }
                                double newserialCount = 1d;
                                if (map.get(boxBean.getSkuId()) != null) {
                                    newserialCount = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, bean.getUnitName(), 1);
                                }

                                // 有序列号时按整数个数收货
                                maxCount = maxValue;
                                bean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(newserialCount, maxValue), pickedCount));

                            }
                            if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                addBoxBatchAndSn(bean, boxBean, todayCount);
                            } else if ("1".equals(bean.getIsBatch())) {
                                targetBean = bean;
                                targetBatch = StringUtil.val(boxBean.getBatchNo());

                                addBoxBatch(bean, boxBean, todayCount);
                            } else if ("1".equals(bean.getIsSerial())) {
                                //将包装箱数量转为序列号入库后收货总数量包装箱数量
                                addBoxSnList(bean, boxBean);
                            }

                            // The box keeps its quantity minus what went to this line.
                            boxBean.setBoxCount(String.valueOf(DoubleUtil.sub(boxCount, maxCount)));

                            if (tempList.size() > 0) {
                                boxBean.setSnInoutList(tempList);
                            }
                            targetBean = bean;
                        }
                    }
                }
            }
        }

        // Records the box and refreshes the lines that changed, with the last changed line and
        // batch as the target.
        refreshBoxGoods(boxBeanList, list, barcode, boxGoodsList, targetBatch, targetBean);
    }




    /**
     * 按条件添加箱号到列表,去重
     */
    private void refreshBoxGoods(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> assistUnitlist, String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, String batchNo, StockInOrderBean.StockInDetailViewsBean mGoods1) {
        // Stores the box number uppercase and its first entry's box id on the order, so the same
        // box is refused on a later scan and its id is sent with the commit. Changed lines not yet
        // in the adapter are moved in, then the target line is refreshed and its position
        // requested.
        if (!TextUtils.isEmpty(barcode)) {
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
        if (mGoods1 != null) {
            for (StockInOrderBean.StockInDetailViewsBean iprepare : boxGoodsList) {
                if (!simpleAdapter.getData().contains(iprepare)) {
                    if (!CollectionUtil.isEmpty(allGoodsLists)) {
                        List<StockInOrderBean.StockInDetailViewsBean> curList = null;
                        for (List<StockInOrderBean.StockInDetailViewsBean> listed : allGoodsLists) {
                            // The page chosen is the first page of allGoodsLists once the unit
                            // data contains the line's SKU, and the line is removed from that page
                            // before being appended to the adapter.
                            for (AssistBarcodeConvertBean barcodeConvertBean : assistUnitlist) {
                                if (barcodeConvertBean.getSkuId().equals(iprepare.getSkuId())) {
                                    curList = listed;
                                    break;
                                }
                            }
                            if (curList != null) {
                                break;
                            }
                        }
                        if (curList != null) {
                            curList.remove(iprepare);
                            simpleAdapter.addData(iprepare);
                        }
                    }
                }
            }
            refreshData(mGoods1);
            getRecommendPosition(mGoods1, true, batchNo);
        }
    }

    /**
     * 将扫码商品的批次属性加在商品上
     *
     * @param mGoods
     * @param boxBean
     */
    private void addBoxBatchAndSn(StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveBoxBean boxBean, double boxAllCount) {

        // Adds a box's serials and quantity to the line's batch with the same number, or appends a
        // new batch built from the box's batch data. For example a batch at 4 with a box of 6
        // becomes 10 and gains the box's 6 serials.
        List<ReceiveGoods.BatchInfoBean> batchList;
        boolean isEqualBean = false;
        if (mGoods.getBatchList() == null) {
            batchList = new ArrayList<>();
        } else {
            batchList = mGoods.getBatchList();
        }

        List<String> snList = new ArrayList<>();//箱中的sn
        List<String> sn2List = new ArrayList<>();//箱中的sn2
        for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
            snList.add(snBean.getSn());
            if (!TextUtils.isEmpty(snBean.getSn2())) {
                sn2List.add(snBean.getSn2());
            }
        }

        for (ReceiveGoods.BatchInfoBean batchBean : batchList) {
            // The box batch number is passed through StringUtil.val before comparison, and the
            // comparison is case-sensitive.
            if (batchBean.getBatchNo().equals(StringUtil.val(boxBean.getBatchNo()))) {
                double batchCount = NumberUtil.parseDouble(batchBean.getBatchAmount());
                batchBean.setBatchAmount(DoubleUtil.doubleAdd(batchCount, boxAllCount) + "");
                List<String> strBean;
                List<String> strBean2;
                if (CollectionUtil.isEmpty(batchBean.getBatchSnList())) {
                    strBean = new ArrayList<>();
                } else {
                    strBean = batchBean.getBatchSnList();
                }

                if (CollectionUtil.isEmpty(batchBean.getBatchSn2List())) {
                    strBean2 = new ArrayList<>();
                } else {
                    strBean2 = batchBean.getBatchSn2List();
                }

                // Second serials are appended only when the box has any.
                if (!CollectionUtil.isEmpty(sn2List)) {
                    strBean2.addAll(sn2List);
                    batchBean.setBatchSn2List(strBean2);
                }
                strBean.addAll(snList);
                batchBean.setBatchSnList(strBean);
                isEqualBean = true;
                break;
            }
        }

        // A new batch starts with the box quantity and its serials.
        if (!isEqualBean) {
            ReceiveGoods.BatchInfoBean newBatchBean = new ReceiveGoods.BatchInfoBean(boxBean.getBatchId(), StringUtil.val(boxBean.getBatchNo()), boxBean.getProductDate(), boxBean.getExpireDate(), boxAllCount + "", boxBean.getShelfLife(), boxBean.getShelfLifeUnit());
            if (!CollectionUtil.isEmpty(sn2List)) {
                newBatchBean.setBatchSn2List(sn2List);
            }
            newBatchBean.setBatchSnList(snList);
            batchList.add(newBatchBean);
            mGoods.setBatchList(batchList);
        }
    }

    /**
     * 将扫码商品的批次数据添加到商品
     *
     * @param mGoods
     * @param boxBean
     */
    private void addBoxBatch(StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveBoxBean boxBean, double boxAllCount) {

        // Same as addBoxBatchAndSn without serials: the box quantity is added to the batch with
        // the same number, or a new batch holding it is appended.
        List<ReceiveGoods.BatchInfoBean> localBatchList;
        boolean isEqualBean = false;
        if (mGoods.getBatchList() == null) {
            localBatchList = new ArrayList<>();
        } else {
            localBatchList = mGoods.getBatchList();
        }

        for (ReceiveGoods.BatchInfoBean batchBean : localBatchList) {
            if (batchBean.getBatchNo().equals(StringUtil.val(boxBean.getBatchNo()))) {
                double batchCount = NumberUtil.parseDouble(batchBean.getBatchAmount());
                batchBean.setBatchAmount(DoubleUtil.doubleAdd(batchCount, boxAllCount) + "");
                isEqualBean = true;
                break;
            }
        }

        if (!isEqualBean) {
            ReceiveGoods.BatchInfoBean newBatchBean = new ReceiveGoods.BatchInfoBean(boxBean.getBatchId(), StringUtil.val(boxBean.getBatchNo()), boxBean.getProductDate(), boxBean.getExpireDate(), boxAllCount + "", boxBean.getShelfLife(), boxBean.getShelfLifeUnit());
            localBatchList.add(newBatchBean);
            mGoods.setBatchList(localBatchList);
        }
    }

    /**
     * 将扫码商品的sn数据添加到商品
     *
     * @param mGoods
     * @param boxBean
     */
    private void addBoxSnList(StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveBoxBean boxBean) {

        // Appends the box's serials to the line's own serials, keeping the earlier ones first; the
        // line count itself is set by the caller.
        List<String> snList = new ArrayList<>();
        //保留商品已有的sn
        if (mGoods.getSnList() != null) {
            snList.addAll(Arrays.asList(mGoods.getSnList()));
        }
        //追加箱中的sn
        for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
            snList.add(snBean.getSn());
        }
        mGoods.setSnList(snList.toArray(new String[]{}));
    }

    /**
     * 获取辅助单位换算比例, 然后打开序列号录入页面
     *
     * @param snList          sn码
     * @param allScanSnList   除了已收货和本次扫的码 用于判断是否重复
     * @param isEndScanSerial 为true时只获取并设置商品的辅助单位信息
     */
    private void getOrderCountConvertToBaseCount(final ArrayList<String> snList, final ArrayList<String> allScanSnList, final boolean isEndScanSerial) {
        // Fetches the unit data for mGoods's barcode and keeps the entry for its SKU. With
        // isEndScanSerial true it only stores the unit data; otherwise it works out the serial
        // rate, the quantity still needed and the allowance, and opens the serial page with those
        // values.
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> result) {
                if (getView() == null) {
                    return;
                }
                if (result.getCode() == 200 && result.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> assistUnitBeans = result.getResult().getData();
                    List<AssistBarcodeConvertBean> assistUnitBeans1 = new ArrayList<>();

                    for (AssistBarcodeConvertBean bean : assistUnitBeans) {
                        if (bean.getSkuId().equals(mGoods.getSkuId())) {
                            assistUnitBeans1.add(bean);
                            break;
                        }
                    }

                    // Opening the serial page needs unit data, so an empty match fails only in
                    // that mode.
                    if (assistUnitBeans1.size() == 0 && !isEndScanSerial) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.sv_assist_unit_no_unit_info));
                        return;
                    }

                    if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(assistUnitBeans1)) {
                        mGoods.setUnitBean(assistUnitBeans1.get(0));
                    }

                    //只获取辅助单位信息时到此为止
                    if (isEndScanSerial) {
                        return;
                    }

                    //获取序列号转化比例
                    double serialConvert = BarcodeUtil.getAssistCodeSerialConvert(assistUnitBeans1, mGoods.getUnitName(), 2);
                    //允许超出的数量, -1 表示不限制
                    double countIsLess = -1;
                    // The allowance is scaled by the serial rate when it comes from the percent;
                    // for example 10 percent of 20 at rate 2 gives 4, and a fixed 3 then gives 3.
                    if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                        if (TextUtils.isEmpty(fixedVal)) {
                            countIsLess = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * serialConvert / 100;
                        } else if (TextUtils.isEmpty(percentVal)) {
                            countIsLess = NumberUtil.parseDouble(fixedVal);
                        } else {
                            countIsLess = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * serialConvert / 100, NumberUtil.parseDouble(fixedVal));
                        }
                    }else{
                        countIsLess = -1;
                    }

                    // The rate is stored on the line, and getCommitGoods later compares the serial
                    // count with pickedCount times this rate.
                    mGoods.setCountRate(serialConvert);
                    String[] oldScanSnList = null;
                    double needCount;
                    if (goodsIsBatchAndSn()) {
                        // For batch serial lines the current batch's second serials are preloaded
                        // and the needed count is due minus other batch amounts.
                        oldScanSnList = mBatchItem.getBatchSn2List() != null ? mBatchItem.getBatchSn2List().toArray(new String[]{}) : null;
                        double allBatchCount = 0;
                        for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                            if (batch != mBatchItem) {
                                double batchAmount = NumberUtil.parseDouble(batch.getBatchAmount());
                                allBatchCount = DoubleUtil.doubleAdd(allBatchCount, batchAmount);
                            }
                        }
                        needCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), allBatchCount);
                        if (countIsLess > -1) {
                            // When the needed count plus the allowance is 0 or less, nothing more
                            // fits and the serial page is not opened.
                            if (DoubleUtil.doubleAdd(needCount, countIsLess) <= 0) {
                                Util.playFail();
                                if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                    PrintUtil.toastMakeText(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                                } else {
                                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_goods_num_beyond));
                                }
                                return;
                            }
                        }
                    } else {
                        //非批次序列号商品
                        oldScanSnList = mGoods.getSn2List();
                        needCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }

                    String tempSn = Util.getString(R.string.sv_receive_goods_num_beyond);
                    // Limited in types allow no extra and use their own message.
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        tempSn = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                        countIsLess = 0;
                    }

                    // Both counts go to the page in serial units; a negative allowance stays
                    // negative, meaning no allowance.
                    GoodsAddSerialActivity.start(
                            getView().getActivity(),
                            mGoods.getSkuBarcode(),
                            mGoods.getSkuId(),
                            mGoods.getGoodsId(),
                            DoubleUtil.mul(serialConvert, needCount),
                            tempSn,
                            DoubleUtil.mul(serialConvert, countIsLess) < 0 ? countIsLess : DoubleUtil.mul(serialConvert, countIsLess),
                            mGoods.isHasMorePromote(),
                            snList, allScanSnList,
                            oldScanSnList,
                            ownerId,
                            "RECEIVE_GOODS",
                            2);

                } else {
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId(), result.getSubCode());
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
     * 扫描商品判断是否不存在其他未完成扫码商品
     *
     * @param scanNum 扫码数量
     * @param batch   批次对象
     * @return true 代表不存在
     */
    private boolean noAnotherUnFinishGoods(double scanNum, ReceiveGoods.BatchInfoBean batch) {
        // Looks for another line with the scanned barcode that can still take the scan without
        // passing its allowance. Finding one makes it the current line and applies the scan to it
        // (or asks to confirm an over-due total) and returns false; returns true when no such line
        // exists, so the caller shows the refusal.
        for (int j = 0; j < initOrderGoods.size(); j++) {
            StockInOrderBean.StockInDetailViewsBean goods = initOrderGoods.get(j);
            String count = DoubleUtil.doubleAdd(scanNum, goods.getPickedCount()) + "";
            barcodes = null;
            if (goods.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(","));
            }
            // Another line qualifies when the new total stays within its due count or does not
            // pass the allowance. For example with two lines sharing a barcode, the first complete
            // at 5 of 5 and the second at 0 of 5, one scan goes to the second.
            if (verifyBarcodeExsit(goods, mBarcode, barcodes) && (goods != mGoods && (NumberUtil.parseDouble(count) <= NumberUtil.parseFloat(goods.getUninnerCount()) || !Util.verifyCountIsMore(percentVal, fixedVal, goods.getSkuCount(), count, goods.getUninnerCount())))) {
                isExist = true;
                mGoods = goods;
                mPosition = j;
                ReceiveGoods.BatchInfoBean currentBatch = batch;
                // When the scan carried a batch, the other line uses its own first unlocked batch
                // instead.
                if ("1".equals(mGoods.getIsBatch()) && isContainBatch && mGoods.getBatchList() != null) {
                    currentBatch = null;
                    for (ReceiveGoods.BatchInfoBean batchs : mGoods.getBatchList()) {
                        if (!batchs.isLocked()) {
                            currentBatch = batchs;
                            break;
                        }
                    }
                    if (currentBatch == null) {
                        // 没有未锁定的批次, 需要先选择批次
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                            // The other line has no open batch, so the user chooses one and the
                            // scan does not count yet.
                            addGoodsByAppointBatch(mGoods, false);
                        } else {
                            getGoodsDetail(mGoods);
                        }
                        return false;
                    }
                }
                // Going above due on the other line needs confirmation unless it was confirmed
                // before.
                if ((NumberUtil.parseDouble(count) > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote())) {//超过剩余数量时且没有多扫
                    showCountMoreDialog(mGoods, count, currentBatch, scanNum);
                } else {//没有超出时
                    mGoods.setPickedCount(NumberUtil.parseDouble(count));
                    mGoods.setScanBarcoded(true);
                    boolean autoBatchExist = false;
                    // The scan is added to the matching batch, which becomes the only unlocked
                    // batch; a batch not on the line is appended with the scan quantity.
                    if ("1".equals(mGoods.getIsBatch()) && currentBatch != null && mGoods.getBatchList() != null) {
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                            if (currentBatch.getBatchNo().equalsIgnoreCase(batchInfoBean.getBatchNo())) {
                                batchInfoBean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), scanNum) + "");
                                batchInfoBean.setLocked(false);
                                autoBatchExist = true;
                            } else {
                                batchInfoBean.setLocked(true);
                            }
                        }
                    }
                    if ("1".equals(mGoods.getIsBatch()) && !autoBatchExist && currentBatch != null) {
                        currentBatch.setLocked(false);
                        currentBatch.setBatchAmount(scanNum + "");
                        if (mGoods.getBatchList() == null) mGoods.setBatchList(new ArrayList<>());
                        mGoods.getBatchList().add(currentBatch);
                    }
                    refreshGoods(scanNum, currentBatch != null ? currentBatch.getBatchNo() : null);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 刷新一个商品的界面和数量
     *
     * @param scanNum
     * @param batchNo
     */
    private void refreshGoods(double scanNum, String batchNo) {
        // Updates the total, refreshes the current line and requests its recommended position. A
        // position of -1 counts as 0. The request is sent as putting in only when the line holds
        // more than 1 and the scan added more than 1; repeated scans of the same SKU are delayed
        // 1500 ms so only the last is sent.
        setTotalAmount();
        if (mPosition == -1) {
            mPosition = 0;
        }
        if (mPosition > -1 && mPosition < initOrderGoods.size()) {
            refreshData(mGoods);
            if (ObjectUtil.equals(lastGetRecommendPositionGoodsSku, mGoods.getSkuId())) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(() -> getRecommendPosition(mGoods, mGoods.getPickedCount() != 1 && !(scanNum <= 1), batchNo), 1500);
            } else {
                lastGetRecommendPositionGoodsSku = mGoods.getSkuId();
                getRecommendPosition(mGoods, mGoods.getPickedCount() != 1 && !(scanNum <= 1), batchNo);
            }
        }
    }

    /**
     * 获取入库位置
     */
    private void getVerifyPosition(String barcodeName) {
        // Treats the scanned code as a position in the warehouse. On a 200 reply the position id
        // is stored and verifyCommitData(false) starts, so scanning a position after counting
        // leads straight to the commit checks.
        getView().showProgress(true);

        model.getInStoragePosition(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<PositionBean> response) {
                if (getView() == null) return;

                if (response.getCode() != 200) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                positionBean = response.getResult().getData();
                if (null != positionBean) {
                    positionId = positionBean.getPositionsId();
                }
                // A position scan ends any serial sequence, so the next unknown code is tried as a
                // box first.
                lastBarcodeIsSn = false;
                verifyCommitData(false);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (getView() == null) return;
                PrintUtil.toastMakeText(message);
                Util.playFail();
            }
        }, barcodeName);
    }

    /**
     * 有商品选择异步推荐请求
     */
    private void getRecommendPosition(final StockInOrderBean.StockInDetailViewsBean goodBean, boolean isPutIn, String batchNo) {

        // Asks the server for a recommended position for a line. A line that already has one is
        // skipped unless the batch number equals its first batch, or it is a non-batch line being
        // put in. The quantity sent is the first batch's amount for batch lines, the picked count
        // when putting in, and 1 otherwise.
        boolean isSameBatch = goodBean.getBatchList() != null && goodBean.getBatchList().size() > 0 && goodBean.getBatchList().get(0).getBatchNo().equalsIgnoreCase(batchNo);
        if (!TextUtils.isEmpty(goodBean.getRecommandHw())
                && !isSameBatch
                && ("1".equals(goodBean.getIsBatch()) || !isPutIn)
        ) {
            return;
        }

        getView().showProgress(true);

        String warehouseId = orderBean.getInWarehouseId();
        // For example a non-batch line with 7 picked asks for room for 7 when putting in and for 1
        // otherwise.
        String goodsCount = "1".equals(goodBean.getIsBatch()) && !CollectionUtil.isEmpty(goodBean.getBatchList()) ? goodBean.getBatchList().get(0).getBatchAmount() :
                isPutIn ? CountUtil.countToStr(goodBean.getPickedCount()) : Util.getString(R.string.common_one);
        // Owner-less orders ask on behalf of the member id.
        String owner = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
        RecommendReqBean bean = new RecommendReqBean(warehouseId, owner, goodBean.getSkuId(), goodsCount,
                orderBean.getInType(), NumberUtil.parseInt(goodBean.getIsBatch()), batchNo, goodBean.getIsCertified() + "");
        model.getRecommendPosition(bean, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> response) {
                if (getView() == null) return;

                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                RecommendPositionBean resultBean = response.getResult().getData();
                // Only a reply with a position name changes the line; the list is redrawn on
                // completion in any case.
                if (null != resultBean && !TextUtils.isEmpty(resultBean.getRecommendPostionName())) {
                    goodBean.setRecommandHw(resultBean.getRecommendPostionName());
                    goodBean.setRecommandHwId(resultBean.getRecommendPostionId());
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                if (simpleAdapter != null)
                    simpleAdapter.notifyDataSetChanged();
                getView().showProgress(false);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (getView() == null) return;
                PrintUtil.toastMakeText(message);
            }
        });
    }


    /**
     * Handles the results of the add-batch page (code 1), the serial page (code 2), the goods
     * picker (REQUESTCODE) and the RFID page; every result other than RESULT_OK is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 1) {
            // A batch came back from the add-batch page; no batch means nothing changes.
            ReceiveGoods.BatchInfoBean newBatch = data.getParcelableExtra("batch");
            if (newBatch == null) {
                return;
            }

            int appointBatchNoIndex = 0;
            // During serial entry the returned batch becomes the only unlocked batch of the line,
            // appended with amount 0 if new, and counting continues through serials; otherwise one
            // scan is added to it.
            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                //在扫描唯一码时选择了新批次
                if (mGoods.getBatchList() == null) {
                    mGoods.setBatchList(new ArrayList<>());
                }
                for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()
                ) {

                    if (newBatch.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                        //设置指定批次为选中状态
                        appointBatchNoIndex = 1;
                        batch.setLocked(false);
                    } else {
                        batch.setLocked(true);
                    }
                }

                if (appointBatchNoIndex == 0) {
                    newBatch.setLocked(false);
                    newBatch.setBatchAmount("0");
                    mGoods.getBatchList().add(newBatch);
                }

                refreshData(mGoods);
            } else {
                resetBatch(newBatch, 1);
            }
        } else if (requestCode == 2) {
            // Serial results are stored on the current batch for batch serial lines and on the
            // line otherwise; an empty second list is stored as null.
            List<String> snList = data.getStringArrayListExtra("snList");
            List<String> sn2List = data.getStringArrayListExtra("sn2List");

            if (snList == null) return;
            if (goodsIsBatchAndSn()) {
                //设置批次下的唯一码
                if (sn2List != null && sn2List.size() > 0) {
                    mBatchItem.setBatchSn2List(sn2List);
                } else {
                    mBatchItem.setBatchSn2List(null);
                }
                mBatchItem.setBatchSnList(snList);
            } else {
                String[] snArray = snList.toArray(new String[0]);
                if (sn2List != null && sn2List.size() > 0) {
                    mGoods.setSn2List(sn2List.toArray(new String[0]));
                } else {
                    mGoods.setSn2List(null);
                }
                mGoods.setSnList(snArray);
            }
            // The over-receive choice made on the serial page is kept so later checks do not ask
            // again.
            boolean morePick = data.getBooleanExtra("morePick", false);
            mGoods.setHasMorePromote(morePick);
            // resetBatch with 2 recomputes the count from the new serials.
            resetBatch(null, 2);
        } else if (requestCode == StringKey.REQUESTCODE) {
            // The chosen SKU's first line becomes current and is handled like a main-barcode scan.
            String goodsId = data.getStringExtra("SELECT_GOODS");
            for (int i = 0; i < initOrderGoods.size(); i++) {
                StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean = initOrderGoods.get(i);
                if (stockInDetailViewsBean.getSkuId().equals(goodsId)) {
                    mGoods = stockInDetailViewsBean;
                    if (!TextUtils.isEmpty(stockInDetailViewsBean.getSkuBarcode())) {
                        mBarcode = mGoods.getSkuBarcode();
                    }
                    mPosition = i;
                    verifyMainBarcodeGoodsType();
                    break;
                }
            }
        } else if (requestCode == RFID_CODE) {
            // RFID tags already entered on some line are set aside as repeats; the rest are
            // checked with the server, and with none left only the repeats are reported.
            List<String> stringArrayListExtra = data.getStringArrayListExtra("RFID_LIST");
            if (CollectionUtil.isEmpty(stringArrayListExtra)) return;

            List<String> repeatSnList = new ArrayList<>();
            List<String> validRfids = new ArrayList<>();
            for (String text:stringArrayListExtra
            ) {
                if(isSnRepeat(text)){
                    repeatSnList.add(text);
                }else {
                    validRfids.add(text);
                }
            }

            if (validRfids.size() > 0){
                validSn(validRfids, repeatSnList);
            }else {
                StringBuilder message = new StringBuilder();
                message.append("当前不存在可用的唯一码\r\n");

                if (repeatSnList.size() > 0) {
                    message.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
                }

                DialogUtil.tip(getView().getActivity(), message.toString());
            }

        }
    }

    private void resetBatch(ReceiveGoods.BatchInfoBean batchNo, int resultCode) {
        // Continues after a batch choice (1) or a serial change (2). Mode 2 compares the serial
        // count with pickedCount times the unit rate and, when SN checking is on, the serials
        // exceed it, or the line is a batch serial line, reruns the conversion with the serial
        // count. Mode 1 adds one scan to the given batch.
        if (TextUtils.isEmpty(mBarcode)) {
            mBarcode = mGoods.getSkuBarcode();
        }
        if (resultCode == 2) {
            // The barcode is reset to the line barcode so the conversion uses the line's unit
            // data.
            if (!TextUtils.isEmpty(mBarcode) && !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode()))
                mBarcode = mGoods.getSkuBarcode();
            // For example 2 cartons at rate 6 are 12 units; 13 serials then exceed it and recount
            // the line.
            double goodsCount = DoubleUtil.mul(mGoods.getPickedCount(), mGoods.getCountRate());
            double checkedSnCount;
            if (goodsIsBatchAndSn()) {
                checkedSnCount = mBatchItem.getBatchSnList().size();
            } else {
                checkedSnCount = mGoods.getSnList().length;
                // Non-batch serial lines drop the current batch so later serial handling uses
                // line-level lists.
                mBatchItem = null;
            }

            if (serialCheck || checkedSnCount > goodsCount || goodsIsBatchAndSn()) {
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, checkedSnCount, mBatchItem);
                } else {
                    startAssistBarcodeConvert(checkedSnCount, mBatchItem, null);
                }
            }
        } else {
            // A batch line without a list gets an empty one before the batch is added.
            if (mGoods.getBatchList() == null)
                mGoods.setBatchList(new ArrayList<>());
            if (!TextUtils.isEmpty(mBarcode))
                getAssistBarcodeConvert(mBarcode, -1.0, batchNo);
            else
                startAssistBarcodeConvert(-1.0, batchNo, null);
        }
    }

    private void validSn(List<String> serialNo, List<String> repeatSnList) {
        // Checks RFID serials with the server. Serials the server does not identify fail in
        // all-goods mode and are assigned to the current line and batch otherwise. Each serial
        // must belong to an order line, and to one of its appointed batches when those are
        // enforced; the valid ones go on to unit conversion with the lines they belong to.
        getView().showProgress(true);

        String json = GsonUtil.gsonString(serialNo);
        CommonModel.checkSerialNos(json, ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> rootBean) {
                getView().showProgress(false);
                // A non-200 reply only stops the progress display.
                if (rootBean.getCode() != 200) {
                    return;
                }

                DFResponseResult<List<CheckSerialBean>> resultBean = rootBean.getResult();
                if (resultBean.getData() == null || resultBean.getData().size() <= 0) {
                    onError(ResponseUtil.error(rootBean));
                    return;
                }

                List<CheckSerialBean> result = resultBean.getData();
                List<String> failSnList = new ArrayList<>();
                List<CheckSerialBean> validSnList = new ArrayList<>();
                for (CheckSerialBean serialBean:result
                ) {
                    if (TextUtils.isEmpty(serialBean.getSkuId())) {
                        if (isAllGoodsToRfid) {
                            failSnList.add(serialBean.getSerialNo());
                            continue;
                        }
                        //兼容未识别唯一码的情况
                        serialBean.setSkuId(mGoods.getSkuId());
                        if (null != mBatchItem) {
                            serialBean.setBatchNo(mBatchItem.getBatchNo());
                        }
                    }

                    boolean canContain = false;
                    if (isAllGoodsToRfid) {
                        for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods
                        ) {
                            if (goodsBean.getSkuId().equals(serialBean.getSkuId())) {
                                if (Util.getString(R.string.common_one).equals(goodsBean.getIsBatch())) {
                                    if (null == serialBean.getBatchNo()) {
                                        serialBean.setBatchNo("");
                                    }

                                    // With enforced appointed batches the serial is accepted only
                                    // if its batch number matches one of them; the loop then
                                    // continues with other lines of the same SKU instead of
                                    // accepting it outright.
                                    if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(goodsBean.getBatchList()) && goodsBean.getBatchList().get(0).isAppointBatch()) {
                                        for (ReceiveGoods.BatchInfoBean batch : goodsBean.getBatchList()) {
                                            if (serialBean.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                                                canContain = true;
                                                break;
                                            }
                                        }
                                        continue;
                                    }
                                }

                                canContain = true;
                                break;
                            }
                        }
                    } else {
                        if (mGoods.getSkuId().equals(serialBean.getSkuId())) {
                            canContain = true;
                            if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {
                                if (null == serialBean.getBatchNo()) {
                                    serialBean.setBatchNo("");
                                }

                                // For the current line with enforced appointed batches, acceptance
                                // likewise depends on a matching batch number.
                                if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                                    canContain = false;
                                    for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                                        if (serialBean.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                                            canContain = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (!canContain) {
                        failSnList.add(serialBean.getSerialNo());
                    } else {
                        validSnList.add(serialBean);
                    }
                }

                if (validSnList.size() == 0) {
                    StringBuilder message = new StringBuilder();
                    message.append("当前不存在可用的唯一码\r\n");

                    if (repeatSnList.size() > 0) {
                        message.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
                    }

                    if (failSnList.size() > 0) {
                        if (!TextUtils.isEmpty(message.toString())) {
                            message.append("\r\n");
                        }
                        message.append("以下唯一码识别失败：" + StringUtil.listToString(failSnList));
                    }

                    DialogUtil.tip(getView().getActivity(), message.toString());
                } else {
                    List<StockInOrderBean.StockInDetailViewsBean> orderGoods = new ArrayList<>();
                    HashMap<String, StockInOrderBean.StockInDetailViewsBean> skuMap = new HashMap<>();
                    // In all-goods mode every line whose SKU has a valid serial is collected and
                    // mapped by SKU; otherwise only the current line is used.
                    if (isAllGoodsToRfid) {
                        skuidSet.clear();
                        for (CheckSerialBean serialBean:validSnList
                        ) {
                            skuidSet.add(serialBean.getSkuId());
                        }

                        for (String skuId:skuidSet
                        ) {
                            for (StockInOrderBean.StockInDetailViewsBean goodsBean:initOrderGoods
                            ) {
                                if (skuId.equals(goodsBean.getSkuId())) {
                                    orderGoods.add(goodsBean);
                                    skuMap.put(goodsBean.getSkuId(), goodsBean);
                                }
                            }
                        }
                    } else {
                        orderGoods.add(mGoods);
                    }
                    getAssistBarcodeConvert(validSnList, orderGoods, failSnList, repeatSnList, skuMap);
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




    private void addRfidSnList(List<CheckSerialBean> enableSnList,HashMap<String,StockInOrderBean.StockInDetailViewsBean> initGoodsMap) {
        // Applies the counted RFID serials. In all-goods mode the serials are grouped by SKU plus
        // batch into box entries and run through the box path without a box number. For the
        // current batch line the serials are added to a copy of the line's batches, each batch
        // amount becomes rate times its serial count, and the copy replaces the line at the top; a
        // non-batch line appends the serials and recounts.
        if (isAllGoodsToRfid){
            List<ReceiveBoxBean> boxBeanList = new ArrayList<>();
            // grouped by skuId + batch number
            HashMap<String,ReceiveBoxBean> rfidHash = new HashMap<>();
            for (CheckSerialBean enableSn : enableSnList) {
               // The key joins the SKU and the batch number, so serials of one SKU in different
               // batches form separate entries.
               ReceiveBoxBean bean = rfidHash.get(enableSn.getSkuId() + StringUtil.val(enableSn.getBatchNo()));
               if (bean == null){
                   bean = new ReceiveBoxBean();
                   bean.setSkuId(enableSn.getSkuId());
                   bean.setBatchNo(enableSn.getBatchNo());
                   bean.setSnInoutList(new ArrayList<>());
                   if (initGoodsMap.get(enableSn.getSkuId()) != null){
                       bean.setSkuBarcode(BarcodeUtil.baseBarcode(initGoodsMap.get(enableSn.getSkuId()).getSkuBarcode()));
                   }
               }
                List<BoxBean.SnBean> snInoutList = bean.getSnInoutList();
               BoxBean.SnBean snBean = new BoxBean.SnBean();
               snBean.setSn(enableSn.getSerialNo());
                snBean.setSn2(enableSn.getSerialNo2());
               snBean.setSkuId(enableSn.getSkuId());
               snInoutList.add(snBean);
               // Each entry's quantity is its serial count.
               bean.setBoxCount(""+snInoutList.size());
                rfidHash.put(enableSn.getSkuId() + StringUtil.val(enableSn.getBatchNo()),bean);
           }

            for (Map.Entry<String,ReceiveBoxBean> entry : rfidHash.entrySet()){
                boxBeanList.add(entry.getValue());
            }
            // A null barcode means no box number is recorded on the order.
            getBoxGoodsBarcodeConvert(boxBeanList,null);

        }else {

            if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())){
                // The line is copied through JSON so the batches can be changed and checked before
                // the copy replaces the original.
                StockInOrderBean.StockInDetailViewsBean goodsClone = GsonUtil.gsonToBean(GsonUtil.gsonString(mGoods), StockInOrderBean.StockInDetailViewsBean.class);
                for (CheckSerialBean enableSn : enableSnList) {
                    List<ReceiveGoods.BatchInfoBean> batchInfoBeans;
                    if (CollectionUtil.isEmpty(goodsClone.getBatchList())){
                        batchInfoBeans = new ArrayList<>();
                        goodsClone.setBatchList(batchInfoBeans);
                    }else{
                        batchInfoBeans = goodsClone.getBatchList();
                    }

                    boolean isContainBatch = false;
                    for (ReceiveGoods.BatchInfoBean batchItem : batchInfoBeans) {
                        if (StringUtil.val(enableSn.getBatchNo()).equalsIgnoreCase(batchItem.getBatchNo())){
                            isContainBatch = true;
                            List<String> batchSnList;
                            if (CollectionUtil.isEmpty(batchItem.getBatchSnList())){
                                batchSnList = new ArrayList<>();
                            }else {
                                batchSnList = batchItem.getBatchSnList();
                            }
                            batchSnList.add(enableSn.getSerialNo());
                            batchItem.setBatchSnList(batchSnList);
                            break;
                        }
                    }

                    if (!isContainBatch){
                        ReceiveGoods.BatchInfoBean batchItem = new ReceiveGoods.BatchInfoBean();
                        batchItem.setBatchNo(enableSn.getBatchNo());
                        batchItem.setSkuId(enableSn.getSkuId());
                        List<String> batchSnList = new ArrayList<>();
                        batchSnList.add(enableSn.getSerialNo());
                        batchItem.setBatchSnList(batchSnList);
                        batchInfoBeans.add(batchItem);
                    }
                }

                List<AssistBarcodeConvertBean> unitBeanList = new ArrayList<>();
                if (goodsClone.getUnitBean() != null){
                    unitBeanList.add(goodsClone.getUnitBean());
                }

                double conversion = CollectionUtil.isEmpty(unitBeanList) ? 1 : BarcodeUtil.getAssistCodeSerialConvert(unitBeanList, goodsClone.getUnitName(), 1);
                double pickedCount = 0.0;
                if (!CollectionUtil.isEmpty(goodsClone.getBatchList())){
                    for (ReceiveGoods.BatchInfoBean batchItem : goodsClone.getBatchList()) {
                        if (!CollectionUtil.isEmpty(batchItem.getBatchSnList())){
                            // For example 5 serials at a rate of 1 give a batch amount of 5, and
                            // the line count is the sum of such batches.
                            batchItem.setBatchAmount(DoubleUtil.mul(conversion,batchItem.getBatchSnList().size())+"");
                            pickedCount = DoubleUtil.doubleAdd(pickedCount,NumberUtil.parseDouble(batchItem.getBatchAmount()));
                        }
                    }
                }

                goodsClone.setPickedCount(pickedCount);

                // Going above due for the first time asks first; declining leaves the original
                // line unchanged.
                if (!goodsClone.isHasMorePromote() && goodsClone.getPickedCount() > NumberUtil.parseDouble(goodsClone.getUninnerCount())) {
                    scanAble = false;

                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_box_receive_more_promote), view -> {
                        goodsClone.setHasMorePromote(true);
                        scanAble = true;
                        initOrderGoods.remove(mGoods);
                        initOrderGoods.add(0, goodsClone);
                        mPosition = 0;
                        mGoods = goodsClone;
                        // The copy takes the original's place at position 0 and becomes current;
                        // the 2.0 scan quantity makes the position request depend only on the line
                        // count.
                        refreshGoods(2.0, goodsClone.getBatchList().get(0).getBatchNo());
                    }, view -> scanAble = true);
                    return;
                }

                initOrderGoods.remove(mGoods);
                initOrderGoods.add(0, goodsClone);
                mPosition = 0;
                mGoods = goodsClone;
                refreshGoods(2.0, goodsClone.getBatchList().get(0).getBatchNo());
            }else {
                List<String> snList = new ArrayList<>();
                if (mGoods.getSnList() != null){
                    snList.addAll(Arrays.asList(mGoods.getSnList()));
                }

                for (CheckSerialBean enableSn : enableSnList) {
                    snList.add(enableSn.getSerialNo());
                }
                String[] strSnList = snList.toArray(new String[0]);
                mGoods.setSnList(strSnList);
                // Non-batch lines recount through resetBatch with the full serial list.
                resetBatch(null, 2);
            }
        }
    }


    private void getAssistBarcodeConvert(List<CheckSerialBean> enableSnList,List<StockInOrderBean.StockInDetailViewsBean> goods, List<String> errorSnList, List<String> repeatSnList,HashMap<String,StockInOrderBean.StockInDetailViewsBean> initGoodsMap) {

        // Collects the distinct base barcodes of the affected lines, fetches their unit data,
        // stores each line's unit data by SKU, and then checks serial counts; without any barcode
        // the check runs directly.
        List<String> baseBarcodeList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goodsItem : goods) {
            if (!baseBarcodeList.contains(StringUtil.val(BarcodeUtil.baseBarcode(goodsItem.getSkuBarcode())))){
                baseBarcodeList.add(StringUtil.val(BarcodeUtil.baseBarcode(goodsItem.getSkuBarcode())));
            }
        }

        if (CollectionUtil.isNotEmpty(baseBarcodeList)) {
            CommonPresenter.getAssistBarcodeConvert(StringUtil.listToString(baseBarcodeList), getView(),new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(final List<AssistBarcodeConvertBean> list) {

                    if (!CollectionUtil.isEmpty(list)) {
                        for (AssistBarcodeConvertBean bean : list) {
                            for (StockInOrderBean.StockInDetailViewsBean additem : goods) {
                                if (bean.getSkuId().equals(additem.getSkuId())) {
                                    List<AssistBarcodeConvertBean> list1 = new ArrayList<>();
                                    list1.add(bean);
                                    additem.setUnitBean(list1.get(0));
                                    break;
                                }
                            }
                        }
                    }
                    verifySnCount(enableSnList, goods, errorSnList, repeatSnList,initGoodsMap);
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
        } else {
            verifySnCount(enableSnList, goods, errorSnList, repeatSnList,initGoodsMap);
        }
    }

    private void verifySnCount(List<CheckSerialBean> enableSnList, List<StockInOrderBean.StockInDetailViewsBean> goods, List<String> errorSnList, List<String> repeatSnList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> initGoodsMap) {

        // Groups the valid serials by SKU and, per SKU, works out how many more serials fit: the
        // rate times the maximum count, minus serials already entered. Serials beyond that room
        // are moved to the failed list. For example due 5 at rate 1 with 2 already entered leaves
        // room for 3, so a fourth new serial fails.
        HashMap<String,List<CheckSerialBean>> checkHash = new HashMap<>();
        for (CheckSerialBean enableSnBean : enableSnList) {
            List<CheckSerialBean> serialBeanList = checkHash.get(enableSnBean.getSkuId());
            if (serialBeanList == null){
                serialBeanList = new ArrayList<>();
            }

            serialBeanList.add(enableSnBean);
            checkHash.put(enableSnBean.getSkuId(),serialBeanList);
        }

        for (Map.Entry<String,List<CheckSerialBean>> serialEntry : checkHash.entrySet()) {
            String skuId = serialEntry.getKey();
            List<CheckSerialBean> enableSnBeanList = serialEntry.getValue();
            double conversion = 1.0;
            double uninnerCount = 0.0;
            double maxCount = 0.0;
            double snCount = 0.0;
            for (StockInOrderBean.StockInDetailViewsBean orderGoods : goods) {
                if (skuId.equals(orderGoods.getSkuId())){
                    List<AssistBarcodeConvertBean> assistBarcodeConvertBeanList = new ArrayList<>();
                    if (orderGoods.getUnitBean() != null){
                        assistBarcodeConvertBeanList.add(orderGoods.getUnitBean());
                    }

                    if (!CollectionUtil.isEmpty(assistBarcodeConvertBeanList)) {
                        conversion = BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertBeanList, orderGoods.getUnitName(), 2);
                    }

                    // Limited in types or no allowance checking cap at the due count; otherwise
                    // the maximum with allowance from Util.getMaxPickedCount is used.
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null || !moreCountVerify){
                        maxCount = DoubleUtil.doubleAdd(maxCount,NumberUtil.parseDouble(orderGoods.getUninnerCount()));
                    }else {
                        maxCount = DoubleUtil.doubleAdd(maxCount, Util.getMaxPickedCount(percentVal, fixedVal, orderGoods.getSkuCount(), orderGoods.getUninnerCount()));
                    }

                    uninnerCount = DoubleUtil.doubleAdd(uninnerCount,NumberUtil.parseDouble(orderGoods.getUninnerCount()));

                    // Serials already entered come from every batch for batch lines and from the
                    // line list otherwise.
                    if (Util.getString(R.string.common_one).equals(orderGoods.getIsBatch())){
                        if (!CollectionUtil.isEmpty(orderGoods.getBatchList())){
                            for (ReceiveGoods.BatchInfoBean batchInfoBean : orderGoods.getBatchList()) {
                                if (!CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())){
                                    snCount = DoubleUtil.doubleAdd(snCount,batchInfoBean.getBatchSnList().size());
                                }
                            }
                        }
                    }else {
                        if (orderGoods.getSnList() != null) {
                            snCount = DoubleUtil.doubleAdd(snCount, orderGoods.getSnList().length);
                        }
                    }
                }

            }

            double allowCount = DoubleUtil.mul(conversion, maxCount);
            double enableCount = DoubleUtil.sub(allowCount,snCount);

            if (enableCount > 0){
                // The excess is removed from enableSnList itself, so the list passed on holds only
                // serials that fit.
                if (enableCount < enableSnBeanList.size()){
                    for (int i = 0; i < enableSnBeanList.size(); i++) {
                        if (i >= enableCount){
                            enableSnList.remove(enableSnBeanList.get(i));
                            errorSnList.add(enableSnBeanList.get(i).getSerialNo());
                        }
                    }
                }
            }else {
                // No room at all moves every serial of that SKU to the failed list.
                enableSnList.removeAll(enableSnBeanList);
                for (CheckSerialBean enableItem : enableSnBeanList) {
                    errorSnList.add(enableItem.getSerialNo());
                }
            }
        }

        StringBuilder message = new StringBuilder();
        if (enableSnList.size() == 0){
            message.append("当前不存在可用的唯一码\r\n");
        }

        if (repeatSnList.size() > 0){
            message.append("以下唯一码重复："+StringUtil.listToString(repeatSnList));
        }

        if (errorSnList.size() > 0){
            if (!TextUtils.isEmpty(message.toString())){
                message.append("\r\n");
            }
            message.append("以下唯一码识别失败："+StringUtil.listToString(errorSnList));
        }

        // Any repeats or failures are shown first, and the remaining serials are applied when the
        // tip is closed; with nothing to report they are applied at once.
        if (!TextUtils.isEmpty(message.toString())){
            DialogUtil.tip(getView().getActivity(), message.toString(), null, dialog -> {
                if (enableSnList.size() > 0){
                    addRfidSnList(enableSnList,initGoodsMap);
                }
            });
        } else {
            addRfidSnList(enableSnList,initGoodsMap);
        }
    }


    private void setTotalAmount() {
        // Recomputes the picked and due totals over all lines, shows them, shows the confirm
        // button only when something is picked, and clears isContainBatch for the next scan.
        amount = 0.0;
        double count = 0.0;
        for (StockInOrderBean.StockInDetailViewsBean inner : initOrderGoods) {
            amount = DoubleUtil.doubleAdd(amount, inner.getPickedCount());
            count = DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(inner.getUninnerCount()));
        }

        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(amount), CountUtil.countToStr(count)));

        if (amount > 0.0) {
            getView().getConfirmBtn().setVisibility(View.VISIBLE);
        } else {
            getView().getConfirmBtn().setVisibility(View.GONE);
        }

        isContainBatch = false;
    }

    private void verifyCount() {

        // Lists every line still short of its due count. With none, the commit goes ahead as
        // complete; otherwise the user must accept a partial receipt, with the names shown when
        // exactly one line is short.
        StringBuilder message = new StringBuilder();
        int count = 0;
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            if (NumberUtil.parseFloat(item.getUninnerCount()) > item.getPickedCount()) {
                message.append("[").append(item.getGoodsName()).append("]");
                count = count + 1;
            }
        }

        if (TextUtils.isEmpty(message.toString())) {
            notCompletely = false;
            verifyCommitData(true);
        } else {
            showCountLowDialog(count == 1 ? 1 : 2, message.toString());
        }
    }

    private void resetAll(boolean isBalance) {
        // Clears the counted state of every line after a commit (isBalance true) or on a manual
        // reset (false). Each line keeps only its appointed batches, emptied and locked; with
        // balance on, their remaining quantity drops by the amount just received, for example 10
        // remaining and 4 received leaves 6, and 12 received leaves 0.
        positionId = null;
        positionBean = null;
        getView().getInPositionTxt().setText("");

        double uninnerCount = 0.0;
        if (initOrderGoods.size() > 0){
            HashMap<String, List<ReceiveGoods.BatchInfoBean>> hash = null;
            for (StockInOrderBean.StockInDetailViewsBean order_item : initOrderGoods) {
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount,NumberUtil.parseDouble(order_item.getUninnerCount()));
                order_item.setPickedCount(0.0);
                order_item.setSnList(null);
                order_item.setSn2List(null);
                order_item.setRecommandHw(null);
                order_item.setRecommandHwId(null);
                order_item.setGoodsRemarks(null);
                // Lines are marked as scanned, so after a reset first-scan lines can be typed
                // without scanning again.
                order_item.setScanBarcoded(true);
                if (order_item.getBatchList() != null) {
                    // keep only the appointed batches, cleared for the next receipt
                    List<ReceiveGoods.BatchInfoBean> batchInfoListTmp = new ArrayList<>();
                    for (ReceiveGoods.BatchInfoBean batchInfo : order_item.getBatchList()) {
                        if (batchInfo.isAppointBatch()) {
                            if (isBalance) {
                                if (NumberUtil.parseDouble(batchInfo.getBatchAmount()) <= batchInfo.getResidueQuantity()) {
                                    batchInfo.setResidueQuantity(DoubleUtil.sub(batchInfo.getResidueQuantity(), NumberUtil.parseDouble(batchInfo.getBatchAmount())));
                                } else {
                                    batchInfo.setResidueQuantity(0.0);
                                }
                            }
                            batchInfo.setBatchAmount("0");
                            batchInfo.setLocked(true);
                            batchInfo.setBatchSnList(null);
                            batchInfo.setBatchSn2List(null);
                            batchInfoListTmp.add(batchInfo);
                        }
                    }
                    // The kept batches are stored per SKU and put back after every line's batch
                    // list is cleared, so all lines of one SKU receive the same list.
                    if (batchInfoListTmp.size() > 0){
                        if (hash == null){
                            hash = new HashMap<>(16);
                        }
                        hash.put(order_item.getSkuId(),batchInfoListTmp);
                    }
                }
                order_item.setHasMorePromote(false);
                order_item.setBatchList(null);
            }

            if (hash != null){
                for (StockInOrderBean.StockInDetailViewsBean orderGoods : initOrderGoods) {
                    if (hash.get(orderGoods.getSkuId()) != null){
                        orderGoods.setBatchList(hash.get(orderGoods.getSkuId()));
                    }
                }
            }
        }





        // Recorded boxes are forgotten, so a box can be scanned again for the next receipt.
        orderBean.setBoxIdList(null);
        orderBean.setBoxNoList(null);

        simpleAdapter.notifyDataSetChanged();

        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), CountUtil.countToStr(uninnerCount)));
        getView().getConfirmBtn().setVisibility(View.GONE);
        // Receipt information goes back to the order's memo and empty fields for the next receipt.
        mBarcode = "";
        Util.playSuccess();
        amount = 0.0;
        mLogisticDetailBean = null;
        getView().getTvLogisticsCompany().setText("");
        getView().getEtLogsticNo().setText("");
        getView().getEtRemarks().setText(orderBean.getMemo() == null ? "" : orderBean.getMemo());
        getView().getScanEdit().requestFocus();
        getView().getEtPostage().setText("");
    }

    private void resetHw() {
        // Clears counts, batches, serials and the position without touching remaining quantities
        // or receipt information.
        double uninnerCount = 0.0;
        if (initOrderGoods.size() > 0){
            for (StockInOrderBean.StockInDetailViewsBean order_item : initOrderGoods) {
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount,NumberUtil.parseDouble(order_item.getUninnerCount()));
                order_item.setPickedCount(0.0);
                order_item.setBatchList(null);
                order_item.setSnList(null);
                order_item.setHasMorePromote(false);
            }
        }

        getView().getInPositionTxt().setText("");
        positionId = null;
        positionBean = null;
        getView().getConfirmBtn().setVisibility(View.GONE);
        simpleAdapter.notifyDataSetChanged();
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), CountUtil.countToStr(uninnerCount)));
    }

    private void showCountLowDialog(int type, String message) {
        // Type 1 lists the single short line's name in the message; any other type uses the
        // generic text. Accepting commits as a partial receipt.
        Util.playFail();
        String content = "";
        if (type == 1){
            content = message + ContextHolder.getString(R.string.sv_receive_goods_not_all_receice_tip);
        }else{
            content = ContextHolder.getString(R.string.sv_receive_more_goods_not_all_receive_tip);
        }

        DialogUtil.confirm(getView().getActivity(), content, view -> {
            notCompletely = true;
            verifyCommitData(true);
        });
    }

    private void showCountMoreDialog(final StockInOrderBean.StockInDetailViewsBean item, final String count, final ReceiveGoods.BatchInfoBean batch, final double result) {

        // Asks whether to receive above due; scanning stops until the user answers. On accept the
        // line is marked as allowed, the total is applied and the batch amounts updated like
        // setBatchCount, and the position and unit data are requested.
        Util.playFail();

        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.sv_receive_received_large_should_tip), v -> {
            // 确定要扫描数量大于订单数量
            item.setHasMorePromote(true);

            // Without a batch or quantity, the increase over the current count goes to the first
            // unlocked batch; for example a count raised from 5 to 7 adds 2 to it.
            if (batch == null && result == 0) {
                // 未传批次和数量时，差量加到第一个未锁定的批次
                if ("1".equals(item.getIsBatch())) {
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (!bean.isLocked()) {
                            double sub = DoubleUtil.sub(NumberUtil.parseDouble(count), item.getPickedCount());
                            bean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), sub) + "");
                            break;
                        }
                    }
                }
            } else {
                // 传了批次或数量
                boolean findBatch = false;
                // With a batch, that batch takes the units and becomes the only unlocked batch.
                if ("1".equals(item.getIsBatch()) && batch != null) {
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batch.getBatchNo().equalsIgnoreCase(bean.getBatchNo())) {

                            // 批次和序列号一起不能超出
                            if (goodsIsBatchAndSn() && !isContainBatch) {
                                // A batch serial entry without a preselected batch replaces the
                                // batch amount with the serial total.
                                bean.setBatchAmount(CountUtil.countToStr(result));
                            } else {
                                bean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), result) + "");
                            }
                            // 选中要装的批次, 其他批次不能选中
                            bean.setLocked(false);
                            findBatch = true;
                        } else {
                            bean.setLocked(true);
                        }
                    }
                }
                // A batch not on the line is appended with the units; a missing batch shows "Batch
                // is Null".
                if ("1".equals(item.getIsBatch()) && !findBatch) {
                    if (batch != null) {
                        // 设置具体扫描数量
                        batch.setLocked(false);
                        batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), result) + "");
                        mGoods.getBatchList().add(batch);
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText("Batch is Null");
                    }
                }
            }
            // 设置具体扫描数量
            item.setPickedCount(NumberUtil.parseDouble(count));

            item.setScanBarcoded(true);

            refreshData(item);


            // 播放播报， 再获取下个库位
            if (result != 0 && ObjectUtil.equals(lastGetRecommendPositionGoodsSku, item.getSkuId())) {
                // Repeated over-due scans of the same SKU delay the position request by 1500 ms.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(() -> getRecommendPosition(item, item.getPickedCount() == 1 ? false : true, batch != null ? batch.getBatchNo() : null), 1500);
            } else {
                lastGetRecommendPositionGoodsSku = item.getSkuId();
                getRecommendPosition(item, item.getPickedCount() == 1 ? false : true, batch != null ? batch.getBatchNo() : null);
            }
            if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                mGoods = item;
                getOrderCountConvertToBaseCount(null, null, true);
            }
            scanAble = true;
        }, v -> scanAble = true);
    }


    /**
     * 串号批次扫描数量大于订单数量
     */
    private void showBatchCountMoreDialog(double count, StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveGoods.BatchInfoBean mBatchItem) {
        // Confirms a batch amount that takes the line above due, then unlocks this batch, locks
        // the others and sets the line total as count plus pickedCount minus the old batch amount;
        // for example picked 10, batch 4 changed to 6 gives 12.
        Util.playFail();
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.sv_receive_received_large_should_tip), v -> {
            for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                if (mBatchItem != bean) {
                    bean.setLocked(true);
                }
            }
            // 选中要装的批次, 其他批次不能选中
            mBatchItem.setLocked(false);
            mGoods.setHasMorePromote(true);
            // 拣货数量 = 原拣货数量 + 新批次量 - 原批次量
            mGoods.setPickedCount(DoubleUtil.sub(DoubleUtil.doubleAdd(count, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount())));

            mGoods.setScanBarcoded(true);

            mBatchItem.setBatchAmount(count + "");
            refreshData(mGoods);
            getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());
            if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                getOrderCountConvertToBaseCount(null, null, true);
            }
            scanAble = true;
            // Serial lines lose this batch's serials, since they were entered for the old amount.
            if ("1".equals(mGoods.getIsSerial())) {
                mBatchItem.setBatchSn2List(null);
                mBatchItem.setBatchSnList(null);
            }
        }, v -> scanAble = true);
    }

    private void showBoxCountMoreDialog(final List<ReceiveBoxBean> boxBeanList, final List<AssistBarcodeConvertBean> convertList, final String barcode) {

        // Confirms receiving a box above due, then spreads the box in two passes. The first pass
        // fills short lines of each SKU up to their due counts; whatever the box still holds then
        // goes to lines of that SKU up to their maximum with allowance. Serials are split the same
        // way as in updateData.
        Util.playFail();

        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_box_receive_more_promote), v -> {

            List<AssistBarcodeConvertBean> mConvertList = new ArrayList<>();
            List<StockInOrderBean.StockInDetailViewsBean> mBoxGoodsList = new ArrayList<>();
            String batchNo = null;
            StockInOrderBean.StockInDetailViewsBean mSimpleGoods = null;

            Map<String, AssistBarcodeConvertBean> map = new HashMap<>();

            for (AssistBarcodeConvertBean bean : convertList) {
                map.put(bean.getSkuId(), bean);
            }

            for (ReceiveBoxBean boxGoods : boxBeanList) {

                double boxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());

                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                    // The first pass only uses lines still below due.
                    if (boxGoods.getSkuId().equalsIgnoreCase(bean.getSkuId()) && bean.getPickedCount() < NumberUtil.parseDouble(bean.getUninnerCount())) {

                        // 箱装商品
                        AssistBarcodeConvertBean myBean = map.get(boxGoods.getSkuId());
                        if (myBean != null) {
                            mConvertList.clear();
                            mConvertList.add(myBean);
                            boxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(mConvertList, bean.getUnitName(), 1), NumberUtil.parseDouble(boxGoods.getBoxCount()));
                        }

                        // 可视化现已扫描数量
                        double pickedCount = ("1".equalsIgnoreCase(bean.getIsSerial()) && (bean.getSnList() == null || bean.getSnList().length == 0) && !"1".equals(bean.getIsBatch())) ? 0 : bean.getPickedCount();

                        // 现已扫描数量 + 这箱数量
                        double newPickCount = NumberUtil.doubleAdd(pickedCount, boxCount);

                        // 订单数量
                        double sizeCount = NumberUtil.parseDouble(bean.getUninnerCount());

                        // 现已扫描数量不等于订单数量
                        if (pickedCount != sizeCount) {

                            // 如果扫描的这箱数量小于等于订单数量
                            if (newPickCount <= sizeCount) {

                                // Lines that go above due are marked so later scans do not ask
                                // again.
                                if (NumberUtil.parseDouble(bean.getUninnerCount()) < newPickCount) {
                                    bean.setHasMorePromote(true);
                                }

                                // 记录变动的商品
                                if (!mBoxGoodsList.contains(bean)) {
                                    mBoxGoodsList.add(bean);
                                }
                                // 设置拣货数量 = 现已扫描数量 + 扫描这箱的数量
                                bean.setPickedCount(newPickCount);
                                // 单箱数量置为0
                                boxGoods.setBoxCount("0");

                                // 串号、批次或者串号批次，则对应的值增加
                                if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                    addBoxBatchAndSn(bean, boxGoods, boxCount);
                                } else if ("1".equals(bean.getIsBatch())) {

                                    addBoxBatch(bean, boxGoods, boxCount);
                                    batchNo = StringUtil.val(boxGoods.getBatchNo());

                                } else if ("1".equals(bean.getIsSerial())) {
                                    addBoxSnList(bean, boxGoods);
                                }
                                mSimpleGoods = bean;
                                break;

                            } else {
                                // 如果新扫描的数量大于订单数量
                                if (NumberUtil.parseDouble(bean.getUninnerCount()) < newPickCount) {
                                    bean.setHasMorePromote(true);
                                }
                                // 订单数量减去上次扫描数量
                                double subCount = DoubleUtil.sub(sizeCount, pickedCount);

                                // 计算的出新扫描的这箱转换成基础单位之后，订单只拣取这么多的量
                                double subBoxCount = subCount;
                                // The room left on the line is converted to box units when unit
                                // data exists.
                                if (myBean != null)
                                    subBoxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(mConvertList, bean.getUnitName(), 2), subCount);

                                // 已拣货数量把控在订单数量之内
                                if (!mBoxGoodsList.contains(bean)) {
                                    mBoxGoodsList.add(bean);
                                }
                                bean.setPickedCount(sizeCount);

                                // 也就是说扫描的这箱怎么拆都拆不完这箱订单
                                double boxChange = NumberUtil.parseDouble(boxGoods.getBoxCount());
                                List<BoxBean.SnBean> rmList = new ArrayList<>();

                                // With serials only the first ones that fit go to the line; the
                                // rest stay on the box for the second pass.
                                if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {

                                    int subSize = (int) subBoxCount;

                                    for (int j = subSize; j < boxGoods.getSnInoutList().size(); j++) {
                                        rmList.add(boxGoods.getSnInoutList().get(j));
                                    }
                                    if (rmList.size() > 0) {
                                        boxGoods.getSnInoutList().removeAll(rmList);
                                    }

                                    // 订单剩余量在新扫描的这箱之内
                                    double position;
                                    if (myBean != null) {
                                        position = BarcodeUtil.getAssistCodeSerialConvert(mConvertList, bean.getUnitName(), 1);
                                    } else {
                                        position = 1;
                                    }
                                    subBoxCount = subSize;

                                    // 记录订单已拣货数量
                                    bean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(position, subBoxCount), pickedCount));
                                }

                                // 如果是串号
                                if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                    addBoxBatchAndSn(bean, boxGoods, subCount);
                                } else if ("1".equals(bean.getIsBatch())) {
                                    addBoxBatch(bean, boxGoods, subCount);
                                    batchNo = StringUtil.val(boxGoods.getBatchNo());
                                } else if ("1".equals(bean.getIsSerial())) {
                                    addBoxSnList(bean, boxGoods);
                                }
                                // 箱数量变更 = 箱原有数量 - 订单缺少量
                                boxGoods.setBoxCount(DoubleUtil.sub(boxChange, subBoxCount) + "");

                                if (rmList.size() > 0) {
                                    boxGoods.setSnInoutList(rmList);
                                }
                                mSimpleGoods = bean;
                            }
                        }
                    }
                }
                // Whatever the box still holds after the first pass goes to lines of the same SKU
                // up to their maximum with allowance.
                double lastBoxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                if (lastBoxCount > 0) {   // 再次存在没扫描完的箱
                    for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                        if (boxGoods.getSkuId().equalsIgnoreCase(bean.getSkuId())) {

                            AssistBarcodeConvertBean myBean = map.get(boxGoods.getSkuId());
                            if (myBean != null) {
                                mConvertList.clear();
                                mConvertList.add(myBean);
                                lastBoxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(mConvertList, bean.getUnitName(), 1), NumberUtil.parseDouble(boxGoods.getBoxCount()));
                            }

                            // 可视化现已扫描数量
                            double pickedCount = ("1".equalsIgnoreCase(bean.getIsSerial()) && (bean.getSnList() == null || bean.getSnList().length == 0) && !"1".equals(bean.getIsBatch())) ? 0 : bean.getPickedCount();

                            // 现已扫描数量 + 这箱数量
                            double newPickCount = NumberUtil.doubleAdd(pickedCount, lastBoxCount);

                            // 最大可拣货数量

                            double sizeCount = Util.getMaxPickedCount(percentVal, fixedVal, bean.getSkuCount(), bean.getUninnerCount());

                            // 现已扫描数量不等于最大可拣货数量
                            if (pickedCount != sizeCount) {

                                // 如果扫描的这箱数量小于等于最大可拣货数量
                                if (newPickCount <= sizeCount) {
                                    // Lines taking box units above due are marked as allowed to
                                    // receive more.
                                    if (NumberUtil.parseDouble(bean.getUninnerCount()) < newPickCount) {
                                        bean.setHasMorePromote(true);
                                    }
                                    // 记录变动的商品
                                    if (!mBoxGoodsList.contains(bean)) {
                                        mBoxGoodsList.add(bean);
                                    }
                                    // 设置拣货数量 = 现已扫描数量 + 扫描这箱的数量
                                    bean.setPickedCount(newPickCount);
                                    // 单箱数量置为0
                                    boxGoods.setBoxCount("0");

                                    // 如果是串号批次，则串号批次数量增加
                                    if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                        addBoxBatchAndSn(bean, boxGoods, lastBoxCount);
                                    } else if ("1".equals(bean.getIsBatch())) {

                                        addBoxBatch(bean, boxGoods, lastBoxCount);
                                        batchNo = StringUtil.val(boxGoods.getBatchNo());

                                    } else if ("1".equals(bean.getIsSerial())) {
                                        addBoxSnList(bean, boxGoods);
                                    }
                                    mSimpleGoods = bean;
                                    break;

                                } else {           // 如果新扫描的数量大于最大可拣货数量
                                    if (NumberUtil.parseDouble(bean.getUninnerCount()) < newPickCount) {
                                        bean.setHasMorePromote(true);
                                    }
                                    // 最大可拣货数量减去上次扫描数量
                                    double subCount = DoubleUtil.sub(sizeCount, pickedCount);
                                    // 计算的出新扫描的这箱转换成基础单位之后，订单只拣取这么多的量
                                    double subBoxCount = subCount;
                                    if (myBean != null)
                                        subBoxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(mConvertList, bean.getUnitName(), 2), subCount);

                                    // 已拣货数量把控在最大可拣货数量之内
                                    if (!mBoxGoodsList.contains(bean)) {
                                        mBoxGoodsList.add(bean);
                                    }
                                    bean.setPickedCount(sizeCount);

                                    // 也就是说扫描的这箱怎么拆都拆不完这箱订单
                                    double boxChange = NumberUtil.parseDouble(boxGoods.getBoxCount());
                                    List<BoxBean.SnBean> rmList = new ArrayList<>();

                                    if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {

                                        int subSize = (int) subBoxCount;

                                        for (int j = subSize; j < boxGoods.getSnInoutList().size(); j++) {
                                            rmList.add(boxGoods.getSnInoutList().get(j));
                                        }
                                        if (rmList.size() > 0) {
                                            boxGoods.getSnInoutList().removeAll(rmList);
                                        }

                                        // 订单剩余量在新扫描的这箱之内
                                        double position;
                                        if (myBean != null) {
                                            position = BarcodeUtil.getAssistCodeSerialConvert(mConvertList, bean.getUnitName(), 1);
                                        } else {
                                            position = 1;
                                        }
                                        subBoxCount = subSize;
                                        // The line count follows the serials actually taken.
                                        bean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(position, subBoxCount), pickedCount));
                                    }

                                    // 如果是串号、批次或者串号批次，则对应的值增加
                                    if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                        addBoxBatchAndSn(bean, boxGoods, subCount);
                                    } else if ("1".equals(bean.getIsBatch())) {
                                        addBoxBatch(bean, boxGoods, subCount);
                                        batchNo = StringUtil.val(boxGoods.getBatchNo());
                                    } else if ("1".equals(bean.getIsSerial())) {
                                        addBoxSnList(bean, boxGoods);
                                    }

                                    // 箱数量变更 = 箱原有数量 - 订单缺少量
                                    boxGoods.setBoxCount(DoubleUtil.sub(boxChange, subBoxCount) + "");

                                    if (rmList.size() > 0) {
                                        boxGoods.setSnInoutList(rmList);
                                    }
                                    mSimpleGoods = bean;
                                }
                            }
                        }
                    }
                }
            }

            // 最后扫描数量
            boxCountAllowMore(boxBeanList, convertList, barcode, mBoxGoodsList, batchNo, mSimpleGoods);

        }, v -> scanAble = true);
    }


    private void boxCountAllowMore(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> convertList, String barcode, List<StockInOrderBean.StockInDetailViewsBean> mBoxGoodsList, String batchNo, StockInOrderBean.StockInDetailViewsBean mSimpleGoods) {

        // Records the box number as scanned and the first entry's box id, then moves changed lines
        // into the adapter and refreshes the target line and its position.
        if (!TextUtils.isEmpty(barcode)) {
            List<String> listBoxNo = orderBean.getBoxNoList() == null ? new ArrayList<>() : orderBean.getBoxNoList();
            List<String> listBoxId = orderBean.getBoxIdList() == null ? new ArrayList<>() : orderBean.getBoxIdList();
            listBoxNo.add(barcode);
            listBoxId.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(listBoxNo);
            orderBean.setBoxIdList(listBoxId);
        }

        if (mSimpleGoods != null) {

            for (StockInOrderBean.StockInDetailViewsBean goods : mBoxGoodsList) {

                if (!simpleAdapter.getData().contains(goods) && !CollectionUtil.isEmpty(allGoodsLists)) {

                    List<StockInOrderBean.StockInDetailViewsBean> deleteList = null;

                    for (List<StockInOrderBean.StockInDetailViewsBean> list : allGoodsLists) {

                        for (AssistBarcodeConvertBean bean : convertList) {
                            if (bean.getSkuId().equals(goods.getSkuId())) { // 需要加入简表
                                deleteList = list;
                                break;
                            }
                        }
                        if (deleteList != null) {
                            break;
                        }
                    }
                    if (deleteList != null) {
                        deleteList.remove(goods);
                        simpleAdapter.addData(goods);
                    }
                }
            }

            // 刷新数据
            refreshData(mSimpleGoods);

            getRecommendPosition(mSimpleGoods, true, batchNo);
        }
        // Scanning resumes once the box has been applied.
        scanAble = true;
    }


    /**
     * 混放解绑
     */
    private void showExcptionDialog(String msg, final String subcode) {

        // Shows the server message with the change-position prompt; accepting calls
        // setPositionBatchMix for the first subcode compared here and setPositionGoodsMix
        // otherwise.
        DialogUtil.confirm(getView().getActivity(), msg + ContextHolder.getString(R.string.sv_receive_change_position_type), v -> {
            if ("0051310002".equals(subcode)) {
                setPositionBatchMix();
            } else {
                setPositionGoodsMix();
            }
        });
    }

    private void setPositionBatchMix() {

        // Sends the position id to the server; a 200 reply restarts verifyCommitData(false) so the
        // receipt is sent again.
        model.setPositionBatchMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<Object> response) {

                if (ConsolidateReceiptGoodsPresenter.this.getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    verifyCommitData(false);
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {

                super.onError(error);
                if (ConsolidateReceiptGoodsPresenter.this.getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }
        }, positionId);
    }

    private void setPositionGoodsMix() {

        // Same as setPositionBatchMix with the other server call.
        model.setPositionGoodsMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<Object> response) {

                if (ConsolidateReceiptGoodsPresenter.this.getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    verifyCommitData(false);
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (ConsolidateReceiptGoodsPresenter.this.getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }
        }, positionId);
    }

    private void showExcptionDialog(final int type) {

        // Type 0 confirms a full reset of counts and receipt information, any other type clears
        // only counts and the position.
        String s = type == 0 ? ContextHolder.getString(R.string.sv_receive_reset_order_tip) : ContextHolder.getString(R.string.sv_receive_reset_tip);
        DialogUtil.confirm(getView().getActivity(), s, v -> {
            if (type == 0) {
                resetAll(false);
            } else {
                resetHw();
            }
        });
    }

    /**
     * 通过SkuId获取商品信息
     */
    private void getGoodsDetail(final StockInOrderBean.StockInDetailViewsBean goods) {
        // Fetches the goods detail for the line's SKU and opens the add-batch page with its
        // shelf-life data, the owner, the supplier name, the GSP batches and any appointed
        // batches; the chosen batch comes back under request code 1.
        getView().showProgress(true);
        new ReceiveGoodsModel().getGoodsDetail(goods.getSkuId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                if (getView() == null) return;
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                List<ReceiveGoods> data = response.getResult().getData();
                if (data == null || data.size() <= 0) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                ReceiveGoods item = null;
                for (ReceiveGoods g : data) {
                    if (goods.getSkuId().equals(g.getSkuId())) {
                        item = g;
                        break;
                    }
                }
                // A reply without this SKU ends silently.
                if (item == null) return;
                List<ReceiveGoods.BatchInfoBean> appointBatchList = new ArrayList<>();
                // Appointed batches are passed as JSON so the page can offer them; with none the
                // extra is null.
                if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                    for (ReceiveGoods.BatchInfoBean b : goods.getBatchList()) {
                        if (b.isAppointBatch()) {
                            appointBatchList.add(b);
                        }
                    }
                }
                ARouter.getInstance().build("/common/addBatch")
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
     * 通过商品中是否有存在open状态的批次
     */
    private boolean goodsHasOpenBatch(StockInOrderBean.StockInDetailViewsBean item) {
        // True when the line has at least one unlocked batch; no list or an empty list gives
        // false.
        if (item.getBatchList() == null || item.getBatchList().size() == 0) {
            return false;
        } else {
            for (ReceiveGoods.BatchInfoBean b : item.getBatchList()) {
                if (!b.isLocked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 将一个List拆分成多个每个最多size个元素的list,主要通过偏移量来实现的
     */
    private static List<List<StockInOrderBean.StockInDetailViewsBean>> splitList(List<StockInOrderBean.StockInDetailViewsBean> targe, int size) {
        // Splits the list into consecutive sublists of size elements, the last one shorter; for
        // example 250 items with size 100 give lists of 100, 100 and 50.
        List<List<StockInOrderBean.StockInDetailViewsBean>> listArr = new ArrayList<List<StockInOrderBean.StockInDetailViewsBean>>();
        //获取被拆分的数组个数
        int arrSize = targe.size() % size == 0 ? targe.size() / size : targe.size() / size + 1;
        // The number of pages is the size divided by the page size, rounded up.
        for (int i = 0; i < arrSize; i++) {
            List<StockInOrderBean.StockInDetailViewsBean> sub = new ArrayList<StockInOrderBean.StockInDetailViewsBean>();
            //把指定索引数据放入到list中
            for (int j = i * size; j <= size * (i + 1) - 1; j++) {
                if (j <= targe.size() - 1) {
                    sub.add(targe.get(j));
                }
            }
            listArr.add(sub);
        }
        return listArr;
    }

    /**
     * Moves to the next page and posts the load-more event handled in onMainEventBus on the main
     * thread.
     */
    @Override
    public void onLoadMoreRequested() {
        listIndex++;
        EventBus.getDefault().post(new EventMsg("loadMore", null));

    }

    /**
     * Handles load-more by adding the first non-empty page from listIndex on, and ends loading
     * once the adapter shows as many rows as the order has. An InOrders event replaces the lines
     * and rebuilds the list, or closes the screen when none arrive. Sticky events are removed
     * after each event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        if (bean != null) {
            if ("loadMore".equals(bean.getAction()) && !CollectionUtil.isEmpty(allGoodsLists)) {
                // Pages emptied by moving their lines into the adapter early are skipped.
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
            } else if ("InOrders".equals(bean.getAction())) {
                // The event's data is cast to order lines and replaces the working list.
                initOrderGoods = Util.castList(bean.getData(), StockInOrderBean.StockInDetailViewsBean.class);
                if (initOrderGoods != null && initOrderGoods.size() > 0) {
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
     * 设置可收商品数据
     */
    private void setBeLeftData() {
        // Prepares lines delivered by the InOrders event: lines with empty or zero due counts are
        // dropped, images are parsed, and batch data is normalised the same way setOrderData does.
        // The count label shows the picked and due totals.
        double orderCount = 0;
        double leftCount = 0;
        List<StockInOrderBean.StockInDetailViewsBean> removeBeans = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            // The picked total still includes dropped lines, while the due total does not.
            if (TextUtils.isEmpty(item.getUninnerCount()) || NumberUtil.parseFloat(item.getUninnerCount()) == 0)
                removeBeans.add(item);
            else
                leftCount = DoubleUtil.doubleAdd(leftCount, NumberUtil.parseDouble(item.getUninnerCount()));
            orderCount = DoubleUtil.doubleAdd(orderCount, item.getPickedCount());
            item.setSnList(null);
            item.setImg(GsonUtil.fromJson(item.getImgUrl(), ImageBean.class));
            if (item.getBatchList() != null) {
                // Batch lines of non-notice orders start every batch at 0 as an appointed batch
                // without serials.
                if ("1".equals(item.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                    for (ReceiveGoods.BatchInfoBean b : item.getBatchList()) {
                        b.setExpireDate(b.getExpirationDate());
                        b.setProductDate(b.getProductionDate());
                        b.setBatchAmount("0");
                        b.setAppointBatch(true);
                        b.setBatchSnList(null);
                        b.setBatchSn2List(null);
                        if (settingBean.isChooseAppointedBatch()) {//开启指定批次
                            b.setBatchNumber(b.getBatchNo());
                        }
                    }
                } else if ("1".equals(item.getIsBatch())) {
                    //有批次号
                    if (settingBean.isChooseAppointedBatch()) {//开启指定批次
                        for (ReceiveGoods.BatchInfoBean b : item.getBatchList()) {
                            b.setExpireDate(b.getExpirationDate());
                            b.setProductDate(b.getProductionDate());
                            b.setAppointBatch(true);
                            b.setBatchNumber(b.getBatchNo());
                        }
                    }
                    // Batch lines of notice orders keep their batches and register them as GSP
                    // batches by SKU and certified flag.
                    gspBatchMap.put(item.getSkuId() + item.getIsCertified(), item.getBatchList());
                } else {
                    //非批次商品不展示批次信息
                    item.setBatchList(null);
                }

            }

        }
        if (removeBeans.size() > 0)//删除可收货数量为空的数据
            initOrderGoods.removeAll(removeBeans);
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(orderCount), CountUtil.countToStr(leftCount)));
        getView().getInStorageTxt().setText(orderBean.getInNo());
        initAdapter();
    }

    /**
     * 判断商品是否是批次且序列号商品，并已选择批次
     */
    private boolean goodsIsBatchAndSn() {
        // True only for a serial batch line with a current batch; mGoods must be set before
        // calling.
        if ("1".equals(mGoods.getIsSerial()) && "1".equals(mGoods.getIsBatch()) && mBatchItem != null) {
            return true;
        }
        return false;
    }

    /**
     * Stops pending position requests, unregisters events, clears the camera overlay and saves
     * whether the last scan was a serial.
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
     * erp关联单收货
     */
    private void getOrderInfo() {
        // Loads the ERP orders for the order numbers. A non-200 reply closes the screen on first
        // load and marks the order finished on refresh; a good reply continues with the
        // already-received quantities.
        getView().showProgress(true);
        model.getOrderListInfo(orderNoListStr, new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                if (getView() == null) return;
                if (response.getCode() != 200) {
                    if (!toRefreshData) {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(response);
                    }
                    return;
                }
                dealErpOrder(response);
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
        // An empty list closes the screen on first load, or reports the order finished on refresh.
        StockInOrderBean data = null;
        if (!CollectionUtil.isEmpty(response.getResult().getData())) {
            data = response.getResult().getData().get(0);
        }
        if (data != null) {
            //获取已经收货的收货单
            getHasReceiveGoods(response.getResult().getData());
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

    //获取已经收货的收货单
    private void getHasReceiveGoods(List<StockInOrderBean> tradeList) {
        // Tags every line with its order's ids, supplier and source, gathers all lines, and asks
        // which quantities were already received for these orders. With received data the
        // quantities are subtracted; without it the lines go straight to unit conversion, or the
        // order counts as already received when it has no lines.
        WaitDialog mWaitDialog = new WaitDialog(getView().getActivity());
        mWaitDialog.show();
        List<StockInOrderBean.StockInDetailViewsBean> orderGoods = new ArrayList<>();
        String relDataIds = null;
        for (StockInOrderBean list : tradeList) {
            if (CollectionUtil.isEmpty(list.getStockInDetailView())) continue;
            for (StockInOrderBean.StockInDetailViewsBean goods : list.getStockInDetailView()) {
                goods.setRelDataId(list.getRelDataId());
                goods.setVendId(list.getVendId());
                goods.setVendName(list.getVendName());
                goods.setInNo(list.getInNo());
                goods.setInNo(list.getInNo());
                goods.setInId(list.getInId());
                goods.setSource(list.getSource());
            }
            orderGoods.addAll(list.getStockInDetailView());
            // The request key joins the inbound ids with commas.
            if (TextUtils.isEmpty(relDataIds)) {
                relDataIds = list.getInId();
            } else {
                relDataIds += "," + list.getInId();
            }
        }
        model.getHasReceiveGoods(relDataIds, new DFHttpCallBack<DFResponse<List<HasReceiveGoods>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<HasReceiveGoods>> response) {
                if (getView() == null) return;
                if (response.getCode() != 200) {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    if (!toRefreshData) {
                        getView().getActivity().finish();
                    }
                    return;
                }
                List<HasReceiveGoods> data = response.getResult().getData();
                if (data != null && data.size() > 0) {
                    getOrderAssistBarcodeConvert(data, orderGoods);
                } else {
                    if (orderGoods.size() == 0) {
                        //排除关联单只允许收一次的情况
                        if (!toRefreshData) {
                            PrintUtil.toastMakeText(Util.getString(R.string.sv_instorge_order_received_wait_qc));
                            Util.playFail();
                            getView().getActivity().finish();
                        } else {
                            orderIsFinished(response);
                        }
                    } else {
                        erpOrderIn(orderGoods);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                mWaitDialog.dismiss();
            }
        });
    }

    //过滤数据
    private void erpOrderIn(List<StockInOrderBean.StockInDetailViewsBean> orderGoods) {
        // Lines with no received count or no due count use their given assistant text; the SKUs of
        // the others are converted in one request. With nothing to convert the lines are installed
        // directly.
        List<StockInOrderBean.StockInDetailViewsBean> overGoods = new ArrayList<>();
        StringBuilder skuIds = new StringBuilder();
        for (StockInOrderBean.StockInDetailViewsBean item : orderGoods) {
            if (TextUtils.isEmpty(item.getInnerCount()) || NumberUtil.parseDouble(item.getInnerCount()) <= 0 || NumberUtil.parseDouble(item.getUninnerCount()) <= 0) {
                item.setUnitAssistShow(item.getAssistUnit());
            } else {
                if (TextUtils.isEmpty(skuIds.toString())) {
                    skuIds.append(item.getSkuId());
                } else {
                    skuIds.append(",").append(item.getSkuId());
                }
            }
        }
        if (!TextUtils.isEmpty(skuIds.toString())) {
            assistUnitListConvert(skuIds.toString(), orderGoods, overGoods);
        } else {
            initOrderGoods = orderGoods;
            emptGoods = overGoods;
            getSetting(false);
        }
    }

    private void getOrderAssistBarcodeConvert(List<HasReceiveGoods> hasReceiveGoodsList, List<StockInOrderBean.StockInDetailViewsBean> orderGoods) {
        // Collects the distinct barcodes of the received goods and fetches their unit data, then
        // subtracts the received quantities. The distinct test is a substring check on the joined
        // string.
        StringBuilder barcodeStr = new StringBuilder();
        for (HasReceiveGoods item : hasReceiveGoodsList) {
            for (HasReceiveGoods.GoodsListBean goods : item.getGoodsList()) {
                if (TextUtils.isEmpty(goods.getSkuBarcode())) continue;
                if (!barcodeStr.toString().contains(goods.getSkuBarcode())) {
                    if (TextUtils.isEmpty(barcodeStr.toString())) {
                        barcodeStr.append(goods.getSkuBarcode());
                    } else {
                        barcodeStr.append(",").append(goods.getSkuBarcode());
                    }
                }
            }
        }
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(barcodeStr.toString(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    List<AssistBarcodeConvertBean> data = response.getResult().getData();
                    startAssistBarcodeConvert(hasReceiveGoodsList, orderGoods, data);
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
                if (msg != null)
                    PrintUtil.toastMakeText(msg);
                Util.playFail();
            }
        });
    }

    private void startAssistBarcodeConvert(List<HasReceiveGoods> beans, List<StockInOrderBean.StockInDetailViewsBean> orderGoods, List<AssistBarcodeConvertBean> assistBeans) {
        // Subtracts what was already received from each line's due count. Received goods are read
        // from the first received record only and keyed by SKU plus detail id, matching the line's
        // SKU plus inDetailId. The received count is converted to the line's unit; for example 2
        // cartons of 12 received on a due count of 30 leaves 6, and a line with nothing left is
        // removed.
        List<AssistBarcodeConvertBean> currentAssistBeans = new ArrayList<>();
        List<StockInOrderBean.StockInDetailViewsBean> emptyGoods = new ArrayList<>();
        StringBuilder skuStr = new StringBuilder();
        Map<String, HasReceiveGoods.GoodsListBean> receiveGoodsBeanMap = new HashMap<>(16);
        for (HasReceiveGoods.GoodsListBean b : beans.get(0).getGoodsList()) {
            receiveGoodsBeanMap.put(b.getSkuId() + b.getRelDetailid(), b);
        }
        for (StockInOrderBean.StockInDetailViewsBean order : orderGoods) {
            currentAssistBeans.clear();//先移除
            boolean equalSku = false;
            HasReceiveGoods.GoodsListBean specify = receiveGoodsBeanMap.get(order.getSkuId() + order.getInDetailId());
            if (specify != null) {
                // already received goods count as handled, even without a matching assist barcode
                equalSku = true;
                for (AssistBarcodeConvertBean b : assistBeans) {
                    if (specify.getSkuId().equals(b.getSkuId())) {
                        currentAssistBeans.add(b);
                        double transerCount = BarcodeUtil.getAssistCodeSerialConvert(currentAssistBeans, order.getUnitName(), 1);
                        double ransportNum = DoubleUtil.mul(NumberUtil.parseDouble(specify.getHadReceiveCount()), transerCount);
                        if (TextUtils.isEmpty(order.getUninnerCount()) || NumberUtil.parseFloat(order.getUninnerCount()) <= ransportNum) {
                            //移除请空的订单
                            emptyGoods.add(order);
                        } else {
                            order.setUninnerCount(DoubleUtil.sub(NumberUtil.parseDouble(order.getUninnerCount()), ransportNum) + "");//还没收完的赋值
                        }
                        break;
                    }
                }
            }
            if (equalSku) {
                // Each SKU is listed once for unit conversion; the test is a substring check on
                // the joined string.
                if (skuStr.toString().contains(order.getSkuId())) {
                    continue;
                } else {
                    if (TextUtils.isEmpty(skuStr.toString())) {
                        skuStr.append(order.getSkuId());
                    } else {
                        skuStr.append(",");
                        skuStr.append(order.getSkuId());
                    }
                }
            } else {
                // Lines with nothing received use their given assistant text.
                order.setUnitAssistShow(order.getAssistUnit());
            }

        }
        if (emptyGoods.size() > 0) {
            //部分已经收完的商品移除
            orderGoods.removeAll(emptyGoods);
        }
        // With no lines left, the first load closes with a received message; a refresh keeps the
        // old lines with due counts set to 0.
        if (orderGoods.size() == 0) {
            if (!toRefreshData) {
                PrintUtil.toastMakeText(Util.getString(R.string.sv_instorge_order_received_wait_qc));
                Util.playFail();
                getView().getActivity().finish();
            } else {
                if (oldOrderGoods != null && oldOrderGoods.size() > 0) {
                    for (StockInOrderBean.StockInDetailViewsBean b : oldOrderGoods) {
                        b.setUninnerCount("0");//订单已经显示完，列表中不已经删除，所以刷新这里先清空
                    }
                    initOrderGoods = oldOrderGoods;
                    simpleAdapter.setNewData(initOrderGoods);
                }
            }
        } else {
            assistUnitListConvert(skuStr.toString(), orderGoods, emptyGoods);
        }
    }

    /**
     * 列表辅助单位换
     *
     * @param skuIds
     * @param orderGoods
     * @param emptyGoods
     */
    private void assistUnitListConvert(String skuIds, final List<StockInOrderBean.StockInDetailViewsBean> orderGoods, final List<StockInOrderBean.StockInDetailViewsBean> emptyGoods) {
        // Fetches the unit list for the SKUs and sets each line's assistant text from its due
        // count. Whatever the reply, completion installs the lines and the empty lines and calls
        // getSetting, so a failed conversion still shows the order.
        unitInfos = null;
        CommonModel.getAssistUnitListConvert(skuIds, new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> response) {
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    skuidSet.clear();
                    unitInfos = response.getResult().getData();
                    //设置辅助单位显示
                    if (unitInfos != null && unitInfos.size() > 0) {
                        for (ErpSkuUnitInfo unitInfo : unitInfos) {
                            skuidSet.add(unitInfo.getSkuId());
                        }
                        //转成列表
                        Map<String, List<ErpSkuUnitInfo>> unitMap = new HashMap<>(skuidSet.size());
                        // Unit rows are grouped by SKU so each line gets its own SKU's units.
                        for (String key : skuidSet) {
                            List<ErpSkuUnitInfo> unitInfoList = new ArrayList<>();
                            unitMap.put(key, unitInfoList);
                        }
                        for (ErpSkuUnitInfo unitInfo : unitInfos) {
                            List<ErpSkuUnitInfo> infoList = unitMap.get(unitInfo.getSkuId());
                            if (infoList != null) {
                                infoList.add(unitInfo);
                            }
                        }
                        for (StockInOrderBean.StockInDetailViewsBean order : orderGoods) {
                            List<ErpSkuUnitInfo> infoList = unitMap.get(order.getSkuId());
                            // An empty or non-numeric due count is read as 0 when building the
                            // assistant text.
                            if (infoList != null && infoList.size() > 0) {
                                // An empty or non-numeric uninnerCount is read as 0.
                                order.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(infoList, BigDecimal.valueOf(NumberUtil.parseDouble(order.getUninnerCount())), order.getUnitName()));
                            }
                        }
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    //有可能异常或者是当前商品不在此仓库信息
                }
            }

            @Override
            public void onError(String e) {
                super.onError(e);
                if (getView() == null) return;
                Util.playFail();
                PrintUtil.toastMakeText(e);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);
                initOrderGoods = orderGoods;
                emptGoods = emptyGoods;
                getSetting(false);
            }
        });
    }

    /**
     * 获取wms的订单信息
     */
    private void getWmsOrderInfo() {
        // Loads the WMS order lines for the order numbers sent as a JSON array; a missing list or
        // non-200 reply closes on first load or marks the order finished on refresh.
        getView().showProgress(true);
        List<String> orderNoList = Arrays.asList(orderNoListStr.split(","));
        model.getWmsOrderListInfo(GsonUtil.gsonString(orderNoList), new DFHttpCallBack<DFResponse<List<StockInOrderBean.StockInDetailViewsBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean.StockInDetailViewsBean>> response) {
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    List<StockInOrderBean.StockInDetailViewsBean> orderGoods = response.getResult().getData();
                    if (orderGoods != null) {
                        verifyWmsOrderDetail(orderGoods, response);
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
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());//警告
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(response);
                    }
                }
            }

            @Override
            public void onError(String e) {
                super.onError(e);
                if (getView() == null) return;
                if (!TextUtils.isEmpty(e)) {
                    PrintUtil.toastMakeText(e);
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
     * 批次商品处理
     *
     * @param orderGoods
     */
    private void verifyWmsOrderDetail(List<StockInOrderBean.StockInDetailViewsBean> orderGoods, DFResponse<List<StockInOrderBean.StockInDetailViewsBean>> response) {
        // Splits multi-barcode lines into one barcode and an assistant list, copies the detail id,
        // removes finished lines, and merges batch lines of one SKU into a single line that
        // carries all their batches. For example barcode "A,B,C" becomes barcode "A" with "B" and
        // "C" as assistant barcodes.
        Set<String> batchSkuIds = new HashSet<>();//过滤批次用
        List<StockInOrderBean.StockInDetailViewsBean> filterDataList = new ArrayList<>();
        //条形码处理,条形码被拆分为多个
        List<String> barcodeList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean order : orderGoods) {
            //条形码逗号断开，第一个作为条形码，其他的作为辅助码
            if (!TextUtils.isEmpty(order.getSkuBarcode()) && order.getSkuBarcode().split(",").length > 1) {
                barcodeList.clear();
                barcodeList.addAll(Arrays.asList(order.getSkuBarcode().split(",")));
                order.setSkuBarcode(barcodeList.get(0));
                barcodeList.remove(0);
                order.setSkuAssBarcode(StringUtil.listToString(barcodeList));
            }
            //订单明细ID字段名称改成一样
            order.setInDetailId(order.getStockinDetailId());
            //删除收完商品
            if (!(TextUtils.isEmpty(order.getUninnerCount())) && !(NumberUtil.parseFloat(order.getUninnerCount()) <= 0)) {
                //NO-op
            } else {
                // Lines with empty or non-positive due counts are set aside; they are kept as the
                // empty lines for received checks.
                filterDataList.add(order);
            }

        }
        if (filterDataList.size() > 0) {
            orderGoods.removeAll(filterDataList);
        }
        //判断是否全部收完,需要移除订单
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
        //需要移除批次
        List<StockInOrderBean.StockInDetailViewsBean> batchList = new ArrayList<>();//批次
        // Batch lines with a batch number are taken out to be merged per SKU.
        for (StockInOrderBean.StockInDetailViewsBean p : orderGoods) {
            if (!TextUtils.isEmpty(p.getBatchNo()) && "1".equals(p.getIsBatch())) {
                batchList.add(p);
            }
        }
        //移除批次
        if (batchList.size() > 0) {
            orderGoods.removeAll(batchList);
            for (StockInOrderBean.StockInDetailViewsBean b : batchList) {
                batchSkuIds.add(b.getSkuId());
            }
            //处理批次
            for (String batch : batchSkuIds) {
                StockInOrderBean.StockInDetailViewsBean merged = null;
                //添加批次
                List<ReceiveGoods.BatchInfoBean> infos = new ArrayList<>();
                for (StockInOrderBean.StockInDetailViewsBean p : batchList) {
                    if (batch.equals(p.getSkuId())) {
                        // The first line of each SKU keeps its own fields and receives the list of
                        // every line's batch, each starting at amount 0.
                        if (merged == null) {
                            merged = p;
                        }
                        ReceiveGoods.BatchInfoBean batchInfoBean = new ReceiveGoods.BatchInfoBean(p.getBatchNo(), p.getProductDate(), p.getExpireDate(), p.getBatchId(), "0");
                        infos.add(batchInfoBean);
                        merged.setBatchList(infos);
                    }
                }
                //合并后的批次商品加回列表
                if (merged != null) {
                    orderGoods.add(merged);
                }
            }
        }

        StringBuilder skuIds = new StringBuilder();
        for (StockInOrderBean.StockInDetailViewsBean p : orderGoods) {
            if (TextUtils.isEmpty(p.getSkuId())) {
                continue;
            }
            if (TextUtils.isEmpty(skuIds.toString())) {
                skuIds.append(p.getSkuId());
            } else {
                skuIds.append(",");
                skuIds.append(p.getSkuId());
            }
        }
        // The merged lines go on to unit conversion, which installs them.
        assistUnitListConvert(skuIds.toString(), orderGoods, filterDataList);
    }

    /**
     * 销售订单信息
     */
    private void getDeliveryOrderInfo() {
        //这个接口多单专用接口
        getView().showProgress(true);
        // Loads delivery orders, takes the first as the working order, and keeps only lines with a
        // positive due count, tagging them with their order's ids, supplier and source. When no
        // line has a positive count no conversion request is made.
        List<String> orderNoList = Arrays.asList(orderNoListStr.split(","));
        model.getDeliveryOrderListInfo(GsonUtil.gsonString(orderNoList), new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    List<StockInOrderBean> orderBeanList = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(orderBeanList)) {
                        orderBean = orderBeanList.get(0);
                        //区分未收完和已收完的商品
                        List<StockInOrderBean.StockInDetailViewsBean> batchGoods = new ArrayList<>();
                        List<StockInOrderBean.StockInDetailViewsBean> normalGoods = new ArrayList<>();
                        StringBuilder stringBuilder = new StringBuilder();
                        for (StockInOrderBean p : orderBeanList) {
                            if (CollectionUtil.isEmpty(p.getStockInDetailView())) {
                                continue;
                            }
                            for (StockInOrderBean.StockInDetailViewsBean s : p.getStockInDetailView()) {
                                if (NumberUtil.parseDouble(s.getUninnerCount()) > 0) {//过滤已经收完的
                                    if (TextUtils.isEmpty(stringBuilder.toString())) {
                                        stringBuilder.append(s.getSkuId());
                                    } else {
                                        stringBuilder.append(",");
                                        stringBuilder.append(s.getSkuId());
                                    }
                                    // The ordered quantity for allowance checks is set to the due
                                    // count.
                                    s.setSkuCount(s.getUninnerCount());
                                    // Every line's goods identify id comes from the first order's
                                    // related id, which is part of the dedupe key in
                                    // getCommitGoods.
                                    s.setGoodsIdentifyId(orderBeanList.get(0).getRelDataId());
                                    s.setRelDataId(p.getRelDataId());
                                    s.setVendId(p.getVendId());
                                    s.setVendName(p.getVendName());
                                    s.setInNo(p.getInNo());
                                    s.setInId(p.getInId());
                                    s.setSource(p.getSource());
                                    if (!CollectionUtil.isEmpty(s.getBatchList())) {
                                        for (ReceiveGoods.BatchInfoBean batchInfoBean : s.getBatchList()) {
                                            // Each batch's remaining quantity starts as its given
                                            // quantity.
                                            batchInfoBean.setResidueQuantity(NumberUtil.parseDouble(batchInfoBean.getQuantity()));
                                        }
                                    }
                                    batchGoods.add(s);
                                } else {
                                    normalGoods.add(s);//过滤已经收完的
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(stringBuilder.toString())) {
                            assistUnitListConvert(stringBuilder.toString(), batchGoods, normalGoods);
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
            public void onError(String e) {
                super.onError(e);
                if (getView() == null) return;
                if (!TextUtils.isEmpty(e)) {
                    PrintUtil.toastMakeText(e);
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
     * 设置
     *
     * @param wareHouseSet 是否跳过仓库判断
     */
    private void getSetting(boolean wareHouseSet) {
        // No lines fails and closes on first load. An order for a warehouse other than the current
        // store asks the user first; wareHouseSet true skips that check after the user agrees.
        if (initOrderGoods == null || initOrderGoods.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.common_failed_to_get_data));
            if (!toRefreshData) {
                getView().getActivity().finish();
            }
            return;
        }
        if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore()) && !wareHouseSet) {
            // The dialog either continues with the check skipped or closes the screen.
            showWarehouseDifferentDialog();
            return;
        }
        getWmsReceiveByWithoutOrderSetting();
    }


    private void setOrderData() {
        // Finalises the loaded lines: lines with empty or zero due counts move to the empty list,
        // the goods identify id falls back to the detail id, images are parsed, and batch data is
        // normalised; then a refresh is merged, totals shown, the adapter built and receipt
        // information filled.
        List<StockInOrderBean.StockInDetailViewsBean> emptyGoods = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (TextUtils.isEmpty(goods.getUninnerCount()) || NumberUtil.parseFloat(goods.getUninnerCount()) == 0) {
                emptyGoods.add(goods);
            }
            if (TextUtils.isEmpty(goods.getGoodsIdentifyId())) {
                goods.setGoodsIdentifyId(goods.getInDetailId());
            }
            goods.setSnList(null);
            ImageBean image = GsonUtil.fromJson(goods.getImgUrl(), ImageBean.class);
            goods.setImg(image);

            if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                List<ReceiveGoods.BatchInfoBean> items = new ArrayList<>();
                // Batches of non-notice orders start at 0 as appointed batches, and duplicates by
                // batch number ignoring case are dropped.
                if ("1".equals(goods.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                        batchInfoBean.setExpireDate(batchInfoBean.getExpirationDate());
                        batchInfoBean.setProductDate(batchInfoBean.getProductionDate());
                        batchInfoBean.setBatchAmount("0");
                        batchInfoBean.setAppointBatch(true);
                        if (settingBean.isChooseAppointedBatch()) {
                            batchInfoBean.setBatchNumber(batchInfoBean.getBatchNo());
                        }
                        if (items.size() == 0) {
                            items.add(batchInfoBean);
                        } else {
                            boolean isRepeat = false;
                            for (ReceiveGoods.BatchInfoBean batchInfo : items) {
                                if (StringUtil.val(batchInfo.getBatchNo()).equalsIgnoreCase(StringUtil.val(batchInfoBean.getBatchNo()))) {
                                    isRepeat = true;
                                    break;
                                }
                            }
                            if (!isRepeat) {
                                items.add(batchInfoBean);
                            }
                        }
                    }
                    goods.setBatchList(items);
                } else if ("1".equals(goods.getIsBatch())) {
                    // Batches of notice orders are marked appointed when that setting is on and
                    // registered as GSP batches.
                    if (goods.getBatchList() != null && goods.getBatchList().size() > 0 && orderBean.getIsNoticeNo() == 1) {
                        if (settingBean.isChooseAppointedBatch()) {
                            for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                                batchInfoBean.setExpireDate(batchInfoBean.getExpirationDate());
                                batchInfoBean.setProductDate(batchInfoBean.getProductionDate());
                                batchInfoBean.setAppointBatch(true);
                                batchInfoBean.setBatchNumber(batchInfoBean.getBatchNo());
                            }
                        }
                        gspBatchMap.put(goods.getSkuId() + goods.getIsCertified(), goods.getBatchList());
                    }
                } else {
                    goods.setBatchList(null);
                }
            }
        }

        if (emptyGoods.size() > 0) {
            initOrderGoods.removeAll(emptyGoods);
            emptGoods.addAll(emptyGoods);
        }

        // A refresh merges the new quantities into the old lines and replaces the working list
        // before totals are computed.
        if (toRefreshData) {
            toRefreshData();
            PrintUtil.toastMakeText(Util.getString(R.string.common_goods_data_refreshed));
        }

        double uninnerCount = 0;
        double count = 0;
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            // Empty due counts are stored as "0" so later parsing and totals see a number.
            if (TextUtils.isEmpty(goods.getUninnerCount())) {
                goods.setUninnerCount("0");
            }
            uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(goods.getUninnerCount()));
            count = DoubleUtil.doubleAdd(count, goods.getPickedCount());
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(count), CountUtil.countToStr(uninnerCount)));

        getView().getTvStorageOrderTag().setText(Util.getString(R.string.sv_receive_goods_in_type));
        getView().getInStorageTxt().setText(ReceiveGoodsUtil.getInstance().getTypeValue(orderBean.getInType()).getName());

        // The adapter is rebuilt on every load, so a refresh replaces it.
        initAdapter();
        getView().getLiLayoutContent().setVisibility(View.VISIBLE);
        getView().getMenueitem().setVisibility(View.VISIBLE);
        toRefreshData = false;

        getView().getScanEdit().requestFocus();

        getView().getEtRemarks().setText(StringUtil.val(orderBean.getMemo()));
        String logisticNo = null;
        // The order's logistics number wins; otherwise the first line's is used, and it is also
        // pushed to the camera overlay.
        if (!TextUtils.isEmpty(orderBean.getLogisticNo())) {//订单存在则优先选择订单上的物流单号
            logisticNo = orderBean.getLogisticNo();
        } else {
            if (!CollectionUtil.isEmpty(initOrderGoods)) {//其次取第一个商品上的物流单号
                logisticNo = initOrderGoods.get(0).getLogisticNo();
            }
        }
        if (!TextUtils.isEmpty(logisticNo)) {
            setCameraOsd(logisticNo);
        }
        getView().getEtLogsticNo().setText(StringUtil.val(logisticNo));
        getView().getTvWarehouse().setText(orderBean.getInWarehouseName());
    }

    /**
     * 用刷新后的订单数据更新原商品列表
     */
    private void toRefreshData() {
        // Copies the reloaded due counts and barcodes onto the old lines, keyed by SKU plus goods
        // identify id. Old lines missing from the reload keep their picked count with a due count
        // of 0, or are dropped when nothing was picked; for example a line with 3 picked that
        // vanished stays with due 0.
        List<StockInOrderBean.StockInDetailViewsBean> emptyGoods = new ArrayList<>();
        HashMap<String, StockInOrderBean.StockInDetailViewsBean> items = new HashMap<>(16);
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            items.put(goods.getSkuId() + goods.getGoodsIdentifyId(), goods);
        }

        for (StockInOrderBean.StockInDetailViewsBean goods : oldOrderGoods) {
            boolean isEmptyGoods = true;
            StockInOrderBean.StockInDetailViewsBean entity = items.get(goods.getSkuId() + goods.getGoodsIdentifyId());
            if (entity != null) {
                goods.setUninnerCount(entity.getUninnerCount());
                goods.setSkuBarcode(entity.getSkuBarcode());
                goods.setSkuAssBarcode(entity.getSkuAssBarcode());
                goods.setUnitAssistShow(entity.getUnitAssistShow());
                goods.setMainBarcode(entity.getMainBarcode());
                isEmptyGoods = false;
            }
            if (isEmptyGoods) {
                if (goods.getPickedCount() > 0) {
                    goods.setUninnerCount("0");
                    goods.setUnitAssistShow("0" + goods.getUnitName());
                } else {
                    emptyGoods.add(goods);
                }
            }
        }

        if (emptyGoods.size() > 0) {
            oldOrderGoods.removeAll(emptyGoods);
        }
        // The old list, with counts intact, becomes the working list again.
        initOrderGoods = oldOrderGoods;
    }

    private void orderIsFinished(DFResponse<?> response) {
        // Zeroes every old line's due count, shows the old list again and reports the whole order
        // as received with a 0/0 total.
        if (oldOrderGoods != null && oldOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean bean : oldOrderGoods) {
                bean.setUninnerCount("0");
            }
            initOrderGoods = oldOrderGoods;
            simpleAdapter.setNewData(initOrderGoods);
        }
        ToastUtil.toastFail(Util.getString(R.string.sv_inorder_received_all), response.getResult().getContextId(), response.getSubCode());

        getView().getUninnerCountTxt().setText("0/0");
    }

    private void showWarehouseDifferentDialog() {
        // The dialog cannot be cancelled, so the user must continue or close.
        String warehouseMessage = Util.getString(R.string.common_warehouse_different_part_one) + orderBean.getInWarehouseName() + Util.getString(R.string.common_warehouse_different_part_two) + DFCacheHelper.getStoreName() + Util.getString(R.string.common_warehouse_different_part_three);
        Dialog dialog = DialogUtil.confirm(getView().getActivity(), "", warehouseMessage, view -> getSetting(true), view -> {
            getView().getActivity().finish();
        });
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    /**
     * 根据配置显示收货信息
     *
     * @param showAll 是否显示全部已配置的信息项，否则只显示其中一项
     */
    private void initReceiptInformationSetting(boolean showAll) {
        // Shows the receipt information block when any field is enabled. Expanded shows every
        // enabled field; collapsed shows one in the order warehouse, logistics number, company,
        // postage, then remarks.
        if (settingBean.isInputReceiptInformation()) {
            if (settingBean.isInputLogisticNo() || settingBean.isInputLogisticsCompany() || settingBean.isInputRemarks() || settingBean.isInputPostage() || settingBean.isInWarehouse()) {
                getView().getFlReceiptInformation().setVisibility(View.VISIBLE);
                if (showAll) {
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

                } else {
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
                }
            }
        }
    }

    private void validSn(final String keyword, final boolean serialIsSearched) {
        // Checks one scanned code as a serial. Repeats are refused. Accepted server states go to
        // the line of the serial's SKU; a serial with no SKU falls back to the box or position
        // path; otherwise the serial is added to the current batch, a chosen appointed batch or
        // the line, through dealSn.
        if (isSnRepeat(keyword)) {
            PrintUtil.toastMakeText(keyword + ":" + Util.getString(df.jky.pda.common.R.string.common_sn_scaned_format));
            Util.playFail();
            return;
        }
        getView().showProgress(true);
        List<String> snList = new ArrayList<>();
        snList.add(keyword);
        CommonModel.checkSerialNos(GsonUtil.gsonString(snList), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                    if (result.getData() != null && result.getData().size() > 0) {
                        CheckSerialBean csb = result.getData().get(0);
                        // Only the status values 0 and 3 are accepted; others report the serial as
                        // existing.
                        if (csb.getResidualQuantity() == 0 || csb.getResidualQuantity() == 3) {
                            StockInOrderBean.StockInDetailViewsBean goods = null;
                            for (StockInOrderBean.StockInDetailViewsBean good : initOrderGoods) {
                                if (good.getSkuId().equals(csb.getSkuId())) {
                                    goods = good;
                                    break;
                                }
                            }
                            if (goods != null) {
                                mGoods = goods;
                            } else {
                                // An unidentified serial is tried as a box first, or as a position
                                // once the box lookup already ran.
                                if (TextUtils.isEmpty(csb.getSkuId())) {
                                    if (serialIsSearched) {
                                        if (amount == 0) {
                                            Util.playFail();
                                            PrintUtil.toastMakeText(Util.getString(R.string.sv_receice_goods_not_in_order));
                                        } else {
                                            getVerifyPosition(keyword);
                                        }
                                    } else {
                                        verifyBoxNo(keyword, true);
                                    }
                                } else {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_receice_goods_not_in_order, response));
                                }
                                return;
                            }
                            // The next unknown code will be tried as a serial first.
                            lastBarcodeIsSn = true;
                            isExist = true;
                            List<String> sn2List = new ArrayList<>();
                            if ("1".equals(mGoods.getIsBatch())) {
                                if (!CollectionUtil.isEmpty(mGoods.getBatchList())) {
                                    // The first unlocked batch receives the serial; with none,
                                    // appointed batches are offered or the add-batch page opens.
                                    mBatchItem = null;
                                    for (ReceiveGoods.BatchInfoBean batchInfo : mGoods.getBatchList()) {
                                        if (!batchInfo.isLocked()) {
                                            mBatchItem = batchInfo;
                                            break;
                                        }
                                    }

                                    if (mBatchItem != null) {
                                        List<String> snList = new ArrayList<>();
                                        if (CollectionUtil.isEmpty(mBatchItem.getBatchSnList())) {
                                            snList = new ArrayList<>();
                                        } else {
                                            snList = mBatchItem.getBatchSnList();
                                        }
                                        if (mBatchItem.getBatchSn2List() != null) {
                                            sn2List = mBatchItem.getBatchSn2List();
                                        }
                                        dealSn((ArrayList<String>) snList, sn2List, csb);
                                    } else {
                                        if (settingBean.isChooseAppointedBatch()) {//如果只需要选择指定批次
                                            if (mGoods.getBatchList().get(0).isAppointBatch()) {
                                                if (mGoods.getBatchList().size() == 1) {
                                                    mBatchItem = mGoods.getBatchList().get(0);
                                                    mBatchItem.setLocked(false);
                                                    List<String> snList = new ArrayList<>();
                                                    if (CollectionUtil.isEmpty(mBatchItem.getBatchSnList())) {
                                                        snList = new ArrayList<>();
                                                    } else {
                                                        snList = mBatchItem.getBatchSnList();
                                                    }
                                                    if (mBatchItem.getBatchSn2List() != null) {
                                                        sn2List = mBatchItem.getBatchSn2List();
                                                    }
                                                    dealSn((ArrayList<String>) snList, sn2List, csb);
                                                } else {
                                                    DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter, view, position) -> {
                                                        mBatchItem = mGoods.getBatchList().get(position);
                                                        mBatchItem.setLocked(false);
                                                        List<String> snList = new ArrayList<>();
                                                        // As in the other paths, the second SN list starts
                                                        // empty here when the batch has none.
                                                        List<String> sn2List2 = new ArrayList<>();
                                                        if (CollectionUtil.isEmpty(mBatchItem.getBatchSnList())) {
                                                            snList = new ArrayList<>();
                                                        } else {
                                                            snList = mBatchItem.getBatchSnList();
                                                        }
                                                        if (mBatchItem.getBatchSn2List() != null) {
                                                            sn2List2 = mBatchItem.getBatchSn2List();
                                                        }
                                                        dealSn((ArrayList<String>) snList, sn2List2, csb);
                                                    });
                                                    return;
                                                }
                                            } else {
                                                getGoodsDetail(mGoods);
                                            }
                                        } else {
                                            getGoodsDetail(mGoods);
                                        }
                                    }
                                } else {
                                    getGoodsDetail(mGoods);
                                }
                            } else {
                                // Non-batch lines extend their own serial and second serial lists.
                                List<String> snList = new ArrayList<>();
                                if (mGoods.getSnList() != null) {
                                    snList.addAll(Arrays.asList(mGoods.getSnList()));
                                }
                                if (mGoods.getSn2List() != null) {
                                    sn2List.addAll(Arrays.asList(mGoods.getSn2List()));
                                }
                                dealSn((ArrayList<String>) snList, sn2List, csb);
                            }
                        } else {
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist), result.getContextId());
                        }
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                Util.playFail();
                getView().showProgress(false);
                PrintUtil.toastMakeText(errMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * 判断SN码和S/N2是否重复
     */
    private boolean isSnRepeat(String sn) {
        // Scans every serial line's serials, batch serials and second serials for the code,
        // ignoring case.
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if ("1".equals(goods.getIsSerial())) {
                List<String> sn1 = new ArrayList<>();
                String[] sn2 = null;
                if (goods.getSnList() != null) {
                    sn1.addAll(Arrays.asList(goods.getSnList()));
                }
                if ("1".equals(goods.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                            if (batchInfoBean.getBatchSnList() != null) {
                                sn1.addAll(batchInfoBean.getBatchSnList());
                            }
                            if (batchInfoBean.getBatchSn2List() != null) {
                                sn2 = batchInfoBean.getBatchSn2List().toArray(new String[0]);
                            }
                        }
                    }
                } else {
                    sn2 = goods.getSn2List();
                }

                if (StringUtil.containsIgnoreCase(sn1, sn) || StringUtil.containsIgnoreCase(sn2, sn)) {
                    return true;
                }
            }
        }
        return false;
    }


    // 序列号扫码：未换算时先获取换算率，再校验超收数量
    private void dealSn(ArrayList<String> snList, List<String> sn2List, CheckSerialBean csb) {
        // Without a stored unit rate the rate is fetched first. Otherwise the allowance is
        // computed as in goToAddSnPage and compared with the serial count after this scan.
        if (mGoods.getCountRate() == 0) {
            getOrderCountConvertToBaseCount(snList, sn2List, csb);
        } else {
            double limitCount = -1;
            double maxcount = 0.00;
            double baseSkuCount = 0.00;
            if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                if (TextUtils.isEmpty(fixedVal)) {
                    baseSkuCount = NumberUtil.parseDouble(mGoods.getSkuCount());
                    limitCount = (baseSkuCount * (NumberUtil.parseDouble(percentVal) * 1.000000)) / 100;
                } else {
                    if (TextUtils.isEmpty(percentVal)) {
                        limitCount = NumberUtil.parseDouble(fixedVal);
                    } else {
                        baseSkuCount = NumberUtil.parseDouble(mGoods.getSkuCount());
                        limitCount = Math.min((baseSkuCount * (NumberUtil.parseDouble(percentVal) * 1.000000)) / 100, NumberUtil.parseDouble(fixedVal));
                    }
                }
            }

            // The rate stored on the goods by the first scan scales the remaining and limit
            // quantities below.
            double countRate = mGoods.getCountRate();
            //实际入库总量 - 已保存的入库数量
            double uninnerCount;
            // For batch serial lines the room is due minus other batch amounts.
            if (goodsIsBatchAndSn()) {//批次商品
                double skuCount = 0.00;
                for (ReceiveGoods.BatchInfoBean batchItemInfo : mGoods.getBatchList()) {
                    if (batchItemInfo != mBatchItem) {
                        skuCount = DoubleUtil.doubleAdd(skuCount, NumberUtil.parseDouble(batchItemInfo.getBatchAmount()));
                    }
                }
                uninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), skuCount);
            } else {
                uninnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }
            String stringDes = Util.getString(R.string.sv_receive_goods_num_beyond);
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                stringDes = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                limitCount = 0.00;
            }

            // Room and allowance are in serial units; for example due 5 at rate 1 with 5 serials
            // makes the sixth go over, and a fixed allowance of 2 lets it through after
            // confirmation.
            double finalCount = DoubleUtil.mul(countRate, uninnerCount);
            if (DoubleUtil.mul(countRate, limitCount) < 0) {
                maxcount = -1.000;
            } else {
                maxcount = DoubleUtil.mul(countRate, limitCount);
            }
            boolean isAllowGetMore = mGoods.isHasMorePromote();
            if ((snList.size() + 1) > finalCount) {
                // A negative allowance refuses outright, a positive one asks once then accepts,
                // and 0 (limited types) refuses with the limited message.
                if (maxcount < 0) {
                    ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                } else if (maxcount > 0) {
                    if ((snList.size() + 1) > (finalCount + maxcount)) {
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                    } else {
                        if (!isAllowGetMore) {
                            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more), v -> {
                                mGoods.setHasMorePromote(true);
                                addSnToList(snList, sn2List, csb);
                            });
                        } else {
                            addSnToList(snList, sn2List, csb);
                        }
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(stringDes);
                    DFSpeeckUtil.speeck(stringDes);
                }
            } else {
                addSnToList(snList, sn2List, csb);
            }
        }
    }

    private void getOrderCountConvertToBaseCount(ArrayList<String> snList, List<String> sn2List, CheckSerialBean csb) {
        // Fetches unit data for mGoods's barcode, stores the serial rate, and then applies the
        // same room and allowance checks as dealSn before adding the serial.
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> stringDFResponse) {
                if (getView() == null) return;
                if (stringDFResponse.getCode() == 200 && stringDFResponse.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> list = stringDFResponse.getResult().getData();
                    List<AssistBarcodeConvertBean> unitBeanList = new ArrayList<>();
                    for (AssistBarcodeConvertBean bean : list) {
                        if (bean.getSkuId().equals(mGoods.getSkuId())) {
                            unitBeanList.add(bean);
                            break;
                        }
                    }

                    // Without unit data for the SKU the serial cannot be counted.
                    if (unitBeanList.size() == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.sv_assist_unit_no_unit_info));
                        return;
                    } else {
                        //第一次扫码需要设置
                        if(mGoods.getUnitBean() == null) {
                            mGoods.setUnitBean(unitBeanList.get(0));
                        }
                    }

                    double count = BarcodeUtil.getAssistCodeSerialConvert(unitBeanList, mGoods.getUnitName(), 2);
                    double limitCount = -1, maxcount;
                    double baseSkuCount = 0.0000;
                    if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                        if (TextUtils.isEmpty(fixedVal)) {
                            baseSkuCount = NumberUtil.parseDouble(mGoods.getSkuCount());
                            limitCount = baseSkuCount * NumberUtil.parseDouble(percentVal) * count / 100;
                        } else {
                            if (TextUtils.isEmpty(percentVal)) {
                                limitCount = NumberUtil.parseDouble(fixedVal);
                            } else {
                                baseSkuCount = NumberUtil.parseDouble(mGoods.getSkuCount());
                                limitCount = Math.min(baseSkuCount * NumberUtil.parseDouble(percentVal) * count / 100, NumberUtil.parseDouble(fixedVal));
                            }
                        }

                    }
                    mGoods.setCountRate(count);
                    //实际入库总量 - 已保存的入库数量
                    double uninnerCount;
                    if (goodsIsBatchAndSn()) {//批次商品
                        double skuCount = 0.00;
                        for (ReceiveGoods.BatchInfoBean batchItemInfo : mGoods.getBatchList()) {
                            if (batchItemInfo != mBatchItem) {
                                skuCount = DoubleUtil.doubleAdd(skuCount, NumberUtil.parseDouble(batchItemInfo.getBatchAmount()));
                            }
                        }
                        uninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), skuCount);
                    } else {
                        uninnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }
                    String stringDes = Util.getString(R.string.sv_receive_goods_num_beyond);
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        stringDes = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                        limitCount = 0.00;
                    }

                    double finalCount = DoubleUtil.mul(count, uninnerCount);
                    if (DoubleUtil.mul(count, limitCount) < 0) {
                        maxcount = -1.000;
                    } else {
                        maxcount = DoubleUtil.mul(count, limitCount);
                    }
                    boolean isAllowGetMore = mGoods.isHasMorePromote();
                    if ((snList.size() + 1) > finalCount) {
                        if (maxcount < 0) {
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                        } else if (maxcount > 0) {
                            if ((snList.size() + 1) > (finalCount + maxcount)) {
                                ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                            } else {
                                if (!isAllowGetMore) {
                                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more), v -> {
                                        mGoods.setHasMorePromote(true);
                                        addSnToList(snList, sn2List, csb);
                                    });
                                } else {
                                    addSnToList(snList, sn2List, csb);
                                }
                            }
                        } else {
                            Util.playFail();
                            PrintUtil.toastMakeText(stringDes);
                            DFSpeeckUtil.speeck(stringDes);
                        }
                    } else {
                        addSnToList(snList, sn2List, csb);
                    }

                } else {
                    ToastUtil.toastFail(stringDFResponse.getMsg(), stringDFResponse.getResult().getContextId(), stringDFResponse.getSubCode());
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) return;
                getView().showProgress(false);
            }

            @Override
            public void onError(String e) {
                super.onError(e);
                if (getView() == null) return;
                if (e != null)
                    PrintUtil.toastMakeText(e);
                Util.playFail();
            }
        });
    }

    private void addSnToList(ArrayList<String> snList, List<String> sn2List, CheckSerialBean csb) {
        // Appends the serial and any second serial, stores them on the current batch or the line,
        // and recounts through resetBatch mode 2.
        snList.add(csb.getSerialNo());
        if (!TextUtils.isEmpty(csb.getSerialNo2())) sn2List.add(csb.getSerialNo2());
        if (goodsIsBatchAndSn()) {
            if (!CollectionUtil.isEmpty(sn2List))
                mBatchItem.setBatchSn2List(sn2List);
            else mBatchItem.setBatchSn2List(null);
            mBatchItem.setBatchSnList(snList);
        } else {
            String[] snArrays = snList.toArray(new String[0]);
            if (!CollectionUtil.isEmpty(sn2List))
                mGoods.setSn2List(sn2List.toArray(new String[0]));
            else mGoods.setSn2List(null);
            mGoods.setSnList(snArrays);
        }
        resetBatch(null, 2);
    }

    private void setCameraOsd(String logsticNo) {
        // Sends the logistics number to the camera overlay only when the camera function is on, a
        // specific camera type is set, and the position, aisle, channel name and camera name are
        // all present.
        if (!settingBean.isOpenCameraFunction()) return;
        if (!"海康录像机".equals(settingBean.getCameraType())) return;
        if (TextUtils.isEmpty(settingBean.getVideoPosition()) || TextUtils.isEmpty(settingBean.getAisle()))
            return;
        CameraPositionBean info = GsonUtil.gsonToBean(settingBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
        if (info == null) return;
        if (TextUtils.isEmpty(info.getChannelName()) || TextUtils.isEmpty(info.getName()))
            return;
        info.setOsdStr(logsticNo);
        // The overlay request is handed to ToHikAppUtil with the activity's class name.
        ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD", GsonUtil.gsonString(info), getView().getActivity().getLocalClassName(), 1);
    }

}
