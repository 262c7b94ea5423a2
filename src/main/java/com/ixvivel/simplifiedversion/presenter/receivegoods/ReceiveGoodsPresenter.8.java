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
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Presenter for receiving goods against a stock-in order. It handles scans and list paging, and
 * keeps the current order line (mGoods, mPosition) and batch (mBatchItem) between calls.
 */
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private ReceiveGoodsModel model;
    private StockInOrderBean orderBean;
    private ReceivePrintBean settingBean;
    private PositionBean positionBean;
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private int mPosition;
    private String mBarcode;
    private List<String> barcodes;

    private boolean isContainBatch;
    private String fixedVal;//批量限制的固定数量
    private String percentVal;//批量限制数量占订单数量的百分比
    private String ownerId;

    private boolean isExist;
    private boolean lastBarcodeIsSn = false;
    private String positionId;

    private String lastGetRecommendPositionGoodsSku;

    private final Handler mHandler;

    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();

    /**
     * 箱码收货 分配批次和序列号
     */
    private void addBoxBatchAndSn(StockInOrderBean.StockInDetailViewsBean item, ReceiveBoxBean boxItem, double qty) {
        // A new list is attached to the item only when a new batch is added. A match can only
        // happen in a list that already exists.
        List<ReceiveGoods.BatchInfoBean> batchList = item.getBatchList() == null ?
                new ArrayList<ReceiveGoods.BatchInfoBean>() : item.getBatchList();
        boolean isExist = false;
        List<String> sns = new ArrayList<>();
        List<String> sn2s = new ArrayList<>();
        for (BoxBean.SnBean snBean : boxItem.getSnInoutList()) {
            sns.add(snBean.getSn());
            if (!TextUtils.isEmpty(snBean.getSn2())) {
                sn2s.add(snBean.getSn2());
            }
        }
        // The first batch with the same batch number takes the quantity and the serials. Later
        // duplicates are not checked.
        for (ReceiveGoods.BatchInfoBean batchInfoBean : batchList) {
            if (batchInfoBean.getBatchNo().equals(StringUtil.val(boxItem.getBatchNo()))) {
                isExist = true;
                batchInfoBean.setBatchAmount("" + DoubleUtil.doubleAdd(
                        NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), qty));
                List<String> tempSns = CollectionUtil.isEmpty(batchInfoBean.getBatchSnList()) ?
                        new ArrayList<String>() : batchInfoBean.getBatchSnList();
                List<String> tempSn2s = CollectionUtil.isEmpty(batchInfoBean.getBatchSn2List()) ?
                        new ArrayList<String>() : batchInfoBean.getBatchSn2List();
                // The secondary serial list is replaced only when the box brings secondary
                // serials, so an existing list is otherwise kept as it is.
                if (!CollectionUtil.isEmpty(sn2s)) {
                    tempSn2s.addAll(sn2s);
                    batchInfoBean.setBatchSn2List(tempSn2s);
                }
                tempSns.addAll(sns);
                batchInfoBean.setBatchSnList(tempSns);
                break;
            }
        }
        // The new batch takes the box's batch data, and the quantity is stored as text.
        if (!isExist) {
            ReceiveGoods.BatchInfoBean batchInfoBean = new ReceiveGoods.BatchInfoBean(
                    boxItem.getBatchId(), StringUtil.val(boxItem.getBatchNo()),
                    boxItem.getProductDate(), boxItem.getExpireDate(), "" + qty, boxItem.getShelfLife(),
                    boxItem.getShelfLifeUnit());
            if (!CollectionUtil.isEmpty(sn2s)) {
                batchInfoBean.setBatchSn2List(sn2s);
            }
            batchInfoBean.setBatchSnList(sns);
            batchList.add(batchInfoBean);
            item.setBatchList(batchList);
        }
    }

    /**
     * Same batch merge as above, but serials are not touched.
     */
    private void addBoxBatch(StockInOrderBean.StockInDetailViewsBean item, ReceiveBoxBean boxItem, double qty) {
        List<ReceiveGoods.BatchInfoBean> batchList = item.getBatchList() == null ?
                new ArrayList<ReceiveGoods.BatchInfoBean>() : item.getBatchList();
        boolean isExist = false;
        for (ReceiveGoods.BatchInfoBean batchInfoBean : batchList) {
            if (batchInfoBean.getBatchNo().equals(StringUtil.val(boxItem.getBatchNo()))) {
                isExist = true;
                batchInfoBean.setBatchAmount("" + DoubleUtil.doubleAdd(
                        NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), qty));
                break;
            }
        }
        if (!isExist) {
            ReceiveGoods.BatchInfoBean batchInfoBean = new ReceiveGoods.BatchInfoBean(
                    boxItem.getBatchId(), StringUtil.val(boxItem.getBatchNo()),
                    boxItem.getProductDate(), boxItem.getExpireDate(), "" + qty, boxItem.getShelfLife(),
                    boxItem.getShelfLifeUnit());
            batchList.add(batchInfoBean);
            item.setBatchList(batchList);
        }
    }

    /**
     * Appends the box serials after the item's existing ones. Duplicates are not filtered.
     */
    private void addBoxSnList(StockInOrderBean.StockInDetailViewsBean item, ReceiveBoxBean boxItem) {
        List<String> snList = new ArrayList<>();
        if (item.getSnList() != null) {
            snList.addAll(Arrays.asList(item.getSnList()));
        }
        for (BoxBean.SnBean sn : boxItem.getSnInoutList()) {
            snList.add(sn.getSn());
        }
        item.setSnList(snList.toArray(new String[0]));
    }

    private void getOrderCountConvertToBaseCount(final ArrayList<String> snList, final ArrayList<String> allSerailList, final boolean getUnitBean) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>
                (getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // The view can be detached while the request is in flight. Each callback checks
                // for this before using it.
                if (getView() == null) return;
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> data = response.getResult().getData();
                    List<AssistBarcodeConvertBean> assistList = new ArrayList<>();
                    // Only the first conversion entry for this SKU is kept.
                    for (AssistBarcodeConvertBean bean : data) {
                        if (bean.getSkuId().equals(mGoods.getSkuId())) {
                            assistList.add(bean);
                            break;
                        }
                    }
                    // With no conversion for this SKU, the serial screen cannot be opened.
                    // Unit-only lookups continue without a conversion.
                    if (assistList.size() == 0 && !getUnitBean) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.sv_assist_unit_no_unit_info));
                        return;
                    }
                    // The unit bean is filled only once. A unit already set is kept.
                    if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(assistList)) {
                        mGoods.setUnitBean(assistList.get(0));
                    }
                    // Unit-only mode stops here after storing the unit.
                    if (getUnitBean) {
                        return;
                    }
                    double convert = BarcodeUtil.getAssistCodeSerialConvert(assistList, mGoods.getUnitName(), 2);
                    // -1 means no limit. For example, order count 100, percent 10 and conversion 2
                    // give 100*10*2/100 = 20. With fixed 15 also set, the smaller value, 15, is
                    // used. The fixed value is not scaled by the conversion.
                    double limitQty = -1;
                    if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                        if (TextUtils.isEmpty(fixedVal))
                            limitQty = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal)
                                    * convert / 100;
                        else if (TextUtils.isEmpty(percentVal))
                            limitQty = NumberUtil.parseDouble(fixedVal);
                        else
                            limitQty = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal)
                                            * convert / 100,
                                    NumberUtil.parseDouble(fixedVal));
                    }
                    mGoods.setCountRate(convert);
                    String[] sn2s = null;
                    double num = 0;
                    if (goodsIsBatchAndSn()) {
                        if (mBatchItem.getBatchSn2List() != null) {
                            sn2s = mBatchItem.getBatchSn2List().toArray(new String[0]);
                        }
                        double temp = 0;
                        // Other batches are matched by reference, so the batch being edited is
                        // left out of the sum.
                        for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                            if (bean == mBatchItem) continue;
                            temp = DoubleUtil.doubleAdd(temp, NumberUtil.parseDouble(bean.getBatchAmount()));
                        }
                        //未入库数量减去其他批次已分配的数量
                        num = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), temp);
                        // Blocked when even the allowance cannot cover the shortfall. For example,
                        // not-yet-received 10 and other batches 12 give num -2, and a limit of 2
                        // brings it to 0, so the scan is refused.
                        if (limitQty > -1 && DoubleUtil.doubleAdd(num, limitQty) <= 0) {
                            Util.playFail();
                            if (ReceiveGoodsUtil.getInstance()
                                    .isContainLimitCountInType(orderBean.getInType()) != null) {
                                PrintUtil.toastMakeText(ReceiveGoodsUtil.getInstance().
                                        isContainLimitCountInType(orderBean.getInType()).getName() +
                                        Util.getString(R.string.common_scan_much_limit_intype));
                            } else {
                                PrintUtil.toastMakeText(Util.getString(R.string.sv_receive_goods_num_beyond));
                            }
                            return;
                        }
                    } else {
                        sn2s = mGoods.getSn2List();
                        num = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }
                    String msg = Util.getString(R.string.sv_receive_goods_num_beyond);
                    if (ReceiveGoodsUtil.getInstance()
                            .isContainLimitCountInType(orderBean.getInType()) != null) {
                        msg = ReceiveGoodsUtil.getInstance()
                                .isContainLimitCountInType(orderBean.getInType()).getName() +
                                Util.getString(R.string.common_scan_much_limit_intype);
                        // For order types with a count limit, overage on the serial screen is
                        // turned off.
                        limitQty = 0;
                    }
                    // Quantities go to the serial screen in base units. For example, num 5 with
                    // conversion 2 gives 10. A limit of -1 would scale to a negative value, so -1
                    // is passed unchanged to keep the no-limit meaning.
                    GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(),
                            mGoods.getGoodsId(),
                            DoubleUtil.mul(convert, num), msg,
                            DoubleUtil.mul(convert, limitQty) < 0 ? limitQty : DoubleUtil.mul(convert, limitQty),
                            mGoods.isHasMorePromote(),
                            snList, allSerailList, sn2s, ownerId, "RECEIVE_GOODS", 2);
                } else {
                    // A non-200 code or null data ends up here. Only the error toast is shown.
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) return;
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * Looks for another order line with the scanned barcode that can still take this quantity.
     * Returns true when no such line is found. Returns false when a line was found and handled,
     * and in that case it also moves mGoods, mPosition and isExist to that line.
     */
    private boolean noAnotherUnFinishGoods(double enter, ReceiveGoods.BatchInfoBean batchInfo) {
        boolean find = true;
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean goodsItem = initOrderGoods.get(i);
            // Quantity this line would reach if the scan is added. For example, 3 already picked
            // plus 2 entered gives 5.
            double totalCount = DoubleUtil.doubleAdd(enter, goodsItem.getPickedCount());
            barcodes = null;
            if (goodsItem.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(goodsItem.getSkuAssBarcode().toUpperCase().split(","));
            }
            // The current line is skipped. A line qualifies if the total fits its not-yet-received
            // count, or if the overage stays inside the fixed or percentage limit.
            if (verifyBarcodeExsit(goodsItem, mBarcode, barcodes) && goodsItem != mGoods
                    && (totalCount <= NumberUtil.parseFloat(goodsItem.getUninnerCount()) ||
                    !Util.verifyCountIsMore(percentVal, fixedVal, goodsItem.getSkuCount(),
                            totalCount + "", goodsItem.getUninnerCount()))) {
                isExist = true;
                mGoods = goodsItem;
                mPosition = i;
                // A batch line reuses its first unlocked batch. If every batch is locked, the scan
                // is passed to batch selection (appointed batch or goods detail) and nothing is
                // counted here.
                boolean isNeedAddBatch = false;
                if ("1".equals(goodsItem.getIsBatch()) && isContainBatch && goodsItem.getBatchList() != null) {
                    if (goodsItem.getBatchList().size() > 0) {
                        for (ReceiveGoods.BatchInfoBean bean : goodsItem.getBatchList()) {
                            if (!bean.isLocked()) {
                                batchInfo = bean;
                                isNeedAddBatch = true;
                                break;
                            }
                        }
                    }
                    if (!isNeedAddBatch) {
                        if (settingBean.isChooseAppointedBatch()
                                && !CollectionUtil.isEmpty(goodsItem.getBatchList()) &&
                                goodsItem.getBatchList().get(0).isAppointBatch()) {//判断是否含有指定批次
                            addGoodsByAppointBatch(goodsItem, false);
                        } else {//非指定批次，获取货品详情
                            getGoodsDetail(mGoods);
                        }
                        find = false;
                        break;
                    }
                }
                // Above the not-yet-received count with no overage allowed, the dialog decides
                // whether the quantity is added.
                if (totalCount > NumberUtil.parseFloat(mGoods.getUninnerCount()) &&
                        !mGoods.isHasMorePromote()) {
                    //超出未入库数量且不允许超收时弹框提示
                    showCountMoreDialog(mGoods, "" + totalCount, batchInfo, enter);
                } else {
                    mGoods.setPickedCount(totalCount);
                    mGoods.setScanBarcoded(true);
                    // No break on a match, so every other batch is locked and only the scanned
                    // batch stays open for later scans.
                    boolean isExistBatch = false;
                    if ("1".equals(mGoods.getIsBatch()) && batchInfo != null && mGoods.getBatchList() != null) {
                        for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                            if (batchInfo.getBatchNo().equalsIgnoreCase(bean.getBatchNo())) {
                                isExistBatch = true;
                                bean.setBatchAmount("" + DoubleUtil.doubleAdd(
                                        NumberUtil.parseDouble(bean.getBatchAmount()), enter));
                                bean.setLocked(false);
                            } else {
                                bean.setLocked(true);
                            }
                        }
                    }
                    // A batch not yet on the line is appended with the entered quantity as its
                    // whole amount.
                    if ("1".equals(mGoods.getIsBatch()) && !isExistBatch && batchInfo != null) {
                        batchInfo.setLocked(false);
                        batchInfo.setBatchAmount("" + enter);
                        if (mGoods.getBatchList() == null) {
                            mGoods.setBatchList(new ArrayList<ReceiveGoods.BatchInfoBean>());
                        }
                        mGoods.getBatchList().add(batchInfo);
                    }
                    refreshGoods(enter, batchInfo != null ? batchInfo.getBatchNo() : null);
                }
                find = false;
                break;
            }
        }
        return find;
    }

    /**
     * 刷新数据并获取推荐库位
     */
    private void refreshGoods(double enter, String batchNo) {
        // Totals are recomputed before the position check. A position of -1 falls back to the
        // first line.
        setTotalAmount();
        if (mPosition == -1) {
            mPosition = 0;
        }
        if (mPosition > -1 && mPosition < initOrderGoods.size()) {
            refreshData(mGoods);
            // Repeated scans of the same SKU restart a 1500 ms delay, so only the last scan in a
            // burst asks for a position. This clears every pending post on this handler.
            if (ObjectUtil.equals(lastGetRecommendPositionGoodsSku, mGoods.getSkuId())) {
                //同一货品连续扫描时，取消之前的延时请求
                mHandler.removeCallbacksAndMessages(null);
                // isPutIn is true only for multi-piece entries. For example, enter 3 with picked
                // count 3 gives true, and enter 1 gives false.
                mHandler.postDelayed(() -> getRecommendPosition(mGoods, mGoods.getPickedCount() != 1 &&
                        enter > 1, batchNo), 1500);
            } else {
                // The first scan of a different SKU requests at once and becomes the SKU used for
                // the debounce.
                lastGetRecommendPositionGoodsSku = mGoods.getSkuId();
                getRecommendPosition(mGoods, mGoods.getPickedCount() != 1 && enter > 1, batchNo);
            }
        }
    }

    /**
     * Checks the scanned position in the order's in-warehouse. On success it re-runs the commit
     * checks. positionId keeps its old value if no position comes back.
     */
    private void getVerifyPosition(final String position) {
        getView().showProgress(true);
        model.getInStoragePosition(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<PositionBean>>
                (getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PositionBean> response) {
                if (getView() == null) return;
                if (response.getCode() == 200) {
                    positionBean = response.getResult().getData();
                    if (positionBean != null) {
                        positionId = positionBean.getPositionsId();
                    }
                    lastBarcodeIsSn = false;
                    verifyCommitData(false);
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }
        }, position);
    }

    private void getRecommendPosition(final StockInOrderBean.StockInDetailViewsBean item, boolean isPutIn,
                                      String batchNo) {
        // True when the first batch on the line has the batch number just scanned, ignoring case.
        boolean containChooseBatch = item.getBatchList() != null &&
                item.getBatchList().size() > 0 && item.getBatchList().get(0).getBatchNo().equalsIgnoreCase(batchNo);
        //无推荐库位、批次与首个批次一致，或非批次货品多件入库时，重新获取推荐库位
        if (TextUtils.isEmpty(item.getRecommandHw()) || containChooseBatch ||
                (!"1".equals(item.getIsBatch()) && isPutIn)) {
            getView().showProgress(true);
            String warehouseId = orderBean.getInWarehouseId();
            String inCount;
            // Batch lines send the first batch's amount. Multi-piece non-batch entries send the
            // picked count. Otherwise a single piece is sent.
            if ("1".equals(item.getIsBatch()) && !CollectionUtil.isEmpty(item.getBatchList())) {
                inCount = item.getBatchList().get(0).getBatchAmount();
            } else if (isPutIn) {
                inCount = CountUtil.countToStr(Double.valueOf(item.getPickedCount()));
            } else {
                inCount = Util.getString(R.string.common_one);
            }
            // Falls back to the member id when the order has no owner. This local hides the
            // ownerId field.
            String ownerId = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
            RecommendReqBean recommendReqBean = new RecommendReqBean(warehouseId, ownerId, item.getSkuId(), inCount,
                    orderBean.getInType(), NumberUtil.parseInt(item.getIsBatch()), batchNo, item.getIsCertified() + "");
            model.getRecommendPosition(recommendReqBean, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {
                @Override
                public void onSuccess(DFResponse<RecommendPositionBean> response) {
                    if (getView() == null) return;
                    if (response.getCode() == 200) {
                        RecommendPositionBean data = response.getResult().getData();
                        if (null != data && !TextUtils.isEmpty(data.getRecommendPostionName())) {
                            item.setRecommandHw(data.getRecommendPostionName());
                            item.setRecommandHwId(data.getRecommendPostionId());
                        }
                    } else {
                        PrintUtil.toastMakeText(ResponseUtil.error(response));
                    }
                }

                // The list is refreshed and receipt data saved whether the request succeeded or
                // failed, so a failed lookup never drops a scan.
                @Override
                public void onComplete() {
                    super.onComplete();
                    if (getView() == null) return;
                    if (null != simpleAdapter) {
                        simpleAdapter.notifyDataSetChanged();
                    }
                    saveReceiveGoods();
                    getView().showProgress(false);
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if (getView() == null) return;
                    PrintUtil.toastMakeText(msg);
                }
            });
        } else {
            // The current recommendation is kept, and the data is only saved.
            saveReceiveGoods();
        }
    }

}
