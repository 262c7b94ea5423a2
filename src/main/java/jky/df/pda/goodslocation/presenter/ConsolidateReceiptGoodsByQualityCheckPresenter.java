package jky.df.pda.goodslocation.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

import org.greenrobot.eventbus.EventBus;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.ShowGoodsPositionAndStockUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import android.content.Intent;
import android.view.View;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.dialog.ScanInputDialog;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
import df.jky.pda.label.permission.bean.FuncBean;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import java.math.BigDecimal;
import java.util.Arrays;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BoxUtil;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import android.app.Activity;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.router.net.DFResponseResult;
import com.alibaba.android.arouter.launcher.ARouter;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.ImageBean;
import java.util.Iterator;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.app.Dialog;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.util.ToHikAppUtil;

/**
 * Presenter for consolidated receipt with quality check: it takes scans from the scan field, loads
 * the order by source, and prompts before leaving while a received amount is pending.
 */
public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView>
        implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final int SN_TYPE = 2;
    private static final int BATCH_TYPE = 1;
    private static final String IS_SERIAL = "1";
    private static final String IS_BATCH = "1";
    private static final String POSI_TYPE_DEFECTIVE = "4";

    private static final int RFID_CODE = 0x11;
    private final String orderFromErp = "ERP";
    private final Set<String> requestIds = new HashSet<>();
    private final Map<String, StockInOrderBean.StockInDetailViewsBean> boxMap = new HashMap<>();
    private static final int REQUEST_CODE_ADD_BATCH = 0x01;
    private static final int REQUEST_CODE_ADD_SERIAL = 0x02;
    private PrintCheckUtil printCheckUtil;
    private TextView etCheckedCount;
    private ImageView ivGoodsLocked;
    private TextView tvBatchAmount;
    private TextView tvBatchDetail;
    private TextView tvSnFlag;
    private final String loadMoreAction = "loadMore";
    private String orderSource;
    /**
     * 单据号 多个，英文逗号 分割
     */
    private String orderNoListStr;
    /**
     * 货主ID
     */
    private String ownerId;

    //网络相关
    private ReceiveGoodsModel model;

    //设置相关
    private ReceivePrintBean settingBean;
    /**
     * 商品列表适配器
     */
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    /**
     * 是否是采购单已存在的商品
     */
    private boolean isExist;

    /**
     * True while reloading an open screen. Failures then keep the screen instead of closing it.
     */
    private boolean toRefreshData;
    private ReceiveGoods.BatchInfoBean mBatchItem;//当前批次商品
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;//批次适配器


    //当前选中数据
    private StockInOrderBean.StockInDetailViewsBean mGoods;//当前商品

    //界面数据相关
    private StockInOrderBean orderBean;//入库单据信息


    /**
     * 上架通知单
     */
    private List<StockInOrderBean> orderList;
    /**
     * Deep-copied snapshot of the orders as loaded, kept apart from the working data.
     */
    private List<StockInOrderBean> firstOrderList;
    /**
     * Groups of order lines not yet in the adapter. Box matching moves lines from here into it.
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;

    /**
     * 待拣货的商品
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();

    /**
     * Lines with no remaining count, taken out of the display list.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();

    /**
     * Total filled in by setTotalAmount. The confirm button appears only when it is above 0.
     */
    private double amount;
    private PositionBean positionBean;
    private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog;
    /**
     * 扫码是否可以匹配商品的标识
     */
    private boolean scanAble = true;
    private boolean serialCheck = false;//是否是序列号入库

    /**
     * 是否隐藏应收
     */
    private boolean hideReceivableCount = false;
    /**
     * 是否允许选择库存单位
     */
    private boolean allowSelectStorageUnit = false;
    private boolean pickCountAddByScan;
    /**
     * 是否已验证推荐货位
     */
    private boolean hasCheckPosition;
    //扫多是否提示
    private boolean moreCountVerify = false;
    /**
     * When true, bulk count fill is refused if any item has a SKU barcode.
     */
    private boolean firstScanBarcode;
    /**
     * Fixed tolerance per order line. It is parsed as a number and summed per matching line.
     */
    private String fixedVal;
    /**
     * Percent tolerance passed as text to the over-count check.
     */
    private String percentVal;
    private String mBarcode;

    /**
     * 商品在列表中的位置
     */
    private int mPosition;
    /**
     * Batch lists of notice orders, keyed by skuId + isCertified.
     */
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
    private int listIndex = 0;
    /**
     * Set from the context id of a successful receive.
     */
    private String vedioStartTime;

    //唯一码相关
    private Set<String> skuidSet;//唯一码扫码的商品uid集合
    // 是否是合格品模式
    private boolean certifiedGoodsMode = true;
    private List<String> barcodes;

    private boolean rfidRapidIdentification;//rfid快速识别
    private boolean isAllGoodsToRfid;//入库单商品是否需要跳转到rfid界面
    private List<String> boxNoList;

    @Override
    public void init() {
        model = new ReceiveGoodsModel();
        printTagManager = new PrintTagManager(getView().getActivity(), ConsolidateReceiptGoodsByQualityCheckPresenter.class.getName());
        settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        firstOrderList = new ArrayList<>();
        gspBatchMap = new HashMap<>(16);
        skuidSet = new HashSet<>();
        oldOrderGoods = new ArrayList<>();
        boxNoList = new ArrayList<>();
        mList = new ArrayList<>();
        zeroWeightOrVolumeReceivable = true;
        // Restores the last-scan-was-SN state from the cache, false when nothing is stored.
        lastBarcodeIsSn = BooleanCache.getBoolean("SCAN_RECEIVE_WITH_ORDER", false);
        getView().getScanEdit().requestFocus();
        getView().getScanEdit().setOnScanListener(this);
        getView().getConfirmBtn().setOnClickListener(this);
        updateBarcodeDetailsDialog = new GoodsUpdateBarcodeDetailsDialog(getView().getActivity());
        // Without extras, no order is loaded at all. A missing "source" defaults to ERP, so
        // getOrderInfo is used.
        Bundle extras = getView().getActivity().getIntent().getExtras();
        if (extras != null) {
            ownerId = extras.getString("ownerId", null);
            orderSource = extras.getString("source", orderFromErp);
            orderNoListStr = extras.getString("orderNoListStr", "");
            getDataBySource();
        }
        getGoodsShowSetting();
        getView().getCbQcOkNg().setOnClickListener(this);
        EventBus.getDefault().register(this);
        getView().getIvShow().setOnClickListener(this);
        getView().getIvHide().setOnClickListener(this);
        getView().getLlLogisticsCompany().setOnClickListener(this);
        //邮费不能为负数
        getView().getEtPostage().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) return;
                // Text that cannot be parsed falls back to -1 and is cleared like a negative
                // value, e.g. a lone "-". Clearing fires this listener again, but the empty check
                // returns at once.
                if (NumberUtil.parseDouble(s.toString(), -1) < 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_effective_postage));
                    getView().getEtPostage().setText("");
                }
            }
        });
        // When the logistics number field loses focus with text in it, that text is written to the
        // camera overlay.
        getView().getEtLogsticNo().setOnFocusChangeListener((view, b) -> {
            if (!b && !TextUtils.isEmpty(EditTextUtil.getString(getView().getEtLogsticNo()))) {
                setCameraOsd(EditTextUtil.getString(getView().getEtLogsticNo()));
            }
        });
        printCheckUtil = new PrintCheckUtil(getView().getActivity());
        printCheckUtil.receiptBtCheck();
        // The toolbar back button goes through the same exit prompt as the hardware back key.
        getView().getActivity().getBack().setOnClickListener(back -> exitPromptDialog());
    }

    /**
     * Requires orderBean to be loaded. The global forbid-inbound switch is applied first, and a
     * matching warehouse setting can then override it. A matched entry with enable flag other than
     * 1 sets zeroWeightOrVolumeReceivable back to true, even when the global switch had set it
     * false.
     */
    private void getWmsReceiveByWithoutOrderSetting() {
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_IS_FORBID_INBOUND))) {
            zeroWeightOrVolumeReceivable = false;
            notAllowedReceiveType = UserCache.getCfgValue(UserConfigKeys.KEY_FORBID_INBOUND_CONDITION);
        }
        //获取商品无订单收货设置
        getView().showProgress(true);
        model.getWmsReceiveByWithoutOrderSetting(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<List<ReceiveWithoutOrderWMSSettingBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveWithoutOrderWMSSettingBean>> response) {
                if (getView() == null) return;
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                List<ReceiveWithoutOrderWMSSettingBean> data = response.getResult().getData();
                if (data != null && data.size() > 0) {
                    ReceiveWithoutOrderWMSSettingBean bean = null;
                    // The local ownerId hides the field of the same name. An order without an
                    // owner falls back to the member id.
                    String ownerId = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
                    for (ReceiveWithoutOrderWMSSettingBean entity : data) {
                        // The first entry whose owner list holds the owner and whose in-type list
                        // holds the order's in-type wins. An unparseable in-type is compared as 0.
                        if (!CollectionUtil.isEmpty(entity.getOwnerIdList()) && entity.getOwnerIdList().contains(ownerId)) {
                            if (!CollectionUtil.isEmpty(entity.getInTypeList())
                                    && entity.getInTypeList().contains(NumberUtil.parseInt(orderBean.getInType(), 0))) {
                                bean = entity;
                                break;
                            }
                        }
                    }
                    if (bean != null) {
                        if (bean.getEnableEstimateWeightVolume() == 1) {
                            zeroWeightOrVolumeReceivable = false;
                            notAllowedReceiveType = bean.getEstimateWeightVolume();
                        } else {
                            zeroWeightOrVolumeReceivable = true;
                        }
                    }
                }
                // Set even when no setting entry matched, as long as the response code was 200.
                vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
            }

            @Override
            public void onComplete() {
                // setOrderData runs here rather than in onSuccess, so the early return on a
                // non-200 code does not stop the order from being shown.
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);
                setOrderData();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                if (!TextUtils.isEmpty(msg)) PrintUtil.toastMakeText(msg);
                Util.playFail();
            }
        });
    }

    private void getDataBySource() {
        if (orderFromErp.equals(orderSource)) {
            getOrderInfo();
        } else {
            getDeliveryOrderInfo();
        }
    }

    public void showPopView() {
        // The menu is built only once. The RFID entry reflects the RFID config and
        // rfidRapidIdentification at the first open, and later changes do not add or remove it.
        if (popupWindow == null) {
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.common_refresh));
            if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
                list.add(ContextHolder.getString(R.string.rfid_rfid_identify));
            }
            popupWindow = new HeadPopupWindow(list);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(i -> {
                // Index 0 is always refresh. Any other index can only be the RFID entry.
                if (i == 0) {
                    refresh();
                } else {
                    // Set before launching so the RFID result is applied to all goods rather than
                    // to one item.
                    isAllGoodsToRfid = true;
                    RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
                }
            });
        }
        popupWindow.show(getView().getMenueitem());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPromptDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitPromptDialog() {
        // Asks for confirmation only when something has been received. Otherwise the screen closes
        // at once.
        if (amount > 0) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_receive_prompt), o -> {
                getView().getActivity().finish();
            });
        } else {
            getView().getActivity().finish();
        }
    }

    public void refresh() {
        toRefreshData = true;
        // Keeps the current orders as oldOrderGoods before reloading, so the reload can be
        // compared against them. orderList must already be loaded.
        oldOrderGoods.clear();
        oldOrderGoods.addAll(orderList);
        getDataBySource();
    }

    /**
     * Requires orderBean. Each flag is derived from user config values, where "1" means enabled.
     */
    private void initPdaSettingByWms() {
        // 订单商品隐藏应收数
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_ORDER_RETURN_HIDE_NUM))) {
            // Only ever set to true here, so it stays true once enabled.
            hideReceivableCount = true;
        }
        // SN码
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN))
                && UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE).contains("0")) {
            serialCheck = true;
            String owner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
            String warehouse = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
            String inType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);
            String oid = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;
            // An empty owner, warehouse or in-type config does not restrict anything. A non-empty
            // one must contain the id as a substring, or the SN check is turned off.
            if (!TextUtils.isEmpty(owner) && !owner.contains(oid)) {
                serialCheck = false;
            }
            String warehouseId = orderBean.getInWarehouseId();
            if (serialCheck && !TextUtils.isEmpty(warehouse) && !warehouse.contains(warehouseId)) {
                serialCheck = false;
            }
            if (serialCheck && !TextUtils.isEmpty(inType) && !inType.contains(orderBean.getInType())) {
                serialCheck = false;
            }
        } else {
            serialCheck = false;
        }

        // 仅扫码枪识别计数
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("0", orderBean.getOwnerId(), orderBean.getInWarehouseId());

        // 实收数量判断：固定值或百分比
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_COUNT_JUDGE))) {
            moreCountVerify = true;
            fixedVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_COUNT);
            percentVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_PERSENT);
            String moreType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_TYPE);
            // "Percent" clears the fixed limit and "Fixed" clears the percent limit. Any other
            // type keeps both values as configured.
            if (moreType.equals("Percent")) {
                fixedVal = "";
            } else if (moreType.equals("Fixed")) {
                percentVal = "";
            }
        }

        // 扫描规则判断：是否需先扫商品条码
        firstScanBarcode = JudgeBarcodeUtil.needScanBarcodeFirst("entry");

        // 存储单位管理
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }

        // RFID快速识别
        rfidRapidIdentification = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));
    }

    private boolean goodsNameShow;
    private boolean goodsNoShow;
    private boolean goodsSpecShow;
    /**
     * 是否按照单位进制展示收货数
     */
    private boolean goodsUnitShow;
    private boolean goodsBarcodeShow;
    private boolean goodsImageShow;
    private String notAllowedReceiveType;
    // 允许导入0体重体积,默认不允许
    private boolean zeroWeightOrVolumeReceivable = false;
    private List<ErpSkuUnitInfo> unitInfos;
    private List<SelectGoodsBean> mList;
    /**
     * Orders from before a refresh. Their objects are kept so picked counts survive the reload.
     */
    private List<StockInOrderBean> oldOrderGoods;
    /**
     * A non-empty value, with allowSelectStorageUnit on, makes the commit ask for confirmation.
     */
    private String goodsStorageUnitDiffError;
    /**
     * 标签打印
     */
    private PrintTagManager printTagManager;
    private boolean isScanMainBarcode = false;//是否为主条码
    private HeadPopupWindow popupWindow;
    /**
     * Set when a scan is matched to a batch; it switches the amount rule at the batch update in
     * startAssistBarcodeConvert.
     */
    private boolean isContainBatch;//当前扫描的物品是否含有相同批次号
    /**
     * 上一次扫描的条码是否为SN
     */
    private boolean lastBarcodeIsSn = false;
    private LogisticDetailBean mLogisticDetailBean;
    private List<LogisticDetailBean> logisticList;

    /**
     * Display flags are read once at init. Changes made later in GoodsAttrSetManager are not
     * picked up until the screen restarts.
     */
    private void getGoodsShowSetting() {
        goodsNameShow = GoodsAttrSetManager.getInstance().isShowName();
        goodsNoShow = GoodsAttrSetManager.getInstance().isShowNo();
        goodsSpecShow = GoodsAttrSetManager.getInstance().isShowSpec();
        goodsUnitShow = GoodsAttrSetManager.getInstance().isShowUnit();
        goodsBarcodeShow = GoodsAttrSetManager.getInstance().isShowBarcode();
        goodsImageShow = GoodsAttrSetManager.getInstance().isShowImage();
    }


    /**
     * Builds the row adapter and then attaches it via setAdapterData, so settingBean and orderBean
     * must already be set when rows bind.
     */
    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder>(R.layout.location_item_goods_receive) {

            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean.StockInDetailViewsBean item) {
                setAdapterViewData(helper, item);
                etCheckedCount = helper.getView(R.id.et_checked_count);

                etCheckedCount.setOnClickListener(v -> {
                    // Rows with detail testing result 2 and mode "02" take no input. The same
                    // condition turns the count button grey in setAdapterViewData.
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }
                    // The position is read at click time, not bind time, so it still points at
                    // this row after the list changes. mGoods and mPosition tell later dialog
                    // callbacks which row they act on.
                    mPosition = helper.getAdapterPosition();
                    mGoods = item;
                    // The batch check comes before the serial check, so goods that are both go
                    // through the batch path. The SN flag is only shown for serial goods without
                    // batch.
                    if ("1".equals(item.getIsBatch())) {
                        if (goodsHasOpenBatch(item)) {
                            return;
                        }
                        // With scan-first on, goods that have a barcode must be scanned before a
                        // count can be typed. Goods without a barcode are exempt.
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode) {
                            if (!item.isScanBarcoded()) {
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                                return;
                            }
                        }
                        // Only the first batch entry is checked for the appointed flag. If it is
                        // set, the count goes straight onto that batch; otherwise a new batch is
                        // created from the goods detail.
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                            //直接加指定批次号数量
                            addGoodsByAppointBatch(mGoods, true);
                        } else {
                            //新增批次号
                            getGoodsDetail(item);
                        }
                    } else if ("1".equals(item.getIsSerial())) {
                        // With serial check on, serial goods get no count dialog, and numbers are
                        // added through the SN flag instead.
                        if (serialCheck) {
                            ToastUtil.toastFail(Util.getString(R.string.common_add_sn_hint));
                        } else {
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode) {
                                if (!item.isScanBarcoded()) {
                                    ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                                    return;
                                }
                            }
                            // The check is made on the outstanding count parsed as a double, and
                            // the count dialog opens only if it passes.
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan) {
                                //数量是整数加
                                if (!JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                                    ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                                    return;
                                }
                            }
                            showDialog(item);
                        }
                    } else {
                        // Plain goods go through the same scan-first and scan-count checks as
                        // serial goods before the dialog opens.
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode) {
                            if (!item.isScanBarcoded()) {
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                                return;
                            }
                        }
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan) {
                            //数量是整数加
                            if (!JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                                ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                                return;
                            }
                        }
                        showDialog(item);
                    }
                });
                // The flag is shown only for serial goods that are not batch-managed.
                helper.setVisible(R.id.snFlag, "1".equals(item.getIsSerial()) && !"1".equals(item.getIsBatch()));
                helper.getView(R.id.snFlag).setOnClickListener(v -> {
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }
                    mPosition = helper.getAdapterPosition();
                    goToAddSnPage(item);
                });
                TextView tv_check_goods_hw = helper.getView(R.id.tv_check_goods_hw);
                tv_check_goods_hw.setOnClickListener(v -> ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(), getView().getActivity()));
            }
        };
        setAdapterData();
    }

    /**
     * Fills one row. The nested batch list and the click handlers are set up again every time the
     * row is rebound.
     */
    private void setAdapterViewData(BaseViewHolder helper, StockInOrderBean.StockInDetailViewsBean item) {

        helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());
        ImageView img = helper.getView(R.id.iv_goods_image);
        ImageUtil.setImage(img, ImageBeanUtil.getUrl(item.getImg()));
        img.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
        // The row at adapter position 0 is highlighted with the orange background.
        helper.setBackgroundRes(R.id.item_contain, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
        helper.setText(R.id.tv_goods_spec, Util.getString(R.string.location_goods_spec) + (TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName()));
        helper.setText(R.id.tv_goods_unit, Util.getString(R.string.location_goods_unit) + (TextUtils.isEmpty(item.getUnitName()) ? "" : item.getUnitName()));
        CopyTextView tvGoodsBarCode = helper.getView(R.id.tv_goods_barcode);
        tvGoodsBarCode.setText(TextUtils.isEmpty(item.getSkuBarcode()) ? "" : item.getSkuBarcode());
        //商品货号
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + (TextUtils.isEmpty(item.getGoodsNo()) ? "" : item.getGoodsNo()));
        //待收
        helper.setText(R.id.tv_goods_amount, "/"
                + (hideReceivableCount ? "xxx" : (settingBean.isUnitSwitch() ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), NumberUtil.parseDouble(item.getUninnerCount())))
                : CountUtil.countToStr(item.getUninnerCount()))));
        // When unit switching is on, the picked count gets the same unit conversion as the
        // receivable figure, so both show in the selected unit. A hidden receivable shows "xxx"
        // instead.
        helper.setText(R.id.et_checked_count, settingBean.isUnitSwitch() ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), item.getPickedCount()))
                : CountUtil.countToStr(item.getPickedCount()));
        helper.setText(R.id.tv_goods_hw, Util.getString(R.string.location_goods_recommend_hw) + item.getRecommandHw());
        helper.setVisible(R.id.tv_receive_hw, true);
        helper.setVisible(R.id.tv_goods_hw, false);
        helper.setText(R.id.tv_receive_hw, Util.getString(R.string.common_goods_receipt_location) + (TextUtils.isEmpty(item.getRecommandHw()) ? "" : item.getRecommandHw()));

        final String authorization;//商品正品残次
        if (item.getIsCertified() == 1) {
            authorization = Util.getString(R.string.common_goods_authentic);
        } else {
            authorization = Util.getString(R.string.common_goods_defective);
        }
        helper.setText(R.id.tv_goods_attribute, Util.getString(R.string.common_goods_attribute) + authorization);
        helper.setVisible(R.id.tv_goods_attribute, true);
        helper.addOnClickListener(R.id.iv_goods_image);
        helper.setVisible(R.id.tv_assistunit, !hideReceivableCount);
        helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && !hideReceivableCount);
        helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());
        helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
        helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
        helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));
        // When isNoticeNo is 1 the row shows the delivery order number from relDataId; any other
        // value shows the in-storage number.
        helper.setText(R.id.tv_in_no, orderBean.getIsNoticeNo() != 1 ? Util.getString(R.string.common_instorage_no_tag) + item.getInNo()
                : Util.getString(R.string.common_delivery_order_number) + item.getRelDataId());
        helper.setVisible(R.id.tv_in_no, true);
        helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks()));
        helper.setVisible(R.id.layoutRemarks, settingBean.isInputReceiptInformation() && settingBean.isInputGoodsRemarks());
        setGoodsInfoShowSetting(helper);
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), GoodsAttrSetManager.getInstance().isShowMainBarcode());
        // Button colours: grey means input is blocked, red means the line is still short, and
        // green means picked is at or above receivable. The receivable is passed through
        // countToStr before the comparison, so it uses the same formatting as the displayed
        // figure.
        if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
        } else if (item.getPickedCount() < NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))) {
            if ("1".equals(item.getIsBatch()) && goodsHasOpenBatch(item)) {
                helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
            } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode) {
                if (!item.isScanBarcoded()) {
                    helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                } else {
                    helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                }
            } else {
                helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
            }
        } else {
            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_green_circle);
        }
        helper.getView(R.id.layoutRemarks).setOnClickListener(v -> {
            DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks), item.getGoodsRemarks(), 200, remarks -> {
                item.setGoodsRemarks(remarks);
                // The position is read again when the callback runs, so the refresh hits the row
                // that is current at that moment.
                simpleAdapter.notifyItemChanged(helper.getAdapterPosition());
                Util.playSuccess();
            });
        });
        // The shared adapter field is set to this row's batch adapter just before it is attached,
        // because the next row's bind replaces it.
        if (Util.getString(R.string.common_one).equals(item.getIsBatch()) && !CollectionUtil.isEmpty(item.getBatchList())) {
            helper.setVisible(R.id.ll_batch, true);
            RecyclerView recycleview = helper.getView(R.id.recycleview);
            recycleview.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
            initBatchAdapter(item, helper);
            recycleview.setAdapter(adapter);
        } else {
            helper.setVisible(R.id.ll_batch, false);
        }
        SwipeMenuLayout view = helper.getView(R.id.swipe);
        LinearLayout btnLayoutPrintLabel = helper.getView(R.id.btn_layout_print_label);//标签打印
        btnLayoutPrintLabel.setOnClickListener(v -> {
            // The swipe menu closes before the repeat-click guard, so even a rejected tap still
            // closes it.
            view.smoothClose();
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            PrintBarCodeBean barCodeBean = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), "");
            // If the picked count gives 0 labels, the count is raised to 1 so a print always
            // produces at least one label.
            int count = PrintTagManager.getPrintCount(item.getPickedCount());
            barCodeBean.setPrintCount(count == 0 ? 1 : count);
            barCodeBean.setFunctionName("收货");
            barCodeBean.setGoodsNo(item.getGoodsNo());
            barCodeBean.setSkuName(item.getSkuName());
            barCodeBean.setFunctionPrintType("15");

            printTagManager.printGoodsDialog(null, barCodeBean);
        });

        LinearLayout btnLayoutPrintUpdateBarcode = helper.getView(R.id.btn_layout_update_barcode);//修改条码
        btnLayoutPrintUpdateBarcode.setOnClickListener(v -> {
            view.smoothClose();
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            getFunByUserId(item);
        });
        if (goodsUnitShow) {
            // These two conditions are exact opposites. The unit picker shows only when unit
            // switching is on and there is more than one unit; otherwise the plain unit text
            // shows.
            helper.setVisible(R.id.tv_goods_unit, !settingBean.isUnitSwitch() || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
            helper.setVisible(R.id.ll_unit, !(!settingBean.isUnitSwitch() || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() <= 1));
            helper.setText(R.id.tv_unit, StringUtil.val(item.getSelectUnit()));
            TextView tvUnit = helper.getView(R.id.tv_unit);
            helper.getView(R.id.ll_unit).setOnClickListener(v -> {
                showGoodsUnitPopWindow(item, tvUnit, false, helper.getAdapterPosition());
            });
        }
        helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
        helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getStorageUnit()));

        TextView tvStorageUnit = helper.getView(R.id.tv_storage_unit);
        helper.getView(R.id.ll_storage_unit).setOnClickListener(v -> {
            // The storage unit picker does not open while the row has no unit list.
            if (item.getUnitList() != null) {
                showGoodsUnitPopWindow(item, tvStorageUnit, true, helper.getAdapterPosition());
            }
        });
    }

    /**
     * With fewer than 100 lines, the whole list is set directly. A list of exactly 100 already
     * takes the paged path.
     */
    private void setAdapterData() {
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        if (initOrderGoods.size() < 100) {
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setNewData(initOrderGoods);
        } else {//数据超过一百条，分页展示
            // The zero-height header is added only in the paged path.
            simpleAdapter.addHeaderView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_zeroheight_headview, null));
            // The page index is reset so a rebuilt list starts loading from its first page again.
            listIndex = 0;//初始化
            // Pages are cut with size 100. Only page 0 is set here, and later pages come in
            // through the load-more listener.
            allGoodsLists = splitList(initOrderGoods, 100);
            simpleAdapter.openLoadAnimation();
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setOnLoadMoreListener(this, getView().getList());
            simpleAdapter.setNewData(allGoodsLists.get(listIndex));
        }
    }

    private void initBatchAdapter(StockInOrderBean.StockInDetailViewsBean goods, BaseViewHolder holder) {
        // Builds the batch list shown inside one goods row. Each batch row can edit its amount,
        // open serial-number entry, or toggle its lock. The enclosing row's holder is kept so the
        // count field's background can follow lock changes.
        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>(R.layout.location_list_item_batch, goods.getBatchList()) {
            @Override
            protected void convert(final BaseViewHolder helper, final ReceiveGoods.BatchInfoBean item) {
                helper.setText(R.id.tv_batch_no, "( " + item.getBatchNo());
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                // With unit switching on, the stored batch amount is in the goods' base unit and
                // is converted to the selected unit for display only.
                helper.setText(R.id.tv_batch_amount, settingBean.isUnitSwitch() ? CountUtil.countToStr(BarcodeUtil.countConvert(goods.getUnitList()
                        , goods.getUnitName(), goods.getSelectUnit(), NumberUtil.parseDouble(item.getBatchAmount()))) : CountUtil.countToStr(item.getBatchAmount()));
                // The SN marker shows only for goods that are both serial-tracked and
                // batch-tracked.
                helper.setVisible(R.id.snFlag, "1".equals(goods.getIsSerial()) && "1".equals(goods.getIsBatch()));
                if (item.isLocked()) {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);
                } else {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }
                // These fields are reassigned on every bind, so they always point at the most
                // recently bound batch row.
                tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                tvBatchAmount = helper.getView(R.id.tv_batch_amount);
                tvSnFlag = helper.getView(R.id.snFlag);
                tvBatchDetail.setOnClickListener(view -> {
                    // Falls back to the logged-in member id when no owner was set.
                    BatchDetailUtil.showBatchDetail(ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView().getActivity(), item.getBatchNo(), goods.getSkuId(), ownerId == null ? DFCacheHelper.getMemberId() : ownerId);
                });
                tvBatchAmount.setOnClickListener(view -> {
                    // Goods that failed quality inspection in mode "02" cannot have their batch
                    // amount edited.
                    if(goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())){
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goods.getGoodsName())));
                        return;
                    }
                    mGoods = goods;
                    // When the goods has a barcode and the first-scan rule is on, the barcode must
                    // be scanned before any manual input.
                    if (!TextUtils.isEmpty(goods.getSkuBarcode()) && firstScanBarcode && !goods.isScanBarcoded()) {
                        ToastUtil.toastFail(ConsolidateReceiptGoodsByQualityCheckPresenter.this.getString(R.string.common_need_scan_first_before_input));
                    } else if (goodsHasOpenBatch(goods)) {
                        // When counts are added by scanning, manual batch input is refused unless
                        // extraByCount accepts the remaining uninner count.
                        if(pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(goods.getUninnerCount()))){
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.common_judge_barcode));
                            return;
                        }
                        // Serial goods under serial checking go to the SN page instead of the
                        // amount dialog.
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            mBatchItem = item;
                            goToAddSnPage(goods);
                        } else {
                            mBatchItem = item;
                            showBatchInputDialog(goods, item);
                        }
                    } else if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList())
                            && mGoods.getBatchList().get(0).isAppointBatch()) {
                        // With appointed batches, the first batch of the list decides whether the
                        // appointed-batch path is taken.
                        addGoodsByAppointBatch(mGoods, true);
                    } else {
                        getGoodsDetail(goods);
                    }
                });

                tvSnFlag.setOnClickListener(view -> {
                    if(goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())){
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goods.getGoodsName())));
                        return;
                    }
                    mPosition = helper.getAdapterPosition();
                    // Locks every other batch so that at most one batch of a goods is ever
                    // unlocked. The unlocked batch is the one that later count changes go to.
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                        if (item != batchInfoBean) {
                            batchInfoBean.setLocked(true);
                        }
                    }
                    item.setLocked(false);
                    mBatchItem = item;
                    goToAddSnPage(goods);
                });
                ivGoodsLocked = helper.getView(R.id.iv_goods_locked);
                ivGoodsLocked.setOnClickListener(view -> {
                    if(goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())){
                        // Failed-inspection goods ignore lock taps silently; no toast is shown
                        // here.
                        return;
                    }
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                        if (item != batchInfoBean) {
                            batchInfoBean.setLocked(true);
                        }
                    }
                    // Other batches are forced locked and only the tapped one toggles, so a goods
                    // may end with zero or one unlocked batch.
                    item.setLocked(!item.isLocked());
                    notifyDataSetChanged();
                    // The count field stays gray while a batch is unlocked, or while a required
                    // first scan is still missing. Otherwise it turns red.
                    if (!item.isLocked()) {
                        holder.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else if (!TextUtils.isEmpty(goods.getSkuBarcode()) && firstScanBarcode && !goods.isScanBarcoded()) {
                        holder.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else {
                        holder.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                    }
                });
            }
        };
    }

    private void setGoodsInfoShowSetting(BaseViewHolder holder) {
        holder.setVisible(R.id.tv_goods_name,goodsNameShow);
        holder.setVisible( R.id.tv_goods_no ,goodsNoShow);
        holder.setVisible( R.id.tv_goods_spec ,goodsSpecShow);
        holder.setVisible( R.id.tv_goods_unit,goodsUnitShow);
        holder.setVisible( R.id.tv_goods_barcode,goodsBarcodeShow);
        holder.setVisible( R.id.iv_goods_image ,goodsImageShow);
    }

    private void showGoodsUnitPopWindow(final StockInOrderBean.StockInDetailViewsBean goods, TextView tvGoodsUnit, boolean isTransport, int position) {
        DialogUtil.popupNew(goods.getUnitList(), tvGoodsUnit, pos -> {
            String value = goods.getUnitList().get(pos).getUnitName();
            // Picking the unit already shown does nothing. A storage-unit change does not
            // recompute totals; a receiving-unit change does.
            if (!tvGoodsUnit.getText().toString().equals(value)) {
                if (isTransport) {
                    goods.setStorageUnit(value);
                    simpleAdapter.notifyItemChanged(position);
                } else {
                    goods.setSelectUnit(value);
                    simpleAdapter.notifyItemChanged(position);
                    setTotalAmount();
                }
            }
        });
    }

    private void showDialog(final StockInOrderBean.StockInDetailViewsBean item) {
        String option = CountUtil.countToStr(item.getPickedCount());
        double mSelectedCount;
        // With nothing picked yet, the dialog starts at 1 when the receivable count is hidden, and
        // at the full remaining uninner count otherwise.
        if (TextUtils.isEmpty(option) || getString(R.string.common_zero).equals(option)) {
            mSelectedCount = hideReceivableCount ? 1 : CountUtil.countToDouble(item.getUninnerCount());
        } else {
            mSelectedCount = NumberUtil.parseDouble(option);
        }
        final double uninnerSelectedCount = mSelectedCount;
        double selectedCount = settingBean.isUnitSwitch() ? BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), mSelectedCount) : mSelectedCount;
        DialogUtil.setCount(getView().getActivity(), selectedCount, Double.MAX_VALUE, 0d, "", "", count -> {
            double arrivedCount = 0d;
            if (settingBean.isUnitSwitch()) {
                // If the entered count is unchanged, the original base-unit value is reused so no
                // conversion round trip alters it. A zero start or an integer entry converts the
                // whole count. Otherwise only the difference is converted and added, e.g. start 10
                // shown as 1.0, entry 1.5: 10 plus the converted 0.5.
                count = count == selectedCount ? uninnerSelectedCount
                        : (selectedCount == 0 || NumberUtil.isInteger(count)) ? BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), count)
                        : DoubleUtil.doubleAdd(uninnerSelectedCount, BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), DoubleUtil.sub(count, selectedCount)));
            }

            // Locked batches keep their amounts, so the new total cannot fall below their sum.
            // With locked batches of 3 and 4, entering 5 is refused.
            if ("1".equals(item.getIsBatch())) {
                for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                    if (batchInfoBean.isLocked()) {
                        arrivedCount = DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), arrivedCount);
                    }
                }
                if (count < arrivedCount) {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_batch_goods_input_limit));
                    Util.playFail();
                    return;
                }
            }
            // Order in-types that forbid over-receiving reject any count above the uninner count
            // before the tolerance and confirm checks.
            if(count> NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null){
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }
            //计算容差值 验证扫码是否扫多
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && moreCountVerify &&
                    Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(), count + "", item.getUninnerCount())) {
                ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                return;
            }
            // Going over the uninner count asks for confirmation once; after the goods is flagged,
            // later overages pass without asking.
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !item.isHasMorePromote()) {
                showCountMoreDialog(item, count + "", null, 0d);
            } else {
                if ("1".equals(item.getIsBatch())) {
                    // Only the first unlocked batch absorbs the change. With picked 8 and an entry
                    // of 10, that batch gains 2; with an entry of 6 it loses 2.
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                        if (!batchInfoBean.isLocked()) {
                            if (count > item.getPickedCount()) {
                                double num = DoubleUtil.sub(count, item.getPickedCount());
                                batchInfoBean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), num) + "");
                            } else {
                                double num = DoubleUtil.sub(item.getPickedCount(), count);
                                batchInfoBean.setBatchAmount(DoubleUtil.sub(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), num) + "");
                            }
                            break;
                        }
                    }
                }
                if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                    mGoods = item;
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                item.setPickedCount(count);
                refreshData(item);
                getRecommendPosition(item, true, null);
            }
        });

    }
    private void showBatchInputDialog(final StockInOrderBean.StockInDetailViewsBean mGoods, final ReceiveGoods.BatchInfoBean mBatchItem) {
        String transportCount = CountUtil.countToStr(mBatchItem.getBatchAmount());
        // An empty amount starts the dialog at 0.
        double mSelectedCount = TextUtils.isEmpty(transportCount) ? 0d : NumberUtil.parseDouble(transportCount);
        double selectedCount = settingBean.isUnitSwitch() ? BarcodeUtil.countConvert(mGoods.getUnitList(), mGoods.getUnitName(), mGoods.getSelectUnit(), mSelectedCount) : mSelectedCount;
        DialogUtil.setCount(getView().getActivity(), selectedCount, Double.valueOf(Integer.MAX_VALUE), 0d, "", "", count -> {
            // The entry is converted back to the base unit before any comparison.
            count = settingBean.isUnitSwitch() ? BarcodeUtil.countConvert(mGoods.getUnitList(), mGoods.getSelectUnit(), mGoods.getUnitName(), count) : count;
            // rem is the goods' new picked total once this batch's old amount is replaced. With
            // picked 10, batch 4 and an entry of 6: 10 + 6 - 4 = 12. It must be read before the
            // batch amount is overwritten.
            double num = DoubleUtil.doubleAdd(count, mGoods.getPickedCount());
            double rem = DoubleUtil.sub(num, NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
            if(rem> NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null){
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }
            //计算容差值 验证扫码是否扫多
            if (rem > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && moreCountVerify &&
                    Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), rem + "", mGoods.getUninnerCount())) {
                ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                return;
            }
            if (rem > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && !mGoods.isHasMorePromote()) {
                showBatchCountMoreDialog(count, mGoods, mBatchItem);
            } else {
                // Changing a serial batch's amount discards the serial numbers already entered for
                // it.
                if ("1".equals(mGoods.getIsSerial())) {
                    mBatchItem.setBatchSn2List(null);
                    mBatchItem.setBatchSnList(null);
                }
                mBatchItem.setBatchAmount(count + "");
                for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                    if (mBatchItem != batchInfoBean) {
                        batchInfoBean.setLocked(true);
                    }
                }
                mBatchItem.setLocked(false);
                if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                mGoods.setPickedCount(rem);
                refreshData(mGoods);
                getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());

            }
        });
    }

    private void showBatchCountMoreDialog(final double count, final StockInOrderBean.StockInDetailViewsBean mGoods, final ReceiveGoods.BatchInfoBean mBatchItem) {
        Util.playFail();
        // Scanning is paused while the confirm dialog is open, and resumed on both confirm and
        // cancel.
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(),Util.getString(R.string.location_goods_receive_more_count),view ->{
                for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                    if (mBatchItem != batchInfoBean) {
                        batchInfoBean.setLocked(true);
                    }
                }
                mBatchItem.setLocked(false);
                mGoods.setHasMorePromote(true);
                // The picked total is computed from the old batch amount, so it has to run before
                // setBatchAmount replaces it.
                double num = DoubleUtil.doubleAdd(count, mGoods.getPickedCount());
                mGoods.setPickedCount(DoubleUtil.sub(num, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                mBatchItem.setBatchAmount(count + "");
                refreshData(mGoods);
                getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());
                if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                scanAble = true;
        },view ->{
                scanAble = true;
        });



    }



    private void getFunByUserId(StockInOrderBean.StockInDetailViewsBean item) {
        showProgress(true);
        CommonModel.getFunByUserId("goods_managet_query", new DFHttpCallBack<DFResponse<List<FuncBean>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<FuncBean>> response) {
                // The view may be gone by the time the response arrives. All later view access
                // depends on this check.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                        for (FuncBean funcBean : response.getResult().getData()) {
                            // 判断权限数据
                            if ("goods_managet_query_update".equalsIgnoreCase(funcBean.getFunCode())) {
                                // 弹出修改商品条码对话框
                                showUpdateGoodsBarcodeDialog(item);
                                return;
                            }
                        }
                    }
                    // Reached when no returned function code grants the barcode update permission,
                    // including an empty list.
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
                if(!TextUtils.isEmpty(msg)){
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

    private void showUpdateGoodsBarcodeDialog(StockInOrderBean.StockInDetailViewsBean  item) {
        new ScanInputDialog(getView().getActivity(), Util.getString(R.string.location_scan_goods_barcode), Util.getString(R.string.location_scan_goods_barcode),
                (dialog, which, input) -> {
                    dialog.dismiss();
                    // Confirming passes the input on even when it is empty. The other callback
                    // ignores empty input.
                    updateBarcodeDetailsDialog.setMessage(item, input);
                }
                , (dialog, which, input) -> {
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reset_order_position) {
            showExcptionDialog(0);
        } else if (v.getId() == R.id.tv_reset_in_position) {
            // Resetting the in position only asks when a position is shown.
            if (!TextUtils.isEmpty(getView().getInStorageTxt().getText().toString())) {
                showExcptionDialog(1);
            }
        } else if (v.getId() == R.id.cb_qc_okNG) {
            // Follows the checkbox state on every click.
            certifiedGoodsMode = getView().getCbQcOkNg().isChecked();
        } else if (v.getId() == R.id.bt_confirm) {
            verifyCommitData(false);
        } else if (v.getId() == R.id.iv_pull_down) {
            showOrderListPopWindow();
        } else if (v.getId() == R.id.iv_show) {
            getView().getIvShow().setVisibility(View.GONE);
            getView().getIvHide().setVisibility(View.VISIBLE);
            initReceiptInformationSetting(true);
        } else if (v.getId() == R.id.iv_hide) {
            getView().getIvShow().setVisibility(View.VISIBLE);
            getView().getIvHide().setVisibility(View.GONE);
            initReceiptInformationSetting(false);
        } else if (v.getId() == R.id.ll_logistics_company) {
            // The logistics list is loaded on first use and shown directly once it exists.
            if (logisticList == null || logisticList.size() == 0) {
                getLogisticList();
            } else {
                showLogisticListPopWindow();
            }
        } else if (v == getView().getBatchSetCount()) {
            if (simpleAdapter != null && !CollectionUtil.isEmpty(initOrderGoods)) {
                // When firstScanBarcode is on, any item with a SKU barcode blocks the whole batch
                // fill. It returns before any item is changed.
                if (firstScanBarcode) {
                    for (StockInOrderBean.StockInDetailViewsBean initOrderGood : initOrderGoods) {
                        if (!TextUtils.isEmpty(initOrderGood.getSkuBarcode())) {
                            ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                            return;
                        }
                    }
                }

                for (StockInOrderBean.StockInDetailViewsBean orderGood : initOrderGoods) {
                    // Items with detail testing result 2 and mode "02" are left as they are.
                    if (orderGood.getDetailTestingResult() == 2 && "02".equals(orderGood.getModeSn())) {
                        continue;
                    }
                    if ("1".equals(orderGood.getIsBatch())) {//批次管理
                        // Batch goods are filled only when the batch total exactly equals the
                        // uninner count, compared as doubles. With no appointed batch the total is
                        // 0, so only an uninner count of 0 matches.
                        if (!CollectionUtil.isEmpty(orderGood.getBatchList()) && getGoodsAllBatchCount(orderGood.getBatchList()) == NumberUtil.parseDouble(orderGood.getUninnerCount())) {
                            // With serialCheck on, serial-managed items keep their picked count
                            // and are not filled in bulk.
                            if (serialCheck && "1".equals(orderGood.getIsSerial())) {
                                continue;
                            }
                            for (ReceiveGoods.BatchInfoBean batchInfoBean : orderGood.getBatchList()) {
                                if(batchInfoBean.isAppointBatch()){
                                    // Setting each appointed batch to its residue quantity makes
                                    // getAppointBatchAllFinished true for this item.
                                    batchInfoBean.setBatchAmount(batchInfoBean.getResidueQuantity() + "");
                                }
                            }
                            orderGood.setPickedCount(NumberUtil.parseDouble(orderGood.getUninnerCount()));
                        }
                    } else {// 非批次管理
                        if (serialCheck && "1".equals(orderGood.getIsSerial())) {
                            continue;
                        }
                        orderGood.setPickedCount(NumberUtil.parseDouble(orderGood.getUninnerCount()));
                    }
                }
                SoundUtil.playSuccess();
                //刷新
                simpleAdapter.notifyDataSetChanged();
                setTotalAmount();
                // The confirm button is only ever shown here, never hidden.
                if (amount > 0) {
                    getView().getConfirmBtn().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 获取批次数量总和，没有指定批次时返回0
     */
    private double getGoodsAllBatchCount(List<ReceiveGoods.BatchInfoBean> batchList) {
        boolean appointBatchExist = false;
        double amount = 0.0;
        for (ReceiveGoods.BatchInfoBean bean : batchList) {
            // 指定批次
            if (bean.isAppointBatch()) {
                appointBatchExist = true;
                amount = DoubleUtil.doubleAdd(amount, bean.getResidueQuantity());
            } else {
                amount = DoubleUtil.doubleAdd(amount, NumberUtil.parseDouble(bean.getBatchAmount()));
            }
        }
        // Amounts come from appointed batches' residue quantities plus the entered amounts of
        // other batches. For example, appointed residue 5 plus a non-appointed "3" gives 8. With
        // no appointed batch the result is forced to 0.
        if (!appointBatchExist) {
            amount = 0.0;
        }
        return amount;
    }

    private boolean getAppointBatchAllFinished(List<ReceiveGoods.BatchInfoBean> batchList) {
        for (ReceiveGoods.BatchInfoBean bean : batchList) {
            // True when every appointed batch's entered amount equals its residue quantity. Also
            // true for an empty list or one without appointed batches.
            if (bean.isAppointBatch() && NumberUtil.parseDouble(bean.getBatchAmount()) != bean.getResidueQuantity()) {
                return false;
            }
        }
        return true;
    }

    private void getLogisticList() {
        getView().showProgress(true);
        CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> response) {
                if (response.getCode() == 200) {
                    logisticList = response.getResult().getData();
                    // An empty list is treated as a failure, with the sound and a no-data message.
                    if (logisticList == null || logisticList.size() <= 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.errorNoData(response));
                    } else {
                        showLogisticListPopWindow();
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

    private void showOrderListPopWindow() {
        DialogUtil.popupNew(orderList, getView().getInStorageTxt(), position -> {
            StockInOrderBean bean = orderList.get(position);
            // Picking the same order again keeps the current list, so entered picked counts
            // survive. A different order replaces the list.
            if (bean != orderBean) {
                orderBean = bean;
                //入库单
                initOrderGoods = bean.getStockInDetailView();
            }
            double uninnerCountTxt = 0;
            double goodsCount = 0.0;
            // Both totals are summed over all items, converted to the selected unit when the unit
            // switch is on.
            for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                if (settingBean.isUnitSwitch()) {// 单位开关
                    uninnerCountTxt = DoubleUtil.doubleAdd(uninnerCountTxt, BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), NumberUtil.parseDouble(item.getUninnerCount())));
                    goodsCount = DoubleUtil.doubleAdd(goodsCount, BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), item.getPickedCount()));
                } else {
                    uninnerCountTxt = DoubleUtil.doubleAdd(uninnerCountTxt, NumberUtil.parseDouble(item.getUninnerCount()));
                    goodsCount = DoubleUtil.doubleAdd(goodsCount, item.getPickedCount());
                }
            }
            getView().getInStorageTxt().setText(bean.getName());
            // Shows picked over uninner, for example "3/10".
            getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count),
                    CountUtil.countToStr(goodsCount), CountUtil.countToStr(uninnerCountTxt)));
            //按照单据展示
            simpleAdapter.setNewData(initOrderGoods);
            setTotalAmount();
        });
    }

    private void verifyCommitData(boolean isContinue) {
        String fee = EditTextUtil.getString(getView().getEtPostage()).trim();
        // An empty or unparseable fee parses as -1 and passes this limit. Only values above 99999
        // are rejected.
        if (NumberUtil.parseDouble(fee, -1) > 99999) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_max_postage_limit));
            Util.playFail();
            getView().getEtPostage().setSelection(fee.length());
            getView().getEtPostage().requestFocus();
            return;
        }
        // The first pass from the confirm button only runs verifyCount. The rest runs only when
        // called again with isContinue.
        if (!isContinue) {
            verifyCount();
            return;
        }
        //校验库位库存
        if (!hasCheckPosition) {
            checkPositionStock();
            return;
        } else {
            hasCheckPosition = false;
        }
        // 商品信息
        CommitReceiveGoods commitGoods = getCommitGoods();
        if (commitGoods == null) {
            return;
        }
        // A non-empty unit difference message needs confirmation first. Cancelling the dialog ends
        // the submit without committing.
        if (allowSelectStorageUnit && !TextUtils.isEmpty(goodsStorageUnitDiffError)) {
            DialogUtil.confirm(getView().getActivity(), "", goodsStorageUnitDiffError, view -> processVolumeWeight(commitGoods), null);
        } else {
            processVolumeWeight(commitGoods);
        }
    }

    private void processVolumeWeight(CommitReceiveGoods commitGoods) {
        getView().showProgress(true);
        GoodsVolumeWeightUtil.processVolumeWeight(getView().getActivity(), commitGoods, new CallBack<CommitReceiveGoods>() {
            @Override
            public void onSuccess(CommitReceiveGoods commitGoods) {
                // Goods with zero weight or volume stop the commit. Progress is hidden here
                // because commitData, which would take it over, is not reached.
                if (!zeroWeightOrVolumeReceivable) {
                    String zeroStr = GoodsVolumeWeightUtil.getZeroWeightOrVolumeGoodsStr(commitGoods, notAllowedReceiveType);
                    if (!TextUtils.isEmpty(zeroStr)) {
                        getView().showProgress(false);
                        DialogUtil.tip(getView().getActivity(), zeroStr, getString(R.string.common_confirm), 3, null);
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

    /**
     * 开始收货
     */
    private void commitData(CommitReceiveGoods commitGoods) {
        // A hash of the serialized payload identifies this submission. A second commit with an
        // identical payload is dropped while the first is still in flight. onError and onComplete
        // remove the hash again, so the same data can be resent once the request has finished.
        String requestId = MD5Util.getMd5Value(GsonUtil.toJson(commitGoods));
        if (requestIds.contains(requestId)) {//请求已执行
            return;
        }
        requestIds.add(requestId);
        getView().showProgress(true);
        model.confirmReceive(commitGoods, getCameraInfo(), new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ReceiveResultBean> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                    DFSpeeckUtil.speeck(Util.getString(R.string.location_goods_receive_success));
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_receive_success));
                    // Printing, photos and labels all need the returned data. Each is skipped when
                    // it is null.
                    if (settingBean.isAutoPrint() && response.getResult().getData() != null) {
                        printCheckUtil.printReceipt(response.getResult().getData().getReceiveId());
                    }
                    if (settingBean.isOpenCamera() && response.getResult().getData() != null) {
                        ReceiveResultBean resultBean = response.getResult().getData();
                        resultBean.setOperateStep("收货入库");
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures), view -> {
                            Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                            intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(resultBean));
                            getView().getActivity().startActivity(intent);
                        });
                    }
                    if (settingBean.isPrintLabel() && response.getResult().getData() != null) {//打印入库标签
                        printGoods(commitGoods, response.getResult().getData());
                    }
                    // 通知单存在则询问，
                    if (isNotAllReceive() && orderBean.getIsNoticeNo() == 1) {
                        deductionGoodsPicked();
                    } else {
                        getView().getActivity().setResult(Activity.RESULT_FIRST_USER);
                        getView().getActivity().finish();
                    }
                } else if (response.getSubCode() != null && response.getSubCode().equals("0051430033")) {
                    String errorMsg = StringUtil.val(response.getMsg()) + Util.getString(R.string.common_unit_error);
                    DialogUtil.tip(getView().getActivity(), errorMsg, getString(R.string.common_confirm), 3, null);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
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
                requestIds.remove(requestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                requestIds.remove(requestId);
            }
        });
    }


    /**
     * 打印标签
     */
    private void printGoods(CommitReceiveGoods commitReceiveGoods, ReceiveResultBean receiveResultBean) {
        List<PrintBarCodeBean> printTagList = new ArrayList<>();
        List<PrintBarCodeBean> printBarCodeList = new ArrayList<>();
        for (CommitReceiveGoods.GoodsBean goodsBean : commitReceiveGoods.getGoodsList()) {
            if (settingBean.isPrintTagLabel()) {
                PrintBarCodeBean bean = new PrintBarCodeBean();
                bean.setSkuId(goodsBean.getSkuId());
                // The label count is derived from the received amount. Tag and barcode entries are
                // built separately, one per goods line for each setting that is on.
                bean.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getRcvAmount()));
                bean.setBatchNo("");
                bean.setGoodsNo(goodsBean.getGoodsNo());
                bean.setSkuName(goodsBean.getSkuName());
                bean.setFunctionName("收货");
                bean.setFunctionPrintType("15");
                bean.setOrderNo(receiveResultBean.getReceiveNo());
                bean.setOrderId(receiveResultBean.getReceiveId());
                printTagList.add(bean);
            }
            if (settingBean.isPrintBarCode()) {
                PrintBarCodeBean bean = new PrintBarCodeBean();
                bean.setSkuId(goodsBean.getSkuId());
                bean.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getRcvAmount()));
                bean.setBatchNo("");
                bean.setGoodsNo(goodsBean.getGoodsNo());
                bean.setSkuName(goodsBean.getSkuName());
                bean.setFunctionName("收货");
                bean.setFunctionPrintType("15");
                bean.setOrderNo(receiveResultBean.getReceiveNo());
                bean.setOrderId(receiveResultBean.getReceiveId());
                printBarCodeList.add(bean);

            }
        }
        // Both lists are passed even when a setting is off and its list is empty.
        printTagManager.receiptPrint(printTagList, printBarCodeList);
    }


    /**
     * Deducts the picked counts of a finished receipt from the order lines. Lines that are fully
     * received are removed, and the list and counter are refreshed.
     */
    private void deductionGoodsPicked() {
        Map<String, String> pickedMap = new HashMap<>(16);
        Map<String, String> pickedMap2 = new HashMap<>(16);
        Map<String, String> uninnerCountMap = new HashMap<>(16);
        Map<String, StockInOrderBean.StockInDetailViewsBean> batchGoodsMap = new HashMap<>(16);
        List<StockInOrderBean.StockInDetailViewsBean> removeGoodsList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (goods.getPickedCount() > 0) {
                double picked = goods.getPickedCount();
                // A line whose picked count reaches or passes its remaining count is queued for
                // removal instead of being reduced.
                if (picked >= NumberUtil.parseDouble(goods.getUninnerCount())) {
                    //单据某商品签收数量等于所有复核商品的数量时remove
                    pickedMap2.put(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId(), goods.getSkuId());
                } else {
                    // The remaining count is stored as the text of a double. For example, 10 minus
                    // 3 is stored as "7.0".
                    double uninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(goods.getUninnerCount()), picked);
                    uninnerCountMap.put(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId(), uninnerCount + "");

                    if (goods.getUnitBean() != null) {
                        List<ErpSkuUnitInfo> list = new ArrayList<>();
                        for (AssistBarcodeConvertBean.UnitListBean unitListBean : goods.getUnitBean().getUnitList()) {
                            ErpSkuUnitInfo erpSkuUnitInfo = new ErpSkuUnitInfo(unitListBean.getUnitName(),
                                    new BigDecimal(unitListBean.getCountRate()), unitListBean.getGoodsId(), unitListBean.getPBaseUnit(), unitListBean.getSkuId());
                            list.add(erpSkuUnitInfo);
                        }
                        if (list.size() > 0) {
                            //设置商品单位辅助显示
                            String assistName = UnitAssistShowUtil.calcUnitShow(list, new BigDecimal(uninnerCount), goods.getUnitName());
                            pickedMap.put(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId(), assistName);
                        }
                    }
                }
                if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                    batchGoodsMap.put(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId(), goods);
                }
            }
        }
        //重置所有
        resetAll(batchGoodsMap);
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (pickedMap2.containsKey(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId())) {
                // Removal is deferred until the loop ends, because removing from initOrderGoods
                // while iterating it would throw ConcurrentModificationException.
                removeGoodsList.add(goods);
            }
            if (pickedMap.containsKey(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId())) {
                //设置商品单位辅助显示
                goods.setUnitAssistShow(pickedMap.get(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId()));
            }
            if (uninnerCountMap.containsKey(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId())) {
                goods.setUninnerCount(uninnerCountMap.get(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId()));
            }
            // Remarks are cleared on every line that stays, so they do not carry into the next
            // receipt.
            goods.setGoodsRemarks(null);
        }
        if (removeGoodsList.size() > 0) {
            initOrderGoods.removeAll(removeGoodsList);
        }
        if (null != allGoodsLists && allGoodsLists.size() > 0) {
            setAdapterData();
        } else {
            simpleAdapter.setNewData(initOrderGoods);
        }
        // The counter restarts at zero over the new remaining total.
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), getAllUninnerCount()));
    }


    /**
     * 后台接口数据转换 CommitReceiveGoods
     *
     * @return CommitReceiveGoods
     */
    private CommitReceiveGoods getCommitGoods() {
        // Cleared first so an earlier prompt never carries over to this commit.
        goodsStorageUnitDiffError = null;
        List<CommitReceiveGoods.GoodsBean> goodsList = new ArrayList<>();
        List<CommitReceiveGoods.BoxBean> list = new ArrayList<>();
        double picked = 0;
        Map<String, StockInOrderBean.StockInDetailViewsBean> map = new HashMap<>(16);
        List<StockInOrderBean.StockInDetailViewsBean> goodsList1 = new ArrayList<>();
        for (StockInOrderBean stockInOrderBean : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean goods : stockInOrderBean.getStockInDetailView()) {
                // Only the first line for each skuId + isCertified + goodsIdentifyId key across
                // all orders is committed. Its picked count is added to the total once.
                if (goods.getPickedCount() > 0 && map.get(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId()) == null) {
                    picked = DoubleUtil.doubleAdd(picked, goods.getPickedCount());
                    map.put(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId(), goods);
                    List<SerialAndSerial2Bean> serialAndSerial2List = null;
                    List<CommitReceiveGoods.GoodsBean.PositionBean> positions = new ArrayList<>();
                    List<ReceiveGoods.BatchInfoBean> batchInfoBeans = new ArrayList<>();
                    if (goods.getBatchList() != null && goods.getBatchList().size() > 0) {
                        batchInfoBeans.addAll(goods.getBatchList());
                        // 原始批次收货数量中有追加批次，去除这些追加批次
                        List<ReceiveGoods.BatchInfoBean> appendList = new ArrayList<>();
                        if ("1".equals(goods.getIsSerial()) && "1".equals(goods.getIsBatch())) {
                            serialAndSerial2List = new ArrayList<>();
                        }
                        // Serial codes are collected from every batch, including the zero-amount
                        // ones that are removed from batchInfoBeans afterwards.
                        for (ReceiveGoods.BatchInfoBean bean : batchInfoBeans) {
                            // A batch amount of zero marks a batch appended during receiving. It
                            // is dropped from the committed batch list but its codes are still
                            // kept.
                            if (NumberUtil.parseDouble(bean.getBatchAmount()) == 0) {
                                appendList.add(bean);
                            }
                            if ("1".equals(goods.getIsSerial()) && "1".equals(goods.getIsBatch()) && !CollectionUtil.isEmpty(bean.getBatchSnList())) {
                                for (int index = 0; index < bean.getBatchSnList().size(); index++) {
                                    SerialAndSerial2Bean serialAndSerial2 = new SerialAndSerial2Bean();
                                    serialAndSerial2.setSn(bean.getBatchSnList().get(index));
                                    serialAndSerial2.setBatchNo(bean.getBatchNo());
                                    // Second codes pair with first codes by index. A shorter or
                                    // null sn2 list leaves the rest without sn2.
                                    if (bean.getBatchSn2List() != null && index < bean.getBatchSn2List().size()) {
                                        serialAndSerial2.setSn2(bean.getBatchSn2List().get(index));
                                    }
                                    if (serialAndSerial2List != null) {
                                        serialAndSerial2List.add(serialAndSerial2);
                                    }
                                }
                            }
                            //若设置了首选存货单位，需要区分入库（收货）存货单位
                            if (allowSelectStorageUnit) {
                                bean.setStorageUnit(goods.getStorageUnit());
                            }
                        }
                        if (appendList.size() > 0) {
                            batchInfoBeans.removeAll(appendList);
                        }
                    }
                    // A line-level snList replaces any list built from batch serials above, so
                    // those batch codes are discarded.
                    if (goods.getSnList() != null && goods.getSnList().length > 0) {
                        serialAndSerial2List = new ArrayList<>();
                        for (int index = 0; index < goods.getSnList().length; index++) {
                            SerialAndSerial2Bean serialAndSerial2 = new SerialAndSerial2Bean();
                            serialAndSerial2.setSn(goods.getSnList()[index]);
                            if (goods.getSn2List() != null && goods.getSn2List().length > 0 && index < goods.getSn2List().length) {
                                serialAndSerial2.setSn2(goods.getSn2List()[index]);
                            }
                            serialAndSerial2List.add(serialAndSerial2);
                        }
                    }
                    if (!CollectionUtil.isEmpty(serialAndSerial2List)) {
                        if (goods.getCountRate() > 0) {
                            // With a unit rate, the expected number of codes is picked count times
                            // rate. For example, 2 picked at rate 12 needs 24 codes. The check is
                            // an exact double comparison, and a mismatch returns null so the whole
                            // commit is abandoned.
                            if (goods.getPickedCount() * goods.getCountRate() != serialAndSerial2List.size()) {
                                ToastUtil.toastFail("【" + goods.getGoodsName() + "(" + goods.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                                return null;
                            }
                        } else {
                            if (serialAndSerial2List.size() != goods.getPickedCount()) {
                                ToastUtil.toastFail("【" + goods.getGoodsName() + "(" + goods.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                                return null;
                            }
                        }
                    }
                    CommitReceiveGoods.GoodsBean.PositionBean positionBean = new CommitReceiveGoods.GoodsBean.PositionBean(goods.getRecommandHwId(),
                            goods.getPickedCount(), goods.getGoodsRemarks(), batchInfoBeans, serialAndSerial2List);

                    //若设置了首选存货单位，需要区分入库（收货）存货单位
                    if (allowSelectStorageUnit) {
                        positionBean.setStorageUnit(goods.getStorageUnit());
                    }
                    positions.add(positionBean);
                    CommitReceiveGoods.GoodsBean goodsBean = new CommitReceiveGoods.GoodsBean(goods.getSkuId(), goods.getUninnerCount(),
                            stockInOrderBean.getInId(), stockInOrderBean.getInNo(),
                            stockInOrderBean.getRelDataId(), goods.getPickedCount(), goods.getUnitId() + "", goods.getUnitName(),
                            goods.getGoodsNo(), goods.getGoodsName(), goods.getSkuName(), goods.getInDetailId(), NumberUtil.parseInt(goods.getIsBatch()),
                            NumberUtil.parseInt(goods.getIsSerial()), positions, stockInOrderBean.getSource(), goods.getApprovalNo(), goods.getProductionDepart(), goods.getIsCertified(),
                            StringUtil.val(stockInOrderBean.getVendName()), StringUtil.val(stockInOrderBean.getVendId()));
                    // The notice number comes from orderBean for every line, not from the order
                    // that owns the line.
                    goodsBean.setNoticeNo(orderBean.getRelDataId());
                    goodsList.add(goodsBean);
                    //需要提示的数据
                    if (allowSelectStorageUnit && !TextUtils.isEmpty(goods.getPositionStorageUnit())
                            && !goods.getStorageUnit().equals(goods.getPositionStorageUnit())) {
                        goodsList1.add(goods);
                    }
                }
            }

            if (stockInOrderBean.getBoxIdList() != null) {
                for (String boxNo : stockInOrderBean.getBoxIdList()) {
                    if (boxMap.get(boxNo) != null) {
                        list.add(new CommitReceiveGoods.BoxBean(boxMap.get(boxNo).getPositionsId(), boxNo));
                    } else {
                        // When a box number has no entry in boxMap, the box is filed under the
                        // presenter's positionBean field. The positionBean declared in the goods
                        // loop is out of scope here.
                        list.add(new CommitReceiveGoods.BoxBean(positionBean != null ? positionBean.getPositionsId() : null, boxNo));
                    }
                }
            }
        }

        //若设置了首选存货单位，需要区分入库（收货）存货单位
        if (allowSelectStorageUnit && goodsList1.size() > 0) {
            StringBuilder showGoodsStorageUnitError = new StringBuilder();
            for (StockInOrderBean.StockInDetailViewsBean goods : goodsList1) {
                // At most three lines are listed, and a trailing ",..." marks any more.
                if (goodsList1.indexOf(goods) == 3) {
                    break;
                }
                if (!TextUtils.isEmpty(showGoodsStorageUnitError.toString())) {
                    showGoodsStorageUnitError.append(",\r\n");
                }
                showGoodsStorageUnitError.append("当前").append(goods.getGoodsName()).append("货品在").append(goods.getRecommandHw()).append("货位的存储单位将从\"").append(goods.getPositionStorageUnit()).append("\"修改为\"").append(goods.getStorageUnit()).append("\"");
            }
            if (goodsList1.size() > 3) {
                showGoodsStorageUnitError.append(",...");
            }
            goodsStorageUnitDiffError = showGoodsStorageUnitError.append(",是否继续？").toString();
        }
        String operator = DFCacheHelper.getLoginName();
        CommitReceiveGoods bean = new CommitReceiveGoods(orderBean.getOwnerId(), "", orderBean.getInType(), orderBean.getInWarehouseId(),
                TimeUtil.stampToDateHour(System.currentTimeMillis()), "", "",
                operator, CountUtil.countToDouble(picked), "", mLogisticDetailBean != null ? mLogisticDetailBean.getId() : "", "", goodsList, list);
        bean.setIsStockin(1);
        // A null ownerId is sent as the same member.
        if (ownerId == null) {
            bean.setIsSameMember(1);
        } else {
            bean.setIsSameMember(0);
        }
        bean.setNeedQc(0);//不需要质检
        bean.setIsQcTestingNo(1);//质检都通过
        bean.setIsNoticeNo(orderBean.getIsNoticeNo());
        bean.setWarehouseName(orderBean.getInWarehouseName());
        bean.setApplyWarehouseId(orderBean.getApplyWarehouseId());
        bean.setApplyWarehouseName(orderBean.getApplyWarehouseName());
        if (orderBean.getIsNoticeNo() == 1) {
            // For notice orders without an owner, the logged-in member is used as owner.
            bean.setOwnerId(ownerId == null ? DFCacheHelper.getMemberId() : ownerId);
        }
        // Empty or unparsable input yields -1. Postage is only sent when it is above zero.
        double postage = NumberUtil.parseDouble(EditTextUtil.getString(getView().getEtPostage()).trim(), -1);
        if (postage > 0) {
            bean.setPostage(postage + "");
        }
        return bean;
    }

    /**
     * 录像信息
     */
    private List<CameraCommitBean> getCameraInfo() {
        // Returns null when camera recording is off, so callers must accept null.
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> cameraList = new ArrayList<>();
            CameraCommitBean cameraBean = new CameraCommitBean();
            cameraBean.setOperateStep("按单收货");
            cameraBean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(settingBean, cameraBean);
            cameraBean.setStartTime(vedioStartTime);
            cameraList.add(cameraBean);
            return cameraList;
        }
        return null;
    }


    @Override
    public boolean onScan(String barcode) {
        // Empty scans and scans made while scanning is blocked are ignored. The field is still
        // cleared and refocused either way.
        if (!TextUtils.isEmpty(barcode) && scanAble) {
            scanSearch(barcode);
        }

        getView().getScanEdit().setText("");
        getView().getScanEdit().requestFocus();

        return false;
    }


    /**
     * 扫描商品
     *
     * @param barcode
     */
    private void scanSearch(String barcode) {
        if(TextUtils.isEmpty(barcode))return;
        dealGoodNo(barcode);
    }


    /**
     * 处理商品号和条码
     */
    private void dealGoodNo(String barcode) {
        // Per-scan state is reset so nothing left over from the last scan steers this lookup.
        // mPosition -1 means no matched line.
        isExist = false;
        isScanMainBarcode = false;
        mPosition = -1;
        barcodes = null;
        mBarcode = InterceptUtil.interceptBarcode(barcode);
        isContainBatch = false;
        // A match found in the order lists ends the lookup, and the next scan is no longer treated
        // as following a serial code.
        if (ergodic(mBarcode, barcode)) {
            lastBarcodeIsSn = false;
        } else if (!isExist && !isScanMainBarcode) {
            // Barcodes belonging to lines in emptGoods are rejected with the receive-complete
            // message before any other lookup.
            for (StockInOrderBean.StockInDetailViewsBean goods : emptGoods) {
                barcodes = null;
                if (goods.getSkuAssBarcode() != null) {
                    // Auxiliary barcodes are compared in upper case, one per comma-separated
                    // entry.
                    barcodes = Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(","));
                }
                if (verifyBarcodeExsit(goods, mBarcode, barcodes)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_receive_complete));
                    return;
                }
            }
            // 在初始列表中查找指定批次
            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                if (goods.getBatchList() == null) {
                    continue;
                }
                if (!getIsSameModeGoods(goods)){
                    continue;
                }
                for (ReceiveGoods.BatchInfoBean batch : goods.getBatchList()) {
                    // An appointed batch matches on the raw scanned text, ignoring case, not on
                    // the intercepted barcode.
                    if (batch.isAppointBatch() && batch.getBatchNo().equalsIgnoreCase(barcode)) {
                        // 唯一码商品质检不合格时不让收
                        if (goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())) {
                            ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goods.getGoodsName())));
                            return;
                        }
                        mGoods = goods;
                        mBarcode = mGoods.getSkuBarcode();
                        mPosition = initOrderGoods.indexOf(goods);
                        // 指定批次的商品如果是唯一码，则也需进入到唯一码页面
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            // 锁定其他批次，只保留当前批次可操作
                            for (ReceiveGoods.BatchInfoBean bat : goods.getBatchList()) {
                                bat.setLocked(true);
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

            // 箱号已扫描过
            if (boxNoList.contains(barcode.toUpperCase())) {
                PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                Util.playFail();
                return;
            }

            //判断上一次扫描是商品还是唯一码
            if (lastBarcodeIsSn) {
                validSn(barcode, false);
            } else {
                verifyBoxNo(barcode, false);
            }
        } else if (isScanMainBarcode) {
            mainBarcodeVerify(mBarcode);
        } else {
            //转换成辅助条码
            getAssistBarcodeConvert(barcode, -1.0, null);
        }
    }

    /**
     * 商品是否与当前合格品模式一致
     */
    private boolean getIsSameModeGoods(StockInOrderBean.StockInDetailViewsBean goods) {
        // && binds before ||, so certified lines match certified mode and all other lines match
        // the other mode.
        return goods.getIsCertified() == 1 && certifiedGoodsMode || goods.getIsCertified() != 1 && !certifiedGoodsMode;
    }


    /**
     * The scanned barcode is matched case-insensitively against each main barcode, but only for
     * goods of the same mode. A match with testing result 2 and mode sn "02" is held apart as
     * failed. If several fail, the last one is kept.
     */
    private void mainBarcodeVerify(String barcode) {
        List<StockInOrderBean.StockInDetailViewsBean> goodsList = new ArrayList<>();
        StockInOrderBean.StockInDetailViewsBean unqualified = null;
        for (int index = 0; index < initOrderGoods.size(); index++) {
            StockInOrderBean.StockInDetailViewsBean goods = initOrderGoods.get(index);
            if (!TextUtils.isEmpty(goods.getMainBarcode())) {
                if (goods.getMainBarcode().equalsIgnoreCase(barcode)) {
                    if (getIsSameModeGoods(goods)) {
                        if (goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())) {
                            unqualified = goods;
                        } else {
                            goodsList.add(goods);
                        }
                    }
                }
            }
        }

        Set<String> skuIdList = new HashSet<>();
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : goodsList) {
            skuIdList.add(goodsBean.getSkuId());
        }

        List<StockInOrderBean.StockInDetailViewsBean> filterGoodsList = new ArrayList<>();
        // This keeps one goods row per SKU: the first in the order found. The set's iteration
        // decides the order of the rows.
        for (String skuId : skuIdList) {
            for (StockInOrderBean.StockInDetailViewsBean goodsBean : goodsList) {
                if (goodsBean.getSkuId().equals(skuId)) {
                    filterGoodsList.add(goodsBean);
                    break;
                }
            }
        }

        // The failed-check toast appears only when no other goods qualify. Any qualifying goods
        // are used instead.
        if (filterGoodsList.size() == 0 && unqualified != null) {
            ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(unqualified.getGoodsName())));
        } else if (filterGoodsList.size() == 1) {
            mGoods = filterGoodsList.get(0);
            // mBarcode becomes the SKU barcode only when one exists. Otherwise it keeps its
            // previous value.
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            verifyMainBarcodeGoodsType();
        } else {
            // Two or more SKUs share the barcode, so the user picks one on the select page.
            mList.clear();
            for (StockInOrderBean.StockInDetailViewsBean goods : filterGoodsList) {
                SelectGoodsBean sg = new SelectGoodsBean(goods.getImg(), goods.getMainBarcode(), goods.getGoodsNo(),
                        goods.getGoodsName(), goods.getSkuId(), null,
                        goods.getSkuBarcode(), null, goods.getSkuName(), null, null, null);
                mList.add(sg);
            }
            SelectGoodsActivity.start(getView().getActivity(), mList);
        }
    }

    /**
     * For batch goods, the first unlocked batch takes the quantity. When every batch is locked, an
     * appointed batch may be unlocked and used instead. Otherwise the goods detail is fetched.
     */
    private void verifyMainBarcodeGoodsType() {
        if (!TextUtils.isEmpty(mGoods.getIsBatch()) && "1".equals(mGoods.getIsBatch())) {
            if (!CollectionUtil.isEmpty(mGoods.getBatchList())) {
                for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                    if (!bean.isLocked()) {
                        // Serial goods go to the SN page before any amount changes, so that page
                        // decides the quantity. The same rule applies in every branch below.
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            mBatchItem = bean;
                            goToAddSnPage(mGoods);
                            return;
                        }
                        // 仅扫描一次且还未添加过数量
                        double result = 1d;
                        if ("仅扫描一次".equals(settingBean.getReceiveScanMode())
                                && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                            // In scan-once mode the batch gets everything still missing. For
                            // example, with uninner count 10 and picked 3, the result is 7 and
                            // picked becomes 10. In any other mode the batch and picked counts
                            // each grow by 1, and the result stays 1.
                            result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                            bean.setBatchAmount(DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(bean.getBatchAmount())) + "");
                            mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                        } else {
                            bean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), 1d) + "");
                            mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1d));
                        }
                        mGoods.setScanBarcoded(true);
                        // The result passed on is the quantity just added by this scan.
                        refreshGoods(result, bean.getBatchNo());
                        return;
                    }
                }
                if (settingBean.isChooseAppointedBatch() && mGoods.getBatchList().get(0).isAppointBatch()) {
                    if (mGoods.getBatchList().size() == 1) {
                        mBatchItem = mGoods.getBatchList().get(0);
                        mBatchItem.setLocked(false);
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            goToAddSnPage(mGoods);
                            return;
                        }

                        // 仅扫描一次且还未添加过数量
                        double result = 1d;
                        if ("仅扫描一次".equals(settingBean.getReceiveScanMode())
                                && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                            result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                            mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                            mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                        } else {
                            mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), 1d) + "");
                            mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1d));
                        }
                        mGoods.setScanBarcoded(true);
                        refreshGoods(result, mBatchItem.getBatchNo());
                    } else {
                        // With several batches the work happens later, in the dialog callback. The
                        // return below leaves without adding anything.
                        DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter, view, position) -> {
                            mBatchItem = mGoods.getBatchList().get(position);
                            mBatchItem.setLocked(false);
                            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                goToAddSnPage(mGoods);
                                return;
                            }

                            // 仅扫描一次且还未添加过数量
                            double result = 1d;
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode())
                                    && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                            } else {
                                mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), 1d) + "");
                                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1d));
                            }
                            mGoods.setScanBarcoded(true);
                            refreshGoods(result, mBatchItem.getBatchNo());
                        });
                    }
                    return;
                }
            }
            // This also covers batch goods with an empty batch list and locked batches that are
            // not appointed.
            getGoodsDetail(mGoods);
        } else {
            if (!TextUtils.isEmpty(mGoods.getIsSerial()) && "1".equals(mGoods.getIsSerial()) && serialCheck) {
                goToAddSnPage(mGoods);
                return;
            }

            // 仅扫描一次且还未添加过数量
            if ("仅扫描一次".equals(settingBean.getReceiveScanMode())
                    && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                double result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                mGoods.setScanBarcoded(true);
                refreshGoods(result, null);
                return;
            }

            // A non-batch scan that adds nothing here, outside scan-once mode or once the goods
            // are full, is passed on to the assist barcode conversion with -1.
            startAssistBarcodeConvert(-1d, null, null);
        }
    }

    private void verifyBoxNo(final String barcode, boolean serialIsSearched) {
        // With no box string set, the box lookup is skipped. The barcode then goes to SN
        // validation, or to the position check once the serial was already searched. A non-200
        // code or an empty box list falls back the same way.
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            if (!serialIsSearched) {
                validSn(barcode, true);
            } else {
                getVerifyPosition(barcode);
            }
            return;
        }
        getView().showProgress(true);
        String boxCode = barcode;
        // A null ownerId falls back to the cached member id.
        String ownerId1 = ownerId == null ? DFCacheHelper.getMemberId() : ownerId;
        model.getBoxGoodsInfos(boxCode, ownerId1, new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<List<ReceiveBoxBean>> result) {
                // The view may be detached before the response arrives.
                if (getView() == null) {
                    return;
                }
                if (result.getCode() != 200) {
                    if (!serialIsSearched) {
                        validSn(barcode, true);
                    } else {
                        getVerifyPosition(barcode);
                    }
                    return;
                }
                List<ReceiveBoxBean> boxBeanList = result.getResult().getData();
                if (!CollectionUtil.isEmpty(boxBeanList)) {
                    List<ReceiveBoxBean> toRemove = new ArrayList<>();
                    for (ReceiveBoxBean bean : boxBeanList) {
                        // Boxes with a count of zero or less are dropped before any check.
                        if (NumberUtil.parseDouble(bean.getBoxCount()) <= 0) {
                            toRemove.add(bean);
                        }
                    }
                    if (!CollectionUtil.isEmpty(toRemove)) {
                        boxBeanList.removeAll(toRemove);
                    }

                    List<String> noBoxIdList = new ArrayList<>();
                    for (ReceiveBoxBean box : boxBeanList) {
                        boolean hasGoods = false;
                        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                            // Every goods row's judge count is reset to its picked count, once for
                            // every box checked.
                            goods.setJudgePickedCount(goods.getPickedCount());
                            if (box.getSkuId().equals(goods.getSkuId())) {
                                if (getIsSameModeGoods(goods)) {
                                    // A box holding a SKU that failed quality check rejects the
                                    // whole scan.
                                    if (goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())) {
                                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goods.getGoodsName())));
                                        return;
                                    }
                                    hasGoods = true;
                                }
                            }
                            if (box.getSnInoutList() != null && goods.getSnList() != null) {
                                for (BoxBean.SnBean snBean : box.getSnInoutList()) {
                                    // The scan is rejected if any SN in the box is already in a
                                    // goods row's SN list.
                                    if (StringUtil.containsIgnoreCase(goods.getSnList(), snBean.getSn())) {
                                        Util.playFail();
                                        PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                                        return;
                                    }
                                }
                            }
                        }
                        // Each box must match at least one goods row of the same mode. Otherwise
                        // nothing from any box is received.
                        if (!hasGoods) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                            return;
                        }

                        if (!CollectionUtil.isEmpty(box.getSnInoutList())) {
                            for (BoxBean.SnBean snBean : box.getSnInoutList()) {
                                // Unavailable SNs are gathered across all boxes and reported in
                                // one message.
                                if (snBean.getIsAvailable() <= 0) {
                                    noBoxIdList.add(snBean.getSn());
                                }
                            }
                        }
                    }
                    if (noBoxIdList.size() > 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText("存在唯一码" + StringUtil.listToString(noBoxIdList) + "已在库，不能重复录入！");
                        return;
                    }
                    getBoxGoodsBarcodeConvert(boxBeanList, barcode);

                } else {
                    if (!serialIsSearched) {
                        validSn(barcode, true);
                    } else {
                        getVerifyPosition(barcode);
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
                // The progress indicator is hidden in onComplete, after either success or error.
                getView().showProgress(false);
            }
        });

    }

    private void refreshData(StockInOrderBean.StockInDetailViewsBean goods) {
        Util.playSuccess();

        // Nothing is reordered or totalled while the adapter holds no data.
        if (simpleAdapter != null && !CollectionUtil.isEmpty(simpleAdapter.getData())) {
            if (!simpleAdapter.getData().contains(goods)) {
                // Goods not yet shown are moved from the list in allGoodsLists that holds them
                // into the adapter. If no list holds them, they are left out.
                if (!CollectionUtil.isEmpty(allGoodsLists)) {
                    List<StockInOrderBean.StockInDetailViewsBean> tempList = null;
                    for (List<StockInOrderBean.StockInDetailViewsBean> goodsList : allGoodsLists) {
                        if (goodsList.contains(goods)) {
                            tempList = goodsList;
                            break;
                        }
                    }
                    if (tempList != null) {
                        tempList.remove(goods);
                        simpleAdapter.addData(goods);
                    }
                }
            }

            // The top row is sent to the end when it is not the scanned goods and is fully picked.
            // The scanned goods then takes the top row.
            StockInOrderBean.StockInDetailViewsBean finishedGoods = simpleAdapter.getData().get(0);
            if (finishedGoods != goods && finishedGoods.getPickedCount() == NumberUtil.parseFloat(finishedGoods.getUninnerCount())) {
                simpleAdapter.getData().remove(finishedGoods);
                simpleAdapter.getData().add(finishedGoods);
            }
            simpleAdapter.getData().remove(goods);
            simpleAdapter.getData().add(0, goods);
            getView().getList().smoothScrollToPosition(0);
            setTotalAmount();
            simpleAdapter.notifyDataSetChanged();
            // The confirm button appears after the first successful scan.
            if (getView().getConfirmBtn().getVisibility() == View.GONE) {
                getView().getConfirmBtn().setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Looks for the order line matching the scanned barcode. Returns true when the scan was
     * consumed, including a rejected one, and false when the caller should handle it. Sets mGoods,
     * mPosition, isExist and isScanMainBarcode as side effects.
     */
    private boolean ergodic(String interceptBarcode, String barcode) {
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean item = initOrderGoods.get(i);
            // Reset for each line so assist barcodes from the previous line cannot match.
            barcodes = null;
            // Assist barcodes are upper-cased here and the scanned code is upper-cased in
            // verifyBarcodeExsit, so the match ignores case.
            if (item.getSkuAssBarcode() != null) barcodes = Arrays.asList(item.getSkuAssBarcode().toUpperCase().split(","));
            if (verifyBarcodeExsit(item, interceptBarcode, barcodes) && getIsSameModeGoods(item)) {
                // Lines with test result 2 under mode "02" are refused. Returning true stops the
                // search so the scan is not matched elsewhere.
                if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                    ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                    return true;
                }
                isExist = true;
                mGoods = item;
                mPosition = i;
                if (!TextUtils.isEmpty(item.getIsBatch()) && "1".equals(item.getIsBatch())) {//如果为批次不为空走此方法
                    if (!CollectionUtil.isEmpty(item.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                            if (!batch.isLocked()) {
                                mBatchItem = batch;
                                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                    goToAddSnPage(mGoods);
                                } else {
                                    isContainBatch = true;
                                    if ("仅扫描一次".equals(settingBean.getReceiveScanMode())) {
                                        // Scan-once mode fills the whole remainder in one scan.
                                        // Example: order 10, picked 3: 7 goes to the batch and
                                        // picked becomes 10.
                                        if (item.getPickedCount() < NumberUtil.parseDouble(item.getUninnerCount())) {//实际数量小于订单数量
                                            if (settingBean.isChooseAppointedBatch()) {
                                                // Once the appointed batches already add up to the
                                                // order quantity, the break leaves the batch loop
                                                // and the appointed-batch branch below handles the
                                                // scan.
                                                if (getGoodsAllBatchCount(item.getBatchList()) == NumberUtil.parseDouble(item.getUninnerCount())) {//指定批次数量已累加到订单数量时，交由指定批次处理
                                                    break;
                                                }
                                            }
                                            double result = DoubleUtil.sub(NumberUtil.parseDouble(item.getUninnerCount()), item.getPickedCount());
                                            batch.setBatchAmount(DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(batch.getBatchAmount())) + "");
                                            item.setPickedCount(NumberUtil.parseDouble(item.getUninnerCount()));
                                            item.setScanBarcoded(true);
                                            refreshGoods(result, batch.getBatchNo());
                                        } else {
                                            if (settingBean.isChooseAppointedBatch()) {//若该项关闭则不走此方法
                                                if (item.getPickedCount() >= NumberUtil.parseDouble(item.getUninnerCount())) {
                                                    break;
                                                }
                                            }
                                            getAssistBarcodeConvert(mBarcode, -1, batch);
                                        }
                                    } else {
                                        getAssistBarcodeConvert(mBarcode, -1, batch);
                                    }
                                }
                                // Returns true as soon as an unlocked batch takes the scan, even
                                // though the conversion finishes later in a callback.
                                return true;
                            }
                        }
                        // Reached when every batch is locked or after a break above. Only the
                        // first batch's appoint flag decides whether this branch runs.
                        if (settingBean.isChooseAppointedBatch() && item.getBatchList().get(0).isAppointBatch()) {
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && getGoodsAllBatchCount(item.getBatchList()) == NumberUtil.parseDouble(item.getUninnerCount())) {//指定批次数量累加到等于订单数量时，不再累加
                                // The order is full and every appointed batch is finished, so the
                                // search moves on to a later line that may share the barcode.
                                if (NumberUtil.parseDouble(item.getUninnerCount()) == item.getPickedCount() && getAppointBatchAllFinished(item.getBatchList())) {//当订单扫描完毕且指定批次全部完成时，继续查找下一个商品
                                    continue;
                                }
                                // Each appointed batch is set to its residue. mBatchItem ends as
                                // the last appointed batch, and only its amount is passed to
                                // refreshGoods.
                                for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                                    if (batch.isAppointBatch()) {
                                        batch.setBatchAmount(batch.getResidueQuantity() + "");
                                        mBatchItem = batch;
                                    }
                                }
                                item.setPickedCount(NumberUtil.parseDouble(item.getUninnerCount()));
                                mGoods.setScanBarcoded(true);
                                refreshGoods(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), mBatchItem.getBatchNo());
                            } else {
                                addGoodsByAppointBatch(item, false);
                            }
                            return true;
                        }
                    }
                    // No usable batch handling applied, so the goods detail is fetched instead.
                    getGoodsDetail(mGoods);
                    return true;
                } else if (!TextUtils.isEmpty(item.getIsSerial()) && "1".equals(item.getIsSerial()) && serialCheck) {
                    goToAddSnPage(item);
                    return true;
                } else {//仅扫描一次(适用于日用品)
                    // Non-batch, non-serial lines are taken only in scan-once mode. Otherwise the
                    // caller handles the scan.
                    if (!"仅扫描一次".equals(settingBean.getReceiveScanMode())) return false;
                    if (item.getPickedCount() < NumberUtil.parseDouble(item.getUninnerCount())) {//实际数量小于订单数量
                        double result = DoubleUtil.sub(NumberUtil.parseDouble(item.getUninnerCount()), item.getPickedCount());
                        item.setPickedCount(NumberUtil.parseDouble(item.getUninnerCount()));
                        item.setScanBarcoded(true);
                        refreshGoods(result, null);
                        return true;
                    }
                    return false;
                }
            } else if (StringUtil.val(item.getMainBarcode()).equalsIgnoreCase(interceptBarcode)) {
                isScanMainBarcode = true;
                return false;
            }
        }
        return false;
    }

    /**
     * 按指定批次添加商品，存在多个批次时弹框选择批次
     */
    private void addGoodsByAppointBatch(StockInOrderBean.StockInDetailViewsBean item, boolean inputCount) {
        // A single batch is used directly; several batches open a selection dialog. The chosen
        // batch is unlocked either way.
        if (item.getBatchList().size() == 1) {
            mBatchItem = item.getBatchList().get(0);
            mBatchItem.setLocked(false);
            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                goToAddSnPage(mGoods);
            } else if (!inputCount && "仅扫描一次".equals(settingBean.getReceiveScanMode())
                    && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {//实际数量小于订单数量
                double result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                mGoods.setScanBarcoded(true);
                refreshGoods(result, mBatchItem.getBatchNo());
            } else if (inputCount) {//手工录入，走弹框
                showBatchInputDialog(item, mBatchItem);
                // Assumes item and mGoods are the same line, since the position comes from mGoods.
                simpleAdapter.notifyItemChanged(initOrderGoods.indexOf(mGoods));
            } else {
                isContainBatch = true;
                // Without a scanned barcode no conversion is requested and the count is taken as
                // one unit.
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, -1, mBatchItem);
                } else {
                    startAssistBarcodeConvert(-1, mBatchItem, null);
                }
            }
        } else {
            DialogUtil.showBatch(getView().getActivity(), item.getBatchList(), (adapter1, view, position) -> {
                mBatchItem = item.getBatchList().get(position);
                mBatchItem.setLocked(false);
                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                    goToAddSnPage(mGoods);
                } else if (!inputCount && "仅扫描一次".equals(settingBean.getReceiveScanMode())
                        && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {//实际数量小于订单数量
                    double result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                    mBatchItem.setBatchAmount(DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(mBatchItem.getBatchAmount())) + "");
                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                    mGoods.setScanBarcoded(true);
                    refreshGoods(result, mBatchItem.getBatchNo());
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
     * The sku barcode match ignores case. Assist barcodes in vice must already be upper-case, and
     * interceptBarcode must be non-null when vice is given.
     */
    private boolean verifyBarcodeExsit(StockInOrderBean.StockInDetailViewsBean goods, String interceptBarcode, List<String> vice) {
        return (goods.getSkuBarcode() != null && goods.getSkuBarcode().equalsIgnoreCase(interceptBarcode)) || (vice != null && vice.contains(interceptBarcode.toUpperCase()));
    }

    /**
     * Opens serial entry for goods. The list holds serials already taken by other lines and other
     * batches, and serailList holds those already on this line or batch.
     */
    private void goToAddSnPage(final StockInOrderBean.StockInDetailViewsBean goods) {
        mGoods = goods;
        // With RFID configured and rapid identification on, the RFID screen opens with request
        // code 17 and no serial page is shown.
        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {//如果配置了rfid
            isAllGoodsToRfid = false;
            RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), 17);
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            if (item.getSnList() != null && item != goods) {
                list.addAll(Arrays.asList(item.getSnList()));
                if (item.getSn2List() != null) list.addAll(Arrays.asList(item.getSn2List()));
            }
            // Only serial, batch-managed lines contribute batch serials to the taken list.
            if (item != goods) {
                if (!"1".equals(item.getIsSerial())) continue;
                if (!"1".equals(item.getIsBatch())) continue;
                if (item.getBatchList() == null) continue;
                for (ReceiveGoods.BatchInfoBean itemBean : item.getBatchList()) {
                    if (itemBean.getBatchSnList() != null) {
                        list.addAll(itemBean.getBatchSnList());
                    }
                    if (itemBean.getBatchSn2List() != null) {
                        list.addAll(itemBean.getBatchSn2List());
                    }
                }
            }
        }
        final ArrayList<String> serailList = new ArrayList<>();
        if (goods.getSnList() != null) serailList.addAll(Arrays.asList(goods.getSnList()));
        if ("1".equals(goods.getIsSerial()) && "1".equals(goods.getIsBatch()) && mBatchItem != null) {
            for (ReceiveGoods.BatchInfoBean item : goods.getBatchList()) {
                if (item == mBatchItem) {
                    if (mBatchItem.getBatchSnList() != null)
                        serailList.addAll(mBatchItem.getBatchSnList());
                    continue;
                }
                if (item.getBatchSnList() != null) {
                    list.addAll(item.getBatchSnList());
                }
                if (item.getBatchSn2List() != null) {
                    list.addAll(item.getBatchSn2List());
                }
            }
        }
        // Goods with a sku barcode go through the order-count conversion path instead of opening
        // the page directly.
        if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
            getOrderCountConvertToBaseCount(serailList, list, false);
        } else {
            // -1 when neither tolerance is set. Percent example: skuCount 100 at 10% gives 10;
            // with fixed 5 as well, the smaller value 5 is used.
            double maxCount;
            if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                maxCount = -1d;
            } else {
                if (TextUtils.isEmpty(fixedVal)) {
                    maxCount = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100;
                } else if (TextUtils.isEmpty(percentVal)) {
                    maxCount = NumberUtil.parseDouble(fixedVal);
                } else {
                    maxCount = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100, NumberUtil.parseDouble(fixedVal));
                }
            }
            mGoods.setCountRate(1.0);
            String[] sn2;
            double nowCount;
            if (goodsIsBatchAndSn()) {
                sn2 = mBatchItem.getBatchSn2List() != null ? mBatchItem.getBatchSn2List().toArray(new String[0]) : null;
                double batchCount = 0;
                for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                    if (item != mBatchItem) {
                        batchCount = DoubleUtil.doubleAdd(batchCount, NumberUtil.parseDouble(item.getBatchAmount()));
                    }
                }
                // Serials allowed for this batch are the order count minus the other batches.
                // Example: order 10, other batches 4: 6.
                nowCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), batchCount);
            } else {
                nowCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                sn2 = goods.getSn2List();
            }

            String msg;
            // Limited inbound types force the maximum to 0 and use the type-specific message.
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                maxCount = 0d;
                msg = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
            } else {
                msg = Util.getString(R.string.location_goods_max_limit);
            }
            // Negative values such as -1 pass through unchanged; others go through DoubleUtil.mul.
            maxCount = DoubleUtil.mul(1, maxCount) < 0 ? maxCount : DoubleUtil.mul(1, maxCount);
            GoodsAddSerialActivity.start(
                    getView().getActivity(),
                    mGoods.getSkuBarcode(),
                    mGoods.getSkuId(),
                    mGoods.getGoodsId(),
                    DoubleUtil.mul(1, nowCount),
                    msg,
                    maxCount,
                    mGoods.isHasMorePromote(),
                    serailList,
                    list,
                    sn2,
                    ownerId,
                    "RECEIVE_GOODS",
                    2);
        }
    }

    /**
     * 获取辅助条码换算信息，取与当前商品相同sku的第一条换算结果累加数量
     */
    private void getAssistBarcodeConvert(String barcode, double serilaCount, ReceiveGoods.BatchInfoBean batch) {
        CommonPresenter.getAssistBarcodeConvert(barcode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> data) {
                List<AssistBarcodeConvertBean> selectedArrayList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(data)) {
                    for (AssistBarcodeConvertBean bean : data) {
                        if (bean.getSkuId().equals(mGoods.getSkuId())) {
                            selectedArrayList.add(bean);
                            break;
                        }
                    }
                }
                if (null == mGoods.getUnitBean() && !CollectionUtil.isEmpty(selectedArrayList)) {
                    mGoods.setUnitBean(selectedArrayList.get(0));
                }
                startAssistBarcodeConvert(serilaCount, batch, selectedArrayList);
            }

            @Override
            public void onFail(String msg) {
                // A subCode selects the detailed failure toast; otherwise the plain message is
                // shown with the fail sound.
                if (getSubCode() != null) {
                    ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                } else {
                    if (msg != null)
                        PrintUtil.toastMakeText(msg);
                    Util.playFail();
                }
            }
        });

    }

    private void startAssistBarcodeConvert(double serilaCount, ReceiveGoods.BatchInfoBean batch, List<AssistBarcodeConvertBean> selectedArrayList) {
        double goaCount, oldCount;
        if (CollectionUtil.isEmpty(selectedArrayList)) {
            // With no matching conversion one scan counts as one unit.
            goaCount = 1;
        } else {
            goaCount = BarcodeUtil.getAssistCodeConvert(selectedArrayList, mGoods.getUnitName());
        }
        // serilaCount -1 marks a plain scan. Any value from 0 up is the number of serials entered,
        // multiplied by the unit conversion.
        if (serilaCount > -1) {//序列号
            if (!CollectionUtil.isEmpty(selectedArrayList)) {
                goaCount = BarcodeUtil.getAssistCodeSerialConvert(selectedArrayList, mGoods.getUnitName(), 1);
            }
            goaCount = goaCount * serilaCount;//此处为此物品的序列号的数量
        }
        // A zero conversion is refused only for plain scans. Serial entries may total zero.
        if (goaCount == 0 && serilaCount < 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
        } else {
            double scanCount = CountUtil.countToDouble(goaCount);
            if (serilaCount > -1) {//如果此条码为序列号才加这一行代码
                if (goodsIsBatchAndSn()) {
                    // For batch+serial items the new serial count replaces this batch's old
                    // amount. Example: picked 8, batch amount 3, 5 serials: 5 + 8 - 3 = 10.
                    oldCount = DoubleUtil.sub(DoubleUtil.doubleAdd(scanCount, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
                } else {
                    // For serial items without batches the serial count is the whole picked total,
                    // not an increment.
                    oldCount = scanCount;
                }
            } else {
                oldCount = DoubleUtil.doubleAdd(scanCount, mGoods.getPickedCount());
            }
            // Limited inbound types refuse any quantity above the order count, with no tolerance
            // or prompt.
            if (oldCount > NumberUtil.parseFloat(mGoods.getUninnerCount()) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }
            if (oldCount > NumberUtil.parseFloat(mGoods.getUninnerCount())) {
                // Excess beyond the percent/fixed tolerance is refused. The toast shows only when
                // noAnotherUnFinishGoods returns true.
                if (moreCountVerify && Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), oldCount + "", mGoods.getUninnerCount())) {
                    if (noAnotherUnFinishGoods(scanCount, batch)) {
                        ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                    }
                    return;
                }
                // With hasMorePromote set, an over-count is accepted without the confirmation
                // dialog.
                if (!mGoods.isHasMorePromote()) {//设置运单数量不满足添加数量的时候执行
                    showCountMoreDialog(mGoods, oldCount + "", batch, scanCount);
                    return;
                }
            }
            mGoods.setPickedCount(oldCount);
            mGoods.setScanBarcoded(true);
            boolean isFind = false;
            String batchNo = null;
            if ("1".equals(mGoods.getIsBatch()) && batch != null) {
                for (ReceiveGoods.BatchInfoBean b : mGoods.getBatchList()) {
                    if (batch.getBatchNo().equalsIgnoreCase(b.getBatchNo())) {
                        // Serial entry for a batch+serial item replaces the batch amount with the
                        // serial count, while a plain scan or a batch matched during the scan adds
                        // to it. The same rule drives the oldCount arithmetic above.
                        if (goodsIsBatchAndSn() && (!isContainBatch && serilaCount > -1)) {
                            b.setBatchAmount(CountUtil.countToStr(scanCount));
                        } else {
                            // A serial item added by plain scan drops the batch's serial lists so
                            // they no longer match the amount.
                            if ("1".equals(mGoods.getIsSerial()) && serilaCount == -1) {//序列号商品未按序列号录入时清除序列号信息
                                b.setBatchSnList(null);
                                b.setBatchSn2List(null);
                            }
                            b.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(b.getBatchAmount()), scanCount) + "");
                        }
                        b.setLocked(false);
                        isFind = true;
                    } else {
                        // Every other batch is locked, so the next scan in ergodic lands on this
                        // batch first, because it takes the first unlocked batch.
                        b.setLocked(true);
                    }
                }
            }
            // A batch not yet on the item is appended unlocked with the scanned amount, after all
            // existing batches were locked above.
            if ("1".equals(mGoods.getIsBatch()) && !isFind && batch != null) {
                batch.setLocked(false);
                batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), scanCount) + "");
                mGoods.getBatchList().add(batch);
            }
            if (batch != null) {
                batchNo = batch.getBatchNo();
            }
            refreshGoods(scanCount, batchNo);
        }
    }

    /**
     * Checks that a scanned box's quantities fit the order lines per SKU, then either asks to
     * confirm an over-count or applies the box.
     */
    private void getBoxGoodsBarcodeConvert(final List<ReceiveBoxBean> boxBeanList, final String barcode) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(getSkuBarcodes(boxBeanList), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> bean) {
                // The view may be gone by the time the response arrives, and every callback checks
                // for that before touching it.
                if (getView() == null) {
                    return;
                }
                // 条码的换算系数
                if (200 == bean.getCode() && !CollectionUtil.isEmpty(bean.getResult().getData())) {
                    // Conversion is only known for SKUs returned here. A non-200 code or an empty
                    // list shows the server message and changes nothing.
                    List<AssistBarcodeConvertBean> convertBeans = bean.getResult().getData();
                    List<AssistBarcodeConvertBean> result2 = new ArrayList<>();
                    List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList = new ArrayList<>();
                    double conversion;
                    String barcodeUnit;
                    StringBuilder errorContent = new StringBuilder();
                    //是否数量超出了
                    boolean hasMoreCount = false;
                    double realOrderNum;
                    double realBoxNum;
                    double realUnInnerNum;
                    double xunhuanNum;
                    double fixedSum;
                    Map<String, AssistBarcodeConvertBean> convertMap = new HashMap<>();
                    for (AssistBarcodeConvertBean convectBean : convertBeans) {
                        convertMap.put(convectBean.getSkuId(), convectBean);
                    }
                    Set<String> goodsSet = new HashSet<>();
                    //筛选出当前箱子里面所有的货品
                    for (ReceiveBoxBean box : boxBeanList) {
                        goodsSet.add(box.getSkuId());
                    }
                    // Each distinct SKU is checked once against the sum of all its box entries and
                    // all its matching order lines.
                    for (String onegoodsId : goodsSet) {
                        realBoxNum = 0;
                        //获取当前箱子中物品的数量
                        for (ReceiveBoxBean box : boxBeanList) {
                            if (onegoodsId.equals(box.getSkuId())) {
                                realBoxNum = DoubleUtil.doubleAdd(realBoxNum, NumberUtil.parseDouble(box.getBoxCount()));
                            }
                        }
                        realOrderNum = 0;
                        realUnInnerNum = 0;
                        xunhuanNum = 0;
                        fixedSum = 0;
                        conversion = 0;
                        //获取当前订单中物品的数量
                        for (StockInOrderBean.StockInDetailViewsBean viewsBean : initOrderGoods) {
                            if (!onegoodsId.equals(viewsBean.getSkuId())) {
                                continue;
                            }
                            // Order lines of a different mode are left out of both the limit check
                            // and the distribution in updateData.
                            if (!getIsSameModeGoods(viewsBean)) {
                                continue;
                            }
                            if (convertMap.get(viewsBean.getSkuId()) != null) {
                                result2.clear();
                                result2.add(convertMap.get(viewsBean.getSkuId()));
                                conversion = BarcodeUtil.getAssistCodeSerialConvert(result2, viewsBean.getUnitName(), 1);
                                if (viewsBean.getUnitBean() == null) {
                                    viewsBean.setUnitBean(result2.get(0));
                                }
                                if (!BarcodeUtil.goodsUnitIsExsited(viewsBean.getUnitName(), convertMap.get(viewsBean.getSkuId()).getUnitList())) {
                                    if (!TextUtils.isEmpty(errorContent.toString())) {
                                        errorContent.append(",");
                                    }
                                    barcodeUnit = viewsBean.getUnitName();
                                    errorContent.append("货品【").append(viewsBean.getGoodsName()).append("】【").append(StringUtil.val(viewsBean.getSkuName())).append("】的单位【").append(barcodeUnit).append("】");
                                }
                            } else {
                                // With no convert entry for the SKU, the order unit is taken as
                                // equal to the box unit.
                                conversion = 1;
                            }
                            // Picked, inner and cycle counts are scaled by the unit factor so they
                            // can be compared with the raw box count. For example, factor 12,
                            // picked 2, inner 5 and a box of 40 gives 24 + 40 = 64 > 60, which is
                            // over.
                            realOrderNum = DoubleUtil.doubleAdd(realOrderNum, DoubleUtil.mul(conversion, viewsBean.getPickedCount()));
                            realUnInnerNum = DoubleUtil.doubleAdd(realUnInnerNum, DoubleUtil.mul(conversion, NumberUtil.parseDouble(viewsBean.getUninnerCount())));
                            xunhuanNum = DoubleUtil.doubleAdd(xunhuanNum, DoubleUtil.mul(conversion, NumberUtil.parseDouble(viewsBean.getSkuCount())));
                            // fixedVal is added once per matching order line, so the fixed
                            // tolerance grows with the line count. For example, "2" over three
                            // lines gives 6.
                            fixedSum = DoubleUtil.doubleAdd(fixedSum, NumberUtil.parseDouble(fixedVal));
                        }
                        // This check sits inside the per-SKU loop, so the first SKU with a missing
                        // unit aborts the whole box and the messages gathered so far are shown
                        // together.
                        if (!TextUtils.isEmpty(errorContent.toString())) {
                            errorContent.append("不存在，请检查该货品单位是否已被修改");
                            SoundUtil.playFail();
                            DialogUtil.tip(getView().getActivity(), errorContent.toString(), getString(R.string.common_confirm), 3, null);
                            return;
                        }

                        //箱子中的货品数量加已验货数量大于订单中的数量
                        if (DoubleUtil.doubleAdd(realOrderNum, realBoxNum) > realUnInnerNum) {
                            // Any over-count rejects the whole box. No SKU is updated until every
                            // SKU in the box has passed.
                            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {//该入库类型禁止超量验货
                                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                                return;
                            } else {
                                if (!moreCountVerify) {
                                    ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                    return;
                                }
                                // Over-count is allowed only when enabled and still within the
                                // percent and fixed tolerance computed from the sums above.
                                if (Util.verifyCountIsMore(percentVal, fixedSum + "", xunhuanNum + "", DoubleUtil.doubleAdd(realOrderNum, realBoxNum) + "", realUnInnerNum + "")) {// 超出容差范围，禁止验货
                                    ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                                    return;
                                }
                                hasMoreCount = true;
                            }

                        }
                    }
                    //数量超出了，需要显示继续验货框
                    if (hasMoreCount) {
                        // The box is not applied yet. The dialog takes the same box list, convert
                        // data and barcode so it can apply the box after the user confirms.
                        showBoxCountMoreDialog(boxBeanList, convertBeans, barcode);
                        return;
                    }
                    // Reached only when every SKU fits or the over-count flag was never set.
                    // result2 is passed only as a reusable holder.
                    updateData(boxBeanList, convertBeans, barcode, boxGoodsList, result2);
                } else {
                    ToastUtil.toastFail(bean.getMsg(), bean.getResult().getContextId(), bean.getSubCode());
                }
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (getView() == null) {
                    return;
                }
                // The error text is shown only when present, but the fail sound always plays.
                if (errMsg != null) {
                    PrintUtil.toastMakeText(errMsg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                if (getView() == null) {
                    return;
                }
                // The progress started before the request is always hidden here, on success and on
                // error.
                getView().showProgress(false);
            }
        });
    }

    /**
     * 获取箱子中所有的货品条码
     */
    private String getSkuBarcodes(List<ReceiveBoxBean> boxBeanList) {
        // Joins the non-empty barcodes with commas, skipping one already listed. An empty list
        // gives an empty string.
        StringBuilder builder = new StringBuilder();
        for (ReceiveBoxBean item : boxBeanList) {
            if (!TextUtils.isEmpty(item.getSkuBarcode())) {
                if (TextUtils.isEmpty(builder.toString())) {
                    builder.append(item.getSkuBarcode());
                } else {
                    if (!Arrays.asList(builder.toString().split(",")).contains(item.getSkuBarcode())) {
                        builder.append(",");
                        builder.append(item.getSkuBarcode());
                    }
                }
            }
        }
        return builder.toString();
    }

    //刷新数据
    private void updateData(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> convertBeans, String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, List<AssistBarcodeConvertBean> result2) {
        Map<String, AssistBarcodeConvertBean> convertMap = new HashMap<>();
        for (AssistBarcodeConvertBean convectBean : convertBeans) {
            convertMap.put(convectBean.getSkuId(), convectBean);
        }
        String batchNo = null;
        StockInOrderBean.StockInDetailViewsBean goodsbean = null;
        double assistCodeSerialConvert;
        //遍历当前箱子
        for (ReceiveBoxBean box : boxBeanList) {
            // The raw box count is used as is when the SKU has no convert entry.
            assistCodeSerialConvert = NumberUtil.parseDouble(box.getBoxCount());
            //遍历当前订单中的货品
            for (StockInOrderBean.StockInDetailViewsBean viewsBean : initOrderGoods) {
                //获取当前箱子中的货品在订单中的信息
                if (!box.getSkuId().equalsIgnoreCase(viewsBean.getSkuId())) {
                    continue;
                }
                if (!getIsSameModeGoods(viewsBean)) {
                    continue;
                }
                AssistBarcodeConvertBean convertBean = convertMap.get(box.getSkuId());
                if (convertBean != null) {
                    result2.clear();
                    result2.add(convertBean);
                    assistCodeSerialConvert = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(result2, viewsBean.getUnitName(), 1), NumberUtil.parseDouble(box.getBoxCount()));
                }
                //序列品未录入SN且非批次品时，已验货数量按0计算
                double picked;
                // A serial item with no SN recorded yet, and not also batch-tracked, counts as
                // nothing inspected, so a box can fill its whole inner count even when a picked
                // count is already stored.
                if ("1".equalsIgnoreCase(viewsBean.getIsSerial()) && (viewsBean.getSnList() == null || viewsBean.getSnList().length == 0) && !"1".equals(viewsBean.getIsBatch())) {
                    picked = 0;
                } else {
                    picked = viewsBean.getPickedCount();
                }
                //当前订单中的货品已验货数量+当前箱子中的该货品数量
                double sumCount = NumberUtil.doubleAdd(picked, assistCodeSerialConvert);
                double innerCount = NumberUtil.parseDouble(viewsBean.getUninnerCount());//订单中此货品的内件数
                // Lines already at their inner count are skipped, so a full line never takes more
                // from a box.
                if (picked != innerCount) {//已验货数量未达到内件数时才处理
                    // Whole box entry fits. It is zeroed and the break stops it being counted
                    // again on another line of the same SKU.
                    if (sumCount <= innerCount) {
                        if (!boxGoodsList.contains(viewsBean)) {
                            boxGoodsList.add(viewsBean);
                        }
                        viewsBean.setPickedCount(sumCount);
                        //当前箱子中的该货品已全部加上，数量置为0
                        box.setBoxCount("0");
                        //sn和batch均需验货时，加入货品的batchList,非序列化更新batchList
                        if ("1".equals(viewsBean.getIsSerial()) && "1".equals(viewsBean.getIsBatch())) {
                            addBoxBatchAndSn(viewsBean, box, assistCodeSerialConvert);
                        } else if ("1".equals(viewsBean.getIsBatch())) {
                            addBoxBatch(viewsBean, box, assistCodeSerialConvert);
                            batchNo = StringUtil.val(box.getBatchNo());
                        } else if ("1".equals(viewsBean.getIsSerial())) {
                            addBoxSnList(viewsBean, box);
                        }
                        goodsbean = viewsBean;
                        break;
                    }
                    //箱子数量超出订单剩余数量，只取到内件数为止，剩余的留在箱子中
                    double realOrderNum = DoubleUtil.sub(innerCount, picked);
                    double goodsNum;//按换算系数折算后，本次从箱子中取出的数量
                    if (convertBean != null) {
                        // The mode-2 factor from the same convert entry turns the remaining order
                        // quantity back into box quantity before it is subtracted from the box.
                        goodsNum = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(result2, viewsBean.getUnitName(), 2), realOrderNum);
                    } else {
                        goodsNum = realOrderNum;
                    }
                    if (!boxGoodsList.contains(viewsBean)) {
                        boxGoodsList.add(viewsBean);
                    }
                    viewsBean.setPickedCount(innerCount);
                    //箱子本身数量相减
                    double oldBoxCount = NumberUtil.parseDouble(box.getBoxCount());
                    List<BoxBean.SnBean> list = new ArrayList<>();
                    if (!CollectionUtil.isEmpty(box.getSnInoutList())) {
                        //超出部分的sn留在箱子中
                        int takenCount = (int) goodsNum;
                        // SNs at index takenCount and beyond stay in the box. For example, 9 SNs
                        // with goodsNum 7 keep indices 7 and 8 for a later line or scan.
                        for (int i = takenCount; i < box.getSnInoutList().size(); ++i) {
                            list.add(box.getSnInoutList().get(i));
                        }
                        if (list.size() > 0) {
                            // The leftover SNs are removed from the box list first, so the add
                            // calls below record only the SNs taken. The box list is then replaced
                            // with the leftovers further down.
                            box.getSnInoutList().removeAll(list);
                        }
                        double goosCount = convertBean != null ? BarcodeUtil.getAssistCodeSerialConvert(result2, viewsBean.getUnitName(), 1) : 1;
                        goodsNum = takenCount;
                        // With SNs, the picked count is rebuilt from the whole SNs taken, not from
                        // the tolerance-free inner count. The fraction of goodsNum is dropped by
                        // the int cast.
                        viewsBean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(goosCount, goodsNum), picked));
                    }

                    //sn和batch均需验货时，加入货品的batchList
                    if ("1".equals(viewsBean.getIsSerial()) && "1".equals(viewsBean.getIsBatch())) {
                        addBoxBatchAndSn(viewsBean, box, realOrderNum);
                    } else if ("1".equals(viewsBean.getIsBatch())) {
                        addBoxBatch(viewsBean, box, realOrderNum);
                        batchNo = StringUtil.val(box.getBatchNo());
                    } else if ("1".equals(viewsBean.getIsSerial())) {
                        addBoxSnList(viewsBean, box);
                    }
                    //更新箱子剩余数量
                    box.setBoxCount("" + DoubleUtil.sub(oldBoxCount, goodsNum));
                    // The box SN list is only replaced when some SNs remain.
                    if (list.size() > 0) {
                        box.setSnInoutList(list);
                    }
                    goodsbean = viewsBean;
                }
            }
        }
        refreshBoxGoods(boxBeanList, convertBeans, barcode, boxGoodsList, batchNo, goodsbean);
    }

    //更新数据
    private void refreshBoxGoods(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> convertBeans, String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, String batchNo, StockInOrderBean.StockInDetailViewsBean goodsbean) {
        if (!TextUtils.isEmpty(barcode)) {
            List<String> boxList = orderBean.getBoxNoList() == null ? new ArrayList<String>() : orderBean.getBoxNoList();
            List<String> boxIdList = orderBean.getBoxIdList() == null ? new ArrayList<String>() : orderBean.getBoxIdList();
            boxList.add(barcode.toUpperCase());
            boxNoList.add(barcode.toUpperCase());
            // The box id comes from the first box entry, so the box list must not be empty here.
            boxIdList.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(boxList);
            orderBean.setBoxIdList(boxIdList);
        }

        if (goodsbean != null) {//箱子中有货品匹配到订单中的货品
            //把本次验货的货品移到当前列表中
            for (StockInOrderBean.StockInDetailViewsBean goods : boxGoodsList) {
                // Goods already shown are not added again.
                if (simpleAdapter.getData().contains(goods)) {
                    continue;
                }

                List<StockInOrderBean.StockInDetailViewsBean> currentLocationList = null;
                if (CollectionUtil.isEmpty(allGoodsLists)) {
                    continue;
                }
                for (List<StockInOrderBean.StockInDetailViewsBean> list : allGoodsLists) {
                    // A goods item is moved only when the convert data has an entry for its SKU.
                    // Otherwise it stays in its location list.
                    for (AssistBarcodeConvertBean convertBean : convertBeans) {
                        if (convertBean.getSkuId().equals(goods.getSkuId())) {
                            currentLocationList = list;
                            break;
                        }
                    }
                    if (currentLocationList != null) {
                        break;
                    }
                }
                if (currentLocationList != null) {
                    currentLocationList.remove(goods);
                    simpleAdapter.addData(goods);
                }
            }
            refreshData(goodsbean);
            //获取推荐货位
            getRecommendPosition(goodsbean, true, batchNo);
            // The box id maps to the last order line touched in this pass.
            boxMap.put(boxBeanList.get(0).getBoxId(), goodsbean);
        }
    }

    /**
     * 添加同时需要sn和批次的货品的批次+SN信息
     *
     * @param targetBean 任务单中的货品
     * @param boxGoods   箱子中的货品
     * @param result     本次增加的数量
     */
    private void addBoxBatchAndSn(StockInOrderBean.StockInDetailViewsBean targetBean, ReceiveBoxBean boxGoods, double result) {
        //批次信息
        List<ReceiveGoods.BatchInfoBean> batchInfoList = targetBean.getBatchList() == null ? new ArrayList<ReceiveGoods.BatchInfoBean>() : targetBean.getBatchList();
        boolean flag = false;
        List<String> snsList = new ArrayList<>();
        List<String> sn2sList = new ArrayList<>();
        // All SNs in the box are collected. SN2 values are kept only when non-empty, so the two
        // lists may differ in length.
        for (BoxBean.SnBean snBean : boxGoods.getSnInoutList()) {
            snsList.add(snBean.getSn());
            if (!TextUtils.isEmpty(snBean.getSn2())) {
                sn2sList.add(snBean.getSn2());
            }
        }
        // A batch is matched by batch number. On a match the amount is added and the SNs are
        // appended. Otherwise a new batch entry is created and the list is stored back on the
        // line.
        for (ReceiveGoods.BatchInfoBean info : batchInfoList) {
            if (info.getBatchNo().equals(StringUtil.val(boxGoods.getBatchNo()))) {
                info.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(info.getBatchAmount()), result) + "");
                List<String> curSnsList = CollectionUtil.isEmpty(info.getBatchSnList()) ? new ArrayList<String>() : info.getBatchSnList();
                List<String> curSn2sList = CollectionUtil.isEmpty(info.getBatchSn2List()) ? new ArrayList<String>() : info.getBatchSn2List();
                if (!CollectionUtil.isEmpty(sn2sList)) {
                    curSn2sList.addAll(sn2sList);
                    info.setBatchSn2List(curSn2sList);
                }
                curSnsList.addAll(snsList);
                info.setBatchSnList(curSnsList);
                flag = true;
                break;
            }
        }
        if (!flag) {
            ReceiveGoods.BatchInfoBean batchBean = new ReceiveGoods.BatchInfoBean(boxGoods.getBatchId(),
                    StringUtil.val(boxGoods.getBatchNo()),
                    boxGoods.getProductDate(),
                    boxGoods.getExpireDate(),
                    result + "",
                    boxGoods.getShelfLife(),
                    boxGoods.getShelfLifeUnit());
            if (!CollectionUtil.isEmpty(sn2sList)) {
                batchBean.setBatchSn2List(sn2sList);
            }
            batchBean.setBatchSnList(snsList);
            batchInfoList.add(batchBean);
            targetBean.setBatchList(batchInfoList);
        }
    }

    /**
     * 添加非序列化的货品的批次信息
     *
     * @param targetBean 任务单中的货品
     * @param boxGoods   箱子中的货品
     * @param result     本次增加的数量
     */
    private void addBoxBatch(StockInOrderBean.StockInDetailViewsBean targetBean, ReceiveBoxBean boxGoods, double result) {
        List<ReceiveGoods.BatchInfoBean> batchInfoList = targetBean.getBatchList() == null ? new ArrayList<ReceiveGoods.BatchInfoBean>() : targetBean.getBatchList();
        boolean flag = false;
        // Same batch matching as addBoxBatchAndSn, but only the amount is recorded.
        for (ReceiveGoods.BatchInfoBean info : batchInfoList) {
            if (info.getBatchNo().equals(StringUtil.val(boxGoods.getBatchNo()))) {
                info.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(info.getBatchAmount()), result) + "");
                flag = true;
                break;
            }
        }
        if (!flag) {
            ReceiveGoods.BatchInfoBean batchBean = new ReceiveGoods.BatchInfoBean(boxGoods.getBatchId(),
                    StringUtil.val(boxGoods.getBatchNo()),
                    boxGoods.getProductDate(),
                    boxGoods.getExpireDate(),
                    result + "",
                    boxGoods.getShelfLife(),
                    boxGoods.getShelfLifeUnit());
            batchInfoList.add(batchBean);
            targetBean.setBatchList(batchInfoList);
        }
    }


    /**
     * 添加序列化的货品的序列信息
     *
     * @param targetBean 任务单中的货品
     * @param boxGoods   箱子中的货品
     */
    private void addBoxSnList(StockInOrderBean.StockInDetailViewsBean targetBean, ReceiveBoxBean boxGoods) {
        // The stored SN array is copied into a new list, the box SNs are appended without a
        // duplicate check, and the array is replaced.
        List<String> snList = new ArrayList<>();
        if (targetBean.getSnList() != null) {
            snList.addAll(Arrays.asList(targetBean.getSnList()));
        }
        for (BoxBean.SnBean snBean : boxGoods.getSnInoutList()) {
            snList.add(snBean.getSn());
        }
        targetBean.setSnList(snList.toArray(new String[0]));
    }


    /**
     * Fetches the unit conversion for the current goods and opens the serial entry screen with
     * limits converted to base units. With getUnitBean true it only caches the unit.
     */
    private void getOrderCountConvertToBaseCount(final ArrayList<String> serialBarcodelist, final ArrayList<String> allSerialBarcodelist, final boolean getUnitBean) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // The view may be detached by the time the response arrives.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<AssistBarcodeConvertBean> goodsUnitList = response.getResult().getData();
                    List<AssistBarcodeConvertBean> goodsUnitListTemp = new ArrayList<>();
                    if (!CollectionUtil.isEmpty(goodsUnitList)) {
                        for (AssistBarcodeConvertBean bean : goodsUnitList) {
                            // Only the first unit whose skuId matches the current goods is kept.
                            if (bean.getSkuId().equals(mGoods.getSkuId())) {
                                goodsUnitListTemp.add(bean);
                                break;
                            }
                        }
                    }
                    // A missing unit is an error only for a real conversion; in unit-lookup-only
                    // mode an empty result is tolerated.
                    if (goodsUnitListTemp.size() == 0 && !getUnitBean) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    } else {
                        // An already set unit is never replaced.
                        if (mGoods.getUnitBean() == null) {
                            if (!CollectionUtil.isEmpty(goodsUnitListTemp)) {
                                mGoods.setUnitBean(goodsUnitListTemp.get(0));
                            }
                        }
                    }
                    // Unit-lookup-only mode stops once the unit is cached on the goods.
                    if (getUnitBean) {
                        return;
                    }
                    double serialConvert = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitListTemp, mGoods.getUnitName(), 2);
                    // A value of -1 means no over-receipt allowance is configured, so the excess
                    // check below is skipped.
                    double POI = -1;
                    if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                        if (TextUtils.isEmpty(fixedVal)) {
                            // Percent-only allowance is taken on the order count and scaled by the
                            // unit rate. For example, count 10, percent 20 and rate 2 give
                            // 10*20*2/100 = 4.
                            POI = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * serialConvert / 100;
                        } else if (TextUtils.isEmpty(percentVal)) {
                            POI = NumberUtil.parseDouble(fixedVal);
                        } else {
                            // When both fixed and percent allowances are set, the smaller of the
                            // two applies.
                            POI = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * serialConvert / 100, NumberUtil.parseDouble(fixedVal));
                        }
                    }
                    mGoods.setCountRate(serialConvert);
                    double excessRegional = 0d;
                    String[] serialBarcodeList = null;
                    double batchAmount = 0;
                    if (goodsIsBatchAndSn()) {
                        if (mBatchItem.getBatchSn2List() != null) {
                            serialBarcodeList = mBatchItem.getBatchSn2List().toArray(new String[0]);
                        }
                        for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                            if (batch != mBatchItem) {
                                //不属于本批次的数量，用作最后计算超出区段
                                batchAmount = DoubleUtil.doubleAdd(batchAmount, NumberUtil.parseDouble(batch.getBatchAmount()));
                            }
                        }
                        // Quantity still open for this batch is the unreceived count minus what
                        // other batches already hold. For example, unreceived 10 with other
                        // batches at 3 and 2 leaves 5.
                        batchAmount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), batchAmount);
                        if (POI > -1) {
                            excessRegional = DoubleUtil.doubleAdd(batchAmount, POI);
                            // If the open quantity plus the allowance is zero or less, nothing
                            // more fits this batch, so the serial screen is not opened.
                            if (excessRegional <= 0) {
                                Util.playFail();
                                if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                    PrintUtil.toastMakeText(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                                } else {
                                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_max_limit));
                                }
                                return;
                            }
                        }
                    } else {
                        batchAmount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                        serialBarcodeList = mGoods.getSn2List();
                    }
                    String toast = Util.getString(R.string.location_goods_max_limit);
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        toast = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                        // When the in-type carries a count limit, the allowance passed on becomes
                        // zero and the toast names that in-type.
                        POI = 0;
                    }
                    // Both the open quantity and the allowance are multiplied by the unit rate
                    // before they are handed to the serial screen.
                    GoodsAddSerialActivity.start(getView().getActivity(),
                            mGoods.getSkuBarcode(),
                            mGoods.getSkuId(),
                            mGoods.getGoodsId(),
                            DoubleUtil.mul(serialConvert, batchAmount),
                            toast,
                            DoubleUtil.mul(serialConvert, POI),
                            mGoods.isHasMorePromote(),
                            serialBarcodelist,
                            allSerialBarcodelist,
                            serialBarcodeList,
                            ownerId,
                            "RECEIVE_GOODS",
                            2);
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
     * 查找条码相同的其他未完成商品，并累加数量
     *
     * @return 没有找到这样的商品时返回true
     */
    private boolean noAnotherUnFinishGoods(double count, ReceiveGoods.BatchInfoBean batch) {
        boolean isFinish = true;
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean bean = initOrderGoods.get(i);
            if (bean.getSkuAssBarcode() != null) {
                // Assist barcodes are upper-cased and comma-split; this overwrites the shared
                // barcodes field on every row.
                barcodes = Arrays.asList(bean.getSkuAssBarcode().toUpperCase().split(","));
            } else {
                barcodes = null;
            }
            // The current goods row is skipped so the count moves to another row with the same
            // barcode.
            if (verifyBarcodeExsit(bean, mBarcode, barcodes)&& bean != mGoods) {
                double result = DoubleUtil.doubleAdd(count, bean.getPickedCount());
                // The row is accepted if the new total fits the unreceived count or stays within
                // the fixed/percent tolerance.
                if (result <= NumberUtil.parseFloat(bean.getUninnerCount())
                        || !Util.verifyCountIsMore(percentVal, fixedVal, bean.getSkuCount(), result + "", bean.getUninnerCount())) {
                    isExist = true;
                    // mGoods and mPosition now point at the matched row, even on the paths below
                    // that return false.
                    mGoods = bean;
                    mPosition = i;
                    ReceiveGoods.BatchInfoBean batchInfoBean = batch;
                    if ("1".equals(bean.getIsBatch()) && isContainBatch && bean.getBatchList() != null) {
                        boolean mBatchUnlockFound = false;
                        if (bean.getBatchList().size() > 0) {
                            for (ReceiveGoods.BatchInfoBean batchItem : bean.getBatchList()) {
                                if (!batchItem.isLocked()) {
                                    mBatchUnlockFound = true;
                                    batchInfoBean = batchItem;
                                    break;
                                }
                            }
                        }
                        // A batch-managed row whose batches are all locked takes no count here. It
                        // goes to appointed-batch handling or a detail fetch, and the method
                        // returns false.
                        if (!mBatchUnlockFound) {
                            //没有未锁定的批次时
                            if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(bean.getBatchList()) && bean.getBatchList().get(0).isAppointBatch()) {
                                addGoodsByAppointBatch(bean, false);
                            } else {
                                getGoodsDetail(mGoods);
                            }
                            return false;
                        }
                    }
                    boolean isInitedBatch = false;
                    // Over the unreceived count without over-receipt allowed, the count is not
                    // applied yet; the dialog decides.
                    if (result > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {//允许超收时数量超出也放行
                        showCountMoreDialog(mGoods, result + "", batchInfoBean, count);
                    } else {
                        mGoods.setPickedCount(result);
                        mGoods.setScanBarcoded(true);
                        if ("1".equals(mGoods.getIsBatch()) && batchInfoBean != null) {
                            // Only the scanned batch stays unlocked; every other batch of the row
                            // is locked.
                            for (ReceiveGoods.BatchInfoBean tempBatchInfoBean : mGoods.getBatchList()) {
                                if (batchInfoBean.getBatchNo().equalsIgnoreCase(tempBatchInfoBean.getBatchNo())) {
                                    isInitedBatch = true;
                                    tempBatchInfoBean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(tempBatchInfoBean.getBatchAmount()), count) + "");
                                    tempBatchInfoBean.setLocked(false);
                                } else {
                                    //其它不属于本批次的进行加锁
                                    tempBatchInfoBean.setLocked(true);
                                }
                            }
                        }
                        // A batch not yet in the list is appended, carrying just this scan's
                        // count.
                        if ("1".equals(mGoods.getIsBatch()) && !isInitedBatch && batchInfoBean != null) {
                            //批次列表中不包含本批次时
                            batchInfoBean.setLocked(false);
                            batchInfoBean.setBatchAmount(count + "");
                            if (mGoods.getBatchList() == null) {
                                mGoods.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
                            }
                            mGoods.getBatchList().add(batchInfoBean);
                        }
                        refreshGoods(count, batchInfoBean != null ? batchInfoBean.getBatchNo() : null);
                    }
                    isFinish = false;
                    // Only the first matching row is used.
                    break;
                }
            }
        }
        return isFinish;
    }

    private void refreshGoods(double count, String batchNo) {
        // A position of -1 is treated as the first row.
        if (mPosition == -1) {
            mPosition = 0;
        }
        if (mPosition > -1 && mPosition < initOrderGoods.size()) {
            //更新商品实体
            refreshData(mGoods);
            // The flag is true only when the picked count is not 1 and this scan added more than
            // 1.
            getRecommendPosition(mGoods, mGoods.getPickedCount() != 1 && !(count <= 1), batchNo);
        }
    }

    private void getVerifyPosition(final String barcode) {
        getView().showProgress(true);
        model.getInStoragePosition(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PositionBean> data) {
                if (getView() == null) {
                    return;
                }
                if (data.getCode() == 200) {
                    positionBean = data.getResult().getData();
                    // Cleared on any successful response, even when no position is returned.
                    lastBarcodeIsSn = false;
                    // A null position ends silently, with no toast or sound.
                    if (positionBean != null) {
                        if (certifiedGoodsMode) {//验证已认证商品
                            // Certified mode rejects positions of type "4"; uncertified mode
                            // accepts only that type.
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
                        // The recommended position is written only to rows matching the current
                        // certified mode.
                        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                            if (certifiedGoodsMode) {//验证已认证商品
                                if (bean.getIsCertified() == 1) {
                                    bean.setRecommandHw(positionBean.getPositionsName());
                                    bean.setRecommandHwId(positionBean.getPositionsId());
                                }
                            } else {//验证未认证商品
                                if (bean.getIsCertified() != 1) {
                                    bean.setRecommandHw(positionBean.getPositionsName());
                                    bean.setRecommandHwId(positionBean.getPositionsId());
                                }
                            }
                        }
                        Util.playSuccess();
                        if (allowSelectStorageUnit) {
                            //收集商品的skuId
                            List<String> skuIds = new ArrayList<>(16);
                            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                                if (certifiedGoodsMode) {//验证已认证商品
                                    if (bean.getIsCertified() == 1) {
                                        if (!skuIds.contains(bean.getSkuId())) {
                                            skuIds.add(bean.getSkuId());
                                        }
                                    }
                                } else {//验证未认证商品
                                    if (bean.getIsCertified() != 1) {
                                        if (!skuIds.contains(bean.getSkuId())) {
                                            skuIds.add(bean.getSkuId());
                                        }
                                    }
                                }
                            }
                            //通过接口获取货位的存储单位
                            getGoodsPositionStorageUnitList(GsonUtil.gsonString(skuIds), positionBean.getPositionsId());
                        } else {
                            // The adapter is refreshed here only when storage units are not
                            // selectable.
                            simpleAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(data));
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
            public void onError(String message) {
                super.onError(message);
                if (getView() == null) {
                    return;
                }
                PrintUtil.toastMakeText(message);
                Util.playFail();
            }
        }, barcode);
    }


    /**
     * 获取推荐库位
     *
     * @param item    操作的商品
     * @param isPutIn 非批次商品是否按拣货数量推荐
     */
    private void getRecommendPosition(final StockInOrderBean.StockInDetailViewsBean item, boolean isPutIn, String batchNo) {
        //首个批次是否为当前批次
        boolean isSameBatch = item.getBatchList() != null && item.getBatchList().size() > 0 && item.getBatchList().get(0).getBatchNo().equalsIgnoreCase(batchNo);
        // Skip the request only when the line already has a recommended location, its first batch
        // is not this batch, and it is a batch line or not a put-in. Lines with no recommendation,
        // a matching first batch, or non-batch put-ins always ask again.
        if (!TextUtils.isEmpty(item.getRecommandHw()) && !isSameBatch && ("1".equals(item.getIsBatch()) || !isPutIn)) {
            return;
        }
        getView().showProgress(true);
        double putCount = 1;
        // Batch lines recommend for the first batch's amount. A non-batch put-in uses the picked
        // count. Anything else asks for a quantity of 1.
        if ("1".equals(item.getIsBatch()) && !CollectionUtil.isEmpty(item.getBatchList())) {
            putCount = NumberUtil.parseDouble(item.getBatchList().get(0).getBatchAmount());
        } else if (isPutIn) {
            putCount = item.getPickedCount();
        }
        String quality = CountUtil.countToStr(putCount);
        // The quantity is converted to the base unit before it is sent. With unit switching on,
        // the selected unit from the unit list is used; otherwise the line's own unit is used.
        if (settingBean.isUnitSwitch()) {
            quality = CountUtil.countToStr(BarcodeUtil.assistToBasic(item.getUnitList(), item.getSelectUnit(), putCount));
        } else if (item.getUnitBean() != null) {
            quality = CountUtil.countToStr(BarcodeUtil.assistToBasic(item.getUnitBean(), item.getUnitName(), putCount));
        }
        // This local shadows the ownerId field. The serial check in validSn uses the field, not
        // this fallback.
        String ownerId = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
        RecommendReqBean recommendReqBean = new RecommendReqBean(orderBean.getInWarehouseId(), ownerId, item.getSkuId(),
                quality, orderBean.getInType(), NumberUtil.parseInt(item.getIsBatch()), batchNo, item.getIsCertified() + "");
        model.getRecommendPosition(recommendReqBean, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> response) {
                // The view may already be detached when the response arrives.
                if (ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView() == null) {
                    return;
                }
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    RecommendPositionBean data = response.getResult().getData();
                    // The shared location is taken only from the first successful recommendation.
                    // Later results update just the line.
                    if (positionBean == null) {
                        positionBean = new PositionBean();
                        positionBean.setPositionsName(data.getRecommendPostionName());
                        positionBean.setPositionsId(data.getRecommendPostionId());
                    }
                    item.setRecommandHw(data.getRecommendPostionName());
                    item.setRecommandHwId(data.getRecommendPostionId());
                    item.setPositionStorageUnit(data.getStorageUnit());
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView() == null) {
                    return;
                }
                ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView().showProgress(false);
                // The list is redrawn after every call, whether it failed or not.
                if (simpleAdapter != null) {
                    simpleAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView() == null) {
                    return;
                }
                PrintUtil.toastMakeText(message);
            }
        });
    }

    /**
     * 新增批次或唯一码后，重置状态
     *
     * @param batch
     */
    private void resetBatch(ReceiveGoods.BatchInfoBean batch, int dataFlag) {
        if (TextUtils.isEmpty(mBarcode))
            mBarcode = mGoods.getSkuBarcode();
        // Flag 2 handles newly added serial codes. Any other flag handles a batch.
        if (dataFlag == 2) {//处理新增的唯一码
            //记录barcode
            if (!TextUtils.isEmpty(mBarcode) && !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            // Expected serial count in base units. For example, picked 2 at rate 6 gives 12, so a
            // 13th serial triggers conversion.
            double cmt = DoubleUtil.mul(mGoods.getPickedCount(), mGoods.getCountRate());
            mPosition = initOrderGoods.indexOf(mGoods);
            double count = 0;
            // Batch and serial goods count only the current batch's serials. Other goods count
            // their own serial list and drop the current batch, so the conversion is not tied to a
            // batch.
            if (goodsIsBatchAndSn()) {
                count = mBatchItem.getBatchSnList().size();
            } else {
                count = mGoods.getSnList().length;
                mBatchItem = null;
            }
            // Conversion runs only when serial check is on, the serial count exceeds the expected
            // count, or the goods use both batches and serials. Otherwise the scanned serials are
            // stored but nothing is recalculated.
            if (serialCheck || count > cmt || goodsIsBatchAndSn()) {
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, count, mBatchItem);
                } else {
                    startAssistBarcodeConvert(count, mBatchItem, null);
                }
            }
            return;
        }
        //批次处理
        if (mGoods.getBatchList() == null) {
            mGoods.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
        }
        if (!TextUtils.isEmpty(mBarcode)) {
            // A count of -1 marks the batch path. The quantity comes from the batch itself.
            getAssistBarcodeConvert(mBarcode, -1, batch);
        } else {
            startAssistBarcodeConvert(-1, batch, null);
        }
    }

    /**
     * 校验sn真实性
     *
     * @param serialNo 真实且唯一的唯一码
     * @param snList   重复的唯一码
     */
    private void validSn(List<String> serialNo, List<String> snList) {
        // serialNo holds the codes to verify. snList holds duplicates, used only in the error
        // message.
        getView().showProgress(true);
        CommonModel.checkSerialNos(GsonUtil.gsonString(serialNo), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView().showProgress(false);
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                    if (result.getData() != null && result.getData().size() > 0) {
                        List<CheckSerialBean> serialBeans = result.getData();
                        List<String> errorSNList = new ArrayList<>();//不合法的唯一码
                        List<CheckSerialBean> validBeans = new ArrayList<>();//合法的唯一码
                        for (CheckSerialBean bean : serialBeans) {
                            // A serial the server links to no SKU is rejected when every item is
                            // tied to a serial code. Otherwise it is credited to the current goods
                            // and, if one is active, its current batch.
                            if (TextUtils.isEmpty(bean.getSkuId())) {//唯一码检测返回的bean，未关联商品，默认为当前扫码商品
                                if (isAllGoodsToRfid) {//所有商品关联rfid，不处理未关联商品的
                                    errorSNList.add(bean.getSerialNo());
                                    continue;
                                }
                                bean.setSkuId(mGoods.getSkuId());
                                if (mBatchItem != null) {
                                    bean.setBatchNo(mBatchItem.getBatchNo());
                                }
                            }
                            boolean contain = false;//待入库商品列表中是否包含唯一码指向的商品
                            // In single-goods mode only serials of the current goods are accepted.
                            // When appointed batches are on and the first batch is appointed, the
                            // serial's batch must also match one of the goods' batches.
                            if (!isAllGoodsToRfid) {
                                if (mGoods.getSkuId().equals(bean.getSkuId())) {
                                    contain = true;
                                    if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {
                                        //校验批次
                                        if (bean.getBatchNo() == null) {
                                            bean.setBatchNo("");
                                        }
                                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                                            contain = false;
                                            //校验指定批次
                                            for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                                                if (bean.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                                                    contain = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                                    if (item.getSkuId().equals(bean.getSkuId())) {
                                        if (Util.getString(R.string.common_one).equals(item.getIsBatch())) {
                                            //校验批次
                                            if (bean.getBatchNo() == null) {
                                                bean.setBatchNo("");
                                            }
                                            if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(item.getBatchList()) && item.getBatchList().get(0).isAppointBatch()) {
                                                //校验指定批次，继续查找同一商品的其他明细
                                                for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                                                    if (bean.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                                                        contain = true;
                                                        break;
                                                    }
                                                }
                                                // An appointed-batch line never ends the search. A
                                                // batch match sets contain, but later lines of the
                                                // same SKU are still checked. contain is never reset
                                                // to false.
                                                continue;
                                            }
                                        }
                                        // A non-batch line, or one without appointed batches,
                                        // accepts the serial on the first SKU match.
                                        contain = true;
                                        break;
                                    }
                                }
                            }
                            if (!contain) {
                                errorSNList.add(bean.getSerialNo());
                            } else {
                                validBeans.add(bean);
                            }
                        }
                        // If no serial passes, only a message is shown and no goods are changed.
                        if (validBeans.size() == 0) {
                            //待入库商品中没有当前Sn对应的商品
                            StringBuilder msg = new StringBuilder();
                            msg.append("当前不存在可用的唯一码\r\n");
                            if (snList.size() > 0) {
                                msg.append("以下唯一码重复：" + StringUtil.listToString(snList));
                            }
                            if (errorSNList.size() > 0) {
                                // The heading is always appended first, so the separator is always
                                // added.
                                if (!TextUtils.isEmpty(msg.toString())) {
                                    msg.append("\r\n");
                                }
                                //拼接提示消息
                                msg.append("以下唯一码识别失败：" + StringUtil.listToString(errorSNList));
                            }
                            DialogUtil.tip(ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView().getActivity(), msg.toString());
                        } else {
                            List<StockInOrderBean.StockInDetailViewsBean> goodsList = new ArrayList<>();//唯一码商品集合
                            HashMap<String, StockInOrderBean.StockInDetailViewsBean> skuMap = new HashMap<>();//唯一码商品集合
                            // skuidSet is rebuilt from this response only. Every order line with a
                            // matched SKU is added to goodsList, but skuMap keeps only the last
                            // line per SKU.
                            if (isAllGoodsToRfid) {
                                skuidSet.clear();
                                //查询当前合法的唯一码uid
                                for (CheckSerialBean bean : validBeans) {
                                    skuidSet.add(bean.getSkuId());
                                }
                                //遍历商品列表，匹配当前uid集合包含的商品
                                for (String skuId : skuidSet) {
                                    for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                                        if (skuId.equals(item.getSkuId())) {
                                            goodsList.add(item);
                                            skuMap.put(item.getSkuId(), item);
                                        }
                                    }
                                }
                            } else {
                                // In single-goods mode skuMap stays empty and only the current
                                // goods are converted.
                                goodsList.add(mGoods);
                            }
                            //开始调用唯一码操作
                            getAssistBarcodeConvert(validBeans, goodsList, errorSNList, snList, skuMap);
                        }
                    } else {
                        // A 200 response with no data is reported like a failure, with the fail
                        // sound and a toast.
                        onError(ResponseUtil.error(response));
                    }
                }
            }

            @Override
            public void onError(String message) {
                Util.playFail();
                ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView().showProgress(false);
                PrintUtil.toastMakeText(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView().showProgress(false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_ADD_BATCH) {

            //批次回传的结果
            ReceiveGoods.BatchInfoBean batchInfoBean = data.getParcelableExtra("batch");
            if (batchInfoBean != null) {
                // For serial goods under serial check, the chosen batch becomes the only unlocked
                // batch. A new batch is appended with amount "0" and the list is refreshed without
                // conversion.
                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                    //处理RFID扫码中点击列表新增的批次
                    if (mGoods.getBatchList() == null) {
                        mGoods.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
                    }
                    boolean exist = false;
                    for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                        // Batch numbers are compared without regard to case, matching the serial
                        // checks.
                        if (batchInfoBean.getBatchNo().equalsIgnoreCase(item.getBatchNo())) {
                            item.setLocked(false);
                            exist = true;
                        } else {
                            item.setLocked(true);
                        }
                    }
                    if (!exist) {
                        //追加到批次列表
                        batchInfoBean.setLocked(false);
                        batchInfoBean.setBatchAmount("0");
                        mGoods.getBatchList().add(batchInfoBean);
                    }
                    //带唯一码商品处理
                    refreshData(mGoods);
                } else {
                    //其余正常处理
                    resetBatch(batchInfoBean, 1);
                }
            }
        } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {
            //唯一码回传结果
            List<String> snList = data.getStringArrayListExtra("snList");
            List<String> sn2List = data.getStringArrayListExtra("sn2List");
            // A result without a serial list leaves all state unchanged.
            if (snList == null) {
                return;
            }
            if (goodsIsBatchAndSn()) {
                //批次和唯一码
                if (sn2List != null && sn2List.size() > 0) {
                    mBatchItem.setBatchSn2List(sn2List);
                } else {
                    mBatchItem.setBatchSn2List(null);
                }
                mBatchItem.setBatchSnList(snList);
            } else {
                String[] snArr = snList.toArray(new String[0]);
                if (sn2List != null && sn2List.size() > 0) {
                    mGoods.setSn2List(sn2List.toArray(new String[0]));
                } else {
                    mGoods.setSn2List(null);
                }
                mGoods.setSnList(snArr);
            }
            boolean morePick = data.getBooleanExtra("morePick", false);
            mGoods.setHasMorePromote(morePick);
            // Flag 2 selects the serial branch of resetBatch.
            resetBatch(null, 2);
        } else if (requestCode == StringKey.REQUESTCODE) {
            //检货界面的选择商品结果
            String goodsId = data.getStringExtra("SELECT_GOODS");
            List<StockInOrderBean.StockInDetailViewsBean> goodsList = initOrderGoods;
            for (int i = 0; i < goodsList.size(); i++) {
                StockInOrderBean.StockInDetailViewsBean g = goodsList.get(i);
                // The first line with the same SKU and the same mode is chosen. If none match, the
                // current goods stay as they were.
                if (g.getSkuId().equals(goodsId) && getIsSameModeGoods(g)) {
                    mGoods = g;
                    // The previous barcode is kept when the chosen goods have none.
                    if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                        mBarcode = mGoods.getSkuBarcode();
                    }
                    mPosition = i;
                    verifyMainBarcodeGoodsType();
                    break;
                }
            }
        } else if (requestCode == 17) {
            //rfid识别结果
            List<String> rfidList = data.getStringArrayListExtra("RFID_LIST");
            if (!CollectionUtil.isEmpty(rfidList)) {
                List<String> snList = new ArrayList<>();
                List<String> serialCodeList = new ArrayList<>();
                for (String sn : rfidList) {
                    // Codes already scanned are reported and never sent for checking.
                    if (isSnRepeat(sn)) {
                        snList.add(sn);
                    } else {
                        serialCodeList.add(sn);
                    }
                }
                // If every code is a repeat, only the message is shown.
                if (serialCodeList.size() > 0) {
                    validSn(serialCodeList, snList);
                } else {
                    StringBuilder msg = new StringBuilder();
                    msg.append("当前不存在可用的唯一码\r\n");
                    if (snList.size() > 0) {
                        msg.append("以下唯一码重复：" + StringUtil.listToString(snList));
                    }
                    DialogUtil.tip(getView().getActivity(), msg.toString());
                }
            }
        }
    }


    /**
     * 将校验通过的唯一码加入商品
     *
     * @param enableSnList 可用唯一码
     * @param goodsMap     skuId对应的商品
     */
    private void addRfidSnList(List<CheckSerialBean> enableSnList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsMap) {
        // In all-RFID mode, serials become boxes per skuId+batch and go to barcode conversion.
        // Otherwise they are attached to the current item mGoods.
        if (isAllGoodsToRfid) {
            // 按skuId+批次组装箱数据
            List<ReceiveBoxBean> boxBeanList = new ArrayList<>();
            // The key is the skuId followed by the batch number, so the same sku in two batches
            // gives two boxes.
            Map<String, ReceiveBoxBean> boxBeanMap = new HashMap<>();
            for (CheckSerialBean serialBean : enableSnList) {
                ReceiveBoxBean receiveBoxBean = boxBeanMap.get(serialBean.getSkuId() + StringUtil.val(serialBean.getBatchNo()));
                if (receiveBoxBean == null) {
                    receiveBoxBean = new ReceiveBoxBean();
                    receiveBoxBean.setSkuId(serialBean.getSkuId());
                    receiveBoxBean.setBatchNo(serialBean.getBatchNo());
                    receiveBoxBean.setSnInoutList(new ArrayList<>());
                    // The box barcode is set only when the sku is present in goodsMap.
                    if (goodsMap.get(serialBean.getSkuId()) != null) {
                        receiveBoxBean.setSkuBarcode(BarcodeUtil.baseBarcode(goodsMap.get(serialBean.getSkuId()).getSkuBarcode()));
                    }
                }
                List snInoutList = receiveBoxBean.getSnInoutList();
                BoxBean.SnBean snBean = new BoxBean.SnBean();
                snBean.setSn(serialBean.getSerialNo());
                snBean.setSn2(serialBean.getSerialNo2());
                snBean.setSkuId(serialBean.getSkuId());
                snInoutList.add(snBean);
                // The count is the number of serials gathered so far, stored as a string; for
                // example, the third serial for a key gives "3".
                receiveBoxBean.setBoxCount("" + snInoutList.size());
                // Stored on every pass so that a newly created box enters the map.
                boxBeanMap.put(serialBean.getSkuId() + StringUtil.val(serialBean.getBatchNo()), receiveBoxBean);
            }
            for (Map.Entry<String, ReceiveBoxBean> entry : boxBeanMap.entrySet()) {
                boxBeanList.add(entry.getValue());
            }
            getBoxGoodsBarcodeConvert(boxBeanList, null);
        } else {
            if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {
                // 批次商品，按批次归集唯一码
                final StockInOrderBean.StockInDetailViewsBean goodsBean = GsonUtil.gsonToBean(GsonUtil.gsonString(mGoods), StockInOrderBean.StockInDetailViewsBean.class);
                for (CheckSerialBean serialBean : enableSnList) {
                    List<ReceiveGoods.BatchInfoBean> batchList;
                    if (CollectionUtil.isEmpty(goodsBean.getBatchList())) {
                        batchList = new ArrayList<>();
                        goodsBean.setBatchList(batchList);
                    } else {
                        batchList = goodsBean.getBatchList();
                    }
                    boolean isMatched = false;
                    for (ReceiveGoods.BatchInfoBean batchBean : batchList) {
                        // Batch numbers match case-insensitively, and a serial joins the first
                        // matching batch.
                        if (!StringUtil.val(serialBean.getBatchNo()).equalsIgnoreCase(batchBean.getBatchNo())) {
                            continue;
                        }
                        List<String> batchSnList;
                        if (CollectionUtil.isEmpty(batchBean.getBatchSnList())) {
                            batchSnList = new ArrayList<>();
                        } else {
                            batchSnList = batchBean.getBatchSnList();
                        }
                        batchSnList.add(serialBean.getSerialNo());
                        batchBean.setBatchSnList(batchSnList);
                        isMatched = true;
                        break;
                    }
                    // A batch not yet on the item gets a new entry holding this serial.
                    if (!isMatched) {
                        ReceiveGoods.BatchInfoBean batchBean = new ReceiveGoods.BatchInfoBean();
                        batchBean.setBatchNo(serialBean.getBatchNo());
                        batchBean.setSkuId(serialBean.getSkuId());
                        List<String> batchSnList = new ArrayList<>();
                        batchSnList.add(serialBean.getSerialNo());
                        batchBean.setBatchSnList(batchSnList);
                        batchList.add(batchBean);
                    }
                }
                // 唯一码数量转换为商品数量
                List<AssistBarcodeConvertBean> unitList = new ArrayList<>();
                if (goodsBean.getUnitBean() != null) {
                    unitList.add(goodsBean.getUnitBean());
                }
                // convertCount is 1.0 when the item has no unit bean. For example, with
                // convertCount 2 and a batch of 3 serials, batchAmount is 6.
                double convertCount = CollectionUtil.isEmpty(unitList) ? 1.0
                        : BarcodeUtil.getAssistCodeSerialConvert(unitList, goodsBean.getUnitName(), 1);
                // pickedCount is recomputed over all batches rather than added to the old value,
                // so earlier serials are counted once.
                double pickedCount = 0.0;
                if (!CollectionUtil.isEmpty(goodsBean.getBatchList())) {
                    for (ReceiveGoods.BatchInfoBean batchBean : goodsBean.getBatchList()) {
                        if (!CollectionUtil.isEmpty(batchBean.getBatchSnList())) {
                            batchBean.setBatchAmount("" + DoubleUtil.mul(convertCount, batchBean.getBatchSnList().size()));
                            pickedCount = DoubleUtil.doubleAdd(pickedCount, NumberUtil.parseDouble(batchBean.getBatchAmount()));
                        }
                    }
                }
                goodsBean.setPickedCount(pickedCount);
                // 超收提示
                if (!goodsBean.isHasMorePromote()
                        && goodsBean.getPickedCount() > NumberUtil.parseDouble(goodsBean.getUninnerCount())) {
                    // Scanning stays blocked while the dialog is open, and both buttons unblock
                    // it.
                    scanAble = false;
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_more_count), view -> {
                        goodsBean.setHasMorePromote(true);
                        scanAble = true;
                        // Replace the old item with the updated copy and move it to the top;
                        // mPosition follows it to 0.
                        initOrderGoods.remove(mGoods);
                        initOrderGoods.add(0, goodsBean);
                        mPosition = 0;
                        mGoods = goodsBean;
                        // enableSnList is never empty here, because verifySnCount calls this only
                        // when serials remain. So batchList holds at least one entry and get(0)
                        // does not fail.
                        refreshGoods(2.0, goodsBean.getBatchList().get(0).getBatchNo());
                    }, view -> scanAble = true);
                    return;
                }
                initOrderGoods.remove(mGoods);
                initOrderGoods.add(0, goodsBean);
                mPosition = 0;
                mGoods = goodsBean;
                refreshGoods(2.0, goodsBean.getBatchList().get(0).getBatchNo());
                return;
            }
            // 非批次商品，直接追加唯一码
            List<String> snList = new ArrayList<>();
            if (mGoods.getSnList() != null) {
                snList.addAll(Arrays.asList(mGoods.getSnList()));
            }
            for (CheckSerialBean serialBean : enableSnList) {
                snList.add(serialBean.getSerialNo());
            }
            mGoods.setSnList(snList.toArray(new String[0]));
            resetBatch(null, 2);
        }
    }

    /**
     * 辅助码转换后校验唯一码数量
     */
    private void getAssistBarcodeConvert(List<CheckSerialBean> enableSnList, List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList, List<String> errorSnList,
                                         List<String> repeatSnList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsMap) {
        // Each distinct base barcode is listed once.
        List<String> barcodeList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : tempGoodsList) {
            if (!TextUtils.isEmpty(BarcodeUtil.baseBarcode(goodsBean.getSkuBarcode())) && !barcodeList.contains(StringUtil.val(BarcodeUtil.baseBarcode(goodsBean.getSkuBarcode())))) {
                barcodeList.add(StringUtil.val(BarcodeUtil.baseBarcode(goodsBean.getSkuBarcode())));
            }
        }
        if (CollectionUtil.isNotEmpty(barcodeList)) {
            CommonPresenter.getAssistBarcodeConvert(StringUtil.listToString(barcodeList), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(final List<AssistBarcodeConvertBean> convertList) {
                    // An empty convert list does not reach verifySnCount, so the scan ends here.
                    // Each unit bean goes to the first item with its skuId.
                    if (!CollectionUtil.isEmpty(convertList)) {
                        for (AssistBarcodeConvertBean convertBean : convertList) {
                            for (StockInOrderBean.StockInDetailViewsBean goodsBean : tempGoodsList) {
                                if (convertBean.getSkuId().equals(goodsBean.getSkuId())) {
                                    goodsBean.setUnitBean(convertBean);
                                    break;
                                }
                            }
                        }
                        verifySnCount(enableSnList, tempGoodsList, errorSnList, repeatSnList, goodsMap);
                    }
                }

                @Override
                public void onFail(String msg) {
                    // A sub-code shows the server's toast; otherwise the plain message and the
                    // fail sound are used.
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
            verifySnCount(enableSnList, tempGoodsList, errorSnList, repeatSnList, goodsMap);
        }
    }

    /**
     * 校验唯一码数量是否超出可收数量
     */
    private void verifySnCount(List<CheckSerialBean> enableSnList, List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList, List<String> errorSnList,
                               List<String> repeatSnList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsMap) {
        // 按skuId分组
        Map<String, List<CheckSerialBean>> skuSnMap = new HashMap<>();
        // Group by skuId while keeping scan order, so that when quantity runs out the
        // later-scanned serials are the ones rejected. enableSnList itself is changed in place
        // below.
        for (CheckSerialBean serialBean : enableSnList) {
            List<CheckSerialBean> skuSnList = skuSnMap.get(serialBean.getSkuId());
            if (skuSnList == null) {
                skuSnList = new ArrayList<>();
            }
            skuSnList.add(serialBean);
            skuSnMap.put(serialBean.getSkuId(), skuSnList);
        }
        for (Map.Entry<String, List<CheckSerialBean>> entry : skuSnMap.entrySet()) {
            String skuId = entry.getKey();
            List<CheckSerialBean> skuSnList = entry.getValue();
            double convertCount = 1.0;
            double uninnerCount = 0.0;
            double maxCount = 0.0;
            double scannedCount = 0.0;
            // Several order lines can share one skuId. Their limits and scanned counts are summed,
            // and convertCount comes from the last matching line that has a unit bean.
            for (StockInOrderBean.StockInDetailViewsBean goodsBean : tempGoodsList) {
                if (skuId.equals(goodsBean.getSkuId())) {
                    List<AssistBarcodeConvertBean> unitList = new ArrayList<>();
                    if (goodsBean.getUnitBean() != null) {
                        unitList.add(goodsBean.getUnitBean());
                    }
                    if (!CollectionUtil.isEmpty(unitList)) {
                        convertCount = BarcodeUtil.getAssistCodeSerialConvert(unitList, goodsBean.getUnitName(), 2);
                    }
                    //溢收管控
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) == null && moreCountVerify) {
                        maxCount = DoubleUtil.doubleAdd(maxCount,
                                Util.getMaxPickedCount(percentVal, fixedVal, goodsBean.getSkuCount(), goodsBean.getUninnerCount()));
                    } else {
                        maxCount = DoubleUtil.doubleAdd(maxCount, NumberUtil.parseDouble(goodsBean.getUninnerCount()));
                    }
                    uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(goodsBean.getUninnerCount()));
                    // 已扫唯一码数量
                    if (Util.getString(R.string.common_one).equals(goodsBean.getIsBatch())) {
                        if (!CollectionUtil.isEmpty(goodsBean.getBatchList())) {
                            for (ReceiveGoods.BatchInfoBean batchBean : goodsBean.getBatchList()) {
                                if (!CollectionUtil.isEmpty(batchBean.getBatchSnList())) {
                                    // Counts serials, not goods quantity; convertCount turns the
                                    // limit into serial units above.
                                    scannedCount = DoubleUtil.doubleAdd(scannedCount, batchBean.getBatchSnList().size());
                                }
                            }
                        }
                    } else if (goodsBean.getSnList() != null) {
                        scannedCount = DoubleUtil.doubleAdd(scannedCount, goodsBean.getSnList().length);
                    }
                }
            }
            // Remaining serial slots equal convertCount × maxCount minus the serials already
            // scanned. For example, with convertCount 1, maxCount 10 and 7 scanned, 3 slots
            // remain. If 5 new serials arrive, the last 2 are rejected.
            double remainCount = DoubleUtil.sub(DoubleUtil.mul(convertCount, maxCount), scannedCount);
            if (remainCount > 0.0) {
                // 超出部分视为识别失败
                if (remainCount < skuSnList.size()) {
                    for (int i = 0; i < skuSnList.size(); i++) {
                        // remainCount can be fractional, and comparing the int index against it
                        // rounds the kept count up. For example, with remainCount 2.5, indexes 0
                        // to 2 are kept and index 3 onward goes to errorSnList.
                        if (i >= remainCount) {
                            enableSnList.remove(skuSnList.get(i));
                            errorSnList.add(skuSnList.get(i).getSerialNo());
                        }
                    }
                }
            } else {
                // No slots left, so every serial of this sku is rejected.
                enableSnList.removeAll(skuSnList);
                for (CheckSerialBean serialBean : skuSnList) {
                    errorSnList.add(serialBean.getSerialNo());
                }
            }
        }
        // Build one message from the empty, repeated and failed cases. If it is non-empty, serials
        // are applied only after the tip closes, and only if any remain.
        StringBuilder builder = new StringBuilder();
        if (enableSnList.size() == 0) {
            builder.append("\u5f53\u524d\u4e0d\u5b58\u5728\u53ef\u7528\u7684\u552f\u4e00\u7801\r\n");
        }
        if (repeatSnList.size() > 0) {
            builder.append("\u4ee5\u4e0b\u552f\u4e00\u7801\u91cd\u590d\uff1a" + StringUtil.listToString(repeatSnList));
        }
        if (errorSnList.size() > 0) {
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append("\r\n");
            }
            builder.append("\u4ee5\u4e0b\u552f\u4e00\u7801\u8bc6\u522b\u5931\u8d25\uff1a" + StringUtil.listToString(errorSnList));
        }
        if (!TextUtils.isEmpty(builder.toString())) {
            DialogUtil.tip(getView().getActivity(), builder.toString(), null, dialog -> {
                if (enableSnList.size() > 0) {
                    addRfidSnList(enableSnList, goodsMap);
                }
            });
        } else {
            addRfidSnList(enableSnList, goodsMap);
        }
    }

    /**
     * When the unit switch is on, totals are converted to each item's selected unit. The label
     * shows picked/total.
     */
    private void setTotalAmount() {
        amount = 0;
        double allCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            if (settingBean.isUnitSwitch()) {
                amount = DoubleUtil.doubleAdd(amount,
                        BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), item.getPickedCount()));
                allCount = DoubleUtil.doubleAdd(allCount,
                        BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), NumberUtil.parseDouble(item.getUninnerCount())));
            } else {
                amount = DoubleUtil.doubleAdd(amount, item.getPickedCount());
                allCount = DoubleUtil.doubleAdd(allCount, NumberUtil.parseDouble(item.getUninnerCount()));
            }
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(Double.valueOf(amount)), CountUtil.countToStr(Double.valueOf(allCount))));
        isContainBatch = false;
    }

    private void verifyCount() {
        //验证数据问题
        boolean isException = false, isNoHw = false;
        // The first failing item stops the scan, so its problem alone decides which warning shows.
        loop1:
        for (StockInOrderBean stockInOrderBean : orderList) {
            for (int j = 0; j < stockInOrderBean.getStockInDetailView().size(); j++) {
                StockInOrderBean.StockInDetailViewsBean goodsBean = stockInOrderBean.getStockInDetailView().get(j);
                // 质检不合格且处理方式为销毁不用管控
                if (goodsBean.getDetailTestingResult() == 2
                        && "02".equals(goodsBean.getModeSn())) {
                    continue;
                }
                if (NumberUtil.parseFloat(goodsBean.getUninnerCount()) > goodsBean.getPickedCount()) {
                    isException = true;
                    break loop1;
                }
                if (TextUtils.isEmpty(goodsBean.getRecommandHw())) {
                    isNoHw = true;
                    break loop1;
                }
            }
        }

        //告警
        if (isException && orderBean.getIsNoticeNo() != 1) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.common_qc_receiving_uncompelete);
        } else if (isNoHw) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.common_please_scan_location_first);
        } else {
            verifyCommitData(true);
        }
    }

    /**
     * 是否未全部收货
     */
    private boolean isNotAllReceive() {
        // Unlike verifyCount, this also counts items that failed inspection with destroy handling.
        for (StockInOrderBean stockInOrderBean : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean goodsBean : stockInOrderBean.getStockInDetailView()) {
                if (NumberUtil.parseFloat(goodsBean.getUninnerCount()) > goodsBean.getPickedCount()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 重置所有商品
     */
    private void resetAll(Map<String, StockInOrderBean.StockInDetailViewsBean> pickGoodsMap) {
        // Rebuilt from clones of firstOrderList, so firstOrderList must be non-empty for get(0)
        // below. Lines with an uninner count of 0 or less are dropped.
        positionBean = null;
        getView().getInPositionTxt().setText("");
        orderList.clear();
        List<StockInOrderBean.StockInDetailViewsBean> goods = new ArrayList<>();
        StockInOrderBean tempOrderBean;
        List<StockInOrderBean.StockInDetailViewsBean> tempGoods;
        for (StockInOrderBean item : firstOrderList) {
            tempOrderBean = item.clone();
            tempGoods = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean subItem : item.getStockInDetailView()) {
                if (NumberUtil.parseDouble(subItem.getUninnerCount()) > 0) {
                    tempGoods.add(subItem.clone());
                }
            }
            tempOrderBean.setStockInDetailViews(tempGoods);
            orderList.add(tempOrderBean);
            goods.addAll(tempGoods);
        }
        orderBean = orderList.get(0);
        initOrderGoods = goods;
        for (StockInOrderBean stockInOrderBean : orderList) {
            stockInOrderBean.setBoxIdList(null);
            stockInOrderBean.setBoxNoList(null);
        }
        if (pickGoodsMap != null && pickGoodsMap.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean pcikSub : initOrderGoods) {
                // The key is skuId + isCertified + goodsIdentifyId concatenated. For appointed
                // batches, residueQuantity drops by the amount received and floors at 0. For
                // example, residue 10 and amount 4 give 6, while amount 12 gives 0.
                StockInOrderBean.StockInDetailViewsBean pickItem = pickGoodsMap.get(pcikSub.getSkuId() + pcikSub.getIsCertified() + pcikSub.getGoodsIdentifyId());
                if (pickItem != null) {
                    if (!CollectionUtil.isEmpty(pickItem.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : pickItem.getBatchList()) {
                            if (batchInfoBean.isAppointBatch()) {
                                if (NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) <= batchInfoBean.getResidueQuantity()) {
                                    batchInfoBean.setResidueQuantity(DoubleUtil.sub(batchInfoBean.getResidueQuantity(),
                                            NumberUtil.parseDouble(batchInfoBean.getBatchAmount())));
                                } else {
                                    batchInfoBean.setResidueQuantity(0);
                                }
                            }
                        }
                    }
                }
            }
        }
        // initOrderGoods is a new list, so the adapter must be given it rather than only notified.
        simpleAdapter.setNewData(initOrderGoods);
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), getAllUninnerCount()));
        Util.playSuccess();
        getView().getConfirmBtn().setVisibility(View.GONE);
        boxNoList.clear();
        mBarcode = "";
        { // 多物流公司数据重置
            mLogisticDetailBean = null;
            getView().getTvLogisticsCompany().setText("");
            getView().getEtLogsticNo().setText("");
            getView().getEtRemarks().setText(orderBean.getMemo() == null ? "" : orderBean.getMemo());
        }
        getView().getScanEdit().requestFocus();
        getView().getEtPostage().setText("");
        boxMap.clear();
    }

    /**
     * 恢复所有库位
     */
    private void resetHw() {
        // Clears received data but keeps the order lines. Clearing hasMorePromote makes the
        // over-receipt prompt appear again.
        if (initOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                //清空数量
                item.setPickedCount(0);
                //清空批次
                item.setBatchList(null);
                //清空唯一码
                item.setSnList(null);
                item.setHasMorePromote(false);
            }
        }
        getView().getInPositionTxt().setText("");
        positionBean = null;
        getView().getConfirmBtn().setVisibility(View.GONE);
        simpleAdapter.notifyDataSetChanged();
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), getAllUninnerCount()));
    }


    /**
     * 超出订单数提示框
     *
     * @param item  所属商品
     * @param count 实收数量
     * @param batch 批次
     */
    private void showCountMoreDialog(final StockInOrderBean.StockInDetailViewsBean item, final String count,
                                     final ReceiveGoods.BatchInfoBean batch, final double result) {

        Util.playFail();
        // Scan matching stays off while the dialog is open. Both the confirm and the cancel
        // handler set it back to true.
        scanAble = false;
        //超出订单数提示
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_more_count), v -> {
            item.setHasMorePromote(true);
            // A null batch with a zero result is the merged-goods case where the scan matched no
            // batch. Any other combination falls through to the per-batch handling below.
            if (batch == null && result == 0) {
                //合单商品未匹配到批次信息的不同批次处理方法
                if ("1".equals(item.getIsBatch())) {
                    for (ReceiveGoods.BatchInfoBean b : item.getBatchList()) {
                        if (!b.isLocked()) {
                            // The increment is the new count minus the old picked count, so it
                            // must be read before pickedCount is overwritten further down. Count
                            // "5" with 3 already picked adds 2 to the first unlocked batch only.
                            double incrementCount = DoubleUtil.sub(NumberUtil.parseDouble(count), item.getPickedCount());
                            b.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(b.getBatchAmount()), incrementCount) + "");
                            break;
                        }
                    }
                }
            } else {
                //普通商品有批次的处理方法
                boolean isMatch = false;
                if ("1".equals(item.getIsBatch()) && batch != null) {
                    for (ReceiveGoods.BatchInfoBean b : item.getBatchList()) {
                        if (batch.getBatchNo().equalsIgnoreCase(b.getBatchNo())) {
                            // For batch-and-serial goods without isContainBatch, the batch amount
                            // is replaced by result. Every other case adds result to the existing
                            // amount.
                            if (goodsIsBatchAndSn() && !isContainBatch) {
                                b.setBatchAmount(CountUtil.countToStr(result));
                            } else {
                                b.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(b.getBatchAmount()), result) + "");
                            }
                            // Only the matched batch stays unlocked, so a later scan without a
                            // batch adds its increment to this one.
                            b.setLocked(false);
                            isMatch = true;
                        } else {
                            // Every batch that does not match is locked.
                            b.setLocked(true);
                        }
                    }
                }
                //有批次但未匹配到批次
                if ("1".equals(item.getIsBatch()) && !isMatch && batch != null) {
                    // A scanned batch not already in the list is unlocked and raised by result
                    // before it is appended.
                    batch.setLocked(false);
                    batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), result) + "");
                    mGoods.getBatchList().add(batch);
                }
            }
            item.setPickedCount(NumberUtil.parseDouble(count));
            item.setScanBarcoded(true);
            refreshData(item);
            // The second argument is false only when the picked count is exactly 1.
            getRecommendPosition(item, item.getPickedCount() != 1, batch != null ? batch.getBatchNo() : null);
            if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                mGoods = item;
                getOrderCountConvertToBaseCount(null, null, true);
            }
            scanAble = true;
        }, v -> scanAble = true);
    }

    /**
     * 超出订单数提示框(箱码)
     *
     * @param boxBeanList 箱所属商品
     * @param list        商品多包装
     */
    private void showBoxCountMoreDialog(final List<ReceiveBoxBean> boxBeanList, final List<AssistBarcodeConvertBean> list, final String barcode) {
        Util.playFail();
        scanAble = false;
        //超出订单数提示
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_box_receive_more_promote), v -> {
            List<AssistBarcodeConvertBean> tempList = new ArrayList<>();
            List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList = new ArrayList<>();
            String batchNo = null;
            StockInOrderBean.StockInDetailViewsBean b = null;
            Map<String, AssistBarcodeConvertBean> map = new HashMap<>();//存放skuId和多包装
            for (AssistBarcodeConvertBean bean : list) {
                // If two entries share a skuId, the later one replaces the earlier.
                map.put(bean.getSkuId(), bean);
            }
            // Each box line is spread over the order lines in two passes. The first pass only
            // fills lines up to their order count. The second pass runs only if some of the box is
            // left, and uses the larger cap from getMaxPickedCount.
            for (final ReceiveBoxBean boxGoods : boxBeanList) {
                //多包装最小计量单位数量
                double assistCode = NumberUtil.parseDouble(boxGoods.getBoxCount());
                //先匹配非全部收货的指定箱码商品
                for (StockInOrderBean.StockInDetailViewsBean targetBean : initOrderGoods) {

                    // Lines of another sku, of a different mode, or already at their order count
                    // are skipped in this first pass.
                    if (!boxGoods.getSkuId().equalsIgnoreCase(targetBean.getSkuId()) ||
                            !getIsSameModeGoods(targetBean) || targetBean.getPickedCount() >= NumberUtil.parseDouble(targetBean.getUninnerCount())) {
                        continue;
                    }
                    //多包装转换
                    AssistBarcodeConvertBean convertBean = map.get(boxGoods.getSkuId());
                    if (convertBean != null) {
                        tempList.clear();
                        tempList.add(convertBean);
                        // The box count is converted into the line's unit. A factor of 12 and a
                        // box count of 2 give 24.
                        assistCode = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(tempList, targetBean.getUnitName(), 1), NumberUtil.parseDouble(boxGoods.getBoxCount()));
                    }

                    //无序列号的非批次序列号商品不计已收数量
                    double noMore = !(!TextUtils.isEmpty(targetBean.getIsSerial()) && "1".equalsIgnoreCase(targetBean.getIsSerial()) &&
                            (targetBean.getSnList() == null || targetBean.getSnList().length == 0) && !"1".equals(targetBean.getIsBatch())) ? targetBean.getPickedCount() : 0.0d;
                    //是否超过一次装箱的数量
                    double currCount = NumberUtil.doubleAdd(noMore, assistCode);
                    //订单数内箱
                    double uninnerCount = NumberUtil.parseDouble(targetBean.getUninnerCount());
                    //(已收，对应的订单数相等)
                    if (noMore == uninnerCount) {
                        continue;
                    }
                    //当前收货没有大于订单数(直接加上assistCode)
                    if (currCount <= uninnerCount) {
                        if (NumberUtil.parseDouble(targetBean.getUninnerCount()) < currCount) {
                            targetBean.setHasMorePromote(true);
                        }
                        if (!boxGoodsList.contains(targetBean)) {
                            boxGoodsList.add(targetBean);
                        }
                        // The whole box fits on this line. Its count drops to "0", so the second
                        // pass is skipped and the loop stops.
                        targetBean.setPickedCount(currCount);
                        boxGoods.setBoxCount(0 + "");
                        if ("1".equals(targetBean.getIsSerial()) && "1".equals(targetBean.getIsBatch())) { //批次加序列号
                            //添加批次和序列号
                            addBoxBatchAndSn(targetBean, boxGoods, assistCode);
                        } else if ("1".equals(targetBean.getIsBatch())) { //批次
                            //添加批次
                            addBoxBatch(targetBean, boxGoods, assistCode);
                            batchNo = StringUtil.val(boxGoods.getBatchNo());
                        } else if ("1".equals(targetBean.getIsSerial())) { //序列号
                            //添加序列号
                            addBoxSnList(targetBean, boxGoods);
                        }
                        // b and batchNo always hold the last line touched. That line is refreshed
                        // and used for the position lookup.
                        b = targetBean;
                        break;
                    } else {
                        //超过数量，收集允许范围内的数量
                        if (NumberUtil.parseDouble(targetBean.getUninnerCount()) < currCount) {
                            targetBean.setHasMorePromote(true);
                        }
                        //还可收的数量
                        double remainCount = DoubleUtil.sub(uninnerCount, noMore);
                        //最小单位剩余数量
                        double resultBase;
                        if (convertBean != null) {
                            // This mode of conversion turns the remainder back into the box's own
                            // unit, so it can be taken off the box count.
                            resultBase = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(tempList, targetBean.getUnitName(), 2), remainCount);
                        } else {
                            resultBase = remainCount;
                        }
                        if (!boxGoodsList.contains(targetBean)) {
                            boxGoodsList.add(targetBean);
                        }
                        // The line is capped at its order count. Any surplus stays in the box for
                        // later lines.
                        targetBean.setPickedCount(uninnerCount);
                        //箱内商品数量
                        double boxNumber = NumberUtil.parseDouble(boxGoods.getBoxCount());
                        List<BoxBean.SnBean> removeList = new ArrayList<>();
                        if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                            // Only whole serial numbers are kept, so resultBase is truncated. With
                            // 3.7 and 5 serial numbers, the first 3 stay on this line and the last
                            // 2 move to removeList.
                            int snCount = (int) resultBase;
                            for (int i = snCount; i < boxGoods.getSnInoutList().size(); i++) {
                                removeList.add(boxGoods.getSnInoutList().get(i));
                            }
                            if (removeList.size() > 0) {
                                boxGoods.getSnInoutList().removeAll(removeList);
                            }
                            double snResultNumber = 1.0;
                            if (convertBean != null) {
                                snResultNumber = BarcodeUtil.getAssistCodeSerialConvert(tempList, targetBean.getUnitName(), 1);
                            }
                            resultBase = snCount;
                            // The picked count is recomputed from the serial numbers actually
                            // kept, times the unit factor, plus what was already received.
                            targetBean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(snResultNumber, resultBase), noMore));
                        }
                        if ("1".equals(targetBean.getIsSerial()) && "1".equals(targetBean.getIsBatch())) { //批次加序列号
                            //添加批次和序列号
                            addBoxBatchAndSn(targetBean, boxGoods, remainCount);
                        } else if ("1".equals(targetBean.getIsBatch())) { //批次
                            //添加批次
                            addBoxBatch(targetBean, boxGoods, remainCount);
                            batchNo = StringUtil.val(boxGoods.getBatchNo());
                        } else if ("1".equals(targetBean.getIsSerial())) { //序列号
                            //添加序列号
                            addBoxSnList(targetBean, boxGoods);
                        }
                        // The box keeps whatever this line could not take. The loop does not
                        // break, so later lines of the same sku get the rest.
                        boxGoods.setBoxCount(DoubleUtil.sub(boxNumber, resultBase) + "");
                        if (removeList.size() > 0) {
                            // The add calls above ran while the box held only the kept serial
                            // numbers. The numbers cut off are handed back to the box for the next
                            // line.
                            boxGoods.setSnInoutList(removeList);
                        }
                        b = targetBean;
                    }
                }
                //箱内剩余数量
                double currCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                if (currCount > 0) {
                    //按照所有匹配的商品找最大可匹配数量
                    for (StockInOrderBean.StockInDetailViewsBean targetBean : initOrderGoods) {

                        if (!boxGoods.getSkuId().equalsIgnoreCase(targetBean.getSkuId()) ||
                                !getIsSameModeGoods(targetBean)) {
                            continue;
                        }
                        //多包装转换
                        AssistBarcodeConvertBean convertBean = map.get(boxGoods.getSkuId());
                        if (convertBean != null) {
                            tempList.clear();
                            tempList.add(convertBean);
                            currCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(tempList, targetBean.getUnitName(), 1), NumberUtil.parseDouble(boxGoods.getBoxCount()));
                        }

                        //无序列号的非批次序列号商品不计已收数量
                        double noMore = !(!TextUtils.isEmpty(targetBean.getIsSerial()) && "1".equalsIgnoreCase(targetBean.getIsSerial()) &&
                                (targetBean.getSnList() == null || targetBean.getSnList().length == 0) && !"1".equals(targetBean.getIsBatch())) ? targetBean.getPickedCount() : 0.0d;
                        double currCnt = NumberUtil.doubleAdd(noMore, currCount);
                        // Cap for the second pass, taken from percentVal, fixedVal, the sku count
                        // and the order count.
                        double more = Util.getMaxPickedCount(percentVal, fixedVal, targetBean.getSkuCount(), targetBean.getUninnerCount());
                        //(已收，订单数相等)
                        if (noMore == more) {
                            continue;
                        }
                        //当前收货没有大于订单数(直接加上currCount)
                        if (currCnt <= more) {
                            if (NumberUtil.parseDouble(targetBean.getUninnerCount()) < currCnt) {
                                targetBean.setHasMorePromote(true);
                            }
                            if (!boxGoodsList.contains(targetBean)) {
                                boxGoodsList.add(targetBean);
                            }
                            targetBean.setPickedCount(currCnt);
                            boxGoods.setBoxCount(0 + "");
                            if ("1".equals(targetBean.getIsSerial()) && "1".equals(targetBean.getIsBatch())) { //批次加序列号
                                //添加批次和序列号
                                addBoxBatchAndSn(targetBean, boxGoods, currCount);
                            } else if ("1".equals(targetBean.getIsBatch())) { //批次
                                //添加批次
                                addBoxBatch(targetBean, boxGoods, currCount);
                                batchNo = StringUtil.val(boxGoods.getBatchNo());
                            } else if ("1".equals(targetBean.getIsSerial())) { //序列号
                                //添加序列号
                                addBoxSnList(targetBean, boxGoods);
                            }
                            b = targetBean;
                            break;
                        } else {
                            //超过数量，收集允许范围内的数量
                            if (NumberUtil.parseDouble(targetBean.getUninnerCount()) < currCnt) {
                                targetBean.setHasMorePromote(true);
                            }
                            //还可收的数量
                            double remainCount = DoubleUtil.sub(more, noMore);
                            //最小单位剩余数量
                            double resultBase;
                            if (convertBean != null) {
                                resultBase = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(tempList, targetBean.getUnitName(), 2), remainCount);
                            } else {
                                resultBase = remainCount;
                            }
                            if (!boxGoodsList.contains(targetBean)) {
                                boxGoodsList.add(targetBean);
                            }
                            // The line is set to the larger cap. The same serial-number trimming
                            // as in the first pass follows.
                            targetBean.setPickedCount(more);
                            //箱内商品数量
                            double boxNumber = NumberUtil.parseDouble(boxGoods.getBoxCount());
                            List<BoxBean.SnBean> removeList = new ArrayList<>();
                            if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                                int snCount = (int) resultBase;
                                for (int i = snCount; i < boxGoods.getSnInoutList().size(); i++) {
                                    removeList.add(boxGoods.getSnInoutList().get(i));
                                }
                                if (removeList.size() > 0) {
                                    boxGoods.getSnInoutList().removeAll(removeList);
                                }
                                double snResultNumber = 1.0;
                                if (convertBean != null) {
                                    snResultNumber = BarcodeUtil.getAssistCodeSerialConvert(tempList, targetBean.getUnitName(), 1);
                                }
                                resultBase = snCount;
                                targetBean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(snResultNumber, resultBase), noMore));
                            }
                            if ("1".equals(targetBean.getIsSerial()) && "1".equals(targetBean.getIsBatch())) { //批次加序列号
                                //添加批次和序列号
                                addBoxBatchAndSn(targetBean, boxGoods, remainCount);
                            } else if ("1".equals(targetBean.getIsBatch())) { //批次
                                //添加批次
                                addBoxBatch(targetBean, boxGoods, remainCount);
                                batchNo = StringUtil.val(boxGoods.getBatchNo());
                            } else if ("1".equals(targetBean.getIsSerial())) { //序列号
                                //添加序列号
                                addBoxSnList(targetBean, boxGoods);
                            }
                            boxGoods.setBoxCount(DoubleUtil.sub(boxNumber, resultBase) + "");
                            if (removeList.size() > 0) {
                                boxGoods.setSnInoutList(removeList);
                            }
                            b = targetBean;
                        }
                    }
                }
            }
            // Called only on confirm. It turns scanning back on, and the cancel handler does the
            // same.
            boxCountAllowMore(boxBeanList, list, barcode, boxGoodsList, batchNo, b);
        }, v -> scanAble = true);
    }

    /**
     * 绑定箱码超出订单数加载适配器
     *
     * @param boxBeanList   箱所属商品
     * @param list          多包装
     * @param barcode       箱码
     * @param boxGoodsList  箱码匹配到的商品
     * @param batchNo       批次
     * @param targetBean    对应的需要刷新的商品
     */
    private void boxCountAllowMore(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> list,
                                   String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList,
                                   String batchNo, StockInOrderBean.StockInDetailViewsBean targetBean) {
        if (!TextUtils.isEmpty(barcode)) {
            List<String> boxNoList;
            // The lists are created when missing and written back, so the box code and box id stay
            // paired by index.
            if (orderBean.getBoxNoList() == null) {
                boxNoList = new ArrayList<>();
            } else {
                boxNoList = orderBean.getBoxNoList();
            }
            List<String> boxIdList;
            if (orderBean.getBoxIdList() == null) {
                boxIdList = new ArrayList<>();
            } else {
                boxIdList = orderBean.getBoxIdList();
            }
            boxNoList.add(barcode);
            this.boxNoList.add(barcode.toUpperCase());
            // The box id comes from the first box line, so boxBeanList must not be empty when a
            // barcode is given.
            boxIdList.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(boxNoList);
            orderBean.setBoxIdList(boxIdList);
        }
        // When nothing matched, the box is not bound and no line is refreshed. Scanning is still
        // turned back on.
        if (targetBean != null) {
            for (StockInOrderBean.StockInDetailViewsBean b : boxGoodsList) {
                if (!simpleAdapter.getData().contains(b)) {
                    // Matched lines not shown in the adapter stay hidden when there are no grouped
                    // lists.
                    if (CollectionUtil.isEmpty(allGoodsLists)) {
                        continue;
                    }
                    List<StockInOrderBean.StockInDetailViewsBean> deleteList = null;
                    for (List<StockInOrderBean.StockInDetailViewsBean> list1 : allGoodsLists) {
                        for (AssistBarcodeConvertBean b1 : list) {
                            // A hidden line is only moved into the adapter when some multi-package
                            // entry shares its skuId.
                            if (b1.getSkuId().equals(b.getSkuId())) {
                                deleteList = list1;
                                break;
                            }
                        }
                        if (deleteList != null) {
                            break;
                        }
                    }
                    if (deleteList != null) {
                        // The line is removed from its group before it is shown, so it is never in
                        // both.
                        deleteList.remove(b);
                        simpleAdapter.addData(b);
                    }
                }
            }
            refreshData(targetBean);
            getRecommendPosition(targetBean, true, batchNo);
            // The box id is bound to the last matched line.
            boxMap.put(boxBeanList.get(0).getBoxId(), targetBean);
        }
        scanAble = true;
    }

    private void showExcptionDialog(String msg, final String subcode) {
        DialogUtil.confirm(getView().getActivity(), msg + Util.getString(R.string.location_besure_change_position_attribute), v -> {
            // This subcode leads to batch mixing on the position. Every other subcode leads to
            // goods mixing.
            if ("0051310002".equals(subcode)) {
                setPositionBatchMix();
            } else {
                setPositionGoodsMix();
            }
        });
    }

    private void setPositionBatchMix() {
        model.setPositionBatchMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> tHttpResponse) {
                // The response can arrive after the view is gone. It is then dropped.
                if (ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView() == null) //当界面销毁后，再返回数据直接舍弃
                    return;
                // Only code 200 counts as success. Anything else is shown as a toast.
                if (tHttpResponse.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(tHttpResponse));
                } else {
                    // After the position change succeeds, the commit check is run again with
                    // false.
                    verifyCommitData(false);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView() == null) //当界面销毁后，再返回数据直接舍弃
                    return;
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        }, positionBean.getPositionsId());
    }

    private void setPositionGoodsMix() {
        model.setPositionGoodsMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> tHttpResponse) {
                if (ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView() == null) //当界面销毁后，再返回数据直接舍弃
                    return;
                if (tHttpResponse.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(tHttpResponse));
                } else {
                    verifyCommitData(false);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView() == null) //当界面销毁后，再返回数据直接舍弃
                    return;
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        }, positionBean.getPositionsId());
    }

    private void showExcptionDialog(final int type) {
        String msg;
        // Type 0 resets the whole inbound order. Any other value resets only the position.
        if (type == 0) {
            msg = Util.getString(R.string.location_reset_inorder);
        } else {
            msg = Util.getString(R.string.location_move_reset_promote);
        }
        DialogUtil.confirm(getView().getActivity(), msg, v -> {
            if (type == 0) {
                resetAll(null);
            } else {
                resetHw();
            }
        });
    }

    private void getGoodsDetail(final StockInOrderBean.StockInDetailViewsBean goods) {
        getView().showProgress(true);
        new ReceiveGoodsModel().getGoodsDetail(goods.getSkuId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                //当onError调用时前先finish了activity，此时view会置空
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<ReceiveGoods> data = response.getResult().getData();
                    if (data != null && data.size() > 0) {
                        // If no returned entry matches the SKU, nothing is shown and the add-batch
                        // screen is not opened.
                        ReceiveGoods good = null;
                        for (ReceiveGoods temp : data) {
                            if (goods.getSkuId().equals(temp.getSkuId())) {
                                good = temp;
                                break;
                            }
                        }
                        if (good != null) {
                            //由质检商品明细筛出所选中商品中已选中收货批次
                            List<ReceiveGoods.BatchInfoBean> appointBatchList = new ArrayList<>();
                            if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                                for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                                    if (batchInfoBean.isAppointBatch()) {
                                        appointBatchList.add(batchInfoBean);
                                    }
                                }
                            }

                            ARouter.getInstance().build("/common/addBatch")
                                    .withString("skuId", good.getSkuId())
                                    .withInt("isPeriodManage", good.getIsPeriodManage())
                                    .withString("shelfLife", good.getShelfLife())
                                    .withString("shelfLiftUnit", good.getShelfLiftUnit())
                                    .withString("ownerId", ownerId)
                                    .withString("vendName", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName())
                                    .withInt("isNoticeNo", orderBean.getIsNoticeNo())
                                    .withParcelableArrayList("GSPBatchBean", (ArrayList) gspBatchMap.get(good.getSkuId() + goods.getIsCertified()))
                                    .withBoolean("ReceiptActivity", true)
                                    .withString("goodsNo", good.getGoodsNo())
                                    .withString("goodsName", good.getGoodsName())
                                    .withString("skuName", good.getSkuName())
                                    .withString("goodsId", good.getGoodsId())
                                    .withString("appointBatchList", appointBatchList.size() > 0 ? GsonUtil.gsonString(appointBatchList) : null)
                                    .navigation(getView().getActivity(), REQUEST_CODE_ADD_BATCH);//调批次
                        }
                    } else {
                        PrintUtil.toastMakeText(ResponseUtil.error(response));
                        Util.playFail();
                        return;
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                //当onError调用时前先finish了activity，此时view会置空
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
     * True when at least one batch is unlocked. A null or empty list, or a list where every batch
     * is locked, gives false.
     */
    private boolean goodsHasOpenBatch(StockInOrderBean.StockInDetailViewsBean goodsInfo) {
        if (goodsInfo.getBatchList() == null || goodsInfo.getBatchList().size() == 0) {
            return false;
        }

        for (ReceiveGoods.BatchInfoBean batch : goodsInfo.getBatchList()) {
            //未锁定的批次
            if (!batch.isLocked()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Splits the list into pages of pageSize, rounding the page count up. For example, 25 items
     * with pageSize 10 give pages of 10, 10 and 5. An empty list gives no pages, and a pageSize of
     * 0 throws ArithmeticException.
     */
    private static List<List<StockInOrderBean.StockInDetailViewsBean>> splitList(List<StockInOrderBean.StockInDetailViewsBean> list, int pageSize) {
        List<List<StockInOrderBean.StockInDetailViewsBean>> listArray = new ArrayList<List<StockInOrderBean.StockInDetailViewsBean>>();
        int i = 0;
        int sizeofPage;
        if ((list.size() % pageSize == 0)) {
            sizeofPage = list.size() / pageSize;
        } else {
            sizeofPage = list.size() / pageSize + 1;
        }
        while (i < sizeofPage) {
            List<StockInOrderBean.StockInDetailViewsBean> listSub = new ArrayList<StockInOrderBean.StockInDetailViewsBean>();
            for (int j = i * pageSize; j <= pageSize * (i + 1) - 1; j++) {
                // Guards the last page, which can be shorter than pageSize.
                if (j <= list.size() - 1) {
                    listSub.add(list.get(j));
                }
            }
            listArray.add(listSub);
            i++;
        }
        return listArray;
    }

    @Override
    public void onLoadMoreRequested() {
        // listIndex is advanced before the event is posted, so the handler reads the next page
        // index.
        listIndex++;
        EventBus.getDefault().post(new EventMsg("loadMore", null));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        if (bean != null) {
            // Starting at listIndex, empty pages are skipped and only the first non-empty page is
            // appended.
            if ("loadMore".equals(bean.getAction()) && !CollectionUtil.isEmpty(allGoodsLists)) {
                for (int i = listIndex; i < allGoodsLists.size(); i++) {
                    if (allGoodsLists.get(i).size() > 0) {
                        simpleAdapter.addData(allGoodsLists.get(i));
                        break;
                    }
                }
                // Paging ends once the adapter holds at least as many rows as initOrderGoods.
                if (simpleAdapter.getData().size() >= initOrderGoods.size()) {
                    simpleAdapter.loadMoreEnd();
                } else {
                    simpleAdapter.loadMoreComplete();
                }
            } else if ("InOrders".equals(bean.getAction())) {
                List<StockInOrderBean> inOrderBeans = Util.castList(bean.getData(), StockInOrderBean.class);
                // A null or empty result closes the screen after the toast.
                orderList = inOrderBeans;
                if (inOrderBeans != null && inOrderBeans.size() > 0) {
                    setBeLeftData();
                } else {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_data_none));
                    getView().getActivity().finish();
                }
            }

            // Every handled event clears all sticky events, so a sticky order list is not
            // delivered again.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    private void setBeLeftData() {
        emptGoods.clear();
        List<StockInOrderBean.StockInDetailViewsBean> initAllOrderGoods = new ArrayList<>();
        for (StockInOrderBean order : orderList) {
            if (!CollectionUtil.isEmpty(order.getStockInDetailView())) {
                initAllOrderGoods.addAll(order.getStockInDetailView());
            }
        }
        initOrderGoods = initAllOrderGoods;

        // Header fields such as vendor, notice flag and in-type come from the first order only,
        // even when several orders are merged.
        orderBean = orderList.get(0);
        // 找出未入库数量为空或为0的商品
        List<StockInOrderBean.StockInDetailViewsBean> delGoods = new ArrayList<>();

        double uniser = 0;
        double uneach = 0;

        // uniser only sums details with a non-zero uninner count. uneach sums picked counts over
        // every detail, including the ones about to be removed.
        for (StockInOrderBean.StockInDetailViewsBean goodsInfo : initOrderGoods) {
            if (TextUtils.isEmpty(goodsInfo.getUninnerCount())
                    || NumberUtil.parseFloat(goodsInfo.getUninnerCount()) == 0) {
                delGoods.add(goodsInfo);
            } else {
                if (settingBean.isUnitSwitch()) {
                    uniser = DoubleUtil.doubleAdd(uniser, BarcodeUtil.countConvert(goodsInfo.getUnitList(), goodsInfo.getUnitName(), goodsInfo.getSelectUnit(), NumberUtil.parseDouble(goodsInfo.getUninnerCount())));
                } else {
                    uniser = DoubleUtil.doubleAdd(uniser, NumberUtil.parseDouble(goodsInfo.getUninnerCount()));
                }

            }

            if (settingBean.isUnitSwitch()) {
                uneach = DoubleUtil.doubleAdd(uneach, BarcodeUtil.countConvert(goodsInfo.getUnitList(), goodsInfo.getUnitName(), goodsInfo.getSelectUnit(), goodsInfo.getPickedCount()));
            } else {
                uneach = DoubleUtil.doubleAdd(uneach, goodsInfo.getPickedCount());
            }
        }

        // 清空sn列表并解析图片，整理批次数据
        for (StockInOrderBean order : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean goodsInfo : order.getStockInDetailView()) {
                goodsInfo.setSnList(null);
                goodsInfo.setImg(GsonUtil.fromJson(goodsInfo.getImgUrl(), ImageBean.class));
                if (goodsInfo.getBatchList() != null) {
                    // For batch goods on a non-notice order, every batch is marked as appointed
                    // and its received amount and serials are cleared, so receiving starts from
                    // zero.
                    if ("1".equals(goodsInfo.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {//有批次的商品，非通知单时重置批次数据
                        for (ReceiveGoods.BatchInfoBean item : goodsInfo.getBatchList()) {
                            item.setExpireDate(item.getExpirationDate());
                            item.setProductDate(item.getProductionDate());
                            item.setBatchAmount("0");
                            item.setAppointBatch(true);//指定批次
                            item.setBatchSnList(null);
                            item.setBatchSn2List(null);
                        }
                    } else if ("1".equals(goodsInfo.getIsBatch())) {
                        // For notice orders, the batches are kept as they are. They are marked
                        // appointed only when the setting asks for it, and are always stored in
                        // gspBatchMap for the add-batch screen.
                        if (goodsInfo.getBatchList() != null && goodsInfo.getBatchList().size() > 0 && orderBean.getIsNoticeNo() == 1) {
                            if (settingBean.isChooseAppointedBatch()) {
                                for (ReceiveGoods.BatchInfoBean batchInfoBean : goodsInfo.getBatchList()) {
                                    batchInfoBean.setExpireDate(batchInfoBean.getExpirationDate());
                                    batchInfoBean.setProductDate(batchInfoBean.getProductionDate());
                                    batchInfoBean.setAppointBatch(true);
                                    batchInfoBean.setBatchNumber(batchInfoBean.getBatchNo());
                                }
                            }
                            // The key is skuId concatenated with isCertified. getGoodsDetail reads
                            // gspBatchMap with the same concatenation, so both places must build
                            // the key the same way.
                            gspBatchMap.put(goodsInfo.getSkuId() + goodsInfo.getIsCertified(), goodsInfo.getBatchList());
                        }
                    } else {
                        // Non-batch goods drop any batch list they came with.
                        goodsInfo.setBatchList(null);
                    }
                }

            }
        }
        // Each order, detail and non-empty batch list is cloned into new lists. Edits to the
        // working details then do not change the list objects held in firstOrderList. An empty
        // batch list is replaced by a fresh empty list so it is not shared.
        for (StockInOrderBean stockInOrderBean : orderList) {
            StockInOrderBean firstOrder = stockInOrderBean.clone();
            List<StockInOrderBean.StockInDetailViewsBean> copylist = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean stockInDetialViewBean : stockInOrderBean.getStockInDetailView()) {
                StockInOrderBean.StockInDetailViewsBean stock = stockInDetialViewBean.clone();
                if (stockInDetialViewBean.getBatchList() != null) {
                    if (stockInDetialViewBean.getBatchList().size() > 0) {
                        List<ReceiveGoods.BatchInfoBean> copyBatchlist = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batch : stockInDetialViewBean.getBatchList()) {
                            copyBatchlist.add(batch.clone());
                        }
                        stock.setBatchList(copyBatchlist);
                    } else {
                        stock.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
                    }
                }
                copylist.add(stock);

            }
            firstOrder.setStockInDetailViews(copylist);
            firstOrderList.add(firstOrder);
        }


        // This runs after the snapshot above, so firstOrderList still holds the zero-count details
        // and only initOrderGoods loses them.
        if (delGoods.size() > 0) {
            // 移除未入库数量为空或为0的商品
            initOrderGoods.removeAll(delGoods);
            emptGoods.addAll(delGoods);
        }

        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(uneach), CountUtil.countToStr(uniser)));

        getView().getTvStorageOrderTag().setText(Util.getString(R.string.location_instorage_type));
        getView().getInStorageTxt().setText(ReceiveGoodsUtil.getInstance().getTypeValue(orderBean.getInType()).getName());

        initAdapter();

    }

    /**
     * True only when the goods are both serial and batch managed and a batch item is selected.
     */
    private boolean goodsIsBatchAndSn() {
        return "1".equals(mGoods.getIsSerial()) && "1".equals(mGoods.getIsBatch()) && mBatchItem != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();

        setCameraOsd("");

        // Saves the last barcode type so the next session can start from it.
        BooleanCache.putBoolean("SCAN_RECEIVE_WITH_ORDER", lastBarcodeIsSn);
    }

    /**
     * 获取未入库总数量，开启单位切换时按所选单位换算
     */
    private String getAllUninnerCount() {
        double total = 0;
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            if (!TextUtils.isEmpty(item.getUninnerCount())) {
                if (settingBean.isUnitSwitch()) {
                    total = DoubleUtil.doubleAdd(total, BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), NumberUtil.parseDouble(item.getUninnerCount())));
                } else {
                    total = DoubleUtil.doubleAdd(total, NumberUtil.parseDouble(item.getUninnerCount()));
                }

            }
        }
        return CountUtil.countToStr(total);
    }

    /**
     * A non-200 response closes the screen on the first load. On a refresh, it is handed to
     * orderIsFinished instead.
     */
    private void getOrderInfo() {
        getView().showProgress(true);
        model.getOrderListInfo(orderNoListStr, new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                //当onError调用时前先finish了activity，此时view会置空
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
                //当onError调用时前先finish了activity，此时view会置空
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
                //当onError调用时前先finish了activity，此时view会置空
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    private void dealErpOrder(DFResponse<List<StockInOrderBean>> response) {
        StockInOrderBean inorderBean = CollectionUtil.isEmpty(response.getResult().getData()) ? null : response.getResult().getData().get(0);
        if (inorderBean != null) {
            // Builds a comma-joined list of distinct SKU ids for the unit-convert request.
            // Duplicates are filtered by a check against the string built so far.
            StringBuilder skuIds = new StringBuilder();
            for (StockInOrderBean order : response.getResult().getData()) {
                for (StockInOrderBean.StockInDetailViewsBean goods : order.getStockInDetailView()) {
                    if (!TextUtils.isEmpty(goods.getSkuId()) && !skuIds.toString().contains(goods.getSkuId()) ) {
                        if(TextUtils.isEmpty(skuIds.toString())){
                            skuIds.append(goods.getSkuId());
                        }else {
                            skuIds.append(",");
                            skuIds.append(goods.getSkuId());
                        }

                    }
                    // Each detail keeps the number of the order it came from, because details from
                    // several orders are merged later.
                    goods.setInNo(order.getInNo());//设置关联对应的inNo
                }
            }
            // The full order list is passed on and only assigned to orderList once the unit
            // request completes.
            assistQcOrderUnitListConvert(skuIds.toString(), response.getResult().getData());
        } else {
            if (!toRefreshData) {
                Util.playFail();
                PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, response));
                getView().getActivity().finish();
            } else {
                orderIsFinished(response);
            }
        }
    }

    /**
     * 辅助单位换算
     */
    private void assistQcOrderUnitListConvert(final String skuIds, final List<StockInOrderBean> orders) {
        final ReceiveGoodsView view = getView();
        view.showProgress(true);
        unitInfos = null;
        CommonModel.getAssistUnitListConvert(skuIds, new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(view.getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> response) {
                //当onError调用时前先finish了activity，此时view会置空
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    // The set is cleared so only SKUs from this response are grouped.
                    skuidSet.clear();
                    unitInfos = response.getResult().getData();
                    if (unitInfos != null && unitInfos.size() > 0) {
                        for (ErpSkuUnitInfo unitInfo : unitInfos) {
                            skuidSet.add(unitInfo.getSkuId());
                        }
                        // Groups all unit rows by skuId. A detail whose SKU has no rows gets null
                        // from the map.
                        Map<String, List<ErpSkuUnitInfo>> skuUnitListMapConvert = new HashMap<>(skuidSet.size());
                        Iterator<String> iterator = skuidSet.iterator();
                        while (iterator.hasNext()) {
                            String skuid = iterator.next();
                            skuUnitListMapConvert.put(skuid, new ArrayList<ErpSkuUnitInfo>());//同一skuId的多个单位信息放入同一列表
                        }
                        for (ErpSkuUnitInfo unitInfo : unitInfos) {
                            List<ErpSkuUnitInfo> dataConvert = skuUnitListMapConvert.get(unitInfo.getSkuId());
                            if (dataConvert != null) {
                                dataConvert.add(unitInfo);
                            }
                        }
                        for (StockInOrderBean order : orders) {
                            for (StockInOrderBean.StockInDetailViewsBean goods : order.getStockInDetailView()) {

                                // The uninner count string is parsed as a BigDecimal here.
                                goods.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(skuUnitListMapConvert.get(goods.getSkuId()), TextUtils.isEmpty(goods.getUninnerCount()) ? BigDecimal.ZERO : new BigDecimal(goods.getUninnerCount()), goods.getUnitName()));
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
                //当onError调用时前先finish了activity，此时view会置空
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                //当onError调用时前先finish了activity，此时view会置空
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                // orderList is set here, on completion, whether the unit request succeeded or not.
                ConsolidateReceiptGoodsByQualityCheckPresenter.this.orderList = orders;

                getSetting(false);//不管有没有调用辅助单位接口，该方法都走完
            }
        });
    }



    /**
     * 获取单据详情
     */
    private void getDeliveryOrderInfo() {
        getView().showProgress(true);
        // "A,B" is sent as the JSON array ["A","B"]. An empty string yields [""].
        List<String> orderNos = Arrays.asList(orderNoListStr.split(","));
        model.getDeliveryOrderListInfo(GsonUtil.gsonString(orderNos), new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> result) {
                // The response can arrive after the view is detached.
                if (getView() == null) return;
                if (result.getCode() != 200) {
                    // On first load a failure closes the screen. On refresh the order is treated
                    // as fully received and the screen stays.
                    if (!toRefreshData) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(result));
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(result);
                    }
                    return;
                }

                List<StockInOrderBean> data = result.getResult().getData();
                if (!CollectionUtil.isEmpty(data)) {
                    // 过滤出还有剩余数量的，没有剩余数量的直接过滤出来，不然后面匹配的时候找不到商品会找不到
                    List<StockInOrderBean.StockInDetailViewsBean> remveStockIngoods = new ArrayList<>();
                    StringBuilder skuIds = new StringBuilder();
                    for (StockInOrderBean bean : data) {
                        remveStockIngoods.clear();
                        List<StockInOrderBean.StockInDetailViewsBean> list = bean.getStockInDetailView();
                        for (StockInOrderBean.StockInDetailViewsBean goods : list) {
                            // Lines with nothing left to receive are dropped here. Kept lines
                            // start with skuCount equal to the remaining count, and each batch
                            // starts with its full quantity as residue.
                            if (NumberUtil.parseDouble(goods.getUninnerCount()) > 0) {
                                if (TextUtils.isEmpty(skuIds.toString())) {
                                    skuIds.append(goods.getSkuId());
                                } else {
                                    skuIds.append(",");
                                    skuIds.append(goods.getSkuId());
                                }
                                goods.setSkuCount(goods.getUninnerCount());
                                // Every line gets the first order's relDataId as its identify id,
                                // while relDataId below keeps the line's own order. Refresh
                                // matching keys on skuId + goodsIdentifyId + isCertified, so this
                                // value is part of that key.
                                goods.setGoodsIdentifyId(data.get(0).getRelDataId());
                                // 重新设置同一单号的ID
                                goods.setRelDataId(bean.getRelDataId());
                                if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                                    for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                                        batchInfoBean.setResidueQuantity(NumberUtil.parseDouble(batchInfoBean.getQuantity()));
                                    }
                                }
                            } else {
                                remveStockIngoods.add(goods);
                            }
                        }
                        if (!CollectionUtil.isEmpty(bean.getStockInDetailView())) {
                            if (!CollectionUtil.isEmpty(remveStockIngoods)) {
                                bean.getStockInDetailView().removeAll(remveStockIngoods);
                            }
                        }
                    }
                    // The unit conversion step runs only if at least one line is still open. When
                    // every line was dropped, nothing further is loaded.
                    if (!TextUtils.isEmpty(skuIds.toString())) {
                        assistQcOrderUnitListConvert(skuIds.toString(), data);
                    }
                } else {
                    if (!toRefreshData) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, result));
                        getView().getActivity().finish();
                    } else {
                        // 单据全收完啦
                        orderIsFinished(result);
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
     * 单据设置
     */
    private void getSetting(boolean warehouseJudgment) {
        // On an empty order list only the first load closes the screen. A refresh keeps the
        // existing data.
        if (emptGoods == null) {
            emptGoods = new ArrayList<>();
        }

        if (orderList == null || orderList.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.common_failed_to_get_data));
            if (!toRefreshData)
                getView().getActivity().finish();
            return;
        }
        // 可能有多个单号 展示的时候，直接整合为一个单子，为了后面需要，用另一个set存储
        List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods1 = new ArrayList<>();
        for (StockInOrderBean order : orderList) {
            if (!CollectionUtil.isEmpty(order.getStockInDetailView())) {
                initOrderGoods1.addAll(order.getStockInDetailView());
            }
        }
        // This list holds the same line objects as orderList, so edits to a line show in both.
        // Removing from this list does not remove from the orders.
        this.initOrderGoods = initOrderGoods1;

        orderBean = orderList.get(0);
        // 判断是否仓库一致
        if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore()) && !warehouseJudgment) {
            showWarehouseDifferentDialog();
            return;
        }
        initPdaSettingByWms();
        getWmsReceiveByWithoutOrderSetting();
    }

    private void setOrderData() {
        // 先处理没有数量的数据
        List<StockInOrderBean.StockInDetailViewsBean> noCounts = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
            // An empty or zero remaining count counts as nothing to receive.
            if (TextUtils.isEmpty(goodsBean.getUninnerCount()) || NumberUtil.parseFloat(goodsBean.getUninnerCount()) == 0) {
                noCounts.add(goodsBean);
            }
            if (TextUtils.isEmpty(goodsBean.getGoodsIdentifyId()))
                goodsBean.setGoodsIdentifyId(goodsBean.getInDetailId());
        }

        // Batches are normalised before the snapshot below, so the snapshot holds the
        // de-duplicated lists.
        dealBatchGoods();
        // 初始化第一份单据数据
        for (StockInOrderBean bean : orderList) {
            StockInOrderBean bean1 = bean.clone();
            List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViews1 = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailViews : bean.getStockInDetailView()) {
                StockInOrderBean.StockInDetailViewsBean stockInDetailViews2 = stockInDetailViews.clone();
                if (stockInDetailViews.getBatchList() != null) {
                    List<ReceiveGoods.BatchInfoBean> batchInfoBeans = new ArrayList<>();
                    if (stockInDetailViews.getBatchList().size() > 0) {
                        for (ReceiveGoods.BatchInfoBean info : stockInDetailViews.getBatchList()) {
                            batchInfoBeans.add(info.clone());
                        }
                    }
                    stockInDetailViews2.setBatchList(batchInfoBeans);
                }
                stockInDetailViews1.add(stockInDetailViews2);
            }
            bean1.setStockInDetailViews(stockInDetailViews1);
            firstOrderList.add(bean1);
        }

        // Zero lines leave the display list only after the snapshot, so the snapshot still
        // contains them.
        if (noCounts.size() > 0) {
            initOrderGoods.removeAll(noCounts);
            emptGoods.addAll(noCounts);
        }

        if (toRefreshData) {
            // Refresh re-snapshots from the fresh data, then swaps in the old objects.
            toRefreshData();
            PrintUtil.toastMakeText(Util.getString(R.string.common_goods_data_refreshed));
        }

        double uninnerCount = 0;
        double goodsPickupCount = 0;  //商品已拣货数量总和
        // Totals are shown as picked over remaining. With unit switching, each line is first
        // converted to its selected unit. Example: picked 2 and 1, remaining 4 and 6 gives 3 and
        // 10.
        for (StockInOrderBean.StockInDetailViewsBean detailViewsBean : initOrderGoods) {
            if (settingBean.isUnitSwitch()) {
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, BarcodeUtil.countConvert(detailViewsBean.getUnitList(), detailViewsBean.getUnitName(), detailViewsBean.getSelectUnit(), NumberUtil.parseDouble(detailViewsBean.getUninnerCount())));
                goodsPickupCount = DoubleUtil.doubleAdd(goodsPickupCount, BarcodeUtil.countConvert(detailViewsBean.getUnitList(), detailViewsBean.getUnitName(), detailViewsBean.getSelectUnit(), detailViewsBean.getPickedCount()));
            } else {
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(detailViewsBean.getUninnerCount()));
                goodsPickupCount = DoubleUtil.doubleAdd(goodsPickupCount, detailViewsBean.getPickedCount());
            }
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(goodsPickupCount), CountUtil.countToStr(uninnerCount)));
        getView().getTvStorageOrderTag().setText(Util.getString(R.string.location_instorage_type));
        String inSearchType = orderBean.getInType();
        getView().getInStorageTxt().setText(ReceiveGoodsUtil.getInstance().getTypeValue(inSearchType).getName());
        getView().getLiLayoutContent().setVisibility(View.VISIBLE);
        getView().getMenueitem().setVisibility(View.VISIBLE);

        // When scans add to the picked count, the batch set-count entry is hidden.
        if (pickCountAddByScan) {
            getView().getBatchSetCount().setVisibility(View.GONE);
        } else {
            getView().getBatchSetCount().setVisibility(View.VISIBLE);
        }

        getView().getScanEdit().requestFocus();

        getView().getEtRemarks().setText(StringUtil.val(orderBean.getMemo()));
        getView().getTvWarehouse().setText(orderBean.getInWarehouseName());
        if (allowSelectStorageUnit || settingBean.isUnitSwitch()) {
            //当配置转化单位时查询入库单相同商品单位和辅助单位
            if (!initOrderGoods.isEmpty() && CollectionUtil.isEmpty(initOrderGoods.get(0).getUnitList())) {
                Set<String> goodsId = new HashSet<>(16);
                for (StockInOrderBean.StockInDetailViewsBean bean6 : initOrderGoods) {
                    goodsId.add(bean6.getSkuId());
                }
                //获取单位转化json数据
                getGoodsInfosBySkuIds(StringUtil.listToString(goodsId));
            } else {
                initAdapter();
            }
        } else {
            initAdapter();
        }
    }

    private void initReceiptInformationSetting(boolean isComment) {
        // The panel appears only when the master switch and at least one field are on. Otherwise
        // visibility is not changed here.
        if (settingBean.isInputReceiptInformation() &&
                (settingBean.isInputLogisticNo() || settingBean.isInputLogisticsCompany() || settingBean.isInputRemarks() || settingBean.isInputPostage() || settingBean.isInWarehouse())) {
            getView().getFlReceiptInformation().setVisibility(View.VISIBLE);

            if (!isComment) {
                // In compact mode exactly one row shows, by priority: warehouse, logistic no,
                // company, postage, else remarks.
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
                // In full mode each row follows its own flag.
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
     * 处理商品的图片和批号列表
     */
    private void dealBatchGoods() {
        for (StockInOrderBean bean : orderList) {
            List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods1 = bean.getStockInDetailView();

            for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods1) {
                // Serial numbers are cleared and the image is parsed from its JSON string on every
                // load.
                goodsBean.setSnList(null);
                goodsBean.setImg(GsonUtil.fromJson(goodsBean.getImgUrl(), ImageBean.class));
                if (goodsBean.getBatchList() != null) {
                    // For batched lines not from a notice order, duplicate batch numbers are
                    // removed ignoring case, and the first one is kept. Example: "a01","A01","b02"
                    // becomes "a01","b02". Every batch is reset to amount "0" and marked
                    // appointed.
                    if ("1".equals(goodsBean.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                        // 去除批号重复的批次
                        List<ReceiveGoods.BatchInfoBean> tempBatchList = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchBean : goodsBean.getBatchList()) {
                            batchBean.setExpireDate(batchBean.getExpirationDate());
                            batchBean.setProductDate(batchBean.getProductionDate());
                            batchBean.setBatchAmount("0");
                            batchBean.setAppointBatch(true);
                            if (settingBean.isChooseAppointedBatch()) {
                                batchBean.setBatchNumber(batchBean.getBatchNo());
                            }
                            if (tempBatchList.size() == 0) {
                                tempBatchList.add(batchBean);
                                continue;
                            }

                            boolean sign = false;
                            for (ReceiveGoods.BatchInfoBean batchInfoBean : tempBatchList) {
                                if (StringUtil.val(batchInfoBean.getBatchNo()).equalsIgnoreCase(StringUtil.val(batchBean.getBatchNo()))) {
                                    sign = true;
                                    break;
                                }
                            }
                            if (!sign) {
                                tempBatchList.add(batchBean);
                            }
                        }
                        goodsBean.setBatchList(tempBatchList);
                    } else if ("1".equals(goodsBean.getIsBatch())) {
                        // Batch lists of notice orders are kept whole and stored by skuId +
                        // isCertified. A later line with the same key replaces the earlier list.
                        if (goodsBean.getBatchList() != null && goodsBean.getBatchList().size() > 0 && orderBean.getIsNoticeNo() == 1) {
                            if (settingBean.isChooseAppointedBatch()) {
                                for (ReceiveGoods.BatchInfoBean info : goodsBean.getBatchList()) {
                                    info.setExpireDate(info.getExpirationDate());
                                    info.setProductDate(info.getProductionDate());
                                    info.setAppointBatch(true);
                                    info.setBatchNumber(info.getBatchNo());
                                }
                            }
                            gspBatchMap.put(goodsBean.getSkuId() + goodsBean.getIsCertified(), goodsBean.getBatchList());
                        }
                    } else {
                        // Lines without a batch flag lose their batch list. Lines whose list is
                        // already null are left untouched.
                        goodsBean.setBatchList(null);  //先让非批号的去除数据
                    }
                }
            }
        }
    }

    /**
     * 用最新的单据数据更新旧数据，旧数据有而新数据没有的商品：已收过的置为收完，未收过的删除
     */
    private void toRefreshData() {
        initFirstOrderList();
        if (orderBean.getIsNoticeNo() == 1) {
            List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods2 = new ArrayList<>();
            HashMap<String, StockInOrderBean.StockInDetailViewsBean> integerHashMap = new HashMap<>(16);
            //1、先把最新的数据按照商品Id，归类
            for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
                // Keys are plain concatenations with no separator, e.g. skuId "12" + id "3" + "1"
                // gives "1231". The last line with a given key wins.
                integerHashMap.put(goodsBean.getSkuId() + goodsBean.getGoodsIdentifyId() + goodsBean.getIsCertified(), goodsBean);
            }

            //2、遍历老数据里面的商品，比对最新的数据
            for (StockInOrderBean.StockInDetailViewsBean goodsBean : oldOrderGoods.get(0).getStockInDetailView()) {
                boolean noReceived = false;
                StockInOrderBean.StockInDetailViewsBean goodsBean2 = integerHashMap.get(goodsBean.getSkuId() + goodsBean.getGoodsIdentifyId() + goodsBean.getIsCertified());

                if (goodsBean2 != null) {
                    //1、比对条码，2：剩余未收的数量，辅助单位显示
                    goodsBean.setUnitAssistShow(goodsBean2.getUnitAssistShow());//辅助单位的剩余的  未收数量+单位
                    goodsBean.setUninnerCount(goodsBean2.getUninnerCount());
                    goodsBean.setSkuBarcode(goodsBean2.getSkuBarcode());
                    goodsBean.setSkuAssBarcode(goodsBean2.getSkuAssBarcode());
                    goodsBean.setMainBarcode(goodsBean2.getMainBarcode());
                } else {
                    noReceived = true;
                }

                //最新的集合里面没有找到此商品
                if (noReceived) {
                    // A line missing from the new data was either finished after being picked, so
                    // it is kept at zero remaining, or never touched, so it is dropped.
                    if (goodsBean.getPickedCount() > 0) {// 已经收过，但是收完啦
                        goodsBean.setUninnerCount("0");
                        goodsBean.setUnitAssistShow("0" + goodsBean.getUnitName());//辅助单位的剩余的未收数量+单位
                    } else {//删除
                        initOrderGoods2.add(goodsBean);
                    }
                }
            }

            if (initOrderGoods2.size() > 0) {
                oldOrderGoods.get(0).getStockInDetailView().removeAll(initOrderGoods2);
            }
        } else {
            for (int i = 0; i < oldOrderGoods.size(); i++) {
                StockInOrderBean oldGoods = oldOrderGoods.get(i);
                // Old and new orders are paired by position, so both lists must hold the same
                // orders in the same order.
                StockInOrderBean newGoods = orderList.get(i);

                HashMap<String, StockInOrderBean.StockInDetailViewsBean> integerHashMap = new HashMap<>(16);
                //1、先把新的数据的商品归类
                for (StockInOrderBean.StockInDetailViewsBean goodsBean : newGoods.getStockInDetailView()) {
                    integerHashMap.put(goodsBean.getSkuId() + goodsBean.getGoodsIdentifyId() + goodsBean.getIsCertified(), goodsBean);
                }

                //2、遍历老数据里面的商品，根据新数据里面的商品更改
                for (StockInOrderBean.StockInDetailViewsBean goodsBean : oldGoods.getStockInDetailView()) {
                    StockInOrderBean.StockInDetailViewsBean goodsBean2 = integerHashMap.get(goodsBean.getSkuId() + goodsBean.getGoodsIdentifyId() + goodsBean.getIsCertified());
                    if (goodsBean2 != null) {
                        //比对条码
                        goodsBean.setSkuBarcode(goodsBean2.getSkuBarcode());
                        goodsBean.setSkuAssBarcode(goodsBean2.getSkuAssBarcode());
                        goodsBean.setMainBarcode(goodsBean2.getMainBarcode());
                        break;
                    }
                }
            }
        }

        // The old objects replace the fresh ones so picked counts and batch input survive. The
        // display list is then rebuilt from them.
        orderList.clear();
        orderList.addAll(oldOrderGoods);

        //列表显示的，存储上架的商品：主要是为了在筛选的时候使用，数据有几份
        List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods1 = new ArrayList<>();

        //可能有多个单号 展示的时候，直接整合为一个单子，为了后面需要，用另一个set存储
        for (StockInOrderBean order : orderList) {
            if (!CollectionUtil.isEmpty(order.getStockInDetailView())) {
                initOrderGoods1.addAll(order.getStockInDetailView());
            }
        }
        this.initOrderGoods = initOrderGoods1;
    }

    /**
     * 初始化第一份单据数据
     */
    private void initFirstOrderList() {
        this.firstOrderList.clear();
        for (StockInOrderBean bean : orderList) {
            StockInOrderBean bean1 = bean.clone();
            List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViews1 = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailViews : bean.getStockInDetailView()) {
                StockInOrderBean.StockInDetailViewsBean stockInDetailViews2 = stockInDetailViews.clone();
                if (stockInDetailViews.getBatchList() != null) {
                    List<ReceiveGoods.BatchInfoBean> batchInfoBeans = new ArrayList<>();
                    if (stockInDetailViews.getBatchList().size() > 0) {
                        for (ReceiveGoods.BatchInfoBean info : stockInDetailViews.getBatchList()) {
                            batchInfoBeans.add(info.clone());
                        }
                    }
                    stockInDetailViews2.setBatchList(batchInfoBeans);
                }
                stockInDetailViews1.add(stockInDetailViews2);
            }
            bean1.setStockInDetailViews(stockInDetailViews1);
            firstOrderList.add(bean1);
        }
    }

    private void orderIsFinished(DFResponse<List<StockInOrderBean>> result) {
        // Every remaining count of the old data is zeroed and the counter shows "0/0", but the
        // screen stays open.
        if (oldOrderGoods != null && oldOrderGoods.size() > 0) {
            for (StockInOrderBean bean : oldOrderGoods) {
                List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods1 = bean.getStockInDetailView();
                for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods1) {
                    goodsBean.setUninnerCount("0");
                }
            }
        }

        ToastUtil.toastFail(Util.getString(R.string.location_inorder_received_all), result.getResult().getContextId(), result.getSubCode());
        getView().getUninnerCountTxt().setText("0/0");
    }

    private void showWarehouseDifferentDialog() {
        String warehouseName1 = Util.getString(R.string.common_warehouse_different_part_one) + orderBean.getInWarehouseName();
        String warehouseName2 = Util.getString(R.string.common_warehouse_different_part_two) + DFCacheHelper.getStoreName() +
                Util.getString(R.string.common_warehouse_different_part_three);
        // Confirm reloads settings and skips the warehouse check. Cancel closes the screen.
        Dialog dialog = DialogUtil.confirm(getView().getActivity(), "", warehouseName1 + warehouseName2, v -> {
            getSetting(true);
        }, v -> {
            getView().getActivity().finish();
        });
        if (dialog != null) {
            // Back and outside taps cannot dismiss the dialog, so the screen never stays half
            // loaded.
            dialog.setCancelable(false);
        }
    }


    /**
     * 验证上架货位
     */
    private void checkPositionStock() {
        List<CheckPositionStockBean> goodsList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            // Only lines with a picked count above zero are sent, so unpicked goods never take
            // part in the position check.
            if (item.getPickedCount() > 0) {
                goodsList.add(new CheckPositionStockBean(item.getSkuId(), item.getPickedCount(), item.getRecommandHwId()));
            }
        }
        // Falls back to the cached member id when no owner has been set; this local shadows the
        // field of the same name.
        String ownerId = this.ownerId == null ? DFCacheHelper.getMemberId() : this.ownerId;
        CommonPresenter.checkPositionStock(getView(), ownerId, DFCacheHelper.getStore(), goodsList,
                new CallBack<PositionPlanningDetailBean>() {
                    @Override
                    public void onSuccess(PositionPlanningDetailBean callBack) {
                        // A non-empty message must be confirmed in a dialog before the commit goes
                        // on; if the dialog is dismissed, hasCheckPosition stays false and nothing
                        // is committed.
                        if (!TextUtils.isEmpty(getMessage())) {
                            DialogUtil.confirm(getView().getActivity(), getMessage(),
                                    view -> {
                                        hasCheckPosition = true;
                                        verifyCommitData(true);
                                    });
                        } else {
                            hasCheckPosition = true;
                            verifyCommitData(true);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        // On failure hasCheckPosition is left unchanged, so a later commit will
                        // run the position check again.
                        super.onFail(message);
                        ToastUtil.toastFailNoSpeak(message);
                    }
                });
    }

    /**
     * 验证扫描的SN码是否是商品
     *
     * @param boxIsSearched 是否已验证箱号，true 已验证
     */
    private void validSn(String sn, final boolean boxIsSearched) {
        // The duplicate check is local and runs before any network call, so a repeated SN never
        // reaches the server.
        if (isSnRepeat(sn)) {
            PrintUtil.toastMakeText(sn + ":" + Util.getString(df.jky.pda.common.R.string.common_sn_scaned_format));
            Util.playFail();
            return;
        }
        getView().showProgress(true);
        List<String> snList = new ArrayList<>();
        snList.add(sn);
        // The serial check takes a JSON array, so a single SN is still wrapped in a list.
        final String json = GsonUtil.gsonString(snList);
        CommonModel.checkSerialNos(json, ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                    if (result.getData() != null && result.getData().size() > 0
                            ) {
                        final CheckSerialBean bean = result.getData().get(0);
                        // Only results with a residual quantity of 0 or 3 go on; any other value
                        // shows the "SN exists" message.
                        if (bean.getResidualQuantity() == 0 || bean.getResidualQuantity() == 3) {
                            //判断是否为正确的商品SKU
                            StockInOrderBean.StockInDetailViewsBean goods = null;
                            for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                                // The first order line with the same SKU and the same mode wins,
                                // so later duplicates of that SKU are never matched here.
                                if (item.getSkuId().equals(bean.getSkuId()) && getIsSameModeGoods(item)) {
                                    goods = item;
                                    break;
                                }
                            }

                            if (goods != null) {
                                //SN模式的商品需通过质检
                                if (goods.getDetailTestingResult() == 2
                                        && "02".equals(goods.getModeSn())) {
                                    ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed),
                                            StringUtil.val(goods.getGoodsName())));
                                    return;
                                }
                                // These are set before the batch is resolved, so they stay set
                                // even when the flow ends in a dialog or a goods-detail lookup.
                                lastBarcodeIsSn = true;
                                isExist = true;
                                mGoods = goods;
                                List<String> sn2List = new ArrayList<>();
                                if ("1".equals(goods.getIsBatch())) {
                                    if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                                        mBatchItem = null;
                                        // The first unlocked batch takes the SN; locked batches
                                        // are skipped.
                                        for (ReceiveGoods.BatchInfoBean item : goods.getBatchList()) {
                                            if (!item.isLocked()) {
                                                mBatchItem = item;
                                                break;
                                            }
                                        }
                                        if (mBatchItem != null) {
                                            List<String> snList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>()
                                                    : mBatchItem.getBatchSnList();
                                            sn2List = mBatchItem.getBatchSn2List() != null ? mBatchItem.getBatchSn2List() : sn2List;
                                            dealSn((ArrayList) snList, sn2List, bean);
                                        } else {

                                            // get(0) cannot fail here, because the batch list was
                                            // checked as non-empty above.
                                            if (settingBean.isChooseAppointedBatch() && mGoods.getBatchList().get(0).isAppointBatch()) {
                                                //直接将批次商品的批次属性置为主动修改的状态
                                                if (mGoods.getBatchList().size() == 1) {
                                                    mBatchItem = mGoods.getBatchList().get(0);
                                                    mBatchItem.setLocked(false);
                                                    List<String> snList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList())
                                                            ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                                    sn2List = mBatchItem.getBatchSn2List() != null ? mBatchItem.getBatchSn2List() : sn2List;
                                                    dealSn((ArrayList) snList, sn2List, bean);
                                                    //多个批次需展示dialog选择后再消化SN
                                                } else {
                                                    DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(),
                                                            (adapter, view, position) -> {
                                                                mBatchItem = mGoods.getBatchList().get(position);
                                                                mBatchItem.setLocked(false);
                                                                List<String> snList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList())
                                                                        ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                                                List<String> sn2List1 = mBatchItem.getBatchSn2List() != null
                                                                        ? mBatchItem.getBatchSn2List() : new ArrayList<>();
                                                                dealSn((ArrayList) snList, sn2List1, bean);
                                                            });
                                                }
                                            } else {
                                                //获取商品详情确认批次
                                                getGoodsDetail(mGoods);
                                            }
                                        }
                                    } else {
                                        //获取商品详情确认批次
                                        getGoodsDetail(mGoods);
                                    }
                                } else {
                                    List<String> snList = new ArrayList<>();
                                    if (goods.getSnList() != null) {
                                        snList.addAll(Arrays.asList(goods.getSnList()));
                                    }
                                    if (goods.getSn2List() != null) {
                                        // mGoods was set to goods above, so both refer to the same
                                        // line.
                                        sn2List.addAll(Arrays.asList(mGoods.getSn2List()));
                                    }
                                    dealSn((ArrayList) snList, sn2List, bean);
                                }
                            } else {
                                // An SKU that is not in this order is rejected. An empty SKU means
                                // the code is not a goods SN, so it is tried as a position once
                                // the box is verified, otherwise as a box number.
                                if (!TextUtils.isEmpty(bean.getSkuId())) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_goods_order_no_find, response));
                                } else {
                                    if (boxIsSearched) {
                                        getVerifyPosition(sn);
                                    } else {
                                        verifyBoxNo(sn, true);
                                    }
                                }
                            }
                        } else {
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist), result.getContextId());
                        }
                    } else {
                        // A non-200 code or empty data goes through onError, which also hides the
                        // progress.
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
     * 校验sn是否重复
     */
    private boolean isSnRepeat(String sn) {
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            // Only serial goods are searched, and matching ignores case.
            if ("1".equals(item.getIsSerial())) {
                List<String> snList = new ArrayList<>();
                String[] sn2Array = null;
                boolean isContainSn;
                if (item.getSnList() != null) {
                    // For batch goods, the line's own SN list is checked together with the SNs of
                    // every batch.
                    snList.addAll(Arrays.asList(item.getSnList()));
                }
                if ("1".equals(item.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(item.getBatchList())) {
                        List<String> batchSn2List = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchItem : item.getBatchList()) {
                            if (batchItem.getBatchSnList() != null) {
                                snList.addAll(batchItem.getBatchSnList());
                            }
                            if (batchItem.getBatchSn2List() != null) {
                                batchSn2List.addAll(batchItem.getBatchSn2List());
                            }

                        }
                        sn2Array = batchSn2List.toArray(new String[0]);
                    }
                } else {
                    sn2Array = item.getSn2List();
                }
                isContainSn = StringUtil.containsIgnoreCase(snList, sn) || StringUtil.containsIgnoreCase(sn2Array, sn);
                if (isContainSn) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 处理扫描的SN：校验超扫上限后加入SN列表
     */
    private void dealSn(ArrayList<String> snList, List<String> sn2List, CheckSerialBean csb) {
        //是否转化成基础单位
        if (mGoods.getCountRate() == 0.0) {
            // A zero count rate means the quantities are converted to base units first, and the
            // over-scan limit is not computed on this path.
            getOrderCountConvertToBaseCount(snList, sn2List, csb);
        } else {
            double maxCount = 0;

            if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                // -1 marks "no limit configured" and is kept negative below, so it leads to the
                // much-limit toast instead of the zero-limit message.
                maxCount = -1;
            } else if (TextUtils.isEmpty(fixedVal)) {
                // Example: a SKU count of 10 at 20 percent gives an over-scan allowance of 2.
                maxCount = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100;
            } else if (TextUtils.isEmpty(percentVal)) {
                maxCount = NumberUtil.parseDouble(fixedVal);
            } else {
                // When both limits are set, the smaller one applies. Example: 20 percent of 10 is
                // 2 and the fixed value is 5, so the allowance is 2.
                maxCount = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100
                        , NumberUtil.parseDouble(fixedVal));
            }

            // Any non-zero rate is the one fetched before and is reused here.
            double countRate = mGoods.getCountRate();
            double inCount = NumberUtil.parseDouble(mGoods.getUninnerCount());

            //混合批次和SN如果不是当前选中批次的商品，需要减去其他已完成批次的数量
            if (goodsIsBatchAndSn()) {
                double batchCount = 0;
                for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                    if (item != mBatchItem) {
                        batchCount = DoubleUtil.doubleAdd(batchCount, NumberUtil.parseDouble(item.getBatchAmount()));
                    }
                }
                inCount = DoubleUtil.sub(inCount, batchCount);
            }

            String exceedingLimitContent = Util.getString(R.string.location_goods_max_limit);

            // A limited in-type forces the allowance to 0, so any over-scan is refused with that
            // in-type's name in the message.
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                maxCount = 0;
                exceedingLimitContent = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName()
                        + Util.getString(R.string.common_scan_much_limit_intype);
            }
            //兼容小数点精度
            inCount = DoubleUtil.mul(countRate, inCount);
            // Only non-negative values are scaled by the rate, so the -1 marker survives.
            if (!(DoubleUtil.mul(countRate, maxCount) < 0)) {
                maxCount = DoubleUtil.mul(countRate, maxCount);
            }
            boolean hasOverOutCount = mGoods.isHasMorePromote();

            // The +1 counts the SN being added. Example: with inCount 5 and 5 SNs already listed,
            // the sixth is an over-scan.
            if (snList.size() + 1 > inCount) {
                if (maxCount < 0.0) {
                    ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                } else if (maxCount > 0) {
                    // Example: with inCount 5 and an allowance of 2, the seventh SN is accepted
                    // and the eighth is refused.
                    if (snList.size() + 1 > inCount + maxCount) {
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                    } else if (!hasOverOutCount) {
                        // The over-receive prompt appears once per goods line, because confirming
                        // sets hasMorePromote and later over-scans skip it. Cancelling drops the
                        // SN.
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more), view -> {
                            mGoods.setHasMorePromote(true);
                            addSnToList(snList, sn2List, csb);
                        });
                    } else {
                        addSnToList(snList, sn2List, csb);
                    }

                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(exceedingLimitContent);
                    DFSpeeckUtil.speeck(exceedingLimitContent);
                }
            } else {
                addSnToList(snList, sn2List, csb);
            }

        }
    }

    /**
     * 获取辅码并转换
     *
     * @param snList   序列号集
     * @param sn2List  序列号2集
     * @param checkSerial 校验后的序列号信息
     */
    private void getOrderCountConvertToBaseCount(ArrayList<String> snList, List<String> sn2List, CheckSerialBean checkSerial) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (getView() == null) return;
                if (response.getCode() != 200 || response.getResult().getData() == null) {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    return;
                }
                //筛选当前商品的辅码信息
                List<AssistBarcodeConvertBean> list = new ArrayList<>();
                List<AssistBarcodeConvertBean> assistBarcodeConvertBeanList = response.getResult().getData();
                for (AssistBarcodeConvertBean convertBean : assistBarcodeConvertBeanList) {
                    // Only the first entry for this SKU is kept, so the list holds at most one
                    // element.
                    if (convertBean.getSkuId().equals(mGoods.getSkuId())) {
                        list.add(convertBean);
                        break;
                    }
                }

                if (list.size() == 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                    return;
                }
                // An existing unit is kept. The first matching assist code is used only when none
                // is set yet.
                if (mGoods.getUnitBean() == null) mGoods.setUnitBean(list.get(0));
                //获取超收比例/数量
                double overageLimit;
                //根据辅码获取转化率（转基础计量单位）并计算超收基础单位数量
                double countRate = BarcodeUtil.getAssistCodeSerialConvert(list, mGoods.getUnitName(), 2);
                // The limit is -1 when neither a fixed amount nor a percentage is set. It is 0
                // when the inbound type forbids over-receipt, and positive otherwise. The checks
                // below depend on these three cases.
                if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) { //比例和定量都没有
                    overageLimit = -1;
                } else if (TextUtils.isEmpty(fixedVal)) { //定量无、比例有（以比例为准）
                    // Percentage of the ordered count, scaled by the unit rate. For example,
                    // skuCount 10, percent 5 and countRate 12 give 10 * 5 * 12 / 100 = 6.
                    overageLimit = NumberUtil.parseDouble(mGoods.getSkuCount())
                            * NumberUtil.parseDouble(percentVal) * countRate / 100;
                } else if (TextUtils.isEmpty(percentVal)) { //定量有、比例无（以定量为准）
                    overageLimit = NumberUtil.parseDouble(fixedVal);
                } else { //定量、比例都有（谁少以谁为准）
                    // When both are set, the smaller of the percentage result and the fixed amount
                    // wins.
                    overageLimit = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount())
                                    * NumberUtil.parseDouble(percentVal) * countRate / 100,
                            NumberUtil.parseDouble(fixedVal));
                }
                mGoods.setCountRate(countRate);
                String remind = Util.getString(R.string.location_goods_max_limit);  //默认超上限提醒
                //转换成基本计量单位
                double goodsMaxBaseCount; // 基础计量单位的商品数量
                double overageBaseLimit;  // 基础计量单位的超收数量/比例
                if (goodsIsBatchAndSn()) {
                    //累计其他批次的数量
                    double allBatchAmountCount = 0;
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                        // Compared by identity, so only the batch being edited is left out of the
                        // sum. Its remaining capacity is the pending count minus what every other
                        // batch already holds.
                        if (batchInfoBean != mBatchItem) {
                            allBatchAmountCount = DoubleUtil.doubleAdd(allBatchAmountCount, NumberUtil.parseDouble(batchInfoBean.getBatchAmount()));
                        }
                    }
                    //计算当前批次剩余数量（最大值）= 待入数量 - 其他批次的数量（去除当前批次）
                    goodsMaxBaseCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), allBatchAmountCount);
                } else {
                    //uninnerCount 待入数量
                    goodsMaxBaseCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                }

                //判断订单入库类型是否限制超收
                if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                    remind = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype); //超出限制件Toast提醒
                    // An inbound type with a count limit forces the limit to 0 whatever is
                    // configured. This sends an over-scan to the branch that shows and speaks this
                    // type-specific reminder.
                    overageLimit = 0d;
                }

                goodsMaxBaseCount = DoubleUtil.mul(countRate, goodsMaxBaseCount); // 转换成基础计量单位
                // Only the sign is tested, so the -1 "no setting" marker stays -1 and reaches the
                // branch with the generic limit message instead of being scaled. A zero limit
                // stays zero.
                overageBaseLimit = DoubleUtil.mul(countRate, overageLimit) < 0 ? overageLimit : DoubleUtil.mul(countRate, overageLimit); // -1 不做转换

                boolean hasMorePromote = mGoods.isHasMorePromote();
                //扫描数量+1 > 可收数量(基础单位)，即超收
                if (snList.size() + 1 > goodsMaxBaseCount) {
                    final double allReceiveCount = goodsMaxBaseCount + overageBaseLimit; //超限数量（基础单位）
                    if (overageBaseLimit < 0) { //未设置超收比例/定量
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                    } else if (overageBaseLimit > 0) { //以比例或者定量 算 超收
                        if (snList.size() + 1 > allReceiveCount) {     //超出允许超收数量
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                        } else if (hasMorePromote) { //已确认过允许超收
                            addSnToList(snList, sn2List, checkSerial);
                        } else {
                            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more), view -> {
                                // The flag and the serial are set only if the user confirms.
                                // Cancelling adds nothing.
                                mGoods.setHasMorePromote(true);
                                addSnToList(snList, sn2List, checkSerial);
                            });
                        }
                    } else { //不允许超收
                        Util.playFail();
                        PrintUtil.toastMakeText(remind);
                        DFSpeeckUtil.speeck(remind);
                    }
                } else {
                    addSnToList(snList, sn2List, checkSerial);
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
                if (msg != null) PrintUtil.toastMakeText(msg);
                Util.playFail();
            }
        });

    }

    /**
     * Writes the updated serial lists to the current batch for batch-and-serial goods, otherwise
     * to the goods item. It then clears the batch selection, so the next scan must pick a batch
     * again.
     */
    private void addSnToList(ArrayList<String> snList, List<String> sn2List, CheckSerialBean checkSerial) {
        snList.add(checkSerial.getSerialNo());
        if (!TextUtils.isEmpty(checkSerial.getSerialNo2())) {
            sn2List.add(checkSerial.getSerialNo2());
        }
        if (goodsIsBatchAndSn()) {
            //给批次设置SN
            if (!CollectionUtil.isEmpty(sn2List)) {
                // An empty second-level list is stored as null rather than as an empty list. The
                // same rule applies to the goods item below.
                mBatchItem.setBatchSn2List(sn2List);
            } else {
                mBatchItem.setBatchSn2List(null);
            }
            mBatchItem.setBatchSnList(snList);
        } else {
            //给商品设置SN、二级序列号
            String[] snArray = snList.toArray(new String[0]);
            if (!CollectionUtil.isEmpty(sn2List)) {
                mGoods.setSn2List(sn2List.toArray(new String[0]));
            } else {
                mGoods.setSn2List(null);
            }
            mGoods.setSnList(snArray);
        }
        //重置批次选中项
        resetBatch(null, 2);
    }

    /**
     * 相机自定义OSD
     *
     * @param logsticNo 物流单号
     */
    private void setCameraOsd(String logsticNo) {
        // The OSD is sent only when the camera function is on, the camera type matches, and a
        // video position and aisle are configured. The parsed position also needs a channel name
        // and a name.
        if (settingBean.isOpenCameraFunction()
                && "\u6d77\u5eb7\u5f55\u50cf\u673a".equals(settingBean.getCameraType())
                && !TextUtils.isEmpty(settingBean.getVideoPosition())
                && !TextUtils.isEmpty(settingBean.getAisle())) {
            CameraPositionBean bean = GsonUtil.gsonToBean(settingBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
            if (bean != null && !TextUtils.isEmpty(bean.getChannelName()) && !TextUtils.isEmpty(bean.getName())) {
                bean.setOsdStr(logsticNo);
                ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD", GsonUtil.gsonString(bean), getView().getActivity().getLocalClassName(), 1);
            }
        }
    }

    /**
     * 获取商品信息
     */
    private void getGoodsInfosBySkuIds(String skuIds) {
        getView().showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), skuIds, new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                    for (AssistBarcodeAndUnitCountRateBean mData : erpGoodsBeanList) {
                        // Units are matched by SKU id ignoring case. Every matching entry is
                        // applied, so the last match wins.
                        if (goods.getSkuId().equalsIgnoreCase(mData.getSkuId())) {
                            goods.setUnitList(mData.getUnitList());
                        }
                    }
                    // The selected unit is reset to the order unit for every goods item, including
                    // items with no match in the response.
                    goods.setSelectUnit(goods.getUnitName());
                }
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
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                // Runs from onComplete, so the adapter is built after both success and failure.
                initAdapter();
            }
        });
    }


    private void getGoodsPositionStorageUnitList(String skuIds, String positionId) {
        // Falls back to the logged-in member when the order carries no owner.
        String ownerId = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
        getView().showProgress(true);
        CommonPresenter.getGoodsPositionStorageUnitList(getView().getActivity(), skuIds, ownerId, orderBean.getInWarehouseId(), positionId, new CallBack<List<GoodsPositionStorageUnitBean>>() {

            @Override
            public void onSuccess(List<GoodsPositionStorageUnitBean> goodsStorageUnitList) {
                Map<String, GoodsPositionStorageUnitBean> goodsPositionBeanMap = new HashMap<>();
                for (GoodsPositionStorageUnitBean goodsPositionStorageUnitBean : goodsStorageUnitList) {
                    // Keeps only the first storage-unit record per SKU. Later records for the same
                    // SKU are ignored.
                    if (!goodsPositionBeanMap.containsKey(goodsPositionStorageUnitBean.getSkuId())) {
                        goodsPositionBeanMap.put(goodsPositionStorageUnitBean.getSkuId(), goodsPositionStorageUnitBean);
                    }
                }
                for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                    GoodsPositionStorageUnitBean goodsPositionStorageUnitBean = goodsPositionBeanMap.get(goods.getSkuId());
                    // Goods without a record or with an empty batch list keep whatever position
                    // storage unit they had.
                    if (goodsPositionStorageUnitBean != null && !CollectionUtil.isEmpty(goodsPositionStorageUnitBean.getBatchNoStorageUnitList())) {
                        String storageUnit = null;
                        // Certified-first mode: certified goods take the first non-empty storage
                        // unit that differs from their own, and everything else keeps its own
                        // unit. Order-first mode reverses the roles. There, certified goods are
                        // not touched at all.
                        if (certifiedGoodsMode) {
                            //认证商品优先模式
                            if (goods.getIsCertified() == 1) {  //认证商品取其他存储单元
                                for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean it : goodsPositionStorageUnitBean.getBatchNoStorageUnitList()) {
                                    if (!TextUtils.isEmpty(it.getStorageUnit())
                                            && !it.getStorageUnit().equals(goods.getStorageUnit())) {
                                        storageUnit = it.getStorageUnit();
                                        break;
                                    }
                                }
                            }
                            if (storageUnit == null) {
                                storageUnit = goods.getStorageUnit();
                            }
                            goods.setPositionStorageUnit(storageUnit);
                        } else {
                            if (goods.getIsCertified() != 1) {  //非认证商品取其他存储单元
                                for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean it : goodsPositionStorageUnitBean.getBatchNoStorageUnitList()) {
                                    if (!TextUtils.isEmpty(it.getStorageUnit())
                                            && !it.getStorageUnit().equals(goods.getStorageUnit())) {
                                        storageUnit = it.getStorageUnit();
                                        break;
                                    }
                                }
                                if (storageUnit == null) {
                                    storageUnit = goods.getStorageUnit();
                                }
                                goods.setPositionStorageUnit(storageUnit);
                            }
                        }
                    }
                }
                // Assumes the adapter already exists, which happens only after the goods-info
                // request completes.
                simpleAdapter.notifyDataSetChanged();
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
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

}
