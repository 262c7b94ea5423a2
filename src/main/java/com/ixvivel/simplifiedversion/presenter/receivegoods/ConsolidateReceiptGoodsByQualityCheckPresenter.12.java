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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private ReceiveGoodsModel model;
    // 商品基础数据
    // 从后台获取的订单详细数据,最基本的数据，用于和扫码的数据进行对比
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    // 显示给用户的数据
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;

    /**
     * Its location id is sent when changing the location to batch or goods mixing.
     */
    private PositionBean positionBean;
    // 是否允许扫码操作
    private boolean scanAble = true;
    /**
     * When false and the goods mix batch and SN, a scanned batch quantity overwrites the batch
     * amount instead of adding to it.
     */
    private boolean isContainBatch = false;
    // 当前操作的商品
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    /**
     * Box id to the last order line that received goods from that box.
     */
    private final Map<String, StockInOrderBean.StockInDetailViewsBean> boxMap;

    private StockInOrderBean orderBean;
    /**
     * Groups of order lines. A line filled by a box scan moves from its group into the list shown.
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    /**
     * Used with fixedVal in Util.getMaxPickedCount to set how far a line may exceed its ordered
     * count.
     */
    private String percentVal;
    private String fixedVal;


    /**
     * Shown when a scanned quantity exceeds what the line should receive. Only confirming writes
     * batch amounts and the picked count.
     */
    private void showCountMoreDialog(final StockInOrderBean.StockInDetailViewsBean item, final String count, final ReceiveGoods.BatchInfoBean batch, final double result) {
        Util.playFail();
        // Scans are ignored while the confirm dialog is open. Both buttons enable scanning again.
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.sv_receive_received_large_should_tip), v -> {
            item.setHasMorePromote(true);
            // No batch was scanned and no quantity was entered, so the extra amount goes to the
            // first unlocked batch.
            if (batch == null && result == 0) {
                if ("1".equals(item.getIsBatch())) {
                    // 这种情况是代表只有批次号的收货，并且扫码的时候没有输入数量，差额加到第一个未锁定的批次上
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (bean.isLocked()) {
                            // 这种情况是说系统内已经存在了相同的批次号，这个时候要进行保留
                            continue;
                        }
                        // The difference uses the picked count from before this scan. This must
                        // run before setPickedCount below, or it would always be 0. Count "5" with
                        // 3 picked adds 2 to the batch.
                        double nums = DoubleUtil.sub(NumberUtil.parseDouble(count), item.getPickedCount());
                        bean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), nums) + "");
                        break;
                    }
                }
            } else {
                // 发现只有在批次号的时候才能输入数量,并且批次号的时候要判断商品的批次号是否一致
                boolean isContain = false;
                if ("1".equals(item.getIsBatch()) && batch != null) {
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batch.getBatchNo().equalsIgnoreCase(bean.getBatchNo())) {
                            isContain = true;
                            // 批次和sn混用且后台没有批次号时，直接覆盖批次数量
                            if (goodsIsBatchAndSn() && !isContainBatch) {
                                bean.setBatchAmount(CountUtil.countToStr(result));
                            } else {
                                bean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), result) + "");
                            }
                            bean.setLocked(false);
                        } else {
                            // Batches that do not match the scanned batch number are locked, so
                            // later no-quantity scans skip them.
                            bean.setLocked(true);
                        }
                    }
                }
                // A scanned batch not yet on the line is added unlocked, holding the scanned
                // quantity.
                if ("1".equals(item.getIsBatch()) && !isContain && batch != null) {
                    batch.setLocked(false);
                    batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), result) + "");
                    mGoods.getBatchList().add(batch);
                }
            }
            // 每次扫码的时候都要更新列表的数据的
            item.setPickedCount(NumberUtil.parseDouble(count));
            item.setScanBarcoded(true);
            refreshData(item);
            // The second argument is true whenever the picked count is not exactly 1.
            getRecommendPosition(item, item.getPickedCount() != 1, batch != null ? batch.getBatchNo() : null);
            // 如果转换单位是通过序列号或者是二微码转换的，那么当使用1进行解析之后如果没有结果，那么最后还可以在使用基本单位继续进行
            // 解析操作，但是要注意的是，此时使用的基本条码不能跳位解析，就按照正常的转换进行
            if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                // mGoods is set before the conversion call, which is given no goods argument.
                mGoods = item;
                getOrderCountConvertToBaseCount(null, null, true);
            }
            // Scanning is enabled again only after the list and recommended position are updated.
            // Cancelling enables it without changing anything.
            scanAble = true;
        }, v -> scanAble = true);
    }

    /**
     * 盒码收货
     *
     * @param boxBeanList  框的集合
     * @param convertBeans 框内商品和商品条码的拼接集合
     * @param boxBarcode   框号条码信息
     */
    private void showBoxCountMoreDialog(final List<ReceiveBoxBean> boxBeanList, final List<AssistBarcodeConvertBean> convertBeans, final String boxBarcode) {
        Util.playFail();
        scanAble = false;
        //盒码收货
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_box_receive_more_promote), v -> {
            List<AssistBarcodeConvertBean> barcodeConvertBeans = new ArrayList<>();
            List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList = new ArrayList<>();
            StockInOrderBean.StockInDetailViewsBean mPutGoods = null;
            String batchNo = null;

            // Keyed by SKU id, so a later convert entry for the same SKU replaces an earlier one.
            Map<String, AssistBarcodeConvertBean> stringAssistBarcodeConvertBeanMap = new HashMap<>();
            for (AssistBarcodeConvertBean assb : convertBeans) {
                stringAssistBarcodeConvertBeanMap.put(assb.getSkuId(), assb);
            }
            for (ReceiveBoxBean boxGoods : boxBeanList) {
                double boxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                    // The first pass only takes lines of the same mode that are still below their
                    // ordered count.
                    if (boxGoods.getSkuId().equalsIgnoreCase(bean.getSkuId()) && getIsSameModeGoods(bean)
                            && bean.getPickedCount() < NumberUtil.parseDouble(bean.getUninnerCount())) {
                        // 按辅助条码换算盒内数量
                        AssistBarcodeConvertBean abcb = stringAssistBarcodeConvertBeanMap.get(boxGoods.getSkuId());
                        if (null != abcb) {
                            // The list is reused and always holds a single entry, the convert
                            // entry for the current SKU.
                            barcodeConvertBeans.clear();
                            barcodeConvertBeans.add(abcb);
                            // The box quantity is converted with the mode 1 factor times the box
                            // count, e.g. factor 12 × 2 boxes = 24.
                            boxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeans, bean.getUnitName(), 1), NumberUtil.parseDouble(boxGoods.getBoxCount()));
                        }
                        double pickedCount = bean.getPickedCount();
                        // sn 需要单独处理
                        if ("1".equalsIgnoreCase(bean.getIsSerial()) && (bean.getSnList() == null || bean.getSnList().length == 0) && !"1".equals(bean.getIsBatch())) {
                            pickedCount = 0;
                        }

                        double currentUninnerCount = NumberUtil.doubleAdd(pickedCount, boxCount);
                        double maxPickedCount = NumberUtil.parseDouble(bean.getUninnerCount());


                        // The line is already full, so the next line with the same SKU is tried.
                        if (pickedCount == maxPickedCount) {
                            // 如果当前数量跟总的默认数量一致,说明并不增加此行项的数量
                            continue;
                        } else if (currentUninnerCount <= maxPickedCount) {
                            if (NumberUtil.parseDouble(bean.getUninnerCount()) < currentUninnerCount) {
                                bean.setHasMorePromote(true);
                            }
                            // 如果当前可以填充的数量是足够的，那么就直接做封装操作
                            if (!boxGoodsList.contains(bean)) {
                                boxGoodsList.add(bean);
                            }
                            // The whole box fits on this line. The box count becomes "0" and the
                            // break stops the search for this box.
                            bean.setPickedCount(currentUninnerCount);
                            boxGoods.setBoxCount("0");
                            if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                addBoxBatchAndSn(bean, boxGoods, boxCount);
                            } else if ("1".equals(bean.getIsBatch())) {
                                addBoxBatch(bean, boxGoods, boxCount);
                                batchNo = StringUtil.val(boxGoods.getBatchNo());
                            } else if ("1".equals(bean.getIsSerial())) {
                                addBoxSnList(bean, boxGoods);
                            }
                            mPutGoods = bean;
                            break;
                        } else {
                            // 说明收货最大能收的数量,这种情况要走超量判断，多余的数减掉，重新赋值派单数保留当前容许收货数量，多余的差值保留记录
                            if (NumberUtil.parseDouble(bean.getUninnerCount()) < currentUninnerCount) {
                                bean.setHasMorePromote(true);
                            }
                            // The room left on this line is max minus picked, e.g. 10 − 6 = 4.
                            // With a convert entry, mode 2 turns that room back into box units
                            // before it is taken from the box.
                            double currentAmount = DoubleUtil.sub(maxPickedCount, pickedCount);
                            double boxAmount = currentAmount;
                            if (null != abcb) {
                                boxAmount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeans, bean.getUnitName(), 2), currentAmount);
                            }
                            if (!boxGoodsList.contains(bean)) {
                                boxGoodsList.add(bean);
                            }
                            bean.setPickedCount(maxPickedCount);
                            // 当前剩余盒码的数量
                            double boxGoodsCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                            List<BoxBean.SnBean> saveSnBeans = new ArrayList<>();
                            if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                                // 多出的sn先取出，之后再放回盒内
                                int counts = (int) boxAmount;
                                for (int i = counts; i < boxGoods.getSnInoutList().size(); i++) {
                                    saveSnBeans.add(boxGoods.getSnInoutList().get(i));
                                }
                                if (saveSnBeans.size() > 0) {
                                    boxGoods.getSnInoutList().removeAll(saveSnBeans);
                                }
                                double mulCounts = null != abcb ? BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeans, bean.getUnitName(), 1) : 1;
                                boxAmount = counts;
                                // For serial boxes the picked count is rebuilt from the whole SNs
                                // taken: factor × counts + previous picked count. This replaces
                                // the maxPickedCount set just above.
                                bean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(mulCounts, counts), pickedCount));
                            }
                            if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                addBoxBatchAndSn(bean, boxGoods, currentAmount);
                            } else if ("1".equals(bean.getIsBatch())) {
                                addBoxBatch(bean, boxGoods, currentAmount);
                                batchNo = StringUtil.val(boxGoods.getBatchNo());
                            } else if ("1".equals(bean.getIsSerial())) {
                                addBoxSnList(bean, boxGoods);
                            }
                            // 盒内剩余数量
                            boxGoods.setBoxCount("" + DoubleUtil.sub(boxGoodsCount, boxAmount));
                            if (saveSnBeans.size() > 0) {
                                // 此时消耗掉的sn的多余部分再加回去
                                boxGoods.setSnInoutList(saveSnBeans);
                            }
                            mPutGoods = bean;
                        }
                    }
                }

                // 走百分比的情况
                boxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                if (boxCount > 0) {
                    for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                        if (boxGoods.getSkuId().equalsIgnoreCase(bean.getSkuId()) && getIsSameModeGoods(bean)) {
                            AssistBarcodeConvertBean abcb = stringAssistBarcodeConvertBeanMap.get(boxGoods.getSkuId());
                            if (null != abcb) {
                                barcodeConvertBeans.clear();
                                barcodeConvertBeans.add(abcb);
                                boxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeans, bean.getUnitName(), 1), NumberUtil.parseDouble(boxGoods.getBoxCount()));
                            }

                            double pickedCount = bean.getPickedCount();
                            // sn 需要单独处理
                            if ("1".equalsIgnoreCase(bean.getIsSerial()) && (bean.getSnList() == null || bean.getSnList().length == 0) && !"1".equals(bean.getIsBatch())) {
                                pickedCount = 0;
                            }

                            double currentUninnerCount = NumberUtil.doubleAdd(pickedCount, boxCount);
                            // The limit here comes from percentVal and fixedVal with the SKU and
                            // ordered counts, not just the ordered count used in the first pass.
                            double maxPickedCount = Util.getMaxPickedCount(percentVal, fixedVal, bean.getSkuCount(), bean.getUninnerCount());


                            if (pickedCount == maxPickedCount) {
                                // 如果当前数量跟最大可收数量一致,说明并不增加此行项的数量
                                continue;
                            } else if (currentUninnerCount <= maxPickedCount) {
                                if (NumberUtil.parseDouble(bean.getUninnerCount()) < currentUninnerCount) {
                                    bean.setHasMorePromote(true);
                                }
                                // 如果当前可以填充的数量是足够的，那么就直接做封装操作
                                if (!boxGoodsList.contains(bean)) {
                                    boxGoodsList.add(bean);
                                }
                                bean.setPickedCount(currentUninnerCount);
                                boxGoods.setBoxCount("0");
                                if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                    addBoxBatchAndSn(bean, boxGoods, boxCount);
                                } else if ("1".equals(bean.getIsBatch())) {
                                    addBoxBatch(bean, boxGoods, boxCount);
                                    batchNo = StringUtil.val(boxGoods.getBatchNo());
                                } else if ("1".equals(bean.getIsSerial())) {
                                    addBoxSnList(bean, boxGoods);
                                }
                                mPutGoods = bean;
                                break;
                            } else {
                                // 说明收货最大能收的数量,这种情况要走超量判断，多余的超量部分不进行保存
                                if (NumberUtil.parseDouble(bean.getUninnerCount()) < currentUninnerCount) {
                                    bean.setHasMorePromote(true);
                                }
                                double currentAmount = DoubleUtil.sub(maxPickedCount, pickedCount);
                                double boxAmount = currentAmount;
                                if (null != abcb) {
                                    boxAmount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeans, bean.getUnitName(), 2), currentAmount);
                                }
                                if (!boxGoodsList.contains(bean)) {
                                    boxGoodsList.add(bean);
                                }
                                bean.setPickedCount(maxPickedCount);
                                // 当前剩余盒码的数量
                                double boxGoodsCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                                List<BoxBean.SnBean> saveSnBeans = new ArrayList<>();
                                if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                                    // 多出的sn先取出，之后再放回盒内
                                    int counts = (int) boxAmount;
                                    for (int i = counts; i < boxGoods.getSnInoutList().size(); i++) {
                                        saveSnBeans.add(boxGoods.getSnInoutList().get(i));
                                    }
                                    if (saveSnBeans.size() > 0) {
                                        boxGoods.getSnInoutList().removeAll(saveSnBeans);
                                    }
                                    double mulCounts = null != abcb ? BarcodeUtil.getAssistCodeSerialConvert(barcodeConvertBeans, bean.getUnitName(), 1) : 1;
                                    boxAmount = counts;
                                    bean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(mulCounts, counts), pickedCount));
                                }
                                if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                    addBoxBatchAndSn(bean, boxGoods, currentAmount);
                                } else if ("1".equals(bean.getIsBatch())) {
                                    addBoxBatch(bean, boxGoods, currentAmount);
                                    batchNo = StringUtil.val(boxGoods.getBatchNo());
                                } else if ("1".equals(bean.getIsSerial())) {
                                    addBoxSnList(bean, boxGoods);
                                }
                                // 盒内剩余数量
                                boxGoods.setBoxCount("" + DoubleUtil.sub(boxGoodsCount, boxAmount));
                                if (saveSnBeans.size() > 0) {
                                    // 此时消耗掉的sn的多余部分再加回去
                                    boxGoods.setSnInoutList(saveSnBeans);
                                }
                                mPutGoods = bean;
                            }
                        }
                    }
                }
            }
            // 记录盒号并刷新收货商品
            boxCountAllowMore(boxBeanList, convertBeans, boxBarcode, boxGoodsList, batchNo, mPutGoods);
        }, v -> scanAble = true);
    }

    /**
     * 盒码收货超量进行下一步的操作
     *
     * @param boxBeanList    当前扫的框
     * @param convertBeans   转换对象集合
     * @param boxBarcode     条码
     * @param boxGoodsList   操作影响的商品集合
     * @param batchNo        批次号
     * @param mPutGoods      盒码操作的最终商品
     */
    private void boxCountAllowMore(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> convertBeans, String boxBarcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, String batchNo, StockInOrderBean.StockInDetailViewsBean mPutGoods) {
        // Box numbers are recorded only for a non-empty barcode. The box id comes from the first
        // box, so boxBeanList must not be empty here.
        if (!TextUtils.isEmpty(boxBarcode)) {
            List<String> boxNo;
            List<String> boxId;
            // Lists missing on the order are created and written back, so the first box starts
            // them.
            if (orderBean.getBoxNoList() == null) {
                boxNo = new ArrayList<>();
            } else {
                boxNo = orderBean.getBoxNoList();
            }
            if (orderBean.getBoxIdList() == null) {
                boxId = new ArrayList<>();
            } else {
                boxId = orderBean.getBoxIdList();
            }
            boxNo.add(boxBarcode);
            boxId.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(boxNo);
            orderBean.setBoxIdList(boxId);
        }
        // A null mPutGoods means no line took any quantity. Nothing is refreshed, but scanning is
        // still enabled at the end.
        if (null != mPutGoods) {
            for (StockInOrderBean.StockInDetailViewsBean bean : boxGoodsList) {
                // Lines filled from the box that are not on screen move from their group into the
                // list shown. This happens only when a convert entry has the line's SKU.
                if (!simpleAdapter.getData().contains(bean)) {
                    // 不在当前列表中的商品，从所在分组中移到当前列表
                    if (!CollectionUtil.isEmpty(allGoodsLists)) {
                        List<StockInOrderBean.StockInDetailViewsBean> modifyGoods = null;
                        for (List<StockInOrderBean.StockInDetailViewsBean> orderViewsBeans : allGoodsLists) {
                            for (AssistBarcodeConvertBean abc : convertBeans) {
                                if (abc.getSkuId().equals(bean.getSkuId())) {
                                    modifyGoods = orderViewsBeans;
                                    break;
                                }
                            }
                            if (null != modifyGoods) {
                                break;
                            }
                        }
                        if (null != modifyGoods) {
                            modifyGoods.remove(bean);
                            simpleAdapter.addData(bean);
                        }
                    }
                }
            }
            refreshData(mPutGoods);
            getRecommendPosition(mPutGoods, true, batchNo);
            // Maps the first box's id to the last line that took goods from the scan.
            boxMap.put(boxBeanList.get(0).getBoxId(), mPutGoods);
        }
        // This is the only place the box confirm path enables scanning again.
        scanAble = true;
    }

    /**
     * 当操作异常的时候：
     * 批次混放异常时变更库位批次混放，否则变更库位商品混放
     */
    private void showExcptionDialog(String msg, final String subcode) {
        DialogUtil.confirm(getView().getActivity(), msg + Util.getString(R.string.sv_receive_change_position_type), v -> {
            // This subcode changes the location to batch mixing. Any other subcode changes it to
            // goods mixing.
            if ("0051310002".equals(subcode)) {
                setPositionBatchMix();
            } else {
                setPositionGoodsMix();
            }
        });
    }

    /**
     * 变更库位批次混放
     */
    private void setPositionBatchMix() {
        model.setPositionBatchMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<Object> response) {
                // The screen may be gone when the response arrives, so nothing is touched without
                // a view.
                if (null == ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView()) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                // After the location type changes, the data is checked and submitted again with
                // false.
                verifyCommitData(false);
            }

            @Override
            public void onError(String msg) {
                // The base handler runs even when the view is gone. Sound and toast only play
                // while it exists.
                super.onError(msg);
                if (null == ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView()) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        }, positionBean.getPositionsId());
    }

    /**
     * 变更库位商品混放
     */
    private void setPositionGoodsMix() {
        model.setPositionGoodsMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (null == ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView()) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                verifyCommitData(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (null == ConsolidateReceiptGoodsByQualityCheckPresenter.this.getView()) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        }, positionBean.getPositionsId());
    }

    /**
     * 弹框 重置/重置整单
     *
     * @param type 0:重置整单，其他:重置
     */
    private void showExcptionDialog(final int type) {
        // Only type 0 resets the whole order. Any other value resets through resetHw.
        String tips = type == 0 ? Util.getString(R.string.sv_receive_reset_order_tip) : Util.getString(R.string.sv_receive_reset_tip);
        DialogUtil.confirm(getView().getActivity(), tips, v -> {
            if (type == 0) {
                resetAll(null);
            } else {
                resetHw();
            }
        });
    }
}
