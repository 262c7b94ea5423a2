package com.example.distribution.aftersale.activity;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityOrderReturnToWBinding;
import com.example.distribution.aftersale.adapter.OrderReturnToWarehouseAdapter;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;
import com.example.distribution.aftersale.bean.SearchReturnOrderBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.bean.TradeAfterReceiverDtoBean;
import com.example.distribution.aftersale.presenter.OrderReturnToWarehousePresenter;
import com.example.distribution.aftersale.util.OrderReturnCacheUtil;
import com.example.distribution.aftersale.util.OrderReturnCallBack;
import com.example.distribution.aftersale.util.OrderReturnMultiPositionHelper;
import com.example.distribution.aftersale.util.OrderReturnUtil;
import com.example.distribution.dialog.ModifyLogisticDialog;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.common.bean.ModifyLogisticBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.WareHouseBean;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activityresult.ReturnClassificationBean;
import df.jky.pda.common.warehouseclassification.activityresult.WarehouseClassificationContract;
import df.jky.pda.rfid.RFIDManager;
import df.jky.pda.rfid.contract.RfidFastReadContract;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.TaskHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderReturnToWarehouseActivity extends BaseViewBindingActivity<DisActivityOrderReturnToWBinding> implements
        ModifyLogisticDialog.OnOkListener, AppBaseView {


    private ReceiveResultBean commitResultBean;

    private ActivityResultLauncher<Void> rfidRapidIdentificationLauncher;

    private ActivityResultLauncher<ReturnClassificationBean> doWarehouseClassificationLauncher;

    private boolean isBackFromWarehouseClassification;

    private TradeAfterGoodsDtoArrBean mChooseBatchBean;


    @Override
    public void init() {
        setTitleText(Util.getString(R.string.dis_return_storage));
        // The list arrives through the static field and is cleared at once so the static holds no
        // reference after handoff. With no orders there is nothing to show, so the screen closes.
        mDataBeanList = sDataBeans;
        sDataBeans = null;
        if (mDataBeanList == null || mDataBeanList.size() == 0) {
            finish();
            return;
        }

        // RFID快速识别
        rfidRapidIdentification = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));
        // The RFID menu appears only when the device's RFID config and the user's fast-identify
        // setting are both on.
        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
            List<String> moreList = CollectionUtil.toList(getString(R.string.rfid_rfid_identify));
            // Launchers have to be registered before the activity is started, so both are
            // registered during init and only launched later.
            rfidRapidIdentificationLauncher = registerForActivityResult(new RfidFastReadContract(), snList -> {
                if (snList != null && snList.size() > 0) {
                    processRfidRapidIdentify(snList);
                }
            });
            addRightButton(R.mipmap.common_ic_menu, v -> DialogUtil.popupWindow(moreList, v, position -> {
                // Both are reset before each launch so a goods or batch picked earlier does not
                // carry into this scan.
                mSnBatchBean = null;
                mSnGoodsBean = null;
                rfidRapidIdentificationLauncher.launch(null);
            }));
        }

        // 单据分类
        doWarehouseClassificationLauncher = registerForActivityResult(new WarehouseClassificationContract(), this::onDoWarehouseClassification);

        printTagManager = new PrintTagManager(getActivity());

        vo =  OrderReturnCacheUtil.getVo();

        viewBinding.tvOrderUser.setMaxLines(1);
        viewBinding.tvPhoneNum.setMaxLines(1);
        viewBinding.tvOrderAddress.setMaxLines(3, true);

        // 长度>1，显示下拉
        if (mDataBeanList.size() > 1) {
            viewBinding.layoutAfterSaleNo.setVisibility(View.VISIBLE);
        } else {
            viewBinding.layoutAfterSaleNo.setVisibility(View.GONE);
        }

        viewBinding.tvAfterSaleNo.setOnClickListener(v1 -> {
            // The popup lists every order except the current one, compared by identity, so the
            // current order cannot be re-selected.
            if (mDataBeanList != null && mDataBeanList.size() > 1) {
                List<SearchReturnOrderBean> list = new ArrayList<>();
                for (SearchReturnOrderBean bean : mDataBeanList) {
                    if (bean != mDataBean) {
                        list.add(bean);
                    }
                }
                DialogUtil.popupNew(list, v1, position -> {
                    // The confirmation is shown only when the current order already has goods with
                    // a chosen count above zero; otherwise the switch happens directly.
                    boolean hasChoose = false;
                    if (mDataBean != null) {
                        List<TradeAfterGoodsDtoArrBean> goodsBeans = mDataBean.getTradeAfterGoodsDtoArr();
                        if (goodsBeans != null && goodsBeans.size() > 0) {
                            for (TradeAfterGoodsDtoArrBean bean : goodsBeans) {
                                if (bean.getChoosedCount() > 0) {
                                    hasChoose = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (hasChoose) {
                        DialogUtil.confirm(this, getString(R.string.dis_after_sale_change_order_tip),
                                v2 -> checkOrderThenDoReturn(list.get(position)));
                    } else {
                        checkOrderThenDoReturn(list.get(position));
                    }
                });
            }
        });

        // These extras must be read before the first checkOrderThenDoReturn, which passes ownerId
        // on.
        ownerId = getIntent().getStringExtra("owner_id");
        contextId = getIntent().getStringExtra("context_id");
        backToOrderList = getIntent().getBooleanExtra("backToOrderList", false);
        // The first order in the list is opened on entry.
        checkOrderThenDoReturn(mDataBeanList.get(0));
    }

    private List<SearchReturnOrderBean> mDataBeanList;     //外部数据

    /**
     * Static handoff slot. It is filled before this screen opens and emptied in init.
     */
    private static List<SearchReturnOrderBean> sDataBeans;     //外部数据参数传递用

    private PrintTagManager printTagManager;

    private boolean backToOrderList; //返回待收货列表
    // 收货相关内容设置
    private OrderReturnToWarehouseSetVo vo;


    protected final List<TradeAfterGoodsDtoArrBean> mList = new ArrayList<>();

    protected OrderReturnToWarehouseAdapter mAdapter;


    private final List<TradeAfterGoodsDtoArrBean> receivedGoodsList = new ArrayList<>();

    private final OrderReturnToWarehousePresenter mPresenter = new OrderReturnToWarehousePresenter();

    /**
     * 当前退货单
     */
    private SearchReturnOrderBean mDataBean;

    private double returnAll = 0;                    // 退货商品总数量，所有货品数量之和
    private double chooseAll = 0;                    // 本次商品总数量，本次收货所有商品数量之和
    private double chooseAllWithoutAddNew = 0;       // 本次商品总数量，不包含新增商品的数量

    private boolean isContainPackage = false;
    private boolean isSnOnly = false;
    private boolean isScanOnly = false;
    // 需先扫条码，默认关闭
    private boolean needScanBarcodeFirst = false;
    // 隐藏"预期数量"
    private boolean isHideNum = false;

    // 百分比数值
    private double percentVal = 0;
    // 固定数值
    private double fixedVal = 0;

    // 严格按指定货位上架
    private boolean isOrderPositionAccurate = false;

    private boolean isOpen;

    private boolean isChooseNewGoods;

    private boolean isMultiplePositions;

    private final OrderReturnMultiPositionHelper returnMultiPositionHelper = new OrderReturnMultiPositionHelper();

    /**
     * 初始化时是否成功
     */
    private boolean initSucceed = false;

    private final List<WareHouseBean> mOwnerWarehouses = new ArrayList<>();
    private String goodsStorageUnitDiffError;

    private final List<TradeAfterGoodsDtoArrBean> mainBeanList = new ArrayList<>();

    private final List<String> boxNoList = new ArrayList<>();
    private final List<String> boxIdList = new ArrayList<>();

    private Boolean isAllowAddOtherGoods = null;

    private final ArrayList<SerialAndSerial2Bean> mUsedSNs = new ArrayList<>();

    private boolean hasShowLogisticReceivedDialog = false;

    private final TaskHelper mTaskHelper = TaskHelper.getDefaultTask();

    /**
     * Compared with the order's receive-from-order-number flag.
     */
    private static final int RECEIVE_FROM_ORDER_NO = 1;

    private static final int REQUEST_CODE_ADD_SN = 2;

    private static final int REQUEST_CODE_CHOOSE_BATCH = 4;

    private boolean rfidRapidIdentification;
    private boolean allowSelectStorageUnit;


    private String positionId;

    private PositionBean positionBean;

    private String vedioStartTime;

    private String ownerId;

    private String contextId;

    private String newGoodsBarcode;

    private List<ModifyLogisticBean> mLogisticBeans;

    private List<ErpDictionaryBean> mReasonBeans;

    private SerizDetailBean mSerizDetailBean;

    private BatchBean mSnBatchBean;

    private TradeAfterGoodsDtoArrBean mSnGoodsBean;

    private void onDoWarehouseClassification(final ReturnClassificationBean resultBean) {
        // A null result or a missing stock warehouse string is ignored, and nothing is submitted.
        if (resultBean != null && resultBean.getStockWarehouseStr() != null) {
            CommitReceiveGoods commitData = resultBean.getCommitReceiveGoods();
            List<ClassificationBean> beans = resultBean.getClassificationBeans();

            // key 仓库id，value 仓库名字
            Map<String, String> warehousesMap = new HashMap<>();
            // key 仓库id + 商品id + 批次号, value 商品数量
            HashMap<String, Double> goodsCountMap = new HashMap<>();
            // key 仓库id + 商品id + 批次号, value 商品sn的list
            HashMap<String, List<String>> goodsSnMap = new HashMap<>();

            for (ClassificationBean bean : beans) {
                List<ClassificationBean.WarehouseListBean> warehouseListBeans = bean.getWarehouseList();

                if (warehouseListBeans != null && warehouseListBeans.size() > 0) {
                    for (ClassificationBean.WarehouseListBean warehouseListBean : warehouseListBeans) {
                        warehousesMap.put(warehouseListBean.getWarehouseId(), warehouseListBean.getWarehouseName());

                        double goodsAmount = warehouseListBean.getGoodsAmount();
                        if (goodsAmount > 0) {
                            // The bean's serial string is stored whole as one list entry under its
                            // warehouse/goods/batch key.
                            String sns = bean.getSerialNo();
                            if (!TextUtils.isEmpty(sns)) {
                                addSnToMap(goodsSnMap, bean, warehouseListBean, sns);
                            }

                            processGoodsCount(goodsCountMap, warehouseListBean.getWarehouseId(), goodsAmount, bean.getSkuId(), bean.getBatchNo());
                        }
                    }
                }
            }

            List<CommitReceiveGoods.GoodsBean> goodsList = new ArrayList<>();

            buildData(warehousesMap, goodsCountMap, goodsSnMap, goodsList);

            commitData.setGoodsList(goodsList);
            commitData(commitData, false, resultBean.getStockWarehouseStr());
        }
    }

    private void addSnToMap(final Map<String, List<String>> goodsSnMap, final ClassificationBean bean,
                            final ClassificationBean.WarehouseListBean warehouseListBean, final String sn) {
        String key = snMapKey(warehouseListBean.getWarehouseId(), bean.getSkuId(), bean.getBatchNo());
        List<String> snList = goodsSnMap.get(key);
        if (snList == null) {
            snList = new ArrayList<>();
            goodsSnMap.put(key, snList);
        }

        snList.add(sn);
    }

    private String snMapKey(final String warehouseId, final String skuId, final String batchNo) {
        String key;
        // An empty batch number is treated the same as no batch, so both land on the
        // warehouse+goods key.
        if (batchNo == null || batchNo.isEmpty()) {
            key = warehouseId + skuId;
        } else {
            key = warehouseId + skuId + batchNo.toUpperCase();
        }

        return key;
    }

    private void processGoodsCount(final Map<String, Double> goodsCountMap, final String warehouseId,
                                   final double goodsAmount, final String goodsId, final String batchNo) {

        // Every amount is added under two keys: warehouse+goods for the total, and
        // warehouse+goods+upper-cased batch for the batch. Batches b1=2 and b2=3 in W1 for G give
        // "W1G"=5, "W1GB1"=2 and "W1GB2"=3. The parts are joined with no separator.
        String key = warehouseId + goodsId;
        Double goodsCount = goodsCountMap.get(key);
        if (goodsCount == null) {
            goodsCountMap.put(key, goodsAmount);
        } else {
            goodsCountMap.put(key, goodsCount + goodsAmount);
        }

        if (batchNo != null) {
            key = warehouseId + goodsId + batchNo.toUpperCase();
            goodsCount = goodsCountMap.get(key);
            if (goodsCount == null) {
                goodsCountMap.put(key, goodsAmount);
            } else {
                goodsCountMap.put(key, goodsCount + goodsAmount);
            }
        }
    }

    private void buildData(Map<String, String> warehousesMap, Map<String, Double> goodsCountMap, Map<String, List<String>> goodsSnMap,
                           List<CommitReceiveGoods.GoodsBean> goodsList) {

        // Cleared on every build so an error from an earlier submission does not carry over.
        goodsStorageUnitDiffError = null;

        String customerId = null;
        String customerName = null;
        TradeAfterReceiverDtoBean receiverDtoBean = mDataBean.getTradeAfterReceiverDto();
        if (receiverDtoBean != null) {
            customerId = receiverDtoBean.getCustomerId();
            customerName = receiverDtoBean.getCustomerName();
        }

        for (String warehouseId : warehousesMap.keySet()) {
            for (TradeAfterGoodsDtoArrBean goodsBean : mList) {
                Double localCount = goodsCountMap.get(warehouseId + goodsBean.getSpecId());

                // Only goods with a positive count in this warehouse and a positive chosen count
                // produce a submission entry.
                if (localCount != null && localCount > 0) {
                    double chooseCount = localCount;

                    List<BatchBean> batchInfoList = goodsBean.getBatchInfoList();

                    if (goodsBean.getChoosedCount() > 0) {
                        // 需要做序列号归属判断
                        if (isSnOnly && "1".equals(goodsBean.getIsSn()) && "1".equals(goodsBean.getIsBatch()) && goodsBean.getSnList().size() > 0) {
                            ArrayList<SerialAndSerial2Bean> snList = goodsBean.getChooseSnList();
                            // 先把序列号加上批次号
                            for (SerialAndSerial2Bean serial1 : goodsBean.getSnList()) {
                                for (SerialAndSerial2Bean serial2 : snList) {
                                    // This writes the batch number onto the matching object in the
                                    // chosen-SN list. Only the first equal entry is updated.
                                    if (serial1.equals(serial2)) {
                                        serial2.setBatchNo(serial1.getBatchNo());
                                        break;
                                    }
                                }
                            }

                            BigDecimal goodsSnCount = BigDecimal.valueOf(chooseCount);
                            // chooseCount is above zero here (guarded where it is read), so the
                            // division cannot hit zero. The scale is SNs per unit rounded to 4
                            // places; for example, 3 SNs against a count of 6 gives 0.5000.
                            BigDecimal scale = new BigDecimal(snList.size()).divide(goodsSnCount, 4, RoundingMode.HALF_UP);
                            for (BatchBean batchBean : batchInfoList) {
                                int count = 0;
                                for (SerialAndSerial2Bean serial2 : snList) {
                                    if (batchBean.getBatchNo() != null && batchBean.getBatchNo().equalsIgnoreCase(serial2.getBatchNo())) {
                                        count++;
                                    }
                                }
                                // 按批次序列号数量折算，四舍五入保留4位小数
                                double val = new BigDecimal(count).multiply(scale).setScale(4, RoundingMode.HALF_UP).doubleValue();
                                batchBean.setChooseCount(val);
                            }
                        }

                        Map<String, ReceiveGoods.BatchInfoBean> rManager = new HashMap<>(16);
                        for (BatchBean batchBean : batchInfoList) {
                            // The lookup upper-cases the batch number to match the keys built in
                            // processGoodsCount. A null batch number becomes whatever
                            // StringUtil.val gives, so that key must agree with the one written
                            // there.
                            Double batchCount = goodsCountMap.get(warehouseId + goodsBean.getSpecId() + StringUtil.val(batchBean.getBatchNo()).toUpperCase());
                            if (batchCount != null && batchCount > 0) {
                                double chooseBatchCount = batchCount;
                                // The amount reported for a batch is the warehouse's count, yet
                                // batches whose own chosen count is zero or less are skipped, even
                                // when the warehouse holds stock for them.
                                if (batchBean.getChooseCount() <= 0) {
                                    continue;
                                }

                                // Batch entries sharing a batch number are merged into one, with
                                // amounts added as BigDecimal so repeated sums do not pick up
                                // double rounding error.
                                ReceiveGoods.BatchInfoBean bb = rManager.get(batchBean.getBatchNo());
                                if (bb == null) {
                                    bb = new ReceiveGoods.BatchInfoBean(String.valueOf(batchBean.getBatchId()),
                                            batchBean.getBatchNo(),
                                            batchBean.getProductDate(),
                                            batchBean.getExpireDate(),
                                            String.valueOf(chooseBatchCount),
                                            batchBean.getShelfLife(),
                                            batchBean.getShelfLifeUnit());

                                    // 需要批次编码值
                                    bb.setBatchNumber(batchBean.getBatchNumber());
                                    rManager.put(batchBean.getBatchNo(), bb);
                                } else {
                                    bb.setBatchAmount(NumberUtil.toBigDecimal(bb.getBatchAmount()).add(
                                            NumberUtil.toBigDecimal(chooseBatchCount)
                                    ).toString());
                                }
                            }
                        }

                        List<ReceiveGoods.BatchInfoBean> choosedBatchInfoList = new ArrayList<>(rManager.values());

                        // SNs filed under the no-batch key are taken from the goods' chosen SNs.
                        // Each batch then adds its own SNs, tagged with that batch number.
                        List<SerialAndSerial2Bean> tempSnList = new ArrayList<>(getSplitSnList(goodsBean.getChooseSnList(), goodsSnMap.get(snMapKey(warehouseId, goodsBean.getSpecId(), null))));
                        // 加批次后的"发货序列号"
                        for (BatchBean batchBean : batchInfoList) {
                            for (SerialAndSerial2Bean batchSn : getSplitSnList(batchBean.getSnList(), goodsSnMap.get(snMapKey(warehouseId, goodsBean.getSpecId(), batchBean.getBatchNo())))) {
                                batchSn.setBatchNo(batchBean.getBatchNo());
                                tempSnList.add(batchSn);
                            }

                            if (allowSelectStorageUnit) {
                                batchBean.setStorageUnit(goodsBean.getStorageUnit());
                            }
                        }

                        // 商品按各个仓库自己的货位分开上报数据
                        List<CommitReceiveGoods.GoodsBean.PositionBean> hwList = new ArrayList<>();
                        // Position choice runs in order: the recommended position when that mode
                        // is on and one exists; otherwise the chosen positionId; otherwise a null
                        // position, but only when placement is not strict. With strict placement
                        // and nothing chosen, hwList stays empty.
                        if (isReceiveByRecommendPosition() && !TextUtils.isEmpty(goodsBean.getRecommandHw())) {
                            CommitReceiveGoods.GoodsBean.PositionBean bean = new CommitReceiveGoods.GoodsBean.PositionBean(
                                    goodsBean.getRecommandHwId(), chooseCount, choosedBatchInfoList, tempSnList);
                            bean.setMemo(goodsBean.getGoodsRemarks());

                            if (allowSelectStorageUnit && isOrderPositionAccurate) {
                                bean.setStorageUnit(goodsBean.getStorageUnit());
                            }
                            hwList.add(bean);
                        } else if (!TextUtils.isEmpty(positionId) || !isOrderPositionAccurate) {
                            // 严格按指定货位上架且未选择货位时，不添加货位
                            CommitReceiveGoods.GoodsBean.PositionBean bean = new CommitReceiveGoods.GoodsBean.PositionBean(
                                    positionId, chooseCount, choosedBatchInfoList, tempSnList);
                            bean.setMemo(goodsBean.getGoodsRemarks());

                            if (allowSelectStorageUnit && isOrderPositionAccurate) {
                                bean.setStorageUnit(goodsBean.getStorageUnit());
                            }
                            hwList.add(bean);
                        }

                        int isNeedBatchNo = NumberUtil.parseInt(goodsBean.getIsBatch());
                        int isNeedSn = NumberUtil.parseInt(goodsBean.getIsSn());
                        // When receiving from the order number, the after-sale id and number are
                        // sent empty.
                        boolean isReceiveFromOrderNo = mDataBean.getReceiveFromOrderNo() == RECEIVE_FROM_ORDER_NO;
                        boolean isNoticeNo = mDataBean.getIsNoticeNo() == 1;
                        // Notice-number orders take the number from each goods row; other orders
                        // use the trade number.
                        String noticeNoOrPreInNo = isNoticeNo ? goodsBean.getNoticeNo() : mDataBean.getTradeNo();

                        CommitReceiveGoods.GoodsBean localBean = new CommitReceiveGoods.GoodsBean(goodsBean.getSpecId(),
                                String.valueOf(chooseCount),
                                isReceiveFromOrderNo ? "" : StringUtil.val(goodsBean.getTradeAfterId()),
                                isReceiveFromOrderNo ? "" : StringUtil.val(goodsBean.getTradeAfterNo()),
                                noticeNoOrPreInNo,
                                chooseCount, "", goodsBean.getUnit(),
                                goodsBean.getGoodsNo(),
                                goodsBean.getGoodsName(),
                                goodsBean.getSpecName(),
                                goodsBean.getStockinDetailId(),
                                isNeedBatchNo,
                                isNeedSn, hwList,
                                mDataBean.getOrderFrom(),
                                goodsBean.getFromFit(),
                                mDataBean.getTradeNo(),
                                goodsBean.getSubTradeId(),
                                mDataBean.getTradeAfterOnlineId(),
                                mDataBean.getSourceTradeAfterNo(),
                                customerName,
                                customerId
                        );

                        localBean.setNoticeNo(goodsBean.getNoticeNo());
                        localBean.setIsCertified(goodsBean.getIsCertified());
                        localBean.setIsNewAdd(goodsBean.getIsNewAdd());
                        localBean.setShopName(mDataBean.getShopName());
                        localBean.setShopId(mDataBean.getShopId());

                        localBean.setSourceWarehouseName(warehousesMap.get(warehouseId));
                        localBean.setSourceWarehouseId(warehouseId);

                        // Goods with no position entry are left out of the submission entirely,
                        // even though their counts were gathered.
                        if (!CollectionUtil.isEmpty(hwList)) {
                            goodsList.add(localBean);
                        }
                    }
                }
            }
        }
    }

    /**
     * Results follow the order of targetSnList. Names not found in srcSnList are dropped, and a
     * null or empty target gives an empty list.
     */
    private List<SerialAndSerial2Bean> getSplitSnList(final List<SerialAndSerial2Bean> srcSnList, final List<String> targetSnList) {
        List<SerialAndSerial2Bean> tempSnList = new ArrayList<>();
        if (targetSnList != null && targetSnList.size() > 0) {
            for (String sn : targetSnList) {
                SerialAndSerial2Bean tempSn = SnUtil.getBeanBySn(srcSnList, sn);
                if (tempSn != null) {
                    tempSnList.add(tempSn);
                }
            }
        }

        return tempSnList;
    }

    private void checkOrderThenDoReturn(final SearchReturnOrderBean selectOrder) {
        // The current order is set before the check so that both callbacks work on the selected
        // order.
        mDataBean = selectOrder;
        OrderReturnUtil.orderReturn(ownerId, mDataBean, new OrderReturnCallBack() {
            @Override
            public void onNoWarehouse() {
                // With no warehouse resolved for the order, the owner's warehouses are loaded
                // instead of starting the return.
                getOwnerWarehouse(mDataBean);
            }

            @Override
            public void onSuccess() {
                Util.playSuccess();
                startOrderReturn();
            }
        });
    }

}
