package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.receivegoods.BoxBean;
import com.ixvivel.simplifiedversion.bean.receivegoods.ReceiveBoxBean;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.rfid.RFIDActivity;
import df.jky.pda.rfid.RFIDManager;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 标准版适配器
     */
    BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    /**
     * 简化版适配器
     */
    BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;

    ReceiveGoodsModel model;
    private StockInOrderBean orderBean;
    /**
     * 货主id
     */
    private String ownerId;
    private String mBarcode;
    /**
     * 商品对象
     */
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    /**
     * 批次信息
     */
    private ReceiveGoods.BatchInfoBean mBatchItem;
    /**
     * 接收打印设置信息
     */
    private ReceivePrintBean settingBean;
    /**
     * 当前扫码商品条形码是否存在商品中
     */
    private boolean isExist;
    /**
     * Set once a batch is chosen and the barcode conversion is started for it.
     */
    private boolean isContainBatch;
    /**
     * 上一次扫码的商品条码包含该商品的位置
     */
    private int mPosition;
    /**
     * The associated barcodes of the line most recently checked in ergodic.
     */
    private List<String> barcodes;
    /**
     * 扫描进去的是否是主条码
     */
    private boolean isScanMainBarcode = false;

    /**
     * 自定义固定值
     */
    private String fixedVal;
    /**
     * 自定义百分比
     */
    private String percentVal;
    /**
     * Zero after the SN search means the barcode is not in the order.
     */
    private double amount;

    /**
     * 校验唯一码
     */
    private boolean serialCheck = false;

    /**
     * 原始订单商品数据
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /**
     * 各类型列表商品集合
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists = new ArrayList<>();

    /**
     * Set to false when RFID is opened for a single goods.
     */
    private boolean isAllGoodsToRfid;
    /**
     * 是否开启RFID快速识别
     */
    private boolean rfidRapidIdentification;

    private void verifyBoxNo(final String barcode, boolean serialIsSearched) {
        // With no box string configured, the scan is never treated as a box number and goes
        // straight to the SN or position check.
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            // 校验商品SN码
            if (!serialIsSearched) {
                validSn(barcode, true);
            } else {
                // An amount of zero after the SN search means the barcode matched nothing in the
                // order.
                if (amount == 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receice_goods_not_in_order));
                } else {// 正常数量
                    getVerifyPosition(barcode);
                }
            }
        } else {
            getView().showProgress(true);
            String ownerId = this.ownerId;
            // A null ownerId falls back to the cached member id, so the box query always sends an
            // owner.
            if (ownerId == null) {
                ownerId = DFCacheHelper.getMemberId();
            }
            model.getBoxGoodsInfos(barcode, ownerId, new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getView().getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<ReceiveBoxBean>> response) {
                    if (getView() == null) {
                        return;
                    }
                    if (response.getCode() == 200) {
                        List<ReceiveBoxBean> boxBeanList = response.getResult().getData();
                        if (!CollectionUtil.isEmpty(boxBeanList)) {
                            List<ReceiveBoxBean> emptyBoxBeanList = new ArrayList<>();
                            for (ReceiveBoxBean boxBean : boxBeanList) {
                                // Boxes with a zero or negative count are dropped before matching.
                                // Only the remaining boxes are checked against the order and
                                // converted.
                                if (NumberUtil.parseDouble(boxBean.getBoxCount()) <= 0) {
                                    emptyBoxBeanList.add(boxBean);
                                }
                            }
                            // 剔除箱号存在但箱数量为0的箱号
                            if (!CollectionUtil.isEmpty(emptyBoxBeanList)) {
                                boxBeanList.removeAll(emptyBoxBeanList);
                            }
                            List<String> alreadyInStockSnList = new ArrayList<>();
                            for (ReceiveBoxBean boxBean : boxBeanList) {// 一张单适配多箱号
                                // 匹配箱内商品是否在订单中
                                boolean contains = false;
                                for (StockInOrderBean.StockInDetailViewsBean orderItem : initOrderGoods) {
                                    // 初始化已完成次数
                                    orderItem.setJudgePickedCount(orderItem.getPickedCount());
                                    if (boxBean.getSkuId().equals(orderItem.getSkuId())) {
                                        contains = true;
                                    }
                                    // 判断即将进行入库的箱号中的sn是否已在订单中扫描，判断多个sn
                                    if (boxBean.getSnInoutList() != null && orderItem.getSnList() != null) {
                                        for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
                                            if (StringUtil.containsIgnoreCase(orderItem.getSnList(), snBean.getSn())) {
                                                Util.playFail();
                                                PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                                                // This return leaves the whole onSuccess, not just
                                                // the loop. One box SN already scanned into any
                                                // order line blocks the entire box.
                                                return;// 某一个箱号中的sn码已扫描到订单中，结束循环判断
                                            }
                                        }
                                    }
                                }
                                if (!contains) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receice_goods_not_in_order));
                                    return;
                                }
                                if (CollectionUtil.isEmpty(boxBean.getSnInoutList())) {
                                    continue;
                                }
                                // 判断sn是否在库
                                for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
                                    // 0：在库，1：不在库
                                    if (snBean.getIsAvailable() <= 0) {
                                        alreadyInStockSnList.add(snBean.getSn());
                                    }
                                }
                            }
                            // Any SN reported as in stock (isAvailable <= 0) rejects all boxes,
                            // including those that passed the order check.
                            if (alreadyInStockSnList.size() > 0) {
                                Util.playFail();
                                PrintUtil.toastMakeText("存在唯一码" + StringUtil.listToString(alreadyInStockSnList) + "已在库，不能重复录入！");
                                return;
                            }
                            /*进行箱中商品条码扫描转化提交*/
                            getBoxGoodsBarcodeConvert(boxBeanList, barcode);
                        } else {
                            // 校验商品SN码
                            if (!serialIsSearched) {
                                validSn(barcode, true);
                            } else {
                                if (amount == 0) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(Util.getString(R.string.sv_receice_goods_not_in_order));
                                } else {// 正常数量
                                    getVerifyPosition(barcode);
                                }
                            }
                        }
                    } else {
                        // 校验商品SN码
                        if (!serialIsSearched) {
                            validSn(barcode, true);
                        } else {
                            if (amount == 0) {
                                Util.playFail();
                                PrintUtil.toastMakeText(Util.getString(R.string.sv_receice_goods_not_in_order));
                            } else {// 正常数量
                                getVerifyPosition(barcode);
                            }
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    PrintUtil.toastMakeText(message);
                    Util.playFail();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    if (getView() == null) {
                        return;
                    }
                    getView().showProgress(false);
                }
            });
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData(StockInOrderBean.StockInDetailViewsBean item) {
        Util.playSuccess();
        if (simpleAdapter != null && !CollectionUtil.isEmpty(simpleAdapter.getData())) {
            if (!simpleAdapter.getData().contains(item)) {
                if (!CollectionUtil.isEmpty(allGoodsLists)) {
                    List<StockInOrderBean.StockInDetailViewsBean> refreshGoods = null;
                    for (List<StockInOrderBean.StockInDetailViewsBean> orderDetail : allGoodsLists) {
                        if (orderDetail.contains(item)) {
                            refreshGoods = orderDetail;
                            break;
                        }
                    }
                    if (refreshGoods != null) {
                        refreshGoods.remove(item);
                        simpleAdapter.addData(item);
                    }
                }
            }
            // 将已入完的移至队尾
            StockInOrderBean.StockInDetailViewsBean goods = simpleAdapter.getData().get(0);
            if (goods != item) {
                if (goods.getPickedCount() == NumberUtil.parseFloat(goods.getUninnerCount())) {
                    simpleAdapter.getData().remove(goods);
                    simpleAdapter.getData().add(goods);
                }
            }
            // The refreshed line always ends up first, and the list scrolls to it.
            simpleAdapter.getData().remove(item);
            simpleAdapter.getData().add(0, item);
            getView().getList().smoothScrollToPosition(0);
            setTotalAmount();
            simpleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true when the scan was fully handled here, so the caller must not process it again.
     * Returns false when nothing matched, when the main barcode matched, or when a non-batch match
     * occurs outside scan-once mode.
     */
    private boolean ergodic(String barcode, String autoScanBarcode) {
        int size = initOrderGoods == null ? 0 : initOrderGoods.size();
        boolean pass = false;
        String batchNo = "";
        for (int i = 0; i < size; i++) {
            StockInOrderBean.StockInDetailViewsBean g = initOrderGoods.get(i);
            // Cleared for every line, so a line without associated barcodes never reuses the
            // previous line's list.
            barcodes = null;
            // 判断所要扫描条码是否等于商品属性中的条码
            if (g.getSkuAssBarcode() != null) {
                // Associated barcodes are upper-cased and split on commas before matching.
                barcodes = Arrays.asList(g.getSkuAssBarcode().toUpperCase().split(","));
            }
            if (verifyBarcodeExsit(g, barcode, barcodes)) {
                isExist = true;
                mGoods = g;
                mPosition = i;
                if (!TextUtils.isEmpty(g.getIsBatch()) && "1".equals(g.getIsBatch())) {// 批次商品
                    // 防止商品属性是批次，但服务端未返回批次信息导致报错的情况
                    if (CollectionUtil.isEmpty(g.getBatchList())) {
                        // A batch item whose server data has no batch list gets its details
                        // fetched instead of failing on the empty list.
                        getGoodsDetail(mGoods);
                        return true;
                    }
                    // The first unlocked batch is taken as the current batch.
                    for (ReceiveGoods.BatchInfoBean item : g.getBatchList()) {
                        if (!item.isLocked()) {// 未被选中
                            mBatchItem = item;
                            // 校验商品SN码
                            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                goToAddSnPage(mGoods);
                            } else {
                                isContainBatch = true;
                                if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && g.getPickedCount() < NumberUtil.parseDouble(g.getUninnerCount())) {
                                    // The two checks reduce to one rule: when appointed-batch mode
                                    // is on and the batch amounts already add up to the order's
                                    // uninner count, leave the batch loop and fall through to the
                                    // appointed-batch steps below, without adding any quantity.
                                    if (settingBean.isChooseAppointedBatch() && (!settingBean.isChooseAppointedBatch() || getGoodsAllBatchCount(g.getBatchList()) == NumberUtil.parseDouble(g.getUninnerCount()))) {
                                        break;
                                    }
                                    // Scan-once fills the line in one step. Example: uninner 10
                                    // and picked 4 give count 6. The 6 is added to the batch
                                    // amount and picked becomes 10.
                                    double count = DoubleUtil.sub(NumberUtil.parseDouble(g.getUninnerCount()), g.getPickedCount());
                                    mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                                    g.setPickedCount(NumberUtil.parseDouble(g.getUninnerCount()));
                                    // 重置扫码状态
                                    g.setScanBarcoded(true);
                                    refreshGoods(count, mBatchItem.getBatchNo());
                                } else {
                                    if (settingBean.isChooseAppointedBatch() && "仅扫描一次".equals(settingBean.getReceiveScanMode()) && g.getPickedCount() >= NumberUtil.parseDouble(g.getUninnerCount())) {
                                        break;
                                    }
                                    getAssistBarcodeConvert(mBarcode, -1.0, mBatchItem);
                                }
                            }
                            return true;
                        }
                    }
                    // 指定批次入库
                    if (!settingBean.isChooseAppointedBatch() || !mGoods.getBatchList().get(0).isAppointBatch()) {
                        getGoodsDetail(mGoods);
                        return true;
                    }
                    // Outside scan-once mode, or when the batch totals differ from the order
                    // count, the user picks or confirms the appointed batch.
                    if (!"仅扫描一次".equals(settingBean.getReceiveScanMode()) || getGoodsAllBatchCount(g.getBatchList()) != NumberUtil.parseDouble(g.getUninnerCount())) {
                        addGoodsByAppointBatch(g, false);
                        return true;
                    }
                    // The appointed batches are marked complete by setting each amount to its
                    // residue quantity. mBatchItem and batchNo end up as the last appointed batch.
                    // If the goods is already full and every appointed batch is finished, this is
                    // skipped, but pass is still set, so refreshGoods runs below with an empty
                    // batch number.
                    if (g.getPickedCount() != NumberUtil.parseDouble(g.getUninnerCount()) || !getAppointBatchAllFinished(g.getBatchList())) {
                        // 此时设置指定批次入库完成
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : g.getBatchList()) {
                            if (batchInfoBean.isAppointBatch()) {
                                batchInfoBean.setBatchAmount("" + batchInfoBean.getResidueQuantity());
                                mBatchItem = batchInfoBean;
                                batchNo = batchInfoBean.getBatchNo();
                            }
                        }
                        g.setPickedCount(NumberUtil.parseDouble(g.getUninnerCount()));
                        mGoods.setScanBarcoded(true);
                    }
                } else {// 非批次商品
                    // 校验商品SN码
                    if (!TextUtils.isEmpty(g.getIsSerial()) && "1".equals(g.getIsSerial()) && serialCheck) {
                        goToAddSnPage(g);
                        return true;
                    }
                    // In other scan modes the first matching non-batch line stops the search and
                    // pass stays false. The scan is then counted by the caller.
                    if (!"仅扫描一次".equals(settingBean.getReceiveScanMode())) {
                        break;
                    }
                    if (g.getPickedCount() < NumberUtil.parseDouble(g.getUninnerCount())) {
                        g.setPickedCount(NumberUtil.parseDouble(g.getUninnerCount()));
                        // 重置扫码状态
                        g.setScanBarcoded(true);
                    }
                }
                // The loop keeps going after a match, so a later line with the same barcode
                // overrides mGoods and mPosition.
                pass = true;
            } else if (barcode.equalsIgnoreCase(g.getMainBarcode())) {
                // 标记扫码进去的是主条码
                isScanMainBarcode = true;
                return false;
            }
        }
        // Only scan-once mode refreshes here, using the whole picked count of the last matched
        // line.
        if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && pass) {// 仅扫描一次
            refreshGoods(mGoods.getPickedCount(), batchNo);
            return true;
        }
        return false;
    }

    /**
     * 跳转至唯一码详情页面
     */
    private void goToAddSnPage(StockInOrderBean.StockInDetailViewsBean g) {
        mGoods = g;
        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
            // 跳转rfid页面
            isAllGoodsToRfid = false;
            // Request code 17 identifies the RFID result. isAllGoodsToRfid = false marks this as a
            // single-goods scan.
            RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), 17);
            return;
        }
        // SNs already held by other order lines, and by their batches, are passed separately from
        // this line's own SNs. Note that Sn2 codes are only collected when that line also has an
        // SN list.
        ArrayList<String> otherSnList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            if (item.getSnList() != null && item != g) {
                otherSnList.addAll(Arrays.asList(item.getSnList()));
                if (item.getSn2List() != null) {
                    otherSnList.addAll(Arrays.asList(item.getSn2List()));
                }
            }
            // 判断是否批次商品
            if (item != g && "1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch())) {
                if (item.getBatchList() != null) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                        if (batchInfoBean.getBatchSnList() != null) {
                            otherSnList.addAll(batchInfoBean.getBatchSnList());
                        }
                        if (batchInfoBean.getBatchSn2List() != null) {
                            otherSnList.addAll(batchInfoBean.getBatchSn2List());
                        }
                    }
                }
            }
        }
        ArrayList<String> snList = new ArrayList<>();
        if (g.getSnList() != null) {
            snList.addAll(Arrays.asList(g.getSnList()));
        }
        // 判断商品是否批次商品
        if (goodsIsBatchAndSn()) {
            for (ReceiveGoods.BatchInfoBean batchInfoBean : g.getBatchList()) {
                if (batchInfoBean != mBatchItem) {// 当前批次之外的唯一码
                    if (batchInfoBean.getBatchSnList() != null) {
                        otherSnList.addAll(batchInfoBean.getBatchSnList());
                    }
                    if (batchInfoBean.getBatchSn2List() != null) {
                        otherSnList.addAll(batchInfoBean.getBatchSn2List());
                    }
                } else {
                    if (mBatchItem.getBatchSnList() != null) {
                        snList.addAll(mBatchItem.getBatchSnList());
                    }
                }
            }
        }
        // 商品条码不为空时
        if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
            // 数量转换为基本单位数量
            getOrderCountConvertToBaseCount(snList, otherSnList, false);
            return;
        }
        // -1 means no limit. Example: skuCount 200 with 10 percent gives 20. If the fixed value is
        // 15, the lower value of 15 wins.
        double limitCount = -1;
        if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
            if (TextUtils.isEmpty(fixedVal)) {// 百分比
                limitCount = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100;
            } else if (TextUtils.isEmpty(percentVal)) {// 固定值
                limitCount = NumberUtil.parseDouble(fixedVal);
            } else {// 两者都有
                limitCount = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100;
                limitCount = Math.min(limitCount, NumberUtil.parseDouble(fixedVal));
            }
        }
        String limitTips = Util.getString(R.string.sv_receive_goods_num_beyond);
        // This path does no unit conversion, so the rate is always 1.
        mGoods.setCountRate(1.0);
        double skuCount;// 商品比率转化后的数量
        String[] snArray = null;
        // 判断商品是否是批次商品
        if (goodsIsBatchAndSn()) {
            if (mBatchItem.getBatchSn2List() != null) {
                snArray = mBatchItem.getBatchSn2List().toArray(new String[0]);
            }
            double count = 0;
            for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                if (item == mBatchItem) {
                    continue;
                }
                count = DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(item.getBatchAmount()));
            }
            // The quantity left for this batch is the order count minus the other batches'
            // amounts. Example: 10 in total with other batches at 3 and 2 leaves 5.
            skuCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), count);
        } else {
            if (mGoods.getSn2List() != null) {
                snArray = mGoods.getSn2List();
            }
            skuCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
        }
        // Restricted in-types replace the tip and force the limit to 0.
        if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {// 指定入库类型
            limitTips = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
            limitCount = 0;
        }
        // A negative limit is passed through unchanged, so -1 still means unlimited. Request code
        // 2 identifies the SN result.
        GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(), mGoods.getGoodsId(), DoubleUtil.mul(1.0, skuCount), limitTips,
                DoubleUtil.mul(1.0, limitCount) < 0 ? limitCount : DoubleUtil.mul(1.0, limitCount), mGoods.isHasMorePromote(), snList, otherSnList, snArray, ownerId, "RECEIVE_GOODS", 2);
    }

    /**
     * 通过订单中商品的指定批次添加商品至商品列表
     *
     * @param goods 添加商品
     */
    private void addGoodsByAppointBatch(StockInOrderBean.StockInDetailViewsBean goods, boolean handInput) {
        // A single batch is selected and unlocked without asking the user.
        if (goods.getBatchList().size() == 1) {
            mBatchItem = goods.getBatchList().get(0);
            mBatchItem.setLocked(false);
            // 校验商品SN码
            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                goToAddSnPage(mGoods);
                return;
            }
            // In scan-once mode a goods that is already full falls through to the barcode
            // conversion below instead of returning.
            if (!handInput && "仅扫描一次".equals(settingBean.getReceiveScanMode())) {
                if (mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                    double count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                    mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                    // 重置扫码状态
                    mGoods.setScanBarcoded(true);
                    refreshGoods(count, mBatchItem.getBatchNo());
                    return;
                }
            } else if (handInput) {
                // Manual input opens the quantity dialog for the batch instead of converting a
                // barcode.
                showBatchInputDialog(goods, mBatchItem);
                simpleAdapter.notifyItemChanged(initOrderGoods.indexOf(mGoods));
                return;
            }
            isContainBatch = true;
            // With no scanned barcode, the conversion starts with -1 and no barcode.
            if (!TextUtils.isEmpty(mBarcode)) {
                getAssistBarcodeConvert(mBarcode, -1.0, mBatchItem);
            } else {
                startAssistBarcodeConvert(-1, mBatchItem, null);
            }
        } else {
            // The dialog path has no manual-input dialog. With handInput set it goes straight to
            // the conversion.
            DialogUtil.showBatch(getView().getActivity(), goods.getBatchList(), (adapter1, view, position) -> {
                mBatchItem = goods.getBatchList().get(position);
                mBatchItem.setLocked(false);
                // 校验商品SN码
                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                    goToAddSnPage(mGoods);
                } else {
                    if (!handInput && "仅扫描一次".equals(settingBean.getReceiveScanMode())) {
                        if (mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                            double count = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                            mBatchItem.setBatchAmount("" + DoubleUtil.doubleAdd(count, NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                            mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                            // 重置扫码状态
                            mGoods.setScanBarcoded(true);
                            refreshGoods(count, mBatchItem.getBatchNo());
                            return;
                        }
                    }
                    isContainBatch = true;
                    if (!TextUtils.isEmpty(mBarcode)) {
                        getAssistBarcodeConvert(mBarcode, -1.0, mBatchItem);
                    } else {
                        startAssistBarcodeConvert(-1, mBatchItem, null);
                    }
                }
            });
        }
    }

}
