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
    private String orderNoListStr;
    private String ownerId;
    private ReceiveGoodsModel model;
    private ReceivePrintBean settingBean;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private boolean isExist;
    private boolean toRefreshData;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private StockInOrderBean orderBean;
    private List<StockInOrderBean> orderList;
    private List<StockInOrderBean> firstOrderList;
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    private double amount;
    private PositionBean positionBean;
    private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog;
    private boolean scanAble = true;
    private boolean serialCheck = false;
    private boolean hideReceivableCount = false;
    private boolean allowSelectStorageUnit = false;
    private boolean pickCountAddByScan;
    private boolean hasCheckPosition;
    private boolean moreCountVerify = false;
    private boolean firstScanBarcode;
    private String fixedVal;
    private String percentVal;
    private String mBarcode;
    private int mPosition;
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
    private int listIndex = 0;
    private String vedioStartTime;
    private Set<String> skuidSet;
    private boolean certifiedGoodsMode = true;
    private List<String> barcodes;
    private boolean rfidRapidIdentification;
    private boolean isAllGoodsToRfid;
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
    private boolean goodsUnitShow;
    private boolean goodsBarcodeShow;
    private boolean goodsImageShow;
    private String notAllowedReceiveType;
    private boolean zeroWeightOrVolumeReceivable;
    private List<ErpSkuUnitInfo> unitInfos;
    private List<SelectGoodsBean> mList;
    private List<StockInOrderBean> oldOrderGoods;
    private String goodsStorageUnitDiffError;
    private PrintTagManager printTagManager;
    private boolean isScanMainBarcode = false;
    private HeadPopupWindow popupWindow;
    private boolean isContainBatch;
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

}
