/*
 * Drives a handheld receipt screen that takes in the detail lines of one or more inbound orders
 * together, split into certified and uncertified lines by a toggle. init reads the owner, source
 * and order numbers from the intent and loads the orders (ERP or delivery). Setup then chains
 * through unit-info lookup, getSetting, the config and warehouse-setting requests and
 * setOrderData, which builds the list adapter. Each scan enters dealGoodNo and is tried as a line
 * barcode, main barcode, appointed batch number, box code, serial number or position; counted
 * paths end in refreshGoods or refreshData, which move the line to the top. The fields mGoods,
 * mBatchItem, mBarcode and mPosition carry the current line across dialogs, network callbacks and
 * activity results, so they must be set before the calls that read them. verifyCommitData builds
 * the payload from orderList and commits it, then either closes the screen or rebuilds what is
 * left from the clones kept in firstOrderList.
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
import android.content.Intent;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import java.math.BigDecimal;
import java.util.Arrays;
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.util.BarcodeUtil;
import android.app.Activity;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.router.net.DFResponseResult;
import java.util.Iterator;
import com.alibaba.android.arouter.launcher.ARouter;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.ImageBean;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.app.Dialog;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.util.ToHikAppUtil;

/**
 * Presenter for consolidated receipt of goods by quality check.
 */
public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Request codes for the add-batch page and the serial page. onActivityResult dispatches on
     * these two, on RFID_CODE and on StringKey.REQUESTCODE from the goods selector. Each result
     * continues the flow that opened the page.
     */
    private static final int REQUEST_CODE_ADD_BATCH   = 1;
    private static final int REQUEST_CODE_ADD_SERIAL  = 2;

    private static final String IS_SERIAL  = "1"; //序列号存货
    private static final String IS_BATCH   = "1"; //批次存货

    /**
     * Request code for the RFID reading page. Its tag list is split into serials already entered
     * and new ones, and only the new ones are sent to the serial check service.
     */
    private static final int    RFID_CODE = 17;
    private static final int    BATCH_TYPE = 1;       // 批次型存货
    private static final int    SN_TYPE = 2;          // sn型存货
    private final static String POSI_TYPE_DEFECTIVE = "4";  //次品仓
    /**
     * 订单收货详情列表
     */
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;

    /**
     * 已完成、未完成批次列表
     */
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    /**
     * 当前正在操作的商品
     */
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    /**
     * Pages of 100 lines, used when the order has 100 or more lines. The adapter starts with page
     * 0 and onMainEventBus appends the next non-empty page on load-more. refreshData,
     * refreshBoxGoods and boxCountAllowMore take a scanned line out of its page before adding it
     * to the shown list, so the line is not shown twice.
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    /**
     * Flat list of the detail lines of every order in orderList. It holds the same bean objects as
     * each order's detail list, so counts typed or scanned here are what getCommitGoods later
     * reads from orderList. Lines with zero remaining count are moved out into emptGoods.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /**
     * 未入库数量为0的货品
     */
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    /**
     * Candidates passed to SelectGoodsActivity when one main barcode matches several SKUs. The
     * chosen skuId returns through onActivityResult with StringKey.REQUESTCODE.
     */
    private List<SelectGoodsBean>                                       mList;
    /**
     * Visibility flags read once from GoodsAttrSetManager in getGoodsShowSetting.
     * setGoodsInfoShowSetting applies them to every bound row.
     */
    private boolean goodsNameShow;        //标准件名称是否显示
    private boolean goodsNoShow;          //标准件编号是否显示
    private boolean goodsSpecShow;        //标准件规格是否显示
    private boolean goodsUnitShow;        //标准件单位是否显示
    private boolean goodsBarcodeShow;        //标准件条码是否显示
    private boolean goodsImageShow;        //标准件图片是否显示
    /**
     * Index of the current line in initOrderGoods. dealGoodNo sets it to -1 before matching a
     * scan, and refreshGoods treats a remaining -1 as 0.
     */
    private int mPosition;
    // 是否允许扫码操作
    private boolean scanAble = true;
    // 当前单据是否开启验货系列号
    private boolean serialCheck = false;
    /**
     * Set from config in initPdaSettingByWms. When true, rows show "xxx" instead of the remaining
     * count, the assist unit text is hidden, and the manual count dialog starts at 1.
     */
    private boolean hideReceivableCount = false;//隐藏应收数量
    // 是否扫描获取件数
    private boolean pickCountAddByScan = false;
    /**
     * moreCountVerify false 表示关闭超收校验
     */
    private boolean moreCountVerify = false;
    /**
     * 超收固定值
     */
    private String fixedVal;
    /**
     * 超收百分比
     */
    private String percentVal;
    /**
     * Sum of picked counts over initOrderGoods, recomputed by setTotalAmount and reset to 0 by
     * resetAll. A value above 0 makes leaving the screen ask for confirmation, and it decides
     * whether one-key fill shows the confirm button.
     */
    private double amount;
    /**
     * 当前操作列表
     */
    private List<StockInOrderBean> orderList;
    /**
     * Snapshot of orderList taken by refresh before reloading. toRefreshData merges the new
     * barcodes and counts into these old beans and puts them back into orderList, so counts
     * already entered survive a refresh.
     */
    private List<StockInOrderBean> oldOrderGoods;

    /**
     * Comma-separated order numbers from the intent. ERP loading sends the text as it is; delivery
     * loading splits it on commas and sends a JSON array.
     */
    private String  orderNoListStr;
    /**
     * 商品货主 Id
     */
    private String ownerId;

    /**
     * Starts true in init. It becomes false when the global forbid-inbound config is "1" or when
     * the matching warehouse setting enables estimated weight/volume. While false,
     * verifyCommitData refuses a payload whose goods have zero weight or volume of the kind in
     * notAllowedReceiveType.
     */
    private boolean zeroWeightOrVolumeReceivable; //是否可收货(0体积0重量)
    private String notAllowedReceiveType; //禁止收货（模式）

    private ReceiveGoodsModel      model;
    private HeadPopupWindow        popupWindow;
    private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog;
    /**
     * Prints goods labels from a row's swipe menu and, after a commit, from printGoods.
     */
    private PrintTagManager        printTagManager;
    /**
     * Checks the receipt printer at init and prints the receipt after a successful commit when
     * auto print is on.
     */
    private PrintCheckUtil         printCheckUtil;
    /**
     * 收货相关设置
     */
    private ReceivePrintBean settingBean;

    /**
     * Position chosen for this receipt. A scanned position barcode sets it in getVerifyPosition;
     * if still null, the first recommended position fills it. getCommitGoods uses it as the
     * fallback position for boxes, and the mix-change calls send its id.
     */
    private PositionBean positionBean;
    /**
     * Set when a scan matched an order line. dealGoodNo clears it before each scan and goes on to
     * the batch number, box, serial and position lookups only while it stays false.
     */
    private boolean isExist;

    /**
     * 重新获取数据 false不刷新 true 刷新
     */
    private boolean toRefreshData;
    // 是否扫了主条码
    private boolean isScanMainBarcode = false;
    /**
     * 初始订单
     */
    private List<StockInOrderBean> firstOrderList;
    /**
     * Batch lists of notice-number orders, keyed by skuId joined to isCertified with no separator.
     * getGoodsDetail passes the list for the current line to the add-batch page.
     */
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
    /**
     * 操作商品的条码
     */
    private String mBarcode;
    /**
     * Index into allGoodsLists. setAdapterData resets it to 0 when paging starts, and
     * onLoadMoreRequested advances it on each load-more.
     */
    private int listIndex = 0;
    /**
     * 当前正在操作的商品批次
     */
    private ReceiveGoods.BatchInfoBean mBatchItem;

    /**
     * Views captured from the row being bound. Their click listeners are attached right after each
     * capture, so each listener belongs to the row that was bound at the time.
     */
    private TextView etCheckedCount;
    private TextView tvBatchAmount;
    private TextView tvBatchDetail;
    private TextView tvSnFlag;
    /**
     * 订单
     */
    private StockInOrderBean orderBean;
    private boolean certifiedGoodsMode = true;
    //是否包含商品批次
    private boolean isContainBatch = false;
    private boolean firstScanBarcode = false;//需先扫描商品条码才能录入数量

    /***
     * 是否启用RFID快速识别
     */
    private boolean rfidRapidIdentification;
    /**
     * Upper-cased assist barcodes of the line being checked, split on commas. Every loop that
     * calls verifyBarcodeExsit rebuilds it for each line, so it never carries one line's codes
     * into the next check.
     */
    private List<String> barcodes;
    /**
     * Shared set of SKU ids. It is refilled from unit info in assistQcOrderUnitListConvert and
     * from accepted serials in the multi-line RFID path, and each use clears it first.
     */
    private Set<String> skuidSet;//保存扫描的sn对应的skuId集合
    private List<ErpSkuUnitInfo> unitInfos;
    /**
     * Start time for the camera record. It comes from the context id of the warehouse-setting
     * response and of each successful commit, and getCameraInfo sends it with the next commit.
     */
    private String vedioStartTime;


    // 订单信息类型
    private final String orderFromErp = "ERP"; // ERP/WMS
    // 备货单或交货单
    private String                        orderSource;
    /**
     * Whether the last unmatched scan was a serial number. It is restored from BooleanCache in
     * init and saved in onDestroy. validSn sets it true; a handled line scan or a scanned position
     * sets it false. While true, an unmatched barcode is checked as a serial first, otherwise as a
     * box code first.
     */
    private boolean                        lastBarcodeIsSn  = true;

    private ImageView                       ivGoodsLocked;  //是否有库存锁定标识

    /**
     * Upper-cased box codes already received in this session, so a second scan of the same box is
     * refused in dealGoodNo. resetAll clears it.
     */
    private List<String> boxNoList;
    /**
     * MD5 digests of commit payloads whose request is still running. commitData skips a payload
     * whose digest is present and removes the digest on error or completion.
     */
    private final Set<String> requestIds = new HashSet<>();
    /**
     * True when RFID reading was started from the menu for all lines, false when started for the
     * current line from serial entry. validSn and addRfidSnList use it to match serials against
     * every line or only against mGoods.
     */
    private boolean isAllGoodsToRfid;//是否需要所有商品调用sn识别接口 true需要，false不需要

    /** 物流信息*/
    private List<LogisticDetailBean> logisticList = new ArrayList<>();
    /**
     * Logistics company picked in the popup; its id goes into the commit and resetAll clears it.
     */
    private LogisticDetailBean mLogisticDetailBean;
    /**
     * Box id mapped to the line that received that box's goods. getCommitGoods uses that line's
     * positionsId for the box and falls back to positionBean's id when the box has no entry.
     */
    private final Map<String, StockInOrderBean.StockInDetailViewsBean> boxMap = new HashMap<>();
    private final String loadMoreAction = "loadMore";

    /**
     * Sets up the screen in order: helpers and cached settings, scan and click listeners, then the
     * intent values and the first load, which needs both the model and the view. Registers with
     * EventBus so load-more and order events arrive on this presenter; onDestroy unregisters.
     */
    @Override
    public void init() {
        model = new ReceiveGoodsModel();
        // firstOrderList is the snapshot that resets rebuild from. setOrderData appends to it, so
        // it must start empty here.
        firstOrderList = new ArrayList<>();
        oldOrderGoods = new ArrayList<>();
        mList = new ArrayList<>();
        boxNoList = new ArrayList<>();
        skuidSet = new HashSet<>();
        gspBatchMap = new HashMap<>(16);
        printTagManager = new PrintTagManager(getView().getActivity(), ConsolidateReceiptGoodsByQualityCheckPresenter.class.getName());
        // Receipt settings cached under RECEIVE_PRINT. Scan mode, appointed-batch choice, print
        // options and camera options are all read from this object later.
        settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        zeroWeightOrVolumeReceivable = true;
        printCheckUtil = new PrintCheckUtil(getView().getActivity());
        // Receipt printer connection is checked once when the screen opens.
        printCheckUtil.receiptBtCheck();

        // Restores the last scan kind so a serial-heavy session keeps trying serials first after
        // reopening the screen.
        lastBarcodeIsSn = BooleanCache.getBoolean("SCAN_RECEIVE_WITH_ORDER", false);
        getView().getScanEdit().requestFocus();
        getView().getScanEdit().setOnScanListener(this);

        // The confirm button routes through onClick, where bt_confirm calls verifyCommitData with
        // forceSave false.
        getView().getConfirmBtn().setOnClickListener(this);
        // The listener set at the end of init replaces this one, so the back button goes through
        // exitPromptDialog.
        getView().getActivity().getBack().setOnClickListener(view -> getView().getActivity().finish());

        updateBarcodeDetailsDialog = new GoodsUpdateBarcodeDetailsDialog(getView().getActivity());

        // Without extras nothing is loaded and the list stays empty.
        Bundle extras = getView().getActivity().getIntent().getExtras();
        if (extras != null) {
            ownerId = extras.getString("ownerId", null);
            // The source defaults to ERP when the intent does not carry one.
            orderSource = extras.getString("source", "ERP");
            orderNoListStr = extras.getString("orderNoListStr", "");
            getDataBySource();
        }

        // Show settings are read before any adapter exists, so the first bind already uses them.
        getGoodsShowSetting();

        getView().getCbQcOkNg().setOnClickListener(this);
        EventBus.getDefault().register(this);
        getView().getIvShow().setOnClickListener(this);
        getView().getIvHide().setOnClickListener(this);
        getView().getLlLogisticsCompany().setOnClickListener(this);
        // Under this PDA type the scan hint also names the box code format returned by BoxUtil.
        if(PdaTypeUtil.isWdgjNormal()){
            String hint = HintUtil.hint(true, Hint.GOODS) + BoxUtil.getBoxStr();
            getView().getScanEdit().setHint(hint);
        }

        // Rejects a postage that does not parse to a number of 0 or more. parseDouble falls back
        // to -1, so text such as "-" is cleared with a fail sound, while empty text is allowed.
        getView().getEtPostage().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(TextUtils.isEmpty(charSequence)) return;
                double postage = NumberUtil.parseDouble(charSequence.toString(), -1);
                if(postage < 0){
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_effective_postage));
                    getView().getEtPostage().setText("");
                }
            }
        });

        // When the logistics number field loses focus and holds text, the number is sent to the
        // camera overlay through setCameraOsd.
        getView().getEtLogsticNo().setOnFocusChangeListener((view, b) -> {
            if(!b && !TextUtils.isEmpty(EditTextUtil.getString(getView().getEtLogsticNo()))){
                setCameraOsd(EditTextUtil.getString(getView().getEtLogsticNo()));
            }
        });

        getView().getActivity().getBack().setOnClickListener(view -> {
            exitPromptDialog();
        });
    }

    /**
     * Loads the warehouse receive settings and uses the first one whose owner list contains the
     * order's owner (the logged-in member when the order has none) and whose in-type list contains
     * the order's in-type. On success it stores the camera start time and calls setOrderData, so
     * the list is built only after this request succeeds.
     */
    private void getWmsReceiveByWithoutOrderSetting(){
        // The global forbid config is applied first; a matching warehouse setting below can still
        // set receiving back to allowed.
        if("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_IS_FORBID_INBOUND))){ //验货禁止收货
            zeroWeightOrVolumeReceivable = false;
            notAllowedReceiveType = UserCache.getCfgValue(UserConfigKeys.KEY_FORBID_INBOUND_CONDITION);
        }
        getView().showProgress(true);
        // The warehouse id comes from orderBean, which getSetting has already set to the first
        // order.
        model.getWmsReceiveByWithoutOrderSetting(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<List<ReceiveWithoutOrderWMSSettingBean>>>(getView().getActivity()){
            @Override
            public void onSuccess(DFResponse<List<ReceiveWithoutOrderWMSSettingBean>> response) {
                if (getView() == null) return;
                if(response.getCode() == 200){
                    List<ReceiveWithoutOrderWMSSettingBean> beanList = response.getResult().getData();
                    if(beanList != null && beanList.size()>0){
                        ReceiveWithoutOrderWMSSettingBean bean = null;
                        // The loop variable shadows the ownerId field, so this method compares
                        // against the order's own owner and not the one from the intent.
                        String ownerId = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
                        for (ReceiveWithoutOrderWMSSettingBean wmsDataBean : beanList) {
                            if(!CollectionUtil.isEmpty(wmsDataBean.getOwnerIdList()) && wmsDataBean.getOwnerIdList().contains(ownerId) &&
                                    !CollectionUtil.isEmpty(wmsDataBean.getInTypeList()) && wmsDataBean.getInTypeList().contains(NumberUtil.parseInt(orderBean.getInType(), 0))){
                                // The first matching setting wins, so the order of the returned
                                // list decides between overlapping settings.
                                bean = wmsDataBean;
                                break;
                            }
                        }

                        if(bean!= null){
                            // enableEstimateWeightVolume equal to 1 blocks goods with zero weight
                            // or volume of the kind named in estimateWeightVolume; any other value
                            // allows them.
                            if(bean.getEnableEstimateWeightVolume() == 1){
                                zeroWeightOrVolumeReceivable = false;
                                notAllowedReceiveType = bean.getEstimateWeightVolume();
                            }else {
                                zeroWeightOrVolumeReceivable = true;
                            }
                        }
                    }

                    vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());

                    // Builds the list only on a 200 code; any other code shows the error and
                    // leaves the content hidden.
                    setOrderData();
                }else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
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
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });

    }

    /**
     * ERP orders and delivery orders come from different endpoints but both end in
     * assistQcOrderUnitListConvert and getSetting.
     */
    private void getDataBySource() {
        if ("ERP".equals(orderSource)){
            getOrderInfo();
        }else {
            getDeliveryOrderInfo();
        }
    }

    /**
     * Builds the header menu once and then reuses it. Index 0 refreshes; a second item, for RFID
     * identification of all lines, exists only when RFID is configured and rapid identification is
     * on.
     */
    public void showPopView() {
        if (popupWindow == null) {
            List<String> decorationTooltips = new ArrayList<>();
            decorationTooltips.add(getString(R.string.common_refresh));
            if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
                decorationTooltips.add(ContextHolder.getString(R.string.rfid_rfid_identify));
            }
            popupWindow = new HeadPopupWindow(decorationTooltips);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(index -> {
                if (index == 0) {
                    //刷新
                    refresh();
                } else {
                    // Marks the RFID read as covering all lines, so returned serials are matched
                    // against every line instead of only mGoods.
                    isAllGoodsToRfid = true;
                    RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
                }
            });
        }
        popupWindow.show(getView().getMenueitem());
    }

    /**
     * The back key goes through exitPromptDialog and is consumed so the activity does not close on
     * its own.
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
     * Asks for confirmation only when something has been counted; with amount 0 the screen closes
     * directly.
     */
    private void exitPromptDialog(){
        if(amount>0){
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_receive_prompt), view -> getView().getActivity().finish());
        }else {
            getView().getActivity().finish();
        }
    }

    /**
     * Copies the current orders into oldOrderGoods before reloading so toRefreshData can keep the
     * entered counts on the old beans.
     */
    public void refresh() {
        toRefreshData = true;
        oldOrderGoods.clear();
        oldOrderGoods.addAll(orderList);
        getDataBySource();
    }

    /**
     * Derives per-order behaviour from user config and reads orderBean, so it runs after
     * getSetting has set that field. serialCheck ends true only when judge-SN is "1", its operate
     * type contains "0", and each of the owner, warehouse and in-type lists, when not empty,
     * contains this order's value.
     */
    private void initPdaSettingByWms() {
        if(!TextUtils.isEmpty(UserCache.getCfgValue(UserConfigKeys.KEY_ORDER_RETURN_HIDE_NUM)) && "1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_ORDER_RETURN_HIDE_NUM))){
            hideReceivableCount = true;
        }

        if(!TextUtils.isEmpty(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN))){
            if("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN))){
                String type = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE);
                // contains is a substring test on the stored config text, not a comparison of
                // separate items.
                if(type.contains("0")){
                    serialCheck = true;

                    String ownerS = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
                    // An empty ownerId means the logged-in member owns the goods.
                    String owner = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;

                    if (!TextUtils.isEmpty(ownerS) && !ownerS.contains(owner)) {
                        serialCheck = false;
                    }
                    String warehouseS = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
                    String inWarehouseId = orderBean.getInWarehouseId();

                    // Each filter runs only while serialCheck is still true, so the first failing
                    // filter settles the result.
                    if (serialCheck && !TextUtils.isEmpty(warehouseS) && !warehouseS.contains(inWarehouseId)) {
                        serialCheck = false;
                    }

                    String inTypeS = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);
                    if (serialCheck && !TextUtils.isEmpty(inTypeS) && !inTypeS.contains(orderBean.getInType())) {
                        serialCheck = false;
                    }
                }else {
                    serialCheck = false;
                }
            }else {
                serialCheck = false;
            }
        }else {
            serialCheck = false;
        }

        // When true, lines with a barcode cannot have their count typed unless
        // JudgeBarcodeUtil.extraByCount allows it for the remaining count, and setOrderData hides
        // the one-key fill button.
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("0", orderBean.getOwnerId(), orderBean.getInWarehouseId());

        // With over-receipt checking on, both a fixed and a percent allowance are read. The type
        // setting then blanks the other one: "Percent" keeps only percentVal, "Fixed" keeps only
        // fixedVal, and any other value keeps both so later code takes the smaller.
        if(!TextUtils.isEmpty(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_COUNT_JUDGE)) && "1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_COUNT_JUDGE))){
            moreCountVerify = true;
            fixedVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_COUNT);
            percentVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_PERSENT);

            String selectRadio = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_TYPE);
            if("Percent".equals(selectRadio)){
                fixedVal = "";
            }else if("Fixed".equals(selectRadio)){
                percentVal = "";
            }
        }

        // When true, a line with a barcode refuses manual count entry until it has been scanned
        // once.
        firstScanBarcode = JudgeBarcodeUtil.needScanBarcodeFirst("entry");

        String avoidTwiceDecode = UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY);
        // Rapid identification sends serial entry to the RFID page when RFID is configured.
        rfidRapidIdentification = "1".equals(avoidTwiceDecode);
    }

    private void getGoodsShowSetting() {
        goodsNameShow = GoodsAttrSetManager.getInstance().isShowName();
        goodsNoShow = GoodsAttrSetManager.getInstance().isShowNo();
        goodsSpecShow = GoodsAttrSetManager.getInstance().isShowSpec();
        goodsUnitShow = GoodsAttrSetManager.getInstance().isShowUnit();
        goodsBarcodeShow = GoodsAttrSetManager.getInstance().isShowBarcode();
        goodsImageShow = GoodsAttrSetManager.getInstance().isShowImage();
    }

    /**
     * Builds the row adapter for order lines. convert binds one line and attaches all of that
     * row's handlers, each closing over the bound item. setAdapterData then installs the adapter
     * and decides about paging.
     */
    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean,BaseViewHolder>(R.layout.sv_item_goods_receive) {

            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean.StockInDetailViewsBean item) {
                helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());

                ImageView iv_image = helper.getView(R.id.iv_goods_image);
                // The small image URL is shown and the large URL is kept in the view tag, where
                // the item child click handler reads it for the full-screen viewer.
                ImageUtil.setImage(iv_image, ImageBeanUtil.getUrl(item.getImg()));
                iv_image.setTag(R.id.router_image_tag,ImageBeanUtil.getLargeUrl(item.getImg()));

                // The first row is highlighted, and refreshData always moves the line just counted
                // to that position.
                if (helper.getAdapterPosition()==0) {
                    helper.setBackgroundRes(R.id.item_contain, R.drawable.common_bg_orange_circle);
                } else {
                    helper.setBackgroundRes(R.id.item_contain, R.drawable.common_bg_wave_item);
                }

                helper.setText(R.id.tv_goods_spec, Util.getString(R.string.sv_goods_spec) + (TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName()));
                helper.setText(R.id.tv_goods_unit, Util.getString(R.string.sv_unit_format) + (TextUtils.isEmpty(item.getUnitName()) ? "" : item.getUnitName()));
                CopyTextView copy = helper.getView(R.id.tv_goods_barcode);
                copy.setText(TextUtils.isEmpty(item.getSkuBarcode()) ? "" : item.getSkuBarcode());
                helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + (TextUtils.isEmpty(item.getGoodsNo()) ? "" : item.getGoodsNo()));

                // Shows picked over remaining; the remaining part becomes "xxx" when the config
                // hides receivable counts.
                helper.setText(R.id.tv_goods_amount, "/" + (hideReceivableCount?"xxx":CountUtil.countToStr(item.getUninnerCount())));
                helper.setText(R.id.et_checked_count, CountUtil.countToStr(Double.valueOf(item.getPickedCount())));

                // The recommended position is written to a hidden view and shown again as the
                // receipt location below.
                helper.setText(R.id.tv_goods_hw, Util.getString(R.string.sv_receive_goods_recomman_position) + item.getRecommandHw());
                helper.setVisible(R.id.tv_receive_hw, true);
                helper.setVisible(R.id.tv_goods_hw, false);
                helper.setText(R.id.tv_receive_hw, Util.getString(R.string.common_goods_receipt_location)+ (!TextUtils.isEmpty(item.getRecommandHw())?item.getRecommandHw():""));

                // Certified lines (isCertified == 1) show the authentic label and all others the
                // defective label.
                helper.setText(R.id.tv_goods_attribute,Util.getString(R.string.common_goods_attribute) +
                        Util.getString(item.getIsCertified() == 1 ? R.string.common_goods_authentic : R.string.common_goods_defective));
                helper.setVisible(R.id.tv_goods_attribute, true);

                etCheckedCount = (TextView) helper.getView(R.id.et_checked_count);

                //设置商品图片点击事件
                helper.addOnClickListener(R.id.iv_goods_image);
                //设置辅助单位显示
                helper.setVisible(R.id.tv_assistunit,!hideReceivableCount);
                helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
                helper.setVisible(R.id.tv_assistunit,!TextUtils.isEmpty(item.getUnitAssistShow())&&!hideReceivableCount);

                //批准文号
                helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());
                helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
                helper.setVisible(R.id.tv_approval_number,!TextUtils.isEmpty(item.getApprovalNo()));
                helper.setVisible(R.id.tv_goods_manufacturer,!TextUtils.isEmpty(item.getProductionDepart()));

                // Notice-number orders show the delivery order number (relDataId); other orders
                // show the inbound number.
                helper.setText(R.id.tv_in_no, orderBean.getIsNoticeNo() != 1 ? Util.getString(R.string.common_instorage_no_tag) + item.getInNo() :
                        Util.getString(R.string.common_delivery_order_number)+item.getRelDataId());
                helper.setVisible(R.id.tv_in_no, true);

                helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks()));
                // The remarks row shows only when both receipt information and goods remarks input
                // are enabled.
                helper.setVisible(R.id.layoutRemarks, settingBean.isInputReceiptInformation() && settingBean.isInputGoodsRemarks());

                setGoodsInfoShowSetting(helper);

                // 主条码显示
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), GoodsAttrSetManager.getInstance().isShowMainBarcode());

                // Tapping the remarks row edits the line's remarks (up to 200 characters) and
                // rebinds only that row.
                helper.getView(R.id.layoutRemarks).setOnClickListener(view -> DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks), item.getGoodsRemarks(), 200, remarks -> {
                    item.setGoodsRemarks(remarks);
                    simpleAdapter.notifyItemChanged(helper.getAdapterPosition());
                    Util.playSuccess();
                }));

                // 批次和数量显示
                if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                    helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                } else {
                    // Remaining is formatted and parsed back as a float before the comparison, so
                    // the badge compares the same rounded value that is displayed.
                    if (item.getPickedCount() < NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))) {
                        if ("1".equals(item.getIsBatch()) && goodsHasOpenBatch(item)) {
                            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                        } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                        } else {
                            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                        }
                    } else {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_green_circle);
                    }
                }

                //批次
                if (Util.getString(R.string.common_one).equals(item.getIsBatch()) && !CollectionUtil.isEmpty(item.getBatchList())) {
                    helper.setVisible(R.id.ll_batch, true);
                    RecyclerView recyclerView = helper.getView(R.id.recycleview);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
                    initBatchAdapter(item,helper);
                    recyclerView.setAdapter(adapter);
                } else {
                    helper.setVisible(R.id.ll_batch, false);
                }
                // Tapping the count: batch goods with an unlocked batch are left to their batch
                // rows; other batch goods go to appointed-batch entry when that setting is on and
                // the first batch is appointed, else to the add-batch page. Serial goods under
                // serialCheck must use serial entry. Other goods open the count dialog after the
                // scan-first and scan-only checks.
                etCheckedCount.setOnClickListener(view -> {

                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }

                    // mPosition and mGoods are set before any follow-up because dialogs and
                    // activity results read them later.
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
                        // Appointed-batch entry here is manual (handInputSn true), so it opens the
                        // batch count dialog instead of adding a scan unit.
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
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

                // The SN flag on the row is for serial goods without batches; batch-and-serial
                // goods show the flag on each batch row instead.
                helper.setVisible(R.id.snFlag, "1".equals(item.getIsSerial()) && !"1".equals(item.getIsBatch()));
                helper.getView(R.id.snFlag).setOnClickListener(view -> {
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }
                    goToAddSnPage(item);
                });
                SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) helper.getView(R.id.swipe);

                //打印标签
                LinearLayout printLabel = (LinearLayout) helper.getView(R.id.btn_layout_print_label);
                // Prints labels for this line. The label count comes from
                // PrintTagManager.getPrintCount of the picked count, with at least 1.
                // OnClickUtils.isFirstClick drops repeated taps.
                printLabel.setOnClickListener(v -> {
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
                    printTagManager.printGoodsDialog(null, printBarCodeBean);
                });
                //修改条码
                LinearLayout cancelPickLabel = (LinearLayout) helper.getView(R.id.btn_layout_update_barcode);
                // Editing the barcode first checks the user's permission in getFunByUserId.
                cancelPickLabel.setOnClickListener(v -> {
                    swipeMenuLayout.smoothClose();
                    if (!OnClickUtils.isFirstClick()) {
                        return;
                    }
                    getFunByUserId(item);
                });

                TextView check_hw = ((TextView) helper.getView(R.id.tv_check_goods_hw));
                // Shows where this SKU is stored and how much stock it has.
                check_hw.setOnClickListener((v) -> ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(),
                        getView().getActivity()));
            }
        };

        setAdapterData();
    }

    /**
     * Fewer than 100 lines are shown at once. From 100 up, lines are split into pages of 100 under
     * a zero-height header and loaded on demand; 250 lines, for example, give pages of 100, 100
     * and 50, and page 0 is shown first.
     */
    private void setAdapterData() {
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId()==R.id.iv_goods_image) {
                // The image tag holds the large image URL set during binding.
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });

        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false));
        if (initOrderGoods.size()<100) {
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setNewData(initOrderGoods);
        } else {
            // The header view is added only in the paged case, before the adapter is attached.
            simpleAdapter.addHeaderView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_zeroheight_headview, null));
            listIndex = 0;
            allGoodsLists = splitList(initOrderGoods,100);
            simpleAdapter.openLoadAnimation();
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setOnLoadMoreListener(this, getView().getList());
            simpleAdapter.setNewData(allGoodsLists.get(listIndex));
        }
    }


    /**
     * Binds the batch rows of one line. Handlers that select a batch lock all the others, so later
     * scans go to the single unlocked batch. goodsHelper is the parent row's holder, used to
     * recolour the line's count badge when the lock changes.
     */
    private void initBatchAdapter(final StockInOrderBean.StockInDetailViewsBean item, BaseViewHolder goodsHelper) {
        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>(R.layout.sv_list_item_batch, item.getBatchList()) {

            @Override
            protected void convert(final BaseViewHolder helper, final ReceiveGoods.BatchInfoBean batchItem) {

                // The opening bracket goes with the batch number and the closing bracket with the
                // detail text, so the two views read as one bracketed group.
                helper.setText(R.id.tv_batch_no, "( " + batchItem.getBatchNo());
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                helper.setText(R.id.tv_batch_amount, CountUtil.countToStr(batchItem.getBatchAmount()));
                // The SN flag shows on batch rows only for goods that are both serial and batch
                // managed.
                helper.setVisible(R.id.snFlag, "1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch()));
                // The lock icon shows whether this batch is open for entry.
                if (batchItem.isLocked()) {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);
                } else {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }

                tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                tvBatchAmount = helper.getView(R.id.tv_batch_amount);
                tvSnFlag = helper.getView(R.id.snFlag);

                //商品批次详情弹窗
                tvBatchDetail.setOnClickListener(v -> BatchDetailUtil.showBatchDetail(getView().getActivity(), batchItem.getBatchNo(),
                        item.getSkuId(), ownerId == null ? DFCacheHelper.getMemberId() : ownerId));

                //显示批次数量
                tvBatchAmount.setOnClickListener(v -> {
                    //只有是抽检不合格并且不允许收货才拦截
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }
                    // Tapping a batch amount: with no batch open yet, a batch is chosen or created
                    // first. Otherwise, unless scan-only counting forbids typing, serial goods
                    // under serialCheck go to serial entry for this batch and the rest get a count
                    // dialog for it.
                    mGoods = item;
                    //需要扫描,没有扫描
                    if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                    } else if (!goodsHasOpenBatch(item)) {
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                            addGoodsByAppointBatch(mGoods, true);
                        } else {
                            getGoodsDetail(item);
                        }
                    } else if (pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.common_judge_barcode));
                    } else {
                        // mBatchItem is set before either path because serial entry and the count
                        // dialog both write to it.
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            mBatchItem = batchItem;
                            goToAddSnPage(item);
                        } else {
                            mBatchItem = batchItem;
                            showBatchInputDialog(item, batchItem);
                        }
                    }
                });

                //设置sn
                tvSnFlag.setOnClickListener(v -> {
                    //只有是抽检不合格并且不允许收货才拦截
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }
                    // The SN flag makes this batch the only unlocked one and opens serial entry
                    // for it.
                    mPosition = helper.getAdapterPosition();
                    for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                        if (batchItem != batch) {
                            batch.setLocked(true);
                        }
                    }
                    batchItem.setLocked(false);

                    mBatchItem = batchItem;
                    goToAddSnPage(item);
                });

                ivGoodsLocked = helper.getView(R.id.iv_goods_locked);
                // Toggling the lock locks every other batch and flips this one. An unlocked batch
                // means counts come from the batches, so the line badge turns gray; locking makes
                // it red again unless a first scan is still missing. A line with testing result 2
                // in mode "02" ignores the tap.
                ivGoodsLocked.setOnClickListener(view -> {
                    //只有是抽检不合格并且不允许收货才拦截
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        return;
                    }
                    for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                        if (batchItem != batch) {
                            batch.setLocked(true);
                        }
                    }
                    batchItem.setLocked(!batchItem.isLocked());
                    notifyDataSetChanged();
                    if (!batchItem.isLocked()) {// 解锁
                        goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else {
                        goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                    }
                });
            }


        };
    }

    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, goodsNameShow);
        helper.setVisible(R.id.tv_goods_no, goodsNoShow);
        helper.setVisible(R.id.tv_goods_spec, goodsSpecShow);
        helper.setVisible(R.id.tv_goods_unit, goodsUnitShow);
        helper.setVisible(R.id.tv_goods_barcode, goodsBarcodeShow);
        helper.setVisible(R.id.iv_goods_image, goodsImageShow);
    }

    /**
     * Manual count entry for a whole line. The default is the picked count, or the remaining count
     * when nothing is picked, or 1 when counts are hidden. The accepted value replaces the picked
     * count after the over-receipt checks; for batch goods the difference goes into the first
     * unlocked batch.
     */
    private void showDialog(final StockInOrderBean.StockInDetailViewsBean item) {

        //默认数量
        double pickedCount;
        String pickedCountString = CountUtil.countToStr(Double.valueOf(item.getPickedCount()));
        // The formatted count is compared with the common_zero string, so a zero pick falls back
        // to the remaining count.
        if (TextUtils.isEmpty(pickedCountString) || getString(R.string.common_zero).equals(pickedCountString)) {
            pickedCount = CountUtil.countToDouble(item.getUninnerCount());
        } else {
            pickedCount = NumberUtil.parseDouble(pickedCountString);
        }
        //如果收货数量不展示
        if (hideReceivableCount) {
            pickedCount = 1;
        }
        // The dialog's upper bound is Double.MAX_VALUE; the limits are checked in the callback
        // instead.
        DialogUtil.setCount(getView().getActivity(), pickedCount, Double.MAX_VALUE, Double.valueOf(0), "", "", count -> {
            if ("1".equals(item.getIsBatch())) {
                // Locked batches keep their amounts, so the new total may not drop below their
                // sum. Locked batches of 3 and 2, for example, refuse a count of 4.
                double batchAmount = 0;
                for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                    if (batchInfoBean.isLocked()) {
                        batchAmount = DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), batchAmount);
                    }
                }
                //数量不能小于已存在的批次数量
                if (count < batchAmount) {
                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_input_count_cannot_less_exist_batchs));
                    Util.playFail();
                    return;
                }
            }
            //判断单据类型是否超收
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }//超收是否勾选 勾选了收货数不得超过订单数
            // Util.verifyCountIsMore returns true when the count exceeds the allowance, which
            // refuses it here.
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && moreCountVerify
                    && Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(), "" + count, item.getUninnerCount())) {
                ToastUtil.toastFail(Util.getString(R.string.sv_receive_goods_num_beyond));
                return;
            }
            // Going over remaining without an earlier confirmation opens showCountMoreDialog,
            // which applies the count when confirmed.
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !item.isHasMorePromote()) {
                showCountMoreDialog(item, "" + count, null, 0);
            } else {
                if ("1".equals(item.getIsBatch())) {
                    // 差值计入第一个未锁定的批次
                    for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                        if (!batch.isLocked()) {
                            if (count > item.getPickedCount()) {
                                double changeCount = DoubleUtil.sub(count, item.getPickedCount());
                                double addCount = NumberUtil.parseDouble(batch.getBatchAmount());
                                double batchNewCount = DoubleUtil.doubleAdd(addCount, changeCount);
                                batch.setBatchAmount("" + batchNewCount);
                            } else {
                                double changeCount = DoubleUtil.sub(item.getPickedCount(), count);
                                double addCount = NumberUtil.parseDouble(batch.getBatchAmount());
                                double batchNewCount = DoubleUtil.sub(addCount, changeCount);
                                batch.setBatchAmount("" + batchNewCount);
                            }
                            break;
                        }
                    }
                }
                // A line with a barcode but no unit info yet fetches it in the background; the
                // call with getUnitBean true only stores the unit bean.
                if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {//已经扫描到了
                    mGoods = item;
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                // The picked count is set before refreshData so the header totals include the new
                // value.
                item.setPickedCount(count);
                refreshData(item);

                // Asks for a recommended position based on the new goods count.
                getRecommendPosition(item, true, null);
            }

        });
    }

    /**
     * Sets one batch's amount and derives the line total as picked plus the new amount minus the
     * old batch amount. For example, picked 10 with this batch at 4 and a new amount of 6 gives
     * 12. The same limit checks as in showDialog apply to that total.
     */
    private void showBatchInputDialog(StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveGoods.BatchInfoBean mBatchItem) {
        double defaultCount = 0;
        String countString = CountUtil.countToStr(mBatchItem.getBatchAmount());
        if (!TextUtils.isEmpty(countString)) {
            defaultCount = NumberUtil.parseDouble(countString);
        }


        // The dialog bound is Integer.MAX_VALUE; the limits are checked in the callback.
        DialogUtil.setCount(getView().getActivity(), defaultCount, (double) Integer.MAX_VALUE, Double.valueOf(0), "", "", count -> {
            //判断已存在批次加上现有批次小于等于订单数，大于则拦截 goods pickCount加input
            double doubleCount = DoubleUtil.sub(DoubleUtil.doubleAdd(count, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
            if (doubleCount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName()
                        + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }//超收是否勾选 勾选了收货数不得超过订单数
            if (doubleCount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && moreCountVerify
                    && Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), "" + doubleCount, mGoods.getUninnerCount())) {
                ToastUtil.toastFail(Util.getString(R.string.sv_receive_goods_num_beyond));
                return;
            }
            if (doubleCount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && !mGoods.isHasMorePromote()) {
                showBatchCountMoreDialog(count, mGoods, mBatchItem);
            } else {
                // Typed amounts clear the batch's serials because they would no longer match the
                // count.
                if ("1".equals(mGoods.getIsSerial())) {
                    mBatchItem.setBatchSn2List(null);
                    mBatchItem.setBatchSnList(null);
                }
                mBatchItem.setBatchAmount("" + count);

                // The edited batch becomes the only unlocked one, so later scans add to it.
                for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                    if (mBatchItem != item) {
                        item.setLocked(true);
                    }
                }
                mBatchItem.setLocked(false);

                if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {//已经扫描到了
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                // The derived total, not the typed batch amount, becomes the line's picked count.
                mGoods.setPickedCount(doubleCount);
                refreshData(mGoods);
                getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());
            }
        });
    }

    /**
     * Confirmation for a batch amount that takes the line over its remaining count. Scanning is
     * paused while the dialog is open and resumes on either button. Confirming sets hasMorePromote
     * so later overs do not ask again.
     */
    private void showBatchCountMoreDialog(double count, StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveGoods.BatchInfoBean mBatchItem) {
        Util.playFail();
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.sv_receive_received_large_should_tip), v -> {
            for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                if (mBatchItem != item) {
                    item.setLocked(true);
                }
            }
            mBatchItem.setLocked(false);
            mGoods.setHasMorePromote(true);
            // Same total formula as showBatchInputDialog, computed before the batch amount is
            // overwritten on the next line.
            mGoods.setPickedCount(DoubleUtil.sub(DoubleUtil.doubleAdd(count, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
            mBatchItem.setBatchAmount("" + count);
            refreshData(mGoods);

            getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());

            if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {//已经扫描到了
                getOrderCountConvertToBaseCount(null, null, true);
            }
            scanAble = true;
        }, v -> scanAble = true);
    }

    /**
     * Opens the barcode edit dialog only when the user's functions under goods_managet_query
     * include goods_managet_query_update (case-insensitive); otherwise a permission error is
     * shown.
     */
    private void getFunByUserId(StockInOrderBean.StockInDetailViewsBean item) {
        showProgress(true);
        CommonModel.getFunByUserId("goods_managet_query", new DFHttpCallBack<DFResponse<List<FuncBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<FuncBean>> response) {
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    boolean flag = false;
                    if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                        for (FuncBean funcBean : response.getResult().getData()) {
                            if ("goods_managet_query_update".equalsIgnoreCase(funcBean.getFunCode())) {
                                flag = true;
                                break;
                            }
                        }
                        if (flag) {
                            showUpdateGoodsBarcodeDialog(item);
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.common_update_goods_permission_error), response.getResult().getContextId());
                        }
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.common_update_goods_permission_error), response.getResult().getContextId());
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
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

    /**
     * Asks for the new barcode by scan or typing and passes it with the line to
     * GoodsUpdateBarcodeDetailsDialog. The first callback dismisses the input dialog before
     * passing the input on; the second passes only non-empty input.
     */
    private void showUpdateGoodsBarcodeDialog(StockInOrderBean.StockInDetailViewsBean item) {
        String formatTitle = Util.getString(R.string.sv_order_for_goods_hint);
        String title = Util.getString(R.string.sv_order_for_goods_hint);
        new ScanInputDialog(getView().getActivity(), title, formatTitle, (d, s, input) -> {
            d.dismiss();
            updateBarcodeDetailsDialog.setMessage(item, input);
        }, (d, s, input) -> {
            if (!TextUtils.isEmpty(input)) {
                updateBarcodeDetailsDialog.setMessage(item, input);
            }
        }).show();
        updateBarcodeDetailsDialog.setSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Sums appointed batches by their residue quantity and other batches by their entered amount,
     * but returns 0 when no batch is appointed. Appointed residues 4 and 6 plus a free batch of 2
     * give 12. Callers compare the result with the remaining count to see whether the appointed
     * batches cover the whole line.
     */
    private double getGoodsAllBatchCount(List<ReceiveGoods.BatchInfoBean> batchList) {

        double allAmount = 0;

        boolean isAppointOrder = false;

        for (ReceiveGoods.BatchInfoBean bean : batchList) {

            if (bean.isAppointBatch()) {
                isAppointOrder = true;
                allAmount = DoubleUtil.doubleAdd(allAmount, bean.getResidueQuantity());
            } else {
                allAmount = DoubleUtil.doubleAdd(allAmount, NumberUtil.parseDouble(bean.getBatchAmount()));
            }
        }

        //如果是指定货主单
        if (isAppointOrder) {

            return allAmount;

        } else {

            //非指定货主单
            return 0;
        }
    }

    //判断指定货主的批次商品是否全部分完了
    private boolean getAppointBatchAllFinished(List<ReceiveGoods.BatchInfoBean> batchList) {

        // True when each appointed batch's entered amount equals its residue, compared as exact
        // doubles. Non-appointed batches are ignored, and an empty list gives true.
        for (ReceiveGoods.BatchInfoBean bean : batchList) {

            if (bean.isAppointBatch() && NumberUtil.parseDouble(bean.getBatchAmount()) != bean.getResidueQuantity()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Dispatches clicks by view id. The one-key fill branch sets eligible lines to their remaining
     * count: failed-inspection lines and serial lines under serialCheck are skipped, and batch
     * lines are filled only when their appointed batches exactly cover the remaining count.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_reset_order_position) {

            // Type 0 resets the whole order; type 1 only the counts and position.
            showExcptionDialog(0);

        } else if (v.getId() == R.id.tv_reset_in_position) {

            // Resetting the counts needs an in-storage text to be present.
            if (!TextUtils.isEmpty(getView().getInStorageTxt().getText().toString())) {

                showExcptionDialog(1);
            }

        } else if (v.getId() == R.id.cb_qc_okNG) {

            // Only the mode changes; lines already counted keep their counts, and later scans
            // match lines of the new mode.
            certifiedGoodsMode = getView().getCbQcOkNg().isChecked();

        } else if (v.getId() == R.id.bt_confirm) {

            // forceSave false means non-notice orders are first checked for completeness in
            // verifyCount.
            verifyCommitData(false);

        } else if (v.getId() == R.id.iv_pull_down) {

            showOrderListPopWindow();

        } else if (v.getId() == R.id.iv_show) {

            getView().getIvShow().setVisibility(View.GONE);
            getView().getIvHide().setVisibility(View.VISIBLE);
            // Expanded shows every enabled receipt field; collapsed shows one.
            initReceiptInformationSetting(true);

        } else if (v.getId() == R.id.iv_hide) {

            getView().getIvShow().setVisibility(View.VISIBLE);
            getView().getIvHide().setVisibility(View.GONE);
            initReceiptInformationSetting(false);

        } else if (v.getId() == R.id.ll_logistics_company) {

            // The logistics list is fetched once, on first use, and reused.
            if (logisticList == null || logisticList.size() == 0) {

                getLogisticList();

            } else {

                showLogisticListPopWindow();

            }

        } else if (v == getView().getBatchSetCount() && simpleAdapter != null) {

            if (!CollectionUtil.isEmpty(initOrderGoods)) {

                // With scan-first on, a single line with a barcode blocks the whole fill.
                if (firstScanBarcode) {
                    for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                        //如果有输入条码的情况下
                        if (!TextUtils.isEmpty(bean.getSkuBarcode())) {
                            ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                            return;
                        }
                    }
                }

                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {

                    // Skip goods whose testing result is 2 under mode "02"
                    if (bean.getDetailTestingResult() == 2 && "02".equals(bean.getModeSn())) {
                        continue;
                    }

                    // 如果是序列号管控开启的情况下，并且商品的序列号管控开关为true，只有等序列号录入后才能点一键数量
                    if (serialCheck && "1".equals(bean.getIsSerial())) {
                        continue;
                    }

                    if ("1".equals(bean.getIsBatch())) {

                        // For an appointed residue total of 10 and a remaining count of 10, each
                        // appointed batch takes its residue and the line becomes 10; any other
                        // total leaves the batch line untouched.
                        if (!CollectionUtil.isEmpty(bean.getBatchList()) && getGoodsAllBatchCount(bean.getBatchList()) == NumberUtil.parseDouble(bean.getUninnerCount())) {

                            for (ReceiveGoods.BatchInfoBean batchBean : bean.getBatchList()) {

                                if (batchBean.isAppointBatch()) {

                                    batchBean.setBatchAmount("" + batchBean.getResidueQuantity());
                                }
                            }
                            bean.setPickedCount(NumberUtil.parseDouble(bean.getUninnerCount()));
                        }

                    } else {
                        // Non-batch lines are filled straight to remaining.
                        bean.setPickedCount(NumberUtil.parseDouble(bean.getUninnerCount()));
                    }
                }

                SoundUtil.playSuccess();
                // The whole list is rebound because many rows may have changed.
                simpleAdapter.notifyDataSetChanged();
                setTotalAmount();
                // The confirm button appears only when the fill produced a positive total.
                if (amount > 0) {
                    getView().getConfirmBtn().setVisibility(View.VISIBLE);
                }
            }

        }

    }

    /**
     * Fetches logistics companies and opens the picker when any come back.
     */
    private void getLogisticList() {

        getView().showProgress(true);

        CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> response) {

                if (response.getCode() == 200) {

                    // The response list is stored even when empty, so the next tap fetches again.
                    logisticList = response.getResult().getData();

                    if (logisticList != null && logisticList.size() > 0) {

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

        DialogUtil.popupNew(logisticList, getView().getTvLogisticsCompany(), pos -> {
            // The chosen company's id is sent with the commit.
            mLogisticDetailBean = logisticList.get(pos);
            getView().getTvLogisticsCompany().setText(mLogisticDetailBean.getLogisticName());
        });
    }

    /**
     * Switches the displayed order. Picking another order makes initOrderGoods that order's detail
     * list and shows its picked and remaining totals.
     */
    private void showOrderListPopWindow() {
        DialogUtil.popupNew(orderList, getView().getInStorageTxt(), pos -> {
            StockInOrderBean order = orderList.get(pos);
            // Re-picking the same order keeps the current list object.
            if (order != orderBean) {
                orderBean = order;
                initOrderGoods = order.getStockInDetailView();
            }

            double pickedCount = 0;
            double uninnerCount = 0;

            // Header totals here cover only the chosen order's lines.
            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                pickedCount = DoubleUtil.doubleAdd(pickedCount, bean.getPickedCount());
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(bean.getUninnerCount()));
            }

            getView().getInStorageTxt().setText(order.getName());
            getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(pickedCount), CountUtil.countToStr(uninnerCount)));
            simpleAdapter.setNewData(initOrderGoods);
            // 计算预计金额
            setTotalAmount();
        });
    }

    /**
     * Entry point for committing. Postage above 99999 is refused. Non-notice orders without
     * forceSave first pass through verifyCount, which calls back with forceSave true only when
     * every line is complete; notice orders go straight on. GoodsVolumeWeightUtil completes the
     * payload before the zero weight/volume check and commitData.
     */
    public void verifyCommitData(boolean forceSave) {

        String postage = EditTextUtil.getString(getView().getEtPostage()).trim();

        // Unparseable postage counts as -1 and passes this limit.
        if (NumberUtil.parseDouble(postage, -1) > 99999) {

            PrintUtil.toastMakeText(Util.getString(R.string.common_max_postage_limit));
            Util.playFail();
            getView().getEtPostage().setSelection(postage.length());
            getView().getEtPostage().requestFocus();
            return;
        }

        // Notice-number orders may be committed partly filled; other orders must be complete.
        if (!forceSave && orderBean.getIsNoticeNo() != 1) {

            verifyCount();

        } else {

            CommitReceiveGoods commitGoods = getCommitGoods();
            // Null means a serial count mismatch that getCommitGoods has already reported.
            if (commitGoods == null) {
                return;
            }

            getView().showProgress(true);
            GoodsVolumeWeightUtil.processVolumeWeight(getView().getActivity(), commitGoods, new CallBack<CommitReceiveGoods>() {
                @Override
                public void onSuccess(CommitReceiveGoods commitGoods) {

                    // With receiving of zero weight/volume goods blocked, the names returned by
                    // the helper are shown in a dialog and nothing is sent.
                    if (!zeroWeightOrVolumeReceivable) {
                        String errorMsg = GoodsVolumeWeightUtil.getZeroWeightOrVolumeGoodsStr(commitGoods, notAllowedReceiveType);
                        if (!TextUtils.isEmpty(errorMsg)) {
                            getView().showProgress(false);
                            DialogUtil.tip(getView().getActivity(), errorMsg, getString(R.string.common_confirm), 3, null);
                            return;
                        }
                    }

                    commitData(commitGoods);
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

    }

    private void commitData(final CommitReceiveGoods commitReceiveGoods) {

        // Ignore a commit whose identical payload is still in flight
        final String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(commitReceiveGoods));

        // The digest covers the whole JSON payload, so a changed count yields a new id. The id is
        // freed when the request ends, so sending again after it finishes is allowed.
        if (requestIds.contains(pdaRequestId))
            return;

        requestIds.add(pdaRequestId);

        getView().showProgress(true);

        // Camera records are attached only when the camera function is on; otherwise the model
        // gets null.
        model.confirmReceive(commitReceiveGoods, getCameraInfo(), new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ReceiveResultBean> receiveResultBeanDFResponse) {

                if (getView() == null) {
                    return;
                }

                // On success the app speaks and toasts, then runs the optional receipt print,
                // photo prompt and label print; each needs the response to carry data.
                if (receiveResultBeanDFResponse.getCode() == 200) {

                    // The new context time becomes the camera start time for any next commit.
                    vedioStartTime = TimeUtil.contextIdToTime(receiveResultBeanDFResponse.getResult().getContextId());

                    DFSpeeckUtil.speeck(Util.getString(R.string.sv_receive_success));
                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_success));

                    if (settingBean.isAutoPrint() && receiveResultBeanDFResponse.getResult().getData() != null) {
                        printCheckUtil.printReceipt(receiveResultBeanDFResponse.getResult().getData().getReceiveId());
                    }

                    if (settingBean.isOpenCamera() && receiveResultBeanDFResponse.getResult().getData() != null) {

                        final ReceiveResultBean bean = receiveResultBeanDFResponse.getResult().getData();
                        // The photo page is told which step the pictures belong to.
                        bean.setOperateStep("收货入库");

                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures), view -> {
                            Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                            intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(bean));
                            getView().getActivity().startActivity(intent);
                        });
                    }

                    if (settingBean.isPrintLabel() && receiveResultBeanDFResponse.getResult().getData() != null) {

                        printGoods(commitReceiveGoods, receiveResultBeanDFResponse.getResult().getData());

                    }

                    // Notice-number orders with lines still short stay open, and
                    // deductionGoodsPicked drops finished lines and lowers the rest's remaining
                    // count. In all other cases the screen returns RESULT_FIRST_USER and closes.
                    if (isNotAllReceive() && orderBean.getIsNoticeNo() == 1) {

                        deductionGoodsPicked();

                    } else {

                        getView().getActivity().setResult(Activity.RESULT_FIRST_USER);
                        getView().getActivity().finish();
                    }

                } else {

                    // One specific sub-code gets a dialog with the unit error text appended; other
                    // failures are toasted with their context id and sub-code.
                    if (receiveResultBeanDFResponse.getSubCode() != null && receiveResultBeanDFResponse.getSubCode().equals("0051430033")) {
                        String errorMsg = StringUtil.val(receiveResultBeanDFResponse.getMsg()) + Util.getString(R.string.common_unit_error);
                        DialogUtil.tip(getView().getActivity(), errorMsg, getString(R.string.common_confirm), 3, null);
                    } else {
                        ToastUtil.toastFail(receiveResultBeanDFResponse.getMsg(), receiveResultBeanDFResponse.getResult().getContextId(), receiveResultBeanDFResponse.getSubCode());
                    }
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);

                if (getView() == null) {
                    return;
                }

                PrintUtil.toastMakeText(message);
                Util.playFail();

                // Freeing the id on error lets the same payload be sent again.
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
     * Builds one tag-label entry and/or one barcode entry per committed goods line, as the two
     * print settings allow. The label count comes from the received amount, and each entry carries
     * the new receipt number and id.
     */
    private void printGoods(CommitReceiveGoods commitReceiveGoods, ReceiveResultBean resultBean) {
        List<PrintBarCodeBean> barTagList = new ArrayList<>();
        List<PrintBarCodeBean> barList = new ArrayList<>();
        for (CommitReceiveGoods.GoodsBean goodsBean : commitReceiveGoods.getGoodsList()) {
            if (settingBean.isPrintTagLabel()) {
                PrintBarCodeBean printTag = new PrintBarCodeBean();
                printTag.setSkuId(goodsBean.getSkuId());
                printTag.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getRcvAmount()));
                printTag.setBatchNo("");
                printTag.setGoodsNo(goodsBean.getGoodsNo());
                printTag.setSkuName(goodsBean.getSkuName());
                printTag.setFunctionName("收货");
                printTag.setFunctionPrintType("15");
                printTag.setOrderNo(resultBean.getReceiveNo());
                printTag.setOrderId(resultBean.getReceiveId());
                barTagList.add(printTag);
            }
            if (settingBean.isPrintBarCode()) {
                PrintBarCodeBean printBar = new PrintBarCodeBean();
                printBar.setSkuId(goodsBean.getSkuId());
                printBar.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getRcvAmount()));
                printBar.setBatchNo("");
                printBar.setGoodsNo(goodsBean.getGoodsNo());
                printBar.setSkuName(goodsBean.getSkuName());
                printBar.setFunctionName("收货");
                printBar.setFunctionPrintType("15");
                printBar.setOrderNo(resultBean.getReceiveNo());
                printBar.setOrderId(resultBean.getReceiveId());
                barList.add(printBar);
            }
        }

        // Both lists go to the print manager together, even when one is empty.
        printTagManager.receiptPrint(barTagList, barList);
    }


    /**
     * After a partial commit on a notice order, rebuilds the screen for what is left. Lines are
     * keyed by skuId + isCertified + goodsIdentifyId joined without a separator. Lines picked to
     * or beyond remaining are dropped; the rest keep remaining minus picked, so remaining 10 with
     * 4 picked becomes 6, and get new assist unit text. resetAll runs in between to restore fresh
     * clones from firstOrderList.
     */
    private void deductionGoodsPicked() {
        //拣货未完成商品的辅助单位显示
        Map<String, String> map = new HashMap<>(16);
        //拣货完成的商品 (拣货数量 >= 应收数量)
        Map<String, String> pickedFinishedMap = new HashMap<>(16);
        //拣货未完成的商品 (拣货数量 <应收数量)
        Map<String, String> unPickedFinishedMap = new HashMap<>(16);
        //有拣货的批次信息
        Map<String, StockInOrderBean.StockInDetailViewsBean> batchGoodsMap = new HashMap<>(16);
        List<StockInOrderBean.StockInDetailViewsBean> pickedDataList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            // Only lines with a positive pick enter the maps; untouched lines keep their remaining
            // count.
            if (bean.getPickedCount() > 0) {
                double diff = bean.getPickedCount();
                // A line over-received beyond remaining also counts as finished.
                if (diff >= NumberUtil.parseDouble(bean.getUninnerCount())) {
                    pickedFinishedMap.put(bean.getSkuId() + bean.getIsCertified() +bean.getGoodsIdentifyId(), bean.getSkuId());
                } else {
                    diff = DoubleUtil.sub(NumberUtil.parseDouble(bean.getUninnerCount()), diff);
                    unPickedFinishedMap.put(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId(), diff + "");
                    // Assist text is recomputed only for lines whose unit info has been loaded.
                    if (bean.getUnitBean() != null) {
                        List<ErpSkuUnitInfo> listRela = new ArrayList<>();
                        for (AssistBarcodeConvertBean.UnitListBean unitListBean : bean.getUnitBean().getUnitList()) {
                            ErpSkuUnitInfo infoBean = new ErpSkuUnitInfo(unitListBean.getUnitName(), new BigDecimal(unitListBean.getCountRate()),
                                    unitListBean.getGoodsId(), unitListBean.getPBaseUnit(), unitListBean.getSkuId());
                            listRela.add(infoBean);
                        }
                        if (listRela.size() > 0) {
                            // 按剩余数量计算辅助单位显示
                            String unitAssistShow = UnitAssistShowUtil.calcUnitShow(listRela, new BigDecimal(diff), bean.getUnitName());
                            map.put(bean.getSkuId() + bean.getIsCertified() +bean.getGoodsIdentifyId(), unitAssistShow);
                        }
                    }
                }
                // Picked batch lines are handed to resetAll so appointed residues shrink by what
                // was just received.
                if (!CollectionUtil.isEmpty(bean.getBatchList())) {
                    batchGoodsMap.put(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId(), bean);
                }
            }
        }
        //把有拣货的批次信息数量重置
        resetAll(batchGoodsMap);
        // This loop runs over the fresh clones made by resetAll; the maps built from the old beans
        // decide which clones to drop or shrink.
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            if (pickedFinishedMap.containsKey(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId())) {
                //如果为拣货完成的商品, 则拣货完成后不显示本商品
                pickedDataList.add(bean);
            }
            if (map.containsKey(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId())) {
                bean.setUnitAssistShow(map.get(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId()));
            }
            // Remaining becomes the still-missing quantity computed above.
            if (unPickedFinishedMap.containsKey(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId())) {
                //拣货未完成的商品, 应收数量重置为剩余数量
                bean.setUninnerCount(unPickedFinishedMap.get(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId()));
            }
            //清空备注
            bean.setGoodsRemarks(null);
        }
        // Finished lines are removed from both lists because getCommitGoods reads orderList's
        // detail lists.
        if (pickedDataList.size() > 0) {
            initOrderGoods.removeAll(pickedDataList);
            for (StockInOrderBean stockInOrderBean : orderList) {
                stockInOrderBean.getStockInDetailView().removeAll(pickedDataList);
            }
        }
        simpleAdapter.setNewData(initOrderGoods);
        // Picked shows 0 because the clones start uncounted.
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), getAllUninnerCount()));
    }

    /**
     * Builds the commit payload from every order in orderList. A line with picked above 0 is added
     * once per skuId + isCertified + goodsIdentifyId key, with its batches minus those at amount 0
     * and a serial list taken from its batches or the line. Returns null after a toast when
     * serials do not match the picked count.
     */
    private CommitReceiveGoods getCommitGoods() {
        List<CommitReceiveGoods.GoodsBean> odList = new ArrayList<>();
        List<CommitReceiveGoods.BoxBean> boxList = new ArrayList<>();
        Map<String, StockInOrderBean.StockInDetailViewsBean> details = new HashMap<>(16);
        double countTotal = 0;
        for (StockInOrderBean orderBean : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean bean : orderBean.getStockInDetailView()) {
                // details is shared across orders, so the same key in two orders is sent once and
                // counted once in countTotal.
                if (bean.getPickedCount() > 0 && details.get(bean.getSkuId() + bean.getIsCertified() +bean.getGoodsIdentifyId()) == null) {
                    countTotal = DoubleUtil.doubleAdd(countTotal, bean.getPickedCount());
                    details.put(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId(), bean);
                    List<CommitReceiveGoods.GoodsBean.PositionBean> data = new ArrayList<>();
                    List<ReceiveGoods.BatchInfoBean> boxAndBatchData = new ArrayList<>();
                    List<SerialAndSerial2Bean> snList = null;
                    // 批次处理
                    if (bean.getBatchList() != null && bean.getBatchList().size() > 0) {
                        boxAndBatchData.addAll(bean.getBatchList());
                        List<ReceiveGoods.BatchInfoBean> batchInfoBeans = new ArrayList<>();
                        if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                            snList = new ArrayList<>();
                        }
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : boxAndBatchData) {
                            // Batches with amount 0 are not sent.
                            if (NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) == 0) {
                                batchInfoBeans.add(batchInfoBean);
                            }
                            // 批号处理唯一码处理
                            if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                if (!CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())) {
                                    int size = batchInfoBean.getBatchSnList().size();
                                    // sn2 values pair with serials by index; a shorter sn2 list
                                    // leaves the remaining serials without sn2.
                                    for (int i = 0; i < size; i++) {
                                        SerialAndSerial2Bean bean1 = new SerialAndSerial2Bean();
                                        bean1.setSn(batchInfoBean.getBatchSnList().get(i));
                                        bean1.setBatchNo(batchInfoBean.getBatchNo());
                                        if (batchInfoBean.getBatchSn2List() != null ) {
                                            if (i < batchInfoBean.getBatchSn2List().size()){
                                                bean1.setSn2(batchInfoBean.getBatchSn2List().get(i));
                                            }
                                        }
                                        if (snList != null) {
                                            snList.add(bean1);
                                        }
                                    }
                                }
                            }
                        }
                        if (batchInfoBeans.size() > 0) {
                            boxAndBatchData.removeAll(batchInfoBeans);
                        }
                    }
                    // Line-level serials replace any list built from batches.
                    if (bean.getSnList() != null && bean.getSnList().length > 0) {
                        snList = new ArrayList<>();
                        for (int i = 0; i < bean.getSnList().length; i++) {
                            SerialAndSerial2Bean bean2 = new SerialAndSerial2Bean();
                            bean2.setSn(bean.getSnList()[i]);

                            if (bean.getSn2List() != null && bean.getSn2List().length > 0) {
                                if (i < bean.getSn2List().length){
                                    bean2.setSn2(bean.getSn2List()[i]);
                                }
                            }

                            snList.add(bean2);
                        }
                    }
                    if (!CollectionUtil.isEmpty(snList)) {
                        // 唯一码的大单位收货,数量判断需要判断
                        if (bean.getCountRate() > 0) {
                            double sum = bean.getPickedCount() * bean.getCountRate();
                            if (sum != snList.size()) {
                                ToastUtil.toastFail("【" + bean.getGoodsName() + "(" + bean.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                                return null;
                            }
                        } else {
                            // Without a rate, the serial count must equal the picked count
                            // exactly.
                            if (snList.size() != bean.getPickedCount()) {
                                ToastUtil.toastFail("【" + bean.getGoodsName() + "(" + bean.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                                return null;
                            }
                        }
                    }
                    // Each goods entry carries one position entry with the line's receipt
                    // position, picked count, remarks, batches and serials.
                    data.add(new CommitReceiveGoods.GoodsBean.PositionBean(
                            bean.getRecommandHwId(), bean.getPickedCount(), bean.getGoodsRemarks(), boxAndBatchData, snList));
                    CommitReceiveGoods.GoodsBean goods = new CommitReceiveGoods.GoodsBean(bean.getSkuId(),
                            bean.getUninnerCount(), orderBean.getInId(),
                            orderBean.getInNo(), orderBean.getRelDataId(), bean.getPickedCount(),
                            bean.getUnitId() + "", bean.getUnitName(),
                            bean.getGoodsNo(), bean.getGoodsName(), bean.getSkuName(), bean.getInDetailId(),
                            NumberUtil.parseInt(bean.getIsBatch()), NumberUtil.parseInt(bean.getIsSerial()),
                            data, orderBean.getSource(), bean.getApprovalNo(), bean.getProductionDepart(),bean.getIsCertified(),
                            StringUtil.val(orderBean.getVendName()),StringUtil.val(orderBean.getVendId()));
                    // The notice number comes from the field orderBean (the first order), not from
                    // the loop variable of the same name.
                    goods.setNoticeNo(this.orderBean.getRelDataId());
                    odList.add(goods);
                }
            }
            // Boxes are listed per order; each box id takes the position of the line it filled, or
            // positionBean's position otherwise.
            if (orderBean.getBoxIdList() != null) {
                for (String boxNo : orderBean.getBoxIdList()) {
                    if (boxMap.get(boxNo) != null) {
                        boxList.add(new CommitReceiveGoods.BoxBean(boxMap.get(boxNo).getPositionsId(), boxNo));
                    } else {
                        boxList.add(new CommitReceiveGoods.BoxBean(positionBean.getPositionsId(), boxNo));
                    }
                }
            }
        }
        String userCode = DFCacheHelper.getLoginName();
        // Owner, in-type and warehouse in the header come from the first order.
        String warehouseId = orderBean.getInWarehouseId();
        CommitReceiveGoods goods = new CommitReceiveGoods(orderBean.getOwnerId(), "", orderBean.getInType(), warehouseId,
                TimeUtil.stampToDateHour(System.currentTimeMillis()), "", "",
                userCode, CountUtil.countToDouble(countTotal), "",
                mLogisticDetailBean != null ? mLogisticDetailBean.getId() : "", "", odList, boxList);
        goods.setIsStockin(1);
        // A null ownerId means no owner was chosen on entry, so the receipt is flagged as
        // same-member.
        if (ownerId == null) {
            //如果是同货主，则没选择货主
            goods.setIsSameMember(1);
        } else {
            //如果为非同货主，则选择货主
            goods.setIsSameMember(0);
        }
        goods.setNeedQc(0);
        goods.setIsQcTestingNo(1);
        goods.setIsNoticeNo(orderBean.getIsNoticeNo());
        goods.setWarehouseName(orderBean.getInWarehouseName());
        goods.setApplyWarehouseId(orderBean.getApplyWarehouseId());
        goods.setApplyWarehouseName(orderBean.getApplyWarehouseName());
        // Notice orders get an owner even when none was chosen, falling back to the logged-in
        // member.
        if (orderBean.getIsNoticeNo() == 1) {
            goods.setOwnerId(ownerId == null ? DFCacheHelper.getMemberId() : ownerId);
        }

        // Postage is sent only when above 0.
        double postage = NumberUtil.parseDouble(EditTextUtil.getString(getView().getEtPostage()).trim(), -1.0);
        if (postage > 0) {
            goods.setPostage(postage + "");
        }

        return goods;
    }


    /**
     * Returns one camera record tagged with this device's serial when the camera function is on,
     * else null.
     */
    private List<CameraCommitBean> getCameraInfo() {
        if (settingBean.isOpenCameraFunction()) {
            //摄像头开启
            List<CameraCommitBean> cameraList = new ArrayList<>();
            CameraCommitBean cameraCommitBean = new CameraCommitBean();
            cameraCommitBean.setOperateStep("按单收货");
            cameraCommitBean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(settingBean, cameraCommitBean);
            cameraCommitBean.setStartTime(vedioStartTime);
            cameraList.add(cameraCommitBean);
            return cameraList;
        } else {
            //摄像头未开启
            return null;
        }
    }

    /**
     * @param barcode 条码
     * @description 扫描或输入条码进行查询
     */
    private void scanSearch(String barcode) {
        // Empty scans are dropped before any state is reset.
        if (TextUtils.isEmpty(barcode)) {
            return;
        }
        dealGoodNo(barcode);
    }

    /**
     * Ignores scans while scanAble is false, which confirmation dialogs use to pause input. The
     * field is cleared and refocused in both cases, and false is returned.
     */
    @Override
    public boolean onScan(String val) {
        if (!TextUtils.isEmpty(val) && scanAble) {
            scanSearch(val);
        }
        getView().getScanEdit().setText("");
        getView().getScanEdit().requestFocus();
        return false;
    }

    /**
     * Routes a scan through the lookups in order: order line barcode in ergodic, lines with zero
     * remaining, appointed batch numbers, already received box codes, then serial or box lookup by
     * lastBarcodeIsSn. A main barcode match goes to mainBarcodeVerify, and a line match that
     * ergodic left unfinished adds one unit through unit conversion.
     */
    private void dealGoodNo(String barcode) {
        isExist = false;
        isScanMainBarcode = false;
        mPosition = -1;
        barcodes = null;
        // Line matching uses the intercepted barcode, while the batch number, box and serial
        // lookups use the raw scan.
        mBarcode = InterceptUtil.interceptBarcode(barcode);
        isContainBatch = false;
        // True means ergodic fully handled the scan.
        if (ergodic(mBarcode, barcode)) {
            lastBarcodeIsSn = false;
            return;
        }
        // Lines with zero remaining are checked first, so their barcodes report already received
        // instead of going on to the other lookups.
        if (!isExist && !isScanMainBarcode) {
            for (StockInOrderBean.StockInDetailViewsBean bean : emptGoods) {
                barcodes = null;
                if (bean.getSkuAssBarcode() != null) {
                    barcodes = Arrays.asList(bean.getSkuAssBarcode().toUpperCase().split(","));
                }
                if (verifyBarcodeExsit(bean, mBarcode, barcodes)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_goods_received));
                    return;
                }
            }
            // 判断是否为批号,
            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                // Batch numbers match only appointed batches of lines in the current certified
                // mode, ignoring case.
                if (bean.getBatchList() != null && getIsSameModeGoods(bean)) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : bean.getBatchList()) {
                        if (batchInfoBean.isAppointBatch() && batchInfoBean.getBatchNo().equalsIgnoreCase(barcode)) {
                            if (bean.getDetailTestingResult() == 2 && "02".equals(bean.getModeSn())) {
                                ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(bean.getGoodsName())));
                                return;
                            }
                            mGoods = bean;
                            // The line's own barcode replaces the batch number so unit conversion
                            // finds the SKU.
                            mBarcode = bean.getSkuBarcode();
                            mPosition = initOrderGoods.indexOf(bean);
                            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                for (ReceiveGoods.BatchInfoBean boxBean : bean.getBatchList()) {
                                    boxBean.setLocked(true);
                                }
                                batchInfoBean.setLocked(false);
                                goToAddSnPage(mGoods);
                            } else {
                                // Type 1 adds one scan unit to this batch through unit conversion.
                                resetBatch(batchInfoBean, 1);
                            }
                            return;
                        }
                    }
                }
            }
            // Box codes are kept upper-cased, so the test ignores the case of the scan.
            if (boxNoList.contains(barcode.toUpperCase())) {
                PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                Util.playFail();
                return;
            }
            // 上次为唯一码时做sn校验
            if (lastBarcodeIsSn) {
                validSn(barcode, false);
            } else {
                // 盒码
                verifyBoxNo(barcode, false);
            }
        } else {
            if (isScanMainBarcode) {
                mainBarcodeVerify(mBarcode);
                return;
            }
            // ergodic matched a line but left the add to this call, which converts one scan
            // through the assist barcode.
            getAssistBarcodeConvert(barcode, -1.0, null);
        }
    }

    /**
     * True when a line's certification matches the toggle: certified lines (isCertified == 1) in
     * certified mode, all other lines in uncertified mode.
     */
    private boolean getIsSameModeGoods(StockInOrderBean.StockInDetailViewsBean bean) {
        return (bean.getIsCertified() == 1 && certifiedGoodsMode) ||
                ((bean.getIsCertified() != 1 && !certifiedGoodsMode));
    }

    /**
     * Finds lines whose main barcode equals the scan in the current mode. Lines with testing
     * result 2 in mode "02" are set aside, and only the last one is kept for the message. One
     * distinct SKU continues in verifyMainBarcodeGoodsType; several SKUs open the goods selector
     * with one entry per SKU.
     */
    private void mainBarcodeVerify(String interceptBarcode) {
        List<StockInOrderBean.StockInDetailViewsBean> models = new ArrayList<>();
        StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean = null;
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean bean = initOrderGoods.get(i);
            if (!TextUtils.isEmpty(bean.getMainBarcode()) && bean.getMainBarcode().equalsIgnoreCase(interceptBarcode) &&
                    getIsSameModeGoods(bean)) {
                if (bean.getDetailTestingResult() == 2 && "02".equals(bean.getModeSn())){
                    stockInDetailViewsBean = bean;
                }else{
                    models.add(bean);
                }
            }
        }
        // 允许出现主码对应多个货品
        Set<String> skuIds = new HashSet<>();
        // Lines of the same SKU are reduced to the first one, so several lines of one SKU still
        // count as a single match.
        for (StockInOrderBean.StockInDetailViewsBean model : models) {
            skuIds.add(model.getSkuId());
        }
        List<StockInOrderBean.StockInDetailViewsBean> repeatMainBarcodes = new ArrayList<>();
        for (String skuId : skuIds) {
            for (StockInOrderBean.StockInDetailViewsBean model : models) {
                if (model.getSkuId().equals(skuId)) {
                    repeatMainBarcodes.add(model);
                    break;
                }
            }
        }
        if (repeatMainBarcodes.size() == 0 && stockInDetailViewsBean != null){
            ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(stockInDetailViewsBean.getGoodsName())));
        }else if (repeatMainBarcodes.size() == 1) {
            // The single match becomes the current line, with its own barcode used for unit
            // conversion.
            mGoods = repeatMainBarcodes.get(0);
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            verifyMainBarcodeGoodsType();
        } else {
            mList.clear();
            for (StockInOrderBean.StockInDetailViewsBean model : repeatMainBarcodes) {
                mList.add(new SelectGoodsBean(model.getImg(), model.getMainBarcode(), model.getGoodsNo(), model.getGoodsName(),
                        model.getSkuId(), null, model.getSkuBarcode(), null, model.getSkuName(),
                        null, null, null));
            }
            // The chosen SKU comes back with StringKey.REQUESTCODE and continues in
            // verifyMainBarcodeGoodsType.
            SelectGoodsActivity.start(getView().getActivity(), mList);
        }
    }


    /**
     * Adds to mGoods after a main barcode match. Batch goods add to the first unlocked batch, or
     * pick an appointed batch when that setting is on, or go to the add-batch page. Serial goods
     * under serialCheck go to serial entry. In scan-once mode a short line is filled to remaining
     * in one step; otherwise each scan adds 1.
     */
    private void verifyMainBarcodeGoodsType() {
        if (!TextUtils.isEmpty(mGoods.getIsBatch()) && "1".equals(mGoods.getIsBatch())) {
            if (!CollectionUtil.isEmpty(mGoods.getBatchList())) {
                for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                    if (!bean.isLocked()) {
                        //商品类型 1(是)-------------------------------------------------
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            mBatchItem = bean;
                            goToAddSnPage(mGoods);
                        } else {
                            double result;
                            // Scan-once example: remaining 10 and picked 3 put 7 into the batch
                            // and make picked 10; once full, further scans add 1 each.
                            if (!"仅扫描一次".equals(settingBean.getReceiveScanMode()) ||
                                    mGoods.getPickedCount() >= NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                result = 1;
                                bean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), result));
                                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), result));
                            } else {
                                result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                bean.setBatchAmount("" + DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(bean.getBatchAmount())));
                                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                            }
                            // Marking the line scanned lifts the scan-first block on manual entry.
                            mGoods.setScanBarcoded(true);
                            refreshGoods(result, bean.getBatchNo());
                        }
                        return;
                    }
                }
                //是否开启指定批次入库
                if (!settingBean.isChooseAppointedBatch() || !mGoods.getBatchList().get(0).isAppointBatch()) {
                    // Without the appointed-batch setting, or when the first batch is not
                    // appointed, a new batch must be created first.
                    getGoodsDetail(mGoods);
                    return;
                }
                if (mGoods.getBatchList().size() == 1) {
                    mBatchItem = mGoods.getBatchList().get(0);
                    mBatchItem.setLocked(false);
                    //商品类型 1(是)-------------------------------------------------
                    if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                        goToAddSnPage(mGoods);
                    } else {
                        double result;
                        if (!"仅扫描一次".equals(settingBean.getReceiveScanMode()) ||
                                mGoods.getPickedCount() >= NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                            result = 1;
                            mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), result));
                            mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), result));
                        } else {
                            result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                            mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                            mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                        }
                        mGoods.setScanBarcoded(true);
                        refreshGoods(result, mBatchItem.getBatchNo());
                    }
                } else {
                    // Several appointed batches let the user pick which one receives the scan.
                    DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter1, view1, position) -> {
                        mBatchItem = mGoods.getBatchList().get(position);
                        mBatchItem.setLocked(false);
                        //商品类型 1(是)-------------------------------------------------
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            goToAddSnPage(mGoods);
                        } else {
                            double result;
                            if (!"仅扫描一次".equals(settingBean.getReceiveScanMode()) ||
                                    mGoods.getPickedCount() >= NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                result = 1;
                                mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), result));
                                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), result));
                            } else {
                                result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                            }
                            mGoods.setScanBarcoded(true);
                            refreshGoods(result, mBatchItem.getBatchNo());
                        }
                    });
                }
            } else {
                // Batch goods without batches must create one first.
                getGoodsDetail(mGoods);
            }
        } else if (!TextUtils.isEmpty(mGoods.getIsSerial()) && "1".equals(mGoods.getIsSerial()) && serialCheck) {
            //商品类型 2(否)------------------------------------------------------
            goToAddSnPage(mGoods);
        } else {
            // Non-batch, non-serial lines fill the gap in scan-once mode, or add one scan unit
            // through unit conversion.
            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) &&
                    mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                //获取需要补入多少数量
                double distance = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                mGoods.setScanBarcoded(true);
                refreshGoods(distance, null);
            } else {
                startAssistBarcodeConvert(-1, null, null);
            }
        }
    }

    /**
     * Tries the scan as a box code. Without a box format, or after a failed or empty lookup, it
     * falls through: to validSn when the serial lookup has not run yet, else to getVerifyPosition.
     * serialIsSearched keeps validSn and verifyBoxNo from calling each other a second time.
     */
    private void verifyBoxNo(String barcode, boolean serialIsSearched) {
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            if (!serialIsSearched) {
                validSn(barcode, true);
            } else {
                getVerifyPosition(barcode);
            }
            return;
        }
        getView().showProgress(true);
        // Box lookup is scoped to the chosen owner, or to the logged-in member when none was
        // chosen.
        String owner = this.ownerId;
        if (owner == null) {
            owner = DFCacheHelper.getMemberId();
        }
        model.getBoxGoodsInfos(barcode, owner, new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<List<ReceiveBoxBean>> response) {
                if (ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView() == null) {
                    return;
                }
                // A non-200 box response is treated as "not a box".
                if (response.getCode() != 200) {
                    if (!serialIsSearched) {
                        validSn(barcode, true);
                    } else {
                        getVerifyPosition(barcode);
                    }
                    return;
                }
                List<ReceiveBoxBean> itemsList = response.getResult().getData();
                if (!CollectionUtil.isEmpty(itemsList)) {
                    List<ReceiveBoxBean> removeList = new ArrayList<>();
                    for (ReceiveBoxBean bean : itemsList) {
                        // Box entries with nothing left in them are dropped first.
                        if (NumberUtil.parseDouble(bean.getBoxCount()) <= 0) {
                            removeList.add(bean);
                        }
                    }
                    if (!CollectionUtil.isEmpty(removeList)) {
                        itemsList.removeAll(removeList);
                    }
                    // initOrderGoods is read through a local alias; changes made through it reach
                    // the same lines.
                    List<StockInOrderBean.StockInDetailViewsBean> detailViewsBeans = initOrderGoods;
                    List<String> repeatSnList = new ArrayList<>();
                    for (ReceiveBoxBean receiveBoxBean : itemsList) {
                        boolean isExit = false;
                        for (StockInOrderBean.StockInDetailViewsBean goods : detailViewsBeans) {
                            // judgePickedCount is set to the current picked count on each line for
                            // every box entry.
                            goods.setJudgePickedCount(goods.getPickedCount());
                            if (receiveBoxBean.getSkuId().equals(goods.getSkuId())) {
                                //验证是否在同一模式下
                                if (getIsSameModeGoods(goods)) {
                                    if (goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())) {
                                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goods.getGoodsName())));
                                        return;
                                    } else {
                                        isExit = true;
                                    }
                                }
                            }
                            // A serial in the box that is already entered on any line rejects the
                            // whole box.
                            if (receiveBoxBean.getSnInoutList() != null && goods.getSnList() != null) {
                                for (BoxBean.SnBean bean : receiveBoxBean.getSnInoutList()) {
                                    if (StringUtil.containsIgnoreCase(goods.getSnList(), bean.getSn())) {
                                        Util.playFail();
                                        PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                                        return;
                                    }
                                }
                            }
                        }
                        // A box entry whose SKU has no line in the current mode rejects the box.
                        if (!isExit) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.sv_receice_goods_not_in_order));
                            return;
                        }
                        // Serials with isAvailable of 0 or less are collected and reported
                        // together.
                        if (!CollectionUtil.isEmpty(receiveBoxBean.getSnInoutList())) {
                            for (BoxBean.SnBean e : receiveBoxBean.getSnInoutList()) {
                                // 唯一码查询在不在库存
                                if (e.getIsAvailable() <= 0) {
                                    repeatSnList.add(e.getSn());
                                }
                            }
                        }
                    }
                    if (repeatSnList.size() > 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText("存在唯一码" + StringUtil.listToString(repeatSnList) + "已在库，不能重复录入！");
                        return;
                    }
                    // Only boxes that pass every check move on to unit conversion and counting.
                    getBoxGoodsBarcodeConvert(itemsList, barcode);
                } else {
                    if (!serialIsSearched) {
                        validSn(barcode, true);
                    } else {
                        getVerifyPosition(barcode);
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
                if (ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView() == null) {
                    return;
                }
                ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView().showProgress(false);
            }
        });
    }

    /**
     * 将扫描到的商品移到列表首位并刷新
     *
     * @param goods 扫描到的商品
     */
    private void refreshData(StockInOrderBean.StockInDetailViewsBean goods) {
        // Plays success, pulls the line into the shown list if it sits in a later page, moves it
        // to the top and recomputes totals. If the current top line is complete (picked equals
        // remaining), it goes to the end first so finished lines sink. With an empty adapter only
        // the sound plays.
        Util.playSuccess();
        if (simpleAdapter != null && !CollectionUtil.isEmpty(simpleAdapter.getData())) {
            List<StockInOrderBean.StockInDetailViewsBean> list;
            List<StockInOrderBean.StockInDetailViewsBean> totalList = null;
            // A line in a later page is appended before it is moved to the top.
            if (!simpleAdapter.getData().contains(goods)) {
                if (!CollectionUtil.isEmpty(allGoodsLists)) {
                    for (List<StockInOrderBean.StockInDetailViewsBean> itemList : allGoodsLists) {
                        if (itemList.contains(goods)) {
                            totalList = itemList;
                            break;
                        }
                    }
                }
                if (totalList != null) {
                    totalList.remove(goods);
                    simpleAdapter.addData(goods);
                }
            }
            //如果第一个已经完成 那么第一个往后移动
            list = simpleAdapter.getData();
            // The top line moves to the end only when it is another line and exactly complete.
            StockInOrderBean.StockInDetailViewsBean bean = list.get(0);
            if (bean != goods) {
                if (bean.getPickedCount() == NumberUtil.parseDouble(bean.getUninnerCount())) {
                    list.remove(bean);
                    list.add(bean);
                }
            }
            list.remove(goods);
            list.add(0, goods);
            getView().getList().smoothScrollToPosition(0);
            setTotalAmount();
            simpleAdapter.notifyDataSetChanged();
            // Any successful count shows the confirm button.
            if (getView().getConfirmBtn().getVisibility() == View.GONE) {
                getView().getConfirmBtn().setVisibility(View.VISIBLE);
            }
        }
    }


    // 遍历集合,如果商品的条码等于参数条码,就更新显示
    private boolean ergodic(String interceptBarcode, String barcode) {
        // Walks the order lines for one whose barcode or assist barcode matches in the current
        // mode, and returns true when it fully handled the scan. A main barcode match on an
        // earlier line sets isScanMainBarcode and returns false. A break leaves false with isExist
        // set, so the caller adds one unit. In scan-once mode a fully received appointed line
        // makes the final return true.
        boolean hasContainerOne = false;
        for (int i = 0; i < initOrderGoods.size(); ++i) {
            StockInOrderBean.StockInDetailViewsBean goods = initOrderGoods.get(i);
            barcodes = null;
            if (goods.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(","));
            }
            if (verifyBarcodeExsit(goods, interceptBarcode, barcodes) && getIsSameModeGoods(goods)) {
                // Returning true stops dealGoodNo after the inspection message.
                if (goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())) {
                    ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goods.getGoodsName())));
                    return true;
                }

                // The match becomes the current line before any branch.
                isExist = true;
                mGoods = goods;
                mPosition = i;
                //商品批次类型 1(是)-------------------------------------
                if (!TextUtils.isEmpty(goods.getIsBatch()) && "1".equals(goods.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean item : goods.getBatchList()) {
                            // The first unlocked batch is the one that takes the scan.
                            if (!item.isLocked()) {//判断批次是否完成
                                mBatchItem = item;
                                //勾选是否扫描序列号 开 商品序列类型 1(是)---------------------------------------
                                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                    goToAddSnPage(mGoods);
                                } else {//勾选是否扫描序列号 关 商品序列类型 1(是)，2(否)-------------------------------
                                    isContainBatch = true;
                                    // Scan-once fills the whole gap into this batch instead of
                                    // adding 1.
                                    if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) &&
                                            goods.getPickedCount() < NumberUtil.parseDouble(goods.getUninnerCount())) {
                                        //如果开启批次入库且所有批次数量等于实收数量 就交给下面的指定批次处理
                                        if (settingBean.isChooseAppointedBatch() &&
                                                getGoodsAllBatchCount(goods.getBatchList()) == NumberUtil.parseDouble(goods.getUninnerCount())) {
                                            // When appointed batches exactly cover the remaining
                                            // count, the appointed branch below handles the scan;
                                            // break only leaves this batch loop.
                                            break;
                                        }
                                        //获取需要补入多少数量
                                        double distance = DoubleUtil.sub(NumberUtil.parseDouble(goods.getUninnerCount()), goods.getPickedCount());
                                        // 为当前批次加上补上来的数量
                                        item.setBatchAmount("" + DoubleUtil.doubleAdd(distance, NumberUtil.parseDouble(item.getBatchAmount())));
                                        goods.setPickedCount(NumberUtil.parseDouble(goods.getUninnerCount()));
                                        goods.setScanBarcoded(true);
                                        refreshGoods(distance, item.getBatchNo());
                                    } else {//扫描次数+1，加1的逻辑仅当“数量模式为批量入库 且 仅扫描一次”的场景才不执行
                                        // In appointed mode with scan-once, a full line skips the
                                        // single add and goes to the appointed branch.
                                        if (settingBean.isChooseAppointedBatch() && "仅扫描一次".equals(settingBean.getReceiveScanMode())
                                                && goods.getPickedCount() >= NumberUtil.parseDouble(goods.getUninnerCount())) {
                                            break;
                                        }
                                        // Otherwise the scan adds one converted unit to this
                                        // batch.
                                        getAssistBarcodeConvert(mBarcode, -1, item);
                                    }
                                }
                                return true;
                            }
                        }
                        //判断是否开启指定批次入库且首个批次为指定批次
                        if (settingBean.isChooseAppointedBatch() && goods.getBatchList().get(0).isAppointBatch()) {
                            // Scan-once with appointed batches covering the line: if everything is
                            // already filled, the loop moves on to other lines with the same
                            // barcode. Otherwise each appointed batch takes its residue and the
                            // line becomes full.
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && getGoodsAllBatchCount(goods.getBatchList())
                                    == NumberUtil.parseDouble(goods.getUninnerCount())) {
                                if (goods.getPickedCount() == NumberUtil.parseDouble(goods.getUninnerCount()) &&
                                        getAppointBatchAllFinished(goods.getBatchList())) {
                                    // hasContainerOne makes the final return true, so a scan of a
                                    // fully received line is taken without further lookups.
                                    hasContainerOne = true;
                                    continue;
                                }
                                for (ReceiveGoods.BatchInfoBean item : goods.getBatchList()) {
                                    if (item.isAppointBatch()) {
                                        item.setBatchAmount("" + item.getResidueQuantity());
                                        mBatchItem = item;
                                    }
                                }
                                goods.setPickedCount(NumberUtil.parseDouble(goods.getUninnerCount()));
                                mGoods.setScanBarcoded(true);
                                // The last appointed batch seen is passed on for the position
                                // request.
                                refreshGoods(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), mBatchItem.getBatchNo());
                            } else {//指定商品批次入库
                                addGoodsByAppointBatch(goods, false);
                            }
                            return true;
                        }
                    }
                    //主条码带出商品类型为批次(含多个批次)跳到商品详情处理
                    getGoodsDetail(mGoods);
                    return true;
                }
                //主条码带出商品类型为系列号
                if (!TextUtils.isEmpty(goods.getIsSerial()) && "1".equals(goods.getIsSerial()) && serialCheck) {
                    goToAddSnPage(goods);
                    return true;
                } else {
                    if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) &&
                            goods.getPickedCount() < NumberUtil.parseDouble(goods.getUninnerCount())) {
                        //获取需要补入多少数量
                        double distance = DoubleUtil.sub(NumberUtil.parseDouble(goods.getUninnerCount()), goods.getPickedCount());
                        goods.setPickedCount(NumberUtil.parseDouble(goods.getUninnerCount()));
                        goods.setScanBarcoded(true);
                        refreshGoods(distance, null);
                        return true;
                    }
                    // break returns false with isExist true, so dealGoodNo adds one unit.
                    break;
                }
            } else if (!TextUtils.isEmpty(goods.getMainBarcode()) && goods.getMainBarcode().equalsIgnoreCase(interceptBarcode)) {
                isScanMainBarcode = true;
                return false;
            }
        }
        return "仅扫描一次".equals(settingBean.getReceiveScanMode()) && hasContainerOne;
    }

    /**
     * Opens serial entry for a line. With rapid identification it starts the RFID page; otherwise
     * it collects serials of other lines and batches to block duplicates, plus those already on
     * this line or its selected batch. Lines with a barcode fetch their unit rate in
     * getOrderCountConvertToBaseCount, which then starts GoodsAddSerialActivity; lines without one
     * use rate 1 and start it here.
     */
    private void goToAddSnPage(StockInOrderBean.StockInDetailViewsBean item) {
        mGoods = item;

        // The line's own barcode is used when the current barcode is empty or belongs to another
        // code.
        if (TextUtils.isEmpty(mBarcode) || !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
            mBarcode = mGoods.getSkuBarcode();
        }
        // isAllGoodsToRfid is false here, so returned tags are matched only to this line.
        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
            isAllGoodsToRfid = false;
            RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
        } else {
            //去sn页
            ArrayList<String> allSerailList = new ArrayList<>();
            // The current line's own serials are left out of the duplicate list so they can stay
            // on the page.
            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                if (goods.getSnList() != null) {
                    if (goods != item) {
                        allSerailList.addAll(Arrays.asList(goods.getSnList()));
                        if (goods.getSn2List() != null) {
                            allSerailList.addAll(Arrays.asList(goods.getSn2List()));
                        }
                    }
                }
                if (goods != item && "1".equals(goods.getIsSerial()) && "1".equals(goods.getIsBatch()) && goods.getBatchList() != null) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                        if (batchInfoBean.getBatchSnList() != null) {
                            allSerailList.addAll(batchInfoBean.getBatchSnList());
                        }
                        if (batchInfoBean.getBatchSn2List() != null) {
                            allSerailList.addAll(batchInfoBean.getBatchSn2List());
                        }
                    }
                }
            }

            // These are the serials shown as already entered for this line.
            ArrayList<String> sameGoodsSerialList = new ArrayList<>();
            if (item.getSnList() != null) {
                sameGoodsSerialList.addAll(Arrays.asList(item.getSnList()));
            }
            if ("1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch()) && mBatchItem != null) {//批次、序列号商品：非选中批次的sn加入全部序列号，选中批次的sn加入当前商品序列号
                for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                    if (batch != mBatchItem) {
                        if (batch.getBatchSnList() != null) {
                            allSerailList.addAll(batch.getBatchSnList());
                        }
                        if (batch.getBatchSn2List() != null) {
                            allSerailList.addAll(batch.getBatchSn2List());
                        }
                    } else if (mBatchItem.getBatchSnList() != null) {
                        sameGoodsSerialList.addAll(mBatchItem.getBatchSnList());
                    }
                }
            }
            //未完成数量为-1时则不限制
            double selfUnFinishCount = -1d;
            // Default message when the serial page hits its limit.
            String limitName = Util.getString(R.string.sv_receive_goods_num_beyond);
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                getOrderCountConvertToBaseCount(sameGoodsSerialList, allSerailList, false);
            } else {
                // Allowance over remaining: a percent of skuCount, the fixed value, or the smaller
                // of the two; -1 means none. skuCount 50 with 10 percent and fixed 3 gives min(5,
                // 3) = 3.
                if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                    if (TextUtils.isEmpty(fixedVal)) {
                        selfUnFinishCount = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1d / 100;
                    } else if (TextUtils.isEmpty(percentVal)) {
                        selfUnFinishCount = NumberUtil.parseDouble(fixedVal);
                    } else {
                        selfUnFinishCount = Math.min((NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1d / 100),
                                (NumberUtil.parseDouble(fixedVal)));
                    }
                }
                // Lines without a barcode count serials one to one.
                mGoods.setCountRate(1d);
                double limitUnFinishCount;
                String[] seraillnos = null;
                // For batch-and-serial goods the limit is remaining minus other batches; remaining
                // 20 with other batches at 8 lets this batch take 12.
                if (goodsIsBatchAndSn()) {
                    if (mBatchItem.getBatchSn2List() != null) {
                        seraillnos = mBatchItem.getBatchSn2List().toArray(new String[]{});
                    }
                    //其它批次已填数量的总和
                    double finishCountSum = 0d;
                    for (ReceiveGoods.BatchInfoBean b : mGoods.getBatchList()) {
                        if (b != mBatchItem) {
                            finishCountSum = DoubleUtil.doubleAdd(finishCountSum, NumberUtil.parseDouble(b.getBatchAmount()));
                        }
                    }
                    limitUnFinishCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), finishCountSum);
                } else {
                    // Non-batch lines send their line-level sn2 values.
                    seraillnos = mGoods.getSn2List();
                    limitUnFinishCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                }
                //入库类型限制超收时不允许多收
                if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                    // Limited in-types allow no extra, with a message naming the type.
                    limitName = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                    selfUnFinishCount = 0;
                }
                // A negative allowance (-1) is passed as it is, meaning no limit.
                GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(), mGoods.getGoodsId(), DoubleUtil.mul(1d, limitUnFinishCount),
                        limitName, DoubleUtil.mul(1d, selfUnFinishCount) >= 0 ? DoubleUtil.mul(1d, selfUnFinishCount) : selfUnFinishCount,
                        mGoods.isHasMorePromote(), sameGoodsSerialList, allSerailList, seraillnos, ownerId, "RECEIVE_GOODS", REQUEST_CODE_ADD_SERIAL);
            }
        }
    }

    /**
     * 录入指定批次的数量
     *
     * @param item        商品实体
     * @param handInputSn 是否为手动录入
     */
    private void addGoodsByAppointBatch(StockInOrderBean.StockInDetailViewsBean item, boolean handInputSn) {
        // With one batch it is used directly; with several the user picks one. The chosen batch is
        // unlocked, and serial goods under serialCheck go to serial entry. Otherwise a scan when
        // the scan mode equals the escaped literal fills a short line's gap into the batch, manual
        // entry opens the batch count dialog, and other scans add one converted unit. Flags are
        // read from mGoods, so callers set it to item first.
        if (item.getBatchList().size() == 1) {
            mBatchItem = item.getBatchList().get(0);
            mBatchItem.setLocked(false);
            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                //进行序列号扫描
                goToAddSnPage(mGoods);
            } else {
                if (!handInputSn && "\u4ec5\u626b\u63cf\u4e00\u6b21".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                    double surplus = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                    mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(surplus, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                    mGoods.setScanBarcoded(true);
                    refreshGoods(surplus, mBatchItem.getBatchNo());
                } else {
                    if (handInputSn) {
                        //手动输入
                        showBatchInputDialog(item, mBatchItem);
                        // Rebinds the row so its badge and batch list reflect the unlocked batch.
                        simpleAdapter.notifyItemChanged(initOrderGoods.indexOf(mGoods));
                    } else {
                        isContainBatch = true;
                        if (!TextUtils.isEmpty(mBarcode)) {
                            // With a known barcode the scanned unit is converted; without one the
                            // add counts as 1.
                            getAssistBarcodeConvert(mBarcode, -1, mBatchItem);
                        } else {
                            startAssistBarcodeConvert(-1, mBatchItem, null);
                        }
                    }
                }
            }

        } else {
            DialogUtil.showBatch(getView().getActivity(), item.getBatchList(), (adapter, view, position1) -> {
                mBatchItem = item.getBatchList().get(position1);
                mBatchItem.setLocked(false);
                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                    goToAddSnPage(mGoods);
                } else {
                    if (!handInputSn && "\u4ec5\u626b\u63cf\u4e00\u6b21".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                        double surplus = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                        mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(surplus, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                        mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                        mGoods.setScanBarcoded(true);
                        refreshGoods(surplus, mBatchItem.getBatchNo());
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

    /**
     * 验证 条码是否，订单详情或者页面添加的商品里面是否存在
     */
    private boolean verifyBarcodeExsit(StockInOrderBean.StockInDetailViewsBean item, String barCode, List<String> orderBeanList) {
        // Matches the sku barcode ignoring case, or the upper-cased scan against the assist
        // barcode list, which callers build upper-cased.
        return (item.getSkuBarcode() != null && item.getSkuBarcode().equalsIgnoreCase(barCode))
                || ((orderBeanList != null && orderBeanList.contains(barCode.toUpperCase())));
    }

    //region 辅助单位
    private void getAssistBarcodeConvert(final String barcode, final double serialCount, final ReceiveGoods.BatchInfoBean batch) {

        // Fetches unit conversion for the barcode, keeps the first entry for mGoods' SKU, stores
        // it as the line's unit bean when none is set, and continues in startAssistBarcodeConvert.
        // A failure stops the add.
        CommonPresenter.getAssistBarcodeConvert(barcode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(final List<AssistBarcodeConvertBean> goodsUnitList) {
                List<AssistBarcodeConvertBean> assistBarcodeConvertBeans = new ArrayList<>();
                // An empty or unmatched response passes an empty list, which later counts the scan
                // as 1.
                if (!CollectionUtil.isEmpty(goodsUnitList)) {
                    for (AssistBarcodeConvertBean assistBarcodeConvertBean : goodsUnitList) {
                        if (assistBarcodeConvertBean.getSkuId().equals(mGoods.getSkuId())) {
                            assistBarcodeConvertBeans.add(assistBarcodeConvertBean);
                            break;
                        }
                    }
                }
                if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(assistBarcodeConvertBeans)) {
                    mGoods.setUnitBean(assistBarcodeConvertBeans.get(0));
                }
                startAssistBarcodeConvert(serialCount, batch, assistBarcodeConvertBeans);
            }

            @Override
            public void onFail(String msg) {
                // A response with a sub-code is shown with its context id; other failures toast
                // the message and play the fail sound.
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

    /**
     * 验证辅助单位是否存在
     */
    private void startAssistBarcodeConvert(double serarilCount, ReceiveGoods.BatchInfoBean batch, List<AssistBarcodeConvertBean> goodsUnitList) {

        // Turns one scan, or a serial count, into a quantity in the line's unit and applies it.
        // Without unit info a scan counts 1; with it, BarcodeUtil gives the count per scan. Serial
        // counts are multiplied by the per-serial rate. The total then passes the limited in-type,
        // allowance and over-confirmation checks before the batch and line are updated.
        double barcodeCount;
        if (CollectionUtil.isEmpty(goodsUnitList)) {
            barcodeCount = 1;
        } else {
            barcodeCount = BarcodeUtil.getAssistCodeConvert(goodsUnitList, mGoods.getUnitName());
        }

        // A serial count above -1 means the quantity comes from entered serials, not from one
        // scan.
        if (serarilCount > -1) {//序列号数量非-1
            if (!CollectionUtil.isEmpty(goodsUnitList)) {
                //序列号默认为最小一级
                barcodeCount = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, mGoods.getUnitName(), 1);
            }
            barcodeCount = barcodeCount * serarilCount;
        }
        // A zero conversion for a plain scan means the unit is unknown and the add is refused.
        if (barcodeCount == 0 && serarilCount < 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.sv_assist_unit_no_unit_info));
        } else {
            double count = CountUtil.countToDouble(barcodeCount);
            double sum;
            if (serarilCount > -1) {
                // For a batch-and-serial line the serial count replaces the batch's amount in the
                // total; picked 10 with this batch at 4 and 6 serials gives 12. For other serial
                // lines the serial count is the line total.
                if (goodsIsBatchAndSn()) {//批次商品，直接将原批次数量换成扫描sn的数量
                    sum = DoubleUtil.sub(DoubleUtil.doubleAdd(count, mGoods.getPickedCount()),
                            NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
                } else {
                    sum = count;
                }
            } else {
                // A plain scan adds to the current pick.
                sum = DoubleUtil.doubleAdd(count, mGoods.getPickedCount());
            }
            if (sum > NumberUtil.parseFloat(mGoods.getUninnerCount()) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }
            if (sum > NumberUtil.parseFloat(mGoods.getUninnerCount()) && moreCountVerify) {
                if (Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), sum + "", mGoods.getUninnerCount())) {
                    // Over the allowance, noAnotherUnFinishGoods first tries another line with the
                    // same barcode that can still take the quantity; the over-limit message shows
                    // only when none does.
                    if (noAnotherUnFinishGoods(count, batch)) {
                        ToastUtil.toastFail(Util.getString(R.string.sv_receive_goods_num_beyond));
                    }
                    return;
                }
            }
            // Over remaining but within the allowance asks once before applying.
            if (sum > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
                showCountMoreDialog(mGoods, sum + "", batch, count);
            } else {
                mGoods.setPickedCount(sum);
                mGoods.setScanBarcoded(true);
                boolean isExistBatch = false;
                //有批次
                if ("1".equals(mGoods.getIsBatch()) && batch != null) {
                    // Batch names are compared ignoring case; the matching batch is unlocked and
                    // every other batch is locked.
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                        if (batch.getBatchNo().equalsIgnoreCase(batchInfoBean.getBatchNo())) {
                            isExistBatch = true;
                            batchInfoBean.setLocked(false);
                            //批次sn商品且有回传批次则直接覆盖
                            if (goodsIsBatchAndSn() && !isContainBatch && serarilCount > -1) {
                                // A serial-derived count for a batch-and-serial line overwrites
                                // the batch amount, matching the formula above.
                                batchInfoBean.setBatchAmount(CountUtil.countToStr(count));
                            } else {
                                batchInfoBean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), count) + "");
                                //序列号商品非sn录入时清空批次sn
                                if ("1".equals(mGoods.getIsSerial()) && serarilCount == -1) {
                                    // Serial goods counted by scan lose their batch serials
                                    // because the list no longer matches the amount.
                                    batchInfoBean.setBatchSnList(null);
                                    batchInfoBean.setBatchSn2List(null);
                                }
                            }
                        } else {
                            batchInfoBean.setLocked(true);
                        }
                    }
                }
                //有批次，但批次列表中不存在
                if ("1".equals(mGoods.getIsBatch()) && !isExistBatch && batch != null) {
                    // A batch that is not in the list yet, such as one returned by the add-batch
                    // page, is appended unlocked.
                    batch.setLocked(false);
                    batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), count) + "");
                    mGoods.getBatchList().add(batch);
                }
                // refreshGoods receives the added quantity, which decides whether the position
                // request uses the goods count.
                refreshGoods(count, batch != null ? batch.getBatchNo() : null);
            }
        }
    }
    //endregion

    /**
     * 获取箱中货品辅助条码转换信息
     *
     * @param boxBeanList
     */
    private void getBoxGoodsBarcodeConvert(final List<ReceiveBoxBean> boxBeanList, final String barcode) {
        // Checks a box, or RFID serials grouped as boxes, against the order before adding. Per
        // SKU, box counts are summed and compared with picked and remaining over all same-mode
        // lines of that SKU, scaled by the SKU's unit rate. A unit missing from the conversion
        // aborts with a dialog. Going over is refused for limited in-types or when over-receipt
        // checking is off, checked against the allowance otherwise, and then confirmed in
        // showBoxCountMoreDialog.
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(getSkuBarcodes(boxBeanList), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> result) {
                if (getView() == null) {
                    return;
                }
                if (result.getCode() == 200 && !CollectionUtil.isEmpty(result.getResult().getData())) {
                    List<AssistBarcodeConvertBean> list = result.getResult().getData();
                    boolean isMoreCount = false;
                    List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList = new ArrayList<>();
                    List<AssistBarcodeConvertBean> assistBarcodeConvertBeans = new ArrayList<>();
                    StringBuilder notExisted = new StringBuilder();
                    Map<String, AssistBarcodeConvertBean> assistBarcodeConvertBeanMap = new HashMap<>();
                    // Conversions are keyed by SKU, and a later entry for the same SKU replaces an
                    // earlier one.
                    for (AssistBarcodeConvertBean assistBarcodeConvertBean : list) {
                        assistBarcodeConvertBeanMap.put(assistBarcodeConvertBean.getSkuId(), assistBarcodeConvertBean);
                    }
                    Set<String> skuIdSet = new HashSet<>();
                    for (ReceiveBoxBean boxGoods : boxBeanList) {
                        skuIdSet.add(boxGoods.getSkuId());
                    }
                    for (String skuId : skuIdSet) {
                        double allCount = 0;
                        for (ReceiveBoxBean boxGoods : boxBeanList) {
                            if (skuId.equals(boxGoods.getSkuId())) {
                                allCount = DoubleUtil.doubleAdd(allCount, NumberUtil.parseDouble(boxGoods.getBoxCount()));
                            }
                        }
                        double allDonePickedCount = 0;
                        double allUninnerCount = 0;
                        double tempFixedCount = 0;
                        double allSkuCount = 0;
                        for (StockInOrderBean.StockInDetailViewsBean orderGood : initOrderGoods) {
                            // Only lines in the current certified mode count toward the SKU
                            // totals.
                            if (skuId.equals(orderGood.getSkuId()) && getIsSameModeGoods(orderGood)) {
                                double convertCount = 1;
                                AssistBarcodeConvertBean assistBarcodeConvertListBean = assistBarcodeConvertBeanMap.get(orderGood.getSkuId());
                                if (assistBarcodeConvertListBean != null) {
                                    assistBarcodeConvertBeans.clear();
                                    assistBarcodeConvertBeans.add(assistBarcodeConvertListBean);
                                    // Without a conversion entry the rate stays 1.
                                    convertCount = BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertBeans, orderGood.getUnitName(), 1);
                                    if (orderGood.getUnitBean() == null) {
                                        orderGood.setUnitBean(assistBarcodeConvertBeans.get(0));
                                    }
                                    if (!BarcodeUtil.goodsUnitIsExsited(orderGood.getUnitName(), assistBarcodeConvertListBean.getUnitList())) {
                                        if (!TextUtils.isEmpty(notExisted.toString())) {
                                            notExisted.append(",");
                                        }

                                        notExisted.append("货品").append("【").append(orderGood.getGoodsName()).append("】").
                                                append("【").append(StringUtil.val(orderGood.getSkuName())).append("】").append("的单位").
                                                append("【").append(orderGood.getUnitName()).append("】");
                                    }
                                }
                                // Picked, remaining and sku counts are converted before being
                                // summed, so lines in different units share one scale.
                                allDonePickedCount = DoubleUtil.doubleAdd(allDonePickedCount, DoubleUtil.mul(convertCount, orderGood.getPickedCount()));
                                allUninnerCount = DoubleUtil.doubleAdd(allUninnerCount, DoubleUtil.mul(convertCount, NumberUtil.parseDouble(orderGood.getUninnerCount())));
                                allSkuCount = DoubleUtil.doubleAdd(allSkuCount, DoubleUtil.mul(convertCount, NumberUtil.parseDouble(orderGood.getSkuCount())));
                                // The fixed allowance is added once per matching line, so two
                                // lines of one SKU with fixed 3 allow 6 extra.
                                tempFixedCount = DoubleUtil.doubleAdd(tempFixedCount, NumberUtil.parseDouble(fixedVal));
                            }
                        }
                        // The first SKU with a missing unit stops the whole box; the message lists
                        // every such line found so far.
                        if (!TextUtils.isEmpty(notExisted.toString())) {
                            notExisted.append("不存在，请检查该货品单位是否已被修改");
                            SoundUtil.playFail();
                            DialogUtil.tip(getView().getActivity(), notExisted.toString(), getString(R.string.common_confirm),
                                    3, null);
                            return;
                        }
                        // Example: remaining 10 in total, picked 6, box of 5 gives 11 > 10, so the
                        // over checks apply.
                        if (DoubleUtil.doubleAdd(allDonePickedCount, allCount) > allUninnerCount) {
                            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                ToastUtil.toastFail((ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType())).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                                return;
                            }
                            if (!moreCountVerify) {
                                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                return;
                            } else {
                                boolean verifyResult = Util.verifyCountIsMore(percentVal, tempFixedCount + "",
                                        allSkuCount + "", DoubleUtil.doubleAdd(allDonePickedCount, allCount) + "", allUninnerCount + "");
                                if (verifyResult) {
                                    ToastUtil.toastFail(Util.getString(R.string.sv_receive_goods_num_beyond));
                                    return;
                                }
                            }
                            // A box within the allowance is still confirmed before anything is
                            // applied.
                            isMoreCount = true;
                        }
                    }
                    if (isMoreCount) {
                        showBoxCountMoreDialog(boxBeanList, list, barcode);
                        return;
                    }
                    // No SKU goes over, so the box is applied directly.
                    updateData(boxBeanList, list, barcode, boxGoodsList, assistBarcodeConvertBeans);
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
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) {
                    return;
                }
                if (errorMsg != null) {
                    PrintUtil.toastMakeText(errorMsg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * 获取箱中所有货品条码，去掉重复的条码，以逗号分隔
     *
     * @param boxGoods
     * @return
     */
    private String getSkuBarcodes(List<ReceiveBoxBean> boxGoods) {
        // Joins the distinct non-empty sku barcodes with commas for one conversion request;
        // duplicates are found by splitting the text built so far.
        StringBuilder skuBarcodes = new StringBuilder();

        for (ReceiveBoxBean boxGood : boxGoods) {
            if (!TextUtils.isEmpty(boxGood.getSkuBarcode())) {
                if (TextUtils.isEmpty(skuBarcodes.toString())) {
                    skuBarcodes.append(boxGood.getSkuBarcode());
                } else {
                    if(!Arrays.asList(skuBarcodes.toString().split(",")).contains(boxGood.getSkuBarcode())){
                        skuBarcodes.append(",").append(boxGood.getSkuBarcode());
                    }
                }
            }
        }

        return skuBarcodes.toString();
    }

    /**
     * 更新数据
     *
     * @param boxBeanList
     * @param list            箱规转换数据
     * @param barcode
     * @param boxGoodsList    箱货品
     * @param goodsUnitList   当前货品对应单位
     */
    private void updateData(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> list, String barcode,
                            List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, List<AssistBarcodeConvertBean> goodsUnitList) {
        // Spreads each box entry over same-mode lines of its SKU in list order. A line that can
        // take the whole converted quantity takes it and the entry drops to 0; a line that can
        // take only part is filled to remaining, the entry keeps the rest, and serials beyond the
        // taken count go back into the box. Batches and serials are attached by the addBox
        // methods, and the last line touched is refreshed.
        Map<String, AssistBarcodeConvertBean> assistBarcodeConvertBeanMap = new HashMap<>();
        StockInOrderBean.StockInDetailViewsBean boxGoodsBean = null;
        String tempBatchNo = null;
        for (AssistBarcodeConvertBean assistBarcodeConvertBean : list) {
            assistBarcodeConvertBeanMap.put(assistBarcodeConvertBean.getSkuId(), assistBarcodeConvertBean);
        }
        for (ReceiveBoxBean boxGoods : boxBeanList) {
            double result = NumberUtil.parseDouble(boxGoods.getBoxCount());
            for (StockInOrderBean.StockInDetailViewsBean orderGoodsBean : initOrderGoods) {
                if (boxGoods.getSkuId().equalsIgnoreCase(orderGoodsBean.getSkuId()) && getIsSameModeGoods(orderGoodsBean)) {
                    // The box count is read again for each line because an earlier line may have
                    // reduced it.
                    result = NumberUtil.parseDouble(boxGoods.getBoxCount());
                    double convertCount = 1;
                    AssistBarcodeConvertBean assistBarcodeConvertListBean = assistBarcodeConvertBeanMap.get(boxGoods.getSkuId());
                    if (assistBarcodeConvertListBean != null) {
                        goodsUnitList.clear();
                        goodsUnitList.add(assistBarcodeConvertListBean);
                        convertCount = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, orderGoodsBean.getUnitName(), 1);
                        result = DoubleUtil.mul(convertCount, NumberUtil.parseDouble(boxGoods.getBoxCount()));
                    }
                    double pickedCount = orderGoodsBean.getPickedCount();
                    // Serial lines without batches and without serials count from 0, so the box's
                    // serials set their count.
                    if ("1".equalsIgnoreCase(orderGoodsBean.getIsSerial()) && (orderGoodsBean.getSnList() == null || orderGoodsBean.getSnList().length == 0)
                            && !"1".equals(orderGoodsBean.getIsBatch())) {
                        pickedCount = 0;
                    }
                    double doublePickedCount = NumberUtil.doubleAdd(pickedCount, result);
                    double doubleUninnerCount = NumberUtil.parseDouble(orderGoodsBean.getUninnerCount());
                    // Lines already at remaining are skipped.
                    if (pickedCount != doubleUninnerCount) {
                        if (doublePickedCount <= doubleUninnerCount) {
                            if (!boxGoodsList.contains(orderGoodsBean)) {
                                boxGoodsList.add(orderGoodsBean);
                            }
                            orderGoodsBean.setPickedCount(doublePickedCount);
                            // The whole entry went to this line, so the loop moves to the next
                            // entry.
                            boxGoods.setBoxCount("0");

                            if ("1".equals(orderGoodsBean.getIsSerial()) && "1".equals(orderGoodsBean.getIsBatch())) {
                                addBoxBatchAndSn(orderGoodsBean, boxGoods, result);
                            } else if ("1".equals(orderGoodsBean.getIsBatch())) {
                                addBoxBatch(orderGoodsBean, boxGoods, result);
                                // The batch number is kept for the position request of the last
                                // batch line touched.
                                tempBatchNo = StringUtil.val(boxGoods.getBatchNo());
                            } else if ("1".equals(orderGoodsBean.getIsSerial())) {
                                addBoxSnList(orderGoodsBean, boxGoods);
                            }
                            boxGoodsBean = orderGoodsBean;
                            break;
                        } else {
                            // Example: remaining 10 and picked 7 leave 3 to take; with a
                            // conversion, the box units to take are rate × 3.
                            final double finalRealBoxCountLast = DoubleUtil.sub(doubleUninnerCount, pickedCount);
                            double finalRealBoxCount = finalRealBoxCountLast;
                            if (assistBarcodeConvertListBean != null) {
                                finalRealBoxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, orderGoodsBean.getUnitName(), 2), finalRealBoxCountLast);
                            }
                            if (!boxGoodsList.contains(orderGoodsBean)) {
                                boxGoodsList.add(orderGoodsBean);
                            }
                            orderGoodsBean.setPickedCount(doubleUninnerCount);
                            double boxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                            List<BoxBean.SnBean> snBeans = new ArrayList<>();
                            if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                                // Only whole units can carry serials: the first lastIndex serials
                                // stay with this line, the rest go back to the box entry, and
                                // picked is recomputed from that whole number.
                                int lastIndex = (int) finalRealBoxCount;
                                for (int i = lastIndex; i < boxGoods.getSnInoutList().size(); i++) {
                                    snBeans.add(boxGoods.getSnInoutList().get(i));
                                }
                                if (snBeans.size() > 0) {
                                    boxGoods.getSnInoutList().removeAll(snBeans);
                                }
                                double skuConvert = 1;
                                if (assistBarcodeConvertListBean != null) {
                                    skuConvert = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, orderGoodsBean.getUnitName(), 1);
                                }
                                // 只收能带走序列号的整数数量
                                finalRealBoxCount = lastIndex;
                                orderGoodsBean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(skuConvert, finalRealBoxCount), pickedCount));
                            }
                            if ("1".equals(orderGoodsBean.getIsSerial()) && "1".equals(orderGoodsBean.getIsBatch())) {
                                addBoxBatchAndSn(orderGoodsBean, boxGoods, finalRealBoxCountLast);
                            } else if ("1".equals(orderGoodsBean.getIsBatch())) {
                                addBoxBatch(orderGoodsBean, boxGoods, finalRealBoxCountLast);
                                tempBatchNo = StringUtil.val(boxGoods.getBatchNo());
                            } else if ("1".equals(orderGoodsBean.getIsSerial())) {
                                addBoxSnList(orderGoodsBean, boxGoods);
                            }
                            // The box entry keeps what this line could not take.
                            boxGoods.setBoxCount(DoubleUtil.sub(boxCount, finalRealBoxCount) + "");
                            if (snBeans.size() > 0) {
                                boxGoods.setSnInoutList(snBeans);
                            }
                            boxGoodsBean = orderGoodsBean;
                        }
                    }
                }
            }
        }
        // boxGoodsBean is null when nothing was taken, and then refreshBoxGoods records the box
        // without refreshing a line.
        refreshBoxGoods(boxBeanList, list, barcode, boxGoodsList, tempBatchNo, boxGoodsBean);
    }

    /**
     * 扫描箱后刷新箱中货品
     *
     * @param boxBeanList
     * @param list
     * @param barcode
     * @param boxVoList
     * @param tempBatchNo
     * @param boxGoodsBean
     */
    private void refreshBoxGoods(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> list, String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxVoList, String tempBatchNo, StockInOrderBean.StockInDetailViewsBean boxGoodsBean) {
        // Records the box on orderBean and in boxNoList (upper-cased code and the first entry's
        // box id) so it cannot be scanned again, then moves affected lines from later pages into
        // view and refreshes the last line touched. A null barcode, as for RFID groups, records
        // nothing.
        if (!TextUtils.isEmpty(barcode)) {
            List<String> boxNoList = (orderBean.getBoxNoList() == null ? new ArrayList<String>() : orderBean.getBoxNoList());
            List<String> boxIdList = (orderBean.getBoxIdList() == null ? new ArrayList<String>() : orderBean.getBoxIdList());
            boxNoList.add(barcode.toUpperCase());
            this.boxNoList.add(barcode.toUpperCase());
            // Box ids come from the first entry, as every entry of one box carries the same box.
            boxIdList.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(boxNoList);
            orderBean.setBoxIdList(boxIdList);
        }
        if (boxGoodsBean != null) {
            for (StockInOrderBean.StockInDetailViewsBean goods : boxVoList) {
                if (!simpleAdapter.getData().contains(goods)) {
                    if (!CollectionUtil.isEmpty(allGoodsLists)) {
                        List<StockInOrderBean.StockInDetailViewsBean> goodsList = null;
                        for (List<StockInOrderBean.StockInDetailViewsBean> goodsListTemp : allGoodsLists) {
                            boolean exist = false;
                            for (AssistBarcodeConvertBean assistBarcodeConvertListBean : list) {
                                if (assistBarcodeConvertListBean.getSkuId().equals(goods.getSkuId())) {
                                    goodsList = goodsListTemp;
                                    exist = true;
                                    break;
                                }
                            }
                            if (exist) {
                                break;
                            }
                        }
                        if (goodsList != null) {
                            goodsList.remove(goods);
                            simpleAdapter.addData(goods);
                        }
                    }
                }
            }
            // Only the last line touched moves to the top and gets a position request.
            refreshData(boxGoodsBean);
            getRecommendPosition(boxGoodsBean, true, tempBatchNo);
            // Lets getCommitGoods send this box with the position of the line it filled.
            boxMap.put(boxBeanList.get(0).getBoxId(), boxGoodsBean);
        }
    }

    /**
     * 添加箱里面的多个批次及sn
     */
    private void addBoxBatchAndSn(StockInOrderBean.StockInDetailViewsBean orderGoodsBean, ReceiveBoxBean boxGood, double realBoxCount) {
        // Adds the box entry's quantity and serials to the batch with the same number (a null
        // number is read as empty), or creates a batch from the box's batch data. sn2 values are
        // appended only when the box has some.
        boolean isExistBatchNo = false;
        List<ReceiveGoods.BatchInfoBean> batchInfoBeanList = orderGoodsBean.getBatchList() == null ? new ArrayList<ReceiveGoods.BatchInfoBean>() : orderGoodsBean.getBatchList();
        List<String> boxSnList = new ArrayList<>();
        List<String> sn2List = new ArrayList<>();
        for (BoxBean.SnBean bean : boxGood.getSnInoutList()) {
            boxSnList.add(bean.getSn());
            if (!TextUtils.isEmpty(bean.getSn2()))
                sn2List.add(bean.getSn2());
        }
        for (ReceiveGoods.BatchInfoBean batchInfoBean : batchInfoBeanList) {
            if (batchInfoBean.getBatchNo().equals(StringUtil.val(boxGood.getBatchNo()))) {
                isExistBatchNo = true;
                batchInfoBean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), realBoxCount) + "");
                // An existing batch keeps its serials and gets the box's serials appended.
                List<String> snList = CollectionUtil.isEmpty(batchInfoBean.getBatchSnList()) ? new ArrayList<String>() : batchInfoBean.getBatchSnList();
                List<String> sn2ListLast = CollectionUtil.isEmpty(batchInfoBean.getBatchSn2List()) ? new ArrayList<String>() : batchInfoBean.getBatchSn2List();
                if (!CollectionUtil.isEmpty(sn2List)) {
                    sn2ListLast.addAll(sn2List);
                    batchInfoBean.setBatchSn2List(sn2ListLast);
                }
                snList.addAll(boxSnList);
                batchInfoBean.setBatchSnList(snList);
                break;
            }
        }
        if (!isExistBatchNo) {
            // A new batch carries the box's batch id, dates and shelf life.
            ReceiveGoods.BatchInfoBean batchInfoBean = new ReceiveGoods.BatchInfoBean(boxGood.getBatchId(), StringUtil.val(boxGood.getBatchNo()), boxGood.getProductDate(), boxGood.getExpireDate(), realBoxCount + "", boxGood.getShelfLife(), boxGood.getShelfLifeUnit());
            if (!CollectionUtil.isEmpty(sn2List)) {
                batchInfoBean.setBatchSn2List(sn2List);
            }
            batchInfoBean.setBatchSnList(boxSnList);
            batchInfoBeanList.add(batchInfoBean);
            orderGoodsBean.setBatchList(batchInfoBeanList);
        }
    }

    /**
     * 添加箱里面的多个批次
     */
    private void addBoxBatch(StockInOrderBean.StockInDetailViewsBean orderGoodsBean, ReceiveBoxBean boxGood, double realBoxCount) {
        // Adds the box entry's quantity to the batch with the same number, or creates a batch from
        // the box's batch data.
        boolean isExistBatchNo = false;
        List<ReceiveGoods.BatchInfoBean> batchInfoBeanList = orderGoodsBean.getBatchList() == null ? new ArrayList<ReceiveGoods.BatchInfoBean>() : orderGoodsBean.getBatchList();
        for (ReceiveGoods.BatchInfoBean batchInfoBean : batchInfoBeanList) {
            if (batchInfoBean.getBatchNo().equals(StringUtil.val(boxGood.getBatchNo()))) {
                isExistBatchNo = true;
                batchInfoBean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), realBoxCount) + "");
                break;
            }
        }
        if (!isExistBatchNo) {
            ReceiveGoods.BatchInfoBean batchInfoBean = new ReceiveGoods.BatchInfoBean(boxGood.getBatchId(), StringUtil.val(boxGood.getBatchNo()), boxGood.getProductDate(), boxGood.getExpireDate(), realBoxCount + "", boxGood.getShelfLife(), boxGood.getShelfLifeUnit());
            batchInfoBeanList.add(batchInfoBean);
            orderGoodsBean.setBatchList(batchInfoBeanList);
        }
    }

    /**
     * 添加sn到箱里面去
     */
    private void addBoxSnList(StockInOrderBean.StockInDetailViewsBean orderGoodsBean, ReceiveBoxBean boxGoods) {
        // Appends every serial of the box entry to the line's serial array; callers have already
        // trimmed the box list to what the line takes.
        List<String> list = new ArrayList<>();
        if (orderGoodsBean.getSnList() != null) {
            List<String> list1 = Arrays.asList(orderGoodsBean.getSnList());
            list.addAll(list1);
        }
        for (BoxBean.SnBean bean : boxGoods.getSnInoutList()) {
            list.add(bean.getSn());
        }
        orderGoodsBean.setSnList(list.toArray(new String[0]));
    }


    /**
     * Fetches the unit rate for mGoods. With getUnitBean true it stores the unit bean and returns.
     * Otherwise it computes the serial page limits in base units and starts
     * GoodsAddSerialActivity: the max count is rate × remaining, minus other batches for
     * batch-and-serial goods, and the allowance is fixed, percent of skuCount scaled by the rate,
     * or the smaller.
     */
    private void getOrderCountConvertToBaseCount(final ArrayList<String> snList,
                                                 final ArrayList<String> allSerailList, final boolean getUnitBean) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(
                getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<AssistBarcodeConvertBean> assistBarcodeConvertBeans = response.getResult().getData();
                    List<AssistBarcodeConvertBean> baseAssistBarcodeConvertBeans = new ArrayList<>();
                    if (!CollectionUtil.isEmpty(assistBarcodeConvertBeans)) {
                        // only the first entry matching the current sku is taken
                        for (AssistBarcodeConvertBean bean : assistBarcodeConvertBeans) {
                            // Only the first entry for the current SKU is kept.
                            if (bean.getSkuId().equals(mGoods.getSkuId())) {
                                baseAssistBarcodeConvertBeans.add(bean);
                                break;
                            }
                        }
                    }

                    // Missing unit info is an error only when the page is about to open.
                    if (baseAssistBarcodeConvertBeans.size() == 0 && !getUnitBean) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.sv_assist_unit_no_unit_info));
                        return;
                    }
                    // The unit bean is stored once and reused by later conversions.
                    if (mGoods.getUnitBean() == null) {
                        if (!CollectionUtil.isEmpty(baseAssistBarcodeConvertBeans)) {
                            mGoods.setUnitBean(baseAssistBarcodeConvertBeans.get(0));
                        }
                    }
                    if (getUnitBean) {
                        return;
                    }
                    double countRate = BarcodeUtil.getAssistCodeSerialConvert(baseAssistBarcodeConvertBeans,
                            mGoods.getUnitName(),
                            2);
                    //最大限制数量 -1代表没有限制
                    double maxLimitVal;
                    if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                        if (TextUtils.isEmpty(fixedVal)) {
                            maxLimitVal = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal)
                                    * countRate / 100;
                        } else if (TextUtils.isEmpty(percentVal)) {
                            maxLimitVal = NumberUtil.parseDouble(fixedVal);
                        } else {
                            maxLimitVal = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal)
                                    * countRate / 100, NumberUtil.parseDouble(fixedVal));
                        }
                    } else {
                        // -1 means no allowance is configured.
                        maxLimitVal = -1.0;
                    }
                    // The rate is stored so dealSn can check single scanned serials without
                    // another request.
                    mGoods.setCountRate(countRate);
                    String[] snArray = null;
                    double maxReceivedCountForSn;
                    if (goodsIsBatchAndSn()) {
                        if (mBatchItem.getBatchSn2List() != null) {
                            snArray = mBatchItem.getBatchSn2List().toArray(new String[0]);
                        }
                        //除了当前批次的其余批次总数量
                        double orderOtherBatchCount = 0;
                        for (ReceiveGoods.BatchInfoBean tempBean : mGoods.getBatchList()) {
                            if (tempBean == mBatchItem) {
                                continue;
                            }
                            orderOtherBatchCount = DoubleUtil.doubleAdd(orderOtherBatchCount,
                                    NumberUtil.parseDouble(tempBean.getBatchAmount()));
                        }
                        maxReceivedCountForSn = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()),
                                orderOtherBatchCount);
                        // For batch-and-serial goods with an allowance, nothing can be entered
                        // once other batches have used remaining plus allowance; remaining 10,
                        // other batches 13 and allowance 2 give 10 − 13 + 2 = −1, which is
                        // refused.
                        if (maxLimitVal > -1.0) {//有设置限制数量
                            if (DoubleUtil.doubleAdd(maxReceivedCountForSn, maxLimitVal) <= 0) {
                                Util.playFail();
                                if (ReceiveGoodsUtil.getInstance()
                                        .isContainLimitCountInType(orderBean.getInType()) != null) {
                                    PrintUtil.toastMakeText(ReceiveGoodsUtil.getInstance()
                                            .isContainLimitCountInType(orderBean.getInType()).getName() +
                                            Util.getString(R.string.common_scan_much_limit_intype));
                                } else {
                                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_goods_num_beyond));
                                }
                                return;
                            }
                        }
                    } else {
                        snArray = mGoods.getSn2List();
                        maxReceivedCountForSn = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }
                    String tipMsg = Util.getString(R.string.sv_receive_goods_num_beyond);
                    double limit = maxLimitVal;
                    if (ReceiveGoodsUtil.getInstance()
                            .isContainLimitCountInType(orderBean.getInType()) != null) {
                        tipMsg = ReceiveGoodsUtil.getInstance()
                                .isContainLimitCountInType(orderBean.getInType()).getName() +
                                Util.getString(R.string.common_scan_much_limit_intype);
                        // Limited in-types allow no extra.
                        limit = 0;
                    }
                    // Both the max count and the allowance are passed in base units, multiplied by
                    // the rate.
                    GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode()
                            , mGoods.getSkuId(), mGoods.getGoodsId(), DoubleUtil.mul(countRate, maxReceivedCountForSn),
                            tipMsg, DoubleUtil.mul(countRate, limit),
                            mGoods.isHasMorePromote(),
                            snList, allSerailList, snArray, ownerId, "RECEIVE_GOODS",
                            REQUEST_CODE_ADD_SERIAL);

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

    /**
     * Looks for another line with the same barcode that can take this quantity within remaining or
     * the allowance. A found line becomes mGoods and gets the quantity, into its unlocked batch or
     * through an over confirmation, and false is returned. True means no other line took it, so
     * the caller shows the over-limit message.
     */
    private boolean noAnotherUnFinishGoods(double result, ReceiveGoods.BatchInfoBean batchItem) {
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean goodsItem = initOrderGoods.get(i);
            double totalCount = DoubleUtil.doubleAdd(result, goodsItem.getPickedCount());
            if (goodsItem.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(goodsItem.getSkuAssBarcode().toUpperCase().split(","));
            } else {
                barcodes = null;
            }
            // barcodes is rebuilt for each line here and left holding the last line checked.
            if (verifyBarcodeExsit(goodsItem, mBarcode, barcodes) &&
                    goodsItem != mGoods && (totalCount <= NumberUtil.parseFloat(goodsItem.getUninnerCount()) ||
                    !Util.verifyCountIsMore(percentVal, fixedVal,
                            goodsItem.getSkuCount(), totalCount + "", goodsItem.getUninnerCount()))) {
                isExist = true;
                mGoods = goodsItem;
                mPosition = i;
                boolean hasNoLockedBatch = true;
                // For batch goods reached through a normal batch scan, the other line must have an
                // unlocked batch; otherwise it is routed to batch selection.
                if ("1".equals(goodsItem.getIsBatch()) && isContainBatch) {
                    if (goodsItem.getBatchList() != null) {
                        hasNoLockedBatch = false;
                        if (goodsItem.getBatchList().size() > 0) {
                            for (ReceiveGoods.BatchInfoBean batchInfoBean : goodsItem.getBatchList()) {
                                if (!batchInfoBean.isLocked()) {
                                    hasNoLockedBatch = true;
                                    batchItem = batchInfoBean;
                                    break;
                                }
                            }
                        }
                    }
                }
                // hasNoLockedBatch is also true for non-batch lines and for batch lines outside a
                // batch scan.
                if (hasNoLockedBatch) {
                    if (totalCount > NumberUtil.parseFloat(mGoods.getUninnerCount())
                            && !mGoods.isHasMorePromote()) {
                        showCountMoreDialog(mGoods, totalCount + "", batchItem, result);
                        return false;
                    } else {
                        mGoods.setPickedCount(totalCount);
                        mGoods.setScanBarcoded(true);
                        boolean hintContainBatch = false;
                        if ("1".equals(mGoods.getIsBatch())) {
                            if (batchItem != null) {
                                List<ReceiveGoods.BatchInfoBean> batchInfoBeanList = mGoods.getBatchList();
                                for (ReceiveGoods.BatchInfoBean info : batchInfoBeanList) {
                                    //list中已有该批次，累加该批次数量，其余批次锁定
                                    if (batchItem.getBatchNo().equalsIgnoreCase(info.getBatchNo())) {
                                        info.setBatchAmount(DoubleUtil.doubleAdd(
                                                NumberUtil.parseDouble(info.getBatchAmount()),
                                                result) + "");
                                        info.setLocked(false);
                                        hintContainBatch = true;
                                    } else {
                                        info.setLocked(true);
                                    }
                                }
                            }
                        }
                        // A batch not in the line's list is appended with this quantity as its
                        // amount.
                        if ("1".equals(mGoods.getIsBatch()) && !hintContainBatch && batchItem != null) {
                            //list中无该批次，新增一条
                            batchItem.setLocked(false);
                            batchItem.setBatchAmount(result + "");
                            if (mGoods.getBatchList() == null) {
                                mGoods.setBatchList(new ArrayList<>());
                            }
                            mGoods.getBatchList().add(batchItem);
                        }
                        refreshGoods(result, batchItem == null ? null : batchItem.getBatchNo());
                        return false;
                    }
                } else {
                    // Lines without an open batch go to appointed-batch selection or to the
                    // add-batch page.
                    if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(goodsItem.getBatchList()) &&
                            goodsItem.getBatchList().get(0).isAppointBatch()) {
                        addGoodsByAppointBatch(goodsItem, false);
                    } else {
                        getGoodsDetail(mGoods);
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Recomputes totals, then refreshes mGoods and requests a recommended position. The goods
     * count is used for the request only when picked is not 1 and the added amount is over 1, so a
     * single first scan uses the default amount.
     */
    private void refreshGoods(double result, String batchNo) {
        setTotalAmount();
        // A scan that never set a position counts as the first row.
        if (mPosition == -1) {
            mPosition = 0;
        }
        // An index beyond the list skips the refresh.
        if (mPosition > -1 && mPosition < initOrderGoods.size()) {
            refreshData(mGoods);
            getRecommendPosition(mGoods, mGoods.getPickedCount() != 1
                            && !(result <= 1), batchNo);
        }
    }

    /**
     * Looks up the scanned text as a position in the order's warehouse. Certified mode refuses
     * position type "4" and uncertified mode requires it. The position then becomes the receipt
     * position of every line in the current mode, and lastBarcodeIsSn is cleared.
     */
    private void getVerifyPosition(String positionBarcode) {
        getView().showProgress(true);
        model.getInStoragePosition(orderBean.getInWarehouseId(),
                new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<PositionBean> response) {
                        if (getView() == null) {
                            return;
                        }
                        if (response.getCode() != 200) {
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(response));
                            return;
                        }
                        // positionBean is replaced before the type check, so a refused position is
                        // still stored.
                        positionBean = response.getResult().getData();
                        lastBarcodeIsSn = false;
                        if (positionBean != null) {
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
                            //更新推荐库位，将与当前合格模式一致的商品行库位设为本次扫描的库位
                            for (StockInOrderBean.StockInDetailViewsBean goodsItem : initOrderGoods) {
                                if (certifiedGoodsMode) {
                                    if (goodsItem.getIsCertified() == 1) {
                                        goodsItem.setRecommandHw(positionBean.getPositionsName());
                                        goodsItem.setRecommandHwId(positionBean.getPositionsId());
                                    }
                                } else {
                                    if (goodsItem.getIsCertified() != 1) {
                                        goodsItem.setRecommandHw(positionBean.getPositionsName());
                                        goodsItem.setRecommandHwId(positionBean.getPositionsId());
                                    }
                                }
                            }
                            Util.playSuccess();
                            simpleAdapter.notifyDataSetChanged();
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
                        PrintUtil.toastMakeText(msg);
                        Util.playFail();
                    }
                }, positionBarcode);
    }


    /**
     * Requests a recommended position and stores it on the line; the first result also seeds
     * positionBean. A line that already has a position keeps it unless the batch is its first
     * batch, except non-batch lines when the goods count is used. The amount sent is the first
     * batch's amount for batch goods, the picked count when asked, else the common_one string.
     */
    private void getRecommendPosition(StockInOrderBean.StockInDetailViewsBean item, boolean isUseGoodsCount, String batchNo) {
        // True when the request is for the line's first batch, which then refreshes even a set
        // position.
        boolean isUseExitPosition = item.getBatchList() != null && item.getBatchList().size() > 0
                && item.getBatchList().get(0).getBatchNo().equalsIgnoreCase(batchNo);
        // 特殊逻辑：有推荐库位无该批次时需要根据sku查询推荐库位
        if (!TextUtils.isEmpty(item.getRecommandHw()) && !isUseExitPosition) {
            //商品未批次管理调用接口
            if ("1".equals(item.getIsBatch()) || !isUseGoodsCount) {
                // Batch lines, and lines not using the goods count, keep their existing position.
                return;
            }
        }
        getView().showProgress(true);
        String warehourseId = orderBean.getInWarehouseId();
        String purchaseAmount = Util.getString(R.string.common_one);
        if ("1".equals(item.getIsBatch()) && !CollectionUtil.isEmpty(item.getBatchList())) {
            purchaseAmount = item.getBatchList().get(0).getBatchAmount();
        } else if (isUseGoodsCount) {
            //商品未批次管理，根据实收计算
            purchaseAmount = CountUtil.countToStr(item.getPickedCount());
        }
        // An empty order owner falls back to the logged-in member.
        String ownerId = orderBean.getOwnerId();
        if (TextUtils.isEmpty(ownerId)) {
            ownerId = DFCacheHelper.getMemberId();
        }
        final RecommendReqBean recommendReqBean = new RecommendReqBean(warehourseId, ownerId,
                item.getSkuId(), purchaseAmount, orderBean.getInType(), NumberUtil.parseInt(item.getIsBatch()),
                batchNo, item.getIsCertified() + "");

        model.getRecommendPosition(recommendReqBean,
                new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<RecommendPositionBean> response) {
                        if (getView() == null) return;
                        // A missing result leaves the line's position unchanged.
                        if (response.getCode() != 200 || response.getResult().getData() == null) {
                            PrintUtil.toastMakeText(ResponseUtil.error(response));
                            return;
                        }
                        RecommendPositionBean recommendPositionBean = response.getResult().getData();
                        // Only the first recommendation seeds positionBean; later ones update just
                        // the line.
                        if (positionBean == null) {
                            //保存自动分配的库位数据
                            positionBean = new PositionBean();
                            positionBean.setPositionsName(recommendPositionBean.getRecommendPostionName());
                            positionBean.setPositionsId(recommendPositionBean.getRecommendPostionId());
                        }
                        item.setRecommandHw(recommendPositionBean.getRecommendPostionName());
                        item.setRecommandHwId(recommendPositionBean.getRecommendPostionId());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (getView() == null) return;
                        // The list is rebound after success or failure so position changes show.
                        getView().showProgress(false);
                        if (simpleAdapter != null)
                            simpleAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        if (getView() == null) return;
                        PrintUtil.toastMakeText(msg);
                    }
                });
    }

    /**
     * Continues flows that left the screen: the add-batch page returns a batch, the serial page
     * serial lists, the goods selector a skuId, and the RFID page a tag list. Each relies on
     * mGoods and mBatchItem still pointing at the line that opened the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK is ignored, so backing out of a page changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_ADD_BATCH) {
            ReceiveGoods.BatchInfoBean batchItem = data.getParcelableExtra("batch");
            if (batchItem == null) {
                return;
            }
            // Serial goods under serialCheck only register the batch, a new one at amount 0, and
            // wait for serials; others add one scan unit to it through resetBatch type 1.
            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                if (mGoods.getBatchList() == null) {
                    mGoods.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
                }
                boolean isNewBatch = false;
                for (ReceiveGoods.BatchInfoBean recordBean : mGoods.getBatchList()) {
                    //点击编辑图标-获取批次-判断是否存在批次表格-存在-
                    if (batchItem.getBatchNo().equalsIgnoreCase(recordBean.getBatchNo())) {//切换批次了
                        recordBean.setLocked(false);
                        //批次首笔长按/单笔/编辑已有流水单
                        isNewBatch = true;
                    } else {
                        //中间批次是锁住的不可以被删除/修改
                        recordBean.setLocked(true);
                    }
                }
                if (!isNewBatch) {
                    batchItem.setLocked(false);
                    //切换新批次默认流水单数量=0
                    batchItem.setBatchAmount("0");
                    mGoods.getBatchList().add(batchItem);
                }
                //在强制sn管理-五种补救的方式-输入批次需要进行刷新
                refreshData(mGoods);
            } else {
                resetBatch(batchItem, 1);
            }
        } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {
            //保存上个界面录入后的数据（要不然下次进是空的）
            List<String> snList = data.getStringArrayListExtra("snList");
            List<String> sn2List = data.getStringArrayListExtra("sn2List");
            // A result without serials changes nothing.
            if (snList == null) return;
            // Serials go to the selected batch for batch-and-serial goods, otherwise to the line;
            // a missing sn2 list clears the stored one.
            if (goodsIsBatchAndSn()) {
                if (sn2List != null && sn2List.size() > 0) {
                    mBatchItem.setBatchSn2List(sn2List);
                } else {
                    mBatchItem.setBatchSn2List(null);
                }
                mBatchItem.setBatchSnList(snList);
            } else {
                String[] snArray = new String[snList.size()];
                if (sn2List != null && sn2List.size() > 0) {
                    mGoods.setSn2List(sn2List.toArray(new String[0]));
                } else {
                    mGoods.setSn2List(null);
                }
                mGoods.setSnList(snList.toArray(snArray));
            }
            boolean isHasMorePromote = data.getBooleanExtra("morePick", false);
            mGoods.setHasMorePromote(isHasMorePromote);

            // Type 2 recomputes the count from the new serial total.
            resetBatch(null, 2);
        } else if (requestCode == StringKey.REQUESTCODE) {
            String skuId = data.getStringExtra("SELECT_GOODS");
            List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViews = initOrderGoods;
            for (int i = 0; i < stockInDetailViews.size(); i++) {
                StockInOrderBean.StockInDetailViewsBean temp = stockInDetailViews.get(i);
                // The first line with the chosen SKU in the current mode becomes the current line.
                if (temp.getSkuId().equals(skuId) &&
                        getIsSameModeGoods(temp)) {
                    mGoods = temp;
                    if (!TextUtils.isEmpty(temp.getSkuBarcode())) {
                        mBarcode = mGoods.getSkuBarcode();
                    }
                    mPosition = i;
                    verifyMainBarcodeGoodsType();
                    break;
                }
            }
        } else if (requestCode == RFID_CODE) { //rfid扫描结果
            List<String> rfidList = data.getStringArrayListExtra("RFID_LIST");
            // Tags already entered on any line are split off as repeats; an empty read does
            // nothing.
            if (!CollectionUtil.isEmpty(rfidList)) {
                List<String> canUsedSnList = new ArrayList<>();//当前sku可用的sn集合
                List<String> repeatSnList = new ArrayList<>();//重复的sn
                for (String rfidStr : rfidList) {
                    if (isSnRepeat(rfidStr)) {
                        repeatSnList.add(rfidStr);
                    } else {
                        canUsedSnList.add(rfidStr);
                    }
                }
                if (canUsedSnList.size() > 0) {
                    validSn(canUsedSnList, repeatSnList);
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("当前不存在可用的唯一码\r\n");
                    if (repeatSnList.size() > 0) {
                        stringBuilder.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
                    }
                    // Nothing usable remains, so only the repeats are reported.
                    DialogUtil.tip(getView().getActivity(), stringBuilder.toString());
                }
            }
        }
    }

    /**
     * 修改批次数量
     *
     * @param batchItem
     * @param resetType 1批次，2序列号
     */
    private void resetBatch(ReceiveGoods.BatchInfoBean batchItem, int resetType) {
        // Type 2 recomputes from the serial count: the picked count in base units is picked ×
        // countRate, and the serial list is converted and applied when serialCheck is on, when the
        // line is batch-and-serial, or when serials exceed that product. Type 2 expects the serial
        // list of the batch or line to be set, as its callers do just before. Type 1 adds one scan
        // unit to the given batch.
        if (TextUtils.isEmpty(mBarcode)){
            mBarcode = mGoods.getSkuBarcode();
        }

        //批量输入序列号
        if (resetType == 2) {
            if (!TextUtils.isEmpty(mBarcode) && !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            // Example: picked 2 boxes at rate 12 is 24 base units; with serialCheck off, 20
            // serials on a plain serial line leave the count as it is.
            double countRate = DoubleUtil.mul(mGoods.getPickedCount(), mGoods.getCountRate());
            mPosition = initOrderGoods.indexOf(mGoods);
            double snLen;
            if (goodsIsBatchAndSn()) {
                snLen = mBatchItem.getBatchSnList().size();
            } else {
                // Non-batch lines clear mBatchItem so the conversion writes to the line.
                snLen = mGoods.getSnList().length;
                mBatchItem = null;
            }
            //强制sn管理单位会错乱 || 实际输入序列号长度 > 实收数量
            if (serialCheck || snLen > countRate || goodsIsBatchAndSn()) {
                // The serial count replaces the scan count as the quantity to apply.
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, snLen, mBatchItem);
                } else
                    startAssistBarcodeConvert(snLen, mBatchItem, null);
            }
        } else {
            // A batch list is created so the given batch can be appended.
            if (mGoods.getBatchList() == null) {
                mGoods.setBatchList(new ArrayList<>());
            }
            if (!TextUtils.isEmpty(mBarcode)) {
                getAssistBarcodeConvert(mBarcode, -1, batchItem);
            } else
                startAssistBarcodeConvert(-1, batchItem, null);
        }
    }

    /**
     * 校验sn是否存在
     *
     * @param snList 给本地跟后台返回的sn符合的情况下匹配使用
     */
    private void validSn(List<String> snList, List<String> repeatSnList) {

        // Sends RFID serials to the server for checking. Entries without a SKU are given mGoods
        // and its batch for a single-line read, or rejected for an all-lines read. Serials whose
        // SKU is not in the order, or whose batch is not among appointed batches when that setting
        // is on, are listed as failed. The rest go to unit conversion and then verifySnCount.
        getView().showProgress(true);
        CommonModel.checkSerialNos(GsonUtil.gsonString(snList), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                    if (result.getData() != null && result.getData().size() > 0) {
                        List<CheckSerialBean> data = result.getData();
                        // 不可用序列号
                        List<String> unAvaliableSnList = new ArrayList<>();
                        List<CheckSerialBean> availableList = new ArrayList();
                        for (CheckSerialBean temp : data) {
                            // 后台没有识别出来SKU接口没有返回skuId的sn-如果不是多sku的情况-默认填充当前的数据
                            if (TextUtils.isEmpty(temp.getSkuId())) {
                                // An all-lines read cannot guess the SKU, so the serial fails.
                                if (isAllGoodsToRfid) {
                                    unAvaliableSnList.add(temp.getSerialNo());
                                    continue;
                                }
                                temp.setSkuId(mGoods.getSkuId());
                                if (mBatchItem != null)
                                    temp.setBatchNo(mBatchItem.getBatchNo());
                            }
                            if (isAllGoodsToRfid) {
                                boolean isExitSku = false;//是否存在后台返回的skuId与扫码跟要识别的sn
                                for (final StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                                    String serialSkuId = bean.getSkuId();
                                    if (serialSkuId.equals(temp.getSkuId())) {
                                        // The flag tested here is the line's batch flag.
                                        boolean isSerial = Util.getString(R.string.common_one).equals(bean.getIsBatch());
                                        if (isSerial) {
                                            if (temp.getBatchNo() == null) {
                                                temp.setBatchNo("");
                                            }
                                            if (settingBean.isChooseAppointedBatch()
                                                    && !CollectionUtil.isEmpty(bean.getBatchList())
                                                    && bean.getBatchList().get(0).isAppointBatch()) {
                                                for (ReceiveGoods.BatchInfoBean goodsBatch : bean.getBatchList()) {
                                                    if (temp.getBatchNo().equalsIgnoreCase(goodsBatch.getBatchNo())) {
                                                        isExitSku = true;
                                                        //根据后台返回数据查找对应的批次
                                                        break;
                                                    }
                                                }
                                                // With appointed batches, a batch match sets
                                                // isExitSku and the loop goes on through the
                                                // remaining lines; without one the line does not
                                                // count.
                                                continue;
                                            }
                                        }
                                        isExitSku = true;
                                        break;
                                    }
                                }
                                if (!isExitSku) {
                                    unAvaliableSnList.add(temp.getSerialNo());
                                    continue;
                                }
                            } else {
                                //后台返回sku包含当前sku,默认匹配成功
                                if (!mGoods.getSkuId().equals(temp.getSkuId())) {
                                    unAvaliableSnList.add(temp.getSerialNo());
                                    continue;
                                } else {
                                    if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {
                                        if (temp.getBatchNo() == null) {
                                            temp.setBatchNo("");
                                        }
                                        // With appointed batches, the serial's batch must be one
                                        // of them.
                                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                                            boolean isExitBatchNo = false;//是否存在后台返回的批次
                                            for (ReceiveGoods.BatchInfoBean goodsBatch : mGoods.getBatchList()) {
                                                if (temp.getBatchNo().equalsIgnoreCase(goodsBatch.getBatchNo())) {
                                                    isExitBatchNo = true;
                                                    break;
                                                }
                                            }
                                            if (!isExitBatchNo) {
                                                unAvaliableSnList.add(temp.getSerialNo());
                                                continue;
                                            }
                                        }
                                    }
                                }
                            }
                            availableList.add(temp);
                        }

                        // Nothing accepted: repeats and failures are reported and nothing changes.
                        if (availableList.size() == 0) {
                            //提示当前sn都不可用
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("当前不存在可用的唯一码\r\n");
                            if (repeatSnList.size() > 0) {
                                stringBuilder.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
                            }
                            if (unAvaliableSnList.size() > 0) {
                                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                                    stringBuilder.append("\r\n");
                                }
                                stringBuilder.append("以下唯一码识别失败：" + StringUtil.listToString(unAvaliableSnList));
                            }
                            DialogUtil.tip(getView().getActivity(), stringBuilder.toString());
                        } else {
                            List<StockInOrderBean.StockInDetailViewsBean> tempSkuModels = new ArrayList<>();
                            HashMap<String, StockInOrderBean.StockInDetailViewsBean> skuGoodsMap = new HashMap<>();
                            // For an all-lines read every line of each accepted SKU is collected;
                            // the map keeps the last line per SKU for barcode lookup.
                            if (isAllGoodsToRfid) {
                                //根据sn识别的sku列表，获取对应跟ordergoods的匹配
                                skuidSet.clear();
                                for (CheckSerialBean bean : availableList) {
                                    skuidSet.add(bean.getSkuId());
                                }
                                for (String skuIdTemp : skuidSet) {
                                    for (final StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                                        if (skuIdTemp.equals(bean.getSkuId())) {
                                            tempSkuModels.add(bean);
                                            skuGoodsMap.put(bean.getSkuId(), bean);
                                        }
                                    }
                                }
                            } else {
                                tempSkuModels.add(mGoods);
                            }

                            getAssistBarcodeConvert(availableList, tempSkuModels, unAvaliableSnList, repeatSnList, skuGoodsMap);
                        }
                    } else {
                        // A 200 response without data goes through onError.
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

    /**
     * 对添加的唯一码批量赋值
     *
     * @param enableSnList 所添加的唯一码
     */
    private void addRfidSnList(final List<CheckSerialBean> enableSnList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> tempGoodsMap) {
        // Applies accepted serials. An all-lines read groups serials by SKU + batch into box-like
        // entries and sends them through the box path. A single batch line is copied, the serials
        // go into matching or new batches, batch amounts become serial count × unit rate, and the
        // copy replaces the line at the top. A non-batch line gets the serials appended and
        // resetBatch type 2 applies them.
        if (isAllGoodsToRfid) {
            List<ReceiveBoxBean> batchSkuList = new ArrayList<>();
            HashMap<String, ReceiveBoxBean> map = new HashMap<>();
            for (CheckSerialBean serialBean : enableSnList) {
                // The group key is the SKU joined to the batch number, with null read as empty.
                ReceiveBoxBean receiveBoxBean = map.get(serialBean.getSkuId() + StringUtil.val(serialBean.getBatchNo()));
                if (receiveBoxBean == null) {
                    receiveBoxBean = new ReceiveBoxBean();
                    receiveBoxBean.setSkuId(serialBean.getSkuId());
                    receiveBoxBean.setBatchNo(serialBean.getBatchNo());
                    receiveBoxBean.setSnInoutList(new ArrayList<BoxBean.SnBean>());
                    if (tempGoodsMap.get(serialBean.getSkuId()) != null) {
                        //传入的条码必须是基本条码
                        receiveBoxBean.setSkuBarcode(BarcodeUtil.baseBarcode(tempGoodsMap.get(serialBean.getSkuId()).getSkuBarcode()));
                    }
                }
                List<BoxBean.SnBean> snList = receiveBoxBean.getSnInoutList();
                BoxBean.SnBean snBean = new BoxBean.SnBean();
                snBean.setSn(serialBean.getSerialNo());
                snBean.setSn2(serialBean.getSerialNo2());
                snBean.setSkuId(serialBean.getSkuId());
                snList.add(snBean);
                // The box count is the number of serials in the group.
                receiveBoxBean.setBoxCount(snList.size() + "");
                map.put(serialBean.getSkuId() + StringUtil.val(serialBean.getBatchNo()), receiveBoxBean);
            }
            for (Map.Entry<String, ReceiveBoxBean> entry : map.entrySet()) {
                batchSkuList.add(entry.getValue());
            }
            // A null barcode means no box code is recorded for the group.
            getBoxGoodsBarcodeConvert(batchSkuList, null);
        } else {
            if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {
                // The line is copied through JSON, and the copy replaces the line only once the
                // counts are accepted.
                final StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean = GsonUtil.gsonToBean(GsonUtil.gsonString(mGoods), StockInOrderBean.StockInDetailViewsBean.class);
                for (CheckSerialBean serialBean : enableSnList) {
                    boolean isExistBatch = false;
                    //批次加列表
                    List<ReceiveGoods.BatchInfoBean> batchInfoList = CollectionUtil.isEmpty(stockInDetailViewsBean.getBatchList()) ? new ArrayList<ReceiveGoods.BatchInfoBean>() : stockInDetailViewsBean.getBatchList();
                    for (ReceiveGoods.BatchInfoBean bean : batchInfoList) {
                        if (StringUtil.val(serialBean.getBatchNo()).equalsIgnoreCase(bean.getBatchNo())) {
                            isExistBatch = true;
                            List<String> batchSnList = CollectionUtil.isEmpty(bean.getBatchSnList()) ? new ArrayList<String>() : bean.getBatchSnList();
                            batchSnList.add(serialBean.getSerialNo());
                            bean.setBatchSnList(batchSnList);
                            break;
                        }
                    }
                    //如果批次列表中不存在该批次
                    if (!isExistBatch) {
                        ReceiveGoods.BatchInfoBean batchBean = new ReceiveGoods.BatchInfoBean();
                        batchBean.setBatchNo(serialBean.getBatchNo());
                        batchBean.setSkuId(serialBean.getSkuId());
                        List<String> batchSnList = new ArrayList<>();
                        batchSnList.add(serialBean.getSerialNo());
                        batchBean.setBatchSnList(batchSnList);
                        batchInfoList.add(batchBean);
                        stockInDetailViewsBean.setBatchList(batchInfoList);
                    }
                }

                List<AssistBarcodeConvertBean> unitList = new ArrayList<>();
                if (stockInDetailViewsBean.getUnitBean() != null) {
                    unitList.add(stockInDetailViewsBean.getUnitBean());
                }
                double unit = CollectionUtil.isEmpty(unitList) ? 1 : BarcodeUtil.getAssistCodeSerialConvert(unitList, stockInDetailViewsBean.getUnitName(), 1);
                //批量添加完，重新计算Amount
                double bachAmount = 0;
                if (!CollectionUtil.isEmpty(stockInDetailViewsBean.getBatchList())) {
                    for (ReceiveGoods.BatchInfoBean batchBean : stockInDetailViewsBean.getBatchList()) {
                        if (!CollectionUtil.isEmpty(batchBean.getBatchSnList())) {
                            // Five serials at rate 1 set the batch to 5; picked becomes the sum
                            // over batches that hold serials.
                            batchBean.setBatchAmount(DoubleUtil.mul(unit, batchBean.getBatchSnList().size()) + "");
                            bachAmount = DoubleUtil.doubleAdd(bachAmount, NumberUtil.parseDouble(batchBean.getBatchAmount()));
                        }
                    }
                }
                stockInDetailViewsBean.setPickedCount(bachAmount);
                //超出未入库数量时提示
                if (!stockInDetailViewsBean.isHasMorePromote()) {
                    if (stockInDetailViewsBean.getPickedCount() > NumberUtil.parseDouble(stockInDetailViewsBean.getUninnerCount())) {
                        scanAble = false;
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_box_receive_more_promote),
                                view -> {
                                    stockInDetailViewsBean.setHasMorePromote(true);
                                    scanAble = true;
                                    initOrderGoods.remove(mGoods);
                                    initOrderGoods.add(0, stockInDetailViewsBean);
                                    mPosition = 0;
                                    mGoods = stockInDetailViewsBean;
                                    // An amount of 2 makes refreshGoods request a position with
                                    // the goods count.
                                    refreshGoods(2.0, mGoods.getBatchList().get(0).getBatchNo());
                                }, view -> scanAble = true);
                        return;
                    }
                }
                initOrderGoods.remove(mGoods);
                initOrderGoods.add(0, stockInDetailViewsBean);
                mPosition = 0;
                mGoods = stockInDetailViewsBean;
                refreshGoods(2.0, mGoods.getBatchList().get(0).getBatchNo());

            } else {
                List<String> snList = new ArrayList<>();
                if (mGoods.getSnList() != null) {
                    snList.addAll(Arrays.<String>asList(mGoods.getSnList()));
                }
                for (CheckSerialBean serialBean : enableSnList) {
                    snList.add(serialBean.getSerialNo());
                }
                // Existing serials come first, then the new ones in read order.
                String[] snArray = snList.toArray(new String[]{});
                //添加唯一码
                mGoods.setSnList(snArray);
                resetBatch(null, 2);
            }
        }
    }

    /**
     * 获取商品的辅助单位换算，再验证唯一码数量
     *
     * @param enableSnList 所添加的唯一码
     */
    private void getAssistBarcodeConvert(final List<CheckSerialBean> enableSnList, final List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList, final List<String> errorSnList, final List<String> repeatSnList, final HashMap<String, StockInOrderBean.StockInDetailViewsBean> tempGoodsMap) {
        // Collects the distinct base barcodes of the lines, fetches their unit conversions, sets
        // each line's unit bean to its SKU's entry (replacing any earlier one), then checks
        // counts. Without barcodes the check runs directly.
        final List<String> barcodeList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean tempGoods : tempGoodsList) {
            if (!barcodeList.contains(StringUtil.val(BarcodeUtil.baseBarcode(tempGoods.getSkuBarcode())))) {
                barcodeList.add(StringUtil.val(BarcodeUtil.baseBarcode(tempGoods.getSkuBarcode())));
            }
        }
        if (CollectionUtil.isNotEmpty(barcodeList)) {
            CommonPresenter.getAssistBarcodeConvert(StringUtil.listToString(barcodeList), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                    // An empty response sets no unit bean; verifySnCount still runs.
                    if (!CollectionUtil.isEmpty(assistBarcodeConvertBeans)) {
                        for (AssistBarcodeConvertBean assistBarcodeConvertBean : assistBarcodeConvertBeans) {
                            for (StockInOrderBean.StockInDetailViewsBean tempGoods : tempGoodsList) {
                                if (assistBarcodeConvertBean.getSkuId().equals(tempGoods.getSkuId())) {
                                    List<AssistBarcodeConvertBean> unitBeanList = new ArrayList<>();
                                    unitBeanList.add(assistBarcodeConvertBean);
                                    tempGoods.setUnitBean(unitBeanList.get(0));
                                    break;
                                }
                            }
                        }
                    }
                    verifySnCount(enableSnList, tempGoodsList, errorSnList, repeatSnList, tempGoodsMap);
                }

                @Override
                public void onFail(String error) {
                    if (getSubCode() != null) {
                        ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                    } else {
                        if (error != null) {
                            PrintUtil.toastMakeText(error);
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
            verifySnCount(enableSnList, tempGoodsList, errorSnList, repeatSnList, tempGoodsMap);
        }

    }

    /**
     * 验证当前批量添加唯一码是否超出单据上限
     *
     * @param enableSnList 所添加的唯一码
     */
    private void verifySnCount(List<CheckSerialBean> enableSnList, List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList, List<String> errorSnList, List<String> repeatSnList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> tempGoodsMap) {
        // Caps accepted serials per SKU at what its lines can still take. Capacity is remaining,
        // or the allowed maximum when over-receipt checking applies to a non-limited in-type,
        // summed over lines and multiplied by the unit rate, minus serials already entered.
        // Capacity 10 with 7 entered and 5 new keeps 3 and fails 2. Any rejects appear in a
        // dialog, and the rest are applied when it closes.
        HashMap<String, List<CheckSerialBean>> map = new HashMap<>();
        for (CheckSerialBean serialBean : enableSnList) {
            // Serials are grouped by SKU so each SKU is capped on its own.
            List<CheckSerialBean> serialBeans = map.get(serialBean.getSkuId());
            if (serialBeans == null) {
                serialBeans = new ArrayList<>();
            }
            serialBeans.add(serialBean);
            map.put(serialBean.getSkuId(), serialBeans);
        }

        for (Map.Entry<String, List<CheckSerialBean>> entry : map.entrySet()) {
            double assistUnit = 1.0;
            double residueUnit = 0.0;
            double residueSerialUnit = 0.0;
            double muster = 0.0;
            String skuId = entry.getKey();
            List<CheckSerialBean> serialBeans = entry.getValue();
            for (StockInOrderBean.StockInDetailViewsBean tempGoods : tempGoodsList) {
                if (skuId.equals(tempGoods.getSkuId())) {
                    List<AssistBarcodeConvertBean> unitBeanList = new ArrayList<>();
                    if (tempGoods.getUnitBean() != null) {
                        unitBeanList.add(tempGoods.getUnitBean());
                    }
                    if (!CollectionUtil.isEmpty(unitBeanList)) {
                        // The unit rate of the last matching line is used for the whole SKU.
                        assistUnit = BarcodeUtil.getAssistCodeSerialConvert(unitBeanList, tempGoods.getUnitName(), 2);
                    }
                    //是否控制超单
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) == null && moreCountVerify) {
                        residueUnit = DoubleUtil.doubleAdd(residueUnit, Util.getMaxPickedCount(percentVal, fixedVal, tempGoods.getSkuCount(), tempGoods.getUninnerCount()));
                    } else {
                        residueUnit = DoubleUtil.doubleAdd(residueUnit, NumberUtil.parseDouble(tempGoods.getUninnerCount()));

                    }

                    residueSerialUnit = DoubleUtil.doubleAdd(residueSerialUnit, NumberUtil.parseDouble(tempGoods.getUninnerCount()));
                    if (Util.getString(R.string.common_one).equals(tempGoods.getIsBatch())) {
                        if (!CollectionUtil.isEmpty(tempGoods.getBatchList())) {
                            for (ReceiveGoods.BatchInfoBean bean : tempGoods.getBatchList()) {
                                if (!CollectionUtil.isEmpty(bean.getBatchSnList())) {
                                    muster = DoubleUtil.doubleAdd(muster, bean.getBatchSnList().size());
                                }
                            }
                        }
                    } else {
                        if (tempGoods.getSnList() != null) {
                            muster = DoubleUtil.doubleAdd(muster, tempGoods.getSnList().length);
                        }
                    }
                }

            }
            // Capacity is converted to base units before serials, which are base units, are
            // subtracted.
            residueUnit = DoubleUtil.mul(assistUnit, residueUnit);
            double available = DoubleUtil.sub(residueUnit, muster);
            if (available > 0) {
                if (available < serialBeans.size()) {
                    for (int j = 0; j < serialBeans.size(); j++) {
                        // Serials past the capacity index are moved from the accepted list to the
                        // failed list in read order.
                        if (j >= available) {
                            enableSnList.remove(serialBeans.get(j));
                            errorSnList.add(serialBeans.get(j).getSerialNo());
                        }
                    }
                }
            } else {
                // With no capacity left, every serial of the SKU fails.
                enableSnList.removeAll(serialBeans);
                for (CheckSerialBean bean : serialBeans) {
                    errorSnList.add(bean.getSerialNo());
                }
            }
        }
        StringBuilder builderTIp = new StringBuilder();
        if (enableSnList.size() == 0) {
            builderTIp.append("当前不存在可用的唯一码\r\n");
        }
        if (repeatSnList.size() > 0) {
            builderTIp.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
        }
        if (errorSnList.size() > 0) {
            if (!TextUtils.isEmpty(builderTIp.toString())) {
                builderTIp.append("\r\n");
            }
            builderTIp.append("以下唯一码识别失败：" + StringUtil.listToString(errorSnList));
        }
        if (!TextUtils.isEmpty(builderTIp.toString())) {
            // The accepted serials are applied only after the user closes the message.
            DialogUtil.tip(getView().getActivity(), builderTIp.toString(), null, dialog -> {
                if (enableSnList.size() > 0) {
                    addRfidSnList(enableSnList, tempGoodsMap);
                }
            });
        } else {
            addRfidSnList(enableSnList, tempGoodsMap);
        }
    }

    /**
     * 设置数量以及合计数量
     */
    private void setTotalAmount() {
        // Sums picked and remaining over initOrderGoods for the header. It also clears
        // isContainBatch, so that flag lasts from a scan until the next refresh.
        amount = 0;
        double uninnerCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            amount = DoubleUtil.doubleAdd(amount, goods.getPickedCount());
            uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(goods.getUninnerCount()));
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(amount), CountUtil.countToStr(uninnerCount)));
        isContainBatch = false;
    }

    /**
     * 对比当前订单列表数量是否完全收货
     */
    private void verifyCount() {
        // Allows the commit only when every line of every order, except lines with testing result
        // 2 in mode "02", is picked up to remaining; then calls verifyCommitData with forceSave
        // true.
        boolean isNotAllReceive = false;
        for (StockInOrderBean orderBean : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean goods : orderBean.getStockInDetailView()) {
                if (goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())) {
                    continue;
                }
                if (NumberUtil.parseFloat(goods.getUninnerCount()) > goods.getPickedCount()) {
                    isNotAllReceive = true;
                    break;
                }
            }
            if (isNotAllReceive)
                break;
        }
        if (isNotAllReceive) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.common_qc_receiving_uncompelete);
            return;
        } else {
            verifyCommitData(true);
        }
    }

    /**
     * @return 判断当前商品是否全部提交
     */
    private boolean isNotAllReceive() {
        // Same test without skipping failed-inspection lines; after a commit it decides whether a
        // notice order stays open for the rest.
        for (StockInOrderBean orderBean : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean goods : orderBean.getStockInDetailView()) {
                if (NumberUtil.parseFloat(goods.getUninnerCount()) > goods.getPickedCount()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 重置所有数量，使数量加载到初始化状态
     */
    private void resetAll(Map<String, StockInOrderBean.StockInDetailViewsBean> batchGoodsMap) {
        // Restores orderList from fresh clones of firstOrderList, with lines and batches cloned as
        // first loaded, rebuilds initOrderGoods from every order, and clears boxes, position,
        // logistics, postage and totals. After a commit, appointed batches lower their residue by
        // what was received: residue 10 with 4 received leaves 6, floored at 0.
        positionBean = null;
        getView().getInPositionTxt().setText("");
        // orderList is cleared in place, so other holders of this list see the new orders.
        orderList.clear();
        for (StockInOrderBean bean : firstOrderList) {
            StockInOrderBean orderBean = bean.clone();
            List<StockInOrderBean.StockInDetailViewsBean> goodsViewsList = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean goods : bean.getStockInDetailView()) {
                goodsViewsList.add(goods.clone());
            }
            orderBean.setStockInDetailViews(goodsViewsList);
            orderList.add(orderBean);
        }

        // Requires firstOrderList to be non-empty. initOrderGoods holds the detail lines of every
        // order, so adapter edits land in orderList.
        orderBean = orderList.get(0);
        initOrderGoods = new ArrayList<>();
        for (StockInOrderBean stockInOrderBean : orderList) {
            initOrderGoods.addAll(stockInOrderBean.getStockInDetailView());
            // Box records are dropped because those boxes belong to the committed receipt.
            stockInOrderBean.setBoxIdList(null);
            stockInOrderBean.setBoxNoList(null);
        }
        if (batchGoodsMap != null && batchGoodsMap.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
                // The lookup key is skuId, isCertified and goodsIdentifyId joined with no
                // separator. Residues are read from the beans held in batchGoodsMap and written to
                // the matching batches of the new lines.
                StockInOrderBean.StockInDetailViewsBean tempGoods = batchGoodsMap.get(goodsBean.getSkuId() + goodsBean.getIsCertified() + goodsBean.getGoodsIdentifyId());
                if (tempGoods != null) {
                    List<ReceiveGoods.BatchInfoBean> batchList = tempGoods.getBatchList();
                    if (!CollectionUtil.isEmpty(batchList)) {
                        for (ReceiveGoods.BatchInfoBean bean2 : batchList) {
                            ReceiveGoods.BatchInfoBean newBatch = findBatchByNo(goodsBean.getBatchList(), bean2.getBatchNo());
                            if (bean2.isAppointBatch() && newBatch != null) {
                                // A batch that received more than its residue ends at 0 instead of
                                // a negative value.
                                if (NumberUtil.parseDouble(bean2.getBatchAmount()) <= bean2.getResidueQuantity()) {
                                    newBatch.setResidueQuantity(DoubleUtil.sub(bean2.getResidueQuantity(), NumberUtil.parseDouble(bean2.getBatchAmount())));
                                } else {
                                    newBatch.setResidueQuantity(0.0);
                                }
                            }
                        }
                    }
                }
            }
        }
        simpleAdapter.setNewData(initOrderGoods);
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), getAllUninnerCount()));
        Util.playSuccess();
        // The confirm button hides until something is counted again.
        getView().getConfirmBtn().setVisibility(View.GONE);
        boxNoList.clear();
        mBarcode = "";
        amount = 0;
        mLogisticDetailBean = null;
        getView().getTvLogisticsCompany().setText("");
        getView().getEtLogsticNo().setText("");
        // Remarks return to the first order's memo.
        getView().getEtRemarks().setText(orderBean.getMemo() == null ? "" : orderBean.getMemo());
        //获取焦点
        getView().getScanEdit().requestFocus();
        getView().getEtPostage().setText("");
        boxMap.clear();
    }

    /**
     * Matches batch numbers ignoring case, with null read as empty; a null list gives null.
     */
    private ReceiveGoods.BatchInfoBean findBatchByNo(List<ReceiveGoods.BatchInfoBean> batchList, String batchNo) {
        if (batchList == null) {
            return null;
        }
        for (ReceiveGoods.BatchInfoBean bean : batchList) {
            if (StringUtil.val(bean.getBatchNo()).equalsIgnoreCase(StringUtil.val(batchNo))) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Clears counts, batches, serials and over-confirmation flags on the lines and the chosen
     * position, keeping the order data.
     */
    private void resetHw() {
        if (initOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                goods.setPickedCount(0.0);
                goods.setBatchList(null);
                goods.setSnList(null);
                goods.setHasMorePromote(false);
            }
        }
        getView().getInPositionTxt().setText("");
        positionBean = null;
        getView().getConfirmBtn().setVisibility(View.GONE);
        simpleAdapter.notifyDataSetChanged();
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), getAllUninnerCount()));
    }



    /**
     * Asks to receive more than remaining and, on confirm, makes count the new picked total and
     * sets hasMorePromote so later overs skip the question. With no batch and result 0, as from
     * the manual dialog, the difference goes into the first unlocked batch; otherwise result is
     * added to the matching batch, written over it for batch-and-serial goods without
     * isContainBatch, or the batch is appended. Scanning pauses until a button is pressed.
     */
    private void showCountMoreDialog(final StockInOrderBean.StockInDetailViewsBean item, final String count, final ReceiveGoods.BatchInfoBean batch, final double result) {
        Util.playFail();
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.sv_receive_received_large_should_tip), v -> {
            item.setHasMorePromote(true);
            if (batch == null && result == 0) {
                if ("1".equals(item.getIsBatch())) {
                    // 这种情况是代表只有批次号的收货，并且扫码的时候没有输入数量，差额加到第一个未锁定的批次上
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (bean.isLocked()) {
                            // 这种情况是说系统内已经存在了相同的批次号，这个时候要进行保留
                            continue;
                        }
                        // Example: picked 8 and a new count of 12 add 4 to the first unlocked
                        // batch.
                        double nums = DoubleUtil.sub(NumberUtil.parseDouble(count), item.getPickedCount());
                        bean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), nums) + "");
                        break;
                    }
                }
            } else {
                // 发现只有在批次号的时候才能输入数量,并且批次号的时候要判断商品的批次号是否一致
                boolean isContain = false;
                // The matching batch is unlocked and every other batch is locked.
                if ("1".equals(item.getIsBatch()) && batch != null) {
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batch.getBatchNo().equalsIgnoreCase(bean.getBatchNo())) {
                            isContain = true;
                            // 批次和sn混用且后台没有批次号时，直接覆盖批次数量
                            if (goodsIsBatchAndSn() && !isContainBatch) {
                                bean.setBatchAmount(CountUtil.countToStr(result));
                            } else {
                                bean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), result) + "");
                            }
                            bean.setLocked(false);
                        } else {
                            bean.setLocked(true);
                        }
                    }
                }
                // A batch not yet in the list is appended with the added quantity.
                if ("1".equals(item.getIsBatch()) && !isContain && batch != null) {
                    batch.setLocked(false);
                    batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), result) + "");
                    mGoods.getBatchList().add(batch);
                }
            }
            // 每次扫码的时候都要更新列表的数据的
            item.setPickedCount(NumberUtil.parseDouble(count));
            item.setScanBarcoded(true);
            refreshData(item);
            // A resulting count of 1 asks for a position with the default amount.
            getRecommendPosition(item, item.getPickedCount() != 1, batch != null ? batch.getBatchNo() : null);
            // 如果转换单位是通过序列号或者是二微码转换的，那么当使用1进行解析之后如果没有结果，那么最后还可以在使用基本单位继续进行
            // 解析操作，但是要注意的是，此时使用的基本条码不能跳位解析，就按照正常的转换进行
            if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                mGoods = item;
                getOrderCountConvertToBaseCount(null, null, true);
            }
            scanAble = true;
        }, v -> scanAble = true);
    }

    /**
     * 盒码收货
     *
     * @param boxBeanList  框的集合
     * @param convertBeans 框内商品和商品条码的拼接集合
     * @param boxBarcode   框号条码信息
     */
    private void showBoxCountMoreDialog(final List<ReceiveBoxBean> boxBeanList, final List<AssistBarcodeConvertBean> convertBeans, final String boxBarcode) {
        // On confirm, fills lines from the box in two passes: first up to each line's remaining
        // count, then any leftover up to the allowed maximum from Util.getMaxPickedCount. Each
        // pass splits serials the same way as updateData, and boxCountAllowMore then records the
        // box and refreshes the last line.
        Util.playFail();
        scanAble = false;
        //盒码收货
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_box_receive_more_promote), v -> {
            List<AssistBarcodeConvertBean> barcodeConvertBeans = new ArrayList<>();
            List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList = new ArrayList<>();
            StockInOrderBean.StockInDetailViewsBean mPutGoods = null;
            String batchNo = null;

            // Conversions are keyed by SKU for lookup per box entry.
            Map<String, AssistBarcodeConvertBean> stringAssistBarcodeConvertBeanMap = new HashMap<>();
            for (AssistBarcodeConvertBean assb : convertBeans) {
                stringAssistBarcodeConvertBeanMap.put(assb.getSkuId(), assb);
            }
            for (ReceiveBoxBean boxGoods : boxBeanList) {
                double boxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                    // The first pass considers only lines still below remaining.
                    if (boxGoods.getSkuId().equalsIgnoreCase(bean.getSkuId()) && getIsSameModeGoods(bean)
                            && bean.getPickedCount() < NumberUtil.parseDouble(bean.getUninnerCount())) {
                        // 按辅助条码换算盒内数量
                        AssistBarcodeConvertBean abcb = stringAssistBarcodeConvertBeanMap.get(boxGoods.getSkuId());
                        if (null != abcb) {
                            barcodeConvertBeans.clear();
                            barcodeConvertBeans.add(abcb);
                            boxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeans, bean.getUnitName(), 1), NumberUtil.parseDouble(boxGoods.getBoxCount()));
                        }
                        double pickedCount = bean.getPickedCount();
                        // sn 需要单独处理
                        if ("1".equalsIgnoreCase(bean.getIsSerial()) && (bean.getSnList() == null || bean.getSnList().length == 0) && !"1".equals(bean.getIsBatch())) {
                            pickedCount = 0;
                        }

                        double currentUninnerCount = NumberUtil.doubleAdd(pickedCount, boxCount);
                        double maxPickedCount = NumberUtil.parseDouble(bean.getUninnerCount());


                        // Lines exactly at remaining are skipped.
                        if (pickedCount == maxPickedCount) {
                            // 如果当前数量跟总的默认数量一致,说明并不增加此行项的数量
                            continue;
                        } else if (currentUninnerCount <= maxPickedCount) {
                            if (NumberUtil.parseDouble(bean.getUninnerCount()) < currentUninnerCount) {
                                bean.setHasMorePromote(true);
                            }
                            // 如果当前可以填充的数量是足够的，那么就直接做封装操作
                            if (!boxGoodsList.contains(bean)) {
                                boxGoodsList.add(bean);
                            }
                            // The whole entry went to this line, so the entry drops to 0 and the
                            // inner loop ends.
                            bean.setPickedCount(currentUninnerCount);
                            boxGoods.setBoxCount("0");
                            if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                addBoxBatchAndSn(bean, boxGoods, boxCount);
                            } else if ("1".equals(bean.getIsBatch())) {
                                addBoxBatch(bean, boxGoods, boxCount);
                                batchNo = StringUtil.val(boxGoods.getBatchNo());
                            } else if ("1".equals(bean.getIsSerial())) {
                                addBoxSnList(bean, boxGoods);
                            }
                            mPutGoods = bean;
                            break;
                        } else {
                            // 说明收货最大能收的数量,这种情况要走超量判断，多余的数减掉，重新赋值派单数保留当前容许收货数量，多余的差值保留记录
                            if (NumberUtil.parseDouble(bean.getUninnerCount()) < currentUninnerCount) {
                                bean.setHasMorePromote(true);
                            }
                            // Example: remaining 10 and picked 7 take 3 and leave the rest of the
                            // box entry.
                            double currentAmount = DoubleUtil.sub(maxPickedCount, pickedCount);
                            double boxAmount = currentAmount;
                            if (null != abcb) {
                                boxAmount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeans, bean.getUnitName(), 2), currentAmount);
                            }
                            if (!boxGoodsList.contains(bean)) {
                                boxGoodsList.add(bean);
                            }
                            bean.setPickedCount(maxPickedCount);
                            // 当前剩余盒码的数量
                            double boxGoodsCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                            List<BoxBean.SnBean> saveSnBeans = new ArrayList<>();
                            if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                                // 多出的sn先取出，之后再放回盒内
                                int counts = (int) boxAmount;
                                // counts is the whole number of units taken; serials beyond it are
                                // set aside and put back into the box entry.
                                for (int i = counts; i < boxGoods.getSnInoutList().size(); i++) {
                                    saveSnBeans.add(boxGoods.getSnInoutList().get(i));
                                }
                                if (saveSnBeans.size() > 0) {
                                    boxGoods.getSnInoutList().removeAll(saveSnBeans);
                                }
                                double mulCounts = null != abcb ? BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeans, bean.getUnitName(), 1) : 1;
                                boxAmount = counts;
                                bean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(mulCounts, counts), pickedCount));
                            }
                            if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                addBoxBatchAndSn(bean, boxGoods, currentAmount);
                            } else if ("1".equals(bean.getIsBatch())) {
                                addBoxBatch(bean, boxGoods, currentAmount);
                                batchNo = StringUtil.val(boxGoods.getBatchNo());
                            } else if ("1".equals(bean.getIsSerial())) {
                                addBoxSnList(bean, boxGoods);
                            }
                            // 盒内剩余数量
                            boxGoods.setBoxCount("" + DoubleUtil.sub(boxGoodsCount, boxAmount));
                            if (saveSnBeans.size() > 0) {
                                // 此时消耗掉的sn的多余部分再加回去
                                boxGoods.setSnInoutList(saveSnBeans);
                            }
                            mPutGoods = bean;
                        }
                    }
                }

                // 走百分比的情况
                boxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                // The second pass runs only when something is left in the box entry, and fills up
                // to the allowed maximum instead of remaining.
                if (boxCount > 0) {
                    for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                        if (boxGoods.getSkuId().equalsIgnoreCase(bean.getSkuId()) && getIsSameModeGoods(bean)) {
                            AssistBarcodeConvertBean abcb = stringAssistBarcodeConvertBeanMap.get(boxGoods.getSkuId());
                            if (null != abcb) {
                                barcodeConvertBeans.clear();
                                barcodeConvertBeans.add(abcb);
                                boxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeans, bean.getUnitName(), 1), NumberUtil.parseDouble(boxGoods.getBoxCount()));
                            }

                            double pickedCount = bean.getPickedCount();
                            // sn 需要单独处理
                            if ("1".equalsIgnoreCase(bean.getIsSerial()) && (bean.getSnList() == null || bean.getSnList().length == 0) && !"1".equals(bean.getIsBatch())) {
                                pickedCount = 0;
                            }

                            double currentUninnerCount = NumberUtil.doubleAdd(pickedCount, boxCount);
                            // Maximum is remaining plus the allowance from the percent and fixed
                            // settings.
                            double maxPickedCount = Util.getMaxPickedCount(percentVal, fixedVal, bean.getSkuCount(), bean.getUninnerCount());


                            // Lines already at that maximum are skipped.
                            if (pickedCount == maxPickedCount) {
                                // 如果当前数量跟最大可收数量一致,说明并不增加此行项的数量
                                continue;
                            } else if (currentUninnerCount <= maxPickedCount) {
                                if (NumberUtil.parseDouble(bean.getUninnerCount()) < currentUninnerCount) {
                                    bean.setHasMorePromote(true);
                                }
                                // 如果当前可以填充的数量是足够的，那么就直接做封装操作
                                if (!boxGoodsList.contains(bean)) {
                                    boxGoodsList.add(bean);
                                }
                                bean.setPickedCount(currentUninnerCount);
                                boxGoods.setBoxCount("0");
                                if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                    addBoxBatchAndSn(bean, boxGoods, boxCount);
                                } else if ("1".equals(bean.getIsBatch())) {
                                    addBoxBatch(bean, boxGoods, boxCount);
                                    batchNo = StringUtil.val(boxGoods.getBatchNo());
                                } else if ("1".equals(bean.getIsSerial())) {
                                    addBoxSnList(bean, boxGoods);
                                }
                                mPutGoods = bean;
                                break;
                            } else {
                                // 说明收货最大能收的数量,这种情况要走超量判断，多余的超量部分不进行保存
                                if (NumberUtil.parseDouble(bean.getUninnerCount()) < currentUninnerCount) {
                                    bean.setHasMorePromote(true);
                                }
                                double currentAmount = DoubleUtil.sub(maxPickedCount, pickedCount);
                                double boxAmount = currentAmount;
                                if (null != abcb) {
                                    boxAmount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeans, bean.getUnitName(), 2), currentAmount);
                                }
                                if (!boxGoodsList.contains(bean)) {
                                    boxGoodsList.add(bean);
                                }
                                bean.setPickedCount(maxPickedCount);
                                // 当前剩余盒码的数量
                                double boxGoodsCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                                List<BoxBean.SnBean> saveSnBeans = new ArrayList<>();
                                if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                                    // 多出的sn先取出，之后再放回盒内
                                    int counts = (int) boxAmount;
                                    for (int i = counts; i < boxGoods.getSnInoutList().size(); i++) {
                                        saveSnBeans.add(boxGoods.getSnInoutList().get(i));
                                    }
                                    if (saveSnBeans.size() > 0) {
                                        boxGoods.getSnInoutList().removeAll(saveSnBeans);
                                    }
                                    double mulCounts = null != abcb ? BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeans, bean.getUnitName(), 1) : 1;
                                    boxAmount = counts;
                                    bean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(mulCounts, counts), pickedCount));
                                }
                                if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                    addBoxBatchAndSn(bean, boxGoods, currentAmount);
                                } else if ("1".equals(bean.getIsBatch())) {
                                    addBoxBatch(bean, boxGoods, currentAmount);
                                    batchNo = StringUtil.val(boxGoods.getBatchNo());
                                } else if ("1".equals(bean.getIsSerial())) {
                                    addBoxSnList(bean, boxGoods);
                                }
                                // 盒内剩余数量
                                boxGoods.setBoxCount("" + DoubleUtil.sub(boxGoodsCount, boxAmount));
                                if (saveSnBeans.size() > 0) {
                                    // 此时消耗掉的sn的多余部分再加回去
                                    boxGoods.setSnInoutList(saveSnBeans);
                                }
                                mPutGoods = bean;
                            }
                        }
                    }
                }
            }
            // 记录盒号并刷新收货商品
            boxCountAllowMore(boxBeanList, convertBeans, boxBarcode, boxGoodsList, batchNo, mPutGoods);
        }, v -> scanAble = true);
    }

    /**
     * 盒码收货超量进行下一步的操作
     *
     * @param boxBeanList    当前扫的框
     * @param convertBeans   转换对象集合
     * @param boxBarcode     条码
     * @param boxGoodsList   操作影响的商品集合
     * @param batchNo        批次号
     * @param mPutGoods      盒码操作的最终商品
     */
    private void boxCountAllowMore(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> convertBeans, String boxBarcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, String batchNo, StockInOrderBean.StockInDetailViewsBean mPutGoods) {
        // Records the box code and the first entry's box id on orderBean, moves affected lines
        // into the shown list, refreshes the last line touched, maps the box to it and lets
        // scanning resume.
        if (!TextUtils.isEmpty(boxBarcode)) {
            List<String> boxNo;
            List<String> boxId;
            // Missing box lists are created, so the first box on an order starts new lists.
            if (orderBean.getBoxNoList() == null) {
                boxNo = new ArrayList<>();
            } else {
                boxNo = orderBean.getBoxNoList();
            }
            if (orderBean.getBoxIdList() == null) {
                boxId = new ArrayList<>();
            } else {
                boxId = orderBean.getBoxIdList();
            }
            boxNo.add(boxBarcode);
            boxId.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(boxNo);
            orderBean.setBoxIdList(boxId);
        }
        if (null != mPutGoods) {
            // Lines outside the shown page are moved into it before the refresh.
            for (StockInOrderBean.StockInDetailViewsBean bean : boxGoodsList) {
                if (!simpleAdapter.getData().contains(bean)) {
                    // 不在当前列表中的商品，从所在分组中移到当前列表
                    if (!CollectionUtil.isEmpty(allGoodsLists)) {
                        List<StockInOrderBean.StockInDetailViewsBean> modifyGoods = null;
                        for (List<StockInOrderBean.StockInDetailViewsBean> orderViewsBeans : allGoodsLists) {
                            for (AssistBarcodeConvertBean abc : convertBeans) {
                                if (abc.getSkuId().equals(bean.getSkuId())) {
                                    modifyGoods = orderViewsBeans;
                                    break;
                                }
                            }
                            if (null != modifyGoods) {
                                break;
                            }
                        }
                        if (null != modifyGoods) {
                            modifyGoods.remove(bean);
                            simpleAdapter.addData(bean);
                        }
                    }
                }
            }
            refreshData(mPutGoods);
            getRecommendPosition(mPutGoods, true, batchNo);
            boxMap.put(boxBeanList.get(0).getBoxId(), mPutGoods);
        }
        scanAble = true;
    }

    /**
     * 当操作异常的时候：
     * 批次混放异常时变更库位批次混放，否则变更库位商品混放
     */
    private void showExcptionDialog(String msg, final String subcode) {
        // Offers to change the position's mixing rule after an error. One specific sub-code
        // switches the position to batch mixing and any other to goods mixing.
        DialogUtil.confirm(getView().getActivity(), msg + Util.getString(R.string.sv_receive_change_position_type), v -> {
            if ("0051310002".equals(subcode)) {
                setPositionBatchMix();
            } else {
                setPositionGoodsMix();
            }
        });
    }

    /**
     * 变更库位批次混放
     */
    private void setPositionBatchMix() {
        // Switches the chosen position to batch mixing and, on success, retries the commit. It
        // reads positionBean, so a position must have been chosen first.
        model.setPositionBatchMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (null == ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView()) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                // The retry starts from the completeness check again (forceSave false).
                verifyCommitData(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (null == ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView()) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        }, positionBean.getPositionsId());
    }

    /**
     * 变更库位商品混放
     */
    private void setPositionGoodsMix() {
        // Switches the chosen position to goods mixing and, on success, retries the commit; it
        // also needs positionBean.
        model.setPositionGoodsMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (null == ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView()) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                verifyCommitData(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (null == ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView()) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        }, positionBean.getPositionsId());
    }

    /**
     * 弹框 重置/重置整单
     *
     * @param type 0:重置整单，其他:重置
     */
    private void showExcptionDialog(final int type) {
        // Confirms, then resets the whole order (type 0) or only the counts and position (any
        // other type).
        String tips = type == 0 ? Util.getString(R.string.sv_receive_reset_order_tip) : Util.getString(R.string.sv_receive_reset_tip);
        DialogUtil.confirm(getView().getActivity(), tips, v -> {
            if (type == 0) {
                resetAll(null);
            } else {
                resetHw();
            }
        });
    }


    /**
     * Fetches the SKU's goods data and opens the add-batch page with shelf-life settings, vendor,
     * the GSP batches for this SKU and certification, and the line's appointed batches as JSON
     * (null when none). The chosen batch returns through onActivityResult with
     * REQUEST_CODE_ADD_BATCH.
     */
    private void getGoodsDetail(final StockInOrderBean.StockInDetailViewsBean item) {
        getView().showProgress(true);
        new ReceiveGoodsModel().getGoodsDetail(item.getSkuId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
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
                List<ReceiveGoods> array = response.getResult().getData();
                if (array != null && array.size() > 0) {
                    ReceiveGoods goods = null;

                    for (ReceiveGoods result : array) {
                        // The result entry for this SKU is used; without one no page opens.
                        if (item.getSkuId().equals(result.getSkuId())) {
                            goods = result;
                            break;
                        }
                    }
                    if (goods != null) {
                        List<ReceiveGoods.BatchInfoBean> list = new ArrayList<>();
                        // Only appointed batches are offered to the page for selection.
                        if (!CollectionUtil.isEmpty(item.getBatchList())) {
                            for (ReceiveGoods.BatchInfoBean batchItem : item.getBatchList()) {
                                if (batchItem.isAppointBatch()){
                                    list.add(batchItem);
                                }
                            }
                        }
                        // The vendor falls back to the provider name when vendName is empty.
                        ARouter.getInstance().build("/common/addBatch")
                                .withString("skuId", goods.getSkuId())
                                .withInt("isPeriodManage", goods.getIsPeriodManage())
                                .withString("shelfLife", goods.getShelfLife())
                                .withString("shelfLiftUnit", goods.getShelfLiftUnit())
                                .withString("ownerId", ownerId)
                                .withString("vendName", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName())
                                .withInt("isNoticeNo", orderBean.getIsNoticeNo())
                                .withParcelableArrayList("GSPBatchBean", (ArrayList) gspBatchMap.get(goods.getSkuId() + item.getIsCertified()))
                                .withBoolean("ReceiptActivity", true)
                                .withString("goodsNo", goods.getGoodsNo())
                                .withString("goodsName", goods.getGoodsName())
                                .withString("skuName", goods.getSkuName())
                                .withString("goodsId", goods.getGoodsId())
                                .withString("appointBatchList",list.size() > 0 ? GsonUtil.gsonString(list):null)
                                .navigation(getView().getActivity(), REQUEST_CODE_ADD_BATCH);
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
     * True when at least one batch is unlocked, meaning the line's count is entered per batch.
     */
    private boolean goodsHasOpenBatch(StockInOrderBean.StockInDetailViewsBean goodsItem) {
        if (goodsItem.getBatchList() == null || goodsItem.getBatchList().size() == 0) {
            //没有批号
            return false;
        } else {
            for (ReceiveGoods.BatchInfoBean batchItem : goodsItem.getBatchList()) {
                if (!batchItem.isLocked()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Splits into pages of the given size; 250 lines with size 100 give 3 pages of 100, 100 and
     * 50. The last page takes only indexes inside the list.
     */
    private static List<List<StockInOrderBean.StockInDetailViewsBean>> splitList(
            List<StockInOrderBean.StockInDetailViewsBean> targList, int size) {
        List<List<StockInOrderBean.StockInDetailViewsBean>> listArr = new ArrayList<>();
        //获取被拆分的数组个数
        int arrSize = targList.size() % size == 0 ? targList.size() / size : targList.size() / size + 1;
        // The page count rounds up, so a partial last page still gets a page.
        for (int i = 0; i < arrSize; i++) {
            List<StockInOrderBean.StockInDetailViewsBean> sub = new ArrayList<>();
            //把指定索引数据放入到list中
            for (int j = i * size; j <= size * (i + 1) - 1; j++) {
                if (j <= targList.size() - 1) {
                    sub.add(targList.get(j));
                }
            }
            listArr.add(sub);
        }
        return listArr;
    }

    /**
     * Advances the page index and posts a loadMore event, handled on the main thread in
     * onMainEventBus.
     */
    @Override
    public void onLoadMoreRequested() {
        listIndex++;
        EventBus.getDefault().post(new EventMsg("loadMore", null));
    }

    /**
     * loadMore appends the first non-empty page from listIndex on, since scanned lines can empty a
     * page, and ends loading once the shown count reaches initOrderGoods. InOrders replaces
     * orderList with the posted orders and rebuilds through setBeLeftData. Sticky events are
     * removed after either action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(final EventMsg bean) {
        if (bean == null) {
            return;
        }
        if ("loadMore".equals(bean.getAction())) {
            if (!CollectionUtil.isEmpty(allGoodsLists)) {
                for (int i = listIndex; i < allGoodsLists.size(); i++) {
                    if (allGoodsLists.get(i).size() > 0) {
                        simpleAdapter.addData(allGoodsLists.get(i));
                        break;
                    }
                }
                // Shown rows at or above the full line count end paging.
                if (simpleAdapter.getData().size() >= initOrderGoods.size()) {
                    simpleAdapter.loadMoreEnd();
                } else {
                    simpleAdapter.loadMoreComplete();
                }
            }
        } else if ("InOrders".equals(bean.getAction())) {
            List<StockInOrderBean> list = Util.castList(bean.getData(), StockInOrderBean.class);
            orderList = list;
            if (list != null && list.size() > 0) {
                setBeLeftData();
            } else {
                // No posted orders closes the screen.
                PrintUtil.toastMakeText(getString(R.string.net_no_data_available));
                getView().getActivity().finish();
            }
        }
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Setup for orders posted by event. Lines are flattened and batches normalized: non-notice
     * batch goods get appointed batches at amount 0, notice batch goods keep theirs and register
     * them in gspBatchMap, and other goods drop their lists. Clones go into firstOrderList,
     * zero-remaining lines move to emptGoods, and the adapter is built.
     */
    private void setBeLeftData() {
        emptGoods.clear();
        List<StockInOrderBean.StockInDetailViewsBean> mList = new ArrayList<>();
        for (StockInOrderBean inOrderBean : orderList) {
            if (!CollectionUtil.isEmpty(inOrderBean.getStockInDetailView())) {
                mList.addAll(inOrderBean.getStockInDetailView());
            }
        }
        initOrderGoods = mList;
        orderBean = orderList.get(0);
        //初始化数据
        List<StockInOrderBean.StockInDetailViewsBean> tempList = new ArrayList<>();
        double mainPickedCount = 0;
        double mainUnPickedCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean entity : initOrderGoods) {
            // A missing remaining count is treated as zero.
            if (TextUtils.isEmpty(entity.getUninnerCount()) || NumberUtil.parseFloat(entity.getUninnerCount()) == 0) {
                tempList.add(entity);
            } else {
                mainUnPickedCount = DoubleUtil.doubleAdd(mainUnPickedCount,
                        NumberUtil.parseDouble(entity.getUninnerCount()));
            }
            mainPickedCount = DoubleUtil.doubleAdd(mainPickedCount, entity.getPickedCount());
        }
        for (StockInOrderBean bean : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean entity : bean.getStockInDetailView()) {
                entity.setSnList(null);
                entity.setImg(GsonUtil.fromJson(entity.getImgUrl(), ImageBean.class));
                if (entity.getBatchList() != null) {
                    // The notice flag of the first order decides the batch handling for every
                    // order.
                    if ("1".equals(entity.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                        for (ReceiveGoods.BatchInfoBean infoBean : entity.getBatchList()) {
                            infoBean.setExpireDate(infoBean.getExpirationDate());
                            infoBean.setProductDate(infoBean.getProductionDate());
                            infoBean.setBatchAmount("0");
                            infoBean.setAppointBatch(true);
                            infoBean.setBatchSnList(null);
                            infoBean.setBatchSn2List(null);
                        }
                    } else if ("1".equals(entity.getIsBatch())) {
                        if (entity.getBatchList() != null && entity.getBatchList().size() > 0 && orderBean.getIsNoticeNo() == 1) {
                            if (settingBean.isChooseAppointedBatch()) {
                                for (ReceiveGoods.BatchInfoBean infoBean : entity.getBatchList()) {
                                    infoBean.setExpireDate(infoBean.getExpirationDate());
                                    infoBean.setProductDate(infoBean.getProductionDate());
                                    infoBean.setAppointBatch(true);
                                    infoBean.setBatchNumber(infoBean.getBatchNo());
                                }
                            }
                            gspBatchMap.put(entity.getSkuId() + entity.getIsCertified(), entity.getBatchList());
                        }
                    } else {
                        //非批号货品不保留批号列表
                        entity.setBatchList(null);
                    }
                }
            }
        }
        // The snapshot is taken after normalizing, so resets return to normalized batches at
        // amount 0.
        for (StockInOrderBean bean:orderList){
            StockInOrderBean clone = bean.clone();
            List<StockInOrderBean.StockInDetailViewsBean> detailViews = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean entity:bean.getStockInDetailView()){
                StockInOrderBean.StockInDetailViewsBean entityClone = entity.clone();
                if (entity.getBatchList() != null){
                    if (entity.getBatchList().size()>0){
                        List<ReceiveGoods.BatchInfoBean> batchInfoBeans = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean infoBean:entity.getBatchList()){
                            ReceiveGoods.BatchInfoBean clone1 = infoBean.clone();
                            batchInfoBeans.add(clone1);
                        }
                        entityClone.setBatchList(batchInfoBeans);
                    }else {
                        entityClone.setBatchList(new ArrayList<>());
                    }
                }
                detailViews.add(entityClone);
            }
            clone.setStockInDetailViews(detailViews);
            firstOrderList.add(clone);
        }
        //将未入库数量为0的货品移到emptGoods
        if (tempList.size() > 0) {
            initOrderGoods.removeAll(tempList);
            emptGoods.addAll(tempList);
        }
        String countText = String.format(Util.getString(R.string.common_slash_count),
                CountUtil.countToStr(mainPickedCount),
                CountUtil.countToStr(mainUnPickedCount));
        getView().getUninnerCountTxt().setText(countText);
        //设置总的入库类型
        getView().getTvStorageOrderTag().setText(Util.getString(R.string.sv_receive_goods_in_type));
        // The header shows the in-type name of the first order.
        getView().getInStorageTxt().setText(ReceiveGoodsUtil.getInstance().getTypeValue(orderBean.getInType()).getName());
        initAdapter();
    }

    /**
     * True when mGoods is both serial and batch managed and a batch is selected; many paths then
     * read and write mBatchItem instead of the line.
     */
    private boolean goodsIsBatchAndSn() {
        return "1".equals(mGoods.getIsSerial())
                && "1".equals(mGoods.getIsBatch())
                && mBatchItem != null;
    }

    /**
     * Unregisters from EventBus, sends an empty string to the camera overlay, and saves
     * lastBarcodeIsSn for the next session.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Printing is flagged off as the screen goes away.
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        setCameraOsd("");
        BooleanCache.putBoolean("SCAN_RECEIVE_WITH_ORDER", lastBarcodeIsSn);
    }

    /**
     * Sums remaining over the working lines, skipping empty counts, and formats the result.
     */
    private String getAllUninnerCount() {
        double result = 0.00;
        for (StockInOrderBean.StockInDetailViewsBean entity : initOrderGoods) {
            if (!TextUtils.isEmpty(entity.getUninnerCount())) {
                result = DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(entity.getUninnerCount()));
            }
        }
        return CountUtil.countToStr(result);
    }

    /**
     * Loads ERP orders by number. A failure on first load closes the screen; during a refresh it
     * marks everything received through orderIsFinished.
     */
    private void getOrderInfo() {
        getView().showProgress(true);
        model.getOrderListInfo(orderNoListStr, new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                //界面已销毁
                if (getView() == null) {
                    return;
                }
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
                //界面已销毁
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    /**
     * Continues only when the first order carries an inbound number. It then collects SKU ids and
     * copies each order's inbound number onto its lines before fetching unit info.
     */
    private void dealErpOrder(DFResponse<List<StockInOrderBean>> response) {//获取ERP订单信息 属于拣货质检入库订单
        StockInOrderBean stockInOrder = !CollectionUtil.isEmpty(response.getResult().getData()) ? response.getResult().getData().get(0) : null;
        if (stockInOrder != null) {
            if (!TextUtils.isEmpty(stockInOrder.getInNo())) {
                StringBuilder ids = new StringBuilder();
                for (StockInOrderBean bean : response.getResult().getData()) {
                    for (StockInOrderBean.StockInDetailViewsBean entity : bean.getStockInDetailView()) {
                        if (!TextUtils.isEmpty(entity.getSkuId()) && !ids.toString().contains(entity.getSkuId())) {
                            if (TextUtils.isEmpty(ids.toString())) {
                                ids.append(entity.getSkuId());
                            } else {
                                ids.append(",").append(entity.getSkuId());
                            }
                        }
                        // Lines show their own order's inbound number in the row.
                        entity.setInNo(bean.getInNo());
                    }
                }
                assistQcOrderUnitListConvert(ids.toString(), response.getResult().getData());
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



    /**
     * 获取商品辅助单位换算
     *
     * @param skuIds 批量skuid
     * @param orders 单据列表
     */
    private void assistQcOrderUnitListConvert(final String skuIds, final List<StockInOrderBean> orders) {
        // Fetches unit info for the SKUs and computes each line's assist unit text from its
        // remaining count. The order list is assigned and getSetting is called from onComplete,
        // not from onSuccess; onSuccess only adds the assist text.
        getView().showProgress(true);
        unitInfos = null;
        CommonModel.getAssistUnitListConvert(skuIds, new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                // Unit entries are grouped by SKU before the text is computed.
                skuidSet.clear();
                unitInfos = response.getResult().getData();
                if (unitInfos != null && unitInfos.size() > 0) {
                    for (ErpSkuUnitInfo model : unitInfos) {
                        skuidSet.add(model.getSkuId());
                    }
                    Map<String, List<ErpSkuUnitInfo>> unitInfosMap = new HashMap<>(skuidSet.size());
                    for (String skuId : skuidSet) {
                        unitInfosMap.put(skuId, new ArrayList<>());
                    }
                    for (ErpSkuUnitInfo model : unitInfos) {
                        List<ErpSkuUnitInfo> infos = unitInfosMap.get(model.getSkuId());
                        if (infos != null) {
                            infos.add(model);
                        }
                    }
                    for (StockInOrderBean bean : orders) {
                        for (StockInOrderBean.StockInDetailViewsBean orderGoodsBean : bean.getStockInDetailView()) {
                            // A sku without unit info passes null here. An empty remaining count
                            // is read as 0.
                            String autoshow = UnitAssistShowUtil.calcUnitShow(unitInfosMap.get(orderGoodsBean.getSkuId()), BigDecimal.valueOf(NumberUtil.parseDouble(orderGoodsBean.getUninnerCount())), orderGoodsBean.getUnitName());
                            orderGoodsBean.setUnitAssistShow(autoshow);
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                // From here setup continues in getSetting with the warehouse check on.
                orderList = orders;
                getSetting(false);
            }
        });
    }

    /**
     * 获取多个单据的详情
     */
    private void getDeliveryOrderInfo() {
        // Loads delivery orders. Lines with remaining above 0 get skuCount set to remaining,
        // goodsIdentifyId set to the first order's relDataId, their own order's relDataId, and
        // batch residue from the batch quantity; other lines are removed.
        getView().showProgress(true);
        List<String> deliverlist = Arrays.asList(orderNoListStr.split(","));
        // The numbers are sent as a JSON array.
        String orders = GsonUtil.gsonString(deliverlist);
        model.getDeliveryOrderListInfo(orders, new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                if (getView() == null) {
                    return;
                }
                // A non-200 code closes the screen on first load and marks everything received on
                // refresh.
                if (response.getCode() != 200) {
                    if (!toRefreshData) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(response));
                        getView().getActivity().finish();
                    } else {
                        //刷新数据时
                        orderIsFinished(response);
                    }
                    return;
                }

                List<StockInOrderBean> orderList = response.getResult().getData();
                if (!CollectionUtil.isEmpty(orderList)) {
                    List<StockInOrderBean.StockInDetailViewsBean> removeDetails = new ArrayList<>();
                    StringBuilder skuIds = new StringBuilder();
                    for (StockInOrderBean orderBean : orderList) {
                        removeDetails.clear();
                        for (StockInOrderBean.StockInDetailViewsBean detailsBean : orderBean.getStockInDetailView()) {
                            if (NumberUtil.parseDouble(detailsBean.getUninnerCount()) > 0) {
                                //拼接skuids
                                if (TextUtils.isEmpty(skuIds.toString())) {
                                    skuIds.append(detailsBean.getSkuId());
                                } else {
                                    skuIds.append(",").append(detailsBean.getSkuId());
                                }
                                detailsBean.setSkuCount(detailsBean.getUninnerCount());
                                // Every line shares the first order's relDataId as
                                // goodsIdentifyId, which is part of the line keys used later.
                                detailsBean.setGoodsIdentifyId(orderList.get(0).getRelDataId());
                                detailsBean.setRelDataId(orderBean.getRelDataId());
                                if (!CollectionUtil.isEmpty(detailsBean.getBatchList())) {
                                    for (ReceiveGoods.BatchInfoBean batch : detailsBean.getBatchList()) {
                                        // Residue starts at the delivered quantity and is reduced
                                        // after partial commits.
                                        batch.setResidueQuantity(NumberUtil.parseDouble(batch.getQuantity()));
                                    }
                                }
                            } else {
                                removeDetails.add(detailsBean);
                            }
                        }
                        if (!CollectionUtil.isEmpty(orderBean.getStockInDetailView()) && !CollectionUtil.isEmpty(removeDetails)) {
                            orderBean.getStockInDetailView().removeAll(removeDetails);
                        }
                    }
                    // With no line left to receive, no unit request is sent and setup stops here.
                    if (!TextUtils.isEmpty(skuIds.toString())) {
                        assistQcOrderUnitListConvert(skuIds.toString(), orderList);
                    }
                } else {
                    //没有获取到单据数据
                    if (!toRefreshData) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_instore_no_order, response));
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(response);
                    }
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(error)) {
                    PrintUtil.toastMakeText(error);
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
     * Flattens the lines, sets orderBean to the first order, and asks for confirmation when the
     * order's warehouse differs from the current store; confirming calls this again with
     * warehouseJudgment true. Then it reads config and loads the warehouse settings, which lead to
     * setOrderData.
     */
    private void getSetting(boolean warehouseJudgment) {
        if (emptGoods == null) {
            emptGoods = new ArrayList<>();
        }
        // No orders: a refresh stays on screen, the first load closes it.
        if (orderList == null || orderList.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.common_failed_to_get_data));
            if (!toRefreshData) {
                getView().getActivity().finish();
            }
            return;
        }
        List<StockInOrderBean.StockInDetailViewsBean> detailViews = new ArrayList<>();
        for (StockInOrderBean stockInOrderBean : orderList) {
            if (!CollectionUtil.isEmpty(stockInOrderBean.getStockInDetailView())) {
                detailViews.addAll(stockInOrderBean.getStockInDetailView());
            }
        }
        initOrderGoods = detailViews;
        orderBean = orderList.get(0);
        // Only the first order's warehouse is compared with the current store.
        if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore()) && !warehouseJudgment) {
            showWarehouseDifferentDialog();
            return;
        }
        initPdaSettingByWms();
        getWmsReceiveByWithoutOrderSetting();
    }

    /**
     * 进入收货页，设置数据
     */
    private void setOrderData() {
        // Final setup after settings: marks zero-remaining lines, fills a missing goodsIdentifyId
        // from inDetailId, normalizes batches, snapshots clones into firstOrderList for resets,
        // moves zero lines to emptGoods, merges with old data on refresh, and then builds the
        // adapter and shows the content.
        List<StockInOrderBean.StockInDetailViewsBean> emptyGoods = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean detailViewBean : initOrderGoods) {
            if (TextUtils.isEmpty(detailViewBean.getUninnerCount()) || NumberUtil.parseFloat(detailViewBean.getUninnerCount()) == 0.0) {
                emptyGoods.add(detailViewBean);
            }
            // goodsIdentifyId is part of the line keys used for commit grouping, partial resets
            // and refresh merging.
            if (TextUtils.isEmpty(detailViewBean.getGoodsIdentifyId())) {
                detailViewBean.setGoodsIdentifyId(detailViewBean.getInDetailId());
            }
        }
        // Batches are normalized before the snapshot so resets restore the normalized form.
        dealBatchGoods();
        StockInOrderBean stockInOrderBean;
        for (StockInOrderBean orderBean : orderList) {
            stockInOrderBean = orderBean.clone();
            List<StockInOrderBean.StockInDetailViewsBean> detailViewBeans = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean bean : orderBean.getStockInDetailView()) {
                StockInOrderBean.StockInDetailViewsBean orderDataBean = bean.clone();
                if (bean.getBatchList() != null) {
                    if (bean.getBatchList().size() > 0) {
                        List<ReceiveGoods.BatchInfoBean> batchInfoBeans = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : bean.getBatchList()) {
                            batchInfoBeans.add(batchInfoBean.clone());
                        }
                        orderDataBean.setBatchList(batchInfoBeans);
                    } else {
                        orderDataBean.setBatchList(new ArrayList<>());
                    }
                }
                detailViewBeans.add(orderDataBean);
            }
            stockInOrderBean.setStockInDetailViews(detailViewBeans);
            firstOrderList.add(stockInOrderBean);
        }

        if (emptyGoods.size() > 0) {
            initOrderGoods.removeAll(emptyGoods);
            emptGoods.addAll(emptyGoods);
        }
        // A refresh swaps in the old beans with merged data before the totals and adapter are
        // built.
        if (toRefreshData) {
            toRefreshData();
            PrintUtil.toastMakeText(Util.getString(R.string.common_goods_data_refreshed));
        }

        double uninnerCounts = 0;
        double pickedCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
            uninnerCounts = DoubleUtil.doubleAdd(uninnerCounts, NumberUtil.parseDouble(goodsBean.getUninnerCount()));
            pickedCount = DoubleUtil.doubleAdd(pickedCount, goodsBean.getPickedCount());
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(pickedCount), CountUtil.countToStr(uninnerCounts)));

        getView().getTvStorageOrderTag().setText(Util.getString(R.string.sv_receive_goods_in_type));
        getView().getInStorageTxt().setText(ReceiveGoodsUtil.getInstance().getTypeValue(orderBean.getInType()).getName());

        initAdapter();

        // The one-key fill button hides under scan-only counting.
        getView().getBatchSetCount().setVisibility(pickCountAddByScan ? View.GONE : View.VISIBLE);
        getView().getLiLayoutContent().setVisibility(View.VISIBLE);
        getView().getMenueitem().setVisibility(View.VISIBLE);
        getView().getScanEdit().requestFocus();
        getView().getEtRemarks().setText(StringUtil.val(orderBean.getMemo()));
        getView().getTvWarehouse().setText(orderBean.getInWarehouseName());
    }

    /**
     * 设置收货信息是否显示
     */
    private void initReceiptInformationSetting(boolean showAll) {
        // Shows the receipt info block when it is enabled with at least one field. Collapsed, only
        // the first enabled field shows, in the order warehouse, logistics number, company,
        // postage, else remarks. Expanded shows each enabled field among number, company, remarks
        // and warehouse; the postage row keeps its last state.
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
                if (settingBean.isInWarehouse()) {
                    getView().getLlWarehouse().setVisibility(View.VISIBLE);
                } else {
                    getView().getLlWarehouse().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Normalizes batch lists using orderBean's notice flag for every order. Non-notice batch goods
     * keep one batch per number, ignoring case, at amount 0 and appointed. Notice batch goods
     * register their list in gspBatchMap, marked appointed when that setting is on, and then lose
     * it so batches are entered fresh. Non-batch goods drop their lists.
     */
    private void dealBatchGoods() {
        for (StockInOrderBean stockInOrderBean : orderList) {
            List<StockInOrderBean.StockInDetailViewsBean> stockInDetailView = stockInOrderBean.getStockInDetailView();
            for (StockInOrderBean.StockInDetailViewsBean viewsBean : stockInDetailView) {
                viewsBean.setSnList(null);
                viewsBean.setImg(GsonUtil.fromJson(viewsBean.getImgUrl(), ImageBean.class));
                if (viewsBean.getBatchList() != null) {
                    if ("1".equals(viewsBean.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                        List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : viewsBean.getBatchList()) {
                            batchInfoBean.setExpireDate(batchInfoBean.getExpirationDate());
                            batchInfoBean.setProductDate(batchInfoBean.getProductionDate());
                            batchInfoBean.setBatchAmount("0");
                            batchInfoBean.setAppointBatch(true);
                            if (settingBean.isChooseAppointedBatch()) {
                                batchInfoBean.setBatchNumber(batchInfoBean.getBatchNo());
                            }
                            // The first batch is always kept; later ones only when their number is
                            // new.
                            if (batchList.size() == 0) {
                                batchList.add(batchInfoBean);
                                continue;
                            }
                            boolean repeat = false;
                            for (ReceiveGoods.BatchInfoBean bean : batchList) {
                                if (StringUtil.val(bean.getBatchNo()).equalsIgnoreCase(StringUtil.val(batchInfoBean.getBatchNo()))) {
                                    repeat = true;
                                    break;
                                }
                            }
                            if (!repeat) {
                                batchList.add(batchInfoBean);
                            }
                        }
                        viewsBean.setBatchList(batchList);
                    } else if ("1".equals(viewsBean.getIsBatch())) {
                        if (viewsBean.getBatchList() != null && viewsBean.getBatchList().size() > 0) {
                            // Notice orders keep the delivered batches only for the add-batch
                            // page.
                            if (orderBean.getIsNoticeNo() == 1) {
                                if (settingBean.isChooseAppointedBatch()) {
                                    for (ReceiveGoods.BatchInfoBean batchInfoBean : viewsBean.getBatchList()) {
                                        batchInfoBean.setExpireDate(batchInfoBean.getExpirationDate());
                                        batchInfoBean.setProductDate(batchInfoBean.getProductionDate());
                                        batchInfoBean.setAppointBatch(true);
                                        batchInfoBean.setBatchNumber(batchInfoBean.getBatchNo());
                                    }
                                }
                                gspBatchMap.put(viewsBean.getSkuId() + viewsBean.getIsCertified(), viewsBean.getBatchList());
                            }
                        }
                        // The line starts without batches for every notice-order batch line.
                        viewsBean.setBatchList(null);
                    } else {
                        viewsBean.setBatchList(null);
                    }
                }
            }
        }
    }

    /**
     * Snapshots the newly loaded orders into firstOrderList, then puts the old beans back into
     * orderList with updated data. For notice orders only the first old order is merged: matched
     * lines take the new remaining count, assist text and barcodes, while unmatched lines are
     * removed when unpicked or zeroed when picked. Other orders are matched by index and get only
     * new barcodes.
     */
    private void toRefreshData() {
        initFirstOrderList();

        if (orderBean.getIsNoticeNo() == 1) {
            //新数据中已不存在且未拣货的商品，需要移除
            List<StockInOrderBean.StockInDetailViewsBean> noMatchList = new ArrayList<>();
            boolean isDelete;
            HashMap<String, StockInOrderBean.StockInDetailViewsBean> orderBeanHashMap = new HashMap<>(16);
            for (StockInOrderBean.StockInDetailViewsBean viewsBean : initOrderGoods) {
                // The key is skuId + goodsIdentifyId + isCertified joined without a separator.
                orderBeanHashMap.put(viewsBean.getSkuId() + viewsBean.getGoodsIdentifyId() + viewsBean.getIsCertified(), viewsBean);
            }
            //用新数据更新原有商品
            for (StockInOrderBean.StockInDetailViewsBean viewsBean : oldOrderGoods.get(0).getStockInDetailView()) {
                isDelete = true;
                StockInOrderBean.StockInDetailViewsBean viewsBean1 = orderBeanHashMap.get(viewsBean.getSkuId() + viewsBean.getGoodsIdentifyId() + viewsBean.getIsCertified());
                if (viewsBean1 != null) {
                    viewsBean.setUnitAssistShow(viewsBean1.getUnitAssistShow());
                    viewsBean.setUninnerCount(viewsBean1.getUninnerCount());
                    viewsBean.setSkuBarcode(viewsBean1.getSkuBarcode());
                    viewsBean.setSkuAssBarcode(viewsBean1.getSkuAssBarcode());
                    viewsBean.setMainBarcode(viewsBean1.getMainBarcode());
                    isDelete = false;
                }
                if (isDelete) {
                    // Picked lines that vanished from the new data stay visible with remaining 0
                    // so their counts can still be committed.
                    if (viewsBean.getPickedCount() > 0) {
                        viewsBean.setUninnerCount("0");
                        viewsBean.setUnitAssistShow("0" + viewsBean.getUnitName());
                    } else {
                        noMatchList.add(viewsBean);
                    }
                }
            }
            if (noMatchList.size() > 0) {
                oldOrderGoods.get(0).getStockInDetailView().removeAll(noMatchList);
            }
        } else {
            // Orders are paired by position, so both loads must return them in the same order.
            for (int i = 0; i < oldOrderGoods.size(); i++) {
                StockInOrderBean oldBean = oldOrderGoods.get(i);
                StockInOrderBean newBean = orderList.get(i);
                HashMap<String, StockInOrderBean.StockInDetailViewsBean> orderBeanHashMap = new HashMap<>(16);
                for (StockInOrderBean.StockInDetailViewsBean viewsBean : newBean.getStockInDetailView()) {
                    orderBeanHashMap.put(viewsBean.getSkuId() + viewsBean.getGoodsIdentifyId() + viewsBean.getIsCertified(), viewsBean);
                }
                //更新商品条码
                for (StockInOrderBean.StockInDetailViewsBean viewsBean : oldBean.getStockInDetailView()) {
                    StockInOrderBean.StockInDetailViewsBean viewsBean1 = orderBeanHashMap.get(viewsBean.getSkuId() + viewsBean.getGoodsIdentifyId() + viewsBean.getIsCertified());
                    if (viewsBean1 != null) {
                        viewsBean.setSkuBarcode(viewsBean1.getSkuBarcode());
                        viewsBean.setSkuAssBarcode(viewsBean1.getSkuAssBarcode());
                        viewsBean.setMainBarcode(viewsBean1.getMainBarcode());
                    }
                }
            }
        }
        orderList.clear();
        orderList.addAll(oldOrderGoods);
        // The working list becomes the first order's lines.
        initOrderGoods = orderList.get(0).getStockInDetailView();
    }


    /**
     * Replaces the reset snapshot with deep clones of orderList's orders, lines and batches; an
     * empty batch list stays empty and null stays null.
     */
    private void initFirstOrderList() {
        firstOrderList.clear();
        StockInOrderBean tmp;
        List<StockInOrderBean.StockInDetailViewsBean> newStockInDetailViews;
        List<ReceiveGoods.BatchInfoBean> newBatchInfoBeanList;
        for (StockInOrderBean bean : orderList) {
            tmp = bean.clone();
            newStockInDetailViews = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean bean1 : bean.getStockInDetailView()) {
                StockInOrderBean.StockInDetailViewsBean goodsBean = bean1.clone();
                if (bean1.getBatchList() != null) {
                    if (bean1.getBatchList().size() > 0) {
                        newBatchInfoBeanList = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : bean1.getBatchList()) {
                            newBatchInfoBeanList.add(batchInfoBean.clone());
                        }
                        goodsBean.setBatchList(newBatchInfoBeanList);
                    } else {
                        goodsBean.setBatchList(new ArrayList<>());
                    }
                }
                newStockInDetailViews.add(goodsBean);
            }
            tmp.setStockInDetailViews(newStockInDetailViews);
            firstOrderList.add(tmp);
        }
    }

    /**
     * 订单已全部入库：未入库数量清零并提示
     */
    private void orderIsFinished(DFResponse<List<StockInOrderBean>> listDFResponse) {
        // Used when a reload finds nothing: every old line gets remaining 0 and the header shows
        // 0/0.
        if (oldOrderGoods != null && oldOrderGoods.size() > 0) {
            for (StockInOrderBean detail : oldOrderGoods) {
                List<StockInOrderBean.StockInDetailViewsBean> oldStockInDetailView = detail.getStockInDetailView();
                for (StockInOrderBean.StockInDetailViewsBean bean : oldStockInDetailView) {
                    bean.setUninnerCount(0 + "");
                }
            }
        }
        ToastUtil.toastFail(Util.getString(R.string.sv_inorder_received_all), listDFResponse.getResult().getContextId(), listDFResponse.getSubCode());
        getView().getUninnerCountTxt().setText("0/0");
    }

    /**
     * The dialog cannot be cancelled; continuing runs getSetting again with the warehouse check
     * off, and declining closes the screen.
     */
    private void showWarehouseDifferentDialog() {
        String message = Util.getString(R.string.common_warehouse_different_part_one) + orderBean.getInWarehouseName() +
                Util.getString(R.string.common_warehouse_different_part_two) + DFCacheHelper.getStoreName()
                + Util.getString(R.string.common_warehouse_different_part_three);
        Dialog dialog = DialogUtil.confirm(
                getView().getActivity(), "", message, view -> {
                    getSetting(true);
                }, view -> {
                    getView().getActivity().finish();
                });
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    /**
     * True when the value is already entered as a serial or sn2 on any serial line, ignoring case,
     * including serials held in batches.
     */
    private boolean isSnRepeat(String sn) {
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            if ("1".equals(bean.getIsSerial())) {
                List<String> snList = new ArrayList<>();
                String[] sn2List = null;
                if (bean.getSnList() != null) {
                    snList.addAll(Arrays.asList(bean.getSnList()));
                }
                if ("1".equals(bean.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(bean.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : bean.getBatchList()) {
                            if (batchInfoBean.getBatchSnList() != null) {
                                snList.addAll(batchInfoBean.getBatchSnList());
                            }
                            if (batchInfoBean.getBatchSn2List() != null) {
                                String[] batchSn2List = new String[batchInfoBean.getBatchSn2List().size()];
                                sn2List = batchInfoBean.getBatchSn2List().toArray(batchSn2List);
                            }
                        }
                    }
                } else {
                    sn2List = bean.getSn2List();
                }

                if (StringUtil.containsIgnoreCase(snList, sn) || StringUtil.containsIgnoreCase(sn2List, sn)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Handles a scan that matched no order line as a possible serial. Local duplicates are
     * refused. On the server result, only residualQuantity 0 or 3 proceed, and other values show
     * the serial-exists message. The serial's SKU is matched to a same-mode line; batch lines take
     * it into the first unlocked or an appointed batch, other lines into the line. A result
     * without a SKU falls through to box or position lookup.
     */
    private void validSn(String barcode, final boolean isSearchedBox) {
        if (isSnRepeat(barcode)) {
            PrintUtil.toastMakeText(barcode + ":" + Util.getString(df.jky.pda.common.R.string.common_sn_scaned_format));
            Util.playFail();
            return;
        }
        getView().showProgress(true);
        List<String> serialNoList = new ArrayList<>();
        serialNoList.add(barcode);
        CommonModel.checkSerialNos(GsonUtil.gsonString(serialNoList), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> listDFResponse) {
                getView().showProgress(false);
                if (listDFResponse.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> responseResult = listDFResponse.getResult();
                    // A 200 response with no data is reported through onError.
                    if (responseResult.getData() == null || responseResult.getData().size() <= 0) {
                        onError(ResponseUtil.error(listDFResponse));
                        return;
                    }
                    CheckSerialBean checkSerial = responseResult.getData().get(0);
                    if (checkSerial.getResidualQuantity() == 0 || checkSerial.getResidualQuantity() == 3) {
                        StockInOrderBean.StockInDetailViewsBean tmpGood = null;
                        boolean isSameMode;
                        // The first line of that SKU in the current mode takes the serial.
                        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                            if (goods.getSkuId().equals(checkSerial.getSkuId())) {
                                isSameMode = getIsSameModeGoods(goods);
                                if (isSameMode) {
                                    tmpGood = goods;
                                    break;
                                }
                            }
                        }
                        if (tmpGood != null) {
                            //商品检验不通过，不能入库
                            if (tmpGood.getDetailTestingResult() == 2 && "02".equals(tmpGood.getModeSn())) {
                                ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(tmpGood.getGoodsName())));
                                return;
                            }
                            lastBarcodeIsSn = true;
                            isExist = true;
                            mGoods = tmpGood;
                            List<String> snList = new ArrayList<>();
                            List<String> sn2List = new ArrayList<>();
                            // Batch lines need a selected batch; an unlocked one is used first.
                            if ("1".equals(tmpGood.getIsBatch())) {
                                if (!CollectionUtil.isEmpty(tmpGood.getBatchList())) {
                                    //取第一个未锁定的批次
                                    mBatchItem = null;
                                    for (ReceiveGoods.BatchInfoBean bean : tmpGood.getBatchList()) {
                                        if (!bean.isLocked()) {
                                            mBatchItem = bean;
                                            break;
                                        }
                                    }
                                    if (mBatchItem != null) {
                                        snList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                        sn2List = mBatchItem.getBatchSn2List() == null ? sn2List : mBatchItem.getBatchSn2List();
                                        dealSn((ArrayList<String>) snList, sn2List, checkSerial);
                                        return;
                                    } else {
                                        // With appointed batches, one batch is used directly and
                                        // several are offered for selection.
                                        if (settingBean.isChooseAppointedBatch()) {
                                            if (mGoods.getBatchList().get(0).isAppointBatch()) {
                                                if (mGoods.getBatchList().size() == 1) {
                                                    mBatchItem = mGoods.getBatchList().get(0);
                                                    mBatchItem.setLocked(false);
                                                    snList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                                    sn2List = mBatchItem.getBatchSn2List() == null ? sn2List : mBatchItem.getBatchSn2List();
                                                    dealSn((ArrayList<String>) snList, sn2List, checkSerial);
                                                } else {
                                                    DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter, view, position) -> {
                                                        mBatchItem = mGoods.getBatchList().get(position);
                                                        mBatchItem.setLocked(false);
                                                        List<String> snList1 = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                                        List<String> sn2List1 = mBatchItem.getBatchSn2List() == null ? new ArrayList<>() : mBatchItem.getBatchSn2List();
                                                        dealSn((ArrayList<String>) snList1, sn2List1, checkSerial);
                                                    });
                                                }
                                                return;
                                            }
                                        }
                                        //不强制选择特定批次时，根据商品查询批次信息展示
                                        getGoodsDetail(mGoods);
                                    }
                                } else {
                                    getGoodsDetail(mGoods);
                                }
                            } else {
                                // Non-batch lines continue from their existing serial and sn2
                                // lists.
                                if (tmpGood.getSnList() != null) {
                                    snList.addAll(Arrays.asList(tmpGood.getSnList()));
                                }
                                if (tmpGood.getSn2List() != null) {
                                    sn2List.addAll(Arrays.asList(mGoods.getSn2List()));
                                }
                                dealSn((ArrayList<String>) snList, sn2List, checkSerial);
                            }
                        } else if (!TextUtils.isEmpty(checkSerial.getSkuId())) {
                            // A serial whose SKU has no line in the current mode is rejected as
                            // not in the order.
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.sv_receice_goods_not_in_order, listDFResponse));
                        } else {
                            if (isSearchedBox) {
                                getVerifyPosition(barcode);
                            } else {
                                verifyBoxNo(barcode, true);
                            }
                        }
                    } else {
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist), responseResult.getContextId());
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
     * Checks one more serial against the line's limit before adding it. A stored rate of 0 means
     * none yet, so the rate is fetched first. The limit is rate × remaining, minus other batches
     * for batch-and-serial goods; the allowance is fixed, percent of skuCount, or the smaller,
     * scaled by the rate, 0 for limited in-types and -1 for none. With rate 1, remaining 5 and 5
     * serials entered, a sixth needs an allowance of at least 1 and, the first time, a
     * confirmation.
     */
    private void dealSn(ArrayList<String> snList, List<String> sn2List, CheckSerialBean checkSerialNoBean) {
        if (mGoods.getCountRate() == 0.0) {
            getOrderCountConvertToBaseCount(snList, sn2List, checkSerialNoBean);
        } else {

            double mulVal = -1.0;
            if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                // 如果阈值都有设置
                if (!TextUtils.isEmpty(fixedVal) && !TextUtils.isEmpty(percentVal)) {
                    double percentRate = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100;
                    mulVal = Math.min(percentRate, NumberUtil.parseDouble(fixedVal));
                } else if (!TextUtils.isEmpty(fixedVal)) {
                    // 如果只设置一种限制条件
                    mulVal = NumberUtil.parseDouble(fixedVal);
                } else if (!TextUtils.isEmpty(percentVal)) {
                    mulVal = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100;
                }
            }
            double countRate = mGoods.getCountRate();

            // 批次序列号商品：未入库数量减去其他批次已收数量
            double uninnerCount;
            if (goodsIsBatchAndSn()) {
                double otherBatchAmount = 0.0;
                for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                    if (batchInfoBean != mBatchItem) {
                        otherBatchAmount = DoubleUtil.doubleAdd(otherBatchAmount, NumberUtil.parseDouble(batchInfoBean.getBatchAmount()));
                    }
                }
                uninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), otherBatchAmount);
            } else {
                uninnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }

            String string1 = Util.getString(R.string.sv_receive_goods_num_beyond);
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                string1 = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                mulVal = 0;
            }

            // The limit is in base units, like the serial count.
            double limitVal = DoubleUtil.mul(countRate, uninnerCount);
            // The allowance is scaled by the stored rate, and a negative product is skipped so
            // the -1 marker stays.
            if (!(DoubleUtil.mul(countRate, mulVal) < 0)) {
                mulVal = DoubleUtil.mul(countRate, mulVal);
            }
            boolean hasMorePromote = mGoods.isHasMorePromote();
            // The count includes the serial being added.
            double scanCount = snList.size() + 1;
            if (scanCount > limitVal) {
                // No allowance means the line cannot go over; a zero allowance from a limited
                // in-type gives the in-type message.
                if (mulVal < 0) {
                    ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                } else if (mulVal > 0) {
                    if (scanCount > limitVal + mulVal) {
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                    } else if (!hasMorePromote) {
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more)
                                , view -> {
                                    mGoods.setHasMorePromote(true);
                                    addSnToList(snList, sn2List, checkSerialNoBean);
                                });
                    } else {
                        addSnToList(snList, sn2List, checkSerialNoBean);
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(string1);
                    DFSpeeckUtil.speeck(string1);
                }
            } else {
                addSnToList(snList, sn2List, checkSerialNoBean);
            }
        }
    }

    /**
     * 非基础单位时转换成基础单位
     *
     * @param snList
     * @param sn2List
     * @param csb
     */
    private void getOrderCountConvertToBaseCount(final ArrayList<String> snList, final List<String> sn2List, final CheckSerialBean csb) {
        // Same check as dealSn after fetching the unit rate, which is stored as countRate so later
        // serials skip the request. A missing unit entry for the SKU refuses the serial.
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (getView() == null) return;
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> data = response.getResult().getData();
                    List<AssistBarcodeConvertBean> list = new ArrayList<>();
                    for (AssistBarcodeConvertBean bean : data) {
                        if (bean.getSkuId().equals(mGoods.getSkuId())) {
                            list.add(bean);
                            break;
                        }
                    }
                    if (list.size() == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.sv_assist_unit_no_unit_info));
                        return;
                    }

                    if (mGoods.getUnitBean() == null) {
                        mGoods.setUnitBean(list.get(0));
                    }
                    // The rate converts the line's unit to base units for serial counting.
                    double mSnCountRatio = BarcodeUtil.getAssistCodeSerialConvert(list, mGoods.getUnitName(), 2);
                    double overinspectionContentD;
                    if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {// 有的单没有超检的，100%和固定值都没有，说明没有超检，设置为 -1
                        overinspectionContentD = -1;
                    } else {
                        if (TextUtils.isEmpty(fixedVal)) {
                            // 超检百分比根据订单数量来计算，固定值不生效(基础单位)
                            overinspectionContentD = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * mSnCountRatio / 100;
                        } else if (TextUtils.isEmpty(percentVal)) {
                            // 超检固定值（基础单位)
                            overinspectionContentD = NumberUtil.parseDouble(fixedVal);
                        } else {
                            // 超检百分比和超检固定值取比较小的那个（基础单位)
                            overinspectionContentD = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * mSnCountRatio / 100, NumberUtil.parseDouble(fixedVal));
                        }
                    }

                    // 换成基础单位后的比率（基础单位/其余单位）SN控制用
                    mGoods.setCountRate(mSnCountRatio);

                    // 根据 比率 得出基础单位数
                    // 当前批号 扫描sn 时，需要计算当前批号已经录入的数量，和商品总数比较，防止 批次录入最后一件时，超过总件数
                    double uninnerCount;
                    if (goodsIsBatchAndSn()) {
                        double addSize = 0;
                        for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {// 其余批次已录入的数量
                            if (bean == mBatchItem) {
                                continue;
                            }
                            addSize = DoubleUtil.doubleAdd(addSize, NumberUtil.parseDouble(bean.getBatchAmount()));
                        }
                        uninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), addSize);
                    } else {
                        uninnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }
                    String are = Util.getString(R.string.sv_receive_goods_num_beyond);
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {// 判断订单类型是否存在于INTYPE中
                        are = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                        overinspectionContentD = 0;
                    }
                    double oc = DoubleUtil.mul(mSnCountRatio, uninnerCount);
                    double mJ = DoubleUtil.mul(mSnCountRatio, overinspectionContentD);
                    if (mJ < 0) {//  小于0代表着不超检
                        mJ = overinspectionContentD;
                    }
                    boolean hasMorePromote = mGoods.isHasMorePromote();
                    // The count includes the serial being added.
                    double realSize = snList.size() + 1; //当前扫码条码数量+1 基础单位
                    if (realSize > oc) {
                        if (mJ < 0) {
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                            return;
                        }
                        if (mJ > 0) {
                            if (realSize > (oc + mJ)) {
                                ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                                return;
                            } else {//超出，但没有限制完
                                if (!hasMorePromote) {
                                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more),
                                            v -> {
                                                mGoods.setHasMorePromote(true);
                                                addSnToList(snList, sn2List, csb);
                                            });
                                } else {
                                    addSnToList(snList, sn2List, csb);
                                }
                                return;
                            }
                        } else {// mJ = 0
                            Util.playFail();
                            PrintUtil.toastMakeText(are);
                            DFSpeeckUtil.speeck(are);
                            return;
                        }
                    }
                    addSnToList(snList, sn2List, csb);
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
     * Appends the serial, and its sn2 when present, to the list from the selected batch or the
     * line, writes it back, and lets resetBatch type 2 recompute the count from the serial total.
     */
    private void addSnToList(ArrayList<String> snList, List<String> sn2List, CheckSerialBean csb) {
        snList.add(csb.getSerialNo());
        if (!TextUtils.isEmpty(csb.getSerialNo2())) {
            sn2List.add(csb.getSerialNo2());
        }
        // Batch-and-serial goods store serials on the selected batch; others on the line.
        if (goodsIsBatchAndSn()) {
            if (!CollectionUtil.isEmpty(sn2List)) {
                mBatchItem.setBatchSn2List(sn2List);
            } else {
                mBatchItem.setBatchSn2List(null);
            }
            mBatchItem.setBatchSnList(snList);
        } else {
            String[] ss = snList.toArray(new String[0]);
            if (!CollectionUtil.isEmpty(sn2List)) {
                mGoods.setSn2List(sn2List.toArray(new String[0]));
            } else {
                mGoods.setSn2List(null);
            }
            mGoods.setSnList(ss);
        }
        resetBatch(null, 2);
    }

    /**
     * 将物流单号写入录像机的 OSD
     *
     * @param logsticNo
     */
    private void setCameraOsd(String logsticNo) {
        // Sends text to the recorder overlay through ToHikAppUtil when the camera function is on,
        // the camera type equals the literal compared here, and a video position and an aisle are
        // set. The stored position JSON must also have a channel name and a name; onDestroy calls
        // this with an empty string.
        if (settingBean.isOpenCameraFunction() && "海康录像机".equals(settingBean.getCameraType()) && !TextUtils.isEmpty(settingBean.getVideoPosition()) && !TextUtils.isEmpty(settingBean.getAisle())) {
            // An unparsable position JSON gives null and nothing is sent.
            CameraPositionBean bean = GsonUtil.gsonToBean(settingBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
            if (bean == null) return;
            // 往OSD中添加自定义名称
            if (TextUtils.isEmpty(bean.getChannelName()) || TextUtils.isEmpty(bean.getName())) {
                return;
            }
            bean.setOsdStr(logsticNo);
            ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD", GsonUtil.gsonString(bean), getView().getActivity().getLocalClassName(), 1);
        }
    }
}
