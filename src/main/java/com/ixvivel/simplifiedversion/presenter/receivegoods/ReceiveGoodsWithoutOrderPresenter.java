/*
 * Drives a screen for receiving goods into a warehouse without an order. Startup runs strictly in
 * sequence: init loads the warehouse receive configuration, getStockInType fetches and filters the
 * in-bound types, initWithoutOrderSetting or initInstorageDefaultType builds the per-owner in-type
 * menus, and only then does initialization bind the list and listeners. A scan goes through
 * verifyBarcode, which either updates a row already in simpleAdapter or calls
 * getGoodsDetail/validSn. Those paths may open the batch, serial-number, goods-picker or RFID
 * pages, whose results come back through onActivityResult. Fields such as mGoods, mBatchItem,
 * mBarcode, isExist and assistBarcode carry the current item across these async callbacks and page
 * round trips. Confirming builds a CommitReceiveGoods from the list, checks weight and volume,
 * posts it in commitData, and on success prints, clears and resets through receiveSuccess.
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
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.checkgoodsallocation.CheckGoodsBean;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsWithoutOrderView;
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
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.android.arouter.launcher.ARouter;
import df.jky.pda.common.ShowImageActivity;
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
import df.jky.pda.router.util.ContextHolder;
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
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;
import android.app.Activity;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.util.ToHikAppUtil;

/**
 * Presenter of the screen for receiving goods without an order.
 */
public class ReceiveGoodsWithoutOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {

    /**
     * Sub-code values that commitData and showExcptionDialog compare against (written there as the
     * same literals). The batch one leads to setPositionBatchMix; any other matching sub-code
     * leads to setPositionGoodsMix.
     */
    private static final String BATCH_FIX_ERROR = "0051310002";
    private static final String GOODS_FIX_ERROR = "0051310003";
    /**
     * Request code for the "/common/addBatch" route; onActivityResult reads the returned "batch"
     * parcelable under this code.
     */
    private static final int REQUEST_CODE_BATCH_TYPE = 1;
    /**
     * Request code for GoodsAddSerialActivity; its result carries "snList" and "sn2List" for
     * mGoods or mBatchItem.
     */
    private static final int REQUEST_CODE_SN_TYPE = 2;
    /**
     * Request code for RFIDActivity, opened from the header menu (any SKU) or from goToAddSnPage
     * (only mGoods); isAllGoodsToRfid tells the two apart when the result arrives.
     */
    private static final int RFID_CODE = 17;

    /**
     * 入库类型
     */
    private List<MenuBean> popInStorageTypeArray = new ArrayList<>();
    /**
     * Filled lazily by getSupplierList on the first tap of the supplier row. resetAll clears it,
     * so the next tap after a receipt fetches the list again.
     */
    private List<SupplierBean> supplierBeanList = new ArrayList<>();
    /**
     * Owners this user may receive for. initWithoutOrderSetting keeps only owners whose
     * configuration maps to at least one known in-type, while initInstorageDefaultType takes every
     * owner from OwnerUtil.
     */
    private List<UserOwnerBean> ownerList = new ArrayList<>();
    /**
     * Local receive settings read from ReceivePrintBeanCache under "RECEIVE_PRINT". onResume reads
     * them again so changes made on the settings screen take effect when the user returns.
     */
    private ReceivePrintBean settingBean;
    /**
     * Selected owner. ownerLayout picks the initial one, and the owner popup replaces it;
     * setIntypeValue looks up the in-type menu by this owner's name.
     */
    private UserOwnerBean ownerBean;
    //启用辅助条码
    private boolean assistBarcode = false;
    /**
     * True when the goods being handled is already a row of simpleAdapter.
     * startAssistBarcodeConvert uses it to decide between moving the row to the top and inserting
     * a new row.
     */
    private boolean isExist = false;

    /**
     * Computed by getSnCheckSetting. When true, serial-managed goods must go through the
     * serial-number page and cannot have their count typed in; when false, a scan just adds one.
     */
    private boolean serialCheck = false;// 标识商品是否检验sn
    /**
     * 关联入库类型选择状态
     */
    private boolean enableReceive = false;
    /**
     * 不同货主的入库类型
     */
    private final Map<String, List<MenuBean>> inBoundTypeMap = new HashMap<>();
    /**
     * In-type menu items kept from the server list after filtering. getStockInType replaces it
     * with ReceiveGoodsUtil's built-in list when nothing survives, and both setting builders read
     * it.
     */
    private List<MenuBean> menuBeanList = new ArrayList<>();

    /**
     * 货主ID
     */
    private String ownerId;
    private final static int TYPE_GOODS = 1;  //商品类型
    private final static int TYPE_BOX = 2;    //箱号
    /**
     * Successful receive response held while WarehouseClassificationActivity is open. onResume
     * replays receiveSuccess with it and then clears it, so a later resume does not print or reset
     * twice.
     */
    private DFResponse<ReceiveResultBean> mResponse;
    /**
     * Position returned by getVerifyPosition for a scanned position barcode; its id is copied into
     * positionId.
     */
    private PositionBean positionBean;
    /**
     * Supplier chosen in the supplier popup; getCommitGoods takes the code, name and id from it
     * and falls back to empty strings when it is null.
     */
    private SupplierBean supplierBean;
    /**
     * Lock icon of the batch row bound most recently. Each bind overwrites it, so it does not
     * point to any particular batch.
     */
    private ImageView ivGoodsLocked;
    ReceiveGoodsModel model;
    /**
     * Batch sub-list adapter. initAdapterViewData rebuilds it for every goods row that has
     * batches, so this field holds only the one created last.
     */
    BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    /**
     * Main list whose data list is the receive basket. Flows edit the list in place and move the
     * goods last touched to index 0, and getCommitGoods reads it directly.
     */
    BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;
    /**
     * Target position for the whole receipt, set by scanning a position barcode. While it is null,
     * getCommitGoods may use each goods' recommended position instead. It is cleared after each
     * successful commit and by resetAll.
     */
    String positionId;

    /**
     * 入库类型
     */
    private String entryType;

    /**
     * 批次物品当前选中的批次
     */
    private ReceiveGoods.BatchInfoBean mBatchItem;
    /**
     * Receive configurations loaded at startup. Each one lists owner ids, in-type codes, a
     * no-order switch and weight/volume rules; initWithoutOrderSetting and
     * setZeroWeightOrVolumeReceivable match against it.
     */
    private List<ReceiveWithoutOrderWMSSettingBean> mProcessConfigurationList;
    /**
     * Set from user config in initPdaSettingByWms. Together with RFIDManager.isRFIDConfigOpen it
     * adds the RFID menu entry and sends goToAddSnPage to the RFID reader instead of the serial
     * page.
     */
    private boolean rfidRapidIdentification;
    /**
     * These row views are reassigned on every bind of a batch or goods row, so after scrolling
     * they refer only to the row bound last.
     */
    private TextView tvBatchAmount;
    private TextView tvBatchDetail;
    private TextView etCheckedCount, tvSnFlag;
    /**
     * Candidate goods from the last goods lookup. The SELECT_GOODS result in onActivityResult is
     * matched against it by SKU id, so it must not be replaced between opening the picker and its
     * result.
     */
    private List<CheckGoodsBean.DataBean> goodsList;//已有数据的商品
    /**
     * Header menu built once on the first showPopView call and reused after that.
     */
    private HeadPopupWindow popupWindow;

    /**
     * Scratch set reused by setGoods, addBoxGoods and the RFID validSn to remove duplicate SKU
     * ids; each user clears it first.
     */
    private final Set<String> skuIdSet = new HashSet<>();//商品集合
    /**
     * Upper-cased box numbers already taken into this receipt. getGoodsDetail refuses a box found
     * here, and resetAll clears it.
     */
    private final List<String> boxNoList = new ArrayList<>();
    /**
     * Box ids collected alongside boxNoList. getCommitGoods sends them as box data unless
     * receiving by recommended position.
     */
    private final List<String> boxIdList = new ArrayList<>();
    private List<LogisticDetailBean> logisticList = new ArrayList<>();
    /**
     * SKU of the last recommendation request. assistUnitConvert and getGoodsBySkuId delay a repeat
     * request for the same SKU by 1500 ms and cancel the pending one, so rapid scans cause a
     * single request.
     */
    private String lastGetRecommendPositionGoodsSku;
    /**
     * When true, verifyBarcode tries a scan that is not in the list as a serial number before
     * looking it up as goods. validSn sets it after a serial-number hit, and it is kept across
     * screens through BooleanCache.
     */
    private boolean lastBarcodeIsSn = false;
    /**
     * Scanned barcode after InterceptUtil. goToAddSnPage and resetBatch reset it to the SKU
     * barcode, and resetBatch passes it to the auxiliary barcode conversion.
     */
    private String mBarcode;
    /**
     * True when RFID was opened from the header menu, where tags of any SKU are accepted. False
     * when it was opened for one goods, where each tag must belong to mGoods.
     */
    private boolean isAllGoodsToRfid = false;
    /**
     * When false, verifyCommitData blocks goods with zero weight or volume of the kinds in
     * notAllowedReceiveType. The global flag comes from initPdaSettingByWms, and a matching
     * configuration in setZeroWeightOrVolumeReceivable overrides it.
     */
    private boolean zeroWeightOrVolumeReceivable = false;

    /**
     * 当前选中的物品
     */
    private ReceiveGoods mGoods;
    /**
     * 物流详情
     */
    private LogisticDetailBean mLogisticDetailBean;
    /**
     * The last element is a placeholder entry appended by getDictlist; picking it opens
     * addReasonDialog instead of selecting a reason.
     */
    private final List<ErpDictionaryBean> inReasonBeanList = new ArrayList<>();//入库原因列表
    private ErpDictionaryBean inReasonBean;//入库原因
    /**
     * Reason chooser anchored to the reason field. It shares inReasonBeanList, so refreshData
     * after addReason shows the new entry.
     */
    private ReasonListPopupWindow<ErpDictionaryBean> listPopupWindow;
    private AddReasonDialog addReasonDialog;
    /**
     * Main-thread handler used only for delayed recommendation requests; onDestroy clears it so no
     * delayed call reaches a closed view.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean handInput = false;
    /**
     * Scratch value for the auxiliary-unit text last computed; assistUnitConvert resets it before
     * each request and onComplete falls back to count plus unit when it is still empty.
     */
    private String unitAssist;

    /**
     * 是否展示收货凭证或外部单据号
     */
    private boolean showAll;
    /**
     * Derived from the context id of the first goods or box lookup of a receipt and sent as the
     * camera start time in getCameraInfo; resetAll clears it for the next receipt.
     */
    private String vedioStartTime;
    /**
     * In-type labels removed from the server list in getStockInType, in addition to the codes
     * ReceiveGoodsUtil reports as disabled.
     */
    private final List<String> filterList = new ArrayList<>(Arrays.asList("调拨入库", "期初库存", "组装拆卸入库", "翻新入库",
            "报废入库", "调拨退回", "维修返厂返还", "资产入库", "结算补差", "成本补差", "成本金额调整", "系统补差"));

    /**
     * Goods attribute visibility settings read once when the presenter is created;
     * setGoodsInfoShowSetting and the main-barcode display use them.
     */
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    /**
     * Hashes of request bodies in flight. commitData and addReason return early when the same body
     * is already being sent, and the id is removed on error or completion so a later retry is
     * allowed.
     */
    private Set<String> requestIds;
    /**
     * Kinds of zero weight/volume goods to block, taken from user config or from the matching
     * process configuration; passed to GoodsVolumeWeightUtil in verifyCommitData.
     */
    private String notAllowedReceiveType;
    private PrintTagManager printTagManager;
    private PrintCheckUtil printCheckUtil;


    /**
     * Sets up state and starts the load chain. The model must exist before the first request, and
     * zeroWeightOrVolumeReceivable is set before initPdaSettingByWms so that config can turn it
     * off.
     */
    @Override
    public void init() {
        model = new ReceiveGoodsModel();
        printTagManager = new PrintTagManager(getView().getActivity(), ReceiveGoodsWithoutOrderPresenter.class.getName());
        requestIds = new HashSet<>();
        zeroWeightOrVolumeReceivable = true;
        // Restores the serial-number-first scanning mode saved by onDestroy.
        lastBarcodeIsSn = BooleanCache.getBoolean("SCAN_RECEIVE_WITHOUT_ORDER", false);
        initPdaSettingByWms();
        // Starts the chain configuration → in-types → owner menus → initialization; the list and
        // scan listeners are only bound at the end of this chain.
        getWmsReceiveByWithoutOrderSetting();
        // The popup shares inReasonBeanList, which getDictlist fills asynchronously, so the list
        // may still be empty when the popup is first shown.
        listPopupWindow = new ReasonListPopupWindow<>(inReasonBeanList);
        listPopupWindow.initPope();
        getDictlist();
        popupWindowListener();
        getView().getReasonSelectView().setOnClickListener(this);
        printCheckUtil = new PrintCheckUtil(getView().getActivity());
        // Runs the receipt printer check once when the screen opens.
        printCheckUtil.receiptBtCheck();
        // The toolbar back button asks for confirmation like the hardware back key when goods are
        // in the list.
        getView().getActivity().getBack().setOnClickListener(v -> {
            exitPromptDialog();
        });
    }

    /**
     * Applies setting changes made while the screen was hidden, replays a receipt that was
     * deferred for warehouse classification, and refreshes the receipt-information rows and
     * confirm button label.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Holds the settings from before the user left so they can be compared with the fresh
        // cache.
        ReceivePrintBean receivePrintBean = settingBean;
        if (receivePrintBean!=null){
            // The remark row is visible only when both the receipt-information and goods-remark
            // switches are on, so rows are redrawn when that combined value changes, e.g.
            // true/true before and true/false now.
            boolean needNotifyListChange = (receivePrintBean.isInputReceiptInformation() && receivePrintBean.isInputGoodsRemarks()) != (ReceivePrintBeanCache.getPrint("RECEIVE_PRINT").isInputReceiptInformation() && ReceivePrintBeanCache.getPrint("RECEIVE_PRINT").isInputGoodsRemarks());
            // A change of the unit-switch setting also needs a redraw, but only when rows exist;
            // this keeps the null simpleAdapter case from being touched.
            needNotifyListChange |= simpleAdapter != null && !CollectionUtil.isEmpty(simpleAdapter.getData()) && receivePrintBean.isUnitSwitch() != ReceivePrintBeanCache.getPrint("RECEIVE_PRINT").isUnitSwitch();
            if (needNotifyListChange) {
                //配置有改动则刷新商品列表
                simpleAdapter.notifyDataSetChanged();
            }
        }
        settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        // Set by commitData before it opens WarehouseClassificationActivity. The receive already
        // succeeded on the server, so the deferred success handling runs here.
        if (isBackFromWarehouseClassification) {
            isBackFromWarehouseClassification = false;
            if (mResponse != null) {
                receiveSuccess(mResponse);
            }
            positionId = null;
        }
        // Cleared whether or not it was replayed, so only the resume right after classification
        // uses it.
        mResponse = null;

        initReceiptInformationSetting();
        // The confirm button's label reflects whether goods without a scanned position go to their
        // recommended positions.
        if (settingBean.isReceiveByRecommendPosition()) {
            getView().getConfirmBtn().setText(Util.getString(R.string.common_receive_by_recommend_position));
        } else {
            getView().getConfirmBtn().setText(Util.getString(R.string.common_receiving_goods));
        }
    }

    /**
     * Binds the view once the in-type menus are ready; getStockInType's onComplete calls it.
     * ownerLayout must run before setIntypeValue, which needs ownerBean, and getSnCheckSetting
     * runs after it because it reads the in-type label set there.
     */
    private void initialization() {
        settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        initAdapter();

        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));

        getView().getList().setAdapter(simpleAdapter);


        // The hint lists goods barcode, the box term from BoxUtil and serial number, the three
        // kinds a scan may resolve to.
        getView().getScanEdit().setHint(Util.getString(R.string.sv_receivegoods_hint) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
        getView().getScanEdit().requestFocus();
        getView().getScanEdit().setOnScanListener(this); //设置监听
        getView().getConfirmBtn().setOnClickListener(this);
        getView().getPositionLi().setOnClickListener(this);
        getView().getSupplierLi().setOnClickListener(this);
        getView().getInitializePositionImg().setOnClickListener(this);
        getView().getIvShow().setOnClickListener(this);
        getView().getIvHide().setOnClickListener(this);
        getView().getLlLogisticsCompany().setOnClickListener(this);
        ownerLayout();
        // Owner switching is refused when no owner may receive without an order.
        getView().getLayoutOwner().setOnClickListener(v -> {
            if (enableReceive) {
                showOwnerPopWindow();
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_receive_withoutorder_limit_by_owner));
            }
        });
        // Passes false so setIntypeValue does not compute the SN check itself; the call on the
        // next line does it once the label is set.
        setIntypeValue(false);
        getSnCheckSetting();

        initReceiptInformationSetting();

        // Clears the postage field as soon as it holds text that does not parse to a non-negative
        // number. For example "abc" parses to the default -1 and is wiped with a failure sound.
        getView().getEtPostage().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) return;
                double money = NumberUtil.parseDouble(s.toString(), -1.0);
                if (money < 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_effective_postage));
                    getView().getEtPostage().setText("");
                }
            }
        });
        //焦点监听
        getView().getEtLogsticNo().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && !TextUtils.isEmpty(EditTextUtil.getString(getView().getEtLogsticNo()))) {
                setCameraOsd(EditTextUtil.getString(getView().getEtLogsticNo()));
            }
        });
        getView().getSearchView().setVisibility(View.VISIBLE);
        getView().getScanTagView().setVisibility(View.GONE);

        // Opens the fuzzy goods search as a fragment on the back stack; a picked result goes
        // through addQueryGoods, not the barcode path.
        getView().getSearchView().setOnClickListener(v -> {
            QueryGoodsFragment fragment = new QueryGoodsFragment();
            fragment.setOnItemClicklistener(fuzzyQueryGoodsBean -> addQueryGoods(fuzzyQueryGoodsBean));
            getView().getActivity().getSupportFragmentManager().
                    beginTransaction().
                    add(R.id.contentContainer, fragment)
                    .addToBackStack("queryGoods")
                    .commit();
        });

    }


    /**
     * 查询配置
     */
    private void getWmsReceiveByWithoutOrderSetting() {
        // Shows progress here; onComplete hides it. Only a 200 response continues to
        // getStockInType, so after an error or failure initialization does not run and the scan
        // field is not wired.
        getView().showProgress(true);
        model.getWmsReceiveByWithoutOrderSetting(DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<ReceiveWithoutOrderWMSSettingBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveWithoutOrderWMSSettingBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    // The configuration list may be empty; initWithoutOrderSetting then falls back
                    // to the default in-type setup.
                    mProcessConfigurationList = response.getResult().getData();
                    getStockInType();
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
     * 获取入库类型
     */
    private void getStockInType() {
        // Keeps an in-type only when ReceiveGoodsUtil does not list its code as disabled and
        // filterList does not contain its label. initialization is called from onComplete rather
        // than onSuccess.
        getView().showProgress(true);
        model.getStockInType(new DFHttpCallBack<DFResponse<List<EnumBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<EnumBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<EnumBean> data = response.getResult().getData();
                    if (data != null && data.size() > 0) {
                        for (EnumBean enumBean : data) {
                            // Both filters must pass: the code check and the label check.
                            if (!ReceiveGoodsUtil.getInstance().getUnEnbleInTypes().contains(enumBean.getEnumCode()) &&
                                    !filterList.contains(enumBean.getEnumContent())) {
                                menuBeanList.add(new MenuBean(enumBean.getEnumContent(), enumBean.getEnumCode()));
                            }
                        }
                        // Runs only when the server returned in-types, because owner menus are
                        // built by matching configured codes against menuBeanList.
                        initWithoutOrderSetting(); //请求出入库类型之后比对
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

                // The built-in list is used only when the server list was missing or everything
                // was filtered out.
                if (menuBeanList.size() == 0) {
                    menuBeanList = ReceiveGoodsUtil.getInstance().getInTypes(); //如果接口没有数据就用自带的
                }
                initialization();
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
     * Builds ownerList and inBoundTypeMap from the configurations. For each owner, the
     * configurations that list its id are checked in order. The first one that enables no-order
     * receiving and maps to at least one menu item admits the owner with those in-types. Example:
     * configuration in-types [7, 9] with only 7 present in menuBeanList give that owner a menu of
     * one item.
     */
    private void initWithoutOrderSetting() {
        if (!CollectionUtil.isEmpty(mProcessConfigurationList)) {
            List<UserOwnerBean> owners = new ArrayList<>();
            // Uses the cached owner list when it exists, otherwise a single owner carrying the
            // login member id.
            if (!TextUtils.isEmpty(OwnerUtil.getAllOwnerString())) {
                owners = OwnerUtil.getAllOwner();
            } else {
                UserOwnerBean defaultOwner = new UserOwnerBean();
                defaultOwner.setId(DFCacheHelper.getMemberId());
                owners.add(defaultOwner);
            }
            for (UserOwnerBean owner : owners) {
                for (ReceiveWithoutOrderWMSSettingBean processConfiguration : mProcessConfigurationList) {
                    if (processConfiguration.getOwnerIdList().contains(owner.getId())) {
                        // A configuration that does not enable receiving marks the owner
                        // unreceived, and the !isUnReceived test then makes later configurations
                        // skip that owner as well. This flag is set on the owner object itself.
                        if ("1".equalsIgnoreCase(processConfiguration.getEnableNoBillReceive()) && !owner.isUnReceived()) {
                            final List<MenuBean> inTypes = new ArrayList<>();
                            // Configuration in-types are integers and menu values are strings, so
                            // they are compared as text, ignoring case.
                            for (int inType : processConfiguration.getInTypeList()) {
                                for (MenuBean menuBean : menuBeanList) {
                                    if (menuBean.getValue().equalsIgnoreCase(inType + "")) {
                                        inTypes.add(menuBean);
                                    }
                                }
                            }
                            // An owner whose enabled configuration matches no menu item is neither
                            // added nor marked, so a later configuration may still admit it.
                            if (inTypes.size() > 0) {
                                ownerList.add(owner);
                                inBoundTypeMap.put(owner.getName(), inTypes);
                                break;
                            }
                        } else {
                            owner.setUnReceived(true);
                        }
                    }
                }
            }
            //货主不为空，则允许收货
            if (ownerList.size() > 0) {
                // UserOwnerBean itself serves as the comparator for ordering the owners.
                Collections.sort(ownerList, new UserOwnerBean());
                enableReceive = true;
            } else {//所有货主均不允许收货
                ToastUtil.toastFail(Util.getString(R.string.common_receive_withoutorder_limit_by_warehouse));
            }
        } else {
            //没有流程配置，使用默认入库类型
            initInstorageDefaultType();
        }
    }

    private boolean isBackFromWarehouseClassification;

    //<editor-fold desc="配置接口逻辑">

    private void initPdaSettingByWms() {
        // The global setting that forbids zero weight/volume goods;
        // setZeroWeightOrVolumeReceivable may override it when a process configuration matches.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_IS_FORBID_INBOUND))) {
            zeroWeightOrVolumeReceivable = false;
            notAllowedReceiveType = UserCache.getCfgValue(UserConfigKeys.KEY_FORBID_INBOUND_CONDITION);
        }
        // Only the exact value "1" enables RFID serial identification.
        rfidRapidIdentification = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));
    }

    /**
     * 获取序列号检测功能开关
     */
    private void getSnCheckSetting() {

        // The check is on only when the switch is "1", its operate types contain "0", and the
        // current owner, warehouse and in-type each pass their list. The lists use substring
        // containment, and an empty list lets everything pass. Example: owner list "A,B" with
        // current owner "C" turns the check off.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN))) {
            //操作类型为0，入库
            if (UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE).contains("0")) {
                serialCheck = true;
                String ownerStr = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
                String store = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
                String inTypeStr = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);
                // A null ownerId means the login member, so the member id is matched instead.
                String judgeOwnerId = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;
                if (!TextUtils.isEmpty(ownerStr) && !ownerStr.contains(judgeOwnerId)) {
                    serialCheck = false;
                }
                String store1 = DFCacheHelper.getStore();
                if (serialCheck && !TextUtils.isEmpty(store) && !store.contains(store1)) {
                    serialCheck = false;
                }
                // The in-type is recovered from the displayed label, so this must run after the
                // label has been set.
                MenuBean mInType = ReceiveGoodsUtil.getInstance().getTypeName(getView().getInStorageTypeTxt().getText().toString());
                String inType = mInType.getValue();
                if (serialCheck && !TextUtils.isEmpty(inTypeStr) && !inTypeStr.contains(inType)) {
                    serialCheck = false;
                }
            } else {
                serialCheck = false;
            }
        }else{
            serialCheck=false;
        }
    }


    //</editor-fold>


    /**
     * 初始化下拉列表
     */
    private void initInstorageDefaultType() {
        //是否启用商品入库类型配置，若未启用，则使用全量数据
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ENABLE_RECEIVE_WITHOUTORDER))) {
            //若启用商品入库类型配置，则取交集
            String limitType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_RECEIVE_WITHOUTORDER_BY_TYPE);
            // With a limit list, only in-types whose values appear in both the limit list and
            // menuBeanList are offered. An empty overlap falls back to every type but leaves
            // enableReceive false, so the in-type and owner pickers show the restriction toast.
            if (!TextUtils.isEmpty(limitType)) {
                String[] limitArr = limitType.split(",");
                for (String s : limitArr) {
                    for (MenuBean bean : menuBeanList) {
                        if (s.equalsIgnoreCase(bean.getValue()) && s.equalsIgnoreCase(bean.getValue())) {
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


        // Without process configurations, every owner shares the same in-type list.
        ownerList = OwnerUtil.getAllOwner();
        for (UserOwnerBean bean : ownerList) {
            inBoundTypeMap.put(bean.getName(), popInStorageTypeArray);
        }

        //默认选择上次
        MenuBean bean = null;
        // Restores the in-type last chosen on this screen, defaulting to the value "101". If that
        // value is not offered, the first entry is used.
        entryType = DFCacheHelper.getString("location_without_instorage_type", "101");
        for (MenuBean menuBean : popInStorageTypeArray) {
            if (menuBean.getValue().equalsIgnoreCase(entryType)) {
                bean = menuBean;
            }
        }
        if (bean == null) {
            bean = popInStorageTypeArray.get(0);
        }
        entryType = bean.getValue();
        // The label stays empty when receiving is not allowed, so no in-type appears selectable.
        if (enableReceive) {
            getView().getInStorageTypeTxt().setText(bean.getName());
        } else {
            getView().getInStorageTypeTxt().setText("");
        }
    }

    /**
     * 初始化收货信息设置
     */
    private void initReceiptInformationSetting() {
        // The header show/hide toggle controls the supplier and in-reason rows independently of
        // the receipt-information settings.
        if (showAll) {
            getView().getSupplierLi().setVisibility(View.VISIBLE);
            getView().getInReasonLi().setVisibility(View.VISIBLE);//入库原因显示
        } else {
            getView().getSupplierLi().setVisibility(View.GONE);
            getView().getInReasonLi().setVisibility(View.GONE);
        }

        // Logistics rows appear only when the master switch, their own switch and showAll are all
        // on. With the master switch on but no sub-switch on, the rows keep their previous
        // visibility.
        if (settingBean.isInputReceiptInformation()) {
            if (settingBean.isInputLogisticNo() || settingBean.isInputLogisticsCompany() || settingBean.isInputRemarks() || settingBean.isInputPostage()) {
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
                    if (settingBean.isInputRemarks()) {//备注
                        getView().getLlRemarks().setVisibility(View.VISIBLE);
                    } else {
                        getView().getLlRemarks().setVisibility(View.GONE);
                    }
                    if (settingBean.isInputPostage()) {//运费
                        getView().getLlPostage().setVisibility(View.VISIBLE);
                    } else {
                        getView().getLlPostage().setVisibility(View.GONE);
                    }
                } else {
                    getView().getLlLogsticNo().setVisibility(View.GONE);
                    getView().getLlLogisticsCompany().setVisibility(View.GONE);
                    getView().getLlRemarks().setVisibility(View.GONE);
                    getView().getLlPostage().setVisibility(View.GONE);
                }
            }
        } else {
            // Turning the master switch off also discards values already entered, so they cannot
            // be submitted with the receipt.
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
     * Applies the goods attribute settings to one row; both unit views follow the same unit flag,
     * and initAdapterViewData narrows them further by the unit-switch setting.
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_goods_spec, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_goods_image, mGoodsConfig.isShowImage());
    }

    /**
     * The row binder wires taps that open the batch page, the count dialog, the unit popup, the
     * serial page and the position view. Per-batch counting is handled by the nested adapter from
     * initBatchAdapter.
     */
    private void initAdapter() {
        (simpleAdapter = new BaseQuickAdapter<ReceiveGoods, BaseViewHolder>(R.layout.sv_item_goods_receive) {
            @Override
            protected void convert(final BaseViewHolder helper, final ReceiveGoods item) {
                //根据设置显示或隐藏
                initAdapterViewData(helper, item);

                // Reassigned on every bind, so it refers to the row bound last rather than to any
                // particular goods.
                etCheckedCount = helper.getView(R.id.et_checked_count);
                //采购数量 点击进入 批次管理或sn校验
                helper.getView(R.id.et_checked_count).setOnClickListener(v -> {

                    // For batch goods, the count tap only opens the add-batch page when no batch
                    // is open; with an open batch it does nothing, and counts are edited per batch
                    // row (the count box is then grey).
                    if (item.getIsBatchManagement() == 1) {
                        //校验是否有未填的批次
                        if (!goodsHasOpenBatch(item)) {
                            isExist = true;
                            mGoods = item;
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
                                    .navigation(getView().getActivity(), REQUEST_CODE_BATCH_TYPE);
                        }
                    } else if (item.getIsSerailManagement() == 1) {//有sn校验
                        // Serial goods may have their count typed only when the serial check is
                        // off; otherwise serial numbers decide the count.
                        if (!serialCheck) {
                            showDialog(item);
                        } else {
                            ToastUtil.toastFail(ContextHolder.getString(R.string.common_add_sn_hint));
                        }

                    } else {
                        showDialog(item);
                    }

                });

                final TextView tvUnit = helper.getView(R.id.tv_unit);
                // The unit popup opens only when unit data exists and the row has a positive
                // count, since a zero count has nothing to convert.
                helper.getView(R.id.tv_unit).setOnClickListener(view -> {
                    if (item.getUnitinfo() != null) {
                        if (item.getPickedCount() > 0.0) {//有数量才展示
                            showGoodsUnitPopWindow(item, tvUnit, helper.getAdapterPosition());
                        }
                    }
                });

                // The row-level serial flag is for serial-only goods; batch+serial goods show it
                // on each batch row instead.
                helper.setVisible(R.id.snFlag, 1 == item.getIsSerailManagement() && item.getIsBatchManagement() != 1);
                helper.getView(R.id.snFlag).setOnClickListener(view -> {
                    isExist = true;
                    goToAddSnPage(item);
                });

                // The position icon shows where this SKU is stocked.
                TextView textView = helper.getView(R.id.tv_check_goods_hw);
                textView.setOnClickListener(view -> ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(), getView().getActivity()));
            }
        }).setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
    }

    /**
     * 界面数据初始化
     *
     * @param helper viewHolder
     * @param item   数据bean
     */
    private void initAdapterViewData(BaseViewHolder helper, ReceiveGoods item) {
        //根据商品设置显示或隐藏
        setGoodsInfoShowSetting(helper);
        //商品名称
        helper.setText(R.id.tv_count_des, R.string.sv_receive_received);

        // Fills one goods row from settings and item data; the tag and listeners set here are read
        // by the adapter's child-click handler.
        helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());
        ImageView imageView = helper.getView(R.id.iv_goods_image);
        ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(item.getImg()));
        //大图地址存入tag，点击图片时查看
        imageView.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));

        //背景图
        helper.setBackgroundRes(R.id.item_contain,
                helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
        //规格
        helper.setText(R.id.tv_goods_spec, ContextHolder.getString(R.string.sv_spec_format) + StringUtil.val(item.getSkuName()));
        //单位
        helper.setText(R.id.tv_unit, StringUtil.val(item.getUnit()));
        helper.setText(R.id.tv_goods_unit, Util.getString(R.string.sv_order_for_goods_unit) + StringUtil.val(item.getUnit()));
        //条码
        ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(StringUtil.val(item.getSkuBarcode()));
        //编号
        helper.setText(R.id.tv_goods_no,
                Util.getString(R.string.common_goods_no) + (!TextUtils.isEmpty(item.getGoodsNo()) ? item.getGoodsNo() : ""));
        //金额
        helper.setVisible(R.id.tv_goods_amount, false);

        //收货数量
        helper.setText(R.id.et_checked_count, CountUtil.countToStr(item.getPickedCount()));
        //推荐货位
        helper.setText(R.id.tv_goods_hw,
                Util.getString(R.string.sv_receive_goods_recomman_position) + item.getRecommandHw());
        // The recommended position text is shown only after getRecommendPosition has filled it.
        helper.setVisible(R.id.tv_goods_hw, !TextUtils.isEmpty(item.getRecommandHw()));

        // A grey count box tells the user that counts for this batch goods must be changed per
        // batch.
        if (1 == item.getIsBatchManagement() && goodsHasOpenBatch(item)) {
            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
        } else {
            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_green_circle);
        }

        //辅单位
        helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()));

        //单位显示与否根据商品设置
        helper.setVisible(R.id.ll_unit, mGoodsConfig.isShowUnit() && settingBean.isUnitSwitch());
        // With the unit switch on, the tappable unit selector is shown; otherwise a fixed unit
        // label is shown.
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit() && !settingBean.isUnitSwitch());
        // Registers the image for the adapter-level child click, which opens the large image.
        helper.addOnClickListener(R.id.iv_goods_image);
        helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks()));         // 显示备注
        // Goods remarks are editable only when both the receipt-information and goods-remark
        // settings are on.
        helper.setVisible(R.id.layoutRemarks, settingBean.isInputReceiptInformation() && // 商品备注大开关 打开
                settingBean.isInputGoodsRemarks() // 商品备注 打开
        );

        // 主条码
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());

        // Goods without batches hide the nested list; otherwise a fresh layout manager and batch
        // adapter are made on each bind.
        if (item.getBatchList() == null || item.getBatchList().size() <= 0) {
            helper.setVisible(R.id.ll_batch, false);
        } else {
            helper.setVisible(R.id.ll_batch, true);
            RecyclerView recyclerView = helper.getView(R.id.recycleview);
            recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
            initBatchAdapter(item);
            recyclerView.setAdapter(adapter);
        }

        SwipeMenuLayout swipe = helper.getView(R.id.swipe);

        //打印标签
        LinearLayout btnLayoutPrintLabel = helper.getView(R.id.btn_layout_print_label);
        // Prints labels for this goods with a copy count derived from its received count, at least
        // one copy when the count gives zero.
        btnLayoutPrintLabel.setOnClickListener(view -> {
            swipe.smoothClose();
            PrintBarCodeBean bean = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), "");
            int num = PrintTagManager.getPrintCount(item.getPickedCount());
            bean.setPrintCount(num == 0 ? 1 : num);
            bean.setFunctionName("收货");
            bean.setGoodsNo(item.getGoodsNo());
            bean.setSkuName(item.getSkuName());
            bean.setFunctionPrintType("15");
            printTagManager.printGoodsDialog(null, bean);

        });

        // Remarks are limited to 200 characters; saving redraws just this row and plays the
        // success sound.
        helper.getView(R.id.layoutRemarks).setOnClickListener(v -> DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks), item.getGoodsRemarks(), 200, content -> {
            item.setGoodsRemarks(content);
            simpleAdapter.notifyItemChanged(helper.getAdapterPosition());
            Util.playSuccess();
        }));
    }


    /**
     * Batch rows are where counts and serial numbers of batch goods are edited. The taps keep at
     * most one batch unlocked (open), and later scans add to that open batch.
     */
    private void initBatchAdapter(final ReceiveGoods item) {
        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean,
                BaseViewHolder>(R.layout.sv_list_item_batch, item.getBatchList()) {

            @Override
            protected void convert(BaseViewHolder helper, final ReceiveGoods.BatchInfoBean batchItem) {

                // The batch number and detail texts form one bracketed phrase across two views.
                helper.setText(R.id.tv_batch_no, "( " + batchItem.getBatchNo());
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                helper.setText(R.id.tv_batch_amount, CountUtil.countToStr(batchItem.getBatchAmount()));
                helper.setVisible(R.id.snFlag, 1 == item.getIsSerailManagement() && item.getIsBatchManagement() == 1);
                // A closed lock marks a batch that scans and count edits will not change.
                if (batchItem.isLocked()) {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);

                } else {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }

                // These fields are overwritten on every batch-row bind; the click handlers capture
                // batchItem and item instead of reading them.
                tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                tvBatchAmount = helper.getView(R.id.tv_batch_amount);
                tvSnFlag = helper.getView(R.id.snFlag);

                // Batch detail lookup uses the login member id when no other owner is selected.
                tvBatchDetail.setOnClickListener(v -> BatchDetailUtil.showBatchDetail(getView().getActivity(), batchItem.getBatchNo(), item.getSkuId(), ownerId == null ? DFCacheHelper.getMemberId() : ownerId));

                // 修改批次数量
                tvBatchAmount.setOnClickListener(v -> {
                    // Saves the goods and SKU barcode so onActivityResult and resetBatch know
                    // which row the result belongs to.
                    mGoods = item;
                    mBarcode = item.getSkuBarcode();
                    isExist = true;
                    // With every batch locked, the user first adds or picks a batch on the
                    // add-batch page.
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
                                .navigation(getView().getActivity(), REQUEST_CODE_BATCH_TYPE);
                    } else {
                        // Otherwise the tapped batch is edited directly, even if it is not the
                        // open one; with serial checking, batch+serial goods take their amount
                        // from serial numbers.
                        mBatchItem = batchItem;
                        if (goodsIsBatchAndSn(mGoods) && serialCheck) {
                            goToAddSnPage(item);
                        } else {
                            showBatchInputDialog();
                        }
                    }
                });

                // 添加序列号
                tvSnFlag.setOnClickListener(v -> {
                    // Locks every other batch and unlocks this one, so serial numbers from the
                    // page go to this batch and later scans add to it.
                    isExist = true;
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batchItem == bean) {
                            continue;
                        }
                        bean.setLocked(true);
                    }
                    batchItem.setLocked(false);
                    mBatchItem = batchItem;
                    goToAddSnPage(item);
                });

                // 锁定 批次
                ivGoodsLocked = helper.getView(R.id.iv_goods_locked);
                // Locks every other batch and toggles this one, so at most one batch stays open.
                // Example: batches A open and B locked; tapping B's lock opens B and closes A.
                ivGoodsLocked.setOnClickListener(v -> {
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batchItem == bean) {
                            continue;
                        }
                        bean.setLocked(true);
                    }
                    batchItem.setLocked(!batchItem.isLocked());
                    notifyDataSetChanged();
                });
            }
        };
    }

    /**
     * Shows the owner row and selects the initial owner. The row is hidden when the only allowed
     * owner is the login member itself. The member's own entry is preferred, otherwise the first
     * owner in the sorted list.
     */
    private void ownerLayout() {
        getView().getLayoutOwner().setVisibility(View.VISIBLE);
        // With no allowed owner the label is cleared and ownerId stays unset.
        if (ownerList == null || ownerList.size() == 0 || !enableReceive) {
            getView().getTvOwnerName().setText("");
            return;
        }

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
        // Stores the id as is, even when it equals the member id; later owner changes through the
        // popup store null for that case.
        ownerId = ownerBean.getId();
        getView().getTvOwnerName().setText(ownerBean.getName());
    }


    /**
     * Switching owner takes effect immediately only when no position is entered and the list is
     * empty; otherwise a confirm dialog switches and clears the receipt.
     */
    private void showOwnerPopWindow() {
        DialogUtil.ownerPopupNew(ownerList, getView().getTvOwnerName(), getView().getTvOwnerName().getWidth(), selectedOwner -> {
            ownerBean = selectedOwner;
            if (!ownerBean.getName().equals(getView().getTvOwnerName().getText().toString())) {
                //切换货主时改变入库类型
                if (TextUtils.isEmpty(getView().getInPositionTxt().getText().toString()) && simpleAdapter.getData().size() <= 0) {
                    //商品 货主判断
                    if (!ownerBean.getId().equals(DFCacheHelper.getMemberId())) {
                        // The login member is stored as a null ownerId; getCommitGoods then sends
                        // isSameMember 1.
                        ownerId = "" + ownerBean.getId();
                    } else {
                        ownerId = null;
                    }
                    getView().getTvOwnerName().setText(ownerBean.getName());
                    // The owner's own in-type menu replaces the previous one, and the SN check is
                    // computed again for the new owner.
                    setIntypeValue(true);
                } else {
                    showOwnerChangeDialog();
                }

            }
        });
    }

    /**
     * Loads the selected owner's in-type menu and picks the remembered in-type if this owner
     * offers it, otherwise the first one. Then it updates the zero weight/volume rule for that
     * pair.
     */
    private void setIntypeValue(boolean ownerChange) {
        if (ownerBean == null) {
            getView().getInStorageTypeTxt().setText("");
            return;
        }
        // Looked up by owner name, the same key the setting builders used.
        popInStorageTypeArray = inBoundTypeMap.get(ownerBean.getName());
        entryType = DFCacheHelper.getString("location_without_instorage_type", "101");
        MenuBean bean = null;
        for (MenuBean bean1 : popInStorageTypeArray) {
            if (bean1.getValue().equalsIgnoreCase(entryType)) {
                bean = bean1;
                break;
            }
        }
        if (bean == null) {
            bean = popInStorageTypeArray.get(0);
        }
        entryType = bean.getValue();
        getView().getInStorageTypeTxt().setText(bean.getName());
        // Only an owner change recomputes the SN check here; the first call from initialization
        // does it separately.
        if (ownerChange) {
            getSnCheckSetting();
        }
        setZeroWeightOrVolumeReceivable(bean.getValue());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation when goods are in the list instead of closing at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPromptDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishing without confirmation is fine when the list is empty or the adapter is not built
     * yet.
     */
    private void exitPromptDialog() {
        if (simpleAdapter != null && simpleAdapter.getData().size() > 0) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_receive_prompt), v -> getView().getActivity().finish());
        } else {
            getView().getActivity().finish();
        }
    }

    /**
     * 根据当前货主与入库类型匹配流程配置，设置是否允许零重零方收货
     *
     * @param inTypeValue 入库类型
     */
    private void setZeroWeightOrVolumeReceivable(String inTypeValue) {
        // With no configuration the current flag stays, which is then the global value from
        // initPdaSettingByWms.
        if (CollectionUtil.isEmpty(mProcessConfigurationList)) {
            return;
        }
        // A null ownerId is matched as the member id, the same substitution used elsewhere.
        String ownerIdOrMemberId = StringUtil.val(ownerId, DFCacheHelper.getMemberId());
        ReceiveWithoutOrderWMSSettingBean bean = null;
        // The first configuration that lists both this owner and this in-type decides. In-type
        // values are parsed to int, and unparsable text becomes 0.
        for (ReceiveWithoutOrderWMSSettingBean bean1 : mProcessConfigurationList) {
            if (CollectionUtil.isEmpty(bean1.getOwnerIdList()) || !bean1.getOwnerIdList().contains(ownerIdOrMemberId) ||
                    CollectionUtil.isEmpty(bean1.getInTypeList()) || !bean1.getInTypeList().contains(NumberUtil.parseInt(inTypeValue, 0))) {
                continue;
            }
            bean = bean1;
            break;
        }
        // No matching configuration means zero weight/volume goods are allowed.
        if (bean == null) {
            zeroWeightOrVolumeReceivable = true;
            return;
        }
        // A value of 1 turns on the estimate check and supplies the blocked kinds from this
        // configuration.
        if (bean.getEnableEstimateWeightVolume() == 1) {
            zeroWeightOrVolumeReceivable = false;
            this.notAllowedReceiveType = bean.getEstimateWeightVolume();
        } else {
            zeroWeightOrVolumeReceivable = true;
        }
    }

    /**
     * Lets the user type a new received count for non-batch goods, or for batch goods through
     * their open batch. The dialog accepts 0 up to Double.MAX_VALUE.
     */
    private void showDialog(final ReceiveGoods item) {
        String countStr = CountUtil.countToStr(item.getPickedCount());
        // A count shown as the zero string starts the dialog at 0.
        double currentCount = TextUtils.isEmpty(countStr) || countStr.equals(getString(R.string.common_zero)) ? 0 : NumberUtil.parseDouble(countStr);
        DialogUtil.setCount(getView().getActivity(), currentCount, Double.MAX_VALUE, 0d, "", "", editCount -> {
            double newCount = editCount;
            // 批次商品调用
            if (item.getIsBatchManagement() == 1) {
                // 计算绑定了批次的数量总和
                double total = 0d;
                // Locked batches keep their amounts, so their sum is the lowest allowed new total.
                for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                    if (bean.isLocked()) {
                        total = DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), total);
                    }
                }

                // Example: batches A locked at 4 and B open at 6, total 10; entering 3 is refused
                // because 3 < 4.
                if (newCount < total) {
                    PrintUtil.toastMakeText(R.string.sv_receive_input_count_cannot_less_exist_batchs);
                    Util.playFail();
                    return;
                }
                // 找到第一个未锁定的批次，把数量差额计入该批次
                for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                    // The difference goes into the first unlocked batch. Example: total 10 → 7
                    // subtracts 3 from B (6 → 3); total 10 → 12 adds 2 to B (6 → 8).
                    if (bean.isLocked()) {
                        continue;
                    }
                    // 更新指定批次的数量
                    if (newCount > item.getPickedCount()) {
                        double sub = DoubleUtil.sub(newCount, item.getPickedCount());
                        bean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), sub) + "");
                    } else {
                        double sub = DoubleUtil.sub(item.getPickedCount(), newCount);
                        bean.setBatchAmount(DoubleUtil.sub(NumberUtil.parseDouble(bean.getBatchAmount()), sub) + "");
                    }
                    break;
                }
            }
            // The goods total is set after the batch change because the difference above is
            // computed from the old total.
            item.setPickedCount(newCount);
            // The edited goods moves to the top so the highlighted first row is the one just
            // changed.
            if (simpleAdapter.getData().size() > 1) {
                simpleAdapter.getData().remove(item);
                simpleAdapter.getData().add(0, item);
                getView().getList().smoothScrollToPosition(0);
            }
            // Refreshes the auxiliary-unit text, total amount and recommended position
            // asynchronously.
            assistUnitConvert(item, false);
        });
    }


    /**
     * Edits the amount of mBatchItem and moves the goods total by the same difference. Example:
     * total 10 with this batch at 4, entering 6 gives 10 + 6 − 4 = 12.
     */
    private void showBatchInputDialog() {
        String countStr = CountUtil.countToStr(mBatchItem.getBatchAmount());
        double currentCount = TextUtils.isEmpty(countStr) ? 0 : NumberUtil.parseDouble(countStr);
        DialogUtil.setCount(getView().getActivity(), currentCount, (double) Integer.MAX_VALUE, 0d, "", "", editCount -> {
            double newCount = editCount;
            // 计算批次修改后的收货总数量
            double total = DoubleUtil.doubleAdd(newCount, mGoods.getPickedCount());
            // 减去该批次原来的数量
            double modifyTotal = DoubleUtil.sub(total, NumberUtil.parseDouble(mBatchItem.getBatchAmount()));

            // The edited batch becomes the only open one, so later scans go to it.
            for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                if (mBatchItem == bean) {
                    continue;
                }
                bean.setLocked(true);
            }
            mBatchItem.setLocked(false);
            mGoods.setPickedCount(modifyTotal);
            // 序列号商品的批次数量修改时，清空已输入的序列号
            if (goodsIsBatchAndSn(mGoods) && NumberUtil.parseDouble(mBatchItem.getBatchAmount()) != editCount.doubleValue()) {
                // For batch+serial goods a changed amount drops the batch's serial numbers, since
                // they no longer match the count.
                mBatchItem.setBatchSn2List(null);
                mBatchItem.setBatchSnList(null);
            }
            // The old amount was needed above, so it is replaced only after the total and serial
            // checks.
            mBatchItem.setBatchAmount(editCount + "");
            if (simpleAdapter.getData().size() > 1) {
                simpleAdapter.getData().remove(mGoods);
                simpleAdapter.getData().add(0, mGoods);
                getView().getList().smoothScrollToPosition(0);
            }

            assistUnitConvert(mGoods, false);
        });
    }

    /**
     * Hides the keyboard of the reason field first so popups are not covered, then dispatches on
     * the clicked view id.
     */
    @Override
    public void onClick(View v) {
        InputMethodUtil.hideInput(getView().getInReasonEdt());
        int i = v.getId();
        if (i == R.id.li_instorage_type) {
            if (enableReceive) {
                showInTypePopupWindow();
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_receive_withoutorder_limit_by_owner));
            }

        } else if (i == R.id.li_suppliers) {
            // The supplier list is fetched on first use and cached until resetAll.
            if (supplierBeanList != null && supplierBeanList.size() > 0) {
                showSuppliersPopWindow();
            } else {
                getSupplierList();
            }

        } else if (i == R.id.bt_confirm) {
            // OnClickUtils.isFirstClick filters quick repeat taps so one tap does not start two
            // submissions.
            if (OnClickUtils.isFirstClick()) {
                verifyCommitData();
            }

        } else if (i == R.id.iv_initialize_position) {
            // The reset icon asks before clearing the whole receipt through resetAll.
            showExcptionDialog();

        } else if (i == R.id.iv_show) {
            // Show and hide flip showAll and swap the two icons, then recompute which receipt rows
            // are visible.
            showAll = true;
            getView().getIvShow().setVisibility(View.GONE);
            getView().getIvHide().setVisibility(View.VISIBLE);
            initReceiptInformationSetting();

        } else if (i == R.id.iv_hide) {
            showAll = false;
            getView().getIvShow().setVisibility(View.VISIBLE);
            getView().getIvHide().setVisibility(View.GONE);
            initReceiptInformationSetting();

        } else if (v.getId() == R.id.ll_logistics_company) {
            // Logistics companies are fetched once and then reused.
            if (logisticList == null || logisticList.size() == 0) {
                getLogisticList();
            } else {
                showLogisticListPopWindow();
            }
        } else if (v.getId() == R.id.iv_reason_select) {
            listPopupWindow.show(getView().getInReasonEdt());
        }
    }

    /**
     * 获取物流公司列表
     */
    private void getLogisticList() {
        // Shows the company popup only when the server returns a non-empty list; an empty list
        // gives a no-data failure.
        getView().showProgress(true);
        CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> result) {
                int code = result.getCode();
                if (code == 200) {
                    logisticList = result.getResult().getData();
                    if (logisticList == null || logisticList.size() <= 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.errorNoData(result));
                    } else {
                        showLogisticListPopWindow();
                    }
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

    /**
     * 显示物流公司选择窗口
     */
    private void showLogisticListPopWindow() {
        // Stores the chosen company; getCommitGoods sends its id.
        DialogUtil.popupNew(logisticList, getView().getTvLogisticsCompany(),
                pos -> {
                    mLogisticDetailBean = logisticList.get(pos);
                    getView().getTvLogisticsCompany().setText(mLogisticDetailBean.getLogisticName());
                });
    }

    /**
     * Builds the header menu once. Entries depend on warehouse type and RFID settings, so every
     * position except the first is identified by label rather than index.
     */
    public void showPopView(View anchor) {
        if (popupWindow == null) {
            final List<String> menuList = new ArrayList<>();
            menuList.add(getString(R.string.common_receive_goods_by_order));
            menuList.add(getString(R.string.common_receive_goods_without_order));
            // The purchase-receive entry is left out when the warehouse category is "1".
            if (!"1".equals(DFCacheHelper.getWarehouseCategoryType())) {
                menuList.add(getString(R.string.common_receive_goods_by_purchase));
            }
            menuList.add(getString(R.string.common_consolidated_receipt));
            menuList.add(Util.getString(R.string.common_local_setting));
            if(RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification){
                menuList.add(ContextHolder.getString(R.string.rfid_rfid_identify));
            }
            popupWindow =
                    new HeadPopupWindow(menuList);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                if (position == 0) {
                    // 跳转到入库订单收货页面
                    ARouter.getInstance().build("/sv/instorage_orders").navigation();
                } else if (menuList.get(position).equals(getString(R.string.common_receive_goods_by_purchase))){
                    // The first visit to purchase receiving shows an explanation, and the page
                    // opens after it is dismissed.
                    if (BooleanCache.getBoolean("STARTING_RECEIVE_BY_PURCHASE", false)) {
                        ARouter.getInstance().build("/sv/receivegoods_by_purchase").navigation();
                    } else {
                        DialogUtil.tip(
                                getView().getActivity(),
                                Util.getString(R.string.common_receive_by_purchase_promote),
                                null,
                                dialog -> ARouter.getInstance().build("/sv/receivegoods_by_purchase").navigation());
                    }
                } else if (menuList.get(position).equals(getString(R.string.common_local_setting))) {
                    Intent intent = new Intent(getView().getActivity(), ReceiveGoodsSetActivity.class);
                    // Tells the settings screen whether goods are already in the list.
                    intent.putExtra("hasData",simpleAdapter.getData().size() > 0 ? true : false);
                    getView().getActivity().startActivity(intent);
                } else if (menuList.get(position).equals(getString(R.string.common_consolidated_receipt))) {
                    ARouter.getInstance().build("/sv/consolidated_receipt").navigation();
                } else if (menuList.get(position).equals(ContextHolder.getString(R.string.rfid_rfid_identify))){
                    // Opened from the menu, RFID accepts tags of any SKU.
                    isAllGoodsToRfid = true;
                    RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
                }
            });
        }
        popupWindow.show(anchor);
    }

    /**
     * The chosen in-type is remembered for the next visit, and the SN check and zero weight/volume
     * rule are computed again for it.
     */
    public void showInTypePopupWindow() {
        DialogUtil.popupNew(popInStorageTypeArray, getView().getInStorageTypeTxt(), position -> {
            getView().getInStorageTypeTxt().setText(popInStorageTypeArray.get(position).getName());
            DFCacheHelper.setPrefString("location_without_instorage_type", entryType = popInStorageTypeArray.get(position).getValue());
            getSnCheckSetting();
            setZeroWeightOrVolumeReceivable(entryType);
        });
    }

    /**
     * Stores the chosen supplier and shows its name.
     */
    private void showSuppliersPopWindow() {
        DialogUtil.popupNew(supplierBeanList, getView().getSupplierTxt(), position -> {
            supplierBean = supplierBeanList.get(position);
            getView().getSupplierTxt().setText(supplierBeanList.get(position).getCustvendName());
        });
    }

    /**单位切换的Selector**/
    private void showGoodsUnitPopWindow(final ReceiveGoods goods, final TextView tvGoodsUnitAssist, int position) {
        // Converts the row's count and batch amounts from the current unit to the chosen unit
        // using the SKU's unit rates.
        DialogUtil.popupNew(goods.getUnitinfo(), tvGoodsUnitAssist, position1 -> {
           final String currentUnit = goods.getUnitinfo().get(position1).getUnitName();
            // Choosing the unit already shown does nothing.
            if (tvGoodsUnitAssist.getText().toString().equals(currentUnit)) return;
            String convertFromUnit = goods.getUnit();
            List<ErpSkuUnitInfo> unitList = goods.getErpSkuUnitInfo();
            double lastCount = goods.getPickedCount();
            List<AssistBarcodeConvertBean.UnitListBean> unitListTmp = new ArrayList<>();
            AssistBarcodeConvertBean dto = new AssistBarcodeConvertBean();
            for (ErpSkuUnitInfo bean : unitList) {
                AssistBarcodeConvertBean.UnitListBean unitListBeanTmp = new AssistBarcodeConvertBean.UnitListBean(bean.getUnitName(), "" + bean.getCountRate(), bean.getpBaseUnit(), bean.getSkuId());
                unitListTmp.add(unitListBeanTmp);
            }
            dto.setSkuId(goods.getSkuId());
            dto.setUnitList(unitListTmp);
            // A result of 0 means the units could not be converted; the row then keeps its unit
            // and counts.
            double convertLastCount = BarcodeUtil.countConvert(dto, convertFromUnit, currentUnit, lastCount);
            if (convertLastCount == 0) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.sv_assist_unit_no_unit_info));
                return;
            }
            goods.setUnit(currentUnit);
            goods.setPickedCount(NumberUtil.parseDouble(convertLastCount + ""));
            List<ReceiveGoods.BatchInfoBean> batchList = goods.getBatchList();
            /**切换单位后批次单位也做相应的增减转化**/
            if (batchList != null && batchList.size() > 0) {
                for (ReceiveGoods.BatchInfoBean batch : batchList) {
                    String batchQty = batch.getBatchAmount();
                    if (TextUtils.isEmpty(batchQty)) continue;
                    double lastBatchQty = BarcodeUtil.countConvert(dto, convertFromUnit, currentUnit, NumberUtil.parseDouble(batchQty));
                    batch.setBatchAmount(lastBatchQty + "");
                }
            }
            //切换副单位
            List<ErpSkuUnitInfo> erpSkuUnitInfo = goods.getErpSkuUnitInfo();
            BigDecimal valueOf = BigDecimal.valueOf(goods.getPickedCount());
            // The auxiliary-unit text is recomputed from the converted count and new unit.
            String assitShow = UnitAssistShowUtil.calcUnitShow(erpSkuUnitInfo, valueOf, goods.getUnit());
            goods.setUnitAssistShow(assitShow);
            unitAssist = assitShow;
            simpleAdapter.notifyItemChanged(position);
            refreshGoodsAmount();
        });
    }

    @Override
    public boolean onScan(String barcode) {
        // Scanning is refused while no owner may receive; the field is cleared so the next scan
        // starts fresh.
        if(!enableReceive){
            getView().getScanEdit().setText("");
            ToastUtil.toastFail(Util.getString(R.string.common_receive_withoutorder_limit_by_owner));
            return false;
        }
        // 扫描枪/摄像头扫描条码
        if (!TextUtils.isEmpty(barcode)) {
            // Clears the field after handing off so the next scan starts empty; the result is
            // false on every path.
            scanSearch(barcode);
            getView().getScanEdit().setText("");
        }
        return false;
    }

    public void scanSearch(String barcode){
        // Public entry used for both scanner and camera input.
        verifyBarcode(barcode);
    }

    /**扫描枪扫描条码**/
    private void verifyBarcode(String barcode) {
        // Decides whether the scan hits a row already in the list. The comma-separated auxiliary
        // barcodes of each row are upper-cased, and the first entry is dropped when the row has a
        // SKU barcode, as it is treated as that barcode. Example: "AB1,CD2" with SKU barcode AB1
        // leaves [CD2].
        List<String> assistBarcode = new ArrayList<>();
        //截取自定义条码
        mBarcode = InterceptUtil.interceptBarcode(barcode);
        // Both flags start false for each scan; the loop below may set them.
        this.assistBarcode = false;
        isExist = false;
        if (simpleAdapter.getData() != null && simpleAdapter.getData().size() > 0) {
            for (ReceiveGoods goods : simpleAdapter.getData()) {
                assistBarcode.clear();
                if(goods.getSkuAssBarcode() != null){
                    assistBarcode.addAll(Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(",")));
                    if (!TextUtils.isEmpty(goods.getSkuBarcode())) {
                        assistBarcode.remove(0);
                    }
                }
                // Marks the scan as an auxiliary barcode of a checked row; verifyGoods and
                // resetBatch then convert units instead of adding one.
                if(assistBarcode.contains(barcode.toUpperCase())){
                    this.assistBarcode = true;
                }
                // Rows are matched on the raw scan, while new lookups use the intercepted barcode.
                if(verifyBarcodeExsit(goods, barcode, assistBarcode)) {
                    isExist = true;
                    break;
                }
            }
        }
        if (isExist) {
            // 商品已存在
            dealGoodNo(barcode);
        } else {
            // In serial-first mode an unknown scan is tried as a serial number before goods
            // lookup.
            if(lastBarcodeIsSn){
                validSn(barcode, mBarcode, false);
                return;
            }
            //搜索新商品
            getGoodsDetail(mBarcode, barcode , false);
        }
    }

    /**
     * True when the scan equals the SKU barcode (ignoring case) or is in the upper-cased auxiliary
     * list.
     */
    private boolean verifyBarcodeExsit(ReceiveGoods mGoods1, String barcode, List<String> assistBarcode) {
        return ((mGoods1.getSkuBarcode() != null && mGoods1.getSkuBarcode().equalsIgnoreCase(barcode)) ||
                (assistBarcode != null && assistBarcode.contains(barcode.toUpperCase())));
    }

    /***模糊查询/convert转化的商品在列表中增加**/
    private void addQueryGoods(FuzzyQueryGoodsBean item) {
        // Adds one unit of a goods chosen in fuzzy search. If its SKU is already in the list the
        // existing row is used; otherwise the converted bean becomes mGoods and refreshGoods
        // inserts it.
        isExist = false;
        ReceiveGoods tempGoods = QueryGoodsHelper.toReturnGoodsBean(item);
        ReceiveGoods masterGoodsT = null;
        // The label lets the search exit the enclosing if block once the matching row is found.
        outter:if (!CollectionUtil.isEmpty(simpleAdapter.getData())) {
            for (ReceiveGoods mGoodsTmp : simpleAdapter.getData()) {
                if (ObjectUtil.equals(tempGoods.getSkuId(), mGoodsTmp.getSkuId())) {
                    masterGoodsT = mGoodsTmp;
                    break outter;
                }
            }
        }
        // 列表中已有相同SKU的商品时沿用该商品
        if(masterGoodsT != null){
            mGoods = masterGoodsT;
            isExist = true;
        } else {
            mGoods = tempGoods;
        }
        // Batch goods add one to their first unlocked batch, or go to the serial page when
        // batch+serial with checking. When every batch is locked, or there are none, the add-batch
        // page opens.
        if (mGoods.getIsBatchManagement() == 1) {//商品是批次管理
            if (mGoods.getBatchList() != null && mGoods.getBatchList().size() != 0) {//商品已有批次
                List<ReceiveGoods.BatchInfoBean> batchList = mGoods.getBatchList();
                for (ReceiveGoods.BatchInfoBean bean : batchList) {
                    if(bean.isLocked()) continue;
                    mBatchItem = bean;
                    if(goodsIsBatchAndSn(mGoods) && serialCheck){
                        goToAddSnPage(mGoods);
                    } else {
                        double nowPickCount = NumberUtil.parseDouble(bean.getBatchAmount());
                        // Example: open batch at 2 and total 5 become 3 and 6; the batch's serial
                        // lists are cleared because the count no longer comes from serial numbers.
                        nowPickCount++;
                        bean.setBatchAmount("" + nowPickCount);
                        double pickedCount = mGoods.getPickedCount();
                        pickedCount++;
                        mGoods.setPickedCount(pickedCount);
                        bean.setBatchSnList(null);
                        bean.setBatchSn2List(null);
                        refreshGoods();
                    }
                    return;
                }
                // 可能出现全部锁住的情况 需要添加新批次
                ARouter.getInstance().build("/common/addBatch")
                        .withString("skuId",mGoods.getSkuId())
                        .withString("shelfLife",mGoods.getShelfLife())
                        .withString("shelfLiftUnit",mGoods.getShelfLiftUnit())
                        .withInt("isPeriodManage",mGoods.getIsPeriodManage())
                        .withString("ownerId",ownerId)
                        .withBoolean("ReceiptActivity", true)
                        .withString("goodsNo",mGoods.getGoodsNo())
                        .withString("goodsName",mGoods.getGoodsName())
                        .withString("skuName",mGoods.getSkuName())
                        .withString("goodsId",mGoods.getGoodsId())
                        .navigation(getView().getActivity(), REQUEST_CODE_BATCH_TYPE);

            } else {
                ARouter.getInstance().build("/common/addBatch")
                        .withString("skuId",mGoods.getSkuId())
                        .withString("shelfLife",mGoods.getShelfLife())
                        .withString("shelfLiftUnit",mGoods.getShelfLiftUnit())
                        .withInt("isPeriodManage",mGoods.getIsPeriodManage())
                        .withString("ownerId",ownerId)
                        .withBoolean("ReceiptActivity", true)
                        .withString("goodsNo",mGoods.getGoodsNo())
                        .withString("goodsName",mGoods.getGoodsName())
                        .withString("skuName",mGoods.getSkuName())
                        .withString("goodsId",mGoods.getGoodsId())
                        .navigation(getView().getActivity(), REQUEST_CODE_BATCH_TYPE);
            }
        } else if(mGoods.getIsSerailManagement() == 1 && serialCheck){
            // Serial goods under checking get their count from the serial page.
            goToAddSnPage(mGoods);
        }else {
            // Plain goods just add one.
            double pickedCount = mGoods.getPickedCount();
            pickedCount++;
            mGoods.setPickedCount(pickedCount);
            refreshGoods();
        }
    }

    /***不需要模糊搜接口查询获取信息的商品添加到列表中**/
    private void addGoods(String barcode, ReceiveGoods mGoods) {
        // 校验批次/序列号，通过后加入列表
        if(verifyGoods(mGoods, barcode)){
            // Inserted only when verifyGoods counted synchronously; false means a page or unit
            // conversion is pending and that path adds the row later.
            simpleAdapter.getData().add(0, mGoods);
            assistUnitConvert(mGoods, false);
            if (simpleAdapter.getData().size() == 1) {
                getView().getLayoutBtn().setVisibility(View.VISIBLE);
            }
        }
        String goodsNum = (simpleAdapter.getData().size() + 1) + "";
        getView().getTvGoodsAmount().setText(goodsNum);
    }

    /**
     * Adds one scan to a goods. Returns true only when the count was raised here. It returns false
     * when the serial page or an auxiliary-unit conversion will finish the work, and batch goods
     * without an open batch go to the add-batch page.
     */
    private boolean verifyGoods(ReceiveGoods mGoods, String barcode) {
        boolean assistBarcodeConversion = false;
        if (mGoods.getIsBatchManagement() == 1) {//商品是批次管理
            if (mGoods.getBatchList() != null && mGoods.getBatchList().size() != 0) {
                boolean batchFlag = false;
                final List<ReceiveGoods.BatchInfoBean> batchList = mGoods.getBatchList();
                // The first unlocked batch takes the scan; locked batches are skipped.
                for (ReceiveGoods.BatchInfoBean bean : batchList) {
                    if(bean.isLocked()) continue;
                    mBatchItem = bean;
                    // Batch+serial goods under checking are counted by serial numbers, so the page
                    // opens instead.
                    if(goodsIsBatchAndSn(mGoods) && serialCheck){
                        goToAddSnPage(mGoods);
                        return false;
                    } else if(assistBarcode){
                        // An auxiliary barcode adds the converted quantity to this batch
                        // asynchronously instead of one.
                        getAssistBarcodeConvert(barcode, 0, bean, mGoods);
                        return false;
                    } else {
                        // Example: open batch at "2" becomes "3.0" and the total rises by 1; the
                        // batch's serial lists are cleared.
                        bean.setBatchAmount((NumberUtil.parseDouble(bean.getBatchAmount())+ 1.0) + "");
                        mGoods.setPickedCount(mGoods.getPickedCount() + 1);
                        bean.setBatchSnList(null);
                        bean.setBatchSn2List(null);
                        batchFlag = true;
                        break;
                    }
                }
                // All batches locked: the user must pick or add a batch before anything is
                // counted.
                if (!batchFlag) {
                    // 可能出现全部锁住的情况 需要添加新批次
                    ARouter.getInstance().build("/common/addBatch")
                            .withString("skuId",mGoods.getSkuId())
                            .withString("shelfLife",mGoods.getShelfLife())
                            .withString("shelfLiftUnit",mGoods.getShelfLiftUnit())
                            .withInt("isPeriodManage",mGoods.getIsPeriodManage())
                            .withString("ownerId",ownerId)
                            .withBoolean("ReceiptActivity", true)
                            .withString("goodsNo",mGoods.getGoodsNo())
                            .withString("goodsName",mGoods.getGoodsName())
                            .withString("skuName",mGoods.getSkuName())
                            .withString("goodsId",mGoods.getGoodsId())
                            .navigation(getView().getActivity(), REQUEST_CODE_BATCH_TYPE);
                }
                assistBarcodeConversion = batchFlag;
            } else {
                ARouter.getInstance().build("/common/addBatch")
                        .withString("skuId",mGoods.getSkuId())
                        .withString("shelfLife",mGoods.getShelfLife())
                        .withString("shelfLiftUnit",mGoods.getShelfLiftUnit())
                        .withInt("isPeriodManage",mGoods.getIsPeriodManage())
                        .withString("ownerId",ownerId)
                        .withBoolean("ReceiptActivity", true)
                        .withString("goodsNo",mGoods.getGoodsNo())
                        .withString("goodsName",mGoods.getGoodsName())
                        .withString("skuName",mGoods.getSkuName())
                        .withString("goodsId",mGoods.getGoodsId())
                        .navigation(getView().getActivity(), REQUEST_CODE_BATCH_TYPE);
            }
        } else if(mGoods.getIsSerailManagement() == 1 && serialCheck){
            // Serial-only goods under checking add nothing here; the serial page result sets the
            // count. The method then returns false.
            goToAddSnPage(mGoods);
        }else {
            // An auxiliary barcode converts asynchronously; otherwise one unit is added and true
            // is returned.
            if(assistBarcode){
                getAssistBarcodeConvert(barcode, 0, null, mGoods);
                return false;
            }
            mGoods.setPickedCount(mGoods.getPickedCount() + 1);
            assistBarcodeConversion = true;
        }
        return assistBarcodeConversion;
    }

    /**
     * Opens serial-number entry for one goods, or the RFID reader when RFID identification is on.
     * Serial numbers already used by other rows, or by other batches of this goods, are passed so
     * the page can refuse them.
     */
    private void goToAddSnPage(ReceiveGoods mGoods) {
        this.mGoods = mGoods;
        // mBarcode is aligned with this goods' SKU barcode so resetBatch converts units for the
        // right goods.
        if(TextUtils.isEmpty(mBarcode) || !mBarcode.equalsIgnoreCase(this.mGoods.getSkuBarcode())){
            mBarcode = this.mGoods.getSkuBarcode();
        }
        if(RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification){
            // Reader opened for one goods: validSn will accept only tags of mGoods.
            isAllGoodsToRfid = false;
            RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
            return;
        }
        ArrayList<String> hasAddSn = new ArrayList<>();
        // Collects serial numbers of every other row. Batch serial numbers of other rows are
        // collected only when the current goods is batch+serial.
        for (ReceiveGoods goodsTmp : simpleAdapter.getData()) {
            if(goodsTmp.getSnList() != null && goodsTmp != mGoods){
                hasAddSn.addAll(Arrays.asList(goodsTmp.getSnList()));
                if(goodsTmp.getSn2List() != null){
                    hasAddSn.addAll(Arrays.asList(goodsTmp.getSn2List()));
                }
            }
            if(goodsTmp != mGoods){
                if(1 == this.mGoods.getIsSerailManagement() && this.mGoods.getIsBatchManagement() == 1 && goodsTmp.getBatchList() != null){
                    for (ReceiveGoods.BatchInfoBean bean : goodsTmp.getBatchList()) {
                        if(bean.getBatchSnList() != null){
                            hasAddSn.addAll(bean.getBatchSnList());
                        }
                        if(bean.getBatchSn2List() != null){
                            hasAddSn.addAll(bean.getBatchSn2List());
                        }
                    }
                }
            }
        }
        // The page starts from this goods' own serial numbers, plus those of the current batch for
        // batch+serial goods.
        ArrayList<String> referSnList = new ArrayList<>();
        if(mGoods.getSnList() != null){
            referSnList.addAll(Arrays.asList(mGoods.getSnList()));
        }
        String[] serialNo2List = null;
        if(goodsIsBatchAndSn(this.mGoods)){
            for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                // Other batches of the same goods count as used numbers, so a number cannot sit in
                // two batches.
                if(bean == mBatchItem){
                    if(mBatchItem.getBatchSnList() != null){
                        referSnList.addAll(mBatchItem.getBatchSnList());
                    }
                } else {
                    if(bean.getBatchSnList() != null){
                        hasAddSn.addAll(bean.getBatchSnList());
                    }
                    if(bean.getBatchSn2List() != null){
                        hasAddSn.addAll(bean.getBatchSn2List());
                    }
                    continue;
                }
            }
            // Second serial numbers come from the current batch for batch+serial goods, otherwise
            // from the goods.
            if(mBatchItem.getBatchSn2List() != null){
                serialNo2List = mBatchItem.getBatchSn2List().toArray(new String[]{});
            }
        } else {
            serialNo2List = this.mGoods.getSn2List();
        }
        GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(), mGoods.getGoodsId(), referSnList, hasAddSn,
                serialNo2List, ownerId, "RECEIVE_GOODS", REQUEST_CODE_SN_TYPE);
    }

    /**
     * Fetches unit conversions for an auxiliary barcode and continues in
     * startAssistBarcodeConvert. serialCount 0 means "add one scan"; a positive value means "count
     * = serials × units".
     */
    private void getAssistBarcodeConvert(final String barcode, final double serialCount, final ReceiveGoods.BatchInfoBean batch, final ReceiveGoods mGoods) {
        CommonPresenter.getAssistBarcodeConvert(barcode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> data) {
                if (data != null && data.size() > 0) {
                    // 只保留与当前商品SKU一致的转换结果
                    List<AssistBarcodeConvertBean> goodsUnitList = new ArrayList<>();
                    // Keeps only the first conversion for this goods' SKU; with none, the list
                    // passed on is empty and the default factor 1 applies.
                    for (AssistBarcodeConvertBean bean : data) {
                        if (bean.getSkuId().equals(mGoods.getSkuId())) {
                            goodsUnitList.add(bean);
                            break;
                        }
                    }
                    startAssistBarcodeConvert(goodsUnitList, serialCount, batch, mGoods);
                    return;
                }
                startAssistBarcodeConvert(null, serialCount, batch, mGoods);
            }

            @Override
            public void onFail(String message) {
                Util.playFail();
                // Failures with a sub-code redraw the list and show the coded toast; others show
                // the plain message.
                String subCode = getSubCode();
                if (subCode != null) {
                    simpleAdapter.notifyDataSetChanged();
                    ToastUtil.toastFail(getMessage(), getContextId(), subCode);

                } else if (message != null){
                    PrintUtil.toastMakeText(message);
                }
            }
        });
    }


    /**
     * Applies an auxiliary-unit conversion factor to the goods and its batch, then inserts or
     * moves the row. With no unit data the factor stays 1.
     */
    private void startAssistBarcodeConvert(List<AssistBarcodeConvertBean> goodsUnitList, double serialCount, ReceiveGoods.BatchInfoBean batch, final ReceiveGoods mGoods) {

        double convert = 1;

        if (!CollectionUtil.isEmpty(goodsUnitList)) {

            for (AssistBarcodeConvertBean.UnitListBean unitListBean : goodsUnitList.get(0).getUnitList()) {
                if ("1".equals(unitListBean.getPBaseUnit())) {
                    // The base unit is taken over only while nothing has been counted yet, so an
                    // existing count keeps its unit.
                    if (mGoods.getPickedCount() == 0) {
                        mGoods.setUnit(unitListBean.getUnitName());
                    }
                }
            }
            convert = BarcodeUtil.getAssistCodeConvert(goodsUnitList, mGoods.getUnit());
        }

        // A factor of 0 means the barcode's unit could not be converted, and nothing is changed.
        if (convert == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.sv_assist_unit_no_unit_info);
        } else {

            // A single scan adds one factor, e.g. factor 12 adds 12.
            if (serialCount == 0) {
                mGoods.setPickedCount(DoubleUtil.doubleAdd(convert, mGoods.getPickedCount()));

            } else {
                if(goodsIsBatchAndSn(mGoods)){
                    // Batch+serial replaces the current batch's share. Example: total 50, batch
                    // previously 24, factor 12 × 3 serials → 50 + 36 − 24 = 62.
                    mGoods.setPickedCount(DoubleUtil.sub(DoubleUtil.doubleAdd(mGoods.getPickedCount(), DoubleUtil.mul(convert, serialCount)), NumberUtil.parseDouble(mBatchItem.getBatchAmount())));

                }else {
                    // Serial-only goods take the count straight from serials. Example: factor 12 ×
                    // 3 serials sets the count to 36.
                    mGoods.setPickedCount(DoubleUtil.mul(convert, serialCount));
                }
            }

            if (mGoods.getIsBatchManagement() == 1) {
                // With a target batch, it gets the factor added, becomes the only open batch and
                // loses its serial lists.
                if (batch != null) {
                    for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                        if (batch.getBatchNo().equalsIgnoreCase(bean.getBatchNo())) {
                            bean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), convert) + "");
                            bean.setLocked(false);
                            bean.setBatchSnList(null);
                            bean.setBatchSn2List(null);
                        } else {
                            bean.setLocked(true);
                        }
                    }
                }
            }

            if (goodsIsBatchAndSn(mGoods) && batch == null) {
                // Completes the batch+serial case above by setting the batch to factor × serials,
                // e.g. 36.
                mBatchItem.setBatchAmount(DoubleUtil.mul(convert, serialCount) + "");
            }

            // Rows already in the list move to the top; new goods are inserted and the button bar
            // is shown for the first row.
            if (isExist) {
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

//==========================================处理物品==============================================================

    private void dealGoodNo(String scanBarcode) {
        // Counts a scan that verifyBarcode matched to an existing row. Each matching row goes
        // through verifyGoods, and the loop stops at the first one that counted synchronously.
        mGoods = null;
        List<String> skuAssBarcodeList = new ArrayList<>();
        boolean isAddGoods = false;
        List<ReceiveGoods> goodsList = simpleAdapter.getData();
        for (int i = 0; i < goodsList.size(); i++) {
            ReceiveGoods temp = goodsList.get(i);

            skuAssBarcodeList.clear();

            if (temp.getSkuAssBarcode() != null) {
                skuAssBarcodeList.addAll(Arrays.asList(temp.getSkuAssBarcode().toUpperCase().split(",")));
                if (!TextUtils.isEmpty(temp.getSkuBarcode())) {
                    skuAssBarcodeList.remove(0);
                }
            }

            // A row matches by SKU barcode or by its auxiliary list, built the same way as in
            // verifyBarcode.
            if (scanBarcode.equalsIgnoreCase(temp.getSkuBarcode()) || skuAssBarcodeList.contains(scanBarcode.toUpperCase())) {
                this.mGoods = temp;
                isAddGoods = verifyGoods(temp, scanBarcode);
            }
            if (isAddGoods) {
                break;
            }
        }

        if (isAddGoods) {
            // When a row's SKU barcode equals the scan, the counted goods moves to the top and its
            // unit text and recommendation are refreshed.
            for (ReceiveGoods receiveGoods : simpleAdapter.getData()) {
                if (receiveGoods.getSkuBarcode().equalsIgnoreCase(scanBarcode)) {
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
            }

        }
    }

    /**
     * 验证货位数据
     *
     * @param scanPositionBarcode
     */
    private void getVerifyPosition(final String scanPositionBarcode) {
        // Resolves a scanned position. On success it sets positionId and immediately submits the
        // receipt to that position; with an empty list the position is kept and the user is asked
        // to scan goods.
        getView().showProgress(true);
        model.getInStoragePosition(DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity()) {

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
                    // Plays success before the null check, so a missing position body gives a
                    // success sound without any further action.
                    positionBean = response.getResult().getData();
                    if (positionBean != null) {

                        positionId = positionBean.getPositionsId();
                        if (simpleAdapter.getData().size() == 0) {
                            PrintUtil.toastMakeText(R.string.sv_receive_scan_goods);
                            Util.playFail();
                            return;
                        }

                        verifyCommitData();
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
            public void onError(String desc) {
                super.onError(desc);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(desc)) {
                    PrintUtil.toastMakeText(desc);
                }
                Util.playFail();
            }
        }, scanPositionBarcode);
    }

    /**
     * 获取供应商列表
     */
    private void getSupplierList() {

        // Loads suppliers and opens the picker; an empty list shows a no-supplier failure with the
        // context id.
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
                } else {
                    supplierBeanList = response.getResult().getData();
                    if (supplierBeanList != null && supplierBeanList.size() > 0) {
                        showSuppliersPopWindow();
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.common_no_suppliers_available), response.getResult().getContextId());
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
            public void onError(String desc) {
                super.onError(desc);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(desc)) {
                    PrintUtil.toastMakeText(desc);
                }
                Util.playFail();
            }
        });
    }

//=============================================获取物品信息=================================================

    /**
     * 获取物品详情列表
     */
    private void getGoodsDetail(final String barcode, final String scanBarcode, final boolean goodsIsSearched) {

        // Looks up a scan and dispatches on the result type: 0 as a position, 1 as goods, 2 as a
        // box. goodsIsSearched is true when the call comes from validSn, and it stops a second
        // serial-number attempt so the two methods cannot call each other without end.
        getView().showProgress(true);
        model.getGoodsDetailByWms(barcode, ownerId, new DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<CheckGoodsWrapperBean> response) {

                // Type 0 resolves the scan as a position and uses the raw scan, not the
                // intercepted code.
                if (response.getCode() == 200 && response.getResult().getData() != null) {

                    CheckGoodsWrapperBean wrapperBean = response.getResult().getData();

                    if (wrapperBean.getType() == 0) {
                        getVerifyPosition(scanBarcode);

                    } else if (wrapperBean.getType() == 1) {

                        CheckGoodsBean checkGoodsBean = CheckGoodsWrapperUtil.wrapperToBean(wrapperBean, CheckGoodsBean.class);

                        if (checkGoodsBean != null) {

                            //获取初次扫描视频编码时间
                            if (TextUtils.isEmpty(vedioStartTime)) {
                                // Only the first lookup of a receipt sets the camera start time;
                                // resetAll clears it.
                                vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                            }

                            goodsList = checkGoodsBean.getData();

                            if (CollectionUtil.isEmpty(goodsList)) {
                                onError(ResponseUtil.error(R.string.sv_receive_goods_not_found, response));
                            } else {

                                // Only the first candidate decides whether the scan is a goods
                                // barcode.
                                CheckGoodsBean.DataBean goodsDataBean = goodsList.get(0);

                                //扫到的条码是本物品的条码时直接设置物品，否则按序列号校验
                                boolean goodsIsExist = false;
                                if (!(goodsDataBean.getGoodsDTO() == null)) {
                                    // The scan counts as a goods barcode when it equals the SKU
                                    // barcode, the main barcode or one of the auxiliary barcodes,
                                    // all compared ignoring case.
                                    goodsIsExist = barcode.equalsIgnoreCase(goodsDataBean.getGoodsDTO().getSkuBarcode()) || barcode.equalsIgnoreCase(goodsDataBean.getGoodsDTO().getMainBarcode()) || StringUtil.containsIgnoreCase(StringUtil.val(goodsDataBean.getGoodsDTO().getSkuAssBarcode()).split(","), barcode);
                                }
                                if (goodsIsExist) {
                                    setGoods(barcode);
                                } else {
                                    // Otherwise the scan may be a serial number that belongs to
                                    // this goods.
                                    validSn(scanBarcode, barcode, goodsIsSearched);
                                }
                            }
                        } else {
                            onError(ResponseUtil.error(R.string.sv_receive_goods_not_found, response));
                        }
                    } else if (wrapperBean.getType() == 2) {
                        // A box already taken into this receipt is refused.
                        if (boxNoList.size() > 0 && boxNoList.contains(barcode.toUpperCase())) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                        } else {
                            // When the box term from BoxUtil is empty, box handling is off and the
                            // scan is reported as not found.
                            if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
                                onError(ResponseUtil.error(R.string.sv_receive_goods_not_found, response));
                            } else {
                                verifyBoxNo(scanBarcode);
                            }
                        }
                    } else {
                        onError(ResponseUtil.error(R.string.sv_receive_goods_not_found, response));
                    }
                } else {
                    // This sub-code shows the server's own error instead of trying the scan as a
                    // serial number.
                    if ("0190250000".equals(response.getSubCode())) {
                        onError(ResponseUtil.error(response));
                    } else {
                        // A failed lookup that came from validSn ends in not-found; a first failed
                        // lookup tries the scan as a serial number.
                        if (goodsIsSearched) {
                            onError(ResponseUtil.error(R.string.sv_receive_goods_not_found, response));
                        }else {
                            //无条码做反向查找
                            validSn(scanBarcode, barcode, goodsIsSearched);
                        }

                    }
                }
            }

            @Override
            public void onError(String desc) {
                super.onError(desc);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(desc)) {
                    PrintUtil.toastMakeText(desc);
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
     * 设置物品参数,并确定是否多个物品选择
     *
     * @param barcode 条码
     */
    private void setGoods(String barcode) {

        // hasBatchOrSerial becomes true when any candidate is batch- or serial-managed, and it
        // selects the picker entry point below.
        boolean hasBatchOrSerial = false;

        // Turns the lookup candidates into a row or a picker. One candidate goes straight to
        // initGoods, or to the package expansion for package goods; several open
        // SelectGoodsActivity with one entry per distinct SKU.
        List<CheckGoodsBean.DataBean.GoodsDtoBean> tempList = new ArrayList<>();


        for (CheckGoodsBean.DataBean dataBean : goodsList) {

            // Image JSON is parsed into an ImageBean on the candidate itself.
            if (!TextUtils.isEmpty(dataBean.getGoodsDTO().getImgUrl())) {
                dataBean.getGoodsDTO().setImg(GsonUtil.fromJson(dataBean.getGoodsDTO().getImgUrl(), ImageBean.class));
            }

            tempList.add(dataBean.getGoodsDTO());

            // A flag that differs from the common_zero string marks batch or serial management.
            if (!Util.getString(R.string.common_zero).equals(dataBean.getGoodsDTO().getIsBatchManagement()) || !Util.getString(R.string.common_zero).equals(dataBean.getGoodsDTO().getIsSerailManagement())) {
                hasBatchOrSerial = true;
            }
        }

        if (goodsList.size() == 1) {
            // A package goods is received as its component SKUs rather than as itself.
            if (goodsList.get(0).getGoodsDTO().getIsPackageInfo() == 1) {
                getPackageSkuDetail(goodsList.get(0).getGoodsDTO().getGoodsId());
            } else {
                initGoods(goodsList.get(0).getGoodsDTO(), barcode);
            }
        } else {
            List<SelectGoodsBean> dataList = new ArrayList<>();
            List<SelectGoodsBean> selectedGoodsBeans = new ArrayList<>();
            for (CheckGoodsBean.DataBean.GoodsDtoBean goodsDTOBean : tempList) {
                ImageBean imgBean = null;
                if (!TextUtils.isEmpty(goodsDTOBean.getImgUrl())) {
                    imgBean = GsonUtil.fromJson(goodsDTOBean.getImgUrl(), ImageBean.class);
                }
                SelectGoodsBean goods = new SelectGoodsBean(imgBean, goodsDTOBean.getMainBarcode(), goodsDTOBean.getGoodsNo(), goodsDTOBean.getGoodsName(),
                        goodsDTOBean.getSkuId(), null, goodsDTOBean.getSkuBarcode(), null, goodsDTOBean.getSkuName(), null, null, goodsDTOBean.getOwnerName());
                dataList.add(goods);
            }

            // Keeps the first candidate per SKU, so a SKU returned twice appears once in the
            // picker.
            skuIdSet.clear();
            for (SelectGoodsBean bean : dataList) {
                skuIdSet.add(bean.getSkuId());
            }

            for (String key : skuIdSet) {
                for (SelectGoodsBean goodsBean : dataList) {
                    if (key.equalsIgnoreCase(goodsBean.getSkuId())) {
                        selectedGoodsBeans.add(goodsBean);
                        break;
                    }
                }
            }

            // The picker returns comma-separated SKU ids under StringKey.REQUESTCODE, handled in
            // onActivityResult against goodsList.
            if (hasBatchOrSerial) {
                SelectGoodsActivity.start(getView().getActivity(), selectedGoodsBeans);
            } else {
                SelectGoodsActivity.receiptStart(getView().getActivity(), selectedGoodsBeans);
            }
        }
    }

    /**
     * 获取组合商品sku信息
     *
     * @param goodsId 商品id
     */
    private void getPackageSkuDetail(String goodsId) {

        // Fetches a package goods' components; an empty list is reported through onError.
        getView().showProgress(true);

        CommonModel.getPackageSkuDetail(goodsId, new DFHttpCallBack<DFResponse<List<PackageGoodsBean>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<PackageGoodsBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<PackageGoodsBean> goodsInfoStrList = response.getResult().getData();
                    if (goodsInfoStrList != null && goodsInfoStrList.size() > 0) {
                        packageGoodsToReceiveGoods(goodsInfoStrList);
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
            public void onError(String desc) {
                super.onError(desc);
                if (getView() == null) {
                    return;
                }
                if (desc != null) {
                    PrintUtil.toastMakeText(desc);
                }
                Util.playFail();
            }
        });
    }

    /**
     * 将包装商品转化为列表
     * @param packageGoodsBeanList
     */
    private void packageGoodsToReceiveGoods(List<PackageGoodsBean> packageGoodsBeanList) {
        // Builds one row per component with its amount and comma-joins the SKU ids, e.g.
        // "S1,S2,S3", for the detail request. Shelf-life and auxiliary fields are left unset
        // because getGoodsMoreInfo fills them.
        List<ReceiveGoods> skuList = new ArrayList<>();
        StringBuilder skuIDs = new StringBuilder();
        for (PackageGoodsBean packageGoodsBean : packageGoodsBeanList) {
            ReceiveGoods receiveGoods = new ReceiveGoods();
            receiveGoods.setSkuId(packageGoodsBean.getSkuId());
            receiveGoods.setGoodsName(packageGoodsBean.getGoodsName());
            receiveGoods.setGoodsNo(packageGoodsBean.getGoodsNo());
            receiveGoods.setImgUrl(packageGoodsBean.getImgUrl());
            receiveGoods.setSkuBarcode(TextUtils.isEmpty(packageGoodsBean.getSkuBarcode()) ? "" : packageGoodsBean.getSkuBarcode());
            receiveGoods.setSkuName(packageGoodsBean.getSkuProperitesName());
            receiveGoods.setMainBarcode(packageGoodsBean.getMainBarcode());
            receiveGoods.setIsBatchManagement(packageGoodsBean.getIsBatchManagement());
            receiveGoods.setIsSerailManagement(packageGoodsBean.getIsSerailManagement());
            receiveGoods.setUnit(packageGoodsBean.getUnitName());
            receiveGoods.setIsPeriodManage(-1);
            receiveGoods.setShelfLife(null);
            receiveGoods.setShelfLiftUnit(null);
            receiveGoods.setSkuAssBarcode(null);
            receiveGoods.setGoodsId(packageGoodsBean.getGoodsId());
            receiveGoods.setPickedCount(NumberUtil.parseDouble(packageGoodsBean.getGoodsAmount()));
            receiveGoods.setImg(GsonUtil.fromJson(packageGoodsBean.getImgUrl(), ImageBean.class));
            skuList.add(receiveGoods);
            if (TextUtils.isEmpty(skuIDs.toString())) {
                skuIDs.append(packageGoodsBean.getSkuId());
            }else {
                skuIDs.append(",").append(packageGoodsBean.getSkuId());
            }
        }
        getGoodsMoreInfo(skuIDs.toString(), skuList);
    }


    //执行添加商品操作
    private void getGoodsMoreInfo(final String goodsId, final List<ReceiveGoods> goods) {
        // Adds shelf-life data, auxiliary barcodes and unit lists from the detail response to each
        // component by SKU, then adds the components to the list.
        getView().showProgress(true);
        model.getGoodsDetail(goodsId, new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> t) {
                if (getView() == null) {
                    return;
                }
                if (t.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(t));
                    Util.playFail();
                    return;
                }
                List<ReceiveGoods> result = t.getResult().getData();
                if (result != null && result.size() > 0) {
                    for (ReceiveGoods good : goods) {
                        for (ReceiveGoods re : result) {
                            if (good.getSkuId().equals(re.getSkuId())) {
                                good.setIsPeriodManage(re.getIsPeriodManage());
                                good.setShelfLife(re.getShelfLife());
                                good.setShelfLiftUnit(re.getShelfLiftUnit());
                                good.setSkuAssBarcode(Util.assistBarcodeListToStr(re));
                                good.setErpSkuUnitInfo(re.getUnitList());
                                List<ReceiveGoods.UnitInfo> unitInfoList = new ArrayList<>();
                                // Unit info is built from the returned unit list so the unit popup
                                // and conversions work for these rows.
                                for (ErpSkuUnitInfo unitList : re.getUnitList()) {
                                    ReceiveGoods.UnitInfo unitInfo = new ReceiveGoods.UnitInfo(unitList.getUnitId(), unitList.getUnitName(), unitList.getCountRate());
                                    unitInfoList.add(unitInfo);
                                }
                                good.setUnitinfo(unitInfoList);
                                break;
                            }
                        }
                    }
                    packageGoodsAddToList(goods);
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(t));
                    Util.playFail();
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
                getView().showProgress(false);
            }
        });
    }

    /**
     * 商品list封装完成后添加至RecyclerView
     */
    private void packageGoodsAddToList(List<ReceiveGoods> goods) {
        // Merges package components into the list. New batch or serial components start at 0
        // because their amounts must be entered through batches or serial numbers. Existing plain
        // rows get the component amount converted into the row's unit and added.
        for (ReceiveGoods p : goods) {
            ReceiveGoods goodsExist = null;
            for (ReceiveGoods temp : simpleAdapter.getData()) {
                if (p.getSkuId().equals(temp.getSkuId())) {
                    goodsExist = temp;
                    break;
                }
            }
            if (goodsExist == null) {
                if (p.getIsBatchManagement() == 1 || p.getIsSerailManagement() == 1) {
                    p.setPickedCount(0d);
                }
                // Only components with a count get unit text and a recommended position now.
                if (p.getPickedCount() > 0) {
                    unitAssist = UnitAssistShowUtil.calcUnitShow(p.getErpSkuUnitInfo(), BigDecimal.valueOf(p.getPickedCount()), p.getUnit());
                    p.setUnitAssistShow(unitAssist);
                    getRecommendPosition(p);
                }
                simpleAdapter.getData().add(0, p);
            } else {
                // Existing batch or serial rows are only moved to the top; their counts are not
                // changed.
                if (p.getIsBatchManagement() != 1 && p.getIsSerailManagement() != 1) {
                    String currentUnitName = p.getUnit();
                    String toUnitName = goodsExist.getUnit();
                    List<ErpSkuUnitInfo> unitList = goodsExist.getErpSkuUnitInfo();
                    List<AssistBarcodeConvertBean.UnitListBean> unitListBeans = new ArrayList<>();
                    AssistBarcodeConvertBean assistBarcodeConvertBean = new AssistBarcodeConvertBean();
                    for (ErpSkuUnitInfo unitInfo : unitList) {
                        AssistBarcodeConvertBean.UnitListBean unitInfoBean = new AssistBarcodeConvertBean.UnitListBean(unitInfo.getUnitName(), unitInfo.getCountRate() + "", unitInfo.getpBaseUnit(), unitInfo.getSkuId());
                        unitListBeans.add(unitInfoBean);
                    }
                    assistBarcodeConvertBean.setSkuId(goodsExist.getSkuId());
                    assistBarcodeConvertBean.setUnitList(unitListBeans);
                    // Example: the component amount in unit U1 is converted to the row's unit U2
                    // before adding, so the row keeps a single unit.
                    double convertCount = BarcodeUtil.countConvert(assistBarcodeConvertBean, currentUnitName, toUnitName, p.getPickedCount());
                    goodsExist.setPickedCount(DoubleUtil.doubleAdd(goodsExist.getPickedCount(),convertCount));
                    unitAssist = UnitAssistShowUtil.calcUnitShow(goodsExist.getErpSkuUnitInfo(), BigDecimal.valueOf(goodsExist.getPickedCount()), goodsExist.getUnit());
                    goodsExist.setUnitAssistShow(unitAssist);
                    getRecommendPosition(goodsExist);
                }
                simpleAdapter.getData().remove(goodsExist);
                simpleAdapter.getData().add(0, goodsExist);
            }
        }

        // The button bar appears as soon as any component is in the list.
        if (getView().getLayoutBtn().getVisibility() == View.GONE) {
            getView().getLayoutBtn().setVisibility(View.VISIBLE);
        }

        simpleAdapter.notifyDataSetChanged();

        refreshGoodsAmount();
        getView().getList().smoothScrollToPosition(0);
        Util.playSuccess();
    }

    //箱码处理
    private void verifyBoxNo(final String boxNo) {
        // Looks up a box's contents for the selected owner, falling back to the member id.
        getView().showProgress(true);
        String wmsAreaId = ownerId;
        if (wmsAreaId == null) {
            wmsAreaId = DFCacheHelper.getMemberId();
        }
        model.getBoxGoodsInfos(boxNo, wmsAreaId, new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveBoxBean>> t) {
                if (getView() == null) return;

                if (t.getCode() == 200) {
                    List<ReceiveBoxBean> data = t.getResult().getData();
                    // A box is refused when any of its serial numbers already appears in a row's
                    // goods-level serial list.
                    if (!CollectionUtil.isEmpty(data)) {
                        List<ReceiveGoods> goods = simpleAdapter.getData();
                        for (ReceiveBoxBean receiveBoxBean : data) {
                            for (ReceiveGoods good : goods) {
                                if (good.getSnList() != null && receiveBoxBean.getSnInoutList() != null) {
                                    for (BoxBean.SnBean boxSnBean : receiveBoxBean.getSnInoutList()) {
                                        if (StringUtil.containsIgnoreCase(good.getSnList(), boxSnBean.getSn())) {
                                            Util.playFail();
                                            PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        if (TextUtils.isEmpty(vedioStartTime)) {
                            vedioStartTime = TimeUtil.contextIdToTime(t.getResult().getContextId());
                        }
                        // Box contents are merged into the list; the box number is recorded there.
                        setBoxNo(data, boxNo);
                    } else {
                        PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_receive_goods_not_found, t));
                        Util.playFail();
                    }
                } else {
                    ToastUtil.toastFail(t.getMsg(), t.getResult().getContextId(), t.getSubCode());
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
                if (getView() == null) return;
                getView().showProgress(false);
            }
        });
    }

    /**
     * 给箱码商品设置list
     */
    private void setBoxNo(List<ReceiveBoxBean> goods, String boxNo) {
        // Merges box lines into rows with the same SKU. Lines whose SKU is not yet listed go to
        // addBoxGoods. Batch goods add to the batch with the same number or get a new batch, and
        // serial numbers from the box are appended.
        List<ReceiveGoods> goodsList = simpleAdapter.getData();
        List<ReceiveBoxBean> temp = new ArrayList<>();
        ReceiveBoxBean tempRe = null;
        ReceiveGoods changeGood = null;
        for (ReceiveBoxBean g : goods) {
            tempRe = null;
            for (ReceiveGoods g1 : goodsList) {
                if (g.getSkuId().equals(g1.getSkuId())) {
                    // The new total is computed before the batch work and set at the end of this
                    // match.
                    double totalCount = DoubleUtil.doubleAdd(g1.getPickedCount(), NumberUtil.parseDouble(g.getBoxCount()));
                    changeGood = g1;
                    tempRe = g;
                    if (1 == g1.getIsBatchManagement()) {//批量管理批次
                        List<ReceiveGoods.BatchInfoBean> tempBeanList;
                        if (g1.getBatchList() == null) {
                            tempBeanList = new ArrayList<>();
                        } else {
                            tempBeanList = g1.getBatchList();
                        }

                        List<String> sns = null;
                        // Box serial numbers are kept per batch only for batch+serial goods.
                        if (1 == g1.getIsSerailManagement() && !CollectionUtil.isEmpty(g.getSnInoutList())) {
                            sns = boxSnsToList(g.getSnInoutList());
                        }

                        boolean isFind = false;
                        for (ReceiveGoods.BatchInfoBean bean : tempBeanList) {
                            if (bean.getBatchNo().equals(g.getBatchNo())) {
                                isFind = true;
                                // Example: batch B1 at "5" plus a box line of "3" becomes "8.0".
                                bean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), NumberUtil.parseDouble(g.getBoxCount())));
                                if (!CollectionUtil.isEmpty(sns)) {
                                    List<String> tempList;
                                    if (bean.getBatchSnList() == null) {
                                        tempList = new ArrayList<>();
                                    } else {
                                        tempList = bean.getBatchSnList();
                                    }
                                    tempList.addAll(sns);
                                    bean.setBatchSnList(tempList);
                                }
                                break;
                            }
                        }
                        // A batch number not yet on the row becomes a new batch carrying the box's
                        // dates and shelf life.
                        if (!isFind) {
                            ReceiveGoods.BatchInfoBean bean = new ReceiveGoods.BatchInfoBean(g.getBatchId(), g.getBatchNo(), g.getProductDate(), g.getExpireDate(), NumberUtil.parseDouble(g.getBoxCount()) + "",
                                    g.getShelfLife(), g.getShelfLifeUnit());
                            if (!CollectionUtil.isEmpty(sns)) {
                                bean.setBatchSnList(sns);
                            }
                            tempBeanList.add(bean);
                            g1.setBatchList(tempBeanList);
                        }
                    } else if (1 == g1.getIsSerailManagement() && g.getSnInoutList() != null) {
                        List<String> strings =new ArrayList<>();
                        if (g1.getSnList()!=null){
                            strings.addAll(Arrays.asList(g1.getSnList()));
                        }
                        for (BoxBean.SnBean snBean:g.getSnInoutList()){
                            strings.add(snBean.getSn());
                        }
                        g1.setSnList(strings.toArray(new String[0]));
                    }
                    changeGood.setPickedCount(totalCount);
                }
                // The box number and id are recorded once per box; a null box number, as from
                // RFID, records nothing.
                if (!TextUtils.isEmpty(boxNo) && !boxNoList.contains(boxNo.toUpperCase())) {
                    boxNoList.add(boxNo.toUpperCase());
                    boxIdList.add(g.getBoxId());
                }
            }
            if (tempRe == null) {
                temp.add(g);
            }
        }

        // New SKUs are added through addBoxGoods, which refreshes the whole list; only when every
        // line merged is the last changed row moved up here.
        if (temp.size() > 0) {
            //库存里没有的箱码商品
            addBoxGoods(temp, boxNo);
        } else if (changeGood != null) {
            if (simpleAdapter.getData().size() > 1) {
                simpleAdapter.getData().remove(changeGood);
                simpleAdapter.getData().add(0, changeGood);
                getView().getList().smoothScrollToPosition(0);
            }
            assistUnitConvert(changeGood, false);
        }
    }

    //箱码序列号转为字符串列表
    private List<String> boxSnsToList(List<BoxBean.SnBean> goods) {
        // Collects only the first serial value of each box entry.
        List<String> batchSnArray = new ArrayList<>();
        for (BoxBean.SnBean batchInfoBeanNo : goods) {
            batchSnArray.add(batchInfoBeanNo.getSn());
        }
        return batchSnArray;
    }

    //初始化 基础信息
    private void initGoods(CheckGoodsBean.DataBean.GoodsDtoBean p, String barcode) {
        // Builds a row from a lookup result and either counts it on an existing row with the same
        // SKU or adds it as new through addGoods.
        ReceiveGoods mGoods = new ReceiveGoods();
        mGoods.setSkuId(p.getSkuId());
        mGoods.setGoodsName(p.getGoodsName());
        mGoods.setGoodsNo(p.getGoodsNo());
        mGoods.setImgUrl(p.getImgUrl());
        mGoods.setSkuBarcode(p.getSkuBarcode());
        mGoods.setSkuName(p.getSkuName());
        mGoods.setMainBarcode(p.getMainBarcode());
        mGoods.setIsBatchManagement(NumberUtil.parseInt(p.getIsBatchManagement()));
        mGoods.setIsSerailManagement(NumberUtil.parseInt(p.getIsSerailManagement()));
        mGoods.setUnit(p.getUnitName());
        mGoods.setIsPeriodManage(p.getIsPeriodManage());
        mGoods.setShelfLife(p.getShelfLife());
        mGoods.setShelfLiftUnit(p.getShelfLiftUnit());
        mGoods.setSkuAssBarcode(p.getSkuAssBarcode());
        mGoods.setGoodsId(p.getGoodsId());
        ImageBean setImg = GsonUtil.fromJson(p.getImgUrl(), ImageBean.class);
        mGoods.setImg(setImg);
        //初始化
        this.mGoods = mGoods;
        // A new row starts with no batches or serial numbers, so earlier entries cannot carry
        // over.
        mGoods.setBatchList(null);
        mGoods.setSnList(null);

        //判断是否辅助条码
        List<String> barcodeList = new ArrayList<>();
        // The auxiliary list is upper-cased. When the goods has a SKU barcode, the first auxiliary
        // entry replaces it, and that entry is removed from the list. Example: "ab1,cd2" gives SKU
        // barcode "AB1" and list [CD2].
        if (mGoods.getSkuAssBarcode() != null) {
            barcodeList.addAll(Arrays.asList(mGoods.getSkuAssBarcode().toUpperCase().split(",")));
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                mGoods.setSkuBarcode(barcodeList.get(0));
            }
            barcodeList.remove(0);
        }
        // Only sets the flag; callers reset it before a scan.
        if (barcodeList.contains(barcode.toUpperCase())) {
            assistBarcode = true;
        }
        if (!TextUtils.isEmpty(mGoods.getImgUrl())) {
            mGoods.setImg(GsonUtil.fromJson(mGoods.getImgUrl(), ImageBean.class));
        }
        //判断商品是否已扫过
        if (simpleAdapter.getData().size() > 0) {
            // A SKU already listed is counted on the existing row, and the newly built bean is
            // dropped.
            for (ReceiveGoods re : simpleAdapter.getData()) {
                if (re.getSkuId().equals(mGoods.getSkuId())) {
                    isExist = true;
                    if (verifyGoods(re, barcode)) {
                        assistUnitConvert(re, false);
                        if (simpleAdapter.getData().size() == 1) {
                            getView().getLayoutBtn().setVisibility(View.VISIBLE);
                        }
                    }
                    return;
                }
            }
        }
        String actualBarcode;
        // A main-barcode scan is replaced by the SKU barcode so later unit conversion uses the
        // goods' own barcode.
        if (barcode.equalsIgnoreCase(mGoods.getMainBarcode()) && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
            actualBarcode = mGoods.getSkuBarcode();
        } else {
            actualBarcode = barcode;
        }
        addGoods(actualBarcode, mGoods);
    }

    //对箱码商品注入条码  排序在第一行
    private void addBoxGoods(List<ReceiveBoxBean> densityList, String boxNo) {
        // Builds one new row per distinct SKU from box lines. Example: two lines of one SKU with
        // batches B1 "5" and B2 "3" give one row with both batches and a count of 8.
        List<ReceiveGoods> receiveGoods = new ArrayList<>();
        skuIdSet.clear();
        for (ReceiveBoxBean boxBean : densityList) {
            skuIdSet.add(boxBean.getSkuId());
        }
        for (String skuId : skuIdSet) {
            ReceiveGoods receiveGoodsTemp = new ReceiveGoods();
            receiveGoodsTemp.setSkuId(skuId);
            receiveGoods.add(receiveGoodsTemp);
        }
        for (ReceiveGoods good : receiveGoods) {
            for (ReceiveBoxBean p : densityList) {
                if (good.getSkuId().equals(p.getSkuId())) {
                    // Later lines of the same SKU overwrite the descriptive fields with equal
                    // values and add their batch and count.
                    good.setSkuId(p.getSkuId());
                    good.setGoodsName(p.getGoodsName());
                    good.setGoodsNo(p.getGoodsNo());
                    good.setImgUrl(p.getImgUrl());
                    good.setSkuBarcode(p.getSkuBarcode());
                    good.setSkuName(p.getSkuName());
                    good.setMainBarcode(p.getMainBarcode());
                    good.setIsBatchManagement(p.getIsBatch());
                    good.setIsSerailManagement(p.getIsSn());
                    good.setUnit(p.getUnit());
                    good.setIsPeriodManage(p.getIsPeriodManage());
                    good.setShelfLife(p.getShelfLife());
                    good.setShelfLiftUnit(p.getShelfLifeUnit());
                    good.setSkuAssBarcode(p.getSkuAssBarcode());
                    good.setGoodsId(p.getGoodsId());
                    if (!TextUtils.isEmpty(boxNo) && !boxNoList.contains(boxNo.toUpperCase())) {
                        boxNoList.add(boxNo.toUpperCase());
                        boxIdList.add(p.getBoxId());
                    }
                    if (!TextUtils.isEmpty(p.getImgUrl())) {
                        ImageBean setImg = GsonUtil.fromJson(p.getImgUrl(), ImageBean.class);
                        good.setImg(setImg);
                    }
                    // Each batch line becomes a separate batch with the box's serial numbers,
                    // without merging equal batch numbers.
                    if (p.getIsBatch() == 1) {
                        List<ReceiveGoods.BatchInfoBean> tempBeanList;
                        if (good.getBatchList() == null) {
                            tempBeanList = new ArrayList<>();
                        } else {
                            tempBeanList = good.getBatchList();
                        }
                        ReceiveGoods.BatchInfoBean bean = new ReceiveGoods.BatchInfoBean(p.getBatchId(), p.getBatchNo(), p.getProductDate(), p.getExpireDate(), NumberUtil.parseDouble(p.getBoxCount()) + "", p.getShelfLife(), p.getShelfLifeUnit());
                        List<String> sns = null;
                        if (1 == p.getIsSn() && !CollectionUtil.isEmpty(p.getSnInoutList())) {
                            sns = boxSnsToList(p.getSnInoutList());
                        }
                        bean.setBatchSnList(sns);
                        tempBeanList.add(bean);
                        good.setBatchList(tempBeanList);
                    } else if (p.getIsSn() == 1) {//序列号商品带出扫箱码数量
                        List<String> strings =new ArrayList<>();
                        if (good.getSnList()!=null){
                            strings.addAll(Arrays.asList(good.getSnList()));
                        }
                        if (p.getSnInoutList()!=null){
                            for (BoxBean.SnBean snBean:p.getSnInoutList()){
                                strings.add(snBean.getSn());
                            }
                            good.setSnList(strings.toArray(new String[0]));
                        }
                    }
                    mGoods = good;
                    good.setPickedCount(DoubleUtil.doubleAdd(good.getPickedCount(),NumberUtil.parseDouble(p.getBoxCount())));
                }
            }
        }
        // The new rows go to the top in SKU-set order.
        simpleAdapter.getData().addAll(0, receiveGoods);
        simpleAdapter.notifyDataSetChanged();

        for (ReceiveGoods goods : receiveGoods) {
            // Passing true adopts each SKU's base unit and skips the per-row success sound and
            // total refresh; the total is refreshed once below.
            assistUnitConvert(goods, true);
        }
        refreshGoodsAmount();
        getView().getLayoutBtn().setVisibility(View.VISIBLE);
        Util.playSuccess();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles results only when the page reports RESULT_OK; mGoods and mBatchItem must still
        // refer to the item that opened the page.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_CODE_BATCH_TYPE) {
                if (mGoods == null) {
                    return;
                }
                // The add-batch page returns the chosen batch, or nothing when the user left
                // without one.
                ReceiveGoods.BatchInfoBean add = data.getParcelableExtra("batch");

                if (add != null) {

                    // For serial goods under checking the batch opens at amount 0 and the other
                    // batches are locked; the count then comes from serial numbers.
                    if (1 == mGoods.getIsSerailManagement() && serialCheck) {

                        if (mGoods.getBatchList() == null) {
                            mGoods.setBatchList(new ArrayList<>());
                        }
                        boolean have = false;
                        for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                            if (add.getBatchNo().equalsIgnoreCase(bean.getBatchNo())) {
                                bean.setLocked(false);
                                have = true;
                            } else {
                                bean.setLocked(true);
                            }
                        }
                        if (!have) {
                            add.setLocked(false);
                            add.setBatchAmount("0");
                            mGoods.getBatchList().add(0, add);
                        }
                        refreshGoods();
                    } else {
                        // Otherwise the batch gets one unit through resetBatch.
                        resetBatch(add, 1);
                    }

                } else
                    if (mGoods != null) {

                        // Without a batch, mGoods is still added when its SKU is not listed, so
                        // goods found by lookup remain visible.
                        for (ReceiveGoods goods : simpleAdapter.getData()) {
                            if (mGoods.getSkuId().equals(goods.getSkuId()))
                                return;
                        }

                        simpleAdapter.getData().add(0, mGoods);

                        simpleAdapter.notifyItemChanged(0);
                        if (simpleAdapter.getData().size() == 1) {//第一个添加按钮出现
                            getView().getLayoutBtn().setVisibility(View.VISIBLE);
                        }
                        getView().getList().smoothScrollToPosition(0);
                    }

            } else if (requestCode == REQUEST_CODE_SN_TYPE) {
                if (mGoods == null) {
                    return;
                }
                // A null serial list means nothing to apply.
                List<String> snList = data.getStringArrayListExtra("snList");
                List<String> sn2List = data.getStringArrayListExtra("sn2List");
                if (snList == null) {
                    return;
                }

                // Batch+serial results belong to mBatchItem.
                if (goodsIsBatchAndSn(mGoods)) {//如果批次也是序列号的 序列号是按批次来的

                    if (sn2List != null && sn2List.size() > 0) {
                        mBatchItem.setBatchSn2List(sn2List);
                    }else {
                        mBatchItem.setBatchSn2List(null);
                    }
                    mBatchItem.setBatchSnList(snList);

                    // An empty result removes this batch's share from the total and zeroes it.
                    // Example: total 10 with batch 4 becomes 6.
                    if (snList.size() == 0) {
                        mGoods.setPickedCount(DoubleUtil.sub(mGoods.getPickedCount(), NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                        mBatchItem.setBatchAmount("0");
                        refreshGoods();
                    } else {

                        resetBatch(mBatchItem, 2);
                    }


                } else {
                    if (sn2List != null && sn2List.size() > 0) {
                        mGoods.setSn2List(sn2List.toArray(new String[0]));
                    } else {
                        mGoods.setSn2List(null);
                    }
                    if (snList.size() > 0) {
                        String[] snArray = snList.toArray(new String[0]);
                        // A changed serial count recalculates the goods count through resetBatch;
                        // the same count just replaces the numbers.
                        if (mGoods.getSnList() == null || mGoods.getSnList().length != snList.size()) {
                            mGoods.setSnList(snArray);
                            resetBatch(null, 2);
                        } else {
                            mGoods.setSnList(snArray);
                        }
                    } else if (mGoods.getSnList() != null && mGoods.getSnList().length > 0) {
                        mGoods.setSnList(null);
                        mGoods.setPickedCount(0);
                        assistUnitConvert(mGoods, false);
                    }

                }

            } else if (requestCode == StringKey.REQUESTCODE) {
                //添加商品

                String hasGoods = data.getStringExtra("SELECT_GOODS");

                // The picker returns comma-separated SKU ids. Each is built with the barcode
                // scanned before the picker opened; a single choice stops after its first match.
                if (!TextUtils.isEmpty(hasGoods)) {
                    assistBarcode = false;

                    List<String> skuIdArray = Arrays.asList(hasGoods.split(","));
                    int size = skuIdArray.size();
                    for (String skuId : skuIdArray) {
                        for (int i = 0; i < goodsList.size(); i++) {
                            CheckGoodsBean.DataBean dataBean = goodsList.get(i);
                            if (dataBean.getGoodsDTO().getSkuId().equals(skuId)) {
                                initGoods(dataBean.getGoodsDTO(), mBarcode);
                                if (size == 1) {
                                    return;
                                }
                            }
                        }
                    }

                }

            } else if (requestCode == RFID_CODE) {
                // RFID tags already listed in the receipt are split off as repeats. The rest are
                // checked on the server, or a tip lists the repeats when nothing new is left.
                List<String> rfidList = data.getStringArrayListExtra("RFID_LIST");
                if (!CollectionUtil.isEmpty(rfidList)) {
                    List<String> repeatList = new ArrayList<>();//重复的SN
                    List<String> enableList = new ArrayList<>();//可用的RFID
                    for (String sn : rfidList) {
                        if(isSnRepeat(sn)) {
                            repeatList.add(sn);
                        } else {
                            enableList.add(sn);
                        }
                    }

                    if (enableList.size() > 0) {
                        validSn(enableList, repeatList);
                    } else {
                        StringBuilder tipsSn = new StringBuilder();
                        tipsSn.append("当前不存在可用的唯一码\r\n");
                        if (repeatList.size() > 0) {
                            tipsSn.append("以下唯一码重复：" + StringUtil.listToString(repeatList));
                        }

                        DialogUtil.tip(getView().getActivity(), tipsSn.toString());
                    }
                }

            }
        }
    }

    /**
     * Applies a change of batch or serial numbers to mGoods. Type 2 sets counts from serial
     * numbers; type 1 adds one unit to the returned batch. Auxiliary barcodes route both types
     * through unit conversion.
     */
    private void resetBatch(ReceiveGoods.BatchInfoBean item, int type) {
        if (TextUtils.isEmpty(mBarcode)) {
            mBarcode = mGoods.getSkuBarcode();
        }
        if (type == 2) {
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode()) && !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
                //扫描正规条码，单位不同
                mBarcode = mGoods.getSkuBarcode();
            }
            //序列号
            if (assistBarcode) {
                //启用了辅助单位
                double assistCount = goodsIsBatchAndSn(mGoods) ? mBatchItem.getBatchSnList().size() : mGoods.getSnList().length;

                // Auxiliary conversion with the serial count as multiplier, e.g. 3 serials ×
                // factor 12.
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, assistCount, null, mGoods);

                } else {
                    startAssistBarcodeConvert(null, assistCount, null, mGoods);

                }
                return;
            } else if (serialCheck) {

                // Example: total 10, batch previously 4, now 6 serials → total 12 and batch 6.
                if (goodsIsBatchAndSn(mGoods)) {
                    //批次序列号
                    mGoods.setPickedCount(mGoods.getPickedCount() + mBatchItem.getBatchSnList().size() - NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
                    mBatchItem.setBatchAmount(mBatchItem.getBatchSnList().size() + "");

                } else {
                    // Serial-only goods count exactly their serial numbers.
                    mGoods.setPickedCount(mGoods.getSnList().length);
                }
            } else {
                // Without serial checking the count only grows when there are more serial numbers
                // than counted units.
                if (mGoods.getSnList().length > mGoods.getPickedCount()) {
                    mGoods.setPickedCount(mGoods.getSnList().length);
                }
            }

        } else {
            //批次

            boolean isSns = false;

            // Type 1 requires item; the batch with the same number is unlocked and raised by one,
            // and the other batches are locked.
            if (mGoods.getBatchList() == null) {
                mGoods.setBatchList(new ArrayList<>());
            }
            if (mGoods.getBatchList().size() > 0) {
                for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                    if (item.getBatchNo().equalsIgnoreCase(bean.getBatchNo())) {
                        bean.setLocked(false);
                        isSns = true;
                        if (assistBarcode) {
                            getAssistBarcodeConvert(mBarcode, 0, bean, mGoods);

                            return;
                        }
                        bean.setBatchAmount((NumberUtil.parseDouble(bean.getBatchAmount()) + 1 + ""));
                        mGoods.setPickedCount(mGoods.getPickedCount() + 1);

                    } else {
                        bean.setLocked(true);
                    }
                }
            }
            // A batch number not yet on the goods is inserted at the top as the open batch with
            // amount 1.
            if (!isSns) {
                mGoods.getBatchList().add(0, item);
                if (assistBarcode) {
                    getAssistBarcodeConvert(mBarcode, 0, item, mGoods);
                    return;
                }
                item.setLocked(false);
                mGoods.setPickedCount(mGoods.getPickedCount() + 1);
                item.setBatchAmount("1");
            }


        }
        // Moves or inserts the row and refreshes units and recommendation.
        refreshGoods();
    }


    /**
     * Checks RFID tags on the server. Tags that cannot be placed are reported. The accepted ones
     * go to a goods lookup by their distinct SKUs.
     */
    private void validSn(final List<String> enableList, List<String> repeatList) {
        getView().showProgress(true);
        CommonModel.checkSerialNos(GsonUtil.gsonString(enableList), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> bean) {
                getView().showProgress(false);
                if (bean.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = bean.getResult();
                    if (result.getData() != null && result.getData().size() > 0) {
                        List<CheckSerialBean> snList = result.getData();
                        List<String> errSnList = new ArrayList<>();//未识别的RFID
                        List<CheckSerialBean> enableSnList = new ArrayList<>();//可用的RFID
                        for (CheckSerialBean serialBean : snList) {
                            // A tag without a SKU is an error when reading for all goods; when
                            // reading for one goods it is assigned to mGoods.
                            if (TextUtils.isEmpty(serialBean.getSkuId())) {
                                if (isAllGoodsToRfid) {
                                    errSnList.add(serialBean.getSerialNo());
                                    continue;
                                } else {
                                    serialBean.setSkuId(mGoods.getSkuId());
                                }
                            }
                            // A missing batch number becomes empty text so grouping keys in
                            // addRfidSnList are stable.
                            if (serialBean.getBatchNo() == null) {
                                serialBean.setBatchNo("");
                            }
                            // When reading for one goods, tags of any other SKU are rejected.
                            boolean isError =  !(isAllGoodsToRfid || mGoods.getSkuId().equals(serialBean.getSkuId()));

                            if (isError) {
                                errSnList.add(serialBean.getSerialNo());
                                continue;
                            } else {
                                enableSnList.add(serialBean);
                            }

                        }

                        // Nothing usable: one tip lists repeated and unrecognised tags.
                        if (enableSnList.size() == 0) {
                            StringBuilder tipsSn = new StringBuilder();
                            tipsSn.append("当前不存在可用的唯一码\r\n");
                            if (repeatList.size() > 0) {
                                tipsSn.append("以下唯一码重复：" + StringUtil.listToString(repeatList));
                            }
                            if (errSnList.size() > 0) {
                                if (!TextUtils.isEmpty(tipsSn.toString())) {
                                    tipsSn.append("\r\n");
                                }
                                tipsSn.append("以下唯一码识别失败：" + StringUtil.listToString(errSnList));
                            }

                            DialogUtil.tip(getView().getActivity(), tipsSn.toString());
                        } else {
                            // Distinct SKU ids of the accepted tags are joined for the detail
                            // request.
                            skuIdSet.clear();
                            for (CheckSerialBean t : enableSnList) {
                                skuIdSet.add(t.getSkuId());
                            }

                            getGoodsMoreInfo(StringUtil.listToString(skuIdSet), enableSnList, repeatList, errSnList);
                        }

                    } else {
                        onError(ResponseUtil.error(bean));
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
     * Loads goods details for RFID tags, shows any repeat or error tip, and adds the tags through
     * addRfidSnList after the tip is dismissed, or at once when there is nothing to report.
     */
    private void getGoodsMoreInfo(final String skuIds, final List<CheckSerialBean> enableSnList, List<String> repeatList, List<String> errSnList) {
        getView().showProgress(true);
        model.getGoodsDetailByWarehouse(skuIds, new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> bean) {
                if (getView() == null)
                    return;
                if (bean.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(bean));
                    Util.playFail();
                    return;
                }
                List<ReceiveGoods> data = bean.getResult().getData();
                if (data != null && data.size() > 0) {

                    //有重复、有识别错误、有有效的展示错误提示
                    StringBuilder tipsSn = new StringBuilder();
                    // Builds the same kind of tip as validSn from whichever problem lists are
                    // non-empty.
                    if (enableSnList.size() == 0) {
                        tipsSn.append("当前不存在可用的唯一码\r\n");
                    }
                    if (repeatList.size() > 0) {
                        tipsSn.append("以下唯一码重复：" + StringUtil.listToString(repeatList));
                    }
                    if (errSnList.size() > 0) {
                        if (!TextUtils.isEmpty(tipsSn.toString())) {
                            tipsSn.append("\r\n");
                        }
                        tipsSn.append("以下唯一码识别失败：" + StringUtil.listToString(errSnList));
                    }

                    if (!TextUtils.isEmpty(tipsSn.toString())) {
                        DialogUtil.tip(getView().getActivity(), tipsSn.toString(), null, dialog -> {
                            if (enableSnList.size() > 0) {
                                addRfidSnList(enableSnList, data);
                            }

                        });
                    } else {
                        addRfidSnList(enableSnList, data);
                    }

                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(bean));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String message) {

                super.onError(message);
                if (getView() == null)
                    return;

                if (!TextUtils.isEmpty(message)) {
                    PrintUtil.toastMakeText(message);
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
     * Groups accepted tags by SKU plus batch number into box-like records and merges them like a
     * scanned box without a box number. Example: three tags of SKU S in batch B1 and one with no
     * batch give groups of 3 and 1.
     */
    private void addRfidSnList(List<CheckSerialBean> snList, List<ReceiveGoods> data) {

        List<ReceiveBoxBean> boxBeans = new ArrayList<>();
        Map<String, ReceiveBoxBean> snGroupMap = new HashMap<>();

        Map<String, ReceiveGoods> snGoodsMap = new HashMap<>();
        for (ReceiveGoods receiveGoods : data) {
            snGoodsMap.put(receiveGoods.getSkuId(), receiveGoods);
        }
        for (CheckSerialBean bean : snList) {
            //按skuId和batchNo分组
            ReceiveBoxBean snGroup = snGroupMap.get(bean.getSkuId() + StringUtil.val(bean.getBatchNo()));
            // The first tag of a group creates it and copies goods fields from the detail
            // response, when that SKU was returned.
            if (snGroup == null) {
                snGroup = new ReceiveBoxBean();
                snGroup.setSkuId(bean.getSkuId());
                snGroup.setBatchNo(bean.getBatchNo());
                snGroup.setSnInoutList(new ArrayList<>());
                ReceiveGoods goods = snGoodsMap.get(bean.getSkuId());
                if(goods!=null) {
                    snGroup.setGoodsName(goods.getGoodsName());
                    snGroup.setGoodsNo(goods.getGoodsNo());
                    snGroup.setImgUrl(goods.getImgUrl());
                    snGroup.setSkuBarcode(goods.getSkuBarcode());
                    snGroup.setSkuName(goods.getSkuName());
                    snGroup.setMainBarcode(goods.getMainBarcode());
                    snGroup.setIsBatch(goods.getIsBatchManagement());
                    snGroup.setIsSn(goods.getIsSerailManagement());
                    snGroup.setUnit(goods.getUnitName());
                    snGroup.setIsPeriodManage(goods.getIsPeriodManage());
                    snGroup.setShelfLife(goods.getShelfLife());
                    snGroup.setShelfLifeUnit(goods.getShelfLiftUnit());
                    snGroup.setSkuAssBarcode(goods.getSkuAssBarcode());
                    snGroup.setGoodsId(goods.getGoodsId());
                }
            }

            List<BoxBean.SnBean> sns = snGroup.getSnInoutList();
            BoxBean.SnBean snBean = new BoxBean.SnBean();
            snBean.setSn(bean.getSerialNo());
            snBean.setSn2(bean.getSerialNo2());
            snBean.setSkuId(bean.getSkuId());
            sns.add(snBean);
            // The group's count is its tag count, as a string.
            snGroup.setBoxCount(sns.size() + "");
            snGroupMap.put(bean.getSkuId() + StringUtil.val(bean.getBatchNo()), snGroup);

        }
        for (Map.Entry<String, ReceiveBoxBean> entry : snGroupMap.entrySet()) {
            boxBeans.add(entry.getValue());
        }
        // A null box number means nothing is added to boxNoList or boxIdList.
        setBoxNo(boxBeans, null);
    }

    /**
     * Plain sum of row counts across their own units, sent as the receipt total.
     */
    private double getTotalAmount() {
        double total = 0;
        for (ReceiveGoods goods : simpleAdapter.getData()) {
            total = DoubleUtil.doubleAdd(total, goods.getPickedCount());
        }
        return total;
    }

    /**
     * Validates and submits the receipt. It requires an in-type, postage at most 99999 and a
     * commit body, then runs the weight/volume check before commitData.
     */
    public void verifyCommitData() {
        if (TextUtils.isEmpty(entryType)) {
            PrintUtil.toastMakeText(R.string.sv_receive_choose_instorage_type);
            return;
        }
        String etValue = EditTextUtil.getString(getView().getEtPostage()).trim();
        // Empty or invalid postage parses to -1 and passes here; getCommitGoods only sends values
        // above 0.
        double postage = NumberUtil.parseDouble(etValue, -1);
        if (postage > 99999) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_max_postage_limit));
            Util.playFail();
            getView().getEtPostage().setSelection(etValue.length());
            getView().getEtPostage().requestFocus();
            return;
        }
        // Null means getCommitGoods already showed the reason, such as no goods counted or a
        // serial count mismatch.
        CommitReceiveGoods commitReceiveGoods = getCommitGoods();
        if (null == commitReceiveGoods) {
            return;
        }

        getView().showProgress(true);
        GoodsVolumeWeightUtil.processVolumeWeight(getView().getActivity(), commitReceiveGoods, new CallBack<CommitReceiveGoods>() {
            @Override
            public void onSuccess(CommitReceiveGoods result) {
                // When zero weight/volume goods are blocked, a tip lists them and nothing is sent.
                if (!zeroWeightOrVolumeReceivable) {
                    String errorTip = GoodsVolumeWeightUtil.getZeroWeightOrVolumeGoodsStr(result, notAllowedReceiveType);
                    if (!TextUtils.isEmpty(errorTip)) {
                        getView().showProgress(false);
                        DialogUtil.tip(getView().getActivity(), errorTip, getString(R.string.common_confirm), 3, null);
                        return;
                    }
                }
                commitData(result);
            }

            @Override
            public void onFail(String message) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * Sends the receipt once. The same body hash already in flight is ignored. On success it
     * either opens warehouse classification or finishes through receiveSuccess.
     */
    private void commitData(final CommitReceiveGoods commitReceiveGoods) {
        // The hash is taken before handler fields are added, so it covers the goods and header
        // only.
        final String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(commitReceiveGoods));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        final Map<String, String> paraMap = new HashMap<>(16);
        commitReceiveGoods.setHandlerOperator(DFCacheHelper.getRealName());
        commitReceiveGoods.setHandlerOperatorId(DFCacheHelper.getUserId());
        paraMap.put("receive", GsonUtil.toJson(commitReceiveGoods));
        // Camera data is added only when the camera function is on.
        if (null != getCameraInfo()) {
            paraMap.put("camera", GsonUtil.toJson(getCameraInfo()));
        }
        getView().showProgress(true);
        model.confirmReceive(paraMap, new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ReceiveResultBean> response) {
                if (null == getView()) {
                    return;
                }
                if (response.getCode() != 200) {
                    Util.playFail();
                    if (null != response.getSubCode()) {
                        // These two sub-codes offer to change the position's mixing rule and then
                        // resubmit.
                        if ("0051310002".equals(response.getSubCode()) || "0051310003".equals(response.getSubCode())) {
                            showExcptionDialog(response.getMsg(), response.getSubCode());
                            return;
                        } else if (response.getSubCode().equals("0051430033")) {
                            // This sub-code shows the server message with a unit error note in a
                            // tip.
                            String message = StringUtil.val(response.getMsg()) + Util.getString(R.string.common_unit_error);
                            DialogUtil.tip(getView().getActivity(), message, getString(R.string.common_confirm), 3, null);
                            return;
                        }
                    }
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                } else {
                    // Saved so onResume can finish with receiveSuccess after classification.
                    mResponse = response;
                    ReceiveResultBean resultBean = response.getResult().getData();
                    List<ClassificationBean> needClassList = resultBean != null ? resultBean.getStockInMsg() : null;
                    if (null != needClassList && needClassList.size() > 0) {
                        for (ClassificationBean bean : needClassList) {
                            // Each line is marked with bill type "0" and gets the base form of its
                            // goods' SKU barcode for the classification screen.
                            bean.setBillType("0");
                            for (ReceiveGoods goods : simpleAdapter.getData()) {
                                if (bean.getSkuId().equals(goods.getSkuId())) {
                                    bean.setSkuBarcode(BarcodeUtil.baseBarcode(goods.getSkuBarcode()));
                                    break;
                                }
                            }
                        }
                        // Classification opens only when the first line has warehouses;
                        // receiveSuccess is then deferred to onResume.
                        if (!CollectionUtil.isEmpty(needClassList.get(0).getWarehouseList())) {
                            WarehouseClassificationActivity.setGoodsList(needClassList, GsonUtil.gsonString(paraMap), "RECEIVE_GOODS");
                            Intent intent = new Intent(getView().getActivity(), WarehouseClassificationActivity.class);
                            intent.putExtra("TITLE", getString(R.string.common_distribution_of_profit_and_loss_by_in));
                            isBackFromWarehouseClassification = true;
                            getView().getActivity().startActivity(intent);
                            return;
                        } else {
                            receiveSuccess(response);
                        }
                    } else {
                        receiveSuccess(response);
                    }
                    positionId = null;
                }
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (null == getView()) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(errMsg);
                // The id is removed on error so the same receipt can be sent again.
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (null == getView()) {
                    return;
                }
                getView().showProgress(false);
                requestIds.remove(pdaRequestId);
            }
        });
    }

    /**
     * Finishes a successful receive: labels, speech and toast, receipt print, photo prompt, then
     * reset. getCommitGoods is read before resetAll clears the list it is built from.
     */
    private void receiveSuccess(DFResponse<ReceiveResultBean> response) {
        final CommitReceiveGoods commitReceiveGoods = getCommitGoods();
        // Labels are printed only when label printing is on and the server returned receipt data.
        if (settingBean.isPrintLabel() && commitReceiveGoods != null && null != response.getResult().getData()) {
            printGoods(commitReceiveGoods, response.getResult().getData());
        }

        DFSpeeckUtil.speeck(Util.getString(R.string.sv_receive_success));
        PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_success));
        if (settingBean.isAutoPrint() && null != response.getResult().getData()) {
            // Auto print sends the new receive id to the receipt printer.
            printCheckUtil.printReceipt(response.getResult().getData().getReceiveId());
        }
        if (settingBean.isOpenCamera() && null != response.getResult().getData()) {
            ReceiveResultBean mData = response.getResult().getData();
            final ReceiveResultBean data = mData;
            // The photo screen gets the receipt data with the operate step set.
            data.setOperateStep("收货入库");
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures),
                    view -> {
                        Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                        intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(data));
                        getView().getActivity().startActivity(intent);
                    }
            );
        }
        resetAll();
    }

    /**
     * Builds tag and barcode print jobs per committed goods, each with a copy count from its
     * received amount and linked to the new receipt's number and id.
     */
    private void printGoods(CommitReceiveGoods commitReceiveGoods, ReceiveResultBean result) {
        List<PrintBarCodeBean> printLabelList = new ArrayList<>();
        List<PrintBarCodeBean> printBarCodeList = new ArrayList<>();
        for (CommitReceiveGoods.GoodsBean goodsData : commitReceiveGoods.getGoodsList()) {
            if (settingBean.isPrintTagLabel()) {
                PrintBarCodeBean printData = new PrintBarCodeBean();
                printData.setSkuId(goodsData.getSkuId());
                printData.setPrintCount(PrintTagManager.getPrintCount(goodsData.getRcvAmount()));
                printData.setBatchNo("");
                printData.setGoodsNo(goodsData.getGoodsNo());
                printData.setSkuName(goodsData.getSkuName());
                printData.setFunctionName("收货");
                printData.setFunctionPrintType("15");
                printData.setOrderNo(result.getReceiveNo());
                printData.setOrderId(result.getReceiveId());
                printLabelList.add(printData);
            }
            if (settingBean.isPrintBarCode()) {
                PrintBarCodeBean printData = new PrintBarCodeBean();
                printData.setSkuId(goodsData.getSkuId());
                printData.setPrintCount(PrintTagManager.getPrintCount(goodsData.getRcvAmount()));
                printData.setBatchNo("");
                printData.setGoodsNo(goodsData.getGoodsNo());
                printData.setSkuName(goodsData.getSkuName());
                printData.setFunctionName("收货");
                printData.setFunctionPrintType("15");
                printData.setOrderNo(result.getReceiveNo());
                printData.setOrderId(result.getReceiveId());
                printBarCodeList.add(printData);
            }
        }
        printTagManager.receiptPrint(printLabelList, printBarCodeList);
    }

    /**
     * Builds the commit body from the list, or returns null after a toast. Rows with count ≤ 0 are
     * skipped, zero-amount batches are dropped, and serial numbers are paired with second serials
     * by index.
     */
    private CommitReceiveGoods getCommitGoods() {
        String supplierName = "";
        String supplierId = "";
        String supplierCode = "";
        if (supplierBean != null) {
            supplierCode = supplierBean.getCustvendCode();
            supplierName = supplierBean.getCustvendName();
            supplierId = supplierBean.getCustvendId();
        }
        List<ReceiveGoods> goods = simpleAdapter.getData();
        List<CommitReceiveGoods.GoodsBean> goodsData = new ArrayList<>();
        List<CommitReceiveGoods.BoxBean> boxData = new ArrayList<>();
        String sourceType = "WMS";
        // In-type value "105" switches the source type.
        if ("105".equals(entryType)) {
            sourceType = "OMS";
        }
        for (ReceiveGoods receiveGoods : goods) {
            if (receiveGoods.getPickedCount() <= 0) {
                continue;
            }
            List<CommitReceiveGoods.GoodsBean.PositionBean> positionBeanList = new ArrayList<>();
            List<ReceiveGoods.BatchInfoBean> batchData = new ArrayList<>();
            List<SerialAndSerial2Bean> snData = null;

            // Serial numbers stored inside batches are sent only for batch+serial goods.
            boolean isShowBarcodes = 1 == receiveGoods.getIsSerailManagement() && receiveGoods.getIsBatchManagement() == 1;
            if (receiveGoods.getBatchList() != null && receiveGoods.getBatchList().size() > 0) {
                batchData.addAll(receiveGoods.getBatchList());
                List<ReceiveGoods.BatchInfoBean> delData = new ArrayList<>();
                if (isShowBarcodes) {
                    snData = new ArrayList<>();
                }
                for (ReceiveGoods.BatchInfoBean item : batchData) {
                    // Batches with amount 0 are still scanned for serial numbers but are not sent.
                    if (NumberUtil.parseDouble(item.getBatchAmount()) == 0) {
                        delData.add(item);
                    }
                    if (isShowBarcodes) {
                        if (!CollectionUtil.isEmpty(item.getBatchSnList())) {
                            for (int i = 0; i < item.getBatchSnList().size(); i++) {
                                SerialAndSerial2Bean data = new SerialAndSerial2Bean();
                                data.setSn(item.getBatchSnList().get(i));
                                data.setBatchNo(item.getBatchNo());
                                if (item.getBatchSn2List() != null && i < item.getBatchSn2List().size()) {
                                    data.setSn2(item.getBatchSn2List().get(i));
                                }
                                if (null != snData) {
                                    snData.add(data);
                                }
                            }
                        }
                    }
                }
                if (delData.size() > 0) {
                    batchData.removeAll(delData);
                }
            }
            // Goods-level serial numbers replace any list built from batches.
            if (receiveGoods.getSnList() != null && receiveGoods.getSnList().length > 0) {
                snData = new ArrayList<>();
                for (int i = 0; i < receiveGoods.getSnList().length; i++) {
                    SerialAndSerial2Bean data = new SerialAndSerial2Bean();
                    data.setSn(receiveGoods.getSnList()[i]);

                    if (receiveGoods.getSn2List() != null && receiveGoods.getSn2List().length > 0 && i < receiveGoods.getSn2List().length) {
                        data.setSn2(receiveGoods.getSn2List()[i]);
                    }
                    snData.add(data);
                }
            }
            // The serial count must equal the received count. Example: 3 received with 2 serial
            // numbers stops the whole commit.
            if (!CollectionUtil.isEmpty(snData) && snData.size() != receiveGoods.getPickedCount()) {
                ToastUtil.toastFail("【" + receiveGoods.getGoodsName() + "(" +
                        receiveGoods.getSkuName() + ")】" + "唯一码货品的数量与货品数量不一致！");
                return null;
            }
            // Without a scanned position, goods with a recommendation go to it when receiving by
            // recommended position; otherwise positionId is used as is.
            if (positionId == null && settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(receiveGoods.getRecommandHw())) {
                positionBeanList.add(new CommitReceiveGoods.GoodsBean.PositionBean(receiveGoods.getRecommandHwId(), receiveGoods.getPickedCount(), receiveGoods.getGoodsRemarks(), batchData, snData));
            } else {
                positionBeanList.add(new CommitReceiveGoods.GoodsBean.PositionBean(positionId, receiveGoods.getPickedCount(), receiveGoods.getGoodsRemarks(), batchData, snData));
            }
            goodsData.add(new CommitReceiveGoods.GoodsBean(receiveGoods.getSkuId(), "0", null, null
                    , "", receiveGoods.getPickedCount(), null, receiveGoods.getUnit(), receiveGoods.getGoodsNo()
                    , receiveGoods.getGoodsName(), receiveGoods.getSkuName(), null,
                    receiveGoods.getIsBatchManagement()
                    , receiveGoods.getIsSerailManagement(), positionBeanList,
                    sourceType, 1, supplierName, supplierId));
        }
        if (goodsData.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.common_receive_scan_goods));
            return null;
        }

        // Box ids are sent only when not receiving by recommended position.
        if (boxIdList.size() > 0 && !settingBean.isReceiveByRecommendPosition()) {
            for (String boxId : boxIdList) {
                boxData.add(new CommitReceiveGoods.BoxBean(positionId, boxId));
            }
        }

        String userId = DFCacheHelper.getLoginName();
        CommitReceiveGoods commitReceiveGoods = new CommitReceiveGoods(ownerId, "", entryType, DFCacheHelper.getStore(), TimeUtil.stampToDateHour(System.currentTimeMillis()), supplierCode, supplierName,
                userId, getTotalAmount(), EditTextUtil.getString(getView().getEtRemarks()).trim(), mLogisticDetailBean != null ? mLogisticDetailBean.getId() : "",
                EditTextUtil.getString(getView().getEtLogsticNo()).trim(),
                goodsData, boxData);
        commitReceiveGoods.setIsStockin(0);
        // A null ownerId means the login member, sent as isSameMember 1.
        if (ownerId == null) {
            commitReceiveGoods.setIsSameMember(1);
        } else {
            commitReceiveGoods.setIsSameMember(0);
        }
        commitReceiveGoods.setProviderId(supplierId);
        commitReceiveGoods.setNeedQc(0);
        commitReceiveGoods.setIsQcTestingNo(0);
        commitReceiveGoods.setIsNoticeNo(0);
        commitReceiveGoods.setWarehouseName(DFCacheHelper.getStoreName());
        commitReceiveGoods.setReturnReason(EditTextUtil.getString(getView().getInReasonEdt()).trim());
        String etValue = EditTextUtil.getString(getView().getEtPostage()).trim();
        double postage = NumberUtil.parseDouble(etValue, -1);
        // Postage is included only when positive.
        if (postage > 0) {
            commitReceiveGoods.setPostage(postage + "");
        }
        return commitReceiveGoods;
    }

    /**
     * Returns one camera record with device serial, camera stand and the first-scan time, or null
     * when the camera function is off.
     */
    private List<CameraCommitBean> getCameraInfo() {
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> commitBeans = new ArrayList<>();
            CameraCommitBean commitBean = new CameraCommitBean();
            commitBean.setOperateStep("无单收货");
            commitBean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(settingBean, commitBean);
            commitBean.setStartTime(vedioStartTime);
            commitBeans.add(commitBean);
            return commitBeans;
        }
        return null;
    }

    /**
     * Asks whether to change the position's mixing rule after a commit error; the batch sub-code
     * chooses the batch rule, any other the goods rule.
     */
    private void showExcptionDialog(String msg, final String subcode) {
        DialogUtil.confirm(getView().getActivity(), msg + ContextHolder.getString(R.string.sv_receive_change_position_type),
                view -> {
                    if ("0051310002".equals(subcode)) {
                        setPositionBatchMix();
                    } else {
                        setPositionGoodsMix();
                    }
                }
        );
    }

    /**
     * Changes the goods-mixing rule of positionId and submits again on success.
     */
    private void setPositionGoodsMix() {
        getView().showProgress(true);
        model.setPositionGoodsMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> value) {
                if (getView() == null) return;
                if (value.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(value));
                    return;
                }
                verifyCommitData();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (getView() == null) return;
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);
            }
        }, positionId);
    }

    /**
     * Changes the batch-mixing rule of positionId and submits again on success.
     */
    private void setPositionBatchMix() {
        getView().showProgress(true);
        model.setPositionBatchMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> value) {
                if (getView() == null) return;
                if (value.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(value));
                    return;
                }
                verifyCommitData();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (getView() == null) return;
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }
        }, positionId);
    }

    /**
     * Manual reset of the whole receipt after confirmation.
     */
    private void showExcptionDialog() {
        DialogUtil.confirm(getView().getActivity(), ContextHolder.getString(R.string.sv_receive_reset_position_tip),
                v -> resetAll());
    }

    /**
     * Confirmed owner switch with goods or a position present: updates owner and in-types, then
     * clears the receipt.
     */
    private void showOwnerChangeDialog() {
        DialogUtil.confirm(getView().getActivity(), ContextHolder.getString(R.string.sv_receive_switch_owner_tip),
                v -> {
                    if (!ownerBean.getId().equals(DFCacheHelper.getMemberId())) {
                        ownerId = ownerBean.getId() + "";
                    } else ownerId = null;
                    getView().getTvOwnerName().setText(ownerBean.getName());
                    setIntypeValue(true);
                    resetAll();
                }
        );
    }

    /**
     * Clears the receipt while keeping owner, in-type and reason. The supplier list is emptied so
     * it is fetched again, and the camera overlay text is cleared.
     */
    private void resetAll() {
        positionId = null;
        simpleAdapter.getData().clear();
        simpleAdapter.notifyDataSetChanged();
        getView().getSupplierTxt().setText("");
        getView().getLayoutBtn().setVisibility(View.GONE);
        supplierBeanList.clear();
        Util.playSuccess();
        boxNoList.clear();
        boxIdList.clear();
        mLogisticDetailBean= null;
        getView().getTvLogisticsCompany().setText("");
        getView().getEtLogsticNo().setText("");
        getView().getEtRemarks().setText("");
        getView().getScanEdit().requestFocus();
        getView().getEtPostage().setText("");
        vedioStartTime=null;
        setCameraOsd("");
    }

    /**
     * Cancels delayed recommendation calls, clears the overlay and saves the serial-first mode for
     * the next visit.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        PrintUtil.printAlive = false;
        LabelCacheHelper.setReceiveGoodsModel("无单收货");
        setCameraOsd("");
        BooleanCache.putBoolean("SCAN_RECEIVE_WITHOUT_ORDER", lastBarcodeIsSn);
    }

    /**
     * 辅助单位换算
     */
    private void assistUnitConvert(final ReceiveGoods bean, final boolean updateUnit) {
        // Fetches the SKU's units asynchronously. onComplete runs even when the list is empty and
        // sets the display text, refreshes the list and asks for a recommended position, delayed
        // for a repeat SKU.
        unitAssist = null;
        CommonPresenter.getAssistUnitConvert(getView().getActivity(), bean.getSkuId(), new CallBack<List<ErpSkuUnitInfo>>() {
            @Override
            public void onSuccess(List<ErpSkuUnitInfo> result) {
                if (!CollectionUtil.isEmpty(result)) {
                    List<ErpSkuUnitInfo> erpSkuUnitInfos = new ArrayList<>(result);
                    // With updateUnit true, used for box rows, the base unit becomes the row's
                    // unit.
                    if (updateUnit) {
                        for (ErpSkuUnitInfo unitInfo : erpSkuUnitInfos) {
                            if ("1".equals(unitInfo.getpBaseUnit())) {
                                bean.setUnit(unitInfo.getUnitName());
                            }
                        }
                    }
                    unitAssist = UnitAssistShowUtil.calcUnitShow(erpSkuUnitInfos, BigDecimal.valueOf(bean.getPickedCount()), bean.getUnit());
                    // Unit data is filled only when missing, so an existing unit choice stays.
                    if (bean.getUnitinfo() == null) {
                        List<ReceiveGoods.UnitInfo> unitInfos = new ArrayList<>();
                        for (ErpSkuUnitInfo info : erpSkuUnitInfos) {
                            ReceiveGoods.UnitInfo unitInfo = new ReceiveGoods.UnitInfo(info.getUnitId(), info.getUnitName(), info.getCountRate());
                            unitInfos.add(unitInfo);
                        }
                        bean.setUnitinfo(unitInfos);
                    }
                    if (bean.getErpSkuUnitInfo() == null) {
                        bean.setErpSkuUnitInfo(erpSkuUnitInfos);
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
                // Falls back to count plus unit, e.g. "12" + "pcs", when no auxiliary text was
                // computed.
                if (TextUtils.isEmpty(unitAssist)) {
                    unitAssist = CountUtil.countToStr(bean.getPickedCount()) + bean.getUnit();
                }
                bean.setUnitAssistShow(unitAssist);
                simpleAdapter.notifyDataSetChanged();
                getView().showProgress(false);
                if (!updateUnit) refreshGoodsAmount();
                // A repeat for the same SKU replaces any pending request with one 1500 ms later; a
                // new SKU is requested at once and becomes the last SKU.
                if (!handInput && ObjectUtil.equals(lastGetRecommendPositionGoodsSku, bean.getSkuId())) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(() -> getRecommendPosition(bean), 1500);
                } else {
                    lastGetRecommendPositionGoodsSku = bean.getSkuId();
                    getRecommendPosition(bean);
                }
                handInput = false;
            }
        });

    }

    /**
     * 获取推荐库位
     */
    private void getRecommendPosition(final ReceiveGoods bean) {
        // Requests a recommended position for one goods in the current warehouse, owner and
        // in-type. Batch goods send the first batch's amount and number; others send the row
        // count.
        String storeId = DFCacheHelper.getStore();
        String goodsAmount = 1 == bean.getIsBatchManagement() && !CollectionUtil.isEmpty(bean.getBatchList()) ? bean.getBatchList().get(0).getBatchAmount() : CountUtil.countToStr(bean.getPickedCount());
        String batchNo = CollectionUtil.isEmpty(bean.getBatchList()) ? null : bean.getBatchList().get(0).getBatchNo();
        final String ownerId_ = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;
        RecommendReqBean reqBean = new RecommendReqBean(storeId, ownerId_, bean.getSkuId(), goodsAmount, entryType,
                bean.getIsBatchManagement(), batchNo, "1");
        model.getRecommendPosition(reqBean, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> value) {
                if (getView() == null) return;
                if (value.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(value));
                    return;
                }
                RecommendPositionBean recommendPositionBean = value.getResult().getData();
                // Only a named recommendation updates the row, so an empty answer keeps the
                // previous one.
                if (recommendPositionBean != null && !TextUtils.isEmpty(recommendPositionBean.getRecommendPostionName())) {
                    bean.setRecommandHw(recommendPositionBean.getRecommendPostionName());
                    bean.setRecommandHwId(recommendPositionBean.getRecommendPostionId());
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (getView() == null) return;
                PrintUtil.toastMakeText(error);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                simpleAdapter.notifyDataSetChanged();
                getView().showProgress(false);
            }
        });
    }

    /**
     * Sums row counts for the header total, e.g. 2 and 3.5 show as 5.5.
     */
    private void refreshGoodsAmount() {
        double goodsAmount = 0, pickedCount;
        for (ReceiveGoods item : simpleAdapter.getData()) {
            pickedCount = item.getPickedCount();
            if (goodsAmount == 0) goodsAmount = pickedCount;
            else {
                goodsAmount += pickedCount;
            }
        }
        getView().getTvGoodsAmount().setText(CountUtil.countToStr(goodsAmount));
    }

    /**
     * True when the goods has at least one unlocked batch; false for no batches or all locked.
     */
    private boolean goodsHasOpenBatch(ReceiveGoods item) {
        if (item.getBatchList() == null || item.getBatchList().size() == 0) {
            return false;
        }
        for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
            if (!batchInfoBean.isLocked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depends on mBatchItem being set, so it is false for any goods until a batch has been chosen.
     */
    private boolean goodsIsBatchAndSn(ReceiveGoods mGoods) {
        return 1 == mGoods.getIsSerailManagement() && mGoods.getIsBatchManagement() == 1 && mBatchItem != null;
    }

    /**
     * Moves mGoods to the top when its SKU is listed, otherwise inserts it; both refresh unit text
     * and recommendation.
     */
    private void refreshGoods() {
        for (ReceiveGoods bean : simpleAdapter.getData()) {
            if (bean.getSkuId().equals(mGoods.getSkuId())) {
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
     * The last popup entry is the add placeholder and opens the dialog; other entries fill the
     * reason field.
     */
    private void popupWindowListener() {
        addReasonDialog = new AddReasonDialog(getView().getActivity());
        listPopupWindow.setOnItemClicklistener(position -> {
            if (position == inReasonBeanList.size() - 1) {
                addReasonDialog.show();
            } else {
                inReasonBean = inReasonBeanList.get(position);
                getView().getInReasonEdt().setText(inReasonBean.getText());
                getView().getInReasonEdt().setSelection(StringUtil.val(inReasonBean.getText()).length());
            }
        });

        addReasonDialog.setSubmitOnclicklistener(view -> {
            String reason = addReasonDialog.getEdittext();
            String projectName = addReasonDialog.getEtReason();
            // Both inputs must be filled and unique in the list before the new reason is sent.
            if (TextUtils.isEmpty(reason)) {
                ToastUtil.toastFail(Util.getString(R.string.common_enter_number));
                return;
            }
            //判断数值是否已存在
            for (ErpDictionaryBean dict : inReasonBeanList) {
                if (reason.equals(dict.getName())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_number_repeat));
                    return;
                }
            }
            if (TextUtils.isEmpty(projectName)) {
                ToastUtil.toastFail(Util.getString(R.string.common_enter_name));
                return;
            }
            //判断名字是否已存在
            for (ErpDictionaryBean dict : inReasonBeanList) {
                if (projectName.equals(dict.getValue())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_name_repeat));
                    return;
                }
            }

            ErpDictionaryBean bean = new ErpDictionaryBean();
            bean.setValue(reason);
            bean.setText(projectName);
            addReason(bean);
        });

    }

    /**
     * 获取原因列表
     */
    private void getDictlist() {
        // Fills reasons once; the add placeholder is appended only when the server returned
        // entries.
        model.getDictlist(new DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<ErpDictionaryBean>> value) {
                if (value.getCode() == 200) {
                    List<ErpDictionaryBean> list = value.getResult().getData();
                    if (CollectionUtil.isEmpty(list)) return;
                    inReasonBeanList.clear();
                    inReasonBeanList.addAll(list);
                    ErpDictionaryBean bean = new ErpDictionaryBean();
                    bean.setText(getString(R.string.common_newly_added));
                    inReasonBeanList.add(bean);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                ToastUtil.toastFailNoSpeak(error);
            }
        });
    }


    /**
     * Adds a reason on the server; on success it is inserted before the placeholder, selected and
     * shown.
     */
    private void addReason(final ErpDictionaryBean bean) {
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(bean));
        if (requestIds.contains(pdaRequestId)) return;
        requestIds.add(pdaRequestId);
        model.addReason(bean, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    inReasonBeanList.add(inReasonBeanList.size() - 1, bean);
                    inReasonBean = bean;
                    getView().getInReasonEdt().setText(bean.getText());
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
     * 校验sn
     */
    private void validSn(String sn, String barcode, boolean isSnAssist) {
        // Handles one scanned serial number. Repeats are refused locally and accepted numbers go
        // to their goods' row. An unknown SKU is loaded first, and without a SKU the scan is tried
        // as a goods barcode once.
        if (isSnRepeat(sn)) {
            PrintUtil.toastMakeText(sn + ":" + Util.getString(df.jky.pda.common.R.string.common_sn_scaned_format));
            Util.playFail();
            return;
        }
        getView().showProgress(true);
        List<String> snList = new ArrayList<>();
        snList.add(sn);
        CommonModel.checkSerialNos(GsonUtil.gsonString(snList), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                    if (result.getData() == null || result.getData().size() <= 0) {
                        onError(ResponseUtil.error(response));
                        return;
                    }
                    CheckSerialBean bean = result.getData().get(0);
                    // Only residual quantity 0 or 3 lets the serial number be received.
                    if (bean.getResidualQuantity() != 0 && bean.getResidualQuantity() != 3) {
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist), result.getContextId());
                        return;
                    }
                    ReceiveGoods foundGoods = null;
                    List<ReceiveGoods> goodsList = simpleAdapter.getData();
                    for (ReceiveGoods goods : goodsList) {
                        if (goods.getSkuId().equals(bean.getSkuId())) {
                            foundGoods = goods;
                            break;
                        }
                    }
                    if (foundGoods != null) {
                        // A hit switches to serial-first mode for later scans.
                        lastBarcodeIsSn = true;
                        isExist = true;

                        ReceiveGoods goods = foundGoods;
                        mGoods = goods;
                        if (1 == goods.getIsBatchManagement()) {
                            if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                                mBatchItem = null;
                                // The number goes to the first unlocked batch and resetBatch
                                // recounts it. With every batch locked the add-batch page opens,
                                // and the number is not stored on this path.
                                for (ReceiveGoods.BatchInfoBean item : goods.getBatchList()) {
                                    if (!item.isLocked()) {
                                        mBatchItem = item;
                                        List<String> bSnList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                        bSnList.add(bean.getSerialNo());
                                        mBatchItem.setBatchSnList(bSnList);

                                        if (!TextUtils.isEmpty(bean.getSerialNo2())) {
                                            List<String> bSn2List = CollectionUtil.isEmpty(mBatchItem.getBatchSn2List()) ? new ArrayList<>() : mBatchItem.getBatchSn2List();
                                            bSn2List.add(bean.getSerialNo2());
                                            mBatchItem.setBatchSn2List(bSn2List);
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
                                            .withString("goodsNo", mGoods.getGoodsNo())
                                            .withString("goodsName", mGoods.getGoodsName())
                                            .withString("skuName", mGoods.getSkuName())
                                            .withString("goodsId", mGoods.getGoodsId())
                                            .navigation(getView().getActivity(), REQUEST_CODE_BATCH_TYPE);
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
                                        .navigation(getView().getActivity(), REQUEST_CODE_BATCH_TYPE);
                            }
                        } else {
                            // Serial-only goods append the number, and the second number when
                            // present, then recount through resetBatch.
                            List<String> sn1List = new ArrayList<>();
                            if (goods.getSnList() != null)
                                sn1List.addAll(Arrays.asList(goods.getSnList()));
                            sn1List.add(bean.getSerialNo());
                            mGoods.setSnList(sn1List.toArray(new String[0]));
                            if (!TextUtils.isEmpty(bean.getSerialNo2())) {
                                List<String> sn2List = new ArrayList<>();
                                if (goods.getSn2List() != null)
                                    sn2List.addAll(Arrays.asList(goods.getSn2List()));
                                sn2List.add(bean.getSerialNo2());
                                mGoods.setSn2List(sn2List.toArray(new String[0]));
                            }
                            resetBatch(null, 2);
                        }
                    } else {
                        // A known SKU not in the list is loaded by id.
                        if (!TextUtils.isEmpty(bean.getSkuId())) {
                            lastBarcodeIsSn = true;
                            getGoodsBySkuId(bean.getSkuId(), bean);
                        } else {
                            // No SKU: a call that came from getGoodsDetail ends in not-found,
                            // otherwise the scan is tried as goods.
                            if (isSnAssist) {
                                onError(ResponseUtil.error(R.string.sv_receive_goods_not_found, response));
                            } else {
                                getGoodsDetail(barcode, sn, true);
                            }

                        }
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
     * True when any serial-managed row already holds this number in its serial list, batch serial
     * lists or second serials, ignoring case.
     */
    private boolean isSnRepeat(String sn) {
        List<ReceiveGoods> goodsList = simpleAdapter.getData();
        for (ReceiveGoods item : goodsList) {
            if (1 == item.getIsSerailManagement()) {
                List<String> snList = new ArrayList<>();
                String[] sn2s = null;
                if (item.getSnList() != null) {
                    snList.addAll(Arrays.asList(item.getSnList()));
                }

                if (item.getIsBatchManagement() == 1) {
                    if (!CollectionUtil.isEmpty(item.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                            if (batchInfoBean.getBatchSnList() != null) {
                                snList.addAll(batchInfoBean.getBatchSnList());
                            }

                            if (batchInfoBean.getBatchSn2List() != null) {
                                sn2s = batchInfoBean.getBatchSn2List().toArray(new String[0]);
                            }
                        }
                    }
                } else {
                    sn2s = item.getSn2List();
                }

                if (StringUtil.containsIgnoreCase(snList, sn) || StringUtil.containsIgnoreCase(sn2s, sn)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 根据SKUID获取商品
     *
     * @param skuId
     */
    private void getGoodsBySkuId(final String skuId, final CheckSerialBean csb) {
        // Loads a goods by SKU for a serial number that is not listed yet. Batch goods open the
        // add-batch page; others are added with count 1 and the number set.
        getView().showProgress(true);
        model.getGoodsDetail(skuId, new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                if (getView() == null)
                    return;
                if (response.getCode() == 200) {
                    List<ReceiveGoods> goodsList = response.getResult().getData();
                    if (goodsList != null && goodsList.size() > 0) {
                        ReceiveGoods goods = goodsList.get(0);
                        goods.setSkuAssBarcode(Util.assistBarcodeListToStr(goods));
                        goods.setErpSkuUnitInfo(goods.getUnitList());
                        goods.setUnit(goods.getUnitName());
                        if (!TextUtils.isEmpty(goods.getImgUrl())) {
                            goods.setImg(GsonUtil.fromJson(goods.getImgUrl(), ImageBean.class));
                        }
                        List<ReceiveGoods.UnitInfo> list = new ArrayList<>();
                        for (ErpSkuUnitInfo item : goods.getUnitList()) {
                            list.add(new ReceiveGoods.UnitInfo(item.getUnitId(), item.getUnitName(), item.getCountRate()));
                        }
                        goods.setUnitinfo(list);
                        mGoods = goods;
                        if (goods.getIsBatchManagement() ==1) {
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
                                    .navigation(getView().getActivity(), REQUEST_CODE_BATCH_TYPE);
                        }else {
                            if (goods.getIsSerailManagement()==1){
                                List<String> S1List = new ArrayList<>();
                                S1List.add(csb.getSerialNo());
                                List<String> S2List = new ArrayList<>();
                                S2List.add(csb.getSerialNo2());

                                mGoods.setSnList(S1List.toArray(new String[0]));
                                mGoods.setSn2List(S2List.toArray(new String[0]));
                            }
                            // The row starts at one unit for the scanned serial number.
                            goods.setPickedCount(1.0);
                            simpleAdapter.getData().add(0, goods);
                            unitAssist = UnitAssistShowUtil.calcUnitShow(goods.getErpSkuUnitInfo(), BigDecimal.valueOf(goods.getPickedCount()), goods.getUnit());
                            goods.setUnitAssistShow(unitAssist);
                            simpleAdapter.notifyItemChanged(0);
                            getView().getLayoutBtn().setVisibility(View.VISIBLE);
                            Util.playSuccess();

                            if (ObjectUtil.equals(lastGetRecommendPositionGoodsSku, goods.getSkuId())) {
                                // 先删除所有的其他消息
                                mHandler.removeCallbacksAndMessages(null);
                                // 延时重新获取推荐货位
                                mHandler.postDelayed(()-> getRecommendPosition(goods), 1500);
                            } else {
                                lastGetRecommendPositionGoodsSku = goods.getSkuId();
                                getRecommendPosition(goods);
                            }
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
                if (getView() == null)
                    return;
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
     * 开启海康录像机时，将物流单号叠加到录像画面上
     *
     * @param logsticNo
     */
    private void setCameraOsd(String logsticNo) {
        // Sends the logistics number to the recorder app as overlay text. This happens only when
        // the camera function is on, the camera type label matches, position and aisle are set,
        // and the stored camera position has a channel and a name.
        if (!settingBean.isOpenCameraFunction()) {
            return;
        }
        if (!"海康录像机".equals(settingBean.getCameraType())) {
            return;
        }
        if (TextUtils.isEmpty(settingBean.getVideoPosition())) {
            return;
        }
        if (TextUtils.isEmpty(settingBean.getAisle())) {
            return;
        }
        CameraPositionBean cameraPositionBean = GsonUtil.gsonToBean(settingBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
        if (cameraPositionBean == null) {
            return;
        }
        if (TextUtils.isEmpty(cameraPositionBean.getChannelName())) {
            return;
        }
        if (TextUtils.isEmpty(cameraPositionBean.getName())) {
            return;
        }
        cameraPositionBean.setOsdStr(logsticNo);
        ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD", GsonUtil.gsonString(cameraPositionBean), getView().getActivity().getLocalClassName(), 1);
    }
}
