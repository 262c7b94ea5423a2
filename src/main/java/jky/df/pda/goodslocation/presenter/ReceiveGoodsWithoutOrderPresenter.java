/*
 * Runs the receive-without-order screen: it collects scanned goods, boxes and serial numbers as
 * rows of simpleAdapter under a chosen owner, inbound type and position, then posts them as one
 * receipt. Startup chains getWmsReceiveByWithoutOrderSetting, then getStockInType, then
 * initialization in that request's onComplete, which builds the list and wires the scan field.
 * Scans pass through onScan and verifyBarcode to row matching or server lookups. The batch,
 * serial, selection and RFID screens answer through onActivityResult, using mGoods, mBatchItem,
 * mBarcode, isExist and assistBarcode as set before they opened. Confirm runs verifyCommitData,
 * checkPositionStock, processVolumeWeight and commitData, then receiveSuccess and resetAll.
 */
package jky.df.pda.goodslocation.presenter;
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

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.CheckGoodsBean;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsWithoutOrderView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.ShowGoodsPositionAndStockUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.SwipeMenuLayout;
import android.view.KeyEvent;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.router.util.InputMethodUtil;
import android.content.Intent;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.receivebyquerygoods.bean.FuzzyQueryGoodsBean;
import df.jky.pda.common.receivebyquerygoods.util.QueryGoodsHelper;
import df.jky.pda.common.receivegoodssetting.ReceiveGoodsSetActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.rfid.RFIDActivity;
import df.jky.pda.rfid.RFIDManager;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import java.math.BigDecimal;
import df.jky.pda.common.bean.CheckGoodsWrapperBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.PackageGoodsBean;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.CheckGoodsWrapperUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.router.util.GsonUtil;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import android.app.Activity;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.util.ToHikAppUtil;
import java.util.Iterator;

/**
 * 无单收货
 */
public class ReceiveGoodsWithoutOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView>
        implements ScanEditText.OnScanListener {

    private static final int SNTYPE = 2;
    /**
     * Request code for RFIDActivity. Both the header menu entry and goToAddSnPage start the reader
     * with it, onActivityResult reads the RFID_LIST extra under it, and isAllGoodsToRfid records
     * which of the two callers opened the reader, because the results are accepted differently.
     */
    private static final int RFID_CODE = 17;
    public static final int TYPE_GOODS = 1;
    public static final int TYPE_BOX = 2;

    /**
     * Set true right before assistUnitConvert when a quantity was typed into a count dialog.
     * assistUnitConvert then requests the recommended position at once instead of debouncing it,
     * and clears the flag again in its onComplete, so the flag covers exactly one conversion.
     */
    private boolean handInput;

    private final int SCAN_TYPE_POSITION = 1;

    private final int SCAN_TYPE_GOODS = 2;

    /**
     * Starts as position scanning. getVerifyPosition switches it to 2 once a position is accepted,
     * and resetAll sets it back to 1. While it is 1, a code the server does not return as usable
     * goods or box is tried as a position; at 2 the same code is reported as goods not found.
     */
    private int scanType = SCAN_TYPE_POSITION;

    /**
     * Restored from BooleanCache in init and saved in onDestroy, so it survives between sessions.
     * When true, verifyBarcode sends a code that matches no row straight to validSn instead of
     * getGoodsDetail. Any 200 goods lookup clears it, and validSn sets it when the serial resolves
     * to goods.
     */
    private boolean lastBarcodeIsSn = false;
    /**
     * Tells the two RFID entry points apart. It is true when the header menu opened the reader, so
     * validSn(List, List) accepts serials of any SKU and fails those without one; it is false when
     * goToAddSnPage opened it, so serials without a SKU get mGoods' SKU and serials of other SKUs
     * fail.
     */
    private boolean isAllGoodsToRfid;

    private ReceiveGoodsModel model;
    //打印
    private PrintTagManager printTagManager;
    /**
     * Filled from the contextId of the first successful position, goods or box response after a
     * reset, through TimeUtil.contextIdToTime. getCameraInfo sends it as the camera start time of
     * the receipt, and resetAll clears it so the next receipt takes a new start time.
     */
    private String vedioStartTime;                  //视频开始时间
    /**
     * 商品是否已存在
     */
    private boolean isExist = false;

    /**
     * Barcode of the current scan after InterceptUtil processing. goToAddSnPage and resetBatch
     * replace it with the goods' SKU barcode when it does not match, and a goods-selection result
     * passes it to initGoods as the scanned code so auxiliary code detection still works.
     */
    private String mBarcode;
    // 是否为RFID快识
    private boolean rfidRapidIdentification;

    /**
     * Computed by getSnCheckSetting. When true, serial-managed goods are not counted by count taps
     * or plain barcode scans but through the serial entry screen, and resetBatch makes the count
     * equal to the number of serials instead of only raising it.
     */
    private boolean serialCheck = false;

    /**
     * When true, verifyGoods and resetBatch do not add 1 but ask
     * CommonPresenter.getAssistBarcodeConvert how many units the scanned code stands for.
     * verifyBarcode sets it true for every scan; a goods-selection result clears it, and initGoods
     * can set it again when the scan is one of the goods' auxiliary codes.
     */
    private boolean assistBarcode = false;
    /**
     * Scratch set for de-duplicating SKU ids, shared by setGoods, addBoxGoods and validSn(List,
     * List). Each of them clears it before use, so its contents mean something only inside one of
     * those calls.
     */
    private Set<String> skuIdSet;
    /**
     * 请求id
     */
    private Set<String> requestIds;
    //所有者对应的收货类型
    private Map<String, List<MenuBean>> inBoundTypeMap;

    /**
     * Filled on the first tap of the supplier row by getSupplierList and reused by later taps.
     * resetAll empties it, so the next tap after a receipt reloads suppliers from the server.
     */
    private List<SupplierBean> supplierBeanList = new ArrayList<>();

    /**
     * Two-pass flag for verifyCommitData. While false, verifyCommitData stops after calling
     * checkPositionStock; the check's callback sets it true and calls verifyCommitData again,
     * which sets it back to false before going on, so a later confirm starts with the stock check
     * again.
     */
    private boolean hasCheckPosition = false;

    private SupplierBean supplierBean;

    /**
     * Inbound types offered by the type popup. setIntypeValue replaces it with the selected
     * owner's entry from inBoundTypeMap, and in initInstorageDefaultType every owner is mapped to
     * this same list object.
     */
    private List<MenuBean> popInStorageTypeArray = new ArrayList<>();

    /**
     * Header menu, built on the first showPopView call and reused afterwards, so its entries
     * reflect the configuration at that first call.
     */
    private HeadPopupWindow popupWindow;

    private List<UserOwnerBean> ownerList = new ArrayList<>();

    /**
     * Inbound types from the server that passed both filters in getStockInType. If none pass,
     * getStockInType's onComplete replaces it with ReceiveGoodsUtil's default types.
     */
    private List<MenuBean> menuBeanList = new ArrayList<>();

    /**
     * Reason picker over inReasonBeanList, whose last entry is the add-new placeholder appended by
     * getDictlist; popupWindowListener opens addReasonDialog when that entry is picked instead of
     * filling the reason field.
     */
    private ReasonListPopupWindow<ErpDictionaryBean> listPopupWindow;

    private PrintCheckUtil printCheckUtil;

    private AddReasonDialog addReasonDialog;

    //是否在启用的仓库
    private boolean enableReceive;

    /**
     * 收货完成后的批次号信息
     */
    private DFResponse<ReceiveResultBean> mResponse;
    /**
     * Upper-cased box numbers already taken into the list. getGoodsDetail refuses a box whose
     * number is here, and setBoxNo or addBoxGoods add each new number once through a contains
     * check.
     */
    private List<String> boxNoList;                     //绑定箱号列表
    /**
     * Box ids added together with their boxNoList entries. getCommitGoods turns each one into a
     * box entry bound to positionId when not receiving by recommended position.
     */
    private List<String> boxIdList;
    //所有者
    private UserOwnerBean ownerBean;

    //列表中的商品
    private ReceiveGoods mGoods;
    //列表中商品的批次
    private ReceiveGoods.BatchInfoBean mBatchItem;
    /**
     * 收货商品集合(商品基础信息)
     **/
    private List<CheckGoodsBean.DataBean> goodsList;

    /**
     * Local receive settings, read again from ReceivePrintBeanCache in every onResume. Many
     * methods read it without a null check, so they need onResume to have run before the user can
     * act.
     */
    private ReceivePrintBean settingBean;

    private PositionBean positionBean;

    /**
     * Id of the scanned receiving position; null until getVerifyPosition succeeds and again after
     * resetAll. Confirm needs it unless receiving by recommended position, and getCommitGoods uses
     * it for every row that has no recommended position.
     */
    private String positionId;

    private LogisticDetailBean mLogisticDetailBean;

    private List<LogisticDetailBean> logisticList;

    /**
     * Rows of goods being received. Its data list is what the header total, duplicate checks,
     * serial exclusion lists and the commit are built from. Touched or new rows are moved or
     * inserted at index 0, which setViewData highlights.
     */
    private BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;

    /**
     * Batch adapter. initBatchAdapter replaces it for every goods row being bound, and convert
     * sets it on that row's RecyclerView straight away, so each row keeps its own instance and the
     * field only refers to the row bound last.
     */
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;

    //上次获取推荐储位的商品sku
    private String lastGetRecommendPositionGoodsSku;

    private boolean allowSelectStorageUnit = false;

    //是否零重量或零体积可收
    private boolean zeroWeightOrVolumeReceivable;

    //不允许收货的条件
    private String notAllowedReceiveType;

    /**
     * Confirmation text built by getCommitGoods when a row's storage unit differs from the unit
     * stored at its position. getCommitGoods clears it at its start, and verifyCommitData shows it
     * and waits for confirmation before processVolumeWeight.
     */
    private String goodsStorageUnitDiffError;

    private boolean showAll;

    /**
     * Views of the row bound most recently. Each is assigned in convert and its click listener is
     * set right after, so a listener acts on its own row's item while the field itself keeps only
     * the latest view.
     */
    private TextView etCheckedCount;

    private ImageView ivGoodsLocked;

    /**
     * Same pattern for the batch line views: assigned in the batch adapter's convert and given
     * their listeners immediately, so each listener captures the batch it was bound with.
     */
    private TextView tvBatchAmount;

    private TextView tvBatchDetail;

    private TextView tvSnFlag;
    //入库类型
    private String entryType;

    /**
     * Scratch text for the converted quantity shown under a row. assistUnitConvert clears it,
     * fills it in onSuccess and falls back to count plus unit in onComplete before storing it on
     * the goods; other methods reuse it for the same display.
     */
    private String unitAssist;

    /**
     * Inbound type names dropped from the server list in getStockInType, in addition to the codes
     * ReceiveGoodsUtil reports as disabled.
     */
    private final List<String> filterList = new ArrayList<>(Arrays.asList("调拨入库", "期初库存", "组装拆卸入库", "翻新入库", "报废入库", "调拨退回", "维修返厂返还", "资产入库", "结算补差", "成本补差", "成本金额调整", "系统补差"));
    /**
     * Set just before WarehouseClassificationActivity opens after a commit. The next onResume sees
     * it, clears it and runs receiveSuccess with the stored mResponse, so printing and clearing
     * wait until that screen is left.
     */
    private boolean isBackFromWarehouseClassification;
    /**
     * Warehouse no-order settings from getWmsReceiveByWithoutOrderSetting. When null or empty,
     * initWithoutOrderSetting falls back to initInstorageDefaultType, and
     * setZeroWeightOrVolumeReceivable keeps the value from initPdaSettingByWms.
     */
    private List<ReceiveWithoutOrderWMSSettingBean> mProcessConfigurationList;
    //所有者id,供应商id
    private String ownerId;
    private ErpDictionaryBean inReasonBean;
    private final List<ErpDictionaryBean> inReasonBeanList = new ArrayList<>();
    /**
     * Main-looper handler that delays recommended position requests by 1500 ms. assistUnitConvert
     * and getGoodsBySkuId drop every pending post before adding one, and onDestroy drops them so
     * none runs after the screen is gone.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final GoodsAttrSetResult mGoodsConfig;

    /**
     * Takes the goods display configuration once; row binding reads this snapshot for every row
     * afterwards.
     */
    public ReceiveGoodsWithoutOrderPresenter() {
        mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    }

    /**
     * Creates the collections and starts the settings request chain. The list adapter, the scan
     * listener and most click listeners are wired only in initialization after getStockInType
     * completes, so scans have no listener until then.
     */
    @Override
    public void init() {
        model = new ReceiveGoodsModel();

        printTagManager = new PrintTagManager(getView().getActivity(), ReceiveGoodsWithoutOrderPresenter.class.getName());

        boxNoList = new ArrayList<>();

        boxIdList = new ArrayList<>();

        skuIdSet = new HashSet<>();

        requestIds = new HashSet<>();

        inBoundTypeMap = new HashMap<>(16);

        zeroWeightOrVolumeReceivable = true;

        // Restores whether the previous session ended on a serial scan; onDestroy saves it under
        // the same key.
        lastBarcodeIsSn = BooleanCache.getBoolean("SCAN_RECEIVE_WITHOUT_ORDER", false);

        // Reads the cached configuration before any request, so the zero weight, storage unit and
        // RFID flags are set before the first scan can use them.
        initPdaSettingByWms();

        //获取无单收货配置，再获取入库类型
        getWmsReceiveByWithoutOrderSetting();

        // The print check helper is created here and later prints the receipt in receiveSuccess
        // when auto print is enabled.
        printCheckUtil = new PrintCheckUtil(getView().getActivity());

        printCheckUtil.receiptBtCheck();

        // Created over inReasonBeanList while the list is still empty; getDictlist fills the list
        // later.
        listPopupWindow = new ReasonListPopupWindow<>(inReasonBeanList);

        listPopupWindow.initPope();

        // Needs listPopupWindow to exist, because it registers the item click listener on it.
        popupWindowListener();

        // Reasons are requested alongside the settings chain and do not wait for it.
        getDictlist();

        getView().getReasonSelectView().setOnClickListener(this);

        // The title bar back arrow goes through the same exit prompt as the hardware back key in
        // onKeyDown.
        getView().getActivity().getBack().setOnClickListener(view -> exitPromptDialog());
    }

    /**
     * Compares the previous settings with the cached ones before overwriting settingBean, so rows
     * are redrawn only when the goods remarks display or the unit switch changed, for instance
     * while the local settings screen was open.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (settingBean != null) {

            boolean isInputReceiptInformation = settingBean.isInputReceiptInformation() && settingBean.isInputGoodsRemarks();
            boolean isInputReceiptInformation2 = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT").isInputReceiptInformation() && ReceivePrintBeanCache.getPrint("RECEIVE_PRINT").isInputGoodsRemarks();

            // True only when rows exist and the unit switch setting changed. Example: the switch
            // was false, the cache now says true and the list holds two rows, so none of the three
            // tests holds, the ternary yields true and the list is redrawn.
            boolean isInputReceiptInformationUnitSwitch = simpleAdapter == null || CollectionUtil.isEmpty(simpleAdapter.getData()) || settingBean.isUnitSwitch() == ReceivePrintBeanCache.getPrint("RECEIVE_PRINT").isUnitSwitch() ? false : true;

            if (isInputReceiptInformation != isInputReceiptInformation2 || isInputReceiptInformationUnitSwitch)
                simpleAdapter.notifyDataSetChanged();
        }

        settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");

        // Coming back from WarehouseClassificationActivity finishes the receipt that was committed
        // before it opened.
        if (isBackFromWarehouseClassification) {
            isBackFromWarehouseClassification = false;
            if (mResponse != null)
                receiveSuccess(mResponse);
        }

        // Cleared on every resume so a later return to the screen does not run the success
        // handling a second time.
        mResponse = null;

        initReceiptInformationSetting();

        // The confirm button text follows the recommended position setting, which may have changed
        // on the local settings screen.
        if (settingBean.isReceiveByRecommendPosition())
            getView().getConfirmBtn().setText(Util.getString(R.string.common_receive_by_recommend_position));
        else getView().getConfirmBtn().setText(Util.getString(R.string.common_receiving_goods));
    }

    /**
     * 这里获取所有pda的配置
     */
    private void initPdaSettingByWms() {

        // A forbid-inbound configuration of "1" refuses goods with zero weight or volume under the
        // configured condition; setZeroWeightOrVolumeReceivable can later replace both values from
        // the warehouse settings when an inbound type is chosen.
        if ("1"
                .equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_IS_FORBID_INBOUND))) {
            zeroWeightOrVolumeReceivable = false;

            notAllowedReceiveType = UserCache.getCfgValue(UserConfigKeys.KEY_FORBID_INBOUND_CONDITION);

        }

        // Storage unit management turns on the storage unit picker on each row, the storage unit
        // default from the recommended position, and the position storage unit check at confirm.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {

            allowSelectStorageUnit = true;
        }

        // Together with RFIDManager.isRFIDConfigOpen, this decides whether serial entry and the
        // header menu use the RFID reader.
        rfidRapidIdentification = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));
    }

    /**
     * 这里进行一些初始化操作
     */
    private void initialization() {
        // Builds the list and listeners once startup data is loaded. The order matters:
        // initAdapter must run before setAdapter and the item child listener, ownerLayout must set
        // ownerBean before setIntypeValue reads it, and getSnCheckSetting reads the inbound type
        // text that setIntypeValue has just filled.
        initAdapter();

        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));

        getView().getList().setAdapter(simpleAdapter);

        getView().getScanEdit().setHint(Util.getString(R.string.location_scan_hw_or_goods_box_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
        getView().getScanEdit().requestFocus();
        // The scan listener is registered only here, so scans before startup completes are not
        // handled at all.
        getView().getScanEdit().setOnScanListener(this);
        getView().getConfirmBtn().setOnClickListener(this);
        getView().getPositionLi().setOnClickListener(this);
        getView().getSupplierLi().setOnClickListener(this);
        getView().getInitializePositionImg().setOnClickListener(this);
        getView().getIvShow().setOnClickListener(this);
        getView().getIvHide().setOnClickListener(this);
        getView().getLlLogisticsCompany().setOnClickListener(this);

        ownerLayout();

        // Owner choice is blocked while receiving is disabled; enableReceive is set only by
        // initWithoutOrderSetting or initInstorageDefaultType.
        getView().getLayoutOwner().setOnClickListener(v -> {
            if (enableReceive) {
                showOwnerPopWindow();
            } else
                ToastUtil.toastFail(Util.getString(R.string.common_receive_withoutorder_limit_by_owner));
        });

        // Tapping a row image opens the large image URL that setViewData stored in the image
        // view's tag.
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_goods_image)
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
        });

        // false skips getSnCheckSetting inside setIntypeValue because it is called right after.
        setIntypeValue(false);

        getSnCheckSetting();

        initReceiptInformationSetting();

        // Clears the postage field whenever its text cannot be read as a non-negative number.
        // parseDouble returns the -1 default for unparsable text, so that case is rejected too;
        // for example "-5" and "abc" are both cleared with a failure sound.
        getView().getEtPostage().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (TextUtils.isEmpty(s))
                    return;

                if (NumberUtil.parseDouble(s.toString(), -1) < 0) {

                    Util.playFail();

                    PrintUtil.toastMakeText(ReceiveGoodsWithoutOrderPresenter.this.getString(R.string.common_effective_postage));

                    getView().getEtPostage().setText("");
                }
            }
        });

        // When the logistics number field loses focus with text in it, the number is sent to the
        // camera overlay through setCameraOsd.
        getView().getEtLogsticNo().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && !TextUtils.isEmpty(EditTextUtil.getString(getView().getEtLogsticNo())))
                setCameraOsd(EditTextUtil.getString(getView().getEtLogsticNo()));
        });

        getView().getSearchView().setVisibility(View.VISIBLE);

        getView().getScanTagView().setVisibility(View.GONE);

        // Opens the goods search fragment over the content container and puts it on the back
        // stack; a chosen result comes back through addQueryGoods.
        getView().getSearchView().setOnClickListener(v -> {
            QueryGoodsFragment queryGoodsFragment = new QueryGoodsFragment();

            queryGoodsFragment.setOnItemClicklistener(this::addQueryGoods);

            getView().getActivity().getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, queryGoodsFragment).addToBackStack("queryGoods").commit();
        });

    }

    /**
     * 获取所有启用的无单收货仓库
     */
    private void getWmsReceiveByWithoutOrderSetting() {
        // First link of the startup chain. getStockInType, and through its onComplete
        // initialization, runs only after a 200 response; on a non-200 response or an error the
        // chain stops with a failure sound and message.
        getView().showProgress(true);

        model.getWmsReceiveByWithoutOrderSetting(DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<ReceiveWithoutOrderWMSSettingBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveWithoutOrderWMSSettingBean>> response) {

                if (getView() == null) {

                    return;
                }

                if (response.getCode() != 200) {

                    PrintUtil.toastMakeText(ResponseUtil.error(response));

                    Util.playFail();

                    return;
                }

                // Stored before getStockInType so initWithoutOrderSetting can match owners against
                // it once the inbound types arrive.
                mProcessConfigurationList = response.getResult().getData();

                getStockInType();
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

                if (!TextUtils.isEmpty(msg))
                    PrintUtil.toastMakeText(msg);

                Util.playFail();
            }
        });
    }

    /**
     * 获取入库类型
     */
    private void getStockInType() {

        // Loads the inbound type list. onComplete falls back to default types when nothing usable
        // arrived, then builds the screen through initialization.
        getView().showProgress(true);

        model.getStockInType(new DFHttpCallBack<DFResponse<List<EnumBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<EnumBean>> response) {

                if (getView() == null) {

                    return;
                }

                if (response.getCode() != 200) {

                    PrintUtil.toastMakeText(ResponseUtil.error(response));

                    Util.playFail();

                    return;
                }

                List<EnumBean> data = response.getResult().getData();

                if (data != null && data.size() > 0) {

                    for (EnumBean bean : data) {


                        // Keeps a type only if ReceiveGoodsUtil does not list its code as disabled
                        // and its name is not in filterList.
                        if (!ReceiveGoodsUtil.getInstance().getUnEnbleInTypes().contains(bean.getEnumCode()) && !filterList.contains(bean.getEnumContent())) {

                            menuBeanList.add(new MenuBean(bean.getEnumContent(), bean.getEnumCode()));
                        }

                    }

                    // This is called only when at least one type survived filtering, and only
                    // after menuBeanList is filled, because owner in-types are matched against
                    // that list. It runs before the fallback in onComplete, so owners are matched
                    // against the server types only.
                    if (menuBeanList.size() > 0) {
                        initWithoutOrderSetting();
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
                // With no usable server types the defaults are used, but initWithoutOrderSetting
                // has not run, so enableReceive stays false, ownerList stays empty and onScan
                // refuses scans.
                if(menuBeanList.size() == 0 ) {
                    menuBeanList = ReceiveGoodsUtil.getInstance().getInTypes();
                }

                // Runs from onComplete rather than onSuccess, after the fallback above has filled
                // menuBeanList.
                initialization();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);

                if (getView() == null) {

                    return;
                }

                if (!TextUtils.isEmpty(msg))
                    PrintUtil.toastMakeText(msg);

                Util.playFail();
            }
        });

    }

    /**
     * Builds ownerList and inBoundTypeMap from the warehouse settings. For each owner the settings
     * listing it are scanned in order; a setting that enables no-order receiving contributes the
     * inbound types whose codes match menuBeanList values, and the first setting with any match
     * decides the owner's types. A setting that disables it marks the owner unreceivable, so later
     * settings skip that owner. Example: owner A, enabled setting with types 101 and 105, menu
     * values 101 and 102: A is added with only 101.
     */
    private void initWithoutOrderSetting() {
        if (!CollectionUtil.isEmpty(mProcessConfigurationList)) {

            List<UserOwnerBean> userOwnerBeans = new ArrayList<>();

            // Without any owner configured, the logged-in member is treated as the single owner,
            // identified only by its member id.
            if (!TextUtils.isEmpty(OwnerUtil.getAllOwnerString())) {
                userOwnerBeans = OwnerUtil.getAllOwner();
            } else {
                UserOwnerBean ownerBean = new UserOwnerBean();
                ownerBean.setId(DFCacheHelper.getMemberId());
                userOwnerBeans.add(ownerBean);
            }

            for (UserOwnerBean bean : userOwnerBeans) {
                for (ReceiveWithoutOrderWMSSettingBean wmsSettingBean : mProcessConfigurationList) {
                    if (wmsSettingBean.getOwnerIdList().contains(bean.getId())) {
                        if ("1".equalsIgnoreCase(wmsSettingBean.getEnableNoBillReceive()) && !bean.isUnReceived()) {

                            List<MenuBean> menuBeans = new ArrayList<>();
                            for (int inBoundType : wmsSettingBean.getInTypeList()) {

                                for (MenuBean menuBean : menuBeanList) {
                                    if (menuBean.getValue().equalsIgnoreCase(inBoundType + "")) {
                                        menuBeans.add(menuBean);
                                    }
                                }
                            }
                            if (menuBeans.size() > 0) {
                                ownerList.add(bean);
                                // Keyed by owner name, which is also how setIntypeValue looks the
                                // list up.
                                inBoundTypeMap.put(bean.getName(), menuBeans);
                                break;
                            }
                        } else
                            // 用该配置项未启用判断所有者
                            bean.setUnReceived(true);
                    }
                }
            }

            // Sorted with UserOwnerBean as comparator; receiving is enabled only when at least one
            // owner has a usable type, otherwise a failure toast explains the warehouse limit.
            if (ownerList.size() > 0) {

                Collections.sort(ownerList, new UserOwnerBean());

                enableReceive = true;
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_receive_withoutorder_limit_by_warehouse));
            }

        } else {

            // No warehouse settings: inbound types and receiving permission come from the user
            // configuration instead.
            initInstorageDefaultType();

        }
    }

    /**
     * 获取是否对序列号进行验证
     */
    private void getSnCheckSetting() {

        // Serial checking needs the feature on and its operate-type value to contain "0". Then
        // each optional restriction for owner, warehouse and inbound type turns it off when the
        // restriction is set and does not contain the current value. Containment is a substring
        // test on the raw configuration text.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN))) {

            if (UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE).contains("0")) {
                serialCheck = true;

                String owner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
                String store = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
                String inStorageType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);
                // A null or empty ownerId stands for the logged-in member, so the member id is
                // used for the owner restriction.
                String ownerId = TextUtils.isEmpty(this.ownerId) ? DFCacheHelper.getMemberId() : this.ownerId;

                if (!TextUtils.isEmpty(owner) && !owner.contains(ownerId)) {
                    serialCheck = false;
                }

                String warehouseId = DFCacheHelper.getStore();

                if (serialCheck && !TextUtils.isEmpty(store) && !store.contains(warehouseId)) {
                    serialCheck = false;
                }
                // The inbound type code is looked up from the name shown on screen, so this must
                // run after the type text is set.
                String inType = ReceiveGoodsUtil.getInstance().getTypeName(getView().getInStorageTypeTxt().getText().toString()).getValue();
                if (serialCheck && !TextUtils.isEmpty(inStorageType) && !inStorageType.contains(inType)) {
                    serialCheck = false;
                }
            } else {
                serialCheck = false;
            }

        } else {
            serialCheck = false;
        }

    }


    /**
     * Fallback used when no warehouse settings exist. With no-order receiving enabled and a type
     * limit, only limited types found in menuBeanList are offered and receiving is enabled if any
     * match; if none match, all types are offered with receiving still disabled. Enabled without a
     * limit offers all types and enables receiving; disabled offers all types and leaves receiving
     * off. Every owner is then mapped to the same offered list.
     */
    private void initInstorageDefaultType() {
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ENABLE_RECEIVE_WITHOUTORDER))) {
            String cfgValue = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_RECEIVE_WITHOUTORDER_BY_TYPE);
            if (!TextUtils.isEmpty(cfgValue)) {
                String[] limitType = cfgValue.split(",");
                for (String value : limitType) {
                    for (MenuBean bean : menuBeanList) {
                        if (value.equalsIgnoreCase(bean.getValue())) {
                            popInStorageTypeArray.add(bean);
                        }
                    }
                }
                if (popInStorageTypeArray.size() > 0) {
                    enableReceive = true;
                } else {
                    popInStorageTypeArray.addAll(menuBeanList);
                }
            } else {
                enableReceive = true;
                popInStorageTypeArray.addAll(menuBeanList);
            }
        } else {
            popInStorageTypeArray.addAll(menuBeanList);
        }
        //获取货主list
        ownerList = OwnerUtil.getAllOwner();
        for (UserOwnerBean ownerBean : ownerList) {
            inBoundTypeMap.put(ownerBean.getName(), popInStorageTypeArray);
        }
        MenuBean instorageType = null;
        //获取上次缓存的入库类型
        entryType = DFCacheHelper.getString("location_without_instorage_type", "101");
        for (MenuBean bean : popInStorageTypeArray) {
            if (bean.getValue().equalsIgnoreCase(entryType)) {
                instorageType = bean;
            }
        }
        // When the cached type is not offered, the first offered type is used.
        if (instorageType == null) {
            instorageType = popInStorageTypeArray.get(0);
        }
        entryType = instorageType.getValue();
        // The type text stays empty while receiving is disabled, although entryType is still set.
        if (enableReceive) {
            getView().getInStorageTypeTxt().setText(instorageType.getName());
        } else {
            getView().getInStorageTypeTxt().setText("");
        }
    }

    /**
     * Applies the expand or collapse state and the receipt information settings to the header
     * fields. Position, supplier and reason rows follow showAll alone.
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
        // With receipt information on and at least one of its four fields enabled, the four rows
        // are hidden while collapsed and follow their own flags while expanded; with receipt
        // information on but all four fields off, their visibility is left unchanged.
        if (settingBean.isInputReceiptInformation()) {
            View[] view = new View[]{getView().getLlLogsticNo(), getView().getLlLogisticsCompany(), getView().getLlRemarks(), getView().getLlPostage()};
            if (settingBean.isInputLogisticNo() || settingBean.isInputLogisticsCompany() || settingBean.isInputRemarks() || settingBean.isInputPostage()) {
                if (!showAll) {
                    for (View v : view) {
                        v.setVisibility(View.GONE);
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
                }
            }
        } else {
            // With receipt information off, the rows are hidden and their values and
            // mLogisticDetailBean cleared, so stale logistics data, remarks or postage are not
            // committed by getCommitGoods.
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

    /**
     * Creates the row adapter. Each bind wires the row's taps to the bound item: count, unit,
     * serial flag, position lookup, remarks and storage unit. Taps that open another screen set
     * mGoods, mBarcode and isExist first, because onActivityResult works on those fields when the
     * screen answers.
     */
    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<ReceiveGoods, BaseViewHolder>(R.layout.location_item_goods_receive) {
            @Override
            protected void convert(final BaseViewHolder helper, final ReceiveGoods item) {
                // 设置显示配置
                setGoodsInfoShowSetting(helper);
                setViewData(helper, item);
                // 商品属性显示设置
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());
                // Rows without batches hide the batch list; the others get a fresh batch adapter
                // bound to this row's batch list.
                if (item.getBatchList() == null || item.getBatchList().size() <= 0) {
                    helper.setVisible(R.id.ll_batch, false);
                } else {
                    helper.setVisible(R.id.ll_batch, true);
                    RecyclerView listView = helper.getView(R.id.recycleview);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
                    listView.setLayoutManager(layoutManager);
                    initBatchAdapter(item);
                    listView.setAdapter(adapter);
                }
                // Batch-managed goods with no open batch go to the add-batch screen with request
                // code 1; with an open batch this tap does nothing, because counts are edited on
                // the batch lines. Serial goods under serial checking are refused, since their
                // count comes from serials; other goods open the count dialog.
                etCheckedCount.setOnClickListener(v -> {
                    mBarcode = item.getSkuBarcode();
                    if (item.getIsBatchManagement() == 1) {
                        if (!goodsHasOpenBatch(item)) {
                            isExist = true;
                            mGoods = item;
                            ARouter.getInstance().build("/common/addBatch").withString("skuId", mGoods.getSkuId())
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
                    } else if (item.getIsSerailManagement() == 1) {//商品是否需要序列号 1：需要 0:不需要
                        if (serialCheck) { //是否扫码校验序列号
                            ToastUtil.toastFail(Util.getString(R.string.location_scan_serial));
                        } else {
                            showDialog(item);
                        }
                    } else {
                        showDialog(item);
                    }
                });
                TextView textView = helper.getView(R.id.tv_unit);
                helper.getView(R.id.tv_unit).setOnClickListener(v -> {
                    // The unit popup opens only when unit data exists and something has been
                    // counted, because switching the unit converts the count.
                    if (item.getUnitinfo() != null && item.getPickedCount() > 0) {
                        showGoodsUnitPopWindow(item, textView, false, helper.getAdapterPosition());
                    }
                });
                // The row-level serial flag is for serial-only goods; goods with both batch and
                // serial management show the flag on each batch line instead.
                helper.setVisible(R.id.snFlag, (1 == item.getIsSerailManagement() && item.getIsBatchManagement() != 1));
                helper.getView(R.id.snFlag).setOnClickListener(v -> {
                    mBarcode = item.getSkuBarcode();
                    isExist = true;
                    goToAddSnPage(item);
                });
                TextView tv_check_goods_hw = helper.getView(R.id.tv_check_goods_hw);
                tv_check_goods_hw.setOnClickListener((v) -> {
                    ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(), getView().getActivity());
                });
                // Remarks are edited in a dialog starting from the current text, stored on the
                // item and redrawn in place.
                helper.getView(R.id.layoutRemarks).setOnClickListener(v -> {
                    DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks),
                            item.getGoodsRemarks(), 200, content -> {
                                item.setGoodsRemarks(content);
                                simpleAdapter.notifyItemChanged(helper.getAdapterPosition());
                                Util.playSuccess();
                            });
                });
                // true makes showGoodsUnitPopWindow change only the storage unit, not the unit or
                // the counts.
                TextView tvStorageUnit = helper.getView(R.id.tv_storage_unit);
                helper.getView(R.id.ll_storage_unit).setOnClickListener(v -> {
                    if (item.getUnitinfo() != null) {
                        showGoodsUnitPopWindow(item, tvStorageUnit, true, helper.getAdapterPosition());
                    }
                });
            }
        };
    }


    /**
     * Fills a goods row from the item and the settings and wires its swipe print action.
     */
    private void setViewData(BaseViewHolder helper, ReceiveGoods item) {
        helper.setText(R.id.tv_count_des, Util.getString(R.string.location_goods_received_count));
        helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());
        ImageView ivImage = helper.getView(R.id.iv_goods_image);
        ImageUtil.setImage(ivImage, ImageBeanUtil.getUrl(item.getImg()));
        ivImage.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + (TextUtils.isEmpty(item.getGoodsNo()) ? "" : item.getGoodsNo()));
        // The first row is highlighted, and since touched rows are moved to index 0 it is the one
        // changed last.
        helper.setBackgroundRes(R.id.item_contain, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
        helper.setText(R.id.tv_goods_spec, Util.getString(R.string.location_goods_spec) + (TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName()));
        helper.setText(R.id.tv_unit, TextUtils.isEmpty(item.getUnit()) ? "" : item.getUnit());
        helper.setText(R.id.tv_goods_unit, Util.getString(R.string.location_goods_unit) + StringUtil.val(item.getUnit()));
        final CopyTextView tvCopyGoodsCode = helper.getView(R.id.tv_goods_barcode);
        tvCopyGoodsCode.setText(!TextUtils.isEmpty(item.getSkuBarcode()) ? item.getSkuBarcode() : "");
        helper.setVisible(R.id.tv_goods_amount, false);
        helper.setText(R.id.et_checked_count, CountUtil.countToStr(item.getPickedCount()));
        helper.setText(R.id.tv_receive_hw, Util.getString(R.string.location_goods_recommend_hw_tag) + item.getRecommandHw());
        etCheckedCount = helper.getView(R.id.et_checked_count);
        // A gray count box marks batch goods with an open batch, whose count is edited on the
        // batch lines rather than on the row.
        if (1 == item.getIsBatchManagement() && goodsHasOpenBatch(item)) {
            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
        } else {
            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_green_circle);
        }
        helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow())); //辅助单位
        helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks())); //备注
        helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getStorageUnit())); //入库单位
        helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow())); //辅助单位
        // 是否显示封装单位
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit()
                && !settingBean.isUnitSwitch()); //封装单位
        // 显示单位切换
        helper.setVisible(R.id.ll_unit, mGoodsConfig.isShowUnit()
                && settingBean.isUnitSwitch());
        // 是否显示推荐货位
        helper.setVisible(R.id.tv_receive_hw, !TextUtils.isEmpty(item.getRecommandHw()));
        // Goods remarks are editable only when both receipt information and goods remarks are
        // enabled in settings.
        helper.setVisible(R.id.layoutRemarks, settingBean.isInputReceiptInformation()
                && settingBean.isInputGoodsRemarks()); //商品备注
        helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit); // 显示入库单位
        helper.addOnClickListener(R.id.iv_goods_image);
        SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.swipe);
        final LinearLayout btnLayoutPrintLabel = helper.getView(R.id.btn_layout_print_label);
        // Swipe print action: closes the swipe menu and prints the item's labels, with the copy
        // count from PrintTagManager.getPrintCount of the picked count and at least one copy when
        // that gives 0.
        btnLayoutPrintLabel.setOnClickListener(view -> {
            swipeMenuLayout.smoothClose();
            PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), "");
            int printCount = PrintTagManager.getPrintCount(item.getPickedCount());
            printBarCodeBean.setPrintCount(printCount == 0 ? 1 : printCount);
            printBarCodeBean.setFunctionName("收货");
            printBarCodeBean.setGoodsNo(item.getGoodsNo());
            printBarCodeBean.setSkuName(item.getSkuName());
            printBarCodeBean.setFunctionPrintType("15");
            printTagManager.printGoodsDialog(null, printBarCodeBean);
        });

    }


    /**
     * Binds the batch lines of one goods row. Tapping an amount selects that batch and opens
     * either the serial screen or the batch count dialog, and the lock icon locks every other
     * batch, because locked batches are skipped when counts are added or changed.
     */
    private void initBatchAdapter(final ReceiveGoods item) {
        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>(R.layout.location_list_item_batch, item.getBatchList()) {
            @Override
            protected void convert(BaseViewHolder helper, final ReceiveGoods.BatchInfoBean batchItem) {
                //如果商品有批次信息就显示出来
                helper.setText(R.id.tv_batch_no, "( " + batchItem.getBatchNo());
                //批次详情
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                helper.setText(R.id.tv_batch_amount, CountUtil.countToStr(batchItem.getBatchAmount()));
                // Batch lines carry the serial flag only for goods with both batch and serial
                // management.
                helper.setVisible(R.id.snFlag, 1 == item.getIsSerailManagement() && item.getIsBatchManagement() == 1);

                if (batchItem.isLocked()) {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);
                } else {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }
                tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                tvBatchAmount = helper.getView(R.id.tv_batch_amount);
                tvSnFlag = helper.getView(R.id.snFlag);
                // Batch detail uses the current owner, or the logged-in member when ownerId is
                // null.
                tvBatchDetail.setOnClickListener(v -> BatchDetailUtil.showBatchDetail(getView().getActivity(), batchItem.getBatchNo(), item.getSkuId(), ownerId == null ? DFCacheHelper.getMemberId() : ownerId));
                tvBatchAmount.setOnClickListener(v -> {
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();
                    isExist = true;
                    // Opens the add-batch screen when every batch of the goods is locked;
                    // otherwise selects this batch as mBatchItem and asks for serials or an
                    // amount.
                    if (!goodsHasOpenBatch(item)) {
                        ARouter.getInstance().build("/common/addBatch").withString("skuId", mGoods.getSkuId())
                                .withString("shelfLife", mGoods.getShelfLife())
                                .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                                .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                                .withString("ownerId", ownerId).withBoolean("ReceiptActivity", true)
                                .withString("goodsNo", mGoods.getGoodsNo())
                                .withString("goodsName", mGoods.getGoodsName())
                                .withString("skuName", mGoods.getSkuName())
                                .withString("goodsId", mGoods.getGoodsId())
                                .navigation(getView().getActivity(), 1);
                    } else {
                        mBatchItem = batchItem;
                        // With serial checking on, a batch of batch-and-serial goods is counted by
                        // its serials, so the serial screen replaces the amount dialog.
                        if (goodsIsBatchAndSn(mGoods) && serialCheck) {
                            goToAddSnPage(item);
                        } else {
                            showBatchInputDialog();
                        }
                    }
                });
                // Selects this batch for serial entry: every other batch is locked and this one
                // opened before goToAddSnPage, which reads mBatchItem.
                tvSnFlag.setOnClickListener(v -> {

                    isExist = true;
                    for (ReceiveGoods.BatchInfoBean goodsItem : item.getBatchList()) {
                        if (batchItem != goodsItem) {
                            goodsItem.setLocked(true);
                        }
                    }
                    batchItem.setLocked(false);
                    mBatchItem = batchItem;
                    goToAddSnPage(item);
                });

                ivGoodsLocked = helper.getView(R.id.iv_goods_locked);
                // Locks every other batch and flips this one. Example: A open and B locked,
                // tapping B locks A and opens B; tapping B again leaves both locked.
                ivGoodsLocked.setOnClickListener(v -> {
                    for (ReceiveGoods.BatchInfoBean goodsItem : item.getBatchList()) {
                        if (batchItem != goodsItem) {
                            goodsItem.setLocked(true);
                        }
                    }
                    batchItem.setLocked(!batchItem.isLocked());
                    notifyDataSetChanged();
                });

            }
        };
    }

    /**
     * Base visibility from the goods display config; setViewData runs after it in convert and
     * overrides the two unit views by the unit switch setting.
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        //商品详情
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_goods_spec, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.ll_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_goods_image, mGoodsConfig.isShowImage());
    }

    /**
     * Shows the owner, hiding the row when the only owner is the logged-in member, and picks the
     * member if it is in the list, else the first owner.
     */
    private void ownerLayout() {
        getView().getLayoutOwner().setVisibility(View.VISIBLE);

        // No owners or no permission: the name is blanked and ownerBean and ownerId stay as they
        // are.
        if (this.ownerList == null || this.ownerList.size() == 0 || !enableReceive) {
            //无所有者列表或不允许收货
            getView().getTvOwnerName().setText("");
            return;
        }

        if (ownerList.size() == 1 && ownerList.get(0).getId().equalsIgnoreCase(DFCacheHelper.getMemberId())) {
            getView().getLayoutOwner().setVisibility(View.GONE);
        }


        for (UserOwnerBean item : ownerList) {
            if (item.getId().equals(DFCacheHelper.getMemberId())) {
                ownerBean = item;
                break;
            }
        }
        if (ownerBean == null) {
            ownerBean = ownerList.get(0);
        }

        // Here ownerId takes the bean id even when it is the member's, while the popup and the
        // owner change dialog store null for the member.
        this.ownerId = ownerBean.getId();
        getView().getTvOwnerName().setText(ownerBean.getName());

    }


    /**
     * Applies a new owner at once only while no position is entered and the list is empty;
     * otherwise showOwnerChangeDialog asks first, because the owner switch there also clears the
     * receipt.
     */
    private void showOwnerPopWindow() {

        DialogUtil.ownerPopupNew(ownerList, getView().getTvOwnerName(), getView().getTvOwnerName().getWidth(), ownerBean -> {
            //有变更
            this.ownerBean = ownerBean;
            if (!ownerBean.getName().equals(getView().getTvOwnerName().getText().toString())) {
                if (TextUtils.isEmpty(getView().getInPositionTxt().getText().toString()) && simpleAdapter.getData().size() <= 0) {
                    // null means the logged-in member is the owner; other methods substitute
                    // DFCacheHelper.getMemberId() when they see null.
                    if (!this.ownerBean.getId().equals(DFCacheHelper.getMemberId())) {
                        this.ownerId = "" + this.ownerBean.getId();
                    } else {
                        this.ownerId = null;
                    }
                    getView().getTvOwnerName().setText(this.ownerBean.getName());
                    setIntypeValue(true);
                } else {
                    showOwnerChangeDialog();
                }
            }
        });
    }

    /**
     * Shows the owner's inbound type: the cached choice if this owner offers it, else the first
     * offered type. getSn refreshes serial checking, and the zero weight rule is recomputed for
     * the chosen type.
     */
    private void setIntypeValue(boolean getSn) {
        if (this.ownerBean == null) {
            getView().getInStorageTypeTxt().setText("");
            return;
        }
        // Looked up by owner name, the key used when inBoundTypeMap was filled.
        popInStorageTypeArray = inBoundTypeMap.get(ownerBean.getName());
        entryType = DFCacheHelper.getString("location_without_instorage_type", "101");
        MenuBean instorageType = null;
        for (MenuBean item : popInStorageTypeArray) {
            if (item.getValue().equalsIgnoreCase(entryType)) {
                instorageType = item;
                break;
            }
        }
        if (instorageType == null)
            instorageType = popInStorageTypeArray.get(0);
        entryType = instorageType.getValue();
        getView().getInStorageTypeTxt().setText(instorageType.getName());
        if (getSn) {
            getSnCheckSetting();
        }
        setZeroWeightOrVolumeReceivable(instorageType.getValue());
    }


    /**
     * Finds the first warehouse setting that lists the current owner and contains the type code,
     * parsed as an int with 0 when unparsable. If that setting has estimate weight and volume set
     * to 1, zero weight or volume goods are refused under its condition; otherwise, or with no
     * matching setting, they are allowed. Example: ownerId null and type "101": the member id and
     * 101 are searched for.
     */
    private void setZeroWeightOrVolumeReceivable(String instorageType) {
        // Without warehouse settings the value from initPdaSettingByWms is kept.
        if (CollectionUtil.isEmpty(mProcessConfigurationList)) return;
        String temp = StringUtil.val(ownerId, DFCacheHelper.getMemberId());
        ReceiveWithoutOrderWMSSettingBean settingBean=null;
        for (ReceiveWithoutOrderWMSSettingBean item : mProcessConfigurationList) {
            if (!CollectionUtil.isEmpty(item.getOwnerIdList()) && item.getOwnerIdList().contains(temp)) {
                if (!CollectionUtil.isEmpty(item.getInTypeList()) && item.getInTypeList().contains(NumberUtil.parseInt(instorageType,0))) {
                    settingBean=item;
                    break;
                }
            }
        }

        if (settingBean!=null) {
            if (settingBean.getEnableEstimateWeightVolume() == 1) {
                zeroWeightOrVolumeReceivable = false;
                notAllowedReceiveType = settingBean.getEstimateWeightVolume();
            } else {
                zeroWeightOrVolumeReceivable = true;
            }
        } else {
            zeroWeightOrVolumeReceivable = true;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPromptDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks before leaving only when rows exist, since leaving drops them.
     */
    private void exitPromptDialog() {  // 对话框是否退出框架

        if (simpleAdapter != null && simpleAdapter.getData().size() > 0) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_receive_prompt), v -> getView().getActivity().finish());
        } else {

            getView().getActivity().finish();
        }
    }

    /**
     * Opens a count dialog starting at the row's current count. For batch goods the new total may
     * not drop below the sum of locked batches, and the difference is applied to the first open
     * batch. Example: total 10, A locked at 4, B open at 6, enter 7: 7 is at least 4 and below 10,
     * so B becomes 6 - 3 = 3.
     */
    private void showDialog(final ReceiveGoods item) {
        String s = CountUtil.countToStr(item.getPickedCount());
        double validQuantity = 0.d;
        // A count string equal to the zero resource text leaves the starting value at 0.
        if (!TextUtils.isEmpty(s) && !s.equals(getString(R.string.common_zero))) {
            validQuantity = NumberUtil.parseDouble(s);
        }
        DialogUtil.setCount(getView().getActivity(), validQuantity, Double.MAX_VALUE, (double) 0, "", "", count -> {
            if (item.getIsBatchManagement() == 1) {
                // Locked batch amounts are summed first, since those batches keep their amounts
                // and the new total must still cover them.
                double lockTotalQty = 0.d;
                for (ReceiveGoods.BatchInfoBean goodsItem : item.getBatchList()) {
                    if (goodsItem.isLocked()) {
                        lockTotalQty = DoubleUtil.doubleAdd(NumberUtil.parseDouble(goodsItem.getBatchAmount()), lockTotalQty);
                    }

                }
                if (count < lockTotalQty) {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_batch_goods_input_limit));
                    Util.playFail();
                    return;
                }
            }
            if (item.getIsBatchManagement() == 1) {
                // The difference goes to the first unlocked batch
                for (ReceiveGoods.BatchInfoBean batchItem : item.getBatchList()) {
                    if (batchItem.isLocked()) {
                        continue;
                    }
                    if (count > item.getPickedCount()) {
                        double subQty = DoubleUtil.sub(count, item.getPickedCount());
                        batchItem.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchItem.getBatchAmount()), subQty));
                    } else {
                        double subQty = DoubleUtil.sub(item.getPickedCount(), count);
                        batchItem.setBatchAmount("" + DoubleUtil.sub(NumberUtil.parseDouble(batchItem.getBatchAmount()), subQty));
                    }
                    break;
                }
            }
            item.setPickedCount(count);
            // The edited row moves to the top, which is only needed when there are other rows.
            if (simpleAdapter.getData().size() > 1) {
                simpleAdapter.getData().remove(item);
                simpleAdapter.getData().add(0, item);
                getView().getList().smoothScrollToPosition(0);
            }
            // Marks the change as typed, so the recommended position is requested at once.
            handInput = true;
            assistUnitConvert(item, false);
        });
    }

    /**
     * Edits the amount of mBatchItem and adjusts the goods total by the difference. Example: total
     * 10, batch at 4, enter 6: the new total is 6 + 10 - 4 = 12. The batch then becomes the only
     * open batch of the goods.
     */
    private void showBatchInputDialog() {
        String s = CountUtil.countToStr(mBatchItem.getBatchAmount());
        double validQuantity = 0.d;
        if (!TextUtils.isEmpty(s)) {
            validQuantity = NumberUtil.parseDouble(s);
        }
        DialogUtil.setCount(getView().getActivity(), validQuantity, (double) Integer.MAX_VALUE, (double) 0, "", "", count -> {
            double subQty = DoubleUtil.sub(DoubleUtil.doubleAdd(count, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
            for (ReceiveGoods.BatchInfoBean goodsItem : mGoods.getBatchList()) {
                if (mBatchItem == goodsItem) {
                    continue;
                }
                goodsItem.setLocked(true);
            }
            mBatchItem.setLocked(false);
            mGoods.setPickedCount(subQty);
            // For batch-and-serial goods a changed amount no longer matches the stored serials, so
            // both serial lists of the batch are cleared.
            if (goodsIsBatchAndSn(mGoods) && NumberUtil.parseDouble(mBatchItem.getBatchAmount()) != count) {
                mBatchItem.setBatchSn2List(null);
                mBatchItem.setBatchSnList(null);
            }
            mBatchItem.setBatchAmount("" + count);
            if (simpleAdapter.getData().size() > 1) {
                simpleAdapter.getData().remove(mGoods);
                simpleAdapter.getData().add(0, mGoods);
                getView().getList().smoothScrollToPosition(0);
            }
            handInput = true;
            assistUnitConvert(mGoods, false);
        });
    }

    /**
     * Handles taps on the header rows, the confirm button, the expand and collapse icons, the
     * logistics row and the reason selector; the keyboard is hidden first.
     */
    @Override
    public void onClick(View v) {
        InputMethodUtil.hideInput(getView().getInReasonEdt());
        int getId = v.getId();
        if (getId == R.id.li_instorage_type) {//入库类型
            if (enableReceive) {
                showInTypePopupWindow();
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_receive_withoutorder_limit_by_owner));
            }
        } else if (getId == R.id.li_suppliers) {//供应商列表
            if (this.supplierBeanList != null && this.supplierBeanList.size() > 0) {
                showSuppliersPopWindow();
            } else {
                getSupplierList();
            }
        } else if (getId == R.id.bt_confirm) {//上架确认
            // Confirm needs a scanned position unless receiving by recommended position.
            if (TextUtils.isEmpty(getView().getInPositionTxt().getText().toString()) && !settingBean.isReceiveByRecommendPosition()) {
                ToastUtil.toastFail(Util.getString(R.string.location_empty_position_promote));
                return;
            }
            if (OnClickUtils.isFirstClick()) {
                // With storage unit management and a scanned position, the storage units held at
                // the position are fetched first for every counted SKU, or in recommended mode
                // only for SKUs without a recommendation, since only those go to the scanned
                // position; the callback then runs verifyCommitData.
                if (allowSelectStorageUnit &&   positionId != null) {
                    List<String> skuIdList = new ArrayList<>(16);
                    for (ReceiveGoods item : simpleAdapter.getData()) {
                        if (item.getPickedCount() > 0) {
                            if (settingBean.isReceiveByRecommendPosition()) {
                                if (TextUtils.isEmpty(item.getRecommandHw())) {
                                    if (!skuIdList.contains(item.getSkuId())) {
                                        skuIdList.add(item.getSkuId());
                                    }
                                }
                            } else {
                                if (!skuIdList.contains(item.getSkuId())) {
                                    skuIdList.add(item.getSkuId());
                                }
                            }
                        }
                    }
                    getGoodsPositionStorageUnitList(skuIdList, positionId);
                } else {
                    verifyCommitData();
                }
            }
        } else if (getId == R.id.iv_initialize_position) {//无法上架按钮
            showExcptionDialog();
        } else if (getId == R.id.iv_show) {//显示商品信息
            showAll = true;
            getView().getIvShow().setVisibility(View.GONE);
            getView().getIvHide().setVisibility(View.VISIBLE);
            initReceiptInformationSetting();
        } else if (getId == R.id.iv_hide) {//隐藏商品信息
            showAll = false;
            getView().getIvShow().setVisibility(View.VISIBLE);
            getView().getIvHide().setVisibility(View.GONE);
            initReceiptInformationSetting();
        } else if (getId == R.id.ll_logistics_company) {//物流公司
            // The logistics list is fetched on the first tap and cached afterwards.
            if (logisticList == null || logisticList.size() == 0) {
                getLogisticList();
            } else {
                showLogisticListPopWindow();
            }
        } else if (v.getId() == R.id.iv_reason_select) {
            listPopupWindow.show(getView().getInReasonEdt());

        }
    }

    private void getLogisticList() {
        getView().showProgress(true);
        CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> response) {
                if (response.getCode() == 200) {
                    logisticList = response.getResult().getData();
                    // A 200 response with an empty list counts as failure and shows no popup.
                    if (logisticList == null || logisticList.size() <= 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.errorNoData(response));
                        return;
                    }
                    showLogisticListPopWindow();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                ToastUtil.toastFailNoSpeak(error);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    private void showLogisticListPopWindow() {
        DialogUtil.popupNew(logisticList, getView().getTvLogisticsCompany(), (int position) -> {
            mLogisticDetailBean = logisticList.get(position);
            getView().getTvLogisticsCompany().setText(mLogisticDetailBean.getLogisticName());
        });
    }

    /**
     * Header menu. The first entry opens receive-by-order, and the others are told apart by
     * comparing their labels, since their positions vary. The purchase entry is left out when the
     * warehouse category type is "1", and the RFID entry needs the RFID configuration and fast
     * identification.
     */
    public void showPopView(View menuView) {
        if (popupWindow == null) {
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.common_receive_goods_by_order));
            list.add(getString(R.string.common_receive_goods_without_order));
            if (!"1".equals(DFCacheHelper.getWarehouseCategoryType())) {
                list.add(getString(R.string.common_receive_goods_by_purchase));
            }
            list.add(getString(R.string.common_consolidated_receipt));
            list.add(Util.getString(R.string.common_local_setting));
            if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
                list.add(ContextHolder.getString(R.string.rfid_rfid_identify));
            }
            popupWindow = new HeadPopupWindow(list);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                if (position == 0) {
                    ARouter.getInstance().build("/goods/instorage_orders").navigation();
                } else if (list.get(position).equals(getString(R.string.common_receive_goods_by_purchase))) {
                    // Receive-by-purchase opens directly once the STARTING_RECEIVE_BY_PURCHASE
                    // flag is cached; until then a tip is shown and the screen opens from the
                    // tip's callback.
                    if (BooleanCache.getBoolean("STARTING_RECEIVE_BY_PURCHASE", false)) {
                        ARouter.getInstance().build("/goods/receivegoods_by_purchase").navigation();
                    } else {
                        DialogUtil.tip(getView().getActivity(), Util.getString(R.string.common_receive_by_purchase_promote), null, dialog -> {
                            ARouter.getInstance().build("/goods/receivegoods_by_purchase").navigation();
                        });
                    }
                } else if (list.get(position).equals(getString(R.string.common_local_setting))) {
                    Intent intent = new Intent(getView().getActivity(), ReceiveGoodsSetActivity.class);
                    // The settings screen is told whether rows exist.
                    intent.putExtra("hasData", simpleAdapter.getData().size() > 0);
                    getView().getActivity().startActivity(intent);
                } else if (list.get(position).equals(getString(R.string.common_consolidated_receipt))) {
                    ARouter.getInstance().build("/goods/consolidated_receipt").navigation();
                } else if (list.get(position).equals(ContextHolder.getString(R.string.rfid_rfid_identify))) {
                    // Marks the RFID reading as menu-driven, so results of any SKU are accepted.
                    isAllGoodsToRfid = true;
                    RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
                }
            });
        }
        popupWindow.show(menuView);
    }

    /**
     * Choosing a type stores its code under the cache key that setIntypeValue and
     * initInstorageDefaultType read, then recomputes serial checking and the zero weight rule for
     * it.
     */
    private void showInTypePopupWindow() {
        DialogUtil.popupNew(popInStorageTypeArray, getView().getInStorageTypeTxt(), position -> {
            getView().getInStorageTypeTxt().setText(popInStorageTypeArray.get(position).getName());
            entryType = popInStorageTypeArray.get(position).getValue();
            DFCacheHelper.setPrefString("location_without_instorage_type", entryType);
            getSnCheckSetting();
            setZeroWeightOrVolumeReceivable(entryType);
        });
    }

    private void showSuppliersPopWindow() {
        DialogUtil.popupNew(supplierBeanList, getView().getSupplierTxt(), position -> {
            supplierBean = supplierBeanList.get(position);
            getView().getSupplierTxt().setText(supplierBeanList.get(position).getCustvendName());
        });
    }

    /**
     * Changes a row's unit or, with updateStorageUnit, only its storage unit. A unit change
     * converts the total and every batch amount from the old unit to the new one with the row's
     * ERP unit rates, and a converted total of 0 is treated as an unknown unit and changes
     * nothing. Serial lists are left as they are.
     */
    private void showGoodsUnitPopWindow(ReceiveGoods item, TextView tvUnit, boolean updateStorageUnit, int goodsPosition) {
        DialogUtil.popupNew(item.getUnitinfo(), tvUnit, position1 -> {
            String changeUnit = item.getUnitinfo().get(position1).getUnitName();
            if (!tvUnit.getText().toString().equals(changeUnit)) {
                //只修改入库单位，不修改单位、数量
                if (updateStorageUnit) {
                    item.setStorageUnit(changeUnit);
                    simpleAdapter.notifyItemChanged(goodsPosition);
                    return;
                }
                String srcUnitName = item.getUnit();
                List<ErpSkuUnitInfo> erpSkuUnitInfo = item.getErpSkuUnitInfo();
                List<AssistBarcodeConvertBean.UnitListBean> unitList = new ArrayList<>();
                AssistBarcodeConvertBean bean = new AssistBarcodeConvertBean();
                // The unit list is rebuilt from the row's ERP units on every change, with rate and
                // base-unit flag, for BarcodeUtil.countConvert.
                for (ErpSkuUnitInfo skuUnitInfo : erpSkuUnitInfo) {
                    unitList.add(new AssistBarcodeConvertBean.UnitListBean(skuUnitInfo.getUnitName(),
                            skuUnitInfo.getCountRate() + "", skuUnitInfo.getpBaseUnit(), skuUnitInfo.getSkuId()));
                }
                bean.setSkuId(item.getSkuId());
                bean.setUnitList(unitList);
                // The conversion bean stays on the row; getRecommendPosition uses it to turn the
                // count back into base units.
                item.setUnitBean(bean);
                double countNew = BarcodeUtil.countConvert(bean, srcUnitName, changeUnit, item.getPickedCount());
                if (countNew == 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                    return;
                }
                item.setUnit(changeUnit);
                item.setPickedCount(NumberUtil.parseDouble(countNew + ""));
                // Batch amounts are converted with the same rates and the same source and target
                // units as the total.
                if (item.getBatchList() != null && item.getBatchList().size() > 0) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean: item.getBatchList()) {
                        if (!TextUtils.isEmpty(batchInfoBean.getBatchAmount())) {
                            double batchCountNew = BarcodeUtil.countConvert(bean, srcUnitName, changeUnit,
                                    NumberUtil.parseDouble(batchInfoBean.getBatchAmount()));
                            batchInfoBean.setBatchAmount(batchCountNew + "");
                        }
                    }
                }
                // The assisted display and the header total are refreshed here directly, without
                // the recommended position request that assistUnitConvert would make.
                unitAssist = UnitAssistShowUtil.calcUnitShow(item.getErpSkuUnitInfo(), BigDecimal.valueOf(item.getPickedCount()), item.getUnit());
                item.setUnitAssistShow(unitAssist);
                simpleAdapter.notifyItemChanged(goodsPosition);
                refreshGoodsAmount();
            }
        });
    }

    private void scanSearch(String scanText) {
        verifyBarcode(scanText);
    }

    /**
     * Scans are refused while receiving is disabled. The field is cleared and refocused after each
     * scan so the next code starts empty; false is returned in every case.
     */
    @Override
    public boolean onScan(String result) {
        if (!enableReceive) {
            getView().getScanEdit().setText("");
            ToastUtil.toastFail(Util.getString(R.string.common_receive_withoutorder_limit_by_owner));
            return false;
        }
        if (!TextUtils.isEmpty(result)) {
            scanSearch(result);
            getView().getScanEdit().setText("");
            getView().getScanEdit().requestFocus();
        }
        return false;
    }

    /**
     * 验证是否存在该条码商品
     * @param barcode 条码
     */
    private void verifyBarcode(String barcode) {
        // Decides where a scan goes. Each row's auxiliary codes are its upper-cased skuAssBarcode
        // split on commas, minus the first entry when the row has a SKU barcode, since that entry
        // is the main code. A match on SKU barcode or auxiliary code sends the scan to dealGoodNo;
        // otherwise it goes to validSn after a serial scan, else to getGoodsDetail. Example:
        // "m1,a2" with a SKU barcode gives [A2], so scanning "a2" matches.
        mBarcode = InterceptUtil.interceptBarcode(barcode);
        List<String> barcodeList = new ArrayList<>();
        assistBarcode = true;
        isExist = false;

        // Rows are searched in list order and the first match wins.
        if (simpleAdapter.getData() != null && simpleAdapter.getData().size() > 0) {
            for (ReceiveGoods receiveGoods : simpleAdapter.getData()) {
                barcodeList.clear();
                if (receiveGoods.getSkuAssBarcode() != null) {
                    barcodeList.addAll(Arrays.asList(receiveGoods.getSkuAssBarcode().toUpperCase().split(",")));
                    if (!TextUtils.isEmpty(receiveGoods.getSkuBarcode())) {
                        barcodeList.remove(0);
                    }
                }
                if (barcodeList.contains(mBarcode.toUpperCase())) {
                    assistBarcode = true;
                }
                isExist = verifyBarcodeExsit(receiveGoods, mBarcode, barcodeList);
                if (isExist) {
                    break;
                }
            }
        }
        // validSn receives the raw scan as the serial number and the processed code for a possible
        // goods lookup afterwards.
        if (isExist) {
            //购物车已存在，直接加商品
            dealGoodNo(mBarcode);
        } else if (lastBarcodeIsSn) {
            //上一次扫描的是SN，直接到后台校验
            validSn(barcode, mBarcode, false);
        } else {
            //请求后台是否存在该条码商品
            getGoodsDetail(mBarcode, barcode, false);
        }
    }

    /**
     * 验证扫描的条码和商品是否匹配
     * @param barcodeList 辅助码集合
     */
    private boolean verifyBarcodeExsit(ReceiveGoods mGoods, String barcode, List<String> barcodeList) {
        // Matches the SKU barcode ignoring case, or the upper-cased code against the already
        // upper-cased auxiliary list.
        return (mGoods.getSkuBarcode() != null && mGoods.getSkuBarcode().equalsIgnoreCase(barcode))
                || (barcodeList != null && barcodeList.contains(barcode.toUpperCase()));
    }

    /**
     * 查询商品添加到列表
     *
     * @param fuzzyQueryGoodsBean 要添加的商品
     */
    private void addQueryGoods(FuzzyQueryGoodsBean fuzzyQueryGoodsBean) {
        // Adds one unit of a goods picked in the search fragment, matched to an existing row by
        // SKU id. It follows verifyGoods without auxiliary conversion: batch goods without an open
        // batch go to the add-batch screen; the first open batch gets +1 with its serials cleared,
        // or the serial screen under serial checking; serial goods under serial checking go to the
        // serial screen; other goods get +1.
        isExist = false;
        ReceiveGoods goodsBean = QueryGoodsHelper.toReturnGoodsBean(fuzzyQueryGoodsBean);
        ReceiveGoods existGoods = null;
        //验证商品已存在
        if (!CollectionUtil.isEmpty(simpleAdapter.getData())) {
            for (ReceiveGoods goods : simpleAdapter.getData()) {
                if (ObjectUtil.equals(goodsBean.getSkuId(), goods.getSkuId())) {
                    existGoods = goods;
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
            if (mGoods.getBatchList() == null || mGoods.getBatchList().size() == 0) {
                // 跳转输入批次信息页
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
                boolean hasNoBatch = false;
                //找到任意一个批号没有加锁的添加商品
                for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                    if (batchInfoBean.isLocked()) {
                        continue;
                    }
                    hasNoBatch = true;
                    mBatchItem = batchInfoBean;
                    if (goodsIsBatchAndSn(mGoods) && serialCheck) {
                        goToAddSnPage(mGoods);
                    } else {
                        // The batch amount changed, so its serial lists no longer match and are
                        // cleared.
                        batchInfoBean.setBatchAmount((NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) + 1) + "");
                        mGoods.setPickedCount(mGoods.getPickedCount() + 1);
                        batchInfoBean.setBatchSnList(null);
                        batchInfoBean.setBatchSn2List(null);
                        refreshGoods();
                    }
                    break;
                }
                //商品批号都已加锁
                if (!hasNoBatch) {
                    // 跳转输入批次信息页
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
            }
        } else if (mGoods.getIsSerailManagement() == 1 && serialCheck) {
            goToAddSnPage(mGoods);
        } else {
            // refreshGoods inserts mGoods as a new row when no row has its SKU.
            mGoods.setPickedCount(mGoods.getPickedCount() + 1);
            refreshGoods();
        }
    }

    /**
     * 添加扫描商品到购物车
     * @param barcode 条码
     * @param mGoods 商品
     */
    private void addGoods(String barcode, ReceiveGoods mGoods) {
        // verifyGoods returns true only when it added one unit on the spot; otherwise another
        // screen or an asynchronous conversion takes over and inserts the row itself.
        if (verifyGoods(mGoods ,barcode)) {
            simpleAdapter.getData().add(0, mGoods);
            assistUnitConvert(mGoods, false);
            //如果是列表增加是0到1有一个按钮的过程，需要显示按钮
            if (simpleAdapter.getData().size() == 1) {
                getView().getLayoutBtn().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 刷新商品总数量
     */
    private void refreshGoodsAmount() {
        // Sums picked counts over all rows for the header. Example: rows of 2 and 3.5 give 5.5.
        double totalAmount = 0d;
        for (ReceiveGoods goods : simpleAdapter.getData()) {
            if (totalAmount == 0d) {
                totalAmount = goods.getPickedCount();
            } else {
                totalAmount = totalAmount + goods.getPickedCount();
            }
        }
        getView().getTvGoodsAmount().setText(CountUtil.countToStr(totalAmount));
    }

    /**
     * 校验商品料号
     *
     * @param mGoods 扫描商品
     * @param originBarcode 原始值，如果是sku barcode则与之相同，如果是辅助码则进行单位转换时需要该值
     */
    private boolean verifyGoods(ReceiveGoods mGoods, String originBarcode) {
        // Adds one scan to a goods and returns true only when it counted it right away. Batch
        // goods need an open batch, else the add-batch screen opens; serial goods under serial
        // checking open the serial screen; auxiliary codes start getAssistBarcodeConvert. In all
        // those cases nothing is counted yet and false is returned.
        boolean createNew = false;
        // 如果是批次管理商品
        if (mGoods.getIsBatchManagement() == 1) {
            if (mGoods.getBatchList() == null || mGoods.getBatchList().size() == 0) {
                // 跳转输入批次信息页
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
                //找到任意一个批号没有加锁的添加商品
                for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                    // Locked batches are skipped; the first open one receives the scan.
                    if (batchInfoBean.isLocked()) {
                        continue;
                    }

                    mBatchItem = batchInfoBean;
                    if (goodsIsBatchAndSn(mGoods) && serialCheck) {
                        // 跳转输入序列号页
                        goToAddSnPage(mGoods);
                        return false;
                    } else if (assistBarcode) {
                        // 0 as startSN makes startAssistBarcodeConvert add one scan's worth of
                        // units to this batch instead of a serial-based count.
                        getAssistBarcodeConvert(originBarcode, 0, batchInfoBean, mGoods);
                        return false;
                    } else {
                        // A plain scan adds 1 to the batch and the total and clears the batch
                        // serials, which would no longer match the amount.
                        batchInfoBean.setBatchAmount((NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) + 1) + "");
                        mGoods.setPickedCount(mGoods.getPickedCount() + 1);
                        batchInfoBean.setBatchSnList(null);
                        batchInfoBean.setBatchSn2List(null);
                        createNew = true;
                        break;
                    }
                }
                //商品批号都锁了
                if (!createNew) {
                    // 跳转输入批次信息页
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
            }
        } else if (mGoods.getIsSerailManagement() == 1 && serialCheck) {
            // 跳转输入序列号页
            goToAddSnPage(mGoods);
        } else {
            // For plain goods an auxiliary code also goes through conversion instead of +1.
            if (assistBarcode) {
                getAssistBarcodeConvert(originBarcode, 0, null, mGoods);
                return false;
            } else {
                mGoods.setPickedCount(mGoods.getPickedCount() + 1);
                createNew = true;
            }
        }
        return createNew;
    }

    /**
     * 跳转单号序列号录入页
     *
     * @param goods 原序列号数据bean对象
     */
    private void goToAddSnPage(ReceiveGoods goods) {
        // Opens serial entry for goods, or the RFID reader when fast identification is on. Serials
        // already on other rows, and on other batches of this goods, go into rfidSn as the list to
        // refuse; serials of this goods or its selected batch go into listSn as the starting list.
        // The result comes back under request code 2.
        mGoods = goods;
        // When the scan was not the SKU barcode, the SKU barcode is used, because resetBatch may
        // run a conversion with mBarcode later.
        if (TextUtils.isEmpty(mBarcode) || !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
            //如果当前输入的条码不是主条码，则使用当前商品的主条码
            mBarcode = mGoods.getSkuBarcode();
        }
        // With RFID fast identification the reader replaces the serial screen, and its result
        // arrives under RFID_CODE with mGoods still set to this goods.
        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
            //RFID序列号录入
            isAllGoodsToRfid = false;
            RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
            return;
        }
        ArrayList<String> rfidSn = new ArrayList<>();
        List<String> batchSN2 = null;
        //已添加商品的序列号
        for (ReceiveGoods tempGoods : simpleAdapter.getData()) {
            if (tempGoods.getSnList() != null && tempGoods != goods) {
                for (String s : tempGoods.getSnList()) {
                    rfidSn.add(s);
                }
                if (tempGoods.getSn2List() != null) {
                    for (String s : tempGoods.getSn2List()) {
                        rfidSn.add(s);
                    }
                }
            }

            // Batch serials of other rows are collected only when the goods being edited has both
            // batch and serial management.
            if (tempGoods != goods
                    && 1 == mGoods.getIsSerailManagement()
                    && mGoods.getIsBatchManagement() == 1 && tempGoods.getBatchList() != null) {
                for (ReceiveGoods.BatchInfoBean batchInfoBean : tempGoods.getBatchList()) {
                    if (batchInfoBean.getBatchSnList() != null) {
                        for (String s : batchInfoBean.getBatchSnList()) {
                            rfidSn.add(s);
                        }
                    }
                    if (batchInfoBean.getBatchSn2List() != null) {
                        for (String s : batchInfoBean.getBatchSn2List()) {
                            rfidSn.add(s);
                        }
                    }
                }

            }
        }
        ArrayList<String> listSn = new ArrayList<>();
        //当前选择产品的序列号
        if (goods.getSnList() != null) {
            for (String s : goods.getSnList()) {
                listSn.add(s);
            }
        }

        if (goodsIsBatchAndSn(mGoods)) {
            for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                //当前批次信息才放序列号
                if (batchInfoBean == mBatchItem) {
                    if (mBatchItem.getBatchSnList() != null) {
                        for (String s : mBatchItem.getBatchSnList()) {
                            listSn.add(s);
                        }
                    }
                } else {
                    if (batchInfoBean.getBatchSnList() != null) {
                        for (String s : batchInfoBean.getBatchSnList()) {
                            rfidSn.add(s);
                        }
                    }
                    if (batchInfoBean.getBatchSn2List() != null) {
                        for (String s : batchInfoBean.getBatchSn2List()) {
                            rfidSn.add(s);
                        }
                    }
                }
            }
            // Second serials of the selected batch, or of the goods for non-batch goods, are
            // passed as the starting second serial list.
            if (mBatchItem.getBatchSn2List() != null) {
                batchSN2 = new ArrayList<>(Arrays.asList(mBatchItem.getBatchSn2List().toArray(new String[0])));
            }
        } else if (mGoods.getSn2List() != null) {
            batchSN2 = new ArrayList<>(Arrays.asList(mGoods.getSn2List()));
        }
        String[] batchSN2Arr = null;
        if (batchSN2 != null) {
            batchSN2Arr = new String[batchSN2.size()];
            batchSN2.toArray(batchSN2Arr);
        }
        // 跳转输入序列号页
        GoodsAddSerialActivity.start(getView().getActivity(), goods.getSkuBarcode(), goods.getSkuId(), goods.getGoodsId(),
                listSn, rfidSn, batchSN2Arr, ownerId, "RECEIVE_GOODS", 2);
    }

    /**
     * Asks the server how many units an auxiliary code stands for and keeps only the first entry
     * for this goods' SKU; an empty answer or none for this SKU leads to a factor of 1 in
     * startAssistBarcodeConvert.
     */
    private void getAssistBarcodeConvert(String barcode, double startSN, ReceiveGoods.BatchInfoBean batchItem, ReceiveGoods goods) {
        CommonPresenter.getAssistBarcodeConvert(barcode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                if (assistBarcodeConvertBeans != null && assistBarcodeConvertBeans.size() > 0) {
                    List<AssistBarcodeConvertBean> goodsUnitList = new ArrayList<>();
                    if (!CollectionUtil.isEmpty(assistBarcodeConvertBeans)) {
                        for (AssistBarcodeConvertBean goodsUnitInfo : assistBarcodeConvertBeans) {
                            if (goodsUnitInfo.getSkuId().equals(goods.getSkuId())) {
                                goodsUnitList.add(goodsUnitInfo);
                                break;
                            }
                        }
                    }
                    startAssistBarcodeConvert(goodsUnitList, startSN, batchItem, goods);
                } else {
                    startAssistBarcodeConvert(null, startSN, batchItem, goods);
                }
            }

            @Override
            public void onFail(String message) {
                Util.playFail();
                // A failure carrying a subCode redraws the list and shows the toast with message,
                // context and subcode; otherwise only the message is shown.
                String subCode = getSubCode();
                if (subCode != null) {
                    simpleAdapter.notifyDataSetChanged();
                    ToastUtil.toastFail(getMessage(), getContextId(), subCode);
                } else if (message != null) {
                    PrintUtil.toastMakeText(message);
                }
            }
        });
    }


    /**
     * Applies an auxiliary code conversion. unitConvert is units per scan: 1 without data, else
     * derived for the goods' unit. scanBarcodeNum 0 adds one factor; batch-and-serial goods get
     * total + factor × serials − batch amount; other goods get factor × serials. Example: factor
     * 12, batch-and-serial, total 30, batch 6, 3 serials: 30 + 36 − 6 = 60, and the batch becomes
     * 36. A scanned batch gains one factor, opens and loses its serials while other batches lock.
     */
    private void startAssistBarcodeConvert(List<AssistBarcodeConvertBean> goodsUnitList, double scanBarcodeNum, ReceiveGoods.BatchInfoBean scanBatch, final ReceiveGoods mGoods) {
        double unitConvert;
        if (CollectionUtil.isEmpty(goodsUnitList)) {
            unitConvert = 1;
        } else {
            List<AssistBarcodeConvertBean.UnitListBean> unitList = goodsUnitList.get(0).getUnitList();
            for (AssistBarcodeConvertBean.UnitListBean unitListBean : unitList) {
                // A row with nothing counted yet takes the base unit before the factor is
                // computed, so its count is kept in base units.
                if ("1".equals(unitListBean.getPBaseUnit()) && mGoods.getPickedCount() == 0) {
                    mGoods.setUnit(unitListBean.getUnitName());
                }
            }
            unitConvert = BarcodeUtil.getAssistCodeConvert(goodsUnitList, mGoods.getUnit());
        }
        // A factor of 0 means the goods' unit is not in the conversion data, so nothing is
        // changed.
        if (unitConvert == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
        } else {
            if (scanBarcodeNum == 0) {
                //普通商品
                mGoods.setPickedCount(DoubleUtil.doubleAdd(unitConvert, mGoods.getPickedCount()));
            } else if (goodsIsBatchAndSn(mGoods)) {
                //批次加序列
                double pickNum = mGoods.getPickedCount();
                pickNum = DoubleUtil.doubleAdd(pickNum, DoubleUtil.mul(unitConvert, scanBarcodeNum));
                pickNum = DoubleUtil.sub(pickNum, NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
                mGoods.setPickedCount(pickNum);
            } else {
                //序列或批次
                double pickNumber = DoubleUtil.mul(unitConvert, scanBarcodeNum);
                mGoods.setPickedCount(pickNumber);
            }
            if (mGoods.getIsBatchManagement() == 1 && scanBatch != null) {
                for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                    if (scanBatch.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                        double batchAmount = DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), unitConvert);
                        batch.setBatchAmount(batchAmount + "");
                        batch.setLocked(false);
                        batch.setBatchSnList(null);
                        batch.setBatchSn2List(null);
                    } else {
                        //非本次扫描的批次设为锁定，不可编辑
                        batch.setLocked(true);
                    }
                }
            }
            // For batch-and-serial goods reached through resetBatch type 2 no batch is passed, so
            // the selected batch's amount is set here to factor × serials.
            if (goodsIsBatchAndSn(mGoods) && scanBatch == null) {
                //首次扫描批次加序列码
                mBatchItem.setBatchAmount(DoubleUtil.mul(unitConvert, scanBarcodeNum) + "");

            }

            // isExist decides between moving the row up and inserting it; inserting an existing
            // row would give the same goods two rows.
            if (isExist) {
                //将扫描到的商品移到列表第一条
                if (simpleAdapter.getData().size() > 1) {
                    simpleAdapter.getData().remove(mGoods);
                    simpleAdapter.getData().add(0, mGoods);
                    getView().getList().smoothScrollToPosition(0);
                }
                assistUnitConvert(mGoods, false);

            } else {
                simpleAdapter.getData().add(0, mGoods);
                assistUnitConvert(mGoods, false);
                if (simpleAdapter.getData().size() == 1) {
                    getView().getLayoutBtn().setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * 在列表中查找条码匹配的商品
     */

    private void dealGoodNo(String barcode) {
        // Handles a scan that matched a row in verifyBarcode: it finds that row again by SKU
        // barcode or auxiliary code and runs verifyGoods on it, stopping at the first row that
        // counted the scan. refreshGoods runs only for a synchronous count; the other paths update
        // the row later.
        mGoods = null;
        List<String> skuAssBarcodeList = new ArrayList<>();
        List<ReceiveGoods> list = simpleAdapter.getData();
        boolean find = false;
        for (int i = 0; i < list.size(); i++) {
            ReceiveGoods goods = list.get(i);
            skuAssBarcodeList.clear();
            if (goods.getSkuAssBarcode() != null) {
                skuAssBarcodeList.addAll(Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(",")));
                if (!TextUtils.isEmpty(goods.getSkuBarcode())) {
                    skuAssBarcodeList.remove(0); //将主码从列表中去除
                }
            }
            if (barcode.equalsIgnoreCase(goods.getSkuBarcode()) || skuAssBarcodeList.contains(barcode.toUpperCase())) {
                mGoods = goods;
                find = verifyGoods(goods, barcode);
            }
            //校验通过就跳出循环
            if (find) {
                break;
            }
        }
        if (find) {
            refreshGoods();
        }

    }

    /**
     * Checks a scanned code as a receiving position of the current warehouse. On success the
     * position is shown, the hint switches to goods, box or serial, scanType becomes 2 and
     * positionId is stored.
     */
    private void getVerifyPosition(final String position) {
        getView().showProgress(true);
        model.getInStoragePosition(DFCacheHelper.getStore(),
                new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<PositionBean> response) {
                        if (getView() == null) {
                            return;
                        }
                        if (response.getCode() == 200) {
                            Util.playSuccess();
                            getView().getInPositionTxt().setText(position);
                            getView().getScanEdit().setHint(Util.getString(R.string.location_scan_goods_box_barcode) + "/" + Util.getString(R.string.util_serial_no));
                            scanType = 2;
                            positionBean = response.getResult().getData();
                            if (positionBean != null) {
                                positionId = positionBean.getPositionsId();
                            }
                            // The first successful response after a reset sets the camera start
                            // time.
                            if (TextUtils.isEmpty(vedioStartTime)) {
                                vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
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
                }, position);
    }

    private void getSupplierList() {
        getView().showProgress(true);
        model.getSuppliersList(new DFHttpCallBack<DFResponse<List<SupplierBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<SupplierBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    // An empty supplier list is reported with the response contextId and leaves
                    // the cache empty, so the next tap asks again.
                    supplierBeanList = response.getResult().getData();
                    if (supplierBeanList != null && supplierBeanList.size() > 0) {
                        showSuppliersPopWindow();
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.common_no_suppliers_available), response.getResult().getContextId());
                    }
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
     * 根据条码获取商品详情
     */
    private void getGoodsDetail(final String barcode, final String scanBarcode, boolean goodsIsSearched) {
        // Resolves a scanned code. Type 1 is goods: when the first result's SKU, main or auxiliary
        // barcode equals the code, setGoods adds it, otherwise the code is tried as a serial; an
        // empty goods list is reported as not found. Type 2 is a box, handled by verifyBoxNo
        // unless already scanned or BoxUtil gives no box text. A missing goods payload, an untaken
        // box or any other type becomes a position check while scanType is 1 and a not-found error
        // at 2.
        getView().showProgress(true);
        //校验商品
        model.getGoodsDetailByWms(barcode, ownerId, new DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<CheckGoodsWrapperBean> response) {
                if (response.getCode() == 200) {
                    // Any 200 response means the code is no longer being handled as a serial, so
                    // the next scan starts with a goods lookup again.
                    lastBarcodeIsSn = false;
                    CheckGoodsWrapperBean wrapperBean = response.getResult().getData();

                    if (wrapperBean != null && wrapperBean.getType() == 1) {
                        //查询到商品
                        CheckGoodsBean checkGoodsBean = CheckGoodsWrapperUtil.wrapperToBean(wrapperBean, CheckGoodsBean.class);
                        if (checkGoodsBean != null) {
                            if (TextUtils.isEmpty(vedioStartTime)) {
                                vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                            }
                            goodsList = checkGoodsBean.getData();
                            if (!CollectionUtil.isEmpty(goodsList)) {
                                CheckGoodsBean.DataBean dataBean = goodsList.get(0);
                                boolean isGoodsBarcode = dataBean.getGoodsDTO() != null && (barcode.equalsIgnoreCase(dataBean.getGoodsDTO().getSkuBarcode()) ||
                                        barcode.equalsIgnoreCase(dataBean.getGoodsDTO().getMainBarcode()) ||
                                        StringUtil.containsIgnoreCase(StringUtil.val(dataBean.getGoodsDTO().getSkuAssBarcode()).split(","), barcode));
                                if (isGoodsBarcode) {
                                    //条码与商品条码匹配
                                    setGoods(barcode);
                                } else {
                                    validSn(scanBarcode, barcode, goodsIsSearched);
                                }
                            } else {
                                onError(ResponseUtil.error(R.string.location_goods_onfind, response));
                            }
                        } else if (2 == scanType) {
                            onError(ResponseUtil.error(R.string.location_goods_onfind, response));
                        } else {
                            getVerifyPosition(scanBarcode);
                        }
                    } else if (wrapperBean != null && 2 == wrapperBean.getType()) {
                        //查询到箱子
                        if (boxNoList.size() > 0 && boxNoList.contains(barcode.toUpperCase())) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                        } else {
                            // With BoxUtil.getBoxStr() empty the box is not taken, and the code is
                            // treated like an unknown one.
                            if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
                                if (2 == scanType) {
                                    onError(ResponseUtil.error(R.string.location_goods_onfind, response));
                                } else {
                                    getVerifyPosition(scanBarcode);
                                }
                            } else {
                                verifyBoxNo(barcode, scanBarcode);
                            }
                        }
                    } else {
                        if (2 == scanType) {
                            onError(ResponseUtil.error(R.string.location_goods_onfind, response));
                        } else {
                            getVerifyPosition(scanBarcode);
                        }
                    }

                } else if ("0190250000".equals(response.getSubCode())) {
                    // This subCode shows the server error directly instead of trying the code as a
                    // serial.
                    onError(ResponseUtil.error(response));
                } else {
                    // goodsIsSearched is true when validSn already failed to place the code, so it
                    // is reported as not found; otherwise it gets a serial check. This keeps
                    // validSn and this method from calling each other more than once.
                    if (goodsIsSearched) {
                        onError(ResponseUtil.error(R.string.location_goods_onfind, response));
                    } else {
                        validSn(scanBarcode, barcode, goodsIsSearched);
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
     * Adds goods from the lookup. A single result is added through initGoods, or expanded into its
     * components when it is a package. Several results open the selection screen with one entry
     * per SKU id, and the answer comes back under StringKey.REQUESTCODE. The screen variant
     * depends on whether any result has a batch or serial flag not equal to the zero resource
     * text.
     */
    private void setGoods(String barcode) {
        List<SelectGoodsBean> listSelectGoods;
        List<CheckGoodsBean.DataBean.GoodsDtoBean> listGoodsDtoBean = new ArrayList<>();
        boolean isBatchOrSerial = false;
        //搜索到的商品信息放进集合
        for (CheckGoodsBean.DataBean goodsListBean : goodsList) {
            if (!TextUtils.isEmpty(goodsListBean.getGoodsDTO().getImgUrl())) {
                goodsListBean.getGoodsDTO().setImg(GsonUtil.fromJson(goodsListBean.getGoodsDTO().getImgUrl(), ImageBean.class));
            }
            listGoodsDtoBean.add(goodsListBean.getGoodsDTO());
            if (!Util.getString(R.string.common_zero).equals(goodsListBean.getGoodsDTO().getIsBatchManagement()) ||
                    !Util.getString(R.string.common_zero).equals(goodsListBean.getGoodsDTO().getIsSerailManagement())) {
                isBatchOrSerial = true;
            }

        }
        if (goodsList.size() == 1) {
            //是否是组合商品单品
            if (goodsList.get(0).getGoodsDTO().getIsPackageInfo() == 1) {
                getPackageSkuDetail(goodsList.get(0).getGoodsDTO().getGoodsId());
            } else {
                initGoods(goodsList.get(0).getGoodsDTO(), barcode);
            }
        } else {
            listSelectGoods = new ArrayList<>();
            List<SelectGoodsBean> listResult = new ArrayList<>();
            for (CheckGoodsBean.DataBean.GoodsDtoBean goodsDtoBean : listGoodsDtoBean) {
                ImageBean imageBean = null;
                if (!TextUtils.isEmpty(goodsDtoBean.getImgUrl())) {
                    imageBean = GsonUtil.fromJson(goodsDtoBean.getImgUrl(), ImageBean.class);
                }
                SelectGoodsBean selectGoodsBean = new SelectGoodsBean(imageBean, goodsDtoBean.getMainBarcode(), goodsDtoBean.getGoodsNo(), goodsDtoBean.getGoodsName(),
                        goodsDtoBean.getSkuId(), null, goodsDtoBean.getSkuBarcode(), null, goodsDtoBean.getSkuName(), null, null,
                        goodsDtoBean.getOwnerName());
                listSelectGoods.add(selectGoodsBean);
            }
            //选择列表去重
            skuIdSet.clear();
            // De-duplication keeps the first entry per SKU id; skuIdSet is a HashSet, so the
            // selection order follows its iteration order rather than the server's.
            for (SelectGoodsBean goodsBean : listSelectGoods) {
                skuIdSet.add(goodsBean.getSkuId());
            }
            for (String skuId : skuIdSet) {
                for (SelectGoodsBean bean : listSelectGoods) {
                    if (skuId.equalsIgnoreCase(bean.getSkuId())) {
                        listResult.add(bean);
                        break;
                    }
                }
            }
            if (isBatchOrSerial) {
                SelectGoodsActivity.start(getView().getActivity(), listResult);
            } else {
                SelectGoodsActivity.receiptStart(getView().getActivity(), listResult);

            }
        }
    }

    /**
     * 获取组合商品单品详情
     */
    private void getPackageSkuDetail(String goodId) {
        // Loads the components of a package goods and turns them into rows through
        // packageGoodsToReceiveGoods.
        getView().showProgress(true);
        CommonModel.getPackageSkuDetail(goodId, new DFHttpCallBack<DFResponse<List<PackageGoodsBean>>>(getView().getActivity()) {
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
     * Builds one row per package component with the component amount as its count, and joins the
     * SKU ids with commas for getGoodsMoreInfo. Example: components sku1 and sku2 give
     * "sku1,sku2".
     */
    private void packageGoodsToReceiveGoods(List<PackageGoodsBean> packageGoodsBeanList) {
        List<ReceiveGoods> receiveGoodsList = new ArrayList<>();
        StringBuilder skuIds = new StringBuilder(); //存储组合包skuId
        for (PackageGoodsBean bean : packageGoodsBeanList) {
            ReceiveGoods receiveGoods = new ReceiveGoods();
            receiveGoods.setSkuId(bean.getSkuId());
            receiveGoods.setGoodsName(bean.getGoodsName());
            receiveGoods.setGoodsNo(bean.getGoodsNo());
            receiveGoods.setImgUrl(bean.getImgUrl());
            receiveGoods.setSkuBarcode(TextUtils.isEmpty(bean.getSkuBarcode()) ? "" : bean.getSkuBarcode());
            receiveGoods.setSkuName(bean.getSkuProperitesName());
            receiveGoods.setMainBarcode(bean.getMainBarcode());
            receiveGoods.setIsBatchManagement(bean.getIsBatchManagement());
            receiveGoods.setIsSerailManagement(bean.getIsSerailManagement());
            receiveGoods.setUnit(bean.getUnitName());
            // Shelf-life fields and auxiliary barcodes are blanked here; getGoodsMoreInfo fills
            // them from the goods detail.
            receiveGoods.setIsPeriodManage(-1);
            receiveGoods.setShelfLife(null);
            receiveGoods.setShelfLiftUnit(null);
            receiveGoods.setSkuAssBarcode(null);
            receiveGoods.setGoodsId(bean.getGoodsId());
            receiveGoods.setPickedCount(NumberUtil.parseDouble(bean.getGoodsAmount()));
            receiveGoods.setImg(GsonUtil.fromJson(bean.getImgUrl(), ImageBean.class));
            receiveGoodsList.add(receiveGoods);
            if (TextUtils.isEmpty(skuIds.toString())) {
                skuIds.append(bean.getSkuId());
            } else {
                skuIds.append(",").append(bean.getSkuId());
            }
        }
        getGoodsMoreInfo(skuIds.toString(), receiveGoodsList);
    }


    /**
     * Turns box lines whose SKU is not yet a row into new rows, one per distinct SKU. Each line
     * adds its box count to the row, batch lines become batch entries with their serials, and
     * serial-only lines append serials. Example: lines (sku1, A, 5) and (sku1, B, 3) give one row
     * with batches A and B and a count of 8. Rows are inserted at the top and converted with
     * updateUnit true, so they take the base unit.
     */
    private void addBoxGoods(List<ReceiveBoxBean> checkBoxGoodsBeans, String barcode) {
        List<ReceiveGoods> goodsResponseList = new ArrayList<>();
        skuIdSet.clear();
        // 获取所有的商品id
        for (ReceiveBoxBean bean : checkBoxGoodsBeans) {
            skuIdSet.add(bean.getSkuId());
        }
        for (String skuId : skuIdSet) {
            ReceiveGoods goods = new ReceiveGoods();
            goods.setSkuId(skuId);
            goodsResponseList.add(goods);
        }
        for (ReceiveGoods goods : goodsResponseList) {
            for (ReceiveBoxBean bean : checkBoxGoodsBeans) {
                if (goods.getSkuId().equals(bean.getSkuId())) {
                    goods.setSkuId(bean.getSkuId());
                    goods.setGoodsName(bean.getGoodsName());
                    goods.setGoodsNo(bean.getGoodsNo());
                    goods.setImgUrl(bean.getImgUrl());
                    goods.setSkuBarcode(bean.getSkuBarcode());
                    goods.setSkuName(bean.getSkuName());
                    goods.setMainBarcode(bean.getMainBarcode());
                    goods.setIsBatchManagement(bean.getIsBatch());
                    goods.setIsSerailManagement(bean.getIsSn());
                    goods.setUnit(bean.getUnit());
                    goods.setIsPeriodManage(bean.getIsPeriodManage());
                    goods.setShelfLife(bean.getShelfLife());
                    goods.setShelfLiftUnit(bean.getShelfLifeUnit());
                    goods.setSkuAssBarcode(bean.getSkuAssBarcode());
                    goods.setGoodsId(bean.getGoodsId());
                    // The box number and id are recorded once, upper-cased, and only when a
                    // barcode is given; RFID results pass null and record none.
                    if (!TextUtils.isEmpty(barcode) && !boxNoList.contains(barcode.toUpperCase())) {
                        boxNoList.add(barcode.toUpperCase());
                        boxIdList.add(bean.getBoxId());
                    }
                    if (!TextUtils.isEmpty(bean.getImgUrl())) {
                        goods.setImg(GsonUtil.fromJson(bean.getImgUrl(), ImageBean.class));
                    }
                    if (bean.getIsBatch() == 1) {
                        List<ReceiveGoods.BatchInfoBean> tmpList;
                        if (goods.getBatchList() == null) {
                            tmpList = new ArrayList<>();
                        } else {
                            tmpList = goods.getBatchList();
                        }
                        ReceiveGoods.BatchInfoBean tmpBean = new ReceiveGoods.BatchInfoBean(bean.getBatchId(), bean.getBatchNo(), bean.getProductDate(),
                                bean.getExpireDate(), NumberUtil.parseDouble(bean.getBoxCount()) + "", bean.getShelfLife(), bean.getShelfLifeUnit());
                        List<String> batchSnList = null;
                        if (1 == bean.getIsSn() && !CollectionUtil.isEmpty(bean.getSnInoutList())) {
                            batchSnList = boxSnsToList(bean.getSnInoutList());
                        }
                        tmpBean.setBatchSnList(batchSnList);
                        tmpList.add(tmpBean);
                        goods.setBatchList(tmpList);
                    } else if (bean.getIsSn() == 1) {
                        List<String> snList = new ArrayList<>();
                        if (goods.getSnList() != null) {
                            snList.addAll(Arrays.asList(goods.getSnList()));
                        }
                        if (bean.getSnInoutList() != null) {
                            for (BoxBean.SnBean snBean : bean.getSnInoutList()) {
                                snList.add(snBean.getSn());
                            }
                            goods.setSnList(snList.toArray(new String[0]));
                        }
                    }
                    mGoods = goods;
                    goods.setPickedCount(DoubleUtil.doubleAdd(goods.getPickedCount(),
                            NumberUtil.parseDouble(bean.getBoxCount())));
                }
            }
        }
        // addAll at index 0 keeps the new rows above the existing ones.
        simpleAdapter.getData().addAll(0, goodsResponseList);
        for (ReceiveGoods goods : goodsResponseList) {
            assistUnitConvert(goods, true);
        }
        refreshGoodsAmount();
        getView().getLayoutBtn().setVisibility(View.VISIBLE);
        Util.playSuccess();
    }

    /**
     * 将校验返回的商品信息组装成商品，已在列表中则累加，否则加入列表
     */
    private void initGoods(CheckGoodsBean.DataBean.GoodsDtoBean checkGoodsBean, String scanCode) {
        // Builds a row from a goods lookup result, then either adds the scan to an existing row
        // with the same SKU or adds a new row.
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
        // The first comma-separated entry of skuAssBarcode is treated as the main code: it
        // replaces the SKU barcode when one exists and is removed from the auxiliary list.
        // Example: "m1,a2,a3" gives SKU barcode "M1" and auxiliary codes [A2, A3].
        List<String> assBarcodeList = new ArrayList<>();
        if (goods.getSkuAssBarcode() != null) {
            String assStr = goods.getSkuAssBarcode().toUpperCase();
            String[] assBarcodes = assStr.split(",");
            assBarcodeList.addAll(Arrays.asList(assBarcodes));
            if (!TextUtils.isEmpty(goods.getSkuBarcode())) {
                goods.setSkuBarcode(assBarcodeList.get(0));
            }
            assBarcodeList.remove(0);
        }
        // A scan matching one of the remaining auxiliary codes switches on auxiliary conversion.
        if (assBarcodeList.contains(scanCode.toUpperCase())) {
            assistBarcode = true;
        }
        if (!TextUtils.isEmpty(goods.getImgUrl())) {
            goods.setImg(GsonUtil.fromJson(goods.getImgUrl(), ImageBean.class));
        }
        // An existing row with the same SKU receives the scan through verifyGoods and is not
        // duplicated.
        if (simpleAdapter.getData().size() > 0) {
            for (ReceiveGoods oldGoods : simpleAdapter.getData()) {
                if (oldGoods.getSkuId().equals(goods.getSkuId())) {
                    isExist = true;
                    if (verifyGoods(oldGoods, scanCode)) {
                        assistUnitConvert(oldGoods, false);
                        if (simpleAdapter.getData().size() == 1) {
                            getView().getLayoutBtn().setVisibility(View.VISIBLE);
                        }
                    }
                    return;
                }
            }
        }
        String goodsBarcode;
        // A scan of the main barcode is passed on as the SKU barcode, so later conversions use the
        // SKU barcode instead.
        if (scanCode.equalsIgnoreCase(goods.getMainBarcode()) && !TextUtils.isEmpty(goods.getSkuBarcode())) {
            goodsBarcode = goods.getSkuBarcode();
        } else {
            goodsBarcode = scanCode;
        }
        addGoods(goodsBarcode, goods);
    }

    /**
     * Extracts the serial text of box serial entries in their order.
     */
    private List<String> boxSnsToList(List<BoxBean.SnBean> snBeanList) {
        List<String> snList = new ArrayList<>();
        for (BoxBean.SnBean bean : snBeanList) {
            snList.add(bean.getSn());
        }
        return snList;
    }

    /**
     * Merges box lines into existing rows by SKU id: counts are added, batch lines join the batch
     * with the same number or become a new batch, and serials are appended. Lines with no matching
     * row are passed to addBoxGoods. When every line merged, the last merged row moves to the top
     * and is converted.
     */
    private void setBoxNo(List<ReceiveBoxBean> checkBoxGoodsBeans, String barcode) {
        List<ReceiveBoxBean> resultList = new ArrayList<>();
        List<ReceiveGoods> goodsList = simpleAdapter.getData();
        ReceiveBoxBean boxBeanTmp = null;
        ReceiveGoods goodsTmp = null;
        for (ReceiveBoxBean box : checkBoxGoodsBeans) {
            boxBeanTmp = null;
            for (ReceiveGoods goods : goodsList) {
                if (box.getSkuId().equals(goods.getSkuId())) {
                    // The new total is computed before the batch or serial merge and set after it.
                    double pickCount = DoubleUtil.doubleAdd(goods.getPickedCount(), NumberUtil.parseDouble(box.getBoxCount()));
                    if (1 == goods.getIsBatchManagement()) {// 批次
                        List<ReceiveGoods.BatchInfoBean> tmpList;
                        if (goods.getBatchList() == null) {
                            tmpList = new ArrayList<>();
                        } else {
                            tmpList = goods.getBatchList();
                        }
                        List<String> boxBatchSnList = null;
                        if (1 == goods.getIsSerailManagement() && !CollectionUtil.isEmpty(box.getSnInoutList())) {//箱内条码 有序列
                            boxBatchSnList = boxSnsToList(box.getSnInoutList());
                        }
                        boolean hasFind = false;
                        for (ReceiveGoods.BatchInfoBean batch : tmpList) {
                            if (batch.getBatchNo().equals(box.getBatchNo())) {
                                hasFind = true;
                                batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()),
                                        NumberUtil.parseDouble(box.getBoxCount())) + "");
                                if (!CollectionUtil.isEmpty(boxBatchSnList)) {
                                    List<String> batchSnList;
                                    if (batch.getBatchSnList() == null) {
                                        batchSnList = new ArrayList<>();
                                    } else {
                                        batchSnList = batch.getBatchSnList();
                                    }
                                    batchSnList.addAll(boxBatchSnList);
                                    batch.setBatchSnList(batchSnList);
                                }
                                break;
                            }
                        }
                        if (!hasFind) {
                            ReceiveGoods.BatchInfoBean batch = new ReceiveGoods.BatchInfoBean(box.getBatchId(), box.getBatchNo(), box.getProductDate(),
                                    box.getExpireDate(), NumberUtil.parseDouble(box.getBoxCount()) + "", box.getShelfLife(), box.getShelfLifeUnit());
                            if (!CollectionUtil.isEmpty(boxBatchSnList)) {
                                batch.setBatchSnList(boxBatchSnList);
                            }
                            tmpList.add(batch);
                            goods.setBatchList(tmpList);
                        }
                    } else if (1 == goods.getIsSerailManagement()) {// 序列
                        if (box.getSnInoutList() != null) {
                            List<String> snList = new ArrayList<>();
                            if (goods.getSnList() != null) {
                                snList.addAll(Arrays.asList(goods.getSnList()));
                            }
                            for (BoxBean.SnBean snBean : box.getSnInoutList()) {
                                snList.add(snBean.getSn());
                            }
                            goods.setSnList(snList.toArray(new String[0]));
                        }
                    }
                    goods.setPickedCount(pickCount);
                    boxBeanTmp = box;
                    goodsTmp = goods;
                }
                // Recorded once per box because of the contains check; with an empty list the loop
                // body never runs and addBoxGoods records it instead.
                if (!TextUtils.isEmpty(barcode) && !boxNoList.contains(barcode.toUpperCase())) {
                    boxNoList.add(barcode.toUpperCase());
                    boxIdList.add(box.getBoxId());
                }
            }
            if (boxBeanTmp == null) {
                resultList.add(box);
            }
        }
        if (resultList.size() > 0) {
            addBoxGoods(resultList, barcode);
        } else if (goodsTmp != null) {
            if (simpleAdapter.getData().size() > 1) {
                simpleAdapter.getData().remove(goodsTmp);
                simpleAdapter.getData().add(0, goodsTmp);
                getView().getList().smoothScrollToPosition(0);
            }
            assistUnitConvert(goodsTmp, false);
        }
    }

    /**
     * 查询商品详情，补全商品的效期、辅助条码和单位信息后加入列表
     */
    private void getGoodsMoreInfo(String ids, List<ReceiveGoods> goodsResponseList) {
        // Completes package component rows with shelf-life, auxiliary barcodes and unit data from
        // the goods detail, matched by SKU id, then adds them to the list.
        getView().showProgress(true);
        model.getGoodsDetail(ids, new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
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
                if (list != null && list.size() > 0) {
                    for (ReceiveGoods goodsResponse : goodsResponseList) {
                        for (ReceiveGoods goods : list) {
                            if (goodsResponse.getSkuId().equals(goods.getSkuId())) {
                                goodsResponse.setIsPeriodManage(goods.getIsPeriodManage());
                                goodsResponse.setShelfLife(goods.getShelfLife());
                                goodsResponse.setShelfLiftUnit(goods.getShelfLiftUnit());
                                goodsResponse.setSkuAssBarcode(Util.assistBarcodeListToStr(goods));
                                goodsResponse.setErpSkuUnitInfo(goods.getUnitList());
                                List<ReceiveGoods.UnitInfo> unitInfoList = new ArrayList<>();
                                for (ErpSkuUnitInfo unitInfo : goods.getUnitList()) {
                                    ReceiveGoods.UnitInfo tmp = new ReceiveGoods.UnitInfo(unitInfo.getUnitId(), unitInfo.getUnitName(), unitInfo.getCountRate());
                                    unitInfoList.add(tmp);
                                }
                                goodsResponse.setUnitinfo(unitInfoList);
                                break;
                            }
                        }
                    }
                    packageGoodsAddToList(goodsResponseList);
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (getView() == null) {
                    return;
                }
                if(!TextUtils.isEmpty(errMsg)){
                    PrintUtil.toastMakeText(errMsg);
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
     * Adds package component rows. New batch or serial goods start at 0, because their batches or
     * serials must still be entered; other new goods keep the component amount and get a
     * recommendation. For an existing plain row the amount is converted from the component unit to
     * the row's unit and added. Every matched row moves to the top.
     */
    private void packageGoodsAddToList(List<ReceiveGoods> goodsList) {
        for (ReceiveGoods goodsResponse : goodsList) {
            boolean hasExist = false;
            ReceiveGoods oldGoods = null;
            for (ReceiveGoods info : simpleAdapter.getData()) {
                if (goodsResponse.getSkuId().equals(info.getSkuId())) {
                    hasExist = true;
                    oldGoods = info;
                    break;
                }
            }
            if (!hasExist) {
                if (goodsResponse.getIsBatchManagement() == 1 || goodsResponse.getIsSerailManagement() == 1) {
                    goodsResponse.setPickedCount(0.0);
                }

                simpleAdapter.getData().add(0, goodsResponse);
                if (goodsResponse.getPickedCount() > 0) {
                    unitAssist = UnitAssistShowUtil.calcUnitShow(goodsResponse.getErpSkuUnitInfo(), BigDecimal.valueOf(goodsResponse.getPickedCount()), goodsResponse.getUnit());
                    goodsResponse.setUnitAssistShow(unitAssist);
                    getRecommendPosition(goodsResponse);
                }
            } else {
                if (1 != goodsResponse.getIsBatchManagement() && 1 != goodsResponse.getIsSerailManagement()) {
                    double pmPickNum = goodsResponse.getPickedCount();
                    String goodsUnit = goodsResponse.getUnit();
                    List<ErpSkuUnitInfo> erpSkuUnitInfoList = oldGoods.getErpSkuUnitInfo();
                    List<AssistBarcodeConvertBean.UnitListBean> unitinfoList = new ArrayList<>();
                    AssistBarcodeConvertBean barcodeConvertBean = new AssistBarcodeConvertBean();
                    for (ErpSkuUnitInfo unitInfo : erpSkuUnitInfoList) {
                        unitinfoList.add(new AssistBarcodeConvertBean.UnitListBean(unitInfo.getUnitName(), unitInfo.getCountRate() + "", unitInfo.getpBaseUnit(), unitInfo.getSkuId()));
                    }
                    barcodeConvertBean.setSkuId(oldGoods.getSkuId());
                    barcodeConvertBean.setUnitList(unitinfoList);
                    // Converts with the existing row's ERP unit rates from the component's unit
                    // name to the row's current unit.
                    pmPickNum = BarcodeUtil.countConvert(barcodeConvertBean, goodsUnit, oldGoods.getUnit(), pmPickNum);
                    oldGoods.setPickedCount(DoubleUtil.doubleAdd(oldGoods.getPickedCount(), pmPickNum));
                    unitAssist = UnitAssistShowUtil.calcUnitShow(oldGoods.getErpSkuUnitInfo(), BigDecimal.valueOf(oldGoods.getPickedCount()), oldGoods.getUnit());
                    oldGoods.setUnitAssistShow(unitAssist);
                    getRecommendPosition(oldGoods);
                }
                simpleAdapter.getData().remove(oldGoods);
                simpleAdapter.getData().add(0, oldGoods);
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
     * Fetches the contents of a scanned box for the current owner. A failure or an empty box
     * becomes a position check while scanType is 1. A box is refused when any of its serials is
     * already in a row's goods-level serial list, ignoring case; otherwise setBoxNo merges it.
     */
    private void verifyBoxNo(final String boxNo, final String scanCode) {
        getView().showProgress(true);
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
                        getVerifyPosition(scanCode);
                    }
                    return;
                }
                List<ReceiveBoxBean> checkBoxGoodsBeans = response.getResult().getData();
                if (CollectionUtil.isEmpty(checkBoxGoodsBeans)) {
                    if (scanType == 2) {
                        ToastUtil.toastFail(Util.getString(R.string.location_goods_no_find), response.getResult().getContextId(), response.getSubCode());
                    } else {
                        getVerifyPosition(scanCode);
                    }
                    return;
                }

                List<ReceiveGoods> checkGoodsBeans = simpleAdapter.getData();
                for (ReceiveBoxBean boxBean : checkBoxGoodsBeans) {
                    for (ReceiveGoods erpSkuInfo : checkGoodsBeans) {
                        if (erpSkuInfo.getSnList() != null && boxBean.getSnInoutList() != null) {
                            for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
                                if (StringUtil.containsIgnoreCase(erpSkuInfo.getSnList(), snBean.getSn())) {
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
                setBoxNo(checkBoxGoodsBeans, boxNo);

            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                PrintUtil.toastMakeText(errMsg);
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
     * Receives answers from the add-batch screen (1), the serial screen (2), the goods selection
     * screen and the RFID reader, each acting on mGoods, mBatchItem and mBarcode as they were when
     * the screen opened. Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 1) {
            ReceiveGoods.BatchInfoBean batchInfoBean = data.getParcelableExtra("batch");
            if (batchInfoBean != null) {
                boolean isBatchAndFind = false;
                // Under serial checking an existing batch with that number is opened as it is, a
                // new one is added open at 0, and the other batches are locked, because the amount
                // will come from the serials entered next.
                if (mGoods.getIsSerailManagement() == 1 && serialCheck) {
                    if (mGoods.getBatchList() == null) {
                        mGoods.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
                    }

                    for (ReceiveGoods.BatchInfoBean batchInfoBean1 : mGoods.getBatchList()) {
                        if (batchInfoBean.getBatchNo().equalsIgnoreCase(batchInfoBean1.getBatchNo())) {
                            isBatchAndFind = true;
                            batchInfoBean1.setLocked(false);
                        } else {
                            batchInfoBean1.setLocked(true);
                        }
                    }
                    if (!isBatchAndFind) {
                        batchInfoBean.setLocked(false);
                        batchInfoBean.setBatchAmount("0");
                        mGoods.getBatchList().add(batchInfoBean);
                    }
                    refreshGoods();
                } else {
                    // Otherwise the batch receives one unit through resetBatch type 1.
                    resetBatch(batchInfoBean, 1);
                }
            } else {
                // Without a batch in the result, mGoods is added as a row if its SKU is not
                // already listed.
                if (mGoods != null) {
                    List<ReceiveGoods> list = simpleAdapter.getData();
                    for (ReceiveGoods goods : list) {
                        if (mGoods.getSkuId().equals(goods.getSkuId())) {
                            return;
                        }
                    }

                    simpleAdapter.getData().add(0, mGoods);
                    simpleAdapter.notifyItemChanged(0);
                    // 列表有第一条商品时显示按钮
                    if (simpleAdapter.getData().size() == 1) {
                        getView().getLayoutBtn().setVisibility(View.VISIBLE);
                    }
                    getView().getList().smoothScrollToPosition(0);
                }
            }
        } else if (requestCode == 2) {
            List<String> snList = data.getStringArrayListExtra("snList");
            List<String> sn2List = data.getStringArrayListExtra("sn2List");

            if (snList == null) {
                return;
            }
            // Batch-and-serial goods store the serials on the selected batch. An empty result
            // removes the batch's amount from the total and zeroes it; otherwise resetBatch type 2
            // recomputes the counts.
            if (goodsIsBatchAndSn(mGoods)) {
                if (sn2List != null && sn2List.size() > 0) {
                    mBatchItem.setBatchSn2List(sn2List);
                } else {
                    mBatchItem.setBatchSn2List(null);
                }
                mBatchItem.setBatchSnList(snList);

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

                if (snList.size() > 0) {
                    String[] sns = snList.toArray(new String[]{});
                    // Either way the serials are stored; a changed number of serials also
                    // recomputes the count through resetBatch type 2.
                    if (mGoods.getSnList() != null && mGoods.getSnList().length == snList.size()) {
                        mGoods.setSnList(sns);
                    } else {
                        mGoods.setSnList(sns);
                        resetBatch(null, 2);
                    }
                } else {
                    // Clearing all serials of goods that had some also zeroes the count.
                    if (mGoods.getSnList() != null && mGoods.getSnList().length > 0) {
                        mGoods.setSnList(null);
                        mGoods.setPickedCount(0);
                        assistUnitConvert(mGoods, false);
                    }
                }
            }
        } else if (requestCode == StringKey.REQUESTCODE) {
            // The selection screen returns comma-separated SKU ids; each is matched in goodsList
            // and added through initGoods with mBarcode as the scanned code. With a single
            // selection the method returns after the first match.
            String goodsId = data.getStringExtra("SELECT_GOODS");
            if (!TextUtils.isEmpty(goodsId)) {
                assistBarcode = false;
                List<String> goodsIds = Arrays.asList(goodsId.split(","));
                int size = goodsIds.size();
                for (String selectGoodsId : goodsIds) {
                    int i = 0;
                    while (goodsList != null && i < goodsList.size()) {
                        CheckGoodsBean.DataBean dataBean = goodsList.get(i);
                        if (dataBean.getGoodsDTO().getSkuId().equals(selectGoodsId)) {
                            initGoods(dataBean.getGoodsDTO(), mBarcode);
                            if (size == 1) {
                                return;
                            }
                        }
                        i++;
                    }
                }
            }
        } else if (requestCode == RFID_CODE) {
            // Serials already in the list are set aside as repeats; the rest are checked together
            // by validSn(List, List), or a tip lists the repeats when nothing is left.
            List<String> snList = data.getStringArrayListExtra("RFID_LIST");
            if (!CollectionUtil.isEmpty(snList)) {
                List<String> checkList = new ArrayList<>();
                List<String> errorList = new ArrayList<>();
                for (String sn : snList) {
                    if (isSnRepeat(sn)) {
                        errorList.add(sn);
                        continue;
                    }
                    checkList.add(sn);
                }

                if (checkList.size() > 0) {
                    validSn(checkList, errorList);
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder.append("当前不存在可用的唯一码\r\n");
                    if (errorList.size() > 0) {
                        String s = "以下唯一码重复：" + StringUtil.listToString(errorList);
                        builder.append(s);
                    }
                    DialogUtil.tip(getView().getActivity(), builder.toString());
                }
            }
        }
    }

    /**
     * type
     * 1:选择批次后添加
     * 2:sn处理
     */
    private void resetBatch(ReceiveGoods.BatchInfoBean batchInfo, int type) {
        // Recounts mGoods after serials changed (type 2) or after a batch was chosen (type 1),
        // then refreshes the row unless an asynchronous conversion was started.
        boolean isBatchAndFind = false;
        if (TextUtils.isEmpty(mBarcode)) {
            mBarcode = mGoods.getSkuBarcode();
        }

        if (type == 2) {
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())
                    && !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            // With auxiliary conversion the serial count is multiplied by the code's factor in
            // startAssistBarcodeConvert instead of being used as it is.
            if (assistBarcode) {
                double count = goodsIsBatchAndSn(mGoods) ? mBatchItem.getBatchSnList().size() : mGoods.getSnList().length;
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, count, null, mGoods);
                } else {
                    startAssistBarcodeConvert(null, count, null, mGoods);
                }
                return;
            }
            // Under serial checking the count equals the number of serials. Example: total 10,
            // batch at 4, 6 batch serials: the total becomes 10 + 6 − 4 = 12 and the batch 6.
            if (serialCheck) {
                if (goodsIsBatchAndSn(mGoods)) {
                    //修改sn
                    mGoods.setPickedCount(mGoods.getPickedCount() + mBatchItem.getBatchSnList().size() - NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
                    mBatchItem.setBatchAmount(mBatchItem.getBatchSnList().size() + "");
                } else {
                    mGoods.setPickedCount(mGoods.getSnList().length);
                }
            } else {
                // Without serial checking the count only grows to the number of serials. Example:
                // a batch at 8 with 6 serials stays at 8.
                if (goodsIsBatchAndSn(mGoods)) {
                    double batchAmount = NumberUtil.parseDouble(mBatchItem.getBatchAmount());
                    if (mBatchItem.getBatchSnList().size() > batchAmount) {
                        mGoods.setPickedCount(mGoods.getPickedCount() + mBatchItem.getBatchSnList().size() - batchAmount);
                        mBatchItem.setBatchAmount(mBatchItem.getBatchSnList().size() + "");
                    }
                } else if (mGoods.getSnList().length > mGoods.getPickedCount()) {
                    mGoods.setPickedCount(mGoods.getSnList().length);
                }
            }
        } else {
            if (mGoods.getBatchList() == null) {
                mGoods.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
            }

            // The batch with the chosen number is opened and gets one unit, or a conversion is
            // started for it; the other batches are locked.
            if (mGoods.getBatchList().size() > 0) {
                for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                    if (batchInfo.getBatchNo().equalsIgnoreCase(batchInfoBean.getBatchNo())) {
                        isBatchAndFind = true;
                        batchInfoBean.setLocked(false);
                        if (!assistBarcode) {
                            batchInfoBean.setBatchAmount("" + (NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) + 1.0));
                            mGoods.setPickedCount(mGoods.getPickedCount() + 1);
                        } else {
                            getAssistBarcodeConvert(mBarcode, 0, batchInfoBean, mGoods);
                            return;
                        }
                    } else {
                        batchInfoBean.setLocked(true);
                    }
                }
            }

            // A new batch is appended. With auxiliary conversion startAssistBarcodeConvert adds
            // one factor to it; otherwise it is opened at 1 and the total gains 1.
            if (!isBatchAndFind) {
                mGoods.getBatchList().add(batchInfo);
                if (assistBarcode) {
                    getAssistBarcodeConvert(mBarcode, 0, batchInfo, mGoods);
                    return;
                }

                batchInfo.setLocked(false);
                mGoods.setPickedCount(mGoods.getPickedCount() + 1);
                batchInfo.setBatchAmount("1");
            }
        }
        refreshGoods();
    }

    //sn可以批量添加
    private void validSn(List<String> snList, List<String> errorSnList) {
        // Checks RFID serials in one request. Serials without a SKU fail when the reader was
        // opened from the menu and otherwise get mGoods' SKU; other SKUs fail unless the reader
        // came from the menu. Accepted serials go on to a goods detail request for their SKU set;
        // with none accepted, a tip lists repeats and failures.
        getView().showProgress(true);
        CommonModel.checkSerialNos(GsonUtil.gsonString(snList), ownerId,
                new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {

                    @Override
                    public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                        getView().showProgress(false);
                        if (response.getCode() == 200) {
                            DFResponseResult<List<CheckSerialBean>> responseResult = response.getResult();
                            if (responseResult.getData() != null && responseResult.getData().size() > 0) {
                                List<CheckSerialBean> oneSnList = responseResult.getData();
                                List<String> failSnList = new ArrayList<>();
                                List<CheckSerialBean> rfidSnList = new ArrayList<>();
                                for (CheckSerialBean sn : oneSnList) {
                                    if (TextUtils.isEmpty(sn.getSkuId())) {
                                        if (isAllGoodsToRfid) {
                                            failSnList.add(sn.getSerialNo());
                                            continue;
                                        } else {
                                            // 未返回skuId时使用当前商品
                                            sn.setSkuId(mGoods.getSkuId());
                                        }
                                    }
                                    // A null batch number becomes empty, so addRfidSnList groups
                                    // serials without a batch under one key per SKU.
                                    if (sn.getBatchNo() == null) {
                                        sn.setBatchNo("");//处理无批次哦
                                    }
                                    // sn扫描，必须是当前商品，或者所有商品rfid转换
                                    boolean isCorrect = isAllGoodsToRfid || mGoods.getSkuId().equals(sn.getSkuId());
                                    if (!isCorrect) {
                                        failSnList.add(sn.getSerialNo());
                                    } else {
                                        rfidSnList.add(sn);
                                    }
                                }

                                if (rfidSnList.size() == 0) {
                                    StringBuilder builder = new StringBuilder();
                                    builder.append("当前不存在可用的唯一码\r\n");
                                    if (errorSnList.size() > 0) {
                                        String s = "以下唯一码重复：" + StringUtil.listToString(errorSnList);
                                        builder.append(s);
                                    }
                                    if (failSnList.size() > 0) {
                                        String tmp = builder.toString();
                                        if (!TextUtils.isEmpty(tmp)) {
                                            builder.append("\r\n");
                                        }
                                        builder.append("以下唯一码识别失败：" + StringUtil.listToString(failSnList));
                                    }
                                    DialogUtil.tip(getView().getActivity(), builder.toString());
                                } else {
                                    skuIdSet.clear();
                                    for (CheckSerialBean bean : rfidSnList) {
                                        skuIdSet.add(bean.getSkuId());
                                    }

                                    getGoodsMoreInfo(StringUtil.listToString(skuIdSet), rfidSnList, errorSnList, failSnList);
                                }
                            } else {
                                onError(ResponseUtil.error(response));
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Util.playFail();
                        getView().showProgress(false);
                        PrintUtil.toastMakeText(error);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                    }
                });
    }

    /**
     * Loads goods details for the accepted RFID serials' SKUs. If repeats or failures were
     * collected, a tip lists them and the serials are added from its callback; otherwise they are
     * added at once.
     */
    private void getGoodsMoreInfo(String skuIds, final List<CheckSerialBean> snList, final List<String> errorSnList, final List<String> failSnList) {
        getView().showProgress(true);
        model.getGoodsDetailByWarehouse(skuIds,
                new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {

                    @Override
                    public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                        if (getView() == null) {
                            return;
                        }

                        if (response.getCode() == 200) {
                            List<ReceiveGoods> goodsList = response.getResult().getData();
                            if (goodsList != null && goodsList.size() > 0) {
                                StringBuilder builder = new StringBuilder();
                                if (snList.size() == 0) {
                                    builder.append("当前不存在可用的唯一码\r\n");
                                }
                                if (errorSnList.size() > 0) {
                                    String s = "以下唯一码重复：" + StringUtil.listToString(errorSnList);
                                    builder.append(s);
                                }
                                if (failSnList.size() > 0) {
                                    String tmp = builder.toString();
                                    if (!TextUtils.isEmpty(tmp)) {
                                        builder.append("\r\n");
                                    }
                                    builder.append("以下唯一码识别失败：" + StringUtil.listToString(failSnList));
                                }

                                if (!TextUtils.isEmpty(builder.toString())) {
                                    DialogUtil.tip(getView().getActivity(), builder.toString(), null, dialog -> {
                                        if (snList.size() > 0) {
                                            addRfidSnList(snList, goodsList);
                                        }
                                    });
                                } else {
                                    addRfidSnList(snList, goodsList);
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
                    public void onError(String e) {
                        super.onError(e);
                        if (getView() == null) {
                            return;
                        }

                        if (!TextUtils.isEmpty(e)) {
                            PrintUtil.toastMakeText(e);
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
     * Groups accepted serials into one pseudo box line per SKU and batch number, filled from the
     * goods details, with the box count equal to the number of serials, then merges them through
     * setBoxNo with no barcode so no box is recorded. Example: three serials of sku1 without batch
     * and two in batch B give two lines of 3 and 2.
     */
    private void addRfidSnList(List<CheckSerialBean> rfidSnList, List<ReceiveGoods> goodsList) {
        List<ReceiveBoxBean> receiveBoxSnList = new ArrayList<>();
        HashMap<String, ReceiveBoxBean> batchMap = new HashMap<>();
        HashMap<String, ReceiveGoods> batchGoodsMap = new HashMap<>();
        for (ReceiveGoods goods : goodsList) {
            batchGoodsMap.put(goods.getSkuId(), goods);
        }
        for (CheckSerialBean rfidCode : rfidSnList) {
            ReceiveBoxBean boxBatchBean = batchMap.get(rfidCode.getSkuId() + StringUtil.val(rfidCode.getBatchNo()));
            if (boxBatchBean == null) {
                boxBatchBean = new ReceiveBoxBean();
                boxBatchBean.setSkuId(rfidCode.getSkuId());
                boxBatchBean.setBatchNo(rfidCode.getBatchNo());

                boxBatchBean.setSnInoutList(new ArrayList());
                ReceiveGoods info = batchGoodsMap.get(rfidCode.getSkuId());
                if (info != null) {
                    boxBatchBean.setGoodsName(info.getGoodsName());
                    boxBatchBean.setGoodsNo(info.getGoodsNo());
                    boxBatchBean.setImgUrl(info.getImgUrl());
                    boxBatchBean.setSkuBarcode(info.getSkuBarcode());
                    boxBatchBean.setSkuName(info.getSkuName());
                    boxBatchBean.setMainBarcode(info.getMainBarcode());
                    boxBatchBean.setIsBatch(info.getIsBatchManagement());
                    boxBatchBean.setIsSn(info.getIsSerailManagement());
                    boxBatchBean.setUnit(info.getUnitName());
                    boxBatchBean.setIsPeriodManage(info.getIsPeriodManage());
                    boxBatchBean.setShelfLife(info.getShelfLife());
                    boxBatchBean.setShelfLifeUnit(info.getShelfLiftUnit());
                    boxBatchBean.setSkuAssBarcode(info.getSkuAssBarcode());
                    boxBatchBean.setGoodsId(info.getGoodsId());
                }
            }

            List<BoxBean.SnBean> snBeanList = boxBatchBean.getSnInoutList();
            BoxBean.SnBean snBean = new BoxBean.SnBean();
            snBean.setSn(rfidCode.getSerialNo());
            snBean.setSn2(rfidCode.getSerialNo2());
            snBean.setSkuId(rfidCode.getSkuId());
            snBeanList.add(snBean);
            // The count is rewritten after every added serial, so it ends equal to the group's
            // serial count.
            boxBatchBean.setBoxCount(snBeanList.size() + "");

            batchMap.put(rfidCode.getSkuId() + StringUtil.val(rfidCode.getBatchNo()), boxBatchBean);
        }

        for (Map.Entry<String, ReceiveBoxBean> item : batchMap.entrySet()) {
            receiveBoxSnList.add(item.getValue());
        }
        setBoxNo(receiveBoxSnList, null);
    }

    /**
     * Sum of picked counts with DoubleUtil addition, sent as the receipt total.
     */
    private double getTotalAmount() {
        double total = 0;
        for (ReceiveGoods data : simpleAdapter.getData()) {
            total = DoubleUtil.doubleAdd(total, data.getPickedCount());
        }
        return total;
    }

    /**
     * 验证提交信息
     */
    private void verifyCommitData() {
        // Runs the confirm checks in order: position, inbound type, postage of at most 99999, then
        // the commit data. The first pass calls checkPositionStock and returns; its callback
        // re-enters here, and only then do the storage unit confirmation and processVolumeWeight
        // follow.
        if (positionId == null && !settingBean.isReceiveByRecommendPosition()) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_in_position_limit));
            return;
        }

        if (TextUtils.isEmpty(entryType)) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_select_instorage_type));
            return;
        }

        String postage = EditTextUtil.getString(getView().getEtPostage()).trim();
        // Empty or unparsable postage becomes -1 and passes; getCommitGoods sends postage only
        // when it is above 0.
        if (NumberUtil.parseDouble(postage, -1.0) > 99999.00d) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_max_postage_limit));
            Util.playFail();
            getView().getEtPostage().setSelection(postage.length());
            getView().getEtPostage().requestFocus();
            return;
        }

        // null means getCommitGoods already reported the problem.
        CommitReceiveGoods commitReceiveGoods = getCommitGoods();
        if (commitReceiveGoods == null) {
            return;
        }
        // 未检查过库位时先检查库位，检查后重置标记
        if (!hasCheckPosition) {
            checkPositionStock(positionId);
            return;
        } else {
            hasCheckPosition = false;
        }
        // A storage unit change found by getCommitGoods needs confirmation before the commit goes
        // on.
        if (allowSelectStorageUnit && !TextUtils.isEmpty(goodsStorageUnitDiffError)) {
            DialogUtil.confirm(getView().getActivity(), "", goodsStorageUnitDiffError,
                    v -> processVolumeWeight(commitReceiveGoods), null);
        } else {
            processVolumeWeight(commitReceiveGoods);
        }

    }

    /**
     * Lets GoodsVolumeWeightUtil process volume and weight on the commit data, then refuses the
     * commit when zero weight or volume goods are not allowed and the util reports some under
     * notAllowedReceiveType.
     */
    private void processVolumeWeight(final CommitReceiveGoods commitData) {
        getView().showProgress(true);
        GoodsVolumeWeightUtil.processVolumeWeight(getView().getActivity(), commitData, new CallBack<CommitReceiveGoods>() {
            @Override
            public void onSuccess(final CommitReceiveGoods commitData) {
                if (!zeroWeightOrVolumeReceivable) { // 不能收0体积或重量的货品，进行验证
                    String str = GoodsVolumeWeightUtil.getZeroWeightOrVolumeGoodsStr(
                            commitData, notAllowedReceiveType);
                    if (!TextUtils.isEmpty(str)) {
                        getView().showProgress(false);
                        DialogUtil.tip(getView().getActivity(), str,
                                getString(R.string.common_confirm),
                                3, null);
                        return;
                    }
                }
                commitData(commitData);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }

            @Override
            public void onFail(String str) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(str);
            }
        });
    }

    /**
     * Posts the receipt. The request id is the MD5 of the data as JSON, so an identical payload is
     * dropped while its request is pending; the id is released in onError and onComplete. The
     * operator is set after hashing and is not part of the id.
     */
    private void commitData(CommitReceiveGoods data) {
        final String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(data));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);

        Map<String, String> map = new HashMap<>(16);
        data.setHandlerOperator(DFCacheHelper.getRealName());
        data.setHandlerOperatorId(DFCacheHelper.getUserId());
        map.put("receive", GsonUtil.toJson(data));
        // Camera information is attached only when the camera function is enabled in settings.
        if (getCameraInfo() != null) {
            map.put("camera", GsonUtil.toJson(getCameraInfo()));
        }
        getView().showProgress(true);
        model.confirmReceive(map, new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ReceiveResultBean> data) {
                if (getView() == null) {
                    return;
                }
                if (data.getCode() == 200) {
                    // Kept for onResume, which finishes the receipt after the classification
                    // screen.
                    mResponse = data;
                    ReceiveResultBean resultBean = data.getResult().getData();
                    List<ClassificationBean> list = null;
                    if (resultBean!=null){
                        list = resultBean.getStockInMsg();
                    }
                    // Stock-in messages get bill type "0" and the base SKU barcode of their row;
                    // when the first one has a warehouse list, the classification screen opens and
                    // receiveSuccess waits for the next onResume.
                    if (list != null && list.size() > 0) {
                        for (ClassificationBean bean : list) {
                            bean.setBillType("0");
                            for (ReceiveGoods goods : simpleAdapter.getData()) {
                                if (bean.getSkuId().equals(goods.getSkuId())) {
                                    bean.setSkuBarcode(BarcodeUtil.baseBarcode(goods.getSkuBarcode()));
                                    break;
                                }
                            }
                        }
                        if (!CollectionUtil.isEmpty(list.get(0).getWarehouseList())) {
                            WarehouseClassificationActivity.setGoodsList(list, GsonUtil.gsonString(map), "RECEIVE_GOODS");
                            Intent intent = new Intent(getView().getActivity(), WarehouseClassificationActivity.class);
                            intent.putExtra("TITLE", getString(R.string.common_distribution_of_profit_and_loss_by_in));
                            isBackFromWarehouseClassification = true;
                            getView().getActivity().startActivity(intent);
                        } else {
                            receiveSuccess(data);
                        }
                    } else {
                        receiveSuccess(data);
                    }
                } else {
                    Util.playFail();
                    // Two subCodes offer to change the position's mixing attributes, one shows a
                    // tip with the unit error text, and the rest a toast with context and subcode.
                    if (data.getSubCode() != null) {
                        if (data.getSubCode().equals("0051310002")
                                || data.getSubCode().equals("0051310003")) {
                            showExcptionDialog(data.getMsg(), data.getSubCode());
                            return;
                        }

                        if (data.getSubCode().equals("0051430033")) {
                            String str = StringUtil.val(data.getMsg()) + Util.getString(R.string.common_unit_error);
                            DialogUtil.tip(getView().getActivity(), str,
                                    getString(R.string.common_confirm),
                                    3, null);
                            return;
                        }
                    }

                    ToastUtil.toastFail(data.getMsg(), data.getResult().getContextId(), data.getSubCode());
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

    /**
     * Finishes a receipt: prints labels, announces success, auto-prints the receipt, offers
     * photos, then clears the screen. getCommitGoods rebuilds the commit data from the rows, so it
     * must run before resetAll empties them.
     */
    private void receiveSuccess(DFResponse<ReceiveResultBean> data) {
        CommitReceiveGoods commit = getCommitGoods();
        if (settingBean.isPrintLabel() && commit != null && data.getResult().getData() != null) {
            printGoods(commit, data.getResult().getData());
        }
        DFSpeeckUtil.speeck(Util.getString(R.string.location_goods_receive_success));
        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_receive_success));
        if (settingBean.isAutoPrint() && data.getResult().getData() != null) {
            printCheckUtil.printReceipt(data.getResult().getData().getReceiveId());//自动打印
        }
        if (settingBean.isOpenCamera() && data.getResult().getData() != null) {
            ReceiveResultBean bean = data.getResult().getData();
            bean.setOperateStep("收货入库");
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures), view -> {
                Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(bean));
                getView().getActivity().startActivity(intent);
            });
        }
        resetAll();
    }

    /**
     * Builds tag and barcode print jobs per committed goods, as enabled in settings, each with a
     * copy count from PrintTagManager.getPrintCount of the received amount and the new receipt
     * number and id.
     */
    private void printGoods(final CommitReceiveGoods goodsPrint, final ReceiveResultBean data) {
        List<PrintBarCodeBean> tagList = new ArrayList<>();
        List<PrintBarCodeBean> barCodeList = new ArrayList<>();
        for (CommitReceiveGoods.GoodsBean bean : goodsPrint.getGoodsList()) {
            if (settingBean.isPrintTagLabel()) {
                PrintBarCodeBean barcode = new PrintBarCodeBean();
                barcode.setSkuId(bean.getSkuId());
                barcode.setPrintCount(PrintTagManager.getPrintCount(bean.getRcvAmount()));
                barcode.setBatchNo("");
                barcode.setGoodsNo(bean.getGoodsNo());
                barcode.setSkuName(bean.getSkuName());
                barcode.setFunctionName("收货");
                barcode.setFunctionPrintType("15");
                barcode.setOrderNo(data.getReceiveNo());
                barcode.setOrderId(data.getReceiveId());
                tagList.add(barcode);
            }
            if (settingBean.isPrintBarCode()) {
                PrintBarCodeBean barcode = new PrintBarCodeBean();
                barcode.setSkuId(bean.getSkuId());
                barcode.setPrintCount(PrintTagManager.getPrintCount(bean.getRcvAmount()));
                barcode.setBatchNo("");
                barcode.setGoodsNo(bean.getGoodsNo());
                barcode.setSkuName(bean.getSkuName());
                barcode.setFunctionName("收货");
                barcode.setFunctionPrintType("15");
                barcode.setOrderNo(data.getReceiveNo());
                barcode.setOrderId(data.getReceiveId());
                barCodeList.add(barcode);
            }
        }
        printTagManager.receiptPrint(tagList, barCodeList);
    }

    /**
     * Builds the commit from rows with a positive count, or returns null after a message. Batches
     * with amount 0 are dropped, serials are paired with second serials by index, and when serials
     * exist their count must equal the row count. Each row goes to its recommended position when
     * receiving by recommendation, else to positionId; rows with neither are skipped. Storage unit
     * changes are collected into goodsStorageUnitDiffError.
     */
    private CommitReceiveGoods getCommitGoods() {
        goodsStorageUnitDiffError = null;
        String custvendName;
        String custvendId;
        String custvendCode;
        // Without a chosen supplier, empty strings are sent.
        if (supplierBean != null) {
            custvendCode = supplierBean.getCustvendCode();
            custvendName = supplierBean.getCustvendName();
            custvendId = supplierBean.getCustvendId();
        } else {
            custvendName = "";
            custvendId = "";
            custvendCode = "";
        }
        List<ReceiveGoods> goodsData = simpleAdapter.getData();
        List<CommitReceiveGoods.GoodsBean> goodsList = new ArrayList<>();
        List<CommitReceiveGoods.BoxBean> boxList = new ArrayList<>();
        // Source is "OMS" for inbound type "105" and "WMS" for every other type.
        String source = "105".equals(entryType) ? "OMS" : "WMS";
        // 存储单位将被修改的货品
        List<ReceiveGoods> unitChangedGoods = new ArrayList<>();
        for (ReceiveGoods goods : goodsData) {
            if (goods.getPickedCount() > 0.0) {
                List<CommitReceiveGoods.GoodsBean.PositionBean> positionList = new ArrayList<>();
                List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
                List<SerialAndSerial2Bean> snBeanList;
                // batchList is a new list, so dropping empty batches below does not touch the
                // row's own batches.
                if (goods.getBatchList() != null && goods.getBatchList().size() > 0) {
                    batchList.addAll(goods.getBatchList());
                    List<ReceiveGoods.BatchInfoBean> emptyBatchList = new ArrayList<>();
                    if (1 == goods.getIsSerailManagement() && goods.getIsBatchManagement() == 1) {
                        snBeanList = new ArrayList<>();
                    } else {
                        snBeanList = null;
                    }
                    for (ReceiveGoods.BatchInfoBean batch : batchList) {
                        if (NumberUtil.parseDouble(batch.getBatchAmount()) == 0.0) {
                            emptyBatchList.add(batch);
                        }
                        // 批次+唯一码管理的货品，收集批次下的唯一码
                        if (1 == goods.getIsSerailManagement() && goods.getIsBatchManagement() == 1
                                && !CollectionUtil.isEmpty(batch.getBatchSnList())) {
                            for (int i = 0; i < batch.getBatchSnList().size(); i++) {
                                SerialAndSerial2Bean snBean = new SerialAndSerial2Bean();
                                snBean.setSn(batch.getBatchSnList().get(i));
                                snBean.setBatchNo(batch.getBatchNo());
                                if (batch.getBatchSn2List() != null && i < batch.getBatchSn2List().size()) {
                                    snBean.setSn2(batch.getBatchSn2List().get(i));
                                }
                                snBeanList.add(snBean);
                            }
                        }
                        // The row's storage unit is copied onto each batch when storage units are
                        // managed.
                        if (allowSelectStorageUnit) {
                            batch.setStorageUnit(goods.getStorageUnit());
                        }
                    }
                    // 去掉数量为0的批次
                    if (emptyBatchList.size() > 0) {
                        batchList.removeAll(emptyBatchList);
                    }
                } else {
                    snBeanList = null;
                }
                // Goods-level serials, when present, replace the batch serials collected above.
                if (goods.getSnList() != null && goods.getSnList().length > 0) {
                    snBeanList = new ArrayList<>();
                    for (int i = 0; i < goods.getSnList().length; i++) {
                        SerialAndSerial2Bean snBean = new SerialAndSerial2Bean();
                        snBean.setSn(goods.getSnList()[i]);
                        if (goods.getSn2List() != null && goods.getSn2List().length > 0 && i < goods.getSn2List().length) {
                            snBean.setSn2(goods.getSn2List()[i]);
                        }
                        snBeanList.add(snBean);
                    }
                }
                // Example: three serials and a count of 4 stop the commit with a toast naming the
                // goods.
                if (!CollectionUtil.isEmpty(snBeanList) && snBeanList.size() != goods.getPickedCount()) {
                    ToastUtil.toastFail("\u3010" + goods.getGoodsName() + "(" + goods.getSkuName()
                            + ")\u3011\u552f\u4e00\u7801\u8d27\u54c1\u7684\u6570\u91cf\u4e0e\u8d27\u54c1\u6570\u91cf\u4e0d\u4e00\u81f4\uff01");
                    return null;
                }
                if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(goods.getRecommandHw())) {
                    CommitReceiveGoods.GoodsBean.PositionBean position = new CommitReceiveGoods.GoodsBean.PositionBean(goods.getRecommandHwId(),
                            goods.getPickedCount(), goods.getGoodsRemarks(), batchList, snBeanList);
                    if (allowSelectStorageUnit) {
                        position.setStorageUnit(goods.getStorageUnit());
                    }
                    positionList.add(position);
                } else {
                    // Local copy of the field; rows without a recommended position use the scanned
                    // position.
                    String positionId = this.positionId;
                    if (positionId != null) {
                        CommitReceiveGoods.GoodsBean.PositionBean position = new CommitReceiveGoods.GoodsBean.PositionBean(positionId,
                                goods.getPickedCount(), goods.getGoodsRemarks(), batchList, snBeanList);
                        if (allowSelectStorageUnit) {
                            position.setStorageUnit(goods.getStorageUnit());
                        }
                        positionList.add(position);
                    }
                }
                if (!CollectionUtil.isEmpty(positionList)) {
                    goodsList.add(new CommitReceiveGoods.GoodsBean(goods.getSkuId(), "0", null, null, null,
                            goods.getPickedCount(), "", goods.getUnit(), goods.getGoodsNo(), goods.getGoodsName(),
                            goods.getSkuName(), null, goods.getIsBatchManagement(), goods.getIsSerailManagement(),
                            positionList, source, 1, custvendName, custvendId));
                    // A row counts as a unit change when the storage unit stored at its position
                    // is known and differs from the row's storage unit.
                    if (allowSelectStorageUnit && !TextUtils.isEmpty(goods.getPositionStorageUnit())
                            && !goods.getStorageUnit().equals(goods.getPositionStorageUnit())) {
                        unitChangedGoods.add(goods);
                    }
                }
            }
        }
        if (!CollectionUtil.isEmpty(goodsList)) {
            if (allowSelectStorageUnit && unitChangedGoods.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (ReceiveGoods goods : unitChangedGoods) {
                    // 最多提示3个货品
                    if (unitChangedGoods.indexOf(goods) == 3) {
                        // At most three goods are described; with more, ",..." is appended below.
                        // Example: five changed goods give three descriptions followed by ",...".
                        break;
                    }
                    if (!TextUtils.isEmpty(builder.toString())) {
                        builder.append(",\r\n");
                    }
                    // Rows with a recommended position name it; the others name the scanned
                    // position, and are left out when positionBean is null.
                    if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(goods.getRecommandHw())) {
                        builder.append("\u5f53\u524d");
                        builder.append(goods.getGoodsName());
                        builder.append("\u8d27\u54c1\u5728");
                        builder.append(goods.getRecommandHw());
                        builder.append("\u8d27\u4f4d\u7684\u5b58\u50a8\u5355\u4f4d\u5c06\u4ece\"");
                        builder.append(goods.getPositionStorageUnit());
                        builder.append("\"\u4fee\u6539\u4e3a\"");
                        builder.append(goods.getStorageUnit());
                        builder.append("\"");
                        continue;
                    }
                    if (positionBean != null) {
                        builder.append("\u5f53\u524d");
                        builder.append(goods.getGoodsName());
                        builder.append("\u8d27\u54c1\u5728");
                        builder.append(positionBean.getPositionsName());
                        builder.append("\u8d27\u4f4d\u7684\u5b58\u50a8\u5355\u4f4d\u5c06\u4ece\"");
                        builder.append(goods.getPositionStorageUnit());
                        builder.append("\"\u4fee\u6539\u4e3a\"");
                        builder.append(goods.getStorageUnit());
                        builder.append("\"");
                    }
                }
                if (unitChangedGoods.size() > 3) {
                    builder.append(",...");
                }
                goodsStorageUnitDiffError = builder.append(",\u662f\u5426\u7ee7\u7eed\uff1f").toString();
            }
            // Box entries are bound to the scanned position and left out when receiving by
            // recommended position.
            if (boxIdList.size() > 0 && !settingBean.isReceiveByRecommendPosition()) {
                for (String boxId : boxIdList) {
                    boxList.add(new CommitReceiveGoods.BoxBean(this.positionId, boxId));
                }
            }
            String store = DFCacheHelper.getStore();
            String loginName = DFCacheHelper.getLoginName();
            CommitReceiveGoods commit = new CommitReceiveGoods(ownerId, "", entryType, store,
                    TimeUtil.stampToDateHour(System.currentTimeMillis()), custvendCode, custvendName, loginName,
                    getTotalAmount(), EditTextUtil.getString(getView().getEtRemarks()).trim(),
                    mLogisticDetailBean != null ? mLogisticDetailBean.getId() : "",
                    EditTextUtil.getString(getView().getEtLogsticNo()).trim(), goodsList, boxList);
            commit.setIsStockin(0);
            // isSameMember is 1 when the logged-in member is the owner, that is when ownerId is
            // null.
            if (ownerId == null) {
                commit.setIsSameMember(1);
            } else {
                commit.setIsSameMember(0);
            }
            commit.setProviderId(custvendId);
            commit.setNeedQc(0);
            commit.setIsQcTestingNo(0);
            commit.setIsNoticeNo(0);
            commit.setWarehouseName(DFCacheHelper.getStoreName());
            commit.setReturnReason(EditTextUtil.getString(getView().getInReasonEdt()).trim());
            double postage = NumberUtil.parseDouble(EditTextUtil.getString(getView().getEtPostage()).trim(), -1.0);
            if (postage > 0.0) {
                commit.setPostage("" + postage);
            }
            return commit;
        }
        Util.playFail();
        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_in_position_limit));
        return null;
    }

    /**
     * Returns one camera record when the camera function is on, identified by "PDA_" and the
     * device serial, with vedioStartTime as start time; otherwise null.
     */
    private List<CameraCommitBean> getCameraInfo() {
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> cameraList = new ArrayList<>();
            CameraCommitBean camera = new CameraCommitBean();
            camera.setOperateStep("无单收货");
            camera.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(settingBean, camera);
            camera.setStartTime(vedioStartTime);
            cameraList.add(camera);
            return cameraList;
        }
        return null;
    }

    // 提示是否修改货位混放属性
    private void showExcptionDialog(String msg, final String subcode) {
        // Asks whether to change the position's mixing attribute; the subcode chooses between
        // batch mixing and goods mixing, and either call re-runs the confirm checks on success.
        DialogUtil.confirm(getView().getActivity(), msg + Util.getString(R.string.location_besure_change_position_attribute), view -> {
            if (subcode.equals("0051310002")) { //调整货位批次属性为混放
                setPositionBatchMix();
            } else { //调整货位SKU属性为混，使货位能够存储不同SKU的货品
                setPositionGoodsMix();
            }
        });
    }


    /**
     * Sets batch mixing on positionId and, on success, runs verifyCommitData again;
     * hasCheckPosition is false by then, so the stock check runs again too.
     */
    private void setPositionBatchMix() {
        getView().showProgress(true);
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
                verifyCommitData();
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
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

        }, positionId);
    }

    /**
     * 验证当前是否该绑定sku和库位
     */
    private void setPositionGoodsMix() {
        //请求上架绑定
        getView().showProgress(true);
        // Sets goods mixing on positionId and, on success, retries the confirm checks the same way
        // as setPositionBatchMix.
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

    /**
     * Clears the whole receipt after confirmation.
     */
    private void showExcptionDialog() {
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_move_reset_promote), view -> {
            resetAll();
        });
    }

    /**
     * 提示货主改变的弹框
     */
    private void showOwnerChangeDialog() {
        // Applies the owner chosen in the popup, with null meaning the logged-in member, reloads
        // its inbound types and serial checking, and clears the receipt.
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_owner_change_promote), v -> {
            if (!ownerBean.getId().equals(DFCacheHelper.getMemberId())) {
                this.ownerId = ownerBean.getId() + "";
            } else {
                ownerId = null;//为空则表示当前货主是本人
            }
            getView().getTvOwnerName().setText(ownerBean.getName());

            setIntypeValue(true);
            //切换完货主应该重置所有的数据
            resetAll();
        });
    }

    /**
     * Clears position, rows, supplier, boxes, logistics, remarks, postage, camera start time and
     * camera overlay, and returns to position scanning. Owner, inbound type and reason are kept.
     */
    private void resetAll() {
        getView().getInPositionTxt().setText("");
        positionId = null;
        if (simpleAdapter != null && simpleAdapter.getData() != null) {
            simpleAdapter.getData().clear();
            simpleAdapter.notifyDataSetChanged();
        }
        getView().getSupplierTxt().setText("");
        supplierBean = null;
        getView().getLayoutBtn().setVisibility(View.GONE);
        if (supplierBeanList != null) {
            supplierBeanList.clear();
        }
        scanType = 1;
        getView().getScanEdit().setHint(Util.getString(R.string.location_scan_hw_or_goods_box_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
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

        //重置费用
        getView().getEtPostage().setText("");

        vedioStartTime = null;
        setCameraOsd("");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        PrintUtil.printAlive = false;
        mHandler.removeCallbacksAndMessages(null);
        // Stores this screen's fixed model string in LabelCacheHelper.
        LabelCacheHelper.setReceiveGoodsModel("\u65e0\u5355\u6536\u8d27");
        //清空水印显示
        setCameraOsd("");
        // Saved for the next session and read back in init.
        BooleanCache.putBoolean("SCAN_RECEIVE_WITHOUT_ORDER", lastBarcodeIsSn);
    }

    /**
     * Fetches the goods' units, then shows the count in assisted units, refreshes the total and
     * the list, and requests a recommended position. updateUnit makes the goods take the base unit
     * and skips the success sound and total refresh; addBoxGoods uses it for new box rows. Unit
     * info and ERP units are stored only when the row lacks them.
     */
    private void assistUnitConvert(final ReceiveGoods goods, final boolean updateUnit) {
        unitAssist = null;
        getView().showProgress(true);
        CommonPresenter.getAssistUnitConvert(getView().getActivity(), goods.getSkuId(), new CallBack<List<ErpSkuUnitInfo>>() {

            @Override
            public void onSuccess(final List<ErpSkuUnitInfo> list) {
                if (!CollectionUtil.isEmpty(list)) {
                    List<ErpSkuUnitInfo> unitList = new ArrayList<>(list);
                    //取基本单位作为货品单位
                    if (updateUnit) {
                        for (ErpSkuUnitInfo unitInfo : unitList) {
                            if ("1".equals(unitInfo.getpBaseUnit())) {
                                goods.setUnit(unitInfo.getUnitName());
                            }
                        }
                    }

                    // UnitAssistShowUtil turns the count in the goods' unit into the assisted
                    // display text.
                    unitAssist = UnitAssistShowUtil.calcUnitShow(unitList, BigDecimal.valueOf(goods.getPickedCount()), goods.getUnit());

                    //保存单位等信息
                    if (goods.getUnitinfo() == null) {
                        List<ReceiveGoods.UnitInfo> unitInfoList = new ArrayList<>();
                        for (ErpSkuUnitInfo unitInfo : unitList) {
                            unitInfoList.add(new ReceiveGoods.UnitInfo(unitInfo.getUnitId(), unitInfo.getUnitName(), unitInfo.getCountRate()));
                        }
                        goods.setUnitinfo(unitInfoList);
                    }

                    //保存一份原始的辅助单位
                    if (goods.getErpSkuUnitInfo() == null) {
                        goods.setErpSkuUnitInfo(unitList);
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
                // When no units came back or the call failed, the display falls back to count and
                // unit.
                if (TextUtils.isEmpty(unitAssist)) {
                    unitAssist = CountUtil.countToStr(Double.valueOf(goods.getPickedCount())) + goods.getUnit();
                }

                goods.setUnitAssistShow(unitAssist); //本地存储辅助单位转换后的数量+单位

                if (!updateUnit) {
                    refreshGoodsAmount();
                }
                //不管如何先更新下数据
                simpleAdapter.notifyDataSetChanged();

                //不是手输并且和之前请求的推荐库位的货品skuId一样时延迟请求
                if (!handInput && ObjectUtil.equals(lastGetRecommendPositionGoodsSku, goods.getSkuId())) {
                    // Repeated scans of the same SKU are debounced: pending posts are dropped and
                    // one request is posted 1500 ms later. Example: after one request for a SKU,
                    // four more scans of it within 1.5 s each replace the pending post, so a
                    // single request follows 1.5 s after the last. Typed changes or a new SKU
                    // request at once.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(() -> {
                        getRecommendPosition(goods);
                    }, 1500);
                } else {
                    lastGetRecommendPositionGoodsSku = goods.getSkuId();
                    getRecommendPosition(goods);
                }

                handInput = false;
            }
        });
    }


    /**
     * 获取推荐库位
     */
    private void getRecommendPosition(final ReceiveGoods bean) {
        // Requests a recommended position for a row. For batch goods the amount and batch number
        // of the first batch are sent, and the amount is converted to base units when the row has
        // a unit conversion bean, together with warehouse, owner, SKU and inbound type.
        String store = DFCacheHelper.getStore();

        double pickedCount;
        //如果是启用了批次 需要取第一个批次的数量
        if (1 == bean.getIsBatchManagement()
                && !CollectionUtil.isEmpty(bean.getBatchList())) {
            pickedCount = NumberUtil.parseDouble(bean.getBatchList().get(0).getBatchAmount());
        } else {
            pickedCount = bean.getPickedCount();
        }
        //如果有箱规 需要将数量转换为基本单位数量
        String countStr = bean.getUnitBean() == null ?
                CountUtil.countToStr(Double.valueOf(pickedCount)) :
                CountUtil.countToStr(Double.valueOf(BarcodeUtil.assistToBasic(bean.getUnitBean(), bean.getUnit(), pickedCount)));

        String batchNo = CollectionUtil.isEmpty(bean.getBatchList()) ?
                null : bean.getBatchList().get(0).getBatchNo();
        // A null or empty ownerId means the logged-in member.
        String memberId = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;
        RecommendReqBean recommendReqBean = new RecommendReqBean(store, memberId, bean.getSkuId(), countStr, entryType, bean.getIsBatchManagement(), batchNo, "1");
        model.getRecommendPosition(recommendReqBean, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    RecommendPositionBean resultBean = response.getResult().getData();
                    // A recommendation sets the row's position name and id. Under storage unit
                    // management an empty storage unit takes the position's unit, else the row's
                    // unit; in recommended mode the confirm button is shown and the position's
                    // storage unit is kept for the change check.
                    if (resultBean != null && !TextUtils.isEmpty(resultBean.getRecommendPostionName())) {
                        bean.setRecommandHw(resultBean.getRecommendPostionName());
                        bean.setRecommandHwId(resultBean.getRecommendPostionId());

                        if (allowSelectStorageUnit && TextUtils.isEmpty(bean.getStorageUnit())) {
                            if (!TextUtils.isEmpty(resultBean.getStorageUnit())) {
                                //storageUnit 在编辑货品的时候赋值 如果值为空取出推荐库位的存储单位 也为空的话取货品单位
                                bean.setStorageUnit(resultBean.getStorageUnit());
                            } else {
                                bean.setStorageUnit(bean.getUnit());
                            }
                        }

                        if (settingBean.isReceiveByRecommendPosition()) {
                            //只有开启了按推荐库位收货 才会显示提交按钮
                            getView().getConfirmBtn().setVisibility(View.VISIBLE);
                            //更新推荐的库位的存储单位
                            bean.setPositionStorageUnit(resultBean.getStorageUnit());
                        }
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                // Ensures a storage unit even when no recommendation came back.
                if (allowSelectStorageUnit && TextUtils.isEmpty(bean.getStorageUnit())) {
                    //storageUnit 在编辑货品的时候赋值 如果值为空取出推荐库位的存储单位 也为空的话取货品单位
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
     * true when the goods has at least one batch that is not locked; false when it has no batches.
     */
    private boolean goodsHasOpenBatch(ReceiveGoods item) {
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
     * 货品是否同时启用序列号和批次管理，且已选中批次
     */
    private boolean goodsIsBatchAndSn(ReceiveGoods mGoods) {
        // The batch part tests the shared mBatchItem field, so the answer depends on which batch
        // was selected last.
        return 1 == mGoods.getIsSerailManagement() && mGoods.getIsBatchManagement() == 1 && mBatchItem != null;
    }

    /**
     * Moves mGoods to the top when a row has its SKU, else inserts it, then runs assistUnitConvert
     * on it.
     */
    private void refreshGoods() {
        for (ReceiveGoods item : simpleAdapter.getData()) {
            if (item.getSkuId().equals(mGoods.getSkuId())) {
                if (simpleAdapter.getData().size() > 1) {
                    simpleAdapter.getData().remove(mGoods);
                    simpleAdapter.getData().add(0, mGoods);
                    getView().getList().smoothScrollToPosition(0);
                }
                assistUnitConvert(mGoods, false);
                return;
            }
        }
        if (mGoods != null) {
            simpleAdapter.getData().add(0, mGoods);
            assistUnitConvert(mGoods, false);
            if (simpleAdapter.getData().size() == 1) {
                getView().getLayoutBtn().setVisibility(View.VISIBLE);
            }
            getView().getList().smoothScrollToPosition(0);
        }
    }

    /**
     * 检查推荐库位是否满足要求
     */
    private void checkPositionStock(final String positionId) {
        // Builds a stock check per counted row against its recommended position in recommended
        // mode, else against positionId. With nothing to check it returns, and the confirm stops
        // there.
        List<CheckPositionStockBean> checkPositionStockBeans = new ArrayList<>();
        for (ReceiveGoods receiveGoods : simpleAdapter.getData()) {
            if (receiveGoods.getPickedCount() <= 0) {
                continue;
            }
            CheckPositionStockBean checkPositionStockBean = null;
            if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(receiveGoods.getRecommandHwId())) {
                checkPositionStockBean = new CheckPositionStockBean(receiveGoods.getSkuId(), receiveGoods.getPickedCount(), receiveGoods.getRecommandHwId());
            } else if (positionId != null) {
                checkPositionStockBean = new CheckPositionStockBean(receiveGoods.getSkuId(), receiveGoods.getPickedCount(), positionId);
            }

            if (checkPositionStockBean != null) {
                checkPositionStockBeans.add(checkPositionStockBean);
            }
        }

        if (CollectionUtil.isEmpty(checkPositionStockBeans)) {
            return;
        }
        String tempOwnerId = ownerId == null ? DFCacheHelper.getMemberId() : ownerId;
        CommonPresenter.checkPositionStock(getView(), tempOwnerId, DFCacheHelper.getStore(), checkPositionStockBeans, new CallBack<PositionPlanningDetailBean>() {
            @Override
            public void onSuccess(PositionPlanningDetailBean callBack) {
                // A warning message needs confirmation; either way hasCheckPosition is set before
                // verifyCommitData runs again, so the second pass goes on to the commit.
                if (!TextUtils.isEmpty(getMessage())) {
                    DialogUtil.confirm(getView().getActivity(), getMessage(), v -> {
                        //表示已经校验过库位了
                        hasCheckPosition = true;
                        verifyCommitData();
                    });
                } else {
                    //表示已经校验过库位了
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

    /**
     * Wires the reason picker and the add dialog. Choosing the last entry opens the dialog; any
     * other fills the reason field. The dialog requires both texts and refuses a getEdittext text
     * equal to an existing entry's name or a getEtReason text equal to an existing value, then
     * sends the new reason to addReason.
     */
    private void popupWindowListener() {
        addReasonDialog = new AddReasonDialog(getView().getActivity());
        listPopupWindow.setOnItemClicklistener(i -> {
            if (i == inReasonBeanList.size() - 1) {
                addReasonDialog.show();
            } else {
                inReasonBean = inReasonBeanList.get(i);
                getView().getInReasonEdt().setText(inReasonBean.getText());
                getView().getInReasonEdt().setSelection(StringUtil.val(inReasonBean.getText()).length());
            }
        });
        //确定按钮点击监听
        addReasonDialog.setSubmitOnclicklistener(v -> {
            String edittext = addReasonDialog.getEdittext();
            String etReason = addReasonDialog.getEtReason();
            if (TextUtils.isEmpty(edittext)) {
                ToastUtil.toastFail(Util.getString(R.string.common_enter_number));
                return;
            }
            for (ErpDictionaryBean erpDictionaryBean : inReasonBeanList) {
                if (edittext.equals(erpDictionaryBean.getName())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_number_repeat));
                    return;
                }
            }
            if (TextUtils.isEmpty(etReason)) {
                ToastUtil.toastFail(Util.getString(R.string.common_enter_name));
                return;
            }
            for (ErpDictionaryBean erpDictionaryBean : inReasonBeanList) {
                if (etReason.equals(erpDictionaryBean.getValue())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_name_repeat));
                    return;
                }
            }

            ErpDictionaryBean erpDictionaryBean = new ErpDictionaryBean();
            erpDictionaryBean.setValue(edittext);
            erpDictionaryBean.setText(etReason);
            addReason(erpDictionaryBean);
        });

    }


    /**
     * Loads reasons and appends the add-new placeholder as last entry; a failed or empty result
     * leaves the list unchanged.
     */
    private void getDictlist() {
        model.getDictlist(new DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpDictionaryBean>> response) {
                if (response.getCode() != 200) {
                    return;
                }
                List<ErpDictionaryBean> result = response.getResult().getData();
                if (CollectionUtil.isEmpty(result)) {
                    return;
                }
                inReasonBeanList.clear();
                inReasonBeanList.addAll(result);
                ErpDictionaryBean newBean = new ErpDictionaryBean();
                newBean.setText(getString(R.string.common_newly_added));
                inReasonBeanList.add(newBean);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    /**
     * Saves a new reason. On success it is inserted before the add-new placeholder, selected and
     * shown, the popup refreshed, and the dialog reset and closed.
     */
    private void addReason(final ErpDictionaryBean reasonBean) {
        // 以原因内容的MD5作为请求id，防止重复提交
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
                    // 新原因插入到列表最后一项之前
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
     * 校验序列号，并将其归入已扫描的商品或查询对应商品
     */
    private void validSn(String serialNo, String interceptBarcode, boolean goodsIsSearched) {
        // Checks one scanned code as a serial number. Local repeats are refused. Otherwise the
        // serial joins the row with its SKU: for batch goods the first open batch, followed by
        // resetBatch type 2, or the add-batch screen when none is open; for other goods the goods
        // serials. With no such row, a known SKU is loaded by getGoodsBySkuId, and an unknown one
        // is looked up as goods once.
        if (isSnRepeat(serialNo)) {
            PrintUtil.toastMakeText(serialNo + ":" + Util.getString(df.jky.pda.common.R.string.common_sn_scaned_format));
            Util.playFail();
            return;
        }
        getView().showProgress(true);
        List list = new ArrayList<>();
        list.add(serialNo);
        CommonModel.checkSerialNos(GsonUtil.gsonString(list), ownerId,
                new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                    if (result.getData() != null && result.getData().size() > 0) {
                        CheckSerialBean bean = result.getData().get(0);
                        // Only residual quantities 0 and 3 are accepted; other values report the
                        // serial as existing.
                        if (bean.getResidualQuantity() != 0 && bean.getResidualQuantity() != 3) {
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist),
                                    result.getContextId());
                            return;
                        }
                        // 查找列表中已存在的同sku商品
                        Iterator iterator = simpleAdapter.getData().iterator();
                        // The loop leaves goods as the first row whose SKU equals the serial's, or
                        // null.
                        ReceiveGoods goods;
                        do {
                            if (!iterator.hasNext()) {
                                goods = null;
                                break;
                            }
                            goods = (ReceiveGoods) iterator.next();
                        } while (!goods.getSkuId().equals(bean.getSkuId()));
                        if (goods != null) {
                            lastBarcodeIsSn = true;
                            isExist = true;
                            mGoods = goods;
                            if (1 == goods.getIsBatchManagement()) {
                                if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                                    mBatchItem = null;
                                    // 序列号加入第一个未锁定的批次
                                    for (ReceiveGoods.BatchInfoBean batchBean : goods.getBatchList()) {
                                        if (batchBean.isLocked()) {
                                            continue;
                                        }
                                        mBatchItem = batchBean;
                                        List<String> list1;
                                        if (CollectionUtil.isEmpty(mBatchItem.getBatchSnList())) {
                                            list1 = new ArrayList<>();
                                        } else {
                                            list1 = mBatchItem.getBatchSnList();
                                        }
                                        list1.add(bean.getSerialNo());
                                        mBatchItem.setBatchSnList(list1);
                                        if (!TextUtils.isEmpty(bean.getSerialNo2())) {
                                            List<String> list2;
                                            if (CollectionUtil.isEmpty(mBatchItem.getBatchSn2List())) {
                                                list2 = new ArrayList<>();
                                            } else {
                                                list2 = mBatchItem.getBatchSn2List();
                                            }
                                            list2.add(bean.getSerialNo2());
                                            mBatchItem.setBatchSn2List(list2);
                                        }
                                        break;
                                    }
                                    // With every batch locked, the serial is not stored and the
                                    // add-batch screen opens instead.
                                    if (mBatchItem != null) {
                                        resetBatch(mBatchItem, 2);
                                        return;
                                    }
                                    ARouter.getInstance().build("/common/addBatch")
                                            .withString("skuId", mGoods.getSkuId())
                                            .withString("shelfLife", mGoods.getShelfLife())
                                            .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                                            .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                                            .withString("ownerId", ownerId)
                                            .withBoolean("ReceiptActivity", true)
                                            .withString("goodsNo", goods.getGoodsNo())
                                            .withString("goodsName", goods.getGoodsName())
                                            .withString("skuName", goods.getSkuName())
                                            .withString("goodsId", goods.getGoodsId())
                                            .navigation(getView().getActivity(), 1);
                                    return;
                                }
                                ARouter.getInstance().build("/common/addBatch")
                                        .withString("skuId", mGoods.getSkuId())
                                        .withString("shelfLife", mGoods.getShelfLife())
                                        .withString("shelfLiftUnit", mGoods.getShelfLiftUnit())
                                        .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                                        .withString("ownerId", ownerId)
                                        .withBoolean("ReceiptActivity", true)
                                        .withString("goodsNo", goods.getGoodsNo())
                                        .withString("goodsName", goods.getGoodsName())
                                        .withString("skuName", goods.getSkuName())
                                        .withString("goodsId", goods.getGoodsId())
                                        .navigation(getView().getActivity(), 1);
                                return;
                            }
                            List list1 = new ArrayList<>();
                            if (goods.getSnList() != null) {
                                list1.addAll(Arrays.asList(goods.getSnList()));
                            }
                            list1.add(bean.getSerialNo());
                            mGoods.setSnList((String[]) list1.toArray(new String[0]));
                            if (!TextUtils.isEmpty(bean.getSerialNo2())) {
                                List list2 = new ArrayList<>();
                                if (goods.getSn2List() != null) {
                                    list2.addAll(Arrays.asList(goods.getSn2List()));
                                }
                                list2.add(bean.getSerialNo2());
                                mGoods.setSn2List((String[]) list2.toArray(new String[0]));
                            }
                            resetBatch(null, 2);
                            return;
                        }
                        if (!TextUtils.isEmpty(bean.getSkuId())) {
                            lastBarcodeIsSn = true;
                            getGoodsBySkuId(bean.getSkuId(), bean);
                            return;
                        }
                        // Once a goods lookup was already tried, the code is reported as not
                        // found, so validSn and getGoodsDetail call each other at most once.
                        if (goodsIsSearched) {
                            onError(ResponseUtil.error(R.string.location_goods_onfind, response));
                            return;
                        }
                        getGoodsDetail(interceptBarcode, serialNo, true);
                        return;
                    }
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
     * 序列号是否已在列表商品中扫描过
     */
    private boolean isSnRepeat(String serialNo) {
        // true when any serial-managed row holds the code, ignoring case, in its goods serials,
        // its batch serials or its second serials.
        for (ReceiveGoods goods : simpleAdapter.getData()) {
            if (1 == goods.getIsSerailManagement()) {
                List list = new ArrayList<>();
                String[] ss = null;
                if (goods.getSnList() != null) {
                    list.addAll(Arrays.asList(goods.getSnList()));
                }
                if (goods.getIsBatchManagement() == 1) {
                    if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                        List<String> sn2List = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean bean : goods.getBatchList()) {
                            if (bean.getBatchSnList() != null) {
                                list.addAll(bean.getBatchSnList());
                            }
                            if (bean.getBatchSn2List() != null) {
                                sn2List.addAll(bean.getBatchSn2List());
                            }
                        }
                        ss = sn2List.toArray(new String[0]);
                    }
                } else {
                    ss = goods.getSn2List();
                }
                if (!StringUtil.containsIgnoreCase(list, serialNo) && !StringUtil.containsIgnoreCase(ss, serialNo)) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Loads a goods found by serial and adds it as a new row with count 1 and that serial, or
     * opens the add-batch screen for batch goods. validSn calls it only when no row has the SKU.
     * The recommended position request is debounced for a repeated SKU as in assistUnitConvert.
     */
    private void getGoodsBySkuId(final String skuId, CheckSerialBean csb) {
        getView().showProgress(true);
        model.getGoodsDetail(skuId, new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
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
                List<ReceiveGoods> data = (List) response.getResult().getData();
                if (data != null && data.size() > 0) {
                    ReceiveGoods goods = data.get(0);
                    goods.setSkuAssBarcode(Util.assistBarcodeListToStr(goods));
                    goods.setErpSkuUnitInfo(goods.getUnitList());
                    goods.setUnit(goods.getUnitName());
                    if (!TextUtils.isEmpty(goods.getImgUrl())) {
                        goods.setImg(GsonUtil.fromJson(goods.getImgUrl(), ImageBean.class));
                    }
                    List<ReceiveGoods.UnitInfo> list = new ArrayList<>();
                    for (ErpSkuUnitInfo info : goods.getUnitList()) {
                        list.add(new ReceiveGoods.UnitInfo(info.getUnitId(), info.getUnitName(), info.getCountRate()));
                    }
                    goods.setUnitinfo(list);
                    mGoods = goods;
                    if (goods.getIsBatchManagement() == 1) {
                        ARouter.getInstance().build("/common/addBatch").withString("skuId", goods.getSkuId())
                                .withString("shelfLife", goods.getShelfLife())
                                .withString("shelfLiftUnit", goods.getShelfLiftUnit())
                                .withInt("isPeriodManage", mGoods.getIsPeriodManage())
                                .withString("ownerId", ownerId)
                                .withBoolean("ReceiptActivity", true).withString("goodsNo", goods.getGoodsNo())
                                .withString("goodsName", goods.getGoodsName()).withString("skuName", goods.getSkuName())
                                .withString("goodsId", goods.getGoodsId())
                                .navigation(getView().getActivity(), 1);
                    } else {
                        if (goods.getIsSerailManagement() == 1) {
                            List list1 = new ArrayList<>();
                            list1.add(csb.getSerialNo());
                            List list2 = new ArrayList<>();
                            list2.add(csb.getSerialNo2());
                            mGoods.setSnList((String[]) list1.toArray(new String[0]));
                            mGoods.setSn2List((String[]) list2.toArray(new String[0]));
                        }
                        goods.setPickedCount(1.0);
                        simpleAdapter.getData().add(0, goods);
                        unitAssist = UnitAssistShowUtil.calcUnitShow(goods.getErpSkuUnitInfo(),
                                BigDecimal.valueOf(goods.getPickedCount()), goods.getUnit());
                        goods.setUnitAssistShow(unitAssist);
                        simpleAdapter.notifyItemChanged(0);
                        Util.playSuccess();
                        getView().getLayoutBtn().setVisibility(View.VISIBLE);
                        // 同一sku连续扫描时延迟获取推荐仓位
                        if (ObjectUtil.equals(lastGetRecommendPositionGoodsSku, goods.getSkuId())) {
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.postDelayed(() -> getRecommendPosition(goods), 1500L);
                        } else {
                            lastGetRecommendPositionGoodsSku = goods.getSkuId();
                            getRecommendPosition(goods);
                        }
                    }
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
     * Sends text to the camera overlay through ToHikAppUtil with "SET_OSD". It returns early
     * unless the camera function is on, the camera type equals the constant here, video position
     * and aisle are set, and the stored camera position has a channel name and a name.
     */
    private void setCameraOsd(String logsticNo) {
        if (!settingBean.isOpenCameraFunction() || !"\u6d77\u5eb7\u5f55\u50cf\u673a".equals(settingBean.getCameraType())) {
            return;
        }
        if (TextUtils.isEmpty(settingBean.getVideoPosition()) || TextUtils.isEmpty(settingBean.getAisle())) {
            return;
        }
        CameraPositionBean cameraPositionBean = GsonUtil.gsonToBean(settingBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
        if (cameraPositionBean == null || TextUtils.isEmpty(cameraPositionBean.getChannelName()) || TextUtils.isEmpty(cameraPositionBean.getName())) {
            return;
        }
        cameraPositionBean.setOsdStr(logsticNo);
        ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD", GsonUtil.gsonString(cameraPositionBean), getView().getActivity().getLocalClassName(), 1);
    }

    /**
     * 获取商品在仓位上的存储单位，然后校验提交数据
     */
    private void getGoodsPositionStorageUnitList(List<String> skuIdList, String positionId) {
        // Fetches the storage units recorded at positionId for the given SKUs, stores one per
        // counted row as its position storage unit, then runs verifyCommitData, where
        // getCommitGoods compares it. Per SKU the first record is used, and within it the first
        // non-empty unit different from the row's storage unit, else the row's own. Example: row
        // unit box, entries box and piece: piece is kept, so a confirmation follows.
        String memberId = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;
        getView().showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(memberId, DFCacheHelper.getStore(), GsonUtil.gsonString(skuIdList),
                positionId,
                new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> response) {
                if (response.getCode() == 200) {
                    List<GoodsPositionStorageUnitBean> data = (List) response.getResult().getData();
                    // No records clear the position storage unit of every counted row, so no
                    // change is reported.
                    if (CollectionUtil.isEmpty(data)) {
                        for (ReceiveGoods goods : simpleAdapter.getData()) {
                            if (goods.getPickedCount() > 0.0) {
                                goods.setPositionStorageUnit(null);
                            }
                        }
                    } else {
                        // 每个sku只取第一条记录
                        Map map = new HashMap<>();
                        for (GoodsPositionStorageUnitBean bean : data) {
                            if (!map.containsKey(bean.getSkuId())) {
                                map.put(bean.getSkuId(), bean);
                            }
                        }
                        for (ReceiveGoods goods : simpleAdapter.getData()) {
                            if (goods.getPickedCount() > 0.0) {
                                GoodsPositionStorageUnitBean bean = (GoodsPositionStorageUnitBean) map.get(goods.getSkuId());
                                if (bean != null && !CollectionUtil.isEmpty(bean.getBatchNoStorageUnitList())) {
                                    Iterator<GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean> iterator = bean.getBatchNoStorageUnitList()
                                            .iterator();
                                    // 优先取与商品存储单位不同的仓位存储单位
                                    String storageUnit;
                                    while (true) {
                                        if (!iterator.hasNext()) {
                                            storageUnit = null;
                                            break;
                                        }
                                        GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean unitBean = iterator.next();
                                        if (!TextUtils.isEmpty(unitBean.getStorageUnit())
                                                && !unitBean.getStorageUnit().equals(goods.getStorageUnit())) {
                                            storageUnit = unitBean.getStorageUnit();
                                            break;
                                        }
                                    }
                                    if (storageUnit == null) {
                                        storageUnit = goods.getStorageUnit();
                                    }
                                    goods.setPositionStorageUnit(storageUnit);
                                    continue;
                                }
                                goods.setPositionStorageUnit(null);
                            }
                        }
                    }
                    verifyCommitData();
                } else {
                    onError(ResponseUtil.error(response));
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
