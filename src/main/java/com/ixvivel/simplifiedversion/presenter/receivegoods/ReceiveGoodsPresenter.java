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

// Presenter for receiving goods against an inbound order.
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String BATCH_FIX_ERROR = "0051310002";
    private static final String GOODS_FIX_ERROR = "0051310003";
    private static final int REQUEST_CODE_RECEIVE_GOODS = 1;
    private static final int RFID_CODE = 17;
    private static final String IS_BATCH = "1";

    private PrintCheckUtil printCheckUtil;
    private ReceiveGoodsModel model;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private double amount;
    private String ownerId;
    private StockInOrderBean orderBean;
    private TextView tvBatchAmount;
    private TextView tvBatchDetail;
    private TextView tvSnFlag;
    private TextView etCheckedCount;
    private String notAllowedReceiveType;

    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<StockInOrderBean.StockInDetailViewsBean> oldOrderGoods;
    private List<StockInOrderBean.StockInDetailViewsBean> cacheList;
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    private HeadPopupWindow popupWindow;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;

    private List<SelectGoodsBean> mList;
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
    private Set<String> skuidSet;
    private Set<String> requestIds;
    private String vedioStartTime;
    private boolean scanAble = true;
    private boolean serialCheck = false;
    private boolean isExist;
    private String orderSource;
    private ReceivePrintBean settingBean;
    private boolean hideReceivableCount = false;
    private boolean pickCountAddByScan = false;
    private boolean moreCountVerify = false;
    private boolean firstScanBarcode;
    private boolean isScanMainBarcode = false;
    private String fixedVal;
    private String percentVal;
    private boolean isContainBatch;
    private static final int SN_TYPE = 2;
    private static final int BATCH_TYPE = 1;
    private boolean isAllGoodsToRfid;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private boolean toRefreshData;
    private boolean zeroWeightOrVolumeReceivable;
    private PrintTagManager printTagManager;
    private boolean notToJudgeWarehouse;
    private boolean notCompletely;
    private ImageView ivGoodsLocked;
    private boolean rfidRapidIdentification;
    private PositionBean positionBean;
    private String positionId;
    private String lastGetRecommendPositionGoodsSku;
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists = new ArrayList<>();
    private int listIndex = 0;
    private boolean lastBarcodeIsSn = false;
    private boolean allowModifyWarehouse = false;
    private List<LogisticDetailBean> logisticList;
    private List<ErpSkuUnitInfo> unitInfos;
    private final String orderFromErp;
    private final String orderFromWms;
    private String warehouseCategoryType;
    private final static String IS_SERIAL = "1";
    private LogisticDetailBean mLogisticDetailBean;
    private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog;
    private List<String> barcodes;
    private final Handler mHandler;

    private String mBarcode;
    private int mPosition;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private final boolean cacheOperateData;
    private final GoodsAttrSetResult mGoodsConfig;
    private final List<WareHouseBean> mOwnerWarehouses;
    private final String loadMoreAction;

    public ReceiveGoodsPresenter() {
        orderFromErp = "ERP";
        orderFromWms = "WMS";
        // Bound to the main looper so posted work runs on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        // These settings are read once per presenter. Later changes are not seen until the screen
        // is recreated.
        cacheOperateData = CacheOperateDataHelper.isCacheOperateData();
        mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
        mOwnerWarehouses = new ArrayList<>();
        loadMoreAction = "loadMore";
    }

    @Override
    public void init() {
        model = new ReceiveGoodsModel();
        printTagManager = new PrintTagManager(getView().getActivity(), ReceiveGoodsPresenter.class.getName());
        settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        lastBarcodeIsSn = BooleanCache.getBoolean("SCAN_RECEIVE_WITH_ORDER", false);
        mList = new ArrayList<>();
        gspBatchMap = new HashMap<>(16);
        skuidSet = new HashSet<>();
        requestIds = new HashSet<>();
        // Zero weight or volume stays receivable unless a config or WMS setting turns it off.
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
            // Runs before loading data and reads orderBean, so the intent must carry
            // "InStorageOrder".
            initPdaSettingByWms();
            // When orderData is passed, its goods list is used directly. Otherwise the hung-up
            // cache or the server is used.
            if (TextUtils.isEmpty(orderData)) {
                getDataBySource();
            } else {
                setGoodsDataBySwitchWarehouse(orderData);
            }
        }
        // Manual batch count entry is hidden when quantities are added only by scanning.
        getView().getBatchSetCount().setVisibility(pickCountAddByScan ? View.GONE : View.VISIBLE);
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
                double value = NumberUtil.parseDouble(s.toString(), -1.00);
                // Any value below zero, including the -1.00 given as fallback, clears the field.
                if (value < 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_effective_postage));
                    // Clearing fires onTextChanged again with empty text, which returns at the
                    // empty check above.
                    getView().getEtPostage().setText("");
                }
            }
        });
        getView().getEtLogsticNo().setOnFocusChangeListener((v, hasFocus) -> {
            // The camera OSD is updated only when the logistics number field loses focus while
            // holding text.
            if (!hasFocus && !TextUtils.isEmpty(EditTextUtil.getString(getView().getEtLogsticNo()))) {
                setCameraOsd(EditTextUtil.getString(getView().getEtLogsticNo()));
            }
        });
        // Replaces the back listener set earlier in this method, so back goes through the exit
        // prompt.
        getView().getActivity().getBack().setOnClickListener(view -> exitPromptDialog());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (settingBean.isReceiveByRecommendPosition()) {
            getView().getConfirmBtn().setText(Util.getString(R.string.common_receive_by_recommend_position));
        } else {
            getView().getConfirmBtn().setText(Util.getString(R.string.common_receiving_goods));
        }
    }

    private void getWmsReceiveByWithoutOrderSetting(boolean loadData) {
        // The global forbid-inbound config sets the default. A matching WMS setting below
        // overrides it, and with no match it stands.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_IS_FORBID_INBOUND))) {
            zeroWeightOrVolumeReceivable = false;
            notAllowedReceiveType = UserCache.getCfgValue(UserConfigKeys.KEY_FORBID_INBOUND_CONDITION);
        }
        getView().showProgress(true);
        model.getWmsReceiveByWithoutOrderSetting(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<List<ReceiveWithoutOrderWMSSettingBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveWithoutOrderWMSSettingBean>> data) {
                // The callback can arrive after the view is detached, so every callback checks for
                // it first.
                if (getView() == null) {
                    return;
                }
                // On a non-200 code the order data is not loaded, even when loadData is set.
                if (data.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(data));
                    Util.playFail();
                    return;
                }
                List<ReceiveWithoutOrderWMSSettingBean> wmsDataBeans = data.getResult().getData();
                if (wmsDataBeans != null && wmsDataBeans.size() > 0) {
                    ReceiveWithoutOrderWMSSettingBean korderSetting = null;
                    // Orders without an owner are matched as the current member.
                    String orderOwnerId = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
                    for (ReceiveWithoutOrderWMSSettingBean dataBean : wmsDataBeans) {
                        // The first setting whose owner list and in-type list are both non-empty
                        // and both contain this order's values wins. The in-type is compared as an
                        // int, with 0 for text that does not parse.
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
                if (loadData) {
                    // The video start time comes from the response context id and is set only when
                    // loading data.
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

    private void getRealmCache() {
        RealmUtil.open();
        // A hung-up list under this key wins over a server fetch, including on refresh.
        cacheList = GsonUtil.jsonToList(RealmUtil.selectString(getCacheDataKey()), StockInOrderBean.StockInDetailViewsBean.class);
        if (!CollectionUtil.isEmpty(cacheList)) {
            initOrderGoods = cacheList;
            // The cached copy is removed once restored, so a later refresh goes to the server
            // unless the list is hung up again.
            RealmUtil.deleteString(getCacheDataKey());
            getSetting(false);
            // The recommended position is taken from the first goods line only.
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

    private String getCacheDataKey() {
        if (orderBean == null) {
            return "";
        }
        // Builds the key for the hung-up list from the order source, with no separator. ERP uses
        // inId + warehouse id + QC flag: "12", "3", "0" gives "1230". "WMS" uses asnId + warehouse
        // id. Any other source uses relDataId + warehouse id + QC flag. With no order the key is
        // empty.
        return (orderFromErp.equals(orderSource) ? (orderBean.getInId() + orderBean.getInWarehouseId()
                + orderBean.getIsQcTestingNo()) : ("WMS".equals(orderSource) ? orderBean.getAsnId() + orderBean.getInWarehouseId() : orderBean.getRelDataId() + orderBean.getInWarehouseId() + orderBean.getIsQcTestingNo()));
    }

    private void setGoodsDataBySwitchWarehouse(String orderData) {
        List<StockInOrderBean.StockInDetailViewsBean> listGoods = GsonUtil.jsonToList(orderData, StockInOrderBean.StockInDetailViewsBean.class);
        // Both fields refer to the same list instance, so changes through one show through the
        // other. The settings request then loads the order data.
        initOrderGoods = cacheList = listGoods;
        getWmsReceiveByWithoutOrderSetting(true);
    }

    private void saveReceiveGoods() {
        // Saves only when operate-data caching is on and there are goods lines.
        if (cacheOperateData) {
            if (initOrderGoods != null && initOrderGoods.size() > 0) {
                RealmUtil.saveOperateData(getCacheDataKey(), initOrderGoods);
            }
        }
    }

    public void showPopView() {
        // The menu is built once, so the RFID item depends on the config at first show. Position 0
        // refreshes, 1 hangs up, and any other position can only be the RFID item.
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
                    DialogUtil.confirm(getView().getActivity(), "", Util.getString(R.string.common_pending_tag), v -> {
                        // Stores the list before finishing, so reopening the same order restores
                        // it.
                        pendingReceiveGoods();
                        getView().getActivity().finish();
                    }, null);
                } else {
                    isAllGoodsToRfid = true;
                    RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
                }
            });
        }
        popupWindow.show(getView().getMenueitem());
    }

    private void pendingReceiveGoods() {
        if (initOrderGoods != null && initOrderGoods.size() > 0) {
            try {
                // A failed save is logged and uploaded, and the screen still closes.
                RealmUtil.insetString(getCacheDataKey(), GsonUtil.gsonString(initOrderGoods));
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.uploadLog(e);
            }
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

    private void exitPromptDialog() {
        // Prompts only when something has been received. Both paths drop the hung-up cache before
        // finishing.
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

    public void refresh() {
        toRefreshData = true;
        // The current list is kept before reloading.
        oldOrderGoods = initOrderGoods;
        getDataBySource();
    }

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
                // An order without an owner is checked as the current member.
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
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("0", orderBean.getOwnerId(), orderBean.getInWarehouseId());

        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_COUNT_JUDGE))) {
            moreCountVerify = true;
            fixedVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_COUNT);
            percentVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_PERSENT);
            String percentModeUsing = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_TYPE);
            // Percent mode drops the fixed allowance and Fixed mode drops the percent. Any other
            // mode keeps both values.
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
     * Shows or hides each goods field in a row according to the goods attribute config.
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_goods_spec, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_goods_image, mGoodsConfig.isShowImage());
    }

}
