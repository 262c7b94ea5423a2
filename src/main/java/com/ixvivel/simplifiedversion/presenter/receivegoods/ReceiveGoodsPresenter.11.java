package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView>
        implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ReceiveGoodsModel model;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;


    // 超收比例与固定超收数量，用于计算最大可收数量
    private String percentVal, fixedVal;
    private StockInOrderBean orderBean;
    private String ownerId;
    private String positionId;
    private boolean scanAble = true;

    // 原始商品列表
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /**
     * Keyed by skuId plus the certified flag, as read when opening the batch page.
     */
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;

    // 将原始商品数据按组拆分
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists = new ArrayList<>();
    /**
     * Counts loadMore requests. It starts at 0 and only goes up here.
     */
    private int listIndex = 0;

    /**
     * Asks before over-receiving a scanned box. On confirm, each box's quantity is spread over
     * matching order lines in two passes: first up to each line's unreceived count, then up to the
     * over-receive maximum.
     */
    private void showBoxCountMoreDialog(final List<ReceiveBoxBean> boxBeanList, final List<AssistBarcodeConvertBean> list, final String barcode) {
        Util.playFail();
        // 弹窗期间暂停扫码
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_box_receive_more_promote), v -> {

            List<AssistBarcodeConvertBean> convertList = new ArrayList<>();
            List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList = new ArrayList<>();
            // Keyed by skuId, so if two conversion entries share a SKU, the later one wins.
            Map<String, AssistBarcodeConvertBean> map = new HashMap<>();
            for (AssistBarcodeConvertBean bean : list) {
                map.put(bean.getSkuId(), bean);
            }
            String batchNo = null;
            StockInOrderBean.StockInDetailViewsBean mGoods = null;
            for (ReceiveBoxBean boxGoods : boxBeanList) {
                double goodsBoxNumber = NumberUtil.parseDouble(boxGoods.getBoxCount());
                for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                    if (boxGoods.getSkuId().equalsIgnoreCase(item.getSkuId())) {
                        // The first pass only fills lines still below their unreceived count, so
                        // nothing is over-received while a line with room exists.
                        if (!(item.getPickedCount() < NumberUtil.parseDouble(item.getUninnerCount()))) {
                            continue;
                        }
                        AssistBarcodeConvertBean scanBeanConvert = map.get(boxGoods.getSkuId());
                        double focusCount = goodsBoxNumber;

                        if (scanBeanConvert != null) {
                            convertList.clear();
                            convertList.add(scanBeanConvert);
                            // focusCount is the box count times the conversion factor. For
                            // example, a factor of 12 on 2 boxes gives 24.
                            double serialConvert = BarcodeUtil.getAssistCodeSerialConvert(convertList, item.getUnitName(), 1);
                            focusCount = DoubleUtil.mul(serialConvert, NumberUtil.parseDouble(boxGoods.getBoxCount()));
                        }

                        // Serial-only goods with no SNs recorded yet count from 0, so the box
                        // quantity replaces the picked count instead of adding to it. Batch goods
                        // and goods that already have SNs accumulate.
                        double currentCount = "1".equalsIgnoreCase(item.getIsSerial()) && (item.getSnList() == null || item.getSnList().length == 0) && !"1".equals(item.getIsBatch())
                                ? 0
                                : item.getPickedCount();
                        double resultCount = NumberUtil.doubleAdd(currentCount, focusCount);
                        // In this pass the cap is the plain unreceived count, so the whole box
                        // lands here only if it fits without exceeding it.
                        double scanCount = NumberUtil.parseDouble(item.getUninnerCount());

                        // 判断累计数量是否超过最大可收数量
                        if (!(currentCount == scanCount)) {
                            // The box fits: all of it goes to this line, the box count is zeroed
                            // and the loop stops, whether or not the goods are batch-managed.
                            if (resultCount <= scanCount) {
                                if (NumberUtil.parseDouble(item.getUninnerCount()) < resultCount) {
                                    item.setHasMorePromote(true);
                                }

                                if (!boxGoodsList.contains(item)) {
                                    boxGoodsList.add(item);
                                }
                                item.setPickedCount(resultCount);
                                boxGoods.setBoxCount("0");

                                if ("1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch())) { // 批序列号混合
                                    addBoxBatchAndSn(item, boxGoods, focusCount);
                                } else if ("1".equals(item.getIsBatch())) { // 批号
                                    addBoxBatch(item, boxGoods, focusCount);
                                    batchNo = StringUtil.val(boxGoods.getBatchNo());
                                    mGoods = item;
                                    break;
                                } else if ("1".equals(item.getIsSerial())) { // 序列号
                                    addBoxSnList(item, boxGoods);
                                }
                                mGoods = item;
                                break;
                            } else {
                                // 箱Or件数截取的数量
                                double divideCount = DoubleUtil.sub(scanCount, currentCount);
                                // 箱Or件数截取的数量 转本单位
                                double baseQuantitys = divideCount;
                                if (scanBeanConvert != null) {
                                    // This branch converts with mode 2, while the fitting branch
                                    // uses mode 1, so the two are not interchangeable.
                                    double serialConvert = BarcodeUtil.getAssistCodeSerialConvert(convertList, item.getUnitName(), 2);
                                    baseQuantitys = DoubleUtil.mul(serialConvert, divideCount);
                                }

                                // Here resultCount already exceeds scanCount, which is the
                                // unreceived count, so the flag is always set in this branch.
                                if (NumberUtil.parseDouble(item.getUninnerCount()) < resultCount) {
                                    item.setHasMorePromote(true);
                                }
                                if (!boxGoodsList.contains(item)) {
                                    boxGoodsList.add(item);
                                }
                                item.setPickedCount(scanCount);
                                // 箱数变为箱数减去截取数量
                                double goodsBoxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());
                                // 截取的sn
                                List<BoxBean.SnBean> sList = new ArrayList<>();
                                if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                                    // The cast truncates, so the box's first `start` serial
                                    // numbers stay with this line and the rest go to sList as
                                    // leftovers. With 10 SNs and start 4, SNs 0–3 are assigned
                                    // here and 6 move on.
                                    int start = (int) baseQuantitys;
                                    for (int i = start; i < boxGoods.getSnInoutList().size(); i++) {
                                        sList.add(boxGoods.getSnInoutList().get(i));
                                    }

                                    if (sList.size() > 0) {
                                        boxGoods.getSnInoutList().removeAll(sList);
                                    }

                                    double serialConvert = 1.0;
                                    if (scanBeanConvert != null) {
                                        serialConvert = BarcodeUtil.getAssistCodeSerialConvert(convertList, item.getUnitName(), 1);
                                    }
                                    baseQuantitys = start;
                                    // The picked count is rebuilt from how many SNs were actually
                                    // kept, not from scanCount. With factor 1, start 4 and
                                    // currentCount 6, it becomes 10.
                                    item.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(serialConvert, start), currentCount));
                                }

                                if ("1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch())) { // 批序列号混合
                                    addBoxBatchAndSn(item, boxGoods, divideCount);
                                } else if ("1".equals(item.getIsBatch())) { // 批号
                                    addBoxBatch(item, boxGoods, divideCount);
                                    batchNo = StringUtil.val(boxGoods.getBatchNo());
                                } else if ("1".equals(item.getIsSerial())) { // 序列号
                                    addBoxSnList(item, boxGoods);
                                }
                                // Whatever this line could not take stays on the box. The second
                                // pass below re-reads it and can place it on over-receive
                                // allowance.
                                boxGoods.setBoxCount("" + DoubleUtil.sub(goodsBoxCount, baseQuantitys));
                                // The leftover SNs replace the box's list only after the add* call
                                // has used the kept ones, so the next line or pass sees just the
                                // rest.
                                if (sList.size() > 0)
                                    boxGoods.setSnInoutList(sList);
                                // There is no break here, so further order lines with the same SKU
                                // are tried for the remainder.
                                mGoods = item;

                            }
                        }
                    }
                }

                // Second pass, reached only if the first left quantity on the box. It caps at the
                // over-receive maximum from percentVal and fixedVal, not at the unreceived count,
                // and has no skip for lines already fully received.
                goodsBoxNumber = NumberUtil.parseDouble(boxGoods.getBoxCount());
                if (goodsBoxNumber > 0) {
                    for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                        if (boxGoods.getSkuId().equalsIgnoreCase(item.getSkuId())) {
                            AssistBarcodeConvertBean scanBeanConvert = map.get(boxGoods.getSkuId());
                            double focusCount = goodsBoxNumber;

                            if (scanBeanConvert != null) {
                                convertList.clear();
                                convertList.add(scanBeanConvert);
                                double serialConvert = BarcodeUtil.getAssistCodeSerialConvert(convertList, item.getUnitName(), 1);
                                focusCount = DoubleUtil.mul(serialConvert, NumberUtil.parseDouble(boxGoods.getBoxCount()));
                            }

                            double currentCount = "1".equalsIgnoreCase(item.getIsSerial()) && (item.getSnList() == null || item.getSnList().length == 0) && !"1".equals(item.getIsBatch())
                                    ? 0
                                    : item.getPickedCount();
                            double resultCount = NumberUtil.doubleAdd(currentCount, focusCount);
                            // The over-receive limit comes from the ratio and the fixed extra
                            // quantity together with the ordered and unreceived counts.
                            double scanCount = Util.getMaxPickedCount(percentVal, fixedVal, item.getSkuCount(), item.getUninnerCount());

                            // 判断累计数量是否超过最大可收数量
                            if (!(currentCount == scanCount)) {

                                // This mirrors the first pass, but against the over-receive limit.
                                if (resultCount <= scanCount) {

                                    if (NumberUtil.parseDouble(item.getUninnerCount()) < resultCount) {
                                        item.setHasMorePromote(true);
                                    }

                                    if (!boxGoodsList.contains(item)) {
                                        boxGoodsList.add(item);
                                    }
                                    item.setPickedCount(resultCount);
                                    boxGoods.setBoxCount("0");

                                    if ("1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch())) { // 批序列号混合
                                        addBoxBatchAndSn(item, boxGoods, focusCount);
                                    } else if ("1".equals(item.getIsBatch())) { // 批号
                                        addBoxBatch(item, boxGoods, focusCount);
                                        batchNo = StringUtil.val(boxGoods.getBatchNo());
                                        mGoods = item;
                                        break;
                                    } else if ("1".equals(item.getIsSerial())) { // 序列号
                                        addBoxSnList(item, boxGoods);
                                    }
                                    mGoods = item;
                                    break;
                                } else {

                                    // 箱Or件数截取的数量
                                    double divideCount = DoubleUtil.sub(scanCount, currentCount);
                                    // 箱Or件数截取的数量 转本单位
                                    double baseQuantitys = divideCount;
                                    if (scanBeanConvert != null) {
                                        double serialConvert = BarcodeUtil.getAssistCodeSerialConvert(convertList, item.getUnitName(), 2);
                                        baseQuantitys = DoubleUtil.mul(serialConvert, divideCount);
                                    }

                                    if (NumberUtil.parseDouble(item.getUninnerCount()) < resultCount) {
                                        item.setHasMorePromote(true);
                                    }

                                    if (!boxGoodsList.contains(item)) {
                                        boxGoodsList.add(item);
                                    }
                                    item.setPickedCount(scanCount);
                                    double boxCount = NumberUtil.parseDouble(boxGoods.getBoxCount());

                                    List<BoxBean.SnBean> sList = new ArrayList<>();
                                    if (!CollectionUtil.isEmpty(boxGoods.getSnInoutList())) {
                                        int start = (int) baseQuantitys;
                                        for (int i = start; i < boxGoods.getSnInoutList().size(); i++) {
                                            sList.add(boxGoods.getSnInoutList().get(i));
                                        }

                                        if (sList.size() > 0) {
                                            boxGoods.getSnInoutList().removeAll(sList);
                                        }

                                        double serialConvert = 1.0;
                                        if (scanBeanConvert != null) {
                                            serialConvert = BarcodeUtil.getAssistCodeSerialConvert(convertList, item.getUnitName(), 1);
                                        }
                                        baseQuantitys = start;
                                        item.setPickedCount(DoubleUtil.doubleAdd(DoubleUtil.mul(serialConvert, start), currentCount));
                                    }

                                    if ("1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch())) { // 批序列号混合
                                        addBoxBatchAndSn(item, boxGoods, divideCount);
                                    } else if ("1".equals(item.getIsBatch())) { // 批号
                                        addBoxBatch(item, boxGoods, divideCount);
                                        batchNo = StringUtil.val(boxGoods.getBatchNo());
                                    } else if ("1".equals(item.getIsSerial())) { // 序列号
                                        addBoxSnList(item, boxGoods);
                                    }
                                    boxGoods.setBoxCount("" + DoubleUtil.sub(boxCount, baseQuantitys));
                                    if (sList.size() > 0)
                                        boxGoods.setSnInoutList(sList);
                                    mGoods = item;

                                }
                            }
                        }
                    }
                }
            }
            // This is called even when nothing was assigned. mGoods is then null, and only the box
            // bookkeeping and the scan re-enable happen.
            boxCountAllowMore(boxBeanList, list, barcode, boxGoodsList, batchNo, mGoods);
        }, v -> scanAble = true);
    }

    /**
     * @param boxBeanList 箱扫码数据列表
     * @param list        辅助条码换算列表
     * @param barcode     Scan Code
     */
    private void boxCountAllowMore(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> list, String barcode,
                                   List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, String batchNo,
                                   StockInOrderBean.StockInDetailViewsBean mGoods) {
        if (!TextUtils.isEmpty(barcode)) {
            List<String> codeList;
            // Missing lists are created and written back to orderBean, so later scans append to
            // the same lists.
            if (orderBean.getBoxNoList() == null)
                codeList = new ArrayList<>();
            else
                codeList = orderBean.getBoxNoList();

            List<String> boxList;
            if (orderBean.getBoxIdList() == null)
                boxList = new ArrayList<>();
            else
                boxList = orderBean.getBoxIdList();

            // 添加箱号与箱码
            codeList.add(barcode);
            // This requires boxBeanList to be non-empty. Only the first box's id is recorded for
            // the scanned code.
            boxList.add(boxBeanList.get(0).getBoxId());
            orderBean.setBoxNoList(codeList);
            orderBean.setBoxIdList(boxList);
        }

        // mGoods is set only when some line received quantity, so the list refresh and position
        // lookup happen only then.
        if (mGoods != null) {
            for (StockInOrderBean.StockInDetailViewsBean item : boxGoodsList) {
                // A line that received goods but is not yet shown is moved from its pending group
                // into the adapter.
                if (!simpleAdapter.getData().contains(item)) {
                    if (!CollectionUtil.isEmpty(allGoodsLists)) {
                        List<StockInOrderBean.StockInDetailViewsBean> removeItem = null;
                        for (List<StockInOrderBean.StockInDetailViewsBean> bean : allGoodsLists) {
                            // The group is picked as soon as list holds the item's SKU, and remove
                            // does nothing if the item is not in that group.
                            for (AssistBarcodeConvertBean convertBean : list) {
                                if (convertBean.getSkuId().equals(item.getSkuId())) {
                                    removeItem = bean;
                                    break;
                                }
                            }
                            if (removeItem != null) break;
                        }

                        if (removeItem != null) {
                            removeItem.remove(item);
                            simpleAdapter.addData(item);
                        }
                    }
                }
            }

            refreshData(mGoods);

            // Position lookup runs for the last line that received goods, with the batch number
            // from the last batch-managed assignment.
            getRecommendPosition(mGoods, true, batchNo);
        }
        // This is the normal way scanning resumes after a confirmed box dialog.
        scanAble = true;
    }

    /////////////////////////////////////////Exception

    private void showExcptionDialog(String message, final String excCode) {
        message += ContextHolder.getString(R.string.sv_receive_change_position_type);
        DialogUtil.confirm(getView().getActivity(), message, v -> {
            // Only this exception code switches the position to batch mixing. Every other code
            // switches it to goods mixing.
            if ("0051310002".equals(excCode)) {
                setPositionBatchMix();
            } else {
                setPositionGoodsMix();
            }
        });
    }

    /**
     * 将库位设置为允许批次混放
     */
    private void setPositionBatchMix() {
        model.setPositionBatchMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                // The request can finish after the screen is gone, so nothing touches the view
                // then.
                if (getView() == null) {
                    return;
                }

                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }

                // 调用保存校验
                verifyCommitData(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        }, positionId);
    }

    /**
     * 将库位设置为允许商品混放
     */
    private void setPositionGoodsMix() {
        model.setPositionGoodsMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (getView() == null) {
                    return;
                }

                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }

                // 调用保存校验
                verifyCommitData(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        }, positionId);
    }

    // 0:置空全部  其他:调用 resetHw
    private void showExcptionDialog(final int type) {
        // A type of 0 resets the whole order. Any other value resets only through resetHw, with
        // its own prompt.
        String tips = type == 0 ? ContextHolder.getString(R.string.sv_receive_reset_order_tip)
                : ContextHolder.getString(R.string.sv_receive_reset_tip);

        DialogUtil.confirm(getView().getActivity(), tips, v -> {
            //  置空全部
            if (type == 0) {
                resetAll(false);
            } else {
                resetHw();
            }
        });

    }

    @Override
    public void onLoadMoreRequested() {
        // listIndex is advanced before the loadMore event is posted.
        listIndex++;
        EventBus.getDefault().post(new EventMsg("loadMore", null));
    }

    /**
     * 根据skuId查询商品详情，并跳转到新增批次页面
     */
    private void getGoodsDetail(final StockInOrderBean.StockInDetailViewsBean goods) {
        getView().showProgress(true);
        new ReceiveGoodsModel().getGoodsDetail(goods.getSkuId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                if (getView() == null) {
                    return;
                }

                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }

                List<ReceiveGoods> list = response.getResult().getData();
                // A 200 response with a null or empty list is still treated as a failure.
                if (!(list != null && list.size() > 0)) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }

                ReceiveGoods item = null;
                for (ReceiveGoods item1 : list) {
                    if (goods.getSkuId().equals(item1.getSkuId())) {
                        item = item1;
                        break;
                    }
                }
                // If no returned goods matches the requested SKU, nothing opens. The progress
                // indicator is still cleared in onComplete.
                if (item != null) {
                    List<ReceiveGoods.BatchInfoBean> appointBatchList = new ArrayList<>();
                    // Only batches flagged as appointed are passed on, and they are serialised to
                    // JSON only when there is at least one.
                    if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean bean : goods.getBatchList()) {
                            if (bean.isAppointBatch()) {
                                appointBatchList.add(bean);
                            }
                        }
                    }

                    ARouter.getInstance()
                            .build("/common/addBatch")
                            .withString("skuId", item.getSkuId())
                            .withInt("isPeriodManage", item.getIsPeriodManage())
                            .withString("shelfLife", item.getShelfLife())
                            .withString("shelfLiftUnit", item.getShelfLiftUnit())
                            .withString("ownerId", ownerId)
                            .withString("vendName", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName())
                            .withInt("isNoticeNo", orderBean.getIsNoticeNo())
                            .withParcelableArrayList("GSPBatchBean", (ArrayList) gspBatchMap.get(item.getSkuId() + goods.getIsCertified()))
                            .withBoolean("ReceiptActivity", true)
                            .withString("goodsNo", item.getGoodsNo())
                            .withString("goodsName", item.getGoodsName())
                            .withString("skuName", item.getSkuName())
                            .withString("goodsId", item.getGoodsId())
                            .withString("appointBatchList", appointBatchList.size() > 0 ? GsonUtil.gsonString(appointBatchList) : null)
                            .navigation(getView().getActivity(), 1);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // This runs after both success and error, so the progress indicator is always
                // hidden.
                getView().showProgress(false);
            }
        });
    }

    /**
     * 商品批次列表中存在未锁定的批次时返回 true
     */
    private boolean goodsHasOpenBatch(StockInOrderBean.StockInDetailViewsBean item) {
        // Null or empty batch lists count as having no open batch.
        if (item.getBatchList() == null || item.getBatchList().size() == 0) {
            return false;
        }
        for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
            // One unlocked batch is enough to return true.
            if (!batch.isLocked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将原始订单商品进行拆分
     *
     * @param datas 原列表
     * @param size  每个子列表的元素个数
     */
    private static List<List<StockInOrderBean.StockInDetailViewsBean>> splitList(List<StockInOrderBean.StockInDetailViewsBean> datas, int size) {
        List<List<StockInOrderBean.StockInDetailViewsBean>> targetLists = new ArrayList<>();
        // Ceiling division. 25 items with size 10 give 3 groups of 10, 10 and 5. An empty list
        // gives no groups, and a size of 0 throws ArithmeticException.
        int count = datas.size() % size == 0 ? datas.size() / size : datas.size() / size + 1;

        for (int i = 0; i < count; i++) {
            List<StockInOrderBean.StockInDetailViewsBean> subList = new ArrayList<>();
            for (int j = i * size; j <= size * (i + 1) - 1; j++) {
                // This guard keeps the last group short instead of reading past the end.
                if (j <= datas.size() - 1) {
                    subList.add(datas.get(j));
                }
            }
            targetLists.add(subList);
        }
        return targetLists;
    }
}
