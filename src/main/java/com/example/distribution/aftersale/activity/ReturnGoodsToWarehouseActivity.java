/*
 * Runs the return-to-warehouse screen, where a return is received without picking an order first.
 * The scan box changes meaning with searchType: a logistics or order number, then a phone number
 * or goods, positions, boxes, labels and serial numbers. A matching after-sale order hands off to
 * the order-based screens and finishes this one. Scanned goods collect in goodsList, which the
 * adapter shares. mUsedSNs holds every entered serial number for duplicate checks, and each change
 * goes through getItemAssistUnit to refresh the unit text and recommended position. Submission
 * runs submitReturn, buildCommitData, submitReturnData, checkWorkWarehouse, then doReturnSubmit,
 * and a stock split from the server comes back through onDoWarehouseClassification for a second
 * submit.
 */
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
import android.view.Gravity;
import android.view.KeyEvent;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.aftersale.bean.LabelBean;
import com.example.distribution.aftersale.bean.SearchReturnOrderBean;
import com.example.distribution.aftersale.model.OrderReturnToWarehouseModel;
import com.example.distribution.aftersale.model.SearchSaleBillModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.rfid.RFIDManager;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ShowGoodsPositionAndStockUtil;
import df.jky.pda.common.util.SnUtil;
import com.example.distribution.aftersale.util.BoxSnUtil;
import com.example.distribution.features.receipttask.bean.BoxBean;
import com.example.distribution.features.receipttask.bean.ReceiveBoxBean;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.ErpGoodsBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.util.GsonUtil;
import java.util.Iterator;
import com.example.distribution.aftersale.util.QueryGoodsHelper;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.receivebyquerygoods.bean.FuzzyQueryGoodsBean;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.ContextHolder;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.example.distribution.aftersale.util.GoodsCheckSnUtil;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.GoodsAttrBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.SoundUtil;
import com.example.distribution.aftersale.bean.PackageInfoGoods;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.common.util.ToHikAppUtil;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.util.UnitAssistShowUtil;
import java.math.BigDecimal;
import java.util.Collections;

/**
 * The activity is its own click listener for the fold/unfold, reset, return-reason and
 * sales-channel views; the other buttons get lambdas in initEvent.
 */
public class ReturnGoodsToWarehouseActivity
        extends BaseViewBindingActivity<DisActivityReturnGoodsToWBinding>
        implements View.OnClickListener {

    /**
     * Request codes for the add-serial page and the batch route; onActivityResult tells the two
     * results apart by these values, so they must stay distinct.
     */
    private static final int REQUEST_CODE_ADD_SN = 2;
    private static final int REQUEST_CODE_CHOOSE_BATCH = 4;

    /**
     * Intent extra keys; initOwner reads the owner extra with the same literal text, so the two
     * must stay equal.
     */
    public static final String OWNER_ID = "OWNER_ID";
    public static final String ORDER_NUMBER = "ORDER_NUMBER";

    /**
     * Values for searchType; setScanOrder, setScanPhone and setScanGoodsPosition assign the
     * literals "0", "1" and "2" directly, so these constants and those literals must stay matched.
     */
    private static final String TYPE_ORDER = "0";
    private static final String TYPE_PHONE = "1";
    private static final String TYPE_GOODS_LOCATION = "2";
    /**
     * The starting value matters only until initData, which always calls one of the three setScan
     * methods.
     */
    private String searchType = TYPE_PHONE;

    /**
     * Snapshot of the return settings, taken when the activity is built and reread in onResume;
     * several methods call OrderReturnCacheUtil.getVo() directly instead of using this field.
     */
    private OrderReturnToWarehouseSetVo vo = OrderReturnCacheUtil.getVo();
    /**
     * Model that issues this screen's network requests: goods search, history search, labels,
     * positions, reasons, channels, recommended positions and the final submit.
     */
    private final ReturnGoodsToWarehouseModel mModel = new ReturnGoodsToWarehouseModel();
    //快递单号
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

    /**
     * Built in initAdapter around the same goodsList instance, so every change to goodsList must
     * be followed by a notify or setNewData call for the rows to update.
     */
    private ReturnGoodsToWarehouseAdapter mAdapter;//适配器
    /**
     * 售后订单需要的库存单位与物流商品的存储单位不一致的报错提示
     */
    private String goodsStorageUnitDiffError;

    //RFID 快速识别
    private boolean rfidRapidIdentification;
    //货主
    private String ownerId;

    /**
     * Opens the label-print dialog from the print button of a row.
     */
    private PrintTagManager printTagManager;

    /**
     * The scan input inside the content binding; initView sets it, and it must be set before
     * initData adds its hint and scan listener.
     */
    private ScanEditText scanEditText;

    // 管理SN
    private boolean isSnOnly = false;
    //管理多单位
    private boolean allowSelectStorageUnit = false;

    //货主不是自营,退货入库仓只支持退到第三方仓库
    private final List<String> canReturnWarehouses = new ArrayList<>();

    // 已经扫描的序列号
    private final ArrayList<SerialAndSerial2Bean> mUsedSNs = new ArrayList<>();

    /**
     * Candidates from a goods search that returned more than one result; onMainBarcodeSelected
     * finds the picked sku among them by specId.
     */
    private final List<TradeAfterGoodsDtoArrBean> mainBeanList = new ArrayList<>();

    /**
     * Position used by the last buildCommitData; onDoWarehouseClassification reads it again when
     * it rebuilds the goods for the split submit.
     */
    private String positionId;
    /**
     * Set only when a scanned code resolves to a position in getPositionId; the confirm button
     * submits with it, so it stays null until a position has been scanned.
     */
    private String mReturnPositionId;// 退货货位ID
    /**
     * The last scanned position; only its name is used, inside the storage-unit change message
     * built in buildCommitData.
     */
    private PositionBean positionBean;
    //正在录入sn的商品及批次
    private TradeAfterGoodsDtoArrBean mSnGoodsBean;
    /**
     * When this is set as well as mSnGoodsBean, the serial numbers being entered belong to this
     * batch rather than to the goods as a whole.
     */
    private BatchBean mSnBatchBean;
    /**
     * Cached after the first successful fetch so the picker opens without another request.
     */
    private List<SaleChannelBean> mSaleChannels;
    /**
     * The picked sales channel; its name and id go onto the commit header and onto each goods
     * line, and both stay null if none was picked.
     */
    private SaleChannelBean mSaleChannelBean;

    /**
     * Box barcodes already scanned, compared case-insensitively in checkIsBox to reject a second
     * scan of the same box.
     */
    private final List<String> boxNoList = new ArrayList<>();
    /**
     * Box ids, one per scanned box, which buildCommitData turns into box entries at the submitted
     * position.
     */
    private final List<String> boxIdList = new ArrayList<>();

    private static final String SN_NOT_EXIST = "0051310028";
    private static final String GOODS_NOT_EXIST_UNUSE = "0051610032";
    private static final String GOODS_NOT_EXIST = "0051410009";
    /**
     * Compared against the isSn and isBatch string flags of goods, where "1" marks serial or batch
     * management.
     */
    private static final String IS_SN = "1";
    private static final String IS_BATCH = "1";
    /**
     * Searched for inside the configured in-type list in getOperationConfig.
     */
    private static final String IN_TYPE_RETURN = "105";
    /**
     * MD5 values of commit payloads whose request is still running; doReturnSubmit drops a payload
     * whose hash is present and removes the hash when the request completes.
     */
    private final Set<String> mReqSet = new HashSet<>(16);

    /**
     * Recommended-position lookups are queued here keyed by sku id, and onDestroy cancels whatever
     * is still pending.
     */
    private final TaskHelper mTaskHelper = TaskHelper.getDefaultTask();//请求可以取消的，所以，最后一次的请求结果最可靠
    /**
     * The select-one contract returns the picked sku, and onMainBarcodeSelected resolves it
     * against mainBeanList.
     */
    private ActivityResultLauncher<List<?>> selectGoodsLauncher;
    private ActivityResultLauncher<Void> rfidRapidIdentificationLauncher;//rfid快速识别采集的SN的结果
    //正在选择批次的商品
    private TradeAfterGoodsDtoArrBean mChooseBatchBean;

    /**
     * The order of steps matters: the RFID flag is read before initData because
     * setScanGoodsPosition checks it, and getOperationConfig runs before initData because
     * initAdapter passes isSnOnly and allowSelectStorageUnit into the adapter.
     */
    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_return_storage));
        printTagManager = new PrintTagManager(getActivity());

        // Only the config value "1" turns on RFID fast identify; any other value, null included,
        // leaves it off.
        rfidRapidIdentification = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));
        // A null or empty RFID result is ignored; otherwise the codes go through duplicate
        // filtering and a server check before they are matched to goods.
        rfidRapidIdentificationLauncher = registerForActivityResult(new RfidFastReadContract(), result -> {
            if (result != null && result.size() > 0) {
                processRfidRapidIdentify(result);
            }
        });

        initView();

        initEvent();

        initMenu(false);
        getOperationConfig();

        initData();

        // The chosen sku from the selection screen is matched against mainBeanList, which getGoods
        // filled just before it opened the screen.
        selectGoodsLauncher = registerForActivityResult(SelectGoodsContract.selectOne(), result -> onMainBarcodeSelected(result.getSkuid()));
        doWarehouseClassificationLauncher = registerForActivityResult(new WarehouseClassificationContract(),
                this::onDoWarehouseClassification);
    }

    private ActivityResultLauncher<ReturnClassificationBean> doWarehouseClassificationLauncher;

    /**
     * Takes the per-warehouse split returned by the classification screen and rebuilds the commit
     * goods list from it. Goods that carry serial numbers are sent whole through
     * buildCommitGoodsDetail; every other goods line is cut into one line per warehouse, using the
     * summed amounts from processGoodsCount. The same commit object is then sent again with the
     * stock-warehouse string.
     */
    private void onDoWarehouseClassification(ReturnClassificationBean bean) {
        // Without a result or a stock-warehouse string nothing is submitted, and the page keeps
        // its goods.
        if (bean == null || bean.getStockWarehouseStr() == null) {
            return;
        }
        CommitReceiveGoods commitGoodsBean = bean.getCommitReceiveGoods();
        // Each classification item carries a skuId, an optional batchNo and the warehouses with
        // their goodsAmount.
        List<ClassificationBean> classificationBeans = bean.getClassificationBeans();

        //key: warehouseId+skuId 或 warehouseId+skuId+batchNo, value: 数量
        Map<String, Double> realCountMap = new HashMap<>();
        //<warehouseId,warehouseName>
        Map<String, String> warehouseNameMap = new HashMap<>();
        //<warehouseId>
        Set<String> warehouseIdSet = new HashSet<>();
        // Builds three lookups in one pass: the summed amount per warehouse+sku and per
        // warehouse+sku+batch, the warehouse names, and the set of warehouses to loop over.
        for (ClassificationBean item : classificationBeans) {
            List<ClassificationBean.WarehouseListBean> warehouseList = item.getWarehouseList();
            // Items with no warehouse split add nothing to any of the three lookups.
            if (warehouseList == null || warehouseList.size() <= 0) {
                continue;
            }
            for (ClassificationBean.WarehouseListBean childBean : warehouseList) {
                warehouseIdSet.add(childBean.getWarehouseId());
                warehouseNameMap.put(childBean.getWarehouseId(), childBean.getWarehouseName());
                processGoodsCount(realCountMap, childBean.getWarehouseId(), childBean.getGoodsAmount(), item.getSkuId(), item.getBatchNo());
            }
        }

        // Shop name and id stay null when no sales channel was picked; they are copied onto every
        // goods line below.
        String shopName = null;
        String shopId = null;
        if (mSaleChannelBean != null) {
            shopName = mSaleChannelBean.getChannelName();
            shopId = mSaleChannelBean.getChannelId();
        }
        //商品列表
        List<CommitReceiveGoods.GoodsBean> receiveGoodsBeanList = new ArrayList<>();
        // Receives the storage-unit-difference goods that buildCommitGoodsDetail reports; only its
        // goods output is used in this method.
        List<TradeAfterGoodsDtoArrBean> snGoodsBeanList = new ArrayList<>();

        //是否为序列号商品
        boolean hasSnGoods = false;
        //处理序列号商品
        for (TradeAfterGoodsDtoArrBean goodsBean : goodsList) {
            // hasProcessed is cleared first so a flag left from an earlier classification round
            // cannot hide goods from the warehouse loop.
            hasSnGoods = false;
            goodsBean.setHasProcessed(false);
            //是序列号商品
            if (IS_SN.equals(goodsBean.getIsSn())) {
                if (goodsBean.getChooseSnList().size() > 0) {
                    goodsBean.setHasProcessed(true);
                    hasSnGoods = true;
                    // positionId here is the field stored by the preceding buildCommitData.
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
                    // Serial goods already sent whole are not repeated for each warehouse.
                    continue;
                }
                //退货数据不合法
                if (goodsBean.getReturnCount() <= 0) {
                    // A zero or negative return count produces no line for any warehouse.
                    continue;
                }
                //分类没有该商品数据
                Double countDouble = realCountMap.get(warehouseId + goodsBean.getSpecId());
                // Uses the sku-level key, the sum over all batches; for example, W1 holding 2 of
                // batch "ab" and 3 of batch "cd" of sku S9 gives 5 here, and a missing or zero
                // value means this warehouse got none of the goods.
                if (countDouble == null || countDouble <= 0) {
                    continue;
                }

                //商品位置
                List<CommitReceiveGoods.GoodsBean.PositionBean> positionBeanList1 = new ArrayList<>();
                //商品批次
                List<ReceiveGoods.BatchInfoBean> batchInfoList1 = new ArrayList<>();

                // Batch lines are added only for batches that received a positive amount in this
                // warehouse, looked up under the same upper-cased batch key that processGoodsCount
                // wrote.
                List<BatchBean> batchInfoList = goodsBean.getBatchInfoList();
                for (BatchBean batchBean : batchInfoList) {
                    Double realCount = realCountMap.get(warehouseId + goodsBean.getSpecId() + StringUtil.val(batchBean.getBatchNo()).toUpperCase());
                    if (realCount == null || realCount <= 0) {
                        continue;
                    }
                    // The batch count is the classified amount for this warehouse, not the batch's
                    // own chooseCount.
                    ReceiveGoods.BatchInfoBean batchInfoBean = new ReceiveGoods.BatchInfoBean(String.valueOf(batchBean.getBatchId()), batchBean.getBatchNo(), batchBean.getProductDate(), batchBean.getExpireDate(), String.valueOf(realCount), batchBean.getShelfLife(), batchBean.getShelfLifeUnit());
                    batchInfoBean.setBatchNumber(batchBean.getBatchNumber());
                    batchInfoList1.add(batchInfoBean);
                }

                // Serial and batch flags are parsed to ints for the commit bean.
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

                // The warehouse's classified amount is passed both as text and as a number.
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
                // Every line in this loop is tagged with the warehouse it was classified into, so
                // the server receives one line per warehouse and goods.
                goodsBean1.setSourceWarehouseName(warehouseNameMap.get(warehouseId));
                goodsBean1.setSourceWarehouseId(warehouseId);
                // Lines built here and in buildCommitGoodsDetail are tagged with the same "OMS"
                // source literal.
                goodsBean1.setSource("OMS");
                goodsBean1.setIsCertified(goodsBean.getIsCertified());
                goodsBean1.setShopName(shopName);
                goodsBean1.setShopId(shopId);
                // A line with no position entry, the accurate-store case with no position, is left
                // out of the submit.
                if (!CollectionUtil.isEmpty(positionBeanList1)) {
                    receiveGoodsBeanList.add(goodsBean1);
                }
            }
        }
        // Only the goods list is replaced; the header fields of the commit object handed back with
        // the classification stay as first submitted.
        commitGoodsBean.setGoodsList(receiveGoodsBeanList);

        // Resent with the logistics-number check off; the non-empty stock-warehouse string makes
        // doReturnSubmit add the multistep flag and the string to the request body.
        doReturnSubmit(commitGoodsBean, false, bean.getStockWarehouseStr());
    }

    /**
     * Adds goodsAmount to two running totals: warehouseId+skuId over all batches, and
     * warehouseId+skuId+upper-cased batchNo. For example, W1/S9 with batch "ab" amounts 2 and 3
     * gives "W1S9" = 5 and "W1S9AB" = 5. A null or empty batchNo adds to the sku total only.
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
        if (!TextUtils.isEmpty(batchNo)) {
            // Upper-casing here must match the lookup in onDoWarehouseClassification, which
            // upper-cases each goods batch number the same way, so batches "ab" and "AB" share one
            // total.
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


    /**
     * Wires the buttons; the confirm button submits with mReturnPositionId, which is null until a
     * position is scanned, so submitReturn rejects it in an accurate store unless
     * recommended-position mode is on.
     */
    private void initEvent() {
        viewBinding.chooseLogisticView.setOnClickListener(v -> ChooseLogisticUtil.chooseLogistic(viewBinding.chooseLogisticView));
        viewBinding.tvOrderReason.setOnClickListener(this);
        viewBinding.btnToBottom.setOnClickListener(this);
        viewBinding.btnToTop.setOnClickListener(this);
        viewBinding.tvReset.setOnClickListener(this);
        viewBinding.tvSalesChannels.setOnClickListener(this);
        // The toolbar back arrow goes through back() so the leave prompt also appears when goods
        // are listed.
        getActivity().getBack().setOnClickListener(v -> back());
        viewBinding.btSure.setOnClickListener(v -> DialogUtil.confirm(getActivity(), getString(R.string.dis_whether_to_confirm_return), view -> {
            submitReturn(mReturnPositionId);
        }));
        // The memo field gets its own text watcher, and buildCommitData reads the memo text as the
        // remark when it builds the commit.
        viewBinding.memo.addTextChangedListener(new MemoTextWatcher(viewBinding.memo));

        // The search icon, visible only in goods mode, opens a fuzzy goods search fragment over
        // the content with a back-stack entry, and a picked result is passed to addQueryGoods.
        viewBinding.tvContext.searchIv.setOnClickListener(v -> {
            QueryGoodsFragment queryGoodsFragment = new QueryGoodsFragment();
            queryGoodsFragment.setOnItemClicklistener(this::addQueryGoods);
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, queryGoodsFragment).addToBackStack("queryGoods").commit();
        });
    }


    /**
     * Adds the menu button; each tap builds a fresh menu, appending the RFID item when the flag is
     * true. The three mode items store the chosen mode through LabelCacheHelper, open that screen
     * and finish this one, while the settings item keeps this screen, and onResume rereads the
     * settings.
     */
    private void initMenu(final boolean showRfidFastIdentify) {
        addRightButton(R.mipmap.common_ic_menu, true, v -> {
            List<MenuBean> list = MenuUtil.getMenus(MenuUtil.isAccurateLogicWarehouse());
            if (showRfidFastIdentify) {
                MenuBean menu = new MenuBean(getString(R.string.rfid_rfid_identify), "rfidRapidIdentify");
                list.add(menu);
            }
            // The popup is 140 dp wide, converted to pixels for this activity.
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
                    // Clearing the serial target means checkSnAvailable receives no goods or
                    // batch, so it rejects any RFID code the server does not tie to a sku.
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
        // isSnOnly becomes true only when the serial-judge flag is "1", its operate type contains
        // "1", and each of the owner, warehouse and in-type lists is either empty or contains the
        // current value; these are substring checks on the raw config strings.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN)) && UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE).contains("1")) {
            String owners = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
            // A null ownerId would make String.contains throw, so it is swapped for an empty
            // string first.
            if (null == ownerId) {
                ownerId = "";
            }
            if (TextUtils.isEmpty(owners) || owners.contains(ownerId)) {
                String warehouseId = DFCacheHelper.getStore();
                String warehouses = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
                if (TextUtils.isEmpty(warehouses) || warehouses.contains(warehouseId)) {
                    String inTypes = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);
                    if (TextUtils.isEmpty(inTypes) || inTypes.contains(IN_TYPE_RETURN)) {
                        isSnOnly = true;
                    }
                }
            }
        }

        // Choosing a storage unit requires both the config flag and an accurate store; with it
        // off, counts are neither converted nor given storage units.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE)) && DFCacheHelper.isStoreAccurate()) {
            allowSelectStorageUnit = true;
        }
    }

    /**
     * Start time of this screen's session, taken at the end of initData and sent as the camera
     * start time in getCameraInfo.
     */
    private String vedioStartTime;
    /**
     * Whether the detail panel is open; onPause stores it and initData restores it on the next
     * visit.
     */
    private boolean isOpen;


    /**
     * With an order number in the intent, the screen skips order scanning: it shows the number,
     * sets the camera overlay and goes to phone or goods mode by the setting; without one it
     * starts in order-scan mode.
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
        // In that PDA type the owner picker is hidden and the member id serves as owner; otherwise
        // initOwner picks the owner and may load third-party warehouses.
        if (!PdaTypeUtil.isWdgjNormal()) {
            initOwner();
        } else {
            ownerId = DFCacheHelper.getMemberId();
            viewBinding.ownerView.setVisibility(View.GONE);
        }
        scanEditText.requestFocus();
        // The listener clears the box first, then dispatches on searchType; blank scans do
        // nothing.
        scanEditText.setOnScanListener(s -> {
            if (!TextUtils.isEmpty(s)) {
                scanEditText.setText("");
                if (TYPE_ORDER.equals(searchType)) {
                    // The scan is trimmed by the rule tied to the chosen logistics company, kept
                    // in the chooser's tag, before it becomes mOrderNumber.
                    mOrderNumber = InterceptUtil.interceptInOrder(viewBinding.chooseLogisticView.getTag(), s);
                    getReturnListBatch(mOrderNumber);
                } else if (TYPE_PHONE.equals(searchType)) {
                    searchHistory(s);
                } else {
                    // processScan gets the trimmed barcode for goods matching and the raw scan as
                    // origin, which the later serial, box, label and position lookups use.
                    processScan(InterceptUtil.interceptBarcode(s), s);
                }
            }
            return false;
        });
        initAdapter();

        // The saved open or closed state decides whether the detail panel or the expand button is
        // shown.
        isOpen = SPUtil.isReturnInfoOpen();
        if (isOpen) {
            viewBinding.layoutUserDetail.setVisibility(View.VISIBLE);
            viewBinding.btnToBottom.setVisibility(View.GONE);
        } else {
            viewBinding.layoutUserDetail.setVisibility(View.GONE);
            viewBinding.btnToBottom.setVisibility(View.VISIBLE);
        }
        vedioStartTime = TimeUtil.currentTimeToDateWorkOrder();
    }


    // 单号搜索
    private void getReturnListBatch(final String mOrderNumber) {
        // Looks up after-sale orders for the scanned number and current owner; no match, a failure
        // or an unknown error all fall back to no-order mode so the operator can keep going.
        showProgress(true);
        SearchSaleBillModel.getReturnListBatch(mOrderNumber, ownerId, new DFHttpCallBack<DFResponse<List<SearchReturnOrderBean>>>(getActivity(), false) {
            // Set only when onSuccess runs, so onComplete can tell a transport failure from a
            // handled reply.
            boolean successed = false;

            @Override
            public void onSuccess(DFResponse<List<SearchReturnOrderBean>> response) {
                successed = true;
                if (response.getCode() == 200) {
                    List<SearchReturnOrderBean> dataBeans = response.getResult().getData();
                    if (dataBeans == null || dataBeans.size() <= 0) {
                        // No orders: the number is kept as the logistics number and the screen
                        // moves on to phone or goods mode.
                        noOrderScanOrder();
                    } else {
                        // Matching orders need confirmation; cancelling keeps this no-order flow.
                        DialogUtil.confirm(getActivity(), getString(R.string.dis_return_goods_to_w_scan_match_order), (view) -> doOrderReturn(response, dataBeans),
                                (view) -> noOrderScanOrder());
                    }
                } else {
                    // For this sub-code the server text is cut after its first full-width comma
                    // and a go-to-PC hint is appended; for example "A，B" becomes "A，" plus the
                    // hint, and text with no such comma is kept whole.
                    if ("0051310034".equals(response.getSubCode())) {
                        Util.playFail();
                        String msg = response.getMsg();
                        if (msg == null) msg = "";
                        int to = msg.indexOf("，");
                        if (to != -1) {
                            msg = msg.substring(0, to + 1);
                        }
                        msg += Util.getString(R.string.dis_trade_return_go_pc_continue);
                        DialogUtil.tip(getActivity(), msg);
                    } else {
                        noOrderScanOrder();
                    }
                }
            }

            @Override
            public void onComplete() {
                showProgress(false);
                if (!successed) {
                    // Reached when no reply was handled at all, such as a network error.
                    noOrderScanOrder();
                }
            }
        });
    }

    /**
     * 按货主类型处理扫描到的售后单
     */
    private void doOrderReturn(DFResponse<List<SearchReturnOrderBean>> response, List<SearchReturnOrderBean> dataBeans) {
        Util.playSuccess();
        // 自营
        if (OwnerUtil.isSelfOwner(ownerId)) {
            String local = DFCacheHelper.getStore();
            List<SearchReturnOrderBean> tmpBean = new ArrayList<>();
            for (SearchReturnOrderBean bean : dataBeans) {
                if (TextUtils.isEmpty(bean.getWarehouseId()) || "0".equals(bean.getWarehouseId())
                        || ObjectUtil.equals(local, bean.getWarehouseId())) {
                    tmpBean.add(bean);
                }
            }

            if (tmpBean.size() > 1) {
                DialogUtil.confirm(getActivity(), getString(R.string.dis_order_return_get_more_order_tip),
                        getString(R.string.dis_order_return_combine_return), (view -> {//合并处理
                            // The merge path passes only the filtered orders, and this screen
                            // finishes.
                            SummaryReturnGoodsActivity.startFromAfterSales(getActivity(), tmpBean);
                            finish();
                        }), getString(R.string.dis_order_return_order_return), (view -> {
                            // The order-by-order path passes the full server list, not the
                            // filtered one.
                            OrderReturnToWarehouseActivity.start(getActivity(), dataBeans, ownerId, response.getResult().getContextId(), true);
                            finish();
                        }));
            } else {
                //逐单处理
                OrderReturnToWarehouseActivity.start(getActivity(), dataBeans, ownerId, response.getResult().getContextId(), true);
                finish();
            }
        } else {// 第三方货主,退货入库 只支持退到第三方仓库
            List<SearchReturnOrderBean> errorOrderList = new ArrayList<>();
            List<SearchReturnOrderBean> successOrderList = new ArrayList<>();
            for (SearchReturnOrderBean bean : dataBeans) {
                if (canReturnWarehouses.contains(bean.getWarehouseId())) {
                    successOrderList.add(bean);
                } else {
                    errorOrderList.add(bean);
                }
            }

            if (errorOrderList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                builder.append(getString(R.string.dis_ass_return_order_warehouse_err));
                builder.append("\n");
                for (SearchReturnOrderBean bean : errorOrderList) {
                    builder.append(bean.getTradeAfterNo());
                    builder.append("\n");
                }

                // 只能退到可退货的第三方仓库
                DialogUtil.tip(getActivity(), builder, null, dialog -> {
                    if (successOrderList.size() > 0) {
                        OrderReturnToWarehouseActivity.start(getActivity(), successOrderList, ownerId, response.getResult().getContextId(), true);
                        finish();
                    }
                });
            } else {
                OrderReturnToWarehouseActivity.start(getActivity(), dataBeans, ownerId, response.getResult().getContextId(), true);
                finish();
            }
        }
    }


    // 电话号码搜索
    private void searchHistory(final String mobile) {
        // Looks up return history by phone number: one hit opens that order, several open a
        // chooser, and none switches this screen to manual entry with the phone filled in.
        showProgress(true);
        mModel.searchHistory(ownerId, mobile, new DFHttpCallBack<DFResponse<List<SearchReturnOrderBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<SearchReturnOrderBean>> response) {
                if (response.getCode() == 200) {
                    List<SearchReturnOrderBean> dataBeans = null;
                    // A failure while reading the result leaves dataBeans null, which is handled
                    // like an empty result.
                    try {
                        dataBeans = response.getResult().getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dataBeans != null && dataBeans.size() > 0) {
                        if (dataBeans.size() == 1) {
                            SearchReturnOrderBean dataBean = dataBeans.get(0);
                            Util.playSuccess();
                            OrderReturnToWarehouseActivity.start(getActivity(), dataBean, ownerId, response.getResult().getContextId());
                        } else {
                            Util.playSuccess();
                            CheckHistoryActivity.start(getActivity(), dataBeans, ownerId);
                        }
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_edit_return_information));
                        // With no history the detail panel opens so the operator can fill in the
                        // sender details, and the scan box switches to goods mode.
                        viewBinding.layoutUserDetail.setVisibility(View.VISIBLE);
                        viewBinding.btnToBottom.setVisibility(View.GONE);
                        viewBinding.tvPhoneNum.setText(mobile);
                        viewBinding.tvLogisticsNum.setText(mOrderNumber);
                        setCameraOsd(mOrderNumber);
                        setScanGoodsPosition();
                    }
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
            }
        });
    }

    /**
     * Continues without an order: the scanned number becomes the logistics number and the camera
     * overlay, then the scan box moves to phone entry or goods by the setting.
     */
    private void noOrderScanOrder() {
        viewBinding.tvLogisticsNum.setText(mOrderNumber);
        setCameraOsd(mOrderNumber);
        Util.playSuccess();
        // 开启“无单，售后退货时，默认输入手机号”才需要搜这个
        if (OrderReturnCacheUtil.getVo().isNoOrderReturnRecordPhone()) {
            setScanPhone();
        } else {
            setScanGoodsPosition();
        }
    }


    private void setScanPhone() {
        // The literal matches TYPE_PHONE; onScanTypeChange compares these same strings to pick the
        // icon.
        searchType = "1";
        onScanTypeChange();
        scanEditText.setHint(Util.getString(R.string.dis_input_phone_number));
    }

    private void setScanOrder() {
        searchType = "0";
        onScanTypeChange();
        // Order mode accepts logistics, after-sale, arrival and quality-inspection numbers, as the
        // hint lists.
        scanEditText.setHint(HintUtil.hint(true, Hint.LOGISTIC, Hint.AFTER_SALE, Hint.ARRIVAL_ORDER, Hint.QUALITY_INSPECTION));
    }

    private void setScanGoodsPosition() {
        searchType = "2";
        onScanTypeChange();
        if (PdaTypeUtil.isWdgjNormal()) {
            scanEditText.setHint(HintUtil.hint(Hint.GOODS));// 商品
        } else {
            // Outside that PDA type the hint also offers positions, the configured box text and
            // serial numbers.
            scanEditText.setHint(HintUtil.hint(Hint.GOODS, Hint.POSITION) + BoxUtil.getBoxStr() + "/" + getString(R.string.util_serial_no));
        }
        // The RFID menu item is added only in goods mode, and only when RFID is configured and
        // fast identify is on.
        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
            initMenu(true);
        }
    }

    /**
     * 扫单的scanIv或search显示/隐藏
     */
    private void onScanTypeChange() {
        // Only goods mode shows the fuzzy-search icon; the other modes show the scan icon.
        if ("2".equals(searchType)) {
            viewBinding.tvContext.searchIv.setVisibility(View.VISIBLE);
            viewBinding.tvContext.scanIv.setVisibility(View.GONE);
        } else {
            viewBinding.tvContext.searchIv.setVisibility(View.GONE);
            viewBinding.tvContext.scanIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The owner comes from the intent, then the member id, then the first owner in the list; the
     * picker shows only when there is more than one owner.
     */
    private void initOwner() {
        Intent intent = getActivity().getIntent();
        ownerId = intent.getStringExtra("OWNER_ID");
        if (TextUtils.isEmpty(ownerId)) {
            ownerId = DFCacheHelper.getMemberId();
        }

        List<UserOwnerBean> ownerList = OwnerUtil.getAllOwner();
        if (ownerList.size() > 1) {// 多个货主再显示 货主按钮
            viewBinding.ownerView.setVisibility(View.VISIBLE);
        } else {
            viewBinding.ownerView.setVisibility(View.GONE);
        }

        String ownerName = "";
        if (TextUtils.isEmpty(ownerId)) {
            if (ownerList.size() > 0) {
                ownerId = ownerList.get(0).getId();
                ownerName = ownerList.get(0).getName();
            }
        } else {
            // If the owner id is not in the list, the shown name stays empty.
            for (UserOwnerBean bean : ownerList) {
                if (StringUtil.equals(ownerId, bean.getId())) {
                    ownerName = bean.getName();
                }
            }
        }

        // Called before the listener is set so a third-party owner's warehouses start loading at
        // once.
        onOwnerSelected(ownerId);

        viewBinding.ownerView.setText(StringUtil.val(ownerName));
        viewBinding.ownerView.setOnClickListener(v -> {
            DialogUtil.ownerPopupNew(ownerList, viewBinding.ownerView.getOwnerNameTextView(), viewBinding.ownerView.getOwnerNameTextView().getWidth(), ownerBean -> {
                if (ObjectUtil.equals(ownerId, ownerBean.getId())) {
                    ownerId = ownerBean.getId();
                    viewBinding.ownerView.setText(StringUtil.val(ownerBean.getName()));
                    onOwnerSelected(ownerId);
                } else {
                    //已有商品时，确认后清空商品再切换货主
                    if (goodsList.size() > 0) {
                        // Goods already listed were looked up with the previous owner, so after
                        // confirmation they are cleared and the action buttons hidden before the
                        // switch.
                        DialogUtil.confirm(getActivity(), Util.getString(R.string.dis_shipper_switching_tips), view -> {
                            Util.playSuccess();
                            viewBinding.ownerView.setText(StringUtil.val(ownerBean.getName()));
                            ownerId = ownerBean.getId();
                            goodsList.clear();
                            mAdapter.notifyDataSetChanged();
                            viewBinding.layoutBtn.setVisibility(View.GONE);
                            onOwnerSelected(ownerId);
                        });
                    } else {
                        ownerId = ownerBean.getId();
                        viewBinding.ownerView.setText(StringUtil.val(ownerBean.getName()));
                        onOwnerSelected(ownerId);
                    }
                }
            });
        });
    }

    /**
     * 自营货主 没有canReturnWarehouses
     * 第三方货主,退货入库 只支持退到第三方仓库
     */
    private void onOwnerSelected(final String ownerId) {
        // Until the request finishes the list stays empty, so doOrderReturn would treat every
        // order of a third-party owner as an error.
        canReturnWarehouses.clear();//初始化
        if (!OwnerUtil.isSelfOwner(ownerId)) {//第三方
            loadThirdPartWarehouses();
        }
    }

    /**
     * Loads the owner's warehouses and keeps only those whose type code is "1"; an empty or failed
     * reply shows a toast and leaves the list empty.
     */
    private void loadThirdPartWarehouses() {
        showProgress(true);
        OrderReturnToWarehouseModel.getThirdOwnerWarehouses(ownerId, new DFHttpCallBack<DFResponse<List<WareHouseBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<WareHouseBean>> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    List<WareHouseBean> wareBeans = response.getResult().getData();
                    if (wareBeans == null || wareBeans.size() == 0) {
                        onError(ResponseUtil.error(R.string.dis_no_data, response));
                    } else {
                        for (WareHouseBean bean : wareBeans) {
                            if ("1".equals(bean.getWarehouseTypeCode())) {
                                canReturnWarehouses.add(bean.getWarehouseId());
                            }
                        }
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playSuccess();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * Shows the total in the goods' selected units when storage-unit mode is on, converting each
     * count from the goods' unit to its selected unit, and hides the action bar when the list is
     * empty.
     */
    private void reCalReturnCount() {
        if (!CollectionUtil.isEmpty(goodsList)) {
            viewBinding.layoutBtn.setVisibility(View.VISIBLE);
            double all = 0;
            for (TradeAfterGoodsDtoArrBean bean : goodsList) {
                all += allowSelectStorageUnit ? BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), bean.getReturnCount()) : bean.getReturnCount();
            }
            viewBinding.tvGoodsAmount.setText(CountUtil.countToStr(all));
        } else {
            viewBinding.layoutBtn.setVisibility(View.GONE);
        }
    }

    /**
     * A scan equal to a listed goods' main barcode is sent to the server search, which may return
     * several skus; any other scan is first matched against the listed goods' barcodes.
     */
    private void processScan(String barcode, String origin) {
        //先匹配主条码
        boolean isFind = false;
        for (TradeAfterGoodsDtoArrBean bean : goodsList) {
            if (barcode.equalsIgnoreCase(bean.getMainBarcode())) {
                isFind = true;
                break;
            }
        }
        if (isFind) {
            getGoods(barcode, origin);
        } else {
            scanNormalBarcode(barcode, origin);
        }
    }

    //按商品条码匹配已添加的商品
    private void scanNormalBarcode(String barcode, String origin) {
        TradeAfterGoodsDtoArrBean goods = null;
        for (TradeAfterGoodsDtoArrBean temp : goodsList) {
            if (BarcodeUtil.match(temp.getBarcode(), barcode) != 0) {
                goods = temp;
                break;
            }
        }
        if (goods == null) {
            getGoods(barcode, origin);
        } else {
            if (isSnOnly && "1".equals(goods.getIsSn())) {
                if ("1".equals(goods.getIsBatch())) {
                    BatchBean batch = null;
                    for (BatchBean b : goods.getBatchInfoList()) {
                        if (!b.isLock()) {// 取第一个未锁定的批次
                            batch = b;
                            break;
                        }
                    }
                    if (batch != null) {
                        // 需要添加序列号
                        goToAddBatchSn(goods, batch);
                    } else {
                        // 需要先添加批次
                        goToChooseBatch(goods, 0);
                    }
                } else {
                    goToAddSnPage(goods);
                }
            } else {
                // 辅助条码转换比例
                TradeAfterGoodsDtoArrBean finalTempGoods = goods;
                CommonPresenter.getAssistBarcodeConvert(barcode, goods.getSpecId(), this, new CallBack<List<AssistBarcodeConvertBean>>() {
                    @Override
                    public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                        addGoodsNo(finalTempGoods, BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, finalTempGoods.getUnit()));
                    }
                });

            }
        }
    }

    // 处理批次、序列号、单据的添加
    private void addGoodsNo(final TradeAfterGoodsDtoArrBean tempGoodsBean, final double count) {
        addGoodsNo(tempGoodsBean, count, null);
    }

    // 处理批次、序列号、单据的添加
    private void addGoodsNo(final TradeAfterGoodsDtoArrBean tempGoodsBean, final double count, final LabelBean linkOrderBean) {
        boolean isBatchGoods = "1".equals(tempGoodsBean.getIsBatch());
        BatchBean batchBean = null;
        if (isBatchGoods) {
            for (BatchBean b : tempGoodsBean.getBatchInfoList()) {
                if (!b.isLock()) {// 取第一个未锁定的批次
                    batchBean = b;
                    break;
                }
            }
            if (batchBean != null) {
                addBatchNo(tempGoodsBean, count, batchBean);
            } else {
                goToChooseBatch(tempGoodsBean, count);
            }
        } else {
            Util.playSuccess();
            if (linkOrderBean != null) {
                tempGoodsBean.getLabelList().add(linkOrderBean);
            } else {
                // A count added without a label replaces scanned serial numbers, so they are
                // released from mUsedSNs and can be scanned again.
                mUsedSNs.removeAll(tempGoodsBean.getChooseSnList());
                tempGoodsBean.getChooseSnList().clear();
            }
            tempGoodsBean.setReturnCount(tempGoodsBean.getReturnCount() + count);

            // Moving the goods to index 0 matters because getRecommendPosition redraws only row 0
            // when its result arrives.
            goodsList.remove(tempGoodsBean);
            goodsList.add(0, tempGoodsBean);
            mAdapter.setNewData(goodsList);
            viewBinding.recyclerview.scrollToPosition(0);

            //异步去获取是否能单位转换
            getItemAssistUnit(goodsList.get(0), null);
        }
    }

    // 添加批次
    private void goToChooseBatch(TradeAfterGoodsDtoArrBean goodsBean, double addCount) {
        mChooseBatchBean = goodsBean;
        goodsBean.setTempBatchCount(addCount);
        ARouter.getInstance().build("/common/addBatch")
                .withString("skuId", goodsBean.getSpecId())
                .withInt("isPeriodManage", goodsBean.getIsPeriodManage())
                .withString("shelfLife", goodsBean.getShelfLife())
                .withString("shelfLiftUnit", goodsBean.getShelfLiftUnit())
                .withString("ownerId", ownerId)
                .withBoolean("ReceiptActivity", true)
                .navigation(getActivity(), REQUEST_CODE_CHOOSE_BATCH);
    }

    /**
     * The return count is summed again over all batches rather than incremented; batches at 3 and
     * 2 with 1 added to the first give 4 + 2 = 6. The batch's serial numbers are cleared and
     * released, since a plain count replaces them.
     */
    private void addBatchNo(TradeAfterGoodsDtoArrBean tempGoodsBean, double count, BatchBean chooseBatch) {
        chooseBatch.setChooseCount(chooseBatch.getChooseCount() + count);

        // 重算总数
        double newCount = 0;
        for (BatchBean bean : tempGoodsBean.getBatchInfoList()) {
            newCount += bean.getChooseCount();
        }
        mUsedSNs.removeAll(chooseBatch.getSnList());
        chooseBatch.getSnList().clear();
        tempGoodsBean.setReturnCount(newCount);

        goodsList.remove(tempGoodsBean);
        goodsList.add(0, tempGoodsBean);
        mAdapter.setNewData(goodsList);
        Util.playSuccess();
        //异步去获取是否能单位转换
        getItemAssistUnit(goodsList.get(0), chooseBatch);
    }

    /**
     * 返回监听，一旦有数据进行提示
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back goes through the same prompt as the toolbar arrow, and the event counts as
        // handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //退出
    private void back() {
        // Leaves at once when nothing is counted, and asks first otherwise.
        returnAll = 0;
        for (TradeAfterGoodsDtoArrBean bean : goodsList) {
            // The conditional gives the same result as a plain sum; counts 2 and 3 give 5.
            returnAll = returnAll == 0 ? bean.getReturnCount() : returnAll + bean.getReturnCount();
        }
        if (returnAll == 0) {
            getActivity().finish();
        } else {
            DialogUtil.confirm(getActivity(), getString(R.string.common_cancle_return_purchase_prompt), view -> getActivity().finish());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, and in that case the stored serial or batch targets
        // stay set.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            if (REQUEST_CODE_ADD_SN == requestCode) {
                // Targets are copied and cleared before handling so a later launch starts clean;
                // with neither set the result is dropped.
                TradeAfterGoodsDtoArrBean snGoodsBean = mSnGoodsBean;
                BatchBean snBatchBean = mSnBatchBean;
                mSnGoodsBean = null;
                mSnBatchBean = null;
                if (snGoodsBean != null && snBatchBean != null) {
                    //批次内sn
                    onAddBatchSnResult(data, snGoodsBean, snBatchBean);
                } else if (snGoodsBean != null) {
                    //非批次内sn
                    onAddSnResult(data, snGoodsBean);
                }
            } else if (requestCode == REQUEST_CODE_CHOOSE_BATCH) {
                onChooseBatchResult(data);
            }
        }
    }

    /**
     * The batch target must be set before goToAddSnPage, which reads it to choose which serial
     * list to preload.
     */
    private void goToAddBatchSn(TradeAfterGoodsDtoArrBean goodsBean, BatchBean batchBean) {
        mSnBatchBean = batchBean;
        goToAddSnPage(goodsBean);
    }

    /**
     * With RFID fast identify on, the RFID reader replaces the serial page, and its result reaches
     * checkSnAvailable with these targets. Otherwise the page is preloaded with the goods' or
     * batch's serial numbers, plus every sn and sn2 already used on this screen for duplicate
     * checks.
     */
    private void goToAddSnPage(final TradeAfterGoodsDtoArrBean dtoArrBean) {
        mSnGoodsBean = dtoArrBean;
        //rfid快速识别采集sn
        if (rfidRapidIdentification && rfidRapidIdentificationLauncher != null) {
            rfidRapidIdentificationLauncher.launch(null);
            return;
        }
        ArrayList<String> snList = new ArrayList<>();
        ArrayList<String> sn2List = new ArrayList<>();
        //已录入的sn:批次内取批次的sn,否则取商品的sn
        List<SerialAndSerial2Bean> chosenList = mSnBatchBean != null ? mSnBatchBean.getSnList() : dtoArrBean.getChooseSnList();
        for (SerialAndSerial2Bean bean : chosenList) {
            snList.add(bean.getSn());
            if (!TextUtils.isEmpty(bean.getSn2())) {
                sn2List.add(bean.getSn2());
            }
        }
        //所有已使用的sn,用于查重
        Set<String> usedSet = new HashSet<>();
        for (SerialAndSerial2Bean bean : mUsedSNs) {
            if (!TextUtils.isEmpty(bean.getSn())) {
                usedSet.add(bean.getSn());
            }
            if (!TextUtils.isEmpty(bean.getSn2())) {
                usedSet.add(bean.getSn2());
            }
        }
        // REQUEST_CODE_ADD_SN must match the branch in onActivityResult.
        GoodsAddSerialActivity.start(getActivity(), dtoArrBean.getBarcode(), dtoArrBean.getSpecId(),
                dtoArrBean.getGoodsId(), snList, new ArrayList<>(usedSet), sn2List.toArray(new String[0]),
                ownerId, null, REQUEST_CODE_ADD_SN);
    }

    /**
     * Replaces the batch's serial numbers with the page result, rebuilds mUsedSNs from every
     * goods, sets the batch count to the number of serial numbers and the goods count to the batch
     * total; batches with 2 and 3 serial numbers give 5. It returns early only when the batch had
     * none and the page returned none.
     */
    private void onAddBatchSnResult(Intent data, TradeAfterGoodsDtoArrBean snGoodsBean, BatchBean snBatchBean) {
        List<String> snList = data.getStringArrayListExtra("snList");
        boolean emptySnList = (snBatchBean.getSnList().size() == 0 && (snList == null || snList.size() == 0));
        if (emptySnList) {
            return;
        }
        List<String> sn2List = data.getStringArrayListExtra("sn2List");
        if (sn2List == null) {
            sn2List = new ArrayList<>();
        }
        List<SerialAndSerial2Bean> newList = new ArrayList<>();
        for (String sn : snList) {
            SerialAndSerial2Bean bean = new SerialAndSerial2Bean();
            bean.setSn(sn);
            newList.add(bean);
        }
        // sn2 values are paired with serial numbers by position: the i-th sn2 goes on the i-th
        // serial number.
        for (int i = 0; i < sn2List.size(); i++) {
            SerialAndSerial2Bean bean = newList.get(i);
            bean.setSn2(sn2List.get(i));
        }
        snBatchBean.getSnList().clear();
        snBatchBean.getSnList().addAll(newList);
        //拷贝mUsedSNs列表
        mUsedSNs.clear();
        for (TradeAfterGoodsDtoArrBean temp : goodsList) {
            if (temp.getChooseSnList() != null && temp.getChooseSnList().size() > 0) {
                mUsedSNs.addAll(temp.getChooseSnList());
            }
            List<BatchBean> tempBatchList = temp.getBatchInfoList();
            if (tempBatchList.size() > 0) {
                for (BatchBean tempBatch : tempBatchList) {
                    mUsedSNs.addAll(tempBatch.getSnList());
                }
            }
        }
        snBatchBean.setChooseCount(snList.size());

        List<BatchBean> tempBatch = snGoodsBean.getBatchInfoList();
        snGoodsBean.setReturnCount(0);
        for (BatchBean bean : tempBatch) {
            snGoodsBean.setReturnCount(snGoodsBean.getReturnCount() + bean.getChooseCount());
        }

        Util.playSuccess();
        mAdapter.notifyDataSetChanged();

        //更新单位辅助算法
        getItemAssistUnit(snGoodsBean, snBatchBean);
    }

    /**
     * Replaces the goods-level serial numbers, rebuilds mUsedSNs, drops labels whose serial number
     * is no longer in use, and sets the return count to the serial count. Labels for A and B with
     * only A kept leaves only label A.
     */
    private void onAddSnResult(Intent data, TradeAfterGoodsDtoArrBean snGoodsBean) {
        List<String> snList = data.getStringArrayListExtra("snList");
        if (snGoodsBean.getChooseSnList().size() == 0 && (snList == null || snList.size() == 0)) {
            return;
        }
        List<String> sn2List = data.getStringArrayListExtra("sn2List");
        if (sn2List == null) {
            sn2List = new ArrayList<>();
        }
        List<SerialAndSerial2Bean> newList = new ArrayList<>();
        for (String sn : snList) {
            SerialAndSerial2Bean bean = new SerialAndSerial2Bean();
            bean.setSn(sn);
            newList.add(bean);
        }
        for (int i = 0; i < sn2List.size(); i++) {
            SerialAndSerial2Bean bean = newList.get(i);
            bean.setSn2(sn2List.get(i));
        }
        snGoodsBean.getChooseSnList().clear();
        snGoodsBean.getChooseSnList().addAll(newList);
        //拷贝mUsedSNs列表
        mUsedSNs.clear();
        for (TradeAfterGoodsDtoArrBean temp : goodsList) {
            if (temp.getChooseSnList() != null && temp.getChooseSnList().size() > 0) {
                mUsedSNs.addAll(temp.getChooseSnList());
            }
            List<BatchBean> tempBatchList = temp.getBatchInfoList();
            if (tempBatchList.size() > 0) {
                for (BatchBean tempBatch : tempBatchList) {
                    mUsedSNs.addAll(tempBatch.getSnList());
                }
            }
        }
        if (snGoodsBean.getLabelList().size() > 0) {
            List<LabelBean> temp = new ArrayList<>();
            for (LabelBean bean : snGoodsBean.getLabelList()) {
                if (SnUtil.isSnExists(mUsedSNs, bean.getLabelSn())) {
                    temp.add(bean);
                }
            }
            //表示有标签sn需要剔除
            if (temp.size() != snGoodsBean.getLabelList().size()) {
                snGoodsBean.getLabelList().clear();
                snGoodsBean.getLabelList().addAll(temp);
            }
        }
        snGoodsBean.setReturnCount(snList.size());
        Util.playSuccess();
        mAdapter.notifyDataSetChanged();

        //更新单位辅助算法
        getItemAssistUnit(snGoodsBean, null);
    }

    /**
     * All batches of the goods are locked, and only the returned batch is left unlocked, so later
     * scans, which use the first unlocked batch, land in it. A missing batch number is stored as a
     * single space so the case-insensitive match still works, and an unknown batch is added as a
     * new one.
     */
    private void onChooseBatchResult(Intent data) {
        ReceiveGoods.BatchInfoBean bean = data.getParcelableExtra("batch");
        if (bean != null && mChooseBatchBean != null) {
            String batchNo = bean.getBatchNo() == null ? " " : bean.getBatchNo();
            BatchBean chooseBatch = null;
            for (BatchBean item : mChooseBatchBean.getBatchInfoList()) {
                item.setLock(true);
                if (batchNo.equalsIgnoreCase(item.getBatchNo())) {
                    chooseBatch = item;
                }
            }
            // SN-only serial goods get no count here; the batch count comes from the serial entry
            // that opens next.
            if (isSnOnly && "1".equals(mChooseBatchBean.getIsSn())) {
                if (chooseBatch == null) {
                    chooseBatch = new BatchBean();
                    chooseBatch.setBatchNo(batchNo);
                    chooseBatch.setContain(bean.getContain());
                    chooseBatch.setProductDate(bean.getProductDate());
                    chooseBatch.setExpireDate(bean.getExpireDate());
                    chooseBatch.setShelfLife(bean.getShelfLife());
                    chooseBatch.setShelfLifeUnit(bean.getShelfLifeUnit());
                    chooseBatch.setBatchNumber(bean.getBatchNumber());
                    chooseBatch.setLock(false);
                    mChooseBatchBean.getBatchInfoList().add(chooseBatch);
                } else {
                    chooseBatch.setLock(false);
                }
                goodsList.remove(mChooseBatchBean);
                goodsList.add(0, mChooseBatchBean);
                mAdapter.notifyDataSetChanged();
                viewBinding.recyclerview.scrollToPosition(0);
                goToAddBatchSn(mChooseBatchBean, chooseBatch);
            } else {
                if (chooseBatch == null) {
                    chooseBatch = new BatchBean();
                    chooseBatch.setBatchNo(batchNo);
                    chooseBatch.setContain(bean.getContain());
                    chooseBatch.setProductDate(bean.getProductDate());
                    chooseBatch.setExpireDate(bean.getExpireDate());
                    chooseBatch.setShelfLife(bean.getShelfLife());
                    chooseBatch.setShelfLifeUnit(bean.getShelfLifeUnit());
                    chooseBatch.setBatchNumber(bean.getBatchNumber());
                    chooseBatch.setLock(false);
                    // The pending count goes into the new batch; with 12 pending, a batch at 5
                    // would become 17, and the goods count rises by 12.
                    chooseBatch.setChooseCount(mChooseBatchBean.getTempBatchCount());
                    mChooseBatchBean.getBatchInfoList().add(chooseBatch);
                } else {
                    chooseBatch.setLock(false);
                    chooseBatch.setChooseCount(chooseBatch.getChooseCount() + mChooseBatchBean.getTempBatchCount());
                }
                mChooseBatchBean.setReturnCount(mChooseBatchBean.getReturnCount() + mChooseBatchBean.getTempBatchCount());
                // Zeroed so the pending count cannot be added twice.
                mChooseBatchBean.setTempBatchCount(0);
                goodsList.remove(mChooseBatchBean);
                goodsList.add(0, mChooseBatchBean);
                mAdapter.notifyDataSetChanged();
                viewBinding.recyclerview.scrollToPosition(0);
                Util.playSuccess();
                //更新单位辅助算法
                getItemAssistUnit(mChooseBatchBean, chooseBatch);
            }
        }
        // Cleared in every case, including a result without a batch.
        mChooseBatchBean = null;
    }

    /**
     * Creates the adapter around goodsList. The data observer shows the confirm button only
     * outside an accurate store and only with goods listed, because there a scanned position
     * triggers the confirm. getGoodsInfosBySkuIds calls this again after each storage-unit lookup.
     */
    private void initAdapter() {
        mAdapter = new ReturnGoodsToWarehouseAdapter(getActivity(), goodsList, isSnOnly, ownerId, allowSelectStorageUnit);
        mAdapter.setRecordGoodsRemark(vo.isRecordReturnInfo() && vo.isRecordGoodsRemark());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        viewBinding.recyclerview.setLayoutManager(manager);
        viewBinding.recyclerview.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(viewBinding.recyclerview);
        mAdapter.setOnItemChildClickListener((ad, v, position) -> {
            TradeAfterGoodsDtoArrBean itemData = goodsList.get(position);
            // A typed count is refused for SN-only serial goods and for batch goods, whose counts
            // come from scans and batches.
            if (v.getId() == R.id.et_goods_num) {//直接输入框的退货数量
                if (isSnOnly && "1".equals(itemData.getIsSn())) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_scan_sn));
                    return;
                }
                if ("1".equals(itemData.getIsBatch())) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_scan_goods_barcode));
                    return;
                }
                //按所选单位换算当前退货数量
                double oldValue = itemData.getReturnCount();
                double oldStoreReturnValue = oldValue;
                // In storage-unit mode the dialog shows the count in the selected unit, so the
                // stored count is converted first.
                if (allowSelectStorageUnit) {
                    oldStoreReturnValue = BarcodeUtil.countConvert(itemData.getUnitList(), itemData.getUnit(), itemData.getSelectUnit(), oldValue);
                }
                final double finalOldStoreReturnValue = oldStoreReturnValue;
                DialogUtil.setCount(getActivity(), finalOldStoreReturnValue, 0d, Util.getString(R.string.common_input_can_not_less_0), v1 -> {
                    double newValue = v1;
                    if (allowSelectStorageUnit) {
                        // An unchanged value restores the exact old count, whole numbers are
                        // converted back to the goods' unit, and fractions add only the converted
                        // difference. With a rate of 12, 30 shows as 2.5, and entering 3.5 adds
                        // one unit to give 42.
                        if (newValue == finalOldStoreReturnValue) {
                            newValue = oldValue;
                        } else if (NumberUtil.isInteger(newValue)) {
                            newValue = BarcodeUtil.countConvert(itemData.getUnitList(), itemData.getSelectUnit(), itemData.getUnit(), newValue);
                        } else {
                            //小数点可能有误差
                            double detail = DoubleUtil.sub(newValue, finalOldStoreReturnValue);
                            newValue = DoubleUtil.doubleAdd(oldValue, BarcodeUtil.countConvert(itemData.getUnitList(), itemData.getSelectUnit(), itemData.getUnit(), detail));
                        }
                    }

                    //标签sn检查数量
                    if (newValue < itemData.getLabelList().size()) {
                        ToastUtil.toastFail(R.string.dis_return_count_cannot_less_than_labels);
                    } else {
                        Util.playSuccess();
                        itemData.setReturnCount(newValue);
                        //清空sn
                        mUsedSNs.removeAll(itemData.getChooseSnList());
                        itemData.getChooseSnList().clear();
                        for (BatchBean batch : itemData.getBatchInfoList()) {
                            batch.setChooseCount(0);
                            mUsedSNs.removeAll(batch.getSnList());
                            batch.getSnList().clear();
                        }
                        goodsList.remove(itemData);
                        goodsList.add(0, itemData);
                        viewBinding.recyclerview.scrollToPosition(0);
                        mAdapter.setNewData(goodsList);
                        //重新计算单位辅助算法
                        getItemAssistUnit(goodsList.get(0), null);
                    }
                });
            } else if (v.getId() == R.id.snFlag) {//有SN
                // The serial flag opens goods-level entry, so any batch target is cleared.
                mSnBatchBean = null;
                goToAddSnPage(itemData);
            } else if (v.getId() == R.id.btn_layout_print_label) {//打印标签
                mAdapter.notifyItemChanged(position);
                PrintBarCodeBean print = new PrintBarCodeBean(itemData.getSpecId(), "", "");
                // Print count comes from the return count, and 1 is used when that gives 0.
                int count = PrintTagManager.getPrintCount(itemData.getReturnCount());
                print.setPrintCount(count != 0 ? count : 1);
                print.setGoodsNo(itemData.getGoodsNo());
                print.setSkuName(itemData.getSpecName());
                // Fixed function name and print-type code for the label dialog.
                print.setFunctionName("退货");
                print.setFunctionPrintType("14");
                printTagManager.printGoodsDialog(null, print);
            } else if (v.getId() == R.id.ll_unit) {
                //点击入库单位
                showGoodsUnitPopWindow(itemData, v.findViewById(R.id.tv_unit), false, position);
            } else if (v.getId() == R.id.ll_storage_unit) {
                //点击存储单位
                showGoodsUnitPopWindow(itemData, v.findViewById(R.id.tv_storage_unit), true, position);
            } else if (v.getId() == R.id.tv_check_goods_hw) {
                //查看货位
                ShowGoodsPositionAndStockUtil.showGoodsPositions(itemData.getSpecId(), this);
            }
        });
        // Batch rows route their serial taps into batch serial entry, and clearing a batch's
        // serial numbers releases them from mUsedSNs.
        mAdapter.setOnBatchSnClickListener((item, parent) -> goToAddBatchSn(item, parent));
        mAdapter.setOnBatchSnClearListener(mUsedSNs::removeAll);
        // Choosing a batch from a row opens selection with nothing pending.
        mAdapter.setOnChooseBatchNoListener((goodsBean, selectBatchInfoBean) -> goToChooseBatch(goodsBean, 0));
        mAdapter.refreshGoodsAmountListener((goodsBean, selectBatchInfoBean) -> getItemAssistUnit(goodsBean, selectBatchInfoBean));
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Recommended-position mode may show the button again from getRecommendPosition.
                if (!DFCacheHelper.isStoreAccurate() && goodsList.size() > 0) {
                    viewBinding.btSure.setVisibility(View.VISIBLE);
                } else {
                    viewBinding.btSure.setVisibility(View.GONE);
                }
                //重新计算信息
                reCalReturnCount();
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 显示商品单位弹窗
     *
     * @param item     商品
     * @param tvUnit   显示单位控件
     * @param isStore  是否是存储单位
     * @param position 商品在列表中的位置
     */
    private void showGoodsUnitPopWindow(final TradeAfterGoodsDtoArrBean item, final TextView tvUnit, boolean isStore, int position) {
        // Picking the unit already shown does nothing. A storage-unit change only redraws the row,
        // while a change of the selected unit also recalculates the total, which reCalReturnCount
        // converts by that unit.
        DialogUtil.popupNew(item.getUnitList(), tvUnit, position1 -> {
            String text = item.getUnitList().get(position1).getUnitName();
            if (StringUtil.val(tvUnit.getText().toString()).equals(text)) {
                return;
            }
            if (isStore) {
                //修改所选的存储单位
                item.setStorageUnit(text);
                mAdapter.notifyItemChanged(position);
            } else {
                //修改所选的单位
                item.setSelectUnit(text);
                mAdapter.notifyItemChanged(position);
                reCalReturnCount();
            }
        });
    }

    /**
     * Empties goods, serial numbers, boxes and the sender fields, then goes back to order
     * scanning; the owner, sales channel and memo are kept.
     */
    private void resetPage() {
        goodsList.clear();
        mAdapter.setNewData(goodsList);
        viewBinding.layoutBtn.setVisibility(View.GONE);
        returnAll = 0;
        mUsedSNs.clear();
        viewBinding.tvPhoneNum.setText("");
        viewBinding.tvLogisticsNum.setText("");
        viewBinding.tvOrderNum.setText("");
        viewBinding.tvOrderUser.setText("");
        viewBinding.tvOrderAddress.setText("");
        viewBinding.tvOrderReason.setText("");
        viewBinding.tvReturnNum.setText("");
        boxNoList.clear();
        boxIdList.clear();
        setScanOrder();
        scanEditText.requestFocus();
        Util.playSuccess();
        // An empty string clears the camera's overlay text.
        setCameraOsd("");
    }

    @Override
    protected void onDestroy() {
        // Pending recommended-position work is cancelled and the overlay cleared when the screen
        // goes away.
        super.onDestroy();
        mTaskHelper.cancelTask();
        setCameraOsd("");
    }

    /**
     * Adds the goods picked from several search results. An unlisted package goods is expanded
     * into its contents; other unlisted goods get an empty batch list and are appended. SN-only
     * serial goods go to serial entry, and others get a count of 1 through addGoodsNo, which moves
     * them to the top.
     */
    private void onMainBarcodeSelected(final String skuId) {
        if (skuId == null) {
            return;
        }
        //按规格查找主条码对应的货品
        TradeAfterGoodsDtoArrBean mainBean = null;
        for (TradeAfterGoodsDtoArrBean b : mainBeanList) {
            if (skuId.equalsIgnoreCase(b.getSpecId())) {
                mainBean = b;
                break;
            }
        }
        if (mainBean == null) {
            return;
        }
        // Relies on the bean's equals to find a goods that is already listed.
        int index = goodsList.indexOf(mainBean);
        if (index == -1) {
            if (mainBean.getIsPackageInfo() == 1) {
                addPackageInfoGoods(mainBean);
                return;
            }
            mainBean.setBatchInfoList(new ArrayList<>());
            goodsList.add(mainBean);
            mAdapter.notifyDataSetChanged();
        } else {
            mainBean = goodsList.get(index);
        }
        if (isSnOnly && "1".equals(mainBean.getIsSn())) {
            if ("1".equals(mainBean.getIsBatch())) {
                BatchBean unlockedBatch = null;
                for (BatchBean batch : mainBean.getBatchInfoList()) {
                    if (!batch.isLock()) {
                        unlockedBatch = batch;
                        break;
                    }
                }
                if (unlockedBatch != null) {
                    goToAddBatchSn(mainBean, unlockedBatch);
                } else {
                    goToChooseBatch(mainBean, 1);
                }
            } else {
                goToAddSnPage(mainBean);
            }
            return;
        }
        addGoodsNo(mainBean, 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opening or closing the detail panel flips isOpen, which onPause stores.
        if (id == R.id.btn_to_bottom) {
            viewBinding.layoutUserDetail.setVisibility(View.VISIBLE);
            viewBinding.btnToBottom.setVisibility(View.GONE);
            isOpen = true;
        } else if (id == R.id.btn_to_top){
            viewBinding.layoutUserDetail.setVisibility(View.GONE);
            viewBinding.btnToBottom.setVisibility(View.VISIBLE);
            isOpen = false;
        } else if (id == R.id.tv_reset) {
            // Reset asks first because it drops every scanned goods.
            DialogUtil.confirm(getActivity(), getString(R.string.dis_return_goods_and_reset_tips), view -> resetPage());
        } else if (viewBinding.tvOrderReason == v) {
            showReturnReason(v);
        } else if (v == viewBinding.tvSalesChannels) {
            showChooseSalesChannel(v);
        }
    }

    private void showChooseSalesChannel(View v) {
        if (!CollectionUtil.isEmpty(mSaleChannels)) {
            popupShowChannels(v);
        } else {
            getSaleChannels(v);
        }
    }

    /**
     * Fetches channels once; an empty list is shown as an error, and the popup opens only after a
     * successful load.
     */
    private void getSaleChannels(final View v) {
        showProgress(true);
        mModel.getSalesChannels(new DFHttpCallBack<DFResponse<List<SaleChannelBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<SaleChannelBean>> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    List<SaleChannelBean> saleChannelBeans = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(saleChannelBeans)) {
                        mSaleChannels = saleChannelBeans;
                        popupShowChannels(v);
                    } else {
                        onError(ResponseUtil.error(R.string.dis_no_data, response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    private void popupShowChannels(View v) {
        DialogUtil.popupSearch(mSaleChannels, v, bean -> {
            // The picked channel supplies the shop name and id used when the return is built.
            mSaleChannelBean = bean;
            viewBinding.tvSalesChannels.setText(mSaleChannelBean.getChannelName());
        });
    }

    /**
     * Return reasons are fetched once and cached; the chosen reason's text fills the field that
     * buildCommitData sends as the return reason.
     */
    private void showReturnReason(final View v) {
        if (mReasonBeans != null && mReasonBeans.size() > 0) {
            popupShowReason(mReasonBeans, v);
        } else {
            showProgress(true);
            mModel.getReturnReasons(new DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>>(getActivity()) {

                @Override
                public void onSuccess(DFResponse<List<ErpDictionaryBean>> response) {
                    showProgress(false);
                    if (response.getCode() == 200) {
                        List<ErpDictionaryBean> beans = response.getResult().getData();
                        if (beans == null || beans.size() == 0) {
                            onError(ResponseUtil.error(R.string.dis_no_data, response));
                            return;
                        }
                        mReasonBeans = beans;
                        popupShowReason(mReasonBeans, v);
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                }

                @Override
                public void onError(String msg) {
                    showProgress(false);
                    Util.playFail();
                    PrintUtil.toastMakeText(msg);
                }
            });
        }
    }

    private void popupShowReason(final List<ErpDictionaryBean> reasonBeans, View v) {
        DialogUtil.popupSearch(reasonBeans, v,bean -> viewBinding.tvOrderReason.setText(bean.getText()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the panel state so the next visit opens with it.
        SPUtil.setReturnInfoOpen(isOpen);
    }

    /**
     * The scan-resolution chain, after goods and serial lookups fail, continues here: with no box
     * text configured it goes straight to label lookup, a box already scanned is refused, and
     * otherwise the server is asked about the box. An empty or non-200 reply passes the code on as
     * a label, and a box whose lines all have zero count is refused.
     */
    private void checkIsBox(final String originBarcode) {
        String boxStr = BoxUtil.getBoxStr();
        if (TextUtils.isEmpty(boxStr)) {
            //当前无绑定箱号，不是箱号
            checkIsLabelSn(originBarcode);
        } else if (StringUtil.containsIgnoreCase(boxNoList, originBarcode)) {
            Util.playFail();
            PrintUtil.toastMakeText(getString(R.string.common_box_no_scanned));
        } else {
            showProgress(true);
            // The owner is used when set, and the member id otherwise.
            String memberId = ownerId != null ? ownerId : DFCacheHelper.getMemberId();
            OrderReturnToWarehouseModel.getBoxGoodsInfos(originBarcode, memberId, DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<ReceiveBoxBean>> response) {
                    if (response.getCode() == 200) {
                        List<ReceiveBoxBean> receiveBoxBeans = response.getResult().getData();
                        if (CollectionUtil.isEmpty(receiveBoxBeans)) {
                            //无数据，说明不是箱号，获取sn
                            checkIsLabelSn(originBarcode);
                        } else {
                            List<ReceiveBoxBean> beans = new ArrayList<>();
                            for (ReceiveBoxBean bean : receiveBoxBeans) {
                                if (NumberUtil.parseDouble(bean.getBoxCount()) > 0) {
                                    beans.add(bean);
                                }
                            }
                            if (CollectionUtil.isEmpty(beans)) {
                                ToastUtil.toastFail(ResponseUtil.error(R.string.dis_return_goods_all_box_count_is_zero, response));
                                return;
                            }
                            // The box is refused if any of its serial numbers is already in a
                            // listed goods' goods-level serial list.
                            for (ReceiveBoxBean bean : beans) {
                                for (TradeAfterGoodsDtoArrBean data : goodsList) {
                                    if (bean.getSnInoutList() != null) {
                                        for (BoxBean.SnBean item : bean.getSnInoutList()) {
                                            if (SnUtil.isSnExists(data.getChooseSnList(), item.getSn())) {
                                                Util.playFail();
                                                PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                            // Box serial numbers are checked for availability before anything is
                            // added.
                            BoxSnUtil.checkSnAvailable(beans, new DataCallBack<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    setBoxNo(beans, originBarcode);
                                }

                                @Override
                                public void onFail(String msg) {
                                    ToastUtil.toastFail(ResponseUtil.error("存在唯一码" + msg + "已在库，不能重复录入！", response));
                                }
                            });
                        }
                    } else {
                        checkIsLabelSn(originBarcode);
                    }
                }

                @Override
                public void onError(String msg) {
                    PrintUtil.toastMakeText(msg);
                    Util.playFail();
                }

                @Override
                public void onComplete() {
                    showProgress(false);
                }
            });

        }
    }

    /**
     * Merges a box into the list. Each box line adds its count to listed goods with the same sku,
     * into a matching batch, a new batch, or the goods serial list, and lines with no listed goods
     * become new goods through addBoxGoods. A box with S1 × 5 and S2 × 3, where S1 already has 2,
     * gives S1 7 and adds S2 with 3.
     */
    private void setBoxNo(List<ReceiveBoxBean> beans, String barcode) {
        List<ReceiveBoxBean> addGoods = new ArrayList<>();
        TradeAfterGoodsDtoArrBean lastDtoArrBean = null;
        ReceiveBoxBean lastBeans = null;
        for (ReceiveBoxBean b : beans) {
            lastBeans = null;
            for (TradeAfterGoodsDtoArrBean dtoArrBean : goodsList) {
                if (b.getSkuId().equals(dtoArrBean.getSpecId())) {
                    double boxCount = NumberUtil.parseDouble(b.getBoxCount());
                    double returnCount = DoubleUtil.doubleAdd(dtoArrBean.getReturnCount(), boxCount);
                    List<SerialAndSerial2Bean> serialAndSerial2BeanList = new ArrayList<>();
                    if (b.getSnInoutList() != null) {
                        for (BoxBean.SnBean item : b.getSnInoutList()) {
                            SerialAndSerial2Bean bean = new SerialAndSerial2Bean(item.getSn(), item.getSn2(), b.getBatchNo());
                            serialAndSerial2BeanList.add(bean);
                        }
                    }
                    //需要先判断包含批次的情况
                    if (!TextUtils.isEmpty(b.getBatchNo())) {
                        List<BatchBean> batchInfoList = dtoArrBean.getBatchInfoList();
                        boolean batchNoIsAdd = false;
                        for (BatchBean item : batchInfoList) {
                            if (item.getBatchNo().equals(b.getBatchNo())) {
                                item.setChooseCount(DoubleUtil.doubleAdd(item.getChooseCount(), boxCount));
                                batchNoIsAdd = true;
                                break;
                            }
                        }
                        if (!batchNoIsAdd) {
                            BatchBean bean = new BatchBean();
                            bean.setBatchNo(b.getBatchNo());
                            bean.setContain(0);
                            bean.setProductDate(b.getProductDate());
                            bean.setExpireDate(b.getExpireDate());
                            bean.setShelfLife(b.getShelfLife());
                            bean.setShelfLifeUnit(b.getShelfLifeUnit());
                            bean.setBatchNumber(null);
                            bean.setLock(false);
                            bean.setChooseCount(boxCount);
                            bean.getSnList().addAll(serialAndSerial2BeanList);
                            batchInfoList.add(bean);
                        }
                    } else {
                        dtoArrBean.getChooseSnList().addAll(serialAndSerial2BeanList);
                    }
                    dtoArrBean.setReturnCount(returnCount);

                    lastBeans = b;
                    lastDtoArrBean = dtoArrBean;
                }
            }
            if (lastBeans == null) {
                addGoods.add(b);
            }
        }
        boxNoList.add(barcode);
        // The box id is taken from the first box line.
        boxIdList.add(beans.get(0).getBoxId());
        if (addGoods.size() > 0) {
            addBoxGoods(addGoods);
        } else {
            if (lastDtoArrBean != null) {
                // Moving to the top happens only with more than one row; the last goods touched
                // gets a fresh unit text and position.
                if (goodsList.size() > 1) {
                    goodsList.remove(lastDtoArrBean);
                    goodsList.add(0, lastDtoArrBean);
                    mAdapter.notifyDataSetChanged();
                    //滚动到最前面
                    viewBinding.recyclerview.smoothScrollToPosition(0);
                }
                getItemAssistUnit(lastDtoArrBean, null);
            }
        }
    }

    /**
     * Creates one goods per distinct sku among the box lines that had no listed goods. Lines for
     * the same sku merge: each batched line adds a new batch, and counts are summed, so batch A ×
     * 3 and batch B × 4 give 7 with two batches.
     */
    private void addBoxGoods(List<ReceiveBoxBean> addGoods) {
        Set<String> specIds = new HashSet<>();
        List<TradeAfterGoodsDtoArrBean> dtoArrBeans = new ArrayList<>();
        for (ReceiveBoxBean b : addGoods) {
            specIds.add(b.getSkuId());
        }
        for (String id : specIds) {
            TradeAfterGoodsDtoArrBean dto = new TradeAfterGoodsDtoArrBean();
            dto.setSpecId(id);
            dtoArrBeans.add(dto);
        }
        for (TradeAfterGoodsDtoArrBean dto : dtoArrBeans) {
            for (ReceiveBoxBean b : addGoods) {
                if (dto.getSpecId().equals(b.getSkuId())) {
                    dto.setSpecId(b.getSkuId());
                    dto.setGoodsName(b.getGoodsName());
                    dto.setGoodsNo(b.getGoodsNo());

                    dto.setBarcode(b.getSkuBarcode());
                    dto.setSpecName(b.getSkuName());
                    dto.setMainBarcode(b.getMainBarcode());
                    dto.setIsBatch("" + b.getIsBatch());
                    dto.setIsSn("" + b.getIsSn());
                    dto.setUnit(b.getUnit());
                    dto.setIsPeriodManage(b.getIsPeriodManage());
                    dto.setShelfLife(b.getShelfLife());
                    dto.setShelfLiftUnit(b.getShelfLifeUnit());

                    dto.setGoodsId(b.getGoodsId());
                    if (!TextUtils.isEmpty(b.getImgUrl())) {
                        // The image field is JSON text and is parsed into an image bean.
                        dto.setImgUrl(GsonUtil.fromJson(b.getImgUrl(), ImageBean.class));
                    }
                    List<SerialAndSerial2Bean> snList = new ArrayList<>();
                    if (b.getSnInoutList() != null) {
                        for (BoxBean.SnBean item : b.getSnInoutList()) {
                            SerialAndSerial2Bean bean = new SerialAndSerial2Bean(item.getSn(), item.getSn2(), b.getBatchNo());
                            snList.add(bean);
                        }
                    }
                    //需要先判断包含批次的情况
                    if (!TextUtils.isEmpty(b.getBatchNo())) {
                        List<BatchBean> batchInfoList = dto.getBatchInfoList();
                        BatchBean batchBean = new BatchBean();
                        batchBean.setBatchNo(b.getBatchNo());
                        batchBean.setContain(0);
                        batchBean.setProductDate(b.getProductDate());
                        batchBean.setExpireDate(b.getExpireDate());
                        batchBean.setShelfLife(b.getShelfLife());
                        batchBean.setShelfLifeUnit(b.getShelfLifeUnit());
                        batchBean.setBatchNumber(null);
                        batchBean.setLock(false);
                        batchBean.setChooseCount(NumberUtil.parseDouble(b.getBoxCount()));
                        batchBean.getSnList().addAll(snList);
                        batchInfoList.add(batchBean);
                    } else {
                        dto.getChooseSnList().addAll(snList);
                    }
                    dto.setReturnCount(DoubleUtil.doubleAdd(dto.getReturnCount(), NumberUtil.parseDouble(b.getBoxCount())));
                }
            }
        }
        goodsList.addAll(0, dtoArrBeans);
        mAdapter.notifyDataSetChanged();
        for (TradeAfterGoodsDtoArrBean dto : dtoArrBeans) {
            getItemAssistUnit(dto, null);
        }
        Util.playSuccess();
    }

    /*判断是否为拉升码*/
    private void checkIsLabelSn(String originBarcode) {
        checkIsLabel(originBarcode);
    }
    /*调用拉升码的接口，判断是否为拉升码*/
    private void checkIsLabel(final String originBarcode) {
        showProgress(true);
        String store = DFCacheHelper.getStore();
        mModel.scanLabel(originBarcode, store, new DFHttpCallBack<DFResponse<LabelBean>>(this,false) {

            private boolean succeed = false;

            @Override
            public void onComplete() {
                if (!succeed) {
                    getPositionId(originBarcode);
                }
            }

            @Override
            public void onSuccess(DFResponse<LabelBean> response) {
                showProgress(false);
                //标签回收错误提示
                if (response.getCode()==500&&"0056310015".equals(response.getSubCode())){
                    succeed = true;
                    ToastUtil.toastFail(ResponseUtil.error(response));
                    return;
                }
                if (response.isSuccess()) {
                    LabelBean labelBean = response.getResult().getData();
                    if (labelBean != null) {
                        succeed = true;
                        String skuId = labelBean.getSkuId();
                        if (skuId==null) {
                            getPositionId(originBarcode);
                            return;
                        }
                        boolean isExists = false;
                        for (TradeAfterGoodsDtoArrBean b : goodsList) {
                            if (ObjectUtil.equals(b.getSpecId(), skuId)) {
                                // Refused when one more would exceed the goods' return count, as
                                // compared with its chosen count.
                                if (b.getChoosedCount() + 1 > b.getReturnCount()) {
                                    ToastUtil.toastFail(ResponseUtil.error(R.string.dis_the_quantity_of_returns_exceeded, response));
                                } else if (b.getLabelList().contains(labelBean)) {
                                    ToastUtil.toastFail(ResponseUtil.error(R.string.dis_label_scaned, response));
                                } else {
                                    if (!TextUtils.isEmpty(labelBean.getLabelSn())) {
                                        boolean existsSn = SnUtil.isSnExists(mUsedSNs, labelBean.getLabelSn());
                                        if (existsSn) {
                                            Util.playFail();
                                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_repeated_sn_prompt, response));
                                            return;
                                        }
                                        // The label's serial number is recorded as used and
                                        // attached to the goods before the count is added.
                                        SerialAndSerial2Bean serialBean = new SerialAndSerial2Bean(labelBean.getLabelSn(), null, null);
                                        mUsedSNs.add(serialBean);
                                        b.getChooseSnList().add(serialBean);
                                    }
                                    addGoodsNo(b, 1, labelBean);
                                }
                                isExists = true;
                                break;
                            }
                        }
                        if (!isExists) {
                            showProgress(true);
                            CommonModel.getGoodsDetailBySkuId(skuId,new DFHttpCallBack<DFResponse<List<ErpGoodsBean>>>(getActivity(),false) {
                                @Override
                                public void onSuccess(DFResponse<List<ErpGoodsBean>> response) {
                                    showProgress(false);
                                    if (response.isSuccess()) {
                                        List<ErpGoodsBean> erpGoodsBeans = response.getResult().getData();
                                        if (erpGoodsBeans != null && erpGoodsBeans.size() > 0) {
                                            buildNewData(erpGoodsBeans.get(0), labelBean);
                                        } else {
                                            onError(ResponseUtil.errorNoData(response));
                                        }
                                    } else {
                                        onError(ResponseUtil.error(response));
                                    }
                                }

                                @Override
                                public void onError(String msg) {
                                    showProgress(false);
                                    ToastUtil.toastFail(msg);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a listed goods from the goods detail, with the selected unit set to the base unit and
     * the label's serial number recorded. Batch and serial flags are not copied, so addGoodsNo
     * takes the plain-count path and adds 1 with the label.
     */
    private void buildNewData(final ErpGoodsBean goodsBean, final LabelBean labelBean) {
        final TradeAfterGoodsDtoArrBean mTradeAfterGoodsDtoBean = new TradeAfterGoodsDtoArrBean();
        mTradeAfterGoodsDtoBean.setGoodsId(goodsBean.getGoodsId());
        mTradeAfterGoodsDtoBean.setGoodsNo(goodsBean.getGoodsNo());
        mTradeAfterGoodsDtoBean.setGoodsName(goodsBean.getGoodsName());
        mTradeAfterGoodsDtoBean.setSpecId(goodsBean.getSkuId());
        mTradeAfterGoodsDtoBean.setSpecName(goodsBean.getSkuName());
        mTradeAfterGoodsDtoBean.setUnit(goodsBean.getUnitName());
        mTradeAfterGoodsDtoBean.setSelectUnit(goodsBean.getUnitName());
        mTradeAfterGoodsDtoBean.setBarcode(goodsBean.getSkuBarcode());
        mTradeAfterGoodsDtoBean.setMainBarcode(goodsBean.getMainBarcode());
        mTradeAfterGoodsDtoBean.setImgUrl(goodsBean.getImgUrl());
        mTradeAfterGoodsDtoBean.setUnitList(goodsBean.getUnitList());
        if (!TextUtils.isEmpty(labelBean.getLabelSn())) {
            SerialAndSerial2Bean snBean = new SerialAndSerial2Bean(labelBean.getLabelSn(), null, null);
            mUsedSNs.add(snBean);
            mTradeAfterGoodsDtoBean.getChooseSnList().add(snBean);
        }
        goodsList.add(0, mTradeAfterGoodsDtoBean);
        mAdapter.notifyItemChanged(0);
        addGoodsNo(mTradeAfterGoodsDtoBean, 1, labelBean);
    }

    /**
     * The parameter holds the scanned code, not a position id. A found position becomes
     * mReturnPositionId, and after confirmation storage-unit mode checks unit differences first;
     * otherwise it submits straight away.
     */
    private void getPositionId(String positionId) {
        mModel.getInStoragePosition(positionId, DFCacheHelper.getStore(),
                new DFHttpCallBack<DFResponse<PositionBean>>(getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<PositionBean> listDFResponse) {
                        if (listDFResponse.getCode() == 200) {
                            Util.playSuccess();
                            positionBean = listDFResponse.getResult().getData();
                            if (positionBean != null) {
                                mReturnPositionId = positionBean.getPositionsId();
                                DialogUtil.confirm(ReturnGoodsToWarehouseActivity.this.getActivity(), getString(R.string.dis_whether_to_confirm_return), v -> {
                                    if (allowSelectStorageUnit && !CollectionUtil.isEmpty(goodsList)) {
                                        verifyStorageUnitDiff(mReturnPositionId);
                                    } else {
                                        submitReturn(mReturnPositionId);
                                    }
                                });
                            }
                        } else {
                            ToastUtil.toastFailNoSpeak(ResponseUtil.error(listDFResponse));
                        }
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        ToastUtil.toastFailNoSpeak(message);
                    }
                });
    }

    /**
     * Adds a goods picked in the fuzzy search. Listed batch goods use the last unlocked batch,
     * since the loop does not stop at the first, or open batch selection, and serial goods go to
     * serial entry; other listed goods gain 1. New goods start at 0 and go to batch selection with
     * 1 pending, to serial entry, or straight to 1.
     */
    private void addQueryGoods(FuzzyQueryGoodsBean fuzzyQueryGoodsBean) {
        TradeAfterGoodsDtoArrBean queryGoodsBean = QueryGoodsHelper.toReturnGoodsBean(fuzzyQueryGoodsBean);
        TradeAfterGoodsDtoArrBean oldGoodsBean = null;
        for (TradeAfterGoodsDtoArrBean goodsBean : goodsList) {
            if (ObjectUtil.equals(queryGoodsBean.getSpecId(), goodsBean.getSpecId())) {
                oldGoodsBean = goodsBean;
                break;
            }
        }

        if (oldGoodsBean != null) {
            if ("1".equals(oldGoodsBean.getIsBatch())) {
                BatchBean nextBatch = null;
                for (BatchBean batchBean : oldGoodsBean.getBatchInfoList()) {
                    if (!batchBean.isLock()) {
                        nextBatch = batchBean;
                    }
                }
                if (nextBatch != null) {
                    if ("1".equals(oldGoodsBean.getIsSn())) {
                        goToAddBatchSn(oldGoodsBean, nextBatch);
                        return;
                    }
                    Util.playSuccess();
                    nextBatch.setChooseCount(nextBatch.getChooseCount() + 1);
                    oldGoodsBean.setReturnCount(oldGoodsBean.getReturnCount() + 1);
                    goodsList.remove(oldGoodsBean);
                    goodsList.add(0, oldGoodsBean);
                    mAdapter.notifyDataSetChanged();
                    viewBinding.recyclerview.scrollToPosition(0);
                    getItemAssistUnit(oldGoodsBean, nextBatch);
                } else {
                    goToChooseBatch(oldGoodsBean, 1);
                }
            } else {
                if ("1".equals(oldGoodsBean.getIsSn())) {
                    goToAddSnPage(oldGoodsBean);
                    return;
                }
                Util.playSuccess();
                oldGoodsBean.setReturnCount(oldGoodsBean.getReturnCount() + 1);
                goodsList.remove(oldGoodsBean);
                goodsList.add(0, oldGoodsBean);
                mAdapter.notifyDataSetChanged();
                viewBinding.recyclerview.scrollToPosition(0);
                getItemAssistUnit(oldGoodsBean, null);
            }
        } else {
            queryGoodsBean.setReturnCount(0);
            goodsList.add(0, queryGoodsBean);
            mAdapter.notifyItemInserted(0);
            viewBinding.recyclerview.scrollToPosition(0);
            if ("1".equals(queryGoodsBean.getIsBatch())) {
                goToChooseBatch(queryGoodsBean, 1);
            } else {
                if ("1".equals(queryGoodsBean.getIsSn())) {
                    goToAddSnPage(queryGoodsBean);
                    return;
                }
                Util.playSuccess();
                queryGoodsBean.setReturnCount(1);
                mAdapter.notifyItemChanged(0);
                getItemAssistUnit(queryGoodsBean, null);
            }
        }
    }
    /**
     * Checks everything before building the submit: a debounce, a position in an accurate store
     * unless recommended-position mode is on, a non-zero total, a logistics number, and a phone
     * when that setting is on. In an accurate store the planned position stock is checked first,
     * and any warning message needs confirmation.
     */
    private void submitReturn(String positionId) {
        if (!OnClickUtils.isFirstClick()) {
            return;
        }
        if (DFCacheHelper.isStoreAccurate() && TextUtils.isEmpty(positionId) && !OrderReturnCacheUtil.getVo().isReceiveByRecommendPosition()) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.dis_return_tips));
            return;
        }
        if (positionId == null) positionId = "";
        returnAll = 0;
        // Same sum as back(); counts 2 and 3 give 5.
        for (TradeAfterGoodsDtoArrBean mTradeAfterGoodsDtoBean : goodsList) {
            if (returnAll == 0) {
                returnAll = mTradeAfterGoodsDtoBean.getReturnCount();
            } else {
                returnAll += mTradeAfterGoodsDtoBean.getReturnCount();
            }
        }
        if (returnAll == 0) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_refunds_cannot_be_empty));
            DFSpeeckUtil.speeck(Util.getString(R.string.dis_refunds_cannot_be_empty));
            if (goodsList.size() > 0) {
                viewBinding.recyclerview.scrollToPosition(0);
            }
            return;
        }
        if (TextUtils.isEmpty(viewBinding.tvLogisticsNum.getText().toString())) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_logistics_number_can_not_be_empty));
            DFSpeeckUtil.speeck(Util.getString(R.string.dis_logistics_number_can_not_be_empty));
            return;
        }

        if (OrderReturnCacheUtil.getVo().isNoOrderReturnRecordPhone() && TextUtils.isEmpty(viewBinding.tvPhoneNum.getText().toString())) {
            PrintUtil.toastMakeText(R.string.dis_return_phone_cannot_empty);
            DFSpeeckUtil.speeck(ContextHolder.getString(R.string.dis_return_phone_cannot_empty_1));
            return;
        }

        if (DFCacheHelper.isStoreAccurate()) {
            List<CheckPositionStockBean> positionStockBeans = new ArrayList<>();
            // Each goods with a count is checked at its recommended position when that mode
            // applies, or else at the scanned position; goods with neither are left out, and with
            // none left nothing is submitted.
            for (TradeAfterGoodsDtoArrBean pb : goodsList) {
                if (pb.getReturnCount() > 0) {
                    if (OrderReturnCacheUtil.getVo().isReceiveByRecommendPosition() && !TextUtils.isEmpty(pb.getRecommandHw())) { // 在无推荐货位不让收货的情况下有推荐货位接收推荐货位，非推荐货位收货非推荐货位
                        positionStockBeans.add(new CheckPositionStockBean(pb.getSpecId(), pb.getReturnCount(), pb.getRecommandHwId()));
                    } else if (!TextUtils.isEmpty(positionId)) {
                        positionStockBeans.add(new CheckPositionStockBean(pb.getSpecId(), pb.getReturnCount(), positionId));
                    }
                }
            }
            if (CollectionUtil.isEmpty(positionStockBeans)) {
                return;
            }

            String finalPositionId = positionId;
            CommonPresenter.checkPositionStock(getActivity(), ownerId, DFCacheHelper.getStore(),
                    positionStockBeans, new CallBack<PositionPlanningDetailBean>() {
                        @Override
                        public void onSuccess(PositionPlanningDetailBean positionPlanningDetailBean) {
                            // The callback's message is a warning to confirm; an empty one
                            // continues at once.
                            String message = getMessage();
                            if (message != null && message.length() > 0) {
                                Util.playFail();
                                DialogUtil.confirm(ReturnGoodsToWarehouseActivity.this.getActivity(), message, v -> {
                                    buildCommitData(finalPositionId);
                                });
                            } else {
                                buildCommitData(finalPositionId);
                            }
                        }

                        @Override
                        public void onFail(String message) {
                            super.onFail(message);
                            ToastUtil.toastFailNoSpeak(message);
                        }
                    });
        } else {
            buildCommitData(positionId);
        }
    }

    /**
     * Stores the position for a later classification resubmit, reads the header fields from the
     * screen, and builds goods lines only for goods with a positive count. In storage-unit mode it
     * lists up to three goods whose position storage unit will change, adds ",..." for more, and
     * asks before submitting.
     */
    private void buildCommitData(String positionId) {
        /*单号*/
        String orderId = "";
        this.positionId = positionId;
        String logisticsNo = viewBinding.tvLogisticsNum.getText().toString();
        String phone = viewBinding.tvPhoneNum.getText().toString();
        String orderUser = viewBinding.tvOrderUser.getText().toString();
        String orderAddress = viewBinding.tvOrderAddress.getText().toString();
        String orderReason = viewBinding.tvOrderReason.getText().toString();
        String shopId = null;
        String shopName = null;
        if(mSaleChannelBean != null){
            shopName = mSaleChannelBean.getChannelName();
            shopId = mSaleChannelBean.getChannelId();
        }
        /*生成商品信息*/
        List<CommitReceiveGoods.GoodsBean> goods = new ArrayList<>();
        List<TradeAfterGoodsDtoArrBean> storageUnitDiffGoods = new ArrayList<>();
        for (TradeAfterGoodsDtoArrBean pb : goodsList) {
            if (pb.getReturnCount() <= 0) {
                continue;
            }
            buildCommitGoodsDetail(positionId, shopName, shopId, goods, storageUnitDiffGoods, pb);
        }
        // Nothing is sent when no goods got a position entry.
        if (CollectionUtil.isEmpty(goods)) {
            return;
        }

        if (allowSelectStorageUnit && storageUnitDiffGoods.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (TradeAfterGoodsDtoArrBean diffGoods : storageUnitDiffGoods) {
                // Stops after three entries; with five differing goods the first three are listed,
                // followed by ",...".
                if (storageUnitDiffGoods.indexOf(diffGoods) == 3) {
                    break;
                }

                if (!TextUtils.isEmpty(builder.toString())) {
                    builder.append(",\r\n");
                }
                if (OrderReturnCacheUtil.getVo().isReceiveByRecommendPosition() && !TextUtils.isEmpty(diffGoods.getRecommandHw())) {
                    builder.append("当前");
                    builder.append(diffGoods.getGoodsName());
                    builder.append("货品在");
                    builder.append(diffGoods.getRecommandHw());
                    builder.append("货位的存储单位将从\"");
                    builder.append(diffGoods.getPositionStorageUnit());
                    builder.append("\"修改为\"");
                    builder.append(diffGoods.getStorageUnit());
                    builder.append("\"");
                } else if (!TextUtils.isEmpty(positionId) || !DFCacheHelper.isStoreAccurate()) {
                    builder.append("当前");
                    builder.append(diffGoods.getGoodsName());
                    builder.append("货品在");
                    builder.append(positionBean != null ? positionBean.getPositionsName() : "");
                    builder.append("货位的存储单位将从\"");
                    builder.append(diffGoods.getPositionStorageUnit());
                    builder.append("\"修改为\"");
                    builder.append(diffGoods.getStorageUnit());
                    builder.append("\"");
                }
            }

            if (storageUnitDiffGoods.size() > 3) {
                builder.append(",...");
            }

            builder.append(",是否继续？");
            goodsStorageUnitDiffError = builder.toString();
        }

        /*生成托盘信息*/
        List<CommitReceiveGoods.BoxBean> box = new ArrayList<>();
        // Box entries go to the scanned position and are skipped in recommended-position mode.
        if (boxIdList.size() > 0 && !vo.isReceiveByRecommendPosition()) {
            for (String boxId : boxIdList) {
                box.add(new CommitReceiveGoods.BoxBean(positionId, boxId));
            }
        }

        // The total is the sum of the goods lines' amount text, parsed as numbers.
        double totalCount = 0;
        for (CommitReceiveGoods.GoodsBean goodsBean : goods) {
            totalCount += NumberUtil.parseDouble(goodsBean.getGoodsAmount());
        }

        String remark = viewBinding.memo.getText().toString(); //备注信息
        String warehouseId = DFCacheHelper.getStore();
        String realName = DFCacheHelper.getLoginName();
        if (TextUtils.isEmpty(realName)) {
            // Used as the operator name when no login name is cached.
            realName = "admin";
        }
        // Local time in this pattern is sent as the document time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        CommitReceiveGoods mCommitReceiveGoods = new CommitReceiveGoods(ownerId, orderId, "105",
                warehouseId, simpleDateFormat.format(new Date()), "", "", realName, totalCount, remark, "",
                logisticsNo, goods, box);
        mCommitReceiveGoods.setHandlerOperator(DFCacheHelper.getRealName());
        mCommitReceiveGoods.setHandlerOperatorId(DFCacheHelper.getUserId());
        mCommitReceiveGoods.setIsStockin(0);
        mCommitReceiveGoods.setIsSameMember(1);
        mCommitReceiveGoods.setNeedQc(0);
        mCommitReceiveGoods.setSenderPhone(phone);
        mCommitReceiveGoods.setSenderName(orderUser);
        mCommitReceiveGoods.setSenderAddress(orderAddress);
        mCommitReceiveGoods.setReturnReason(orderReason);

        // Label ids are collected from every listed goods, including any whose count is zero.
        List<Long> labelIdList = new ArrayList<>();
        for (TradeAfterGoodsDtoArrBean goodsDtoArrBean : goodsList) {
            for (LabelBean labelBean : goodsDtoArrBean.getLabelList()) {
                labelIdList.add(labelBean.getLabelId());
            }
        }
        mCommitReceiveGoods.setLabelIdList(labelIdList);
        mCommitReceiveGoods.setWarehouseName(DFCacheHelper.getStoreName());
        mCommitReceiveGoods.setShopName(shopName);
        mCommitReceiveGoods.setShopId(shopId);

        if (allowSelectStorageUnit && !TextUtils.isEmpty(goodsStorageUnitDiffError)) {
            DialogUtil.confirm(getActivity(), "", goodsStorageUnitDiffError, v -> {
                submitReturnData(mCommitReceiveGoods);
            }, null);
        } else {
            submitReturnData(mCommitReceiveGoods);
        }
    }

    /**
     * Turns one listed goods into a commit goods line. Batch lines take each batch's chooseCount,
     * and the serial list merges goods and batch serial numbers stamped with their batch. One
     * position entry is added, at the recommended position, at the scanned one, or with no id
     * outside an accurate store, and a goods without an entry is not added.
     */
    private void buildCommitGoodsDetail(String positionId, String shopName, String shopId, List<CommitReceiveGoods.GoodsBean> goods, List<TradeAfterGoodsDtoArrBean> storageUnitDiffGoods, TradeAfterGoodsDtoArrBean pb) {
        List<CommitReceiveGoods.GoodsBean.PositionBean> positionList = new ArrayList<>();
        List<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
        List<BatchBean> bbList = pb.getBatchInfoList();
        for (BatchBean bb : bbList) {
            ReceiveGoods.BatchInfoBean bt = new ReceiveGoods.BatchInfoBean(String.valueOf(bb.getBatchId()), bb.getBatchNo(),
                    bb.getProductDate(), bb.getExpireDate(), String.valueOf(bb.getChooseCount()), bb.getShelfLife(),
                    bb.getShelfLifeUnit());
            bt.setBatchNumber(bb.getBatchNumber());
            batchList.add(bt);
        }
        int isBatch = NumberUtil.parseInt(pb.getIsBatch());
        int isSn = NumberUtil.parseInt(pb.getIsSn());

        List<SerialAndSerial2Bean> usedSNs = new ArrayList<>(pb.getChooseSnList());
        for (BatchBean bb : bbList) {
            for (SerialAndSerial2Bean sb : bb.getSnList()) {
                sb.setBatchNo(bb.getBatchNo());
                usedSNs.add(sb);
            }

            if (allowSelectStorageUnit) {
                bb.setStorageUnit(pb.getStorageUnit());
            }
        }

        if (OrderReturnCacheUtil.getVo().isReceiveByRecommendPosition() && !TextUtils.isEmpty(pb.getRecommandHw())) { // 在无推荐货位不让收货的情况下有推荐货位接收推荐货位，非推荐货位收货非推荐货位
            CommitReceiveGoods.GoodsBean.PositionBean pb2 = new CommitReceiveGoods.GoodsBean.PositionBean(pb.getRecommandHwId(), pb.getReturnCount(), batchList, usedSNs);
            if (allowSelectStorageUnit) {
                pb2.setStorageUnit(pb.getStorageUnit());
            }
            pb2.setMemo(pb.getGoodsRemarks());
            positionList.add(pb2);
        } else if (!TextUtils.isEmpty(positionId) || !DFCacheHelper.isStoreAccurate()) {
            CommitReceiveGoods.GoodsBean.PositionBean pb2 = new CommitReceiveGoods.GoodsBean.PositionBean(positionId, pb.getReturnCount(), batchList, usedSNs);
            if (allowSelectStorageUnit) {
                pb2.setStorageUnit(pb.getStorageUnit());
            }
            pb2.setMemo(pb.getGoodsRemarks());
            positionList.add(pb2);
        }

        CommitReceiveGoods.GoodsBean gb = new CommitReceiveGoods.GoodsBean(pb.getSpecId(), String.valueOf(pb.getReturnCount()), "", "",
                pb.getReturnCount(), "", pb.getUnit(), pb.getGoodsNo(), pb.getGoodsName(), pb.getSpecName(), "",
                isBatch, isSn, positionList);
        gb.setSource("OMS");
        gb.setIsCertified(pb.getIsCertified());
        gb.setShopName(shopName);
        gb.setShopId(shopId);
        if (!CollectionUtil.isEmpty(positionList)) {
            goods.add(gb);

            // A goods is reported for the unit warning only when the position has a storage unit
            // and it differs from the goods' chosen one.
            if (allowSelectStorageUnit && !TextUtils.isEmpty(pb.getPositionStorageUnit()) && !pb.getStorageUnit().equals(pb.getPositionStorageUnit())) {
                storageUnitDiffGoods.add(pb);
            }
        }
    }


    /**
     * Volume and weight are filled in asynchronously before the warehouse check and submit; a
     * failure stops here with a toast.
     */
    private void submitReturnData(CommitReceiveGoods commitReceiveGoods) {
        commitReceiveGoods.setHandlerOperator(DFCacheHelper.getRealName());
        commitReceiveGoods.setHandlerOperatorId(DFCacheHelper.getUserId());
        showProgress(true);
        GoodsVolumeWeightUtil.processVolumeWeight(getActivity(), commitReceiveGoods, new CallBack<CommitReceiveGoods>() {
            @Override
            public void onSuccess(CommitReceiveGoods bean) {
                showProgress(false);
                checkWorkWarehouse(bean);
            }

            @Override
            public void onFail(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    private void checkWorkWarehouse(final CommitReceiveGoods commitReceiveGoods) {
        // When the user has exactly one logical warehouse, with no comma in the id list, every
        // goods line is tagged with it; with several, the lines are left as they are.
        if (DFCacheHelper.isWorkWarehouse()) {
            String warehouseId = DFCacheHelper.getLogicalWarehouseIds();
            if (!TextUtils.isEmpty(warehouseId) && !warehouseId.contains(",")) {
                String warehouseName = DFCacheHelper.getLogicalWarehouseNames();
                List<CommitReceiveGoods.GoodsBean> goodsBeanList = commitReceiveGoods.getGoodsList();
                if (goodsBeanList != null) {
                    for (CommitReceiveGoods.GoodsBean bean : goodsBeanList) {
                        bean.setSourceWarehouseId(warehouseId);
                        bean.setSourceWarehouseName(warehouseName);
                    }
                }
            }
        }
        doReturnSubmit(commitReceiveGoods, true, null);
    }

    /**
     * Sets the flags, checks serial counts, and drops a payload identical to one still in flight
     * by comparing MD5 hashes of the JSON. A stock split whose first entry has warehouses opens
     * classification, and other successes reset the page. One error sub-code shows a unit error;
     * another asks and resends with the logistics check off, which changes the hash.
     */
    private void doReturnSubmit(CommitReceiveGoods commitReceiveGoods, boolean checkLogisticsNo, final String stockWarehouseStr) {
        commitReceiveGoods.setIsCheckLogisticNo(checkLogisticsNo ? 1 : 0);
        commitReceiveGoods.setType(1);
        String tip = GoodsCheckSnUtil.isAllSnCountOk(commitReceiveGoods);
        if (!TextUtils.isEmpty(tip)) {
            ToastUtil.toastFail(tip);
            return;
        }
        String json = GsonUtil.toJson(commitReceiveGoods);
        String reqId = MD5Util.getMd5Value(json);
        if (mReqSet.contains(reqId)) {
            return;
        }
        mReqSet.add(reqId);
        Map<String, String> body = new HashMap<>(16);
        body.put("receive", json);
        // Camera data is added only when the camera function is enabled.
        if (getCameraInfo(vo) != null) {
            body.put("camera", GsonUtil.toJson(getCameraInfo(vo)));
        }
        if (!TextUtils.isEmpty(stockWarehouseStr)) {
            body.put("isMultistep", "1");
            body.put("stockWarehouseStr", stockWarehouseStr);
        }
        showProgress(true);
        mModel.returnFinish(body, new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getActivity(), false) {
            @Override
            public void onSuccess(final DFResponse<ReceiveResultBean> result) {
                List<ClassificationBean> stockList = null;

                if (result != null && result.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_return_to_warehouse));
                    ReceiveResultBean resultBean = result.getResult().getData();
                    if (resultBean != null) {
                        stockList = resultBean.getStockInMsg();
                    }

                    if (stockList != null && stockList.size() > 0) {
                        for (ClassificationBean bean : stockList) {
                            // Each classification entry gets bill type "0" and the base barcode of
                            // its matching listed goods.
                            bean.setBillType("0");
                            for (TradeAfterGoodsDtoArrBean cache : goodsList) {
                                if (bean.getSkuId().equals(cache.getSpecId())) {
                                    bean.setSkuBarcode(BarcodeUtil.baseBarcode(cache.getBarcode()));
                                    break;
                                }
                            }
                        }
                        // Only the first entry's warehouse list decides whether classification is
                        // needed.
                        if (!CollectionUtil.isEmpty(stockList.get(0).getWarehouseList())) {
                            ReturnClassificationBean returnClassificationBean = new ReturnClassificationBean(stockList, commitReceiveGoods);
                            doWarehouseClassificationLauncher.launch(returnClassificationBean);
                        } else {
                            receiveSuccess(result);

                        }
                    } else {
                        receiveSuccess(result);
                    }

                } else if (result != null) {

                    if ("0051430033".equals(result.getSubCode())) {
                        String msg = StringUtil.val(result.getMsg()) + Util.getString(R.string.common_unit_error);
                        DialogUtil.tip(getActivity(), msg, getString(R.string.common_confirm), Gravity.LEFT, null);
                        SoundUtil.playFail();
                    } else if ("0051430037".equals(result.getSubCode())) {
                        DialogUtil.confirm(getActivity(), "", result.getMsg(), v -> {
                            doReturnSubmit(commitReceiveGoods, false, stockWarehouseStr);
                        }, null);
                    } else {
                        ToastUtil.toastFail(ResponseUtil.error(result));
                    }
                } else {
                    ToastUtil.toastFail(ResponseUtil.errorNoData((DFResponse) null));
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }

            @Override
            public void onComplete() {
                showProgress(false);
                // The hash is released in every outcome so the same payload can be retried.
                mReqSet.remove(reqId);
            }
        });
    }

    /**
     * Whether or not photos are taken, the page is reset; accepting first opens the camera screen
     * with the result, tagged with its operate step.
     */
    private void receiveSuccess(DFResponse<ReceiveResultBean> result) {
        if (OrderReturnCacheUtil.getVo().isOpenCamera()) {
            DialogUtil.confirm(getActivity(), Util.getString(R.string.common_need_to_take_pictures), v -> {
                Intent cameraIntent = new Intent(getActivity(), OpenCameraActivity.class);
                ReceiveResultBean resultBean = result.getResult().getData();
                if (resultBean != null) {
                    resultBean.setOperateStep("退货入库");
                }
                cameraIntent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(resultBean));
                getActivity().startActivity(cameraIntent);
                resetPage();
            }, v -> {
                resetPage();
            });
        } else {
            resetPage();
        }
    }

    /**
     * Codes already in mUsedSNs are set aside as duplicates; when all codes are duplicates, only a
     * tip is shown.
     */
    private void processRfidRapidIdentify(final List<String> codeList) {

        List<String> dupList = new ArrayList<>();
        List<String> availableList = new ArrayList<>();
        for (String sn : codeList) {
            if (SnUtil.isSnExists(mUsedSNs, sn)) {
                dupList.add(sn);
            } else {
                availableList.add(sn);
            }
        }
        if (availableList.size() > 0) {
            getRfidSnInfo(dupList, availableList);
        } else {
            DialogUtil.tip(this, getString(R.string.common_sn_reapeat) + StringUtil.listToString(dupList));
        }
    }

    /**
     * The remaining codes are checked on the server, and an empty or failed reply ends with a
     * toast.
     */
    private void getRfidSnInfo(final List<String> dupList, final List<String> availableList) {
        showProgress(true);

        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(availableList, ownerId, DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(this, false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> result) {
                showProgress(false);
                if (result.getCode() == 200) {
                    List<SerizDetailBean> data = result.getResult().getData();
                    if (data != null && data.size() > 0) {
                        checkSnAvailable(dupList, data);
                    } else {
                        onError(ResponseUtil.errorNoData(result)
                        );
                    }
                } else {
                    onError(ResponseUtil.error(result));
                }
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(error);

            }
        });
    }

    /**
     * Splits the server's answers against the serial target, which is read and cleared here.
     * Without a target, entries lacking a sku are rejected. With one, entries lacking a sku take
     * the target's sku and batch, and entries for another sku are rejected. Rejections and
     * duplicates are shown first, and the rest continue when the tip is closed.
     */
    private void checkSnAvailable(List<String> dupList, List<SerizDetailBean> snList) {
        TradeAfterGoodsDtoArrBean goodsBean = mSnGoodsBean;
        BatchBean batchBean = mSnBatchBean;
        mSnGoodsBean = null;
        mSnBatchBean = null;

        String goodsDetailId = goodsBean == null ? null : goodsBean.getSpecId();
        String batchNo = batchBean == null ? null : batchBean.getBatchNo();

        List<SerizDetailBean> notSnList = new ArrayList<>();
        List<SerizDetailBean> availableList = new ArrayList<>();

        for (SerizDetailBean sizDetailBean : snList) {
            if (goodsDetailId == null) {
                if (TextUtils.isEmpty(sizDetailBean.getSkuId())) {
                    notSnList.add(sizDetailBean);
                } else {
                    availableList.add(sizDetailBean);
                }
            } else {
                if (TextUtils.isEmpty(sizDetailBean.getSkuId())) {
                    sizDetailBean.setSkuId(goodsDetailId);
                    sizDetailBean.setBatchNo(batchNo);
                    availableList.add(sizDetailBean);
                } else {
                    if (sizDetailBean.getSkuId().equals(goodsDetailId)) {
                        availableList.add(sizDetailBean);
                    } else {
                        notSnList.add(sizDetailBean);
                    }
                }
            }
        }
        if (dupList.size() > 0 || notSnList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            if (dupList.size() > 0) {
                sb.append(getString(R.string.common_sn_reapeat));
                sb.append(StringUtil.listToString(dupList));
                sb.append("\n");
            }
            if (notSnList.size() > 0) {
                sb.append(getString(R.string.common_sn_identify_fail));
                for (SerizDetailBean sizDetailBean : notSnList) {
                    sb.append(sizDetailBean.getSerialNo());
                    sb.append(",");
                }
            }
            DialogUtil.tip(this, sb, null, v -> {
                if (availableList.size() > 0) {
                    matchGoodsBySn(availableList);
                }
            });
        } else {
            matchGoodsBySn(availableList);
        }
    }

    /**
     * Groups serial numbers by sku and upper-cased batch into box-like lines, raising the count
     * text by one per serial number; S1 with batches "a" and "A" gives one line counting 2. The
     * lines are then merged like a scanned box.
     */
    private void matchGoodsBySn(List<SerizDetailBean> snList) {
        Map<String, ReceiveBoxBean> countMap = new HashMap<>(16);
        for (SerizDetailBean sn : snList) {
            String goodsNoBatch = snToKey(sn);
            ReceiveBoxBean goodsInOut = countMap.get(goodsNoBatch);
            if (goodsInOut == null) {
                goodsInOut = new ReceiveBoxBean();
                countMap.put(goodsNoBatch, goodsInOut);
                goodsInOut.setGoodsId(sn.getGoodsId());
                goodsInOut.setSkuId(sn.getSkuId());
                goodsInOut.setBatchNo(sn.getBatchNo());
                goodsInOut.setSkuBarcode(sn.getSkuBarcode());
                goodsInOut.setIsSn(1);
                // The batch flag is set from whether the batch number is null.
                goodsInOut.setIsBatch(sn.getBatchNo() == null ? 0 : 1);
            }
            goodsInOut.setBoxCount("" + (NumberUtil.parseDouble(goodsInOut.getBoxCount()) + 1));

            List<BoxBean.SnBean> sns = goodsInOut.getSnInoutList();
            if (sns == null) {
                sns = new ArrayList<>();
                goodsInOut.setSnInoutList(sns);
            }
            BoxBean.SnBean snBean = new BoxBean.SnBean();
            snBean.setSn(sn.getSerialNo());
            snBean.setSn2(sn.getSerialNo2());
            snBean.setBatchNo(sn.getBatchNo());
            sns.add(snBean);
        }
        updateBoxGoodsAttr(new ArrayList<>(countMap.values()), DFCacheHelper.getStore());
    }

    private String snToKey(SerizDetailBean sn) {
        return sn.getSkuId() + StringUtil.val(sn.getBatchNo()).toUpperCase();
    }

    /**
     * Fetches attributes for the distinct skus, fills names, units and flags into the lines, then
     * merges them with matchSnGoods; the parameter shadows the goodsList field.
     */
    private void updateBoxGoodsAttr(final List<ReceiveBoxBean> goodsList, final String store) {
        Set<String> goodsSet = new HashSet<>();
        for (ReceiveBoxBean bean : goodsList) {
            goodsSet.add(bean.getSkuId());
        }
        showProgress(true);
        CommonModel.getGoodsInfos(StringUtil.listToString(goodsSet), store, new DFHttpCallBack<DFResponse<List<GoodsAttrBean>>>(this, false) {
            @Override
            public void onSuccess(DFResponse<List<GoodsAttrBean>> result) {
                showProgress(false);
                if (result.isSuccess()) {
                    List<GoodsAttrBean> list = result.getResult().getData();
                    if (list != null && list.size() != 0) {
                        Map<String, GoodsAttrBean> goodsAttrMap = new HashMap<>();
                        for (GoodsAttrBean bean : list) {
                            goodsAttrMap.put(bean.getSkuId(), bean);
                        }
                        for (ReceiveBoxBean bean : goodsList) {
                            GoodsAttrBean attrBean = goodsAttrMap.get(bean.getSkuId());
                            if (attrBean != null) {
                                bean.setGoodsName(attrBean.getGoodsName());
                                bean.setGoodsNo(attrBean.getGoodsNo());
                                bean.setMainBarcode(attrBean.getMainBarcode());
                                bean.setUnit(attrBean.getUnitName());
                                bean.setGoodsId(attrBean.getGoodsId());
                                bean.setIsSn(attrBean.getIsSerailManagement());
                                bean.setIsBatch(attrBean.getIsBatchManagement());
                                bean.setIsPeriodManage(attrBean.getIsPeriodManage());
                                bean.setShelfLife(attrBean.getShelfLife());
                            }
                        }
                        matchSnGoods(goodsList, goodsAttrMap);
                    } else {
                        onError(ResponseUtil.errorNoData(result));
                    }
                } else {
                    onError(result.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String error) {
                showProgress(false);
                Util.playSuccess();
                DFToast.toast(error);
            }
        });
    }


    /**
     * Merges serial lines into listed goods with the same sku, recording every serial number in
     * mUsedSNs. Batched lines find their batch with indexOf on a probe holding only the batch
     * number, so the match depends on BatchBean equals. Lines with no listed goods become new
     * goods, and otherwise the last goods touched moves to the top.
     */
    private void matchSnGoods(List<ReceiveBoxBean> goodsList, final Map<String, GoodsAttrBean> goodsAttrMap) {
        List<ReceiveBoxBean> snNewGoods = new ArrayList<>();
        ReceiveBoxBean effectiveBoxBean = null;
        TradeAfterGoodsDtoArrBean effectiveGoods = null;
        for (ReceiveBoxBean boxBean : goodsList) {
            effectiveBoxBean = null;
            for (int i = 0; i < this.goodsList.size(); i++) {

                TradeAfterGoodsDtoArrBean goods = this.goodsList.get(i);
                if (boxBean.getSkuId().equals(goods.getSpecId())) {
                    double returnCount = NumberUtil.parseDouble(boxBean.getBoxCount());
                    double totalReturnCount = DoubleUtil.doubleAdd(goods.getReturnCount(), returnCount);

                    List<SerialAndSerial2Bean> sn12List = new ArrayList<>();
                    if (boxBean.getSnInoutList() != null) {
                        for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
                            SerialAndSerial2Bean newSn = new SerialAndSerial2Bean(snBean.getSn(), snBean.getSn2(), boxBean.getBatchNo());
                            sn12List.add(newSn);
                            mUsedSNs.add(newSn);
                        }
                    }

                    if (!TextUtils.isEmpty(boxBean.getBatchNo())) {
                        List<BatchBean> batchBeans = goods.getBatchInfoList();
                        BatchBean newBatch = new BatchBean();
                        newBatch.setBatchNo(boxBean.getBatchNo());
                        int index = batchBeans.indexOf(newBatch);
                        if (index == -1) {
                            newBatch.setContain(0);
                            newBatch.setProductDate(boxBean.getProductDate());
                            newBatch.setExpireDate(boxBean.getExpireDate());
                            newBatch.setShelfLife(boxBean.getShelfLife());
                            newBatch.setShelfLifeUnit(boxBean.getShelfLifeUnit());
                            newBatch.setBatchNumber(null);
                            newBatch.setLock(false);
                            batchBeans.add(newBatch);
                        } else {
                            newBatch = batchBeans.get(index);
                        }
                        newBatch.setChooseCount(newBatch.getChooseCount() + NumberUtil.parseDouble(boxBean.getBoxCount()));
                        newBatch.getSnList().addAll(sn12List);
                    } else {
                        goods.getChooseSnList().addAll(sn12List);
                    }
                    goods.setReturnCount(totalReturnCount);
                    effectiveBoxBean = boxBean;
                    effectiveGoods = goods;
                }
            }
            if (effectiveBoxBean == null) {
                snNewGoods.add(boxBean);
            }
        }


        if (snNewGoods.size() > 0) {
            addNewSnGoods(snNewGoods, goodsAttrMap);
        } else if (effectiveGoods != null) {
            if (this.goodsList.size() > 1) {
                this.goodsList.remove(effectiveGoods);
                this.goodsList.add(0, effectiveGoods);
                mAdapter.notifyDataSetChanged();
                viewBinding.recyclerview.smoothScrollToPosition(0);
            }
            getItemAssistUnit(effectiveGoods, null);
        }
    }

    /**
     * Creates one goods per new sku from the serial lines. A line whose batch flag is 1 adds to a
     * matching or new batch, otherwise its serial numbers go on the goods. Serial numbers are
     * recorded as used, goods are inserted at the top, and the attributes are applied again
     * afterwards.
     */
    private void addNewSnGoods(List<ReceiveBoxBean> addGoods, final Map<String, GoodsAttrBean> goodsAttrMap) {
        Set<String> skuIds = new HashSet<>();
        List<TradeAfterGoodsDtoArrBean> newSnGoods = new ArrayList<>();
        for (ReceiveBoxBean addGood : addGoods) {
            skuIds.add(addGood.getSkuId());
        }
        for (String skuId : skuIds) {
            TradeAfterGoodsDtoArrBean afterGoodsDtoArrBean = new TradeAfterGoodsDtoArrBean();
            afterGoodsDtoArrBean.setSpecId(skuId);
            newSnGoods.add(afterGoodsDtoArrBean);
        }
        for (TradeAfterGoodsDtoArrBean newSnGood : newSnGoods) {
            for (ReceiveBoxBean addGood : addGoods) {
                if (newSnGood.getSpecId().equals(addGood.getSkuId())) {
                    newSnGood.setSpecId(addGood.getSkuId());
                    newSnGood.setGoodsName(addGood.getGoodsName());
                    newSnGood.setGoodsNo(addGood.getGoodsNo());
                    newSnGood.setBarcode(addGood.getSkuBarcode());
                    newSnGood.setSpecName(addGood.getSkuName());
                    newSnGood.setMainBarcode(addGood.getMainBarcode());
                    newSnGood.setIsBatch("" + addGood.getIsBatch());
                    newSnGood.setIsSn("" + addGood.getIsSn());
                    newSnGood.setUnit(addGood.getUnit());
                    newSnGood.setIsPeriodManage(addGood.getIsPeriodManage());
                    newSnGood.setShelfLife(addGood.getShelfLife());
                    newSnGood.setShelfLiftUnit(addGood.getShelfLifeUnit());
                    newSnGood.setGoodsId(addGood.getGoodsId());
                    if (!TextUtils.isEmpty(addGood.getImgUrl())) {
                        ImageBean imageBean = GsonUtil.fromJson(addGood.getImgUrl(), ImageBean.class);
                        newSnGood.setImgUrl(imageBean);
                    }
                    List<SerialAndSerial2Bean> snList = new ArrayList<>();
                    if (addGood.getSnInoutList() != null) {
                        for (BoxBean.SnBean sn : addGood.getSnInoutList()) {
                            SerialAndSerial2Bean curSn = new SerialAndSerial2Bean(sn.getSn(), sn.getSn2(), addGood.getBatchNo());
                            snList.add(curSn);
                            mUsedSNs.add(curSn);
                        }
                    }
                    if (addGood.getIsBatch() == 1) {
                        List<BatchBean> batchBeans = newSnGood.getBatchInfoList();
                        BatchBean batchBean = new BatchBean();
                        batchBean.setBatchNo(addGood.getBatchNo());
                        int index = batchBeans.indexOf(batchBean);
                        if (index == -1) {
                            batchBean.setContain(0);
                            batchBean.setProductDate(addGood.getProductDate());
                            batchBean.setExpireDate(addGood.getExpireDate());
                            batchBean.setShelfLife(addGood.getShelfLife());
                            batchBean.setShelfLifeUnit(addGood.getShelfLifeUnit());
                            batchBean.setBatchNumber(null);
                            batchBean.setLock(false);
                            batchBeans.add(batchBean);
                        } else {
                            batchBean = batchBeans.get(index);
                        }
                        batchBean.setChooseCount(batchBean.getChooseCount() + NumberUtil.parseDouble(addGood.getBoxCount()));
                        batchBean.getSnList().addAll(snList);
                    }else {
                        newSnGood.getChooseSnList().addAll(snList);
                    }
                    newSnGood.setReturnCount(DoubleUtil.doubleAdd(newSnGood.getReturnCount(), NumberUtil.parseDouble(addGood.getBoxCount())));
                }
            }
        }
        goodsList.addAll(0, newSnGoods);

        mAdapter.notifyDataSetChanged();

        for (TradeAfterGoodsDtoArrBean newSnGood : newSnGoods) {
            getItemAssistUnit(newSnGood, null);
        }
        Util.playSuccess();

        updateSnGoodsAttr(newSnGoods,goodsAttrMap);
    }

    /**
     * Copies names, unit list, flags and shelf life from the attribute lookup onto the new goods
     * and their batches, and sets the selected unit to the base unit.
     */
    private void updateSnGoodsAttr(final List<TradeAfterGoodsDtoArrBean> goodsBeans, final Map<String, GoodsAttrBean> goodsAttrMap) {
        for (TradeAfterGoodsDtoArrBean goodsBean : goodsBeans) {
            GoodsAttrBean goodsAttrBean = goodsAttrMap.get(goodsBean.getSpecId());
            if (goodsAttrBean != null) {
                goodsBean.setGoodsName(goodsAttrBean.getGoodsName());
                goodsBean.setGoodsNo(goodsAttrBean.getGoodsNo());
                goodsBean.setSpecName(goodsAttrBean.getSkuName());
                goodsBean.setMainBarcode(goodsAttrBean.getMainBarcode());
                goodsBean.setUnit(goodsAttrBean.getUnitName());
                goodsBean.setUnitList(goodsAttrBean.getUnitList());
                goodsBean.setGoodsId(goodsAttrBean.getGoodsId());
                goodsBean.setImgUrl(goodsAttrBean.getImgUrl());
                goodsBean.setIsSn(""+goodsAttrBean.getIsSerailManagement());
                goodsBean.setIsBatch(""+goodsAttrBean.getIsBatchManagement());
                goodsBean.setIsPeriodManage(goodsAttrBean.getIsPeriodManage());
                goodsBean.setShelfLife(goodsAttrBean.getShelfLife());
                goodsBean.setShelfLiftUnit(goodsAttrBean.getShelfLiftUnit());
                goodsBean.setSelectUnit(goodsAttrBean.getUnitName());

                List<BatchBean> batchBeans = goodsBean.getBatchInfoList();
                if (batchBeans.size() > 0) {
                    for (BatchBean batchBean : batchBeans) {
                        batchBean.setShelfLife(goodsAttrBean.getShelfLife());
                        batchBean.setShelfLifeUnit(goodsAttrBean.getShelfLiftUnit());
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Settings may have changed on the settings screen, which this screen stays behind, so the
        // snapshot, the button text and the remark setting are refreshed.
        vo = OrderReturnCacheUtil.getVo();
        if (vo.isReceiveByRecommendPosition()) {
            viewBinding.btSure.setText(Util.getString(R.string.common_receive_by_recommend_position));
        } else {
            viewBinding.btSure.setText(Util.getString(R.string.dis_confirm_return));
        }
        mAdapter.setRecordGoodsRemark(vo.isRecordReturnInfo() && vo.isRecordGoodsRemark());
    }



    /**
     * With the camera function on, returns a single entry naming this device, the settings' camera
     * stands and the session start time; otherwise null, and no camera data is sent.
     */
    private List<CameraCommitBean> getCameraInfo(final OrderReturnToWarehouseSetVo vo) {
        if (vo.isOpenCameraFunction()) {
            List<CameraCommitBean> list = new ArrayList<CameraCommitBean>();
            CameraCommitBean item = new CameraCommitBean();
            item.setOperateStep("无单退货");
            item.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(vo, item);
            item.setStartTime(vedioStartTime);
            list.add(item);
            return list;
        } else {
            return null;
        }
    }

    /**
     * Searches goods by barcode for the owner and store. A single new result is added, and a
     * single listed one gets serial entry or a count. Several results open the chooser, and a
     * non-200 reply goes to getGoodsError. The scan box gets focus back in every case.
     */
    private void getGoods(final String skuBarcode, final String origin) {
        showProgress(true);
        mModel.searchGoods(skuBarcode, ownerId, DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<TradeAfterGoodsDtoArrBean>>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<TradeAfterGoodsDtoArrBean>> responseDisAfterObjectResult) {
                showProgress(false);
                if (responseDisAfterObjectResult.getCode() == 200) {
                    List<TradeAfterGoodsDtoArrBean> resultList = responseDisAfterObjectResult.getResult().getData();
                    if (resultList != null && resultList.size() != 0) {
                        if (resultList.size() == 1) {
                            TradeAfterGoodsDtoArrBean dtoArrBean = resultList.get(0);
                            int index = goodsList.indexOf(dtoArrBean);
                            if (index == -1) {
                                addNewGoods(dtoArrBean, skuBarcode);
                            } else {
                                TradeAfterGoodsDtoArrBean old = goodsList.get(index);
                                if (isSnOnly && "1".equals(old.getIsSn())) {
                                    if ("1".equals(old.getIsBatch())) {
                                        List<BatchBean> batchInfoList = old.getBatchInfoList();
                                        BatchBean chooseBean = null;
                                        for (BatchBean batchBean : batchInfoList) {
                                            if (!batchBean.isLock()) {
                                                chooseBean = batchBean;
                                                break;
                                            }
                                        }
                                        if (chooseBean != null) {
                                            goToAddBatchSn(old, chooseBean);
                                        } else {
                                            goToChooseBatch(old, 0);
                                        }
                                    } else {
                                        goToAddSnPage(old);
                                    }
                                } else {
                                    addExistGoodsNum(old, skuBarcode);
                                }
                            }
                        } else {
                            mainBeanList.clear();
                            mainBeanList.addAll(resultList);
                            selectGoodsLauncher.launch(mainBeanList);
                        }
                    } else {
                        onError(ResponseUtil.error(R.string.dis_return_get_no_goods, responseDisAfterObjectResult));
                    }
                } else {
                    getGoodsError(responseDisAfterObjectResult, origin);
                }
            }

            @Override
            public void onError(String errorInfo) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(errorInfo);
                super.onError(errorInfo);
            }

            @Override
            public void onComplete() {
                showProgress(false);
                scanEditText.requestFocus();
                super.onComplete();
            }
        });
    }

    /**
     * For these two not-found sub-codes the scan is tried further: as a serial number when any
     * listed goods is serial-managed, after a duplicate check, otherwise as a box. Other errors
     * are shown as they are.
     */
    private void getGoodsError(DFResponse<List<TradeAfterGoodsDtoArrBean>> responseDisAfterObjectResult, String origin) {
        if ("0051410009".equals(responseDisAfterObjectResult.getSubCode()) || "0051610032".equals(responseDisAfterObjectResult.getSubCode())) {
            boolean isContainsSnGoods = false;
            for (TradeAfterGoodsDtoArrBean goodsBean : goodsList) {
                if ("1".equals(goodsBean.getIsSn())){
                    isContainsSnGoods = true;
                    break;
                }
            }
            if (isContainsSnGoods){
                if (SnUtil.isSnExists(mUsedSNs, origin)){
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.dis_return_sn_scaned);
                }else {
                    getSkuIdBySn(origin);
                }
            }else {
                checkIsBox(origin);
            }

        } else {
            Util.playFail();
            PrintUtil.toastMakeText(ResponseUtil.error(responseDisAfterObjectResult));
        }
    }

    /**
     * A main-barcode scan adds 1; any other barcode adds its conversion in the goods' unit.
     */
    private void addExistGoodsNum(final TradeAfterGoodsDtoArrBean finalDtoArrBean, final String skuBarcode) {
        if (skuBarcode.equalsIgnoreCase(finalDtoArrBean.getMainBarcode())) {
            addGoodsNo(finalDtoArrBean, 1.0);
        } else {
            CommonPresenter.getAssistBarcodeConvert(skuBarcode, finalDtoArrBean.getSpecId(), ReturnGoodsToWarehouseActivity.this, new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> unitList) {
                    double unitConvert = BarcodeUtil.getAssistCodeConvert(unitList, finalDtoArrBean.getUnit());
                    addGoodsNo(finalDtoArrBean, unitConvert);
                }
            });
        }
    }

    /**
     * Package goods are expanded into their contents. A main-barcode scan counts 1 and looks up
     * conversions by the goods' base barcode, while other scans use the scanned barcode's
     * conversion to its base unit, which also becomes the goods' unit. The goods is inserted at
     * the top, and storage-unit mode loads unit lists before the count is applied.
     */
    private void addNewGoods(final TradeAfterGoodsDtoArrBean dtoArrBean, String skuBarcode) {
        if (dtoArrBean.getIsPackageInfo() == 1) {
            addPackageInfoGoods(dtoArrBean);
        } else {
            final boolean isMainBarcodeScan = skuBarcode.equalsIgnoreCase(dtoArrBean.getMainBarcode());
            CommonPresenter.getAssistBarcodeConvert(isMainBarcodeScan ? BarcodeUtil.baseBarcode(dtoArrBean.getBarcode()) : skuBarcode, dtoArrBean.getSpecId(), ReturnGoodsToWarehouseActivity.this, new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> unitList) {
                    String assistCodeBaseUnit = BarcodeUtil.getAssistCodeBaseUnit(unitList);
                    double unitConvert;
                    if (isMainBarcodeScan) {
                        unitConvert = 1.0;
                    } else {
                        unitConvert = BarcodeUtil.getAssistCodeConvert(unitList, assistCodeBaseUnit);
                    }
                    dtoArrBean.setUnit(assistCodeBaseUnit);
                    dtoArrBean.setBatchInfoList(new ArrayList<>());
                    goodsList.add(0, dtoArrBean);
                    mAdapter.notifyDataSetChanged();

                    Util.playSuccess();
                    if (allowSelectStorageUnit) {
                        getGoodsInfosBySkuIds(goodsList.get(0), unitConvert);
                    } else {

                        if (isSnOnly && "1".equals(dtoArrBean.getIsSn())) {
                            if ("1".equals(dtoArrBean.getIsBatch())) {
                                goToChooseBatch(dtoArrBean, 0);
                            } else {
                                goToAddSnPage(dtoArrBean);
                            }
                        } else {
                            if ("1".equals(dtoArrBean.getIsBatch())) {
                                goToChooseBatch(dtoArrBean, unitConvert);
                            } else {
                                dtoArrBean.setReturnCount(unitConvert);
                                reCalReturnCount();
                                mAdapter.notifyItemChanged(0);
                                getItemAssistUnit(goodsList.get(0), null);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads a package's contents. Listed plain goods gain the package amount, listed serial or
     * batch goods are left as they are, and unlisted goods are added, with batch goods first
     * getting period data.
     */
    private void addPackageInfoGoods(final TradeAfterGoodsDtoArrBean dtoArrBean) {
        showProgress(true);
        OrderReturnToWarehouseModel.getPackageInfoGoodsDetail(dtoArrBean.getGoodsId(), new DFHttpCallBack<DFResponse<List<PackageInfoGoods>>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<PackageInfoGoods>> responseDisAfterObjectResponse) {
                showProgress(false);
                if (responseDisAfterObjectResponse.getCode() == 200) {
                    List<PackageInfoGoods> infoGoodsList = responseDisAfterObjectResponse.getResult().getData();
                    if (infoGoodsList != null && infoGoodsList.size() != 0) {
                        List<TradeAfterGoodsDtoArrBean> curPackageGoodsList = packageInfoGoodsToReturnGoods(infoGoodsList);
                        List<TradeAfterGoodsDtoArrBean> notExistGoodsList = new ArrayList<>();
                        for (TradeAfterGoodsDtoArrBean curPackageGoods : curPackageGoodsList) {
                            int index = goodsList.indexOf(curPackageGoods);
                            if (index == -1) {
                                notExistGoodsList.add(curPackageGoods);
                            } else {
                                if (!"1".equals(curPackageGoods.getIsBatch()) && !"1".equals(curPackageGoods.getIsSn())) {
                                    TradeAfterGoodsDtoArrBean containPackage = goodsList.get(index);
                                    containPackage.setReturnCount(containPackage.getReturnCount() + curPackageGoods.getReturnCount());
                                    containPackage.setUnitAssistShow(CountUtil.countToStr(containPackage.getReturnCount()) + containPackage.getUnit());
                                }
                            }
                        }
                        Map<String, TradeAfterGoodsDtoArrBean> batchGoodsMap = new HashMap<>(16);
                        for (TradeAfterGoodsDtoArrBean goodsBean : notExistGoodsList) {
                            if ("1".equals(goodsBean.getIsBatch())) {
                                batchGoodsMap.put(goodsBean.getSpecId(), goodsBean);
                            }
                        }
                        if (batchGoodsMap.size() == 0) {
                            goodsList.addAll(0, notExistGoodsList);
                            mAdapter.notifyDataSetChanged();
                            Util.playSuccess();
                            viewBinding.recyclerview.scrollToPosition(0);
                        } else {
                            loadBatchGoodsMoreInfo(notExistGoodsList, batchGoodsMap);
                        }
                    } else {
                        onError(ResponseUtil.error(R.string.dis_no_data, responseDisAfterObjectResponse));
                    }

                } else {
                    onError(ResponseUtil.error(responseDisAfterObjectResponse));
                }
            }

            @Override
            public void onError(String errorInfo) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(errorInfo);
            }
        });
    }

    /**
     * Batch goods get period and shelf-life data from the goods detail; onComplete adds all the
     * pending goods whether or not that lookup succeeded.
     */
    private void loadBatchGoodsMoreInfo(List<TradeAfterGoodsDtoArrBean> toBeAddGoods, Map<String, TradeAfterGoodsDtoArrBean> batchGoodsMap) {
        String skuIds = StringUtil.listToString(batchGoodsMap.keySet());
        showProgress(true);
        mModel.getGoodsDetail(skuIds, new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> responseDisAfterObjectResult) {
                if (responseDisAfterObjectResult.getCode() == 200) {
                    List<ReceiveGoods> resultList = responseDisAfterObjectResult.getResult().getData();
                    if (resultList != null && resultList.size() != 0) {
                        for (ReceiveGoods receiveGoods : resultList) {
                            TradeAfterGoodsDtoArrBean goodsBean = batchGoodsMap.get(receiveGoods.getSkuId());
                            goodsBean.setIsPeriodManage(receiveGoods.getIsPeriodManage());
                            goodsBean.setShelfLife(receiveGoods.getShelfLife());
                            goodsBean.setShelfLiftUnit(receiveGoods.getShelfLiftUnit());
                        }
                    } else {
                        onError(ResponseUtil.error(R.string.dis_no_data, responseDisAfterObjectResult));
                    }
                }
            }

            @Override
            public void onError(String errorInfo) {
                Util.playSuccess();
                DFToast.toast(errorInfo);
            }

            @Override
            public void onComplete() {
                showProgress(false);
                goodsList.addAll(0, toBeAddGoods);
                mAdapter.notifyDataSetChanged();
                Util.playSuccess();
                viewBinding.recyclerview.scrollToPosition(0);
            }
        });

    }

    /**
     * 将包裹中的商品，弄到可以退货的列表
     */
    private List<TradeAfterGoodsDtoArrBean> packageInfoGoodsToReturnGoods(List<PackageInfoGoods> packageInfoGoods) {
        List<TradeAfterGoodsDtoArrBean> list = new ArrayList<>();
        for (PackageInfoGoods goods : packageInfoGoods) {
            TradeAfterGoodsDtoArrBean bean = new TradeAfterGoodsDtoArrBean();
            bean.setId(goods.getId());
            bean.setGoodsId(goods.getGoodsId());
            bean.setGoodsNo(goods.getGoodsNo());
            bean.setGoodsName(goods.getGoodsName());
            bean.setSpecId(goods.getSkuId());
            bean.setSpecName(goods.getSkuProperitesName());
            bean.setUnit(goods.getUnitName());
            bean.setBarcode(goods.getSkuBarcode());
            bean.setIsBatch("" + goods.getIsBatchManagement());
            bean.setIsSn("" + goods.getIsSerailManagement());
            bean.setMainBarcode(goods.getMainBarcode());
            bean.setImgUrl(goods.getImgUrl());
            bean.setFromFit(1);
            bean.setSubTradeId(goods.getSubTradeId());

            //需要sn，或者，批次的，直接默认是0，由用户自己扫，
            if ("1".equals(bean.getIsSn()) || "1".equals(bean.getIsBatch())) {
                bean.setReturnCount(0d);
            } else {
                //不需要sn和批次的，直接给他默认加上
                bean.setReturnCount(goods.getGoodsAmount());
            }

            bean.setUnitAssistShow(CountUtil.countToStr(bean.getReturnCount()) + bean.getUnit());

            list.add(bean);
        }

        return list;
    }

    /**
     * Verifies a scanned serial number on the server. A listed batch goods adds it to the last
     * unlocked batch, or opens batch selection with nothing pending when none is unlocked; a
     * listed plain goods takes it directly. Either way the count rises by 1, and an unlisted sku
     * is an error. No sku, no data or the serial-not-found sub-code pass the scan on to the box
     * check.
     */
    private void getSkuIdBySn(final String origin) {
        showProgress(true);

        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(Collections.singletonList(origin), ownerId, DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> data) {
                showProgress(false);
                if (data.getCode() == 200) {
                    List<SerizDetailBean> list = data.getResult().getData();
                    if (list != null && list.size() > 0) {
                        SerizDetailBean serizDetailBean = list.get(0);
                        String skuId = serizDetailBean.getSkuId();
                        if (!TextUtils.isEmpty(skuId)) {
                            boolean isBarcodeFound=false;
                            for (TradeAfterGoodsDtoArrBean goodsBean : goodsList) {
                                if (skuId.equals(goodsBean.getSpecId())) {
                                    //如果是批次管理的
                                    if ("1".equals(goodsBean.getIsBatch())) {
                                        //找到最后一个未锁定的批次，没有就去选择
                                        BatchBean unChoosedBatch = null;
                                        for (BatchBean batchBean : goodsBean.getBatchInfoList()) {
                                            if (!batchBean.isLock()) {
                                                unChoosedBatch = batchBean;
                                                continue;
                                            }
                                        }

                                        //之前也填了批次，那么就直接累加
                                        if (unChoosedBatch != null) {
                                            SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), serizDetailBean.getBatchNo());
                                            unChoosedBatch.getSnList().add(serialAndSerial2Bean);
                                            mUsedSNs.add(serialAndSerial2Bean);
                                            unChoosedBatch.setChooseCount(unChoosedBatch.getChooseCount() + 1);
                                            goodsBean.setReturnCount(goodsBean.getReturnCount() + 1);

                                            goodsList.remove(goodsBean);
                                            goodsList.add(0, goodsBean);
                                            mAdapter.setNewData(goodsList);
                                            getItemAssistUnit(goodsList.get(0), null);
                                            Util.playSuccess();

                                        } else {
                                            goToChooseBatch(goodsBean, 0);
                                        }
                                    } else {
                                        SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), serizDetailBean.getBatchNo());
                                        mUsedSNs.add(serialAndSerial2Bean);
                                        goodsBean.getChooseSnList().add(serialAndSerial2Bean);
                                        goodsBean.setReturnCount(goodsBean.getReturnCount() + 1);
                                        goodsList.remove(goodsBean);
                                        goodsList.add(0, goodsBean);
                                        mAdapter.setNewData(goodsList);
                                        getItemAssistUnit(goodsList.get(0),null);
                                        Util.playSuccess();
                                    }
                                    isBarcodeFound = true;
                                    break;
                                }
                            }

                            if (!isBarcodeFound) {
                                onError(ResponseUtil.error(Util.getString(R.string.dis_sn_incorrect), data));
                            }
                        } else {
                            checkIsBox(origin);
                        }
                    } else {
                        checkIsBox(origin);
                    }
                } else {
                    if ("0051310028".equals(data.getSubCode())) {
                        //SN不存在继续执行
                        checkIsBox(origin);
                    } else {
                        onError(ResponseUtil.error(data));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                showProgress(false);
            }
        });
    }

    /**
     * Builds the row's unit text from the sku's unit conversions and count, falling back to the
     * count text followed by the unit when that fails. It always asks for a recommended position
     * afterwards.
     */
    private void getItemAssistUnit(final TradeAfterGoodsDtoArrBean dataBean, final BatchBean batchBean) {
        CommonPresenter.getAssistUnitConvert(getActivity(), dataBean.getSpecId(), new CallBack<List<ErpSkuUnitInfo>>() {
            private String unit = null;

            @Override
            public void onSuccess(List<ErpSkuUnitInfo> erpSkuUnitInfos) {
                if (erpSkuUnitInfos != null && erpSkuUnitInfos.size() > 0) {
                    unit = UnitAssistShowUtil.calcUnitShow(erpSkuUnitInfos, new BigDecimal(CountUtil.countToStr(dataBean.getReturnCount())), dataBean.getUnit());
                }
            }

            @Override
            public void onComplete() {
                //如果辅助单位显示获取失败，那么就使用入库时候的单位
                if (TextUtils.isEmpty(unit)) {
                    unit = CountUtil.countToStr(dataBean.getReturnCount()) + dataBean.getUnit();
                }

                dataBean.setUnitAssistShow(unit);
                mAdapter.notifyDataSetChanged();
            }
        });


        getRecommendPosition(dataBean, batchBean);

    }

    private void getRecommendPosition(final TradeAfterGoodsDtoArrBean bean, final BatchBean batchBean) {
        // Queued by sku id, so requests for one sku go through the same task key.
        mTaskHelper.updateTask(bean.getSpecId(), () -> doGetRecommendPosition(bean, batchBean));
    }

    /**
     * Asks for a recommended position. For batch goods only the first batch asks, using its own
     * count, and in storage-unit mode the count is converted to the basic unit. A result sets the
     * goods' recommended position and, in recommended mode, shows the confirm button and keeps the
     * position's storage unit.
     */
    private void doGetRecommendPosition(TradeAfterGoodsDtoArrBean bean, BatchBean batchBean) {
        double returnCount = bean.getReturnCount();
        String batchNo = null;
        if (batchBean != null) {
            batchNo = batchBean.getBatchNo();
            //只为第一个批次请求推荐货位
            if (bean.getBatchInfoList().indexOf(batchBean) != 0) {
                return;
            } else {
                returnCount = batchBean.getChooseCount();
            }
        }


        String requestCount;
        if (allowSelectStorageUnit) {
            requestCount = CountUtil.countToStr(BarcodeUtil.assistToBasic(bean.getUnitList(), bean.getSelectUnit(), returnCount));
        } else {
            requestCount = CountUtil.countToStr(returnCount);
        }

        showProgress(true);
        RecommendReqBean recommendReq;
        recommendReq = new RecommendReqBean(DFCacheHelper.getStore(), ownerId, bean.getSpecId(), requestCount, "105", NumberUtil.parseInt(bean.getIsBatch()), batchNo, "" + bean.getIsCertified());

        mModel.getRecommendPosition(recommendReq, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> data) {
                showProgress(false);
                if (data.getCode() == 200) {
                    RecommendPositionBean result = data.getResult().getData();
                    if (result != null && !TextUtils.isEmpty(result.getRecommendPostionName())) {
                        bean.setRecommandHw(result.getRecommendPostionName());
                        bean.setRecommandHwId(result.getRecommendPostionId());

                        if (OrderReturnCacheUtil.getVo().isReceiveByRecommendPosition()) {
                            viewBinding.btSure.setVisibility(View.VISIBLE);
                            bean.setPositionStorageUnit(result.getStorageUnit());
                        }
                    }

                    // Only row 0 is redrawn, which is why callers move the goods to the top first.
                    mAdapter.notifyItemChanged(0);
                } else {
                    onError(ResponseUtil.error(data));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    /**
     * Sends the logistics number as overlay text only when the camera function is on, the camera
     * type matches the fixed string, a video position and aisle are set, and the stored position
     * has a channel and name.
     */
    private void setCameraOsd(String logsticNo) {
//        开启了摄像头的功能服务功能
        if (OrderReturnCacheUtil.getVo().isOpenCameraFunction()) {
            if ("\u6d77\u5eb7\u5f55\u50cf\u673a".equals(OrderReturnCacheUtil.getVo().getCameraType())) {
                //配置了包装和入库的通道
                if (!TextUtils.isEmpty(OrderReturnCacheUtil.getVo().getVideoPosition()) && !TextUtils.isEmpty(OrderReturnCacheUtil.getVo().getAisle())) {
                    CameraPositionBean positionBean = GsonUtil.gsonToBean(OrderReturnCacheUtil.getVo().getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
                    if (positionBean != null) {
                        //如果通道信息不为空
                        if (!TextUtils.isEmpty(positionBean.getChannelName()) && !TextUtils.isEmpty(positionBean.getName())) {
                            positionBean.setOsdStr(logsticNo);
                            //设置录像画面上叠加显示的文字
                            ToHikAppUtil.toHik(this, "SET_OSD", GsonUtil.gsonString(positionBean), getLocalClassName(), 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the sku's unit list and sets the selected unit to the goods' unit, then applies the
     * scan as addNewGoods would without storage units. onComplete rebuilds the adapter.
     */
    private void getGoodsInfosBySkuIds(final TradeAfterGoodsDtoArrBean dtoArrBean, final double convert) {
        showProgress(true);

        CommonPresenter.getGoodsInfosBySkuId(this, dtoArrBean.getSpecId(), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                dtoArrBean.setSelectUnit(dtoArrBean.getUnit());
                for (AssistBarcodeAndUnitCountRateBean skuBean : erpGoodsBeanList) {
                    if (dtoArrBean.getSpecId().equalsIgnoreCase(skuBean.getSkuId())) {
                        dtoArrBean.setUnitList(skuBean.getUnitList());
                        break;
                    }
                }
                if (isSnOnly && "1".equals(dtoArrBean.getIsSn())) {
                    if ("1".equals(dtoArrBean.getIsBatch())) {
                        goToChooseBatch(dtoArrBean, 0);
                    } else {
                        goToAddSnPage(dtoArrBean);
                    }
                } else {
                    //如果是批次
                    if ("1".equals(dtoArrBean.getIsBatch())) {
                        goToChooseBatch(dtoArrBean, convert);
                    } else {
                        dtoArrBean.setReturnCount(convert);
                        reCalReturnCount();
                        mAdapter.notifyItemChanged(0);
                        getItemAssistUnit(goodsList.get(0),null);
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(errorMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
                initAdapter();
            }
        });
    }

    /**
     * Collects distinct skus with a positive count, clears the earlier unit warning, and asks for
     * their position storage units; with no such goods it shows the empty-return message instead.
     */
    private void verifyStorageUnitDiff(String positionId) {
        //收集退货数量大于0的商品skuId，请求库区单位的接口
        List<String> skuIds = new ArrayList<>(16);
        for (TradeAfterGoodsDtoArrBean bean : goodsList) {
            if (bean.getReturnCount() > 0 && !skuIds.contains(bean.getSpecId())) {
                skuIds.add(bean.getSpecId());
            }
        }
        if (CollectionUtil.isEmpty(skuIds)) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_refunds_cannot_be_empty));
            DFSpeeckUtil.speeck(Util.getString(R.string.dis_refunds_cannot_be_empty));
            if (goodsList.size() > 0) {
                viewBinding.recyclerview.scrollToPosition(0);
            }

            return;
        }
        goodsStorageUnitDiffError = null;
        getGoodsPositionStorageUnitList(GsonUtil.gsonString(skuIds), positionId);
    }

    /**
     * Stores, for each goods with a positive count, the first position storage unit that differs
     * from its chosen one, or its own unit when none differs. Goods at a recommended position and
     * accurate-store goods without a position are skipped, and an empty reply clears the units.
     * Then the submit runs again.
     */
    private void getGoodsPositionStorageUnitList(String skuIds, String positionId) {
        // 操作人ID（货主id）,门店 ,skuId
        String operatorId = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;
        showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(operatorId, DFCacheHelper.getStore(), skuIds, positionId, new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> data) {
                if (data.getCode() == 200) {
                    List<GoodsPositionStorageUnitBean> result = data.getResult().getData();
                    if (CollectionUtil.isEmpty(result)) {
                        for (TradeAfterGoodsDtoArrBean bean : goodsList) {
                            if (bean.getReturnCount() > 0) {
                                //清空商品的库区单位
                                bean.setPositionStorageUnit(null);
                            }
                        }
                    } else {
                        Map<String, GoodsPositionStorageUnitBean> map = new HashMap<>();
                        for (GoodsPositionStorageUnitBean unitBean : result) {
                            // Only the first entry for each sku is kept.
                            if (!map.containsKey(unitBean.getSkuId())) {
                                map.put(unitBean.getSkuId(), unitBean);
                            }
                        }
                        for (TradeAfterGoodsDtoArrBean bean : goodsList) {
                            if (bean.getReturnCount() > 0) {
                                if (OrderReturnCacheUtil.getVo().isReceiveByRecommendPosition() && !TextUtils.isEmpty(bean.getRecommandHw())) {
                                    continue;
                                }
                                //入库货位为空且门店精确补货时跳过
                                if (TextUtils.isEmpty(positionId) && DFCacheHelper.isStoreAccurate()) {
                                    continue;
                                }
                                GoodsPositionStorageUnitBean storageUnitBean = map.get(bean.getSpecId());
                                if (storageUnitBean != null && !CollectionUtil.isEmpty(storageUnitBean.getBatchNoStorageUnitList())) {
                                    //给商品设置上库区单位
                                    String positionStorageUnit = null;
                                    //找到与商品库存单位不一样的那个库区单位
                                    for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean batchNoStorageUnitListBean : storageUnitBean.getBatchNoStorageUnitList()) {
                                        if (!TextUtils.isEmpty(batchNoStorageUnitListBean.getStorageUnit()) && !batchNoStorageUnitListBean.getStorageUnit().equals(bean.getStorageUnit())) {
                                            positionStorageUnit = batchNoStorageUnitListBean.getStorageUnit();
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

                    submitReturn(positionId);

                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
            }
        });
    }
}
