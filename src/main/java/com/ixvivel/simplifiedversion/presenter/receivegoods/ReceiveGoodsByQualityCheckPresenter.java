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

/**
 * Presenter for receiving goods against an inbound order with quality check. It listens for scans
 * and list load-more requests, loads the order by source, applies terminal settings and keeps
 * unfinished work in a local cache under getCacheDataKey().
 */
public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView>
        implements ScanEditText.OnScanListener, BaseQuickAdapter
        .RequestLoadMoreListener {
    private static final int REQUEST_CODE_RECEIVE_GOODS = 1;
    private PositionBean positionBean;
    /// 打印相关
    private ReceivePrintBean settingBean;

    private static final int SN_TYPE = 2;
    private static final int BATCH_TYPE = 1;
    private static final int REQUEST_CODE_ADD_SERIAL = 2;
    private static final int REQUEST_CODE_ADD_BATCH = 1;
    private static final String IS_SERIAL = "1";
    private static final String IS_BATCH = "1";
    private static final String POSI_TYPE_DEFECTIVE = "4";
    private static final int RFID_CODE = 17;

    private HeadPopupWindow popupWindow;
    private String notAllowedReceiveType;
    private ImageView ivGoodsLocked;
    private List<String> barcodes;
    private List<String> boxNoList;
    private Set<String> skuidSet;
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;

    ///这两个接口返回的字段不一样，排序方式也不一样。所以分开加载
    private String orderSource;
    private String ownerId;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private int mPosition;
    private LogisticDetailBean mLogisticDetailBean;
    private String mBarcode;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private List<SelectGoodsBean> mList;
    private TextView tvSnFlag;//采购订单主条码或箱码后面提示是否需要录入sn
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
    private TextView tvBatchAmount;//批次条码商品剩余可收货数量
    private TextView tvBatchDetail;//批次条码，赠品录入批号
    private TextView etCheckedCount;//校验数量
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private boolean scanAble = true;
    private boolean serialCheck = false;
    private boolean hideReceivableCount = false;
    private boolean pickCountAddByScan = false;
    private boolean isScanMainBarcode = false;
    private List<LogisticDetailBean> logisticList = new ArrayList<>();
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private boolean moreCountVerify = false;
    private int listIndex = 0;
    private String percentVal;
    private String fixedVal;
    private boolean certifiedGoodsMode = true;
    private boolean isContainBatch = false;
    private boolean firstScanBarcode;
    private boolean isAllGoodsToRfid;
    private boolean rfidRapidIdentification;
    private double amount;
    private String vedioStartTime;

    private boolean isExist;

    private ReceiveGoodsModel model;
    private StockInOrderBean inOrderBean;
    private StockInOrderBean orderBean;
    private boolean toRefreshData;
    private List<ErpSkuUnitInfo> unitInfos;
    private boolean firstGetRealmCacheData;

    private List<StockInOrderBean> orderList;
    private List<StockInOrderBean> oldOrderGoods;
    private List<StockInOrderBean> firstOrderList;

    private PrintTagManager printTagManager;
    private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog;

    private List<StockInOrderBean> cacheList;


    private PrintCheckUtil printCheckUtil;

    /**
     * 允许修改入库仓
     */
    private boolean allowModifyWarehouse = false;
    private boolean lastBarcodeIsSn = true;
    private String warehouseCategoryType;
    private final String orderFromErp = "ERP";
    private final Set<String> requestIds = new HashSet<>();
    private final Map<String, StockInOrderBean.StockInDetailViewsBean> boxMap = new HashMap<>();
    private boolean zeroWeightOrVolumeReceivable;
    private final boolean cacheOperateData = CacheOperateDataHelper.isCacheOperateData();
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    private final String loadMoreAction = "loadMore";
    private final List<WareHouseBean> mOwnerWarehouses = new ArrayList<>();

    @Override
    public void init() {
        model = new ReceiveGoodsModel();
        firstOrderList = new ArrayList<>();
        oldOrderGoods = new ArrayList<>();
        mList = new ArrayList<>();
        boxNoList = new ArrayList<>();
        skuidSet = new HashSet<>();
        gspBatchMap = new HashMap<>(16);

        printTagManager = new PrintTagManager(getView().getActivity(),
                ReceiveGoodsByQualityCheckPresenter.class.getName());
        ///打印设置
        settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");

        zeroWeightOrVolumeReceivable = true;

        printCheckUtil = new PrintCheckUtil(getView().getActivity());
        printCheckUtil.receiptBtCheck();

        lastBarcodeIsSn = BooleanCache.getBoolean("SCAN_RECEIVE_WITH_ORDER", false);
        getView().getScanEdit().requestFocus();
        getView().getScanEdit().setOnScanListener(this);
        getView().getConfirmBtn().setOnClickListener(this);
        updateBarcodeDetailsDialog = new GoodsUpdateBarcodeDetailsDialog(getView().getActivity());
        // Tapping back here drops the cached progress without asking. exitPromptDialog below asks
        // first once amount is above zero.
        getView().getActivity().getBack().setOnClickListener(view -> {
            //返回按钮，直接删除缓存并关闭页面
            RealmUtil.deleteString(getCacheDataKey());
            getView().getActivity().finish();
        });
        Bundle bundle = getView().getActivity().getIntent().getExtras();
        if (null != bundle) {
            ownerId = bundle.getString("ownerId", null);
            orderSource = bundle.getString("source", "ERP");
            inOrderBean = bundle.getParcelable("InStorageOrder");
            warehouseCategoryType = bundle.getString("warehouseCategoryType", "");
            // Nothing is loaded when the activity has no extras. The source defaults to "ERP",
            // which selects the order-number lookup.
            getDataBySource(inOrderBean);
        }

        getView().getCbQcOkNg().setOnClickListener(this);
        // EventBus throws if the same subscriber registers twice, so init must run only once per
        // instance.
        EventBus.getDefault().register(this);

        getView().getIvShow().setOnClickListener(this);
        getView().getIvHide().setOnClickListener(this);
        getView().getLlLogisticsCompany().setOnClickListener(this);
        getView().getConfirmBtn().setOnClickListener(this);

        ///物管家适配
        if (PdaTypeUtil.isWdgjNormal()) {
            getView().getScanEdit().setHint(HintUtil.hint(true, Hint.GOODS) + BoxUtil.getBoxStr());
        }
        getView().getEtPostage().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // Text that cannot be parsed falls back to -1, so it is cleared the same way
                    // as a negative value. For example, "abc" and "-3" are cleared, while "0" and
                    // "2.5" are kept.
                    double postageNum = NumberUtil.parseDouble(s.toString(), -1);
                    if (postageNum < 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(getString(R.string.common_effective_postage));
                        getView().getEtPostage().setText("");
                    }
                }
            }
        });
        //物流单号输入
        getView().getEtLogsticNo().setOnFocusChangeListener((v, hasFocus) -> {
            // The logistics number goes to the camera overlay only when the field loses focus with
            // text in it, not on every keystroke.
            if (!hasFocus) {
                if (!TextUtils.isEmpty(EditTextUtil.getString(getView().getEtLogsticNo()))) {
                    setCameraOsd(EditTextUtil.getString(getView().getEtLogsticNo()));
                }
            }
        });
        // Back goes through the exit prompt, which deletes the cache whether or not it asks.
        getView().getActivity().getBack().setOnClickListener(v -> {
            exitPromptDialog();
        });
    }

    /**
     * 获取入库无单收货WMS终端设置
     */
    private void getWmsReceiveByWithoutOrderSetting() {
        // The global forbid-inbound config is applied first. A matching warehouse setting below
        // can turn zeroWeightOrVolumeReceivable back on. If nothing matches, the global result
        // stands.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_IS_FORBID_INBOUND))) {
            zeroWeightOrVolumeReceivable = false;
            notAllowedReceiveType = UserCache.getCfgValue(UserConfigKeys.KEY_FORBID_INBOUND_CONDITION);
        }
        getView().showProgress(true);
        model.getWmsReceiveByWithoutOrderSetting(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<List<ReceiveWithoutOrderWMSSettingBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveWithoutOrderWMSSettingBean>> response) {
                // The callback can arrive after the page is gone, so every handler stops when the
                // view is null.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<ReceiveWithoutOrderWMSSettingBean> data = response.getResult().getData();
                    if (data != null && data.size() > 0) {
                        ReceiveWithoutOrderWMSSettingBean bean = null;
                        String memberId;
                        // Without an owner on the order, the logged-in member id stands in for
                        // matching owner lists.
                        if (TextUtils.isEmpty(orderBean.getOwnerId())) {
                            memberId = DFCacheHelper.getMemberId();
                        } else {
                            memberId = orderBean.getOwnerId();
                        }
                        // The first setting whose owner list contains the member and whose in-type
                        // list contains the order's in-type wins. Settings with an empty owner or
                        // in-type list never match. An in-type that cannot be parsed is compared
                        // as 0.
                        for (ReceiveWithoutOrderWMSSettingBean receiveWithoutOrderWMSSettingBean : data) {
                            if (CollectionUtil.isEmpty(receiveWithoutOrderWMSSettingBean.getOwnerIdList())) {
                                continue;
                            }
                            if (!receiveWithoutOrderWMSSettingBean.getOwnerIdList().contains(memberId)) {
                                continue;
                            }
                            if (CollectionUtil.isEmpty(receiveWithoutOrderWMSSettingBean.getInTypeList())) {
                                continue;
                            }
                            if (receiveWithoutOrderWMSSettingBean.getInTypeList().contains(NumberUtil.parseInt(orderBean.getInType(), 0))) {
                                bean = receiveWithoutOrderWMSSettingBean;
                                break;
                            }
                        }

                        if (bean != null) {
                            // Only an enable flag of exactly 1 blocks zero weight or volume.
                            // notAllowedReceiveType then holds that setting's condition instead of
                            // the global one.
                            if (bean.getEnableEstimateWeightVolume() == 1) {
                                zeroWeightOrVolumeReceivable = false;
                                notAllowedReceiveType = bean.getEstimateWeightVolume();
                            } else {
                                zeroWeightOrVolumeReceivable = true;
                            }
                        }
                    }
                    // Order data is filled only after a 200 response, so a failed settings call
                    // leaves the page without goods.
                    vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                    setOrderData();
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
            public void onError(String s) {
                super.onError(s);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(s)) {
                    PrintUtil.toastMakeText(s);
                }
                Util.playFail();
            }
        });

    }

    /**
     * ERP orders are fetched by inNo. Any other source uses relDataId.
     */
    private void getDataBySource(StockInOrderBean order) {
        if ("ERP".equals(orderSource)) {
            getOrderInfo(order.getInNo());
        } else {
            getDeliveryOrderInfo(order.getRelDataId());
        }
    }

    /**
     * 读取缓存数据
     */
    private boolean getRealmCache() {
        RealmUtil.open();
        String jsonListCache = RealmUtil.selectString(getCacheDataKey());
        // A missing or empty cached list counts as no cache.
        cacheList = GsonUtil.jsonToList(jsonListCache, StockInOrderBean.class);
        if (CollectionUtil.isEmpty(cacheList)) {
            return false;
        }
        return true;
    }

    /**
     * The cache key joins the order id, warehouse id and QC flag with no separator. For example,
     * inId "12", warehouse "3" and flag "1" give "1231". An empty key is returned before the order
     * is loaded.
     */
    private String getCacheDataKey() {
        if (orderBean == null) {
            return "";
        }
        return orderFromErp.equals(orderSource) ?
                orderBean.getInId() + orderBean.getInWarehouseId() + orderBean.getIsQcTestingNo() : orderBean.getRelDataId() + orderBean.getInWarehouseId() + orderBean.getIsQcTestingNo();
    }

    /**
     * 实时保存
     */
    private void saveReceiveGoods() {
        // Autosave runs only when operate-data caching is enabled, and an empty order list is
        // never written. In that case any earlier cache entry stays as it was.
        if (cacheOperateData) {
            if (orderList != null && orderList.size() > 0) {
                //保存到数据库
                RealmUtil.saveOperateData(getCacheDataKey(), orderList);
            }
        }
    }

    /**
     * 显示菜单：刷新、挂起、RFID识别
     */
    public void showPopView() {

        // The menu is built once, so the RFID entry depends on the settings at first open. Index 2
        // is the RFID entry, present only when RFID config and fast identify are both on.
        if (popupWindow == null) {
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.common_refresh));
            list.add(Util.getString(R.string.common_hang_up));
            if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
                list.add(ContextHolder.getString(R.string.rfid_rfid_identify));
            }
            popupWindow = new HeadPopupWindow(list);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(i -> {
                if (i == 0) {
                    refresh();
                } else if (i == 1) {
                    // Hang-up keeps the cache so the order can be resumed, unlike the exit paths,
                    // which delete it.
                    DialogUtil.confirm(getView().getActivity(), "", Util.getString(R.string.common_pending_tag), view -> {
                        //保存到数据库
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

    /**
     * 挂起缓存
     */
    private void pendingReceiveGoods() {
        // Unlike saveReceiveGoods, this saves regardless of the operate-data caching switch.
        if (orderList != null && orderList.size() > 0) {
            //保存到数据库
            RealmUtil.saveOperateData(getCacheDataKey(), orderList);
        }
    }

    /**
     * 监听手机物理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the exit prompt always runs instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPromptDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出提示弹窗
     */
    private void exitPromptDialog() {
        // The exit prompt is shown only once something has been received (amount above zero).
        // Either way, the cache for this order is deleted on exit.
        if (amount > 0) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_receive_prompt), view -> {
                RealmUtil.deleteString(getCacheDataKey());
                getView().getActivity().finish();
            });
        } else {
            //返回按钮，直接删除缓存并关闭页面
            RealmUtil.deleteString(getCacheDataKey());
            getView().getActivity().finish();
        }
    }

    /**
     * orderList must already be loaded, because addAll throws on null. The snapshot in
     * oldOrderGoods is taken before the reload replaces the list.
     */
    public void refresh() {
        toRefreshData = true;
        oldOrderGoods.clear();
        oldOrderGoods.addAll(orderList);
        getDataBySource(inOrderBean);
    }

    /**
     * 获取wms终端设置
     */
    private void initPdaSettingByWms() {
        // This setting only ever switches hiding on; nothing here turns it off again.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_ORDER_RETURN_HIDE_NUM))) {
            hideReceivableCount = true;
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN))) {
            // SN judging applies only when the operate-type config contains "0". Each later filter
            // can only switch it off.
            if (UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE).contains("0")) {
                serialCheck = true;
                String judgeSnOwner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
                String judgeSnWarehouse = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
                String judgeSnInType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);

                String ownerId;
                // This local ownerId shadows the field. It falls back to the member id when no
                // owner came with the intent.
                if (TextUtils.isEmpty(this.ownerId)) {
                    ownerId = DFCacheHelper.getMemberId();
                } else {
                    ownerId = this.ownerId;
                }

                // An empty owner, warehouse or in-type list leaves the SN check on. A non-empty
                // list must contain the order's value.
                if (!TextUtils.isEmpty(judgeSnOwner) && !judgeSnOwner.contains(ownerId)) {
                    serialCheck = false;
                }
                String inWarehouseId = orderBean.getInWarehouseId();
                if (serialCheck && !TextUtils.isEmpty(judgeSnWarehouse) && !judgeSnWarehouse.contains(inWarehouseId)) {
                    serialCheck = false;
                }

                //过滤入库类型
                if (serialCheck && !TextUtils.isEmpty(judgeSnInType) && !judgeSnInType.contains(orderBean.getInType())) {
                    serialCheck = false;
                }
            } else {
                serialCheck = false;
            }
        } else {
            serialCheck = false;
        }

        //扫码加一是否需要频繁扫码
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("0", orderBean.getOwnerId()
                , orderBean.getInWarehouseId());

        //超收判断
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_COUNT_JUDGE))) {
            moreCountVerify = true;
            fixedVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_COUNT);
            percentVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_PERSENT);
            String type = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_TYPE);
            // "Percent" drops the fixed allowance and "Fixed" drops the percentage. Any other type
            // keeps both values as configured.
            if ("Percent".equals(type)) {
                fixedVal = "";
            } else if ("Fixed".equals(type)) {
                percentVal = "";
            }
        }

        //是否需要先扫描商品条码
        firstScanBarcode = JudgeBarcodeUtil.needScanBarcodeFirst("entry");
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKIN_MODIFYWAREHOUSE))) {
            allowModifyWarehouse = true;
        }
        // Only "1" enables fast RFID identify, which also decides whether the menu offers RFID.
        rfidRapidIdentification = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));

    }
}
