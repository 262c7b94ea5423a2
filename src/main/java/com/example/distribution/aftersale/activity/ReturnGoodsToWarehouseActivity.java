package com.example.distribution.aftersale.activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityReturnGoodsToWBinding;
import com.example.distribution.aftersale.adapter.ReturnGoodsToWarehouseAdapter;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;
import com.example.distribution.aftersale.bean.SaleChannelBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.combineoriginalreturn.CombineReturnGoodsByOriginalOrderActivity;
import com.example.distribution.aftersale.model.ReturnGoodsToWarehouseModel;
import com.example.distribution.aftersale.summary.SummaryReturnGoodsActivity;
import com.example.distribution.aftersale.util.MemoTextWatcher;
import com.example.distribution.aftersale.util.MenuUtil;
import com.example.distribution.aftersale.util.OrderReturnCacheUtil;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.SPUtil;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivebyquerygoods.QueryGoodsFragment;
import df.jky.pda.common.selectgoods.activityresult.SelectGoodsContract;
import df.jky.pda.common.util.ChooseLogisticUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activityresult.ReturnClassificationBean;
import df.jky.pda.common.warehouseclassification.activityresult.WarehouseClassificationContract;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.rfid.contract.RfidFastReadContract;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DimenUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.TaskHelper;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReturnGoodsToWarehouseActivity
        extends BaseViewBindingActivity<DisActivityReturnGoodsToWBinding>
        implements View.OnClickListener {

    private static final int REQUEST_CODE_ADD_SN = 2;
    private static final int REQUEST_CODE_CHOOSE_BATCH = 4;

    public static final String OWNER_ID = "OWNER_ID";
    public static final String ORDER_NUMBER = "ORDER_NUMBER";

    private static final String TYPE_ORDER = "0";
    private static final String TYPE_PHONE = "1";
    private static final String TYPE_GOODS_LOCATION = "2";
    /**
     * Only an initial value; initData always sets the scan mode.
     */
    private String searchType = TYPE_PHONE;

    /**
     * Captured once when the activity is constructed.
     */
    private OrderReturnToWarehouseSetVo vo = OrderReturnCacheUtil.getVo();
    private final ReturnGoodsToWarehouseModel mModel = new ReturnGoodsToWarehouseModel();
    private String mOrderNumber;
    /**
     * 货品列表
     */
    private final List<TradeAfterGoodsDtoArrBean> goodsList = new ArrayList<>();
    /**
     * 货品总数量
     */
    private double returnAll = 0;

    /**
     * 退货原因
     */
    private List<ErpDictionaryBean> mReasonBeans;

    private ReturnGoodsToWarehouseAdapter mAdapter;

    private String goodsStorageUnitDiffError;

    //RFID 快速识别
    private boolean rfidRapidIdentification;

    private String ownerId;

    private PrintTagManager printTagManager;

    private ScanEditText scanEditText;

    // 管理SN
    private boolean isSnOnly = false;
    //管理多单位
    private boolean allowSelectStorageUnit = false;
    private final List<String> canReturnWarehouses = new ArrayList<>();

    private final ArrayList<SerialAndSerial2Bean> mUsedSNs = new ArrayList<>();

    private final List<TradeAfterGoodsDtoArrBean> mainBeanList = new ArrayList<>();

    private String positionId;
    private String mReturnPositionId;
    private PositionBean positionBean;
    private TradeAfterGoodsDtoArrBean mSnGoodsBean;
    private BatchBean mSnBatchBean;
    private List<SaleChannelBean> mSaleChannels;
    private SaleChannelBean mSaleChannelBean;
    private final List<String> boxNoList = new ArrayList<>();
    private final List<String> boxIdList = new ArrayList<>();

    private static final String SN_NOT_EXIST = "0051310028";
    private static final String GOODS_NOT_EXIST_UNUSE = "0051610032";
    private static final String GOODS_NOT_EXIST = "0051410009";
    private static final String IS_SN = "1";
    private static final String IS_BATCH = "1";
    private static final String IN_TYPE_RETURN = "105";
    private final Set<String> mReqSet = new HashSet<>(16);

    private final TaskHelper mTaskHelper = TaskHelper.getDefaultTask();
    private ActivityResultLauncher<List<?>> selectGoodsLauncher;
    private ActivityResultLauncher<Void> rfidRapidIdentificationLauncher;
    private TradeAfterGoodsDtoArrBean mChooseBatchBean;

    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_return_storage));
        printTagManager = new PrintTagManager(getActivity());

        // RFID fast identify is on only when the config value is exactly "1".
        rfidRapidIdentification = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));
        // Result launchers are registered in init because Android requires registration before the
        // activity is started. Null or empty RFID results are ignored.
        rfidRapidIdentificationLauncher = registerForActivityResult(new RfidFastReadContract(), result -> {
            if (result != null && result.size() > 0) {
                processRfidRapidIdentify(result);
            }
        });

        initView();

        initEvent();

        // The RFID identify menu item is not offered on this screen.
        initMenu(false);
        getOperationConfig();

        initData();

        selectGoodsLauncher = registerForActivityResult(SelectGoodsContract.selectOne(), result -> onMainBarcodeSelected(result.getSkuid()));
        doWarehouseClassificationLauncher = registerForActivityResult(new WarehouseClassificationContract(),
                this::onDoWarehouseClassification);
    }

    private ActivityResultLauncher<ReturnClassificationBean> doWarehouseClassificationLauncher;

    /**
     * Turns the warehouse classification result into one commit. A null result or one without a
     * stock warehouse string submits nothing. Serial-number goods are added first as whole items.
     * Every other goods gets one entry for each warehouse that received part of it.
     */
    private void onDoWarehouseClassification(ReturnClassificationBean bean) {
        if (bean == null || bean.getStockWarehouseStr() == null) {
            return;
        }
        CommitReceiveGoods commitGoodsBean = bean.getCommitReceiveGoods();
        List<ClassificationBean> classificationBeans = bean.getClassificationBeans();

        //key: warehouseId+skuId 或 warehouseId+skuId+batchNo, value: 数量
        Map<String, Double> realCountMap = new HashMap<>();
        //<warehouseId,warehouseName>
        Map<String, String> warehouseNameMap = new HashMap<>();
        //<warehouseId>
        Set<String> warehouseIdSet = new HashSet<>();
        for (ClassificationBean item : classificationBeans) {
            List<ClassificationBean.WarehouseListBean> warehouseList = item.getWarehouseList();
            if (warehouseList == null || warehouseList.size() <= 0) {
                continue;
            }
            for (ClassificationBean.WarehouseListBean childBean : warehouseList) {
                warehouseIdSet.add(childBean.getWarehouseId());
                warehouseNameMap.put(childBean.getWarehouseId(), childBean.getWarehouseName());
                processGoodsCount(realCountMap, childBean.getWarehouseId(), childBean.getGoodsAmount(), item.getSkuId(), item.getBatchNo());
            }
        }

        String shopName = null;
        String shopId = null;
        if (mSaleChannelBean != null) {
            shopName = mSaleChannelBean.getChannelName();
            shopId = mSaleChannelBean.getChannelId();
        }
        //商品列表
        List<CommitReceiveGoods.GoodsBean> receiveGoodsBeanList = new ArrayList<>();
        List<TradeAfterGoodsDtoArrBean> snGoodsBeanList = new ArrayList<>();

        //是否为序列号商品
        boolean hasSnGoods = false;
        //处理序列号商品
        for (TradeAfterGoodsDtoArrBean goodsBean : goodsList) {
            // Reset per goods so one item's serial state never carries into the next.
            hasSnGoods = false;
            // The processed flag is cleared for every goods on each run, so a flag left from an
            // earlier classification cannot skip a goods in the warehouse loop below.
            goodsBean.setHasProcessed(false);
            //是序列号商品
            if (IS_SN.equals(goodsBean.getIsSn())) {
                // Serial goods that already have chosen SNs, or SNs on any batch, are committed
                // whole and marked processed. Serial goods with no SNs anywhere stay unprocessed
                // and are split by warehouse like normal goods.
                if (goodsBean.getChooseSnList().size() > 0) {
                    goodsBean.setHasProcessed(true);
                    hasSnGoods = true;
                    buildCommitGoodsDetail(positionId, shopName, shopId, receiveGoodsBeanList, snGoodsBeanList, goodsBean);
                } else {
                    for (BatchBean batchBean : goodsBean.getBatchInfoList()) {
                        if (batchBean.getSnList().size() > 0) {
                            hasSnGoods = true;
                            break;
                        }
                    }
                    if (hasSnGoods) {
                        goodsBean.setHasProcessed(true);
                        buildCommitGoodsDetail(positionId, shopName, shopId, receiveGoodsBeanList, snGoodsBeanList, goodsBean);
                    }
                }
            }
        }


        //仓库遍历
        for (String warehouseId : warehouseIdSet) {
            //商品遍历
            for (TradeAfterGoodsDtoArrBean goodsBean : goodsList) {
                //该商品已经处理过了
                if (goodsBean.isHasProcessed()) {
                    continue;
                }
                //退货数据不合法
                if (goodsBean.getReturnCount() <= 0) {
                    continue;
                }
                //分类没有该商品数据
                Double countDouble = realCountMap.get(warehouseId + goodsBean.getSpecId());
                if (countDouble == null || countDouble <= 0) {
                    continue;
                }

                //商品位置
                List<CommitReceiveGoods.GoodsBean.PositionBean> positionBeanList1 = new ArrayList<>();
                //商品批次
                List<ReceiveGoods.BatchInfoBean> batchInfoList1 = new ArrayList<>();

                List<BatchBean> batchInfoList = goodsBean.getBatchInfoList();
                for (BatchBean batchBean : batchInfoList) {
                    // Upper-cased the same way as in processGoodsCount, so batch numbers that
                    // differ only in case still match. Batches with no amount in this warehouse
                    // are omitted.
                    Double b = realCountMap.get(warehouseId + goodsBean.getSpecId() + StringUtil.val(batchBean.getBatchNo()).toUpperCase());
                    if (b == null || b <= 0) {
                        continue;
                    }
                    // The batch quantity is the amount classified to this warehouse, not the
                    // batch's own count.
                    ReceiveGoods.BatchInfoBean batchInfoBean = new ReceiveGoods.BatchInfoBean(String.valueOf(batchBean.getBatchId()), batchBean.getBatchNo(), batchBean.getProductDate(), batchBean.getExpireDate(), String.valueOf(b), batchBean.getShelfLife(), batchBean.getShelfLifeUnit());
                    batchInfoBean.setBatchNumber(batchBean.getBatchNumber());
                    batchInfoList1.add(batchInfoBean);
                }

                int isBatch1 = NumberUtil.parseInt(goodsBean.getIsBatch());
                int isSn1 = NumberUtil.parseInt(goodsBean.getIsSn());
                //组装sn信息
                List<SerialAndSerial2Bean> snInfoList = new ArrayList<>(goodsBean.getChooseSnList());
                for (BatchBean batchBean : batchInfoList) {
                    for (SerialAndSerial2Bean bean2 : batchBean.getSnList()) {
                        bean2.setBatchNo(batchBean.getBatchNo());
                        snInfoList.add(bean2);
                    }
                    //增加单位
                    if (allowSelectStorageUnit) {
                        batchBean.setStorageUnit(goodsBean.getStorageUnit());
                    }
                }


                //商品批次写到商品中
                if (OrderReturnCacheUtil.getVo().isReceiveByRecommendPosition() && !TextUtils.isEmpty(goodsBean.getRecommandHw())) {
                    CommitReceiveGoods.GoodsBean.PositionBean positionBean = new CommitReceiveGoods.GoodsBean.PositionBean(goodsBean.getRecommandHwId(), countDouble, batchInfoList1, snInfoList);
                    if (allowSelectStorageUnit) {
                        positionBean.setStorageUnit(goodsBean.getStorageUnit());
                    }
                    positionBean.setMemo(goodsBean.getGoodsRemarks());
                    positionBeanList1.add(positionBean);
                } else if (TextUtils.isEmpty(positionId) && DFCacheHelper.isStoreAccurate()) {
                    //精细库未选货位时不添加
                } else {
                    CommitReceiveGoods.GoodsBean.PositionBean positionBean = new CommitReceiveGoods.GoodsBean.PositionBean(positionId, countDouble, batchInfoList1, snInfoList);
                    if (allowSelectStorageUnit) {
                        positionBean.setStorageUnit(goodsBean.getStorageUnit());
                    }
                    positionBean.setMemo(goodsBean.getGoodsRemarks());
                    positionBeanList1.add(positionBean);
                }

                CommitReceiveGoods.GoodsBean goodsBean1 = new CommitReceiveGoods.GoodsBean(goodsBean.getSpecId(),
                        String.valueOf(countDouble),
                        "",
                        "",
                        countDouble,
                        "",
                        goodsBean.getUnit(),
                        goodsBean.getGoodsNo(),
                        goodsBean.getGoodsName(),
                        goodsBean.getSpecName(),
                        "",
                        isBatch1,
                        isSn1,
                        positionBeanList1
                );
                goodsBean1.setSourceWarehouseName(warehouseNameMap.get(warehouseId));
                goodsBean1.setSourceWarehouseId(warehouseId);
                goodsBean1.setSource("OMS");
                goodsBean1.setIsCertified(goodsBean.getIsCertified());
                goodsBean1.setShopName(shopName);
                goodsBean1.setShopId(shopId);
                // Goods without any position entry are never submitted.
                if (!CollectionUtil.isEmpty(positionBeanList1)) {
                    receiveGoodsBeanList.add(goodsBean1);
                }
            }
        }
        commitGoodsBean.setGoodsList(receiveGoodsBeanList);

        doReturnSubmit(commitGoodsBean, false, bean.getStockWarehouseStr());
    }

    /**
     * Adds goodsAmount to two running totals: warehouseId+skuId over all batches, and
     * warehouseId+skuId+upper-cased batchNo. For example, W1/S9 with batch "ab" amounts 2 and 3
     * gives "W1S9" = 5 and "W1S9AB" = 5. A null batchNo adds to the sku total only.
     */
    private void processGoodsCount(Map<String, Double> realCountMap, String warehouseId, double goodsAmount, String skuId, String batchNo) {
        //获取商品sku数量
        Double realCount = realCountMap.get(warehouseId + skuId);
        if (realCount == null) {
            realCountMap.put(warehouseId + skuId, goodsAmount);
        } else {
            realCountMap.put(warehouseId + skuId, realCount + goodsAmount);
        }

        //获取商品批次数量
        if (batchNo != null) {
            Double batchCount = realCountMap.get(warehouseId + skuId + batchNo.toUpperCase());
            if (batchCount == null) {
                realCountMap.put(warehouseId + skuId + batchNo.toUpperCase(), goodsAmount);
            } else {
                realCountMap.put(warehouseId + skuId + batchNo.toUpperCase(), batchCount + goodsAmount);
            }
        }
    }


    private void initView() {
        scanEditText = viewBinding.tvContext.edtGoodsBarcode;
    }


    private void initEvent() {
        viewBinding.chooseLogisticView.setOnClickListener(v -> ChooseLogisticUtil.chooseLogistic(viewBinding.chooseLogisticView));
        viewBinding.tvOrderReason.setOnClickListener(this);
        viewBinding.btnToBottom.setOnClickListener(this);
        viewBinding.btnToTop.setOnClickListener(this);
        viewBinding.tvReset.setOnClickListener(this);
        viewBinding.tvSalesChannels.setOnClickListener(this);
        getActivity().getBack().setOnClickListener(v -> back());
        // Submitting asks for confirmation first and uses the return position chosen earlier.
        viewBinding.btSure.setOnClickListener(v -> DialogUtil.confirm(getActivity(), getString(R.string.dis_whether_to_confirm_return), view -> {
            submitReturn(mReturnPositionId);
        }));
        viewBinding.memo.addTextChangedListener(new MemoTextWatcher(viewBinding.memo));

        viewBinding.tvContext.searchIv.setOnClickListener(v -> {
            QueryGoodsFragment queryGoodsFragment = new QueryGoodsFragment();
            queryGoodsFragment.setOnItemClicklistener(this::addQueryGoods);
            // Added to the back stack, so Back closes the query page and not the activity.
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, queryGoodsFragment).addToBackStack("queryGoods").commit();
        });
    }


    private void initMenu(final boolean showRfidFastIdentify) {
        // The mode entries store the chosen return mode and finish this screen. Settings opens on
        // top and returns here.
        addRightButton(R.mipmap.common_ic_menu, true, v -> {
            List<MenuBean> list = MenuUtil.getMenus(MenuUtil.isAccurateLogicWarehouse());
            if (showRfidFastIdentify) {
                MenuBean menu = new MenuBean(getString(R.string.rfid_rfid_identify), "rfidRapidIdentify");
                list.add(menu);
            }
            // Popup menu width is 140dp converted to pixels.
            int menuWidth = DimenUtil.dp2px(ReturnGoodsToWarehouseActivity.this, 140);
            DialogUtil.popupNew(list, v, menuWidth, position -> {
                String value = list.get(position).getValue();
                if ("byOrder".equals(value)) {
                    LabelCacheHelper.setTradeReturnModel("order");
                    Intent intent = new Intent(this, SearchSaleBillActivity.class);
                    startActivity(intent);
                    finish();
                } else if ("OrderSummary".equals(value)) {
                    LabelCacheHelper.setTradeReturnModel("summaryReturn");
                    Intent intent = new Intent(this, SummaryReturnGoodsActivity.class);
                    startActivity(intent);
                    finish();
                } else if ("byOriginal".equals(value)) {
                    LabelCacheHelper.setTradeReturnModel("originalOrder");
                    Intent intent = new Intent(this, CombineReturnGoodsByOriginalOrderActivity.class);
                    startActivity(intent);
                    finish();
                } else if ("setting".equals(value)) {
                    Intent intent = new Intent(this, OrderReturnToWarehouseSetActivity.class);
                    startActivity(intent);
                } else if ("rfidRapidIdentify".equals(value)) {
                    // Clears the previously chosen SN goods and batch before starting an RFID
                    // read.
                    mSnBatchBean = null;
                    mSnGoodsBean = null;
                    rfidRapidIdentificationLauncher.launch(null);
                }
            });
        });
    }


    /**
     * 获取入库配置
     */
    private void getOperationConfig() {
        // SN-only mode needs the SN judge switch set to "1" and an operate type containing "1".
        // Owner, warehouse and in-type lists must each be empty or contain the current value.
        // Matching is substring containment on the config strings.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN)) && UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE).contains("1")) {
            String owners = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
            // A null owner becomes "", which every owner list contains.
            if (null == ownerId) {
                ownerId = "";
            }
            if (TextUtils.isEmpty(owners) || owners.contains(ownerId)) {
                String warehouseId = DFCacheHelper.getStore();
                String warehouses = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
                if (TextUtils.isEmpty(warehouses) || warehouses.contains(warehouseId)) {
                    String inTypes = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);
                    // IN_TYPE_RETURN is the in-type checked against the configured in-type list.
                    if (TextUtils.isEmpty(inTypes) || inTypes.contains(IN_TYPE_RETURN)) {
                        isSnOnly = true;
                    }
                }
            }
        }

        // Multi-unit storage selection is only allowed in an accurate store.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE)) && DFCacheHelper.isStoreAccurate()) {
            allowSelectStorageUnit = true;
        }
    }

    private String vedioStartTime;
    private boolean isOpen;


    /**
     * Without an order number, scanning starts in order mode. With one, the number is shown and
     * scanning starts in phone or goods position mode, depending on the cached settings.
     */
    private void initData() {
        mOrderNumber = getActivity().getIntent().getStringExtra(ORDER_NUMBER);
        if (TextUtils.isEmpty(mOrderNumber)) {
            setScanOrder();
        } else {
            viewBinding.tvLogisticsNum.setText(mOrderNumber);
            setCameraOsd(mOrderNumber);
            if (OrderReturnCacheUtil.getVo().isNoOrderReturnRecordPhone()) {
                setScanPhone();
            } else {
                setScanGoodsPosition();
            }
        }
        // In the WDGJ normal edition, the owner is the member id and owner selection is hidden.
        if (!PdaTypeUtil.isWdgjNormal()) {
            initOwner();
        } else {
            ownerId = DFCacheHelper.getMemberId();
            viewBinding.ownerView.setVisibility(View.GONE);
        }
        scanEditText.requestFocus();
        scanEditText.setOnScanListener(s -> {
            if (!TextUtils.isEmpty(s)) {
                // Clears the field before dispatching, so the next scan starts empty.
                scanEditText.setText("");
                if (TYPE_ORDER.equals(searchType)) {
                    // The order number is extracted using the logistics company kept in the view's
                    // tag.
                    mOrderNumber = InterceptUtil.interceptInOrder(viewBinding.chooseLogisticView.getTag(), s);
                    getReturnListBatch(mOrderNumber);
                } else if (TYPE_PHONE.equals(searchType)) {
                    searchHistory(s);
                } else {
                    // Goods position mode gets both the intercepted barcode and the raw scan.
                    processScan(InterceptUtil.interceptBarcode(s), s);
                }
            }
            return false;
        });
        initAdapter();

        isOpen = SPUtil.isReturnInfoOpen();
        // An open detail panel hides the scroll-to-bottom button, and a closed one shows it.
        if (isOpen) {
            viewBinding.layoutUserDetail.setVisibility(View.VISIBLE);
            viewBinding.btnToBottom.setVisibility(View.GONE);
        } else {
            viewBinding.layoutUserDetail.setVisibility(View.GONE);
            viewBinding.btnToBottom.setVisibility(View.VISIBLE);
        }
        // Records when this return session started.
        vedioStartTime = TimeUtil.currentTimeToDateWorkOrder();
    }

}
