/*
 * Runs the purchase-arrival receiving screen: scans and taps build a list of goods lines, and
 * confirming submits that list as one receipt. Each scan goes onScan → verifyBarcode. A barcode
 * already on a line is counted through dealGoodNo and verifyGoods. Otherwise it is looked up as
 * goods or a box (getGoodsDetail), as a serial number (validSn), or, until a position is set, as a
 * position (getVerifyPosition). The adapter's data list is the shared state, with the newest line
 * at index 0. mGoods, mBatchItem and mBarcode carry the line being edited into the batch, serial
 * and select-goods pages and back through onActivityResult. Confirm runs verifyCommitData →
 * checkPositionStock → verifyCommitData again → processVolumeWeight → commitData.
 */
package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.EnumBean;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.ReceiveWithoutOrderWMSSettingBean;
import df.jky.pda.common.bean.SupplierBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.AddReasonDialog;
import df.jky.pda.common.dialog.GoodsUpdateBarcodeDetailsDialog;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.popupwindow.ReasonListPopupWindow;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivebyquerygoods.QueryGoodsFragment;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBeanCache;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.checkgoodsallocation.CheckGoodsBean;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsWithoutOrderView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.ShowGoodsPositionAndStockUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.SwipeMenuLayout;
import android.content.Intent;
import android.view.KeyEvent;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.dialog.ScanInputDialog;
import df.jky.pda.common.receivegoodssetting.ReceiveGoodsSetActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.label.permission.bean.FuncBean;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import java.math.BigDecimal;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.receivebyquerygoods.bean.FuzzyQueryGoodsBean;
import df.jky.pda.common.receivebyquerygoods.util.QueryGoodsHelper;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.common.bean.CheckGoodsWrapperBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.PackageGoodsBean;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.CheckGoodsWrapperUtil;
import df.jky.pda.router.util.GsonUtil;
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;
import android.app.Activity;
import df.jky.pda.common.bean.PurchaseGoodsCommitBean;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.SerialNoBean;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.util.ToHikAppUtil;
import df.jky.pda.router.net.DFResponseResult;
import java.util.Iterator;

/**
 * Purchase-arrival receiving of the simplified store: the goods-location module's presenter of the
 * same name on this module's view, model, beans and routes.
 */
@SuppressWarnings("unchecked")
public class ReceiveGoodsByPurchaseOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {

    private static final int SNTYPE = 2;
    public static final int TYPE_GOODS = 1;
    public static final int TYPE_BOX = 2;

    /**
     * Views taken from the batch row bound most recently. Each bind overwrites them, so after a
     * refresh they refer to the last row drawn. The click listeners set in initBatchAdapter use
     * the row's own captured batchItem, not these fields.
     */
    private ImageView ivGoodsLocked;
    private TextView tvSnFlag;
    private TextView tvBatchAmount;
    /**
     * The count view of the goods row that setViewData bound last. convert() attaches its click
     * listener right after setViewData returns, so setViewData must run first or the listener
     * lands on the previous row's view.
     */
    private TextView etCheckedCount;
    private TextView tvBatchDetail;
    /**
     * Per-owner WMS settings for receiving without a task order. When the list is non-empty,
     * initWithoutOrderSetting filters owners and their inbound types by it, and
     * setZeroWeightOrVolumeReceivable picks the entry that matches the current owner and inbound
     * type. When it is empty, the defaults from initInstorageDefaultType and initPdaSettingByWms
     * apply.
     */
    private List<ReceiveWithoutOrderWMSSettingBean> mProcessConfigurationList;
    /**
     * Set true in init and by the setting loaders. initInstorageDefaultType only writes the
     * purchase-in type name into the inbound-type view while this is true.
     */
    private boolean enableReceive;

    /**
     * Scan phase: 1 until a position barcode is verified, then 2. While it is not 2, a barcode
     * that getGoodsDetail or verifyBoxNo cannot resolve is tried as a position instead of failing.
     * getVerifyPosition sets 2 and resetAll sets 1 again.
     */
    private final int SCAN_TYPE_POSITION = 1;//扫描储位条码
    private final int SCAN_TYPE_GOODS = 2;//扫描商品条码
    private int scanType = SCAN_TYPE_POSITION;
    private HeadPopupWindow popupWindow;            // 头部菜单pop
    /**
     * The goods line being edited. It is set before any navigation with request code 1 (add batch)
     * or 2 (serial page) and read back in onActivityResult, so it must point at the intended line
     * before those pages open.
     */
    private ReceiveGoods mGoods;
    /**
     * Receive list. Its data list holds every line. The line touched last is moved or inserted at
     * index 0, which setViewData highlights. Totals, position checks and the commit payload all
     * read this list.
     */
    private BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;
    /**
     * Batch adapter of the goods row bound last. initBatchAdapter rebuilds it for each goods row
     * that has batches, and the row's RecyclerView is handed the new instance straight away.
     */
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private UserOwnerBean ownerBean;
    private List<MenuBean> popInStorageTypeArray = new ArrayList<>();
    private List<SupplierBean> supplierBeanList = new ArrayList<>();
    /**
     * Allowed inbound types keyed by owner name, not id. Filled by initWithoutOrderSetting or
     * initInstorageDefaultType and read by setIntypeValue.
     */
    private Map<String, List<MenuBean>> inBoundTypeMap;//货主入库类型类型
    private List<UserOwnerBean> ownerList = new ArrayList<>();
    /**
     * The goods list from the last WMS barcode lookup. onActivityResult reads it again when
     * SelectGoodsActivity returns the chosen SKU ids.
     */
    private List<CheckGoodsBean.DataBean> goodsList;
    /**
     * null means the logged-in member is the owner. The commit then sends isSameMember 1, and most
     * requests fall back to DFCacheHelper.getMemberId() when this is null or empty.
     */
    private String ownerId; //货主ID
    private SupplierBean supplierBean;              // 供应商信息
    private ReceiveGoodsModel model;
    /**
     * Computed by getSnCheckSetting. When true, serial-managed goods are counted only through
     * scanned serial numbers. The count dialog refuses them, and scans open the serial page
     * instead of adding 1.
     */
    private boolean serialCheck = false;
    private List<LogisticDetailBean> logisticList; //物流公司数据
    /**
     * Used by addBoxGoods as a set of SKU ids, so that box entries of the same SKU become one
     * line.
     */
    private Set<String> logsticSet;
    private LogisticDetailBean mLogisticDetailBean;//物流公司
    /**
     * When true, counting a scan goes through getAssistBarcodeConvert, which multiplies by the
     * scanned barcode's unit factor instead of adding 1. verifyBarcode sets it true at the start
     * of each scan.
     */
    private boolean assistBarcode = false;
    /**
     * True when the scanned or chosen goods is already a line. startAssistBarcodeConvert uses it
     * to choose between moving the existing line to the top and inserting a new line.
     */
    private boolean isExist = false;//判断此物流商是否存在
    /**
     * Box numbers already received, stored upper-cased. getGoodsDetail rejects a second scan of
     * any of them, and resetAll clears the list.
     */
    private List<String> boxNoList;//已收的箱码集合
    /**
     * Box ids of received boxes. When not receiving by recommended position, getCommitGoods sends
     * each one with positionId as a box entry.
     */
    private List<String> boxIdList;//已收的箱子的ID集合
    /**
     * Receive settings. onResume reloads them from ReceivePrintBeanCache on every resume. Adapter
     * binding and the commit dereference this field, so they depend on onResume having run at
     * least once.
     */
    private ReceivePrintBean settingBean; //选中设置
    private ErpDictionaryBean inReasonBean;
    /**
     * Scratch set in setGoods that keeps one selectable entry per SKU id.
     */
    private Set<String> skuidSet;
    /**
     * MD5 digests of requests in flight. commitData and addReason ignore a call whose payload
     * digest is already here, and the digest is removed on error or completion so the same payload
     * can be sent again later.
     */
    private Set<String> requestIds;
    /**
     * Position returned by the last successful position scan. getCommitGoods uses its name in the
     * storage-unit warning.
     */
    private PositionBean positionBean;
    /**
     * 上一个获取推荐货位的物料SKU ID
     */
    private String lastGetRecommendPositionGoodsSku;
    private boolean showAll = false;  // 是否显示更多信息
    /**
     * Set once per session from the contextId of the first successful position, goods or box
     * lookup. getCameraInfo sends it as the camera start time, and resetAll clears it so the next
     * session takes a fresh one.
     */
    private String vedioStartTime; // 录像开始时间


    /**
     * Two-pass gate for confirm. The first verifyCommitData call starts checkPositionStock, whose
     * callback sets this true and calls verifyCommitData again. The second pass clears it at once,
     * so every new confirm checks stock again.
     */
    private boolean hasCheckPosition = false;  //是否已校验储位

    private List<MenuBean> menuBeanList = new ArrayList<>();//拿到服务器返回的 所有的入库类型
    private String unitAssist;//辅助单位
    /**
     * Restored in init and saved in onDestroy. While true, verifyBarcode tries an unknown barcode
     * as a serial number (validSn) before trying it as goods. getGoodsDetail clears it when goods
     * are found, and validSn sets it when a serial resolves to goods.
     */
    private boolean lastBarcodeIsSn = false;//判断上一次扫的是否是辅助条码
    private String entryType;                       //入库类型
    private PrintTagManager printTagManager;
    /**
     * When true, each line's storage unit is copied into the commit payload. Lines whose unit
     * differs from the position's stored unit then need a confirm dialog, built from
     * goodsStorageUnitDiffError, before submitting.
     */
    private boolean allowSelectStorageUnit = false;//是否允许辅助单位收货
    /**
     * Warning text built by getCommitGoods, listing up to three goods whose storage unit would
     * change. It is reset to null at the start of each build.
     */
    private String goodsStorageUnitDiffError;//收货商品的SKU的辅助单位和WMS单位不相等的提示语
    private PrintCheckUtil printCheckUtil;//小票打印机连接上判断;
    private final List<ErpDictionaryBean> inReasonBeanList = new ArrayList<>();
    private ReasonListPopupWindow<ErpDictionaryBean> listPopupWindow;
    /**
     * Main-looper handler for the delayed recommended-position lookups. onDestroy removes its
     * callbacks so none run after the page is gone.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AddReasonDialog addReasonDialog;
    /**
     * Barcode of the current operation: the intercepted scan, or the line's SKU barcode when a row
     * is tapped. Used for assist-unit conversion and as the barcode handed to initGoods after
     * goods selection.
     */
    private String mBarcode;
    /**
     * The unlocked batch that the current count or serial edit applies to. goodsIsBatchAndSn
     * treats goods as batch-plus-serial only while this is non-null.
     */
    private ReceiveGoods.BatchInfoBean mBatchItem;
    /**
     * Successful receive response kept while WarehouseClassificationActivity is open. onResume
     * finishes the receive with it on return and then clears it.
     */
    private DFResponse<ReceiveResultBean> mResponse;
    private boolean isBackFromWarehouseClassification;
    /**
     * Set by the manual count dialogs. It makes assistUnitConvert fetch the recommended position
     * immediately instead of debouncing, and is cleared again after each conversion.
     */
    private boolean handInput = false;
    /**
     * Id of the verified position. It is null until a position scan succeeds and again after
     * resetAll. Without it, lines are committed only through recommended positions.
     */
    private String positionId;//储位id
    /**
     * False when the WMS forbids receiving goods whose weight or volume is 0. processVolumeWeight
     * then shows the message from GoodsVolumeWeightUtil for notAllowedReceiveType and does not
     * submit.
     */
    private boolean zeroWeightOrVolumeReceivable;//是否允许整收重量为0体积为0的商品
    private String notAllowedReceiveType;//不允许整收的条件
    /**
     * Inbound type names that getStockInType drops from the server's type list, so they are never
     * offered on this page.
     */
    private final List<String> filterList = new ArrayList<>(Arrays.asList("调拨入库", "期初库存", "组装拆卸入库", "翻新入库", "报废入库", "调拨退回", "维修返厂返还", "资产入库", "结算补差", "成本补差", "成本金额调整", "系统补差"));

    /**
     * Goods field display settings, read once when the presenter is created. They decide which
     * name, number, spec, unit, barcode and image views rows show.
     */
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog; //修改物品条码

    /**
     * Setup order matters: the model, print manager and collections are created before
     * initialization(), because the adapter callbacks and listeners use them. settingBean is
     * loaded only in onResume, which the lifecycle runs after init.
     */
    @Override
    public void init() {

        model = new ReceiveGoodsModel();
        printTagManager = new PrintTagManager(getView().getActivity(), ReceiveGoodsByPurchaseOrderPresenter.class.getName());

        logsticSet = new HashSet<>();
        boxNoList = new ArrayList<>();
        boxIdList = new ArrayList<>();
        skuidSet = new HashSet<>();
        requestIds = new HashSet<>();
        inBoundTypeMap = new HashMap<>(16);
        // Default is allowed. initPdaSettingByWms, called next, may forbid zero weight or volume
        // from the user config, and setZeroWeightOrVolumeReceivable may later override it per
        // owner and type.
        zeroWeightOrVolumeReceivable = true;
        lastBarcodeIsSn = BooleanCache.getBoolean("SCAN_RECEIVE_WITHOUT_ORDER", false);
        initPdaSettingByWms();
        enableReceive = true;
        initialization();
        printCheckUtil = new PrintCheckUtil(getView().getActivity());
        printCheckUtil.receiptBtCheck();
        // The popup wraps the same inReasonBeanList instance that getDictlist later clears and
        // refills in place, so loaded reasons appear without rebuilding the popup.
        listPopupWindow = new ReasonListPopupWindow<>(inReasonBeanList);
        listPopupWindow.initPope();
        popupWindowListener();
        getDictlist();
        getView().getReasonSelectView().setOnClickListener(this);
        getView().getActivity().getBack().setOnClickListener(view -> exitPromptDialog());
        BooleanCache.putBoolean("STARTING_RECEIVE_BY_PURCHASE", true);
        updateBarcodeDetailsDialog = new GoodsUpdateBarcodeDetailsDialog<>(getView().getActivity());
    }

    /**
     * Compares the cached unit switch with the old settingBean before replacing it. If the
     * settings page changed unit display while lines exist, every row is redrawn.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (settingBean != null && simpleAdapter.getData().size() > 0 && settingBean.isUnitSwitch()
                != ReceivePrintBeanCache.getPrint("RECEIVE_PRINT").isUnitSwitch()) {
            simpleAdapter.notifyDataSetChanged();
        }
        settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        // Back from the warehouse classification page: the stored response is finished now, which
        // resets the page.
        if (isBackFromWarehouseClassification) {
            isBackFromWarehouseClassification = false;
            if (mResponse != null) {
                receiveSuccess(mResponse);
            }
        }
        // Cleared on every resume, so one response is never finished twice.
        mResponse = null;
        initReceiptInformationSetting();//接收内容
        //并且收货按钮文字修改为收货
        if (settingBean.isReceiveByRecommendPosition()) {
            getView().getConfirmBtn().setText(Util.getString(R.string.common_receive_by_recommend_position));
        } else {
            getView().getConfirmBtn().setText(Util.getString(R.string.common_receiving_goods));
        }
    }

    /**
     * Builds the list, scan box and listeners. The hint starts in position-first form and includes
     * BoxUtil's box label. The inbound type is set to purchase-in before getSnCheckSetting reads
     * it from the view.
     */
    private void initialization() {
        initAdapter();
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        getView().getList().setAdapter(simpleAdapter);
        //默认扫描储位条码
        getView().getScanEdit().setHint(Util.getString(R.string.location_scan_hw_or_goods_box_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
        getView().getScanEdit().requestFocus();
        //扫描设置监听器
        getView().getScanEdit().setOnScanListener(this);
        //设置监听器
        getView().getConfirmBtn().setOnClickListener(this);
        getView().getPositionLi().setOnClickListener(this);
        getView().getSupplierLi().setOnClickListener(this);
        getView().getInitializePositionImg().setOnClickListener(this);
        getView().getIvShow().setOnClickListener(this);
        getView().getIvHide().setOnClickListener(this);
        getView().getLlLogisticsCompany().setOnClickListener(this);
        ownerLayout();

        // The image view's tag holds the large image URL that setViewData stored, and it is opened
        // full screen.
        simpleAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.iv_goods_image)
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
        });

        setIntypeValue(false);//设置入库类型,刚进入页面默认选中

        getSnCheckSetting();

        // Typed postage is checked as it changes. A value parseDouble cannot read becomes -1 and
        // is cleared with a failure sound; for example "abc" → -1 → cleared, while "12.5" stays.
        getView().getEtPostage().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //此处尽量不要抛异常中断UI线程
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                double fare = NumberUtil.parseDouble(s.toString(), -1);
                if (fare < 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_effective_postage));
                    getView().getEtPostage().setText("");
                    return;
                }
            }
        });

        // When the logistic number field loses focus with text, that number is pushed to the
        // camera overlay through setCameraOsd.
        getView().getEtLogsticNo().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                //确保对焦变化时才调用
                if (TextUtils.isEmpty(EditTextUtil.getString(getView().getEtLogsticNo()))) {
                    return;
                }
                setCameraOsd(EditTextUtil.getString(getView().getEtLogsticNo()));
            }
        });
        getView().getSearchView().setVisibility(View.VISIBLE);
        getView().getScanTagView().setVisibility(View.GONE);
        // The search icon opens QueryGoodsFragment over the content. A picked result comes back to
        // addQueryGoods, which counts it like a scan.
        getView().getSearchView().setOnClickListener(v -> {
            QueryGoodsFragment queryGoodsFragment = new QueryGoodsFragment();
            queryGoodsFragment.setOnItemClicklistener(this::addQueryGoods);
            getView().getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, queryGoodsFragment).addToBackStack("queryGoods").commit();
        });
    }

    //获取无任务单收货参数配置
    private void getWmsReceiveByWithoutOrderSetting() {
        // First step of a chain: the settings load, then getStockInType loads inbound types, which
        // calls initWithoutOrderSetting when types are returned.
        getView().showProgress(true);
        model.getWmsReceiveByWithoutOrderSetting(DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<ReceiveWithoutOrderWMSSettingBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveWithoutOrderWMSSettingBean>> response) {
                if (null == getView()) {
                    return;
                }
                // A non-200 answer stops the chain, so inbound types are not requested.
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }

                mProcessConfigurationList = response.getResult().getData();
                getStockInType();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (null == getView()) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (null == getView()) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    //收货配置里类型
    private void getStockInType() {
        getView().showProgress(true);
        model.getStockInType(new DFHttpCallBack<DFResponse<List<EnumBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<EnumBean>> response) {
                if (null == getView()) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }

                List<EnumBean> data = response.getResult().getData();
                if (null != data && data.size() > 0) {
                    for (EnumBean tenantTypeCfgs : data) {
                        // A type is kept only when ReceiveGoodsUtil does not list its code as
                        // disabled and its name is not in filterList.
                        if (!ReceiveGoodsUtil.getInstance().getUnEnbleInTypes().contains(tenantTypeCfgs.getEnumCode()) && !filterList.contains(tenantTypeCfgs.getEnumContent())) {
                            menuBeanList.add(new MenuBean(tenantTypeCfgs.getEnumContent(), tenantTypeCfgs.getEnumCode()));
                        }
                    }
                    initWithoutOrderSetting();
                }
            }

            @Override
            public void onComplete() {
                // Runs after success or failure. If no type survived, the cached types from
                // ReceiveGoodsUtil are used, and initialization() then rebuilds the adapter and
                // rebinds the listeners.
                super.onComplete();
                if (null == getView()) {
                    return;
                }
                getView().showProgress(false);
                //如果入库类型接口为空 读取之前入库类型
                if (menuBeanList.size() == 0) {
                    menuBeanList = ReceiveGoodsUtil.getInstance().getInTypes();//拿到服务器返回的 所有的入库类型
                }
                ///继续走下面的业务代码
                initialization();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (null == getView()) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    //初始化无任务单设置信息
    private void initWithoutOrderSetting() {
        // With WMS settings, each owner is kept only if a setting naming it enables no-bill
        // receiving and allows at least one known inbound type. Without settings,
        // initInstorageDefaultType gives every owner the default types.
        if (!CollectionUtil.isEmpty(mProcessConfigurationList)) {
            List<UserOwnerBean> ownerList1 = new ArrayList<>();
            //拿到当前登录人的所有货主
            if (!TextUtils.isEmpty(OwnerUtil.getAllOwnerString())) {
                ownerList1 = OwnerUtil.getAllOwner();
            } else {
                // When no owner list is cached, the logged-in member stands as the only owner.
                UserOwnerBean userOwnerBean = new UserOwnerBean();
                userOwnerBean.setId(DFCacheHelper.getMemberId());
                ownerList1.add(userOwnerBean);
            }

            for (UserOwnerBean ownerBean : ownerList1) {
                for (ReceiveWithoutOrderWMSSettingBean bean : mProcessConfigurationList) {
                    if (bean.getOwnerIdList().contains(ownerBean.getId())) {
                        //如果当前货主设置无任务单收货开1，则可以添加
                        if (!"1".equalsIgnoreCase(bean.getEnableNoBillReceive()) || ownerBean.isUnReceived()) {
                            ownerBean.setUnReceived(true);
                            continue;
                        }

                        //过滤入库类型
                        List<MenuBean> mlist = new ArrayList<>();
                        // Intersects the setting's integer type codes with the loaded types by
                        // string value; for example code 1 matches a MenuBean whose value is "1".
                        for (int intype : bean.getInTypeList()) {
                            for (MenuBean menuBean : menuBeanList) {
                                if (menuBean.getValue().equalsIgnoreCase(intype + "")) {
                                    mlist.add(menuBean);
                                }
                            }
                        }
                        if (mlist.size() > 0) {
                            ownerList.add(ownerBean);
                            inBoundTypeMap.put(ownerBean.getName(), mlist);
                            // The first setting that yields types wins, so each owner is added
                            // once with that setting's types.
                            break;
                        }

                    }
                }
            }

            if (ownerList.size() > 0) {
                // UserOwnerBean also serves as the comparator that orders the owner list.
                Collections.sort(ownerList, new UserOwnerBean());
                enableReceive = true;
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_receive_withoutorder_limit_by_warehouse));
            }
        } else {
            initInstorageDefaultType();
        }
    }

    private void initPdaSettingByWms() {
        // A config value of "1" forbids whole receiving of goods with zero weight or volume, and
        // the condition text is kept for the later check.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_IS_FORBID_INBOUND))) {// 是否限制商品信息中重量或体积为0的商品不能整收
            zeroWeightOrVolumeReceivable = false;
            notAllowedReceiveType = UserCache.getCfgValue(UserConfigKeys.KEY_FORBID_INBOUND_CONDITION);
        }
    }


    /**
     * Serial checking is on only if the judge-SN config is "1", its operate types contain "0", and
     * each owner, warehouse and inbound-type filter is empty or contains the current value. The
     * filters are tested with String.contains, a substring test, so "12,34" contains "3".
     */
    private void getSnCheckSetting() {
        // 判断是否开启序列号
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN))) {
            if (UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE).contains("0")) {
                serialCheck = true;
                String ownerId = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
                String store = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
                String intypeId = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);
                // With no owner chosen, the member id is the owner tested against the filter.
                String currentOwnerId = TextUtils.isEmpty(this.ownerId) ? DFCacheHelper.getMemberId() : this.ownerId;
                if (!TextUtils.isEmpty(ownerId) && !ownerId.contains(currentOwnerId)) {
                    serialCheck = false;
                }
                String warehouseId = DFCacheHelper.getStore();
                if (serialCheck && !TextUtils.isEmpty(store) && !store.contains(warehouseId)) {
                    serialCheck = false;
                }
                // The type code is looked up from the inbound type view's text, so the caller must
                // have set that text first.
                String typeId = ReceiveGoodsUtil.getInstance().getTypeName(getView().getInStorageTypeTxt().getText().toString()).getValue();
                if (serialCheck && !TextUtils.isEmpty(intypeId) && !intypeId.contains(typeId)) {
                    serialCheck = false;
                }
            } else {
                serialCheck = false;
            }
        } else {
            serialCheck = false;
        }
    }

    //初始化默认入库类型
    private void initInstorageDefaultType() {
        // With no-bill receiving enabled, a configured comma list of type codes narrows the
        // offered types. If none of those codes is known, or no list is set, every loaded type is
        // offered.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ENABLE_RECEIVE_WITHOUTORDER))) {
            // 是否允许选择指定无任务单收货类型
            String defaultInTypes = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_RECEIVE_WITHOUTORDER_BY_TYPE);
            if (!TextUtils.isEmpty(defaultInTypes)) {
                String[] split = defaultInTypes.split(",");
                for (String s : split) {
                    for (MenuBean menuBean : menuBeanList) {
                        if (s.equalsIgnoreCase(menuBean.getValue())) {
                            popInStorageTypeArray.add(menuBean);
                        }
                    }
                }

                if (popInStorageTypeArray.size() > 0) {
                    enableReceive = true;
                } else {
                    popInStorageTypeArray.addAll(menuBeanList);
                }
            } else {//未设置,根据服务器接收
                enableReceive = true;
                //默认收货
                popInStorageTypeArray.addAll(menuBeanList);
            }
        } else {
            popInStorageTypeArray.addAll(menuBeanList);
        }
        //拿到当前登录人的所有货主
        ownerList = OwnerUtil.getAllOwner();
        for (UserOwnerBean item : ownerList) {
            inBoundTypeMap.put(item.getName(), popInStorageTypeArray);
        }

        //设置采购入库为默认入库类型
        MenuBean menuBean = ReceiveGoodsUtil.getInstance().getTypeName(Util.getString(R.string.common_purchase_goods_in));
        entryType = menuBean.getValue();
        if (enableReceive) {
            getView().getInStorageTypeTxt().setText(menuBean.getName());
        } else {
            getView().getInStorageTypeTxt().setText("");
        }
    }


    /**
     * Position, supplier and reason rows follow showAll. Logistic number, company, remarks and
     * postage rows appear only with showAll and their own setting. When receipt input is off,
     * those fields are also cleared and the logistic company dropped, so nothing stale is
     * committed.
     */
    private void initReceiptInformationSetting() {
        if (showAll) {
            getView().getPositionLi().setVisibility(View.VISIBLE);
            getView().getSupplierLi().setVisibility(View.VISIBLE);
            getView().getInReasonLi().setVisibility(View.VISIBLE);
        } else {
            getView().getPositionLi().setVisibility(View.GONE);
            getView().getSupplierLi().setVisibility(View.GONE);
            getView().getInReasonLi().setVisibility(View.GONE);
        }
        if (settingBean.isInputReceiptInformation()) {
            // With receipt input on but none of the four fields enabled, the rows keep their
            // current visibility.
            if (settingBean.isInputLogisticNo() || settingBean.isInputLogisticsCompany() || settingBean.isInputRemarks() || settingBean.isInputPostage()) {
                if (!showAll) {
                    getView().getLlLogsticNo().setVisibility(View.GONE);
                    getView().getLlLogisticsCompany().setVisibility(View.GONE);
                    getView().getLlRemarks().setVisibility(View.GONE);
                    getView().getLlPostage().setVisibility(View.GONE);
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
                }
            }
        } else {
            getView().getLlLogsticNo().setVisibility(View.GONE);
            getView().getLlLogisticsCompany().setVisibility(View.GONE);
            getView().getLlRemarks().setVisibility(View.GONE);
            getView().getLlPostage().setVisibility(View.GONE);
            mLogisticDetailBean = null;
            getView().getTvLogisticsCompany().setText("");
            getView().getEtRemarks().setText("");
            getView().getEtLogsticNo().setText("");
            getView().getEtPostage().setText("");
        }
    }

    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<ReceiveGoods, BaseViewHolder>(R.layout.location_item_goods_receive) {
            @Override
            protected void convert(final BaseViewHolder helper, final ReceiveGoods item) {

                // Field display defaults run first, so the unit-switch visibility set inside
                // setViewData overrides them.
                setGoodsInfoShowSetting(helper);
                setViewData(helper, item);

                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), ReceiveGoodsByPurchaseOrderPresenter.this.mGoodsConfig.isShowMainBarcode());

                // Batch goods show a nested list of their batches, built by initBatchAdapter on
                // every bind.
                List<ReceiveGoods.BatchInfoBean> batchList = item.getBatchList();
                if (batchList != null && item.getBatchList().size() > 0) {
                    helper.setVisible(R.id.ll_batch, true);
                    RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycleview);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
                    initBatchAdapter(item);
                    recyclerView.setAdapter(adapter);
                } else {
                    helper.setVisible(R.id.ll_batch, false);
                }

                // Tapping the count opens the right editor. A batch goods line with no unlocked
                // batch goes to the add-batch page with request code 1; with an unlocked batch the
                // tap does nothing here, because the batch rows take the count. A serial goods
                // line is refused while serialCheck is on. Anything else opens the number dialog.
                etCheckedCount.setOnClickListener(v -> {
                    mBarcode = item.getSkuBarcode();
                    if (item.getIsBatchManagement() == 1) {
                        if (!goodsHasOpenBatch(item)) {
                            isExist = true;
                            mGoods = item;
                            // The add-batch page returns through onActivityResult with request
                            // code 1, which reads mGoods. isExist marks the line as already
                            // listed.
                            ARouter.getInstance().build("/common/addBatch")
                                    .withString("skuId", mGoods.getSkuId())
                                    .withString("shelfLife", mGoods.getShelfLife())
                                    .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                                    .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                                    .withString("ownerId", ownerId)
                                    .withBoolean("ReceiptActivity", true)
                                    .withString("goodsNo", mGoods.getGoodsNo())
                                    .withString("goodsName", mGoods.getGoodsName())
                                    .withString("skuName", mGoods.getSkuName())
                                    .withString("goodsId", mGoods.getGoodsId())
                                    .navigation(getView().getActivity(), 1);
                        }
                    } else if (item.getIsSerailManagement() == 1) {
                        if (!serialCheck) {
                            showDialog(item);
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.location_scan_serial));
                        }
                    } else {
                        showDialog(item);
                    }
                });

                TextView tvUnit = (TextView) helper.getView(R.id.tv_unit);
                // The unit picker opens only when unit data is loaded and the count is above 0.
                helper.getView(R.id.tv_unit).setOnClickListener(v -> {
                    if (item.getUnitinfo() != null && item.getPickedCount() > 0) {
                        showGoodsUnitPopWindow(item, tvUnit, false, helper.getAdapterPosition());
                    }
                });

                // The goods-level serial flag is for serial goods without batches.
                // Batch-plus-serial goods show the flag on each batch row instead.
                helper.setVisible(R.id.snFlag, 1 == item.getIsSerailManagement() && item.getIsBatchManagement() != 1);
                helper.getView(R.id.snFlag).setOnClickListener(v -> {
                    mBarcode = item.getSkuBarcode();
                    isExist = true;
                    goToAddSnPage(item);
                });
                TextView tvCheckGoodsHw = (TextView) helper.getView(R.id.tv_check_goods_hw);
                tvCheckGoodsHw.setOnClickListener(v -> ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(), getView().getActivity()));
            }
        };
    }

    private void setViewData(BaseViewHolder helper, ReceiveGoods item) {
        helper.setText(R.id.tv_count_des, Util.getString(R.string.location_goods_received_count));
        helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());
        ImageView ivImage = (ImageView) helper.getView(R.id.iv_goods_image);
        ImageUtil.setImage(ivImage, ImageBeanUtil.getUrl(item.getImg()));
        ivImage.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + (TextUtils.isEmpty(item.getGoodsNo()) ? "" : item.getGoodsNo()));
        // Index 0 is the line touched last, since every update moves its line to the top, so it
        // gets the orange background.
        helper.setBackgroundRes(R.id.item_contain, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
        helper.setText(R.id.tv_goods_spec, Util.getString(R.string.location_goods_spec) + (TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName()));
        helper.setText(R.id.tv_unit, StringUtil.val(item.getUnit()));
        helper.setText(R.id.tv_goods_unit, Util.getString(R.string.location_goods_unit) + StringUtil.val(item.getUnit()));
        ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(!TextUtils.isEmpty(item.getSkuBarcode()) ? item.getSkuBarcode() : "");
        helper.setVisible(R.id.tv_goods_amount, false);
        helper.setText(R.id.et_checked_count, CountUtil.countToStr(Double.valueOf(item.getPickedCount())));
        helper.setText(R.id.tv_receive_hw, Util.getString(R.string.location_goods_recommend_hw_tag) + item.getRecommandHw());
        etCheckedCount = helper.getView(R.id.et_checked_count);
        // A grey count means the count is edited on a batch row, because the goods has an unlocked
        // batch.
        if (1 == item.getIsBatchManagement() && goodsHasOpenBatch(item)) {
            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
        } else {
            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_green_circle);
        }
        helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()));
        // With the unit switch on, the tappable unit row shows; otherwise the plain unit text
        // shows. Both rows also need the unit field enabled.
        helper.setVisible(R.id.ll_unit, mGoodsConfig.isShowUnit() && settingBean.isUnitSwitch());
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit() && !settingBean.isUnitSwitch());
        helper.setVisible(R.id.tv_receive_hw, !TextUtils.isEmpty(item.getRecommandHw()));


        helper.addOnClickListener(R.id.iv_goods_image);
        SwipeMenuLayout swipeMenu = helper.getView(R.id.swipe);
        //打印标签
        LinearLayout btnLayoutPrintLabel = (LinearLayout) helper.getView(R.id.btn_layout_print_label);
        btnLayoutPrintLabel.setOnClickListener(v -> {
            swipeMenu.smoothClose();
            // isFirstClick drops repeated taps, so one swipe action prints or opens once.
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            PrintBarCodeBean bean = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), "");
            // Label copies come from the received count, and a result of 0 prints one copy.
            int printCount = PrintTagManager.getPrintCount(item.getPickedCount());
            bean.setPrintCount(printCount == 0 ? 1 : printCount);
            bean.setFunctionName("收货");
            bean.setGoodsNo(item.getGoodsNo());
            bean.setSkuName(item.getSkuName());
            bean.setFunctionPrintType("15");
            printTagManager.printGoodsDialog(null, bean);
        });

        //商品变码
        LinearLayout btnLayoutUpdateBarcode = (LinearLayout) helper.getView(R.id.btn_layout_update_barcode);
        // Changing the goods barcode first checks the user's function permission through
        // getFunByUserId.
        btnLayoutUpdateBarcode.setOnClickListener(v -> {
            swipeMenu.smoothClose();
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            getFunByUserId(item);
        });

        // The storage-unit row is always hidden here, although its click listener is still bound.
        helper.setVisible(R.id.ll_storage_unit, false);
        helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getStorageUnit()));
        TextView tv_storage_unit = (TextView) helper.getView(R.id.tv_storage_unit);
        View ll_storage_unit = helper.getView(R.id.ll_storage_unit);
        ll_storage_unit.setOnClickListener(v -> {
            if (item.getUnitList() != null) {
                showGoodsUnitPopWindow(item, tv_storage_unit, true, helper.getAdapterPosition());
            }
        });
    }


    /**
     * Binds one goods line's batches. Only one batch is unlocked at a time, and scans and count
     * edits go to that batch. Tapping the lock or serial flag locks every other batch.
     */
    private void initBatchAdapter(final ReceiveGoods item) {
        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>(R.layout.location_list_item_batch, item.getBatchList()) {
            @Override
            protected void convert(BaseViewHolder helper, final ReceiveGoods.BatchInfoBean batchItem) {
                // The batch number opens a bracket that the detail label closes, giving "( number
                // detail )".
                helper.setText(R.id.tv_batch_no, "( " + batchItem.getBatchNo());
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                helper.setText(R.id.tv_batch_amount, CountUtil.countToStr(batchItem.getBatchAmount()));
                helper.setVisible(R.id.snFlag, 1 == item.getIsSerailManagement() && item.getIsBatchManagement() == 1);
                if (batchItem.isLocked()) {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);
                } else {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }
                tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                tvBatchAmount = helper.getView(R.id.tv_batch_amount);
                tvSnFlag = helper.getView(R.id.snFlag);
                tvBatchDetail.setOnClickListener(v -> BatchDetailUtil.showBatchDetail(getView().getActivity(), batchItem.getBatchNo(), item.getSkuId(), ownerId == null ? DFCacheHelper.getMemberId() : ownerId));
                // Tapping a batch amount edits that batch: to the add-batch page if none is
                // unlocked, to the serial page for batch-plus-serial goods under serialCheck, or
                // to the number dialog otherwise.
                tvBatchAmount.setOnClickListener(v -> {
                    mGoods = item;
                    mBarcode = item.getSkuBarcode();
                    isExist = true;
                    if (!goodsHasOpenBatch(item)) {
                        ARouter.getInstance().build("/common/addBatch")
                                .withString("skuId", mGoods.getSkuId())
                                .withString("shelfLife", mGoods.getShelfLife())
                                .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                                .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                                .withString("ownerId", ownerId)
                                .withBoolean("ReceiptActivity", true)
                                .withString("goodsNo", mGoods.getGoodsNo())
                                .withString("goodsName", mGoods.getGoodsName())
                                .withString("skuName", mGoods.getSkuName())
                                .withString("goodsId", mGoods.getGoodsId())
                                .navigation(getView().getActivity(), 1);
                    } else {
                        mBatchItem = batchItem;
                        if (goodsIsBatchAndSn(mGoods) && serialCheck) {
                            goToAddSnPage(item);
                        } else {
                            showBatchInputDialog();
                        }
                    }
                });
                // Makes this batch the only unlocked one and opens the serial page for it. The
                // result lands in mBatchItem through request code 2.
                tvSnFlag.setOnClickListener(v -> {
                    isExist = true;
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batchItem != bean) {
                            bean.setLocked(true);
                        }
                    }
                    batchItem.setLocked(false);
                    mBatchItem = batchItem;
                    goToAddSnPage(item);
                });
                ivGoodsLocked = (ImageView) helper.getView(R.id.iv_goods_locked);
                // Toggles this batch and locks every other one, so at most one stays unlocked.
                ivGoodsLocked.setOnClickListener(v -> {
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batchItem != bean) {
                            bean.setLocked(true);
                        }
                    }
                    batchItem.setLocked(!batchItem.isLocked());
                    notifyDataSetChanged();
                });

            }
        };
    }

    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_goods_spec, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.ll_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_goods_image, mGoodsConfig.isShowImage());
    }

    /**
     * Picks the default owner: the logged-in member if listed, else the first owner. ownerId
     * becomes that owner's id here, while the owner popup later stores null for the member. The
     * owner row is hidden when the member is the only owner.
     */
    private void ownerLayout() {
        ownerList = OwnerUtil.getAllOwner();
        getView().getLayoutOwner().setVisibility(View.VISIBLE);
        if (ownerList == null || ownerList.size() == 0) {
            getView().getTvOwnerName().setText("");
        } else {
            if (ownerList.size() == 1 && ownerList.get(0).getId().equalsIgnoreCase(DFCacheHelper.getMemberId())) {
                getView().getLayoutOwner().setVisibility(View.GONE);
            }
            for (UserOwnerBean bean : ownerList) {
                if (bean.getId().equals(DFCacheHelper.getMemberId())) {
                    ownerBean = bean;
                    break;
                }
            }
            if (ownerBean == null) {
                ownerBean = ownerList.get(0);
            }
            ownerId = ownerBean.getId();
            getView().getTvOwnerName().setText(ownerBean.getName());
        }
    }


    /**
     * 货主列表
     */
    private void showOwnerPopWindow(){
        // With no position and no lines the owner switches at once; otherwise a confirm dialog
        // switches it and resets the page.
        DialogUtil.ownerPopupNew(ownerList, getView().getTvOwnerName(), getView().getTvOwnerName().getWidth(), bean -> {
            ownerBean = bean;
            if(!ownerBean.getName().equals(getView().getTvOwnerName().getText().toString())){
                if(TextUtils.isEmpty(getView().getInPositionTxt().getText().toString()) && simpleAdapter.getData().size() <= 0){
                    if(!ownerBean.getId().equals(DFCacheHelper.getMemberId())){
                        ownerId = ownerBean.getId()+"";
                    } else {
                        ownerId = null;
                    }
                    getView().getTvOwnerName().setText(ownerBean.getName());
                    setIntypeValue(true);
                } else {
                    showOwnerChangeDialog();
                }
            }
        });
    }

    /**
     * 货主更换 入库类型
     * @param owner 是否重新获取SN校验设置
     */
    private void setIntypeValue(boolean owner) {
        // Switching owner resets the inbound type to purchase-in and loads the owner's allowed
        // types. With owner true, serial checking is worked out again for the new owner.
        if(ownerBean == null){
            getView().getInStorageTypeTxt().setText("");
            return;
        }
        popInStorageTypeArray = inBoundTypeMap.get(ownerBean.getName());
        MenuBean menuBean1 = ReceiveGoodsUtil.getInstance().getTypeName(Util.getString(R.string.common_purchase_goods_in));
        entryType = menuBean1.getValue();
        getView().getInStorageTypeTxt().setText(menuBean1.getName());
        if(owner){
            getSnCheckSetting();
        }
        setZeroWeightOrVolumeReceivable(menuBean1.getValue());
    }

    /**
     * 是否允许预估数货物入库
     * @param inType 入库类型
     */
    private void setZeroWeightOrVolumeReceivable(String inType) {
        //enableEstimateWeightVolume 为1 的时候才不允许收货
        if (!CollectionUtil.isEmpty(mProcessConfigurationList)) {
            //设置了配置
            String ownerIdNew = StringUtil.val(ownerId,DFCacheHelper.getMemberId());
            ReceiveWithoutOrderWMSSettingBean matchSetting = null;
            for (ReceiveWithoutOrderWMSSettingBean setting : mProcessConfigurationList) {
                if (!CollectionUtil.isEmpty(setting.getOwnerIdList()) && setting.getOwnerIdList().contains(ownerIdNew)
                        && !CollectionUtil.isEmpty(setting.getInTypeList()) && setting.getInTypeList().contains(NumberUtil.parseInt(inType, 0))) {
                    matchSetting = setting;
                    break;
                }
            }
            if (matchSetting != null) {
                if (matchSetting.getEnableEstimateWeightVolume() == 1) {
                    zeroWeightOrVolumeReceivable = false;
                    notAllowedReceiveType = matchSetting.getEstimateWeightVolume();
                } else {
                    zeroWeightOrVolumeReceivable = true;
                }
            } else {
                zeroWeightOrVolumeReceivable = true;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same exit prompt as the title back button, so lines are not
        // dropped without a confirm.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            exitPromptDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitPromptDialog() {
        if(simpleAdapter != null && simpleAdapter.getData().size() > 0){
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_receive_prompt), view -> getView().getActivity().finish());
        } else {
            getView().getActivity().finish();
        }
    }

    /**
     * Manual count for a line. For batch goods the total cannot go below the sum of locked
     * batches, and the difference goes to the first unlocked batch. Example: total 10, locked 4,
     * unlocked 6; entering 7 lowers the unlocked batch by 3 to 3, while entering 3 is refused
     * because 3 < 4.
     */
    private void showDialog(ReceiveGoods item) {
        String amount = CountUtil.countToStr(item.getPickedCount());
        // The display string is parsed back, so the dialog starts from the same rounded value the
        // row shows; the common_zero string reads as 0.
        double pickedCount = TextUtils.isEmpty(amount) || amount.equals(getString(R.string.common_zero)) ? 0 : NumberUtil.parseDouble(amount);
        DialogUtil.setCount(getView().getActivity(), pickedCount, Double.MAX_VALUE, 0.0d, "", "", value -> {
            if(item.getIsBatchManagement() == 1){
                //批次管理
                double subCount = 0;
                for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                    if(batchInfoBean.isLocked()){
                        //锁定
                        subCount = DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), subCount);
                    }
                }
                if(value < subCount){
                    PrintUtil.toastMakeText(Util.getString(R.string.location_batch_goods_input_limit));
                    Util.playFail();
                    return;
                }
                for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                    if(!batchInfoBean.isLocked()){
                        if(value > item.getPickedCount()){
                            //增加
                            double addCount = DoubleUtil.sub(value, item.getPickedCount());
                            batchInfoBean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), addCount) + "");
                        } else {
                            //减少
                            double subCountTemp = DoubleUtil.sub(item.getPickedCount(), value);
                            batchInfoBean.setBatchAmount(DoubleUtil.sub(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), subCountTemp) + "");
                        }
                        break;
                    }
                }
            }
            // The count is stored before the line moves to the top, then units are converted.
            // handInput makes the position lookup immediate.
            item.setPickedCount(value);
            //刷新列表
            if(simpleAdapter.getData().size() > 1){
                simpleAdapter.getData().remove(item);
                simpleAdapter.getData().add(0, item);
                getView().getList().smoothScrollToPosition(0);
            }
            handInput = true;
            assistUnitConvert(item,false);
        });
    }

    /**
     * 批次、SN弹窗
     */
    private void showBatchInputDialog() {
        // Sets the selected batch's amount and adjusts the goods total by the change: new total =
        // old total + new amount − old amount. Example: total 10, batch 4, entering 6 gives 12.
        // Every other batch is locked.
        String amount = CountUtil.countToStr(mBatchItem.getBatchAmount());
        double pickedCount = TextUtils.isEmpty(amount) ? 0 :  NumberUtil.parseDouble(amount);
        DialogUtil.setCount(getView().getActivity(), pickedCount, (double) Integer.MAX_VALUE, 0.0d, "", "", value -> {
            double mgoodsCount = DoubleUtil.sub(DoubleUtil.doubleAdd(value,mGoods.getPickedCount()),NumberUtil.parseDouble(mBatchItem.getBatchAmount()));//批次修改，需要批次数量差与总数量的差做加减
            for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                if (mBatchItem != batch){
                    batch.setLocked(true);
                }
            }
            mBatchItem.setLocked(false);
            mGoods.setPickedCount(mgoodsCount);
            // For batch-plus-serial goods, changing the amount drops that batch's scanned serials,
            // since they no longer match it. The old amount is still needed for this test, so the
            // new one is stored after it.
            if (goodsIsBatchAndSn(mGoods)&&NumberUtil.parseDouble(mBatchItem.getBatchAmount()) != value){
                mBatchItem.setBatchSn2List(null);
                mBatchItem.setBatchSnList(null);
            }
            mBatchItem.setBatchAmount(""+String.valueOf(value));
            if(simpleAdapter.getData().size() > 1){
                simpleAdapter.getData().remove(mGoods);
                simpleAdapter.getData().add(0, mGoods);
                getView().getList().smoothScrollToPosition(0);
            }
            handInput = true;
            assistUnitConvert(mGoods,false);
        });

    }

    /**
     * 修改条码请求
     */
    private void getFunByUserId(ReceiveGoods item) {
        // Opens the barcode dialog only if the user's functions include the update code; otherwise
        // it shows a permission failure.
        showProgress(true);
        CommonModel.getFunByUserId("goods_managet_query", new DFHttpCallBack<DFResponse<List<FuncBean>>>(getView().getActivity()){
            @Override
            public void onSuccess(DFResponse<List<FuncBean>> listDFResponse) {
                if(getView() == null) return;
                if (listDFResponse.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(listDFResponse));
                    return;
                }
                if(!CollectionUtil.isEmpty(listDFResponse.getResult().getData())){
                    for (FuncBean bean : listDFResponse.getResult().getData()) {
                        if("goods_managet_query_update".equalsIgnoreCase(bean.getFunCode())){
                            showUpdateGoodsBarcodeDialog(item);
                            return;
                        }
                    }
                }
                ToastUtil.toastFail(Util.getString(R.string.common_update_goods_permission_error),listDFResponse.getResult().getContextId());
            }
            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if(getView() == null) return;
                if (!TextUtils.isEmpty(errorMsg)) {
                    PrintUtil.toastMakeText(errorMsg);
                }
            }
            @Override
            public void onComplete() {
                super.onComplete();
                if(getView() == null) return;
                showProgress(false);
            }
        });
    }

    /**
     * 单个物品 修改物品条码弹窗
     */
    private void showUpdateGoodsBarcodeDialog(ReceiveGoods item) {
        String title = Util.getString(R.string.location_scan_goods_barcode);
        String hint = Util.getString(R.string.location_scan_goods_barcode);
        // Both the confirm and the scan callbacks pass the scanned barcode to the details dialog.
        // Confirm also closes the input dialog.
        ScanInputDialog dialog = new ScanInputDialog(getView().getActivity(), title, hint,
                (tDialog, s, result) -> {
                    tDialog.dismiss();
                    updateBarcodeDetailsDialog.setMessage(item, result);
                }, (tDialog,s,result) ->{
                    if(!TextUtils.isEmpty(result)){
                        updateBarcodeDetailsDialog.setMessage(item,result);
                    }
        });
        dialog.show();
        updateBarcodeDetailsDialog.setSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first, so popups are not covered by it.
        InputMethodUtil.hideInput(getView().getInReasonEdt());
        //点击事件放这里
        if (v.getId() == R.id.li_suppliers) { // 供应商（按采购单入库）
            // The supplier list is fetched on first tap and reused afterwards. resetAll clears it,
            // so the next session fetches it again.
            if(supplierBeanList != null && supplierBeanList.size() > 0){
                //弹窗显示供应商
                showSuppliersPopWindow();
            } else {
                //请求供应商列表
                getSupplierList();
            }

        } else if(v.getId() == R.id.bt_confirm){
            // A scanned position is required unless receiving by recommended position.
            // isFirstClick keeps a double tap from starting two submits.
            if(TextUtils.isEmpty(getView().getInPositionTxt().getText().toString()) && !settingBean.isReceiveByRecommendPosition()){
                ToastUtil.toastFail(Util.getString(R.string.location_empty_position_promote));
            } else {
                if(OnClickUtils.isFirstClick()){
                    verifyCommitData();
                }
            }

        } else if (v.getId() == R.id.iv_initialize_position){
            //重置位置
            showExcptionDialog();

        } else if(v.getId() == R.id.iv_show){
            //点击显示更多
            showAll = true;
            getView().getIvShow().setVisibility(View.GONE);
            getView().getIvHide().setVisibility(View.VISIBLE);
            initReceiptInformationSetting();
        } else if(v.getId() == R.id.iv_hide){
            //点击隐藏信息
            showAll = false;
            getView().getIvShow().setVisibility(View.VISIBLE);
            getView().getIvHide().setVisibility(View.GONE);
            initReceiptInformationSetting();
        } else if(v.getId() == R.id.ll_logistics_company){
            //物流公司
            if(logisticList == null || logisticList.size() == 0){
                //没有数据
                getLogisticList();
            } else {
                showLogisticListPopWindow();
            }
        } else if(v.getId() == R.id.iv_reason_select){
            listPopupWindow.show(getView().getInReasonEdt());
        }
    }

    /**
     * 物流公司列表
     */
    private void getLogisticList() {
        getView().showProgress(true);
        CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> listDFResponse) {
                // A successful list is cached in logisticList for later taps. An empty one plays a
                // failure with the server's no-data message.
                if (listDFResponse.getCode() == 200) {
                    logisticList = listDFResponse.getResult().getData();
                    if (logisticList != null && logisticList.size() > 0 ) {
                        showLogisticListPopWindow();
                    }  else {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.errorNoData(listDFResponse));
                    }
                }
            }
            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                ToastUtil.toastFailNoSpeak(errorMsg);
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
            // The chosen company's id is what getCommitGoods sends as the logistic id.
            mLogisticDetailBean = logisticList.get(position);
            getView().getTvLogisticsCompany().setText(mLogisticDetailBean.getLogisticName());
        });
    }

    /**
     * 显示pop：采购单入库  无单入库  按采购收货  合并收货  入库设置
     */
    public void showPopView(View pointView){
        // The menu is built once. Entries 0, 1 and 4 are picked by position, the consolidated
        // entry by its text, and entry 2 (this page) does nothing.
        if (popupWindow == null) {
            List<String> headBeanList = new ArrayList<>();
            headBeanList.add(getString(R.string.common_receive_goods_by_order));
            headBeanList.add(getString(R.string.common_receive_goods_without_order));
            headBeanList.add(getString(R.string.common_receive_goods_by_purchase));
            headBeanList.add(getString(R.string.common_consolidated_receipt));
            headBeanList.add(Util.getString(R.string.location_checkgoods_local_setting));
            popupWindow = new HeadPopupWindow(headBeanList);
            // 首页头部选择监听
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                if (position == 0) {
                    // 采购单入库
                    ARouter.getInstance().build("/sv/instorage_orders").navigation();
                } else if (position == 1) {
                    // 无单入库
                    ARouter.getInstance().build("/sv/receivegoods_withoutorder").navigation();
                } else if (position == 4) {
                    // 入库设置
                    Intent intent = new Intent(getView().getActivity(), ReceiveGoodsSetActivity.class);
                    //是否已有收货物品
                    intent.putExtra("hasData", simpleAdapter.getData().size() > 0);
                    getView().getActivity().startActivity(intent);
                } else if(headBeanList.get(position).equals(getString(R.string.common_consolidated_receipt))){
                    //合并收货
                    ARouter.getInstance().build("/sv/consolidated_receipt").navigation();
                }
            });
        }
        popupWindow.show(pointView);
    }

    /**
     * 显示供应商列表
     */
    private void showSuppliersPopWindow() {
        DialogUtil.popupNew(supplierBeanList, getView().getSupplierTxt(), position -> {
            supplierBean = supplierBeanList.get(position);
            getView().getSupplierTxt().setText(supplierBeanList.get(position).getCustvendName());
        });
    }

    /**
     * 根据物品单位的选择， 物品数量及单位的切换，重新赋值，刷新列表,
     * @param item
     * @param tvUnit 单位
     */
    private void showGoodsUnitPopWindow(ReceiveGoods item, TextView tvUnit, boolean isReceivable,int goodsPosition) {
        // Picking a storage unit only records it. Picking a count unit converts the line's count
        // and every batch amount from the old unit with BarcodeUtil.countConvert, using the line's
        // unit rates.
        DialogUtil.popupNew(item.getUnitinfo(), tvUnit, position -> {
            String unit = item.getUnitinfo().get(position).getUnitName();
            // Choosing the unit already shown does nothing.
            if(tvUnit.getText().toString().equals(unit)){
                return;
            }
            if(isReceivable){
                item.setStorageUnit(unit);
                simpleAdapter.notifyItemChanged(goodsPosition);
            }else {
                //单位转换
                String goodsUnit = item.getUnit();
                List<ErpSkuUnitInfo> skuUnitInfoList = item.getErpSkuUnitInfo();
                List<AssistBarcodeConvertBean.UnitListBean> unitListBeans = new ArrayList<>();
                AssistBarcodeConvertBean assistBarcodeConvertBean = new AssistBarcodeConvertBean();
                for (int i = 0; i < skuUnitInfoList.size(); i++) {
                    ErpSkuUnitInfo unitInfo = skuUnitInfoList.get(i);
                    AssistBarcodeConvertBean.UnitListBean unitListBean = new AssistBarcodeConvertBean.UnitListBean(unitInfo.getUnitName(),unitInfo.getCountRate()+"",unitInfo.getpBaseUnit(),unitInfo.getSkuId());
                    unitListBeans.add(unitListBean);
                }
                assistBarcodeConvertBean.setSkuId(item.getSkuId());
                assistBarcodeConvertBean.setUnitList(unitListBeans);
                //未收货的数量转换
                double count = BarcodeUtil.countConvert(assistBarcodeConvertBean,goodsUnit,unit,item.getPickedCount());
                // The picker opens only when the count is above 0, so a result of 0 means the
                // conversion found no rate, and nothing is changed.
                if (count != 0){
                item.setUnit(unit);
                item.setPickedCount(NumberUtil.parseDouble(count+""));
                if (item.getBatchList() != null && item.getBatchList().size() > 0){
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                        if (!TextUtils.isEmpty(batchInfoBean.getBatchAmount())){
                            double amount = BarcodeUtil.countConvert(assistBarcodeConvertBean,goodsUnit,unit,NumberUtil.parseDouble(batchInfoBean.getBatchAmount()));
                            batchInfoBean.setBatchAmount(""+amount);
                        }
                    }
                }
                // The assist-unit text is recalculated from the converted count and new unit and
                // kept in unitAssist too.
                item.setUnitAssistShow(unitAssist = UnitAssistShowUtil.calcUnitShow(item.getErpSkuUnitInfo(), BigDecimal.valueOf(item.getPickedCount()), item.getUnit()));
                simpleAdapter.notifyItemChanged(goodsPosition);
                refreshGoodsAmount();
                }else {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                }

            }
        });
    }

    private void scanSearch(String barcode) {
        verifyBarcode(barcode);
    }

    /**
     * The box is cleared and refocused after each scan so the next scan starts empty. false is
     * returned in both cases.
     */
    @Override
    public boolean onScan(String result) {
        if (!TextUtils.isEmpty(result)) {
            scanSearch(result);
            getView().getScanEdit().setText("");
            getView().getScanEdit().requestFocus();
            return false;
        }
        return false;
    }

    private void verifyBarcode(String barcode) {
        // Lines are matched case-insensitively on the SKU barcode or an assist barcode. If nothing
        // matches, the scan is tried as a serial first when the last scan was a serial, or as
        // goods otherwise.
        mBarcode = InterceptUtil.interceptBarcode(barcode);
        List<String> assistCode = new ArrayList<>();
        assistBarcode = true;
        isExist = false;
        if (simpleAdapter.getData() != null && simpleAdapter.getData().size() > 0) {
            for (ReceiveGoods data : simpleAdapter.getData()) {
                // Cleared per line, so one line's assist codes never match another. The first
                // entry of the comma list is the SKU barcode when one exists, so it is removed to
                // leave only assist codes.
                assistCode.clear();
                if (data.getSkuAssBarcode() != null) {
                    assistCode.addAll(Arrays.asList(data.getSkuAssBarcode().toUpperCase().split(",")));
                    if (!TextUtils.isEmpty(data.getSkuBarcode())) {
                        assistCode.remove(0);
                    }
                }
                if (assistCode.contains(mBarcode.toUpperCase())) {
                    assistBarcode = true;
                }
                if (verifyBarcodeExsit(data, mBarcode, assistCode)) {
                    isExist = true;
                    break;
                }
            }
        }
        if (isExist) {
            dealGoodNo(mBarcode);
        } else if (lastBarcodeIsSn) {
            validSn(barcode, mBarcode,false);
        } else {
            getGoodsDetail(mBarcode, barcode,false);
        }
    }

    private boolean verifyBarcodeExsit(ReceiveGoods goods, String barcode, List<String> assistCode) {
        return (goods.getSkuBarcode() != null && goods.getSkuBarcode().equalsIgnoreCase(barcode)) || (assistCode != null && assistCode.contains(barcode.toUpperCase()));
    }

    /**
     * Counts goods picked from the fuzzy search like a scan of a known line, but adds 1 directly
     * with no assist-unit conversion. Batch goods add to the first unlocked batch, or go to the
     * add-batch page when none is open.
     */
    private void addQueryGoods(FuzzyQueryGoodsBean bean) {
        isExist = false;
        ReceiveGoods goodsBean = QueryGoodsHelper.toReturnGoodsBean(bean);
        ReceiveGoods existGoods = null;
        if (!CollectionUtil.isEmpty(simpleAdapter.getData())) {
            for (ReceiveGoods addedGoods : simpleAdapter.getData()) {
                if (ObjectUtil.equals(goodsBean.getSkuId(), addedGoods.getSkuId())) {
                    existGoods = addedGoods;
                    break;
                }
            }
        }
        if (existGoods != null) {
            isExist = true;
            mGoods = existGoods;
        } else {
            mGoods = goodsBean;
        }
        if (mGoods.getIsBatchManagement() == 1) {
            if (mGoods.getBatchList() != null && mGoods.getBatchList().size() != 0) {
                for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                    if (!batchInfoBean.isLocked()) {
                        mBatchItem = batchInfoBean;
                        if (goodsIsBatchAndSn(mGoods) && serialCheck) {
                            goToAddSnPage(mGoods);
                        } else {
                            // Adding 1 clears the batch's serials, since the count no longer comes
                            // from scanned serials.
                            batchInfoBean.setBatchAmount("" + (NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) + 1.0));
                            mGoods.setPickedCount(mGoods.getPickedCount() + (1.0));//更新商品收货数量
                            //清空已扫描的SN
                            batchInfoBean.setBatchSnList(null);
                            batchInfoBean.setBatchSn2List(null);
                            refreshGoods();
                        }
                        return;
                    }
                }
                ARouter.getInstance().build("/common/addBatch")
                        .withString("skuId", mGoods.getSkuId())
                        .withString("shelfLife", mGoods.getShelfLife())
                        .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                        .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                        .withString("ownerId", ownerId)
                        .withBoolean("ReceiptActivity", true)
                        .withString("goodsNo", mGoods.getGoodsNo())
                        .withString("goodsName", mGoods.getGoodsName())
                        .withString("skuName", mGoods.getSkuName())
                        .withString("goodsId", mGoods.getGoodsId())
                        .navigation(getView().getActivity(), 1);//传入Activity的requestcode，以便才能执行onActivityResult接收Intent
            } else {
                ARouter.getInstance().build("/common/addBatch")
                        .withString("skuId", mGoods.getSkuId())
                        .withString("shelfLife", mGoods.getShelfLife())
                        .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                        .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                        .withString("ownerId", ownerId)
                        .withBoolean("ReceiptActivity", true)
                        .withString("goodsNo", mGoods.getGoodsNo())
                        .withString("goodsName", mGoods.getGoodsName())
                        .withString("skuName", mGoods.getSkuName())
                        .withString("goodsId", mGoods.getGoodsId())
                        .navigation(getView().getActivity(), 1);//传入Activity的requestcode，以便才能执行onActivityResult接收Intent
            }
        } else {
            if (mGoods.getIsSerailManagement() == 1 && serialCheck) {
                goToAddSnPage(mGoods);
            } else {
                mGoods.setPickedCount(mGoods.getPickedCount() + (1.0));//更新商品收货数量
                refreshGoods();
            }
        }
    }

    private void addGoods(String barcode, ReceiveGoods mGoods) {
        // verifyGoods returns true only when it added the count at once. When it deferred to a
        // page or a conversion request, that path inserts the line later.
        boolean exist = verifyGoods(mGoods, barcode);
        if (exist) {
            simpleAdapter.getData().add(0, mGoods);
            assistUnitConvert(mGoods, false);
            if (simpleAdapter.getData().size() == 1) {
                getView().getLayoutBtn().setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshGoodsAmount() {
        // Sums the received counts for the total label; for example counts 2 and 3.5 give 5.5.
        double skuCount = 0;//商品的收货列表
        for (ReceiveGoods rtdata : simpleAdapter.getData()) {
            if (skuCount == 0) {
                skuCount = rtdata.getPickedCount();
            } else {
                skuCount += rtdata.getPickedCount();
            }
        }
        getView().getTvGoodsAmount().setText(CountUtil.countToStr(skuCount));
    }

    /**
     * Applies one scan to a line. Batch goods count into the first unlocked batch. Serial goods
     * under serialCheck open the serial page. Assist barcodes start an async conversion. Otherwise
     * 1 is added. Returns true only for the direct +1 cases.
     */
    private boolean verifyGoods(ReceiveGoods mGoods, String scanBarCode) {
        boolean exist = false;
        if (mGoods.getIsBatchManagement() == 1) {
            if (mGoods.getBatchList() != null && mGoods.getBatchList().size() != 0) {
                for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                    if (batchInfoBean.isLocked()) {
                        continue;
                    }
                    mBatchItem = batchInfoBean;
                    if (goodsIsBatchAndSn(mGoods) && serialCheck) {
                        goToAddSnPage(mGoods);
                        return false;
                    }
                    // The conversion request adds the count and places the line itself, so false
                    // stops the caller from also adding or refreshing it.
                    if (assistBarcode) {
                        getAssistBarcodeConvert(scanBarCode, 0, batchInfoBean, mGoods);
                        return false;
                    } else {
                        batchInfoBean.setBatchAmount("" + (NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) + 1.0));
                    }
                    mGoods.setPickedCount(mGoods.getPickedCount() + (1.0));//更新商品收货数量
                    //清空已扫描的sn
                    batchInfoBean.setBatchSnList(null);
                    batchInfoBean.setBatchSn2List(null);
                    exist = true;
                    break;
                }
                // All batches are locked, so a batch must be chosen or created first.
                if (!exist) {
                    ARouter.getInstance().build("/common/addBatch")
                            .withString("skuId", mGoods.getSkuId())
                            .withString("shelfLife", mGoods.getShelfLife())
                            .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                            .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                            .withString("ownerId", ownerId)
                            .withBoolean("ReceiptActivity", true)
                            .withString("goodsNo", mGoods.getGoodsNo())
                            .withString("goodsName", mGoods.getGoodsName())
                            .withString("skuName", mGoods.getSkuName())
                            .withString("goodsId", mGoods.getGoodsId())
                            .navigation(getView().getActivity(), 1);//传入Activity的requestcode，以便才能执行onActivityResult接收Intent
                }
            } else {
                ARouter.getInstance().build("/common/addBatch")
                        .withString("skuId", mGoods.getSkuId())
                        .withString("shelfLife", mGoods.getShelfLife())
                        .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                        .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                        .withString("ownerId", ownerId)
                        .withBoolean("ReceiptActivity", true)
                        .withString("goodsNo", mGoods.getGoodsNo())
                        .withString("goodsName", mGoods.getGoodsName())
                        .withString("skuName", mGoods.getSkuName())
                        .withString("goodsId", mGoods.getGoodsId())
                        .navigation(getView().getActivity(), 1);//传入Activity的requestcode，以便才能执行onActivityResult接收Intent
            }
        } else {
            if (mGoods.getIsSerailManagement() == 1 && serialCheck) {
                goToAddSnPage(mGoods);
            } else {
                if (assistBarcode) {
                    getAssistBarcodeConvert(scanBarCode, 0, null, mGoods);
                } else {
                    mGoods.setPickedCount(mGoods.getPickedCount() + 1.0);//更新商品收货数量
                    exist = true;
                }
            }
        }
        return exist;
    }

    /**
     * 进入sn校验页面
     *
     * @param goods
     */
    private void goToAddSnPage(ReceiveGoods goods) {
        // Serials already on other lines or other batches go to markedSnList as taken. This line's
        // or batch's own serials go to unMarkList as already scanned, and its second codes go to
        // request. The result comes back with request code 2.
        mGoods = goods;
        if (TextUtils.isEmpty(mBarcode) || !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
            mBarcode = mGoods.getSkuBarcode();
        }
        ArrayList<String> markedSnList = new ArrayList<>();
        for (ReceiveGoods rtdata : simpleAdapter.getData()) {
            //将已经扫描过的sn放进去
            if (rtdata.getSnList() != null && rtdata != goods) {
                markedSnList.addAll(Arrays.asList(rtdata.getSnList()));
                if (rtdata.getSn2List() != null) {
                    markedSnList.addAll(Arrays.asList(rtdata.getSn2List()));//将唯一编码加进去
                }
            }
            // Other lines' batch serials are collected only when the goods being edited is itself
            // batch-plus-serial.
            if (rtdata == goods || 1 != mGoods.getIsSerailManagement() || mGoods.getIsBatchManagement() != 1) {
                continue;
            }
            if (rtdata.getBatchList() != null) {//将批次商品已扫描的
                for (ReceiveGoods.BatchInfoBean batchInfoBean : rtdata.getBatchList()) {
                    if (batchInfoBean.getBatchSnList() != null) {
                        markedSnList.addAll(batchInfoBean.getBatchSnList());
                    }
                    if (batchInfoBean.getBatchSn2List() != null) {
                        markedSnList.addAll(batchInfoBean.getBatchSn2List());
                    }
                }
            }
        }
        ArrayList<String> unMarkList = new ArrayList<>();
        String[] request = null;
        if (goods.getSnList() != null) {
            unMarkList.addAll(Arrays.asList(goods.getSnList()));//将当前商品已扫描的sn加入至unmark
        }
        if (goodsIsBatchAndSn(mGoods)) {
            for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                if (batchInfoBean != mBatchItem) {
                    if (batchInfoBean.getBatchSnList() != null) {
                        markedSnList.addAll(batchInfoBean.getBatchSnList());
                    }
                    if (batchInfoBean.getBatchSn2List() != null) {
                        markedSnList.addAll(batchInfoBean.getBatchSn2List());
                    }
                } else {
                    if (mBatchItem.getBatchSnList() != null) {
                        unMarkList.addAll(mBatchItem.getBatchSnList());
                    }
                }
            }
            if (mBatchItem.getBatchSn2List() != null) {//当前扫的批次下已经扫描的唯一编码加入至request
                request = mBatchItem.getBatchSn2List().toArray(new String[0]);
            }
        } else {
            request = mGoods.getSn2List();
        }
        GoodsAddSerialActivity.start(getView().getActivity(), goods.getSkuBarcode(), goods.getSkuId(), goods.getGoodsId(), unMarkList, markedSnList, request, ownerId, "RECEIVE_GOODS", 2);
    }

    /**
     * Looks up unit conversions for the scanned barcode and keeps only the entry for this line's
     * SKU. count 0 means one scan adds one scanned unit; a positive count is a serial count that
     * sets the quantity.
     */
    private void getAssistBarcodeConvert(final String barcode, final double count, final ReceiveGoods.BatchInfoBean batch, final ReceiveGoods goods) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(barcode, new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<AssistBarcodeConvertBean> alData = response.getResult().getData();
                    List<AssistBarcodeConvertBean> needData = new ArrayList<>();
                    if (!CollectionUtil.isEmpty(alData)) {
                        for (AssistBarcodeConvertBean data : alData) {
                            if (data.getSkuId().equals(goods.getSkuId())) {
                                needData.add(data);
                                break;
                            }
                        }
                    }
                    startAssistBarcodeConvert(needData, count, batch, goods);
                } else {
                    //需要还原的数据
                    simpleAdapter.notifyDataSetChanged();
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

    private void startAssistBarcodeConvert(List<AssistBarcodeConvertBean> result, double count, ReceiveGoods.BatchInfoBean batch, final ReceiveGoods mGoods) {
        // convertCount is the line-unit quantity of one scanned unit; it stays 1 when there is no
        // conversion data. Example with a factor of 12: count 0 adds 12. A serial count of 3 sets
        // a plain line to 36. A batch-plus-serial line becomes total + 36 − the current batch
        // amount.
        double convertCount = 1;
        if (!CollectionUtil.isEmpty(result)) {
            //如果 传入的基本单位等于扫描单位  并且 首次打开
            for (AssistBarcodeConvertBean.UnitListBean uBean : result.get(0).getUnitList()) {
                // On the first count of a line (count 0), its unit is switched to the base unit
                // before the factor is read.
                if ("1".equals(uBean.getPBaseUnit()) && mGoods.getPickedCount() == 0) {
                    mGoods.setUnit(uBean.getUnitName());
                }
            }
            convertCount = BarcodeUtil.getAssistCodeConvert(result, mGoods.getUnit());
        }
        // A factor of 0 means the line's unit was not found among the barcode's units, and the
        // count stays as it was.
        if (convertCount == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
        } else {
            if (count == 0) {
                mGoods.setPickedCount(DoubleUtil.doubleAdd(convertCount, mGoods.getPickedCount()));
            } else {
                if (goodsIsBatchAndSn(mGoods)) {
                    double tempCount = DoubleUtil.doubleAdd(mGoods.getPickedCount(), DoubleUtil.mul(convertCount, count));
                    mGoods.setPickedCount(DoubleUtil.sub(tempCount, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));//把其他SN加进去，然后在把当前SN减出来
                } else {
                    mGoods.setPickedCount(DoubleUtil.mul(convertCount, count)); //更新带转化成基本单位商品收货数量
                }
            }
            // A given batch gains one factor's worth, is unlocked and loses its serials. Every
            // other batch is locked.
            if (mGoods.getIsBatchManagement() == 1 && batch != null) {
                for (ReceiveGoods.BatchInfoBean b : mGoods.getBatchList()) {
                    if (batch.getBatchNo().equalsIgnoreCase(b.getBatchNo())) {
                        b.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(b.getBatchAmount()), convertCount) + "");
                        b.setLocked(false);
                        b.setBatchSnList(null);
                        b.setBatchSn2List(null);
                    } else {
                        b.setLocked(true);
                    }
                }
            }
            // With no batch given, a batch-plus-serial line's current batch is set to factor ×
            // serial count.
            if (goodsIsBatchAndSn(mGoods) && batch == null) {
                mBatchItem.setBatchAmount(DoubleUtil.mul(convertCount, count) + "");
            }
            // Known lines move to the top; new ones are inserted there. The layout button appears
            // with the first line.
            if (isExist) {
                if (simpleAdapter.getData().size() > 1) {
                    simpleAdapter.getData().remove(mGoods);
                    simpleAdapter.getData().add(0, mGoods);
                    getView().getList().smoothScrollToPosition(0);
                }
                //更新商品单位基本单位换算
                assistUnitConvert(mGoods, false);
            } else {
                //新加商品放在第一个
                simpleAdapter.getData().add(0, mGoods);
                //更新商品单位基本单位换算
                assistUnitConvert(mGoods, false);
                if (simpleAdapter.getData().size() == 1) {
                    getView().getLayoutBtn().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void dealGoodNo(String qrcode) {
        // Applies the scan to the first line whose SKU or assist barcode matches and counts
        // successfully. The list is refreshed only when that count happened at once.
        mGoods = null;
        boolean result = false;
        List<ReceiveGoods> data = simpleAdapter.getData();
        List<String> goodsList;
        //遍历
        String  needBarcode = qrcode;
        goodsList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ReceiveGoods receiveGoods = data.get(i);
            goodsList.clear();
            if (receiveGoods.getSkuAssBarcode() != null) {
                goodsList.addAll(Arrays.asList(receiveGoods.getSkuAssBarcode().toUpperCase().split(",")));//将附码加进去
                if (!TextUtils.isEmpty(receiveGoods.getSkuBarcode())) {
                    //首项为商品条码，去掉后只保留附码
                    goodsList.remove(0);
                }
            }
            if (!needBarcode.equalsIgnoreCase(receiveGoods.getSkuBarcode()) && !goodsList.contains(needBarcode.toUpperCase())) {
                continue;
            }
            mGoods = receiveGoods;
            result = verifyGoods(receiveGoods, qrcode);
            if (result) {
                break;
            }
        }
        if (result) {
            refreshGoods();
        }
    }

    /**
     * 校验库位
     *
     * @param qrCode
     */
    private void getVerifyPosition(final String qrCode) {
        getView().showProgress(true);
        // A position check that succeeds sets the position, switches the hint and scanType to
        // goods scanning, and keeps the position id for the commit.
        model.getInStoragePosition(DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<PositionBean> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                } else {
                    Util.playSuccess();
                    getView().getInPositionTxt().setText(qrCode);
                    getView().getScanEdit().setHint(Util.getString(R.string.location_scan_goods_box_barcode) + "/" + Util.getString(R.string.util_serial_no));
                    scanType = 2;
                    positionBean = response.getResult().getData();
                    if (positionBean != null) {
                        positionId = positionBean.getPositionsId();
                    }
                    if (TextUtils.isEmpty(vedioStartTime)) {
                        vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                    }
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
        }, qrCode);
    }

    /**
     * 获取供应商列表
     */
    private void getSupplierList() {
        getView().showProgress(true);
        model.getSuppliersList(new DFHttpCallBack<DFResponse<List<SupplierBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<SupplierBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                supplierBeanList = response.getResult().getData();
                if (supplierBeanList != null && supplierBeanList.size() > 0) {
                    showSuppliersPopWindow();
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.common_no_suppliers_available), response.getResult().getContextId());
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
        });
    }

    /**
     * 获取商品明细
     */
    private void getGoodsDetail(final String barcode, final String scanBarcode, boolean snIsSearched) {
        getView().showProgress(true);
        // Result type 1 is goods and type 2 is a box. Any other or empty result is treated as a
        // position while scanType is not 2. On a non-200 answer, subCode 0190250000 shows the
        // error; otherwise the barcode is tried once as a serial, and snIsSearched stops validSn
        // and this method from calling each other forever.
        model.getGoodsDetailByWms(barcode, ownerId, new DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<CheckGoodsWrapperBean> response) {
                if (response.getCode() == 200) {
                    // Goods were found, so the next unknown scan goes to a goods lookup before any
                    // serial check.
                    lastBarcodeIsSn = false;
                    CheckGoodsWrapperBean wrapperBean = response.getResult().getData();
                    if (wrapperBean != null && wrapperBean.getType() == 1) {
                        CheckGoodsBean checkGoodsBean = CheckGoodsWrapperUtil.wrapperToBean(wrapperBean, CheckGoodsBean.class);
                        if (checkGoodsBean != null) {
                            if (TextUtils.isEmpty(vedioStartTime)) {
                                vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                            }
                            goodsList = checkGoodsBean.getData();
                            setGoods(barcode);
                        } else {
                            if (scanType == 2) {
                                onError(ResponseUtil.error(R.string.location_goods_onfind, response));
                            } else {
                                getVerifyPosition(scanBarcode);
                            }
                        }
                    } else if (wrapperBean != null && wrapperBean.getType() == 2) {
                        // 先校验箱号是否已经扫描
                        if (boxNoList.size() > 0 && boxNoList.contains(barcode.toUpperCase())) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                            return;
                        }
                        // With box receiving off (empty box label), a box result counts as not
                        // found.
                        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
                            if (scanType == 2) {
                                onError(ResponseUtil.error(R.string.location_goods_onfind, response));
                            } else {
                                getVerifyPosition(scanBarcode);
                            }
                        } else {
                            verifyBoxNo(barcode, scanBarcode);
                        }
                    } else {
                        if (scanType == 2) {
                            onError(ResponseUtil.error(R.string.location_goods_onfind, response));
                        } else {
                            getVerifyPosition(scanBarcode);
                        }
                    }
                } else if ("0190250000".equals(response.getSubCode())) {
                    onError(ResponseUtil.error(response));
                } else {
                    if (snIsSearched) {
                        onError(ResponseUtil.error(R.string.location_goods_onfind, response));
                    } else {
                        validSn(scanBarcode, barcode, snIsSearched);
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
     * 扫描商品后设置值
     */
    private void setGoods(String barcode) {
        // One result is added directly, or expanded first if it is a package goods. Several
        // results open the selection page with one entry per SKU. That page's result arrives with
        // StringKey.REQUESTCODE.
        if (goodsList != null && goodsList.size() > 0) {
            List<CheckGoodsBean.DataBean.GoodsDtoBean> newGoodsList = new ArrayList<>();
            boolean hasProp = false;
            for (CheckGoodsBean.DataBean dataBean : goodsList) {
                if (!TextUtils.isEmpty(dataBean.getGoodsDTO().getImgUrl())) {
                    dataBean.getGoodsDTO().setImg(GsonUtil.fromJson(dataBean.getGoodsDTO().getImgUrl(), ImageBean.class));
                }
                newGoodsList.add(dataBean.getGoodsDTO());
                //判断是否有批次或序列号管理
                if (!(Util.getString(R.string.common_zero).equals(dataBean.getGoodsDTO().getIsBatchManagement())
                        && Util.getString(R.string.common_zero).equals(dataBean.getGoodsDTO().getIsSerailManagement()))) {
                    hasProp = true;
                }
            }

            if (goodsList.size() == 1) {
                if (goodsList.get(0).getGoodsDTO().getIsPackageInfo() == 1) {
                    getPackageSkuDetail(goodsList.get(0).getGoodsDTO().getGoodsId());
                } else {
                    initGoods(goodsList.get(0).getGoodsDTO(), barcode);
                }
            } else {
                List<SelectGoodsBean> goodsBeanList = new ArrayList<>();
                List<SelectGoodsBean> uniqueGoodsBeanList = new ArrayList<>();
                for (CheckGoodsBean.DataBean.GoodsDtoBean item : newGoodsList) {
                    ImageBean convertImg = null;
                    if (!TextUtils.isEmpty(item.getImgUrl())) {
                        convertImg = GsonUtil.fromJson(item.getImgUrl(), ImageBean.class);
                    }
                    goodsBeanList.add(new SelectGoodsBean(convertImg, item.getMainBarcode(), item.getGoodsNo(), item.getGoodsName(), item.getSkuId(), null, item.getSkuBarcode(), null, item.getSkuName(), null, null, item.getOwnerName()));
                }
                // One entry per SKU id, with the first listing winning. The order follows HashSet
                // iteration, not the server's order.
                skuidSet.clear();
                for (SelectGoodsBean item : goodsBeanList) {
                    skuidSet.add(item.getSkuId());
                }
                for (String id : skuidSet) {
                    for (SelectGoodsBean item : goodsBeanList) {
                        if (id.equalsIgnoreCase(item.getSkuId())) {
                            uniqueGoodsBeanList.add(item);
                            break;
                        }
                    }
                }

                if (hasProp) {
                    SelectGoodsActivity.start(getView().getActivity(), uniqueGoodsBeanList);
                } else {
                    SelectGoodsActivity.receiptStart(getView().getActivity(), uniqueGoodsBeanList);
                }
            }
        }
    }

    /**
     * 获取多码合一货品对应的货品列表
     */
    private void getPackageSkuDetail(String goodsId) {
        getView().showProgress(true);
        CommonModel.getPackageSkuDetail(goodsId, new DFHttpCallBack<DFResponse<List<PackageGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<PackageGoodsBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<PackageGoodsBean> packageGoodsBeanList = response.getResult().getData();
                    if (packageGoodsBeanList != null && packageGoodsBeanList.size() > 0) {
                        packageGoodsToReceiveGoods(packageGoodsBeanList);
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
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
     * 多码合一数据转化为收货列表的货品对象
     */
    private void packageGoodsToReceiveGoods(List<PackageGoodsBean> packageGoodsBeanList) {
        // Turns each package member into a line carrying the package amount, with period and
        // assist data blank. Their SKU ids are joined as "a,b,c" for the detail request.
        List<ReceiveGoods> receiveGoodsListTemp = new ArrayList<>();
        StringBuilder allSkuId = new StringBuilder();
        for (PackageGoodsBean item : packageGoodsBeanList) {
            ReceiveGoods goods = new ReceiveGoods();
            goods.setSkuId(item.getSkuId());
            goods.setGoodsName(item.getGoodsName());
            goods.setGoodsNo(item.getGoodsNo());
            goods.setImgUrl(item.getImgUrl());
            goods.setSkuBarcode(TextUtils.isEmpty(item.getSkuBarcode()) ? "" : item.getSkuBarcode());
            goods.setSkuName(item.getSkuProperitesName());
            goods.setMainBarcode(item.getMainBarcode());
            goods.setIsBatchManagement(item.getIsBatchManagement());
            goods.setIsSerailManagement(item.getIsSerailManagement());
            goods.setUnit(item.getUnitName());
            goods.setIsPeriodManage(-1);//有效期管理标识默认没有
            goods.setShelfLife(null);
            goods.setShelfLiftUnit(null);
            goods.setSkuAssBarcode(null);
            goods.setGoodsId(item.getGoodsId());
            goods.setPickedCount(NumberUtil.parseDouble(item.getGoodsAmount()));
            goods.setImg(GsonUtil.fromJson(item.getImgUrl(), ImageBean.class));
            receiveGoodsListTemp.add(goods);
            if (TextUtils.isEmpty(allSkuId.toString())) {
                allSkuId.append(item.getSkuId());
            } else {
                allSkuId.append(",").append(item.getSkuId());
            }
        }
        getGoodsMoreInfo(allSkuId.toString(), receiveGoodsListTemp);
    }

    /**
     * 获取多码合一货品的详细信息
     */
    private void getGoodsMoreInfo(final String skuIds, final List<ReceiveGoods> receiveGoodsListTemp) {
        getView().showProgress(true);
        // Fills period, shelf life, assist barcodes and unit lists into the package lines by
        // matching SKU ids, then merges them into the list.
        model.getGoodsDetail(skuIds, new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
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
                List<ReceiveGoods> receiveGoodsList = response.getResult().getData();
                if (receiveGoodsList != null && receiveGoodsList.size() > 0) {
                    for (ReceiveGoods goodsTemp : receiveGoodsListTemp) {
                        for (ReceiveGoods goods : receiveGoodsList) {
                            if (goodsTemp.getSkuId().equals(goods.getSkuId())) {
                                goodsTemp.setIsPeriodManage(goods.getIsPeriodManage());
                                goodsTemp.setShelfLife(goods.getShelfLife());
                                goodsTemp.setShelfLiftUnit(goods.getShelfLiftUnit());
                                goodsTemp.setSkuAssBarcode(Util.assistBarcodeListToStr(goods));
                                goodsTemp.setErpSkuUnitInfo(goods.getUnitList());
                                List<ReceiveGoods.UnitInfo> unitinfos = new ArrayList<>();
                                for (ErpSkuUnitInfo unitItem : goods.getUnitList()) {
                                    unitinfos.add(new ReceiveGoods.UnitInfo(unitItem.getUnitId(), unitItem.getUnitName(), unitItem.getCountRate()));
                                }
                                goodsTemp.setUnitinfo(unitinfos);
                                break;
                            }
                        }
                    }
                    packageGoodsAddToList(receiveGoodsListTemp);
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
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
     * 多码合一数据添加到列表
     */
    private void packageGoodsAddToList(List<ReceiveGoods> receiveGoodsListTemp) {
        // A new batch or serial goods starts at 0, because batches or serials must be entered.
        // Other new goods keep the package count and get a position lookup. An existing plain line
        // gets the package count converted into its unit and added. Existing batch or serial lines
        // are only moved to the top.
        for (ReceiveGoods item : receiveGoodsListTemp) {
            ReceiveGoods bean = null;
            List<ReceiveGoods> data = simpleAdapter.getData();
            for (ReceiveGoods beanTemp : data) {
                if (item.getSkuId().equals(beanTemp.getSkuId())) {
                    bean = beanTemp;
                    break;
                }
            }
            if (bean == null) {
                if (item.getIsBatchManagement() == 1 || item.getIsSerailManagement() == 1) {
                    item.setPickedCount(0.0);
                }
                simpleAdapter.getData().add(0, item);
                if (item.getPickedCount() > 0.0) {
                    String assitUnitDesc = UnitAssistShowUtil.calcUnitShow(item.getErpSkuUnitInfo(), BigDecimal.valueOf(item.getPickedCount()), item.getUnit());
                    item.setUnitAssistShow(unitAssist = assitUnitDesc);
                    getRecommendPosition(item);
                }
            } else {
                if (item.getIsBatchManagement() != 1 && item.getIsSerailManagement() != 1) {
                    String currentSkuUnit = item.getUnit();
                    List<ErpSkuUnitInfo> erpSkuUnitInfos = bean.getErpSkuUnitInfo();
                    List<AssistBarcodeConvertBean.UnitListBean> unitListBeans = new ArrayList<>();
                    AssistBarcodeConvertBean convertBean = new AssistBarcodeConvertBean();
                    for (ErpSkuUnitInfo erpSkuUnitInfo : erpSkuUnitInfos) {
                        unitListBeans.add(new AssistBarcodeConvertBean.UnitListBean(erpSkuUnitInfo.getUnitName(),
                                erpSkuUnitInfo.getCountRate() + "", erpSkuUnitInfo.getpBaseUnit(), erpSkuUnitInfo.getSkuId()));
                    }
                    convertBean.setSkuId(bean.getSkuId());
                    convertBean.setUnitList(unitListBeans);
                    double currentSkuNum = BarcodeUtil.countConvert(convertBean, currentSkuUnit, bean.getUnit(), item.getPickedCount());
                    bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), currentSkuNum));
                    String assitUnitDesc = UnitAssistShowUtil.calcUnitShow(bean.getErpSkuUnitInfo(), BigDecimal.valueOf(bean.getPickedCount()), bean.getUnit());
                    bean.setUnitAssistShow(unitAssist = assitUnitDesc);
                    getRecommendPosition(bean);
                }
                data.remove(bean);
                data.add(0, bean);
            }
        }
        if (getView().getLayoutBtn().getVisibility() == View.GONE) {
            getView().getLayoutBtn().setVisibility(View.VISIBLE);
        }
        simpleAdapter.notifyDataSetChanged();
        refreshGoodsAmount();
        getView().getList().smoothScrollToPosition(0);
        Util.playSuccess();
    }

    /**
     * 校验箱号和获取箱号商品详情
     */
    private void verifyBoxNo(final String boxNo, final String scanBarcode) {
        getView().showProgress(true);
        // The box lookup uses the member id when no owner is chosen. A box holding any serial
        // already on a line is refused before anything is merged.
        String memberId = ownerId;
        if (memberId == null) {
            memberId = DFCacheHelper.getMemberId();
        }
        model.getBoxGoodsInfos(boxNo, memberId, new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveBoxBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    if (scanType == 2) {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    } else {
                        getVerifyPosition(scanBarcode);
                    }
                    return;
                }

                //先校验sn是否重复
                List<ReceiveBoxBean> receiveBoxBeans = response.getResult().getData();
                if (!CollectionUtil.isEmpty(receiveBoxBeans)) {
                    List<ReceiveGoods> bean = simpleAdapter.getData();
                    for (ReceiveBoxBean item : receiveBoxBeans) {
                        for (ReceiveGoods goods : bean) {
                            if (goods.getSnList() != null && item.getSnInoutList() != null) {
                                for (BoxBean.SnBean box : item.getSnInoutList()) {
                                    // Serials are compared case-insensitively with each line's
                                    // goods-level serial list.
                                    if (StringUtil.containsIgnoreCase(goods.getSnList(), box.getSn())) {
                                        Util.playFail();
                                        PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    if (TextUtils.isEmpty(vedioStartTime)) {
                        vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                    }
                    setBoxNo(receiveBoxBeans, boxNo);
                } else {
                    if (scanType == 2) {
                        ToastUtil.toastFail(Util.getString(R.string.location_goods_no_find), response.getResult().getContextId(), response.getSubCode());
                    } else {
                        getVerifyPosition(scanBarcode);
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled page, change nothing.
        if (resultCode == Activity.RESULT_OK) {
            // Add-batch page result. For serial goods under serialCheck, the batch is made the
            // only unlocked one (appended at amount "0" if new) and waits for serial scans.
            // Otherwise resetBatch type 1 counts one unit into it.
            if (requestCode == 1) {
                ReceiveGoods.BatchInfoBean batch = data.getParcelableExtra("batch");
                if (batch != null) {
                    if (1 == mGoods.getIsSerailManagement() && serialCheck) {
                        if (mGoods.getBatchList() == null) {
                            mGoods.setBatchList(new ArrayList<>());
                        }
                        boolean isInsert = false;
                        for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                            if (batch.getBatchNo().equalsIgnoreCase(item.getBatchNo())) {
                                item.setLocked(false);
                                isInsert = true;
                            } else {
                                item.setLocked(true);
                            }
                        }
                        if (!isInsert) {
                            batch.setLocked(false);
                            batch.setBatchAmount("0");
                            mGoods.getBatchList().add(batch);
                        }
                        refreshGoods();
                    } else {
                        resetBatch(batch, 1);
                    }
                } else {
                    // No batch returned: mGoods is added to the list if its SKU is not there yet.
                    if (mGoods != null) {
                        for (ReceiveGoods item : simpleAdapter.getData()) {
                            if (mGoods.getSkuId().equals(item.getSkuId())) {
                                return;
                            }
                        }
                        simpleAdapter.getData().add(0, mGoods);
                        simpleAdapter.notifyItemChanged(0);
                        if (simpleAdapter.getData().size() == 1) {
                            getView().getLayoutBtn().setVisibility(View.VISIBLE);
                        }
                        getView().getList().smoothScrollToPosition(0);
                    }
                }


            } else if (requestCode == 2) {
                // Serial page result. A null serial list means nothing was returned, so nothing
                // changes.
                List<String> snList = data.getStringArrayListExtra("snList");
                List<String> sn2List = data.getStringArrayListExtra("sn2List");
                if (snList == null) {
                    return;
                }
                if (goodsIsBatchAndSn(mGoods)) {
                    if (sn2List != null && sn2List.size() > 0) {
                        mBatchItem.setBatchSn2List(sn2List);
                    } else {
                        mBatchItem.setBatchSn2List(null);
                    }
                    mBatchItem.setBatchSnList(snList);
                    // An emptied batch serial list takes the batch's amount off the total and sets
                    // the batch to 0.
                    if (snList.size() == 0) {
                        mGoods.setPickedCount(DoubleUtil.sub(mGoods.getPickedCount(), NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                        mBatchItem.setBatchAmount("0");
                        refreshGoods();
                    } else {
                        resetBatch(mBatchItem, 2);
                    }
                } else {
                    if (sn2List != null && sn2List.size() > 0) {
                        mGoods.setSn2List(sn2List.toArray(new String[]{}));
                    } else {
                        mGoods.setSn2List(null);
                    }
                    // For plain serial goods, the same number of serials only replaces the array.
                    // A different number recounts through resetBatch.
                    if (snList.size() > 0) {
                        String[] snArray = snList.toArray(new String[]{});
                        if (mGoods.getSnList() != null && mGoods.getSnList().length == snList.size()) {
                            mGoods.setSnList(snArray);
                        } else {
                            mGoods.setSnList(snArray);
                            resetBatch(null, 2);
                        }
                    } else {
                        // Removing every serial sets the line's count to 0.
                        if (mGoods.getSnList() != null && mGoods.getSnList().length > 0) {
                            mGoods.setSnList(null);
                            mGoods.setPickedCount(0);
                            assistUnitConvert(mGoods, false);
                        }
                    }
                }
            } else if (requestCode == StringKey.REQUESTCODE) {
                // Adds each chosen SKU from the last lookup through initGoods with the scanned
                // barcode. With a single id it returns after the first match.
                String skuCode = data.getStringExtra("SELECT_GOODS");
                if (!TextUtils.isEmpty(skuCode)) {
                    List<String> stringList = Arrays.asList(skuCode.split(","));
                    int stringListSize = stringList.size();
                    for (String item : stringList) {
                        int itemPosition = 0;
                        while (goodsList != null && itemPosition < goodsList.size()) {
                            CheckGoodsBean.DataBean goods = goodsList.get(itemPosition);
                            if (goods.getGoodsDTO().getSkuId().equals(item)) {
                                initGoods(goods.getGoodsDTO(), mBarcode);
                                if (stringListSize == 1) {
                                    return;
                                }
                            }
                            itemPosition++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Type 2 recounts after serials change. Type 1 adds one unit to the returned batch, creating
     * it if missing, and locks the rest. Assist barcodes route both through conversion.
     */
    private void resetBatch(ReceiveGoods.BatchInfoBean batch, int type) {
        if (TextUtils.isEmpty(mBarcode)) {
            mBarcode = mGoods.getSkuBarcode();
        }
        if (type == 2) {
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode()) && !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            if (assistBarcode) {
                // With assist barcodes, the serial count is multiplied by the barcode's unit
                // factor instead of being used directly.
                double snCount = goodsIsBatchAndSn(mGoods) ? mBatchItem.getBatchSnList().size() : mGoods.getSnList().length;
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, snCount, null, mGoods);
                } else {
                    startAssistBarcodeConvert(null, snCount, null, mGoods);
                }
                return;
            }
            // Under serialCheck the count equals the serial count. For a batch the total moves by
            // the difference; for example total 9, batch 2, 5 serials gives total 12 and batch 5.
            if (serialCheck) {
                if (goodsIsBatchAndSn(mGoods)) {
                    mGoods.setPickedCount(mGoods.getPickedCount() + mBatchItem.getBatchSnList().size() - NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
                    mBatchItem.setBatchAmount(mBatchItem.getBatchSnList().size() + "");
                } else {
                    mGoods.setPickedCount(mGoods.getSnList().length);
                }
            } else {
                // Without serialCheck the count is only raised to the serial count, never lowered.
                if (mGoods.getSnList().length > mGoods.getPickedCount()) {
                    mGoods.setPickedCount(mGoods.getSnList().length);
                }
            }
        } else {
            if (mGoods.getBatchList() == null) {
                mGoods.setBatchList(new ArrayList<>());
            }
            boolean isInsert = false;
            if (mGoods.getBatchList().size() > 0) {
                for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                    // Batch numbers are matched case-insensitively. The match is unlocked and
                    // counted, and every other batch is locked.
                    if (batch.getBatchNo().equalsIgnoreCase(item.getBatchNo())) {
                        item.setLocked(false);
                        if (!assistBarcode) {
                            item.setBatchAmount(NumberUtil.parseDouble(item.getBatchAmount()) + 1 + "");
                            mGoods.setPickedCount(mGoods.getPickedCount() + 1);
                            isInsert = true;
                        } else {
                            getAssistBarcodeConvert(mBarcode, 0, item, mGoods);
                            return;
                        }
                    } else {
                        item.setLocked(true);
                    }
                }
            }
            // 不存在此批次新增
            if (!isInsert) {
                mGoods.getBatchList().add(batch);
                if (assistBarcode) {
                    getAssistBarcodeConvert(mBarcode, 0, batch, mGoods);
                    return;
                } else {
                    batch.setLocked(false);
                    mGoods.setPickedCount(mGoods.getPickedCount() + 1);
                    batch.setBatchAmount("1");
                }
            }
        }
        refreshGoods();
    }

    /**
     * Builds a line from the WMS goods data. If the SKU is already listed, the scan is counted on
     * that line instead and this new line is dropped.
     */
    private void initGoods(CheckGoodsBean.DataBean.GoodsDtoBean checkGoodsBean, String barcode) {
        ReceiveGoods goods = new ReceiveGoods();
        goods.setSkuId(checkGoodsBean.getSkuId());
        goods.setGoodsName(checkGoodsBean.getGoodsName());
        goods.setGoodsNo(checkGoodsBean.getGoodsNo());
        goods.setImgUrl(checkGoodsBean.getImgUrl());
        goods.setSkuBarcode(StringUtil.val(checkGoodsBean.getSkuBarcode()));
        goods.setSkuName(checkGoodsBean.getSkuName());
        goods.setMainBarcode(checkGoodsBean.getMainBarcode());
        goods.setIsBatchManagement(NumberUtil.parseInt(checkGoodsBean.getIsBatchManagement()));
        goods.setIsSerailManagement(NumberUtil.parseInt(checkGoodsBean.getIsSerailManagement()));
        goods.setUnit(checkGoodsBean.getUnitName());
        goods.setIsPeriodManage(checkGoodsBean.getIsPeriodManage());
        goods.setShelfLife(checkGoodsBean.getShelfLife());
        goods.setShelfLiftUnit(checkGoodsBean.getShelfLiftUnit());
        goods.setSkuAssBarcode(checkGoodsBean.getSkuAssBarcode());
        goods.setGoodsId(checkGoodsBean.getGoodsId());
        goods.setImg(GsonUtil.fromJson(checkGoodsBean.getImgUrl(), ImageBean.class));

        mGoods = goods;
        goods.setBatchList(null);
        goods.setSnList(null);
        //是否含有辅助条码
        List<String> assistBarcodeList = new ArrayList<>();

        // The first assist entry is upper-cased and replaces the SKU barcode when one exists, then
        // is removed; for example "abc,x1" gives barcode "ABC" and assist list ["X1"].
        if (goods.getSkuAssBarcode() != null) {
            assistBarcodeList.addAll(Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(",")));
            if (!TextUtils.isEmpty(goods.getSkuBarcode())) {
                goods.setSkuBarcode(assistBarcodeList.get(0));
            }
            assistBarcodeList.remove(0);
        }

        if (assistBarcodeList.contains(barcode.toUpperCase())) {
            assistBarcode = true;
        }

        if (!TextUtils.isEmpty(goods.getImgUrl())) {
            goods.setImg(GsonUtil.fromJson(goods.getImgUrl(), ImageBean.class));
        }
        //判断是否扫描过此商品
        if (simpleAdapter.getData().size() > 0) {
            for (ReceiveGoods item : simpleAdapter.getData()) {
                if (item.getSkuId().equals(goods.getSkuId())) {
                    isExist = true;
                    verifyGoods(item, barcode);
                    return;
                }
            }
        }
        // A scan of the main barcode converts through the SKU barcode, if there is one.
        String startCode = barcode.equalsIgnoreCase(goods.getMainBarcode()) && !TextUtils.isEmpty(goods.getSkuBarcode()) ? goods.getSkuBarcode() : barcode;
        addGoods(startCode, goods);
    }

    private double getTotalAmount() {
        // The total sent with the receipt, summed with DoubleUtil.doubleAdd.
        double totalCount = 0;
        for (ReceiveGoods receiveGoods : simpleAdapter.getData()) {
            totalCount = DoubleUtil.doubleAdd(totalCount, receiveGoods.getPickedCount());
        }
        return totalCount;
    }

    private void verifyCommitData() {
        // Position, inbound type, supplier and postage are checked before the payload is built.
        // The first pass checks position stock and re-enters here with hasCheckPosition set, which
        // is cleared at once for the next confirm.
        if (positionId == null && !settingBean.isReceiveByRecommendPosition()) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_in_position_limit));
            return;
        }
        if (TextUtils.isEmpty(entryType)) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_select_instorage_type));
            return;
        }

        if (TextUtils.isEmpty(getView().getSupplierTxt().getText().toString())) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_supply_empty_error));
            return;
        }

        String postageStr = EditTextUtil.getString(getView().getEtPostage()).trim();
        // Empty or unreadable postage becomes -1 and passes. Values above 99999 are refused.
        double postage = NumberUtil.parseDouble(postageStr, -1.0);
        if (postage > 99999) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_max_postage_limit));
            Util.playFail();
            getView().getEtPostage().setSelection(postageStr.length());
            getView().getEtPostage().requestFocus();
            return;
        }

        // null means getCommitGoods already showed why. The build also sets
        // goodsStorageUnitDiffError for the dialog below.
        PurchaseGoodsCommitBean commitReceiveGoods = getCommitGoods();

        if (commitReceiveGoods == null) {
            return;
        }

        if (!hasCheckPosition) {
            checkPositionStock(positionId);
        } else {
            hasCheckPosition = false;
            if (allowSelectStorageUnit && !TextUtils.isEmpty(goodsStorageUnitDiffError)) {
                DialogUtil.confirm(getView().getActivity(), "", goodsStorageUnitDiffError, view -> processVolumeWeight(commitReceiveGoods), null);
            } else {
                processVolumeWeight(commitReceiveGoods);
            }
        }
    }

    private void setBoxNo(List<ReceiveBoxBean> boxBeanList, String boxNo) {
        // Box entries of listed SKUs merge into those lines' count, serials and batch. Entries for
        // new SKUs are collected for addBoxGoods.
        List<ReceiveGoods> receiveGoodsList = simpleAdapter.getData();
        List<ReceiveBoxBean> goodsListItem = new ArrayList<>();
        ReceiveGoods goodsItem = null;
        ReceiveBoxBean boxItem = null;
        for (ReceiveBoxBean boxBean : boxBeanList) {
            boxItem = null;
            for (ReceiveGoods receiveGoods : receiveGoodsList) {
                if (boxBean.getSkuId().equals(receiveGoods.getSkuId())) {
                    boxItem = boxBean;
                    double boxAmount = DoubleUtil.doubleAdd(receiveGoods.getPickedCount(), NumberUtil.parseDouble(boxBean.getBoxCount()));
                    if (boxBean.getSnInoutList() != null) {
                        List<String> snList = new ArrayList<>();
                        if (receiveGoods.getSnList() != null) {
                            snList.addAll(Arrays.asList(receiveGoods.getSnList()));
                        }
                        for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
                            snList.add(snBean.getSn());
                        }
                        receiveGoods.setSnList(snList.toArray(new String[]{}));
                    }

                    if (!TextUtils.isEmpty(boxBean.getBatchNo())) {
                        List<ReceiveGoods.BatchInfoBean> batchInfoBeans;
                        if (receiveGoods.getBatchList() == null) {
                            batchInfoBeans = new ArrayList<>();
                        } else {
                            batchInfoBeans = receiveGoods.getBatchList();
                        }
                        boolean isInsert = false;
                        for (ReceiveGoods.BatchInfoBean item : batchInfoBeans) {
                            if (item.getBatchNo().equals(boxBean.getBatchNo())) {
                                item.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(item.getBatchAmount()), NumberUtil.parseDouble(boxBean.getBoxCount())) + "");
                                isInsert = true;
                                break;
                            }
                        }
                        if (!isInsert) {
                            batchInfoBeans.add(new ReceiveGoods.BatchInfoBean(boxBean.getBatchId(), boxBean.getBatchNo(), boxBean.getProductDate(), boxBean.getExpireDate(), NumberUtil.parseDouble(boxBean.getBoxCount()) + "", boxBean.getShelfLife(), boxBean.getShelfLifeUnit()));
                            receiveGoods.setBatchList(batchInfoBeans);
                        }
                    }

                    receiveGoods.setPickedCount(boxAmount);
                    goodsItem = receiveGoods;
                }

                // Runs inside the line loop, but the contains test records each box only once.
                // When the list is empty it is recorded in addBoxGoods instead.
                if (!boxNoList.contains(boxNo.toUpperCase())) {
                    boxNoList.add(boxNo.toUpperCase());
                    boxIdList.add(boxBean.getBoxId());
                }
            }
            if (boxItem == null) {
                goodsListItem.add(boxBean);
            }
        }
        if (goodsListItem.size() > 0) {
            addBoxGoods(goodsListItem, boxNo);
        } else if (goodsItem != null) {
            if (simpleAdapter.getData().size() > 1) {
                simpleAdapter.getData().remove(goodsItem);
                simpleAdapter.getData().add(0, goodsItem);
                getView().getList().smoothScrollToPosition(0);
            }
            assistUnitConvert(goodsItem, false);
        }

    }

    private void addBoxGoods(List<ReceiveBoxBean> addGoods, String boxNo) {
        // Groups the new box entries by SKU into one line each, adding up box counts and batches.
        // updateUnit true then switches each line to its base unit.
        logsticSet.clear();
        List<ReceiveGoods> temporaryGoodsList = new ArrayList<>();
        for (ReceiveBoxBean item : addGoods) {
            logsticSet.add(item.getSkuId());
        }
        for (String item : logsticSet) {
            ReceiveGoods bean = new ReceiveGoods();
            bean.setSkuId(item);
            temporaryGoodsList.add(bean);
        }

        for (ReceiveGoods receiveGoods : temporaryGoodsList) {
            for (ReceiveBoxBean addGoodsItem : addGoods) {
                if (receiveGoods.getSkuId().equals(addGoodsItem.getSkuId())) {
                    receiveGoods.setSkuId(addGoodsItem.getSkuId());
                    receiveGoods.setGoodsName(addGoodsItem.getGoodsName());
                    receiveGoods.setGoodsNo(addGoodsItem.getGoodsNo());
                    receiveGoods.setImgUrl(addGoodsItem.getImgUrl());
                    receiveGoods.setSkuBarcode(addGoodsItem.getSkuBarcode());
                    receiveGoods.setSkuName(addGoodsItem.getSkuName());
                    receiveGoods.setMainBarcode(addGoodsItem.getMainBarcode());
                    receiveGoods.setIsBatchManagement(addGoodsItem.getIsBatch());
                    receiveGoods.setIsSerailManagement(addGoodsItem.getIsSn());
                    receiveGoods.setUnit(addGoodsItem.getUnit());
                    receiveGoods.setIsPeriodManage(addGoodsItem.getIsPeriodManage());
                    receiveGoods.setShelfLife(addGoodsItem.getShelfLife());
                    receiveGoods.setShelfLiftUnit(addGoodsItem.getShelfLifeUnit());
                    receiveGoods.setSkuAssBarcode(addGoodsItem.getSkuAssBarcode());
                    receiveGoods.setGoodsId(addGoodsItem.getGoodsId());

                    if (!boxNoList.contains(boxNo.toUpperCase())) {
                        boxNoList.add(boxNo.toUpperCase());
                        boxIdList.add(addGoodsItem.getBoxId());
                    }
                    if (!TextUtils.isEmpty(addGoodsItem.getImgUrl())) {
                        receiveGoods.setImg(GsonUtil.fromJson(addGoodsItem.getImgUrl(), ImageBean.class));
                    }

                    if (addGoodsItem.getSnInoutList() != null) {
                        List<String> snList = new ArrayList<>();
                        for (BoxBean.SnBean item : addGoodsItem.getSnInoutList()) {
                            snList.add(item.getSn());
                        }
                        receiveGoods.setSnList(snList.toArray(new String[]{}));
                    }

                    if (!TextUtils.isEmpty(addGoodsItem.getBatchNo())) {
                        List<ReceiveGoods.BatchInfoBean> batchInfoBeans;
                        if (receiveGoods.getBatchList() == null) {
                            batchInfoBeans = new ArrayList<>();
                        } else {
                            batchInfoBeans = receiveGoods.getBatchList();
                        }
                        ReceiveGoods.BatchInfoBean batchInfoBean = new ReceiveGoods.BatchInfoBean(addGoodsItem.getBatchId(), addGoodsItem.getBatchNo(), addGoodsItem.getProductDate(), addGoodsItem.getExpireDate(), NumberUtil.parseDouble(addGoodsItem.getBoxCount()) + "", addGoodsItem.getShelfLife(), addGoodsItem.getShelfLifeUnit());
                        batchInfoBeans.add(batchInfoBean);
                        receiveGoods.setBatchList(batchInfoBeans);
                    }
                    mGoods = receiveGoods;
                    double totalCount = DoubleUtil.doubleAdd(receiveGoods.getPickedCount(), NumberUtil.parseDouble(addGoodsItem.getBoxCount()));
                    receiveGoods.setPickedCount(totalCount);
                }
            }
        }

        simpleAdapter.getData().addAll(0, temporaryGoodsList);
        for (ReceiveGoods receiveGoods : temporaryGoodsList) {
            assistUnitConvert(receiveGoods, true);
        }
        refreshGoodsAmount();
        getView().getLayoutBtn().setVisibility(View.VISIBLE);
        Util.playSuccess();
    }


    private void processVolumeWeight(PurchaseGoodsCommitBean commitReceiveGoods) {
        // GoodsVolumeWeightUtil completes the payload's weight and volume. If zero values are not
        // allowed and it reports goods, the listed goods are shown and nothing is submitted.
        getView().showProgress(true);
        GoodsVolumeWeightUtil.processVolumeWeight(getView().getActivity(), commitReceiveGoods, new CallBack<PurchaseGoodsCommitBean>() {
            @Override
            public void onSuccess(PurchaseGoodsCommitBean data) {
                if (!zeroWeightOrVolumeReceivable) {
                    String msg = GoodsVolumeWeightUtil.getZeroWeightOrVolumeGoodsStr(data, notAllowedReceiveType);
                    if (!TextUtils.isEmpty(msg)) {
                        getView().showProgress(false);
                        DialogUtil.tip(getView().getActivity(), msg, getString(R.string.common_confirm), 3, null);
                        return;
                    }
                }
                commitData(data);
            }

            @Override
            public void onFail(String msg) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });

    }

    private void commitData(PurchaseGoodsCommitBean commitReceiveGoods) {

        // The JSON digest blocks a second submit of the same payload while one is running. onError
        // and onComplete remove it, so the same payload can be sent again after an answer.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(commitReceiveGoods));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);

        Map<String, String> map = new HashMap(16);
        commitReceiveGoods.setHandlerOperator(DFCacheHelper.getRealName());
        commitReceiveGoods.setHandlerOperatorId(DFCacheHelper.getUserId());
        map.put("stockInJsonstr", GsonUtil.toJson(commitReceiveGoods));
        // Camera data is added only when the camera function is on.
        if (getCameraInfo() != null) {
            map.put("camera", GsonUtil.toJson(getCameraInfo()));
        }

        getView().showProgress(true);
        model.purchaseConfirmReceive(map, new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ReceiveResultBean> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {

                    Util.playFail();
                    if (response.getSubCode() != null) {
                        // For subCodes 0051310002 and 0051310003 the user may change the
                        // position's mix setting and resubmit. 0051430033 shows a unit error tip.
                        if (response.getSubCode().equals("0051310002") || response.getSubCode().equals("0051310003")) {
                            showExcptionDialog(response.getMsg(), response.getSubCode());
                            return;
                        }
                        if (response.getSubCode().equals("0051430033")) {
                            String msg = StringUtil.val(response.getMsg()) + Util.getString(R.string.common_unit_error);
                            DialogUtil.tip(getView().getActivity(), msg, getString(R.string.common_confirm), 3, null);
                            return;
                        }
                    }
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    return;
                }
                // Kept so onResume can finish the receive after the classification page returns.
                mResponse = response;
                ReceiveResultBean bean = response.getResult().getData();
                List<ClassificationBean> receiveClassList = null;
                if (bean != null) {
                    receiveClassList = bean.getStockInMsg();
                }
                if (receiveClassList != null && receiveClassList.size() > 0) {
                    for (ClassificationBean classificationBean : receiveClassList) {
                        // Each classification entry gets bill type "0" and the base form of its
                        // line's SKU barcode.
                        classificationBean.setBillType("0");
                        for (ReceiveGoods goods : simpleAdapter.getData()) {
                            if (classificationBean.getSkuId().equals(goods.getSkuId())) {
                                classificationBean.setSkuBarcode(BarcodeUtil.baseBarcode(goods.getSkuBarcode()));
                                break;
                            }
                        }
                    }
                    // A classification page follows only when the first entry has warehouses;
                    // otherwise the receive finishes now.
                    if (!CollectionUtil.isEmpty(receiveClassList.get(0).getWarehouseList())) {
                        WarehouseClassificationActivity.setGoodsList(receiveClassList, GsonUtil.gsonString(map), "RECEIVE_GOODS");
                        Intent intent = new Intent(getView().getActivity(), WarehouseClassificationActivity.class);
                        intent.putExtra("TITLE", getString(R.string.common_distribution_of_profit_and_loss_by_in));
                        isBackFromWarehouseClassification = true;
                        getView().getActivity().startActivity(intent);
                    } else {
                        receiveSuccess(response);
                    }
                } else {
                    receiveSuccess(response);
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(message);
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


    private void receiveSuccess(DFResponse<ReceiveResultBean> response) {
        DFSpeeckUtil.speeck(Util.getString(R.string.location_goods_receive_success));
        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_receive_success));
        resetAll();
    }

    private void printGoods(PurchaseGoodsCommitBean data, ReceiveResultBean receiveResultBean) {
        // One label entry per goods for each print kind enabled, tied to the receive number and
        // id.
        List<PrintBarCodeBean> tagList = new ArrayList<>();
        List<PrintBarCodeBean> barcodeList = new ArrayList<>();
        for (PurchaseGoodsCommitBean.GoodsBean goodsBean : data.getStockInDetailViews()) {
            if (settingBean.isPrintTagLabel()) {
                PrintBarCodeBean bean = new PrintBarCodeBean();
                bean.setSkuId(goodsBean.getSkuId());
                bean.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getSkuCount()));
                bean.setBatchNo("");
                bean.setGoodsNo(goodsBean.getGoodsNo());
                bean.setSkuName(goodsBean.getSkuName());
                bean.setFunctionName("收货");
                bean.setFunctionPrintType("15");
                bean.setOrderNo(receiveResultBean.getReceiveNo());
                bean.setOrderId(receiveResultBean.getReceiveId());

                tagList.add(bean);
            }
            if (settingBean.isPrintBarCode()) {
                PrintBarCodeBean bean = new PrintBarCodeBean();
                bean.setSkuId(goodsBean.getSkuId());
                bean.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getSkuCount()));
                bean.setBatchNo("");
                bean.setGoodsNo(goodsBean.getGoodsNo());
                bean.setSkuName(goodsBean.getSkuName());
                bean.setFunctionName("收货");
                bean.setFunctionPrintType("15");
                bean.setOrderNo(receiveResultBean.getReceiveNo());
                bean.setOrderId(receiveResultBean.getReceiveId());

                barcodeList.add(bean);
            }
        }
        printTagManager.receiptPrint(tagList, barcodeList);

    }

    /**
     * 收货提交数据
     */
    private PurchaseGoodsCommitBean getCommitGoods() {
        // Only lines above 0 are sent. Zero-amount batches are left out, and serial counts must
        // equal the line count. Each line goes to its recommended position in that mode, else to
        // the scanned position; a line with neither is left out.
        goodsStorageUnitDiffError = null;
        String custvendCode = "";
        String custvendName = "";
        String custvendId = "";
        if (supplierBean != null) {
            custvendCode = supplierBean.getCustvendCode();
            custvendName = supplierBean.getCustvendName();
            custvendId = supplierBean.getCustvendId();
        }
        List<ReceiveGoods> goodsList = simpleAdapter.getData();
        List<PurchaseGoodsCommitBean.GoodsBean> subGoods = new ArrayList<>();
        List<PurchaseGoodsCommitBean.BoxBean> boxList = new ArrayList<>();
        List<ReceiveGoods> allowSelectStorageUnitDiffGoods = new ArrayList<>();
        for (ReceiveGoods receiveGoods : goodsList) {
            // The negated form also skips a count that is NaN.
            if (!(receiveGoods.getPickedCount() > 0)) {
                continue;
            }
            List<PurchaseGoodsCommitBean.GoodsBean.PositionBean> subDetialsView = new ArrayList<>();
            List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
            List<SerialAndSerial2Bean> snList = null;
            if (receiveGoods.getBatchList() != null && receiveGoods.getBatchList().size() > 0) {
                // The copied list holds the line's own batch objects, so the field copies below
                // change the listed batches too.
                batchList.addAll(receiveGoods.getBatchList());
                List<ReceiveGoods.BatchInfoBean> zeroBathchList = new ArrayList<>();
                if (1 == receiveGoods.getIsSerailManagement() && receiveGoods.getIsBatchManagement() == 1) {
                    snList = new ArrayList<>();
                }
                for (ReceiveGoods.BatchInfoBean bean : batchList) {
                    if (NumberUtil.parseDouble(bean.getBatchAmount()) == 0) {
                        zeroBathchList.add(bean);
                    }
                    if (1 == receiveGoods.getIsSerailManagement() && receiveGoods.getIsBatchManagement() == 1) {
                        if (!CollectionUtil.isEmpty(bean.getBatchSnList())) {
                            for (int i = 0; i < bean.getBatchSnList().size(); i++) {
                                SerialAndSerial2Bean serialBean = new SerialAndSerial2Bean();
                                serialBean.setSn(bean.getBatchSnList().get(i));
                                serialBean.setBatchNo(bean.getBatchNo());
                                if (bean.getBatchSn2List() != null && i < bean.getBatchSn2List().size()) {
                                    serialBean.setSn2(bean.getBatchSn2List().get(i));
                                }
                                snList.add(serialBean);
                            }
                        }
                    }
                    bean.setQuantity(bean.getBatchAmount());
                    bean.setProductionDate(bean.getProductDate());
                    bean.setExpirationDate(bean.getExpireDate());
                    bean.setShelfLiftUnit(bean.getShelfLifeUnit());
                    if (allowSelectStorageUnit) {
                        bean.setStorageUnit(receiveGoods.getStorageUnit());
                    }
                }
                if (zeroBathchList.size() > 0) {
                    batchList.removeAll(zeroBathchList);
                }
            }
            List<SerialNoBean> serialNoList = null;
            if (receiveGoods.getSnList() != null && receiveGoods.getSnList().length > 0) {
                snList = new ArrayList<>();
                serialNoList = new ArrayList<>();
                for (int i = 0; i < receiveGoods.getSnList().length; i++) {
                    SerialAndSerial2Bean serialBean = new SerialAndSerial2Bean();
                    serialBean.setSn(receiveGoods.getSnList()[i]);
                    if (receiveGoods.getSn2List() != null && receiveGoods.getSn2List().length > 0 && i < receiveGoods.getSn2List().length) {
                        serialBean.setSn2(receiveGoods.getSn2List()[i]);
                    }
                    snList.add(serialBean);
                    serialNoList.add(new SerialNoBean(receiveGoods.getSnList()[i]));
                }
            }

            // Example: 3 serials on a line of 4 stops the build with the goods named.
            if (!CollectionUtil.isEmpty(snList) && snList.size() != receiveGoods.getPickedCount()) {
                ToastUtil.toastFail("【" + receiveGoods.getGoodsName() + "(" + receiveGoods.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                return null;
            }

            if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(receiveGoods.getRecommandHw())) {
                subDetialsView.add(new PurchaseGoodsCommitBean.GoodsBean.PositionBean(receiveGoods.getRecommandHwId(), receiveGoods.getPickedCount(), batchList, snList));
                if (allowSelectStorageUnit) {
                    subDetialsView.get(0).setStorageUnit(receiveGoods.getStorageUnit());
                }
            } else {
                if (positionId != null) {
                    subDetialsView.add(new PurchaseGoodsCommitBean.GoodsBean.PositionBean(positionId, receiveGoods.getPickedCount(), batchList, snList));
                    if (allowSelectStorageUnit) {
                        subDetialsView.get(0).setStorageUnit(receiveGoods.getStorageUnit());
                    }
                }
            }

            if (!CollectionUtil.isEmpty(subDetialsView)) {
                PurchaseGoodsCommitBean.GoodsBean goodsBean = new PurchaseGoodsCommitBean.GoodsBean(receiveGoods.getSkuId(), "0", null, null,
                        null, receiveGoods.getPickedCount(), "", receiveGoods.getUnit(), receiveGoods.getGoodsNo(),
                        receiveGoods.getGoodsName(), receiveGoods.getSkuName(), null, receiveGoods.getIsBatchManagement(),
                        receiveGoods.getIsSerailManagement(), subDetialsView, "ERP", 1, custvendName, custvendId, receiveGoods.getGoodsId(),
                        batchList, serialNoList);

                subGoods.add(goodsBean);

                if (allowSelectStorageUnit && !TextUtils.isEmpty(receiveGoods.getPositionStorageUnit())) {
                    if (!receiveGoods.getStorageUnit().equals(receiveGoods.getPositionStorageUnit())) {
                        allowSelectStorageUnitDiffGoods.add(receiveGoods);
                    }
                }
            }
        }
        if (!CollectionUtil.isEmpty(subGoods)) {
            if (allowSelectStorageUnit && allowSelectStorageUnitDiffGoods.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (ReceiveGoods goods : allowSelectStorageUnitDiffGoods) {
                    // Names at most three goods, then adds ",..." when there are more.
                    if (allowSelectStorageUnitDiffGoods.indexOf(goods) == 3) {
                        break;
                    }
                    if (!TextUtils.isEmpty(sb.toString())) {
                        sb.append(",\r\n");
                    }
                    if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(goods.getRecommandHw())) {
                        sb.append("当前");
                        sb.append(goods.getGoodsName());
                        sb.append("货品在");
                        sb.append(goods.getRecommandHw());
                        sb.append("货位的存储单位将从");
                        sb.append("\"" + goods.getPositionStorageUnit() + "\"");
                        sb.append("修改为");
                        sb.append("\"" + goods.getStorageUnit() + "\"");

                    } else if (positionBean != null) {
                        sb.append("当前");
                        sb.append(goods.getGoodsName());
                        sb.append("货品在");
                        sb.append(positionBean.getPositionsName());
                        sb.append("货位的存储单位将从");
                        sb.append("\"" + goods.getPositionStorageUnit() + "\"");
                        sb.append("修改为");
                        sb.append("\"" + goods.getStorageUnit() + "\"");
                    }
                }
                if (allowSelectStorageUnitDiffGoods.size() > 3) {
                    sb.append(",...");
                }
                sb.append(",是否继续？");
                goodsStorageUnitDiffError = sb.toString();
            }
            // Boxes are tied to the scanned position only when not receiving by recommended
            // position.
            if (boxIdList.size() > 0) {
                if (!settingBean.isReceiveByRecommendPosition()) {
                    for (String id : boxIdList) {
                        boxList.add(new PurchaseGoodsCommitBean.BoxBean(positionId, id));
                    }
                }
            }
            PurchaseGoodsCommitBean bean = new PurchaseGoodsCommitBean(ownerId, "", entryType, DFCacheHelper.getStore(),
                    TimeUtil.stampToDateHour(System.currentTimeMillis()), custvendCode, custvendName,
                    DFCacheHelper.getLoginName(), getTotalAmount(), EditTextUtil.getString(getView().getEtRemarks()).trim(),
                    mLogisticDetailBean != null ? mLogisticDetailBean.getId() : "",
                    EditTextUtil.getString(getView().getEtLogsticNo()).trim(),
                    subGoods, boxList);
            bean.setIsStockin(1);
            // isSameMember 1 when the member itself is the owner, that is, ownerId is null.
            if (ownerId == null) {
                bean.setIsSameMember(1);
            } else {
                bean.setIsSameMember(0);
            }
            bean.setVendId(custvendId);
            bean.setNeedQc(0);
            bean.setIsQcTestingNo(0);
            bean.setIsNoticeNo(0);
            bean.setInWarehouseName(DFCacheHelper.getStoreName());
            bean.setInReason(EditTextUtil.getString(getView().getInReasonEdt()).trim());
            bean.setInTypeName(Util.getString(R.string.common_purchase_goods_in));

            // Postage is sent only when above 0.
            double postage = NumberUtil.parseDouble(EditTextUtil.getString(getView().getEtPostage()).trim(), -1);
            if (postage > 0) {
                bean.setPostage(postage + "");
            }
            return bean;
        } else {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_in_position_limit));
            return null;
        }
    }


    private List<CameraCommitBean> getCameraInfo() {
        // Without the camera function no camera entry is sent. Otherwise one entry carries this
        // device's serial and the session's video start time.
        if (!settingBean.isOpenCameraFunction()) {
            return null;
        }

        List<CameraCommitBean> list = new ArrayList<>();

        CameraCommitBean camera = new CameraCommitBean();
        camera.setOperateStep("无单收货");
        camera.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
        CameraUtil.setCameraStands(settingBean, camera);
        camera.setStartTime(vedioStartTime);

        list.add(camera);
        return list;
    }

    private void showExcptionDialog(String msg, String subcode) {
        DialogUtil.confirm(getView().getActivity(), msg + Util.getString(R.string.location_besure_change_position_attribute), v -> {
            // subCode 0051310002 calls the batch-mix change and the other code the goods-mix
            // change. Either success runs verifyCommitData again.
            if (subcode.equals("0051310002")) {
                setPositionBatchMix();
            } else {
                setPositionGoodsMix();
            }
        });
    }

    private void setPositionBatchMix(){
        getView().showProgress(true);
        model.setPositionBatchMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }

                getView().showProgress(false);
            }

            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                verifyCommitData();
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
    private void setPositionGoodsMix(){
        getView().showProgress(true);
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
                verifyCommitData();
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
            }
        }, positionId);
    }

    private void showExcptionDialog() {
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_move_reset_promote), view -> {
            // The reset icon asks before clearing the whole session.
            resetAll();
        });
    }
    private void showOwnerChangeDialog() {
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_owner_change_promote), view -> {
            // The member as owner is stored as null. The page then resets, because lines belong to
            // the old owner.
            if (!ownerBean.getId().equals(DFCacheHelper.getMemberId())) {
                ownerId = "" +  ownerBean.getId();
            } else {
                ownerId = null;
            }
            getView().getTvOwnerName().setText(ownerBean.getName());
            setIntypeValue(true);
            resetAll();
        });
    }
    private void resetAll() {
        // Clears the position, lines, supplier, boxes, logistics and video start, and returns to
        // position-first scanning.
        getView().getInPositionTxt().setText("");
        positionId = null;
        if (simpleAdapter != null && simpleAdapter.getData() != null) {
            simpleAdapter.getData().clear();
            simpleAdapter.notifyDataSetChanged();
        }
        getView().getSupplierTxt().setText("");
        getView().getLayoutBtn().setVisibility(View.GONE);
        if (supplierBeanList != null) {
            supplierBeanList.clear();
        }
        scanType = 1;
        getView().getScanEdit().setHint(Util.getString(R.string.location_scan_hw_or_goods_box_barcode)+BoxUtil.getBoxStr()+"/"+Util.getString(R.string.util_serial_no));
        if (boxNoList != null) {
            boxNoList.clear();
        }
        if (boxIdList != null) {
            boxIdList.clear();
        }
        Util.playSuccess();
        mLogisticDetailBean = null;
        getView().getTvLogisticsCompany().setText("");
        getView().getEtLogsticNo().setText("");
        getView().getEtRemarks().setText("");
        getView().getScanEdit().requestFocus();
        getView().getEtPostage().setText("");
        vedioStartTime = null;
        setCameraOsd("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending delayed position lookups are dropped, so none run after the page is gone.
        mHandler.removeCallbacksAndMessages(null);
        PrintUtil.printAlive = false;
        LabelCacheHelper.setReceiveGoodsModel("采购到货");
        setCameraOsd("");

        BooleanCache.putBoolean("SCAN_RECEIVE_BY_PURCHASE_ORDER", lastBarcodeIsSn);
    }
    private void assistUnitConvert(final ReceiveGoods goods, final boolean updateUnit) {
        // Cleared first, so if the unit request fails onComplete shows the plain count and unit.
        // updateUnit true also switches the line to its base unit, as box lines need.
        unitAssist = null;
        getView().showProgress(true);
        // 获取物料单位换算情况
        CommonPresenter.getAssistUnitConvert(getView().getActivity(), goods.getSkuId(), new CallBack<List<ErpSkuUnitInfo>>() {

            @Override
            public void onSuccess(final List<ErpSkuUnitInfo> list) {
                if (!CollectionUtil.isEmpty(list)) {
                    List<ErpSkuUnitInfo> assistUnitConvert = new ArrayList<>(list);
                    // 更新基础单位
                    if (updateUnit) {
                        for (ErpSkuUnitInfo info : assistUnitConvert) {
                            if ("1".equals(info.getpBaseUnit())) {
                                goods.setUnit(info.getUnitName());
                            }
                        }
                    }
                    // 基础单位转换为辅助单位展示
                    unitAssist = UnitAssistShowUtil.calcUnitShow(assistUnitConvert,
                            BigDecimal.valueOf(goods.getPickedCount()),
                            goods.getUnit());

                    if (goods.getUnitinfo() == null) {
                        List<ReceiveGoods.UnitInfo> unitinfoList = new ArrayList<>();
                        for (ErpSkuUnitInfo info : assistUnitConvert) {
                            ReceiveGoods.UnitInfo u = new ReceiveGoods.UnitInfo(info.getUnitId(), info.getUnitName(),
                                    info.getCountRate());
                            unitinfoList.add(u);
                        }
                        goods.setUnitinfo(unitinfoList);
                    }
                    if (goods.getErpSkuUnitInfo() == null) {
                        goods.setErpSkuUnitInfo(assistUnitConvert);
                    }
                    if (!updateUnit) {
                        Util.playSuccess();
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                if (TextUtils.isEmpty(unitAssist)) {
                    unitAssist = CountUtil.countToStr(goods.getPickedCount())+goods.getUnit();
                }
                goods.setUnitAssistShow(unitAssist);
                if (!updateUnit) {
                    refreshGoodsAmount();  //默认基础单位进行计算金额
                }
                simpleAdapter.notifyDataSetChanged();
                // A new SKU or a manual count looks up the position at once. A repeated scan of
                // the same SKU replaces the pending lookup; for example three scans within 1.5 s
                // give one lookup after the last.
                if (handInput || !ObjectUtil.equals(lastGetRecommendPositionGoodsSku, goods.getSkuId())) {
                    lastGetRecommendPositionGoodsSku = goods.getSkuId();
                    getRecommendPosition(goods);
                } else {
                    // 同一物料连续扫描时延迟获取推荐货位
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(()-> getRecommendPosition(goods), 1500);
                }
                handInput = false;
            }
        });
    }

    private void getRecommendPosition(final ReceiveGoods bean) {
        String store = DFCacheHelper.getStore();
        String amount;
        // Batch goods ask with the first batch's amount and number, others with the line count.
        // The trailing "1" is passed as given.
        if (1 == bean.getIsBatchManagement() && !CollectionUtil.isEmpty(bean.getBatchList())) {
            amount = bean.getBatchList().get(0).getBatchAmount();
        } else {
            amount = CountUtil.countToStr(bean.getPickedCount());
        }
        String batchNo = null;
        if (bean.getBatchList() != null && bean.getBatchList().size() > 0) {
            batchNo = bean.getBatchList().get(0).getBatchNo();
        }
        String member = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;
        RecommendReqBean reqBean = new RecommendReqBean(store, member,
                bean.getSkuId(), amount, entryType, bean.getIsBatchManagement(),
                batchNo, "1");
        model.getRecommendPosition(reqBean, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                RecommendPositionBean data = response.getResult().getData();
                // Only a named recommendation is stored. The storage unit defaults to the
                // recommendation's unit, else the line's unit.
                if (data != null && !TextUtils.isEmpty(data.getRecommendPostionName())) {
                    bean.setRecommandHw(data.getRecommendPostionName());
                    bean.setRecommandHwId(data.getRecommendPostionId());
                    if (allowSelectStorageUnit && TextUtils.isEmpty(bean.getStorageUnit())) {
                        if (!TextUtils.isEmpty(data.getStorageUnit())) {
                            bean.setStorageUnit(data.getStorageUnit());
                        } else {
                            bean.setStorageUnit(bean.getUnit());
                        }
                    }
                    // The position's storage unit is recorded only in recommended-position mode,
                    // and getCommitGoods compares it there.
                    if (settingBean.isReceiveByRecommendPosition()) {
                        getView().getConfirmBtn().setVisibility(View.VISIBLE);
                        bean.setPositionStorageUnit(data.getStorageUnit());
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                if (allowSelectStorageUnit && TextUtils.isEmpty(bean.getStorageUnit())) {
                    bean.setStorageUnit(bean.getUnit());
                }
                simpleAdapter.notifyDataSetChanged();
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * 判断当前对象是否使用批次,并且是否有开启的批次
     *
     * @param item 当前物料
     */
    private boolean goodsHasOpenBatch(ReceiveGoods item) {
        // False with no batches, so a batch must be created before counting.
        if (item.getBatchList() == null || item.getBatchList().size() == 0) {
            return false;
        }
        for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
            if (!bean.isLocked()) {
                return true;
            }
        }
        return false;
    }
    /**
     * 判断是否同时开启序列号和批次管理，且已选择批次
     */
    private boolean goodsIsBatchAndSn(ReceiveGoods mGoods) {
        // Depends on the shared mBatchItem, so it is only true after a batch was chosen for this
        // edit.
        return 1 == mGoods.getIsSerailManagement() && mGoods.getIsBatchManagement() == 1 && mBatchItem != null;
    }

    private void refreshGoods() {
        // Matches by SKU id. A listed line moves to the top; otherwise mGoods is inserted. Both
        // then convert units.
        boolean has = false;
        for (ReceiveGoods goods:simpleAdapter.getData()) {
            if (goods.getSkuId().equals(mGoods.getSkuId())) {
                has = true;
                break;
            }
        }
        if (has) {
            if (simpleAdapter.getData().size() > 1) {
                simpleAdapter.getData().remove(mGoods);
                simpleAdapter.getData().add(0, mGoods);
                getView().getList().smoothScrollToPosition(0);
            }
            assistUnitConvert(mGoods, false);
        } else {
            if (mGoods != null) {
                simpleAdapter.getData().add(0, mGoods);
                assistUnitConvert(mGoods, false);
                if (simpleAdapter.getData().size() == 1) {
                    getView().getLayoutBtn().setVisibility(View.VISIBLE);
                }
                getView().getList().smoothScrollToPosition(0);
            }
        }
    }

    /* 检查货位库存是否超过货位上限 */
    private void checkPositionStock(final String positionId) {
        // Checks each counted line against its recommended or scanned position. With no such line
        // it returns without a message and the submit stops.
        List<CheckPositionStockBean> list = new ArrayList<>();
        for (ReceiveGoods goods : simpleAdapter.getData()) {
            if (goods.getPickedCount() <= 0) continue;
            CheckPositionStockBean stockBean = null;
            if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(goods.getRecommandHwId())) {
                // 开启了推荐货位并且当前推荐货位存在
                stockBean = new CheckPositionStockBean(goods.getSkuId(), goods.getPickedCount(), goods.getRecommandHwId());
            } else if (positionId != null) {
                // 手动输入货位
                stockBean = new CheckPositionStockBean(goods.getSkuId(), goods.getPickedCount(), positionId);
            }
            if (stockBean != null) {
                list.add(stockBean);
            }
        }
        if (CollectionUtil.isEmpty(list)) return;
        String member = ownerId == null ? DFCacheHelper.getMemberId() : ownerId;
        CommonPresenter.checkPositionStock(getView(), member, DFCacheHelper.getStore(), list, new CallBack<PositionPlanningDetailBean>() {
            @Override
            public void onSuccess(PositionPlanningDetailBean callBack) {
                // A non-empty warning needs confirming before the second verifyCommitData pass.
                if (!TextUtils.isEmpty(getMessage())) {
                    DialogUtil.confirm(ReceiveGoodsByPurchaseOrderPresenter.this.getView().getActivity(), getMessage(), view -> {
                        hasCheckPosition = true;
                        verifyCommitData();
                    });
                } else {
                    hasCheckPosition = true;
                    verifyCommitData();
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    private void popupWindowListener() {
        addReasonDialog = new AddReasonDialog(getView().getActivity());
        // The last entry is the "new" item that getDictlist appends, and it opens the add dialog.
        // Any other entry fills the reason field.
        listPopupWindow.setOnItemClicklistener(i -> {
            if (i == inReasonBeanList.size() - 1) {
                addReasonDialog.show();
            } else {
                inReasonBean = inReasonBeanList.get(i);
                getView().getInReasonEdt().setText(inReasonBean.getText());
                getView().getInReasonEdt().setSelection(StringUtil.val(inReasonBean.getText()).length());
            }
        });

        addReasonDialog.setSubmitOnclicklistener(view -> {
            String edittext = addReasonDialog.getEdittext();
            String etReason = addReasonDialog.getEtReason();
            // The number must be non-empty and differ from every entry's name. The reason text
            // must be non-empty and differ from every entry's value.
            if (TextUtils.isEmpty(edittext)) {
                ToastUtil.toastFail(Util.getString(R.string.common_enter_number));
                return;
            }
            for (ErpDictionaryBean bean : inReasonBeanList) {
                if (edittext.equals(bean.getName())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_number_repeat));
                    return;
                }
            }
            if (TextUtils.isEmpty(etReason)) {
                ToastUtil.toastFail(Util.getString(R.string.common_enter_name));
                return;
            }
            for (ErpDictionaryBean bean : inReasonBeanList) {
                if (etReason.equals(bean.getValue())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_name_repeat));
                    return;
                }
            }
            ErpDictionaryBean bean = new ErpDictionaryBean();
            bean.setValue(edittext);
            bean.setText(etReason);
            addReason(bean);
        });
    }

    private void getDictlist() {
        model.getDictlist(new DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<ErpDictionaryBean>> response) {
                // Replaces the list in place and appends the "new" entry, so it always stays last.
                if (response.getCode() == 200) {
                    List<ErpDictionaryBean> data = response.getResult().getData();
                    if (CollectionUtil.isEmpty(data)) {
                        return;
                    }
                    inReasonBeanList.clear();
                    inReasonBeanList.addAll(data);
                    ErpDictionaryBean bean = new ErpDictionaryBean();
                    bean.setText(ReceiveGoodsByPurchaseOrderPresenter.this.getString(R.string.common_newly_added));
                    inReasonBeanList.add(bean);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    private void addReason(final ErpDictionaryBean reasonBean) {
        // The same reason cannot be sent twice while a request runs. A success inserts it before
        // the "new" entry and selects it.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(reasonBean));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        model.addReason(reasonBean, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    inReasonBeanList.add(inReasonBeanList.size() - 1, reasonBean);
                    inReasonBean = reasonBean;
                    getView().getInReasonEdt().setText(reasonBean.getText());
                    listPopupWindow.refreshData();
                    addReasonDialog.setEtReason("");
                    addReasonDialog.setScanEdit("");
                    addReasonDialog.dismiss();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                requestIds.remove(pdaRequestId);
            }
        });
    }

    /**
     * 验证序列号是否存在
     *
     * @param sn               序列号
     * @param interceptBarcode 条码
     * @param snIsSearched     是否已经查询过商品
     */
    private void validSn(String sn, final String interceptBarcode, final boolean snIsSearched) {
        // Skips serials already on a line. Otherwise the serial is checked with the server. Only
        // residual quantity 0 or 3 lets the serial be counted; any other value shows the
        // serial-exists message.
        if (isSnRepeat(sn)) {
            return;
        }
        getView().showProgress(true);
        List<String> paramter = new ArrayList<>();
        paramter.add(sn);
        CommonModel.checkSerialNos(GsonUtil.gsonString(paramter), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> result) {
                getView().showProgress(false);
                if (result.getCode() == 200) {
                    final DFResponseResult<List<CheckSerialBean>> model = result.getResult();
                    if (model.getData() != null && model.getData().size() > 0) {
                        // 若sn存在 则取得skuID查询goodsData相同sku作更新
                        CheckSerialBean csb = model.getData().get(0);
                        // A listed SKU takes the serial directly. An unlisted SKU is fetched by
                        // id. With no SKU, the barcode is looked up once as goods.
                        if (csb.getResidualQuantity() == 0 || csb.getResidualQuantity() == 3) {
                            ReceiveGoods goodsData = null;
                            for (ReceiveGoods g : simpleAdapter.getData()) {
                                if (g.getSkuId().equals(csb.getSkuId())) {
                                    goodsData = g;
                                    break;
                                }
                            }

                            if (goodsData != null) {
                                lastBarcodeIsSn = true;
                                isExist = true;
                                mGoods = goodsData;
                                if (1 == goodsData.getIsBatchManagement()) {
                                    //判断是否已经添加批次号
                                    if (CollectionUtil.isEmpty(goodsData.getBatchList())) {
                                        ARouter.getInstance().build("/common/addBatch")
                                                .withString("skuId", mGoods.getSkuId())
                                                .withString("shelfLife", mGoods.getShelfLife())
                                                .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                                                .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                                                .withString("ownerId", ownerId)
                                                .withBoolean("ReceiptActivity", true)
                                                .withString("goodsNo", goodsData.getGoodsNo())
                                                .withString("goodsName", goodsData.getGoodsName())
                                                .withString("skuName", goodsData.getSkuName())
                                                .withString("goodsId", goodsData.getGoodsId())
                                                .navigation(getView().getActivity(), 1);
                                    } else {
                                        // The serial goes into the first unlocked batch. With none
                                        // unlocked, the add-batch page opens.
                                        mBatchItem = null;
                                        for (ReceiveGoods.BatchInfoBean batchItem : goodsData.getBatchList()) {
                                            if (!batchItem.isLocked()) {
                                                mBatchItem = batchItem;
                                                List<String> snList;
                                                if (CollectionUtil.isEmpty(mBatchItem.getBatchSnList())) {
                                                    snList = new ArrayList<>();
                                                } else {
                                                    snList = mBatchItem.getBatchSnList();
                                                }
                                                snList.add(csb.getSerialNo());
                                                mBatchItem.setBatchSnList(snList);
                                                if (!TextUtils.isEmpty(csb.getSerialNo2())) {
                                                    List<String> sn2List;
                                                    if (CollectionUtil.isEmpty(mBatchItem.getBatchSn2List())) {
                                                        sn2List = new ArrayList<>();
                                                    } else {
                                                        sn2List = mBatchItem.getBatchSn2List();
                                                    }
                                                    sn2List.add(csb.getSerialNo2());
                                                    mBatchItem.setBatchSn2List(sn2List);
                                                }
                                                break;
                                            }
                                        }
                                        if (mBatchItem != null) {
                                            resetBatch(mBatchItem, 2);
                                        } else {
                                            ARouter.getInstance().build("/common/addBatch")
                                                    .withString("skuId", mGoods.getSkuId())
                                                    .withString("shelfLife", mGoods.getShelfLife())
                                                    .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                                                    .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                                                    .withString("ownerId", ownerId)
                                                    .withBoolean("ReceiptActivity", true)
                                                    .withString("goodsNo", goodsData.getGoodsNo())
                                                    .withString("goodsName", goodsData.getGoodsName())
                                                    .withString("skuName", goodsData.getSkuName())
                                                    .withString("goodsId", goodsData.getGoodsId())
                                                    .navigation(getView().getActivity(), 1);
                                        }
                                    }
                                } else {
                                    List<String> snList = new ArrayList<>();
                                    if (goodsData.getSnList() != null) {
                                        snList.addAll(Arrays.asList(goodsData.getSnList()));
                                    }
                                    snList.add(csb.getSerialNo());
                                    mGoods.setSnList(snList.toArray(new String[0]));
                                    if (!TextUtils.isEmpty(csb.getSerialNo2())) {
                                        List<String> sn2List = new ArrayList<>();
                                        if (goodsData.getSn2List() != null) {
                                            sn2List.addAll(Arrays.asList(goodsData.getSn2List()));
                                        }
                                        sn2List.add(csb.getSerialNo2());
                                        mGoods.setSn2List(sn2List.toArray(new String[0]));
                                    }
                                    // resetBatch type 2 recounts the line from its serials.
                                    resetBatch(null, 2);
                                }
                            } else {
                                if (!TextUtils.isEmpty(csb.getSkuId())) {
                                    lastBarcodeIsSn = true;
                                    // 若sn存在而商品未包含sn 则查询商品信息
                                    getGoodsBySkuId(csb.getSkuId(), csb);
                                } else {
                                    if (snIsSearched) {
                                        onError(ResponseUtil.error(R.string.location_goods_onfind, result));
                                    } else {
                                        // snIsSearched true stops getGoodsDetail from sending the
                                        // barcode back here.
                                        getGoodsDetail(interceptBarcode, sn, true);
                                    }
                                }
                            }
                        } else {
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist), model.getContextId());
                        }
                    } else {
                        // sn不存在
                        onError(ResponseUtil.error(result));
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
     * sn\batch重复验证
     *
     * @param sn 序列号
     * @return boolean
     */
    private boolean isSnRepeat(String sn) {
        // Checks the scanned value case-insensitively against the sn and sn2 lists of every
        // serial-managed line.
        boolean isRepeat = false;//序列号重复
        for (ReceiveGoods goodsItem : simpleAdapter.getData()) {
            if (1 == goodsItem.getIsSerailManagement()) {
                // 判断sn是否存在或重复
                List<String> snList = new ArrayList<>();
                String[] sn2List = null;
                if (goodsItem.getSnList() != null) {
                    snList.addAll(Arrays.asList(goodsItem.getSnList()));
                }
                if (goodsItem.getIsBatchManagement() == 1) {
                    if (!CollectionUtil.isEmpty(goodsItem.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : goodsItem.getBatchList()) {
                            if (batchInfoBean.getBatchSnList()!=null){
                                snList.addAll(batchInfoBean.getBatchSnList());
                            }
                            if (batchInfoBean.getBatchSn2List()!=null){
                                sn2List = batchInfoBean.getBatchSn2List().toArray(new String[0]);
                            }

                        }
                    }
                } else {
                    sn2List = goodsItem.getSn2List();
                }

                if (StringUtil.containsIgnoreCase(snList, sn) || StringUtil.containsIgnoreCase(sn2List, sn)) {
                    PrintUtil.toastMakeText(
                            sn + ":" + Util.getString(df.jky.pda.common.R.string.common_sn_scaned_format));
                    Util.playFail();
                    isRepeat = true;
                    break;
                }
            }
        }
        return isRepeat;
    }

    /**
     * 通过SkuId获取商品信息
     */
    private void getGoodsBySkuId(final String skuId, final CheckSerialBean bean) {
        // Batch goods go to the add-batch page first. Other goods are added at count 1 with the
        // scanned serial and its second code.
        getView().showProgress(true);
        model.getGoodsDetail(skuId, new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> result) {
                if (getView() == null) {
                    return;
                }
                if (result.getCode() == 200) {
                    List<ReceiveGoods> goodsList = result.getResult().getData();
                    if (goodsList != null && goodsList.size() > 0) {
                        final ReceiveGoods goods = goodsList.get(0);
                        //辅助条码处理成用逗号隔开的字符串
                        goods.setSkuAssBarcode(Util.assistBarcodeListToStr(goods));

                        goods.setErpSkuUnitInfo(goods.getUnitList());
                        goods.setUnit(goods.getUnitName());
                        //规格赋值-图片
                        if (!TextUtils.isEmpty(goods.getImgUrl())) {
                            ImageBean img = GsonUtil.fromJson(goods.getImgUrl(), ImageBean.class);
                            goods.setImg(img);
                        }
                        //单位赋值
                        List<ReceiveGoods.UnitInfo> unitList = new ArrayList<>();
                        for (ErpSkuUnitInfo unitItem : goods.getUnitList()) {
                            unitList.add(new ReceiveGoods.UnitInfo(unitItem.getUnitId(), unitItem.getUnitName(), unitItem.getCountRate()));
                        }
                        goods.setUnitinfo(unitList);

                        List<ReceiveGoods> goodsListSaved = simpleAdapter.getData();
                        mGoods = goods;
                        if (goods.getIsBatchManagement() == 1) {
                            ARouter.getInstance().build("/common/addBatch")
                                    .withString("skuId", goods.getSkuId())
                                    .withString("shelfLife", goods.getShelfLife())
                                    .withString("shelfLiftUnit", goods.getShelfLiftUnit())
                                    .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                                    .withString("ownerId", ownerId)
                                    .withBoolean("ReceiptActivity", true)
                                    .withString("goodsNo", goods.getGoodsNo())
                                    .withString("goodsName", goods.getGoodsName())
                                    .withString("skuName", goods.getSkuName())
                                    .withString("goodsId", goods.getGoodsId())
                                    .navigation(getView().getActivity(), 1);
                        } else {
                            if (goods.getIsSerailManagement() == 1){
                                List<String> snList = new ArrayList<>();
                                snList.add(bean.getSerialNo());
                                List<String> sn2List = new ArrayList<>();
                                sn2List.add(bean.getSerialNo2());
                                mGoods.setSnList(snList.toArray(new String[0]));
                                mGoods.setSn2List(sn2List.toArray(new String[0]));
                            }
                            goods.setPickedCount(1);
                            // 把商品加到列表最前面
                            goodsListSaved.add(0, goods);
                            unitAssist = UnitAssistShowUtil.calcUnitShow(goods.getErpSkuUnitInfo(),BigDecimal.valueOf(goods.getPickedCount()),goods.getUnit());
                            goods.setUnitAssistShow(unitAssist);
                            simpleAdapter.notifyItemChanged(0);
                            Util.playSuccess();
                            getView().getLayoutBtn().setVisibility(View.VISIBLE);//按钮显示

                            //同一商品连续扫描时，延时1.5s再获取推荐库位
                            if (ObjectUtil.equals(lastGetRecommendPositionGoodsSku, goods.getSkuId())) {
                                mHandler.removeCallbacksAndMessages(null);
                                mHandler.postDelayed(() -> getRecommendPosition(goods), 1500L);
                            } else {
                                lastGetRecommendPositionGoodsSku = goods.getSkuId();
                                getRecommendPosition(goods);
                            }
                        }
                    } else {
                        PrintUtil.toastMakeText(ResponseUtil.error(result));
                        Util.playFail();
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(result));
                    Util.playFail();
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
     * 把OSD信息抛送给海康app
     *
     * @param logsticNo 要显示的OSD内容
     */
    private void setCameraOsd(String logsticNo) {
        // 设置相机osd
        if (settingBean.isOpenCameraFunction()
                && "\u6d77\u5eb7\u5f55\u50cf\u673a".equals(settingBean.getCameraType())
                && !TextUtils.isEmpty(settingBean.getVideoPosition())
                && !TextUtils.isEmpty(settingBean.getAisle())) {
            // Sent only when the camera function is on, the camera type equals the fixed name,
            // video position and aisle are set, and the parsed position has a channel name and
            // name. The overlay text goes through ToHikAppUtil.toHik.
            CameraPositionBean cameraPositionBean = GsonUtil.gsonToBean(
                    settingBean.getCameraVideoPositionBeanJsonStr(),
                    CameraPositionBean.class);
            if (cameraPositionBean != null && !TextUtils.isEmpty(cameraPositionBean.getChannelName())) {
                if (!TextUtils.isEmpty(cameraPositionBean.getName())) {
                    cameraPositionBean.setOsdStr(logsticNo);
                    ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD", GsonUtil.gsonString(cameraPositionBean), getView().getActivity().getLocalClassName(), 1);
                }
            }
        }
    }

    /**
     * 获取商品在货位上的存储单位列表
     *
     * @param skuIds     商品skuId列表
     * @param positionId 货位id
     */
    private void getGoodsPositionStorageUnitList(List<String> skuIds, String positionId) {
        // Keeps one answer per SKU. Each counted line gets the first batch storage unit that
        // differs from its own, else its own, or null when the position has none. verifyCommitData
        // then runs again.
        String memberId = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;
        getView().showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(memberId, DFCacheHelper.getStore(), GsonUtil.gsonString(skuIds), positionId, new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> result) {
                if (result.getCode() == 200) {
                    List<GoodsPositionStorageUnitBean> dataList = result.getResult().getData();
                    if (CollectionUtil.isEmpty(dataList)) {
                        for (ReceiveGoods receiveGoods : simpleAdapter.getData()) {
                            if (receiveGoods.getPickedCount() > 0) {
                                receiveGoods.setPositionStorageUnit(null);
                            }
                        }
                    } else {
                        // 同skuId只取第一条数据
                        Map<String, GoodsPositionStorageUnitBean> unitBeanMap = new HashMap<>();
                        for (GoodsPositionStorageUnitBean unitBean : dataList) {
                            if (!unitBeanMap.containsKey(unitBean.getSkuId())) {
                                unitBeanMap.put(unitBean.getSkuId(), unitBean);
                            }
                        }

                        for (ReceiveGoods receiveGoods : simpleAdapter.getData()) {
                            if (receiveGoods.getPickedCount() > 0) {
                                GoodsPositionStorageUnitBean unitBean = unitBeanMap.get(receiveGoods.getSkuId());
                                if (unitBean == null || CollectionUtil.isEmpty(unitBean.getBatchNoStorageUnitList())) {
                                    receiveGoods.setPositionStorageUnit(null);
                                } else {
                                    String correctStorageUnit = null;
                                    for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean batchNoStorageUnitListBean : unitBean.getBatchNoStorageUnitList()) {
                                        if (!TextUtils.isEmpty(batchNoStorageUnitListBean.getStorageUnit())
                                                && !batchNoStorageUnitListBean.getStorageUnit().equals(receiveGoods.getStorageUnit())) {
                                            correctStorageUnit = batchNoStorageUnitListBean.getStorageUnit();
                                            break;
                                        }
                                    }
                                    if (correctStorageUnit == null) {
                                        correctStorageUnit = receiveGoods.getStorageUnit();
                                    }
                                    receiveGoods.setPositionStorageUnit(correctStorageUnit);
                                }
                            }
                        }
                    }
                    verifyCommitData();
                } else {
                    onError(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                DFToast.toast(msg);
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
