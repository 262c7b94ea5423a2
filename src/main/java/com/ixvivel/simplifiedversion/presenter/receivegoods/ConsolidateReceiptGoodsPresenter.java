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
import df.jky.pda.common.cache.BooleanCache;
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
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    ReceiveGoodsModel model;
    BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    String positionId;

    private StockInOrderBean orderBean;
    private double amount; //已收
    private List<SelectGoodsBean> mList;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<StockInOrderBean.StockInDetailViewsBean> oldOrderGoods;
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    private String ownerId;
    private String orderSource;


    private PrintTagManager printTagManager;
    private PrintCheckUtil printCheckUtil;  // 打印检测

    private boolean scanAble = true;
    private boolean serialCheck = false;
    private boolean hideReceivableCount = false;
    private boolean pickCountAddByScan = false;
    private boolean notCompletely; //是否允许收货数量不完整
    private boolean moreCountVerify = false;  //是否允许入库数量多于预约数量
    private String fixedVal;
    private String percentVal;
    private boolean isScanMainBarcode = false;
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists = new ArrayList<>();
    private int listIndex = 0;
    private boolean lastBarcodeIsSn = false; // 收货界面: true代表上一次扫描的是SN码  false代表不是SN码
    private boolean firstScanBarcode = false;

    private boolean isContainBatch;
    private List<ErpSkuUnitInfo> unitInfos;
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private TextView tvBatchDetail;
    private TextView tvSnFlag;
    private Set<String> skuidSet;
    private boolean rfidRapidIdentification;
    private boolean isAllGoodsToRfid;
    private boolean isExist;
    private String mBarcode;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private HeadPopupWindow popupWindow;
    private String orderNoListStr;
    /**
     * Request code passed to RFIDActivity so its result can be told apart from other activity
     * results.
     */
    private static final int RFID_CODE = 0x11;
    private int mPosition;
    private LogisticDetailBean mLogisticDetailBean;
    private String lastGetRecommendPositionGoodsSku;


    private static final String GOODS_FIX_ERROR = "0051310003";


    private boolean zeroWeightOrVolumeReceivable;
    private String notAllowedReceiveType;
    private PositionBean positionBean;
    private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog;
    private Set<String> requestIds;
    private boolean toRefreshData;
    private ReceivePrintBean settingBean;
    private List<String> barcodes;

    /**
     * 视频录制开始时间
     */
    private String vedioStartTime;
    private List<LogisticDetailBean> logisticList;

    private static final int BATCH_TYPE = 1;
    private static final int SN_TYPE = 2;
    private static final String IS_BATCH = "1";
    private static final String IS_SERIAL = "1";
    private TextView tvBatchAmount;
    private TextView etCheckedCount;
    private boolean goodsNameShow;
    private boolean goodsNoShow;
    private boolean goodsSpecShow;
    private boolean goodsUnitShow;
    private boolean goodsBarcodeShow;
    private boolean goodsImageShow;

    private ImageView ivGoodsLocked;

    private static final String BATCH_FIX_ERROR = "0051310002";

    private final String orderFromErp;
    private final String orderFromWms;
    private final Handler mHandler;
    private final String loadMoreAction;

    public ConsolidateReceiptGoodsPresenter() {
        orderFromErp = "ERP";
        orderFromWms = "WMS";
        // Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
        mHandler = new Handler(Looper.getMainLooper());
        loadMoreAction = "loadMore";
    }

    @Override
    public void init() {
        model = new ReceiveGoodsModel();
        printTagManager = new PrintTagManager(getView().getActivity(),ConsolidateReceiptGoodsPresenter.class.getName());
        settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        lastBarcodeIsSn = BooleanCache.getBoolean("SCAN_RECEIVE_WITH_ORDER",false);
        mList = new ArrayList<>();
        gspBatchMap = new HashMap<>(16);
        skuidSet = new HashSet<>();
        requestIds = new HashSet<>();
        zeroWeightOrVolumeReceivable = true;
        getView().getScanEdit().requestFocus();
        getView().getScanEdit().setOnScanListener(this);
        getView().getConfirmBtn().setOnClickListener(this);
        printCheckUtil = new PrintCheckUtil(getView().getActivity());
        printCheckUtil.receiptBtCheck();
        getView().getActivity().getBack().setOnClickListener((View view) -> getView().getActivity().finish());

        updateBarcodeDetailsDialog = new GoodsUpdateBarcodeDetailsDialog<>(getView().getActivity());

        Bundle bundle = getView().getActivity().getIntent().getExtras();
        if (bundle != null) {
            orderBean =  (StockInOrderBean)bundle.getParcelable("InStorageOrder");
            ownerId = bundle.getString("ownerId",null);
            // A missing source defaults to ERP; any value other than "ERP" or "WMS" loads a
            // delivery order in getDataBySource.
            orderSource = bundle.getString("source", orderFromErp);
            orderNoListStr = bundle.getString("orderNoListStr", "");
            // Must run after ownerId is read from the bundle, because the SN check falls back to
            // the member id only when ownerId is empty. It also reads orderBean's warehouse and
            // in-type, so the "InStorageOrder" parcelable has to be present.
            initPdaSettingByWms();
            getDataBySource();
        }
        getGoodsShowSetting();
        // pickCountAddByScan is set only inside initPdaSettingByWms, so without extras it stays
        // false and the batch count control is shown.
        getView().getBatchSetCount().setVisibility(pickCountAddByScan?View.GONE:View.VISIBLE);
        EventBus.getDefault().register(this);
        getView().getIvShow().setOnClickListener(this);
        getView().getIvHide().setOnClickListener(this);
        getView().getLlLogisticsCompany().setOnClickListener(this);

        if (PdaTypeUtil.isWdgjNormal()) {
            getView().getScanEdit().setHint(HintUtil.hint(true, Hint.GOODS) + BoxUtil.getBoxStr());
        }
        getView().getEtPostage().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // An unparsable value parses to the -1 default and is rejected like a negative
                // one; for example a lone "-" is cleared at once. Clearing fires this listener
                // again, and the empty check above ends that call.
                if (NumberUtil.parseDouble(s.toString(), -1) < 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_effective_postage));
                    getView().getEtPostage().setText("");
                }
            }
        });
        // 物流单号输入完成后设置摄像头水印
        getView().getEtLogsticNo().setOnFocusChangeListener((v, hasFocus) -> {
            // The camera watermark is set only when the logistics number field loses focus with
            // text in it, not on each keystroke.
            if (!hasFocus && !TextUtils.isEmpty(EditTextUtil.getString(getView().getEtLogsticNo()))) {
                setCameraOsd(EditTextUtil.getString(getView().getEtLogsticNo()));
            }
        });
        // 返回时提示确认退出
        getView().getActivity().getBack().setOnClickListener((View view) -> exitPromptDialog());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the button text follows the cached receive setting after
        // returning from another screen.
        if (settingBean.isReceiveByRecommendPosition()) {
            getView().getConfirmBtn().setText(Util.getString(R.string.common_receive_by_recommend_position));
        } else {
            getView().getConfirmBtn().setText(Util.getString(R.string.common_receiving_goods));
        }
    }

    /**
     *
     * 获取中心侧配置:是否允许零重量或者零体积 默认允许收货
     */
    private void getWmsReceiveByWithoutOrderSetting() {

        // The global forbid flag is applied first. The per-warehouse WMS config fetched below can
        // override it in either direction, but only when a config matches both owner and in-type;
        // otherwise this value stands.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_IS_FORBID_INBOUND))) {
            // 设置为不允许入库
            zeroWeightOrVolumeReceivable = false;
            //读取设置 不允许的入库情况
            notAllowedReceiveType = UserCache.getCfgValue(UserConfigKeys.KEY_FORBID_INBOUND_CONDITION);
        }

        getView().showProgress(true);
        model.getWmsReceiveByWithoutOrderSetting(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<List<ReceiveWithoutOrderWMSSettingBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveWithoutOrderWMSSettingBean>> response) {
                // The callback can arrive after the activity is gone, so every handler stops when
                // the view is detached.
                if (null == getView())
                    return;
                // A non-200 code returns before setOrderData, so the order is not shown, and the
                // video start time is not taken either.
                if(response.getCode() != 200){
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                List<ReceiveWithoutOrderWMSSettingBean> list = response.getResult().getData();
                if (list != null && list.size() > 0) {
                    ReceiveWithoutOrderWMSSettingBean configBean = null;
                    // wms配置货主可以为空
                    String ownerIdTemp = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
                    for (ReceiveWithoutOrderWMSSettingBean bean : list) {
                        // The first config whose owner list and in-type list both contain the
                        // order's values wins. A config with an empty list never matches, and an
                        // unparsable in-type is compared as 0.
                        if (CollectionUtil.isEmpty(bean.getOwnerIdList()) || !bean.getOwnerIdList().contains(ownerIdTemp)) {
                            continue;
                        }
                        if (CollectionUtil.isEmpty(bean.getInTypeList()) || !bean.getInTypeList().contains(NumberUtil.parseInt(orderBean.getInType(), 0))) {
                            continue;
                        }
                        configBean = bean;
                        break;
                    }
                    if (configBean != null) {
                        // Only a value of 1 forbids zero weight or volume, and
                        // notAllowedReceiveType then comes from this config rather than the global
                        // one.
                        if (configBean.getEnableEstimateWeightVolume() == 1) {
                            //设置为不允许入库
                            zeroWeightOrVolumeReceivable = false;
                            //读取设置 不允许的入库情况
                            notAllowedReceiveType = configBean.getEstimateWeightVolume();
                        } else {
                            zeroWeightOrVolumeReceivable = true;
                        }
                    }
                }
                // The recording start time is derived from the response's context id before the
                // order data is set.
                vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                setOrderData();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (null == getView())
                    return;
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (null == getView())
                    return;
                if(!TextUtils.isEmpty(msg)){
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    private void getDataBySource() {
        if (orderFromErp.equals(orderSource)) {
            getOrderInfo();
        } else if(orderFromWms.equals(orderSource)){
            getWmsOrderInfo();
        } else{
            getDeliveryOrderInfo();
        }
    }


    public void showPopView() {
        // The menu is built once, so the RFID entry reflects the RFID settings at the first show
        // only. Index 0 is always refresh, and any other index can only be the RFID entry.
        if (popupWindow == null) {

            List<String> list = new ArrayList<>();
            list.add(getString(R.string.common_refresh));
            if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
                list.add(ContextHolder.getString(R.string.rfid_rfid_identify));
            }
            popupWindow = new HeadPopupWindow(list);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(i -> {
                if (i == 0) {
                    refresh();
                } else {
                    // Marks the RFID result as covering all goods; the request code is RFID_CODE,
                    // and the list passed in is empty.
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
        // Confirmation is asked only when a positive quantity has been received; zero or less
        // finishes directly.
        if (amount > 0) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_receive_prompt),
                    view -> ((ReceiveGoodsView) getView()).getActivity().finish());
        } else {
            getView().getActivity().finish();
        }
    }


    public void refresh() {
        toRefreshData = true;
        // Keeps a reference to the current list rather than a copy, so the reload can compare new
        // data against what was loaded before.
        oldOrderGoods = initOrderGoods;
        getDataBySource();
    }

    /**
     * wms配置相关 初始化
     */
    private void initPdaSettingByWms() {
        // 隐藏收货数量
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_ORDER_RETURN_HIDE_NUM))) {
            hideReceivableCount = true;
        }
        // 是否做sn判重
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN))) {
            // SN duplicate checking needs the operate type to contain "0". After that, each
            // non-empty owner, warehouse or in-type setting must contain the order's value as a
            // substring, while an empty setting imposes no restriction.
            if(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE).contains("0")) {
                serialCheck = true;
                String ownerStr = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
                String warehouseIdStr = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
                String inTypeStr = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);
                // 货主可能为空
                String ownerId = TextUtils.isEmpty(this.ownerId) ? DFCacheHelper.getMemberId() : this.ownerId;
                if (!TextUtils.isEmpty(ownerStr)
                        && !ownerStr.contains( ownerId)) {
                    serialCheck = false;
                }
                String wareHouseId = orderBean.getInWarehouseId();
                if (serialCheck && !TextUtils.isEmpty(warehouseIdStr)
                        && !warehouseIdStr.contains(wareHouseId)) {
                    serialCheck = false;
                }
                if (serialCheck && !TextUtils.isEmpty(inTypeStr)
                        && !inTypeStr.contains(orderBean.getInType())) {
                    serialCheck = false;
                }
            } else {
                serialCheck = false;
            }
        } else {
            serialCheck = false;
        }



        // 根据货主和仓库判断是否只扫条码累加数量
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("0",orderBean.getOwnerId(), orderBean.getInWarehouseId());

        // 是否允许入库数量多于预约数量
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_COUNT_JUDGE))) {
            moreCountVerify = true;
            fixedVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_COUNT);
            percentVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_PERSENT);
            String allowMoreType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_TYPE);// Percent  is  Fixed or null
            // Only one tolerance is kept: "Percent" clears the fixed value and "Fixed" clears the
            // percent value. Any other type, including null, keeps both.
            if ("Percent".equals(allowMoreType)) {
                // 按照比例
                fixedVal = "";
            } else if ("Fixed".equals(allowMoreType)) {
                percentVal = "";
            }
        }
        // 是否先扫条码
        firstScanBarcode = JudgeBarcodeUtil.needScanBarcodeFirst("entry");
        // The RFID fast-identify entry in showPopView also requires this to be "1".
        rfidRapidIdentification = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));
    }

    /**
     * 是否显示商品名称: {@link GoodsAttrSetManager#isShowName()}
     * 是否显示商品编码: {@link GoodsAttrSetManager#isShowNo()}
     * 是否显示商品规格: {@link GoodsAttrSetManager#isShowSpec()}
     * 是否显示包装单位: {@link GoodsAttrSetManager#isShowUnit()}
     * 是否显示商品条码: {@link GoodsAttrSetManager#isShowBarcode()}
     * 是否显示商品图片: {@link GoodsAttrSetManager#isShowImage()}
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
     * Applies the visibility flags read once in getGoodsShowSetting, so a change in settings shows
     * only after the screen is recreated.
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, goodsNameShow);
        helper.setVisible(R.id.tv_goods_no, goodsNoShow);
        helper.setVisible(R.id.tv_goods_spec, goodsSpecShow);
        helper.setVisible(R.id.tv_goods_unit, goodsUnitShow);
        helper.setVisible(R.id.tv_goods_barcode, goodsBarcodeShow);
        helper.setVisible(R.id.iv_goods_image, goodsImageShow);
    }


}
