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

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

import org.greenrobot.eventbus.EventBus;

public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String POSI_TYPE_DEFECTIVE = "4";
    private ReceiveGoodsModel model;
    private ReceivePrintBean settingBean;
    private StockInOrderBean orderBean;
    private List<StockInOrderBean> orderList;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private TextView tvBatchAmount;
    private TextView tvBatchDetail;
    private TextView tvSnFlag;
    private PrintTagManager printTagManager;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private String mBarcode;
    private StockInOrderBean inOrderBean;
    private String orderSource;
    private boolean isExist;
    private List<String> barcodes;
    private boolean certifiedGoodsMode = true;

    private static final int RFID_CODE = 17;

    /**
     * Loadmore
     */
    private final String loadMoreAction = "loadMore";

    @Override
    public void init() {
        model = new ReceiveGoodsModel();
        // The print manager is keyed by this class name.
        printTagManager = new PrintTagManager(getView().getActivity(), ReceiveGoodsByQualityCheckPresenter.class.getName());
        settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        firstOrderList = new ArrayList<>();
        gspBatchMap = new HashMap<>(16);
        skuidSet = new HashSet<>();
        oldOrderGoods = new ArrayList<>();
        boxNoList = new ArrayList<>();
        mList = new ArrayList<>();
        // Zero weight or volume is allowed until the WMS or global settings forbid it.
        zeroWeightOrVolumeReceivable = true;
        // The SN flag is restored from the cache entry "SCAN_RECEIVE_WITH_ORDER" and defaults to
        // false.
        lastBarcodeIsSn = BooleanCache.getBoolean("SCAN_RECEIVE_WITH_ORDER", false);
        getView().getScanEdit().requestFocus();
        getView().getScanEdit().setOnScanListener(this);
        getView().getConfirmBtn().setOnClickListener(this);
        updateBarcodeDetailsDialog =
                new GoodsUpdateBarcodeDetailsDialog<>(getView().getActivity());
        Bundle extras = getView().getActivity().getIntent().getExtras();
        // Without extras no order is requested, and the screen stays empty.
        if (extras != null) {
            ownerId = extras.getString("ownerId",
                    null);
            // The source defaults to "ERP" when the extra is absent.
            orderSource = extras.getString("source", "ERP");
            inOrderBean = extras.getParcelable("InStorageOrder");
            warehouseCategoryType = extras.getString("warehouseCategoryType", "");
            getDataBySource(inOrderBean);
        }
        getView().getCbQcOkNg().setOnClickListener(this);

        EventBus.getDefault().register(this);
        getView().getIvShow().setOnClickListener(this);
        getView().getIvHide().setOnClickListener(this);
        getView().getLlLogisticsCompany().setOnClickListener(this);
        getView().getLlWarehouse().setOnClickListener(this);
        getView().getEtPostage().addTextChangedListener(new TextWatcherImpl() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // Negative or unparseable postage (parseDouble falls back to -1) is rejected and
                // cleared. The empty-text check above stops the cleared field from triggering a
                // second toast.
                if (NumberUtil.parseDouble(s.toString(), -1) < 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_effective_postage));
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
        printCheckUtil = new PrintCheckUtil(getView().getActivity());
        printCheckUtil.receiptBtCheck();
        // The toolbar back button and the hardware back key both go through the exit prompt.
        getView().getActivity().getBack().setOnClickListener((v -> {
                    exitPromptDialog();
                })
        );
    }

    /**
     * WMS质检入库获取开关
     */
    private void getWmsReceiveByWithoutOrderSetting() {
        // The global forbid-inbound config is applied first. A matching per-warehouse setting in
        // the response then overrides zeroWeightOrVolumeReceivable, and if nothing matches, the
        // global value stays.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_IS_FORBID_INBOUND))) {
            zeroWeightOrVolumeReceivable = false;
            notAllowedReceiveType = UserCache.getCfgValue(UserConfigKeys.KEY_FORBID_INBOUND_CONDITION);
        }
        getView().showProgress(true);
        model.getWmsReceiveByWithoutOrderSetting(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<List<ReceiveWithoutOrderWMSSettingBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveWithoutOrderWMSSettingBean>> result) {
                // The callback can arrive after the view is detached, so every handler returns
                // early in that case.
                if (getView() == null) return;
                if (result.getCode() == 200) {
                    List<ReceiveWithoutOrderWMSSettingBean> data = result.getResult().getData();
                    if (data != null && data.size() > 0) {

                        ReceiveWithoutOrderWMSSettingBean bean = null;
                        // An order without an owner is matched against the logged-in member id.
                        String s = TextUtils.isEmpty(orderBean.getOwnerId()) ?
                                DFCacheHelper.getMemberId() : orderBean.getOwnerId();
                        // The first setting whose owner list contains the owner and whose in-type
                        // list contains the order's in-type wins. An in-type that does not parse
                        // becomes 0.
                        for (ReceiveWithoutOrderWMSSettingBean bean1 : data) {
                            if (!CollectionUtil.isEmpty(bean1.getOwnerIdList()) && bean1.getOwnerIdList().contains(s)) {
                                if (!CollectionUtil.isEmpty(bean1.getInTypeList()) && bean1.getInTypeList().contains(
                                        //入库类型
                                        NumberUtil.parseInt(orderBean.getInType(), 0))) {
                                    bean = bean1;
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
                    // The video start time comes from the response contextId. setOrderData runs
                    // only on code 200, so a failed request leaves the order data unset.
                    vedioStartTime = TimeUtil.contextIdToTime(result.getResult().getContextId());
                    setOrderData();
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(result));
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
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) return;
                if (!TextUtils.isEmpty(errorMsg)) {
                    PrintUtil.toastMakeText(errorMsg);
                }
                Util.playFail();
            }
        });
    }

    private void getDataBySource(StockInOrderBean inOrderBean) {
        // Only "ERP" loads by InNo. Every other source loads the delivery order by RelDataId.
        if ("ERP".equals(orderSource)) {
            getOrderInfo(inOrderBean.getInNo());
        } else {
            getDeliveryOrderInfo(inOrderBean.getRelDataId());
        }
    }

    /**
     * 读取本地缓存的收货数据
     *
     * @return 是否存在缓存数据
     */
    private boolean getRealmCache() {
        RealmUtil.open();
        cacheList = GsonUtil.jsonToList(RealmUtil.selectString(getCacheDataKey()), StockInOrderBean.class);
        return !CollectionUtil.isEmpty(cacheList);
    }

    /**
     * 组合缓存数据key
     *
     * @return 缓存key
     */
    private String getCacheDataKey() {
        if (orderBean == null) {
            return "";
        }
        // The key joins the order id (InId for ERP orders, RelDataId otherwise), the inbound
        // warehouse id and the QC flag, so the same order received into another warehouse or QC
        // mode gets its own cached data. For example, InId 100, warehouse 7 and flag 1 give
        // "10071".
        return "ERP".equals(orderSource) ? orderBean.getInId() + orderBean.getInWarehouseId() + orderBean.getIsQcTestingNo()
                : orderBean.getRelDataId() + orderBean.getInWarehouseId() + orderBean.getIsQcTestingNo();
    }

    /**
     * 保存收货
     */
    private void saveReceiveGoods() {
        // Auto-saving happens only when operate-data caching is enabled and there is at least one
        // order.
        if (cacheOperateData && orderList != null && orderList.size() > 0) {
            RealmUtil.saveOperateData(getCacheDataKey(), orderList);
        }
    }

    /**
     * 显示PopView，如果未创建则进行创建
     */
    public void showPopView() {
        if (popupWindow == null) {
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.common_refresh));
            list.add(Util.getString(R.string.common_hang_up));
            if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
                list.add(ContextHolder.getString(R.string.rfid_rfid_identify));
            }
            popupWindow = new HeadPopupWindow(list);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                // Position 0 is refresh and 1 is hang up. The else branch is reachable only when
                // the RFID item was added. The menu is built once, so the RFID item reflects the
                // config at the first show.
                if (position == 0) {
                    refresh();
                } else if (position == 1) {
                    DialogUtil.confirm(getView().getActivity(), "", Util.getString(R.string.common_pending_tag), v -> {
                        pendingReceiveGoods();
                        // This finishes directly instead of going through exitPromptDialog, so the
                        // data just saved by pendingReceiveGoods is not deleted.
                        getView().getActivity().finish();
                    }, null);
                } else {
                    isAllGoodsToRfid = true;
                    // The RFID screen opens with an empty list, and its result returns under
                    // RFID_CODE.
                    RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
                }
            });
        }
        popupWindow.show(getView().getMenueitem());
    }

    /**
     * 挂起收货任务
     */
    private void pendingReceiveGoods() {
        // Unlike saveReceiveGoods, hanging up saves regardless of the cacheOperateData switch.
        if (orderList != null && orderList.size() > 0) {
            RealmUtil.saveOperateData(getCacheDataKey(), orderList);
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
        // A positive amount means goods were already received, so the user must confirm before
        // leaving. On either path the cached data for this order is deleted, so leaving this way
        // drops any suspended task.
        if (amount > 0) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_receive_prompt), view -> {
                RealmUtil.deleteString(getCacheDataKey());
                getView().getActivity().finish();
            });
        } else {
            RealmUtil.deleteString(getCacheDataKey());
            getView().getActivity().finish();
        }
    }

    public void refresh() {
        // The current orders are copied to oldOrderGoods before reloading, and toRefreshData marks
        // the reload.
        toRefreshData = true;
        oldOrderGoods.clear();
        oldOrderGoods.addAll(orderList);
        getDataBySource(inOrderBean);
    }

    /**
     * 从wms获取pda设置
     */
    private void initPdaSettingByWms() {
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_ORDER_RETURN_HIDE_NUM))) {
            hideReceivableCount = true;
        }
        String serialConfig = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN);
        if ("1".equals(serialConfig)) {
            String operateType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE);
            // The serial check applies only when the operate types contain "0". Each non-empty
            // owner, warehouse or in-type config must then contain the order's value
            // (String.contains), or the check is turned off.
            if (operateType.contains("0")) {
                serialCheck = true;
                String owner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
                String warehouse = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
                String inType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);
                String owner_id = TextUtils.isEmpty(ownerId)
                        ? DFCacheHelper.getMemberId() : ownerId;
                if (!TextUtils.isEmpty(owner) && !owner.contains(owner_id)) {
                    serialCheck = false;
                }
                String warehouse_id = orderBean.getInWarehouseId();
                if (serialCheck && !TextUtils.isEmpty(warehouse) && !warehouse.contains(warehouse_id)) {
                    serialCheck = false;
                }
                if (serialCheck && !TextUtils.isEmpty(inType) && !inType.contains(orderBean.getInType())) {
                    serialCheck = false;
                }
            } else {
                serialCheck = false;
            }
        } else {
            serialCheck = false;
        }
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("0",
                orderBean.getOwnerId(), orderBean.getInWarehouseId());
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_COUNT_JUDGE))) {
            moreCountVerify = true;
            fixedVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_COUNT);
            percentVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_PERSENT);
            String type = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_TYPE);
            // "Percent" keeps only the percent limit and "Fixed" keeps only the fixed count. Any
            // other type keeps both values.
            if (type.equals("Percent")) {
                fixedVal = "";
            } else if (type.equals("Fixed")) {
                percentVal = "";
            }
        }
        firstScanBarcode = JudgeBarcodeUtil.needScanBarcodeFirst("entry");
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKIN_MODIFYWAREHOUSE))) {
            allowModifyWarehouse = true;
        }
        // This flag also decides whether the popup menu offers RFID identify.
        rfidRapidIdentification = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));
    }

    private static final int REQUEST_CODE_RECEIVE_GOODS = 1;
    private static final int REQUEST_CODE_ADD_BATCH = 1;
    private static final int REQUEST_CODE_ADD_SERIAL = 2;

    private static final int SN_TYPE = 2;
    private static final int BATCH_TYPE = 1;

    private static final String IS_BATCH = "1";

    private static final String IS_SERIAL = "1";

    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    private List<StockInOrderBean> firstOrderList;
    private String ownerId;
    private boolean isContainBatch;
    private PrintCheckUtil printCheckUtil;
    private boolean scanAble = true;
    private TextView etCheckedCount;
    private PositionBean positionBean;
    private double amount;
    private List<StockInOrderBean> cacheList;
    private boolean hasCheckPosition;
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
    private boolean isAllGoodsToRfid;
    private Set<String> skuidSet;
    private boolean serialCheck = false;
    private boolean hideReceivableCount = false;
    private List<StockInOrderBean> oldOrderGoods;
    private boolean zeroWeightOrVolumeReceivable;
    private String notAllowedReceiveType;
    private boolean moreCountVerify = false;
    private String fixedVal;
    private String percentVal;
    private String vedioStartTime;
    private boolean isScanMainBarcode = false;
    private int mPosition;
    private LogisticDetailBean mLogisticDetailBean;
    private List<LogisticDetailBean> logisticList;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog;

    private final List<WareHouseBean> mOwnerWarehouses = new ArrayList<>();
    private HeadPopupWindow popupWindow;
    private String warehouseCategoryType;

    private final String orderFromErp = "ERP";

    private boolean firstGetRealmCacheData = true;

    private List<String> boxNoList;

    private boolean firstScanBarcode;
    private final Set<String> requestIds = new HashSet<>();

    private boolean rfidRapidIdentification;

    private ImageView ivGoodsLocked;

    private String goodsStorageUnitDiffError;
    private List<SelectGoodsBean> mList;
    private boolean pickCountAddByScan;
    private boolean toRefreshData;
    private List<ErpSkuUnitInfo> unitInfos;
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    private boolean allowSelectStorageUnit = false;
    private int listIndex = 0;
    private boolean lastBarcodeIsSn = false;
    private boolean allowModifyWarehouse = false;
    private final Map<String, StockInOrderBean.StockInDetailViewsBean> boxMap = new HashMap<>();
    /**
     * The caching switch is read once when the presenter is created and does not follow later
     * config changes.
     */
    private final boolean cacheOperateData = CacheOperateDataHelper.isCacheOperateData();
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();

}
