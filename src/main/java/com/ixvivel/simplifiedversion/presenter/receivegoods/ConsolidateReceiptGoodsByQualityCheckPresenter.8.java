package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * These are all order lines, and matching and count checks run over this list, not only the
     * shown rows.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private StockInOrderBean orderBean;
    // 默认商品列表
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    // 是否校验可多收 默认不校验可多收
    private boolean moreCountVerify = false;
    // 百分比
    private String percentVal;
    // 固定值
    private String fixedVal;
    /**
     * 箱
     */
    private final Map<String, StockInOrderBean.StockInDetailViewsBean> boxMap;
    /**
     * These are order lines held outside the adapter; refreshBoxGoods moves lines from here into
     * it.
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;

    /**
     * 获取箱中货品辅助条码转换信息
     *
     * @param boxBeanList
     */
    private void getBoxGoodsBarcodeConvert(final List<ReceiveBoxBean> boxBeanList, final String barcode) {
        // The progress indicator is hidden in onComplete.
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(getSkuBarcodes(boxBeanList), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> result) {
                // The view may be gone by the time the response arrives, and then nothing is
                // changed.
                if (getView() == null) {
                    return;
                }
                // Both a non-200 code and an empty conversion list fall through to the failure
                // toast.
                if (result.getCode() == 200 && !CollectionUtil.isEmpty(result.getResult().getData())) {
                    List<AssistBarcodeConvertBean> list = (List<AssistBarcodeConvertBean>) result.getResult().getData();
                    boolean isMoreCount = false;
                    List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList = new ArrayList<>();
                    List<AssistBarcodeConvertBean> assistBarcodeConvertBeans = new ArrayList<>();
                    StringBuilder notExisted = new StringBuilder();
                    Map<String, AssistBarcodeConvertBean> assistBarcodeConvertBeanMap = new HashMap<>();
                    for (AssistBarcodeConvertBean assistBarcodeConvertBean : list) {
                        // A later conversion entry for the same SKU replaces an earlier one.
                        assistBarcodeConvertBeanMap.put(assistBarcodeConvertBean.getSkuId(), assistBarcodeConvertBean);
                    }
                    Set<String> skuIdSet = new HashSet<>();
                    for (ReceiveBoxBean boxGoods : boxBeanList) {
                        skuIdSet.add(boxGoods.getSkuId());
                    }
                    for (String skuId : skuIdSet) {
                        double allCount = 0;
                        for (ReceiveBoxBean boxGoods : boxBeanList) {
                            if (skuId.equals(boxGoods.getSkuId())) {
                                allCount = DoubleUtil.doubleAdd(allCount, NumberUtil.parseDouble(boxGoods.getBoxCount()));
                            }
                        }
                        double allDonePickedCount = 0;
                        double allUninnerCount = 0;
                        double tempFixedCount = 0;
                        double allSkuCount = 0;
                        for (StockInOrderBean.StockInDetailViewsBean orderGood : initOrderGoods) {
                            // Only order lines of the same mode as the current scan are counted.
                            if (skuId.equals(orderGood.getSkuId()) && getIsSameModeGoods(orderGood)) {
                                double convertCount = 1;
                                AssistBarcodeConvertBean assistBarcodeConvertListBean = assistBarcodeConvertBeanMap.get(orderGood.getSkuId());
                                if (assistBarcodeConvertListBean != null) {
                                    // This single-element list is reused for every line and ends
                                    // up holding the last entry. It is handed to updateData, which
                                    // clears it before use.
                                    assistBarcodeConvertBeans.clear();
                                    assistBarcodeConvertBeans.add(assistBarcodeConvertListBean);
                                    convertCount = BarcodeUtil.getAssistCodeSerialConvert(assistBarcodeConvertBeans, orderGood.getUnitName(), 1);
                                    if (orderGood.getUnitBean() == null) {
                                        orderGood.setUnitBean(assistBarcodeConvertBeans.get(0));
                                    }
                                    if (!BarcodeUtil.goodsUnitIsExsited(orderGood.getUnitName(), assistBarcodeConvertListBean.getUnitList())) {
                                        if (!TextUtils.isEmpty(notExisted.toString())) {
                                            notExisted.append(",");
                                        }

                                        notExisted.append("货品").append("【").append(orderGood.getGoodsName()).append("】").
                                                append("【").append(StringUtil.val(orderGood.getSkuName())).append("】").append("的单位").
                                                append("【").append(orderGood.getUnitName()).append("】");
                                    }
                                }
                                allDonePickedCount = DoubleUtil.doubleAdd(allDonePickedCount, DoubleUtil.mul(convertCount, orderGood.getPickedCount()));
                                allUninnerCount = DoubleUtil.doubleAdd(allUninnerCount, DoubleUtil.mul(convertCount, NumberUtil.parseDouble(orderGood.getUninnerCount())));
                                allSkuCount = DoubleUtil.doubleAdd(allSkuCount, DoubleUtil.mul(convertCount, NumberUtil.parseDouble(orderGood.getSkuCount())));
                                // fixedVal is added once per matching order line and is not scaled
                                // by conversion. A fixedVal of 2 on three lines gives 6.
                                tempFixedCount = DoubleUtil.doubleAdd(tempFixedCount, NumberUtil.parseDouble(fixedVal));
                            }
                        }
                        // notExisted is shared across SKUs but checked after each one, so the
                        // first unit mismatch stops the whole box. By then, only unit beans set
                        // above have been changed.
                        if (!TextUtils.isEmpty(notExisted.toString())) {
                            notExisted.append("不存在，请检查该货品单位是否已被修改");
                            SoundUtil.playFail();
                            DialogUtil.tip(getView().getActivity(), notExisted.toString(), getString(R.string.common_confirm),
                                    3, null);
                            return;
                        }
                        // Over-receipt is when the picked count plus the box quantity exceeds what
                        // is left to receive. For example, 8 picked plus 5 in the box against 10
                        // left is over. A SKU in the box with no matching order line sums to 0
                        // left, so any positive box count lands here. In-types with a count limit
                        // are rejected outright. Otherwise the box is rejected unless
                        // moreCountVerify is on and the percent or fixed tolerance allows the
                        // excess.
                        if (DoubleUtil.doubleAdd(allDonePickedCount, allCount) > allUninnerCount) {
                            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                ToastUtil.toastFail((ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType())).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                                return;
                            }
                            if (!moreCountVerify) {
                                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                return;
                            } else {
                                boolean verifyResult = Util.verifyCountIsMore(percentVal, tempFixedCount + "",
                                        allSkuCount + "", DoubleUtil.doubleAdd(allDonePickedCount, allCount) + "", allUninnerCount + "");
                                if (verifyResult) {
                                    ToastUtil.toastFail(Util.getString(R.string.sv_receive_goods_num_beyond));
                                    return;
                                }
                            }
                            // This only flags the over-receipt. Every SKU must pass its checks
                            // before the confirmation dialog replaces the direct update.
                            isMoreCount = true;
                        }
                    }
                    if (isMoreCount) {
                        showBoxCountMoreDialog(boxBeanList, list, barcode);
                        return;
                    }
                    updateData(boxBeanList, list, barcode, boxGoodsList, assistBarcodeConvertBeans);
                } else {
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId(), result.getSubCode());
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
            public void onError(String errorMsg) {
                // The base handling runs before the view check, so it still runs after the view is
                // gone.
                super.onError(errorMsg);
                if (getView() == null) {
                    return;
                }
                if (errorMsg != null) {
                    PrintUtil.toastMakeText(errorMsg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * 获取箱中所有货品条码，去掉重复的条码，以逗号分隔
     *
     * @param boxGoods
     * @return
     */
    private String getSkuBarcodes(List<ReceiveBoxBean> boxGoods) {
        // Empty barcodes are skipped and each barcode is kept once, in order of first appearance.
        StringBuilder skuBarcodes = new StringBuilder();

        for (ReceiveBoxBean boxGood : boxGoods) {
            if (!TextUtils.isEmpty(boxGood.getSkuBarcode())) {
                if (TextUtils.isEmpty(skuBarcodes.toString())) {
                    skuBarcodes.append(boxGood.getSkuBarcode());
                } else {
                    if(!skuBarcodes.toString().contains(boxGood.getSkuBarcode())){
                        skuBarcodes.append(",").append(boxGood.getSkuBarcode());
                    }
                }
            }
        }

        return skuBarcodes.toString();
    }

    /**
     * 更新数据
     *
     * @param boxBeanList
     * @param list            箱规转换数据
     * @param barcode
     * @param boxGoodsList    箱货品
     * @param goodsUnitList   当前货品对应单位
     */
    private void updateData(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> list, String barcode,
                            List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, List<AssistBarcodeConvertBean> goodsUnitList) {
        Map<String, AssistBarcodeConvertBean> assistBarcodeConvertBeanMap = new HashMap<>();
        StockInOrderBean.StockInDetailViewsBean boxGoodsBean = null;
        String tempBatchNo = null;
        for (AssistBarcodeConvertBean assistBarcodeConvertBean : list) {
            assistBarcodeConvertBeanMap.put(assistBarcodeConvertBean.getSkuId(), assistBarcodeConvertBean);
        }
        for (ReceiveBoxBean boxGoods : boxBeanList) {
            double result = NumberUtil.parseDouble(boxGoods.getBoxCount());
            for (StockInOrderBean.StockInDetailViewsBean orderGoodsBean : initOrderGoods) {
                if (boxGoods.getSkuId().equalsIgnoreCase(orderGoodsBean.getSkuId()) && getIsSameModeGoods(orderGoodsBean)) {
                    double convertCount = 1;
                    AssistBarcodeConvertBean assistBarcodeConvertListBean = assistBarcodeConvertBeanMap.get(boxGoods.getSkuId());
                    if (assistBarcodeConvertListBean != null) {
                        goodsUnitList.clear();
                        goodsUnitList.add(assistBarcodeConvertListBean);
                        convertCount = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, orderGoodsBean.getUnitName(), 1);
                        // The box count is converted into the order line's unit, so conversion 12
                        // and box count 2 give 24. Without a conversion entry the raw box count is
                        // used.
                        result = DoubleUtil.mul(convertCount, NumberUtil.parseDouble(boxGoods.getBoxCount()));
                    }
                    double pickedCount = orderGoodsBean.getPickedCount();
                    // A serial-only line with no serial number recorded counts as nothing picked
                    // yet, whatever its picked count holds.
                    if ("1".equalsIgnoreCase(orderGoodsBean.getIsSerial()) && (orderGoodsBean.getSnList() == null || orderGoodsBean.getSnList().length == 0)
                            && !"1".equals(orderGoodsBean.getIsBatch())) {
                        pickedCount = 0;
                    }
                    double doublePickedCount = NumberUtil.doubleAdd(pickedCount, result);
                    double doubleUninnerCount = NumberUtil.parseDouble(orderGoodsBean.getUninnerCount());
                    // A line already filled to uninnerCount is skipped, so the box quantity flows
                    // on to the next line of the same SKU.
                    if (pickedCount != doubleUninnerCount) {
                        if (doublePickedCount <= doubleUninnerCount) {
                            if (!boxGoodsList.contains(orderGoodsBean)) {
                                boxGoodsList.add(orderGoodsBean);
                            }
                            orderGoodsBean.setPickedCount(doublePickedCount);
                            boxGoods.setBoxCount("0");

                            if ("1".equals(orderGoodsBean.getIsSerial()) && "1".equals(orderGoodsBean.getIsBatch())) {
                                addBoxBatchAndSn(orderGoodsBean, boxGoods, result);
                            } else if ("1".equals(orderGoodsBean.getIsBatch())) {
                                addBoxBatch(orderGoodsBean, boxGoods, result);
                                tempBatchNo = StringUtil.val(boxGoods.getBatchNo());
                            } else if ("1".equals(orderGoodsBean.getIsSerial())) {
                                addBoxSnList(orderGoodsBean, boxGoods);
                            }
                            // The last order line touched is the one the screen refreshes and the
                            // one boxMap records for this box.
                            boxGoodsBean = orderGoodsBean;
                            // The whole box line fit and its box count is now 0, so no later order
                            // line of this SKU is touched.
                            break;
                        } else {
                            // This is the room left on the line in the line's unit. When a
                            // conversion exists, it is turned back with mode 2 before being taken
                            // off the box count.
                            final double finalRealBoxCountLast = DoubleUtil.sub(doubleUninnerCount, pickedCount);
                            double finalRealBoxCount = finalRealBoxCountLast;
                            if (assistBarcodeConvertListBean != null) {
                                finalRealBoxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, orderGoodsBean.getUnitName(), 2), finalRealBoxCountLast);
                            }
                            if (!boxGoodsList.contains(orderGoodsBean)) {
                                boxGoodsList.add(orderGoodsBean);
                            }
                            orderGoodsBean.setPickedCount(doubleUninnerCount);
                            double boxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                            List<BoxBean.SnBean> snBeans = new ArrayList<>();
                            if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                                // Only whole units can carry a serial number. With 10 to receive,
                                // 7.5 picked and no conversion, the remainder 2.5 gives lastIndex
                                // 2, so two serial numbers go to this line.
                                int lastIndex = (int) finalRealBoxCount;
                                // Serial numbers from lastIndex onward are set aside. Removing
                                // them leaves exactly lastIndex serial numbers on the box for
                                // addBoxSnList or addBoxBatchAndSn to copy onto this line.
                                for (int i = lastIndex; i < boxGoods.getSnInoutList().size(); i++) {
                                    snBeans.add(boxGoods.getSnInoutList().get(i));
                                }
                                if (snBeans.size() > 0) {
                                    boxGoods.getSnInoutList().removeAll(snBeans);
                                }
                                double skuConvert = 1;
                                if (assistBarcodeConvertListBean != null) {
                                    skuConvert = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, orderGoodsBean.getUnitName(), 1);
                                }
                                // 只收能带走序列号的整数数量
                                finalRealBoxCount = lastIndex;
                                // This overrides the full uninnerCount set above with whole units
                                // only. In the example above the picked count becomes 7.5 + 2 =
                                // 9.5.
                                orderGoodsBean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(skuConvert, finalRealBoxCount), pickedCount));
                            }
                            if ("1".equals(orderGoodsBean.getIsSerial()) && "1".equals(orderGoodsBean.getIsBatch())) {
                                addBoxBatchAndSn(orderGoodsBean, boxGoods, finalRealBoxCountLast);
                            } else if ("1".equals(orderGoodsBean.getIsBatch())) {
                                addBoxBatch(orderGoodsBean, boxGoods, finalRealBoxCountLast);
                                tempBatchNo = StringUtil.val(boxGoods.getBatchNo());
                            } else if ("1".equals(orderGoodsBean.getIsSerial())) {
                                addBoxSnList(orderGoodsBean, boxGoods);
                            }
                            // The box count drops by what this line took, and the rest is left for
                            // the next matching line. A box of 5 against 10 left and 7 picked,
                            // with no conversion, leaves a box count of 2.
                            boxGoods.setBoxCount(DoubleUtil.sub(boxCount, finalRealBoxCount) + "");
                            if (snBeans.size() > 0) {
                                // The box keeps only the serial numbers not taken, so the next
                                // matching order line receives them.
                                boxGoods.setSnInoutList(snBeans);
                            }
                            boxGoodsBean = orderGoodsBean;
                        }
                    }
                }
            }
        }
        refreshBoxGoods(boxBeanList, list, barcode, boxGoodsList, tempBatchNo, boxGoodsBean);
    }

    /**
     * 扫描箱后刷新箱中货品
     *
     * @param boxBeanList
     * @param list
     * @param barcode
     * @param boxVoList
     * @param tempBatchNo
     * @param boxGoodsBean
     */
    private void refreshBoxGoods(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> list, String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxVoList, String tempBatchNo, StockInOrderBean.StockInDetailViewsBean boxGoodsBean) {
        if (!TextUtils.isEmpty(barcode)) {
            List<String> boxNoList = (orderBean.getBoxNoList() == null ? new ArrayList<String>() : orderBean.getBoxNoList());
            List<String> boxIdList = (orderBean.getBoxIdList() == null ? new ArrayList<String>() : orderBean.getBoxIdList());
            // The box number is stored upper-cased. It is recorded on the order even when no order
            // line took any goods. The box id comes from the first box line, so boxBeanList must
            // not be empty.
            boxNoList.add(barcode.toUpperCase());
            boxIdList.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(boxNoList);
            orderBean.setBoxIdList(boxIdList);
        }
        if (boxGoodsBean != null) {
            for (StockInOrderBean.StockInDetailViewsBean goods : boxVoList) {
                // Lines the box filled but not yet listed are moved from the held page lists into
                // the adapter so they show.
                if (!simpleAdapter.getData().contains(goods)) {
                    if (!CollectionUtil.isEmpty(allGoodsLists)) {
                        List<StockInOrderBean.StockInDetailViewsBean> goodsList = null;
                        for (List<StockInOrderBean.StockInDetailViewsBean> goodsListTemp : allGoodsLists) {
                            boolean exist = false;
                            for (AssistBarcodeConvertBean assistBarcodeConvertListBean : list) {
                                if (assistBarcodeConvertListBean.getSkuId().equals(goods.getSkuId())) {
                                    goodsList = goodsListTemp;
                                    exist = true;
                                    break;
                                }
                            }
                            if (exist) {
                                break;
                            }
                        }
                        if (goodsList != null) {
                            goodsList.remove(goods);
                            simpleAdapter.addData(goods);
                        }
                    }
                }
            }
            refreshData(boxGoodsBean);
            getRecommendPosition(boxGoodsBean, true, tempBatchNo);
            // The box id maps to the last order line this box filled.
            boxMap.put(boxBeanList.get(0).getBoxId(), boxGoodsBean);
        }
    }

    /**
     * 添加箱里面的多个批次及sn
     */
    private void addBoxBatchAndSn(StockInOrderBean.StockInDetailViewsBean orderGoodsBean, ReceiveBoxBean boxGood, double realBoxCount) {
        boolean isExistBatchNo = false;
        // When the line had no batch list, the new list is attached to the line only in the
        // new-batch branch below.
        List<ReceiveGoods.BatchInfoBean> batchInfoBeanList = orderGoodsBean.getBatchList() == null ? new ArrayList<ReceiveGoods.BatchInfoBean>() : orderGoodsBean.getBatchList();
        List<String> boxSnList = new ArrayList<>();
        List<String> sn2List = new ArrayList<>();
        for (BoxBean.SnBean bean : boxGood.getSnInoutList()) {
            boxSnList.add(bean.getSn());
            if (!TextUtils.isEmpty(bean.getSn2()))
                sn2List.add(bean.getSn2());
        }
        for (ReceiveGoods.BatchInfoBean batchInfoBean : batchInfoBeanList) {
            // A box without a batch number is compared through StringUtil.val. A match adds the
            // amount and appends the serial numbers, and no match creates a new batch entry.
            if (batchInfoBean.getBatchNo().equals(StringUtil.val(boxGood.getBatchNo()))) {
                isExistBatchNo = true;
                batchInfoBean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), realBoxCount) + "");
                List<String> snList = CollectionUtil.isEmpty(batchInfoBean.getBatchSnList()) ? new ArrayList<String>() : batchInfoBean.getBatchSnList();
                List<String> sn2ListLast = CollectionUtil.isEmpty(batchInfoBean.getBatchSn2List()) ? new ArrayList<String>() : batchInfoBean.getBatchSn2List();
                // The SN2 list is replaced only when the box has SN2 values.
                if (!CollectionUtil.isEmpty(sn2List)) {
                    sn2ListLast.addAll(sn2List);
                    batchInfoBean.setBatchSn2List(sn2ListLast);
                }
                snList.addAll(boxSnList);
                batchInfoBean.setBatchSnList(snList);
                break;
            }
        }
        if (!isExistBatchNo) {
            ReceiveGoods.BatchInfoBean batchInfoBean = new ReceiveGoods.BatchInfoBean(boxGood.getBatchId(), StringUtil.val(boxGood.getBatchNo()), boxGood.getProductDate(), boxGood.getExpireDate(), realBoxCount + "", boxGood.getShelfLife(), boxGood.getShelfLifeUnit());
            if (!CollectionUtil.isEmpty(sn2List)) {
                batchInfoBean.setBatchSn2List(sn2List);
            }
            batchInfoBean.setBatchSnList(boxSnList);
            batchInfoBeanList.add(batchInfoBean);
            orderGoodsBean.setBatchList(batchInfoBeanList);
        }
    }

    /**
     * 添加箱里面的多个批次
     */
    private void addBoxBatch(StockInOrderBean.StockInDetailViewsBean orderGoodsBean, ReceiveBoxBean boxGood, double realBoxCount) {
        boolean isExistBatchNo = false;
        List<ReceiveGoods.BatchInfoBean> batchInfoBeanList = orderGoodsBean.getBatchList() == null ? new ArrayList<ReceiveGoods.BatchInfoBean>() : orderGoodsBean.getBatchList();
        for (ReceiveGoods.BatchInfoBean batchInfoBean : batchInfoBeanList) {
            // A batch with the same number gets its amount increased, and otherwise a new batch
            // entry is created with the box's dates and shelf life.
            if (batchInfoBean.getBatchNo().equals(StringUtil.val(boxGood.getBatchNo()))) {
                isExistBatchNo = true;
                batchInfoBean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), realBoxCount) + "");
                break;
            }
        }
        if (!isExistBatchNo) {
            ReceiveGoods.BatchInfoBean batchInfoBean = new ReceiveGoods.BatchInfoBean(boxGood.getBatchId(), StringUtil.val(boxGood.getBatchNo()), boxGood.getProductDate(), boxGood.getExpireDate(), realBoxCount + "", boxGood.getShelfLife(), boxGood.getShelfLifeUnit());
            batchInfoBeanList.add(batchInfoBean);
            orderGoodsBean.setBatchList(batchInfoBeanList);
        }
    }

    /**
     * 添加sn到箱里面去
     */
    private void addBoxSnList(StockInOrderBean.StockInDetailViewsBean orderGoodsBean, ReceiveBoxBean boxGoods) {
        List<String> list = new ArrayList<>();
        if (orderGoodsBean.getSnList() != null) {
            List<String> list1 = Arrays.asList(orderGoodsBean.getSnList());
            list.addAll(list1);
        }
        for (BoxBean.SnBean bean : boxGoods.getSnInoutList()) {
            list.add(bean.getSn());
        }
        // Box serial numbers are appended without a duplicate check, and the line's array is
        // replaced.
        orderGoodsBean.setSnList(list.toArray(new String[0]));
    }

}
