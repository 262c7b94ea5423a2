package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter for receiving goods against an order. It handles scans and load-more, and only
 * considers goods whose certified flag matches certifiedGoodsMode.
 */
public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    private List<String> barcodes;
    private List<String> boxNoList;
    private boolean isContainBatch;
    private boolean isExist;
    private String mBarcode;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private List<SelectGoodsBean> mList;
    private int mPosition;
    private ReceiveGoodsModel model;
    private String ownerId;
    private ReceivePrintBean settingBean;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private String vedioStartTime;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    private boolean scanAble = true;
    private boolean serialCheck = false;
    private boolean isScanMainBarcode = false;
    private boolean certifiedGoodsMode = true;
    private boolean lastBarcodeIsSn = false;

    //组装摄像头录像信息
    private List<CameraCommitBean> getCameraInfo() {
        // The record is built only when the camera function is on. Otherwise null is returned, so
        // callers must accept null.
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> list = new ArrayList<>();
            CameraCommitBean bean = new CameraCommitBean();
            bean.setOperateStep("按单收货");
            bean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(settingBean, bean);
            bean.setStartTime(vedioStartTime);
            list.add(bean);
            return list;
        }
        return null;
    }

    private void scanSearch(String scanText) {
        if (TextUtils.isEmpty(scanText)) {
            return;
        }
        dealGoodNo(scanText);
    }

    //扫码回调
    @Override
    public boolean onScan(String string) {
        // Scans are dropped while scanAble is false. The input is still cleared and refocused
        // either way, so the next scan starts from an empty field.
        if (!TextUtils.isEmpty(string) && scanAble) {
            scanSearch(string);
        }
        getView().getScanEdit().setText("");
        getView().getScanEdit().requestFocus();
        return false;
    }

    /**
     * 按单收货 - 处理 货品条码 流程
     *
     * @param barcode 扫码结果
     */
    private void dealGoodNo(String barcode) {
        // Per-scan state is reset first so a match left over from the previous scan is never
        // reused.
        isExist = false;
        isScanMainBarcode = false;
        mPosition = -1;
        barcodes = null;

        // mBarcode holds the intercepted form. The raw barcode is still used below for batch
        // numbers, box numbers and serial numbers.
        mBarcode = InterceptUtil.interceptBarcode(barcode);//自定义条码的截取
        isContainBatch = false;
        // A true result means ergodic fully handled the scan, and the next scan is not treated as
        // following a serial number.
        if (ergodic(mBarcode, barcode)) {
            lastBarcodeIsSn = false;
            return;
        }
        if (isExist || isScanMainBarcode) {//主条码或自定义条码

            // A main-barcode hit takes priority over assist-barcode conversion.
            if (isScanMainBarcode) {
                mainBarcodeVerify(mBarcode);
                return;
            }
            getAssistBarcodeConvert(barcode, -1.0, null);
            return;
        }

        // A match among emptGoods stops with the "receive complete" message before batches or
        // boxes are checked. Assist barcodes are comma separated and upper-cased before matching.
        for (StockInOrderBean.StockInDetailViewsBean goods : emptGoods) {
            barcodes = null;
            //判断多条码
            if (goods.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(","));
            }
            if (verifyBarcodeExsit(goods, mBarcode, barcodes)) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_receive_complete));
                return;
            }
        }

        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (goods.getBatchList() == null || !getIsSameModeGoods(goods)) {
                continue;
            }
            for (ReceiveGoods.BatchInfoBean batch : goods.getBatchList()) {
                // Appointed batch numbers are compared with the raw scan, ignoring case.
                if (batch.isAppointBatch() && batch.getBatchNo().equalsIgnoreCase(barcode)) {
                    // 指定批次质检不合格提示
                    if (goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())) {
                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goods.getGoodsName())));
                        return;
                    }
                    mGoods = goods;
                    mBarcode = goods.getSkuBarcode();
                    mPosition = initOrderGoods.indexOf(goods);
                    // Serial goods with serialCheck on: every batch is locked except the scanned
                    // one, so the serial page fills only that batch. Other goods add 1 to the
                    // batch.
                    if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                            batchInfoBean.setLocked(true);
                        }
                        batch.setLocked(false);
                        goToAddSnPage(mGoods);
                    } else {
                        resetBatch(batch, 1);
                    }

                    return;
                }
            }
        }
        // Box numbers are compared upper-cased, so boxNoList must hold upper-case entries. A box
        // that was already scanned is rejected.
        if (boxNoList.contains(barcode.toUpperCase())) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
            Util.playFail();
            return;
        }
        // After a serial-number scan the next unmatched scan is tried as a serial first. Otherwise
        // it is tried as a box number.
        if (lastBarcodeIsSn) {
            validSn(barcode, false);
        } else {
            verifyBoxNo(barcode, false);
        }
    }


    //判断质检属性
    private boolean getIsSameModeGoods(StockInOrderBean.StockInDetailViewsBean goods) {
        // && binds tighter than ||. Certified goods match only in certified mode, and all others
        // only outside it.
        return goods.getIsCertified() == 1 && certifiedGoodsMode || goods.getIsCertified() != 1 && !certifiedGoodsMode;
    }

    //判断是否存在主条码
    private void mainBarcodeVerify(String barcode) {
        List<StockInOrderBean.StockInDetailViewsBean> goodsList = new ArrayList<>();
        StockInOrderBean.StockInDetailViewsBean goodsInfo = null;
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean goods = initOrderGoods.get(i);
            // Goods that failed testing are kept only in goodsInfo, which ends up as the last such
            // match. They are reported only when no valid goods remain.
            if (!TextUtils.isEmpty(goods.getMainBarcode()) && goods.getMainBarcode().equalsIgnoreCase(barcode) && getIsSameModeGoods(goods)) {
                // 扫码查询货品信息,质检不合格的货品不能收货
                if (goods.getDetailTestingResult() == 2 && "02".equals(goods.getModeSn())) {
                    goodsInfo = goods;
                } else {
                    goodsList.add(goods);
                }
            }
        }

        //筛选出有多少种有效商品 有效商品不包括质检不合格的商品
        Set<String> effectGoodSet = new HashSet<>();
        for (StockInOrderBean.StockInDetailViewsBean goodsBean : goodsList) {

            effectGoodSet.add(goodsBean.getSkuId());
        }

        //根据有效商品列表,每种商品取第一个
        List<StockInOrderBean.StockInDetailViewsBean> tempList = new ArrayList<>();

        // One row per skuId is kept, the first in order. The iteration order of the HashSet does
        // not follow the order list.
        for (String skuId : effectGoodSet) {

            for (StockInOrderBean.StockInDetailViewsBean goodsBean : goodsList) {

                if (goodsBean.getSkuId().equals(skuId)) {
                    //先放入第一个相同
                    tempList.add(goodsBean);
                    break;
                }
            }
        }

        //主条码筛选出来的有效商品
        if (tempList.size() == 0 && goodsInfo != null) {
            ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goodsInfo.getGoodsName())));
            return;
        }

        // Exactly one candidate is handled directly. Any other count opens the selection page.
        if (tempList.size() == 1) {
            mGoods = tempList.get(0);
            // The SKU barcode replaces the scanned main barcode when present, so later steps look
            // goods up by SKU barcode.
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            verifyMainBarcodeGoodsType();
        } else {
            //含有相同主条码的货品，弹出选择列表
            mList.clear();
            for (StockInOrderBean.StockInDetailViewsBean dataViewsBean : tempList) {
                mList.add(new SelectGoodsBean(dataViewsBean.getImg(), dataViewsBean.getMainBarcode(), dataViewsBean.getGoodsNo(), dataViewsBean.getGoodsName(), dataViewsBean.getSkuId(), null, dataViewsBean.getSkuBarcode()
                        , null, dataViewsBean.getSkuName(), null, null, null));
            }
            SelectGoodsActivity.start(getView().getActivity(), mList);
        }
    }

    private void verifyMainBarcodeGoodsType() {
        // Batch goods: the first unlocked batch receives the quantity. In "仅扫描一次" mode one scan
        // fills the rest of the order. For example, uninnerCount "10" with 3 picked gives result
        // 7, the batch gains 7 and picked becomes 10. Once picked reaches the order count, each
        // scan adds 1.
        if (!TextUtils.isEmpty(mGoods.getIsBatch()) && "1".equals(mGoods.getIsBatch())) {
            // 批次管理
            double result = 1;
            if (!CollectionUtil.isEmpty(mGoods.getBatchList())) {
                for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                    if (!batch.isLocked()) {
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            mBatchItem = batch;
                            goToAddSnPage(mGoods);
                        } else {
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                batch.setBatchAmount(String.valueOf(DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(batch.getBatchAmount()))));
                                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                            } else {
                                batch.setBatchAmount(String.valueOf(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), result)));
                                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), result));
                            }
                            mGoods.setScanBarcoded(true);
                            saveReceiveGoods();
                            refreshGoods(result, batch.getBatchNo());
                        }
                        return;
                    }
                }

                // No unlocked batch is left. This path applies only when appointed batches are
                // chosen and the first batch is appointed.
                if (settingBean.isChooseAppointedBatch() && !CollectionUtil.isEmpty(mGoods.getBatchList()) && mGoods.getBatchList().get(0).isAppointBatch()) {
                    // 选择指定批次 && 首个批次为指定批次
                    if (mGoods.getBatchList().size() == 1) {
                        // A single batch is unlocked and used directly without a dialog.
                        mBatchItem = mGoods.getBatchList().get(0);
                        mBatchItem.setLocked(false);
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            // 有序列号
                            goToAddSnPage(mGoods);
                        } else {
                            if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                result = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                mBatchItem.setBatchAmount(String.valueOf(DoubleUtil.doubleAdd(result, NumberUtil.parseDouble(mBatchItem.getBatchAmount()))));
                                mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                            } else {
                                mBatchItem.setBatchAmount(String.valueOf(DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), result)));
                                mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), result));
                            }
                            mGoods.setScanBarcoded(true);
                            refreshGoods(result, mBatchItem.getBatchNo());
                            saveReceiveGoods();
                        }
                    } else {
                        // 批次数量大于1  弹窗选择
                        DialogUtil.showBatch(getView().getActivity(), mGoods.getBatchList(), (adapter, view, position) -> {
                            mBatchItem = mGoods.getBatchList().get(position);
                            mBatchItem.setLocked(false);
                            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                // 有序列号
                                goToAddSnPage(mGoods);
                            } else {
                                double scanResult = 1;
                                if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                                    scanResult = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                                    mBatchItem.setBatchAmount(String.valueOf(DoubleUtil.doubleAdd(scanResult, NumberUtil.parseDouble(mBatchItem.getBatchAmount()))));
                                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                                } else {
                                    mBatchItem.setBatchAmount(String.valueOf(DoubleUtil.doubleAdd(NumberUtil.parseDouble(mBatchItem.getBatchAmount()), scanResult)));
                                    mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), scanResult));
                                }
                                mGoods.setScanBarcoded(true);
                                refreshGoods(scanResult, mBatchItem.getBatchNo());
                                saveReceiveGoods();
                            }
                        });
                    }
                    return;
                }
            }
            // This is reached when there are no batches or no usable appointed batch.
            getGoodsDetail(mGoods);
            return;
        } else {
            // Non-batch goods: serial goods go to the serial page. Scan-once mode with quantity
            // outstanding fills to the order count. Every other case goes through assist-barcode
            // conversion with -1.
            if (!TextUtils.isEmpty(mGoods.getIsSerial()) && "1".equals(mGoods.getIsSerial()) && serialCheck) {
                // 有序列号
                goToAddSnPage(mGoods);
            } else {
                if ("仅扫描一次".equals(settingBean.getReceiveScanMode()) && mGoods.getPickedCount() < NumberUtil.parseDouble(mGoods.getUninnerCount())) {
                    double scanResult = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), mGoods.getPickedCount());
                    mGoods.setPickedCount(NumberUtil.parseDouble(mGoods.getUninnerCount()));
                    mGoods.setScanBarcoded(true);
                    refreshGoods(scanResult, null);
                    saveReceiveGoods();
                    return;
                }
                startAssistBarcodeConvert(-1, null, null);
                return;
            }

        }
    }

    /**
     * position holds the scanned text. With no box marker configured the server lookup is skipped,
     * and the text is checked as a serial number or, for a barcode search, as a location.
     */
    private void verifyBoxNo(final String position, boolean isSearchedByBarcode) {
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            //无箱号标识时直接验证
            if (!isSearchedByBarcode) {
                validSn(position, true);
            } else {
                getVerifyPosition(position);
            }
            return;
        }
        getView().showProgress(true);//显示进度窗
        String tempId = ownerId;
        // The member id is used as the owner when ownerId is null.
        if (ownerId == null) {
            tempId = DFCacheHelper.getMemberId();
        }
        model.getBoxGoodsInfos(position, tempId, new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveBoxBean>> data) {
                // The view may be detached by the time the response arrives.
                if (getView() == null) {
                    return;
                }
                if (data.getCode() == 200) {
                    List<ReceiveBoxBean> boxBeanList = data.getResult().getData();
                    if (!CollectionUtil.isEmpty(boxBeanList)) {
                        List<ReceiveBoxBean> zeroBeanList = new ArrayList<>();
                        for (ReceiveBoxBean bean : boxBeanList) {
                            // Box lines with a count of zero or below are removed before any
                            // check.
                            if (NumberUtil.parseDouble(bean.getBoxCount()) <= 0) {
                                zeroBeanList.add(bean);
                            }
                        }
                        //箱内货品数量小于等于0的直接去掉
                        if (!CollectionUtil.isEmpty(zeroBeanList)) {
                            boxBeanList.removeAll(zeroBeanList);
                        }
                        //箱内已在库的唯一码列表
                        List<String> availableSnList = new ArrayList<>();
                        for (ReceiveBoxBean box : boxBeanList) {
                            boolean found = false;
                            //箱号下对应的货品是否存在在订货单里面
                            for (StockInOrderBean.StockInDetailViewsBean goodsBean : initOrderGoods) {
                                // The judge count is re-snapshotted for every goods row on each
                                // box line.
                                goodsBean.setJudgePickedCount(goodsBean.getPickedCount());
                                // Every box line must match an order row in the current mode, or
                                // the whole box is rejected. A single failed-test match aborts the
                                // box.
                                if (box.getSkuId().equals(goodsBean.getSkuId()) && getIsSameModeGoods(goodsBean)) {
                                    // 扫码箱标签质检不合格的商品不允许收货
                                    if (goodsBean.getDetailTestingResult() == 2 && "02".equals(goodsBean.getModeSn())) {
                                        ToastUtil.toastFail(String.format(Util.getString(R.string.common_quality_inspection_not_passed), StringUtil.val(goodsBean.getGoodsName())));
                                        return;
                                    }
                                    found = true;
                                }
                                // 验证箱内唯一码是否已扫描
                                if (box.getSnInoutList() != null && goodsBean.getSnList() != null) {
                                    for (BoxBean.SnBean snBean : box.getSnInoutList()) {
                                        if (StringUtil.containsIgnoreCase(goodsBean.getSnList(), snBean.getSn())) {
                                            Util.playFail();
                                            PrintUtil.toastMakeText(Util.getString(R.string.common_box_sn_scanned));
                                            return;
                                        }
                                    }
                                }
                            }
                            if (!found) {
                                Util.playFail();
                                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                                return;
                            }
                            // 箱唯一码是否在库
                            if (!CollectionUtil.isEmpty(box.getSnInoutList())) {
                                for (BoxBean.SnBean snBean : box.getSnInoutList()) {
                                    // Serial numbers with isAvailable at or below zero are
                                    // gathered across all lines. They are reported together only
                                    // after every line has passed.
                                    if (snBean.getIsAvailable() <= 0) {
                                        availableSnList.add(snBean.getSn());
                                    }
                                }
                            }
                        }
                        if (availableSnList.size() > 0) {
                            Util.playFail();
                            PrintUtil.toastMakeText("存在唯一码" + StringUtil.listToString(availableSnList) + "已在库，不能重复录入！");
                            return;
                        }
                        // Barcode conversion runs only once every line has passed all checks.
                        getBoxGoodsBarcodeConvert(boxBeanList, position);
                    } else {
                        // An empty box result falls back to the same path as having no box marker.
                        if (!isSearchedByBarcode) {
                            validSn(position, true);
                        } else {
                            getVerifyPosition(position);
                        }
                    }
                } else {
                    // A response code other than 200 takes the same fallback.
                    if (!isSearchedByBarcode) {
                        validSn(position, true);
                    } else {
                        getVerifyPosition(position);
                    }
                }
            }

            @Override
            public void onError(String e) {
                super.onError(e);
                PrintUtil.toastMakeText(e);
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The progress dialog is hidden here rather than in onSuccess or onError.
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    //刷新列表
    private void refreshData(StockInOrderBean.StockInDetailViewsBean goods) {
        // The success sound plays even when there is no list to refresh.
        Util.playSuccess();
        if (simpleAdapter == null || CollectionUtil.isEmpty(simpleAdapter.getData())) {
            return;
        }
        // Goods not yet loaded are moved out of the paged lists into the adapter, so they appear
        // on one page only.
        if (!simpleAdapter.getData().contains(goods)) {
            // 不在当前列表中时，从分页列表移入
            if (!CollectionUtil.isEmpty(allGoodsLists)) {
                List<StockInOrderBean.StockInDetailViewsBean> oneList = null;
                for (List<StockInOrderBean.StockInDetailViewsBean> list : allGoodsLists) {
                    if (list.contains(goods)) {
                        oneList = list;
                        break;
                    }
                }
                if (oneList != null) {
                    oneList.remove(goods);
                    simpleAdapter.addData(goods);
                }
            }
        }

        StockInOrderBean.StockInDetailViewsBean first = simpleAdapter.getData().get(0);
        // A completed first row that is not this goods is moved to the end, so finished rows sink.
        // For example, with rows A (done), B, C and goods C, the order becomes C, B, A.
        if (first != goods && first.getPickedCount() == NumberUtil.parseFloat(first.getUninnerCount())) {
            simpleAdapter.getData().remove(first);
            simpleAdapter.getData().add(first);
        }
        simpleAdapter.getData().remove(goods);
        simpleAdapter.getData().add(0, goods);
        getView().getList().smoothScrollToPosition(0);
        setTotalAmount();
        simpleAdapter.notifyDataSetChanged();
        // The confirm button appears after the first successful refresh.
        if (getView().getConfirmBtn().getVisibility() == View.GONE) {
            getView().getConfirmBtn().setVisibility(View.VISIBLE);
        }
    }
}
