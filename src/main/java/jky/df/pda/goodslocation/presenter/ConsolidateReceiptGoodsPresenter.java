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
import df.jky.pda.common.cache.StringKey;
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
import df.jky.pda.common.dialog.ScanInputDialog;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.label.permission.bean.FuncBean;
import android.content.Intent;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import java.math.BigDecimal;
import jky.df.pda.goodslocation.activity.ReceivedGoodsDetailActivity;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.router.util.DeviceUtil;
import java.util.Arrays;
import java.util.Map;
import jky.df.pda.goodslocation.bean.BoxBean;
import df.jky.pda.common.util.BoxUtil;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import android.view.Gravity;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import java.util.Iterator;
import df.jky.pda.router.util.ObjectUtil;
import jky.df.pda.goodslocation.bean.CheckPositionMixReqBean;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import android.app.Activity;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.router.net.DFResponseResult;
import android.os.Parcelable;
import com.alibaba.android.arouter.launcher.ARouter;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.ImageBean;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import df.jky.pda.common.bean.HasReceiveGoods;
import df.jky.pda.common.dialog.WaitDialog;
import android.app.Dialog;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.util.ToHikAppUtil;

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
    private StockInOrderBean orderBean;//订单
  private final String orderFromErp = "ERP";
  private final String orderFromWms = "WMS";
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();//未完全入库的商品列表
    //已收货的商品
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    /**
     * This holds the list shown before a refresh and is merged with the fresh data in
     * toRefreshData.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> oldOrderGoods;
    private String ownerId;//当前货主
    private String orderNoListStr;//入库单号

    /**
     * Reused on each unit conversion and cleared before refilling, so it only holds sku ids from
     * the latest response.
     */
    private Set<String> skuidSet;

    /**
     * Hashes of request bodies that are still in flight.
     */
    private Set<String> requestIds;
  private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private ReceiveGoods.BatchInfoBean mBatchItem;              //选中批次
    private String mBarcode;//当前处理的条码
    private List<String> barcodes;               //商品条码集合
    private double amount;//收货总量
    /**
     * key为skuId+isCertified，value为批次列表
     */
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
    //收货设置
    private ReceivePrintBean settingBean;
    private boolean scanAble = true;//扫码是否可用
  private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog;
  private boolean pickCountAddByScan = false;
    /**
     * 是否带出唯一码
     */
    private boolean serialCheck = false;
  private boolean lastBarcodeIsSn = false;
  private TextView etCheckedCount, tvBatchAmount;
  private boolean hideReceivableCount = false;

    //当前货品在待收货列表中的下标
    private int mPosition;
  private String percentVal, fixedVal;
    private boolean moreCountVerify = false;//是否允许收货数量大于待收货数量
    //是否扫描的是主条码
    private boolean isScanMainBarcode = false;
    //待选择的货品列表
    private List<SelectGoodsBean> mList;
  private ImageView ivGoodsLocked;
    //当前货品
    private StockInOrderBean.StockInDetailViewsBean mGoods;
  private HeadPopupWindow popupWindow;
  private String goodsStorageUnitDiffError;

    private boolean allowSelectStorageUnit = false;//差异化存储单位
    //关联物流单
    private LogisticDetailBean mLogisticDetailBean;
  private boolean zeroWeightOrVolumeReceivable = false;
  private String notAllowedReceiveType;
  private boolean firstScanBarcode = false;
    private int listIndex = 0;//记录索引值
    /**
     * The list of pages is filled only when there are 100 or more goods, and listIndex points at
     * the last page shown.
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;//按每100条分组的所有数据
  private boolean rfidRapidIdentification;
    /**
     * 已收货的商品是否全部继续组合上架
     */
    private boolean isAllGoodsToRfid;
  private PrintCheckUtil printCheckUtil;
  private PrintTagManager printTagManager;
  /**
   * Bound to the main looper so posted work can touch the views.
   */
  private final Handler mHandler = new Handler(Looper.getMainLooper());
  private final List<StockInOrderBean.StockInDetailViewsBean> receivedGoodsList = new ArrayList<>();
  private final String loadMoreAction = "loadMore";
    /**
     * This is set by ergodic when a goods matches and is never cleared in this class.
     */
    private boolean isExist;
    private boolean isContainBatch;              //商品是否有批次
  private boolean notCompletely;
  private boolean goodsNameShow;
  private boolean goodsNoShow;
  private boolean goodsSpecShow;
  private boolean goodsUnitShow;
  private boolean goodsBarcodeShow;
  private boolean goodsImageShow;
  private String orderSource;

    /**
     * False on first load, where failures finish the activity; true on refresh, where an empty or
     * failed result goes to orderIsFinished.
     */
    private boolean toRefreshData;
    /**
     * SKU of the last immediate recommended-position lookup, compared against to debounce serial
     * scans.
     */
    private String lastGetRecommendPositionGoodsSku;
  private List<ErpSkuUnitInfo> unitInfos;
    /**
     * 是否已校验过库位库存
     */
    private boolean hasCheckPosition;
    private String positionId;//货位id
  private PositionBean positionBean;
  private List<LogisticDetailBean> logisticList;
    //拍照起始时间戳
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

    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder>(R.layout.location_item_goods_receive) {

            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean.StockInDetailViewsBean item) {
                helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());

                ImageView imageView = helper.getView(R.id.iv_goods_image);
                ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(item.getImg()));
                imageView.setTag(R.id.router_image_tag,ImageBeanUtil.getLargeUrl(item.getImg()));

                helper.setBackgroundRes(R.id.item_contain, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
                helper.setText(R.id.tv_goods_spec, Util.getString(R.string.location_goods_spec) + StringUtil.val(item.getSkuName()));//规格型号
                helper.setText(R.id.tv_goods_unit, Util.getString(R.string.location_goods_unit) +
                        StringUtil.val(item.getUnitName()));//单位

                CopyTextView barcode = helper.getView(R.id.tv_goods_barcode);
                barcode.setText(TextUtils.isEmpty(item.getSkuBarcode()) ? "" : item.getSkuBarcode());

                helper.setText(R.id.tv_goods_no, new StringBuilder().append(Util.getString(R.string.common_goods_no))
                        .append(!TextUtils.isEmpty(item.getGoodsNo()) ? item.getGoodsNo() : "").toString());

                // When the unit switch is on, the receivable is converted from the goods unit to
                // the selected unit. This keeps it in the same unit as the received count next to
                // it. "xxx" masks it when hidden.
                helper.setText(R.id.tv_goods_amount, new StringBuilder("/")
                        .append(hideReceivableCount ? "xxx"
                                : settingBean.isUnitSwitch() ?
                                CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), NumberUtil.parseDouble(item.getUninnerCount())))
                                : CountUtil.countToStr(item.getUninnerCount())).toString());//应收数量
                helper.setText(R.id.et_checked_count, settingBean.isUnitSwitch() ?
                        CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), item.getPickedCount()))
                        : CountUtil.countToStr(item.getPickedCount()));//收货数量

                helper.setText(R.id.tv_goods_hw, Util.getString(R.string.location_goods_recommend_hw) + item.getRecommandHw());//商品库位

                //商品属性，1为正品，否则为不良
                helper.setText(R.id.tv_goods_attribute, new StringBuilder()
                        .append(Util.getString(R.string.common_goods_attribute))
                        .append(Util.getString(item.getIsCertified() == 1 ? R.string.common_goods_authentic : R.string.common_goods_defective))
                        .toString());

                // When isNoticeNo is 1 the row shows the delivery order number from relDataId,
                // otherwise the in-storage number.
                helper.setText(R.id.tv_in_no, orderBean.getIsNoticeNo() != 1 ?
                        Util.getString(R.string.common_instorage_no_tag) + item.getInNo() :
                        Util.getString(R.string.common_delivery_order_number) + item.getRelDataId());
                helper.setVisible(R.id.tv_goods_hw, !TextUtils.isEmpty(item.getRecommandHw()));
                helper.setVisible(R.id.tv_goods_attribute, true);
                // The field is overwritten on every bind. The click listener below is set right
                // after this assignment, so it still lands on this row's input box.
                etCheckedCount = helper.getView(R.id.et_checked_count);

                helper.addOnClickListener(R.id.iv_goods_image);//点击事件

                helper.setVisible(R.id.tv_assistunit, !hideReceivableCount);
                helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));//辅助单位
                // This overrides the visibility set above. The assist unit shows only when it has
                // text and the receivable count is not hidden.
                helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && !hideReceivableCount);
                helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());
                helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
                helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
                helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));

                helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks()));
                helper.setVisible(R.id.layoutRemarks, settingBean.isInputReceiptInformation() && settingBean.isInputGoodsRemarks());
                helper.setVisible(R.id.tv_in_no, true);

                //设置需要显示/隐藏哪几个
                setGoodsInfoShowSetting(helper);

                //显示条形码
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), GoodsAttrSetManager.getInstance().isShowMainBarcode());

                helper.getView(R.id.layoutRemarks).setOnClickListener(view -> {
                    DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks), item.getGoodsRemarks(), 200, s -> {
                        item.setGoodsRemarks(s);
                        // Only this row is redrawn, using its position at the time the remark is
                        // saved.
                        simpleAdapter.notifyItemChanged(helper.getAdapterPosition());
                        Util.playSuccess();
                    });
                });

                // 收货数量未达应收数量时：不能直接录入的置灰，否则红色；已达到时绿色
                if (item.getPickedCount() < NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))) {
                    // The gray cases here match the ones in which tapping the input box below
                    // refuses manual entry.
                    if ("1".equals(item.getIsBatch()) && goodsHasOpenBatch(item)) {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                    }
                } else {
                    helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_green_circle);
                }

                //若有批次信息 初始化批次recyclerview
                if (Util.getString(R.string.common_one).equals(item.getIsBatch()) && !CollectionUtil.isEmpty(item.getBatchList())) {
                    helper.setVisible(R.id.ll_batch, true);
                    RecyclerView batchRecyclerView = helper.getView(R.id.recycleview);
                    batchRecyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
                    // setAdapter below attaches whatever the shared adapter field holds, so
                    // initBatchAdapter must run first.
                    initBatchAdapter(item, helper);
                    batchRecyclerView.setAdapter(adapter);
                } else {
                    helper.setVisible(R.id.ll_batch, false);
                }

                //收货数量输入框
                etCheckedCount.setOnClickListener(view -> {
                    // The row position, goods and barcode are stored before any check, so later
                    // dialogs and callbacks act on the tapped row.
                    mPosition = helper.getAdapterPosition();
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();

                    // For a batch goods with open batch info, a tap does nothing and shows no
                    // message, matching its gray background.
                    if ("1".equals(item.getIsBatch())) {
                        //批次商品
                        if (!goodsHasOpenBatch(item)) {
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                                return;
                            }
                            //开启批次功能选指定可用批次
                            if (settingBean.isChooseAppointedBatch() &&
                                    !CollectionUtil.isEmpty(mGoods.getBatchList()) &&
                                    mGoods.getBatchList().get(0).isAppointBatch()) {
                                // This branch is taken only when the setting is on and the first
                                // batch entry is an appointed batch.
                                addGoodsByAppointBatch(mGoods, true);
                            } else {//手动录入
                                getGoodsDetail(item);
                            }
                        }
                    } else if ("1".equals(item.getIsSerial())) {
                        //序列号商品
                        if (serialCheck) {//需要确认序列号时不可手动录入数量
                            ToastUtil.toastFail(Util.getString(R.string.common_add_sn_hint));
                        } else {
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                            } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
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

                // The serial number entry is shown only for serial goods without batch management.
                helper.setVisible(R.id.snFlag, "1".equals(item.getIsSerial()) && !"1".equals(item.getIsBatch()));//只有序列号没有开启批次时才显示
                helper.getView(R.id.snFlag).setOnClickListener(view -> {
                    mPosition = helper.getAdapterPosition();
                    goToAddSnPage(item);
                });

                final SwipeMenuLayout swipeMenuLayout = ((SwipeMenuLayout) helper.getView(R.id.swipe));

                //打印标签
                ((LinearLayout) helper.getView(R.id.btn_layout_print_label)).setOnClickListener(view -> {
                    swipeMenuLayout.smoothClose();
                    PrintBarCodeBean printBarCode = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), "");
                    // At least one label is always printed, even when nothing has been received
                    // yet.
                    int printNum = PrintTagManager.getPrintCount(item.getPickedCount());
                    printBarCode.setPrintCount(printNum == 0 ? 1 : printNum);
                    printBarCode.setFunctionName("收货");
                    printBarCode.setGoodsNo(item.getGoodsNo());
                    printBarCode.setSkuName(item.getSkuName());
                    printBarCode.setFunctionPrintType("15");
                    printTagManager.printGoodsDialog(null, printBarCode);
                });

                //修改条形码
                ((LinearLayout) helper.getView(R.id.btn_layout_update_barcode)).setOnClickListener(view -> {
                    swipeMenuLayout.smoothClose();
                    // The menu closes before the repeat-click check, so it closes even on a
                    // rejected tap.
                    if (!OnClickUtils.isFirstClick()) return;
                    getFunByUserId(item);
                });

                //查看货位库存
                ((TextView) helper.getView(R.id.tv_check_goods_hw)).setOnClickListener(view -> {
                    ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(), getView().getActivity());
                });

                if (goodsUnitShow) {
                    // The plain unit text and the unit picker are mutually exclusive. The picker
                    // appears only with the unit switch on and more than one unit.
                    helper.setVisible(R.id.tv_goods_unit, !settingBean.isUnitSwitch() || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
                    helper.setVisible(R.id.ll_unit, settingBean.isUnitSwitch() && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);

                    helper.setText(R.id.tv_unit, StringUtil.val(item.getSelectUnit()));
                    TextView tvUnit = helper.getView(R.id.tv_unit);
                    helper.getView(R.id.ll_unit).setOnClickListener(view -> {
                        showGoodsUnitPopWindow(item, tvUnit, false, helper.getAdapterPosition());
                    });
                }
                helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
                helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getStorageUnit()));

                TextView tvStorageUnit = helper.getView(R.id.tv_storage_unit);
                helper.getView(R.id.ll_storage_unit).setOnClickListener(view -> {
                    // Without a unit list there is nothing to choose, so the tap is ignored.
                    if (item.getUnitList() == null) return;
                    showGoodsUnitPopWindow(item, tvStorageUnit, true, helper.getAdapterPosition());
                });
            }
        };
        // Must run after the adapter is created, since it attaches the adapter and hands it its
        // data.
        setAdapterData();
    }



    private void setAdapterData() {
        simpleAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            if (view.getId() == R.id.iv_goods_image) {
                // The tag holds the large image URL set at bind time, so the preview opens the
                // large image while the row shows the small one.
                String url = (String) view.getTag(R.id.router_image_tag);
                ShowImageActivity.startActivity(getView().getActivity(), url);
            }
        });
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));

        //不足100条时一次性加载
        if (initOrderGoods.size() < 100) {

            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setNewData(initOrderGoods);

        } else {

            //100条及以上分页懒加载，头部添加一行0高度的布局
            simpleAdapter.addHeaderView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_zeroheight_headview, null));
            // Resetting the page index makes a rebuilt list start again from the first page.
            listIndex = 0;
            allGoodsLists = splitList(initOrderGoods, 100);
            simpleAdapter.openLoadAnimation();

            getView().getList().setAdapter(simpleAdapter);
            // The load-more listener is bound to the RecyclerView, so the adapter is attached
            // first.
            simpleAdapter.setOnLoadMoreListener(this, getView().getList());
            simpleAdapter.setNewData(allGoodsLists.get(listIndex));

        }
    }

    /**
     * Builds the batch list for one goods row over item's own batch list, so lock and amount
     * changes made here edit the goods' batches directly. goodsHelper is the enclosing goods row,
     * whose count field background follows the lock state.
     */
    private void initBatchAdapter(final StockInOrderBean.StockInDetailViewsBean item, BaseViewHolder goodsHelper) {
        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>(R.layout.location_list_item_batch, item.getBatchList()) {

            @Override
            protected void convert(final BaseViewHolder helper, final ReceiveGoods.BatchInfoBean batchItem) {
                helper.setText(R.id.tv_batch_no, "( " + batchItem.getBatchNo());
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                helper.setText(R.id.tv_batch_amount, settingBean.isUnitSwitch()
                        ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(),
                        item.getSelectUnit(), NumberUtil.parseDouble(batchItem.getBatchAmount())))
                        : CountUtil.countToStr(batchItem.getBatchAmount()));
                // The serial flag shows only for goods that are both serial and batch managed.
                helper.setVisible(R.id.snFlag, "1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch()));
                if (batchItem.isLocked()) {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);
                } else {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }
                // These fields hold the views of the most recently bound row only; the listeners
                // below capture helper, item and batchItem and do not depend on them.
                tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                tvBatchAmount = helper.getView(R.id.tv_batch_amount);
                tvSnFlag = helper.getView(R.id.snFlag);
                tvBatchDetail.setOnClickListener(view -> BatchDetailUtil.showBatchDetail(ConsolidateReceiptGoodsPresenter.this.getView().getActivity(), batchItem.getBatchNo(),
                        item.getSkuId(), ownerId == null ? DFCacheHelper.getMemberId() : ownerId));
                tvBatchAmount.setOnClickListener(view -> {
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();
                    // If the goods has a barcode and scanning first is required, manual entry is
                    // refused until that barcode has been scanned.
                    if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        ToastUtil.toastFail(ConsolidateReceiptGoodsPresenter.this.getString(R.string.common_need_scan_first_before_input));
                        return;
                    }
                    if (goodsHasOpenBatch(item)) {
                        // When counts are added by scanning, manual batch entry only goes ahead if
                        // JudgeBarcodeUtil.extraByCount accepts the outstanding count.
                        if (pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.common_judge_barcode));
                            return;
                        }
                        mBatchItem = batchItem;
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            goToAddSnPage(item);
                        } else {
                            showBatchInputDialog(item, batchItem);
                        }
                    } else {
                        // Goods without open batches go the appointed-batch route only when that
                        // setting is on and the first batch is an appointed one.
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList())
                                && mGoods.getBatchList().get(0).isAppointBatch()) {
                            addGoodsByAppointBatch(mGoods, true);
                            return;
                        }
                        getGoodsDetail(item);
                    }
                });
                tvSnFlag.setOnClickListener(view -> {
                    mPosition = helper.getAdapterPosition();
                    // Opening serial entry makes this batch the only unlocked one, so serial
                    // numbers and later count edits land on it.
                    for (ReceiveGoods.BatchInfoBean batchTemp : item.getBatchList()) {
                        if (batchItem != batchTemp) {
                            batchTemp.setLocked(true);
                        }
                    }
                    batchItem.setLocked(false);
                    mBatchItem = batchItem;
                    goToAddSnPage(item);
                });
                ivGoodsLocked = helper.getView(R.id.iv_goods_locked);
                ivGoodsLocked.setOnClickListener(view -> {
                    for (ReceiveGoods.BatchInfoBean batchTemp : item.getBatchList()) {
                        if (batchItem != batchTemp) {
                            batchTemp.setLocked(true);
                        }
                    }
                    // Every other batch is forced locked before the toggle, so at most one batch
                    // of the goods is ever unlocked.
                    batchItem.setLocked(!batchItem.isLocked());
                    notifyDataSetChanged();
                    // An unlocked batch greys the goods count field. With everything locked it
                    // turns red, unless a required barcode scan is still pending.
                    if (!batchItem.isLocked()) {
                        goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else {
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                        } else {
                            goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                        }
                    }
                });
            }
        };
    }

    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, goodsNameShow);
        helper.setVisible(R.id.tv_goods_no, goodsNoShow);
        helper.setVisible(R.id.tv_goods_spec, goodsSpecShow);
        helper.setVisible(R.id.tv_goods_unit, goodsUnitShow);
        helper.setVisible(R.id.tv_goods_barcode, goodsBarcodeShow);
        helper.setVisible(R.id.iv_goods_image, goodsImageShow);
    }

    private void showGoodsUnitPopWindow(StockInOrderBean.StockInDetailViewsBean item, TextView tvUnit,
                                        boolean updateStorageUnit, final int goodsPosition) {
        // Nothing happens when the chosen unit equals the one shown. A storage unit change only
        // redraws the row; a display unit change also recomputes the total.
        DialogUtil.popupNew(item.getUnitList(), tvUnit, position -> {
            String unitName = item.getUnitList().get(position).getUnitName();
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
     * 数字键盘输入弹出框
     */
    private void showDialog(final StockInOrderBean.StockInDetailViewsBean item) {
        String pickCound = CountUtil.countToStr(item.getPickedCount());
        double basePickCount;
        // With nothing picked yet, the dialog starts at 1 when the receivable count is hidden,
        // otherwise at the outstanding count.
        if (TextUtils.isEmpty(pickCound) || getString(R.string.common_zero).equals(pickCound)) {
            if (hideReceivableCount) {
                basePickCount = 1;
            } else {
                basePickCount = CountUtil.countToDouble(item.getUninnerCount());
            }
        } else {
            basePickCount = NumberUtil.parseDouble(pickCound);
        }
        double translatePickCount;
        if (settingBean.isUnitSwitch()) {
            translatePickCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(),
                    item.getSelectUnit(), basePickCount);
        } else {
            translatePickCount = basePickCount;
        }
        final double tempPickCount = translatePickCount;
        DialogUtil.setCount(getView().getActivity(), translatePickCount, Double.MAX_VALUE, 0d, "", "",
                inputCount -> {
                    double finalAmount;
                    if (settingBean.isUnitSwitch()) {
                        // An unchanged input keeps the stored base count, avoiding a
                        // base-to-unit-to-base round trip that could lose precision.
                        if (inputCount == tempPickCount) {
                            finalAmount = basePickCount;
                        } else {
                            // A fractional input adds only the converted difference to the base
                            // count. With 25 pieces shown as 2.5 boxes of 10, entering 3.5 adds 1
                            // box, giving 35 pieces.
                            if (tempPickCount != 0 && !NumberUtil.isInteger(inputCount)) {
                                double count = DoubleUtil.sub(inputCount, tempPickCount);
                                finalAmount = DoubleUtil.doubleAdd(basePickCount, BarcodeUtil.countConvert(item.getUnitList(),
                                        item.getSelectUnit(), item.getUnitName(), count));
                            } else {
                                finalAmount = BarcodeUtil.countConvert(item.getUnitList(),
                                        item.getSelectUnit(), item.getUnitName(), inputCount);
                            }
                        }
                    } else {
                        finalAmount = inputCount;
                    }
                    if ("1".equals(item.getIsBatch())) {
                        double temp2 = 0;
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                            if (batchInfoBean.isLocked()) {
                                temp2 = DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()),
                                        temp2);
                            }
                        }
                        // Only an unlocked batch absorbs the change, so the new total may not drop
                        // below what the locked batches already hold.
                        if (finalAmount < temp2) {
                            PrintUtil.toastMakeText(Util.getString(R.string.location_batch_goods_input_limit));
                            Util.playFail();
                            return;
                        }
                    }
                    //是否超出限制(订单+入库方式设置)
                    if (finalAmount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))
                            && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName()
                                + Util.getString(R.string.common_scan_much_limit_intype));
                        return;
                    }
                    //是否超出限制(仅订单)
                    if (finalAmount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))
                            && !moreCountVerify) {
                        ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                        return;
                    }
                    if (finalAmount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && moreCountVerify) {
                        // Over-receipt is allowed within the percentVal / fixedVal tolerance;
                        // beyond it the input is refused.
                        if (Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(), finalAmount + "", item.getUninnerCount())) {
                            ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                            return;
                        }
                    }
                    if (finalAmount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !item.isHasMorePromote()) {
                        // A first excess over the outstanding count asks for confirmation instead
                        // of applying the amount.
                        showCountMoreDialog(item, finalAmount + "", null, 0d);
                    } else {
                        if ("1".equals(item.getIsBatch())) {
                            // The first unlocked batch takes the whole difference. With 10 picked,
                            // entering 14 adds 4 to it and entering 6 takes 4 off. With no
                            // unlocked batch, no batch amount changes.
                            for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                                if (!batchInfoBean.isLocked()) {
                                    double temp = item.getPickedCount();
                                    if (finalAmount > temp) {
                                        double temp3 = DoubleUtil.sub(finalAmount, temp);
                                        double temp4 = DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), temp3);
                                        batchInfoBean.setBatchAmount(temp4 + "");
                                    } else {
                                        double temp3 = DoubleUtil.sub(temp, finalAmount);
                                        double temp4 = DoubleUtil.sub(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), temp3);
                                        batchInfoBean.setBatchAmount(temp4 + "");
                                    }
                                    break;
                                }
                            }
                        }
                        // 转换基本单位
                        if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                            // mGoods is set first because the conversion call takes no goods
                            // argument.
                            mGoods = item;
                            getOrderCountConvertToBaseCount(null, null, true);
                        }
                        item.setPickedCount(finalAmount);
                        refreshData(item);
                        getRecommendPosition(item, true, null);
                    }

                });
    }

    /**
     * 批量输入
     */
    private void showBatchInputDialog(StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveGoods.BatchInfoBean mBatchItem) {
        double basePickCount;
        String pickCound = CountUtil.countToStr(mBatchItem.getBatchAmount());
        if (TextUtils.isEmpty(pickCound)) {
            basePickCount = 0;
        } else {
            basePickCount = NumberUtil.parseDouble(pickCound);
        }

        // The dialog shows the batch amount in the selected unit; the input is converted back to
        // base units.
        final double tempPickCount = settingBean.isUnitSwitch()
                ? BarcodeUtil.countConvert(mGoods.getUnitList(),
                mGoods.getUnitName(), mGoods.getSelectUnit(), basePickCount) : basePickCount;
        // This dialog caps input at Integer.MAX_VALUE, while the whole-goods dialog allows up to
        // Double.MAX_VALUE.
        DialogUtil.setCount(getView().getActivity(), tempPickCount, (double) Integer.MAX_VALUE, 0d, "", "",
                inputCount -> {
                    double finalAmount;
                    if (settingBean.isUnitSwitch()) {
                        finalAmount = BarcodeUtil.countConvert(mGoods.getUnitList(), mGoods.getSelectUnit(),
                                mGoods.getUnitName(), inputCount);
                    } else {
                        finalAmount = inputCount;
                    }
                    // The goods total becomes the picked count with this batch's old amount
                    // swapped for the new one. With 20 picked, a batch of 5 and an input of 8, the
                    // total is 23.
                    double SKUamount = DoubleUtil.doubleAdd(finalAmount, mGoods.getPickedCount());
                    SKUamount = DoubleUtil.sub(SKUamount, NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
                    //是否超出限制(订单+入库方式设置)
                    if (SKUamount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount()))
                            && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName()
                                + Util.getString(R.string.common_scan_much_limit_intype));
                        return;
                    }
                    //是否超出限制(仅订单)
                    if (SKUamount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && !moreCountVerify) {
                        ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                        return;
                    }
                    if (SKUamount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && moreCountVerify) {
                        if (Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), SKUamount + "", mGoods.getUninnerCount())) {
                            ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                            return;
                        }
                    }

                    if (SKUamount > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount())) && !mGoods.isHasMorePromote()) {
                        showBatchCountMoreDialog(finalAmount, mGoods, mBatchItem);
                    } else {
                        if (goodsIsBatchAndSn()) {
                            // A changed batch amount drops the recorded serial numbers, since they
                            // no longer match the count.
                            if (NumberUtil.parseDouble(mBatchItem.getBatchAmount()) != finalAmount) {
                                mBatchItem.setBatchSn2List(null);
                                mBatchItem.setBatchSnList(null);
                            }
                        }
                        mBatchItem.setBatchAmount(finalAmount + "");
                        // After an edit, the edited batch is the only unlocked one, as with the
                        // lock toggle.
                        for (ReceiveGoods.BatchInfoBean batchTemp : mGoods.getBatchList()) {
                            if (mBatchItem != batchTemp) {
                                batchTemp.setLocked(true);
                            }
                        }
                        mBatchItem.setLocked(false);
                        // 转换基本单位
                        if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                            // The call sees the field mGoods, not this parameter. The batch amount
                            // click sets that field to the same goods before this dialog opens.
                            getOrderCountConvertToBaseCount(null, null, true);
                        }
                        mGoods.setPickedCount(SKUamount);
                        refreshData(mGoods);
                        getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());
                    }
                });
    }

    /**
     * 校验商品修改权限后弹出扫描条码弹窗
     */
    private void getFunByUserId(StockInOrderBean.StockInDetailViewsBean item) {
        // Progress is shown here and hidden in onComplete.
        showProgress(true);
        CommonModel.getFunByUserId("goods_managet_query", new DFHttpCallBack<DFResponse<List<FuncBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<FuncBean>> listDFResponse) {
                // The view may be gone by the time the response arrives; every callback returns
                // early then.
                if (ConsolidateReceiptGoodsPresenter.this.getView() == null) {
                    return;
                }
                if (listDFResponse.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(listDFResponse));
                    return;
                }
                if (!CollectionUtil.isEmpty(listDFResponse.getResult().getData())) {
                    for (FuncBean funcBean : listDFResponse.getResult().getData()) {
                        // Any function code matching case-insensitively grants the right to edit
                        // barcodes. An empty list or no match ends in the permission error toast.
                        if ("goods_managet_query_update".equalsIgnoreCase(funcBean.getFunCode())) {
                            showUpdateGoodsBarcodeDialog(item);
                            return;
                        }
                    }
                }
                ToastUtil.toastFail(Util.getString(R.string.common_update_goods_permission_error), listDFResponse.getResult().getContextId());
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (ConsolidateReceiptGoodsPresenter.this.getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (ConsolidateReceiptGoodsPresenter.this.getView() == null) {
                    return;
                }
                ConsolidateReceiptGoodsPresenter.this.showProgress(false);
            }
        });
    }

    /**
     * 添加拓展条形码
     *
     * @param item 商品实体
     */
    private void showUpdateGoodsBarcodeDialog(StockInOrderBean.StockInDetailViewsBean item) {
        String title = Util.getString(R.string.location_scan_goods_barcode);
        String hint = Util.getString(R.string.location_scan_goods_barcode);

        // The first listener closes the dialog before passing the barcode on. The second keeps it
        // open for further scans and ignores empty input.
        new ScanInputDialog(getView().getActivity(), title, hint, (dialog, scanIndex, scanBarcode) -> {
            dialog.dismiss();
            updateBarcodeDetailsDialog.setMessage(item, scanBarcode);
        }, (dialog, scanIndex, scanBarcode) -> {
            if (!TextUtils.isEmpty(scanBarcode)) {
                updateBarcodeDetailsDialog.setMessage(item, scanBarcode);
            }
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
            // The order position reset dialog always opens. The inbound position reset below only
            // opens when a position has been entered.
            showExcptionDialog(0);
        } else if (id == R.id.tv_reset_in_position) {
            if (!TextUtils.isEmpty(getView().getInStorageTxt().toString())) {
                showExcptionDialog(1);
            }
        } else if (id == R.id.iv_show) {
            getView().getIvShow().setVisibility(View.GONE);
            getView().getIvHide().setVisibility(View.VISIBLE);
            initReceiptInformationSetting(true);
        } else if (id == R.id.iv_hide) {
            getView().getIvShow().setVisibility(View.VISIBLE);
            getView().getIvHide().setVisibility(View.GONE);
            initReceiptInformationSetting(false);
        } else if (id == R.id.ll_logistics_company) {
            // The logistics list is fetched on first use and reused afterwards. A failed or empty
            // fetch leaves it empty, so the next tap fetches it again.
            if (logisticList == null || logisticList.size() == 0) {
                getLogisticList();
            } else {
                showLogisticListPopWindow();
            }
        } else if (v == getView().getBatchSetCount()) {//批量操作实收数量
            if (simpleAdapter != null) {
                List<StockInOrderBean.StockInDetailViewsBean> datas = initOrderGoods;
                if (!CollectionUtil.isEmpty(datas)) {

                    //需要扫码
                    if (firstScanBarcode) {
                        for (StockInOrderBean.StockInDetailViewsBean goodsBean : datas) {
                            if (!TextUtils.isEmpty(goodsBean.getSkuBarcode())) {
                                ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                                return;
                            }
                        }
                    }
                    // Lines needing serial check are never bulk-filled. Batch lines are filled
                    // only when their appointed batches already cover the whole outstanding
                    // amount.
                    for (StockInOrderBean.StockInDetailViewsBean goodsBean : datas) {
                        if ("1".equals(goodsBean.getIsBatch())) {
                            if (!CollectionUtil.isEmpty(goodsBean.getBatchList())) {
                                //指定批号数量等于未入库数量且不是需校验序列号的商品时,实收数量设为未入库数量
                                if (getGoodsAllBatchCount(goodsBean.getBatchList()) == NumberUtil.parseDouble(goodsBean.getUninnerCount()) && !(serialCheck && "1".equals(goodsBean.getIsSerial()))) {
                                    for (ReceiveGoods.BatchInfoBean batchInfoBeans : goodsBean.getBatchList()) {
                                        if (batchInfoBeans.isAppointBatch()) {
                                            batchInfoBeans.setBatchAmount(batchInfoBeans.getResidueQuantity() + "");
                                        }
                                    }
                                    goodsBean.setPickedCount(NumberUtil.parseDouble(goodsBean.getUninnerCount()));
                                }
                            }
                        } else {
                            if (!(serialCheck && "1".equals(goodsBean.getIsSerial()))) {
                                goodsBean.setPickedCount(NumberUtil.parseDouble(goodsBean.getUninnerCount()));
                            }
                        }
                    }
                    SoundUtil.playSuccess();
                    simpleAdapter.notifyDataSetChanged();
                    setTotalAmount();
                }
            }
        } else if (id == R.id.bt_confirm) {
            if (simpleAdapter != null) {
                List<StockInOrderBean.StockInDetailViewsBean> datas = initOrderGoods;
                if (!CollectionUtil.isEmpty(datas)) {
                    boolean hasPickGoods = false;
                    for (StockInOrderBean.StockInDetailViewsBean goodsBean : datas) {
                        // Submission needs at least one line with a received count above zero that
                        // also has a recommended position.
                        if (goodsBean.getPickedCount() > 0 && !TextUtils.isEmpty(goodsBean.getRecommandHw())) {
                            hasPickGoods = true;
                            break;
                        }
                    }
                    if (hasPickGoods) {
                        verifyCommitData(false);
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.common_receive_by_recommend_position_error));
                    }
                }
            }
        } else if (id == R.id.tv_received_detail) {
            Intent intent = new Intent(getView().getActivity(), ReceivedGoodsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("receivedGoodsList", GsonUtil.gsonString(receivedGoodsList));
            bundle.putString("ownerId", ownerId);
            bundle.putParcelable("InStorageOrder", orderBean);
            bundle.putBoolean("notCompletely", !CollectionUtil.isEmpty(initOrderGoods));
            bundle.putBoolean("ConsolidateReceiptGoods", true);
            intent.putExtras(bundle);
            getView().getActivity().startActivityForResult(intent, REQUEST_CODE_RECEIVED_GOODS_DETAIL);
        }

    }

    /**
     * 获取商品批号录入完的数量
     */
    private double getGoodsAllBatchCount(List<ReceiveGoods.BatchInfoBean> batchs) {
        double amount = 0;
        boolean hasAppoint = false;
        for (ReceiveGoods.BatchInfoBean batchInfoBean : batchs) {
            if (batchInfoBean.isAppointBatch()) {
                amount = DoubleUtil.doubleAdd(amount, batchInfoBean.getResidueQuantity());
                hasAppoint = true;
            } else {
                amount = DoubleUtil.doubleAdd(amount, NumberUtil.parseDouble(batchInfoBean.getBatchAmount()));
            }
        }
        //如果都是生产批号的话
        if (!hasAppoint) {
            return 0;
        }
        return amount;
    }

    /**
     * 获取指定批号商品是否已经录完
     */
    private boolean getAppointBatchAllFinished(List<ReceiveGoods.BatchInfoBean> batchs) {
        for (ReceiveGoods.BatchInfoBean batchInfoBean : batchs) {
            if (batchInfoBean.isAppointBatch()) {
                if (NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) != batchInfoBean.getResidueQuantity()) {
                    return false;
                }
            }
        }
        return true;
    }

    private void getLogisticList() {
        getView().showProgress(true);
        CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> response) {
                // Responses with a code other than 200 are dropped without a message here.
                if (response.getCode() == 200) {
                    logisticList = response.getResult().getData();
                    if (logisticList == null || logisticList.size() <= 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.errorNoData(response));
                    } else {
                        showLogisticListPopWindow();
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                ToastUtil.toastFailNoSpeak(errorMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    private void showLogisticListPopWindow() {
        DialogUtil.popupNew(logisticList, getView().getTvLogisticsCompany(), (index) -> {
            mLogisticDetailBean = logisticList.get(index);
            getView().getTvLogisticsCompany().setText(mLogisticDetailBean.getLogisticName());
        });
    }

    private void verifyCommitData(boolean mIsReceiveByRecommend) {

        //校验库位
        if (!settingBean.isReceiveByRecommendPosition()) {
            if (positionId == null) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_in_position_limit));
                Util.playFail();
                return;
            }
        }
        String postStr = EditTextUtil.getString(getView().getEtPostage()).trim();
        // Empty or unparsable postage becomes -1 and passes. Only values above 99999 are rejected,
        // and the cursor is moved to the end of the field for correction.
        double postage = NumberUtil.parseDouble(postStr, -1);
        if (postage > 99999) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_max_postage_limit));
            Util.playFail();
            getView().getEtPostage().setSelection(postStr.length());
            getView().getEtPostage().requestFocus();
            return;
        }

        if (!mIsReceiveByRecommend) {
            //校验数量有没有大于可收货数量
            verifyCount();
        } else {
            // The recommended-position path goes on only once hasCheckPosition is true. Otherwise
            // it runs the position stock check and stops. The flag is cleared right away, so every
            // later submission is checked again.
            if (!hasCheckPosition) {
                checkPositionStock(positionId);
                return;
            }
            hasCheckPosition = false;
            CommitReceiveGoods commitReceiveGoods = getCommitGoods();
            if (commitReceiveGoods == null) {
                return;
            }
            //允许选择规格收货且规格不一致时,需用户确认后才继续收货
            if (allowSelectStorageUnit && !TextUtils.isEmpty(goodsStorageUnitDiffError)) {
                DialogUtil.confirm(getView().getActivity(), "", goodsStorageUnitDiffError, (view) -> {
                    processVolumeWeight(commitReceiveGoods);
                }, null);
            } else {
                processVolumeWeight(commitReceiveGoods);
            }

        }
    }

    private void processVolumeWeight(CommitReceiveGoods commitReceiveGoods) {
        getView().showProgress(true);
        //处理商品体积重量
        GoodsVolumeWeightUtil.processVolumeWeight(getView().getActivity(), commitReceiveGoods, new CallBack<CommitReceiveGoods>() {
            @Override
            public void onSuccess(CommitReceiveGoods result) {
                // If zero weight or volume is not allowed and any goods have it, nothing is
                // committed. The progress indicator is hidden and the list of those goods is shown
                // instead.
                if (zeroWeightOrVolumeReceivable) {
                    commitData(result);
                } else {
                    String msg = GoodsVolumeWeightUtil.getZeroWeightOrVolumeGoodsStr(result, notAllowedReceiveType);
                    if (TextUtils.isEmpty(msg)) {
                        commitData(result);
                    } else {
                        getView().showProgress(false);
                        DialogUtil.tip(getView().getActivity(), msg, getString(R.string.common_confirm), 3, null);
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }

            @Override
            public void onFail(String msg) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    private void commitData(CommitReceiveGoods commitGoods) {

        // The key is the MD5 of the serialized request. Because of that, an identical payload sent
        // again while a request is pending is dropped, while any changed field counts as a new
        // request.
        String requestId = MD5Util.getMd5Value(GsonUtil.toJson(commitGoods));
        if (requestIds.contains(requestId)) {
            return;
        }
        requestIds.add(requestId);

        model.confirmReceive(commitGoods, getCameraInfo(), new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ReceiveResultBean> response) {
                // The screen may have closed before the response arrives. Without a view, the
                // result is ignored.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    // This sub code gets a dialog with the unit error text appended. Every other
                    // failure shows a toast with the context id and sub code.
                    if (response.getSubCode() != null && response.getSubCode().equals("0051430033")) {
                        String unitConvertRelationMsg = StringUtil.val(response.getMsg()) + Util.getString(R.string.common_unit_error);
                        DialogUtil.tip(getView().getActivity(), unitConvertRelationMsg, getString(R.string.common_confirm), 3, null);
                    } else {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    }
                } else {
                    //上次成功的时间
                    vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                    DFSpeeckUtil.speeck(Util.getString(R.string.location_goods_receive_success));
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_receive_success));
                    //如果需要则打印收货单
                    if (settingBean.isAutoPrint()) {
                        if (response.getResult().getData() != null && !TextUtils.isEmpty(response.getResult().getData().getReceiveId())) {
                            printCheckUtil.printReceipt(response.getResult().getData().getReceiveId());
                        }
                    }
                    if (settingBean.isPrintLabel()) {
                        if (response.getResult().getData() != null) {
                            printGoods(commitGoods, response.getResult().getData());
                        }
                    }
                    // Stock is refreshed on both camera dialog choices. When the camera is opened,
                    // the refresh runs right after the camera screen is launched.
                    if (settingBean.isOpenCamera() && response.getResult().getData() != null) {
                        ReceiveResultBean resultBean = response.getResult().getData();
                        resultBean.setOperateStep("收货入库");
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures), (view1 -> {
                            Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                            intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(resultBean));
                            getView().getActivity().startActivity(intent);
                            refreshGoodsStock();
                        }), (v -> {
                            refreshGoodsStock();
                        }));
                    } else {
                        refreshGoodsStock();
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) {
                    return;
                }
                PrintUtil.toastMakeText(errorMsg);
                Util.playFail();
                // The key is removed on both error and completion, so the same payload can be sent
                // again once this request has finished.
                requestIds.remove(requestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                requestIds.remove(requestId);
            }
        });
    }

    /**
     * 按打印设置生成商品标签和条码的打印数据并打印
     *
     * @param commitReceiveGoods commitReceiveGoods
     * @param receiveResultBean  receiveResultBean
     */
    private void printGoods(CommitReceiveGoods commitReceiveGoods, ReceiveResultBean receiveResultBean) {
        List<PrintBarCodeBean> printTags = new ArrayList<>();
        List<PrintBarCodeBean> printQrcodes = new ArrayList<>();

        // Each goods line adds at most one tag entry and one barcode entry. The print count comes
        // from the received amount, the batch is left empty, and the function name and print type
        // are fixed.
        for (CommitReceiveGoods.GoodsBean goodsBean : commitReceiveGoods.getGoodsList()) {
            if (settingBean.isPrintTagLabel()) {
                PrintBarCodeBean printBean = new PrintBarCodeBean();
                printBean.setSkuId(goodsBean.getSkuId());
                printBean.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getRcvAmount()));
                printBean.setBatchNo("");
                printBean.setGoodsNo(goodsBean.getGoodsNo());
                printBean.setSkuName(goodsBean.getSkuName());
                printBean.setFunctionName("收货");//此处写死
                printBean.setFunctionPrintType("15");//此处写死
                printBean.setOrderNo(receiveResultBean.getReceiveNo());
                printBean.setOrderId(receiveResultBean.getReceiveId());
                printTags.add(printBean);
            }
            if (settingBean.isPrintBarCode()) {
                PrintBarCodeBean printBean = new PrintBarCodeBean();
                printBean.setSkuId(goodsBean.getSkuId());
                printBean.setPrintCount(PrintTagManager.getPrintCount(goodsBean.getRcvAmount()));
                printBean.setBatchNo("");
                printBean.setGoodsNo(goodsBean.getGoodsNo());
                printBean.setSkuName(goodsBean.getSkuName());
                printBean.setFunctionName("收货");//此处写死
                printBean.setFunctionPrintType("15");//此处写死
                printBean.setOrderNo(receiveResultBean.getReceiveNo());
                printBean.setOrderId(receiveResultBean.getReceiveId());
                printQrcodes.add(printBean);
            }
        }
        printTagManager.receiptPrint(printTags, printQrcodes);
    }

    private void refreshGoodsStock() {
        // While unfinished lines remain, the screen stays open and counts are deducted locally.
        // Otherwise result 1 is set and the screen closes.
        if (notCompletely) {//如果未完全入库更新商品实收数量
            deductionGoodsPicked();
        } else {//退出入库单直接刷新入库单列表
            getView().getActivity().setResult(Activity.RESULT_FIRST_USER);
            getView().getActivity().finish();
        }
    }

    //更新商品实收数量
    private void deductionGoodsPicked() {
        double receivedCount;
        boolean isReceived;

        List<StockInOrderBean.StockInDetailViewsBean> receivedFullList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean stockInDetailBeans : initOrderGoods) {
            receivedCount = stockInDetailBeans.getPickedCount();//收货数量
            // Lines with no received count are skipped, so isReceived is always true below.
            if (receivedCount > 0) {
                isReceived = true;
            } else {
                continue;
            }
            // Without a chosen position, only lines that have a recommended position are deducted.
            if (positionId == null && TextUtils.isEmpty(stockInDetailBeans.getRecommandHw())) {
                continue;
            }

            if (isReceived) {
                // A line received in full is removed after the loop, which avoids changing the
                // list while iterating it. Otherwise the received amount is subtracted, for
                // example outstanding 10 with 4 received leaves 6, and the assist unit text is
                // recalculated for the new count.
                if (receivedCount >= NumberUtil.parseDouble(stockInDetailBeans.getUninnerCount())) {
                    receivedFullList.add(stockInDetailBeans);
                } else {
                    double newCount = DoubleUtil.sub(NumberUtil.parseDouble(stockInDetailBeans.getUninnerCount()), receivedCount);
                    stockInDetailBeans.setUninnerCount(CountUtil.countToStr(newCount));
                    if (stockInDetailBeans.getUnitBean() != null) {
                        List<ErpSkuUnitInfo> unitInfos = new ArrayList<>();
                        for (AssistBarcodeConvertBean.UnitListBean unitInfo : stockInDetailBeans.getUnitBean().getUnitList()) {
                            unitInfos.add(new ErpSkuUnitInfo(unitInfo.getUnitName(), new BigDecimal(unitInfo.getCountRate()), unitInfo.getGoodsId(), unitInfo.getPBaseUnit(), unitInfo.getSkuId()));
                        }
                        if (unitInfos.size() > 0) {
                            stockInDetailBeans.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(unitInfos, new BigDecimal(newCount), stockInDetailBeans.getUnitName()));
                        }
                    }
                }
            }
        }

        if (receivedFullList.size() > 0) {
            initOrderGoods.removeAll(receivedFullList);
        }

        if (allGoodsLists != null && allGoodsLists.size() > 0) {
            setAdapterData();
        }

        // After deduction the recommended-position mode refreshes its own data. The other mode
        // resets the inputs.
        if (settingBean.isReceiveByRecommendPosition()) {
            receiveByRecommendRefreshData();
        } else {
            resetAll(true, true);
        }
    }



    /**
     * Builds the submission for every picked row, or returns null after a toast when an SN count
     * does not match or nothing can be submitted. It also refills goodsStorageUnitDiffError as a
     * side effect.
     */
    private CommitReceiveGoods getCommitGoods() {
        // Cleared first so a confirmation text from an earlier call never outlives the rows that
        // caused it.
        goodsStorageUnitDiffError = null;

        List<CommitReceiveGoods.GoodsBean> goodsList = new ArrayList<>();
        List<CommitReceiveGoods.BoxBean> boxList = new ArrayList<>();
        Map<String, StockInOrderBean.StockInDetailViewsBean> map = new HashMap<>(16);

        double totalCount = 0;
        List<StockInOrderBean.StockInDetailViewsBean> dataList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            if (item.getPickedCount() > 0) {
                // Rows are keyed by skuId + isCertified + goodsIdentifyId. Only the first picked
                // row for a key is submitted. Later rows with the same key add nothing to
                // totalCount or goodsList.
                if (map.get(item.getSkuId() + item.getIsCertified() + item.getGoodsIdentifyId()) == null) {
                    totalCount = DoubleUtil.doubleAdd(totalCount, item.getPickedCount());

                    map.put(item.getSkuId() + item.getIsCertified() + item.getGoodsIdentifyId(), item);
                    List<CommitReceiveGoods.GoodsBean.PositionBean> positionList = new ArrayList<>();
                    List<SerialAndSerial2Bean> snList2 = null;
                    List<ReceiveGoods.BatchInfoBean> batchList2 = new ArrayList<>();
                    if (item.getBatchList() != null && item.getBatchList().size() > 0) {
                        batchList2.addAll(item.getBatchList());
                        List<ReceiveGoods.BatchInfoBean> result2 = new ArrayList<>();
                        // The SN list is built from batches only for goods that are both serial
                        // and batch. Otherwise it stays null here.
                        if ("1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch())) {
                            snList2 = new ArrayList<>();
                        }
                        for (ReceiveGoods.BatchInfoBean snBean : batchList2) {
                            // Zero-amount batches are collected now and removed after the loop,
                            // since removing during iteration would throw
                            // ConcurrentModificationException. Their SNs and storage unit are
                            // still processed first.
                            if (NumberUtil.parseDouble(snBean.getBatchAmount()) == 0) {
                                result2.add(snBean);
                            }
                            if ("1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch())) {
                                if (!CollectionUtil.isEmpty(snBean.getBatchSnList())) {
                                    for (int i = 0; i < snBean.getBatchSnList().size(); i++) {
                                        SerialAndSerial2Bean bean = new SerialAndSerial2Bean();
                                        bean.setSn(snBean.getBatchSnList().get(i));
                                        bean.setBatchNo(snBean.getBatchNo());
                                        // sn2 is paired with sn by index. When the sn2 list is
                                        // shorter, the extra SNs go out without an sn2.
                                        if (snBean.getBatchSn2List() != null && i < snBean.getBatchSn2List().size()) {
                                            bean.setSn2(snBean.getBatchSn2List().get(i));
                                        }
                                        if (snList2 != null) {
                                            snList2.add(bean);
                                        }
                                    }
                                }
                            }

                            if (allowSelectStorageUnit) {
                                // addAll copies references, so this changes the storage unit on
                                // the row's own batch objects, not on copies.
                                snBean.setStorageUnit(item.getStorageUnit());
                            }

                        }
                        if (result2.size() > 0) {
                            batchList2.removeAll(result2);
                        }
                    }

                    // A row-level SN array replaces any SNs gathered from the batches above.
                    if (item.getSnList() != null && item.getSnList().length > 0) {
                        snList2 = new ArrayList<>();
                        for (int i = 0; i < item.getSnList().length; i++) {
                            SerialAndSerial2Bean bean = new SerialAndSerial2Bean();
                            bean.setSn(item.getSnList()[i]);
                            if (item.getSn2List() != null && item.getSn2List().length > 0 && i < item.getSn2List().length) {
                                bean.setSn2(item.getSn2List()[i]);
                            }
                            snList2.add(bean);
                        }
                    }
                    if (!CollectionUtil.isEmpty(snList2)) {
                        if (item.getCountRate() > 0) {
                            // With a count rate, the SN count must equal picked count times rate.
                            // For example, 2 picked at rate 3 needs 6 SNs. One mismatch aborts the
                            // whole submission.
                            if (item.getPickedCount() * item.getCountRate() != snList2.size()) {
                                ToastUtil.toastFail("【" + item.getGoodsName() + "(" + item.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                                return null;
                            }
                        } else {
                            if (snList2.size() != item.getPickedCount()) {
                                ToastUtil.toastFail("【" + item.getGoodsName() + "(" + item.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                                return null;
                            }
                        }

                    }
                    // An explicit position wins. Otherwise the recommended position is used only
                    // when that setting is on and the row has one. If neither applies, the row is
                    // left out without a message.
                    if (positionId != null) {
                        CommitReceiveGoods.GoodsBean.PositionBean bean = new CommitReceiveGoods.GoodsBean.PositionBean(positionId, item.getPickedCount()
                                , item.getGoodsRemarks(), batchList2, snList2);
                        if (allowSelectStorageUnit) {
                            bean.setStorageUnit(item.getStorageUnit());
                        }

                        positionList.add(bean);
                    } else {
                        //是否按系统推荐货位收货，并且建议货位不为空
                        if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(item.getRecommandHw())) {
                            CommitReceiveGoods.GoodsBean.PositionBean bean = new CommitReceiveGoods.GoodsBean.PositionBean(item.getRecommandHwId(), item.getPickedCount(), item.getGoodsRemarks(), batchList2, snList2);
                            if (allowSelectStorageUnit) {
                                bean.setStorageUnit(item.getStorageUnit());
                            }
                            positionList.add(bean);
                        }
                    }

                    if (!CollectionUtil.isEmpty(positionList)) {
                        CommitReceiveGoods.GoodsBean bean = new CommitReceiveGoods.GoodsBean(item.getSkuId(), item.getUninnerCount(), item.getInId(), item.getInNo(),
                                item.getRelDataId()
                                , item.getPickedCount(), item.getUnitId() + "", item.getUnitName(),
                                item.getGoodsNo(), item.getGoodsName(), item.getSkuName(), item.getInDetailId(), NumberUtil.parseInt(item.getIsBatch()), NumberUtil.parseInt(item.getIsSerial()), positionList, item.getSource(), item.getApprovalNo(), item.getProductionDepart(), item.getIsCertified(), StringUtil.val(item.getVendName()), StringUtil.val(item.getVendId()));
                        bean.setNoticeNo(orderBean.getRelDataId());
                        goodsList.add(bean);

                        if (allowSelectStorageUnit) {
                            // Only rows that were actually submitted are checked. A differing,
                            // non-empty position storage unit queues a confirmation line.
                            // getStorageUnit must be non-null here.
                            if (!TextUtils.isEmpty(item.getPositionStorageUnit()) && !item.getStorageUnit().equals(item.getPositionStorageUnit())) {
                                dataList.add(item);
                            }
                        }
                    }
                }
            }
        }
        // This is reached when nothing was picked or no picked row had a usable position.
        if (CollectionUtil.isEmpty(goodsList)) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_in_position_limit));
            return null;
        }

        if (allowSelectStorageUnit) {
            if (dataList.size() > 0) {
                StringBuilder stringBuffer = new StringBuilder();
                for (StockInOrderBean.StockInDetailViewsBean item : dataList) {
                    // At most three rows are described. For five differing rows, three lines are
                    // written, then ",...".
                    if (dataList.indexOf(item) == 3) { //只拼接三个
                        break;
                    }
                    if (!TextUtils.isEmpty(stringBuffer.toString())) {
                        stringBuffer.append(",\r\n");

                    }
                    if (positionBean != null) {
                        stringBuffer.append("当前").append(item.getGoodsName()).append("货品在").append(positionBean.getPositionsName())
                                .append("货位的存储单位将从").append("\"").append(item.getPositionStorageUnit()).append("\"")
                                .append("修改为").append("\"").append(item.getStorageUnit()).append("\"");
                    } else {
                        // With neither a scanned position nor a recommended position, the row adds
                        // no text to the message.
                        if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(item.getRecommandHw())) {
                            stringBuffer.append("当前").append(item.getGoodsName()).append("货品在").append(item.getRecommandHw())
                                    .append("货位的存储单位将从").append("\"").append(item.getPositionStorageUnit()).append("\"")
                                    .append("修改为").append("\"").append(item.getStorageUnit()).append("\"");
                        }
                    }
                }

                if (dataList.size() > 3) {
                    stringBuffer.append(",...");
                }
                stringBuffer.append(",是否继续？");
                goodsStorageUnitDiffError = stringBuffer.toString();

            }
        }


        // Boxes are attached only when not receiving by recommended position. positionId may still
        // be null then.
        if (orderBean.getBoxIdList() != null && !settingBean.isReceiveByRecommendPosition()) {
            for (String item : orderBean.getBoxIdList()) {
                boxList.add(new CommitReceiveGoods.BoxBean(positionId, item));
            }
        }
        String warehouseId = orderBean.getInWarehouseId();
        String userName = DFCacheHelper.getLoginName();
        CommitReceiveGoods bean = new CommitReceiveGoods(orderBean.getOwnerId(), "", orderBean.getInType(), warehouseId, TimeUtil.stampToDateHour(System.currentTimeMillis())
                , "", "", userName, CountUtil.countToDouble(totalCount)
                , "", mLogisticDetailBean != null ? mLogisticDetailBean.getId() : "", ""
                , goodsList, boxList);
        bean.setIsStockin(1);
        // A null ownerId marks the receipt as same-member.
        if (ownerId == null) {
            bean.setIsSameMember(1);
        } else {
            bean.setIsSameMember(0);
        }
        bean.setNeedQc(0);
        bean.setIsQcTestingNo(orderBean.getIsQcTestingNo());
        bean.setIsNoticeNo(orderBean.getIsNoticeNo());
        bean.setWarehouseName(orderBean.getInWarehouseName());
        bean.setApplyWarehouseId(orderBean.getApplyWarehouseId());
        bean.setApplyWarehouseName(orderBean.getApplyWarehouseName());
        // ownerId falls back to the logged-in member only for notice orders.
        if (orderBean.getIsNoticeNo() == 1) {
            bean.setOwnerId(ownerId == null ? DFCacheHelper.getMemberId() : ownerId);
        }
        //邮资
        double postage = NumberUtil.parseDouble(EditTextUtil.getString(getView().getEtPostage()).trim(), -1);
        if (postage > 0) {
            bean.setPostage(postage + "");
        }
        return bean;
    }

    /**
     * 拍照信息
     *
     * @return
     */
    private List<CameraCommitBean> getCameraInfo() {
        // Returns null when the camera function is off, so callers must allow for null.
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

    /**
     * 扫码
     */
    private void scanSearch(String barcode) {
        if (TextUtils.isEmpty(barcode)) {
            return;
        }
        dealGoodNo(barcode);
    }


    @Override
    public boolean onScan(String code) {
        // Scans are dropped while scanAble is false, but the field is still cleared and refocused.
        if (!TextUtils.isEmpty(code) && scanAble) {
            scanSearch(code);
        }
        getView().getScanEdit().setText("");
        getView().getScanEdit().requestFocus();

        return false;
    }

    private void dealGoodNo(String barcode) {
        // Per-scan state is reset so nothing from the previous barcode carries over.
        isExist = false;
        isScanMainBarcode = false;
        mPosition = -1;
        barcodes = null;
        isContainBatch = false;


        // mBarcode holds the intercepted code. The raw barcode is still used below for batch, box
        // number and SN matching.
        mBarcode = InterceptUtil.interceptBarcode(barcode);

        // With multiple positions, an empty pending list means everything is received.
        if (settingBean.isMultiplePositions() && CollectionUtil.isEmpty(initOrderGoods)) {
            ToastUtil.toastFail(Util.getString(R.string.location_goods_all_received_error));
            return;
        }

        // A true result means the scan was handled, and it is recorded as a barcode scan rather
        // than an SN.
        if (ergodic(mBarcode, barcode)) {
            lastBarcodeIsSn = false;
            return;
        }

        // Reached when the code matched neither a pending item nor a main barcode.
        if (!isExist && !isScanMainBarcode) {
            for (StockInOrderBean.StockInDetailViewsBean goods : emptGoods) {
                // Reset for each row, so one row's assist barcodes never apply to the next.
                barcodes = null;
                if (goods.getSkuAssBarcode() != null) {
                    barcodes = Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(","));
                }
                if (verifyBarcodeExsit(goods, mBarcode, barcodes)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_receive_complete));
                    return;
                }

            }

            List<ReceiveGoods.BatchInfoBean> snList;
            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                if (goods.getBatchList() != null) {
                    snList = goods.getBatchList();
                    for (ReceiveGoods.BatchInfoBean bean : snList) {
                        // Appointed batch numbers match the raw barcode case-insensitively. The
                        // first matching batch wins.
                        if (bean.isAppointBatch() && bean.getBatchNo().equalsIgnoreCase(barcode)) {

                            mGoods = goods;
                            mBarcode = goods.getSkuBarcode();
                            mPosition = initOrderGoods.indexOf(goods);

                            // All batches are locked first, then only the scanned one is unlocked.
                            // In the opposite order the scanned batch would end up locked too.
                            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                //先锁定所有批号
                                List<ReceiveGoods.BatchInfoBean> result2 = goods.getBatchList();
                                for (ReceiveGoods.BatchInfoBean snBean : result2) {
                                    snBean.setLocked(true);
                                }

                                //再解锁当前批号
                                bean.setLocked(false);
                                goToAddSnPage(mGoods);
                            } else {
                                resetBatch(bean, 1);
                            }

                            return;
                        }

                    }
                }
            }

            // Box numbers are compared against the upper-cased barcode, so the list must hold
            // upper-case values.
            if (orderBean.getBoxNoList() != null && orderBean.getBoxNoList().contains(barcode.toUpperCase())) {
                PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                Util.playFail();
                return;
            }

            // An unknown code is read as an SN if the last scan was an SN, otherwise as a box
            // number.
            if (lastBarcodeIsSn) {
                validSn(barcode, false);
            } else {

                verifyBoxNo(barcode, false);
            }
            return;
        }

        if (isScanMainBarcode) {
            //主条码可能对应多个商品
            mainBarcodeVerify(mBarcode);
            return;
        }
        getAssistBarcodeConvert(barcode, -1, null);
    }

    private void mainBarcodeVerify(String barcode) {

        List<StockInOrderBean.StockInDetailViewsBean> result1 = new ArrayList<>();

        // Main barcodes match case-insensitively.
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean goods = initOrderGoods.get(i);
            if (barcode.equalsIgnoreCase(goods.getMainBarcode())) {
                result1.add(goods);
            }
        }

        //去重：skuId相同
        List<StockInOrderBean.StockInDetailViewsBean> result2 = new ArrayList<>();
        // One row is kept per skuId, the first in list order. HashSet iteration means the
        // selection order need not follow initOrderGoods.
        Set<String> skuIdStr = new HashSet<>();
        for (StockInOrderBean.StockInDetailViewsBean item : result1) {
            skuIdStr.add(item.getSkuId());
        }

        for (String item : skuIdStr) {

            loop:
            for (StockInOrderBean.StockInDetailViewsBean item2 : result1) {
                if (item2.getSkuId().equals(item)) {
                    result2.add(item2);
                    break loop;
                }
            }
        }

        // Only a single SKU proceeds directly. Zero matches still clear mList and open the
        // selection page with an empty list.
        if (result2.size() == 1) {
            mGoods = result2.get(0);
            // The main barcode is kept as mBarcode when the SKU has no barcode of its own.
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            verifyMainBarcodeGoodsType();
        } else {
            mList.clear();
            for (StockInOrderBean.StockInDetailViewsBean item : result2) {
                mList.add(new SelectGoodsBean(item.getImg(), item.getMainBarcode(), item.getGoodsNo(),
                        item.getGoodsName(), item.getSkuId(), null, item.getSkuBarcode(), null, item.getSkuName(), null, null, null));
            }
            SelectGoodsActivity.start(getView().getActivity(), mList);
        }
    }


    /**
     * 检验商品的类型（批 次  序列号）
     */
    private void verifyMainBarcodeGoodsType() {
        // This expects mGoods to be set. Serial goods with serialCheck on go to the SN page
        // instead of being counted.
        if (!TextUtils.isEmpty(mGoods.getIsBatch()) && "1".equals(mGoods.getIsBatch())) {
            if (!CollectionUtil.isEmpty(mGoods.getBatchList())) {
                for (ReceiveGoods.BatchInfoBean batchItem : mGoods.getBatchList()){
                    if (!batchItem.isLocked()) {
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            mBatchItem = batchItem;
                            goToAddSnPage(mGoods);
                        } else {
                            // This local amount shadows the field of the same name. The field that
                            // verifyBoxNo reads is not changed here.
                            double amount = 1;
                            // Scan-once mode books the whole remainder in one scan. For example,
                            // with a quantity of 10 and 3 picked, it adds 7 to the batch and sets
                            // picked to 10. Otherwise each scan adds 1.
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                amount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                batchItem.setBatchAmount("" + DoubleUtil.doubleAdd(amount, NumberUtil.parseDouble(batchItem.getBatchAmount())));
                                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));

                            } else {
                                batchItem.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchItem.getBatchAmount()), 1));
                                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1));
                            }
                            mGoods.setScanBarcoded(true);
                            refreshGoods(amount, batchItem.getBatchNo());

                        }
                        // Only the first unlocked batch takes the scan.
                        return;
                    }
                }
                // This is reached only when every batch is locked.
                if (settingBean.isChooseAppointedBatch()) {
                    if (!CollectionUtil.isEmpty(mGoods.getBatchList())) {
                        if (mGoods.getBatchList().get(0).isAppointBatch()) {
                            // A single appointed batch is unlocked and used without asking.
                            if (mGoods.getBatchList().size() == 1) {
                                mBatchItem = mGoods.getBatchList().get(0);
                                mBatchItem.setLocked(false);
                                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                    goToAddSnPage(mGoods);
                                } else {
                                    double amount = 1;
                                    if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                        amount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                        mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(amount, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                                        mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                                    } else {
                                        mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), amount));
                                        mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1));
                                    }
                                    mGoods.setScanBarcoded(true);
                                    refreshGoods(amount, mBatchItem.getBatchNo());
                                }
                            } else {
                                //单据商品包含批次,弹窗让用户选择批次
                                DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter, view, pos) -> {
                                    mBatchItem = mGoods.getBatchList().get(pos);
                                    mBatchItem.setLocked(false);
                                    if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                        goToAddSnPage(mGoods);
                                    } else {
                                        double amount = 1;
                                        if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                            amount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                            mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(amount, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                                            mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                                        } else {
                                            mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), amount));
                                            mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1));
                                        }
                                        mGoods.setScanBarcoded(true);
                                        refreshGoods(amount, mBatchItem.getBatchNo());
                                    }
                                });
                            }
                            return;
                        }
                    }
                }
            }
            // Batch goods with no batch list, with no appointed first batch, or with
            // appointed-batch mode off load the goods detail instead.
            getGoodsDetail(mGoods);
        } else {
            if (!TextUtils.isEmpty(mGoods.getIsSerial()) && "1".equals(mGoods.getIsSerial()) && serialCheck) {
                goToAddSnPage(mGoods);
            } else {
                if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                    double amount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                    mGoods.setScanBarcoded(true);
                    refreshGoods(amount, null);
                } else {
                    // Non-batch goods outside scan-once mode, or goods already fully picked, go
                    // through the assist barcode conversion.
                    startAssistBarcodeConvert(-1, null, null);
                }
            }
        }
    }


    /**
     * The box lookup runs only when BoxUtil returns a non-empty box string and multiple positions
     * are off. Otherwise, and when the lookup yields no boxes, the barcode goes to validSn on the
     * first pass, or to the position checks when boxes were already searched.
     */
    private void verifyBoxNo(final String barcode, boolean boxIsSearched) {
        if (!TextUtils.isEmpty(BoxUtil.getBoxStr()) && !settingBean.isMultiplePositions()) {
            getView().showProgress(true);
            String _ownerId = ownerId;
            if (_ownerId == null) {
                // This falls back to the member id when no owner is set.
                _ownerId = DFCacheHelper.getMemberId();
            }
            model.getBoxGoodsInfos(barcode, _ownerId, new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getView().getActivity(), false) {

                @Override
                public void onSuccess(DFResponse<List<ReceiveBoxBean>> response) {
                    // The view may be gone by the time the response arrives.
                    if (getView() == null) {
                        return;
                    }
                    if (response.getCode() == 200) {
                        List<ReceiveBoxBean> receiveBoxBeans = response.getResult().getData();
                        if (!CollectionUtil.isEmpty(receiveBoxBeans)) {
                            List<ReceiveBoxBean> removeBoxBeans = new ArrayList<>();
                            for (ReceiveBoxBean box : receiveBoxBeans) {
                                // Boxes with a count of zero or less are dropped. If all of them
                                // are dropped, the empty list still reaches
                                // getBoxGoodsBarcodeConvert.
                                if (NumberUtil.parseDouble(box.getBoxCount()) <= 0) {
                                    removeBoxBeans.add(box);
                                }
                            }
                            if (!CollectionUtil.isEmpty(removeBoxBeans)) {
                                receiveBoxBeans.removeAll(removeBoxBeans);
                            }
                            // This is cleared before validation, so it stays false even when a
                            // check below rejects the box.
                            lastBarcodeIsSn = false;
                            List<String> snList = new ArrayList<>();
                            for (ReceiveBoxBean boxBean : receiveBoxBeans) {
                                //单据中是否存在该商品
                                boolean isExistIngoods = false;
                                for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
                                    if (boxBean.getSkuId().equals(goodsBean.getSkuId())) {
                                        isExistIngoods = true;
                                    }
                                    // This runs for every box and goods pair, copying the current
                                    // picked count onto every order goods.
                                    goodsBean.setJudgePickedCount(goodsBean.getPickedCount());
                                    if (boxBean.getSnInoutList() != null && goodsBean.getSnList() != null) {
                                        for (BoxBean.SnBean sn : boxBean.getSnInoutList()) {
                                            // Any box SN already recorded on an order goods
                                            // rejects the whole box scan.
                                            if (StringUtil.containsIgnoreCase(goodsBean.getSnList(), sn.getSn())) {
                                                Util.playFail();
                                                PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                                                return;
                                            }
                                        }
                                    }
                                }
                                // A single box whose SKU is not in the order rejects the whole
                                // scan.
                                if (!isExistIngoods) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                                    return;
                                }
                                if (!CollectionUtil.isEmpty(boxBean.getSnInoutList())) {
                                    for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
                                        // SNs with isAvailable of zero or less are collected
                                        // across all boxes and reported together in one message.
                                        if (snBean.getIsAvailable() <= 0) {
                                            snList.add(snBean.getSn());
                                        }
                                    }
                                }
                            }
                            if(snList.size()>0){
                                Util.playFail();
                                PrintUtil.toastMakeText("存在唯一码" + StringUtil.listToString(snList) + "已在库，不能重复录入！");
                                return;
                            }
                            getBoxGoodsBarcodeConvert(receiveBoxBeans, barcode);

                        } else {
                            if (!boxIsSearched) {
                                validSn(barcode, true);
                            } else {
                                if (amount == 0) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                                } else if (settingBean.isMultiplePositions()) {
                                    getVerifyPositionMix(barcode);
                                } else {
                                    getVerifyPosition(barcode);
                                }

                            }
                        }
                    } else {
                        if (!boxIsSearched) {
                            validSn(barcode, true);
                        } else {
                            if (amount == 0) {
                                Util.playFail();
                                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                            } else if (settingBean.isMultiplePositions()) {
                                getVerifyPositionMix(barcode);
                            } else {
                                getVerifyPosition(barcode);
                            }
                        }
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    PrintUtil.toastMakeText(msg);
                    Util.playFail();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    if (getView() == null) {
                        return;
                    }
                    // This hides the progress shown before the request.
                    getView().showProgress(false);
                }
            });
        } else {
            if (!boxIsSearched) {
                validSn(barcode, true);
            } else {
                if (amount == 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                } else if (settingBean.isMultiplePositions()) {
                    getVerifyPositionMix(barcode);
                } else {
                    getVerifyPosition(barcode);
                }
            }
        }
    }


    /**
     * 刷新数据
     *
     * @param item 商品信息
     */
    private void refreshData(StockInOrderBean.StockInDetailViewsBean item) {
        // The success sound plays even when there is no list to update.
        Util.playSuccess();
        if (simpleAdapter == null || CollectionUtil.isEmpty(simpleAdapter.getData())) {
            return;
        }
        // An item missing from the adapter is moved out of whichever list in allGoodsLists holds
        // it. If no list holds it, the steps below still insert it at the top.
        if (!simpleAdapter.getData().contains(item)) {
            if (!CollectionUtil.isEmpty(allGoodsLists)) {
                List<StockInOrderBean.StockInDetailViewsBean> allGoods = null;
                for (List<StockInOrderBean.StockInDetailViewsBean> list : allGoodsLists) {
                    if (list.contains(item)) {
                        allGoods = list;
                        break;
                    }
                }
                if (allGoods != null) {
                    allGoods.remove(item);
                    simpleAdapter.addData(item);
                }
            }
        }
        StockInOrderBean.StockInDetailViewsBean goods = simpleAdapter.getData().get(0);
        // This is a reference check. The old top row moves to the end only when it is a different
        // goods that is fully picked, so finished rows sink.
        if (!(goods == item)) {
            if (goods.getPickedCount() == NumberUtil.parseFloat(goods.getUninnerCount())) {
                simpleAdapter.getData().remove(goods);
                simpleAdapter.getData().add(goods);
            }
        }
        // Removing and then inserting keeps a single copy of the item, placed at the top.
        simpleAdapter.getData().remove(item);
        simpleAdapter.getData().add(0, item);
        getView().getList().smoothScrollToPosition(0);
        setTotalAmount();
        simpleAdapter.notifyDataSetChanged();
    }



    /**
     * 查找是否存在商品辅助条码
     *
     * @param result 条码结果
     */
    private boolean ergodic(String result, String barcode) {
        // Returns true when the scan was handled here. Returns false when nothing was handled here
        // or a main barcode matched, in which case isScanMainBarcode is set.
        boolean isSaned = false;
        String batchNo = "";

        // A null initOrderGoods is treated as empty.
        int size = initOrderGoods == null ? 0 : initOrderGoods.size();
        for (int i = 0; i < size; i++) {
            StockInOrderBean.StockInDetailViewsBean items = initOrderGoods.get(i);
            // This is reset for each goods so that a goods without assist barcodes never reuses
            // the previous goods' list.
            barcodes = null;
            //获取商品的辅助条码
            if (items.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(items.getSkuAssBarcode().toUpperCase().split(","));
            }
            if (verifyBarcodeExsit(items, result, barcodes)) {
                isExist = true;
                mGoods = items;
                mPosition = i;
                if (!TextUtils.isEmpty(items.getIsBatch()) && "1".equals(items.getIsBatch())) {
                    //判断商品是否已有批次数据
                    if (CollectionUtil.isEmpty(items.getBatchList())) {
                        getGoodsDetail(mGoods);
                        return true;
                    }
                    for (ReceiveGoods.BatchInfoBean batchItem : items.getBatchList()) {
                        if (!batchItem.isLocked()) {
                            mBatchItem = batchItem;
                            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                goToAddSnPage(mGoods);
                            } else {
                                isContainBatch = true;
                                if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && items.getPickedCount() < NumberUtil.parseDouble(items.getUninnerCount())) {
                                    // This reduces to: appointed-batch mode is on and the batch
                                    // amounts sum to the order quantity. The break leaves only the
                                    // batch loop, so the appointed-batch handling below decides
                                    // what happens.
                                    if (settingBean.isChooseAppointedBatch() && (!settingBean.isChooseAppointedBatch() || (getGoodsAllBatchCount(items.getBatchList()) == NumberUtil.parseDouble(items.getUninnerCount())))) {
                                        break;
                                    }
                                    double amount = DoubleUtil.sub(NumberUtil.parseDouble(items.getUninnerCount()), items.getPickedCount());
                                    batchItem.setBatchAmount("" + DoubleUtil.doubleAdd(amount, NumberUtil.parseDouble(batchItem.getBatchAmount())));
                                    items.setPickedCount(NumberUtil.parseDouble(items.getUninnerCount()));
                                    items.setScanBarcoded(true);
                                    refreshGoods(amount, batchItem.getBatchNo());
                                } else {
                                    // This also breaks only the batch loop. In scan-once
                                    // appointed-batch mode, a goods that is already fully picked
                                    // falls through to the appointed-batch checks.
                                    if (settingBean.isChooseAppointedBatch() && "仅扫描一次".equals(settingBean.getReceiveScanMode()) && items.getPickedCount() >= NumberUtil.parseDouble(items.getUninnerCount())) {
                                        break;
                                    }
                                    getAssistBarcodeConvert(mBarcode, -1, batchItem);
                                }
                            }
                            return true;
                        }
                    }
                    // If appointed-batch mode is off, or the first batch is not appointed, the
                    // goods detail is fetched.
                    if (!settingBean.isChooseAppointedBatch() || !items.getBatchList().get(0).isAppointBatch()) {
                        getGoodsDetail(mGoods);
                        return true;
                    }
                    // Outside scan-once mode, or when the batch amounts do not sum to the order
                    // quantity, the appointed batches are handled by addGoodsByAppointBatch.
                    if (!"仅扫描一次".equals(settingBean.getReceiveScanMode()) || getGoodsAllBatchCount(items.getBatchList()) != NumberUtil.parseDouble(items.getUninnerCount())) {
                        addGoodsByAppointBatch(items, false);
                        return true;
                    }
                    // Unless the goods is fully picked and every appointed batch is finished, each
                    // appointed batch is set to its residue quantity. mBatchItem and batchNo end
                    // up as the last appointed batch in the list.
                    if (items.getPickedCount() != NumberUtil.parseDouble(items.getUninnerCount()) || !getAppointBatchAllFinished(items.getBatchList())) {
                        //所有指定批次满足数量时，指定批次按剩余数量收货
                        for (ReceiveGoods.BatchInfoBean batchInfo : items.getBatchList()) {
                            if (batchInfo.isAppointBatch()) {
                                batchInfo.setBatchAmount("" + batchInfo.getResidueQuantity());
                                mBatchItem = batchInfo;
                                batchNo = batchInfo.getBatchNo();
                            }
                        }
                        items.setPickedCount(NumberUtil.parseDouble(items.getUninnerCount()));
                        mGoods.setScanBarcoded(true);
                    }
                } else {
                    if (!TextUtils.isEmpty(items.getIsSerial()) && "1".equals(items.getIsSerial()) && serialCheck) {
                        goToAddSnPage(items);
                        return true;
                    }
                    if (!"仅扫描一次".equals(settingBean.getReceiveScanMode())) {
                        // This break leaves the goods loop, not a batch loop, and skips isSaned.
                        // The method then returns false with isExist and mGoods already set for
                        // the caller.
                        break;
                    }
                    if (items.getPickedCount() < NumberUtil.parseDouble(items.getUninnerCount())) {
                        items.setPickedCount(NumberUtil.parseDouble(items.getUninnerCount()));
                        items.setScanBarcoded(true);
                    }
                }
                isSaned = true;
            } else if (result.equalsIgnoreCase(items.getMainBarcode())) {
                //判断是否包含已扫描的货品主条码
                isScanMainBarcode = true;
                // A main-barcode match stops the search at once, even if an earlier goods matched
                // by assist barcode.
                return false;
            }
        }
        if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && isSaned) {
            // Unlike the other refreshGoods calls, this one passes the goods' whole picked count,
            // and mGoods is the last goods that matched.
            refreshGoods(mGoods.getPickedCount(), batchNo);
            return true;
        }

        return false;
    }

    private void goToAddSnPage(StockInOrderBean.StockInDetailViewsBean item) {
        mGoods = item;
        //RFID开关打开且开启快速识别时走RFID界面，否则走手输sn界面
        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
            isAllGoodsToRfid = false;
            RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(),
                    17);
            return;
        }
        // Collects serials already used by other lines and by received goods so the serial page
        // can reject duplicates. Serials of the current goods and batch go into snList instead, so
        // they stay editable.
        ArrayList<String> allSerailList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            if (null != bean.getSnList() && bean != item) {
                allSerailList.addAll(Arrays.asList(bean.getSnList()));
                if (bean.getSn2List() != null) {
                    allSerailList.addAll(Arrays.asList(bean.getSn2List()));
                }
            }
            if (bean != item && "1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                if (null != bean.getBatchList()) {
                    for (ReceiveGoods.BatchInfoBean batchBean : bean.getBatchList()) {
                        if (null != batchBean.getBatchSnList()) {
                            allSerailList.addAll(batchBean.getBatchSnList());
                        }
                        if (batchBean.getBatchSn2List() != null) {
                            allSerailList.addAll(batchBean.getBatchSn2List());
                        }
                    }
                }
            }
        }
        if (!CollectionUtil.isEmpty(receivedGoodsList)) {
            for (StockInOrderBean.StockInDetailViewsBean bean : receivedGoodsList) {
                if (null != bean.getSnList()) {
                    allSerailList.addAll(Arrays.asList(bean.getSnList()));
                    if (bean.getSn2List() != null) {
                        allSerailList.addAll(Arrays.asList(bean.getSn2List()));
                    }
                }
                if (bean != item && "1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                    if (null != bean.getBatchList()) {
                        for (ReceiveGoods.BatchInfoBean batchBean : bean.getBatchList()) {
                            if (null != batchBean.getBatchSnList()) {
                                allSerailList.addAll(batchBean.getBatchSnList());
                            }
                            if (batchBean.getBatchSn2List() != null) {
                                allSerailList.addAll(batchBean.getBatchSn2List());
                            }
                        }
                    }
                }
            }
        }
        ArrayList<String> snList = new ArrayList<>();
        if (mGoods.getSnList() != null) {
            snList.addAll(Arrays.asList(item.getSnList()));
        }
        if (goodsIsBatchAndSn()) {
            for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                if (bean != mBatchItem) {
                    if (null != bean.getBatchSnList()) {
                        allSerailList.addAll(bean.getBatchSnList());
                    }
                    if (bean.getBatchSn2List() != null) {
                        allSerailList.addAll(bean.getBatchSn2List());
                    }
                } else {
                    if (mBatchItem.getBatchSnList() != null) {
                        snList.addAll(mBatchItem.getBatchSnList());
                    }
                }
            }
        }
        // Goods with a SKU barcode get their counts converted to base units before the serial page
        // opens.
        if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
            getOrderCountConvertToBaseCount(snList, allSerailList, false);
        } else {
            // A maximum of -1 means no over-receipt limit. With only a percentage the limit is
            // order count times percent over 100, so 200 at 10 gives 20; with only a fixed value
            // it is that value; with both, the smaller of the two.
            double maxCount = -1;
            if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                maxCount = -1;
            } else {
                if (TextUtils.isEmpty(fixedVal)) {
                    maxCount = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal)
                            * 1.0 / 100;
                } else if (TextUtils.isEmpty(percentVal)) {
                    maxCount = NumberUtil.parseDouble(fixedVal);
                } else {
                    maxCount = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0
                            / 100, NumberUtil.parseDouble(fixedVal));
                }
            }
            double limitCount = 0;
            mGoods.setCountRate(1);
            String maxLimitStr = Util.getString(R.string.location_goods_max_limit);
            // When the in-type carries its own limit the message names that type and limitCount
            // stays 0; only otherwise does the computed maximum apply.
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                maxLimitStr = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() +
                        Util.getString(R.string.common_scan_much_limit_intype);
            } else {
                limitCount = maxCount;
            }
            String[] barcodes = null;
            double count = NumberUtil.parseDouble(mGoods.getUninnerCount());
            if (goodsIsBatchAndSn()) {
                if (mBatchItem.getBatchSn2List() != null) {
                    barcodes = mBatchItem.getBatchSn2List().toArray(new String[0]);
                }
                // For batch-and-serial goods the allowed count excludes what other batches already
                // hold: open count 10 with other batches at 3 and 2 leaves 5.
                double batchCount = 0;
                for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                    if (bean != mBatchItem) {
                        batchCount = DoubleUtil.doubleAdd(batchCount, NumberUtil.parseDouble(bean.getBatchAmount()));
                    }
                }
                count = DoubleUtil.sub(NumberUtil.parseDouble(item.getUninnerCount()), batchCount);
            } else {
                barcodes = item.getSn2List();
            }
            GoodsAddSerialActivity.start(getView().getActivity(), item.getSkuBarcode(), item.getSkuId(), item.getGoodsId(),
                    DoubleUtil.mul(1, count), maxLimitStr,
                    DoubleUtil.mul(1, limitCount) < 0
                            ? limitCount
                            : DoubleUtil.mul(1, limitCount), item.isHasMorePromote(), snList, allSerailList, barcodes,
                    ownerId, "RECEIVE_GOODS", 2);
        }
    }

    /**
     * 处理获取指定批次信息添加商品逻辑
     */
    private void addGoodsByAppointBatch(StockInOrderBean.StockInDetailViewsBean item, boolean handInput) {
        // A single batch is chosen without asking; several batches open a picker.
        if (item.getBatchList().size() == 1) {
            mBatchItem = item.getBatchList().get(0);
            mBatchItem.setLocked(false);
            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                goToAddSnPage(mGoods);
            } else if (!handInput && "仅扫描一次".equals(settingBean.getReceiveScanMode())
                    && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                double count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                mGoods.setScanBarcoded(true);
                refreshGoods(count, mBatchItem.getBatchNo());
            } else if (handInput) {
                showBatchInputDialog(item, mBatchItem);
                simpleAdapter.notifyItemChanged(initOrderGoods.indexOf(mGoods));
            } else {
                // This flag makes a later serial entry add to the batch amount instead of
                // replacing it.
                isContainBatch = true;
                // With a scanned barcode the unit conversion is fetched first; without one the
                // scan counts as a single base unit.
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, -1, mBatchItem);
                } else {
                    startAssistBarcodeConvert(-1, mBatchItem, null);
                }
            }
        } else {
            DialogUtil.showBatch(getView().getActivity(), item.getBatchList(), (adapter, view, position) -> {
                mBatchItem = item.getBatchList().get(position);
                mBatchItem.setLocked(false);
                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                    goToAddSnPage(mGoods);
                } else if (!handInput && "仅扫描一次".equals(settingBean.getReceiveScanMode())
                        && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                    double count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                    mBatchItem.setBatchAmount(""
                            + DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                    mGoods.setScanBarcoded(true);
                    refreshGoods(count, mBatchItem.getBatchNo());
                } else {
                    isContainBatch = true;
                    if (!TextUtils.isEmpty(mBarcode)) {
                        getAssistBarcodeConvert(mBarcode, -1, mBatchItem);
                    } else {
                        startAssistBarcodeConvert(-1, mBatchItem, null);
                    }
                }
            });
        }
    }

    /**
     * 判断条码是否已存在当前已添加数据中
     *
     * @param item    商品
     * @param barcode 条码
     */
    private boolean verifyBarcodeExsit(StockInOrderBean.StockInDetailViewsBean item, String barcode,
                                       List<String> barcodes) {
        // The SKU barcode is compared ignoring case, but list entries must already be upper case
        // to match. barcode must not be null when the list is checked.
        return (null != item.getSkuBarcode() && item.getSkuBarcode().equalsIgnoreCase(barcode))
                || (null != barcodes && barcodes.contains(barcode.toUpperCase()));
    }

    /**
     * 根据条码获取辅助条码列表，并取出当前商品对应的一条
     */
    private void getAssistBarcodeConvert(String barcode, double serialCount, ReceiveGoods.BatchInfoBean batchInfoBean) {
        CommonPresenter.getAssistBarcodeConvert(barcode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> data) {
                List<AssistBarcodeConvertBean> assistList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(data)) {
                    // Only the first conversion entry for the current SKU is kept; entries for
                    // other SKUs are ignored.
                    for (AssistBarcodeConvertBean bean : data) {
                        if (bean.getSkuId().equals(mGoods.getSkuId())) {
                            assistList.add(bean);
                            break;
                        }
                    }
                }
                // The first resolved unit is kept; later conversions do not overwrite it.
                if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(assistList)) {
                    mGoods.setUnitBean(assistList.get(0));
                }
                startAssistBarcodeConvert(serialCount, batchInfoBean, assistList);
            }

            @Override
            public void onFail(String errorMsg) {
                // A server sub-code gets a coded failure toast; otherwise the plain message, if
                // any, is shown with the failure sound.
                if (null != getSubCode()) {
                    ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                } else {
                    if (null != errorMsg) {
                        PrintUtil.toastMakeText(errorMsg);
                    }
                    Util.playFail();
                }
            }
        });
    }

    private void startAssistBarcodeConvert(double serialCount, ReceiveGoods.BatchInfoBean batchInfoBean, List<AssistBarcodeConvertBean> goodsUnitList) {
        double count = 1;
        // Without a unit list each scan counts as one base unit.
        if (CollectionUtil.isEmpty(goodsUnitList)) {
            count = 1;
        } else {
            count = BarcodeUtil.getAssistCodeConvert(goodsUnitList, mGoods.getUnitName());
        }

        // serialCount -1 marks a plain scan; any other value is a serial count multiplied by the
        // per-serial unit conversion.
        if (serialCount > -1) {
            if (!CollectionUtil.isEmpty(goodsUnitList)) {
                count = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, mGoods.getUnitName(), 1);
            }
            count = count * serialCount;
        }

        // A zero conversion on a plain scan means the scanned unit is not defined for the goods,
        // so nothing is counted.
        if (count == 0 && serialCount < 0) {
            Util.playFail();
            DialogUtil.tip(getView().getActivity(), Util.getString(R.string.location_goods_unit_unexist), getString(R.string.common_confirm), Gravity.START, null);
        } else {
            count = CountUtil.countToDouble(count);
            double counted;
            // A serial entry replaces earlier amounts instead of adding. For batch-and-serial
            // goods only the current batch is replaced: picked 8, batch amount 3, new serial count
            // 5 gives 8 + 5 - 3 = 10. Without batches the serial count is the new total; a plain
            // scan adds to the picked count.
            if (serialCount > -1) {
                if (goodsIsBatchAndSn()) {
                    counted = DoubleUtil.sub(DoubleUtil.doubleAdd(count, mGoods.getPickedCount()),
                            NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
                } else {
                    counted = count;
                }
            } else {
                counted = DoubleUtil.doubleAdd(count, mGoods.getPickedCount());
            }
            // Over-receipt checks run in this order: an in-type hard limit blocks outright; when
            // over-receipt verification is off, the excess is refused; when it is on and the count
            // passes the allowed margin, it is refused; otherwise an unconfirmed excess asks for
            // confirmation first. Only a count within the open quantity, or an already confirmed
            // excess, is accepted below.
            if (counted > NumberUtil.parseDouble(mGoods.getUninnerCount())
                    && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() +
                        Util.getString(R.string.common_scan_much_limit_intype));
            } else if (counted > NumberUtil.parseDouble(mGoods.getUninnerCount()) && !moreCountVerify) {//非超量收货类型的流程
                // The failure toast shows only when noAnotherUnFinishGoods returns true for this
                // goods and batch.
                if (noAnotherUnFinishGoods(count, batchInfoBean)) {//没有同商品未入完的入库单时提示超量
                    ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                }
            } else if (counted > NumberUtil.parseDouble(mGoods.getUninnerCount()) && moreCountVerify
                    && Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), counted + "", mGoods.getUninnerCount())) {
                if (noAnotherUnFinishGoods(count, batchInfoBean)) {//超量收货类型的流程
                    ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                }
            } else if (counted > NumberUtil.parseDouble(mGoods.getUninnerCount())
                    && !mGoods.isHasMorePromote()) {
                showCountMoreDialog(mGoods, counted + "", batchInfoBean, count);
            } else {
                mGoods.setPickedCount(counted);
                mGoods.setScanBarcoded(true);
                boolean hasLock = false;
                // Batches are matched by batch number, ignoring case; the matched batch is
                // unlocked and every other batch of the goods is locked. The passed batch must
                // have a non-null batch number.
                if ("1".equals(mGoods.getIsBatch()) && batchInfoBean != null) {
                    for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                        if (batchInfoBean.getBatchNo().equalsIgnoreCase(bean.getBatchNo())) {
                            // A serial entry on a batch-and-serial goods, outside the
                            // batch-selection flow, replaces the batch amount with the new serial
                            // count instead of adding to it, matching how counted was computed
                            // above.
                            if (goodsIsBatchAndSn() && !isContainBatch && serialCount > -1) {
                                bean.setBatchAmount(CountUtil.countToStr(count));
                            } else {
                                // A plain scan (serialCount -1) on serial goods clears that
                                // batch's serial lists, since the amount no longer comes from
                                // serials.
                                if ("1".equals(mGoods.getIsSerial()) && serialCount == -1) {
                                    bean.setBatchSnList(null);
                                    bean.setBatchSn2List(null);
                                }
                                bean.setBatchAmount("" + DoubleUtil.doubleAdd(
                                        NumberUtil.parseDouble(bean.getBatchAmount()), count));
                            }
                            bean.setLocked(false);
                            hasLock = true;
                        } else {
                            bean.setLocked(true);
                        }
                    }
                }
                // No existing batch matched, so the chosen batch is appended with its amount
                // raised by this scan.
                if ("1".equals(mGoods.getIsBatch()) && !hasLock && batchInfoBean != null) {
                    batchInfoBean.setLocked(false);
                    batchInfoBean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), count));
                    mGoods.getBatchList().add(batchInfoBean);
                }
                refreshGoods(count, null != batchInfoBean ? batchInfoBean.getBatchNo() : null);
            }
        }
    }


    /**
     * 上架货物条码验证  收货数量 验证
     */
    private void getBoxGoodsBarcodeConvert(final List<ReceiveBoxBean> boxBeanList, final String barcode)  {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(getSkuBarcodes(boxBeanList), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onComplete() {
                // Callbacks can arrive after the view is detached, so every callback returns early
                // without a view.
                if(getView()==null)
                    return;
                getView().showProgress(false);
            }

            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> result) {
                if(getView()==null)
                    return;
                if(result.getCode()==200&&result.getResult().getData()!=null) {
                    List<AssistBarcodeConvertBean> skuList = result.getResult().getData();
                    List<AssistBarcodeConvertBean> goodsAssistCodeList = new ArrayList<>();
                    List<StockInOrderBean.StockInDetailViewsBean> boxGoods = new ArrayList<>();
                    StringBuilder skuName = new StringBuilder();
                    Map<String, AssistBarcodeConvertBean> skuMap = new HashMap<>();
                    // A later bean with the same skuId replaces the earlier one.
                    for (AssistBarcodeConvertBean ass : skuList) {
                        skuMap.put(ass.getSkuId(), ass);
                    }
                    boolean isBoxMoreNum = false;

                    Set<String> skuSet = new HashSet<>();
                    for(ReceiveBoxBean goodsBarcodeBean:boxBeanList){
                        skuSet.add(goodsBarcodeBean.getSkuId());
                    }
                    Iterator<String> iterator=skuSet.iterator();
                    while(iterator.hasNext()) {
                        double curCount = 0;
                        String skuId=iterator.next();
                        for(ReceiveBoxBean goodsBarcodeBean:boxBeanList){
                            if(skuId.equals(goodsBarcodeBean.getSkuId())) {
                                // Box entries with the same sku are summed before the check.
                                // Counts of 3 and 2 give 5.
                                curCount= DoubleUtil.doubleAdd(curCount, NumberUtil.parseDouble(goodsBarcodeBean.getBoxCount()));
                            }
                        }
                        double skuPicked = 0;
                        double skuUninner = 0;
                        double doubleVal = 0;
                        double doubleValInner = 0;
                        for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : initOrderGoods) {
                            if (skuId.equals(stockInDetailViewsBean.getSkuId())) {
                                // When the sku is missing from the convert result, quantities are
                                // used unconverted.
                                double covert = 1;
                                AssistBarcodeConvertBean assistBarcodeConvertBean = skuMap.get(stockInDetailViewsBean.getSkuId());
                                if (assistBarcodeConvertBean != null) {
                                    // The shared list is cleared and refilled so the conversion
                                    // sees only this sku's bean. After the loop it holds the last
                                    // sku's bean, which updateData clears before use.
                                    goodsAssistCodeList.clear();
                                    goodsAssistCodeList.add(assistBarcodeConvertBean);
                                    covert = BarcodeUtil.getAssistCodeSerialConvert(goodsAssistCodeList, stockInDetailViewsBean.getUnitName(), 1);
                                    if(stockInDetailViewsBean.getUnitBean()==null){
                                        // The unit bean is set only once and is not replaced on
                                        // later scans.
                                        stockInDetailViewsBean.setUnitBean(goodsAssistCodeList.get(0));
                                    }
                                    if (!BarcodeUtil.goodsUnitIsExsited(stockInDetailViewsBean.getUnitName(), assistBarcodeConvertBean.getUnitList())) {
                                        if (!TextUtils.isEmpty(skuName.toString())) {
                                            skuName.append(",");
                                        }
                                        skuName.append("货品【").append(stockInDetailViewsBean.getGoodsName()).append("】【").append(StringUtil.val(stockInDetailViewsBean.getSkuName())).append("】的单位【").append(stockInDetailViewsBean.getUnitName()).append("】");
                                    }
                                }
                                doubleVal = DoubleUtil.doubleAdd(doubleVal, DoubleUtil.mul(covert, stockInDetailViewsBean.getPickedCount()));
                                doubleValInner = DoubleUtil.doubleAdd(doubleValInner, DoubleUtil.mul(covert, NumberUtil.parseDouble(stockInDetailViewsBean.getUninnerCount())));
                                skuUninner = DoubleUtil.doubleAdd(skuUninner, DoubleUtil.mul(covert, NumberUtil.parseDouble(stockInDetailViewsBean.getSkuCount())));
                                // fixedVal is added once per matching order line, not once per
                                // sku. Two lines with fixedVal 5 give 10 for the limit check.
                                skuPicked = DoubleUtil.doubleAdd(skuPicked, NumberUtil.parseDouble(ConsolidateReceiptGoodsPresenter.this.fixedVal));
                            }
                        }
                        // skuName is never reset between skus. The first sku with a unit missing
                        // from the convert result stops the whole box before anything is updated.
                        if (!TextUtils.isEmpty(skuName.toString())) {
                            skuName.append("不存在，请检查该货品单位是否已被修改");
                            SoundUtil.playFail();
                            DialogUtil.tip(getView().getActivity(), skuName.toString(), getString(R.string.common_confirm), 3, null);
                            return;
                        }

                        double alreadyVal = DoubleUtil.doubleAdd(doubleVal, curCount);
                        // The box quantity is compared with the open quantity. Picked 8 plus box 5
                        // against uninner 10 gives 13, which goes into the checks below.
                        if (alreadyVal > doubleValInner) {
                            // An in-type limit blocks over-receipt even when moreCountVerify
                            // allows it.
                            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                                return;
                            }
                            if(!moreCountVerify) {
                                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                return;
                            }else{
                                if(Util.verifyCountIsMore(percentVal, skuPicked + "", skuUninner + "", alreadyVal + "", doubleValInner + "")){
                                    ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                                    return;
                                }
                                isBoxMoreNum=true;
                            }
                        }
                    }
                    // The dialog is shown only after every sku passed its checks. One sku over its
                    // open quantity is enough to show it for the whole box.
                    if (isBoxMoreNum) {
                        showBoxCountMoreDialog(boxBeanList, skuList, barcode);
                    } else {
                        updateData(boxBeanList, skuList, barcode, boxGoods, goodsAssistCodeList);
                    }
                }else{
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId(), result.getSubCode());
                }
            }

            @Override
            public void onError(String errmsg) {
                // The base handling runs even when the view is gone.
                super.onError(errmsg);
                if(getView()==null)
                    return;
                if (errmsg != null) {
                    PrintUtil.toastMakeText(errmsg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * Joins the non-empty barcodes with commas. A barcode already listed is skipped, and an empty
     * list gives an empty string.
     */
    private String getSkuBarcodes(List<ReceiveBoxBean> boxBeanList) {
        StringBuilder skuBarcodeString = new StringBuilder();
        for (ReceiveBoxBean receiveBoxBean : boxBeanList) {
            if (!TextUtils.isEmpty(receiveBoxBean.getSkuBarcode())) {
                if (TextUtils.isEmpty(skuBarcodeString.toString())) {
                    skuBarcodeString.append(receiveBoxBean.getSkuBarcode());
                } else {
                    if (!Arrays.asList(skuBarcodeString.toString().split(",")).contains(receiveBoxBean.getSkuBarcode())) {
                        skuBarcodeString.append(",").append(receiveBoxBean.getSkuBarcode());
                    }
                }
            }
        }
        return skuBarcodeString.toString();
    }
    private void updateData(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> skuList, String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoods, List<AssistBarcodeConvertBean> goodsAssistCodeList) {
        Map<String, AssistBarcodeConvertBean> skuMap = new HashMap<>();
        for (AssistBarcodeConvertBean ass : skuList) {
            skuMap.put(ass.getSkuId(), ass);
        }
        String mBatchNo = null;
        StockInOrderBean.StockInDetailViewsBean mGoods = null;

        for (ReceiveBoxBean goodsBarcode : boxBeanList) {
            double barcodeCount = NumberUtil.parseDouble(goodsBarcode.getBoxCount());
            double serialCount=barcodeCount;//收货数量(序列号数量)
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : initOrderGoods) {
                if (goodsBarcode.getSkuId().equalsIgnoreCase(stockInDetailViewsBean.getSkuId())) {
                    AssistBarcodeConvertBean assistBarcodeConvertBean = skuMap.get(goodsBarcode.getSkuId());
                    if (assistBarcodeConvertBean != null) {
                        goodsAssistCodeList.clear();
                        goodsAssistCodeList.add(assistBarcodeConvertBean);
                        double covert = BarcodeUtil.getAssistCodeSerialConvert(goodsAssistCodeList, stockInDetailViewsBean.getUnitName(), 1);
                        // This reads the box count again, so after a partial fill on an earlier
                        // line it converts only the remainder. Without a convert bean, serialCount
                        // keeps the first parsed count.
                        serialCount = DoubleUtil.mul(covert, NumberUtil.parseDouble(goodsBarcode.getBoxCount()));
                    }

                    //一物一码货品没有已收货数量，则已收货数量按0计算
                    double pickedCount = "1".equalsIgnoreCase(stockInDetailViewsBean.getIsSerial()) &&
                            (stockInDetailViewsBean.getSnList()==null||stockInDetailViewsBean.getSnList().length==0)
                            &&!"1".equals(stockInDetailViewsBean.getIsBatch())?0:stockInDetailViewsBean.getPickedCount();
                    double addVal = NumberUtil.doubleAdd(pickedCount, serialCount);//增加后的数量
                    double uninner = NumberUtil.parseDouble(stockInDetailViewsBean.getUninnerCount());
                    //待收货=已收货
                    if(pickedCount==uninner){
                        continue;
                    }
                    if (addVal <= uninner) {
                        if (!boxGoods.contains(stockInDetailViewsBean)) {
                            boxGoods.add(stockInDetailViewsBean);
                        }
                        stockInDetailViewsBean.setPickedCount(addVal);
                        // A zero count marks this box entry as fully used, and the break stops it
                        // from going to further lines.
                        goodsBarcode.setBoxCount("0");
                        if("1".equals(stockInDetailViewsBean.getIsSerial())&&"1".equals(stockInDetailViewsBean.getIsBatch()))
                            addBoxBatchAndSn(stockInDetailViewsBean, goodsBarcode, serialCount);
                        else if ("1".equals(stockInDetailViewsBean.getIsBatch())) {
                            addBoxBatch(stockInDetailViewsBean, goodsBarcode, serialCount);
                            // This keeps the batch of the last batch line filled. mGoods likewise
                            // keeps the last line touched, for the refresh and recommendation.
                            mBatchNo = StringUtil.val(goodsBarcode.getBatchNo());
                        } else if ("1".equals(stockInDetailViewsBean.getIsSerial())) {
                            addBoxSnList(stockInDetailViewsBean, goodsBarcode);
                        }
                        mGoods = stockInDetailViewsBean;
                        break;
                    } else {
                        double subCount = DoubleUtil.sub(uninner, pickedCount);//实际增加的数量
                        double result2 = subCount;
                        double covert1 = 1;
                        if (assistBarcodeConvertBean != null) {
                            covert1 = BarcodeUtil.getAssistCodeSerialConvert(goodsAssistCodeList, stockInDetailViewsBean.getUnitName(), 2);
                            result2 = DoubleUtil.mul(covert1, subCount);
                        }
                        if (!boxGoods.contains(stockInDetailViewsBean)) {
                            boxGoods.add(stockInDetailViewsBean);
                        }
                        stockInDetailViewsBean.setPickedCount(uninner);
                        double barcodeBoxCount = NumberUtil.parseDouble(goodsBarcode.getBoxCount());//箱内数量
                        List<BoxBean.SnBean> snInoutList=new ArrayList<>();
                        //若是一物一码，则分配序列到商品，若序列量大于参数数量(则只分配点数量。不足部分分到其他商品)；
                        if (!CollectionUtil.isEmpty(goodsBarcode.getSnInoutList())) {
                            // Serials from index (int) result2 onward are moved off the box entry,
                            // so the add calls below see only the first result2 serials for this
                            // line. With 8 serials and result2 = 4, indexes 4 to 7 are set aside
                            // and later put back as the box's list.
                            for (int i = ((int) result2); i < goodsBarcode.getSnInoutList().size(); i++) {
                                snInoutList.add(goodsBarcode.getSnInoutList().get(i));
                            }
                            if(snInoutList.size()>0)
                                goodsBarcode.getSnInoutList().removeAll(snInoutList);
                            //更新已收货数量
                            double mCovert;
                            if (assistBarcodeConvertBean != null) {
                                mCovert = BarcodeUtil.getAssistCodeSerialConvert(goodsAssistCodeList, stockInDetailViewsBean.getUnitName(), 1);
                            } else {
                                mCovert = 1;
                            }
                            // Picked count is recomputed from the truncated serial count and
                            // overrides the earlier setPickedCount(uninner). With result2 2.5 and
                            // mCovert 1, only 2 serials are taken and picked becomes 2 plus the
                            // old picked count.
                            result2=(int) result2;
                            stockInDetailViewsBean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(mCovert, result2), pickedCount));
                        }
                        if("1".equals(stockInDetailViewsBean.getIsSerial())&&"1".equals(stockInDetailViewsBean.getIsBatch()))
                            addBoxBatchAndSn(stockInDetailViewsBean, goodsBarcode, subCount);
                       else if ("1".equals(stockInDetailViewsBean.getIsBatch())) {
                            addBoxBatch(stockInDetailViewsBean, goodsBarcode, subCount);
                            mBatchNo = StringUtil.val(goodsBarcode.getBatchNo());
                        } else if ("1".equals(stockInDetailViewsBean.getIsSerial())) {
                            addBoxSnList(stockInDetailViewsBean, goodsBarcode);
                        }
                        // Result2 is subtracted from the box count here, so it is in box units
                        // while subCount is in line units. With uninner 10, picked 6, box 8 and
                        // both converts 1, subCount is 4, the line becomes 10 and 4 stay on the
                        // box for the next matching line.
                        goodsBarcode.setBoxCount(DoubleUtil.sub(barcodeBoxCount, result2)+"");
                        if(snInoutList.size()>0){
                            // This runs after the add calls, so the leftover serials go back on
                            // the box only once this line has taken its share.
                            goodsBarcode.setSnInoutList(snInoutList);
                        }
                        mGoods = stockInDetailViewsBean;
                    }
                }
            }
        }
        refreshBoxGoods(boxBeanList, skuList, barcode, boxGoods, mBatchNo, mGoods);
    }
    private void refreshBoxGoods(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> skuList, String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoods, String mBatchNo, StockInOrderBean.StockInDetailViewsBean mGoods) {
        if (!TextUtils.isEmpty(barcode)) {
            // The order's own lists are appended to when present. Otherwise new ones are created
            // and set on the order.
            List<String> boxNoList = orderBean.getBoxNoList() == null ? new ArrayList<>() : orderBean.getBoxNoList();
            List<String> boxIdList = orderBean.getBoxIdList() == null ? new ArrayList<>() : orderBean.getBoxIdList();
            boxNoList.add(barcode.toUpperCase());
            // This needs a non-empty boxBeanList, because only the first entry's box id is
            // recorded.
            boxIdList.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(boxNoList);
            orderBean.setBoxIdList(boxIdList);
        }
        // Nothing is refreshed when no line received any quantity.
        if (mGoods != null) {
            for (StockInOrderBean.StockInDetailViewsBean data : boxGoods) {
                // Lines already shown are skipped so the adapter gets no duplicates.
                if (simpleAdapter.getData().contains(data) || CollectionUtil.isEmpty(allGoodsLists)) {
                    continue;
                }
                List<StockInOrderBean.StockInDetailViewsBean> goods = null;
                for (List<StockInOrderBean.StockInDetailViewsBean> allGoods : allGoodsLists) {
                    for (AssistBarcodeConvertBean ass : skuList) {
                        if (ass.getSkuId().equals(data.getSkuId())) {
                            goods = allGoods;
                            break;
                        }
                    }
                    if (goods != null) {
                        break;
                    }
                }
                if (goods != null) {
                    goods.remove(data);
                    simpleAdapter.addData(data);
                }
            }
            refreshData(mGoods);
            getRecommendPosition(mGoods, true, mBatchNo);
        }
    }

    /**
     * 获取订单商品数量 转换成 基本单位数量
     */
    private void getOrderCountConvertToBaseCount(final ArrayList<String> snList, final ArrayList<String> allSerailList, final boolean getUnitBean) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // The view may have been detached while the request was running.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> data = response.getResult().getData();
                    List<AssistBarcodeConvertBean> converts = new ArrayList<>();
                    for (AssistBarcodeConvertBean assistBarcodeConvertBean : data) {
                        // Only the first conversion entry for this SKU is kept.
                        if (assistBarcodeConvertBean.getSkuId().equals(mGoods.getSkuId())) {
                            converts.add(assistBarcodeConvertBean);
                            break;
                        }
                    }

                    // A missing unit is only an error when serials are being added; in unit-only
                    // mode an empty result is allowed.
                    if (converts.size() == 0 && !getUnitBean) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    }
                    // An existing unit bean is never overwritten.
                    if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(converts)) {
                        mGoods.setUnitBean(converts.get(0));
                    }
                    // In unit-only mode the call ends once the unit bean is cached.
                    if (getUnitBean) {
                        return;
                    }
                    double assistCodeSerialConvert = BarcodeUtil.getAssistCodeSerialConvert(converts, mGoods.getUnitName(), 2);
                    double maxLimitCount = 0;
                    // With neither value set, maxLimitCount is -1, meaning no limit; the check
                    // further down and the value passed to the serial screen both rely on -1 for
                    // this.
                    if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                        maxLimitCount = -1L;
                    } else if (TextUtils.isEmpty(fixedVal)) {
                        // Percent allowance in base units, e.g. skuCount 10, percentVal 20,
                        // conversion 2 gives 10 * 20 * 2 / 100 = 4.
                        maxLimitCount = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * assistCodeSerialConvert / 100;
                    } else if (TextUtils.isEmpty(percentVal)) {
                        maxLimitCount = NumberUtil.parseDouble(fixedVal);
                    } else {
                        double a = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * assistCodeSerialConvert / 100;
                        double b = NumberUtil.parseDouble(fixedVal);
                        // With both set the smaller wins, e.g. percent result 4 and fixedVal 3
                        // give 3.
                        maxLimitCount = Math.min(a, b);
                    }
                    mGoods.setCountRate(assistCodeSerialConvert);
                    String[] snLists = null;
                    double goodsCount = 0;
                    if (goodsIsBatchAndSn()) {
                        if (mBatchItem.getBatchSn2List() != null)
                            snLists = mBatchItem.getBatchSn2List().toArray(new String[0]);
                        // For batch-and-serial goods, the room left for the selected batch is the
                        // uninner count minus every other batch's amount, e.g. 10 - (3 + 4) = 3.
                        double allBatchCount = 0;
                        for (ReceiveGoods.BatchInfoBean receiveGoodsBean : mGoods.getBatchList()) {
                            // This compares references, so only the exact selected batch object is
                            // skipped, not another entry with the same batch number.
                            if (receiveGoodsBean == mBatchItem) {
                                continue;
                            }
                            allBatchCount = DoubleUtil.doubleAdd(allBatchCount, NumberUtil.parseDouble(receiveGoodsBean.getBatchAmount()));
                        }
                        goodsCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), allBatchCount);
                        // Only checked when a limit exists; if the remaining room plus the
                        // allowance is zero or less, nothing more can be scanned and the serial
                        // screen is not opened.
                        if (maxLimitCount > -1 && DoubleUtil.doubleAdd(goodsCount, maxLimitCount) <= 0) {
                            Util.playFail();
                            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                PrintUtil.toastMakeText((ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype)));
                            } else {
                                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_max_limit));
                            }
                            return;
                        }
                    } else {
                        snLists = mGoods.getSn2List();
                        goodsCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }
                    String showTitle = Util.getString(R.string.location_goods_max_limit);
                    // When the in-type carries its own count limit, its name replaces the default
                    // title and the allowance is forced to 0.
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        showTitle = (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                        maxLimitCount = 0;
                    }

                    // A negative product (the -1 no-limit case) is passed through unscaled, so the
                    // serial screen still receives -1 rather than -conversion.
                    GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(), mGoods.getGoodsId(),
                            DoubleUtil.mul(assistCodeSerialConvert, goodsCount),
                            showTitle,
                            DoubleUtil.mul(assistCodeSerialConvert, maxLimitCount) < 0 ? maxLimitCount : DoubleUtil.mul(assistCodeSerialConvert, maxLimitCount),
                            mGoods.isHasMorePromote(), snList, allSerailList, snLists, ownerId, "RECEIVE_GOODS", 2);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) return;
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * 查找其他未完成的同条码商品，找到则累加数量并返回 false，否则返回 true
     */
    private boolean noAnotherUnFinishGoods(double result, ReceiveGoods.BatchInfoBean batchItem) {
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean goodsBean = initOrderGoods.get(i);
            double pickedCount = DoubleUtil.doubleAdd(result, goodsBean.getPickedCount());
            // The barcodes field is rebuilt for each line, so after the loop it holds the last
            // line examined, or null if that line had no assist barcodes.
            barcodes = null;
            if (goodsBean.getSkuAssBarcode() != null)
                barcodes = Arrays.asList(goodsBean.getSkuAssBarcode().toUpperCase().split(","));
            // A line qualifies if the barcode matches, it is not the current line, and either the
            // new total stays within its uninner count or the over-receipt rule still allows it.
            if (verifyBarcodeExsit(goodsBean, mBarcode, barcodes) && goodsBean != mGoods && (pickedCount <= NumberUtil.parseFloat(goodsBean.getUninnerCount()) ||
                    !Util.verifyCountIsMore(percentVal, fixedVal, goodsBean.getSkuCount(), "" + pickedCount, goodsBean.getUninnerCount()))) {
                isExist = true;
                mGoods = goodsBean;
                mPosition = i;
                ReceiveGoods.BatchInfoBean tempBatch = null;
                // A batch line takes its first unlocked batch; when every batch is locked, the
                // count is not added here and the appoint-batch or goods-detail flow takes over.
                if ("1".equals(goodsBean.getIsBatch()) && isContainBatch && goodsBean.getBatchList() != null) {
                    boolean someBatchIsFinish = false;
                    if (goodsBean.getBatchList().size() > 0) {
                        for (ReceiveGoods.BatchInfoBean receiveGoodsBean : goodsBean.getBatchList()) {
                            if (!receiveGoodsBean.isLocked()) {
                                //非加锁的 直接 切成当前选中的
                                tempBatch = receiveGoodsBean;
                                someBatchIsFinish = true;
                                break;
                            }
                        }
                    }
                    if (!someBatchIsFinish) {
                        /**
                         * 当 允许选批次时，判断 批次的关联是否有完成
                         */
                        if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(goodsBean.getBatchList()) && goodsBean.getBatchList().get(0).isAppointBatch()) {
                            addGoodsByAppointBatch(goodsBean, false);
                        } else {
                            getGoodsDetail(mGoods);
                        }
                        return false;
                    }
                } else {
                    tempBatch = batchItem;
                }
                // Going over the uninner count without the promote flag asks through a dialog
                // instead of adding directly.
                if (pickedCount > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
                    showCountMoreDialog(mGoods, "" + pickedCount, tempBatch, result);
                } else {
                    mGoods.setPickedCount(pickedCount);
                    mGoods.setScanBarcoded(true);
                    boolean hasTempBatch = false;
                    if ("1".equals(mGoods.getIsBatch()) && tempBatch != null && mGoods.getBatchList() != null) {

                        // Batch numbers match ignoring case; the matching batch gets the new
                        // quantity and is unlocked, and every other batch is locked so later scans
                        // go to the matching one.
                        for (ReceiveGoods.BatchInfoBean receiveGoodsBean : mGoods.getBatchList()) {
                            if (tempBatch.getBatchNo().equalsIgnoreCase(receiveGoodsBean.getBatchNo())) {
                                receiveGoodsBean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(receiveGoodsBean.getBatchAmount()), result));
                                hasTempBatch = true;
                                receiveGoodsBean.setLocked(false);
                                continue;
                            }
                            receiveGoodsBean.setLocked(true);
                        }
                    }
                    // If no batch matched, tempBatch is appended with just this scan's quantity.
                    if ("1".equals(mGoods.getIsBatch()) && !hasTempBatch && tempBatch != null) {
                        tempBatch.setLocked(false);
                        tempBatch.setBatchAmount("" + result);
                        if (mGoods.getBatchList() == null)
                            mGoods.setBatchList(new ArrayList<>());
                        mGoods.getBatchList().add(tempBatch);
                    }
                    refreshGoods(result, tempBatch != null ? tempBatch.getBatchNo() : null);
                }
                return false;
            }
        }
        // True only when no other line can take the barcode.
        return true;
    }


    private void refreshGoods(double result, String batchNo) {
        // A position of -1 is treated as the first row.
        if (mPosition == -1) {
            mPosition = 0;
        }
        if (mPosition > -1 && mPosition < initOrderGoods.size()) {
            refreshData(mGoods);
            // Repeated scans of the same SKU are debounced: any pending request is dropped and a
            // new one runs after 1500 ms. A different SKU is requested at once and recorded.
            if (ObjectUtil.equals(lastGetRecommendPositionGoodsSku, mGoods.getSkuId())) {
                // Passing null removes every pending callback and message on this handler, not
                // just the recommendation.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(() -> {
                    // The flag is true only when the picked count is not 1 and this scan added
                    // more than 1.
                    getRecommendPosition(mGoods, mGoods.getPickedCount() != 1 && !(result <= 1), batchNo);
                }, 1500);
            } else {
                lastGetRecommendPositionGoodsSku = mGoods.getSkuId();
                getRecommendPosition(mGoods, mGoods.getPickedCount() != 1 && !(result <= 1), batchNo);
            }
        }
    }


    /**
     * 获取库位的码，验证库位
     */
    private void getVerifyPosition(String barcode) {
        getView().showProgress(true);
        model.getInStoragePosition(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PositionBean> t) {
                if (getView() == null) {
                    return;
                }
                if (t.getCode() == 200) {
                    positionBean = t.getResult().getData();
                    if (positionBean != null) {
                        positionId = positionBean.getPositionsId();
                        lastBarcodeIsSn = false;
                        // Storage-unit differences are checked only when unit selection is
                        // allowed; otherwise the data is verified directly.
                        if (!allowSelectStorageUnit) {
                            verifyCommitData(false);
                        } else {
                            verifyStorageUnitDiff();
                        }
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(t));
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
        }, barcode);
    }

    private void verifyStorageUnitDiff() {
        List<String> skuIds = new ArrayList<>(16);
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
            // Only lines that already have a picked quantity are sent, each SKU once.
            if (goodsBean.getPickedCount() <= 0) {
                continue;
            }
            String goodsSKuId = goodsBean.getSkuId();
            if (!skuIds.contains(goodsSKuId)) {
                skuIds.add(goodsSKuId);
            }
        }
        // Cleared before the request so an error from an earlier position is not reused.
        goodsStorageUnitDiffError = null;
        getGoodsPositionStorageUnitList(GsonUtil.gsonString(skuIds), positionId);
    }


    /**
     * 混批校验库位接口
     */
    private void getVerifyPositionMix(String barcode) {
        List<CheckPositionMixReqBean.StockPositionGoodsBean> list = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
            if (goodsBean.getPickedCount() <= 0) {
                continue;
            }
            // Batch lines send one entry per batch with a positive amount; other lines send one
            // entry with an empty batch number.
            if ("1".equals(goodsBean.getIsBatch()) && !CollectionUtil.isEmpty(goodsBean.getBatchList())) {
                for (ReceiveGoods.BatchInfoBean receiveGoodsBean : goodsBean.getBatchList()) {
                    if (NumberUtil.parseDouble(receiveGoodsBean.getBatchAmount()) <= 0) {
                        continue;
                    }
                    list.add(new CheckPositionMixReqBean.StockPositionGoodsBean(goodsBean.getSkuId(), StringUtil.val(receiveGoodsBean.getBatchNo())));
                }
            } else {
                list.add(new CheckPositionMixReqBean.StockPositionGoodsBean(goodsBean.getSkuId(), ""));
            }

        }
        CheckPositionMixReqBean checkPositionMixReqBean = new CheckPositionMixReqBean(orderBean.getInWarehouseId(), orderBean.getOwnerId(), barcode, list);
        getView().showProgress(true);
        model.getVerifyPositionMix(GsonUtil.gsonString(checkPositionMixReqBean), new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PositionBean> t) {
                if (getView() == null) {
                    return;
                }
                if (t.getCode() == 200) {
                    positionBean = t.getResult().getData();
                    if (positionBean != null) {
                        positionId = positionBean.getPositionsId();
                        lastBarcodeIsSn = false;
                        // The received-goods area is shown the first time a position is verified.
                        if (getView().getLayoutReceived().getVisibility() == View.GONE) {
                            getView().getLayoutReceived().setVisibility(View.VISIBLE);
                        }
                        dealReceivedGoods(positionBean);
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(t));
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
        });
    }



    /*************** 收货数据处理 ***************/

    /**
     * 部分收货
     */
    private void dealReceivedGoods(PositionBean positionBean) {
        // Moves every line with a positive picked count onto the given position. Copies are merged
        // into receivedGoodsList, and the order lines keep only what is still open. Once no open
        // lines remain, the detail screen opens.
        List<StockInOrderBean.StockInDetailViewsBean> waitAddReceivedList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean orderGoodsBean : initOrderGoods) {
            if (orderGoodsBean.getPickedCount() <= 0) {
                continue;
            }
            // The Gson round trip gives an independent copy, so locking and pruning batches on it
            // and later merges leave the order line untouched.
            StockInOrderBean.StockInDetailViewsBean temp = GsonUtil.gsonToBean(GsonUtil.gsonString(orderGoodsBean), StockInOrderBean.StockInDetailViewsBean.class);
            temp.setPositionsName(positionBean.getPositionsName());
            temp.setPositionsId(positionBean.getPositionsId());
            // On the copy the open count becomes the received count, e.g. picked 4 gives "4".
            temp.setUninnerCount(temp.getPickedCount() + "");
            if (temp.getUnitBean() != null) {
                List<ErpSkuUnitInfo> erpSkuUnitInfos = new ArrayList<>();
                for (AssistBarcodeConvertBean.UnitListBean unitListBean : temp.getUnitBean().getUnitList()) {
                    ErpSkuUnitInfo ee = new ErpSkuUnitInfo(unitListBean.getUnitName(), new BigDecimal(unitListBean.getCountRate()), unitListBean.getGoodsId(), unitListBean.getPBaseUnit(), unitListBean.getSkuId());
                    erpSkuUnitInfos.add(ee);
                }
                if (erpSkuUnitInfos.size() > 0) {
                    // The assist-unit text is recomputed from the picked count in the line's own
                    // unit.
                    temp.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(erpSkuUnitInfos, new BigDecimal(temp.getPickedCount()), temp.getUnitName()));
                }
            }
            if (!CollectionUtil.isEmpty(temp.getBatchList())) {
                List<ReceiveGoods.BatchInfoBean> waitRemoveList = new ArrayList<>();
                for (ReceiveGoods.BatchInfoBean batchInfoBean : temp.getBatchList()) {
                    // Received batches are locked, and batches with a zero amount are dropped.
                    // They are collected first because removing inside the for-each would throw
                    // ConcurrentModificationException.
                    batchInfoBean.setLocked(true);
                    if (NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) == 0.0) {
                        waitRemoveList.add(batchInfoBean);
                    }
                }
                if (waitRemoveList.size() > 0) {
                    temp.getBatchList().removeAll(waitRemoveList);
                }
            }
            waitAddReceivedList.add(temp);
        }

        // On the first receipt the copies are taken as they are.
        if (receivedGoodsList.size() == 0) {
            receivedGoodsList.addAll(waitAddReceivedList);
        } else {
            List<StockInOrderBean.StockInDetailViewsBean> waitAdd = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean temp : waitAddReceivedList) {
                //判断商品是否相同
                StockInOrderBean.StockInDetailViewsBean v1 = null;
                for (StockInOrderBean.StockInDetailViewsBean goodsBean : receivedGoodsList) {
                    // Entries match on sku, certification flag, identify id and position, compared
                    // as one concatenated string. The same sku on another position stays a
                    // separate entry.
                    if (!(temp.getSkuId() + temp.getIsCertified() + temp.getGoodsIdentifyId() + temp.getPositionsId()).equals(goodsBean.getSkuId() + goodsBean.getIsCertified() + goodsBean.getGoodsIdentifyId() + goodsBean.getPositionsId())) {
                        continue;
                    }
                    v1 = goodsBean;
                    break;
                }
                if (v1 != null) {
                    // Quantities add up, e.g. 3 already received plus 2 now gives 5. The open
                    // count and assist text follow the new total.
                    v1.setPickedCount(DoubleUtil.doubleAdd(v1.getPickedCount(), temp.getPickedCount()));
                    v1.setUninnerCount(v1.getPickedCount() + "");
                    if (v1.getUnitBean() != null) {
                        List<ErpSkuUnitInfo> erpSkuUnitInfos = new ArrayList<>();
                        for (AssistBarcodeConvertBean.UnitListBean unitListBean : v1.getUnitBean().getUnitList()) {
                            ErpSkuUnitInfo ee = new ErpSkuUnitInfo(unitListBean.getUnitName(), new BigDecimal(unitListBean.getCountRate()), unitListBean.getGoodsId(), unitListBean.getPBaseUnit(), unitListBean.getSkuId());
                            erpSkuUnitInfos.add(ee);
                        }
                        if (erpSkuUnitInfos.size() > 0) {
                            v1.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(erpSkuUnitInfos, new BigDecimal(v1.getPickedCount()), v1.getUnitName()));
                        }
                    }
                    if ("1".equals(v1.getIsBatch())) {
                        List<ReceiveGoods.BatchInfoBean> waitAddBatch = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : temp.getBatchList()) {
                            ReceiveGoods.BatchInfoBean batchInfo = null;
                            for (ReceiveGoods.BatchInfoBean goodsBatchInfoBean : v1.getBatchList()) {
                                //合并批次 批次号相同的合并
                                if (!StringUtil.val(batchInfoBean.getBatchNo()).equalsIgnoreCase(goodsBatchInfoBean.getBatchNo())) {
                                    continue;
                                }
                                batchInfo = goodsBatchInfoBean;
                                break;
                            }
                            if (batchInfo != null) {
                                // Batch amounts are summed as doubles and stored back as strings.
                                batchInfo.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfo.getBatchAmount()), NumberUtil.parseDouble(batchInfoBean.getBatchAmount())) + "");
                                // Serial numbers of the new batch are appended to the matching
                                // batch, creating the list when it is empty.
                                if ("1".equals(v1.getIsSerial())) {
                                    if (!CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())) {
                                        List<String> sns;
                                        if (CollectionUtil.isEmpty(batchInfo.getBatchSnList())) {
                                            sns = new ArrayList<>();
                                        } else {
                                            sns = batchInfo.getBatchSnList();
                                        }
                                        sns.addAll(batchInfoBean.getBatchSnList());
                                        batchInfo.setBatchSnList(sns);
                                    }

                                    if (!CollectionUtil.isEmpty(batchInfoBean.getBatchSn2List())) {
                                        List<String> sns;
                                        if (CollectionUtil.isEmpty(batchInfo.getBatchSn2List())) {
                                            sns = new ArrayList<>();
                                        } else {
                                            sns = batchInfo.getBatchSn2List();
                                        }
                                        sns.addAll(batchInfoBean.getBatchSn2List());
                                        batchInfo.setBatchSn2List(sns);
                                    }
                                }
                            } else {
                                // A batch number not yet on the entry is added as a new batch
                                // after the loop.
                                waitAddBatch.add(batchInfoBean);
                            }
                        }
                        if (waitAddBatch.size() > 0) {
                            v1.getBatchList().addAll(waitAddBatch);
                        }
                    } else {
                        // Without batches, new serial numbers are appended only when the existing
                        // entry already holds some.
                        if ("1".equals(v1.getIsSerial())) {
                            if (v1.getSnList() != null && v1.getSnList().length > 0) {
                                List<String> snTemp = new ArrayList<>();
                                snTemp.addAll(Arrays.asList(v1.getSnList()));
                                if (temp.getSnList() != null && temp.getSnList().length > 0) {
                                    snTemp.addAll(Arrays.asList(temp.getSnList()));
                                }
                                v1.setSnList(snTemp.toArray(new String[0]));
                            }
                            if (v1.getSn2List() != null && v1.getSn2List().length > 0) {
                                List<String> sn2Temp = new ArrayList<>();
                                sn2Temp.addAll(Arrays.asList(v1.getSn2List()));
                                if (temp.getSn2List() != null && temp.getSn2List().length > 0) {
                                    sn2Temp.addAll(Arrays.asList(temp.getSn2List()));
                                }
                                v1.setSn2List(sn2Temp.toArray(new String[0]));
                            }
                        }
                    }
                } else {
                    // These are added after the loop, so two copies from this pass with the same
                    // key stay separate entries.
                    waitAdd.add(temp);
                }
            }
            if (waitAdd.size() > 0) {
                receivedGoodsList.addAll(waitAdd);
            }
        }
        List<StockInOrderBean.StockInDetailViewsBean> waitRemoveList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean orderGoodsBean : initOrderGoods) {
            if (orderGoodsBean.getPickedCount() <= 0) {
                continue;
            }
            //已完收货
            if (orderGoodsBean.getPickedCount() >= NumberUtil.parseDouble(orderGoodsBean.getUninnerCount())) {
                waitRemoveList.add(orderGoodsBean);
                continue;
            }
            // Otherwise the open count shrinks by what was picked, e.g. open 10 with 4 picked
            // leaves 6, and the assist text is based on that remainder.
            double temp = DoubleUtil.sub(NumberUtil.parseDouble(orderGoodsBean.getUninnerCount()), orderGoodsBean.getPickedCount());
            orderGoodsBean.setUninnerCount(CountUtil.countToStr(temp));
            if (orderGoodsBean.getUnitBean() != null) {
                List<ErpSkuUnitInfo> erpSkuUnitInfos = new ArrayList<>();
                for (AssistBarcodeConvertBean.UnitListBean unitListBean : orderGoodsBean.getUnitBean().getUnitList()) {
                    ErpSkuUnitInfo ee = new ErpSkuUnitInfo(unitListBean.getUnitName(), new BigDecimal(unitListBean.getCountRate()), unitListBean.getGoodsId(), unitListBean.getPBaseUnit(), unitListBean.getSkuId());
                    erpSkuUnitInfos.add(ee);
                }
                if (erpSkuUnitInfos.size() > 0) {
                    orderGoodsBean.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(erpSkuUnitInfos, new BigDecimal(temp), orderGoodsBean.getUnitName()));
                }
            }
        }
        if (waitRemoveList.size() > 0) {
            // Removal happens after the loop so initOrderGoods is not modified while being
            // iterated.
            initOrderGoods.removeAll(waitRemoveList);
        }
        if (allGoodsLists != null && allGoodsLists.size() > 0) {
            setAdapterData();
        }
        resetAll(false, true);
        // This shows the number of distinct received entries, not the total quantity.
        getView().getReceivedSkuCount().setText(receivedGoodsList.size() + "");
        // With nothing left open, the whole order is received. The detail screen then gets the
        // received lines as JSON, notCompletely false and the consolidated flag, and its result
        // returns under request code 66.
        if (CollectionUtil.isEmpty(initOrderGoods)) {
            Intent intent = new Intent(getView().getActivity(), ReceivedGoodsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("receivedGoodsList", GsonUtil.gsonString(receivedGoodsList));

            bundle.putString("ownerId", ownerId);
            bundle.putParcelable("InStorageOrder", orderBean);
            bundle.putBoolean("notCompletely", false);
            bundle.putBoolean("ConsolidateReceiptGoods", true);
            intent.putExtras(bundle);
            getView().getActivity().startActivityForResult(intent, REQUEST_CODE_RECEIVED_GOODS_DETAIL);
        }
    }


    /*************** 接口数据处理 ***************/

    private void getRecommendPosition(final StockInOrderBean.StockInDetailViewsBean bean, boolean isPutIn, String batchNo) {
        // Fetches a recommended position for a line and stores it on the bean. With isPutIn the
        // picked count, not one unit, is sent as the quantity.
        boolean isBatchSame = false;
        if (bean.getBatchList() != null && bean.getBatchList().size() > 0 && bean.getBatchList().get(0).getBatchNo().equalsIgnoreCase(batchNo)) {
            isBatchSame = true;
        }
        // An existing recommendation is kept without a request for batch lines or when not put in,
        // unless the first batch matches batchNo.
        if (!TextUtils.isEmpty(bean.getRecommandHw()) && !isBatchSame) {
            if ("1".equals(bean.getIsBatch()) || !isPutIn) {
                return;
            }
        }
        getView().showProgress(true);
        String warehouseId = orderBean.getInWarehouseId();
        // The quantity sent is the first batch amount for batch lines that have batches, the
        // picked count when put in, and 1 otherwise.
        double bizCount = 1;//单位数
        if ("1".equals(bean.getIsBatch()) && !CollectionUtil.isEmpty(bean.getBatchList())) {
            bizCount = NumberUtil.parseDouble(bean.getBatchList().get(0).getBatchAmount());
        } else {
            if (isPutIn) {
                bizCount = bean.getPickedCount();
            }
        }
        String barCode = "";
        // The server gets the quantity in base units, and barCode holds that quantity. With the
        // unit switch on, the selected unit is converted. Otherwise the line's unit is converted
        // through the conversion result, or the count goes as is.
        if (settingBean.isUnitSwitch()) {
            barCode = CountUtil.countToStr(BarcodeUtil.assistToBasic(bean.getUnitList(), bean.getSelectUnit(), bizCount));
        } else {
            //有单位转换结果 此结果为基本单位
            if (bean.getUnitBean() != null) {
                barCode = CountUtil.countToStr(BarcodeUtil.assistToBasic(bean.getUnitBean(), bean.getUnitName(), bizCount));
            } else {
                barCode = CountUtil.countToStr(bizCount);
            }
        }
        String wayBillType = orderBean.getInType();
        // Without an owner on the order, the logged-in member id is sent as owner.
        String wayBillOwner = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
        RecommendReqBean req = new RecommendReqBean(warehouseId, wayBillOwner, bean.getSkuId(), barCode, wayBillType,
                NumberUtil.parseInt(bean.getIsBatch()), batchNo, bean.getIsCertified() + "");

        model.getRecommendPosition(req, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> response) {
                // The screen may have closed while the request ran, and every callback stops then.
                if (getView() == null) {
                    return;
                }
                // Any code other than 200 only shows the error, and the bean keeps its old
                // recommendation.
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                RecommendPositionBean data = response.getResult().getData();
                // An empty position name also leaves the old recommendation.
                if (data != null && !TextUtils.isEmpty(data.getRecommendPostionName())) {
                    bean.setRecommandHw(data.getRecommendPostionName());
                    bean.setRecommandHwId(data.getRecommendPostionId());
                    // The confirm button and capacity unit apply only when receiving by
                    // recommended position with a single position.
                    if (settingBean.isReceiveByRecommendPosition() && !settingBean.isMultiplePositions()) {
                        getView().getConfirmBtn().setVisibility(View.VISIBLE);
                        //获取此推荐库位的仓容单位
                        bean.setPositionStorageUnit(data.getStorageUnit());
                    }
                }
            }

            @Override
            public void onComplete() {
                // This runs after success or error. It refreshes the list so a new recommendation
                // shows and hides the progress shown before the request.
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                if (simpleAdapter != null) {
                    simpleAdapter.notifyDataSetChanged();
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (getView() == null) {
                    return;
                }
                PrintUtil.toastMakeText(errMsg);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Canceled screens leave all state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADD_BATCH) {
                ReceiveGoods.BatchInfoBean batchItem = data.getParcelableExtra("batch");
                if (batchItem != null) {
                    // 唯一码商品
                    if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                        if (mGoods.getBatchList() == null) {
                            mGoods.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
                        }
                        boolean exist = false;
                        for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                            // Batch numbers are compared ignoring case, and the chosen batch must
                            // have a batch number.
                            if (batchItem.getBatchNo().equalsIgnoreCase(bean.getBatchNo())) {
                                bean.setLocked(false);
                                exist = true;
                            } else {
                                bean.setLocked(true);
                            }
                        }
                        // A batch not yet in the list is added unlocked with amount "0".
                        if (!exist) {
                            batchItem.setLocked(false);
                            batchItem.setBatchAmount("0");
                            mGoods.getBatchList().add(batchItem);
                        }
                        refreshData(mGoods);
                    } else {
                        resetBatch(batchItem, 1);
                    }
                }
            } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {
                // 扫唯一码
                ArrayList<String> list = data.getStringArrayListExtra("snList");
                ArrayList<String> sn2List = data.getStringArrayListExtra("sn2List");
                // Without a serial list the result is ignored, including the morePick flag.
                if (list == null) {
                    return;
                }
                // Batch plus serial goods keep serials on the current batch item. Other goods keep
                // them on the goods as arrays.
                if (goodsIsBatchAndSn()) {
                    // An empty second serial list is stored as null.
                    if (sn2List != null && sn2List.size() > 0) {
                        mBatchItem.setBatchSn2List(sn2List);
                    } else {
                        mBatchItem.setBatchSn2List(null);
                    }
                    mBatchItem.setBatchSnList(list);
                } else {
                    String[] snListArray = list.toArray(new String[0]);
                    if (sn2List != null && sn2List.size() > 0) {
                        mGoods.setSn2List(sn2List.toArray(new String[0]));
                    } else {
                        mGoods.setSn2List(null);
                    }
                    mGoods.setSnList(snListArray);
                }
                boolean hasMorePromote = data.getBooleanExtra("morePick", false);
                mGoods.setHasMorePromote(hasMorePromote);
                resetBatch(null, 2);
            } else if (requestCode == StringKey.REQUESTCODE) {
                // 扫描条码选择商品
                String skuId = data.getStringExtra("SELECT_GOODS");
                for (int i = 0; i < initOrderGoods.size(); i++) {
                    StockInOrderBean.StockInDetailViewsBean goods = initOrderGoods.get(i);
                    // The first row with the selected sku becomes current, and its index is kept.
                    // If no row matches, nothing changes.
                    if (goods.getSkuId().equals(skuId)) {
                        mGoods = goods;
                        // A goods without its own barcode keeps the previously scanned barcode.
                        if (!TextUtils.isEmpty(goods.getSkuBarcode())) {
                            mBarcode = mGoods.getSkuBarcode();
                        }
                        mPosition = i;
                        verifyMainBarcodeGoodsType();
                        break;
                    }
                }
            } else if (requestCode == REQUEST_CODE_RECEIVED_GOODS_DETAIL) {
                // The flag defaults to true when absent. Only an explicit false closes the screen
                // with RESULT_FIRST_USER.
                boolean notCompletely = data.getBooleanExtra("notCompletely", true);
                if (!notCompletely) {
                    getView().getActivity().setResult(Activity.RESULT_FIRST_USER);
                    getView().getActivity().finish();
                    return;
                }
                String delGoodsJson = data.getStringExtra("delGoodsList");
                // When a delete list comes back, every received row is dropped and its picked
                // count goes back to pending, so the received panel is hidden.
                if (!TextUtils.isEmpty(delGoodsJson)) {
                    List<StockInOrderBean.StockInDetailViewsBean> delGoodsList = GsonUtil.jsonToList(delGoodsJson, StockInOrderBean.StockInDetailViewsBean.class);
                    receivedGoodsList.clear();
                    Map<String, StockInOrderBean.StockInDetailViewsBean> map = new HashMap<>();
                    for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                        // Pending rows are keyed by sku id, certification flag and identify id
                        // joined as text. Deleted rows are merged back by the same key.
                        map.put(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId(), bean);
                    }
                    for (StockInOrderBean.StockInDetailViewsBean bean : delGoodsList) {
                        StockInOrderBean.StockInDetailViewsBean item = map.get(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId());
                        double mAmount = 0;
                        if (item == null) {
                            bean.setSnList(null);
                            bean.setSn2List(null);
                            bean.setBatchList(null);
                            bean.setPositionsName(null);
                            bean.setPositionsId(null);
                            mAmount = bean.getPickedCount();
                            bean.setUninnerCount(mAmount + "");
                            bean.setPickedCount(0.0);
                            initOrderGoods.add(bean);
                            item = bean;
                        } else {
                            mAmount = bean.getPickedCount();
                            item.setUninnerCount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(item.getUninnerCount()), mAmount) + "");
                        }
                        if (item.getUnitBean() != null) {
                            List<ErpSkuUnitInfo> list = new ArrayList<>();
                            for (AssistBarcodeConvertBean.UnitListBean unitListBean : item.getUnitBean().getUnitList()) {
                                ErpSkuUnitInfo o = new ErpSkuUnitInfo(unitListBean.getUnitName(), new BigDecimal(unitListBean.getCountRate()),
                                        unitListBean.getGoodsId(), unitListBean.getPBaseUnit(), unitListBean.getSkuId());
                                list.add(o);
                            }
                            if (list.size() > 0) {
                                // The unit breakdown is recomputed from the new uninner count,
                                // which must parse as a BigDecimal.
                                item.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(list, new BigDecimal(item.getUninnerCount()), item.getUnitName()));
                            }
                        }
                    }
                    setTotalAmount();
                    simpleAdapter.notifyDataSetChanged();
                    getView().getLayoutReceived().setVisibility(View.GONE);
                } else {
                    String receivedGoodsJson = data.getStringExtra("receivedGoodsList");
                    if (TextUtils.isEmpty(receivedGoodsJson)) {
                        receivedGoodsList.clear();
                        getView().getLayoutReceived().setVisibility(View.GONE);
                    } else {
                        // If the returned list serializes the same as the current one, nothing
                        // changed and no recount is needed.
                        if (receivedGoodsJson.equalsIgnoreCase(GsonUtil.gsonString(receivedGoodsList))) {
                            return;
                        }
                        List<StockInOrderBean.StockInDetailViewsBean> list = GsonUtil.jsonToList(receivedGoodsJson, StockInOrderBean.StockInDetailViewsBean.class);
                        StockInOrderBean.StockInDetailViewsBean item;
                        StockInOrderBean.StockInDetailViewsBean tempGoods;
                        Map<String, StockInOrderBean.StockInDetailViewsBean> map = new HashMap<>();
                        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                            map.put(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId(), bean);
                        }
                        boolean hasUnitChange = false;
                        for (StockInOrderBean.StockInDetailViewsBean bean : receivedGoodsList) {
                            tempGoods = null;
                            item = null;
                            for (StockInOrderBean.StockInDetailViewsBean bean1 : list) {
                                // Rows match on sku, certification, identify id and position,
                                // ignoring case, so the same goods on two positions are separate
                                // received rows.
                                if ((bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId() + bean.getPositionsId()).equalsIgnoreCase(bean1.getSkuId() + bean1.getIsCertified() + bean1.getGoodsIdentifyId() + bean1.getPositionsId())) {
                                    item = bean1;
                                    break;
                                }
                            }
                            // A received row missing from the returned list gives back its whole
                            // picked count. A row whose count changed gives back only the
                            // difference. Example: 5 received, 3 returned, so 2 goes back to
                            // pending.
                            if (item == null) {
                                tempGoods = bean.clone();
                                tempGoods.setPickedCount(bean.getPickedCount());
                            } else if (item.getPickedCount() != bean.getPickedCount()) {
                                item.setUninnerCount(CountUtil.countToStr(item.getPickedCount()));
                                tempGoods = bean.clone();
                                tempGoods.setPickedCount(DoubleUtil.sub(bean.getPickedCount(), item.getPickedCount()));
                            }
                            if (tempGoods != null) {
                                // Serials, batches and position are cleared so the returned
                                // quantity goes back to pending without its receiving details.
                                tempGoods.setSnList(null);
                                tempGoods.setSn2List(null);
                                tempGoods.setBatchList(null);
                                tempGoods.setPositionsName(null);
                                tempGoods.setPositionsId(null);
                                final StockInOrderBean.StockInDetailViewsBean temp = map.get(tempGoods.getSkuId() + tempGoods.getIsCertified() + tempGoods.getGoodsIdentifyId());
                                final StockInOrderBean.StockInDetailViewsBean bean1;
                                if (temp == null) {
                                    // A row with no pending match becomes a new pending row. Its
                                    // uninner count is the returned picked count (2.0 gives "2.0")
                                    // and its picked count is reset to 0.
                                    tempGoods.setUninnerCount(tempGoods.getPickedCount() + "");
                                    tempGoods.setPickedCount(0.0);
                                    initOrderGoods.add(tempGoods);
                                    bean1 = tempGoods;
                                } else {
                                    // An existing pending row adds the returned count to its
                                    // uninner count. Example: "3" plus 2 gives "5.0".
                                    temp.setUninnerCount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(temp.getUninnerCount()), tempGoods.getPickedCount()) + "");
                                    bean1 = temp;
                                }
                                if (bean1.getUnitBean() != null) {
                                    List<ErpSkuUnitInfo> unitInfoList = new ArrayList<>();
                                    for (AssistBarcodeConvertBean.UnitListBean unitListBean : bean1.getUnitBean().getUnitList()) {
                                        ErpSkuUnitInfo unitInfo = new ErpSkuUnitInfo(unitListBean.getUnitName(), new BigDecimal(unitListBean.getCountRate()), unitListBean.getGoodsId(),
                                                unitListBean.getPBaseUnit(), unitListBean.getSkuId());
                                        unitInfoList.add(unitInfo);
                                    }
                                    if (unitInfoList.size() > 0) {
                                        bean1.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(unitInfoList, new BigDecimal(bean1.getUninnerCount()), bean1.getUnitName()));
                                    }
                                }
                                hasUnitChange = true;
                            }
                        }
                        // Totals and the list are refreshed only when some quantity went back to
                        // pending.
                        if (hasUnitChange) {
                            setTotalAmount();
                            simpleAdapter.notifyDataSetChanged();
                        }
                        receivedGoodsList.clear();
                        // An empty returned list hides the received panel. Otherwise the received
                        // row count is shown.
                        if (list.size() > 0) {
                            receivedGoodsList.addAll(list);
                            getView().getReceivedSkuCount().setText("" + receivedGoodsList.size());
                        } else {
                            getView().getLayoutReceived().setVisibility(View.GONE);
                        }
                    }
                }
            } else if (requestCode == RFID_CODE) {
                List<String> rfidList = data.getStringArrayListExtra("RFID_LIST");
                if (!CollectionUtil.isEmpty(rfidList)) {
                    List<String> repeatSnList = new ArrayList<>();
                    List<String> validSnList = new ArrayList<>();
                    for (String sn : rfidList) {
                        // Serials already in use are set aside before the server check. If none
                        // are left, only the repeats are listed and no request is made.
                        if (isSnRepeat(sn)) {
                            repeatSnList.add(sn);
                            continue;
                        }
                        validSnList.add(sn);
                    }
                    if (validSnList.size() > 0) {
                        validSn(validSnList, repeatSnList);
                    } else {
                        StringBuilder result = new StringBuilder();
                        result.append("当前不存在可用的唯一码\r\n");
                        if (repeatSnList.size() > 0) {
                            result.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
                        }
                        DialogUtil.tip(getView().getActivity(), result.toString());
                    }
                }
            }
        }
    }

    /**
     * 执行选择批次或者扫描唯一码后续业务
     *
     * @param batchInfo 批次item
     * @param requestCode 请求码
     */
    private void resetBatch(ReceiveGoods.BatchInfoBean batchInfo, int requestCode) {
        // Falls back to the goods barcode when no scanned barcode is held.
        if (TextUtils.isEmpty(mBarcode)) {
            mBarcode = mGoods.getSkuBarcode();
        }
        if (requestCode == REQUEST_CODE_ADD_SERIAL) {
            if (!TextUtils.isEmpty(mBarcode)) {
                // 修改真实条码为当前选择商品条码
                if (!mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
                    mBarcode = mGoods.getSkuBarcode();
                }
            }
            double pickedCount = mGoods.getPickedCount();
            // Picked count is in the goods' unit, so it is multiplied by countRate to compare with
            // the serial count. Example: 2 × 12 = 24.
            double pickedAmount = DoubleUtil.mul(pickedCount, mGoods.getCountRate());
            double snCount;
            if (goodsIsBatchAndSn()) {
                snCount = mBatchItem.getBatchSnList().size();
            } else {
                snCount = mGoods.getSnList().length;
                // mBatchItem is cleared for goods without batch serials so the later steps get no
                // batch.
                mBatchItem = null;
            }
            // Follow-up conversion runs only when serial checking is on, the goods are batch plus
            // serial, or more serials were scanned than the picked base quantity. Example: 2
            // picked at countRate 12 gives 24, so 25 serials triggers it and 24 does not.
            if (serialCheck || snCount > pickedAmount || goodsIsBatchAndSn()) {
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, snCount, mBatchItem);
                } else {
                    startAssistBarcodeConvert(snCount, mBatchItem, null);
                }
            }
        } else {
            // The batch list is created before conversion so later steps never see null.
            if (mGoods.getBatchList() == null) {
                mGoods.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
            }
            if (!TextUtils.isEmpty(mBarcode)) {
                // The batch path passes -1.0 instead of a serial count.
                getAssistBarcodeConvert(mBarcode, -1.0, batchInfo);
            } else {
                startAssistBarcodeConvert(-1.0, batchInfo, null);
            }
        }
    }

    /**
     * Checks the serials against the server for the owner and splits them into valid and
     * unrecognized. Repeats found earlier are only reported.
     */
    private void validSn(final List<String> list, final List<String> repeatSnList) {
        getView().showProgress(true);
        CommonModel.checkSerialNos(GsonUtil.gsonString(list), ownerId,
                new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(
                        getView().getActivity()) {
                    @Override
                    public void onSuccess(
                            DFResponse<List<CheckSerialBean>> data) {
                        getView().showProgress(false);
                        if (data.getCode() == 200) {
                            DFResponseResult<List<CheckSerialBean>> result = data.getResult();
                            if (result.getData() != null && result.getData().size() > 0) {
                                List<CheckSerialBean> snList = result.getData();
                                List<String> errorSnList = new ArrayList<>();
                                List<CheckSerialBean> validSnList = new ArrayList<>();
                                for (CheckSerialBean bean : snList) {
                                    // A serial the server returns without a sku is an error in
                                    // all-goods mode. Otherwise it is assigned to the current
                                    // goods and, if one is selected, the current batch.
                                    if (TextUtils.isEmpty(bean.getSkuId())) {
                                        if (isAllGoodsToRfid) {
                                            errorSnList.add(bean.getSerialNo());
                                            continue;
                                        } else {
                                            bean.setSkuId(mGoods.getSkuId());
                                            if (mBatchItem != null) {
                                                bean.setBatchNo(mBatchItem.getBatchNo());
                                            }
                                        }
                                    }
                                    boolean isFound = false;
                                    if (isAllGoodsToRfid) {
                                        // In all-goods mode every row with the serial's sku is
                                        // tried. A row whose appointed batches don't match lets
                                        // the search continue to the next row with that sku.
                                        for (StockInOrderBean.StockInDetailViewsBean goods :
                                                initOrderGoods) {
                                            if (goods.getSkuId().equals(bean.getSkuId())) {
                                                // For batch goods, when the appointed-batch setting
                                                // is on and the first batch of the goods is
                                                // appointed, the serial's batch must equal one of
                                                // the goods' batches, ignoring case. Otherwise any
                                                // batch is accepted.
                                                if (Util.getString(R.string.common_one).equals(goods.getIsBatch())) {
                                                    // A null batch number becomes "" so the
                                                    // case-insensitive comparison can run.
                                                    if (bean.getBatchNo() == null) {
                                                        bean.setBatchNo("");
                                                    }
                                                    if (settingBean.isChooseAppointedBatch() &&
                                                            !CollectionUtil.isEmpty(goods.getBatchList()) && goods.getBatchList().get(0).isAppointBatch()) {
                                                        for (ReceiveGoods.BatchInfoBean batchInfo : goods.getBatchList()) {
                                                            if (bean.getBatchNo().equalsIgnoreCase(batchInfo.getBatchNo())) {
                                                                isFound = true;
                                                                break;
                                                            }
                                                        }
                                                    } else {
                                                        isFound = true;
                                                        break;
                                                    }
                                                } else {
                                                    isFound = true;
                                                    break;
                                                }
                                            }
                                        }
                                    } else {
                                        if (mGoods.getSkuId().equals(bean.getSkuId())) {
                                            if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {
                                                if (bean.getBatchNo() == null) {
                                                    bean.setBatchNo("");
                                                }
                                                if (settingBean.isChooseAppointedBatch() &&
                                                        !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                                                    for (ReceiveGoods.BatchInfoBean batchInfo : mGoods.getBatchList()) {
                                                        if (bean.getBatchNo().equalsIgnoreCase(batchInfo.getBatchNo())) {
                                                            isFound = true;
                                                            break;
                                                        }
                                                    }
                                                } else {
                                                    isFound = true;
                                                }
                                            } else {
                                                isFound = true;
                                            }
                                        }
                                    }
                                    if (!isFound) {
                                        errorSnList.add(bean.getSerialNo());
                                    } else {
                                        validSnList.add(bean);
                                    }
                                }
                                if (validSnList.size() == 0) {
                                    StringBuilder tip = new StringBuilder();
                                    tip.append("当前不存在可用的唯一码\r\n");
                                    if (repeatSnList.size() > 0) {
                                        tip.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
                                    }
                                    if (errorSnList.size() > 0) {
                                        // The message always starts with fixed text, so the
                                        // separator is always added before the error list.
                                        if (!TextUtils.isEmpty(tip.toString())) {
                                            tip.append("\r\n");
                                        }
                                        tip.append("以下唯一码识别失败：" + StringUtil.listToString(errorSnList));
                                    }
                                    DialogUtil.tip(getView().getActivity(), tip.toString());
                                } else {
                                    List<StockInOrderBean.StockInDetailViewsBean> tempList = new ArrayList<>();
                                    HashMap<String, StockInOrderBean.StockInDetailViewsBean> map = new HashMap<>();
                                    if (isAllGoodsToRfid) {
                                        // The sku set is rebuilt from the valid serials only.
                                        // tempList gets every order row with those skus, and the
                                        // map keeps the last row per sku.
                                        skuidSet.clear();
                                        for (CheckSerialBean bean : validSnList) {
                                            skuidSet.add(bean.getSkuId());
                                        }
                                        for (String skuid : skuidSet) {
                                            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                                                if (skuid.equals(goods.getSkuId())) {
                                                    tempList.add(goods);
                                                    map.put(goods.getSkuId(), goods);
                                                }
                                            }
                                        }
                                    } else {
                                        // In single-goods mode only the current goods is passed
                                        // and the map stays empty.
                                        tempList.add(mGoods);
                                    }
                                    getAssistBarcodeConvert(validSnList, tempList, errorSnList, repeatSnList, map);
                                }
                            } else {
                                // A 200 response with no data is reported through onError, which
                                // plays the fail sound and shows a toast.
                                onError(ResponseUtil.error(data));
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        Util.playFail();
                        getView().showProgress(false);
                        PrintUtil.toastMakeText(errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The progress indicator is hidden on completion as well as in each result
                        // path.
                        getView().showProgress(false);
                    }
                });
    }

    private void addRfidSnList(List<CheckSerialBean> snBeanList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> tempGoodsMap) {
        if (isAllGoodsToRfid) {
            List<ReceiveBoxBean> boxBeanList = new ArrayList<>();
            HashMap<String, ReceiveBoxBean> boxBeanHashMap = new HashMap<>();
            for(CheckSerialBean bean : snBeanList) {
                // Serials are grouped into one box per sku plus batch number. The same key must be
                // used when storing at the put below, or duplicates would be created.
                ReceiveBoxBean boxBean = boxBeanHashMap.get(bean.getSkuId() + StringUtil.val(bean.getBatchNo()));
                if (boxBean == null) {
                    boxBean = new ReceiveBoxBean();
                    boxBean.setSkuId(bean.getSkuId());
                    boxBean.setBatchNo(bean.getBatchNo());
                    boxBean.setSnInoutList(new ArrayList<BoxBean.SnBean>());
                    // The base sku barcode is only filled when the sku is known in tempGoodsMap.
                    // Otherwise the box has no barcode.
                    if(tempGoodsMap.get(bean.getSkuId()) != null){
                        boxBean.setSkuBarcode(BarcodeUtil.baseBarcode(tempGoodsMap.get(bean.getSkuId()).getSkuBarcode()));
                    }
                }
                List<BoxBean.SnBean> snList = boxBean.getSnInoutList();
                BoxBean.SnBean snBean = new BoxBean.SnBean();
                snBean.setSn(bean.getSerialNo());
                snBean.setSn2(bean.getSerialNo2());
                snBean.setSkuId(bean.getSkuId());
                snList.add(snBean);
                // The box count is rewritten after every add, so it always equals the number of
                // serials in the box.
                boxBean.setBoxCount(snList.size()+"");
                boxBeanHashMap.put(bean.getSkuId()+StringUtil.val(bean.getBatchNo()), boxBean);
            }
            for (Map.Entry<String, ReceiveBoxBean> entry : boxBeanHashMap.entrySet()) {
                boxBeanList.add(entry.getValue());
            }
            getBoxGoodsBarcodeConvert(boxBeanList, null);
        }else {
            if (Util.getString(R.string.common_one).equals(mGoods.getIsBatch())) {
                //批次，每一个sn，去添加批次
                StockInOrderBean.StockInDetailViewsBean tempReceiveGoodsBean = GsonUtil.gsonToBean(GsonUtil.gsonString(mGoods), StockInOrderBean.StockInDetailViewsBean.class);
                for (CheckSerialBean bean : snBeanList) {
                    //查看是否有批次，如果有批次直接添加sn，则到此批次，没有则新建一个批次
                    List<ReceiveGoods.BatchInfoBean> batchInfoBeanList;
                    if (CollectionUtil.isEmpty(tempReceiveGoodsBean.getBatchList())) {
                        batchInfoBeanList = new ArrayList<>();
                    } else {
                        batchInfoBeanList = tempReceiveGoodsBean.getBatchList();
                    }
                    boolean isContainBatch = false;
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : batchInfoBeanList) {
                        if (StringUtil.val(bean.getBatchNo()).equalsIgnoreCase(batchInfoBean.getBatchNo())) {
                            List<String> snList;
                            if (CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())) {
                                snList = new ArrayList<>();
                            } else {
                                snList = batchInfoBean.getBatchSnList();
                            }
                            snList.add(bean.getSerialNo());
                            batchInfoBean.setBatchSnList(snList);
                            isContainBatch = true;
                            break;
                        }
                    }
                    if (!isContainBatch) {
                        //没有找到对应的批次，需要新建
                        ReceiveGoods.BatchInfoBean batchInfoBean = new ReceiveGoods.BatchInfoBean();
                        batchInfoBean.setBatchNo(bean.getBatchNo());
                        batchInfoBean.setSkuId(bean.getSkuId());
                        List<String> snList = new ArrayList<>();
                        snList.add(bean.getSerialNo());
                        batchInfoBean.setBatchSnList(snList);
                        batchInfoBeanList.add(batchInfoBean);
                    }
                }
                List<AssistBarcodeConvertBean> unitBeanList = new ArrayList<>();
                if (tempReceiveGoodsBean.getUnitBean() != null) {
                    unitBeanList.add(tempReceiveGoodsBean.getUnitBean());
                }
                // Each serial counts as one assist unit converted to the base unit. With no unit
                // bean the ratio is 1.0, so 3 serials in a batch give a batch amount of 3.0.
                double ratio = CollectionUtil.isEmpty(unitBeanList) ? 1.0 : BarcodeUtil.getAssistCodeSerialConvert(unitBeanList, tempReceiveGoodsBean.getUnitName(), 1);
                //sn确定完毕，给所有批次的数量赋值
                double amount = 0.0;
                if (!CollectionUtil.isEmpty(tempReceiveGoodsBean.getBatchList())) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : tempReceiveGoodsBean.getBatchList()) {
                        if (!CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())) {
                            double batchAmount = DoubleUtil.mul(ratio, batchInfoBean.getBatchSnList().size());
                            batchInfoBean.setBatchAmount(batchAmount + "");
                            amount = DoubleUtil.doubleAdd(amount, NumberUtil.parseDouble(batchInfoBean.getBatchAmount()));
                        }
                    }
                }
                tempReceiveGoodsBean.setPickedCount(amount);
                // The over-receive prompt is shown only once per line. After confirmation
                // hasMorePromote is true, so later scans on the same line pass without asking.
                if( !tempReceiveGoodsBean.isHasMorePromote() && tempReceiveGoodsBean.getPickedCount()>NumberUtil.parseDouble(tempReceiveGoodsBean.getUninnerCount())){
                    // Scanning is blocked while the dialog is open. Both buttons turn it back on.
                    scanAble = false;
                    DialogUtil.confirm(getView().getActivity(),Util.getString(R.string.location_goods_receive_more_count),v->{
                        tempReceiveGoodsBean.setHasMorePromote(true);
                        scanAble = true;
                        // The confirmed copy replaces the original line at the top of the list, so
                        // mPosition is reset to 0 to point at it.
                        initOrderGoods.remove(mGoods);
                        initOrderGoods.add(0, tempReceiveGoodsBean);
                        mPosition = 0;
                        mGoods = tempReceiveGoodsBean;
                        refreshGoods(2, tempReceiveGoodsBean.getBatchList().get(0).getBatchNo());
                    },v->{
                        scanAble = true;
                    });
                    return;
                }
                initOrderGoods.remove(mGoods);
                initOrderGoods.add(0, tempReceiveGoodsBean);
                mPosition = 0;
                mGoods = tempReceiveGoodsBean;
                refreshGoods(2, tempReceiveGoodsBean.getBatchList().get(0).getBatchNo());
            } else {
                //非批次，添加sn
                List<String> serialsList = new ArrayList<>();
                if (mGoods.getSnList() != null) {
                    // Existing serials are kept and the new ones are appended. The array is
                    // replaced rather than extended in place.
                    serialsList.addAll(Arrays.asList(mGoods.getSnList()));
                }
                for (CheckSerialBean bean : snBeanList) {
                    serialsList.add(bean.getSerialNo());
                }
                String[] strings = serialsList.toArray(new String[0]);
                mGoods.setSnList(strings);
                resetBatch(null, 2);
            }
        }
    }
    /**
     * 第二步：获取辅助条码与基础条码的转换关系
     */
    private void getAssistBarcodeConvert(List<CheckSerialBean> checkSerialList, List<StockInOrderBean.StockInDetailViewsBean> totalReceiveList, List<String> errorUniqueList, List<String> repeatUniqueList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> tempGoodsMap){
        List<String> barcodeList = new ArrayList<>();
        for(StockInOrderBean.StockInDetailViewsBean bean : totalReceiveList){
            // Each base barcode is sent only once in the conversion request.
            if (!TextUtils.isEmpty(BarcodeUtil.baseBarcode(bean.getSkuBarcode())) && !barcodeList.contains(StringUtil.val(BarcodeUtil.baseBarcode(bean.getSkuBarcode())))) {
                barcodeList.add(StringUtil.val(BarcodeUtil.baseBarcode(bean.getSkuBarcode())));
            }
        }
        if (CollectionUtil.isNotEmpty(barcodeList)) {
            CommonPresenter.getAssistBarcodeConvert(StringUtil.listToString(barcodeList), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(final List<AssistBarcodeConvertBean> apiBean) {
                    // An empty conversion response sets no unit; the count check still runs.
                    if (!CollectionUtil.isEmpty(apiBean)) {
                        for (AssistBarcodeConvertBean bean : apiBean) {
                            for (StockInOrderBean.StockInDetailViewsBean bean1 : totalReceiveList) {
                                // Only the first order line with a matching sku receives the unit.
                                // Other lines of the same sku keep their previous unit.
                                if (bean.getSkuId().equals(bean1.getSkuId())) {
                                    List<AssistBarcodeConvertBean> list = new ArrayList<>();
                                    list.add(bean);
                                    bean1.setUnitBean(list.get(0));
                                    break;
                                }
                            }
                        }
                    }
                    verifySnCount(checkSerialList, totalReceiveList, errorUniqueList, repeatUniqueList, tempGoodsMap);
                }

                @Override
                public void onFail(String msg) {
                    // A sub code routes the error to the coded failure toast. Otherwise the plain
                    // message is shown and the fail sound is played.
                    if (getSubCode() != null) {
                        ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                    } else {
                        if (msg != null) PrintUtil.toastMakeText(msg);
                        Util.playFail();
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            });
        } else {
            verifySnCount(checkSerialList, totalReceiveList, errorUniqueList, repeatUniqueList, tempGoodsMap);
        }
    }

    /**
     * 第3步 校验待添加sn与sku关联的数量校验
     */
    private void verifySnCount(List<CheckSerialBean> checkSerialList, List<StockInOrderBean.StockInDetailViewsBean> totalReceiveList, List<String> errorUniqueList, List<String> repeatUniqueList, HashMap<String, StockInOrderBean.StockInDetailViewsBean> tempGoodsMap) {
        // Scanned serials are grouped by sku so that capacity can be checked once per sku.
        HashMap<String, List<CheckSerialBean>> skuSerialCheckMap = new HashMap<>();
        //查重之后，进行数量判断，如果sn数量超过sku数量，则抛弃多余sn
        for (CheckSerialBean bean : checkSerialList) {
            List<CheckSerialBean> serialEntityList = skuSerialCheckMap.get(bean.getSkuId());
            if (serialEntityList == null) {
                serialEntityList = new ArrayList<>();
            }
            serialEntityList.add(bean);
            skuSerialCheckMap.put(bean.getSkuId(), serialEntityList);
        }
        for (Map.Entry<String, List<CheckSerialBean>> entry : skuSerialCheckMap.entrySet()) {
            //判断扫描的sn数量
            String skuId = entry.getKey();
            List<CheckSerialBean> snList = entry.getValue();
            double scientificCount = 0.0;
            double receiveCount = 0.0;
            double snAmount = 0.0;
            double ratio = 1.0;
            // Several order lines can share a sku. Their allowed counts and existing serials are
            // summed, so capacity is checked per sku rather than per line.
            for (StockInOrderBean.StockInDetailViewsBean bean : totalReceiveList) {
                if (skuId.equals(bean.getSkuId())) {
                    List<AssistBarcodeConvertBean> unitBeanList = new ArrayList<>();
                    if (bean.getUnitBean() != null) {
                        unitBeanList.add(bean.getUnitBean());
                    }
                    if (!CollectionUtil.isEmpty(unitBeanList))
                        ratio = BarcodeUtil.getAssistCodeSerialConvert(unitBeanList, bean.getUnitName(), 2);
                    // When the in-type has no limit-count entry and the over-receive check is on,
                    // the ceiling is the tolerance-adjusted maximum from the percent and fixed
                    // values. Otherwise the ceiling is exactly the uninner count.
                    if(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType())==null && moreCountVerify){
                        receiveCount = DoubleUtil.doubleAdd(receiveCount, Util.getMaxPickedCount(percentVal, fixedVal, bean.getSkuCount(),bean.getUninnerCount()));
                    }else{
                        receiveCount = DoubleUtil.doubleAdd(receiveCount, NumberUtil.parseDouble(bean.getUninnerCount()));
                    }
                    scientificCount = DoubleUtil.doubleAdd(scientificCount, NumberUtil.parseDouble(bean.getUninnerCount()));
                    if (Util.getString(R.string.common_one).equals(bean.getIsBatch())) {
                        if (!CollectionUtil.isEmpty(bean.getBatchList())) {
                            for (ReceiveGoods.BatchInfoBean batchInfoBean : bean.getBatchList()) {
                                if (!CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())) {
                                    snAmount = DoubleUtil.doubleAdd(snAmount, batchInfoBean.getBatchSnList().size());
                                }
                            }
                        }
                    } else {
                        if (bean.getSnList() != null) {
                            snAmount = DoubleUtil.doubleAdd(snAmount, bean.getSnList().length);
                        }
                    }
                }
            }
            // Remaining capacity in serial units is the ratio times the allowed count, minus
            // serials already on the lines. For example, ratio 1, allowed 5 and 3 serials already
            // assigned gives 2, so of 4 scanned serials the first two are kept.
            double countDiviValue = DoubleUtil.sub(DoubleUtil.mul(ratio,receiveCount),snAmount);
            if (countDiviValue > 0) {
                if (countDiviValue < snList.size()) {
                    for (int i = 0; i < snList.size(); i++) {
                        // Indexes at or past the remaining capacity are dropped and reported.
                        // Removal happens on checkSerialList while iterating snList, so the loop
                        // index stays stable.
                        if (i >= countDiviValue) {
                            checkSerialList.remove(snList.get(i));
                            errorUniqueList.add(snList.get(i).getSerialNo());
                        }
                    }
                }
            } else {
                checkSerialList.removeAll(snList);
                for (CheckSerialBean serialCheckEntity : snList) {
                    errorUniqueList.add(serialCheckEntity.getSerialNo());
                }
            }
        }
        StringBuilder errorMsgStr = new StringBuilder();
        // This message comes first. Later messages are separated by a line break only when
        // something precedes them.
        if (checkSerialList.size() == 0) {
            errorMsgStr.append("当前不存在可用的唯一码\r\n");
        }
        if (repeatUniqueList.size() > 0) {
            errorMsgStr.append("以下唯一码重复：" + StringUtil.listToString(repeatUniqueList));
        }
        if (errorUniqueList.size() > 0) {
            if (!TextUtils.isEmpty(errorMsgStr.toString())) {
                errorMsgStr.append("\r\n");
            }
            errorMsgStr.append("以下唯一码识别失败：" + StringUtil.listToString(errorUniqueList));
        }
        if (!TextUtils.isEmpty(errorMsgStr.toString())) {
            // The remaining serials are added only after the tip is dismissed. If every serial was
            // rejected, nothing is added.
            DialogUtil.tip(getView().getActivity(), errorMsgStr.toString(), null, popupWindow -> {
                if (checkSerialList.size() > 0) {
                    addRfidSnList(checkSerialList, tempGoodsMap);
                }
            });
        } else {
            addRfidSnList(checkSerialList, tempGoodsMap);
        }
    }

    private void setTotalAmount(){
        amount = 0;
        double allAmount = 0;
        for(StockInOrderBean.StockInDetailViewsBean bean: initOrderGoods){
            // With the unit switch on, both the picked and the total counts are converted into
            // each line's selected unit before summing.
            if (settingBean.isUnitSwitch()) {
                amount = DoubleUtil.doubleAdd(amount,BarcodeUtil.countConvert(bean.getUnitList(),bean.getUnitName(),bean.getSelectUnit(),bean.getPickedCount()));
                allAmount = DoubleUtil.doubleAdd(allAmount,BarcodeUtil.countConvert(bean.getUnitList(),bean.getUnitName(),bean.getSelectUnit(),NumberUtil.parseDouble(bean.getUninnerCount())));
            }else {
                amount = DoubleUtil.doubleAdd(amount,bean.getPickedCount());
                allAmount = DoubleUtil.doubleAdd(allAmount,NumberUtil.parseDouble(bean.getUninnerCount()));
            }
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count),CountUtil.countToStr(amount), CountUtil.countToStr(allAmount)));
        // Recalculating totals also clears the batch flag.
        isContainBatch=false;
    }
    /**
     * 校验数量是否合理
     */
    private void verifyCount(){
        int lowCount = 0;
        boolean receiveStatus = true;
        StringBuilder msg = new StringBuilder();
        for(StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods){
            // A line counts as short when its uninner count exceeds the picked count. Its goods
            // name is collected for the dialog.
            if(NumberUtil.parseFloat(bean.getUninnerCount())>bean.getPickedCount()){
                msg.append("[");
                msg.append(bean.getGoodsName());
                msg.append("]");
                lowCount = lowCount + 1;
            }
            // In recommend-position mode, a line without a recommended position fails the status
            // only when no position has been chosen either.
            if(settingBean.isReceiveByRecommendPosition() && TextUtils.isEmpty(bean.getRecommandHw()) && positionId==null){
                receiveStatus = false;
            }
        }
        if(TextUtils.isEmpty(msg.toString())){//校验合格
            // notCompletely can only be true in recommend-position mode.
            notCompletely = settingBean.isReceiveByRecommendPosition() && !receiveStatus;
            verifyCommitData(true);
        }else{//不合格
            // The dialog variant depends only on whether one line or several lines are short.
            showCountLowDialog(lowCount > 1 ? 2 : 1,msg.toString());
        }
    }

    /**
     * 清空所有推荐货位可以申报的商品
     */
    private void receiveByRecommendRefreshData() {
        getView().getInPositionTxt().setText("");
        if (initOrderGoods.size() > 0) {
            HashMap<String, List<ReceiveGoods.BatchInfoBean>> tempBatchList = null;
            double leftSum = 0.0;
            for (StockInOrderBean.StockInDetailViewsBean receiveGoodsBean : initOrderGoods) {
                //已收货但没有推荐货位且未指定货位的商品保留，其余重置
                if (!TextUtils.isEmpty(receiveGoodsBean.getRecommandHw()) || receiveGoodsBean.getPickedCount() == 0 || positionId!=null) {
                    leftSum = DoubleUtil.doubleAdd(leftSum, NumberUtil.parseDouble(receiveGoodsBean.getUninnerCount()));
                    receiveGoodsBean.setPickedCount(0.0);
                    receiveGoodsBean.setSnList(null);
                    receiveGoodsBean.setSn2List(null);
                    receiveGoodsBean.setRecommandHw(null);
                    receiveGoodsBean.setRecommandHwId(null);
                    receiveGoodsBean.setGoodsRemarks(null);
                    receiveGoodsBean.setScanBarcoded(false);
                    if (receiveGoodsBean.getBatchList() != null) {
                        List<ReceiveGoods.BatchInfoBean> tempBatchList2 = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : receiveGoodsBean.getBatchList()) {
                            // Only appointed batches survive the reset. They are zeroed, locked
                            // and stripped of serials.
                            if (batchInfoBean.isAppointBatch()) {
                                batchInfoBean.setBatchAmount("0");
                                batchInfoBean.setLocked(true);
                                batchInfoBean.setBatchSnList(null);
                                batchInfoBean.setBatchSn2List(null);
                                //是指定批次的，才缓存
                                tempBatchList2.add(batchInfoBean);
                            }
                        }
                        if (tempBatchList2.size() > 0) {
                            if (tempBatchList == null) {
                                tempBatchList = new HashMap<>(16);
                            }
                            // Cached batches are keyed by sku plus goods identify id, so lines of
                            // the same sku with different identities keep their own batches.
                            tempBatchList.put(receiveGoodsBean.getSkuId() + receiveGoodsBean.getGoodsIdentifyId(), tempBatchList2);
                        }
                    }
                    receiveGoodsBean.setHasMorePromote(false);
                    // The batch list of every reset line is cleared first. Lines with cached
                    // appointed batches get them back in the loop below.
                    receiveGoodsBean.setBatchList(null);
                }
            }
            if (tempBatchList != null) {
                for (StockInOrderBean.StockInDetailViewsBean receiveGoodsBean : initOrderGoods) {
                    if (tempBatchList.get(receiveGoodsBean.getSkuId() + receiveGoodsBean.getGoodsIdentifyId()) != null) {
                        receiveGoodsBean.setBatchList(tempBatchList.get(receiveGoodsBean.getSkuId() + receiveGoodsBean.getGoodsIdentifyId()));
                    }
                }
            }
        }
        simpleAdapter.notifyDataSetChanged();
        setTotalAmount();
        mBarcode = "";
        Util.playSuccess();
        getView().getScanEdit().requestFocus();
        // The chosen position is cleared only after the reset loop, which depends on it.
        positionId = null;
        positionBean = null;
    }

    /**
     * Clears receiving progress on every line. Appointed batches survive with amount "0" and
     * locked; all other batches are dropped. clearBoxList also forgets scanned boxes.
     * minusResidueQuantity first deducts each appointed batch's amount from its residue.
     */
    private void resetAll(boolean clearBoxList, boolean minusResidueQuantity) {
        positionId = null;
        positionBean = null;
        getView().getInPositionTxt().setText("");
        double countAll = 0;
        if (initOrderGoods.size() > 0) {
            Map<String, List<ReceiveGoods.BatchInfoBean>> queryBytchListMap = null;
            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                // With unit switching, each expected count is converted through the line's unit
                // list before summing, so the label total is in the selected units.
                countAll = settingBean.isUnitSwitch() ?DoubleUtil.doubleAdd( countAll, BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnitName(), bean.getSelectUnit(), NumberUtil.parseDouble(bean.getUninnerCount())))
                        : DoubleUtil.doubleAdd( countAll, NumberUtil.parseDouble(bean.getUninnerCount()) );
                bean.setPickedCount(0);
                bean.setSnList(null);
                bean.setSn2List(null);
                bean.setRecommandHw(null);
                bean.setRecommandHwId(null);
                bean.setGoodsRemarks(null);
                bean.setScanBarcoded(false);
                if (bean.getBatchList() != null) {
                    List<ReceiveGoods.BatchInfoBean> queryBytchList = null;
                    for (ReceiveGoods.BatchInfoBean batchListBean : bean.getBatchList()) {
                        if (batchListBean.isAppointBatch()) {
                            if (minusResidueQuantity) {
                                // 剩余数量减去本批次数量
                                if (NumberUtil.parseDouble(batchListBean.getBatchAmount()) <= batchListBean.getResidueQuantity()) {
                                    batchListBean.setResidueQuantity(DoubleUtil.sub(batchListBean.getResidueQuantity(), NumberUtil.parseDouble(batchListBean.getBatchAmount())));
                                }else {
                                    // The residue never goes below zero: an amount of 5 against a
                                    // residue of 3 leaves 0.
                                    batchListBean.setResidueQuantity(0);
                                }
                            }
                            batchListBean.setBatchAmount("0");
                            batchListBean.setLocked(true);
                            batchListBean.setBatchSnList(null);
                            batchListBean.setBatchSn2List(null);
                            if (queryBytchList == null) {
                                queryBytchList = new ArrayList<>();
                            }
                            queryBytchList.add(batchListBean);
                        }
                    }
                    if (queryBytchList != null && queryBytchList.size() > 0) {
                        if (queryBytchListMap == null) {
                            queryBytchListMap = new HashMap<>(16);
                        }
                        // Appointed batches are kept under skuId concatenated with
                        // goodsIdentifyId. They are restored after every line's list is cleared
                        // below.
                        queryBytchListMap.put(bean.getSkuId() + bean.getGoodsIdentifyId(), queryBytchList);
                    }
                }
                bean.setHasMorePromote(false);
                bean.setBatchList(null);
            }
            if (queryBytchListMap != null && queryBytchListMap.size() > 0) {
                // Every line whose key matches gets the saved list back, so lines with the same
                // key share one list object.
                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                    if (queryBytchListMap.get(bean.getSkuId() + bean.getGoodsIdentifyId()) != null) {
                        bean.setBatchList(queryBytchListMap.get(bean.getSkuId() + bean.getGoodsIdentifyId()));
                    }
                }
            }
        }
        if (clearBoxList) {
            orderBean.setBoxIdList(null);
            orderBean.setBoxNoList(null);
        }
        simpleAdapter.notifyDataSetChanged();
        // The label reads zero over the expected total.
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), CountUtil.countToStr(countAll)));
        mBarcode = "";
        Util.playSuccess();
        amount = 0;
        mLogisticDetailBean = null;
        getView().getTvLogisticsCompany().setText("");
        getView().getEtLogsticNo().setText("");
        getView().getEtRemarks().setText(orderBean.getMemo() == null ? "" : orderBean.getMemo());
        getView().getScanEdit().requestFocus();
        getView().getEtPostage().setText("");
    }

    /**
     * Unlike resetAll, this drops all batches, appointed ones included, and sums expected counts
     * without unit conversion. It also hides the confirm button.
     */
    private void resetHw() {
        double countAll = 0;
        if (initOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                // 重置已验数量为0
                countAll = DoubleUtil.doubleAdd( countAll, NumberUtil.parseDouble(bean.getUninnerCount()));
                bean.setPickedCount(0);
                bean.setBatchList(null);
                bean.setSnList(null);
                bean.setHasMorePromote(false);
            }
        }
        getView().getInPositionTxt().setText("");
        positionId = null;
        positionBean = null;
        getView().getConfirmBtn().setVisibility(View.GONE);
        simpleAdapter.notifyDataSetChanged();
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), CountUtil.countToStr(countAll)));

    }

    /**
     * msgId 1 puts strMsg before the single-line message; any other value uses the multi-line one.
     * Confirming marks the receipt incomplete and commits it through verifyCommitData(true).
     */
    private void showCountLowDialog(int msgId, String strMsg) {
        Util.playFail();
        String warningMsg = msgId == 1 ? (strMsg + Util.getString(R.string.location_goods_receive_uncomplete)) : Util.getString(R.string.location_more_goods_receive_uncomplete);
        DialogUtil.confirm(getView().getActivity(), warningMsg, v -> {
            notCompletely = true;
            verifyCommitData(true);
        });
    }

    private void showCountMoreDialog(final StockInOrderBean.StockInDetailViewsBean item, final String strMsg, final ReceiveGoods.BatchInfoBean batchInfoBean, final double serialConvertCount) {
        Util.playFail();
        // Scanning is blocked until the prompt is answered; the confirm and cancel handlers both
        // restore it.
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_more_count), v -> {
            item.setHasMorePromote(true);
            mGoods = item;
            boolean isAppoint = false;
            if (batchInfoBean != null || serialConvertCount!=0) {
                // 只解锁匹配的批次，其余批次锁定
                if ("1".equals(item.getIsBatch()) && batchInfoBean != null) {
                    for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                        if (batchInfoBean.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                            // For goods with both batch and serials, when the scan carried no
                            // batch, the amount is replaced with serialConvertCount instead of
                            // added to.
                            if (goodsIsBatchAndSn() && !isContainBatch) {
                                batch.setBatchAmount(CountUtil.countToStr(serialConvertCount));
                            } else {
                                batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), serialConvertCount) + "");
                            }

                            batch.setLocked(false);
                            isAppoint = true;
                        } else {
                            batch.setLocked(true);
                        }

                    }
                }

                // No existing batch matched, so the scanned batch is appended unlocked with its
                // amount raised by serialConvertCount. getBatchList() must be non-null for batch
                // goods here.
                if ("1".equals(item.getIsBatch()) && !isAppoint && batchInfoBean != null) {
                    batchInfoBean.setLocked(false);
                    batchInfoBean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), serialConvertCount) + "");
                    item.getBatchList().add(batchInfoBean);
                }

            } else {
                // 差额计入第一个未锁定的批次
                if ("1".equals(item.getIsBatch())) {
                    for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                        if (!batch.isLocked()) {
                            // strMsg is the new total, so only the increase goes to the first
                            // unlocked batch: total 12, picked 10 and batch amount 3 leave the
                            // batch at 5.
                            double addCount = DoubleUtil.sub(NumberUtil.parseDouble(strMsg), item.getPickedCount());
                            batch.setBatchAmount((DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), addCount) + ""));
                            break;
                        }
                    }
                }
            }

            // Set after the batch amounts, because the branch above reads the old picked count.
            item.setPickedCount(NumberUtil.parseDouble(strMsg));
            item.setScanBarcoded(true);
            refreshData(item);
            // Repeated serial scans of the same SKU are debounced.
            // removeCallbacksAndMessages(null) drops every pending post on mHandler, so one lookup
            // runs 1.5 seconds after the last scan.
            if (serialConvertCount!=0 && ObjectUtil.equals(lastGetRecommendPositionGoodsSku, item.getSkuId())) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(() -> getRecommendPosition(item, item.getPickedCount() != 1, batchInfoBean != null ? batchInfoBean.getBatchNo() : null), 1500);
            } else {
                // A different SKU or a plain quantity gets the lookup at once, and its SKU becomes
                // the one compared next time.
                lastGetRecommendPositionGoodsSku = item.getSkuId();
                getRecommendPosition(item, item.getPickedCount() != 1, batchInfoBean != null ? batchInfoBean.getBatchNo() : null);
            }
            if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                getOrderCountConvertToBaseCount(null, null, true);
            }
            scanAble = true;
        }, v -> scanAble = true);

    }

    private void showBatchCountMoreDialog(double countEdit, StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveGoods.BatchInfoBean mBatchItem) {
        Util.playFail();
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_more_count), v -> {

            for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                // Identity comparison: only this exact batch object stays unlocked.
                if (mBatchItem == batch) {
                    continue;
                }
                batch.setLocked(true);
            }
            mBatchItem.setLocked(false);
            mGoods.setHasMorePromote(true);
            // The edited amount replaces the batch's old share of the picked count: picked 10,
            // batch amount 4 and countEdit 7 give 13. This must run before the batch amount is
            // overwritten below, because it reads the old amount.
            mGoods.setPickedCount(DoubleUtil.sub(DoubleUtil.doubleAdd(countEdit, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
            mGoods.setScanBarcoded(true);
            mBatchItem.setBatchAmount(countEdit + "");

            refreshData(mGoods);
            getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());
            if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                getOrderCountConvertToBaseCount(null, null, true);
            }
            scanAble = true;
            // For serial goods the batch's serial lists are emptied whenever its amount is set
            // here.
            if ("1".equals(mGoods.getIsSerial())) {
                mBatchItem.setBatchSn2List(null);
                mBatchItem.setBatchSnList(null);
            }
        }, v -> scanAble = true);

    }


    private void showBoxCountMoreDialog(final List<ReceiveBoxBean> boxInfos, final List<AssistBarcodeConvertBean> assistBarcodeConvertBeans, final String strMsg) {
        Util.playFail();
        scanAble = false;
        // Scanning stays off until the dialog is answered; both buttons turn it back on.
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_box_receive_more_promote), v -> {
            List<AssistBarcodeConvertBean> queryBarcodeConvertBeans = new ArrayList<>();
            List<StockInOrderBean.StockInDetailViewsBean> recoverHeaderIdGoods = new ArrayList<>();
            String resultBatchNo = null;
            StockInOrderBean.StockInDetailViewsBean targetBean = null;
            Map<String, AssistBarcodeConvertBean> assistBarcodeConvertBeanMap = new HashMap<>();
            for (AssistBarcodeConvertBean assistBarcodeConvertBean : assistBarcodeConvertBeans) {
                // One conversion per SKU; a later bean with the same skuId replaces an earlier
                // one.
                assistBarcodeConvertBeanMap.put(assistBarcodeConvertBean.getSkuId(), assistBarcodeConvertBean);
            }
            for (ReceiveBoxBean receiveBoxBean : boxInfos) { // 循环箱列表
                double boxCount = NumberUtil.parseDouble(receiveBoxBean.getBoxCount());
                // Pass one fills each matching line only up to its expected count, so the box
                // spreads across lines of the same SKU before any line goes over.
                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                    // 先按应验数量分配箱内数量
                    if (receiveBoxBean.getSkuId().equalsIgnoreCase(bean.getSkuId())) {
                        if (bean.getPickedCount() < NumberUtil.parseDouble(bean.getUninnerCount())) {
                            AssistBarcodeConvertBean assistBarcodeConvertBean = assistBarcodeConvertBeanMap.get(receiveBoxBean.getSkuId());
                            if (assistBarcodeConvertBean != null) {
                                queryBarcodeConvertBeans.clear();
                                queryBarcodeConvertBeans.add(assistBarcodeConvertBean);
                                // 箱数具体转化成数量
                                boxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(queryBarcodeConvertBeans, bean.getUnitName(), 1), NumberUtil.parseDouble(receiveBoxBean.getBoxCount()));
                            }
                            double sub;
                            // 最终箱数量+已验数量
                            if (!("1".equalsIgnoreCase(bean.getIsSerial()) && ((bean.getSnList() == null || bean.getSnList().length == 0) && !"1".equals(bean.getIsBatch())))) {
                                sub = bean.getPickedCount();
                            } else {
                                sub = 0;
                            }
                            double addedCount = NumberUtil.doubleAdd(sub, boxCount);
                            // 原来应验数量
                            double uninnerCount = NumberUtil.parseDouble(bean.getUninnerCount());
                            // A line already at the cap is skipped. The exact double comparison
                            // holds because the picked count was set to this same value earlier.
                            if (sub != uninnerCount) {
                                if (addedCount <= uninnerCount) {
                                    // 恢复整个箱数量
                                    if (NumberUtil.parseDouble(bean.getUninnerCount()) < addedCount) {
                                        bean.setHasMorePromote(true);
                                    }
                                    // A line is listed once even when several boxes feed it.
                                    if (!recoverHeaderIdGoods.contains(bean))
                                        recoverHeaderIdGoods.add(bean);
                                    bean.setPickedCount(addedCount);
                                    receiveBoxBean.setBoxCount("0");
                                    if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                        //既是批次又是sn的存在批次sn列表
                                        addBoxBatchAndSn(bean, receiveBoxBean, boxCount);
                                    } else if ("1".equals(bean.getIsBatch())) {
                                        addBoxBatch(bean, receiveBoxBean, boxCount);
                                        resultBatchNo = StringUtil.val(receiveBoxBean.getBatchNo());
                                    } else if ("1".equals(bean.getIsSerial())) {
                                        addBoxSnList(bean, receiveBoxBean);
                                    }
                                    targetBean = bean;
                                    // The whole box was consumed, so no further line of this SKU
                                    // is tried for it.
                                    break;
                                } else { // 恢复部分箱数量
                                    if (NumberUtil.parseDouble(bean.getUninnerCount()) < addedCount) {
                                        bean.setHasMorePromote(true);
                                    }
                                    double minusCount = DoubleUtil.sub(uninnerCount, sub); // 待恢复的具体数量
                                    double boxMinusCount = minusCount;
                                    if (assistBarcodeConvertBean != null) {
                                        // 数量转换成箱个数
                                        boxMinusCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(queryBarcodeConvertBeans, bean.getUnitName(), 2), minusCount);
                                    }
                                    if (!recoverHeaderIdGoods.contains(bean))
                                        recoverHeaderIdGoods.add(bean);
                                    bean.setPickedCount(uninnerCount);
                                    double boxNuminit = NumberUtil.parseDouble(receiveBoxBean.getBoxCount());
                                    List<BoxBean.SnBean> removeSnInout = new ArrayList<>();
                                    if (!CollectionUtil.isEmpty(receiveBoxBean.getSnInoutList())) {
                                        // The box's serial list is split at the whole-box count
                                        // for this line. Entries from this index on are taken out,
                                        // so the box list keeps only the first ones while this
                                        // line's serials are added below. The taken entries are
                                        // handed back to the box afterwards. For example 2.7
                                        // truncates to 2, so two entries stay.
                                        int start = (int) boxMinusCount;
                                        for (int i = start; i < receiveBoxBean.getSnInoutList().size(); i++) {
                                            removeSnInout.add(receiveBoxBean.getSnInoutList().get(i));
                                        }
                                        if (removeSnInout != null && removeSnInout.size() > 0) {
                                            receiveBoxBean.getSnInoutList().removeAll(removeSnInout);
                                        }
                                        double s = 1;
                                        if (assistBarcodeConvertBean != null) {
                                            // 箱个数转换成数量
                                            s = BarcodeUtil.getAssistCodeSerialConvert(queryBarcodeConvertBeans, bean.getUnitName(), 1);
                                        }
                                        // With serial entries the partial take is redone in whole
                                        // boxes. The picked count becomes factor × boxes plus the
                                        // prior count instead of the cap: 12 per box, 2 boxes and
                                        // 4 already picked give 28.
                                        boxMinusCount = start;
                                        bean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(s, boxMinusCount), sub));
                                    }
                                    if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                        //既是批次又是sn的存在批次sn列表
                                        addBoxBatchAndSn(bean, receiveBoxBean, minusCount);
                                    } else if ("1".equals(bean.getIsBatch())) {
                                        addBoxBatch(bean, receiveBoxBean, minusCount);
                                        resultBatchNo = StringUtil.val(receiveBoxBean.getBatchNo());
                                    } else if ("1".equals(bean.getIsSerial())) {
                                        addBoxSnList(bean, receiveBoxBean);
                                    }
                                    // The box keeps what this line did not take, in box units, for
                                    // the next line or pass.
                                    receiveBoxBean.setBoxCount("" + DoubleUtil.sub(boxNuminit, boxMinusCount));
                                    if (removeSnInout != null && removeSnInout.size() > 0) {
                                        // Runs after the serial lists were added, so the line
                                        // received the first part. The box now holds only the
                                        // leftover entries for pass two or the next line.
                                        receiveBoxBean.setSnInoutList(removeSnInout);
                                    }
                                    targetBean = bean;
                                }
                            }
                        }
                    }
                }
                // Re-read because pass one may have reduced or zeroed the box. The value is in box
                // units again here, not converted quantity.
                boxCount = NumberUtil.parseDouble(receiveBoxBean.getBoxCount());
                // The negated test skips NaN as well as zero and negative counts.
                if (!(boxCount > 0)) continue;
                // Pass two places what is left up to the maximum from getMaxPickedCount with
                // percentVal and fixedVal. Lines go past their expected count only with quantity
                // left after pass one.
                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                    // 剩余箱内数量按最大可验数量分配
                    if (receiveBoxBean.getSkuId().equalsIgnoreCase(bean.getSkuId())) {
                        AssistBarcodeConvertBean assistBarcodeConvertBean = assistBarcodeConvertBeanMap.get(receiveBoxBean.getSkuId());
                        if (assistBarcodeConvertBean != null) {
                            queryBarcodeConvertBeans.clear();
                            queryBarcodeConvertBeans.add(assistBarcodeConvertBean);
                            // 箱数具体转化成数量
                            boxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(queryBarcodeConvertBeans, bean.getUnitName(), 1), NumberUtil.parseDouble(receiveBoxBean.getBoxCount()));
                        }
                        double sub;
                        // 最终箱数量+已验数量
                        if (!("1".equalsIgnoreCase(bean.getIsSerial()) && ((bean.getSnList() == null || bean.getSnList().length == 0) && !"1".equals(bean.getIsBatch())))) {
                            sub = bean.getPickedCount();
                        } else {
                            sub = 0;
                        }
                        double addedCount = NumberUtil.doubleAdd(sub, boxCount);
                        // 最大可验数量
                        double uninnerCount = Util.getMaxPickedCount(percentVal, fixedVal, bean.getSkuCount(),bean.getUninnerCount());
                        if (sub != uninnerCount) {
                            if (addedCount <= uninnerCount) {
                                // 恢复整个箱数量
                                if (NumberUtil.parseDouble(bean.getUninnerCount()) < addedCount) {
                                    bean.setHasMorePromote(true);
                                }
                                if (!recoverHeaderIdGoods.contains(bean))
                                    recoverHeaderIdGoods.add(bean);
                                bean.setPickedCount(addedCount);
                                receiveBoxBean.setBoxCount("0");
                                if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                    //既是批次又是sn的存在批次sn列表
                                    addBoxBatchAndSn(bean, receiveBoxBean, boxCount);
                                } else if ("1".equals(bean.getIsBatch())) {
                                    addBoxBatch(bean, receiveBoxBean, boxCount);
                                    resultBatchNo = StringUtil.val(receiveBoxBean.getBatchNo());
                                } else if ("1".equals(bean.getIsSerial())) {
                                    addBoxSnList(bean, receiveBoxBean);
                                }
                                targetBean = bean;
                                break;
                            } else { // 恢复部分箱数量
                                if (NumberUtil.parseDouble(bean.getUninnerCount()) < addedCount) {
                                    bean.setHasMorePromote(true);
                                }
                                double minusCount = DoubleUtil.sub(uninnerCount, sub); // 待恢复的具体数量
                                double boxMinusCount = minusCount;
                                if (assistBarcodeConvertBean != null) {
                                    // 数量转换成箱个数
                                    boxMinusCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(queryBarcodeConvertBeans, bean.getUnitName(), 2), minusCount);
                                }
                                if (!recoverHeaderIdGoods.contains(bean))
                                    recoverHeaderIdGoods.add(bean);
                                bean.setPickedCount(uninnerCount);
                                double boxNuminit = NumberUtil.parseDouble(receiveBoxBean.getBoxCount());
                                List<BoxBean.SnBean> removeSnInout = new ArrayList<>();
                                if (!CollectionUtil.isEmpty(receiveBoxBean.getSnInoutList())) {
                                    // Same split as in pass one: entries from the truncated
                                    // whole-box index on go back to the box after this line takes
                                    // the first ones.
                                    int start = (int) boxMinusCount;
                                    for (int i = start; i < receiveBoxBean.getSnInoutList().size(); i++) {
                                        removeSnInout.add(receiveBoxBean.getSnInoutList().get(i));
                                    }
                                    if (removeSnInout != null && removeSnInout.size() > 0) {
                                        receiveBoxBean.getSnInoutList().removeAll(removeSnInout);
                                    }
                                    double s = 1;
                                    if (assistBarcodeConvertBean != null) {
                                        // 箱个数转换成数量
                                        s = BarcodeUtil.getAssistCodeSerialConvert(queryBarcodeConvertBeans, bean.getUnitName(), 1);
                                    }
                                    boxMinusCount = start;
                                    // As in pass one, the picked count is recomputed from whole
                                    // boxes only.
                                    bean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(s, boxMinusCount), sub));
                                }
                                if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                    //既是批次又是sn的存在批次sn列表
                                    addBoxBatchAndSn(bean, receiveBoxBean, minusCount);
                                } else if ("1".equals(bean.getIsBatch())) {
                                    addBoxBatch(bean, receiveBoxBean, minusCount);
                                    resultBatchNo = StringUtil.val(receiveBoxBean.getBatchNo());
                                } else if ("1".equals(bean.getIsSerial())) {
                                    addBoxSnList(bean, receiveBoxBean);
                                }
                                receiveBoxBean.setBoxCount("" + DoubleUtil.sub(boxNuminit, boxMinusCount));
                                if (removeSnInout != null && removeSnInout.size() > 0) {
                                    receiveBoxBean.setSnInoutList(removeSnInout);
                                }
                                targetBean = bean;
                            }
                        }
                    }
                }
            }
            // Passes on every touched line, the batch number from the last batch line filled, and
            // the last line filled.
            boxCountAllowMore(boxInfos, assistBarcodeConvertBeans, strMsg, recoverHeaderIdGoods, resultBatchNo, targetBean);
        }, v -> scanAble = true);

    }


    //记录箱号，把箱内商品加入列表并刷新
    private void boxCountAllowMore(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> list, String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, String batchNo, StockInOrderBean.StockInDetailViewsBean mGoods) {

        if (!TextUtils.isEmpty(barcode)) {
            List<String> boxIdList;
            List<String> boxNoList;
            if (orderBean.getBoxNoList() == null) {
                boxNoList = new ArrayList<>();
            } else {
                boxNoList = orderBean.getBoxNoList();
            }
            if (orderBean.getBoxIdList() == null) {
                boxIdList = new ArrayList<>();
            } else {
                boxIdList = orderBean.getBoxIdList();
            }

            // Box numbers and box ids are appended in pairs, so the same index in both lists
            // refers to the same box. A non-empty barcode requires boxBeanList to have at least
            // one entry.
            boxNoList.add(barcode);
            boxIdList.add(boxBeanList.get(0).getBoxId());

            orderBean.setBoxNoList(boxNoList);
            orderBean.setBoxIdList(boxIdList);
        }

        if (mGoods != null) {
            for (StockInOrderBean.StockInDetailViewsBean c : boxGoodsList) {
                // Box goods not yet on screen are taken out of their unloaded page and appended
                // now, so they are not added a second time when that page loads later.
                if (!simpleAdapter.getData().contains(c) && !CollectionUtil.isEmpty(allGoodsLists)) {
                    //将原列表中该商品移除
                    List<StockInOrderBean.StockInDetailViewsBean> goodList = null;
                    for (List<StockInOrderBean.StockInDetailViewsBean> a : allGoodsLists) {
                        for (AssistBarcodeConvertBean b : list) {
                            if (b.getSkuId().equals(c.getSkuId())) {
                                goodList = a;
                                break;
                            }
                        }
                        if (goodList != null) {
                            break;
                        }
                    }
                    if (goodList != null) {
                        goodList.remove(c);
                        simpleAdapter.addData(c);
                    }
                }
            }
            refreshData(mGoods);

            getRecommendPosition(mGoods, true, batchNo);
        }

        // Scanning is re-enabled on every path, including when mGoods is null.
        scanAble = true;
    }


    /**
     * Adds a box's count and SNs to the matching batch of the item, or creates a new batch from
     * the box data when none matches.
     */
    private void addBoxBatchAndSn(StockInOrderBean.StockInDetailViewsBean targetBean, ReceiveBoxBean boxGoods, double boxCount) {
        List<ReceiveGoods.BatchInfoBean> batchs;
        if (targetBean.getBatchList() == null) {
            batchs = new ArrayList<>();
        } else {
            batchs = targetBean.getBatchList();
        }

        boolean contains = false;
        List<String> sns = new ArrayList<>();
        List<String> sn2s = new ArrayList<>();
        for (BoxBean.SnBean snBean : boxGoods.getSnInoutList()) {
            sns.add(snBean.getSn());
            if (!TextUtils.isEmpty(snBean.getSn2())) {
                sn2s.add(snBean.getSn2());
            }
        }
        for (ReceiveGoods.BatchInfoBean c : batchs) {
            // Batches are matched by batch number only. The first match takes the box count and
            // SNs, and later entries with the same number are never touched.
            if (!c.getBatchNo().equals(StringUtil.val(boxGoods.getBatchNo()))) {
                continue;
            }

            // The amount is kept as text built from a double, so whole numbers come out with a
            // ".0" suffix, e.g. "2" plus a box count of 3 stores "5.0".
            c.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(c.getBatchAmount()), boxCount) + "");

            List<String> sn = (CollectionUtil.isEmpty(c.getBatchSnList()) ? new ArrayList<>() : c.getBatchSnList());
            List<String> sn2 = (CollectionUtil.isEmpty(c.getBatchSn2List()) ? new ArrayList<>() : c.getBatchSn2List());

            // SN2 values are merged only when the box has any, so an existing SN2 list is not
            // replaced by an empty one. SNs are always appended.
            if (!CollectionUtil.isEmpty(sn2s)) {
                sn2.addAll(sn2s);
                c.setBatchSn2List(sn2);
            }
            sn.addAll(sns);
            c.setBatchSnList(sn);

            contains = true;
            break;
        }

        // The list only needs to be set back on the item when it was newly created; an existing
        // list has already been changed in place.
        if (!contains) {
            ReceiveGoods.BatchInfoBean m = new ReceiveGoods.BatchInfoBean(boxGoods.getBatchId(), StringUtil.val(boxGoods.getBatchNo()), boxGoods.getProductDate(), boxGoods.getExpireDate(), boxCount + "", boxGoods.getShelfLife(), boxGoods.getShelfLifeUnit());

            if (!CollectionUtil.isEmpty(sn2s)) {
                m.setBatchSn2List(sn2s);
            }

            m.setBatchSnList(sns);

            batchs.add(m);
            targetBean.setBatchList(batchs);
        }
    }

    /**
     * Same as addBoxBatchAndSn without SNs: adds the box count to the matching batch or creates
     * one.
     */
    private void addBoxBatch(StockInOrderBean.StockInDetailViewsBean targetBean, ReceiveBoxBean boxGoods, double boxCount) {
        List<ReceiveGoods.BatchInfoBean> batchs;
        if (targetBean.getBatchList() == null) {
            batchs = new ArrayList<>();
        } else {
            batchs = targetBean.getBatchList();
        }

        boolean contains = false;
        for (ReceiveGoods.BatchInfoBean c : batchs) {
            if (!c.getBatchNo().equals(StringUtil.val(boxGoods.getBatchNo()))) {
                continue;
            }

            c.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(c.getBatchAmount()), boxCount) + "");

            contains = true;
            break;
        }

        if (!contains) {
            ReceiveGoods.BatchInfoBean m = new ReceiveGoods.BatchInfoBean(boxGoods.getBatchId(), StringUtil.val(boxGoods.getBatchNo()), boxGoods.getProductDate(), boxGoods.getExpireDate(), boxCount + "", boxGoods.getShelfLife(), boxGoods.getShelfLifeUnit());
            batchs.add(m);
            targetBean.setBatchList(batchs);
        }
    }

    private void addBoxSnList(StockInOrderBean.StockInDetailViewsBean targetBean, ReceiveBoxBean boxGoods) {
        List<String> snList = new ArrayList<>();
        if (targetBean.getSnList() != null) {
            // The SN array has a fixed size, so existing and box SNs are copied into a list and
            // the array is rebuilt from it.
            snList.addAll(Arrays.asList(targetBean.getSnList()));
        }

        for (BoxBean.SnBean s : boxGoods.getSnInoutList()) {
            snList.add(s.getSn());
        }
        targetBean.setSnList(snList.toArray(new String[0]));
    }

    private void setPositionBatchMix() {
        model.setPositionBatchMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                // Once mixing is allowed at the position, commit verification runs again with
                // false. A non-200 reply stops there.
                verifyCommitData(false);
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
        }, positionId);
    }

    private void setPositionGoodsMix() {
        model.setPositionGoodsMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                // Once mixing is allowed at the position, commit verification runs again with
                // false. A non-200 reply stops there.
                verifyCommitData(false);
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
        }, positionId);
    }

    /**
     * Asks for confirmation before resetting.
     */
    private void showExcptionDialog(int type) {
        String string = type == 0 ? Util.getString(R.string.location_reset_inorder) : Util.getString(R.string.location_move_reset_promote);
        DialogUtil.confirm(getView().getActivity(), string, v -> {
            // Type 0 resets the whole receipt. Any other value only resets the position.
            if (type == 0) {
                resetAll(true, false);
            } else {
                resetHw();
            }
        });
    }

    /**
     * Loads the goods detail and opens the add-batch screen for that SKU.
     */
    private void getGoodsDetail(StockInOrderBean.StockInDetailViewsBean goods) {
        getView().showProgress(true);
        ReceiveGoodsModel model = new ReceiveGoodsModel();
        model.getGoodsDetail(goods.getSkuId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                if (getView() == null) {
                    return;
                }

                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }

                List<ReceiveGoods> skuList = response.getResult().getData();
                if (skuList == null || skuList.size() <= 0) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }

                ReceiveGoods skuItem = null;
                // Only the detail entry with the same skuId is used. If none matches, no screen
                // opens, and the progress is still hidden in onComplete.
                for (ReceiveGoods li : skuList) {
                    if (goods.getSkuId().equals(li.getSkuId())) {
                        skuItem = li;
                        break;
                    }
                }
                if (skuItem != null) {
                    // Only appointed batches are passed on, and null is sent when there are none.
                    List<ReceiveGoods.BatchInfoBean> appointBatchList = new ArrayList<>();
                    if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean batch : goods.getBatchList()) {
                            if (batch.isAppointBatch()) {
                                appointBatchList.add(batch);
                            }
                        }
                    }

                    // Request code 1 is used, so the result comes back to the activity with that
                    // code.
                    ARouter.getInstance().build("/common/addBatch")
                            .withString("skuId", skuItem.getSkuId())
                            .withInt("isPeriodManage", skuItem.getIsPeriodManage())
                            .withString("shelfLife", skuItem.getShelfLife())
                            .withString("shelfLiftUnit", skuItem.getShelfLiftUnit())
                            .withString("ownerId", ownerId)
                            .withString("vendName", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName())
                            .withInt("isNoticeNo", orderBean.getIsNoticeNo())
                            .withParcelableArrayList("GSPBatchBean", (ArrayList<? extends Parcelable>) gspBatchMap.get(skuItem.getSkuId() + goods.getIsCertified()))
                            .withBoolean("ReceiptActivity", true)
                            .withString("goodsNo", skuItem.getGoodsNo())
                            .withString("goodsName", skuItem.getGoodsName())
                            .withString("skuName", skuItem.getSkuName())
                            .withString("goodsId", skuItem.getGoodsId())
                            .withString("appointBatchList", appointBatchList.size() > 0 ? GsonUtil.gsonString(appointBatchList) : null)
                            .navigation(getView().getActivity(), REQUEST_CODE_ADD_BATCH);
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
                getView().showProgress(false);
            }
        });
    }

    /**
     * Returns true if at least one batch is not locked. A null or empty batch list counts as none
     * open.
     */
    private boolean goodsHasOpenBatch(StockInOrderBean.StockInDetailViewsBean item) {
        if (item.getBatchList() == null || item.getBatchList().size() == 0) {
            return false;
        }
        boolean hasOpen = false;
        for (ReceiveGoods.BatchInfoBean c : item.getBatchList()) {
            if (!c.isLocked()) {
                hasOpen = true;
                break;
            }
        }
        return hasOpen;
    }

    /**
     * @param targe 将目标集合
     * @param size  长度
     * @return 分批集合
     */
    private static List<List<StockInOrderBean.StockInDetailViewsBean>> splitList(List<StockInOrderBean.StockInDetailViewsBean> targe, int size) {
        List<List<StockInOrderBean.StockInDetailViewsBean>> listArr = new ArrayList<List<StockInOrderBean.StockInDetailViewsBean>>();
        // 获取被拆分的数组个数
        int arrSize = targe.size() % size == 0 ? targe.size() / size : targe.size() / size + 1;
        for (int i = 0; i < arrSize; i++) {
            List<StockInOrderBean.StockInDetailViewsBean> sub = new ArrayList<StockInOrderBean.StockInDetailViewsBean>();
            // 把指定索引数据放入到list中
            for (int j = i * size; j <= size * (i + 1) - 1; j++) {
                // Guards the last page, which may be shorter than size.
                if (j <= targe.size() - 1) {
                    sub.add(targe.get(j));
                }
            }
            listArr.add(sub);
        }
        return listArr;
    }

    @Override
    public void onLoadMoreRequested() {
        // The index is advanced before posting, so the main-thread handler starts from the next
        // page.
        listIndex++;
        EventBus.getDefault().post(new EventMsg("loadMore", null));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        if (bean != null) {
            if ("loadMore".equals(bean.getAction()) && !CollectionUtil.isEmpty(allGoodsLists)) {
                // Only the first non-empty page at or after listIndex is added per request.
                for (int i = listIndex; i < allGoodsLists.size(); i++) {
                    if (allGoodsLists.get(i).size() > 0) {
                        simpleAdapter.addData(allGoodsLists.get(i));
                        break;
                    }
                }

                // Loading ends once the adapter holds as many items as the filtered order list.
                if (simpleAdapter.getData().size() >= initOrderGoods.size()) {
                    simpleAdapter.loadMoreEnd();
                } else {
                    simpleAdapter.loadMoreComplete();
                }
            } else if ("InOrders".equals(bean.getAction())) {
                List<StockInOrderBean.StockInDetailViewsBean> list = Util.castList(bean.getData(), StockInOrderBean.StockInDetailViewsBean.class);
                initOrderGoods = list;
                // A null or empty order list closes the screen.
                if (initOrderGoods != null && initOrderGoods.size() > 0) {
                    setBeLeftData();
                } else {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_data_none));
                    getView().getActivity().finish();
                }
            }
            // Sticky events are cleared after any non-null event is handled.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    /**
     * Filters out goods already fully received, resets batch data for this receipt, fills the
     * count label and builds the adapter.
     */
    private void setBeLeftData() {
        List<StockInOrderBean.StockInDetailViewsBean> removeList = new ArrayList<>();//该部分已收商品不显示在这里

        double unInnerCount = 0;//未收数量
        double shouldCount = 0;//已收数量
        // Goods with no or zero uncollected count are gathered first and removed after the loop,
        // since removing inside the for-each would throw ConcurrentModificationException.
        for (StockInOrderBean.StockInDetailViewsBean good : initOrderGoods) {
            if (!TextUtils.isEmpty(good.getUninnerCount()) && NumberUtil.parseFloat(good.getUninnerCount()) != 0) {
                if (settingBean.isUnitSwitch()) {
                    unInnerCount = DoubleUtil.doubleAdd(unInnerCount, BarcodeUtil.countConvert(good.getUnitList(), good.getUnitName(), good.getSelectUnit(), NumberUtil.parseDouble(good.getUninnerCount())));
                } else {
                    unInnerCount = DoubleUtil.doubleAdd(unInnerCount, NumberUtil.parseDouble(good.getUninnerCount()));
                }
            } else {
                removeList.add(good);
            }

            // Picked counts are summed over all goods, including those removed from the list. With
            // unit switching on, both totals are converted to the selected unit first.
            if (settingBean.isUnitSwitch()) {
                shouldCount = DoubleUtil.doubleAdd(shouldCount, BarcodeUtil.countConvert(good.getUnitList(), good.getUnitName(), good.getSelectUnit(), good.getPickedCount()));
            } else {
                shouldCount = DoubleUtil.doubleAdd(shouldCount, good.getPickedCount());
            }

            good.setSnList(null);
            good.setImg(GsonUtil.fromJson(good.getImgUrl(), ImageBean.class));

            if (good.getBatchList() != null) {
                // For batch goods on orders without notice numbers, server batches become
                // appointed batches starting from amount 0 with no SNs. Dates are copied from the
                // server date fields.
                if ("1".equals(good.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                    for (ReceiveGoods.BatchInfoBean batch : good.getBatchList()) {
                        batch.setExpireDate(batch.getExpirationDate());
                        batch.setProductDate(batch.getProductionDate());
                        batch.setBatchAmount("0");
                        batch.setAppointBatch(true);
                        batch.setBatchSnList(null);
                        batch.setBatchSn2List(null);
                    }
                } else if ("1".equals(good.getIsBatch())) {
                    //考虑选中单号授权批次后，自动批次下单号授权批次的情况
                    if (good.getBatchList() != null && good.getBatchList().size() > 0 && orderBean.getIsNoticeNo() == 1) {
                        // With notice numbers, batches are marked appointed only when the setting
                        // asks for it. The list is stored either way under skuId plus isCertified,
                        // the key the add-batch screen lookup uses.
                        if (settingBean.isChooseAppointedBatch()) {
                            for (ReceiveGoods.BatchInfoBean batch : good.getBatchList()) {
                                batch.setExpireDate(batch.getExpirationDate());
                                batch.setProductDate(batch.getProductionDate());
                                batch.setAppointBatch(true);
                                batch.setBatchNumber(batch.getBatchNo());
                            }
                        }
                        gspBatchMap.put(good.getSkuId() + good.getIsCertified(), good.getBatchList());
                    }
                } else {
                    // Non-batch goods drop any batch list they were sent.
                    good.setBatchList(null);
                }
            }

        }
        if (removeList.size() > 0) {
            initOrderGoods.removeAll(removeList);
        }
        // The label shows the picked total and the uncollected total, in that order.
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(shouldCount), CountUtil.countToStr(unInnerCount)));
        initAdapter();
    }

    //判断商品是否是有批次有Sn的
    private boolean goodsIsBatchAndSn() {
        // mGoods must be set before calling. A selected batch is also required, not just the batch
        // and serial flags.
        return "1".equals(mGoods.getIsSerial()) && "1".equals(mGoods.getIsBatch()) && mBatchItem != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        setCameraOsd("");
        // Stores whether the last barcode was an SN, so the next receipt screen can start with the
        // same mode.
        BooleanCache.putBoolean("SCAN_RECEIVE_WITH_ORDER", lastBarcodeIsSn);
    }

    private void getOrderInfo() {
        getView().showProgress(true);
        model.getOrderListInfo(orderNoListStr, new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    // On the first load a failed reply closes the screen. During a refresh it is
                    // passed to orderIsFinished instead.
                    if (!toRefreshData) {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(response);
                    }
                    return;
                }
                dealErpOrder(response);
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
     * Only the first element is checked; a null or empty data list takes the not-found path.
     */
    private void dealErpOrder(DFResponse<List<StockInOrderBean>> response) {
        List<StockInOrderBean> stockInOrderBeans = response.getResult().getData();
        StockInOrderBean stockInOrderBean = null;
        if (!CollectionUtil.isEmpty(stockInOrderBeans)) {
            stockInOrderBean = stockInOrderBeans.get(0);
        }

        if (stockInOrderBean != null) {
            getHasReceiveGoods(stockInOrderBeans);
        } else {
            if (!toRefreshData) {
                Util.playFail();
                PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, response));
                //失败退出
                getView().getActivity().finish();
            } else {
                orderIsFinished(response);
            }
        }

    }

    /**
     * Copies the order header fields onto every detail line, because later steps work on a flat
     * list of lines. The in ids of orders that have details are joined with commas, e.g. "11,12".
     * The wait dialog is dismissed in onComplete, so it closes on both success and error.
     */
    private void getHasReceiveGoods(final List<StockInOrderBean> tradeList) {
        WaitDialog dialog = new WaitDialog(getView().getActivity());
        dialog.show();
        List<StockInOrderBean.StockInDetailViewsBean> orderGoods = new ArrayList<>();
        String strermentId = null;
        for (StockInOrderBean bean : tradeList) {
            if (!CollectionUtil.isEmpty(bean.getStockInDetailView())) {
                for (StockInOrderBean.StockInDetailViewsBean orderBean : bean.getStockInDetailView()) {
                    orderBean.setRelDataId(bean.getRelDataId());
                    orderBean.setVendId(bean.getVendId());
                    orderBean.setVendName(bean.getVendName());
                    orderBean.setInNo(bean.getInNo());
                    orderBean.setInId(bean.getInId());
                    orderBean.setSource(bean.getSource());
                }
                orderGoods.addAll(bean.getStockInDetailView());
                if (!TextUtils.isEmpty(strermentId)) {
                    strermentId = strermentId + "," + bean.getInId();
                } else {
                    strermentId = bean.getInId();
                }
            }
        }
        model.getHasReceiveGoods(strermentId, new DFHttpCallBack<DFResponse<List<HasReceiveGoods>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<HasReceiveGoods>> response) {
                // The response can arrive after the view has detached, so nothing touches the UI
                // then.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<HasReceiveGoods> hasReceiveGoodsList = response.getResult().getData();
                    // With receive records, quantities are reduced first. Without them, an order
                    // with no lines counts as fully received, and otherwise the lines go straight
                    // to unit conversion.
                    if (hasReceiveGoodsList != null && hasReceiveGoodsList.size() > 0) {
                        getOrderAssistBarcodeConvert(hasReceiveGoodsList, orderGoods);
                    } else {
                        //没入库
                        if (orderGoods.size() == 0) {
                            if (!toRefreshData) {
                                PrintUtil.toastMakeText(Util.getString(R.string.location_inorder_received_to_qualitycheck));
                                Util.playFail();
                                //失败退出
                                getView().getActivity().finish();
                            } else {
                                orderIsFinished(response);
                            }
                        } else {
                            erpOrderIn(orderGoods);
                        }
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    if (!toRefreshData) {
                        getView().getActivity().finish();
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
            }

            @Override
            public void onComplete() {
                super.onComplete();
                dialog.dismiss();

            }
        });
    }

    /**
     * The local emptGoods always stays empty here, because no line is removed on this path. Only
     * lines with a positive inner count and a positive unreceived count need the unit service; the
     * others show their raw assist unit.
     */
    private void erpOrderIn(List<StockInOrderBean.StockInDetailViewsBean> orderGoods) {
        List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
        StringBuilder skuAss = new StringBuilder();
        for (StockInOrderBean.StockInDetailViewsBean orderBean : orderGoods) {
            if (!TextUtils.isEmpty(orderBean.getInnerCount()) && NumberUtil.parseDouble(orderBean.getInnerCount()) > 0 && NumberUtil.parseDouble(orderBean.getUninnerCount()) > 0) {
                if (TextUtils.isEmpty(skuAss.toString())) {
                    skuAss.append(orderBean.getSkuId());
                } else {
                    skuAss.append(",");
                    skuAss.append(orderBean.getSkuId());
                }
            } else {
                orderBean.setUnitAssistShow(orderBean.getAssistUnit());
            }
        }
        if (!TextUtils.isEmpty(skuAss.toString())) {
            assistUnitListConvert(skuAss.toString(), orderGoods, emptGoods);
        } else {
            initOrderGoods = orderGoods;
            this.emptGoods = emptGoods;
            getSetting(false);
        }
    }

    /**
     * Builds a comma list of barcodes from all receive records. A barcode whose text already
     * occurs in the list is not appended again.
     */
    private void getOrderAssistBarcodeConvert(final List<HasReceiveGoods> hasReceiveGoodsList, final List<StockInOrderBean.StockInDetailViewsBean> orderGoods) {
        StringBuilder assistbarcodes = new StringBuilder();
        for (HasReceiveGoods orderBean : hasReceiveGoodsList) {
            for (HasReceiveGoods.GoodsListBean bean : orderBean.getGoodsList()) {
                if (!TextUtils.isEmpty(bean.getSkuBarcode()) && !assistbarcodes.toString().contains(bean.getSkuBarcode())) {
                    if (TextUtils.isEmpty(assistbarcodes.toString())) {
                        assistbarcodes.append(bean.getSkuBarcode());
                    } else {
                        assistbarcodes.append(",");
                        assistbarcodes.append(bean.getSkuBarcode());
                    }
                }
            }
        }

        /*条码转换*/
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(assistbarcodes.toString(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<AssistBarcodeConvertBean> assistBarcodeConvertBeans = response.getResult().getData();
                    startAssistBarcodeConvert(hasReceiveGoodsList, orderGoods, assistBarcodeConvertBeans, response);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    if (!toRefreshData) {
                        getView().getActivity().finish();
                    }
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
     * Receive records are matched to order lines by the concatenation of sku id and detail id. For
     * example, sku "A1" with detail "23" gives the key "A123". Lines that are fully received go to
     * emptGoods and are removed from orderGoods. The sku ids of matched lines are collected for
     * unit conversion.
     */
    private void startAssistBarcodeConvert(List<HasReceiveGoods> hasReceiveGoodsList, List<StockInOrderBean.StockInDetailViewsBean> orderGoods, List<AssistBarcodeConvertBean> assistBarcodeConvertBeans, DFResponse<List<AssistBarcodeConvertBean>> response) {
        List<AssistBarcodeConvertBean> beans = new ArrayList<>();
        List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
        StringBuilder skuAss = new StringBuilder();
        Map<String, HasReceiveGoods.GoodsListBean> hasReceiveList = new HashMap<>(16);
        for (HasReceiveGoods bean : hasReceiveGoodsList) {
            for (HasReceiveGoods.GoodsListBean goodsListBean : bean.getGoodsList()) {
                hasReceiveList.put(goodsListBean.getSkuId() + goodsListBean.getRelDetailid(), goodsListBean);
            }
        }

        for (StockInOrderBean.StockInDetailViewsBean orderBean : orderGoods) {
            // Holds at most the one conversion bean for the current line's sku, so it is emptied
            // for each line.
            beans.clear();
            boolean isHas = false;

            HasReceiveGoods.GoodsListBean hasGoodsListBean = hasReceiveList.get(orderBean.getSkuId() + orderBean.getInDetailId());
            if (hasGoodsListBean != null) {
                isHas = true;
                for (AssistBarcodeConvertBean bean : assistBarcodeConvertBeans) {
                    if (hasGoodsListBean.getSkuId().equals(bean.getSkuId())) {
                        beans.add(bean);
                        // Factor from the received barcode unit to the line's unit name. The
                        // received count times the factor gives the quantity in the line's unit.
                        // For example, 2 received at a factor of 12 gives 24. An unreceived count
                        // of 30 leaves 6, while 24 or less drops the line.
                        double assistUnit = BarcodeUtil.getAssistCodeSerialConvert(beans, orderBean.getUnitName(), 1);
                        double hadReceiive = DoubleUtil.mul(NumberUtil.parseDouble(hasGoodsListBean.getHadReceiveCount()), assistUnit);
                        if (TextUtils.isEmpty(orderBean.getUninnerCount()) || NumberUtil.parseFloat(orderBean.getUninnerCount()) <= hadReceiive) {
                            emptGoods.add(orderBean);
                        } else {
                            orderBean.setUninnerCount(DoubleUtil.sub(NumberUtil.parseDouble(orderBean.getUninnerCount()), hadReceiive) + "");
                        }
                        // Only the first conversion bean with a matching sku is used.
                        break;
                    }
                }
            }
            // A matched line joins skuAss even if no conversion bean matched its sku; in that case
            // its count is left unchanged.
            if (isHas) {
                if (!skuAss.toString().contains(orderBean.getSkuId())) {
                    if (TextUtils.isEmpty(skuAss.toString())) {
                        skuAss.append(orderBean.getSkuId());
                    } else {
                        skuAss.append(",");
                        skuAss.append(orderBean.getSkuId());
                    }
                }
            } else {
                orderBean.setUnitAssistShow(orderBean.getAssistUnit());
            }

        }
        if (emptGoods.size() > 0) {
            orderGoods.removeAll(emptGoods);
        }
        // Every line is already fully received.
        if (orderGoods.size() == 0) {
            if (!toRefreshData) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_inorder_received_to_qualitycheck));
                Util.playFail();
                //失败退出
                getView().getActivity().finish();
            } else {
                orderIsFinished(response);
            }
        } else {
            assistUnitListConvert(skuAss.toString(), orderGoods, emptGoods);
        }

    }

    /**
     * 获取中间单位
     */
    private void assistUnitListConvert(String skuAss, final List<StockInOrderBean.StockInDetailViewsBean> orderGoods, final List<StockInOrderBean.StockInDetailViewsBean> emptGoods) {
        // Cleared before the request so a failed call leaves no unit list from an earlier order.
        unitInfos = null;
        CommonModel.getAssistUnitListConvert(skuAss, new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    skuidSet.clear();
                    unitInfos = response.getResult().getData();
                    if (unitInfos != null && unitInfos.size() > 0) {
                        Map<String, List<ErpSkuUnitInfo>> map;
                        for (ErpSkuUnitInfo info : unitInfos) {
                            skuidSet.add(info.getSkuId());
                        }
                        // Groups the unit infos by sku id so each order line can look up its own
                        // units.
                        map = new HashMap<>(skuidSet.size());//sku作为key
                        for (String skuId : skuidSet) {
                            map.put(skuId, new ArrayList<>());//key 对应一个空的ArrayList
                        }

                        for (ErpSkuUnitInfo info : unitInfos) {
                            List<ErpSkuUnitInfo> infos = map.get(info.getSkuId());//取到对应的ArrayList
                            if (null != infos) {
                                infos.add(info);
                            }
                        }

                        for (StockInOrderBean.StockInDetailViewsBean orderBean : orderGoods) {
                            List<ErpSkuUnitInfo> infos = map.get(orderBean.getSkuId());
                            if (null == infos || infos.size() <= 0) {
                                continue;
                            }
                            // A null, empty or non-numeric unreceived count is read as 0.
                            BigDecimal decimal = BigDecimal.valueOf(NumberUtil.parseDouble(orderBean.getUninnerCount()));
                            orderBean.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(infos, decimal, orderBean.getUnitName()));
                        }
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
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

            // onComplete runs after both success and error, so the lists are stored and
            // getSetting(false) runs even when conversion failed. Lines then keep whatever unit
            // display they had.
            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                initOrderGoods = orderGoods;
                ConsolidateReceiptGoodsPresenter.this.emptGoods = emptGoods;
                getSetting(false);
            }
        });
    }

    /**
     * wms中获取采购单明细
     */
    private void getWmsOrderInfo() {
        // The comma list of order numbers is sent as a JSON array, e.g. "P1,P2" becomes
        // ["P1","P2"].
        getView().showProgress(true);
        List<String> arrayList = Arrays.asList(orderNoListStr.split(","));
        model.getWmsOrderListInfo(GsonUtil.gsonString(arrayList), new DFHttpCallBack<DFResponse<List<StockInOrderBean.StockInDetailViewsBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean.StockInDetailViewsBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<StockInOrderBean.StockInDetailViewsBean> stockInOrderBeans = response.getResult().getData();
                    // A null list takes the not-found path. An empty list goes to verification,
                    // which reports the order as received.
                    if (stockInOrderBeans != null) {
                        verifyWmsOrderDetail(stockInOrderBeans);
                    } else {
                        if (!toRefreshData) {
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, response));
                            //失败退出
                            getView().getActivity().finish();
                        } else {
                            orderIsFinished(response);
                        }
                    }
                } else {
                    if (!toRefreshData) {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(response);
                    }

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
     * Normalises WMS detail lines. It splits multi-barcodes, drops lines with nothing left to
     * receive, and merges batch lines per sku. It then requests unit conversion for the remaining
     * sku ids.
     */
    private void verifyWmsOrderDetail(List<StockInOrderBean.StockInDetailViewsBean> stockInOrderBeans) {
        Set<String> stringSet = new HashSet<>();//过滤重复前有批次的sku
        List<StockInOrderBean.StockInDetailViewsBean> strings = new ArrayList<>();//待入库数量为空或不大于0
        List<String> strings1 = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean orderBean : stockInOrderBeans) {
            if (!TextUtils.isEmpty(orderBean.getSkuBarcode())) {
                // The first barcode becomes the main barcode and the rest become the assist
                // barcodes. For example, "B1,B2,B3" keeps "B1" and passes ["B2","B3"] to
                // listToString.
                if (orderBean.getSkuBarcode().split(",").length > 1) {
                    strings1.clear();
                    strings1.addAll(Arrays.asList(orderBean.getSkuBarcode().split(",")));
                    orderBean.setSkuBarcode(strings1.get(0));
                    strings1.remove(0);
                    orderBean.setSkuAssBarcode(StringUtil.listToString(strings1));
                }
            }
            // Later steps read inDetailId, so the WMS detail id is copied into it.
            orderBean.setInDetailId(orderBean.getStockinDetailId());
            if (TextUtils.isEmpty(orderBean.getUninnerCount()) || NumberUtil.parseFloat(orderBean.getUninnerCount()) <= 0.0) {
                strings.add(orderBean);
            }
        }
        if (strings.size() > 0) {
            stockInOrderBeans.removeAll(strings);
        }
        // Unlike the ERP paths, this never calls orderIsFinished; on refresh it only shows the
        // toast and plays the fail sound.
        if (stockInOrderBeans.size() == 0) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_inorder_received_to_qualitycheck));
            Util.playFail();
            if (!toRefreshData) {
                ConsolidateReceiptGoodsPresenter.this.getView().getActivity().finish();
            }
            return;
        }
        // Lines with a batch number and isBatch "1" are taken out and regrouped so that each sku
        // appears once.
        List<StockInOrderBean.StockInDetailViewsBean> batchList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : stockInOrderBeans) {
            if (!TextUtils.isEmpty(bean.getBatchNo()) && "1".equals(bean.getIsBatch())) {
                batchList.add(bean);
            }
        }
        if (batchList.size() > 0) {
            stockInOrderBeans.removeAll(batchList);
            for (StockInOrderBean.StockInDetailViewsBean bean : batchList) {
                stringSet.add(bean.getSkuId());
            }
            // The first batch line of each sku is kept, carrying the batch info of every line of
            // that sku; the other lines are dropped along with their own quantities. Merged lines
            // go to the end of the list, in HashSet order.
            for (String skuId : stringSet) {
                StockInOrderBean.StockInDetailViewsBean orderBean = null;
                List<ReceiveGoods.BatchInfoBean> batchInfoBeans = new ArrayList<>();
                for (StockInOrderBean.StockInDetailViewsBean bean : batchList) {
                    if (skuId.equals(bean.getSkuId())) {
                        if (orderBean == null) {
                            orderBean = bean;
                        }
                        ReceiveGoods.BatchInfoBean goodsBatch;
                        goodsBatch = new ReceiveGoods.BatchInfoBean(bean.getBatchNo(), bean.getProductDate(), bean.getExpireDate(), bean.getBatchId(), "0");
                        batchInfoBeans.add(goodsBatch);
                        orderBean.setBatchList(batchInfoBeans);
                    }
                }
                if (orderBean != null) {
                    stockInOrderBeans.add(orderBean);
                }
            }
        }

        // Non-batch lines that share a sku add that sku id again, so the list can contain repeats.
        StringBuilder listString = new StringBuilder();
        for (StockInOrderBean.StockInDetailViewsBean orderBean : stockInOrderBeans) {
            if (!TextUtils.isEmpty(orderBean.getSkuId())) {
                if (TextUtils.isEmpty(listString.toString())) {
                    listString.append(orderBean.getSkuId());
                } else {
                    listString.append(",");
                    listString.append(orderBean.getSkuId());
                }
            }
        }
        // The removed lines with no unreceived count are passed on as the empty goods.
        assistUnitListConvert(listString.toString(), stockInOrderBeans, strings);
    }



    /**
     * 查询订单信息
     */
    private void getDeliveryOrderInfo() {
        getView().showProgress(true);
        // Order numbers are split on commas. An empty string still gives one empty entry.
        List<String> orderNoList = Arrays.asList(orderNoListStr.split(","));
        model.getDeliveryOrderListInfo(GsonUtil.gsonString(orderNoList), new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                // The view may be detached before the response arrives.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<StockInOrderBean> orderModelList = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(orderModelList)) {
                        // The first order supplies the header data (warehouse, memo, type, notice
                        // flag) for all merged orders.
                        orderBean = orderModelList.get(0);
                        List<StockInOrderBean.StockInDetailViewsBean> mGoods = new ArrayList<>();
                        List<StockInOrderBean.StockInDetailViewsBean> orderGoods = new ArrayList<>();

                        StringBuilder goodsIdentifyIds = new StringBuilder();
                        for (StockInOrderBean stockInOrderBean : orderModelList) {
                            if (!CollectionUtil.isEmpty(stockInOrderBean.getStockInDetailView())) {
                                for (StockInOrderBean.StockInDetailViewsBean orderGoodsBean : stockInOrderBean.getStockInDetailView()) {
                                    // Only lines with a positive remaining count can be received.
                                    // The rest go to orderGoods.
                                    if (NumberUtil.parseDouble(orderGoodsBean.getUninnerCount()) > 0) {
                                        // The check avoids a leading comma, giving "a,b,c". A SKU
                                        // found in several orders is listed once per line.
                                        if (TextUtils.isEmpty(goodsIdentifyIds.toString())) {
                                            goodsIdentifyIds.append(orderGoodsBean.getSkuId());
                                        } else {
                                            goodsIdentifyIds.append(",");
                                            goodsIdentifyIds.append(orderGoodsBean.getSkuId());
                                        }
                                        orderGoodsBean.setSkuCount(orderGoodsBean.getUninnerCount());
                                        // The identify id is the owning order's relDataId, which
                                        // keeps equal SKUs from different orders apart when lines
                                        // are matched on refresh.
                                        orderGoodsBean.setGoodsIdentifyId(stockInOrderBean.getRelDataId());
                                        orderGoodsBean.setRelDataId(stockInOrderBean.getRelDataId());
                                        orderGoodsBean.setVendId(stockInOrderBean.getVendId());
                                        orderGoodsBean.setVendName(stockInOrderBean.getVendName());
                                        orderGoodsBean.setInNo(stockInOrderBean.getInNo());
                                        orderGoodsBean.setInId(stockInOrderBean.getInId());
                                        orderGoodsBean.setSource(stockInOrderBean.getSource());

                                        if (!CollectionUtil.isEmpty(orderGoodsBean.getBatchList())) {
                                            for (ReceiveGoods.BatchInfoBean batchInfoBean : orderGoodsBean.getBatchList()) {
                                                // Each batch starts with its full quantity as the
                                                // residue.
                                                batchInfoBean.setResidueQuantity(NumberUtil.parseDouble(batchInfoBean.getQuantity()));
                                            }
                                        }
                                        mGoods.add(orderGoodsBean);
                                    } else {
                                        orderGoods.add(orderGoodsBean);
                                    }
                                }
                            }
                        }

                        // When no line has anything left to receive, nothing further runs in this
                        // callback and only the progress indicator is cleared.
                        if (!TextUtils.isEmpty(goodsIdentifyIds.toString())) {
                            assistUnitListConvert(goodsIdentifyIds.toString(), mGoods, orderGoods);
                        }
                    } else {
                        // On first load a missing order closes the screen. On a manual refresh it
                        // means everything was received.
                        if (!toRefreshData) {
                            //未查询到订单
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, response));
                            getView().getActivity().finish();
                        } else {
                            orderIsFinished(response);
                        }
                    }
                } else {
                    if (!toRefreshData) {
                        //未查询到订单
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(response));
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(response);
                    }
                }
            }

            @Override
            public void onError(String responseThrowable) {
                super.onError(responseThrowable);
                if (getView() == null) {
                    return;
                }
                // An empty message shows no toast, but the fail sound always plays.
                if (!TextUtils.isEmpty(responseThrowable)) {
                    PrintUtil.toastMakeText(responseThrowable);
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
     * 获取设置后再进行订单赋值
     */
    private void getSetting(boolean toSure) {
        // Stay on screen during a refresh. Only a first load closes the activity.
        if (CollectionUtil.isEmpty(initOrderGoods) && CollectionUtil.isEmpty(receivedGoodsList)) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.common_failed_to_get_data));
            if (!toRefreshData) {
                getView().getActivity().finish();
            }
            return;
        }

        // toSure is true once the user has confirmed the warehouse mismatch dialog, so the check
        // is skipped on that second pass.
        if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore()) && !toSure) {
            showWarehouseDifferentDialog();
            return;
        }

        getWmsReceiveByWithoutOrderSetting();
    }

    /**
     * 设置其他信息数据
     */
    private void setOrderData() {
        List<StockInOrderBean.StockInDetailViewsBean> notNeedReceiveList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
            // Lines with an empty or zero remaining count are collected here and removed after the
            // loop, not while iterating the list.
            if (TextUtils.isEmpty(goodsBean.getUninnerCount()) || NumberUtil.parseFloat(goodsBean.getUninnerCount()) == 0) {
                notNeedReceiveList.add(goodsBean);
            }

            // Lines without an identify id fall back to their detail id, so every line has a
            // matching key.
            if (TextUtils.isEmpty(goodsBean.getGoodsIdentifyId())) {
                goodsBean.setGoodsIdentifyId(goodsBean.getInDetailId());
            }

            goodsBean.setSnList(null);
            goodsBean.setImg(GsonUtil.fromJson(goodsBean.getImgUrl(), ImageBean.class));

            if (!CollectionUtil.isEmpty(goodsBean.getBatchList())) {
                // When the notice flag is not 1, batches are deduplicated by batch number,
                // ignoring case, and the first one wins. So "b01" and "B01" count as one batch.
                // Each kept batch starts with an amount of "0".
                if ("1".equals(goodsBean.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                    List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : goodsBean.getBatchList()) {
                        batchInfoBean.setExpireDate(batchInfoBean.getExpirationDate());
                        batchInfoBean.setProductDate(batchInfoBean.getProductionDate());
                        batchInfoBean.setBatchAmount("0");
                        batchInfoBean.setAppointBatch(true);
                        if (settingBean.isChooseAppointedBatch()) {
                            batchInfoBean.setBatchNumber(batchInfoBean.getBatchNo());
                        }
                        if (batchList.size() == 0) {
                            batchList.add(batchInfoBean);
                        } else {
                            boolean containsBatch = false;
                            for (ReceiveGoods.BatchInfoBean bean1 : batchList) {
                                if (StringUtil.val(bean1.getBatchNo()).equalsIgnoreCase(StringUtil.val(batchInfoBean.getBatchNo()))) {
                                    containsBatch = true;
                                    break;
                                }
                            }
                            if (!containsBatch) {
                                batchList.add(batchInfoBean);
                            }
                        }
                    }
                    goodsBean.setBatchList(batchList);
                } else if ("1".equals(goodsBean.getIsBatch())) {
                    if (goodsBean.getBatchList() != null && goodsBean.getBatchList().size() > 0 && orderBean.getIsNoticeNo() == 1) {
                        if (settingBean.isChooseAppointedBatch()) {
                            for (ReceiveGoods.BatchInfoBean batchInfoBean : goodsBean.getBatchList()) {
                                batchInfoBean.setExpireDate(batchInfoBean.getExpirationDate());
                                batchInfoBean.setProductDate(batchInfoBean.getProductionDate());
                                batchInfoBean.setAppointBatch(true);
                                batchInfoBean.setBatchNumber(batchInfoBean.getBatchNo());
                            }
                        }
                        gspBatchMap.put(goodsBean.getSkuId() + goodsBean.getIsCertified(), goodsBean.getBatchList());
                    }
                } else {
                    // Non-batch goods carry no batch list.
                    goodsBean.setBatchList(null);
                }
            }
        }

        if (notNeedReceiveList.size() > 0) {
            initOrderGoods.removeAll(notNeedReceiveList);
            emptGoods.addAll(notNeedReceiveList);
        }
        // Merging with the old list happens before the totals, so the totals cover the merged
        // list.
        if (toRefreshData) {
            toRefreshData();
            PrintUtil.toastMakeText(Util.getString(R.string.common_goods_data_refreshed));
        }

        double uninnerCount = 0.0;
        double countFinish = 0.0;
        // With unit switching on, each line is converted from its own unit to the selected unit
        // before summing. The text shows the finished count first, then the remaining count.
        for (StockInOrderBean.StockInDetailViewsBean detail : initOrderGoods) {
            if (settingBean.isUnitSwitch()) {
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, BarcodeUtil.countConvert(detail.getUnitList(), detail.getUnitName(), detail.getSelectUnit(), NumberUtil.parseDouble(detail.getUninnerCount())));
                countFinish = DoubleUtil.doubleAdd(countFinish, BarcodeUtil.countConvert(detail.getUnitList(), detail.getUnitName(), detail.getSelectUnit(), detail.getPickedCount()));
            } else {
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(detail.getUninnerCount()));
                countFinish = DoubleUtil.doubleAdd(countFinish, detail.getPickedCount());
            }
        }

        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(countFinish), CountUtil.countToStr(uninnerCount)));

        getView().getTvStorageOrderTag().setText(Util.getString(R.string.location_instorage_type));
        getView().getInStorageTxt().setText(ReceiveGoodsUtil.getInstance().getTypeValue(orderBean.getInType()).getName());

        getView().getLiLayoutContent().setVisibility(View.VISIBLE);
        getView().getMenueitem().setVisibility(View.VISIBLE);
        // The flag is cleared only after a refresh has been fully applied.
        toRefreshData = false;
        getView().getScanEdit().requestFocus();

        getView().getEtRemarks().setText(StringUtil.val(orderBean.getMemo()));
        getView().getTvWarehouse().setText(orderBean.getInWarehouseName());
        String logsticNo = null;
        // The order header's logistic number wins. Otherwise the first line's number is used.
        if (!TextUtils.isEmpty(orderBean.getLogisticNo())) {
            logsticNo = orderBean.getLogisticNo();
        } else if (!CollectionUtil.isEmpty(initOrderGoods)) {
            logsticNo = initOrderGoods.get(0).getLogisticNo();
        }
        if (!TextUtils.isEmpty(logsticNo)) {
            setCameraOsd(logsticNo);
        }
        getView().getEtLogsticNo().setText(StringUtil.val(logsticNo));

        /** 若允许选择存储单位或启用入库商品辅助单位换算，需要提前获取单位数据*/
        if ((allowSelectStorageUnit || settingBean.isUnitSwitch()) && CollectionUtil.isEmpty(initOrderGoods.get(0).getUnitList())) {
            // SKU ids are deduplicated before the lookup.
            Set<String> skuIdSet = new HashSet<>(16);
            for (StockInOrderBean.StockInDetailViewsBean detail : initOrderGoods) {
                skuIdSet.add(detail.getSkuId());
            }
            getGoodsInfosBySkuIds(StringUtil.listToString(skuIdSet));
        } else {
            initAdapter();
        }
    }

    /**
     * 用最新的单据数据更新原有商品，去掉已不存在且未收货的商品
     */
    private void toRefreshData() {
        List<StockInOrderBean.StockInDetailViewsBean> receivedGoodsList = new ArrayList<>();
        HashMap<String, StockInOrderBean.StockInDetailViewsBean> map = new HashMap<>(16);
        for (StockInOrderBean.StockInDetailViewsBean bean : this.initOrderGoods) {
            // The key is skuId plus goodsIdentifyId. That id is the order's relDataId, so the same
            // SKU in two merged orders gives two entries.
            map.put(bean.getSkuId() + bean.getGoodsIdentifyId(), bean);
        }
        // Fresh lines with nothing left to receive were already moved out of initOrderGoods, so
        // they are missing from the map and are treated as removed here.
        for (StockInOrderBean.StockInDetailViewsBean detail : this.oldOrderGoods) {
            boolean hasRemoved = true;
            StockInOrderBean.StockInDetailViewsBean bean = map.get(detail.getSkuId() + detail.getGoodsIdentifyId());
            if (bean != null) {
                hasRemoved = false;
                // With multiple positions enabled, the local remaining count and assist text are
                // kept rather than overwritten by the server values.
                if (!settingBean.isMultiplePositions()) {
                    detail.setUninnerCount(bean.getUninnerCount());
                    detail.setUnitAssistShow(bean.getUnitAssistShow());
                }
                detail.setSkuBarcode(bean.getSkuBarcode());
                detail.setSkuAssBarcode(bean.getSkuAssBarcode());
                detail.setMainBarcode(bean.getMainBarcode());
            }
            if (hasRemoved) {
                // A line missing from the fresh data keeps its row if something was already
                // picked, with nothing left to receive, so the picked count is not lost. Unpicked
                // missing lines are dropped.
                if (detail.getPickedCount() > 0) {
                    detail.setUninnerCount("0");
                    detail.setUnitAssistShow("0" + detail.getUnitName());
                } else {
                    receivedGoodsList.add(detail);
                }
            }
        }
        if (receivedGoodsList.size() > 0) {
            this.oldOrderGoods.removeAll(receivedGoodsList);
        }

        // The old list object stays the working list, so picked counts and other local state
        // survive a refresh. Fresh beans only supply counts and barcodes.
        this.initOrderGoods = this.oldOrderGoods;
    }

    /**
     * 当订单收货完后执行，刷新订单数据
     */
    private void orderIsFinished(DFResponse<?> orderModel) {
        // Every remaining count is set to 0 and the old rows stay visible, so picked data can
        // still be submitted.
        if (oldOrderGoods != null && oldOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean detail : this.oldOrderGoods) {
                detail.setUninnerCount("0");
            }
            this.initOrderGoods = oldOrderGoods;
            this.simpleAdapter.setNewData(initOrderGoods);
        }
        ToastUtil.toastFail(Util.getString(R.string.location_inorder_received_all), orderModel.getResult().getContextId(), orderModel.getSubCode());
        getView().getUninnerCountTxt().setText("0/0");
    }

    private void showWarehouseDifferentDialog() {
        String hint = Util.getString(R.string.common_warehouse_different_part_one) + orderBean.getInWarehouseName()
                + Util.getString(R.string.common_warehouse_different_part_two) + DFCacheHelper.getStoreName() + Util.getString(R.string.common_warehouse_different_part_three);
        // Confirming retries with the warehouse check skipped. Cancelling closes the screen.
        Dialog dialog = DialogUtil.confirm(getView().getActivity(), "", hint, view -> getSetting(true), view -> getView().getActivity().finish());
        if (dialog != null) {
            // Not cancelable, so the user must pick one of the two actions.
            dialog.setCancelable(false);
        }
    }

    /**
     * 校验库位库存，通过后保存提交
     */
    private void checkPositionStock(final String positionId) {
        List<CheckPositionStockBean> checkList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean detail : initOrderGoods) {
            // Only lines with a picked quantity are checked.
            if (detail.getPickedCount() > 0) {
                CheckPositionStockBean checkBean = null;
                // The recommended position is used when that setting is on and the line has one.
                // Otherwise the scanned position is used, and lines with neither are skipped.
                if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(detail.getRecommandHw())) {
                    checkBean = new CheckPositionStockBean(detail.getSkuId(), detail.getPickedCount(), detail.getRecommandHwId());
                } else if (positionId != null) {
                    checkBean = new CheckPositionStockBean(detail.getSkuId(), detail.getPickedCount(), positionId);
                }
                if (checkBean != null) {
                    checkList.add(checkBean);
                }
            }
        }
        // With nothing to check, this returns without moving on to submission.
        if (CollectionUtil.isEmpty(checkList)) {
            return;
        }
        // Without an owner, the logged-in member id is used.
        String memberId = ownerId == null ? DFCacheHelper.getMemberId() : ownerId;
        CommonPresenter.checkPositionStock(getView(), memberId, DFCacheHelper.getStore(), checkList, new CallBack<PositionPlanningDetailBean>() {
            @Override
            public void onSuccess(PositionPlanningDetailBean callBack) {
                // A message is a warning that needs confirmation. In both paths the check is
                // marked done before submission continues.
                if (!TextUtils.isEmpty(getMessage())) {
                    DialogUtil.confirm(ConsolidateReceiptGoodsPresenter.this.getView().getActivity(), getMessage(), view -> {
                        hasCheckPosition = true;
                        verifyCommitData(true);
                    });
                } else {
                    hasCheckPosition = true;
                    verifyCommitData(true);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    /**
     * 收货信息录入设置
     */
    private void initReceiptInformationSetting(boolean firstStart) {
        // The panel is shown only if receipt input is enabled and at least one field is selected.
        // Otherwise visibility is left untouched.
        if (settingBean.isInputReceiptInformation() && (settingBean.isInputLogisticNo() || settingBean.isInputLogisticsCompany() || settingBean.isInputRemarks() || settingBean.isInputPostage() || settingBean.isInWarehouse())) {
            getView().getFlReceiptInformation().setVisibility(View.VISIBLE);
            // After the first start, only one field is shown, chosen in this order: warehouse,
            // logistic number, logistics company, postage, remarks. Remarks is reached only when
            // it is the only field enabled.
            if (!firstStart) {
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
            } else {
                // On first start, each field follows its own setting.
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
            }
        }
    }

    /**
     * 校验sn是否重复，查询该sn对应的商品，并把sn添加到该商品中
     */
    private void validSn(String sn, boolean sn_no_find) {

        // The duplicate check runs locally before any request, so an SN already held by any goods
        // line in this order never reaches the server.
        if (isSnRepeat(sn)) {
            PrintUtil.toastMakeText(sn + ":" +
                    Util.getString(R.string.common_sn_scaned_format));
            Util.playFail();
            return;
        }
        // The progress indicator is hidden again in onSuccess, onError and onComplete.
        getView().showProgress(true);
        List<String> list = new ArrayList<>();
        list.add(sn);
        // A single SN is sent as a JSON array, and only the first element of the reply is read.
        CommonModel.checkSerialNos(GsonUtil.gsonString(list), ownerId,
                new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<CheckSerialBean>> result) {
                        getView().showProgress(false);
                        if (result.getCode() == 200) {
                            DFResponseResult<List<CheckSerialBean>> resultM = result.getResult();

                            if (resultM.getData() != null && resultM.getData().size() > 0) {
                                CheckSerialBean csb = resultM.getData().get(0);

                                //校验sn码状态
                                int residualQuantity = csb.getResidualQuantity();
                                // Only residual quantities 0 and 3 go on to be received. Any other
                                // value shows the "SN exists" toast.
                                if (residualQuantity == 0 || residualQuantity == 3) {
                                    //添加到SKU中去
                                    StockInOrderBean.StockInDetailViewsBean goods = null;
                                    // The first order line whose skuId matches wins. Each line's
                                    // getSkuId must be non-null because equals is called on it.
                                    for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                                        if (item.getSkuId().equals(csb.getSkuId())) {
                                            goods = item;
                                            break;
                                        }
                                    }

                                    if (goods != null) {
                                        // These fields are set before the batch branching. dealSn
                                        // and the later steps read mGoods and mBatchItem rather
                                        // than the local goods.
                                        lastBarcodeIsSn = true;
                                        isExist = true;
                                        mGoods = goods;

                                        List<String> sn2List = new ArrayList<>();
                                        if ("1".equals(goods.getIsBatch())) {
                                            // For a batch item with no batches loaded yet, the
                                            // goods detail is fetched and this SN is not added on
                                            // this pass.
                                            if (CollectionUtil.isEmpty(goods.getBatchList())) {
                                                getGoodsDetail(mGoods);
                                            } else {
                                                //查找未锁定的批次
                                                mBatchItem = null;
                                                for (ReceiveGoods.BatchInfoBean batchListBean : goods.getBatchList()) {
                                                    if (!batchListBean.isLocked()) {
                                                        mBatchItem = batchListBean;
                                                        break;
                                                    }
                                                }
                                                if (mBatchItem != null) {
                                                    // The batch's own list object is passed, not a copy.
                                                    // dealSn casts it to ArrayList, so getBatchSnList
                                                    // must return an ArrayList.
                                                    List<String> snList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ?
                                                            new ArrayList<>() :
                                                            mBatchItem.getBatchSnList();
                                                    sn2List = mBatchItem.getBatchSn2List() != null ?
                                                            mBatchItem.getBatchSn2List() :
                                                            sn2List;
                                                    dealSn((ArrayList<String>) snList, sn2List, csb);
                                                } else {
                                                    // This runs when all batches are locked. A batch is
                                                    // unlocked only when the appointed-batch setting is
                                                    // on and the first batch is flagged as appointed.
                                                    // Otherwise control falls through to getGoodsDetail.
                                                    if (settingBean.isChooseAppointedBatch() && mGoods.getBatchList().get(0).isAppointBatch()) {//扫入的商品批次是否指定批次
                                                        // With exactly one batch it is taken directly. With
                                                        // several, the user picks one in the dialog and the
                                                        // SN is handled inside the callback.
                                                        if (mGoods.getBatchList().size() == 1) {
                                                            mBatchItem = mGoods.getBatchList().get(0);
                                                            mBatchItem.setLocked(false);
                                                            List<String> snList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ?
                                                                    new ArrayList<>() :
                                                                    mBatchItem.getBatchSnList();
                                                            sn2List = mBatchItem.getBatchSn2List() != null ?
                                                                    mBatchItem.getBatchSn2List() :
                                                                    sn2List;
                                                            dealSn((ArrayList<String>) snList, sn2List, csb);
                                                        } else {
                                                            DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(),
                                                                    (adapter, view, position) -> {
                                                                        mBatchItem = mGoods.getBatchList().get(position);
                                                                        mBatchItem.setLocked(false);
                                                                        List<String> snList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ?
                                                                                new ArrayList<>() :
                                                                                mBatchItem.getBatchSnList();
                                                                        // Unlike the other paths, a missing sn2 list is
                                                                        // passed here as null, not as an empty list.
                                                                        List<String> sn2List2 = mBatchItem.getBatchSn2List() != null ?
                                                                                mBatchItem.getBatchSn2List() :
                                                                                null;

                                                                        dealSn((ArrayList<String>) snList, sn2List2, csb);
                                                                    });
                                                        }
                                                        // This return keeps getGoodsDetail below from
                                                        // running for both appointed-batch paths.
                                                        return;
                                                    }
                                                    getGoodsDetail(mGoods);
                                                }
                                            }

                                        } else {
                                            //非批次商品，取出已扫的sn
                                            List<String> sn1List = new ArrayList<>();
                                            // For a non-batch item a fresh list is built from the
                                            // goods' arrays, so dealSn works on a copy rather than
                                            // on the goods' own arrays.
                                            if (goods.getSnList() != null) {
                                                sn1List.addAll(Arrays.asList(goods.getSnList()));
                                            }
                                            if (goods.getSn2List() != null) {
                                                // mGoods is the same object as goods here, because
                                                // it was assigned just above.
                                                sn2List.addAll(Arrays.asList(mGoods.getSn2List()));
                                            }
                                            dealSn((ArrayList<String>) sn1List, sn2List, csb);
                                        }
                                    } else {
                                        // A skuId that is not in this order is refused. An empty
                                        // skuId means the server did not recognise the code as an
                                        // SN, so the code is tried as another kind of barcode.
                                        if(!TextUtils.isEmpty(csb.getSkuId())){
                                            Util.playFail();
                                            PrintUtil.toastMakeText(ResponseUtil
                                                    .error(R.string.location_goods_order_no_find,
                                                            result));
                                        }else {
                                            // When nothing has been received yet (amount == 0), an
                                            // unknown code is refused. Otherwise it is tried as a
                                            // location, using the mixed lookup when multiple
                                            // positions are enabled. When sn_no_find is false, the
                                            // code is tried as a box number instead.
                                            if(sn_no_find){
                                                if (amount == 0) {
                                                    Util.playFail();
                                                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                                                } else {
                                                    //先尝试进行箱货位
                                                    if(settingBean.isMultiplePositions()){
                                                        getVerifyPositionMix(sn);
                                                    }else {
                                                        getVerifyPosition(sn);
                                                    }
                                                }
                                            }else {
                                                verifyBoxNo(sn,true);
                                            }
                                        }
                                    }
                                } else {
                                    ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist),
                                            resultM.getContextId());
                                }

                            } else {
                                // An empty data list is routed through onError so that the fail
                                // sound and the toast still happen.
                                onError(ResponseUtil.error(result));
                            }
                        }
                    }

                    @Override
                    public void onError(String throwable) {
                        Util.playFail();
                        getView().showProgress(false);
                        PrintUtil.toastMakeText(throwable);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                    }
                });
    }

    /**
     * 查看该Sn是否已存在该订单
     */
    private boolean isSnRepeat(String sn) {
        // Only serial goods are searched, and the comparison ignores case. Batch items contribute
        // the SNs of every batch as well as the item-level snList.
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            if ("1".equals(item.getIsSerial())) {//是序列号商品
                //批次扫码先判断是否扫码到该SN
                List<String> sn1List = new ArrayList<>();
                String[] sn2List = null;
                if (item.getSnList() != null) {
                    sn1List.addAll(Arrays.asList(item.getSnList()));
                }
                if ("1".equals(item.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(item.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean item1 : item.getBatchList()) {
                            if (item1.getBatchSnList() != null) {
                                sn1List.addAll(item1.getBatchSnList());
                            }
                            if (item1.getBatchSn2List() != null) {
                                sn2List = item1.getBatchSn2List().toArray(new String[]{});
                            }
                        }
                    }
                } else {
                    sn2List = item.getSn2List();
                }
                if (StringUtil.containsIgnoreCase(sn1List, sn)
                        || StringUtil.containsIgnoreCase(sn2List, sn)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 处理sn码
     */
    private void dealSn(ArrayList<String> sn1List, List<String> sn2List, CheckSerialBean csb) {
        // A countRate of 0 means the conversion rate is not known yet. The rate is fetched first,
        // and the same limit check then runs in the callback.
        if (mGoods.getCountRate() == 0) {
            //未获取转换比时，需要查询出该辅助条码的基本单位转换比
            getOrderCountConvertToBaseCount(sn1List, sn2List, csb);
        } else {
            // A max of -1 means no over-receipt allowance is configured. Example: skuCount 100,
            // percentVal 10 gives 10; adding fixedVal 5 gives min(10, 5) = 5.
            double max = -1;
            if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                if (TextUtils.isEmpty(fixedVal)) {
                    max = NumberUtil.parseDouble(mGoods.getSkuCount()) *
                            NumberUtil.parseDouble(percentVal) * 1 / 100;
                } else if (TextUtils.isEmpty(percentVal)) {
                    max = NumberUtil.parseDouble(fixedVal);
                } else {
                    max = Math.min(
                            NumberUtil.parseDouble(mGoods.getSkuCount()) *
                                    NumberUtil.parseDouble(percentVal) * 1 / 100,
                            NumberUtil.parseDouble(fixedVal));
                }
            }

            // In this branch the stored rate is reused, so limits are scaled by it.
            double countRate = mGoods.getCountRate();
            double currentUninnerCount;
            if (goodsIsBatchAndSn()) {
                //减去其它批次的收货量
                double amount = 0;
                for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                    if (item != mBatchItem) {
                        amount = DoubleUtil.doubleAdd(amount, NumberUtil.parseDouble(item.getBatchAmount()));
                    }
                }
                //剩余可收货量 = 当前还可收货量 - (该商品已收货量 - 该批次已收货量)
                currentUninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), amount);
            } else {
                currentUninnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }

            String limitCount_Extra_tips = Util.getString(R.string.location_goods_max_limit);
            // An in-type listed as count-limited forces max to 0. Any scan past the remaining
            // count is then refused, and the message includes that type's name.
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                limitCount_Extra_tips = ReceiveGoodsUtil.getInstance()
                        .isContainLimitCountInType(orderBean.getInType()).getName()
                        + Util.getString(R.string.common_scan_much_limit_intype);
                max = 0;
            }
            //cutMount = 该商品剩余可累计收货量 x 辅助条码转换比
            double cutMount = DoubleUtil.mul(countRate, currentUninnerCount);

            //maxMount = 收货提示页数 x 辅助条码转换比
            max = (DoubleUtil.mul(countRate, max)) < 0 ? max : DoubleUtil.mul(countRate, max);

            boolean hasMorePromote = mGoods.isHasMorePromote();
            // sn1List.size() + 1 is the count after this scan. Example: with cutMount 5 and 5
            // already scanned, 6 > 5 takes this path. With max 2, scans up to a total of 7 are
            // still accepted.
            if (sn1List.size() + 1 > cutMount) {//当前收货量提示超过上限
                if (max < 0) {//超过限发
                    ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                } else if (max > 0) {//超过限提示
                    //超过限制
                    if ((sn1List.size() + 1) > cutMount + max) {
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                    } else {
                        // The confirm dialog appears once per goods. After it is accepted, later
                        // over-limit scans within the allowance are added without asking. If it is
                        // dismissed, the SN is not added and the flag stays false.
                        if (!hasMorePromote) {//只提示一次
                            DialogUtil.confirm(getView().getActivity(),
                                    Util.getString(R.string.common_is_allow_get_more),
                                    v -> {
                                        mGoods.setHasMorePromote(true);
                                        addSnToList(sn1List, sn2List, csb);
                                    });
                        } else {
                            addSnToList(sn1List, sn2List, csb);
                        }
                    }
                } else {//上限为0，不允许收货
                    Util.playFail();
                    PrintUtil.toastMakeText(limitCount_Extra_tips);
                    DFSpeeckUtil.speeck(limitCount_Extra_tips);
                }
            } else {//当前收货量没有过上限，可直接增加收货量
                addSnToList(sn1List, sn2List, csb);
            }

        }
    }

    /**
     * 根据辅助条码获取转换比
     */
    private void getOrderCountConvertToBaseCount(ArrayList<String> sn1List, List<String> sn2List
            , CheckSerialBean csb ) {
        // This must end with the same limit check as dealSn, because dealSn hands the whole check
        // over to this callback when the rate is unknown.
        getView().showProgress(true);


        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(),
                new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(),
                        false) {
                    @Override
                    public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> result) {
                        // The view may already be detached when the response arrives.
                        if (getView() == null) {
                            return;
                        }
                        if (result.getCode() == 200 &&
                                result.getResult().getData() != null) {
                            List<AssistBarcodeConvertBean> data = result.getResult().getData();
                            List<AssistBarcodeConvertBean> data1 = new ArrayList<>();
                            for (AssistBarcodeConvertBean item : data) {
                                // Only the first entry matching this skuId is used.
                                if (item.getSkuId().equals(mGoods.getSkuId())) {
                                    data1.add(item);
                                    break;
                                }
                            }

                            if (data1.size() == 0) {
                                Util.playFail();
                                PrintUtil.toastMakeText(Util.getString(
                                        R.string.location_goods_unit_unexist));
                            } else {
                                // An existing unit bean is kept; the one from the response is used
                                // only when none is set.
                                if (mGoods.getUnitBean() == null) {
                                    mGoods.setUnitBean(data1.get(0));
                                }
                                double dbRate = BarcodeUtil.getAssistCodeSerialConvert(data1,
                                        mGoods.getUnitName(),
                                        2);
                                double max = -1;
                                if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                                    if (TextUtils.isEmpty(fixedVal)) {
                                        // Example: skuCount 100, percentVal 10 and dbRate 1 give
                                        // 10.
                                        max = NumberUtil.parseDouble(mGoods.getSkuCount()) *
                                                NumberUtil.parseDouble(percentVal) * dbRate / 100;
                                    } else if (TextUtils.isEmpty(percentVal)) {
                                        max = NumberUtil.parseDouble(fixedVal);
                                    } else {
                                        max = Math.min(
                                                NumberUtil.parseDouble(mGoods.getSkuCount()) *
                                                        NumberUtil.parseDouble(percentVal) * dbRate /
                                                        100,
                                                NumberUtil.parseDouble(fixedVal));
                                    }
                                }

                                // Once this rate is stored and non-zero, later scans of this goods
                                // take the synchronous branch in dealSn.
                                mGoods.setCountRate(dbRate);
                                double currentUninnerCount;
                                if (goodsIsBatchAndSn()) {
                                    double amount = 0;
                                    for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                                        if (item != mBatchItem) {
                                            amount = DoubleUtil.doubleAdd(amount, NumberUtil.parseDouble(item.getBatchAmount()));
                                        }
                                    }
                                    //剩余可收货量 = 当前还可收货量 - (该商品已收货量 - 该批次已收货量)
                                    currentUninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), amount);
                                } else {
                                    currentUninnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                                }


                                String limitCount_Extra_tips = Util.getString(R.string.location_goods_max_limit);
                                if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                    limitCount_Extra_tips = ReceiveGoodsUtil.getInstance()
                                            .isContainLimitCountInType(orderBean.getInType()).getName()
                                            + Util.getString(R.string.common_scan_much_limit_intype);
                                    max = 0;
                                }
                                //cutMount = 该商品剩余可累计收货量 x 辅助条码转换比
                                double cutMount = DoubleUtil.mul(dbRate, currentUninnerCount);

                                //maxMount = 收货提示页数 x 辅助条码转换比
                                max = (DoubleUtil.mul(dbRate, max)) < 0 ? max : DoubleUtil.mul(
                                        dbRate, max);

                                boolean hasMorePromote = mGoods.isHasMorePromote();
                                if (sn1List.size() + 1 > cutMount) {//当前收货量提示超过上限
                                    if (max < 0) {//超过限发
                                        ToastUtil.toastFail(Util.getString(
                                                df.jky.pda.common.R.string.common_scan_much_limit));
                                    } else if (max > 0) {//超过限提示
                                        //超过限制
                                        if ((sn1List.size() + 1) > cutMount + max) {
                                            ToastUtil.toastFail(
                                                    Util.getString(
                                                            df.jky.pda.common.R.string.common_scan_too_much));
                                        } else {
                                            if (!hasMorePromote) {//只提示一次
                                                DialogUtil.confirm(
                                                        getView().getActivity(),
                                                        Util.getString(R.string.common_is_allow_get_more),
                                                        v -> {
                                                            mGoods.setHasMorePromote(true);
                                                            addSnToList(sn1List, sn2List, csb);
                                                        });
                                            } else {
                                                addSnToList(sn1List, sn2List, csb);
                                            }
                                        }
                                    } else {//上限为0，不允许收货
                                        Util.playFail();
                                        PrintUtil.toastMakeText(limitCount_Extra_tips);
                                        DFSpeeckUtil.speeck(limitCount_Extra_tips);
                                    }
                                } else {//当前收货量没有过上限，可直接增加收货量
                                    addSnToList(sn1List, sn2List, csb);
                                }

                            }
                        } else {
                            // This also covers a 200 reply with null data, which is reported using
                            // the response message, context id and sub code.
                            ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId(),
                                    result.getSubCode());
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
                    public void onError(String throwable) {
                        super.onError(throwable);
                        if (getView() == null) {
                            return;
                        }
                        if (throwable != null) {
                            PrintUtil.toastMakeText(throwable);
                        }
                        Util.playFail();
                    }
                });
    }

    /**
     * 添加序列号到当前批次内
     */
    private void addSnToList(ArrayList<String> snList, List<String> sn2List, CheckSerialBean bean) {
        snList.add(bean.getSerialNo());
        // An empty second serial is not added, so sn2List can be shorter than snList and the two
        // lists do not line up by index.
        if (!TextUtils.isEmpty(bean.getSerialNo2())) {
            sn2List.add(bean.getSerialNo2());
        }
        // Batch-and-SN goods keep their serials on the current batch item; other goods keep them
        // on the goods row.
        if (goodsIsBatchAndSn()) {
            //保存序列号到当前批次数据
            if (!CollectionUtil.isEmpty(sn2List)) {
                mBatchItem.setBatchSn2List(sn2List);
            } else {
                mBatchItem.setBatchSn2List(null);
            }
            mBatchItem.setBatchSnList(snList);
        } else {
            String[] snArray = snList.toArray(new String[0]);
            if (!CollectionUtil.isEmpty(sn2List)) {
                mGoods.setSn2List(sn2List.toArray(new String[0]));
            } else {
                mGoods.setSn2List(null);
            }
            //关联设置SN
            mGoods.setSnList(snArray);
        }
        resetBatch(null, 2);
    }

    private void setCameraOsd(String logsticNo) {
        // The OSD is sent only when the camera function is on, the camera type matches, the video
        // position and aisle are set, and the stored position JSON gives a channel name and a
        // name.
        if (settingBean.isOpenCameraFunction() && "海康录像机".equals(settingBean.getCameraType())) {
            if (!TextUtils.isEmpty(settingBean.getVideoPosition()) && !TextUtils.isEmpty(settingBean.getAisle())) {
                CameraPositionBean bean = GsonUtil.gsonToBean(settingBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
                if (bean != null && !TextUtils.isEmpty(bean.getChannelName()) && !TextUtils.isEmpty(bean.getName())) {
                    bean.setOsdStr(logsticNo);//录像机屏显示的物流号
                    ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD", GsonUtil.gsonString(bean), getView().getActivity().getLocalClassName(), 1);
                }
            }
        }
    }

    /**
     * 通过skuId获取有多单位的商品
     */
    private void getGoodsInfosBySkuIds(String skuIds) {
        getView().showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), skuIds, new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                    for (AssistBarcodeAndUnitCountRateBean bean1 : erpGoodsBeanList) {
                        // SkuIds match case-insensitively. If several results match, the last
                        // one's unit list is kept.
                        if (bean.getSkuId().equalsIgnoreCase(bean1.getSkuId()))
                            bean.setUnitList(bean1.getUnitList());
                    }
                    // The selected unit becomes the row's unit name even when no unit list was
                    // found for its skuId.
                    bean.setSelectUnit(bean.getUnitName());
                }
            }

            @Override
            public void onFail(String message) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The view may already be detached when the call ends, so nothing touches it after
                // that.
                if (getView() == null) return;
                getView().showProgress(false);
                // The adapter is built only after the unit lists have been merged into
                // initOrderGoods.
                initAdapter();
            }
        });
    }

    /**
     * 获取商品关联货位上的所有存储单元
     */
    private void getGoodsPositionStorageUnitList(String skuIds, String positionId) {
        // The order's owner is used when it has one; otherwise the logged-in member id is used.
        String userId = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
        getView().showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(userId, DFCacheHelper.getStore(), skuIds, positionId, new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> response) {
                // Responses with any other code change no rows and skip verifyCommitData.
                if (response.getCode() == 200) {
                    List<GoodsPositionStorageUnitBean> positionStorageUnitList = response.getResult().getData();
                    if (CollectionUtil.isEmpty(positionStorageUnitList)) {
                        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                            // With no storage units returned, rows with a picked count above zero
                            // lose their position storage unit. Rows with nothing picked keep
                            // theirs.
                            if (bean.getPickedCount() > 0) {
                                bean.setPositionStorageUnit(null);
                            }
                        }
                    } else {
                        Map<String, GoodsPositionStorageUnitBean> positionStorageUnitBeanMap = new HashMap<>();
                        for (GoodsPositionStorageUnitBean bean : positionStorageUnitList) {
                            //获取商品对应的货位存储单元
                            if (!positionStorageUnitBeanMap.containsKey(bean.getSkuId())) {
                                positionStorageUnitBeanMap.put(bean.getSkuId(), bean);
                            }
                        }
                        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                            if (bean.getPickedCount() > 0) {
                                GoodsPositionStorageUnitBean positionStorageUnitBean = positionStorageUnitBeanMap.get(bean.getSkuId());
                                String positionStorageUnit = null;
                                if (positionStorageUnitBean != null && !CollectionUtil.isEmpty(positionStorageUnitBean.getBatchNoStorageUnitList())) {
                                    for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean batchNoStorageUnitBean : positionStorageUnitBean.getBatchNoStorageUnitList()) {
                                        // The first non-empty storage unit that differs from the
                                        // row's own unit wins. For example, with the row on "A"
                                        // and the batches holding "", "A" and "B", the result is
                                        // "B". If every batch holds "A" or nothing, the row's own
                                        // unit is kept.
                                        if (!TextUtils.isEmpty(batchNoStorageUnitBean.getStorageUnit()) && !batchNoStorageUnitBean.getStorageUnit().equals(bean.getStorageUnit())) {
                                            positionStorageUnit = batchNoStorageUnitBean.getStorageUnit();
                                            break;
                                        }
                                    }
                                    if (positionStorageUnit == null) {
                                        positionStorageUnit = bean.getStorageUnit();
                                    }
                                    bean.setPositionStorageUnit(positionStorageUnit);
                                } else {
                                    bean.setPositionStorageUnit(null);
                                }
                            }
                        }
                    }
                    // Runs only on code 200, after the position units have been set, so the check
                    // sees the updated rows.
                    verifyCommitData(false);
                }
            }

            @Override
            public void onError(String e) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(e);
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
