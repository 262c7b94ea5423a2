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
import df.jky.pda.common.bean.print.PrintTypeSetBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.printManager.PrintByPcManager;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receiveandboxingsetting.util.ReceiveBoxingSetCacheUtil;
import df.jky.pda.common.receiveandboxingsetting.vo.ReceiveAndBoxingSetVo;
import df.jky.pda.common.util.CacheOperateDataHelper;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxAsReceiveBean;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveAndBoxingGoodsView;

import org.greenrobot.eventbus.EventBus;

public class ReceiveAndBoxingGoodsPresenter extends BasePresenter<ReceiveAndBoxingGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private static final int BATCH_TYPE = 1;
    private static final String IS_BATCH = "1";
    private static final String IS_SERIAL = "1";
    private static final int REQUEST_CODE_ADD_BATCH = 1;
    private static final int REQUEST_CODE_ADD_SERIAL = 2;
    private static final int REQUEST_CODE_BOX_LIST = 3;
    private static final int SN_TYPE = 2;
    private static final int PRINT_MARK = 0;
    private static final int PRINT_LIST = 1;
    private static final int PRINT_ALL = 2;

    private static final int PRINT_TYPE_MARK = 6;
    private static final int PRINT_TYPE_LIST = 7;

    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();//待收商品
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();//收货完成
    private List<StockInOrderBean.StockInDetailViewsBean> cacheList;
    private boolean isContainBatch;
    private boolean isExist;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private String mBarcode;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    private double amount;
    private ReceiveAndBoxingSetVo settingBean;
    private List<String> barcodes;
    private ReceiveGoodsModel model;
    private StockInOrderBean orderBean;
    private boolean scanAble = true;
    private boolean serialCheck = false;
    private int mPosition;
    private HeadPopupWindow popupWindow;
    private boolean hideReceivableCount = false;
    private LogisticDetailBean mLogisticDetailBean;
    private List<LogisticDetailBean> logisticList;
    private TextView tvBatchAmount, tvSnFlag, etCheckedCount, tvBatchDetail;
    private ImageView ivGoodsLocked;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private String ownerId;
    private String ownerName;
    private String notAllowedReceiveType;
    private boolean zeroWeightOrVolumeReceivable;
    private final String orderFromErp = "ERP";
    private final String orderFromWms = "WMS";
    private String orderSource;

    private boolean isStoreAccurate;
    private Set<String> skuidSet;

    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
    private boolean hasCheckPosition = false;//校验货位
    private boolean moreCountVerify = false;//校验多收数量
    private String fixedVal;//绝对值
    private String percentVal;//百分比值
    private boolean notCompletely;
    private Set<String> requestIds;
    private String goodsStorageUnitDiffError;//实体商品存储单位不一致
    private boolean pickCountAddByScan;
    private boolean lastBarcodeIsSn = false;
    private List<String> existedBoxList;
    private List<BoxAsReceiveBean> mBoxGoodsList;
    private List<SelectGoodsBean> mList;
    private boolean isScanMainBarcode = false;

    private PrintByPcManager printByPcManager;
    private PrintTagManager printTagManager;
    private PrintTypeSetBean printTypeSetBean;

    private boolean allowSelectStorageUnit = false;
    private int listIndex = 0;

    private List<StockInOrderBean.StockInDetailViewsBean> preGoodsList;//(上一次)还没有加入箱的商品（有残留）
    private boolean firstScanBarcode = false;
    private List<ErpSkuUnitInfo> unitInfos;
    private PositionBean positionBean;
    private String positionId;
    private String lastGetRecommendPositionGoodsSku;
    private String vedioStartTime;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List<StockInOrderBean.StockInDetailViewsBean> boxFinishGoodsList = new ArrayList<>();
    private List<StockInOrderBean.StockInDetailViewsBean> goodsFinishBoxedList = new ArrayList<>();
    private List<StockInOrderBean.StockInDetailViewsBean> oldOrderGoods;
    private boolean toRefreshData;
    private PrintCheckUtil printCheckUtil;
    private final boolean cacheOperateData = CacheOperateDataHelper.isCacheOperateData();
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    private final String loadMoreAction = "loadMore";

    @Override
    public void init() {
        model = new ReceiveGoodsModel();
        settingBean = ReceiveBoxingSetCacheUtil.getVo();
        printTagManager = new PrintTagManager(getView().getActivity(), ReceiveAndBoxingGoodsPresenter.class.getName());
        printCheckUtil = new PrintCheckUtil(getView().getActivity());

        // Zero weight or volume is allowed until a setting says otherwise.
        zeroWeightOrVolumeReceivable = true;
        notCompletely = true;
        lastBarcodeIsSn = BooleanCache.getBoolean("SCAN_RECEIVE_WITH_ORDER", false);
        gspBatchMap = new HashMap<>(16);
        mList = new ArrayList<>();
        skuidSet = new HashSet<>();
        requestIds = new HashSet<>();
        existedBoxList = new ArrayList<>();
        printByPcManager = new PrintByPcManager(getView().getActivity());

        getView().getScanEdit().requestFocus();
        getView().getScanEdit().setOnScanListener(this);
        getView().getConfirmBtn().setOnClickListener(this);
        getView().getActivity().getBack().setOnClickListener(v -> exitPromptDialog());

        // Without extras no order is loaded; only the view wiring below still runs.
        Bundle extras = ((ReceiveAndBoxingGoodsView) getView()).getActivity().getIntent().getExtras();
        if (extras != null) {
            orderBean = extras.getParcelable("InStorageOrder");
            ownerId = extras.getString("ownerId", null);
            ownerName = extras.getString("ownerName", null);
            // A missing source is treated as an ERP order.
            orderSource = extras.getString("source", orderFromErp);
            isStoreAccurate = extras.getBoolean("isStoreAccurate", DFCacheHelper.isStoreAccurate());
            // This must run after orderBean is read, because it reads the owner and warehouse from
            // it. It must also run before the visibility check below, which depends on
            // pickCountAddByScan.
            initPdaSettingByWms();
            getDataBySource();
        }
        // When counts are added by scanning, the manual batch-count entry is hidden.
        getView().getBatchSetCount().setVisibility(pickCountAddByScan ? View.GONE : View.VISIBLE);
        EventBus.getDefault().register(this);
        getView().getIvShow().setOnClickListener(this);
        getView().getIvHide().setOnClickListener(this);
        getView().getLlLogisticsCompany().setOnClickListener(this);
        getView().getEtPostage().addTextChangedListener(new TextWatcherImpl(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // Text that cannot be parsed falls back to -1 and is rejected like a negative
                // value. Clearing the field calls this again with empty text, which returns early,
                // so the call does not repeat.
                double price = NumberUtil.parseDouble(s.toString(), -1);
                if (price < 0){
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_effective_postage));
                    getView().getEtPostage().setText("");
                }
            }
        });
        getView().getEtLogsticNo().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String clearText = EditTextUtil.getString(getView().getEtLogsticNo());
                TextUtils.isEmpty(clearText);
            }
        });
        getView().getConfirmBtn().setText(Util.getString(R.string.common_boxing));
        getView().getCheckBoxs().setOnClickListener(this);
    }

    private void getWmsReceiveByWithoutOrderSetting() {
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_IS_FORBID_INBOUND))) {
            zeroWeightOrVolumeReceivable = false;
            notAllowedReceiveType = UserCache.getCfgValue(UserConfigKeys.KEY_FORBID_INBOUND_CONDITION);
        }

        getView().showProgress(true);
        // The global forbid-inbound config sets the defaults first. A matching per-owner setting
        // from this request then replaces them.
        model.getWmsReceiveByWithoutOrderSetting(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<List<ReceiveWithoutOrderWMSSettingBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveWithoutOrderWMSSettingBean>> response) {
                // The callback can arrive after the screen has closed, so every branch checks the
                // view before touching it.
                if (getView() == null) return;
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                List<ReceiveWithoutOrderWMSSettingBean> results = response.getResult().getData();
                if (results != null && results.size() > 0) {

                    String owner;
                    // An order without an owner is matched against the logged-in member id.
                    if (TextUtils.isEmpty(orderBean.getOwnerId())) {
                        owner = DFCacheHelper.getMemberId();
                    } else {
                        owner = orderBean.getOwnerId();
                    }

                    ReceiveWithoutOrderWMSSettingBean result = null;
                    // The first setting is used whose owner list holds the owner and whose in-type
                    // list holds the order's in-type. An in-type that cannot be parsed is compared
                    // as 0.
                    for (ReceiveWithoutOrderWMSSettingBean bean : results) {
                        if (!CollectionUtil.isEmpty(bean.getOwnerIdList()) && bean.getOwnerIdList().contains(owner)) {
                            if (!CollectionUtil.isEmpty(bean.getInTypeList()) && bean.getInTypeList().contains(NumberUtil.parseInt(orderBean.getInType(), 0))) {
                                result = bean;
                                break;
                            }
                        }
                    }
                    if (result != null) {
                        // Only a value of 1 forbids zero weight or volume. Any other value
                        // re-allows it, even when the global config forbade it.
                        if (result.getEnableEstimateWeightVolume() == 1) {
                            zeroWeightOrVolumeReceivable = false;
                            notAllowedReceiveType = result.getEstimateWeightVolume();
                        } else {
                            zeroWeightOrVolumeReceivable = true;
                        }

                    }
                }
                // Order data is loaded only after a 200 response. An error code or a network error
                // stops the flow here.
                setOrderData();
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

    private void getDataBySource() {
        getRealmCache();
    }

    private void getRealmCache() {
        // A non-empty pending list takes priority over a fresh request. Its Realm entry is deleted
        // right away, so a hung-up list is restored only once.
        if (!CollectionUtil.isEmpty(cacheList)) {
            initOrderGoods = cacheList;
            RealmUtil.deleteString(getCacheDataKey());
            getSetting(false);
            // The first row's recommended position becomes the current position. Reading index 0
            // relies on the non-empty check above.
            if (!TextUtils.isEmpty(initOrderGoods.get(0).getRecommandHw())) {
                positionId = initOrderGoods.get(0).getRecommandHwId();
                positionBean = new PositionBean(positionId, initOrderGoods.get(0).getRecommandHw());
            }
        } else {
            // The order source picks the loader: "ERP" and "WMS" have their own requests, and any
            // other value falls through to the delivery-order request.
            if (orderFromErp.equals(orderSource)) {
                getOrderInfo(orderBean.getInNo());
            } else if (orderFromWms.equals(orderSource)) {
                //WMS单据
                getWmsOrderInfo();
            } else {
                getDeliveryOrderInfo();
            }
        }
    }

    /**
     * This key must match between hanging up and restoring, or a pending list is never found
     * again. ERP orders also include the QC flag, so the same order with a different QC flag is
     * cached separately.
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

    public void showPopView() {
        // The popup is built once and reused. Index 0 is refresh, and every other index is
        // hang-up, which asks for confirmation, saves the list, then closes the screen.
        if (popupWindow == null) {
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.common_refresh));
            list.add(Util.getString(R.string.common_hang_up));
            popupWindow = new HeadPopupWindow(list);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                if (position == 0) {
                    refresh();
                } else {
                    DialogUtil.confirm(((ReceiveAndBoxingGoodsView) getView()).getActivity(), "", Util.getString(R.string.common_pending_tag), v -> {
                        pendingReceiveGoods();
                        ((ReceiveAndBoxingGoodsView) getView()).getActivity().finish();
                    }, null);
                }
            });

        }
        popupWindow.show(getView().getMenueitem());
    }

    private void pendingReceiveGoods() {
        // Only a non-empty list is stored. A write failure is logged and uploaded but not shown,
        // and the activity still closes afterwards.
        if (initOrderGoods != null && initOrderGoods.size() > 0) {
            try {
                RealmUtil.insetString(getCacheDataKey(), GsonUtil.gsonString(initOrderGoods));
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.uploadLog(e);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the activity never closes without the exit prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPromptDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    private void exitPromptDialog() {
        // The prompt appears only once something has been received (amount above zero); otherwise
        // the screen closes at once.
        if (amount > 0) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_receive_prompt), v -> ((ReceiveAndBoxingGoodsView) getView()).getActivity().finish());
        } else {
            getView().getActivity().finish();
        }
    }

    public void refresh() {
        // The current list is kept in oldOrderGoods before reloading, and the flag marks that this
        // load is a refresh rather than the first load.
        toRefreshData = true;
        oldOrderGoods = initOrderGoods;
        getDataBySource();
    }

    //根据wms设置先收后扫还是先扫后收等
    private void initPdaSettingByWms() {
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_ORDER_RETURN_HIDE_NUM))) {
            hideReceivableCount = true;
        }
        // Serial checking is always on for this screen.
        serialCheck = true;
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("0", orderBean.getOwnerId(), orderBean.getInWarehouseId());
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_COUNT_JUDGE))) {
            moreCountVerify = true;
            fixedVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_COUNT);
            percentVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_PERSENT);
            String type = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_TYPE);
            // Only one over-receipt tolerance applies: "Percent" drops the fixed amount and
            // "Fixed" drops the percentage. Any other type keeps both values.
            if (type.equals("Percent")) {
                fixedVal = "";
            } else if (type.equals("Fixed")) {
                percentVal = "";
            }
        }
        firstScanBarcode = JudgeBarcodeUtil.needScanBarcodeFirst("entry");
    }

}
