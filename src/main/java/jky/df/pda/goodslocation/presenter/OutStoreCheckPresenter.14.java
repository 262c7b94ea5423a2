package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addbatch.bean.BatchSerialInfoBean;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.PrintOrderBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.util.WeightUnitUtil;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.util.UnitAssistShowUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.bean.RecommondMaterial;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

/**
 * 验货
 */
public class OutStoreCheckPresenter extends BasePresenter<OutStoreCheckView> {

    private String orderType;
    /**
     * Set to 1 once a scan has moved quantity to another batch.
     */
    private int isChangeBatchNo;
    private boolean isContainGift;
    /**
     * 出库单详情数据
     */
    private OutStoreGoodsBean mOrder;
    /**
     * 商品列表以及商品的附加单位信息
     */
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList;
    /**
     * 扫码之后定位的位置
     */
    private int index;

    private RecommondMaterial recommondMaterial;
    private boolean isShowMaterials;
    /**
     * Known batches of the order's SKUs. These are the candidates when a scanned serial's batch
     * differs from the rows' batches.
     */
    private List<BatchSerialInfoBean.BatchinfoBean> batchList;
    private String unitAssistBatchA;
    private String orderNo;
    private boolean pickCountAddByScan;
    private boolean stockManagerClose;
    private String vedioStartTime;
    private PrintOrderBean printOrderBean;
    /**
     * 数据库设置参数
     */
    private PrintBean settingBean;
    private List<OutStoreGoodsBean.GoodsListBean> materialGoodsList;
    private boolean isAddPack;
    private boolean isShowInvoiceInfo;
    private boolean isRegisterWeight;
    private boolean weightFlag;
    private List<String> serialList;
    private PrintTagManager printTagManager;
    private LinearLayout printLabel;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean.BatchListBean, BaseViewHolder> adapter;
    private boolean firstGoInActivity;
    /**
     * When true, a scanned serial must match an existing row's batch, and batch switching is
     * skipped.
     */
    private boolean isStoreAccurate;
    private List<OutStoreGoodsBean.GoodsListBean> autoFinishHideGoodsList;

    /**
     * Orders rows by goodsSeq ascending. Used only when showing goods numbers is enabled.
     */
    public static class ComparatorSort implements Comparator<OutStoreGoodsBean.GoodsListBean> {

        @Override
        public int compare(OutStoreGoodsBean.GoodsListBean o1, OutStoreGoodsBean.GoodsListBean o2) {
            if (o1.getGoodsSeq() > o2.getGoodsSeq()) {
                return 1;
            }
            if (o1.getGoodsSeq() < o2.getGoodsSeq()) {
                return -1;
            }
            return 0;
        }
    }


    /**
     * 查询商品序列号是否在订单中存在
     */
    private void checkSerialNo(final String result) {
        // Local duplicate check before any network call. Only SN rows that already hold a serial
        // list are searched.
        for (OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
            if ("1".equals(temp.getIsSn()) && temp.getSerialList() != null) {
                if (isSnRepeat(temp, result)) {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                            result + Util.getString(R.string.common_add_sn_sn_scaned));
                    return;
                }
            }
        }
        getView().showProgress(true);
        CommonPresenter.checkSerialNo(getView().getActivity(), result, mOrder.getOwnerId(), mOrder.getWarehouseId(), new CallBack<List<CheckSerialBean>>() {
            @Override
            public void onSuccess(List<CheckSerialBean> checkSerialBeans) {
                getView().showProgress(false);
                if (CollectionUtil.isEmpty(checkSerialBeans)) {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
                    return;
                }
                List<OutStoreGoodsBean.GoodsListBean> list = new ArrayList<>();
                CheckSerialBean temp = checkSerialBeans.get(0);
                if (!isExistSkuIdInList(temp, result, list, checkSerialBeans)) {
                    return;
                }
                // Several results for one serial means several batches. The user picks one, and it
                // goes through the same batch check.
                if (checkSerialBeans.size() == 1) {
                    verifyBatchNoIsInOrder(temp, result);
                } else {
                    DialogUtil.showBatch(getView().getActivity(), checkSerialBeans, (adapter, view, position) -> {
                        CheckSerialBean checkSerialBean = checkSerialBeans.get(position);
                        verifyBatchNoIsInOrder(checkSerialBean, result);
                    });
                }
            }

            /**
             * 校验SKU是否在订单中且仍可验货；库存精确时直接处理，返回false表示无需继续
             */
            private boolean isExistSkuIdInList(CheckSerialBean temp, String result, List<OutStoreGoodsBean.GoodsListBean> list, List<CheckSerialBean> checkSerialBeans) {
                boolean isExist = false;
                boolean hasCanScan = false;
                for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                    if (temp.getSkuId().equals(bean.getSkuId())) {
                        isExist = true;
                        // isExist stays true for fully picked rows, so the two error messages
                        // below tell "not in order" apart from "already picked complete".
                        if (bean.getPickedCount() < bean.getSellCount()) {
                            hasCanScan = true;
                            break;
                        }
                    }
                }
                if (!isExist) {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
                    return false;
                }
                if (!hasCanScan) {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
                    return false;
                }
                // With accurate stock, batches are never switched. The serial is only accepted on
                // an SN row whose batch matches one of the batches returned for that serial and
                // that has room for one more. Every path here returns false, so
                // verifyBatchNoIsInOrder is never reached.
                if (isStoreAccurate) {
                    for (OutStoreGoodsBean.GoodsListBean goodBean : mGoodsList) {
                        if ("1".equals(goodBean.getIsSn())) {
                            if (goodBean.getSkuId().equals(temp.getSkuId())) {
                                if (goodBean.getPickedCount() + 1 <= goodBean.getSellCount()) {
                                    for (CheckSerialBean serialBean : checkSerialBeans) {
                                        if (StringUtil.val(goodBean.getBatchNo()).equalsIgnoreCase(StringUtil.val(serialBean.getBatchNo()))) {
                                            list.add(goodBean);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (!CollectionUtil.isEmpty(list)) {
                        if (list.size() == 1) {
                            addTraceSourceCode(list.get(0), result, true);
                        } else {
                            DialogUtil.showBatch(getView().getActivity(), list, (adapter, view, position) -> {
                                OutStoreGoodsBean.GoodsListBean goodBean = list.get(position);
                                addTraceSourceCode(goodBean, result, true);
                            });
                        }
                    } else {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
                    }
                    return false;
                }
                return true;
            }

            @Override
            public void onFail(String errorMsg) {
                super.onFail(errorMsg);
                getView().showProgress(false);
                // A failed lookup shows the same message as a lookup that returns nothing.
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
            }
        });
    }

    /**
     * 将扫码的序列号添加到订单商品中
     *
     * @param temp
     * @param checkSerial
     * @param isAddPickCount
     */
    private void addTraceSourceCode(OutStoreGoodsBean.GoodsListBean temp, String checkSerial, boolean isAddPickCount) {
        {
            // Each of the three serial lists is created when missing and written back, so the row
            // always ends up holding them.
            List<String> list;
            if (temp.getSerialList() != null) {
                list = temp.getSerialList();
            } else {
                list = new ArrayList<>();
            }
            List<String> scanList;
            if (temp.getCurrentSnList() != null){
                scanList = temp.getCurrentSnList();
            }else {
                scanList = new ArrayList<>();
            }
            List<SerialAndSerial2Bean> serialAndSerial2Beans;
            if (temp.getSnAndSn2List() != null) {
                serialAndSerial2Beans = temp.getSnAndSn2List();
            } else {
                serialAndSerial2Beans = new ArrayList<>();
            }
            list.add(checkSerial);
            scanList.add(checkSerial);
            serialAndSerial2Beans.add(new SerialAndSerial2Bean(checkSerial, null, temp.getBatchNo()));
            temp.setSerialList(list);
            temp.setSnAndSn2List(serialAndSerial2Beans);
            temp.setCurrentSnList(scanList);
            // False when the caller has already set the counts itself, in which case it also does
            // its own list refresh.
            if (isAddPickCount) {
                temp.setPickedCount(DoubleUtil.doubleAdd(temp.getPickedCount(), 1));
            }
            // currentPickedCount mirrors pickedCount whether or not the count was raised.
            temp.setCurrentPickedCount(temp.getPickedCount());
            temp.setScanBarcoded(true);
            if (isAddPickCount) {
                // index records the scanned row's position for refreshData.
                index = mGoodsList.indexOf(temp);
                refreshData(true);
            }
        }
    }

    /**
     * 验证该SKU+批次是否在该单据中存在,包括待验数
     *
     * @param temp
     * @param checkSerial
     */
    private void verifyBatchNoIsInOrder(CheckSerialBean temp, String checkSerial) {
        // First pass: an exact SKU and batch match, compared case-insensitively with null read as
        // empty, that still has room for one more unit. Batch switching below runs only when none
        // exists.
        for (OutStoreGoodsBean.GoodsListBean goodBean : mGoodsList) {
            if (temp.getSkuId().equals(goodBean.getSkuId())) {
                if (StringUtil.val(goodBean.getBatchNo()).equalsIgnoreCase(StringUtil.val(temp.getBatchNo()))) {
                    //订单商品批次相同
                    if (goodBean.getPickedCount() + 1 <= goodBean.getSellCount()) {
                        addTraceSourceCode(goodBean, checkSerial, true);
                        return;
                    }
                }
            }
        }
        //规则:SKU+批次在单据中存在,该SKU待验数是否有减少,有则匹配同SKU下批次
        List<BatchSerialInfoBean.BatchinfoBean> canSwitchList = new ArrayList<>();
        // Candidates are known batches with the scanned serial's batch number whose SKU appears
        // anywhere in the order.
        if (!CollectionUtil.isEmpty(batchList)) {
            for (BatchSerialInfoBean.BatchinfoBean bean : batchList) {
                if (StringUtil.val(temp.getBatchNo()).equalsIgnoreCase(bean.getBatchNo())) {
                    for (OutStoreGoodsBean.GoodsListBean goodBean : mGoodsList) {
                        if (bean.getSkuId().equalsIgnoreCase(goodBean.getSkuId())) {
                            canSwitchList.add(bean);
                            break;
                        }
                    }
                }
            }
        }
        //寻找待切换批次
        BatchSerialInfoBean.BatchinfoBean canSwitchBatch = null;
        // Takes the first candidate whose SKU, summed over all its rows, is still short of its
        // sell count.
        for (BatchSerialInfoBean.BatchinfoBean bean : canSwitchList) {
            double sellCount = 0;
            double pickedCount = 0;
            for (OutStoreGoodsBean.GoodsListBean goodBean : mGoodsList) {
                if (bean.getSkuId().equalsIgnoreCase(goodBean.getSkuId())) {
                    pickedCount = DoubleUtil.doubleAdd(pickedCount, goodBean.getPickedCount());
                    sellCount = DoubleUtil.doubleAdd(sellCount, goodBean.getSellCount());
                }
            }
            if (pickedCount < sellCount) {
                canSwitchBatch = bean;
                break;
            }
        }
        if (canSwitchBatch == null) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
            return;
        }
        OutStoreGoodsBean.GoodsListBean canScanGoods = null;
        OutStoreGoodsBean.GoodsListBean sameBatchGoods = null;
        // canScanGoods is the first row of the SKU with remaining quantity. sameBatchGoods is the
        // last row of the SKU already on the switched batch.
        for (OutStoreGoodsBean.GoodsListBean goodBean : mGoodsList) {
            if (canSwitchBatch.getSkuId().equalsIgnoreCase(goodBean.getSkuId())) {
                if (goodBean.getBatchNo().equalsIgnoreCase(canSwitchBatch.getBatchNo())) {
                    sameBatchGoods = goodBean;
                }
                if (goodBean.getPickedCount() < goodBean.getSellCount()) {
                    if (canScanGoods == null) {
                        canScanGoods = goodBean;
                    }
                }
            }
        }
        if (canScanGoods != null) {
            // addReductionBatchGoods receives a clone of the row taken before any count below
            // changes, so it sees the row's state from before the switch.
            addReductionBatchGoods(canScanGoods.clone(), canSwitchBatch);
        } else {
            return;
        }
        // One unit moves from canScanGoods to the row already on the switched batch. For example,
        // canScan sell 3 and picked 1 becomes sell 2; sameBatch sell 2 and picked 2 becomes 3/3.
        // The picked count is raised here, so addTraceSourceCode is called with false.
        if (sameBatchGoods != null) {
            sameBatchGoods.setPickedCount(DoubleUtil.doubleAdd(sameBatchGoods.getPickedCount(), 1));
            sameBatchGoods.setSellCount(DoubleUtil.doubleAdd(sameBatchGoods.getSellCount(), 1));
            // A row with nothing picked and a sell count of 1 would be left with a sell count of
            // 0, so it is removed instead of decremented.
            if (canScanGoods.getPickedCount() == 0 && canScanGoods.getSellCount() == 1) {
                mGoodsList.remove(canScanGoods);
                canScanGoods = null;
            } else {
                canScanGoods.setSellCount(DoubleUtil.sub(canScanGoods.getSellCount(), 1));
            }
            mGoodsList.remove(sameBatchGoods);
            mGoodsList.add(0, sameBatchGoods);
            addTraceSourceCode(sameBatchGoods, checkSerial, false);
        } else if (canScanGoods.getPickedCount() == 0 && canScanGoods.getSellCount() == 1) {
            canScanGoods.setBatchNo(canSwitchBatch.getBatchNo());
            canScanGoods.setBatchId(canSwitchBatch.getBatchId());
            canScanGoods.setPickedCount(1);
            mGoodsList.remove(canScanGoods);
            mGoodsList.add(0, canScanGoods);
            addTraceSourceCode(canScanGoods, checkSerial, false);
            sameBatchGoods = null;
            canScanGoods = null;
        } else {
            // This splits one unit off into a new 1/1 row on the new batch. For example, sell 5
            // and picked 2 becomes source 4/2 plus new 1/1. The serial lists are nulled so the
            // clone gets fresh lists in addTraceSourceCode and does not add to the source row's
            // lists.
            sameBatchGoods = canScanGoods.clone();
            sameBatchGoods.setPickedCount(1);
            sameBatchGoods.setSellCount(1);
            sameBatchGoods.setBatchNo(canSwitchBatch.getBatchNo());
            sameBatchGoods.setBatchId(canSwitchBatch.getBatchId());
            sameBatchGoods.setSnAndSn2List(null);
            sameBatchGoods.setSerialList(null);
            sameBatchGoods.setCurrentSnList(null);
            canScanGoods.setSellCount(DoubleUtil.sub(canScanGoods.getSellCount(), 1));
            mGoodsList.add(0, sameBatchGoods);
            addTraceSourceCode(sameBatchGoods, checkSerial, false);
        }
        //刷新界面
        if (canScanGoods != null || sameBatchGoods != null) {
            // Without unit info, assistUnitConvert is called and the method returns before the
            // adapter refresh, scroll, sound, isChangeBatchNo and checkAndComfirm below.
            if (sameBatchGoods.getUnitInfos() == null) {
                assistUnitConvert(sameBatchGoods, true);
                return;
            }
            unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(sameBatchGoods.getUnitInfos(), BigDecimal.valueOf(sameBatchGoods.getSellCount()),
                    sameBatchGoods.getUnit());
            if (canScanGoods != null) {
                String result = UnitAssistShowUtil.calcUnitShow(canScanGoods.getUnitInfos(), BigDecimal.valueOf(canScanGoods.getSellCount()),
                        canScanGoods.getUnit());
                // Falls back to count plus base unit when no assist-unit text can be built.
                canScanGoods.setUnitAssistShow(TextUtils.isEmpty(result) ? (CountUtil.countToStr(canScanGoods.getSellCount()) + canScanGoods.getUnit()) : result);
            }
            if (TextUtils.isEmpty(unitAssistBatchA)) {
                unitAssistBatchA = CountUtil.countToStr(sameBatchGoods.getSellCount()) + sameBatchGoods.getUnit();
            }
            sameBatchGoods.setUnitAssistShow(unitAssistBatchA);
        }
        simpleAdapter.notifyDataSetChanged();
        getView().getList().smoothScrollToPosition(0);
        Util.playSuccess();
        // Marks that the order's batch assignment has changed.
        isChangeBatchNo = 1;
        checkAndComfirm();
    }

    /**
     * 销售出库单获取数据
     *
     * @param number           单号
     * @param isRefreshDataOnly
     */
    private void dealData(String number, boolean isRefreshDataOnly, DFResponse<OutStoreGoodsBean> response) {
        // This is cleared before the null-data check, so it is emptied even when the response
        // carries no data.
        autoFinishHideGoodsList.clear();
        if (response.getResult().getData() == null) {
            return;
        }
        vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
        mGoodsList = response.getResult().getData().getGoodsList();
        if (settingBean.isShowGoodsNumber()) {
            // Equal sequence numbers compare as 0, and Collections.sort is stable, so rows with
            // the same goodsSeq keep their server order.
            Collections.sort(mGoodsList, new ComparatorSort());
        }
        batchList = response.getResult().getData().getBatchInfoList();
        // batchInfoList takes precedence, and batchList is used only when it is absent.
        if (batchList == null && response.getResult().getData().getBatchList() != null) {
            batchList = response.getResult().getData().getBatchList();
        }
        batchListGoodsToGoods();
        if (isShowMaterials) {
            if (recommondMaterial != null) {
                if (recommondMaterial.getRecommendSuccess() == 1) {
                    materialBeanToGoodsBean();
                }
                if (isShowMaterials && "引用推荐包材登记".equals(settingBean.getMaterialsApply()) && recommondMaterial != null) {
                    if (materialGoodsList != null) {
                        // Material rows are appended only when not all of them are present
                        // already, so a refresh does not add them twice.
                        if (!mGoodsList.containsAll(materialGoodsList)) {
                            mGoodsList.addAll(materialGoodsList);
                        }
                    }
                }
            }
        }
        orderNo = number;
        // mOrder is assigned only after the goods list is built. Calls above this line still see
        // the previous order.
        mOrder = response.getResult().getData();
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("5", mOrder.getOwnerId(), mOrder.getWarehouseId());
        setResponseData(response);

        if (!stockManagerClose) {
            getView().getScanEdit().setHint(Util.getString(R.string.location_scan_goods_box_barcode));
        }
        Util.playSuccess();
        setOrderTag(response.getResult().getData());
        getView().getButtonLayout().setVisibility(View.VISIBLE);
        getView().getBtAddPack().setVisibility(isAddPack ? View.VISIBLE : View.GONE);
        getListorderLogistic(mOrder.getOrderId(), isRefreshDataOnly);
        printOrderBean = new PrintOrderBean(mOrder.getOrderId(), mOrder.getShopId(), mOrder.getLogisticId(), mOrder.getLogisticNo(), null, "order", orderType, null, mOrder.getOrderNo());
        printOrderBean.setLogisticName(StringUtil.val(mOrder.getLogisticName()));
        verifyOrderSerialCheckEnable();
        //判断是否是自动称重
        if (isRegisterWeight&&settingBean.getWeightType().equals("自动称重")) {
            weightFlag = true;
            getBlueBlanceWeight();
        }else if(settingBean.getWeightType().equals("引用预估重量") && !TextUtils.isEmpty(mOrder.getEstimateWeight())){
            String s = WeightUnitUtil.gramWeightShowStr(Double.parseDouble(mOrder.getEstimateWeight()), settingBean.getWeightUnit());
            getView().getViewPackageWeight().setText(CountUtil.countToStr(s));
        }
        // The assist-info panels are set only on the first load, so later refreshes keep whatever
        // the user has expanded.
        if (firstGoInActivity) {
            if (isRegisterWeight || isShowInvoiceInfo || isShowMaterials) {
                getView().getAssistInfoHideView().setVisibility(View.VISIBLE);
            }
            getView().getAssistInfoShowView().setVisibility(View.GONE);
        }
        // Cleared on every load, including refreshes.
        firstGoInActivity = false;
        if (isContainGift) {
            giftGoodsDeal();
        } else {
            loadData();
        }
        if (!TextUtils.isEmpty(mOrder.getLogisticNo())){
            setCameraOsd(mOrder.getLogisticNo());
        }
        if (settingBean.isPrintLabel()) {
            // Labels are printed at load only when printing is enabled and configured for the
            // start of inspection.
            if (settingBean.getPrintLabelOpp().equals("开始验货")) {
                printLabel();
            }
        }
    }

    /**
     * 打印标签
     */
    private void printLabel() {
        List<PrintBarCodeBean> list = new ArrayList<>();
        // "打印全部" prints a label for every row. Otherwise only rows whose outer SKU is non-empty
        // and differs from the base form of the SKU barcode are printed.
        if (settingBean.getPrintLabelRules().equals("打印全部")) {
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean();
                printBarCodeBean.setSkuId(goodsListBean.getSkuId());
                // The label count is derived from the row's sell count by PrintTagManager.
                printBarCodeBean.setPrintCount(PrintTagManager.getPrintCount(goodsListBean.getSellCount()));
                printBarCodeBean.setBatchNo(goodsListBean.getBatchNo());
                printBarCodeBean.setGoodsNo(goodsListBean.getGoodsNo());
                printBarCodeBean.setSkuName(goodsListBean.getSkuName());
                list.add(printBarCodeBean);
            }
        } else {
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                if (!TextUtils.isEmpty(goodsListBean.getOuterSku())) {
                    if (!goodsListBean.getOuterSku().equals(BarcodeUtil.baseBarcode(goodsListBean.getSkuBarcode()))) {
                        PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean();
                        printBarCodeBean.setSkuId(goodsListBean.getSkuId());
                        printBarCodeBean.setPrintCount(PrintTagManager.getPrintCount(goodsListBean.getSellCount()));
                        printBarCodeBean.setBatchNo(goodsListBean.getBatchNo());
                        printBarCodeBean.setGoodsNo(goodsListBean.getGoodsNo());
                        printBarCodeBean.setSkuName(goodsListBean.getSkuName());
                        list.add(printBarCodeBean);
                    }
                }
            }
        }
        // Nothing is sent to the printer when no row qualifies.
        if (!CollectionUtil.isEmpty(list)) {
            printTagManager.receiptPrint(list, null);
        }
    }
}
