package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private String mBarcode;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private boolean serialCheck = false;
    private boolean certifiedGoodsMode = true;
    private boolean isScanMainBarcode = false;
    private boolean isContainBatch = false;
    private List<String> barcodes;
    private boolean isExist;
    private int mPosition;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private List<SelectGoodsBean> mList;
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    private boolean lastBarcodeIsSn;
    private ReceivePrintBean settingBean;
    private PositionBean positionBean;
    private String vedioStartTime;
    private final Map<String, StockInOrderBean.StockInDetailViewsBean> boxMap;
    private List<String> boxNoList;
    private StockInOrderBean orderBean;
    private List<StockInOrderBean> orderList;
    private String ownerId;
    private LogisticDetailBean mLogisticDetailBean;
    private boolean scanAble = true;

    private void deductionGoodsPicked() {
        //拣货未完成商品的辅助单位显示
        Map<String, String> map = new HashMap<>(16);
        //拣货完成的商品 (拣货数量 >= 应收数量)
        Map<String, String> pickedFinishedMap = new HashMap<>(16);
        //拣货未完成的商品 (拣货数量 <应收数量)
        Map<String, String> unPickedFinishedMap = new HashMap<>(16);
        //有拣货的批次信息
        Map<String, StockInOrderBean.StockInDetailViewsBean> batchGoodsMap = new HashMap<>(16);
        List<StockInOrderBean.StockInDetailViewsBean> pickedDataList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            if (bean.getPickedCount() > 0) {
                double diff = bean.getPickedCount();
                if (diff >= NumberUtil.parseDouble(bean.getUninnerCount())) {
                    // All maps here share the key skuId + isCertified + goodsIdentifyId; a row
                    // whose picked count reaches the expected count is dropped from the list
                    // below.
                    pickedFinishedMap.put(bean.getSkuId() + bean.getIsCertified() +bean.getGoodsIdentifyId(), bean.getSkuId());
                } else {
                    // The expected count becomes what is still outstanding, e.g. expected 10,
                    // picked 4 gives 6, and the assist-unit text is computed from that 6.
                    diff = DoubleUtil.sub(NumberUtil.parseDouble(bean.getUninnerCount()), diff);
                    unPickedFinishedMap.put(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId(), diff + "");
                    if (bean.getUnitBean() != null) {
                        List<ErpSkuUnitInfo> listRela = new ArrayList<>();
                        for (AssistBarcodeConvertBean.UnitListBean unitListBean : bean.getUnitBean().getUnitList()) {
                            ErpSkuUnitInfo infoBean = new ErpSkuUnitInfo(unitListBean.getUnitName(), new BigDecimal(unitListBean.getCountRate()),
                                    unitListBean.getGoodsId(), unitListBean.getPBaseUnit(), unitListBean.getSkuId());
                            listRela.add(infoBean);
                        }
                        if (listRela.size() > 0) {
                            // 按剩余数量计算辅助单位显示
                            String unitAssistShow = UnitAssistShowUtil.calcUnitShow(listRela, new BigDecimal(diff), bean.getUnitName());
                            map.put(bean.getSkuId() + bean.getIsCertified() +bean.getGoodsIdentifyId(), unitAssistShow);
                        }
                    }
                }
                if (!CollectionUtil.isEmpty(bean.getBatchList())) {
                    batchGoodsMap.put(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId(), bean);
                }
            }
        }
        //把有拣货的批次信息数量重置
        resetAll(batchGoodsMap);
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            if (pickedFinishedMap.containsKey(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId())) {
                //如果为拣货完成的商品, 则拣货完成后不显示本商品
                pickedDataList.add(bean);
            }
            if (map.containsKey(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId())) {
                bean.setUnitAssistShow(map.get(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId()));
            }
            if (unPickedFinishedMap.containsKey(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId())) {
                //拣货未完成的商品, 应收数量重置为剩余数量
                bean.setUninnerCount(unPickedFinishedMap.get(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId()));
            }
            //清空备注
            bean.setGoodsRemarks(null);
        }
        if (pickedDataList.size() > 0) {
            // Removal happens after the loop so initOrderGoods is not modified while it is being
            // iterated.
            initOrderGoods.removeAll(pickedDataList);
        }
        simpleAdapter.setNewData(initOrderGoods);
        // Shows zero picked against the new outstanding total after the picked quantities have
        // been deducted.
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), getAllUninnerCount()));
    }

    private CommitReceiveGoods getCommitGoods() {
        List<CommitReceiveGoods.GoodsBean> odList = new ArrayList<>();
        List<CommitReceiveGoods.BoxBean> boxList = new ArrayList<>();
        Map<String, StockInOrderBean.StockInDetailViewsBean> details = new HashMap<>(16);
        double countTotal = 0;
        for (StockInOrderBean orderBean : orderList) {
            for (StockInOrderBean.StockInDetailViewsBean bean : orderBean.getStockInDetailView()) {
                // Rows are keyed by skuId + isCertified + goodsIdentifyId across all orders; only
                // the first picked row for a key is committed and later rows with the same key are
                // skipped, so their counts never reach countTotal.
                if (bean.getPickedCount() > 0 && details.get(bean.getSkuId() + bean.getIsCertified() +bean.getGoodsIdentifyId()) == null) {
                    countTotal = DoubleUtil.doubleAdd(countTotal, bean.getPickedCount());
                    details.put(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId(), bean);
                    List<CommitReceiveGoods.GoodsBean.PositionBean> data = new ArrayList<>();
                    List<ReceiveGoods.BatchInfoBean> boxAndBatchData = new ArrayList<>();
                    List<SerialAndSerial2Bean> snList = null;
                    // 批次处理
                    if (bean.getBatchList() != null && bean.getBatchList().size() > 0) {
                        boxAndBatchData.addAll(bean.getBatchList());
                        List<ReceiveGoods.BatchInfoBean> batchInfoBeans = new ArrayList<>();
                        if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                            snList = new ArrayList<>();
                        }
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : boxAndBatchData) {
                            // Batches with zero amount are collected and removed after the loop,
                            // because removing while iterating boxAndBatchData would throw.
                            // boxAndBatchData is a new list, so the row's own batch list keeps
                            // them.
                            if (NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) == 0) {
                                batchInfoBeans.add(batchInfoBean);
                            }
                            // 批号处理唯一码处理
                            if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                                if (!CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())) {
                                    int size = batchInfoBean.getBatchSnList().size();
                                    for (int i = 0; i < size; i++) {
                                        SerialAndSerial2Bean bean1 = new SerialAndSerial2Bean();
                                        bean1.setSn(batchInfoBean.getBatchSnList().get(i));
                                        bean1.setBatchNo(batchInfoBean.getBatchNo());
                                        if (batchInfoBean.getBatchSn2List() != null ) {
                                            // sn2 is paired with sn by index; when the sn2 list is
                                            // shorter, the remaining serials go out without an
                                            // sn2.
                                            if (i < batchInfoBean.getBatchSn2List().size()){
                                                bean1.setSn2(batchInfoBean.getBatchSn2List().get(i));
                                            }
                                        }
                                        if (snList != null) {
                                            snList.add(bean1);
                                        }
                                    }
                                }
                            }
                        }
                        if (batchInfoBeans.size() > 0) {
                            boxAndBatchData.removeAll(batchInfoBeans);
                        }
                    }
                    // A row-level serial list replaces, rather than merges with, the serials
                    // gathered from its batches.
                    if (bean.getSnList() != null && bean.getSnList().length > 0) {
                        snList = new ArrayList<>();
                        for (int i = 0; i < bean.getSnList().length; i++) {
                            SerialAndSerial2Bean bean2 = new SerialAndSerial2Bean();
                            bean2.setSn(bean.getSnList()[i]);

                            if (bean.getSn2List() != null && bean.getSn2List().length > 0) {
                                if (i < bean.getSn2List().length){
                                    bean2.setSn2(bean.getSn2List()[i]);
                                }
                            }

                            snList.add(bean2);
                        }
                    }
                    if (!CollectionUtil.isEmpty(snList)) {
                        // 唯一码的大单位收货,数量判断需要判断
                        if (bean.getCountRate() > 0) {
                            double sum = bean.getPickedCount() * bean.getCountRate();
                            if (sum != snList.size()) {
                                ToastUtil.toastFail("【" + bean.getGoodsName() + "(" + bean.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                                return null;
                            }
                        } else {
                            if (snList.size() != bean.getPickedCount()) {
                                ToastUtil.toastFail("【" + bean.getGoodsName() + "(" + bean.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                                return null;
                            }
                        }
                    }
                    data.add(new CommitReceiveGoods.GoodsBean.PositionBean(
                            bean.getRecommandHwId(), bean.getPickedCount(), bean.getGoodsRemarks(), boxAndBatchData, snList));
                    CommitReceiveGoods.GoodsBean goods = new CommitReceiveGoods.GoodsBean(bean.getSkuId(),
                            bean.getUninnerCount(), orderBean.getInId(),
                            orderBean.getInNo(), orderBean.getRelDataId(), bean.getPickedCount(),
                            bean.getUnitId() + "", bean.getUnitName(),
                            bean.getGoodsNo(), bean.getGoodsName(), bean.getSkuName(), bean.getInDetailId(),
                            NumberUtil.parseInt(bean.getIsBatch()), NumberUtil.parseInt(bean.getIsSerial()),
                            data, orderBean.getSource(), bean.getApprovalNo(), bean.getProductionDepart(),bean.getIsCertified(),
                            StringUtil.val(orderBean.getVendName()),StringUtil.val(orderBean.getVendId()));
                    // The loop variable orderBean shadows the field, so this.orderBean here is the
                    // field, the same one that supplies warehouse, owner and notice flags for the
                    // whole commit, not the order currently being iterated.
                    goods.setNoticeNo(this.orderBean.getRelDataId());
                    odList.add(goods);
                }
            }
            if (orderBean.getBoxIdList() != null) {
                for (String boxNo : orderBean.getBoxIdList()) {
                    if (boxMap.get(boxNo) != null) {
                        boxList.add(new CommitReceiveGoods.BoxBean(boxMap.get(boxNo).getPositionsId(), boxNo));
                    } else {
                        // Boxes with no entry in boxMap fall back to the current position.
                        boxList.add(new CommitReceiveGoods.BoxBean(positionBean.getPositionsId(), boxNo));
                    }
                }
            }
        }
        String userCode = DFCacheHelper.getLoginName();
        String warehouseId = orderBean.getInWarehouseId();
        CommitReceiveGoods goods = new CommitReceiveGoods(orderBean.getOwnerId(), "", orderBean.getInType(), warehouseId,
                TimeUtil.stampToDateHour(System.currentTimeMillis()), "", "",
                userCode, CountUtil.countToDouble(countTotal), "",
                mLogisticDetailBean != null ? mLogisticDetailBean.getId() : "", "", odList, boxList);
        goods.setIsStockin(1);
        // A null ownerId means no owner was chosen, which marks the receipt as same-owner.
        if (ownerId == null) {
            //如果是同货主，则没选择货主
            goods.setIsSameMember(1);
        } else {
            //如果为非同货主，则选择货主
            goods.setIsSameMember(0);
        }
        goods.setNeedQc(0);
        goods.setIsQcTestingNo(1);
        goods.setIsNoticeNo(orderBean.getIsNoticeNo());
        goods.setWarehouseName(orderBean.getInWarehouseName());
        goods.setApplyWarehouseId(orderBean.getApplyWarehouseId());
        goods.setApplyWarehouseName(orderBean.getApplyWarehouseName());
        if (orderBean.getIsNoticeNo() == 1) {
            // Orders flagged with notice numbers fall back to the logged-in member when no owner
            // was chosen.
            goods.setOwnerId(ownerId == null ? DFCacheHelper.getMemberId() : ownerId);
        }

        // Empty or unparseable input parses as -1, so only a positive postage is sent; zero is
        // left unset.
        double postage = NumberUtil.parseDouble(EditTextUtil.getString(getView().getEtPostage()).trim(), -1.0);
        if (postage > 0) {
            goods.setPostage(postage + "");
        }

        return goods;
    }


    private List<CameraCommitBean> getCameraInfo() {
        // Returns null, not an empty list, when the camera function is off.
        if (settingBean.isOpenCameraFunction()) {
            //摄像头开启
            List<CameraCommitBean> cameraList = new ArrayList<>();
            CameraCommitBean cameraCommitBean = new CameraCommitBean();
            cameraCommitBean.setOperateStep("按单收货");
            cameraCommitBean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(settingBean, cameraCommitBean);
            cameraCommitBean.setStartTime(vedioStartTime);
            cameraList.add(cameraCommitBean);
            return cameraList;
        } else {
            //摄像头未开启
            return null;
        }
    }

    /**
     * @param barcode 条码
     * @description 扫描或输入条码进行查询
     */
    private void scanSearch(String barcode) {
        if (TextUtils.isEmpty(barcode)) {
            return;
        }
        dealGoodNo(barcode);
    }

    @Override
    public boolean onScan(String val) {
        // Empty scans, or any scan while scanAble is false, are ignored, but the field is still
        // cleared and refocused for the next scan.
        if (!TextUtils.isEmpty(val) && scanAble) {
            scanSearch(val);
        }
        getView().getScanEdit().setText("");
        getView().getScanEdit().requestFocus();
        return false;
    }

    private void dealGoodNo(String barcode) {
        // Per-scan state is reset before ergodic, which sets isExist, isScanMainBarcode and mGoods
        // for this scan; a true result means the scan was fully handled.
        isExist = false;
        isScanMainBarcode = false;
        mPosition = -1;
        barcodes = null;
        mBarcode = InterceptUtil.interceptBarcode(barcode);
        isContainBatch = false;
        if (ergodic(mBarcode, barcode)) {
            lastBarcodeIsSn = false;
            return;
        }
        if (!isExist && !isScanMainBarcode) {
            // Rows in emptGoods are already fully received, so matching one of them rejects the
            // scan.
            for (StockInOrderBean.StockInDetailViewsBean bean : emptGoods) {
                barcodes = null;
                if (bean.getSkuAssBarcode() != null) {
                    // Assist barcodes are upper-cased and split on commas before matching.
                    barcodes = Arrays.asList(bean.getSkuAssBarcode().toUpperCase().split(","));
                }
                if (verifyBarcodeExsit(bean, mBarcode, barcodes)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_goods_received));
                    return;
                }
            }
            // 判断是否为批号,
            for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                if (bean.getBatchList() != null && getIsSameModeGoods(bean)) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : bean.getBatchList()) {
                        // Only appointed batches of rows in the current certified mode match,
                        // compared case-insensitively against the raw scan, not the intercepted
                        // barcode.
                        if (batchInfoBean.isAppointBatch() && batchInfoBean.getBatchNo().equalsIgnoreCase(barcode)) {
                            // A matched row with testing result 2 and mode "02" is refused with
                            // the not-passed message and nothing is counted.
                            if (bean.getDetailTestingResult() == 2 && "02".equals(bean.getModeSn())) {
                                ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(bean.getGoodsName())));
                                return;
                            }
                            mGoods = bean;
                            mBarcode = bean.getSkuBarcode();
                            mPosition = initOrderGoods.indexOf(bean);
                            // For serial goods with serial checking on, every other batch is
                            // locked so that serials entered on the next page land only in the
                            // scanned batch.
                            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                for (ReceiveGoods.BatchInfoBean boxBean : bean.getBatchList()) {
                                    boxBean.setLocked(true);
                                }
                                batchInfoBean.setLocked(false);
                                goToAddSnPage(mGoods);
                            } else {
                                // Without serial entry, a batch scan adds one to that batch.
                                resetBatch(batchInfoBean, 1);
                            }
                            return;
                        }
                    }
                }
            }
            // Box numbers are kept upper-case, so the scan is upper-cased before checking whether
            // the box was already scanned.
            if (boxNoList.contains(barcode.toUpperCase())) {
                PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                Util.playFail();
                return;
            }
            // 上次为唯一码时做sn校验
            if (lastBarcodeIsSn) {
                validSn(barcode, false);
            } else {
                // 盒码
                verifyBoxNo(barcode, false);
            }
        } else {
            if (isScanMainBarcode) {
                mainBarcodeVerify(mBarcode);
                return;
            }
            getAssistBarcodeConvert(barcode, -1.0, null);
        }
    }

    private boolean getIsSameModeGoods(StockInOrderBean.StockInDetailViewsBean bean) {
        // isCertified 1 belongs to certified mode; any other value, including 0, belongs to
        // non-certified mode.
        return (bean.getIsCertified() == 1 && certifiedGoodsMode) ||
                ((bean.getIsCertified() != 1 && !certifiedGoodsMode));
    }

    private void mainBarcodeVerify(String interceptBarcode) {
        List<StockInOrderBean.StockInDetailViewsBean> models = new ArrayList<>();
        StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean = null;
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean bean = initOrderGoods.get(i);
            if (!TextUtils.isEmpty(bean.getMainBarcode()) && bean.getMainBarcode().equalsIgnoreCase(interceptBarcode) &&
                    getIsSameModeGoods(bean)) {
                if (bean.getDetailTestingResult() == 2 && "02".equals(bean.getModeSn())){
                    // A quality-failed match is reported only when no other row matches; if
                    // several failed rows match, the last one is named.
                    stockInDetailViewsBean = bean;
                }else{
                    models.add(bean);
                }
            }
        }
        // 允许出现主码对应多个货品
        Set<String> skuIds = new HashSet<>();
        for (StockInOrderBean.StockInDetailViewsBean model : models) {
            skuIds.add(model.getSkuId());
        }
        List<StockInOrderBean.StockInDetailViewsBean> repeatMainBarcodes = new ArrayList<>();
        for (String skuId : skuIds) {
            for (StockInOrderBean.StockInDetailViewsBean model : models) {
                if (model.getSkuId().equals(skuId)) {
                    repeatMainBarcodes.add(model);
                    break;
                }
            }
        }
        // One distinct sku is taken directly; more than one opens the selection screen.
        if (repeatMainBarcodes.size() == 0 && stockInDetailViewsBean != null){
            ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(stockInDetailViewsBean.getGoodsName())));
        }else if (repeatMainBarcodes.size() == 1) {
            mGoods = repeatMainBarcodes.get(0);
            // If the row has no sku barcode, the intercepted barcode is kept.
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            verifyMainBarcodeGoodsType();
        } else {
            mList.clear();
            for (StockInOrderBean.StockInDetailViewsBean model : repeatMainBarcodes) {
                mList.add(new SelectGoodsBean(model.getImg(), model.getMainBarcode(), model.getGoodsNo(), model.getGoodsName(),
                        model.getSkuId(), null, model.getSkuBarcode(), null, model.getSkuName(),
                        null, null, null));
            }
            SelectGoodsActivity.start(getView().getActivity(), mList);
        }
    }

}
