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

public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 百分比限量
     */
    private String percentVal;
    /**
     * 固定数限量
     */
    private String fixedVal;
    /**
     * 箱条码明细
     */
    private final Map<String, StockInOrderBean.StockInDetailViewsBean> boxMap;
    /**
     * 当前显示的货品列表适配器
     */
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    /**
     * 是否允许超量
     */
    private boolean moreCountVerify = false;
    /**
     * 订单初始数据
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /**
     * 当前流程数据
     */
    private StockInOrderBean orderBean;
    /**
     * 所有分组数据
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;

    /**
     * 查询箱内货品的单位换算，校验单位与超量后组装扫描数据
     */
    private void getBoxGoodsBarcodeConvert(final List<ReceiveBoxBean> boxBeanList, final String barcode) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(getSkuBarcodes(boxBeanList), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // The screen may be gone before the response arrives, so nothing touches the view
                // then.
                if (getView() == null) {
                    return;
                }
                // Only code 200 with a non-empty list goes on; any other response shows the server
                // message.
                if (response.getCode() == 200 && !CollectionUtil.isEmpty(response.getResult().getData())) {
                    List<AssistBarcodeConvertBean> data = response.getResult().getData();
                    List<AssistBarcodeConvertBean> list = new ArrayList<>();
                    List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList = new ArrayList<>();

                    boolean moreCount = false;
                    StringBuilder noSupportUnitGoodsName = new StringBuilder();

                    // Conversions are keyed by SKU id, so a later entry for the same SKU replaces
                    // an earlier one.
                    Map<String, AssistBarcodeConvertBean> assistMap = new HashMap<>();
                    for (AssistBarcodeConvertBean assistBarcodeConvertBean : data) {
                        assistMap.put(assistBarcodeConvertBean.getSkuId(), assistBarcodeConvertBean);
                    }

                    // Each SKU is checked once, using the summed count of all its boxes.
                    Set<String> skuIds = new HashSet<>();
                    for (ReceiveBoxBean box : boxBeanList) {
                        skuIds.add(box.getSkuId());
                    }
                    for (String skuId : skuIds) {
                        double packQty = 0;

                        // 同一货品各箱的数量相加
                        for (ReceiveBoxBean box : boxBeanList) {
                            if (skuId.equals(box.getSkuId())) {
                                packQty = DoubleUtil.doubleAdd(packQty, NumberUtil.parseDouble(box.getBoxCount()));
                            }
                        }

                        double totalPackQty = 0;
                        double canIncomeQty = 0;
                        double fixedQty = 0;
                        double totalOpQty = 0;
                        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                            // Only order lines of the same SKU that pass getIsSameModeGoods count
                            // toward the totals.
                            if (skuId.equals(goods.getSkuId()) && getIsSameModeGoods(goods)) {

                                double setSerial = 1;
                                AssistBarcodeConvertBean assistBarcodeConvertBean = assistMap.get(goods.getSkuId());
                                if (assistBarcodeConvertBean != null) {
                                    // The list is cleared and holds this SKU's conversion only, so
                                    // the conversion lookup sees no other SKU. The same list is
                                    // handed on to updateData.
                                    list.clear();
                                    list.add(assistMap.get(goods.getSkuId()));

                                    setSerial = BarcodeUtil.getAssistCodeSerialConvert(list, goods.getUnitName(), 1);//基本单位，转换操作单位数
                                    if (goods.getUnitBean() == null) {
                                        goods.setUnitBean(list.get(0));
                                    }

                                    // 订单货品的单位不在换算单位列表中
                                    if (!BarcodeUtil.goodsUnitIsExsited(goods.getUnitName(), assistBarcodeConvertBean.getUnitList())) {
                                        if (!TextUtils.isEmpty(noSupportUnitGoodsName.toString())) {
                                            noSupportUnitGoodsName.append(",");
                                        }
                                        noSupportUnitGoodsName.append("货品【").append(goods.getGoodsName()).append("】")
                                                .append("【").append(StringUtil.val(goods.getSkuName()))
                                                .append("】的单位【").append(goods.getUnitName()).append("】");
                                    }
                                }
                                // Picked, ordered and receivable counts are all scaled by
                                // setSerial. With setSerial 2 and a picked count of 3, the line
                                // adds 6 to totalPackQty.
                                double packCount = DoubleUtil.mul(setSerial, goods.getPickedCount());
                                totalPackQty = DoubleUtil.doubleAdd(totalPackQty, packCount);
                                totalOpQty = DoubleUtil.doubleAdd(totalOpQty, DoubleUtil.mul(setSerial, NumberUtil.parseDouble(goods.getUninnerCount())));
                                canIncomeQty = DoubleUtil.doubleAdd(canIncomeQty, DoubleUtil.mul(setSerial, NumberUtil.parseDouble(goods.getSkuCount())));
                                // fixedVal is added once per matching order line, so two lines
                                // with "5" allow 10.
                                fixedQty = DoubleUtil.doubleAdd(fixedQty, NumberUtil.parseDouble(fixedVal));
                            }
                        }

                        // This check sits inside the per-SKU loop, and the name list builds up
                        // across SKUs. The first SKU whose order unit is missing from its
                        // conversion list stops the whole scan with a dialog, before any order
                        // line or box is changed.
                        if (!TextUtils.isEmpty(noSupportUnitGoodsName.toString())) {
                            SoundUtil.playFail();
                            String tip = noSupportUnitGoodsName.append("不存在，请检查该货品单位是否已被修改").toString();
                            DialogUtil.tip(getView().getActivity(), tip, getString(R.string.common_confirm), 3, null);
                            return;
                        }

                        // 箱内数量 + 已拣数量 若大于货品的入库数量则说明超量
                        if (DoubleUtil.doubleAdd(totalPackQty, packQty) > totalOpQty) {
                            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                                return;
                            }
                            if (!moreCountVerify) {
                                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                return;
                            } else {
                                if (Util.verifyCountIsMore(percentVal, fixedQty + "", canIncomeQty + "", DoubleUtil.doubleAdd(totalPackQty, packQty) + "", totalOpQty + "")) {
                                    ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                                    return;
                                }
                                moreCount = true;
                            }
                        }
                    }

                    // Any over-quantity SKU sends the whole box list through the confirmation
                    // dialog. Otherwise updateData fills the still-empty boxGoodsList.
                    if (moreCount) {
                        showBoxCountMoreDialog(boxBeanList, data, barcode);
                    } else {
                        updateData(boxBeanList, data, barcode, boxGoodsList, list);
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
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
     * 获得条码字段
     */
    private String getSkuBarcodes(List<ReceiveBoxBean> response) {
        StringBuilder sb = new StringBuilder();
        for (ReceiveBoxBean boxBean : response) {
            // Boxes with no barcode are left out, and an empty box list gives an empty string.
            if (TextUtils.isEmpty(boxBean.getSkuBarcode())) {
                continue;
            }
            if (TextUtils.isEmpty(sb.toString())) {
                sb.append(boxBean.getSkuBarcode());
            } else {
                // A barcode already contained in the joined text is not added again.
                if (!sb.toString().contains(boxBean.getSkuBarcode())) {
                    sb.append(",");
                    sb.append(boxBean.getSkuBarcode());
                }
            }
        }
        return sb.toString();
    }

    /**
     * 组装扫描数据
     */
    private void updateData(List<ReceiveBoxBean> boxBeanList,
                            List<AssistBarcodeConvertBean> assistBarcodeConvert,
                            String skuBarcodes,
                            List<StockInOrderBean.StockInDetailViewsBean> goodsLists,
                            List<AssistBarcodeConvertBean> list) {
        String addBatchNO = null;
        StockInOrderBean.StockInDetailViewsBean mGoods = null;

        Map<String, AssistBarcodeConvertBean> assistMap = new HashMap<>();
        for (AssistBarcodeConvertBean assistBarcodeConvertBean : assistBarcodeConvert) {
            assistMap.put(assistBarcodeConvertBean.getSkuId(), assistBarcodeConvertBean);
        }

        for (ReceiveBoxBean boxGoods : boxBeanList) {
            // The raw box count is used unless a conversion for this SKU exists.
            double skuSum = NumberUtil.parseDouble(boxGoods.getBoxCount());

            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                if (!boxGoods.getSkuId().equalsIgnoreCase(goods.getSkuId()) || !getIsSameModeGoods(goods)) {
                    continue;
                }

                AssistBarcodeConvertBean assistBarcodeConvertBean = assistMap.get(boxGoods.getSkuId());
                if (assistBarcodeConvertBean != null) {
                    list.clear();
                    list.add(assistMap.get(boxGoods.getSkuId()));
                    // This is the factor-1 conversion for the order line's unit times the box
                    // count.
                    skuSum = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(list, goods.getUnitName(), 1), NumberUtil.parseDouble(boxGoods.getBoxCount()));//原始订单的单位的数量需要转为基本单位，基本单位数量再转为扫描到的订单的单位的数量，得到其箱数
                }

                // 仅串号管理且尚无串号时，已拣数量按0计
                double thisSkuCount = ("1".equalsIgnoreCase(goods.getIsSerial())
                    && (goods.getSnList() == null || goods.getSnList().length == 0)
                    && !("1".equals(goods.getIsBatch())))
                    ? 0
                    : goods.getPickedCount();

                // Picked plus box quantity, compared below with the ordered total.
                double thanSkuCount = NumberUtil.doubleAdd(thisSkuCount, skuSum);

                double thanSkuCount2 = NumberUtil.parseDouble(goods.getUninnerCount());// 订单货品总数

                //单种货品（同种货品包含多个单位）的（箱+单个件）所需的sku数量 > 订单商品的sku数量时，将箱打散成件
                if (thisSkuCount != thanSkuCount2) {
                    // Lines already at their ordered total are skipped by the enclosing check. A
                    // box that fits goes whole into the first matching line, and the break stops
                    // the search.
                    if (thanSkuCount <= thanSkuCount2) {
                        //如果不超量则将箱加入订单对应货品
                        if (!goodsLists.contains(goods)) {
                            goodsLists.add(goods);
                        }
                        goods.setPickedCount(thanSkuCount);
                        // A count of "0" marks the box as fully taken by this order line.
                        boxGoods.setBoxCount("0");

                        // 【整箱没有超量时】，看是否有批次，或者串批，有则保存集合
                        if (("1".equals(goods.getIsSerial()) && ("1".equals(goods.getIsBatch())))) {//串批
                            addBoxBatchAndSn(goods, boxGoods, skuSum);
                        } else if ("1".equals(goods.getIsBatch())) {//批
                            //【仅有批次时】
                            addBoxBatch(goods, boxGoods, skuSum);
                            addBatchNO = StringUtil.val(boxGoods.getBatchNo());
                        } else if ("1".equals(goods.getIsSerial())) {//串
                            addBoxSnList(goods, boxGoods);
                        }
                        mGoods = goods;
                        break;
                    } else {
                        //如果超量则将箱拆分，能加入订单的加入订单对应货品。
                        double orderBulk = DoubleUtil.sub(thanSkuCount2, thisSkuCount);

                        double mSum = orderBulk;
                        if (assistBarcodeConvertBean != null) {
                            // Factor 2 turns the room left into box units, while factor 1 is used
                            // when adding a box to picked counts.
                            mSum = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(list, goods.getUnitName(), 2), orderBulk);//原始订单的单位的数量需要转为基本单位，基本单位数量再转为扫描到的订单的单位的数量，得到其箱数
                        }
                        if (!goodsLists.contains(goods)) {
                            goodsLists.add(goods);
                        }
                        goods.setPickedCount(thanSkuCount2);
                        double thisBoxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                        List<BoxBean.SnBean> temp = new ArrayList<>();

                        // 超出部分的串号暂存，入库部分的串号留在箱中
                        if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {

                            // Serials from index (int) mSum onward move to temp and the first mSum
                            // stay in the box for this line. With mSum 3 and five serials, indices
                            // 3 and 4 are held back.
                            for (int i = (int) mSum; i < boxGoods.getSnInoutList().size(); i++) {
                                temp.add(boxGoods.getSnInoutList().get(i));
                            }
                            if (temp.size() > 0) {
                                boxGoods.getSnInoutList().removeAll(temp);
                            }
                            double coffArr = 1;
                            //归属计量单位以(散)的计量单位为基准
                            if (assistBarcodeConvertBean != null) {
                                coffArr = BarcodeUtil.getAssistCodeSerialConvert(list, goods.getUnitName(), 1);//基本单位，转换操作单位数
                            }
                            // 有串号时按整数件拆分
                            mSum = (int) mSum;
                            // This replaces the full total set above with coffArr times the
                            // whole-number mSum plus the previous picked count, so a
                            // serial-managed split receives only whole units.
                            goods.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(coffArr, mSum), thisSkuCount));
                        }

                        //【将箱打散成件】 修改批次数量
                        if (("1".equals(goods.getIsSerial())
                            && ("1".equals(goods.getIsBatch())))) {//串批
                            // For a split box, the amount credited to the batch is orderBulk.
                            addBoxBatchAndSn(goods, boxGoods, orderBulk);
                        } else if ("1".equals(goods.getIsBatch())) {//批
                            addBoxBatch(goods, boxGoods, orderBulk);
                            addBatchNO = StringUtil.val(boxGoods.getBatchNo());
                        } else if ("1".equals(goods.getIsSerial())) {//串
                            // Only the serials left in the box after the split are added here.
                            addBoxSnList(goods, boxGoods);
                        }

                        // The box keeps what was not received. The held-back serials then become
                        // its serial list, so they stay with the remainder.
                        boxGoods.setBoxCount(DoubleUtil.sub(thisBoxCount, mSum) + "");
                        if (temp.size() > 0) {
                            boxGoods.setSnInoutList(temp);
                        }
                        // There is no break after a split, so the loop goes on to the next
                        // matching order line. That line reads the reduced box count when a
                        // conversion exists.
                        mGoods = goods;
                    }
                }
            }
        }
        refreshBoxGoods(boxBeanList, assistBarcodeConvert, skuBarcodes, goodsLists, addBatchNO, mGoods);
    }

    /**
     * 刷新箱数据
     */
    private void refreshBoxGoods(List<ReceiveBoxBean> rawResponse, List<AssistBarcodeConvertBean> barcodeConvert, String skuBarcodes, List<StockInOrderBean.StockInDetailViewsBean> goodsLists, String addBatchNO, StockInOrderBean.StockInDetailViewsBean mGoods) {
        if (!TextUtils.isEmpty(skuBarcodes)) {
            // rawResponse must hold at least one element, because its first box id is recorded.
            List<String> skuBarcodeList = orderBean.getBoxNoList() == null ? new ArrayList<>() : orderBean.getBoxNoList();
            List<String> boxIdList = orderBean.getBoxIdList() == null ? new ArrayList<>() : orderBean.getBoxIdList();
            // Box numbers are stored upper-cased, next to the matching box id.
            skuBarcodeList.add(skuBarcodes.toUpperCase());
            boxIdList.add(rawResponse.get(0).getBoxId());
            orderBean.setBoxNoList(skuBarcodeList);
            orderBean.setBoxIdList(boxIdList);
        }
        // Nothing is refreshed unless some order line took goods from the box.
        if (mGoods != null) {
            for (StockInOrderBean.StockInDetailViewsBean goods : goodsLists) {
                if (!simpleAdapter.getData().contains(goods)) {   // 在初始界面上加上新的货品
                    if (!CollectionUtil.isEmpty(allGoodsLists)) {
                        List<StockInOrderBean.StockInDetailViewsBean> tempSelectList = null;
                        // The group chosen is the first one in allGoodsLists whenever
                        // barcodeConvert contains this SKU.
                        for (List<StockInOrderBean.StockInDetailViewsBean> selectList : allGoodsLists) {
                            for (AssistBarcodeConvertBean assistBean : barcodeConvert) {
                                if (assistBean.getSkuId().equals(goods.getSkuId())) {
                                    tempSelectList = selectList;
                                    break;
                                }
                            }
                            if (tempSelectList != null) {
                                break;
                            }
                        }
                        if (tempSelectList != null) {
                            // The line moves from its group into the displayed list, so it is not
                            // shown twice.
                            tempSelectList.remove(goods);
                            simpleAdapter.addData(goods);
                        }
                    }
                }
            }

            refreshData(mGoods);
            getRecommendPosition(mGoods, true, addBatchNO);
            // The box id maps to the last order line that took goods from it.
            boxMap.put(rawResponse.get(0).getBoxId(), mGoods);
        }
    }

    /**
     * 将箱内批次和串号加入订单货品
     *
     * @param orderGoods 订单商品
     * @param boxGoods   箱商品
     */
    private void addBoxBatchAndSn(StockInOrderBean.StockInDetailViewsBean orderGoods, ReceiveBoxBean boxGoods, double boxSkuSum) {
        // Batches are matched by batch number, and a box with no batch number is compared as
        // StringUtil.val gives it.
        List<ReceiveGoods.BatchInfoBean> batchList = orderGoods.getBatchList() == null ? new ArrayList<>() : orderGoods.getBatchList();
        boolean isAddBoxBatch = false;//批次信息是否已经添加

        List<String> addSnList = new ArrayList<>();//保存需要 添加的串
        List<String> addSn2List = new ArrayList<>();

        //整理需要保存的箱 信息汇总， 它的snList  sn2List
        for (BoxBean.SnBean sn : boxGoods.getSnInoutList()) {
            addSnList.add(sn.getSn());
            // Secondary serials are collected only when present, so addSn2List can be shorter than
            // addSnList.
            if (!TextUtils.isEmpty(sn.getSn2())) {
                addSn2List.add(sn.getSn2());
            }
        }

        // 遍历： 订单商品的 批次/串批 集合item
        for (ReceiveGoods.BatchInfoBean batch : batchList) {
            if (!batch.getBatchNo().equals(StringUtil.val(boxGoods.getBatchNo()))) {
                continue;
            }

            // 找到了相同的批次，更新内部的批次件数/snList/sn2List.即是追加这个批次的信息
            batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), boxSkuSum) + "");
            List<String> snList = CollectionUtil.isEmpty(batch.getBatchSnList()) ? new ArrayList<>() : batch.getBatchSnList();
            List<String> sn2List = CollectionUtil.isEmpty(batch.getBatchSn2List()) ? new ArrayList<>() : batch.getBatchSn2List();
            // The secondary serial list is replaced only when the box has some.
            if (!CollectionUtil.isEmpty(addSn2List)) {
                sn2List.addAll(addSn2List);
                batch.setBatchSn2List(sn2List);
            }
            snList.addAll(addSnList);
            batch.setBatchSnList(snList);

            isAddBoxBatch = true;
            break;
        }

        // 遍历完批次，仍未添加批次信息，则新建.加入集合
        if (!isAddBoxBatch) {
            ReceiveGoods.BatchInfoBean batch = new ReceiveGoods.BatchInfoBean(boxGoods.getBatchId(), StringUtil.val(boxGoods.getBatchNo()),
                boxGoods.getProductDate(), boxGoods.getExpireDate(), boxSkuSum + "", boxGoods.getShelfLife(), boxGoods.getShelfLifeUnit());
            if (!CollectionUtil.isEmpty(addSn2List)) {
                batch.setBatchSn2List(addSn2List);
            }
            batch.setBatchSnList(addSnList);

            batchList.add(batch);
            // A new batch is stored back so the list takes effect even when it was newly created.
            orderGoods.setBatchList(batchList);
        }
    }

    /**
     * 处理批次时,添加订单中批次数量。
     *
     * @param orderGoods 订单商品
     * @param boxGoods   箱商品
     */
    private void addBoxBatch(StockInOrderBean.StockInDetailViewsBean orderGoods, ReceiveBoxBean boxGoods, double boxSkuSum) {
        List<ReceiveGoods.BatchInfoBean> batchList = orderGoods.getBatchList() == null ? new ArrayList<>() : orderGoods.getBatchList();
        boolean isAddBoxBatch = false;
        // 遍历订单商品的面的批次信息，看看当前箱商品有没有指定对应批次下？ 有则件数叠加，没有则添加批次
        for (ReceiveGoods.BatchInfoBean batch : batchList) {
            if (batch.getBatchNo().equals(StringUtil.val(boxGoods.getBatchNo()))) {
                // Adding to an existing batch raises its amount and keeps one entry per batch
                // number.
                batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), boxSkuSum) + "");
                isAddBoxBatch = true;
                break;
            }
        }

        if (!isAddBoxBatch) {
            batchList.add(new ReceiveGoods.BatchInfoBean(boxGoods.getBatchId(), StringUtil.val(boxGoods.getBatchNo()),
                boxGoods.getProductDate(), boxGoods.getExpireDate(), boxSkuSum + "", boxGoods.getShelfLife(), boxGoods.getShelfLifeUnit()));
            orderGoods.setBatchList(batchList);
        }
    }

    /**
     * 处理串时,添加订单中串号
     *
     * @param orderGoods 订单商品
     * @param boxGoods   箱商品
     */
    private void addBoxSnList(StockInOrderBean.StockInDetailViewsBean orderGoods, ReceiveBoxBean boxGoods) {
        // The order's serial array is rebuilt with all box serials appended; duplicates are not
        // filtered.
        List<String> snList = new ArrayList<>();
        if (orderGoods.getSnList() != null) {
            snList.addAll(Arrays.asList(orderGoods.getSnList()));
        }
        for (BoxBean.SnBean sn : boxGoods.getSnInoutList()) {
            snList.add(sn.getSn());
        }
        orderGoods.setSnList(snList.toArray(new String[0]));
    }
}
