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
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for receiving goods against a consolidated stock-in order.
 */
public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText
        .OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

  private static final int REQUEST_CODE_RECEIVED_GOODS_DETAIL = 66;
  private static final int REQUEST_CODE_ADD_BATCH = 1;
  private static final int REQUEST_CODE_ADD_SERIAL = 2;
  private static final int BATCH_TYPE = 1;
  private static final int SN_TYPE = 2;
  private static final String IS_BATCH = "1";
  private static final String IS_SERIAL = "1";
  private static final int RFID_CODE = 17;
  private ReceiveGoodsModel model;
  private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
  private TextView tvBatchDetail, tvSnFlag;
  private StockInOrderBean orderBean;
  private final String orderFromErp = "ERP";
  private final String orderFromWms = "WMS";
  private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
  private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
  private List<StockInOrderBean.StockInDetailViewsBean> oldOrderGoods;
  private String ownerId;
  private String orderNoListStr;
  private Set<String> skuidSet;
  private Set<String> requestIds;
  private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
  private ReceiveGoods.BatchInfoBean mBatchItem;
  private String mBarcode;
  private List<String> barcodes;
  private double amount;
  private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
  private ReceivePrintBean settingBean;
  private boolean scanAble = true;
  private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog;
  private boolean pickCountAddByScan = false;
  private boolean serialCheck = false;
  private boolean lastBarcodeIsSn = false;
  private TextView etCheckedCount, tvBatchAmount;
  private boolean hideReceivableCount = false;
  private int mPosition;
  private String percentVal, fixedVal;
  private boolean moreCountVerify = false;
  private boolean isScanMainBarcode = false;
  private List<SelectGoodsBean> mList;
  private ImageView ivGoodsLocked;
  private StockInOrderBean.StockInDetailViewsBean mGoods;
  private HeadPopupWindow popupWindow;
  private String goodsStorageUnitDiffError;
  private boolean allowSelectStorageUnit = false;
  private LogisticDetailBean mLogisticDetailBean;
  private boolean zeroWeightOrVolumeReceivable = false;
  private String notAllowedReceiveType;
  private boolean firstScanBarcode = false;
  private int listIndex = 0;
  private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
  private boolean rfidRapidIdentification;
  private boolean isAllGoodsToRfid;
  private PrintCheckUtil printCheckUtil;
  private PrintTagManager printTagManager;
  /**
   * Bound to the main looper so posted work can touch the views.
   */
  private final Handler mHandler = new Handler(Looper.getMainLooper());
  private final List<StockInOrderBean.StockInDetailViewsBean> receivedGoodsList = new ArrayList<>();
  private final String loadMoreAction = "loadMore";
  private boolean isExist;
  private boolean isContainBatch;
  private boolean notCompletely;
  private boolean goodsNameShow;
  private boolean goodsNoShow;
  private boolean goodsSpecShow;
  private boolean goodsUnitShow;
  private boolean goodsBarcodeShow;
  private boolean goodsImageShow;
  private String orderSource;
  private boolean toRefreshData;
  private String lastGetRecommendPositionGoodsSku;
  private List<ErpSkuUnitInfo> unitInfos;
  private boolean hasCheckPosition;
  private String positionId;
  private PositionBean positionBean;
  private List<LogisticDetailBean> logisticList;
  private String vedioStartTime;

  @Override
  public void init() {
    model = new ReceiveGoodsModel();
    settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
    printTagManager = new PrintTagManager(getView().getActivity(), ConsolidateReceiptGoodsPresenter.class.getName());
    printCheckUtil = new PrintCheckUtil(getView().getActivity());
    printCheckUtil.receiptBtCheck();
    // Default that lets goods with zero weight or volume be received.
    // getWmsReceiveByWithoutOrderSetting may clear it from the user config or from the matching
    // warehouse setting.
    zeroWeightOrVolumeReceivable = true;
    lastBarcodeIsSn = BooleanCache.getBoolean("SCAN_RECEIVE_WITH_ORDER", false);
    gspBatchMap = new HashMap<>(16);
    mList = new ArrayList<>();
    skuidSet = new HashSet<>();
    requestIds = new HashSet<>();
    getView().getScanEdit().requestFocus();
    getView().getScanEdit().setOnScanListener(this);
    getView().getConfirmBtn().setOnClickListener(this);
    getView().getActivity().getBack().setOnClickListener(view -> exitPromptDialog());
    updateBarcodeDetailsDialog = new GoodsUpdateBarcodeDetailsDialog(getView().getActivity());
    Bundle bundle = getView().getActivity().getIntent().getExtras();
    if (null != bundle) {
      //入库单信息
      orderBean = bundle.getParcelable("InStorageOrder");
      ownerId = bundle.getString("ownerId", null);
      // A missing source is treated as an ERP order. Any source other than ERP or WMS is loaded as
      // a delivery order.
      orderSource = bundle.getString("source", orderFromErp);
      orderNoListStr = bundle.getString("orderNoListStr", "");
      // Must run after orderBean, ownerId and settingBean are set, because it reads the order's
      // owner, warehouse and in-type and the multiple-positions setting. Without an extras bundle,
      // orderBean stays null and no order data is loaded.
      initPdaSettingByWms();
      getDataBySource();
    }
    getGoodsShowSetting();
    // Relies on pickCountAddByScan, which initPdaSettingByWms sets. When receiving counts up by
    // scanning only, the manual batch count control is hidden.
    getView().getBatchSetCount().setVisibility(pickCountAddByScan ? View.GONE : View.VISIBLE);
    EventBus.getDefault().register(this);
    getView().getIvShow().setOnClickListener(this);
    getView().getIvHide().setOnClickListener(this);
    getView().getLlLogisticsCompany().setOnClickListener(this);
    getView().getReceivedDetail().setOnClickListener(this);
    getView().getEtPostage().addTextChangedListener(new TextWatcherImpl() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
          return;
        }
        // Text that cannot be parsed falls back to -1 and is rejected like a negative postage.
        // Clearing the field fires this listener again with empty text, which returns early.
        double parseDouble = NumberUtil.parseDouble(s.toString(), -1);
        if (parseDouble < 0) {
          Util.playFail();
          PrintUtil.toastMakeText(getString(R.string.common_effective_postage));
          getView().getEtPostage().setText("");
        }
      }
    });
    // When the logistics number field loses focus, a non-empty number is passed to setCameraOsd.
    getView().getEtLogsticNo().setOnFocusChangeListener((v, hasFocus) -> {
      if (!hasFocus) {
        if (!TextUtils.isEmpty(EditTextUtil.getString(getView().getEtLogsticNo()))) {
          setCameraOsd(EditTextUtil.getString(getView().getEtLogsticNo()));
        }
      }
    });
    // With receiving by recommended position enabled, the confirm button's text shows that mode.
    if (settingBean.isReceiveByRecommendPosition()) {
      getView().getConfirmBtn().setText(Util.getString(R.string.common_receive_by_recommend_position));
    }
    if (settingBean.isMultiplePositions()) {
      // In multiple-position mode the scan field also accepts serial numbers, and its hint says
      // so.
      getView().getScanEdit().setHint(Util.getString(R.string.location_scan_hw_or_goods_box_barcode) + "/" + Util.getString(R.string.util_serial_no));
    }
  }

  /**
   * 获取无单收货设置
   */
  private void getWmsReceiveByWithoutOrderSetting() {
    // The user config is applied first. A matching warehouse setting below then overrides it
    // either way, so a disabled estimate check makes receiving allowed again even if the config
    // forbade it.
    if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_IS_FORBID_INBOUND))) {
      zeroWeightOrVolumeReceivable = false;
      notAllowedReceiveType = UserCache.getCfgValue(UserConfigKeys.KEY_FORBID_INBOUND_CONDITION);
    }
    getView().showProgress(true);
    model.getWmsReceiveByWithoutOrderSetting(orderBean.getInWarehouseId(),
      new DFHttpCallBack<DFResponse<List<ReceiveWithoutOrderWMSSettingBean>>>(getView().getActivity()) {
        @Override
        public void onSuccess(DFResponse<List<ReceiveWithoutOrderWMSSettingBean>> response) {
          // The screen may have closed while the request was running, so results are dropped once
          // the view is gone.
          if (getView() == null) {
            return;
          }
          if (response.getCode() != 200) {
            PrintUtil.toastMakeText(ResponseUtil.error(response));
            Util.playFail();
            return;
          }
          List<ReceiveWithoutOrderWMSSettingBean> data = response.getResult().getData();
          if (data != null && data.size() > 0) {
            ReceiveWithoutOrderWMSSettingBean receiveWithoutOrderWMSSettingBean = null;
            // An order without an owner is matched against the current member id.
            final String ownerId = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
            for (ReceiveWithoutOrderWMSSettingBean receiveWithoutOrderWMSSettingBean1 : data) {
              if (CollectionUtil.isEmpty(receiveWithoutOrderWMSSettingBean1.getOwnerIdList())) {
                continue;
              }
              if (receiveWithoutOrderWMSSettingBean1.getOwnerIdList().contains(ownerId)) {
                if (CollectionUtil.isEmpty(receiveWithoutOrderWMSSettingBean1.getInTypeList())) {
                  continue;
                }
                // Only a setting listing both the owner and the order's in-type qualifies, and the
                // first match wins. An in-type that cannot be parsed is compared as 0.
                boolean contains = receiveWithoutOrderWMSSettingBean1.getInTypeList().contains(NumberUtil.parseInt(orderBean.getInType(), 0));
                if (contains) {
                  receiveWithoutOrderWMSSettingBean = receiveWithoutOrderWMSSettingBean1;
                  break;
                }
              }
            }
            // With no matching setting, the values taken from the user config stay in effect.
            if (receiveWithoutOrderWMSSettingBean != null) {
              if (receiveWithoutOrderWMSSettingBean.getEnableEstimateWeightVolume() == 1) {
                zeroWeightOrVolumeReceivable = false;
                notAllowedReceiveType = receiveWithoutOrderWMSSettingBean.getEstimateWeightVolume();
              } else {
                zeroWeightOrVolumeReceivable = true;
              }
            }
          }
          vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
          // Order data is only shown after a successful settings response. A non-200 code or an
          // error leaves the screen without order data.
          setOrderData();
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
          if (!TextUtils.isEmpty(msg)) {
            PrintUtil.toastMakeText(msg);
          }
          Util.playFail();
        }
      });
  }


  private void getDataBySource() {
    if (orderFromErp.equals(orderSource)) {
      getOrderInfo();
    } else if (orderFromWms.equals(orderSource)) {
      getWmsOrderInfo();
    } else {
      getDeliveryOrderInfo();
    }
  }

  public void showPopView() {
    // The menu is built only once, so the RFID entry depends on the configuration at the first
    // call. Later changes to rfidRapidIdentification are not picked up.
    if (null == popupWindow) {
      List<String> popString = new ArrayList<>();
      popString.add(getString(R.string.common_refresh));
      if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
        popString.add(ContextHolder.getString(R.string.rfid_rfid_identify));
      }
      popupWindow = new HeadPopupWindow(popString);
      popupWindow.initPope();
      popupWindow.setOnItemClicklistener(position -> {
        // Position 0 is always refresh. Any other position can only be the RFID entry, which
        // starts identification for all goods.
        if (position == 0) {
          refresh();
        } else {
          isAllGoodsToRfid = true;
          RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
        }
      });
    }
    popupWindow.show(getView().getMenueitem());
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is always consumed so the user gets the same exit prompt as the toolbar back button.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      exitPromptDialog();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  private void exitPromptDialog() {
    // A confirmation is needed only when something has been counted or already received. Otherwise
    // the screen closes at once.
    if (amount > 0 || !CollectionUtil.isEmpty(receivedGoodsList)) {
      DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_receive_prompt), view -> {
        getView().getActivity().finish();
      });
    } else {
      getView().getActivity().finish();
    }
  }

  public void refresh() {
    toRefreshData = true;
    // Keeps the goods list from before the reload so it can be compared after fresh data arrives.
    // toRefreshData marks this load as a refresh.
    oldOrderGoods = initOrderGoods;
    getDataBySource();
  }

  private void initPdaSettingByWms() {
    if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_ORDER_RETURN_HIDE_NUM))) {
      hideReceivableCount = true;
    }
    // Serial-number checking needs the switch set to "1" and an operate type containing "0". The
    // owner, warehouse and in-type settings then narrow it, and an empty setting does not
    // restrict.
    if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN))) {
      if (UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE).contains("0")) {
        serialCheck = true;
        final String owner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
        final String warehouse = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
        final String inType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);
        // Without an owner id from the intent, the current member id is checked against the owner
        // setting.
        String ownerIdStr = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;
        //判断商家
        if (!TextUtils.isEmpty(owner) && !owner.contains(ownerIdStr)) {
          serialCheck = false;
        }
        String warehouseIdStr = orderBean.getInWarehouseId();
        //判断仓库
        if (serialCheck && !TextUtils.isEmpty(warehouse) && !warehouse.contains(warehouseIdStr)) {
          serialCheck = false;
        }
        //判断入库类型
        if (serialCheck && !TextUtils.isEmpty(inType) && !inType.contains(orderBean.getInType())) {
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
      String type = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_TYPE);
      // "Percent" clears the fixed allowance and "Fixed" clears the percentage. Any other type
      // keeps both values.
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
    // Multiple-position receiving always turns off storage unit selection, whatever the multi-unit
    // config says.
    if (settingBean.isMultiplePositions()) {
      allowSelectStorageUnit = false;
    }
    rfidRapidIdentification = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));
  }

  /**
   * 获取货品显示设置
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
