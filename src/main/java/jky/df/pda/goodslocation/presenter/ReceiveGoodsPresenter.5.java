package jky.df.pda.goodslocation.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import df.jky.pda.common.bean.AssistBarcodeConvertBean;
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

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ReceiveGoodsModel model;
    private PrintTagManager printTagManager;
    private ReceivePrintBean settingBean;
    private StockInOrderBean orderBean;
    private PrintCheckUtil printCheckUtil;
    /** 请求ID */
    private Set<String> requestIds;
    /** 视频开始时间 */
    private String vedioStartTime;
    /** 货位ID */
    private String positionId;
    /** 货位信息 */
    private PositionBean positionBean;
    /** 物流公司信息 */
    private LogisticDetailBean mLogisticDetailBean;
    /** 对应货主 */
    private String ownerId;
    /** 原始的订单货品 */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /** 所有货品，包含没有货位的 */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    /** 是否允许选择存储单位 */
    private boolean allowSelectStorageUnit;
    /** 警告信息，存储单位与货位中的存储单位不同时 */
    private String goodsStorageUnitDiffError;
    /** 是否未全部收货，为true时收货后留在当前页面 */
    private boolean notCompletely;

    /** 提交收货 */
    private void commitData(CommitReceiveGoods commitReceiveGoods) {
        // 以提交内容的MD5作为请求ID，防止重复提交
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(commitReceiveGoods));
        // Identical content hashes to the same ID, so a second tap while the first request is
        // still running is dropped silently. The ID is released on error and on completion, so the
        // same content can be sent again later.
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        model.confirmReceive(commitReceiveGoods, getCameraInfo(), new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ReceiveResultBean> response) {
                // The view may already be detached when the response arrives.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    // This one subCode gets a dialog with a unit-error hint appended. Every other
                    // non-200 code only gets a failure toast.
                    if (response.getSubCode() != null && response.getSubCode().equals("0051430033")) {
                        String s = StringUtil.val(response.getMsg()) + Util.getString(R.string.common_unit_error);
                        DialogUtil.tip(getView().getActivity(), s, ReceiveGoodsPresenter.this.getString(R.string.common_confirm), 3, null);
                        return;
                    }
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    return;
                }
                // The video start time is derived from the response contextId and replaces any
                // earlier value.
                vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                DFSpeeckUtil.speeck(Util.getString(R.string.location_goods_receive_success));
                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_receive_success));
                // The receipt prints only when the response carries a non-empty receiveId.
                if (settingBean.isAutoPrint() && response.getResult().getData() != null
                        && !TextUtils.isEmpty(response.getResult().getData().getReceiveId())) {
                    printCheckUtil.printReceipt(response.getResult().getData().getReceiveId());
                }
                if (settingBean.isPrintLabel() && response.getResult().getData() != null) {
                    printGoods(commitReceiveGoods, response.getResult().getData());
                }
                if (settingBean.isOpenCamera() && response.getResult().getData() != null) {
                    ReceiveResultBean data = response.getResult().getData();
                    data.setOperateStep("收货入库");
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures), view -> {
                        Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                        intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(data));
                        getView().getActivity().startActivity(intent);
                        // The camera screen is started before refreshing, because the refresh may
                        // finish this activity. Confirming and declining both refresh, so cache
                        // clearing and the list update happen either way.
                        refreshGoodsStock();
                    }, view -> refreshGoodsStock());
                } else {
                    refreshGoodsStock();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                PrintUtil.toastMakeText(msg);
                Util.playFail();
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
     * Each submitted goods line yields at most one tag entry and one barcode entry. The print
     * count comes from the received amount, and the batch number is left blank.
     */
    private void printGoods(CommitReceiveGoods goodsBean, ReceiveResultBean dataBean) {
        List<PrintBarCodeBean> tagBeans = new ArrayList<>();
        List<PrintBarCodeBean> barCodeBeans = new ArrayList<>();
        for (CommitReceiveGoods.GoodsBean bean : goodsBean.getGoodsList()) {
            if (settingBean.isPrintTagLabel()) {
                PrintBarCodeBean b = new PrintBarCodeBean();
                b.setSkuId(bean.getSkuId());
                b.setPrintCount(PrintTagManager.getPrintCount(bean.getRcvAmount()));
                b.setBatchNo("");
                b.setGoodsNo(bean.getGoodsNo());
                b.setSkuName(bean.getSkuName());
                b.setFunctionName("收货");
                b.setFunctionPrintType("15");
                b.setOrderNo(dataBean.getReceiveNo());
                b.setOrderId(dataBean.getReceiveId());
                tagBeans.add(b);
            }
            if (settingBean.isPrintBarCode()) {
                PrintBarCodeBean b = new PrintBarCodeBean();
                b.setSkuId(bean.getSkuId());
                b.setPrintCount(PrintTagManager.getPrintCount(bean.getRcvAmount()));
                b.setBatchNo("");
                b.setGoodsNo(bean.getGoodsNo());
                b.setSkuName(bean.getSkuName());
                b.setFunctionName("收货");
                b.setFunctionPrintType("15");
                b.setOrderNo(dataBean.getReceiveNo());
                b.setOrderId(dataBean.getReceiveId());
                barCodeBeans.add(b);
            }
        }
        printTagManager.receiptPrint(tagBeans, barCodeBeans);
    }

    /** 收货成功后清除缓存，未全部收货时刷新货品，否则关闭页面 */
    private void refreshGoodsStock() {
        // The cached draft is deleted before either branch, so a reopened screen does not restore
        // goods that were already received.
        RealmUtil.deleteString(getCacheDataKey());
        if (notCompletely) {
            deductionGoodsPicked();
        } else {
            // The result code is set before finish so the caller receives it.
            getView().getActivity().setResult(1);
            getView().getActivity().finish();
        }
    }

    /** 扣除已收货数量 */
    private void deductionGoodsPicked() {
        List<StockInOrderBean.StockInDetailViewsBean> removeList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            // 收货数量RcvAmount 输入数量
            double pickedCount = bean.getPickedCount();
            if (pickedCount > 0) {
                // 没有货位
                if (positionId == null && TextUtils.isEmpty(bean.getRecommandHw())) {
                    continue;
                }
                // A line whose picked count covers the whole remaining count is dropped, and a
                // partial one is reduced. With 10 remaining, picking 10 removes the line, while
                // picking 4 leaves 6.
                if (pickedCount >= NumberUtil.parseDouble(bean.getUninnerCount())) {
                    // Lines are collected here and removed after the loop, because removing from
                    // initOrderGoods inside its own for-each would throw
                    // ConcurrentModificationException.
                    removeList.add(bean);
                    continue;
                }
                double uninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(bean.getUninnerCount()), pickedCount);
                bean.setUninnerCount(CountUtil.countToStr(uninnerCount));
                // 按剩余数量重新计算辅助单位显示
                if (bean.getUnitBean() != null) {
                    List<ErpSkuUnitInfo> unitInfos = new ArrayList<>();
                    for (AssistBarcodeConvertBean.UnitListBean item : bean.getUnitBean().getUnitList()) {
                        unitInfos.add(new ErpSkuUnitInfo(item.getUnitName(), new BigDecimal(item.getCountRate()), item.getGoodsId(), item.getPBaseUnit(), item.getSkuId()));
                    }
                    if (unitInfos.size() > 0) {
                        // The assist-unit text is recalculated from the new remaining count only
                        // when the line has a non-empty unit list.
                        bean.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(unitInfos, new BigDecimal(uninnerCount), bean.getUnitName()));
                    }
                }
            }
        }
        if (removeList.size() > 0) {
            initOrderGoods.removeAll(removeList);
        }
        // Adapter data is rebuilt only when the full goods grouping has been loaded.
        if (allGoodsLists != null && allGoodsLists.size() > 0) {// 所有货品，包含没有货位的
            setAdapterData();
        }
        // 刷新数据
        if (settingBean.isReceiveByRecommendPosition()) {
            receiveByRecommendRefreshData();
        } else {
            resetAll(true, true);
        }
    }

    /** 获取收货入库单提交的货品 */
    private CommitReceiveGoods getCommitGoods() {
        // The diff warning is cleared first so that a previous call's message is not reused.
        goodsStorageUnitDiffError = null;
        List<CommitReceiveGoods.GoodsBean> goodsBeanList = new ArrayList<>();
        List<CommitReceiveGoods.BoxBean> boxBeanList = new ArrayList<>();
        // 收货数量
        double countToStr = 0.0;
        Map<String, StockInOrderBean.StockInDetailViewsBean> params = new HashMap<>(16);
        List<StockInOrderBean.StockInDetailViewsBean> diffs = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            // 收货数量RcvAmount 输入数量
            if (bean.getPickedCount() > 0) {
                // 按skuId、正品标识与货品标识去重
                if (params.get(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId()) == null) {
                    // The total is accumulated only for the first line of each key, matching the
                    // lines actually submitted.
                    countToStr = DoubleUtil.doubleAdd(countToStr, bean.getPickedCount());
                    params.put(bean.getSkuId() + bean.getIsCertified() + bean.getGoodsIdentifyId(), bean);
                    List<CommitReceiveGoods.GoodsBean.PositionBean> goodsLocalPicked = new ArrayList<>();//货位信息
                    List<ReceiveGoods.BatchInfoBean> goodsBatch = new ArrayList<>();//批次
                    List<SerialAndSerial2Bean> goodsSerial;//序列号
                    if (bean.getBatchList() != null && bean.getBatchList().size() > 0) {
                        // Copying into a new list lets zero-amount batches be removed without
                        // shrinking the line's own batch list. The batch objects themselves are
                        // shared, so setStorageUnit below writes through to the line's batches.
                        goodsBatch.addAll(bean.getBatchList());
                        List<ReceiveGoods.BatchInfoBean> removeList = new ArrayList<>();
                        // Serials are gathered from batches only when the goods are both
                        // serial-tracked and batch-tracked. Otherwise goodsSerial stays null here.
                        if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch())) {
                            goodsSerial = new ArrayList<>();
                        } else {
                            goodsSerial = null;
                        }
                        for (ReceiveGoods.BatchInfoBean b : goodsBatch) {
                            if (NumberUtil.parseDouble(b.getBatchAmount()) == 0) {
                                // 去掉0数量的批次
                                removeList.add(b);
                            }
                            // 序列号
                            if ("1".equals(bean.getIsSerial()) && "1".equals(bean.getIsBatch()) && !CollectionUtil.isEmpty(b.getBatchSnList())) {
                                for (int i = 0; i < b.getBatchSnList().size(); i++) {
                                    SerialAndSerial2Bean sn = new SerialAndSerial2Bean();
                                    sn.setSn(b.getBatchSnList().get(i));
                                    sn.setBatchNo(b.getBatchNo());
                                    // Second codes are paired with first codes by index. A missing
                                    // or shorter second list leaves sn2 unset for the extra
                                    // entries.
                                    if (b.getBatchSn2List() != null && i < b.getBatchSn2List().size()) {
                                        sn.setSn2(b.getBatchSn2List().get(i));
                                    }
                                    if (goodsSerial != null) {
                                        goodsSerial.add(sn);
                                    }
                                }
                            }
                            if (allowSelectStorageUnit) {
                                b.setStorageUnit(bean.getStorageUnit());
                            }
                        }
                        if (removeList.size() > 0) {
                            goodsBatch.removeAll(removeList);
                        }
                    } else {
                        goodsSerial = null;
                    }
                    // Line-level serials replace any serials gathered from batches rather than
                    // being added to them.
                    if (bean.getSnList() != null && bean.getSnList().length > 0) {
                        goodsSerial = new ArrayList<>();
                        for (int i = 0; i < bean.getSnList().length; i++) {
                            SerialAndSerial2Bean sn = new SerialAndSerial2Bean();
                            sn.setSn(bean.getSnList()[i]);
                            if (bean.getSn2List() != null && bean.getSn2List().length > 0 && i < bean.getSn2List().length) {
                                sn.setSn2(bean.getSn2List()[i]);
                            }
                            goodsSerial.add(sn);
                        }
                    }

                    if (!CollectionUtil.isEmpty(goodsSerial)) {
                        // 校验唯一码数量
                        if (bean.getCountRate() > 0) {
                            // 存在单位 唯一码数量 = 收货数量*单位换算比例
                            if (bean.getPickedCount() * bean.getCountRate() != goodsSerial.size()) {
                                ToastUtil.toastFail("【" + bean.getGoodsName() + "(" + bean.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                                return null;
                            }
                        } else {
                            // 唯一码货品的数量与货品数量一致
                            if (goodsSerial.size() != bean.getPickedCount()) {
                                ToastUtil.toastFail("【" + bean.getGoodsName() + "(" + bean.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                                return null;
                            }
                        }
                    }

                    // A scanned position takes precedence over the recommended one. With neither
                    // present, goodsLocalPicked stays empty and the line is left out of the
                    // submission.
                    if (positionId != null) {
                        CommitReceiveGoods.GoodsBean.PositionBean positionBean = new CommitReceiveGoods.GoodsBean.PositionBean(positionId, bean.getPickedCount(), bean.getGoodsRemarks(), goodsBatch, goodsSerial);
                        if (allowSelectStorageUnit) {
                            positionBean.setStorageUnit(bean.getStorageUnit());
                        }
                        goodsLocalPicked.add(positionBean);
                    } else if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(bean.getRecommandHw())) {
                        CommitReceiveGoods.GoodsBean.PositionBean positionBean = new CommitReceiveGoods.GoodsBean.PositionBean(bean.getRecommandHwId(), bean.getPickedCount(), bean.getGoodsRemarks(), goodsBatch, goodsSerial);
                        if (allowSelectStorageUnit) {
                            positionBean.setStorageUnit(bean.getStorageUnit());
                        }
                        goodsLocalPicked.add(positionBean);
                    }
                    if (!CollectionUtil.isEmpty(goodsLocalPicked)) {
                        CommitReceiveGoods.GoodsBean beanG = new CommitReceiveGoods.GoodsBean(bean.getSkuId(), bean.getUninnerCount(), orderBean.getInId(),
                                orderBean.getInNo(), orderBean.getRelDataId(), bean.getPickedCount(), bean.getUnitId() + "",
                                bean.getUnitName(), bean.getGoodsNo(), bean.getGoodsName(), bean.getSkuName(), bean.getInDetailId(),
                                NumberUtil.parseInt(bean.getIsBatch()), NumberUtil.parseInt(bean.getIsSerial()), goodsLocalPicked, orderBean.getSource(), bean.getApprovalNo(),
                                bean.getProductionDepart(), bean.getIsCertified(), StringUtil.val(orderBean.getVendName()), StringUtil.val(orderBean.getVendId()));
                        beanG.setNoticeNo(orderBean.getRelDataId());
                        goodsBeanList.add(beanG);
                        if (allowSelectStorageUnit) {
                            // Only submitted lines whose position already has a storage unit
                            // different from the chosen one are collected for the warning.
                            if (!TextUtils.isEmpty(bean.getPositionStorageUnit()) && !bean.getStorageUnit().equals(bean.getPositionStorageUnit())) {
                                diffs.add(bean);
                            }
                        }
                    }
                }
            }
        }
        // If no line could be tied to a position, nothing is sent.
        if (CollectionUtil.isEmpty(goodsBeanList)) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_in_position_limit));
            return null;
        }
        if (allowSelectStorageUnit && diffs.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (StockInOrderBean.StockInDetailViewsBean bean : diffs) {
                // Only the first three differing lines are listed, and ",..." marks that more
                // exist. Each bean appears in diffs at most once, so indexOf gives its position.
                if (diffs.indexOf(bean) == 3) {// 只显示前三条
                    break;
                }
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(",\r\n");
                }
                // The scanned position's name is used when one is set. Otherwise the recommended
                // position name is used.
                if (positionBean != null) {
                    sb.append("当前");
                    sb.append(bean.getGoodsName());
                    sb.append("货品在");
                    sb.append(positionBean.getPositionsName());
                    sb.append("货位的存储单位将从\"");
                    sb.append(bean.getPositionStorageUnit());
                    sb.append("\"修改为\"");
                    sb.append(bean.getStorageUnit());
                    sb.append("\"");
                } else if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(bean.getRecommandHw())) {
                    sb.append("当前");
                    sb.append(bean.getGoodsName());
                    sb.append("货品在");
                    sb.append(bean.getRecommandHw());
                    sb.append("货位的存储单位将从\"");
                    sb.append(bean.getPositionStorageUnit());
                    sb.append("\"修改为\"");
                    sb.append(bean.getStorageUnit());
                    sb.append("\"");
                }
            }
            if (diffs.size() > 3) {
                sb.append(",...");
            }
            // The warning is rebuilt on every call, since it was cleared at the start of this
            // method, so a stale message from an earlier attempt never carries over.
            goodsStorageUnitDiffError = sb.append(",是否继续？").toString();
        }
        // 箱号
        if (orderBean.getBoxIdList() != null) {
            // Boxes are attached only when receiving into the scanned position, and every box gets
            // that same positionId.
            if (!settingBean.isReceiveByRecommendPosition()) {
                for (String b : orderBean.getBoxIdList()) {
                    boxBeanList.add(new CommitReceiveGoods.BoxBean(positionId, b));
                }
            }
        }
        String inWarehouseId = orderBean.getInWarehouseId();
        String operator = DFCacheHelper.getLoginName();
        final CommitReceiveGoods commitReceiveGoods = new CommitReceiveGoods(orderBean.getOwnerId(), //
                orderBean.getInId(), //
                orderBean.getInType(), //
                inWarehouseId, //
                TimeUtil.stampToDateHour(System.currentTimeMillis()), //
                "", //
                TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName(), //
                operator, CountUtil.countToDouble(countToStr), //
                EditTextUtil.getString(getView().getEtRemarks()).trim(), //
                mLogisticDetailBean != null ? mLogisticDetailBean.getId() : "", //
                EditTextUtil.getString(getView().getEtLogsticNo()).trim(), //
                goodsBeanList, boxBeanList);
        commitReceiveGoods.setIsStockin(1);
        // isSameMember is 1 exactly when no owner was chosen.
        if (ownerId == null) {
            commitReceiveGoods.setIsSameMember(1);
        } else {
            commitReceiveGoods.setIsSameMember(0);
        }
        // The vendor ID is preferred, and the provider ID is used when it is empty, the same as
        // for the name above.
        commitReceiveGoods.setProviderId(TextUtils.isEmpty(orderBean.getVendId()) ? orderBean.getProviderId() : orderBean.getVendId());
        commitReceiveGoods.setNeedQc(0);// 是否需要检疫检测
        commitReceiveGoods.setIsQcTestingNo(orderBean.getIsQcTestingNo());// 是否有质检单号
        commitReceiveGoods.setIsNoticeNo(orderBean.getIsNoticeNo());// 是否通知单收货
        commitReceiveGoods.setWarehouseName(orderBean.getInWarehouseName());
        commitReceiveGoods.setApplyWarehouseId(orderBean.getApplyWarehouseId());
        commitReceiveGoods.setApplyWarehouseName(orderBean.getApplyWarehouseName());
        // 通知单收货时传入货主id，未指定货主时使用登录者的id
        if (orderBean.getIsNoticeNo() == 1) {
            // For notice-based receipts, an order with no chosen owner is attributed to the
            // logged-in member.
            commitReceiveGoods.setOwnerId(ownerId == null ? DFCacheHelper.getMemberId() : ownerId);
        }
        // Blank or unparseable input becomes -1, and zero is also skipped, so postage is only sent
        // when positive.
        double posts = NumberUtil.parseDouble(EditTextUtil.getString(getView().getEtPostage()).trim(), -1);
        if (posts > 0) {
            commitReceiveGoods.setPostage(posts + "");
        }
        return commitReceiveGoods;
    }

}
