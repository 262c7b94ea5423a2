package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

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

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter for consolidated receipt by quality check. It matches scanned box contents against
 * order lines, enforces count limits and moves inspected goods into the current list.
 */
public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private StockInOrderBean orderBean;

    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    //是否允许数量超出限制
    private boolean moreCountVerify = false;
    /**
     * Percent tolerance passed as text to the over-count check.
     */
    private String percentVal;
    /**
     * Fixed tolerance per order line. It is parsed as a number and summed per matching line.
     */
    private String fixedVal;
    //箱子ID与对应货品
    private final Map<String, StockInOrderBean.StockInDetailViewsBean> boxMap;

    /**
     * Checks that a scanned box's quantities fit the order lines per SKU, then either asks to
     * confirm an over-count or applies the box.
     */
    private void getBoxGoodsBarcodeConvert(final List<ReceiveBoxBean> boxBeanList, final String barcode) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(getSkuBarcodes(boxBeanList), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> bean) {
                // The view may be gone by the time the response arrives, and every callback checks
                // for that before touching it.
                if (getView() == null) {
                    return;
                }
                // 条码的换算系数
                if (200 == bean.getCode() && !CollectionUtil.isEmpty(bean.getResult().getData())) {
                    // Conversion is only known for SKUs returned here. A non-200 code or an empty
                    // list shows the server message and changes nothing.
                    List<AssistBarcodeConvertBean> convertBeans = bean.getResult().getData();
                    List<AssistBarcodeConvertBean> result2 = new ArrayList<>();
                    List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList = new ArrayList<>();
                    double conversion;
                    String barcodeUnit;
                    StringBuilder errorContent = new StringBuilder();
                    //是否数量超出了
                    boolean hasMoreCount = false;
                    double realOrderNum;
                    double realBoxNum;
                    double realUnInnerNum;
                    double xunhuanNum;
                    double fixedSum;
                    Map<String, AssistBarcodeConvertBean> convertMap = new HashMap<>();
                    for (AssistBarcodeConvertBean convectBean : convertBeans) {
                        convertMap.put(convectBean.getSkuId(), convectBean);
                    }
                    Set<String> goodsSet = new HashSet<>();
                    //筛选出当前箱子里面所有的货品
                    for (ReceiveBoxBean box : boxBeanList) {
                        goodsSet.add(box.getSkuId());
                    }
                    // Each distinct SKU is checked once against the sum of all its box entries and
                    // all its matching order lines.
                    for (String onegoodsId : goodsSet) {
                        realBoxNum = 0;
                        //获取当前箱子中物品的数量
                        for (ReceiveBoxBean box : boxBeanList) {
                            if (onegoodsId.equals(box.getSkuId())) {
                                realBoxNum = DoubleUtil.doubleAdd(realBoxNum, NumberUtil.parseDouble(box.getBoxCount()));
                            }
                        }
                        realOrderNum = 0;
                        realUnInnerNum = 0;
                        xunhuanNum = 0;
                        fixedSum = 0;
                        conversion = 0;
                        //获取当前订单中物品的数量
                        for (StockInOrderBean.StockInDetailViewsBean viewsBean : initOrderGoods) {
                            if (!onegoodsId.equals(viewsBean.getSkuId())) {
                                continue;
                            }
                            // Order lines of a different mode are left out of both the limit check
                            // and the distribution in updateData.
                            if (!getIsSameModeGoods(viewsBean)) {
                                continue;
                            }
                            if (convertMap.get(viewsBean.getSkuId()) != null) {
                                result2.clear();
                                result2.add(convertMap.get(viewsBean.getSkuId()));
                                conversion = BarcodeUtil.getAssistCodeSerialConvert(result2, viewsBean.getUnitName(), 1);
                                if (viewsBean.getUnitBean() == null) {
                                    viewsBean.setUnitBean(result2.get(0));
                                }
                                if (!BarcodeUtil.goodsUnitIsExsited(viewsBean.getUnitName(), convertMap.get(viewsBean.getSkuId()).getUnitList())) {
                                    if (!TextUtils.isEmpty(errorContent.toString())) {
                                        errorContent.append(",");
                                    }
                                    barcodeUnit = viewsBean.getUnitName();
                                    errorContent.append("货品【").append(viewsBean.getGoodsName()).append("】【").append(StringUtil.val(viewsBean.getSkuName())).append("】的单位【").append(barcodeUnit).append("】");
                                }
                            } else {
                                // With no convert entry for the SKU, the order unit is taken as
                                // equal to the box unit.
                                conversion = 1;
                            }
                            // Picked, inner and cycle counts are scaled by the unit factor so they
                            // can be compared with the raw box count. For example, factor 12,
                            // picked 2, inner 5 and a box of 40 gives 24 + 40 = 64 > 60, which is
                            // over.
                            realOrderNum = DoubleUtil.doubleAdd(realOrderNum, DoubleUtil.mul(conversion, viewsBean.getPickedCount()));
                            realUnInnerNum = DoubleUtil.doubleAdd(realUnInnerNum, DoubleUtil.mul(conversion, NumberUtil.parseDouble(viewsBean.getUninnerCount())));
                            xunhuanNum = DoubleUtil.doubleAdd(xunhuanNum, DoubleUtil.mul(conversion, NumberUtil.parseDouble(viewsBean.getSkuCount())));
                            // fixedVal is added once per matching order line, so the fixed
                            // tolerance grows with the line count. For example, "2" over three
                            // lines gives 6.
                            fixedSum = DoubleUtil.doubleAdd(fixedSum, NumberUtil.parseDouble(fixedVal));
                        }
                        // This check sits inside the per-SKU loop, so the first SKU with a missing
                        // unit aborts the whole box and the messages gathered so far are shown
                        // together.
                        if (!TextUtils.isEmpty(errorContent.toString())) {
                            errorContent.append("不存在，请检查该货品单位是否已被修改");
                            SoundUtil.playFail();
                            DialogUtil.tip(getView().getActivity(), errorContent.toString(), getString(R.string.common_confirm), 3, null);
                            return;
                        }

                        //箱子中的货品数量加已验货数量大于订单中的数量
                        if (DoubleUtil.doubleAdd(realOrderNum, realBoxNum) > realUnInnerNum) {
                            // Any over-count rejects the whole box. No SKU is updated until every
                            // SKU in the box has passed.
                            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {//该入库类型禁止超量验货
                                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                                return;
                            } else {
                                if (!moreCountVerify) {
                                    ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                    return;
                                }
                                // Over-count is allowed only when enabled and still within the
                                // percent and fixed tolerance computed from the sums above.
                                if (Util.verifyCountIsMore(percentVal, fixedSum + "", xunhuanNum + "", DoubleUtil.doubleAdd(realOrderNum, realBoxNum) + "", realUnInnerNum + "")) {// 超出容差范围，禁止验货
                                    ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                                    return;
                                }
                                hasMoreCount = true;
                            }

                        }
                    }
                    //数量超出了，需要显示继续验货框
                    if (hasMoreCount) {
                        // The box is not applied yet. The dialog takes the same box list, convert
                        // data and barcode so it can apply the box after the user confirms.
                        showBoxCountMoreDialog(boxBeanList, convertBeans, barcode);
                        return;
                    }
                    // Reached only when every SKU fits or the over-count flag was never set.
                    // result2 is passed only as a reusable holder.
                    updateData(boxBeanList, convertBeans, barcode, boxGoodsList, result2);
                } else {
                    ToastUtil.toastFail(bean.getMsg(), bean.getResult().getContextId(), bean.getSubCode());
                }
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (getView() == null) {
                    return;
                }
                // The error text is shown only when present, but the fail sound always plays.
                if (errMsg != null) {
                    PrintUtil.toastMakeText(errMsg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                if (getView() == null) {
                    return;
                }
                // The progress started before the request is always hidden here, on success and on
                // error.
                getView().showProgress(false);
            }
        });
    }

    /**
     * 获取箱子中所有的货品条码
     */
    private String getSkuBarcodes(List<ReceiveBoxBean> boxBeanList) {
        // Joins the non-empty barcodes with commas, skipping one already found in the built
        // string. An empty list gives an empty string.
        StringBuilder builder = new StringBuilder();
        for (ReceiveBoxBean item : boxBeanList) {
            if (!TextUtils.isEmpty(item.getSkuBarcode())) {
                if (TextUtils.isEmpty(builder.toString())) {
                    builder.append(item.getSkuBarcode());
                } else {
                    if (!builder.toString().contains(item.getSkuBarcode())) {
                        builder.append(",");
                        builder.append(item.getSkuBarcode());
                    }
                }
            }
        }
        return builder.toString();
    }

    //刷新数据
    private void updateData(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> convertBeans, String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, List<AssistBarcodeConvertBean> result2) {
        Map<String, AssistBarcodeConvertBean> convertMap = new HashMap<>();
        for (AssistBarcodeConvertBean convectBean : convertBeans) {
            convertMap.put(convectBean.getSkuId(), convectBean);
        }
        String batchNo = null;
        StockInOrderBean.StockInDetailViewsBean goodsbean = null;
        double assistCodeSerialConvert;
        //遍历当前箱子
        for (ReceiveBoxBean box : boxBeanList) {
            // The raw box count is used as is when the SKU has no convert entry.
            assistCodeSerialConvert = NumberUtil.parseDouble(box.getBoxCount());
            //遍历当前订单中的货品
            for (StockInOrderBean.StockInDetailViewsBean viewsBean : initOrderGoods) {
                //获取当前箱子中的货品在订单中的信息
                if (!box.getSkuId().equalsIgnoreCase(viewsBean.getSkuId())) {
                    continue;
                }
                if (!getIsSameModeGoods(viewsBean)) {
                    continue;
                }
                AssistBarcodeConvertBean convertBean = convertMap.get(box.getSkuId());
                if (convertBean != null) {
                    result2.clear();
                    result2.add(convertBean);
                    assistCodeSerialConvert = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(result2, viewsBean.getUnitName(), 1), NumberUtil.parseDouble(box.getBoxCount()));
                }
                //序列品未录入SN且非批次品时，已验货数量按0计算
                double picked;
                // A serial item with no SN recorded yet, and not also batch-tracked, counts as
                // nothing inspected, so a box can fill its whole inner count even when a picked
                // count is already stored.
                if ("1".equalsIgnoreCase(viewsBean.getIsSerial()) && (viewsBean.getSnList() == null || viewsBean.getSnList().length == 0) && !"1".equals(viewsBean.getIsBatch())) {
                    picked = 0;
                } else {
                    picked = viewsBean.getPickedCount();
                }
                //当前订单中的货品已验货数量+当前箱子中的该货品数量
                double sumCount = NumberUtil.doubleAdd(picked, assistCodeSerialConvert);
                double innerCount = NumberUtil.parseDouble(viewsBean.getUninnerCount());//订单中此货品的内件数
                // Lines already at their inner count are skipped, so a full line never takes more
                // from a box.
                if (picked != innerCount) {//已验货数量未达到内件数时才处理
                    // Whole box entry fits. It is zeroed and the break stops it being counted
                    // again on another line of the same SKU.
                    if (sumCount <= innerCount) {
                        if (!boxGoodsList.contains(viewsBean)) {
                            boxGoodsList.add(viewsBean);
                        }
                        viewsBean.setPickedCount(sumCount);
                        //当前箱子中的该货品已全部加上，数量置为0
                        box.setBoxCount("0");
                        //sn和batch均需验货时，加入货品的batchList,非序列化更新batchList
                        if ("1".equals(viewsBean.getIsSerial()) && "1".equals(viewsBean.getIsBatch())) {
                            addBoxBatchAndSn(viewsBean, box, assistCodeSerialConvert);
                        } else if ("1".equals(viewsBean.getIsBatch())) {
                            addBoxBatch(viewsBean, box, assistCodeSerialConvert);
                            batchNo = StringUtil.val(box.getBatchNo());
                        } else if ("1".equals(viewsBean.getIsSerial())) {
                            addBoxSnList(viewsBean, box);
                        }
                        goodsbean = viewsBean;
                        break;
                    }
                    //箱子数量超出订单剩余数量，只取到内件数为止，剩余的留在箱子中
                    double realOrderNum = DoubleUtil.sub(innerCount, picked);
                    double goodsNum;//按换算系数折算后，本次从箱子中取出的数量
                    if (convertBean != null) {
                        // The mode-2 factor from the same convert entry turns the remaining order
                        // quantity back into box quantity before it is subtracted from the box.
                        goodsNum = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(result2, viewsBean.getUnitName(), 2), realOrderNum);
                    } else {
                        goodsNum = realOrderNum;
                    }
                    if (!boxGoodsList.contains(viewsBean)) {
                        boxGoodsList.add(viewsBean);
                    }
                    viewsBean.setPickedCount(innerCount);
                    //箱子本身数量相减
                    double oldBoxCount = NumberUtil.parseDouble(box.getBoxCount());
                    List<BoxBean.SnBean> list = new ArrayList<>();
                    if (!CollectionUtil.isEmpty(box.getSnInoutList())) {
                        //超出部分的sn留在箱子中
                        int takenCount = (int) goodsNum;
                        // SNs at index takenCount and beyond stay in the box. For example, 9 SNs
                        // with goodsNum 7 keep indices 7 and 8 for a later line or scan.
                        for (int i = takenCount; i < box.getSnInoutList().size(); ++i) {
                            list.add(box.getSnInoutList().get(i));
                        }
                        if (list.size() > 0) {
                            // The leftover SNs are removed from the box list first, so the add
                            // calls below record only the SNs taken. The box list is then replaced
                            // with the leftovers further down.
                            box.getSnInoutList().removeAll(list);
                        }
                        double goosCount = convertBean != null ? BarcodeUtil.getAssistCodeSerialConvert(result2, viewsBean.getUnitName(), 1) : 1;
                        goodsNum = takenCount;
                        // With SNs, the picked count is rebuilt from the whole SNs taken, not from
                        // the tolerance-free inner count. The fraction of goodsNum is dropped by
                        // the int cast.
                        viewsBean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(goosCount, goodsNum), picked));
                    }

                    //sn和batch均需验货时，加入货品的batchList
                    if ("1".equals(viewsBean.getIsSerial()) && "1".equals(viewsBean.getIsBatch())) {
                        addBoxBatchAndSn(viewsBean, box, realOrderNum);
                    } else if ("1".equals(viewsBean.getIsBatch())) {
                        addBoxBatch(viewsBean, box, realOrderNum);
                        batchNo = StringUtil.val(box.getBatchNo());
                    } else if ("1".equals(viewsBean.getIsSerial())) {
                        addBoxSnList(viewsBean, box);
                    }
                    //更新箱子剩余数量
                    box.setBoxCount("" + DoubleUtil.sub(oldBoxCount, goodsNum));
                    // The box SN list is only replaced when some SNs remain.
                    if (list.size() > 0) {
                        box.setSnInoutList(list);
                    }
                    goodsbean = viewsBean;
                }
            }
        }
        refreshBoxGoods(boxBeanList, convertBeans, barcode, boxGoodsList, batchNo, goodsbean);
    }

    //更新数据
    private void refreshBoxGoods(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> convertBeans, String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, String batchNo, StockInOrderBean.StockInDetailViewsBean goodsbean) {
        if (!TextUtils.isEmpty(barcode)) {
            List<String> boxList = orderBean.getBoxNoList() == null ? new ArrayList<String>() : orderBean.getBoxNoList();
            List<String> boxIdList = orderBean.getBoxIdList() == null ? new ArrayList<String>() : orderBean.getBoxIdList();
            boxList.add(barcode.toUpperCase());
            // The box id comes from the first box entry, so the box list must not be empty here.
            boxIdList.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(boxList);
            orderBean.setBoxIdList(boxIdList);
        }

        if (goodsbean != null) {//箱子中有货品匹配到订单中的货品
            //把本次验货的货品移到当前列表中
            for (StockInOrderBean.StockInDetailViewsBean goods : boxGoodsList) {
                // Goods already shown are not added again.
                if (simpleAdapter.getData().contains(goods)) {
                    continue;
                }

                List<StockInOrderBean.StockInDetailViewsBean> currentLocationList = null;
                if (CollectionUtil.isEmpty(allGoodsLists)) {
                    continue;
                }
                for (List<StockInOrderBean.StockInDetailViewsBean> list : allGoodsLists) {
                    // A goods item is moved only when the convert data has an entry for its SKU.
                    // Otherwise it stays in its location list.
                    for (AssistBarcodeConvertBean convertBean : convertBeans) {
                        if (convertBean.getSkuId().equals(goods.getSkuId())) {
                            currentLocationList = list;
                            break;
                        }
                    }
                    if (currentLocationList != null) {
                        break;
                    }
                }
                if (currentLocationList != null) {
                    currentLocationList.remove(goods);
                    simpleAdapter.addData(goods);
                }
            }
            refreshData(goodsbean);
            //获取推荐货位
            getRecommendPosition(goodsbean, true, batchNo);
            // The box id maps to the last order line touched in this pass.
            boxMap.put(boxBeanList.get(0).getBoxId(), goodsbean);
        }
    }

    /**
     * 添加同时需要sn和批次的货品的批次+SN信息
     *
     * @param targetBean 任务单中的货品
     * @param boxGoods   箱子中的货品
     * @param result     本次增加的数量
     */
    private void addBoxBatchAndSn(StockInOrderBean.StockInDetailViewsBean targetBean, ReceiveBoxBean boxGoods, double result) {
        //批次信息
        List<ReceiveGoods.BatchInfoBean> batchInfoList = targetBean.getBatchList() == null ? new ArrayList<ReceiveGoods.BatchInfoBean>() : targetBean.getBatchList();
        boolean flag = false;
        List<String> snsList = new ArrayList<>();
        List<String> sn2sList = new ArrayList<>();
        // All SNs in the box are collected. SN2 values are kept only when non-empty, so the two
        // lists may differ in length.
        for (BoxBean.SnBean snBean : boxGoods.getSnInoutList()) {
            snsList.add(snBean.getSn());
            if (!TextUtils.isEmpty(snBean.getSn2())) {
                sn2sList.add(snBean.getSn2());
            }
        }
        // A batch is matched by batch number. On a match the amount is added and the SNs are
        // appended. Otherwise a new batch entry is created and the list is stored back on the
        // line.
        for (ReceiveGoods.BatchInfoBean info : batchInfoList) {
            if (info.getBatchNo().equals(StringUtil.val(boxGoods.getBatchNo()))) {
                info.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(info.getBatchAmount()), result) + "");
                List<String> curSnsList = CollectionUtil.isEmpty(info.getBatchSnList()) ? new ArrayList<String>() : info.getBatchSnList();
                List<String> curSn2sList = CollectionUtil.isEmpty(info.getBatchSn2List()) ? new ArrayList<String>() : info.getBatchSn2List();
                if (!CollectionUtil.isEmpty(sn2sList)) {
                    curSn2sList.addAll(sn2sList);
                    info.setBatchSn2List(curSn2sList);
                }
                curSnsList.addAll(snsList);
                info.setBatchSnList(curSnsList);
                flag = true;
                break;
            }
        }
        if (!flag) {
            ReceiveGoods.BatchInfoBean batchBean = new ReceiveGoods.BatchInfoBean(boxGoods.getBatchId(),
                    StringUtil.val(boxGoods.getBatchNo()),
                    boxGoods.getProductDate(),
                    boxGoods.getExpireDate(),
                    result + "",
                    boxGoods.getShelfLife(),
                    boxGoods.getShelfLifeUnit());
            if (!CollectionUtil.isEmpty(sn2sList)) {
                batchBean.setBatchSn2List(sn2sList);
            }
            batchBean.setBatchSnList(snsList);
            batchInfoList.add(batchBean);
            targetBean.setBatchList(batchInfoList);
        }
    }

    /**
     * 添加非序列化的货品的批次信息
     *
     * @param targetBean 任务单中的货品
     * @param boxGoods   箱子中的货品
     * @param result     本次增加的数量
     */
    private void addBoxBatch(StockInOrderBean.StockInDetailViewsBean targetBean, ReceiveBoxBean boxGoods, double result) {
        List<ReceiveGoods.BatchInfoBean> batchInfoList = targetBean.getBatchList() == null ? new ArrayList<ReceiveGoods.BatchInfoBean>() : targetBean.getBatchList();
        boolean flag = false;
        // Same batch matching as addBoxBatchAndSn, but only the amount is recorded.
        for (ReceiveGoods.BatchInfoBean info : batchInfoList) {
            if (info.getBatchNo().equals(StringUtil.val(boxGoods.getBatchNo()))) {
                info.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(info.getBatchAmount()), result) + "");
                flag = true;
                break;
            }
        }
        if (!flag) {
            ReceiveGoods.BatchInfoBean batchBean = new ReceiveGoods.BatchInfoBean(boxGoods.getBatchId(),
                    StringUtil.val(boxGoods.getBatchNo()),
                    boxGoods.getProductDate(),
                    boxGoods.getExpireDate(),
                    result + "",
                    boxGoods.getShelfLife(),
                    boxGoods.getShelfLifeUnit());
            batchInfoList.add(batchBean);
            targetBean.setBatchList(batchInfoList);
        }
    }


    /**
     * 添加序列化的货品的序列信息
     *
     * @param targetBean 任务单中的货品
     * @param boxGoods   箱子中的货品
     */
    private void addBoxSnList(StockInOrderBean.StockInDetailViewsBean targetBean, ReceiveBoxBean boxGoods) {
        // The stored SN array is copied into a new list, the box SNs are appended without a
        // duplicate check, and the array is replaced.
        List<String> snList = new ArrayList<>();
        if (targetBean.getSnList() != null) {
            snList.addAll(Arrays.asList(targetBean.getSnList()));
        }
        for (BoxBean.SnBean snBean : boxGoods.getSnInoutList()) {
            snList.add(snBean.getSn());
        }
        targetBean.setSnList(snList.toArray(new String[0]));
    }

}
