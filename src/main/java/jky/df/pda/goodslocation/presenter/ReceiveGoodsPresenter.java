package jky.df.pda.goodslocation.presenter;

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
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    private boolean allowSelectStorageUnit;
    private double amount;
    private List<String> barcodes;
    private TextView etCheckedCount;
    private String fixedVal;
    private String goodsStorageUnitDiffError;
    private boolean isAllGoodsToRfid;
    private boolean isContainBatch;
    private boolean isExist;
    private ImageView ivGoodsLocked;
    private String lastGetRecommendPositionGoodsSku;
    private String mBarcode;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private List<SelectGoodsBean> mList;
    private int mPosition;
    private ReceiveGoodsModel model;
    private String notAllowedReceiveType;
    private boolean notToJudgeWarehouse;
    private List<StockInOrderBean.StockInDetailViewsBean> oldOrderGoods;
    private String percentVal;
    private HeadPopupWindow popupWindow;
    private PositionBean positionBean;
    private String positionId;
    private PrintCheckUtil printCheckUtil;
    private PrintTagManager printTagManager;
    private Set<String> requestIds;
    private boolean rfidRapidIdentification;
    private ReceivePrintBean settingBean;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private Set<String> skuidSet;
    private boolean toRefreshData;
    private TextView tvBatchAmount;
    private TextView tvBatchDetail;
    private TextView tvSnFlag;
    private List<ErpSkuUnitInfo> unitInfos;
    private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog;
    private boolean zeroWeightOrVolumeReceivable;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    private boolean scanAble = true;
    private boolean serialCheck = false;
    private boolean hideReceivableCount = false;
    private boolean hasCheckPosition = false;
    private boolean moreCountVerify = false;
    private boolean isScanMainBarcode = false;
    private boolean allowModifyWarehouse = false;
    private int listIndex = 0;
    private boolean firstScanBarcode = false;

    /**
     * 收货订单基础信息参数
     */
    private StockInOrderBean orderBean;
    private String ownerId;
    private String warehouseCategoryType;
    /**
     * 收货订单来源: ERP, WMS
     */
    private String orderSource;
    private LogisticDetailBean mLogisticDetailBean;
    /**
     * 非全量收货
     */
    private boolean notCompletely;
    private String vedioStartTime;
    /**
     * 物流信息
     */
    private List<LogisticDetailBean> logisticList;
    private boolean pickCountAddByScan;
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

}
