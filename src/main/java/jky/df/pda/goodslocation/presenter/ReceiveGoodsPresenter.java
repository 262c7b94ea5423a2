package jky.df.pda.goodslocation.presenter;

import android.app.Activity;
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
import df.jky.pda.common.util.CacheOperateDataHelper;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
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
import df.jky.pda.common.util.JudgeBarcodeUtil;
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
import android.content.Intent;
import com.alibaba.android.arouter.launcher.ARouter;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.GoodsAttrBean;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
import df.jky.pda.common.util.WarehouseFilterUtil;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.SoundUtil;
import java.util.Iterator;
import jky.df.pda.goodslocation.activity.ReceivedGoodsDetailActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.UnitAssistShowUtil;
import java.math.BigDecimal;
import java.util.Map;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.router.util.DeviceUtil;
import java.util.Arrays;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import android.view.Gravity;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import jky.df.pda.goodslocation.bean.CheckPositionMixReqBean;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.HasReceiveGoods;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.dialog.WaitDialog;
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
 * Presenter for the receive-goods screen.
 */
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final int BATCH_TYPE = 1;
    private static final String IS_BATCH = "1";
    private static final int REQUEST_CODE_ADD_BATCH = 1;
    private static final int REQUEST_CODE_ADD_SERIAL = 2;
    private static final int REQUEST_CODE_RECEIVED_GOODS_DETAIL = 66;
    private static final int REQUEST_CODE_RECEIVE_GOODS = 1;
    private static final int RFID_CODE = 17;
    private static final int SN_TYPE = 2;
    private static final String RECEIVED_GOODS = "RECEIVED_GOODS";

    private static final String IS_SERIAL = "1";
    private final String orderFromErp = "ERP";
    private final String orderFromWms = "WMS";

    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    //存放全部数据的list
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    private boolean allowSelectStorageUnit;//是否允许勾选用户存储单位
    private double amount;
    private List<String> barcodes;
    private TextView etCheckedCount;
    /**
     * Over-receipt settings: a fixed amount and a percentage of the SKU count. An empty value
     * means that setting is not configured.
     */
    private String fixedVal;
    /** 警告信息，存储单位与货位中的存储单位不同时 */
    private String goodsStorageUnitDiffError;
    /**
     * When true, serials are matched by SKU against every order line. When false, they must belong
     * to mGoods.
     */
    private boolean isAllGoodsToRfid;//所有品都是Rfid
    private boolean isContainBatch;
    /**
     * ergodic only ever sets this to true.
     */
    private boolean isExist;
    private ImageView ivGoodsLocked;
    //上次获取推荐库位的商品SKU
    private String lastGetRecommendPositionGoodsSku;


    /**
     * State of the goods currently being worked on. It must be set before a picker is opened,
     * because the results read it back.
     */
    private String mBarcode;
    //单据货品当前批次
    private ReceiveGoods.BatchInfoBean mBatchItem;
    //当前扫描货品
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private List<SelectGoodsBean> mList;
    /**
     * -1 means no order line is selected for the current scan.
     */
    private int mPosition;
    private ReceiveGoodsModel model;
    private String notAllowedReceiveType;
    //是否不判断仓库(如果仓库选择了全部仓库，则不判断仓库)
    private         boolean                                                 notToJudgeWarehouse;
    private List<StockInOrderBean.StockInDetailViewsBean> oldOrderGoods;
    /**
     * Over-plan allowance values passed to Util.getMaxPickedCount to cap box receiving.
     */
    private String percentVal;
    private HeadPopupWindow popupWindow;
    /** 货位信息 */
    private PositionBean positionBean;
    /** 货位ID */
    private String positionId;
    private PrintCheckUtil printCheckUtil;
    private PrintTagManager printTagManager;
    /** 请求ID */
    private Set<String> requestIds;
    private boolean rfidRapidIdentification;//PDA支持RFID快速识别
    /**
     * 理货设置
     */
    private ReceivePrintBean settingBean;

    //list
    private   BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    //单据所有skuid是Rfid集合
    private Set<String> skuidSet;
    //扫条码后是否重新获取入库单信息
    private         boolean                                                 toRefreshData;
    private TextView tvBatchAmount;
    private TextView tvBatchDetail;
    private TextView tvSnFlag;
    //单位转换列表
    private         List<ErpSkuUnitInfo>                                    unitInfos;
    private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog;
    private boolean zeroWeightOrVolumeReceivable;
    /** 原始的订单货品 */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();//已扫码处理完的商品

    private boolean scanAble = true;//true 扫码有效  false 无效

    private boolean serialCheck = false;//是否给货品校验串号
    private boolean hideReceivableCount = false;//后台是否设置配置项不显示应收数量，true:不显示  false:正常显示
    /**
     * Becomes true only after the position stock check succeeds and any warning message has been
     * confirmed.
     */
    private boolean hasCheckPosition = false;

    private boolean moreCountVerify = false;   //是否进行超收量判断
    //是否扫描母品条码
    private boolean isScanMainBarcode = false;
    private boolean allowModifyWarehouse = false;//是否允许修改入库仓库
    //记录被加载的数据的索引
    private int listIndex = 0;
    private boolean firstScanBarcode = false;

    /**
     * 收货订单基础信息参数
     */
    private StockInOrderBean orderBean;
    /** 对应货主 */
    private String ownerId;
    private String warehouseCategoryType;
    /**
     * 收货订单来源: ERP, WMS
     */
    private String orderSource;
    /** 物流公司信息 */
    private LogisticDetailBean mLogisticDetailBean;
    /**
     * 非全量收货
     */
    private boolean notCompletely;
    /** 视频开始时间 */
    private String vedioStartTime;
    /**
     * 物流信息
     */
    private List<LogisticDetailBean> logisticList;
    private boolean pickCountAddByScan;//按数量取货时，扫条码是否单条直接加到对应商品，true:单条直接加，false：单条不加
    private boolean lastBarcodeIsSn = false;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final List<StockInOrderBean.StockInDetailViewsBean> receivedGoodsList = new ArrayList<>();
    /**
     * 数据缓存
     */
    private final boolean cacheOperateData = CacheOperateDataHelper.isCacheOperateData();
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    private final List<WareHouseBean> mOwnerWarehouses = new ArrayList<>();
    private final String loadMoreAction = "loadMore";

    @Override
    public void init() {
        model = new ReceiveGoodsModel();
        settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        printTagManager = new PrintTagManager(getView().getActivity(), ReceiveGoodsPresenter.class.getName());
        printCheckUtil = new PrintCheckUtil(getView().getActivity());
        printCheckUtil.receiptBtCheck();
        // This stays true unless the global flag or a matching warehouse setting forbids zero
        // weight/volume receipts.
        zeroWeightOrVolumeReceivable = true;

        lastBarcodeIsSn = BooleanCache.getBoolean("SCAN_RECEIVE_WITH_ORDER", false);

        // Each key holds a list of batch entries.
        gspBatchMap = new HashMap<>(16);
        mList = new ArrayList<>();
        skuidSet = new HashSet<>();
        requestIds = new HashSet<>();

        getView().getScanEdit().requestFocus();
        getView().getScanEdit().setOnScanListener(this);
        getView().getConfirmBtn().setOnClickListener(this);
        getView().getActivity().getBack().setOnClickListener(v -> exitPromptDialog());
        isAllGoodsToRfid = false;
        updateBarcodeDetailsDialog = new GoodsUpdateBarcodeDetailsDialog(getView().getActivity());
        Bundle extras = getView().getActivity().getIntent().getExtras();
        if (extras != null) {
            orderBean = extras.getParcelable("InStorageOrder");
            ownerId = extras.getString("ownerId", null);
            // A missing source is treated as an ERP order.
            orderSource = extras.getString("source", orderFromErp);
            warehouseCategoryType = extras.getString("warehouseCategoryType", "");
            String orderData = extras.getString("orderData", "");

            // Settings load before the goods, and pickCountAddByScan, read below, depends on them.
            initPdaSettingByWms();
            if (TextUtils.isEmpty(orderData)) {
                getDataBySource();
            } else {
                setGoodsDataBySwitchWarehouse(orderData);
            }
        }
        // When scanning adds to the pick count, the batch count entry is hidden.
        getView().getBatchSetCount().setVisibility(pickCountAddByScan ? View.GONE : View.VISIBLE);
        EventBus.getDefault().register(this);

        getView().getIvShow().setOnClickListener(this);
        getView().getIvHide().setOnClickListener(this);
        getView().getLlLogisticsCompany().setOnClickListener(this);
        getView().getReceivedDetail().setOnClickListener(this);
        getView().getLlWarehouse().setOnClickListener(this);

        getView().getEtPostage().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // A value that does not parse counts as -1, so it is rejected like a negative one.
                // Clearing the field calls back with empty text, which the check above lets
                // through without a loop.
                if (NumberUtil.parseDouble(s.toString(), -1) < 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_effective_postage));
                    getView().getEtPostage().setText("");
                }
            }
        });


        // The logistic number is sent to the camera overlay only when the field loses focus with
        // text in it.
        getView().getEtLogsticNo().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && !TextUtils.isEmpty(EditTextUtil.getString(getView().getEtLogsticNo()))) {
                setCameraOsd(EditTextUtil.getString(getView().getEtLogsticNo()));
            }
        });
        if (settingBean.isReceiveByRecommendPosition()) {
            getView().getConfirmBtn().setText(Util.getString(R.string.common_receive_by_recommend_position));
        }
        if (settingBean.isMultiplePositions()) {
            getView().getScanEdit().setHint(Util.getString(R.string.location_scan_hw_or_goods_box_barcode) + "/" + Util.getString(R.string.util_serial_no));
        }

    }
    /**
     * Keyed by SKU id followed by the line's isCertified value. Each list is passed to the
     * add-batch screen.
     */
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;

    private void getWmsReceiveByWithoutOrderSetting(boolean isContainGetOrderData) {
        // The global forbid-inbound flag is applied before the request. A matching warehouse
        // setting below overrides it, and without a match it stays.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_IS_FORBID_INBOUND))) {
            zeroWeightOrVolumeReceivable = false;
            notAllowedReceiveType = UserCache.getCfgValue(UserConfigKeys.KEY_FORBID_INBOUND_CONDITION);
        }
        getView().showProgress(true);
        model.getWmsReceiveByWithoutOrderSetting(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<List<ReceiveWithoutOrderWMSSettingBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveWithoutOrderWMSSettingBean>> response) {
                // Callbacks can arrive after the screen is gone, so every callback checks the view
                // first.
                if (getView() == null) {
                    return;
                }
                // A non-200 reply returns before setOrderData, so in that case no order data is
                // set, even when isContainGetOrderData is true.
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                List<ReceiveWithoutOrderWMSSettingBean> beanList = response.getResult().getData();
                if (beanList != null && beanList.size() > 0) {
                    // The local ownerId shadows the field. An order without an owner is matched by
                    // the current member id.
                    String ownerId = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
                    ReceiveWithoutOrderWMSSettingBean searchItem = null;
                    for (ReceiveWithoutOrderWMSSettingBean item : beanList) {
                        // The first setting whose owner list holds the owner and whose in-type
                        // list holds the order's in-type wins. An in-type that does not parse is
                        // matched as 0.
                        if (!CollectionUtil.isEmpty(item.getOwnerIdList()) && item.getOwnerIdList().contains(ownerId) && !CollectionUtil.isEmpty(item.getInTypeList()) && item.getInTypeList().contains(NumberUtil.parseInt(orderBean.getInType(), 0))) {
                            searchItem = item;
                            break;
                        }
                    }
                    if (searchItem != null) {
                        if (searchItem.getEnableEstimateWeightVolume() == 1) {
                            //是否禁止入库（收货）估重及体积录入 (0：否 1：是)
                            zeroWeightOrVolumeReceivable = false;
                            notAllowedReceiveType = searchItem.getEstimateWeightVolume();
                        } else {
                            zeroWeightOrVolumeReceivable = true;
                        }
                    }
                }
                // Order data is set only after the settings are known, because it depends on the
                // zero weight/volume rule. The video start time is taken from the reply's context
                // id.
                if (isContainGetOrderData) {
                    vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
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
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(errMsg)) {
                    PrintUtil.toastMakeText(errMsg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * 存储单元切换自动转换已收数量缓存
     */
    private List<StockInOrderBean.StockInDetailViewsBean> cacheList;

    private void getDataBySource() {
        //查询是否有辍留缓存
        getRealmCache();
    }

    private void getRealmCache() {
        RealmUtil.open();
        cacheList = GsonUtil.jsonToList(RealmUtil.selectString(getCacheDataKey()), StockInOrderBean.StockInDetailViewsBean.class);
        List<StockInOrderBean.StockInDetailViewsBean> receivedGoodsList = GsonUtil.jsonToList(RealmUtil.selectString(getCacheDataKey() + RECEIVED_GOODS), StockInOrderBean.StockInDetailViewsBean.class);
        // The received-goods entry is deleted as soon as it is read, so it is restored at most
        // once. It comes back only through a later save or hang-up.
        RealmUtil.deleteString(getCacheDataKey() + RECEIVED_GOODS);
        // A saved received list is restored only in multiple-position mode. Otherwise the plain
        // goods cache is used, and with neither cache the order is fetched by its source.
        if (settingBean.isMultiplePositions() && !CollectionUtil.isEmpty(receivedGoodsList)) {
            this.receivedGoodsList.addAll(receivedGoodsList);
            initOrderGoods = cacheList;
            // The goods cache is also consumed on restore. It lives on only if saveReceiveGoods or
            // a hang-up writes it again.
            RealmUtil.deleteString(getCacheDataKey());
            getSetting(false);
            getView().getReceivedSkuCount().setText(this.receivedGoodsList.size() + "");
            getView().getLayoutReceived().setVisibility(View.VISIBLE);
        } else if (!CollectionUtil.isEmpty(cacheList)) {
            initOrderGoods = cacheList;
            RealmUtil.deleteString(getCacheDataKey());
            getSetting(false);
            // The first cached line's recommended position becomes the current position, so
            // scanning resumes where it stopped.
            if (!CollectionUtil.isEmpty(initOrderGoods) && !TextUtils.isEmpty(initOrderGoods.get(0).getRecommandHw())) {
                positionId = initOrderGoods.get(0).getRecommandHwId();
                positionBean = new PositionBean(positionId, initOrderGoods.get(0).getRecommandHw());
            }
        } else {
            if (orderFromErp.equals(orderSource)) {
                getOrderInfo(orderBean.getInNo(), null);
            } else if (orderFromWms.equals(orderSource)) {
                getWmsOrderInfo();
            } else {
                getDeliveryOrderInfo();
            }
        }

    }

    /**
     * Both cache entries derive from this key, and the received list uses the same key plus the
     * RECEIVED_GOODS suffix. Each source builds it from different order fields, so the same order
     * reached by another source gets a separate cache.
     */
    private String getCacheDataKey() {
        if (orderBean == null) {
            return "";
        }
        if (orderFromErp.equals(orderSource)) {
            return orderBean.getInId() + orderBean.getInWarehouseId() + orderBean.getIsQcTestingNo();
        } else if (orderFromWms.equals(orderSource)) {
            return orderBean.getAsnId() + orderBean.getInWarehouseId();
        } else {
            return orderBean.getRelDataId() + orderBean.getInWarehouseId() + orderBean.getIsQcTestingNo();
        }
    }

    /**
     * Goods handed over after a warehouse switch skip the cache lookup. They count as the cache
     * list and are shown once the new warehouse's settings load.
     */
    private void setGoodsDataBySwitchWarehouse(String orderData) {
        initOrderGoods = GsonUtil.jsonToList(orderData, StockInOrderBean.StockInDetailViewsBean.class);
        cacheList = initOrderGoods;
        getWmsReceiveByWithoutOrderSetting(true);
    }


    @SuppressWarnings("all")
    private void saveReceiveGoods() {
        if (cacheOperateData) {
            if (initOrderGoods != null) {
                try {
                    RealmUtil.saveOperateData(getCacheDataKey(), initOrderGoods);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.uploadLog(e);
                }
            }
            if (settingBean.isMultiplePositions() && !CollectionUtil.isEmpty(receivedGoodsList)) {
                try {
                    RealmUtil.saveOperateData(getCacheDataKey() + RECEIVED_GOODS, receivedGoodsList);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.uploadLog(e);
                }
            }
        }
    }


    /**
     * The popup is built once, so its items reflect the RFID setting at first use. Items 0 and 1
     * are always refresh and hang up. Any other index can only be the RFID item, which is added
     * only when RFID is configured and rapid identification is on.
     */
    public void showPopView() {
        if (popupWindow == null) {
            List<String> listTags = new ArrayList<>();
            listTags.add(getString(R.string.common_refresh));
            listTags.add(Util.getString(R.string.common_hang_up));
            if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
                listTags.add(ContextHolder.getString(R.string.rfid_rfid_identify));
            }
            popupWindow = new HeadPopupWindow(listTags);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                if (position == 0) {
                    refresh();

                } else if (position == 1) {
                    DialogUtil.confirm(getView().getActivity(), "", Util.getString(R.string.common_pending_tag), view -> {
                        //挂起
                        pendingReceiveGoods();
                        getView().getActivity().finish();
                    }, null);

                } else {
                    // This marks that the RFID result applies to all goods rather than to one
                    // line.
                    isAllGoodsToRfid = true;
                    RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
                }
            });
        }
        popupWindow.show(getView().getMenueitem());
    }

    /**
     * An empty goods list is not saved. The received list is written only in multiple-position
     * mode and has its own try, so its failure keeps the goods list saved.
     */
    private void pendingReceiveGoods() {
        if (initOrderGoods != null && initOrderGoods.size() > 0) {
            try {
                // This is the entry that getRealmCache reads back when the order is opened again.
                RealmUtil.insetString(getCacheDataKey(), GsonUtil.gsonString(initOrderGoods));
                if (settingBean.isMultiplePositions() && !CollectionUtil.isEmpty(receivedGoodsList)) {
                    try {
                        RealmUtil.saveOperateData(getCacheDataKey() + RECEIVED_GOODS, receivedGoodsList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.uploadLog(e);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.uploadLog(e);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it always goes through the exit prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPromptDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitPromptDialog() {
        // Confirmation is asked only when something was counted or already received. Either way,
        // leaving through this path deletes both cache entries, so only a hang-up keeps progress.
        if (amount > 0 || !CollectionUtil.isEmpty(receivedGoodsList)) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_receive_prompt), view -> {
                RealmUtil.deleteString(getCacheDataKey());
                RealmUtil.deleteString(getCacheDataKey() + RECEIVED_GOODS);
                getView().getActivity().finish();
            });

        } else {
            RealmUtil.deleteString(getCacheDataKey());
            RealmUtil.deleteString(getCacheDataKey() + RECEIVED_GOODS);
            getView().getActivity().finish();
        }
    }

    public void refresh() {
        toRefreshData = true;
        // This keeps a reference to the current list before the reload replaces it.
        oldOrderGoods = initOrderGoods;
        if (orderFromErp.equals(orderSource)) {
            getOrderInfo(orderBean.getInNo(), null);
        } else if (orderFromWms.equals(orderSource)) {
            getWmsOrderInfo();
        } else {
            getDeliveryOrderInfo();
        }
    }

    /**
     * The row count at which paging starts, and also the size of each loaded chunk.
     */
    private static final int PAGE_SIZE = 100;

    /**
     * This needs orderBean and settingBean to be set, since both are read here. Each flag is
     * filled from the cached user config, where "1" means enabled.
     */
    private void initPdaSettingByWms() {
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_ORDER_RETURN_HIDE_NUM))) {
            hideReceivableCount = true;
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN))) {
            if (UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE).contains("0")) {
                serialCheck = true;
                //存储货主 - 空：不限制货主  有值：包含当前货主时才限制
                final String owner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
                //存储仓库 - 空：不限制仓库  有值：包含入库仓库时才限制
                final String warehouse = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
                final String inType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);
                // An empty ownerId falls back to the member id. The owner, warehouse and type
                // lists are matched with contains, so each config value is read as text that
                // includes the id.
                final String currentOwnerId = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;
                // Serial checking stays on only if every non-empty filter (owner, then warehouse,
                // then in-type) contains the order's value. Once one filter turns it off, the
                // later ones are not evaluated.
                if (!TextUtils.isEmpty(owner) && !owner.contains(currentOwnerId)) {
                    serialCheck = false;
                }
                final String warehouseId = orderBean.getInWarehouseId();
                if (serialCheck && !TextUtils.isEmpty(warehouse) && !warehouse.contains(warehouseId)) {
                    serialCheck = false;
                }
                if (serialCheck && !TextUtils.isEmpty(inType)) {
                    if (!inType.contains(orderBean.getInType())) {
                        serialCheck = false;
                    }
                }
            } else {
                serialCheck = false;
            }
        } else {
            serialCheck = false;
        }
        //判断扫条码单条是否走按数量取货
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("0", orderBean.getOwnerId(), orderBean.getInWarehouseId());
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_COUNT_JUDGE))) {
            moreCountVerify = true;
            fixedVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_COUNT);
            percentVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_PERSENT);
            String kind = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_TYPE);
            // "Percent" keeps only the percentage limit and "Fixed" keeps only the fixed limit;
            // any other type leaves both in force.
            if (kind.equals("Percent")) {
                fixedVal = "";//只执行百分比判断
            } else if (kind.equals("Fixed")) {
                percentVal = "";//只执行固定量判断
            }
        }
        firstScanBarcode = JudgeBarcodeUtil.needScanBarcodeFirst("entry");
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKIN_MODIFYWAREHOUSE))) {
            allowModifyWarehouse = true;
        }
        rfidRapidIdentification = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));
        // Multiple positions override storage-unit selection, so this must stay after the flag is
        // read above.
        if (settingBean.isMultiplePositions()) {
            allowSelectStorageUnit = false;
        }
    }

    /**
     * Builds the row binder for order goods, then attaches it with paging. It needs settingBean
     * and mGoodsConfig to be ready.
     */
    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean,
                BaseViewHolder>(R.layout.location_item_goods_receive) {
            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean.StockInDetailViewsBean item) {
                //商品名称、商品图片、商品规格、商品货号、预收量、已验收量
                helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());//商品名称
                ImageView ivGoodsImage = helper.getView(R.id.iv_goods_image);
                ImageUtil.setImage(ivGoodsImage, ImageBeanUtil.getUrl(item.getImg()));
                ivGoodsImage.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
                //第一行高亮
                helper.setBackgroundRes(R.id.item_contain, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
                helper.setText(R.id.tv_goods_spec, Util.getString(R.string.location_goods_spec) + (TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName()))//商品规格
                        .setText(R.id.tv_goods_unit, Util.getString(R.string.location_goods_unit) + (TextUtils.isEmpty(item.getUnitName()) ? "" : item.getUnitName()));
                ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(TextUtils.isEmpty(item.getSkuBarcode()) ? "" : item.getSkuBarcode());//商品条码
                helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + (!TextUtils.isEmpty(item.getGoodsNo()) ? item.getGoodsNo() : ""))//商品货号
                        .setText(R.id.tv_goods_amount, "/" + (hideReceivableCount ? "xxx" : (settingBean.isUnitSwitch() ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), NumberUtil.parseDouble(item.getUninnerCount()))) :
                        CountUtil.countToStr(item.getUninnerCount()))))//预期数量
                        .setText(R.id.et_checked_count, settingBean.isUnitSwitch() ?
                                CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), item.getPickedCount())) :
                                CountUtil.countToStr(Double.valueOf(item.getPickedCount())))//已验收数量
                        .setText(R.id.tv_goods_hw, Util.getString(R.string.location_goods_recommend_hw) + item.getRecommandHw())//推荐库位(仓库)
                        .setText(R.id.tv_goods_attribute, Util.getString(R.string.common_goods_attribute) + Util.getString(item.getIsCertified() == 1 ? R.string.common_goods_authentic : R.string.common_goods_defective))//商品属性
                        .setVisible(R.id.tv_goods_hw, !TextUtils.isEmpty(item.getRecommandHw()))
                        .setVisible(R.id.tv_goods_attribute, true);
                // This field always holds the count view of the row bound last, not necessarily
                // the one that was tapped.
                etCheckedCount = helper.getView(R.id.et_checked_count);
                helper.addOnClickListener(R.id.iv_goods_image);
                //辅助单位是否显示
                helper.setVisible(R.id.tv_assistunit, !hideReceivableCount);
                helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
                // This call sets the final visibility, which needs both assist-unit text and a
                // visible expected count.
                helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && !hideReceivableCount);
                helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());//批准文号
                helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());//生产厂家
                helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
                helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));
                // 商品备注
                helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks()))
                        .setVisible(R.id.layoutRemarks, settingBean.isInputReceiptInformation() && settingBean.isInputGoodsRemarks());
                setGoodsInfoShowSetting(helper);
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());
                //根据已验收量设置背景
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
                if (Util.getString(R.string.common_one).equals(item.getIsBatch()) && !CollectionUtil.isEmpty(item.getBatchList())) {
                    helper.setVisible(R.id.ll_batch, true);
                    RecyclerView recycleview = helper.getView(R.id.recycleview);
                    // Each bind creates its own layout manager, since one LayoutManager cannot be
                    // attached to more than one RecyclerView.
                    final LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity());
                    recycleview.setLayoutManager(manager);
                    // initBatchAdapter must run first because it fills the adapter field that the
                    // next line attaches.
                    initBatchAdapter(item, helper);
                    recycleview.setAdapter(adapter);
                } else {
                    helper.setVisible(R.id.ll_batch, false);
                }
                etCheckedCount.setOnClickListener(v -> {
                    // Position, goods and barcode are stored before dispatch so later dialogs and
                    // callbacks act on this row.
                    mPosition = helper.getAdapterPosition();
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();
                    // The order of checks matters: batch is tested before serial, so goods flagged
                    // as both follow the batch path. For batch goods that goodsHasOpenBatch
                    // reports true, a tap does nothing here.
                    if ("1".equals(item.getIsBatch())) {
                        //判断该商品是否有开启批次
                        if (!goodsHasOpenBatch(item)) {
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                                return;
                            }
                            // Only the first batch entry decides whether the appointed-batch flow
                            // is used.
                            if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                                addGoodsByAppointBatch(mGoods, true);
                            } else {
                                getGoodsDetail(item);
                            }
                        }
                    } else if ("1".equals(item.getIsSerial())) {
                        if (serialCheck) {
                            ToastUtil.toastFail(Util.getString(R.string.common_add_sn_hint));
                        } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                        } else {
                            // The manual count dialog opens when there is no barcode, when a
                            // single scan is not required, or when extraByCount allows it for the
                            // expected count; otherwise the user is told to scan.
                            if (TextUtils.isEmpty(item.getSkuBarcode()) || !pickCountAddByScan || JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount())))
                                showDialog(item);
                            else
                                ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                        }
                    } else {
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                        } else {
                            if (TextUtils.isEmpty(item.getSkuBarcode()) || !pickCountAddByScan || JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount())))
                                showDialog(item);
                            else
                                ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                        }
                    }
                });
                //添加序列号
                helper.setVisible(R.id.snFlag, "1".equals(item.getIsSerial())
                        && !"1".equals(item.getIsBatch()));
                // The serial entry point is shown only for serial goods that are not batch goods,
                // matching the dispatch order above.
                helper.getView(R.id.snFlag).setOnClickListener(v -> {
                    //防止重复点击
                    if (!OnClickUtils.isFirstClick()) return;
                    mPosition = helper.getAdapterPosition();
                    goToAddSnPage(item);
                });
                final SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.swipe);
                LinearLayout btnLayoutPrintLabel = helper.getView(R.id.btn_layout_print_label);
                btnLayoutPrintLabel.setOnClickListener(v -> {
                    // The menu closes before the debounce check, so taps that are ignored still
                    // close it.
                    swipeMenuLayout.smoothClose();
                    //防止重复点击
                    if (!OnClickUtils.isFirstClick()) return;
                    PrintBarCodeBean bean = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), "");
                    int printCount = PrintTagManager.getPrintCount(item.getPickedCount());
                    // At least one label is printed, even when the picked count gives zero.
                    bean.setPrintCount(printCount == 0 ? 1 : printCount);
                    bean.setFunctionName("收货");
                    bean.setGoodsNo(item.getGoodsNo());
                    bean.setSkuName(item.getSkuName());
                    bean.setFunctionPrintType("15");
                    printTagManager.printGoodsDialog(null, bean);
                });
                LinearLayout btnLayoutUpdateBarcode = helper.getView(R.id.btn_layout_update_barcode);
                btnLayoutUpdateBarcode.setOnClickListener(v -> {
                    swipeMenuLayout.smoothClose();
                    //防止重复点击
                    if (!OnClickUtils.isFirstClick()) return;
                    //获取sku商品权限
                    getFunByUserId(item);
                });
                //显示商品库位和在库量
                TextView tvCheckGoodsHw = helper.getView(R.id.tv_check_goods_hw);
                tvCheckGoodsHw.setOnClickListener(v -> ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(), getView().getActivity()));
                helper.getView(R.id.layoutRemarks).setOnClickListener(v -> {
                    DialogUtil.showContentInputDialog(getView().getActivity(),
                            Util.getString(R.string.common_remarks),
                            item.getGoodsRemarks(), 200, content -> {
                                item.setGoodsRemarks(content);
                                // The position is read when the dialog returns, so the refresh
                                // targets where the row sits at that moment.
                                simpleAdapter.notifyItemChanged(helper.getAdapterPosition());
                                Util.playSuccess();
                            });
                });
                if (mGoodsConfig.isShowUnit()) {
                    //获取商品单位
                    helper.setVisible(R.id.tv_goods_unit, !settingBean.isUnitSwitch() || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
                    helper.setVisible(R.id.ll_unit, !settingBean.isUnitSwitch() || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() <= 1 ? false : true);
                    helper.setText(R.id.tv_unit, StringUtil.val(item.getSelectUnit()));
                    TextView tvUnit = helper.getView(R.id.tv_unit);
                    helper.getView(R.id.ll_unit).setOnClickListener(view -> {
                        showGoodsUnitPopWindow(item, tvUnit, false, helper.getAdapterPosition());
                    });
                }
                helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
                helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getStorageUnit()));
                final TextView tvStorageUnit = helper.getView(R.id.tv_storage_unit);
                helper.getView(R.id.ll_storage_unit).setOnClickListener(view -> {
                    // The storage unit picker opens only when a unit list exists.
                    if (item.getUnitList() != null) {
                        showGoodsUnitPopWindow(item, tvStorageUnit, true, helper.getAdapterPosition());
                    }
                });
            }
        };
        setAdapterData();
    }

    private void setAdapterData() {
        simpleAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        // Fewer than PAGE_SIZE rows are shown in one list; 99 rows go straight in, while 100 or
        // more take the paged path with load-more.
        if (initOrderGoods.size() < PAGE_SIZE) {
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setNewData(initOrderGoods);

        } else {
            // With a header added, getAdapterPosition in this mode counts the header too, so data
            // row n sits at adapter position n+1.
            simpleAdapter.addHeaderView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_zeroheight_headview, null));
            // Paging restarts from the first chunk each time the data is set.
            listIndex = 0;
            /**
             * 处理分页：数据较多时分页截取数据放入adapter。
             */
            allGoodsLists = splitList(initOrderGoods, PAGE_SIZE);
            simpleAdapter.openLoadAnimation();
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setOnLoadMoreListener(this, getView().getList());
            // Data is set only after the adapter is attached and the load-more listener is
            // registered.
            simpleAdapter.setNewData(allGoodsLists.get(listIndex));
        }
    }


    /**
     * 加载多个批次商品的SN码管理
     */
    private void initBatchAdapter(StockInOrderBean.StockInDetailViewsBean item, BaseViewHolder viewHolder) {
        // The adapter wraps the item's own batch list, so changes to batch beans show after a
        // notify.
        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>(R.layout.location_list_item_batch, item.getBatchList()) {

            @Override
            protected void convert(final BaseViewHolder helper, final ReceiveGoods.BatchInfoBean mItem) {
                helper.setText(R.id.tv_batch_no, "( " + mItem.getBatchNo());
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                helper.setText(R.id.tv_batch_amount, settingBean.isUnitSwitch() ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(),
                        item.getUnitName(), item.getSelectUnit(), NumberUtil.parseDouble(mItem.getBatchAmount()))) : CountUtil.countToStr(mItem.getBatchAmount()));
                // The serial flag is shown only when the item has both serial and batch tracking.
                helper.setVisible(R.id.snFlag, "1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch())); // 判断是否批次序列号
                if (mItem.isLocked()) {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);
                } else {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }

                //详情
                tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                //数量
                tvBatchAmount = helper.getView(R.id.tv_batch_amount);
                //序列号
                tvSnFlag = helper.getView(R.id.snFlag);

                tvBatchDetail.setOnClickListener(view ->
                        BatchDetailUtil.showBatchDetail(ReceiveGoodsPresenter.this.getView()
                                .getActivity(), mItem.getBatchNo(), item.getSkuId(), ownerId == null ? DFCacheHelper.getMemberId() : ownerId));

                tvBatchAmount.setOnClickListener(view -> {
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();
                    // When scan-first is enabled, an item with a barcode must be scanned before
                    // its count can be typed in.
                    if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                        return;
                    }
                    // For items without batch tracking, the count is entered through the appointed
                    // first batch when that setting applies. Otherwise it is entered through the
                    // goods detail.
                    if (!goodsHasOpenBatch(item)) {
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                            addGoodsByAppointBatch(mGoods, true);
                        } else {
                            getGoodsDetail(item);
                        }
                    } else {
                        // When counts are added by scanning, typed input is allowed only if
                        // extraByCount accepts the outstanding count.
                        if (pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.common_judge_barcode));
                            return;
                        }
                        mBatchItem = mItem;
                        // Serial items with serial check on collect their count through the SN
                        // page instead of a number dialog.
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            goToAddSnPage(item);
                        } else {
                            showBatchInputDialog(item, mItem);
                        }
                    }
                });

                // 判断是否批次序列号，点击序列号可添加或者统计序列号
                tvSnFlag.setOnClickListener(view -> {
                    mPosition = helper.getAdapterPosition();
                    // Opening the serial page for a batch unlocks only that batch and locks all
                    // the others.
                    for (ReceiveGoods.BatchInfoBean mBatchItem2 : item.getBatchList()) {
                        if (mItem != mBatchItem2) {
                            mBatchItem2.setLocked(true);
                        }
                    }
                    mItem.setLocked(false);
                    mBatchItem = mItem;
                    goToAddSnPage(item);
                });

                //锁住商品数量和部分操作
                ivGoodsLocked = helper.getView(R.id.iv_goods_locked);
                ivGoodsLocked.setOnClickListener(view -> {
                    // The lock icon toggles only the tapped batch and forces every other batch
                    // locked. At most one batch is unlocked afterwards.
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                        if (mItem != batchInfoBean) {
                            batchInfoBean.setLocked(true);
                        }
                    }
                    mItem.setLocked(!mItem.isLocked());
                    notifyDataSetChanged();
                    // The background of the item's count field reflects the lock state. Gray is
                    // used while this batch is unlocked, or while a scan is still required first.
                    // Red is used otherwise.
                    if (!mItem.isLocked()) {
                        viewHolder.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else {
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            viewHolder.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                        } else {
                            viewHolder.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                        }
                    }
                });
            }
        };
    }

    private void setGoodsInfoShowSetting(BaseViewHolder holder) {
        holder.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        holder.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        holder.setVisible(R.id.tv_goods_spec, mGoodsConfig.isShowSpec());
        holder.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit());
        holder.setVisible(R.id.tv_goods_barcode, mGoodsConfig.isShowBarcode());
        holder.setVisible(R.id.iv_goods_image, mGoodsConfig.isShowImage());
    }

    private void showGoodsUnitPopWindow(final StockInOrderBean.StockInDetailViewsBean item, TextView view,
                                        boolean isTypeAC, int selectPause) {
        //商品单位
        DialogUtil.popupNew(item.getUnitList(), view, index -> {
            String selectUnit = item.getUnitList().get(index).getUnitName();
            // Choosing the unit already shown does nothing.
            if (!view.getText().toString().equals(selectUnit)) {
                // The storage-unit path only refreshes the row. Only a change to the selected unit
                // recalculates the total.
                if (isTypeAC) {
                    item.setStorageUnit(selectUnit);
                    simpleAdapter.notifyItemChanged(selectPause);
                } else {
                    item.setSelectUnit(selectUnit);
                    simpleAdapter.notifyItemChanged(selectPause);
                    setTotalAmount();
                }
            }
        });
    }

    /**
     * 输入单个商品的收货数量
     */
    private void showDialog(final StockInOrderBean.StockInDetailViewsBean item) {
        String pickedCount = CountUtil.countToStr(item.getPickedCount());
        double _pickCount;

        // An empty or zero picked count has no previous entry to show. The dialog starts at 1 when
        // the receivable count is hidden, otherwise at the outstanding count.
        if (TextUtils.isEmpty(pickedCount) || getString(R.string.common_zero).equals(pickedCount)) {
            _pickCount = hideReceivableCount ? 1 : CountUtil.countToDouble(item.getUninnerCount());
        } else {
            _pickCount = NumberUtil.parseDouble(pickedCount);
        }

        final double pickCount;
        if (settingBean.isUnitSwitch()) {
            pickCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), _pickCount);
        } else {
            pickCount = _pickCount;
        }
        DialogUtil.setCount(getView().getActivity(), pickCount, Double.MAX_VALUE,
                0.00d, "", "", count -> {
                    double pause;
                    double currentCount = count;
                    if (settingBean.isUnitSwitch()) {
                        // With unit switching on, the dialog shows counts in the selected unit and
                        // they are converted back to the base unit here. If the value is
                        // unchanged, the original base count is reused so a round trip through the
                        // conversion cannot drift.
                        if (currentCount == pickCount) {
                            currentCount = _pickCount;
                        } else if (pickCount != 0 && !NumberUtil.isInteger(currentCount)) {
                            currentCount = DoubleUtil.doubleAdd(_pickCount, BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), DoubleUtil.sub(currentCount, pickCount)));
                        } else {
                            currentCount = BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(),
                                    item.getUnitName(), currentCount);
                        }
                    }
                    // The locked batches add up to a floor for the total. The total cannot drop
                    // below what the locked batches already hold, because only unlocked batches
                    // absorb the change.
                    if ("1".equals(item.getIsBatch())) { //当批次数量为锁定时，不可调整商品总数量，否则会失控
                        pause = 0;
                        for (ReceiveGoods.BatchInfoBean batchInfo : item.getBatchList()) {
                            if (batchInfo.isLocked()) {
                                pause = DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfo.getBatchAmount()), pause);
                            }
                        }
                        if (currentCount < pause) {
                            PrintUtil.toastMakeText(Util.getString(R.string.location_batch_goods_input_limit));
                            Util.playFail();
                            return;
                        }
                    }

                    // The over-receipt checks run in a fixed order. First comes a hard block for
                    // in-types with a count limit. Next comes a block when over-receipt
                    // verification is off. Then comes the percent/fixed tolerance check. Only
                    // after all of those does the confirmation dialog appear. Reordering them
                    // changes which message wins.
                    if (currentCount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) &&
                            ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                        return;
                    }


                    if (currentCount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !moreCountVerify) {
                        ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                        return;
                    }
                    if (currentCount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && moreCountVerify) {
                        if (Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(), currentCount + "", item.getUninnerCount())) {
                            ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                            return;
                        }
                    }
                    // An over-receipt that passed the checks goes through the confirmation dialog
                    // unless this item already went through it. In that case the count is applied
                    // directly.
                    if (currentCount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) &&
                            !item.isHasMorePromote()) {  //超收
                        showCountMoreDialog(item, currentCount + "", null, 0);
                    } else {
                        // The whole difference between the new and old total goes to the first
                        // unlocked batch only. The loop breaks after it, so a later unlocked batch
                        // is never touched. If every batch is locked, no batch amount changes.
                        if ("1".equals(item.getIsBatch())) {
                            for (ReceiveGoods.BatchInfoBean batchInfo : item.getBatchList()) {

                                if (!batchInfo.isLocked()) {
                                    // This runs before setPickedCount, so getPickedCount here
                                    // still returns the previous total.
                                    if (currentCount > item.getPickedCount()) {
                                        pause = DoubleUtil.sub(currentCount, item.getPickedCount());
                                        batchInfo.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfo.getBatchAmount()), pause) + "");
                                    } else {
                                        pause = DoubleUtil.sub(item.getPickedCount(), currentCount);
                                        batchInfo.setBatchAmount(DoubleUtil.sub(NumberUtil.parseDouble(batchInfo.getBatchAmount()), pause) + "");
                                    }
                                    break;
                                }
                            }
                        }
                        // The barcode's unit is resolved only once. The request is sent only when
                        // the item has a barcode and no unit bean yet.
                        if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                            mGoods = item;
                            getOrderCountConvertToBaseCount(null, null, true);
                        }
                        item.setPickedCount(currentCount);
                        refreshData(item);
                        getRecommendPosition(item, true, null);
                    }


                });
    }

    /**
     * 具体到第2层商品批次明细的弹窗输入
     */
    private void showBatchInputDialog(final StockInOrderBean.StockInDetailViewsBean item, final ReceiveGoods.BatchInfoBean batch) {
        String count = CountUtil.countToStr(batch.getBatchAmount());
        final double _pickCount;
        if (TextUtils.isEmpty(count)) {
            _pickCount = 0;
        } else {
            _pickCount = NumberUtil.parseDouble(count);
        }
        final double pickCount;
        if (settingBean.isUnitSwitch()) {
            pickCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), _pickCount);
        } else {
            pickCount = _pickCount;
        }
        // The batch dialog caps input at Integer.MAX_VALUE, while the item dialog uses
        // Double.MAX_VALUE.
        DialogUtil.setCount(getView().getActivity(), pickCount, (double) Integer.MAX_VALUE,
                0.00d, "", "", batchCount -> {
                    if (settingBean.isUnitSwitch()) {
                        batchCount = BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), batchCount);
                    }
                    double totalCount = item.getPickedCount();
                    //特殊处理，从Item页面中获取总数
                    double pause = DoubleUtil.doubleAdd(batchCount, totalCount);
                    // The result is the item's new total, not a batch amount: old total minus this
                    // batch's old amount plus the new amount. For example, a total of 10 with this
                    // batch going from 4 to 6 gives 12. Every over-receipt check below compares
                    // this total against the receivable count.
                    double realBatchCount = DoubleUtil.sub(pause, NumberUtil.parseDouble(batch.getBatchAmount()));
                    if (realBatchCount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) &&
                            ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                        return;
                    }

                    //如果超收但是不够校验则提示
                    if (realBatchCount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !moreCountVerify) {
                        ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                        return;
                    }
                    //如果超收, 并且校验超收数量满足要求，则提示
                    if (realBatchCount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && moreCountVerify) {
                        if (Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(), realBatchCount + "", item.getUninnerCount())) {
                            ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                            return;
                        }
                    }
                    if (realBatchCount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) &&
                            !item.isHasMorePromote()) {  //超收
                        showBatchCountMoreDialog(batchCount, item, batch);
                    } else {
                        //当输入的批次商品数量和原来的批次商品数量不同的时候要清除sn码
                        if (goodsIsBatchAndSn() && NumberUtil.parseDouble(batch.getBatchAmount()) != batchCount) {
                            batch.setBatchSn2List(null);
                            batch.setBatchSnList(null);
                        }

                        batch.setBatchAmount(batchCount + "");
                        // Editing a batch makes it the single unlocked batch. Later edits to the
                        // item total then flow into this batch.
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                            if (batch != batchInfoBean) {
                                batchInfoBean.setLocked(true);
                            }
                        }
                        batch.setLocked(false);

                        if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                            getOrderCountConvertToBaseCount(null, null, true);
                        }
                        item.setPickedCount(realBatchCount);
                        refreshData(item);
                        getRecommendPosition(item, true, batch.getBatchNo());
                    }

                });
    }

    private void getFunByUserId(StockInOrderBean.StockInDetailViewsBean item) {
        showProgress(true);
        CommonModel.getFunByUserId("goods_managet_query", new DFHttpCallBack<DFResponse<List<FuncBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<FuncBean>> result) {
                // The view may be detached before the response arrives, so each callback stops
                // when it is gone.
                if (getView() == null) return;
                if (result.getCode() == 200) {
                    if (!CollectionUtil.isEmpty(result.getResult().getData())) {
                        for (FuncBean funcBean : result.getResult().getData()) {
                            if ("goods_managet_query_update".equalsIgnoreCase(funcBean.getFunCode())) {
                                showUpdateGoodsBarcodeDialog(item);
                                return;
                            }
                        }
                    }
                    // Reaching this line means no function code granting goods update was found.
                    ToastUtil.toastFail(Util.getString(R.string.common_update_goods_permission_error), result.getResult().getContextId());
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) return;
                if (!TextUtils.isEmpty(errorMsg)) {
                    PrintUtil.toastMakeText(errorMsg);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                // The progress indicator is hidden in onComplete, after both success and error.
                showProgress(false);
            }
        });
    }

    private void showUpdateGoodsBarcodeDialog(StockInOrderBean.StockInDetailViewsBean item) {
        String error = Util.getString(R.string.location_scan_goods_barcode);
        String content = Util.getString(R.string.location_scan_goods_barcode);
        new ScanInputDialog(getView().getActivity(), error, content,
                (dialog, view, barcode) -> {
                    // The first callback closes the scan dialog before filling in the details. The
                    // second keeps it open and ignores an empty barcode.
                    dialog.dismiss();
                    updateBarcodeDetailsDialog.setMessage(item, barcode);
                }, (dialog, view, barcode) -> {
            if (!TextUtils.isEmpty(barcode)) {
                updateBarcodeDetailsDialog.setMessage(item, barcode);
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
        int i = v.getId();
        if (i == R.id.tv_reset_order_position) showExcptionDialog(0);
        else if (i == R.id.tv_reset_in_position) {
            // Resetting the in-storage position is offered only when one has been entered.
            if (!TextUtils.isEmpty(getView().getInStorageTxt().toString()))
                showExcptionDialog(1);// 重置入库位置
        } else if (i == R.id.iv_show) {
            getView().getIvShow().setVisibility(View.GONE);
            getView().getIvHide().setVisibility(View.VISIBLE);

            initReceiptInformationSetting(true);

        } else if (i == R.id.iv_hide) {
            getView().getIvShow().setVisibility(View.VISIBLE);
            getView().getIvHide().setVisibility(View.GONE);

            initReceiptInformationSetting(false);

        } else if (i == R.id.ll_logistics_company) {
            // The logistics list is fetched on first use and reused afterwards.
            if (logisticList == null || logisticList.size() == 0) {
                getLogisticList();
            } else {
                showLogisticListPopWindow();
            }
        } else if (v == getView().getBatchSetCount()) {
            if (simpleAdapter == null)
                return;
            List<StockInOrderBean.StockInDetailViewsBean> list = initOrderGoods;
            if (CollectionUtil.isEmpty(list))
                return;
            // When the barcode must be scanned first, any line that carries a barcode blocks the
            // whole batch fill, not just that line.
            if (firstScanBarcode) {
                for (StockInOrderBean.StockInDetailViewsBean bean : list) {
                    if (!TextUtils.isEmpty(bean.getSkuBarcode())) {
                        ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                        return;
                    }
                }
            }
            for (StockInOrderBean.StockInDetailViewsBean bean : list) {
                if ("1".equals(bean.getIsBatch())) {
                    // A batch line is filled only when its batch total equals the outstanding
                    // count, for example 5 against "5". Serial-managed lines are left alone while
                    // serialCheck is on. Appointed rows then take their full residue so the rows
                    // add up to the new picked count.
                    if (!CollectionUtil.isEmpty(bean.getBatchList()) && getGoodsAllBatchCount(bean.getBatchList()) == NumberUtil.parseDouble(bean.getUninnerCount())
                            && (!serialCheck || !"1".equals(bean.getIsSerial()))) {
                        for (ReceiveGoods.BatchInfoBean infoBean : bean.getBatchList()) {
                            if (infoBean.isAppointBatch()) infoBean.setBatchAmount(infoBean.getResidueQuantity() + "");
                        }
                        bean.setPickedCount(NumberUtil.parseDouble(bean.getUninnerCount()));
                    }
                } else if (serialCheck && "1".equals(bean.getIsSerial())) {
                } else bean.setPickedCount(NumberUtil.parseDouble(bean.getUninnerCount()));
            }
            SoundUtil.playSuccess();
            simpleAdapter.notifyDataSetChanged();
            setTotalAmount();
            // The totals are refreshed before saving, so the saved state matches what is on
            // screen.
            saveReceiveGoods();
        } else if (i == R.id.bt_confirm) {
            if (simpleAdapter == null)
                return;
            List<StockInOrderBean.StockInDetailViewsBean> list = initOrderGoods;
            if (CollectionUtil.isEmpty(list))
                return;
            boolean flag = false;
            for (StockInOrderBean.StockInDetailViewsBean bean : list) {
                // At least one line with a picked count and a recommended position is needed.
                // Otherwise there is nothing to receive by recommended position.
                if (bean.getPickedCount() > 0 && !TextUtils.isEmpty(bean.getRecommandHw())) {
                    flag = true;
                    break;
                }
            }
            if (flag) verifyCommitData(false);
            else
                ToastUtil.toastFail(Util.getString(R.string.common_receive_by_recommend_position_error));

        } else if (i == R.id.tv_received_detail) {
            Intent detailIntent = new Intent(getView().getActivity(), ReceivedGoodsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("receivedGoodsList", GsonUtil.gsonString(receivedGoodsList));
            bundle.putString("ownerId", ownerId);
            bundle.putParcelable("InStorageOrder", orderBean);
            // Tells the detail screen whether order lines are still waiting to be received.
            bundle.putBoolean("notCompletely", !CollectionUtil.isEmpty(initOrderGoods));
            bundle.putBoolean("ConsolidateReceiptGoods", false);
            detailIntent.putExtras(bundle);
            // The result comes back to the activity under request code 0x42.
            getView().getActivity().startActivityForResult(detailIntent, REQUEST_CODE_RECEIVED_GOODS_DETAIL);
        } else if (i == R.id.ll_warehouse) {
            // The warehouse can be changed only while the pull-down arrow is shown.
            if (getView().getWarehouseIvPullDown().getVisibility() == View.VISIBLE) {
                switchWarehouse();
            }
        }
    }

    /**
     * Totals the batch rows of one line: appointed batches count their residue quantity, the
     * others their entered amount. If no row is appointed the result is forced to 0, so such lines
     * never match a count in the batch fill. Example: appointed residue 3 plus another row with
     * amount "2" gives 5.
     */
    private double getGoodsAllBatchCount(List<ReceiveGoods.BatchInfoBean> list) {
        double count = 0D;
        boolean containAppointBatch = false;
        Iterator<ReceiveGoods.BatchInfoBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            ReceiveGoods.BatchInfoBean bean = iterator.next();
            if (bean.isAppointBatch()) {
                containAppointBatch = true;
                count = DoubleUtil.doubleAdd(count, bean.getResidueQuantity());
            } else {
                count = DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(bean.getBatchAmount()));
            }
        }
        if (!containAppointBatch) count = 0;
        return count;
    }

    /**
     * True only when every appointed batch has an entered amount equal to its residue quantity. An
     * empty list, or one with no appointed rows, also gives true.
     */
    private boolean getAppointBatchAllFinished(List<ReceiveGoods.BatchInfoBean> batchList) {
        for (ReceiveGoods.BatchInfoBean infoBean : batchList) {
            if (infoBean.isAppointBatch()) {
                if (NumberUtil.parseDouble(infoBean.getBatchAmount()) != infoBean.getResidueQuantity()) {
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
            public void onSuccess(DFResponse<List<LogisticDetailBean>> model) {
                if (model.getCode() == 200) {
                    logisticList = model.getResult().getData();
                    // An empty list is reported as a failure, and no popup is shown.
                    if (logisticList != null && logisticList.size() > 0) {
                        showLogisticListPopWindow();
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.errorNoData(model));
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
            // The position indexes logisticList, which must still be the list the popup was built
            // from.
            mLogisticDetailBean = logisticList.get(position);
            getView().getTvLogisticsCompany().setText(mLogisticDetailBean.getLogisticName());
        });
    }

    private void switchWarehouse() {
        // The warehouse list is fetched once and reused. A request is made only while the cached
        // list is empty.
        if (mOwnerWarehouses.size() > 0) showChooseWarehouse(mOwnerWarehouses);
        else getSelfWarehouses();
    }

    private void getSelfWarehouses() {
        showProgress(true);
        model.getWarehouses(new DFHttpCallBack<DFResponse<List<WareHouseBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WareHouseBean>> listDFResponse) {
                showProgress(false);
                if (listDFResponse.getCode() == 200) {
                    List<WareHouseBean> data = listDFResponse.getResult().getData();
                    if (data == null || data.size() == 0) {
                        // A reply with no data goes through the same failure path as a server
                        // error.
                        onError(ResponseUtil.error(R.string.location_data_none, listDFResponse));
                    } else {
                        mOwnerWarehouses.clear();
                        // Only warehouses left after filtering are offered. If the filter removes
                        // all of them, no popup appears.
                        mOwnerWarehouses.addAll(WarehouseFilterUtil.warehouseFilter(data));
                        if (mOwnerWarehouses.size() > 0) {
                            showChooseWarehouse(mOwnerWarehouses);
                        }
                    }
                } else {
                    onError(ResponseUtil.error(listDFResponse));
                }
            }

            @Override
            public void onError(String throwable) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(throwable);
            }
        });
    }

    private void showChooseWarehouse(final List<WareHouseBean> ownerWarehouses) {
        DialogUtil.popupSearch(ownerWarehouses, getView().getTvWarehouse(), bean -> {
            // An entry without a warehouse id cannot be switched to.
            if (TextUtils.isEmpty(bean.getWarehouseId())) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.common_abnormal_data);
                return;
            }
            // Picking the warehouse the order already uses does nothing. A different one must be
            // confirmed before the server is asked.
            if (!orderBean.getInWarehouseId().equals(bean.getWarehouseId())) {
                DialogUtil.confirm(getView().getActivity(), "", Util.getString(R.string.common_confirm_to_modify_warehouse), v -> checkModifyWarehouse(bean), null);
            }
        });
    }

    private void checkModifyWarehouse(WareHouseBean wareHouseBean) {
        showProgress(true);
        CommonModel.switchWarehouse(orderBean.getInWarehouseId(), wareHouseBean.getWarehouseId(), orderBean.getInType(), new DFHttpCallBack<DFResponse<String>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<String> response) {

                showProgress(false);
                if (response.isSuccess()) {

                    String message = response.getResult().getData();
                    // An empty message means the switch needs no confirmation. Otherwise the
                    // server message must be confirmed first, and then the same steps run.
                    if (TextUtils.isEmpty(message)) {
                        getView().getTvWarehouse().setText(wareHouseBean.getWarehouseName());
                        orderBean.setInWarehouseId(wareHouseBean.getWarehouseId());
                        orderBean.setInWarehouseName(wareHouseBean.getWarehouseName());
                        // The settings are reloaded before the goods attributes, because both
                        // depend on the newly set warehouse id.
                        initPdaSettingByWms();
                        if (!CollectionUtil.isEmpty(initOrderGoods)) {
                            updateGoodsAttr(initOrderGoods, wareHouseBean);
                        }
                    } else {
                        DialogUtil.confirm(getView().getActivity(), "", message, v -> {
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
            public void onError(String throwable) {
                showProgress(false);
                Util.playSuccess();
                DFToast.toast(throwable);
            }
        });
    }

    private void updateGoodsAttr(final List<StockInOrderBean.StockInDetailViewsBean> mList, final WareHouseBean wareHouseBean) {
        // A set, so each SKU id is requested only once even when several lines share it.
        Set<String> set = new HashSet<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : mList) {
            set.add(bean.getSkuId());
        }

        showProgress(true);
        // 获取商品信息
        CommonModel.getGoodsInfos(StringUtil.listToString(set), wareHouseBean.getWarehouseId(), new DFHttpCallBack<DFResponse<List<GoodsAttrBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<GoodsAttrBean>> response) {
                showProgress(false);
                if (response.isSuccess()) {
                    List<GoodsAttrBean> data = response.getResult().getData();
                    if (data == null || data.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                    } else {
                        // Keyed by SKU id. If the response repeats an id, the last entry wins.
                        HashMap<String, GoodsAttrBean> hashMap = new HashMap<>();
                        for (GoodsAttrBean bean : data) {
                            hashMap.put(bean.getSkuId(), bean);
                        }
                        // 更新商品属性
                        for (StockInOrderBean.StockInDetailViewsBean bean : mList) {
                            GoodsAttrBean attrBean = hashMap.get(bean.getSkuId());
                            if (attrBean != null) {
                                // When the serial flag changes for the new warehouse, the batch
                                // list and both SN lists are dropped. The count goes back to 0
                                // only when the goods become serial-managed. A change in the batch
                                // flag alone drops only the batch list.
                                if (!StringUtil.val(bean.getIsSerial()).equals("" + attrBean.getIsSerailManagement())) {
                                    bean.setBatchList(null);
                                    bean.setSnList(null);
                                    bean.setSn2List(null);
                                    if (attrBean.getIsSerailManagement() == 1) bean.setPickedCount(0);
                                } else if (!StringUtil.val(bean.getIsBatch()).equals("" + attrBean.getIsBatchManagement())) {
                                    bean.setBatchList(null);
                                    if (attrBean.getIsBatchManagement() == 1) bean.setPickedCount(0);
                                }
                                bean.setIsSerial(attrBean.getIsSerailManagement() + "");
                                bean.setIsBatch(attrBean.getIsBatchManagement() + "");
                                // Recommended positions belong to the old warehouse, so they are
                                // cleared for every SKU the new warehouse returned. SKUs missing
                                // from the response keep all their old values.
                                bean.setRecommandHw("");
                            }
                        }
                        // A warehouse without position stock is handled by another screen, so the
                        // order is handed over there and this screen closes. The line data is
                        // passed along only when nothing has been received yet.
                        if (wareHouseBean.getIsPositonStock() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("source", "ERP");
                            bundle.putString("ownerId", ownerId);
                            bundle.putParcelable("InStorageOrder", orderBean);
                            if (CollectionUtil.isEmpty(receivedGoodsList)) {
                                bundle.putString("orderData", GsonUtil.gsonString(mList));
                            } else {
                                bundle.putBoolean("notToJudgeWarehouse", true);
                            }
                            bundle.putString("warehouseCategoryType", "2");
                            ARouter.getInstance().build("/sv/instorage_order_detail").with(bundle).navigation(getView().getActivity(), REQUEST_CODE_RECEIVE_GOODS);
                            getView().getActivity().finish();
                        } else {
                            // Goods already received in the old warehouse are dropped, and the
                            // order is reloaded with the new attributes. Otherwise only the list
                            // and the receive settings are refreshed.
                            if (!CollectionUtil.isEmpty(receivedGoodsList)) {
                                receivedGoodsList.clear();
                                getView().getLayoutReceived().setVisibility(View.GONE);
                                notToJudgeWarehouse = true;
                                getOrderInfo(orderBean.getInNo(), hashMap);
                            } else {
                                simpleAdapter.notifyDataSetChanged();
                                getWmsReceiveByWithoutOrderSetting(false);
                            }
                        }
                    }
                } else {
                    onError(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String throwable) {
                showProgress(false);
                Util.playSuccess();
                DFToast.toast(throwable);
            }
        });
    }

    private void verifyCommitData(boolean force) {
        // A position must already be chosen unless goods go to their recommended positions.
        if (!settingBean.isReceiveByRecommendPosition() && this.positionId == null) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_in_position_limit));
            Util.playFail();
            return;
        }

        String postage = EditTextUtil.getString(getView().getEtPostage()).trim();
        // An empty or unparsable postage becomes -1 and passes. Only values above 99999 are
        // rejected.
        if (NumberUtil.parseDouble(postage, -1) > 99999) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_max_postage_limit));
            Util.playFail();
            getView().getEtPostage().setSelection(postage.length());
            getView().getEtPostage().requestFocus();
            return;
        }

        // The commit runs in stages. Without force the counts are checked first. With force but no
        // position check yet, the position stock is checked. Only when both have passed is the
        // data built and sent.
        if (!force) verifyCount();
        else if (!hasCheckPosition) checkPositionStock(positionId);
        else {
            // Cleared before building, so the next commit goes through the position stock check
            // again.
            hasCheckPosition = false;
            final CommitReceiveGoods commitGoods = getCommitGoods();
            if (commitGoods == null)
                return;
            if (allowSelectStorageUnit && !TextUtils.isEmpty(goodsStorageUnitDiffError)) {
                DialogUtil.confirm(getView().getActivity(), "", goodsStorageUnitDiffError, v -> processVolumeWeight(commitGoods), null);
            } else processVolumeWeight(commitGoods);
        }
    }

    private void processVolumeWeight(CommitReceiveGoods commitReceiveGoods) {
        getView().showProgress(true);
        GoodsVolumeWeightUtil.processVolumeWeight(getView().getActivity(), commitReceiveGoods, new CallBack<CommitReceiveGoods>() {
            @Override
            public void onSuccess(CommitReceiveGoods goods) {
                // When zero weight or volume is not allowed, the listed goods stop the commit. The
                // progress is hidden here because commitData is skipped.
                if (!zeroWeightOrVolumeReceivable) {
                    String zeroWeightGoods = GoodsVolumeWeightUtil.getZeroWeightOrVolumeGoodsStr(goods, notAllowedReceiveType);
                    if (!TextUtils.isEmpty(zeroWeightGoods)) {
                        getView().showProgress(false);
                        DialogUtil.tip(getView().getActivity(), zeroWeightGoods, getString(R.string.common_confirm), 3, null);
                        return;
                    }
                }
                commitData(goods);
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


    /** 提交收货 */
    private void commitData(CommitReceiveGoods commitReceiveGoods) {
        // 以提交内容的MD5作为请求ID，防止重复提交
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(commitReceiveGoods));
        // Identical content hashes to the same ID, so a second tap while the first request is
        // still running is dropped silently. The ID is released on error and on completion, so the
        // same content can be sent again later.
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        model.confirmReceive(commitReceiveGoods, getCameraInfo(), new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ReceiveResultBean> response) {
                // The view may already be detached when the response arrives.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    // This one subCode gets a dialog with a unit-error hint appended. Every other
                    // non-200 code only gets a failure toast.
                    if (response.getSubCode() != null && response.getSubCode().equals("0051430033")) {
                        String s = StringUtil.val(response.getMsg()) + Util.getString(R.string.common_unit_error);
                        DialogUtil.tip(getView().getActivity(), s, ReceiveGoodsPresenter.this.getString(R.string.common_confirm), 3, null);
                        return;
                    }
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    return;
                }
                // The video start time is derived from the response contextId and replaces any
                // earlier value.
                vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                DFSpeeckUtil.speeck(Util.getString(R.string.location_goods_receive_success));
                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_receive_success));
                // The receipt prints only when the response carries a non-empty receiveId.
                if (settingBean.isAutoPrint() && response.getResult().getData() != null
                        && !TextUtils.isEmpty(response.getResult().getData().getReceiveId())) {
                    printCheckUtil.printReceipt(response.getResult().getData().getReceiveId());
                }
                if (settingBean.isPrintLabel() && response.getResult().getData() != null) {
                    printGoods(commitReceiveGoods, response.getResult().getData());
                }
                if (settingBean.isOpenCamera() && response.getResult().getData() != null) {
                    ReceiveResultBean data = response.getResult().getData();
                    data.setOperateStep("收货入库");
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures), view -> {
                        Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                        intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(data));
                        getView().getActivity().startActivity(intent);
                        // The camera screen is started before refreshing, because the refresh may
                        // finish this activity. Confirming and declining both refresh, so cache
                        // clearing and the list update happen either way.
                        refreshGoodsStock();
                    }, view -> refreshGoodsStock());
                } else {
                    refreshGoodsStock();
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
     * Each submitted goods line yields at most one tag entry and one barcode entry. The print
     * count comes from the received amount, and the batch number is left blank.
     */
    private void printGoods(CommitReceiveGoods goodsBean, ReceiveResultBean dataBean) {
        List<PrintBarCodeBean> tagBeans = new ArrayList<>();
        List<PrintBarCodeBean> barCodeBeans = new ArrayList<>();
        for (CommitReceiveGoods.GoodsBean bean : goodsBean.getGoodsList()) {
            if (settingBean.isPrintTagLabel()) {
                PrintBarCodeBean b = new PrintBarCodeBean();
                b.setSkuId(bean.getSkuId());
                b.setPrintCount(PrintTagManager.getPrintCount(bean.getRcvAmount()));
                b.setBatchNo("");
                b.setGoodsNo(bean.getGoodsNo());
                b.setSkuName(bean.getSkuName());
                b.setFunctionName("收货");
                b.setFunctionPrintType("15");
                b.setOrderNo(dataBean.getReceiveNo());
                b.setOrderId(dataBean.getReceiveId());
                tagBeans.add(b);
            }
            if (settingBean.isPrintBarCode()) {
                PrintBarCodeBean b = new PrintBarCodeBean();
                b.setSkuId(bean.getSkuId());
                b.setPrintCount(PrintTagManager.getPrintCount(bean.getRcvAmount()));
                b.setBatchNo("");
                b.setGoodsNo(bean.getGoodsNo());
                b.setSkuName(bean.getSkuName());
                b.setFunctionName("收货");
                b.setFunctionPrintType("15");
                b.setOrderNo(dataBean.getReceiveNo());
                b.setOrderId(dataBean.getReceiveId());
                barCodeBeans.add(b);
            }
        }
        printTagManager.receiptPrint(tagBeans, barCodeBeans);
    }

    /** 收货成功后清除缓存，未全部收货时刷新货品，否则关闭页面 */
    private void refreshGoodsStock() {
        // The cached draft is deleted before either branch, so a reopened screen does not restore
        // goods that were already received.
        RealmUtil.deleteString(getCacheDataKey());
        if (notCompletely) {
            deductionGoodsPicked();
        } else {
            // The result code is set before finish so the caller receives it.
            getView().getActivity().setResult(Activity.RESULT_FIRST_USER);
            getView().getActivity().finish();
        }
    }

    /** 扣除已收货数量 */
    private void deductionGoodsPicked() {
        List<StockInOrderBean.StockInDetailViewsBean> removeList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            // 收货数量RcvAmount 输入数量
            double pickedCount = bean.getPickedCount();
            if (pickedCount > 0) {
                // 没有货位
                if (positionId == null && TextUtils.isEmpty(bean.getRecommandHw())) {
                    continue;
                }
                // A line whose picked count covers the whole remaining count is dropped, and a
                // partial one is reduced. With 10 remaining, picking 10 removes the line, while
                // picking 4 leaves 6.
                if (pickedCount >= NumberUtil.parseDouble(bean.getUninnerCount())) {
                    // Lines are collected here and removed after the loop, because removing from
                    // initOrderGoods inside its own for-each would throw
                    // ConcurrentModificationException.
                    removeList.add(bean);
                    continue;
                }
                double uninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(bean.getUninnerCount()), pickedCount);
                bean.setUninnerCount(CountUtil.countToStr(uninnerCount));
                // 按剩余数量重新计算辅助单位显示
                if (bean.getUnitBean() != null) {
                    List<ErpSkuUnitInfo> unitInfos = new ArrayList<>();
                    for (AssistBarcodeConvertBean.UnitListBean item : bean.getUnitBean().getUnitList()) {
                        unitInfos.add(new ErpSkuUnitInfo(item.getUnitName(), new BigDecimal(item.getCountRate()), item.getGoodsId(), item.getPBaseUnit(), item.getSkuId()));
                    }
                    if (unitInfos.size() > 0) {
                        // The assist-unit text is recalculated from the new remaining count only
                        // when the line has a non-empty unit list.
                        bean.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(unitInfos, new BigDecimal(uninnerCount), bean.getUnitName()));
                    }
                }
            }
        }
        if (removeList.size() > 0) {
            initOrderGoods.removeAll(removeList);
        }
        // Adapter data is rebuilt only when the full goods grouping has been loaded.
        if (allGoodsLists != null && allGoodsLists.size() > 0) {// 所有货品，包含没有货位的
            setAdapterData();
        }
        // 刷新数据
        if (settingBean.isReceiveByRecommendPosition()) {
            receiveByRecommendRefreshData();
        } else {
            resetAll(true, true);
        }
    }

    /** 获取收货入库单提交的货品 */
    private CommitReceiveGoods getCommitGoods() {
        // The diff warning is cleared first so that a previous call's message is not reused.
        goodsStorageUnitDiffError = null;
        List<CommitReceiveGoods.GoodsBean> goodsBeanList = new ArrayList<>();
        List<CommitReceiveGoods.BoxBean> boxBeanList = new ArrayList<>();
        // 收货数量
        double countToStr = 0.0;
        Map<String, StockInOrderBean.StockInDetailViewsBean> params = new HashMap<>(16);
        List<StockInOrderBean.StockInDetailViewsBean> diffs = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            // 收货数量RcvAmount 输入数量
            if (bean.getPickedCount() > 0) {
                // 按skuId、正品标识与货品标识去重
                if (params.get(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId()) == null) {
                    // The total is accumulated only for the first line of each key, matching the
                    // lines actually submitted.
                    countToStr = DoubleUtil.doubleAdd(countToStr, bean.getPickedCount());
                    params.put(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId(), bean);
                    List<CommitReceiveGoods.GoodsBean.PositionBean> goodsLocalPicked = new ArrayList<>();//货位信息
                    List<ReceiveGoods.BatchInfoBean> goodsBatch = new ArrayList<>();//批次
                    List<SerialAndSerial2Bean> goodsSerial;//序列号
                    if (bean.getBatchList() != null && bean.getBatchList().size() > 0) {
                        // Copying into a new list lets zero-amount batches be removed without
                        // shrinking the line's own batch list. The batch objects themselves are
                        // shared, so setStorageUnit below writes through to the line's batches.
                        goodsBatch.addAll(bean.getBatchList());
                        List<ReceiveGoods.BatchInfoBean> removeList = new ArrayList<>();
                        // Serials are gathered from batches only when the goods are both
                        // serial-tracked and batch-tracked. Otherwise goodsSerial stays null here.
                        if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                            goodsSerial = new ArrayList<>();
                        } else {
                            goodsSerial = null;
                        }
                        for (ReceiveGoods.BatchInfoBean b : goodsBatch) {
                            if (NumberUtil.parseDouble(b.getBatchAmount()) == 0) {
                                // 去掉0数量的批次
                                removeList.add(b);
                            }
                            // 序列号
                            if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch()) && !CollectionUtil.isEmpty(b.getBatchSnList())) {
                                for (int i = 0; i < b.getBatchSnList().size(); i++) {
                                    SerialAndSerial2Bean sn = new SerialAndSerial2Bean();
                                    sn.setSn(b.getBatchSnList().get(i));
                                    sn.setBatchNo(b.getBatchNo());
                                    // Second codes are paired with first codes by index. A missing
                                    // or shorter second list leaves sn2 unset for the extra
                                    // entries.
                                    if (b.getBatchSn2List() != null && i < b.getBatchSn2List().size()) {
                                        sn.setSn2(b.getBatchSn2List().get(i));
                                    }
                                    if (goodsSerial != null) {
                                        goodsSerial.add(sn);
                                    }
                                }
                            }
                            if (allowSelectStorageUnit) {
                                b.setStorageUnit(bean.getStorageUnit());
                            }
                        }
                        if (removeList.size() > 0) {
                            goodsBatch.removeAll(removeList);
                        }
                    } else {
                        goodsSerial = null;
                    }
                    // Line-level serials replace any serials gathered from batches rather than
                    // being added to them.
                    if (bean.getSnList() != null && bean.getSnList().length > 0) {
                        goodsSerial = new ArrayList<>();
                        for (int i = 0; i < bean.getSnList().length; i++) {
                            SerialAndSerial2Bean sn = new SerialAndSerial2Bean();
                            sn.setSn(bean.getSnList()[i]);
                            if (bean.getSn2List() != null && bean.getSn2List().length > 0 && i < bean.getSn2List().length) {
                                sn.setSn2(bean.getSn2List()[i]);
                            }
                            goodsSerial.add(sn);
                        }
                    }

                    if (!CollectionUtil.isEmpty(goodsSerial)) {
                        // 校验唯一码数量
                        if (bean.getCountRate() > 0) {
                            // 存在单位 唯一码数量 = 收货数量*单位换算比例
                            if (bean.getPickedCount() * bean.getCountRate() != goodsSerial.size()) {
                                ToastUtil.toastFail("【" + bean.getGoodsName() + "(" + bean.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                                return null;
                            }
                        } else {
                            // 唯一码货品的数量与货品数量一致
                            if (goodsSerial.size() != bean.getPickedCount()) {
                                ToastUtil.toastFail("【" + bean.getGoodsName() + "(" + bean.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                                return null;
                            }
                        }
                    }

                    // A scanned position takes precedence over the recommended one. With neither
                    // present, goodsLocalPicked stays empty and the line is left out of the
                    // submission.
                    if (positionId != null) {
                        CommitReceiveGoods.GoodsBean.PositionBean positionBean = new CommitReceiveGoods.GoodsBean.PositionBean(positionId, bean.getPickedCount(), bean.getGoodsRemarks(), goodsBatch, goodsSerial);
                        if (allowSelectStorageUnit) {
                            positionBean.setStorageUnit(bean.getStorageUnit());
                        }
                        goodsLocalPicked.add(positionBean);
                    } else if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(bean.getRecommandHw())) {
                        CommitReceiveGoods.GoodsBean.PositionBean positionBean = new CommitReceiveGoods.GoodsBean.PositionBean(bean.getRecommandHwId(), bean.getPickedCount(), bean.getGoodsRemarks(), goodsBatch, goodsSerial);
                        if (allowSelectStorageUnit) {
                            positionBean.setStorageUnit(bean.getStorageUnit());
                        }
                        goodsLocalPicked.add(positionBean);
                    }
                    if (!CollectionUtil.isEmpty(goodsLocalPicked)) {
                        CommitReceiveGoods.GoodsBean beanG = new CommitReceiveGoods.GoodsBean(bean.getSkuId(), bean.getUninnerCount(), orderBean.getInId(),
                                orderBean.getInNo(), orderBean.getRelDataId(), bean.getPickedCount(), bean.getUnitId() + "",
                                bean.getUnitName(), bean.getGoodsNo(), bean.getGoodsName(), bean.getSkuName(), bean.getInDetailId(),
                                NumberUtil.parseInt(bean.getIsBatch()), NumberUtil.parseInt(bean.getIsSerial()), goodsLocalPicked, orderBean.getSource(), bean.getApprovalNo(),
                                bean.getProductionDepart(), bean.getIsCertified(), StringUtil.val(orderBean.getVendName()), StringUtil.val(orderBean.getVendId()));
                        beanG.setNoticeNo(orderBean.getRelDataId());
                        goodsBeanList.add(beanG);
                        if (allowSelectStorageUnit) {
                            // Only submitted lines whose position already has a storage unit
                            // different from the chosen one are collected for the warning.
                            if (!TextUtils.isEmpty(bean.getPositionStorageUnit()) && !bean.getStorageUnit().equals(bean.getPositionStorageUnit())) {
                                diffs.add(bean);
                            }
                        }
                    }
                }
            }
        }
        // If no line could be tied to a position, nothing is sent.
        if (CollectionUtil.isEmpty(goodsBeanList)) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_in_position_limit));
            return null;
        }
        if (allowSelectStorageUnit && diffs.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (StockInOrderBean.StockInDetailViewsBean bean : diffs) {
                // Only the first three differing lines are listed, and ",..." marks that more
                // exist. Each bean appears in diffs at most once, so indexOf gives its position.
                if (diffs.indexOf(bean) == 3) {// 只显示前三条
                    break;
                }
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(",\r\n");
                }
                // The scanned position's name is used when one is set. Otherwise the recommended
                // position name is used.
                if (positionBean != null) {
                    sb.append("当前");
                    sb.append(bean.getGoodsName());
                    sb.append("货品在");
                    sb.append(positionBean.getPositionsName());
                    sb.append("货位的存储单位将从\"");
                    sb.append(bean.getPositionStorageUnit());
                    sb.append("\"修改为\"");
                    sb.append(bean.getStorageUnit());
                    sb.append("\"");
                } else if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(bean.getRecommandHw())) {
                    sb.append("当前");
                    sb.append(bean.getGoodsName());
                    sb.append("货品在");
                    sb.append(bean.getRecommandHw());
                    sb.append("货位的存储单位将从\"");
                    sb.append(bean.getPositionStorageUnit());
                    sb.append("\"修改为\"");
                    sb.append(bean.getStorageUnit());
                    sb.append("\"");
                }
            }
            if (diffs.size() > 3) {
                sb.append(",...");
            }
            // The warning is rebuilt on every call, since it was cleared at the start of this
            // method, so a stale message from an earlier attempt never carries over.
            goodsStorageUnitDiffError = sb.append(",是否继续？").toString();
        }
        // 箱号
        if (orderBean.getBoxIdList() != null) {
            // Boxes are attached only when receiving into the scanned position, and every box gets
            // that same positionId.
            if (!settingBean.isReceiveByRecommendPosition()) {
                for (String b : orderBean.getBoxIdList()) {
                    boxBeanList.add(new CommitReceiveGoods.BoxBean(positionId, b));
                }
            }
        }
        String inWarehouseId = orderBean.getInWarehouseId();
        String operator = DFCacheHelper.getLoginName();
        final CommitReceiveGoods commitReceiveGoods = new CommitReceiveGoods(orderBean.getOwnerId(), //
                orderBean.getInId(), //
                orderBean.getInType(), //
                inWarehouseId, //
                TimeUtil.stampToDateHour(System.currentTimeMillis()), //
                "", //
                TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName(), //
                operator, CountUtil.countToDouble(countToStr), //
                EditTextUtil.getString(getView().getEtRemarks()).trim(), //
                mLogisticDetailBean != null ? mLogisticDetailBean.getId() : "", //
                EditTextUtil.getString(getView().getEtLogsticNo()).trim(), //
                goodsBeanList, boxBeanList);
        commitReceiveGoods.setIsStockin(1);
        // isSameMember is 1 exactly when no owner was chosen.
        if (ownerId == null) {
            commitReceiveGoods.setIsSameMember(1);
        } else {
            commitReceiveGoods.setIsSameMember(0);
        }
        // The vendor ID is preferred, and the provider ID is used when it is empty, the same as
        // for the name above.
        commitReceiveGoods.setProviderId(TextUtils.isEmpty(orderBean.getVendId()) ? orderBean.getProviderId() : orderBean.getVendId());
        commitReceiveGoods.setNeedQc(0);// 是否需要检疫检测
        commitReceiveGoods.setIsQcTestingNo(orderBean.getIsQcTestingNo());// 是否有质检单号
        commitReceiveGoods.setIsNoticeNo(orderBean.getIsNoticeNo());// 是否通知单收货
        commitReceiveGoods.setWarehouseName(orderBean.getInWarehouseName());
        commitReceiveGoods.setApplyWarehouseId(orderBean.getApplyWarehouseId());
        commitReceiveGoods.setApplyWarehouseName(orderBean.getApplyWarehouseName());
        // 通知单收货时传入货主id，未指定货主时使用登录者的id
        if (orderBean.getIsNoticeNo() == 1) {
            // For notice-based receipts, an order with no chosen owner is attributed to the
            // logged-in member.
            commitReceiveGoods.setOwnerId(ownerId == null ? DFCacheHelper.getMemberId() : ownerId);
        }
        // Blank or unparseable input becomes -1, and zero is also skipped, so postage is only sent
        // when positive.
        double posts = NumberUtil.parseDouble(EditTextUtil.getString(getView().getEtPostage()).trim(), -1);
        if (posts > 0) {
            commitReceiveGoods.setPostage(posts + "");
        }
        return commitReceiveGoods;
    }



    /**
     * Returns null when the camera function is off. Otherwise it returns one entry tagged with the
     * device serial and vedioStartTime.
     */
    private List<CameraCommitBean> getCameraInfo() {
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> cameraCommitBeanList = new ArrayList<>();
            CameraCommitBean bean = new CameraCommitBean();
            bean.setOperateStep("按单收货");
            bean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(settingBean, bean);
            bean.setStartTime(vedioStartTime);
            cameraCommitBeanList.add(bean);
            return cameraCommitBeanList;
        }
        return null;
    }

    @Override
    public boolean onScan(String result) {
        // Empty scans, and scans while scanAble is false, are ignored. The field is still cleared
        // and refocused for the next scan.
        if (!TextUtils.isEmpty(result) && scanAble) {
            scanSearch(result);
        }

        getView().getScanEdit().setText("");
        getView().getScanEdit().requestFocus();
        return false;
    }

    private void scanSearch(String scanText) {
        if (TextUtils.isEmpty(scanText)) return;
        dealGoodNo(scanText);
    }
    private void dealGoodNo(String partnerBarcode) {
        // Per-scan state is cleared first so values from the previous scan cannot carry into this
        // one. isExist and isScanMainBarcode are tested after ergodic returns.
        isExist = false;
        isScanMainBarcode = false;
        mPosition = -1;
        barcodes = null;
        isContainBatch = false;
        // mBarcode holds the intercepted form used for goods matching. The raw partnerBarcode is
        // still used for batch, box and serial number lookups.
        mBarcode = InterceptUtil.interceptBarcode(partnerBarcode);

        if (settingBean.isMultiplePositions() && CollectionUtil.isEmpty(initOrderGoods)) {
            ToastUtil.toastFail(Util.getString(R.string.location_goods_all_received_error));
            return;
        }

        if (ergodic(mBarcode, partnerBarcode)) {
            lastBarcodeIsSn = false;
            return;
        }

        // A main-barcode match takes priority over isExist.
        if (isExist || isScanMainBarcode) {
            if (isScanMainBarcode) {
                mainBarcodeVerify(mBarcode);
                return;
            }
            //辅助条码
            getAssistBarcodeConvert(partnerBarcode, -1.0, null);
        } else {
            for (StockInOrderBean.StockInDetailViewsBean bean : emptGoods) {
                // This is reset for each line so a line without assist barcodes does not reuse the
                // previous line's list. Assist barcodes are upper-cased and comma separated.
                barcodes = null;
                if (bean.getSkuAssBarcode() != null) {
                    String assistBarcode = bean.getSkuAssBarcode().toUpperCase();
                    barcodes = Arrays.asList(assistBarcode.split(","));
                }

                // A barcode that matches an already fully processed line is rejected as complete
                // before any batch, box or serial number lookup.
                boolean isComplete = verifyBarcodeExsit(bean, mBarcode, barcodes);
                if (isComplete) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_receive_complete));
                    return;
                }
            }
            //按收货批次搜索商品
            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                if (bean.getBatchList() != null)
                    for (ReceiveGoods.BatchInfoBean batch : bean.getBatchList()) {
                        // Only appointed batches match, compared case-insensitively with the raw
                        // scan. The first matching batch wins.
                        if (batch.isAppointBatch() && batch.getBatchNo().equalsIgnoreCase(partnerBarcode)) {
                            mGoods = bean;
                            mBarcode = bean.getSkuBarcode();
                            mPosition = initOrderGoods.indexOf(bean);
                            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                // All batches of the line are locked and only the scanned one is
                                // unlocked, so the SN page works against that batch alone.
                                for (ReceiveGoods.BatchInfoBean batchItem : bean.getBatchList()) {
                                    batchItem.setLocked(true);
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
            // The raw scan is upper-cased before the lookup, so box numbers in the list only match
            // if they are stored upper-case.
            if (orderBean.getBoxNoList() != null && orderBean.getBoxNoList().contains(partnerBarcode.toUpperCase())) {
                PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                Util.playFail();
                return;
            }
            // The lookup that matched the last scan is tried first. Passing false lets the other
            // lookup still run if this one fails.
            if (lastBarcodeIsSn) {
                validSn(partnerBarcode, false);
            } else {
                verifyBoxNo(partnerBarcode, false);
            }

        }
    }

    /**
     * 主条码扫码验证
     *
     * @param barcode
     */
    private void mainBarcodeVerify(String barcode) {
        // Main barcodes are compared case-insensitively.
        List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViewsBeanList = new ArrayList<>();
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean goods = initOrderGoods.get(i);
            if (barcode.equalsIgnoreCase(goods.getMainBarcode())) {
                stockInDetailViewsBeanList.add(goods);
            }
        }
        Set<String> skuIdSet = new HashSet<>();
        for (StockInOrderBean.StockInDetailViewsBean goods : stockInDetailViewsBeanList) {
            skuIdSet.add(goods.getSkuId());
        }
        List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViewList = new ArrayList<>();
        // Only the first order line of each SKU is kept, so a SKU split across lines appears once.
        // HashSet iteration gives the selection list no fixed order.
        for (String skuId : skuIdSet) {
            for (StockInOrderBean.StockInDetailViewsBean goods : stockInDetailViewsBeanList) {
                if (goods.getSkuId().equals(skuId)) {
                    stockInDetailViewList.add(goods);
                    break;
                }
            }
        }
        // With exactly one SKU the scan continues on that line, and mBarcode switches to its SKU
        // barcode when it has one. Any other count opens the selection screen, which reuses mList.
        if (stockInDetailViewList.size() == 1) {
            mGoods = stockInDetailViewList.get(0);
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode()))
                mBarcode = mGoods.getSkuBarcode();

            verifyMainBarcodeGoodsType();
        } else {
            mList.clear();
            for (StockInOrderBean.StockInDetailViewsBean goods : stockInDetailViewList) {
                SelectGoodsBean bean = new SelectGoodsBean(goods.getImg(), goods.getMainBarcode(), goods.getGoodsNo(), goods.getGoodsName(), goods.getSkuId(), null, goods.getSkuBarcode(),
                        null, goods.getSkuName(), null, null, null);
                mList.add(bean);
            }
            SelectGoodsActivity.start(getView().getActivity(), mList);
        }
    }

    /**
     * 验证主条码的商品类型 是否属于批次商品
     */
    private void verifyMainBarcodeGoodsType() {
        if (!TextUtils.isEmpty(mGoods.getIsBatch()) && "1".equals(mGoods.getIsBatch())) {
            if (!CollectionUtil.isEmpty(mGoods.getBatchList())) {
                //如果是批次商品 未被解绑并出现的批次直接扫码增加 大于一个批号就弹出选择批次的dialog 选中后增加批次 是否开启批次选择 根据此开关判断是否弹窗选择批次
                for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                    // The first unlocked batch takes the count, and locked batches are skipped.
                    if (!batch.isLocked()) {
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            mBatchItem = batch;
                            goToAddSnPage(mGoods);
                            return;
                        }

                        double result = 1.0;
                        // In the 仅扫描一次 mode one scan fills the rest of the line. With an uninner
                        // count of 10 and 3 already picked, result is 7, the batch grows by 7 and
                        // picked becomes 10. Once picked has reached the count, each further scan
                        // adds 1.
                        if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                            result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                            // Batch amounts are stored as strings built from a double, so 3 plus 7
                            // is stored as "10.0".
                            batch.setBatchAmount("" + DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(batch.getBatchAmount())));
                            mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                        } else {
                            batch.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), result));
                            mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), result));
                        }

                        mGoods.setScanBarcoded(true);
                        refreshGoods(result, batch.getBatchNo());
                        saveReceiveGoods();
                        return;
                    }
                }

                // When every batch is locked, a batch is unlocked only with the appointed-batch
                // setting and an appointed first batch. A single batch is used directly; several
                // open a chooser.
                if (settingBean.isChooseAppointedBatch() && mGoods.getBatchList().get(0).isAppointBatch()) {
                    if (mGoods.getBatchList().size() == 1) {
                        mBatchItem = mGoods.getBatchList().get(0);
                        mBatchItem.setLocked(false);

                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            goToAddSnPage(mGoods);
                            return;
                        }
                        double result = 1;
                        if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                            result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                            mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                            mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                        } else {
                            mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), result));
                            mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), result));
                        }
                        mGoods.setScanBarcoded(true);
                        refreshGoods(result, mBatchItem.getBatchNo());
                        saveReceiveGoods();
                        return;
                    } else {
                        // Counts change only inside the chooser callback after the user picks, and
                        // the method returns as soon as the chooser is shown. The lambda's adapter
                        // parameter shadows the field.
                        DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter, view, position) -> {
                            mBatchItem = mGoods.getBatchList().get(position);
                            mBatchItem.setLocked(false);

                            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                goToAddSnPage(mGoods);
                                return;
                            }
                            double result = 1;
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                            } else {
                                mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), result));
                                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), result));
                            }
                            mGoods.setScanBarcoded(true);
                            refreshGoods(result, mBatchItem.getBatchNo());
                            saveReceiveGoods();
                        });
                        return;
                    }
                }
            }

            // Reached for batch goods without batches, or when every batch is locked and no
            // appointed batch can be chosen.
            getGoodsDetail(mGoods);
            return;

        } else if (!TextUtils.isEmpty(mGoods.getIsSerial()) && "1".equals(mGoods.getIsSerial()) && serialCheck) {

            goToAddSnPage(mGoods);
            return;

        } else {
            //仅扫描一次: 一次补足剩余未入数量
            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                double result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                mGoods.setScanBarcoded(true);
                refreshGoods(result, null);
                saveReceiveGoods();
                return;
            }
        }
        // Non-batch, non-serial goods end here on ordinary scans, and in 仅扫描一次 mode once the line
        // is already full.
        startAssistBarcodeConvert(-1, null, null);
    }

    /***
     * 验证箱号(序列号)
     * @param barcode
     * @param serialIsSearched true 序列号查询过
     */
    private void verifyBoxNo(final String barcode, boolean serialIsSearched) {
        // The box request is sent only when BoxUtil holds a box string and multiple positions are
        // off. Otherwise the same fallback runs without a request.
        if (!TextUtils.isEmpty(BoxUtil.getBoxStr()) && !settingBean.isMultiplePositions()) {
            getView().showProgress(true);
            // A null ownerId falls back to the member id.
            String partnerCode = ownerId == null ? DFCacheHelper.getMemberId() : ownerId;
            model.getBoxGoodsInfos(barcode, partnerCode, new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getView().getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<ReceiveBoxBean>> response) {
                    // The view may be detached by the time the response arrives.
                    if (getView() == null) return;
                    if (response.getCode() != 200) {
                        // A non-200 code and an empty result take the same fallback. If the serial
                        // number lookup has not run yet, it runs next. Otherwise a zero amount
                        // gives a not-found message, and any other amount leads to a position
                        // check.
                        if (!serialIsSearched) {
                            validSn(barcode, true);
                        } else {
                            if (amount == 0) {
                                Util.playFail();
                                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                            } else if (settingBean.isMultiplePositions()) {
                                getVerifyPositionMix(barcode);
                            } else {
                                getVerifyPosition(barcode);
                            }
                        }
                    } else {
                        List<ReceiveBoxBean> boxBeans = response.getResult().getData();
                        if (!CollectionUtil.isEmpty(boxBeans)) {
                            List<ReceiveBoxBean> emptyBoxBeans = new ArrayList<>();
                            for (ReceiveBoxBean boxBean : boxBeans) {
                                // Box lines with a count of zero or less are dropped. If all are
                                // dropped, the empty list still reaches getBoxGoodsBarcodeConvert.
                                if (NumberUtil.parseDouble(boxBean.getBoxCount()) <= 0) {
                                    emptyBoxBeans.add(boxBean);
                                }
                            }
                            if (!CollectionUtil.isEmpty(emptyBoxBeans)) {
                                boxBeans.removeAll(emptyBoxBeans);
                            }
                            // After a box match, the next unmatched scan tries the box lookup
                            // first.
                            lastBarcodeIsSn = false;
                            List<String> serialNoList = new ArrayList<>();
                            //判断箱内商品是否属于本次订单,判断是否属于 已入库中的商品范围（序列号）
                            for (ReceiveBoxBean boxBean : boxBeans) {
                                boolean goodsExist = false;
                                for (StockInOrderBean.StockInDetailViewsBean goodsItem : initOrderGoods) {
                                    if (boxBean.getSkuId().equals(goodsItem.getSkuId())) {
                                        goodsExist = true;
                                    }
                                    // Every order line's picked count is copied into
                                    // judgePickedCount before the box is converted.
                                    goodsItem.setJudgePickedCount(goodsItem.getPickedCount());
                                    if (boxBean.getSnInoutList() != null && goodsItem.getSnList() != null) {
                                        for (BoxBean.SnBean serialNoBean : boxBean.getSnInoutList()) {
                                            // A single serial number from the box that is already
                                            // on any order line rejects the whole box.
                                            if (StringUtil.containsIgnoreCase(goodsItem.getSnList(), serialNoBean.getSn())) {
                                                Util.playFail();
                                                PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                                                return;
                                            }
                                        }
                                    }
                                }
                                // A box that holds any SKU not in this order is rejected as a
                                // whole.
                                if (!goodsExist) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                                    return;
                                }
                                if (!CollectionUtil.isEmpty(boxBean.getSnInoutList())) {
                                    for (BoxBean.SnBean serialNoBean : boxBean.getSnInoutList()) {
                                        // Serial numbers with isAvailable at zero or below are
                                        // collected across all box lines and reported in one
                                        // message, and the box is not taken.
                                        if (serialNoBean.getIsAvailable() <= 0) {
                                            serialNoList.add(serialNoBean.getSn());
                                        }
                                    }
                                }
                            }

                            if (serialNoList.size() > 0) {
                                Util.playFail();
                                PrintUtil.toastMakeText("存在唯一码" + StringUtil.listToString(serialNoList) + "已在库，不能重复录入！");
                                return;
                            }
                            getBoxGoodsBarcodeConvert(boxBeans, barcode);
                        } else {
                            if (!serialIsSearched) {
                                validSn(barcode, true);
                            } else {
                                if (amount == 0) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                                } else {
                                    if (settingBean.isMultiplePositions()) {
                                        getVerifyPositionMix(barcode);
                                    } else {
                                        getVerifyPosition(barcode);
                                    }
                                }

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
                    // The progress indicator is hidden only while a view is still attached.
                    if (getView() == null) return;
                    getView().showProgress(false);
                }
            });

        } else {
            if (!serialIsSearched) {
                validSn(barcode, true);
            } else {
                if (amount == 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                } else {
                    if (settingBean.isMultiplePositions()) {
                        getVerifyPositionMix(barcode);
                    } else {
                        getVerifyPosition(barcode);
                    }
                }

            }
        }
    }

    /**
     * 刷新商品数据
     *
     * @param goods
     */
    private void refreshData(StockInOrderBean.StockInDetailViewsBean goods) {
        Util.playSuccess();
        // The success sound plays even when the list is empty and nothing is moved.
        if (simpleAdapter == null || CollectionUtil.isEmpty(simpleAdapter.getData())) return;
        // A line outside the loaded data is taken out of its page in allGoodsLists before being
        // appended, so it is held in only one place.
        if (!simpleAdapter.getData().contains(goods) && !CollectionUtil.isEmpty(allGoodsLists)) {
            List<StockInOrderBean.StockInDetailViewsBean> emptyLists = null;
            for (List<StockInOrderBean.StockInDetailViewsBean> lists : allGoodsLists) {
                if (lists.contains(goods)) {
                    emptyLists = lists;
                    break;
                }
            }
            if (emptyLists != null) {
                emptyLists.remove(goods);
                simpleAdapter.addData(goods);
            }
        }
        // If the current top line is a different one and already complete, it moves to the end
        // before the scanned line moves to the top. With A complete on top and B scanned, the
        // order becomes B, ..., A.
        StockInOrderBean.StockInDetailViewsBean lastGoods = simpleAdapter.getData().get(0);
        if (lastGoods != goods && lastGoods.getPickedCount() == NumberUtil.parseFloat(lastGoods.getUninnerCount())) {
            simpleAdapter.getData().remove(lastGoods);
            simpleAdapter.getData().add(lastGoods);
        }
        simpleAdapter.getData().remove(goods);
        simpleAdapter.getData().add(0, goods);
        getView().getList().smoothScrollToPosition(0);
        setTotalAmount();
        simpleAdapter.notifyDataSetChanged();
    }



    /**
     * Matches the scanned barcode against the order lines in order and handles the first line
     * whose SKU or auxiliary barcode matches. Returns true once a handling path has started. A
     * main-barcode hit sets isScanMainBarcode and returns false at once, but only for a line whose
     * own barcodes did not match.
     */
    private boolean ergodic(String interceptBarcode, String barcode) {
        List<StockInOrderBean.StockInDetailViewsBean> orderList = initOrderGoods;
        int size = orderList == null ? 0 : orderList.size();
        boolean appointBatchFinished = false;
        for (int i = 0; i < size; i++) {
            StockInOrderBean.StockInDetailViewsBean bean = initOrderGoods.get(i);
            // Reset for each line so a previous line's auxiliary barcodes never carry over to a
            // line that has none.
            barcodes = null;
            // Auxiliary barcodes are uppercased and split on commas without trimming. A list
            // written as "A, B" keeps the leading space, so " B" never matches.
            if (bean.getSkuAssBarcode() != null)
                //辅助条码
                barcodes = Arrays.asList(bean
                        .getSkuAssBarcode()
                        .toUpperCase()
                        .split(","));
            if (verifyBarcodeExsit(bean, interceptBarcode, barcodes)) {
                isExist = true;
                mGoods = bean;
                mPosition = i;
                if (!TextUtils.isEmpty(bean.getIsBatch()) && "1"
                        .equals(bean.getIsBatch())) {
                    //批次货品
                    if (!CollectionUtil.isEmpty(bean.getBatchList())) {
                        List<ReceiveGoods.BatchInfoBean> batchList = bean.getBatchList();
                        //找到第一个未锁定的批次
                        for (ReceiveGoods.BatchInfoBean batch : batchList) {
                            if (!batch.isLocked()) {
                                mBatchItem = batch;
                                if ("1".equals(mGoods.getIsSerial())
                                        && serialCheck) {
                                    goToAddSnPage(this.mGoods);
                                } else {
                                    isContainBatch = true;
                                    // The two ifs here have no braces. The else after this block
                                    // belongs to this scan-mode check, so any other mode goes
                                    // straight to unit conversion with the chosen batch.
                                    if ("仅扫描一次".equals(settingBean.getReceiveScanMode()))
                                        if (bean.getPickedCount() < NumberUtil
                                                .parseDouble(bean.getUninnerCount())) {
                                            //指定批次且批次总数等于待入库数时，交由指定批次处理
                                            if ((settingBean.isChooseAppointedBatch()
                                                    && (settingBean.isChooseAppointedBatch() && getGoodsAllBatchCount(
                                                    bean.getBatchList()) == NumberUtil
                                                    .parseDouble(bean.getUninnerCount())))) {
                                                // This break leaves only the batch loop, not the
                                                // method. Control falls to the appointed-batch block
                                                // below instead of reaching the return true at the
                                                // end of this branch.
                                                break;
                                            }
                                            // Fills the line up to its pending count in one scan.
                                            // Example: pending 10 and picked 3 give 7, so a batch
                                            // amount of 2 becomes 9 and picked becomes 10.
                                            double value1 = DoubleUtil.sub(NumberUtil
                                                            .parseDouble(bean.getUninnerCount()),
                                                    bean.getPickedCount());
                                            batch.setBatchAmount("" + DoubleUtil
                                                    .doubleAdd(value1, NumberUtil
                                                                    .parseDouble(batch
                                                                            .getBatchAmount())));
                                            bean.setPickedCount(NumberUtil
                                                    .parseDouble(bean.getUninnerCount()));
                                            bean.setScanBarcoded(true);
                                            refreshGoods(value1, batch.getBatchNo());
                                            saveReceiveGoods();
                                        } else {
                                            if (settingBean.isChooseAppointedBatch()
                                                    && "仅扫描一次".equals(settingBean.getReceiveScanMode())
                                                    && bean.getPickedCount() >= NumberUtil
                                                    .parseDouble(bean.getUninnerCount())) {
                                                // Only the appointed-batch setting decides here,
                                                // because the scan mode and the picked-count test
                                                // already hold in this branch. The break again leads
                                                // to the appointed-batch block below.
                                                break;
                                            }
                                            getAssistBarcodeConvert(mBarcode, -1, batch);
                                        }
                                    else
                                        getAssistBarcodeConvert(mBarcode, -1, batch);
                                }
                                return true;
                            }
                        }
                        //指定批次：批次总数与单据数量一致时自动填满指定批次并保存
                        if (settingBean.isChooseAppointedBatch() && batchList.get(0).isAppointBatch()) {
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode())
                                    && getGoodsAllBatchCount(batchList) == NumberUtil
                                    .parseDouble(bean.getUninnerCount())) {
                                if (bean.getPickedCount() == NumberUtil.parseDouble(bean.getUninnerCount())
                                        && getAppointBatchAllFinished(batchList)) {
                                    appointBatchFinished = true;
                                    // A line that is already full on every appointed batch is
                                    // skipped, so a later line with the same barcode can take the
                                    // scan. If no later line does, the method still returns true
                                    // in single-scan mode.
                                    continue;
                                }
                                // Every appointed batch is filled to its residue quantity.
                                // mBatchItem ends as the last of them, and only that batch's
                                // amount is passed to refreshGoods.
                                for (ReceiveGoods.BatchInfoBean batch : batchList) {
                                    if (batch.isAppointBatch()) {
                                        batch.setBatchAmount("" + batch.getResidueQuantity());
                                        mBatchItem = batch;
                                    }
                                }
                                bean.setPickedCount(NumberUtil.parseDouble(bean.getUninnerCount()));
                                mGoods.setScanBarcoded(true);
                                refreshGoods(NumberUtil.parseDouble(mBatchItem.getBatchAmount()),
                                        mBatchItem.getBatchNo());
                                saveReceiveGoods();
                            } else {
                                addGoodsByAppointBatch(bean, false);
                            }
                            return true;
                        }
                    }
                    //没有一个批次可扫描时获取货品详情
                    getGoodsDetail(mGoods);
                    return true;
                } else if (!TextUtils.isEmpty(bean.getIsSerial()) && "1"
                        .equals(bean.getIsSerial())) {
                    if (serialCheck) {
                        goToAddSnPage(bean);
                        return true;
                    }
                }
                // In single-scan mode, non-batch lines, and serial lines when serialCheck is off,
                // are filled to the pending count. Otherwise the search stops at this first match.
                if ("仅扫描一次".equals(settingBean.getReceiveScanMode())
                        && bean.getPickedCount() < NumberUtil.parseDouble(bean.getUninnerCount())) {
                    double value1 = DoubleUtil.sub(NumberUtil
                            .parseDouble(bean.getUninnerCount()), bean.getPickedCount());
                    bean.setPickedCount(NumberUtil.parseDouble(bean.getUninnerCount()));
                    bean.setScanBarcoded(true);
                    refreshGoods(value1, null);
                    saveReceiveGoods();
                    return true;
                }
                break;
            } else if (interceptBarcode.equalsIgnoreCase(bean.getMainBarcode())) {
                isScanMainBarcode = true;
                return false;
            }
        }
        // Returns true only in single-scan mode after a matching appointed-batch line was found
        // already complete. Otherwise it returns false, just as when nothing matched.
        return "仅扫描一次".equals(settingBean.getReceiveScanMode()) && appointBatchFinished;
    }

    /**
     * 跳转到串号录入（或 RFID 识别）界面
     */
    private void goToAddSnPage(StockInOrderBean.StockInDetailViewsBean goods) {
        mGoods = goods;
        // With RFID rapid identification the serial page is skipped and none of the serial lists
        // below are built. The result returns to the activity under request code 17.
        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
            isAllGoodsToRfid = false;
            RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
            return;
        }
        //其他货品、批次已录入的串号
        ArrayList<String> allSerialList = new ArrayList<>();
        // Serials of every other line go to allSerialList, kept apart from snList, which holds
        // only the current goods' serials. A line's second serial list is added only when its
        // first list is present.
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            if (bean.getSnList() != null && bean != goods) {
                allSerialList.addAll(Arrays.asList(bean.getSnList()));
                if (bean.getSn2List() != null) {
                    allSerialList.addAll(Arrays.asList(bean.getSn2List()));
                }
            }
            if (bean != goods && "1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())
                    && bean.getBatchList() != null) {
                for (ReceiveGoods.BatchInfoBean batch : bean.getBatchList()) {
                    if (batch.getBatchSnList() != null) {
                        allSerialList.addAll(batch.getBatchSnList());
                    }
                    if (batch.getBatchSn2List() != null) {
                        allSerialList.addAll(batch.getBatchSn2List());
                    }
                }
            }
        }
        if (!CollectionUtil.isEmpty(receivedGoodsList)) {
            // Unlike the loop above, lines in receivedGoodsList are not compared with goods before
            // their plain serial lists are added.
            for (StockInOrderBean.StockInDetailViewsBean bean : receivedGoodsList) {
                if (bean.getSnList() != null) {
                    allSerialList.addAll(Arrays.asList(bean.getSnList()));
                    if (bean.getSn2List() != null) {
                        allSerialList.addAll(Arrays.asList(bean.getSn2List()));
                    }
                }
                if (bean != goods && "1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())
                        && bean.getBatchList() != null) {
                    for (ReceiveGoods.BatchInfoBean batch : bean.getBatchList()) {
                        if (batch.getBatchSnList() != null) {
                            allSerialList.addAll(batch.getBatchSnList());
                        }
                        if (batch.getBatchSn2List() != null) {
                            allSerialList.addAll(batch.getBatchSn2List());
                        }
                    }
                }
            }
        }
        //当前货品（当前批次）已录入的串号
        ArrayList<String> snList = new ArrayList<>();
        if (goods.getSnList() != null) {
            snList.addAll(Arrays.asList(goods.getSnList()));
        }
        // When goodsIsBatchAndSn() holds, serials of the goods' other batches go to allSerialList,
        // and only mBatchItem's first batch serial list joins snList.
        if (goodsIsBatchAndSn()) {
            for (ReceiveGoods.BatchInfoBean batch : goods.getBatchList()) {
                if (batch != mBatchItem) {
                    if (batch.getBatchSnList() != null) {
                        allSerialList.addAll(batch.getBatchSnList());
                    }
                    if (batch.getBatchSn2List() != null) {
                        allSerialList.addAll(batch.getBatchSn2List());
                    }
                    continue;
                }
                if (mBatchItem.getBatchSnList() != null) {
                    snList.addAll(mBatchItem.getBatchSnList());
                }
            }
        }
        // With a SKU barcode the counts are handled by getOrderCountConvertToBaseCount. The branch
        // below runs only when there is no SKU barcode.
        if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
            getOrderCountConvertToBaseCount(snList, allSerialList, false);
        } else {
            //超收上限：固定值与百分比取较小值，均未设置时为 -1
            double overLimit;
            // Example: a SKU count of 200 at 5 percent gives 10. With a fixed value of 8 as well,
            // the limit is 8.
            if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                overLimit = -1.0;
            } else if (TextUtils.isEmpty(fixedVal)) {
                overLimit = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal)
                        * 1.0 / 100.0;
            } else if (TextUtils.isEmpty(percentVal)) {
                overLimit = NumberUtil.parseDouble(fixedVal);
            } else {
                overLimit = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount())
                        * NumberUtil.parseDouble(percentVal) * 1.0 / 100.0, NumberUtil.parseDouble(fixedVal));
            }
            // On this path the rate is fixed at 1, so the counts below are passed unconverted.
            mGoods.setCountRate(1.0);
            String[] sn2Array = null;
            double maxCount;
            if (goodsIsBatchAndSn()) {
                if (mBatchItem.getBatchSn2List() != null) {
                    sn2Array = mBatchItem.getBatchSn2List().toArray(new String[0]);
                }
                double otherBatchCount = 0.0;
                for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                    if (batch != mBatchItem) {
                        otherBatchCount = DoubleUtil.doubleAdd(otherBatchCount,
                                NumberUtil.parseDouble(batch.getBatchAmount()));
                    }
                }
                // The current batch may take only what the other batches leave. Example: pending
                // 10 with other batches at 3 and 2 gives 5.
                maxCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), otherBatchCount);
            } else {
                sn2Array = mGoods.getSn2List();
                maxCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }
            String limitTip = Util.getString(R.string.location_goods_max_limit);
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                limitTip = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName()
                        + Util.getString(R.string.common_scan_much_limit_intype);
                // Order in-types with a count limit allow no over-receipt and replace the tip
                // text.
                overLimit = 0.0;
            }
            // A negative limit, meaning -1 with nothing set, is passed unchanged. The serial page
            // also receives request code 2 and the "RECEIVE_GOODS" tag.
            GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(),
                    mGoods.getGoodsId(), DoubleUtil.mul(1.0, maxCount), limitTip,
                    DoubleUtil.mul(1.0, overLimit) < 0.0 ? overLimit : DoubleUtil.mul(1.0, overLimit),
                    mGoods.isHasMorePromote(), snList, allSerialList, sn2Array, ownerId, "RECEIVE_GOODS", 2);
        }
    }

    /**
     * @param goods: 商品
     * @param handInput: 是否手工录入
     * 单批次直接处理，多批次弹框选择批次
     */
    private void addGoodsByAppointBatch(StockInOrderBean.StockInDetailViewsBean goods,
            boolean handInput) {
        // ergodic calls this only with a non-empty batch list. Any size other than one goes to the
        // choice dialog.
        if (goods.getBatchList().size() == 1) {
            mBatchItem = goods.getBatchList().get(0);
            // Unlocking makes the chosen batch eligible for the first-unlocked search in ergodic
            // on later scans.
            mBatchItem.setLocked(false);
            if ("1".equals(mGoods.getIsSerial())
                    && serialCheck) {
                goToAddSnPage(mGoods);
            } else if (!handInput && "仅扫描一次".equals(settingBean.getReceiveScanMode())
                    && mGoods.getPickedCount() < NumberUtil
                    .parseDouble(mGoods.getUninnerCount())) {
                double value1 = DoubleUtil
                        .sub(NumberUtil.parseDouble(mGoods.getUninnerCount()),
                                mGoods.getPickedCount());
                mBatchItem.setBatchAmount("" + DoubleUtil
                        .doubleAdd(value1, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                mGoods.setPickedCount(NumberUtil
                        .parseDouble(mGoods.getUninnerCount()));
                mGoods.setScanBarcoded(true);
                refreshGoods(value1, mBatchItem.getBatchNo());
                saveReceiveGoods();
            } else if (handInput) {
                showBatchInputDialog(goods, mBatchItem);
                // Refreshes the row of mGoods, not of the goods parameter. The two are the same
                // object when the call comes from ergodic.
                simpleAdapter.notifyItemChanged(initOrderGoods.indexOf(mGoods));
            } else {
                isContainBatch = true;
                // Without a scanned barcode no unit lookup is made, and conversion starts with a
                // null unit list.
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, -1, mBatchItem);
                } else
                    startAssistBarcodeConvert(-1, mBatchItem, null);
            }
        } else {
            // The dialog callback has no manual-input branch. With handInput true, a chosen batch
            // of a non-serial line goes to unit conversion.
            DialogUtil.showBatch(getView().getActivity(), goods.getBatchList(), (adapter, view, position) -> {
                //选择批次
                mBatchItem = goods.getBatchList().get(position);
                mBatchItem.setLocked(false);
                if ("1".equals(mGoods.getIsSerial())
                        && serialCheck) {
                    goToAddSnPage(mGoods);
                } else if (!handInput && "仅扫描一次".equals(settingBean.getReceiveScanMode())
                        && mGoods.getPickedCount() < NumberUtil
                        .parseDouble(mGoods.getUninnerCount())) {
                    double value1 = DoubleUtil
                            .sub(NumberUtil.parseDouble(mGoods.getUninnerCount()),
                                    mGoods.getPickedCount());
                    mBatchItem.setBatchAmount("" + DoubleUtil
                            .doubleAdd(value1, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                    mGoods.setPickedCount(NumberUtil
                            .parseDouble(mGoods.getUninnerCount()));
                    mGoods.setScanBarcoded(true);
                    refreshGoods(value1, mBatchItem.getBatchNo());
                    saveReceiveGoods();
                } else {
                    isContainBatch = true;
                    if (!TextUtils.isEmpty(mBarcode)) {
                        getAssistBarcodeConvert(mBarcode, -1, mBatchItem);
                    } else
                        startAssistBarcodeConvert(-1, mBatchItem, null);
                }
            });
        }
    }

    /**
     * 从订单商品集合中校验订单商品中是否存在指定条码
     */
    private boolean verifyBarcodeExsit(StockInOrderBean.StockInDetailViewsBean bean,
            String interceptBarcode, List<String> barcodes) {
        // The SKU barcode is compared ignoring case. The list lookup is exact, so auxiliary
        // barcodes must already be uppercase, as ergodic makes them.
        return (bean.getSkuBarcode() != null && bean.getSkuBarcode()
                .equalsIgnoreCase(interceptBarcode))//主条码查询
                || (barcodes != null && barcodes.contains(interceptBarcode.toUpperCase()));//辅助条码查询
    }

    /**
     * 通过条码，获取商品单位
     */
    private void getAssistBarcodeConvert(final String barcode, final double serialCount,
            final ReceiveGoods.BatchInfoBean batch) {
        CommonPresenter.getAssistBarcodeConvert(barcode, getView(),
                new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(final List<AssistBarcodeConvertBean> data) {
                List<AssistBarcodeConvertBean> unitBeans = new ArrayList<>();
                if (!CollectionUtil.isEmpty(data)) {
                    //只取第一个与当前货品匹配的单位
                    for (AssistBarcodeConvertBean unitBean : data) {
                        // Only the first unit with the current goods' SKU is kept. An empty list
                        // is still passed on.
                        if (unitBean.getSkuId().equals(mGoods.getSkuId())) {
                            unitBeans.add(unitBean);
                            break;
                        }
                    }
                }
                // A unit already set on the goods is never replaced.
                if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(unitBeans)) {
                    mGoods.setUnitBean(unitBeans.get(0));
                }
                startAssistBarcodeConvert(serialCount, batch, unitBeans);
            }
            @Override
            public void onFail(String msg) {
                // With a sub-code, the failure goes through ToastUtil with the call's message.
                // Otherwise the fail sound plays even when msg is null.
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

    /**
     * 自动启动辅助码转换
     */
    private void startAssistBarcodeConvert(double result, ReceiveGoods.BatchInfoBean batch, List<AssistBarcodeConvertBean> goodsUnitList) {
        double mSkuConvert;
        if (CollectionUtil.isEmpty(goodsUnitList)) {
            mSkuConvert = 1;
        } else {
            //为商品更新相应的转换关系（此时为数量的转换）
            mSkuConvert = BarcodeUtil.getAssistCodeConvert(goodsUnitList, mGoods.getUnitName());
        }
        // A result above -1 scales the mode-1 factor by result. A result of -1 books one unit's
        // factor on top of what is already picked.
        if (result > -1) {
            if (!CollectionUtil.isEmpty(goodsUnitList)) {
                mSkuConvert = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, mGoods.getUnitName(), 1);
            }
            mSkuConvert *= result;
        }
        // Only the result < 0 path can see a zero factor here. On the other path the factor has
        // already been multiplied by result.
        if (mSkuConvert == 0 && result < 0) {
            Util.playFail();
            DialogUtil.tip(getView().getActivity(), Util.getString(R.string.location_goods_unit_unexist), getString(R.string.common_confirm), Gravity.START, null);
            return;
        }
        double count = CountUtil.countToDouble(mSkuConvert);
        double sub = count;
        if (result > -1) {
            //批次加序列号商品需要把现有的加上进来，再减去当前批次的数量
            if (goodsIsBatchAndSn()) {
                // Batch plus serial goods replace the current batch amount instead of adding to
                // it. The new total is count + picked - batchAmount, so rescanning a batch does
                // not count it twice.
                sub = DoubleUtil.sub(DoubleUtil.doubleAdd(count, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
            }
            // The checks run in this order: in-type limit, then over-receiving switched off, then
            // over the percent or fixed tolerance, then a one-time over-count dialog. When the
            // dialog has already been shown, the excess is accepted.
            if (sub > NumberUtil.parseDouble(mGoods.getUninnerCount()) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            } else if (sub > NumberUtil.parseDouble(mGoods.getUninnerCount()) && !moreCountVerify) {
                // The toast appears only when noAnotherUnFinishGoods returns true. Either way,
                // nothing is booked on this line.
                if (noAnotherUnFinishGoods(count, batch)) {
                    ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                }
                return;
            } else if (sub > NumberUtil.parseFloat(mGoods.getUninnerCount()) && moreCountVerify && Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), sub + "", mGoods.getUninnerCount())) {
                if (noAnotherUnFinishGoods(count, batch)) {
                    ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                }
                return;
            } else if (sub > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
                showCountMoreDialog(mGoods, sub + "", batch, count);
                return;
            }
        } else {
            sub = DoubleUtil.doubleAdd(count, mGoods.getPickedCount());
            if (sub > NumberUtil.parseDouble(mGoods.getUninnerCount()) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            } else if (sub > NumberUtil.parseDouble(mGoods.getUninnerCount()) && !moreCountVerify) {
                if (noAnotherUnFinishGoods(count, batch)) {
                    ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                }
                return;
            } else if (sub > NumberUtil.parseFloat(mGoods.getUninnerCount()) && moreCountVerify && Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), sub + "", mGoods.getUninnerCount())) {
                if (noAnotherUnFinishGoods(count, batch)) {
                    ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                }
                return;
            } else if (sub > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
                showCountMoreDialog(mGoods, sub + "", batch, count);
                return;
            }
        }
        // The picked count is stored before the batch list is updated, and refreshGoods and
        // saveReceiveGoods run last.
        mGoods.setPickedCount(sub);
        mGoods.setScanBarcoded(true);
        boolean isReset = false;
        if ("1".equals(mGoods.getIsBatch())) {
            if (batch != null) {
                // Batch numbers are matched ignoring case. The matched batch is unlocked and every
                // other batch of the line is locked.
                for (ReceiveGoods.BatchInfoBean batch1 : mGoods.getBatchList()) {
                    if (batch.getBatchNo().equalsIgnoreCase(batch1.getBatchNo())) {
                        if (goodsIsBatchAndSn() && !isContainBatch && result > -1) {
                            // Matches the replacement in sub above. Every other path adds count to
                            // the batch amount.
                            batch1.setBatchAmount(CountUtil.countToStr(count));
                        } else {
                            // Serial lists are cleared only for serial goods on the -1 path. The
                            // amount is then added to.
                            if ("1".equals(mGoods.getIsSerial()) && result == -1) {
                                //序列号才需要清除
                                batch1.setBatchSnList(null);
                                batch1.setBatchSn2List(null);
                            }
                            batch1.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch1.getBatchAmount()), count) + "");
                        }
                        batch1.setLocked(false);
                        isReset = true;
                    } else {
                        batch1.setLocked(true);
                    }
                }

            }
        }
        //假如是批次商品，没有匹配到已有批次，先添加到列表中
        if ("1".equals(mGoods.getIsBatch()) && !isReset && batch != null) {
            batch.setLocked(false);
            batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), count) + "");
            mGoods.getBatchList().add(batch);
        }
        refreshGoods(count, batch != null ? batch.getBatchNo() : null);
        saveReceiveGoods();
    }

    /**
     * 箱商品辅助码转换
     */
    private void getBoxGoodsBarcodeConvert(final List<ReceiveBoxBean> boxBeanList, final String barcode) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(getSkuBarcodes(boxBeanList), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // The response can arrive after the view is gone, so each callback stops when
                // getView() is null.
                if (ReceiveGoodsPresenter.this.getView() == null) {
                    return;
                }
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> list = response.getResult().getData();
                    List<StockInOrderBean.StockInDetailViewsBean> unitbarcodelist = new ArrayList<>();
                    List<AssistBarcodeConvertBean> goodsunitlist = new ArrayList<>();
                    boolean isCountMore = false;
                    StringBuilder strBuddy = new StringBuilder();
                    Map<String, AssistBarcodeConvertBean> allGoodsHeaderInfo = new HashMap<>();
                    for (AssistBarcodeConvertBean item : list) {
                        allGoodsHeaderInfo.put(item.getSkuId(), item);
                    }
                    Set<String> skuids = new HashSet<>();
                    for (ReceiveBoxBean boxGoods : boxBeanList) {
                        skuids.add(boxGoods.getSkuId());
                    }
                    for (String skuId : skuids) {
                        double tempcount = 0;//箱内数量
                        double pickCount = 0;//已拣数量
                        double sincerecount = 0;//请货总量
                        double baseSkuCount = 0;
                        double uninnercount = 0;
                        for (ReceiveBoxBean boxGoods : boxBeanList) {
                            if (skuId.equals(boxGoods.getSkuId())) {
                                tempcount = DoubleUtil.doubleAdd(tempcount, NumberUtil.parseDouble(boxGoods.getBoxCount()));
                            }
                        }
                        for (StockInOrderBean.StockInDetailViewsBean order : initOrderGoods) {
                            if (skuId.equals(order.getSkuId())) {
                                double mSkuConvert = 1;
                                AssistBarcodeConvertBean headerInfo = allGoodsHeaderInfo.get(order.getSkuId());
                                if (headerInfo != null) {
                                    // goodsunitlist is reused as a one-element holder for the
                                    // current SKU's conversion data, and it is cleared before each
                                    // use.
                                    goodsunitlist.clear();
                                    goodsunitlist.add(headerInfo);
                                    mSkuConvert = BarcodeUtil.getAssistCodeSerialConvert(goodsunitlist, order.getUnitName(), 1);
                                    if (order.getUnitBean() == null) {
                                        order.setUnitBean(goodsunitlist.get(0));
                                    }
                                    if (!BarcodeUtil.goodsUnitIsExsited(order.getUnitName(), headerInfo.getUnitList())) {
                                        //假如商品的单位已经不存在了
                                        if (!TextUtils.isEmpty(strBuddy.toString())) {
                                            strBuddy.append(",");
                                        }
                                        strBuddy.append("货品【").append(order.getGoodsName()).append("】【").append(StringUtil.val(order.getSkuName())).append("】的单位【").append(order.getUnitName()).append("】");
                                    }
                                }
                                // Line quantities are multiplied by the line unit's factor so that
                                // lines in different units can be summed. For example, factor 12
                                // and picked 2 gives 24.
                                pickCount = DoubleUtil.doubleAdd(pickCount, DoubleUtil.mul(mSkuConvert, order.getPickedCount()));
                                uninnercount = DoubleUtil.doubleAdd(uninnercount, DoubleUtil.mul(mSkuConvert, NumberUtil.parseDouble(order.getUninnerCount())));
                                sincerecount = DoubleUtil.doubleAdd(sincerecount, DoubleUtil.mul(mSkuConvert, NumberUtil.parseDouble(order.getSkuCount())));
                                // fixedVal is added once per order line of this SKU, so the fixed
                                // tolerance grows with the number of lines. For example, fixedVal
                                // "5" across 2 lines gives 10.
                                baseSkuCount = DoubleUtil.doubleAdd(baseSkuCount, NumberUtil.parseDouble(fixedVal));
                            }
                        }
                        // This check sits inside the SKU loop, so the first SKU that finds a
                        // missing unit aborts the whole box. The message lists every unit gathered
                        // so far.
                        if (!TextUtils.isEmpty(strBuddy.toString())) {
                            strBuddy.append("不存在，请检查该货品单位是否已被修改");
                            SoundUtil.playFail();
                            DialogUtil.tip(ReceiveGoodsPresenter.this.getView().getActivity(), strBuddy.toString(), ReceiveGoodsPresenter.this.getString(R.string.common_confirm), Gravity.LEFT, null);
                            return;
                        }

                        // The checks run in a fixed order. An in-type limit always blocks. With
                        // over-receiving off, any excess blocks. With it on, an excess beyond the
                        // tolerance blocks. Anything smaller only marks the box for confirmation.
                        if (DoubleUtil.doubleAdd(pickCount, tempcount) > uninnercount) {
                            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                                return;
                            } else if (!moreCountVerify) {
                                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                return;
                            } else if (Util.verifyCountIsMore(percentVal, baseSkuCount + "", sincerecount + "", DoubleUtil.doubleAdd(pickCount, tempcount) + "", uninnercount + "")) {
                                ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                                return;
                            }
                            isCountMore = true;
                        }
                    }
                    // Any one SKU within tolerance but over the open count sends the whole box to
                    // the dialog, and nothing is booked here.
                    if (isCountMore) {
                        //配置了箱超订单现存请货，则弹框需要用户改数量
                        showBoxCountMoreDialog(boxBeanList, list, barcode);
                        return;
                    }

                    // unitbarcodelist starts empty and is filled with the lines that take goods
                    // from the box.
                    updateData(boxBeanList, list, barcode, unitbarcodelist, goodsunitlist);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onComplete() {
                if (ReceiveGoodsPresenter.this.getView() == null) {
                    return;
                }
                ReceiveGoodsPresenter.this.getView().showProgress(false);
            }


            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (ReceiveGoodsPresenter.this.getView() == null) {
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
     * Joins non-empty SKU barcodes with commas, skipping any already contained in the built
     * string. An empty list gives an empty string.
     */
    private String getSkuBarcodes(List<ReceiveBoxBean> boxBeanList) {
        StringBuilder result = new StringBuilder();
        for (ReceiveBoxBean boxGoods : boxBeanList) {
            if (!TextUtils.isEmpty(boxGoods.getSkuBarcode())) {
                if (TextUtils.isEmpty(result.toString())) {
                    result.append(boxGoods.getSkuBarcode());
                } else {
                    if (!Arrays.asList(result.toString().split(",")).contains(boxGoods.getSkuBarcode())) {
                        result.append(",").append(boxGoods.getSkuBarcode());
                    }
                }
            }
        }
        return result.toString();
    }

    private void updateData(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> list, String barcode, List<StockInOrderBean.StockInDetailViewsBean> unitbarcodelist, List<AssistBarcodeConvertBean> goodsunitlist) {
        StockInOrderBean.StockInDetailViewsBean item = null;
        double goodsCount;
        String batchNo = null;
        Map<String, AssistBarcodeConvertBean> allGoodsHeaderInfo = new HashMap<>();
        for (AssistBarcodeConvertBean item0 : list) {
            allGoodsHeaderInfo.put(item0.getSkuId(), item0);
        }
        for (ReceiveBoxBean boxGoods : boxBeanList) {
            goodsCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
            for (StockInOrderBean.StockInDetailViewsBean order : initOrderGoods) {
                if (boxGoods.getSkuId().equalsIgnoreCase(order.getSkuId())) {
                    //进行辅助码转换
                    double mSkuConvert = 1;
                    AssistBarcodeConvertBean headerInfo = allGoodsHeaderInfo.get(boxGoods.getSkuId());
                    if (headerInfo != null) {
                        goodsunitlist.clear();
                        goodsunitlist.add(headerInfo);
                        mSkuConvert = BarcodeUtil.getAssistCodeSerialConvert(goodsunitlist, order.getUnitName(), 1);
                        goodsCount = DoubleUtil.mul(mSkuConvert, NumberUtil.parseDouble(boxGoods.getBoxCount()));
                    }
                    double beforePick = 0;
                    // A serial item with no serial list that is not batch-managed starts from 0,
                    // so its earlier picks are not added.
                    if ("1".equalsIgnoreCase(order.getIsSerial())) {
                        if (order.getSnList() != null && order.getSnList().length >0) {
                            beforePick = order.getPickedCount();
                        } else if ("1".equals(order.getIsBatch())) {
                            beforePick = order.getPickedCount();
                        }
                    } else {
                        beforePick = order.getPickedCount();
                    }
                    double totalDouble = NumberUtil.doubleAdd(beforePick, goodsCount);

                    double tempInnerCount = NumberUtil.parseDouble(order.getUninnerCount());
                    double thisNeedCount;
                    // A line already exactly full is skipped, so the box continues to the next
                    // line with the same SKU.
                    if (beforePick != tempInnerCount) {
                        // The whole box fits, so the box count drops to 0 and the next box is
                        // handled.
                        if (totalDouble <= tempInnerCount) {
                            //之前没有拣完，本次够用
                            if (!unitbarcodelist.contains(order)) {
                                unitbarcodelist.add(order);
                            }
                            order.setPickedCount(totalDouble);
                            // item ends as the last line that received goods. It stays null when
                            // nothing was booked.
                            item = order;
                            boxGoods.setBoxCount("0");//已经全部装入指定订单商品
                            //本次把全部箱都装入订单,生成默认的序列号+批次
                            if ("1".equals(order.getIsSerial()) && "1".equals(order.getIsBatch())) {
                                addBoxBatchAndSn(order, boxGoods, goodsCount);
                            } else if ("1".equals(order.getIsBatch())) { //只是批次商品
                                //商品含有批次，生成默认批次
                                addBoxBatch(order, boxGoods, goodsCount);

                                // batchNo is set only for goods that are batch-only, and it is
                                // used for the location recommendation.
                                batchNo = StringUtil.val(boxGoods.getBatchNo());
                            } else if ("1".equals(order.getIsSerial())) {//只是序列号商品
                                //商品含有序列号,生成默认序列号
                                addBoxSnList(order, boxGoods);
                            }
                            break;//处理下一箱
                        } else {
                            // The line is topped up to the open count, and the rest stays in the
                            // box for later lines.
                            thisNeedCount = DoubleUtil.sub(tempInnerCount, beforePick);//本次需要用于装订单的商品数量
                            double count0;
                            if (headerInfo != null) {
                                // count0 is the amount taken out of the box. It uses the mode-2
                                // factor of the line unit, or thisNeedCount itself when there is
                                // no conversion data.
                                count0 = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(goodsunitlist, order.getUnitName(), 2), thisNeedCount);
                            } else {
                                count0 = thisNeedCount;
                            }
                            if (!unitbarcodelist.contains(order)) {
                                unitbarcodelist.add(order);
                            }
                            order.setPickedCount(tempInnerCount);

                            double count = NumberUtil.parseDouble(boxGoods.getBoxCount());
                            List<BoxBean.SnBean> snInoutList1 = new ArrayList<>();

                            if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                                //超出所需数量的序列号留在箱内
                                for (int i = (int) count0; i < boxGoods.getSnInoutList().size(); i++) {
                                    snInoutList1.add(boxGoods.getSnInoutList().get(i));
                                }
                                if (snInoutList1.size() > 0) {
                                    boxGoods.getSnInoutList().removeAll(snInoutList1);
                                }
                                double count1 = 1;
                                if (headerInfo != null) {
                                    count1 = BarcodeUtil.getAssistCodeSerialConvert(goodsunitlist, order.getUnitName(), 1);
                                }
                                count0 = (int) count0;
                                order.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(count1, count0), beforePick));
                            }
                            //本次把剩余的箱全部装入订单,生成默认的序列号+批次
                            if ("1".equals(order.getIsSerial()) && "1".equals(order.getIsBatch())) {
                                addBoxBatchAndSn(order, boxGoods, thisNeedCount);
                            } else if ("1".equals(order.getIsBatch())) { //只是批次商品
                                //商品含有批次，生成默认批次
                                addBoxBatch(order, boxGoods, thisNeedCount);

                                batchNo = StringUtil.val(boxGoods.getBatchNo());
                            } else if ("1".equals(order.getIsSerial())) {//只是序列号商品
                                //商品含有序列号,生成默认序列号
                                addBoxSnList(order, boxGoods);
                            }
                            //要改下箱的数量
                            boxGoods.setBoxCount((DoubleUtil.sub(count, count0)) + "");
                            if (snInoutList1.size() > 0) {
                                boxGoods.setSnInoutList(snInoutList1);
                            }
                            item = order;
                        }
                    }
                }
            }
        }
        refreshBoxGoods(boxBeanList, list, barcode, unitbarcodelist, batchNo, item);


    }

    private void refreshBoxGoods(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> list, String barcode, List<StockInOrderBean.StockInDetailViewsBean> unitbarcodelist, String batchNo, StockInOrderBean.StockInDetailViewsBean item) {
        if (!TextUtils.isEmpty(barcode)) {
            List<String> list1;
            if (orderBean.getBoxNoList() == null) {
                list1 = new ArrayList<>();
            } else {
                list1 = orderBean.getBoxNoList();
            }
            List<String> list2;
            if (orderBean.getBoxIdList() == null) {
                list2 = new ArrayList<>();
            } else {
                list2 = orderBean.getBoxIdList();
            }
            // The box number is stored upper-cased with the id of the first box row, so a
            // non-empty barcode needs a non-empty box list.
            list1.add(barcode.toUpperCase());
            list2.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(list1);
            orderBean.setBoxIdList(list2);
        }
        // The list refresh and the location recommendation run only when some line received goods.
        if (item != null) {
            for (StockInOrderBean.StockInDetailViewsBean initgoods : unitbarcodelist) {
                if (!simpleAdapter.getData().contains(initgoods)) {
                    List<StockInOrderBean.StockInDetailViewsBean> mGoods = null;
                    if (!CollectionUtil.isEmpty(allGoodsLists)) {
                        outter:
                        for (List<StockInOrderBean.StockInDetailViewsBean> list0 : allGoodsLists) {
                            for (AssistBarcodeConvertBean barcodeConvertBean : list) {
                                if (barcodeConvertBean.getSkuId().equals(initgoods.getSkuId())) {
                                    mGoods = list0;
                                    break outter;
                                }
                            }
                        }
                        if (mGoods != null) {//将该箱的商品加入列表
                            // The line is removed from its group before being appended to the
                            // adapter, so it is not held in both.
                            mGoods.remove(initgoods);//加入前先干掉原数据
                            simpleAdapter.addData(initgoods);
                        }
                    }
                }
            }
            refreshData(item);
            getRecommendPosition(item, true, batchNo);
        }
    }


    /**
     * Merges a box's quantity and serials into the batch of the same number on the line, or adds a
     * new batch when none matches. Only the first matching batch is updated.
     */
    private void addBoxBatchAndSn(StockInOrderBean.StockInDetailViewsBean targetBean, ReceiveBoxBean boxGoods, double result) {
        List<ReceiveGoods.BatchInfoBean> batchInfoBeans;
        if (targetBean.getBatchList() == null) {
            batchInfoBeans = new ArrayList<>();
        } else {
            batchInfoBeans = targetBean.getBatchList();
        }
        boolean addBatch = false;
        List<String> snList = new ArrayList<>();
        List<String> serialList = new ArrayList<>();
        for (BoxBean.SnBean sn : boxGoods.getSnInoutList()) {
            snList.add(sn.getSn());
            // Second serials are collected only when non-empty. The primary serial is always
            // added.
            if (!TextUtils.isEmpty(sn.getSn2())) {
                serialList.add(sn.getSn2());
            }
        }
        //从箱商品中获取批次、序列号信息，对批次和序列号进行判断添加
        for (ReceiveGoods.BatchInfoBean batchInfoBean : batchInfoBeans) {
            // The batch number must match exactly, case included, unlike the ignore-case match
            // used when scanning.
            if (batchInfoBean.getBatchNo().equals(StringUtil.val(boxGoods.getBatchNo()))) {
                double batchAmount = NumberUtil.parseDouble(batchInfoBean.getBatchAmount());
                batchAmount = DoubleUtil.doubleAdd(batchAmount, result);
                // Amounts are kept as strings built from a double, so 2 + 3 is stored as "5.0".
                batchInfoBean.setBatchAmount(batchAmount + "");
                List<String> boxSnList;
                if (CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())) {
                    boxSnList = new ArrayList<>();
                } else {
                    boxSnList = batchInfoBean.getBatchSnList();
                }
                List<String> twoCodeList;
                if (CollectionUtil.isEmpty(batchInfoBean.getBatchSn2List())) {
                    twoCodeList = new ArrayList<>();
                } else {
                    twoCodeList = batchInfoBean.getBatchSn2List();
                }
                // An empty second-serial list leaves the batch's existing second serials
                // untouched.
                if (!CollectionUtil.isEmpty(serialList)) {
                    twoCodeList.addAll(serialList);
                    batchInfoBean.setBatchSn2List(twoCodeList);
                }
                boxSnList.addAll(snList);
                batchInfoBean.setBatchSnList(boxSnList);
                addBatch = true;
                break;
            }
        }
        //判断为新的批次信息，新添加一条数据
        if (!addBatch) {
            ReceiveGoods.BatchInfoBean goodsBatchInfoBean = new ReceiveGoods.BatchInfoBean(boxGoods.getBatchId(),
                    StringUtil.val(boxGoods.getBatchNo()),
                    boxGoods.getProductDate(), boxGoods.getExpireDate(),
                    result + "", boxGoods.getShelfLife(), boxGoods.getShelfLifeUnit());
            if (!CollectionUtil.isEmpty(serialList)) {
                goodsBatchInfoBean.setBatchSn2List(serialList);
            }
            goodsBatchInfoBean.setBatchSnList(snList);
            batchInfoBeans.add(goodsBatchInfoBean);
            targetBean.setBatchList(batchInfoBeans);
        }
    }

    /**
     * Same merge as addBoxBatchAndSn, but only the quantity is merged. Serials are handled
     * elsewhere.
     */
    private void addBoxBatch(StockInOrderBean.StockInDetailViewsBean targetBean, ReceiveBoxBean boxGoods, double result) {
        List<ReceiveGoods.BatchInfoBean> batchInfoBeans;
        if (targetBean.getBatchList() == null) {
            batchInfoBeans = new ArrayList<>();
        } else {
            batchInfoBeans = targetBean.getBatchList();
        }
        boolean addBatch = false;
        //从箱商品中获取批次信息，对批次进行判断添加
        for (ReceiveGoods.BatchInfoBean batchInfoBean : batchInfoBeans) {
            if (batchInfoBean.getBatchNo().equals(StringUtil.val(boxGoods.getBatchNo()))) {
                double batchAmount = NumberUtil.parseDouble(batchInfoBean.getBatchAmount());
                batchAmount = DoubleUtil.doubleAdd(batchAmount, result);
                batchInfoBean.setBatchAmount(batchAmount + "");
                addBatch = true;
                break;
            }
        }
        //判断为新的批次信息，新添加一条数据
        if (!addBatch) {
            batchInfoBeans.add(new ReceiveGoods.BatchInfoBean(boxGoods.getBatchId(), StringUtil.val(boxGoods.getBatchNo()),
                    boxGoods.getProductDate(), boxGoods.getExpireDate(), result + "", boxGoods.getShelfLife(), boxGoods.getShelfLifeUnit()));
            targetBean.setBatchList(batchInfoBeans);
        }
    }

    //箱中商品的序列号添加到bean中
    private void addBoxSnList(StockInOrderBean.StockInDetailViewsBean targetBean, ReceiveBoxBean boxGoods) {
        // Existing serials come first, then the box's serials in box order. Duplicates are not
        // removed.
        List<String> list = new ArrayList<>();
        if (targetBean.getSnList() != null) {
            list.addAll(Arrays.asList(targetBean.getSnList()));
        }
        for (BoxBean.SnBean snBean : boxGoods.getSnInoutList()) {
            list.add(snBean.getSn());
        }
        targetBean.setSnList(list.toArray(new String[0]));
    }

    /**
     * 获取商品的辅助码转化信息，校验数量限制后跳转到序列号界面
     *
     * @param snList          序列号信息
     * @param allSerailList   所有的序列号
     * @param getUnitBean     是否只获取单位bean
     */
    private void getOrderCountConvertToBaseCount(final ArrayList<String> snList, final ArrayList<String> allSerailList, final boolean getUnitBean) {
        // Fetches the assist barcode conversion for the current goods. It then sets a default
        // unit, or opens the serial screen with the count limits.
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // Callbacks can arrive after the view is gone. Every callback stops here in that
                // case.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200 && response.getResult().getData()!=null) {
                    List<AssistBarcodeConvertBean> dataList = response.getResult().getData();
                    List<AssistBarcodeConvertBean> assitList = new ArrayList<>();
                    //需要从返回的集合中，找到该商品的辅助码转化信息，进行相关数据维护
                    for (AssistBarcodeConvertBean assistBarcodeConvertBean : dataList) {
                        // Only the first entry for this SKU is kept.
                        if (assistBarcodeConvertBean.getSkuId().equals(mGoods.getSkuId())) {
                            assitList.add(assistBarcodeConvertBean);
                            break;
                        }
                    }
                    // A missing conversion is an error only when going on to the serial screen.
                    // With getUnitBean, only the default unit is set and the method stops at the
                    // next return.
                    if (assitList.size() == 0 && !getUnitBean) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    }
                    //设置商品bean的默认转化单位
                    if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(assitList)) {
                        mGoods.setUnitBean(assitList.get(0));
                    }
                    if (getUnitBean) {
                        return;
                    }
                    double convertNum = BarcodeUtil.getAssistCodeSerialConvert(assitList, mGoods.getUnitName(), 2);
                    //允许超出的数量，-1表示未设置
                    double serialCount;
                    // Allowance over the order count, with -1 meaning no limit is set. Percent
                    // only: skuCount × percent × convertNum / 100, so 10 × 20 × 2 / 100 = 4. Fixed
                    // only: the fixed value as is. Both set: the smaller of the two.
                    if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                        serialCount = -1;
                    } else if (TextUtils.isEmpty(fixedVal)) {
                        serialCount = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * convertNum / 100;
                    } else if (TextUtils.isEmpty(percentVal)) {
                        serialCount = NumberUtil.parseDouble(fixedVal);
                    } else {
                        serialCount = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * convertNum / 100;
                        //百分比与固定值都设置时取较小值
                        serialCount = Math.min(serialCount, NumberUtil.parseDouble(fixedVal));
                    }
                    mGoods.setCountRate(convertNum);
                    double unInCount;
                    String[] snS = null;
                    //如果商品是批次、序列号，取当前批次的数量限制、当前批次的序列号信息，再进行后面的判断显示
                    if (goodsIsBatchAndSn()) {
                        if (mBatchItem.getBatchSn2List() != null) {
                            snS = mBatchItem.getBatchSn2List().toArray(new String[0]);
                        }
                        double otherBatchCount = 0;
                        for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                            // Compared by reference, so only the exact current batch object is
                            // skipped, not other entries with the same batch number.
                            if (bean == mBatchItem) {
                                continue;
                            }
                            otherBatchCount = DoubleUtil.doubleAdd(otherBatchCount, NumberUtil.parseDouble(bean.getBatchAmount()));
                        }
                        //当前批次可收数量 = 未入库数量 - 其它批次数量
                        unInCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), otherBatchCount);
                        // Refuse only when a limit is set and nothing is left even with the
                        // allowance. For example, -3 + 2 = -1 fails, while -3 + 4 = 1 passes.
                        if (serialCount > -1) {
                            double zero = DoubleUtil.doubleAdd(unInCount, serialCount);
                            if (zero <= 0) {
                                Util.playFail();
                                if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                    PrintUtil.toastMakeText(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() +
                                            Util.getString(R.string.common_scan_much_limit_intype));
                                } else {
                                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_max_limit));
                                }
                                return;
                            }
                        }
                    } else {
                        snS = mGoods.getSn2List();
                        unInCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }
                    String serialHint = Util.getString(R.string.location_goods_max_limit);

                    // In-types that carry a count limit get their own hint and an allowance of 0,
                    // whatever fixedVal and percentVal say.
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        serialHint = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() +
                                Util.getString(R.string.common_scan_much_limit_intype);
                        serialCount = 0;
                    }
                    // Counts are passed multiplied by convertNum. When that product is negative
                    // (the -1 "unset" marker), the raw serialCount is passed instead, so -1
                    // reaches the serial screen unchanged.
                    GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(), mGoods.getGoodsId(),
                            DoubleUtil.mul(convertNum, unInCount), serialHint,
                            DoubleUtil.mul(convertNum, serialCount) < 0 ? serialCount : DoubleUtil.mul(convertNum, serialCount),
                            mGoods.isHasMorePromote(), snList, allSerailList,
                            snS, ownerId, "RECEIVE_GOODS", 2);
                } else {
                    ToastUtil.toastFail(response.getMsg(),
                            response.getResult().getContextId(), response.getSubCode());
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

    // 在订单中查找其它可继续收货的相同条码商品，找到并处理后返回false
    private boolean noAnotherUnFinishGoods(double result, ReceiveGoods.BatchInfoBean batchInfoBean) {
        //查看有无在未完成列表里的商品
        boolean isOtherUnFinishGoods = true;
        // Returns true when no other line takes the scan. The first matching line, other than the
        // current one, that is within its uninner count or still within the allowance becomes the
        // current goods, and the loop stops.
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean origin = initOrderGoods.get(i);
            double finishCount = DoubleUtil.doubleAdd(result, origin.getPickedCount());
            // The barcodes field is reset for each line, so after the loop it holds the last
            // checked line's assist barcodes, upper-cased and split on commas.
            barcodes = null;
            if (origin.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(origin.getSkuAssBarcode().toUpperCase().split(","));
            }
            if ((verifyBarcodeExsit(origin, mBarcode, barcodes) &&
                    (origin != mGoods && (finishCount <= NumberUtil.parseFloat(origin.getUninnerCount()) ||
                            !Util.verifyCountIsMore(percentVal, fixedVal, origin.getSkuCount(), finishCount + "", origin.getUninnerCount())))
            )) {
                isOtherUnFinishGoods = false;
                //更改当前goods为新获取的商品
                isExist = true;
                // mGoods and mPosition are switched before the batch and count handling below, so
                // everything after this acts on the new line.
                mGoods = origin;
                mPosition = i;
                //批次商品优先使用第一个未锁定的批次
                ReceiveGoods.BatchInfoBean targetBatch = batchInfoBean;
                boolean hasUnlockedBatch = false;
                if ("1".equals(origin.getIsBatch()) && isContainBatch && origin.getBatchList() != null) {
                    for (ReceiveGoods.BatchInfoBean item : origin.getBatchList()) {
                        if (!item.isLocked()) {
                            targetBatch = item;
                            hasUnlockedBatch = true;
                            break;
                        }
                    }
                }
                //批次商品没有可用批次时，需要选择批次
                if ("1".equals(origin.getIsBatch()) && isContainBatch && origin.getBatchList() != null && !hasUnlockedBatch) {
                    //设置了选择指定批次且存在指定批次时，按指定批次添加
                    if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(origin.getBatchList()) &&
                            origin.getBatchList().get(0).isAppointBatch()) {
                        addGoodsByAppointBatch(origin,false);
                    } else {
                        getGoodsDetail(mGoods);
                    }
                } else {
                    // Going over the uninner count without over-promotion opens the dialog instead
                    // of adding.
                    if (finishCount > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
                        showCountMoreDialog(mGoods, finishCount + "", targetBatch, result);
                    } else {
                        mGoods.setPickedCount(finishCount);
                        mGoods.setScanBarcoded(true);
                        boolean containBatch = false;
                        // The matching batch, compared ignoring case, gets the amount and stays
                        // unlocked. Every other batch is locked, so at most one batch of the line
                        // is open.
                        if ("1".equals(mGoods.getIsBatch()) && targetBatch != null && mGoods.getBatchList() != null) {
                            for (ReceiveGoods.BatchInfoBean o : mGoods.getBatchList()) {
                                if (targetBatch.getBatchNo().equalsIgnoreCase(o.getBatchNo())) {
                                    o.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(o.getBatchAmount()), result) + "");
                                    o.setLocked(false);
                                    containBatch = true;
                                } else {
                                    o.setLocked(true);
                                }
                            }
                        }
                        // A batch not yet in the list is added with its amount set to this scan's
                        // result, replacing whatever amount it carried.
                        if ("1".equals(mGoods.getIsBatch()) && !containBatch && targetBatch != null) {
                            targetBatch.setLocked(false);
                            targetBatch.setBatchAmount(result + "");
                            if (mGoods.getBatchList() == null) {
                                mGoods.setBatchList(new ArrayList<>());
                            }
                            mGoods.getBatchList().add(targetBatch);
                        }
                        refreshGoods(result, targetBatch != null ? targetBatch.getBatchNo() : null);
                    }
                }
                break;
            }
        }
        return isOtherUnFinishGoods;
    }

    private void refreshGoods(double result, String batchNo) {
        setTotalAmount();//计算出总数并且存储
        // The index -1 means "not placed". It falls back to the first line before the bounds
        // check.
        if (mPosition == -1) {
            mPosition = 0;//未定位时默认第一个位置
        }
        if (mPosition > -1 && mPosition < initOrderGoods.size()) {
            refreshData(mGoods);
            // 同一商品连续扫描时，延迟1500毫秒再获取推荐库位
            if (ObjectUtil.equals(lastGetRecommendPositionGoodsSku, mGoods.getSkuId())) {
                mHandler.removeCallbacksAndMessages(null);
                // The flag is false only when the picked count is exactly 1 or this scan added at
                // most 1. With picked 5 and result 3 it is true.
                mHandler.postDelayed(() -> getRecommendPosition(mGoods, !(mGoods.getPickedCount() == 1 || result <= 1), batchNo), 1500);
            } else {
                lastGetRecommendPositionGoodsSku = mGoods.getSkuId();
                getRecommendPosition(mGoods, !(mGoods.getPickedCount() == 1 || result <= 1), batchNo);
            }
        }
    }

    //查询库位是否存在
    private void getVerifyPosition(final String position) {
        getView().showProgress(true);
        model.getInStoragePosition(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PositionBean> response) {
                if (getView() == null) {
                    return;
                }
                // Code 200 with no position data ends silently, with no toast or sound.
                if (response.getCode() == 200) {
                    positionBean = response.getResult().getData();
                    if (positionBean != null) {
                        positionId = positionBean.getPositionsId();
                        // A scanned position ends serial entry, so the next barcode is not treated
                        // as a serial.
                        lastBarcodeIsSn = false;
                        // Without storage unit selection, the data is checked at once. Otherwise
                        // the unit difference check runs first.
                        if (!allowSelectStorageUnit) {
                            verifyCommitData(false);
                        } else {
                            verifyStorageUnitDiff();
                        }
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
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
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        }, position);
    }

    /**
     * 校验商品单位在相同储位下的差异提示
     */
    private void verifyStorageUnitDiff() {
        // Distinct SKUs of lines with a picked count above zero are sent as a JSON array. The
        // error is cleared first so an earlier result does not linger.
        List<String> skuIds = new ArrayList<>(16);
        StockInOrderBean.StockInDetailViewsBean view;
        for (int i = 0; i < initOrderGoods.size(); i++) {
            view = initOrderGoods.get(i);
            if (view.getPickedCount() > 0 && !skuIds.contains(view.getSkuId())) {
                skuIds.add(view.getSkuId());
            }
        }
        goodsStorageUnitDiffError = null;
        getGoodsPositionStorageUnitList(GsonUtil.gsonString(skuIds), positionId);
    }


    /**
     * 获取仓位限制信息
     */
    private void getVerifyPositionMix(final String position) {
        List<CheckPositionMixReqBean.StockPositionGoodsBean> list = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            // Only rows with a picked count go into the check; batch goods send one entry per
            // batch with a non-zero amount, other goods one entry with an empty batch number.
            if (bean.getPickedCount() > 0) {
                if ("1".equals(bean.getIsBatch()) && !CollectionUtil.isEmpty(bean.getBatchList())) {
                    for (ReceiveGoods.BatchInfoBean bean1 : bean.getBatchList()) {
                        if (NumberUtil.parseDouble(bean1.getBatchAmount()) > 0)
                            list.add(new CheckPositionMixReqBean.StockPositionGoodsBean(bean.getSkuId(), StringUtil.val(bean1.getBatchNo())));
                    }
                } else {
                    list.add(new CheckPositionMixReqBean.StockPositionGoodsBean(bean.getSkuId(), ""));
                }
            }
        }
        CheckPositionMixReqBean bean = new CheckPositionMixReqBean(orderBean.getInWarehouseId(), orderBean.getOwnerId(), position, list);
        getView().showProgress(true);
        model.getVerifyPositionMix(GsonUtil.gsonString(bean), new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PositionBean> response) {
                // The callback can arrive after the view has been detached, so every callback
                // returns early on a null view.
                if (getView() == null) return;
                if (response.getCode() != 200) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                positionBean = response.getResult().getData();
                if (positionBean != null) {
                    positionId = positionBean.getPositionsId();
                    // A confirmed position starts a new scan cycle, so the next scan is not
                    // treated as following a serial number.
                    lastBarcodeIsSn = false;
                    if (getView().getLayoutReceived().getVisibility() == View.GONE)
                        getView().getLayoutReceived().setVisibility(View.VISIBLE);
                    // Only a non-null position moves the picked goods; a null result leaves the
                    // lists unchanged.
                    dealReceivedGoods(positionBean);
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
        });

    }

    /**
     * 处理已分拣的货品
     */
    private void dealReceivedGoods(PositionBean positionBean) {
        List<StockInOrderBean.StockInDetailViewsBean> done = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            if (bean.getPickedCount() > 0) {
                // The remaining-count step further down reads bean's own uninner count, so the
                // position, count and batch edits here go to bean1, the object parsed from bean's
                // JSON, and not to bean itself.
                StockInOrderBean.StockInDetailViewsBean bean1 = GsonUtil.gsonToBean(GsonUtil.gsonString(bean), StockInOrderBean.StockInDetailViewsBean.class);
                bean1.setPositionsName(positionBean.getPositionsName());
                bean1.setPositionsId(positionBean.getPositionsId());
                bean1.setUninnerCount(bean1.getPickedCount() + "");
                if (bean1.getUnitBean() != null) {
                    List<ErpSkuUnitInfo> list = new ArrayList<>();
                    for (AssistBarcodeConvertBean.UnitListBean unit : bean1.getUnitBean().getUnitList()) {
                        list.add(new ErpSkuUnitInfo(unit.getUnitName(), new BigDecimal(unit.getCountRate()), unit.getGoodsId(), unit.getPBaseUnit(), unit.getSkuId()));
                    }
                    // The assist-unit text is rebuilt only when the goods define at least one
                    // unit.
                    if (list.size() > 0) {
                        bean1.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(list, new BigDecimal(bean1.getPickedCount()), bean1.getUnitName()));
                    }
                }
                if (!CollectionUtil.isEmpty(bean1.getBatchList())) {
                    List<ReceiveGoods.BatchInfoBean> extra = new ArrayList<>();
                    // Received batches are locked, and zero-amount batches are dropped from the
                    // copy; they are collected first and removed after the loop, since removing
                    // while iterating throws ConcurrentModificationException.
                    for (ReceiveGoods.BatchInfoBean batch : bean1.getBatchList()) {
                        batch.setLocked(true);
                        if (NumberUtil.parseDouble(batch.getBatchAmount()) == 0) {
                            extra.add(batch);
                        }
                    }
                    if (extra.size() > 0) {
                        bean1.getBatchList().removeAll(extra);
                    }
                }
                done.add(bean1);
            }
        }
        // With no earlier history every copied row is added as is; otherwise each row is merged
        // into a matching received row or appended.
        if (receivedGoodsList.size() == 0) {
            receivedGoodsList.addAll(done);
        } else {
            List<StockInOrderBean.StockInDetailViewsBean> idDiff = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean goodsBean : done) {
                StockInOrderBean.StockInDetailViewsBean same = null;
                for (StockInOrderBean.StockInDetailViewsBean item : receivedGoodsList) {
                    // Rows merge only when SKU, certified flag, goods identify id and position id
                    // all match, so the same SKU put at another position stays a separate received
                    // row.
                    if ((goodsBean.getSkuId() + goodsBean.getIsCertified() + goodsBean.getGoodsIdentifyId() + goodsBean.getPositionsId()).
                            equals(item.getSkuId() + item.getIsCertified() + item.getGoodsIdentifyId() + item.getPositionsId())) {
                        same = item;
                        break;
                    }
                }
                if (same != null) {
                    //若已存在已拣历史
                    same.setPickedCount(DoubleUtil.doubleAdd(same.getPickedCount(), goodsBean.getPickedCount()));
                    same.setUninnerCount(same.getPickedCount() + "");
                    if (same.getUnitBean() != null) {
                        List<ErpSkuUnitInfo> list = new ArrayList<>();
                        for (AssistBarcodeConvertBean.UnitListBean unit : same.getUnitBean().getUnitList()) {
                            list.add(new ErpSkuUnitInfo(unit.getUnitName(), new BigDecimal(unit.getCountRate()), unit.getGoodsId(), unit.getPBaseUnit(), unit.getSkuId()));
                        }
                        if (list.size() > 0) {
                            same.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(list, new BigDecimal(same.getPickedCount()), same.getUnitName()));
                        }
                    }
                    // Batches match by batch number, ignoring case; an existing batch gets the
                    // amount and serial numbers added, and a new batch is appended locked.
                    if ("1".equals(same.getIsBatch())) {
                        List<ReceiveGoods.BatchInfoBean> extra = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean bean : goodsBean.getBatchList()) {
                            ReceiveGoods.BatchInfoBean batchSame = null;
                            for (ReceiveGoods.BatchInfoBean batch : same.getBatchList()) {
                                if (StringUtil.val(bean.getBatchNo()).equalsIgnoreCase(batch.getBatchNo())) {
                                    batchSame = batch;
                                    break;
                                }
                            }
                            if (batchSame != null) {
                                //若已存在批次
                                batchSame.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchSame.getBatchAmount()), NumberUtil.parseDouble(bean.getBatchAmount())) + "");
                                if ("1".equals(same.getIsSerial())) {
                                    if (!CollectionUtil.isEmpty(bean.getBatchSnList())) {
                                        List<String> stringList;
                                        if (CollectionUtil.isEmpty(batchSame.getBatchSnList())) {
                                            stringList = new ArrayList<>();
                                        } else stringList = batchSame.getBatchSnList();
                                        stringList.addAll(bean.getBatchSnList());
                                        batchSame.setBatchSnList(stringList);
                                    }
                                    if (!CollectionUtil.isEmpty(bean.getBatchSn2List())) {
                                        List<String> stringList;
                                        if (CollectionUtil.isEmpty(batchSame.getBatchSn2List())) {
                                            stringList = new ArrayList<>();
                                        } else stringList = batchSame.getBatchSn2List();
                                        stringList.addAll(bean.getBatchSn2List());
                                        batchSame.setBatchSn2List(stringList);
                                    }

                                }
                            } else {
                                bean.setLocked(true);
                                extra.add(bean);
                            }
                        }
                        if (extra.size() > 0) {
                            same.getBatchList().addAll(extra);
                        }
                    } else if ("1".equals(same.getIsSerial())) {
                        // The serial arrays are joined as lists and turned back into arrays,
                        // existing numbers first.
                        if (same.getSnList() != null && same.getSnList().length > 0) {
                            List<String> list = new ArrayList<>();
                            list.addAll(Arrays.asList(same.getSnList()));
                            if (goodsBean.getSnList() != null && goodsBean.getSnList().length > 0)
                                list.addAll(Arrays.asList(goodsBean.getSnList()));
                            same.setSnList(list.toArray(new String[0]));
                        }
                        if (same.getSn2List() != null && same.getSn2List().length > 0) {
                            List<String> list = new ArrayList<>();
                            list.addAll(Arrays.asList(same.getSn2List()));
                            if (goodsBean.getSn2List() != null && goodsBean.getSn2List().length > 0)
                                list.addAll(Arrays.asList(goodsBean.getSn2List()));
                            same.setSn2List(list.toArray(new String[0]));
                        }
                    }
                } else {
                    //不存在已拣历史
                    idDiff.add(goodsBean);
                }
            }
            if (idDiff.size() > 0) {
                receivedGoodsList.addAll(idDiff);
            }
        }
        List<StockInOrderBean.StockInDetailViewsBean> disappear = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            if (bean.getPickedCount() > 0) {
                //已拣数量
                double pickCount = bean.getPickedCount();
                // A row whose picked count reaches its uninner count is fully received and leaves
                // the list; otherwise the remainder stays, e.g. uninner 10 and picked 4 leave 6.
                if (pickCount >= NumberUtil.parseDouble(bean.getUninnerCount())) {
                    //全部理货完
                    disappear.add(bean);
                } else {
                    //部分理货完
                    double remainCount = DoubleUtil.sub(NumberUtil.parseDouble(bean.getUninnerCount()), pickCount);
                    bean.setUninnerCount(CountUtil.countToStr(remainCount));
                    if (bean.getUnitBean() != null) {
                        List<ErpSkuUnitInfo> list = new ArrayList<>();
                        for (AssistBarcodeConvertBean.UnitListBean unit : bean.getUnitBean().getUnitList()) {
                            ErpSkuUnitInfo info = new ErpSkuUnitInfo(unit.getUnitName(), new BigDecimal(unit.getCountRate()), unit.getGoodsId(), unit.getPBaseUnit(), unit.getSkuId());
                            list.add(info);
                        }
                        if (list.size() > 0) {
                            bean.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(list, new BigDecimal(remainCount), bean.getUnitName()));
                        }
                    }
                }
            }
        }
        // Finished rows are removed after the loop for the same reason.
        if (disappear.size() > 0)
            initOrderGoods.removeAll(disappear);
        // The adapter is refilled only when grouped goods lists exist.
        if (allGoodsLists != null && allGoodsLists.size() > 0)
            setAdapterData();
        resetAll(false, true);
        // The received and remaining lists are saved after every change so they survive leaving
        // the screen.
        saveReceiveGoods();
        getView().getReceivedSkuCount().setText(receivedGoodsList.size() + "");
        // When nothing is left to receive, the detail screen opens with the received list as JSON
        // and the order as a Parcelable.
        if (CollectionUtil.isEmpty(initOrderGoods)) {
            //全部分拣完跳转
            Intent intent = new Intent(getView().getActivity(), ReceivedGoodsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("receivedGoodsList", GsonUtil.gsonString(receivedGoodsList));
            bundle.putString("ownerId", ownerId);
            bundle.putParcelable("InStorageOrder", orderBean);
            bundle.putBoolean("notCompletely", false);
            bundle.putBoolean("ConsolidateReceiptGoods", false);
            intent.putExtras(bundle);
            // The result comes back under request code 66, which the activity's result handler
            // must match.
            getView().getActivity().startActivityForResult(intent, REQUEST_CODE_RECEIVED_GOODS_DETAIL);
        }

    }

    /**
     * 获取推荐货位
     */
    private void getRecommendPosition(final StockInOrderBean.StockInDetailViewsBean bean, boolean isPutIn, String batchNo) {
        boolean match = false;
        if (bean.getBatchList() != null && bean.getBatchList().size() > 0) {
            // 仅比较第一个批次
            match = bean.getBatchList().get(0).getBatchNo().equalsIgnoreCase(batchNo);
        }

        //不是同一个
        if (!TextUtils.isEmpty(bean.getRecommandHw()) && !match && ("1".equals(bean.getIsBatch()) || !isPutIn))
            return;

        getView().showProgress(true);
        String wareHouseId = orderBean.getInWarehouseId();

        String amount;
        // Amount comes from the first batch if batch-managed, else from the picked count on
        // put-in, else one; it is then converted to the basic unit below.
        if ("1".equals(bean.getIsBatch()) && !CollectionUtil.isEmpty(bean.getBatchList())) {
            amount = bean.getBatchList().get(0).getBatchAmount();
        } else if (isPutIn) {
            amount = CountUtil.countToStr(bean.getPickedCount());
        } else {
            amount = Util.getString(R.string.common_one);
        }
        // With the unit switch on, the selected unit is converted; otherwise the goods' own unit
        // bean and unit name are used.
        if (settingBean.isUnitSwitch()) {
            amount = CountUtil.countToStr(BarcodeUtil.assistToBasic(bean.getUnitList(), bean.getSelectUnit(), NumberUtil.parseDouble(amount)));
        } else if (bean.getUnitBean() != null) {
            amount = CountUtil.countToStr(BarcodeUtil.assistToBasic(bean.getUnitBean(), bean.getUnitName(), NumberUtil.parseDouble(amount)));
        }
        // When the order has no owner, the cached member id is sent instead.
        String memberid = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
        RecommendReqBean bean1 = new RecommendReqBean(wareHouseId, memberid, bean.getSkuId(), amount, orderBean.getInType(), NumberUtil.parseInt(bean.getIsBatch()), batchNo, bean.getIsCertified() + "");
        model.getRecommendPosition(bean1, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> response) {
                if (getView() == null) return;
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                RecommendPositionBean recommendPositionBean = response.getResult().getData();
                if (recommendPositionBean != null && !TextUtils.isEmpty(recommendPositionBean.getRecommendPostionName())) {
                    bean.setRecommandHw(recommendPositionBean.getRecommendPostionName());
                    bean.setRecommandHwId(recommendPositionBean.getRecommendPostionId());
                    // The confirm button shows only when receiving by recommended position is on
                    // and multiple positions is off.
                    if (settingBean.isReceiveByRecommendPosition() && !settingBean.isMultiplePositions()) {
                        getView().getConfirmBtn().setVisibility(View.VISIBLE);
                        bean.setPositionStorageUnit(recommendPositionBean.getStorageUnit());
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                if (simpleAdapter != null)
                    simpleAdapter.notifyDataSetChanged();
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
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Cancelled pickers leave the current goods,
        // batches and serial numbers untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADD_BATCH) {
                ReceiveGoods.BatchInfoBean item = data.getParcelableExtra("batch");
                if (item != null) {
                    // In mixed batch and serial mode the batch just picked becomes the only
                    // unlocked one, and every other batch of the goods is locked. Batch numbers
                    // match case-insensitively, and the returned batch must carry a batch number.
                    if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                        //视为唯一码启用下的混合入库处理
                        if (mGoods.getBatchList() == null) {
                            mGoods.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
                        }
                        boolean changeLock = false;
                        for (ReceiveGoods.BatchInfoBean b : mGoods.getBatchList()) {
                            if (item.getBatchNo().equalsIgnoreCase(b.getBatchNo())) {
                                b.setLocked(false);
                                changeLock = true;
                            } else {
                                b.setLocked(true);
                            }
                        }
                        //如果批次列表中没有则新添加批次
                        if (!changeLock) {
                            item.setLocked(false);
                            // A batch not yet on the goods starts at amount "0", so it adds
                            // nothing to the received total until quantities are entered.
                            item.setBatchAmount("0");
                            mGoods.getBatchList().add(item);
                        }
                        refreshData(mGoods);
                        //保存数据，避免忘记保存
                        saveReceiveGoods();
                    } else {
                        //批次和唯一码非混合入库模式下
                        resetBatch(item, 1);
                    }
                }
            } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {
                ArrayList<String> snList = data.getStringArrayListExtra("snList");
                ArrayList<String> sn2List = data.getStringArrayListExtra("sn2List");

                // With no serial list, nothing changes. An empty or missing second list clears the
                // stored second serials rather than keeping old ones.
                if (snList == null) {
                    return;
                }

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
                //是否有多个串号或批号
                boolean morePick = data.getBooleanExtra("morePick", false);
                mGoods.setHasMorePromote(morePick);
                resetBatch(null, 2);
            } else if (requestCode == StringKey.REQUESTCODE) {
                String skuId = data.getStringExtra("SELECT_GOODS");
                List<StockInOrderBean.StockInDetailViewsBean> goodsList = this.initOrderGoods;

                // The first order line with the chosen skuId wins. If none matches, the current
                // goods and position stay as they were.
                for (int j = 0; j < goodsList.size(); j++) {
                    StockInOrderBean.StockInDetailViewsBean item = goodsList.get(j);
                    if (item.getSkuId().equals(skuId)) {
                        mGoods = item;
                        // If the chosen line has no barcode, the previously scanned barcode is
                        // kept.
                        if (!TextUtils.isEmpty(item.getSkuBarcode()))
                            mBarcode = mGoods.getSkuBarcode();
                        // The index refers to initOrderGoods, the list the adapter rows are taken
                        // from.
                        mPosition = j;
                        verifyMainBarcodeGoodsType();
                        break;
                    }
                }
            } else if (requestCode == REQUEST_CODE_RECEIVED_GOODS_DETAIL) {
                // A missing flag defaults to true, so only an explicit false is treated as a
                // finished order. That path clears the cache and closes the screen.
                if (data.getBooleanExtra("notCompletely", true)) {
                    String delGoodsList = data.getStringExtra("delGoodsList");
                    //采购单中所有的商品
                    Map<String, StockInOrderBean.StockInDetailViewsBean> map = new HashMap<>();
                    if (!TextUtils.isEmpty(delGoodsList)) {
                        List<StockInOrderBean.StockInDetailViewsBean> list = GsonUtil.jsonToList(delGoodsList, StockInOrderBean.StockInDetailViewsBean.class);
                        // In this branch every received row is discarded. Each deleted row's
                        // quantity is returned below to its order line.
                        this.receivedGoodsList.clear();
                        //缓存原始数据到map
                        for (StockInOrderBean.StockInDetailViewsBean itemBean : this.initOrderGoods) {
                            // Order lines are keyed by skuId + isCertified + goodsIdentifyId. The
                            // lookups below must build the key in the same order or nothing will
                            // match.
                            map.put(itemBean.getSkuId() + itemBean.getIsCertified() + itemBean.getGoodsIdentifyId(), itemBean);
                        }
                        //删除的已收货数量退回到原始商品的未收货数量中
                        for (StockInOrderBean.StockInDetailViewsBean itemBean : list) {
                            StockInOrderBean.StockInDetailViewsBean item = map.get(itemBean.getSkuId() + itemBean.getIsCertified() + itemBean.getGoodsIdentifyId());
                            if (item == null) {
                                itemBean.setSnList(null);
                                itemBean.setSn2List(null);
                                itemBean.setBatchList(null);
                                itemBean.setPositionsName(null);
                                itemBean.setPositionsId(null);
                                // A deleted row with no matching order line is re-added as a new
                                // line. Its picked quantity becomes the unreceived quantity and
                                // its picked count is reset to 0.
                                itemBean.setUninnerCount(itemBean.getPickedCount() + "");
                                itemBean.setPickedCount(0.0);
                                initOrderGoods.add(itemBean);
                            } else {
                                // Returns the deleted quantity to the line, e.g. unreceived 3 plus
                                // deleted 2 gives 5.
                                item.setUninnerCount((DoubleUtil.doubleAdd(NumberUtil.parseDouble(item.getUninnerCount()), itemBean.getPickedCount()) + ""));
                                itemBean = item;
                            }

                            if (itemBean.getUnitBean() != null) {
                                List<ErpSkuUnitInfo> unitList = new ArrayList<>();
                                for (AssistBarcodeConvertBean.UnitListBean bean : itemBean.getUnitBean().getUnitList()) {
                                    unitList.add(new ErpSkuUnitInfo(bean.getUnitName(), new BigDecimal(bean.getCountRate()), bean.getGoodsId(), bean.getPBaseUnit(), bean.getSkuId()));
                                }

                                if (unitList.size() > 0) {
                                    // The unreceived count goes into new BigDecimal(String), so it
                                    // must be a numeric string. An empty or null value throws.
                                    itemBean.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(unitList, new BigDecimal(itemBean.getUninnerCount()), itemBean.getUnitName()));
                                }
                            }
                        }

                        setTotalAmount();
                        simpleAdapter.notifyDataSetChanged();

                        getView().getLayoutReceived().setVisibility(View.GONE);
                        RealmUtil.deleteString(getCacheDataKey());
                        RealmUtil.deleteString(getCacheDataKey() + "RECEIVED_GOODS");

                    } else {

                        String receivedGoodsListStr = data.getStringExtra("receivedGoodsList");

                        if (TextUtils.isEmpty(receivedGoodsListStr)) {
                            this.receivedGoodsList.clear();
                            getView().getLayoutReceived().setVisibility(View.GONE);
                            RealmUtil.deleteString(getCacheDataKey());
                            RealmUtil.deleteString(getCacheDataKey() + "RECEIVED_GOODS");

                        } else {
                            //之前传入的收货数据
                            if (!receivedGoodsListStr.equalsIgnoreCase(GsonUtil.gsonString(this.receivedGoodsList))) {

                                List<StockInOrderBean.StockInDetailViewsBean> receivedGoodsList = GsonUtil.jsonToList(receivedGoodsListStr, StockInOrderBean.StockInDetailViewsBean.class);

                                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                                    map.put(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId(), bean);
                                }
                                //是否有变化的数据
                                boolean dataChange = false;
                                for (StockInOrderBean.StockInDetailViewsBean itemBean : this.receivedGoodsList) {
                                    StockInOrderBean.StockInDetailViewsBean item = null;
                                    for (StockInOrderBean.StockInDetailViewsBean oldBean : receivedGoodsList) {
                                        // Received rows also include positionsId in the key. The
                                        // same goods placed at two locations are therefore
                                        // separate rows.
                                        String key1 = itemBean.getSkuId() + itemBean.getIsCertified() + itemBean.getGoodsIdentifyId() + itemBean.getPositionsId();
                                        String key2 = oldBean.getSkuId() + oldBean.getIsCertified() + oldBean.getGoodsIdentifyId() + oldBean.getPositionsId();
                                        if (key1.equalsIgnoreCase(key2)) {
                                            item = oldBean;
                                            break;
                                        }
                                    }
                                    if (item == null) {
                                        //返回的已收货数据中已被删除的商品
                                        dataChange = true;
                                        itemBean = itemBean.clone();
                                        itemBean.setPickedCount(itemBean.getPickedCount());
                                    } else {
                                        if (item.getPickedCount() != itemBean.getPickedCount()) {
                                            dataChange = true;
                                            //已收货数量需要做减法
                                            item.setUninnerCount(CountUtil.countToStr(item.getPickedCount()));
                                            itemBean = itemBean.clone();
                                            // Only the reduction goes back to the order line, e.g.
                                            // 5 received before and 3 now returns 2.
                                            itemBean.setPickedCount(DoubleUtil.sub(itemBean.getPickedCount(), item.getPickedCount()));
                                        } else {
                                            //两者一样 原始商品的未收货数量不需要重新计算
                                            itemBean = null;
                                        }
                                    }
                                    // Restored quantity is unassigned again, so serials, batches
                                    // and location are dropped from the copy before it is merged.
                                    if (itemBean != null) {
                                        itemBean.setSnList(null);
                                        itemBean.setSn2List(null);
                                        itemBean.setBatchList(null);
                                        itemBean.setPositionsName(null);
                                        itemBean.setPositionsId(null);
                                        StockInOrderBean.StockInDetailViewsBean item1 = map.get(itemBean.getSkuId() + itemBean.getIsCertified() + itemBean.getGoodsIdentifyId());
                                        if (item1 == null) {
                                            itemBean.setUninnerCount(itemBean.getPickedCount() + "");
                                            itemBean.setPickedCount(0.0);
                                            initOrderGoods.add(itemBean);
                                        } else {
                                            item1.setUninnerCount((DoubleUtil.doubleAdd(NumberUtil.parseDouble(item1.getUninnerCount()), itemBean.getPickedCount()) + ""));
                                            itemBean = item1;
                                        }
                                        if (itemBean.getUnitBean() != null) {
                                            List<ErpSkuUnitInfo> unitList = new ArrayList<>();
                                            for (AssistBarcodeConvertBean.UnitListBean bean : itemBean.getUnitBean().getUnitList()) {
                                                ErpSkuUnitInfo info = new ErpSkuUnitInfo(bean.getUnitName(), new BigDecimal(bean.getCountRate()), bean.getGoodsId(), bean.getPBaseUnit(), bean.getSkuId());
                                                unitList.add(info);
                                            }

                                            if (unitList.size() > 0) {
                                                itemBean.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(unitList, new BigDecimal(itemBean.getUninnerCount()), itemBean.getUnitName()));
                                            }
                                        }

                                    }

                                }
                                if (dataChange) {
                                    setTotalAmount();
                                    simpleAdapter.notifyDataSetChanged();
                                }
                                // The local received list is replaced wholesale by the returned
                                // one and then persisted.
                                this.receivedGoodsList.clear();

                                if (receivedGoodsList.size() > 0) {
                                    this.receivedGoodsList.addAll(receivedGoodsList);
                                    getView().getReceivedSkuCount().setText(this.receivedGoodsList.size() + "");
                                } else {
                                    getView().getLayoutReceived().setVisibility(View.GONE);
                                }
                                saveReceiveGoods();
                            }
                        }
                    }

                } else {
                    //收货完全则销毁本地缓存
                    RealmUtil.deleteString(getCacheDataKey());
                    RealmUtil.deleteString(getCacheDataKey() + "RECEIVED_GOODS");

                    // Result code 1 tells the caller that receiving finished.
                    getView().getActivity().setResult(Activity.RESULT_FIRST_USER);
                    getView().getActivity().finish();
                }
            } else if (requestCode == RFID_CODE) {
                List<String> rfidList = data.getStringArrayListExtra("RFID_LIST");

                // RFID tags already recorded are set aside as repeats. If no new tag remains, a
                // tip lists the repeats and nothing is validated.
                if (!CollectionUtil.isEmpty(rfidList)) {
                    List<String> repeat = new ArrayList<>();
                    List<String> sn = new ArrayList<>();
                    for (String item : rfidList) {
                        if (isSnRepeat(item)) {
                            repeat.add(item);
                        } else {
                            sn.add(item);
                        }
                    }

                    if (sn.size() > 0) {
                        validSn(sn, repeat);
                    } else {
                        StringBuilder builder = new StringBuilder();
                        builder.append("当前不存在可用的唯一码\r\n");
                        if (repeat.size() > 0) {
                            builder.append("以下唯一码重复：" + StringUtil.listToString(repeat));
                        }
                        DialogUtil.tip(getView().getActivity(), builder.toString());
                    }
                }
            }
        }
    }

    /**
     * type 1：选择批次后  type 2：选择唯一码后
     */
    private void resetBatch(ReceiveGoods.BatchInfoBean batch, int type) {
        if (TextUtils.isEmpty(mBarcode)) {
            mBarcode = mGoods.getSkuBarcode();
        }
        if (type == 2) {
            if (!TextUtils.isEmpty(mBarcode) && !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            // The picked quantity converted to base units, e.g. 2 boxes at a rate of 12 gives 24.
            double pickedBaseCount = DoubleUtil.mul(mGoods.getPickedCount(), mGoods.getCountRate());
            double snCount;
            if (goodsIsBatchAndSn()) {
                snCount = mBatchItem.getBatchSnList().size();
            } else {
                // Here the goods' serial array must be non-null. The batch item is cleared so a
                // stale batch is not passed on.
                snCount = mGoods.getSnList().length;
                mBatchItem = null;
            }
            // Serials are saved directly only when serial checking is off, the goods are not batch
            // plus serial, and the serial count does not exceed the base quantity. Otherwise the
            // quantity goes through unit conversion.
            if (!serialCheck && !(snCount > pickedBaseCount) && !goodsIsBatchAndSn()) {
                saveReceiveGoods();
            } else if (!TextUtils.isEmpty(mBarcode)) {
                getAssistBarcodeConvert(mBarcode, snCount, mBatchItem);
            } else {
                startAssistBarcodeConvert(snCount, mBatchItem, null);
            }
        } else {
            // The batch list is created first so the conversion step can add the chosen batch to
            // it.
            if (mGoods.getBatchList() == null) {
                mGoods.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
            }
            if (!TextUtils.isEmpty(mBarcode)) {
                // -1.0 signals that no serial count applies on the batch path.
                getAssistBarcodeConvert(mBarcode, -1.0, batch);
            } else {
                startAssistBarcodeConvert(-1.0, batch, null);
            }
        }
    }

    /**
     * 校验sn
     */
    private void validSn(final List<String> baseBarcodeList, final List<String> reSnList) {
        // Splits the serials returned by the server into accepted ones (tempRegList) and rejected
        // ones (tempList). reSnList only feeds the messages.
        getView().showProgress(true);
        CommonModel.checkSerialNos(GsonUtil.gsonString(baseBarcodeList), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                    // A 200 response with null or empty data is passed to onError, so the progress
                    // is hidden and the failure sound plays.
                    if (result.getData() == null || result.getData().size() <= 0) {
                        onError(ResponseUtil.error(response));
                        return;
                    }
                    List<CheckSerialBean> serialBeanList = result.getData();
                    List<String> tempList = new ArrayList<>();
                    List<CheckSerialBean> tempRegList = new ArrayList<>();
                    //是否命中单据sku和批次
                    boolean isFind;
                    for (CheckSerialBean bean : serialBeanList) {
                        //判断sn 是否存在系统，不存在
                        if (TextUtils.isEmpty(bean.getSkuId())) {
                            if (!isAllGoodsToRfid) {
                                bean.setSkuId(mGoods.getSkuId());
                                if (mBatchItem != null) {
                                    bean.setBatchNo(mBatchItem.getBatchNo());
                                }
                            } else {
                                tempList.add(bean.getSerialNo());
                                continue;
                            }
                        }
                        isFind = false;
                        if (isAllGoodsToRfid) {
                            for (StockInOrderBean.StockInDetailViewsBean stockIn : initOrderGoods) {
                                //skuId是否匹配
                                if (stockIn.getSkuId().equals(bean.getSkuId())) {
                                    // For batch goods, batch numbers are compared only when
                                    // appointed-batch mode is on and the line's first batch is
                                    // flagged as appointed. Otherwise a SKU match is enough. A
                                    // null batch number is replaced first so equalsIgnoreCase
                                    // cannot throw.
                                    if (Util.getString(R.string.common_one).equals(stockIn.getIsBatch())) {
                                        if (bean.getBatchNo() == null) {
                                            bean.setBatchNo("");
                                        }
                                        if (settingBean.isChooseAppointedBatch()) {//是否走指定批次
                                            if (!CollectionUtil.isEmpty(stockIn.getBatchList()) &&
                                                    stockIn.getBatchList().get(0).isAppointBatch()) {
                                                // After this loop the outer loop always moves on to
                                                // the next line, whether or not a batch matched.
                                                // isFind is never reset inside the outer loop, so a
                                                // batch match on any line with this SKU counts.
                                                for (ReceiveGoods.BatchInfoBean batch :
                                                        stockIn.getBatchList()) {
                                                    if (bean.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                                                        isFind = true;
                                                        break;
                                                    }
                                                }
                                                // 指定批次时继续查找同sku的其他货品
                                                continue;
                                            }
                                        }
                                    }
                                    isFind = true;
                                    break;
                                }
                            }
                        } else {
                            if (mGoods.getSkuId().equals(bean.getSkuId())) {
                                isFind = true;
                                if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {
                                    if (bean.getBatchNo() == null) {
                                        bean.setBatchNo("");
                                    }
                                    if (settingBean.isChooseAppointedBatch()) {//是否走指定批次
                                        if (!CollectionUtil.isEmpty(mGoods.getBatchList()) &&
                                                mGoods.getBatchList().get(0).isAppointBatch()) {
                                            // isFind was set by the SKU match. It is reset only
                                            // when the appointed batch list must also match.
                                            isFind = false;
                                            for (ReceiveGoods.BatchInfoBean batch :
                                                    mGoods.getBatchList()) {
                                                if (bean.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                                                    isFind = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (!isFind) {
                            tempList.add(bean.getSerialNo());
                        } else {
                            tempRegList.add(bean);
                        }
                    }
                    // Every serial was rejected, so only a dialog is shown and nothing is added.
                    if (tempRegList.size() == 0) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("当前不存在可用的唯一码\r\n");
                        if (reSnList.size() > 0) {
                            sb.append("以下唯一码重复：" + StringUtil.listToString(reSnList));
                        }
                        if (tempList.size() > 0) {
                            if (!TextUtils.isEmpty(sb.toString())) {
                                sb.append("\r\n");
                            }
                            sb.append("以下唯一码识别失败：" + StringUtil.listToString(tempList));
                        }
                        DialogUtil.tip(getView().getActivity(), sb.toString());
                    } else {
                        //是否有命中单据sku货品
                        List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList = new ArrayList<>();
                        HashMap<String, StockInOrderBean.StockInDetailViewsBean> map = new HashMap<>();
                        if (isAllGoodsToRfid) {
                            // skuidSet is rebuilt from this scan's accepted serials each time. It
                            // does not keep SKUs from earlier scans.
                            skuidSet.clear();
                            for (CheckSerialBean item : tempRegList) {
                                skuidSet.add(item.getSkuId());
                            }
                            for (String skuid : skuidSet) {
                                for (StockInOrderBean.StockInDetailViewsBean stockIn : initOrderGoods) {
                                    // Every order line with a matching SKU is added, so a SKU
                                    // spread over several lines gives several entries here. map
                                    // keeps only the last of those lines.
                                    if (skuid.equals(stockIn.getSkuId())) {
                                        tempGoodsList.add(stockIn);
                                        map.put(stockIn.getSkuId(), stockIn);
                                    }
                                }
                            }
                        } else {
                            tempGoodsList.add(mGoods);
                        }
                        //获取基础单位转换组件
                        getAssistBarcodeConvert(tempRegList, tempGoodsList, tempList, reSnList, map);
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
     * 获取转换组件
     */
    private void getAssistBarcodeConvert(final List<CheckSerialBean> matchSnList, final List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList,
                                         final List<String> errorSnList, final List<String> reSnList, final HashMap<String, StockInOrderBean.StockInDetailViewsBean> map) {
        List<String> barcodeList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean stockIn : tempGoodsList) {
            // Each base barcode is added once, however many lines share it.
            if (!barcodeList.contains(StringUtil.val(BarcodeUtil.baseBarcode(stockIn.getSkuBarcode())))) {
                barcodeList.add(StringUtil.val(BarcodeUtil.baseBarcode(stockIn.getSkuBarcode())));
            }
        }
        if (CollectionUtil.isNotEmpty(barcodeList)) {
            CommonPresenter.getAssistBarcodeConvert(StringUtil.listToString(barcodeList), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(final List<AssistBarcodeConvertBean> assistBarcodeConvertList) {
                    if (CollectionUtil.isEmpty(assistBarcodeConvertList)) {
                        verifySnCount(matchSnList, tempGoodsList, errorSnList, reSnList, map);
                        return;
                    }
                    for (AssistBarcodeConvertBean assistBean : assistBarcodeConvertList) {
                        for (StockInOrderBean.StockInDetailViewsBean tempGoodsItem : tempGoodsList) {
                            // Only the first goods line with this SKU receives the converter.
                            if (assistBean.getSkuId().equals(tempGoodsItem.getSkuId())) {
                                List<AssistBarcodeConvertBean> list = new ArrayList<>();
                                list.add(assistBean);
                                tempGoodsItem.setUnitBean(list.get(0));
                                break;
                            }
                        }
                    }
                    //校验SN数量
                    verifySnCount(matchSnList, tempGoodsList, errorSnList, reSnList, map);
                }

                @Override
                public void onFail(String result) {
                    // With a sub code, the server's message and context are shown. Otherwise the
                    // plain result is shown and the failure sound plays.
                    if (getSubCode() != null) {
                        ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                    } else {
                        if (result != null) {
                            PrintUtil.toastMakeText(result);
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
            //校验SN数量
            verifySnCount(matchSnList, tempGoodsList, errorSnList, reSnList, map);
        }
    }

    /**
     * 校验sn数量
     */
    private void verifySnCount(final List<CheckSerialBean> matchSnList, final List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList,
                               final List<String> errorSnList, final List<String> reSnList, final HashMap<String, StockInOrderBean.StockInDetailViewsBean> map) {
        HashMap<String, List<CheckSerialBean>> tempMap = new HashMap<>();

        //分好组
        for (CheckSerialBean item : matchSnList) {
            // Groups accepted serials by SKU. The cap below is checked per SKU and summed over
            // every order line that carries it.
            List<CheckSerialBean> list = tempMap.get(item.getSkuId());
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(item);
            tempMap.put(item.getSkuId(), list);
        }

        for (Map.Entry<String, List<CheckSerialBean>> entry : tempMap.entrySet()) {
            String skuId = entry.getKey();
            List<CheckSerialBean> list = entry.getValue();
            // Stays 1 when no line for this SKU has a unit converter. Mode 2 is used here, while
            // addRfidSnList uses mode 1.
            double convertNumber = 1;
            double maxCount = 0;
            double uninnerCount = 0;
            double batchSnCount = 0;
            for (StockInOrderBean.StockInDetailViewsBean tempGoodsItem : tempGoodsList) {
                if (skuId.equals(tempGoodsItem.getSkuId())) {
                    List<AssistBarcodeConvertBean> listTemp = new ArrayList<>();
                    if (tempGoodsItem.getUnitBean() != null) {
                        listTemp.add(tempGoodsItem.getUnitBean());
                    }
                    if (!CollectionUtil.isEmpty(listTemp)) {
                        convertNumber = BarcodeUtil.getAssistCodeSerialConvert(listTemp, tempGoodsItem.getUnitName(), 2);
                    }
                    // A null result means the in-type is not a limit-count type, so the
                    // percent/fixed allowance may apply.
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) == null &&
                            moreCountVerify) {
                        maxCount = DoubleUtil.doubleAdd(maxCount, Util.getMaxPickedCount(percentVal, fixedVal, tempGoodsItem.getSkuCount(), tempGoodsItem.getUninnerCount()));
                    } else {
                        maxCount = DoubleUtil.doubleAdd(maxCount, NumberUtil.parseDouble(tempGoodsItem.getUninnerCount()));
                    }
                    uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(tempGoodsItem.getUninnerCount()));

                    // Serials already recorded are counted from the batch lists for batch goods,
                    // and from snList otherwise.
                    if (Util.getString(R.string.common_one).equals(tempGoodsItem.getIsBatch())) {//是否批次货品
                        if (!CollectionUtil.isEmpty(tempGoodsItem.getBatchList())) {
                            for (ReceiveGoods.BatchInfoBean batchInfoBean : tempGoodsItem.getBatchList()) {
                                if (!CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())) {
                                    batchSnCount = DoubleUtil.doubleAdd(batchSnCount, batchInfoBean.getBatchSnList().size());
                                }
                            }
                        }
                    } else {
                        if (tempGoodsItem.getSnList() != null) {
                            batchSnCount = DoubleUtil.doubleAdd(batchSnCount, tempGoodsItem.getSnList().length);
                        }
                    }
                }
            }

            double allowableNum;
            // Example: convertNumber 2, maxCount 3 and 4 serials already recorded give 2 × 3 − 4 =
            // 2 serials still allowed.
            allowableNum = DoubleUtil.sub(DoubleUtil.mul(convertNumber, maxCount), batchSnCount);//不多收单据内单位允许剩余收的数量
            if (allowableNum > 0) {
                if (allowableNum < list.size()) {
                    for (int i = 0; i < list.size(); i++) {
                        // The first ceil(allowableNum) serials of each group are kept, in scan
                        // order. With 2 allowed and 4 scanned, the 3rd and 4th move to
                        // errorSnList. With 1.5 allowed, indices 0 and 1 are kept.
                        if (i >= allowableNum) {//剔除多余sn
                            matchSnList.remove(list.get(i));
                            errorSnList.add(list.get(i).getSerialNo());
                        }
                    }
                }
            } else {//已扫满
                // Nothing more is allowed for this SKU, so the whole group is rejected.
                matchSnList.removeAll(list);
                for (CheckSerialBean item : list) {
                    errorSnList.add(item.getSerialNo());
                }
            }
        }

        StringBuilder sb = new StringBuilder();
        // With no message the serials are added at once. Otherwise they are added only after the
        // dialog is dismissed, and only if any remain.
        if (matchSnList.size() == 0) {
            sb.append("当前不存在可用的唯一码\r\n");
        }
        if (reSnList.size() > 0) {
            sb.append("以下唯一码重复：" + StringUtil.listToString(reSnList));
        }
        if (errorSnList.size() > 0) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("\r\n");
            }
            sb.append("以下唯一码识别失败：" + StringUtil.listToString(errorSnList));
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            DialogUtil.tip(getView().getActivity(), sb.toString(), null, dialog -> {
                if (matchSnList.size() > 0) {
                    addRfidSnList(matchSnList, map);
                }
            });
        } else {
            addRfidSnList(matchSnList, map);
        }
    }

    /**
     * 将sn添加到批次
     */
    private void addRfidSnList(List<CheckSerialBean> matchSnList, HashMap<String,
            StockInOrderBean.StockInDetailViewsBean> map) {
        //添加sn
        if (isAllGoodsToRfid) {
            // Serials are grouped by SKU plus batch number, with a null batch going through
            // StringUtil.val. Each pair gives one box, and boxCount equals the number of serials
            // in it.
            List<ReceiveBoxBean> boxGoodSkuMap = new ArrayList<>();
            Map<String, ReceiveBoxBean> tempMap = new HashMap<>();
            for (CheckSerialBean checkSerialBean : matchSnList) {
                ReceiveBoxBean boxBean = tempMap.get(checkSerialBean.getSkuId() + StringUtil.val(checkSerialBean.getBatchNo()));
                if (boxBean == null) {
                    boxBean = new ReceiveBoxBean();
                    boxBean.setSkuId(checkSerialBean.getSkuId());
                    boxBean.setBatchNo(checkSerialBean.getBatchNo());
                    boxBean.setSnInoutList(new ArrayList<BoxBean.SnBean>());
                    // The barcode is set only when the SKU was found among the order lines.
                    if (map.get(checkSerialBean.getSkuId()) != null) {
                        boxBean.setSkuBarcode(BarcodeUtil.baseBarcode(map.get(checkSerialBean.getSkuId()).getSkuBarcode()));
                    }
                }
                List<BoxBean.SnBean> list = boxBean.getSnInoutList();
                BoxBean.SnBean snBean = new BoxBean.SnBean();
                snBean.setSn(checkSerialBean.getSerialNo());
                snBean.setSn2(checkSerialBean.getSerialNo2());
                snBean.setSkuId(checkSerialBean.getSkuId());
                list.add(snBean);
                boxBean.setBoxCount(list.size() + "");
                tempMap.put(checkSerialBean.getSkuId() + StringUtil.val(checkSerialBean.getBatchNo()), boxBean);
            }
            for (Map.Entry entry : tempMap.entrySet()) {
                ReceiveBoxBean boxBean = (ReceiveBoxBean) entry.getValue();
                boxGoodSkuMap.add(boxBean);
            }
            getBoxGoodsBarcodeConvert(boxGoodSkuMap, null);
        } else {
            if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {//是否批次货品
                // orderGoodsItem is built from mGoods through a JSON round trip. It replaces
                // mGoods in initOrderGoods only when the change is accepted, so cancelling the
                // over-receive dialog leaves mGoods as it was.
                StockInOrderBean.StockInDetailViewsBean orderGoodsItem = GsonUtil.gsonToBean(GsonUtil.gsonString(mGoods),
                        StockInOrderBean.StockInDetailViewsBean.class);
                for (CheckSerialBean checkSerialBean : matchSnList) {
                    List<ReceiveGoods.BatchInfoBean> batchList;
                    if (CollectionUtil.isEmpty(orderGoodsItem.getBatchList())) {
                        batchList = new ArrayList<>();
                    } else {
                        batchList = orderGoodsItem.getBatchList();
                    }
                    boolean isFind = false;
                    for (ReceiveGoods.BatchInfoBean batchBean : batchList) {
                        // A null serial batch number goes through StringUtil.val before the
                        // case-insensitive match.
                        if (StringUtil.val(checkSerialBean.getBatchNo()).equalsIgnoreCase(batchBean.getBatchNo())) {
                            isFind = true;
                            List<String> batchSnList;
                            if (CollectionUtil.isEmpty(batchBean.getBatchSnList())) {
                                batchSnList = new ArrayList<>();
                            } else {
                                batchSnList = batchBean.getBatchSnList();
                            }
                            batchSnList.add(checkSerialBean.getSerialNo());
                            batchBean.setBatchSnList(batchSnList);
                            break;
                        }
                    }
                    if (!isFind) {
                        //创建新的批次
                        ReceiveGoods.BatchInfoBean newBatchItem = new ReceiveGoods.BatchInfoBean();
                        newBatchItem.setBatchNo(checkSerialBean.getBatchNo());
                        newBatchItem.setSkuId(checkSerialBean.getSkuId());
                        List<String> batchSnList = new ArrayList<>();
                        batchSnList.add(checkSerialBean.getSerialNo());
                        newBatchItem.setBatchSnList(batchSnList);
                        batchList.add(newBatchItem);
                    }
                }
                //转换单位
                double convertNumber = 1;
                List<AssistBarcodeConvertBean> convertTempList = new ArrayList<>();
                if (orderGoodsItem.getUnitBean() != null) {
                    convertTempList.add(orderGoodsItem.getUnitBean());
                }
                if (!CollectionUtil.isEmpty(convertTempList)) {
                    convertNumber = BarcodeUtil.getAssistCodeSerialConvert(convertTempList, orderGoodsItem.getUnitName(), 1);
                }
                double pickedCount = 0;
                if (!CollectionUtil.isEmpty(orderGoodsItem.getBatchList())) {
                    for (ReceiveGoods.BatchInfoBean newBatchItem : orderGoodsItem.getBatchList()) {
                        if (!CollectionUtil.isEmpty(newBatchItem.getBatchSnList())) {
                            // Batch amount is convertNumber times the serial count, so 3 serials
                            // with convertNumber 2 give 6. pickedCount is the sum over all
                            // batches.
                            newBatchItem.setBatchAmount(DoubleUtil.mul(convertNumber, newBatchItem.getBatchSnList().size()) + "");
                            pickedCount = DoubleUtil.doubleAdd(pickedCount, NumberUtil.parseDouble(newBatchItem.getBatchAmount()));
                        }
                    }
                }
                orderGoodsItem.setPickedCount(pickedCount);
                // Over-receiving a line is confirmed only once. Confirming sets hasMorePromote, so
                // later overage on this line is saved without asking again.
                if (!orderGoodsItem.isHasMorePromote() && orderGoodsItem.getPickedCount() > NumberUtil.parseDouble(orderGoodsItem.getUninnerCount())) {
                    scanAble = false;
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_more_count), view -> {
                        orderGoodsItem.setHasMorePromote(true);
                        scanAble = true;
                        // The updated line moves to the top of the list, and mPosition follows it.
                        initOrderGoods.remove(mGoods);
                        initOrderGoods.add(0, orderGoodsItem);
                        mPosition = 0;
                        mGoods = orderGoodsItem;
                        refreshGoods(2, orderGoodsItem.getBatchList().get(0).getBatchNo());
                        saveReceiveGoods();
                    }, view -> scanAble = true);
                } else {
                    initOrderGoods.remove(mGoods);
                    initOrderGoods.add(0, orderGoodsItem);
                    mPosition = 0;
                    mGoods = orderGoodsItem;
                    refreshGoods(2, orderGoodsItem.getBatchList().get(0).getBatchNo());
                    saveReceiveGoods();
                }
            } else {
                // For non-batch goods, new serials are appended after the existing ones. No
                // duplicate check is done here.
                List<String> list = new ArrayList<>();
                if (mGoods.getSnList() != null) {
                    list.addAll(Arrays.asList(mGoods.getSnList()));
                }
                for (CheckSerialBean checkSerialBean : matchSnList) {
                    list.add(checkSerialBean.getSerialNo());
                }
                String[] snList = list.toArray(new String[0]);
                mGoods.setSnList(snList);
                //更新批次
                resetBatch(null, 2);
            }
        }
    }

    private void setTotalAmount() {
        amount = 0;
        double uninnerCountAmount = 0;
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            if (settingBean.isUnitSwitch()) {
                // With unit switching on, picked and un-received counts are converted from the
                // row's unit to its selected unit before summing.
                amount = DoubleUtil.doubleAdd(amount, BarcodeUtil.countConvert(bean.getUnitList(),
                        bean.getUnitName(), bean.getSelectUnit(), bean.getPickedCount()));
                uninnerCountAmount = DoubleUtil.doubleAdd(uninnerCountAmount,
                        BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnitName(),
                                bean.getSelectUnit(), NumberUtil.parseDouble(bean.getUninnerCount())));
            } else {
                amount = (DoubleUtil.doubleAdd(amount, bean.getPickedCount()));
                uninnerCountAmount = DoubleUtil.doubleAdd(uninnerCountAmount, NumberUtil.parseDouble(bean.getUninnerCount()));
            }
        }
        // Shows picked over un-received, e.g. "3/10".
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(amount), CountUtil.countToStr(uninnerCountAmount)));
        // With this false, confirming an over-count for batch plus serial-number goods replaces
        // the batch amount instead of adding to it, until the flag is set again.
        isContainBatch = false;
    }

    private void verifyCount() {
        StringBuilder goodsNames = new StringBuilder();
        int count = 0;
        boolean isAllRecommand = true;
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            // A row counts as short when its un-received count exceeds its picked count. The name
            // is added in brackets, so an empty builder means no short rows.
            if (NumberUtil.parseFloat(bean.getUninnerCount()) > bean.getPickedCount()) {
                goodsNames.append("[");
                goodsNames.append(bean.getGoodsName());
                goodsNames.append("]");
                count++;
            }
            // When receiving by recommended position, one row with no recommended position and no
            // chosen position marks the receipt as not complete.
            if (settingBean.isReceiveByRecommendPosition()
                    && TextUtils.isEmpty(bean.getRecommandHw()) && positionId == null) {
                isAllRecommand = false;
            }
        }

        if (TextUtils.isEmpty(goodsNames.toString())) {
            notCompletely = settingBean.isReceiveByRecommendPosition() && !isAllRecommand;
            verifyCommitData(true);
        } else {
            // One short row shows its name in the message; two or more show a general message
            // without names.
            showCountLowDialog(count == 1 ? 1 : 2, goodsNames.toString());
        }
    }

    /**
     * 推荐上架清数
     */
    private void receiveByRecommendRefreshData() {
        getView().getInPositionTxt().setText("");

        if (initOrderGoods.size() > 0) {
            double count = 0;
            Map<String, List<ReceiveGoods.BatchInfoBean>> map = null;

            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                // 未指定库位时,保留无推荐库位且已有入库数量的sku
                if (!TextUtils.isEmpty(bean.getRecommandHw()) || bean.getPickedCount() == 0
                        || positionId != null) {
                    count = DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(bean.getUninnerCount()));
                    bean.setPickedCount(0);
                    bean.setSnList(null);
                    bean.setSn2List(null);
                    bean.setRecommandHw(null);
                    bean.setRecommandHwId(null);
                    bean.setScanBarcoded(false);
                    //商品备注
                    bean.setGoodsRemarks(null);
                    if (bean.getBatchList() != null) {
                        List<ReceiveGoods.BatchInfoBean> list = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : bean.getBatchList()) {
                            if (batchInfoBean.isAppointBatch()) {
                                batchInfoBean.setBatchAmount("0");
                                batchInfoBean.setLocked(true);
                                batchInfoBean.setBatchSnList(null);
                                batchInfoBean.setBatchSn2List(null);
                                list.add(batchInfoBean);
                            }
                        }
                        if (list.size() > 0) {
                            if (map == null) {
                                map = new HashMap<>(16);
                            }
                            map.put(bean.getSkuId() + bean.getGoodsIdentifyId(), list);
                        }
                    }
                    bean.setHasMorePromote(false);
                    bean.setBatchList(null);
                }
            }

            // Batch lists were cleared on every reset row above. This pass gives back only the
            // appointed batches, zeroed and locked.
            if (map != null) {
                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                    // The key is skuId and goodsIdentifyId joined as strings. Every row with that
                    // key gets the same kept list, and when several rows share a key, the last one
                    // put wins.
                    if (map.get(bean.getSkuId() + bean.getGoodsIdentifyId()) != null) {
                        bean.setBatchList(map.get(bean.getSkuId() + bean.getGoodsIdentifyId()));
                    }
                }
            }
        }
        simpleAdapter.notifyDataSetChanged();
        // Rows kept by the loop still hold picked counts, so the total is recomputed instead of
        // shown as zero.
        setTotalAmount();
        mBarcode = "";
        Util.playSuccess();
        getView().getScanEdit().requestFocus();
        positionId = null;
        positionBean = null;
    }

    /**
     * 全部清数
     */
    private void resetAll(boolean clearBox, boolean reInit) {
        positionId = null;
        positionBean = null;

        getView().getInPositionTxt().setText("");
        double count = 0;
        if (initOrderGoods.size() > 0) {

            Map<String, List<ReceiveGoods.BatchInfoBean>> map = null;
            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                count = (settingBean.isUnitSwitch() ? DoubleUtil.doubleAdd(count,
                        BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnitName(),
                                bean.getSelectUnit(), NumberUtil.parseDouble(bean.getUninnerCount())))
                        : DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(bean.getUninnerCount())));
                bean.setPickedCount(0);
                bean.setSnList(null);
                bean.setSn2List(null);
                bean.setRecommandHw(null);
                bean.setRecommandHwId(null);
                bean.setScanBarcoded(false);
                //商品备注
                bean.setGoodsRemarks(null);
                if (bean.getBatchList() != null) {
                    List<ReceiveGoods.BatchInfoBean> list = new ArrayList<>();
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : bean.getBatchList()) {
                        if (batchInfoBean.isAppointBatch()) {
                            if (reInit) {
                                if (NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) <= batchInfoBean.getResidueQuantity()) {
                                    // Before the amount is zeroed below, the entered batch amount
                                    // is returned out of the remaining quantity, floored at 0. For
                                    // example, residue 10 and amount 4 give 6, while residue 10
                                    // and amount 12 give 0.
                                    batchInfoBean.setResidueQuantity(DoubleUtil.sub(batchInfoBean.getResidueQuantity(), NumberUtil.parseDouble(batchInfoBean.getBatchAmount())));
                                } else {
                                    batchInfoBean.setResidueQuantity(0);
                                }
                            }

                            batchInfoBean.setBatchAmount("0");
                            batchInfoBean.setLocked(true);
                            batchInfoBean.setBatchSnList(null);
                            batchInfoBean.setBatchSn2List(null);
                            list.add(batchInfoBean);
                        }
                    }
                    if (list.size() > 0) {
                        if (map == null) {
                            map = new HashMap<>(16);
                        }
                        map.put(bean.getSkuId() + bean.getGoodsIdentifyId(), list);
                    }
                }
                bean.setHasMorePromote(false);
                bean.setBatchList(null);
            }

            if (map != null) {
                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                    if (map.get(bean.getSkuId() + bean.getGoodsIdentifyId()) != null) {
                        bean.setBatchList(map.get(bean.getSkuId() + bean.getGoodsIdentifyId()));
                    }
                }
            }
        }

        // Box ids and numbers on the order are cleared only on request.
        if (clearBox) {
            orderBean.setBoxIdList(null);
            orderBean.setBoxNoList(null);
        }

        simpleAdapter.notifyDataSetChanged();
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), CountUtil.countToStr(count)));
        mBarcode = "";
        Util.playSuccess();
        amount = 0;
        mLogisticDetailBean = null;
        getView().getTvLogisticsCompany().setText("");
        getView().getEtLogsticNo().setText("");
        // Remarks fall back to the order memo, or empty when it is null.
        getView().getEtRemarks().setText(orderBean.getMemo() == null ? "" : orderBean.getMemo());
        getView().getScanEdit().requestFocus();
        getView().getEtPostage().setText("");
    }

    /**
     * 重置库位
     */
    private void resetHw() {
        double count = 0;
        if (initOrderGoods.size() > 0) {
            // Unlike resetAll, the whole batch list is dropped here, appointed batches included,
            // and counts are summed without unit conversion.
            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                count = DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(bean.getUninnerCount()));
                bean.setPickedCount(0);
                bean.setBatchList(null);
                bean.setSnList(null);
                bean.setHasMorePromote(false);
            }
        }
        getView().getInPositionTxt().setText("");
        positionId = null;
        positionBean = null;
        // The confirm button is hidden until a position is chosen again.
        getView().getConfirmBtn().setVisibility(View.GONE);
        simpleAdapter.notifyDataSetChanged();
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), CountUtil.countToStr(count)));
    }

    /**
     * 两种弹框
     *
     * @param type 1表示单个sku  2表示多个sku
     * @param str  未收完的商品名,格式为[goodsName][goodsName]
     */
    private void showCountLowDialog(int type, String str) {
        Util.playFail();
        String message;
        if (type == 1) {
            message = str + Util.getString(R.string.location_goods_receive_uncomplete);
        } else {
            message = Util.getString(R.string.location_more_goods_receive_uncomplete);
        }
        DialogUtil.confirm(getView().getActivity(), message,
                view -> {
                    // Confirming the shortfall commits the receipt as not complete.
                    notCompletely = true;
                    verifyCommitData(true);
                });
    }

    /**
     * 数量超过弹框
     */
    private void showCountMoreDialog(final StockInOrderBean.StockInDetailViewsBean item, final String reallyAmount
            , final ReceiveGoods.BatchInfoBean mBatchItem, final double lastValue) {
        Util.playFail();
        // Scans are ignored while the dialog is open, and both confirm and cancel turn them back
        // on.
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_more_count),
                view -> {
                    item.setHasMorePromote(true);
                    mGoods = item;
                    boolean isScanned = false;
                    if (mBatchItem != null || lastValue != 0) {
                        if ("1".equals(item.getIsBatch()) && mBatchItem != null) {
                            for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                                if (mBatchItem.getBatchNo().equalsIgnoreCase(batchInfoBean.getBatchNo())) {
                                    if (goodsIsBatchAndSn() && !isContainBatch) {
                                        batchInfoBean.setBatchAmount(CountUtil.countToStr(lastValue));
                                    } else {
                                        batchInfoBean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), lastValue));
                                    }
                                    batchInfoBean.setLocked(false);
                                    isScanned = true;
                                } else {
                                    batchInfoBean.setLocked(true);
                                }
                            }
                        }
                        // When no listed batch matched, the scanned batch is appended with its
                        // amount raised by lastValue.
                        if ("1".equals(item.getIsBatch()) && !isScanned && mBatchItem != null) {
                            mBatchItem.setLocked(false);
                            mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), lastValue));
                            item.getBatchList().add(mBatchItem);
                        }
                    } else {
                        //未指定批次时,差额补到第一个未锁定的批次
                        if ("1".equals(item.getIsBatch())) {
                            for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                                if (!batchInfoBean.isLocked()) {
                                    // The shortfall between the confirmed amount and the current
                                    // picked count goes to the first unlocked batch, e.g. picked 5
                                    // and confirmed 8 adds 3.
                                    double supplement = DoubleUtil.sub(NumberUtil.parseDouble(reallyAmount), item.getPickedCount());
                                    batchInfoBean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), supplement));
                                    break;
                                }
                            }
                        }
                    }
                    item.setPickedCount(NumberUtil.parseDouble(reallyAmount));
                    item.setScanBarcoded(true);
                    refreshData(item);

                    // A repeat of the same sku within a scan sequence cancels every pending
                    // callback on the handler and asks again after 1.5 s, so rapid scans cause one
                    // lookup instead of one per scan.
                    if (lastValue != 0 && ObjectUtil.equals(lastGetRecommendPositionGoodsSku, item.getSkuId())) {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(() -> getRecommendPosition(item, item.getPickedCount() != 1, mBatchItem != null ? mBatchItem.getBatchNo() : null), 1500);
                    } else {
                        // A new sku is remembered here so that the next scan of it is delayed
                        // instead of fetched at once.
                        lastGetRecommendPositionGoodsSku = item.getSkuId();
                        getRecommendPosition(item, item.getPickedCount() != 1, mBatchItem != null ? mBatchItem.getBatchNo() : null);
                    }

                    // A row with a barcode but no unit bean triggers converting order counts to
                    // base counts.
                    if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                        getOrderCountConvertToBaseCount(null, null, true);
                    }
                    scanAble = true;

                }, view -> scanAble = true);

    }

    /**
     * 数量超过弹框-批次选择
     */
    private void showBatchCountMoreDialog(double supplement, final StockInOrderBean.StockInDetailViewsBean item, final ReceiveGoods.BatchInfoBean mBatchItem) {

        Util.playFail();
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_more_count),
                view -> {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                        // Reference comparison: only this exact batch object stays unlocked, even
                        // if another entry has the same batch number.
                        if (mBatchItem == batchInfoBean) {
                            continue;
                        }
                        batchInfoBean.setLocked(true);
                    }
                    mBatchItem.setLocked(false);
                    item.setHasMorePromote(true);
                    //校正商品总数量
                    item.setPickedCount(DoubleUtil.sub(DoubleUtil.doubleAdd(supplement, item.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                    item.setScanBarcoded(true);
                    mBatchItem.setBatchAmount("" + supplement);
                    refreshData(item);
                    getRecommendPosition(item, true, mBatchItem.getBatchNo());
                    if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                        getOrderCountConvertToBaseCount(null, null, true);
                    }
                    scanAble = true;
                    // For serial goods the batch's serial lists are dropped, since they no longer
                    // fit the overwritten amount.
                    if ("1".equals(item.getIsSerial())) {
                        mBatchItem.setBatchSn2List(null);
                        mBatchItem.setBatchSnList(null);
                    }
                }, view -> scanAble = true);
    }



    /**
     * 显示箱码数量查货主和采购单是否需要拆分
     */
    private void showBoxCountMoreDialog(final List<ReceiveBoxBean> boxBeanList, final List<AssistBarcodeConvertBean> assistBarcodeConvertBeanList, final String barcode) {
        Util.playFail();
        // Scanning stays disabled while the dialog is open. Confirming re-enables it through
        // boxCountAllowMore, and cancelling re-enables it directly.
        scanAble = false;
        final String outerMsg = Util.getString(R.string.common_box_receive_more_promote);
        DialogUtil.confirm(getView().getActivity(), outerMsg, view -> {
            // Batch number of the last batch-only line the box went to, passed on for the position
            // recommendation.
            String val = null;
            List<AssistBarcodeConvertBean> assistBarcodeConvertList = new ArrayList<>();
            List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList = new ArrayList<>();
            Map<String, AssistBarcodeConvertBean> assistBarcodeMap = new HashMap<>();

            for (AssistBarcodeConvertBean convertBean : assistBarcodeConvertBeanList) {
                // Keyed by SKU, so a later convert entry for the same SKU replaces an earlier one.
                assistBarcodeMap.put(convertBean.getSkuId(), convertBean);
            }

            StockInOrderBean.StockInDetailViewsBean mGoods = null;
            for (int j = 0; j < boxBeanList.size(); j++) {
                ReceiveBoxBean boxGoods = boxBeanList.get(j);
                double skuCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                for (int i = 0; i < initOrderGoods.size(); i++) {
                    StockInOrderBean.StockInDetailViewsBean targetBean = initOrderGoods.get(i);
                    if (!boxGoods.getSkuId().equalsIgnoreCase(targetBean.getSkuId())) {
                        continue;
                    }

                    // Lines already picked up to their planned quantity are skipped, so the box
                    // fills the next line of the same SKU.
                    if (targetBean.getPickedCount() >= NumberUtil.parseDouble(targetBean.getUninnerCount())) {
                        continue;
                    }

                    AssistBarcodeConvertBean assistBarcodeConvertBean = assistBarcodeMap.get(boxGoods.getSkuId());
                    if (assistBarcodeConvertBean != null) {
                        assistBarcodeConvertList.clear();
                        assistBarcodeConvertList.add(assistBarcodeConvertBean);
                        double assistBarcodeSerialConvert = BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertList, targetBean.getUnitName(), 1);
                        // The box count is scaled by the assist code factor into the line's unit
                        // before it is compared with the line's quantities.
                        skuCount = DoubleUtil.mul(assistBarcodeSerialConvert, NumberUtil.parseDouble(boxGoods.getBoxCount()));
                    }

                    double currentPickedCount = 0;
                    // The existing picked quantity counts only when the line is not a serial line
                    // still lacking serial numbers, or when it is batch-managed. Otherwise the box
                    // quantity is added to zero.
                    if (!("1".equalsIgnoreCase(targetBean.getIsSerial()) && (targetBean.getSnList() == null || targetBean.getSnList().length == 0)) || "1".equals(targetBean.getIsBatch())) {
                        // 拣货的时候只有启用序列号的性状已经输入才算入已拣货中
                        currentPickedCount = targetBean.getPickedCount();
                    }

                    double v = NumberUtil.doubleAdd(currentPickedCount, skuCount);
                    double skuCountTotal = NumberUtil.parseDouble(targetBean.getUninnerCount());
                    // 尚未全部拣货
                    if (currentPickedCount != skuCountTotal) {
                        // 不够一箱
                        if (v <= skuCountTotal) {
                            //判断箱码数据是否大于订单商品需拣数量
                            if (NumberUtil.parseDouble(targetBean.getUninnerCount()) < v) {
                                targetBean.setHasMorePromote(true);
                            }
                            if (!boxGoodsList.contains(targetBean)) {
                                boxGoodsList.add(targetBean);
                            }
                            targetBean.setPickedCount(v);
                            mGoods = targetBean;
                            boxGoods.setBoxCount("0");

                            if ("1".equals(targetBean.getIsSerial()) && "1".equals(targetBean.getIsBatch())) {
                                // 批次加序号的方式进行拣货
                                addBoxBatchAndSn(targetBean, boxGoods, skuCount);
                            } else if ("1".equals(targetBean.getIsBatch())) {

                                // 按箱收货时如果是批次管理则需要填写批次信息
                                addBoxBatch(targetBean, boxGoods, skuCount);
                                // 单批次收货的箱码携带批次
                                val = StringUtil.val(boxGoods.getBatchNo());
                            } else if ("1".equals(targetBean.getIsSerial())) {
                                // 按箱收货时如果是序列号需要填写序列号值
                                addBoxSnList(targetBean, boxGoods);
                            }
                            break;
                        } else {
                            //判断箱码数据是否大于订单商品需拣数量
                            if (NumberUtil.parseDouble(targetBean.getUninnerCount()) < v) {
                                targetBean.setHasMorePromote(true);
                            }
                            // 超过一整箱的数量则进行拆箱收货
                            double currentCount = DoubleUtil.sub(skuCountTotal, currentPickedCount);

                            double id = 0;
                            if (assistBarcodeConvertBean != null) {
                                // id is the share of the box, in box units, that fills this line,
                                // because it is later subtracted from the box count. With an
                                // assist code it is converted through getAssistCodeSerialConvert
                                // mode 2.
                                id = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertList, targetBean.getUnitName(), 2), currentCount);
                            } else {
                                id = currentCount;
                            }

                            if (!boxGoodsList.contains(targetBean)) {
                                boxGoodsList.add(targetBean);
                            }
                            targetBean.setPickedCount(skuCountTotal);
                            mGoods = targetBean;
                            double boxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                            //判断箱码是包含序列号
                            List<BoxBean.SnBean> newSnList = new ArrayList<>();
                            // The box's serial numbers from index (int) id onward are the ones
                            // this line does not take. They are split off so that the box holds
                            // only the taken serials when addBox* runs below. For example, a box
                            // with count 10 and 10 serials, against a line needing 4 more and no
                            // assist code: id is 4, serials 4 to 9 are set aside, serials 0 to 3
                            // go to the line, and the box is left with count 6 and those 6
                            // serials.
                            if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                                for (int index = (int) id; index < boxGoods.getSnInoutList().size(); index++) {
                                    BoxBean.SnBean snBean = boxGoods.getSnInoutList().get(index);
                                    newSnList.add(snBean);
                                }
                                if (newSnList.size() > 0) {
                                    boxGoods.getSnInoutList().removeAll(newSnList);
                                }

                                double a = 1;
                                if (assistBarcodeConvertBean != null) {
                                    a = BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertList, targetBean.getUnitName(), 1);
                                }
                                // 序列号按整数个计算
                                id = (int) id;
                                double b = id;
                                //重置序列号拣货数量，同步箱中的序列号数量
                                targetBean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(a, b), currentPickedCount));

                            }

                            if ("1".equals(targetBean.getIsSerial()) && "1".equals(targetBean.getIsBatch())) {
                                // 批次加序号的方式进行拣货
                                addBoxBatchAndSn(targetBean, boxGoods, currentCount);
                            } else if ("1".equals(targetBean.getIsBatch())) {
                                // 按箱收货时如果是批次管理则需要填写批次信息
                                addBoxBatch(targetBean, boxGoods, currentCount);
                                // 单批次收货的箱码携带批次
                                val = StringUtil.val(boxGoods.getBatchNo());
                            } else if ("1".equals(targetBean.getIsSerial())) {
                                // 按箱收货时如果是序列号需要填写序列号值
                                addBoxSnList(targetBean, boxGoods);
                            }
                            // The box keeps whatever this line did not take, for later lines of
                            // the same SKU or for the second pass.
                            boxGoods.setBoxCount("" + DoubleUtil.sub(boxCount, id));
                            // This must come after the addBox* calls above, which read the box
                            // while it holds only the taken serials. The untaken serials are then
                            // put back on the box for the next order line.
                            if (newSnList.size() > 0) {
                                //单个箱码还剩序列
                                boxGoods.setSnInoutList(newSnList);
                            }
                        }
                    }
                }
                // The first pass caps each line at its planned quantity. Anything left in the box
                // goes through this second pass, which is capped at the over-plan maximum built
                // from percentVal and fixedVal.
                double currentCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                // 遍历完成后，存在箱数量大于0，说明这个箱码的货品数量有超计划或者无限
                if (currentCount > 0) {
                    for (int i = 0; i < initOrderGoods.size(); i++) {
                        StockInOrderBean.StockInDetailViewsBean targetBean = initOrderGoods.get(i);
                        if (!boxGoods.getSkuId().equalsIgnoreCase(targetBean.getSkuId())) {
                            continue;
                        }

                        AssistBarcodeConvertBean assistBarcodeConvertBean = assistBarcodeMap.get(boxGoods.getSkuId());
                        if (assistBarcodeConvertBean != null) {
                            assistBarcodeConvertList.clear();
                            assistBarcodeConvertList.add(assistBarcodeConvertBean);
                            double assistBarcodeSerialConvert = BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertList, targetBean.getUnitName(), 1);
                            currentCount = DoubleUtil.mul(assistBarcodeSerialConvert, NumberUtil.parseDouble(boxGoods.getBoxCount()));
                        }

                        double currentPickedCount = 0;
                        if (!("1".equalsIgnoreCase(targetBean.getIsSerial()) && (targetBean.getSnList() == null || targetBean.getSnList().length == 0)) || "1".equals(targetBean.getIsBatch())) {
                            // 拣货的时候只有启用序列号的性状已经输入才算入已拣货中
                            currentPickedCount = targetBean.getPickedCount();
                        }

                        double v = NumberUtil.doubleAdd(currentPickedCount, currentCount);
                        // Here skuCountTotal is the largest pick allowed including the over-plan
                        // allowance, so this pass does not skip lines that have already reached
                        // their plan.
                        double skuCountTotal = Util.getMaxPickedCount(percentVal, fixedVal, targetBean.getSkuCount(), targetBean.getUninnerCount());
                        // 尚未达到最大可拣数量
                        if (currentPickedCount != skuCountTotal) {
                            if (v <= skuCountTotal) {
                                //判断箱码数据是否大于订单商品需拣数量
                                if (NumberUtil.parseDouble(targetBean.getUninnerCount()) < v) {
                                    targetBean.setHasMorePromote(true);
                                }
                                if (!boxGoodsList.contains(targetBean)) {
                                    boxGoodsList.add(targetBean);
                                }
                                targetBean.setPickedCount(v);
                                mGoods = targetBean;
                                boxGoods.setBoxCount("0");

                                if ("1".equals(targetBean.getIsSerial()) && "1".equals(targetBean.getIsBatch())) {
                                    // 批次加序号的方式进行拣货
                                    addBoxBatchAndSn(targetBean, boxGoods, currentCount);
                                } else if ("1".equals(targetBean.getIsBatch())) {

                                    // 按箱收货时如果是批次管理则需要填写批次信息
                                    addBoxBatch(targetBean, boxGoods, currentCount);
                                    // 单批次收货的箱码携带批次
                                    val = StringUtil.val(boxGoods.getBatchNo());
                                } else if ("1".equals(targetBean.getIsSerial())) {
                                    // 按箱收货时如果是序列号需要填写序列号值
                                    addBoxSnList(targetBean, boxGoods);
                                }
                                break;
                            } else {
                                //判断箱码数据是否大于订单商品需拣数量
                                if (NumberUtil.parseDouble(targetBean.getUninnerCount()) < v) {
                                    targetBean.setHasMorePromote(true);
                                }
                                // 超过一整箱的数量则进行拆箱收货
                                double currentCount2 = DoubleUtil.sub(skuCountTotal, currentPickedCount);

                                double id = 0;
                                if (assistBarcodeConvertBean != null) {
                                    id = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertList, targetBean.getUnitName(), 2), currentCount2);
                                } else {
                                    id = currentCount2;
                                }

                                if (!boxGoodsList.contains(targetBean)) {
                                    boxGoodsList.add(targetBean);
                                }
                                targetBean.setPickedCount(skuCountTotal);
                                mGoods = targetBean;
                                double boxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                                //判断箱码是包含序列号
                                List<BoxBean.SnBean> newSnList = new ArrayList<>();
                                if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                                    for (int index = (int) id; index < boxGoods.getSnInoutList().size(); index++) {
                                        BoxBean.SnBean snBean = boxGoods.getSnInoutList().get(index);
                                        newSnList.add(snBean);
                                    }
                                    if (newSnList.size() > 0) {
                                        boxGoods.getSnInoutList().removeAll(newSnList);
                                    }

                                    double a = 1;
                                    if (assistBarcodeConvertBean != null) {
                                        a = BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertList, targetBean.getUnitName(), 1);
                                    }
                                    // 序列号按整数个计算
                                    id = (int) id;
                                    double b = id;
                                    //重置序列号拣货数量，同步箱中的序列号数量
                                    targetBean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(a, b), currentPickedCount));

                                }

                                if ("1".equals(targetBean.getIsSerial()) && "1".equals(targetBean.getIsBatch())) {
                                    // 批次加序号的方式进行拣货
                                    addBoxBatchAndSn(targetBean, boxGoods, currentCount2);
                                } else if ("1".equals(targetBean.getIsBatch())) {
                                    // 按箱收货时如果是批次管理则需要填写批次信息
                                    addBoxBatch(targetBean, boxGoods, currentCount2);
                                    // 单批次收货的箱码携带批次
                                    val = StringUtil.val(boxGoods.getBatchNo());
                                } else if ("1".equals(targetBean.getIsSerial())) {
                                    // 按箱收货时如果是序列号需要填写序列号值
                                    addBoxSnList(targetBean, boxGoods);
                                }
                                boxGoods.setBoxCount("" + DoubleUtil.sub(boxCount, id));
                                if (newSnList.size() > 0) {
                                    //单个箱码还剩序列
                                    boxGoods.setSnInoutList(newSnList);
                                }
                            }
                        }
                    }
                }


            }

            // Called even when no line matched. In that case mGoods is null, so only the barcode
            // is recorded and scanning is re-enabled.
            boxCountAllowMore(boxBeanList, assistBarcodeConvertBeanList, barcode, boxGoodsList, val, mGoods);
        }, view -> scanAble = true);
    }

    /**
     * 保存箱码信息和采购单数据有关联，和是否超计划无关系
     *
     * @param boxBeanList                  列表
     * @param assistBarcodeConvertBeanList 辅助码
     * @param barcode                      原始箱码
     * @param boxGoodsList                 操作影响的商品
     * @param val                          上一次操作的batchNo
     * @param mGoods                       刷新的商品
     */
    private void boxCountAllowMore(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> assistBarcodeConvertBeanList, String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, String val, StockInOrderBean.StockInDetailViewsBean mGoods) {
        // 记录orderBean把箱码保存藕后台，后面再跟采购单关联
        if (!TextUtils.isEmpty(barcode)) {
            // Box numbers and box ids are appended together, so the two lists on orderBean stay
            // index-aligned. This requires boxBeanList to hold at least one entry.
            List<String> boxNoList;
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
            boxIdList.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(boxNoList);
            orderBean.setBoxIdList(boxIdList);
        }

        if (mGoods != null) {
            for (StockInOrderBean.StockInDetailViewsBean bean : boxGoodsList) {
                // Lines already shown on the current page stay in place. Other lines are moved out
                // of their page list into the adapter so the changed line is shown.
                if (simpleAdapter.getData().contains(bean)) {
                    continue;
                }
                if (CollectionUtil.isEmpty(allGoodsLists)) {
                    continue;
                }
                List<StockInOrderBean.StockInDetailViewsBean> tempList = null;
                outerLoop:
                for (List<StockInOrderBean.StockInDetailViewsBean> list : allGoodsLists) {
                    // The page chosen is the first one reached while any assist convert entry
                    // shares the line's SKU. With no such entry, the line is not moved.
                    for (AssistBarcodeConvertBean assistBarcodeConvertBean : assistBarcodeConvertBeanList) {
                        if (assistBarcodeConvertBean.getSkuId().equals(bean.getSkuId())) {
                            tempList = list;
                            break outerLoop;
                        }
                    }
                }
                if (tempList != null) {
                    tempList.remove(bean);
                    simpleAdapter.addData(bean);
                }
            }

            refreshData(mGoods);
            // 获取推荐货位
            getRecommendPosition(mGoods, true, val);
        }
        // Re-enables the scanning that showBoxCountMoreDialog disabled.
        scanAble = true;
    }

    /**
     * 显示超计划允许调整货和批次混放设置
     *
     * @param message
     * @param code
     */
    private void showExcptionDialog(String message, String code) {
        final String outerMsg = Util.getString(R.string.location_besure_change_position_attribute);
        DialogUtil.confirm(getView().getActivity(), message + outerMsg, view -> {
            // Only this code selects batch mixing, and every other code switches the position to
            // goods mixing. After either setting succeeds, the commit check runs again with false.
            if ("0051310002".equals(code)) {
                // 批号混放
                setPositionBatchMix();
            } else {
                // 商品混放
                setPositionGoodsMix();
            }
        });
    }

    /**
     * 设置批次混放
     */
    private void setPositionBatchMix() {
        model.setPositionBatchMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> result) {
                // The request may finish after the view has gone, and then the callback does
                // nothing.
                if (getView() == null) {
                    return;
                }
                int code = result.getCode();
                // Only code 200 counts as success. Any other code shows the server's error and
                // skips the commit check.
                if (code != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(result));
                    return;
                }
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
     * 设置商品混放
     */
    private void setPositionGoodsMix() {
        // Same flow as setPositionBatchMix, for goods mixing.
        model.setPositionGoodsMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> result) {
                if (getView() == null) {
                    return;
                }
                int code = result.getCode();
                if (code != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(result));
                    return;
                }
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
     * 显示重置收货操作
     *
     * @param type
     */
    private void showExcptionDialog(final int type) {
        // Type 0 resets the whole receipt, and any other value calls resetHw.
        String msg = type == 0 ? Util.getString(R.string.location_reset_inorder) : Util.getString(R.string.location_move_reset_promote);
        DialogUtil.confirm(getView().getActivity(), msg, view -> {
            if (type == 0) {
                resetAll(true, false);
            } else {
                resetHw();
            }
        });

    }

    /**
     * 获取当前货品的货品明细
     *
     * @param goods
     */
    private void getGoodsDetail(final StockInOrderBean.StockInDetailViewsBean goods) {
        getView().showProgress(true);
        // Progress stays visible until onComplete hides it, on success and failure alike.
        new ReceiveGoodsModel().getGoodsDetail(goods.getSkuId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> result) {
                if (getView() == null) {
                    return;
                }
                if (result.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(result));
                    Util.playFail();
                    return;
                }

                List<ReceiveGoods> content = result.getResult().getData();
                if (content != null && content.size() > 0) {
                    ReceiveGoods data = null;
                    for (ReceiveGoods goodsBean : content) {
                        // Only the entry with the same SKU is used. If none matches, nothing is
                        // opened and no message is shown.
                        if (goods.getSkuId().equals(goodsBean.getSkuId())) {
                            data = goodsBean;
                            break;
                        }
                    }
                    if (data != null) {
                        List<ReceiveGoods.BatchInfoBean> appointBatchList = new ArrayList<>();
                        //新增批次需要传递已经指定的批次
                        if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                            for (ReceiveGoods.BatchInfoBean bean : goods.getBatchList()) {
                                if (bean.isAppointBatch()) {
                                    appointBatchList.add(bean);
                                }
                            }
                        }
                        // The add-batch screen is opened with request code 1. The vendor name
                        // falls back to the provider name when empty, and GSP batches are looked
                        // up by SKU id joined with the line's isCertified value.
                        ARouter.getInstance().build("/common/addBatch")
                                .withString("skuId", data.getSkuId())
                                .withInt("isPeriodManage", data.getIsPeriodManage())
                                .withString("shelfLife", data.getShelfLife())
                                .withString("shelfLiftUnit", data.getShelfLiftUnit())
                                .withString("ownerId", ownerId)
                                .withString("vendName", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName())
                                .withInt("isNoticeNo", orderBean.getIsNoticeNo())
                                .withParcelableArrayList("GSPBatchBean", (ArrayList) gspBatchMap.get(data.getSkuId()+goods.getIsCertified()))
                                .withBoolean("ReceiptActivity", true)

                                .withString("goodsNo", data.getGoodsNo())
                                .withString("goodsName", data.getGoodsName())
                                .withString("skuName", data.getSkuName())
                                .withString("goodsId", data.getGoodsId())
                                .withString("appointBatchList", appointBatchList.size() > 0 ? GsonUtil.gsonString(appointBatchList) : null)
                                .navigation(getView().getActivity(), REQUEST_CODE_ADD_BATCH);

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
     * A line has an open batch when at least one of its batches is not locked. Having no batches
     * gives false.
     */
    private boolean goodsHasOpenBatch(StockInOrderBean.StockInDetailViewsBean item) {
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
     * Cuts the list into pages of size items, with the last page holding the rest: 7 items with
     * size 3 give pages of 3, 3 and 1. An empty list gives no pages, and size 0 throws
     * ArithmeticException.
     */
    private static List<List<StockInOrderBean.StockInDetailViewsBean>> splitList(List<StockInOrderBean.StockInDetailViewsBean> targe,
                                                                                 int size) {
        List<List<StockInOrderBean.StockInDetailViewsBean>> arr = new ArrayList();
        int count = (targe.size() % size == 0) ? targe.size() / size : targe.size() / size + 1;
        for (int h = 0; h < count; h++) {
            List<StockInOrderBean.StockInDetailViewsBean> temp = new ArrayList();
            // Runs i from 0 to size - 1. The check below stops at the end of the list on the last
            // page.
            for (int i = 0; i + h * size <= size * (h + 1) - 1; i++) {
                if ((i + h * size) <= targe.size() - 1) {
                    temp.add(targe.get(i + h * size));
                }
            }
            arr.add(temp);
        }
        return arr;
    }

    @Override
    public void onLoadMoreRequested() {
        // listIndex is advanced before the load-more event is posted.
        listIndex = listIndex + 1;
        EventBus.getDefault().post(new EventMsg("loadMore",null));
    }
    /**
     * Handles load-more and in-order events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onMainEventBus(EventMsg bean) {
        if (bean != null) {
            //加载更多
            if ("loadMore".equals(bean.getAction()) && !CollectionUtil.isEmpty(allGoodsLists)) {
                // Adds only the first non-empty page at or after listIndex, one page per load-more
                // event.
                for (int i = listIndex; i < allGoodsLists.size(); i++) {
                    if (allGoodsLists.get(i).size() > 0) {
                        simpleAdapter.addData(allGoodsLists.get(i));
                        break;
                    }
                }
                // Paging ends once the adapter holds as many rows as initOrderGoods. Otherwise the
                // loading footer is reset for the next request.
                if (simpleAdapter.getData().size() >= initOrderGoods.size()) {
                    simpleAdapter.loadMoreEnd();
                } else {
                    simpleAdapter.loadMoreComplete();
                }
            }
            else if ("InOrders".equals(bean.getAction())) {
                //商品list
                initOrderGoods = Util.castList(bean.getData(), StockInOrderBean.StockInDetailViewsBean.class);
                // An order with no lines left closes the screen after a toast.
                if (initOrderGoods != null && initOrderGoods.size() > 0) {
                    setBeLeftData();
                } else {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_data_none));
                    getView().getActivity().finish();
                }
            }
            // Runs after any non-null event, so a sticky event is not delivered again on the next
            // registration.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    //初始化重新设置未入库数量、批号、已入库数量等
    private void setBeLeftData() {
        List<StockInOrderBean.StockInDetailViewsBean> mEmptGoods = new ArrayList<>();
        double wait       = 0;
        double inStockSum = 0;
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            // Lines with an empty or zero uninner count are left out of the waiting total, but
            // their picked count still adds to the received total. They are removed after the loop
            // so the list is not changed during iteration.
            if (TextUtils.isEmpty(bean.getUninnerCount()) || NumberUtil.parseFloat(bean.getUninnerCount()) == 0) {
                mEmptGoods.add(bean);
            } else {
                // With the unit switch on, counts are converted from the line's unit to its
                // selected unit before summing, so both totals are in the selected unit.
                if (settingBean.isUnitSwitch()) {
                    wait = DoubleUtil.doubleAdd(wait, BarcodeUtil
                            .countConvert(bean.getUnitList(), bean.getUnitName(), bean.getSelectUnit(), NumberUtil.parseDouble(bean.getUninnerCount())));
                } else {
                    wait = DoubleUtil.doubleAdd(wait, NumberUtil.parseDouble(bean.getUninnerCount()));
                }
            }
            if (settingBean.isUnitSwitch()) {
                inStockSum = DoubleUtil.doubleAdd(inStockSum, BarcodeUtil
                        .countConvert(bean.getUnitList(), bean.getUnitName(), bean.getSelectUnit(), bean.getPickedCount()));
            } else {
                inStockSum = DoubleUtil.doubleAdd(inStockSum, bean.getPickedCount());
            }
            bean.setSnList(null);
            bean.setImg(GsonUtil.fromJson(bean.getImgUrl(), ImageBean.class));
            if (bean.getBatchList() != null) {
                // Batch goods on an order whose isNoticeNo is not 1 start every batch at amount
                // "0" with no serials. Other batch lists keep their sent amounts and are stored in
                // gspBatchMap.
                if ("1".equals(bean.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                    for (ReceiveGoods.BatchInfoBean info : bean.getBatchList()) {
                        info.setExpireDate(info.getExpirationDate());
                        info.setProductDate(info.getProductionDate());
                        info.setBatchAmount("0");
                        info.setAppointBatch(true);
                        info.setBatchSnList(null);
                        info.setBatchSn2List(null);
                        if (settingBean.isChooseAppointedBatch()) {
                            info.setBatchNumber(info.getBatchNo());
                        }
                    }
                }
                else {
                    if (settingBean.isChooseAppointedBatch()) {
                        //指定批号规则
                        for (ReceiveGoods.BatchInfoBean info : bean.getBatchList()) {
                            info.setExpireDate(info.getExpirationDate());
                            info.setProductDate(info.getProductionDate());
                            info.setAppointBatch(true);
                            info.setBatchNumber(info.getBatchNo());
                        }
                    }
                    // The key is skuId immediately followed by isCertified, with no separator.
                    gspBatchMap.put(bean.getSkuId() + bean.getIsCertified(), bean.getBatchList());
                }
            }
        }
        if (mEmptGoods.size() > 0) {
            initOrderGoods.removeAll(mEmptGoods);
        }
        getView().getUninnerCountTxt()
                 .setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(inStockSum), CountUtil.countToStr(wait)));
        // orderBean must be set before this method runs, as it is read here and in the batch check
        // above.
        getView().getInStorageTxt().setText(orderBean.getInNo());
        initAdapter();
    }

    private boolean goodsIsBatchAndSn() {
        // Requires mGoods to be set. True only for goods that are both serial- and batch-managed
        // once a batch has been picked.
        return "1".equals(mGoods.getIsSerial()) && "1".equals(mGoods.getIsBatch()) && mBatchItem != null;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        RealmUtil.close();
        setCameraOsd("");
        // Persists whether the last scan was a serial only, under the key SCAN_RECEIVE_WITH_ORDER.
        BooleanCache.putBoolean("SCAN_RECEIVE_WITH_ORDER", lastBarcodeIsSn);
    }

    /**
     * 获取订单信息
     *
     * @param orderNo 入库单号或者订单号
     */
    private void getOrderInfo(final String orderNo, HashMap<String, GoodsAttrBean> goodsAttr) {
        getView().showProgress(true);
        model.getOrderInfo(orderNo, "", new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                // The callback can arrive after the view is gone, so each handler returns early in
                // that case.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    // Attribute overrides apply only to lines of the first returned order.
                    // Appending to "" turns the flags into strings for the "1" comparisons used
                    // elsewhere.
                    if (goodsAttr != null && !CollectionUtil.isEmpty(response.getResult().getData())) {
                        for (StockInOrderBean.StockInDetailViewsBean goodsBean : response.getResult().getData().get(0).getStockInDetailView()) {
                            GoodsAttrBean attrBean = goodsAttr.get(goodsBean.getSkuId());
                            if (attrBean != null) {
                                goodsBean.setIsSerial(attrBean.getIsSerailManagement() + "");
                                goodsBean.setIsBatch(attrBean.getIsBatchManagement() + "");
                            }
                        }
                    }
                    dealErpOrder(response);
                } else {
                    // On first load a failure closes the screen. While refreshing after a scan, it
                    // is treated as the order being finished.
                    if (!toRefreshData)  {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(response);
                    }
                }
            }

            @Override public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    private void dealErpOrder(DFResponse<List<StockInOrderBean>> response) {
        // Only the first returned order is used. One with an empty inNo is ignored with no
        // message.
        StockInOrderBean stockInOrderBean = !CollectionUtil.isEmpty(response.getResult().getData()) ? response.getResult().getData().get(0) : null;
        if (stockInOrderBean != null) {
            //ERP单据
            if (!TextUtils.isEmpty(stockInOrderBean.getInNo())) {
                getHasReceiveGoods(stockInOrderBean);
            }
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

    private void getHasReceiveGoods(StockInOrderBean stockInOrderBean) {
        final WaitDialog waitDialog     = new WaitDialog(getView().getActivity());
        waitDialog.show();
        final List<StockInOrderBean.StockInDetailViewsBean> stockInGoods = stockInOrderBean.getStockInDetailView();
        model.getHasReceiveGoods(stockInOrderBean.getInId(), new DFHttpCallBack<DFResponse<List<HasReceiveGoods>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<HasReceiveGoods>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<HasReceiveGoods> hasReceiveGoodsList = response.getResult().getData();
                    if (hasReceiveGoodsList != null && hasReceiveGoodsList.size() > 0) {
                        getOrderAssistBarcodeConvert(hasReceiveGoodsList, stockInOrderBean);
                    } else {
                        // No received records and no order lines means everything was already
                        // received and is waiting for quality check.
                        if (stockInGoods.size() == 0) {
                            if (!toRefreshData) {
                                PrintUtil.toastMakeText(Util.getString(R.string.location_inorder_received_to_qualitycheck));
                                Util.playFail();
                                getView().getActivity().finish();
                            } else {
                                orderIsFinished(response);
                            }
                        } else {
                            erpOrderIn(stockInGoods);
                        }
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    // The screen closes only on first load; during a refresh the current list
                    // stays.
                    if (!toRefreshData) {
                        getView().getActivity().finish();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Dismissed without the view check, since the dialog belongs to this request.
                waitDialog.dismiss();
            }
        });
    }

    //ERP入库
    private void erpOrderIn(List<StockInOrderBean.StockInDetailViewsBean> stockInGoods) {
        List<StockInOrderBean.StockInDetailViewsBean> removeGoods = new ArrayList<>();
        StringBuilder convertSkuIds = new StringBuilder();
        for (StockInOrderBean.StockInDetailViewsBean goodsView : stockInGoods) {
            // A line is converted only when both its inner count and uninner count are above zero.
            // Any other line shows its raw assist unit and is left out of the SKU list.
            if (TextUtils.isEmpty(goodsView.getInnerCount()) || !(NumberUtil.parseDouble(goodsView.getInnerCount()) > 0 && NumberUtil.parseDouble(goodsView.getUninnerCount()) > 0)
            ) {
                goodsView.setUnitAssistShow(goodsView.getAssistUnit());
                continue;
            }
            if (TextUtils.isEmpty(convertSkuIds.toString())) {
                convertSkuIds.append(goodsView.getSkuId());
            } else {
                convertSkuIds.append(",").append(goodsView.getSkuId());
            }
        }
        // With no SKU to convert, the network call is skipped and settings load directly.
        // removeGoods is always empty on this path.
        if (!TextUtils.isEmpty(convertSkuIds.toString())) {
            assistUnitListConvert(convertSkuIds.toString(), stockInGoods, removeGoods);
        } else {
            initOrderGoods = stockInGoods;
            emptGoods = removeGoods;
            getSetting(notToJudgeWarehouse);
        }
    }

    private void getOrderAssistBarcodeConvert(final List<HasReceiveGoods> hasReceiveGoodsList, final StockInOrderBean stockInOrderBean) {
        StringBuilder barcodes = new StringBuilder();
        for (HasReceiveGoods.GoodsListBean goodsBean : hasReceiveGoodsList.get(0).getGoodsList()) {
            // Only the goods of the first received record are read, and a barcode is appended only
            // if the joined string does not already contain it.
            if (!TextUtils.isEmpty(goodsBean.getSkuBarcode()) && !barcodes.toString().contains(goodsBean.getSkuBarcode())) {
                if (TextUtils.isEmpty(barcodes.toString())) {
                    barcodes.append(goodsBean.getSkuBarcode());
                } else {
                    barcodes.append(",").append(goodsBean.getSkuBarcode());
                }
            }
        }
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(barcodes.toString(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(
                getView().getActivity(), false) {
            @Override public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<AssistBarcodeConvertBean> goodsUnitList = response.getResult().getData();
                    startAssistBarcodeConvert(hasReceiveGoodsList, stockInOrderBean, goodsUnitList, response);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    if (!toRefreshData) {
                        getView().getActivity().finish();
                    }
                }
            }

            @Override public void onComplete() {
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override public void onError(String msg) {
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

    private void startAssistBarcodeConvert(List<HasReceiveGoods> hasReceiveGoodsList, StockInOrderBean stockInOrderBean, List<AssistBarcodeConvertBean> goodsUnitList, DFResponse<List<AssistBarcodeConvertBean>> response) {
        List<AssistBarcodeConvertBean> goodsUnitConvertList = new ArrayList<>();
        List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViews = stockInOrderBean.getStockInDetailView();
        List<StockInOrderBean.StockInDetailViewsBean> removeGoods = new ArrayList<>();
        StringBuilder convertSkuIds = new StringBuilder();
        HashMap<String, HasReceiveGoods.GoodsListBean> receiveGoodsMap = new HashMap<>(16);
        for (HasReceiveGoods.GoodsListBean receiveGoods : hasReceiveGoodsList.get(0).getGoodsList()) {
            receiveGoodsMap.put(receiveGoods.getSkuId() + receiveGoods.getRelDetailid(), receiveGoods);
        }
        HasReceiveGoods.GoodsListBean mGoodsBean;
        for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : stockInDetailViews) {
            boolean toConvert = false;
            // Cleared for each line, and the loop below breaks after the first unit entry of the
            // SKU, so the conversion always sees exactly one entry.
            goodsUnitConvertList.clear();
            // Records are keyed by skuId followed by relDetailid and matched against skuId
            // followed by inDetailId, so a received record applies only to its own order line, not
            // to every line of the same SKU.
            mGoodsBean = receiveGoodsMap.get(stockInDetailViewsBean.getSkuId() + stockInDetailViewsBean.getInDetailId());
            if (mGoodsBean != null) {
                // Set as soon as a received record exists, even if no unit entry matches the SKU.
                // Such a line keeps its uninner count but still joins the SKU list for the unit
                // call.
                toConvert = true;
                for (AssistBarcodeConvertBean goodsUnit : goodsUnitList) {
                    if (!mGoodsBean.getSkuId().equals(goodsUnit.getSkuId())) {
                        continue;
                    }
                    goodsUnitConvertList.add(goodsUnit);
                    double assistCount = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitConvertList, stockInDetailViewsBean.getUnitName(), 1);
                    // sureReceiveCount is the already received quantity converted into the line's
                    // unit. For example, 2 received with an assistCount of 12 gives 24, so an
                    // uninner count of 30 becomes 6, and one of 24 or less drops the line.
                    double sureReceiveCount = DoubleUtil.mul(NumberUtil.parseDouble(mGoodsBean.getHadReceiveCount()), assistCount);
                    if (TextUtils.isEmpty(stockInDetailViewsBean.getUninnerCount())
                            || NumberUtil.parseFloat(stockInDetailViewsBean.getUninnerCount()) <= sureReceiveCount) {
                        removeGoods.add(stockInDetailViewsBean);
                    } else {
                        stockInDetailViewsBean.setUninnerCount(DoubleUtil.sub(NumberUtil.parseDouble(stockInDetailViewsBean.getUninnerCount()), sureReceiveCount) + "");
                    }
                    break;
                }
            }
            if (toConvert) {
                if (!convertSkuIds.toString().contains(stockInDetailViewsBean.getSkuId())) {
                    if (TextUtils.isEmpty(convertSkuIds.toString())) {
                        convertSkuIds.append(stockInDetailViewsBean.getSkuId());
                    } else {
                        convertSkuIds.append(",").append(stockInDetailViewsBean.getSkuId());
                    }
                }
            } else {
                stockInDetailViewsBean.setUnitAssistShow(stockInDetailViewsBean.getAssistUnit());
            }
        }
        // Removal happens after the loop so the list is not changed while it is iterated. The
        // removed lines are passed on and end up in emptGoods.
        if (removeGoods.size() > 0) {
            stockInDetailViews.removeAll(removeGoods);
        }
        if (stockInDetailViews.size() == 0) {
            if (!toRefreshData) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_inorder_received_to_qualitycheck));
                Util.playFail();
                getView().getActivity().finish();
            } else {
                orderIsFinished(response);
            }
        } else {
            assistUnitListConvert(convertSkuIds.toString(), stockInDetailViews, removeGoods);
        }
    }

    /**
     * 获取辅助单位列表
     */
    private void assistUnitListConvert(String skuIds, List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViews, List<StockInOrderBean.StockInDetailViewsBean> removeGoods) {
        // Reset first so that a failed or empty response leaves no unit list from an earlier
        // order.
        unitInfos = null;
        CommonModel.getAssistUnitListConvert(skuIds, new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    // skuidSet holds only the distinct SKUs of this response. It sizes the map and
                    // gives each SKU an empty list before the entries are grouped.
                    skuidSet.clear();
                    unitInfos = response.getResult().getData();
                    if (unitInfos != null && unitInfos.size() > 0) {
                        for (ErpSkuUnitInfo bean : unitInfos) {
                            skuidSet.add(bean.getSkuId());
                        }
                        Map<String, List<ErpSkuUnitInfo>> map = new HashMap<>(skuidSet.size());
                        for (String skuid : skuidSet) {
                            map.put(skuid, new ArrayList<ErpSkuUnitInfo>());
                        }
                        for (ErpSkuUnitInfo bean : unitInfos) {
                            List<ErpSkuUnitInfo> temp = map.get(bean.getSkuId());
                            if (temp != null) {
                                temp.add(bean);
                            }
                        }

                        for (StockInOrderBean.StockInDetailViewsBean bean : stockInDetailViews) {
                            List<ErpSkuUnitInfo> temp = map.get(bean.getSkuId());
                            if (temp != null && temp.size() > 0) {
                                // An empty or non-numeric uninnerCount is read as 0.
                                String showText = UnitAssistShowUtil.calcUnitShow(temp, BigDecimal.valueOf(NumberUtil.parseDouble(bean.getUninnerCount())), bean.getUnitName());
                                bean.setUnitAssistShow(showText);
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
                // Done here rather than in onSuccess, so the goods lists are set and settings load
                // even when the unit call fails. Lines then keep whatever assist text they already
                // had.
                initOrderGoods = stockInDetailViews;
                emptGoods = removeGoods;
                getSetting(notToJudgeWarehouse);
            }
        });
    }


    private void getWmsOrderInfo() {
        getView().showProgress(true);
        model.getWmsOrderInfo(orderBean.getAsnId(), "", new DFHttpCallBack<DFResponse<List<StockInOrderBean.StockInDetailViewsBean>>>
                (getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean.StockInDetailViewsBean>> res) {
                // The view may be gone by the time the response arrives.
                if (getView() == null) {
                    return;
                }
                if (res.getCode() == 200) {
                    List<StockInOrderBean.StockInDetailViewsBean> orderGood = res.getResult().getData();
                    if (orderGood != null) {
                        verifyWmsOrderDetail(orderGood);
                    } else {
                        // On the first load a failure closes the page. During a refresh the list
                        // is marked fully received instead.
                        if (!toRefreshData) {
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, res));
                            getView().getActivity().finish();
                        } else {
                            orderIsFinished(res);
                        }
                    }
                } else {
                    if (!toRefreshData) {
                        ToastUtil.toastFail(res.getMsg(), res.getResult().getContextId(), res.getSubCode());
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(res);
                    }
                }
            }

            @Override
            public void onError(String e) {
                // An error does not close the page. It only shows the message and plays the fail
                // sound.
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
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    /**
     * wms按订单码 去重处理 详情
     */
    private void verifyWmsOrderDetail(List<StockInOrderBean.StockInDetailViewsBean> orderGood) {
        Set<String> skuIdSet = new HashSet<>();
        final List<StockInOrderBean.StockInDetailViewsBean> overGoods = new ArrayList<>();
        List<String> tempSkuBarcode = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean orderInfo : orderGood) {
            //条码含多个时取第一个为主条码，其余为辅助条码
            if (!TextUtils.isEmpty(orderInfo.getSkuBarcode()) && orderInfo.getSkuBarcode().split(",").length > 1) {
                tempSkuBarcode.clear();
                tempSkuBarcode.addAll(Arrays.asList(orderInfo.getSkuBarcode().split(",")));
                orderInfo.setSkuBarcode(tempSkuBarcode.get(0));
                tempSkuBarcode.remove(0);
                orderInfo.setSkuAssBarcode(StringUtil.listToString(tempSkuBarcode));
            }

            // setOrderData later uses inDetailId as the goodsIdentifyId when that is empty.
            orderInfo.setInDetailId(orderInfo.getStockinDetailId());
            if (TextUtils.isEmpty(orderInfo.getUninnerCount()) || NumberUtil.parseFloat(orderInfo.getUninnerCount()) <= 0) {
                overGoods.add(orderInfo);
            }
        }

        // Lines with an empty remaining count or one of 0 or less are dropped and passed on as
        // overGoods.
        if (overGoods.size() > 0) {
            orderGood.removeAll(overGoods);
        }

        // On a refresh, nothing is marked finished here; the method only returns.
        if (orderGood.size() == 0) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_inorder_received_to_qualitycheck));
            Util.playFail();
            if (!toRefreshData) {
                getView().getActivity().finish();
            }
            return;
        }
        //有批次号的批次商品按skuId合并批次信息
        final List<StockInOrderBean.StockInDetailViewsBean> appointGoods = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean orderInfo : orderGood) {
            if (!TextUtils.isEmpty(orderInfo.getBatchNo()) && "1".equals(orderInfo.getIsBatch())) {
                appointGoods.add(orderInfo);
            }
        }

        if (appointGoods.size() > 0) {
            orderGood.removeAll(appointGoods);
            // Each skuId keeps only its first line; the other lines of that sku are dropped, and
            // only their batch data is carried over. For example, lines (S1,B1) and (S1,B2) become
            // one S1 line with batches [B1, B2], and the remaining count of the first line is kept
            // unchanged.
            for (StockInOrderBean.StockInDetailViewsBean orderInfo : appointGoods) {
                skuIdSet.add(orderInfo.getSkuId());
            }
            for (String skuId : skuIdSet) {
                StockInOrderBean.StockInDetailViewsBean temp = null;
                List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
                for (StockInOrderBean.StockInDetailViewsBean orderInfo : appointGoods) {
                    if (skuId.equals(orderInfo.getSkuId())) {
                        if (temp == null) {
                            temp = orderInfo;
                        }
                        ReceiveGoods.BatchInfoBean batchInfo = new ReceiveGoods.BatchInfoBean(orderInfo.getBatchNo(), orderInfo.getProductDate(),
                                orderInfo.getExpireDate(), orderInfo.getBatchId(), "0");
                        batchList.add(batchInfo);
                        temp.setBatchList(batchList);
                    }
                }
                if (temp != null) {
                    orderGood.add(temp);
                }
            }
        }

        // Comma-joined skuIds, skipping empty ones, for example "S1,S2". Non-batch lines can
        // repeat a skuId.
        StringBuilder skuIds = new StringBuilder();
        for (StockInOrderBean.StockInDetailViewsBean orderInfo : orderGood) {
            if (!TextUtils.isEmpty(orderInfo.getSkuId())) {
                if (TextUtils.isEmpty(skuIds.toString())) {
                    skuIds.append(orderInfo.getSkuId());
                } else {
                    skuIds.append(",");
                    skuIds.append(orderInfo.getSkuId());
                }
            }
        }
        assistUnitListConvert(skuIds.toString(), orderGood, overGoods);
    }

    /**
     * 发货单详情接口
     */
    private void getDeliveryOrderInfo() {
        getView().showProgress(true);
        model.getDeliveryOrderInfo(orderBean.getRelDataId(), "", new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>
                (getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> res) {
                if (getView() == null) {
                    return;
                }
                if (res.getCode() == 200) {
                    List<StockInOrderBean> orderData = res.getResult().getData();
                    // Only the first order in the result is used.
                    if (!CollectionUtil.isEmpty(orderData) && orderData.get(0).getStockInDetailView() != null) {
                        String order = orderBean.getRelDataId();
                        orderBean = orderData.get(0);
                        orderBean.setRelDataId(order);
                        List<StockInOrderBean.StockInDetailViewsBean> orderGood = orderData.get(0).getStockInDetailView();
                        List<StockInOrderBean.StockInDetailViewsBean> overGoods = new ArrayList<>();
                        StringBuilder skuIds = new StringBuilder();
                        for (StockInOrderBean.StockInDetailViewsBean orderInfo : orderGood) {
                            // Lines with no positive remaining count are removed here. The WMS
                            // path instead treats an empty value or a value of 0 or less as
                            // finished.
                            if (NumberUtil.parseDouble(orderInfo.getUninnerCount()) > 0) {
                                if (TextUtils.isEmpty(skuIds.toString())) {
                                    skuIds.append(orderInfo.getSkuId());
                                } else {
                                    skuIds.append(",");
                                    skuIds.append(orderInfo.getSkuId());
                                }
                                // The quantity to receive defaults to the remaining count.
                                orderInfo.setSkuCount(orderInfo.getUninnerCount());
                                orderInfo.setGoodsIdentifyId(orderData.get(0).getRelDataId());
                                if (!CollectionUtil.isEmpty(orderInfo.getBatchList())) {
                                    for (ReceiveGoods.BatchInfoBean batchInfo : orderInfo.getBatchList()) {
                                        // Each batch starts with its full quantity remaining.
                                        batchInfo.setResidueQuantity(NumberUtil.parseDouble(batchInfo.getQuantity()));
                                    }
                                }
                            } else {
                                overGoods.add(orderInfo);
                            }
                        }
                        if (overGoods.size() > 0) {
                            orderGood.removeAll(overGoods);
                        }
                        // If no line has a remaining count, assistUnitListConvert is never called,
                        // so the screen is not filled.
                        if (!TextUtils.isEmpty(skuIds.toString())) {
                            //处理辅助单位
                            assistUnitListConvert(skuIds.toString(), orderGood, overGoods);
                        }
                    } else {
                        if (!toRefreshData) {
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, res));
                            getView().getActivity().finish();
                        } else {
                            orderIsFinished(res);
                        }
                    }
                } else {
                    if (!toRefreshData) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(res));
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(res);
                    }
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
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    /**
     * isToGetSetting is true once the user has accepted a warehouse mismatch, so the check is
     * skipped.
     */
    private void getSetting(boolean isToGetSetting) {
        notToJudgeWarehouse = false;
        //----参数校验-----
        if (CollectionUtil.isEmpty(initOrderGoods) && CollectionUtil.isEmpty(receivedGoodsList)) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.common_failed_to_get_data));
            if (!toRefreshData) {
                getView().getActivity().finish();
            }
            return;
        }

        //判断仓库是否一致
        if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore()) && !isToGetSetting) {
            showWarehouseDifferentDialog();
        } else {
            getWmsReceiveByWithoutOrderSetting(true);
        }
    }

    private void setOrderData() {
        List<StockInOrderBean.StockInDetailViewsBean> overGoods = new ArrayList<>();


        // A non-empty cacheList means the storage unit was switched. Only the received totals are
        // recalculated, and the per-line setup below is skipped.
        if (CollectionUtil.isEmpty(cacheList)) {
            for (StockInOrderBean.StockInDetailViewsBean orderInfo : initOrderGoods) {
                //未收数量为空或为0的记录
                if (TextUtils.isEmpty(orderInfo.getUninnerCount()) || NumberUtil.parseFloat(orderInfo.getUninnerCount()) == 0) {
                    overGoods.add(orderInfo);
                }
                //商品标识为空时用入库明细id
                if (TextUtils.isEmpty(orderInfo.getGoodsIdentifyId())) {
                    orderInfo.setGoodsIdentifyId(orderInfo.getInDetailId());
                }
                
                orderInfo.setSnList(null);
                //转换json字符串
                orderInfo.setImg(GsonUtil.fromJson(orderInfo.getImgUrl(), ImageBean.class));

                if (!CollectionUtil.isEmpty(orderInfo.getBatchList())) {
                    // Inbound order (not a delivery order): batches are de-duplicated by batchNo,
                    // ignoring case, and the first one wins. For example, "b1" and "B1" leave one
                    // entry. Dates are copied from the expiration and production fields, and the
                    // batch amount is reset to "0".
                    if ("1".equals(orderInfo.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                        List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfo : orderInfo.getBatchList()) {
                            batchInfo.setExpireDate(batchInfo.getExpirationDate());
                            batchInfo.setProductDate(batchInfo.getProductionDate());
                            batchInfo.setBatchAmount("0");
                            batchInfo.setAppointBatch(true);
                            if (settingBean.isChooseAppointedBatch()) {
                                //指定批次号配置为打开时，默认选中指定的批次号
                                batchInfo.setBatchNumber(batchInfo.getBatchNo());
                            }
                            if (batchList.size() == 0) {
                                batchList.add(batchInfo);
                            } else {
                                boolean hasData = false;
                                for (ReceiveGoods.BatchInfoBean data : batchList) {
                                    if (StringUtil.val(data.getBatchNo()).equalsIgnoreCase(StringUtil.val(batchInfo.getBatchNo()))) {
                                        hasData = true;
                                        break;
                                    }
                                }
                                if (!hasData) {
                                    batchList.add(batchInfo);
                                }
                            }
                        }
                        orderInfo.setBatchList(batchList);
                    } else if ("1".equals(orderInfo.getIsBatch())) {
                        if (orderInfo.getBatchList() != null && orderInfo.getBatchList().size() > 0 && orderBean.getIsNoticeNo() == 1) {
                            if (settingBean.isChooseAppointedBatch()) {
                                for (ReceiveGoods.BatchInfoBean batchInfo : orderInfo.getBatchList()) {
                                    batchInfo.setExpireDate(batchInfo.getExpirationDate());
                                    batchInfo.setProductDate(batchInfo.getProductionDate());
                                    batchInfo.setAppointBatch(true);
                                    batchInfo.setBatchNumber(batchInfo.getBatchNo());
                                }
                            }
                            gspBatchMap.put(orderInfo.getSkuId() + orderInfo.getIsCertified(), orderInfo.getBatchList());
                        }
                    } else {
                        orderInfo.setBatchList(null);
                    }
                }
            }
        } else {
            //缓存辅助单位已收转换数量
            setTotalAmount();
        }

        //空订单没有选中需要记录
        if (overGoods.size() > 0) {
            // Finished lines are moved to emptGoods so they are not shown but are still recorded.
            initOrderGoods.removeAll(overGoods);
            emptGoods.addAll(overGoods);
        }

        // The refresh merge must run before the totals are summed, because it replaces
        // initOrderGoods.
        if (toRefreshData) {
            toRefreshData();
            PrintUtil.toastMakeText(Util.getString(R.string.common_goods_data_refreshed));
        }

        double pickedCount = 0;
        double uninnerCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            //企业开启切换单位
            if (settingBean.isUnitSwitch()) {
                double count = BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), item.getPickedCount());
                pickedCount = DoubleUtil.doubleAdd(pickedCount, count);

                double unpickedCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(),
                        NumberUtil.parseDouble(item.getUninnerCount()));
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, unpickedCount);
            } else {
                pickedCount = DoubleUtil.doubleAdd(pickedCount, item.getPickedCount());
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(item.getUninnerCount()));
            }
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(pickedCount)
                , CountUtil.countToStr(uninnerCount)));

        if (orderBean.getIsNoticeNo() != 1) {
            getView().getInStorageTxt().setText(orderBean.getInNo());
        } else {
            // 发货单则显示发货单号
            getView().getTvStorageOrderTag().setText(Util.getString(R.string.common_delivery_order_number));
            getView().getInStorageTxt().setText(orderBean.getRelDataId());
        }

        getView().getLiLayoutContent().setVisibility(View.VISIBLE);
        getView().getMenueitem().setVisibility(View.VISIBLE);
        // Cleared here so that a later failed load is handled as a first load and finishes the
        // page.
        toRefreshData = false;
        getView().getScanEdit().requestFocus();

        getView().getEtRemarks().setText(StringUtil.val(orderBean.getMemo()));
        getView().getTvWarehouse().setText(orderBean.getInWarehouseName());
        //erp仓库逻辑
        //是否可修改仓库 非ERP来源不展示
        if (allowModifyWarehouse && "ERP".equals(orderSource) &&
                "入库申请单".equals(settingBean.getReceiveType())) {
            if (!TextUtils.isEmpty(warehouseCategoryType)) {
                //仓库分类不为1时展示仓库筛选框
                if (!Util.getString(R.string.common_one).equals(warehouseCategoryType)) {
                    getView().getWarehouseIvPullDown().setVisibility(View.VISIBLE);
                }
            } else {
                //无仓库分类时按产品仓库权限判断
                if (TextUtils.isEmpty(DFCacheHelper.getLogicalWarehouseIds())) {
                    getView().getWarehouseIvPullDown().setVisibility(View.VISIBLE);
                }
            }
        }

        initReceiptInformationSetting(false);

        // Cleared after use so the next setOrderData takes the normal path.
        cacheList = null;
        //物流单号
        String logsticNo = null;
        // The order header's logistic number wins. Otherwise the first line's number is used.
        if (!TextUtils.isEmpty(orderBean.getLogisticNo())) {
            logsticNo = orderBean.getLogisticNo();
        } else if (!CollectionUtil.isEmpty(initOrderGoods)) {
            logsticNo = initOrderGoods.get(0).getLogisticNo();
        }

        if (!TextUtils.isEmpty(logsticNo)) {
            setCameraOsd(logsticNo);
        }
        getView().getEtLogsticNo().setText(StringUtil.val(logsticNo));
        if ((allowSelectStorageUnit || settingBean.isUnitSwitch()) && !CollectionUtil.isEmpty(initOrderGoods)) {
            // Only the first line is checked. If it has no unit list, goods info is fetched first
            // and the adapter is not set up here.
            if (CollectionUtil.isEmpty(initOrderGoods.get(0).getUnitList())) {
                Set<String> skuIds = new HashSet<>(16);
                for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                    skuIds.add(item.getSkuId());
                }
                getGoodsInfosBySkuIds(StringUtil.listToString(skuIds));
            } else {
                initAdapter();
                //自动指定序列号
                if (!TextUtils.isEmpty(orderBean.getAppointedSerialNo())) {
                    validSn(orderBean.getAppointedSerialNo(), true);
                    // The appointed serial number is applied once and then cleared, so a reload
                    // does not apply it again.
                    orderBean.setAppointedSerialNo(null);
                }
            }
        } else {
            initAdapter();
            //自动指定序列号
            if (!TextUtils.isEmpty(orderBean.getAppointedSerialNo())) {
                validSn(orderBean.getAppointedSerialNo(), true);
                orderBean.setAppointedSerialNo(null);
            }
        }
    }


    /**
     * 按订单码进 刷新数据
     */
    private void toRefreshData() {
        // Keeps the old row objects, which hold the user's picked counts, and copies fresh values
        // onto them, matched by skuId + goodsIdentifyId. Rows that exist only in the new data are
        // not added, because initOrderGoods is replaced by the old list.
        List<StockInOrderBean.StockInDetailViewsBean> temp = new ArrayList<>();
        HashMap<String, StockInOrderBean.StockInDetailViewsBean> orderMap = new HashMap<>(16);
        //按订单码进 刷新数据  需要对应的收货数量 包装单位 辅助单位 辅助条码 条码 还有没收货完 的数量 全部更新
        for (StockInOrderBean.StockInDetailViewsBean orderInfo : initOrderGoods) {
            orderMap.put(orderInfo.getSkuId() + orderInfo.getGoodsIdentifyId(), orderInfo);
        }
        // 列表数据
        for (StockInOrderBean.StockInDetailViewsBean orderInfo : oldOrderGoods) {
            boolean deleteOld = true;
            StockInOrderBean.StockInDetailViewsBean locationDetail = orderMap.get(orderInfo.getSkuId() + orderInfo.getGoodsIdentifyId());
            if (locationDetail != null) {
                // With multiple positions enabled, the remaining counts and assist display on
                // screen are kept, and only the barcodes are refreshed.
                if (!settingBean.isMultiplePositions()) {
                    orderInfo.setUninnerCount(locationDetail.getUninnerCount());
                    orderInfo.setUnitAssistShow(locationDetail.getUnitAssistShow());
                }
                //刷新条码
                orderInfo.setSkuBarcode(locationDetail.getSkuBarcode());
                orderInfo.setSkuAssBarcode(locationDetail.getSkuAssBarcode());
                orderInfo.setMainBarcode(locationDetail.getMainBarcode());
                deleteOld = false;
            }
            // An old row missing from the new data is kept with a remaining count of 0 if
            // something was already picked on it. Otherwise it is removed.
            if (deleteOld) {
                //新数据中已不存在：有收货数量的保留，否则移除
                if (orderInfo.getPickedCount() > 0) {
                    // 未收货数量=0
                    orderInfo.setUninnerCount("0");
                    //辅助单位显示同步置0
                    String assistUnitShow = "0" + orderInfo.getUnitName();
                    orderInfo.setUnitAssistShow(assistUnitShow);
                } else {
                    temp.add(orderInfo);
                }
            }
        }
        if (temp.size() > 0) {
            oldOrderGoods.removeAll(temp);
        }
        initOrderGoods = oldOrderGoods;
    }

    /**
     * 订单全部完成
     */
    private void orderIsFinished(DFResponse<?> res) {
        // Every old row is set to 0 remaining and shown again. The counter is reset to "0/0".
        if (oldOrderGoods != null && oldOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean orderInfo : oldOrderGoods) {
                orderInfo.setUninnerCount("0");
            }
            initOrderGoods = oldOrderGoods;
            simpleAdapter.setNewData(initOrderGoods);
        }
        ToastUtil.toastFail(Util.getString(R.string.location_inorder_received_all), res.getResult().getContextId(), res.getSubCode());
        //累计数量清空
        getView().getUninnerCountTxt().setText("0/0");
    }

    /**
     * 判断仓库是否不一致，不一致弹框提示
     */
    private void showWarehouseDifferentDialog() {
        String inWarehouseName = Util.getString(R.string.common_warehouse_different_part_one) + orderBean.getInWarehouseName()
                + Util.getString(R.string.common_warehouse_different_part_two) + DFCacheHelper.getStoreName()
                + Util.getString(R.string.common_warehouse_different_part_three);

        final Dialog dialog = DialogUtil.confirm(getView().getActivity(), "", inWarehouseName,
                confirmView -> getSetting(true), cancelView -> getView().getActivity().finish());
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    /**
     * 校验货位库存，通过后提交
     *
     * @param positionId 货位
     */
    private void checkPositionStock(final String positionId) {
        // Only order lines with a picked count above zero are sent for the stock check.
        List<CheckPositionStockBean> stockList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (goods.getPickedCount() > 0) {
                CheckPositionStockBean stockBean = null;
                // 按推荐货位收货时使用推荐货位
                if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(goods.getRecommandHw())) {
                    stockBean = new CheckPositionStockBean(goods.getSkuId(), goods.getPickedCount(), goods.getRecommandHwId());
                } else if (positionId != null) {
                    stockBean = new CheckPositionStockBean(goods.getSkuId(), goods.getPickedCount(), positionId);
                }
                if (stockBean != null) {
                    stockList.add(stockBean);
                }
            }
        }
        // With nothing to check, no request is sent, verifyCommitData is not called and
        // hasCheckPosition stays as it was.
        if (CollectionUtil.isEmpty(stockList)) {
            return;
        }
        // Falls back to the cached member id when no owner is set.
        String memberId = ownerId == null ? DFCacheHelper.getMemberId() : ownerId;
        CommonPresenter.checkPositionStock(getView(), memberId, DFCacheHelper.getStore(), stockList,
                new CallBack<PositionPlanningDetailBean>() {
                    @Override
                    public void onSuccess(PositionPlanningDetailBean callBack) {
                        // A non-empty message needs the user's confirmation before committing. If
                        // the dialog is cancelled, nothing is submitted.
                        if (!TextUtils.isEmpty(getMessage())) {
                            DialogUtil.confirm(getView().getActivity(), getMessage(), view -> {
                                // Set before verifyCommitData(true) runs, so the flag is already
                                // true during that call.
                                hasCheckPosition = true;
                                verifyCommitData(true);
                            });
                        } else {
                            hasCheckPosition = true;
                            verifyCommitData(true);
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
     * 收货开关
     *
     * @param show 开关
     */
    private void initReceiptInformationSetting(boolean show) {
        // Returns without touching any view unless receipt information is enabled and at least one
        // of its fields is enabled.
        if (!settingBean.isInputReceiptInformation() ||
                !(settingBean.isInputLogisticNo() || settingBean.isInputLogisticsCompany() || settingBean.isInputRemarks() || settingBean.isInputPostage() || settingBean.isInWarehouse())) {
            return;
        }

        getView().getFlReceiptInformation().setVisibility(View.VISIBLE);
        // Collapsed mode hides every row, then shows exactly one, in this priority: warehouse,
        // logistics number, logistics company, postage, remarks. The guard above means that when
        // the else branch is reached, remarks must be enabled.
        if (!show) {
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
            // Expanded mode shows each row according to its own flag.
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
     * 校验扫描的SN，匹配订单中的商品后加入SN列表
     *
     * @param snCode 扫描的SN
     */
    private void validSn(final String snCode, final boolean boxIsSearched) {
        // Duplicate SNs are rejected locally, with a fail sound, before any request is made.
        if (isSnRepeat(snCode)) {
            PrintUtil.toastMakeText(snCode + ":" + Util.getString(R.string.common_sn_scaned_format));
            Util.playFail();
            return;
        }
        getView().showProgress(true);
        List<String> params = new ArrayList<>();
        params.add(snCode);
        // The server receives a one-element JSON array, and only the first result is read.
        CommonModel.checkSerialNos(GsonUtil.gsonString(params), ownerId,
                new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                        getView().showProgress(false);
                        if (response.getCode() == 200) {
                            DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                            if (result.getData() != null && result.getData().size() > 0) {
                                CheckSerialBean csb = result.getData().get(0);
                                // Only residual quantities 0 and 3 go on to order matching. Any
                                // other value is reported as an SN that already exists.
                                if (csb.getResidualQuantity() == 0 || csb.getResidualQuantity() == 3) {
                                    StockInOrderBean.StockInDetailViewsBean foundGoods = null;
                                    // The first order line with the same SKU is used. Later lines
                                    // with that SKU are never matched here.
                                    for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                                        if (goods.getSkuId().equals(csb.getSkuId())) {
                                            foundGoods = goods;
                                            break;
                                        }
                                    }
                                    if (foundGoods != null) {
                                        lastBarcodeIsSn = true;
                                        isExist = true;
                                        mGoods = foundGoods;
                                        List<String> snList = new ArrayList<>();
                                        // Batch and serial flags are the string "1", not booleans.
                                        if ("1".equals(mGoods.getIsBatch())) {
                                            if (!CollectionUtil.isEmpty(mGoods.getBatchList())) {
                                                //批次商品，选择第一个未锁定的批次
                                                mBatchItem = null;
                                                for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                                                    if (!item.isLocked()) {
                                                        mBatchItem = item;
                                                        break;
                                                    }
                                                }
                                                if (mBatchItem != null) {
                                                    // The batch's own SN list goes to dealSn, because
                                                    // its size is compared with the remaining quantity.
                                                    List<String> resultList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                                    List<String> snList2 = mBatchItem.getBatchSn2List() != null ? mBatchItem.getBatchSn2List() : new ArrayList<>();
                                                    dealSn((ArrayList<String>) resultList, snList2, csb);
                                                } else if (settingBean.isChooseAppointedBatch() && mGoods.getBatchList().get(0).isAppointBatch()) {
                                                    //配置批次，且是否开启指定批次选择
                                                    if (mGoods.getBatchList().size() == 1) {
                                                        mBatchItem = mGoods.getBatchList().get(0);
                                                        mBatchItem.setLocked(false);
                                                        List<String> resultList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                                        List<String> snList2 = mBatchItem.getBatchSn2List() != null ? mBatchItem.getBatchSn2List() : new ArrayList<>();
                                                        dealSn((ArrayList<String>) resultList, snList2, csb);
                                                    } else {
                                                        DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter, view, position) -> {
                                                            mBatchItem = mGoods.getBatchList().get(position);
                                                            mBatchItem.setLocked(false);
                                                            List<String> resultList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                                            List<String> snList2 = mBatchItem.getBatchSn2List() != null ? mBatchItem.getBatchSn2List() : new ArrayList<>();
                                                            dealSn((ArrayList<String>) resultList, snList2, csb);
                                                        });
                                                    }
                                                } else {
                                                    getGoodsDetail(mGoods);
                                                }
                                            } else {
                                                getGoodsDetail(mGoods);
                                            }
                                        } else {
                                            // Non-batch goods: the SN arrays are copied into new
                                            // lists before counting.
                                            List<String> snList2 = new ArrayList<>();
                                            if (mGoods.getSnList() != null) {
                                                String[] snListArray = mGoods.getSnList();
                                                snList.addAll(Arrays.asList(snListArray));
                                            }
                                            if (mGoods.getSn2List() != null) {
                                                snList2.addAll(Arrays.asList(mGoods.getSn2List()));
                                            }
                                            dealSn((ArrayList<String>) snList, snList2, csb);
                                        }
                                    } else {
                                        // The SN belongs to a SKU that is not on this order.
                                        if (!TextUtils.isEmpty(csb.getSkuId())) {
                                            Util.playFail();
                                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_goods_order_no_find, response));
                                            return;
                                        }
                                        // If no SKU came back, the code is treated as a position
                                        // code once a box has been searched, and as a box number
                                        // otherwise.
                                        if (boxIsSearched) {
                                            // A searched box with a zero amount has nothing to
                                            // receive.
                                            if (amount == 0) {
                                                Util.playFail();
                                                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                                                return;
                                            }
                                            if (settingBean.isMultiplePositions()) {
                                                getVerifyPositionMix(snCode);
                                            } else {
                                                getVerifyPosition(snCode);
                                            }
                                        } else {
                                            verifyBoxNo(snCode, true);
                                        }
                                    }
                                } else {
                                    ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist), result.getContextId());
                                }
                            } else {
                                // An empty result list is handled like a request error: fail
                                // sound, progress hidden, message shown.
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
     * 是否sn重复
     *
     * @return 是否重复
     */
    private boolean isSnRepeat(String scanVal) {
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            // Only serial goods are checked, and the comparison ignores case. For batch goods, the
            // SN lists of all batches are merged.
            if ("1".equals(goods.getIsSerial())) {
                List<String> snList = new ArrayList<>();
                String[] sn2ListArray = null;
                if (goods.getSnList() != null) {
                    String[] snListArray = goods.getSnList();
                    snList.addAll(Arrays.asList(snListArray));
                }
                // 批次商品，且有可用批次，则从批次里读SN列表
                if ("1".equals(goods.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean item : goods.getBatchList()) {
                            if (item.getBatchSnList() != null) {
                                snList.addAll(item.getBatchSnList());
                            }
                            if (item.getBatchSn2List() != null) {
                                sn2ListArray = item.getBatchSn2List().toArray(new String[0]);
                            }
                        }
                    }
                } else {
                    sn2ListArray = goods.getSn2List();
                }
                if (StringUtil.containsIgnoreCase(snList, scanVal) || StringUtil.containsIgnoreCase(sn2ListArray, scanVal)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Checks a new SN against the quantity still allowed, then adds it, asks the user first, or
     * refuses it.
     */
    private void dealSn(ArrayList<String> snList, List<String> sn2List, CheckSerialBean csb) {
        double showMoreCount = -1;
        // A count rate of 0 goes to the unit-conversion path instead of the checks below.
        if (mGoods.getCountRate() == 0) {
            getOrderCountConvertToBaseCount(snList, sn2List, csb);
        } else {
            // Over-receipt allowance: -1 means none is configured. With only a fixed value, that
            // value is used. With only a percent, it is skuCount * percent / 100. With both, the
            // smaller one is used. Example: skuCount 50, 10% and fixed 3 give min(5, 3) = 3.
            if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                showMoreCount = -1;
            } else if (!TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                showMoreCount = NumberUtil.parseDouble(fixedVal);
            } else if (!TextUtils.isEmpty(percentVal) && TextUtils.isEmpty(fixedVal)) {
                showMoreCount = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100;
            } else {
                showMoreCount = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100, NumberUtil.parseDouble(fixedVal));
            }

            // The rate stored on the goods by the first scan scales both values further down.
            double uninnerCount = 0;
            if (goodsIsBatchAndSn()) {
                // 总待收 - 已录入的其它批次数量 = 本批次可最大收的量
                double otherAmount = 0;
                for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                    if (item != mBatchItem) {
                        otherAmount = DoubleUtil.doubleAdd(otherAmount, NumberUtil.parseDouble(item.getBatchAmount()));
                    }
                }
                uninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), otherAmount);
            } else {
                uninnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount()); // 未入库量
            }

            String showMax = Util.getString(R.string.location_goods_max_limit);
            // Order in-types that have a count limit allow no over-receipt, and the message names
            // the in-type.
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                showMoreCount = 0;
                showMax = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
            }


            uninnerCount = DoubleUtil.mul(mGoods.getCountRate(), uninnerCount);
            // The -1 "not configured" marker is kept as it is and not scaled.
            showMoreCount = showMoreCount < 0 ? showMoreCount : DoubleUtil.mul(mGoods.getCountRate(), showMoreCount);
            boolean hasMorePromote = mGoods.isHasMorePromote();

            // snList.size() + 1 is the count including this scan. Example: 4 remaining, allowance
            // 3 and 5 SNs already entered gives 6. That is above 4 but within 7, so it is allowed
            // after confirmation.
            if (snList.size() + 1 > uninnerCount) {
                if (showMoreCount < 0) {
                    ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                } else if (showMoreCount > 0) {
                    if (snList.size() + 1 > uninnerCount + showMoreCount) {
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                    } else {
                        // The over-receipt prompt appears once per order line. After it is
                        // accepted, hasMorePromote skips the prompt for later scans.
                        if (!hasMorePromote) {
                            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more), view -> {
                                mGoods.setHasMorePromote(true);
                                addSnToList(snList, sn2List, csb);
                            });

                        } else {
                            addSnToList(snList, sn2List, csb);
                        }
                    }
                } else {
                    // An allowance of exactly 0 refuses the scan, with a toast and a spoken
                    // message.
                    Util.playFail();
                    PrintUtil.toastMakeText(showMax);
                    DFSpeeckUtil.speeck(showMax);
                }
            } else {
                addSnToList(snList, sn2List, csb);
            }
        }

    }


    /**
     * Adds a serial only after checking it against the receivable quantity, converted with the
     * unit rate. It may instead refuse it or ask the user to allow receiving more.
     */
    private void getOrderCountConvertToBaseCount(ArrayList<String> snList, List<String> sn2List, CheckSerialBean csb) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200 && null != response.getResult().getData()) {
                    List<AssistBarcodeConvertBean> converts = response.getResult().getData();
                    List<AssistBarcodeConvertBean> list = new ArrayList<>();
                    for (AssistBarcodeConvertBean bean : converts) {
                        // Only the first convert entry for this SKU is kept. Later matches are
                        // ignored.
                        if (bean.getSkuId().equals(mGoods.getSkuId())) {
                            list.add(bean);
                            break;
                        }
                    }
                    if (list.size() == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    }
                    // The unit bean is set only if the line has none yet, so an existing unit is
                    // never overwritten.
                    if (mGoods.getUnitBean() == null) {
                        mGoods.setUnitBean(list.get(0));
                    }
                    double countRate = BarcodeUtil.getAssistCodeSerialConvert(list, mGoods.getUnitName(), 2);
                    double limitVal;
                    // Neither setting gives -1, which means no over-receipt is allowed. With both
                    // set, the smaller wins. For example, SKU count 100, percent 5 and rate 1 give
                    // 5; with fixed 3 the limit is 3.
                    if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                        limitVal = -1;
                    } else if (TextUtils.isEmpty(fixedVal)) {
                        limitVal = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * countRate / 100;
                    } else if (TextUtils.isEmpty(percentVal)) {
                        limitVal = NumberUtil.parseDouble(fixedVal);
                    } else {
                        limitVal = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * countRate / 100, NumberUtil.parseDouble(fixedVal));
                    }
                    mGoods.setCountRate(countRate);
                    double alreadyScan;
                    // For batch-and-serial goods, the count left for the current batch is the
                    // uninner count minus the amounts of all other batches. For example, 10 - (3 +
                    // 4) = 3.
                    if (goodsIsBatchAndSn()) {
                        double prevTotalCount = 0;
                        for (ReceiveGoods.BatchInfoBean itemBean : mGoods.getBatchList()) {
                            if (itemBean != mBatchItem) {
                                prevTotalCount = DoubleUtil.doubleAdd(prevTotalCount, NumberUtil.parseDouble(itemBean.getBatchAmount()));
                            }
                        }
                        alreadyScan = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), prevTotalCount);
                    } else {
                        alreadyScan = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }
                    String tipMsg = Util.getString(R.string.location_goods_max_limit);
                    // In-types with a count limit block any over-receipt. limitVal 0 sends an
                    // over-scan to the tipMsg branch below.
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        tipMsg = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(df.jky.pda.common.R.string.common_scan_much_limit_intype);
                        limitVal = 0;
                    }
                    alreadyScan = DoubleUtil.mul(countRate, alreadyScan);
                    // The -1 sentinel keeps its value while a positive rate is applied. Any other
                    // limit is scaled by countRate.
                    limitVal = DoubleUtil.mul(countRate, limitVal) < 0 ? limitVal : DoubleUtil.mul(countRate, limitVal);
                    boolean canGetMore = mGoods.isHasMorePromote();
                    // The +1 counts the serial being added now. For example, with 5 already listed
                    // and alreadyScan 5, scanCount 6 is over the count.
                    double scanCount = snList.size() + 1;
                    if (scanCount > alreadyScan) {//越界了
                        if (limitVal < 0) {
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                            return;
                        } else if (limitVal > 0) {
                            // Over the count but within the limit is allowed. For example,
                            // alreadyScan 5 and limitVal 2 accept up to 7.
                            if (scanCount > (alreadyScan + limitVal)) {
                                ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                                return;
                            }
                            if (!canGetMore) {
                                // The prompt shows once per line. Confirming sets hasMorePromote,
                                // so later over-scans are added without asking.
                                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more), view -> {
                                    mGoods.setHasMorePromote(true);
                                    addSnToList(snList, sn2List, csb);
                                });
                                return;
                            } else {
                                addSnToList(snList, sn2List, csb);
                                return;
                            }
                        } else {
                            Util.playFail();
                            PrintUtil.toastMakeText(tipMsg);
                            DFSpeeckUtil.speeck(tipMsg);
                            return;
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

    /**
     * Appends the serial, and serialNo2 only when it is non-empty. Batch goods keep the lists on
     * the current batch. Other goods get arrays on the line. An empty second list is stored as
     * null.
     */
    private void addSnToList(ArrayList<String> snList, List<String> sn2List, CheckSerialBean csb) {
        snList.add(csb.getSerialNo());
        if (!TextUtils.isEmpty(csb.getSerialNo2())) {
            sn2List.add(csb.getSerialNo2());
        }
        if (goodsIsBatchAndSn()) {
            if (!CollectionUtil.isEmpty(sn2List)) {
                mBatchItem.setBatchSn2List(sn2List);
            } else {
                mBatchItem.setBatchSn2List(null);
            }
            mBatchItem.setBatchSnList(snList);
        } else {
            String[] items = snList.toArray(new String[0]);
            if (!CollectionUtil.isEmpty(sn2List)) {
                mGoods.setSn2List(sn2List.toArray(new String[0]));
            } else {
                mGoods.setSn2List(null);
            }
            mGoods.setSnList(items);
        }
        resetBatch(null, 2);
    }

    /**
     * Sends logsticNo as the OSD text only when the camera function is on, the camera type
     * matches, video position and aisle are set, and the stored position JSON parses with a
     * channel name and name.
     */
    private void setCameraOsd(String logsticNo) {//设置摄像头摄像头
        if (settingBean.isOpenCameraFunction()) {
            if ("\u6d77\u5eb7\u5f55\u50cf\u673a".equals(settingBean.getCameraType())) {
                if (!TextUtils.isEmpty(settingBean.getVideoPosition()) && !TextUtils.isEmpty(settingBean.getAisle())) {
                    final CameraPositionBean bean = GsonUtil.gsonToBean(settingBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
                    if (bean != null) {
                        if (!TextUtils.isEmpty(bean.getChannelName()) && !TextUtils.isEmpty(bean.getName())) {
                            bean.setOsdStr(logsticNo);
                            ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD", GsonUtil.gsonString(bean), getView().getActivity().getLocalClassName(), 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies each SKU's unit list onto the matching order lines, matching SKU ids without regard
     * to case. selectUnit is reset to the line's unit name on every line, matched or not.
     */
    private void getGoodsInfosBySkuIds(String skuIds) {
        getView().showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), skuIds, new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                    for (AssistBarcodeAndUnitCountRateBean bean1 : erpGoodsBeanList) {
                        if (bean.getSkuId().equalsIgnoreCase(bean1.getSkuId())) {
                            bean.setUnitList(bean1.getUnitList());
                        }
                    }
                    bean.setSelectUnit(bean.getUnitName());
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
                // The adapter is built only here, after the unit lists are in place.
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                initAdapter();
                // The appointed serial is checked once and then cleared, so a later completion
                // does not check it again.
                if (!TextUtils.isEmpty(orderBean.getAppointedSerialNo())) {
                    validSn(orderBean.getAppointedSerialNo(), true);
                    orderBean.setAppointedSerialNo(null);
                }
            }
        });
    }

    private void getGoodsPositionStorageUnitList(String skuIds, String positionId) {
        // Falls back to the member id when the order has no owner.
        String ownerId = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
        getView().showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(ownerId, DFCacheHelper.getStore(), skuIds, positionId, new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> response) {
                if (response.getCode() == 200) {
                    List<GoodsPositionStorageUnitBean> resultData = response.getResult().getData();
                    // Only lines with a picked count are touched. An empty result clears their
                    // position storage unit.
                    if (CollectionUtil.isEmpty(resultData)) {
                        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                            if (bean.getPickedCount() > 0) {
                                bean.setPositionStorageUnit(null);
                            }
                        }
                    } else {
                        Map<String, GoodsPositionStorageUnitBean> map = new HashMap<>();
                        for (GoodsPositionStorageUnitBean bean : resultData) {
                            // Only the first record per SKU is kept.
                            if (!map.containsKey(bean.getSkuId())) {
                                map.put(bean.getSkuId(), bean);
                            }
                        }
                        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                            if (bean.getPickedCount() > 0) {
                                GoodsPositionStorageUnitBean storageUnitBean = map.get(bean.getSkuId());
                                if (storageUnitBean != null && !CollectionUtil.isEmpty(storageUnitBean.getBatchNoStorageUnitList())) {
                                    String newUnitName = null;
                                    // Takes the first non-empty batch storage unit that differs
                                    // from the line's own. If there is none, the line's own
                                    // storage unit is used.
                                    for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean bean1 : storageUnitBean.getBatchNoStorageUnitList()) {
                                        if (!TextUtils.isEmpty(bean1.getStorageUnit())) {
                                            if (!bean1.getStorageUnit().equals(bean.getStorageUnit())) {
                                                newUnitName = bean1.getStorageUnit();
                                                break;
                                            }
                                        }
                                    }
                                    if (newUnitName == null) {
                                        newUnitName = bean.getStorageUnit();
                                    }
                                    bean.setPositionStorageUnit(newUnitName);
                                } else {
                                    bean.setPositionStorageUnit(null);
                                }
                            }
                        }
                    }
                    // Runs only on code 200, after the position storage units have been updated.
                    verifyCommitData(false);
                }
            }

            @Override
            public void onError(String msg) {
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
