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
import android.view.LayoutInflater;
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
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.label.permission.bean.FuncBean;
import android.view.View;
import com.alibaba.android.arouter.launcher.ARouter;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.GoodsAttrBean;
import df.jky.pda.common.dialog.ScanInputDialog;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
import df.jky.pda.common.util.WarehouseFilterUtil;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.SoundUtil;
import android.content.Intent;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.UnitAssistShowUtil;
import java.math.BigDecimal;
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
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import android.app.Activity;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.ImageBean;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.app.Dialog;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import java.util.Iterator;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.util.ToHikAppUtil;

public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String POSI_TYPE_DEFECTIVE = "4";

    /**
     * 按质检单收货model层
     */
    private ReceiveGoodsModel model;


    private ReceivePrintBean settingBean; //收货打印设置
    /**
     * 当前流程数据
     */
    private StockInOrderBean orderBean;
    private List<StockInOrderBean> orderList;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    /**
     * 当前显示的货品列表适配器
     */
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private TextView tvBatchAmount;
    private TextView tvBatchDetail;
    private TextView tvSnFlag;

    private PrintTagManager printTagManager; //标签打印管理类
    private ReceiveGoods.BatchInfoBean mBatchItem;                //当前收货商品批次
    private String mBarcode; // 当前条码
    private StockInOrderBean inOrderBean;
    private String orderSource;
    private boolean isExist; // 当前条码是否存在
    /**
     * 条码库对象
     */
    private List<String> barcodes;

    /**
     * Decides which rows a scanned position applies to and which position types are accepted.
     */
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
    /**
     * 订单初始数据
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /**
     * 所有分组数据
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    private List<StockInOrderBean> firstOrderList;

    private String ownerId; //如果不为null,说明是跨集团收货
    private boolean isContainBatch;// 是否是由包含批次条码匹配出商品

    private PrintCheckUtil printCheckUtil; //验货小票打印工具类
    /**
     * False while a confirm dialog is open.
     */
    private boolean scanAble=true;
    /**
     * Reassigned on every row bind, so it holds the count view of the most recently bound row, not
     * of any particular goods line.
     */
    private TextView etCheckedCount;
    private PositionBean positionBean;
    private double amount;
    private List<StockInOrderBean> cacheList;
    private boolean hasCheckPosition;

    /**
     * Keyed by skuId followed by the certified flag.
     */
    private HashMap<String,List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
    private boolean isAllGoodsToRfid;
    /*可用商品的id集合*/
    private Set<String> skuidSet;
    private boolean serialCheck = false;//是否需要序列号校验
    /**
     * When true, the receivable count is shown as "xxx" and the assist-unit line is hidden.
     */
    private boolean hideReceivableCount = false;//是否隐藏应收等信息
    private List<StockInOrderBean> oldOrderGoods;
    private boolean zeroWeightOrVolumeReceivable;
    private String notAllowedReceiveType;
    /**
     * When true, startAssistBarcodeConvert rejects counts over the fixed or percentage limit.
     */
    private boolean moreCountVerify = false;
    /**
     * 固定数限量
     */
    private String fixedVal;

    /**
     * 百分比限量
     */
    private String percentVal;

    private String vedioStartTime; //视频开始时间, 由contextId转换
    /**
     * 扫的是主条码
     */
    private boolean isScanMainBarcode = false;
    private int mPosition; // 当前条码所在的position
    private LogisticDetailBean mLogisticDetailBean;
    private List<LogisticDetailBean> logisticList;

    /**
     * 当前跟踪的商品
     */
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

    private String goodsStorageUnitDiffError; //允许单独设置存储单位时的提示error
    private List<SelectGoodsBean> mList;
    private boolean pickCountAddByScan;

    /**
     * 列表是否刷新的标志
     */
    private boolean toRefreshData;

    /*单位辅助展示结果*/
    private List<ErpSkuUnitInfo> unitInfos;
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    private boolean allowSelectStorageUnit = false; //是否允许单独设置存储单位

    private int listIndex = 0;//大数据量分页计数索引
    private boolean lastBarcodeIsSn = false; //上一个条码是否实体条码
    private boolean allowModifyWarehouse = false;
    private final Map<String, StockInOrderBean.StockInDetailViewsBean> boxMap = new HashMap<>();
    /**
     * The caching switch is read once when the presenter is created and does not follow later
     * config changes.
     */
    private final boolean cacheOperateData = CacheOperateDataHelper.isCacheOperateData();
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();


    private void initAdapter() {

        simpleAdapter = new BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder>(R.layout.location_item_goods_receive) {
            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean.StockInDetailViewsBean item) {

                setAdapterViewData(helper, item);

                etCheckedCount = helper.getView(R.id.et_checked_count);
                etCheckedCount.setOnClickListener(v -> {

                    //如果质检不通过，直接弹提示，并返回
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {

                        // A line whose testing result is 2 in mode "02" failed quality inspection
                        // and takes no count input. The SN flag click and the grey count
                        // background apply the same test.
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }

                    // The position is read at click time rather than bind time, because rows can
                    // move after binding. RecyclerView reports NO_POSITION (-1) for a row that is
                    // no longer attached.
                    mPosition = helper.getAdapterPosition();

                    mGoods = item;

                    // For batch goods, tapping the count does nothing when goodsHasOpenBatch is
                    // true; that case is shown greyed in setAdapterViewData.
                    if ("1".equals(item.getIsBatch())) {
                        if (!goodsHasOpenBatch(item)) {
                            // The scan-first rule only applies when the line has a SKU barcode,
                            // the firstScanBarcode setting is on, and this line has not been
                            // scanned yet.
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                            } else {

                                // Only the first batch entry is checked for the appointed flag,
                                // and an empty batch list falls back to getGoodsDetail.
                                if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                                    addGoodsByAppointBatch(mGoods, true);
                                } else {
                                    getGoodsDetail(item);
                                }
                            }
                        }

                    } else if ("1".equals(item.getIsSerial())) { //序列号商品
                        // With serial-number checking on, the count can only grow through entering
                        // serial numbers, never by typing a quantity.
                        if (serialCheck) { //开启序列号校验时不能直接输入数量
                            ToastUtil.toastFail(Util.getString(R.string.common_add_sn_hint));
                        } else {
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                            } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {

                                // When counting by scan is on and the line has a barcode, manual
                                // entry is allowed only if JudgeBarcodeUtil.extraByCount accepts
                                // the line's receivable count.
                                ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                            } else {
                                showDialog(item);
                            }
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

                // The SN entry is offered only for serial goods that are not also batch goods.
                helper.setVisible(R.id.snFlag, "1".equals(item.getIsSerial()) && !"1".equals(item.getIsBatch()));

                helper.getView(R.id.snFlag).setOnClickListener(v -> {

                    //如果质检不通过，直接弹提示，并返回
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {

                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }

                    mPosition = helper.getAdapterPosition();

                    goToAddSnPage(item);
                });

                TextView tvGoodsHw = helper.getView(R.id.tv_check_goods_hw);
                tvGoodsHw.setOnClickListener(v -> {

                    ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(), getView().getActivity());
                });
            }
        };

        setAdapterData();

    }

    /**
     * Binds one row and re-attaches all of its click listeners. This runs on every bind, so the
     * listeners always refer to the item currently shown in the row.
     */
    private void setAdapterViewData(BaseViewHolder helper, StockInOrderBean.StockInDetailViewsBean item) {
        helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());

        ImageView imageView = helper.getView(R.id.iv_goods_image);

        ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(item.getImg()));

        imageView.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));

        // The first row in the adapter gets the highlighted background and every other row gets
        // the standard one.
        helper.setBackgroundRes(R.id.item_contain, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);

        helper.setText(R.id.tv_goods_spec, Util.getString(R.string.location_goods_spec) + (TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName()));

        helper.setText(R.id.tv_goods_unit, Util.getString(R.string.location_goods_unit) + (TextUtils.isEmpty(item.getUnitName()) ? "" : item.getUnitName()));

        CopyTextView tvGoodsBarcode = helper.getView(R.id.tv_goods_barcode);

        tvGoodsBarcode.setText(TextUtils.isEmpty(item.getSkuBarcode()) ? "" : item.getSkuBarcode());

        helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + (TextUtils.isEmpty(item.getGoodsNo()) ? "" : item.getGoodsNo()));

        // The receivable count follows the slash. It is masked as "xxx" when hidden, and converted
        // into the selected unit when unit switching is on.
        helper.setText(R.id.tv_goods_amount, "/" + (hideReceivableCount ? "xxx" : (settingBean.isUnitSwitch() ? CountUtil.countToStr(Double.valueOf(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), NumberUtil.parseDouble(item.getUninnerCount())))) : CountUtil.countToStr(item.getUninnerCount()))));

        //已检数量
        helper.setText(R.id.et_checked_count, settingBean.isUnitSwitch() ? CountUtil.countToStr(Double.valueOf(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), item.getPickedCount()))) : CountUtil.countToStr(Double.valueOf(item.getPickedCount())));

        helper.setText(R.id.tv_goods_hw, Util.getString(R.string.location_goods_recommend_hw) + item.getRecommandHw());
        helper.setVisible(R.id.tv_receive_hw, true);

        helper.setVisible(R.id.tv_goods_hw, false);
        helper.setText(R.id.tv_receive_hw, Util.getString(R.string.common_goods_receipt_location) + (!TextUtils.isEmpty(item.getRecommandHw()) ? item.getRecommandHw() : ""));

        helper.setText(R.id.tv_goods_attribute, Util.getString(R.string.common_goods_attribute) + Util.getString(item.getIsCertified() == 1 ? R.string.common_goods_authentic : R.string.common_goods_defective));

        helper.setVisible(R.id.tv_goods_attribute, true);

        helper.addOnClickListener(R.id.iv_goods_image);

        helper.setVisible(R.id.tv_assistunit, !hideReceivableCount);
        helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && !hideReceivableCount);

        helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());
        helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
        helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
        helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));

        helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks()));
        helper.setVisible(R.id.layoutRemarks, settingBean.isInputReceiptInformation() && settingBean.isInputGoodsRemarks());

        // 设置界面显示
        setGoodsInfoShowSetting(helper);

        //主条码数据显示控制
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());

        //如果质检不通过，显示为灰色
        if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
            // A failed inspection takes precedence over the count colours. Otherwise the count
            // shows red while short, grey while short but not yet enterable, and green once
            // reached.
            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);

        } else if (item.getPickedCount() < NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))) {

            if ("1".equals(item.getIsBatch()) && goodsHasOpenBatch(item)) {
                helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
            } else {
                if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                    helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                } else {
                    helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                }
            }
        } else {
            // Green once the picked count reaches the receivable count after it has been rounded
            // through countToStr, which is the value the user sees.
            helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_green_circle);
        }

        if (Util.getString(R.string.common_one).equals(item.getIsBatch()) && !CollectionUtil.isEmpty(item.getBatchList())) {
            helper.setVisible(R.id.ll_batch, true);
            RecyclerView recyclerView = helper.getView(R.id.recycleview);
            recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));

            // initBatchAdapter reassigns the shared adapter field, so it must run before
            // setAdapter for this row's nested list.
            initBatchAdapter(item, helper);

            recyclerView.setAdapter(adapter);

        } else {
            helper.setVisible(R.id.ll_batch, false);

        }

        SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.swipe);


        LinearLayout printLabel = helper.getView(R.id.btn_layout_print_label);

        printLabel.setOnClickListener(v -> {

            // The swipe menu closes before the double-click guard, so it closes even when a
            // repeated tap is ignored.
            swipeMenuLayout.smoothClose();

            if (!OnClickUtils.isFirstClick()) return;

            PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), "");
            int printCount = PrintTagManager.getPrintCount(item.getPickedCount());

            // A picked count that yields zero labels still prints one.
            printBarCodeBean.setPrintCount(printCount == 0 ? 1 : printCount);
            printBarCodeBean.setFunctionName("收货");
            //商品编码
            printBarCodeBean.setGoodsNo(item.getGoodsNo());
            printBarCodeBean.setSkuName(item.getSkuName());
            printBarCodeBean.setFunctionPrintType("15");

            printTagManager.printGoodsDialog(null, printBarCodeBean);
        });

        LinearLayout updateBarcode = helper.getView(R.id.btn_layout_update_barcode);
        updateBarcode.setOnClickListener(v -> {

            swipeMenuLayout.smoothClose();

            if (!OnClickUtils.isFirstClick()) return;

            getFunByUserId(item);
        });

        helper.getView(R.id.layoutRemarks).setOnClickListener(v -> {

            DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks), item.getGoodsRemarks(), 200, data -> {
                item.setGoodsRemarks(data);
                // The position is re-read inside the dialog callback, so the refresh targets the
                // row's current position.
                simpleAdapter.notifyItemChanged(helper.getAdapterPosition());
                Util.playSuccess();

            });
        });

        if (mGoodsConfig.isShowUnit()) {
            //显示多计量单位
            helper.setVisible(R.id.tv_goods_unit, !settingBean.isUnitSwitch() || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
            helper.setVisible(R.id.ll_unit, settingBean.isUnitSwitch() && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
            helper.setText(R.id.tv_unit, StringUtil.val(item.getSelectUnit()));

            final TextView tvUnit = helper.getView(R.id.tv_unit);
            helper.getView(R.id.ll_unit).setOnClickListener(v -> showGoodsUnitPopWindow(item, tvUnit, false, helper.getAdapterPosition()));
        }

        //是否开启仓库单位
        helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
        helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getStorageUnit()));
        final TextView tvStorageUnit = helper.getView(R.id.tv_storage_unit);
        helper.getView(R.id.ll_storage_unit).setOnClickListener(v -> {
            // The storage unit picker opens only when the unit list is non-null; an empty list
            // still opens it.
            if (item.getUnitList() != null) {
                showGoodsUnitPopWindow(item, tvStorageUnit, true, helper.getAdapterPosition());
            }
        });

    }

    private void setAdapterData() {

        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });

        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false));
        // Orders with fewer than 100 lines are bound in one go. Larger orders are cut by splitList
        // into chunks of 100, only chunk listIndex is shown, and further chunks are left to the
        // load-more listener registered on this presenter.
        if (initOrderGoods.size() < 100) {
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setNewData(initOrderGoods);
        } else {
            LayoutInflater inflater = getView().getActivity().getLayoutInflater();
            simpleAdapter.addHeaderView(inflater.inflate(R.layout.common_zeroheight_headview, null));
            // Reset before splitting so that the first chunk is the one passed to setNewData
            // below.
            listIndex = 0;
            allGoodsLists = splitList(initOrderGoods, 100);
            simpleAdapter.openLoadAnimation();
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setOnLoadMoreListener(this, getView().getList());
            simpleAdapter.setNewData(allGoodsLists.get(listIndex));
        }


    }



    private void initBatchAdapter(final StockInOrderBean.StockInDetailViewsBean item, BaseViewHolder goodsHelper) {


        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>(
                R.layout.location_list_item_batch, item.getBatchList()) {


            @Override
            protected void convert(final BaseViewHolder helper, final ReceiveGoods.BatchInfoBean batchItem) {

                helper.setText(R.id.tv_batch_no, "( " + batchItem.getBatchNo());
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                helper.setText(R.id.tv_batch_amount, settingBean.isUnitSwitch() ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), NumberUtil.parseDouble(batchItem.getBatchAmount())))
                        : CountUtil.countToStr(batchItem.getBatchAmount()));

                helper.setVisible(R.id.snFlag, "1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch()));

                if (batchItem.isLocked()) {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);
                } else {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }

                // These fields are reassigned on every bind, so they hold the views of the most
                // recently bound row only. The listeners use the captured batchItem instead.
                tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                tvBatchAmount = helper.getView(R.id.tv_batch_amount);
                tvSnFlag = helper.getView(R.id.snFlag);

                tvBatchDetail.setOnClickListener(view1 -> {
                    BatchDetailUtil.showBatchDetail(ReceiveGoodsByQualityCheckPresenter.this.getView().getActivity(), batchItem.getBatchNo(), item.getSkuId(), ownerId == null ? DFCacheHelper.getMemberId() : ownerId);
                });

                tvBatchAmount.setOnClickListener(view -> {
                    // A row with detail testing result 2 under mode "02" is refused before any
                    // state is touched, so mGoods keeps its previous value.
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }
                    mGoods = item;
                    // When a barcode exists and scan-first is on, manual entry is refused until
                    // the item has been scanned.
                    if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        ToastUtil.toastFail(ReceiveGoodsByQualityCheckPresenter.this.getString(R.string.common_need_scan_first_before_input));
                    } else if (goodsHasOpenBatch(item)) {
                        if (pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.common_judge_barcode));
                        } else if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            mBatchItem = batchItem;
                            goToAddSnPage(item);
                        } else {
                            mBatchItem = batchItem;
                            showBatchInputDialog(item, batchItem);
                        }
                    } else {
                        // Only the first batch is checked to decide whether the appointed-batch
                        // path applies.
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                            addGoodsByAppointBatch(mGoods, true);
                        } else {
                            getGoodsDetail(item);
                        }
                    }
                });
                tvSnFlag.setOnClickListener(view -> {
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(item.getGoodsName())));
                        return;
                    }
                    // The row position is stored before the serial page opens so the returning
                    // result can find this batch.
                    mPosition = helper.getAdapterPosition();
                    //锁定其他的批次 只有所选的批次可以添加SN码
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batchItem != bean) {
                            bean.setLocked(true);
                        }
                    }

                    batchItem.setLocked(false);
                    mBatchItem = batchItem;
                    goToAddSnPage(item);
                });
                ivGoodsLocked = helper.getView(R.id.iv_goods_locked);

                ivGoodsLocked.setOnClickListener(view -> {
                    if (item.getDetailTestingResult() == 2 && "02".equals(item.getModeSn())) {
                        // Unlike the other handlers, this blocked case returns without a toast.
                        return;
                    }

                    //锁定其他的批次
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batchItem != bean) {
                            bean.setLocked(true);
                        }
                    }

                    // Toggling can lock the only open batch, leaving every batch locked. The whole
                    // list is then redrawn so every lock icon updates.
                    batchItem.setLocked(!batchItem.isLocked());

                    notifyDataSetChanged();
                    // With all batches locked, the count field is marked red unless a required
                    // barcode scan is still pending.
                    if (batchItem.isLocked()) {
                        if (TextUtils.isEmpty(item.getSkuBarcode()) || !firstScanBarcode || item.isScanBarcoded()) {
                            goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                        } else {
                            goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                        }
                    } else {
                        goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    }
                });
            }

        };
    }

    /**
     * 设置商品信息显示情况
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        //商品名称
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        //商品编码
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        //商品规格
        helper.setVisible(R.id.tv_goods_spec, mGoodsConfig.isShowSpec());
        //商品单位
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit());
        //条形码
        helper.setVisible(R.id.tv_goods_barcode, mGoodsConfig.isShowBarcode());
        //商品图片
        helper.setVisible(R.id.iv_goods_image, mGoodsConfig.isShowImage());
    }

    /**
     * 显示商品单位选择框
     *
     * @param updateStorageUnit 是否更新仓库单位
     * @param goodsPosition     要更新商品列表的组件时，对应商品的位置
     */
    private void showGoodsUnitPopWindow(final StockInOrderBean.StockInDetailViewsBean item, final TextView tvUnit, boolean updateStorageUnit, int goodsPosition) {
        DialogUtil.popupNew(item.getUnitList(), tvUnit, index -> {
            String unitName = item.getUnitList().get(index).getUnitName();
            // Picking the unit already shown does nothing. Only a change of the selected unit
            // recomputes the total, because the displayed amounts depend on it.
            if (!tvUnit.getText().toString().equals(unitName)) {
                if (updateStorageUnit) {
                    item.setStorageUnit(unitName);
                    simpleAdapter.notifyItemChanged(goodsPosition);
                } else {
                    item.setSelectUnit(unitName);
                    simpleAdapter.notifyItemChanged(goodsPosition);
                    setTotalAmount();
                }
            }
        });
    }

    /**
     * 数字输入框显示
     */
    private void showDialog(final StockInOrderBean.StockInDetailViewsBean item) {
        String countStr = CountUtil.countToStr(item.getPickedCount());
        // The default is the picked count when it is non-zero. Otherwise it is 1 when the
        // receivable count is hidden, or else the uninner count.
        double count = !TextUtils.isEmpty(countStr) && !getString(R.string.common_zero).equals(countStr) ? NumberUtil.parseDouble(countStr) :
                hideReceivableCount ? 1 : CountUtil.countToDouble(item.getUninnerCount());
        double defaultCount = settingBean.isUnitSwitch() ? BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), count) : count;
        DialogUtil.setCount(getView().getActivity(), defaultCount, Double.MAX_VALUE, 0.0, "", "", count1 -> {
            double countNum = count1;

            if (settingBean.isUnitSwitch()) {
                // An unchanged entry maps back to the original base count so no rounding is added.
                // A whole number is converted outright. A fractional entry converts only the
                // difference and adds it to the base count. For example, if the selected unit
                // holds 20 base units, base 10 shows as 0.5, and typing 0.75 adds 0.25 × 20 = 5,
                // giving 15.
                if (countNum == defaultCount) {
                    countNum = count;
                } else if (defaultCount == 0 || NumberUtil.isInteger(countNum)) {
                    countNum = BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), countNum);
                } else {
                    double doubleAdd = DoubleUtil.sub(countNum, defaultCount);
                    countNum = DoubleUtil.doubleAdd(count, BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), doubleAdd));
                }
            }

            if ("1".equals(item.getIsBatch())) {
                // The new total may not fall below the sum of the locked batches, because only an
                // unlocked batch takes up the change.
                double sum = 0;
                for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                    if (bean.isLocked()) {
                        sum = DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), sum);
                    }
                }
                if (countNum < sum) {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_batch_goods_input_limit));
                    Util.playFail();
                    return;
                }

            }

            // If the order's in-type limits counts, any over-receipt is refused outright, before
            // the tolerance and prompt checks below.
            if (countNum > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))
                    && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName()
                        + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }

            // With over-count verification on, the percent or fixed tolerance decides whether the
            // excess is refused.
            if (countNum > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && moreCountVerify && Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(), countNum + "", item.getUninnerCount())) {
                ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                return;
            }

            // The first over-receipt of an item asks for confirmation. Once hasMorePromote is set,
            // later excess counts go straight through.
            if (countNum > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !item.isHasMorePromote()) {
                showCountMoreDialog(item, countNum + "", null, 0);

            } else {
                if ("1".equals(item.getIsBatch())) {
                    // The whole difference goes to the first unlocked batch only. If every batch
                    // is locked, no batch amount changes.
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (!bean.isLocked()) {
                            if (countNum > item.getPickedCount()) {
                                double count2 = DoubleUtil.sub(countNum, item.getPickedCount());
                                bean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), count2) + "");
                            } else {
                                double count2 = DoubleUtil.sub(item.getPickedCount(), countNum);
                                bean.setBatchAmount(DoubleUtil.sub(NumberUtil.parseDouble(bean.getBatchAmount()), count2) + "");
                            }
                            break;
                        }
                    }
                }

                if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                    // The conversion call gets no goods argument, so mGoods is pointed at this
                    // item first.
                    mGoods = item;
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                // The picked count is set only after the batch adjustment above, since that
                // adjustment reads the old picked count.
                item.setPickedCount(countNum);
                refreshData(item);
                getRecommendPosition(item, true, null);
            }
        });
    }

    /**
     * 批次弹框
     */
    private void showBatchInputDialog(StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveGoods.BatchInfoBean mBatchItem) {
        String countStr = CountUtil.countToStr(mBatchItem.getBatchAmount());
        double count = TextUtils.isEmpty(countStr) ? 0 : NumberUtil.parseDouble(countStr);
        double defaultCount = settingBean.isUnitSwitch() ? BarcodeUtil.countConvert(mGoods.getUnitList(), mGoods.getUnitName(), mGoods.getSelectUnit(), count) : count;
        DialogUtil.setCount(getView().getActivity(), defaultCount, (double) Integer.MAX_VALUE, 0.0, "", "", dialogResult -> {
            double countNum = dialogResult;

            // Unlike the plain count dialog, the entry is always converted back to the base unit.
            if (settingBean.isUnitSwitch()) {
                countNum = BarcodeUtil.countConvert(mGoods.getUnitList(), mGoods.getSelectUnit(), mGoods.getUnitName(), countNum);
            }

            double newAmount = NumberUtil.parseDouble(mBatchItem.getBatchAmount());
            // The new picked count swaps this batch's old amount for the entered one. For example,
            // picked 10, batch 4, entry 6 gives 12.
            double result = DoubleUtil.sub(DoubleUtil.doubleAdd(countNum, mGoods.getPickedCount()), newAmount);

            if (result > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount()))
                    && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName()
                        + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }

            if (result > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && moreCountVerify && Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), result + "", mGoods.getUninnerCount())) {
                ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                return;
            }

            if (result > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && !mGoods.isHasMorePromote()) {
                showBatchCountMoreDialog(countNum, mGoods, mBatchItem);

            } else {
                //序列号商品手动输入数量后清空该批次已采集的sn
                if ("1".equals(mGoods.getIsSerial())) {
                    mBatchItem.setBatchSn2List(null);
                    mBatchItem.setBatchSnList(null);
                }

                mBatchItem.setBatchAmount(countNum + "");
                for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                    if (mBatchItem != bean) {
                        bean.setLocked(true);
                    }
                }

                mBatchItem.setLocked(false);

                // This reads the field mGoods, which the batch click handler set to this same
                // goods before opening the dialog. The parameter of the same name shadows it here.
                if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                mGoods.setPickedCount(result);
                refreshData(mGoods);
                getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());
            }
        });
    }

    /**
     * 显示批次入库数量超出实际出库量的情况
     */
    private void showBatchCountMoreDialog(double count, StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveGoods.BatchInfoBean mBatchItem) {

        Util.playFail();
        // Scanning is paused while the confirm dialog is open. Both the confirm and cancel paths
        // turn it back on.
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(),
                Util.getString(R.string.location_goods_receive_more_count),
                view -> {

                    for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                        if (mBatchItem != bean) {
                            bean.setLocked(true);
                        }
                    }

                    mBatchItem.setLocked(false);
                    // Marking the prompt as shown lets later over-receipts of this goods skip the
                    // confirmation.
                    mGoods.setHasMorePromote(true);
                    // The picked count must be computed before the batch amount is overwritten on
                    // the next line, because it subtracts the old amount.
                    mGoods.setPickedCount(DoubleUtil.sub(DoubleUtil.doubleAdd(count, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                    mBatchItem.setBatchAmount(count + "");

                    refreshData(mGoods);
                    getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());
                    if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                        getOrderCountConvertToBaseCount(null, null, true);
                    }
                    scanAble = true;
                },
                view -> scanAble = true);
    }

    /**
     * 点击维护条码后权限验证
     */
    private void getFunByUserId(StockInOrderBean.StockInDetailViewsBean goodsData) {
        showProgress(true);
        CommonModel.getFunByUserId("goods_managet_query", new DFHttpCallBack<DFResponse<List<FuncBean>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<FuncBean>> data) {
                // The view may already be detached when the response arrives, so nothing is shown
                // then.
                if (getView() == null) {
                    return;
                }

                if (data.getCode() == 200) {
                    if (!CollectionUtil.isEmpty(data.getResult().getData())) {

                        for (FuncBean bean : data.getResult().getData()) {
                            // The first case-insensitive match opens the dialog and returns. An
                            // empty list or no match falls through to the permission error.
                            if ("goods_managet_query_update".equalsIgnoreCase(bean.getFunCode())) {
                                showUpdateGoodsBarcodeDialog(goodsData);
                                return;
                            }
                        }
                    }

                    ToastUtil.toastFail(Util.getString(R.string.common_update_goods_permission_error), data.getResult().getContextId());
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(data));
                }
            }

            @Override
            public void onError(String message) {
                // The base handler runs even when the view is gone; only the toast is skipped.
                super.onError(message);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(message)) {
                    PrintUtil.toastMakeText(message);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                // Progress is cleared here so it is hidden after both success and error.
                showProgress(false);
            }
        });
    }

    /**
     * 更新条码
     */
    private void showUpdateGoodsBarcodeDialog(StockInOrderBean.StockInDetailViewsBean detailViewsBean) {
        String hint = Util.getString(R.string.location_scan_goods_barcode);
        String title = Util.getString(R.string.location_scan_goods_barcode);
        // The first callback closes the scan dialog and passes the amount on. The second passes it
        // only when non-empty and keeps the dialog open. updateBarcodeDetailsDialog must already
        // exist.
        new ScanInputDialog(
                getView().getActivity(),
                hint,
                title,
                (dialog, text, amount) -> {
                    dialog.dismiss();
                    updateBarcodeDetailsDialog.setMessage(detailViewsBean, amount);
                }, (dialog, text, amount) -> {
            if (!TextUtils.isEmpty(amount))
                updateBarcodeDetailsDialog.setMessage(detailViewsBean, amount);
        }).show();
        updateBarcodeDetailsDialog.setSubmitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reset_order_position) {
            showExcptionDialog(0);
        } else if (id == R.id.tv_reset_in_position) {
            // Resetting the in position is offered only when an order name is shown.
            if (!TextUtils.isEmpty(getView().getInStorageTxt().toString())) {
                showExcptionDialog(1);
            }
        } else if (id == R.id.cb_qc_okNG) {
            // The mode follows the checkbox state on every click.
            certifiedGoodsMode = getView().getCbQcOkNg().isChecked();
        } else if (id == R.id.bt_confirm) {
            verifyCommitData(false);
        } else if (id == R.id.iv_pull_down) {
            showOrderListPopWindow();
        } else if (id == R.id.iv_show) {
            getView().getIvShow().setVisibility(View.GONE);
            getView().getIvHide().setVisibility(View.VISIBLE);
            initReceiptInformationSetting(true);
        } else if (id == R.id.iv_hide) {
            getView().getIvShow().setVisibility(View.VISIBLE);
            getView().getIvHide().setVisibility(View.GONE);
            initReceiptInformationSetting(false);
        } else if (id == R.id.ll_logistics_company) {
            // The logistics list is fetched once and then reused. If a fetch returns nothing, the
            // next click fetches again.
            if (logisticList == null || logisticList.size() == 0) {
                getLogisticList();
            } else {
                showLogisticListPopWindow();
            }
        } else if (v == getView().getBatchSetCount()) {
            //商品收货界面批量填写计划、实际数量
            if (simpleAdapter == null) {
                return;
            }
            List<StockInOrderBean.StockInDetailViewsBean> list = initOrderGoods;
            if (CollectionUtil.isEmpty(list)) {
                return;
            }
            // When the scan-first rule is on, batch filling is refused if any line has a SKU
            // barcode. Lines without a barcode never block it.
            if (firstScanBarcode) {
                for (StockInOrderBean.StockInDetailViewsBean item : list) {
                    if (!TextUtils.isEmpty(item.getSkuBarcode())) {
                        ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                        return;
                    }
                }
            }
            for (StockInOrderBean.StockInDetailViewsBean goods : list) {
                //失败的批量收获无需要设置完成
                if (goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())) {
                    continue;
                }
                if ("1".equals(goods.getIsBatch())) {
                    // A batch line is filled only when it has batches and the batch total above
                    // equals its uninner count exactly. Otherwise its picked count and batch
                    // amounts stay as they were.
                    if (!CollectionUtil.isEmpty(goods.getBatchList()) && getGoodsAllBatchCount(goods.getBatchList()) == NumberUtil.parseDouble(goods.getUninnerCount())) {
                        //开启了商品唯一码并且是唯一码商品，不设置本次入库数量
                        if (serialCheck && "1".equals(goods.getIsSerial())) {
                            //不设置本次入库数量
                        } else {
                            for (ReceiveGoods.BatchInfoBean batchInfo : goods.getBatchList()) {
                                if (batchInfo.isAppointBatch()) {
                                    // Each appointed batch takes its whole residue as a string,
                                    // which keeps it consistent with getGoodsAllBatchCount, where
                                    // appointed batches already count their residue.
                                    batchInfo.setBatchAmount(batchInfo.getResidueQuantity() + "");
                                }
                            }
                            goods.setPickedCount(NumberUtil.parseDouble(goods.getUninnerCount()));
                        }
                    }
                } else {
                    //开启了商品唯一码并且是唯一码商品，不设置本次入库数量
                    if (serialCheck && "1".equals(goods.getIsSerial())) {
                        //不设置本次入库数量
                    } else {
                        goods.setPickedCount(NumberUtil.parseDouble(goods.getUninnerCount()));
                    }
                }
            }
            // Order matters here. The list is redrawn, totals are recomputed and then saved.
            // amount is read only after setTotalAmount has run.
            SoundUtil.playSuccess();
            simpleAdapter.notifyDataSetChanged();
            setTotalAmount();
            saveReceiveGoods();
            // The confirm button is only ever made visible here, never hidden.
            if (amount > 0) {
                getView().getConfirmBtn().setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.ll_warehouse) {
            // Switching is allowed only while the pull-down arrow is visible.
            if (getView().getWarehouseIvPullDown().getVisibility() == View.VISIBLE) {
                switchWarehouse();
            }
        }
    }
    /**
     * Sums what each batch would receive: an appointed batch counts its residue quantity and any
     * other batch counts its entered amount. For example, appointed residue 3 plus another batch's
     * amount "2" gives 5. If no batch is appointed the result is forced to 0, whatever amounts
     * were entered.
     */
    private double getGoodsAllBatchCount(List<ReceiveGoods.BatchInfoBean> list) {
        boolean isHaveAppoint = false;
        double count = 0;
        for (ReceiveGoods.BatchInfoBean bean : list) {
            if (bean.isAppointBatch()) {
                isHaveAppoint = true;
                count = DoubleUtil.doubleAdd(count, bean.getResidueQuantity());;
            } else {
                count = DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(bean.getBatchAmount()));
            }
        }
        if (!isHaveAppoint) {
            count = 0;
        }
        return count;
    }

    /**
     * True when every appointed batch's entered amount equals its residue, compared exactly as
     * doubles. An empty list, or one with no appointed batch, counts as finished.
     */
    private boolean getAppointBatchAllFinished(List<ReceiveGoods.BatchInfoBean> list) {
        boolean finished = true;
        for (ReceiveGoods.BatchInfoBean bean : list) {
            if (bean.isAppointBatch()) {
                if (NumberUtil.parseDouble(bean.getBatchAmount()) != bean.getResidueQuantity()) {
                    finished = false;
                    break;
                }
            }
        }
        return finished;
    }
    private void getLogisticList() {
        getView().showProgress(true);
        CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> response) {
                // A code other than 200 shows no message. The progress indicator is still hidden
                // in onComplete.
                if (response.getCode() == 200) {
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
            public void onError(String message) {
                super.onError(message);
                ToastUtil.toastFailNoSpeak(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    private void showLogisticListPopWindow() {
        DialogUtil.popupNew(logisticList, getView().getTvLogisticsCompany(), (position) -> {
            mLogisticDetailBean = logisticList.get(position);
            getView().getTvLogisticsCompany().setText(mLogisticDetailBean.getLogisticName());
        });
    }

    private void showOrderListPopWindow() {
        DialogUtil.popupNew(orderList, getView().getInStorageTxt(), (position) -> {
            StockInOrderBean orderBean1 = orderList.get(position);
            // This is a reference comparison. Picking the order already shown keeps the current
            // initOrderGoods and its edits, rather than reloading the order's detail list.
            if (orderBean1 != orderBean) {
                orderBean = orderBean1;
                initOrderGoods = orderBean1.getStockInDetailView();
            }
            /**
             * 切换单据时计算计划数量和未入库数量需根据调整后的数据计算
             */
            double pickedCount = 0;
            double uninnerCount = 0;
            // Totals are rebuilt from the current lines, so adjusted counts show up. For example,
            // picked 2 and 3 with uninner "5" and "4" gives pickedCount 5 and uninnerCount 9.
            for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                pickedCount = DoubleUtil.doubleAdd(pickedCount, item.getPickedCount());
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(item.getUninnerCount()));
            }
            getView().getInStorageTxt().setText(orderBean1.getName());
            getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(pickedCount), CountUtil.countToStr(uninnerCount)));
            simpleAdapter.setNewData(initOrderGoods);
            setTotalAmount();
        });
    }

    private void switchWarehouse() {
        // Warehouses come from the cached list; the server is asked only while it is empty.
        if (mOwnerWarehouses.size() > 0) {
            showChooseWarehouse(mOwnerWarehouses);
        } else {
            getSelfWarehouses();
        }
    }

    private void getSelfWarehouses() {
        showProgress(true);
        model.getWarehouses(new DFHttpCallBack<DFResponse<List<WareHouseBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WareHouseBean>> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    List<WareHouseBean> warehouseList = response.getResult().getData();
                    if (warehouseList != null && warehouseList.size() != 0) {
                        // The list is cleared before refilling so repeated fetches do not
                        // duplicate entries.
                        mOwnerWarehouses.clear();
                        mOwnerWarehouses.addAll(WarehouseFilterUtil.warehouseFilter(warehouseList));
                        // If filtering leaves nothing, no popup and no message appear.
                        if (mOwnerWarehouses.size() > 0) {
                            showChooseWarehouse(mOwnerWarehouses);
                        }
                    } else {
                        // Routes through onError so progress is hidden and the failure sound
                        // plays.
                        onError(ResponseUtil.error(R.string.location_data_none, response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String message) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(message);
            }
        });
    }

    private void showChooseWarehouse(final List<WareHouseBean> ownerWarehouses) {
        DialogUtil.popupSearch(ownerWarehouses, getView().getTvWarehouse(), (bean) -> {
            // A warehouse without an id is rejected before any comparison.
            if (TextUtils.isEmpty(bean.getWarehouseId())) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.common_abnormal_data);
                return;
            }
            // Choosing the order's current warehouse does nothing. orderBean and its warehouse id
            // must be set at this point.
            if (!orderBean.getInWarehouseId().equals(bean.getWarehouseId())) {
                DialogUtil.confirm(getView().getActivity(), "", Util.getString(R.string.common_confirm_to_modify_warehouse), view -> checkModifyWarehouse(bean), null);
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
                    String mag = response.getResult().getData();
                    // An empty server message applies the switch at once. Otherwise the same steps
                    // run only after the user confirms, so both branches must be kept in step.
                    if (TextUtils.isEmpty(mag)) {
                        getView().getTvWarehouse().setText(wareHouseBean.getWarehouseName());
                        orderBean.setInWarehouseId(wareHouseBean.getWarehouseId());
                        orderBean.setInWarehouseName(wareHouseBean.getWarehouseName());
                        // Settings are reloaded for the new warehouse before goods attributes are
                        // refreshed.
                        initPdaSettingByWms();
                        if (!CollectionUtil.isEmpty(initOrderGoods)) {
                            updateGoodsAttr(initOrderGoods, wareHouseBean);
                        }
                    } else {
                        DialogUtil.confirm(getView().getActivity(), "", mag, view -> {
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
            public void onError(String message) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(message);
            }
        });
    }

    private void updateGoodsAttr(final List<StockInOrderBean.StockInDetailViewsBean> list, final WareHouseBean wareHouseBean) {
        // A set is used so each SKU id is requested once, however many lines share it.
        Set<String> goodsIds = new HashSet<>();
        for (StockInOrderBean.StockInDetailViewsBean goods : list) {
            goodsIds.add(goods.getSkuId());
        }
        showProgress(true);
        CommonModel.getGoodsInfos(StringUtil.listToString(goodsIds), wareHouseBean.getWarehouseId(), new DFHttpCallBack<DFResponse<List<GoodsAttrBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<GoodsAttrBean>> response) {
                showProgress(false);
                if (response.isSuccess()) {
                    List<GoodsAttrBean> attrBeanList = response.getResult().getData();
                    if (attrBeanList != null && attrBeanList.size() != 0) {
                        Map<String, GoodsAttrBean> goodsAttrBeanMap = new HashMap<>();
                        for (GoodsAttrBean attrBean : attrBeanList) {
                            // If the response repeats a SKU id, the last entry wins.
                            goodsAttrBeanMap.put(attrBean.getSkuId(), attrBean);
                        }
                        for (StockInOrderBean.StockInDetailViewsBean goods : list) {
                            GoodsAttrBean goodsAttrBean = goodsAttrBeanMap.get(goods.getSkuId());
                            if (goodsAttrBean != null) {
                                //修改是否唯一码，批次商品，查询重新录入
                                if (!StringUtil.val(goods.getIsSerial()).equals(goodsAttrBean.getIsSerailManagement() + "")) {
                                    goods.setBatchList(null);
                                    goods.setSnList(null);
                                    goods.setSn2List(null);
                                    goods.setPickedCount(0);
                                } else if (!StringUtil.val(goods.getIsBatch()).equals(goodsAttrBean.getIsBatchManagement() + "")) {
                                    goods.setBatchList(null);
                                    goods.setPickedCount(0);
                                }
                                goods.setIsSerial(goodsAttrBean.getIsSerailManagement() + "");
                                goods.setIsBatch(goodsAttrBean.getIsBatchManagement() + "");
                                // Recommended and chosen positions are always cleared for matched
                                // lines, because they belonged to the previous warehouse.
                                goods.setRecommandHw(null);
                                goods.setRecommandHwId(null);
                                goods.setPositionsId(null);
                                goods.setPositionsName(null);
                            }
                        }
                        Bundle goodsReceiveBundle = new Bundle();
                        goodsReceiveBundle.putString("source", "ERP");
                        goodsReceiveBundle.putString("ownerId", ownerId);
                        goodsReceiveBundle.putParcelable("InStorageOrder", orderBean);
                        goodsReceiveBundle.putString("warehouseCategoryType", "2");
                        // A warehouse with isPositonStock 0 opens the order-detail route; any
                        // other value opens goods receiving. Both use request code 1.
                        if (wareHouseBean.getIsPositonStock() == 0) {
                            ARouter.getInstance()
                                    .build("/sv/instorage_order_detail")
                                    .with(goodsReceiveBundle)
                                    .navigation(getView().getActivity(), REQUEST_CODE_RECEIVE_GOODS);
                        } else {
                            ARouter.getInstance()
                                    .build("/goods/receivegoods")
                                    .with(goodsReceiveBundle)
                                    .navigation(getView().getActivity(), REQUEST_CODE_RECEIVE_GOODS);
                        }
                        // This screen closes only after attributes were returned and navigation
                        // started. When no data comes back, an error is shown and the screen
                        // stays.
                        getView().getActivity().finish();
                    } else {
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    onError(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String message) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(message);
            }
        });
    }
    /**
     * 校验邮费上限后验证数量，强制保存时校验货位并提交收货数据
     */
    private void verifyCommitData(boolean forceSave) {
        String postage = EditTextUtil.getString(getView().getEtPostage()).trim();
        // Empty or non-numeric postage parses to -1, so it passes the limit check.
        double editPostage = NumberUtil.parseDouble(postage, -1);
        // The limit is exclusive: 99999 is accepted and anything above it is refused.
        if (editPostage > 99999.0) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_max_postage_limit));
            Util.playFail();
            getView().getEtPostage().setSelection(postage.length());
            getView().getEtPostage().requestFocus();
            return;
        }
        // A normal confirm only verifies counts. A forced save runs in two passes: the first goes
        // to the position check, and a later call made with hasCheckPosition set does the commit.
        if (!forceSave) {
            //验证计划数量和本次入库数量
            verifyCount();
        } else {
            if (!hasCheckPosition) {
                checkPositionStock();
            } else {
                // 复位后重新赋值为false
                hasCheckPosition = false;
                CommitReceiveGoods commitReceiveGoods = getCommitGoods();
                // A null result stops here without a message from this method.
                if (null == commitReceiveGoods) {
                    return;
                }
                //允许选择商品规格单位,商品单位和规格单位不一致提示弹框
                if (allowSelectStorageUnit && !TextUtils.isEmpty(goodsStorageUnitDiffError)) {
                    // The unit mismatch is shown only when unit selection is allowed. Cancelling
                    // the dialog stops the save.
                    DialogUtil.confirm(getView().getActivity(), "", goodsStorageUnitDiffError, view -> processVolumeWeight(commitReceiveGoods), null);
                } else {
                    processVolumeWeight(commitReceiveGoods);
                }

            }
        }
    }

    private void processVolumeWeight(CommitReceiveGoods commitReceiveGoods) {
        getView().showProgress(true);
        GoodsVolumeWeightUtil.processVolumeWeight(getView().getActivity(), commitReceiveGoods, new CallBack<CommitReceiveGoods>() {

            @Override
            public void onSuccess(CommitReceiveGoods commitGoods) {
                //判断是否零重量或零体积商品可收货
                if (!zeroWeightOrVolumeReceivable) {
                    String str = GoodsVolumeWeightUtil.getZeroWeightOrVolumeGoodsStr(commitGoods, notAllowedReceiveType);
                    if (!TextUtils.isEmpty(str)) {
                        // Progress is hidden here because returning skips commitData.
                        getView().showProgress(false);
                        DialogUtil.tip(getView().getActivity(), str, getString(R.string.common_confirm), 3, null);
                        return;
                    }
                }
                commitData(commitGoods);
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


    /**
     * 提交收货的数据
     */
    private void commitData(final CommitReceiveGoods mCommitReceiveGoods) {
        // The key is the MD5 of the serialized payload, so any change in goods, counts or remarks
        // gives a new key and is submitted again.
        final String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(mCommitReceiveGoods));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        // The key is removed again in onError and onComplete, so the same data can be resent once
        // this request has ended.
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        model.confirmReceive(mCommitReceiveGoods, getCameraInfo(), new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ReceiveResultBean> result) {
                // The view may already be detached when the response arrives; nothing touches the
                // UI after that.
                if (getView() == null) {
                    return;
                }
                if (result.getCode() == 200) {
                    vedioStartTime = TimeUtil.contextIdToTime(result.getResult().getContextId());
                    DFSpeeckUtil.speeck(Util.getString(R.string.location_goods_receive_success));
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_receive_success));

                    if (settingBean.isAutoPrint()) {
                        if (result.getResult().getData() != null) {
                            printCheckUtil.printReceipt(result.getResult().getData().getReceiveId());
                        }
                    }
                    //打开相机
                    if (settingBean.isOpenCamera()) {
                        if (result.getResult().getData() != null) {
                            ReceiveResultBean data = result.getResult().getData();
                            data.setOperateStep("收货入库");
                            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures), v -> {
                                Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                                intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(data));
                                getView().getActivity().startActivity(intent);
                            });
                        }
                    }

                    //需要打印标签
                    if (settingBean.isPrintLabel()) {
                        if (result.getResult().getData() != null) {
                            printGoods(mCommitReceiveGoods, result.getResult().getData());
                        }
                    }

                    // The locally cached draft for this order is dropped only after a successful
                    // receive.
                    RealmUtil.deleteString(getCacheDataKey());

                    // Only a notice order that still has unreceived goods stays open and shows the
                    // rest; every other success sets result 1 and closes the screen.
                    if (isNotAllReceive() && orderBean.getIsNoticeNo() == 1) {
                        deductionGoodsPicked();
                    } else {

                        getView().getActivity().setResult(Activity.RESULT_FIRST_USER);

                        getView().getActivity().finish();
                    }



                } else {
                    // Only this sub code gets a dialog with the unit error text appended; any
                    // other failure is shown as a toast with its context id.
                    if (result.getSubCode() != null && result.getSubCode().equals("0051430033")) {
                        String toShowString = StringUtil.val(result.getMsg()) + Util.getString(R.string.common_unit_error);
                        DialogUtil.tip(getView().getActivity(), toShowString, getString(R.string.common_confirm), 3, null);
                    } else {
                        ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId(), result.getSubCode());
                    }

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
     * 打印标签
     *
     * @param mCommitReceiveGoods
     * @param mReceiveResultBean: 服务器返回的结果
     */
    private void printGoods(CommitReceiveGoods mCommitReceiveGoods, ReceiveResultBean mReceiveResultBean) {
        // Both lists get the same fields and print type "15"; a list stays empty when its print
        // setting is off, and both are still passed to receiptPrint.
        List<PrintBarCodeBean> printTagLabelList = new ArrayList<>(); //吊牌
        List<PrintBarCodeBean> printBarCodeList = new ArrayList<>();

        PrintBarCodeBean bean;
        for (CommitReceiveGoods.GoodsBean goodsBean : mCommitReceiveGoods.getGoodsList()) {
            if (settingBean.isPrintTagLabel()) {
                bean = new PrintBarCodeBean();
                //吊牌打印模板
                bean.setSkuId(goodsBean.getSkuId());
                bean.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getRcvAmount()));
                bean.setBatchNo("");
                bean.setGoodsNo(goodsBean.getGoodsNo());
                bean.setSkuName(goodsBean.getSkuName());
                bean.setFunctionName("收货");
                bean.setFunctionPrintType("15");

                bean.setOrderNo(mReceiveResultBean.getReceiveNo());
                bean.setOrderId(mReceiveResultBean.getReceiveId());
                printTagLabelList.add(bean);
            }

            if (settingBean.isPrintBarCode()) {
                bean = new PrintBarCodeBean();
                bean.setSkuId(goodsBean.getSkuId());
                bean.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getRcvAmount()));
                bean.setBatchNo("");
                bean.setGoodsNo(goodsBean.getGoodsNo());
                bean.setSkuName(goodsBean.getSkuName());
                bean.setFunctionName("收货");
                bean.setFunctionPrintType("15");

                bean.setOrderNo(mReceiveResultBean.getReceiveNo());
                bean.setOrderId(mReceiveResultBean.getReceiveId());
                printBarCodeList.add(bean);
            }
        }


        printTagManager.receiptPrint(printTagLabelList, printBarCodeList);

    }


    /**
     * 部分收货成功后，扣减已收货数量，只显示未入库的商品；已全部入库的商品从列表中移除
     */
    private void deductionGoodsPicked() {
        // All four maps use skuId + isCertified + goodsIdentifyId joined as one string as the key,
        // the same key getCommitGoods uses to merge rows.
        final Map<String, String> arrriedAgainMap = new HashMap<>(16); // 需要刷新辅助单位显示的商品
        final Map<String, String> physicsInsideMap = new HashMap<>(16); // 已全部入库的商品
        final Map<String, String> physicsUninnerCountMap = new HashMap<>(16); // 部分入库的商品，刷新可入库数量
        final Map<String, StockInOrderBean.StockInDetailViewsBean> batchGoodsMap = new HashMap<>(16);

        List<StockInOrderBean.StockInDetailViewsBean> removeGoodsList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
            // Rows with nothing picked keep their counts.
            double rcvAmount = goodsBean.getPickedCount();
            if (rcvAmount <= 0) {
                continue;
            }
            // Picked at or above the unreceived count means the row is fully received and is
            // removed below.
            if (rcvAmount >= NumberUtil.parseDouble(goodsBean.getUninnerCount())) {
                // 全部入库，隐藏商品
                physicsInsideMap.put(goodsBean.getSkuId() + goodsBean.getIsCertified() + goodsBean.getGoodsIdentifyId(), goodsBean.getSkuId());
            } else {
                // 部分入库，计算剩余可入库数量
                double uninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(goodsBean.getUninnerCount()), rcvAmount);
                physicsUninnerCountMap.put(goodsBean.getSkuId() + goodsBean.getIsCertified() + goodsBean.getGoodsIdentifyId(), uninnerCount + "");
                if (goodsBean.getUnitBean() != null) {
                    String calcUnitShow;
                    List<ErpSkuUnitInfo> unitList = new ArrayList<>();
                    ErpSkuUnitInfo info;
                    for (AssistBarcodeConvertBean.UnitListBean unitBean : goodsBean.getUnitBean().getUnitList()) {
                        info = new ErpSkuUnitInfo(unitBean.getUnitName(), new BigDecimal(unitBean.getCountRate()), unitBean.getGoodsId(), unitBean.getPBaseUnit(), unitBean.getSkuId());
                        unitList.add(info);
                    }
                    // The assist unit text is only refreshed when the row has at least one unit
                    // conversion.
                    if (unitList.size() > 0) {
                        calcUnitShow = UnitAssistShowUtil.calcUnitShow(unitList, new BigDecimal(uninnerCount), goodsBean.getUnitName());
                        arrriedAgainMap.put(goodsBean.getSkuId() + goodsBean.getIsCertified() + goodsBean.getGoodsIdentifyId(), calcUnitShow);
                    }
                }


            }
            // 记录有批次信息的商品
            if (!CollectionUtil.isEmpty(goodsBean.getBatchList())) {
                batchGoodsMap.put(goodsBean.getSkuId() + goodsBean.getIsCertified() + goodsBean.getGoodsIdentifyId(), goodsBean);
            }
        }
        // 重置收货数据
        resetAll(batchGoodsMap);
        for (StockInOrderBean.StockInDetailViewsBean detailViewsBean : initOrderGoods) {
            if (physicsInsideMap.containsKey(detailViewsBean.getSkuId() + detailViewsBean.getIsCertified() + detailViewsBean.getGoodsIdentifyId())) {
                removeGoodsList.add(detailViewsBean);
            }
            if (arrriedAgainMap.containsKey(detailViewsBean.getSkuId() + detailViewsBean.getIsCertified() + detailViewsBean.getGoodsIdentifyId())) {
                detailViewsBean.setUnitAssistShow(arrriedAgainMap.get(detailViewsBean.getSkuId() + detailViewsBean.getIsCertified() + detailViewsBean.getGoodsIdentifyId()));
            }
            if (physicsUninnerCountMap.containsKey(detailViewsBean.getSkuId() + detailViewsBean.getIsCertified() + detailViewsBean.getGoodsIdentifyId())) {
                detailViewsBean.setUninnerCount(physicsUninnerCountMap.get(detailViewsBean.getSkuId() + detailViewsBean.getIsCertified() + detailViewsBean.getGoodsIdentifyId()));
            }
            // Remarks are cleared on every remaining row so they are not sent with the next
            // receive.
            detailViewsBean.setGoodsRemarks(null);
        }
        if (removeGoodsList.size() > 0) {
            // Rows are removed after the loop; removing inside the for-each would throw
            // ConcurrentModificationException.
            initOrderGoods.removeAll(removeGoodsList);
        }
        initFirstOrderList();


        // Grouped lists are rebuilt through setAdapterData; without groups the flat list is shown
        // directly.
        if (allGoodsLists != null && allGoodsLists.size() > 0) {
            setAdapterData();
        } else {
            simpleAdapter.setNewData(initOrderGoods);
        }


        // The received side of the counter restarts at zero; the total is recalculated from the
        // remaining rows.
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), getAllUninnerCount()));

    }

    /**
     * 构建提交收货的数据
     *
     * @return
     */
    private CommitReceiveGoods getCommitGoods() {
        // Reset on every build so a warning from an earlier call is not shown again.
        goodsStorageUnitDiffError =  null;
        List<CommitReceiveGoods.GoodsBean> goodsList = new ArrayList<>();
        List<CommitReceiveGoods.BoxBean> boxList = new ArrayList<>();

        double receiveCount = 0;

        HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsMap = new HashMap<>(16);

        List<ReceiveGoods.BatchInfoBean> batchList;
        List<SerialAndSerial2Bean> snWithSn2List;
        SerialAndSerial2Bean bean;
        CommitReceiveGoods.GoodsBean goodsBean;
        List<CommitReceiveGoods.GoodsBean.PositionBean> post;

        List<StockInOrderBean.StockInDetailViewsBean> diffGoodsStorageUnitList = new ArrayList<>();//允许单独设置存储单位时存储单位与上架单位不一致的商品

        for (StockInOrderBean orderBean : orderList) {

            for (StockInOrderBean.StockInDetailViewsBean bodyBean : orderBean.getStockInDetailView()) {
                // Only the first picked row per key across all orders is sent; later rows with the
                // same key are skipped and their picked count is not added to receiveCount.
                if (bodyBean.getPickedCount() > 0 && goodsMap.get(bodyBean.getSkuId() + bodyBean.getIsCertified() + bodyBean.getGoodsIdentifyId()) == null) {
                    //实收数量
                    receiveCount = DoubleUtil.doubleAdd(receiveCount, bodyBean.getPickedCount());
                    goodsMap.put(bodyBean.getSkuId() + bodyBean.getIsCertified() + bodyBean.getGoodsIdentifyId(), bodyBean);

                    post = new ArrayList<>();
                    batchList = new ArrayList<>();
                    snWithSn2List = null;

                    if (bodyBean.getBatchList() != null && bodyBean.getBatchList().size() > 0) {
                        // A copy is filtered, so zero-amount batches are dropped from the payload
                        // but stay in the row's own batch list.
                        batchList.addAll(bodyBean.getBatchList());
                        List<ReceiveGoods.BatchInfoBean> deleteBatchList = new ArrayList<>();
                        if ("1".equals(bodyBean.getIsSerial()) && "1".equals(bodyBean.getIsBatch())) {
                            snWithSn2List = new ArrayList<>();
                        }
                        for (ReceiveGoods.BatchInfoBean tempBean : batchList) {
                            if (NumberUtil.parseDouble(tempBean.getBatchAmount()) == 0) {
                                deleteBatchList.add(tempBean);
                            }
                            if ("1".equals(bodyBean.getIsSerial()) && "1".equals(bodyBean.getIsBatch())) {
                                //批次商品独立库存，批次有序列号
                                if (!CollectionUtil.isEmpty(tempBean.getBatchSnList())) {
                                    for (int i = 0; i < tempBean.getBatchSnList().size(); i++) {
                                        bean = new SerialAndSerial2Bean();
                                        bean.setSn(tempBean.getBatchSnList().get(i));
                                        bean.setBatchNo(tempBean.getBatchNo());
                                        // Secondary codes are paired with serials by index; a
                                        // serial with no matching secondary code is sent without
                                        // one.
                                        if (tempBean.getBatchSn2List() != null && i < tempBean.getBatchSn2List().size()) {
                                            bean.setSn2(tempBean.getBatchSn2List().get(i));
                                        }
                                        if (snWithSn2List != null) {
                                            snWithSn2List.add(bean);
                                        }
                                    }
                                }
                            }
                            if (allowSelectStorageUnit) {
                                //如果设置允许单独设置存储单位，则需要对批次表体当前收货存储单位赋值
                                tempBean.setStorageUnit(bodyBean.getStorageUnit());
                            }
                        }
                        if (deleteBatchList.size() > 0) {
                            batchList.removeAll(deleteBatchList);
                        }
                    }

                    // Serials held on the row replace any list gathered from batches above.
                    if (bodyBean.getSnList() != null && bodyBean.getSnList().length > 0) {
                        //序列号次号
                        snWithSn2List = new ArrayList<>();
                        for (int i = 0; i < bodyBean.getSnList().length; i++) {
                            bean = new SerialAndSerial2Bean();
                            bean.setSn(bodyBean.getSnList()[i]);
                            if (bodyBean.getSn2List() != null && bodyBean.getSn2List().length > 0) {
                                if (i < bodyBean.getSn2List().length) {
                                    bean.setSn2(bodyBean.getSn2List()[i]);
                                }
                            }
                            snWithSn2List.add(bean);
                        }
                    }
                    //校验唯一码条数一致性
                    if (!CollectionUtil.isEmpty(snWithSn2List)) {
                        // Example: 2 boxes picked at a rate of 12 need exactly 24 unique codes;
                        // without a rate, codes must equal the picked count.
                        if (bodyBean.getCountRate() > 0) {
                            //整箱入库
                            if (bodyBean.getPickedCount() * bodyBean.getCountRate() != snWithSn2List.size()) {
                                ToastUtil.toastFail("【" + bodyBean.getGoodsName() + "(" + bodyBean.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                                // Returning null stops the whole submit; callers must check for
                                // null before committing.
                                return null;
                            }

                        } else {
                            if (snWithSn2List.size() != bodyBean.getPickedCount()) {
                                ToastUtil.toastFail("【" + bodyBean.getGoodsName() + "(" + bodyBean.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                                return null;
                            }
                        }
                    }

                    CommitReceiveGoods.GoodsBean.PositionBean positionBean = new CommitReceiveGoods.GoodsBean.PositionBean(bodyBean.getRecommandHwId(), bodyBean.getPickedCount(), bodyBean.getGoodsRemarks(), batchList, snWithSn2List);
                    if (allowSelectStorageUnit) {
                        //如果设置允许单独设置存储单位，则需要对货位表体当前收货存储单位赋值
                        positionBean.setStorageUnit(bodyBean.getStorageUnit());
                    }
                    post.add(positionBean);

                    // Order id, number and source come from the order being looped, while vendor
                    // name and notice number come from the field orderBean.
                    goodsBean = new CommitReceiveGoods.GoodsBean(bodyBean.getSkuId(), bodyBean.getUninnerCount(), orderBean.getInId(), orderBean.getInNo(), orderBean.getRelDataId(), bodyBean.getPickedCount(), bodyBean.getUnitId() + "", bodyBean.getUnitName(), bodyBean.getGoodsNo(), bodyBean.getGoodsName(), bodyBean.getSkuName(), bodyBean.getInDetailId(), NumberUtil.parseInt(bodyBean.getIsBatch()), NumberUtil.parseInt(bodyBean.getIsSerial()), post, orderBean.getSource(), bodyBean.getApprovalNo(), bodyBean.getProductionDepart(),bodyBean.getIsCertified(), StringUtil.val(this.orderBean.getVendName()),StringUtil.val(this.orderBean.getVendId()));
                    goodsBean.setNoticeNo(this.orderBean.getRelDataId());
                    goodsList.add(goodsBean);

                    // Only rows whose position already has a storage unit that differs from the
                    // chosen one are warned about.
                    if (allowSelectStorageUnit && !TextUtils.isEmpty(bodyBean.getPositionStorageUnit()) && !bodyBean.getStorageUnit().equals(bodyBean.getPositionStorageUnit())) {
                        //收集存储单位与条码表当前存在的存储单位不一致的商品
                        diffGoodsStorageUnitList.add(bodyBean);
                    }
                }
            }
            if (orderBean.getBoxIdList() != null) {
                for (String boxId : orderBean.getBoxIdList()) {
                    if (boxMap.get(boxId) != null) {
                        boxList.add(new CommitReceiveGoods.BoxBean(boxMap.get(boxId).getPositionsId(), boxId));
                    } else {
                        // This positionBean is the field, not the local declared inside the goods
                        // loop, which is out of scope here.
                        boxList.add(new CommitReceiveGoods.BoxBean(positionBean != null ? positionBean.getPositionsId() : null, boxId));
                    }
                }
            }
        }

        if (allowSelectStorageUnit && diffGoodsStorageUnitList.size() > 0) {
            //收集存储单位与条码表当前存在的存储单位不一致的商品
            StringBuilder tip = new StringBuilder();
            for (StockInOrderBean.StockInDetailViewsBean bodyBean : diffGoodsStorageUnitList) {
                // At most three goods are named; a fourth or later adds ",..." instead.
                if (diffGoodsStorageUnitList.indexOf(bodyBean) == 3) {
                    //商品列表只取前三个
                    break;
                }
                if (!TextUtils.isEmpty(tip.toString())) {
                    tip.append(",\r\n");
                }
                tip.append("当前").append(bodyBean.getGoodsName()).append("货品在").append(bodyBean.getRecommandHw()).append("货位的存储单位将从\"").append(bodyBean.getPositionStorageUnit()).append("\"修改为\"").append(bodyBean.getStorageUnit()).append("\"");
            }
            if (diffGoodsStorageUnitList.size() > 3) {
                tip.append(",...");
            }
            tip.append(",是否继续？");
            // A non-null value means the caller should ask the user to confirm before submitting.
            goodsStorageUnitDiffError = tip.toString();
        }

        // From here orderBean is the field again, so the header fields come from the current
        // order, with provider name used when the vendor name is empty.
        CommitReceiveGoods commitReceiveGoods = new CommitReceiveGoods(orderBean.getOwnerId(), orderBean.getInId(), orderBean.getInType(), orderBean.getInWarehouseId(), TimeUtil.stampToDateHour(System.currentTimeMillis()), "", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName(), DFCacheHelper.getLoginName(), CountUtil.countToDouble(receiveCount), EditTextUtil.getString(getView().getEtRemarks()).trim(), mLogisticDetailBean != null ? mLogisticDetailBean.getId() : "", EditTextUtil.getString(getView().getEtLogsticNo()).trim(), goodsList, boxList);
        commitReceiveGoods.setIsStockin(1);

        //ownerId =  null 表示提交数据操作人和操作组织时从缓存中获取
        if (ownerId == null) {
            //提交数据操作人整个组织取本集团
            commitReceiveGoods.setIsSameMember(1);
        } else {
            //收货操作组织跨集团，和提交数据操作人整个组织取发货集团
            commitReceiveGoods.setIsSameMember(0);
        }
        // The provider id is used when the vendor id is empty, matching the name fallback above.
        commitReceiveGoods.setProviderId(TextUtils.isEmpty(orderBean.getVendId()) ? orderBean.getProviderId() : orderBean.getVendId());

        //不需要质检
        commitReceiveGoods.setNeedQc(0);
        commitReceiveGoods.setIsQcTestingNo(1);
        commitReceiveGoods.setIsNoticeNo(orderBean.getIsNoticeNo());
        commitReceiveGoods.setWarehouseName(orderBean.getInWarehouseName());
        commitReceiveGoods.setApplyWarehouseId(orderBean.getApplyWarehouseId());
        commitReceiveGoods.setApplyWarehouseName(orderBean.getApplyWarehouseName());
        // For notice orders the owner is replaced by the cross-group owner, or the logged-in
        // member id when ownerId is null.
        if(orderBean.getIsNoticeNo() == 1){
            commitReceiveGoods.setOwnerId(this.ownerId == null ? DFCacheHelper.getMemberId() : this.ownerId);
        }

        // Blank or unparsable input becomes -1, so with zero it is left out of the payload.
        double postage = NumberUtil.parseDouble(EditTextUtil.getString(getView().getEtPostage()).trim(), -1);
        //录入邮费大于0参数才传
        if (postage > 0) {
            commitReceiveGoods.setPostage(postage + "");
        }

        return commitReceiveGoods;
    }




    //组装摄像头录像信息
    private List<CameraCommitBean> getCameraInfo() {
        // The record is built only when the camera function is on. Otherwise null is returned, so
        // callers must accept null.
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> list = new ArrayList<>();
            CameraCommitBean bean = new CameraCommitBean();
            bean.setOperateStep("按单收货");
            bean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(settingBean, bean);
            bean.setStartTime(vedioStartTime);
            list.add(bean);
            return list;
        }
        return null;
    }

    private void scanSearch(String scanText) {
        if (TextUtils.isEmpty(scanText)) {
            return;
        }
        dealGoodNo(scanText);
    }

    //扫码回调
    @Override
    public boolean onScan(String string) {
        // Scans are dropped while scanAble is false. The input is still cleared and refocused
        // either way, so the next scan starts from an empty field.
        if (!TextUtils.isEmpty(string) && scanAble) {
            scanSearch(string);
        }
        getView().getScanEdit().setText("");
        getView().getScanEdit().requestFocus();
        return false;
    }

    /**
     * 按单收货 - 处理 货品条码 流程
     *
     * @param barcode 扫码结果
     */
    private void dealGoodNo(String barcode) {
        // Per-scan state is reset first so a match left over from the previous scan is never
        // reused.
        isExist = false;
        isScanMainBarcode = false;
        mPosition = -1;
        barcodes = null;

        // mBarcode holds the intercepted form. The raw barcode is still used below for batch
        // numbers, box numbers and serial numbers.
        mBarcode = InterceptUtil.interceptBarcode(barcode);//自定义条码的截取
        isContainBatch = false;
        // A true result means ergodic fully handled the scan, and the next scan is not treated as
        // following a serial number.
        if (ergodic(mBarcode, barcode)) {
            lastBarcodeIsSn = false;
            return;
        }
        if (isExist || isScanMainBarcode) {//主条码或自定义条码

            // A main-barcode hit takes priority over assist-barcode conversion.
            if (isScanMainBarcode) {
                mainBarcodeVerify(mBarcode);
                return;
            }
            getAssistBarcodeConvert(barcode, -1.0, null);
            return;
        }

        // A match among emptGoods stops with the "receive complete" message before batches or
        // boxes are checked. Assist barcodes are comma separated and upper-cased before matching.
        for (StockInOrderBean.StockInDetailViewsBean goods : emptGoods) {
            barcodes = null;
            //判断多条码
            if (goods.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(","));
            }
            if (verifyBarcodeExsit(goods, mBarcode, barcodes)) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_receive_complete));
                return;
            }
        }

        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (goods.getBatchList() == null || !getIsSameModeGoods(goods)) {
                continue;
            }
            for (ReceiveGoods.BatchInfoBean batch : goods.getBatchList()) {
                // Appointed batch numbers are compared with the raw scan, ignoring case.
                if (batch.isAppointBatch() && batch.getBatchNo().equalsIgnoreCase(barcode)) {
                    // 指定批次质检不合格提示
                    if (goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goods.getGoodsName())));
                        return;
                    }
                    mGoods = goods;
                    mBarcode = goods.getSkuBarcode();
                    mPosition = initOrderGoods.indexOf(goods);
                    // Serial goods with serialCheck on: every batch is locked except the scanned
                    // one, so the serial page fills only that batch. Other goods add 1 to the
                    // batch.
                    if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                            batchInfoBean.setLocked(true);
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
        // Box numbers already recorded on the orders are compared ignoring case. A box that was
        // already scanned is rejected.
        if (isBoxNoScanned(barcode)) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
            Util.playFail();
            return;
        }
        // After a serial-number scan the next unmatched scan is tried as a serial first. Otherwise
        // it is tried as a box number.
        if (lastBarcodeIsSn) {
            validSn(barcode, false);
        } else {
            verifyBoxNo(barcode, false);
        }
    }


    private boolean isBoxNoScanned(String barcode) {
        if (boxNoList.contains(barcode.toUpperCase())) {
            return true;
        }
        if (orderList != null) {
            for (StockInOrderBean order : orderList) {
                if (order.getBoxNoList() != null && StringUtil.containsIgnoreCase(order.getBoxNoList(), barcode)) {
                    return true;
                }
            }
        }
        return false;
    }

    //判断质检属性
    private boolean getIsSameModeGoods(StockInOrderBean.StockInDetailViewsBean goods) {
        // && binds tighter than ||. Certified goods match only in certified mode, and all others
        // only outside it.
        return goods.getIsCertified() == 1 && certifiedGoodsMode || goods.getIsCertified() != 1 && !certifiedGoodsMode;
    }

    //判断是否存在主条码
    private void mainBarcodeVerify(String barcode) {
        List<StockInOrderBean.StockInDetailViewsBean> goodsList = new ArrayList<>();
        StockInOrderBean.StockInDetailViewsBean goodsInfo = null;
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean goods = initOrderGoods.get(i);
            // Goods that failed testing are kept only in goodsInfo, which ends up as the last such
            // match. They are reported only when no valid goods remain.
            if (!TextUtils.isEmpty(goods.getMainBarcode()) && goods.getMainBarcode().equalsIgnoreCase(barcode) && getIsSameModeGoods(goods)) {
                // 扫码查询货品信息,质检不合格的货品不能收货
                if (goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())) {
                    goodsInfo = goods;
                } else {
                    goodsList.add(goods);
                }
            }
        }

        //筛选出有多少种有效商品 有效商品不包括质检不合格的商品
        Set<String> effectGoodSet = new HashSet<>();
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : goodsList) {

            effectGoodSet.add(goodsBean.getSkuId());
        }

        //根据有效商品列表,每种商品取第一个
        List<StockInOrderBean.StockInDetailViewsBean> tempList = new ArrayList<>();

        // One row per skuId is kept, the first in order. The iteration order of the HashSet does
        // not follow the order list.
        for (String skuId : effectGoodSet) {

            for (StockInOrderBean.StockInDetailViewsBean goodsBean : goodsList) {

                if (goodsBean.getSkuId().equals(skuId)) {
                    //先放入第一个相同
                    tempList.add(goodsBean);
                    break;
                }
            }
        }

        //主条码筛选出来的有效商品
        if (tempList.size() == 0 && goodsInfo != null) {
            ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goodsInfo.getGoodsName())));
            return;
        }

        // Exactly one candidate is handled directly. Any other count opens the selection page.
        if (tempList.size() == 1) {
            mGoods = tempList.get(0);
            // The SKU barcode replaces the scanned main barcode when present, so later steps look
            // goods up by SKU barcode.
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            verifyMainBarcodeGoodsType();
        } else {
            //含有相同主条码的货品，弹出选择列表
            mList.clear();
            for (StockInOrderBean.StockInDetailViewsBean dataViewsBean : tempList) {
                mList.add(new SelectGoodsBean(dataViewsBean.getImg(), dataViewsBean.getMainBarcode(), dataViewsBean.getGoodsNo(), dataViewsBean.getGoodsName(), dataViewsBean.getSkuId(), null, dataViewsBean.getSkuBarcode()
                        , null, dataViewsBean.getSkuName(), null, null, null));
            }
            SelectGoodsActivity.start(getView().getActivity(), mList);
        }
    }

    private void verifyMainBarcodeGoodsType() {
        // Batch goods: the first unlocked batch receives the quantity. In "仅扫描一次" mode one scan
        // fills the rest of the order. For example, uninnerCount "10" with 3 picked gives result
        // 7, the batch gains 7 and picked becomes 10. Once picked reaches the order count, each
        // scan adds 1.
        if (!TextUtils.isEmpty(mGoods.getIsBatch()) && "1".equals(mGoods.getIsBatch())) {
            // 批次管理
            double result = 1;
            if (!CollectionUtil.isEmpty(mGoods.getBatchList())) {
                for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                    if (!batch.isLocked()) {
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            mBatchItem = batch;
                            goToAddSnPage(mGoods);
                        } else {
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                batch.setBatchAmount(String.valueOf(DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(batch.getBatchAmount()))));
                                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                            } else {
                                batch.setBatchAmount(String.valueOf(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), result)));
                                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), result));
                            }
                            mGoods.setScanBarcoded(true);
                            saveReceiveGoods();
                            refreshGoods(result, batch.getBatchNo());
                        }
                        return;
                    }
                }

                // No unlocked batch is left. This path applies only when appointed batches are
                // chosen and the first batch is appointed.
                if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                    // 选择指定批次 && 首个批次为指定批次
                    if (mGoods.getBatchList().size() == 1) {
                        // A single batch is unlocked and used directly without a dialog.
                        mBatchItem = mGoods.getBatchList().get(0);
                        mBatchItem.setLocked(false);
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            // 有序列号
                            goToAddSnPage(mGoods);
                        } else {
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                mBatchItem.setBatchAmount(String.valueOf(DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(mBatchItem.getBatchAmount()))));
                                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                            } else {
                                mBatchItem.setBatchAmount(String.valueOf(DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), result)));
                                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), result));
                            }
                            mGoods.setScanBarcoded(true);
                            refreshGoods(result, mBatchItem.getBatchNo());
                            saveReceiveGoods();
                        }
                    } else {
                        // 批次数量大于1  弹窗选择
                        DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter, view, position) -> {
                            mBatchItem = mGoods.getBatchList().get(position);
                            mBatchItem.setLocked(false);
                            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                // 有序列号
                                goToAddSnPage(mGoods);
                            } else {
                                double scanResult = 1;
                                if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                    scanResult = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                    mBatchItem.setBatchAmount(String.valueOf(DoubleUtil.doubleAdd(scanResult, NumberUtil.parseDouble(mBatchItem.getBatchAmount()))));
                                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                                } else {
                                    mBatchItem.setBatchAmount(String.valueOf(DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), scanResult)));
                                    mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), scanResult));
                                }
                                mGoods.setScanBarcoded(true);
                                refreshGoods(scanResult, mBatchItem.getBatchNo());
                                saveReceiveGoods();
                            }
                        });
                    }
                    return;
                }
            }
            // This is reached when there are no batches or no usable appointed batch.
            getGoodsDetail(mGoods);
            return;
        } else {
            // Non-batch goods: serial goods go to the serial page. Scan-once mode with quantity
            // outstanding fills to the order count. Every other case goes through assist-barcode
            // conversion with -1.
            if (!TextUtils.isEmpty(mGoods.getIsSerial()) && "1".equals(mGoods.getIsSerial()) && serialCheck) {
                // 有序列号
                goToAddSnPage(mGoods);
            } else {
                if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                    double scanResult = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                    mGoods.setScanBarcoded(true);
                    refreshGoods(scanResult, null);
                    saveReceiveGoods();
                    return;
                }
                startAssistBarcodeConvert(-1, null, null);
                return;
            }

        }
    }

    /**
     * position holds the scanned text. With no box marker configured the server lookup is skipped,
     * and the text is checked as a serial number or, for a barcode search, as a location.
     */
    private void verifyBoxNo(final String position, boolean isSearchedByBarcode) {
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            //无箱号标识时直接验证
            if (!isSearchedByBarcode) {
                validSn(position, true);
            } else {
                getVerifyPosition(position);
            }
            return;
        }
        getView().showProgress(true);//显示进度窗
        String tempId = ownerId;
        // The member id is used as the owner when ownerId is null.
        if (ownerId == null) {
            tempId = DFCacheHelper.getMemberId();
        }
        model.getBoxGoodsInfos(position, tempId, new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveBoxBean>> data) {
                // The view may be detached by the time the response arrives.
                if (getView() == null) {
                    return;
                }
                if (data.getCode() == 200) {
                    List<ReceiveBoxBean> boxBeanList = data.getResult().getData();
                    if (!CollectionUtil.isEmpty(boxBeanList)) {
                        List<ReceiveBoxBean> zeroBeanList = new ArrayList<>();
                        for (ReceiveBoxBean bean : boxBeanList) {
                            // Box lines with a count of zero or below are removed before any
                            // check.
                            if (NumberUtil.parseDouble(bean.getBoxCount()) <= 0) {
                                zeroBeanList.add(bean);
                            }
                        }
                        //箱内货品数量小于等于0的直接去掉
                        if (!CollectionUtil.isEmpty(zeroBeanList)) {
                            boxBeanList.removeAll(zeroBeanList);
                        }
                        //箱内已在库的唯一码列表
                        List<String> availableSnList = new ArrayList<>();
                        for (ReceiveBoxBean box : boxBeanList) {
                            boolean found = false;
                            //箱号下对应的货品是否存在在订货单里面
                            for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
                                // The judge count is re-snapshotted for every goods row on each
                                // box line.
                                goodsBean.setJudgePickedCount(goodsBean.getPickedCount());
                                // Every box line must match an order row in the current mode, or
                                // the whole box is rejected. A single failed-test match aborts the
                                // box.
                                if (box.getSkuId().equals(goodsBean.getSkuId()) && getIsSameModeGoods(goodsBean)) {
                                    // 扫码箱标签质检不合格的商品不允许收货
                                    if (goodsBean.getDetailTestingResult() == 2 && "02".equals(goodsBean.getModeSn())) {
                                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goodsBean.getGoodsName())));
                                        return;
                                    }
                                    found = true;
                                }
                                // 验证箱内唯一码是否已扫描
                                if (box.getSnInoutList() != null && goodsBean.getSnList() != null) {
                                    for (BoxBean.SnBean snBean : box.getSnInoutList()) {
                                        if (StringUtil.containsIgnoreCase(goodsBean.getSnList(), snBean.getSn())) {
                                            Util.playFail();
                                            PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                                            return;
                                        }
                                    }
                                }
                            }
                            if (!found) {
                                Util.playFail();
                                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                                return;
                            }
                            // 箱唯一码是否在库
                            if (!CollectionUtil.isEmpty(box.getSnInoutList())) {
                                for (BoxBean.SnBean snBean : box.getSnInoutList()) {
                                    // Serial numbers with isAvailable at or below zero are
                                    // gathered across all lines. They are reported together only
                                    // after every line has passed.
                                    if (snBean.getIsAvailable() <= 0) {
                                        availableSnList.add(snBean.getSn());
                                    }
                                }
                            }
                        }
                        if (availableSnList.size() > 0) {
                            Util.playFail();
                            PrintUtil.toastMakeText("存在唯一码" + StringUtil.listToString(availableSnList) + "已在库，不能重复录入！");
                            return;
                        }
                        // Barcode conversion runs only once every line has passed all checks.
                        getBoxGoodsBarcodeConvert(boxBeanList, position);
                    } else {
                        // An empty box result falls back to the same path as having no box marker.
                        if (!isSearchedByBarcode) {
                            validSn(position, true);
                        } else {
                            getVerifyPosition(position);
                        }
                    }
                } else {
                    // A response code other than 200 takes the same fallback.
                    if (!isSearchedByBarcode) {
                        validSn(position, true);
                    } else {
                        getVerifyPosition(position);
                    }
                }
            }

            @Override
            public void onError(String e) {
                super.onError(e);
                PrintUtil.toastMakeText(e);
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The progress dialog is hidden here rather than in onSuccess or onError.
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    //刷新列表
    private void refreshData(StockInOrderBean.StockInDetailViewsBean goods) {
        // The success sound plays even when there is no list to refresh.
        Util.playSuccess();
        if (simpleAdapter == null || CollectionUtil.isEmpty(simpleAdapter.getData())) {
            return;
        }
        // Goods not yet loaded are moved out of the paged lists into the adapter, so they appear
        // on one page only.
        if (!simpleAdapter.getData().contains(goods)) {
            // 不在当前列表中时，从分页列表移入
            if (!CollectionUtil.isEmpty(allGoodsLists)) {
                List<StockInOrderBean.StockInDetailViewsBean> oneList = null;
                for (List<StockInOrderBean.StockInDetailViewsBean> list : allGoodsLists) {
                    if (list.contains(goods)) {
                        oneList = list;
                        break;
                    }
                }
                if (oneList != null) {
                    oneList.remove(goods);
                    simpleAdapter.addData(goods);
                }
            }
        }

        StockInOrderBean.StockInDetailViewsBean first = simpleAdapter.getData().get(0);
        // A completed first row that is not this goods is moved to the end, so finished rows sink.
        // For example, with rows A (done), B, C and goods C, the order becomes C, B, A.
        if (first != goods && first.getPickedCount() == NumberUtil.parseFloat(first.getUninnerCount())) {
            simpleAdapter.getData().remove(first);
            simpleAdapter.getData().add(first);
        }
        simpleAdapter.getData().remove(goods);
        simpleAdapter.getData().add(0, goods);
        getView().getList().smoothScrollToPosition(0);
        setTotalAmount();
        simpleAdapter.notifyDataSetChanged();
        // The confirm button appears after the first successful refresh.
        if (getView().getConfirmBtn().getVisibility() == View.GONE) {
            getView().getConfirmBtn().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 查找扫描条码所属商品并处理，扫的是主条码时返回false
     */
    private boolean ergodic(String interceptBarcode, String barcode) {
        // Set when a single-scan line whose appointed batches are all finished is skipped. If no
        // later line takes the barcode, the scan still counts as handled.
        boolean noAnotherUnFinishGoods = false;
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean goodsItem = initOrderGoods.get(i);
            // Reset for each line so one line's auxiliary barcodes never match for the next.
            barcodes = null;
            if (goodsItem.getSkuAssBarcode() != null) {
                // Auxiliary barcodes are a comma-separated list, uppercased so the match against
                // the uppercased scan ignores case.
                List<String> arr = Arrays.asList(goodsItem.getSkuAssBarcode().toUpperCase().split(","));
                barcodes = arr;
            }
            if (verifyBarcodeExsit(goodsItem, interceptBarcode, barcodes) && getIsSameModeGoods(goodsItem)) {
                // Testing result 2 with mode "02" blocks receiving this line; returning true marks
                // the scan as handled.
                if (goodsItem.getDetailTestingResult() == 2 && "02".equals(goodsItem.getModeSn())) {
                    ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goodsItem.getGoodsName())));
                    return true;
                }
                //判定条码属于那个商品
                isExist = true;
                //获取当前商品
                mGoods = goodsItem;
                //获取当前位置
                mPosition = i;
                if (!TextUtils.isEmpty(goodsItem.getIsBatch()) && "1".equals(goodsItem.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(goodsItem.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean batchItem : goodsItem.getBatchList()) {
                            // The first unlocked batch takes the scan. The method returns at the
                            // end of this block, so later batches are not looked at.
                            if (!batchItem.isLocked()) {//未锁定的批次
                                //设置当前批次
                                mBatchItem = batchItem;
                                //批次商品是否需要序列号校验 且序列号校验开关打开
                                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                    goToAddSnPage(mGoods);
                                } else {
                                    // Marks the batch count as coming from a scan;
                                    // startAssistBarcodeConvert then adds to the batch amount
                                    // instead of setting it.
                                    isContainBatch = true;
                                    //用户选择仅录入一次
                                    if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && goodsItem.getPickedCount() < NumberUtil.parseDouble(goodsItem.getUninnerCount())) {
                                        //开启指定批次且批次总数等于应收数量时，交给指定批次处理
                                        if (settingBean.isChooseAppointedBatch() && getGoodsAllBatchCount(goodsItem.getBatchList()) == NumberUtil.parseDouble(goodsItem.getUninnerCount())) {
                                            // Leaves the batch loop and hands the scan to the
                                            // appointed-batch handling below.
                                            break;
                                        }
                                        // Fills the remainder in one step: due 10, picked 4, so 6
                                        // is added to this batch and picked becomes 10.
                                        double count = DoubleUtil.sub(NumberUtil.parseDouble(goodsItem.getUninnerCount()), goodsItem.getPickedCount());
                                        //设置单批次商品数量
                                        batchItem.setBatchAmount("" + DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(batchItem.getBatchAmount())));
                                        //单条扫码直接设置已收数量为应收数量
                                        goodsItem.setPickedCount(NumberUtil.parseDouble(goodsItem.getUninnerCount()));
                                        goodsItem.setScanBarcoded(true);
                                        refreshGoods(count, batchItem.getBatchNo());
                                        saveReceiveGoods();
                                    } else {
                                        if (settingBean.isChooseAppointedBatch() && ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && goodsItem.getPickedCount() >= NumberUtil.parseDouble(goodsItem.getUninnerCount()))) {
                                            // A single-scan line that is already fully received,
                                            // with appointed batches on, is also handed to the
                                            // appointed-batch handling below.
                                            break;
                                        }
                                        getAssistBarcodeConvert(mBarcode, -1, batchItem);
                                    }
                                }
                                return true;
                            }
                        }
                        //设置过指定批次
                        if (settingBean.isChooseAppointedBatch() && goodsItem.getBatchList().get(0).isAppointBatch()) {
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && getGoodsAllBatchCount(goodsItem.getBatchList()) == NumberUtil.parseDouble(goodsItem.getUninnerCount())) {
                                // The line is done and its appointed batches are finished, so move
                                // on and let another line with the same barcode take the scan.
                                if (goodsItem.getPickedCount() == NumberUtil.parseDouble(goodsItem.getUninnerCount()) && getAppointBatchAllFinished(goodsItem.getBatchList())) {
                                    noAnotherUnFinishGoods = true;
                                    continue;
                                }
                                // Each appointed batch is set to its residue. mBatchItem ends as
                                // the last appointed batch, and only its amount is passed to
                                // refreshGoods.
                                for (ReceiveGoods.BatchInfoBean batchInfo : goodsItem.getBatchList()) {
                                    if (batchInfo.isAppointBatch()) {
                                        batchInfo.setBatchAmount("" + batchInfo.getResidueQuantity());
                                        mBatchItem = batchInfo;
                                    }
                                }
                                goodsItem.setPickedCount(NumberUtil.parseDouble(goodsItem.getUninnerCount()));
                                mGoods.setScanBarcoded(true);
                                refreshGoods(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), mBatchItem.getBatchNo());
                                saveReceiveGoods();
                            } else {
                                addGoodsByAppointBatch(goodsItem, false);
                            }
                            return true;
                        }
                    }
                    // Batch goods with an empty batch list, or with no unlocked and no appointed
                    // batch, go to getGoodsDetail.
                    getGoodsDetail(mGoods);
                    return true;
                }
                //商品需要序列号校验(跳转序列号校验页面)
                if (!TextUtils.isEmpty(goodsItem.getIsSerial()) && "1".equals(goodsItem.getIsSerial()) && serialCheck) {
                    goToAddSnPage(goodsItem);
                    return true;
                }
                //用户选择仅录入一次
                if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && goodsItem.getPickedCount() < NumberUtil.parseDouble(goodsItem.getUninnerCount())) {
                    double count = DoubleUtil.sub(NumberUtil.parseDouble(goodsItem.getUninnerCount()), goodsItem.getPickedCount());
                    //单条扫码直接设置已收数量为应收数量
                    goodsItem.setPickedCount(NumberUtil.parseDouble(goodsItem.getUninnerCount()));
                    goodsItem.setScanBarcoded(true);
                    refreshGoods(count, null);
                    saveReceiveGoods();
                    return true;
                }
                // Ends the search at the first matching line; the return value then comes from the
                // check after the loop.
                break;
            }
            // Checked only when the line did not match by SKU or auxiliary barcode. A main-barcode
            // hit stops the search and returns false.
            if (StringUtil.val(goodsItem.getMainBarcode()).equalsIgnoreCase(interceptBarcode)) {
                isScanMainBarcode = true;
                return false;
            }
        }
        // In single-scan mode, a barcode whose lines were all skipped as finished still reports
        // handled.
        if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && noAnotherUnFinishGoods) {
            return true;
        }
        return false;
    }

    private void goToAddSnPage(StockInOrderBean.StockInDetailViewsBean goodsItem) {
        mGoods = goodsItem;
        // With RFID rapid identification on, serials are read on the RFID page under request code
        // 17 instead of the entry page.
        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
            isAllGoodsToRfid = false;
            RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
        } else {
            // Serials already held elsewhere: by other lines, and by the batches of other
            // batch-and-serial lines.
            ArrayList<String> otherGoodsSnList = new ArrayList<>();//其他序列号
            for (StockInOrderBean.StockInDetailViewsBean otherGoods : initOrderGoods) {
                if (otherGoods.getSnList() != null && otherGoods != goodsItem) {
                    otherGoodsSnList.addAll(Arrays.asList(otherGoods.getSnList()));
                    if (otherGoods.getSn2List() != null) {
                        otherGoodsSnList.addAll(Arrays.asList(otherGoods.getSn2List()));
                    }
                }
                if (otherGoods != goodsItem && "1".equals(otherGoods.getIsSerial()) && "1".equals(otherGoods.getIsBatch()) && otherGoods.getBatchList() != null) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : otherGoods.getBatchList()) {
                        if (batchInfoBean.getBatchSnList() != null) {
                            otherGoodsSnList.addAll(batchInfoBean.getBatchSnList());
                        }
                        if (batchInfoBean.getBatchSn2List() != null) {
                            otherGoodsSnList.addAll(batchInfoBean.getBatchSn2List());
                        }
                    }
                }
            }
            ArrayList<String> goodsSnList = new ArrayList<>();
            if (goodsItem.getSnList() != null) {
                goodsSnList.addAll(Arrays.asList(goodsItem.getSnList()));
            }
            // For batch-and-serial goods, serials of other batches of the same goods count as
            // other serials; those of the current batch count as this goods' own.
            if ("1".equals(goodsItem.getIsSerial()) && "1".equals(goodsItem.getIsBatch()) && mBatchItem != null) {
                for (ReceiveGoods.BatchInfoBean batchInfoBean : goodsItem.getBatchList()) {
                    if (batchInfoBean != mBatchItem) {
                        if (batchInfoBean.getBatchSnList() != null) {
                            otherGoodsSnList.addAll(batchInfoBean.getBatchSnList());
                        }
                        if (batchInfoBean.getBatchSn2List() != null) {
                            otherGoodsSnList.addAll(batchInfoBean.getBatchSn2List());
                        }
                    } else {
                        if (mBatchItem.getBatchSnList() != null) {
                            goodsSnList.addAll(mBatchItem.getBatchSnList());
                        }
                    }
                }
            }

            //携条码赋码功能，单位不是基本单位，需要数量转换
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                getOrderCountConvertToBaseCount(goodsSnList, otherGoodsSnList, false);
            } else {
                // -1 means no over-receipt limit is configured. SKU count 200 and 5% give 10; with
                // a fixed value of 8 as well, the smaller one, 8, is used.
                double floatLimit = -1;
                if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                    if (TextUtils.isEmpty(fixedVal)) {//若固定值为空，则算出百分比允许超收值
                        floatLimit = (1.0) * (NumberUtil.parseDouble(mGoods.getSkuCount())
                                * (NumberUtil.parseDouble(percentVal))) / 100;
                    } else if (TextUtils.isEmpty(percentVal)) {
                        floatLimit = NumberUtil.parseDouble(fixedVal);
                    } else {//若固定值、百分比都不为空，则取两者最小值
                        floatLimit = Math.min((NumberUtil.parseDouble(mGoods.getSkuCount())
                                * (NumberUtil.parseDouble(percentVal))) * (1.0) / 100, NumberUtil.parseDouble(fixedVal));
                    }
                }
                mGoods.setCountRate(1.0);

                final String[] serialList;
                double count;
                if (goodsIsBatchAndSn()) {
                    if (mBatchItem.getBatchSn2List() != null) {
                        serialList = mBatchItem.getBatchSn2List().toArray(new String[0]);
                    } else {
                        serialList = null;
                    }
                    // Expected count for this batch is the due count minus what the other batches
                    // hold: due 10, others 3 and 2, gives 5.
                    double allBatchReceiveCount = 0;
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                        if (batchInfoBean == mBatchItem) {
                            continue;
                        }
                        allBatchReceiveCount = DoubleUtil.doubleAdd(allBatchReceiveCount, NumberUtil.parseDouble(batchInfoBean.getBatchAmount()));
                    }
                    count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), allBatchReceiveCount);
                } else {
                    serialList = mGoods.getSn2List();
                    count = NumberUtil.parseDouble(mGoods.getUninnerCount());
                }
                String msg = Util.getString(R.string.location_goods_max_limit);
                if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                    msg = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                    // An in-type with a count limit allows no over-receipt and replaces the
                    // message.
                    floatLimit = 0;
                }
                // A negative limit is passed unchanged; the page result returns under request code
                // 2.
                GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(), mGoods.getGoodsId(),
                        DoubleUtil.mul(1.0, count),
                        msg, DoubleUtil.mul(1.0, floatLimit) < 0 ? floatLimit : DoubleUtil.mul(1.0, floatLimit),
                        mGoods.isHasMorePromote(), goodsSnList, otherGoodsSnList, serialList, ownerId, "RECEIVE_GOODS", 2);
            }
        }
    }

    /**
     * 根据条码所属商品查询指定批次
     */
    private void addGoodsByAppointBatch(StockInOrderBean.StockInDetailViewsBean goodsItem, boolean isHandInput) {
        // Precondition: mGoods is goodsItem, because the serial and count checks below read
        // mGoods. A single batch is taken directly; several are offered in a dialog and handled in
        // its callback.
        if (goodsItem.getBatchList().size() == 1) {
            mBatchItem = goodsItem.getBatchList().get(0);
            mBatchItem.setLocked(false);
            //批次商品是否需要序列号校验 且序列号校验开关打开
            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                goToAddSnPage(mGoods);
            } else {
                //用户选择仅录入一次
                if (!isHandInput && "仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                    double count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                    //设置单批次商品数量
                    mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                    //单条扫码直接设置已收数量为应收数量
                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                    mGoods.setScanBarcoded(true);
                    refreshGoods(count, mBatchItem.getBatchNo());
                    saveReceiveGoods();
                } else {
                    if (isHandInput) {
                        showBatchInputDialog(goodsItem, mBatchItem);
                        simpleAdapter.notifyItemChanged(initOrderGoods.indexOf(mGoods));
                    } else {
                        isContainBatch = true;
                        // Without a scanned barcode the unit lookup is skipped and the count
                        // defaults to one base unit.
                        if (!TextUtils.isEmpty(mBarcode)) {
                            getAssistBarcodeConvert(mBarcode, -1, mBatchItem);
                        } else {
                            startAssistBarcodeConvert(-1, mBatchItem, null);
                        }
                    }

                }
            }
        } else {
            DialogUtil.showBatch(getView().getActivity(), goodsItem.getBatchList(), (adapter, view, position) -> {
                mBatchItem = goodsItem.getBatchList().get(position);
                mBatchItem.setLocked(false);

                //批次商品是否需要序列号校验 且序列号校验开关打开
                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                    goToAddSnPage(mGoods);
                } else {
                    //用户选择仅录入一次
                    if (!isHandInput && "仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                        double count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                        //设置单批次商品数量
                        mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                        //单条扫码直接设置已收数量为应收数量
                        mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                        mGoods.setScanBarcoded(true);
                        refreshGoods(count, mBatchItem.getBatchNo());
                        saveReceiveGoods();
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
     * 扫码检验逻辑
     */
    private boolean verifyBarcodeExsit(StockInOrderBean.StockInDetailViewsBean goodsItem, String interceptBarcode, List<String> barcodes) {
        // && binds tighter than ||, so this matches on the SKU barcode ignoring case, or on the
        // auxiliary list. interceptBarcode must not be null.
        return goodsItem.getSkuBarcode() != null && goodsItem.getSkuBarcode().equalsIgnoreCase(interceptBarcode) || (barcodes != null && barcodes.contains(interceptBarcode.toUpperCase()));
    }

    /**
     * 查询条码对应的单位换算
     */
    private void getAssistBarcodeConvert(String code, final double serialCount, final ReceiveGoods.BatchInfoBean batchInfoBean) {
        CommonPresenter.getAssistBarcodeConvert(code, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> result) {
                // Only the first conversion entry for the current SKU is kept.
                final List<AssistBarcodeConvertBean> goodsUnitList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(result)) {
                    for (AssistBarcodeConvertBean itemBean : result) {
                        if (itemBean.getSkuId().equals(mGoods.getSkuId())) {
                            goodsUnitList.add(itemBean);
                            break;
                        }
                    }
                }
                //商品未设置单位时使用条码对应的单位
                if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(goodsUnitList)) {
                    // The conversion entry becomes the unit only when the goods has none.
                    mGoods.setUnitBean(goodsUnitList.get(0));
                }
                startAssistBarcodeConvert(serialCount, batchInfoBean, goodsUnitList);
            }

            @Override
            public void onFail(String msg) {
                // With a sub code the detailed failure toast is shown; otherwise the plain message
                // and the fail sound.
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

    private void startAssistBarcodeConvert(double serialCount, ReceiveGoods.BatchInfoBean batchInfoBean, List<AssistBarcodeConvertBean> goodsUnitList) {
        // Without unit data one scan counts as one base unit.
        double textCount = 1;
        //商品信息内如果无单位列表，则使用基础单位1
        if (!CollectionUtil.isEmpty(goodsUnitList)) {
            //数量转换
            textCount = BarcodeUtil.getAssistCodeConvert(goodsUnitList, mGoods.getUnitName());
        }
        //序列号数量转换
        if (serialCount > -1) {
            // Without unit data the serial count is used as is; otherwise it is scaled by the
            // conversion result for one unit.
            if (CollectionUtil.isEmpty(goodsUnitList)) {
                textCount = serialCount;
            } else {
                textCount = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, mGoods.getUnitName(), 1) * serialCount;
            }
        }
        //转换后的数量为0说明单位不存在
        if (textCount == 0 && serialCount < 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
            return;
        }
        double count = CountUtil.countToDouble(textCount);
        double result = count;
        // serialCount -1 marks the scan path, which adds to the picked count (picked 4, scanned 6
        // gives 10). A serial count replaces instead: for batch-and-serial goods this batch's old
        // amount is swapped out (picked 8, batch amount 3, 5 serials gives 10); for other goods
        // the converted serial count becomes the total.
        if (serialCount > -1) {
            if (goodsIsBatchAndSn()) {
                result = DoubleUtil.sub(DoubleUtil.doubleAdd(count, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
            }
        } else {
            result = DoubleUtil.doubleAdd(count, mGoods.getPickedCount());
        }
        // 是否超收 && (固定值、百分比、任一校验通过)
        if (result > NumberUtil.parseFloat(mGoods.getUninnerCount()) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
            ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
            return;
        } else if (result > NumberUtil.parseFloat(mGoods.getUninnerCount()) && moreCountVerify && Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), result + "", mGoods.getUninnerCount())) {
            // The toast appears only when noAnotherUnFinishGoods returns true; either way nothing
            // is recorded.
            if (noAnotherUnFinishGoods(count, batchInfoBean)) {
                ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
            }
            return;
        } else if (result > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
            showCountMoreDialog(mGoods, result + "", batchInfoBean, count);
        } else {
            mGoods.setPickedCount(result);
            mGoods.setScanBarcoded(true);
            // After this loop only the matching batch stays unlocked and every other batch is
            // locked, so ergodic picks that batch as the current one on the next scan.
            boolean isInBatchList = false;
            if ("1".equals(mGoods.getIsBatch()) && batchInfoBean != null) {//输入批次
                for (ReceiveGoods.BatchInfoBean batchInfoBean1 : mGoods.getBatchList()) {
                    if (batchInfoBean.getBatchNo().equalsIgnoreCase(batchInfoBean1.getBatchNo())) {
                        // Serial entry for batch-and-serial goods outside the scan flow sets the
                        // batch amount to the count rather than adding to it.
                        if (goodsIsBatchAndSn() && !isContainBatch && serialCount > -1) {
                            batchInfoBean1.setBatchAmount(CountUtil.countToStr(count));
                        } else {
                            //序列号商品清空已有序列号
                            if ("1".equals(mGoods.getIsSerial()) && serialCount == -1) {
                                batchInfoBean1.setBatchSnList(null);
                                batchInfoBean1.setBatchSn2List(null);
                            }
                            batchInfoBean1.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean1.getBatchAmount()), count));
                        }
                        batchInfoBean1.setLocked(false);
                        isInBatchList = true;
                    } else {
                        batchInfoBean1.setLocked(true);
                    }
                }
            }

            // A batch number not yet in the list is appended unlocked; the loop above has already
            // locked every existing batch.
            if ("1".equals(mGoods.getIsBatch()) && !isInBatchList && batchInfoBean != null) {//添加新批次
                batchInfoBean.setLocked(false);
                batchInfoBean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), count));
                mGoods.getBatchList().add(batchInfoBean);
            }
            // Passes the added count, not the new total.
            refreshGoods(count, batchInfoBean != null ? batchInfoBean.getBatchNo() : null);
        }
    }


    /**
     * 查询箱内货品的单位换算，校验单位与超量后组装扫描数据
     */
    private void getBoxGoodsBarcodeConvert(final List<ReceiveBoxBean> boxBeanList, final String barcode) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(getSkuBarcodes(boxBeanList), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // The screen may be gone before the response arrives, so nothing touches the view
                // then.
                if (getView() == null) {
                    return;
                }
                // Only code 200 with a non-empty list goes on; any other response shows the server
                // message.
                if (response.getCode() == 200 && !CollectionUtil.isEmpty(response.getResult().getData())) {
                    List<AssistBarcodeConvertBean> data = response.getResult().getData();
                    List<AssistBarcodeConvertBean> list = new ArrayList<>();
                    List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList = new ArrayList<>();

                    boolean moreCount = false;
                    StringBuilder noSupportUnitGoodsName = new StringBuilder();

                    // Conversions are keyed by SKU id, so a later entry for the same SKU replaces
                    // an earlier one.
                    Map<String, AssistBarcodeConvertBean> assistMap = new HashMap<>();
                    for (AssistBarcodeConvertBean assistBarcodeConvertBean : data) {
                        assistMap.put(assistBarcodeConvertBean.getSkuId(), assistBarcodeConvertBean);
                    }

                    // Each SKU is checked once, using the summed count of all its boxes.
                    Set<String> skuIds = new HashSet<>();
                    for (ReceiveBoxBean box : boxBeanList) {
                        skuIds.add(box.getSkuId());
                    }
                    for (String skuId : skuIds) {
                        double packQty = 0;

                        // 同一货品各箱的数量相加
                        for (ReceiveBoxBean box : boxBeanList) {
                            if (skuId.equals(box.getSkuId())) {
                                packQty = DoubleUtil.doubleAdd(packQty, NumberUtil.parseDouble(box.getBoxCount()));
                            }
                        }

                        double totalPackQty = 0;
                        double canIncomeQty = 0;
                        double fixedQty = 0;
                        double totalOpQty = 0;
                        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                            // Only order lines of the same SKU that pass getIsSameModeGoods count
                            // toward the totals.
                            if (skuId.equals(goods.getSkuId()) && getIsSameModeGoods(goods)) {

                                double setSerial = 1;
                                AssistBarcodeConvertBean assistBarcodeConvertBean = assistMap.get(goods.getSkuId());
                                if (assistBarcodeConvertBean != null) {
                                    // The list is cleared and holds this SKU's conversion only, so
                                    // the conversion lookup sees no other SKU. The same list is
                                    // handed on to updateData.
                                    list.clear();
                                    list.add(assistMap.get(goods.getSkuId()));

                                    setSerial = BarcodeUtil.getAssistCodeSerialConvert(list, goods.getUnitName(), 1);//基本单位，转换操作单位数
                                    if (goods.getUnitBean() == null) {
                                        goods.setUnitBean(list.get(0));
                                    }

                                    // 订单货品的单位不在换算单位列表中
                                    if (!BarcodeUtil.goodsUnitIsExsited(goods.getUnitName(), assistBarcodeConvertBean.getUnitList())) {
                                        if (!TextUtils.isEmpty(noSupportUnitGoodsName.toString())) {
                                            noSupportUnitGoodsName.append(",");
                                        }
                                        noSupportUnitGoodsName.append("货品【").append(goods.getGoodsName()).append("】")
                                                .append("【").append(StringUtil.val(goods.getSkuName()))
                                                .append("】的单位【").append(goods.getUnitName()).append("】");
                                    }
                                }
                                // Picked, ordered and receivable counts are all scaled by
                                // setSerial. With setSerial 2 and a picked count of 3, the line
                                // adds 6 to totalPackQty.
                                double packCount = DoubleUtil.mul(setSerial, goods.getPickedCount());
                                totalPackQty = DoubleUtil.doubleAdd(totalPackQty, packCount);
                                totalOpQty = DoubleUtil.doubleAdd(totalOpQty, DoubleUtil.mul(setSerial, NumberUtil.parseDouble(goods.getUninnerCount())));
                                canIncomeQty = DoubleUtil.doubleAdd(canIncomeQty, DoubleUtil.mul(setSerial, NumberUtil.parseDouble(goods.getSkuCount())));
                                // fixedVal is added once per matching order line, so two lines
                                // with "5" allow 10.
                                fixedQty = DoubleUtil.doubleAdd(fixedQty, NumberUtil.parseDouble(fixedVal));
                            }
                        }

                        // This check sits inside the per-SKU loop, and the name list builds up
                        // across SKUs. The first SKU whose order unit is missing from its
                        // conversion list stops the whole scan with a dialog, before any order
                        // line or box is changed.
                        if (!TextUtils.isEmpty(noSupportUnitGoodsName.toString())) {
                            SoundUtil.playFail();
                            String tip = noSupportUnitGoodsName.append("不存在，请检查该货品单位是否已被修改").toString();
                            DialogUtil.tip(getView().getActivity(), tip, getString(R.string.common_confirm), 3, null);
                            return;
                        }

                        // 箱内数量 + 已拣数量 若大于货品的入库数量则说明超量
                        if (DoubleUtil.doubleAdd(totalPackQty, packQty) > totalOpQty) {
                            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                                return;
                            }
                            if (!moreCountVerify) {
                                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                return;
                            } else {
                                if (Util.verifyCountIsMore(percentVal, fixedQty + "", canIncomeQty + "", DoubleUtil.doubleAdd(totalPackQty, packQty) + "", totalOpQty + "")) {
                                    ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                                    return;
                                }
                                moreCount = true;
                            }
                        }
                    }

                    // Any over-quantity SKU sends the whole box list through the confirmation
                    // dialog. Otherwise updateData fills the still-empty boxGoodsList.
                    if (moreCount) {
                        showBoxCountMoreDialog(boxBeanList, data, barcode);
                    } else {
                        updateData(boxBeanList, data, barcode, boxGoodsList, list);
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
     * 获得条码字段
     */
    private String getSkuBarcodes(List<ReceiveBoxBean> response) {
        StringBuilder sb = new StringBuilder();
        for (ReceiveBoxBean boxBean : response) {
            // Boxes with no barcode are left out, and an empty box list gives an empty string.
            if (TextUtils.isEmpty(boxBean.getSkuBarcode())) {
                continue;
            }
            if (TextUtils.isEmpty(sb.toString())) {
                sb.append(boxBean.getSkuBarcode());
            } else {
                // A barcode already listed is not added again.
                if (!Arrays.asList(sb.toString().split(",")).contains(boxBean.getSkuBarcode())) {
                    sb.append(",");
                    sb.append(boxBean.getSkuBarcode());
                }
            }
        }
        return sb.toString();
    }

    /**
     * 组装扫描数据
     */
    private void updateData(List<ReceiveBoxBean> boxBeanList,
                            List<AssistBarcodeConvertBean> assistBarcodeConvert,
                            String skuBarcodes,
                            List<StockInOrderBean.StockInDetailViewsBean> goodsLists,
                            List<AssistBarcodeConvertBean> list) {
        String addBatchNO = null;
        StockInOrderBean.StockInDetailViewsBean mGoods = null;

        Map<String, AssistBarcodeConvertBean> assistMap = new HashMap<>();
        for (AssistBarcodeConvertBean assistBarcodeConvertBean : assistBarcodeConvert) {
            assistMap.put(assistBarcodeConvertBean.getSkuId(), assistBarcodeConvertBean);
        }

        for (ReceiveBoxBean boxGoods : boxBeanList) {
            // The raw box count is used unless a conversion for this SKU exists.
            double skuSum = NumberUtil.parseDouble(boxGoods.getBoxCount());

            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                if (!boxGoods.getSkuId().equalsIgnoreCase(goods.getSkuId()) || !getIsSameModeGoods(goods)) {
                    continue;
                }

                AssistBarcodeConvertBean assistBarcodeConvertBean = assistMap.get(boxGoods.getSkuId());
                if (assistBarcodeConvertBean != null) {
                    list.clear();
                    list.add(assistMap.get(boxGoods.getSkuId()));
                    // This is the factor-1 conversion for the order line's unit times the box
                    // count.
                    skuSum = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(list, goods.getUnitName(), 1), NumberUtil.parseDouble(boxGoods.getBoxCount()));//原始订单的单位的数量需要转为基本单位，基本单位数量再转为扫描到的订单的单位的数量，得到其箱数
                }

                // 仅串号管理且尚无串号时，已拣数量按0计
                double thisSkuCount = ("1".equalsIgnoreCase(goods.getIsSerial())
                    && (goods.getSnList() == null || goods.getSnList().length == 0)
                    && !("1".equals(goods.getIsBatch())))
                    ? 0
                    : goods.getPickedCount();

                // Picked plus box quantity, compared below with the ordered total.
                double thanSkuCount = NumberUtil.doubleAdd(thisSkuCount, skuSum);

                double thanSkuCount2 = NumberUtil.parseDouble(goods.getUninnerCount());// 订单货品总数

                //单种货品（同种货品包含多个单位）的（箱+单个件）所需的sku数量 > 订单商品的sku数量时，将箱打散成件
                if (thisSkuCount != thanSkuCount2) {
                    // Lines already at their ordered total are skipped by the enclosing check. A
                    // box that fits goes whole into the first matching line, and the break stops
                    // the search.
                    if (thanSkuCount <= thanSkuCount2) {
                        //如果不超量则将箱加入订单对应货品
                        if (!goodsLists.contains(goods)) {
                            goodsLists.add(goods);
                        }
                        goods.setPickedCount(thanSkuCount);
                        // A count of "0" marks the box as fully taken by this order line.
                        boxGoods.setBoxCount("0");

                        // 【整箱没有超量时】，看是否有批次，或者串批，有则保存集合
                        if (("1".equals(goods.getIsSerial()) && ("1".equals(goods.getIsBatch())))) {//串批
                            addBoxBatchAndSn(goods, boxGoods, skuSum);
                        } else if ("1".equals(goods.getIsBatch())) {//批
                            //【仅有批次时】
                            addBoxBatch(goods, boxGoods, skuSum);
                            addBatchNO = StringUtil.val(boxGoods.getBatchNo());
                        } else if ("1".equals(goods.getIsSerial())) {//串
                            addBoxSnList(goods, boxGoods);
                        }
                        mGoods = goods;
                        break;
                    } else {
                        //如果超量则将箱拆分，能加入订单的加入订单对应货品。
                        double orderBulk = DoubleUtil.sub(thanSkuCount2, thisSkuCount);

                        double mSum = orderBulk;
                        if (assistBarcodeConvertBean != null) {
                            // Factor 2 turns the room left into box units, while factor 1 is used
                            // when adding a box to picked counts.
                            mSum = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(list, goods.getUnitName(), 2), orderBulk);//原始订单的单位的数量需要转为基本单位，基本单位数量再转为扫描到的订单的单位的数量，得到其箱数
                        }
                        if (!goodsLists.contains(goods)) {
                            goodsLists.add(goods);
                        }
                        goods.setPickedCount(thanSkuCount2);
                        double thisBoxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                        List<BoxBean.SnBean> temp = new ArrayList<>();

                        // 超出部分的串号暂存，入库部分的串号留在箱中
                        if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {

                            // Serials from index (int) mSum onward move to temp and the first mSum
                            // stay in the box for this line. With mSum 3 and five serials, indices
                            // 3 and 4 are held back.
                            for (int i = (int) mSum; i < boxGoods.getSnInoutList().size(); i++) {
                                temp.add(boxGoods.getSnInoutList().get(i));
                            }
                            if (temp.size() > 0) {
                                boxGoods.getSnInoutList().removeAll(temp);
                            }
                            double coffArr = 1;
                            //归属计量单位以(散)的计量单位为基准
                            if (assistBarcodeConvertBean != null) {
                                coffArr = BarcodeUtil.getAssistCodeSerialConvert(list, goods.getUnitName(), 1);//基本单位，转换操作单位数
                            }
                            // 有串号时按整数件拆分
                            mSum = (int) mSum;
                            // This replaces the full total set above with coffArr times the
                            // whole-number mSum plus the previous picked count, so a
                            // serial-managed split receives only whole units.
                            goods.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(coffArr, mSum), thisSkuCount));
                        }

                        //【将箱打散成件】 修改批次数量
                        if (("1".equals(goods.getIsSerial())
                            && ("1".equals(goods.getIsBatch())))) {//串批
                            // For a split box, the amount credited to the batch is orderBulk.
                            addBoxBatchAndSn(goods, boxGoods, orderBulk);
                        } else if ("1".equals(goods.getIsBatch())) {//批
                            addBoxBatch(goods, boxGoods, orderBulk);
                            addBatchNO = StringUtil.val(boxGoods.getBatchNo());
                        } else if ("1".equals(goods.getIsSerial())) {//串
                            // Only the serials left in the box after the split are added here.
                            addBoxSnList(goods, boxGoods);
                        }

                        // The box keeps what was not received. The held-back serials then become
                        // its serial list, so they stay with the remainder.
                        boxGoods.setBoxCount(DoubleUtil.sub(thisBoxCount, mSum) + "");
                        if (temp.size() > 0) {
                            boxGoods.setSnInoutList(temp);
                        }
                        // There is no break after a split, so the loop goes on to the next
                        // matching order line. That line reads the reduced box count when a
                        // conversion exists.
                        mGoods = goods;
                    }
                }
            }
        }
        refreshBoxGoods(boxBeanList, assistBarcodeConvert, skuBarcodes, goodsLists, addBatchNO, mGoods);
    }

    /**
     * 刷新箱数据
     */
    private void refreshBoxGoods(List<ReceiveBoxBean> rawResponse, List<AssistBarcodeConvertBean> barcodeConvert, String skuBarcodes, List<StockInOrderBean.StockInDetailViewsBean> goodsLists, String addBatchNO, StockInOrderBean.StockInDetailViewsBean mGoods) {
        if (!TextUtils.isEmpty(skuBarcodes)) {
            // rawResponse must hold at least one element, because its first box id is recorded.
            List<String> skuBarcodeList = orderBean.getBoxNoList() == null ? new ArrayList<>() : orderBean.getBoxNoList();
            List<String> boxIdList = orderBean.getBoxIdList() == null ? new ArrayList<>() : orderBean.getBoxIdList();
            // Box numbers are stored upper-cased, next to the matching box id.
            skuBarcodeList.add(skuBarcodes.toUpperCase());
            boxIdList.add(rawResponse.get(0).getBoxId());
            orderBean.setBoxNoList(skuBarcodeList);
            orderBean.setBoxIdList(boxIdList);
        }
        // Nothing is refreshed unless some order line took goods from the box.
        if (mGoods != null) {
            for (StockInOrderBean.StockInDetailViewsBean goods : goodsLists) {
                if (!simpleAdapter.getData().contains(goods)) {   // 在初始界面上加上新的货品
                    if (!CollectionUtil.isEmpty(allGoodsLists)) {
                        List<StockInOrderBean.StockInDetailViewsBean> tempSelectList = null;
                        // The group chosen is the first one in allGoodsLists whenever
                        // barcodeConvert contains this SKU.
                        for (List<StockInOrderBean.StockInDetailViewsBean> selectList : allGoodsLists) {
                            for (AssistBarcodeConvertBean assistBean : barcodeConvert) {
                                if (assistBean.getSkuId().equals(goods.getSkuId())) {
                                    tempSelectList = selectList;
                                    break;
                                }
                            }
                            if (tempSelectList != null) {
                                break;
                            }
                        }
                        if (tempSelectList != null) {
                            // The line moves from its group into the displayed list, so it is not
                            // shown twice.
                            tempSelectList.remove(goods);
                            simpleAdapter.addData(goods);
                        }
                    }
                }
            }

            refreshData(mGoods);
            getRecommendPosition(mGoods, true, addBatchNO);
            // The box id maps to the last order line that took goods from it.
            boxMap.put(rawResponse.get(0).getBoxId(), mGoods);
        }
    }

    /**
     * 将箱内批次和串号加入订单货品
     *
     * @param orderGoods 订单商品
     * @param boxGoods   箱商品
     */
    private void addBoxBatchAndSn(StockInOrderBean.StockInDetailViewsBean orderGoods, ReceiveBoxBean boxGoods, double boxSkuSum) {
        // Batches are matched by batch number, and a box with no batch number is compared as
        // StringUtil.val gives it.
        List<ReceiveGoods.BatchInfoBean> batchList = orderGoods.getBatchList() == null ? new ArrayList<>() : orderGoods.getBatchList();
        boolean isAddBoxBatch = false;//批次信息是否已经添加

        List<String> addSnList = new ArrayList<>();//保存需要 添加的串
        List<String> addSn2List = new ArrayList<>();

        //整理需要保存的箱 信息汇总， 它的snList  sn2List
        for (BoxBean.SnBean sn : boxGoods.getSnInoutList()) {
            addSnList.add(sn.getSn());
            // Secondary serials are collected only when present, so addSn2List can be shorter than
            // addSnList.
            if (!TextUtils.isEmpty(sn.getSn2())) {
                addSn2List.add(sn.getSn2());
            }
        }

        // 遍历： 订单商品的 批次/串批 集合item
        for (ReceiveGoods.BatchInfoBean batch : batchList) {
            if (!batch.getBatchNo().equals(StringUtil.val(boxGoods.getBatchNo()))) {
                continue;
            }

            // 找到了相同的批次，更新内部的批次件数/snList/sn2List.即是追加这个批次的信息
            batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), boxSkuSum) + "");
            List<String> snList = CollectionUtil.isEmpty(batch.getBatchSnList()) ? new ArrayList<>() : batch.getBatchSnList();
            List<String> sn2List = CollectionUtil.isEmpty(batch.getBatchSn2List()) ? new ArrayList<>() : batch.getBatchSn2List();
            // The secondary serial list is replaced only when the box has some.
            if (!CollectionUtil.isEmpty(addSn2List)) {
                sn2List.addAll(addSn2List);
                batch.setBatchSn2List(sn2List);
            }
            snList.addAll(addSnList);
            batch.setBatchSnList(snList);

            isAddBoxBatch = true;
            break;
        }

        // 遍历完批次，仍未添加批次信息，则新建.加入集合
        if (!isAddBoxBatch) {
            ReceiveGoods.BatchInfoBean batch = new ReceiveGoods.BatchInfoBean(boxGoods.getBatchId(), StringUtil.val(boxGoods.getBatchNo()),
                boxGoods.getProductDate(), boxGoods.getExpireDate(), boxSkuSum + "", boxGoods.getShelfLife(), boxGoods.getShelfLifeUnit());
            if (!CollectionUtil.isEmpty(addSn2List)) {
                batch.setBatchSn2List(addSn2List);
            }
            batch.setBatchSnList(addSnList);

            batchList.add(batch);
            // A new batch is stored back so the list takes effect even when it was newly created.
            orderGoods.setBatchList(batchList);
        }
    }

    /**
     * 处理批次时,添加订单中批次数量。
     *
     * @param orderGoods 订单商品
     * @param boxGoods   箱商品
     */
    private void addBoxBatch(StockInOrderBean.StockInDetailViewsBean orderGoods, ReceiveBoxBean boxGoods, double boxSkuSum) {
        List<ReceiveGoods.BatchInfoBean> batchList = orderGoods.getBatchList() == null ? new ArrayList<>() : orderGoods.getBatchList();
        boolean isAddBoxBatch = false;
        // 遍历订单商品的面的批次信息，看看当前箱商品有没有指定对应批次下？ 有则件数叠加，没有则添加批次
        for (ReceiveGoods.BatchInfoBean batch : batchList) {
            if (batch.getBatchNo().equals(StringUtil.val(boxGoods.getBatchNo()))) {
                // Adding to an existing batch raises its amount and keeps one entry per batch
                // number.
                batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), boxSkuSum) + "");
                isAddBoxBatch = true;
                break;
            }
        }

        if (!isAddBoxBatch) {
            batchList.add(new ReceiveGoods.BatchInfoBean(boxGoods.getBatchId(), StringUtil.val(boxGoods.getBatchNo()),
                boxGoods.getProductDate(), boxGoods.getExpireDate(), boxSkuSum + "", boxGoods.getShelfLife(), boxGoods.getShelfLifeUnit()));
            orderGoods.setBatchList(batchList);
        }
    }

    /**
     * 处理串时,添加订单中串号
     *
     * @param orderGoods 订单商品
     * @param boxGoods   箱商品
     */
    private void addBoxSnList(StockInOrderBean.StockInDetailViewsBean orderGoods, ReceiveBoxBean boxGoods) {
        // The order's serial array is rebuilt with all box serials appended; duplicates are not
        // filtered.
        List<String> snList = new ArrayList<>();
        if (orderGoods.getSnList() != null) {
            snList.addAll(Arrays.asList(orderGoods.getSnList()));
        }
        for (BoxBean.SnBean sn : boxGoods.getSnInoutList()) {
            snList.add(sn.getSn());
        }
        orderGoods.setSnList(snList.toArray(new String[0]));
    }

    /**
     * Fetches unit conversions for mGoods. With getUnitBean true it only fills in a missing unit
     * bean and stops. Otherwise it works out the open and maximum counts and opens the serial
     * entry screen.
     */
    private void getOrderCountConvertToBaseCount(final ArrayList<String> snList, final ArrayList<String> allSerailList, final boolean getUnitBean) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // The view may be detached before the request returns, so every callback checks it
                // first.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<AssistBarcodeConvertBean> allUnitList = response.getResult().getData();
                    List<AssistBarcodeConvertBean> unitList = new ArrayList<>();
                    if (!CollectionUtil.isEmpty(allUnitList)) {
                        for (AssistBarcodeConvertBean assistBarcodeBean : allUnitList) {
                            // Only the first conversion for this sku is kept.
                            if (assistBarcodeBean.getSkuId().equals(mGoods.getSkuId())) {
                                unitList.add(assistBarcodeBean);
                                break;
                            }
                        }
                    }
                    // A missing unit is an error only when opening the serial screen. With
                    // getUnitBean the method just returns further down.
                    if (unitList.size() == 0 && !getUnitBean) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    }
                    if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(unitList)) {
                        mGoods.setUnitBean(unitList.get(0));
                    }
                    if (getUnitBean) {
                        return;
                    }
                    double serialConvertCount = BarcodeUtil.getAssistCodeSerialConvert(unitList, mGoods.getUnitName(), 2);
                    double maxCount = -1;
                    // maxCount stays -1 when neither percent nor fixed is set, meaning no limit.
                    // When both are set, the smaller of the two wins.
                    if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                        if (TextUtils.isEmpty(fixedVal)) {
                            // Percent only: skuCount × percent × rate / 100. For example, 10 × 20
                            // × 1 / 100 = 2. A fixed value is not scaled by the rate.
                            maxCount = (NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * serialConvertCount) / 100;
                        } else if (TextUtils.isEmpty(percentVal)) {
                            maxCount = NumberUtil.parseDouble(fixedVal);
                        } else {
                            maxCount = Math.min((NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * serialConvertCount) / 100, NumberUtil.parseDouble(fixedVal));
                        }
                    }

                    mGoods.setCountRate(serialConvertCount);
                    String maxHint = Util.getString(R.string.location_goods_max_limit);
                    String[] sn2List = null;
                    double count = 0;
                    if (goodsIsBatchAndSn()) {
                        if (mBatchItem.getBatchSn2List() != null) {
                            sn2List = mBatchItem.getBatchSn2List().toArray(new String[]{});
                        }
                        double maxCountUnMatchBatch = 0, count2 = 0;
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                            if (batchInfoBean != mBatchItem) {
                                count2 = NumberUtil.parseDouble(batchInfoBean.getBatchAmount());
                                maxCountUnMatchBatch = DoubleUtil.doubleAdd(maxCountUnMatchBatch, count2);
                            }
                        }
                        // For batch and serial goods, the open count excludes what other batches
                        // already hold. For example, uninner 10 with other batches at 3 and 4
                        // gives 3.
                        count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), maxCountUnMatchBatch);
                        // maxCount这个有百分比或者固定的值，但是按总数量算，统筹校验
                        if (maxCount > -1 && DoubleUtil.doubleAdd(count, maxCount) <= 0) {
                            Util.playFail();
                            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                maxHint = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                                PrintUtil.toastMakeText(maxHint);
                            } else {
                                PrintUtil.toastMakeText(maxHint);
                            }
                            return;
                        }
                    } else {
                        count = NumberUtil.parseDouble(mGoods.getUninnerCount());
                        sn2List = mGoods.getSn2List();
                    }
                    // An in-type with a count limit overrides the percent and fixed limits:
                    // maxCount becomes 0 and the hint names that in-type. This runs after the
                    // batch check at 126, so that check still used the percent or fixed limit.
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        maxCount = 0;
                        maxHint = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName()
                                + Util.getString(R.string.common_scan_much_limit_intype);
                    }
                    // The open count and the max are multiplied by serialConvertCount before they
                    // are passed on, so the serial screen works in serial units.
                    GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(),
                            mGoods.getGoodsId(),
                            DoubleUtil.mul(serialConvertCount, count), maxHint, DoubleUtil.mul(serialConvertCount, maxCount),
                            mGoods.isHasMorePromote(), snList, allSerailList, sn2List, ownerId, "RECEIVE_GOODS", 2);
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
     * Looks for another order row that matches mBarcode and can still take pickCount. If one is
     * found, it becomes mGoods and mPosition and the scan is applied to it, and the method returns
     * false. It returns true only when no such row exists.
     */
    private boolean noAnotherUnFinishGoods(double pickCount, ReceiveGoods.BatchInfoBean batchInfoBean) {
        //查询是否存在未完成的商品则更新商品
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean item = initOrderGoods.get(i);
            double count = DoubleUtil.doubleAdd(pickCount, item.getPickedCount());
            // The shared barcodes field is overwritten for each row. It holds the upper-cased
            // assist barcodes, split on commas.
            barcodes = null; // 主条码和关联条码
            if (item.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(item.getSkuAssBarcode().toUpperCase().split(","));
            }
            if (verifyBarcodeExsit(item, mBarcode, barcodes)) {
                // A row counts as unfinished only if it is not the current mGoods and either the
                // new total stays within its uninner count or Util.verifyCountIsMore does not flag
                // it against the percent and fixed limits. So a row can go over its uninner count
                // when extra receipt is allowed.
                boolean isNotFinish = item != mGoods && (count <= NumberUtil.parseFloat(item.getUninnerCount()) ||
                        !Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(), count + "", item.getUninnerCount()));
                if (isNotFinish) {
                    isExist = true;
                    mGoods = item;
                    mPosition = i;
                    ReceiveGoods.BatchInfoBean batch = batchInfoBean;
                    // Goods matched through a barcode that contains a batch take their first
                    // unlocked batch instead of the passed one.
                    if ("1".equals(item.getIsBatch()) && isContainBatch && item.getBatchList() != null) {
                        boolean hasItem = false;
                        if (item.getBatchList().size() > 0) {
                            for (ReceiveGoods.BatchInfoBean batchInfoBeanNew : item.getBatchList()) {
                                if (!batchInfoBeanNew.isLocked()) {
                                    hasItem = true;
                                    batch = batchInfoBeanNew;
                                    break;
                                }
                            }
                        }

                        // If every batch is locked, the appointed-batch flow or the goods detail
                        // screen handles the scan. This still returns false, so the caller treats
                        // the scan as handled.
                        if (!hasItem) {
                            if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(item.getBatchList()) && item.getBatchList().get(0).isAppointBatch()) {
                                addGoodsByAppointBatch(item, false);
                            } else {
                                getGoodsDetail(mGoods);
                            }
                            return false;
                        }
                    }

                    // Going over the row's uninner count without extra-receipt permission asks the
                    // user first, instead of updating counts.
                    if (count > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
                        //扫入数量超出每行商品上限
                        showCountMoreDialog(mGoods, count + "", batch, pickCount);
                    } else {
                        mGoods.setPickedCount(count);
                        mGoods.setScanBarcoded(true);
                        // 上架逻辑,匹配批次
                        boolean hasBatch = false;
                        // The scanned batch number gains pickCount and is unlocked. Every other
                        // batch is locked, so after this loop only the scanned batch stays
                        // unlocked.
                        if ("1".equals(mGoods.getIsBatch()) && batch != null && mGoods.getBatchList() != null) {
                            for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                                if (batch.getBatchNo().equalsIgnoreCase(bean.getBatchNo())) {
                                    bean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), pickCount) + "");
                                    bean.setLocked(false);
                                    hasBatch = true;
                                } else {
                                    bean.setLocked(true);
                                }
                            }
                        }

                        // 新增批次
                        if ("1".equals(mGoods.getIsBatch()) && !hasBatch && batch != null) {
                            batch.setLocked(false);
                            batch.setBatchAmount(pickCount + "");
                            if (mGoods.getBatchList() == null) {
                                mGoods.setBatchList(new ArrayList<>());
                            }
                            mGoods.getBatchList().add(batch);
                        }

                        String batchNo = null;
                        if (batch != null) {
                            batchNo = batch.getBatchNo();
                        }
                        refreshGoods(pickCount, batchNo);
                    }
                    return false;
                }
            }
        }
        return true;
    }

    private void refreshGoods(double pickCount, String batchNo) {
        // -1 falls back to the first row. If the list is empty, the range check below skips both
        // refresh and recommendation.
        if (mPosition == -1) {
            mPosition = 0;
        }

        if (mPosition > -1 && mPosition < initOrderGoods.size()) {
            refreshData(mGoods);
            // hasMore is true only when the picked count is not 1 and this scan added more than 1.
            getRecommendPosition(mGoods, mGoods.getPickedCount() != 1 && !(pickCount <= 1), batchNo);
        }
    }

    // 获取收货库位信息
    private void getVerifyPosition(String recommendId) {
        getView().showProgress(true);
        model.getInStoragePosition(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity()) {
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

                positionBean = response.getResult().getData();
                lastBarcodeIsSn = false;

                // If the response has no position data, nothing is updated and no feedback is
                // given.
                if (positionBean != null) {
                    // 库位校验
                    if (certifiedGoodsMode) {
                        // Certified mode rejects positions of type "4", and uncertified mode
                        // accepts only those.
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

                    // The position applies only to rows whose certification matches the current
                    // mode, where isCertified == 1 is certified.
                    for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                        if (certifiedGoodsMode) {
                            if (item.getIsCertified() == 1) {
                                item.setRecommandHw(positionBean.getPositionsName());
                                item.setRecommandHwId(positionBean.getPositionsId());
                            }
                        } else {
                            if (item.getIsCertified() != 1) {
                                item.setRecommandHw(positionBean.getPositionsName());
                                item.setRecommandHwId(positionBean.getPositionsId());
                            }
                        }
                    }

                    Util.playSuccess();
                    if (allowSelectStorageUnit) {
                        // Sku ids are de-duplicated and sent as a JSON array for the storage-unit
                        // lookup.
                        List<String> skuIds = new ArrayList<>(16);
                        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                            if (certifiedGoodsMode) {
                                if (item.getIsCertified() == 1 && !skuIds.contains(item.getSkuId())) {
                                    skuIds.add(item.getSkuId());
                                }
                            } else {
                                if (item.getIsCertified() != 1 && !skuIds.contains(item.getSkuId())) {
                                    skuIds.add(item.getSkuId());
                                }
                            }
                        }
                        getGoodsPositionStorageUnitList(GsonUtil.gsonString(skuIds), positionBean.getPositionsId());
                    } else {
                        simpleAdapter.notifyDataSetChanged();
                        // 保存收货单
                        saveReceiveGoods();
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
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }
        }, recommendId);
    }

    private void getRecommendPosition(final StockInOrderBean.StockInDetailViewsBean goods, boolean hasMore, String batchNo) {
        // True when the first batch's number equals batchNo, ignoring case. A position
        // recommendation is then fetched again even if one already exists.
        boolean removeCurIsContain10 = goods.getBatchList() != null && goods.getBatchList().size() > 0
                && goods.getBatchList().get(0).getBatchNo().equalsIgnoreCase(batchNo);
        // Only skip the request when a recommended position already exists. Batch goods, or a
        // single-piece scan, then save straight away.
        if (!TextUtils.isEmpty(goods.getRecommandHw()) && !removeCurIsContain10) {
            if ("1".equals(goods.getIsBatch())) {
                saveReceiveGoods();
                return;
            }
            if (!hasMore) {
                saveReceiveGoods();
                return;
            }
        }

        getView().showProgress(true);

        // Default is 1. Batch goods use the first batch's amount, and otherwise the picked count
        // is used when hasMore.
        double count = 1;
        if ("1".equals(goods.getIsBatch()) && !CollectionUtil.isEmpty(goods.getBatchList())) {
            count = NumberUtil.parseDouble(goods.getBatchList().get(0).getBatchAmount());
        } else if (hasMore) {
            count = goods.getPickedCount();
        }

        String unitVal = CountUtil.countToStr(count);
        // Converted to base units: from the selected unit when the unit switch is on, otherwise
        // from the unit bean if one is set.
        if (settingBean.isUnitSwitch()) {
            unitVal = CountUtil.countToStr(BarcodeUtil.assistToBasic(goods.getUnitList(), goods.getSelectUnit(), count));
        } else if (goods.getUnitBean() != null) {
            unitVal = CountUtil.countToStr(BarcodeUtil.assistToBasic(goods.getUnitBean(), goods.getUnitName(), count));
        }

        // Falls back to the member id when the order has no owner.
        String ownerIdValue = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
        RecommendReqBean recommendReqBean = new RecommendReqBean(orderBean.getInWarehouseId(), ownerIdValue,
                goods.getSkuId(), unitVal, orderBean.getInType(), NumberUtil.parseInt(goods.getIsBatch()),
                batchNo, goods.getIsCertified() + "");

        model.getRecommendPosition(recommendReqBean, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> bean) {
                if (getView() == null) {
                    return;
                }
                if (bean.getCode() == 200 && bean.getResult().getData() != null) {
                    RecommendPositionBean recommendPositionBean = bean.getResult().getData();
                    // A position already obtained by the verify-position request is kept, and the
                    // recommendation only fills it when none exists.
                    if (positionBean == null) {
                        positionBean = new PositionBean();
                        positionBean.setPositionsName(recommendPositionBean.getRecommendPostionName());
                        positionBean.setPositionsId(recommendPositionBean.getRecommendPostionId());
                    }
                    goods.setRecommandHw(recommendPositionBean.getRecommendPostionName());
                    goods.setRecommandHwId(recommendPositionBean.getRecommendPostionId());
                    goods.setPositionStorageUnit(recommendPositionBean.getStorageUnit());
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(bean));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                if (simpleAdapter != null) {
                    simpleAdapter.notifyDataSetChanged();
                }
                // 保存收货单
                saveReceiveGoods();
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADD_BATCH) {
                //效期选择
                ReceiveGoods.BatchInfoBean batch = data.getParcelableExtra("batch");
                if (batch != null) {
                    // In serial-check mode, only the picked batch stays unlocked so following
                    // serials go to it. A batch not yet on the line is added with amount "0"; its
                    // amount comes from serials later.
                    if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                        if (mGoods.getBatchList() == null) {
                            mGoods.setBatchList(new ArrayList<>());
                        }
                        boolean hasBatch = false;
                        //有效期id一样的选中，其他的锁定
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                            // Batch numbers match ignoring case, and the picked batch must carry a
                            // batch number.
                            if (batch.getBatchNo().equalsIgnoreCase(batchInfoBean.getBatchNo())) {
                                batchInfoBean.setLocked(false);
                                hasBatch = true;
                            } else {
                                batchInfoBean.setLocked(true);
                            }
                        }
                        if (!hasBatch) {
                            batch.setLocked(false);
                            batch.setBatchAmount("0");
                            mGoods.getBatchList().add(batch);
                        }
                        refreshData(mGoods);
                        saveReceiveGoods();
                    } else {
                        resetBatch(batch, 1);
                    }
                }
            } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {
                //批量输入
                List<String> snList = data.getStringArrayListExtra("snList");
                List<String> sn2List = data.getStringArrayListExtra("sn2List");
                // Without a main serial list nothing changes, even if a second list came back.
                if (snList == null) {
                    return;
                }
                // Batch plus serial goods keep serials on the current batch item. Other goods keep
                // them on the line itself.
                if (goodsIsBatchAndSn()) {
                    // An empty second serial list is stored as null, not as an empty list.
                    if (sn2List != null && sn2List.size() > 0) {
                        mBatchItem.setBatchSn2List(sn2List);
                    } else {
                        mBatchItem.setBatchSn2List(null);
                    }
                    mBatchItem.setBatchSnList(snList);
                } else {
                    String[] sns = snList.toArray(new String[]{});
                    if (sn2List != null && sn2List.size() > 0) {
                        mGoods.setSn2List(sn2List.toArray(new String[]{}));
                    } else {
                        mGoods.setSn2List(null);
                    }
                    mGoods.setSnList(sns);
                }
                // The more-pick flag from the input screen replaces the line's previous setting
                // every time.
                boolean morePick = data.getBooleanExtra("morePick", false);
                mGoods.setHasMorePromote(morePick);
                resetBatch(null, 2);
            } else if (requestCode == StringKey.REQUESTCODE) {
                //选择商品
                String skuId = data.getStringExtra("SELECT_GOODS");
                List<StockInOrderBean.StockInDetailViewsBean> list = initOrderGoods;
                for (int i = 0; i < list.size(); i++) {
                    StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean = list.get(i);
                    // The first line with the same SKU and the same mode is taken, and mPosition
                    // is its index in initOrderGoods.
                    if (stockInDetailViewsBean.getSkuId().equals(skuId) && getIsSameModeGoods(stockInDetailViewsBean)) {
                        mGoods = stockInDetailViewsBean;
                        // The previous barcode is kept when the chosen line has none.
                        if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                            mBarcode = mGoods.getSkuBarcode();
                        }
                        mPosition = i;
                        verifyMainBarcodeGoodsType();
                        break;
                    }
                }

            } else if (requestCode == RFID_CODE) {
                List<String> snList = data.getStringArrayListExtra("RFID_LIST");
                if (CollectionUtil.isEmpty(snList)) {
                    return;
                }
                // Serials already received are split off and never sent to the server. If nothing
                // new is left, the tip lists the repeats only.
                List<String> repeatSnList = new ArrayList<>();
                List<String> addSnList = new ArrayList<>();
                for (String serialNo : snList) {
                    //判断是否已经入库唯一码重复
                    if (isSnRepeat(serialNo)) {
                        repeatSnList.add(serialNo);
                    } else {
                        addSnList.add(serialNo);
                    }
                }
                if (addSnList.size() > 0) {
                    validSn(addSnList, repeatSnList);
                } else {
                    StringBuilder tip = new StringBuilder();
                    tip.append("当前不存在可用的唯一码\r\n");
                    if (repeatSnList.size() > 0) {
                        tip.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
                    }
                    DialogUtil.tip(getView().getActivity(), tip.toString());
                }
            }
        }
    }

    private void resetBatch(ReceiveGoods.BatchInfoBean batch, int requestCode) {
        if (TextUtils.isEmpty(mBarcode)) {
            mBarcode = mGoods.getSkuBarcode();
        }
        if (requestCode == REQUEST_CODE_ADD_SERIAL) {
            // After serial input, conversion always uses the line's own barcode rather than a
            // different one scanned earlier.
            if (!TextUtils.isEmpty(mBarcode) && !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            double count = 0;
            // Picked count is scaled by the count rate before being compared with the serial
            // count. For example, 3 picked at rate 2 gives 6, so a 7th serial triggers conversion.
            double pickCount = DoubleUtil.mul(mGoods.getPickedCount(), mGoods.getCountRate());
            // The position is looked up again because the line may have been moved in the list.
            mPosition = initOrderGoods.indexOf(mGoods);

            if (goodsIsBatchAndSn()) {
                count = mBatchItem.getBatchSnList().size();
            } else {
                count = mGoods.getSnList().length;
                // Goods without batch plus serial carry no batch item into the conversion.
                mBatchItem = null;
            }
            // A server barcode conversion is needed in serial-check mode, when serials exceed the
            // picked amount, or for batch plus serial goods. Otherwise the serial count already
            // matches and the goods are saved directly.
            if (serialCheck || count > pickCount || goodsIsBatchAndSn()) {
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, count, mBatchItem);
                } else {
                    startAssistBarcodeConvert(count, mBatchItem, null);
                }
            } else {
                saveReceiveGoods();
            }
        } else {
            if (mGoods.getBatchList() == null) {
                mGoods.setBatchList(new ArrayList<>());
            }
            if (!TextUtils.isEmpty(mBarcode)) {
                // A count of -1 means only the batch changed and no quantity is passed to the
                // conversion.
                getAssistBarcodeConvert(mBarcode, -1, batch);
            } else {
                startAssistBarcodeConvert(-1, batch, null);
            }
        }
    }

    /**
     * Asks the server to check the serials for the owner, then sorts them into usable serials and
     * failed ones.
     */
    private void validSn(List<String> serialNoList, List<String> repeatSnList) {
        getView().showProgress(true);
        String jsonArr = GsonUtil.gsonString(serialNoList);
        CommonModel.checkSerialNos(jsonArr, ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                    if (result.getData() != null && result.getData().size() > 0) {
                        List<CheckSerialBean> data = result.getData();

                        List<String> errorList = new ArrayList<>();
                        List<CheckSerialBean> goodsSnList = new ArrayList<>();
                        for (CheckSerialBean snBean : data) {
                            boolean canUseSn = false;
                            // A serial the server could not tie to a SKU is an error in all-goods
                            // RFID mode, where no line can be chosen. Otherwise it is credited to
                            // the current goods and its current batch.
                            if (TextUtils.isEmpty(snBean.getSkuId())) {
                                if (isAllGoodsToRfid) {
                                    errorList.add(snBean.getSerialNo());
                                    continue;
                                }
                                snBean.setSkuId(mGoods.getSkuId());
                                if (mBatchItem != null) {
                                    snBean.setBatchNo(mBatchItem.getBatchNo());
                                }
                            }
                            if (isAllGoodsToRfid) {
                                for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                                    if (item.getSkuId().equals(snBean.getSkuId())) {
                                        if (Util.getString(R.string.common_one).equals(item.getIsBatch())) {
                                            //批号商品
                                            if (snBean.getBatchNo() == null) {
                                                // A null batch number becomes empty so the
                                                // case-insensitive comparison below can run and
                                                // match an empty batch.
                                                snBean.setBatchNo("");
                                            }
                                            // When appointed batches are enforced and the line's
                                            // first batch is appointed, a serial is usable only if
                                            // its batch matches one of that line's batches.
                                            if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(item.getBatchList()) && item.getBatchList().get(0).isAppointBatch()) {
                                                //校验批号
                                                for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                                                    if (!snBean.getBatchNo().equalsIgnoreCase(batchInfoBean.getBatchNo())) {
                                                        continue;
                                                    }
                                                    //可以收货
                                                    canUseSn = true;
                                                    break;
                                                }
                                                // further lines of the same goods are checked as well
                                                continue;
                                            }
                                        }
                                        canUseSn = true;
                                        break;
                                    }
                                }
                            } else {
                                if (mGoods.getSkuId().equals(snBean.getSkuId())) {
                                    if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {
                                        //批号商品
                                        if (snBean.getBatchNo() == null) {
                                            snBean.setBatchNo("");
                                        }
                                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                                            //校验批号
                                            for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                                                if (!snBean.getBatchNo().equalsIgnoreCase(batchInfoBean.getBatchNo())) {
                                                    continue;
                                                }
                                                //可以收货
                                                canUseSn = true;
                                                break;
                                            }
                                        } else {
                                            canUseSn = true;
                                        }
                                    } else {
                                        canUseSn = true;
                                    }
                                }
                            }
                            if (canUseSn) {
                                goodsSnList.add(snBean);
                            } else {
                                errorList.add(snBean.getSerialNo());
                            }
                        }
                        // With no usable serials, one tip lists the repeated serials and those
                        // that could not be identified.
                        if (goodsSnList.size() == 0) {
                            StringBuilder tip = new StringBuilder();
                            tip.append("当前不存在可用的唯一码\r\n");
                            if (repeatSnList.size() > 0) {
                                tip.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
                            }
                            if (errorList.size() > 0) {
                                if (!TextUtils.isEmpty(tip.toString())) {
                                    tip.append("\r\n");
                                }
                                tip.append("以下唯一码识别失败：" + StringUtil.listToString(errorList));
                            }
                            DialogUtil.tip(getView().getActivity(), tip.toString());
                        } else {
                            // updateList holds the lines the usable serials are credited to: only
                            // the current goods outside RFID mode.
                            List<StockInOrderBean.StockInDetailViewsBean> updateList = new ArrayList<>();
                            HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsMap = new HashMap<>();
                            if (isAllGoodsToRfid) {
                                // skuidSet is rebuilt from the usable serials only. Every order
                                // line with one of those SKUs is updated, and goodsMap keeps the
                                // last such line per SKU.
                                skuidSet.clear();
                                for (CheckSerialBean checkSerialBean : goodsSnList) {
                                    skuidSet.add(checkSerialBean.getSkuId());
                                }
                                for (String skuid : skuidSet) {
                                    for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                                        if (skuid.equals(item.getSkuId())) {
                                            updateList.add(item);
                                            goodsMap.put(item.getSkuId(), item);
                                        }
                                    }
                                }
                            } else {
                                updateList.add(mGoods);
                            }
                            getAssistBarcodeConvert(goodsSnList, updateList, errorList, repeatSnList, goodsMap);
                        }
                    } else {
                        // A successful reply with no data is reported the same way as a failure.
                        onError(ResponseUtil.error(response));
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

    private void addRfidSnList(List<CheckSerialBean> goodsSnList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsMap) {
        if (isAllGoodsToRfid) {
            List<ReceiveBoxBean> goodsList = new ArrayList<>();
            HashMap<String, ReceiveBoxBean> hashMap = new HashMap<>();
            for (CheckSerialBean item : goodsSnList) {
                // Serials are grouped by SKU plus batch number, a missing batch counting as empty.
                // SKU "A" with batch "B1" uses key "AB1", and the box count is the number of
                // serials in that group.
                ReceiveBoxBean goods = hashMap.get(item.getSkuId() + StringUtil.val(item.getBatchNo()));
                if (goods == null) {
                    goods = new ReceiveBoxBean();
                    goods.setSkuId(item.getSkuId());
                    goods.setBatchNo(item.getBatchNo());
                    goods.setSnInoutList(new ArrayList<>());
                    // The box uses the base form of the order line's barcode when that SKU has a
                    // line.
                    if (goodsMap.get(item.getSkuId()) != null) {
                        goods.setSkuBarcode(BarcodeUtil.baseBarcode(goodsMap.get(item.getSkuId()).getSkuBarcode()));
                    }
                }
                List<BoxBean.SnBean> snInoutList = goods.getSnInoutList();
                BoxBean.SnBean snBean = new BoxBean.SnBean();
                snBean.setSn(item.getSerialNo());
                snBean.setSn2(item.getSerialNo2());
                snBean.setSkuId(item.getSkuId());
                snInoutList.add(snBean);
                goods.setBoxCount(snInoutList.size() + "");
                hashMap.put(item.getSkuId() + StringUtil.val(item.getBatchNo()), goods);
            }
            for (Map.Entry<String, ReceiveBoxBean> entry : hashMap.entrySet()) {
                goodsList.add(entry.getValue());
            }
            getBoxGoodsBarcodeConvert(goodsList, null);
        } else {
            //逻辑处理是主商品
            if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {
                //批号商品
                StockInOrderBean.StockInDetailViewsBean goods = GsonUtil.gsonToBean(GsonUtil.gsonString(mGoods), StockInOrderBean.StockInDetailViewsBean.class);
                for (CheckSerialBean checkSerialBean : goodsSnList) {
                    boolean find = false;
                    List<ReceiveGoods.BatchInfoBean> batchList;
                    if (CollectionUtil.isEmpty(goods.getBatchList())) {
                        batchList = new ArrayList<>();
                        goods.setBatchList(batchList);
                    } else {
                        batchList = goods.getBatchList();
                    }
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : batchList) {
                        // A serial without a batch number matches a batch with an empty number.
                        if (!StringUtil.val(checkSerialBean.getBatchNo()).equalsIgnoreCase(batchInfoBean.getBatchNo())) {
                            continue;
                        }
                        List<String> batchSnList;
                        if (CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())) {
                            batchSnList = new ArrayList<>();
                        } else {
                            batchSnList = batchInfoBean.getBatchSnList();
                        }
                        batchSnList.add(checkSerialBean.getSerialNo());
                        batchInfoBean.setBatchSnList(batchSnList);
                        find = true;
                        break;
                    }
                    if (!find) {
                        ReceiveGoods.BatchInfoBean batchInfoBean = new ReceiveGoods.BatchInfoBean();
                        batchInfoBean.setBatchNo(checkSerialBean.getBatchNo());
                        batchInfoBean.setSkuId(checkSerialBean.getSkuId());
                        List<String> batchSnList = new ArrayList<>();
                        batchSnList.add(checkSerialBean.getSerialNo());
                        batchInfoBean.setBatchSnList(batchSnList);
                        batchList.add(batchInfoBean);
                    }
                }
                //计算数量
                List<AssistBarcodeConvertBean> goodsUnitList = new ArrayList<>();
                if (goods.getUnitBean() != null) {
                    goodsUnitList.add(goods.getUnitBean());
                }
                // Each serial counts as one unit of the goods' unit, or 1 with no unit bean. For
                // example, a unit of 12 and 3 serials in a batch give a batch amount of 36, and
                // the picked count is the sum over all batches.
                double unit = CollectionUtil.isEmpty(goodsUnitList) ? 1 : BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, goods.getUnitName(), 1);
                double count = 0;
                if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean :
                            goods.getBatchList()) {
                        if (!CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())) {
                            batchInfoBean.setBatchAmount(DoubleUtil.mul(unit, batchInfoBean.getBatchSnList().size()) + "");
                            count = DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(batchInfoBean.getBatchAmount()));
                        }
                    }
                }
                goods.setPickedCount(count);

                // Receiving more than the uninner count needs confirmation unless the line already
                // allows extra. scanAble stays false while the dialog is open so scans are held
                // back; both buttons set it back to true.
                if (!goods.isHasMorePromote() && goods.getPickedCount() > NumberUtil.parseDouble(goods.getUninnerCount())) {
                    scanAble = false;
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_more_count), view -> {
                        goods.setHasMorePromote(true);
                        scanAble = true;
                        // The updated line moves to the top of the list so position 0 points at
                        // it.
                        initOrderGoods.remove(mGoods);
                        initOrderGoods.add(0, goods);
                        mPosition = 0;  //第一条
                        mGoods = goods;
                        refreshGoods(2, goods.getBatchList().get(0).getBatchNo());
                        saveReceiveGoods();
                    }, view -> {
                        scanAble = true;
                    });
                    return;
                }

                initOrderGoods.remove(mGoods);
                initOrderGoods.add(0, goods);
                mPosition = 0;  //第一条
                mGoods = goods;
                refreshGoods(2, goods.getBatchList().get(0).getBatchNo());
                saveReceiveGoods();
            } else {
                //非批号商品
                List<String> snArr = new ArrayList<>();
                if (mGoods.getSnList() != null) {
                    snArr.addAll(Arrays.asList(mGoods.getSnList()));
                }
                for (CheckSerialBean item : goodsSnList) {
                    snArr.add(item.getSerialNo());
                }
                String[] sns = snArr.toArray(new String[]{});
                mGoods.setSnList(sns);
                resetBatch(null, 2);
            }
        }
    }


    /**
     * 批量获取辅助码转换关系
     *
     * @param enableSnList  可用唯一码
     * @param tempGoodsList 需要校验的商品
     * @param errorSnList   错误唯一码
     * @param repeatSnList  重复唯一码
     * @param goodsMap      商品
     */
    private void getAssistBarcodeConvert(final List<CheckSerialBean> enableSnList,
                                         final List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList,
                                         final List<String> errorSnList,
                                         final List<String> repeatSnList,
                                         HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsMap) {
        // Each base barcode is requested only once. When the list is empty, the remote call is
        // skipped and the count check runs directly.
        List<String> barCodeList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean stockIn : tempGoodsList) {
            if (!barCodeList.contains(StringUtil.val(BarcodeUtil.baseBarcode(stockIn.getSkuBarcode())))) {
                barCodeList.add(StringUtil.val(BarcodeUtil.baseBarcode(stockIn.getSkuBarcode())));
            }
        }
        if (CollectionUtil.isNotEmpty(barCodeList)) {
            CommonPresenter.getAssistBarcodeConvert(StringUtil.listToString(barCodeList), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {

                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBean) {
                    if (!CollectionUtil.isEmpty(assistBarcodeConvertBean)) {
                        for (AssistBarcodeConvertBean bean : assistBarcodeConvertBean) {
                            for (StockInOrderBean.StockInDetailViewsBean goods : tempGoodsList) {
                                // Only the first row with the same SKU receives the conversion,
                                // because of the break.
                                if (bean.getSkuId().equals(goods.getSkuId())) {
                                    List<AssistBarcodeConvertBean> unitList = new ArrayList<>();
                                    unitList.add(bean);
                                    goods.setUnitBean(unitList.get(0));
                                    break;
                                }
                            }
                        }
                        // The count check runs only when the service returns a non-empty list; on
                        // failure nothing is added.
                        verifySnCount(enableSnList, tempGoodsList, errorSnList, repeatSnList, goodsMap);
                    }
                }

                @Override
                public void onFail(final String msg) {
                    // With a sub code the server message is shown; otherwise the raw message, if
                    // any, is shown and the fail sound played.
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

    private void verifySnCount(List<CheckSerialBean> enableSnList,
                               List<StockInOrderBean.StockInDetailViewsBean> tempGoodsList,
                               List<String> errorSnList,
                               List<String> repeatSnList,
                               final HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsMap) {
        // Serials are grouped by SKU so that capacity is checked per SKU across all rows of that
        // SKU.
        Map<String, List<CheckSerialBean>> branch = new HashMap<>();
        for (CheckSerialBean check : enableSnList) {
            List<CheckSerialBean> checks = branch.get(check.getSkuId());
            if (checks == null) {
                checks = new ArrayList<>();
            }
            checks.add(check);
            branch.put(check.getSkuId(), checks);
        }
        for (Map.Entry<String, List<CheckSerialBean>> entry : branch.entrySet()) {
            String skuId = entry.getKey();
            List<CheckSerialBean> checks = entry.getValue();
            // Defaults to one serial per unit when no unit conversion is attached to the row.
            double maxSnCount = 1;
            double sumCount = 0;
            double totalCount = 0;
            double untallyCount = 0;
            for (StockInOrderBean.StockInDetailViewsBean goods : tempGoodsList) {
                if (skuId.equals(goods.getSkuId())) {
                    List<AssistBarcodeConvertBean> unitBeanList = new ArrayList<>();
                    if (goods.getUnitBean() != null) {
                        unitBeanList.add(goods.getUnitBean());
                    }
                    if (!CollectionUtil.isEmpty(unitBeanList)) {
                        maxSnCount = BarcodeUtil.getAssistCodeSerialConvert(unitBeanList, goods.getUnitName(), 2);
                    }
                    // A null limit for the in-type together with moreCountVerify lets the percent
                    // or fixed tolerance raise the allowed count; otherwise only the pending count
                    // is allowed.
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) == null && moreCountVerify) {
                        sumCount = DoubleUtil.doubleAdd(sumCount, Util.getMaxPickedCount(percentVal, fixedVal, goods.getSkuCount(), goods.getUninnerCount()));
                    } else {
                        sumCount = DoubleUtil.doubleAdd(sumCount, NumberUtil.parseDouble(goods.getUninnerCount()));
                    }
                    // 预收商品已卸总数
                    totalCount = DoubleUtil.doubleAdd(totalCount, NumberUtil.parseDouble(goods.getUninnerCount()));
                    // Batch goods count serials across all of their batches; other goods count
                    // their own serial array.
                    if (Util.getString(R.string.common_one).equals(goods.getIsBatch())) {
                        if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                            for (ReceiveGoods.BatchInfoBean batch : goods.getBatchList()) {
                                if (!CollectionUtil.isEmpty(batch.getBatchSnList())) {
                                    untallyCount = DoubleUtil.doubleAdd(untallyCount, batch.getBatchSnList().size());
                                }
                            }
                        }
                    } else {
                        if (goods.getSnList() != null) {
                            untallyCount = DoubleUtil.doubleAdd(untallyCount, goods.getSnList().length);
                        }
                    }
                }
            }
            // Capacity left for this SKU is conversion factor times allowed count, minus serials
            // already held. With factor 2, allowed 5 and 3 held, 7 more are accepted; from 10
            // scanned, indices 7 to 9 move to the error list. Since the index is compared to a
            // double, a capacity of 2.5 keeps three serials.
            double uniqueCount = DoubleUtil.sub(DoubleUtil.mul(maxSnCount, sumCount), untallyCount);
            //若已识别过唯一码数量-现匹配数量超过可用才去截取
            if (uniqueCount > 0) {
                if (uniqueCount < checks.size()) {
                    // Removal is from enableSnList while iterating checks, a separate list, so the
                    // index stays stable.
                    for (int i = 0; i < checks.size(); i++) {
                        if (i >= uniqueCount) {
                            enableSnList.remove(checks.get(i));
                            errorSnList.add(checks.get(i).getSerialNo());
                        }
                    }
                }
            } else {
                // With zero or negative capacity, every serial scanned for this SKU is rejected.
                enableSnList.removeAll(checks);
                for (CheckSerialBean serialBean : checks) {
                    errorSnList.add(serialBean.getSerialNo());
                }
            }
        }
        StringBuilder msg = new StringBuilder();
        if (enableSnList.size() == 0) {
            msg.append("当前不存在可用的唯一码\r\n");
        }
        if (repeatSnList.size() > 0) {
            msg.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
        }
        if (errorSnList.size() > 0) {
            // A line break is inserted only when an earlier section exists; the first line already
            // ends with one.
            if (!TextUtils.isEmpty(msg.toString())) {
                msg.append("\r\n");
            }
            msg.append("以下唯一码识别失败：" + StringUtil.listToString(errorSnList));
        }
        if (!TextUtils.isEmpty(msg.toString())) {
            // Usable serials are added only after the tip is dismissed, and only if some remain;
            // with nothing to report they are added at once.
            DialogUtil.tip(getView().getActivity(), msg.toString(), null, dialog -> {
                if (enableSnList.size() > 0) {
                    addRfidSnList(enableSnList, goodsMap);
                }
            });
        } else {
            addRfidSnList(enableSnList, goodsMap);
        }
    }


    /**
     * Picked and pending totals are shown in the selected unit when unit switching is on. As a
     * side effect, this also clears isContainBatch.
     */
    private void setTotalAmount() {
        amount = 0;
        double total = 0;
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
            if (settingBean.isUnitSwitch()) {
                amount = DoubleUtil.doubleAdd(amount, BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnitName(), goodsBean
                        .getSelectUnit(), goodsBean.getPickedCount()));
                total = DoubleUtil.doubleAdd(total, BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnitName(), goodsBean
                        .getSelectUnit(), NumberUtil.parseDouble(goodsBean.getUninnerCount())));
            } else {
                amount = DoubleUtil.doubleAdd(amount, goodsBean.getPickedCount());
                total = DoubleUtil.doubleAdd(total, NumberUtil.parseDouble(goodsBean.getUninnerCount()));
            }
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr
                (amount), CountUtil.countToStr(total)));
        isContainBatch = false;
    }

    /**
     * 校验实际归位的数量
     */
    private void verifyCount() {
        boolean isNode = false;
        boolean isHw = false;
        for (StockInOrderBean order : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean good : order.getStockInDetailView()) {
                // Rows with testing result 2 and modeSn "02" are exempt from both the shortfall
                // and the location check.
                if (good.getDetailTestingResult() == 2 && "02".equals(good.getModeSn())) {
                    continue;
                }
                if (NumberUtil.parseFloat(good.getUninnerCount()) > good.getPickedCount()) {
                    isNode = true;
                    break;
                } else if (TextUtils.isEmpty(good.getRecommandHw())) {
                    isHw = true;
                    break;
                }
            }
            if (isNode || isHw) {
                break;
            }
        }
        //检验点-是否扫码数量小于订单数量
        if (isNode && orderBean.getIsNoticeNo() != 1) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.common_qc_receiving_uncompelete);
        } else if (isHw) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.common_please_scan_location_first);
        } else {
            verifyCommitData(true);
        }
    }

    /**
     * 是否存在未收完的商品
     */
    private boolean isNotAllReceive() {
        for (StockInOrderBean order : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean good : order.getStockInDetailView()) {
                // Unlike verifyCount, no row is exempt here.
                if (NumberUtil.parseFloat(good.getUninnerCount()) > good.getPickedCount()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 重置全部
     */
    private void resetAll(final Map<String, StockInOrderBean.StockInDetailViewsBean> batchGoodsMap) {
        positionBean = null;
        getView().getInPositionTxt().setText("");
        orderList.clear();
        // Working orders are rebuilt from firstOrderList, with each detail row cloned into a new
        // list, so later edits to the working rows do not reach the snapshot. firstOrderList must
        // not be empty, since the first copy becomes the current order.
        for (StockInOrderBean firstOrder : firstOrderList) {
            StockInOrderBean orderBeanCopy = firstOrder.clone();
            List<StockInOrderBean.StockInDetailViewsBean> goodsList = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean goodssss : firstOrder.getStockInDetailView()) {
                goodsList.add(goodssss.clone());
            }
            orderBeanCopy.setStockInDetailViews(goodsList);
            orderList.add(orderBeanCopy);
        }
        initOrderGoods = orderList.get(0).getStockInDetailView();
        orderBean = orderList.get(0);
        //重置成功后才清空
        for (StockInOrderBean order : orderList) {
            order.setBoxIdList(null);
            order.setBoxNoList(null);
        }
        // The lookup key is skuId, isCertified and goodsIdentifyId joined as strings. Appointed
        // batches lose the received amount from their residue; residue 10 with amount 4 becomes 6,
        // while amount 12 clamps it to 0. The residue changes on the matching batches of the
        // freshly cloned rows.
        if (batchGoodsMap != null && batchGoodsMap.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean receiveGoods : initOrderGoods) {
                StockInOrderBean.StockInDetailViewsBean batchGoods =
                        batchGoodsMap.get(receiveGoods.getSkuId() + receiveGoods.getIsCertified() + receiveGoods.getGoodsIdentifyId());
                if (batchGoods != null && !CollectionUtil.isEmpty(batchGoods.getBatchList()) && !CollectionUtil.isEmpty(receiveGoods.getBatchList())) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : batchGoods.getBatchList()) {
                        if (batchInfoBean.isAppointBatch()) {
                            ReceiveGoods.BatchInfoBean target = null;
                            for (ReceiveGoods.BatchInfoBean rebuilt : receiveGoods.getBatchList()) {
                                if (StringUtil.val(rebuilt.getBatchNo()).equalsIgnoreCase(StringUtil.val(batchInfoBean.getBatchNo()))) {
                                    target = rebuilt;
                                    break;
                                }
                            }
                            if (target == null) {
                                continue;
                            }
                            if (NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) <= target.getResidueQuantity()) {
                                target.setResidueQuantity(DoubleUtil.sub(target.getResidueQuantity(), NumberUtil
                                        .parseDouble(batchInfoBean.getBatchAmount())));
                            } else {
                                //异常。。
                                target.setResidueQuantity(0);
                            }
                        }
                    }
                }
            }
        }
        simpleAdapter.setNewData(initOrderGoods);
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string
                .common_zero), getAllUninnerCount()));
        Util.playSuccess();
        getView().getConfirmBtn().setVisibility(View.GONE);
        boxNoList.clear();
        mBarcode = "";
        mLogisticDetailBean = null;
        getView().getTvLogisticsCompany().setText("");
        getView().getEtLogsticNo().setText("");
        getView().getEtRemarks().setText(orderBean.getMemo() == null ? "" : orderBean.getMemo());
        getView().getScanEdit().requestFocus();

        getView().getEtPostage().setText("");
        boxMap.clear();
    }

    /**
     * 重置货位
     */
    private void resetHw() {
        // This clears picks, batches, serials and the over-scan flag only on the current order's
        // rows, not on other orders in orderList.
        if (initOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean good : initOrderGoods) {
                good.setPickedCount(0);
                good.setBatchList(null);
                good.setSnList(null);
                good.setHasMorePromote(false);
            }
        }
        getView().getInPositionTxt().setText("");
        positionBean = null;
        getView().getConfirmBtn().setVisibility(View.GONE);
        simpleAdapter.notifyDataSetChanged();
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string
                .common_zero), getAllUninnerCount()));
    }

    /**
     * 显示多扫提示
     *
     * @param item
     * @param count
     * @param batch
     * @param result
     */
    private void showCountMoreDialog(final StockInOrderBean.StockInDetailViewsBean item, final String count, final ReceiveGoods
            .BatchInfoBean batch, final double result) {
        Util.playFail();
        // Scanning stays blocked while the dialog is open; both confirm and cancel re-enable it.
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_more_count), v -> {
            item.setHasMorePromote(true);
            //若批次号不存在，说明无批次的商品
            if (batch == null && result == 0) {
                //当商品为批次商品时
                if ("1".equals(item.getIsBatch())) {
                    for (ReceiveGoods.BatchInfoBean batchs : item.getBatchList()) {
                        //取消的批次跳过
                        if (batchs.isLocked()) {
                            continue;
                        }
                        //多出的数量加到第一个未锁定的批次上
                        double a = DoubleUtil.sub(NumberUtil.parseDouble(count), item.getPickedCount());
                        batchs.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchs.getBatchAmount()), a));
                        break;
                    }
                }
            } else {
                boolean isAppointBatch = false;
                if ("1".equals(item.getIsBatch()) && batch != null) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                        // Batch numbers match case-insensitively. Once an over-scan is confirmed,
                        // every other batch of the row is locked.
                        if (batch.getBatchNo().equalsIgnoreCase(batchInfoBean.getBatchNo())) {
                            isAppointBatch = true;
                            // For goods with both batches and serials, while isContainBatch is
                            // false, the amount is replaced by result instead of added to.
                            if (goodsIsBatchAndSn() && !isContainBatch) {
                                batchInfoBean.setBatchAmount(CountUtil.countToStr(result));
                            } else {
                                batchInfoBean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()),
                                        result));
                            }
                            batchInfoBean.setLocked(false);
                        } else {
                            //点击确认多扫确认时，其他批次都置为锁定状态
                            batchInfoBean.setLocked(true);
                        }
                    }
                }
                //未找到该批次时，将该批次添加到商品的批次列表中
                if ("1".equals(item.getIsBatch()) && !isAppointBatch && batch != null) {
                    batch.setLocked(false);
                    batch.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), result));
                    mGoods.getBatchList().add(batch);

                }
            }
            // The picked count must be overwritten only after the batch amounts above, because the
            // no-batch branch computes its extra quantity from the old picked count.
            item.setPickedCount(NumberUtil.parseDouble(count));
            item.setScanBarcoded(true);//已经扫码
            refreshData(item);
            // The second argument is true whenever the picked count is anything other than exactly
            // 1.
            getRecommendPosition(item, item.getPickedCount() != 1d, batch != null ? batch.getBatchNo() : null);
            // The base-unit conversion is loaded through mGoods, so mGoods must point at this row
            // first.
            if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                mGoods = item;
                getOrderCountConvertToBaseCount(null, null, true);
            }
            scanAble = true;
        }, v -> scanAble = true);
    }


    /**
     * 处理箱商品超过订单商品
     */
    private void showBoxCountMoreDialog(final List<ReceiveBoxBean> boxBeanList, final List<AssistBarcodeConvertBean> list,final String barcode ) {
        Util.playFail();
        // Scanning stays blocked while the dialog is open. Confirming re-enables it at the end of
        // boxCountAllowMore; cancelling re-enables it directly.
        scanAble=false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_box_receive_more_promote),
                view -> {
                    List<AssistBarcodeConvertBean> assistBarcodeConvertBeanList=new ArrayList<>();
                    List<StockInOrderBean.StockInDetailViewsBean> changGoodList=new ArrayList<>();
                    Map<String,AssistBarcodeConvertBean> map=new HashMap<>();
                    for (AssistBarcodeConvertBean tem : list) {
                        // One convert bean per SKU; if the list holds two for the same SKU, the
                        // later one wins.
                        map.put(tem.getSkuId(),tem);
                    }
                    String  batchNo=null;
                    StockInOrderBean.StockInDetailViewsBean mGoods=null;
                    for (ReceiveBoxBean boxBean : boxBeanList) {
                        //当前收货的箱规数量
                        double boxCount = NumberUtil.parseDouble(boxBean.getBoxCount());
                        //商品是否存在或者超量
                        List<StockInOrderBean.StockInDetailViewsBean> goods = initOrderGoods;
                        for (StockInOrderBean.StockInDetailViewsBean tem : goods) {
                            //匹配箱号skuId是否相等
                            if (boxBean.getSkuId().equalsIgnoreCase(tem.getSkuId()) &&getIsSameModeGoods(tem) && tem.getPickedCount() < NumberUtil.parseDouble(tem.getUninnerCount())) {
                                AssistBarcodeConvertBean convertBean=  map.get(boxBean.getSkuId());
                                if (convertBean != null) {
                                    assistBarcodeConvertBeanList.clear();
                                    assistBarcodeConvertBeanList.add(convertBean);
                                    // With a convert bean, the box count is scaled into the order
                                    // line's unit before it is compared with getUninnerCount.
                                    boxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertBeanList, tem.getUnitName(), 1), NumberUtil.parseDouble(boxBean.getBoxCount()));
                                }
                                //当前已经入库的数量+本次箱的数量
                                double tempCount = 0;
                                // For serial goods, the existing picked count is only added when
                                // SNs were already recorded or the goods are also batch-managed.
                                // Otherwise tempCount stays 0, and the box count replaces the
                                // picked count rather than adding to it.
                                if ("1".equalsIgnoreCase(tem.getIsSerial())) {
                                    if ((tem.getSnList() != null && tem.getSnList().length > 0) || "1".equals(tem.getIsBatch())) {
                                        tempCount = tem.getPickedCount();
                                    }
                                } else {
                                    tempCount = tem.getPickedCount();
                                }

                                double currentCount = NumberUtil.doubleAdd(tempCount, boxCount);
                                //当前数与sku数量不相等
                                if (tempCount != NumberUtil.parseDouble(tem.getUninnerCount()) ) {

                                    if (currentCount <= NumberUtil.parseDouble(tem.getUninnerCount()) ) {//没超过
                                        if (NumberUtil.parseDouble(tem.getUninnerCount()) < currentCount) {
                                            tem.setHasMorePromote(true);
                                        }
                                        if(!changGoodList.contains(tem)){
                                            changGoodList.add(tem);
                                        }
                                        tem.setPickedCount(currentCount);
                                        // Zero marks the box as fully placed, so the tolerance
                                        // pass below skips it.
                                        boxBean.setBoxCount("0");
                                        if ("1".equals(tem.getIsSerial()) && "1".equals(tem.getIsBatch())) {
                                            addBoxBatchAndSn(tem, boxBean, boxCount);
                                        } else if ("1".equals(tem.getIsBatch())) {
                                            addBoxBatch(tem, boxBean, boxCount);
                                            // The batch number is kept for the position
                                            // recommendation made after all boxes are handled.
                                            batchNo=StringUtil.val(boxBean.getBatchNo());
                                            mGoods=tem;
                                            break;
                                        } else if ("1".equals(tem.getIsSerial())) {
                                            addBoxSnList(tem, boxBean);
                                        }
                                        mGoods=tem;
                                        break;
                                    } else {
                                        if (NumberUtil.parseDouble(tem.getUninnerCount()) < currentCount) {
                                            tem.setHasMorePromote(true);
                                        }
                                        double underCount=DoubleUtil.sub(NumberUtil.parseDouble(tem.getUninnerCount()), tempCount);
                                        double skuNum=underCount;
                                        if(convertBean!=null){//转换container单位
                                            // underCount is in the order line's unit. With a
                                            // convert bean it is converted back so it can be
                                            // subtracted from the box's own count at the end of
                                            // this branch.
                                            skuNum=DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertBeanList, tem.getUnitName(), 2),underCount);
                                        }

                                        if(!changGoodList.contains(tem)){
                                            changGoodList.add(tem);
                                        }
                                        // Clamp the line at its order quantity; the rest of the
                                        // box stays for the tolerance pass.
                                        tem.setPickedCount(NumberUtil.parseDouble(tem.getUninnerCount()));
                                        double remainCount=NumberUtil.parseDouble(boxBean.getBoxCount());

                                        List<BoxBean.SnBean> snInoutList=new ArrayList<>();
                                        if(!CollectionUtil.isEmpty(boxBean.getSnInoutList())){
                                            //箱规商品超量时拆分SN
                                            int uninnerCount= (int) skuNum;
                                            // Split the box's SN list at the count this line can
                                            // still take. With skuNum 3 and 5 SNs, indexes 3 and 4
                                            // move to snInoutList and the first 3 stay on the box
                                            // for addBoxSnList. The cast drops any fraction of
                                            // skuNum.
                                            for (int i = uninnerCount; i < boxBean.getSnInoutList().size(); i++) {
                                                snInoutList.add(boxBean.getSnInoutList().get(i));
                                            }
                                            //拿到截取的SN数组开始删除
                                            if(snInoutList.size()>0){
                                                boxBean.getSnInoutList().removeAll(snInoutList);
                                            }
                                            double snUninnerCount=uninnerCount;
                                            if(convertBean!=null){//转换sn单位换算snCount
                                                snUninnerCount=DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertBeanList, tem.getUnitName(), 1),uninnerCount);
                                            }
                                            // From here the box is reduced by the number of SNs
                                            // kept, not by the converted shortfall.
                                            skuNum=uninnerCount;
                                            // When the box carries SNs, the picked count is
                                            // rebuilt from the number of SNs kept, converted to
                                            // the line's unit if a convert bean exists. This
                                            // overrides the clamp set just above.
                                            tem.setPickedCount(DoubleUtil.doubleAdd(snUninnerCount,tempCount));
                                        }
                                        if ("1".equals(tem.getIsSerial()) && "1".equals(tem.getIsBatch())) {
                                            addBoxBatchAndSn(tem, boxBean, underCount);
                                        } else if ("1".equals(tem.getIsBatch())) {
                                            addBoxBatch(tem, boxBean, underCount);
                                            batchNo=StringUtil.val(boxBean.getBatchNo());
                                        } else if ("1".equals(tem.getIsSerial())) {
                                            addBoxSnList(tem, boxBean);
                                        }
                                        //箱数量=原箱数量-数量
                                        boxBean.setBoxCount(""+DoubleUtil.sub(remainCount,skuNum));
                                        if(snInoutList.size()>0){
                                            // The box now holds only the SNs that did not fit, so
                                            // the tolerance pass below works on those.
                                            boxBean.setSnInoutList(snInoutList);
                                        }
                                        mGoods=tem;
                                    }
                                }
                            }
                        }
                        //接着超量，另一个商品
                        double remainCount = NumberUtil.parseDouble(boxBean.getBoxCount());
                        // Second pass: only what the first pass could not place is spread over
                        // matching lines, now up to the tolerance limit instead of the order
                        // quantity.
                        if (remainCount > 0) {
                            for (StockInOrderBean.StockInDetailViewsBean tem : goods) {
                                //匹配箱号skuId是否相等
                                if (boxBean.getSkuId().equalsIgnoreCase(tem.getSkuId()) &&getIsSameModeGoods(tem) ) {
                                    AssistBarcodeConvertBean convertBean=  map.get(boxBean.getSkuId());
                                    if (convertBean != null) {
                                        assistBarcodeConvertBeanList.clear();
                                        assistBarcodeConvertBeanList.add(convertBean);
                                        // Recompute from the box count as reduced by the first
                                        // pass, in the line's unit when a convert bean exists.
                                        remainCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertBeanList, tem.getUnitName(), 1), NumberUtil.parseDouble(boxBean.getBoxCount()));
                                    }
                                    //当前已经入库的数量+本次箱的数量
                                    double tempCount = 0;
                                    if ("1".equalsIgnoreCase(tem.getIsSerial())) {
                                        if ((tem.getSnList() != null && tem.getSnList().length > 0) || "1".equals(tem.getIsBatch())) {
                                            tempCount = tem.getPickedCount();
                                        }
                                    } else {
                                        tempCount = tem.getPickedCount();
                                    }

                                    double currentCount = NumberUtil.doubleAdd(tempCount, remainCount);
                                    //允许的最大收货数量
                                    double skuCount = Util.getMaxPickedCount(percentVal, fixedVal,tem.getSkuCount(), tem.getUninnerCount());

                                    //当前数与最大收货数量不相等
                                    if (tempCount != skuCount) {

                                        //超量也不能超过超量范围
                                        if (currentCount <= skuCount) {
                                            if (NumberUtil.parseDouble(tem.getUninnerCount()) < currentCount) {
                                                tem.setHasMorePromote(true);
                                            }
                                            if(!changGoodList.contains(tem)){
                                                changGoodList.add(tem);
                                            }
                                            tem.setPickedCount(currentCount);
                                            boxBean.setBoxCount("0");
                                            if ("1".equals(tem.getIsSerial()) && "1".equals(tem.getIsBatch())) {
                                                addBoxBatchAndSn(tem, boxBean, remainCount);
                                            } else if ("1".equals(tem.getIsBatch())) {
                                                addBoxBatch(tem, boxBean, remainCount);
                                                batchNo=StringUtil.val(boxBean.getBatchNo());
                                                mGoods=tem;
                                                break;
                                            } else if ("1".equals(tem.getIsSerial())) {
                                                addBoxSnList(tem, boxBean);
                                            }
                                            mGoods=tem;
                                            break;
                                        }else {
                                            if (NumberUtil.parseDouble(tem.getUninnerCount()) < currentCount) {
                                                tem.setHasMorePromote(true);
                                            }
                                            double underCount=DoubleUtil.sub(skuCount, tempCount);
                                            double skuNum=underCount;
                                            if(convertBean!=null){//转换container单位
                                                skuNum=DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertBeanList, tem.getUnitName(), 2),underCount);
                                            }
                                            if(!changGoodList.contains(tem)){
                                                changGoodList.add(tem);
                                            }
                                            tem.setPickedCount(skuCount);
                                            // Raw box count in the box's own unit, kept apart from
                                            // remainCount, which may already be converted.
                                            double remainCountS=NumberUtil.parseDouble(boxBean.getBoxCount());
                                            List<BoxBean.SnBean> snInoutList=new ArrayList<>();
                                            if(!CollectionUtil.isEmpty(boxBean.getSnInoutList())){
                                                //箱规商品超量时拆分SN
                                                int uninnerCount= (int) skuNum;
                                                // Same SN split as in the first pass, now cut at
                                                // what this line can take up to its tolerance limit.
                                                for (int i = uninnerCount; i < boxBean.getSnInoutList().size(); i++) {
                                                    snInoutList.add(boxBean.getSnInoutList().get(i));
                                                }
                                                //拿到截取的SN数组开始删除
                                                if(snInoutList.size()>0){
                                                    boxBean.getSnInoutList().removeAll(snInoutList);
                                                }
                                                double snUninnerCount=uninnerCount;
                                                if(convertBean!=null){//转换sn单位换算snCount
                                                    snUninnerCount=DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertBeanList, tem.getUnitName(), 1),uninnerCount);
                                                }
                                                skuNum=uninnerCount;
                                                tem.setPickedCount(DoubleUtil.doubleAdd(snUninnerCount,tempCount));
                                            }
                                           if ("1".equals(tem.getIsSerial()) && "1".equals(tem.getIsBatch())) {
                                                addBoxBatchAndSn(tem, boxBean, underCount);
                                            } else if ("1".equals(tem.getIsBatch())) {
                                                addBoxBatch(tem, boxBean, underCount);
                                                batchNo=StringUtil.val(boxBean.getBatchNo());
                                            } else if ("1".equals(tem.getIsSerial())) {
                                                addBoxSnList(tem, boxBean);
                                            }
                                            //箱数量=之前的箱数量-数量
                                            boxBean.setBoxCount(""+DoubleUtil.sub(remainCountS,skuNum));
                                            if(snInoutList.size()>0){
                                                boxBean.setSnInoutList(snInoutList);
                                            }
                                            mGoods=tem;
                                        }

                                    }
                                }
                            }
                        }

                    }
                    // Runs even when no line took any quantity. With mGoods null, only the box
                    // number is saved and scanning is re-enabled.
                    boxCountAllowMore(boxBeanList,list,barcode,changGoodList,batchNo,mGoods);
                },
                view -> scanAble=true );
    }

    //保存箱号，并把变动的商品加入列表
    private void boxCountAllowMore(final List<ReceiveBoxBean> boxBeanList, final List<AssistBarcodeConvertBean> list, String barcode,
                                   List<StockInOrderBean.StockInDetailViewsBean> changGoodList, String batchNo,StockInOrderBean.StockInDetailViewsBean mGoods) {
        //把箱号保存到订单中
        if (!TextUtils.isEmpty(barcode)) {
            // The order may have no lists yet. New ones are created and written back, so later
            // boxes append to the same lists.
            List<String> boxNoList = orderBean.getBoxNoList()!=null?orderBean.getBoxNoList():new ArrayList<>();
            List<String> boxIdList = orderBean.getBoxIdList()!=null?orderBean.getBoxIdList():new ArrayList<>();
            boxNoList.add(barcode);
            // Assumes boxBeanList has at least one entry whenever a barcode is given; only the
            // first entry's box id is recorded.
            boxIdList.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(boxNoList);
            orderBean.setBoxIdList(boxIdList);
        }

        if(mGoods!=null){
            for (StockInOrderBean.StockInDetailViewsBean tem : changGoodList) {
                //去重
                if(!simpleAdapter.getData().contains(tem)){
                    if (!CollectionUtil.isEmpty(allGoodsLists)) {
                        List<StockInOrderBean.StockInDetailViewsBean> orderGoodsList=null;
                        for (List<StockInOrderBean.StockInDetailViewsBean> goodsLists : allGoodsLists) {
                            for (AssistBarcodeConvertBean tem1 : list) {
                                if(tem1.getSkuId().equals(tem.getSkuId())){
                                    orderGoodsList=goodsLists;
                                    break;
                                }
                            }
                            if(orderGoodsList != null){
                                break;
                            }
                        }

                        if (orderGoodsList!=null) {
                            // The line is taken out of its page list before it is added to the
                            // adapter, so it is not listed twice when that page loads.
                            orderGoodsList.remove(tem);
                            simpleAdapter.addData(tem);
                        }
                    }
                }

            }
            refreshData(mGoods);
            getRecommendPosition(mGoods,true,batchNo);
            // Records which order line the box was booked to, keyed by box id.
            boxMap.put(boxBeanList.get(0).getBoxId(),mGoods);
        }
        scanAble = true;
    }

    @Override
    public void onLoadMoreRequested() {
        // The index moves on before the event is posted.
        listIndex++;
        EventBus.getDefault().post(new EventMsg("loadMore",null));
    }

    private void showExcptionDialog(String msg,final String subCode) {
        DialogUtil.confirm(getView().getActivity(),
                msg + Util.getString(R.string.location_besure_change_position_attribute), view -> {
                    // Only this sub-code switches the position to batch mixing; every other code
                    // switches it to goods mixing.
                    if ("0051310002".equals(subCode)){
                        setPositionBatchMix();
                    }else {
                        setPositionGoodsMix();
                    }
                });
    }

    private void setPositionBatchMix() {
        model.setPositionBatchMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> subcriber) {
                // The response can arrive after the view is gone; nothing is shown then.
                if(getView()==null){
                    return;
                }
                if (subcriber.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(subcriber));
                    return;
                }
                // Once the position attribute has changed, the commit check runs again with false.
                verifyCommitData(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);

                if(getView()==null){
                    return;
                }

                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        }, positionBean.getPositionsId());
    }

    private void setPositionGoodsMix() {
        model.setPositionGoodsMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> subcriber) {
                // Same as the batch-mix callback: stop silently if the view is gone.
                if(getView()==null){
                    return;
                }
                if (subcriber.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(subcriber));
                    return;
                }
                verifyCommitData(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);

                if(getView()==null){
                    return;
                }

                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        }, positionBean.getPositionsId());
    }
    /**
     * Flag 0 resets the whole receipt; any other value resets only the position.
     */
    private void showExcptionDialog(final int flag) {
        String msg;
        if (flag == 0) {
            msg = Util.getString(R.string.location_reset_inorder);
        } else {
            msg = Util.getString(R.string.location_move_reset_promote);
        }
        DialogUtil.confirm(getView().getActivity(), msg, view -> {
            if (flag == 0) {
                resetAll(null);
            } else {
                resetHw();
            }
        });
    }

    /**
     * 查询商品详情后打开新增批次页面
     */
    private void getGoodsDetail(final StockInOrderBean.StockInDetailViewsBean goods) {
        // The progress indicator is hidden again in onComplete.
        getView().showProgress(true);
        new ReceiveGoodsModel().getGoodsDetail(goods.getSkuId(),new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> subcriber) {
                if(getView()==null){
                    return;
                }
                if (subcriber.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(subcriber));
                    Util.playFail();
                    return;
                }

                List<ReceiveGoods> list = subcriber.getResult().getData();
                ReceiveGoods receivedGoods = null;
                if (list != null && list.size() > 0) {
                    for (ReceiveGoods entity : list) {
                        // Only the entry with the same SKU is used. If none matches, no page opens
                        // and no message is shown.
                        if (goods.getSkuId().equals(entity.getSkuId())) {
                            receivedGoods = entity;
                            break;
                        }
                    }
                    if(receivedGoods!=null){
                        // Only batches marked as appointed are passed on, as a JSON string, or as
                        // null when there are none.
                        List<ReceiveGoods.BatchInfoBean> changBabatchList=new ArrayList<>();
                        if(!CollectionUtil.isEmpty(goods.getBatchList())){
                            for (ReceiveGoods.BatchInfoBean infoBean : goods.getBatchList()) {
                                if(infoBean.isAppointBatch()){
                                    changBabatchList.add(infoBean);
                                }
                            }
                        }
                        ARouter.getInstance().build("/common/addBatch")
                                .withString("skuId", receivedGoods.getSkuId())
                                .withInt("isPeriodManage", receivedGoods.getIsPeriodManage())
                                .withString("shelfLife", receivedGoods.getShelfLife())
                                .withString("shelfLiftUnit", receivedGoods.getShelfLiftUnit())
                                .withString("ownerId",ownerId)
                                .withString("vendName",TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName())
                                .withInt("isNoticeNo",orderBean.getIsNoticeNo())
                                .withParcelableArrayList("GSPBatchBean", (ArrayList) gspBatchMap.get(receivedGoods.getSkuId()+goods.getIsCertified()))
                                .withBoolean("ReceiptActivity", true)
                                .withString("goodsNo",receivedGoods.getGoodsNo()).withString("goodsName",receivedGoods.getGoodsName())
                                .withString("skuName",receivedGoods.getSkuName())
                                .withString("goodsId",receivedGoods.getGoodsId())
                                .withString("appointBatchList",changBabatchList.size()>0?GsonUtil.gsonString(changBabatchList):null)
                                .navigation(getView().getActivity(), REQUEST_CODE_ADD_BATCH);
                    }
                } else {
                    // A missing or empty detail list is reported as an error.
                    PrintUtil.toastMakeText(ResponseUtil.error(subcriber));
                    Util.playFail();
                    return;
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);

                if(getView()==null){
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
     * Returns true as soon as one batch is not locked; a null or empty batch list gives false.
     */
    private boolean goodsHasOpenBatch(StockInOrderBean.StockInDetailViewsBean goods) {
        if (goods.getBatchList() != null && goods.getBatchList().size() != 0) {
            for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                if (!batchInfoBean.isLocked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 分片
     */
    private static List<List<StockInOrderBean.StockInDetailViewsBean>>splitList(List<StockInOrderBean.StockInDetailViewsBean> targe,int size){
        List<List<StockInOrderBean.StockInDetailViewsBean>> listArr = new ArrayList<>();
        // Ceiling division: 25 items with size 10 give 3 slices of 10, 10 and 5. An empty list
        // gives no slices; size 0 throws ArithmeticException.
        int arrSize = targe.size()%size==0?targe.size()/size:targe.size()/size+1;
        for(int i=0;i<arrSize;i++) {
            // Each slice is a new list holding the same elements, so removing from a slice leaves
            // targe unchanged.
            List<StockInOrderBean.StockInDetailViewsBean> sub = new ArrayList<>();
            for(int j=i*size;j<=size*(i+1)-1;j++){
                // Guards the last slice, which may be shorter than size.
                if(j<=targe.size()-1) {
                    sub.add(targe.get(j));
                }
            }
            listArr.add(sub);
        }
        return listArr;
}

    /**
     * 在主线程接收消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        // Events are processed only on the main thread. A null event is ignored, and then the
        // sticky events are not cleared either.
        if (bean != null) {
            if ("loadMore".equals(bean.getAction())) {
                if (!CollectionUtil.isEmpty(allGoodsLists)) {
                    // Appends only the first non-empty page at or after listIndex. listIndex is
                    // not changed here.
                    for (int i = listIndex; i < allGoodsLists.size(); i++) {
                        if (allGoodsLists.get(i).size() > 0) {
                            simpleAdapter.addData(allGoodsLists.get(i));
                            break;
                        }
                    }
                    // Paging ends once the adapter holds at least as many rows as initOrderGoods.
                    // Empty pages count for nothing, so they never end paging on their own.
                    if (simpleAdapter.getData().size() >= initOrderGoods.size()) {
                        simpleAdapter.loadMoreEnd();
                    } else {
                        simpleAdapter.loadMoreComplete();
                    }
                }
            }
            //按订单收货的加载请求响应
            else if ("InOrders".equals(bean.getAction())) {
                orderList = Util.castList(bean.getData(), StockInOrderBean.class);
                if (orderList == null || orderList.size() <= 0) {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_data_none));
                    getView().getActivity().finish();
                } else {
                    setBeLeftData();
                }
            }
            // Every sticky event on the default bus is cleared after each handled event, whatever
            // the action. This keeps an already handled order list from being delivered again.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    //初始化订单数据并刷新列表
    private void setBeLeftData() {
        // Resets the header totals, batch state and snapshot from the first order. orderList must
        // be non-empty here.
        emptGoods.clear();
        initOrderGoods = orderList.get(0).getStockInDetailView();
        orderBean = orderList.get(0);

        List<StockInOrderBean.StockInDetailViewsBean> cacheRemove = new ArrayList<>();
        // pick sums the uninner counts of goods that have a non-zero uninner count. unnier sums
        // the picked count of every goods line, including the ones dropped below. Example: uninner
        // "3", "0", "" with picked 1, 2, 0 gives pick 3 and unnier 3.
        double pick = 0;//计算总量
        double unnier = 0;
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
            // The zero test parses as float, but the sum parses as double.
            if (TextUtils.isEmpty(goodsBean.getUninnerCount()) || NumberUtil.parseFloat(goodsBean.getUninnerCount()) == 0) {
                cacheRemove.add(goodsBean);
            } else {
                pick = DoubleUtil.doubleAdd(pick, NumberUtil.parseDouble(goodsBean.getUninnerCount()));
            }
            unnier = DoubleUtil.doubleAdd(unnier, goodsBean.getPickedCount());
        }
        // Walks every order but branches on the first order's isNoticeNo. setSnList and setImg
        // still run for goods whose batch list is null, because the continue comes after them.
        for (StockInOrderBean data : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean goodsBean : data.getStockInDetailView()) {
                goodsBean.setSnList(null);
                goodsBean.setImg(GsonUtil.fromJson(goodsBean.getImgUrl(), ImageBean.class));
                if (goodsBean.getBatchList() == null) {
                    continue;
                }
                // Batch goods on a non-notice order get their dates copied, amount "0", the
                // appointed flag, and both SN lists cleared.
                if ("1".equals(goodsBean.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : goodsBean.getBatchList()) {
                        batchInfoBean.setExpireDate(batchInfoBean.getExpirationDate());
                        batchInfoBean.setProductDate(batchInfoBean.getProductionDate());
                        batchInfoBean.setBatchAmount("0");
                        batchInfoBean.setAppointBatch(true);
                        batchInfoBean.setBatchSnList(null);
                        batchInfoBean.setBatchSn2List(null);
                    }
                } else {
                    if ("1".equals(goodsBean.getIsBatch())) {
                        if (goodsBean.getBatchList() != null && goodsBean.getBatchList().size() > 0 && orderBean.getIsNoticeNo() == 1) {

                            // settingBean must already be loaded whenever a notice order has batch
                            // goods with batches.
                            if (settingBean.isChooseAppointedBatch()) {
                                for (ReceiveGoods.BatchInfoBean b : goodsBean.getBatchList()) {
                                    b.setExpireDate(b.getExpirationDate());
                                    b.setProductDate(b.getProductionDate());
                                    b.setAppointBatch(true);
                                    b.setBatchNumber(b.getBatchNo());
                                }
                            }

                            //按sku和是否认证存入map
                            gspBatchMap.put(goodsBean.getSkuId() + goodsBean.getIsCertified(), goodsBean.getBatchList());
                        }
                    } else {
                        // Non-batch goods lose their batch list, so later code sees null rather
                        // than stale batches.
                        goodsBean.setBatchList(null);
                    }
                }
            }
        }
        // Deep-copies orders, detail lines and batches into firstOrderList. Later edits to the
        // live lists therefore do not reach this snapshot. It runs after the batch normalisation
        // and before the removal below, so the snapshot holds normalised batches and still
        // includes lines with zero uninner count. firstOrderList must be non-null.
        for (StockInOrderBean data : orderList) {
            StockInOrderBean clone = data.clone();
            List<StockInOrderBean.StockInDetailViewsBean> dataBeanList = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean goodsBean : data.getStockInDetailView()) {
                StockInOrderBean.StockInDetailViewsBean clone1 = goodsBean.clone();
                // Keeps null and empty batch lists distinct in the copy.
                if (goodsBean.getBatchList() != null) {
                    if (goodsBean.getBatchList().size() > 0) {
                        List<ReceiveGoods.BatchInfoBean> batchInfoBeanList = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : goodsBean.getBatchList()) {
                            batchInfoBeanList.add(batchInfoBean.clone());
                        }
                        clone1.setBatchList(batchInfoBeanList);
                    } else {
                        clone1.setBatchList(new ArrayList<>());
                    }
                }
                dataBeanList.add(clone1);
            }
            clone.setStockInDetailViews(dataBeanList);
            firstOrderList.add(clone);
        }
        if (cacheRemove.size() > 0) {
            // initOrderGoods is the first order's own detail list, so this also removes those
            // lines from orderList.get(0).
            initOrderGoods.removeAll(cacheRemove);
            emptGoods.addAll(cacheRemove);//没有未入数量的商品
        }
        // 设置单据上方已收和总计
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(unnier), CountUtil.countToStr(pick)));
        getView().getTvStorageOrderTag().setText(Util.getString(R.string.common_delivery_order_number));
        // 设置入库单号
        getView().getInStorageTxt().setText(orderBean.getRelDataId());
        initAdapter();
    }

    /**
     * 当前商品是否为批次加序列号商品且已选批次
     */
    private boolean goodsIsBatchAndSn() {
        // mGoods must be non-null. A batch item must also be chosen.
        return "1".equals(mGoods.getIsSerial()) && "1".equals(mGoods.getIsBatch()) && mBatchItem != null;
    }

    /**
     * 页面销毁时的处理
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops printing, detaches from the bus, clears sticky events and the camera overlay, then
        // stores whether the last barcode was an SN for the next session.
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        setCameraOsd("");
        BooleanCache.putBoolean("SCAN_RECEIVE_WITH_ORDER", lastBarcodeIsSn);
    }

    //获取总量
    private String getAllUninnerCount() {
        double pick = 0;//计算总量
        // Sums only the lines currently in initOrderGoods. Lines with an empty uninner count add
        // nothing.
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
            if (!TextUtils.isEmpty(goodsBean.getUninnerCount())) {
                pick = DoubleUtil.doubleAdd(pick, NumberUtil.parseDouble(goodsBean.getUninnerCount()));
            }
        }
        return CountUtil.countToStr(pick);
    }

    /**
     * 获取订单信息
     *
     * @param orderNo 单号
     */
    private void getOrderInfo(final String orderNo) {
        getView().showProgress(true);
        model.getOrderInfo(orderNo, "",
                new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {

                    @Override
                    public void onSuccess(DFResponse<List<StockInOrderBean>> dfResponse) {
                        // The page may already be gone when the response arrives.
                        if (getView() == null) {
                            return;
                        }
                        if (dfResponse.getCode() != 200) {
                            // On the first load a failure closes the page. During a refresh it
                            // goes to orderIsFinished instead.
                            if (!toRefreshData) {
                                ToastUtil.toastFail(dfResponse.getMsg(), dfResponse.getResult().getContextId(), dfResponse.getSubCode());
                                getView().getActivity().finish();
                            } else {
                                orderIsFinished(dfResponse);
                            }
                            return;
                        }
                        dealErpOrder(dfResponse);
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

    private void dealErpOrder(DFResponse<List<StockInOrderBean>> erpResponse) {
        StockInOrderBean orderBean = null;
        // Only the first order is checked. If it has no inNo, the method returns with no message.
        if (!CollectionUtil.isEmpty(erpResponse.getResult().getData())) {
            orderBean = erpResponse.getResult().getData().get(0);
        }
        if (orderBean != null) {
            if (TextUtils.isEmpty(orderBean.getInNo())) {
                return;
            }
        } else {
            if (!toRefreshData) {
                Util.playFail();
                PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, erpResponse));
                getView().getActivity().finish();
            } else {
                orderIsFinished(erpResponse);
            }
            return;
        }
        // 请求单位转换
        StringBuilder builder = new StringBuilder();
        // Builds a comma-separated list of sku ids from every order, skipping empty ids and ids
        // the string already contains.
        for (StockInOrderBean order : erpResponse.getResult().getData()) {
            for (StockInOrderBean.StockInDetailViewsBean viewsBean : order.getStockInDetailView()) {
                if (!TextUtils.isEmpty(viewsBean.getSkuId()) && !builder.toString().contains(viewsBean.getSkuId())) {
                    if (TextUtils.isEmpty(builder.toString())) {
                        builder.append(viewsBean.getSkuId());
                    } else {
                        builder.append(",").append(viewsBean.getSkuId());
                    }
                }
            }
        }
        assistQcOrderUnitListConvert(builder.toString(), erpResponse.getResult().getData());
    }

    private void assistQcOrderUnitListConvert(final String skuIds, final List<StockInOrderBean> orderList) {
        getView().showProgress(true);
        // Cleared before the request, so results from an earlier order are not reused.
        unitInfos = null;
        CommonModel.getAssistUnitListConvert(skuIds, new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> dfResponse) {
                if (getView() == null) {
                    return;
                }
                if (dfResponse.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(dfResponse));
                    return;
                }
                // skuidSet is refilled only when the response code is 200.
                skuidSet.clear();
                unitInfos = dfResponse.getResult().getData();
                if (unitInfos != null && unitInfos.size() > 0) {
                    for (ErpSkuUnitInfo unitInfo : unitInfos) {
                        skuidSet.add(unitInfo.getSkuId());
                    }
                    // Groups the unit rows by skuId so that each detail line gets only its own
                    // units.
                    Map<String, List<ErpSkuUnitInfo>> unitInfoMap = new HashMap<>(skuidSet.size());
                    for (String skuId : skuidSet) {
                        unitInfoMap.put(skuId, new ArrayList<ErpSkuUnitInfo>());
                    }
                    for (ErpSkuUnitInfo unitInfo : unitInfos) {
                        List<ErpSkuUnitInfo> erpSkuUnitInfos = unitInfoMap.get(unitInfo.getSkuId());
                        if (erpSkuUnitInfos != null) {
                            erpSkuUnitInfos.add(unitInfo);
                        }
                    }
                    for (StockInOrderBean inOrderBean : orderList) {
                        for (StockInOrderBean.StockInDetailViewsBean bean : inOrderBean.getStockInDetailView()) {
                            // 转换单位转换信息
                            bean.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(unitInfoMap.get(bean.getSkuId()), BigDecimal.valueOf(NumberUtil.parseDouble(bean.getUninnerCount())), bean.getUnitName()));
                        }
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
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                // The order list is handed over and the settings step started in onComplete, after
                // the progress indicator is hidden.
                ReceiveGoodsByQualityCheckPresenter.this.orderList = orderList;
                getSetting(false);
            }
        });
    }


    /**
     * 查出库单
     * 获取出库单信息
     *
     * @param deliveryOrder 出库单号
     */
    private void getDeliveryOrderInfo(String deliveryOrder) {
        getView().showProgress(true);
        model.getDeliveryOrderInfo(deliveryOrder, "",
                new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {

                    @Override
                    public void onSuccess(DFResponse<List<StockInOrderBean>> dfResponse) {
                        if (getView() == null) {
                            return;
                        }
                        if (dfResponse.getCode() != 200) {
                            if (!toRefreshData) {
                                Util.playFail();
                                PrintUtil.toastMakeText(ResponseUtil.error(dfResponse));
                                getView().getActivity().finish();
                            } else {
                                orderIsFinished(dfResponse);
                            }
                            return;
                        }
                        List<StockInOrderBean> stockInOrderBeans = dfResponse.getResult().getData();
                        // Only the first order's detail lines are used.
                        if (stockInOrderBeans == null || stockInOrderBeans.isEmpty() ||
                                stockInOrderBeans.get(0).getStockInDetailView() == null) {
                            if (!toRefreshData) {
                                Util.playFail();
                                PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, dfResponse));
                                getView().getActivity().finish();
                            } else {
                                orderIsFinished(dfResponse);
                            }
                            return;
                        }
                        List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViews = stockInOrderBeans.get(0).getStockInDetailView();
                        List<StockInOrderBean.StockInDetailViewsBean> remove = new ArrayList<>();
                        StringBuilder builder = new StringBuilder();
                        for (StockInOrderBean.StockInDetailViewsBean inDetailViewsBean : stockInDetailViews) {
                            // Lines with no positive uninner count are dropped. Kept lines get
                            // their skuCount set from the uninner count and are tagged with the
                            // order's relDataId.
                            if (NumberUtil.parseDouble(inDetailViewsBean.getUninnerCount()) > 0) {
                                if (TextUtils.isEmpty(builder.toString())) {
                                    builder.append(inDetailViewsBean.getSkuId());
                                } else {
                                    builder.append(",").append(inDetailViewsBean.getSkuId());
                                }
                                inDetailViewsBean.setSkuCount(inDetailViewsBean.getUninnerCount());
                                inDetailViewsBean.setGoodsIdentifyId(stockInOrderBeans.get(0).getRelDataId());
                                if (!CollectionUtil.isEmpty(inDetailViewsBean.getBatchList())) {
                                    for (ReceiveGoods.BatchInfoBean batchInfoBean : inDetailViewsBean.getBatchList()) {
                                        // Each batch's remaining quantity starts at its full
                                        // quantity.
                                        batchInfoBean.setResidueQuantity(NumberUtil.parseDouble(batchInfoBean.getQuantity()));
                                    }
                                }
                            } else {
                                remove.add(inDetailViewsBean);
                            }
                        }
                        if (remove.size() > 0) {
                            stockInDetailViews.removeAll(remove);
                        }
                        // If no line has a positive count, neither unit conversion nor settings is
                        // requested, and the progress indicator is still hidden in onComplete.
                        if (!TextUtils.isEmpty(builder.toString())) {
                            assistQcOrderUnitListConvert(builder.toString(), stockInOrderBeans);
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
     * 校验仓库并获取收货设置
     *
     * @param warehouseJudgment 是否已确认仓库不一致
     */
    private void getSetting(boolean warehouseJudgment) {
        // emptGoods may be null here. It is recreated so that later code can add to it.
        if (emptGoods == null) {
            emptGoods = new ArrayList<>();
        }
        if (orderList == null || orderList.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.common_failed_to_get_data));
            // An empty order list closes the page only on the first load.
            if (!toRefreshData) {
                getView().getActivity().finish();
            }
            return;
        }
        // The pull-down is shown only when there is more than one order to choose from.
        if (orderList.size() > 1) {
            getView().getIvPullDown().setVisibility(View.VISIBLE);
            getView().getIvPullDown().setOnClickListener(this);
        }
        initOrderGoods = orderList.get(0).getStockInDetailView();
        // Copies relDataId from inOrderBean, which must be non-null, onto the first order.
        orderList.get(0).setRelDataId(inOrderBean.getRelDataId());
        orderBean = orderList.get(0);
        // getInWarehouseId must be non-null. A mismatch with the current store stops here and
        // shows the dialog unless warehouseJudgment is true.
        if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore())) {
            if (!warehouseJudgment) {
                showWarehouseDifferentDialog();
                return;
            }
        }
        initPdaSettingByWms();
        getWmsReceiveByWithoutOrderSetting();
    }

    /**
     * Prepares fetched order data for display: lines with nothing left go to emptGoods, batch
     * lists are normalized, firstOrderList gets a copy, then refresh or cached data may replace
     * the working lines before the view is filled.
     */
    private void setOrderData() {
        List<StockInOrderBean.StockInDetailViewsBean> goods = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : initOrderGoods) {
            // Empty or zero remaining count means nothing left to receive; removal waits until
            // after the loop so the list is not changed while iterated.
            if (TextUtils.isEmpty(stockInDetailViewsBean.getUninnerCount()) || NumberUtil.parseFloat(stockInDetailViewsBean.getUninnerCount()) == 0) {
                goods.add(stockInDetailViewsBean);
            }
            // Lines without an identify id fall back to inDetailId so the skuId + goodsIdentifyId
            // + isCertified key used on refresh still matches them.
            if (TextUtils.isEmpty(stockInDetailViewsBean.getGoodsIdentifyId())) {
                stockInDetailViewsBean.setGoodsIdentifyId(stockInDetailViewsBean.getInDetailId());
            }
        }
        // Runs before the copy so firstOrderList holds the normalized batch lists.
        dealBatchGoods();
        // Each order gets new detail and batch lists with cloned elements; a null batch list is
        // left to the detail clone, an empty one is replaced by a new empty list.
        for (StockInOrderBean clone : orderList) {
            StockInOrderBean stockInOrderBean = clone.clone();
            List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViews = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : clone.getStockInDetailView()) {
                StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean1 = stockInDetailViewsBean.clone();
                if (stockInDetailViewsBean.getBatchList() != null) {
                    if (stockInDetailViewsBean.getBatchList().size() > 0) {
                        List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : stockInDetailViewsBean.getBatchList()) {
                            batchList.add(batchInfoBean.clone());
                        }
                        stockInDetailViewsBean1.setBatchList(batchList);
                    } else {
                        stockInDetailViewsBean1.setBatchList(new ArrayList<>());
                    }
                }
                stockInDetailViews.add(stockInDetailViewsBean1);
            }
            stockInOrderBean.setStockInDetailViews(stockInDetailViews);
            firstOrderList.add(stockInOrderBean);
        }

        // Both the refresh and the cache restore below replace initOrderGoods, so this filtering
        // only shows when neither applies.
        if (goods.size() > 0) {
            initOrderGoods.removeAll(goods);
            emptGoods.addAll(goods);
        }

        if (toRefreshData) {
            toRefreshData();
            PrintUtil.toastMakeText(Util.getString(R.string.common_goods_data_refreshed));
        }

        // Cached data is restored only on the first load, since firstGetRealmCacheData is cleared
        // further down, and the cache entry is deleted once taken.
        if (getRealmCache() && firstGetRealmCacheData) {
            orderList = cacheList;
            initOrderGoods = orderList.get(0).getStockInDetailView();
            RealmUtil.deleteString(getCacheDataKey());
            setTotalAmount();
            getView().getConfirmBtn().setVisibility(View.VISIBLE);
        }

        // Label shows picked/needed; remaining "3" and "2.5" with picks 1 and 0 give 1 picked of
        // 5.5 needed.
        double needPickTotalCount = 0;
        double pickTotalCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean initOrderGood : initOrderGoods) {
            needPickTotalCount = DoubleUtil.doubleAdd(needPickTotalCount, NumberUtil.parseDouble(initOrderGood.getUninnerCount()));
            pickTotalCount = DoubleUtil.doubleAdd(pickTotalCount, initOrderGood.getPickedCount());
        }

        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(pickTotalCount), CountUtil.countToStr(needPickTotalCount)));
        //初始化入库单号
        if (!(orderBean.getIsNoticeNo() == 1)) {
            getView().getInStorageTxt().setText(orderBean.getInNo());
        } else {
            getView().getTvStorageOrderTag().setText(Util.getString(R.string.common_delivery_order_number));
            getView().getInStorageTxt().setText(orderBean.getRelDataId());
        }
        getView().getLiLayoutContent().setVisibility(View.VISIBLE);
        getView().getMenueitem().setVisibility(View.VISIBLE);
        getView().getBatchSetCount().setVisibility(pickCountAddByScan ? View.GONE : View.VISIBLE);
        getView().getScanEdit().requestFocus();
        getView().getEtRemarks().setText(StringUtil.val(orderBean.getMemo()));
        getView().getTvWarehouse().setText(orderBean.getInWarehouseName());
        if (allowModifyWarehouse) {
            // The pull-down needs ERP source and this receive type; with a category type it is
            // shown unless that equals common_one, without one only when no logical warehouse ids
            // are cached.
            if ("ERP".equals(orderSource) && "\u5165\u5e93\u7533\u8bf7\u5355".equals(settingBean.getReceiveType())) {
                if (!TextUtils.isEmpty(warehouseCategoryType)) {
                    if (!Util.getString(R.string.common_one).equals(warehouseCategoryType)) {
                        getView().getWarehouseIvPullDown().setVisibility(View.VISIBLE);
                    }
                } else {
                    if (TextUtils.isEmpty(DFCacheHelper.getLogicalWarehouseIds())) {
                        getView().getWarehouseIvPullDown().setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // false shows only one row of the receipt panel.
        initReceiptInformationSetting(false);

        firstGetRealmCacheData = false;
        // The order's logistic number takes precedence over the first line's; the camera overlay
        // is set only when one is found.
        String logsticNo = null;
        if (!TextUtils.isEmpty(orderBean.getLogisticNo())) {
            logsticNo = orderBean.getLogisticNo();
        } else if (!CollectionUtil.isEmpty(initOrderGoods)) {
            StockInOrderBean.StockInDetailViewsBean goodBean = initOrderGoods.get(0);
            logsticNo = goodBean.getLogisticNo();
        }
        if (!TextUtils.isEmpty(logsticNo)) {
            setCameraOsd(logsticNo);
        }
        getView().getEtLogsticNo().setText(StringUtil.val(logsticNo));

        // && binds before ||, so the adapter is built at once when unit selection and unit switch
        // are both off, or when there are no lines or the first line already has a unit list;
        // otherwise unit data is fetched by SKU first.
        if (!allowSelectStorageUnit && !settingBean.isUnitSwitch() || CollectionUtil.isEmpty(initOrderGoods) || !CollectionUtil.isEmpty(initOrderGoods.get(0).getUnitList())) {
            initAdapter();
            // The appointed serial is validated once, then cleared so a later call does not
            // validate it again.
            if (!TextUtils.isEmpty(orderBean.getAppointedSerialNo())) {
                validSn(orderBean.getAppointedSerialNo(), true);
                orderBean.setAppointedSerialNo(null);
            }
        } else {
            // The set drops duplicate SKU ids before the request.
            Set<String> skuIds = new HashSet<>(16);
            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                skuIds.add(bean.getSkuId());
            }
            getGoodsInfosBySkuIds(StringUtil.listToString(skuIds));
        }
    }

    /**
     * The panel appears only when receipt input is on and at least one of logistic number,
     * company, remarks or postage is enabled; isInWarehouse alone never shows it. With isRefresh
     * every enabled row is shown; otherwise exactly one row is shown, by priority warehouse,
     * logistic number, company, postage, remarks.
     */
    private void initReceiptInformationSetting(boolean isRefresh) {
        if (settingBean.isInputReceiptInformation() && (settingBean.isInputLogisticNo() || settingBean.isInputLogisticsCompany() || settingBean.isInputRemarks() || settingBean.isInputPostage())) {
            getView().getFlReceiptInformation().setVisibility(View.VISIBLE);
            if (isRefresh) {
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
            } else {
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
            }
        }
    }

    /**
     * 处理订单商品的图片和批次数据
     */
    private void dealBatchGoods() {
        for (StockInOrderBean bean : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean beanDetailViews : bean.getStockInDetailView()) {
                beanDetailViews.setSnList(null);
                beanDetailViews.setImg(GsonUtil.fromJson(beanDetailViews.getImgUrl(), ImageBean.class));
                if (beanDetailViews.getBatchList() != null) {
                    if ("1".equals(beanDetailViews.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {//非通知单开启批次,统计批次
                        List<ReceiveGoods.BatchInfoBean> batchInfoBeenList = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : beanDetailViews.getBatchList()) {
                            batchInfoBean.setExpireDate(batchInfoBean.getExpirationDate());
                            batchInfoBean.setProductDate(batchInfoBean.getProductionDate());
                            // Batch amounts start at zero; the received amount is entered per
                            // batch during receiving.
                            batchInfoBean.setBatchAmount("0");
                            batchInfoBean.setAppointBatch(true);
                            if (settingBean.isChooseAppointedBatch()) {
                                batchInfoBean.setBatchNumber(batchInfoBean.getBatchNo());
                            }
                            if (batchInfoBeenList.size() == 0) {
                                batchInfoBeenList.add(batchInfoBean);
                            } else {
                                boolean isExisted = false;
                                for (ReceiveGoods.BatchInfoBean batchInfoBeen : batchInfoBeenList) {
                                    // Batch numbers compare case-insensitively with null treated
                                    // through StringUtil.val; the first entry of each batch number
                                    // is kept.
                                    if (StringUtil.val(batchInfoBeen.getBatchNo()).equalsIgnoreCase(StringUtil.val(batchInfoBean.getBatchNo()))) {
                                        isExisted = true;
                                        break;
                                    }
                                }

                                if (!isExisted) {
                                    batchInfoBeenList.add(batchInfoBean);
                                }
                            }
                        }
                        beanDetailViews.setBatchList(batchInfoBeenList);
                    } else if ("1".equals(beanDetailViews.getIsBatch())) {
                        if (beanDetailViews.getBatchList() != null && beanDetailViews.getBatchList().size() > 0) {
                            if (orderBean.getIsNoticeNo() == 1) {
                                if (settingBean.isChooseAppointedBatch()) {
                                    for (ReceiveGoods.BatchInfoBean batchInfo : beanDetailViews.getBatchList()) {
                                        batchInfo.setExpireDate(batchInfo.getExpirationDate());
                                        batchInfo.setProductDate(batchInfo.getProductionDate());
                                        batchInfo.setAppointBatch(true);
                                        batchInfo.setBatchNumber(batchInfo.getBatchNo());
                                    }
                                }
                                gspBatchMap.put(beanDetailViews.getSkuId() + beanDetailViews.getIsCertified(), beanDetailViews.getBatchList());
                            }
                        }
                    } else {
                        beanDetailViews.setBatchList(null);
                    }
                }
            }
        }
    }

    /**
     * Notice orders keep the previously held lines and take remaining count, assist display and
     * barcodes from the fresh data, matched by skuId + goodsIdentifyId + isCertified. Other orders
     * pair old and new orders by index and take only barcodes. Either way orderList ends up
     * holding the old orders.
     */
    private void toRefreshData() {
        // Snapshots the freshly fetched orderList before it is overwritten with the old orders
        // below.
        initFirstOrderList();
        if (orderBean.getIsNoticeNo() == 1) {
            List<StockInOrderBean.StockInDetailViewsBean> deleteGoods = new ArrayList<>();
            HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsDetailMap = new HashMap<>(16);
            for (StockInOrderBean.StockInDetailViewsBean beanDetailViews : initOrderGoods) {
                goodsDetailMap.put(beanDetailViews.getSkuId() + beanDetailViews.getGoodsIdentifyId() + beanDetailViews.getIsCertified(), beanDetailViews);
            }
            // Notice orders are matched on the first order only.
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : oldOrderGoods.get(0).getStockInDetailView()) {
                StockInOrderBean.StockInDetailViewsBean newBean = goodsDetailMap.get(stockInDetailViewsBean.getSkuId() + stockInDetailViewsBean.getGoodsIdentifyId() + stockInDetailViewsBean.getIsCertified());
                boolean isDelete = true;
                if (newBean != null) {
                    stockInDetailViewsBean.setUnitAssistShow(newBean.getUnitAssistShow());
                    stockInDetailViewsBean.setUninnerCount(newBean.getUninnerCount());
                    stockInDetailViewsBean.setSkuBarcode(newBean.getSkuBarcode());
                    stockInDetailViewsBean.setSkuAssBarcode(newBean.getSkuAssBarcode());
                    stockInDetailViewsBean.setMainBarcode(newBean.getMainBarcode());
                    isDelete = false;
                }
                // An old line missing from the fresh data is kept with nothing left to receive if
                // it already has picks, so picked quantity is not lost; unpicked ones are removed.
                if (isDelete) {
                    if (stockInDetailViewsBean.getPickedCount() > 0) {
                        stockInDetailViewsBean.setUninnerCount("0");
                        // For unit name "pcs" this gives "0pcs".
                        stockInDetailViewsBean.setUnitAssistShow("0" + stockInDetailViewsBean.getUnitName());
                    } else {
                        deleteGoods.add(stockInDetailViewsBean);
                    }
                }
            }
            if (deleteGoods.size() > 0) {
                oldOrderGoods.get(0).getStockInDetailView().removeAll(deleteGoods);
            }
        } else {
            //同步新数据中的条码信息
            for (int i = 0; i < oldOrderGoods.size(); i++) {
                StockInOrderBean oldStockBean = oldOrderGoods.get(i);
                StockInOrderBean newStockInOrderBean = orderList.get(i);
                HashMap<String, StockInOrderBean.StockInDetailViewsBean> goodsDetailMap = new HashMap<>(16);
                for (StockInOrderBean.StockInDetailViewsBean beanDetailViews : newStockInOrderBean.getStockInDetailView()) {
                    goodsDetailMap.put(beanDetailViews.getSkuId() + beanDetailViews.getGoodsIdentifyId() + beanDetailViews.getIsCertified(), beanDetailViews);
                }
                for (StockInOrderBean.StockInDetailViewsBean bean : oldStockBean.getStockInDetailView()) {
                    StockInOrderBean.StockInDetailViewsBean newBean = goodsDetailMap.get(bean.getSkuId() + bean.getGoodsIdentifyId() + bean.getIsCertified());
                    if (newBean != null) {
                        bean.setSkuBarcode(newBean.getSkuBarcode());
                        bean.setSkuAssBarcode(newBean.getSkuAssBarcode());
                        bean.setMainBarcode(newBean.getMainBarcode());
                    }
                }
            }
        }
        //更新刷新后的数据
        orderList.clear();
        orderList.addAll(oldOrderGoods);
        initOrderGoods = orderList.get(0).getStockInDetailView();
    }

    private void initFirstOrderList() {
        firstOrderList.clear();
        for (StockInOrderBean clone : orderList) {
            StockInOrderBean stockInOrderBean = clone.clone();
            List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViews = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : clone.getStockInDetailView()) {
                StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean1 = stockInDetailViewsBean.clone();
                if (stockInDetailViewsBean.getBatchList() != null) {
                    if (stockInDetailViewsBean.getBatchList().size() > 0) {
                        List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : stockInDetailViewsBean.getBatchList()) {
                            batchList.add(batchInfoBean.clone());
                        }
                        stockInDetailViewsBean1.setBatchList(batchList);
                    } else {
                        stockInDetailViewsBean1.setBatchList(new ArrayList<>());
                    }
                }
                stockInDetailViews.add(stockInDetailViewsBean1);
            }
            stockInOrderBean.setStockInDetailViews(stockInDetailViews);
            firstOrderList.add(stockInOrderBean);
        }
    }

    /**
     * Marks every held line as fully received and shows "0/0" as the count label.
     */
    private void orderIsFinished(DFResponse<List<StockInOrderBean>> response) {
        if (oldOrderGoods != null && oldOrderGoods.size() > 0) {
            for (StockInOrderBean bean : oldOrderGoods) {
                for (StockInOrderBean.StockInDetailViewsBean beanDetailViews : bean.getStockInDetailView()) {
                    beanDetailViews.setUninnerCount("0");
                }
            }
        }
        ToastUtil.toastFail(Util.getString(R.string.location_inorder_received_all), response.getResult().getContextId(), response.getSubCode());
        getView().getUninnerCountTxt().setText("0/0");
    }

    private void showWarehouseDifferentDialog() {
        StringBuilder msg = new StringBuilder();
        msg.append(Util.getString(R.string.common_warehouse_different_part_one));
        msg.append(orderBean.getInWarehouseName());
        msg.append(Util.getString(R.string.common_warehouse_different_part_two));
        msg.append(DFCacheHelper.getStoreName());
        msg.append(Util.getString(R.string.common_warehouse_different_part_three));
        // The dialog cannot be dismissed, so the user must either reload settings or leave the
        // screen.
        Dialog dialog = DialogUtil.confirm(getView().getActivity(), "", msg.toString(),
                v -> getSetting(true), v -> getView().getActivity().finish());
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    private void checkPositionStock() {
        List<CheckPositionStockBean> checkPositionStockBeanList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean beanDetailViews : initOrderGoods) {
            // Only lines with a picked quantity are sent for the position stock check.
            if (beanDetailViews.getPickedCount() > 0) {
                checkPositionStockBeanList.add(new CheckPositionStockBean(beanDetailViews.getSkuId(), beanDetailViews.getPickedCount(), beanDetailViews.getRecommandHwId()));
            }
        }
        String owner = ownerId;
        // Without an owner id the member id stands in as owner.
        if (owner == null) {
            owner = DFCacheHelper.getMemberId();
        }
        CommonPresenter.checkPositionStock(getView(), owner, DFCacheHelper.getStore(), checkPositionStockBeanList, new CallBack<PositionPlanningDetailBean>() {
            @Override
            public void onSuccess(PositionPlanningDetailBean callBack) {
                // With a server message, commit waits for the user to confirm it; hasCheckPosition
                // is set first on both paths so verifyCommitData(true) sees the check as done.
                if (!TextUtils.isEmpty(getMessage())) {
                    DialogUtil.confirm(ReceiveGoodsByQualityCheckPresenter.this.getView().getActivity(), getMessage(), v -> {
                                hasCheckPosition = true;
                                verifyCommitData(true);
                            }
                    );
                } else {
                    hasCheckPosition = true;
                    verifyCommitData(true);
                }
            }

            @Override
            public void onFail(String msg) {
                // A failed check leaves hasCheckPosition unchanged, and the failure toast is not
                // spoken.
                super.onFail(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }
    // endregion

    private void validSn(String serialNo, boolean boxIsSearched) {
        // The duplicate check runs locally before any request, so a repeated scan never reaches
        // the server.
        if (this.isSnRepeat(serialNo)) {
            PrintUtil.toastMakeText(serialNo + ":" + Util.getString(R.string.common_sn_scaned_format));
            Util.playFail();
            return;
        }
        getView().showProgress(true);
        List<String> serialNos = new ArrayList<>();
        serialNos.add(serialNo);
        CommonModel.checkSerialNos(GsonUtil.gsonString(serialNos), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> data) {
                getView().showProgress(false);
                if (data.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = data.getResult();
                    // An empty result is routed through onError, so the progress indicator is
                    // hidden and the fail sound plays.
                    if (result.getData() == null || result.getData().size() <= 0) {
                        onError(ResponseUtil.error(data));
                        return;
                    }
                    CheckSerialBean csb = result.getData().get(0);
                    // Only residual quantity 0 or 3 goes on to matching. Any other value reports
                    // the serial as already existing.
                    if (csb.getResidualQuantity() == 0 || csb.getResidualQuantity() == 3) {
                        // 判断扫描的序列号在不在到货单的商品明细中
                        StockInOrderBean.StockInDetailViewsBean flags = null;
                        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                            // The first order line with the same SKU that also passes
                            // getIsSameModeGoods is taken. Later lines with the same SKU are never
                            // considered.
                            if (goods.getSkuId().equals(csb.getSkuId()) && getIsSameModeGoods(goods)) {
                                flags = goods;
                                break;
                            }
                        }
                        if (flags != null) {
                            //质检根据结果决定是否收货
                            if (flags.getDetailTestingResult() == 2 && "02".equals(flags.getModeSn())) {
                                ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(flags.getGoodsName())));

                            } else {
                                // The scan state is set before any batch handling. This is why a
                                // later batch dialog or detail fetch works on this goods line.
                                lastBarcodeIsSn = true;
                                isExist = true;
                                mGoods = flags;
                                List<String> sn2List = new ArrayList<>(); //二次校验标志码
                                if ("1".equals(flags.getIsBatch())) {
                                    //批次
                                    if (CollectionUtil.isEmpty(flags.getBatchList())) {
                                        getGoodsDetail(mGoods);
                                    } else {
                                        // Cleared first so that a stale batch from an earlier scan
                                        // is never reused. Then the first unlocked batch is
                                        // picked.
                                        mBatchItem = null;
                                        for (ReceiveGoods.BatchInfoBean batchItem : flags.getBatchList()) {
                                            if (!batchItem.isLocked()) {
                                                mBatchItem = batchItem;
                                                break;
                                            }
                                        }
                                        if (null != mBatchItem) {
                                            List<String> snList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                            sn2List = mBatchItem.getBatchSn2List() == null ? sn2List : mBatchItem.getBatchSn2List();
                                            dealSn((ArrayList<String>) snList, sn2List, csb);
                                        } else {
                                            // This is reached only when every batch is locked. The
                                            // list is non-empty here, so get(0) is valid. A single
                                            // appointed batch is unlocked and used directly.
                                            // Several batches go to a selection dialog.
                                            if (settingBean.isChooseAppointedBatch() && mGoods.getBatchList().get(0).isAppointBatch()) {
                                                if (mGoods.getBatchList().size() == 1) {
                                                    mBatchItem = mGoods.getBatchList().get(0);
                                                    mBatchItem.setLocked(false);
                                                    List<String> snList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                                    sn2List = mBatchItem.getBatchSn2List() == null ? sn2List : mBatchItem.getBatchSn2List();
                                                    dealSn((ArrayList<String>) snList, sn2List, csb);
                                                } else {
                                                    //弹窗选择批次
                                                    DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter, view, position) -> {
                                                        mBatchItem = mGoods.getBatchList().get(position);
                                                        mBatchItem.setLocked(false);
                                                        List<String> snList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                                        List<String> batchSn2List = mBatchItem.getBatchSn2List() == null ? new ArrayList<>() : mBatchItem.getBatchSn2List();
                                                        dealSn((ArrayList<String>) snList, batchSn2List, csb);
                                                    });
                                                }
                                            } else {
                                                getGoodsDetail(mGoods);
                                            }
                                        }
                                    }
                                } else {
                                    // The arrays are copied into a new list so that dealSn
                                    // receives a mutable ArrayList. mGoods is the same object as
                                    // flags here.
                                    List<String> snList = new ArrayList<>();
                                    if (flags.getSnList() != null) {
                                        snList.addAll(Arrays.asList(flags.getSnList()));
                                    }
                                    if (flags.getSn2List() != null) {
                                        sn2List.addAll(Arrays.asList(mGoods.getSn2List()));
                                    }
                                    dealSn((ArrayList<String>) snList, sn2List, csb);
                                }
                            }
                        } else {
                            // A serial with a SKU that is not in this order is rejected. A result
                            // with no SKU is treated as a box or position code instead.
                            if (!TextUtils.isEmpty(csb.getSkuId())) {
                                Util.playFail();
                                PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_goods_order_no_find, data));
                            } else {
                                // If the box was already looked up, the code is checked as a
                                // position. Otherwise it is checked as a box number first.
                                if (boxIsSearched) {
                                    getVerifyPosition(serialNo);
                                } else {
                                    verifyBoxNo(serialNo, true);
                                }
                            }

                        }
                    } else {
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist), result.getContextId());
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
     * Only serial-managed lines are searched. The line's own serial list and every batch serial
     * list are combined, and the match ignores case.
     */
    private boolean isSnRepeat(String sn) {
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if ("1".equals(goods.getIsSerial())) {
                List<String> snLists = new ArrayList<>();
                if (goods.getSnList() != null) {
                    snLists.addAll(Arrays.asList(goods.getSnList()));
                }
                String[] sn2List = null;
                if ("1".equals(goods.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean batchItem : goods.getBatchList()) {
                            if (batchItem.getBatchSnList() != null) {
                                snLists.addAll(batchItem.getBatchSnList());
                            }
                            if (batchItem.getBatchSn2List() != null) {
                                sn2List = batchItem.getBatchSn2List().toArray(new String[0]);
                            }
                        }
                    }
                } else {
                    sn2List = goods.getSn2List();
                }
                if (StringUtil.containsIgnoreCase(snLists, sn) || StringUtil.containsIgnoreCase(sn2List, sn)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void dealSn(ArrayList<String> allSerailList, List<String> sn2List, CheckSerialBean checkSerialBean) {
        // A rate of 0 means no unit conversion has been applied yet, so the base-unit conversion
        // is fetched before any counting.
        if (mGoods.getCountRate() == 0) {
            getOrderCountConvertToBaseCount(allSerailList, sn2List, checkSerialBean);
        } else {
            //实现倍率逻辑
            double maxCount = -1;
            // maxCount is -1 when neither fixedVal nor percentVal is set. With a percentage it is
            // skuCount * percent / 100, e.g. 50 * 10 / 100 = 5. With both set, the smaller of that
            // and the fixed value is used.
            if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                if (TextUtils.isEmpty(fixedVal)) {
                    //百分比不为空
                    maxCount = 1.00 * NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) / 100.00;
                } else if (TextUtils.isEmpty(percentVal)) {
                    //固定量不为空
                    maxCount = NumberUtil.parseDouble(fixedVal);
                } else {
                    maxCount = Math.min(1.00 * NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) / 100.00, NumberUtil.parseDouble(fixedVal));
                }
            }
            // Any nonzero rate lands here and is reused, so every limit in this branch is
            // scaled by that rate. Only a rate of 0 goes back to the server for a unit
            // conversion.
            double countRate = mGoods.getCountRate();
            double leftCount;
            if (goodsIsBatchAndSn()) {
                double useCount = 0.0;
                for (ReceiveGoods.BatchInfoBean batchItem : mGoods.getBatchList()) {
                    // Batch amounts of every other batch are subtracted, but the current batch is
                    // not. Example: uninner count 10 with other batches of 3 and 2 gives leftCount
                    // 5.
                    if (batchItem != mBatchItem) {
                        // 已占量
                        useCount = DoubleUtil.doubleAdd(useCount, NumberUtil.parseDouble(batchItem.getBatchAmount()));
                    }
                }
                // 完全可收
                leftCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), useCount);
            } else {
                leftCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }
            String maxLimitMsg = Util.getString(R.string.location_goods_max_limit);
            // Order types that limit counts force maxCount to 0. Any scan beyond leftCount then
            // falls to the limit-message branch, using the type name in the message.
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                maxCount = 0;
                maxLimitMsg = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType())
                        .getName() + Util.getString(R.string.common_scan_much_limit_intype);
            }
            leftCount = DoubleUtil.mul(countRate, leftCount);
            // A negative maxCount is kept as is, so the -1 "no cap" value survives. Zero and
            // positive values are multiplied by the rate.
            maxCount = DoubleUtil.mul(countRate, maxCount) < 0 ? maxCount : DoubleUtil.mul(countRate, maxCount);
            boolean hasMorePromote = mGoods.isHasMorePromote();
            // The +1 counts the serial being scanned now. Example: leftCount 5 with 5 serials
            // listed gives 6 > 5, so this is an over-receipt. With maxCount 2 it is allowed up to
            // 7 serials, after a confirm.
            if (allSerailList.size() + 1 > leftCount) {
                if (maxCount < 0) {
                    ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                } else if (maxCount > 0) {
                    if ((allSerailList.size() + 1) > leftCount + maxCount) {
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                    } else {
                        // The over-receipt confirm is shown only once per goods line. After the
                        // user accepts, hasMorePromote stays set, and later over-receipt scans add
                        // directly.
                        if (!hasMorePromote) {

                            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more), view -> {
                                mGoods.setHasMorePromote(true);
                                addSnToList(allSerailList, sn2List, checkSerialBean);
                            });
                        } else {
                            addSnToList(allSerailList, sn2List, checkSerialBean);
                        }
                    }
                } else {
                    //未设置最大限度量
                    Util.playFail();
                    PrintUtil.toastMakeText(maxLimitMsg);
                    DFSpeeckUtil.speeck(maxLimitMsg);
                }
            } else {
                addSnToList(allSerailList, sn2List, checkSerialBean);
            }
        }
    }

    private void getOrderCountConvertToBaseCount(final ArrayList<String> allSerailList, final List<String> sn2List, final CheckSerialBean checkSerialBean) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> data) {
                // The response can arrive after the view is detached. Without this check,
                // getView() calls below would fail.
                if (getView() == null)
                    return;
                if (data.getCode() == 200 && data.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> singleBarcodeS = data.getResult().getData();
                    List<AssistBarcodeConvertBean> currentBarCode = new ArrayList<>();
                    // Only the first conversion entry whose SKU matches the current goods is used.
                    for (AssistBarcodeConvertBean assistBarcodeConvertBean : singleBarcodeS) {
                        if (assistBarcodeConvertBean.getSkuId().equals(mGoods.getSkuId())) {
                            currentBarCode.add(assistBarcodeConvertBean);
                            break;
                        }
                    }
                    // Without a matching unit, no count can be converted, so the scan is rejected.
                    if (currentBarCode.size() == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    }
                    // An existing unit is kept. The server unit is only a fallback.
                    if (null == mGoods.getUnitBean())
                        mGoods.setUnitBean(currentBarCode.get(0));
                    double barSerialConvert = BarcodeUtil.getAssistCodeSerialConvert(currentBarCode, mGoods.getUnitName(), 2);
                    double maxCount = -1;
                    if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                        if (TextUtils.isEmpty(fixedVal)) {
                            //百分比不为空
                            maxCount = 1.00 * NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * barSerialConvert / 100.00;
                        } else if (TextUtils.isEmpty(percentVal)) {
                            //固定量不为空
                            maxCount = NumberUtil.parseDouble(fixedVal);
                        } else {
                            maxCount = Math.min(1.00 * NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * barSerialConvert / 100.00, NumberUtil.parseDouble(fixedVal));
                        }
                    }
                    // Storing the conversion here means later scans take the other branch of
                    // dealSn instead of requesting it again.
                    mGoods.setCountRate(barSerialConvert);
                    double leftCount;
                    if (goodsIsBatchAndSn()) {
                        double useCount = 0.0;
                        for (ReceiveGoods.BatchInfoBean batchItem : mGoods.getBatchList()) {
                            if (batchItem != mBatchItem) {
                                // 已占量
                                useCount = DoubleUtil.doubleAdd(useCount, NumberUtil.parseDouble(batchItem.getBatchAmount()));
                            }
                        }
                        // 完全可收
                        leftCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), useCount);
                    } else {
                        leftCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }
                    String maxLimitMsg = Util.getString(R.string.location_goods_max_limit);
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        maxCount = 0;
                        maxLimitMsg = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType())
                                .getName() + Util.getString(R.string.common_scan_much_limit_intype);
                    }
                    // leftCount is in order units and is converted to base units, so it can be
                    // compared with serial counts.
                    leftCount = DoubleUtil.mul(barSerialConvert, leftCount);
                    // When no limit is set, maxCount stays -1 unscaled, because the product is
                    // negative. This keeps the "< 0 means no cap" test below working. Only a zero
                    // or positive cap is multiplied by the conversion.
                    maxCount = DoubleUtil.mul(barSerialConvert, maxCount) < 0 ? maxCount : DoubleUtil.mul(barSerialConvert, maxCount);
                    boolean hasMorePromote = mGoods.isHasMorePromote();
                    if (allSerailList.size() + 1 > leftCount) {
                        if (maxCount < 0) {
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                        } else if (maxCount > 0) {
                            if ((allSerailList.size() + 1) > leftCount + maxCount) {
                                ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                            } else {
                                if (!hasMorePromote) {

                                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more), view -> {
                                        mGoods.setHasMorePromote(true);
                                        addSnToList(allSerailList, sn2List, checkSerialBean);
                                    });
                                } else {
                                    addSnToList(allSerailList, sn2List, checkSerialBean);
                                }
                            }
                        } else {
                            //未设置最大限度量
                            Util.playFail();
                            PrintUtil.toastMakeText(maxLimitMsg);
                            DFSpeeckUtil.speeck(maxLimitMsg);
                        }
                    } else {
                        addSnToList(allSerailList, sn2List, checkSerialBean);
                    }
                } else {
                    ToastUtil.toastFail(data.getMsg(), data.getResult().getContextId(), data.getSubCode());
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null)
                    return;
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                // The base handling runs first, even when the view is gone.
                super.onError(msg);
                if (getView() == null)
                    return;
                if (null != msg) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    /***
     * 将序列号添加到商品或者批次信息中
     */
    private void addSnToList(ArrayList<String> snList, List<String> sn2List, CheckSerialBean csb) {
        snList.add(csb.getSerialNo());
        // The second serial is added only when present, so sn2List can be shorter than snList and
        // their indices need not line up.
        if (!TextUtils.isEmpty(csb.getSerialNo2())) {
            sn2List.add(csb.getSerialNo2());
        }
        // Batch-and-serial goods store serials on the current batch, so mBatchItem must be set.
        // Other goods store them on the goods as arrays.
        if (goodsIsBatchAndSn()) {
            // An empty second-serial list is stored as null, not as an empty list.
            if (!CollectionUtil.isEmpty(sn2List)) {
                mBatchItem.setBatchSn2List(sn2List);
            } else {
                mBatchItem.setBatchSn2List(null);
            }
            mBatchItem.setBatchSnList(snList);
        } else {
            String[] strings = snList.toArray(new String[0]);
            if (!CollectionUtil.isEmpty(sn2List)) {
                mGoods.setSn2List(sn2List.toArray(new String[0]));
            } else {
                mGoods.setSn2List(null);
            }
            mGoods.setSnList(strings);
        }
        resetBatch(null, 2);
    }


    private void setCameraOsd(String logsticNo) {

        // OSD is set only when the camera function is on, the camera type matches the recorder
        // type string, and both video position and aisle are configured.
        if(!settingBean.isOpenCameraFunction() || !"海康录像机".equals(settingBean.getCameraType()) ||
                TextUtils.isEmpty(settingBean.getVideoPosition()) || TextUtils.isEmpty(settingBean.getAisle())){
            return;
        }

        CameraPositionBean cameraPositionBean = GsonUtil.gsonToBean( settingBean.getCameraVideoPositionBeanJsonStr(),CameraPositionBean.class);

        // Without a parsed position that has a channel name and a name, nothing is sent.
        if(cameraPositionBean == null || TextUtils.isEmpty(cameraPositionBean.getChannelName()) || TextUtils.isEmpty(cameraPositionBean.getName()))
            return;

        cameraPositionBean.setOsdStr(logsticNo);
        //传动运单号给海康app修改osd通道信息
        ToHikAppUtil.toHik(getView().getActivity(),"SET_OSD",GsonUtil.gsonString(cameraPositionBean),getView().getActivity().getLocalClassName(),1);
    }


    /***
     * 根据ID集合获取商品单位列表
     */
    private void getGoodsInfosBySkuIds(String skuIds) {
        getView().showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), skuIds, new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                //查找商品
                for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                    for (AssistBarcodeAndUnitCountRateBean erpGoods : erpGoodsBeanList) {
                        // SKU ids are compared ignoring case. If several entries match, the last
                        // one's unit list wins.
                        if (goods.getSkuId().equalsIgnoreCase(erpGoods.getSkuId())) {
                            goods.setUnitList(erpGoods.getUnitList());
                        }
                    }
                    // The selected unit is reset to the goods' unit name for every goods, matched
                    // or not.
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
                // The view may already be detached when the request finishes.
                if (getView() == null) return;
                getView().showProgress(false);
                initAdapter();
                //处理指定的序列号
                if (!TextUtils.isEmpty(orderBean.getAppointedSerialNo())) {
                    // 验证序列号
                    validSn(orderBean.getAppointedSerialNo(), true);
                    // Cleared so the appointed serial is validated only once.
                    orderBean.setAppointedSerialNo(null);
                }

            }
        });
    }

    /**
     * desc：根据货品Id集合获取货品库位、批次和储存单位
     */
    private void getGoodsPositionStorageUnitList(String skuIds, String position) {
        // Falls back to the logged-in member id when the order has no owner.
        String customerId = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
        getView().showProgress(true);
        CommonPresenter.getGoodsPositionStorageUnitList(getView().getActivity(), skuIds, customerId, orderBean.getInWarehouseId(), position, new CallBack<List<GoodsPositionStorageUnitBean>>() {
            @Override
            public void onSuccess(List<GoodsPositionStorageUnitBean> list) {
                // Only the first entry per SKU is kept; later entries with the same SKU are
                // ignored.
                Map<String, GoodsPositionStorageUnitBean> map = new HashMap<>();
                for (GoodsPositionStorageUnitBean goodsStorageUnitBean : list) {
                    if (!map.containsKey(goodsStorageUnitBean.getSkuId())) {
                        map.put(goodsStorageUnitBean.getSkuId(), goodsStorageUnitBean);
                    }
                }
                for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : initOrderGoods) {
                    GoodsPositionStorageUnitBean eb = map.get(stockInDetailViewsBean.getSkuId());
                    // Goods with no match or no batch storage units are left unchanged.
                    if (eb == null || CollectionUtil.isEmpty(eb.getBatchNoStorageUnitList())) {
                        continue;
                    }

                    // In certified mode every goods with storage-unit data gets a position storage
                    // unit. Only certified goods (isCertified == 1) look for a different unit; the
                    // rest keep their own.
                    if (certifiedGoodsMode) {    //合格品模式
                        String unit = null;
                        if (stockInDetailViewsBean.getIsCertified() == 1) {//合格品优先取与当前单位不同的储存单位
                            for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean bean : eb.getBatchNoStorageUnitList()) {
                                // Takes the first non-empty unit that differs from the current
                                // one. For example, current "box" and list ["box", "", "piece"]
                                // give "piece". If none differs, it falls back to the current
                                // unit.
                                if (!TextUtils.isEmpty(bean.getStorageUnit()) && !bean.getStorageUnit().equals(stockInDetailViewsBean.getStorageUnit())) {
                                    unit = bean.getStorageUnit();
                                    break;
                                }
                            }
                        }
                        if (unit == null) {
                            unit = stockInDetailViewsBean.getStorageUnit();
                        }
                        stockInDetailViewsBean.setPositionStorageUnit(unit);
                    } else { //非合格品模式
                        // In non-certified mode only non-certified goods are updated; certified
                        // goods keep their previous position storage unit.
                        if (stockInDetailViewsBean.getIsCertified() != 1) {//非合格品优先取与当前单位不同的储存单位
                            String unit = null;
                            for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean bean : eb.getBatchNoStorageUnitList()) {
                                if (!TextUtils.isEmpty(bean.getStorageUnit()) && !bean.getStorageUnit().equals(stockInDetailViewsBean.getStorageUnit())) {
                                    unit = bean.getStorageUnit();
                                    break;
                                }
                            }
                            if (unit == null) {
                                unit = stockInDetailViewsBean.getStorageUnit();
                            }
                            stockInDetailViewsBean.setPositionStorageUnit(unit);
                        }
                    }
                }
                // simpleAdapter must already exist here; it is created in initAdapter after the
                // unit lists load.
                simpleAdapter.notifyDataSetChanged();
                saveReceiveGoods();
            }

            @Override
            public void onFail(String code) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(code);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);
            }
        });

    }
}
