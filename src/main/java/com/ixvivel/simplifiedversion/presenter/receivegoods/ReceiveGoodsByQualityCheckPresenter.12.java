package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receiving presenter driven by scans and by list paging. The scanAble flag gates scan handling
 * while a confirm dialog is open.
 */
public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView>
        implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 原单数据
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();

    /**
     * 所有商品集合
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;

    /**
     * 扫码处理锁
     */
    private boolean scanAble = true;

    /**
     * 是否包含批次
     */
    private boolean isContainBatch = false;

    /**
     * 数据模型
     */
    private ReceiveGoodsModel model;

    /**
     * Its position id is sent by the batch and goods position settings.
     */
    private PositionBean positionBean;

    /**
     * This is the percentage input to Util.getMaxPickedCount, which sets the tolerance ceiling
     * when a box overfills its lines.
     */
    private String percentVal;

    /**
     * This is the fixed input to Util.getMaxPickedCount, used alongside percentVal.
     */
    private String fixedVal;

    /**
     * 当前请求数据的商品
     */
    private StockInOrderBean.StockInDetailViewsBean mGoods;

    /**
     * 单据内容
     */
    private StockInOrderBean orderBean;

    /**
     * 箱ID对应的商品
     */
    private final Map<String, StockInOrderBean.StockInDetailViewsBean> boxMap;

    /**
     * Goods shown on screen. Box receiving moves lines here from allGoodsLists when they are not
     * yet shown.
     */
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;

    /**
     * goods 数量超标提示
     *
     * @param item    item
     * @param count   总数量
     * @param matched 批次信息
     * @param result  更新数量
     */
    private void showCountMoreDialog(final StockInOrderBean.StockInDetailViewsBean item, final String count,
                                     final ReceiveGoods.BatchInfoBean matched, final double result) {
        Util.playFail();
        // Scans are ignored while the dialog is open, until one of its buttons is pressed.
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.sv_receive_received_large_should_tip),
                view -> {
                    item.setHasMorePromote(true);

                    // 有批次信息或更新数量时，按传入的批次处理
                    if (null != matched || result != 0) {

                        // 自动选择一个批次&数量信息
                        if ("1".equals(item.getIsBatch()) && null != matched) {
                            boolean isSame = false;
                            for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                                // 相同
                                if (matched.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {

                                    // For goods with both batch and serial, when the order has no
                                    // batch, the amount is replaced rather than added to.
                                    if (goodsIsBatchAndSn() && !isContainBatch) {
                                        batch.setBatchAmount(CountUtil.countToStr(result));
                                    } else {
                                        batch.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), result));
                                    }

                                    // Only the matching batch stays unlocked, so later differences
                                    // land on it.
                                    batch.setLocked(false);
                                    isSame = true;
                                } else {
                                    batch.setLocked(true);
                                }
                            }

                            // 没有相同的就创建一个批次
                            if (!isSame) {
                                matched.setLocked(false);
                                matched.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(matched.getBatchAmount()), result));
                                mGoods.getBatchList().add(matched);
                            }
                        }
                    } else {

                        // 差额累加到第一个未锁定的批次
                        if ("1".equals(item.getIsBatch())) {
                            for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                                if (!batch.isLocked()) {
                                    double parseDouble = NumberUtil.parseDouble(count);
                                    double picked = item.getPickedCount();
                                    // This is the difference between the new total and the count
                                    // before this scan. For example, a total of "5" over 3 picked
                                    // adds 2 to the first unlocked batch.
                                    double sub = DoubleUtil.sub(parseDouble, picked);
                                    batch.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), sub));
                                    break;
                                }
                            }
                        }
                    }

                    // This must stay after the difference above, which reads the previous picked
                    // count.
                    item.setPickedCount(NumberUtil.parseDouble(count));
                    item.setScanBarcoded(true);
                    refreshData(item);
                    // The second argument is false only when the picked count is exactly 1.
                    getRecommendPosition(item, item.getPickedCount() != 1, matched != null ? matched.getBatchNo() : null);

                    // 计量转换
                    if (null == item.getUnitBean() && !TextUtils.isEmpty(item.getSkuBarcode())) {
                        // The conversion call takes no goods argument, so the field is pointed at
                        // this item first.
                        mGoods = item;
                        getOrderCountConvertToBaseCount(null, null, true);
                    }
                    // Both buttons clear the lock that was set before the dialog opened.
                    scanAble = true;
                },
                view -> scanAble = true
        );
    }

    /**
     * 箱码收货超量提示
     *
     * @param barcode barcode
     */
    private void showBoxCountMoreDialog(final List<ReceiveBoxBean> boxBeans,
                                        final List<AssistBarcodeConvertBean> assistCodeList,
                                        final String barcode) {
        Util.playFail();
        // The cancel button clears the lock. Confirm clears it at the end of boxCountAllowMore.
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_box_receive_more_promote), view -> {

            List<AssistBarcodeConvertBean> assistBeanList = new ArrayList<>();
            List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList = new ArrayList<>();
            Map<String, Object> assistMap = new HashMap<>();
            // Keyed by SKU, so a later assist entry for the same SKU replaces an earlier one.
            for (AssistBarcodeConvertBean assistBean : assistCodeList) {
                assistMap.put(assistBean.getSkuId(), assistBean);
            }
            String batchNo = null;
            // This local shadows the field of the same name, and this dialog leaves the field
            // untouched. It is handed on as the last line that took stock.
            StockInOrderBean.StockInDetailViewsBean mGoods = null;
            // 根据boxList收货
            for (ReceiveBoxBean boxGoods : boxBeans) {
                double boxOriginCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                // The first pass fills lines only up to their order count. Whatever is left is
                // handled by the tolerance pass below.
                for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                    // 符合求收货条件
                    if (boxGoods.getSkuId().equalsIgnoreCase(goods.getSkuId())
                            && getIsSameModeGoods(goods)
                            && goods.getPickedCount() < NumberUtil.parseDouble(goods.getUninnerCount())) {

                        // 特殊情况-刷的辅助条码
                        AssistBarcodeConvertBean assistBeanConvert = (AssistBarcodeConvertBean) assistMap.get(boxGoods.getSkuId());
                        if (assistBeanConvert != null) {
                            assistBeanList.clear();
                            assistBeanList.add(assistBeanConvert);

                            double assistCodeSerialConvert = BarcodeUtil.getAssistCodeSerialConvert(assistBeanList, goods.getUnitName(), 1);
                            // Mode 1 scales the box count into the goods unit. For example, a
                            // factor of 12 on a box count of 2 gives 24.
                            boxOriginCount = DoubleUtil.mul(assistCodeSerialConvert, NumberUtil.parseDouble(boxGoods.getBoxCount()));
                        }

                        // Serial goods without batch and with no serials yet are treated as having
                        // nothing picked, whatever the stored count says.
                        double picked = ("1".equalsIgnoreCase(goods.getIsSerial())
                                && (goods.getSnList() == null || goods.getSnList().length == 0)
                                && !"1".equals(goods.getIsBatch()))
                                ? 0 : goods.getPickedCount();
                        double boxCount = NumberUtil.doubleAdd(picked, boxOriginCount);
                        double uninnerCount = NumberUtil.parseDouble(goods.getUninnerCount());
                        // Lines already at their exact count are skipped, so the box goes to the
                        // next line with the same SKU.
                        if (picked == uninnerCount) {
                            continue;
                        }

                        // The whole box fits this line, so the box count is zeroed and the search
                        // stops at this first line.
                        if (boxCount <= uninnerCount) {
                            if (NumberUtil.parseDouble(goods.getUninnerCount()) < boxCount) {
                                goods.setHasMorePromote(true);
                            }
                            if (!boxGoodsList.contains(goods)) {
                                boxGoodsList.add(goods);
                            }
                            goods.setPickedCount(boxCount);
                            boxGoods.setBoxCount("0");

                            // 准备好当前的批次信息
                            if ("1".equals(goods.getIsSerial())
                                    && "1".equals(goods.getIsBatch())) {
                                addBoxBatchAndSn(goods, boxGoods, boxOriginCount);
                            } else if ("1".equals(goods.getIsBatch())) {
                                addBoxBatch(goods, boxGoods, boxOriginCount);
                                batchNo = StringUtil.val(boxGoods.getBatchNo());

                                mGoods = goods;
                                break;
                            } else if ("1".equals(goods.getIsSerial())) {
                                addBoxSnList(goods, boxGoods);
                            }
                            mGoods = goods;
                            break;
                        } else {
                            if (NumberUtil.parseDouble(goods.getUninnerCount()) < boxCount) {
                                goods.setHasMorePromote(true);
                            }

                            // This is the free room on the line. For example, an order count of 10
                            // with 7 picked leaves 3.
                            double subCount = DoubleUtil.sub(uninnerCount, picked);
                            double convertCount = subCount;
                            // 如果有辅助条码
                            if (null != assistBeanConvert) {
                                // Mode 2 turns the free room back into box units, so it can be
                                // subtracted from the box count below.
                                double assistCodeSerialConvert = BarcodeUtil.getAssistCodeSerialConvert(assistBeanList, goods.getUnitName(), 2);
                                convertCount = DoubleUtil.mul(assistCodeSerialConvert, subCount);
                            }
                            if (!boxGoodsList.contains(goods)) {
                                boxGoodsList.add(goods);
                            }
                            goods.setPickedCount(uninnerCount);
                            double originalBoxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());

                            // 准备好当前的序列号和批次信息
                            List<BoxBean.SnBean> subBeans = new ArrayList<>();
                            if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                                // The take is truncated to whole serials. Entries from that index
                                // on are held back and the box lists only the first ones while the
                                // batch and serial helpers run. For example, 5 serials with a take
                                // of 3 hold back indices 3 and 4.
                                int originSubCount = (int) convertCount;
                                for (int i = originSubCount; i < boxGoods.getSnInoutList().size(); i++) {
                                    subBeans.add(boxGoods.getSnInoutList().get(i));
                                }
                                if (subBeans.size() > 0) {
                                    // removeAll drops every entry equal to a held-back one, so
                                    // equal serial entries at a lower index leave the list too.
                                    boxGoods.getSnInoutList().removeAll(subBeans);
                                }

                                double assistScale = 1;
                                if (null != assistBeanConvert) {
                                    assistScale = BarcodeUtil.getAssistCodeSerialConvert(assistBeanList, goods.getUnitName(), 1);
                                }
                                // The take is reset to the truncated integer, so the picked count
                                // and the box remainder follow whole serials rather than the
                                // fractional capacity.
                                convertCount = originSubCount;
                                goods.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(assistScale, convertCount), picked));
                            }

                            if ("1".equals(goods.getIsSerial())
                                    && "1".equals(goods.getIsBatch())) {
                                addBoxBatchAndSn(goods, boxGoods, subCount);
                            } else if ("1".equals(goods.getIsBatch())) {
                                addBoxBatch(goods, boxGoods, subCount);
                                batchNo = StringUtil.val(boxGoods.getBatchNo());
                            } else if ("1".equals(goods.getIsSerial())) {
                                addBoxSnList(goods, boxGoods);
                            }

                            // There is no break here. The box keeps what is left and spills into
                            // the next order line with the same SKU.
                            boxGoods.setBoxCount("" + DoubleUtil.sub(originalBoxCount, convertCount));

                            // 还原回来
                            if (subBeans.size() > 0) {
                                // The box keeps only the held-back serials, so the next matching
                                // line or the tolerance pass consumes just those.
                                boxGoods.setSnInoutList(subBeans);
                            }

                            mGoods = goods;
                        }
                    }
                }

                // 剩余数量
                double origin = NumberUtil.parseDouble(boxGoods.getBoxCount());
                if (origin > 0) {

                    // 按容差值去收货
                    for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                        if (boxGoods.getSkuId().equalsIgnoreCase(goods.getSkuId()) && getIsSameModeGoods(goods)) {
                            AssistBarcodeConvertBean assistBeanConvert = (AssistBarcodeConvertBean) assistMap.get(boxGoods.getSkuId());
                            if (assistBeanConvert != null) {
                                assistBeanList.clear();
                                assistBeanList.add(assistBeanConvert);

                                double assistCodeSerialConvert = BarcodeUtil.getAssistCodeSerialConvert(assistBeanList, goods.getUnitName(), 1);
                                // The scaled count is rebuilt from the box's current count for
                                // every matching line, so earlier takes are not scaled twice.
                                origin = DoubleUtil.mul(assistCodeSerialConvert, NumberUtil.parseDouble(boxGoods.getBoxCount()));
                            }

                            double picked = ("1".equalsIgnoreCase(goods.getIsSerial())
                                    && (goods.getSnList() == null || goods.getSnList().length == 0)
                                    && !"1".equals(goods.getIsBatch()))
                                    ? 0 : goods.getPickedCount();
                            double boxCount = NumberUtil.doubleAdd(picked, origin);
                            // In this pass the ceiling is the tolerance maximum built from
                            // percentVal and fixedVal, not the order count.
                            double uninnerCount = Util.getMaxPickedCount(percentVal, fixedVal, goods.getSkuCount(), goods.getUninnerCount());
                            if (picked == uninnerCount) {
                                continue;
                            }

                            if (boxCount <= uninnerCount) {
                                if (NumberUtil.parseDouble(goods.getUninnerCount()) < boxCount) {
                                    goods.setHasMorePromote(true);
                                }
                                if (!boxGoodsList.contains(goods)) {
                                    boxGoodsList.add(goods);
                                }
                                goods.setPickedCount(boxCount);
                                boxGoods.setBoxCount("0");
                                if ("1".equals(goods.getIsSerial())
                                        && "1".equals(goods.getIsBatch())) {
                                    addBoxBatchAndSn(goods, boxGoods, origin);
                                } else if ("1".equals(goods.getIsBatch())) {
                                    addBoxBatch(goods, boxGoods, origin);
                                    batchNo = StringUtil.val(boxGoods.getBatchNo());
                                    mGoods = goods;
                                    break;
                                } else if ("1".equals(goods.getIsSerial())) {
                                    addBoxSnList(goods, boxGoods);
                                }
                                mGoods = goods;
                                break;
                            } else {
                                if (NumberUtil.parseDouble(goods.getUninnerCount()) < boxCount) {
                                    goods.setHasMorePromote(true);
                                }

                                double subCount = DoubleUtil.sub(uninnerCount, picked);
                                double convertCount = subCount;
                                // 如果有辅助条码
                                if (null != assistBeanConvert) {
                                    double assistCodeSerialConvert = BarcodeUtil.getAssistCodeSerialConvert(assistBeanList, goods.getUnitName(), 2);
                                    convertCount = DoubleUtil.mul(assistCodeSerialConvert, subCount);
                                }
                                if (!boxGoodsList.contains(goods)) {
                                    boxGoodsList.add(goods);
                                }
                                goods.setPickedCount(uninnerCount);
                                double originalBoxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());

                                // 准备好当前的序列号和批次信息
                                List<BoxBean.SnBean> subBeans = new ArrayList<>();
                                if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                                    int originSubCount = (int) convertCount;
                                    for (int i = originSubCount; i < boxGoods.getSnInoutList().size(); i++) {
                                        subBeans.add(boxGoods.getSnInoutList().get(i));
                                    }
                                    if (subBeans.size() > 0) {
                                        boxGoods.getSnInoutList().removeAll(subBeans);
                                    }

                                    double assistScale = 1;
                                    if (null != assistBeanConvert) {
                                        assistScale = BarcodeUtil.getAssistCodeSerialConvert(assistBeanList, goods.getUnitName(), 1);
                                    }
                                    convertCount = originSubCount;
                                    goods.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(assistScale, convertCount), picked));
                                }

                                if ("1".equals(goods.getIsSerial())
                                        && "1".equals(goods.getIsBatch())) {
                                    addBoxBatchAndSn(goods, boxGoods, subCount);
                                } else if ("1".equals(goods.getIsBatch())) {
                                    addBoxBatch(goods, boxGoods, subCount);
                                    batchNo = StringUtil.val(boxGoods.getBatchNo());
                                } else if ("1".equals(goods.getIsSerial())) {
                                    addBoxSnList(goods, boxGoods);
                                }

                                boxGoods.setBoxCount("" + DoubleUtil.sub(originalBoxCount, convertCount));

                                // 还原回来
                                if (subBeans.size() > 0) {
                                    boxGoods.setSnInoutList(subBeans);
                                }

                                mGoods = goods;
                            }
                        }
                    }
                }

            }

            // This runs even when nothing matched. The box code is still recorded and the scan
            // lock is released, but the display updates are skipped.
            boxCountAllowMore(boxBeans, assistCodeList, barcode, boxGoodsList, batchNo, mGoods);

        }, view -> scanAble = true);
    }

    /**
     * 确定超量后的操作
     *
     * @param boxBeans       箱码数据
     * @param assistCodeList 辅助条码数据
     * @param barcode        箱码
     * @param boxGoodsList   箱码商品列表
     * @param batchNo        批次号
     * @param mGoods         当前操作的商品数据
     */
    private void boxCountAllowMore(List<ReceiveBoxBean> boxBeans,
                                   List<AssistBarcodeConvertBean> assistCodeList,
                                   String barcode,
                                   List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList,
                                   String batchNo,
                                   StockInOrderBean.StockInDetailViewsBean mGoods) {
        // 单据里面记录当前扫的箱码
        if (!TextUtils.isEmpty(barcode)) {
            List<String> boxCodeList;
            // The order's lists are created when absent and then set back, so a fresh list is not
            // lost.
            if (orderBean.getBoxNoList() == null) {
                boxCodeList = new ArrayList<>();
            } else {
                boxCodeList = orderBean.getBoxNoList();
            }

            List<String> boxIdList;
            if (orderBean.getBoxIdList() == null) {
                boxIdList = new ArrayList<>();
            } else {
                boxIdList = orderBean.getBoxIdList();
            }

            boxCodeList.add(barcode);
            // Only the first box entry's id is stored, so boxBeans must not be empty.
            boxIdList.add(boxBeans.get(0).getBoxId());

            orderBean.setBoxNoList(boxCodeList);
            orderBean.setBoxIdList(boxIdList);
        }

        if (mGoods != null) {

            // 还没有添加到显示列表中的，就添加到显示列表中
            for (StockInOrderBean.StockInDetailViewsBean goods : boxGoodsList) {
                if (!simpleAdapter.getData().contains(goods)) {
                    if (!CollectionUtil.isEmpty(allGoodsLists)) {
                        List<StockInOrderBean.StockInDetailViewsBean> canSubList = null;
                        for (List<StockInOrderBean.StockInDetailViewsBean> list : allGoodsLists) {
                            for (AssistBarcodeConvertBean assistBean : assistCodeList) {
                                // The test does not depend on the sublist. When any assist entry
                                // has this SKU the first sublist is taken, and goods without one
                                // are never moved into the adapter.
                                if (assistBean.getSkuId().equals(goods.getSkuId())) {
                                    canSubList = list;
                                    break;
                                }
                            }
                            if (canSubList != null) {
                                break;
                            }
                        }

                        if (canSubList != null) {
                            // The goods move from the sublist into the adapter, so they are not
                            // listed twice.
                            canSubList.remove(goods);
                            simpleAdapter.addData(goods);
                        }
                    }
                }
            }

            refreshData(mGoods);
            getRecommendPosition(mGoods, true, batchNo);

            // The first box id maps to the last goods line that took stock from the box.
            boxMap.put(boxBeans.get(0).getBoxId(), mGoods);

        }
        // This releases the lock taken when the box dialog opened.
        scanAble = true;
    }

    /**
     * 异常提示
     */
    private void showExcptionDialog(String message, final String code) {
        DialogUtil.confirm(getView().getActivity(), message + Util.getString(R.string.sv_receive_change_position_type), view -> {
            // That exact code selects the batch setting, and any other code falls to the goods
            // setting. Both re-run the commit on success.
            if ("0051310002".equals(code)) {
                setPositionBatchMix();
            } else {
                setPositionGoodsMix();
            }
        });
    }

    /**
     * 设置批次合一个仓位(是)
     */
    private void setPositionBatchMix() {
        model.setPositionBatchMix(
                new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<Object> objectDFResponse) {
                        // The view may have been detached while the request ran, so results are
                        // dropped then.
                        if (ReceiveGoodsByQualityCheckPresenter.this.getView() == null) {
                            return;
                        }

                        // A response that is not 200 is only shown as a toast. The commit is not
                        // retried.
                        if (objectDFResponse.getCode() != 200) {
                            PrintUtil.toastMakeText(ResponseUtil.error(objectDFResponse));
                            return;
                        }

                        //重新保存
                        ReceiveGoodsByQualityCheckPresenter.this.verifyCommitData(false);
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        if (ReceiveGoodsByQualityCheckPresenter.this.getView() == null) {
                            return;
                        }
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                    }
                },
                positionBean.getPositionsId()
        );
    }

    /**
     * 设置批次商品一个仓位(是)
     */
    private void setPositionGoodsMix() {
        model.setPositionGoodsMix(
                new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<Object> objectDFResponse) {
                        // The view may have been detached while the request ran, so results are
                        // dropped then.
                        if (ReceiveGoodsByQualityCheckPresenter.this.getView() == null) {
                            return;
                        }

                        // A response that is not 200 is only shown as a toast. The commit is not
                        // retried.
                        if (objectDFResponse.getCode() != 200) {
                            PrintUtil.toastMakeText(ResponseUtil.error(objectDFResponse));
                            return;
                        }

                        //重新保存
                        ReceiveGoodsByQualityCheckPresenter.this.verifyCommitData(false);
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        if (ReceiveGoodsByQualityCheckPresenter.this.getView() == null) {
                            return;
                        }
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                    }
                },
                positionBean.getPositionsId()
        );
    }

    /**
     * 重置
     */
    private void showExcptionDialog(final int type) {
        // Type 0 resets the whole order, and any other type calls resetHw.
        String content = type == 0
                ? Util.getString(R.string.sv_receive_reset_order_tip)
                : Util.getString(R.string.sv_receive_reset_tip);
        DialogUtil.confirm(getView().getActivity(), content, view -> {
            if (type == 0) {
                resetAll();
            } else {
                resetHw();
            }
        });
    }
}
