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
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for consolidated receipt of goods by quality check.
 */
public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final int REQUEST_CODE_ADD_BATCH   = 1;
    private static final int REQUEST_CODE_ADD_SERIAL  = 2;

    private static final String IS_SERIAL  = "1"; //序列号存货
    private static final String IS_BATCH   = "1"; //批次存货

    private static final int    RFID_CODE = 17;
    private static final int    BATCH_TYPE = 1;       // 批次型存货
    private static final int    SN_TYPE = 2;          // sn型存货
    private final static String POSI_TYPE_DEFECTIVE = "4";  //次品仓

    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>              adapter;
    private StockInOrderBean.StockInDetailViewsBean  mGoods;
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    private List<StockInOrderBean.StockInDetailViewsBean>               initOrderGoods = new ArrayList<>();
    private List<StockInOrderBean.StockInDetailViewsBean>               emptGoods      = new ArrayList<>();
    private List<SelectGoodsBean>                                       mList;
    private boolean goodsNameShow;        //标准件名称是否显示
    private boolean goodsNoShow;          //标准件编号是否显示
    private boolean goodsSpecShow;        //标准件规格是否显示
    private boolean goodsUnitShow;        //标准件单位是否显示
    private boolean goodsBarcodeShow;        //标准件条码是否显示
    private boolean goodsImageShow;        //标准件图片是否显示
    private int mPosition;
    private boolean scanAble = true;
    private boolean serialCheck = false;
    private boolean hideReceivableCount = false;
    private boolean pickCountAddByScan = false;
    private boolean moreCountVerify = false;
    private String fixedVal;
    private String percentVal;
    private double amount;

    private List<StockInOrderBean> orderList;
    private List<StockInOrderBean> oldOrderGoods;

    private String  orderNoListStr;
    private String  ownerId;

    private boolean zeroWeightOrVolumeReceivable; //是否可收货(0体积0重量)
    private String notAllowedReceiveType; //禁止收货（模式）

    private ReceiveGoodsModel      model;
    private HeadPopupWindow        popupWindow;
    private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog;
    private PrintTagManager        printTagManager;
    private PrintCheckUtil         printCheckUtil;
    private ReceivePrintBean       settingBean;
    private PositionBean           positionBean;
    private boolean isExist;
    private boolean toRefreshData;
    private boolean isScanMainBarcode = false;
    private List<StockInOrderBean> firstOrderList;
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>>                     gspBatchMap;
    private String                                                                mBarcode;
    private int                                                                   listIndex = 0;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private TextView etCheckedCount;
    private TextView tvBatchAmount;
    private TextView tvBatchDetail;
    private TextView tvSnFlag;
    private StockInOrderBean      orderBean;
    private boolean certifiedGoodsMode = true;
    private boolean                 isContainBatch = false;
    private boolean firstScanBarcode = false;
    private boolean rfidRapidIdentification;
    private List<String> barcodes;
    private Set<String> skuidSet;
    private List<ErpSkuUnitInfo> unitInfos;
    private String vedioStartTime;


    // 订单信息类型
    private final String orderFromErp = "ERP"; // ERP/WMS
    // 备货单或交货单
    private String                        orderSource;
    private boolean                        lastBarcodeIsSn  = true;

    private ImageView                       ivGoodsLocked;  //是否有库存锁定标识

    private List<String> boxNoList;
    private final Set<String> requestIds = new HashSet<>();
    private boolean isAllGoodsToRfid;

    /** 物流信息*/
    private List<LogisticDetailBean> logisticList = new ArrayList<>();
    private LogisticDetailBean mLogisticDetailBean;
    private final Map<String, StockInOrderBean.StockInDetailViewsBean> boxMap = new HashMap<>();
    private final String loadMoreAction = "loadMore";

    @Override
    public void init() {
        model = new ReceiveGoodsModel();
        firstOrderList = new ArrayList<>();
        oldOrderGoods = new ArrayList<>();
        mList = new ArrayList<>();
        boxNoList = new ArrayList<>();
        skuidSet = new HashSet<>();
        gspBatchMap = new HashMap<>(16);
        printTagManager = new PrintTagManager(getView().getActivity(), ConsolidateReceiptGoodsByQualityCheckPresenter.class.getName());
        settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        // Receiving of zero weight or volume goods is allowed until the config or the WMS settings
        // say otherwise.
        zeroWeightOrVolumeReceivable = true;
        printCheckUtil = new PrintCheckUtil(getView().getActivity());
        printCheckUtil.receiptBtCheck();

        // The last-barcode-is-SN choice is restored from the cache and defaults to false.
        lastBarcodeIsSn = BooleanCache.getBoolean("SCAN_RECEIVE_WITH_ORDER", false);
        getView().getScanEdit().requestFocus();
        getView().getScanEdit().setOnScanListener(this);

        getView().getConfirmBtn().setOnClickListener(this);
        getView().getActivity().getBack().setOnClickListener(view -> ((ReceiveGoodsView)getView()).getActivity().finish());

        updateBarcodeDetailsDialog = new GoodsUpdateBarcodeDetailsDialog(getView().getActivity());

        Bundle extras = getView().getActivity().getIntent().getExtras();
        // With no extras, no order is fetched and ownerId stays null.
        if (extras != null) {
            ownerId = extras.getString("ownerId", null);
            orderSource = extras.getString("source", "ERP");
            orderNoListStr = extras.getString("orderNoListStr", "");
            getDataBySource();
        }

        getGoodsShowSetting();

        getView().getCbQcOkNg().setOnClickListener(this);
        EventBus.getDefault().register(this);
        getView().getIvShow().setOnClickListener(this);
        getView().getIvHide().setOnClickListener(this);
        getView().getLlLogisticsCompany().setOnClickListener(this);
        if(PdaTypeUtil.isWdgjNormal()){
            String hint = HintUtil.hint(true, Hint.GOODS) + BoxUtil.getBoxStr();
            getView().getScanEdit().setHint(hint);
        }

        getView().getEtPostage().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the field below calls this again with empty text. The early return ends
                // that second call.
                if(TextUtils.isEmpty(charSequence)) return;
                // Text that cannot be parsed falls back to -1, so it is treated like a negative
                // postage and cleared. For example, "-2" or "abc" gives a fail sound and an empty
                // field, while "0" is kept.
                double postage = NumberUtil.parseDouble(charSequence.toString(), -1);
                if(postage < 0){
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_effective_postage));
                    getView().getEtPostage().setText("");
                }
            }
        });

        getView().getEtLogsticNo().setOnFocusChangeListener((view, b) -> {
            // The camera overlay is set only when focus leaves the logistics number field and the
            // field holds text.
            if(!b && !TextUtils.isEmpty(EditTextUtil.getString(getView().getEtLogsticNo()))){
                setCameraOsd(EditTextUtil.getString(getView().getEtLogsticNo()));
            }
        });

        // This replaces the listener set on the same back view earlier in init, because a view
        // keeps only one click listener. The back view therefore prompts before leaving instead of
        // finishing at once.
        getView().getActivity().getBack().setOnClickListener(view -> {
            exitPromptDialog();
        });
    }

    /**
     * This needs orderBean to be set, because its warehouse, owner and in type are read here.
     */
    private void getWmsReceiveByWithoutOrderSetting(){
        if("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_IS_FORBID_INBOUND))){ //验货禁止收货
            zeroWeightOrVolumeReceivable = false;
            notAllowedReceiveType = UserCache.getCfgValue(UserConfigKeys.KEY_FORBID_INBOUND_CONDITION);
        }
        getView().showProgress(true);
        model.getWmsReceiveByWithoutOrderSetting(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<List<ReceiveWithoutOrderWMSSettingBean>>>(getView().getActivity()){
            @Override
            public void onSuccess(DFResponse<List<ReceiveWithoutOrderWMSSettingBean>> response) {
                // The response can arrive after the view has gone. Without this check, the code
                // below would work on a null view.
                if (getView() == null) return;
                if(response.getCode() == 200){
                    List<ReceiveWithoutOrderWMSSettingBean> beanList = response.getResult().getData();
                    if(beanList != null && beanList.size()>0){
                        ReceiveWithoutOrderWMSSettingBean bean = null;
                        // If the order has no owner, the member id stands in for it. This matches
                        // the fallback used for the serial check.
                        String ownerId = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
                        for (ReceiveWithoutOrderWMSSettingBean wmsDataBean : beanList) {
                            // The first setting wins: its owner list must contain the owner and
                            // its in-type list must contain the order's in type. A non-numeric in
                            // type parses to 0, so it matches only a list that holds 0.
                            if(!CollectionUtil.isEmpty(wmsDataBean.getOwnerIdList()) && wmsDataBean.getOwnerIdList().contains(ownerId) &&
                                    !CollectionUtil.isEmpty(wmsDataBean.getInTypeList()) && wmsDataBean.getInTypeList().contains(NumberUtil.parseInt(orderBean.getInType(), 0))){
                                bean = wmsDataBean;
                                break;
                            }
                        }

                        // With no matching setting, the flag keeps the value from the
                        // forbid-inbound config above. If that config is not "1", the flag keeps
                        // the true set in init.
                        if(bean!= null){
                            if(bean.getEnableEstimateWeightVolume() == 1){
                                zeroWeightOrVolumeReceivable = false;
                                notAllowedReceiveType = bean.getEstimateWeightVolume();
                            }else {
                                zeroWeightOrVolumeReceivable = true;
                            }
                        }
                    }

                    // The video start time is derived from the response context id. It is read
                    // only on a 200 response.
                    vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());

                    // Order data is shown only after the receiving rules above are settled. The
                    // zero weight or volume check therefore uses the final flag.
                    setOrderData();
                }else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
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
        // Only the exact source "ERP" loads orders. Any other value loads delivery orders. A
        // missing extra defaults to "ERP".
        if ("ERP".equals(orderSource)){
            getOrderInfo();
        }else {
            getDeliveryOrderInfo();
        }
    }

    public void showPopView() {
        if (popupWindow == null) {
            List<String> decorationTooltips = new ArrayList<>();
            decorationTooltips.add(getString(R.string.common_refresh));
            // The menu is built once, so the RFID entry reflects rfidRapidIdentification as it was
            // when the menu was first opened.
            if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
                decorationTooltips.add(ContextHolder.getString(R.string.rfid_rfid_identify));
            }
            popupWindow = new HeadPopupWindow(decorationTooltips);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(index -> {
                // The menu has at most two entries. Index 0 refreshes and any other index opens
                // RFID identification.
                if (index == 0) {
                    //刷新
                    refresh();
                } else {
                    // This marks the coming RFID result as one that covers all goods, not a single
                    // item.
                    isAllGoodsToRfid = true;
                    // RFID_CODE is the request code used to match this activity's result.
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

    private void exitPromptDialog(){
        // A confirmation is asked for only when some amount has been received. With zero, the
        // screen closes at once.
        if(amount>0){
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_receive_prompt), view -> ((ReceiveGoodsView)getView()).getActivity().finish());
        }else {
            getView().getActivity().finish();
        }
    }

    public void refresh() {
        toRefreshData = true;
        // The current order list is kept in oldOrderGoods before the new fetch. orderList must
        // already be loaded, because addAll would fail on null.
        oldOrderGoods.clear();
        oldOrderGoods.addAll(orderList);
        getDataBySource();
    }

    private void initPdaSettingByWms() {
        // Only "1" turns hiding on. Nothing here sets it back to false on a later call.
        if(!TextUtils.isEmpty(UserCache.getCfgValue(UserConfigKeys.KEY_ORDER_RETURN_HIDE_NUM)) && "1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_ORDER_RETURN_HIDE_NUM))){
            hideReceivableCount = true;
        }

        // The serial check is on only when the judge-SN switch is "1" and the operate type
        // contains "0". It is then narrowed by the owner, warehouse and in-type filters, where an
        // empty filter means no limit.
        if(!TextUtils.isEmpty(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN))){
            if("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN))){
                String type = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE);
                if(type.contains("0")){
                    serialCheck = true;

                    String ownerS = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
                    String owner = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;

                    // This is a substring match on the raw config string. For example, owner "12"
                    // passes the filter "123,456".
                    if (!TextUtils.isEmpty(ownerS) && !ownerS.contains(owner)) {
                        serialCheck = false;
                    }
                    String warehouseS = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
                    String inWarehouseId = orderBean.getInWarehouseId();

                    // Each filter is tried only while serialCheck is still true, so the first
                    // filter that fails decides the result.
                    if (serialCheck && !TextUtils.isEmpty(warehouseS) && !warehouseS.contains(inWarehouseId)) {
                        serialCheck = false;
                    }

                    String inTypeS = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);
                    if (serialCheck && !TextUtils.isEmpty(inTypeS) && !inTypeS.contains(orderBean.getInType())) {
                        serialCheck = false;
                    }
                }else {
                    serialCheck = false;
                }
            }else {
                serialCheck = false;
            }
        }else {
            serialCheck = false;
        }

        // "0" is passed as the operation type for receiving.
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("0", orderBean.getOwnerId(), orderBean.getInWarehouseId());

        // Over-receiving limits apply only when the count-judge switch is "1".
        if(!TextUtils.isEmpty(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_COUNT_JUDGE)) && "1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_COUNT_JUDGE))){
            moreCountVerify = true;
            fixedVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_COUNT);
            percentVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_PERSENT);

            String selectRadio = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_TYPE);
            // "Percent" clears the fixed limit and "Fixed" clears the percent limit. Any other
            // value keeps both.
            if("Percent".equals(selectRadio)){
                fixedVal = "";
            }else if("Fixed".equals(selectRadio)){
                percentVal = "";
            }
        }

        firstScanBarcode = JudgeBarcodeUtil.needScanBarcodeFirst("entry");

        String avoidTwiceDecode = UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY);
        // Only "1" enables fast RFID identification. It must be read before the menu is first
        // built, because the menu shows the RFID entry only when this flag is set.
        rfidRapidIdentification = "1".equals(avoidTwiceDecode);
    }

    private void getGoodsShowSetting() {
        goodsNameShow = GoodsAttrSetManager.getInstance().isShowName();
        goodsNoShow = GoodsAttrSetManager.getInstance().isShowNo();
        goodsSpecShow = GoodsAttrSetManager.getInstance().isShowSpec();
        goodsUnitShow = GoodsAttrSetManager.getInstance().isShowUnit();
        goodsBarcodeShow = GoodsAttrSetManager.getInstance().isShowBarcode();
        goodsImageShow = GoodsAttrSetManager.getInstance().isShowImage();
    }

}
