package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.content.Intent;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Receives goods against stock-in orders with quality check marked as done (needQc 0,
 * isQcTestingNo 1). It handles scanning, submission, optional printing and photos, and the
 * per-line remaining counts.
 */
public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView>
        implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private String ownerId;
    private LogisticDetailBean mLogisticDetailBean;
    private PositionBean positionBean;
    private StockInOrderBean orderBean;
    private List<StockInOrderBean> orderList;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private ReceiveGoodsModel model;
    private PrintCheckUtil printCheckUtil;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private ReceivePrintBean settingBean;
    private String vedioStartTime;
    private PrintTagManager printTagManager;
    /**
     * Payload hashes of submissions that are in flight.
     */
    private final Set<String> requestIds;
    /**
     * Box id to the line whose position a scanned box should be stored to.
     */
    private final Map<String, StockInOrderBean.StockInDetailViewsBean> boxMap;


    private void commitData(CommitReceiveGoods commitGoods) {
        // Identical content already being submitted is skipped
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(commitGoods));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        // The camera info attached here carries vedioStartTime from the previous successful
        // receipt, because this response sets it only afterwards; before any success it is null.
        model.confirmReceive(commitGoods, getCameraInfo(), new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ReceiveResultBean> t) {
                // The screen may already be closed when the response arrives; every callback stops
                // here instead of touching a missing view.
                if (getView() == null) {
                    return;
                }
                // Every failure path returns before the cached draft is deleted, so the entered
                // data can be submitted again.
                if (t.getCode() != 200) {
                    if (t.getSubCode() != null && t.getSubCode().equals("0051430033")) {
                        String message = StringUtil.val(t.getMsg()) + Util.getString(R.string.common_unit_error);
                        DialogUtil.tip(getView().getActivity(), message, getString(R.string.common_confirm), 3,
                                null);
                        return;
                    }
                    ToastUtil.toastFail(t.getMsg(), t.getResult().getContextId(), t.getSubCode());
                    return;
                }
                vedioStartTime = TimeUtil.contextIdToTime(t.getResult().getContextId());

                DFSpeeckUtil.speeck(Util.getString(R.string.sv_receive_success));
                PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_success));
                if (settingBean.isAutoPrint() && t.getResult().getData() != null) {
                    printCheckUtil.printReceipt(t.getResult().getData().getReceiveId());
                }
                if (settingBean.isOpenCamera() && t.getResult().getData() != null) {
                    ReceiveResultBean data = t.getResult().getData();
                    data.setOperateStep("\u6536\u8d27\u5165\u5e93");
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures), view1 -> {
                        Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                        intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(data));
                        getView().getActivity().startActivity(intent);
                    });
                }
                if (settingBean.isPrintLabel() && t.getResult().getData() != null) {
                    printGoods(commitGoods, t.getResult().getData());
                }
                // The cached draft is cleared only after the server accepted the receipt.
                RealmUtil.deleteString(getCacheDataKey());
                // Notice-based orders with lines still outstanding stay open and have this receipt
                // deducted. Any other case returns result 1 to the caller and closes.
                if (isNotAllReceive() && orderBean.getIsNoticeNo() == 1) {
                    deductionGoodsPicked();
                } else {
                    getView().getActivity().setResult(1);
                    getView().getActivity().finish();
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) {
                    return;
                }
                PrintUtil.toastMakeText(errorMsg);
                Util.playFail();
                // The key is also removed in onComplete; both removals allow the same payload to
                // be resubmitted once this request has ended.
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                requestIds.remove(pdaRequestId);
            }
        });
    }

    /**
     * One label request per submitted goods line for each enabled label setting. The batch number
     * is always empty, and the print count comes from the received amount.
     */
    private void printGoods(CommitReceiveGoods commitGoods, ReceiveResultBean data) {
        List<PrintBarCodeBean> printBarCodeList = new ArrayList<>();
        List<PrintBarCodeBean> printTagList = new ArrayList<>();
        for (CommitReceiveGoods.GoodsBean bean : commitGoods.getGoodsList()) {
            if (settingBean.isPrintTagLabel()) {
                PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean();
                printBarCodeBean.setSkuId(bean.getSkuId());
                printBarCodeBean.setPrintCount(PrintTagManager.getPrintCount(bean.getRcvAmount()));
                printBarCodeBean.setBatchNo("");
                printBarCodeBean.setGoodsNo(bean.getGoodsNo());
                printBarCodeBean.setSkuName(bean.getSkuName());
                printBarCodeBean.setFunctionName("\u6536\u8d27");
                printBarCodeBean.setFunctionPrintType("15");
                printBarCodeBean.setOrderNo(data.getReceiveNo());
                printBarCodeBean.setOrderId(data.getReceiveId());
                printBarCodeList.add(printBarCodeBean);
            }
            if (settingBean.isPrintBarCode()) {
                PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean();
                printBarCodeBean.setSkuId(bean.getSkuId());
                printBarCodeBean.setPrintCount(PrintTagManager.getPrintCount(bean.getRcvAmount()));
                printBarCodeBean.setBatchNo("");
                printBarCodeBean.setGoodsNo(bean.getGoodsNo());
                printBarCodeBean.setSkuName(bean.getSkuName());
                printBarCodeBean.setFunctionName("\u6536\u8d27");
                printBarCodeBean.setFunctionPrintType("15");
                printBarCodeBean.setOrderNo(data.getReceiveNo());
                printBarCodeBean.setOrderId(data.getReceiveId());
                printTagList.add(printBarCodeBean);
            }
        }
        printTagManager.receiptPrint(printBarCodeList, printTagList);
    }

    /**
     * Lines are matched by skuId + isCertified + goodsIdentifyId, the same key getCommitGoods
     * uses.
     */
    private void deductionGoodsPicked() {
        // All results are collected before resetAll() runs and are applied by key in the second
        // loop, so nothing computed here depends on state that resetAll() changes.
        Map<String, String> assistUnitShowKVMap = new HashMap<>(16);
        Map<String, String> goodsPickedAllMap = new HashMap<>(16);
        Map<String, String> uninnerCountMap = new HashMap<>(16);

        List<StockInOrderBean.StockInDetailViewsBean> removeList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (goods.getPickedCount() > 0) {

                double pickedCount = goods.getPickedCount();

                // A line whose picked count reaches or exceeds its remaining count is dropped.
                // Otherwise the remainder is stored as a string, e.g. 10 remaining and 4 picked
                // gives "6.0".
                if (pickedCount >= NumberUtil.parseDouble(goods.getUninnerCount())) {
                    goodsPickedAllMap.put(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId(), goods.getSkuId());
                } else {
                    double v = DoubleUtil.sub(NumberUtil.parseDouble(goods.getUninnerCount()), pickedCount);
                    uninnerCountMap.put(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId(), String.valueOf(v));
                    if (goods.getUnitBean() != null) {
                        List<ErpSkuUnitInfo> erpSkuUnitInfoList = new ArrayList<>();
                        for (AssistBarcodeConvertBean.UnitListBean unitListBean : goods.getUnitBean().getUnitList()) {
                            ErpSkuUnitInfo erpSkuUnitInfo = new ErpSkuUnitInfo(unitListBean.getUnitName(), new BigDecimal(unitListBean.getCountRate()),
                                    unitListBean.getGoodsId(), unitListBean.getPBaseUnit(), unitListBean.getSkuId());
                            erpSkuUnitInfoList.add(erpSkuUnitInfo);
                        }
                        // Show the remaining count in assist units
                        if (erpSkuUnitInfoList.size() > 0) {
                            String s = UnitAssistShowUtil.calcUnitShow(erpSkuUnitInfoList, new BigDecimal(v), goods.getUnitName());
                            assistUnitShowKVMap.put(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId(), s);
                        }
                    }
                }
            }
        }

        resetAll();
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (goodsPickedAllMap.containsKey(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId())) {
                removeList.add(goods);
            }
            if (assistUnitShowKVMap.containsKey(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId())) {
                goods.setUnitAssistShow(assistUnitShowKVMap.get(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId()));
            }
            if (uninnerCountMap.containsKey(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId())) {
                goods.setUninnerCount(uninnerCountMap.get(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId()));
            }
            // Remarks are cleared on every line that stays, so they are not resent with the next
            // receipt.
            goods.setGoodsRemarks(null);
        }
        if (removeList.size() > 0) {
            initOrderGoods.removeAll(removeList);
        }
        simpleAdapter.setNewData(initOrderGoods);
        // The picked side of the counter restarts at zero against the new remaining total.
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), getAllUninnerCount()));
    }

    private CommitReceiveGoods getCommitGoods() {
        List<CommitReceiveGoods.GoodsBean> goodsList = new ArrayList<>();
        List<CommitReceiveGoods.BoxBean> boxBeanList = new ArrayList<>();
        // When several orders hold a line with the same key, only the first picked one is
        // submitted, and only it adds to the total.
        Map<String, StockInOrderBean.StockInDetailViewsBean> map = new HashMap<>(16);
        double count = 0;
        for (StockInOrderBean order : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean goods : order.getStockInDetailView()) {
                if (goods.getPickedCount() > 0 && map.get(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId()) == null) {
                    // Total received quantity across all submitted lines, summed through
                    // DoubleUtil rather than plain addition.
                    count = DoubleUtil.doubleAdd(count, goods.getPickedCount());
                    map.put(goods.getSkuId() + goods.getIsCertified() + goods.getGoodsIdentifyId(), goods);
                    List<CommitReceiveGoods.GoodsBean.PositionBean> positionList = new ArrayList<>();
                    List<ReceiveGoods.BatchInfoBean> batchBeanList = new ArrayList<>();
                    List<SerialAndSerial2Bean> snList = null;
                    if (goods.getBatchList() != null && goods.getBatchList().size() > 0) {
                        batchBeanList.addAll(goods.getBatchList());
                        List<ReceiveGoods.BatchInfoBean> removeBatchList = new ArrayList<>();
                        // Batch serial numbers are collected only for goods that are both serial-
                        // and batch-managed; for others they are not sent.
                        if ("1".equals(goods.getIsSerial()) && "1".equals(goods.getIsBatch())) {
                            snList = new ArrayList<>();
                        }

                        // Drop empty batches and collect serial numbers of serial-and-batch goods
                        for (ReceiveGoods.BatchInfoBean batchInfo : batchBeanList) {
                            // Batches with a zero amount are left out of the submission.
                            if (NumberUtil.parseDouble(batchInfo.getBatchAmount()) == 0) {
                                removeBatchList.add(batchInfo);
                            }
                            if ("1".equals(goods.getIsSerial()) && "1".equals(goods.getIsBatch()) && !CollectionUtil.isEmpty(batchInfo.getBatchSnList())) {
                                for (int i = 0; i < batchInfo.getBatchSnList().size(); i++) {
                                    SerialAndSerial2Bean snAndSn2 = new SerialAndSerial2Bean();
                                    snAndSn2.setSn(batchInfo.getBatchSnList().get(i));
                                    snAndSn2.setBatchNo(batchInfo.getBatchNo());
                                    // The second serial is optional per index. A shorter sn2 list
                                    // leaves the later serials without one.
                                    if (batchInfo.getBatchSn2List() != null && i < batchInfo.getBatchSn2List().size()) {
                                        snAndSn2.setSn2(batchInfo.getBatchSn2List().get(i));
                                    }
                                    if (snList != null) {
                                        snList.add(snAndSn2);
                                    }
                                }
                            }
                        }
                        if (removeBatchList.size() > 0) {
                            batchBeanList.removeAll(removeBatchList);
                        }
                    }
                    // Line-level serials replace any list built from the batches above.
                    if (goods.getSnList() != null && goods.getSnList().length > 0) {
                        snList = new ArrayList<>();
                        for (int i = 0; i < goods.getSnList().length; i++) {
                            SerialAndSerial2Bean snAndSn2 = new SerialAndSerial2Bean();
                            snAndSn2.setSn(goods.getSnList()[i]);
                            if (goods.getSn2List() != null && goods.getSn2List().length > 0 && i < goods.getSn2List().length) {
                                snAndSn2.setSn2(goods.getSn2List()[i]);
                            }
                            snList.add(snAndSn2);
                        }
                    }
                    if (!CollectionUtil.isEmpty(snList)) {
                        // With a unit rate, the serial count must equal picked × rate, e.g. 2
                        // picked at rate 6 needs 12 serials. Without a rate it must equal the
                        // picked count. On a mismatch the whole build returns null after the
                        // toast, so the caller must not submit.
                        if (goods.getCountRate() > 0) {
                            if (goods.getPickedCount() * goods.getCountRate() != snList.size()) {
                                ToastUtil.toastFail("\u3010" + goods.getGoodsName() + "(" + goods.getSkuName()
                                        + ")\u3011\u552f\u4e00\u7801\u8d27\u54c1\u7684\u6570\u91cf\u4e0e\u8d27\u54c1\u6570\u91cf\u4e0d\u4e00\u81f4\uff01");
                                return null;
                            }
                        } else {
                            if (snList.size() != goods.getPickedCount()) {
                                ToastUtil.toastFail("\u3010" + goods.getGoodsName() + "(" + goods.getSkuName()
                                        + ")\u3011\u552f\u4e00\u7801\u8d27\u54c1\u7684\u6570\u91cf\u4e0e\u8d27\u54c1\u6570\u91cf\u4e0d\u4e00\u81f4\uff01");
                                return null;
                            }
                        }
                    }
                    // Each line goes to a single position, its recommended one, with the full
                    // picked count.
                    CommitReceiveGoods.GoodsBean.PositionBean positionBean = new CommitReceiveGoods.GoodsBean.PositionBean(goods.getRecommandHwId(),
                            goods.getPickedCount(), goods.getGoodsRemarks(), batchBeanList, snList);
                    positionList.add(positionBean);
                    CommitReceiveGoods.GoodsBean goodsBean = new CommitReceiveGoods.GoodsBean(goods.getSkuId(),
                            goods.getUninnerCount(), order.getInId(), order.getInNo(), order.getRelDataId(),
                            goods.getPickedCount(), goods.getUnitId() + "", goods.getUnitName(),
                            goods.getGoodsNo(), goods.getGoodsName(), goods.getSkuName(), goods.getInDetailId(), NumberUtil.parseInt(goods.getIsBatch()),
                            NumberUtil.parseInt(goods.getIsSerial()), positionList, order.getSource(), goods.getApprovalNo(),
                            goods.getProductionDepart(), goods.getIsCertified(), StringUtil.val(orderBean.getVendName()), StringUtil.val(orderBean.getVendId()));
                    goodsBean.setNoticeNo(orderBean.getRelDataId());
                    goodsList.add(goodsBean);
                }
            }
            if (order.getBoxIdList() != null) {
                // A box registered in boxMap goes to that line's position. Any other box goes to
                // the currently selected position.
                for (String bid : order.getBoxIdList()) {
                    if (boxMap.get(bid) != null) {
                        boxBeanList.add(new CommitReceiveGoods.BoxBean(boxMap.get(bid).getPositionsId(), bid));
                    } else {
                        boxBeanList.add(new CommitReceiveGoods.BoxBean(positionBean.getPositionsId(), bid));
                    }
                }
            }
        }
        String createName = DFCacheHelper.getLoginName();
        String warehouseId = orderBean.getInWarehouseId();
        String remarks = EditTextUtil.getString(getView().getEtRemarks()).trim();
        // The vendor name falls back to the provider name when empty; the provider id below uses
        // the same fallback.
        CommitReceiveGoods goods = new CommitReceiveGoods(orderBean.getOwnerId(), orderBean.getInId(), orderBean.getInType(), warehouseId,
                TimeUtil.stampToDateHour(System.currentTimeMillis()),
                "", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName(), createName,
                CountUtil.countToDouble(count), remarks,
                mLogisticDetailBean != null ? mLogisticDetailBean.getId() : "", EditTextUtil.getString(getView().getEtLogsticNo()).trim(), goodsList,
                boxBeanList);
        goods.setIsStockin(1);
        // Without an explicit owner, the receipt is marked as belonging to the same member.
        if (this.ownerId == null) {
            goods.setIsSameMember(1);
        } else {
            goods.setIsSameMember(0);
        }
        goods.setProviderId(TextUtils.isEmpty(orderBean.getVendId()) ? orderBean.getProviderId() : orderBean.getVendId());
        goods.setNeedQc(0);
        goods.setIsQcTestingNo(1);
        goods.setIsNoticeNo(orderBean.getIsNoticeNo());
        goods.setWarehouseName(orderBean.getInWarehouseName());
        goods.setApplyWarehouseId(orderBean.getApplyWarehouseId());
        goods.setApplyWarehouseName(orderBean.getApplyWarehouseName());
        // Notice-based orders send the chosen owner, or the logged-in member when none was chosen.
        if (orderBean.getIsNoticeNo() == 1) {
            goods.setOwnerId(this.ownerId == null ? DFCacheHelper.getMemberId() : this.ownerId);
        }
        String postage = EditTextUtil.getString(getView().getEtPostage()).trim();
        // Empty or unparseable postage becomes -1. Only a positive amount is sent, so zero is
        // omitted too.
        double postageDouble = NumberUtil.parseDouble(postage, -1.0);
        if (postageDouble > 0.0) {
            goods.setPostage(postageDouble + "");
        }
        return goods;
    }

    /**
     * Returns null when the camera function is off; otherwise one entry tied to this device's
     * serial number.
     */
    private List<CameraCommitBean> getCameraInfo() {
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> list = new ArrayList<>();
            CameraCommitBean cameraCommitBean = new CameraCommitBean();
            cameraCommitBean.setOperateStep("\u6309\u5355\u6536\u8d27");
            cameraCommitBean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(settingBean, cameraCommitBean);
            cameraCommitBean.setStartTime(vedioStartTime);
            list.add(cameraCommitBean);
            return list;
        } else {
            return null;
        }
    }

    private void scanSearch(String str) {
        // Empty scans are ignored.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        dealGoodNo(str);
    }

}
