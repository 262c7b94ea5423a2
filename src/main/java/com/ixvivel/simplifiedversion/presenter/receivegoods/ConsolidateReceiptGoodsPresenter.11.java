package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.os.Handler;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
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
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    ReceiveGoodsModel model;

    BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;

    private StockInOrderBean orderBean;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /**
     * This flag is false while a confirm dialog is open. Both confirm and cancel set it back.
     */
    private boolean scanAble = true;
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists = new ArrayList<>();
    /**
     * This holds the SKU of the last position lookup and is used to delay repeat lookups for the
     * same SKU.
     */
    private String lastGetRecommendPositionGoodsSku;


    String positionId;

    private String percentVal;

    private String fixedVal;

    private StockInOrderBean.StockInDetailViewsBean mGoods;

    private boolean isContainBatch;


    private final Handler mHandler;

    /**
     * Confirming accepts a picked count above the order count and books the extra on a batch.
     * Scanning is blocked until the dialog closes either way.
     */
    private void showCountMoreDialog(final StockInOrderBean.StockInDetailViewsBean item, final String count, final ReceiveGoods.BatchInfoBean batch, final double result) {

        Util.playFail();

        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.sv_receive_received_large_should_tip), v -> {
            // 确定要扫描数量大于订单数量
            item.setHasMorePromote(true);

            // Without batch and result, the difference count minus the old picked count goes to
            // the first unlocked batch. For example, count "5", picked 3 and batch amount 2 give
            // 4.
            if (batch == null && result == 0) {
                // 未传批次和数量时，差量加到第一个未锁定的批次
                if ("1".equals(item.getIsBatch())) {
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (!bean.isLocked()) {
                            double sub = DoubleUtil.sub(NumberUtil.parseDouble(count), item.getPickedCount());
                            bean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), sub) + "");
                            break;
                        }
                    }
                }
            } else {
                // 传了批次或数量
                boolean findBatch = false;
                // Batches match by number, ignoring case. Every other batch is locked, even when
                // none matches.
                if ("1".equals(item.getIsBatch()) && batch != null) {
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batch.getBatchNo().equalsIgnoreCase(bean.getBatchNo())) {

                            // 批次和序列号一起不能超出
                            if (goodsIsBatchAndSn() && !isContainBatch) {
                                bean.setBatchAmount(CountUtil.countToStr(result));
                            } else {
                                bean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), result) + "");
                            }
                            // 选中要装的批次, 其他批次不能选中
                            bean.setLocked(false);
                            findBatch = true;
                        } else {
                            bean.setLocked(true);
                        }
                    }
                }
                // A scanned batch not yet in the list is unlocked, credited with result and
                // appended. Without a batch, only a failure is shown, and the picked count is
                // still set below.
                if ("1".equals(item.getIsBatch()) && !findBatch) {
                    if (batch != null) {
                        // 设置具体扫描数量
                        batch.setLocked(false);
                        batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), result) + "");
                        mGoods.getBatchList().add(batch);
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText("Batch is Null");
                    }
                }
            }
            // 设置具体扫描数量
            item.setPickedCount(NumberUtil.parseDouble(count));

            item.setScanBarcoded(true);

            refreshData(item);


            // 播放播报， 再获取下个库位
            if (result != 0 && ObjectUtil.equals(lastGetRecommendPositionGoodsSku, item.getSkuId())) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(() -> getRecommendPosition(item, item.getPickedCount() == 1 ? false : true, batch != null ? batch.getBatchNo() : null), 1500);
            } else {
                lastGetRecommendPositionGoodsSku = item.getSkuId();
                getRecommendPosition(item, item.getPickedCount() == 1 ? false : true, batch != null ? batch.getBatchNo() : null);
            }
            // The unit conversion runs only while the goods have no unit info and do have a SKU
            // barcode.
            if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                mGoods = item;
                getOrderCountConvertToBaseCount(null, null, true);
            }
            scanAble = true;
        }, v -> scanAble = true);
    }


    /**
     * 串号批次扫描数量大于订单数量
     */
    private void showBatchCountMoreDialog(double count, StockInOrderBean.StockInDetailViewsBean mGoods, ReceiveGoods.BatchInfoBean mBatchItem) {
        Util.playFail();
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.sv_receive_received_large_should_tip), v -> {
            for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                // Batches compare by identity, and every batch except the chosen one is locked.
                if (mBatchItem != bean) {
                    bean.setLocked(true);
                }
            }
            // 选中要装的批次, 其他批次不能选中
            mBatchItem.setLocked(false);
            mGoods.setHasMorePromote(true);
            // 拣货数量 = 原拣货数量 + 新批次量 - 原批次量
            mGoods.setPickedCount(DoubleUtil.sub(DoubleUtil.doubleAdd(count, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount())));

            mGoods.setScanBarcoded(true);

            mBatchItem.setBatchAmount(count + "");
            refreshData(mGoods);
            getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());
            if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                getOrderCountConvertToBaseCount(null, null, true);
            }
            // Scanning is re-enabled before the serial lists are cleared. Both serial lists of
            // this batch are dropped only for serial goods.
            scanAble = true;
            if ("1".equals(mGoods.getIsSerial())) {
                mBatchItem.setBatchSn2List(null);
                mBatchItem.setBatchSnList(null);
            }
        }, v -> scanAble = true);
    }

    /**
     * Confirming spreads every box in boxBeanList over order lines of the same SKU, then hands the
     * result to boxCountAllowMore. A cancel only re-enables scanning.
     */
    private void showBoxCountMoreDialog(final List<ReceiveBoxBean> boxBeanList, final List<AssistBarcodeConvertBean> convertList, final String barcode) {

        Util.playFail();

        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_box_receive_more_promote), v -> {

            List<AssistBarcodeConvertBean> mConvertList = new ArrayList<>();
            List<StockInOrderBean.StockInDetailViewsBean> mBoxGoodsList = new ArrayList<>();
            String batchNo = null;
            StockInOrderBean.StockInDetailViewsBean mSimpleGoods = null;

            Map<String, AssistBarcodeConvertBean> map = new HashMap<>();

            // One conversion entry per SKU. With duplicate SKUs, the last entry wins.
            for (AssistBarcodeConvertBean bean : convertList) {
                map.put(bean.getSkuId(), bean);
            }

            for (ReceiveBoxBean boxGoods : boxBeanList) {

                double boxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());

                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                    // The first pass only takes lines still below the order count. The first line
                    // the box fits in absorbs it all, and the loop stops there.
                    if (boxGoods.getSkuId().equalsIgnoreCase(bean.getSkuId()) && bean.getPickedCount() < NumberUtil.parseDouble(bean.getUninnerCount())) {

                        // 箱装商品
                        AssistBarcodeConvertBean myBean = map.get(boxGoods.getSkuId());
                        if (myBean != null) {
                            mConvertList.clear();
                            mConvertList.add(myBean);
                            // With a conversion entry, the box count is scaled by the mode-1 value
                            // of getAssistCodeSerialConvert. For example, a value of 12 and box
                            // count "2" give 24.
                            boxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(mConvertList, bean.getUnitName(), 1), NumberUtil.parseDouble(boxGoods.getBoxCount()));
                        }

                        // 可视化现已扫描数量
                        double pickedCount = ("1".equalsIgnoreCase(bean.getIsSerial()) && (bean.getSnList() == null || bean.getSnList().length == 0) && !"1".equals(bean.getIsBatch())) ? 0 : bean.getPickedCount();

                        // 现已扫描数量 + 这箱数量
                        double newPickCount = NumberUtil.doubleAdd(pickedCount, boxCount);

                        // 订单数量
                        double sizeCount = NumberUtil.parseDouble(bean.getUninnerCount());

                        // 现已扫描数量不等于订单数量
                        if (pickedCount != sizeCount) {

                            // 如果扫描的这箱数量小于等于订单数量
                            if (newPickCount <= sizeCount) {

                                if (NumberUtil.parseDouble(bean.getUninnerCount()) < newPickCount) {
                                    bean.setHasMorePromote(true);
                                }

                                // 记录变动的商品
                                if (!mBoxGoodsList.contains(bean)) {
                                    mBoxGoodsList.add(bean);
                                }
                                // 设置拣货数量 = 现已扫描数量 + 扫描这箱的数量
                                bean.setPickedCount(newPickCount);
                                // 单箱数量置为0
                                boxGoods.setBoxCount("0");

                                // 串号、批次或者串号批次，则对应的值增加
                                if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                    addBoxBatchAndSn(bean, boxGoods, boxCount);
                                } else if ("1".equals(bean.getIsBatch())) {

                                    addBoxBatch(bean, boxGoods, boxCount);
                                    batchNo = StringUtil.val(boxGoods.getBatchNo());

                                } else if ("1".equals(bean.getIsSerial())) {
                                    addBoxSnList(bean, boxGoods);
                                }
                                mSimpleGoods = bean;
                                break;

                            } else {
                                // 如果新扫描的数量大于订单数量
                                if (NumberUtil.parseDouble(bean.getUninnerCount()) < newPickCount) {
                                    bean.setHasMorePromote(true);
                                }
                                // 订单数量减去上次扫描数量
                                double subCount = DoubleUtil.sub(sizeCount, pickedCount);

                                // 计算的出新扫描的这箱转换成基础单位之后，订单只拣取这么多的量
                                double subBoxCount = subCount;
                                if (myBean != null)
                                    subBoxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(mConvertList, bean.getUnitName(), 2), subCount);

                                // 已拣货数量把控在订单数量之内
                                if (!mBoxGoodsList.contains(bean)) {
                                    mBoxGoodsList.add(bean);
                                }
                                bean.setPickedCount(sizeCount);

                                // 也就是说扫描的这箱怎么拆都拆不完这箱订单
                                double boxChange = NumberUtil.parseDouble(boxGoods.getBoxCount());
                                List<BoxBean.SnBean> rmList = new ArrayList<>();

                                if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {

                                    int subSize = (int) subBoxCount;

                                    for (int j = subSize; j < boxGoods.getSnInoutList().size(); j++) {
                                        rmList.add((BoxBean.SnBean) boxGoods.getSnInoutList().get(j));
                                    }
                                    if (rmList.size() > 0) {
                                        boxGoods.getSnInoutList().removeAll(rmList);
                                    }

                                    // 订单剩余量在新扫描的这箱之内
                                    double position;
                                    if (myBean != null) {
                                        position = BarcodeUtil.getAssistCodeSerialConvert(mConvertList, bean.getUnitName(), 1);
                                    } else {
                                        position = 1;
                                    }
                                    subBoxCount = subSize;

                                    // 记录订单已拣货数量
                                    bean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(position, subBoxCount), pickedCount));
                                }

                                // 如果是串号
                                if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                    addBoxBatchAndSn(bean, boxGoods, subCount);
                                } else if ("1".equals(bean.getIsBatch())) {
                                    addBoxBatch(bean, boxGoods, subCount);
                                    batchNo = StringUtil.val(boxGoods.getBatchNo());
                                } else if ("1".equals(bean.getIsSerial())) {
                                    addBoxSnList(bean, boxGoods);
                                }
                                // 箱数量变更 = 箱原有数量 - 订单缺少量
                                boxGoods.setBoxCount(DoubleUtil.sub(boxChange, subBoxCount) + "");

                                if (rmList.size() > 0) {
                                    // This must come after the add calls above, or they would see
                                    // the leftover serials instead of the ones taken for this
                                    // line.
                                    boxGoods.setSnInoutList(rmList);
                                }
                                mSimpleGoods = bean;
                            }
                        }
                    }
                }
                // Box quantity left after the first pass goes to the same SKU's lines again,
                // including full ones. The cap is now Util.getMaxPickedCount from percentVal and
                // fixedVal rather than the order count.
                double lastBoxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                if (lastBoxCount > 0) {   // 再次存在没扫描完的箱
                    for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                        if (boxGoods.getSkuId().equalsIgnoreCase(bean.getSkuId())) {

                            AssistBarcodeConvertBean myBean = map.get(boxGoods.getSkuId());
                            if (myBean != null) {
                                mConvertList.clear();
                                mConvertList.add(myBean);
                                lastBoxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(mConvertList, bean.getUnitName(), 1), NumberUtil.parseDouble(boxGoods.getBoxCount()));
                            }

                            // 可视化现已扫描数量
                            double pickedCount = ("1".equalsIgnoreCase(bean.getIsSerial()) && (bean.getSnList() == null || bean.getSnList().length == 0) && !"1".equals(bean.getIsBatch())) ? 0 : bean.getPickedCount();

                            // 现已扫描数量 + 这箱数量
                            double newPickCount = NumberUtil.doubleAdd(pickedCount, lastBoxCount);

                            // 最大可拣货数量

                            double sizeCount = Util.getMaxPickedCount(percentVal, fixedVal, bean.getSkuCount(), bean.getUninnerCount());

                            // 现已扫描数量不等于最大可拣货数量
                            if (pickedCount != sizeCount) {

                                // 如果扫描的这箱数量小于等于最大可拣货数量
                                if (newPickCount <= sizeCount) {
                                    if (NumberUtil.parseDouble(bean.getUninnerCount()) < newPickCount) {
                                        bean.setHasMorePromote(true);
                                    }
                                    // 记录变动的商品
                                    if (!mBoxGoodsList.contains(bean)) {
                                        mBoxGoodsList.add(bean);
                                    }
                                    // 设置拣货数量 = 现已扫描数量 + 扫描这箱的数量
                                    bean.setPickedCount(newPickCount);
                                    // 单箱数量置为0
                                    boxGoods.setBoxCount("0");

                                    // 如果是串号批次，则串号批次数量增加
                                    if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                        addBoxBatchAndSn(bean, boxGoods, lastBoxCount);
                                    } else if ("1".equals(bean.getIsBatch())) {

                                        addBoxBatch(bean, boxGoods, lastBoxCount);
                                        batchNo = StringUtil.val(boxGoods.getBatchNo());

                                    } else if ("1".equals(bean.getIsSerial())) {
                                        addBoxSnList(bean, boxGoods);
                                    }
                                    mSimpleGoods = bean;
                                    break;

                                } else {           // 如果新扫描的数量大于最大可拣货数量
                                    if (NumberUtil.parseDouble(bean.getUninnerCount()) < newPickCount) {
                                        bean.setHasMorePromote(true);
                                    }
                                    // 最大可拣货数量减去上次扫描数量
                                    double subCount = DoubleUtil.sub(sizeCount, pickedCount);
                                    // 计算的出新扫描的这箱转换成基础单位之后，订单只拣取这么多的量
                                    double subBoxCount = subCount;
                                    if (myBean != null)
                                        subBoxCount = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(mConvertList, bean.getUnitName(), 2), subCount);

                                    // 已拣货数量把控在最大可拣货数量之内
                                    if (!mBoxGoodsList.contains(bean)) {
                                        mBoxGoodsList.add(bean);
                                    }
                                    bean.setPickedCount(sizeCount);

                                    // 也就是说扫描的这箱怎么拆都拆不完这箱订单
                                    double boxChange = NumberUtil.parseDouble(boxGoods.getBoxCount());
                                    List<BoxBean.SnBean> rmList = new ArrayList<>();

                                    if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {

                                        int subSize = (int) subBoxCount;

                                        for (int j = subSize; j < boxGoods.getSnInoutList().size(); j++) {
                                            rmList.add((BoxBean.SnBean) boxGoods.getSnInoutList().get(j));
                                        }
                                        if (rmList.size() > 0) {
                                            boxGoods.getSnInoutList().removeAll(rmList);
                                        }

                                        // 订单剩余量在新扫描的这箱之内
                                        double position;
                                        if (myBean != null) {
                                            position = BarcodeUtil.getAssistCodeSerialConvert(mConvertList, bean.getUnitName(), 1);
                                        } else {
                                            position = 1;
                                        }
                                        subBoxCount = subSize;
                                        bean.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(position, subBoxCount), pickedCount));
                                    }

                                    // 如果是串号、批次或者串号批次，则对应的值增加
                                    if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                        addBoxBatchAndSn(bean, boxGoods, subCount);
                                    } else if ("1".equals(bean.getIsBatch())) {
                                        addBoxBatch(bean, boxGoods, subCount);
                                        batchNo = StringUtil.val(boxGoods.getBatchNo());
                                    } else if ("1".equals(bean.getIsSerial())) {
                                        addBoxSnList(bean, boxGoods);
                                    }

                                    // 箱数量变更 = 箱原有数量 - 订单缺少量
                                    boxGoods.setBoxCount(DoubleUtil.sub(boxChange, subBoxCount) + "");

                                    if (rmList.size() > 0) {
                                        boxGoods.setSnInoutList(rmList);
                                    }
                                    mSimpleGoods = bean;
                                }
                            }
                        }
                    }
                }
            }

            // 最后扫描数量
            boxCountAllowMore(boxBeanList, convertList, barcode, mBoxGoodsList, batchNo, mSimpleGoods);

        }, v -> scanAble = true);
    }


    /**
     * A non-empty barcode needs a non-empty boxBeanList, since the first box's id is stored with
     * it. Box number and id lists are created when null and written back.
     */
    private void boxCountAllowMore(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> convertList, String barcode, List<StockInOrderBean.StockInDetailViewsBean> mBoxGoodsList, String batchNo, StockInOrderBean.StockInDetailViewsBean mSimpleGoods) {

        if (!TextUtils.isEmpty(barcode)) {
            List<String> listBoxNo = orderBean.getBoxNoList() == null ? new ArrayList<>() : orderBean.getBoxNoList();
            List<String> listBoxId = orderBean.getBoxIdList() == null ? new ArrayList<>() : orderBean.getBoxIdList();
            listBoxNo.add(barcode);
            listBoxId.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(listBoxNo);
            orderBean.setBoxIdList(listBoxId);
        }

        // Nothing is refreshed when no order line took any box quantity.
        if (mSimpleGoods != null) {

            for (StockInOrderBean.StockInDetailViewsBean goods : mBoxGoodsList) {

                // Only changed goods missing from the adapter move. The inner test depends only on
                // goods and convertList, so on a match the first group in allGoodsLists is the one
                // removed from.
                if (!simpleAdapter.getData().contains(goods) && !CollectionUtil.isEmpty(allGoodsLists)) {

                    List<StockInOrderBean.StockInDetailViewsBean> deleteList = null;

                    for (List<StockInOrderBean.StockInDetailViewsBean> list : allGoodsLists) {

                        for (AssistBarcodeConvertBean bean : convertList) {
                            if (bean.getSkuId().equals(goods.getSkuId())) { // 需要加入简表
                                deleteList = list;
                                break;
                            }
                        }
                        if (deleteList != null) {
                            break;
                        }
                    }
                    if (deleteList != null) {
                        deleteList.remove(goods);
                        simpleAdapter.addData(goods);
                    }
                }
            }

            // 刷新数据
            refreshData(mSimpleGoods);

            getRecommendPosition(mSimpleGoods, true, batchNo);
        }
        scanAble = true;
    }


    /**
     * 混放解绑
     */
    private void showExcptionDialog(String msg, final String subcode) {

        DialogUtil.confirm(getView().getActivity(), msg + ContextHolder.getString(R.string.sv_receive_change_position_type), v -> {
            // This subcode chooses the batch-mix call. Any other subcode chooses the goods-mix
            // call.
            if ("0051310002".equals(subcode)) {
                setPositionBatchMix();
            } else {
                setPositionGoodsMix();
            }
        });
    }

    private void setPositionBatchMix() {

        model.setPositionBatchMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<Object> response) {

                // The view can be gone by the time the response arrives, so nothing touches the UI
                // then.
                if (ConsolidateReceiptGoodsPresenter.this.getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    // After the position accepts mixing, the commit check runs again with false.
                    verifyCommitData(false);
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {

                super.onError(error);
                // super.onError runs even when the view is gone. Only the sound and toast are
                // skipped.
                if (ConsolidateReceiptGoodsPresenter.this.getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }
        }, positionId);
    }

    private void setPositionGoodsMix() {

        model.setPositionGoodsMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<Object> response) {

                if (ConsolidateReceiptGoodsPresenter.this.getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    verifyCommitData(false);
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (ConsolidateReceiptGoodsPresenter.this.getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }
        }, positionId);
    }

    private void showExcptionDialog(final int type) {

        // Type 0 resets the whole order, and any other type calls resetHw.
        String s = type == 0 ? ContextHolder.getString(R.string.sv_receive_reset_order_tip) : ContextHolder.getString(R.string.sv_receive_reset_tip);
        DialogUtil.confirm(getView().getActivity(), s, v -> {
            if (type == 0) {
                resetAll(false);
            } else {
                resetHw();
            }
        });
    }
}
